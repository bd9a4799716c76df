/**
 * A player; the local one is Realm.sceneBuilder. It holds the name, levels, head icons and the
 * appearance (PlayerLook) that builds its model, and a model it may wear as a location for a
 * while (the zone packet in ActorTable.handleSceneOpcode). Path, hit splats, overhead text, the
 * current sequence and the forced-move fields are the ActorTable base fields.
 */
public final class Defaults extends ActorTable {
    /** Width of the open right-click menu box; read as menuWidth * -1446792805. */
    static int menuWidth;
    /** The master-index store (255) that every Request is built over (BuildChannel). */
    static BlockStore defaultOwner;

    String name;
    PlayerLook appearance;
    /** Read as combatLevel * -148538771. */
    int combatLevel;
    /** Total skill level, shown where the combat level is 0; read as skillLevel * 1547438709. */
    int skillLevel;
    /** Skull icon index or -1; read as markIcon * -1863437111. */
    int markIcon;
    /** Prayer icon index or -1; read as headIcon * -1556180637. */
    int headIcon;
    /** Team (cape) number, 0 for none; read as team * -1585981957. */
    int team;

    /** Cycle of the last update that named this player (PacketHandler, Keys). */
    int lastUpdateCycle;
    /** Movement steps when the current sequence began. */
    int lastTick;
    int pending;
    int pathStep;
    /** Tile that the player turns to face, from the update block. */
    int faceX;
    int faceY;
    /** Spot animation of the update block. */
    int graphicId = -923518139; // -1: none (read * -1123426189)
    int graphicHeight;
    int graphicStartCycle;
    int graphicFrame;
    int graphicFrameCycle;

    /** Model worn as a location between animStartTick and animEndTick, and its footprint. */
    ModelRenderable model;
    int animStartTick;
    int animEndTick;
    int worldX;
    int worldY;
    int height;
    int minX;
    int maxX;
    int minY;
    int maxY;

