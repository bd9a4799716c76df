/**
 * The camera's yaw and the accelerations of the server-driven camera moves (the move-camera and
 * look-at packets in PacketHandler, stepped by SystemInfo's camera update). Encoded ints: see
 * the multiplier at each field.
 */
public class CameraMotion {
	/** Scene yaw, 0..2047; read as cameraYaw * 358915537. */
	static int cameraYaw;
	/** Acceleration (per mille) of a camera move; read as cameraMoveToAcceleration * -43926725. */
	static int cameraMoveToAcceleration;
	/** Acceleration (per mille) of a camera turn; read as cameraLookAtAcceleration * -2040666515. */
	static int cameraLookAtAcceleration;
	/** Look-at tile x; read as cameraLookAtX * 487470976 (the tile's centre in scene units, minus 64). */
	static int cameraLookAtX;
	/** Look-at tile y; read as cameraLookAtY * 1495826560 (tile * 128, encoded). */
	static int cameraLookAtY;
	/** Move-to tile x and y; read as cameraMoveX * -797677952 and cameraMoveY * -177936256 (tile * 128). */
	static int cameraMoveX;
	/**
	 * Like every field here, this holds an encoded value, so a plain tile number is never stored
	 * in it directly.
	 */
	static int cameraMoveY;
}
