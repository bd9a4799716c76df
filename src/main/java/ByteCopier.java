/**
 * bzip2 decoder for cache containers of type 1. The container stores the bzip2 stream without its
 * 4-byte "BZh1" file header, so the data starts at the first block header and blocks hold at most
 * 100000 bytes; a stream that still carries the header is accepted too. Huffman tables, selectors,
 * move-to-front and byte counts live in one shared Bzip2State, so decoding is serialised on it.
 *
 * Bzip2State fields as used here: availableBits/bitCount = bit buffer and number of bits in it;
 * position = next input byte; writeIndex = next output byte; seenByte/groupUsed = used-byte map;
 * mtfList = used bytes in order; mtfBuffer = move-to-front list; blockOutput = selectors (table
 * per 50 symbols); blockBytes = selector MTF values; lengthTables/limitTables/baseTables/
 * codeLengths/minLengths = per table code lengths, limit, base, permutation and shortest length;
 * currentTable/groupIndex/repeatCount = table in use, symbol group and symbols left in it;
 * byteCounts/cumulativeCounts = symbol counts for the inverse BWT; blockLength = symbols in the
 * block; originalPointer = BWT origin; checksum = the block CRC; lastByte/runLength = RLE state.
 */
public final class ByteCopier {

	static final Bzip2State state = new Bzip2State();

	/**
	 * Inverse-BWT vector: low 8 bits hold the byte, the rest the next position.
	 */
	static int[] tt;

	/**
	 * Decodes inLen bytes of in, starting at inOffset, into out[0..outLen). Returns the number of
	 * bytes written.
	 */
	public static int decompress(byte[] out, int outLen, byte[] in, int inLen, int inOffset) {
		// The lock is needed because the decoder state and the tt vector are shared by all
		// callers.
		synchronized (state) {
			Bzip2State s = state;
			s.inputBuffer = in;
			s.position = inOffset;
			s.output = out;
			s.writeIndex = 0;
			s.availableBits = 0;
			s.bitCount = 0;
			int level = 1;
			// The header is optional. With it, the level digit sets the block size to level *
			// 100000; without it, level 1 is assumed.
			if (inLen >= 4 && in[inOffset] == 'B' && in[inOffset + 1] == 'Z' && in[inOffset + 2] == 'h') {
				level = in[inOffset + 3] - '0';
				s.position = inOffset + 4;
			}
			// tt only grows, so one array is reused across calls.
			if (tt == null || tt.length < level * 100000)
				tt = new int[level * 100000];
			while (true) {
				// The 48-bit block magic is read as two 24-bit halves, because getBits keeps its
				// bits in one int.
				int magic1 = getBits(s, 24);
				int magic2 = getBits(s, 24);
				if (magic1 == 0x177245 && magic2 == 0x385090)
					break; // end of stream (the combined CRC follows)
				if (magic1 != 0x314159 || magic2 != 0x265359)
					throw new RuntimeException("bzip2 block header");
				decodeBlock(s, outLen);
			}
			s.inputBuffer = null;
			s.output = null;
			return s.writeIndex;
		}
	}

	static int getBits(Bzip2State s, int n) {
		while (s.bitCount < n) {
			// Old bits shift out of the top of the int. Because n is at most 24, bitCount stays at
			// 31 or less and the wanted bits are never lost.
			s.availableBits = s.availableBits << 8 | s.inputBuffer[s.position++] & 0xff;
			s.bitCount += 8;
		}
		s.bitCount -= n;
		return s.availableBits >> s.bitCount & (1 << n) - 1;
	}

	static int getBit(Bzip2State s) {
		return getBits(s, 1);
	}

