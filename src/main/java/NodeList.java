/**
 * A pointer-based doubly-linked list using a sentinel node.
 */
public class NodeList {

	/**
	 * Position for the stepwise walks. The take and advance methods dereference it without a null
	 * check, so firstNode, removeLast or a similar method must set it first.
	 */
	HashEntry cursor;

	/**
	 * Sentinel made by the constructor; the list is empty when head.next is head itself.
	 */
	public HashEntry head;

	/**
	 * Splices entry directly after the sentinel, making it the first node. An entry whose prev is
	 * non-null is still linked somewhere, so it is unlinked first.
	 */
	public void addHead(HashEntry entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}
		entry.prev = head;
		entry.next = head.next;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	/**
	 * Unlinks nodes from the front until the sentinel points at itself, then drops the cursor so
	 * that it cannot refer to a removed node.
	 */
	public void clear() {
		for (;;) {
			HashEntry node = head.next;
			if (node == head) {
				break;
			}
			node.unlinkNode();
		}
		cursor = null;
	}

	/**
	 * Splices entry between the last node and the sentinel, making it the last node.
	 */
	public void addTail(HashEntry entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}
		entry.prev = head.prev;
		entry.next = head;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	/**
	 * The self-linked sentinel lets the splice code treat an empty list like any other.
	 */
	public NodeList() {
		head = new HashEntry();
		head.next = head;
		head.prev = head;
	}

	/**
	 * Places insert immediately before node, which may belong to any list, after unlinking insert
	 * from its old place.
	 */
	public static void insertBefore(HashEntry insert, HashEntry node) {
		if (insert.prev != null) {
			insert.unlinkNode();
		}
		insert.prev = node.prev;
		insert.next = node;
		insert.prev.next = insert;
		insert.next.prev = insert;
	}

	/**
	 * Unlinks and returns the first node, or null when only the sentinel remains.
	 */
	public HashEntry removeFirst() {
		HashEntry node = head.next;
		if (node == head) {
			return null;
		}
		node.unlinkNode();
		return node;
	}

	/**
	 * Same as removeFirst.
	 */
	public HashEntry pollFirst() {
		HashEntry node = head.next;
		if (node == head)
			return null;
		node.unlinkNode();
		return node;
	}

