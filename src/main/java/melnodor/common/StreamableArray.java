/*
 * Holds an array created by reflection whose component class is given by name. objects stays null
 * until setLength runs, so get, set and getArray need it first. setLength replaces any earlier
 * array and fills every slot with a new instance made by the no-argument constructor. Reflection
 * failures are rethrown as RuntimeException carrying only the message.
 */
package melnodor.common;

import java.lang.reflect.Array;

public class StreamableArray {
	
	Class componentClass;
	Object objects = null;

	public StreamableArray(String name) {
		try {
			componentClass = Class.forName(name);
		} catch(Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public Object get(int i) {
		return Array.get(objects,i);
	}
	
	/**
	 * This cast succeeds only when the component class is not a primitive type.
	 */
	public Object[] getArray() {
		return (Object[]) objects;
	}
	
	public void set(int i, Object o) {
		Array.set(objects,i,o);
	}
	
	public void setLength(int length) {
		try {
			objects = Array.newInstance(componentClass,length);
			for (int i = 0; i < length; i++) {
				Object object = componentClass.newInstance();
				Array.set(objects,i,object);
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
