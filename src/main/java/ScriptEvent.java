/**
 * Declares per-instance fields and gathers static helpers that read shared client and scene state.
 * hashNoise mixes a coordinate pair into one byte, and computeZoomLevel blends three
 * BlockCache.bilinearSample layers into a clamped level. interpolateHeight reads Keys.tileHeights
 * and Keys.tileFlags to give a bilinear ground height. updateRegionFlag sets client.regionFlag
 * from the local tile. readPlayerUpdates consumes a bit-packed stream from client.inBuffer into
 * client.npcs and its index lists, closing bit access when done.
 */
public class ScriptEvent extends HashEntry {

    int index;

    int depth;

    int count;

    Widget parentWidget;

    Widget rootWidget;

    static final int MAX_PLAYERS = 50;

    int flags;

    public static final int TILE_SIZE = 64;

    public static final int HALF_SCREEN = 225;

    String label;

    public static final int SPRITE_SIZE = 36;

    static final int RETRY_LIMIT = 7;

    Object[] payloadSlots;

    int level;

    ScriptEvent() {
        super();
    }

    /**
     * Centres three samples on 128, weights them 1, 1/2 and 1/4 by shifting, scales the sum by
     * 0.3, adds 35 and clamps the result to 10–60. If every sample is 128 the result is 35. If
     * every sample is 255 the sum is 127 + 63 + 31 = 221, giving 35 + 66 = 101, which clamps to
     * 60.
     */
    static final int computeZoomLevel(int x, int y, byte guard) {
        try {
            int level = 35 + (int) (0.3D
                    * (BlockCache
                            .bilinearSample(x + 45365,
                                    y + 91923, 4,
                                    -332525945) - 128
                            + (BlockCache.bilinearSample(x + 10294,
                                    y + 37821, 2, -1119590059)
                                    - 128 >> 1)
                            + (BlockCache.bilinearSample(x, y, 1, -904017531) - 128 >> 2)));
            // Only when clamping is needed, a negative guard throws IllegalStateException, which
            // the catch below wraps like any other RuntimeException.
            if (level < 10) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }
                level = 10;
            } else if (level > 60) {
                if (guard <= -1) {
                    throw new IllegalStateException();
                }
                level = 60;
            }

