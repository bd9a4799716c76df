/**
 * The music sequencer: plays a MusicTrack through its patches (SoundBank). It is the sink of the
 * music output stream; its children are 16 voice mixers (BlockChannel), one per MIDI channel,
 * which hold the sounding notes (NodeSlots) and call back here: finishVoice before mixing a voice,
 * renderVoiceFull each time a voice's control segment runs out (envelope, pitch and pan are
 * updated once a segment, 1/200 s), updateVolume when a retriggered voice restarts its stream.
 *
 * The game thread asks for a track (play, through the music request step processMusicRequest),
 * stops it (release, clear) or sets the volume (dispatch); the output thread mixes. Requests
 * wait under the lock until the next mix, so only the output thread touches the voices.
 *
 * Channel controllers: 0/32 bank, 1/33 modulation (vibrato up to half a semitone), 6/38 data
 * entry (registered parameter 0: pitch bend range, semitones and cents), 7/39 volume, 10/42 pan,
 * 11/43 expression, 16/48 retrigger rate, 17/49 retrigger start offset, 64 sustain pedal, 81
 * retrigger on/off, 98-101 parameter select, 120 all sound off, 121 reset, 123 all notes off.
 * A retriggering channel restarts its held notes' samples channelGain / 2^20 times a second.
 *
 * Voice fields (NodeSlots) used besides the ones BlockChannel reads: highBeat the velocity,
 * pitchFactor the note's pitch before bend and vibrato (1/256 semitone, 0 = the sample's own
 * rate), currentPosition the samples played since the note started, stepSize the length of the
 * running control segment, slotState HELD, SUSTAINED, RELEASED or ENDING.
 */
public class SoundSynthesizer extends SampleSink {
	/**
	 * One voice mixer per MIDI channel. keys packs channel << 7 | note, which needs 128 notes per
	 * channel.
	 */
	static final int CHANNELS = 16;
	/**
	 * At this many voices, noteOn must steal one or drop the note.
	 */
	static final int MAX_VOICES = 64;
	static final int FLAG_SUSTAIN = 1;
	static final int FLAG_RETRIGGER = 4;
	static final int HELD = 0;
	static final int SUSTAINED = 1;
	static final int RELEASED = 2;
	static final int ENDING = 3;
	/**
	 * Both 7-bit halves set, 127 << 7 | 127. Data entry acts only while parameter 0 is selected.
	 */
	static final int NO_PARAMETER = 16383;
	// decoding work allowed per music request step (samples or vorbis block sizes)
	static final int LOAD_BUDGET = 250000;

	// the music request step's state (game thread)
	static MapRegionLoader soundCache;
	static MusicTrack loadingTrack;
	static Archive loadingArchive;
	static int loadingGroup;
	static int loadingFile;

	// 0..255, set by dispatch and lowered by a fade
	volatile int volume = 255;

	// per channel; 14-bit controller values unless told otherwise
	int[] channelVolume = new int[CHANNELS];
	int[] channelExpression = new int[CHANNELS];
	int[] channelPan = new int[CHANNELS];
	int[] channelModulation = new int[CHANNELS];
	int[] channelBank = new int[CHANNELS];
	// the bank each channel starts a track with (prepare)
	int[] startBanks = new int[CHANNELS];
	// the patch's group in the patch archive, bank * 128 + program
	int[] channelPatch = new int[CHANNELS];
	int[] channelBend = new int[CHANNELS];
	// pitch bend range in 1/256 semitone
	int[] channelBendRange = new int[CHANNELS];
	int[] channelParameter = new int[CHANNELS];
	// FLAG_SUSTAIN, FLAG_RETRIGGER (BlockChannel reads this)
	int[] channelFlags = new int[CHANNELS];
	// the retrigger rate: phase steps per second, a cycle being 2^20 (BlockChannel divides it by
	// the output rate)
	int[] channelGain = new int[CHANNELS];
	// the retrigger start offset, 0..16383 of the sample's length; 0 restarts a retriggered
	// stream at once, otherwise the new stream starts at the offset and fades in over the old
	// one (BlockChannel reads this)
	int[] channelPitchSens = new int[CHANNELS];
	// the voice holding each channel's key, [channel << 7 | note]
	NodeSlots[] keys = new NodeSlots[CHANNELS * 128];
	BlockChannel[] mixers = new BlockChannel[CHANNELS];
	int childCursor;
	int voiceCount;

	// playback (output thread)
	MusicTrack track;
	java.util.HashMap<Integer, SoundBank> patches;
	boolean looping;
	// whether any sample went by since the track (re)started: a loop taking none would not end
	boolean progressed;
	int tick;
	int samplesToEvent;
	long timeRemainder;

