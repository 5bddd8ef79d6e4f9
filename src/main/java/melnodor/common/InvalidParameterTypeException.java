/*
 * Raised for a parameter whose stored type does not match the one requested; the message names
 * only the parameter.
 */
package melnodor.common;

import melnodor.ParameterException;

public class InvalidParameterTypeException extends ParameterException {

	public InvalidParameterTypeException(String name, Class parameterType) {
		super(name,parameterType);
	}

	public String getMessage() {
		return "invalid type for parameter \"" + getParameterName() + "\"";
	}
}
