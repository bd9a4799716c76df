/**
 * Bit fields packed into 32-bit int cells.
 */
public class PackedBits {
    /** Masks with the lowest (index + 1) bits set. */
    static int[] bitMasks = new int[32];
    static {
        // j doubles each pass, so entry i holds 2^(i+1) - 1: entry 0 is 1 and entry 3 is 15. At i
        // = 31, j has overflowed to 0, so the entry is -1, all bits set.
        int j = 2;
        for (int i = 0; i < 32; i++) {
            bitMasks[i] = j - 1;
            j <<= 1;
        }
    }

    public static final int DEFAULT_WIDTH = 140;
    public static final int DEFAULT_CAPACITY = 227;
    public static int[] values = new int[2000];
    public static int[] bits = new int[2000];

    /**
     * Write a packed value; values outside the field's range are stored as 0.
     */
    public static void setPacked(int id, int value) {
        IntLocation location = ExceptionWrapper.getAnimation(id, (byte) -33);
        // The location fields are scaled by these constants before use, and the results index bits
        // and the mask table.
        int cell = location.baseX * 1686114633;
        int low = location.baseY * 831508559;
        int high = location.plane * -608647857;
        // The field covers bits low through high inclusive, so high - low selects a mask of high -
        // low + 1 ones. With low 4 and high 7 the mask is 15.
        int maskWidth = bitMasks[high - low];
        // Negative or too-wide values are stored as 0 instead of spilling into neighbouring
        // fields.
        if (value < 0 || value > maskWidth)
            value = 0;
        int mask = maskWidth << low;
        // Only the field's bits are cleared and rewritten; other fields in the cell are kept. With
        // low 4 and value 9, bits 4 to 7 become 1001.
        bits[cell] = bits[cell] & ~mask | value << low & mask;
    }

    /**
     * Read a packed value.
     */
    public static int getPacked(int id) {
        IntLocation location = ExceptionWrapper.getAnimation(id, (byte) -4);
        int cell = location.baseX * 1686114633;
        int low = location.baseY * 831508559;
        int high = location.plane * -608647857;
        int maskWidth = bitMasks[high - low];
        // Shifting then masking gives a non-negative result even when the cell's top bit is set,
        // as long as the field is narrower than 32 bits.
        return bits[cell] >> low & maskWidth;
    }

    PackedBits() {
        throw new Error();
    }

    /**
     * Write a packed value; values outside the field's range are stored as 0.
     */
    public static void setPackedAlt(int id, int value) {
        IntLocation location = ExceptionWrapper.getAnimation(id, (byte) 58);
        int cell = location.baseX * 1686114633;
        int low = location.baseY * 831508559;
        int high = location.plane * -608647857;
        int maskWidth = bitMasks[high - low];
        if (value < 0 || value > maskWidth)
            value = 0;
        int mask = maskWidth << low;
        bits[cell] = bits[cell] & ~mask | value << low & mask;
    }

    /**
     * Write a packed value; values outside the field's range are stored as 0.
     */
    public static void setPackedNarrow(int id, int value) {
        IntLocation location = ExceptionWrapper.getAnimation(id, (byte) -45);
        int cell = location.baseX * 1686114633;
        int low = location.baseY * 831508559;
        int high = location.plane * -608647857;
        int maskWidth = bitMasks[high - low];
        if (value < 0 || value > maskWidth)
            value = 0;
        int mask = maskWidth << low;
        bits[cell] = bits[cell] & ~mask | value << low & mask;
    }

}
