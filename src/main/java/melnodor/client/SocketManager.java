package melnodor.client;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import melnodor.common.MelnodorProtocol;

/**
 * The class that manages sockets connections to the server. A socket manager is responsible
 * to manage a pool of open sockets, and dispatch sockets to new tasks.
 * 
 * 
 */
public class SocketManager {

    // Attributes
    // --------------------------------------------------------------------------------------------

    /**
     * The TCP/IP port the server listens to.
     */
    private int port;

    /**
     * The host name the server runs on.
     */
    private String host;

    /** 
     * The pool of sockets.
     */
    private Vector openSockets = new Vector();
    /**
     * Null until setInstance is called. RemoteMethod fetches it in its constructor and throws
     * NullPointerException before that.
     */
    private static SocketManager instance = null;

    // Constructors
    // --------------------------------------------------------------------------------------------

    /**
     * Initialize the host and the socket manager with the default port value 5001.
     * 
     * @param theHost
     *          the host name of the server.
     * @throws IOException
     *           declared by the constructor; no connection is opened here.
     */
    public SocketManager(String theHost) throws IOException {
        this(theHost, MelnodorProtocol.MELNODOR_SERVER_PORT);
    }

    /**
     * Initialize the host and the port. Connections are opened on demand by
     * <code>createSocket</code>.
     * 
     * @param theHost
     *          the host name of the server.
     * @param thePort
     *          the TCP/IP port the server listens to.
     * @throws IOException
     *           declared by the constructor; no connection is opened here.
     */
    public SocketManager(String theHost, int thePort) throws IOException {
        host = theHost;
        port = thePort;
    }

    // Public accessing
    // -----------------------------------------------------------------------------------

    /**
     * Puts a socket back in the pool of available sockets managed by this socket manager.
     * 
     * @param socket
     *          the socket to be recycled.
     * @throws IOException
     *           if an I/O error occurs.
     */
    public void closeSocket(Socket socket) throws IOException {
        // The socket is kept open for reuse and goes to the back of the queue. The method is not
        // synchronized, but Vector.add locks the vector itself.
        openSockets.add(socket);
    }

    /**
     * Creates a new socket. If there is one available, an open socket in the pool is given, otherwise
     * a new socket is allocated and returned.
     * 
     * @return a new open socket.
     * @throws IOException
     *           if the socket cannot be opened.
     */
    public synchronized Socket createSocket() throws IOException {
        Socket socket = null;
        // Pooled sockets are handed out oldest first. Synchronization ensures two callers never
        // receive the same one.
        if (openSockets.size() > 0) {
            socket = (Socket) openSockets.firstElement();
            openSockets.removeElementAt(0);
        } else {
            // A new connection is opened only when the pool is empty. Connection errors reach the
            // RemoteMethod constructor as IOException.
            socket = new Socket(host, port);
        }
        return socket;
    }

    /**
     * Closes the pooled sockets of the shared instance and clears it.
     */
    public static void destructInstance() {
        // Throws NullPointerException if no instance was set. finalize is called directly so
        // pooled sockets close now rather than at collection.
        instance.finalize();
        instance = null;
    }

    /**
     * Close the pool of open sockets. This method is called by <code>destructInstance</code>
     * and by the garbage collector.
     */

    protected void finalize() {
        // Only sockets currently in the pool are closed; sockets held by a RemoteMethod that has
        // not finished are left open.
        for (int i = 0; i < openSockets.size(); i++) {
            try {
                ((Socket) openSockets.get(i)).close();
            } catch (IOException e) {
                // A failed close is only printed, so the remaining sockets are still closed.
                e.printStackTrace();
            }
        }
        // After this the pool is null, so further createSocket or closeSocket calls on this
        // manager throw NullPointerException.
        openSockets = null;
    }

    public static SocketManager getInstance() {
        return instance;
    }

    public static void setInstance(SocketManager manager) {
        instance = manager;
    }
}
