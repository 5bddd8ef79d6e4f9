/*
 * Raised when a named parameter is absent; the message adds the short type name, for example:
 * missing parameter "port" of type long.
 */
package melnodor.common;

import melnodor.ParameterException;

public class MissingParameterException extends ParameterException {

	public MissingParameterException(String name, Class type) {
		super(name, type);
	}
	
	public String getMessage() {
		StringBuffer message = new StringBuffer();
		message.append("missing parameter ");
		message.append("\""  + getParameterName() + "\"");
		message.append(" of type ");
		message.append(ParameterUtils.getNameFromClass(getParameterType()));
		return message.toString();
	}
}
