/*
 * Client-side proxy for the server's test factory. Each create method opens a one-shot
 * RemoteMethod on this stub's object ID and writes its arguments in order. It passes an empty stub
 * of the expected interface to call, which returns the Streamable read from the reply, and casts
 * that to the interface. The object handed back is itself a proxy, so later calls on it go to the
 * server too. Any IOException from the exchange, including error status codes from the server, is
 * rethrown as a RuntimeException that keeps only the message.
 */
package melnodor.client;

import java.io.IOException;

import melnodor.TestCase;
import melnodor.TestParameters;
import melnodor.common.TestCaseHolder;
import melnodor.common.TestFactory;
import melnodor.common.TestSuite;

/**
 * This class implements the <code>TestFactory</code> interface and calls the
 * server through the method invocation utilities.
 * 
 * 
 */
public class RemoteTestFactoryStub extends AbstractStreamable implements TestFactory {

    /**
     * Empty constructor needed when the object is created through unmarshalling.
     */
    public RemoteTestFactoryStub() {
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestFactory#createTestCase(java.lang.String)
     */
    public TestCase createTestCase(String name) {
        try {
            // The fresh stub carries no ID of its own; it is only the expected return object
            // handed to call.
            RemoteTestCaseStub stub = new RemoteTestCaseStub();
            RemoteMethod method = new RemoteMethod(objectID, "createTestCase");
            // A null name makes writeUTF throw NullPointerException, which escapes uncaught
            // because only IOException is handled.
            method.add(name);
            return (TestCase) method.call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestFactory#createTestCaseHolder(java.lang.String, melnodor.TestCase)
     */
    public TestCaseHolder createTestCaseHolder(String name, TestCase testCase) {
        try {
            RemoteTestCaseHolderStub stub = new RemoteTestCaseHolderStub();
            RemoteMethod method = new RemoteMethod(objectID, "createTestCaseHolder");
            // The name goes first and the test case second, and the server receives them in that
            // order. The test case must be Streamable to be marshalled (a RemoteTestCaseStub is);
            // any other object ends in the wrapped IOException.
            method.add(name).add(testCase);
            return (TestCaseHolder) method.call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestFactory#createTestParameters(melnodor.TestParameters)
     */
    public TestParameters createTestParameters(TestParameters params) {
        try {
            RemoteTestParametersStub stub = new RemoteTestParametersStub();
            RemoteMethod method = new RemoteMethod(objectID, "createTestParameters");
            // The parameters object is sent the same way, so it must be Streamable, such as a
            // RemoteTestParametersStub.
            method.add(params);
            return (TestParameters) method.call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestFactory#createTestSuite(java.lang.String)
     */
    public TestSuite createTestSuite(String name) {
        try {
            RemoteTestSuiteStub stub = new RemoteTestSuiteStub();
            RemoteMethod method = new RemoteMethod(objectID, "createTestSuite");
            method.add(name);
            return (TestSuite) method.call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
