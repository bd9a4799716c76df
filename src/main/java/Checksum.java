/**
 * Converts between plain byte arrays and Checksum-backed buffer objects, and holds a CRC helper
 * and a stream factory. The toBufferObject variants move arrays longer than 136 bytes into a
 * ByteBufferStore. A failure in that move falls back to plain arrays from then on. The toBytes
 * variants reverse the conversion, either returning arrays directly or asking a Checksum for its
 * bytes through getData. Subclasses supply storage through the abstract unpack, transform, swap,
 * reset, write and buffer accessors.
 */
public abstract class Checksum {
    static final int CRC_POLYNOMIAL = -306674912;

    public static int bufferSize;

    /**
     * Once set by a failed transform, this stays true for the life of the class, so every later
     * call returns plain arrays.
     */
    static boolean transformFailed = false;

    abstract void unpack(byte[] data);

    abstract byte[] getData(int key);

    abstract void transform(byte[] data, byte flag);

    public static Object toBufferObject(byte[] data, boolean copy) {
        if (null == data) {
            return null;
        }

        // The threshold is 17 * 8 = 136, so a 137-byte array is wrapped and a 136-byte array is
        // not.
        if (data.length > 17 * 8 && !transformFailed) {
            try {
                Checksum store = new ByteBufferStore();
                store.transform(data, (byte) 0);
                return store;
            } catch (Throwable e) {
                // Any Throwable, including errors, is caught here, so the caller still gets the
                // array path below instead of an exception.
                transformFailed = true;
            }
        }

        // With copy false the caller's own array is returned, so later writes to it show through
        // the result.
        return copy ? MapData.copyArray(data, -1067256525) : data;
    }

    /**
     * Behaves identically to toBufferObject, including the shared failure flag.
     */
    public static Object toBufferObjectAlt(byte[] data, boolean copy) {
        if (null == data) {
            return null;
        }

        if (data.length > 17 * 8 && !transformFailed) {
            try {
                Checksum store = new ByteBufferStore();
                store.transform(data, (byte) 0);
                return store;
            } catch (Throwable e) {
                transformFailed = true;
            }
        }

        return copy ? MapData.copyArray(data, -1067256525) : data;
    }

    /**
     * Behaves identically to toBufferObject as well.
     */
    public static Object toBufferObjectOther(byte[] data, boolean copy) {
        if (null == data) return null;
        if (data.length > 17 * 8 && !transformFailed) {
            try {
                Checksum store = new ByteBufferStore();
                store.transform(data, (byte) 0);
                return store;
            } catch (Throwable e) {
                transformFailed = true;
            }
        }
        return copy ? MapData.copyArray(data, -1067256525) : data;
    }

    abstract void swap(byte[] data);

    abstract void reset(byte[] data);

    /**
     * Accepts exactly the two shapes the toBufferObject methods can return: a raw array, or a
     * Checksum whose bytes come from getData.
     */
    public static byte[] toBytes(Object value, boolean copy) {
        if (null == value) {
            return null;
        }

        if (value instanceof byte[]) {
            byte[] data = (byte[]) value;
            return copy ? MapData.copyArray(data, -1067256525) : data;
        }

        if (value instanceof Checksum) {
            return ((Checksum) value).getData(-805754622);
        }

        // Any other type is rejected rather than converted.
        throw new IllegalArgumentException();
    }

    /**
     * Makes a full-length copy, and a null array fails on data.length.
     */
    static byte[] copyOf(byte[] data) {
        int length = data.length;
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        return copy;
    }

    abstract byte[] getBuffer();

    Checksum() {
    }

    public static byte[] toBytesCopy(Object value, boolean copy) {
        if (null == value) {
            return null;
        }

        if (value instanceof byte[]) {
            byte[] data = (byte[]) value;
            return copy ? MapData.copyArray(data, -1067256525) : data;
        }

        if (value instanceof Checksum) {
            return ((Checksum) value).getData(-805754622);
        }

        throw new IllegalArgumentException();
    }

    abstract void write(byte[] data);

    public static byte[] toBytesAlt(Object value, boolean copy) {
        if (null == value) {
            return null;
        }

        if (value instanceof byte[]) {
            byte[] data = (byte[]) value;
            return copy ? MapData.copyArray(data, -1067256525) : data;
        }

        if (value instanceof Checksum) {
            return ((Checksum) value).getData(-805754622);
        }

        throw new IllegalArgumentException();
    }

    /**
     * The flag is not used, and the CRC always starts at offset 0 and covers length bytes.
     */
    public static int checksum(byte[] data, int length, byte flag) {
        return Crc32.crc32(data, 0, length, -27783598);
    }

    /**
     * A null array yields null only with the expected key. Otherwise the stream is built from
     * shared static tables, and the projectile caches are cleared before it is returned.
     */
    static MaskedRasterizer newStream(byte[] data, int key) {
        if (data == null) {
            // an unexpected key on missing data is treated as an invalid state
            if (key != 16776960) {
                throw new IllegalStateException();
            }
            return null;
        }
        MaskedRasterizer stream = new MaskedRasterizer(data, Settings.offsetsX, Settings.offsetsY, MouseWheel.buffer, Settings.frameHeights, Settings.palette, Registry.buffers);
        Projectile.clearCaches((byte) 0xf);
        return stream;
    }
}
