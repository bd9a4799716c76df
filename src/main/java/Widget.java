import java.util.HashMap;

/**
 * An interface component (widget). The components of each interface group are loaded together
 * by Settings3.loadModelGroup into groups[group][child]; a component id packs (group << 16) +
 * child.
 *
 * Encoded ints: each int field below is stored as value * s and read as field * g; the comment
 * at each field gives g (the setter s is its inverse mod 2^32). Plain fields carry no comment.
 *
 * Cache formats (one file per component in the interface archive; big-endian; "u8/u16/s16/i32"
 * are unsigned byte/short, signed short, int; "str" is a 0-terminated CP1252 string; a u16 of
 * 0xffff reads as -1; "hook" is u8 n (0 = none), then n args, each u8 kind (0 = i32, 1 = str);
 * "list" is u8 n then n i32):
 *
 * Old format (first byte != -1), readOld:
 *   u8 type, u8 buttonType, u16 contentType, s16 x, s16 y, u16 width, u16 height,
 *   u8 transparency, u16 parent child (0xffff = none), i32 flags,
 *   u8 n + n x (u8 compare type, u16 required value),
 *   u8 n + n x (u16 len + len x u16 cs1 instruction words),
 *   type 0: u16 scrollHeight, u8 hidden;
 *   type 2: u8 paddingX, u8 paddingY, 20 x (u8 present; if 1: s16 x, s16 y, i32 sprite),
 *           5 x str item action ("" = none);
 *   type 3: u8 filled;
 *   type 1 or 4: u8 textXAlignment, u8 textYAlignment, u8 textLineHeight, u16 fontId,
 *           u8 textShadowed, str text, str alternateText;
 *   type 1, 3 or 4: i32 color, i32 alternateColor, i32 hoverColor, i32 alternateHoverColor;
 *   type 5: i32 spriteId, i32 alternateSpriteId;
 *   type 6: u16 modelId, u16 alternateModelId, u16 sequenceId, u16 alternateSequenceId,
 *           u16 modelZoom, u16 modelAngleX, u16 modelAngleY (model type 1 when the id is set);
 *   buttonType 2 or type 2: str targetVerb, str opBase;
 *   buttonType 1, 4, 5 or 6: str tooltip.
 * New format (first byte -1), readTypeOne:
 *   u8 -1, u8 type, u16 contentType, s16 x, s16 y, u16 width, u16 height,
 *   u16 parent child (0xffff = none), u8 hidden,
 *   type 0: u16 scrollWidth, u16 scrollHeight;
 *   type 5: i32 spriteId, u16 spriteAngle, u8 spriteTiling, u8 transparency, u8 outline,
 *           i32 shadowColor, u8 flippedVertically, u8 flippedHorizontally;
 *   type 6: u16 modelId, s16 modelOffsetX, s16 modelOffsetY, u16 modelAngleX, u16 modelAngleY,
 *           u16 modelAngleZ, u16 modelZoom, u16 sequenceId, u8 orthographic;
 *   type 4: u16 fontId, str text, u8 textLineHeight, u8 textXAlignment, u8 textYAlignment,
 *           u8 textShadowed, i32 color;
 *   type 3: i32 color, u8 filled, u8 transparency;
 *   type 9: u8 lineWidth, i32 color;
 *   then i32 flags, str opBase, u8 n + n str actions, u8 dragDeadZone, u8 dragDeadTime,
 *   str targetVerb, and the hooks onLoad, onMouseOver, onMouseLeave, onTargetLeave,
 *   onTargetEnter, onVarTransmit + list, onInvTransmit + list, onStatTransmit + list, onTimer,
 *   onOp, onMouseRepeat, onClick, onClickRepeat, onRelease, onHold, onDrag, onDragComplete,
 *   onScrollWheel.
 */
public class Widget extends LinkedEntry {
	/** The interface archive; one group per interface. */
	static Archive archive;
	/** The model archive (index 7) that type-6 components draw from. */
	static Archive spriteArchive;
	/** The font archive (index 13); font glyph sprites come from NameEntry.engine. */
	static Archive animStore;
	/** The loaded components of each interface group, by child index. */
	static Widget[][] groups;
	/** Whether each interface group has been loaded. */
	static boolean[] loaded;
	/** Set when a component's sprite, font or model was not yet in the cache. */
	static boolean lastCacheMiss;
	/** First opaque column of each compass-mask row (GameUiHelper fills it). */
	static int[] mapBackCornerStarts;

