/*
 * Converts both ways between the short type names used by the client and the tree builders
 * ("long", "password", "String", "double", "byte[]") and the classes that store those values; long
 * and double map to their wrapper classes. Input matching none of these returns null.
 */
package melnodor.common;

public class ParameterUtils {
	
	public static Class getClassFromName(String className) {
		Class param = null;
		
		if (className.equals("long")) {
			param = Long.class;
		} else if (className.equals("password")) {
			param = Password.class;
		} else if (className.equals("String")) {
			param = String.class;
		} else if (className.equals("double")) {
			param = Double.class;
		} else if (className.equals("byte[]")) {
			param = byte[].class;
		}
		return param;
	}
	
	public static String getNameFromClass(Class paramClass) {
		String className = paramClass.getName();
		String param = null;
		if (className.equals("java.lang.Long")) {
			param = "long";
		} else if (className.equals("melnodor.common.Password")) {
			param = "password";
		} else if (className.equals("java.lang.String")) {
			param = "String";
		} else if (className.equals("java.lang.Double")) {
			// "[B" is what Class.getName returns for byte[].
			param = "double";
		} else if (className.equals("[B")) {
			param = "byte[]";
		}
		return param;
	}
}
