/**
 * Bit reader over one vorbis packet or header, least significant bit of each byte first, as the
 * vorbis format packs its fields. It also holds the codebooks of the setup header, which the
 * codebook, residue and mapping decoders read from here.
 */
public class BitReader {
	/**
	 * The byte is sign-extended on shifts, but every read masks off only the bits it wants, so
	 * negative bytes read correctly.
	 */
	static byte[] data;
	// byte index into data and the next bit within that byte (0..7)
	static int position;
	static int bitPosition;
	static Codebook[] codebooks;

	static void setData(byte[] bytes, int offset) {
		data = bytes;
		position = offset;
		bitPosition = 0;
	}

	static int readBit() {
		int bit = data[position] >> bitPosition & 1;
		// Bits are taken from the low end of each byte upward; after bit 7 the read moves to the
		// next byte.
		if (++bitPosition > 7) {
			bitPosition = 0;
			++position;
		}
		return bit;
	}

	/**
	 * Reads count bits (0..32) as an unsigned value; the first bit read is the lowest.
	 */
	static int readBits(int count) {
		int value = 0;
		int shift = 0;
		// The loop takes the rest of the current byte while the field reaches past it. For
		// example, at bitPosition 5 with count 6, it takes 3 bits here and then 3 low bits of the
		// next byte, shifted left by 3.
		while (count >= 8 - bitPosition) {
			int n = 8 - bitPosition;
			value |= (data[position] >> bitPosition & (1 << n) - 1) << shift;
			bitPosition = 0;
			++position;
			shift += n;
			count -= n;
		}
		if (count > 0) {
			value |= (data[position] >> bitPosition & (1 << count) - 1) << shift;
			bitPosition += count;
		}
		return value;
	}

	/**
	 * The vorbis float32 layout: 21-bit mantissa, sign in bit 31, 10-bit exponent biased by 788
	 * (788 = 768 + 20, so the mantissa counts as an integer).
	 */
	static float float32Unpack(int bits) {
		int mantissa = bits & 0x1fffff;
		// The 10-bit exponent comes out as 0..1023 before the bias is taken off.
		int exponent = (bits & 0x7fe00000) >> 21;
		if ((bits & 0x80000000) != 0) {
			mantissa = -mantissa;
		}
		return (float) (mantissa * Math.pow(2.0D, (double) (exponent - 788)));
	}
}
