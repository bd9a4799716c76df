/**
 * A vorbis-coded sound waiting to be decoded (mono). The setup shared by every sound of the
 * archive (block sizes, codebooks, floors, residues, mappings, modes) is file 0 of group 0; each
 * sound is one file of its own:
 *   int sample rate, int sample count, int loop start, int loop end (stored as ~end when the
 *   sound loops), int packet count, then each packet as a length (bytes of 255 add up until a
 *   smaller one) followed by its bytes.
 * decode runs packet by packet against a sample budget, so a long sound spreads over several
 * calls; it gives the finished 8-bit SoundTrack once every packet is done.
 */
public class PendingTrack extends HashEntry {
	/**
	 * The setup is static, so it is read once and shared by every track. The codebooks it fills
	 * live in BitReader.
	 */
	static boolean setupRead = false;
	static int shortBlock;
	static int longBlock;
	static Floor[] floors;
	static ResidueDecoder[] residues;
	static PatchHeader[] mappings;
	static boolean[] modeLongBlock;
	static int[] modeMapping;
	// inverse dB table of floor type 1: 256 steps of 7/256 of a decade, 1.0 at the top
	static final float[] inverseDb = new float[256];
	// cosine tables of the inverse MDCT, by block size
	static final java.util.HashMap<Integer, float[]> cosineTables = new java.util.HashMap<Integer, float[]>();

	static {
		for (int i = 0; i < 256; ++i) {
			// i = 255 gives 10^0 = 1.0, and i = 0 gives 10^(-255 * 7 / 256), about 1.1e-7.
			inverseDb[i] = (float) Math.pow(10.0D, (double) (i - 255) * 7.0D / 256.0D);
		}
	}

	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean looping;
	byte[][] packets;
	// decoding state kept between calls
	int nextPacket;
	float[] output;
	// where the current block starts on the output timeline, and the last block's size
	int blockStart;
	int lastBlockSize;

	/**
	 * One floor of type 1: a piecewise-linear curve through points coded per packet.
	 */
	static class Floor {
		int multiplier;
		int[] partitionClasses;
		int[] classDimensions;
		int[] classSubclasses;
		int[] classMasterbooks;
		int[][] subclassBooks;
		int[] xList;

		Floor() {
			int type = BitReader.readBits(16);
			if (type != 1) {
				throw new RuntimeException("floor type " + type);
			}
			int partitions = BitReader.readBits(5);
			this.partitionClasses = new int[partitions];
			int maxClass = -1;
			for (int i = 0; i < partitions; ++i) {
				this.partitionClasses[i] = BitReader.readBits(4);
				maxClass = Math.max(maxClass, this.partitionClasses[i]);
			}
			this.classDimensions = new int[maxClass + 1];
			this.classSubclasses = new int[maxClass + 1];
			this.classMasterbooks = new int[maxClass + 1];
			this.subclassBooks = new int[maxClass + 1][];
			for (int c = 0; c <= maxClass; ++c) {
				// Stored minus one, so the 3 bits give dimensions 1..8.
				this.classDimensions[c] = BitReader.readBits(3) + 1;
				this.classSubclasses[c] = BitReader.readBits(2);
				if (this.classSubclasses[c] != 0) {
					this.classMasterbooks[c] = BitReader.readBits(8);
				}
				// There is one book per subclass value: 2 subclass bits give 4 books.
				this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
				for (int j = 0; j < this.subclassBooks[c].length; ++j) {
					// Stored plus one, so a stored 0 becomes -1, meaning no book. apply then takes
					// 0 for those points.
					this.subclassBooks[c][j] = BitReader.readBits(8) - 1;
				}
			}
			this.multiplier = BitReader.readBits(2) + 1;
			int rangeBits = BitReader.readBits(4);
			int count = 2;
			for (int i = 0; i < partitions; ++i) {
				count += this.classDimensions[this.partitionClasses[i]];
			}
			this.xList = new int[count];
			this.xList[0] = 0;
			// Points 0 and 1 are the two ends, 0 and 1 << rangeBits (rangeBits 7 gives 128). The
			// rest keep their stored order and are not sorted by x.
			this.xList[1] = 1 << rangeBits;
			int at = 2;
			for (int i = 0; i < partitions; ++i) {
				for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; ++j) {
					this.xList[at++] = BitReader.readBits(rangeBits);
				}
			}
		}

