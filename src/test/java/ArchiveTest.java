import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An archive index and its groups (stored, bzip2, gzip, XTEA-keyed) handed to a Request the
 * way RequestDispatcher.complete hands them (receiveFull), then read back by id and by name
 * through Archive, Decompressor, Unpacker, ByteCopier and ByteBuffer's XTEA.
 */
public class ArchiveTest {

	static final int[] KEYS = { 0x12345678, 0x9abcdef0, 0x0badf00d, 0x7fffffff };
	static final byte[] A = ascii("file a: first and second chunk");
	static final byte[] B = ascii("file b");
	static final byte[] BZ_TEXT = ascii("bzip2 group: aaaaaaaaaaaa, bzip2 group!");
	/** bzip2 -1 of BZ_TEXT, without its "BZh1" header, as the cache stores it. */
	static final byte[] BZ = bytes(0x31, 0x41, 0x59, 0x26, 0x53, 0x59, 0x1c, 0x31, 0xf2, 0xb1, 0x00, 0x00,
			0x07, 0xd9, 0x80, 0x00, 0x40, 0x60, 0x04, 0x10, 0x10, 0x30, 0xa0, 0xd2,
			0x10, 0x20, 0x00, 0x31, 0x4c, 0x00, 0x00, 0x94, 0x43, 0x6a, 0x03, 0x22,
			0x50, 0x8e, 0xc3, 0xb4, 0x32, 0x32, 0xe5, 0x12, 0x54, 0x8f, 0x25, 0x14,
			0x7c, 0x5d, 0xc9, 0x14, 0xe1, 0x42, 0x40, 0x70, 0xc7, 0xca, 0xc4);
	static final byte[] GZ_TEXT = ascii("gzip group gzip group gzip group");
	static byte[] keyedText;
	static byte[][] groups = new byte[4][];
	static Request archive;

	@BeforeClass
	public static void receiveIndexAndGroups() throws IOException {
		// group 0: two files in two chunks (a = 3 + rest, b = 2 + rest), table, chunk count
		ByteArrayOutputStream g0 = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(g0);
		out.write(A, 0, 3);
		out.write(B, 0, 2);
		out.write(A, 3, A.length - 3);
		out.write(B, 2, B.length - 2);
		// Sizes are delta-coded within each chunk. Chunk 0 has 3 for a, then 3 + (2 - 3) = 2 for
		// b, and the running value restarts at 0 in chunk 1.
		out.writeInt(3);
		out.writeInt(2 - 3);
		out.writeInt(A.length - 3);
		out.writeInt((B.length - 2) - (A.length - 3));
		// The chunk count is the group's last byte, after the size table.
		out.writeByte(2);
		groups[0] = container(0, g0.toByteArray(), 0);
		// Unlike stored containers, compressed ones carry the unpacked size the decompressor sizes
		// its output by.
		groups[1] = container(1, BZ, BZ_TEXT.length);
		groups[2] = container(2, gzip(GZ_TEXT), GZ_TEXT.length);
		// XTEA covers whole 8-byte blocks from byte 5 to the end of what is stored, which is the
		// container plus the 2-byte revision: the text is sized so that no block reaches into it
		String text = "keyed map group";
		while (true) {
			keyedText = ascii(text);
			groups[3] = container(2, gzip(keyedText), keyedText.length);
			// At most 5 bytes are left after the last whole block, so even with the 2 revision
			// bytes added no further block forms. A remainder of 6 would form one that reaches
			// into the revision.
			if ((groups[3].length - 5) % 8 < 6)
				break;
			text += ".";
		}
		// Enciphered only after sizing, since the size loop above needs the plain container.
		encipher(groups[3], KEYS);

		archive = new Request(null, null, 4, true, false, true);
		archive.receiveFull(4, index(), true, true);
		for (int g = 0; g < groups.length; g++)
			archive.receiveFull(g, stored(groups[g]), false, true);
	}

	@Test
	public void groupsUnpackToTheirFilesByIdAndName() {
		assertArrayEquals(A, archive.getFile(0, 0, (byte) 0));
		// "Raw" and "B" match the hashes of "raw" and "b", so name lookups do not depend on case.
		assertArrayEquals(B, archive.getFileByNames("Raw", "B", 0));
		assertEquals(1, archive.getGroupId("bzip", (byte) 0));
		assertArrayEquals(BZ_TEXT, archive.getFile(1, 0, (byte) 0));
		assertArrayEquals(GZ_TEXT, archive.getFileByNames("gzip", "", 0));
		assertArrayEquals(keyedText, archive.getFileData(3, 0, KEYS, 1988351475));
	}