	/**
	 * Same front insertion as addHead.
	 */
	public void insertAtHead(HashEntry entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}
		entry.prev = head;
		entry.next = head.next;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	/**
	 * Returns the cursor node and moves the cursor forward; at the sentinel it returns null and
	 * clears the cursor. With A then B, firstNode returns A, then this returns B, then null.
	 */
	public HashEntry takeCursor() {
		HashEntry node = cursor;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/**
	 * Same front insertion as addHead.
	 */
	public void offerHead(HashEntry entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}
		entry.prev = head;
		entry.next = head.next;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	/**
	 * Like takeCursor, but steps backwards through prev, suiting walks started at the tail by
	 * removeLast.
	 */
	public HashEntry takeCursorPrev() {
		HashEntry node = cursor;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.prev;
		return node;
	}

	/**
	 * Same as clear.
	 */
	public void emptyNodes() {
		for (;;) {
			HashEntry node = head.next;
			if (node == head) {
				break;
			}
			node.unlinkNode();
		}
		cursor = null;
	}

	/**
	 * Returns the last node without unlinking it and points the cursor at its predecessor.
	 */
	public HashEntry removeLast() {
		HashEntry last = head.prev;
		if (last == head) {
			cursor = null;
			return null;
		}
		cursor = last.prev;
		return last;
	}

	/**
	 * Returns the first node without unlinking it, as firstNode does.
	 */
	public HashEntry removeLastNode() {
		HashEntry node = head.next;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/**
	 * Unlinks and returns the last node, or null when the list is empty; the cursor is not
	 * touched.
	 */
	public HashEntry peekLast() {
		HashEntry last = head.prev;
		if (last == head) {
			return null;
		}
		last.unlinkNode();
		return last;
	}

	/**
	 * Same as peekLast.
	 */
	public HashEntry pollLast() {
		HashEntry last = head.prev;
		if (last == head)
			return null;
		last.unlinkNode();
		return last;
	}

	/**
	 * Same as peekLast.
	 */
	public HashEntry takeLast() {
		HashEntry last = head.prev;
		if (last == head) {
			return null;
		}
		last.unlinkNode();
		return last;
	}

	/**
	 * Same tail insertion as addTail.
	 */
	public void appendTail(HashEntry entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}
		entry.prev = head.prev;
		entry.next = head;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	/**
	 * Same tail insertion as addTail.
	 */
	public void pushTail(HashEntry entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}
		entry.prev = head.prev;
		entry.next = head;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	/**
	 * Same front insertion as addHead.
	 */
	public void prependHead(HashEntry entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}
		entry.prev = head;
		entry.next = head.next;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	/**
	 * Steps the cursor backwards, as takeCursorPrev does.
	 */
	public HashEntry takeCursorNext() {
		HashEntry node = cursor;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.prev;
		return node;
	}

	/**
	 * Same as firstNode; nothing is unlinked.
	 */
	public HashEntry dropTail() {
		HashEntry node = head.next;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/**
	 * Same splice as insertBefore.
	 */
	public static void insertBeforeNode(HashEntry insert, HashEntry node) {
		if (insert.prev != null) {
			insert.unlinkNode();
		}
		insert.prev = node.prev;
		insert.next = node;
		insert.prev.next = insert;
		insert.next.prev = insert;
	}

	/**
	 * Places insert immediately before node, exactly as insertBeforeNode does.
	 */
	public static void insertAfterNode(HashEntry insert, HashEntry node) {
		if (insert.prev != null) {
			insert.unlinkNode();
		}
		insert.prev = node.prev;
		insert.next = node;
		insert.prev.next = insert;
		insert.next.prev = insert;
	}

	/**
	 * Same as clear.
	 */
	public void wipeNodes() {
		for (;;) {
			HashEntry node = head.next;
			if (node == head) {
				break;
			}
			node.unlinkNode();
		}
		cursor = null;
	}

	/**
	 * Returns the first node and points the cursor at the one after it.
	 */
	public HashEntry firstNode() {
		// Nothing is unlinked, and an empty list also clears the cursor.
		HashEntry node = head.next;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/**
	 * Same as clear.
	 */
	public void removeAll() {
		for (;;) {
			HashEntry node = head.next;
			if (node == head) {
				break;
			}
			node.unlinkNode();
		}
		cursor = null;
	}

	/**
	 * Same as peekLast.
	 */
	public HashEntry peekLastNode() {
		HashEntry node = head.prev;
		if (node == head)
			return null;
		node.unlinkNode();
		return node;
	}

	/**
	 * Same as removeFirst.
	 */
	public HashEntry peekFirst() {
		HashEntry node = head.next;
		if (node == head) {
			return null;
		}
		node.unlinkNode();
		return node;
	}

	/**
	 * Same as removeLast.
	 */
	public HashEntry removeTail() {
		HashEntry node = head.prev;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.prev;
		return node;
	}

	/**
	 * Same as removeLast.
	 */
	public HashEntry pollTail() {
		HashEntry last = head.prev;
		if (last == head) {
			cursor = null;
			return null;
		}
		cursor = last.prev;
		return last;
	}

	/**
	 * Same as removeLast.
	 */
	public HashEntry peekTail() {
		HashEntry last = head.prev;
		if (last == head) {
			cursor = null;
			return null;
		}
		cursor = last.prev;
		return last;
	}

	/**
	 * Steps the cursor forward through next, as advanceCursor does.
	 */
	public HashEntry advanceCursorPrev() {
		HashEntry node = cursor;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/**
	 * Returns the first node and points the cursor at the one after it.
	 */
	public HashEntry headNode() {
		// Same as firstNode.
		HashEntry node = head.next;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/**
	 * Same as takeCursor.
	 */
	public HashEntry advanceCursor() {
		HashEntry node = cursor;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}
}
