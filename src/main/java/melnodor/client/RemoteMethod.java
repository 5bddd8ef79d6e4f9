package melnodor.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

import melnodor.common.Streamable;
import melnodor.common.StreamableArray;
import melnodor.common.MelnodorProtocol;

/**
 * The class that models a remote invocation. The class is responsible to marshal
 * the arguments, and to dispatch the methods (and the arguments) to the server.
 * 
 */
public class RemoteMethod {

    /**
     * -1 and null mark unset values. internalCall sends the name when methodName is set and
     * otherwise the hash, even if the hash is still -1.
     */
    private int objectID = -1;
    private int methodHash = -1;
    private String methodName = null;
    private int argumentsCount = 0;
    private Socket socket = null;
    private PrintStream printStream = null;
    private ByteArrayOutputStream byteArrayStream = null;
    private DataOutputStream objectStream = null;
    private DataInputStream socketInput = null;
    private Object returnValue = null;

    // Construction
    // --------------------------------------------------------------------------------------------

    /**
     * Construct a call to a remote method. The return value is an object.
     * <p>
     * Parameters are added with the <code>add</code> method, and the method is
     * actually called with <code>call</code>.
     * 
     * @param objectID
     *          the object ID. The default value 0 is the test center.
     * @throws IOException
     *           if the socket or its stream can be not created.
     */
    private RemoteMethod(int objectID) throws IOException {
        this.objectID = objectID;
        // Arguments are buffered rather than streamed because their count must go on the wire
        // before them.
        byteArrayStream = new ByteArrayOutputStream();
        objectStream = new DataOutputStream(byteArrayStream);
        // The socket is taken from the shared pool here and held until a call method returns it.
        // setInstance must already have been called.
        socket = SocketManager.getInstance().createSocket();
    }

    /**
     * Construct a call to a remote method through its 32-bit hash code. The return value is an
     * object.
     * <p>
     * Parameters are added with the <code>add</code> method, and the method is
     * actually called with <code>call</code>.
     * 
     * @param objectID
     *          the object ID. The default value 0 is the test center.
     * @param methodHash
     *          the method hash code.
     * @throws IOException
     *           if the socket or its stream can be not created.
     */
    public RemoteMethod(int objectID, int methodHash) throws IOException {
        this(objectID);
        this.methodHash = methodHash;
    }

    /**
     * Construct a call to a remote method. The return value is an object.
     * <p>
     * Parameters are added with the <code>add</code> method, and the method is
     * actually called with <code>call</code>.
     * 
     * @param objectID
     *          the object ID. The default value 0 is the test center.
     * @param methodName
     *          the method name.
     * @throws IOException
     *           if the socket or its stream can be not created.
     */
    public RemoteMethod(int objectID, String methodName) throws IOException {
        this(objectID);
        this.methodName = methodName;
    }

    // Adding
    // -----------------------------------------------------------------------------------------

    /**
     * Add a double to the list of the method parameters.
     * 
     * @param arg
     *          the double parameter.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(double arg) throws IOException {
        // Each argument is a one-byte type tag followed by its value, here 8 bytes. argumentsCount
        // must count every tagged value.
        objectStream.writeByte(MelnodorProtocol.DOUBLE);
        objectStream.writeDouble(arg);
        argumentsCount++;
        return this;
    }

    /**
     * Add an int to the list of the method parameters.
     * 
     * @param arg
     *          the int parameter.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(int arg) throws IOException {
        objectStream.writeByte(MelnodorProtocol.INTEGER);
        objectStream.writeInt(arg);
        argumentsCount++;
        return this;
    }

    /**
     * Add a long parameter to the list of the method parameters.
     * 
     * @param arg
     *          the long parameter.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(long arg) throws IOException {
        objectStream.writeByte(MelnodorProtocol.LONG);
        objectStream.writeLong(arg);
        argumentsCount++;
        return this;
    }

    /**
     * Add a <code>PrintStream</code> parameter to the list of the method parameters.
     * 
     * @param arg
     *          the print stream.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(PrintStream arg) throws IOException {
        // Only the tag is sent. The stream stays local and receives the server's output during
        // internalCall. A later add(PrintStream) replaces the kept stream.
        objectStream.write(MelnodorProtocol.PRINT_STREAM);
        printStream = arg;
        argumentsCount++;
        return this;
    }

    /**
     * Add a generic object parameter to the list of the method parameters.
     * <p>
     * The type of the parameter will be automatically retrieved with the object's class. If the
     * class does not correspond to any known type, an exception is thrown.
     * 
     * @param arg
     *          the object.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is a type problem or an I/O error.
     */
    public RemoteMethod add(Object arg) throws IOException {
        // A null argument is sent as a bare NULL tag. This overload is picked for interface types
        // such as TestCase and TestParameters, so their implementations must also be Streamable at
        // run time.
        if (arg == null) {
            return addNull();
        } else if (arg instanceof Streamable) {
            return add((Streamable) arg);
        } else {
            throw new IOException("wrong object type; class:" + arg.getClass().getName());
        }
    }

