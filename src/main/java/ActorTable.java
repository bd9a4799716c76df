/**
 * Holds per-actor movement and animation state (a ten-entry tile path headed at index 0, four
 * timed hit slots, and the orientation, pose and sequence counters that stepAnimation advances)
 * plus static routines over shared client state. Step pushes shift older entries up under a new
 * head, while setPosition and teleportTo snap the path for instant or far moves. handleSceneOpcode
 * turns scene packets, relative to updateChunkX/updateChunkY, into ground items, animated objects,
 * graphics, projectiles and sounds. drawScene advances the queued graphics and renders the scene
 * around Realm.sceneBuilder. Many int fields are stored multiplied and read back with another
 * constant, so new writes must use the stored form.
 */
public abstract class ActorTable extends Renderable {
    protected static int sharedCounter;
    // Base tile (within the scene) of the 8x8 chunk that the next scene-update packets address;
    // read as updateChunkX * 1124190355 and updateChunkY * 17642029.
    static int updateChunkX;
    static int updateChunkY;
    public static final int MAX_PATH_SIZE = 145;
    public static final int DEFAULT_SIZE = 122;
    int idleTicks;
    int poseId;
    int moving;
    int clock;
    boolean flagged;
    int speed;
    int cycle;
    /**
     * Zeroed together with pathLength each time the path is dropped, by resetPath, clearPath and
     * the snapping branch of setPosition and teleportTo.
     */
    int pathIndexReset;
    int stepDelay;
    int turnRate;
    int facing;
    int animFrame;
    int animDelay;
    String spriteName;
    int sourceId;
    int hitCount;
    int size;
    /**
     * Four parallel slots shared with slotB and slotExpiry: slotA holds the type, slotB the amount
     * and slotExpiry the time until which the slot stays taken. A slot counts as free once its
     * expiry is at or before the time passed to a queue method.
     */
    int[] slotA;
    int maxHealth;
    int[] slotExpiry;
    int hitDelay;
    int heading;
    int pathDirty;
    /**
     * The entity this actor turns toward, read with * -314857371. A read value below 32768 is an
     * NPC index, anything higher is 32768 plus a player index, and -1 means no target, so
     * stepAnimation leaves the wanted orientation alone.
     */
    int targetId;
    int spawnTick;
    int[] slotB;
    /**
     * Movement pose id, read with * -2035282067. stepAnimation restarts its frame counters
     * whenever the read value differs from posePlaying, and poseSequence only answers when the two
     * agree.
     */
    int moveStart;
    int rotation;
    int radius;
    /**
     * Current sequence id, read with * 483153197, -1 when none plays. Every clearing site writes
     * back the same stored value the constructor starts with.
     */
    int lockedIndex;
    int pauseTicks;
    int pendingSteps;
    int skipTicks;
    int offsetY;
    int hitDuration;
    int stance;
    int chainLength;
    int colorMask;
    int anchorDirection;
    int baseTick;
    int walkDirection;
    /**
     * Pixel position of the actor, read with * -1893460009 here and * -1282680949 for
     * targetPixelY. drawScene focuses the camera on the local actor's value and stepAnimation
     * faces targets by comparing these between actors.
     */
    int targetPixelX;
    int heightOffset;
    int cachedMode;
    int walkTimer;
    int footprint;
    int runTicks;
    int tileLimit;
    int lastHit;
    /**
     * Start delay of the current sequence in calls to stepAnimation, read with * 123660597. It
     * counts down to 0 before any sequence frame moves.
     */
    int queued;
    /**
     * Running flag for each path entry, kept at the same index as pathX and pathY by every shift.
     */
    boolean[] pathRunning;
    /**
     * Number of held steps, read with * -613436901. The shift loops copy from this index down to
     * 1, so the read value also indexes the ten-entry arrays.
     */
    int pathLength;
    /**
     * Tile x of each path entry, with index 0 as the newest entry, the head. Each push moves older
     * entries up one index before writing the head.
     */
    int[] pathX;
    int[] pathY;
    int targetPixelY;
    /**
     * Zeroed only by the snapping branch of setPosition and teleportTo; resetPath and clearPath
     * leave it as it is.
     */
    int pathIndex;
    /**
     * Wanted orientation in 2048ths of a turn, read with * 331411347. stepAnimation sets it from
     * the interaction target and turns pathTargetX toward it.
     */
    int cooldown;
    int startX;
    int endX;
    int endY;
    int animStart;
    int fadeTicks;
    /**
     * Current orientation, read with * 2145855849 and masked to 0..2047. stepAnimation moves it at
     * most the turn speed (hitDuration) per call.
     */
    int pathTargetX;
    /**
     * Current frame of the sequence, read with * -152154501. frameCycle on the next line holds the
     * calls spent on that frame, read with * 325244351.
     */
    int frameIndex;
    int frameCycle;

    /**
     * Writes into the first of the four slots whose expiry is at or before time and holds it for
     * 70 more. E.g. with expiries {100, 50, 0, 0} at time 60, slot 1 is taken until 130. If all
     * four are still taken, the values are dropped without any error.
     */
    final void queueHitSplat(int type, int amount, int time) {
        for (int slot = 0; slot < 4; slot++) {
            if (slotExpiry[slot] <= time) {
                slotA[slot] = type;
                slotB[slot] = amount;
                slotExpiry[slot] = 70 + time;
                return;
            }
        }

    }

