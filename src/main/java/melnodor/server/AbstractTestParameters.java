package melnodor.server;

import melnodor.ParameterException;
import melnodor.TestParameters;
import melnodor.common.InvalidParameterTypeException;
import melnodor.common.MissingParameterException;
import melnodor.common.Password;

public abstract class AbstractTestParameters implements TestParameters {
	private TestParameters chainedParams;
	static Class stringClass;
	static Class longClass;
	static Class doubleClass;
	static Class passwordClass;

	public AbstractTestParameters(TestParameters parent) {
		this.chainedParams = parent;	
	}	

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	protected abstract Object get(String name);

	public abstract String[] 
		getAllParameterNames();

	public byte[] 
		getByteArray(String name) 
		throws ParameterException {
		Object o = get(name);
		byte[] res = null;
		if (o == null) {
			if (chainedParams != null) {
				res = chainedParams.getByteArray(name);
			} else throw new MissingParameterException(name,
				name.getBytes().getClass());
		} else {
			try {
				res = (byte[]) o;
			} catch (ClassCastException cce) {
				throw new InvalidParameterTypeException(name, 
					name.getBytes().getClass());
			}
		}
		return res;
	}


	public TestParameters getChainedParameters() {
		return chainedParams;
	}

	public double getDouble(String name) throws ParameterException {
		Object o = get(name);
		double res = 0.0;
		if (o == null) {
			if (chainedParams != null) 
				res = new Double(chainedParams.getDouble(name)).
					doubleValue();
			else throw new MissingParameterException(name, 
				doubleClass != null ? doubleClass : 
				(doubleClass = classForName("java.lang.Double")));
		} else {
			try {
				res = ((Double) o).doubleValue();
			} catch (ClassCastException cce) {
				throw new  InvalidParameterTypeException(name,
					doubleClass != null ? doubleClass : 
					(doubleClass = classForName("java.lang.Double")));
			}
		}
		return res;
	}
	
	public long getLong(String name) throws ParameterException {
		Object o = get(name);
		long res = 0;
		if (o == null) {
			if (chainedParams != null) {
				res = new Long (chainedParams.getLong(name)).
					longValue();
			} else throw new MissingParameterException(name,
				longClass != null ? longClass : 
				(longClass = classForName("java.lang.Long")));
		} else {
			try {
				res = ((Long) o).longValue();
			} catch (ClassCastException cce) {
				throw new  InvalidParameterTypeException(name,
					longClass != null ? longClass : 
					(longClass = classForName("java.lang.Long")));
			}
		}
		return res;	
	}
	
	public abstract String[] 
		getParameterNames();

	public Class getParameterType(String name) {
		Object o = get(name);
		Class res = null;

		if (o != null) {
			res = o.getClass();
		} else if ((getChainedParameters() != null) &&
			(getChainedParameters() instanceof AbstractTestParameters)) {
			AbstractTestParameters ap = (AbstractTestParameters) 
				getChainedParameters();
			res = ap.getParameterType(name);
		} 	
		return res;
	}


	public String getPassword(String name) throws ParameterException {
		 Object o = get(name);
		 String res = null;
		 if (o == null) {
			if (chainedParams != null)
				res = chainedParams.getPassword(name);
			else throw new MissingParameterException(name,
				passwordClass != null ? passwordClass : 
				(passwordClass = classForName("melnodor.common.Password")));
		 } else {
			try {
				res = ((Password) o).getValue();
			} catch(ClassCastException cce) {
				throw new InvalidParameterTypeException(name,
					passwordClass != null ? passwordClass : 
					(passwordClass = classForName("melnodor.common.Password")));
			}
		 }
		 return res;
	}

	public String getString(String name) throws ParameterException {
		Object o = get(name);
		String res = null;
		if (o == null) {
			if (chainedParams != null)
				return chainedParams.getString(name);
			else throw new MissingParameterException(name,
				stringClass != null ? stringClass : 
				(stringClass = classForName("java.lang.String")));
		} else {
			try {
				res = (String) o;
			} catch (ClassCastException cce) {
				throw new InvalidParameterTypeException(name, 
					stringClass != null ? stringClass : 
					(stringClass = classForName("java.lang.String")));
			}
		}
		return res;
	}

	public abstract void 
		removeParameter(String name);


	protected abstract void set(String name, Class cl, Object o);  

	public void 
		setByteArray(String name, byte[] value) {
		set(name, value.getClass(), value);
	}

	public void setChainedParameters(TestParameters parent) {
		this.chainedParams = parent;
	}
	
	public void setDouble(String name, double value) {
		set(name, doubleClass != null ? doubleClass : 
			(doubleClass = classForName("java.lang.Double")),
			new Double(value));
	}

	public void setLong(String name, long value) {
		set(name, longClass != null ? longClass :
			(longClass = classForName("java.lang.Long")), 
			new Long(value));
	}

	public void setPassword(String name, String value) {
		set(name, passwordClass != null ? passwordClass : 
			(passwordClass = classForName("melnodor.common.Password")), 
			new Password(value));
	}
	
	public void setString(String name, String value) {
		set(name, stringClass != null ? stringClass : 
			(stringClass = classForName("java.lang.String")), value);
	}
}