	// requests from the game thread, taken by the next mix
	MusicTrack nextTrack;
	java.util.HashMap<Integer, SoundBank> nextPatches;
	boolean nextLooping;
	int nextVolume;
	boolean startRequested;
	boolean stopRequested;

	// patches loaded so far (game thread)
	java.util.HashMap<Integer, SoundBank> patchCache = new java.util.HashMap<Integer, SoundBank>();

	/**
	 * The mixers must exist before resetChannels, which may walk their voice queues.
	 */
	SoundSynthesizer() {
		for (int channel = 0; channel < CHANNELS; ++channel) {
			this.mixers[channel] = new BlockChannel(this);
		}
		this.resetChannels();
	}

	/**
	 * At least 1, since control, rateOf and endVoice divide by it.
	 */
	static int outputRate() {
		return Math.max(1, FrameSet.version * 985352529);
	}

	/**
	 * Sets the bank a channel starts with; the client gives channel 9 (the tenth, percussion)
	 * bank 128.
	 */
	void prepare(int channel, int bank, byte guard) {
		// Takes effect at once, and again at every track start through resetChannels.
		this.startBanks[channel] = bank;
		this.channelBank[channel] = bank;
		this.channelPatch[channel] = bank << 7;
	}

	/**
	 * Sets the music volume, 0..255.
	 */
	void dispatch(int volume, int guard) {
		// Not queued: a later play replaces it with that request's volume when the track starts.
		this.volume = volume;
	}

	/**
	 * Stops the track; the sounding notes fade out within 1/100 s.
	 */
	synchronized void release(byte guard) {
		// A start still waiting is cancelled too.
		this.stopRequested = true;
		this.startRequested = false;
		this.nextTrack = null;
		this.nextPatches = null;
	}

	/**
	 * Stops the track and forgets the loaded patches.
	 */
	void clear(byte guard) {
		this.release(guard);
		// Forgetting loadingTrack makes the request step read the track file again.
		this.patchCache.clear();
		loadingTrack = null;
	}

	/**
	 * True while a track plays or is about to start.
	 */
	synchronized boolean isActive(int guard) {
		// After release this is false at once, though the mixing thread stops the track only on
		// its next mix.
		return this.startRequested || this.track != null && !this.stopRequested;
	}

	/**
	 * The same test as isActive, under the name BufferedFile.isReady uses.
	 */
	boolean isFinished(int guard) {
		return this.isActive(guard);
	}

	synchronized void play(MusicTrack track, java.util.HashMap<Integer, SoundBank> patches, boolean looping, int volume) {
		this.nextTrack = track;
		this.nextVolume = volume;
		this.nextPatches = patches;
		this.nextLooping = looping;
		this.startRequested = true;
		this.stopRequested = false;
	}

