package melnodor.common;

import java.io.PrintStream;

/**
 * <h3>What is a TestReport</h3>
 * A <b>TestReport</b> is the base that clients that runs tests (test suites or 
 * test cases) extends.
 * It's main task is to report about running the tests, used by the 
 * {@link melnodor.common.Test} to report success, failure, or error to the
 * client.
 */
public interface TestReport {
	
	/**
	 * Returns the test case last stored by setCurrentTest.
	 */
	TestCaseHolder getCurrentTest();	
	
	/**
	 * Returns the PrintStream for making outputs
	 */
	PrintStream getOutput();
	
	void printSummary();
	
	void setCurrentTest(TestCaseHolder test);
	
	/**
	 * Indicates that a running Test failed.
	 * Used by a Test to indicate a failure.
	 * 
	 * @param ex the Throwable that was the result of the Test failure
	 */
	void testFailed(Throwable ex);
	
	/**
	 * Indicates that a running Test  finished successfully without an exception.
	 * Used by a Test to indicate its finish without raising an exception.
	 */
	void testFinished();
	
	/**
	 * Indicates that a running Test started.
	 * Used by a Test to indicate its start.
	 */
	void testStarted();
}
