/**
 * Holds a base x, base y and plane decoded from an opcode stream, and caches decoded instances by
 * id in a 64-entry LruCache. fetch, fetchSecond and fetchThird check the cache first, otherwise
 * read file i from group 14 of the static archive, decode it through readAllRecords and
 * readHeader, and cache the result even when the file is absent. Static helpers alongside wire the
 * widget archives, check whether a region's objects have their models ready, advance an actor's
 * movement and drain a request queue.
 */
public class IntLocation extends LinkedEntry {
	static final int viewRadius = 7;
	public int baseX;
	public int baseY;
	public int plane;
	static LruCache cache;
	static Archive archive;
	public static int loadCount;
	static SystemInfo overlays;
	static MaskedRasterizer tileCache;
	static final int pageSize = 72;

	/**
	 * Stores the four archives in static fields and sizes Widget.groups and Widget.loaded to the
	 * group total of modelArchive, giving both arrays one slot per group; i is unused.
	 */
	public static void initArchives(Archive modelArchive, Archive spriteArchive, Archive engineArchive, Archive animArchive, int i) {
		try {
			Widget.archive = modelArchive;
			Widget.spriteArchive = spriteArchive;
			NameEntry.engine = engineArchive;
			Widget.animStore = animArchive;
			Widget.groups = new Widget[Widget.archive.groupTotal((byte) -72)][];
			Widget.loaded = new boolean[Widget.archive.groupTotal((byte) -25)];
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.m(" + ')');
		}
	}

	/**
	 * Loops until opcode 0, passing -1 as the guard so readHeader accepts opcode 1; i is not used.
	 */
	void readAllRecords(ByteBuffer buffer, int i) {
		try {
			for (;;) {
				int opcode = buffer.getUnsignedByte(-1138302449);
				if (opcode == 0) {
					break;
				}
				readHeader(buffer, opcode, (byte) -1);
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.d(" + ')');
		}
	}

	/**
	 * Walks the same delta-coded object list as EnumDefinition.decodeTiles and returns false if
	 * any checked in-bounds object's definition lacks ready models, adding a constant to
	 * client.missingModelCount for each such object. It reads the whole list rather than stopping
	 * at the first failure.
	 */
	static final boolean validateTiles(byte[] data, int baseX, int baseY, int i) {
		try {
			boolean valid = true;
			ByteBuffer buffer = new ByteBuffer(data);
			int id = -1;
			for (;;) {
				int dId = buffer.getSmartOffset4(733636262);
				if (dId == 0) {
					// i must be above 706177160: the list terminator, each position terminator and
					// each position with positive coordinates throw IllegalStateException
					// otherwise.
					if (i <= 706177160) {
						throw new IllegalStateException();
					}
					break;
				}
				id += dId;
				int tmpTypeRot = 0;
				boolean skipRest = false;

				for (;;) {
					if (skipRest) {
						// the rest of this object's entries are only read past
						if (0 == buffer.getSmartOffset4(733636262)) {
							break;
						}
						buffer.getUnsignedByte(-1743979940);
						continue;
					}
					int dPos = buffer.getSmartOffset4(733636262);
					if (dPos == 0) {
						if (i <= 706177160) {
							throw new IllegalStateException();
						}
						break;
					}
					tmpTypeRot += dPos - 1;
					int localY = tmpTypeRot & 0x3f;
					int localX = tmpTypeRot >> 6 & 0x3f;
					// Shifting by 2 drops the two rotation bits, leaving the type.
					int objtype = buffer.getUnsignedByte(-1869393123) >> 2;
					int tileX = baseX + localX;
					int tileY = baseY + localY;
					if (tileX > 0 && tileY > 0) {
						if (i <= 706177160) {
							throw new IllegalStateException();
						}
						if (tileX < 103 && tileY < 103) {
							LocDefinition cs = SpotAnimationDefinition.getLocDefinition(id, (byte) 1);
							// In low-memory mode a type 22 object that passes the interactType and
							// clipType checks and does not obstruct ground is passed over without
							// setting skipRest, so the object's next position is checked instead.
							if (22 == objtype && client.lowMemory && cs.interactType * -442266191 == 0
									&& -2085414079 * cs.clipType != 1 && !cs.obstructsGround) {
								continue;
							}
							if (!cs.modelsReady((byte) 1)) {
								client.missingModelCount += 843251437;
								valid = false;
							}
							// After the first position checked for an object, its other positions
							// are drained, so each object id is checked at most once per call.
							skipRest = true;
						}
					}
				}
			}
			return valid;
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.n(" + ')');
		}
	}

	/**
	 * Only opcode 1 has a payload: an unsigned short into baseX, then one byte each into baseY and
	 * plane, each stored multiplied by a constant. i must be negative for opcode 1 or
	 * IllegalStateException is thrown before reading; other opcodes read nothing, so their
	 * following bytes are treated as further opcodes.
	 */
	void readHeader(ByteBuffer buffer, int opcode, byte i) {
		try {
			if (opcode == 1) {
				if (i >= 0) {
					throw new IllegalStateException();
				}
				baseX = buffer.getUnsignedShortChecked(651479338) * 338014457;
				baseY = buffer.getUnsignedByte(559440217) * 1725253295;
				this.plane = buffer.getUnsignedByte(-1434071079) * 822292911;
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.n(" + ')');
		}
	}

	public static void setArchive(Archive archive) {
		IntLocation.archive = archive;
	}

	/**
	 * Moves the actor's target pixel position toward a point built from baseTick, startX and
	 * walkDirection by the difference divided by duration, then sets cooldown from colorMask. A
	 * duration of zero makes the integer division throw ArithmeticException, which is rewrapped. i
	 * must be positive whenever colorMask times 757076497 is 0 to 3, or IllegalStateException is
	 * thrown.
	 */
	static final void stepMovement(ActorTable actor, byte i) {
		try {
			int duration = actor.animStart * -613328161 - -131655917 * client.loopCycle;
			int targetX = actor.baseTick * -1032168640 + 1339252864 * actor.startX;
			int targetY = -1032168640 * actor.baseTick + actor.walkDirection * -2104052096;
			actor.targetPixelX += (targetX - -1893460009 * actor.targetPixelX) / duration * 668060647;
			actor.targetPixelY += -392849373 * ((targetY - -1282680949 * actor.targetPixelY) / duration);
			actor.pathIndex = 0;
			if (0 == 757076497 * actor.colorMask) {
				if (i <= 0) {
					throw new IllegalStateException();
				}
				actor.cooldown = 1645898752;
			}
			if (757076497 * actor.colorMask == 1) {
				if (i <= 0) {
					throw new IllegalStateException();
				}
				actor.cooldown = -1826119168;
			}
			if (actor.colorMask * 757076497 == 2) {
				if (i <= 0) {
					throw new IllegalStateException();
				}
				actor.cooldown = 0;
			}
			if (3 == actor.colorMask * 757076497) {
				if (i <= 0) {
					throw new IllegalStateException();
				}
				actor.cooldown = 822949376;
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.ax(" + ')');
		}
	}

	/**
	 * Returns the cached instance for id i, touching it; on a miss it decodes file i of group 14
	 * and caches the new instance even when the file is missing, so later calls return that same
	 * default instance without another archive read.
	 */
	public static IntLocation fetch(int i) {
		IntLocation hint = (IntLocation) cache.getAndTouch(i);
		if (null != hint) {
			return hint;
		}
		byte[] data = archive.getFile(14, i, (byte) 68);
		hint = new IntLocation();
		if (null != data) {
			hint.readAllRecords(new ByteBuffer(data), -90429876);
		}
		cache.putEntryAlt(hint, i);
		return hint;
	}

	/**
	 * Same as fetch; only the constants passed to getFile and readAllRecords differ, and
	 * readAllRecords ignores its int.
	 */
	public static IntLocation fetchSecond(int i) {
		IntLocation hint = (IntLocation) cache.getAndTouch(i);
		if (null != hint) {
			return hint;
		}
		byte[] data = archive.getFile(14, i, (byte) 54);
		hint = new IntLocation();
		if (null != data) {
			hint.readAllRecords(new ByteBuffer(data), -482635033);
		}
		cache.putEntryAlt(hint, i);
		return hint;
	}

	/**
	 * Same opcode loop as readAllRecords with its own negative guard value, but without the
	 * exception wrapping.
	 */
	void readEntries(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(710027962);
			if (opcode == 0) {
				break;
			}
			readHeader(buffer, opcode, (byte) -63);
		}
	}

	void readSections(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(1257239350);
			if (opcode == 0) {
				break;
			}
			readHeader(buffer, opcode, (byte) -70);
		}
	}

	void readBlocks(ByteBuffer buffer) {
		for (;;) {
			int opcode = buffer.getUnsignedByte(649663736);
			if (opcode == 0) {
				break;
			}
			readHeader(buffer, opcode, (byte) -82);
		}
	}

	/**
	 * Empties the shared cache, so each later fetch decodes its file again.
	 */
	public static void clearCache() {
		cache.clearCacheAlt();
	}

	/**
	 * Does the same as clearCache.
	 */
	public static void clearAllCaches() {
		cache.clearCacheAlt();
	}

	IntLocation() {
		try {
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.<init>(" + ')');
		}
	}

	/**
	 * Drains RequestWorker.requestQueue, handing each entry's store, key narrowed to int, and data
	 * to its request's onChunkMatched.
	 */
	public static void processQueue(byte i) {
		try {
			for (;;) {
				QueueEntry request;
				synchronized (RequestWorker.pendingQueue) {
					// Only the removal happens under the lock. onChunkMatched runs after the lock
					// is released, and the loop stops at the first empty poll.
					request = (QueueEntry) RequestWorker.requestQueue.removeFirst();
				}
				if (null == request) {
					break;
				}
				request.request.onChunkMatched(request.store, (int) request.key, request.data, false, -423922244);
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.u(" + ')');
		}
	}

	public static IntLocation fetchThird(int i) {
		IntLocation hint = (IntLocation) cache.getAndTouch(i);
		if (null != hint) {
			return hint;
		}
		byte[] data = archive.getFile(14, i, (byte) 102);
		hint = new IntLocation();
		if (null != data) {
			hint.readAllRecords(new ByteBuffer(data), -1611269820);
		}
		cache.putEntryAlt(hint, i);
		return hint;
	}

	/**
	 * Clears PlayerLook.modelCache; i is unused.
	 */
	public static void resetFrames(int i) {
		try {
			PlayerLook.modelCache.clearCache();
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrapException(runtime, "at.o(" + ')');
		}
	}

	/**
	 * Same as setArchive: replaces the archive that the fetch methods read, while instances
	 * already cached stay.
	 */
	public static void assignArchive(Archive archive) {
		IntLocation.archive = archive;
	}

	static {
		// Capacity 64, set before any fetch can run.
		cache = new LruCache(64);
	}
}
