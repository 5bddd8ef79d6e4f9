package melnodor.common;

/**
 * An interface that has the ability to recive a certiants construction events.
 * Those construction events can use "reflect" a melnodor.common.Test.
 *
 */
public interface TestTreeBuilder {

	/**
	 * Parameters are reported right after the suite or case they belong to, and endSuite closes
	 * the most recently opened suite.
	 */
	void buildParameter(String name, String className, String value);
	
	void buildSuite(String name);
	
	void buildTestCase(String name, String className);
	
	void endSuite();

}
