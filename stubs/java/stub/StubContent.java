package stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The stand-in server's cache content: blank placeholder art and minimal data, in the formats
 * that the client's decoders read, for what the client asks for from its loading steps to the
 * game screen. Archive ids are the ones the client's loading step opens (0-15):
 *  2 configs, 3 interfaces, 4 sound effects, 5 maps, 6 music, 8 sprites, 9 textures, 10 binary,
 *  12 scripts, 13 font metrics, 15 music patches; the others are empty (no groups).
 */
public final class StubContent {

	static final int ARCHIVE_COUNT = 16;
	static final int CONFIGS = 2;
	static final int INTERFACES = 3;
	static final int SOUNDS = 4;
	static final int MAPS = 5;
	static final int MUSIC = 6;
	static final int SPRITES = 8;
	static final int TEXTURES = 9;
	static final int BINARY = 10;
	static final int SCRIPTS = 12;
	static final int FONTS = 13;
	static final int PATCHES = 15;

	/** The varp whose definition is the music volume setting (ActorTable's setting type 3). */
	static final int MUSIC_VOLUME_VARP = 3;
	/** The song (music group) that the game session asks for at login, set by music(). */
	static int song;

	/** Map regions served: region x and y from REGION_MIN to REGION_MAX (region 50_50 is tiles 3200-3263). */
	static final int REGION_MIN = 49;
	static final int REGION_MAX = 51;

	/** The fonts, in the sprite archive and the font metrics archive at the same group ids. */
	static final String[] FONT_NAMES = {"p11_full", "p12_full", "b12_full"};
	static final int[] FONT_SIZES = {11, 12, 12};
	static final boolean[] FONT_BOLD = {false, false, true};
	/** The fonts' group ids (sprites and font metrics), set by fonts(). */
	static final int[] FONT_GROUPS = new int[FONT_NAMES.length];

	/** Config groups (archive 2) that the definition loaders read, with their file counts. */
	static final int[][] CONFIG_GROUPS = {
			{1, 1}, // underlays (ColourPalette): underlay 0 is the ground colour of the map
			{3, 1}, // kits (Crc32)
			{4, 1}, // overlays (TimeSource)
			{5, 1}, // inventories (CacheDefinition)
			{6, 1}, // locs (LocDefinition)
			{8, 1}, // enums (EnumDefinition)
			{9, 1}, // NPCs (ExceptionWrapper)
			{10, 1}, // items (ItemDefinition)
			{12, 1}, // sequences (AnimationSequence)
			{13, 1}, // spot animations (SpotAnimationDefinition)
			{14, 1}, // varbits (IntLocation)
			{16, 2000}, // varps (ObjectDefinition): as many as the client's 2000 varp slots
	};

	private StubContent() {
	}

	static StubCache build() {
		boolean[] named = new boolean[ARCHIVE_COUNT];
		java.util.Arrays.fill(named, true);
		StubCache cache = new StubCache(ARCHIVE_COUNT, named);
		fonts(cache);
		sprites(cache);
		textures(cache);
		binary(cache);
		configs(cache);
		StubInterfaces.build(cache);
		StubScripts.build(cache);
		maps(cache);
		music(cache);
		cache.seal();
		return cache;
	}

	// ---- sprites -------------------------------------------------------------------------

	/** One frame of an indexed sprite: size, offset in its cell, palette indices row by row. */
	static final class Frame {
		final int width, height, offsetX, offsetY;
		final byte[] indices;

		Frame(int width, int height, int offsetX, int offsetY, byte[] indices) {
			this.width = width;
			this.height = height;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.indices = indices;
		}

		static Frame filled(int width, int height, int index) {
			byte[] indices = new byte[width * height];
			java.util.Arrays.fill(indices, (byte) index);
			return new Frame(width, height, 0, 0, indices);
		}
	}