            return level;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("m.h(").append(')').toString());
        }
    }

    /**
     * Clears the flag, then sets it when the tile lies in either of two inclusive rectangles. It
     * then clears it again when it is set and the tile also lies in a third rectangle, so tiles
     * where the first and third overlap end with the flag cleared.
     */
    static final void updateRegionFlag(int guard) {
        try {
            client.regionFlag = 0;
            // world tile coordinates of the local player
            int worldX = -871302719 * AnimatedObject.cachedValue
                    + (Realm.sceneBuilder.targetPixelX * -1893460009 >> 7);
            // As for worldX, the scene position shifted right by 7 gives whole 128-unit tiles, so
            // 640 adds 5 to the base value.
            int worldY = GameUiHelper.pendingCount * 1263411455
                    + (Realm.sceneBuilder.targetPixelY * -1282680949 >> 7);
            // Bounds are inclusive on every side, and these nested tests form one rectangle, 3053
            // to 3156 by 3056 to 3136.
            if (worldX >= 3053) {
                if (guard == 681331615) {
                    throw new IllegalStateException();
                }
                if (worldX <= 3156) {
                    if (guard == 681331615) {
                        throw new IllegalStateException();
                    }
                    if (worldY >= 3056) {
                        if (guard == 681331615) {
                            return;
                        }
                        if (worldY <= 3136) {
                            if (guard == 681331615) {
                                throw new IllegalStateException();
                            }
                            client.regionFlag = 1270719835;
                        }
                    }
                }
            }

            if (worldX >= 3072 && worldX <= 3118) {
                if (guard == 681331615) {
                    throw new IllegalStateException();
                }
                if (worldY >= 9492) {
                    if (guard == 681331615) {
                        throw new IllegalStateException();
                    }
                    if (worldY <= 9535) {
                        if (guard == 681331615) {
                            throw new IllegalStateException();
                        }
                        client.regionFlag = 1270719835;
                    }
                }
            }

            if (1 == 353501907 * client.regionFlag) {
                if (guard == 681331615) {
                    return;
                }
                if (worldX >= 3139 && worldX <= 3199) {
                    if (guard == 681331615) {
                        throw new IllegalStateException();
                    }
                    if (worldY >= 3008 && worldY <= 3062) {
                        if (guard == 681331615) {
                            throw new IllegalStateException();
                        }
                        client.regionFlag = 0;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("m.at(").append(')').toString());
        }
    }

    /**
     * Callers must pass 16711680 as guard, or the method throws a wrapped IllegalStateException.
     * Any point whose tile falls outside 0 to 103 on either axis returns 0, negative inputs
     * included, since the shift keeps the sign. The reads at tileX + 1 and tileY + 1 need height
     * arrays at least 105 wide.
     */
    static final int interpolateHeight(int x, int y, int plane, int guard) {
        try {
            int tileX = x >> 7;
            int tileY = y >> 7;
            if (tileX >= 0) {
                if (guard != 16711680) {
                    throw new IllegalStateException();
                }
                if (tileY >= 0) {
                    if (guard != 16711680) {
                        throw new IllegalStateException();
                    }
                    if (tileX <= 103) {
                        if (tileY <= 103) {
                            int level = plane;
                            // On planes below 3, a tile whose level-1 flag has the bit with value
                            // 2 set takes its heights from the plane above; plane 3 never shifts.
                            if (plane < 3) {
                                if (guard != 16711680) {
                                    throw new IllegalStateException();
                                }
                                if ((Keys.tileFlags[1][tileX][tileY] & 2) == 2) {
                                    if (guard != 16711680) {
                                        throw new IllegalStateException();
                                    }
                                    level = plane + 1;
                                }
                            }

                            int offsetX = x & 127;
                            int offsetY = y & 127;
                            // Blends corner heights along x on the tileY row and the tileY + 1
                            // row, then blends those two along y, each weight out of 128. With
                            // offsetX 32 and corner heights 0 and 128, the row height is (32 * 128
                            // + 0 * 96) >> 7 = 32.
                            int heightSouth = (offsetX * Keys.tileHeights[level][tileX + 1][tileY]
                                    + Keys.tileHeights[level][tileX][tileY] * (128 - offsetX) >> 7);
                            int heightNorth = (offsetX * Keys.tileHeights[level][tileX + 1][tileY + 1]
                                    + Keys.tileHeights[level][tileX][tileY + 1] * (128 - offsetX) >> 7);
                            return (heightSouth * (128 - offsetY) + heightNorth * offsetY >> 7);
                        }
                        if (guard != 16711680) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }
            return 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("m.ae(").append(')').toString());
        }
    }

    /**
     * Returns five strings, each "i: " followed by labels[i] when present. A null array or a null
     * element leaves just the prefix, so {"a", null, ...} gives "0: a" and "1: ". A labels array
     * shorter than five ends in a wrapped ArrayIndexOutOfBoundsException.
     */
    static final String[] prefixLabels(String[] labels, int guard) {
        try {
            String[] prefixed = new String[5];

            for (int i = 0; i < 5; ++i) {
                if (guard == -61658966) {
                    throw new IllegalStateException();
                }
                prefixed[i] = i + ": ";
                if (labels != null) {
                    if (guard == -61658966) {
                        throw new IllegalStateException();
                    }
                    if (null != labels[i]) {
                        prefixed[i] += labels[i];
                    }
                }
            }

            return prefixed;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("m.cm(").append(')').toString());
        }
    }

    /**
     * Scans Utils.defaultSet in order and returns the first entry whose scaled id equals id, or
     * null when none matches.
     */
    public static ChatModes findById(int id, int guard) {
        try {
            ChatModes[] dispatchers = (Utils.defaultSet((byte) -51));

            for (int index = 0; index < dispatchers.length; index++) {
                if (guard <= -178498914) {
                    throw new IllegalStateException();
                }
                ChatModes dispatcher = dispatchers[index];
                if (id == dispatcher.id * -1805187075) {
                    if (guard <= -178498914) {
                        throw new IllegalStateException();
                    }
                    return dispatcher;
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("m.x(").append(')').toString());
        }
    }

    /**
     * Reads records until fewer than 27 bits remain or an index of 32767, the all-ones 15-bit
     * value, ends the list. Either way, bit access is closed afterwards.
     */
    static final void readPlayerUpdates(int guard) {
        try {
            while (client.inBuffer.bitsAvailable(client.packetSize * 448071015, 1868480946) >= 27) {
                // The reads follow the stream's field order: 15-bit index, 1-bit queue flag,
                // 14-bit definition id, 5-bit y delta, 3-bit orientation, 5-bit x delta and 1-bit
                // teleport flag. Moving any read misparses every later record.
                int actorIndex = client.inBuffer.readBits(15, -101676352);
                if (32767 != actorIndex) {
                    boolean created = false;
                    // An empty slot gets a new Actor2, and created remembers this so that only new
                    // actors get a starting facing below.
                    if (client.npcs[actorIndex] == null) {
                        if (guard <= -732192935) {
                            throw new IllegalStateException();
                        }
                        client.npcs[actorIndex] = new Actor2();
                        created = true;
                    }

                    Actor2 actor = client.npcs[actorIndex];
                    // The count is incremented first and the index stored at the new count minus
                    // one, which appends it; the queue list below uses the same pattern.
                    client.npcIndices[(client.npcCount += 1556033667) * 2108071467
                            - 1] = actorIndex;
                    actor.lastUpdateCycle = client.loopCycle * -1038859497;
                    if (1 == client.inBuffer.readBits(1, -101676352)) {
                        client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903)
                                * 1422485001 - 1] = actorIndex;
                    }

                    actor.definition = CacheUtil
                            .loadModel(client.inBuffer.readBits(14, -101676352), -592516997);
                    int offsetY = client.inBuffer.readBits(5, -101676352);
                    // Five bits are read unsigned and mapped to -16 to 15 by subtracting 32 from
                    // values over 15, so 30 becomes -2 and 15 stays 15.
                    if (offsetY > 15) {
                        if (guard <= -732192935) {
                            throw new IllegalStateException();
                        }
                        offsetY -= 32;
                    }

                    // A 3-bit value, 0 to 7, indexes client.orientations.
                    int orientation = client.orientations[client.inBuffer.readBits(3, -101676352)];
                    if (created) {
                        if (guard <= -732192935) {
                            throw new IllegalStateException();
                        }
                        // Only a newly created actor takes the orientation as its starting
                        // pathTargetX and cooldown; an existing one keeps its values.
                        actor.cooldown = (actor.pathTargetX = orientation * 365688537)
                                * 125503635;
                    }

                    int offsetX = client.inBuffer.readBits(5, -101676352);
                    if (offsetX > 15) {
                        offsetX -= 32;
                    }

                    int teleport = client.inBuffer.readBits(1, -101676352);
                    // Size, turn speed and the seven animation ids are refreshed from the
                    // definition on every record, not only for new actors.
                    actor.size = actor.definition.size * -870015485;
                    actor.hitDuration = actor.definition.turnSpeed * -2002623435;
                    // A zero hitDuration resets pathTargetX to 0, overriding the value just set
                    // for a new actor.
                    if (actor.hitDuration * 332901685 == 0) {
                        if (guard <= -732192935) {
                            throw new IllegalStateException();
                        }
                        actor.pathTargetX = 0;
                    }

                    actor.idleAnimation = -12033741 * actor.definition.idleAnimation;
                    actor.turnLeftAnimation = -2031068497 * actor.definition.turnLeftAnimation;
                    actor.turnRightAnimation = actor.definition.turnRightAnimation * -1127758993;
                    actor.walkAnimation = actor.definition.walkAnimation * -1764560509;
                    actor.walkBackAnimation = -723379185 * actor.definition.walkBackAnimation;
                    actor.walkLeftAnimation = -1953537113 * actor.definition.walkLeftAnimation;
                    actor.walkRightAnimation = 1529533895 * actor.definition.walkRightAnimation;
                    actor.applyDefinition();
                    boolean teleported;
                    if (1 == teleport) {
                        if (guard <= -732192935) {
                            return;
                        }
                        teleported = true;
                    } else {
                        teleported = false;
                    }
                    // The position is the first path entry of the scene builder plus the signed
                    // deltas, so a y delta of -2 lands two below pathY[0].
                    actor.teleportTo(Realm.sceneBuilder.pathX[0] + offsetX,
                            Realm.sceneBuilder.pathY[0] + offsetY, teleported, -281096854);
                    continue;
                }
                if (guard <= -732192935) {
                    throw new IllegalStateException();
                }
                break;
            }

            // This runs however the loop ends, so the buffer leaves bit mode even when the list
            // ends at the 32767 marker.
            client.inBuffer.endBitAccess(967281928);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("m.by(").append(')').toString());
        }
    }

    // Integer hash noise in the range 0-255.
    static final int hashNoise(int x, int y, int guard) {
        try {
            // Multiplying y by 57 folds both coordinates into one seed, so pairs such as (57, 0)
            // and (0, 1) give the same seed and the same value.
            int seed = x + y * 57;
            seed = seed << 13 ^ seed;
            // Int arithmetic wraps on overflow under Java rules, and masking with 2147483647
            // clears the sign bit, so the shift and the 255 mask yield 0 to 255. For (0, 0) the
            // seed is 0 and the hash is 1376312589; 1376312589 >> 19 = 2625, whose low byte is 65.
            int hash = (seed * seed * 15731 + 789221) * seed + 1376312589
                    & 2147483647;
            return hash >> 19 & 255;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("m.e(").append(')').toString());
        }
    }
}
