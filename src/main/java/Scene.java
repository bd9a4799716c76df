/**
 * Holds one scene entry: three Renderable slots, the position x, y and z, height and flags. It
 * also holds static cycle, config, decoder and cameraZ values shared by every instance.
 */
public final class Scene
{
    static int cycle;
    Renderable primary;
    public static final int EIGHTY_ONE = 81;
    Renderable secondary;
    public static final int FORTY_FIVE = 45;
    int x;
    static Config config;
    // Camera height in scene units; read as cameraZ * 1407818221.
    static int cameraZ;
    int z;
    int y;
    int height;
    int flags;
    static final int ONE_HUNDRED_SEVENTY_ONE = 171;
    Renderable tertiary;
    static StringDecoder decoder;
    public static final int FIFTY_SIX = 56;

    Scene() {
        try {
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cy.<init>(" + ')');
        }
    }

}
