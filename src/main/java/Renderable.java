/**
 * Serves as the base for drawable scene objects and holds two static loaders. Each relay method
 * asks findChild for a model, copies the model's state into this object's state and passes its
 * nine arguments to the model's draw. findChild returns null in this class, so the relays do
 * nothing unless a subclass supplies a model. applyConfig stores its arguments in static fields of
 * several classes. loadArchive parses a sprite archive, whose header sits at the end of the data,
 * into static arrays on Settings, MouseWheel and Registry.
 */
public abstract class Renderable extends LinkedEntry {
	public int state;
	static int counter;

	protected Renderable() {
		try {
			this.state = 1087325000;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cs.<init>(" + ')');
		}
	}

	/**
	 * Returns null in this class; a subclass may return a model.
	 */
	protected ModelRenderable getLinked() {
		return null;
	}

	/**
	 * Returns null here, which makes each relay method a no-op unless a subclass overrides it.
	 */
	protected ModelRenderable findChild(int guard) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cs.x(" + ')');
		}
	}

	/**
	 * Copies the model's height (its state) into state before drawing; with no model, state is left
	 * unchanged. The nine arguments pass through unchanged.
	 */
	void relayFirst(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth) {
		ModelRenderable model = this.findChild(743156547);
		if(model != null) {
			this.state = 1 * model.state;
			model.draw(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
		}
	}

	/**
	 * Same as relayFirst, except that a RuntimeException is wrapped with context.
	 */
	void relaySecond(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth) {
		try {
			ModelRenderable model = this.findChild(156309181);
			if(model != null) {
				this.state = 1 * model.state;
				model.draw(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cs.c(" + ')');
		}
	}

	/**
	 * Same as relayFirst.
	 */
	void relayThird(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth) {
		ModelRenderable model = this.findChild(373963056);
		if(model != null) {
			this.state = 1 * model.state;
			model.draw(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
		}
	}

	/**
	 * Same as relayFirst.
	 */
	void relayFourth(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth) {
		ModelRenderable model = this.findChild(1809615299);
		if(model != null) {
			this.state = 1 * model.state;
			model.draw(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
		}
	}

	/**
	 * Stores each argument in a static field of another class; nothing is checked here.
	 */
	public static void applyConfig(int bufferSize, Archive target, int count, int entryIndex, int loadCount, boolean enabled, byte guard) {
		try {
			ClientConfig.stateFlag = 405274621;
			ClientConfig.cs2Buffer = target;
			CacheDefinition.count = 622512961 * count;
			ClientConfig.trackFile = 2130567897 * entryIndex;
			IntLocation.loadCount = -881615571 * loadCount;
			BuildChannel.enabled = enabled;
			Checksum.bufferSize = bufferSize * 1285335373;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cs.n(" + ')');
		}
	}

	static void loadArchive(byte[] data, byte guard) {
		try {
			ByteBuffer buffer = new ByteBuffer(data);
			// The sprite count is the final unsigned short of the data.
			buffer.position = (data.length - 2) * -1067256525;
			Settings.spriteCount = buffer.getUnsignedShortChecked(-215021025) * 1814797525;
			Settings.offsetsX = new int[Settings.spriteCount * 761838717];
			Settings.offsetsY = new int[Settings.spriteCount * 761838717];
			MouseWheel.buffer = new int[761838717 * Settings.spriteCount];
			Settings.frameHeights = new int[Settings.spriteCount * 761838717];
			Registry.buffers = new byte[Settings.spriteCount * 761838717][];
			// Steps back to the start of the trailer: origin x and y, a palette-size byte, then
			// per-sprite x offsets, y offsets, widths and heights as unsigned shorts. That is 5
			// bytes plus 8 per sprite, ending just before the 2-byte count.
			buffer.position = (data.length - 7 - 1799742440 * Settings.spriteCount) * -1067256525;
			Settings.originX = buffer.getUnsignedShortChecked(69019345) * -1042715333;
			Settings.originY = buffer.getUnsignedShortChecked(-634069596) * 1508917945;
			// The byte stores size minus one, so 255 gives 256 entries; entry 0 is never read and
			// stays 0.
			int paletteSize = (buffer.getUnsignedByte(-505403469) & 255) + 1;

			int index;
			for(index = 0; index < 761838717 * Settings.spriteCount; ++index) {
				if(guard <= 0) {
					throw new IllegalStateException();
				}
				Settings.offsetsX[index] = buffer.getUnsignedShortChecked(-588474001);
			}

			for(index = 0; index < 761838717 * Settings.spriteCount; ++index) {
				if(guard <= 0) {
					throw new IllegalStateException();
				}
				Settings.offsetsY[index] = buffer.getUnsignedShortChecked(1827885021);
			}

			for(index = 0; index < Settings.spriteCount * 761838717; ++index) {
				if(guard <= 0) {
					return;
				}
				MouseWheel.buffer[index] = buffer.getUnsignedShortChecked(-1578949842);
			}

			for(index = 0; index < Settings.spriteCount * 761838717; ++index) {
				if(guard <= 0) {
					return;
				}
				Settings.frameHeights[index] = buffer.getUnsignedShortChecked(-427333420);
			}

			// The palette's 3-byte colours sit directly before the trailer, so its start is 3
			// bytes back for each entry after the first.
			buffer.position = -1067256525 * (data.length - 7 - 1799742440 * Settings.spriteCount - 3 * (paletteSize - 1));
			Settings.palette = new int[paletteSize];

			for(index = 1; index < paletteSize; ++index) {
				if(guard <= 0) {
					throw new IllegalStateException();
				}
				Settings.palette[index] = buffer.getMedium(-1370172351);
				// A stored colour of 0 is changed to 1, so only entry 0 holds the value 0.
				if(0 == Settings.palette[index]) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					Settings.palette[index] = 1;
				}
			}

			// Pixel data starts at the beginning of the data, one sprite after another.
			buffer.position = 0;

			for(index = 0; index < Settings.spriteCount * 761838717; ++index) {
				if(guard <= 0) {
					throw new IllegalStateException();
				}
				int width = MouseWheel.buffer[index];
				int height = Settings.frameHeights[index];
				int size = width * height;
				// Each sprite holds width*height palette indices of one byte each, so a 3x2 sprite
				// reads 6 bytes.
				byte[] pixels = new byte[size];
				Registry.buffers[index] = pixels;
				// 0 stores pixels row by row, 1 stores them column by column
				int order = buffer.getUnsignedByte(-1775969398);
				int i;
				int j;
				if(order == 0) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					for(i = 0; i < size; ++i) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						pixels[i] = buffer.getByte(424688362);
					}
				} else if(order == 1) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					for(i = 0; i < width; ++i) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}
						for(j = 0; j < height; ++j) {
							// Column order puts byte k at x = k / height and y = k % height; for
							// width 3 and height 2, the second byte lands at index 3 (x 0, y 1).
							pixels[i + j * width] = buffer.getByte(424688362);
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cs.f(" + ')');
		}
	}

	public static final int ONE_HUNDRED_FORTY_SIX = 146;
}
