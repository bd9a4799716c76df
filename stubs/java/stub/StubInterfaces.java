package stub;

/**
 * The stand-in server's interfaces (archive 3): one group per interface, one file per component,
 * file id = child index (Settings3.loadModelGroup reads files 0..count-1 into Widget.groups[group]
 * and gives each the id (group << 16) + child). A file whose first byte is 0xff is read by
 * Widget.readTypeOne, any other by Widget.readOld (both layouts are described at the top of
 * Widget.java). A component with no parent hangs off the interface's root; the client draws
 * those first, then each layer's children (PlayerX.renderEntities).
 *
 * ROOT (group 0, new layout), the game frame that GameSession opens (packet 251), 765 x 503:
 *  0 layer, the whole frame; its children:
 *  1 side panel background (filled rectangle), 2 chat panel background (filled rectangle),
 *  3 the scene viewport (layer of content type 1337: ActorTable.drawScene draws the 3D view in it),
 *  4 the minimap (layer of content type 1338, at the size of the "mapback" sprite),
 *  5 the tab strip (sprite "if_tabs", placeholder art),
 *  6 the side panel area (layer SIDE_PANEL: the parent for INVENTORY_GROUP as a sub-interface),
 *  7 the chat area (layer), with 8 its border (rectangle outline), 9 the chat history (text,
 *  bottom-aligned lines, onTimer: StubScripts.CHAT_HISTORY), 10 a line above the input row,
 *  11 the input row's text (onLoad: StubScripts.CHAT_SETUP, which sets its onKey).
 * INVENTORY_GROUP (group 1, old layout: inventory grids exist only there):
 *  0 layer, 174 x 261, scrolling over a height of 400 (its scrollbar at its right edge); 1 the
 *  inventory grid (INVENTORY_WIDGET), 4 x 7 slots of 32 x 32 pixels 10 and 4 pixels apart, with
 *  "Use" and "Drop" options; its items can be dragged onto other slots.
 *
 * The client draws the content of no other content type itself: chat text in this client comes
 * from scripts (archive 12, StubScripts).
 */
final class StubInterfaces {

	static final int ROOT = 0;
	static final int INVENTORY_GROUP = 1;

	/** Content types that PlayerX.renderEntities draws itself. */
	static final int SCENE = 1337;
	static final int MINIMAP = 1338;

	/** Component ids ((group << 16) + child) that the session may name. */
	static final int SIDE_PANEL = (ROOT << 16) + 6;
	static final int CHAT_TEXT = (ROOT << 16) + 9;
	static final int CHAT_INPUT = (ROOT << 16) + 11;
	static final int INVENTORY_WIDGET = (INVENTORY_GROUP << 16) + 1;

	static final int DARK = 0x3a2e22;
	static final int BROWN = 0x5a4632;
	static final int YELLOW = 0xffff00;
	static final int BLACK = 0x000000;

	private StubInterfaces() {
	}

	static void build(StubCache cache) {
		int font = StubContent.FONT_GROUPS[1];
		int tabs = cache.putNamed(StubContent.SPRITES, "if_tabs", StubContent.plain(249, 36, 1, BROWN));

		// ROOT, new layout.
		put(cache, ROOT, 0, layer(0, 0, 0, 765, 503, -1));
		put(cache, ROOT, 1, rectangle(516, 0, 249, 503, 0, DARK, true));
		put(cache, ROOT, 2, rectangle(0, 338, 516, 165, 0, BROWN, true));
		put(cache, ROOT, 3, layer(SCENE, 4, 4, 512, 334, 0));
		put(cache, ROOT, 4, layer(MINIMAP, 550, 4, 172, 156, 0));
		put(cache, ROOT, 5, sprite(516, 165, 249, 36, 0, tabs));
		put(cache, ROOT, 6, layer(0, 547, 205, 190, 261, 0));
		put(cache, ROOT, 7, layer(0, 0, 338, 516, 165, 0));
		put(cache, ROOT, 8, rectangle(6, 6, 504, 153, 7, BLACK, false));
		put(cache, ROOT, 9, tail(textFields(10, 10, 496, 124, 7, font, "", 14, 2, YELLOW), ON_TIMER,
				StubScripts.CHAT_HISTORY));
		put(cache, ROOT, 10, line(7, 136, 502, 0, 7, BLACK));
		put(cache, ROOT, 11, tail(textFields(10, 140, 496, 15, 7, font, "*", 0, 0, BLACK), ON_LOAD,
				StubScripts.CHAT_SETUP));

		// INVENTORY_GROUP, old layout.
		put(cache, INVENTORY_GROUP, 0, oldLayer(0, 0, 174, 261, -1, 400));
		put(cache, INVENTORY_GROUP, 1, oldInventory(16, 4, 4, 7, 10, 4, 0, "Use", "Drop"));
	}