	/**
	 * The component with the packed id (group << 16) + child, loading its group first when
	 * needed; null while the group is not yet in the cache.
	 */
	static Widget getWidget(int id, int guard) {
		// id must be a packed id with both parts in range; a negative id gives a negative group
		// index.
		int group = id >> 16;
		int child = id & 0xffff;
		// A group that cannot be loaded yet gives null; a child missing from a loaded group also
		// gives null.
		if (groups[group] == null || groups[group][child] == null) {
			if (!Settings3.loadModelGroup(group, 636047912)) {
				return null;
			}
		}
		return groups[group][child];
	}

	/** Lit models by (model type << 16) + id, fonts and decorated sprites by id. */
	static LruCache models = new LruCache(50);
	/**
	 * Nothing here removes entries from the font and sprite maps, unlike the 50-entry model cache.
	 */
	static HashMap<Integer, MaskedRasterizer> fonts = new HashMap<Integer, MaskedRasterizer>();
	static HashMap<Long, ImageSprite> sprites = new HashMap<Long, ImageSprite>();

	// Identity and tree.
	int id; // g 1304267173: (group << 16) + child
	int parentId = -290364011; // g -2124791229; -1 when the component hangs off the root
	int childIndex = -1654704427; // g -36328061; slot under the parent of a script-made child, else -1
	int type; // g -1424086843: 0 layer, 1/4 text, 2 inventory, 3 rectangle, 5 sprite, 6 model, 9 line
	int contentType; // g -2044138021
	int flags; // g -656837321: click mask and target bits (Settings3.resolveStackSize)
	int buttonType; // g 866785035
	boolean isIf3;
	boolean isDynamic;
	boolean hidden;
	boolean isScrollBar;
	boolean hasListener;
	Widget[] children;
	Widget dragParent;
	boolean draggable;
	int dragDeadZone; // g -1274420403
	int dragDeadTime; // g -1013355039
	int rootIndex = 2081942611; // g 1395574821; redraw slot, -1 until drawn
	int cycle = -13271081; // g 657267737: loop cycle of the last draw, -1 until drawn

	// Geometry.
	int x; // g -2141175951
	int y; // g -1923635413
	int originalX; // g 36527949: position as decoded (packets offset from it)
	int originalY; // g -1380526659
	int width; // g 849572865
	int height; // g 2064761409
	int scrollX; // g -794625867
	int scrollY; // g 1833325155
	int scrollWidth; // g 1585965273
	int scrollHeight; // g 1180666491

	// Rectangles, lines and text colours.
	int color; // g 568163481
	int alternateColor; // g 1495790665
	int hoverColor; // g 1423796539
	int alternateHoverColor; // g 832164645
	boolean filled;
	int transparency; // g -1198693575
	int lineWidth = -698672955; // g 1930470925; 1

	// Sprites.
	int spriteId = 1421097431; // g 1929721369; -1
	int alternateSpriteId = 1694213093; // g 767958547; -1
	int spriteAngle; // g 1722476555
	boolean spriteTiling;
	int outline; // g 537938229
	int shadowColor; // g 1154517285
	boolean flippedVertically;
	boolean flippedHorizontally;

	// Models: type 1 model, 2 NPC head, 3 player head, 4 item, 5 player.
	int modelType = 1395489977; // g -1542207095; 1
	int modelId = 279293839; // g -124292975; -1
	int alternateModelType = 1;
	int alternateModelId = -1;
	int modelOffsetX; // g 1667510565
	int modelOffsetY; // g -2140784653
	int modelAngleX; // g -1279176423
	int modelAngleY; // g 1855549817
	int modelAngleZ; // g 1524648797
	int modelZoom = -544018228; // g -708082045; 100
	boolean orthographic;
	int sequenceId = -992398003; // g -1792084869; -1
	int alternateSequenceId = 298628605; // g 446640299; -1
	int modelFrame; // g 526533803
	int modelFrameCycle; // g -1948642581
	int spin; // g -930100145: (x speed << 16) + z speed

