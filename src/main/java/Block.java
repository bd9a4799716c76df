/**
 * The PCM stream of one voice: plays a SoundTrack at a given rate, volume and pan, honours its
 * loop for a number of passes, and can ramp its volume (fade in to a level, or fade out and
 * stop). Mixed into 24-bit samples: a full 8-bit sample at volume 65536 gives 1 << 23.
 *
 *   rate     track samples per output sample, in 1/256 (256 plays the samples one to one)
 *   volume   0..65536
 *   pan      0 left .. 64 centre .. 128 right (used when the output is stereo)
 */
public class Block extends SampleSink {
	SoundTrack track;
	int rate;
	int volume;
	int pan;
	// read position in 1/256 of a sample
	int position;
	// loop passes still to make; -1 loops until faded out
	int loops;
	// a running ramp: volume moves by rampStep per sample for rampLeft samples to rampTarget
	int rampTarget;
	int rampStep;
	int rampLeft;
	boolean stopAfterRamp;
	boolean finished;

	/**
	 * Starts at sample 0 with no loop passes and no ramp.
	 */
	Block(SoundTrack track, int rate, int volume, int pan) {
		this.track = track;
		this.rate = rate;
		this.volume = volume;
		this.pan = pan;
		this.position = 0;
		this.loops = 0;
	}

	/**
	 * A new stream over the track, from its start, with the given rate, volume and pan.
	 */
	static Block copyBlock(SoundTrack track, int rate, int volume, int pan) {
		if (track == null || track.samples == null || track.samples.length == 0) {
			return null;
		}
		return new Block(track, rate, volume, pan);
	}

	int getSource() {
		return this.rate;
	}

	int getLimit() {
		// During a ramp this reports the level the volume is heading for, not the level it has
		// reached.
		return this.rampLeft > 0 ? this.rampTarget : this.volume;
	}

	int getPosition() {
		return this.pan;
	}

	/**
	 * Sets the number of loop passes; -1 loops until the stream is faded out.
	 */
	void setPitch(int loops) {
		this.loops = loops;
	}

	/**
	 * Ramps the volume from its current level to target over the given samples.
	 */
	void setStep(int samples, int target) {
		this.stopAfterRamp = false;
		this.startRamp(samples, target);
	}

	/**
	 * Fades the volume out over the given samples; the stream ends when it reaches 0.
	 */
	void advance(int samples) {
		this.stopAfterRamp = true;
		this.startRamp(samples, 0);
	}

	/**
	 * True while a fade is still running, so the stream has samples left to give.
	 */
	boolean isDone() {
		return !this.finished && this.rampLeft > 0;
	}

	void startRamp(int samples, int target) {
		// A length of zero or less applies the target at once; fading out to 0 this way ends the
		// stream immediately.
		if (samples <= 0) {
			this.volume = target;
			this.rampLeft = 0;
			if (this.stopAfterRamp && target == 0) {
				this.finish();
			}
			return;
		}
		this.rampTarget = target;
		this.rampLeft = samples;
		// Integer division truncates, and the last ramp step sets the volume to rampTarget
		// exactly. For example, 0 to 1000 over 3 samples gives step 333 and volumes 333, 666,
		// 1000.
		this.rampStep = (target - this.volume) / samples;
	}

	void finish() {
		this.finished = true;
		// a stream handed to a mixer leaves its list once it ends
		this.unlinkNode();
	}

	/**
	 * Steps the ramp by one sample.
	 */
	void stepRamp() {
		if (this.rampLeft > 0) {
			if (--this.rampLeft == 0) {
				this.volume = this.rampTarget;
				if (this.stopAfterRamp && this.volume == 0) {
					this.finish();
				}
			} else {
				this.volume += this.rampStep;
			}
		}
	}