    /**
     * Add a byte array to the list of the method parameters.
     * 
     * @param arg
     *          the byte array parameter.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(byte[] arg) throws IOException {
        // MelnodorProtocol.writeObject chooses the tag and encoding from the declared byte[]
        // class.
        MelnodorProtocol.writeObject(objectStream, arg, byte[].class, null);
        argumentsCount++;
        return this;
    }

    /**
     * Add a string to the list of the method parameters.
     * 
     * @param arg
     *          the string parameter.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(String arg) throws IOException {
        // A null String selects this overload rather than addNull, and writeUTF then throws
        // NullPointerException. Strings longer than 65535 encoded bytes fail with
        // UTFDataFormatException.
        objectStream.write(MelnodorProtocol.STRING);
        objectStream.writeUTF(arg);
        argumentsCount++;
        return this;
    }

    /**
     * Add a <code>Streamable</code> parameter to the list of the method parameters.
     * 
     * @param arg
     *          the streamable parameter.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(Streamable arg) throws IOException {
        // The object writes its own fields after the OBJECT tag. For AbstractStreamable subclasses
        // that is just the 4-byte object ID.
        objectStream.write(MelnodorProtocol.OBJECT);
        arg.write(objectStream);
        argumentsCount++;
        return this;
    }

    /**
     * Add a boolean to the list of the method parameters.
     * 
     * @param arg
     *          the boolean parameter.
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    public RemoteMethod add(boolean arg) throws IOException {
        // write(int) emits the low 8 bits, so the tag takes one byte, as with writeByte.
        objectStream.write(MelnodorProtocol.BOOLEAN);
        objectStream.writeBoolean(arg);
        argumentsCount++;
        return this;
    }

    /**
     * Add a null to the list of the method parameters.
     * 
     * @return the current <code>RemoteMethod</code> instance.
     * @throws IOException
     *           if there is an I/O error.
     */
    private RemoteMethod addNull() throws IOException {
        objectStream.write(MelnodorProtocol.NULL);
        argumentsCount++;
        return this;

    }

    // Method invocation
    // -----------------------------------------------------------------------------

    /**
     * Execute the remote method.
     * 
     * @throws IOException
     *           if a communication error occurs.
     */
    public void call() throws IOException {
        // Order matters: the status is checked, then the return value is read, and only then does
        // the socket go back to the pool with nothing left unread.
        internalCall();
        returnValue = MelnodorProtocol.readObject(socketInput);
        close();
    }

    /**
     * Execute the remote method. The method is used when the return value is a
     * <code>Streamable</code>.
     * 
     * @param streamable
     *          the returned object.
     * @throws IOException
     *           if a communication error occurs.
     */
    public Streamable call(Streamable streamable) throws IOException {
        internalCall();
        // readObject decodes the reply with the help of the given instance. Callers pass a fresh
        // stub of the expected type.
        Streamable returnedValue =
                MelnodorProtocol.readObject(socketInput, streamable);
        close();
        return returnedValue;
    }

    /**
     * Execute the remote method. The method is used when the return value is a
     * <code>StreamableArray</code>.
     * 
     * @param streamables
     *          the returned array.
     * @throws IOException
     *           if a communication error occurs.
     */
    public StreamableArray call(StreamableArray streamables) throws IOException {
        internalCall();
        StreamableArray returnedArray =
                MelnodorProtocol.readObject(socketInput, streamables);
        close();
        return returnedArray;
    }

    /**
     * Close the stream and return the socket to the socket manager.
     * 
     * @throws IOException
     *           if an I/O error occurs.
     */
    private void close() throws IOException {
        // The socket is pooled, not closed, so every call must consume its whole reply first.
        // Leftover bytes would be read by the next call on the same connection. Clearing
        // socketInput makes a stray later read fail at once.
        SocketManager.getInstance().closeSocket(socket);
        socketInput = null;
    }

    /**
     * Hook for verifying the type of the return value; currently no check is performed.
     * 
     * @param type
     *          the expected type.
     * @throws IOException
     *           if the type is not correct.
     */
    private void ensureType(byte type) throws IOException {
    }

