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
	// Voice state read by BlockChannel, stored encoded with the multipliers it reads them with:
	// samples left before the synthesizer re-renders the voice (x1624426775), the 20-bit phase
	// of the channel's retrigger cycle (x-371822373), the MIDI channel (x2093865403), the note's
	// index into its patch (x1833341293), and where the release started, negative while the
	// note is held (x-300839817).
	int remainingSamples;
	int phase;
	int channel;
	int noteIndex;
	int releasePosition;
	// SoundSynthesizer also keeps a voice's velocity in highBeat, its base pitch in pitchFactor,
	// its age in currentPosition, its control segment in stepSize and its key state in slotState.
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
