/**
 * Loads cached definitions, reads the flag bytes of pending entity updates, and checks names
 * against the friend list. getCachedDefinition returns the cached object when present. Otherwise
 * it decodes group 5 of CacheDefinition.archive and stores the result, even an empty object when
 * the archive returns null, so a missing id is not read again. applyPendingUpdates reads
 * client.inBuffer in the order of client.pendingPlayerUpdates, so it must follow the pass that
 * fills that list. Instances hold tile and origin fields, whose two pending counters the
 * constructor zeroes.
 */
public final class SessionStateHelper {

	int originX;

	int originY;

	static int[][][] collisionFlags = new int[4][105][105];

	public Renderable primaryTile;

	int tileIndex;

	int tileZ;

	int levelHeight;

	public int pendingCount;

	int pendingIndex;

	public Renderable secondaryTile;

	static int lastClientState;

	public static final int CACHE_ID_FLAG = 161;

	public static CacheDefinition getCachedDefinition(int id, int guard) {
		try {
			CacheDefinition def = (CacheDefinition) CacheDefinition.cache.getAndTouch(id);
			if (null != def) {
				if (guard == -1141649343) {
					throw new IllegalStateException();
				}
				return def;
			}
			byte[] bytes = CacheDefinition.archive.getFile(5, id, (byte) 45);
			CacheDefinition fresh = new CacheDefinition();
			if (null != bytes) {
				fresh.decodeAll(new ByteBuffer(bytes), (byte) 16);
			}
			CacheDefinition.cache.putEntryAlt(fresh, id);
			return fresh;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("ce.x(").append(')').toString());
		}
	}

	static final void applyPendingUpdates(byte guard) {
		try {
			for (int i = 0; i < client.pendingPlayerUpdateCount * 1422485001; i++) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				int id = client.pendingPlayerUpdates[i];
				Defaults defaults = client.players[id];
				// Example: a first byte of 8 followed by a byte of 1 gives flags 8 + 256 = 264,
				// which is passed on to Renderer.readEntityUpdate.
				int flags = client.inBuffer.getUnsignedByte(-769870564);
				// flag bit 8 signals a second flag byte
				if ((flags & 8) != 0) {
					if (guard == 1) {
						return;
					}
					flags += client.inBuffer.getUnsignedByte(832769089) << 8;
				}
				Renderer.readEntityUpdate(id, defaults, flags, -690967523);
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("ce.bj(").append(')').toString());
		}
	}

	static final void sleepMillis(long millis) {
		try {
			try {
				// An interrupt ends the sleep early and is dropped, so the thread's interrupt
				// status stays cleared.
				Thread.sleep(millis);
			} catch (InterruptedException ex) {
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("ce.x(").append(')').toString());
		}
	}

	/**
	 * Returns true when the name matches a friend-list entry after normalizing. The local-player
	 * check compares the raw name against the normalized local name.
	 */
	static boolean isInNameList(String name, int guard) {
		try {
			if (null == name) {
				if (guard == 537938229) {
					throw new IllegalStateException();
				}
				return false;
			}
			String normalized = Crc32.normalizeName(name, Keys.stateFlag, (byte) -55);
			for (int idx = 0; idx < client.friendCount * -515785851; idx++) {
				if (normalized.equalsIgnoreCase(Crc32.normalizeName(client.friends[idx].lastSelectedName, Keys.stateFlag, (byte) -101))) {
					if (guard == 537938229) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			if (name.equalsIgnoreCase(Crc32.normalizeName(Realm.sceneBuilder.name, Keys.stateFlag, (byte) -9))) {
				if (guard == 537938229) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("ce.df(").append(')').toString());
		}
	}

	SessionStateHelper() {
		try {
			pendingCount = 0;
			pendingIndex = 0;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("ce.<init>(").append(')').toString());
		}
	}

}
