/*
 * Default factory for the test tree: it builds test cases by reflection from a class name and
 * creates holders, suites and parameter sets of the default implementations.
 */
package melnodor.server;

import melnodor.TestCase;
import melnodor.TestParameters;
import melnodor.common.TestCaseHolder;
import melnodor.common.TestFactory;
import melnodor.common.TestSuite;

public class DefaultTestFactory implements TestFactory {

	public TestCase createTestCase(String className) {
		TestCase res = null;
		try {
			// Needs a public no-argument constructor; any failure, including a failed cast to
			// TestCase, is printed and rethrown as IllegalArgumentException naming the class.
			res = (TestCase)Class.forName(className).newInstance(); 
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("could not create test case of class " + className + ": " + e);
		}
		return res;
	}

	public TestCaseHolder 
		createTestCaseHolder(String name, TestCase test) {
		return new DefaultTestCaseHolder(name,test, this);
	}

	public TestParameters createTestParameters(TestParameters chained) {
		return new DefaultTestParameters(chained);
	}

	public TestSuite createTestSuite(String name) {
		return new DefaultTestSuite(name);
	}

}