	/**
	 * Moves the read position on by one output sample, wrapping at the loop end while loop
	 * passes remain. Returns false at the end of the samples.
	 */
	boolean stepPosition() {
		this.position += this.rate;
		// SoundTrack keeps the loop start in loopEnd and the loop end in loopStart
		int from = this.track.loopEnd;
		int to = this.track.loopStart;
		// The loop wraps only while passes remain and the loop is non-empty. The wrap subtracts
		// the loop length, which keeps the fraction. For example, with the loop at 100..200, a
		// position of 200.5 becomes 100.5.
		if (this.loops != 0 && to > from && this.position >> 8 >= to) {
			this.position -= to - from << 8;
			if (this.loops > 0) {
				--this.loops;
			}
		}
		if (this.position >> 8 >= this.track.samples.length) {
			this.finish();
			return false;
		}
		return true;
	}

	@Override
	protected void writeSamples(int[] buffer, int offset, int length) {
		if (this.finished) {
			return;
		}
		byte[] samples = this.track.samples;
		boolean stereo = EventPumpThread.debugEnabled;
		for (int i = 0; i < length && !this.finished; ++i) {
			int index = this.position >> 8;
			int fraction = this.position & 255;
			// At the last sample there is no next one, so it interpolates against itself and the
			// index stays in bounds.
			int next = index + 1 < samples.length ? samples[index + 1] : samples[index];
			// linear interpolation in 8.8
			int sample = (samples[index] << 8) + (next - samples[index]) * fraction;
			int level = this.volume;
			if (stereo) {
				// Both channels are capped at full level. Pan 64 gives each channel the whole
				// volume, pan 0 silences the right channel, and pan 128 silences the left.
				int left = level * Math.min(128, 2 * (128 - this.pan)) >> 7;
				int right = level * Math.min(128, 2 * this.pan) >> 7;
				// Stereo output is interleaved, with frame i at (offset + i) * 2 and its right
				// sample after it.
				buffer[offset + i << 1] += sample * (left >> 8);
				buffer[(offset + i << 1) + 1] += sample * (right >> 8);
			} else {
				buffer[offset + i] += sample * (level >> 8);
			}
			// The ramp steps before the position moves, so a fade that reaches 0 ends the stream
			// before any further read.
			this.stepRamp();
			if (!this.finished) {
				this.stepPosition();
			}
		}
	}

	@Override
	protected void writeSample(int count) {
		// Skipped samples still advance the ramp and the position exactly as rendering would, so
		// playback stays in time.
		for (int i = 0; i < count && !this.finished; ++i) {
			this.stepRamp();
			if (!this.finished) {
				this.stepPosition();
			}
		}
	}

	// A voice stream has no sub-streams and costs one unit in the player's walk.
	@Override
	protected SampleSink getPrevious() {
		return null;
	}

	@Override
	protected SampleSink getNext() {
		return null;
	}

	@Override
	protected SampleSink getChild() {
		return null;
	}

	@Override
	protected SampleSink getSibling() {
		return null;
	}

	@Override
	protected SampleSink getParentLink() {
		return null;
	}

	@Override
	protected int getLength() {
		// getLength, getCount and getOffset all return 1, a single unit with no sub-streams.
		return 1;
	}

	@Override
	protected int getCount() {
		return 1;
	}

	@Override
	protected int getOffset() {
		return 1;
	}

	@Override
	protected void writeBlockA(int[] buffer, int offset, int length) {
		this.writeSamples(buffer, offset, length);
	}

	@Override
	protected void writeBlockB(int[] buffer, int offset, int length) {
		this.writeSamples(buffer, offset, length);
	}

	@Override
	protected void writeBlockC(int[] buffer, int offset, int length) {
		this.writeSamples(buffer, offset, length);
	}

	@Override
	protected void writeByteA(int count) {
		this.writeSample(count);
	}

	@Override
	protected void writeByteB(int count) {
		this.writeSample(count);
	}

	@Override
	protected void writeByteC(int count) {
		this.writeSample(count);
	}
}