	/**
	 * The music request step, run once a client cycle. A request (ClientConfig.stateFlag set by
	 * Renderable.applyConfig and its copies) names the track's archive (ClientConfig.cs2Buffer,
	 * null to stop), group (CacheDefinition.count), file (ClientConfig.trackFile), volume
	 * (IntLocation.loadCount), looping (BuildChannel.enabled) and the fade-out step
	 * (Checksum.bufferSize, volume units a cycle). The playing track fades out first; then the
	 * track file, its patches and their samples load over as many cycles as they need, and the
	 * track starts. A track the archive does not hold, or a file that is no track, ends the request.
	 */
	static void processMusicRequest() {
		SoundSynthesizer synth = ClientConfig.soundSynthesizer2;
		// stateFlag is encoded; a zero value means no request.
		if (synth == null || ClientConfig.stateFlag * -999467691 == 0) {
			return;
		}
		Archive archive = ClientConfig.cs2Buffer;
		int group = CacheDefinition.count * -495991615;
		int file = ClientConfig.trackFile * -22381207;
		int fade = Checksum.bufferSize * 284080005;
		if (synth.isActive(0)) {
			// The volume drops by fade each cycle until it is no more than fade, then the track
			// stops. From 255 with fade 50: 205, 155, 105, 55, 5, then stop. A fade of 0 stops at
			// once.
			if (fade > 0 && synth.volume > fade) {
				synth.volume -= fade;
				return;
			}
			synth.release((byte) 0);
		}
		// A null archive is a stop request, which is now done.
		if (archive == null) {
			loadingTrack = null;
			ClientConfig.stateFlag = 0;
			return;
		}
		// A request for another track drops the half-loaded one.
		if (loadingTrack == null || loadingArchive != archive || loadingGroup != group || loadingFile != file) {
			loadingTrack = null;
			Object[][] entries = archive.entries;
			// The archive index is not in yet; the request is kept and tried next cycle.
			if (entries == null) {
				return;
			}
			// A group or file the archive does not hold ends the request.
			if (group < 0 || group >= entries.length || entries[group] == null || file < 0 || file >= entries[group].length) {
				ClientConfig.stateFlag = 0;
				ClientConfig.cs2Buffer = null;
				return;
			}
			byte[] data = archive.getFile(group, file, (byte) 0);
			// The file is not fetched yet; retried next cycle.
			if (data == null) {
				return;
			}
			if (!MusicTrack.isTrack(data)) {
				ClientConfig.stateFlag = 0;
				ClientConfig.cs2Buffer = null;
				return;
			}
			loadingTrack = new MusicTrack(data);
			loadingArchive = archive;
			loadingGroup = group;
			loadingFile = file;
		}
		if (soundCache == null) {
			// Created on first use and kept for every later request.
			soundCache = new MapRegionLoader(EntityState.thirdArchive, EntityState.secondArchive);
		}
		java.util.HashMap<Integer, SoundBank> loaded = synth.loadPatches(loadingTrack, EntityState.firstArchive, soundCache, new int[] {LOAD_BUDGET});
		if (loaded == null) {
			return;
		}
		// The volume is read through its encoding multiplier.
		synth.play(loadingTrack, loaded, BuildChannel.enabled, IntLocation.loadCount * 1326299813);
		// Clearing the request keeps the next cycle from starting the track again.
		loadingTrack = null;
		ClientConfig.stateFlag = 0;
		ClientConfig.cs2Buffer = null;
	}

	/**
	 * Loads the patches the track plays and the samples of the notes it plays on each. Returns
	 * null until all are loaded. A patch the archive does not hold, or cannot read, stays silent.
	 */
	java.util.HashMap<Integer, SoundBank> loadPatches(MusicTrack track, Archive archive, MapRegionLoader cache, int[] budget) {
		// Keys are patch groups, bank * 128 + program, as in channelPatch. Each value marks the
		// notes played on that patch.
		java.util.HashMap<Integer, boolean[]> used = track.patchNotes(this.startBanks);
		java.util.HashMap<Integer, SoundBank> result = new java.util.HashMap<Integer, SoundBank>();
		boolean ready = true;
		for (java.util.Map.Entry<Integer, boolean[]> entry : used.entrySet()) {
			int id = entry.getKey();
			SoundBank patch = this.patchCache.get(id);
			if (patch == null) {
				Object[][] entries = archive.entries;
				// The patch index is not in yet, so the whole set waits.
				if (entries == null) {
					ready = false;
					continue;
				}
				// A patch the archive does not hold is skipped for good. noteOn then finds no
				// patch and the note is silent.
				if (id >= entries.length || entries[id] == null) {
					continue;
				}
				byte[] data = archive.getFile(id, 0, (byte) 0);
				if (data == null) {
					ready = false;
					continue;
				}
				try {
					patch = new SoundBank(data);
				} catch (RuntimeException e) {
					// a patch that does not read stays silent rather than stopping the music
					continue;
				}
				// Cached before its samples load, so later calls resume where decoding stopped.
				this.patchCache.put(id, patch);
			}
			if (!patch.loadSamples(cache, entry.getValue(), budget)) {
				ready = false;
			}
			result.put(id, patch);
		}
		// All or nothing: a partly loaded set is not played.
		return ready ? result : null;
	}

	void resetChannels() {
		for (int channel = 0; channel < CHANNELS; ++channel) {
			// 14-bit values: volume 100 << 7 = 12800, pan 64 << 7 = 8192 (centre).
			this.channelVolume[channel] = 100 << 7;
			this.channelPan[channel] = 64 << 7;
			this.channelBank[channel] = this.startBanks[channel];
			this.channelPatch[channel] = this.startBanks[channel] << 7;
			this.resetControllers(channel);
		}
	}

	void resetControllers(int channel) {
		// Expression is full (127 << 7), bend is centred at 8192, and the bend range is 512, that
		// is 2 semitones.
		this.channelExpression[channel] = 127 << 7;
		this.channelModulation[channel] = 0;
		this.channelBend[channel] = 8192;
		this.channelBendRange[channel] = 512;
		this.channelParameter[channel] = NO_PARAMETER;
		// A pedal held at reset lets its sustained notes go.
		if ((this.channelFlags[channel] & FLAG_SUSTAIN) != 0) {
			this.channelFlags[channel] = 0;
			this.releaseSustained(channel);
		}
		this.channelFlags[channel] = 0;
		// 128 << 16 = 2^23 phase steps a second over a 2^20 cycle: 8 retriggers a second.
		this.channelGain[channel] = 128 << 16;
		this.channelPitchSens[channel] = 0;
	}

