package melnodor;

/**
 * Assert class used in test cases.
 * 
 */
public class Assert {

    /**
     * Raise an AssertException with the specified message, if condition is true.
     * 
     * @param message
     *          the exception message
     * @param condition
     *          the assert condition
     */
    public static void assert_(String message, boolean condition) {
        // The condition names the failure case: a true value throws, the opposite of a usual
        // assert.
        if (condition) {
            createException(message);
        }
    }

	/**
	 * Raise an AssertException, if condition is true.
     * 
	 * @param condition the assert condition
	 */
	public static void assert_(boolean condition) {
		if (condition) {
			createException();
		}
	}

	/**
	 * Raise an AssertException, if the expected value is different from the actual value.
     * 
     * @param expected the expected value
     * @param actual the actual value
	 */
	public static void assertEquals(long expected, long actual) {
		// Both values are compared as long, so int arguments widen and assertEquals(1, 1L) passes.
		if (expected != actual) {
			createException();
		}
	}

	/**
	 * Raise an AssertException with the specified message, if the expected value
     * is different from the actual value.
     * 
     * @param expected the expected value
     * @param actual the actual value
     * @param message the message associated with the assert condition
	 */
	public static void assertEquals(long expected, long actual, String message) {
		if (expected != actual) {
			createException(message);
		}
	}

	/**
	 * Raise an AssertException if the expected value is different from the actual value.
     * 
     * @param expected the expected value
     * @param actual the actual value
	 */
	public static void assertEquals(Object expected, Object actual) {
		// expected must not be null because equals is called on it. A null actual counts as
		// different for any equals that follows the Object contract.
		if (!expected.equals(actual)) {
			createException();
		}
	}

	/**
     * Raise an AssertException with the specified message, if the expected value is different
     * from the actual value.
	 * 
	 * @param expected the expected value
	 * @param actual the actual value
	 * @param message the exception message
	 */
	public static void assertEquals(Object expected, Object actual, String message) {
		if (!expected.equals(actual)) {
			createException(message);
		}
	}

	/**
	 * Create an AssertException.
	 */
	private static void createException() {
		// Always throws, so a caller never continues past a failed check.
		throw new AssertException();
	}

	/**
	 * Create an AssertException with the specified message.
     * 
	 * @param message the exception message
	 */
	private static void createException(String message) {
		throw new AssertException(message);
	}

}
