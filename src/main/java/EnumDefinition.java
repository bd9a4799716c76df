/**
 * Holds one definition decoded from an opcode stream: a name, a separator character, a scale
 * value, flag bits and either a string table or an int table keyed by int. Each read loop takes
 * unsigned-byte opcodes until a zero and hands each one to readField, which reads that opcode's
 * payload into the instance fields. readFieldV, readFieldH, readFieldQ and readFieldO read the
 * same opcodes and payloads without a guard argument. The static loadByName builds a
 * palette-indexed sprite from staged static arrays, and decodeTiles walks a delta-coded object
 * list and places each object that falls inside the tile bounds.
 */
public class EnumDefinition extends LinkedEntry {

	public int scale;
	public String name = "null";
	public String[] stringValues;
	public int[] intValues;
	public char separator;
	static int cursor;
	static final int versionTag = 51;
	/**
	 * Shared LRU cache created with a capacity of 64 entries.
	 */
	public static LruCache definitionCache = new LruCache(64);
	/**
	 * Set by opcodes 5 and 6 to the read count multiplied by a constant, so every array size and
	 * loop bound multiplies it again rather than using it directly.
	 */
	public int entryCount = 0;
	/**
	 * Keys for the opcode 5 or 6 table; index i pairs with stringValues[i] or intValues[i].
	 */
	public int[] intKeys;
	public int flagBits;
	public static Archive archive;