	// the output thread takes the game thread's requests
	void applyRequests() {
		// A stop is applied before a start, and a start also stops what plays. Both run under the
		// render lock.
		if (this.stopRequested) {
			this.stopNow();
			this.stopRequested = false;
		}
		if (this.startRequested) {
			this.stopNow();
			this.track = this.nextTrack;
			this.patches = this.nextPatches;
			this.looping = this.nextLooping;
			this.volume = this.nextVolume;
			this.nextTrack = null;
			this.nextPatches = null;
			this.startRequested = false;
			this.resetChannels();
			// The same MusicTrack object may be played again, so it is rewound here.
			this.track.reset();
			this.tick = 0;
			this.progressed = false;
			this.samplesToEvent = 0;
			this.timeRemainder = 0L;
		}
	}

	void stopNow() {
		this.track = null;
		this.patches = null;
		for (int channel = 0; channel < CHANNELS; ++channel) {
			this.endChannel(channel);
		}
	}

	/**
	 * Mixes length samples (buffer null: only moves on by them), playing the track's events at
	 * their sample between the pieces.
	 */
	synchronized void render(int[] buffer, int offset, int length) {
		// Requests are taken once per call, so they apply at mix boundaries.
		this.applyRequests();
		while (length > 0) {
			int count = length;
			if (this.track != null) {
				// Due events are played without using samples. playDueEvents either sets a
				// positive wait or ends the track, so the loop moves on.
				if (this.samplesToEvent <= 0) {
					this.playDueEvents();
					continue;
				}
				// The span is split at the next event so the event lands on its exact sample.
				if (count > this.samplesToEvent) {
					count = this.samplesToEvent;
				}
				this.samplesToEvent -= count;
				this.progressed = true;
			}
			// With no track the mixers still run, so fading and released notes finish.
			for (int channel = 0; channel < CHANNELS; ++channel) {
				if (buffer != null) {
					this.mixers[channel].writeFirst(buffer, offset, count);
				} else {
					this.mixers[channel].writeSample(count);
				}
			}
			offset += count;
			length -= count;
		}
	}

	/**
	 * Plays the events due now and sets samplesToEvent to the wait for the next one. At the end
	 * a looping track starts over, any other stops, releasing its notes (sustained ones too).
	 */
	void playDueEvents() {
		for (;;) {
			int next = this.track.nextTrack();
			if (next < 0) {
				// A loop restarts only if samples passed since the last start; a track taking no
				// time would otherwise restart forever within one call.
				if (this.looping && this.progressed) {
					this.track.reset();
					this.tick = 0;
					this.progressed = false;
					continue;
				}
				this.track = null;
				this.patches = null;
				for (int channel = 0; channel < CHANNELS; ++channel) {
					// The pedal flag is cleared first, so releaseChannel releases held keys
					// instead of sustaining them. releaseSustained then ends the ones the pedal
					// already held.
					this.channelFlags[channel] &= ~FLAG_SUSTAIN;
					this.releaseChannel(channel);
					this.releaseSustained(channel);
				}
				return;
			}
			int at = this.track.nextTick(next);
			// An event at or before the current tick is due now.
			if (at > this.tick) {
				this.samplesToEvent = this.ticksToSamples(at - this.tick);
				this.tick = at;
				// A gap that rounds to 0 samples plays on at once; its fraction stays in
				// timeRemainder.
				if (this.samplesToEvent > 0) {
					return;
				}
				continue;
			}
			this.playEvent(this.track.readEvent(next));
		}
	}

	int ticksToSamples(int ticks) {
		// Samples = ticks * tempo * rate / (division * 1000000). With division 480, tempo 500000
		// and rate 22050, 480 ticks give 11025 samples. The remainder carries over so rounding
		// does not drift.
		long units = (long) ticks * (long) this.track.tempo * (long) outputRate() + this.timeRemainder;
		long perSample = (long) this.track.division * 1000000L;
		this.timeRemainder = units % perSample;
		return (int) (units / perSample);
	}

