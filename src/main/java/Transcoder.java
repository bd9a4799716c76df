/**
 * Sample-rate converter for 8-bit sounds: a 14-tap windowed-sinc filter per input phase. The
 * rates are reduced by their common divisor, so 22050 to 44100 becomes 1 to 2.
 */
public class Transcoder {
	// converts the sound effects (22050 Hz) to the output rate; made at the sound loading step
	static Transcoder effects;
	static final int TAPS = 14;
	// output samples by which the filter delays every sound; codeIndex adds it to positions
	static final int DELAY = 6;
	int inputRate;
	int outputRate;
	// weights in 16.16, [input phase][tap]; null when the rates are equal
	int[][] table;

	public Transcoder(int inputRate, int outputRate) {
		if (inputRate != outputRate) {
			int a = inputRate;
			int b = outputRate;
			// Euclid's algorithm for the common divisor: 22050 to 48000 has divisor 150 and
			// becomes 147 to 320.
			while (b != 0) {
				int t = a % b;
				a = b;
				b = t;
			}
			inputRate /= a;
			outputRate /= a;
			this.inputRate = inputRate;
			this.outputRate = outputRate;
			// One row per input phase, so a reduced input rate of 147 gives 147 rows of 14
			// weights.
			this.table = new int[inputRate][TAPS];
			// the pass band ends at the lower of the two Nyquist rates
			double band = (double) Math.min(inputRate, outputRate) / (double) outputRate;
			// 1 to 2 gives band 0.5 and gain 1; 2 to 1 gives band 1 and gain 0.5.
			double gain = (double) Math.min(inputRate, outputRate) / (double) inputRate;
			for (int phase = 0; phase < inputRate; ++phase) {
				for (int tap = 0; tap < TAPS; ++tap) {
					// distance in output samples from the input sample to this output sample
					double t = (double) (tap - DELAY) - (double) phase / (double) inputRate;
					double x = Math.PI * t * band;
					double sinc = x == 0.0D ? 1.0D : Math.sin(x) / x;
					// The window falls to 0 at t = ±7, the edges of the 14 taps around DELAY.
					double window = 0.5D + 0.5D * Math.cos(Math.PI * t / 7.0D);
					// Rounded to the nearest 16.16 value.
					this.table[phase][tap] = (int) Math.floor(sinc * window * gain * 65536.0D + 0.5D);
				}
			}
		}
	}

	/**
	 * Returns the samples at the output rate (the same array when the rates are equal).
	 */
	byte[] codeBytes(byte[] samples, int guard) {
		if (this.table == null) {
			return samples;
		}
		// TAPS extra samples hold the filter tail of the last inputs, so base + tap never passes
		// the end.
		int length = (int) ((long) samples.length * (long) this.outputRate / (long) this.inputRate) + TAPS;
		int[] sums = new int[length];
		for (int n = 0; n < samples.length; ++n) {
			long scaled = (long) n * (long) this.outputRate;
			// Output position and phase of input n: at 147 to 320, n = 5 gives 1600, so base is 10
			// and phase is 130.
			int base = (int) (scaled / (long) this.inputRate);
			int phase = (int) (scaled - (long) base * (long) this.inputRate);
			int[] weights = this.table[phase];
			int sample = samples[n];
			for (int tap = 0; tap < TAPS; ++tap) {
				sums[base + tap] += sample * weights[tap];
			}
		}
		byte[] out = new byte[length];
		for (int m = 0; m < length; ++m) {
			// Adding 32768 rounds to the nearest value when dropping the 16 fraction bits.
			int value = sums[m] + 32768 >> 16;
			if (value < -128) {
				value = -128;
			} else if (value > 127) {
				value = 127;
			}
			out[m] = (byte) value;
		}
		return out;
	}

	/**
	 * Converts a sample rate: a sound at the input rate plays at the output rate once converted.
	 */
	int codeInt(int rate, int guard) {
		if (this.table != null) {
			// At 1 to 2, a rate of 22050 becomes 44100.
			rate = (int) ((long) rate * (long) this.outputRate / (long) this.inputRate);
		}
		return rate;
	}

	/**
	 * Converts a sample index (a loop bound) to its place in the converted samples.
	 */
	int codeIndex(int index, int guard) {
		if (this.table != null) {
			// DELAY is added because the filter places every sound 6 output samples later.
			index = (int) ((long) index * (long) this.outputRate / (long) this.inputRate) + DELAY;
		}
		return index;
	}
}