	// Text.
	int fontId = -1981234307; // g 108524075; -1
	String text = "";
	String alternateText = "";
	int textXAlignment; // g 2064468901
	int textYAlignment; // g -518344913
	int textLineHeight; // g -804542469
	boolean textShadowed;

	// Items.
	int itemId = 1489069745; // g -1855660625; -1
	int itemQuantity; // g 1569165889
	int[] itemIds;
	int[] itemQuantities;
	int paddingX; // g -16443375
	int paddingY; // g 1770762229
	int[] inventoryXOffsets;
	int[] inventoryYOffsets;
	int[] inventorySprites;
	String[] itemActions;

	// Options.
	String[] actions;
	String opBase = "";
	String targetVerb = "";
	String tooltip = "Ok";

	// Old-format conditions: compare type and required value per condition, and the
	// instruction words of each value script (Keys.evaluateVarScript).
	int[] valueCompareType;
	int[] requiredValues;
	int[][] cs1Instructions;

	// Script hooks: element 0 is the script id, the rest its arguments.
	Object[] onLoad;
	Object[] onClick;
	Object[] onHold;
	Object[] onRelease;
	Object[] onMouseOver;
	Object[] onMouseLeave;
	Object[] onDrag;
	Object[] onTargetLeave;
	Object[] onVarTransmit;
	int[] varTransmitTriggers;
	Object[] onTimer;
	Object[] onOp;
	Object[] onDragComplete;
	Object[] onClickRepeat;
	Object[] onMouseRepeat;
	Object[] onInvTransmit;
	int[] invTransmitTriggers;
	Object[] onStatTransmit;
	int[] statTransmitTriggers;
	Object[] onTargetEnter;
	Object[] onScrollWheel;
	Object[] onChatTransmit;
	Object[] onKey;
	Object[] onFriendTransmit;
	Object[] onClanTransmit;
	Object[] onMiscTransmit;
	Object[] onDialogAbort;
	Object[] onSubChange;

	private static int readId(ByteBuffer buffer) {
		int v = buffer.getUnsignedShortChecked(0);
		// 0xffff stands for "none" and becomes -1.
		return v == 0xffff ? -1 : v;
	}

	private static int readSigned(ByteBuffer buffer) {
		// The cast sign-extends: 0xfff6 becomes -10.
		return (short) buffer.getUnsignedShortChecked(0);
	}

	private int readParent(ByteBuffer buffer) {
		int child = readId(buffer);
		// The parent is in the same group, so it keeps this component's group bits: for id (5 <<
		// 16) + 3 and child 1 the parent is (5 << 16) + 1. id must be set before decoding.
		return child == -1 ? -1 : (id * 1304267173 & ~0xffff) + child;
	}

	private static Object[] readHook(ByteBuffer buffer) {
		int count = buffer.getUnsignedByte(0);
		// An absent hook is null, never an empty array.
		if (count == 0) {
			return null;
		}
		Object[] args = new Object[count];
		for (int i = 0; i < count; i++) {
			// Only kind 0 is an int; any other kind is read as a string.
			if (buffer.getUnsignedByte(0) == 0) {
				args[i] = new Integer(buffer.getInt(0));
			} else {
				args[i] = buffer.getCString(0);
			}
		}
		return args;
	}

	private static int[] readList(ByteBuffer buffer) {
		int count = buffer.getUnsignedByte(0);
		// An empty list is null.
		if (count == 0) {
			return null;
		}
		int[] list = new int[count];
		for (int i = 0; i < count; i++) {
			list[i] = buffer.getInt(0);
		}
		return list;
	}

