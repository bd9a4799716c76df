/**
 * Reads bit fields out of a packed int; in every expression + binds tighter than >> and >> tighter
 * than &, so 1 + 10 is the whole shift.
 */
public class PackedFlags {
	static Request defaultSink;
	public static final int FLAG_VALUE = 167;

	public static int levelIndex(int value) {
		// Same as (value >> 11) & 63: six bits from bit 11, so 0x1800 yields 3.
		return value >> 1 + 10 & 63;
	}

	public static boolean flagBitAt(int value, int bit) {
		// Tests bit bit + 1, so bit 0 checks bit 1 of value.
		return (value >> 1 + bit & 1) != 0;
	}

	public static int levelIndexAlt(int value) {
		return value >> 1 + 10 & 63;
	}

	public static boolean isFlagBit30(int value) {
		return 0 != (value >> 29 + 1 & 1);
	}

	public static int levelIndexB(int value) {
		return value >> 1 + 10 & 63;
	}

	public static int kindBits(int value) {
		// Three bits starting at bit 17.
		return value >> 1 + 16 & 7;
	}

	public static int kindBitsAlt(int value) {
		return value >> 1 + 16 & 7;
	}

	public static boolean highBit(int value) {
		// A shift of 31 isolates the sign bit, so this is true exactly for negative values.
		return (value >> 30 + 1 & 1) != 0;
	}

	public static int kindBitsB(int value) {
		return value >> 1 + 16 & 7;
	}

	public static boolean highBitAlt(int value) {
		return (value >> 30 + 1 & 1) != 0;
	}

	public static boolean highBitB(int value) {
		return (value >> 30 + 1 & 1) != 0;
	}

	PackedFlags() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"fm.<init>(" + ')');
		}
	}

	public static boolean highBitC(int value) {
		return (value >> 30 + 1 & 1) != 0;
	}
}
