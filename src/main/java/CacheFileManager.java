/*
 * Keeps one block cache open over random.dat, reads and writes its 24-byte header at offset 0,
 * writes path records to dataFile, probes files for write access and flushes the shared caches in
 * a fixed order. The open methods must run before the header methods do anything useful: a null
 * mainCache makes the readers return all -1 bytes and the writers do nothing. It also holds
 * helpers on their own: sentence-case conversion, UTF-8 decoding, integer powers and bit
 * extraction. It also parses the NPC sync packet from client.inBuffer, running readPlayerSync's
 * movement pass before readNpcUpdateBlocks.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CacheFileManager {

	public static final int CACHE_ID = 19;
	public static final String ACCESS_MODE = "rw";
	public static final int ONE_MEBIBYTE = 1048576;

	/**
	 * Target of the path records from writeFilePair, writeFilePairAlt and writeFileTriple; it must
	 * be set before any of them is called.
	 */
	public static File dataFile;

	public static File preferencesDir;

	public static int indexCount;
	public static final String MAIN_INDEX_FILE_NAME = "main_file_cache.idx";

	/**
	 * Set by the three random.dat open methods and read by every header reader and writer, always
	 * at offset 0.
	 */
	static BlockCache mainCache = null;
	public static BlockCache headerCache = null;
	public static BlockCache dataCache = null;

	/**
	 * Each root is joined straight to a directory name with no separator in between, so a root
	 * must end with its own separator to form a valid path.
	 */
	public static String[] searchRoots;
	public static final int FLAG_ENABLED = 1;

	static final int MAX_SEARCH_DEPTH = 20;

	static Widget cacheState;

	public static final int MAX_CACHE_BYTES = 1048576000;

	/**
	 * Opens random.dat from GameUtils.statusText when it exists; otherwise the first copy found
	 * under a search root. If no copy is found, the file is created in GameUtils.statusText. Any
	 * IOException leaves mainCache as it was.
	 */
	public static void openOrCreateRandomDat() {
		try {
			File file = new File(GameUtils.statusText, "random.dat");
			if (!file.exists()) {
				// Names are the outer loop, so the first name is tried under every root before the
				// second name is tried; the first hit ends both loops.
				outer: for (int dirIndex = 0; dirIndex < ConfigPaths.optionNames.length; dirIndex++) {
					for (int rootIdx = 0; rootIdx < searchRoots.length; rootIdx++) {
						File file1 = new File(searchRoots[rootIdx] + ConfigPaths.optionNames[dirIndex] + File.separatorChar + "random.dat");
						if (file1.exists()) {
							mainCache = new BlockCache(new BufferedFile(file1, ACCESS_MODE, 25L), 24, 0);
							break outer;
						}
					}
				}
			} else {
				mainCache = new BlockCache(new BufferedFile(file, ACCESS_MODE, 25L), 24, 0);
			}

			// Nothing was found, so "rw" creates the file. On an empty file read returns -1, and
			// writing that back stores one 0xFF byte, so the new file is one byte long before the
			// cache opens it.
			if (null == mainCache) {
				RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
				int firstByte = file1.read();
				file1.seek(0L);
				file1.write(firstByte);
				file1.seek(0L);
				file1.close();
				mainCache = new BlockCache(new BufferedFile(file, ACCESS_MODE, 25L), 24, 0);
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * Reads the 24 header bytes from offset 0 of mainCache and appends them to buf. Any exception
	 * takes the fallback, including a null mainCache or a short read.
	 */
	public static void readHeader(ByteBuffer buf) {
		byte[] header = new byte[24];
		try {
			mainCache.seek(0L);
			mainCache.readAll(header, (byte) 70);
			int idx;
			// Stops at the first nonzero byte; for example, a header whose byte 5 is nonzero stops
			// with idx 5, which is below 24, so the header is kept. Only 24 zero bytes reach the
			// throw.
			for (idx = 0; idx < 24 && 0 == header[idx]; idx++) {
			}
			if (idx >= 24) {
				throw new IOException();
			}
		} catch (Exception ex) {
			// missing or all-zero header is replaced by all -1 bytes
			for (int k = 0; k < 24; k++) {
				header[k] = -1;
			}
		}
		buf.putBytes(header, 0, 24, -1460106330);
	}

	/**
	 * Writes a record into dataFile naming one or two files. The file argument must be non-null: a
	 * null there throws NullPointerException out of the method, because only IOException is
	 * caught.
	 */
	public static void writeFilePair(File file, File file1) {
		try {
			BufferedFile out = new BufferedFile(dataFile, ACCESS_MODE, 10000L);
			ByteBuffer buf = new ByteBuffer(500);
			// Layout: byte 3, then 1 or 0 telling whether a second path follows, then the first
			// path, then the second path only when the flag is 1.
			buf.putByte(3, 1444483151);
			buf.putByte(null != file1 ? 1 : 0, 1444483151);
			buf.putUtf8(file.getPath(), (byte) 5);
			if (file1 != null) {
				buf.putUtf8(file1.getPath(), (byte) 100);
			}
			out.writeWithCheck(buf.data, 0, -1721627141 * buf.position, -388887213);
			out.closeIfOpen(-1691164559);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the same record layout to dataFile as writeFilePair; only the extra byte arguments
	 * differ.
	 */
	public static void writeFilePairAlt(File file, File file1) {
		try {
			BufferedFile out = new BufferedFile(dataFile, ACCESS_MODE, 10000L);
			ByteBuffer buf = new ByteBuffer(500);
			buf.putByte(3, 1444483151);
			buf.putByte(null != file1 ? 1 : 0, 1444483151);
			buf.putUtf8(file.getPath(), (byte) 37);
			if (file1 != null) {
				buf.putUtf8(file1.getPath(), (byte) -106);
			}
			out.writeWithCheck(buf.data, 0, -1721627141 * buf.position, -653923082);
			out.closeIfOpen(-556906873);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true when the file can be opened "rw" and its first byte rewritten in place, and
	 * false on any exception. A missing file is created by the open, so a pass does not mean the
	 * file existed before.
	 */
	public static boolean checkWritable(File file, boolean deleteAfter) {
		try {
			RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
			// On an empty file read gives -1, and write(-1) stores 0xFF, so unless deleteAfter is
			// set a probe leaves a one-byte file behind.
			int firstByte = file1.read();
			file1.seek(0L);
			file1.write(firstByte);
			file1.seek(0L);
			file1.close();
			if (deleteAfter) {
				file.delete();
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Same probe as checkWritable, with the same creation and 0xFF side effects.
	 */
	public static boolean verifyWritable(File file, boolean deleteAfter) {
		try {
			RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
			int firstByte = file1.read();
			file1.seek(0L);
			file1.write(firstByte);
			file1.seek(0L);
			file1.close();
			if (deleteAfter) {
				file.delete();
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Converts text to sentence case. The first character of each sentence goes through
	 * Cp1252Codec.titleCaseExceptMicro and later letters are lowercased. Empty text returns an
	 * empty string for any mode, because mode is only checked inside the loop.
	 */
	public static String capitalizeSentences(String text, int mode) {
		try {
			int len = text.length();
			char[] chars = new char[len];
			// State 2 starts a sentence: the next character goes through titleCaseExceptMicro.
			// State 0 follows a letter: the next character is lowercased. State 1 follows other
			// characters: only an uppercase next character goes through titleCaseExceptMicro. For
			// "hi. yo", 'h' and 'y' go through titleCaseExceptMicro, while 'i' and 'o' are
			// lowercased.
			int state = 2;
			for (int pos = 0; pos < len; pos++) {
				if (mode != -386593519) {
					throw new IllegalStateException();
				}
				char c = text.charAt(pos);
				if (0 == state) {
					if (mode != -386593519) {
						throw new IllegalStateException();
					}
					c = Character.toLowerCase(c);
				} else if (state != 2) {
					if (Character.isUpperCase(c)) {
						if (mode != -386593519) {
							throw new IllegalStateException();
						}
						c = Cp1252Codec.titleCaseExceptMicro(c);
					}
				} else {
					c = Cp1252Codec.titleCaseExceptMicro(c);
				}
				if (Character.isLetter(c)) {
					if (mode != -386593519) {
						throw new IllegalStateException();
					}
					state = 0;
				} else if ('.' == c || '\u003f' == c) {
					state = 2;
				} else if (mode != -386593519) {
					throw new IllegalStateException();
				} else if ('!' != c) {
					// A space keeps state 2 so that the letter after ". " still starts a sentence;
					// in any other state it gives state 1.
					if (Character.isSpaceChar(c)) {
						if (mode != -386593519) {
							throw new IllegalStateException();
						}
						if (2 != state) {
							if (mode != -386593519) {
								throw new IllegalStateException();
							}
							state = 1;
						}
					} else {
						state = 1;
					}
				} else {
					state = 2;
				}
				chars[pos] = c;
			}
			return new String(chars);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.v(").append(')').toString());
		}
	}

	/**
	 * Despite the name, this writes the same one-or-two-path record to dataFile as writeFilePair.
	 */
	public static void writeFileTriple(File file, File file1) {
		try {
			BufferedFile out = new BufferedFile(dataFile, ACCESS_MODE, 10000L);
			ByteBuffer buf = new ByteBuffer(500);
			buf.putByte(3, 1444483151);
			buf.putByte(null != file1 ? 1 : 0, 1444483151);
			buf.putUtf8(file.getPath(), (byte) -61);
			if (file1 != null) {
				buf.putUtf8(file1.getPath(), (byte) -11);
			}
			out.writeWithCheck(buf.data, 0, -1721627141 * buf.position, -1328043062);
			out.closeIfOpen(-1499348786);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same read-and-fallback as readHeader: 24 bytes from offset 0, replaced by -1 bytes when all
	 * are zero or the read fails.
	 */
	public static void readIndexHeader(ByteBuffer buf) {
		byte[] header = new byte[24];
		try {
			mainCache.seek(0L);
			mainCache.readAll(header, (byte) 21);
			int idx;
			for (idx = 0; idx < 24 && 0 == header[idx]; idx++) {
			}
			if (idx >= 24) {
				throw new IOException();
			}
		} catch (Exception ex) {
			for (int k = 0; k < 24; k++) {
				header[k] = -1;
			}
		}
		buf.putBytes(header, 0, 24, -1508283368);
	}

	/**
	 * Every construction throws Error, and the RuntimeException handler never catches it, since
	 * Error is not a RuntimeException.
	 */
	CacheFileManager() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.<init>(").append(')').toString());
		}
	}

	/**
	 * Same lookup and create-on-miss steps as openOrCreateRandomDat.
	 */
	public static void reopenRandomDat() {
		try {
			File file = new File(GameUtils.statusText, "random.dat");
			if (!file.exists()) {
				outer: for (int dirIndex = 0; dirIndex < ConfigPaths.optionNames.length; dirIndex++) {
					for (int rootIdx = 0; rootIdx < searchRoots.length; rootIdx++) {
						File file1 = new File(searchRoots[rootIdx] + ConfigPaths.optionNames[dirIndex] + File.separatorChar + "random.dat");
						if (file1.exists()) {
							mainCache = new BlockCache(new BufferedFile(file1, ACCESS_MODE, 25L), 24, 0);
							break outer;
						}
					}
				}
			} else {
				mainCache = new BlockCache(new BufferedFile(file, ACCESS_MODE, 25L), 24, 0);
			}

			if (null == mainCache) {
				RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
				int firstByte = file1.read();
				file1.seek(0L);
				file1.write(firstByte);
				file1.seek(0L);
				file1.close();
				mainCache = new BlockCache(new BufferedFile(file, ACCESS_MODE, 25L), 24, 0);
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * Same probe as checkWritable, with the same creation and 0xFF side effects.
	 */
	public static boolean probeWritable(File file, boolean deleteAfter) {
		try {
			RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
			int firstByte = file1.read();
			file1.seek(0L);
			file1.write(firstByte);
			file1.seek(0L);
			file1.close();
			if (deleteAfter) {
				file.delete();
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Same lookup and create-on-miss steps as openOrCreateRandomDat.
	 */
	public static void openRandomDatFallback() {
		try {
			File file = new File(GameUtils.statusText, "random.dat");
			if (!file.exists()) {
				outer: for (int dirIndex = 0; dirIndex < ConfigPaths.optionNames.length; dirIndex++) {
					for (int rootIdx = 0; rootIdx < searchRoots.length; rootIdx++) {
						File file1 = new File(searchRoots[rootIdx] + ConfigPaths.optionNames[dirIndex] + File.separatorChar + "random.dat");
						if (file1.exists()) {
							mainCache = new BlockCache(new BufferedFile(file1, ACCESS_MODE, 25L), 24, 0);
							break outer;
						}
					}
				}
			} else {
				mainCache = new BlockCache(new BufferedFile(file, ACCESS_MODE, 25L), 24, 0);
			}

			if (null == mainCache) {
				RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
				int firstByte = file1.read();
				file1.seek(0L);
				file1.write(firstByte);
				file1.seek(0L);
				file1.close();
				mainCache = new BlockCache(new BufferedFile(file, ACCESS_MODE, 25L), 24, 0);
			}
		} catch (IOException ex) {
		}
	}

	public static void flushCaches() {
		try {
			headerCache.flush(1764329505);
			// The loop bound is indexCount multiplied by a constant rather than the raw field, and
			// it has to match the count held in MapData.sprites. Any exception stops the flush
			// quietly, so caches later in the order may not be flushed.
			for (int i = 0; i < indexCount * -904225371; i++) {
				MapData.sprites[i].flush(1764329505);
			}
			dataCache.flush(1764329505);
			mainCache.flush(1764329505);
		} catch (Exception ex) {
		}
	}

	/**
	 * Same probe as checkWritable, with the same creation and 0xFF side effects.
	 */
	public static boolean isWritableFile(File file, boolean deleteAfter) {
		try {
			RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
			int firstByte = file1.read();
			file1.seek(0L);
			file1.write(firstByte);
			file1.seek(0L);
			file1.close();
			if (deleteAfter) {
				file.delete();
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Same read-and-fallback as readHeader, appending 24 bytes to buf.
	 */
	public static void readMainHeader(ByteBuffer buf) {
		byte[] header = new byte[24];
		try {
			mainCache.seek(0L);
			mainCache.readAll(header, (byte) -22);
			int idx;
			for (idx = 0; idx < 24 && 0 == header[idx]; idx++) {
			}
			if (idx >= 24) {
				throw new IOException();
			}
		} catch (Exception ex) {
			for (int k = 0; k < 24; k++) {
				header[k] = -1;
			}
		}
		buf.putBytes(header, 0, 24, -1570582113);
	}

	/**
	 * Writes the 24 bytes of buf.data that start at index to offset 0 of mainCache, which is the
	 * reverse of the header readers. It does nothing when mainCache is null and drops any write
	 * error.
	 */
	public static void writeBlock(ByteBuffer buf, int index) {
		if (mainCache != null) {
			try {
				mainCache.seek(0L);
				mainCache.writeChecked(buf.data, index, 24, -1511889905);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Same 24-byte write to offset 0 as writeBlock.
	 */
	public static void writeEntry(ByteBuffer buf, int index) {
		if (mainCache != null) {
			try {
				mainCache.seek(0L);
				mainCache.writeChecked(buf.data, index, 24, -1669864073);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Same 24-byte write to offset 0 as writeBlock.
	 */
	public static void writeRecord(ByteBuffer buf, int index) {
		if (mainCache != null) {
			try {
				mainCache.seek(0L);
				mainCache.writeChecked(buf.data, index, 24, 2118983133);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Same 24-byte write to offset 0 as writeBlock.
	 */
	public static void writeSlot(ByteBuffer buf, int index) {
		if (mainCache != null) {
			try {
				mainCache.seek(0L);
				mainCache.writeChecked(buf.data, index, 24, -1802609392);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Example pow(3, 5, 7): exp 5 is odd, so result becomes 3 and base 9; exp 2 squares base to
	 * 81; exp is now 1, so the return gives 3 * 81 = 243. Products wrap in int, so pow(2, 31, 7)
	 * gives Integer.MIN_VALUE.
	 */
	public static int pow(int base, int exp, byte mode) {
		try {
			int result = 1;
			// exponentiation by squaring
			for (; exp > 1; exp >>= 1) {
				if (mode != 7) {
					throw new IllegalStateException();
				}
				if (0 != (exp & 1)) {
					if (mode != 7) {
						throw new IllegalStateException();
					}
					result *= base;
				}
				base *= base;
			}
			// Exponents of 0 or below skip the loop and return 1, and the mode check is never
			// reached for them.
			if (exp == 1) {
				return result * base;
			}
			return result;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.m(").append(')').toString());
		}
	}

	/**
	 * Flushes the same caches, in the same order, as flushCaches. A null headerCache throws at
	 * once, so nothing at all is flushed.
	 */
	public static void flushAll() {
		try {
			headerCache.flush(1764329505);
			for (int i = 0; i < indexCount * -904225371; i++) {
				MapData.sprites[i].flush(1764329505);
			}
			dataCache.flush(1764329505);
			mainCache.flush(1764329505);
		} catch (Exception ex) {
		}
	}

	/**
	 * Flushes the same caches as flushAll, with the same silent stop on the first exception.
	 */
	public static void flushAllSectors() {
		try {
			headerCache.flush(1764329505);
			// This bound uses the same multiplier as the one in flushAll, so the two loops run
			// the same number of times.
			for (int i = 0; i < indexCount * -904225371; i++) {
				MapData.sprites[i].flush(1764329505);
			}
			dataCache.flush(1764329505);
			mainCache.flush(1764329505);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns true as soon as an entry matches and false once all entries are checked. With an
	 * empty list any flag returns false, since flag is only checked inside the loop and on a null
	 * name.
	 */
	static boolean isPlayerNameListed(String name, short flag) {
		try {
			if (null == name) {
				if (flag != 255) {
					throw new IllegalStateException();
				}
				return false;
			}
			// Names are compared after normalizing, ignoring case, against both the current and
			// the previous name of each ignore-list entry.
			String normalized = Crc32.normalizeName(name, Keys.stateFlag, (byte) -49);
			for (int idx = 0; idx < client.ignoreCount * -1166689381; idx++) {
				if (flag != 255) {
					throw new IllegalStateException();
				}
				NameEntry entry = client.ignoreList[idx];
				if (normalized.equalsIgnoreCase(Crc32.normalizeName(entry.pendingText, Keys.stateFlag, (byte) -16))) {
					if (flag != 255) {
						throw new IllegalStateException();
					}
					return true;
				}
				if (normalized.equalsIgnoreCase(Crc32.normalizeName(entry.lastText, Keys.stateFlag, (byte) -35))) {
					if (flag != 255) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.du(").append(')').toString());
		}
	}

	/**
	 * Returns an open preferences file. It prefers preferencesDir/preferences<suffix>.dat when
	 * that exists, then an older per-product file unless skipLegacy is set, and otherwise creates
	 * the first file. Failing to open an existing file falls through to the next choice; only the
	 * last attempt throws.
	 */
	public static BufferedFile openPreferences(String suffix, String product, boolean skipLegacy) {
		File file = new File(preferencesDir, "preferences" + suffix + ".dat");
		if (file.exists()) {
			try {
				return new BufferedFile(file, ACCESS_MODE, 10000L);
			} catch (IOException ex) {
			}
		}
		String stageSuffix = "";
		// The stage suffix is added only when the decoded counter is exactly 33 ("_rc") or 34
		// ("_wip"); any other value adds nothing.
		if (33 == 101799457 * BuildState.sessionCounter) {
			stageSuffix = "_rc";
		} else if (34 == BuildState.sessionCounter * 101799457) {
			stageSuffix = "_wip";
		}
		File file1 = new File(GameUtils.statusText, "studio_" + product + "_preferences" + suffix + stageSuffix + ".dat");
		// The older file is opened in place, so nothing is copied into preferencesDir and the
		// new-style file is not created on this path.
		if (!skipLegacy && file1.exists()) {
			try {
				return new BufferedFile(file1, ACCESS_MODE, 10000L);
			} catch (IOException ex) {
			}
		}
		try {
			// "rw" creates the file when it is missing. A failure here throws a RuntimeException
			// that carries neither message nor cause.
			return new BufferedFile(file, ACCESS_MODE, 10000L);
		} catch (IOException ex) {
			throw new RuntimeException();
		}
	}

	/**
	 * Reads the local entity list from client.inBuffer. Eight bits give how many earlier entries
	 * stay; entries past that count are queued for removal, and a count above the current total is
	 * an error. Each kept entry then takes one bit for "changed". When it is changed, a further 2
	 * bits give the kind: 0 flags the entry for an update block, 1 moves it one step, 2 moves it
	 * two steps, and 3 removes it.
	 */
	static final void readPlayerSync(int guard) {
		// Both queues start empty on each packet, so entries left from the previous packet are
		// never processed again.
		try {
			client.newEntityCount = 0;
			client.pendingPlayerUpdateCount = 0;
			client.inBuffer.startBitAccess(439595482);
			// When the kept count is below the old count, the trailing entries from count onward
			// are queued for removal before npcIndices is rebuilt.
			int count = client.inBuffer.readBits(8, -101676352);
			if (count < client.npcCount * 2108071467) {
				if (guard == -259122720) {
					throw new IllegalStateException();
				}
				for (int j = count; j < 2108071467 * client.npcCount; j++) {
					if (guard == -259122720) {
						throw new IllegalStateException();
					}
					client.newEntityIds[(client.newEntityCount += 48070721) * -455176255 - 1] = client.npcIndices[j];
				}
			}
			if (count > client.npcCount * 2108071467) {
				if (guard == -259122720) {
					return;
				}
				throw new RuntimeException("");
			}
			// npcIndices is rebuilt in place. This is safe because the new count never passes the
			// read index j, so each slot is read before it can be overwritten.
			client.npcCount = 0;
			for (int j = 0; j < count; j++) {
				if (guard == -259122720) {
					throw new IllegalStateException();
				}
				int id = client.npcIndices[j];
				Actor2 actor = client.npcs[id];
				// Bit 0 keeps the entry unchanged; it still has to be re-added and stamped with
				// the current cycle, or the removal pass would drop it.
				if (0 == client.inBuffer.readBits(1, -101676352)) {
					client.npcIndices[(client.npcCount += 1556033667) * 2108071467 - 1] = id;
					actor.lastUpdateCycle = -1038859497 * client.loopCycle;
				} else {
					int kind = client.inBuffer.readBits(2, -101676352);
					if (0 == kind) {
						if (guard == -259122720) {
							return;
						}
						client.npcIndices[(client.npcCount += 1556033667) * 2108071467 - 1] = id;
						actor.lastUpdateCycle = client.loopCycle * -1038859497;
						client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = id;
					} else if (kind == 1) {
						if (guard == -259122720) {
							throw new IllegalStateException();
						}
						client.npcIndices[(client.npcCount += 1556033667) * 2108071467 - 1] = id;
						actor.lastUpdateCycle = -1038859497 * client.loopCycle;
						// The 3 bits are the step direction. The two-step kind passes true to
						// pushStep for both steps, and the one-step kind passes false.
						actor.pushStep(client.inBuffer.readBits(3, -101676352), false, 498481692);
						if (1 == client.inBuffer.readBits(1, -101676352)) {
							client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = id;
						}
					} else if (2 == kind) {
						if (guard == -259122720) {
							return;
						}
						client.npcIndices[(client.npcCount += 1556033667) * 2108071467 - 1] = id;
						actor.lastUpdateCycle = client.loopCycle * -1038859497;
						actor.pushStep(client.inBuffer.readBits(3, -101676352), true, -387749995);
						actor.pushStep(client.inBuffer.readBits(3, -101676352), true, -1444132985);
						if (client.inBuffer.readBits(1, -101676352) == 1) {
							if (guard == -259122720) {
								return;
							}
							client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = id;
						}
					} else if (3 == kind) {
						if (guard == -259122720) {
							return;
						}
						// Removal entries are not re-added to npcIndices and get no new cycle
						// stamp, so the later pass drops them unless the following reads refresh
						// them.
						client.newEntityIds[(client.newEntityCount += 48070721) * -455176255 - 1] = id;
					}
				}
			}
			// The three reads share client.inBuffer, so their order must match the packet: the
			// movement bits, then readPlayerUpdates, then the update blocks of the flagged
			// entries.
			ScriptEvent.readPlayerUpdates(1924535405);
			readNpcUpdateBlocks(-1767828902);
			// drop actors that were not refreshed in this cycle
			for (int j = 0; j < -455176255 * client.newEntityCount; j++) {
				int id = client.newEntityIds[j];
				// An entry is cleared only if its stamp is not the current cycle. For example, one
				// queued by kind 3 and not re-stamped by the following reads loses both its
				// definition and its slot.
				if (client.npcs[id].lastUpdateCycle * -1411663515 != -131655917 * client.loopCycle) {
					client.npcs[id].definition = null;
					client.npcs[id] = null;
				}
			}
			// The whole packet must have been read. A leftover or overrun byte count throws with
			// the position and the packet size, joined by GameUiHelper.commaSeparator.
			if (-1721627141 * client.inBuffer.position != 448071015 * client.packetSize) {
				if (guard == -259122720) {
					throw new IllegalStateException();
				}
				throw new RuntimeException(client.inBuffer.position * -1721627141 + GameUiHelper.commaSeparator + 448071015 * client.packetSize);
			}
			// Every kept index must still point to an actor, or the exception reports the slot and
			// the count.
			for (int j = 0; j < 2108071467 * client.npcCount; j++) {
				if (guard == -259122720) {
					return;
				}
				if (null == client.npcs[client.npcIndices[j]]) {
					throw new RuntimeException(j + GameUiHelper.commaSeparator + client.npcCount * 2108071467);
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.bp(").append(')').toString());
		}
	}

	/**
	 * Reads the update blocks of the NPCs flagged in the NPC update pass (pendingPlayerUpdates),
	 * in the same order: a mask byte, then the blocks of its set bits in bit order:
	 * 1 hit (amount byte, type byte, health byte, max health byte),
	 * 2 sequence (unsigned short, 65535 none; delay byte),
	 * 4 transform (unsigned short NPC id: definition, size and movement animations),
	 * 8 interacting entity (unsigned short, 65535 none),
	 * 16 overhead text (string),
	 * 32 face tile (unsigned short x, y, in fine units).
	 * The stand-in server must write the same layout.
	 */
	static final void readNpcUpdateBlocks(int guard) {
		try {
			for (int i = 0; i < client.pendingPlayerUpdateCount * 1422485001; i++) {
				Actor2 npc = client.npcs[client.pendingPlayerUpdates[i]];
				// Blocks follow the mask in ascending bit order. Bits 64 and 128 have no block
				// here, so if they are set no bytes are read for them.
				int mask = client.inBuffer.getUnsignedByte(1);
				if ((mask & 1) != 0) {
					// The amount byte comes before the type byte on the wire, and
					// queueHitSplatChecked takes them as type, then amount.
					int amount = client.inBuffer.getUnsignedByte(1);
					int type = client.inBuffer.getUnsignedByte(1);
					npc.queueHitSplatChecked(type, amount, client.loopCycle * -131655917, -1865539706);
					npc.hitDelay = 1664527276 + client.loopCycle * -1259091789;
					npc.lastHit = client.inBuffer.getUnsignedByte(1) * 434087477;
					npc.sourceId = client.inBuffer.getUnsignedByte(1) * -1433946577;
				}
				if ((mask & 2) != 0) {
					int sequenceId = client.inBuffer.getUnsignedShortChecked(-739589838);
					// 65535 is read as -1, so a sequence id of -1 always passes the start test and
					// stops the current sequence.
					if (sequenceId == 65535) {
						sequenceId = -1;
					}
					int delay = client.inBuffer.getUnsignedByte(1);
					// As NameEntry.updateSequence: the same sequence of restart type 1 restarts, a
					// different one replaces the current one unless that has higher priority.
					int current = npc.lockedIndex * 483153197;
					boolean start;
					if (sequenceId == current && sequenceId != -1) {
						start = Realm.loadSequence(sequenceId, -777107002).offset * 1323832859 == 1;
					} else {
						start = sequenceId == -1 || current == -1 || Realm.loadSequence(sequenceId, 2016377193).lightness * -808457179 >= Realm.loadSequence(current, 1181205177).lightness * -808457179;
					}
					if (start) {
						npc.lockedIndex = sequenceId * 291881637;
						npc.frameIndex = 0;
						npc.frameCycle = 0;
						npc.sequenceLoops = 0;
						npc.queued = -215424739 * delay;
					}
				}
				if ((mask & 4) != 0) {
					// The new definition replaces size, turn speed and all seven movement
					// animations before applyDefinition runs.
					npc.definition = CacheUtil.loadModel(client.inBuffer.getUnsignedShortChecked(-739589838), -592516997);
					npc.size = npc.definition.size * -870015485;
					npc.hitDuration = npc.definition.turnSpeed * -2002623435;
					// Copied with the same multipliers as when the NPC is added (ScriptEvent).
					npc.idleAnimation = -12033741 * npc.definition.idleAnimation;
					npc.turnLeftAnimation = -2031068497 * npc.definition.turnLeftAnimation;
					npc.turnRightAnimation = npc.definition.turnRightAnimation * -1127758993;
					npc.walkAnimation = npc.definition.walkAnimation * -1764560509;
					npc.walkBackAnimation = -723379185 * npc.definition.walkBackAnimation;
					npc.walkLeftAnimation = -1953537113 * npc.definition.walkLeftAnimation;
					npc.walkRightAnimation = 1529533895 * npc.definition.walkRightAnimation;
					npc.applyDefinition();
				}
				if ((mask & 8) != 0) {
					npc.targetId = client.inBuffer.getUnsignedShortChecked(-739589838) * 1236978029;
					if (65535 == -314857371 * npc.targetId) {
						npc.targetId = -1236978029;
					}
				}
				if ((mask & 16) != 0) {
					// A new overhead text resets hitCount and skipTicks and sets speed again, so
					// each message starts its display from the beginning.
					npc.spriteName = client.inBuffer.getCString(1994976250);
					npc.hitCount = 0;
					npc.skipTicks = 0;
					npc.speed = 161737842;
				}
				if ((mask & 32) != 0) {
					int faceX = client.inBuffer.getUnsignedShortChecked(-739589838);
					int faceY = client.inBuffer.getUnsignedShortChecked(-739589838);
					int dx = npc.targetPixelX * -1893460009 - faceX;
					int dy = npc.targetPixelY * -1282680949 - faceY;
					// A zero offset keeps the old heading. Examples: dx 5, dy 0 gives pi/2, which
					// is 512; dx -5, dy 0 gives -512, which & 2047 makes 1536.
					if (dx != 0 || dy != 0) {
						// Same angle formula as the camera look-at (PacketHandler): 2048 units a turn.
						npc.pathTargetX = ((int) (Math.atan2(dx, dy) * 325.949) & 2047) * 365688537;
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.npcBlocks(").append(')').toString());
		}
	}

	public static String decodeUtf8(byte[] data, int offset, int length, int mode) {
		try {
			// Each input byte yields at most one char, so length chars always suffice; the String
			// uses only the out chars actually produced.
			char[] chars = new char[length];
			int out = 0;
			int pos = offset;
			int end = length + offset;
			while (pos < end) {
				// Each invalid, truncated, overlong, NUL or four-byte sequence becomes one 65533
				// char. A bad continuation consumes only the lead byte, and the next byte is
				// decoded on its own.
				int b = data[pos++] & 0xff;
				int cp;
				if (b < 128) {
					if (mode == 341271516) {
						throw new IllegalStateException();
					}

					if (b == 0) {
						if (mode == 341271516) {
							throw new IllegalStateException();
						}
						cp = 65533;
					} else {
						cp = b;
					}
				} else if (b < 192) {
					if (mode == 341271516) {
						throw new IllegalStateException();
					}
					cp = 65533;
				} else if (b < 224) {
					if (mode == 341271516) {
						throw new IllegalStateException();
					}
					// Example C3 A9: (0x03 << 6) | 0x29 = 233. An overlong C0 80 gives 0, which is
					// below 128 and is replaced.
					if (pos < end && (data[pos] & 0xc0) == 128) {
						if (mode == 341271516) {
							throw new IllegalStateException();
						}
						cp = (b & 0x1f) << 6 | data[pos++] & 0x3f;
						if (cp < 128) {
							if (mode == 341271516) {
								throw new IllegalStateException();
							}
							cp = 65533;
						}
					} else {
						cp = 65533;
					}
				} else if (b < 240) {
					if (mode == 341271516) {
						throw new IllegalStateException();
					}
					// Example E2 82 AC: (2 << 12) | (2 << 6) | 0x2C = 8364. A result below 2048
					// would be overlong and is replaced.
					if (pos + 1 < end) {
						if (mode == 341271516) {
							throw new IllegalStateException();
						}
						if ((data[pos] & 0xc0) == 128 && 128 == (data[pos + 1] & 0xc0)) {
							if (mode == 341271516) {
								throw new IllegalStateException();
							}
							cp = (b & 0xf) << 12 | (data[pos++] & 0x3f) << 6 | data[pos++] & 0x3f;
							if (cp < 2048) {
								if (mode == 341271516) {
									throw new IllegalStateException();
								}
								cp = 65533;
							}
						} else {
							cp = 65533;
						}
					} else {
						cp = 65533;
					}
				} else if (b < 248) {
					if (mode == 341271516) {
						throw new IllegalStateException();
					}
					// The three continuation bytes are only consumed when all are present and
					// valid; otherwise only the lead byte is skipped.
					if (2 + pos < end && (data[pos] & 0xc0) == 128) {
						if (mode == 341271516) {
							throw new IllegalStateException();
						}
						if (128 == (data[1 + pos] & 0xc0)) {
							if (mode == 341271516) {
								throw new IllegalStateException();
							}
							if (128 == (data[2 + pos] & 0xc0)) {
								// four-byte sequences do not fit in a char and always become the replacement character
								int cp4 = (b & 7) << 18 | (data[pos++] & 0x3f) << 12 | (data[pos++] & 0x3f) << 6 | data[pos++] & 0x3f;
								if (cp4 >= 65536) {
									if (mode == 341271516) {
										throw new IllegalStateException();
									}
									if (cp4 <= 1114111) {
										cp = 65533;
									} else {
										if (mode == 341271516) {
											throw new IllegalStateException();
										}
										cp = 65533;
									}
								} else {
									cp = 65533;
								}
							} else {
								cp = 65533;
							}
						} else {
							cp = 65533;
						}
					} else {
						cp = 65533;
					}
				} else {
					cp = 65533;
				}
				chars[out++] = (char) cp;
			}
			return new String(chars, 0, out);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.m(").append(')').toString());
		}
	}

	/**
	 * Returns bits 11 to 16 of value, in the range 0 to 63, and ignores the second argument. For
	 * example, 129024 shifted right by 11 is 63. The mask also keeps negative inputs in range.
	 */
	public static int extractBits(int value, int unused) {
		try {
			return value >> 11 & 0x3f;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("cc.x(").append(')').toString());
		}
	}

	/**
	 * Same probe as checkWritable, with the same creation and 0xFF side effects.
	 */
	public static boolean canWriteFile(File file, boolean deleteAfter) {
		try {
			RandomAccessFile file1 = new RandomAccessFile(file, ACCESS_MODE);
			int firstByte = file1.read();
			file1.seek(0L);
			file1.write(firstByte);
			file1.seek(0L);
			file1.close();
			if (deleteAfter) {
				file.delete();
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

}
