/**
 * The textures of the 3D scene. Definitions come from the texture archive (group 0, one file per
 * texture id); their pixels are built on demand from palette sprites in the sprite archive,
 * scaled to size x size, brightened by the gamma, and kept for at most capacity textures
 * (least recently used go first).
 *
 * Definition format: u16 average colour (HSL, used when a face is too small or far to texture),
 * u8 transparent (1 = palette index 0 is see-through), u8 sprite count n, n x u16 sprite ids,
 * (n - 1) x u8 blend modes and (n - 1) x u8 blend arguments when n > 1, n x i32 tint colours,
 * u8 animation direction (0 none, 1 down, 2 left, 3 up, 4 right) and u8 animation speed
 * (pixels per cycle).
 */
public class TextureProvider {
	/** The provider most recently made, which the static flush works on. */
	static TextureProvider active;

	Archive sprites;
	int capacity;
	double brightness;
	int size;
	short[] averageColours;
	boolean[] transparent;
	int[][] spriteIds;
	byte[] directions;
	byte[] speeds;
	/** Built pixels per texture id (size * size), null until first use. */
	int[][] pixels;
	/** Last use per texture, for eviction; set by getPixels. */
	int[] lastUse;
	boolean[] used;
	int useCounter;
	int loadedCount;

	public TextureProvider(Archive textures, Archive sprites, int capacity, double brightness, int size) {
		this.sprites = sprites;
		this.capacity = capacity;
		this.brightness = brightness;
		this.size = size;
		// Texture ids index the arrays directly, so the count is the highest file id + 1; with no
		// ids every array is empty and getPixels always returns null.
		int[] ids = textures.getFileIds(0, 845087197);
		int count = 0;
		if (ids != null) {
			for(int index = 0; index < ids.length; ++index) {
				// For example, ids {0, 3, 7} give count 8; ids 1, 2 and 4 to 6 keep null sprite
				// ids.
				if (ids[index] + 1 > count) {
					count = ids[index] + 1;
				}
			}
		}
		this.averageColours = new short[count];
		this.transparent = new boolean[count];
		this.spriteIds = new int[count][];
		this.directions = new byte[count];
		this.speeds = new byte[count];
		this.pixels = new int[count][];
		this.lastUse = new int[count];
		this.used = new boolean[count];

		for(int index = 0; ids != null && index < ids.length; ++index) {
			// A missing file leaves spriteIds[id] null, which getPixels treats as an unknown
			// texture.
			byte[] data = textures.getFile(0, ids[index], (byte) 0);
			if (data != null) {
				this.decode(ids[index], new ByteBuffer(data));
			}
		}
		// Set only after every definition is decoded; a newer provider replaces this one for
		// flushNativeCaches.
		active = this;
	}

	void decode(int id, ByteBuffer buffer) {
		// Kept as a short, so values above 32767 are negative here; getAverageColour masks them
		// back to 0..65535.
		this.averageColours[id] = (short) buffer.getUnsignedShortChecked(0);
		this.transparent[id] = buffer.getUnsignedByte(0) == 1;
		int count = buffer.getUnsignedByte(0);
		int[] ids = new int[count];
		for(int index = 0; index < count; ++index) {
			ids[index] = buffer.getUnsignedShortChecked(0);
		}
		this.spriteIds[id] = ids;
		if (count > 1) {
			// Blend modes and arguments: the sprites are layered in order, each over the last.
			for(int index = 0; index < 2 * (count - 1); ++index) {
				buffer.getUnsignedByte(0);
			}
		}
		for(int index = 0; index < count; ++index) {
			buffer.getInt(-2018356578);
		}
		this.directions[id] = (byte) buffer.getUnsignedByte(0);
		this.speeds[id] = (byte) buffer.getUnsignedByte(0);
	}

	/**
	 * The pixels of texture id (size * size, row by row), built if needed; null when the id is
	 * unknown or its sprites are not loaded yet.
	 */
	public int[] getPixels(int id) {
		// Only ids with a decoded definition can be built.
		if (id < 0 || id >= this.pixels.length || this.spriteIds[id] == null) {
			return null;
		}
		if (this.pixels[id] == null) {
			int[] built = this.build(id);
			// A failed build is not stored, so the next call tries again; loadedCount counts
			// stored textures only.
			if (built == null) {
				return null;
			}
			this.pixels[id] = built;
			++this.loadedCount;
		}
		// The counter orders uses for eviction, and used keeps the texture from being dropped
		// until flushMarked clears the mark.
		this.lastUse[id] = ++this.useCounter;
		this.used[id] = true;
		return this.pixels[id];
	}

	public int getAverageColour(int id) {
		return id >= 0 && id < this.averageColours.length ? this.averageColours[id] & 0xffff : 0;
	}

	public boolean isTransparent(int id) {
		return id >= 0 && id < this.transparent.length && this.transparent[id];
	}

