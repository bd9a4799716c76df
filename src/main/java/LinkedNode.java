/**
 * A node of a doubly linked list with package-level prev and next links and no payload. unlink,
 * removeFromList, detach, release and dispose all do the same thing. When prev is set, they join
 * prev and next to each other, then clear both links so the node can be linked again. With prev
 * null they do nothing, and next must be set whenever prev is.
 */
public class LinkedNode {

	public void unlink() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	protected LinkedNode() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, (new StringBuilder()).append("fc.<init>(").append(')').toString());
		}
	}

	public void removeFromList() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public void detach() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public void release() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public void dispose() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}
	
	LinkedNode prev;
	LinkedNode next;
	
}
