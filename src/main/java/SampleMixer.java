/**
 * Mixes by passing sample blocks and skip counts to the sinks in activeEffects while timing the
 * AbstractSoundNodes in pendingList, which is kept ordered by level, the samples left until each
 * node must be read. Each write method forwards data until nextDelay is reached, rebases all
 * levels by the elapsed pendingDelay, reads the due node and then either retires it or reinserts
 * it with the level read returned, repeating until the input is used up. The write methods and the
 * effect add and remove methods are synchronized on the mixer, so they do not interleave.
 */
public class SampleMixer extends SampleSink {
	/**
	 * addEffect and appendEffect both add at the head; the remove, detach, release, drop and
	 * discard methods only unlink the sink itself.
	 */
	NodeList activeEffects = new NodeList();
	/**
	 * Samples until the first pending node is due, counted from the last rebase, or -1 when
	 * pendingList is empty, in which case writes go straight to the effects.
	 */
	int nextDelay;
	/**
	 * Samples written since levels were last rebased; the delay methods subtract it from each
	 * level and from nextDelay, then zero it.
	 */
	int pendingDelay;
	/**
	 * Its head is a sentinel: head.next is the node due soonest, and head.next == head means the
	 * list is empty.
	 */
	NodeList pendingList = new NodeList();

	/**
	 * Rebase example: pendingDelay 30 with levels 100 and 250 gives levels 70 and 220, nextDelay
	 * 70 and pendingDelay 0, so no due time moves. applyDelay, resetDelay and clearDelay run the
	 * same steps.
	 */
	void advanceDelay() {
		if (this.pendingDelay > 0) {
			for (AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode(); sound != null; sound = (AbstractSoundNode) this.pendingList.takeCursor()) {
				sound.level -= this.pendingDelay;
			}
			this.nextDelay -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	public final synchronized void removeEffect(SampleSink sink) {
		sink.unlinkNode();
	}

	public final synchronized void detachEffect(SampleSink sink) {
		sink.unlinkNode();
	}

	/**
	 * Each pass either forwards the whole remaining block and returns, or forwards only the part
	 * before the next node is due, services that node and loops on the rest. writeBlockA,
	 * writeBlockB and writeSamples run the same loop.
	 */
	@Override
	public final synchronized void writeBlockC(int[] samples, int offset, int length) {
		do {
			if (this.nextDelay < 0) {
				forwardSamplesD(samples, offset, length);
				return;
			}
			// Strict <, so a block ending exactly at nextDelay takes the splitting path and the
			// due node is read before returning.
			if (this.pendingDelay + length < this.nextDelay) {
				this.pendingDelay += length;
				forwardSamplesD(samples, offset, length);
				return;
			}
			// Example: nextDelay 100, pendingDelay 80, length 50 gives chunk 20; 20 samples are
			// forwarded, 30 remain and pendingDelay becomes 100.
			int chunk = this.nextDelay - this.pendingDelay;
			forwardSamplesD(samples, offset, chunk);
			offset += chunk;
			length -= chunk;
			this.pendingDelay += chunk;
			// With pendingDelay now equal to nextDelay, the rebase brings nextDelay to 0 and
			// lowers every level by the same amount.
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			// read runs while holding the node's own monitor; a negative return retires the node,
			// any other return becomes its new level.
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					// Scanning starts at sound.next, so the node can only move later in the list,
					// never before its current position.
					insertSorted(sound.next, sound);
				}
			}
		} while (length != 0);
	}

	void applyDelay() {
		if (this.pendingDelay > 0) {
			for (AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode(); sound != null; sound = (AbstractSoundNode) this.pendingList.takeCursor()) {
				sound.level -= this.pendingDelay;
			}
			this.nextDelay -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	/**
	 * Unlinks and resets the node, then takes nextDelay from the new first node, or -1 once no
	 * node is left; removeSoundNode and detachNode do the same.
	 */
	void retireNode(AbstractSoundNode node) {
		node.unlinkNode();
		node.reset();
		HashEntry next = this.pendingList.head.next;
		if (next == this.pendingList.head) {
			this.nextDelay = -1;
		} else {
			this.nextDelay = ((AbstractSoundNode) next).level;
		}
	}

	/**
	 * getPrevious, getChild and getSibling start a walk of activeEffects, and getNext and
	 * getParentLink continue it; getCount, getOffset and getLength all return 0.
	 */
	@Override
	protected SampleSink getPrevious() {
		return (SampleSink) this.activeEffects.removeLastNode();
	}

	@Override
	protected SampleSink getNext() {
		return (SampleSink) this.activeEffects.takeCursor();
	}

	public final synchronized void releaseEffect(SampleSink sink) {
		sink.unlinkNode();
	}

	public final synchronized void addEffect(SampleSink sink) {
		this.activeEffects.addHead(sink);
	}

	/**
	 * Each effect receives the same array, offset and length through writeFirst; forwardSamples,
	 * forwardSamplesB and forwardSamplesC do the same.
	 */
	void forwardSamplesD(int[] samples, int offset, int length) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeFirst(samples, offset, length);
		}
	}

