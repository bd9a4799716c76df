/*
 * Keeps the player's two preference flags and converts them to and from three bytes: a format
 * version, then 1 or 0 for membersOnly and for advancedFlag. load reads the preferences file whole
 * and decodes it, falling back to a default instance on any failure. encodeFlags and toBuffer
 * produce the bytes again. The class also carries static helpers for interfaces, widget groups,
 * script definitions and the shared input queue, most of which rethrow RuntimeExceptions through
 * ExceptionWrapper.wrapException.
 */
import java.io.IOException;

public class Settings3 {

	public static final int DEFAULT_ID = 143;

	boolean membersOnly;

	boolean advancedFlag;

	/**
	 * The player's preferences (membersOnly: all roofs hidden, toggled by ::toggleroof;
	 * advancedFlag: title music muted). Defaults until the start reads the preferences file
	 * (load).
	 */
	static Settings3 preferences = new Settings3();

	static final int MAX_CHANNELS = 44;

    static int[] decodeTable;

    static int cacheIndex;

	static final int FIRST_ICON_ID = 1002;

	static final int LAST_ICON_ID = 1005;

	public static final int MAX_ENTRIES = 100;

	static final int DEFAULT_LEVEL = 4;

	static int formatVersion = 1418219070;

	public static final int SAVE_SLOT_COUNT = 168;