		/**
		 * Reads this packet's points and multiplies the curve into the n spectral values;
		 * returns false when the packet marks the floor unused (the channel is silent).
		 */
		boolean apply(float[] spectrum, int n) {
			if (BitReader.readBit() == 0) {
				return false;
			}
			// The multiplier 1..4 picks the range, so range times multiplier reaches the top of
			// inverseDb. For example, 128 * 2 = 256.
			int range = new int[] {256, 128, 86, 64}[this.multiplier - 1];
			int count = this.xList.length;
			int[] y = new int[count];
			int bits = ExceptionWrapper.floorLog2(range - 1, -159697410);
			y[0] = BitReader.readBits(bits);
			y[1] = BitReader.readBits(bits);
			int at = 2;
			for (int i = 0; i < this.partitionClasses.length; ++i) {
				int c = this.partitionClasses[i];
				int subBits = this.classSubclasses[c];
				int mask = (1 << subBits) - 1;
				// The master entry packs one subclass choice per dimension, lowest bits first.
				// With no subclass bits the mask is 0 and book 0 is used.
				int value = subBits > 0 ? BitReader.codebooks[this.classMasterbooks[c]].readEntry() : 0;
				for (int j = 0; j < this.classDimensions[c]; ++j) {
					int book = this.subclassBooks[c][value & mask];
					value >>>= subBits;
					y[at++] = book >= 0 ? BitReader.codebooks[book].readEntry() : 0;
				}
			}
			// Each point is coded relative to the line through its nearest neighbours on
			// either side among the points before it.
			int[] finalY = new int[count];
			boolean[] used = new boolean[count];
			finalY[0] = y[0];
			finalY[1] = y[1];
			used[0] = used[1] = true;
			for (int i = 2; i < count; ++i) {
				int low = 0;
				int high = 1;
				// low and high start at the two end points and move in to the nearest earlier
				// points on either side of x.
				for (int j = 0; j < i; ++j) {
					if (this.xList[j] < this.xList[i] && this.xList[j] > this.xList[low]) {
						low = j;
					}
					if (this.xList[j] > this.xList[i] && this.xList[j] < this.xList[high]) {
						high = j;
					}
				}
				int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[i]);
				int value = y[i];
				int highRoom = range - predicted;
				// This is twice the distance to the nearer bound. With range 256 and predicted
				// 200: highRoom 56, room 112. Value 5 gives 197, value 6 gives 203, and value 150
				// gives 200 - 150 + 56 - 1 = 105.
				int room = (highRoom < predicted ? highRoom : predicted) * 2;
				if (value != 0) {
					// A nonzero value marks the point and both neighbours used. A zero-coded point
					// is drawn only if a later point marks it.
					used[low] = used[high] = used[i] = true;
					if (value >= room) {
						finalY[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
					} else if ((value & 1) != 0) {
						finalY[i] = predicted - (value + 1) / 2;
					} else {
						finalY[i] = predicted + value / 2;
					}
				} else {
					finalY[i] = predicted;
				}
			}
			// draw the lines between the used points in x order
			Integer[] order = new Integer[count];
			for (int i = 0; i < count; ++i) {
				order[i] = i;
			}
			final int[] xs = this.xList;
			// The comparator subtracts x values, which stay far below overflow.
			java.util.Arrays.sort(order, (a, b) -> xs[a] - xs[b]);
			float[] curve = new float[n];
			int lx = 0;
			// Point 0 is at x 0, the least x, so the curve always starts at x 0.
			int ly = finalY[order[0]] * this.multiplier;
			for (int k = 1; k < count; ++k) {
				int i = order[k];
				if (used[i]) {
					int hy = finalY[i] * this.multiplier;
					int hx = this.xList[i];
					renderLine(lx, ly, hx, hy, curve, n);
					lx = hx;
					ly = hy;
				}
			}
			// Past the last used point the curve holds that point's level up to n.
			for (int x = lx; x < n; ++x) {
				// Clamped because y times the multiplier can pass 255, for example 86 * 3 = 258.
				curve[x] = inverseDb[Math.max(0, Math.min(255, ly))];
			}
			for (int x = 0; x < n; ++x) {
				spectrum[x] *= curve[x];
			}
			return true;
		}

