/**
 * Transforms coordinates inside an 8-cell zone for one of four orientations taken from the low two
 * bits, so orientation 5 acts like 1. rotateBy, rotateIndex, reflectIndex and mirrorIndex give
 * identical results, and rotateAlt gives the companion coordinate. The rotateBounds variants
 * follow rotateBy but shift by an object's extent.
 */
public class Orientation {
	static final int AREA_SIZE = 27;
	static final int ZONE_SIZE = 8;
	public static final int LIMIT = 67;

	// Maps a coordinate inside a zone according to the quarter-turn count in the low two bits.
	public static int rotateBy(int x, int y, int orientation) {
		// Example with x = 2, y = 5: mode 1 returns 5, mode 2 returns 5, mode 3 returns 2.
		int mode = orientation & 3;
		if (mode == 0) {
			return x;
		}
		if (mode == 1) {
			return y;
		}
		if (mode == 2) {
			return ZONE_SIZE - 1 - x;
		}
		return ZONE_SIZE - 1 - y;
	}

	Orientation() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"fe.<init>(" + ')');
		}
	}

	public static int rotateIndex(int x, int y, int orientation) {
		int mode = orientation & 3;
		if (mode == 0) {
			return x;
		}
		if (mode == 1) {
			return y;
		}
		if (mode == 2) {
			return ZONE_SIZE - 1 - x;
		}
		return ZONE_SIZE - 1 - y;
	}

	public static int reflectIndex(int x, int y, int orientation) {
		int mode = orientation & 3;
		if (mode == 0) {
			return x;
		}
		if (mode == 1) {
			return y;
		}
		if (mode == 2) {
			return ZONE_SIZE - 1 - x;
		}
		return ZONE_SIZE - 1 - y;
	}

	public static int mirrorIndex(int x, int y, int orientation) {
		int mode = orientation & 3;
		if (mode == 0) {
			return x;
		}
		if (mode == 1) {
			return y;
		}
		if (mode == 2) {
			return ZONE_SIZE - 1 - x;
		}
		return ZONE_SIZE - 1 - y;
	}

	public static int rotateAlt(int x, int y, int orientation) {
		// Together with rotateBy this forms a quarter-turn pair: mode 1 sends (x, y) to (y, 7 -
		// x), so (2, 5) becomes (5, 5).
		int mode = orientation & 3;
		if (mode == 0) {
			return y;
		}
		if (mode == 1) {
			return ZONE_SIZE - 1 - x;
		}
		if (2 == mode) {
			return ZONE_SIZE - 1 - y;
		}
		return x;
	}

	// Like rotateBy, but accounts for the extent of an object whose sides swap on odd flags.
	public static int rotateBoundsA(int x, int y, int orientation, int width,
			int height, int flags) {
		// An odd flags value swaps the sides, so a 3 by 1 object is handled as 1 by 3.
		if (1 == (flags & 1)) {
			int swap = width;
			width = height;
			height = swap;
		}
		int mode = orientation & 3;
		if (mode == 0) {
			return x;
		}
		if (1 == mode) {
			return y;
		}
		if (mode == 2) {
			// Subtracting width - 1 keeps the object's low corner inside the zone: x = 2 with
			// width 3 covers 2 to 4 and maps to 3, covering 3 to 5.
			return ZONE_SIZE - 1 - x - (width - 1);
		}
		return ZONE_SIZE - 1 - y - (height - 1);
	}

	public static int rotateBoundsB(int x, int y, int orientation, int width,
			int height, int flags) {
		if (1 == (flags & 1)) {
			int swap = width;
			width = height;
			height = swap;
		}
		int mode = orientation & 3;
		if (mode == 0) {
			return x;
		}
		if (1 == mode) {
			return y;
		}
		if (mode == 2) {
			return ZONE_SIZE - 1 - x - (width - 1);
		}
		return ZONE_SIZE - 1 - y - (height - 1);
	}

	public static int rotateBoundsC(int x, int y, int orientation, int width,
			int height, int flags) {
		if (1 == (flags & 1)) {
			int swap = width;
			width = height;
			height = swap;
		}
		int mode = orientation & 3;
		if (mode == 0) {
			return x;
		}
		if (1 == mode) {
			return y;
		}
		if (mode == 2) {
			return ZONE_SIZE - 1 - x - (width - 1);
		}
		return ZONE_SIZE - 1 - y - (height - 1);
	}
}
