/**
 * Builds colour markup tags and clears SoundQueue's shared lock.
 */
public final class ColorTags {
	static final int lockLimit = 100;
	static final int tagLimit = 34;
	public static final String tagPrefix = "#";
	
	/**
	 * Acts only when SoundQueue.lock is set: a mismatched argument throws IllegalStateException;
	 * otherwise the field is nulled while holding the old lock's monitor.
	 */
	public static void releaseLock(int lock) {
		try {
			if (SoundQueue.lock != null) {
				if (lock != -1027163691) {
					throw new IllegalStateException();
				}

				synchronized (SoundQueue.lock) {
					SoundQueue.lock = null;
				}
			}
		} catch (RuntimeException var3) {
			throw ExceptionWrapper.wrapException(var3, "ey.n(" + ')');
		}
	}

	ColorTags() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException var2) {
			throw ExceptionWrapper.wrapException(var2, "ey.<init>(" + ')');
		}
	}

	/**
	 * The hex is lower-case and unpadded: 255 gives "<col=ff>".
	 */
	static String colorTag(int var0, byte var1) {
		try {
			return "<col=" + Integer.toHexString(var0) + ">";
		} catch (RuntimeException var3) {
			throw ExceptionWrapper.wrapException(var3, "ey.x(" + ')');
		}
	}

	
}
