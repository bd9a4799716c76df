/*
 * Keeps the fields of one friend-list entry together with static client routines, most of which
 * read and write shared static state held in client and in other classes. shiftRegion re-bases
 * every region-relative tile coordinate when the loaded area moves. addEntitiesToScene packs each
 * visible NPC into a scene key, and buildMenuOptions later unpacks that bit layout to build
 * right-click entries for objects, NPCs, players and ground items. drawWorldSelect loads its
 * sprite sets on first use and paints the world list and tooltip onto the canvas. Many int fields
 * hold a scaled form: each read multiplies by one fixed constant and each write by its
 * counterpart, so a field's raw contents differ from the value it holds except when that value is
 * zero.
 */
import java.awt.Graphics;

public class Realm {
    static final int sceneLimit = 38;
    String pendingName;
    // A friend-list entry: world the friend is on (0 offline; read as world * -1126925441),
    // clan rank (read as rank * -735309133), whether the friendship is mutual, and whether the
    // entry is highlighted as just come online.
    int world;
    int rank;
    static ChatModes sceneCache;
    boolean mutual;
    static ImageSprite sideIconSprites;
    static final int menuRowHeight = 19;
    /**
     * shiftRegion calls teleportTo on this object with its cx and cy arguments after the actors
     * are re-based, so it must be set before any region shift.
     */
    static Defaults sceneBuilder;
    static final int menuPadding = 8;
    String lastSelectedName;
    static final int tabCount = 48;
    public static final int maxFlags = 129;
    boolean highlighted;
    public static final int entityHeight = 60;
    public static final int mapSize = 111;