	/**
	 * Advances the same timeline as the block writes but without sample data, telling effects to
	 * skip through writeSample; writeByteA, writeByteB and writeByteC use this loop too.
	 */
	@Override
	public final synchronized void writeSample(int amount) {
		do {
			if (this.nextDelay < 0) {
				skipEffects(amount);
				return;
			}
			if (this.pendingDelay + amount < this.nextDelay) {
				this.pendingDelay += amount;
				skipEffects(amount);
				return;
			}
			// Example: nextDelay 50, pendingDelay 0 and amount 120 skip 50, service the due node,
			// then loop with 70 left against the new first level.
			int chunk = this.nextDelay - this.pendingDelay;
			skipEffects(chunk);
			amount -= chunk;
			this.pendingDelay += chunk;
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					insertSorted(sound.next, sound);
				}
			}
		} while (amount != 0);
	}

	// Moves the node forward until it sits before the first node with a greater level
	void insertSorted(HashEntry next, AbstractSoundNode sound) {
		// Nodes with an equal level are passed, so the node goes after others due at the same
		// time; reaching head places it last.
		for (; next != this.pendingList.head && ((AbstractSoundNode) next).level <= sound.level; next = next.next) {
			;
		}
		NodeList.insertBefore(sound, next);
		// Recomputed from the first node because the insertion may have changed which node is
		// first.
		this.nextDelay = ((AbstractSoundNode) this.pendingList.head.next).level;
	}

	@Override
	protected SampleSink getChild() {
		return (SampleSink) this.activeEffects.removeLastNode();
	}

	@Override
	protected SampleSink getSibling() {
		return (SampleSink) this.activeEffects.removeLastNode();
	}

	@Override
	protected SampleSink getParentLink() {
		return (SampleSink) this.activeEffects.takeCursor();
	}

	@Override
	protected int getCount() {
		return 0;
	}

	void forwardSamples(int[] samples, int offset, int length) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeFirst(samples, offset, length);
		}
	}

	@Override
	public final synchronized void writeBlockA(int[] samples, int offset, int length) {
		do {
			if (this.nextDelay < 0) {
				forwardSamplesD(samples, offset, length);
				return;
			}
			if (this.pendingDelay + length < this.nextDelay) {
				this.pendingDelay += length;
				forwardSamplesD(samples, offset, length);
				return;
			}
			int chunk = this.nextDelay - this.pendingDelay;
			forwardSamplesD(samples, offset, chunk);
			offset += chunk;
			length -= chunk;
			this.pendingDelay += chunk;
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					insertSorted(sound.next, sound);
				}
			}
		} while (length != 0);
	}

	@Override
	public final synchronized void writeBlockB(int[] samples, int offset, int length) {
		do {
			if (this.nextDelay < 0) {
				forwardSamplesD(samples, offset, length);
				return;
			}
			if (this.pendingDelay + length < this.nextDelay) {
				this.pendingDelay += length;
				forwardSamplesD(samples, offset, length);
				return;
			}
			int chunk = this.nextDelay - this.pendingDelay;
			forwardSamplesD(samples, offset, chunk);
			offset += chunk;
			length -= chunk;
			this.pendingDelay += chunk;
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					insertSorted(sound.next, sound);
				}
			}
		} while (length != 0);
	}

	public final synchronized void appendEffect(SampleSink sink) {
		this.activeEffects.addHead(sink);
	}

	@Override
	public final synchronized void writeByteA(int amount) {
		do {
			if (this.nextDelay < 0) {
				skipEffects(amount);
				return;
			}
			if (this.pendingDelay + amount < this.nextDelay) {
				this.pendingDelay += amount;
				skipEffects(amount);
				return;
			}
			int chunk = this.nextDelay - this.pendingDelay;
			skipEffects(chunk);
			amount -= chunk;
			this.pendingDelay += chunk;
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					insertSorted(sound.next, sound);
				}
			}
		} while (amount != 0);
	}

	void removeSoundNode(AbstractSoundNode node) {
		node.unlinkNode();
		node.reset();
		HashEntry next = this.pendingList.head.next;
		if (next == this.pendingList.head) {
			this.nextDelay = -1;
		} else {
			this.nextDelay = ((AbstractSoundNode) next).level;
		}
	}

	/**
	 * Tells every effect to advance by amount without data; skipEffectsB through skipEffectsE do
	 * the same.
	 */
	void skipEffects(int amount) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeSample(amount);
		}
	}

	void forwardSamplesB(int[] samples, int offset, int length) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeFirst(samples, offset, length);
		}
	}

	/**
	 * Same placement and nextDelay update as insertSorted, as are insertSortedC, insertSortedD and
	 * insertSortedE.
	 */
	void insertSortedB(HashEntry next, AbstractSoundNode sound) {
		for (; next != this.pendingList.head && ((AbstractSoundNode) next).level <= sound.level; next = next.next) {
			;
		}
		NodeList.insertBefore(sound, next);
		this.nextDelay = ((AbstractSoundNode) this.pendingList.head.next).level;
	}

	@Override
	public final synchronized void writeByteC(int amount) {
		do {
			if (this.nextDelay < 0) {
				skipEffects(amount);
				return;
			}
			if (this.pendingDelay + amount < this.nextDelay) {
				this.pendingDelay += amount;
				skipEffects(amount);
				return;
			}
			int chunk = this.nextDelay - this.pendingDelay;
			skipEffects(chunk);
			amount -= chunk;
			this.pendingDelay += chunk;
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					insertSorted(sound.next, sound);
				}
			}
		} while (amount != 0);
	}

	@Override
	protected int getOffset() {
		return 0;
	}

	public final synchronized void dropEffect(SampleSink sink) {
		sink.unlinkNode();
	}

	@Override
	protected int getLength() {
		return 0;
	}

	void resetDelay() {
		if (this.pendingDelay > 0) {
			for (AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode(); sound != null; sound = (AbstractSoundNode) this.pendingList.takeCursor()) {
				sound.level -= this.pendingDelay;
			}
			this.nextDelay -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	void clearDelay() {
		if (this.pendingDelay > 0) {
			for (AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode(); sound != null; sound = (AbstractSoundNode) this.pendingList.takeCursor()) {
				sound.level -= this.pendingDelay;
			}
			this.nextDelay -= this.pendingDelay;
			this.pendingDelay = 0;
		}
	}

	@Override
	public final synchronized void writeByteB(int amount) {
		do {
			if (this.nextDelay < 0) {
				skipEffects(amount);
				return;
			}
			if (this.pendingDelay + amount < this.nextDelay) {
				this.pendingDelay += amount;
				skipEffects(amount);
				return;
			}
			int chunk = this.nextDelay - this.pendingDelay;
			skipEffects(chunk);
			amount -= chunk;
			this.pendingDelay += chunk;
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					insertSorted(sound.next, sound);
				}
			}
		} while (amount != 0);
	}

	void insertSortedC(HashEntry next, AbstractSoundNode sound) {
		for (; next != this.pendingList.head && ((AbstractSoundNode) next).level <= sound.level; next = next.next) {
			;
		}
		NodeList.insertBefore(sound, next);
		this.nextDelay = ((AbstractSoundNode) this.pendingList.head.next).level;
	}

	void insertSortedD(HashEntry next, AbstractSoundNode sound) {
		for (; next != this.pendingList.head && ((AbstractSoundNode) next).level <= sound.level; next = next.next) {
			;
		}
		NodeList.insertBefore(sound, next);
		this.nextDelay = ((AbstractSoundNode) this.pendingList.head.next).level;
	}

	public final synchronized void discardEffect(SampleSink sink) {
		sink.unlinkNode();
	}

	@Override
	public final synchronized void writeSamples(int[] samples, int offset, int length) {
		do {
			if (this.nextDelay < 0) {
				forwardSamplesD(samples, offset, length);
				return;
			}
			if (this.pendingDelay + length < this.nextDelay) {
				this.pendingDelay += length;
				forwardSamplesD(samples, offset, length);
				return;
			}
			int chunk = this.nextDelay - this.pendingDelay;
			forwardSamplesD(samples, offset, chunk);
			offset += chunk;
			length -= chunk;
			this.pendingDelay += chunk;
			applyDelay();
			AbstractSoundNode sound = (AbstractSoundNode) this.pendingList.removeLastNode();
			synchronized (sound) {
				int result = sound.read(this);
				if (result < 0) {
					sound.level = 0;
					retireNode(sound);
				} else {
					sound.level = result;
					insertSorted(sound.next, sound);
				}
			}
		} while (length != 0);
	}

	void detachNode(AbstractSoundNode node) {
		node.unlinkNode();
		node.reset();
		HashEntry next = this.pendingList.head.next;
		if (next == this.pendingList.head) {
			this.nextDelay = -1;
		} else {
			this.nextDelay = ((AbstractSoundNode) next).level;
		}
	}

	/**
	 * nextDelay starts at -1, marking pendingList as empty so writes go straight to the effects.
	 */
	public SampleMixer() {
		this.pendingDelay = 0;

		this.nextDelay = -1;
	}

	void forwardSamplesC(int[] samples, int offset, int length) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeFirst(samples, offset, length);
		}
	}

	void insertSortedE(HashEntry next, AbstractSoundNode sound) {
		for (; next != this.pendingList.head && ((AbstractSoundNode) next).level <= sound.level; next = next.next) {
			;
		}
		NodeList.insertBefore(sound, next);
		this.nextDelay = ((AbstractSoundNode) this.pendingList.head.next).level;
	}

	void skipEffectsB(int amount) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeSample(amount);
		}
	}

	void skipEffectsC(int amount) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeSample(amount);
		}
	}

	void skipEffectsD(int amount) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeSample(amount);
		}
	}

	void skipEffectsE(int amount) {
		for (SampleSink effect = (SampleSink) this.activeEffects.removeLastNode(); effect != null; effect = (SampleSink) this.activeEffects.takeCursor()) {
			effect.writeSample(amount);
		}
	}
}
