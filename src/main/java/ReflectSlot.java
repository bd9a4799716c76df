import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Holds reflection targets and their data, with no behaviour beyond HashEntry.
 */
public class ReflectSlot extends HashEntry {

	public byte[][][] blocks;
	public int[] offsets;
	public int[] indices;
	public int[] indexes;
	public int typeCode;
	public Method[] methods;
	public int count;
	public Field[] fields;
	public static final int SIZE = 4;

	/** Checks read from the server (PacketHandler) that wait for their reply, oldest first. */
	static NodeList queue = new NodeList();

	/**
	 * The class named by a reflection check: the primitive types by their keyword, any other
	 * name through Class.forName.
	 */
	static Class loadClass(String name, byte guard) throws ClassNotFoundException {
		if (name.equals("void")) return Void.TYPE;
		if (name.equals("byte")) return Byte.TYPE;
		if (name.equals("int")) return Integer.TYPE;
		if (name.equals("short")) return Short.TYPE;
		if (name.equals("long")) return Long.TYPE;
		if (name.equals("boolean")) return Boolean.TYPE;
		if (name.equals("float")) return Float.TYPE;
		if (name.equals("double")) return Double.TYPE;
		if (name.equals("char")) return Character.TYPE;
		return Class.forName(name);
	}
}
