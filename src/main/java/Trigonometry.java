/**
 * Fixed-point sine and cosine tables for the 3D code. A full turn is 2048 steps and the values
 * are scaled by 65536, so callers multiply and shift right by 16 (for example sine[512] is 65536,
 * cosine[1024] is -65536). The tables are computed once, on first use of the class.
 */
public class Trigonometry {
	public static final int[] sine = new int[2048];
	/**
	 * Indices must be 0..2047; mask an angle with 2047 to wrap it.
	 */
	public static final int[] cosine = new int[2048];

	static {
		// 2 * pi / 2048 radians per step
		double step = 0.0030679615757712823D;

		for(int angle = 0; angle < 2048; ++angle) {
			// The cast truncates toward zero, so tiny rounding errors become 0: sine[1024] and
			// cosine[512] are 0.
			sine[angle] = (int)(65536.0D * Math.sin((double)angle * step));
			cosine[angle] = (int)(65536.0D * Math.cos((double)angle * step));
		}
	}
}