	void playEvent(int event) {
		int status = event & 255;
		// Bytes below 0x80 are no status, and 0xf0 and up are system messages; both are ignored.
		if (status < 0x80 || status >= 0xf0) {
			return;
		}
		int channel = status & 15;
		// The two data bytes sit in bits 8-14 and 16-22.
		int first = event >> 8 & 127;
		int second = event >> 16 & 127;
		switch (status & 0xf0) {
		case 0x80:
			this.noteOff(channel, first);
			break;
		case 0x90:
			// A note-on with velocity 0 is a note-off.
			if (second > 0) {
				this.noteOn(channel, first, second);
			} else {
				this.noteOff(channel, first);
			}
			break;
		case 0xb0:
			this.controller(channel, first, second);
			break;
		case 0xc0:
			// Program change uses the channel's current bank: group bank * 128 + program.
			this.channelPatch[channel] = this.channelBank[channel] << 7 | first;
			break;
		case 0xe0:
			// The 14-bit bend takes its low 7 bits from the first data byte.
			this.channelBend[channel] = second << 7 | first;
			break;
		default:
			break;
		}
	}

	void controller(int channel, int number, int value) {
		switch (number) {
		case 0:
			// Each pair sets one 7-bit half and keeps the other: low controller numbers set bits
			// 7-13, the +32 ones bits 0-6.
			this.channelBank[channel] = this.channelBank[channel] & 127 | value << 7;
			break;
		case 32:
			this.channelBank[channel] = this.channelBank[channel] & ~127 | value;
			break;
		case 1:
			this.channelModulation[channel] = this.channelModulation[channel] & 127 | value << 7;
			break;
		case 33:
			this.channelModulation[channel] = this.channelModulation[channel] & ~127 | value;
			break;
		case 6:
			// Only registered parameter 0 (bend range) takes data entry.
			if (this.channelParameter[channel] == 0) {
				// Semitones go above bit 8, in 1/256 semitone.
				this.channelBendRange[channel] = value << 8 | this.channelBendRange[channel] & 255;
			}
			break;
		case 38:
			if (this.channelParameter[channel] == 0) {
				// Cents scale to 1/256 semitone, so 50 cents gives 128. 100 cents would give 256
				// and is capped at 255.
				this.channelBendRange[channel] = this.channelBendRange[channel] & ~255 | Math.min(255, value * 256 / 100);
			}
			break;
		case 7:
			this.channelVolume[channel] = this.channelVolume[channel] & 127 | value << 7;
			break;
		case 39:
			this.channelVolume[channel] = this.channelVolume[channel] & ~127 | value;
			break;
		case 10:
			this.channelPan[channel] = this.channelPan[channel] & 127 | value << 7;
			break;
		case 42:
			this.channelPan[channel] = this.channelPan[channel] & ~127 | value;
			break;
		case 11:
			this.channelExpression[channel] = this.channelExpression[channel] & 127 | value << 7;
			break;
		case 43:
			this.channelExpression[channel] = this.channelExpression[channel] & ~127 | value;
			break;
		case 16:
		case 48: {
			// channelGain holds the rate shifted left by 16.
			int rate = this.channelGain[channel] >> 16;
			rate = number == 16 ? rate & 127 | value << 7 : rate & ~127 | value;
			// at least one phase step a sample, which BlockChannel's division needs
			this.channelGain[channel] = Math.max(1, rate) << 16;
			break;
		}
		case 17:
			this.channelPitchSens[channel] = this.channelPitchSens[channel] & 127 | value << 7;
			break;
		case 49:
			this.channelPitchSens[channel] = this.channelPitchSens[channel] & ~127 | value;
			break;
		case 64:
			if (value >= 64) {
				this.channelFlags[channel] |= FLAG_SUSTAIN;
			} else {
				this.channelFlags[channel] &= ~FLAG_SUSTAIN;
				// Releasing the pedal releases the notes it held.
				this.releaseSustained(channel);
			}
			break;
		case 81:
			if (value >= 64) {
				this.channelFlags[channel] |= FLAG_RETRIGGER;
			} else {
				this.channelFlags[channel] &= ~FLAG_RETRIGGER;
			}
			break;
		case 98:
		case 99:
			// A non-registered parameter is not supported, so selecting one turns data entry off.
			this.channelParameter[channel] = NO_PARAMETER;
			break;
		case 100:
			this.channelParameter[channel] = this.channelParameter[channel] & ~127 | value;
			break;
		case 101:
			this.channelParameter[channel] = this.channelParameter[channel] & 127 | value << 7;
			break;
		case 120:
			this.endChannel(channel);
			break;
		case 121:
			this.resetControllers(channel);
			break;
		case 123:
			this.releaseChannel(channel);
			break;
		default:
			break;
		}
	}

