/*
 * Starts MelnodorServer in this JVM and sends the client's jobs to it with --server localhost:
 * editing the tree, prompting for parameters, text and HTML runs, and an exception thrown on the
 * server. Other tests call the remote classes themselves: the manager stub with byte arrays,
 * factory-made suites and relocation, RemoteMethod chosen by a method hash and by name, the server
 * closing when the client ends the connection, and a reply read in two pieces. All share one
 * server tree, so each test works in a suite named for itself.
 */
package melnodor.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import melnodor.TestParameters;
import melnodor.common.MelnodorProtocol;
import melnodor.common.TestFactory;
import melnodor.common.TestSuite;
import melnodor.server.DefaultTestManager;
import melnodor.server.MelnodorServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's jobs with --server localhost, and the remote-call classes, against one
 * MelnodorServer started in this JVM on port 5001. Each test uses a suite of its own.
 */
public class RemoteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Cli.TESTS_XML.delete();
        // A daemon thread lets the JVM exit with the server still running.
        Thread server = new Thread(() -> MelnodorServer.main(new String[0]));
        server.setDaemon(true);
        server.start();
        // Polls until the server accepts a connection, up to 101 tries 100 ms apart, and rethrows
        // the last failure if it never does.
        for (int tries = 0; ; tries++) {
            try {
                new Socket("localhost", MelnodorProtocol.MELNODOR_SERVER_PORT).close();
                return;
            } catch (IOException notYet) {
                if (tries == 100) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    /** For the calls made here through the stubs; the client's runs set up and clear their own. */
    @Before
    public void connect() throws IOException {
        SocketManager.setInstance(new SocketManager("localhost"));
    }

    /**
     * Puts --server localhost ahead of the given arguments so the client sends the job to the
     * server in this JVM.
     */
    static String remote(String... args) {
        String[] all = new String[args.length + 2];
        all[0] = "--server";
        all[1] = "localhost";
        System.arraycopy(args, 0, all, 2, args.length);
        return Cli.run(all);
    }

    @Test(timeout = 30000)
    public void addsListsAndRemovesTests() {
        remote("-s", "edit", "root");
        remote("-c", "greet", Samples.GREET, "root/edit");
        remote("-c", "other", Samples.FAIL, "root/edit");
        String tree = remote("--tree", "root/edit");
        assertTrue(tree, tree.contains("S \"edit\"\n   C \"greet\" class: (" + Samples.GREET + ")\n"
            + "   C \"other\" class: (" + Samples.FAIL + ")\n"));
        assertTrue(remote("--html", "--tree", "root/edit").contains("<font color=\"red\">S edit</font>"));

        remote("-r", "root/edit/other");
        tree = remote("--tree", "root/edit");
        assertTrue(tree, tree.contains("S \"edit\"\n   C \"greet\" class: (" + Samples.GREET + ")\n")
            && !tree.contains("other"));
    }

    @Test(timeout = 30000)
    public void editsParametersAndRunsReports() {
        remote("-s", "run", "root");
        remote("-c", "greet", Samples.GREET, "root/run");
        remote("-c", "fail", Samples.FAIL, "root/run");
        // --add-parameter takes the same answers as the -p prompt, here adding a String greeting
        // and a byte[] parameter to the suite before its cases run.
        Cli.answer("a\ngreeting\ns\nthere\na\nraw\nb\nbytes\nq\n", "--server", "localhost", "--add-parameter", "root/run");
        String tree = remote("--tree", "root/run");
        assertTrue(tree, tree.contains("   P \"raw\" class: (byte[]) value:(bytes)\n")
            && tree.contains("   P \"greeting\" class: (String) value:(there)\n"));

        String text = remote("root/run");
        // greet reads the greeting from its suite on the server, and its printed lines reach the
        // client's report.
        assertTrue(text, text.contains("STARTING TEST \"root/run/greet\"\nhello there\nsecond line\n"));
        assertTrue(text, text.contains("Test summary:\nroot/run/fail has failed.\nroot/run/greet succeeded.\n"));
        String html = remote("--html", "root/run/greet");
        assertTrue(html, html.contains("<td>Test&nbsp;Output</td><td>hello&nbsp;there<br/>\nsecond&nbsp;line<br/>\n</td>"));
        assertTrue(html, html.contains("<div class=\"success\">root/run/greet&nbsp;succeeded.</div>"));
    }

    @Test(timeout = 30000)
    public void reportsServerExceptionWithoutHanging() {
        remote("-s", "broken", "root");
        remote("-c", "bad", Samples.BadInit.class.getName(), "root/broken");
        String printed = remote("root/broken");
        // BadInit throws from init on the server; the client reports a RuntimeException naming
        // that class, with a null message since it had none, and the timeout fails the test if the
        // client waits forever.
        assertTrue(printed, printed.contains(
            "RuntimeException: server exception; message is: null ; class:java.lang.IllegalStateException"));
    }

    @Test(timeout = 30000)
    public void stubsCarryByteArraysAndOrderTests() throws Exception {
        RemoteTestManagerStub manager = new RemoteTestManagerStub();
        TestSuite root = manager.getRootTestSuite();
        TestParameters params = root.getTestParameters();
        // Byte values 0, -1 and 127 must come back unchanged through the stub.
        params.setByteArray("blob", new byte[] {0, -1, 127});
        assertArrayEquals(new byte[] {0, -1, 127}, params.getByteArray("blob"));
        params.removeParameter("blob");

        TestFactory factory = manager.getTestFactory();
        TestSuite order = factory.createTestSuite("order");
        order.setTestParameters(factory.createTestParameters(params));
        root.addTest(order);
        for (int i = 0; i < 3; i++) {
            order.addTest(factory.createTestCaseHolder("c" + i, factory.createTestCase(Samples.FAIL)));
        }
        // c0 c1 c2 with index 0 moved to 2 becomes c1 c2 c0, done on the server through the stub.
        order.relocate(0, 2);
        assertEquals("c1 c2 c0", LocalClientTest.names(order.getTests()));
        assertEquals("root/order/c0", manager.findTest("root/order/c0").getQualifiedName());
    }

    @Test(timeout = 30000)
    public void callsAMethodByItsHash() throws Exception {
        // The call goes to object ID 0 with the method picked by the hash of
        // DefaultTestManager.findTest(String), and call is given a RemoteTestStub to hold the
        // returned object.
        RemoteMethod method = new RemoteMethod(0, MelnodorProtocol.getMethodHash(
            DefaultTestManager.class.getMethod("findTest", new Class[] {String.class})));
        method.add("root");
        RemoteTestStub root = (RemoteTestStub) method.call(new RemoteTestStub());
        assertEquals("root", root.getName());

        // an object array read as plain handles, then each handle used in a call of its own
        RemoteMethod getTests = new RemoteMethod(root.objectID, "getTests");
        getTests.call();
        // An array of remote objects comes back as their int handles.
        int[] handles = (int[]) getTests.returnObject();
        String names = "";
        for (int i = 0; i < handles.length; i++) {
            RemoteMethod getName = new RemoteMethod(handles[i], "getName");
            getName.call();
            names = names + (i > 0 ? " " : "") + getName.returnString();
        }
        // The names read one handle at a time must match those the stub's getTests gives.
        assertEquals(LocalClientTest.names(root.asSuite().getTests()), names);
    }

    @Test(timeout = 30000)
    public void closesTheConnectionWhenTheClientEndsIt() throws Exception {
        Socket socket = new Socket("localhost", MelnodorProtocol.MELNODOR_SERVER_PORT);
        socket.setSoTimeout(10000);
        // Half-closing the output ends the client's stream; the server must then close its side,
        // so the read sees end of stream within the 10 s timeout.
        socket.shutdownOutput();
        assertEquals(-1, socket.getInputStream().read());
        socket.close();
    }

    /** Output that reaches the client in two pieces, from a stand-in server of this test's own. */
    @Test(timeout = 30000)
    public void printsServerOutputThatArrivesInPieces() throws Exception {
        // Port 0 picks a free port on the loopback address, with a backlog of one.
        final ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread answer = new Thread(() -> {
            try (Socket socket = fake.accept()) {
                OutputStream out = socket.getOutputStream();
                // The reply is split over two writes 300 ms apart, so the client must wait for the
                // second piece before printing the whole output.
                out.write(new byte[] {5, 'h', 'e'});
                out.flush();
                Thread.sleep(300);
                out.write(new byte[] {'l', 'l', 'o', 0, MelnodorProtocol.OK, MelnodorProtocol.NULL});
                out.flush();
                // Reads until the client closes, so the socket stays open while the client still
                // reads.
                while (socket.getInputStream().read() != -1) {
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        SocketManager.setInstance(new SocketManager("localhost", fake.getLocalPort()));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        RemoteMethod method = new RemoteMethod(0, "runTest");
        // The PrintStream argument is where the client prints the output that comes back.
        method.add(new PrintStream(printed));
        method.call();
        assertEquals("hello", printed.toString());
        // Ending the client's connection lets the reading loop see end of stream, so join can
        // return.
        SocketManager.destructInstance();
        answer.join();
        fake.close();
    }
}