	static void decodeBlock(Bzip2State s, int outLen) {
		s.checksum = getBits(s, 16) << 16 | getBits(s, 16);
		if (getBit(s) != 0)
			throw new RuntimeException("bzip2 randomised block");
		s.originalPointer = getBits(s, 24);

		// Used-byte bitmap: 16 flags for ranges of 16, then 16 flags per used range.
		int usedCount = 0;
		for (int i = 0; i < 16; i++)
			s.groupUsed[i] = getBit(s) == 1;
		for (int i = 0; i < 256; i++)
			s.seenByte[i] = false;
		for (int i = 0; i < 16; i++) {
			if (s.groupUsed[i]) {
				for (int j = 0; j < 16; j++) {
					if (getBit(s) == 1)
						s.seenByte[i * 16 + j] = true;
				}
			}
		}
		for (int i = 0; i < 256; i++) {
			if (s.seenByte[i])
				s.mtfList[usedCount++] = (byte) i;
		}
		if (usedCount == 0)
			throw new RuntimeException("bzip2 empty block");
		// The alphabet is RUNA, RUNB, the MTF indices 1..usedCount-1, and end of block. For
		// example, 3 used bytes give symbols 0..4, with end of block at 4.
		int alphaSize = usedCount + 2;
		int endOfBlock = usedCount + 1;

		int tables = getBits(s, 3);
		if (tables < 2 || tables > s.tableCount)
			throw new RuntimeException("bzip2 table count");
		s.selectorCount = getBits(s, 15);
		if (s.selectorCount < 1 || s.selectorCount > s.blockBufferSize)
			throw new RuntimeException("bzip2 selector count");
		for (int i = 0; i < s.selectorCount; i++) {
			int j = 0;
			// A selector is unary: the number of 1 bits before a 0 is its MTF index, and it must
			// stay below tables.
			while (getBit(s) == 1) {
				j++;
				if (j >= tables)
					throw new RuntimeException("bzip2 selector");
			}
			s.blockBytes[i] = (byte) j;
		}
		// Undo the move-to-front coding of the selectors.
		byte[] order = new byte[tables];
		for (int i = 0; i < tables; i++)
			order[i] = (byte) i;
		for (int i = 0; i < s.selectorCount; i++) {
			int v = s.blockBytes[i];
			byte table = order[v];
			for (; v > 0; v--)
				order[v] = order[v - 1];
			order[0] = table;
			s.blockOutput[i] = table;
		}

		// Code lengths, delta coded from a 5-bit start: 10 adds one, 11 takes one, 0 ends.
		for (int t = 0; t < tables; t++) {
			int length = getBits(s, 5);
			for (int i = 0; i < alphaSize; i++) {
				while (true) {
					// The range is checked before every step, so every stored length is 1..20.
					if (length < 1 || length > 20)
						throw new RuntimeException("bzip2 code length");
					if (getBit(s) == 0)
						break;
					if (getBit(s) == 0)
						length++;
					else
						length--;
				}
				s.lengthTables[t][i] = (byte) length;
			}
		}
		for (int t = 0; t < tables; t++)
			createDecodeTables(s, t, alphaSize);

		// Huffman symbols -> run lengths (RUNA/RUNB) and move-to-front indices -> block bytes.
		for (int i = 0; i < 256; i++)
			s.byteCounts[i] = 0;
		for (int i = 0; i < usedCount; i++)
			s.mtfBuffer[i] = s.mtfList[i];
		s.blockLength = 0;
		s.groupIndex = -1;
		s.repeatCount = 0;
		int run = 0;
		int runWeight = 1;
		int[] vector = tt;
		while (true) {
			int symbol = nextSymbol(s);
			if (symbol == 0 || symbol == 1) {
				// RUNA adds the weight once and RUNB twice; the weight doubles per digit.
				run += (symbol + 1) * runWeight;
				runWeight <<= 1;
				if (run > vector.length)
					throw new RuntimeException("bzip2 run");
				continue;
			}
			if (run > 0) {
				// A run repeats the byte at the front of the MTF list and does not reorder the
				// list.
				int value = s.mtfBuffer[0] & 0xff;
				s.byteCounts[value] += run;
				if (s.blockLength + run > vector.length)
					throw new RuntimeException("bzip2 block size");
				while (run-- > 0)
					vector[s.blockLength++] = value;
				run = 0;
				runWeight = 1;
			}
			if (symbol == endOfBlock)
				break;
			// Symbol s >= 2 stands for MTF index s - 1; that byte moves to the front.
			int index = symbol - 1;
			byte value = s.mtfBuffer[index];
			for (; index > 0; index--)
				s.mtfBuffer[index] = s.mtfBuffer[index - 1];
			s.mtfBuffer[0] = value;
			if (s.blockLength >= vector.length)
				throw new RuntimeException("bzip2 block size");
			s.byteCounts[value & 0xff]++;
			vector[s.blockLength++] = value & 0xff;
		}
		if (s.originalPointer < 0 || s.originalPointer >= s.blockLength)
			throw new RuntimeException("bzip2 origin");

		// Inverse BWT: link each position to the next through the sorted order.
		s.cumulativeCounts[0] = 0;
		// cumulativeCounts[v] ends up as the count of bytes below v, which is where v's first
		// entry sits in sorted order.
		for (int i = 1; i <= 256; i++)
			s.cumulativeCounts[i] = s.cumulativeCounts[i - 1] + s.byteCounts[i - 1];
		for (int i = 0; i < s.blockLength; i++) {
			int value = vector[i] & 0xff;
			// The byte stays in the low 8 bits, and i goes above it. A block of at most 900000
			// entries fits in the upper 24 bits.
			vector[s.cumulativeCounts[value]++] |= i << 8;
		}

		// Walk the chain and undo the initial run-length step: four equal bytes are followed by a
		// count of further copies.
		int next = vector[s.originalPointer] >> 8;
		s.runLength = 0;
		s.lastByte = 0;
		byte[] out = s.output;
		for (int i = 0; i < s.blockLength; i++) {
			next = vector[next];
			byte value = (byte) next;
			next >>= 8;
			// After four equal bytes, the next byte is a count of 0..255 further copies rather
			// than data. The run then resets, so that count byte is never written itself.
			if (s.runLength == 4) {
				int copies = value & 0xff;
				if (s.writeIndex + copies > outLen)
					throw new RuntimeException("bzip2 output size");
				while (copies-- > 0)
					out[s.writeIndex++] = s.lastByte;
				s.runLength = 0;
				continue;
			}
			if (s.writeIndex >= outLen)
				throw new RuntimeException("bzip2 output size");
			out[s.writeIndex++] = value;
			// runLength starts at 0, so the first byte always opens a new run of 1, whatever
			// lastByte holds.
			if (s.runLength > 0 && value == s.lastByte) {
				s.runLength++;
			} else {
				s.lastByte = value;
				s.runLength = 1;
			}
		}
	}