	void noteOn(int channel, int note, int velocity) {
		// One voice per key: a repeated note releases the old voice first.
		NodeSlots old = this.keys[channel << 7 | note];
		if (old != null) {
			this.keys[channel << 7 | note] = null;
			this.releaseVoice(old);
		}
		SoundBank patch = this.patches == null ? null : this.patches.get(this.channelPatch[channel]);
		// A missing patch, sample or envelope leaves the note silent and uses no voice.
		if (patch == null || patch.samples[note] == null || patch.instruments[note] == null) {
			return;
		}
		if (this.voiceCount >= MAX_VOICES && !this.stealVoice()) {
			return;
		}
		NodeSlots voice = new NodeSlots();
		voice.soundBank = patch;
		voice.soundTrack = patch.samples[note];
		voice.instrumentData = patch.instruments[note];
		voice.channel = channel * 491651955;
		voice.noteIndex = note * 319234149;
		// Encoded -1, meaning not yet released.
		voice.releasePosition = -1 * -754971321;
		voice.phase = 0;
		voice.highBeat = velocity;
		// In 1/256 semitone: note 60 with root key 15360 gives 0, the sample's own rate. Note 72
		// gives 3072, one octave up.
		voice.pitchFactor = (note << 8) - patch.rootKeys[note];
		voice.currentPosition = 0;
		voice.stepSize = 0;
		voice.slotState = HELD;
		voice.block = Block.copyBlock(voice.soundTrack, this.rateOf(voice, 0), 0, this.panOf(voice));
		// Dropped before it is linked or counted.
		if (voice.block == null) {
			return;
		}
		// Bit 7 of the region flags (a negative byte) marks a looping note.
		if (patch.flags[note] < 0) {
			voice.block.setPitch(-1);
		}
		// A nonzero start offset places the stream at it from the start.
		if (this.channelPitchSens[channel] != 0) {
			this.updateVolume(voice, patch.flags[note] < 0, 0);
		}
		// The first control segment is set before the voice is first mixed.
		this.control(voice);
		this.mixers[channel].queue.addTail(voice);
		this.keys[channel << 7 | note] = voice;
		// voiceCount matches the linked voices; endVoice lowers it when it unlinks one.
		++this.voiceCount;
	}

	void noteOff(int channel, int note) {
		NodeSlots voice = this.keys[channel << 7 | note];
		if (voice == null) {
			return;
		}
		this.keys[channel << 7 | note] = null;
		// With the pedal down the key is freed, but the voice sounds on as SUSTAINED until the
		// pedal lifts.
		if ((this.channelFlags[channel] & FLAG_SUSTAIN) != 0) {
			voice.slotState = SUSTAINED;
		} else {
			this.releaseVoice(voice);
		}
	}

	void releaseVoice(NodeSlots voice) {
		// The release position is set only on the first release; renderVoiceFull then counts
		// samples from it.
		if (voice.releasePosition * -300839817 < 0) {
			voice.releasePosition = 0;
		}
		// An ENDING voice stays ENDING.
		if (voice.slotState != ENDING) {
			voice.slotState = RELEASED;
		}
	}

	void releaseSustained(int channel) {
		NodeList queue = this.mixers[channel].queue;
		for (HashEntry entry = queue.head.next; entry != queue.head; entry = entry.next) {
			NodeSlots voice = (NodeSlots) entry;
			if (voice.slotState == SUSTAINED) {
				this.releaseVoice(voice);
			}
		}
	}

	// all notes off: the held keys are released (the pedal still holds sustained ones)
	void releaseChannel(int channel) {
		for (int note = 0; note < 128; ++note) {
			this.noteOff(channel, note);
		}
	}

	// all sound off: every voice of the channel fades out at once
	void endChannel(int channel) {
		NodeList queue = this.mixers[channel].queue;
		HashEntry entry = queue.head.next;
		while (entry != queue.head) {
			// next is read first because endVoice unlinks entry.
			HashEntry next = entry.next;
			this.endVoice((NodeSlots) entry, null, 0, 0);
			entry = next;
		}
	}

	// ends a released voice, or failing that the oldest of the first busy channel
	boolean stealVoice() {
		NodeSlots oldest = null;
		for (int channel = 0; channel < CHANNELS; ++channel) {
			NodeList queue = this.mixers[channel].queue;
			for (HashEntry entry = queue.head.next; entry != queue.head; entry = entry.next) {
				NodeSlots voice = (NodeSlots) entry;
				// Any released voice is ended first. Otherwise the head of the first non-empty
				// queue goes, which is the oldest voice there, since voices are added at the tail.
				if (voice.releasePosition * -300839817 >= 0) {
					this.endVoice(voice, null, 0, 0);
					return true;
				}
				if (oldest == null) {
					oldest = voice;
				}
			}
		}
		if (oldest == null) {
			return false;
		}
		this.endVoice(oldest, null, 0, 0);
		return true;
	}

