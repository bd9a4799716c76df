/*
 * Holds start-up constants and shared static references, plus three standalone helpers: one picks
 * an implementation with a fallback, one fills the key-code translation table by Java vendor, and
 * one probes whether a file can be opened for writing. The constructor always throws, so the class
 * is used only through its statics. Each helper rethrows RuntimeExceptions through
 * ExceptionWrapper.wrapException with a short tag.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;

public class BuildState {

	public static final int KEY_BYTES = 48;

	static final BigInteger publicExponent = new BigInteger("10001", 16);

	public static final int BUFFER_SIZE = 64;

	static ImageSprite primaryFile;

	static final int MIN_PACKET = 100;

	static BlockCache cacheIndexFile;

	static final int MAX_SIZE = 400;

	static final int BLOCK_SIZE = 1536;

	public static int sessionCounter;

	static final BigInteger modulus = new BigInteger("9413a59de501e2f05c104eec6aca1e5cac6e734330ad3ab04f4fca8de13e29afebf18a95e615a9d4cd38dc93d61c7cbed53ea8f46e1e372da28bf0afb4406299", 16);

	public static final int PORT_NUMBER = 215;

	static ImageSprite fallbackFile;

	// the sound effects' mixer, the sink of the effects output stream
	static SampleMixer effects;

	/**
	 * Returns a FrameLimiter when one can be constructed. Any Throwable from that constructor, an
	 * Error included, makes it return a RandomSeedSource instead.
	 */
	static Rasterizer createCipher(int flag) {
		try {
			try {
				return new FrameLimiter();
			}
			catch (Throwable e) {
				return new RandomSeedSource();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("u.q(").append(')').toString());
		}
	}

	/**
	 * Writes twelve entries of SoundQueue.keyCodeMap and leaves all others as they were. Both
	 * branches assign the same twelve target codes from different source indices; 192 and 222 get
	 * different targets in each branch. On the second branch, flag must be below 1721102725 or
	 * IllegalStateException is thrown before any write.
	 */
	public static void applyKeyTable(int flag) {
		try {
			if (ResourceLoader.javaVendor.toLowerCase().indexOf("microsoft") == -1) {
				SoundQueue.keyCodeMap[44] = 71;
				SoundQueue.keyCodeMap[45] = 26;
				SoundQueue.keyCodeMap[46] = 72;
				SoundQueue.keyCodeMap[47] = 73;
				SoundQueue.keyCodeMap[59] = 57;
				SoundQueue.keyCodeMap[61] = 27;
				SoundQueue.keyCodeMap[91] = 42;
				SoundQueue.keyCodeMap[92] = 74;
				SoundQueue.keyCodeMap[93] = 43;
				SoundQueue.keyCodeMap[192] = 28;
				SoundQueue.keyCodeMap[222] = 58;
				SoundQueue.keyCodeMap[520] = 59;
			} else {
				if (flag >= 1721102725) {
					throw new IllegalStateException();
				}
				SoundQueue.keyCodeMap[186] = 57;
				SoundQueue.keyCodeMap[187] = 27;
				SoundQueue.keyCodeMap[188] = 71;
				SoundQueue.keyCodeMap[189] = 26;
				SoundQueue.keyCodeMap[190] = 72;
				SoundQueue.keyCodeMap[191] = 73;
				SoundQueue.keyCodeMap[192] = 58;
				SoundQueue.keyCodeMap[219] = 42;
				SoundQueue.keyCodeMap[220] = 74;
				SoundQueue.keyCodeMap[221] = 43;
				SoundQueue.keyCodeMap[222] = 59;
				SoundQueue.keyCodeMap[223] = 28;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("u.m(").append(')').toString());
		}

	}

	/**
	 * Always throws Error, which the RuntimeException handler does not catch, so no instance can
	 * be made.
	 */
	BuildState() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("u.<init>(").append(')').toString());
		}
	}

	/**
	 * Opens the file read-write, which creates it if absent, writes its first byte back over
	 * itself and closes it, then returns true; any Exception returns false. On an empty file read
	 * gives -1, and write stores its low byte, 0xFF.
	 */
	public static boolean testWritable(File file, boolean deleteAfter, int flag) {
		try {
			try {
				RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
				int value = accessFile.read();
				accessFile.seek(0L);
				accessFile.write(value);
				accessFile.seek(0L);
				accessFile.close();
				if(deleteAfter) {
					// The IllegalStateException from a wrong flag is caught by the Exception
					// handler below, so the method returns false and the file is not deleted.
					if (flag != -992730187) {
						throw new IllegalStateException();
					}
					file.delete();
				}

				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("u.x(").append(')').toString());
		}
	}

}
