package stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Part of a plain stand-in for the game's server, for local runs and tests: builds the payload of
 * one packet for the client, with the byte orders and byte transforms that the client's readers
 * undo. Each writer names the client reader it feeds (ByteBuffer's method names):
 * - byteNeg: getUnsignedByteNeg / getByteNeg (reads 0 - b)
 * - byteSub: getUnsignedByteOffsetNeg / getByteOffsetNeg (reads 128 - b)
 * - shortLE: getShortLE (low byte first)
 * - intLE: getIntLE (low byte first)
 * - intMixed2: getIntMixed2 (bytes v>>16, v>>24, v, v>>8)
 * - intMixed3: getIntMixed3 (bytes v>>8, v, v>>24, v>>16)
 * - shortAddLow: getShortLEOffset (high byte, then low byte + 128)
 * Bit access (startBits/bits/endBits) matches CipherStream.readBits: most significant first.
 */
final class PacketWriter {

	static final Charset CP1252 = Charset.forName("windows-1252");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] bitBytes;
	private int bitPosition;

	PacketWriter b(int v) {
		out.write(v);
		return this;
	}

	PacketWriter byteNeg(int v) {
		out.write(-v);
		return this;
	}

	PacketWriter byteSub(int v) {
		out.write(128 - v);
		return this;
	}

	PacketWriter s(int v) {
		out.write(v >> 8);
		out.write(v);
		return this;
	}

	PacketWriter shortLE(int v) {
		out.write(v);
		out.write(v >> 8);
		return this;
	}

	PacketWriter shortAddLow(int v) {
		out.write(v >> 8);
		out.write(v + 128);
		return this;
	}

	PacketWriter m(int v) {
		out.write(v >> 16);
		out.write(v >> 8);
		out.write(v);
		return this;
	}

	PacketWriter i(int v) {
		out.write(v >> 24);
		out.write(v >> 16);
		out.write(v >> 8);
		out.write(v);
		return this;
	}

	PacketWriter intLE(int v) {
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
		return this;
	}

	PacketWriter intMixed2(int v) {
		out.write(v >> 16);
		out.write(v >> 24);
		out.write(v);
		out.write(v >> 8);
		return this;
	}

	PacketWriter intMixed3(int v) {
		out.write(v >> 8);
		out.write(v);
		out.write(v >> 24);
		out.write(v >> 16);
		return this;
	}

	/** A string as getCString reads it: CP1252 bytes, then 0. */
	PacketWriter str(String text) {
		out.writeBytes(text.getBytes(CP1252));
		out.write(0);
		return this;
	}

	PacketWriter bytes(byte[] data) {
		out.writeBytes(data);
		return this;
	}

	int size() {
		return out.size() + (bitBytes == null ? 0 : (bitPosition + 7) / 8);
	}

	PacketWriter startBits() {
		bitBytes = new byte[64];
		bitPosition = 0;
		return this;
	}

	/** count bits of value (1..32), most significant first. */
	PacketWriter bits(int count, int value) {
		for (int n = count - 1; n >= 0; n--) {
			int index = bitPosition >> 3;
			if (index >= bitBytes.length)
				bitBytes = java.util.Arrays.copyOf(bitBytes, bitBytes.length * 2);
			if (((value >>> n) & 1) != 0)
				bitBytes[index] |= (byte) (0x80 >>> (bitPosition & 7));
			bitPosition++;
		}
		return this;
	}

	/** Leaves bit access: the bytes so far, the last one padded with zero bits. */
	PacketWriter endBits() {
		out.write(bitBytes, 0, (bitPosition + 7) / 8);
		bitBytes = null;
		return this;
	}

	byte[] toBytes() {
		if (bitBytes != null)
			throw new IllegalStateException("bit access still open");
		return out.toByteArray();
	}
}
