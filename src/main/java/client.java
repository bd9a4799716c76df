import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigInteger;
import java.net.URL;

/**
 * The main class: holds the client's static state and runs the program. main() opens a window
 * that holds the client as its applet-style panel and runs the loop: one game cycle per 20 ms
 * tick of the frame clock (BuildState.createCipher), then one frame drawn.
 *
 * Settings (argument "name=value" or system property "client.name"), all defaulting to this
 * machine: host (localhost), port (43594), port2 (443), world (1), codebase
 * (http://host/), worldlist (codebase + "worldlist.ws"), modulus (hex, the login RSA modulus),
 * lowmem (false), members (true), language (0), game (the preferences-file name), cachedir
 * (~/.program_cache: random.dat, preferences and the disk cache).
 */
public final class client extends Applet implements Runnable, FocusListener {
	/** The running client; also the applet whose code base the error reports use. */
	static client instance;
	static Frame frame;
	static AppCanvas canvas;
	/** The frame clock (FrameLimiter, or RandomSeedSource where nanoTime fails). */
	static Rasterizer clock;
	/**
	 * Volatile because the window thread clears it while the loop thread reads it each pass.
	 */
	static volatile boolean running;
	/**
	 * Volatile because focus events set it on the event thread, not the loop thread.
	 */
	static volatile boolean focused = true;
	/** The login RSA modulus, read from the "modulus" setting. */
	static BigInteger rsaModulus = BuildState.modulus;
	/**
	 * The canvas, the frame buffer and the loading bar are all built on this fixed size.
	 */
	static final int WIDTH = 765;
	static final int HEIGHT = 503;
	/** Milliseconds per game cycle. */
	static final int CYCLE_MS = 20;
	static URL codeBase;
	/** The game server's ports from the settings (port, port2); a world picked from the list keeps them. */
	static int gamePort = 43594;
	static int gamePort2 = 443;
	/** The default cache folder, under the user's home. */
	static final String CACHE_FOLDER = ".program_cache";
	/** The archives that GameUiHelper's loading steps request (0-15), one index file each. */
	static final int ARCHIVE_COUNT = 16;

