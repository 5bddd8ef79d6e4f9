package melnodor.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Objects that implement this interface can be read from an input stream and 
 * written to an output stream.
 *
 * Every object that implements this interface must also have an empty
 * constructor
 */ 
public interface Streamable {

	/**
	 * Read the object from the in stream
	 */
	void read(DataInputStream in) throws IOException;
	
	/**
	 * Write the object to the output stream
	 */
	void write(DataOutputStream out) throws IOException;
	
}
