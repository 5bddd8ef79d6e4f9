package melnodor;

/**
 * The exception class for assertion. 
 * 
 */
public class AssertException extends RuntimeException {

	/**
	 * Create a new AssertException.
	 */
	public AssertException() {
		// Unchecked, so the Assert helpers throw it without any throws clause.
		super();
	}

	/**
     * Create a new AssertException with the specified message.
     * 
     * @param message the exception message. 
	 */
	public AssertException(String message) {
		super(message);
	}

}
