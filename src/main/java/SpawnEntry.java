/**
 * A game object in the scene graph (scenery of types 9 to 21 and the entities added for one
 * frame): its renderable, the tiles it covers (startX..endX, startY..endY), its centre in world
 * units and its height, orientation, tag and flags. SceneBuilder puts the same entry in every
 * tile it covers. The tag is stored encoded (tag * -483200579; readers use * -120139371).
 */
public final class SpawnEntry {
    int plane;
    int x;
    int y;
    int height;
    int orientation;
    /**
     * Every tile from startX to endX and from startY to endY holds this same object, so one change
     * shows on all of them.
     */
    int startX;
    int endX;
    int startY;
    int endY;
    public Renderable renderable;
    public int tag;
    int flags;

    SpawnEntry() {
    }
}
