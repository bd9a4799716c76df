/**
 * Keeps definitions loaded with archive.getFile(5, id) in one 64-entry LruCache and decodes them
 * from opcode-tagged bytes; it also reorders the client's parallel menu arrays. getDefinition,
 * getCachedDefinition and lookupDefinition each check the cache, read the id's file on a miss,
 * decode it through decodeAll and store the result. Every decode loop reads an unsigned byte
 * opcode, stops at 0 and passes any other opcode to decodeField, where only opcode 2 reads data:
 * an unsigned short multiplied by a constant into value. The static archive must be set by
 * setArchive or setArchiveLoader before the first cache miss.
 */
public class CacheDefinition extends LinkedEntry {
	public int value;
	static Archive archive;
	public static int count;
	static final int DEFAULT_LIMIT = 42;
	/**
	 * Shared by all three lookups, so an id loaded through one of them is served from here to the
	 * others while it stays cached.
	 */
	static LruCache cache = new LruCache(64);

	// Bubbles entries with a code above 1000 ahead of neighbouring entries with a code below 1000
	static final void sortClientLists(int key) {
		try {
		boolean sorted = false;
		// Passes repeat until one makes no swap, because a single pass can leave a high entry
		// still behind another low entry.
		while (!sorted) {
			if (key>=413006348)
				return;
			sorted = true;
			for (int i = 0; i < 1769354851 * client.menuOptionCount - 1; i++) {
				if (key>=413006348)
					return;
				// An opcode of exactly 1000 is neither below nor above 1000, so it never swaps and
				// a high entry never moves past it; all six arrays swap at i together so each
				// index still describes one menu entry.
				if (client.menuOpcodes[i] < 1000 && client.menuOpcodes[i + 1] > 1000) {
					if (key>=413006348)
						throw new IllegalStateException();
					String label = client.menuActions[i];
					client.menuActions[i] = client.menuActions[i + 1];
					client.menuActions[i + 1] = label;

					String detail = client.menuTargets[i];
					client.menuTargets[i] = client.menuTargets[i + 1];
					client.menuTargets[i + 1] = detail;

					int code = client.menuOpcodes[i];
					client.menuOpcodes[i] = client.menuOpcodes[i + 1];
					client.menuOpcodes[i + 1] = code;

					int entryKey = client.menuIdentifiers[i];
					client.menuIdentifiers[i] = client.menuIdentifiers[i + 1];
					client.menuIdentifiers[i + 1] = entryKey;

					int firstArg = client.menuArguments1[i];
					client.menuArguments1[i] = client.menuArguments1[i + 1];
					client.menuArguments1[i + 1] = firstArg;

					int secondArg = client.menuArguments2[i];
					client.menuArguments2[i] = client.menuArguments2[i + 1];
					client.menuArguments2[i + 1] = secondArg;

					sorted = false;
				}
			}
		}
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "ae.bf(" + ')');
		}
	}

	void decodeAll(ByteBuffer buffer,byte key) {
		try {
		while (true) {
			int attribut = buffer.getUnsignedByte(-1778499367);
			// Zero ends the stream. decodeField consumes data only for opcode 2, so any other
			// opcode reads no payload and the next byte is read as an opcode.
			if (0 == attribut) {
				// A terminator with a key other than 16 throws; all three lookups pass 16.
				if(key!=16)
					throw new IllegalStateException();
				break;
			}
			decodeField(buffer, attribut, -1878973905);
		}
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "ae.d(" + ')');
		}
	}

	void decodeField(ByteBuffer buffer, int attribut,int key) {
		try {
		if (2 == attribut)
			value = buffer.getUnsignedShortChecked(-1047886914) * 1614531279;
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "ae.n(" + ')');
		}
	}

	void decodeLoop(ByteBuffer buffer) {
		while (true) {
			int attribut = buffer.getUnsignedByte(-2078973653);
			if (0 == attribut)
				break;
			decodeField(buffer, attribut, 1104358608);
		}
	}

	void decodeValue(ByteBuffer buffer, int attribut) {
		if (2 == attribut)
			value = buffer.getUnsignedShortChecked(1812346813) * 1614531279;
	}

	public static void setArchive(Archive loader) {
		CacheDefinition.archive = loader;
	}

	public static CacheDefinition getDefinition(int id) {
		CacheDefinition definition = (CacheDefinition) cache.getAndTouch(id);
		if (null != definition)
			return definition;
		// When the file is null the definition keeps value 0 and is still cached, so later lookups
		// of that id do not read the archive again.
		byte[] data = archive.getFile(5, id, (byte) 118);
		definition = new CacheDefinition();
		if (null != data)
			definition.decodeAll(new ByteBuffer(data), (byte) 16);
		cache.putEntryAlt(definition, id);
		return definition;
	}

	public static CacheDefinition getCachedDefinition(int id) {
		CacheDefinition definition = (CacheDefinition) cache.getAndTouch(id);
		if (null != definition)
			return definition;
		byte[] data = archive.getFile(5, id, (byte) 44);
		definition = new CacheDefinition();
		if (null != data)
			definition.decodeAll(new ByteBuffer(data), (byte) 16);
		cache.putEntryAlt(definition, id);
		return definition;
	}

	public static CacheDefinition lookupDefinition(int id) {
		CacheDefinition definition = (CacheDefinition) cache.getAndTouch(id);
		if (null != definition)
			return definition;
		byte[] data = archive.getFile(5, id, (byte) 78);
		definition = new CacheDefinition();
		if (null != data)
			definition.decodeAll(new ByteBuffer(data), (byte) 16);
		cache.putEntryAlt(definition, id);
		return definition;
	}

	void decodeBody(ByteBuffer buffer) {
		while (true) {
			int attribut = buffer.getUnsignedByte(322475138);
			if (0 == attribut)
				break;
			decodeField(buffer, attribut, -2001896945);
		}
	}

	CacheDefinition() {
		try {
		value = 0;
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "ae.<init>(" + ')');
		}
	}

	public static void setArchiveLoader(Archive loader) {
		CacheDefinition.archive = loader;
	}

	void decodeSize(ByteBuffer buffer,int attribut) {
		if (2 == attribut)
			value = buffer.getUnsignedShortChecked(938349969) * 1614531279;
	}

	void decodeWidth(ByteBuffer buffer, int attribut) {
		if (2 == attribut)
			value = buffer.getUnsignedShortChecked(-1881985737) * 1614531279;
	}

	void decodeScale(ByteBuffer buffer, int attribut) {
		if (2 == attribut)
			value = buffer.getUnsignedShortChecked(-2078828018) * -275366211;
	}

	void decodeOptions(ByteBuffer buffer) {
		while (true) {
			int attribut = buffer.getUnsignedByte(-625726775);
			if (0 == attribut)
				break;
			decodeField(buffer, attribut, 391000576);
		}
	}
}