    /**
     * Reads the appearance block (kept in client.appearanceBuffers, so it is read from the start
     * each time): gender byte (1 = female), skull and prayer icons (signed bytes, -1 none), 12 body
     * slots (a byte 0 for empty, else an unsigned short: kit id + 256 or item id + 512), 5 colour
     * bytes, an NPC id to look like (unsigned short, 65535 none), the name, the combat level
     * byte, the skill level short and the team byte.
     */
    final void decodeAppearance(ByteBuffer buffer, int guard) {
        try {
            buffer.position = 0;
            boolean female = buffer.getUnsignedByte(-1138302449) == 1;
            markIcon = buffer.getByte(424688362) * 1334322553;
            headIcon = buffer.getByte(424688362) * -956860341;
            int[] slots = new int[12];
            for (int slot = 0; slot < 12; ++slot) {
                // A 0 byte marks an empty slot and uses one byte. Otherwise two bytes form the
                // value: bytes 1 and 44 give 256 + 44 = 300, which is kit 44.
                int high = buffer.getUnsignedByte(-1138302449);
                if (high == 0) {
                    slots[slot] = 0;
                } else {
                    slots[slot] = (high << 8) + buffer.getUnsignedByte(-1138302449);
                }
            }
            int[] colours = new int[5];
            for (int part = 0; part < 5; ++part) {
                colours[part] = buffer.getUnsignedByte(-1138302449);
            }
            int npcId = buffer.getUnsignedShortChecked(128063585);
            // 65535 becomes -1 here, so setLook and the pose choice below both see -1 for no NPC
            // look.
            if (npcId == 65535) {
                npcId = -1;
            }
            name = buffer.getCString(1994976250);
            combatLevel = buffer.getUnsignedByte(-1138302449) * -1212047515;
            skillLevel = buffer.getUnsignedShortChecked(128063585) * 1650849245;
            team = buffer.getUnsignedByte(-1138302449) * -395973325;
            // The PlayerLook is created on the first decode only and reused by later updates.
            if (appearance == null) {
                appearance = new PlayerLook();
            }
            appearance.setLook(slots, colours, female, npcId, (byte) 5);
            // The appearance names no movement poses: a player in an NPC's look moves with that
            // NPC's poses, any other player has none (-1) and is drawn in its still model.
            setPoses(npcId == -1 ? null : ExceptionWrapper.getDefinition(npcId));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "Defaults.decodeAppearance(" + ')');
        }
    }

    /** The appearance model with no sequence, as the interface player-model component shows it. */
    final ModelRenderable buildModel(int guard) {
        // Returns null until decodeAppearance has run once.
        return appearance == null ? null : appearance.buildModelChecked(null, -1, null, -1, guard);
    }

    /**
     * The appearance model playing the current sequence (lockedIndex) once its start delay
     * (queued) has run out. While a location model is worn (animStartTick..animEndTick) that
     * model is drawn instead.
     */
    @Override
    protected final ModelRenderable findChild(int guard) {
        try {
            if (appearance == null) {
                return null;
            }
            int cycle = client.loopCycle * -131655917;
            // The window is half-open: the worn model shows from animStartTick up to but not
            // including animEndTick.
            if (model != null && cycle >= animStartTick * 24187897 && cycle < animEndTick * 127982131) {
                return model;
            }
            AnimationSequence sequence = null;
            int frame = -1;
            // A sequence plays only when one is set and its start delay has reached 0. Otherwise
            // it stays null with frame -1, and only the pose is applied.
            if (lockedIndex * 483153197 != -1 && queued * 123660597 == 0) {
                sequence = AnimationSequence.loadSequence(lockedIndex * 483153197);
                frame = frameIndex * -152154501;
            }
            return appearance.buildModelChecked(sequence, frame, poseSequence(sequence), poseFrame, 1976915694);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "Defaults.findChild(" + ')');
        }
    }

    /** A player is drawn once its appearance has been read. */
    @Override
    boolean canMove(int value) {
        return appearance != null;
    }

    /**
     * Adds players to this frame's scene: with local true only the local player (so it enters the
     * scene first), else every other player. A tag is the player index << 14 (entry type 0 in
     * bits 29-30, as the menu reads it back). A player wearing a location model is put at that
     * model's centre and height while it is worn. Like Realm.addEntitiesToScene for NPCs, a
     * player centred on a tile is added once per tile per draw cycle.
     */
    static final void addPlayersToScene(boolean local, int guard) {
        try {
            Defaults self = Realm.sceneBuilder;
            // The walk marker goes once the local player stands on the destination tile.
            if (local && self != null && self.targetPixelX * -1893460009 >> 7 == client.destX * -1074936017 && self.targetPixelY * -1282680949 >> 7 == client.destY * -130157581) {
                client.destX = 0;
            }
            // The non-local pass walks the first playerCount entries of playerIndices. The local
            // player is left out there because its index is not among them.
            int count = local ? 1 : client.playerCount * 1207416191;
            int plane = client.plane * 1125169993;
            int cycle = client.loopCycle * -131655917;
            for (int i = 0; i < count; ++i) {
                Defaults player;
                int tag;
                if (local) {
                    player = self;
                    // Tags use the player index: index 5 gives 5 << 14 = 81920.
                    tag = client.localPlayerIndex * 401029141 << 14;
                } else {
                    player = client.players[client.playerIndices[i]];
                    tag = client.playerIndices[i] << 14;
                }
                if (player == null || !player.canMove(0)) {
                    continue;
                }
                int x = player.targetPixelX * -1893460009;
                int y = player.targetPixelY * -1282680949;
                // A tile is 128 units wide, so shifting by 7 turns a pixel position into a tile
                // coordinate.
                int tileX = x >> 7;
                int tileY = y >> 7;
                // Only players inside the 104 x 104 tile region are added.
                if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
                    continue;
                }
                if (player.model != null && cycle >= player.animStartTick * 24187897 && cycle < player.animEndTick * 127982131) {
                    // The worn model is placed at its stored position and height, not at terrain
                    // height. It is never flagged and skips the per-tile check below.
                    ClientScript.scene.addEntity(plane, player.worldX * 253949113, player.worldY * 1881965527, player.height * 111966281, 60, player, player.pathTargetX * 2145855849, tag, false);
                    continue;
                }
                // A position is a tile centre when its low 7 bits are 64. For example, x = 10 *
                // 128 + 64 = 1344 is the centre of tile 10.
                if ((x & 0x7f) == 64 && (y & 0x7f) == 64) {
                    if (client.tileDrawCycles[tileX][tileY] == client.drawCycle * -621143307) {
                        continue;
                    }
                    client.tileDrawCycles[tileX][tileY] = client.drawCycle * -621143307;
                }
                // Players between tile centres skip the per-tile check, so several of them can
                // share a tile in one draw cycle.
                ClientScript.scene.addEntity(plane, x, y, ScriptEvent.interpolateHeight(x, y, plane, 16711680), 60, player, player.pathTargetX * 2145855849, tag, player.flagged);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "Defaults.addPlayersToScene(" + ')');
        }
    }
}
