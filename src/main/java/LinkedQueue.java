/**
 * Keeps LinkedNode objects in a circular doubly linked ring closed by a sentinel, and walks them
 * with a shared cursor. Every insertion method places the node just before the sentinel, that is
 * at the tail, after detaching it if its prev is set. Every head reader returns the node after the
 * sentinel without removing it and moves the cursor to that node's successor, and every cursor
 * reader returns the cursor node and advances it. A walk therefore starts with a head reader and
 * continues with cursor readers until they return null.
 */
public class LinkedQueue {
	/**
	 * Never holds data; reaching it during a walk marks the end of the ring.
	 */
	LinkedNode sentinel = new LinkedNode();

	/**
	 * Next node a cursor reader will return; each head reader overwrites it.
	 */
	LinkedNode cursor;

	public LinkedNode firstNode() {
		LinkedNode n = sentinel.next;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public LinkedNode nextFromCursor() {
		LinkedNode n = cursor;
		// Reaching the sentinel ends the walk and clears the cursor, so later cursor calls need a
		// head reader first.
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public LinkedNode firstNodeAlt() {
		LinkedNode n = sentinel.next;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public void prependNode(LinkedNode node) {
		// Detaching first keeps a node that is already in a ring from being left linked in two
		// places.
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void insertHead(LinkedNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void addLast(LinkedNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void addFirst(LinkedNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void appendNode(LinkedNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public LinkedNode pollHead() {
		LinkedNode n = sentinel.next;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public LinkedNode pollTail() {
		LinkedNode n = sentinel.next;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public LinkedNode peekTail() {
		LinkedNode n = sentinel.next;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public LinkedNode takeHead() {
		LinkedNode n = cursor;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public LinkedNode takeNext() {
		LinkedNode n = cursor;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	public LinkedNode takeLast() {
		LinkedNode n = cursor;
		if (n == sentinel) {
			cursor = null;
			return null;
		}
		cursor = n.next;
		return n;
	}

	/**
	 * An empty ring is the sentinel pointing to itself both ways, which is what the readers test
	 * for.
	 */
	public LinkedQueue() {
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}
}
