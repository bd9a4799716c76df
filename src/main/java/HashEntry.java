/**
 * A node of a doubly linked list carrying a long key. The five boolean queries all return whether
 * prev is non-null. unlinkNode and detachNode both join the two neighbours to each other and clear
 * both links, doing nothing when prev is null. They need next to be non-null whenever prev is.
 */
public class HashEntry {

	public boolean isLinked() {
		if (this.prev == null) {
			return false;
		}
		return true;
	}

	public void unlinkNode() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public boolean isAttached() {
		if (this.prev == null) {
			return false;
		}
		return true;
	}

	public void detachNode() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public boolean isInList() {
		if (this.prev == null) {
			return false;
		}
		return true;
	}

	public boolean hasPrevious() {
		if (this.prev == null) {
			return false;
		}
		return true;
	}

	public boolean hasNext() {
		if (this.prev == null) {
			return false;
		}
		return true;
	}

	protected HashEntry() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, (new StringBuilder()).append("fd.<init>(").append(')').toString());
		}
	}

	public long key;
	public HashEntry next;
	HashEntry prev;
	
}
