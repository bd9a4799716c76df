/**
 * A music patch (archive 15, group bank * 128 + program, file 0): for each of the 128 notes the
 * sample that plays it, at what pitch, volume and pan, whether it loops, and its envelope. Coded
 * as
 *   u8 patch volume (0..128, 128 = full)
 *   u8 region count, then per region, covering the notes from the last region's end up:
 *     u8 last note of the region
 *     u8 sample source: 0 none, 1 synthesized sound (archive 4), 2 vorbis sample (archive 14)
 *     u16 sample id in that archive
 *     u16 root key, in 1/256 semitone: the note at which the sample plays at its own rate
 *     u8 volume (0..128), u8 pan (0 left, 64 centre, 128 right)
 *     u8 flags: bit 7 plays the sample's loop for as long as the note sounds
 *     u8 envelope number
 *   u8 envelope count, then the envelopes (InstrumentData)
 * Notes above the last region are silent.
 */
public class SoundBank {
	static final int SOURCE_SYNTH = 1;
	static final int SOURCE_VORBIS = 2;

	int volume;
	// per note; a negative entry loops (BlockChannel reads it)
	byte[] flags = new byte[128];
	int[] sources = new int[128];
	int[] sampleIds = new int[128];
	int[] rootKeys = new int[128];
	int[] volumes = new int[128];
	int[] pans = new int[128];
	InstrumentData[] instruments = new InstrumentData[128];
	// the decoded samples, filled by loadSamples
	SoundTrack[] samples = new SoundTrack[128];

	/**
	 * Regions must come in rising order. The note cursor only moves up, so a region whose last
	 * note is below it covers nothing. Notes past the final region keep source 0 and stay silent.
	 */
	SoundBank(byte[] data) {
		ByteBuffer buffer = new ByteBuffer(data);
		// Stored as read, 0..128. SoundSynthesizer.volumeOf scales by it.
		this.volume = buffer.getUnsignedByte(-1);
		int regions = buffer.getUnsignedByte(-1);
		int[] envelopeOf = new int[128];
		int note = 0;
		for (int region = 0; region < regions; ++region) {
			int last = buffer.getUnsignedByte(-1);
			int source = buffer.getUnsignedByte(-1);
			int id = buffer.getUnsignedShort();
			int rootKey = buffer.getUnsignedShort();
			int volume = buffer.getUnsignedByte(-1);
			int pan = buffer.getUnsignedByte(-1);
			// Read signed, so bit 7 makes the byte negative, which is the loop test used
			// elsewhere.
			byte flags = buffer.getByte(-1);
			int envelope = buffer.getUnsignedByte(-1);
			// The last note is a u8 up to 255, so the cap keeps the cursor inside the 128-entry
			// tables.
			for (; note <= last && note < 128; ++note) {
				this.sources[note] = source;
				this.sampleIds[note] = id;
				this.rootKeys[note] = rootKey;
				this.volumes[note] = volume;
				this.pans[note] = pan;
				this.flags[note] = flags;
				envelopeOf[note] = envelope;
			}
		}
		int count = buffer.getUnsignedByte(-1);
		InstrumentData[] envelopes = new InstrumentData[count];
		for (int i = 0; i < count; ++i) {
			envelopes[i] = new InstrumentData(buffer);
		}
		// Only notes some region covered are checked. An envelope number at or past count silences
		// the note by clearing its source and leaves its instrument null.
		for (int i = 0; i < note; ++i) {
			if (envelopeOf[i] < count) {
				this.instruments[i] = envelopes[envelopeOf[i]];
			} else {
				this.sources[i] = 0;
			}
		}
	}

	/**
	 * Whether archive holds group id: 1 it does, 0 not known yet (its index is still coming), -1
	 * it does not. A store of one group addresses its sounds by file id in group 0, as the sound
	 * cache (MapRegionLoader) does.
	 */
	static int holds(Archive archive, int id) {
		Object[][] entries = archive.entries;
		if (entries == null) {
			return 0;
		}
		// A single-group store: id is a file index in group 0.
		if (entries.length == 1) {
			return entries[0] != null && id < entries[0].length && id >= 0 ? 1 : -1;
		}
		// A multi-group store: the group must exist and hold exactly one file.
		return id >= 0 && id < entries.length && entries[id] != null && entries[id].length == 1 ? 1 : -1;
	}

	/**
	 * Decodes the samples of the given notes through the sound cache, as far as budget allows.
	 * Returns true once every one is done; a sample that its archive does not hold leaves its
	 * note silent.
	 */
	boolean loadSamples(MapRegionLoader cache, boolean[] notes, int[] budget) {
		boolean done = true;
		for (int note = 0; note < 128; ++note) {
			// A null notes array means every note. A note whose sample is already decoded is
			// skipped.
			if (notes != null && !notes[note] || this.samples[note] != null) {
				continue;
			}
			int source = this.sources[note];
			int id = this.sampleIds[note];
			Archive archive = source == SOURCE_SYNTH ? cache.primaryStore : source == SOURCE_VORBIS ? cache.secondaryStore : null;
			// Source 0 or an unknown source is silent and does not count as pending.
			if (archive == null) {
				continue;
			}
			int held = holds(archive, id);
			if (held < 0) {
				// Clearing the source makes later calls skip the note, and its sample stays null.
				this.sources[note] = 0;
				continue;
			}
			SoundTrack sample = null;
			// With held 0 the archive index is not in yet, so the sample stays null and the note
			// is retried on the next call.
			if (held > 0) {
				sample = source == SOURCE_SYNTH ? cache.getTile(id, budget) : cache.getTileFromX(id, budget);
			}
			if (sample == null) {
				done = false;
				continue;
			}
			// notes sharing the sample share the decoded track
			for (int other = note; other < 128; ++other) {
				if (this.sources[other] == source && this.sampleIds[other] == id) {
					this.samples[other] = sample;
				}
			}
		}
		return done;
	}
}
