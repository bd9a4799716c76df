/**
 * Circular doubly linked list of LinkedEntry objects, chained through prevLink and nextLink around
 * a sentinel that links to itself when empty. Two insertion groups exist: insertHead, prependNode
 * and addFirst place a node just before the sentinel, at the tail end, while addLast, appendNode,
 * enqueueTail, offerLast and placeLast place it just after the sentinel, at the head end. All
 * readers look only at the head end: removeFirst and removeHead detach and return the node there,
 * the peeking readers return it in place, and all return null on an empty list.
 */
public final class NodeList2 {
	LinkedEntry sentinel = new LinkedEntry();

	public void insertHead(LinkedEntry node) {
		// A node already in a list is detached first, so moving it, as LruCache does on a hit,
		// needs only this one call.
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel.prevLink;
		node.nextLink = sentinel;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	public void prependNode(LinkedEntry node) {
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel.prevLink;
		node.nextLink = sentinel;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	/**
	 * Despite the name, the node goes right after the sentinel, so it is the next one removeFirst
	 * returns.
	 */
	public void addLast(LinkedEntry node) {
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel;
		node.nextLink = sentinel.nextLink;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	LinkedEntry removeFirst() {
		LinkedEntry node = sentinel.nextLink;
		// An empty list returns null rather than detaching the sentinel.
		if (node == sentinel) {
			return null;
		}
		node.removeLink();
		return node;
	}

	public LinkedEntry peekFirst() {
		LinkedEntry node = sentinel.nextLink;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	void clearAll() {
		// Detaches head nodes one by one until only the sentinel remains, so each entry is
		// unlinked rather than the sentinel simply being reset.
		while (true) {
			LinkedEntry node = sentinel.nextLink;
			if (node == sentinel) {
				return;
			}
			node.removeLink();
		}
	}

	public void addFirst(LinkedEntry node) {
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel.prevLink;
		node.nextLink = sentinel;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	public void appendNode(LinkedEntry node) {
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel;
		node.nextLink = sentinel.nextLink;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	public void enqueueTail(LinkedEntry node) {
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel;
		node.nextLink = sentinel.nextLink;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	public void offerLast(LinkedEntry node) {
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel;
		node.nextLink = sentinel.nextLink;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	public LinkedEntry peekHead() {
		LinkedEntry node = sentinel.nextLink;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	public void placeLast(LinkedEntry node) {
		if (node.prevLink != null) {
			node.removeLink();
		}
		node.prevLink = sentinel;
		node.nextLink = sentinel.nextLink;
		node.prevLink.nextLink = node;
		node.nextLink.prevLink = node;
	}

	LinkedEntry removeHead() {
		LinkedEntry node = sentinel.nextLink;
		if (node == sentinel) {
			return null;
		}
		node.removeLink();
		return node;
	}

	public LinkedEntry firstNode() {
		LinkedEntry node = sentinel.nextLink;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	public LinkedEntry lastNode() {
		LinkedEntry node = sentinel.nextLink;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	void clearAllAlt() {
		while (true) {
			LinkedEntry node = sentinel.nextLink;
			if (node == sentinel) {
				return;
			}
			node.removeLink();
		}
	}

	public LinkedEntry headNode() {
		LinkedEntry node = sentinel.nextLink;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	public LinkedEntry tailNode() {
		LinkedEntry node = sentinel.nextLink;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	void clearAllB() {
		while (true) {
			LinkedEntry node = sentinel.nextLink;
			if (node == sentinel) {
				return;
			}
			node.removeLink();
		}
	}

	public NodeList2() {
		sentinel.nextLink = sentinel;
		sentinel.prevLink = sentinel;
	}
}
