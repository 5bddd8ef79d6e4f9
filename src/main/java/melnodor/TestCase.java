package melnodor;

import java.io.PrintStream;

/**
 * The test class interface.
 *  
 */
public interface TestCase {

	/**
	 * Initialize the test case with the specified test parameters.
	 * <p>
	 * The test returns normally if the parameters are correct, otherwise the test throws 
	 * a <code>ParameterException</code> that contains the name of the corrupted parameter and 
	 * the test parameter type.
     *
	 * @param params the test parameters
	 * @throws ParameterException if the parameters are corrupted
	 */
	void init(TestParameters params) throws ParameterException;

	/**
     * Run the test case. The method throws an <code>AssertException</code> if the test fails. 
     *
     * @param out the test output stream
     * @throws Throwable if an error occurs during the test
	 */
	void test(PrintStream out) throws Throwable;

}