    /**
     * Re-bases the client onto a new region whose origin tile is (baseX - 6, baseY - 6) on the
     * given plane. Callers must pass a guard above 1063393490; a smaller one makes the first guard
     * check reached throw or return. The difference between the new and old origin, deltaX and
     * deltaY, is subtracted from every region-relative coordinate: NPC and player paths and
     * targets, ground item tiles, pending spawns and the walk destination. Example: with an old
     * origin of 3200 and baseX 3214, the new origin is 3208, deltaX is 8, and a path step at tile
     * 50 moves to 42.
     */
    static final void shiftRegion(int baseX, int baseY, int plane, int cx, int cy, int guard) {
        try {
            // The method changes nothing when the requested base matches the current one and
            // either the plane is unchanged or client.lowMemory is off. Otherwise it stores the new
            // values and performs the full shift below.
            if (-805203147 * Renderable.counter == baseX) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                if (-266138141 * EnumDefinition.cursor == baseY) {
                    if (guard <= 1063393490) {
                        return;
                    }
                    if (-853166315 * client.regionPlane == plane) {
                        return;
                    }
                    if (!client.lowMemory) {
                        if (guard <= 1063393490) {
                            throw new IllegalStateException();
                        }
                        return;
                    }
                }
            }
            // These are the values the early-exit test above compares against, so a second call
            // with the same arguments takes the no-change path.
            Renderable.counter = baseX * 1916299037;
            EnumDefinition.cursor = baseY * -1151557685;
            client.regionPlane = plane * -87171011;
            // Unless in low memory, the stored region plane is forced to 0 no matter which
            // plane was passed in.
            if (!client.lowMemory) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                client.regionPlane = 0;
            }
            // Switches to game state 25 and passes the loading text to NameEntry.drawTextBox
            // before any of the shift work below begins.
            GameState.setGameState(25, -1189643347);
            NameEntry.drawTextBox(ErrorReporter.loadingText, true, -1301258495);
            // The old origin has to be read before the two fields are overwritten on the next
            // lines; reversing the order would make both deltas zero and nothing would move.
            int oldBaseX = -871302719 * AnimatedObject.cachedValue;
            int oldBaseY = 1263411455 * GameUiHelper.pendingCount;
            // The new origin is six tiles less than the requested base on each axis, and it is
            // stored in the same scaled form that the reads above undo.
            AnimatedObject.cachedValue = (baseX - 6) * 634434056;
            GameUiHelper.pendingCount = -1685653512 * (baseY - 6);
            int deltaX = -871302719 * AnimatedObject.cachedValue - oldBaseX;
            int deltaY = 1263411455 * GameUiHelper.pendingCount - oldBaseY;
            int newBaseX = AnimatedObject.cachedValue * -871302719;
            int newBaseY = GameUiHelper.pendingCount * 1263411455;
            // Walks every one of the 32768 NPC slots rather than only those listed in
            // client.npcIndices, so each allocated NPC is shifted; empty slots are skipped.
            for (int npcIndex = 0; npcIndex < 32768; npcIndex++) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                Actor2 npc = client.npcs[npcIndex];
                if (npc != null) {
                    if (guard <= 1063393490) {
                        return;
                    }
                    // Each actor keeps ten path steps in tile units, and all ten are shifted even
                    // if fewer are in use.
                    for (int step = 0; step < 10; step++) {
                        if (guard <= 1063393490) {
                            throw new IllegalStateException();
                        }
                        npc.pathX[step] -= deltaX;
                        npc.pathY[step] -= deltaY;
                    }
                    // The target position is in finer units than tiles (addEntitiesToScene turns
                    // it into a tile with >> 7), so the same delta is applied here through a
                    // different constant than for the path arrays.
                    npc.targetPixelX -= deltaX * -387583104;
                    npc.targetPixelY -= deltaY * 1254887808;
                }
            }
            // The same shift for all 2048 player slots, with empty slots skipped.
            for (int playerIndex = 0; playerIndex < 2048; playerIndex++) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                Defaults player = client.players[playerIndex];
                if (player != null) {
                    if (guard <= 1063393490) {
                        return;
                    }
                    for (int step = 0; step < 10; step++) {
                        player.pathX[step] -= deltaX;
                        player.pathY[step] -= deltaY;
                    }
                    player.targetPixelX -= deltaX * -387583104;
                    player.targetPixelY -= deltaY * 1254887808;
                }
            }
            // client.plane takes the passed plane unchanged, unlike client.regionPlane, which was
            // forced to 0 above outside low memory.
            client.plane = plane * 478488313;
            sceneBuilder.teleportTo(cx, cy, false, -281096854);
            // The copy below moves ground item lists within the one 104 by 104 array in place, so
            // the scan direction must read each source cell before it is overwritten. With a
            // positive delta the source x + deltaX lies ahead of x, so x runs upward; with a
            // negative delta it runs from 103 down to 0. Example: deltaX = -8 copies cell 95 into
            // cell 103 first, and cell 95 is only overwritten later, after it has been copied.
            int startX = 0;
            int endX = 104;
            byte stepX = 1;
            if (deltaX < 0) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                startX = 103;
                endX = -1;
                stepX = -1;
            }
            int startY = 0;
            int endY = 104;
            byte stepY = 1;
            if (deltaY < 0) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                startY = 103;
                endY = -1;
                stepY = -1;
            }
            for (int x = startX; endX != x; x += stepX) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                for (int y = startY; endY != y; y += stepY) {
                    // Source cell for tile (x, y) in the old layout. Any cell whose source would
                    // fall outside 0 to 103 gets null, because the old region held nothing there.
                    int sourceX = deltaX + x;
                    int sourceY = deltaY + y;
                    for (int level = 0; level < 4; level++) {
                        if (guard <= 1063393490) {
                            throw new IllegalStateException();
                        }
                        if (sourceX >= 0) {
                            if (guard <= 1063393490) {
                                throw new IllegalStateException();
                            }
                            if (sourceY >= 0) {
                                if (guard <= 1063393490) {
                                    throw new IllegalStateException();
                                }
                                if (sourceX < 104) {
                                    if (guard <= 1063393490) {
                                        throw new IllegalStateException();
                                    }
                                    if (sourceY < 104) {
                                        if (guard <= 1063393490) {
                                            throw new IllegalStateException();
                                        }
                                        // The continue skips the null assignment below; every
                                        // other path through the four bounds checks falls through
                                        // to it.
                                        client.groundItems[level][x][y] = client.groundItems[level][sourceX][sourceY];
                                        continue;
                                    }
                                }
                            }
                        }
                        client.groundItems[level][x][y] = null;
                    }
                }
            }
            // Pending spawns keep their tile in dirtyFlag and originX. After the shift, any spawn
            // whose tile has left the 0 to 103 range is unlinked, and the rest stay queued.
            // Example: a spawn at tile x 5 with deltaX 8 moves to -3 and is removed.
            for (EntityState spawn = (EntityState) client.pendingSpawns.firstNode(); spawn != null; spawn = (EntityState) client.pendingSpawns.advanceCursor()) {
                spawn.dirtyFlag -= deltaX * 719689861;
                spawn.originX -= deltaY * 1311880655;
                if (-192503731 * spawn.dirtyFlag >= 0) {
                    if (guard <= 1063393490) {
                        throw new IllegalStateException();
                    }
                    if (spawn.originX * -1250086609 >= 0) {
                        if (guard <= 1063393490) {
                            throw new IllegalStateException();
                        }
                        if (-192503731 * spawn.dirtyFlag < 104) {
                            if (guard <= 1063393490) {
                                throw new IllegalStateException();
                            }
                            if (-1250086609 * spawn.originX < 104) {
                                continue;
                            }
                            if (guard <= 1063393490) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                }
                // Reached by any spawn whose shifted tile fails one of the four range tests.
                spawn.unlinkNode();
            }
            // Only a nonzero destination is shifted, so a destination of zero stays zero.
            if (0 != -1074936017 * client.destinationX) {
                if (guard <= 1063393490) {
                    throw new IllegalStateException();
                }
                client.destinationX -= deltaX * 1726406607;
                client.destinationY -= -1587487429 * deltaY;
            }
            // Resets the region load counters and drops all projectiles and spot animations, whose
            // positions are not re-based anywhere in this method.
            client.regionLoadTicks = 0;
            client.regionLoadFlag = false;
            client.regionLoadMarker = 2023179101;
            client.projectiles.clear();
            client.spotAnimations.clear();
            return;
        } catch (RuntimeException exception) {
            // Any RuntimeException is rethrown through ExceptionWrapper with the tag r.av(); every
            // method in this class wraps its body the same way with its own tag.
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.av(").append(')').toString());
        }
    }

    /**
     * Returns true for the no-break space, the plain space, the underscore and the hyphen, and
     * false for any other character. Mode must not be 1: with mode 1 the no-break space still
     * returns true, but every other character throws before its result is known. Example: ('_', 0)
     * returns true and ('a', 0) returns false.
     */
    static final boolean isWordSeparator(char c, byte mode) {
        try {
            if ('\u00a0' != c) {
                if (mode == 1) {
                    throw new IllegalStateException();
                }
                if (c != ' ') {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    if (c != '_') {
                        if (mode == 1) {
                            throw new IllegalStateException();
                        }
                        if ('-' != c) {
                            return false;
                        }
                        if (mode == 1) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }
            return true;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.d(").append(')').toString());
        }
    }

    /**
     * For each node in client.subInterfaces whose group Settings3.loadModelGroup accepts, checks
     * the first non-null widget in Widget.groups for that group. When that widget's isIf3 is
     * false, it invalidates the widget looked up from the node's key. A group with no non-null
     * widget keeps flag true and so causes no invalidation. Callers must pass a guard above
     * 1425683967.
     */
    static void loadPendingModels(int guard) {
        try {
            for (MapData node = (MapData) client.subInterfaces.firstEntry(); null != node; node = (MapData) client.subInterfaces.nextEntry()) {
                if (guard <= 1425683967) {
                    throw new IllegalStateException();
                }
                int groupId = 2087752383 * node.groupId;
                // Groups that loadModelGroup rejects are passed over in this run and get no
                // invalidation.
                if (Settings3.loadModelGroup(groupId, 1378835146)) {
                    boolean flag = true;
                    Widget[] spriteDefs = Widget.groups[groupId];
                    // Only the first non-null entry decides; the break stops the scan there, so
                    // later widgets in the group are never examined.
                    for (int index = 0; index < spriteDefs.length; index++) {
                        if (guard <= 1425683967) {
                            return;
                        }
                        if (null == spriteDefs[index]) {
                            continue;
                        }
                        if (guard <= 1425683967) {
                            throw new IllegalStateException();
                        }
                        flag = spriteDefs[index].isIf3;
                        break;
                    }
                    if (!flag) {
                        if (guard <= 1425683967) {
                            return;
                        }
                        // The node key, not the group id, selects the widget. If getWidget returns
                        // null, nothing is invalidated.
                        Widget spriteDef = Widget.getWidget((int) node.key, 1724484081);
                        if (spriteDef != null) {
                            if (guard <= 1425683967) {
                                return;
                            }
                            WidgetInvalidator.invalidate(spriteDef, (byte) -15);
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.cz(").append(')').toString());
        }
    }

    /**
     * Adds each NPC listed in client.npcIndices to the scene on client.plane. An NPC is added only
     * if it can move, its definition's highPriority equals flag, its variant is loaded, and its
     * tile lies inside 0 to 103. Mode must be 1; any other value returns at the first check.
     * Because only NPCs matching flag are taken, one call handles one priority group.
     */
    static final void addEntitiesToScene(boolean flag, byte mode) {
        try {
            for (int index = 0; index < 2108071467 * client.npcCount; index++) {
                if (mode != 1) {
                    return;
                }
                Actor2 actor = client.npcs[client.npcIndices[index]];
                // Scene key for this NPC: the index sits in bits 14 to 28, and 536870912 is 1 <<
                // 29, which sets the type field at bits 29 to 30 to 1; buildMenuOptions reads that
                // back as an NPC. Example: index 5 gives 81920 + 536870912 = 536952832, read there
                // as type 1, id 5.
                int packedKey = (client.npcIndices[index] << 14) + 536870912;
                if (null != actor && actor.canMove(1790887894)) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }
                    if (flag == actor.definition.highPriority) {
                        if (mode != 1) {
                            throw new IllegalStateException();
                        }
                        if (actor.definition.isVariantLoaded(1703751184)) {
                            if (mode != 1) {
                                throw new IllegalStateException();
                            }
                            // The target position is converted to a tile by dropping its low 7
                            // bits, so one tile spans 128 units, and a value of 64 in those low
                            // bits is the tile centre.
                            int tileX = actor.targetPixelX * -1893460009 >> 7;
                            int tileY = actor.targetPixelY * -1282680949 >> 7;
                            if (tileX >= 0) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }
                                if (tileX < 104) {
                                    if (mode != 1) {
                                        throw new IllegalStateException();
                                    }
                                    if (tileY >= 0) {
                                        if (mode != 1) {
                                            return;
                                        }
                                        if (tileY < 104) {
                                            if (mode != 1) {
                                                return;
                                            }
                                            // A one-tile NPC standing exactly on a tile centre
                                            // claims that tile for the current draw cycle. A
                                            // second such NPC on the same tile in the same cycle
                                            // is skipped by the continue, so at most one centred
                                            // one-tile NPC per tile is added per cycle. NPCs that
                                            // are off centre or larger than one tile are never
                                            // skipped this way.
                                            if (1 == 1795811693 * actor.size && (actor.targetPixelX * -1893460009 & 0x7f) == 64) {
                                                if (mode != 1) {
                                                    throw new IllegalStateException();
                                                }
                                                if (64 == (-1282680949 * actor.targetPixelY & 0x7f)) {
                                                    if (mode != 1) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (client.drawCycle * -621143307 == client.tileDrawCycles[tileX][tileY]) {
                                                        if (mode != 1) {
                                                            return;
                                                        }
                                                        continue;
                                                    }
                                                    client.tileDrawCycles[tileX][tileY] = client.drawCycle * -621143307;
                                                }
                                            }
                                            if (!actor.definition.interactable) {
                                                if (mode != 1) {
                                                    throw new IllegalStateException();
                                                }
                                                // Subtracting Integer.MIN_VALUE gives the same
                                                // wrapped result as adding it, so it sets bit 31 for
                                                // NPCs that are not interactable. The type and id
                                                // fields that buildMenuOptions reads stop at bit 30,
                                                // so they are unchanged.
                                                packedKey -= Integer.MIN_VALUE;
                                            }
                                            // The height comes from ScriptEvent.interpolateHeight,
                                            // sampled at the target position offset by a
                                            // size-derived amount, and that same amount plus 60 is
                                            // passed as the next argument.
                                            ClientScript.scene.addEntity(
                                                    client.plane * 1125169993,
                                                    actor.targetPixelX * -1893460009,
                                                    actor.targetPixelY * -1282680949,
                                                    ScriptEvent.interpolateHeight(
                                                            actor.size * -1032168640 - 64 + actor.targetPixelX * -1893460009,
                                                            actor.targetPixelY * -1282680949 + (-1032168640 * actor.size - 64),
                                                            client.plane * 1125169993,
                                                            16711680
                                                    ),
                                                    -1032168640 * actor.size - 64 + 60,
                                                    actor,
                                                    2145855849 * actor.pathTargetX,
                                                    packedKey,
                                                    actor.flagged
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.as(").append(')').toString());
        }
    }

    /**
     * Returns the animation sequence for id, first from AnimationSequence.instanceCache, and
     * otherwise by reading file id of archive 12, decoding it if present, and running fixDefaults
     * on it before caching. Every instance that enters the cache here has passed through
     * fixDefaults. A guard of exactly -2029409002 throws instead of returning.
     */
    public static AnimationSequence loadSequence(int id, int guard) {
        try {
            AnimationSequence overlay = (AnimationSequence) AnimationSequence.instanceCache.getAndTouch(id);
            if (null != overlay) {
                if (guard == -2029409002) {
                    throw new IllegalStateException();
                }
                return overlay;
            }
            // A missing file still yields a fresh AnimationSequence, which is post-decoded and cached
            // under the id. Later calls for that id return the cached default and do not reread
            // the archive.
            byte[] data = AnimationSequence.archiveStore.getFile(12, id, (byte) 83);
            overlay = new AnimationSequence();
            if (null != data) {
                if (guard == -2029409002) {
                    throw new IllegalStateException();
                }
                overlay.decodeAll(new ByteBuffer(data), 634402133);
            }
            overlay.fixDefaults((byte) 8);
            AnimationSequence.instanceCache.putEntryAlt(overlay, id);
            return overlay;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.m(").append(')').toString());
        }
    }

    /**
     * Builds the right-click menu for the current pick: a walk entry first, then entries for each
     * key in ModelRenderable.entryKeys. Each entry goes to Crc32.addLogEntry with a label, a
     * target name, an action code, an argument and a tile. A key packs tileX in bits 0 to 6, tileY
     * in bits 7 to 13, an id in bits 14 to 28 and a type in bits 29 to 30. Example: key 536955425
     * gives tileX 33, tileY 20, id 5 and type 1. Callers must pass a guard above 51092058.
     */
    static final void buildMenuOptions(int mouseX, int mouseY, int refX, int refY, int guard) {
        try {
            // The walk entry, with action code 23 and coordinates relative to refX and refY, is
            // added only when neither an item nor a spell is selected.
            if (client.itemSelectionState * 1672796439 == 0) {
                if (guard <= 51092058) {
                    throw new IllegalStateException();
                }
                if (!client.spellSelected) {
                    if (guard <= 51092058) {
                        throw new IllegalStateException();
                    }
                    Crc32.addLogEntry(ErrorReporter.walkOptionText, "", 23, 0, mouseX - refX, mouseY - refY, (byte) 53);
                }
            }
            int lastKey = -1;
            // Keys are handled in their stored order. The type is a two-bit field, so exactly one
            // of the four type blocks below runs for each new key.
            for (int entryIndex = 0; entryIndex < ModelRenderable.entryCount; entryIndex++) {
                int key = ModelRenderable.entryKeys[entryIndex];
                int tileX = key & 0x7f;
                int tileY = key >> 7 & 0x7f;
                int entryType = key >> 29 & 3;
                int entryId = key >> 14 & 0x7fff;
                // Only a repeat of the immediately preceding key is skipped; the same key
                // appearing again after a different one is processed a second time.
                if (key == lastKey) {
                    if (guard <= 51092058) {
                        return;
                    }
                } else {
                    lastKey = key;
                    // type 2: scenery object
                    if (entryType == 2) {
                        if (guard <= 51092058) {
                            throw new IllegalStateException();
                        }
                        // A negative result from getObjectFlags drops the object, which then gets
                        // no entries at all, not even Examine.
                        if (ClientScript.scene.getObjectFlags(client.plane * 1125169993, tileX, tileY, key) >= 0) {
                            if (guard <= 51092058) {
                                throw new IllegalStateException();
                            }
                            LocDefinition objectDef = SpotAnimationDefinition.getLocDefinition(entryId, (byte) 1);
                            // Objects with transforms are replaced by the definition that
                            // transform returns, which may be null, so the null check below must
                            // follow the transform step.
                            if (objectDef.transforms != null) {
                                if (guard <= 51092058) {
                                    throw new IllegalStateException();
                                }
                                objectDef = objectDef.transform(910269525);
                            }
                            if (null == objectDef) {
                                if (guard <= 51092058) {
                                    throw new IllegalStateException();
                                }
                                continue;
                            }
                            // Exactly one of three groups is added: a Use entry with code 1 when
                            // an item is selected, a spell entry with code 2 when a spell is
                            // selected, or otherwise the object's own actions followed by Examine.
                            if (1672796439 * client.itemSelectionState == 1) {
                                if (guard <= 51092058) {
                                    throw new IllegalStateException();
                                }
                                Crc32.addLogEntry(ErrorReporter.useOptionText, client.selectedItemName + " " + GameUiHelper.arrow + " " + ColorTags.colorTag(65535, (byte) -61) + objectDef.name, 1, key, tileX, tileY, (byte) 8);
                            } else if (client.spellSelected) {
                                if (guard <= 51092058) {
                                    throw new IllegalStateException();
                                }
                                // The spell entry appears only when the bit of value 4 in the
                                // decoded Renderer.idleCounter is set; otherwise the object gets
                                // no entry at all while the spell is selected.
                                if ((-1095991667 * Renderer.idleCounter & 4) == 4) {
                                    if (guard <= 51092058) {
                                        return;
                                    }
                                    Crc32.addLogEntry(
                                            client.selectedSpellAction, client.selectedSpellName + " " + GameUiHelper.arrow + " " + ColorTags.colorTag(65535, (byte) 38) + objectDef.name, 2, key, tileX, tileY, (byte) 56
                                    );
                                }
                            } else {
                                String[] actions = objectDef.actions;
                                if (client.prefixActionIds) {
                                    if (guard <= 51092058) {
                                        throw new IllegalStateException();
                                    }
                                    // With prefixActionIds on, the labels come from
                                    // ScriptEvent.prefixLabels instead of the definition's own
                                    // array.
                                    actions = ScriptEvent.prefixLabels(actions, -1134683662);
                                }
                                if (actions != null) {
                                    // Slots are added from 4 down to 0, so slot 0 is the last one
                                    // added. Slot 0 maps to code 3, slots 1 to 3 map to 4, 5 and
                                    // 6, and slot 4 maps to 1001; empty slots add nothing.
                                    for (int slot = 4; slot >= 0; slot--) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        if (null != actions[slot]) {
                                            if (guard <= 51092058) {
                                                return;
                                            }
                                            int action = 0;
                                            if (0 == slot) {
                                                action = 3;
                                            }
                                            if (1 == slot) {
                                                if (guard <= 51092058) {
                                                    throw new IllegalStateException();
                                                }
                                                action = 4;
                                            }
                                            if (2 == slot) {
                                                if (guard <= 51092058) {
                                                    throw new IllegalStateException();
                                                }
                                                action = 5;
                                            }
                                            if (slot == 3) {
                                                if (guard <= 51092058) {
                                                    throw new IllegalStateException();
                                                }
                                                action = 6;
                                            }
                                            if (4 == slot) {
                                                if (guard <= 51092058) {
                                                    throw new IllegalStateException();
                                                }
                                                action = 1001;
                                            }
                                            Crc32.addLogEntry(
                                                    actions[slot], ColorTags.colorTag(65535, (byte) -26) + objectDef.name, action, key, tileX, tileY, (byte) 4
                                            );
                                        }
                                    }
                                }
                                // Examine is added for every object that reaches this branch. It
                                // uses code 1002 and passes the object id shifted left by 14 as
                                // its argument instead of the key.
                                Crc32.addLogEntry(
                                        ErrorReporter.examineOptionText, ColorTags.colorTag(65535, (byte) -47) + objectDef.name, 1002, objectDef.id * -430464047 << 14, tileX, tileY, (byte) 22
                                );
                            }
                        }
                    }
                    // type 1: npc
                    if (1 == entryType) {
                        if (guard <= 51092058) {
                            throw new IllegalStateException();
                        }
                        Actor2 npc = client.npcs[entryId];
                        // When a one-tile NPC stands on a tile centre, entries are first added for
                        // every other one-tile NPC and every player at exactly the same position.
                        // The picked NPC's own entries are added last. Example: a picked centred
                        // NPC sharing its spot with another one-tile NPC and a player gives the
                        // other NPC's entries, then the player's, then its own.
                        if (npc.definition.size * 243466823 == 1 && (-1893460009 * npc.targetPixelX & 0x7f) == 64) {
                            if (guard <= 51092058) {
                                throw new IllegalStateException();
                            }
                            if ((npc.targetPixelY * -1282680949 & 0x7f) == 64) {
                                for (int npcIndex = 0; npcIndex < client.npcCount * 2108071467; npcIndex++) {
                                    if (guard <= 51092058) {
                                        throw new IllegalStateException();
                                    }
                                    Actor2 other = client.npcs[client.npcIndices[npcIndex]];
                                    if (other != null) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        if (npc != other) {
                                            if (guard <= 51092058) {
                                                return;
                                            }
                                            if (other.definition.size * 243466823 == 1) {
                                                if (guard <= 51092058) {
                                                    throw new IllegalStateException();
                                                }
                                                if (-1893460009 * other.targetPixelX == npc.targetPixelX * -1893460009
                                                        && -1282680949 * npc.targetPixelY == other.targetPixelY * -1282680949) {
                                                    // A stacked NPC gets entries under its own index but
                                                    // with the tile taken from the picked key.
                                                    AnimatedObject.addNpcMenuEntries(other.definition, client.npcIndices[npcIndex], tileX, tileY, -2011503160);
                                                }
                                            }
                                        }
                                    }
                                }
                                for (int playerIndex = 0; playerIndex < 1207416191 * client.playerCount; playerIndex++) {
                                    Defaults player = client.players[client.playerIndices[playerIndex]];
                                    if (player != null) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        if (player.targetPixelX * -1893460009 == npc.targetPixelX * -1893460009) {
                                            if (guard <= 51092058) {
                                                throw new IllegalStateException();
                                            }
                                            if (-1282680949 * player.targetPixelY == -1282680949 * npc.targetPixelY) {
                                                AnimatedObject.sendChatMessage(player, client.playerIndices[playerIndex], tileX, tileY, -686570111);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Added whether or not anything shared the tile.
                        AnimatedObject.addNpcMenuEntries(npc.definition, entryId, tileX, tileY, -2011503160);
                    }
                    // type 0: player
                    if (0 == entryType) {
                        if (guard <= 51092058) {
                            throw new IllegalStateException();
                        }
                        Defaults player = client.players[entryId];
                        // A player on a tile centre gathers stacked entities the same way as the
                        // NPC case, except that there is no one-tile size test for the player
                        // itself; only the stacked NPCs must be one tile in size.
                        if ((-1893460009 * player.targetPixelX & 0x7f) == 64) {
                            if (guard <= 51092058) {
                                throw new IllegalStateException();
                            }
                            if ((-1282680949 * player.targetPixelY & 0x7f) == 64) {
                                if (guard <= 51092058) {
                                    throw new IllegalStateException();
                                }
                                for (int npcIndex = 0; npcIndex < client.npcCount * 2108071467; npcIndex++) {
                                    if (guard <= 51092058) {
                                        throw new IllegalStateException();
                                    }
                                    Actor2 npc = client.npcs[client.npcIndices[npcIndex]];
                                    if (npc != null) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        if (243466823 * npc.definition.size == 1
                                                && (player.targetPixelX * -1893460009 == -1893460009 * npc.targetPixelX
                                                && player.targetPixelY * -1282680949 == -1282680949 * npc.targetPixelY)) {
                                            if (guard <= 51092058) {
                                                throw new IllegalStateException();
                                            }
                                            AnimatedObject.addNpcMenuEntries(npc.definition, client.npcIndices[npcIndex], tileX, tileY, -2011503160);
                                        }
                                    }
                                }
                                for (int playerIndex = 0; playerIndex < 1207416191 * client.playerCount; playerIndex++) {
                                    if (guard <= 51092058) {
                                        throw new IllegalStateException();
                                    }
                                    Defaults other = client.players[client.playerIndices[playerIndex]];
                                    if (other != null) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        if (other != player) {
                                            if (guard <= 51092058) {
                                                return;
                                            }
                                            if (other.targetPixelX * -1893460009 == player.targetPixelX * -1893460009
                                                    && -1282680949 * other.targetPixelY == -1282680949 * player.targetPixelY) {
                                                if (guard <= 51092058) {
                                                    throw new IllegalStateException();
                                                }
                                                AnimatedObject.sendChatMessage(other, client.playerIndices[playerIndex], tileX, tileY, 760931573);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The picked player's own entries come last, through the same call used
                        // for stacked players.
                        AnimatedObject.sendChatMessage(player, entryId, tileX, tileY, -2126814607);
                    }
                    // type 3: ground items
                    if (entryType == 3) {
                        if (guard <= 51092058) {
                            return;
                        }
                        // Ground items are read from the client.plane layer of client.groundItems,
                        // the array shiftRegion keeps aligned with the region. A tile with no list
                        // adds nothing.
                        NodeList tileItems = client.groundItems[client.plane * 1125169993][tileX][tileY];
                        if (tileItems != null) {
                            // Items are visited from the list's last node backwards. Each gets a
                            // Use entry, a spell entry, or its ground actions plus Examine, on the
                            // same three-way choice as objects.
                            for (
                                    GroundItem item = (GroundItem) tileItems.removeLast();
                                    item != null;
                                    item = (GroundItem) tileItems.takeCursorPrev()
                            ) {
                                // The item definition is looked up by the item's variant, which is
                                // also the argument passed with every entry for this item.
                                ItemDefinition itemDef = ActorTable.loadLocDef(-1253288869 * item.variant, -1854313685);
                                if (1672796439 * client.itemSelectionState == 1) {
                                    if (guard <= 51092058) {
                                        throw new IllegalStateException();
                                    }
                                    Crc32.addLogEntry(
                                            ErrorReporter.useOptionText,
                                            client.selectedItemName + " " + GameUiHelper.arrow + " "
                                                    + ColorTags.colorTag(16748608, (byte) 34) + itemDef.name,
                                            16,
                                            item.variant * -1253288869,
                                            tileX,
                                            tileY,
                                            (byte) 5
                                    );
                                } else if (client.spellSelected) {
                                    if (guard <= 51092058) {
                                        throw new IllegalStateException();
                                    }
                                    // Spell entries on ground items need the bit of value 1 in the
                                    // decoded Renderer.idleCounter, a different bit from the one
                                    // objects need.
                                    if (1 == (-1095991667 * Renderer.idleCounter & 1)) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        Crc32.addLogEntry(
                                                client.selectedSpellAction,
                                                client.selectedSpellName + " " + GameUiHelper.arrow + " "
                                                        + ColorTags.colorTag(16748608, (byte) -14) + itemDef.name,
                                                17,
                                                -1253288869 * item.variant,
                                                tileX,
                                                tileY,
                                                (byte) 115
                                        );
                                    }
                                } else {
                                    String[] actions = itemDef.groundActions;
                                    if (client.prefixActionIds) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        actions = ScriptEvent.prefixLabels(actions, -858452207);
                                    }
                                    // Ground action slots 0 to 4 map to codes 18 to 22 in order. A
                                    // filled slot adds its own label, and its continue skips the
                                    // fallback below. Example: with actions null, or with slot 2
                                    // empty, slot 2 still yields the default entry with code 20,
                                    // the same code a filled slot 2 would use.
                                    for (int slot = 4; slot >= 0; slot--) {
                                        if (guard <= 51092058) {
                                            throw new IllegalStateException();
                                        }
                                        if (null != actions) {
                                            if (guard <= 51092058) {
                                                throw new IllegalStateException();
                                            }
                                            if (null != actions[slot]) {
                                                if (guard <= 51092058) {
                                                    return;
                                                }
                                                int action = 0;
                                                if (0 == slot) {
                                                    if (guard <= 51092058) {
                                                        throw new IllegalStateException();
                                                    }
                                                    action = 18;
                                                }
                                                if (1 == slot) {
                                                    action = 19;
                                                }
                                                if (2 == slot) {
                                                    action = 20;
                                                }
                                                if (slot == 3) {
                                                    if (guard <= 51092058) {
                                                        return;
                                                    }
                                                    action = 21;
                                                }
                                                if (slot == 4) {
                                                    if (guard <= 51092058) {
                                                        throw new IllegalStateException();
                                                    }
                                                    action = 22;
                                                }
                                                Crc32.addLogEntry(
                                                        actions[slot],
                                                        ColorTags.colorTag(16748608, (byte) -38) + itemDef.name,
                                                        action,
                                                        item.variant * -1253288869,
                                                        tileX,
                                                        tileY,
                                                        (byte) 21
                                                );
                                                continue;
                                            }
                                        }
                                        // slot 2 falls back to a default option when no action is defined
                                        if (slot == 2) {
                                            if (guard <= 51092058) {
                                                throw new IllegalStateException();
                                            }
                                            Crc32.addLogEntry(
                                                    ErrorReporter.defaultOptionText,
                                                    ColorTags.colorTag(16748608, (byte) 19) + itemDef.name,
                                                    20,
                                                    item.variant * -1253288869,
                                                    tileX,
                                                    tileY,
                                                    (byte) 51
                                            );
                                        }
                                    }
                                    // Examine for ground items uses code 1004, distinct from the
                                    // 1002 used for objects, and always follows the action entries
                                    // for the item.
                                    Crc32.addLogEntry(
                                            ErrorReporter.examineOptionText,
                                            ColorTags.colorTag(16748608, (byte) 64) + itemDef.name,
                                            1004,
                                            item.variant * -1253288869,
                                            tileX,
                                            tileY,
                                            (byte) 17
                                    );
                                }
                            }
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.bm(").append(')').toString());
        }
    }

    /**
     * Queues outgoing message 119 carrying text. It writes a size byte one larger than the
     * character count and then writes the text through putStringChecked. Example: "hello" is sent
     * with size byte 6. An empty string sends nothing; in that case a guard of 893821887 or more
     * throws.
     */
    static final void sendString(String text, int guard) {
        try {
            if (text.equals("")) {
                if (guard >= 893821887) {
                    throw new IllegalStateException();
                }
                return;
            }
            client.outBuffer.writeOpcode(119, (byte) -48);
            client.outBuffer.putByte(text.length() + 1, 1444483151);
            client.outBuffer.putStringChecked(text, (byte) 112);
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.dp(").append(')').toString());
        }
    }

    Realm() {
        try {
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.<init>(").append(')').toString());
        }
    }

    /**
     * Paints the world selection screen with Engine and the two rasterizers, then paints
     * Projectile.pendingRequest onto Config.canvas. The four sprite sets are fetched only while
     * their static fields are null, so later calls reuse them. Any set still null after that skips
     * the part of the screen that needs it. The guard must be 154, or the method throws or returns
     * at the first check it reaches.
     */
    static void drawWorldSelect(MaskedRasterizer target, MaskedRasterizer shadow, short guard) {
        try {
            if (Registry.pendingFrames == null) {
                if (guard != 154) {
                    throw new IllegalStateException();
                }
                Registry.pendingFrames = Rasterizer.loadFileSet(GameUiHelper.spriteIndex, "sl_back", "", -822892868);
            }
            if (null == CacheHolder.flagSprites) {
                if (guard != 154) {
                    throw new IllegalStateException();
                }
                CacheHolder.flagSprites = Projectile.loadSpriteArray(GameUiHelper.spriteIndex, "sl_flags", "", 1808287370);
            }
            if (null == Renderer3.sortArrowSprites) {
                if (guard != 154) {
                    throw new IllegalStateException();
                }
                Renderer3.sortArrowSprites = Projectile.loadSpriteArray(GameUiHelper.spriteIndex, "sl_arrows", "", 1596906415);
            }
            if (null == BuildChannel.pool) {
                if (guard != 154) {
                    throw new IllegalStateException();
                }
                BuildChannel.pool = Projectile.loadSpriteArray(GameUiHelper.spriteIndex, "sl_stars", "", 642875259);
            }
            // Clears the area under the 23-pixel header to black and fills the header with two
            // gradients split at x 125; the grid layout below assumes this 765 by 480 area under
            // the header.
            Engine.fillRect(0, 23, 765, 480, 0);
            Engine.fillGradient(0, 0, 125, 23, 12425273, 9135624);
            Engine.fillGradient(125, 0, 640, 23, 5197647, 2697513);
            target.drawCentered(TextStrings.headerWorldTitle, 62, 15, 0, -1);
            if (BuildChannel.pool != null) {
                if (guard != 154) {
                    return;
                }
                // The star legend uses star sprite 1 on the top row and sprite 0 below it, each
                // with its label 12 pixels to the right.
                BuildChannel.pool[1].blitClipped(140, 1);
                shadow.drawLeft(TextStrings.starLabelTop, 152, 10, 16777215, -1);
                BuildChannel.pool[0].blitClipped(140, 12);
                shadow.drawLeft(TextStrings.starLabelBottom, 152, 21, 16777215, -1);
            }
            // Each of the four column headers, at x 280, 390, 500 and 610, has two arrows, one at
            // x and one at x + 15, with its label at x + 32. Renderer3.worldIds[0] picks the
            // active column, 0 to 3. In that column a direction of 0 swaps the first arrow to
            // sprite 2 and a direction of 1 swaps the second to sprite 3; every other arrow uses
            // sprites 0 and 1.
            if (Renderer3.sortArrowSprites != null) {
                if (guard != 154) {
                    throw new IllegalStateException();
                }
                int arrowX = 280;
                if (0 == Renderer3.worldIds[0]) {
                    if (guard != 154) {
                        return;
                    }
                    if (Renderer3.worldSortDirections[0] == 0) {
                        if (guard != 154) {
                            return;
                        }
                        Renderer3.sortArrowSprites[2].blitClipped(arrowX, 4);
                    } else {
                        Renderer3.sortArrowSprites[0].blitClipped(arrowX, 4);
                    }
                } else {
                    Renderer3.sortArrowSprites[0].blitClipped(arrowX, 4);
                }
                if (0 == Renderer3.worldIds[0]) {
                    if (guard != 154) {
                        return;
                    }
                    if (1 == Renderer3.worldSortDirections[0]) {
                        if (guard != 154) {
                            throw new IllegalStateException();
                        }
                        Renderer3.sortArrowSprites[3].blitClipped(arrowX + 15, 4);
                    } else {
                        Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                    }
                } else {
                    Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                }
                target.drawLeft(TextStrings.columnLabel1, 32 + arrowX, 17, 16777215, -1);
                arrowX = 390;
                if (Renderer3.worldIds[0] == 1) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    if (Renderer3.worldSortDirections[0] == 0) {
                        if (guard != 154) {
                            return;
                        }
                        Renderer3.sortArrowSprites[2].blitClipped(arrowX, 4);
                    } else {
                        Renderer3.sortArrowSprites[0].blitClipped(arrowX, 4);
                    }
                } else {
                    Renderer3.sortArrowSprites[0].blitClipped(arrowX, 4);
                }
                if (Renderer3.worldIds[0] == 1) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    if (1 == Renderer3.worldSortDirections[0]) {
                        if (guard != 154) {
                            return;
                        }
                        Renderer3.sortArrowSprites[3].blitClipped(arrowX + 15, 4);
                    } else {
                        Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                    }
                } else {
                    Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                }
                target.drawLeft(TextStrings.columnLabel2, arrowX + 32, 17, 16777215, -1);
                arrowX = 500;
                if (2 == Renderer3.worldIds[0] && 0 == Renderer3.worldSortDirections[0]) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    Renderer3.sortArrowSprites[2].blitClipped(arrowX, 4);
                } else {
                    Renderer3.sortArrowSprites[0].blitClipped(arrowX, 4);
                }
                if (Renderer3.worldIds[0] == 2) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    if (1 == Renderer3.worldSortDirections[0]) {
                        Renderer3.sortArrowSprites[3].blitClipped(15 + arrowX, 4);
                    } else {
                        Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                    }
                } else {
                    Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                }
                target.drawLeft(TextStrings.columnLabel3, arrowX + 32, 17, 16777215, -1);
                arrowX = 610;
                if (Renderer3.worldIds[0] == 3 && 0 == Renderer3.worldSortDirections[0]) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    Renderer3.sortArrowSprites[2].blitClipped(arrowX, 4);
                } else {
                    Renderer3.sortArrowSprites[0].blitClipped(arrowX, 4);
                }
                if (Renderer3.worldIds[0] == 3) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    if (Renderer3.worldSortDirections[0] == 1) {
                        Renderer3.sortArrowSprites[3].blitClipped(15 + arrowX, 4);
                    } else {
                        Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                    }
                } else {
                    Renderer3.sortArrowSprites[1].blitClipped(arrowX + 15, 4);
                }
                target.drawLeft(TextStrings.columnLabel4, arrowX + 32, 17, 16777215, -1);
            }
            // Back button: a black 50 by 16 box with its label centred at x 733.
            Engine.fillRect(708, 4, 50, 16, 0);
            shadow.drawCentered(TextStrings.backLabel, 733, 16, 16777215, -1);
            // Writes to this field multiply by 1525831779, so this stored value reads back as -1,
            // meaning no world is hovered until the loop below finds one.
            Renderer3.hoveredWorldIndex = -1525831779;
            if (Registry.pendingFrames != null) {
                if (guard != 154) {
                    throw new IllegalStateException();
                }
                // Layout starts from the largest count of 88 by 19 cells that fit with 1-pixel
                // gaps: 765 / 89 = 8 columns and 480 / 20 = 24 rows.
                int cellWidth = 88;
                int cellHeight = 19;
                int columns = 765 / (cellWidth + 1);
                int rows = 480 / (cellHeight + 1);
                // shrink the grid until it no longer changes
                while (true) {
                    int previousRows = rows;
                    int previousColumns = columns;
                    if (rows * (columns - 1) >= Renderer3.worldCount * -815271775) {
                        columns--;
                    }
                    if (columns * (rows - 1) >= Renderer3.worldCount * -815271775) {
                        if (guard != 154) {
                            throw new IllegalStateException();
                        }
                        rows--;
                    }
                    if ((rows - 1) * columns >= -815271775 * Renderer3.worldCount) {
                        if (guard != 154) {
                            throw new IllegalStateException();
                        }
                        rows--;
                    }
                    if (previousRows == rows) {
                        if (guard != 154) {
                            return;
                        }
                        if (previousColumns == columns) {
                            if (guard != 154) {
                                throw new IllegalStateException();
                            }
                            break;
                        }
                    }
                }
                // The gaps spread the leftover width and height over columns + 1 and rows + 1
                // spaces, capped at 5, and the offsets centre the grid. Continuing the 50-world
                // example: gapX = 413 / 5 = 82 and gapY = 233 / 14 = 16, both capped to 5. Then
                // offsetX = 398 / 2 = 199 and offsetY = 173 / 2 = 86, so the first cell sits at
                // (199, 109).
                int gapX = (765 - cellWidth * columns) / (1 + columns);
                if (gapX > 5) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    gapX = 5;
                }
                int gapY = (480 - rows * cellHeight) / (1 + rows);
                if (gapY > 5) {
                    if (guard != 154) {
                        return;
                    }
                    gapY = 5;
                }
                int offsetX = (765 - columns * cellWidth - (columns - 1) * gapX) / 2;
                int offsetY = (480 - rows * cellHeight - (rows - 1) * gapY) / 2;
                int drawY = 23 + offsetY;
                int drawX = offsetX;
                int rowIndex = 0;
                boolean tooltipShown = false;
                // Worlds fill the grid column by column: drawY steps down one cell per world, and
                // after rows cells it returns to the top while drawX moves one column right.
                for (int worldIndex = 0; worldIndex < -815271775 * Renderer3.worldCount; worldIndex++) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    GameState world = MapRegionLoader.cachedEntities[worldIndex];
                    boolean hoverable = true;
                    // A count of -1 shows the no-world label and a count above 1980 shows the full
                    // label; neither kind of cell can be hovered.
                    String countText = Integer.toString(1408995403 * world.timer);
                    if (1408995403 * world.timer == -1) {
                        if (guard != 154) {
                            throw new IllegalStateException();
                        }
                        countText = TextStrings.noWorldLabel;
                        hoverable = false;
                    } else if (1408995403 * world.timer > 1980) {
                        if (guard != 154) {
                            throw new IllegalStateException();
                        }
                        countText = TextStrings.fullWorldLabel;
                        hoverable = false;
                    }
                    boolean highlighted = false;
                    // The hover test takes MouseHandler.dragFlag as the pointer x and
                    // MouseHandler.lastTrigger as the pointer y, with the cell's left and top
                    // edges inclusive and its right and bottom edges exclusive.
                    if (2060118433 * MouseHandler.dragFlag >= drawX) {
                        if (guard != 154) {
                            throw new IllegalStateException();
                        }
                        if (MouseHandler.lastTrigger * -345039013 >= drawY) {
                            if (guard != 154) {
                                throw new IllegalStateException();
                            }
                            if (MouseHandler.dragFlag * 2060118433 < drawX + cellWidth) {
                                if (guard != 154) {
                                    throw new IllegalStateException();
                                }
                                if (MouseHandler.lastTrigger * -345039013 < drawY + cellHeight) {
                                    if (guard != 154) {
                                        throw new IllegalStateException();
                                    }
                                    if (hoverable) {
                                        // Stored in scaled form; the tooltip below reads it back
                                        // with the paired constant to index
                                        // MapRegionLoader.cachedEntities.
                                        Renderer3.hoveredWorldIndex = 1525831779 * worldIndex;
                                        ImageSprite[] backgrounds = Registry.pendingFrames;
                                        int backgroundIndex;
                                        if (world.active) {
                                            if (guard != 154) {
                                                throw new IllegalStateException();
                                            }
                                            backgroundIndex = 1;
                                        } else {
                                            backgroundIndex = 0;
                                        }
                                        // A hovered cell draws its background with transparency
                                        // 128 instead of the plain draw below, and the highlighted
                                        // flag stops the plain draw from covering it. Background 1
                                        // is used for active worlds and background 0 for the rest.
                                        backgrounds[backgroundIndex].drawTransparent(drawX, drawY, 128, 16777215);
                                        tooltipShown = true;
                                        highlighted = true;
                                    }
                                }
                            }
                        }
                    }
                    if (!highlighted) {
                        ImageSprite[] backgrounds = Registry.pendingFrames;
                        int backgroundIndex;
                        if (world.active) {
                            if (guard != 154) {
                                throw new IllegalStateException();
                            }
                            backgroundIndex = 1;
                        } else {
                            backgroundIndex = 0;
                        }
                        backgrounds[backgroundIndex].draw(drawX, drawY);
                    }
                    if (CacheHolder.flagSprites != null) {
                        // The flag sprite index is the world's anchorY, plus 8 for active worlds,
                        // so an active world uses the sprite eight places after the one an
                        // inactive world with the same anchorY would use.
                        CacheHolder.flagSprites[(world.active ? 8 : 0) + -1008246693 * world.anchorY].blitClipped(drawX + 29, drawY);
                    }
                    // The world number from anchorX is centred 15 pixels into the cell and the
                    // count text 60 pixels in, both drawn 5 pixels below the cell's vertical
                    // middle.
                    target.drawCentered(Integer.toString(world.anchorX * -1892502059), drawX + 15, 5 + (drawY + cellHeight / 2), 0, -1);
                    shadow.drawCentered(countText, 60 + drawX, drawY + cellHeight / 2 + 5, 268435455, -1);
                    drawY = drawY + cellHeight + gapY;
                    rowIndex++;
                    if (rowIndex >= rows) {
                        if (guard != 154) {
                            throw new IllegalStateException();
                        }
                        drawY = offsetY + 23;
                        drawX = drawX + cellWidth + gapX;
                        rowIndex = 0;
                    }
                }
                // Only the hovered cell sets tooltipShown. The tooltip shows that world's title in
                // a box 6 pixels wider than the text and 8 pixels taller than the font ascent,
                // centred on the pointer x and starting 25 pixels below the pointer.
                if (tooltipShown) {
                    if (guard != 154) {
                        throw new IllegalStateException();
                    }
                    int tooltipWidth = shadow.getTextWidth(MapRegionLoader.cachedEntities[Renderer3.hoveredWorldIndex * -6624949].title) + 6;
                    int tooltipHeight = shadow.ascent + 8;
                    Engine.fillRect(
                            MouseHandler.dragFlag * 2060118433 - tooltipWidth / 2, 5 + (20 + -345039013 * MouseHandler.lastTrigger), tooltipWidth, tooltipHeight, 16777120
                    );
                    Engine.drawRect(
                            2060118433 * MouseHandler.dragFlag - tooltipWidth / 2, -345039013 * MouseHandler.lastTrigger + 20 + 5, tooltipWidth, tooltipHeight, 0
                    );
                    shadow.drawCentered(
                            MapRegionLoader.cachedEntities[-6624949 * Renderer3.hoveredWorldIndex].title,
                            MouseHandler.dragFlag * 2060118433,
                            4 + (5 + (MouseHandler.lastTrigger * -345039013 + 20) + shadow.ascent),
                            0,
                            -1
                    );
                }
            }
            // Copies the finished frame to the canvas through Projectile.pendingRequest.paint. If
            // anything in that copy throws, a repaint of the canvas is requested instead, so a
            // failed copy does not end the method with an exception.
            try {
                Graphics graphics = Config.canvas.getGraphics();
                Projectile.pendingRequest.paint(graphics, 0, 0);
            } catch (Exception exception) {
                Config.canvas.repaint();
            }
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.v(").append(')').toString());
        }
    }

    /**
     * Ends an active spell selection. It does nothing when client.spellSelected is false;
     * otherwise it runs the selected widget's onTargetLeave script, clears the flag and
     * invalidates the widget. The script runs while spellSelected is still true. When a widget is
     * found, callers must pass a guard above 734653057.
     */
    static void resetLocalState(int guard) {
        try {
            if (!client.spellSelected) {
                if (guard <= 734653057) {
                    return;
                }
                return;
            }
            // The widget is looked up from FileCache.cacheCounter and client.selectedSpellChild,
            // both read through their paired constants.
            Widget sprite = BlockCache.getEntry(978257577 * FileCache.cacheCounter, client.selectedSpellChild * -401752411, (byte) 2);
            if (null != sprite) {
                if (guard <= 734653057) {
                    throw new IllegalStateException();
                }
                if (sprite.onTargetLeave != null) {
                    if (guard <= 734653057) {
                        throw new IllegalStateException();
                    }
                    // The event carries the widget as its parent and the script payload from
                    // onTargetLeave; Renderer.runScript2 executes it before the flag below is
                    // cleared.
                    ScriptEvent widget = new ScriptEvent();
                    widget.parentWidget = sprite;
                    widget.payloadSlots = sprite.onTargetLeave;
                    Renderer.runScript2(widget);
                }
            }
            client.spellSelected = false;
            WidgetInvalidator.invalidate(sprite, (byte) 56);
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("r.bx(").append(')').toString());
        }
    }
}