	/**
	 * Writes the same three-byte layout the ByteBuffer constructor reads back: the version, then 1 or
	 * 0 for each flag.
	 */
	ByteBuffer encodeFlags(byte flag) {
		try {
			ByteBuffer buf = new ByteBuffer(100);
			buf.putByte(-1954769697 * formatVersion, 1444483151);
			// With flag 96, a set flag throws IllegalStateException instead of being written.
			if (this.membersOnly && flag == 96) {
				throw new IllegalStateException();
			}
			buf.putByte(this.membersOnly ? 1 : 0, 1444483151);
			if (this.advancedFlag && flag == 96) {
				throw new IllegalStateException();
			}
			buf.putByte(this.advancedFlag ? 1 : 0, 1444483151);
			return buf;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.x(").append(')').toString());
		}
	}

	/**
	 * A null buffer or data array, or a version byte above the current format version, leaves both
	 * flags false, because resetDefaults does nothing. Only a byte of exactly 1 sets a flag.
	 * Example: bytes 1, 1, 1 that pass the version check give membersOnly true and advancedFlag
	 * false, since version 1 stops before the third byte.
	 */
	Settings3(ByteBuffer buf) {
		try {
			if (null == buf || null == buf.data) {
				this.resetDefaults(true, 1022665998);
				return;
			}

			int version = buf.getUnsignedByte(74074685);
			if (version < 0 || version > -1954769697 * formatVersion) {
				this.resetDefaults(true, 1922665093);
				return;
			}

			if (buf.getUnsignedByte(-791892593) == 1) {
				this.membersOnly = true;
			}

			if (version > 1) {
				this.advancedFlag = buf.getUnsignedByte(612696196) == 1;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.<init>(").append(')').toString());
		}
	}

	void resetDefaults(boolean reset, int flag) {
		try {
			// Does nothing
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.m(").append(')').toString());
		}
	}

	/**
	 * Any exception, including a failure to open, keeps the fresh default instance. Closing is
	 * tried separately, only when the file was opened, and its failure is ignored.
	 */
	static Settings3 load() {
		BufferedFile file = null;
		Settings3 settings = new Settings3();
		try {
			file = AnimatedObject.openPreferencesFile("", client.gameName, false, 52138148);
			byte[] data = new byte[(int) file.getLengthChecked(630078867)];
			int read;
			// Reads until the buffer is full, since one readChunk may return fewer bytes than
			// asked for; a -1 before that point means the file ended early and falls back to the
			// defaults.
			for (int offset = 0; offset < data.length; offset += read) {
				read = file.readChunk(data, offset, data.length - offset, -695076284);
				if (-1 == read) {
					throw new IOException();
				}
			}
			settings = new Settings3(new ByteBuffer(data));
		} catch (Exception e) {
			// keep the defaults when the file is missing or unreadable
		}
		try {
			if (file != null) {
				file.closeIfOpen(890226415);
			}
		} catch (Exception e) {
		}
		return settings;
	}

	void onLoaded(boolean incomplete) {
		// Does nothing
	}

	void onReady(boolean incomplete) {
		// Does nothing
	}

	void onClosed(boolean incomplete) {
		// Does nothing
	}

	/**
	 * Same bytes as encodeFlags, without the flag guard.
	 */
	ByteBuffer toBuffer() {
		ByteBuffer buf = new ByteBuffer(100);
		buf.putByte(-1954769697 * formatVersion, 1444483151);
		buf.putByte(this.membersOnly ? 1 : 0, 1444483151);
		buf.putByte(this.advancedFlag ? 1 : 0, 1444483151);
		return buf;
	}

	/**
	 * Closes the sub interface node (in client.subInterfaces, keyed by the id of the widget that
	 * holds it): unlinks it, unloads its widget group when unload is set, drops the widget flags
	 * of that group (client.widgetFlags keys hold the widget id in their top 32 bits), redraws the
	 * holder and, as when one is opened (PacketHandler), clears the focused widget and the
	 * finished menu entries and runs the root interface's scripts for event 1.
	 */
	static final void closeInterface(MapData node, boolean unload, int guard) {
		try {
			int groupId = node.groupId * 2087752383;
			int parentId = (int) node.key;
			node.unlinkNode();
			if (unload && groupId >= 0 && groupId < Widget.loaded.length) {
				Widget.groups[groupId] = null;
				Widget.loaded[groupId] = false;
			}
			if (client.widgetFlags != null) {
				for (HashEntry flag = client.widgetFlags.firstEntry(); flag != null; flag = client.widgetFlags.nextEntry()) {
					// In these keys the top 16 bits hold the group: a widget id is the group
					// shifted left 16 plus the slot (see loadModelGroup). Example: group 5, slot 3
					// gives id 0x50003, and key >> 48 yields 5.
					if ((flag.key >> 48 & 0xffffL) == (long) groupId) {
						flag.unlinkNode();
					}
				}
			}
			Widget parent = Widget.getWidget(parentId, 1724484081);
			if (parent != null) {
				WidgetInvalidator.invalidate(parent, (byte) 86);
			}
			if (client.focusedWidget != null) {
				WidgetInvalidator.invalidate(client.focusedWidget, (byte) -17);
				client.focusedWidget = null;
			}
			Registry.removeCompletedActions(-1870122582);
			// Skipped when the root interface value is -1.
			if (client.rootInterface * 1571216453 != -1) {
				PacketHandler.updateGroup(client.rootInterface * 1571216453, 1, (byte) -63);
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "Settings3.closeInterface(" + ')');
		}
	}

	/**
	 * Loads every widget of group id into Widget.groups. Once Widget.loaded is set, it returns
	 * true at once. While the archive group is not ready, it returns false without marking
	 * anything, so a later call tries again. A slot whose file is missing stays null, yet the
	 * group is still marked loaded. flag must exceed 603817957, or the first guarded branch
	 * reached throws.
	 */
	public static boolean loadModelGroup(int id, int flag) {
		try {
			if (Widget.loaded[id]) {
				if (flag <= 603817957) {
					throw new IllegalStateException();
				}
				return true;
			}
			if (!Widget.archive.isGroupReady(id, 1594140107)) {
				if (flag <= 603817957) {
					throw new IllegalStateException();
				}
				return false;
			}

			int count = Widget.archive.getFileCountOf(id, 853854428);
			if (count == 0) {
				if (flag <= 603817957) {
					throw new IllegalStateException();
				}
				Widget.loaded[id] = true;
				return true;
			}

			if (null == Widget.groups[id]) {
				if (flag <= 603817957) {
					throw new IllegalStateException();
				}
				Widget.groups[id] = new Widget[count];
			}

			for (int slot = 0; slot < count; ++slot) {
				if (null != Widget.groups[id][slot]) continue;
				if (flag <= 603817957) {
					throw new IllegalStateException();
				}

				byte[] buffer = Widget.archive.getFile(id, slot, (byte) 0b101110);
				if (null == buffer) continue;
				if (flag <= 603817957) {
					throw new IllegalStateException();
				}

				Widget.groups[id][slot] = new Widget();
				// Example: group 7, slot 2 gives (7 << 16) + 2 = 458754.
				Widget.groups[id][slot].id = (slot + (id << 16)) * -215075283;
				// A first byte of -1 selects the layout readTypeOne reads; any other first byte
				// uses readOld.
				if (-1 == buffer[0]) {
					if (flag <= 603817957) {
						throw new IllegalStateException();
					}
					Widget.groups[id][slot].readTypeOne(new ByteBuffer(buffer), -216925962);
				}
				else Widget.groups[id][slot].readOld(new ByteBuffer(buffer), -108347756);
			}

			Widget.loaded[id] = true;
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.n(").append(')').toString());
		}
	}

	/**
	 * Returns the cached ClientScript for id, or else decodes file 0 of that group in
	 * Crc32.modelArchive and caches the result. When the file is unavailable it returns null and
	 * caches nothing.
	 */
	static ClientScript loadDefinition(int id, byte flag) {
		try {
			ClientScript cached = (ClientScript) ClientScript.cache.getAndTouch(id);
			if (null != cached) return cached;

			byte[] bs = Crc32.modelArchive.getFile(id, 0, (byte) 0b01001000);
			if (bs == null) return null;

			ClientScript entity = new ClientScript();
			ByteBuffer buffer = new ByteBuffer(bs);
			// The last 12 bytes are a trailer that is read first: a 4-byte entry count and four
			// unsigned shorts (4 + 4*2 = 12). The count sizes the arrays before the body is read
			// from position 0.
			buffer.position = (buffer.data.length - 12) * -1067256525;

			int fieldCount = buffer.getInt(-2018356578);
			entity.sizeX = 276283293 * buffer.getUnsignedShortChecked(-2006849706);
			entity.sizeY = 581957791 * buffer.getUnsignedShortChecked(-1197101383);
			entity.sizeZ = 1309163199 * buffer.getUnsignedShortChecked(-1049229016);
			entity.rotation = -1432518373 * buffer.getUnsignedShortChecked(-361812028);
			buffer.position = 0;

			buffer.getNullableString3(2020072169);

			entity.opcodes = new int[fieldCount];
			entity.values = new int[fieldCount];
			entity.names = new String[fieldCount];

			int index = 0;
			// Reads entries until the position reaches the trailer. Opcode 3 carries a string,
			// opcodes 38 and 39 one byte, other opcodes below 100 except 21 a 4-byte int, and 21
			// and opcodes from 100 up one byte. An entry beyond fieldCount indexes past the
			// arrays, and the exception is rethrown wrapped.
			while (buffer.position * -1721627141 < buffer.data.length - 12) {
				if (flag <= 0) {
					throw new IllegalStateException();
				}
				int opcode = buffer.getUnsignedShortChecked(257721611);
				if (3 == opcode) {
					if (flag <= 0) {
						throw new IllegalStateException();
					}
					entity.names[index] = buffer.getCString(1874380820);
				} else if (opcode < 100 && 21 != opcode) {
					if (flag <= 0) {
						throw new IllegalStateException();
					}
					if (38 == opcode || 39 == opcode) entity.values[index] = buffer.getUnsignedByte(163260925);
					else entity.values[index] = buffer.getInt(-2018356578);
				} else {
					entity.values[index] = buffer.getUnsignedByte(163260925);
				}
				entity.opcodes[index++] = opcode;
			}

			ClientScript.cache.putEntryAlt(entity, id);

			return entity;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.m(").append(')').toString());
		}
	}

	Settings3() {
		try {
			this.resetDefaults(true, 836130092);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.<init>(").append(')').toString());
		}
	}

	/**
	 * Looks up client.widgetFlags by a key holding the widget id in the upper 32 bits with
	 * childIndex added below. An IntValue found there takes precedence; otherwise the widget's own
	 * flags value is returned.
	 */
	static int resolveStackSize(Widget sprite, int flag) {
		try {
			IntValue stackOverride = (IntValue) client.widgetFlags.getEntry(sprite.childIndex * -36328061 + ((long) (sprite.id * 1304267173) << 32));
			if (null != stackOverride) return stackOverride.value;

			return sprite.flags * -656837321;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.dy(").append(')').toString());
		}
	}

	/**
	 * Under SoundQueue.lock, equal read and write indices mean the queue is empty, and the method
	 * returns false. Otherwise the pending code and char at the read index are copied into
	 * AnimatedObject.instanceCount and SessionPacketSender.separatorChar, and it returns true.
	 */
	public static final boolean dequeueSound(byte flag) {
		try {
			synchronized (SoundQueue.lock) {
				if (SoundQueue.readIndex * -2074720675 == -1730601719 * SoundQueue.writeIndex) {
					if (flag >= 3) {
						throw new IllegalStateException();
					}
					return false;
				}

				AnimatedObject.instanceCount = -1200214611 * SoundQueue.pendingCodes[-2074720675 * SoundQueue.readIndex];
				SessionPacketSender.separatorChar = SoundQueue.pendingChars[-2074720675 * SoundQueue.readIndex];
				// Masking with 127 keeps the index in 0..127, so the read index after 127 is 0.
				SoundQueue.readIndex = ((-2074720675 * SoundQueue.readIndex + 1) & 127) * -710099467;
				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.u(").append(')').toString());
		}
	}

}
