package melnodor.server;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import melnodor.common.TestCaseHolder;
import melnodor.common.TestReport;

/**
 * subclasses of this class should override printTestStarted, printTestFailed, printTestFinished.
 * several more methods to be printed when test has started/finished/failed.
 */
public class DefaultTestReport implements TestReport {

    /**
     * Each list holds tests in the order they were reported. Every call adds the current test
     * again, so nothing here stops one test from appearing in both lists.
     */
    private Vector failedTests;
    private Vector successfulTests;

    private PrintStream reportStream;

    /**
     * Milliseconds from System.currentTimeMillis(). They are 0 until the first
     * testStarted/testFinished, so getTime() returns 0 before any test has run.
     */
    private long startTime;
    private long endTime;

    /**
     * this is the current test (the test which has just been finished or just been started).
     */
    private TestCaseHolder currentTest;

    /**
     * create a new default report
     * @param reportStream stream to print the report to.
     */
    public DefaultTestReport(PrintStream reportStream) {
        this.reportStream = reportStream;

        failedTests = new Vector();
        successfulTests = new Vector();
    }

    /**
     * return "current test"
     *
     * @return current test
     */
    public TestCaseHolder getCurrentTest() {
        return currentTest;
    }

    /**
     * return the stream which is associated with this report
     * @return stream which is associated with this report
     */
    public PrintStream getOutput() {
        return reportStream;
    }

    /**
     * return time passed from test started until test finished
     * @return  time passed from test started until test finished
     */
    protected long getTime() {
        // Only meaningful after testStarted then testFinished for the same test. For example,
        // start 1000 and end 1250 give 250 ms.
        return (endTime - startTime);
    }

    /**
     * print a summary of all tests which ran.
     * this method call printSummary(TestCaseHolder[] failedTests, TestCaseHolder[] successfulTests)
     * with arrays of failed and successful tests.
     */
    public void printSummary() {
        // Copies both Vectors into plain arrays for the overridable printSummary. Empty lists give
        // zero-length arrays, so only the heading is printed.
        Enumeration testsEnum = failedTests.elements();
        int i = 0;
        TestCaseHolder[] failedArray = new TestCaseHolder[failedTests.size()];

        while (testsEnum.hasMoreElements()) {
            failedArray[i] = (TestCaseHolder)testsEnum.nextElement();
            i++;
        }

        testsEnum = successfulTests.elements();
        i = 0;
        TestCaseHolder[] successfulArray = new TestCaseHolder[successfulTests.size()];

        while (testsEnum.hasMoreElements()) {
            successfulArray[i] = (TestCaseHolder)testsEnum.nextElement();
            i++;
        }

        printSummary(failedArray, successfulArray);
    }

    /**
     * print the summary of the test. the first parameter is an array of all the
     * failed tests and the second is an array of all successful tests.
     * the order of the tests is unknown (it doesn't have to be the order of the tests
     * executions).
     *
     * @param failedTests   array of failed tests.
     * @param successfulTests array of successful tests.
     */
    protected void printSummary(TestCaseHolder[] failedTests, TestCaseHolder[] successfulTests) {
        // print the summary.
        getOutput().println("Test summary:");

        for (int i=0; i < failedTests.length; i++) {
            getOutput().println(failedTests[i].getQualifiedName() + " has failed.");
        }

        for (int i=0; i < successfulTests.length; i++) {
            getOutput().println(successfulTests[i].getQualifiedName() + " succeeded.");
        }
    }

    /**
     * if test failed (because of an exception) then print an appropriate failure message.
     * @param e     the cause of the failure.
     * @see melnodor.common.TestReport#testFailed
     */
    protected void printTestFailed(Throwable e) {
        // getCurrentTest() must have been set through setCurrentTest before any print method runs;
        // a null current test throws NullPointerException here.
        getOutput().println("TEST \"" + getCurrentTest().getQualifiedName() + "\" has failed. " + "CAUSE:");
        e.printStackTrace(getOutput());
    }

    /**
     * if a test has finished then print a time report about the test
     * and a success message.
     *
     * @see melnodor.common.TestReport#testFinished
     */
    protected void printTestFinished() {
        // print a time report.
        getOutput().println("TEST \"" + getCurrentTest().getQualifiedName() + "\" has finished successfuly," );
        getOutput().println("Time: " + getTime());
    }

    /**
     * if a test has started print appropriate message.
     *
     * @see melnodor.common.TestReport#testStarted
     */
    protected void printTestStarted() {
        // print the name of the test which is about to start.
        getOutput().println();
        getOutput().println("STARTING TEST \"" + getCurrentTest().getQualifiedName() + "\"");
    }

    /**
     * @see melnodor.common.TestReport#setCurrentTest
     */
    public void setCurrentTest(TestCaseHolder testCase) {
        // Only stores the test; start and end times are not reset.
        currentTest = testCase;
    }

    /**
     * if a test has failed call printTestFailed method (which will print
     * appropriate message).
     *
     * @param t     the throwable which is the cause of the failure
     * @see melnodor.common.TestReport#testFailed
     */
    public void testFailed(Throwable t) {
        // Records whichever test is current at the time of the call, so setCurrentTest must come
        // before testStarted.
        failedTests.add(getCurrentTest());
        printTestFailed(t);
    }

    /**
     * if a test has finished call printTestFinished method (which will print
     * appropriate message).
     *
     * @see melnodor.common.TestReport#testFinished
     */
    public void testFinished() {
        // The end time is taken before printing, so the time spent writing the report is not
        // counted.
        endTime = System.currentTimeMillis();
        successfulTests.add(getCurrentTest());
        printTestFinished();
    }

    /**
     * if a test has started call printTestStarted method (which will print
     * appropriate message).
     *
     * @see melnodor.common.TestReport#testStarted
     */
    public void testStarted() {
        printTestStarted();
        // The clock starts after the start message is printed, so that output is not part of the
        // measured time.
        startTime = System.currentTimeMillis();
    }
}
