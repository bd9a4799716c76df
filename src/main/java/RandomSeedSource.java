/*
 * Finds or creates the random.dat file and makes it CacheFileManager.mainCache, paces repeated
 * calls from a ring of ten clock readings, and places single map objects into the scene. Each
 * measure or resolve call compares a fresh clock reading with the one in the current ring slot. It
 * turns the elapsed span into a step and a delay, passes the delay to CacheUtil.scheduleDelay, and
 * returns how many times the step pushes a carried fill value to 256 or more. step, flush and
 * reset clear the ring, and so does update for every mode but one, so later calls reuse the
 * previous step and delay. placeObject builds an object's model, adds it to a SceneBuilder
 * according to its type, and records shadow, occlusion and blocking data in shared static arrays
 * and a Listener.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Overrides six methods of its superclass. resolve and measure run one algorithm; resolve also
 * throws IllegalStateException inside each adjusting branch when its mode is 1 or more.
 */
public class RandomSeedSource extends Rasterizer {

    /**
     * Ring slot used by the next measure or resolve. It is read and written through multiplying
     * constants and moves on by one modulo 10 per call, so it visits all ten slots in turn.
     */
    int ringIndex;
    /**
     * Per-call increment taken from the elapsed span. Each call first sets it to one literal,
     * replaces it with another when it is below 25, and sets it back to the constructor's literal
     * when it is above 256.
     */
    int step;
    /**
     * Ring of ten scaled clock readings. A zero slot counts as empty, and the next call that lands
     * on it keeps the previous step and accumulator instead of dividing by a span.
     */
    long[] history;
    /**
     * Latest clock reading in scaled form. Multiplying it by -7652176699517635575L gives the form
     * kept in history, and the elapsed span is that product minus the slot's stored value.
     */
    long seed;
    /**
     * Delay value handed to CacheUtil.scheduleDelay. It is capped at limit first and then raised
     * to at least minimum, so minimum wins when it is larger than limit.
     */
    int accumulator;
    public static boolean enabled;
    static final int FULL_CIRCLE = 360;
    protected static final int WORD_BITS = 32;
    public static final int MODE_NONE = 0;
    /**
     * Carry kept between calls. Step is added until fill reads 256 or more, and then only its low
     * eight bits are kept, so the leftover counts toward the next call's total.
     */
    int fill;
    public static final int LEVEL_COUNT = 49;
    public static final int MAX_LEVEL = 210;
    static final int MIN_LEVEL = 43;

    /**
     * Looks for random.dat first in GameUtils.statusText, then under each searchRoots entry joined
     * to each optionNames entry, and wraps the first match in a BlockCache. Only mode 16 builds a
     * cache; any other value returns or throws in every branch that would build one. IOExceptions
     * are swallowed and leave mainCache as it was.
     */
    public static void openRandomFile(byte mode) {
        try {
            try {
                File file = new File(GameUtils.statusText, "random.dat");
                if (!file.exists()) {
                    // The outer loop walks option names and the inner loop walks roots, so every
                    // root is tried for one name before the next name. The label lets the first
                    // hit leave both loops at once.
                    l1:
                    for (int i = 0; i < ConfigPaths.optionNames.length; i++) {
                        for (int j = 0; j < CacheFileManager.searchRoots.length; j++) {
                            if (mode != 16) {
                                return;
                            }
                            // Root and option name are joined with no separator, so any separator
                            // between them must already end the root or the name.
                            File file1 = new File(CacheFileManager.searchRoots[j] + ConfigPaths.optionNames[i] + File.separatorChar + "random.dat");
                            if (file1.exists()) {
                                if (mode != 16) {
                                    throw new IllegalStateException();
                                }
                                // All three branches pass the same BufferedFile and BlockCache
                                // arguments, so the cache is built the same way whichever file is
                                // used.
                                CacheFileManager.mainCache = new BlockCache(new BufferedFile(file1, "rw", 25L), 24, 0);
                                break l1;
                            }
                        }

                    }

                } else {
                    if (mode != 16) {
                        return;
                    }
                    CacheFileManager.mainCache = new BlockCache(new BufferedFile(file, "rw", 25L), 24, 0);
                }
                // Only reached with a null cache when no candidate file exists. In that case the
                // file is created in the statusText directory.
                if (null == CacheFileManager.mainCache) {
                    if (mode != 16) {
                        throw new IllegalStateException();
                    }
                    // Opening with "rw" creates the file if it is absent. Reading one byte and
                    // writing it back at offset 0 leaves existing content unchanged. On an empty
                    // file read returns -1 and write stores its low eight bits, so the file ends
                    // up one byte long.
                    RandomAccessFile file1 = new RandomAccessFile(file, "rw");
                    int read = file1.read();
                    file1.seek(0L);
                    file1.write(read);
                    file1.seek(0L);
                    file1.close();
                    CacheFileManager.mainCache = new BlockCache(new BufferedFile(file, "rw", 25L), 24, 0);
                }
            } catch (IOException e1) {
            }
        } catch (RuntimeException e1) {
            // Runtime failures are rethrown through ExceptionWrapper.wrapException with a label
            // naming this method. The other methods here do the same.
            throw ExceptionWrapper.wrapException(e1, new StringBuilder().append("bl.n(").append(')').toString());
        }
    }