	int[] build(int id) {
		// Pixels that no layer writes stay 0 (black).
		int[] result = new int[this.size * this.size];
		int[] ids = this.spriteIds[id];

		for(int layer = 0; layer < ids.length; ++layer) {
			// A sprite is fetched with its id as the group and file 0; if any layer is missing the
			// whole texture is not built.
			byte[] data = this.sprites.getFile(ids[layer], 0, (byte) 0);
			if (data == null) {
				return null;
			}
			// Decodes the palette sprite into the shared sprite statics.
			Renderable.loadArchive(data, (byte) 1);
			// These statics are valid only until the next sprite is decoded, so they are read
			// straight after loadArchive.
			byte[] indices = Registry.buffers[0];
			int width = MouseWheel.buffer[0];
			int height = Settings.frameHeights[0];
			int[] palette = Settings.palette;
			int[] colours = new int[palette.length];
			for(int index = 0; index < palette.length; ++index) {
				colours[index] = this.brighten(palette[index]);
			}
			// An empty sprite adds nothing, but the layer still counts, so a later layer is not
			// treated as layer 0.
			if (width <= 0 || height <= 0) {
				continue;
			}

			for(int y = 0; y < this.size; ++y) {
				// Nearest-neighbour scaling: with size 128, height 64 and width 32, y = 5 reads
				// source row 5 * 64 / 128 = 2, which starts at 2 * 32 = 64.
				int sourceRow = y * height / this.size * width;
				for(int x = 0; x < this.size; ++x) {
					// Same scaling across: x = 100 reads column 100 * 32 / 128 = 25.
					int index = indices[sourceRow + x * width / this.size] & 255;
					// Index 0 is see-through on transparent textures (and lets lower layers show).
					if (index != 0 || !this.transparent[id] && layer == 0) {
						result[y * this.size + x] = colours[index];
					}
				}
			}
		}
		return result;
	}

	int brighten(int rgb) {
		// Gamma curve: with brightness 0.8, a channel of 128 becomes (128 / 256)^0.8 * 256 = 147.
		// Values below 1 brighten, above 1 darken, and the alpha bits are dropped.
		int red = (int) (Math.pow((double) (rgb >> 16 & 255) / 256.0D, this.brightness) * 256.0D);
		int green = (int) (Math.pow((double) (rgb >> 8 & 255) / 256.0D, this.brightness) * 256.0D);
		int blue = (int) (Math.pow((double) (rgb & 255) / 256.0D, this.brightness) * 256.0D);
		return (red > 255 ? 255 : red) << 16 | (green > 255 ? 255 : green) << 8 | (blue > 255 ? 255 : blue);
	}

	/**
	 * Sets a new gamma (brightness); every built texture is dropped and rebuilt on next use.
	 */
	public void advanceTime(double brightness) {
		// lastUse and used stay as they are, so eviction order and pending animation marks survive
		// the change.
		this.brightness = brightness;
		for(int id = 0; id < this.pixels.length; ++id) {
			this.pixels[id] = null;
		}
		this.loadedCount = 0;
	}

	/**
	 * Moves the animated textures that were drawn since the last call by speed * cycles pixels
	 * in their direction, then clears the drawn marks. The guard is not checked.
	 */
	public void flushMarked(int cycles, int guard) {
		for(int id = 0; id < this.pixels.length; ++id) {
			// Only textures drawn since the last call move, so a texture that was not drawn keeps
			// its offset and does not catch up later.
			if (this.used[id] && this.pixels[id] != null && this.speeds[id] != 0 && this.directions[id] != 0) {
				this.shift(this.pixels[id], this.directions[id], this.speeds[id] * cycles);
			}
			// Every mark is cleared, so after this call flushNativeCaches may drop any built
			// texture.
			this.used[id] = false;
		}
	}

	void shift(int[] texture, int direction, int distance) {
		int size = this.size;
		// The move writes into the same array it reads from; without the copy, pixels would be
		// overwritten before they were moved.
		int[] copy = texture.clone();
		int dx = 0;
		int dy = 0;
		if (direction == 1) {
			dy = distance;
		} else if (direction == 2) {
			dx = -distance;
		} else if (direction == 3) {
			dy = -distance;
		} else if (direction == 4) {
			dx = distance;
		}
		// Brings any distance into 0..size-1 so it wraps around the texture: with size 128, -5
		// becomes 123 and 300 becomes 44.
		dx = (dx % size + size) % size;
		dy = (dy % size + size) % size;

		for(int y = 0; y < size; ++y) {
			// Pixel (x, y) moves to (x + dx, y + dy), so direction 1 moves the content down.
			int target = (y + dy) % size * size;
			for(int x = 0; x < size; ++x) {
				texture[target + (x + dx) % size] = copy[y * size + x];
			}
		}
	}

	/**
	 * Drops the least recently used built textures of the active provider until at most its
	 * capacity are kept. The guard is not checked.
	 */
	public static void flushNativeCaches(byte guard) {
		TextureProvider provider = active;
		if (provider == null) {
			return;
		}
		// Drops one texture per pass, and each pass scans every id.
		while (provider.loadedCount > provider.capacity) {
			int oldest = -1;
			for(int id = 0; id < provider.pixels.length; ++id) {
				// Picks the built texture with the smallest lastUse among those not drawn since
				// the last flushMarked.
				if (provider.pixels[id] != null && !provider.used[id] && (oldest == -1 || provider.lastUse[id] < provider.lastUse[oldest])) {
					oldest = id;
				}
			}
			if (oldest == -1) {
				// Every built texture is in use this frame: keep them.
				return;
			}
			provider.pixels[oldest] = null;
			--provider.loadedCount;
		}
	}
}
