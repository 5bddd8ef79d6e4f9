/*
 * Renders tree-builder events as HTML, using the same S, C and P lines as TreePrinter in colored
 * font tags, and expresses nesting with blockquote elements instead of spaces. buildSuite opens a
 * blockquote that endSuite closes, so a suite's children appear inside it. inCase is set by
 * buildTestCase and cleared by buildSuite; it makes parameters that follow a test case get one
 * extra blockquote, one level deeper than a suite's parameters.
 */
package melnodor.common;

import java.io.PrintStream;

public class HTMLTreePrinter extends TreePrinter {

    PrintStream output;
    boolean inCase = false;
    
    public HTMLTreePrinter(PrintStream output) {
        super(output);
        this.output = output;
    }
    public void buildParameter(String name, String paramClass, String value) {
        if (inCase) {
            startQuote();
        }
        startQuote();
        
        output.println("<font color=\"blue\">" + "P " + "\"" + name + "\"" + 
            " class: (" + paramClass + ") value:(" + value + ")");
        endQuote();
        if (inCase) {
            endQuote();
        }
    }

    public void buildSuite(String name) {
        output.println("<font color=\"red\">" + "S " + name + "</font>");
        startQuote();
        inCase = false;
    }

    public void buildTestCase(String name, String className) {
        startQuote();
        output.println("<font color=\"green\">" + "C " + name + "\""); 
        output.println("class: " + className + "</font>");
        inCase = true;
        endQuote();
    }

    private void endQuote() {
        output.print("</blockquote>");
    }

    public void endSuite() {
        endQuote();
    }

    private void startQuote() {
        output.print("<blockquote>");
    }
}