	/**
	 * Builds the canonical-Huffman limit, base and permutation tables of table t.
	 */
	static void createDecodeTables(Bzip2State s, int t, int alphaSize) {
		byte[] length = s.lengthTables[t];
		int[] limit = s.limitTables[t];
		int[] base = s.baseTables[t];
		int[] perm = s.codeLengths[t];
		int minLength = 32;
		int maxLength = 0;
		for (int i = 0; i < alphaSize; i++) {
			if (length[i] > maxLength)
				maxLength = length[i];
			if (length[i] < minLength)
				minLength = length[i];
		}
		int p = 0;
		for (int l = minLength; l <= maxLength; l++) {
			for (int i = 0; i < alphaSize; i++) {
				if (length[i] == l)
					perm[p++] = i;
			}
		}
		// 23 entries cover code lengths up to 20 plus the length + 1 slots used for counting.
		for (int i = 0; i < 23; i++) {
			base[i] = 0;
			limit[i] = 0;
		}
		for (int i = 0; i < alphaSize; i++)
			base[length[i] + 1]++;
		for (int i = 1; i < 23; i++)
			base[i] += base[i - 1];
		int code = 0;
		for (int l = minLength; l <= maxLength; l++) {
			code += base[l + 1] - base[l];
			// limit[l] is the largest code of length l; nextSymbol reads more bits while the code
			// is above it.
			limit[l] = code - 1;
			code <<= 1;
		}
		for (int l = minLength + 1; l <= maxLength; l++)
			base[l] = (limit[l - 1] + 1 << 1) - base[l];
		s.minLengths[t] = minLength;
	}

	/**
	 * Next Huffman symbol; the table switches every 50 symbols by the selector list.
	 */
	static int nextSymbol(Bzip2State s) {
		if (s.repeatCount == 0) {
			s.groupIndex++;
			if (s.groupIndex >= s.selectorCount)
				throw new RuntimeException("bzip2 selectors");
			// symbolsPerGroup is the group size; the selector list gives one table per group.
			s.repeatCount = s.symbolsPerGroup;
			s.currentTable = s.blockOutput[s.groupIndex];
		}
		s.repeatCount--;
		int t = s.currentTable;
		int[] limit = s.limitTables[t];
		int length = s.minLengths[t];
		int code = getBits(s, length);
		while (code > limit[length]) {
			length++;
			if (length > 20)
				throw new RuntimeException("bzip2 code");
			code = code << 1 | getBit(s);
		}
		return s.codeLengths[t][code - s.baseTables[t][length]];
	}
}