	@Test
	public void wrongKeyTruncatedContainerAndBadStreamsAreRejected() {
		int[] wrong = KEYS.clone();
		// Flipping a single key bit must be enough to make the group fail to open.
		wrong[3] ^= 1;
		try {
			archive.getFileData(3, 0, wrong, 1988351475);
			fail("group opened with a wrong key");
		} catch (RuntimeException expected) {
		}
		// still opens with the right key after the failure
		assertArrayEquals(keyedText, archive.getFileData(3, 0, KEYS, 1988351475));

		// Dropping 4 bytes leaves less data than the header's packed size claims.
		byte[] truncated = java.util.Arrays.copyOf(groups[0], groups[0].length - 4);
		assertRejected(truncated);
		byte[] badBzip = groups[1].clone();
		// Compressed containers have a 9-byte header (type, packed size, unpacked size), so byte 9
		// is the first byte of the stream.
		badBzip[9] ^= 0x40; // block magic
		assertRejected(badBzip);
		byte[] badGzip = groups[2].clone();
		badGzip[9] = 0; // gzip magic
		assertRejected(badGzip);

		Request other = new Request(null, null, 5, true, false, true);
		byte[] index = index();
		// The index is a stored container with a 5-byte header, so byte 5 is its format byte.
		index[5] = 4; // index format 4 is not one the client reads
		try {
			other.receiveFull(5, index, true, true);
			fail("index of an unknown format accepted");
		} catch (RuntimeException expected) {
		}
	}

	static void assertRejected(byte[] container) {
		try {
			Decompressor.decompress(container, (byte) 0);
			fail("bad container unpacked");
		} catch (RuntimeException expected) {
		}
	}

	/** Archive index, format 6 with names: groups 0..3, one or two files each. */
	static byte[] index() {
		try {
			String[] names = { "raw", "bzip", "gzip", "keyed" };
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(6);
			out.writeInt(1);
			out.writeByte(1);
			out.writeShort(groups.length);
			// Group ids are delta-coded: 0, +1, +1, +1 gives groups 0 to 3.
			for (int g = 0; g < groups.length; g++)
				out.writeShort(g == 0 ? 0 : 1);
			for (String name : names)
				out.writeInt(name.hashCode());
			// The CRC covers the container alone, not the 2 revision bytes that stored() appends.
			for (byte[] group : groups)
				out.writeInt(crc(group));
			for (int g = 0; g < groups.length; g++)
				out.writeInt(1);
			for (int g = 0; g < groups.length; g++)
				out.writeShort(g == 0 ? 2 : 1);
			for (int g = 0; g < groups.length; g++) {
				// File ids are delta-coded too: group 0 has files 0 and 0 + 1.
				out.writeShort(0);
				if (g == 0)
					out.writeShort(1);
			}
			for (int g = 0; g < groups.length; g++) {
				out.writeInt(g == 0 ? "a".hashCode() : 0);
				if (g == 0)
					out.writeInt("b".hashCode());
			}
			return container(0, bytes.toByteArray(), 0);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static byte[] container(int compression, byte[] data, int unpackedSize) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(compression);
		out.writeInt(data.length);
		// Stored containers have no unpacked size field, so their header is 5 bytes where a
		// compressed one's is 9.
		if (compression != 0)
			out.writeInt(unpackedSize);
		out.write(data);
		return bytes.toByteArray();
	}

	/** A group as the dispatcher hands it over: the container and two free bytes for the revision. */
	static byte[] stored(byte[] container) {
		return java.util.Arrays.copyOf(container, container.length + 2);
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(data);
		}
		return bytes.toByteArray();
	}

	/** Standard XTEA encryption of the whole 8-byte blocks from byte 5 (test data, as a server keys a group). */
	static void encipher(byte[] data, int[] key) {
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data);
		// Only whole blocks are enciphered; trailing bytes past the last one stay plain.
		for (int at = 5; at + 8 <= data.length; at += 8) {
			int v0 = buffer.getInt(at);
			int v1 = buffer.getInt(at + 4);
			int sum = 0;
			for (int round = 0; round < 32; round++) {
				v0 += ((v1 << 4 ^ v1 >>> 5) + v1) ^ (sum + key[sum & 3]);
				sum += 0x9e3779b9;
				v1 += ((v0 << 4 ^ v0 >>> 5) + v0) ^ (sum + key[sum >>> 11 & 3]);
			}
			buffer.putInt(at, v0);
			buffer.putInt(at + 4, v1);
		}
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		// The cast keeps the low 32 bits of the unsigned CRC.
		return (int) crc.getValue();
	}

	static byte[] ascii(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	static byte[] bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			data[i] = (byte) values[i];
		return data;
	}
}
