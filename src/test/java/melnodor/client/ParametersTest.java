/*
 * Feeds answers to the -p prompt for root, where a adds a parameter by name, type letter and
 * value, r removes, e edits and q quits, then checks the tree shows each kept parameter with its
 * class and value. The second test stores trees by hand to check that a case reads a String from
 * an enclosing suite, and what a run prints when the type is wrong or the parameter is missing.
 */
package melnodor.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Editing parameters at the prompt, and how a case reads them. */
public class ParametersTest {

    @Before
    public void newStore() {
        Cli.TESTS_XML.delete();
    }

    @Test
    public void editsParametersAtThePromptAndKeepsThem() throws Exception {
        String prompt = Cli.answer("a\npw\np\nsecret\n" + "a\nn\nl\nabc\n42\n" + "a\nd\nd\n2.5\n"
            + "a\nraw\nb\nbytes\n" + "a\ns\ns\ntext\n" + "a\ngone\ns\nsoon\n" + "r\ngone\n"
            + "e\nn\nl\n7\n" + "e\nnope\n" + "q\n", "-p", "root");
        // The value abc is refused for a long and the prompt asks again, so 42 is taken, and the
        // later edit sets it to 7.
        assertTrue(prompt, prompt.contains("can't put value abc to class long"));
        // Editing an unknown name is reported and the prompt goes on to q.
        assertTrue(prompt, prompt.contains("parameter \"nope\" can not be found"));

        String tree = Cli.run("--tree", "root");
        assertTrue(tree, tree.startsWith("S \"root\"\n"));
        String[] params = {"P \"pw\" class: (password) value:(secret)", "P \"n\" class: (long) value:(7)",
            "P \"d\" class: (double) value:(2.5)", "P \"raw\" class: (byte[]) value:(bytes)",
            "P \"s\" class: (String) value:(text)"};
        for (int i = 0; i < params.length; i++) {
            assertTrue(tree, tree.contains("   " + params[i] + "\n"));
        }
        // gone was added and then removed with r, so it must not be kept.
        assertFalse(tree, tree.contains("gone"));
    }

    @Test
    public void caseReadsItsSuitesParametersAndTheirTypes() throws Exception {
        String unit = "<testsuite name='unit'><testcase name='greet' class='" + Samples.GREET + "'/></testsuite>";
        Cli.store("<testsuite name='root'><parameter name='greeting' class='String'>from root</parameter>"
            + unit + "</testsuite>");
        assertTrue(Cli.run("root/unit/greet").contains("\nhello from root\n"));

        Cli.store("<testsuite name='root'><parameter name='greeting' class='long'>5</parameter>"
            + unit + "</testsuite>");
        String wrongType = Cli.run("root/unit");
        // The wrong type is reported before any test starts, so the output begins with it.
        assertTrue(wrongType, wrongType.startsWith("invalid type for parameter \"greeting\"\n"));

        Cli.store("<testsuite name='root'>" + unit + "</testsuite>");
        // With no greeting anywhere, running root prints only the missing-parameter line and
        // nothing else.
        assertTrue(Cli.run("root").equals("missing parameter \"greeting\" of type String\n"));

        // a suite's parameter after a suite of its own that ends with a case
        Cli.store("<testsuite name='root'>" + unit + "<parameter name='greeting' class='String'>after</parameter></testsuite>");
        String tree = Cli.run("--tree", "root");
        // The parameter written after the nested suite still belongs to root, and the tree lists
        // root's parameters before its tests.
        assertTrue(tree, tree.startsWith("S \"root\"\n   P \"greeting\" class: (String) value:(after)\n   S \"unit\"\n"));
    }
}