    /**
     * Flushes the disk cache files (CacheFileManager.flushCaches: header, indexes, data, main).
     */
    public static void clearCaches(int value) {
        // A RuntimeException raised here goes to ExceptionWrapper.wrapException with a fixed tag
        // string, and whatever that returns is thrown. Most methods below that have a try block
        // follow the same pattern.
        try {
            CacheFileManager.flushCaches();
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.f(" + ')');
        }
    }

    /**
     * Moves one tile from the head in the given direction and pushes it as the new head.
     * Directions 0 to 7 give (dx, dy) = (-1,+1), (0,+1), (+1,+1), (-1,0), (+1,0), (-1,-1), (0,-1),
     * (+1,-1), and any other value pushes a copy of the head. guard must stay below 1398978293,
     * because at or above it the checks throw IllegalStateException or, for direction 4, return
     * with nothing pushed.
     */
    final void pushStep(int direction, boolean running, int guard) {
        try {
            // The step starts from the current head. E.g. head (50, 50) with direction 2 gives
            // (51, 51), and with direction 5 gives (49, 49).
            int dx = pathX[0];
            int dy = pathY[0];
            if (direction == 0) {
                --dx;
                ++dy;
            } else if (direction == 1) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                ++dy;
            } else if (direction == 2) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                ++dx;
                ++dy;
            } else if (direction == 3) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                --dx;
            } else if (direction == 4) {
                if (guard >= 1398978293) {
                    return;
                }

                ++dx;
            } else if (direction == 5) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                --dx;
                --dy;
            } else if (direction == 6) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                --dy;
            } else if (direction == 7) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                ++dx;
                --dy;
            }

            // A current sequence whose opacity field reads 1 is dropped before the step is stored,
            // by writing back the value the constructor gives lockedIndex.
            if (-1 != lockedIndex * 483153197
                    && AnimationSequence.loadSequence(483153197 * lockedIndex).opacity * -714715501 == 1) {
                lockedIndex = -291881637;
            }

            // The stored length is adjusted only while its read value is under 9. This keeps the
            // shift below at index 9 or lower in the ten-entry arrays, so once that bound is
            // reached the entry at the top is overwritten.
            if (pathLength * -613436901 < 9) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                pathLength -= 1740777453;
            }

            // Entries are copied upward starting from the top, so each one is moved before its old
            // slot is overwritten. The running flags move with their tiles.
            for (int i = pathLength * -613436901; i > 0; --i) {
                if (guard >= 1398978293) {
                    throw new IllegalStateException();
                }

                pathX[i] = pathX[i - 1];
                pathY[i] = pathY[i - 1];
                pathRunning[i] = pathRunning[i - 1];
            }

            // The new head is what setPosition and teleportTo measure distance from, and what
            // opcode 35 checks sound range against for the local actor.
            pathX[0] = dx;
            pathY[0] = dy;
            pathRunning[0] = running;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.v(" + ')');
        }
    }

    /**
     * Drops the queued steps by zeroing pathLength and pathIndexReset. The head tile, pathIndex
     * and pixel position stay as they are, unlike the snapping branch of setPosition.
     */
    final void resetPath(byte guard) {
        try {
            pathLength = 0;
            pathIndexReset = 0;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.o(" + ')');
        }
    }

    /**
     * Answers false here; the method is not final, so a subclass may override it.
     */
    boolean canMove(int value) {
        try {
            return false;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.d(" + ')');
        }
    }

    // Applies the scene update packet identified by the current opcode.
    static final void handleSceneOpcode(byte guard) {
        // Each opcode reads its fields from client.inBuffer in a fixed order and then returns. The
        // tile byte holds the x offset in bits 4 to 6 and the y offset in bits 0 to 2 within the
        // 8x8 chunk at updateChunkX/updateChunkY, so those must be set first. Tiles outside 0..103
        // are consumed but ignored. guard must be nonzero, because with 0 the checks throw or
        // return before the scene changes.
        try {
            if (-619978387 * client.packetOpcode == 135) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // Opcode 135: among the tile's ground items, the first whose variant equals the
                // low 15 bits of variantId and whose channel equals channel has its channel set to
                // newChannel. E.g. variantId 0x8005 matches variant 5.
                int packed = client.inBuffer.getUnsignedByte(1615440059);
                // E.g. packed 0x35 gives x offset (0x35 >> 4) & 7 = 3 and y offset 0x35 & 7 = 5,
                // which are added to the chunk's base tile.
                int tileX = (packed >> 4 & 7) + 1124190355 * ActorTable.updateChunkX;
                int tileY = 17642029 * ActorTable.updateChunkY + (packed & 7);
                int variantId = client.inBuffer.getUnsignedShortChecked(-483111615);
                int channel = client.inBuffer.getUnsignedShortChecked(611254882);
                int newChannel = client.inBuffer.getUnsignedShortChecked(-874461099);
                if (tileX >= 0) {
                    if (guard == 0) {
                        return;
                    }

                    if (tileY >= 0) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (tileX < 104) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            if (tileY < 104) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }

                                // groundItems is indexed [plane][x][y]. A tile with no list ends
                                // this opcode with no redraw.
                                NodeList items = client.groundItems[client.plane * 1125169993][tileX][tileY];
                                if (null != items) {
                                    // The list is walked with removeLastNode for the first node
                                    // and takeCursor for each next one, until null. The other
                                    // ground-item and graphics walks in this class use the same
                                    // pair.
                                    for (GroundItem item = (GroundItem) items.removeLastNode(); null != item; item = (GroundItem) items.takeCursor()) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }

                                        if (item.variant * -1253288869 == (variantId & 32767)) {
                                            if (guard == 0) {
                                                throw new IllegalStateException();
                                            }

                                            if (channel == item.channel * 924477211) {
                                                if (guard == 0) {
                                                    throw new IllegalStateException();
                                                }

                                                // Only the first match changes; later items with the
                                                // same variant and channel keep their channel.
                                                item.channel = newChannel * -1633182957;
                                                break;
                                            }
                                        }
                                    }

                                    // The tile's ground-item display is rebuilt after the walk,
                                    // whether or not any item matched.
                                    SceneBuilder.updateGroundItems(tileX, tileY, 1559205756);
                                    return;
                                }
                            }
                        }
                    }
                }

                return;
            }

            if (client.packetOpcode * -619978387 == 204) {
                // Opcode 204: animates an object already in the scene. The attributes byte holds
                // the object type in bits 2 and up and the orientation in bits 0 and 1, and
                // client.objectTypes maps the type to a layer from 0 to 3. The layer picks which
                // of the four scene getters below is searched.
                int packed = client.inBuffer.getUnsignedByteNeg(-635541097);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = (packed & 7) + 17642029 * ActorTable.updateChunkY;
                // animationId is read signed and is passed unchanged to every AnimatedObject built
                // in this branch.
                int animationId = client.inBuffer.getShortLE((byte) -11);
                int attributes = client.inBuffer.getUnsignedByte(1287852464);
                int type = attributes >> 2;
                int orientation = attributes & 3;
                int layer = client.objectTypes[type];
                if (tileX >= 0 && tileY >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    // This opcode accepts tiles only up to 102 on each axis, one less than the
                    // other opcodes here.
                    if (tileX < 103) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (tileY < 103) {
                            if (guard == 0) {
                                return;
                            }

                            if (0 == layer) {
                                SessionStateHelper state = ClientScript.scene.getWallNode(1125169993 * client.plane, tileX, tileY);
                                if (null != state) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }

                                    // The object id sits in bits 14 to 28 of the node's stored tag
                                    // (>> 14 & 32767). The node's current renderable is passed as
                                    // the last argument of its replacement.
                                    int objectId = -1825045601 * state.pendingCount >> 14 & 32767;
                                    if (type == 2) {
                                        if (guard == 0) {
                                            return;
                                        }

                                        // Type 2 replaces both parts of the node: the primary gets
                                        // orientation + 4 and the secondary gets (orientation + 1)
                                        // & 3. So orientation 3 gives 7 and 0.
                                        state.primaryTile = new AnimatedObject(objectId, 2, orientation + 4, client.plane * 1125169993, tileX, tileY, animationId, false, state.primaryTile);
                                        state.secondaryTile = new AnimatedObject(objectId, 2, 1 + orientation & 3, 1125169993 * client.plane, tileX, tileY, animationId, false, state.secondaryTile);
                                    } else {
                                        state.primaryTile = new AnimatedObject(objectId, type, orientation, 1125169993 * client.plane, tileX, tileY, animationId, false, state.primaryTile);
                                    }
                                }
                            }

                            // Layer 1 builds type-4 objects. Types 4 and 5 reach the plain case at
                            // the end with the orientation unchanged; 6 uses orientation + 4; 7
                            // uses ((orientation + 2) & 3) + 4; 8 sets both streams; any other
                            // type leaves the node alone. E.g. type 7 with orientation 3 gives 5.
                            wallBlock:
                            {
                                if (layer == 1) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }

                                    StringEncoder wall = ClientScript.scene.getWallDecorationNode(client.plane * 1125169993, tileX, tileY);
                                    if (null != wall) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }

                                        int objectId = -1041708679 * wall.flags >> 14 & 32767;
                                        if (4 != type) {
                                            if (guard == 0) {
                                                return;
                                            }

                                            if (type != 5) {
                                                if (type == 6) {
                                                    if (guard == 0) {
                                                        return;
                                                    }

                                                    wall.primaryStream = new AnimatedObject(objectId, 4, 4 + orientation, client.plane * 1125169993, tileX, tileY, animationId, false, wall.primaryStream);
                                                    break wallBlock;
                                                }

                                                if (type == 7) {
                                                    if (guard == 0) {
                                                        throw new IllegalStateException();
                                                    }

                                                    wall.primaryStream = new AnimatedObject(objectId, 4, (orientation + 2 & 3) + 4, 1125169993 * client.plane, tileX, tileY, animationId, false, wall.primaryStream);
                                                    break wallBlock;
                                                }

                                                if (type == 8) {
                                                    if (guard == 0) {
                                                        return;
                                                    }

                                                    wall.primaryStream = new AnimatedObject(objectId, 4, 4 + orientation, 1125169993 * client.plane, tileX, tileY, animationId, false, wall.primaryStream);
                                                    wall.secondaryStream = new AnimatedObject(objectId, 4, (2 + orientation & 3) + 4, 1125169993 * client.plane, tileX, tileY, animationId, false, wall.secondaryStream);
                                                }

                                                break wallBlock;
                                            }

                                            if (guard == 0) {
                                                throw new IllegalStateException();
                                            }
                                        }

                                        wall.primaryStream = new AnimatedObject(objectId, 4, orientation, 1125169993 * client.plane, tileX, tileY, animationId, false, wall.primaryStream);
                                    }
                                }
                            }

                            if (2 == layer) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }

                                SpawnEntry decoration = ClientScript.scene.getGameObjectNode(client.plane * 1125169993, tileX, tileY);
                                // Type 11 is animated as type 10 on this layer. The id comes from
                                // the node's tag in the same bit range as the wall case.
                                if (11 == type) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }

                                    type = 10;
                                }

                                if (decoration != null) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }

                                    decoration.renderable = new AnimatedObject(-120139371 * decoration.tag >> 14 & 32767, type, orientation, 1125169993 * client.plane, tileX, tileY, animationId, false, decoration.renderable);
                                }
                            }

                            if (layer == 3) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }

                                SpawnTarget movement = ClientScript.scene.getFloorDecorationNode(client.plane * 1125169993, tileX, tileY);
                                if (null != movement) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }

                                    // Floor decorations are rebuilt with type 22 whatever type the
                                    // packet carried.
                                    movement.renderable = new AnimatedObject(movement.tag * 974702987 >> 14 & 32767, 22, orientation, 1125169993 * client.plane, tileX, tileY, animationId, false, movement.renderable);
                                }
                            }
                        }
                    }
                }

                return;
            }

            if (client.packetOpcode * -619978387 == 145) {
                if (guard == 0) {
                    return;
                }

                // Opcode 145: a graphic at the centre of the tile, e.g. tile (10, 20) gives pixel
                // (1344, 2624). Its height is the interpolated ground height minus zOffset, and it
                // starts at the current loop cycle with the given delay.
                int packed = client.inBuffer.getUnsignedByte(1098873715);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = 17642029 * ActorTable.updateChunkY + (packed & 7);
                int graphicId = client.inBuffer.getUnsignedShortChecked(-1559844003);
                int zOffset = client.inBuffer.getUnsignedByte(1584834672);
                int delay = client.inBuffer.getUnsignedShortChecked(1547830611);
                if (tileX >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileY >= 0) {
                        if (guard == 0) {
                            return;
                        }

                        if (tileX < 104) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            if (tileY < 104) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }

                                int pixelX = 64 + tileX * 128;
                                int pixelY = tileY * 128 + 64;
                                GraphicsObject graphic = new GraphicsObject(graphicId, 1125169993 * client.plane, pixelX, pixelY, ScriptEvent.interpolateHeight(pixelX, pixelY, 1125169993 * client.plane, 16711680) - zOffset, delay, client.loopCycle * -131655917);
                                // Queued on spotAnimations, where drawScene advances it, adds it
                                // to the scene and unlinks it once exhausted.
                                client.spotAnimations.addTail(graphic);
                            }
                        }
                    }
                }

                return;
            }

            if (119 == -619978387 * client.packetOpcode) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // Opcode 119: reads only the tile and the attributes byte, then passes the
                // object's layer, type and orientation to Projectile.registerSpot. It passes -1
                // where opcode 86 passes its sequence id, followed by 0 and -1.
                int packed = client.inBuffer.getUnsignedByteOffsetNeg(-1291887220);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = (packed & 7) + ActorTable.updateChunkY * 17642029;
                int attributes = client.inBuffer.getUnsignedByteOffsetNeg(1906749439);
                int type = attributes >> 2;
                int orientation = attributes & 3;
                int layer = client.objectTypes[type];
                if (tileX >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileY >= 0) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (tileX < 104) {
                            if (guard == 0) {
                                return;
                            }

                            if (tileY < 104) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }

                                Projectile.registerSpot(client.plane * 1125169993, tileX, tileY, layer, -1, type, orientation, 0, -1, -1911008851);
                            }
                        }
                    }
                }

                return;
            }

            if (138 == -619978387 * client.packetOpcode) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // Opcode 138: unlinks the first ground item whose variant equals the low 15 bits
                // of variantId, with channel ignored. When the list then has no first node, the
                // tile's entry is set back to null, and opcode 27 or 245 will create a fresh list
                // later.
                int packed = client.inBuffer.getUnsignedByteOffsetNeg(1983642636);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = ActorTable.updateChunkY * 17642029 + (packed & 7);
                int variantId = client.inBuffer.getUnsignedShortChecked(-238161544);
                if (tileX >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileY >= 0) {
                        if (guard == 0) {
                            return;
                        }

                        if (tileX < 104) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            if (tileY < 104) {
                                if (guard == 0) {
                                    return;
                                }

                                NodeList items = client.groundItems[1125169993 * client.plane][tileX][tileY];
                                if (null != items) {
                                    if (guard == 0) {
                                        return;
                                    }

                                    GroundItem item = (GroundItem) items.removeLastNode();
                                    while (null != item) {
                                        if ((variantId & 0x7FFF) != -1253288869 * item.variant) {
                                            item = (GroundItem) items.takeCursor();
                                            continue;
                                        }

                                        if (guard == 0) {
                                            return;
                                        }

                                        item.unlinkNode();
                                        break;
                                    }

                                    if (items.removeLastNode() == null) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }

                                        client.groundItems[1125169993 * client.plane][tileX][tileY] = null;
                                    }

                                    SceneBuilder.updateGroundItems(tileX, tileY, 422616120);
                                    return;
                                }
                            }
                        }
                    }
                }

                return;
            }

            if (227 == client.packetOpcode * -619978387) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // Opcode 227: a projectile from this tile to the tile offset by two signed bytes.
                // E.g. tile (20, 30) with offsets +3 and -2 ends at (23, 28). Both ends must lie
                // in 0..103, and spotAnim 65535 means nothing is sent.
                int packed = client.inBuffer.getUnsignedByte(1129113497);
                int tileX = ActorTable.updateChunkX * 1124190355 + (packed >> 4 & 7);
                int tileY = ActorTable.updateChunkY * 17642029 + (packed & 7);
                int destX = tileX + client.inBuffer.getByte(424688362);
                int destY = tileY + client.inBuffer.getByte(424688362);
                int targetIndex = client.inBuffer.getShortSignedChecked((byte) -2);
                int spotAnim = client.inBuffer.getUnsignedShortChecked(1705101386);
                // Both heights arrive as bytes and are multiplied by 4, so 0..255 becomes 0..1020,
                // subtracted from the ground height at that end.
                int startHeight = client.inBuffer.getUnsignedByte(966175708) * 4;
                int endHeight = client.inBuffer.getUnsignedByte(-1653555387) * 4;
                int startSpeed = client.inBuffer.getUnsignedShortChecked(-1671646296);
                int endSpeed = client.inBuffer.getUnsignedShortChecked(1298020400);
                int anglePitch = client.inBuffer.getUnsignedByte(-484747568);
                int startDistance = client.inBuffer.getUnsignedByte(-2146875212);
                if (tileX >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileY >= 0) {
                        if (guard == 0) {
                            return;
                        }

                        if (tileX < 104) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            if (tileY < 104 && destX >= 0 && (destY >= 0 && destX < 104)) {
                                if (guard == 0) {
                                    return;
                                }

                                if (destY < 104) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (spotAnim != 65535) {
                                        if (guard == 0) {
                                            return;
                                        }

                                        int startX = tileX * 128 + 64;
                                        int startY = tileY * 128 + 64;
                                        int endX = 64 + destX * 128;
                                        int endY = 64 + 128 * destY;
                                        // startSpeed and endSpeed are each added to the current
                                        // loop cycle to give the projectile's two cycle values.
                                        // computeTrajectory takes the destination tile centre, its
                                        // height and the first of those cycles.
                                        Projectile projectile = new Projectile(spotAnim, 1125169993 * client.plane, startX, startY, ScriptEvent.interpolateHeight(startX, startY, client.plane * 1125169993, 16711680) - startHeight, startSpeed + client.loopCycle * -131655917, -131655917 * client.loopCycle + endSpeed, anglePitch, startDistance, targetIndex, endHeight);
                                        projectile.computeTrajectory(endX, endY, ScriptEvent.interpolateHeight(endX, endY, client.plane * 1125169993, 16711680) - endHeight, -131655917 * client.loopCycle + startSpeed, 524287);
                                        client.projectiles.addTail(projectile);
                                    }
                                }
                            }
                        }
                    }
                }

                return;
            }

            if (27 == client.packetOpcode * -619978387) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // Opcode 27: appends a new ground item with the given variant and channel,
                // creating the tile's list on first use, then rebuilds the tile display. The
                // channel short comes before the variant here.
                int packed = client.inBuffer.getUnsignedByte(-934529349);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = ActorTable.updateChunkY * 17642029 + (packed & 7);
                int channel = client.inBuffer.getShortLEOffset((byte) -39);
                int variantId = client.inBuffer.getShortLEOffset((byte) -7);
                if (tileX >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileY >= 0) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (tileX < 104 && tileY < 104) {
                            if (guard == 0) {
                                return;
                            }

                            // No existing item is checked, so a second identical packet adds a
                            // second item to the same tile.
                            GroundItem model = new GroundItem();
                            model.variant = 2062072787 * variantId;
                            model.channel = -1633182957 * channel;
                            if (client.groundItems[1125169993 * client.plane][tileX][tileY] == null) {
                                if (guard == 0) {
                                    return;
                                }

                                client.groundItems[1125169993 * client.plane][tileX][tileY] = new NodeList();
                            }

                            client.groundItems[1125169993 * client.plane][tileX][tileY].addTail(model);
                            SceneBuilder.updateGroundItems(tileX, tileY, 913702448);
                        }
                    }
                }

                return;
            }

            if (86 == -619978387 * client.packetOpcode) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                int packed = client.inBuffer.getUnsignedByteNeg(-1162634338);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = (packed & 7) + 17642029 * ActorTable.updateChunkY;
                int attributes = client.inBuffer.getUnsignedByteNeg(482902044);
                int type = attributes >> 2;
                int orientation = attributes & 3;
                int layer = client.objectTypes[type];
                int sequenceId = client.inBuffer.getShortLEAlt((byte) -107);
                if (tileX >= 0 && tileY >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileX < 104) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (tileY < 104) {
                            if (guard == 0) {
                                return;
                            }

                            Projectile.registerSpot(1125169993 * client.plane, tileX, tileY, layer, sequenceId, type, orientation, 0, -1, -537683149);
                        }
                    }
                }

                return;
            }

            if (245 == client.packetOpcode * -619978387) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // Opcode 245: like opcode 27, but an owner index is read between variant and
                // channel, and nothing is added when that owner is the local player.
                int packed = client.inBuffer.getUnsignedByteNeg(1992657488);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = 17642029 * ActorTable.updateChunkY + (packed & 7);
                int variantId = client.inBuffer.getShortLEOffset((byte) 12);
                int ownerIndex = client.inBuffer.getShortLE((byte) -51);
                int channel = client.inBuffer.getShortLE((byte) -48);
                if (tileX >= 0 && tileY >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileX < 104) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (tileY < 104) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            if (ownerIndex != client.localPlayerIndex * 401029141) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }

                                GroundItem item = new GroundItem();
                                item.variant = 2062072787 * variantId;
                                item.channel = channel * -1633182957;
                                if (client.groundItems[1125169993 * client.plane][tileX][tileY] == null) {
                                    client.groundItems[client.plane * 1125169993][tileX][tileY] = new NodeList();
                                }

                                client.groundItems[1125169993 * client.plane][tileX][tileY].addTail(item);
                                SceneBuilder.updateGroundItems(tileX, tileY, 1171247072);
                            }
                        }
                    }
                }

                return;
            }

            if (-619978387 * client.packetOpcode == 35) {
                if (guard == 0) {
                    return;
                }

                // Opcode 35: queues a positional sound effect. The attributes byte holds the range
                // in bits 4 to 7 and the loop count in bits 0 to 2, with bit 3 masked away.
                int packed = client.inBuffer.getUnsignedByte(1524973705);
                int tileX = ActorTable.updateChunkX * 1124190355 + (packed >> 4 & 7);
                int tileY = (packed & 7) + ActorTable.updateChunkY * 17642029;
                int soundId = client.inBuffer.getUnsignedShortChecked(1935975966);
                int attributes = client.inBuffer.getUnsignedByte(1166978045);
                int range = attributes >> 4 & 15;
                int loops = attributes & 7;
                int delay = client.inBuffer.getUnsignedByte(743270502);
                if (tileX >= 0) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (tileY >= 0) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (tileX < 104) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            if (tileY < 104) {
                                // The local actor's head tile must lie within range + 1 tiles on
                                // both axes. E.g. range 2 at tile (40, 41) accepts x 37..43 and y
                                // 38..44.
                                int reach = range + 1;
                                if (Realm.sceneBuilder.pathX[0] >= tileX - reach) {
                                    if (guard == 0) {
                                        return;
                                    }

                                    if (Realm.sceneBuilder.pathX[0] <= reach + tileX) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }

                                        if (Realm.sceneBuilder.pathY[0] >= tileY - reach) {
                                            if (guard == 0) {
                                                return;
                                            }

                                            if (Realm.sceneBuilder.pathY[0] <= reach + tileY) {
                                                if (guard == 0) {
                                                    throw new IllegalStateException();
                                                }

                                                // Nothing is queued while sound effects volume reads
                                                // 0, when loops is 0, or once 50 effects are
                                                // pending. The parallel arrays are filled at the
                                                // index soundEffectCount reads.
                                                if (client.soundEffectsVolume * -614015363 != 0) {
                                                    if (guard == 0) {
                                                        throw new IllegalStateException();
                                                    }

                                                    if (loops > 0) {
                                                        if (guard == 0) {
                                                            return;
                                                        }

                                                        if (client.soundEffectCount * -1882416585 < 50) {
                                                            client.soundEffectIds[client.soundEffectCount * -1882416585] = soundId;
                                                            client.soundEffectLoops[-1882416585 * client.soundEffectCount] = loops;
                                                            client.soundEffectDelays[-1882416585 * client.soundEffectCount] = delay;
                                                            client.soundEffects[client.soundEffectCount * -1882416585] = null;
                                                            // Packs x into bits 16 and up, y into bits 8 to 15
                                                            // and the range into the low byte. E.g. (40, 41)
                                                            // with range 2 gives 40 * 65536 + 41 * 256 + 2 =
                                                            // 2631938.
                                                            client.soundLocations[-1882416585 * client.soundEffectCount] = range + ((tileY << 8) + (tileX << 16));
                                                            client.soundEffectCount += 284179335;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The opcode 35 branch has no return of its own and falls through to this test, which
            // fails for it, so the method still ends without further work.
            if (-619978387 * client.packetOpcode == 249) {
                if (guard == 0) {
                    return;
                }

                // Opcode 249: shows an object model on a player between two cycles counted from
                // now. Its fields arrive in a fixed mixed order, with the tile byte in the middle.
                int endCycle = client.inBuffer.getShortLE((byte) -3);
                byte maxOffsetY = client.inBuffer.getByteOffsetNeg((byte) -52);
                int playerIndex = client.inBuffer.getUnsignedShortChecked(178389181);
                int startCycle = client.inBuffer.getUnsignedShortChecked(-1131851638);
                int packed = client.inBuffer.getUnsignedByte(-227605671);
                int tileX = 1124190355 * ActorTable.updateChunkX + (packed >> 4 & 7);
                int tileY = ActorTable.updateChunkY * 17642029 + (packed & 7);
                int attributes = client.inBuffer.getUnsignedByteOffsetNeg(2035851327);
                int type = attributes >> 2;
                int orientation = attributes & 3;
                int layer = client.objectTypes[type];
                byte minOffsetX = client.inBuffer.getByteNeg(2091806638);
                byte minOffsetY = client.inBuffer.getByteOffsetShort((short) 9414);
                byte maxOffsetX = client.inBuffer.getByte(424688362);
                int objectId = client.inBuffer.getShortLEOffset((byte) -4);
                Defaults player;
                // The local player's index selects Realm.sceneBuilder instead of the players
                // array. An empty array slot ends the opcode before the definition is loaded.
                if (client.localPlayerIndex * 401029141 == playerIndex) {
                    player = Realm.sceneBuilder;
                } else {
                    player = client.players[playerIndex];
                }

                if (null != player) {
                    LocDefinition definition = SpotAnimationDefinition.getLocDefinition(objectId, (byte) 1);
                    int length;
                    int width;
                    // Orientations 1 and 3 swap the definition's sizeX and sizeY, so a 2 by 3
                    // object turned to orientation 1 covers 3 tiles in x and 2 in y.
                    if (1 != orientation) {
                        if (orientation != 3) {
                            width = definition.sizeX * -1194100561;
                            length = definition.sizeY * 1885109279;
                        } else {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            width = definition.sizeY * 1885109279;
                            length = -1194100561 * definition.sizeX;
                        }
                    } else {
                        width = definition.sizeY * 1885109279;
                        length = -1194100561 * definition.sizeX;
                    }

                    // These are the footprint's corner tiles. E.g. width 3 at tileX 10 samples x
                    // 11 and 12, and width 1 samples x 10 and 11; the four heights are averaged
                    // with >> 2.
                    int westX = (width >> 1) + tileX;
                    int eastX = (width + 1 >> 1) + tileX;
                    int southY = tileY + (length >> 1);
                    int northY = (1 + length >> 1) + tileY;
                    int[][] heights = Keys.tileHeights[1125169993 * client.plane];
                    int averageHeight = heights[eastX][northY] + (heights[westX][northY] + (heights[eastX][southY] + heights[westX][southY])) >> 2;
                    // The model is built at the footprint centre in pixels, tile * 128 + size *
                    // 64. E.g. tileX 10 with width 3 gives 1280 + 192 = 1472.
                    ModelRenderable model = definition.getModel(type, orientation, heights, (tileX << 7) + (width << 6), averageHeight, (length << 6) + (tileY << 7), (short) -8796);
                    if (null != model) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        // When a model exists, the tile's layer is registered with the start and
                        // end cycles, each plus one. The player then gets the two ticks, the
                        // model, its position, height and a tile box. With no model, nothing
                        // changes.
                        Projectile.registerSpot(1125169993 * client.plane, tileX, tileY, layer, -1, 0, 0, 1 + startCycle, endCycle + 1, -1060026638);
                        player.animStartTick = (-131655917 * client.loopCycle + startCycle) * -1207746999;
                        player.animEndTick = 1788719355 * (client.loopCycle * -131655917 + endCycle);
                        player.model = model;
                        player.worldX = 1080607872 * tileX + 540303936 * width;
                        player.worldY = -1458572416 * tileY + length * -729286208;
                        player.height = averageHeight * 927005177;
                        // The signed byte offsets are put in order so that min never exceeds max.
                        // E.g. minOffsetX 2 and maxOffsetX -1 become -1 and 2, giving an x range
                        // of tileX - 1 to tileX + 2.
                        if (minOffsetX > maxOffsetX) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            byte swap = minOffsetX;
                            minOffsetX = maxOffsetX;
                            maxOffsetX = swap;
                        }

                        if (minOffsetY > maxOffsetY) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            byte swap = minOffsetY;
                            minOffsetY = maxOffsetY;
                            maxOffsetY = swap;
                        }

                        player.minX = 1997154249 * (tileX + minOffsetX);
                        player.maxX = (maxOffsetX + tileX) * -1414635655;
                        player.minY = (minOffsetY + tileY) * -161336809;
                        player.maxY = -437043569 * (tileY + maxOffsetY);
                    }
                }
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.ay(" + ')');
        }
    }

    /**
     * Answers false here; the method is not final, so a subclass may override it.
     */
    boolean isIdle() {
        return false;
    }

    /**
     * Unless instant, a target within 8 tiles of the head on both axes is pushed as a walking
     * step, e.g. head (50, 50) to (55, 47). A farther target such as (60, 50), or any instant
     * move, clears the path and puts the head and pixel position straight on (x, y).
     */
    final void setPosition(int x, int y, boolean instant) {
        if (lockedIndex * 483153197 != -1
                && AnimationSequence.loadSequence(483153197 * lockedIndex).opacity * -714715501 == 1) {
            lockedIndex = -291881637;
        }

        if (!instant) {
            int dx = x - pathX[0];
            int dy = y - pathY[0];
            if (dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
                // The same under-9 length rule and top-down shift as pushStep. The new head's
                // running flag is false.
                if (-613436901 * pathLength < 9) {
                    pathLength -= 1740777453;
                }

                for (int i = pathLength * -613436901; i > 0; --i) {
                    pathX[i] = pathX[i - 1];
                    pathY[i] = pathY[i - 1];
                    pathRunning[i] = pathRunning[i - 1];
                }

                pathX[0] = x;
                pathY[0] = y;
                pathRunning[0] = false;
                return;
            }
        }

        pathLength = 0;
        pathIndexReset = 0;
        pathIndex = 0;
        pathX[0] = x;
        pathY[0] = y;
        // The pixel position is rebuilt from the new head tile together with baseTick, in the
        // stored form of targetPixelX and targetPixelY.
        targetPixelX = -1039919424 * baseTick + -387583104 * pathX[0];
        targetPixelY = pathY[0] * 1254887808 + 1495824832 * baseTick;
    }

    /**
     * Same direction table, sequence drop, length rule and head push as pushStep, but with no
     * guard argument, so every direction always pushes.
     */
    final void pushStepNoCheck(int direction, boolean running) {
        int dx = pathX[0];
        int dy = pathY[0];
        if (0 == direction) {
            --dx;
            ++dy;
        } else if (1 == direction) {
            ++dy;
        } else if (2 == direction) {
            ++dx;
            ++dy;
        } else if (direction == 3) {
            --dx;
        } else if (4 == direction) {
            ++dx;
        } else if (5 == direction) {
            --dx;
            --dy;
        } else if (direction == 6) {
            --dy;
        } else if (7 == direction) {
            ++dx;
            --dy;
        }

        if (-1 != lockedIndex * 483153197
                && AnimationSequence.loadSequence(483153197 * lockedIndex).opacity * -714715501 == 1) {
            lockedIndex = -291881637;
        }

        if (pathLength * -613436901 < 9) {
            pathLength -= 1740777453;
        }

        for (int i = pathLength * -613436901; i > 0; --i) {
            pathX[i] = pathX[i - 1];
            pathY[i] = pathY[i - 1];
            pathRunning[i] = pathRunning[i - 1];
        }

        pathX[0] = dx;
        pathY[0] = dy;
        pathRunning[0] = running;
    }

    /**
     * Identical in effect to pushStepNoCheck. Either can be used where no guard value is at hand.
     */
    final void pushStepFast(int direction, boolean running) {
        int dx = pathX[0];
        int dy = pathY[0];
        if (0 == direction) {
            --dx;
            ++dy;
        } else if (1 == direction) {
            ++dy;
        } else if (2 == direction) {
            ++dx;
            ++dy;
        } else if (direction == 3) {
            --dx;
        } else if (4 == direction) {
            ++dx;
        } else if (5 == direction) {
            --dx;
            --dy;
        } else if (direction == 6) {
            --dy;
        } else if (7 == direction) {
            ++dx;
            --dy;
        }

        if (-1 != lockedIndex * 483153197
                && AnimationSequence.loadSequence(483153197 * lockedIndex).opacity * -714715501 == 1) {
            lockedIndex = -291881637;
        }

        if (pathLength * -613436901 < 9) {
            pathLength -= 1740777453;
        }

        for (int i = pathLength * -613436901; i > 0; --i) {
            pathX[i] = pathX[i - 1];
            pathY[i] = pathY[i - 1];
            pathRunning[i] = pathRunning[i - 1];
        }

        pathX[0] = dx;
        pathY[0] = dy;
        pathRunning[0] = running;
    }

    /**
     * Same effect as resetPath, without the argument. The head tile and pathIndex are kept.
     */
    final void clearPath() {
        pathLength = 0;
        pathIndexReset = 0;
    }

    /**
     * Uses the same first-free-slot rule and the same slotA/slotB/slotExpiry arrays as
     * queueHitSplat, so entries from both methods compete for the four slots.
     */
    final void queueHealthBar(int type, int amount, int time) {
        for (int slot = 0; slot < 4; slot++) {
            if (slotExpiry[slot] <= time) {
                slotA[slot] = type;
                slotB[slot] = amount;
                slotExpiry[slot] = 70 + time;
                return;
            }
        }

    }

    /**
     * Same walk-or-snap rule and 8-tile window as setPosition. guard must equal -281096854,
     * because any other value throws or returns when one of the checks is reached.
     */
    final void teleportTo(int x, int y, boolean instant, int guard) {
        try {
            if (lockedIndex * 483153197 != -1) {
                if (guard != -281096854) {
                    throw new IllegalStateException();
                }

                if (AnimationSequence.loadSequence(483153197 * lockedIndex).opacity * -714715501 == 1) {
                    lockedIndex = -291881637;
                }
            }

            if (!instant) {
                if (guard != -281096854) {
                    throw new IllegalStateException();
                }

                int dx = x - pathX[0];
                int dy = y - pathY[0];
                if (dx >= -8) {
                    if (guard != -281096854) {
                        throw new IllegalStateException();
                    }

                    if (dx <= 8) {
                        if (guard != -281096854) {
                            return;
                        }

                        if (dy >= -8) {
                            if (guard != -281096854) {
                                throw new IllegalStateException();
                            }

                            if (dy <= 8) {
                                if (guard != -281096854) {
                                    throw new IllegalStateException();
                                }

                                if (pathLength * -613436901 < 9) {
                                    if (guard != -281096854) {
                                        return;
                                    }

                                    pathLength -= 1740777453;
                                }

                                for (int i = pathLength * -613436901; i > 0; --i) {
                                    if (guard != -281096854) {
                                        throw new IllegalStateException();
                                    }

                                    pathX[i] = pathX[i - 1];
                                    pathY[i] = pathY[i - 1];
                                    pathRunning[i] = pathRunning[i - 1];
                                }

                                pathX[0] = x;
                                pathY[0] = y;
                                pathRunning[0] = false;
                                return;
                            }
                        }
                    }
                }
            }

            pathLength = 0;
            pathIndexReset = 0;
            pathIndex = 0;
            pathX[0] = x;
            pathY[0] = y;
            targetPixelX = -1039919424 * baseTick + -387583104 * pathX[0];
            targetPixelY = pathY[0] * 1254887808 + 1495824832 * baseTick;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.h(" + ')');
        }
    }

    // Renders the 3D viewport along with camera shake, hint arrow, click marker and debug overlay.
    static final void drawScene(int x, int y, int width, int height, int guard) {
        try {
            // Drawing is clipped to the viewport rectangle. guard must stay above -329902138,
            // because at or below it the checks throw or return partway through the frame.
            Engine.setClip(x, y, x + width, y + height);
            Rasterizer3D.reset();
            client.drawCycle += 1369194845;
            // Players and then other entities are added to the scene in two passes, first with
            // true and then with false, before linked objects are updated.
            Defaults.addPlayersToScene(true, 1461366058);
            Realm.addEntitiesToScene(true, (byte) 1);
            Defaults.addPlayersToScene(false, -1866208018);
            Realm.addEntitiesToScene(false, (byte) 1);
            AssetLoader.updateLinkedObjects(-503435977);

            // A graphic on the current plane whose limit the loop cycle has reached is advanced by
            // elapsedCycles and added to the scene with size 60, unless that exhausts it. One not
            // yet at its limit stays queued but is not drawn. Exhausted graphics and graphics on
            // another plane are unlinked.
            for (GraphicsObject graphic = (GraphicsObject) client.spotAnimations.removeLastNode(); graphic != null; graphic = (GraphicsObject) client.spotAnimations.takeCursor()) {
                if (guard <= -329902138) {
                    return;
                }

                if (1125169993 * client.plane == graphic.baseIndex * -663719323) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    if (!graphic.exhausted) {
                        if (-131655917 * client.loopCycle >= graphic.limit * 941347027) {
                            if (guard <= -329902138) {
                                return;
                            }

                            graphic.advanceHead(1503427107 * client.elapsedCycles, (short) -12662);
                            if (graphic.exhausted) {
                                graphic.unlinkNode();
                                continue;
                            }

                            ClientScript.scene.addEntity(graphic.baseIndex * -663719323, graphic.offset * -820961719, graphic.stride * -749681557, graphic.sizeHint * -1013263389, 60, graphic, 0, -1, false);
                        }

                        continue;
                    }

                    if (guard <= -329902138) {
                        return;
                    }
                }

                graphic.unlinkNode();
            }

            // Without a custom camera, the camera orbits the local actor. Pitch is the larger of
            // cameraPitchBase and cameraPitchTarget / 256, and an active pitch shake (axis 4)
            // raises it to at least 128 plus its amplitude.
            if (!client.cameraCustomized) {
                int pitch = -1435299101 * client.cameraPitchBase;
                if (1953909243 * client.cameraPitchTarget / 256 > pitch) {
                    pitch = 1953909243 * client.cameraPitchTarget / 256;
                }

                if (client.shakeActive[4] && guard <= -329902138) {
                    throw new IllegalStateException();
                }

                if (client.shakeActive[4] && client.shakeAmplitude[4] + 128 > pitch) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    pitch = 128 + client.shakeAmplitude[4];
                }

                // Angles use 2048 units per full turn, so the sum of the two yaw parts is wrapped
                // with & 2047.
                int yaw = client.cameraYaw * -1923711663 + 1759119645 * client.cameraYawB & 2047;
                int focusX = Realm.sceneBuilder.targetPixelX * -1893460009;
                // The focus height is the interpolated ground height under the local actor minus
                // 50.
                int focusZ = ScriptEvent.interpolateHeight(Realm.sceneBuilder.targetPixelX * -1893460009, Realm.sceneBuilder.targetPixelY * -1282680949, client.plane * 1125169993, 16711680) - 50;
                int focusY = Realm.sceneBuilder.targetPixelY * -1282680949;
                // Distance grows with pitch, e.g. pitch 128 gives 600 + 384 = 984.
                int distance = 600 + 3 * pitch;
                int pitchAngle = 2048 - pitch & 2047;
                int yawAngle = 2048 - yaw & 2047;
                int offsetX = 0;
                int offsetZ = 0;
                int offsetY = distance;
                int sin;
                // The vector (0, 0, distance) is rotated by pitch and then by yaw. The table
                // values are fixed point with 16 fraction bits, which is why each product is
                // shifted right by 16, and a zero angle skips its rotation.
                if (0 != pitchAngle) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    sin = Trigonometry.sine[pitchAngle];
                    int cos = Trigonometry.cosine[pitchAngle];
                    int rotated = offsetZ * cos - offsetY * sin >> 16;
                    offsetY = offsetY * cos + offsetZ * sin >> 16;
                    offsetZ = rotated;
                }

                if (yawAngle != 0) {
                    sin = Trigonometry.sine[yawAngle];
                    int cos = Trigonometry.cosine[yawAngle];
                    int rotated = sin * offsetY + cos * offsetX >> 16;
                    offsetY = offsetY * cos - sin * offsetX >> 16;
                    offsetX = rotated;
                }

                // The camera sits at the focus minus the rotated vector. Each coordinate is stored
                // in its field's multiplied form.
                EntityState.cameraX = (focusX - offsetX) * -1565124867;
                Scene.cameraZ = (focusZ - offsetZ) * 1478011877;
                Keys.cameraY = (focusY - offsetY) * 1330127171;
                client.cameraPitch = 511374699 * pitch;
                CameraMotion.cameraYaw = yaw * -1946363087;
            }

            // With a custom camera, the current plane is rendered when
            // Settings3.preferences.membersOnly is set, or when ground height minus camera height
            // is under 800 and the tile under the camera has flag bit 4 set. Otherwise plane 3 is
            // rendered.
            int renderPlane;
            if (!client.cameraCustomized) {
                renderPlane = RegionLoader.findVisibleLevel((byte) -93);
            } else if (Settings3.preferences.membersOnly) {
                renderPlane = client.plane * 1125169993;
            } else {
                int clearance = ScriptEvent.interpolateHeight(EntityState.cameraX * 1623537237, Keys.cameraY * -211586197, 1125169993 * client.plane, 16711680) - Scene.cameraZ * 1407818221;
                if (clearance < 800 && (Keys.tileFlags[client.plane * 1125169993][EntityState.cameraX * 1623537237 >> 7][-211586197 * Keys.cameraY >> 7] & 4) != 0) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    renderPlane = 1125169993 * client.plane;
                } else {
                    renderPlane = 3;
                }
            }

            // The unshaken camera is saved here and written back after drawing, so shake offsets
            // apply to this frame only and never build up over frames.
            int savedX = EntityState.cameraX * 1623537237;
            int savedZ = 1407818221 * Scene.cameraZ;
            int savedY = Keys.cameraY * -211586197;
            int savedPitch = client.cameraPitch * 670142275;
            int savedYaw = CameraMotion.cameraYaw * 358915537;

            for (int axis = 0; axis < 5; ++axis) {
                if (client.shakeActive[axis]) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    // Each active axis adds a random part of roughly -range..range plus sin(time /
                    // 100 * speed) * amplitude. Axes 0 to 2 move x, z and y, axis 3 turns yaw
                    // (wrapped to 0..2047) and axis 4 tilts pitch.
                    int shake = (int) (Math.random() * (1 + client.shakeRange[axis] * 2) - client.shakeRange[axis] + Math.sin(client.shakeTime[axis] / 100.0D * client.shakeSpeed[axis]) * client.shakeAmplitude[axis]);
                    if (axis == 0) {
                        if (guard <= -329902138) {
                            return;
                        }

                        EntityState.cameraX += shake * -1565124867;
                    }

                    if (1 == axis) {
                        if (guard <= -329902138) {
                            return;
                        }

                        Scene.cameraZ += 1478011877 * shake;
                    }

                    if (2 == axis) {
                        if (guard <= -329902138) {
                            throw new IllegalStateException();
                        }

                        Keys.cameraY += shake * 1330127171;
                    }

                    if (axis == 3) {
                        if (guard <= -329902138) {
                            throw new IllegalStateException();
                        }

                        CameraMotion.cameraYaw = (shake + 358915537 * CameraMotion.cameraYaw & 2047) * -1946363087;
                    }

                    if (axis == 4) {
                        client.cameraPitch += 511374699 * shake;
                        // A pitch reading below 128 or above 383 after the shake is overwritten
                        // with a fixed stored value.
                        if (client.cameraPitch * 670142275 < 128) {
                            if (guard <= -329902138) {
                                throw new IllegalStateException();
                            }

                            client.cameraPitch = 1031452032;
                        }

                        if (670142275 * client.cameraPitch > 383) {
                            if (guard <= -329902138) {
                                throw new IllegalStateException();
                            }

                            client.cameraPitch = -1711985899;
                        }
                    }
                }
            }

            // The mouse position comes from MouseHandler.dragFlag and lastTrigger. Inside the
            // viewport it is stored relative to the viewport for model picking; elsewhere picking
            // is off. entryCount is reset in every case.
            int mouseX = MouseHandler.dragFlag * 2060118433;
            int mouseY = MouseHandler.lastTrigger * -345039013;
            if (mouseX >= x && mouseX < width + x) {
                if (guard <= -329902138) {
                    return;
                }

                if (mouseY >= y) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    if (mouseY < y + height) {
                        if (guard <= -329902138) {
                            throw new IllegalStateException();
                        }

                        ModelRenderable.selected = true;
                        ModelRenderable.entryCount = 0;
                        ModelRenderable.selectX = MouseHandler.dragFlag * 2060118433 - x;
                        ModelRenderable.selectY = -345039013 * MouseHandler.lastTrigger - y;
                    } else {
                        ModelRenderable.selected = false;
                        ModelRenderable.entryCount = 0;
                    }
                } else {
                    ModelRenderable.selected = false;
                    ModelRenderable.entryCount = 0;
                }
            } else {
                ModelRenderable.selected = false;
                ModelRenderable.entryCount = 0;
            }

            TextureProvider.flushNativeCaches((byte) -100);
            // The viewport is filled with 0 and the scene rendered from the shaken camera on
            // renderPlane. The scene's entities are then cleared, since they are added again at
            // the top of each call.
            Engine.fillRect(x, y, width, height, 0);
            TextureProvider.flushNativeCaches((byte) -98);
            ClientScript.scene.renderEntities(1623537237 * EntityState.cameraX, Scene.cameraZ * 1407818221, Keys.cameraY * -211586197, client.cameraPitch * 670142275, 358915537 * CameraMotion.cameraYaw, renderPlane);
            TextureProvider.flushNativeCaches((byte) -29);
            ClientScript.scene.clear();
            ColourPalette.drawEntities(x, y, width, height, 475622264);
            if (-2144935391 * client.hintArrowType != 2) {
                if (guard <= -329902138) {
                    throw new IllegalStateException();
                }
            } else {
                // Hint arrow type 2 turns the arrow's tile, relative to a base, into pixels with
                // << 7 plus an offset. The head icon is drawn only when screenX is above -1, and
                // only during the first 10 of every 20 loop cycles, so it blinks.
                Rasterizer.updateCameraAngles((client.hintArrowX * -521150123 - -871302719 * AnimatedObject.cachedValue << 7) + client.hintArrowOffsetX * 1197913323, client.hintArrowOffsetY * -529448153 + (client.hintArrowY * -437467957 - GameUiHelper.pendingCount * 1263411455 << 7), -532839242 * client.hintArrowHeight, -1201784468);
                if (1573853793 * client.screenX > -1) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    if (-131655917 * client.loopCycle % 20 < 10) {
                        if (guard <= -329902138) {
                            throw new IllegalStateException();
                        }

                        FrameSprites.headIconsHint[0].draw(1573853793 * client.screenX + x - 12, y + -275754057 * client.screenY - 28);
                    }
                }
            }

            ((TextureProvider) Rasterizer3D.codec).flushMarked(client.elapsedCycles * 1503427107, 1020901430);
            // Click state 1 draws crossSprites[clickIndex / 100] and state 2 the same index plus
            // 4, 8 pixels up and left of the click. E.g. clickIndex 250 picks sprite 2 or 6.
            if (client.clickState * -198798237 == 1) {
                if (guard <= -329902138) {
                    throw new IllegalStateException();
                }

                client.crossSprites[client.clickIndex * 1002546737 / 100].draw(client.clickX * 737929533 - 8, client.clickY * 1589100741 - 8);
            }

            if (client.clickState * -198798237 == 2) {
                client.crossSprites[client.clickIndex * 1002546737 / 100 + 4].draw(client.clickX * 737929533 - 8, client.clickY * 1589100741 - 8);
            }

            ScriptEvent.updateRegionFlag(133792718);
            if (client.showFps) {
                if (guard <= -329902138) {
                    throw new IllegalStateException();
                }

                int textX = x + 512 - 5;
                int textY = 20 + y;
                PacketHandler.maskedRasterizer.drawRight("Fps:" + client.fpsCounter * 626817877, textX, textY, 16776960, -1);
                textY += 15;
                Runtime runtime = Runtime.getRuntime();
                int usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                int colour = 16776960;
                if (usedKb > 32768) {
                    if (guard <= -329902138) {
                        return;
                    }

                    if (client.lowMemory) {
                        colour = 16711680;
                    }
                }

                if (usedKb > 65536) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    if (!client.lowMemory) {
                        colour = 16711680;
                    }
                }

                PacketHandler.maskedRasterizer.drawRight("Mem:" + usedKb + "k", textX, textY, colour, -1);
                textY += 15;
            }

            // The saved camera is restored here, before the loading message and menu code, so
            // neither sees the shaken values.
            EntityState.cameraX = savedX * -1565124867;
            Scene.cameraZ = 1478011877 * savedZ;
            Keys.cameraY = 1330127171 * savedY;
            client.cameraPitch = 511374699 * savedPitch;
            CameraMotion.cameraYaw = -1946363087 * savedYaw;
            if (client.chatPending) {
                if (guard <= -329902138) {
                    throw new IllegalStateException();
                }

                // The loading message goes once no urgent file request is queued or awaiting its
                // reply, before it would be drawn.
                if (RequestDispatcher.urgentInFlight == 0 && RequestDispatcher.urgentQueue.head.next == RequestDispatcher.urgentQueue.head) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    client.chatPending = false;
                }
            }

            // While the loading message remains, the viewport is blanked and the message drawn,
            // and menu options are not built this frame.
            if (client.chatPending) {
                if (guard <= -329902138) {
                    throw new IllegalStateException();
                }

                Engine.fillRect(x, y, width, height, 0);
                NameEntry.drawTextBox(GameText.message, false, -726600617);
            }

            if (!client.chatPending) {
                if (guard <= -329902138) {
                    throw new IllegalStateException();
                }

                // Menu options are built only when no menu is open and the mouse lies inside the
                // viewport rectangle.
                if (!client.menuOpen && mouseX >= x) {
                    if (guard <= -329902138) {
                        throw new IllegalStateException();
                    }

                    if (mouseX < x + width) {
                        if (guard <= -329902138) {
                            throw new IllegalStateException();
                        }

                        if (mouseY >= y && mouseY < height + y) {
                            Realm.buildMenuOptions(mouseX, mouseY, x, y, 51092059);
                        }
                    }
                }
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.ap(" + ')');
        }
    }

    // Applies the client option bound to the given varp index.
    static final void applyGraphicsSettings(int value, int guard) {
        // value indexes both the definition, whose modelId field supplies the setting type, and
        // PackedBits.bits, which supplies the setting's current value. guard must stay above
        // 1176276383, because at or below it the checks throw or return.
        try {
            // Cached player models and every emitter with a target are refreshed before the
            // setting type is read, so this happens even for type 0.
            PlayerLook.clearCache();

            for (SoundEmitter emitter = (SoundEmitter) SoundEmitter.list.removeLastNode(); emitter != null; emitter = (SoundEmitter) SoundEmitter.list.takeCursor()) {
                if (guard <= 1176276383) {
                    throw new IllegalStateException();
                }

                if (emitter.source != null) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    emitter.configure(1052452905);
                }
            }

            int settingType = ObjectDefinition.getDefinition(value).modelId * -2027589827;
            if (settingType == 0) {
                if (guard <= 1176276383) {
                    throw new IllegalStateException();
                }

                return;
            }

            int settingValue = PackedBits.bits[value];
            // Type 1 maps values 1 to 4 onto gamma 0.9, 0.8, 0.7 and 0.6 for both the rasterizer
            // and the texture provider. Any other value keeps the current gamma.
            // GameUtils.flushNetwork runs in every type 1 case.
            if (1 == settingType) {
                if (1 == settingValue) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    Rasterizer3D.setGamma(0.9D);
                    ((TextureProvider) Rasterizer3D.codec).advanceTime(0.9D);
                }

                if (settingValue == 2) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    Rasterizer3D.setGamma(0.8D);
                    ((TextureProvider) Rasterizer3D.codec).advanceTime(0.8D);
                }

                if (settingValue == 3) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    Rasterizer3D.setGamma(0.7D);
                    ((TextureProvider) Rasterizer3D.codec).advanceTime(0.7D);
                }

                if (settingValue == 4) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    Rasterizer3D.setGamma(0.6D);
                    ((TextureProvider) Rasterizer3D.codec).advanceTime(0.6D);
                }

                GameUtils.flushNetwork((byte) -9);
            }

            if (settingType == 3) {
                if (guard <= 1176276383) {
                    throw new IllegalStateException();
                }

                // Type 3 maps 0 to 4 onto music volume 255, 192, 128, 64 and 0. Values outside
                // that range also give 0, because the volume starts at 0.
                int volume = 0;
                if (0 == settingValue) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    volume = 255;
                }

                if (settingValue == 1) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    volume = 192;
                }

                if (2 == settingValue) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    volume = 128;
                }

                if (3 == settingValue) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    volume = 64;
                }

                if (settingValue == 4) {
                    volume = 0;
                }

                // Nothing happens unless the volume changes. Coming from 0 with a track set, the
                // track and new volume go to TimeSource.configureRuntime. A new volume of 0 stops
                // the handler. Otherwise the volume goes to IntLocation.loadCount while
                // ClientConfig.stateFlag is nonzero, or to soundSynthesizer2 when it is not.
                if (volume != client.musicVolume * -1847593021) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    musicBlock:
                    {
                        if (0 == -1847593021 * client.musicVolume) {
                            if (guard <= 1176276383) {
                                throw new IllegalStateException();
                            }

                            if (1884102883 * client.musicTrack != -1) {
                                if (guard <= 1176276383) {
                                    throw new IllegalStateException();
                                }

                                TimeSource.configureRuntime(Archives.defaultArchive, client.musicTrack * 1884102883, 0, volume, false, -1730712573);
                                client.musicChanged = false;
                                break musicBlock;
                            }
                        }

                        if (volume == 0) {
                            if (guard <= 1176276383) {
                                return;
                            }

                            ClientConfig.stopHandlerA();
                            client.musicChanged = false;
                        } else if (ClientConfig.stateFlag * -999467691 != 0) {
                            if (guard <= 1176276383) {
                                throw new IllegalStateException();
                            }

                            IntLocation.loadCount = -881615571 * volume;
                        } else {
                            ClientConfig.soundSynthesizer2.dispatch(volume, 365095648);
                        }
                    }

                    // The new volume is recorded in every changed case, including the
                    // configureRuntime path that leaves musicBlock early.
                    client.musicVolume = 1997615339 * volume;
                }
            }

            // Types 4 and 10 map values 0 to 4 onto fixed stored fog colour and sound effects
            // volume values. Any other value leaves the field unchanged.
            if (settingType == 4) {
                if (guard <= 1176276383) {
                    throw new IllegalStateException();
                }

                if (0 == settingValue) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    client.fogColour = 1919112835;
                }

                if (settingValue == 1) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    client.fogColour = 977207008;
                }

                if (2 == settingValue) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    client.fogColour = 2083127104;
                }

                if (settingValue == 3) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    client.fogColour = -1105920096;
                }

                if (settingValue == 4) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    client.fogColour = 0;
                }
            }

            // Types 5, 6 and 9 store the raw value as hue shift, brightness and ambient level. A
            // type matching no branch changes nothing beyond the cache clear and emitter refresh
            // at the top.
            if (5 == settingType) {
                if (guard <= 1176276383) {
                    throw new IllegalStateException();
                }

                client.hueShift = 2122258783 * settingValue;
            }

            if (6 == settingType) {
                if (guard <= 1176276383) {
                    throw new IllegalStateException();
                }

                client.brightness = -1361821399 * settingValue;
            }

            if (9 == settingType) {
                if (guard <= 1176276383) {
                    throw new IllegalStateException();
                }

                client.ambientLevel = -1759131755 * settingValue;
            }

            // Opcode 35 in handleSceneOpcode queues no sound while the volume written here reads
            // 0.
            if (settingType == 10) {
                if (guard <= 1176276383) {
                    return;
                }

                if (0 == settingValue) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    client.soundEffectsVolume = 1022189483;
                }

                if (settingValue == 1) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    client.soundEffectsVolume = -1459351584;
                }

                if (2 == settingValue) {
                    if (guard <= 1176276383) {
                        return;
                    }

                    client.soundEffectsVolume = -972901056;
                }

                if (settingValue == 3) {
                    if (guard <= 1176276383) {
                        throw new IllegalStateException();
                    }

                    client.soundEffectsVolume = -486450528;
                }

                if (settingValue == 4) {
                    client.soundEffectsVolume = 0;
                }
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.cr(" + ')');
        }
    }

    /**
     * Starts with no path, four free hit slots (expiry 0), a ten-entry path buffer and no
     * sequence. The pose fields get the same values setPoses writes when it has no definition.
     */
    ActorTable() {
        try {
            this.flagged = false;
            this.baseTick = 357140581;
            this.maxHealth = 550282571;
            this.clock = 1785561203;
            this.size = 1081622559;
            this.stepDelay = 1523772203;
            this.turnRate = 1974013783;
            this.facing = -572507297;
            this.animFrame = 542546279;
            this.animDelay = -1536380919;
            this.spriteName = null;
            this.speed = 107825228;
            this.hitCount = 0;
            this.skipTicks = 0;
            this.slotA = new int[4];
            this.slotB = new int[4];
            this.slotExpiry = new int[4];
            this.hitDelay = 178198808;
            this.targetId = -1236978029;
            this.spawnTick = 0;
            this.pathDirty = 0;
            this.moveStart = -828199525;
            this.idleTicks = 0;
            this.stance = 0;
            this.lockedIndex = -291881637;
            this.pauseTicks = 0;
            this.pendingSteps = 0;
            this.queued = 0;
            this.offsetY = 0;
            this.hitDuration = 715105184; // turn speed 32 (read * 332901685)
            this.moving = 0;
            this.chainLength = 0;
            this.runTicks = 0;
            this.tileLimit = 350896920;
            this.rotation = 0;
            this.cooldown = 715105184;
            this.pathLength = 0;
            // Ten entries each; the under-9 test in every push keeps the shifts within this bound.
            this.pathX = new int[10];
            this.pathY = new int[10];
            this.pathRunning = new boolean[10];
            this.pathIndex = 0;
            this.pathIndexReset = 0;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.<init>(" + ')');
        }
    }

    /**
     * Same slot rule as queueHitSplat. guard must be below -1220402546, or the first loop pass
     * throws IllegalStateException.
     */
    final void queueHitSplatChecked(int type, int amount, int time, int guard) {
        try {
            for (int slot = 0; slot < 4; ++slot) {
                if (guard >= -1220402546) {
                    throw new IllegalStateException();
                }

                if (slotExpiry[slot] <= time) {
                    if (guard >= -1220402546) {
                        throw new IllegalStateException();
                    }

                    slotA[slot] = type;
                    slotB[slot] = amount;
                    slotExpiry[slot] = 70 + time;
                    return;
                }
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.e(" + ')');
        }
    }

    /**
     * Returns the cached ItemDefinition for id, or builds one from getFile(10, id), decodes it
     * when the file exists, finishes it, links it and caches it. A missing file still gives a
     * finished default that is cached under id. guard must not equal -1118721870.
     */
    public static ItemDefinition loadLocDef(int id, int guard) {
        try {
            ItemDefinition cached = (ItemDefinition) ItemDefinition.cache.getAndTouch(id);
            if (null != cached) {
                if (guard == -1118721870) {
                    throw new IllegalStateException();
                }

                return cached;
            }

            byte[] data = ItemDefinition.archive.getFile(10, id, (byte) 27);
            ItemDefinition def = new ItemDefinition();
            def.id = id * 1162940269;
            if (null != data) {
                if (guard == -1118721870) {
                    throw new IllegalStateException();
                }

                def.decode(new ByteBuffer(data), 175724111);
            }

            def.finish((short) -7777);
            // A notedTemplateId other than -1 loads two more definitions, the template and
            // notedLinkId, through this same method and cache before link is called.
            if (-1 != -921200037 * def.notedTemplateId) {
                if (guard == -1118721870) {
                    throw new IllegalStateException();
                }

                def.link(loadLocDef(-921200037 * def.notedTemplateId, -784671666), loadLocDef(def.notedLinkId * -473484537, -406776580), -382729477);
            }

            // Outside members worlds, a members item loses its name, actions and team.
            if (!ItemDefinition.membersWorld) {
                if (guard == -1118721870) {
                    throw new IllegalStateException();
                }

                if (def.members) {
                    def.name = GameText.defaultMode;
                    def.groundActions = null;
                    def.inventoryActions = null;
                    def.team = 0;
                }
            }

            // Stored after the members change, so later cache hits already carry the stripped
            // name, actions and team.
            ItemDefinition.cache.putEntry(def, id);
            return def;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ax.m(" + ')');
        }
    }

    /**
     * Copies an NPC definition's movement poses into the fields that Movement.stepNpc picks the
     * movement pose from: idle (maxHealth), walk (stepDelay), walk back (turnRate, turns beyond
     * 768), walk right (animFrame, turns 257..767) and walk left (facing, -768..-257). Each is
     * decoded with the definition's multiplier and stored with the actor field's own. The
     * definition has no run pose (animDelay) and no field here takes its turn-on-the-spot poses.
     * With no definition every pose is -1 (none), as the constructor sets them.
     */
    final void setPoses(ExceptionWrapper def) {
        if (def == null) {
            maxHealth = 550282571;
            stepDelay = 1523772203;
            turnRate = 1974013783;
            animFrame = 542546279;
            facing = -572507297;
            return;
        }
        maxHealth = def.idleAnimation * 789520947 * -550282571;
        stepDelay = def.walkAnimation * 642695655 * -1523772203;
        turnRate = def.walkBackAnimation * 1168805783 * -1974013783;
        animFrame = def.walkRightAnimation * 1618581115 * -542546279;
        facing = def.walkLeftAnimation * 1134853647 * 572507297;
    }

    /** The movement pose (moveStart) whose frames poseFrame/poseFrameCycle step; plain ints. */
    int posePlaying = -1;
    int poseFrame;
    int poseFrameCycle;
    /** Times the current sequence (lockedIndex) has looped; plain. Reset when one starts. */
    int sequenceLoops;

    /**
     * One game cycle of the actor's look: turns the orientation (pathTargetX) toward the wanted
     * one (cooldown) by the turn speed (hitDuration), facing the entity it interacts with
     * (targetId: an NPC index, or 32768 + a player index) first; then steps the frames of the
     * movement pose (moveStart), of the current sequence (lockedIndex, after its start delay
     * queued) and, for players, of the spot animation (graphicId).
     */
    final void stepAnimation() {
        try {
            // The loop cycle is read once here and used only for the player spot animation's start
            // test.
            int cycle = client.loopCycle * -131655917;
            int target = targetId * -314857371;
            if (target != -1) {
                ActorTable other = null;
                // Targets below 32768 index client.npcs. Higher values index players after 32768
                // is subtracted, with the local player's index mapped to Realm.sceneBuilder and
                // indexes past the array ignored.
                if (target < 32768)
                    other = client.npcs[target];
                else if (target - 32768 < client.players.length)
                    other = target - 32768 == client.localPlayerIndex * 401029141 ? Realm.sceneBuilder : client.players[target - 32768];
                if (other != null) {
                    int dx = targetPixelX * -1893460009 - other.targetPixelX * -1893460009;
                    int dy = targetPixelY * -1282680949 - other.targetPixelY * -1282680949;
                    // At the same pixel the wanted orientation stays as it is. Otherwise atan2(dx,
                    // dy) is scaled by 325.949, close to 2048 / (2π), giving 2048ths of a turn.
                    if (dx != 0 || dy != 0)
                        cooldown = ((int) (Math.atan2(dx, dy) * 325.949) & 2047) * 1830323867;
                }
            }
            int turnSpeed = hitDuration * 332901685;
            int orientation = pathTargetX * 2145855849 & 2047;
            int wanted = cooldown * 331411347 & 2047;
            // E.g. orientation 100, wanted 2000, speed 32: diff is 1900, above 1024, so
            // orientation drops by 32 to 68. Turning below 0 wraps through & 2047, e.g. 10 - 32
            // becomes 2026.
            if (turnSpeed > 0 && orientation != wanted) {
                // The short way round: a difference above half a turn (1024) turns the other way.
                int diff = wanted - orientation & 2047;
                if (diff > 1024)
                    orientation -= Math.min(turnSpeed, 2048 - diff);
                else
                    orientation += Math.min(turnSpeed, diff);
                pathTargetX = (orientation & 2047) * 365688537;
            }

            // The movement pose restarts when it changes, and loops.
            int pose = moveStart * -2035282067;
            // posePlaying holds the pose whose counters are live, so a changed pose starts again
            // at frame 0, cycle 0.
            if (pose != posePlaying) {
                posePlaying = pose;
                poseFrame = 0;
                poseFrameCycle = 0;
            }
            if (pose != -1) {
                AnimationSequence sequence = AnimationSequence.loadSequence(pose);
                if (sequence != null && sequence.frameLengths != null && sequence.frameLengths.length > 0) {
                    // A frame lasts frameLengths[frame] calls. With lengths {3, 5}, calls 1 to 3
                    // count on frame 0 and the fourth moves to frame 1 at cycle 1; after the last
                    // frame the pose loops to 0. A pose without frame lengths leaves its counters
                    // untouched.
                    if (++poseFrameCycle > sequence.frameLengths[poseFrame]) {
                        poseFrameCycle = 1;
                        poseFrame++;
                    }
                    if (poseFrame >= sequence.frameLengths.length) {
                        poseFrame = 0;
                        poseFrameCycle = 0;
                    }
                }
            }

            // The sequence: its start delay counts down first; past the last frame it steps back
            // its frame step (priority; -1 ends it) until it has looped its loop count (scale).
            int sequenceId = lockedIndex * 483153197;
            if (sequenceId != -1) {
                int delay = queued * 123660597;
                // While the start delay reads above 0 it drops by one per call and no sequence
                // frame moves.
                if (delay > 0) {
                    queued = (delay - 1) * -215424739;
                } else {
                    AnimationSequence sequence = AnimationSequence.loadSequence(sequenceId);
                    if (sequence == null || sequence.frameLengths == null || sequence.frameLengths.length == 0) {
                        lockedIndex = -291881637;
                    } else {
                        int frame = frameIndex * -152154501;
                        int frameCycles = frameCycle * 325244351 + 1;
                        // Each frame change that stays within range queues
                        // EventQueue2.queuePending with the sequence, the new frame and the
                        // actor's pixel position.
                        if (frame < sequence.frameLengths.length && frameCycles > sequence.frameLengths[frame]) {
                            frameCycles = 1;
                            frame++;
                            if (frame < sequence.frameLengths.length)
                                EventQueue2.queuePending(sequence, frame, targetPixelX * -1893460009, targetPixelY * -1282680949, (byte) 104);
                        }
                        if (frame >= sequence.frameLengths.length) {
                            // E.g. 4 frames with a frame step of 2: leaving frame 3 gives frame 4,
                            // which steps back to 2 and counts one loop. The sequence ends once
                            // the loops reach the loop count or the stepped frame falls outside
                            // the frames.
                            frame -= sequence.priority * -1860843635;
                            if (++sequenceLoops >= sequence.scale * -743680313 || frame < 0 || frame >= sequence.frameLengths.length) {
                                lockedIndex = -291881637;
                                frame = 0;
                                frameCycles = 0;
                            }
                        }
                        frameIndex = frame * 595812531;
                        frameCycle = frameCycles * 1023941183;
                    }
                }
            }

            if (this instanceof Defaults) {
                Defaults player = (Defaults) this;
                // Only players carry a spot animation, and it does nothing until the loop cycle
                // reaches graphicStartCycle.
                int graphic = player.graphicId * -1123426189;
                if (graphic != -1 && cycle >= player.graphicStartCycle * 700713683) {
                    // A spot animation still waiting for its start holds frame -1 (stored 1413126285).
                    int frame = player.graphicFrame * -148171333;
                    if (frame < 0)
                        frame = 0;
                    int animationId = ColourPalette.loadSpotAnimation(graphic, (byte) 1).animationId * 1536706743;
                    AnimationSequence sequence = animationId == -1 ? null : AnimationSequence.loadSequence(animationId);
                    if (sequence == null || sequence.frameLengths == null) {
                        player.graphicId = -923518139;
                    } else {
                        // The frame used for the length lookup is capped at the last frame.
                        // Passing the end, or a spot animation with no sequence, clears graphicId.
                        if (++player.graphicFrameCycle > sequence.frameLengths[Math.min(frame, sequence.frameLengths.length - 1)]) {
                            player.graphicFrameCycle = 1;
                            frame++;
                        }
                        if (frame >= sequence.frameLengths.length)
                            player.graphicId = -923518139;
                        player.graphicFrame = frame * -1413126285;
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "ActorTable.stepAnimation(" + ')');
        }
    }

    /**
     * The movement pose to draw with the playing sequence (null: none): alone when no sequence
     * plays, else only beside a sequence that interleaves with it (interleaveOrder).
     */
    final AnimationSequence poseSequence(AnimationSequence playing) {
        int pose = moveStart * -2035282067;
        // posePlaying follows moveStart only inside stepAnimation, so right after moveStart
        // changes this returns null until the next call to stepAnimation.
        if (pose == -1 || pose != posePlaying || playing != null && playing.interleaveOrder == null)
            return null;
        return AnimationSequence.loadSequence(pose);
    }
}
