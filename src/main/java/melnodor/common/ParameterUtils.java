package melnodor.common;

public class ParameterUtils {
	
	static Class longClass = null;
	static Class passwordClass = null;
	static Class stringClass = null;
	static Class doubleClass = null;
	
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
	
	public static Class getClassFromName(String className) {
		Class param = null;
		
		if (className.equals("long")) {
			if (longClass != null) {
				param = longClass;
			} else {
				param = longClass = loadClass("java.lang.Long");
			}
		} else if (className.equals("password")) {
			if (passwordClass != null) {
				param = passwordClass;
			} else {
				param = passwordClass = loadClass("melnodor.common.Password");
			}
		} else if (className.equals("String")) {
			if (stringClass != null) {
				param = stringClass;
			} else {
				param = stringClass = loadClass("java.lang.String");
			}
		} else if (className.equals("double")) {
			if (doubleClass != null) {
				param = doubleClass;
			} else {
				param = doubleClass = loadClass("java.lang.Double");
			}
		} else if (className.equals("byte[]")) {
			try {
				param = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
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
			param = "double";
		} else if (className.equals("[B")) {
			param = "byte[]";
		}
		return param;
	}
}
