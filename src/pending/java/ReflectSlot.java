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
}
