package melnodor.client;

import java.io.PrintStream;

import melnodor.ParameterException;
import melnodor.TestCase;
import melnodor.TestParameters;

/**
 * This class implements the <code>TestCase</code> interface and calls the
 * server through the method invocation utilities.
 * 
 */
public class RemoteTestCaseStub extends RemoteTestStub implements TestCase {

    /* (non-Javadoc)
     * @see melnodor.TestCase#init(melnodor.TestParameters)
     */
    public void init(TestParameters args) throws ParameterException {
    }

    /* (non-Javadoc)
     * @see melnodor.TestCase#test(java.io.PrintStream)
     */
    public void test(PrintStream out) throws Throwable {
    }
    
}
