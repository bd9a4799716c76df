/**
 * Fixed-size chained hash table using long keys.
 */
public final class ChainedHashTable {

	/**
	 * The next node to return when iterating over all chains.
	 */
	HashEntry nextNode;

	/**
	 * The number of chains in the hashtable.
	 */
	int length;

	/**
	 * The chains in the hashtable.
	 */
	HashEntry[] buckets;

	/**
	 * The search cursor left behind by a key lookup.
	 */
	HashEntry chain;

	/**
	 * The current chain position when iterating over all chains.
	 */
	int index = 0;

	/**
	 * Unlinks every node in every chain; the inner loop rereads the sentinel's next on each pass
	 * and stops only once it points back at the sentinel. index is left unchanged.
	 */
	void clearBuckets() {
		int i = 0;
		for (; i < length; i++) {
			HashEntry node = buckets[i];
			for (;;) {
				HashEntry entry = node.next;
				if (entry == node) {
					break;
				}
				entry.unlinkNode();
			}
		}
		// Both cursors are cleared so that neither keeps a node that is no longer linked.
		chain = null;
		nextNode = null;
	}

	/**
	 * Masks the low int bits of the key to pick a bucket, then scans from the sentinel's next
	 * until it comes back to the sentinel. With length 8 the mask is 7, so keys 13 and -3 both
	 * land in bucket 5. On a hit, chain is left on the node after the match; on a miss, chain
	 * becomes null.
	 */
	public HashEntry findEntry(long key) {
		HashEntry root = buckets[((int) key) & (length - 1)];
		for (chain = root.next; chain != root; chain = chain.next) {
			if (chain.key == key) {
				HashEntry node = chain;
				chain = chain.next;
				return node;
			}
		}
		chain = null;
		return null;
	}

	/**
	 * Same search as findEntry, with the same effect on chain.
	 */
	public HashEntry lookupEntry(long key) {
		HashEntry root = buckets[((int) key) & (length - 1)];
		for (chain = root.next; chain != root; chain = chain.next) {
			if (chain.key == key) {
				HashEntry node = chain;
				chain = chain.next;
				return node;
			}
		}
		chain = null;
		return null;
	}

	/**
	 * Same emptying as clearBuckets.
	 */
	void resetBuckets() {
		int i = 0;
		for (; i < length; i++) {
			HashEntry head = buckets[i];
			for (;;) {
				HashEntry node = head.next;
				if (node == head) {
					break;
				}
				node.unlinkNode();
			}
		}
		chain = null;
		nextNode = null;
	}

	/**
	 * Restarts the walk at bucket 0 instead of continuing the previous one.
	 */
	public HashEntry firstEntry() {
		index = 0;
		return nextEntry();
	}

	/**
	 * Same restart as firstEntry.
	 */
	public HashEntry startEntry() {
		index = 0;
		return nextEntry();
	}

	/**
	 * Same search as findEntry.
	 */
	public HashEntry getEntry(long key) {
		HashEntry sentinel = buckets[((int) key) & (length - 1)];
		for (chain = sentinel.next; chain != sentinel; chain = chain.next) {
			if (chain.key == key) {
				HashEntry entry = chain;
				chain = chain.next;
				return entry;
			}
		}
		chain = null;
		return null;
	}

	/**
	 * Same search as findEntry.
	 */
	public HashEntry probeEntry(long key) {
		HashEntry head = buckets[((int) key) & (length - 1)];
		for (chain = head.next; chain != head; chain = chain.next) {
			if (chain.key == key) {
				HashEntry entry = chain;
				chain = chain.next;
				return entry;
			}
		}
		chain = null;
		return null;
	}

	/**
	 * index counts the buckets already entered, and nextNode holds the node to return next. When
	 * nextNode is back at the sentinel of bucket index - 1, that chain is done and the loop skips
	 * ahead past empty buckets. With length 4 and A then B in bucket 1, the first call returns A
	 * (index 2, nextNode B), the second returns B, and the third scans buckets 2 and 3 and returns
	 * null.
	 */
	public HashEntry nextEntry() {
		HashEntry result;
		if (index <= 0 || nextNode == buckets[index - 1]) {
			while (index < length) {
				HashEntry head = buckets[index++];
				HashEntry entry = head.next;
				if (entry != head) {
					nextNode = entry.next;
					return entry;
				}
			}
			result = null;
		} else {
			result = nextNode;
			nextNode = result.next;
			return result;
		}
		return result;
	}

	/**
	 * Appends node at the tail of the key's chain by splicing it between the sentinel's prev and
	 * the sentinel. A non-null prev means the node is still linked elsewhere, so it is unlinked
	 * first. The bucket comes from the key argument, and node.key is written only after the
	 * splice.
	 */
	public void insertEntry(HashEntry node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		HashEntry head = buckets[((int) key) & (length - 1)];
		node.prev = head.prev;
		node.next = head;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	/**
	 * Same tail insertion as insertEntry.
	 */
	public void placeEntry(HashEntry node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		HashEntry head = buckets[((int) key) & (length - 1)];
		node.prev = head.prev;
		node.next = head;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	/**
	 * Same tail insertion as insertEntry.
	 */
	public void linkEntry(HashEntry node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		HashEntry sentinel = buckets[((int) key) & (length - 1)];
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	/**
	 * Same walk as nextEntry, sharing index and nextNode with it.
	 */
	public HashEntry advanceEntry() {
		HashEntry result;
		if (index <= 0 || nextNode == buckets[index - 1]) {
			while (index < length) {
				HashEntry sentinel = buckets[index++];
				HashEntry node = sentinel.next;
				if (node != sentinel) {
					nextNode = node.next;
					return node;
				}
			}
			result = null;
		} else {
			result = nextNode;
			nextNode = result.next;
			return result;
		}
		return result;
	}

	/**
	 * Same tail insertion as insertEntry.
	 */
	public void addEntry(HashEntry node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		HashEntry root = buckets[((int) key) & (length - 1)];
		node.prev = root.prev;
		node.next = root;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	/**
	 * Each bucket gets its own self-linked sentinel, so an empty chain is a sentinel whose next is
	 * itself and no bucket is null. The mask reaches every bucket only when length is a power of
	 * two.
	 */
	public ChainedHashTable(int length) {
		this.length = length;
		buckets = new HashEntry[length];
		for (int i = 0; i < length; i++) {
			HashEntry head = buckets[i] = new HashEntry();
			head.next = head;
			head.prev = head;
		}
	}

	/**
	 * Same restart as firstEntry.
	 */
	public HashEntry beginEntry() {
		index = 0;
		return nextEntry();
	}

	/**
	 * Same emptying as clearBuckets.
	 */
	void emptyBuckets() {
		int i = 0;
		for (; i < length; i++) {
			HashEntry head = buckets[i];
			for (;;) {
				HashEntry node = head.next;
				if (node == head) {
					break;
				}
				node.unlinkNode();
			}
		}
		chain = null;
		nextNode = null;
	}

	/**
	 * Same walk as nextEntry.
	 */
	public HashEntry iterateEntry() {
		HashEntry result;
		if (index <= 0 || nextNode == buckets[index - 1]) {
			while (index < length) {
				HashEntry head = buckets[index++];
				HashEntry entry = head.next;
				if (entry != head) {
					nextNode = entry.next;
					return entry;
				}
			}
			result = null;
		} else {
			result = nextNode;
			nextNode = result.next;
			return result;
		}
		return result;
	}
}
