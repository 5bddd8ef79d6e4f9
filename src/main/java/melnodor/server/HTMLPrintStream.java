package melnodor.server;

import java.io.OutputStream;
import java.io.PrintStream;

public class HTMLPrintStream extends PrintStream {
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
        if (c == '<' || c == '>') {
            inTag = (c == '<');
            super.print(c);
        } else if (inTag) {
            super.print(c);
        } else if (c == ' ') {
            // if " " then print "&nbsp;"
            printSpace();
        } else if (c == '\t') {
            // if tab then print appropriate number of &nbsp;
            for(int i=0; i<TABS_INDENT; i++) {
                printSpace();
            }
        } else if (c == '\n') {
            printNewLine();
        } else {
            super.print(c);
        }
    }

    /**
     * print the string a char at a time, replacing ' ', \t and \n.
     * @param str   string to print.
     */
    public void print(String str) {
        str = String.valueOf(str);
        synchronized (this) {
            for (int i = 0; i < str.length(); i++) {
                print(str.charAt(i));
            }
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
     * print "&nbsp;"
     */
    private void printSpace() {
        super.print("&nbsp;");
    }

    /**
     * print "<br/>"
     */
    public void println() {
        printNewLine();
    }

    /**
     * replace " " with "&nbsp;" and print "<br/>" at the end.
     * @param c   char to print
     */
    public void println(char c) {
        synchronized (this) {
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
