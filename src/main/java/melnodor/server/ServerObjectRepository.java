/*
 * Gives each added object an integer id equal to its index in a vector, and findRemoteObject
 * returns the object at that index.
 */
package melnodor.server;

import java.util.Vector;

import melnodor.common.ObjectRepository;

public class ServerObjectRepository implements ObjectRepository {

    private Vector remoteObjects = new Vector();

    public int addRemoteObject(Object obj) {
        int result;

        synchronized (remoteObjects) {
            result = remoteObjects.size();
            remoteObjects.add(result, obj);
        }

        return result;
    }

    public Object findRemoteObject(int id) {
        return remoteObjects.get(id);
    }
}