	static void put(StubCache cache, int group, int child, StubCache.Out component) {
		cache.put(StubContent.INTERFACES, group, child, component.toBytes());
	}

	// ---- new layout (Widget.readTypeOne) --------------------------------------------------

	/** The header: 0xff, type, content type, position, size, parent child (-1 none), hidden. */
	static StubCache.Out header(int type, int contentType, int x, int y, int width, int height, int parent) {
		return new StubCache.Out().b(0xff).b(type).s(contentType).s(x).s(y).s(width).s(height).s(parent & 0xffff).b(0);
	}

	/**
	 * After the type's fields: flags (0: no clicks), op base, no options, drag dead zone and time,
	 * target verb, then 18 empty hooks and 3 empty trigger lists (a 0 count byte each).
	 */
	static StubCache.Out tail(StubCache.Out out) {
		return tail(out, -1);
	}

	/** Hook slots in tail's order (lists count as slots): 0 onLoad, ..., 11 onTimer. */
	static final int ON_LOAD = 0;
	static final int ON_TIMER = 11;

	/** tail() with one hook: its slot and args (script id first; StubScripts.hook). */
	static StubCache.Out tail(StubCache.Out out, int slot, Object... hook) {
		out.i(0).str("").b(0).b(0).b(0).str("");
		for (int at = 0; at < 21; at++)
			if (at == slot)
				StubScripts.hook(out, hook);
			else
				out.b(0);
		return out;
	}

	/** Type 0: scroll width and height (0: none). */
	static StubCache.Out layer(int contentType, int x, int y, int width, int height, int parent) {
		return tail(header(0, contentType, x, y, width, height, parent).s(0).s(0));
	}

	/** Type 3: colour, filled, transparency (0 opaque). */
	static StubCache.Out rectangle(int x, int y, int width, int height, int parent, int colour, boolean filled) {
		return tail(header(3, 0, x, y, width, height, parent).i(colour).b(filled ? 1 : 0).b(0));
	}

	/** Type 4: font, text, line height, x and y alignment (0: left, top), shadowed, colour. */
	static StubCache.Out text(int x, int y, int width, int height, int parent, int font, String text, int colour) {
		return tail(textFields(x, y, width, height, parent, font, text, 0, 0, colour));
	}

	/** Type 4 up to its tail, with a line height (0: the font's) and y alignment (2: bottom). */
	static StubCache.Out textFields(int x, int y, int width, int height, int parent, int font, String text,
			int lineHeight, int yAlign, int colour) {
		return header(4, 0, x, y, width, height, parent).s(font).str(text).b(lineHeight).b(0).b(yAlign).b(0).i(colour);
	}

	/** Type 5: sprite group, angle, tiling, transparency, outline, shadow colour, flips. */
	static StubCache.Out sprite(int x, int y, int width, int height, int parent, int sprite) {
		return tail(header(5, 0, x, y, width, height, parent).i(sprite).s(0).b(0).b(0).b(0).i(0).b(0).b(0));
	}

	/** Type 9: a line from (x, y) by (width, height): line width, colour. */
	static StubCache.Out line(int x, int y, int width, int height, int parent, int colour) {
		return tail(header(9, 0, x, y, width, height, parent).b(1).i(colour));
	}

	// ---- old layout (Widget.readOld) ------------------------------------------------------

	/**
	 * The header: type, button type (0 none), content type, position, size, transparency,
	 * parent child (-1 none), flags, no conditions, no value scripts.
	 */
	static StubCache.Out oldHeader(int type, int x, int y, int width, int height, int parent, int flags) {
		return new StubCache.Out().b(type).b(0).s(0).s(x).s(y).s(width).s(height).b(0).s(parent & 0xffff).i(flags)
				.b(0).b(0);
	}

	/** Type 0: scroll height (above the height: a scrollbar at its right edge), hidden (0). */
	static StubCache.Out oldLayer(int x, int y, int width, int height, int parent, int scrollHeight) {
		return oldHeader(0, x, y, width, height, parent, 0).s(scrollHeight).b(0);
	}

	/**
	 * Type 2: the size counts slots (columns x rows); padding x and y, 20 slot backgrounds (0:
	 * none), 5 item options ("" none), then target verb and op base (type 2 always has them).
	 */
	static StubCache.Out oldInventory(int x, int y, int columns, int rows, int paddingX, int paddingY, int parent,
			String... options) {
		// flags: bit 28, its items can be dragged onto other slots
		StubCache.Out out = oldHeader(2, x, y, columns, rows, parent, 1 << 28).b(paddingX).b(paddingY);
		for (int slot = 0; slot < 20; slot++)
			out.b(0);
		for (int i = 0; i < 5; i++)
			out.str(i < options.length ? options[i] : "");
		return out.str("").str("");
	}
}
