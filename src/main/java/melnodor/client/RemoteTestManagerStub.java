/*
 * Proxy for the server's test manager, which is reached at the fixed object ID 0, so it works
 * right after construction without being unmarshalled. Lookup methods pass a new stub of the
 * wanted type to call and return the decoded result as a further proxy. listTest and runTest also
 * send a PrintStream marker. The server's output is then copied in length-prefixed chunks to the
 * given stream before the status code is read, so all of it arrives before the call returns. Each
 * RemoteMethod takes its socket from the shared SocketManager, so that instance must be set before
 * any call.
 */
package melnodor.client;

import java.io.IOException;
import java.io.PrintStream;

import melnodor.common.Test;
import melnodor.common.TestFactory;
import melnodor.common.TestManager;
import melnodor.common.TestSuite;

/**
 * This class implements the <code>TestManager</code> interface and calls the
 * server through the method invocation utilities.
 * 
 */
public class RemoteTestManagerStub extends AbstractStreamable implements TestManager {

    /**
     * Creates the stub for the test manager, which has the object ID 0.
     */
    public RemoteTestManagerStub() {
        objectID = 0;
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestManager#findTest(java.lang.String)
     */
    public Test findTest(String qualifiedName) {
        RemoteTestStub stub = new RemoteTestStub();
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "findTest");
            method.add(qualifiedName);
            // The reply is cast to Test, so the returned proxy supports only the Test operations
            // of RemoteTestStub.
            return (Test) method.call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestManager#getRootTestSuite()
     */
    public TestSuite getRootTestSuite() {
        RemoteTestSuiteStub testSuite = new RemoteTestSuiteStub();
        try {

            RemoteMethod method = new RemoteMethod(objectID, "getRootTestSuite");
            return (TestSuite) method.call(testSuite);

        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestManager#getTestFactory()
     */
    public TestFactory getTestFactory() {
        RemoteTestFactoryStub stub = new RemoteTestFactoryStub();
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getTestFactory");
            return (TestFactory) method.call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestManager#listTest(melnodor.common.Test, java.io.PrintStream, boolean)
     */
    public void listTest(Test test, PrintStream out, boolean html) {
        try {
            RemoteMethod method = new RemoteMethod(objectID, "listTest");
            method.add(test);
            // The stream itself never crosses the wire; only a marker byte is written, and the
            // stream is kept to receive the server's output during call.
            method.add(out);
            // html follows the marker as a BOOLEAN-tagged value; the three arguments reach the
            // server in exactly this order.
            method.add(html);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestManager#runTest(melnodor.common.Test, java.io.PrintStream, boolean)
     */
    public void runTest(Test test, PrintStream out, boolean html) {
        try {
            RemoteMethod method = new RemoteMethod(objectID, "runTest");
            method.add(test);
            method.add(out);
            method.add(html);
            // call reads and discards a return value after the status code, then hands the socket
            // back to the pool.
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestManager#saveChanges()
     */
    public void saveChanges() {
        try {
            RemoteMethod method = new RemoteMethod(objectID, "saveChanges");
            // With no arguments, the request carries only the header with an argument count of
            // zero.
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
