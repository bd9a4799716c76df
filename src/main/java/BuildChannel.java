/**
 * Defines four channel constants, each with a label and an integer code derived from its pass
 * number, and finds a constant by code. It also has static helpers that share no state with the
 * constants: decodeState looks up the scene object at an entity's position and writes its frame,
 * slot and mode back into that entity; reset clears a synthesizer and two client config fields;
 * createRequest builds a Request backed by a BlockStore when a header cache exists.
 */
public class BuildChannel {
    public final String label;

    /**
     * Stores the pass number multiplied by a constant rather than as given; any runtime failure is
     * rethrown wrapped with a tag.
     */
    BuildChannel(String label, int pass) {
        try {
            this.label = label;
            this.code = pass * 107358223;
        } catch (RuntimeException err) {
            throw ExceptionWrapper.wrapException(err, "eu.<init>(" + ')');
        }
    }

    final int code;

    static ImageSprite store;

    static final BuildChannel WIP;

    static final int DEFAULT_INDEX = 2;

    public static boolean enabled;

    static final BuildChannel LIVE = new BuildChannel("LIVE", 0);

    /**
     * Checks BUILDLIVE, RC, LIVE and WIP in that order, scales each stored code by the second
     * constant, and returns the first that equals key, or null if none match.
     */
    public static BuildChannel fromCode(int key) {
        BuildChannel[] values = {BUILDLIVE, RC, LIVE, WIP };
        for(int ix = 0; ix < values.length; ++ix) {
            BuildChannel ch = values[ix];
            if (ch.code * 84657903 != key) continue;
            return ch;
        }
        return null;
    }

    /**
     * Uses the same lookup as fromCode.
     */
    public static BuildChannel fromValue(int code) {
        BuildChannel[] values = {BUILDLIVE, RC, LIVE, WIP };
        for(int ix = 0; ix < values.length; ++ix) {
            BuildChannel ch = values[ix];
            if (ch.code * 84657903 != code) continue;
            return ch;
        }
        return null;
    }

    static final void decodeState(EntityState st, int val) {
        try {
            int idx = 0;
            int frame = -1;
            int slot = 0;
            int mode = 0;
            // The decoded kind picks which scene tag to read: 0 a wall, 1 a wall decoration, 2 a
            // game object, 3 a floor decoration; any other kind leaves idx at 0.
            if (0 == st.kind * -1955675063) {
                if (val >= 91959571) throw new IllegalStateException();
                idx = ClientScript.scene.getWallTag(-1030782457 * st.lastPlane, st.dirtyFlag * -192503731, st.originX * -1250086609);
            }
            if (1 == -1955675063 * st.kind) {
                if (val >= 91959571) throw new IllegalStateException();
                idx = ClientScript.scene.getWallDecorationTag(-1030782457 * st.lastPlane, st.dirtyFlag * -192503731, st.originX * -1250086609);
            }
            if (2 == st.kind * -1955675063) {
                if (val >= 91959571) throw new IllegalStateException();
                idx = ClientScript.scene.getGameObjectTag(-1030782457 * st.lastPlane, st.dirtyFlag * -192503731, st.originX * -1250086609);
            }
            if (-1955675063 * st.kind == 3) idx = ClientScript.scene.getFloorDecorationTag(-1030782457 * st.lastPlane, st.dirtyFlag * -192503731, st.originX * -1250086609);
            // A zero tag means nothing was found, so frame stays -1 and slot and mode stay 0.
            if (idx != 0) {
                int flags = ClientScript.scene.getObjectFlags(st.lastPlane * -1030782457, st.dirtyFlag * -192503731, st.originX * -1250086609, idx);
                // For example, idx 81920 gives frame 5, and flags 197 give slot 5 and mode 3.
                frame = idx >> 14 & 32767;
                slot = flags & 31;
                mode = flags >> 6 & 3;
            }
            st.index = 1922431667 * frame;
            st.slot = -1034126495 * slot;
            st.variant = -127995241 * mode;
        } catch (RuntimeException err) {
            throw ExceptionWrapper.wrapException(err, "eu.bh(" + ')');
        }
    }

    public static void reset(byte val) {
        try {
            ClientConfig.soundSynthesizer2.clear((byte) -42);
            ClientConfig.stateFlag = 405274621;
            ClientConfig.cs2Buffer = null;
        } catch (RuntimeException err) {
            throw ExceptionWrapper.wrapException(err, "eu.x(" + ')');
        }
    }

    static Request createRequest(int kind, boolean flagA, boolean flagB, boolean flagC, byte val) {
        try {
            BlockStore store = null;
            // Without a header cache the Request gets a null store; kind must be a valid index
            // into MapData.sprites.
            if (null != CacheFileManager.headerCache) store = new BlockStore(kind, CacheFileManager.headerCache, MapData.sprites[kind], 1000000);
            Request req = new Request(store, Defaults.defaultOwner, kind, flagA, flagB, flagC);
            return req;
        } catch (RuntimeException err) {
            throw ExceptionWrapper.wrapException(err, "eu.s(" + ')');
        }
    }

    static final BuildChannel BUILDLIVE;

    static final BuildChannel RC;

    static StateSnapshot[] pool;

    static {
        // LIVE is already set by its field initializer, so this block assigns only the other three
        // constants.
        BUILDLIVE = new BuildChannel("BUILDLIVE", 3);
        RC = new BuildChannel("RC", 1);
        WIP = new BuildChannel("WIP", 2);
    }
}
