/*
 * Proxy for a single test node on the server; the suite and test-case-holder stubs extend it and
 * reuse its inherited object ID. asSuite, asTestCase, getParent and getTestParameters pass a new
 * stub of the wanted type to call and return the decoded Streamable, so each result is itself a
 * proxy. The other methods send their arguments, then read back a string or ignore the reply.
 * Every IOException is rethrown as a RuntimeException that keeps only its message.
 */
package melnodor.client;

import java.io.IOException;

import melnodor.ParameterException;
import melnodor.TestParameters;
import melnodor.common.Test;
import melnodor.common.TestCaseHolder;
import melnodor.common.TestReport;
import melnodor.common.TestSuite;

/**
 * This class implements the <code>Test</code> interface and calls the
 * server through the method invocation utilities.
 * 
 * 
 */
public class RemoteTestStub extends AbstractStreamable implements Test {

    /**
     * Empty constructor needed when the object is created through unmarshalling.
     */
    public RemoteTestStub() {
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#asSuite()
     */
    public TestSuite asSuite() {
        // The suite stub is only the expected return object; the cast to TestSuite fails if the
        // decoded reply is some other type.
        RemoteTestSuiteStub stub = new RemoteTestSuiteStub();
        try {
            return (TestSuite) (new RemoteMethod(objectID, "asSuite")).call(stub);
        } catch (IOException e) {
            // Only the two conversion methods print the trace to standard error. This keeps the
            // detail, which the wrapping exception drops.
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#asTestCase()
     */
    public TestCaseHolder asTestCase() {
        RemoteTestCaseHolderStub stub = new RemoteTestCaseHolderStub();
        try {
            return (TestCaseHolder) (new RemoteMethod(objectID, "asTestCase")).call(stub);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#getName()
     */
    public String getName() {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getName");
            method.call();
            // The decoded value is cast to String; a reply of any other type raises
            // ClassCastException, which is not caught.
            return method.returnString();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#getParent()
     */
    public TestSuite getParent() {
        RemoteTestSuiteStub stub = new RemoteTestSuiteStub();
        try {
            // The parent comes back as a new suite stub rather than a cached one, so two calls
            // give two separate proxies.
            return (TestSuite) (new RemoteMethod(objectID, "getParent")).call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#getQualifiedName()
     */
    public String getQualifiedName() {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getQualifiedName");
            method.call();
            return method.returnString();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#getTestParameters()
     */
    public TestParameters getTestParameters() {
        RemoteTestParametersStub stub = new RemoteTestParametersStub();
        try {
            // The returned parameters stub routes every get and set to the server's parameter
            // object.
            return (TestParameters) (new RemoteMethod(objectID, "getTestParameters")).call(stub);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#init()
     */
    public void init() throws ParameterException {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "init");
            // A failure during the server-side init arrives as the EXCEPTION status and is
            // rethrown here as a RuntimeException.
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#setName(java.lang.String)
     */
    public void setName(String name) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setName");
            method.add(name);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#setParent(melnodor.common.TestSuite)
     */
    public void setParent(TestSuite testSuite) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setParent");
            // A suite stub is written as the OBJECT tag followed by its object ID via
            // AbstractStreamable.write, which lets the server resolve it.
            method.add(testSuite);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#setTestParameters(melnodor.TestParameters)
     */
    public void setTestParameters(TestParameters args) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setTestParameters");
            // The parameters must be Streamable to be marshalled; any other object ends in the
            // wrapped IOException.
            method.add(args);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.Test#test(melnodor.common.TestReport)
     */
    public void test(TestReport result) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "test");
            // The report goes out like the other object arguments, so it must be Streamable for
            // the request to be built.
            method.add(result);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
