package melnodor;

/**
 * The test parameters interface. 
 * <p>
 * Parameters are name/value pairs. The following types are supported: 
 * String, password, byte array, long and double.
 * 
 */
public interface TestParameters {

    /**
     * Returns an array that contains the names of the parameters that are defined.
     * @return the array of the parameter names.
     */
    String[] getAllParameterNames();

    /**
     * Return the parameter value as a <code>byte</code> array.
     * 
     * @param name the parameter name.
     * @return the parameter value
     * @throws melnodor.ParameterException if the value does not exist or does not have the right type.
     */
    byte[] getByteArray(String name) throws ParameterException;

    /**
     * Return the parameter value as a double.
     * 
     * @param name the parameter name.
     * @return the parameter value
     * @throws melnodor.ParameterException if the value does not exist or does not have the right
     *         type.
     */
    double getDouble(String name) throws ParameterException;

    /**
     * Return the parameter value as a long.
     * 
     * @param name the parameter name.
     * @return the parameter value
     * @throws melnodor.ParameterException if the value does not exist or does not have the right
     *         type.
     */
    long getLong(String name) throws ParameterException;

	/**
	 * Returns an array that contains the parameter names.
     * 
     * @return the array of parameter names.
	 */
	String[] getParameterNames();

	/**
     * Returns the parameter type of the parameter with the specified name.
	 * 
     * @param name the parameter name.
     * @return the parameter type.
	 */
	Class getParameterType(String name);

    /**
     * Return the parameter value as a password string.
     * 
     * @param name the parameter name.
     * @return the parameter value
     * @throws melnodor.ParameterException if the value does not exist or does not have the right
     *         type.
     */
    String getPassword(String name) throws ParameterException;

    /**
     * Return the parameter value as a string.
     * 
     * @param name the parameter name.
     * @return the parameter value
     * @throws melnodor.ParameterException if the value does not exist or does not have the right
     *         type.
     */
    String getString(String name) throws ParameterException;

    /**
     * Removes the specified parameter.
     * 
     * @param name the parameter name
     */
    void removeParameter(String name);

    /**
     * Sets the specified byte array parameter.
     * 
     * @param name the parameter name
     * @param value the parameter value
     */
    void setByteArray(String name, byte[] value);

    /**
     * Sets the specified double parameter.
     * 
     * @param name the parameter name
     * @param value the parameter value
     */
    void setDouble(String name, double value);

	/**
	 * Sets the specified long parameter.
     * 
	 * @param name the parameter name
	 * @param value the parameter value
	 */
	void setLong(String name, long value);

    /**
     * Sets the specified password parameter.
     * 
     * @param name the parameter name
     * @param value the parameter value
     */
    void setPassword(String name, String value);

    /**
     * Sets the specified string parameter.
     * 
     * @param name the parameter name
     * @param value the parameter value
     */
    void setString(String name, String value);

}
