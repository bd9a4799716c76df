/**
 * One instrument of a synthesized sound effect: up to ten oscillators sharing a pitch and a
 * volume envelope, with optional vibrato, tremolo, on/off gating, an echo and a filter. start and
 * length are in milliseconds; synthesize renders 16-bit-range samples at the effect's rate.
 */
public class Track {
	/**
	 * Seed 0 makes the noise table the same on every run.
	 */
	static final int[] noise = new int[32768];
	static final int[] sine = new int[32768];

	static {
		java.util.Random random = new java.util.Random(0L);
		for (int i = 0; i < 32768; ++i) {
			// Bit 1 of a random int gives 0 or 2, so every entry is -1 or +1.
			noise[i] = (random.nextInt() & 2) - 1;
		}
		for (int i = 0; i < 32768; ++i) {
			// one cycle per 32768 phase units, amplitude 16384
			sine[i] = (int) (Math.sin((double) i / 5215.1903D) * 16384.0D);
		}
	}

	EnvelopeSynth pitch;
	EnvelopeSynth volume;
	EnvelopeSynth vibratoRate;
	EnvelopeSynth vibratoDepth;
	EnvelopeSynth tremoloRate;
	EnvelopeSynth tremoloDepth;
	EnvelopeSynth gateOn;
	EnvelopeSynth gateOff;
	// per oscillator: volume in percent (0 ends the list), pitch offset in tenths of a semitone,
	// start delay in milliseconds
	int[] oscillatorVolumes = new int[10];
	int[] oscillatorPitches = new int[10];
	int[] oscillatorDelays = new int[10];
	int echoDelay = 0;
	int echoVolume = 100;
	int length = 500;
	int start = 0;
	SoundFilter filter;
	EnvelopeSynth filterEnvelope;

	Track() {
	}

	/**
	 * Reads the track as SoundEffect frames it: the pitch envelope's waveform byte comes first
	 * and is nonzero. Optional parts are marked by a nonzero first byte; a zero byte stands for
	 * an absent part and is skipped.
	 */
	final void decode(ByteBuffer buffer) {
		// Pitch and volume are always present and come first; only the later parts are optional.
		this.pitch = new EnvelopeSynth();
		this.pitch.readHeaderA(buffer);
		this.volume = new EnvelopeSynth();
		this.volume.readHeaderA(buffer);
		// peek does not consume the byte: a nonzero byte is the first byte of the envelope that
		// readHeaderA reads, and a zero is consumed in the else branch.
		if (peek(buffer) != 0) {
			this.vibratoRate = new EnvelopeSynth();
			this.vibratoRate.readHeaderA(buffer);
			this.vibratoDepth = new EnvelopeSynth();
			this.vibratoDepth.readHeaderA(buffer);
		} else {
			buffer.getUnsignedByte(-1);
		}
		if (peek(buffer) != 0) {
			this.tremoloRate = new EnvelopeSynth();
			this.tremoloRate.readHeaderA(buffer);
			this.tremoloDepth = new EnvelopeSynth();
			this.tremoloDepth.readHeaderA(buffer);
		} else {
			buffer.getUnsignedByte(-1);
		}
		if (peek(buffer) != 0) {
			this.gateOn = new EnvelopeSynth();
			this.gateOn.readPoints(buffer);
			this.gateOff = new EnvelopeSynth();
			this.gateOff.readPoints(buffer);
		} else {
			buffer.getUnsignedByte(-1);
		}
		for (int i = 0; i < 10; ++i) {
			// A zero volume ends the list, and the slots after it stay 0, so synthesize stops at
			// the first zero. A list of ten entries has no terminating zero.
			int oscillatorVolume = buffer.getSmartOffset();
			if (oscillatorVolume == 0) {
				break;
			}
			this.oscillatorVolumes[i] = oscillatorVolume;
			this.oscillatorPitches[i] = buffer.getSmart();
			this.oscillatorDelays[i] = buffer.getSmartOffset();
		}
		this.echoDelay = buffer.getSmartOffset();
		this.echoVolume = buffer.getSmartOffset();
		// length and start are milliseconds in 0..65535.
		this.length = buffer.getUnsignedShortChecked(0);
		this.start = buffer.getUnsignedShortChecked(0);
		this.filter = new SoundFilter();
		this.filterEnvelope = new EnvelopeSynth();
		// The filter is always made; synthesize checks its stage counts to decide whether to apply
		// it.
		this.filter.readFilter(buffer, this.filterEnvelope);
	}

