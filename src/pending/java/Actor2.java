/**
 * A non-player character: an ActorTable with its definition (ExceptionWrapper is the NPC
 * definition class), whose model the definition builds, and the movement animations copied
 * from the definition when the NPC is added (Colors).
 */
public final class Actor2 extends ActorTable {
    /** Camera height step speed of the scripted camera move (SystemInfo); read x 417725623. */
    static int cameraMoveToSpeed;

    ExceptionWrapper definition;
    /** Cycle of the last update that named this NPC; read as lastUpdateCycle * -1411663515. */
    int lastUpdateCycle;
    int idleAnimation;
    int turnLeftAnimation;
    int turnRightAnimation;
    int walkAnimation;
    int walkBackAnimation;
    int walkLeftAnimation;
    int walkRightAnimation;

    /**
     * The definition's model playing the current sequence (lockedIndex) once its start delay
     * (queued) has run out; null while no definition is set.
     */
    @Override
    protected final ModelRenderable findChild(int guard) {
        try {
            if (definition == null) {
                return null;
            }
            TileOverlay sequence = null;
            int frame = -1;
            if (lockedIndex * 483153197 != -1 && queued * 123660597 == 0) {
                sequence = TileOverlay.loadTileOverlay(lockedIndex * 483153197);
                frame = frameIndex * -152154501;
            }
            return definition.buildAnimatedModel(sequence, frame, null, -1, -1757006957);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "Actor2.findChild(" + ')');
        }
    }

    /** An NPC is drawn while it has a definition. */
    @Override
    boolean canMove(int value) {
        return definition != null;
    }
}
