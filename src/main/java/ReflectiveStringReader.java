/**
 * Reads length-prefixed strings from a ByteBuffer through a shared AssetLoader that setSource must
 * install before any read. Each of the three readers takes a size from getSmartOffset4, caps it at
 * maxlen, has source.decode copy that many bytes from the current position, advances position by
 * the decode result, and turns the bytes into a CP-1252 string. The readers differ only in the
 * constants they pass along. The constructor always throws an Error, so only the static members
 * are used.
 */
public class ReflectiveStringReader {

    public static AssetLoader source;

    ReflectiveStringReader() throws Throwable {
	try {
	    throw new Error();
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "gm.<init>(" + ')');
	}
    }

    public static void setSource(AssetLoader source) {
	ReflectiveStringReader.source = source;
    }

    // Reads a length-prefixed encoded string, capped at maxlen bytes
    public static String readCappedString(ByteBuffer buffer, int maxlen) {
	try {
	    int size = buffer.getSmartOffset4(733636262);
	    // Example: a prefix of 300 with maxlen 80 decodes 80 bytes, while a prefix of 20 is used
	    // as is.
	    if (size > maxlen) {
		size = maxlen;
	    }

	    byte[] bytes = new byte[size];
	    buffer.position += source
		    .decode(buffer.data,
			    -1721627141 * buffer.position, bytes, 0,
			    size,
			    -1781971338)
		    * -1067256525;
	    return StringDecoder.decodeCp1252(bytes, 0, size,
		    (byte) 29);
	} catch (Exception e) {
	    // Any Exception, such as a null source or a negative size failing the array allocation,
	    // returns this fixed string instead of propagating.
	    return "Cabbage";
	}
    }

    public static String readCappedStringAlt(ByteBuffer buffer, int maxlen) {
	try {
	    int size = buffer.getSmartOffset4(733636262);
	    if (size > maxlen) {
		size = maxlen;
	    }

	    byte[] bytes = new byte[size];
	    buffer.position += source.decode(buffer.data,
		    -1721627141 * buffer.position, bytes, 0, size,
		    -1761040180) * -1067256525;
	    return StringDecoder.decodeCp1252(bytes, 0, size,
		    (byte) 39);
	} catch (Exception e) {
	    return "Cabbage";
	}
    }

    public static String readCappedStringSigned(ByteBuffer buffer, int maxlen) {
	try {
	    int size = buffer.getSmartOffset4(733636262);
	    if (size > maxlen) {
		size = maxlen;
	    }

	    byte[] bytes = new byte[size];
	    buffer.position += source
		    .decode(buffer.data,
			    -1721627141 * buffer.position, bytes, 0,
			    size,
			    -1745522450)
		    * -1067256525;
	    return StringDecoder.decodeCp1252(bytes, 0, size,
		    (byte) -23);
	} catch (Exception e) {
	    return "Cabbage";
	}
    }
}