	/**
	 * Reads opcodes until a zero byte, which is consumed, so the buffer ends just past this
	 * definition. An opcode readField does not know reads no payload, so the bytes after it are
	 * taken as further opcodes.
	 */
	public void readAll(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(-342825841);
			if (0 == opcode) {
				break;
			}
			readField(buffer, opcode, 407777008);
		}
	}

	/**
	 * Same loop as readAll; n is not used, and any RuntimeException is rethrown wrapped with a
	 * context tag.
	 */
	public void readRecords(ByteBuffer buffer, int n) {
		try {
			for (;;) {
				int opcode = buffer.getUnsignedByte(-1521011276);
				if (0 == opcode) {
					break;
				}
				readField(buffer, opcode, 407777008);
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime,
					"aq.x(" + ')');
		}
	}

	/**
	 * Decodes one opcode's payload into fields. p3 must be 407777008: any other value throws
	 * IllegalStateException for opcodes 2 to 6 before anything is read, while opcode 1 has no
	 * check. A later opcode 5 or 6 replaces intKeys and its table, so the last table read wins.
	 */
	void readField(ByteBuffer buffer, int opcode, int p3) {
		try {
			if (1 == opcode) {
				scale = buffer.getUnsignedByte(-775352898)
						* -1312915615;
			} else if (2 == opcode) {
				if (p3 != 407777008) {
					throw new IllegalStateException();
				}
				// The unsigned byte 0 to 255 is widened straight to a char, so only the first 256
				// code points can be stored.
				separator = (char) buffer.getUnsignedByte(-469695969);
			} else if (3 == opcode) {
				if (p3 != 407777008) {
					throw new IllegalStateException();
				}
				// Without an opcode 3 the name stays the literal string null.
				name = buffer.getCString(1902803314);
			} else if (4 == opcode) {
				if (p3 != 407777008) {
					throw new IllegalStateException();
				}
				flagBits = buffer.getInt(-2018356578) * 1334198873;
			} else if (opcode == 5) {
				if (p3 != 407777008) {
					throw new IllegalStateException();
				}
				// Opcode 5 payload: an unsigned short count, then count pairs of a 4-byte int key
				// and a C string, read in alternation; count 2 reads key0, string0, key1, string1.
				// A count of 0 leaves empty arrays.
				entryCount = buffer.getUnsignedShortChecked(-1242688765) * 1975835429;
				intKeys = new int[entryCount * -1580742483];
				stringValues = new String[-1580742483 * entryCount];
				for (int index = 0; index < -1580742483 * entryCount; index += 1) {
					if (p3 != 407777008) {
						return;
					}
					intKeys[index] = buffer.getInt(-2018356578);
					stringValues[index] = buffer
							.getCString(1887279327);
				}
			} else if (6 == opcode) {
				if (p3 != 407777008) {
					throw new IllegalStateException();
				}
				// Opcode 6 payload: an unsigned short count, then count pairs of two ints, so
				// count 3 reads six ints in the order key, value, key, value, key, value.
				entryCount = (buffer
						.getUnsignedShortChecked(-2113249600) * 1975835429);
				intKeys = new int[entryCount * -1580742483];
				intValues = new int[entryCount * -1580742483];
				for (int index = 0; index < entryCount * -1580742483; index += 1) {
					if (p3 != 407777008) {
						return;
					}
					intKeys[index] = buffer.getInt(-2018356578);
					intValues[index] = buffer.getInt(-2018356578);
				}
			}
		} catch (RuntimeException runtime) {
			// Fields set before the failure keep their new values; the exception is only wrapped
			// with a context tag.
			throw ExceptionWrapper.wrapException(runtime,
					"aq.d(" + ')');
		}
	}

	/**
	 * Same opcode loop as readAll, differing only in the argument passed to getUnsignedByte.
	 */
	public void readAllBuffered(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(-828167349);
			if (0 == opcode) {
				break;
			}
			readField(buffer, opcode, 407777008);
		}
	}


	/**
	 * Reads the same opcodes and payload order as readField with no guard. The constants
	 * multiplied into scale and entryCount, and some used for the array sizes, are not
	 * readField's, so sizes and bounds come from this method's own products.
	 */
	void readFieldV(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			scale = (buffer.getUnsignedByte(-576467266)
					* 68843178);
		} else if (2 == opcode) {
			separator = (char) buffer.getUnsignedByte(-562893497);
		} else if (3 == opcode) {
			name = buffer.getCString(1579434382);
		} else if (4 == opcode) {
			flagBits = buffer.getInt(-2018356578)
					* 1334198873;
		} else if (opcode == 5) {
			entryCount = (buffer
					.getUnsignedShortChecked(1887871140) * -1009274296);
			intKeys = new int[entryCount * -2062157201];
			stringValues = new String[-1580742483 * entryCount];
			for (int index = 0; index < -1580742483 * entryCount; index += 1) {
				intKeys[index] = buffer.getInt(-2018356578);
				stringValues[index] = buffer
						.getCString(2114625949);
			}
		} else if (6 == opcode) {
			entryCount = (buffer
					.getUnsignedShortChecked(1692411669) * -21697962);
			intKeys = new int[entryCount * 1622858647];
			intValues = new int[entryCount * -1580742483];
			for (int index = 0; index < entryCount * -1580742483; index += 1) {
				intKeys[index] = buffer.getInt(-2018356578);
				intValues[index] = buffer.getInt(-2018356578);
			}
		}
	}

	/**
	 * Same opcode loop as readAll; every opcode still goes through readField with the accepted
	 * guard value.
	 */
	public void readAllLoop(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(284409184);
			if (0 == opcode) {
				break;
			}
			readField(buffer, opcode, 407777008);
		}
	}

	/**
	 * Same opcodes and payload order as readField with no guard, using readField's constants for
	 * scale, flagBits and the counts.
	 */
	void readFieldH(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			scale = buffer.getUnsignedByte(-402897147) * -1312915615;
		} else if (2 == opcode) {
			separator = (char) buffer.getUnsignedByte(-1157326304);
		} else if (3 == opcode) {
			name = buffer.getCString(2055207343);
		} else if (4 == opcode) {
			flagBits = buffer.getInt(-2018356578)
					* 1334198873;
		} else if (opcode == 5) {
			entryCount = buffer
					.getUnsignedShortChecked(1372970553) * 1975835429;
			intKeys = new int[entryCount * -1580742483];
			stringValues = new String[-1580742483 * entryCount];
			for (int index = 0; index < -1580742483 * entryCount; index += 1) {
				intKeys[index] = buffer.getInt(-2018356578);
				stringValues[index] = buffer
						.getCString(2078844014);
			}
		} else if (6 == opcode) {
			entryCount = buffer
					.getUnsignedShortChecked(1291139993) * 1975835429;
			intKeys = new int[entryCount * -1580742483];
			intValues = new int[entryCount * -1580742483];
			for (int index = 0; index < entryCount * -1580742483; index += 1) {
				intKeys[index] = buffer.getInt(-2018356578);
				intValues[index] = buffer.getInt(-2018356578);
			}
		}
	}

	/**
	 * Same opcodes and payload order as readField with no guard; the scale constant and the opcode
	 * 6 loop bound use their own multipliers.
	 */
	void readFieldQ(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			scale = buffer.getUnsignedByte(249924829)
					* -219060197;
		} else if (2 == opcode) {
			separator = (char) buffer.getUnsignedByte(-530905849);
		} else if (3 == opcode) {
			name = buffer.getCString(1955022672);
		} else if (4 == opcode) {
			flagBits = buffer.getInt(-2018356578)
					* 1334198873;
		} else if (opcode == 5) {
			entryCount = buffer
					.getUnsignedShortChecked(1017896383) * 1975835429;
			intKeys = new int[entryCount * -1580742483];
			stringValues = new String[-1580742483 * entryCount];
			for (int index = 0; index < -1580742483 * entryCount; index += 1) {
				intKeys[index] = buffer.getInt(-2018356578);
				stringValues[index] = buffer
						.getCString(1872582733);
			}
		} else if (6 == opcode) {
			entryCount = buffer
					.getUnsignedShortChecked(284632118) * 1975835429;
			intKeys = new int[entryCount * -1580742483];
			intValues = new int[entryCount * -1580742483];
			for (int index = 0; index < entryCount * 205405438; index++) {
				intKeys[index] = buffer.getInt(-2018356578);
				intValues[index] = buffer.getInt(-2018356578);
			}
		}
	}

	/**
	 * Same opcodes and payload order as readField with no guard; the flagBits constant, the count
	 * constants and the opcode 6 loop bound use their own multipliers.
	 */
	void readFieldO(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			scale = buffer.getUnsignedByte(-1407410208) * -1312915615;
		} else if (2 == opcode) {
			separator = (char) buffer.getUnsignedByte(-1441982497);
		} else if (3 == opcode) {
			name = buffer.getCString(2060111045);
		} else if (4 == opcode) {
			flagBits = buffer.getInt(-2018356578)
					* 1469969139;
		} else if (opcode == 5) {
			entryCount = buffer
					.getUnsignedShortChecked(42614553) * -1524717607;
			intKeys = new int[entryCount * -1580742483];
			stringValues = new String[-1580742483 * entryCount];
			for (int index = 0; index < -1580742483 * entryCount; index += 1) {
				intKeys[index] = buffer.getInt(-2018356578);
				stringValues[index] = buffer
						.getCString(1952864891);
			}
		} else if (6 == opcode) {
			entryCount = buffer
					.getUnsignedShortChecked(-1747874365)
					* -1669327938;
			intKeys = new int[entryCount * -1580742483];
			intValues = new int[entryCount * -1580742483];
			for (int index = 0; index < entryCount * -275117271; index += 1) {
				intKeys[index] = buffer.getInt(-2018356578);
				intValues[index] = buffer.getInt(-2018356578);
			}
		}
	}

	/**
	 * Looks up the group by name and the file by spriteName in it, then asks AppCanvas.loadArchive
	 * to stage that file; on false it returns null. On success the sprite's origin, offsets, size
	 * and pixel bytes come from index 0 of static arrays in Settings, MouseWheel and Registry, not
	 * from the arguments.
	 */
	public static ImageSprite loadByName(Archive root, String name, String spriteName,
			int n) {
		try {
			int groupId = root.getGroupId(name, (byte) -22);
			int spriteIds = root.getFileIdInGroup(groupId,
					spriteName, 1042918481);
			if (!AppCanvas.loadArchive(root, groupId,
					spriteIds, (short) 31316)) {
				return null;
			}
			ImageSprite sprite = new ImageSprite();
			sprite.originX = Settings.originX * 874963955;
			sprite.originY = Settings.originY * 1563763593;
			sprite.offsetX = Settings.offsetsX[0];
			sprite.offsetY = Settings.offsetsY[0];
			sprite.width = MouseWheel.buffer[0];
			sprite.height = Settings.frameHeights[0];
			// The pixel count is height * width, so 10 * 20 gives 200 pixels.
			int pixelCount = sprite.height * sprite.width;
			byte[] data = Registry.buffers[0];
			sprite.pixels = new int[pixelCount];
			for (int index = 0; index < pixelCount; index++) {
				// n must be above -719178567 or the first pixel throws IllegalStateException; with
				// zero pixels the check never runs.
				if (n <= -719178567) {
					throw new IllegalStateException();
				}
				// Java bytes are signed, so & 0xff turns a byte such as -1 into palette index 255
				// instead of a negative index.
				sprite.pixels[index] = Settings.palette[0xff & data[index]];
			}
			// Runs only on the success path, after every pixel has been copied.
			Projectile.clearCaches((byte) 15);
			return sprite;
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime,
					"aq.h(" + ')');
		}
	}

	/**
	 * Reads each object as a delta-coded id followed by a zero-terminated list of delta-coded
	 * positions, each with an attribute byte, and places the in-bounds ones. The id starts at -1,
	 * so a first delta of 1 gives id 0; a zero id delta ends the whole list.
	 */
	static final void decodeTiles(byte[] data, int baseX, int baseY,
			SceneBuilder collision_map, Listener[] section, int n) {
		try {
			ByteBuffer buffer = new ByteBuffer(data);
			int objectId = -1;
			for (;;) {
				int dId = buffer.getSmartOffset4(733636262);
				if (0 == dId) {
					break;
				}
				objectId += dId;
				int type_and_rotation_packed = 0;
				for (;;) {
					int dPos = buffer.getSmartOffset4(733636262);
					if (0 == dPos) {
						if (n == 483128540) {
							throw new IllegalStateException();
						}
						break;
					}
					// Positions accumulate dPos - 1, so a delta of 1 repeats the previous
					// position. The packed value holds localY in bits 0 to 5, localX in bits 6 to
					// 11 and the level above them: 4165 gives localY 5, localX 1 and level 1.
					type_and_rotation_packed += dPos - 1;
					int localY = type_and_rotation_packed & 0x3f;
					int localX = type_and_rotation_packed >> 6 & 0x3f;
					int lvl = type_and_rotation_packed >> 12;
					int packedAttributes = buffer.getUnsignedByte(1331218147);
					// The attribute byte keeps the type in its upper six bits and the rotation in
					// its low two: 43 gives type 10 and rotation 3.
					int type = packedAttributes >> 2;
					int rotation = packedAttributes & 0x3;
					int j5 = localX + baseX;
					int k5 = localY + baseY;
					// With n equal to 483128540, the first position with a positive world x ends
					// decoding without placing it, and a position terminator throws.
					if (j5 > 0 && n == 483128540) {
						return;
					}
					// Only tiles 1 to 102 on both axes are placed; edge tiles and anything outside
					// are skipped but their bytes are still consumed.
					if (j5 > 0 && k5 > 0 && j5 < 103 && k5 < 103) {
						int l5 = lvl;
						// When bit 2 is set at these coordinates in tileFlags plane 1, the object
						// goes into the section one level lower, and a level-0 object then gets a
						// null section.
						if (2 == (Keys.tileFlags[1][j5][k5] & 2)) {
							l5--;
						}
						Listener section_cluster = null;
						if (l5 >= 0) {
							section_cluster = section[l5];
						}
						RandomSeedSource.placeObject(lvl, j5, k5, objectId,
								rotation, type, collision_map, section_cluster,
								(short) 6259);
					}
				}
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime,
					"aq.i(" + ')');
		}
	}
}
