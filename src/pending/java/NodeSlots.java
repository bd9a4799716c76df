/**
 * The releaseAll methods drop only the four object references; every int field keeps its value
 * across a release.
 */
public class NodeSlots extends HashEntry {
	
	int locationY;
	SoundBank soundBank;
	int seekBufferSize;
	Block block;
	int joinPosition;
	int bufferSize;
	int cacheType;
	int capacityStep;
	int pitchFactor;
	int highBeat;
	InstrumentData instrumentData;
	int currentOffset;
	int soundEffectCount;
	int capacityMultiplier;
	int startOffset;
	int endOffset;
	int stepSize;
	SoundTrack soundTrack;
	int validatedArgument;
	int currentPosition;
	int slotState;
	public static final int maxSlots = 60;
	public static final int slotLimit = 154;	
	static final int slotBound = 1003;

	
	
	/**
	 * Same as the other releases, but any RuntimeException is rethrown wrapped with a tag.
	 */
	void releaseAllE(int var1) {
		try {
			this.soundBank = null;
			this.soundTrack = null;
			this.instrumentData = null;
			this.block = null;
		} catch (RuntimeException var3) {
			throw ExceptionWrapper.wrapException(var3, "ew.m(" + ')');
		}
	}

	void releaseAllA() {
		this.soundBank = null;
		this.soundTrack = null;
		this.instrumentData = null;
		this.block = null;
	}

	void releaseAllB() {
		this.soundBank = null;
		this.soundTrack = null;
		this.instrumentData = null;
		this.block = null;
	}

	void releaseAllC() {
		this.soundBank = null;
		this.soundTrack = null;
		this.instrumentData = null;
		this.block = null;
	}
	
	void releaseAllF() {
		this.soundBank = null;
		this.soundTrack = null;
		this.instrumentData = null;
		this.block = null;
	}

	void releaseAllD() {
		this.soundBank = null;
		this.soundTrack = null;
		this.instrumentData = null;
		this.block = null;
	}
}