	/** Decodes the old format (see the top of the file). */
	void readOld(ByteBuffer buffer, int guard) {
		isIf3 = false;
		// Each field is stored with its setter, the inverse of the g in its field comment, and
		// decoded with g when read.
		type = buffer.getUnsignedByte(0) * -1853155827;
		buttonType = buffer.getUnsignedByte(0) * -1260487517;
		contentType = buffer.getUnsignedShortChecked(0) * 1013139027;
		originalX = readSigned(buffer) * -141627003;
		originalY = readSigned(buffer) * 584519061;
		// Decodes originalX and stores it in x, so x starts equal to the decoded position; the
		// same holds for y.
		x = originalX * 36527949 * -67722863;
		y = originalY * -1380526659 * 1360387971;
		width = buffer.getUnsignedShortChecked(0) * 2045545473;
		height = buffer.getUnsignedShortChecked(0) * 644828609;
		transparency = buffer.getUnsignedByte(0) * -476800247;
		// readParent uses id, which must already be set.
		parentId = readParent(buffer) * 290364011;
		flags = buffer.getInt(0) * -841068409;
		int count = buffer.getUnsignedByte(0);
		// With no conditions the condition arrays stay null.
		if (count > 0) {
			valueCompareType = new int[count];
			requiredValues = new int[count];
			for (int i = 0; i < count; i++) {
				valueCompareType[i] = buffer.getUnsignedByte(0);
				requiredValues[i] = buffer.getUnsignedShortChecked(0);
			}
		}
		count = buffer.getUnsignedByte(0);
		if (count > 0) {
			cs1Instructions = new int[count][];
			for (int i = 0; i < count; i++) {
				int length = buffer.getUnsignedShortChecked(0);
				cs1Instructions[i] = new int[length];
				for (int j = 0; j < length; j++) {
					// Words are read with readId, so 0xffff becomes -1.
					cs1Instructions[i][j] = readId(buffer);
				}
			}
		}
		int kind = type * -1424086843;
		if (kind == 0) {
			scrollHeight = buffer.getUnsignedShortChecked(0) * 767870131;
			// In the old format only layers (type 0) carry hidden.
			hidden = buffer.getUnsignedByte(0) == 1;
		}
		if (kind == 2) {
			// An inventory's width and height count slots, not pixels: 4 by 7 gives 28 slots.
			int slots = width * 849572865 * (height * 2064761409);
			itemIds = new int[slots];
			itemQuantities = new int[slots];
			paddingX = buffer.getUnsignedByte(0) * -1752770319;
			paddingY = buffer.getUnsignedByte(0) * 2029274205;
			inventoryXOffsets = new int[20];
			inventoryYOffsets = new int[20];
			inventorySprites = new int[20];
			for (int i = 0; i < 20; i++) {
				// -1 marks a slot without a sprite; its offsets stay 0.
				inventorySprites[i] = -1;
				if (buffer.getUnsignedByte(0) == 1) {
					inventoryXOffsets[i] = readSigned(buffer);
					inventoryYOffsets[i] = readSigned(buffer);
					inventorySprites[i] = buffer.getInt(0);
				}
			}
			itemActions = new String[5];
			for (int i = 0; i < 5; i++) {
				itemActions[i] = buffer.getCString(0);
				if (itemActions[i].length() == 0) {
					// An empty action string is stored as null.
					itemActions[i] = null;
				}
			}
		}
		if (kind == 3) {
			filled = buffer.getUnsignedByte(0) == 1;
		}
		if (kind == 1 || kind == 4) {
			textXAlignment = buffer.getUnsignedByte(0) * -1423662035;
			textYAlignment = buffer.getUnsignedByte(0) * 1081800655;
			textLineHeight = buffer.getUnsignedByte(0) * -306885837;
			fontId = readId(buffer) * 1981234307;
			textShadowed = buffer.getUnsignedByte(0) == 1;
			text = buffer.getCString(0);
			alternateText = buffer.getCString(0);
		}
		if (kind == 1 || kind == 3 || kind == 4) {
			color = buffer.getInt(0) * 1655642025;
			alternateColor = buffer.getInt(0) * 1333673465;
			hoverColor = buffer.getInt(0) * 1351976947;
			alternateHoverColor = buffer.getInt(0) * -1940778835;
		}
		if (kind == 5) {
			spriteId = buffer.getInt(0) * -1421097431;
			alternateSpriteId = buffer.getInt(0) * -1694213093;
		}
		if (kind == 6) {
			int model = readId(buffer);
			// Model type is 1 when an id is present, else 0, and getTexture returns null for type
			// 0.
			modelType = (model != -1 ? 1 : 0) * 1395489977;
			modelId = model * -279293839;
			// The alternate model fields are kept plain, without encoding.
			alternateModelId = readId(buffer);
			alternateModelType = alternateModelId != -1 ? 1 : 0;
			sequenceId = readId(buffer) * 992398003;
			alternateSequenceId = readId(buffer) * -298628605;
			modelZoom = buffer.getUnsignedShortChecked(0) * -306087893;
			modelAngleX = buffer.getUnsignedShortChecked(0) * -1744078039;
			modelAngleY = buffer.getUnsignedShortChecked(0) * 1046685897;
		}
		int button = buttonType * 866785035;
		// Inventories and buttonType 2 carry targetVerb then opBase.
		if (button == 2 || kind == 2) {
			targetVerb = buffer.getCString(0);
			opBase = buffer.getCString(0);
		}
		if (button == 1 || button == 4 || button == 5 || button == 6) {
			tooltip = buffer.getCString(0);
			if (tooltip.length() == 0) {
				// An empty tooltip falls back by button type: 1 "Ok", 4 or 5 "Select", 6
				// "Continue".
				tooltip = button == 1 ? "Ok" : button == 4 || button == 5 ? "Select" : "Continue";
			}
		}
	}

