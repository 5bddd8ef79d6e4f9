package melnodor.server;

import melnodor.TestCase;
import melnodor.TestParameters;
import melnodor.common.TestCaseHolder;
import melnodor.common.TestFactory;
import melnodor.common.TestSuite;
import melnodor.common.TestTreeBuilder;

/**
 * ObjectTestTreeBuilder create a test tree (suite tree) in memory - objects representing
 * suite and test cases, each object holds its name and children if it has.
 * all the information about the root suite (and its children etc.) is accessible from the root.
 *
 * @see melnodor.common.TestSuite
 * @see melnodor.common.TestCaseHolder
 */
public class ObjectTestTreeBuilder implements TestTreeBuilder {

    /**
     * this is the current test case. this is used to be able to create parameters.
     * it is set by buildTestCase.
     */
    private TestCaseHolder currentTestCase = null;
    
    /**
     * the TestSuite which is about to be filled with more tests (test suites and test cases)
     */
    private TestSuite currentTestSuite = null;

    /**
     * the root TestSuite, this is going to be the root of the test tree.
     */
    private TestSuite rootTestSuite = null;
    /**
     * Supplies a fresh parameters object for every suite and test case.
     */
    private TestFactory testFactory;
    /**
     * this variable is true if were creating a suite and false if were creating
     * a test case. it's useful when we need to know what type is the last object
     * we created ("current object").
     */
    private boolean buildingSuite = true;

    public ObjectTestTreeBuilder(TestFactory testFactory) {
        this.testFactory = testFactory;
    }

    public void buildParameter(String name, String type, String value) {
        // A null value is rejected before the target object is chosen.
        if (value == null) {
            throw new IllegalArgumentException("wrong value for parameter \"" + name + "\", attempt to set " + value + " to class "
                                               + type);
        }

        TestParameters parameters;
        // Parameters go to the object built last. After buildSuite or endSuite that is the current
        // suite, otherwise the last test case. After endSuite it is therefore the parent suite.
        if (buildingSuite) {
            parameters = getCurrentTestSuite().getTestParameters();
        } else {
            parameters = getCurrentTestCase().getTestParameters();
        }

        // according to the given type set the required parameters:
        try {
            if (type.equals("String")) {
                parameters.setString(name, value);
            } else if (type.equals("long")) {
                // Only decimal text parses. For example, "12abc" throws NumberFormatException,
                // which is rethrown below as IllegalArgumentException. Type names other than these
                // five are silently ignored.
                parameters.setLong(name, new Long(value));
            } else if (type.equals("double")) {
                parameters.setDouble(name, new Double(value));
            } else if (type.equals("password")) {
                parameters.setPassword(name, value);
            } else if (type.equals("byte[]")) {
                // Uses the platform default charset, matching new String in HTMLTestReport.
                parameters.setByteArray(name, value.getBytes());
            }
        } catch(NumberFormatException e) {
            throw new IllegalArgumentException("wrong value for parameter \"" + name + "\", attempt to set " + value + " to class "
                                               + type);
        }
    }

    public void buildSuite(String suiteName) {
        DefaultTestSuite newTestSuite = new DefaultTestSuite(suiteName);
        newTestSuite.setTestParameters(testFactory.createTestParameters(null));

        // Only the first suite becomes the root. Every later suite is nested under the current
        // suite and becomes the new current one.
        if (rootTestSuite == null) {
            // the parent of this test suite is null (no parent)
            newTestSuite.setParent(null);
            rootTestSuite = newTestSuite;
            currentTestSuite = newTestSuite;
        } else {
            // set the parent of the new test suite to be the current test suite
            newTestSuite.setParent(getCurrentTestSuite());

            // add the new test to this suite.
            getCurrentTestSuite().addTest(newTestSuite);
            currentTestSuite = newTestSuite;
        }

        buildingSuite = true;
    }

    public void buildTestCase(String testName, String testClass) {
        TestParameters testParameters = testFactory.createTestParameters(null);
        
        try {
            // create an instance of testClass
            TestCase tc = (TestCase) Class.forName(testClass).newInstance();

            // create a new test case holder to hold this test case
            DefaultTestCaseHolder tch = new DefaultTestCaseHolder(testName, tc, testFactory);
            
            tch.setTestParameters(testParameters);

            getCurrentTestSuite().addTest(tch);

            currentTestCase = tch;
            // indicate that we've worked on a test case.
            buildingSuite = false;
        } catch (ClassNotFoundException e) {
            // On these failures nothing is added, and currentTestCase and buildingSuite stay
            // unchanged, so later parameters go to the previous target.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends construction of the current suite and moves one level up, to its parent.
     */
    public void endSuite() {
        // finish constructing the current object.
        ((DefaultTestSuite)getCurrentTestSuite()).endConstructionMode();

        // get to a higher level of the suite.
        currentTestSuite = getCurrentTestSuite().getParent();
        buildingSuite = true;
    }

     /**
     * @returns the last test which was created.
     */
    protected TestCaseHolder getCurrentTestCase() {
        return currentTestCase;
    }

    /**
     * @returns the test suite which is currently being built.
     */
    protected TestSuite getCurrentTestSuite() {
        return currentTestSuite;
    }

    /**
     * @see TestTreeBuilder#getRootTestSuite
     */
    public TestSuite getRootTestSuite() {
        return rootTestSuite;
    }
}
