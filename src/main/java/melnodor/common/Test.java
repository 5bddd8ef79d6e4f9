/*
 * Common contract for the nodes of the test tree, suites and test cases alike. Callers tell them
 * apart by checking asSuite for null, as ObjectTestTreeReader and MelnodorClient do.
 */
package melnodor.common;

import melnodor.ParameterException;
import melnodor.TestParameters;

public interface Test {
	
	TestSuite asSuite();
	
	TestCaseHolder asTestCase();
	
	String getName();
	
	TestSuite getParent();
	
	String getQualifiedName();
	
	TestParameters getTestParameters();
	
	void init() throws ParameterException;
	
	void setName(String name);
	
	void setParent(TestSuite parent);
	
	void setTestParameters(TestParameters params);
	
	void test(TestReport report);
	
}
