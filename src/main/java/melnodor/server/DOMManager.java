/*
 * Interface for creating DOM documents, loading one from a named XML file and writing one out.
 */
package melnodor.server;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;

public interface DOMManager {
	Document createDocument();
	Document createDocument(String xmlFileName);
	void write(Document docs, Writer out) throws IOException;
}
