package melnodor.common;

import java.io.IOException;
import java.io.OutputStream;

/* 
 * Convert every write operation to a two buffers: <code>length</code> buffer
 * followed by <code>buffer</code> buffer.
 * Every <code>length</code> buffer contain only the length of the data within
 * the next <code>buffer</code> buffer. 
 */
public class LengthBasedOutputStream extends OutputStream {

	private OutputStream out;
	
	public LengthBasedOutputStream(OutputStream out) {
		this.out = out;
	}
	
	/**
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException {
		// write an empty buffer
		out.write(0);
	}

	public void write(int b) throws IOException {
		out.write(b);
	}
	
	/* 
	 * No buffer is flushed or forced.
	 */
	public void write(byte b[], int off, int len) throws IOException {
		// Splits the data into chunks of at most 255 bytes, each preceded by a one-byte length.
		// For example, 600 bytes become chunks of 255, 255 and 90. A len of 0 still writes a
		// single 0 length with no data.
		do {
			int next = len > 255 ? 255 : len;
			
			// write length
			out.write(next);
			// write buffer
			out.write(b,off,next);
			off = off + next;
			len = len - next;
		} while (len > 0);
	}
}