	/** Decodes the newer format (see the top of the file). */
	void readTypeOne(ByteBuffer buffer, int guard) {
		// Skips the -1 byte that marks this format.
		buffer.getUnsignedByte(0);
		isIf3 = true;
		type = buffer.getUnsignedByte(0) * -1853155827;
		contentType = buffer.getUnsignedShortChecked(0) * 1013139027;
		originalX = readSigned(buffer) * -141627003;
		originalY = readSigned(buffer) * 584519061;
		x = originalX * 36527949 * -67722863;
		y = originalY * -1380526659 * 1360387971;
		width = buffer.getUnsignedShortChecked(0) * 2045545473;
		height = buffer.getUnsignedShortChecked(0) * 644828609;
		parentId = readParent(buffer) * 290364011;
		// Unlike the old format, every type carries hidden here.
		hidden = buffer.getUnsignedByte(0) == 1;
		int kind = type * -1424086843;
		if (kind == 0) {
			scrollWidth = buffer.getUnsignedShortChecked(0) * -2126112919;
			scrollHeight = buffer.getUnsignedShortChecked(0) * 767870131;
		}
		if (kind == 5) {
			spriteId = buffer.getInt(0) * -1421097431;
			spriteAngle = buffer.getUnsignedShortChecked(0) * -1718197341;
			spriteTiling = buffer.getUnsignedByte(0) == 1;
			transparency = buffer.getUnsignedByte(0) * -476800247;
			outline = buffer.getUnsignedByte(0) * -256605923;
			shadowColor = buffer.getInt(0) * -2080216403;
			flippedVertically = buffer.getUnsignedByte(0) == 1;
			flippedHorizontally = buffer.getUnsignedByte(0) == 1;
		}
		if (kind == 6) {
			int model = readId(buffer);
			modelType = (model != -1 ? 1 : 0) * 1395489977;
			modelId = model * -279293839;
			modelOffsetX = readSigned(buffer) * -903970131;
			modelOffsetY = readSigned(buffer) * 1561606459;
			modelAngleX = buffer.getUnsignedShortChecked(0) * -1744078039;
			modelAngleY = buffer.getUnsignedShortChecked(0) * 1046685897;
			modelAngleZ = buffer.getUnsignedShortChecked(0) * -619093771;
			modelZoom = buffer.getUnsignedShortChecked(0) * -306087893;
			sequenceId = readId(buffer) * 992398003;
			orthographic = buffer.getUnsignedByte(0) == 1;
		}
		if (kind == 4) {
			fontId = readId(buffer) * 1981234307;
			text = buffer.getCString(0);
			// The line height comes before the alignments here, the reverse of the old format's
			// order.
			textLineHeight = buffer.getUnsignedByte(0) * -306885837;
			textXAlignment = buffer.getUnsignedByte(0) * -1423662035;
			textYAlignment = buffer.getUnsignedByte(0) * 1081800655;
			textShadowed = buffer.getUnsignedByte(0) == 1;
			color = buffer.getInt(0) * 1655642025;
		}
		if (kind == 3) {
			color = buffer.getInt(0) * 1655642025;
			filled = buffer.getUnsignedByte(0) == 1;
			transparency = buffer.getUnsignedByte(0) * -476800247;
		}
		if (kind == 9) {
			lineWidth = buffer.getUnsignedByte(0) * -698672955;
			color = buffer.getInt(0) * 1655642025;
		}
		// The common tail follows the type-specific part for every type.
		flags = buffer.getInt(0) * -841068409;
		opBase = buffer.getCString(0);
		int count = buffer.getUnsignedByte(0);
		// With no actions the array stays null; setAction creates it.
		if (count > 0) {
			actions = new String[count];
			for (int i = 0; i < count; i++) {
				actions[i] = buffer.getCString(0);
			}
		}
		dragDeadZone = buffer.getUnsignedByte(0) * 580521349;
		dragDeadTime = buffer.getUnsignedByte(0) * 934778401;
		targetVerb = buffer.getCString(0);
		onLoad = readHook(buffer);
		onMouseOver = readHook(buffer);
		onMouseLeave = readHook(buffer);
		onTargetLeave = readHook(buffer);
		onTargetEnter = readHook(buffer);
		onVarTransmit = readHook(buffer);
		// Each trigger list follows its hook and is read even when the hook is absent.
		varTransmitTriggers = readList(buffer);
		onInvTransmit = readHook(buffer);
		invTransmitTriggers = readList(buffer);
		onStatTransmit = readHook(buffer);
		statTransmitTriggers = readList(buffer);
		onTimer = readHook(buffer);
		onOp = readHook(buffer);
		onMouseRepeat = readHook(buffer);
		onClick = readHook(buffer);
		onClickRepeat = readHook(buffer);
		onRelease = readHook(buffer);
		onHold = readHook(buffer);
		onDrag = readHook(buffer);
		onDragComplete = readHook(buffer);
		onScrollWheel = readHook(buffer);
		// New-format components start with empty item arrays, while old-format inventories get
		// width * height slots.
		itemIds = new int[0];
		itemQuantities = new int[0];
	}

