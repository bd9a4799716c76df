/**
 * Holds the shared static state for starting and stopping sound playback from a cache archive. The
 * setter methods store an archive in cs2Buffer and write the track parameters into fields of other
 * classes (CacheDefinition.count, trackFile, IntLocation.loadCount, BuildChannel.enabled,
 * Checksum.bufferSize). Each of those ints is kept multiplied by a constant that readers multiply
 * back out. The stop methods release soundSynthesizer2 and drop the archive, and the check methods
 * report activity from the decoded stateFlag, falling back to the synthesizer. The loadCS2 methods
 * resolve a group and file by name and hand them to Renderable.applyConfig.
 */
public class ClientConfig {
	
	static int hashKey;
	public static Archive activeBuffer;
	public static Archive MainBuffer;
	public static SoundSynthesizer soundSynthesizer2;
	public static int stateFlag = 0;
	public static Archive cs2Buffer;
	// the requested music track's file in its group (x2130567897; SoundSynthesizer reads it)
	public static int trackFile;
	static int seg2y;
	public static Archive drawBuffer;
	public static final int flagMask = 253;
	static final int capacity = 2340;
	/** The game connection kept when it was lost (state 40); the next login closes it. */
	static CacheHolder staleConnection;

	/**
	 * Records an archive and its track parameters for playback; Checksum.bufferSize gets a fixed
	 * stored value here instead of a caller-supplied one, unlike the six-argument setters.
	 */
	public static void soundHandlerQ(Archive var0, int var1, int var2, int var3, boolean var4) {
		stateFlag = 405274621;
		cs2Buffer = var0;
		CacheDefinition.count = var1 * 622512961;
		trackFile = var2 * 2130567897;
		IntLocation.loadCount = var3 * -881615571;
		BuildChannel.enabled = var4;
		Checksum.bufferSize = -1483386928;
	}
	
	/**
	 * Six-argument form: the first argument supplies Checksum.bufferSize, and the rest map to the
	 * same fields as soundHandlerQ.
	 */
	public static void updateSoundHandlerState(int var0, Archive var1, int var2, int var3, int var4, boolean var5) {
		stateFlag = -1658221208;
		cs2Buffer = var1;
		CacheDefinition.count = var2 * -2033798733;
		trackFile = var3 * -1903176923;
		IntLocation.loadCount = var4 * 1968727098;
		BuildChannel.enabled = var5;
		Checksum.bufferSize = var0 * -1654336914;
	}
	
	/**
	 * Writes the same values with the same multipliers as setSoundHandlerState.
	 */
	public static void updateSoundHandlerStateZ(int var0, Archive var1, int var2, int var3, int var4, boolean var5) {
		stateFlag = 405274621;
		cs2Buffer = var1;
		CacheDefinition.count = var2 * 622512961;
		trackFile = var3 * 2130567897;
		IntLocation.loadCount = var4 * -881615571;
		BuildChannel.enabled = var5;
		Checksum.bufferSize = var0 * 1285335373;
	}

	public static void setSoundHandlerState(int var0, Archive var1, int var2, int var3, int var4, boolean var5) {
		stateFlag = 405274621;
		cs2Buffer = var1;
		CacheDefinition.count = var2 * 622512961;
		trackFile = var3 * 2130567897;
		IntLocation.loadCount = var4 * -881615571;
		BuildChannel.enabled = var5;
		Checksum.bufferSize = var0 * 1285335373;
	}

	
	public static void handleSoundQueueV(Archive var0, int var1, int var2, int var3, boolean var4) {
		stateFlag = -575416383;
		cs2Buffer = var0;
		CacheDefinition.count = var1 * 622512961;
		trackFile = var2 * 2130567897;
		IntLocation.loadCount = var3 * 990174689;
		BuildChannel.enabled = var4;
		Checksum.bufferSize = -1483386928;
	}
	
	public static void startHandlerMD(Archive var0, int var1, int var2, int var3, boolean var4) {
		stateFlag = 2135922050;
		cs2Buffer = var0;
		CacheDefinition.count = var1 * 583931617;
		trackFile = var2 * -1475611762;
		IntLocation.loadCount = var3 * 2037966837;
		BuildChannel.enabled = var4;
		Checksum.bufferSize = -1483386928;
	}

