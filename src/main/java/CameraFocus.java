/**
 * Where the camera looks when the server points it (the look-at packet in PacketHandler):
 * the height above the ground at the look-at tile, read by SystemInfo.updateCamera.
 */
public class CameraFocus {
    // Encoded: the real height is cameraLookAtHeight * 402795317.
    static int cameraLookAtHeight;
}