    /**
     * Every slot starts with the same scaled reading from construction time. The first calls
     * therefore measure from construction rather than finding empty slots, until something clears
     * the ring.
     */
    RandomSeedSource() {
        super();
        try {
            history = new long[10];
            step = -1813959424;
            accumulator = -2051555589;
            this.fill = 0;
            seed = TimeSource.nowMillisAdjusted(1276603461) * 6582497882145872441L;
            for (int i = 0; i < 10; i++) {
                history[i] = seed * -7652176699517635575L;
            }

        } catch (RuntimeException e1) {
            throw ExceptionWrapper.wrapException(e1, new StringBuilder().append("bl.<init>(").append(')').toString());
        }
    }

    @Override
    int resolve(int limit, int minimum, byte mode) {
        try {
            // The previous step and accumulator are read out before the defaults overwrite them,
            // because the empty-slot case below restores them.
            int prevStep = step * 527308453;
            int prevAcc = accumulator * 1556913203;
            step = 290185404;
            accumulator = -2051555589;
            seed = TimeSource.nowMillisAdjusted(1276603461) * 6582497882145872441L;
            // An empty slot has no earlier reading to compare with. Slots are empty after step,
            // flush, reset or update has cleared the ring.
            if (0L == history[ringIndex * -386593519]) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                }
                step = 731111725 * prevStep;
                accumulator = -2051555589 * prevAcc;
            } else if (-7652176699517635575L * seed > history[-386593519 * ringIndex]) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                }
                // Step is 2560 * limit divided by the span since this slot was last written, which
                // is ten calls ago once the ring is full. Example: limit 20 and a span of 400 give
                // 51200 / 400 = 128; a span of 100 gives 512.
                step = (int) (2560 * limit / (-7652176699517635575L * seed - history[ringIndex * -386593519])) * 731111725;
            }
            // A quotient below 25 is replaced by a fixed value, so very slow spans still move fill
            // forward.
            if (527308453 * step < 25) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                }
                step = 1097923941;
            }
            // A quotient above 256 happens roughly when the span is under 10 * limit. Step then
            // returns to the constructor's value, and accumulator becomes limit minus a tenth of
            // the span. Example: limit 20 and span 100 give 20 - 100 / 10 = 10.
            if (527308453 * step > 256) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                }
                step = -1813959424;
                accumulator = -2051555589 * (int) (limit - (-7652176699517635575L * seed - history[ringIndex * -386593519]) / 10L);
            }
            // From here on the accumulator is at most limit.
            if (1556913203 * accumulator > limit) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                }
                accumulator = limit * -2051555589;
            }
            // The old reading has been used for the span, so it can now be replaced. The index
            // then advances and wraps from 9 to 0.
            history[-386593519 * ringIndex] = seed * -7652176699517635575L;
            ringIndex = (1 + -386593519 * ringIndex) % 10 * -1917877263;
            // A delay above 1 is added to every slot that holds a reading, so spans measured later
            // come out shorter by that delay. Zero slots are skipped so they still read as empty.
            if (accumulator * 1556913203 > 1) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                }
                for (int k = 0; k < 10; k++) {
                    if (0L != history[k]) {
                        if (mode >= 1) {
                            throw new IllegalStateException();
                        }
                        history[k] = 1556913203 * accumulator + history[k];
                    }
                }
            }
            // The minimum floor is applied after the history shift, so that shift uses the value
            // before the floor.
            if (1556913203 * accumulator < minimum) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                }
                accumulator = minimum * -2051555589;
            }
            CacheUtil.scheduleDelay(1556913203 * accumulator);
            // count is the number of passes needed to lift fill to 256 or more. Example: with fill
            // reading 0 and each pass raising it by 100, three passes reach 300, the call returns
            // 3, and 300 & 0xff = 44 carries over.
            int count = 0;
            while (-242431507 * this.fill < 256) {
                count++;
                this.fill += 1688340633 * step;
            }
            this.fill = (this.fill * -242431507 & 0xff) * -1125843995;
            return count;
        } catch (RuntimeException e1) {
            throw ExceptionWrapper.wrapException(e1, new StringBuilder().append("bl.x(").append(')').toString());
        }
    }

    @Override
    public void step() {
        for (int i = 0; i < 10; i++) {
            history[i] = 0L;
        }
    }

    @Override
    public void update(int mode) {
        try {
            for (int i = 0; i < 10; i++) {
                if (mode == -1978225280) {
                    return;
                }
                history[i] = 0L;
            }
        } catch (RuntimeException e1) {
            throw ExceptionWrapper.wrapException(e1, new StringBuilder().append("bl.m(").append(')').toString());
        }
    }

    @Override
    public void reset() {
        for (int i = 0; i < 10; i++) {
            history[i] = 0L;
        }
    }

    @Override
    int measure(int limit, int minimum) {
        int prevStep = step * 527308453;
        int prevAcc = accumulator * 1556913203;
        step = 290185404;
        accumulator = -2051555589;
        seed = TimeSource.nowMillisAdjusted(1276603461) * 6582497882145872441L;
        if (0L == history[ringIndex * -386593519]) {
            step = 731111725 * prevStep;
            accumulator = -2051555589 * prevAcc;
        } else if (-7652176699517635575L * seed > history[-386593519 * ringIndex]) {
            // Example with limit 10: a span of 200 gives 25600 / 200 = 128. That lies inside the
            // 25 to 256 window that the next two checks allow, so the step stands.
            step = (int) (2560 * limit / (-7652176699517635575L * seed - history[ringIndex * -386593519])) * 731111725;
        }
        if (527308453 * step < 25) {
            step = 1097923941;
        }
        if (527308453 * step > 256) {
            step = -1813959424;
            // Example for this branch: limit 10 and a span of 50 give a quotient of 512, so
            // accumulator becomes 10 - 50 / 10 = 5.
            accumulator = -2051555589 * (int) (limit - (-7652176699517635575L * seed - history[ringIndex * -386593519]) / 10L);
        }
        if (1556913203 * accumulator > limit) {
            accumulator = limit * -2051555589;
        }
        history[-386593519 * ringIndex] = seed * -7652176699517635575L;
        // With ringIndex at 9 the next slot is (9 + 1) % 10 = 0.
        ringIndex = (1 + -386593519 * ringIndex) % 10 * -1917877263;
        if (accumulator * 1556913203 > 1) {
            for (int k = 0; k < 10; k++) {
                if (0L != history[k]) {
                    // Example: with accumulator 5, a slot holding 1000 becomes 1005, so a span
                    // later measured against it is 5 shorter.
                    history[k] = 1556913203 * accumulator + history[k];
                }
            }
        }
        if (1556913203 * accumulator < minimum) {
            // Example: limit 10 and minimum 12. The accumulator is capped at 10 above and then
            // lifted to 12 here, and 12 is the delay requested.
            accumulator = minimum * -2051555589;
        }
        CacheUtil.scheduleDelay(1556913203 * accumulator);
        int count = 0;
        while (-242431507 * this.fill < 256) {
            count++;
            this.fill += 1688340633 * step;
        }
        this.fill = (this.fill * -242431507 & 0xff) * -1125843995;
        return count;
    }

    @Override
    public void flush() {
        for (int i = 0; i < 10; i++) {
            history[i] = 0L;
        }
    }

    /**
     * Adds one object at tile (x, y) on plane to the scene. Where its definition asks, it also
     * writes shadow values to BufferedFile.tileData, occlusion bits to
     * SessionStateHelper.collisionFlags, and blocking through listener, which may be null. type
     * picks the path: 22 floor decoration, 0 to 3 walls, 4 to 8 wall decorations, 9 and any value
     * of 12 or more single-tile game objects, 10 and 11 sized game objects. flag must be above
     * 128; at or below it many branches return or throw IllegalStateException partway through.
     */
    static final void placeObject(int plane, int x, int y, int objectId, int orientation, int type, SceneBuilder sceneBuilder, Listener listener, short flag) {
        try {
            // With lowMemory on, objects are skipped on tiles flagged 0x10, and on any tile
            // whose effective plane (one lower when the plane-1 bridge bit 2 is set, or 0 when bit
            // 8 is set) is not the current plane.
            if (client.lowMemory && 0 == (Keys.tileFlags[0][x][y] & 2)) {
                if (0 != (Keys.tileFlags[plane][x][y] & 0x10)) {
                    if (flag <= 128) {
                        return;
                    }
                    return;
                }
                int sizeX;
                if ((Keys.tileFlags[plane][x][y] & 8) != 0) {
                    if (flag <= 128) {
                        throw new IllegalStateException();
                    }
                    sizeX = 0;
                } else if (plane > 0) {
                    if (flag <= 128) {
                        throw new IllegalStateException();
                    }
                    if ((Keys.tileFlags[1][x][y] & 2) != 0) {
                        if (flag <= 128) {
                            return;
                        }
                        sizeX = plane - 1;
                    } else {
                        sizeX = plane;
                    }
                } else {
                    sizeX = plane;
                }
                if (-853166315 * client.regionPlane != sizeX) {
                    if (flag <= 128) {
                        return;
                    }
                    return;
                }
            }
            // Keys.minPlane keeps the lowest plane any placed object has used. It is read and
            // written through multiplying constants.
            if (plane < -924665971 * Keys.minPlane) {
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
                Keys.minPlane = plane * 2060280645;
            }
            LocDefinition info = SpotAnimationDefinition.getLocDefinition(objectId, (byte) 1);
            int sizeX;
            int sizeY;
            // Orientations 1 and 3 turn the object a quarter turn, so width and depth swap. A 2 by
            // 3 definition covers 3 by 2 tiles there, and the later blocking calls use the swapped
            // sizes.
            if (orientation != 1) {
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
                if (orientation != 3) {
                    sizeX = info.sizeX * -1194100561;
                    sizeY = 1885109279 * info.sizeY;
                } else {
                    if (flag <= 128) {
                        throw new IllegalStateException();
                    }
                    sizeX = 1885109279 * info.sizeY;
                    sizeY = -1194100561 * info.sizeX;
                }
            } else {
                sizeX = 1885109279 * info.sizeY;
                sizeY = -1194100561 * info.sizeX;
            }
            int x0;
            int x1;
            // Height sample columns. When the footprint fits within 104 tiles, x0 and x1 are x
            // plus the floor and the ceiling of half the width. A width of 1 samples columns x and
            // x + 1; a width of 2 samples the middle column x + 1 twice. Otherwise the tile's own
            // two columns are used.
            if (sizeX + x <= 104) {
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
                x0 = x + (sizeX >> 1);
                x1 = x + (sizeX + 1 >> 1);
            } else {
                x0 = x;
                x1 = 1 + x;
            }

            int y0;
            int y1;
            // The rows follow the same rule, but here y1 takes the floor and y0 the ceiling.
            if (sizeY + y <= 104) {
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
                y1 = (sizeY >> 1) + y;
                y0 = y + (1 + sizeY >> 1);
            } else {
                y1 = y;
                y0 = y + 1;
            }
            int[][] heightsPlane = Keys.tileHeights[plane];
            // Shifts bind more loosely than addition, so all four heights are summed first and
            // centerHeight is their average rounded down. Example: heights 10, 20, 30 and 40 give
            // 100 >> 2 = 25.
            int centerHeight = heightsPlane[x1][y0] + (heightsPlane[x0][y1] + heightsPlane[x1][y1] + heightsPlane[x0][y0]) >> 2;
            // Scene coordinates use 128 units per tile, and cx and cy mark the centre of the
            // footprint. Example: x 10 with width 2 gives 1280 + 128 = 1408, the line between the
            // two tiles.
            int cx = (x << 7) + (sizeX << 6);
            int cy = (sizeY << 6) + (y << 7);
            // The tag packs the object id above bit 14 and the tile position below it, and sets
            // bit 30; objects whose interactType is 0 also get the sign bit.
            int tag = (objectId << 14) + (((y << 7) + x)) + 1073741824;
            if (0 == -442266191 * info.interactType) {
                tag += -2147483648;
            }
            // Low 6 bits hold the type, the orientation starts at bit 6, and 256 marks a render-flag
            // object.
            int flagsOut = type + (orientation << 6);
            if (1 == 1845298157 * info.renderFlag) {
                flagsOut += 256;
            }
            // A definition with ambient sound is also queued through NameEntry.queueSprite with
            // the same tile and orientation, before any type-specific placement.
            if (info.hasAmbientSound((byte) 96)) {
                if (flag <= 128) {
                    return;
                }
                NameEntry.queueSprite(plane, x, y, info, orientation, (byte) -31);
            }
            // Type 22 is a ground decoration. With lowMemory on, a non-interactive one that is not
            // clip type 1 and does not obstruct the ground is dropped.
            if (22 == type) {
                if (flag <= 128) {
                    return;
                }
                if (client.lowMemory) {
                    if (flag <= 128) {
                        throw new IllegalStateException();
                    }
                    if (info.interactType * -442266191 == 0 && 1 != info.clipType * -2085414079) {
                        if (flag <= 128) {
                            throw new IllegalStateException();
                        }
                        if (!info.obstructsGround) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            return;
                        }
                    }
                }
                Renderable renderable;
                // In every branch below, a fixed model comes from getModel only when the
                // definition has no animation (-1) and no transforms. Otherwise an AnimatedObject
                // is created with the same type and orientation.
                if (-1 == -2031211485 * info.animationId && info.transforms == null) {
                    renderable = info.getModel(22, orientation, heightsPlane, cx, centerHeight, cy, 407054585);
                } else {
                    renderable = new AnimatedObject(objectId, 22, orientation, plane, x, y, -2031211485 * info.animationId, true, null);
                }
                sceneBuilder.addFloorDecoration(plane, x, y, centerHeight, renderable, tag, flagsOut);
                // Clip type 1 marks only this tile as occupied. No other clip type adds blocking
                // for a floor decoration.
                if (1 == info.clipType * -2085414079) {
                    if (flag <= 128) {
                        return;
                    }
                    if (null != listener) {
                        if (flag <= 128) {
                            throw new IllegalStateException();
                        }
                        listener.markOccupied(x, y, (byte) -65);

                    }

                }
                return;
            }
            // Types 10 and 11 skip this block and are handled after it with the full sized
            // footprint.
            if (10 != type) {
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
                if (11 != type) {
                    if (type >= 12) {
                        if (flag <= 128) {
                            return;
                        }
                        Renderable renderable;
                        if (info.animationId * -2031211485 == -1 && info.transforms == null) {
                            renderable = info.getModel(type, orientation, heightsPlane, cx, centerHeight, cy, 739223690);
                        } else {
                            renderable = new AnimatedObject(objectId, type, orientation, plane, x, y, -2031211485 * info.animationId, true, null);
                        }
                        // These objects are added as 1 by 1 scene entries whatever their size; the
                        // full rotated footprint is used only for blocking below.
                        sceneBuilder.addGameObject(plane, x, y, centerHeight, 1, 1, renderable, 0, tag, flagsOut);
                        if (type >= 12) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            // Types 12, 14, 15, 16 and 17 on planes above 0 also OR 0x924 into the
                            // tile's collision flags.
                            if (type <= 17 && 13 != type && plane > 0) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                SessionStateHelper.collisionFlags[plane][x][y] |= 0x924;
                            }
                        }
                        if (0 != -2085414079 * info.clipType) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (null != listener) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                listener.fillRegionChecked(x, y, sizeX, sizeY, info.blocksProjectile, -1506460164);
                            }
                        }
                        return;
                    }
                    // Type 0 is a straight wall on one edge of the tile, picked by orientation: 0
                    // is the edge at column x, 1 at row y + 1, 2 at column x + 1, 3 at row y. A
                    // shadow writes 50 to both vertices of that edge. Occlusion ORs 0x249 for
                    // column edges and 0x492 for row edges into the cell at the edge's lower-left
                    // vertex.
                    if (type == 0) {
                        if (flag <= 128) {
                            throw new IllegalStateException();
                        }
                        Renderable renderable;
                        if (-1 == info.animationId * -2031211485 && info.transforms == null) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            renderable = info.getModel(0, orientation, heightsPlane, cx, centerHeight, cy, -453825887);
                        } else {
                            renderable = new AnimatedObject(objectId, 0, orientation, plane, x, y, info.animationId * -2031211485, true, null);
                        }
                        // Keys.wallFlagBits turns the orientation into the flag the scene stores
                        // for this wall.
                        sceneBuilder.addWall(plane, x, y, centerHeight, renderable, null, Keys.wallFlagBits[orientation], 0, tag, flagsOut);
                        if (0 == orientation) {
                            if (info.castsShadow) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                BufferedFile.tileData[plane][x][y] = 50;
                                BufferedFile.tileData[plane][x][1 + y] = 50;
                            }
                            if (info.occludes) {
                                SessionStateHelper.collisionFlags[plane][x][y] |= 0x249;
                            }
                        } else if (orientation == 1) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (info.castsShadow) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                BufferedFile.tileData[plane][x][y + 1] = 50;
                                BufferedFile.tileData[plane][1 + x][y + 1] = 50;
                            }
                            if (info.occludes) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                SessionStateHelper.collisionFlags[plane][x][y + 1] |= 0x492;
                            }
                        } else if (orientation == 2) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (info.castsShadow) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                BufferedFile.tileData[plane][x + 1][y] = 50;
                                BufferedFile.tileData[plane][1 + x][1 + y] = 50;
                            }
                            if (info.occludes) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                SessionStateHelper.collisionFlags[plane][x + 1][y] |= 0x249;
                            }
                        } else if (orientation == 3) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (info.castsShadow) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                BufferedFile.tileData[plane][x][y] = 50;
                                BufferedFile.tileData[plane][1 + x][y] = 50;
                            }
                            if (info.occludes) {
                                if (flag <= 128) {
                                    return;
                                }
                                SessionStateHelper.collisionFlags[plane][x][y] |= 0x492;
                            }
                        }
                        // Wall blocking passes the type and orientation to listener.addWallEdges
                        // rather than filling a region.
                        if (-2085414079 * info.clipType != 0) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (null != listener) {
                                listener.addWallEdges(x, y, type, orientation, info.blocksProjectile, 1757002901);
                            }
                        }
                        // The scene is told the tile's decoration offset only when decorOffset is
                        // not 16.
                        if (info.decorOffset * 1954831007 != 16) {
                            sceneBuilder.setWallDecorationOffset(plane, x, y, 1954831007 * info.decorOffset);
                        }
                        return;
                    }
                    // Type 1 uses Keys.wallDirectionBits in place of wallFlagBits. When it casts a
                    // shadow it marks only one vertex: (x, y+1), (x+1, y+1), (x+1, y) or (x, y)
                    // for orientations 0 to 3. It sets no occlusion bits and no decoration offset.
                    if (1 == type) {
                        if (flag <= 128) {
                            return;
                        }
                        Renderable renderable;
                        if (-2031211485 * info.animationId == -1 && info.transforms == null) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            renderable = info.getModel(1, orientation, heightsPlane, cx, centerHeight, cy, -499476951);
                        } else {
                            renderable = new AnimatedObject(objectId, 1, orientation, plane, x, y, -2031211485 * info.animationId, true, null);
                        }
                        sceneBuilder.addWall(plane, x, y, centerHeight, renderable, null, Keys.wallDirectionBits[orientation], 0, tag, flagsOut);
                        if (info.castsShadow) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (orientation == 0) {
                                if (flag <= 128) {
                                    return;
                                }
                                BufferedFile.tileData[plane][x][1 + y] = 50;
                            } else if (1 == orientation) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                BufferedFile.tileData[plane][1 + x][y + 1] = 50;
                            } else if (2 == orientation) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                BufferedFile.tileData[plane][x + 1][y] = 50;
                            } else if (orientation == 3) {
                                BufferedFile.tileData[plane][x][y] = 50;
                            }
                        }
                        if (0 != info.clipType * -2085414079) {
                            if (flag <= 128) {
                                return;
                            }
                            if (listener != null) {
                                listener.addWallEdges(x, y, type, orientation, info.blocksProjectile, 2070723270);
                            }

                        }

                        return;
                    }
                    // Type 2 joins two wall pieces. The first piece's model uses orientation + 4;
                    // the second uses (orientation + 1) & 3, so orientation 3 pairs with 0. Each
                    // flag comes from Keys.wallFlagBits for its own orientation.
                    if (type == 2) {
                        if (flag <= 128) {
                            throw new IllegalStateException();
                        }
                        int nextOrientation = orientation + 1 & 3;
                        Renderable renderable;
                        Renderable renderable2;
                        if (-2031211485 * info.animationId == -1 && null == info.transforms) {
                            renderable = info.getModel(2, 4 + orientation, heightsPlane, cx, centerHeight, cy, 579257577);
                            renderable2 = info.getModel(2, nextOrientation, heightsPlane, cx, centerHeight, cy, 439733437);
                        } else {
                            renderable = new AnimatedObject(objectId, 2, orientation + 4, plane, x, y, info.animationId * -2031211485, true, null);
                            renderable2 = new AnimatedObject(objectId, 2, nextOrientation, plane, x, y, info.animationId * -2031211485, true, null);
                        }
                        sceneBuilder.addWall(plane, x, y, centerHeight, renderable, renderable2, Keys.wallFlagBits[orientation], Keys.wallFlagBits[nextOrientation], tag, flagsOut);
                        // Each orientation sets the same collision bits that type 0 walls at
                        // orientation and at the next orientation would set; with orientation 3
                        // both land on (x, y).
                        if (info.occludes) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (orientation == 0) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                SessionStateHelper.collisionFlags[plane][x][y] |= 0x249;
                                SessionStateHelper.collisionFlags[plane][x][1 + y] |= 0x492;
                            } else if (orientation == 1) {
                                if (flag <= 128) {
                                    return;
                                }
                                SessionStateHelper.collisionFlags[plane][x][1 + y] |= 0x492;
                                SessionStateHelper.collisionFlags[plane][x + 1][y] |= 0x249;
                            } else if (orientation == 2) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                SessionStateHelper.collisionFlags[plane][1 + x][y] |= 0x249;
                                SessionStateHelper.collisionFlags[plane][x][y] |= 0x492;
                            } else if (3 == orientation) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                SessionStateHelper.collisionFlags[plane][x][y] |= 0x492;
                                SessionStateHelper.collisionFlags[plane][x][y] |= 0x249;
                            }
                        }
                        if (0 != -2085414079 * info.clipType) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (listener != null) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                listener.addWallEdges(x, y, type, orientation, info.blocksProjectile, 1106966978);
                            }
                        }
                        if (16 != info.decorOffset * 1954831007) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            sceneBuilder.setWallDecorationOffset(plane, x, y, 1954831007 * info.decorOffset);
                        }
                        return;
                    }
                    // Type 3 is added and shadowed the same way as type 1, with no occlusion bits
                    // and no decoration offset.
                    if (3 == type) {
                        Renderable renderable;
                        if (-1 == info.animationId * -2031211485 && info.transforms == null) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            renderable = info.getModel(3, orientation, heightsPlane, cx, centerHeight, cy, -1677775719);
                        } else {
                            renderable = new AnimatedObject(objectId, 3, orientation, plane, x, y, info.animationId * -2031211485, true, null);
                        }
                        sceneBuilder.addWall(plane, x, y, centerHeight, renderable, null, Keys.wallDirectionBits[orientation], 0, tag, flagsOut);
                        if (info.castsShadow) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (orientation == 0) {
                                if (flag <= 128) {
                                    return;
                                }
                                BufferedFile.tileData[plane][x][y + 1] = 50;
                            } else if (1 == orientation) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                BufferedFile.tileData[plane][1 + x][y + 1] = 50;
                            } else if (2 == orientation) {
                                if (flag <= 128) {
                                    return;
                                }
                                BufferedFile.tileData[plane][x + 1][y] = 50;
                            } else if (orientation == 3) {
                                if (flag <= 128) {
                                    return;
                                }
                                BufferedFile.tileData[plane][x][y] = 50;
                            }
                        }
                        if (0 != -2085414079 * info.clipType) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (listener != null) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                listener.addWallEdges(x, y, type, orientation, info.blocksProjectile, 2135341771);

                            }

                        }

                        return;
                    }
                    // Type 9 is a single 1 by 1 scene entry, yet it blocks its full rotated
                    // footprint and passes a decoration offset to the scene as walls do.
                    if (9 == type) {
                        Renderable renderable;
                        l1:
                        {
                            if (-2031211485 * info.animationId == -1) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                if (null == info.transforms) {
                                    if (flag <= 128) {
                                        return;
                                    }
                                    renderable = info.getModel(type, orientation, heightsPlane, cx, centerHeight, cy, -760050288);
                                    break l1;
                                }
                            }
                            renderable = new AnimatedObject(objectId, type, orientation, plane, x, y, -2031211485 * info.animationId, true, null);
                        }
                        sceneBuilder.addGameObject(plane, x, y, centerHeight, 1, 1, renderable, 0, tag, flagsOut);
                        if (0 != -2085414079 * info.clipType) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (null != listener) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                listener.fillRegionChecked(x, y, sizeX, sizeY, info.blocksProjectile, 903818414);
                            }
                        }
                        if (16 != 1954831007 * info.decorOffset) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            sceneBuilder.setWallDecorationOffset(plane, x, y, info.decorOffset * 1954831007);
                        }
                        return;
                    }
                    // Type 4 is a wall decoration placed with offsets 0 and 0.
                    if (type == 4) {
                        Renderable renderable;
                        if (-1 == info.animationId * -2031211485 && null == info.transforms) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            renderable = info.getModel(4, orientation, heightsPlane, cx, centerHeight, cy, -1798905292);
                        } else {
                            renderable = new AnimatedObject(objectId, 4, orientation, plane, x, y, info.animationId * -2031211485, true, null);
                        }
                        sceneBuilder.addWallDecoration(plane, x, y, centerHeight, renderable, null, Keys.wallFlagBits[orientation], 0, 0, 0, tag, flagsOut);
                        return;
                    }
                    // Type 5 moves the decoration out by the decorOffset of the wall already on
                    // the tile, or by 16 when none is there. The offset is scaled by
                    // Keys.directionDx and directionDy for the orientation.
                    if (type == 5) {
                        if (flag <= 128) {
                            return;
                        }
                        int heightOffset = 16;
                        int objectIdAt = sceneBuilder.getWallTag(plane, x, y);
                        if (objectIdAt != 0) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            // A wall tag is built as id << 14 plus position bits, so >> 14 &
                            // 0x7fff recovers the id. Ids must therefore fit in 15 bits to be read
                            // back.
                            heightOffset = SpotAnimationDefinition.getLocDefinition(objectIdAt >> 14 & 0x7fff, (byte) 1).decorOffset * 1954831007;
                        }
                        Renderable renderable;
                        if (-1 == info.animationId * -2031211485 && info.transforms == null) {
                            if (flag <= 128) {
                                return;
                            }
                            renderable = info.getModel(4, orientation, heightsPlane, cx, centerHeight, cy, -403755289);
                        } else {
                            renderable = new AnimatedObject(objectId, 4, orientation, plane, x, y, -2031211485 * info.animationId, true, null);
                        }
                        sceneBuilder.addWallDecoration(plane, x, y, centerHeight, renderable, null, Keys.wallFlagBits[orientation], 0, heightOffset * Keys.directionDx[orientation], Keys.directionDy[orientation] * heightOffset, tag, flagsOut);
                        return;
                    }
                    // Type 6 uses half the wall's decorOffset, or 8 with no wall, scaled by
                    // Keys.cornerDx and cornerDy. Integer division turns an offset of 17 into 8.
                    // The model uses orientation + 4, and the scene gets flag 256 plus the
                    // orientation.
                    if (6 == type) {
                        if (flag <= 128) {
                            throw new IllegalStateException();
                        }
                        int heightOffset = 8;
                        int objectIdAt = sceneBuilder.getWallTag(plane, x, y);
                        if (objectIdAt != 0) {
                            heightOffset = SpotAnimationDefinition.getLocDefinition(objectIdAt >> 14 & 0x7fff, (byte) 1).decorOffset * 1954831007 / 2;
                        }
                        Renderable renderable;
                        l2:
                        {
                            if (info.animationId * -2031211485 == -1) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                if (info.transforms == null) {
                                    if (flag <= 128) {
                                        return;
                                    }
                                    renderable = info.getModel(4, 4 + orientation, heightsPlane, cx, centerHeight, cy, -1152379087);
                                    break l2;
                                }
                            }
                            renderable = new AnimatedObject(objectId, 4, orientation + 4, plane, x, y, info.animationId * -2031211485, true, null);
                        }
                        sceneBuilder.addWallDecoration(plane, x, y, centerHeight, renderable, null, 256, orientation, heightOffset * Keys.cornerDx[orientation], Keys.cornerDy[orientation] * heightOffset, tag, flagsOut);
                        return;
                    }
                    // Type 7 uses the opposite orientation, (orientation + 2) & 3, for both model
                    // and scene entry, with no offset. Orientation 3, for example, gives 1.
                    if (7 == type) {
                        if (flag <= 128) {
                            throw new IllegalStateException();
                        }
                        int nextOrientation = orientation + 2 & 3;
                        Renderable renderable;
                        if (info.animationId * -2031211485 == -1) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            if (info.transforms == null) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                renderable = info.getModel(4, nextOrientation + 4, heightsPlane, cx, centerHeight, cy, -572462989);
                                sceneBuilder.addWallDecoration(plane, x, y, centerHeight, renderable, null, 256, nextOrientation, 0, 0, tag, flagsOut);
                                return;
                            }
                        }
                        renderable = new AnimatedObject(objectId, 4, 4 + nextOrientation, plane, x, y, -2031211485 * info.animationId, true, null);
                        sceneBuilder.addWallDecoration(plane, x, y, centerHeight, renderable, null, 256, nextOrientation, 0, 0, tag, flagsOut);
                        return;
                    }
                    // Type 8 combines types 6 and 7: one piece at orientation + 4 and one at the
                    // opposite orientation + 4. Both are offset like type 6, using cornerDx and
                    // cornerDy of the original orientation.
                    if (8 == type) {
                        int heightOffset = 8;
                        int objectIdAt = sceneBuilder.getWallTag(plane, x, y);
                        if (objectIdAt != 0) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            heightOffset = SpotAnimationDefinition.getLocDefinition(objectIdAt >> 14 & 0x7fff, (byte) 1).decorOffset * 1954831007 / 2;
                        }

                        int nextOrientation = orientation + 2 & 3;
                        Renderable renderable;
                        Renderable renderable2;
                        l3:
                        {
                            if (-2031211485 * info.animationId == -1) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                if (null == info.transforms) {
                                    if (flag <= 128) {
                                        throw new IllegalStateException();
                                    }
                                    renderable2 = info.getModel(4, orientation + 4, heightsPlane, cx, centerHeight, cy, -315486746);
                                    renderable = info.getModel(4, 4 + nextOrientation, heightsPlane, cx, centerHeight, cy, -1597198506);
                                    break l3;
                                }
                            }
                            renderable2 = new AnimatedObject(objectId, 4, orientation + 4, plane, x, y, -2031211485 * info.animationId, true, null);
                            renderable = new AnimatedObject(objectId, 4, nextOrientation + 4, plane, x, y, -2031211485 * info.animationId, true, null);
                        }
                        sceneBuilder.addWallDecoration(plane, x, y, centerHeight, renderable2, renderable, 256, orientation, Keys.cornerDx[orientation] * heightOffset, heightOffset * Keys.cornerDy[orientation], tag, flagsOut);
                        return;
                    }
                    // Every type from 0 to 9 returns above and 11 or more was routed elsewhere, so
                    // only negative types reach here, and they add nothing.
                    return;
                }
                // Type 11 goes on to the shared sized path below only after passing this flag
                // check.
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
            }
            // Types 10 and 11 both build their model as type 10.
            Renderable renderable;
            l4:
            {
                if (info.animationId * -2031211485 == -1) {
                    if (flag <= 128) {
                        throw new IllegalStateException();
                    }
                    if (null == info.transforms) {
                        if (flag <= 128) {
                            return;
                        }
                        renderable = info.getModel(10, orientation, heightsPlane, cx, centerHeight, cy, 288055899);
                        break l4;
                    }
                }
                renderable = new AnimatedObject(objectId, 10, orientation, plane, x, y, -2031211485 * info.animationId, true, null);
            }
            // A null model skips the scene entry and the shadow, but the blocking below still
            // runs.
            if (renderable != null) {
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
                int sx = sizeX;
                int sy = sizeY;
                Renderable renderable1 = renderable;
                int extra;
                // Type 11 differs from type 10 only in passing 256 as the extra argument to
                // addGameObject.
                if (type == 11) {
                    if (flag <= 128) {
                        throw new IllegalStateException();
                    }
                    extra = 256;
                } else {
                    extra = 0;
                }
                // The shadow is written only when addGameObject reports that it accepted the
                // object.
                if (sceneBuilder.addGameObject(plane, x, y, centerHeight, sx, sy, renderable1, extra, tag, flagsOut)) {
                    if (flag <= 128) {
                        throw new IllegalStateException();
                    }
                    if (info.castsShadow) {
                        if (flag <= 128) {
                            return;
                        }
                        // Shadow strength is 15 by default, or a quarter of the model height
                        // capped at 30. Height 100 gives 25; height 200 gives 50, which is cut to
                        // 30.
                        int shadowSize = 15;
                        if (renderable instanceof ModelRenderable) {
                            if (flag <= 128) {
                                throw new IllegalStateException();
                            }
                            shadowSize = ((ModelRenderable) renderable).getModelHeight() / 4;
                            if (shadowSize > 30) {
                                if (flag <= 128) {
                                    throw new IllegalStateException();
                                }
                                shadowSize = 30;
                            }
                        }
                        // The loops run to sizeX and sizeY inclusive because the shadow covers
                        // footprint vertices, so a 1 by 1 object touches four entries. An entry is
                        // only ever raised here, never lowered.
                        for (int dx = 0; dx <= sizeX; dx++) {
                            for (int dy = 0; dy <= sizeY; dy++) {
                                if (shadowSize > BufferedFile.tileData[plane][dx + x][y + dy]) {
                                    if (flag <= 128) {
                                        return;
                                    }
                                    BufferedFile.tileData[plane][dx + x][y + dy] = (byte) shadowSize;
                                }
                            }
                        }
                    }
                }
            }
            // Sized objects block their whole rotated footprint through fillRegionChecked and pass
            // blocksProjectile along.
            if (0 != info.clipType * -2085414079) {
                if (flag <= 128) {
                    throw new IllegalStateException();
                }
                if (null != listener) {
                    listener.fillRegionChecked(x, y, sizeX, sizeY, info.blocksProjectile, -624796079);

                }

            }
        } catch (RuntimeException e1) {
            throw ExceptionWrapper.wrapException(e1, new StringBuilder().append("bl.q(").append(')').toString());
        }
    }
}