	/**
	 * Releases the synthesizer before dropping the archive reference; soundSynthesizer2 must
	 * already be set or this throws NullPointerException.
	 */
	public static void stopHandlerA() {
		soundSynthesizer2.release((byte) -111);
		stateFlag = 405274621;
		cs2Buffer = null;
	}
	
	public static void stopHandlerB() {
		soundSynthesizer2.release((byte) -8);
		stateFlag = 405274621;
		cs2Buffer = null;
	}

	public static void stopHandlerC() {
		soundSynthesizer2.release((byte) -36);
		stateFlag = -1718924939;
		cs2Buffer = null;
	}
	
	/**
	 * Resolves the group by name first because the file lookup needs the group id, then passes
	 * both ids with the caller's remaining arguments to Renderable.applyConfig.
	 */
	public static void loadCS2Query(int var0, Archive var1, String var2, String var3, int var4, boolean var5) {
		int var6 = var1.getGroupId(var2, (byte) -128);
		int var7 = var1.getFileIdInGroup(var6, var3, 1891062995);
		Renderable.applyConfig(var0, var1, var6, var7, var4, var5, (byte) 45);
	}
	
	public static void loadCS2(int var0, Archive var1, String var2, String var3, int var4, boolean var5) {
		int var6 = var1.getGroupId(var2, (byte) -4);
		int var7 = var1.getFileIdInGroup(var6, var3, -972969196);
		Renderable.applyConfig(var0, var1, var6, var7, var4, var5, (byte) 59);
	}
	
	public static void loadCS2Simulation(int var0, Archive var1, String var2, String var3, int var4, boolean var5) {
		int var6 = var1.getGroupId(var2, (byte) -71);
		int var7 = var1.getFileIdInGroup(var6, var3, -1264450435);
		Renderable.applyConfig(var0, var1, var6, var7, var4, var5, (byte) 50);
	}
	

	
	/**
	 * Clears the archive and sets BuildChannel.enabled false; count and trackFile receive their
	 * setters' multipliers times -1, so each decodes to -1, while loadCount decodes to 0.
	 */
	public static void resetAIState(int var0) {
		stateFlag = 405274621;
		cs2Buffer = null;
		CacheDefinition.count = -622512961;
		trackFile = -2130567897;
		IntLocation.loadCount = 0;
		BuildChannel.enabled = false;
		Checksum.bufferSize = var0 * 1285335373;
	}
	
	public static void createInitialSoundState(int var0, Archive var1, int var2, int var3, int var4, boolean var5) {
		stateFlag = 405274621;
		cs2Buffer = var1;
		CacheDefinition.count = var2 * 622512961;
		trackFile = var3 * -820203979;
		IntLocation.loadCount = var4 * 1785430081;
		BuildChannel.enabled = var5;
		Checksum.bufferSize = var0 * 1285335373;
	}

	public static void stopHandlerD() {
		soundSynthesizer2.release((byte) -103);
		stateFlag = 451928643;
		cs2Buffer = null;
	}
	
	// stateFlag is stored multiplied; the product decodes it before the check
	public static boolean isStateActive() {
		if (stateFlag * -999467691 != 0) {
			return true;
		}

		// Reached only when stateFlag decodes to zero, and then needs soundSynthesizer2 to be
		// non-null.
		return soundSynthesizer2.isActive(1961089692);	
	}

	/**
	 * Same test as isStateActive; only the argument passed to isActive differs.
	 */
	public static boolean updateCheck() {
		if (stateFlag * -999467691 != 0) {
			return true;
		}

		return soundSynthesizer2.isActive(408923778);	
	}
	
	public static boolean UpdateValueCheck() {
		if (stateFlag * -999467691 != 0) {
			return true;
		}

		return soundSynthesizer2.isActive(1244634431);	
	}

	/**
	 * Construction always throws Error, which the RuntimeException handler does not catch, so the
	 * class is used only through its static members.
	 */
	ClientConfig() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException var2) {
			throw ExceptionWrapper.wrapException(var2, "ev.<init>(" + ')');
		}
	}

}
