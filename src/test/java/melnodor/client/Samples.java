package melnodor.client;

import java.io.PrintStream;

import melnodor.Assert;
import melnodor.ParameterException;
import melnodor.TestCase;
import melnodor.TestParameters;

/** The test cases that the tests put in the tree. */
public class Samples {

    /**
     * getName gives the binary name, with $ before a nested class, which is the form -c and
     * tests.xml need.
     */
    static final String GREET = Greet.class.getName();
    static final String FAIL = Fail.class.getName();

    /** Reads the String parameter "greeting" in init and prints two lines, the second as one string. */
    public static class Greet implements TestCase {
        private String greeting;

        public void init(TestParameters params) throws ParameterException {
            // A missing greeting, or one of another type, makes init throw; ParametersTest checks
            // the messages that follow.
            greeting = params.getString("greeting");
        }

        public void test(PrintStream out) {
            out.println("hello " + greeting);
            // The second line uses print with its own newline; reports still show it as a separate
            // line.
            out.print("second line\n");
        }
    }

    /** Fails its assertion. */
    public static class Fail implements TestCase {
        public void init(TestParameters params) {
        }

        public void test(PrintStream out) {
            // This message shows up as the failure cause in the text and HTML reports.
            Assert.assertEquals(1, 2, "one is not two");
        }
    }

    /** Throws from init, with no message. */
    public static class BadInit implements TestCase {
        public void init(TestParameters params) {
            // No message, so the server's exception reaches the client with message null.
            throw new IllegalStateException();
        }

        public void test(PrintStream out) {
        }
    }

    /** A suite "unit" below root, with byte[] and password parameters, holding the failing case, then greet with its greeting. */
    static final String UNIT_XML = "<testsuite name='root'><testsuite name='unit'>"
        + "<parameter name='raw' class='byte[]'>bytes</parameter>"
        + "<parameter name='pw' class='password'>secret</parameter>"
        + "<testcase name='fail' class='" + FAIL + "'/>"
        + "<testcase name='greet' class='" + GREET + "'>"
        + "<parameter name='greeting' class='String'>world</parameter></testcase>"
        + "</testsuite></testsuite>";
}
