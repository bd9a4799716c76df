/**
 * A floor decoration in the scene graph (objects of type 22): its renderable, its centre in world
 * units, its height, tag and flags. The tag is stored encoded (tag * -1741711837; readers use
 * * 974702987).
 */
public final class SpawnTarget {
    int x;
    int y;
    int height;
    public Renderable renderable;
    /**
     * Read the tag through the decoding multiplier, because the raw field value is not the tag
     * itself.
     */
    public int tag;
    int flags;

    SpawnTarget() {
    }
}
