package melnodor.common;

import java.io.PrintStream;

/**
 * <h3>Melnodor - Test Manager</h3>
 * The <b>Test Manager </b> manages all the tests of the application.
 * 
 *  Interface to build edit and reports on a tree like structure of suits and 
 * test cases. <br>
 *  Allows to build, edit and report on a tree like structure of test suits and 
 * test cases.<br>
 * This interface defines the following types of operations on the data tree:
 * <ul>
 * <li>build operations to open build a tree and insert parameters to all the 
 * test nodes(suites and test cases) in the tree.
 * <li>report operations to return a tree and use a TestReport to report about it. 
 * </ul>
 */
public interface TestManager {
	
	/**
	 * Finds a Test that have the same qualified name of the given testName
	 * 
	 * @param testName the qualified name of the Test.
	 * @return null if a Test with this name can't be found. Otherwise returns
	 * the Test.
	 */
	Test findTest(String testName);
		
	/**
	 * The root TestSuite of this manager
	 */
	TestSuite getRootTestSuite(); 
	
	/**
	 * Returns a TestFactory to create Test(s)
	 */
	TestFactory getTestFactory();
	
	/**
	 * Prints the tree structure (Suites, TestCases and TestParameters of the given
	 * Test) using a {@link melnodor.common.TreePrinter}
	 * 
	 * @param test the Test that will be printed
	 * @param output the stream where the output will be written to
	 * @param html used to specify whether the listing should be in a text format (html=false)
	 * or HTML format (html=true).
	 * 
	 * @see melnodor.common.TreePrinter
	 */
	void listTest(Test test, PrintStream output, boolean html);
	
	/**
	 * Runs a Test, outputs the result to the given PrintStream.
	 * 
	 * @param test the Test to run.
	 * @param output the stream where the output will be written to
	 * @param html used to specify whether the output should be in a text format (html=false)
	 * or HTML format (html=true).
	 */
	void runTest(Test test, PrintStream output, boolean html);	
	
	/**
	 * Saves the changes made to the TestData.
	 */
	void saveChanges();
}
