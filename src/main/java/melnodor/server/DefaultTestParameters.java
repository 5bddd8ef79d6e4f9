/*
 * Hashtable-backed parameter set. Values are stored by name alone, and the class passed to set is
 * not kept. Name listing can merge in the names of a chained AbstractTestParameters parent.
 */
package melnodor.server;

import java.util.Enumeration;
import java.util.Hashtable;

import melnodor.TestParameters;

public class DefaultTestParameters extends AbstractTestParameters {
	/**
	 * Hashtable rejects null keys and values, so storing a null value throws NullPointerException.
	 */
	private Hashtable params;
	
	public DefaultTestParameters(TestParameters parent) {
		super(parent);
		params = new Hashtable();	
	}
	

	protected Object get(String name) {
		return params.get(name);
	}

	/**
	 * Parent names come first, then local ones not already present: parent {a, b} and local {b, c}
	 * give {a, b, c}. The buffer is sized for the worst case and trimmed to the count collected.
	 */
	public String[] getAllParameterNames() {
		if ((getChainedParameters() != null) && 
			(getChainedParameters() instanceof AbstractTestParameters)) {
			AbstractTestParameters ap = (AbstractTestParameters) 
				getChainedParameters();
			String[] cn = ap.getAllParameterNames();
			String[] a = getParameterNames();
			String[] res = new String[cn.length + a.length];
			int i = 0;
			int j = 0;
			// collect names without duplicates, i counts the collected ones
			for (j = 0; j < cn.length; j++) {
				// inArray scans the whole buffer, unfilled null slots included, which is why it
				// calls equals on v and not on the slot.
				if (!inArray(res, cn[j])) {
					res[i] = cn[j];
					i++;
				}
			}
			for (j = 0; j < a.length; j++) {
				if (!inArray(res, a[j])) {
					res[i] = a[j];
					i++;
				}
			}
			return shrinkArray(res, i);
		} else return getParameterNames();

	} 

	/**
	 * The order follows Hashtable enumeration, not insertion order.
	 */
	public String[] getParameterNames() {
		String[] res = new String[params.size()];
		Enumeration keys = params.keys();
		Object key;
		int i = 0;	
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			res[i] = key.toString();
			i++;
		}
		return res;	
	}
	
	private boolean inArray(String[] a, String v) {
		for (int i = 0; i < a.length; i++)
			if (v.equals(a[i])) return true;
		return false;
	}

	public void removeParameter(String name) {
		params.remove(name);
	}
	
	/**
	 * type is ignored; getParameterType later reports the value's own class.
	 */
	protected void set(String name, Class type, Object value) {
		params.put(name, value);
	}

	private String[] shrinkArray(String[] a, int count) {
		String[] res = new String[count];
		System.arraycopy(a, 0, res, 0, count);
		return res;
	}
}