	/**
	 * Takes the voice out of its mixer. A stream still sounding fades out over 1/100 s: its
	 * first length samples into buffer from offset (when given), the rest through the mixer's
	 * effect sink.
	 */
	void endVoice(NodeSlots voice, int[] buffer, int offset, int length) {
		int channel = voice.channel * 2093865403;
		Block block = voice.block;
		if (block != null && !block.finished && block.getLimit() > 0 && voice.slotState != ENDING) {
			// A fade of rate / 100 samples: 220 at 22050 Hz.
			block.advance(outputRate() / 100);
			if (buffer != null) {
				block.writeSamples(buffer, offset, length);
			} else {
				block.writeSample(length);
			}
			if (block.isDone()) {
				this.mixers[channel].sink.addEffect(block);
			}
		}
		// Cleared only if the key still belongs to this voice; a newer voice on the same key keeps
		// it.
		int key = channel << 7 | voice.noteIndex * 1833341293;
		if (this.keys[key] == voice) {
			this.keys[key] = null;
		}
		// The isLinked test keeps voiceCount from dropping twice when a voice is ended twice.
		if (voice.isLinked()) {
			voice.unlinkNode();
			--this.voiceCount;
		}
		voice.releaseAllA();
	}

	/**
	 * Called by the voice mixer before it mixes a voice: true (and the voice is gone) once its
	 * stream has ended.
	 */
	boolean finishVoice(NodeSlots voice, byte guard) {
		if (voice.block == null || voice.block.finished) {
			this.endVoice(voice, null, 0, 0);
			return true;
		}
		return false;
	}

	/**
	 * Called by the voice mixer when the voice's control segment has run out, with the part of
	 * the span still to mix. Starts the next segment and returns false, or ends the voice and
	 * returns true.
	 */
	boolean renderVoiceFull(NodeSlots voice, int[] buffer, int offset, int length, int guard) {
		if (voice.slotState == ENDING || voice.block == null || voice.block.finished) {
			this.endVoice(voice, buffer, offset, length);
			return true;
		}
		// Both positions move on by the segment just finished.
		voice.currentPosition += voice.stepSize;
		int released = voice.releasePosition * -300839817;
		if (released >= 0) {
			voice.releasePosition = (released + voice.stepSize) * -754971321;
		}
		this.control(voice);
		return false;
	}

	/**
	 * Places a voice's new stream at the channel's start offset (channelPitchSens of the sample's
	 * length), inside the loop when the note loops and the offset lies past the loop's end. The
	 * volume stays as the caller set it.
	 */
	void updateVolume(NodeSlots voice, boolean loops, int guard) {
		SoundTrack sample = voice.soundTrack;
		int length = sample.samples.length;
		// offset = sens * length / 16384: 8192 of 10000 samples gives 5000.
		int offset = (int) ((long) this.channelPitchSens[voice.channel * 2093865403] * (long) length >> 14);
		// SoundTrack keeps the loop start in loopEnd and the loop end in loopStart (see Block)
		int from = sample.loopEnd;
		int to = sample.loopStart;
		if (loops && to > from && offset >= to) {
			// Wraps the offset into the loop. With the loop 1000..3000 and offset 5000: 1000 +
			// 4000 % 2000 = 1000.
			offset = from + (offset - from) % (to - from);
		}
		if (offset >= length) {
			offset = length - 1;
		}
		// The position is in 1/256 sample.
		voice.block.position = Math.max(0, offset) << 8;
	}

	/**
	 * Starts the voice's next control segment: the volume ramps to the level due at its end, and
	 * rate and pan follow the channel. A level past the envelope's end ramps to 0 and ends the
	 * voice after the segment.
	 */
	void control(NodeSlots voice) {
		int rate = outputRate();
		// 1/200 s: 110 samples at 22050 Hz, never under 1.
		int segment = Math.max(1, rate / 200);
		int held = voice.currentPosition + segment;
		int released = voice.releasePosition * -300839817;
		// The level is asked for the segment's end. The release time is -1 while the note is held.
		int level = voice.instrumentData.level(held, released < 0 ? -1 : released + segment, rate);
		if (level < 0) {
			level = 0;
			voice.slotState = ENDING;
		}
		voice.block.setStep(segment, this.volumeOf(voice, level));
		voice.block.rate = this.rateOf(voice, held);
		voice.block.pan = this.panOf(voice);
		voice.stepSize = segment;
		// Stored encoded through its multiplier.
		voice.remainingSamples = segment * -854131033;
	}

