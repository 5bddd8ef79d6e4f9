package melnodor.common;

/**
 * The value of a password parameter. It is kept apart from a plain
 * <code>String</code> so that the parameter's class is "password".
 */
public class Password {

	private String value;

	/**
	 * Creates a password with the specified value.
	 *
	 * @param value the password
	 */
	public Password(String value) {
		this.value = value;
	}

	/**
	 * Returns the password.
	 *
	 * @return the password
	 */
	public String getValue() {
		return value;
	}
}
