/**
 * Holds one pending object spawn as a hash entry, and has static helpers for the scene. The
 * helpers clear the object definition cache, flatten a rectangle of plane 0 tiles and read a bit
 * range from PackedBits. markTileRegion writes into the shared BufferedFile.tileData and
 * Keys.tileHeights arrays, and its bounds checks keep to tiles 0 to 103 on each axis. The
 * constructor sets only anchor and dirtyFlag; the other fields start at Java defaults.
 */
public final class EntityState extends HashEntry {

    int tileCount;

    int width;

    int originX;

    int originY;

    int height;

    int dirtyFlag;
    int anchor;
    public static final int viewDistance = 150;
    int ready;
    int depth;
    int lastPlane;
    // A pending object spawn (Projectile.registerSpot): lastPlane, dirtyFlag (tile x) and
    // originX (tile y) locate it; kind is its scene layer (0 wall, 1 wall decoration, 2 object,
    // 3 floor decoration); id, orientation and objectType (shape) are what it places, from
    // startCycle until endCycle (-1: stays). index, slot and variant keep the object it replaced
    // (BuildChannel.decodeState).
    int kind;
    int id;
    int orientation;
    int objectType;
    int startCycle;
    int endCycle;
    int slot;
    int variant;

    int index;
    int flags;
    public static final int planeCount = 7;
    static int pendingCount;
    static final int maxLevel = 22;
    static int loadedCount;
    static ImageSprite[] pools;
    // Camera position x in scene units (128 per tile); read as cameraX * 1623537237.
    static int cameraX;
    // the music's archives, set at the sound loading step: patches (15), vorbis samples (14) and
    // synthesized sounds (4); SoundSynthesizer.processMusicRequest reads them
    static Request firstArchive;
    static Request secondArchive;
    static Request thirdArchive;

    /**
     * Empties ObjectDefinition.cache through clearCacheAlt; dummy is not read.
     */
    public static void refreshAll(int dummy) {
        try {
            ObjectDefinition.cache.clearCacheAlt();
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "j.n(" + ')');
        }
    }

    /**
     * Covers an inclusive rectangle: x from region_x to region_x + dx and y from region_y to
     * region_y + dy, so dx 2 spans three columns. Tiles outside 0 to 103 are skipped, so a
     * rectangle partly off the map is clipped.
     */
    final static void markTileRegion(int region_x, int region_y, int dx, int dy, int dummy) {
        try {
            for (int y = region_y; y <= region_y + dy; ++y) {
                if (dummy == -6519265) {
                    throw new IllegalStateException();
                }

                for (int x = region_x; x <= dx + region_x; ++x) {
                    if (dummy == -6519265) {
                        throw new IllegalStateException();
                    }

                    if (x >= 0 && x < 104) {
                        if (dummy == -6519265) {
                            return;
                        }

                        if (y >= 0) {
                            if (dummy == -6519265) {
                                throw new IllegalStateException();
                            }

                            if (y < 104) {
                                if (dummy == -6519265) {
                                    throw new IllegalStateException();
                                }

                                // Marks the tile on plane 0 with 127.
                                BufferedFile.tileData[0][x][y] = 127;
                                // Edge tiles copy the height of their outside neighbour, so the
                                // rectangle meets the ground around it. A tile at x 0 or 103 has
                                // no neighbour on that side and keeps its own height.
                                if (x == region_x) {
                                    if (dummy == -6519265) {
                                        return;
                                    }

                                    if (x > 0) {
                                        if (dummy == -6519265) {
                                            throw new IllegalStateException();
                                        }

                                        Keys.tileHeights[0][x][y] = Keys.tileHeights[0][x - 1][y];
                                    }
                                }

                                if (dx + region_x == x) {
                                    if (dummy == -6519265) {
                                        throw new IllegalStateException();
                                    }

                                    if (x < 103) {
                                        if (dummy == -6519265) {
                                            throw new IllegalStateException();
                                        }

                                        Keys.tileHeights[0][x][y] = Keys.tileHeights[0][x + 1][y];
                                    }
                                }

                                // Later copies win at corners. A tile on both the left and bottom
                                // edges ends with the height of the tile below it, and with dx 0
                                // the right-edge copy overwrites the left one.
                                if (region_y == y && y > 0) {
                                    if (dummy == -6519265) {
                                        throw new IllegalStateException();
                                    }

                                    Keys.tileHeights[0][x][y] = Keys.tileHeights[0][x][y - 1];
                                }

                                if (y == region_y + dy && y < 103) {
                                    Keys.tileHeights[0][x][y] = Keys.tileHeights[0][x][y + 1];
                                }
                            }
                        }
                    }
                }
            }

        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "j.m(" + ')');
        }
    }

    /**
     * Looks up an IntLocation for i and decodes its scaled baseX, baseY and plane; the plane
     * parameter is not read. Returns PackedBits.bits[x] shifted right by y and masked with
     * bitMasks[p - y], so y must not exceed p. For example, y 3 and p 5 apply bitMasks[2] to the
     * bits from bit 3 upward.
     */
    public static int getTileFlags(int i, int plane) {
        try {
            IntLocation location = ExceptionWrapper.getAnimation(i, (byte) -13);

            int x = 1686114633 * location.baseX;
            int y = 831508559 * location.baseY;
            int p = -608647857 * location.plane;

            int mask = PackedBits.bitMasks[p - y];
            return PackedBits.bits[x] >> y & mask;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "j.m(" + ')');
        }
    }

    EntityState() {
        try {
            // anchor starts at 0 and dirtyFlag at a fixed scaled value.
            this.anchor = 0;
            this.dirtyFlag = -712308019;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "j.<init>(" + ')');
        }
    }
}
