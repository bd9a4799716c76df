/**
 * A non-player character: an ActorTable with its definition (ExceptionWrapper is the NPC
 * definition class), whose model the definition builds, and the movement animations copied
 * from the definition when the NPC is added (ScriptEvent).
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
            AnimationSequence sequence = null;
            int frame = -1;
            // The sequence plays only when one is set and its start delay has run out. Otherwise
            // the model is built with no sequence.
            if (lockedIndex * 483153197 != -1 && queued * 123660597 == 0) {
                sequence = AnimationSequence.loadSequence(lockedIndex * 483153197);
                frame = frameIndex * -152154501;
            }
            return definition.buildAnimatedModel(sequence, frame, poseSequence(sequence), poseFrame, -1757006957);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "Actor2.findChild(" + ')');
        }
    }

    /**
     * Once the definition and its size are set (ScriptEvent when the NPC is added, CacheFileManager on
     * a transform): the definition's movement poses into the fields Movement.stepNpc reads, and
     * the size into baseTick, the name Movement and teleportTo read it by (same encoding).
     */
    final void applyDefinition() {
        setPoses(definition);
        baseTick = size;
    }

    /** An NPC is drawn while it has a definition. */
    @Override
    boolean canMove(int value) {
        return definition != null;
    }

    /** Opcode of the packet that sends the finished character design (13 bytes, PlayerLook.writeLook). */
    static final int DESIGN_LOOK = 20;

    /**
     * Client-side work of a button with a content type, on the character design screen
     * (client.designLook): 300-313 step kit type (t - 300) / 2 down (even) or up (odd), 314-323
     * step colour region (t - 314) / 2 the same way, 324 and 325 pick male and female, 326 sends
     * the design. Returns whether the button is still sent to the server: false for these types,
     * true for every other one. guard is not read.
     */
    static boolean checkAction(Widget widget, byte guard) {
        try {
            int type = widget.contentType * -2044138021;
            PlayerLook look = client.designLook;
            if (type >= 300 && type <= 313) {
                // Type 305 steps kit type 2 up (odd). Type 300 steps kit type 0 down (even).
                look.cycleSlot((type - 300) / 2, (type & 1) == 1, (byte) 1);
            } else if (type >= 314 && type <= 323) {
                // Type 316 steps colour region 1 down. Type 323 steps region 4 up.
                look.cycleColor((type - 314) / 2, (type & 1) == 1, 65280);
            } else if (type == 324) {
                look.setGender(false, 0);
            } else if (type == 325) {
                look.setGender(true, 0);
            } else if (type == 326) {
                // Only 326 writes a packet. The other design types change the look locally.
                client.outBuffer.writeOpcode(DESIGN_LOOK, (byte) 0);
                look.writeLook(client.outBuffer, 0);
            } else {
                // Any other content type is left for the server.
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "Actor2.checkAction(" + ')');
        }
    }
}