	/**
	 * The sprite format the client's decoder reads (Settings.decodeSpriteArchive): per frame an
	 * order byte (0, row by row) and its indices; then the palette (3 bytes per colour, entry 0
	 * not stored); then cell width and height (shorts), palette size - 1 (byte), the frames' x
	 * offsets, y offsets, widths and heights (shorts each), and the frame count (short).
	 */
	static byte[] sprite(int cellWidth, int cellHeight, int[] palette, Frame... frames) {
		StubCache.Out out = new StubCache.Out();
		for (Frame frame : frames) {
			out.b(0);
			out.bytes(frame.indices);
		}
		for (int colour : palette)
			out.m(colour);
		out.s(cellWidth).s(cellHeight).b(palette.length);
		for (Frame frame : frames)
			out.s(frame.offsetX);
		for (Frame frame : frames)
			out.s(frame.offsetY);
		for (Frame frame : frames)
			out.s(frame.width);
		for (Frame frame : frames)
			out.s(frame.height);
		out.s(frames.length);
		return out.toBytes();
	}

	/** count frames of width x height in one colour (index 1 of a one-colour palette). */
	static byte[] plain(int width, int height, int count, int colour) {
		Frame[] frames = new Frame[count];
		for (int i = 0; i < count; i++)
			frames[i] = Frame.filled(width, height, 1);
		return sprite(width, height, new int[] {colour}, frames);
	}

	static void sprites(StubCache cache) {
		// Title screen (GameUiHelper step 60, Renderer3.loadTitleScreen, the world list).
		cache.putNamed(SPRITES, "logo", plain(200, 60, 1, 0xc8a000));
		cache.putNamed(SPRITES, "titlebox", plain(360, 200, 1, 0x3a2e22));
		cache.putNamed(SPRITES, "titlebutton", plain(147, 41, 1, 0x5a4632));
		// The fire picks one of 12 rune shapes at random; index 0 leaves them see-through.
		cache.putNamed(SPRITES, "runes", sprite(16, 16, new int[] {0xffffff}, frames(12, 16, 16, 0)));
		cache.putNamed(SPRITES, "title_mute", plain(32, 32, 2, 0x5a4632));
		cache.putNamed(SPRITES, "sl_back", plain(64, 16, 2, 0x3a2e22));
		// Indexed by (members ? 8 : 0) + location.
		cache.putNamed(SPRITES, "sl_flags", plain(16, 12, 16, 0x808080));
		cache.putNamed(SPRITES, "sl_arrows", plain(12, 8, 4, 0xc8a000));
		cache.putNamed(SPRITES, "sl_stars", plain(12, 12, 2, 0xc8a000));
		cache.putNamed(SPRITES, "sl_button", plain(60, 20, 1, 0x5a4632));
		// Game screen (GameUiHelper step 80).
		cache.putNamed(SPRITES, "compass", plain(33, 33, 1, 0x8a7a5a));
		cache.putNamed(SPRITES, "mapedge", plain(146, 151, 1, 0x3a2e22));
		cache.putNamed(SPRITES, "mapscene", plain(8, 8, 128, 0x505050));
		cache.putNamed(SPRITES, "mapfunction", plain(15, 15, 128, 0xc8a000));
		cache.putNamed(SPRITES, "hitmarks", plain(16, 16, 4, 0xc00000));
		cache.putNamed(SPRITES, "headicons_pk", plain(16, 16, 4, 0xc0c0c0));
		cache.putNamed(SPRITES, "headicons_prayer", plain(16, 16, 8, 0xc0c0c0));
		cache.putNamed(SPRITES, "headicons_hint", plain(16, 16, 2, 0xc0c000));
		cache.putNamed(SPRITES, "mapmarker", plain(8, 8, 2, 0xc00000));
		// The click cross: frames 0-3 yellow, 4-7 red.
		cache.putNamed(SPRITES, "cross", plain(16, 16, 8, 0xc0c000));
		cache.putNamed(SPRITES, "mapdots", plain(4, 4, 6, 0xffffff));
		cache.putNamed(SPRITES, "scrollbar", plain(16, 16, 2, 0x5a4632));
		cache.putNamed(SPRITES, "mod_icons", plain(12, 12, 2, 0xc0c0c0));
		cache.putNamed(SPRITES, "mapback", mapback());
	}

	static Frame[] frames(int count, int width, int height, int index) {
		Frame[] frames = new Frame[count];
		for (int i = 0; i < count; i++)
			frames[i] = Frame.filled(width, height, index);
		return frames;
	}