	// 0..65536 from velocity (squared), patch, note, channel volume and expression, music volume
	// and the envelope level; a single voice reaches at most half of full scale
	int volumeOf(NodeSlots voice, int level) {
		int channel = voice.channel * 2093865403;
		int note = voice.noteIndex * 1833341293;
		SoundBank patch = voice.soundBank;
		long value = (long) voice.highBeat * (long) voice.highBeat;
		// Velocity 127 with patch volumes 128 gives 16129. Full channel volume and expression and
		// music volume 255 bring it to about 15938 before the level, and doubling gives about
		// 31876.
		value = value * (long) patch.volume * (long) patch.volumes[note] >> 14;
		value = value * (long) this.channelVolume[channel] >> 14;
		value = value * (long) this.channelExpression[channel] >> 14;
		value = value * (long) this.volume >> 8;
		value = value * (long) level >> 16;
		return (int) Math.min(65536L, value * 2L);
	}

	// track samples per output sample in 1/256, from the pitch with bend, vibrato and modulation
	int rateOf(NodeSlots voice, int held) {
		int channel = voice.channel * 2093865403;
		int output = outputRate();
		int pitch = voice.pitchFactor;
		// (bend - 8192) * range / 8192: full up, 16383 with range 512, adds 511, about 2
		// semitones.
		pitch += (this.channelBend[channel] - 8192) * this.channelBendRange[channel] / 8192;
		pitch += voice.instrumentData.vibrato(held, output);
		if (this.channelModulation[channel] != 0) {
			// modulation: up to half a semitone at 6 Hz
			double time = (double) held / (double) output;
			// 14-bit modulation * 128 >> 14 gives up to 127/256 semitone.
			pitch += (int) ((double) (this.channelModulation[channel] * 128 >> 14) * Math.sin(2.0D * Math.PI * 6.0D * time));
		}
		// 3072 per octave (12 * 256). A sample rate equal to the output rate with pitch 0 gives
		// 256, one sample per output sample. Clamped to 1..1000000.
		double rate = 256.0D * (double) voice.soundTrack.sampleOffset / (double) output * Math.pow(2.0D, (double) pitch / 3072.0D);
		return (int) Math.max(1.0D, Math.min(1.0E6D, rate));
	}

	// 0 left .. 64 centre .. 128 right: the note's pan moved by the channel's
	int panOf(NodeSlots voice) {
		int note = voice.noteIndex * 1833341293;
		// The 14-bit channel pan, centred at 8192, moves the note's pan by -64..+63. Channel pan 0
		// takes a centred note to 0.
		int pan = voice.soundBank.pans[note] + (this.channelPan[voice.channel * 2093865403] - 8192) / 128;
		return Math.max(0, Math.min(128, pan));
	}

	// the player's walk goes through the 16 voice mixers
	@Override
	protected SampleSink getPrevious() {
		// Restarts the cursor so each walk visits all 16 mixers once.
		this.childCursor = 0;
		return this.getNext();
	}

	@Override
	protected SampleSink getNext() {
		return this.childCursor < CHANNELS ? this.mixers[this.childCursor++] : null;
	}

	@Override
	protected SampleSink getChild() {
		return this.getPrevious();
	}

	@Override
	protected SampleSink getSibling() {
		return this.getPrevious();
	}

	@Override
	protected SampleSink getParentLink() {
		return this.getNext();
	}

	@Override
	protected int getLength() {
		return 0;
	}

	@Override
	protected int getCount() {
		return 0;
	}

	@Override
	protected int getOffset() {
		return 0;
	}

	@Override
	protected void writeSamples(int[] buffer, int offset, int length) {
		// Every write entry point goes to render, with null buffers for the ones that only
		// advance.
		this.render(buffer, offset, length);
	}

	@Override
	protected void writeSample(int count) {
		this.render(null, 0, count);
	}

	@Override
	protected void writeBlockA(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void writeBlockB(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void writeBlockC(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void writeByteA(int count) {
		this.render(null, 0, count);
	}

	@Override
	protected void writeByteB(int count) {
		this.render(null, 0, count);
	}

	@Override
	protected void writeByteC(int count) {
		this.render(null, 0, count);
	}
}
