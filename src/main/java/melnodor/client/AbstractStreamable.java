package melnodor.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import melnodor.common.Streamable;

/**
 * Abstract class that contains the identifier of an object and specifies how to
 * write/read an ID on/from a stream.
 * 
 */
public abstract class AbstractStreamable implements Streamable {

    /**
     * The object identifier.
     */
    protected int objectID;

    /* (non-Javadoc)
     * @see melnodor.common.Streamable#read(java.io.DataInputStream)
     */
    public void read(DataInputStream input) throws IOException {
        // The wire form is one 4-byte big-endian int. read and write must stay symmetric, and a
        // subclass that adds fields must extend both.
        objectID = input.readInt();
    }

    /* (non-Javadoc)
     * @see melnodor.common.Streamable#write(java.io.DataOutputStream)
     */
    public void write(DataOutputStream output) throws IOException {
        output.writeInt(objectID);
    }

}