	/** Sets option row (0-based) to text, growing the action list as needed. */
	void setAction(int row, String text, byte guard) {
		// row must be >= 0. The array grows to exactly row + 1: with length 2 and row 4 the length
		// becomes 5, and entries 2 and 3 are null.
		if (actions == null || actions.length <= row) {
			String[] grown = new String[row + 1];
			if (actions != null) {
				for (int i = 0; i < actions.length; i++) {
					grown[i] = actions[i];
				}
			}
			actions = grown;
		}
		actions[row] = text;
	}

	/** The component's font, or null (lastCacheMiss set) while it is not yet in the cache. */
	MaskedRasterizer getModelData(byte guard) {
		// Reset on each call, so callers must check it straight after.
		lastCacheMiss = false;
		int font = fontId * 108524075;
		// No font is not a cache miss.
		if (font == -1) {
			return null;
		}
		MaskedRasterizer cached = fonts.get(font);
		if (cached != null) {
			return cached;
		}
		// A failed load is not stored, so it is tried again on the next call.
		cached = Settings.loadImageFromArchive(NameEntry.engine, animStore, font, 0);
		if (cached == null) {
			lastCacheMiss = true;
		} else {
			fonts.put(font, cached);
		}
		return cached;
	}

	private static ImageSprite loadSprite(int id) {
		ImageSprite[] frames = Settings.loadFrameArray(NameEntry.engine, id, 0);
		return frames == null || frames.length == 0 ? null : frames[0];
	}

	/** The background sprite of inventory slot index (old format), or null. */
	ImageSprite getSpriteFrame(int index, int guard) {
		lastCacheMiss = false;
		if (inventorySprites == null || index < 0 || index >= inventorySprites.length || inventorySprites[index] == -1) {
			return null;
		}
		long key = (1L << 40) + inventorySprites[index];
		ImageSprite sprite = sprites.get(key);
		if (sprite == null) {
			sprite = loadSprite(inventorySprites[index]);
			if (sprite == null) {
				lastCacheMiss = true;
				return null;
			}
			sprites.put(key, sprite);
		}
		return sprite;
	}

