/**
 * Fixed-capacity cache of LinkedEntry objects keyed by long: store finds entries by key and
 * recency orders them, with lookups and insertions moving an entry to the tail and eviction taking
 * from the head. freeSlots counts the remaining room, dropping on each insertion into spare room
 * and rising on each removal, while the clear methods empty both structures and restore it to
 * capacity.
 */
public final class LruCache {
	/**
	 * Marker compared against evicted entries; replaced by a fresh object on every clear.
	 */
	LinkedEntry head = new LinkedEntry();

	int capacity;
	int freeSlots;

	NodeList2 recency = new NodeList2();
	ChainedHashTable store;

	public LinkedEntry getAndTouch(long key) {
		LinkedEntry entry = (LinkedEntry) store.findEntry(key);
		if (entry != null) {
			recency.prependNode(entry);
		}
		return entry;
	}

	public void putEntry(LinkedEntry entry, long key) {
		// When full, eviction makes the room and freeSlots stays at 0; otherwise the insertion
		// uses up one spare slot.
		if (freeSlots == 0) {
			// Evict the oldest entry; if that was the marker, evict the next one too.
			LinkedEntry oldest = recency.removeFirst();
			oldest.unlinkNode();
			oldest.removeLink();
			if (oldest == head) {
				LinkedEntry nextOldest = recency.removeFirst();
				nextOldest.unlinkNode();
				nextOldest.removeLink();
			}
		} else {
			freeSlots -= 1;
		}
		store.addEntry(entry, key);
		recency.prependNode(entry);
	}

	public void removeKey(long key) {
		LinkedEntry entry = (LinkedEntry) store.findEntry(key);
		if (entry != null) {
			// Both links are cut before the slot counts as free; a key that is not found changes
			// nothing.
			entry.unlinkNode();
			entry.removeLink();
			freeSlots += 1;
		}
	}

	/**
	 * Empties both structures; freeSlots returns to capacity and the marker is replaced.
	 */
	public void clearCache() {
		recency.clearAll();
		store.resetBuckets();
		head = new LinkedEntry();
		freeSlots = capacity;
	}

	public void putEntryAlt(LinkedEntry entry, long key) {
		if (freeSlots == 0) {
			LinkedEntry oldest = recency.removeFirst();
			oldest.unlinkNode();
			oldest.removeLink();
			if (oldest == head) {
				LinkedEntry nextOldest = recency.removeFirst();
				nextOldest.unlinkNode();
				nextOldest.removeLink();
			}
		} else {
			freeSlots -= 1;
		}
		store.addEntry(entry, key);
		recency.prependNode(entry);
	}

	public LinkedEntry getEntryAlt(long key) {
		LinkedEntry entry = (LinkedEntry) store.findEntry(key);
		if (entry != null) {
			recency.prependNode(entry);
		}
		return entry;
	}

	public void removeKeyAlt(long key) {
		LinkedEntry entry = (LinkedEntry) store.findEntry(key);
		if (entry != null) {
			entry.unlinkNode();
			entry.removeLink();
			freeSlots += 1;
		}
	}

	public void evictKey(long key) {
		LinkedEntry entry = (LinkedEntry) store.findEntry(key);
		if (entry != null) {
			entry.unlinkNode();
			entry.removeLink();
			freeSlots += 1;
		}
	}

	public void clearCacheAlt() {
		recency.clearAll();
		store.resetBuckets();
		head = new LinkedEntry();
		freeSlots = capacity;
	}

	public LruCache(int capacity) {
		this.capacity = capacity;
		freeSlots = capacity;
		// Bucket count: the largest power of two below the capacity.
		int size;
		for (size = 1; size + size < capacity; size += size) {
		}
		store = new ChainedHashTable(size);
	}

	public void discardKey(long key) {
		LinkedEntry entry = (LinkedEntry) store.findEntry(key);
		if (entry != null) {
			entry.unlinkNode();
			entry.removeLink();
			freeSlots += 1;
		}
	}

	public void resetCache() {
		recency.clearAll();
		store.resetBuckets();
		head = new LinkedEntry();
		freeSlots = capacity;
	}
}
