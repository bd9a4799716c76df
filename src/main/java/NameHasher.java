/**
 * The hash of group and file names in archive indexes (Archive's name look-ups): over the
 * CP1252 bytes of the (already lowercased) name, h = h * 31 + byte. The stand-in server's cache
 * builder uses the same hash.
 */
public class NameHasher {
	static int hash(CharSequence name, byte guard) {
		int length = name.length();
		int hash = 0;
		for (int index = 0; index < length; ++index) {
			// (hash << 5) - hash is hash * 31. Long names wrap around in int arithmetic, so a
			// negative hash is normal.
			hash = (hash << 5) - hash + Cp1252Codec.toCp1252ByteAlt(name.charAt(index));
		}
		return hash;
	}
}
