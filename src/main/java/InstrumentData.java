/**
 * The per-note data of a music patch (SoundBank): the volume envelope and the vibrato that a
 * note's voice follows. Coded in the patch file as
 *   u16 attack (ms), u16 decay (ms), u8 sustain level (0..255), u16 release (ms),
 *   u8 vibrato depth (1/256 semitone), u8 vibrato rate (1/10 Hz), u16 vibrato delay (ms).
 * The level rises linearly from 0 to full over the attack, falls to the sustain level over the
 * decay and stays there while the note is held; from the key's release it falls linearly to 0
 * over the release time.
 */
public class InstrumentData {
	int attack;
	int decay;
	int sustain;
	int release;
	int vibratoDepth;
	int vibratoRate;
	int vibratoDelay;

	InstrumentData(ByteBuffer buffer) {
		this.attack = buffer.getUnsignedShort();
		this.decay = buffer.getUnsignedShort();
		this.sustain = buffer.getUnsignedByte(-1);
		this.release = buffer.getUnsignedShort();
		this.vibratoDepth = buffer.getUnsignedByte(-1);
		this.vibratoRate = buffer.getUnsignedByte(-1);
		this.vibratoDelay = buffer.getUnsignedShort();
	}

	/**
	 * The envelope level, 0..65536, of a note held for held samples and, when released is not
	 * negative, released that many samples ago. -1 once the note is silent for good: its release
	 * is over, or the level decayed to a zero sustain.
	 */
	int level(int held, int released, int rate) {
		// In long so held * 1000 cannot overflow; e.g. 11025 samples at 22050 Hz is 500 ms.
		long time = (long) held * 1000L / (long) rate;
		// Maps 0..255 onto 0..65536, e.g. sustain 128 gives 32896.
		int sustainLevel = this.sustain * 65536 / 255;
		int level;
		if (time < (long) this.attack) {
			// With held not negative this runs only when attack is above 0, so it never divides by
			// zero; the decay branch likewise needs decay above 0.
			level = (int) (time * 65536L / (long) this.attack);
		} else if (time < (long) (this.attack + this.decay)) {
			level = 65536 - (int) ((long) (65536 - sustainLevel) * (time - (long) this.attack) / (long) this.decay);
		} else {
			if (sustainLevel == 0) {
				return -1;
			}
			level = sustainLevel;
		}
		if (released >= 0) {
			long since = (long) released * 1000L / (long) rate;
			if (since >= (long) this.release) {
				return -1;
			}
			// E.g. release 200 ms, 50 ms after the release, keeps three quarters of the level.
			level = (int) ((long) level * ((long) this.release - since) / (long) this.release);
		}
		return level;
	}

	/**
	 * The vibrato's pitch offset, in 1/256 semitone, after held samples.
	 */
	int vibrato(int held, int rate) {
		if (this.vibratoDepth == 0 || this.vibratoRate == 0) {
			return 0;
		}
		long time = (long) held * 1000L / (long) rate - (long) this.vibratoDelay;
		if (time <= 0L) {
			return 0;
		}
		// Rate is in tenths of Hz and time in ms, so rate 50 after 100 ms is half a cycle.
		double cycles = (double) time * (double) this.vibratoRate / 10000.0D;
		return (int) ((double) this.vibratoDepth * Math.sin(2.0D * Math.PI * cycles));
	}
}
