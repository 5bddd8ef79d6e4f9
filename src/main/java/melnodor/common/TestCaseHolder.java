package melnodor.common;

/**
 * <h3>What is a TestCaseHolder</h3>
 * Holds a TestCase (abstract test), and TestParameters for this TestCase.
 * 
 */
public interface TestCaseHolder extends Test {
	/**
	 * The class name of the held test case, as shown in tree listings.
	 */
	String getTestCaseName();	
}
