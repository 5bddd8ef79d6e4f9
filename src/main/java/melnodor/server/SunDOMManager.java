package melnodor.server;

import com.sun.xml.tree.XmlDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * implementation of DOMManager.
 * this implementation is done according to sun package: com.sun.xml.tree.XmlDocument.
 * this provides a possibility to create a document and fill it with elements,
 * attributes, etc.
 */
public class SunDOMManager implements DOMManager {

    public SunDOMManager() {
    }

    /**
     * create a new (empty) document.
     * @return a new (empty) document.
     */
    public Document createDocument() {
        // The new document has no root element yet.
        return new XmlDocument();
    }

    /**
     * @see DOMManager#createDocument(File file)
     */
    public Document createDocument(File file) {
        try {
            // The second argument turns validation off.
            return XmlDocument.createXmlDocument(new FileInputStream(file), false);
        } catch (SAXException e) {
            // Parse and read failures are printed and yield null, so callers must expect null.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @see DOMManager#createDocument(String fileName)
     */
    public Document createDocument(String fileName) {
        // fileName is the file which contains the XML text.
        // we need to read the file and create a document from it.

        return createDocument(new File(fileName));
    }

    /**
     * @see DOMManager#write(Document document, Writer writer)
     */
    public void write(Document doc, Writer writer) throws IOException {
        ((XmlDocument)doc).write(writer);
    }
}