		/**
		 * Integer steps toward y1, truncated. From (0, 10) to (8, 2), x 2 gives 10 - 8 * 2 / 8 =
		 * 8.
		 */
		static int renderPoint(int x0, int y0, int x1, int y1, int x) {
			int dy = y1 - y0;
			int adx = x1 - x0;
			if (adx == 0) {
				return y0;
			}
			int offset = Math.abs(dy) * (x - x0) / adx;
			return dy < 0 ? y0 - offset : y0 + offset;
		}

		static void renderLine(int x0, int y0, int x1, int y1, float[] curve, int n) {
			int dy = y1 - y0;
			int adx = x1 - x0;
			// A zero-width or backward segment draws nothing.
			if (adx <= 0) {
				return;
			}
			int base = dy / adx;
			int sy = dy < 0 ? base - 1 : base + 1;
			// base is the whole step per x, and ady is the remainder spread by the error term.
			// From (0, 0) to (4, 6): base 1, sy 2, ady 2, so x 1..3 get y 1, 3, 4.
			int ady = Math.abs(dy) - Math.abs(base) * adx;
			int y = y0;
			int error = 0;
			if (x0 < n) {
				curve[x0] = inverseDb[Math.max(0, Math.min(255, y))];
			}
			// x1 itself is left for the next segment, which writes its own x0 first.
			for (int x = x0 + 1; x < x1 && x < n; ++x) {
				error += ady;
				if (error >= adx) {
					error -= adx;
					y += sy;
				} else {
					y += base;
				}
				curve[x] = inverseDb[Math.max(0, Math.min(255, y))];
			}
		}
	}

	/**
	 * Reads the shared setup: two 4-bit block size exponents, then counts (each stored minus
	 * one) and entries of codebooks (8-bit count), floors, residues, mappings and modes (6-bit
	 * counts). A mode is a block flag bit, two 16-bit zeros and an 8-bit mapping number.
	 */
	static void readSetup(byte[] setup) {
		BitReader.setData(setup, 0);
		// Exponent 8 gives 256-sample blocks.
		shortBlock = 1 << BitReader.readBits(4);
		longBlock = 1 << BitReader.readBits(4);
		// The fields must be read in stream order: codebooks, floors, residues, mappings, modes.
		int count = BitReader.readBits(8) + 1;
		BitReader.codebooks = new Codebook[count];
		for (int i = 0; i < count; ++i) {
			BitReader.codebooks[i] = new Codebook();
		}
		count = BitReader.readBits(6) + 1;
		floors = new Floor[count];
		for (int i = 0; i < count; ++i) {
			floors[i] = new Floor();
		}
		count = BitReader.readBits(6) + 1;
		residues = new ResidueDecoder[count];
		for (int i = 0; i < count; ++i) {
			residues[i] = new ResidueDecoder();
		}
		count = BitReader.readBits(6) + 1;
		mappings = new PatchHeader[count];
		for (int i = 0; i < count; ++i) {
			mappings[i] = new PatchHeader();
		}
		count = BitReader.readBits(6) + 1;
		modeLongBlock = new boolean[count];
		modeMapping = new int[count];
		for (int i = 0; i < count; ++i) {
			modeLongBlock[i] = BitReader.readBit() != 0;
			BitReader.readBits(16);
			BitReader.readBits(16);
			modeMapping[i] = BitReader.readBits(8);
		}
		// This is set only after a complete read. An exception midway leaves it false, so the next
		// load reads the setup again.
		setupRead = true;
	}

	PendingTrack(byte[] data) {
		ByteBuffer buffer = new ByteBuffer(data);
		this.sampleRate = buffer.getInt(-2018356578);
		this.sampleCount = buffer.getInt(-2018356578);
		this.loopStart = buffer.getInt(-2018356578);
		this.loopEnd = buffer.getInt(-2018356578);
		// A looping end is stored complemented: stored -101 gives end 100.
		if (this.loopEnd < 0) {
			this.loopEnd = ~this.loopEnd;
			this.looping = true;
		}
		int count = buffer.getInt(-2018356578);
		this.packets = new byte[count][];
		for (int i = 0; i < count; ++i) {
			int length = 0;
			int part;
			do {
				part = buffer.getUnsignedByte(-1);
				length += part;
			} while (part >= 255);
			byte[] packet = new byte[length];
			buffer.getBytes(packet, 0, length);
			this.packets[i] = packet;
		}
	}

	static PendingTrack load(Archive archive, int group, int file) {
		if (!setupRead) {
			byte[] setup = archive.getFile(0, 0, (byte) 0);
			if (setup == null) {
				// setupRead stays false, so a later load tries again.
				return null;
			}
			readSetup(setup);
		}
		byte[] data = archive.getFile(group, file, (byte) 0);
		return data == null ? null : new PendingTrack(data);
	}

	/**
	 * Decodes packets while budget[0] (when given) stays above zero, taking off each block's
	 * size. Returns null until the last packet is done, then the sound as 8-bit samples.
	 */
	SoundTrack decode(int[] budget) {
		// The budget is an array so the caller sees what is left after the call.
		if (budget != null && budget[0] <= 0) {
			return null;
		}
		if (this.output == null) {
			this.output = new float[this.sampleCount];
			this.nextPacket = 0;
			this.lastBlockSize = 0;
		}
		while (this.nextPacket < this.packets.length) {
			if (budget != null && budget[0] <= 0) {
				return null;
			}
			// A started packet always decodes in full, so the budget can end below zero.
			int size = this.decodePacket(this.packets[this.nextPacket++]);
			if (budget != null) {
				budget[0] -= size;
			}
		}
		byte[] samples = new byte[this.sampleCount];
		for (int i = 0; i < this.sampleCount; ++i) {
			// 1.0 scales to 128 and is clamped to 127, and -1.0 gives -128.
			int value = (int) (this.output[i] * 128.0F);
			if (value < -128) {
				value = -128;
			} else if (value > 127) {
				value = 127;
			}
			samples[i] = (byte) value;
		}
		// packets is null from here on, so decode must not be called again on this track.
		this.output = null;
		this.packets = null;
		return new SoundTrack(this.sampleRate, samples, this.loopStart, this.loopEnd, this.looping);
	}

	/**
	 * Decodes one audio packet into the output timeline and returns its block size. Blocks
	 * overlap by their window slopes: a block starts where the previous one's right slope
	 * centre meets this one's left slope centre. The first block only primes the overlap, so the
	 * timeline starts at its centre.
	 */
	int decodePacket(byte[] packet) {
		// BitReader is one shared reader, so readSetup and the decode of another track must not
		// interleave with this packet.
		BitReader.setData(packet, 0);
		if (BitReader.readBit() != 0) {
			// A first bit of 1 marks a packet that adds nothing and costs no budget.
			return 0;
		}
		int mode = BitReader.readBits(ExceptionWrapper.floorLog2(modeLongBlock.length - 1, -159697410));
		boolean longWindow = modeLongBlock[mode];
		int n = longWindow ? longBlock : shortBlock;
		boolean previousLong = false;
		boolean nextLong = false;
		if (longWindow) {
			previousLong = BitReader.readBit() != 0;
			nextLong = BitReader.readBit() != 0;
		}
		PatchHeader mapping = mappings[modeMapping[mode]];
		int submap = mapping.count > 1 ? mapping.extraBits : 0;
		Floor floor = floors[mapping.firstValues[submap]];
		ResidueDecoder residue = residues[mapping.secondValues[submap]];
		int half = n >> 1;
		float[] spectrum = new float[half];
		// the floor comes first in the packet; its curve is applied once the residue is read
		float[] ones = new float[half];
		java.util.Arrays.fill(ones, 1.0F);
		// The floor is read first because it precedes the residue in the bit stream. The residue
		// is told when the floor is unused.
		boolean used = floor.apply(ones, half);
		residue.decodeResidue(spectrum, half, !used);
		if (used) {
			for (int i = 0; i < half; ++i) {
				spectrum[i] *= ones[i];
			}
		}

		float[] block = inverseMdct(spectrum, n);
		// window slopes: a long block next to a short one uses the short slope on that side
		int leftN = longWindow && !previousLong ? shortBlock : n;
		int rightN = longWindow && !nextLong ? shortBlock : n;
		// For a long block of 2048 after a short block of 256: the left slope is 448..576, and the
		// right slope (next long) is 1024..2048.
		int leftStart = n / 4 - leftN / 4;
		int leftEnd = n / 4 + leftN / 4;
		int rightStart = n * 3 / 4 - rightN / 4;
		int rightEnd = n * 3 / 4 + rightN / 4;
		for (int i = 0; i < n; ++i) {
			double w;
			if (i < leftStart || i >= rightEnd) {
				w = 0.0D;
			} else if (i < leftEnd) {
				double s = Math.sin(((double) (i - leftStart) + 0.5D) / (double) (leftN / 2) * Math.PI / 2.0D);
				// Window shape sin(pi/2 * sin^2). Its square and the mirrored slope's square add
				// to 1 across the overlap.
				w = Math.sin(Math.PI / 2.0D * s * s);
			} else if (i < rightStart) {
				w = 1.0D;
			} else {
				double s = Math.sin(((double) (i - rightStart) + 0.5D) / (double) (rightN / 2) * Math.PI / 2.0D + Math.PI / 2.0D);
				w = Math.sin(Math.PI / 2.0D * s * s);
			}
			block[i] *= (float) w;
		}
		if (this.lastBlockSize == 0) {
			// The first block starts at -n/2, so its centre is at sample 0.
			this.blockStart = -n / 2;
		} else {
			// The previous right slope centre (3/4 of last size) meets this block's left centre
			// (n/4). A previous 256 followed by 2048 moves the start by 192 - 512 = -320.
			this.blockStart += this.lastBlockSize * 3 / 4 - n / 4;
		}
		this.lastBlockSize = n;
		for (int i = 0; i < n; ++i) {
			int at = this.blockStart + i;
			// Samples before 0 or past sampleCount are dropped.
			if (at >= 0 && at < this.sampleCount) {
				this.output[at] += block[i];
			}
		}
		return n;
	}

	/**
	 * The inverse MDCT of n/2 coefficients into n samples:
	 * y[i] = sum over k of X[k] cos(pi / (2n) * (2i + 1 + n/2) * (2k + 1)), from a cosine table.
	 */
	static float[] inverseMdct(float[] spectrum, int n) {
		int half = n >> 1;
		int period = 4 * n;
		// Tables are kept per block size for the life of the class and shared by all tracks.
		float[] cosines = cosineTables.get(n);
		if (cosines == null) {
			cosines = new float[period];
			for (int m = 0; m < period; ++m) {
				// cos(pi * m / (2n)) repeats every 4n steps, so reducing the index mod 4n is
				// exact.
				cosines[m] = (float) Math.cos(Math.PI * (double) m / (double) (2 * n));
			}
			cosineTables.put(n, cosines);
		}
		float[] out = new float[n];
		for (int i = 0; i < n; ++i) {
			int a = 2 * i + 1 + half;
			float sum = 0.0F;
			for (int k = 0; k < half; ++k) {
				if (spectrum[k] != 0.0F) {
					// The product is taken as a long because it can pass int range: n = 32768
					// gives about 81920 * 32767.
					sum += spectrum[k] * cosines[(int) ((long) a * (long) (2 * k + 1) % (long) period)];
				}
			}
			out[i] = sum;
		}
		return out;
	}
}