    /**
     * Actually perform the method invocation on the server. The return value is
     * unmarshalled by the calling method. This method is called by all public
     * <code>call</code>.
     * 
     * @throws IOException
     *           if a communication error occurs.
     */
    private void internalCall() throws IOException {
        // DataInputStream adds no buffering, so wrapping the socket stream anew on each call loses
        // no bytes between calls.
        socketInput = new DataInputStream(socket.getInputStream());
        OutputStream socketOutput = socket.getOutputStream();

        // The header (object ID, method and argument count) must precede the
        // arguments, so the buffered arguments are copied and written again
        // after the header.

        byte[] bytes = byteArrayStream.toByteArray();
        byteArrayStream = new ByteArrayOutputStream();
        objectStream = new DataOutputStream(byteArrayStream);
        // Example: object 0, method name "init" and no arguments give 1 + 4 + 1 + (2 + 4) + 4 = 16
        // header bytes.
        objectStream.write(MelnodorProtocol.INVOKE_METHOD);
        objectStream.writeInt(objectID);
        if (this.methodName != null) {
            objectStream.write(MelnodorProtocol.METHOD_NAME);
            objectStream.writeUTF(methodName);
        } else {
            objectStream.write(MelnodorProtocol.METHOD_HASH);
            objectStream.writeInt(methodHash);
        }
        objectStream.writeInt(argumentsCount);
        objectStream.write(bytes);
        // The whole request goes out in one write, so a failure while building it sends nothing.
        socketOutput.write(byteArrayStream.toByteArray());

        // If a print stream was passed, the server's output precedes the status code.

        if (printStream != null) {
            printToStream(socketInput);
        }

        // read returns -1 at end of stream, which falls through to the default branch and is
        // reported as code -1.
        int retour = socketInput.read();
        switch (retour) {
        case MelnodorProtocol.OK :
            // On success the socket stays checked out. The calling method reads the return value
            // and then closes.
            return;
        case MelnodorProtocol.INVALID_REQUEST :
            close();
            throw new IOException("invalid request");
        case MelnodorProtocol.OBJECT_NOT_FOUND :
            close();
            throw new IOException("object not found");
        case MelnodorProtocol.METHOD_NOT_FOUND :
            close();
            throw new IOException("method not found");
        case MelnodorProtocol.EXCEPTION :
            // Both strings are read before close so the reply is fully consumed. The remote
            // exception class survives only as text in the IOException message.
            String className = socketInput.readUTF();
            String msg = socketInput.readUTF();
            IOException exception = new IOException("server exception; message is: "
                    + msg + " ; class:" + className);
            close();
            throw exception;
        default :
            close();
            throw new IOException("corrupted stream; invalid success code:" + retour);
        }
    }

    /**
     * Log the returned stream to the stream specified by <code>add( PrintStream )</code>.
     * 
     * @param socketInput
     *          the input as read from the socket
     * @throws IOException
     *           if an I/O error occurs during the transfer.
     */
    private void printToStream(DataInputStream socketInput) throws IOException {
        // Server output arrives as chunks, each one unsigned length byte (0-255) followed by that
        // many bytes, and a zero length ends it. 255 is the largest chunk, so the buffer always
        // fits. Example: 3 'a' 'b' 'c' 0 prints abc.
        byte[] bytes = new byte[255];
        int length = socketInput.read();
        while (length != 0) {
            socketInput.readFully(bytes, 0, length);
            printStream.write(bytes, 0, length);
            length = socketInput.read();
        }
    }

    // Result expecters
    // ----------------------------------------------------------------------------

    /**
     * Get the return value and cast it to double.
     * 
     * @return the return value.
     * @throws IOException
     *           if the return value is not correctly typed.
     */
    public double returnDouble() throws IOException {
        ensureType(MelnodorProtocol.DOUBLE);
        // ensureType checks nothing, so a null or differently typed value surfaces as
        // NullPointerException or ClassCastException, not IOException.
        return ((Double) returnValue).doubleValue();
    }

    /**
     * Get the return value and cast it to int.
     * 
     * @return the return value.
     * @throws IOException
     *           if the return value is not correctly typed.
     */
    public int returnInt() throws IOException {
        ensureType(MelnodorProtocol.INTEGER);
        return ((Integer) returnValue).intValue();
    }

    /**
     * Get the return value and cast it to long.
     * 
     * @return the return value.
     * @throws IOException
     *           if the return value is not correctly typed.
     */
    public long returnLong() throws IOException {
        ensureType(MelnodorProtocol.LONG);
        return ((Long) returnValue).longValue();
    }

    /**
     * Get the return value and cast it to <code>Object</code>.
     * 
     * @return the return value.
     * @throws IOException
     *           if the return value is not correctly typed.
     */
    public Object returnObject() throws IOException {
        return returnValue;
    }

    /**
     * Get the return value and cast it to <code>Object</code> that contains the primitive
     * array.
     * 
     * @return the return value.
     * @throws IOException
     *           if the return value is not correctly typed.
     */
    public Object returnPrimitiveArray() throws IOException {
        // No conversion happens here; the caller's cast to the array type is the only check.
        return returnObject();
    }

    /**
     * Get the return value and cast it to String.
     * 
     * @return the return value.
     * @throws IOException
     *           if the return value is not correctly typed.
     */
    public String returnString() throws IOException {
        ensureType(MelnodorProtocol.STRING);
        return (String) returnValue;
    }

}
