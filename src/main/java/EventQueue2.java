/**
 * Records a sound effect for an animation frame in client's parallel soundEffect arrays.
 * queuePending reads the frame's packed value from overlay.altColours and splits it into an id, a
 * loop value and low bits. It combines the low bits with the tile position of the local
 * coordinates and writes the fields into the slot at the current soundEffectCount before advancing
 * that count. The class also holds three instance ints and the static rasterizer and tick.
 */
public class EventQueue2 {
	int x;
	public static final int SIXTEEN = 16;
	int y;
	static MaskedRasterizer rasterizer;
	static int tick;
	int z;

	/**
	 * Adds at most 50 entries. Nothing is added when soundEffectsVolume is 0, altColours is null, index
	 * is out of range or the packed value is 0.
	 */
	static void queuePending(AnimationSequence overlay, int index, int localX, int localY, byte guard) {
		try {
			if(-1882416585 * client.soundEffectCount < 50) {
				if(guard <= 103) {
					throw new IllegalStateException();
				}
				if(0 != client.soundEffectsVolume * -614015363) {
					if(null != overlay.altColours) {
						if(guard <= 103) {
							throw new IllegalStateException();
						}
						if(index < overlay.altColours.length) {
							int packed = overlay.altColours[index];
							if(0 == packed) {
								if(guard <= 103) {
									throw new IllegalStateException();
								}
								return;
							}
							// Example: 0x1234 splits into id 0x12, loop value 3 (bits 4 to 6) and
							// extra 4 (bits 0 to 3).
							int id = packed >> 8;
							int flags = packed >> 4 & 7;
							int extra = packed & 15;
							client.soundEffectIds[-1882416585 * client.soundEffectCount] = id;
							client.soundEffectLoops[-1882416585 * client.soundEffectCount] = flags;
							// A new entry starts with no delay and no sound object attached.
							client.soundEffectDelays[client.soundEffectCount * -1882416585] = 0;
							client.soundEffects[client.soundEffectCount * -1882416585] = null;
							// converts local coordinates to tile coordinates
							int tileX = (localX - 64) / 128;
							// Subtracting 64 before dividing by 128 maps local 704 to tile 5. The
							// location word holds tileX shifted left by 16, tileY shifted left by
							// 8, and extra in the low bits.
							int tileY = (localY - 64) / 128;
							client.soundLocations[-1882416585 * client.soundEffectCount] = (tileX << 16) + (tileY << 8) + extra;
							client.soundEffectCount += 284179335;
							return;
						}
						if(guard <= 103) {
							throw new IllegalStateException();
						}
					}
					return;
				}
				if(guard <= 103) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ct.j(" + ')');
		}
	}

	EventQueue2() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ct.<init>(" + ')');
		}
	}

	static final int ONE_THOUSAND_SIX = 1006;
}
