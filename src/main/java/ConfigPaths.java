/**
 * Holder of static constants and shared tables.
 */
public class ConfigPaths {

	static final int MAX_SLOTS = 31;

	static final int FLAG_FIVE = 5;

	static final int MAX_CLIENTS = 200;

	static final int FLAG_EIGHT = 8;

	static final int FLAG_NINE = 9;

	static final int FLAG_TEN = 10;

	static final int FLAG_THIRTEEN = 13;

	static final int FLAG_SIX = 6;

	static final int FLAG_THIRTY_NINE = 39;

	static final int FLAG_FORTY = 40;

	static final int FLAG_FORTY_ONE = 41;

	static final int FLAG_FORTY_SIX = 46;

	protected static int protectedOffset;

	static byte[][] tileData;
	/** Terrain data ("m" groups) of each region of the scene, beside tileData ("l" groups). */
	static byte[][] terrainData;

	public static String[] optionNames;

	static final int DEFAULT_MODE = 1;

	static byte modeByte;

	public static final int COLOR_LIMIT = 35;

	public static final int MAX_BUFFER = 224;

	static final int FLAG_SIXTY_FIVE = 65;

	static final int FLAG_TWELVE = 12;

	static int[] indexBuffer;

	/**
	 * Always throws Error, which the RuntimeException handler does not catch, so no instance can
	 * be built.
	 */
	ConfigPaths() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("s.<init>(").append(')').toString());
		}
	}

	/**
	 * Empties the loc definition caches in one call.
	 */
	public static void releaseCaches(byte flag) {
		try {
			// The loc definition caches (LocDefinition.init clears the same ones).
			LocDefinition.cache.clearCache();
			LocDefinition.modelCache.clearCache();
			LocDefinition.modelDataCache.clearCache();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("s.g(").append(')').toString());
		}
	}

}
