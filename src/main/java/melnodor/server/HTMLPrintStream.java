package melnodor.server;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream whose char, String, char[] and Object output is rewritten for HTML. The tag state
 * is shared by every call on the stream.
 */
public class HTMLPrintStream extends PrintStream {
    /**
     * Number of "&nbsp;" written per tab. With 4, one tab becomes 24 characters of
     * "&nbsp;&nbsp;&nbsp;&nbsp;". Public and mutable, so a change affects all later output.
     */
    public int TABS_INDENT = 4;

    /**
     * true between the "<" and the ">" of a tag, which is printed as it is.
     */
    private boolean inTag = false;

    /**
     * create a new Print Stream, which replaces " " (and tabs) so it could be seen in
     * HTML page, and prints "<br/>" for new lines instead of just "\n".
     * @param output    stream to print the output to.
     */
    public HTMLPrintStream(OutputStream output) {
        super(output);
    }

    /**
     * create a new Print Stream, which replaces " " (and tabs) so it could be seen in
     * HTML page, and prints "<br/>" for new lines instead of just "\n".
     * @param output    stream to print the output to.
     * @param autoFlush     auto flush?
     */      
    public HTMLPrintStream(OutputStream output, boolean autoFlush) {
        super(output, autoFlush);
    }

    /**
     * print a char or replace ' ', \t or \n (outside a tag).
     * @param c
     */
    public void print(char c) {
        super.print(convert(c));
    }

    /**
     * the text a char is printed as: ' ' (and tabs) become "&nbsp;" and \n becomes
     * "<br/>" and a new line, except between the "<" and the ">" of a tag.
     * @param c   char to convert.
     * @return the text to print for the char.
     */
    private String convert(char c) {
        // '<' switches to tag mode and '>' leaves it. The state lasts across print calls, so a tag
        // split over several calls still passes through unchanged. A '<' in plain text, such as
        // "<init>" in a stack trace, also stops conversion until the next '>'.
        if (c == '<' || c == '>') {
            inTag = (c == '<');
        } else if (inTag) {
            // a tag is printed as it is
        } else if (c == ' ') {
            // if " " then print "&nbsp;"
            return "&nbsp;";
        } else if (c == '\t') {
            // if tab then print appropriate number of &nbsp;
            StringBuffer spaces = new StringBuffer();
            for(int i=0; i<TABS_INDENT; i++) {
                spaces.append("&nbsp;");
            }
            return spaces.toString();
        } else if (c == '\n') {
            // The line separator after "<br/>" keeps the HTML source readable. '\r' is passed
            // through unchanged.
            return "<br/>" + System.getProperty("line.separator");
        }
        return String.valueOf(c);
    }

    /**
     * print the string, replacing ' ', \t and \n, in one write.
     * @param str   string to print.
     */
    public void print(String str) {
        // String.valueOf(null) yields "null", so a null string prints "null" instead of throwing.
        str = String.valueOf(str);
        // Holding the lock writes a string's converted text in one piece and keeps inTag
        // consistent with other threads.
        synchronized (this) {
            StringBuffer html = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                html.append(convert(str.charAt(i)));
            }
            super.print(html.toString());
        }
    }

    /**
     * print the chars, replacing ' ', \t and \n.
     * @param charArray array of chars to print.
     */
    public void print(char[] charArray) {
        print(new String(charArray));
    }

    /**
     * print the object's string, replacing ' ', \t and \n.
     * @param obj object to print
     */
    public void print(Object obj) {
        print(String.valueOf(obj));
    }

    /**
     * print "<br/>"
     */
    private void printNewLine() {
        super.println("<br/>");
    }

    /**
     * print "<br/>"
     */
    public void println() {
        // Writes "<br/>" and a line separator directly; no '\n' goes through convert.
        printNewLine();
    }

    /**
     * replace " " with "&nbsp;" and print "<br/>" at the end.
     * @param c   char to print
     */
    public void println(char c) {
        synchronized (this) {
            // Java monitors are reentrant, so the nested print can lock again. Holding the lock
            // keeps another thread from writing between the value and the line break.
            print(c);
            printNewLine();
        }
    }

    /**
     *
     * @param d double to print.
     */
    public void println(double d) {
        synchronized (this) {
            print(d);
            printNewLine();
        }
    }

    /**
     *
     * @param f float to print
     */
    public void println(float f) {
        synchronized (this) {
            print(f);
            printNewLine();
        }
    }

    /**
     *
     * @param i integer to print
     */
    public void println(int i) {
        synchronized (this) {
            print(i);
            printNewLine();
        }
    }

    /**
     *
     * @param l long to print.
     */
    public void println(long l) {
        synchronized (this) {
            print(l);
            printNewLine();
        }
    }

    /**
     *
     * @param obj object to print
     */
    public void println(Object obj) {
        synchronized (this) {
            print(obj);
            printNewLine();
        }
    }

    /**
     * print the string and print "<br/>" at the end.
     * @param str   string to print.
     */
    public void println(String str) {
        synchronized (this) {
            print(str);
            printNewLine();
        }
    }

    /**
     *
     * @param b boolean to print.
     */
    public void println(boolean b) {
        synchronized (this) {
            print(b);
            printNewLine();
        }
    }

    /**
     * print char
     * @param charArray array of chars to print.
     */
    public void println(char[] charArray) {
        synchronized (this) {
            print(charArray);
            printNewLine();
        }
    }
}
