/*
 * Loads object definitions with archive.getFile(16, id) into a 64-entry LruCache, decoding
 * opcode-tagged bytes in which opcode 5 sets modelId from an unsigned short. getDefinition checks
 * the cache first, decodes through decodeBody on a miss and caches the result even when no file
 * exists. clearCache, flushCache, resetCache and purgeCache each empty that cache. fillBuffer
 * copies the first 24 bytes of CacheFileManager.mainCache into a buffer, and queueEvent appends a
 * QueueEntry to RequestWorker.pendingQueue.
 */
import java.io.IOException;

public class ObjectDefinition extends LinkedEntry {
	static int[][] indexData;
	public static int counter;
	public int modelId;
	public static Archive archive;
	public static final int MAX_SIZE = 250;
	public static final int DEFAULT_WIDTH = 140;
	static Request pendingNode;
	static int cacheStamp;
	static LruCache cache = new LruCache(64);

	// Writes 24 bytes read from the main cache; an all-zero or failed read gives 24 bytes of -1
	public static void fillBuffer(ByteBuffer buffer,byte key) {
		try {
		byte[] bytes = new byte[24];
		try {
			// Seeking to 0 first makes the read start at the beginning of mainCache on every call.
			CacheFileManager.mainCache.seek(0L);
			CacheFileManager.mainCache.readAll(bytes, (byte) -76);
			int e;
			for (e = 0; e < 24; e++) {
				if (key != 119)
					throw new IllegalStateException();
				if (0 != bytes[e])
					break;
			}
			// e reaches 24 only when no byte was nonzero; the IOException is caught below like a
			// failed read, so both cases end with all 24 bytes set to -1.
			if (e >= 24) {
				if (key != 119)
					throw new IllegalStateException();
				throw new IOException();
			}
		} catch (Exception e) {
			for (int i = 0; i < 24; i++) {
				if (key != 119)
					throw new IllegalStateException();
				bytes[i] = (byte) -1;
			}
		}
		buffer.putBytes(bytes, 0, 24, 694060642);
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "aa.i(" + ')');
		}
	}

	public static void clearCache() {
		cache.clearCacheAlt();
	}

	void readField(ByteBuffer buffer, int attriut,int key) {
		try {
		if (attriut == 5) {
			// The key check runs only for opcode 5; every call in this class passes -614070050,
			// which satisfies it.
			if (key != -614070050)
				throw new IllegalStateException();
			modelId = buffer.getUnsignedShortChecked(-1997855856) * 75718677;
		}
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "aa.d(" + ')');
		}
	}

	ObjectDefinition() {
		try {
		modelId = 0;
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "aa.<init>(" + ')');
		}
	}

	public static ObjectDefinition getDefinition(int id) {
		ObjectDefinition object = (ObjectDefinition) cache.getAndTouch(id);
		if (null != object)
			return object;
		byte[] data = archive.getFile(16, id, (byte) 10);
		object = new ObjectDefinition();
		// The key 1109183645 differs from 683504205, so decodeBody's terminator check lets the
		// zero byte end decoding instead of throwing.
		if (null != data)
			object.decodeBody(new ByteBuffer(data), 1109183645);
		cache.putEntryAlt(object, id);
		return object;
	}

	void decodeAll(ByteBuffer buffer) {
		while (true) {
			int attribut = buffer.getUnsignedByte(675762009);
			if (0 == attribut)
				break;
			readField(buffer, attribut, -614070050);
		}
	}

	void decodeAllAlt(ByteBuffer buffer) {
		while (true) {
			int attribut = buffer.getUnsignedByte(1681656411);
			if (0 == attribut)
				break;
			readField(buffer, attribut, -614070050);
		}
	}

	void decodeHeight(ByteBuffer buffer,int attribut) {
		if (attribut == 5)
			modelId = buffer.getUnsignedShortChecked(-1654650194) * 75718677;
	}

	void decodeWidth(ByteBuffer buffer, int attribut) {
		if (attribut == 5)
			modelId = buffer.getUnsignedShortChecked(-760662766) * 75718677;
	}

	void decodeOffset(ByteBuffer buffer, int attribut) {
		if (attribut == 5)
			modelId = buffer.getUnsignedShortChecked(561650754) * 75718677;
	}

	public static void flushCache() {
		cache.clearCacheAlt();
	}

	public static void resetCache() {
		cache.clearCacheAlt();
	}

	public static void purgeCache() {
		cache.clearCacheAlt();
	}

	void decodeBody(ByteBuffer buffer,int key) {
		try {
		while (true) {
			int attribut = buffer.getUnsignedByte(-1040612939);
			if (0 == attribut) {
				if (key == 683504205)
					throw new IllegalStateException();
				break;
			}
			readField(buffer, attribut, -614070050);
		}
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "aa.x(" + ')');
		}
	}

	static void queueEvent(int id, BlockStore nodeStore, Request request, byte key) {
		try {
		QueueEntry entry = new QueueEntry();
		entry.mode = 1322748633;
		entry.key = id;
		entry.store = nodeStore;
		entry.request = request;
		// The entry is appended while holding the queue's monitor, which is released before
		// resetState is called.
		synchronized (RequestWorker.pendingQueue) {
			RequestWorker.pendingQueue.addTail(entry);
		}
		AnimatedObject.resetState(537538728);
		}catch(RuntimeException E) {
			throw ExceptionWrapper.wrapException(E, "aa.n(" + ')');
		}
	}
}
