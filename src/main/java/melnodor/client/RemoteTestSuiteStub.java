/*
 * Proxy for a test suite on the server. It inherits every Test operation and its object ID from
 * RemoteTestStub and adds membership, lookup and reordering calls. Each call opens its own
 * RemoteMethod. findTest returns a stub read from the reply, and getTests reads a whole array of
 * them. IOExceptions become RuntimeExceptions that carry only the message.
 */
package melnodor.client;

import java.io.IOException;

import melnodor.common.StreamableArray;
import melnodor.common.Test;
import melnodor.common.TestSuite;

/**
 * This class implements the <code>TestSuite</code> interface and calls the
 * server through the method invocation utilities.
 * 
 * 
 */
public class RemoteTestSuiteStub extends RemoteTestStub implements TestSuite {

    /* (non-Javadoc)
     * @see melnodor.common.TestSuite#addTest(melnodor.common.Test)
     */
    public void addTest(Test test) {
        try {
            RemoteMethod method = new RemoteMethod(objectID, "addTest");
            // A stub argument is sent as the OBJECT tag plus its object ID, so the server adds its
            // own existing test.
            method.add(test);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestSuite#findTest(java.lang.String)
     */
    public Test findTest(String qualifiedName) {
        RemoteTestStub stub = new RemoteTestStub();
        try {
            RemoteMethod method = new RemoteMethod(objectID, "findTest");
            method.add(qualifiedName);
            return (Test) method.call(stub);

        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.common.TestSuite#getTests()
     */
    public Test[] getTests() {
        // The element class given to the array is the client stub class, not a server type.
        StreamableArray array = new StreamableArray("melnodor.client.RemoteTestStub");
        StreamableArray returnedArray = null;
        try {
            returnedArray = (new RemoteMethod(objectID, "getTests")).call(array);
            // A null reply gives null, not an empty array; otherwise the elements are cast to
            // Test[].
            return (returnedArray == null) ? null : (Test[]) returnedArray.getArray();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    /* (non-Javadoc)
     * @see melnodor.common.TestSuite#relocate(int, int)
     */
    public void relocate(int originalPosition, int destinationPosition) {
        try {

            RemoteMethod method = new RemoteMethod(objectID, "relocate");
            // Two INTEGER-tagged ints, original position first; for example, relocate(2, 0) sends
            // 2 and then 0.
            method.add(originalPosition).add(destinationPosition);
            method.call();

        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    /* (non-Javadoc)
     * @see melnodor.common.TestSuite#removeTest(melnodor.common.Test)
     */
    public void removeTest(Test test) {
        try {

            RemoteMethod method = new RemoteMethod(objectID, "removeTest");
            // Removal names the test the same way as addTest, through the object ID of the stub.
            method.add(test);
            method.call();

        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