	static int peek(ByteBuffer buffer) {
		// The byte at the current read position, as 0..255, without advancing.
		return buffer.data[buffer.position * -1721627141] & 255;
	}

	/**
	 * Waveforms: 1 square, 2 sine, 3 saw, 4 noise; the phase has 32768 units per cycle.
	 */
	static final int wave(int form, int phase, int amplitude) {
		if (form == 1) {
			// +amplitude for the first half of the cycle, -amplitude for the second.
			return (phase & 0x7fff) < 16384 ? amplitude : -amplitude;
		} else if (form == 2) {
			// The table peaks at 16384, so >> 14 scales the result to ±amplitude.
			return sine[phase & 0x7fff] * amplitude >> 14;
		} else if (form == 3) {
			// Ramps from -amplitude at phase 0 through 0 at 16384 to just under +amplitude.
			return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
		} else if (form == 4) {
			// Each random value is held for 2607 phase units, so the noise rises with the
			// frequency; the mask keeps the index inside the table.
			return noise[phase / 2607 & 0x7fff] * amplitude;
		} else {
			// Any other form is silent.
			return 0;
		}
	}

	/**
	 * Renders sampleCount samples spanning durationMs milliseconds. Envelope levels run over
	 * 0..65535; a pitch envelope's start and end values are in Hz.
	 */
	final int[] synthesize(int sampleCount, int durationMs) {
		int[] out = new int[sampleCount];
		// Effects shorter than 10 ms, or with no samples, are returned as silence of the requested
		// length.
		if (durationMs < 10 || sampleCount <= 0) {
			return out;
		}
		double samplesPerMs = (double) sampleCount / (double) durationMs;
		// phase units per sample for 1 Hz
		double hz = 32.768D / samplesPerMs;
		this.pitch.resetState();
		this.volume.resetState();
		int vibratoStep = 0;
		int vibratoBase = 0;
		int vibratoPhase = 0;
		if (this.vibratoRate != null) {
			this.vibratoRate.resetState();
			this.vibratoDepth.resetState();
			// The rate runs from decayMode to releaseMode Hz as the envelope level runs from 0 to
			// 65536 (>> 16 below).
			vibratoStep = (int) ((double) (this.vibratoRate.releaseMode - this.vibratoRate.decayMode) * hz);
			vibratoBase = (int) ((double) this.vibratoRate.decayMode * hz);
		}
		int tremoloStep = 0;
		int tremoloBase = 0;
		int tremoloPhase = 0;
		if (this.tremoloRate != null) {
			this.tremoloRate.resetState();
			this.tremoloDepth.resetState();
			tremoloStep = (int) ((double) (this.tremoloRate.releaseMode - this.tremoloRate.decayMode) * hz);
			tremoloBase = (int) ((double) this.tremoloRate.decayMode * hz);
		}
		int[] delays = new int[10];
		int[] volumes = new int[10];
		int[] steps = new int[10];
		int[] bases = new int[10];
		int[] phases = new int[10];
		for (int i = 0; i < 10 && this.oscillatorVolumes[i] != 0; ++i) {
			// 1.0057929... is 2^(1/120), so 120 tenths of a semitone (one octave) double the
			// frequency.
			double ratio = Math.pow(1.0057929410678534D, (double) this.oscillatorPitches[i]);
			// Delays are in ms and are turned into a sample count here.
			delays[i] = (int) ((double) this.oscillatorDelays[i] * samplesPerMs);
			// Percent to 14-bit scale: 100 gives 16384.
			volumes[i] = (this.oscillatorVolumes[i] << 14) / 100;
			steps[i] = (int) ((double) (this.pitch.releaseMode - this.pitch.decayMode) * hz * ratio);
			bases[i] = (int) ((double) this.pitch.decayMode * hz * ratio);
		}
		for (int j = 0; j < sampleCount; ++j) {
			int frequency = this.pitch.nextSample(sampleCount);
			int amplitude = this.volume.nextSample(sampleCount);
			if (this.vibratoRate != null) {
				int rate = this.vibratoRate.nextSample(sampleCount);
				int depth = this.vibratoDepth.nextSample(sampleCount);
				// Adds up to half the depth envelope to the pitch level, as a wave of the vibrato
				// form.
				frequency += wave(this.vibratoRate.startMode, vibratoPhase, depth) >> 1;
				vibratoPhase += (rate * vibratoStep >> 16) + vibratoBase;
			}
			if (this.tremoloRate != null) {
				int rate = this.tremoloRate.nextSample(sampleCount);
				int depth = this.tremoloDepth.nextSample(sampleCount);
				// The factor runs from about 0 to 2 in 15-bit fixed point, so full depth swings
				// the amplitude from near silence to near double.
				amplitude = amplitude * ((wave(this.tremoloRate.startMode, tremoloPhase, depth) >> 1) + 32768) >> 15;
				tremoloPhase += (rate * tremoloStep >> 16) + tremoloBase;
			}
			for (int i = 0; i < 10 && this.oscillatorVolumes[i] != 0; ++i) {
				int at = j + delays[i];
				// Samples pushed past the end by the delay are dropped, and the oscillator's phase
				// does not advance for them.
				if (at < sampleCount) {
					// Full volume (65535) at 100% (16384) >> 15 gives about 32767, so one
					// oscillator alone reaches the 16-bit range. Sums above it are clipped at the
					// end.
					out[at] += wave(this.pitch.startMode, phases[i], amplitude * volumes[i] >> 15);
					// A long product, because frequency * step can exceed the int range.
					phases[i] += (int) ((long) frequency * (long) steps[i] >> 16) + bases[i];
				}
			}
		}
		if (this.gateOn != null) {
			// Alternates sounding and silent stretches; the envelopes give their lengths, a full
			// level standing for 256 ms.
			this.gateOn.resetState();
			this.gateOff.resetState();
			boolean sounding = true;
			int counter = 0;
			for (int j = 0; j < sampleCount; ++j) {
				int on = this.gateOn.nextSample(sampleCount);
				int off = this.gateOff.nextSample(sampleCount);
				// For example, a level of 25600 gives 100 ms; a limit of 0 flips the state on
				// every sample.
				int limit = (int) ((double) (sounding ? on : off) * samplesPerMs / 256.0D);
				// The first stretch sounds; the state flips once counter reaches the current
				// stretch's limit.
				if (counter >= limit) {
					sounding = !sounding;
					counter = 0;
				}
				++counter;
				if (!sounding) {
					out[j] = 0;
				}
			}
		}
		if (this.echoDelay > 0 && this.echoVolume > 0) {
			int delay = (int) ((double) this.echoDelay * samplesPerMs);
			// Runs forward in place, so echoed samples echo again: at 50%, repeats come at 50%,
			// 25%, and so on.
			for (int j = delay; j < sampleCount; ++j) {
				out[j] += out[j - delay] * this.echoVolume / 100;
			}
		}
		// Only applied when either channel has stages.
		if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0) {
			this.applyFilter(out, sampleCount);
		}
		// Clipping comes last, after echo and filter; earlier sums may exceed 16 bits.
		for (int j = 0; j < sampleCount; ++j) {
			if (out[j] < -32768) {
				out[j] = -32768;
			} else if (out[j] > 32767) {
				out[j] = 32767;
			}
		}
		return out;
	}

	/**
	 * Runs the samples through the filter: channel 0 holds the feed-forward terms (with the
	 * overall gain, globalGain for the current sample), channel 1 the feedback terms, both in
	 * 16.16. The coefficients follow the filter envelope and are recomputed every 128 samples.
	 */
	final void applyFilter(int[] samples, int count) {
		int[] input = new int[count];
		// The feed-forward terms need the unfiltered input, while samples is overwritten with
		// outputs that the feedback terms read.
		System.arraycopy(samples, 0, input, 0, count);
		this.filterEnvelope.resetState();
		int forward = 0;
		int feedback = 0;
		for (int j = 0; j < count; ++j) {
			int level = this.filterEnvelope.nextSample(count);
			// The envelope still advances on every sample; only the coefficients are refreshed
			// every 128.
			if ((j & 127) == 0) {
				float progress = (float) level / 65536.0F;
				forward = this.filter.computeCoefficients(0, progress);
				feedback = this.filter.computeCoefficients(1, progress);
			}
			long sum = (long) input[j] * (long) SoundFilter.globalGain;
			// k < j keeps the taps inside the buffer, so the first samples use fewer terms.
			for (int k = 0; k < forward && k < j; ++k) {
				sum += (long) input[j - k - 1] * (long) SoundFilter.coefficients[0][k];
			}
			for (int k = 0; k < feedback && k < j; ++k) {
				sum -= (long) samples[j - k - 1] * (long) SoundFilter.coefficients[1][k];
			}
			// Drops the 16 fraction bits.
			long value = sum >> 16;
			// keeps an unstable setting from running away
			if (value > 1048576L) {
				value = 1048576L;
			} else if (value < -1048576L) {
				value = -1048576L;
			}
			samples[j] = (int) value;
		}
	}
}
