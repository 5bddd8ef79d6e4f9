/*
 * Drives MelnodorClient through Cli against tests.xml: adding suites and cases, printing the tree
 * as text or HTML, removing, running a suite with its report printed or written to a file, and
 * rejecting bad names, non-suite parents and unknown classes without changing the stored file. One
 * test uses DefaultTestManager directly to check relocation order, that saving leaves no file
 * open, and that the order survives a reload.
 */
package melnodor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import melnodor.common.Test;
import melnodor.common.TestSuite;
import melnodor.server.DefaultTestManager;

import org.junit.Before;

/** The local jobs of MelnodorClient on tests.xml, and the suite rules they rest on. */
public class LocalClientTest {

    /**
     * Each test starts with no stored file, so it sees only the tests it adds or stores itself.
     */
    @Before
    public void newStore() {
        Cli.TESTS_XML.delete();
    }

    @org.junit.Test
    public void addsListsAndRemovesTests() throws Exception {
        Cli.run("-s", "unit", "root");
        Cli.run("-s", "inner", "root/unit");
        Cli.run("-c", "greet", Samples.GREET, "root/unit/inner");
        // Tree lines are indented three spaces per level, S for a suite and C for a case followed
        // by its class; a case path prints just that case.
        assertEquals("S \"root\"\n   S \"unit\"\n      S \"inner\"\n"
            + "         C \"greet\" class: (" + Samples.GREET + ")\n", Cli.run("--tree", "root"));
        assertEquals("C \"greet\" class: (" + Samples.GREET + ")\n",
            Cli.run("--tree", "root/unit/inner/greet"));
        // With --html the tree starts at the named suite and nests its children in a blockquote.
        assertTrue(Cli.run("--html", "--tree", "root/unit").startsWith(
            "<font color=\"red\">S unit</font>\n<blockquote><font color=\"red\">S inner</font>"));

        Cli.run("-r", "root/unit/inner");
        assertEquals("S \"root\"\n   S \"unit\"\n", Cli.run("--tree", "root"));
        // Removal is saved, so the stored file no longer names the suite.
        assertFalse(Cli.read("tests.xml").contains("inner"));
    }

    @org.junit.Test
    public void runsSuiteAndGoesOnAfterAFailure() throws Exception {
        Cli.store(Samples.UNIT_XML);
        String report = Cli.run("root/unit");
        // The failing case runs first, yet greet still runs, and the summary lists both in suite
        // order.
        assertTrue(report, report.contains("TEST \"root/unit/fail\" has failed. CAUSE:\n"
            + "melnodor.AssertException: one is not two"));
        assertTrue(report, report.contains("STARTING TEST \"root/unit/greet\"\nhello world\nsecond line\n"
            + "TEST \"root/unit/greet\" has finished successfuly,\nTime: "));
        assertTrue(report, report.endsWith("Test summary:\nroot/unit/fail has failed.\n"
            + "root/unit/greet succeeded.\n"));

        // With --output the whole report goes to the file and nothing is printed.
        assertEquals("", Cli.run("--output", "greet.txt", "root/unit/greet"));
        assertTrue(Cli.read("greet.txt").endsWith("Test summary:\nroot/unit/greet succeeded.\n"));
    }

    @org.junit.Test
    public void reportsWrongNamesAndParents() throws Exception {
        Cli.store(Samples.UNIT_XML);
        assertTrue(Cli.run("root/unit/nope").contains(
            "IllegalArgumentException: Could not find test \"root/unit/nope\""));
        assertTrue(Cli.run("-s", "sub", "root/unit/greet").contains(
            "The given parent \"root/unit/greet\" is not a suite."));
        // An unknown class must be reported as such rather than surface as a NullPointerException.
        String missing = Cli.run("-c", "ghost", "NoSuchClass", "root/unit");
        assertTrue(missing, missing.contains("IllegalArgumentException: could not create test case of class NoSuchClass")
            && !missing.contains("NullPointerException"));
        try {
            // A case with no class and no parent throws out of main instead of printing an error.
            Cli.run("-c", "lonely");
            fail("a case was added without a class");
        } catch (RuntimeException expected) {
        }
        // None of the rejected adds may have reached tests.xml.
        String stored = Cli.read("tests.xml");
        assertFalse(stored, stored.contains("sub") || stored.contains("lonely") || stored.contains("ghost"));
    }

    @org.junit.Test
    public void relocatesTestsInTheSuite() throws Exception {
        Cli.store("<testsuite name='root'><testcase name='a' class='" + Samples.FAIL + "'/>"
            + "<testcase name='b' class='" + Samples.FAIL + "'/>"
            + "<testcase name='c' class='" + Samples.FAIL + "'/></testsuite>");
        DefaultTestManager manager = new DefaultTestManager();
        TestSuite root = manager.getRootTestSuite();
        // From a b c, moving index 0 to 2 removes a, leaving b c, then inserts it at 2, giving b c
        // a; moving 2 to 1 then puts a before c.
        root.relocate(0, 2);
        assertEquals("b c a", names(root.getTests()));
        root.relocate(2, 1);
        assertEquals("b a c", names(root.getTests()));
        // Counts the process's open file descriptors on Linux; two saves in a row must not leave
        // more open than before.
        int open = new File("/proc/self/fd").list().length;
        manager.saveChanges();
        manager.saveChanges();
        assertTrue("tests.xml is left open", new File("/proc/self/fd").list().length <= open);
        assertEquals("b a c", names(new DefaultTestManager().getRootTestSuite().getTests()));
    }

    /**
     * Joins test names with single spaces, giving an empty string for no tests; RemoteTest uses it
     * too.
     */
    static String names(Test[] tests) {
        String names = "";
        for (int i = 0; i < tests.length; i++) {
            names = names + (i > 0 ? " " : "") + tests[i].getName();
        }
        return names;
    }
}
