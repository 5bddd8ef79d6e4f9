package melnodor.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import melnodor.common.ObjectRepository;
import melnodor.common.MelnodorProtocol;

/**
 * Simple server that listens on port 5001. For each incoming connection
 * a new Thread is started that runs a ListenerThread for that connection
 */

public class MelnodorServer {
    
    public static void main(String[] args) {
        try{
            ServerSocket monitor = new ServerSocket(MelnodorProtocol.MELNODOR_SERVER_PORT);
            // The object repository that contains the available
            // remote objects
            ObjectRepository repository = new ServerObjectRepository();

            // Put a TestManager in the repository
            repository.addRemoteObject(new DefaultTestManager());

            // The loop never ends normally. An IOException from accept is printed and the server
            // goes on accepting, while other exceptions reach the outer catch and end main.
            while(true){

                try{
                    Socket newConnection = monitor.accept();
                    System.out.println("a new connection:" + newConnection);
                    ListenerThread newListenerThread = 
                                 new ListenerThread(newConnection, repository);
                    // Each connection gets its own thread, and all threads share the one
                    // repository.
                    new Thread(newListenerThread).start();
                } catch(IOException e) {
                    e.printStackTrace();
                }

            }
        } catch(Exception e)  {
            e.printStackTrace();
        }
    }
}