	/**
	 * The minimap frame. The client scans it for see-through runs (index 0): rows 0-32 over
	 * columns 0-33 (the compass corner) and rows 5-155 over columns 25-171 (the map area), so it
	 * is 172 x 156 with those areas see-through.
	 */
	static byte[] mapback() {
		int width = 172;
		int height = 156;
		byte[] indices = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean compass = x < 33 && y < 33;
				boolean map = x >= 25 && x < 171 && y >= 5;
				indices[x + y * width] = (byte) (compass || map ? 0 : 1);
			}
		}
		return sprite(width, height, new int[] {0x3a2e22}, new Frame(width, height, 0, 0, indices));
	}

	// ---- fonts ---------------------------------------------------------------------------

	/**
	 * Each font is a 256-frame sprite group (frame c is the glyph of CP1252 character c) and a
	 * metrics file at the same group id of the font archive: 256 advance bytes, then the ascent.
	 * Glyphs are drawn with a local font when one can be drawn; else a box per printable character.
	 */
	static void fonts(StubCache cache) {
		for (int i = 0; i < FONT_NAMES.length; i++) {
			byte[][] font = font(FONT_SIZES[i], FONT_BOLD[i]);
			int spriteGroup = cache.putNamed(SPRITES, FONT_NAMES[i], font[0]);
			int metricsGroup = cache.putNamed(FONTS, FONT_NAMES[i], font[1]);
			FONT_GROUPS[i] = spriteGroup;
			if (spriteGroup != metricsGroup)
				throw new IllegalStateException("font groups out of step: " + FONT_NAMES[i]);
		}
	}

	static byte[][] font(int size, boolean bold) {
		try {
			return drawnFont(size, bold);
		} catch (Throwable e) {
			StubServer.log("fonts: no local font to draw with (" + e + "), using boxes");
			return boxFont(size);
		}
	}

	static byte[][] drawnFont(int size, boolean bold) {
		Font awt = new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, size);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = probe.createGraphics();
		g.setFont(awt);
		FontMetrics metrics = g.getFontMetrics();
		int ascent = metrics.getAscent();
		int cellHeight = metrics.getAscent() + metrics.getDescent();
		g.dispose();
		java.nio.charset.Charset cp1252 = java.nio.charset.Charset.forName("windows-1252");
		Frame[] frames = new Frame[256];
		byte[] advances = new byte[257];
		int cellWidth = 1;
		for (int c = 0; c < 256; c++) {
			String text = c < 32 || c == 127 ? "" : new String(new byte[] {(byte) c}, cp1252);
			int advance = text.isEmpty() ? 0 : Math.min(255, metrics.stringWidth(text));
			if (c == ' ')
				advance = Math.max(advance, size / 3);
			advances[c] = (byte) advance;
			frames[c] = glyph(awt, text, advance, cellHeight, ascent);
			cellWidth = Math.max(cellWidth, frames[c].offsetX + frames[c].width);
		}
		advances[256] = (byte) ascent;
		return new byte[][] {sprite(cellWidth, cellHeight, new int[] {0xffffff}, frames), advances};
	}

	/** One glyph, cropped to its ink; an empty frame when it has none. */
	static Frame glyph(Font awt, String text, int advance, int cellHeight, int ascent) {
		if (text.isEmpty() || advance == 0)
			return new Frame(0, 0, 0, 0, new byte[0]);
		int width = advance + 4;
		BufferedImage image = new BufferedImage(width, cellHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setColor(Color.WHITE);
		g.setFont(awt);
		g.drawString(text, 0, ascent);
		g.dispose();
		int minX = width, minY = cellHeight, maxX = -1, maxY = -1;
		for (int y = 0; y < cellHeight; y++)
			for (int x = 0; x < width; x++)
				if ((image.getRGB(x, y) & 0xffffff) != 0) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
		if (maxX < 0)
			return new Frame(0, 0, 0, 0, new byte[0]);
		int w = maxX - minX + 1;
		int h = maxY - minY + 1;
		byte[] indices = new byte[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				if ((image.getRGB(minX + x, minY + y) & 0xffffff) != 0)
					indices[x + y * w] = 1;
		return new Frame(w, h, minX, minY, indices);
	}

	static byte[][] boxFont(int size) {
		int ascent = size - 2;
		int boxWidth = Math.max(3, size / 2 - 1);
		int boxHeight = Math.max(3, size - 4);
		Frame[] frames = new Frame[256];
		byte[] advances = new byte[257];
		for (int c = 0; c < 256; c++) {
			boolean printable = c > 32 && c != 127 && !(c >= 128 && c < 160);
			advances[c] = (byte) (c == ' ' || printable ? boxWidth + 1 : 0);
			if (printable) {
				Frame box = Frame.filled(boxWidth, boxHeight, 1);
				frames[c] = new Frame(boxWidth, boxHeight, 0, ascent - boxHeight, box.indices);
			} else {
				frames[c] = new Frame(0, 0, 0, 0, new byte[0]);
			}
		}
		advances[256] = (byte) ascent;
		return new byte[][] {sprite(boxWidth + 1, size, new int[] {0xffffff}, frames), advances};
	}

	// ---- textures ------------------------------------------------------------------------

	/**
	 * Texture definitions (archive 9, group 0, one file per texture; TextureProvider): average
	 * colour (short, HSL), transparent (byte), sprite count (byte), sprite ids (shorts), one tint
	 * (int) per sprite, animation direction and speed (bytes). Texture 0 is one plain sprite.
	 */
	static void textures(StubCache cache) {
		int spriteGroup = cache.putNamed(SPRITES, "texture_0", plain(64, 64, 1, 0x606060));
		byte[] texture = new StubCache.Out().s(0x0040).b(0).b(1).s(spriteGroup).i(0).b(0).b(0).toBytes();
		cache.put(TEXTURES, 0, 0, texture);
	}

	// ---- binary: title image, chat Huffman table -----------------------------------------

	static void binary(StubCache cache) {
		cache.putNamed(BINARY, "title.jpg", titleImage());
		// One code length per byte value (AssetLoader): 8 bits each is a complete prefix code.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		cache.putNamed(BINARY, "huffman", lengths);
	}

	/** The title background: a plain 765 x 503 JPEG (the client's canvas size). */
	static byte[] titleImage() {
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1c1a16));
		g.fillRect(0, 0, 765, 503);
		g.dispose();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!ImageIO.write(image, "jpg", out))
				throw new IOException("no JPEG writer");
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("title image: " + e, e);
		}
	}

	// ---- configs -------------------------------------------------------------------------

	/**
	 * Every config definition is opcodes until a 0 byte, so [0] is a default definition. The
	 * groups 0-16 all exist, so the loaders' file counts and look-ups find a group; underlay 0
	 * carries a colour (opcode 1, RGB) for the map's ground.
	 */
	static void configs(StubCache cache) {
		for (int group = 0; group <= 16; group++) {
			int count = 1;
			for (int[] entry : CONFIG_GROUPS)
				if (entry[0] == group)
					count = entry[1];
			for (int file = 0; file < count; file++)
				cache.put(CONFIGS, group, file, new byte[] {0});
		}
		cache.put(CONFIGS, 1, 0, new StubCache.Out().b(1).m(0x4a7a2a).b(0).toBytes());
		// opcode 5: the client setting type the varp drives (3: music volume)
		cache.put(CONFIGS, 16, MUSIC_VOLUME_VARP, new StubCache.Out().b(5).s(3).b(0).toBytes());
	}

	// ---- maps ----------------------------------------------------------------------------

	/**
	 * Regions REGION_MIN..REGION_MAX in x and y, by name: "m<x>_<y>" terrain and "l<x>_<y>"
	 * locs, not encrypted (the region packet's XTEA keys for them are all zero).
	 *
	 * Terrain (Keys.readTileData), per plane 0-3, x 0-63, y 0-63, opcodes until 0 or 1: 82 sets
	 * underlay 1 (config underlay 0), 1 takes a height byte (0: flat, at height 0) and ends the
	 * tile; plane 0 is flat grass, the upper planes are empty (0: height below the plane).
	 * Locs (Keys.decodeAndPlaceLocs): smart id deltas until 0; a single 0 means none.
	 */
	static void maps(StubCache cache) {
		byte[] terrain = terrain();
		byte[] locs = {0};
		for (int x = REGION_MIN; x <= REGION_MAX; x++) {
			for (int y = REGION_MIN; y <= REGION_MAX; y++) {
				cache.putNamed(MAPS, "m" + x + "_" + y, terrain);
				cache.putNamed(MAPS, "l" + x + "_" + y, locs);
			}
		}
	}

	static byte[] terrain() {
		StubCache.Out out = new StubCache.Out();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 0)
						out.b(82).b(1).b(0);
					else
						out.b(0);
				}
			}
		}
		return out.toBytes();
	}

	// ---- music ---------------------------------------------------------------------------

	/**
	 * "scape main", the title music, which the title screen looks up by name (MusicTrack: a
	 * standard MIDI file): format 0, one track, 96 ticks per quarter note, a tempo of 500000 us
	 * per quarter note and the end of the track after four quarter notes, no notes. "song", the
	 * song the game session asks for: four quarter notes (A4, C5, E5, A5) on channel 0, program
	 * 0, which is patch 0 (bank 0) of the patch archive; the patch plays every note with sound
	 * effect 0, a 440 Hz sine (the root key A4, 69 * 256), under a short attack and release.
	 */
	static void music(StubCache cache) {
		StubCache.Out track = new StubCache.Out();
		track.b(0).b(0xff).b(0x51).b(3).m(500000);
		track.b(0x83).b(0x00).b(0xff).b(0x2f).b(0); // delta 384 (variable length 0x83 0x00)
		cache.putNamed(MUSIC, "scape main", midi(track.toBytes()));
		StubCache.Out notes = new StubCache.Out();
		notes.b(0).b(0xff).b(0x51).b(3).m(500000);
		notes.b(0).b(0xc0).b(0); // program 0
		for (int note : new int[] {69, 72, 76, 81})
			notes.b(0).b(0x90).b(note).b(100).b(96).b(0x80).b(note).b(0); // on, off a quarter later
		notes.b(0).b(0xff).b(0x2f).b(0);
		song = cache.putNamed(MUSIC, "song", midi(notes.toBytes()));
		// patch: volume, one region up to note 127 (synthesized sound 0, root key, volume, pan,
		// flags, envelope 0), one envelope (attack, decay, sustain, release ms, no vibrato)
		StubCache.Out patch = new StubCache.Out().b(128).b(1);
		patch.b(127).b(1).s(0).s(69 * 256).b(128).b(64).b(0).b(0);
		patch.b(1).s(10).s(0).b(255).s(50).b(0).b(0).s(0);
		cache.put(PATCHES, 0, 0, patch.toBytes());
		cache.put(SOUNDS, 0, 0, sine(440, 500));
	}

	static byte[] midi(byte[] events) {
		StubCache.Out midi = new StubCache.Out();
		midi.i(0x4d546864).i(6).s(0).s(1).s(96);
		midi.i(0x4d54726b).i(events.length).bytes(events);
		return midi.toBytes();
	}

	/**
	 * A sound effect (SoundEffect) of one track: a sine oscillator at hz for ms, under flat pitch
	 * and volume envelopes (form, start, end, two points), no vibrato, tremolo, gate, echo or
	 * filter; the other nine tracks absent; no loop.
	 */
	static byte[] sine(int hz, int ms) {
		StubCache.Out out = new StubCache.Out();
		out.b(2).i(hz).i(hz).b(2).s(0).s(0).s(65535).s(0); // pitch: sine
		out.b(1).i(0).i(0).b(2).s(0).s(65535).s(65535).s(65535); // volume: full
		out.b(0).b(0).b(0); // no vibrato, tremolo, gate
		out.b(100).b(64).b(0).b(0); // one oscillator: volume 100, pitch offset 0, delay 0; end
		out.b(0).b(0); // echo delay, echo volume
		out.s(ms).s(0).b(0); // length, start, no filter
		for (int i = 1; i < 10; i++)
			out.b(0);
		out.s(0).s(ms); // loop point, duration
		return out.toBytes();
	}
}
