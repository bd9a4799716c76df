/**
 * Holds one cached definition decoded from group 3 of fileArchive: a list of model ids, five
 * optional attachment slots and paired recolor and retexture tables. The static loaders look an id
 * up in modelCache and, on a miss, decode the file's opcode stream through decodeField and cache
 * the result, so later requests for that id return the same instance. The build methods load each
 * referenced model through modelLoader, merge them and apply the color and texture pairs, while
 * the has-methods report whether modelLoader already holds every id they would load. Several
 * unrelated static helpers share the class: name normalization, a color index packer, a CRC over a
 * byte range, a menu entry append and a coordinate rotation.
 */
public class Crc32 extends LinkedEntry {

	static final int MODEL_TYPE;
	public static final int MAX_ID_FLAG;
	public static final int MAX_OPCODE;
	/**
	 * Source of definition files; the loaders read group 3 from it by id.
	 */
	public static Archive fileArchive;
	public int sizeFlag;
	/**
	 * Five attachment slots filled by opcodes 60 and up; -1 marks an empty slot that the
	 * attachment builders and hasLoadedAttachments skip.
	 */
	int[] attachmentIds;
	public boolean hasTransparency;
	/**
	 * Archive that the has-methods query and that ModelBuilder.load reads the referenced models
	 * from.
	 */
	public static Archive modelLoader;
	/**
	 * Shared by getModel, loadModel and getModelData, keyed by id widened to a long; its capacity
	 * of 64 is set in the static initializer.
	 */
	public static LruCache modelCache;
	public static int loadCount;
	static Request modelArchive;
	/**
	 * Parallel with recolorTo: entry i of one is replaced by entry i of the other, in order;
	 * opcode 40 allocates both with the same length.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	/**
	 * Texture pairs written by opcode 41 and applied after the recolor pairs, in the same way.
	 */
	short[] textureFrom;
	short[] textureTo;
	/**
	 * Ids merged by buildModel and its variants; null when the stream had no opcode 2, which makes
	 * the has-methods report true and those builders return null.
	 */
	int[] modelIds;

