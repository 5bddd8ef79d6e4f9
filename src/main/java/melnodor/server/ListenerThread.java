/*
 * Serves one client socket: run reads request bytes until end of stream, and each INVOKE_METHOD
 * request is handled by invokeMethod, which reads an object id, a method selector and the
 * arguments, finds the target in the shared ObjectRepository and calls it by reflection. Every
 * handled call ends with a status byte, followed by the encoded result or by an exception's class
 * name and message. Any other request byte gets only INVALID_REQUEST. A PRINT_STREAM argument is
 * kept in a field until its call ends and is then closed. The socket is closed when the loop ends
 * or an IOException escapes.
 */
package melnodor.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Vector;

import melnodor.common.ObjectRepository;
import melnodor.common.MelnodorProtocol;

public class ListenerThread implements Runnable {

    private Socket socket;
    private ObjectRepository repository;

    private PrintStream printStream = null;

    public ListenerThread(Socket socket, ObjectRepository repository) {
        this.socket = socket;
        this.repository = repository;
    }

    /**
     * Returns the first public method, inherited ones included, whose protocol hash equals
     * methodHash, or null if none matches.
     */
    private Method findMethod(Class objectClass, int methodHash) {
        Method result = null;

        Method[] methods = objectClass.getMethods();

        for (int i = 0; i < methods.length && result == null; i++) {
            if (methodHash == MelnodorProtocol.getMethodHash(methods[i])) {
                result = methods[i];
            }
        }

        return result;
    }

    /**
     * Overloads share a name, so this returns whichever matching method getMethods lists first;
     * reflection does not fix that order.
     */
    private Method findMethod(Class objectClass, String methodName) {
        Method result = null;

        Method[] methods = objectClass.getMethods();

        for (int i = 0; i < methods.length && result == null; i++) {
            if (methodName.equals(methods[i].getName())) {
                result = methods[i];
            }
        }

        return result;
    }

    /**
     * Only the status byte is written; nothing is read, so any bytes sent after an unknown request
     * byte are read by run as further request bytes.
     */
    private void illegalRequest(DataInputStream in, DataOutputStream out) throws IOException {
        // send "illegal request".
        out.write(MelnodorProtocol.INVALID_REQUEST);
    }

    private void invokeMethod(DataInputStream dis, DataOutputStream dos) throws Exception {
        int objectId = -1;
        int methodHash = -1;
        String methodName = null;
        Object remoteObject = null;
        int numberOfArguments = -1;

        // Wire order: int object id, one selector byte, then a UTF name if the selector is
        // METHOD_NAME or an int hash otherwise, then an int argument count.
        objectId = dis.readInt();
        if (dis.read() == MelnodorProtocol.METHOD_NAME) {
            methodName = dis.readUTF();
        } else {
            methodHash = dis.readInt();
        }
        // A negative count makes the Vector constructor below throw IllegalArgumentException,
        // which run reports as EXCEPTION; a count of zero reads no arguments.
        numberOfArguments = dis.readInt();

        // read arguments
        Vector arguments = new Vector(numberOfArguments);

        for (; numberOfArguments > 0; numberOfArguments--) {
            int classIndex;
            Object argument = null;

            // Each argument is a one-byte class index followed by whatever readObject decodes for
            // that index.
            classIndex = dis.read();
            System.out.println("    class index:" + classIndex);

            if (classIndex == MelnodorProtocol.PRINT_STREAM) {
                // Only this argument kind is given the socket's output stream; the stream is kept
                // so it can be closed after the call.
                argument = MelnodorProtocol.readObject(dis, classIndex, socket.getOutputStream());
                // argument is in this case expected to be printStream
                printStream = (PrintStream) argument;
            } else {
                argument = MelnodorProtocol.readObject(dis, classIndex, null);
            }

            // if class index points to a remote object, then pass the remote object.
            if (classIndex == MelnodorProtocol.OBJECT) {
                // get the int value and return object by id.
                argument = repository.findRemoteObject(((Integer) argument).intValue());
            }

            arguments.add(argument);

            System.out.println("    arg is:" + argument);
            System.out.println("    class is:" + argument.getClass().getName());
        }

        // now call the required method.
        remoteObject = repository.findRemoteObject(objectId);

        if (remoteObject != null) {
            Object result = null;
            Method method = null;

            if (methodName != null) {
                method = findMethod(remoteObject.getClass(), methodName);
            } else {
                method = findMethod(remoteObject.getClass(), methodHash);
            }
            System.out.println("method = " + method);
            if (method != null) {
                try {
                    // The declared return type is passed to writeObject along with the value, so a
                    // null result still has a type.
                    Class resultClass = method.getReturnType();
                    result = method.invoke(remoteObject, arguments.toArray());

                    // if printStream exists then close it and set it to null.
                    if(printStream != null) {
                        // The field outlives the call on this thread, so it is cleared; otherwise
                        // a later call without a PRINT_STREAM argument would close it again.
                        printStream.close();
                        printStream = null;
                    }

                    dos.write(MelnodorProtocol.OK);
                    MelnodorProtocol.writeObject(dos, result, resultClass, repository);
                } catch (Throwable t) {
                    // if printStream exists then close it and set it to null.
                    if(printStream != null) {
                        printStream.close();
                        printStream = null;
                    }

                    // Reflection wraps whatever the invoked method throws in
                    // InvocationTargetException; unwrapping sends the client the real exception
                    // class and message.
                    if (t instanceof InvocationTargetException) {
                        t = ((InvocationTargetException) t).getTargetException();
                    }
                    t.printStackTrace();
                    dos.writeByte(MelnodorProtocol.EXCEPTION);
                    dos.writeUTF(t.getClass().getName());
                    // String.valueOf turns a null message into "null", since writeUTF throws
                    // NullPointerException on null.
                    dos.writeUTF(String.valueOf(t.getMessage()));
                }
            } else {
                dos.write(MelnodorProtocol.METHOD_NOT_FOUND);
            }
        } else {
            dos.write(MelnodorProtocol.OBJECT_NOT_FOUND);
        }
    }

    /**
     * the "body" of the thread.
     */
    public void run() {
        DataInputStream dis;
        DataOutputStream dos;

        try {
            dis = new DataInputStream(socket.getInputStream());
            dos = new DataOutputStream(socket.getOutputStream());

            int request;
            // read returns -1 at end of stream, which ends the loop.
            request = dis.read();
            // serve requests until the end of the stream.
            while (request != -1) {
                switch (request) {
                    case MelnodorProtocol.INVOKE_METHOD:
                        // invoke request
                        try {
                            invokeMethod(dis, dos);
                            System.out.println("!!! invoke finished");
                        } catch (Exception e) {
                            // Failures outside the reflective call, such as while reading
                            // arguments, are sent in the same EXCEPTION format; an IOException
                            // while writing it escapes to the outer catch.
                            dos.writeByte(MelnodorProtocol.EXCEPTION);
                            dos.writeUTF(e.getClass().getName());
                            dos.writeUTF(String.valueOf(e.getMessage()));
                            e.printStackTrace();
                        }
                        break;
                    default:
                        illegalRequest(dis, dos);
                }

                request = dis.read();
            }

            System.out.println("*** out of the loop");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether the loop ended at end of stream or an IOException broke out of it.
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
