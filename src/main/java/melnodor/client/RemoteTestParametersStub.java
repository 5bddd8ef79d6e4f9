/*
 * Proxy for a parameter set held on the server. Every getter and setter sends one request named
 * after the interface method, with the parameter name first and the value second, and reads back a
 * single decoded value. Getters cast that value to the interface's return type. getDouble and
 * getLong also unbox it, so a reply of another type raises ClassCastException and a null reply
 * raises NullPointerException; neither is caught here. IOExceptions become RuntimeExceptions.
 * Failures inside the server arrive through the EXCEPTION status, with the server's exception
 * message and class name in the text.
 */
package melnodor.client;

import java.io.IOException;

import melnodor.ParameterException;
import melnodor.TestParameters;

/**
 * This class implements the <code>TestParameters</code> interface and calls the
 * server through the method invocation utilities.
 * 
 * 
 */
public class RemoteTestParametersStub extends AbstractStreamable implements TestParameters {

    /**
     * Empty constructor needed when the object is created through unmarshalling.
     */
    public RemoteTestParametersStub() {
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getAllParameterNames()
     */
    public String[] getAllParameterNames() {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getAllParameterNames");
            method.call();
            // returnPrimitiveArray simply forwards the stored reply, so the String[] cast is the
            // only type check.
            return (String[]) method.returnPrimitiveArray();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getByteArray(java.lang.String)
     */
    public byte[] getByteArray(String name) throws ParameterException {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getByteArray");
            // A null name makes writeUTF throw NullPointerException, which escapes uncaught
            // because only IOException is handled.
            method.add(name);
            method.call();
            // The byte[] cast applies to whatever object the protocol decoded; a reply of another
            // type gives ClassCastException.
            return (byte[]) method.returnPrimitiveArray();
        } catch (IOException e) {
        	throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getDouble(java.lang.String)
     */
    public double getDouble(String name) throws ParameterException {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getDouble");
            method.add(name);
            method.call();
            // Unboxes the decoded Double; for example, a reply decoded as Long 5 throws
            // ClassCastException here instead of converting to 5.0.
            return method.returnDouble();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getLong(java.lang.String)
     */
    public long getLong(String name) throws ParameterException {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getLong");
            method.add(name);
            method.call();
            // Unboxes a Long in the same way; a decoded Integer is not widened and fails the cast.
            return method.returnLong();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getParameterNames()
     */
    public String[] getParameterNames() {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getParameterNames");
            method.call();
            return (String[]) method.returnPrimitiveArray();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getParameterType(java.lang.String)
     */
    public Class getParameterType(String name) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getParameterType");
            method.add(name);
            method.call();
            // The decoded object is cast straight to Class; a null reply is returned as null.
            return (Class) method.returnObject();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getPassword(java.lang.String)
     */
    public String getPassword(String name) throws ParameterException {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getPassword");
            method.add(name);
            method.call();
            // The password comes back like any string reply; only the remote method name sets it
            // apart from getString.
            return method.returnString();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#getString(java.lang.String)
     */
    public String getString(String name) throws ParameterException {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "getString");
            method.add(name);
            method.call();
            return method.returnString();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#removeParameter(java.lang.String)
     */
    public void removeParameter(String name) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "removeParameter");
            method.add(name);
            // One string argument is sent; the reply value is read by call and then ignored.
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#setByteArray(java.lang.String, byte[])
     */
    public void setByteArray(String name, byte[] value) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setByteArray");
            // The byte array is tagged and written by MelnodorProtocol.writeObject with
            // byte[].class as its declared type, not by a tag written in RemoteMethod.
            method.add(name).add(value);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#setDouble(java.lang.String, double)
     */
    public void setDouble(String name, double value) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setDouble");
            // The value resolves to add(double): a DOUBLE tag and then 8 bytes.
            method.add(name).add(value);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#setLong(java.lang.String, long)
     */
    public void setLong(String name, long value) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setLong");
            // The value resolves to add(long): a LONG tag and then 8 bytes, so the full 64-bit
            // range is kept.
            method.add(name).add(value);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#setPassword(java.lang.String, java.lang.String)
     */
    public void setPassword(String name, String value) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setPassword");
            // The password goes with the same STRING tag and writeUTF encoding as setString; only
            // the method name differs.
            method.add(name).add(value);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see melnodor.TestParameters#setString(java.lang.String, java.lang.String)
     */
    public void setString(String name, String value) {
        RemoteMethod method;
        try {
            method = new RemoteMethod(objectID, "setString");
            // writeUTF limits the encoded string to 65535 bytes; a longer value raises
            // UTFDataFormatException, which is wrapped like any IOException.
            method.add(name).add(value);
            method.call();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