	/**
	 * The sprite (alternate when the component's conditions hold), flipped, outlined and shadowed
	 * as the component asks; null (lastCacheMiss set) while it is not yet in the cache.
	 */
	ImageSprite getSpriteVariantB(boolean alternate, int guard) {
		lastCacheMiss = false;
		// -1 means no sprite, which is not a cache miss.
		int id = alternate ? alternateSpriteId * 767958547 : spriteId * 1929721369;
		if (id == -1) {
			return null;
		}
		int shadow = shadowColor * 1154517285;
		// Each combination of shadow, outline and flips is cached on its own: id 5 flipped
		// horizontally only gives key (1 << 32) + 5. The id is masked so a negative id cannot
		// change the upper bits.
		long key = ((long) shadow << 40) + ((long) (outline * 537938229) << 36) + ((long) (flippedVertically ? 1 : 0) << 33)
				+ ((long) (flippedHorizontally ? 1 : 0) << 32) + (id & 0xffffffffL);
		ImageSprite sprite = sprites.get(key);
		if (sprite != null) {
			return sprite;
		}
		sprite = loadSprite(id);
		if (sprite == null) {
			lastCacheMiss = true;
			return null;
		}
		int w = sprite.width;
		int h = sprite.height;
		int[] px = sprite.pixels;
		// The flips come before the outline and shadow, so those are drawn on the flipped image.
		if (flippedVertically) {
			// With an odd height the middle row stays in place.
			for (int row = 0; row < h / 2; row++) {
				for (int col = 0; col < w; col++) {
					int t = px[row * w + col];
					px[row * w + col] = px[(h - 1 - row) * w + col];
					px[(h - 1 - row) * w + col] = t;
				}
			}
		}
		if (flippedHorizontally) {
			for (int row = 0; row < h; row++) {
				for (int col = 0; col < w / 2; col++) {
					int t = px[row * w + col];
					px[row * w + col] = px[row * w + w - 1 - col];
					px[row * w + w - 1 - col] = t;
				}
			}
		}
		int border = outline * 537938229;
		if (border > 0) {
			// An outline of 1 passes 1; any larger value passes 0xffffff.
			sprite.outline(border == 1 ? 1 : 0xffffff);
		}
		// A shadow colour of 0 means no shadow.
		if (shadow != 0) {
			sprite.shadow(shadow);
		}
		sprites.put(key, sprite);
		return sprite;
	}

	/**
	 * The component's model (the alternate one when its conditions hold), posed at frame of
	 * sequence when one is given; null (lastCacheMiss set when it was not yet in the cache).
	 */
	ModelRenderable getTexture(AnimationSequence sequence, int frame, boolean alternate, PlayerLook appearance, int guard) {
		lastCacheMiss = false;
		// The alternate type and id are plain fields, while the main ones are decoded with their
		// g.
		int kind = alternate ? alternateModelType : modelType * -1542207095;
		int model = alternate ? alternateModelId : modelId * -124292975;
		// Types 1, 2 and 4 need an id; type 3 is built from the appearance. Any other type finds
		// no builder and reports a miss.
		if (kind == 0 || (kind == 1 || kind == 2 || kind == 4) && model == -1) {
			return null;
		}
		long key = ((long) kind << 16) + (model & 0xffff);
		// Player heads (type 3) depend on the appearance and are never taken from or put in the
		// cache.
		ModelRenderable renderable = kind == 3 ? null : (ModelRenderable) models.getAndTouch(key);
		if (renderable == null) {
			if (kind == 4) {
				ItemDefinition item = ActorTable.loadLocDef(model, 0);
				renderable = item == null ? null : item.getModel(10, (byte) 0);
			} else {
				ModelBuilder builder = null;
				if (kind == 1) {
					builder = ModelBuilder.load(spriteArchive, model, 0);
				} else if (kind == 2) {
					ExceptionWrapper npc = ExceptionWrapper.getDefinition(model);
					builder = npc == null ? null : npc.buildModel(0);
				} else if (kind == 3 && appearance != null) {
					builder = appearance.buildComposite(0);
				}
				renderable = builder == null ? null : builder.build(64, 768, -50, -10, -50);
			}
			if (renderable == null) {
				lastCacheMiss = true;
				return null;
			}
			if (kind != 3) {
				models.putEntry(renderable, key);
			}
		}
		if (sequence != null) {
			// The cache keeps the unposed model, and posing is done again on every call.
			renderable = sequence.shadeTexture(renderable, frame);
		}
		return renderable;
	}
}
