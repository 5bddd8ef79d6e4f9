package melnodor.common;

import melnodor.ParameterException;

/* 
 * <h3> What is a TestSuite </h3>
 * A TestSuite is the basic Test runner via its test method.
 * 
 * When the test method of a TestSuite is called, all it's sub Test(s)
 * or Test case(s) - if there are any - are being run.
 * A test using the TestParameters as input.
 *
 */ 
public interface TestSuite extends Test {
	
	void addTest(Test metadata);
	
	TestSuite asSuite();
	
	/**
	 * Looks up a descendant by its qualified name. The client treats a null result as an unknown
	 * test.
	 */
	Test findTest(String qualifiedName);
	
	Test[] getTests();
	
	void init() throws ParameterException;
	
	void relocate(int index1, int index2);
	
	void removeTest(Test test);
	
	void test(TestReport report);
}
