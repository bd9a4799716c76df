/**
 * Base class for objects that can be linked together into a doubly-linked list.
 * <p>
 * Each node stores forward and backward pointers ({@code prevLink} and
 * {@code nextLink}) directly.
 */
public class LinkedEntry extends HashEntry {

	/**
	 * The next node in the list - either the next node on the chain, or the list
	 * head.
	 */
	LinkedEntry nextLink;

	/**
	 * The previous node in the list - either the previous node on the chain, or the
	 * list head.
	 */
	LinkedEntry prevLink;

	protected LinkedEntry() {
	}

	/**
	 * Remove this node from the list.
	 */
	public void removeLink() {
		// A null prevLink means the node is not in a list, so removing it twice does nothing.
		if (prevLink == null) {
			return;
		}

		prevLink.nextLink = nextLink;
		nextLink.prevLink = prevLink;
		// Clearing both links marks the node as detached for the next call.
		nextLink = null;
		prevLink = null;
	}

	public void detach() {
		// Same as removeLink: detaching a node that is not in a list does nothing.
		if (prevLink == null) {
			return;
		}

		prevLink.nextLink = nextLink;
		nextLink.prevLink = prevLink;
		nextLink = null;
		prevLink = null;
	}
}