	// State read by the rest of the client (ints stored encoded: value * s, read * g).
	static boolean accountFlag;
	static int accountRights;
	static Widget activeData;
	static NodeList activeEntities;
	static MapData activeEntry;
	static Widget activeTarget;
	static int ambientLevel;
	static ByteBuffer[] appearanceBuffers = new ByteBuffer[2048];
	static java.applet.Applet applet;
	static Request auxIndex;
	static int[] baseLevels = new int[25];
	static int[] boostedLevels = new int[25];
	static int brightness;
	static int buildType;
	static boolean cameraCustomized;
	static int cameraEpoch;
	static int cameraPitch;
	/** Camera pitch set by the arrow keys, 128..383 (read * -1435299101); it starts at 128. */
	static int cameraPitchBase = 1751213440;
	static int cameraPitchTarget;
	static int[] cameraShakeAmplitude = new int[5];
	static int[] cameraShakeCycle = new int[5];
	static int[] cameraShakeFrequency = new int[5];
	static int[] cameraShakeJitter = new int[5];
	static boolean[] cameraShaking = new boolean[5];
	static int cameraYaw;
	static int cameraYawB;
	static int changedItemContainerCount;
	static int[] changedItemContainers = new int[32];
	static int changedSkillCount;
	static int[] changedSkills = new int[32];
	static int changedVarpCount;
	static int[] changedVarps = new int[32];
	static ByteBuffer chatBuffer = new ByteBuffer(5000);
	static int chatIndex;
	static String[] chatMessages = new String[100];
	static String[] chatNames = new String[100];
	static boolean chatPending;
	static String[] chatPrefixes = new String[100];
	static int chatScroll;
	static int chatScrollTarget;
	static int[] chatTypes = new int[100];
	static boolean checkInteraction;
	static String clanChatName;
	static String clanChatOwner;
	static int clickIndex;
	static int clickState;
	static int clickX;
	static int clickY;
	static Widget clickedWidget;
	static boolean connected;
	static int counterA;
	static int counterAx;
	static int counterF;
	/** Loaded by GameUiHelper's loading steps (null until then), like mapDotSprites and mapMarkerSprites. */
	static ImageSprite[] crossSprites;
	static int[] currentLevels = new int[25];
	static GraphicsObject cursorA;
	static GraphicsObject cursorB;
	static int cycleA;
	static int cycleB;
	static int cycleC;
	static int cycleCounter;
	static int cycleD;
	static LruCache defaultModels;
	static int destX;
	static int destY;
	static int destinationFlag;
	static int destinationX;
	static int destinationY;
	static int[] directions = new int[100];
	static int disconnectTimer;
	static int dragCycles;
	static boolean dragStarted;
	static int draggedSlot;
	static Widget draggedWidget;
	static boolean dragging;
	static int drawCycle;
	static int elapsedCycles;
	static boolean entriesLocked;
	static ChainedHashTable entryTable;
	static int[] experience = new int[25];
	static int flagJ;
	static boolean flagged;
	static Widget focusedWidget;
	static int fogColour;
	static int fpsCounter;
	static int friendCount;
	static int friendListStatus;
	static LinkedQueue friendNotices = new LinkedQueue();
	static Realm[] friends = new Realm[400];
	static boolean fullRedraw;
	static String gameName;
	static int gameState;
	static int gridOffset;
	static int gridX;
	/**
	 * Indexed [plane][x][y] over the 104x104 tile scene, the same range liftCamera clamps its tile
	 * window to.
	 */
	static NodeList[][][] groundItems = new NodeList[4][104][104];
	static int highlightedSlot;
	static int hintArrowHeight;
	static int hintArrowNpc;
	static int hintArrowOffsetX;
	static int hintArrowOffsetY;
	static int hintArrowPlayer;
	static int hintArrowType;
	static int hintArrowX;
	static int hintArrowY;
	static String hostUrl;
	static int hueShift;
	static int idPending;
	static int ignoreCount;
	static NameEntry[] ignoreList = new NameEntry[400];
	static CipherStream inBuffer = new CipherStream(5000);
	static int[][][] instanceTemplateChunks = new int[4][13][13];
	static Widget interactTarget;
	static boolean isDynamicRegion;
	static int itemSelectionState;
	static int language;
	static int lastClanChangeCycle;
	static String lastCommand;
	static int lastFriendsChangeCycle;
	static int lastIndex;
	static int lastMiscUpdateCycle;
	static int lastOpcode;
	static int lastPlaneCache = 2023179101; // -1 (read * 1574033163)
	static long lastTick;
	static long lastUpdateTime;
	static int listChangedCycle;
	static Widget localPlayer;
	static int localPlayerIndex;
	static boolean lockCamera;
	static boolean locked;
	static boolean lockedMenu;
	static int loginAttempts;
	static CipherStream loginBuffer = new CipherStream(5000);
	static boolean loginFlag;
	static int loginStep;
	static int loginTimer;
	static int loopCycle;
	static boolean lowMemory;
	static ImageSprite[] mapDotSprites;
	static int mapIconCount;
	static int[] mapIconX = new int[100];
	static int[] mapIconY = new int[100];
	static ImageSprite[] mapIcons = new ImageSprite[100];
	/** The look edited on the character design screen; reset to the default kits at logout. */
	static PlayerLook designLook = new PlayerLook();
	static ImageSprite[] mapMarkerSprites;
	static boolean[] markActive = new boolean[100];
	static int markCount;
	static boolean[] markDrawn = new boolean[100];
	static int markEnd;
	static int markHead;
	static int[] markHeight = new int[100];
	static int markJump;
	static int[] markWidth = new int[100];
	static int[] markX = new int[100];
	static int[] markY = new int[100];
	static int markerX;
	static int markerY;
	static boolean members;
	static String[] menuActions = new String[500];
	static int[] menuArguments1 = new int[500];
	static int[] menuArguments2 = new int[500];
	static boolean[] menuFlags = new boolean[500];
	static int[] menuIdentifiers = new int[500];
	static String[] menuItems = new String[500];
	static int[] menuOpcodes = new int[500];
	static boolean menuOpen;
	static int menuOptionCount;
	static String[] menuTargets = new String[500];
	static int minimapAngle;
	static int minimapState;
	static int minimapZoom;
	static int missingModelCount;
	static boolean moderator;
	static Archive musicArchive;
	static boolean musicChanged;
	static int musicTrack = 2053298997; // -1 (read * 1884102883)
	static int musicVolume;
	static String[] nameSlots = new String[100];
	static int[] nameTypes = new int[100];
	static int newEntityCount;
	static int[] newEntityIds = new int[2048];
	static int nextUid;
	static int npcCount;
	static int[] npcIndices = new int[32768];
	static ByteBuffer[] npcNames = new ByteBuffer[2048];
	static Actor2[] npcs = new Actor2[32768];
	static int[] objectTypes = new int[100];
	static int offsetPitch;
	static int offsetRoll;
	static int offsetX;
	static int offsetY;
	static int offsetYaw;
	static int offsetZ;
	/**
	 * Orientation (0 south, 512 west, 1024 north, 1536 east) of each 3-bit direction, as
	 * ActorTable.pushStep steps them: 0 north-west, 1 north, 2 north-east, 3 west, 4 east,
	 * 5 south-west, 6 south, 7 south-east. ScriptEvent turns a new NPC to it.
	 */
	static int[] orientations = { 768, 1024, 1280, 512, 1536, 256, 0, 1792 };
	static CipherStream outBuffer = new CipherStream(5000);
	static int[] overheadTextColours = new int[50];
	static int overheadTextCount;
	static int[] overheadTextCycles = new int[50];
	static int[] overheadTextEffects = new int[50];
	static int[] overheadTextHalfWidths = new int[50];
	static int[] overheadTextHeights = new int[50];
	static int overheadTextLimit = 50 * 1866857293; // the overhead-text arrays' length (read * 743683461)
	static int[] overheadTextXs = new int[50];
	static int[] overheadTextYs = new int[50];
	static String[] overheadTexts = new String[50];
	static int packetCounter;
	static int packetIdleCycles;
	static int packetOpcode = 392802203; // -1 (read * -619978387)
	static int packetSize;
	static int[][] pathCost = new int[104][104];
	static int pathFlag;
	static int[] pathX = new int[4000];
	static int[] pathY = new int[4000];
	static boolean pending;
	static int pendingCounter;
	static int pendingIdx;
	static int pendingMarks;
	static int pendingModelCount;
	static int pendingPlayerUpdateCount;
	static int[] pendingPlayerUpdates = new int[2048];
	static NodeList pendingSpawns = new NodeList();
	static int pingTimer;
	static int plane;
	static int playerCount;
	static int[] playerIndices = new int[2048];
	static boolean[] playerOptionDeprioritized = new boolean[8];
	/**
	 * The opcode of player option slot n is 44 + n, e.g. slot 3 sends 47.
	 */
	static int[] playerOptionOpcodes = { 44, 45, 46, 47, 48, 49, 50, 51 };
	static boolean[] playerOptionPriorities = new boolean[8];
	static String[] playerOptions = new String[8];
	static String[] playerPrefixes = new String[100];
	static ByteBuffer[] playerSlots = new ByteBuffer[2048];
	static String[] playerSuffixes = new String[100];
	static Defaults[] players = new Defaults[2048];
	static int portMode;
	static boolean prefixActionIds;
	static Actor2[] primaryActors = new Actor2[100];
	static NodeList projectiles = new NodeList();
	static int publicChatMode;
	static int queuedCount;
	static NodeList queuedEntities;
	static int queuedIndex;
	static NodeList queuedNodes;
	static int queuedTotal;
	static boolean ready2;
	static int[] realLevels = new int[25];
	static int rebootTimer;
	static long[] recentMessageIds = new long[100];
	static int recentMessageIndex;
	static String[] recentMessages = new String[100];
	static String[] recentSenders = new String[100];
	/**
	 * WidgetInvalidator sets an entry by a widget's root slot; 100 entries, one per root slot.
	 */
	static boolean[] redrawRoots = new boolean[100];
	static boolean[] refreshFlags = new boolean[100];
	static int regionFlag;
	static boolean regionLoadFlag;
	static int regionLoadMarker;
	static int regionLoadTicks;
	static int regionPlane;
	static int removedPlayerCount;
	static int[] removedPlayers = new int[2048];
	static int rights;
	static int rootInterface = -403429005; // -1 (read * 1571216453)
	static int[] rootWidgetHeights = new int[100];
	static int[] rootWidgetWidths = new int[100];
	static int[] rootWidgetXs = new int[100];
	static int[] rootWidgetYs = new int[100];
	static int runEnergy;
	static int savedWeightA = -100487955; // -1 (read * 1360097051)
	static int savedWeightB;
	static int screenX;
	static int screenY;
	static int scrollDelta;
	/** The wheel listener on the canvas; pollMouse hands its rotation over as scrollDelta. */
	static MouseWheel mouseWheel;
	static int scrollbarDragMargin;
	static boolean scrollbarDragging;
	static int secondLastOpcode;
	static Defaults[] secondaryActors = new Defaults[100];
	static int seed;
	static int selectOffsetX;
	static int selectOffsetY;
	static String selectedItemName;
	static int selectedSlot;
	static String selectedSpellAction;
	static int selectedSpellChild;
	static String selectedSpellName;
	static boolean selecting;
	static boolean sentHello;
	static String serverUrl;
	static ReflectSlot session;
	static boolean[] shakeActive = new boolean[5];
	static int[] shakeAmplitude = new int[5];
	static int[] shakeRange = new int[5];
	static int[] shakeSpeed = new int[5];
	static int[] shakeTime = new int[5];
	static boolean shiftHeld;
	static boolean showFps;
	static int[] skillExperience = new int[25];
	static int[] slotIds = new int[100];
	static boolean socketFailed;
	static int soundEffectCount;
	static int[] soundEffectDelays = new int[50];
	static int[] soundEffectIds = new int[50];
	static int[] soundEffectLoops = new int[50];
	static int soundEffectVolume = 127 * -2047825923; // read * 1590685013
	static SoundEffect[] soundEffects = new SoundEffect[50];
	static int soundEffectsVolume;
	static int[] soundLocations = new int[50];
	static SampleRecorder soundSystem;
	static NodeList spawnedObjects;
	static boolean spellSelected;
	static NodeList spotAnimations = new NodeList();
	static int stage;
	static ChainedHashTable subInterfaces = new ChainedHashTable(8);
	static int targetX;
	static int targetY;
	/** Overhead text colours 0-5: yellow, red, green, cyan, magenta, white. */
	static int[] textColours = { 0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff };

	static {
		// PlayerLook's body colour tables (five regions). The product's own colour tables are not
		// part of this code: each region has one choice, which keeps the model's colour (key 0).
		PlayerLook.recolorKeys = new short[5];
		PlayerLook.retextureKeys = new short[5];
		PlayerLook.recolorPalettes = new short[5][1];
		PlayerLook.retexturePalettes = new short[5][1];
	}
	static Request textureIndex;
	static int thirdLastOpcode;
	/** Scroll bars (PlayerX): the thumb brown, its lit edge light brown, its shadow dark brown, the track dark grey. */
	static int thumbColour = 0x6b5030 * 1086079299; // read * 12079979
	static int thumbEdge = 0x9c8060 * -1762003157; // read * -1403973757
	static int thumbShadow = 0x3c2c1a * -1775428749; // read * 115900859
	static int tickA;
	static int tickB;
	static int[][] tileDrawCycles = new int[104][104];
	static Listener[] tileGrids = new Listener[4];
	static Object[][][] tileMarkers = new Object[4][104][104];
	static int trackColour = 0x2b2b2b * 809307341; // read * 436846597
	static int tradeChatMode;
	static boolean updatePending;
	static int[] varcInts = new int[100];
	static String[] varcStrings = new String[100];
	static int viewMinX;
	static int viewMinY;
	/** The scene viewport widget's origin on screen (read * -1863959773 and * 1316877773). */
	static int viewportX;
	static int viewportY;
	static Widget viewTarget;
	static int[][] visitMask = new int[104][104];
	static int waitTicks;
	static int weight;
	static ChainedHashTable widgetFlags;
	static int worldId;
	static int zapMode;

