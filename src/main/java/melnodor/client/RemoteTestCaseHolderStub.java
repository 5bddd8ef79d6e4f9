package melnodor.client;

import java.io.IOException;

import melnodor.common.TestCaseHolder;

/**
 * This class implements the <code>TestCaseHolder</code> interface and calls the
 * server through the method invocation utilities.
 * 
 * 
 */
public class RemoteTestCaseHolderStub extends RemoteTestStub implements TestCaseHolder {

    /* (non-Javadoc)
     * @see melnodor.common.TestCaseHolder#getTestCaseName()
     */
    public String getTestCaseName() {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getTestCaseName");
            method.call();
            return method.returnString();

        } catch (IOException e) {
            // TestCaseHolder methods here declare no IOException, so failures become unchecked.
            // Only the message is kept, not the cause or stack trace.
            throw new RuntimeException(e.getMessage());
        }
    }

}
