/*
 * Typed parameter lookup with fallback to a chained parent parameter set. Subclasses supply raw
 * storage through get and set. Each typed getter reads the local value, delegates to the chained
 * parameters when the name is absent, and throws MissingParameterException only when there is no
 * chain. A local value of the wrong class raises InvalidParameterTypeException instead of
 * consulting the parent, so a local entry always shadows the chain.
 */
package melnodor.server;

import melnodor.ParameterException;
import melnodor.TestParameters;
import melnodor.common.InvalidParameterTypeException;
import melnodor.common.MissingParameterException;
import melnodor.common.Password;

public abstract class AbstractTestParameters implements TestParameters {
	/**
	 * Parent consulted for names absent locally; null ends the chain.
	 */
	private TestParameters chainedParams;

	public AbstractTestParameters(TestParameters parent) {
		this.chainedParams = parent;	
	}	

	/**
	 * The getters treat a null result as an absent name and fall back to the chain.
	 */
	protected abstract Object get(String name);

	public abstract String[] 
		getAllParameterNames();

	/**
	 * name.getBytes().getClass() is just byte[].class, passed to report the expected type.
	 */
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
				res = chainedParams.getDouble(name);
			else throw new MissingParameterException(name, Double.class);
		} else {
			try {
				// Only a Double object is accepted; a stored Long or Integer fails the cast rather
				// than being converted.
				res = ((Double) o).doubleValue();
			} catch (ClassCastException cce) {
				throw new  InvalidParameterTypeException(name, Double.class);
			}
		}
		return res;
	}
	
	public long getLong(String name) throws ParameterException {
		Object o = get(name);
		long res = 0;
		if (o == null) {
			if (chainedParams != null) {
				res = chainedParams.getLong(name);
			} else throw new MissingParameterException(name, Long.class);
		} else {
			try {
				res = ((Long) o).longValue();
			} catch (ClassCastException cce) {
				throw new  InvalidParameterTypeException(name, Long.class);
			}
		}
		return res;	
	}
	
	public abstract String[] 
		getParameterNames();

	/**
	 * Returns the runtime class of the stored value, so a setDouble entry reports Double and a
	 * password reports Password. The chain is followed only when it is an AbstractTestParameters,
	 * and null comes back when no level has the name.
	 */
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
			else throw new MissingParameterException(name, Password.class);
		 } else {
			try {
				// Passwords are stored wrapped in Password and unwrapped here; a plain String
				// under this name fails the cast.
				res = ((Password) o).getValue();
			} catch(ClassCastException cce) {
				throw new InvalidParameterTypeException(name, Password.class);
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
			else throw new MissingParameterException(name, String.class);
		} else {
			try {
				res = (String) o;
			} catch (ClassCastException cce) {
				throw new InvalidParameterTypeException(name, String.class);
			}
		}
		return res;
	}

	public abstract void 
		removeParameter(String name);


	/**
	 * Storage hook for the setters; cl is the class each setter declares, for example Double.class
	 * from setDouble.
	 */
	protected abstract void set(String name, Class cl, Object o);  

	/**
	 * value must not be null, since its class is taken before storing.
	 */
	public void 
		setByteArray(String name, byte[] value) {
		set(name, value.getClass(), value);
	}

	/**
	 * Holds the given reference, so later changes to that parent show up in fallback lookups.
	 */
	public void setChainedParameters(TestParameters parent) {
		this.chainedParams = parent;
	}
	
	/**
	 * Boxes into Double so that getDouble's cast accepts it.
	 */
	public void setDouble(String name, double value) {
		set(name, Double.class, new Double(value));
	}

	public void setLong(String name, long value) {
		set(name, Long.class, new Long(value));
	}

	public void setPassword(String name, String value) {
		set(name, Password.class, new Password(value));
	}
	
	public void setString(String name, String value) {
		set(name, String.class, value);
	}
}