	public static void main(String[] args) {
		java.util.Properties settings = new java.util.Properties();
		for (String arg : args) {
			// Only the first '=' splits, so "a=b=c" sets a to "b=c".
			int eq = arg.indexOf('=');
			// An argument with no '=' or with nothing before it is ignored.
			if (eq > 0)
				settings.setProperty(arg.substring(0, eq).trim(), arg.substring(eq + 1).trim());
		}
		String host = setting(settings, "host", "localhost");
		// A non-numeric port throws NumberFormatException before the cache or window is opened.
		int port = Integer.parseInt(setting(settings, "port", "43594"));
		int port2 = Integer.parseInt(setting(settings, "port2", "443"));
		gamePort = port;
		gamePort2 = port2;
		int world = Integer.parseInt(setting(settings, "world", "1"));
		// Built from the host setting, so setting only host also moves the code base and the world
		// list.
		String base = setting(settings, "codebase", "http://" + host + "/");
		String home = System.getProperty("user.home");
		String cacheDir = setting(settings, "cachedir", home + File.separator + CACHE_FOLDER);
		hostUrl = setting(settings, "worldlist", base + "worldlist.ws");
		serverUrl = hostUrl;
		// The default is the built-in modulus written out in hex, so parsing it gives the same
		// value back; a non-hex setting throws.
		rsaModulus = new BigInteger(setting(settings, "modulus", BuildState.modulus.toString(16)), 16);
		lowMemory = Boolean.parseBoolean(setting(settings, "lowmem", "false"));
		members = Boolean.parseBoolean(setting(settings, "members", "true"));
		language = Integer.parseInt(setting(settings, "language", "0")) * -931893589;
		gameName = setting(settings, "game", "client");
		// portMode 0 keeps the fixed pair; the host and ports come from the settings either way.
		portMode = 0;
		worldId = world * -1368345803;
		Registry.pendingName = host;
		Keys.pendingPlaneCount = port * 905985017;
		MapData.scrollOffset = port2 * -1514886995;
		// Derived from Keys.pendingPlaneCount, so this must stay after the line that sets it.
		ByteArrayFactory.lastOffset = Keys.pendingPlaneCount * 158272713;
		try {
			// A malformed code base stops start-up before the cache or the window is opened.
			codeBase = new URL(base);
		} catch (java.net.MalformedURLException e) {
			throw new IllegalArgumentException("codebase: " + base, e);
		}

		// Before the client exists, so the cache and preferences are set when its thread starts
		// reading them.
		openCache(home, new File(cacheDir));

		instance = new client();
		frame = new Frame("client");
		frame.setLayout(new java.awt.BorderLayout());
		frame.add(instance, java.awt.BorderLayout.CENTER);
		// Sizing the panel, not the frame, lets pack() add the window borders around the full
		// 765x503.
		instance.setPreferredSize(new java.awt.Dimension(WIDTH, HEIGHT));
		frame.pack();
		// The canvas has fixed bounds, so a larger window would only show black around it.
		frame.setResizable(false);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Only ends the loop; the loop thread finishes its pass and shutdown() disposes
				// the frame.
				running = false;
			}
		});
		frame.setVisible(true);
		// After setVisible, so the loop starts with the canvas on screen.
		instance.start();
	}

	/**
	 * Before anything reads them: the os name (SystemInfo), the cache folder (created if missing)
	 * that holds random.dat, the preferences and the disk cache, i.e. main_file_cache.dat2 with
	 * one index file per archive (BlockCaches in MapData.sprites, which BuildChannel.createRequest
	 * builds each archive's BlockStore on) and idx255, the master index (Defaults.defaultOwner).
	 * random.dat found under ~/CACHE_FOLDER is reused when the setting names another folder.
	 * A cache that cannot be opened leaves headerCache null: the archives then load from the
	 * update server only.
	 */
	static void openCache(String home, File dir) {
		// Lower case, and empty when the property is missing.
		AppCanvas.statusText = System.getProperty("os.name", "").toLowerCase();
		// The result is not checked: a folder that cannot be created shows up when the files below
		// fail to open.
		dir.mkdirs();
		GameUtils.statusText = dir.getPath();
		CacheFileManager.preferencesDir = dir;
		CacheFileManager.searchRoots = new String[] { home + File.separator };
		ConfigPaths.optionNames = new String[] { CACHE_FOLDER };
		// Outside the try, so random.dat is set up even when the disk cache fails.
		CacheFileManager.openOrCreateRandomDat();
		try {
			FileCache.setCacheDirectory(dir);
			CacheFileManager.headerCache = new BlockCache(new BufferedFile(FileCache.openCacheFile(Keys.mainCacheFileName), "rw", CacheFileManager.MAX_CACHE_BYTES), 5200, 0);
			CacheFileManager.dataCache = new BlockCache(new BufferedFile(FileCache.openCacheFile(CacheFileManager.MAIN_INDEX_FILE_NAME + 255), "rw", CacheFileManager.ONE_MEBIBYTE), 6000, 0);
			MapData.sprites = new BlockCache[ARCHIVE_COUNT];
			// Index file i serves archive i (0-15); index 255 above is the master index.
			for (int i = 0; i < ARCHIVE_COUNT; i++)
				MapData.sprites[i] = new BlockCache(new BufferedFile(FileCache.openCacheFile(CacheFileManager.MAIN_INDEX_FILE_NAME + i), "rw", CacheFileManager.ONE_MEBIBYTE), 6000, 0);
			CacheFileManager.indexCount = ARCHIVE_COUNT * 638255661; // read * -904225371
			// Needs both block caches above, so it comes after them.
			Defaults.defaultOwner = new BlockStore(255, CacheFileManager.headerCache, CacheFileManager.dataCache, 1000000);
		} catch (Exception e) {
			// Any failure in the block, even after some index files opened, ends with headerCache
			// null.
			CacheFileManager.headerCache = null;
			e.printStackTrace();
		}
		// After the catch, so the preferences load whether or not the cache opened.
		Settings3.preferences = Settings3.load();
	}

	/**
	 * Lookup order: the command-line argument, then the system property "client." + name, then the
	 * fallback.
	 */
	private static String setting(java.util.Properties args, String name, String fallback) {
		String value = args.getProperty(name);
		if (value == null)
			value = System.getProperty("client." + name);
		// An empty value counts as missing: "port=" gives 43594.
		return value == null || value.isEmpty() ? fallback : value;
	}

	@Override
	public URL getCodeBase() {
		return codeBase;
	}

	@Override
	public URL getDocumentBase() {
		return codeBase;
	}

	@Override
	public String getParameter(String name) {
		// Reads only system properties; the command-line arguments are not seen here.
		return System.getProperty("client." + name);
	}

	@Override
	public void start() {
		// A second start while running does nothing, so there is only one loop thread.
		if (running)
			return;
		running = true;
		Thread thread = new Thread(this, "client");
		thread.start();
	}

	@Override
	public void stop() {
		running = false;
	}

	/** Start-up, then the loop: game cycles by the frame clock, one frame drawn per pass. */
	@Override
	public void run() {
		try {
			applet = this;
			AppletHolder.applet = this;
			// Null layout keeps the canvas at the bounds set below.
			setLayout(null);
			setBackground(Color.black);
			canvas = new AppCanvas(this);
			add(canvas);
			canvas.setBounds(0, 0, WIDTH, HEIGHT);
			canvas.setVisible(true);
			// With focus traversal on, AWT would take Tab for moving focus and the key listener
			// would never see it.
			canvas.setFocusTraversalKeysEnabled(false);
			Config.canvas = canvas;
			AppCanvas.loader = new ResourceLoader();
			clock = BuildState.createCipher(0);

			if (MouseHandler.instance == null)
				MouseHandler.instance = new MouseHandler();
			canvas.addMouseListener(MouseHandler.instance);
			canvas.addMouseMotionListener(MouseHandler.instance);
			canvas.addFocusListener(MouseHandler.instance);
			(mouseWheel = new MouseWheelHandler()).setLayer(canvas, 0);
			// Its keysDown table is what turnCamera reads for the arrow keys.
			canvas.addKeyListener((KeyListener) (Object) new SoundQueue());
			canvas.addFocusListener(this);
			canvas.requestFocus();

			// draw() and paint() do nothing until this buffer exists.
			Projectile.pendingRequest = Painter.createBest(WIDTH, HEIGHT, canvas);
			gameState = 0;
			stage = 0;

			int frames = 0;
			long second = System.currentTimeMillis();
			while (running) {
				// Zero ticks draws a frame without a cycle; after a stall several cycles run
				// before one frame.
				int ticks = clock.resolve(CYCLE_MS, 1, (byte) 0);
				for (int tick = 0; tick < ticks; tick++)
					cycle();
				draw();
				// The frames drawn in the last second: the rate that ::fpson shows (ActorTable.drawScene).
				frames++;
				if (System.currentTimeMillis() - second >= 1000) {
					fpsCounter = frames * 594782717; // read * 626817877
					frames = 0;
					second = System.currentTimeMillis();
				}
			}
		} catch (Throwable t) {
			// Any Throwable, errors included, is logged, and the finally block still shuts down.
			GameUtils.logError(null, t, (byte) 2);
		} finally {
			shutdown();
		}
	}

	/** One game cycle: input, the update client, then the step of the current game state. */
	static void cycle() {
		// Advanced once per cycle (stored encoded); widgets compare their draw stamp against it.
		loopCycle += -315995365;
		elapsedCycles = 1085080971;
		// First, so every step of the cycle sees the same mouse snapshot.
		pollMouse();
		// The update client (file server) and the delivery of finished disk reads.
		RequestDispatcher.process();
		RequestWorker.drainQueueA();
		// The music request of this cycle (play, fade out, stop).
		SoundSynthesizer.processMusicRequest();
		// Read once here; the 25/30 branch reads it again below.
		int state = gameState * -1824965449;
		if (state == 0 || state == 5) {
			GameUiHelper.advanceLoadingState(1141489482);
		} else if (state == 10) {
			ByteArrayFactory.processInput(null, (byte) 1);
		} else if (state == 20) {
			ByteArrayFactory.processInput(null, (byte) 1);
			ItemContainer.updateLoginState((byte) -1);
		} else if (state == 25 || state == 30) {
			// Drains every packet available now, not one per cycle.
			while (PacketHandler.processPackets(-912811251)) {
			}
			// Read anew because a packet can change the state; buildRegion moves 25 to 30, and
			// then gameCycle runs in the same cycle.
			if (gameState * -1824965449 == 25)
				buildRegion();
			if (gameState * -1824965449 == 30)
				gameCycle();
			// Keep-alive and the flush of the outgoing packets.
			ItemContainer.flushOutput(false, 1);
			// A jingle (packet 77) holds songs back (MouseWheel.setTarget) until it has played out;
			// then the last song asked for starts.
			if (musicChanged && !BufferedFile.isReady(0)) {
				musicChanged = false;
				// With zero volume or no track (-1) the flag is still cleared and nothing starts.
				if (musicVolume * -1847593021 != 0 && musicTrack * 1884102883 != -1)
					TimeSource.configureRuntime(Archives.defaultArchive, musicTrack * 1884102883, 0, musicVolume * -1847593021, false, -1730712573);
			}
		} else if (state == 40) {
			ItemContainer.updateLoginState((byte) -1);
		}
	}

	/**
	 * Copies the mouse listener's state into the per-cycle snapshot the game code reads: the
	 * pointer (dragFlag/lastTrigger), the button held (releaseFlag) and the press of this cycle
	 * (clickFlag at focusFlag/shiftFlag, time eventTime). Each field keeps its own encoding.
	 */
	static void pollMouse() {
		// The listener's lock, so all fields come from one moment and are not half updated by the
		// event thread.
		synchronized (MouseHandler.instance) {
			MouseHandler.dragFlag = MouseHandler.moveX * 93525651 * 936327777;
			MouseHandler.lastTrigger = MouseHandler.moveY * 1875617423 * 913045715;
			MouseHandler.releaseFlag = MouseHandler.modifierFlag * 547283621 * -801194917;
			MouseHandler.clickFlag = MouseHandler.metaPressed * 1003293589 * 826583379;
			MouseHandler.focusFlag = MouseHandler.pressX * -405229917 * 637594151;
			MouseHandler.shiftFlag = MouseHandler.pressY * -416377157 * -1739283707;
			MouseHandler.eventTime = MouseHandler.pressTime;
			// Cleared under the same lock, so each press is seen by exactly one cycle; a press
			// that lands later waits for the next cycle.
			MouseHandler.metaPressed = 0;
		}
		// The wheel clicks since the last cycle (read * 949781879).
		scrollDelta = mouseWheel == null ? 0 : mouseWheel.lookupCode(0) * 2052056135;
	}

	/** The in-game part of a cycle, after the packets. */
	static void gameCycle() {
		// Plane change: the minimap of the new plane (or a region shift in low memory).
		Renderer3.handleLoginTick(2026318461);
		// Before liftCamera, which reads the local player's position after this step.
		updateActors();
		// The click cross: 20 steps a cycle through its frames (clickIndex / 100), gone at 400.
		if (clickState * -198798237 != 0) {
			clickIndex += -1487472556; // 20 (read * 1002546737)
			if (clickIndex * 1002546737 >= 400)
				clickState = 0;
		}
		if (cameraCustomized)
			SystemInfo.updateCamera(785922112);
		if (!cameraCustomized) turnCamera();
		liftCamera();
		playSounds();
		// Interface events and timers of the open root interface, and its animations.
		int root = rootInterface * 1571216453;
		// Skipped while the root's group is not loaded yet.
		if (root != -1 && Settings3.loadModelGroup(root, 1548203281)) {
			PacketHandler.updateEntities(Widget.groups[root], -1, -30222474);
			MapData.updateWidgetTree(Widget.groups[root], -1, (byte) 0);
		}
		Renderer.dispatchKeys(); // the keys of this cycle to the widgets' onKey scripts
		Renderer.dispatchMouse(); // hover, mouse and timer hooks of the shown widgets
		// Before the clicks, so a drag released this cycle ends before a new press is handled.
		processDrags();
		// Clicks: menu rows, drags, the top option or the right-click menu.
		Registry.processPendingAction(0);
	}

	/**
	 * The drags of a cycle. An item drag (Registry.processPendingAction starts it: draggedWidget,
	 * draggedSlot, the press at selectOffsetX/Y) counts its cycles while the button is held, and
	 * PlayerX draws the item at the pointer once it is past 5 cycles and 5 pixels. Released over
	 * another slot of the same container (the slot PlayerX last saw under the mouse) the two slots
	 * swap and packet 45 (Registry.OP_B: i32 widget id, u16 from slot, u16 to slot) tells the
	 * server; released before it was dragged, the press clicks the top option as it would have.
	 * An if3 drag (UiConstants.setActiveTarget: activeTarget pressed and grabbed at targetX/Y,
	 * activeData the area it moves in) starts after the widget's dead time, once the pointer leaves
	 * its dead zone: the widget (client.localPlayer to PlayerX) then follows the pointer inside that
	 * area (viewTarget) and its onDrag runs each cycle, its onDragComplete on release.
	 */
	static void processDrags() {
		// True while a button is down; a drag ends on the first cycle it is false.
		boolean held = MouseHandler.releaseFlag * -1913646125 != 0;
		int mouseX = MouseHandler.dragFlag * 2060118433;
		int mouseY = MouseHandler.lastTrigger * -345039013;
		if (draggedWidget != null) {
			// The container is redrawn every cycle while one of its items is dragged.
			WidgetInvalidator.invalidate(draggedWidget, (byte) 0);
			dragCycles += -1370497827; // read * -178529419
			int dx = mouseX - selectOffsetX * -124532475;
			int dy = mouseY - selectOffsetY * -108975123;
			// Both limits must pass: at least 5 cycles and more than 5 pixels, so a 5-pixel move
			// never starts it and a 6-pixel one does from cycle 5.
			if (dragCycles * -178529419 >= 5 && (dx > 5 || dx < -5 || dy > 5 || dy < -5))
				dragStarted = true;
			if (!held) {
				Widget widget = draggedWidget;
				int from = draggedSlot * -1964316327;
				int to = selectedSlot * -152350743;
				// Cleared first: the release ends the drag whether or not a swap happens.
				draggedWidget = null;
				// Only a drop on another slot of the same container swaps; the same slot or
				// another widget sends nothing.
				if (dragStarted && CacheFileManager.cacheState == widget && to != from) {
					// Swapped locally at once, before the server answers.
					int item = widget.itemIds[to];
					widget.itemIds[to] = widget.itemIds[from];
					widget.itemIds[from] = item;
					int amount = widget.itemQuantities[to];
					widget.itemQuantities[to] = widget.itemQuantities[from];
					widget.itemQuantities[from] = amount;
					outBuffer.writeOpcode(Registry.OP_B, (byte) 0);
					ActionQueue.putInt(widget.id * 1304267173);
					outBuffer.putShort(from, 0);
					outBuffer.putShort(to, 0);
				} else if (!dragStarted && menuOptionCount * 1769354851 > 0) {
					// The top option is the last row added (index count - 1); with no rows nothing
					// runs.
					ActionQueue.invokeMenuOption(menuOptionCount * 1769354851 - 1, (byte) 0);
				}
			}
		}
		if (activeTarget != null) {
			Widget pressed = activeTarget;
			dragCycles += -1370497827;
			int zone = pressed.dragDeadZone * -1274420403;
			int dx = mouseX - MouseHandler.focusFlag * -2120751721;
			int dy = mouseY - MouseHandler.shiftFlag * -1360547379;
			// Strict limits: with a dead zone of 3 a move of 4 pixels starts the drag, 3 does not;
			// flagged makes it start once.
			if (!flagged && dragCycles * -178529419 > pressed.dragDeadTime * -1013355039 && (dx > zone || dx < -zone || dy > zone || dy < -zone)) {
				flagged = selecting = dragging = true;
				localPlayer = pressed;
				viewTarget = activeData;
			}
			// Script coordinates are relative to viewMinX/Y, not the screen.
			int x = mouseX - viewMinX * 362986181;
			int y = mouseY - viewMinY * -1094192817;
			// Only while held; the release cycle runs onDragComplete instead.
			if (flagged && held && pressed.onDrag != null)
				Renderer.runScript2(Renderer.mouseEvent(pressed, pressed.onDrag, x, y));
			if (!held) {
				// A press released before the drag started runs no drag script.
				if (flagged && pressed.onDragComplete != null)
					Renderer.runScript2(Renderer.mouseEvent(pressed, pressed.onDragComplete, x, y));
				WidgetInvalidator.invalidate(pressed, (byte) 0);
				// All drag state is cleared together on release.
				activeTarget = activeData = localPlayer = viewTarget = null;
				flagged = selecting = dragging = false;
			}
		}
	}

	/**
	 * The arrow keys (client keys 96-99: left, right, up, down) turn the camera that
	 * ActorTable.drawScene places around the local player: yaw (cameraYaw, 2048 a turn) by 24 a
	 * cycle, pitch (cameraPitchBase) by 4 a cycle within 128..383.
	 */
	static void turnCamera() {
		int yaw = cameraYaw * -1923711663;
		if (SoundQueue.keysDown[96])
			yaw += 24;
		if (SoundQueue.keysDown[97])
			yaw -= 24;
		// Wraps to 0-2047: 2040 + 24 gives 16, and 0 - 24 gives 2024; both keys held cancel out.
		cameraYaw = (yaw & 2047) * -318051407;
		int pitch = cameraPitchBase * -1435299101;
		if (SoundQueue.keysDown[98])
			pitch += 4;
		if (SoundQueue.keysDown[99])
			pitch -= 4;
		// Clamped, e.g. 381 + 4 gives 383.
		cameraPitchBase = Math.max(128, Math.min(383, pitch)) * -1362050357;
	}

	/**
	 * The pitch that keeps the local player in view over high ground (cameraPitchTarget, in 256ths
	 * of a pitch unit; ActorTable.drawScene pitches the camera at least that much): the steepest
	 * line from the player's height over the ground within 4 tiles, within 128..383, eased in a
	 * sixteenth of the way a cycle.
	 */
	static void liftCamera() {
		ActorTable player = Realm.sceneBuilder;
		// Without a local player the target keeps its last value.
		if (player == null)
			return;
		int x = player.targetPixelX * -1893460009;
		int y = player.targetPixelY * -1282680949;
		int level = plane * 1125169993;
		int ground = ScriptEvent.interpolateHeight(x, y, level, 16711680);
		int pitch = 128;
		// The window is cut at the scene edges: a player on tile 2 scans tiles 0-6.
		for (int tileX = Math.max(0, (x >> 7) - 4); tileX <= Math.min(103, (x >> 7) + 4); tileX++)
			for (int tileY = Math.max(0, (y >> 7) - 4); tileY <= Math.min(103, (y >> 7) + 4); tileY++) {
				// Heights grow downwards: a tile above the player has the smaller height.
				int rise = ground - Keys.tileHeights[level][tileX][tileY];
				// At least one tile (128), so the player's own and adjacent tiles cannot give a
				// near-vertical angle.
				int distance = Math.max(128, (int) Math.hypot((tileX << 7) - x, (tileY << 7) - y));
				// 325.949 is 2048 / 2π, turning radians into 2048ths of a turn: a 45° rise gives
				// 256.
				pitch = Math.max(pitch, (int) (Math.atan2(rise, distance) * 325.949D));
			}
		// pitch starts at 128, so the result is 128..383, times 256: e.g. 200 gives 51200.
		int target = Math.min(383, pitch) * 256;
		int current = cameraPitchTarget * 1953909243;
		// Integer division stops short of the target: from 0 to 32768 the first step is 2048, and
		// a gap under 16 no longer moves.
		cameraPitchTarget = (current + (target - current) / 16) * 125131059;
	}

	/**
	 * Per cycle actor step, for every player (the local one included) and NPC: forced movement
	 * before its start (IntLocation.stepMovement), forced movement under way
	 * (ExceptionWrapper.updateMovement), else one step along the path (Movement.stepNpc); then its
	 * turning and animation frames (ActorTable.stepAnimation).
	 */
	static void updateActors() {
		// Starts at -1 so the local player is stepped first, then playerIndices[0..count-1].
		for (int i = -1; i < playerCount * 1207416191; i++) {
			ActorTable actor = i == -1 ? Realm.sceneBuilder : players[playerIndices[i]];
			if (actor != null)
				stepActor(actor);
		}
		for (int i = 0; i < npcCount * 2108071467; i++) {
			ActorTable actor = npcs[npcIndices[i]];
			if (actor != null)
				stepActor(actor);
		}
	}

	static void stepActor(ActorTable actor) {
		int cycle = loopCycle * -131655917;
		// Exactly one movement step per cycle, chosen by the actor's cycle stamps in this order.
		if (actor.animStart * -613328161 > cycle)
			IntLocation.stepMovement(actor, (byte) 1);
		else if (actor.fadeTicks * 1802288857 >= cycle)
			ExceptionWrapper.updateMovement(actor, 0);
		else
			Movement.stepNpc(actor, 0);
		actor.stepAnimation();
	}

	/**
	 * Plays the queued sound effects: counts each one's delay down, loads it from the sound effect
	 * archive, and hands it to the effects mixer; a queue entry whose sound is not loaded yet
	 * waits.
	 */
	static void playSounds() {
		for (int i = 0; i < soundEffectCount * -1882416585; i++) {
			// The delay counts down every cycle; a sound still not loaded once its delay drops
			// below -10 is dropped unplayed.
			if (--soundEffectDelays[i] >= -10) {
				if (soundEffectDelays[i] > 0)
					continue;
				SoundEffect effect = soundEffects[i];
				if (effect == null)
					effect = soundEffects[i] = SoundEffect.loadSoundFromArchive(Archives.soundEffectArchive, soundEffectIds[i], 0);
				// Not loaded yet: the entry stays and is tried again next cycle.
				if (effect == null)
					continue;
				int volume = soundEffectVolume * 1590685013;
				// With volume 0 or no mixer the entry is still dropped below, so it does not play
				// later.
				if (volume > 0 && BuildState.effects != null) {
					Block stream = Block.copyBlock(effect.toTrackB(), 256, volume * 256, 64);
					if (stream != null) {
						stream.setPitch(soundEffectLoops[i] - 1);
						BuildState.effects.addEffect(stream);
					}
				}
			}
			// Played (or timed out): drop the entry.
			int count = soundEffectCount * -1882416585 - 1;
			for (int j = i; j < count; j++) {
				soundEffectIds[j] = soundEffectIds[j + 1];
				soundEffects[j] = soundEffects[j + 1];
				soundEffectLoops[j] = soundEffectLoops[j + 1];
				soundEffectDelays[j] = soundEffectDelays[j + 1];
				soundLocations[j] = soundLocations[j + 1];
			}
			soundEffectCount -= 284179335;
			// Steps back so the entry moved into slot i is checked this cycle.
			i--;
		}
	}

	/**
	 * Game state 25: once the map groups that AppCanvas.loadRegions listed are loaded and all
	 * their loc models are ready, decodes terrain and locs into ClientScript.scene and the collision
	 * maps (client.tileGrids), then enters the game (state 30) and builds the minimap.
	 */
	static void buildRegion() {
		int[] regions = Settings3.decodeTable;
		// Nothing listed yet: the state waits.
		if (regions == null)
			return;
		Archive maps = ObjectDefinition.pendingNode;
		boolean loaded = true;
		// Every missing file is requested again each cycle; loaded ones are kept, and an id of -1
		// means that region has none.
		for (int i = 0; i < regions.length; i++) {
			if (ConfigPaths.terrainData[i] == null && BufferedFile.mapGroupIds[i] != -1) {
				ConfigPaths.terrainData[i] = maps.getFile(BufferedFile.mapGroupIds[i], 0, (byte) 0);
				if (ConfigPaths.terrainData[i] == null)
					loaded = false;
			}
			if (ConfigPaths.tileData[i] == null && BufferedFile.lookupTable[i] != -1) {
				ConfigPaths.tileData[i] = maps.getFileData(BufferedFile.lookupTable[i], 0, ObjectDefinition.indexData[i], 1988351475);
				if (ConfigPaths.tileData[i] == null)
					loaded = false;
			}
		}
		// Any file still missing ends the pass; the build retries next cycle.
		if (!loaded)
			return;
		int baseX = AnimatedObject.cachedValue * -871302719;
		int baseY = GameUiHelper.pendingCount * 1263411455;
		pendingModelCount = 0;
		boolean ready = true;
		for (int i = 0; i < regions.length; i++) {
			byte[] locs = ConfigPaths.tileData[i];
			// A region id has x in its high byte and y in its low byte, 64 tiles each: (50 << 8) |
			// 50 is tile 3200, 3200 minus the base.
			if (locs != null && !Keys.checkLocFits(locs, (regions[i] >> 8) * 64 - baseX, (regions[i] & 0xff) * 64 - baseY))
				ready = false;
		}
		if (!ready)
			return;

		// The scene and collision maps are emptied before anything is decoded into them.
		ClientScript.scene.init();
		for (int plane = 0; plane < 4; plane++)
			tileGrids[plane].initBorders(1052500845);
		// The tile readers fill these; Keys leaves their allocation to the region build.
		Keys.tileHeightOffsets = new byte[4][104][104];
		// New arrays each build, so nothing from the previous region remains.
		Keys.tileOverlayIds = new byte[4][104][104];
		Keys.clearHeightMapRegion(0, 0, 104, 104);
		if (!isDynamicRegion) {
			for (int i = 0; i < regions.length; i++) {
				byte[] terrain = ConfigPaths.terrainData[i];
				if (terrain == null)
					continue;
				int offsetX = (regions[i] >> 8) * 64 - baseX;
				int offsetY = (regions[i] & 0xff) * 64 - baseY;
				ByteBuffer buffer = new ByteBuffer(terrain);
				for (int plane = 0; plane < 4; plane++)
					for (int x = 0; x < 64; x++)
						for (int y = 0; y < 64; y++)
							Keys.readTileData(buffer, plane, x + offsetX, y + offsetY, 0, 0, 0);
			}
			for (int i = 0; i < regions.length; i++) {
				byte[] locs = ConfigPaths.tileData[i];
				if (locs != null)
					Keys.decodeAndPlaceLocsC(locs, (regions[i] >> 8) * 64 - baseX, (regions[i] & 0xff) * 64 - baseY, ClientScript.scene, tileGrids);
			}
		} else {
			// Each 8x8 chunk of the 13x13 template comes from (plane, chunk x, chunk y, rotation)
			// packed as plane << 24 | x << 14 | y << 3 | rotation << 1.
			for (int plane = 0; plane < 4; plane++)
				for (int cx = 0; cx < 13; cx++)
					for (int cy = 0; cy < 13; cy++) {
						int packed = instanceTemplateChunks[plane][cx][cy];
						// -1 marks an empty chunk; it stays blank.
						if (packed == -1)
							continue;
						// sourceX has 10 bits and sourceY 11; both count 8-tile chunks.
						int sourcePlane = packed >> 24 & 3;
						int rotation = packed >> 1 & 3;
						int sourceX = packed >> 14 & 0x3ff;
						int sourceY = packed >> 3 & 0x7ff;
						// 8 chunks make a 64-tile region: sourceX 403 is region x 50, chunk 3 in
						// it, i.e. tile offset 24.
						int region = (sourceX / 8 << 8) + sourceY / 8;
						for (int i = 0; i < regions.length; i++) {
							if (regions[i] != region)
								continue;
							if (ConfigPaths.terrainData[i] != null)
								Keys.loadLocations(ConfigPaths.terrainData[i], plane, cx * 8, cy * 8, sourcePlane, (sourceX & 7) * 8, (sourceY & 7) * 8, rotation, tileGrids);
							if (ConfigPaths.tileData[i] != null)
								MapRegionLoader.decodeRegion(ConfigPaths.tileData[i], plane, cx * 8, cy * 8, sourcePlane, (sourceX & 7) * 8, (sourceY & 7) * 8, rotation, ClientScript.scene, tileGrids, -2009527954);
							// Only the first region with that id is used.
							break;
						}
					}
		}
		GameState.setGameState(30, 0);
		// -1 (encoded) forces handleLoginTick to see a plane change and build the minimap for the
		// new region.
		lastPlaneCache = 2023179101;
		Renderer3.handleLoginTick(2026318461);
		fullRedraw = true;
	}

	/** Draws the frame of the current game state and pushes it to the window. */
	void draw() {
		// Nothing can be drawn until the frame buffer exists.
		if (Projectile.pendingRequest == null)
			return;
		int state = gameState * -1824965449;
		MaskedRasterizer bigFont = EventQueue2.rasterizer;
		MaskedRasterizer smallFont = PacketHandler.maskedRasterizer;
		// Before the fonts and the title box load, the bar is drawn with plain AWT.
		if ((state == 0 || state == 5) && (bigFont == null || Renderer3.titleBox == null)) {
			drawLoadingBar();
			return;
		}
		if (state == 0 || state == 5 || state == 10 || state == 20) {
			// The title screen (its loading bar, login box or world list) paints itself.
			Renderer3.loginStatusText = LoadingScreen.loadingText;
			Renderer3.loginBoxColour = LoadingScreen.progress * -1895241479 * -324723261;
			Renderer3.drawLoginScreenAlt(bigFont, smallFont, 0);
			return;
		}
		Projectile.pendingRequest.flushBuffer(0);
		if (state == 25) {
			NameEntry.drawTextBox(ErrorReporter.loadingText, false, 0);
		} else if (state == 30) {
			drawGame();
		} else if (state == 40) {
			drawGame();
			NameEntry.drawTextBox(ErrorReporter.loadingText, false, 0);
		}
		Graphics graphics = canvas.getGraphics();
		// getGraphics is null when the canvas is not displayable; the frame is then skipped.
		if (graphics == null)
			return;
		try {
			Projectile.pendingRequest.paint(graphics, 0, 0);
		} finally {
			graphics.dispose();
		}
	}

	/**
	 * The game screen: the menu starts over with "Cancel" unless it is open, the root interface
	 * draws itself (its viewport widget draws the scene through ActorTable.drawScene, which also
	 * adds the scene options under the mouse; the minimap widget the minimap, the chat widgets
	 * the chat) and adds its options; then the open menu on top.
	 */
	static void drawGame() {
		// An open or locked menu keeps its rows, so the menu on screen still matches them.
		if (!menuOpen && !lockedMenu) {
			menuOptionCount = 0;
			// Added first, so "Cancel" is the bottom row and the last option added is the top one.
			Crc32.addLogEntry(TextStrings.cancelButtonLabel, "", 1006, 0, 0, 0, (byte) 1);
		}
		markCount = 0;
		// The item slot under the mouse (PlayerX) is found anew by each frame's interface draw.
		CacheFileManager.cacheState = null;
		// The whole frame is drawn anew each time, so every root slot is due for drawing.
		java.util.Arrays.fill(markActive, true);
		int root = rootInterface * 1571216453;
		// With no root interface (-1) the scene is drawn directly in a fixed 512x334 area at 4,4.
		if (root != -1)
			Keys.resetInterfaceLayers(root, 0, 0, WIDTH, HEIGHT, 0, 0, -1, 0);
		else
			ActorTable.drawScene(4, 4, 512, 334, 0);
		// Last, so the menu is drawn over the interface and the scene.
		if (menuOpen)
			BitOps.drawMarkers(0);
	}

	/** The loading bar before the title screen and its fonts are loaded: plain AWT drawing. */
	void drawLoadingBar() {
		Graphics graphics = canvas.getGraphics();
		if (graphics == null)
			return;
		try {
			int percent = LoadingScreen.progress * -1895241479;
			graphics.setColor(Color.black);
			graphics.fillRect(0, 0, WIDTH, HEIGHT);
			Color bar = new Color(140, 17, 17);
			// Centred: x = 382 - 152 = 230, y = 251 - 18 = 233; the outline is 304 by 34 pixels.
			int x = WIDTH / 2 - 152;
			int y = HEIGHT / 2 - 18;
			graphics.setColor(bar);
			graphics.drawRect(x, y, 303, 33);
			// 3 pixels per percent: 100% fills the 300-pixel inside exactly, 50% fills 150.
			graphics.fillRect(x + 2, y + 2, percent * 3, 30);
			graphics.setColor(Color.black);
			graphics.drawRect(x + 1, y + 1, 301, 31);
			// The rest of the inside is painted black, so a bar drawn again never shows old red.
			graphics.fillRect(x + 2 + percent * 3, y + 2, 300 - percent * 3, 30);
			graphics.setFont(new java.awt.Font("Helvetica", java.awt.Font.BOLD, 13));
			graphics.setColor(Color.white);
			String text = LoadingScreen.loadingText + " - " + percent + "%";
			// Centred on the text's measured width in the chosen font.
			graphics.drawString(text, (WIDTH - graphics.getFontMetrics().stringWidth(text)) / 2, y + 22);
		} finally {
			graphics.dispose();
		}
	}

	@Override
	public void update(Graphics graphics) {
		// Skips AWT's default clearing to the background colour before paint.
		paint(graphics);
	}

	@Override
	public void paint(Graphics graphics) {
		if (Projectile.pendingRequest != null)
			Projectile.pendingRequest.paint(graphics, 0, 0);
	}

	@Override
	public void focusGained(FocusEvent event) {
		focused = true;
		// The whole frame is redrawn after focus returns.
		fullRedraw = true;
	}

	@Override
	public void focusLost(FocusEvent event) {
		focused = false;
	}

	/** Stops the workers and closes the window. */
	static void shutdown() {
		running = false;
		// Null when start-up failed before the loader was created.
		if (AppCanvas.loader != null)
			AppCanvas.loader.shutdown((byte) 0);
		if (frame != null)
			frame.dispose();
	}
}
