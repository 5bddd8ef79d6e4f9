package melnodor;

/**
 * The exception class for parameter errors.
 * 
 */
public class ParameterException extends Exception {

	private String paramName;
	private Class paramType;

	/**
	 * Creates a parameter exception for the parameter with the specified name and type. 
     * 
     * @param paramName the name of the parameter
     * @param paramType the type of the parameter
	 */
	public ParameterException(String paramName, Class paramType) {
		// No message is passed to the superclass, so getMessage returns null. Callers read the
		// name and type through the getters.
		this.paramName = paramName;
		this.paramType = paramType;
	}

	/**
	 * Returns the exception parameter name.
     * 
	 * @return the exception parameter name
	 */
	public String getParameterName() {
		return paramName;
	}

	/**
	 * Returns the exception parameter type.
     * 
     * @return the exception parameter type
	 */
	public Class getParameterType() {
		return paramType;
	}

}