	/**
	 * Trims separators at both ends as judged by Realm.isWordSeparator, rejects an empty result or
	 * one longer than the limit from ItemContainer.resolveStatus, then maps each accepted
	 * character: space, hyphen, underscore and no-break space become '_', each listed code point
	 * becomes the plain letter shown beside it, and anything else is lowercased. Callers must pass
	 * a negative flag; with 0 or above the first guarded step throws. Returns null for null input,
	 * an out-of-range length or an empty result.
	 */
	public static String normalizeName(CharSequence sequence, StateFlag status, byte flag) {
		try {
			if (sequence == null) {
				if (flag >= 0)
					throw new IllegalStateException();
				return null;
			}
			int start = 0;
			int length = sequence.length();
			for (; start < length; ++start) {
				if (flag >= 0)
					throw new IllegalStateException();
				if (!Realm.isWordSeparator(sequence.charAt(start), (byte) 46))
					break;
				if (flag >= 0)
					throw new IllegalStateException();
			}
			for (; length > start && Realm.isWordSeparator(sequence.charAt(length + -1), (byte) -47); --length) {
			}
			// The length is measured after trimming but before invalid characters are dropped, so
			// the limit applies to the trimmed input rather than to the output.
			int count = length - start;
			if (count < 1) {
				return null;
			}
			if (count > ItemContainer.resolveStatus(status, 198717807)) {
				if (flag >= 0)
					throw new IllegalStateException();
				return null;
			}
			StringBuilder builder = new StringBuilder(count);
			for (int index = start; index < length; ++index) {
				char character = sequence.charAt(index);
				// A character rejected by Archive.isValidNameChar is dropped instead of failing
				// the whole name.
				if (!Archive.isValidNameChar(character, (byte) -76)) {
					if (flag >= 0)
						throw new IllegalStateException();
					continue;
				}
				char mapped;
				switch (character) {
					case ' ' :
					case '-' :
					case '_' :
					case '\u00a0' :
						mapped = '_';
						break;
					case 35 :
					case 91 :
					case 93 :
						mapped = character;
						break;
					case 192 :
					case 193 :
					case 194 :
					case 195 :
					case 196 :
					case 224 :
					case 225 :
					case 226 :
					case 227 :
					case 228 :
						mapped = 'a';
						break;
					case 199 :
					case 231 :
						mapped = 'c';
						break;
					case 200 :
					case 201 :
					case 202 :
					case 203 :
					case 232 :
					case 233 :
					case 234 :
					case 235 :
						mapped = 'e';
						break;
					case 205 :
					case 206 :
					case 207 :
					case 237 :
					case 238 :
					case 239 :
						mapped = 'i';
						break;
					case 209 :
					case 241 :
						mapped = 'n';
						break;
					case 210 :
					case 211 :
					case 212 :
					case 213 :
					case 214 :
					case 242 :
					case 243 :
					case 244 :
					case 245 :
					case 246 :
						mapped = 'o';
						break;
					case 217 :
					case 218 :
					case 219 :
					case 220 :
					case 249 :
					case 250 :
					case 251 :
					case 252 :
						mapped = 'u';
						break;
					case 223 :
						mapped = 'b';
						break;
					case 255 :
					case 376 :
						mapped = 'y';
						break;
					default :
						mapped = Character.toLowerCase(character);
				}
				char mappedChar = mapped;
				// A mapping to the zero char is skipped rather than appended.
				if ('\0' == mappedChar) {
					if (flag >= 0)
						throw new IllegalStateException();
				} else
					builder.append(mappedChar);
			}
			// If every character was dropped the result is null, not an empty string.
			if (builder.length() == 0)
				return null;
			return builder.toString();
		} catch (RuntimeException runtimeexception) {
			// Any runtime failure is rethrown wrapped with a tag naming this method.
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.n(" + ')');
		}
	}

	/**
	 * Reads opcodes as unsigned bytes until a 0 terminator and hands each to decodeField with a
	 * negative flag, so none of its guards fire; fields no opcode touches keep their constructor
	 * defaults.
	 */
	void decodeAll(ByteBuffer buffer, byte flag) {
		try {
			for (;;) {
				int opcode = buffer.getUnsignedByte(359693469);
				if (opcode == 0)
					break;
				decodeField(buffer, opcode, (byte) -105);
			}
			if (flag != 1)
				return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.x(" + ')');
		}
	}

	/**
	 * Returns the cached definition for id, or reads it from fileArchive group 3, decodes it and
	 * caches it. A missing file still yields and caches a default instance with no model ids and
	 * empty attachment slots, so the archive is not asked again for that id while the entry stays
	 * cached.
	 */
	public static Crc32 getModel(int id) {
		Crc32 cached = (Crc32) modelCache.getAndTouch((long) id);
		if (cached != null)
			return cached;
		byte[] data = fileArchive.getFile(3, id, (byte) 124);
		cached = new Crc32();
		if (data != null)
			cached.decodeAll(new ByteBuffer(data), (byte) 1);
		modelCache.putEntryAlt(cached, (long) id);
		return cached;
	}

	/**
	 * True when there are no model ids; otherwise checks every id with modelLoader.hasEntry and
	 * keeps going after a miss, so each id is queried even once the answer is already false.
	 */
	public boolean hasAllModels() {
		if (null == modelIds)
			return true;
		boolean loaded = true;
		for (int i = 0; i < modelIds.length; i++)
			if (!modelLoader.hasEntry(modelIds[i], 0, -939068004))
				loaded = false;
		return loaded;
	}

	void readOpcodesUntilEnd(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(-116170621);
			if (opcode == 0)
				break;
			decodeField(buffer, opcode, (byte) -88);
		}
	}

	/**
	 * Checks only the non-empty attachment slots, so with all five at -1 it returns true. token
	 * must not equal 726863418.
	 */
	public boolean hasLoadedAttachments(int token) {
		try {
			boolean loaded = true;
			for (int index = 0; index < 5; index++) {
				if (token == 726863418)
					throw new IllegalStateException();
				if (-1 != attachmentIds[index]) {
					if (token == 726863418)
						throw new IllegalStateException();
					if (!modelLoader.hasEntry(attachmentIds[index], 0, -1396453401))
						loaded = false;
				}
			}
			return loaded;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.u(" + ')');
		}
	}

	/**
	 * Loads attachments in slot order into the front of a five-element array and passes count so
	 * the unused tail is ignored; for slots {-1, 7, -1, 9, -1} models 7 and 9 land in positions 0
	 * and 1 with count 2. Recolor pairs are applied before texture pairs. token must not equal
	 * -968815375.
	 */
	public ModelBuilder buildColoredAttachments(int token) {
		try {
			ModelBuilder[] models = new ModelBuilder[5];
			int count = 0;
			for (int index = 0; index < 5; index++) {
				if (token == -968815375)
					throw new IllegalStateException();
				if (attachmentIds[index] != -1) {
					if (token == -968815375)
						throw new IllegalStateException();
					models[count++] = ModelBuilder.load(modelLoader, attachmentIds[index], 0);
				}
			}
			ModelBuilder merged = new ModelBuilder(models, count);
			if (recolorFrom != null)
				for (int index = 0; index < recolorFrom.length; index++) {
					if (token == -968815375)
						throw new IllegalStateException();
					merged.recolor(recolorFrom[index], recolorTo[index]);
				}
			if (null != textureFrom)
				for (int index = 0; index < textureFrom.length; index++) {
					if (token == -968815375)
						throw new IllegalStateException();
					merged.retexture(textureFrom[index], textureTo[index]);
				}
			return merged;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.q(" + ')');
		}
	}

	/**
	 * Same lookup, decode and cache path as getModel.
	 */
	public static Crc32 loadModel(int id) {
		Crc32 cached = (Crc32) modelCache.getAndTouch((long) id);
		if (cached != null)
			return cached;
		byte[] data = fileArchive.getFile(3, id, (byte) 56);
		cached = new Crc32();
		if (data != null)
			cached.decodeAll(new ByteBuffer(data), (byte) 1);
		modelCache.putEntryAlt(cached, (long) id);
		return cached;
	}

	/**
	 * Same record layout as decodeField without the flag guards: opcode 1 one byte, 2 a count byte
	 * then that many unsigned shorts, 3 no payload, 40 and 41 a count byte then from/to short
	 * pairs, 60 to 69 one short into slot opcode minus 60. Any other opcode reads nothing, so the
	 * following byte is taken as the next opcode.
	 */
	void decodeOpcode(ByteBuffer buffer, int opcode) {
		if (1 == opcode)
			sizeFlag = buffer.getUnsignedByte(944667897) * 271296888;
		else if (2 == opcode) {
			int count = buffer.getUnsignedByte(-440966085);
			modelIds = new int[count];
			// Ids are read as unsigned shorts, so each is 0 to 65535, and the count byte caps the
			// list at 255 entries.
			for (int index = 0; index < count; index++)
				modelIds[index] = buffer.getUnsignedShortChecked(-145769555);
		} else if (opcode == 3)
			hasTransparency = true;
		else if (40 == opcode) {
			int count = buffer.getUnsignedByte(-1706428277);
			recolorFrom = new short[count];
			recolorTo = new short[count];
			for (int index = 0; index < count; index++) {
				// Stored as shorts, so a value above 32767 is held and passed on as its negative
				// bit pattern.
				recolorFrom[index] = (short) buffer.getUnsignedShortChecked(296174615);
				recolorTo[index] = (short) buffer.getUnsignedShortChecked(-1339698162);
			}
		} else if (41 == opcode) {
			int count = buffer.getUnsignedByte(-228384110);
			textureFrom = new short[count];
			textureTo = new short[count];
			for (int index = 0; index < count; index++) {
				textureFrom[index] = (short) buffer.getUnsignedShortChecked(-282460531);
				textureTo[index] = (short) buffer.getUnsignedShortChecked(-643266128);
			}
		} else if (opcode >= 60 && opcode < 70)
			attachmentIds[opcode - 60] = buffer.getUnsignedShortChecked(-1881236635);
	}

	/**
	 * Starts with no model ids, no color or texture pairs and all five attachment slots empty,
	 * which is exactly what a missing file decodes to.
	 */
	Crc32() {
		try {
			sizeFlag = 2034445439;
			attachmentIds = new int[] {-1, -1, -1, -1, -1};
			hasTransparency = false;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.<init>(" + ')');
		}
	}

	/**
	 * Same opcode loop as decodeAll, differing only in the negative flag passed on; readOpcodesB,
	 * readOpcodesC and readOpcodesUntilEnd match it too.
	 */
	void readOpcodesA(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(1048367207);
			if (opcode == 0)
				break;
			decodeField(buffer, opcode, (byte) -101);
		}
	}

	void readOpcodesB(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(-140094827);
			if (opcode == 0)
				break;
			decodeField(buffer, opcode, (byte) -85);
		}
	}

	void readOpcodesC(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(601771034);
			if (opcode == 0)
				break;
			decodeField(buffer, opcode, (byte) -73);
		}
	}

	/**
	 * flag must be below 16. With 16 or more, opcodes 1, 2, 3 and 40 return before reading their
	 * payload, while 41 and 60 and above throw; below 16 each listed opcode is decoded. Opcodes 70
	 * and up, and unlisted ones below 60, consume no bytes.
	 */
	void decodeField(ByteBuffer buffer, int opcode, byte flag) {
		try {
			if (1 == opcode) {
				if (flag >= 16)
					return;
				sizeFlag = buffer.getUnsignedByte(1489011906) * -2034445439;
			} else if (2 == opcode) {
				if (flag >= 16)
					return;
				int count = buffer.getUnsignedByte(-304512236);
				modelIds = new int[count];
				for (int index = 0; index < count; index++) {
					if (flag >= 16)
						throw new IllegalStateException();
					modelIds[index] = buffer.getUnsignedShortChecked(-1694668496);
				}
			} else if (opcode == 3) {
				if (flag >= 16)
					return;
				hasTransparency = true;
			} else if (40 == opcode) {
				if (flag >= 16)
					return;
				int count = buffer.getUnsignedByte(-637848175);
				recolorFrom = new short[count];
				recolorTo = new short[count];
				for (int index = 0; index < count; index++) {
					if (flag >= 16)
						throw new IllegalStateException();
					recolorFrom[index] = (short) buffer.getUnsignedShortChecked(1531380190);
					recolorTo[index] = (short) buffer.getUnsignedShortChecked(1255986894);
				}
			} else if (41 == opcode) {
				if (flag >= 16)
					throw new IllegalStateException();
				int count = buffer.getUnsignedByte(1418606862);
				textureFrom = new short[count];
				textureTo = new short[count];
				for (int index = 0; index < count; index++) {
					if (flag >= 16)
						throw new IllegalStateException();
					textureFrom[index] = (short) buffer.getUnsignedShortChecked(713255335);
					textureTo[index] = (short) buffer.getUnsignedShortChecked(1823294161);
				}
			} else if (opcode >= 60) {
				if (flag >= 16)
					throw new IllegalStateException();
				if (opcode < 70) {
					if (flag >= 16)
						throw new IllegalStateException();
					// Opcode 60 fills slot 0, 61 slot 1, and so on.
					attachmentIds[opcode - 60] = buffer.getUnsignedShortChecked(2038369859);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.d(" + ')');
		}
	}

	/**
	 * Same lookup, decode and cache path as getModel.
	 */
	public static Crc32 getModelData(int id) {
		Crc32 cached = (Crc32) modelCache.getAndTouch((long) id);
		if (cached != null)
			return cached;
		byte[] data = fileArchive.getFile(3, id, (byte) 53);
		cached = new Crc32();
		if (data != null)
			cached.decodeAll(new ByteBuffer(data), (byte) 1);
		modelCache.putEntryAlt(cached, (long) id);
		return cached;
	}

	/**
	 * Same check as hasAllModels, but token must equal -1409861900; any other value throws, even
	 * when modelIds is null.
	 */
	public boolean hasAllFaces(int token) {
		try {
			if (null == modelIds) {
				if (token == -1409861900)
					return true;
				throw new IllegalStateException();
			}
			boolean loaded = true;
			for (int index = 0; index < modelIds.length; index++) {
				if (token != -1409861900)
					throw new IllegalStateException();
				if (!modelLoader.hasEntry(modelIds[index], 0, -848732057))
					loaded = false;
			}
			return loaded;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.n(" + ')');
		}
	}

	public boolean isFullyLoaded() {
		if (null == modelIds)
			return true;
		boolean loaded = true;
		for (int i = 0; i < modelIds.length; i++)
			if (!modelLoader.hasEntry(modelIds[i], 0, -1877557497))
				loaded = false;
		return loaded;
	}

	/**
	 * Returns null with no model ids. A single model is used as loaded rather than wrapped, so the
	 * recolor and retexture calls act on that loaded builder itself; two or more are combined
	 * through the ModelBuilder array constructor.
	 */
	public ModelBuilder buildModel() {
		if (null == modelIds)
			return null;
		ModelBuilder[] models = new ModelBuilder[modelIds.length];
		for (int i = 0; i < modelIds.length; i++)
			models[i] = ModelBuilder.load(modelLoader, modelIds[i], 0);
		ModelBuilder merged;
		if (1 == models.length)
			merged = models[0];
		else
			merged = new ModelBuilder(models, models.length);
		if (null != recolorFrom)
			for (int i = 0; i < recolorFrom.length; i++)
				merged.recolor(recolorFrom[i], recolorTo[i]);
		if (textureFrom != null)
			for (int i = 0; i < textureFrom.length; i++)
				merged.retexture(textureFrom[i], textureTo[i]);
		return merged;
	}

	/**
	 * Same as buildModel, but token must be below -1465403816 or the first guarded step throws.
	 */
	public ModelBuilder buildModelWithTransform(int token) {
		try {
			if (null == modelIds) {
				if (token >= -1465403816)
					throw new IllegalStateException();
				return null;
			}
			ModelBuilder[] models = new ModelBuilder[modelIds.length];
			for (int index = 0; index < modelIds.length; index++) {
				if (token >= -1465403816)
					throw new IllegalStateException();
				models[index] = ModelBuilder.load(modelLoader, modelIds[index], 0);
			}
			ModelBuilder merged;
			if (1 == models.length)
				merged = models[0];
			else
				merged = new ModelBuilder(models, models.length);
			if (null != recolorFrom) {
				if (token >= -1465403816)
					throw new IllegalStateException();
				for (int index = 0; index < recolorFrom.length; index++) {
					if (token >= -1465403816)
						throw new IllegalStateException();
					merged.recolor(recolorFrom[index], recolorTo[index]);
				}
			}
			if (textureFrom != null) {
				if (token >= -1465403816)
					throw new IllegalStateException();
				for (int index = 0; index < textureFrom.length; index++) {
					if (token >= -1465403816)
						throw new IllegalStateException();
					merged.retexture(textureFrom[index], textureTo[index]);
				}
			}
			return merged;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.i(" + ')');
		}
	}

	/**
	 * Same attachment merge as buildColoredAttachments without the token checks; with every slot
	 * empty it still returns a builder made from zero models.
	 */
	public ModelBuilder buildAttachedModel() {
		ModelBuilder[] models = new ModelBuilder[5];
		int count = 0;
		for (int index = 0; index < 5; index++)
			if (attachmentIds[index] != -1)
				models[count++] = ModelBuilder.load(modelLoader, attachmentIds[index], 0);
		ModelBuilder merged = new ModelBuilder(models, count);
		if (recolorFrom != null)
			for (int index = 0; index < recolorFrom.length; index++)
				merged.recolor(recolorFrom[index], recolorTo[index]);
		if (null != textureFrom)
			for (int index = 0; index < textureFrom.length; index++)
				merged.retexture(textureFrom[index], textureTo[index]);
		return merged;
	}

	/**
	 * Identical to buildAttachedModel.
	 */
	public ModelBuilder buildAttachedModelCopy() {
		ModelBuilder[] models = new ModelBuilder[5];
		int count = 0;
		for (int index = 0; index < 5; index++)
			if (attachmentIds[index] != -1)
				models[count++] = ModelBuilder.load(modelLoader, attachmentIds[index], 0);
		ModelBuilder merged = new ModelBuilder(models, count);
		if (recolorFrom != null)
			for (int index = 0; index < recolorFrom.length; index++)
				merged.recolor(recolorFrom[index], recolorTo[index]);
		if (null != textureFrom)
			for (int index = 0; index < textureFrom.length; index++)
				merged.retexture(textureFrom[index], textureTo[index]);
		return merged;
	}

	/**
	 * Identical to buildAttachedModel.
	 */
	public ModelBuilder buildAttachedModelAlt() {
		ModelBuilder[] models = new ModelBuilder[5];
		int count = 0;
		for (int index = 0; index < 5; index++)
			if (attachmentIds[index] != -1)
				models[count++] = ModelBuilder.load(modelLoader, attachmentIds[index], 0);
		ModelBuilder merged = new ModelBuilder(models, count);
		if (recolorFrom != null)
			for (int index = 0; index < recolorFrom.length; index++)
				merged.recolor(recolorFrom[index], recolorTo[index]);
		if (null != textureFrom)
			for (int index = 0; index < textureFrom.length; index++)
				merged.retexture(textureFrom[index], textureTo[index]);
		return merged;
	}

	/**
	 * Halves saturation once for each lightness threshold passed (above 179, 192, 217 and 243, so
	 * up to four times), then packs hue/4 from bit 10 up, saturation/32 into bits 7 to 9 and
	 * lightness/2 into the low seven bits for inputs below 256. Example: hue 128, saturation 200,
	 * lightness 200 halves twice to 50, giving (32 << 10) + (1 << 7) + 100 = 32996. A lightness
	 * above 179 needs token -555774220.
	 */
	static final int computeIndex(int hue, int saturation, int lightness, int token) {
		try {
			if (lightness > 179) {
				if (token != -555774220)
					throw new IllegalStateException();
				saturation /= 2;
			}
			if (lightness > 192) {
				if (token != -555774220)
					throw new IllegalStateException();
				saturation /= 2;
			}
			if (lightness > 217)
				saturation /= 2;
			if (lightness > 243) {
				if (token != -555774220)
					throw new IllegalStateException();
				saturation /= 2;
			}
			return ((hue / 4 << 10) + (saturation / 32 << 7)) + lightness / 2;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.f(" + ')');
		}
	}

	/**
	 * Table-driven reflected CRC over data from start up to but excluding end: starts from all
	 * ones, shifts right a byte per step while indexing ByteBuffer.crcTable with the low eight
	 * bits of crc xor the byte, and complements the result. Masking with 0xff removes the sign
	 * extension of negative bytes. An empty range returns 0. token must not equal 471568975.
	 */
	static int crc32(byte[] data, int start, int end, int token) {
		try {
			int crc = -1;
			for (int index = start; index < end; index++) {
				if (token == 471568975)
					throw new IllegalStateException();
				crc = crc >>> 8 ^ ByteBuffer.crcTable[(crc ^ data[index]) & 0xff];
			}
			return ~crc;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.a(" + ')');
		}
	}

	/**
	 * Writes one entry into the client's six parallel menu arrays at the index given by the scaled
	 * count, then adjusts the stored count; all six use the same index, so an entry's fields stay
	 * aligned. Nothing is written while client.entriesLocked is set, once 500 entries exist, or
	 * when flag is 0 or below, so such calls are silently dropped.
	 */
	static final void addLogEntry(String key, String value, int codeA, int codeB, int codeC, int codeD, byte flag) {
		try {
			if (client.entriesLocked)
				return;
			// the entry count is stored scaled by a multiplier
			if (client.menuOptionCount * 1769354851 < 500) {
				if (flag <= 0)
					return;
				client.menuActions[1769354851 * client.menuOptionCount] = key;
				client.menuTargets[client.menuOptionCount * 1769354851] = value;
				client.menuOpcodes[client.menuOptionCount * 1769354851] = codeA;
				client.menuIdentifiers[1769354851 * client.menuOptionCount] = codeB;
				client.menuArguments1[client.menuOptionCount * 1769354851] = codeC;
				client.menuArguments2[client.menuOptionCount * 1769354851] = codeD;
				client.menuOptionCount -= 1120273589;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.bu(" + ')');
		}
	}

	/**
	 * Same as buildModel.
	 */
	public ModelBuilder buildModelWithFlags() {
		if (null == modelIds)
			return null;
		ModelBuilder[] models = new ModelBuilder[modelIds.length];
		for (int i = 0; i < modelIds.length; i++)
			models[i] = ModelBuilder.load(modelLoader, modelIds[i], 0);
		ModelBuilder merged;
		if (1 == models.length)
			merged = models[0];
		else
			merged = new ModelBuilder(models, models.length);
		if (null != recolorFrom)
			for (int i = 0; i < recolorFrom.length; i++)
				merged.recolor(recolorFrom[i], recolorTo[i]);
		if (textureFrom != null)
			for (int i = 0; i < textureFrom.length; i++)
				merged.retexture(textureFrom[i], textureTo[i]);
		return merged;
	}

	/**
	 * Uses only the low two bits of rotation: quarter 0 returns y, 1 returns 7 - x, 2 returns 7 -
	 * y and 3 returns x, so inputs 0 to 7 stay in 0 to 7. Example: x 2, y 5 gives 5 for rotation 1
	 * and 2 for rotation 6, since 6 & 3 is 2. Quarters 0 and 1 require token above -1420203404.
	 */
	public static int rotateCoordinate(int x, int y, int rotation, int token) {
		try {
			int quarter = rotation & 3;
			if (quarter == 0) {
				if (token <= -1420203404)
					throw new IllegalStateException();
				return y;
			}
			if (quarter == 1) {
				if (token <= -1420203404)
					throw new IllegalStateException();
				return 7 - x;
			}
			if (2 == quarter)
				return 7 - y;
			return x;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ai.x(" + ')');
		}
	}

	static {
		MODEL_TYPE = 2;
		loadCount = 0;
		MAX_ID_FLAG = 81;
		MAX_OPCODE = 99;
		// Capacity shared by all three cached loaders.
		modelCache = new LruCache(64);
	}
}
