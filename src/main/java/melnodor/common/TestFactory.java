package melnodor.common;

import melnodor.TestCase;
import melnodor.TestParameters;

/***
 * An interface for factories that creates a certain {@link melnodor.common.Test}
 */
public interface TestFactory {
	
	/**
	 * Creates a new {@link melnodor.TestCase}
	 * 
	 * @param name the qualified name(!) of the TestCase to instantiate
	 */
	TestCase createTestCase(String name);
	
	/**
	 * Creates a new {@link melnodor.common.TestCaseHolder}
	 * 
	 * @param name the name (not qualified) of the TestCaseHolder
	 * @param testCase the TestCase that this TestCaseHolder will hold
	 */
	TestCaseHolder createTestCaseHolder(String name, TestCase testCase);
	
	/**
	 * Creates a TestParameters which contains the same parameters as the given
	 * TestParameters
	 */
	TestParameters createTestParameters(TestParameters params);
	
	/**
	 * Creates a new {@link melnodor.common.TestSuite}
	 * 
	 * @param name the name (not qualified) of the TestSuite
	 */
	TestSuite createTestSuite(String name);
}
