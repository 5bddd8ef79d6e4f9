/*
 * Defines the byte codes and the binary encoding used to pass method calls and their values over a
 * stream. Every value is written as a one-byte type code followed by its data through
 * DataOutputStream. The readObject overloads read it back from DataInputStream and dispatch on
 * that code. Primitives, strings, class names and arrays travel by value. Any other object is
 * replaced on write by an integer handle from an ObjectRepository and read back as an Integer, or
 * as an int[] inside arrays, never as the object itself; getMethodHash gives a method an int key
 * built from its name and parameter types.
 */
package melnodor.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class MelnodorProtocol {
	// commands
	public static final int MELNODOR_SERVER_PORT = 5001;
	public static final byte INVOKE_METHOD = 1;
	public static final byte DISCONNECT = -1;
	/**
	 * METHOD_NAME and METHOD_HASH reuse the values 0 and 1, the same as OK and INVOKE_METHOD, so a
	 * byte is told apart by where it sits in the stream, not by its value alone.
	 */
	public static final byte METHOD_NAME = 0;
	public static final byte METHOD_HASH = 1;

	// data types
	public static final byte CHARACTER = 0;
	public static final byte SHORT = 1;
	public static final byte BOOLEAN = 2;
	public static final byte INTEGER = 3;
	public static final byte LONG = 4;
	public static final byte FLOAT = 5;
	public static final byte DOUBLE = 6;
	public static final byte VOID = 7;
	public static final byte STRING = 8;
	public static final byte OBJECT = 9;
	public static final byte PRINT_STREAM = 10;
	public static final byte NULL = 11;
	public static final byte ARRAY = 12;
	public static final byte CLASS = 13;
	public static final byte BYTE = 14;

	/**
	 * Codes CHARACTER through PRINT_STREAM equal the index of their class here, which
	 * getClassIndex and readArray rely on; BYTE has no entry and is special-cased wherever a code
	 * is mapped to a class.
	 */
	public static final Class classes[] = {
		Character.TYPE, Short.TYPE, Boolean.TYPE, Integer.TYPE, Long.TYPE,
			Float.TYPE, Double.TYPE, Void.TYPE, 
			String.class, Object.class, PrintStream.class, Class.class
	};

	// result
	public static final byte OK = 0;
	public static final byte INVALID_REQUEST = 1;
	public static final byte OBJECT_NOT_FOUND = 2;
	public static final byte METHOD_NOT_FOUND = 3;
	public static final byte EXCEPTION = 4;

	/**
	 * Maps a class to its wire code. The loop covers indices 0 to STRING, so Integer.TYPE gives 3,
	 * but the wrapper Integer.class matches nothing and falls through to OBJECT. Byte, array and
	 * Class types need explicit checks because their codes have no matching slot in classes, and
	 * PrintStream, Object and every other reference type give OBJECT.
	 */
	public static byte getClassIndex(Class c) {
		// primitives and String
		for (byte i = 0; i <= STRING; i++)
			if (c == classes[i])
				return i;
		if (c == Byte.TYPE)
			return BYTE;
		if (c.isArray())
			return ARRAY;
		if (c == Class.class)
			return CLASS;

		// Object, PrintStream and everything else
		return OBJECT;
	}

	/**
	 * The key depends only on the method name and the names of its parameter types, not on the
	 * declaring class or return type.
	 */
	public static int getMethodHash(Method m) {
		int res = 0;
		Class[] params = m.getParameterTypes();

		// Addition ignores order, so parameters (int, String) and (String, int) sum to the same
		// value; overflow wraps silently.
		for (int i = 0; i < params.length; i++)
			res = res + params[i].getName().hashCode();
		// XOR mixes in the name; a method with no parameters hashes to its name's hashCode alone.
		res = m.getName().hashCode() ^ res;
		return res;
	}

	/**
	 * True for the codes readPrimitive decodes as a fixed-size raw value; VOID reads nothing, and
	 * BYTE, code 14, is included though it has no slot in classes.
	 */
	public static boolean isPrimitive(int clazz) {
		switch (clazz) {
		case CHARACTER:
		case SHORT:
		case BOOLEAN:
		case INTEGER:
		case LONG:
		case FLOAT:
		case DOUBLE:
		case VOID:
		case BYTE:
			return true;
		case STRING:
		case PRINT_STREAM:
		case ARRAY:
		case CLASS:
		case OBJECT:
		default:
			return false;
		}
	}

	/**
	 * Class.isPrimitive is also true for Void.TYPE, so a void component or declared type takes the
	 * primitive path.
	 */
	public static boolean isPrimitive(Class clazz) {
		return clazz.isPrimitive();
	}

	/**
	 * Reads the body that follows an ARRAY code: an element code, an int length, then the elements
	 * in the layout writeArray produces.
	 */
	private static Object readArray(DataInputStream in) throws IOException {
		Object res = null;
		int elementType = in.read();
		int len = in.readInt();

		// Byte has no slot in classes, so its code is mapped to Byte.TYPE here.
		Class type = (elementType == BYTE) ? Byte.TYPE : classes[elementType];
		// Primitive elements carry no type byte; each value is read raw, boxed by readPrimitive
		// and unboxed by Array.set into an array of the primitive type.
		if (isPrimitive(type)) {
			res = Array.newInstance(type, len);
			for (int i = 0; i < len; i++)
				Array.set(res, i, readPrimitive(in, elementType));
		} else if (elementType == STRING) {
			String[] ln = new String[len];
			for (int i = 0; i < len; i++) {
				// Each string element carries its own code, so an element written as NULL comes
				// back as null.
				ln[i] = (String) readObject(in);
			}
			res = ln;
		} else if(elementType == OBJECT) {
			// objects are transferred as integer handles, each after its type byte
			res = new int[len];
			for (int i = 0; i < len; i++) {
				// Discards the per-element OBJECT code written by writeObject before reading the
				// int handle.
				in.read();
				Array.set(res, i, readPrimitive(in, INTEGER));
			}
		} else if (elementType == ARRAY) {
			throw new UnsupportedOperationException(
				"N dimentional ARRAY not implemented");
		}
		return res;
	}

	/**
	 * Reads the code, then decodes the value after it; with no output stream given, a PRINT_STREAM
	 * code gets null as its target.
	 */
	public static Object readObject(DataInputStream in) throws IOException {
		return readObject(in, in.read(), null);
	}

	/**
	 * Decodes one value whose code has already been read. Checks run in order: NULL, the primitive
	 * codes (VOID yields null without reading), STRING, CLASS, ARRAY, OBJECT handle and
	 * PRINT_STREAM; any other code throws IOException.
	 */
	public static Object readObject(DataInputStream in, int type, 
		OutputStream out) throws IOException {
		if (type == NULL) return null;
		if (isPrimitive(type)) return readPrimitive(in, type);
		if (type == STRING) return in.readUTF();
		if (type == CLASS) {
			try {
				// The class is loaded by name; any failure becomes an IOException carrying only
				// the original message.
				String cn = in.readUTF();
				return Class.forName(cn);
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
		if (type == ARRAY) return readArray(in);
		// Object references arrive as int handles and are returned boxed; this method does not
		// resolve them.
		if (type == OBJECT) return new Integer(in.readInt());
		// No data follows a PRINT_STREAM code; the new stream is built around out.
		if (type == PRINT_STREAM) return
			new PrintStream(new LengthBasedOutputStream(out));
		throw new IOException("corrupted stream");
	}

        /**
         * Fills the caller's instance instead of creating one. After an OBJECT code, obj.read
         * consumes the fields and the same obj is returned; a NULL code returns null and leaves
         * obj untouched.
         */
        public static Streamable readObject(DataInputStream in, Streamable obj)
		throws IOException {
		int type = in.read();
		if (type == NULL) return null;
		if (type == OBJECT){ 
			obj.read(in); 
			return obj;
		}
		throw new IOException("wrong type in stream:" + type +
			" when expecting OBJECT");
	}
        
        /**
         * Expects ARRAY, then element code OBJECT and an int count, then reads each element with
         * the Streamable overload into the instance already at that index.
         */
        public static StreamableArray readObject(DataInputStream in, 
		StreamableArray obj) throws IOException {
		int type = in.read();
		if (type == NULL) return null;
		if (type == ARRAY) {
			int elementType = in.read();
			if (elementType != OBJECT)
				throw new IOException("wrong type in stream:" + 
					type + "," + elementType + 
					" when expecting ARRAY OBJECT");
			// type is reused to hold the element count from here on.
			type = in.readInt();
			obj.setLength(type);
			// Each element has its own OBJECT or NULL code. An OBJECT entry calls read on
			// obj.get(i), so that slot must hold an instance after setLength; a NULL entry stores
			// null.
			for (int i = 0; i < type; i++)
				obj.set(i, readObject(in, (Streamable) obj.get(i)));
			return obj;
		}
		throw new IOException("wrong type in stream:" + type +
			" when expecting ARRAY OBJECT");	
	}

       
	/**
	 * Reads a raw value with no leading code and boxes it. Sizes follow DataInput: 2 bytes for
	 * CHARACTER and SHORT, 1 for BOOLEAN and BYTE, 4 for INTEGER and FLOAT, 8 for LONG and DOUBLE;
	 * VOID consumes nothing.
	 */
	private static Object readPrimitive(DataInputStream in, int clazz)
		throws IOException {
		switch (clazz) {
		case CHARACTER:
			return new Character(in.readChar());
		case SHORT:
			return new Short(in.readShort());
		case BOOLEAN:
			return new Boolean(in.readBoolean());
		case INTEGER:
			return new Integer(in.readInt());
		case LONG:
			return new Long(in.readLong());
		case FLOAT:
			return new Float(in.readFloat());
		case DOUBLE:
			return new Double(in.readDouble());
		case VOID:
			return null;
		case STRING:
			return in.readUTF();
		case BYTE:
			return new Byte(in.readByte());
		default:
			throw new IOException("object class is unknown:" + clazz);
		}
	}

	/**
	 * Writes the header from writeClass, an int length, then the elements; the component type, not
	 * each element's runtime class, picks the encoding.
	 */
	private static void writeArray(DataOutputStream out, Object c,
		ObjectRepository ep) throws IOException {
		writeClass(out, c);
		Class cType = c.getClass().getComponentType();
		int elementType = getClassIndex(cType);
		boolean primitive = isPrimitive(cType);
		int len = Array.getLength(c);
		out.writeInt(len);

		// Primitive elements are written without a type byte because the header already gives the
		// element code.
		if (primitive) {
			for (int i = 0; i < len; i++) {
				writePrimitive(out, cType, Array.get(c, i), false);
			}
		} else if (elementType == STRING || elementType == OBJECT) { 
			// arrays contain objects or strings
			for (int i = 0; i < len; i++) 
				writeObject(out, Array.get(c, i), cType, ep);
		} else {
			// Nested arrays reach here: an int[][] has component int[], whose code is ARRAY, after
			// writeClass has already emitted its header.
			throw new IllegalArgumentException("could not write object of class:" +
				c.getClass().getName());
		}
	}

	/**
	 * Writes one ARRAY code per dimension followed by the innermost element code, so String[][]
	 * becomes ARRAY, ARRAY, STRING; a non-array value gets its single code.
	 */
	private static void writeClass(DataOutputStream out, Object c)
		throws IOException {
		Class cType = c.getClass();
		int classIndex = getClassIndex(cType);
		if (cType.isArray()) {
			out.write(ARRAY);
			Class cType2 = cType.getComponentType();
			while (cType2.isArray()) {
				out.write(ARRAY);
				cType2 = cType2.getComponentType();
			}
			out.write(getClassIndex(cType2));
		} else {
		 	out.write(classIndex);
		} 
	}


	/**
	 * Chooses the encoding from the declared type, not from c's class. A null value writes only
	 * NULL, and strings and classes go as UTF text. Arrays go through writeArray, and anything
	 * else is registered in ep and sent as OBJECT plus the returned handle.
	 */
	public static void writeObject(DataOutputStream out, Object c, Class type,
		ObjectRepository ep) throws IOException {
                if (c == null) {
			out.write(NULL);
		} else if (isPrimitive(type)) {
			// c must be the wrapper matching type: Integer.TYPE with Integer 5 writes 3 then 00 00
			// 00 05. A declared type of Integer.class is not primitive and takes the handle path
			// instead.
			writePrimitive(out, type, c, true);
		} else if (getClassIndex(type) == STRING) {
			out.write(STRING); 
			out.writeUTF((String) c);
		} else if (type == Class.class) {
			out.write(CLASS);
			out.writeUTF(((Class) c).getName());
		} else if (type.isArray()) {
			writeArray(out, c, ep);
		} else {
			// write object as a handle from the repository
			int h = ep.addRemoteObject(c);
			out.write(OBJECT);
			out.writeInt(h);
		}
	}

	/**
	 * writeTypeByte is false inside arrays, where the element code was already sent once. The
	 * casts throw ClassCastException if arg is not the wrapper for type, and VOID writes only its
	 * code.
	 */
	private static void writePrimitive(DataOutputStream out, Class type, 
		Object arg, boolean writeTypeByte)
		throws IOException {
		byte clazz = getClassIndex(type);
		if (writeTypeByte) out.write(clazz);
		switch (clazz) {
		case CHARACTER:
			out.writeChar(((Character) arg).charValue());
			break;
		case SHORT:
			out.writeShort(((Short) arg).shortValue());
			break;
		case BOOLEAN:
			out.writeBoolean(((Boolean) arg).booleanValue());
			break;
		case INTEGER:
			out.writeInt(((Integer) arg).intValue());
			break;
		case LONG:
			out.writeLong(((Long) arg).longValue());
			break;
		case FLOAT:
			out.writeFloat(((Float) arg).floatValue());
			break;
		case DOUBLE:
			out.writeDouble(((Double) arg).doubleValue());
			break;
		case BYTE:
			out.writeByte(((Byte) arg).byteValue());
			break;
		case VOID:
			break;
		default:
			throw new IOException("object class is unknown:" + clazz);
		}
	}

}
