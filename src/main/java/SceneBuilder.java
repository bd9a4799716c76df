/**
 * The scene graph: per plane and tile it holds the wall (SessionStateHelper), the wall decoration
 * (StringEncoder), the floor decoration (SpawnTarget) and up to five game objects (SpawnEntry),
 * plus the entities (players, NPCs, projectiles, spot graphics) added for one frame only. The map
 * loaders register objects here, the zone packets and the menus look them up and remove them by
 * tile, and the draw pass hands every renderable near the camera to the 3D renderer stand-in
 * (Rasterizer3D), which records the tags of the models under the mouse.
 *
 * Tags pack x | y << 7 | id << 14 with the kind in bits 29-30 (2 = scenery) and the sign bit for
 * objects that cannot be interacted with; flags pack the type (bits 0-5), the orientation (bits
 * 6-7) and 256 for a mirrored object.
 *
 * Node fields used here (the node classes keep their own names):
 * wall (SessionStateHelper): originX/originY world centre, tileZ height, tileIndex and levelHeight
 * the two orientation masks, primaryTile/secondaryTile the renderables, pendingCount the tag
 * (encoded, * 546911; read with * -1825045601), pendingIndex the flags.
 * wall decoration (StringEncoder): writeOffset/readOffset world centre, bufferLength height, index
 * and tempValue the orientation mask and the diagonal orientation, markPosition/byteCount the
 * offset from the wall, primaryStream/secondaryStream the renderables, flags the tag (encoded,
 * * 1046761673; read with * -1041708679), errorCode the flags.
 */
public final class SceneBuilder {
    /** Objects further than this many tiles from the camera are not drawn. */
    static final int DRAW_DISTANCE = 25;
    /** Most game objects one tile can hold. */
    static final int MAX_OBJECTS = 5;

    /** The viewport and depth range the draw pass was set up for (configureViewport). */
    static int[] pitchDistances;
    static int minDepth;
    static int maxDepth;
    static int viewportWidth;
    static int viewportHeight;

    int planes;
    int width;
    int length;
    /** The tile corner heights, [plane][x][y], shared with the map loader. */
    int[][][] tileHeights;
    SessionStateHelper[][][] walls;
    StringEncoder[][][] wallDecorations;
    SpawnTarget[][][] floorDecorations;
    /** The ground item pile per tile (Scene: up to three item models, the tag in flags). */
    Scene[][][] itemPiles;
    /** Game objects per tile, null until the tile gets one; objectCounts says how many are set. */
    SpawnEntry[][][][] objects;
    int[][][] objectCounts;
    /** Entities added for the current frame; clear() empties the list after drawing. */
    SpawnEntry[] entities = new SpawnEntry[1000];
    int entityCount;

    /**
     * All tile arrays are planes x width x length; the object list of a tile is made on first use.
     */
    SceneBuilder(int planes, int width, int length, int[][][] tileHeights) {
        this.planes = planes;
        this.width = width;
        this.length = length;
        this.tileHeights = tileHeights;
        this.walls = new SessionStateHelper[planes][width][length];
        this.wallDecorations = new StringEncoder[planes][width][length];
        this.floorDecorations = new SpawnTarget[planes][width][length];
        this.itemPiles = new Scene[planes][width][length];
        this.objects = new SpawnEntry[planes][width][length][];
        this.objectCounts = new int[planes][width][length];
    }

    /**
     * Keeps the viewport the scene is drawn into: the camera distance per pitch step, the nearest
     * and furthest depth and the viewport size.
     */
    static void configureViewport(int[] distances, int nearest, int furthest, int viewWidth, int viewHeight) {
        pitchDistances = distances;
        minDepth = nearest;
        maxDepth = furthest;
        viewportWidth = viewWidth;
        viewportHeight = viewHeight;
    }

    /**
     * Empties every tile and the frame's entities, before a new region is built.
     */
    void init() {
        for (int plane = 0; plane < this.planes; ++plane) {
            for (int x = 0; x < this.width; ++x) {
                for (int y = 0; y < this.length; ++y) {
                    this.walls[plane][x][y] = null;
                    this.wallDecorations[plane][x][y] = null;
                    this.floorDecorations[plane][x][y] = null;
                    this.itemPiles[plane][x][y] = null;
                    this.objects[plane][x][y] = null;
                    this.objectCounts[plane][x][y] = 0;
                }
            }
        }
        // The frame's entities go as well, so no entity outlives the region it was added in.
        this.clear();
    }

    boolean inside(int plane, int x, int y) {
        // Every lookup, add and remove goes through this check, so out-of-range tiles are ignored
        // rather than failing.
        return plane >= 0 && plane < this.planes && x >= 0 && x < this.width && y >= 0 && y < this.length;
    }

    void addFloorDecoration(int plane, int x, int y, int height, Renderable renderable, int tag, int flags) {
        if (renderable == null || !this.inside(plane, x, y)) {
            return;
        }
        SpawnTarget decoration = new SpawnTarget();
        // Tiles are 128 world units wide and everything single-tile sits at the tile centre: tile
        // 10 gives 1344.
        decoration.x = x * 128 + 64;
        decoration.y = y * 128 + 64;
        decoration.height = height;
        decoration.renderable = renderable;
        // Stored scaled; getFloorDecorationTag and the draw pass read it back with * 974702987.
        decoration.tag = tag * -1741711837;
        decoration.flags = flags;
        this.floorDecorations[plane][x][y] = decoration;
    }

    /**
     * The pile of ground items on a tile: the models of the top three items, drawn at the given
     * height with the tallest model setting how high the pile is.
     */
    void addItemPile(int plane, int x, int y, int height, Renderable first, Renderable second, Renderable third, int tag) {
        if (!this.inside(plane, x, y)) {
            return;
        }
        Scene pile = new Scene();
        pile.x = x * 128 + 64;
        pile.y = y * 128 + 64;
        pile.z = height;
        pile.primary = first;
        pile.secondary = second;
        pile.tertiary = third;
        pile.flags = tag;
        // Renderables that are not models add nothing, so a pile of them has height 0.
        int top = 0;
        // The pile is as high as its tallest model.
        if (first instanceof ModelRenderable) {
            top = Math.max(top, ((ModelRenderable) first).getModelHeight());
        }
        if (second instanceof ModelRenderable) {
            top = Math.max(top, ((ModelRenderable) second).getModelHeight());
        }
        if (third instanceof ModelRenderable) {
            top = Math.max(top, ((ModelRenderable) third).getModelHeight());
        }
        pile.height = top;
        this.itemPiles[plane][x][y] = pile;
    }

    void removeItemPile(int plane, int x, int y) {
        if (this.inside(plane, x, y)) {
            this.itemPiles[plane][x][y] = null;
        }
    }

    /**
     * Rebuilds the scene's item pile on tile (x, y) of the current plane from
     * client.groundItems: the most valuable item (cost, times the stack size plus one for
     * stackable items) on top, then up to two more items with other ids. The tag carries kind 3
     * (ground item) and the tile.
     */
    static void updateGroundItems(int x, int y, int guard) {
        int plane = client.plane * 1125169993;
        NodeList items = client.groundItems[plane][x][y];
        if (items == null) {
            ClientScript.scene.removeItemPile(plane, x, y);
            return;
        }
        // The start value is below any ordinary value, so the first pass always finds a best item;
        // on equal values the earlier one is kept (strict >).
        long bestValue = -99999999L;
        GroundItem best = null;
        for (GroundItem item = (GroundItem) items.removeLastNode(); item != null; item = (GroundItem) items.takeCursor()) {
            ItemDefinition definition = ActorTable.loadLocDef(item.variant * -1253288869, 0);
            // Held as a long so cost times a large stack cannot overflow an int: cost 5 with a
            // stack of 10 scores 55.
            long value = (long) (definition.cost * 1322388799);
            if (definition.stackable * 277639623 == 1) {
                value *= (long) (item.channel * 924477211 + 1);
            }
            if (value > bestValue) {
                bestValue = value;
                best = item;
            }
        }
        if (best == null) {
            ClientScript.scene.removeItemPile(plane, x, y);
            return;
        }
        int bestId = best.variant * -1253288869;
        GroundItem second = null;
        GroundItem third = null;
        for (GroundItem item = (GroundItem) items.removeLastNode(); item != null; item = (GroundItem) items.takeCursor()) {
            int id = item.variant * -1253288869;
            // The second and third items must differ in id from the best, and the third also from
            // the second.
            if (id == bestId) {
                continue;
            }
            if (second == null) {
                second = item;
            } else if (id != second.variant * -1253288869 && third == null) {
                third = item;
            }
        }
        // x | y << 7 with kind 3 in bits 29-30: tile (10, 20) gives 2570 plus the kind bits.
        int tag = x + (y << 7) + 0x60000000;
        // The pile stands at the ground height of the tile centre.
        int height = ScriptEvent.interpolateHeight(x * 128 + 64, y * 128 + 64, plane, 16711680);
        ClientScript.scene.addItemPile(plane, x, y, height, modelOf(best), second == null ? null : modelOf(second), third == null ? null : modelOf(third), tag);
    }

    static ModelRenderable modelOf(GroundItem item) {
        return ActorTable.loadLocDef(item.variant * -1253288869, 0).getModel(item.channel * 924477211, (byte) 0);
    }

    /**
     * A wall with one or two renderables; orientation1/orientation2 are the side masks (1, 2, 4,
     * 8 for the straight sides, 16 and up for the corners) of the first and second part.
     */
    void addWall(int plane, int x, int y, int height, Renderable first, Renderable second, int orientation1, int orientation2, int tag, int flags) {
        // A wall needs at least one renderable; either part may be missing.
        if (first == null && second == null || !this.inside(plane, x, y)) {
            return;
        }
        SessionStateHelper wall = new SessionStateHelper();
        wall.originX = x * 128 + 64;
        wall.originY = y * 128 + 64;
        wall.tileZ = height;
        wall.primaryTile = first;
        wall.secondaryTile = second;
        wall.tileIndex = orientation1;
        wall.levelHeight = orientation2;
        wall.pendingCount = tag * 546911;
        wall.pendingIndex = flags;
        this.walls[plane][x][y] = wall;
    }

    /**
     * A decoration hung on a wall; offsetX/offsetY move it off the wall's centre line (towards
     * the tile side it faces).
     */
    void addWallDecoration(int plane, int x, int y, int height, Renderable first, Renderable second, int orientation, int diagonal, int offsetX, int offsetY, int tag, int flags) {
        // The first renderable is required; the second is optional.
        if (first == null || !this.inside(plane, x, y)) {
            return;
        }
        StringEncoder decoration = new StringEncoder();
        decoration.writeOffset = x * 128 + 64;
        decoration.readOffset = y * 128 + 64;
        decoration.bufferLength = height;
        decoration.primaryStream = first;
        decoration.secondaryStream = second;
        decoration.index = orientation;
        decoration.tempValue = diagonal;
        decoration.markPosition = offsetX;
        decoration.byteCount = offsetY;
        decoration.flags = tag * 1046761673;
        decoration.errorCode = flags;
        this.wallDecorations[plane][x][y] = decoration;
    }

    /**
     * Scales the offset of the tile's wall decoration by a wall's decoration offset (16 keeps it).
     */
    void setWallDecorationOffset(int plane, int x, int y, int offset) {
        if (!this.inside(plane, x, y)) {
            return;
        }
        StringEncoder decoration = this.wallDecorations[plane][x][y];
        if (decoration != null) {
            // Integer division truncates towards zero: offset 24 with a wall offset of 8 becomes
            // 12.
            decoration.markPosition = decoration.markPosition * offset / 16;
            decoration.byteCount = decoration.byteCount * offset / 16;
        }
    }

    /**
     * A game object covering sizeX by sizeY tiles from (x, y). Returns false, adding nothing,
     * when the footprint leaves the scene or one of its tiles already holds five objects.
     */
    boolean addGameObject(int plane, int x, int y, int height, int sizeX, int sizeY, Renderable renderable, int orientation, int tag, int flags) {
        // Nothing to draw counts as success, and nothing is added.
        if (renderable == null) {
            return true;
        }
        // The centre of the footprint: a 2x2 object at tile 10 spans 1280..1535 and sits at 1408.
        SpawnEntry object = this.newObject(plane, x * 128 + 64 * sizeX, y * 128 + 64 * sizeY, height, x, y, x + sizeX - 1, y + sizeY - 1, renderable, orientation, tag, flags);
        return object != null && this.link(object);
    }

    /**
     * An entity drawn this frame only, at world (x, y) and the given height; radius is its half
     * width in world units. A moving entity may reach into the tiles around it, so its span is
     * widened by one tile each way. The entity is not put on the tiles, only in the frame's list.
     */
    boolean addEntity(int plane, int x, int y, int height, int radius, Renderable renderable, int orientation, int tag, boolean moving) {
        if (renderable == null) {
            return true;
        }
        int reach = moving ? 128 : 0;
        // The shift applies to the whole sum and floors negative values (-1 >> 7 is -1). x 1000,
        // radius 64, moving: tiles 6 to 9.
        int startX = x - radius - reach >> 7;
        int startY = y - radius - reach >> 7;
        int endX = x + radius + reach >> 7;
        int endY = y + radius + reach >> 7;
        // Only an entity wholly outside the scene is refused; a partial overlap is clamped below.
        if (plane < 0 || plane >= this.planes || endX < 0 || endY < 0 || startX >= this.width || startY >= this.length) {
            return false;
        }
        // With 1000 entities already added, further ones are left out of this frame.
        if (this.entityCount >= this.entities.length) {
            return false;
        }
        SpawnEntry entity = new SpawnEntry();
        entity.plane = plane;
        entity.x = x;
        entity.y = y;
        entity.height = height;
        entity.startX = Math.max(startX, 0);
        entity.startY = Math.max(startY, 0);
        entity.endX = Math.min(endX, this.width - 1);
        entity.endY = Math.min(endY, this.length - 1);
        entity.renderable = renderable;
        entity.orientation = orientation;
        // Read back with * -120139371, like the game objects' tags.
        entity.tag = tag * -483200579;
        entity.flags = 0;
        this.entities[this.entityCount++] = entity;
        return true;
    }

    /**
     * Drops the entities added for this frame.
     */
    void clear() {
        for (int i = 0; i < this.entityCount; ++i) {
            this.entities[i] = null;
        }
        this.entityCount = 0;
    }

    SpawnEntry newObject(int plane, int worldX, int worldY, int height, int startX, int startY, int endX, int endY, Renderable renderable, int orientation, int tag, int flags) {
        // Unlike an entity, an object's whole footprint must lie inside the scene.
        if (plane < 0 || plane >= this.planes || startX < 0 || startY < 0 || endX >= this.width || endY >= this.length) {
            return null;
        }
        SpawnEntry object = new SpawnEntry();
        object.plane = plane;
        object.x = worldX;
        object.y = worldY;
        object.height = height;
        object.startX = startX;
        object.startY = startY;
        object.endX = endX;
        object.endY = endY;
        object.renderable = renderable;
        object.orientation = orientation;
        object.tag = tag * -483200579;
        object.flags = flags;
        return object;
    }

    /**
     * Puts the object on every tile it covers, or on none when one of them is full.
     */
    boolean link(SpawnEntry object) {
        int plane = object.plane;
        for (int x = object.startX; x <= object.endX; ++x) {
            for (int y = object.startY; y <= object.endY; ++y) {
                // Every tile is checked before any is changed, so a full tile leaves the object on
                // no tile at all.
                if (this.objectCounts[plane][x][y] >= MAX_OBJECTS) {
                    return false;
                }
            }
        }
        for (int x = object.startX; x <= object.endX; ++x) {
            for (int y = object.startY; y <= object.endY; ++y) {
                if (this.objects[plane][x][y] == null) {
                    // Each tile's array holds MAX_OBJECTS and never grows; the count check above
                    // keeps the index within it.
                    this.objects[plane][x][y] = new SpawnEntry[MAX_OBJECTS];
                }
                this.objects[plane][x][y][this.objectCounts[plane][x][y]++] = object;
            }
        }
        return true;
    }

    /**
     * Takes the object off every tile it covers.
     */
    void unlink(SpawnEntry object) {
        int plane = object.plane;
        for (int x = object.startX; x <= object.endX; ++x) {
            for (int y = object.startY; y <= object.endY; ++y) {
                SpawnEntry[] list = this.objects[plane][x][y];
                int count = this.objectCounts[plane][x][y];
                for (int i = 0; i < count; ++i) {
                    if (list[i] == object) {
                        // The later objects move down to keep their order, and the freed last slot
                        // is cleared. A tile without the object keeps its count.
                        System.arraycopy(list, i + 1, list, i, count - i - 1);
                        list[--count] = null;
                        break;
                    }
                }
                this.objectCounts[plane][x][y] = count;
            }
        }
    }

    /**
     * The scenery game object whose footprint starts at this tile, or null.
     */
    SpawnEntry getGameObjectNode(int plane, int x, int y) {
        if (!this.inside(plane, x, y)) {
            return null;
        }
        SpawnEntry[] list = this.objects[plane][x][y];
        for (int i = 0; i < this.objectCounts[plane][x][y]; ++i) {
            SpawnEntry object = list[i];
            int tag = object.tag * -120139371;
            // Only scenery (kind 2) is returned, and only from the footprint's first tile.
            if ((tag >> 29 & 3) == 2 && object.startX == x && object.startY == y) {
                return object;
            }
        }
        return null;
    }

    SessionStateHelper getWallNode(int plane, int x, int y) {
        return this.inside(plane, x, y) ? this.walls[plane][x][y] : null;
    }

    StringEncoder getWallDecorationNode(int plane, int x, int y) {
        return this.inside(plane, x, y) ? this.wallDecorations[plane][x][y] : null;
    }

    SpawnTarget getFloorDecorationNode(int plane, int x, int y) {
        return this.inside(plane, x, y) ? this.floorDecorations[plane][x][y] : null;
    }

    int getWallTag(int plane, int x, int y) {
        SessionStateHelper wall = this.getWallNode(plane, x, y);
        // 0 stands for no wall; a real tag of 0 cannot be told apart from it.
        return wall == null ? 0 : wall.pendingCount * -1825045601;
    }

    int getWallDecorationTag(int plane, int x, int y) {
        StringEncoder decoration = this.getWallDecorationNode(plane, x, y);
        return decoration == null ? 0 : decoration.flags * -1041708679;
    }

    int getGameObjectTag(int plane, int x, int y) {
        SpawnEntry object = this.getGameObjectNode(plane, x, y);
        return object == null ? 0 : object.tag * -120139371;
    }

    int getFloorDecorationTag(int plane, int x, int y) {
        SpawnTarget decoration = this.getFloorDecorationNode(plane, x, y);
        return decoration == null ? 0 : decoration.tag * 974702987;
    }

    /**
     * The flags (type, orientation) of the object with this tag on the tile, or -1 when the tile
     * holds no such object.
     */
    int getObjectFlags(int plane, int x, int y, int tag) {
        if (!this.inside(plane, x, y)) {
            return -1;
        }
        SessionStateHelper wall = this.walls[plane][x][y];
        // The wall, wall decoration, floor decoration and objects are checked in that order; the
        // first match wins.
        if (wall != null && wall.pendingCount * -1825045601 == tag) {
            // & 255 keeps type and orientation and drops the mirror bit 256.
            return wall.pendingIndex & 255;
        }
        StringEncoder decoration = this.wallDecorations[plane][x][y];
        if (decoration != null && decoration.flags * -1041708679 == tag) {
            return decoration.errorCode & 255;
        }
        SpawnTarget floor = this.floorDecorations[plane][x][y];
        if (floor != null && floor.tag * 974702987 == tag) {
            return floor.flags & 255;
        }
        SpawnEntry[] list = this.objects[plane][x][y];
        for (int i = 0; i < this.objectCounts[plane][x][y]; ++i) {
            if (list[i].tag * -120139371 == tag) {
                return list[i].flags & 255;
            }
        }
        return -1;
    }

    void removeWall(int plane, int x, int y) {
        if (this.inside(plane, x, y)) {
            this.walls[plane][x][y] = null;
        }
    }

    void removeWallDecoration(int plane, int x, int y) {
        if (this.inside(plane, x, y)) {
            this.wallDecorations[plane][x][y] = null;
        }
    }

    void removeFloorDecoration(int plane, int x, int y) {
        if (this.inside(plane, x, y)) {
            this.floorDecorations[plane][x][y] = null;
        }
    }

    /**
     * Removes the scenery game object whose footprint starts at this tile from all its tiles.
     */
    void removeGameObject(int plane, int x, int y) {
        SpawnEntry object = this.getGameObjectNode(plane, x, y);
        if (object != null) {
            this.unlink(object);
        }
    }

    /**
     * Paints the tile's 4x4 block of the minimap: pixels[offset] is its top left corner and
     * scanline the width of the image. The colour is the tile's underlay colour; tiles without
     * an underlay are left as they are.
     */
    void drawMinimapTile(int[] pixels, int offset, int scanline, int plane, int x, int y) {
        if (!this.inside(plane, x, y) || Keys.tileHeightOffsets == null) {
            return;
        }
        // The low byte is the underlay id plus one; 0 means the tile has none.
        int underlay = Keys.tileHeightOffsets[plane][x][y] & 255;
        if (underlay == 0) {
            return;
        }
        int colour = Keys.loadObjectType(underlay - 1, -111223467).rgb * -2098251917;
        // A colour of 0 is taken as no colour, so pure black is never painted.
        if (colour == 0) {
            return;
        }
        for (int row = 0; row < 4; ++row) {
            for (int column = 0; column < 4; ++column) {
                // Four pixels of one row; offset then moves down one scanline.
                pixels[offset + column] = colour;
            }
            offset += scanline;
        }
    }

    /**
     * The draw pass. The camera sits at world (cameraX, cameraY) at height cameraZ, turned by
     * pitch and yaw (2048 steps a turn). Planes 0 to maxPlane are drawn, far tiles first, then
     * the frame's entities; each renderable goes through its draw hook to the 3D renderer
     * (a stand-in that does not fill faces, but records the tags under the mouse).
     */
    void renderEntities(int cameraX, int cameraZ, int cameraY, int pitch, int yaw, int maxPlane) {
        // & 2047 wraps any angle into the table, negative ones too: -1 becomes 2047.
        int pitchSin = Trigonometry.sine[pitch & 2047];
        int pitchCos = Trigonometry.cosine[pitch & 2047];
        int yawSin = Trigonometry.sine[yaw & 2047];
        int yawCos = Trigonometry.cosine[yaw & 2047];
        // World units to tile: 1344 >> 7 is tile 10.
        int tileX = cameraX >> 7;
        int tileY = cameraY >> 7;
        int minX = Math.max(tileX - DRAW_DISTANCE, 0);
        int maxX = Math.min(tileX + DRAW_DISTANCE, this.width - 1);
        int minY = Math.max(tileY - DRAW_DISTANCE, 0);
        int maxY = Math.min(tileY + DRAW_DISTANCE, this.length - 1);
        // maxPlane is clamped to the planes there are.
        if (maxPlane >= this.planes) {
            maxPlane = this.planes - 1;
        }
        // Planes are drawn from the bottom up, each with its own entities after its tiles.
        for (int plane = 0; plane <= maxPlane; ++plane) {
            // Rings of equal distance from the camera tile, furthest first, so nearer things are
            // drawn over farther ones. Each ring scans the whole area, up to 51 x 51 tiles.
            for (int distance = DRAW_DISTANCE; distance >= 0; --distance) {
                for (int x = minX; x <= maxX; ++x) {
                    for (int y = minY; y <= maxY; ++y) {
                        // Chebyshev distance: tile (13, 8) from camera tile (10, 10) lies on ring
                        // 3.
                        if (Math.max(Math.abs(x - tileX), Math.abs(y - tileY)) != distance) {
                            continue;
                        }
                        Scene pile = this.itemPiles[plane][x][y];
                        if (pile != null) {
                            this.drawPile(pile, pile.primary, pitchSin, pitchCos, yawSin, yawCos, cameraX, cameraZ, cameraY);
                            this.drawPile(pile, pile.secondary, pitchSin, pitchCos, yawSin, yawCos, cameraX, cameraZ, cameraY);
                            this.drawPile(pile, pile.tertiary, pitchSin, pitchCos, yawSin, yawCos, cameraX, cameraZ, cameraY);
                        }
                        SpawnTarget floor = this.floorDecorations[plane][x][y];
                        if (floor != null) {
                            floor.renderable.relayFirst(0, pitchSin, pitchCos, yawSin, yawCos, floor.x - cameraX, floor.height - cameraZ, floor.y - cameraY, floor.tag * 974702987);
                        }
                        SessionStateHelper wall = this.walls[plane][x][y];
                        if (wall != null) {
                            int tag = wall.pendingCount * -1825045601;
                            if (wall.primaryTile != null) {
                                wall.primaryTile.relayFirst(0, pitchSin, pitchCos, yawSin, yawCos, wall.originX - cameraX, wall.tileZ - cameraZ, wall.originY - cameraY, tag);
                            }
                            if (wall.secondaryTile != null) {
                                wall.secondaryTile.relayFirst(0, pitchSin, pitchCos, yawSin, yawCos, wall.originX - cameraX, wall.tileZ - cameraZ, wall.originY - cameraY, tag);
                            }
                        }
                        StringEncoder decoration = this.wallDecorations[plane][x][y];
                        if (decoration != null) {
                            int tag = decoration.flags * -1041708679;
                            // The wall offset moves only the first renderable; the second is drawn
                            // at the tile centre.
                            int dx = decoration.writeOffset + decoration.markPosition - cameraX;
                            int dy = decoration.bufferLength - cameraZ;
                            int dz = decoration.readOffset + decoration.byteCount - cameraY;
                            decoration.primaryStream.relayFirst(0, pitchSin, pitchCos, yawSin, yawCos, dx, dy, dz, tag);
                            if (decoration.secondaryStream != null) {
                                decoration.secondaryStream.relayFirst(0, pitchSin, pitchCos, yawSin, yawCos, decoration.writeOffset - cameraX, dy, decoration.readOffset - cameraY, tag);
                            }
                        }
                        SpawnEntry[] list = this.objects[plane][x][y];
                        for (int i = 0; i < this.objectCounts[plane][x][y]; ++i) {
                            SpawnEntry object = list[i];
                            // An object covering several tiles is drawn once, from its first tile.
                            if (object.startX == x && object.startY == y) {
                                this.draw(object, pitchSin, pitchCos, yawSin, yawCos, cameraX, cameraZ, cameraY);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < this.entityCount; ++i) {
                SpawnEntry entity = this.entities[i];
                // An entity is drawn when its tile span overlaps the drawn area, even if its
                // centre lies outside.
                if (entity.plane == plane && entity.endX >= minX && entity.startX <= maxX && entity.endY >= minY && entity.startY <= maxY) {
                    this.draw(entity, pitchSin, pitchCos, yawSin, yawCos, cameraX, cameraZ, cameraY);
                }
            }
        }
    }

    void draw(SpawnEntry object, int pitchSin, int pitchCos, int yawSin, int yawCos, int cameraX, int cameraZ, int cameraY) {
        // Positions are passed relative to the camera, in the order x, height, y.
        object.renderable.relayFirst(object.orientation, pitchSin, pitchCos, yawSin, yawCos, object.x - cameraX, object.height - cameraZ, object.y - cameraY, object.tag * -120139371);
    }

    void drawPile(Scene pile, Renderable part, int pitchSin, int pitchCos, int yawSin, int yawCos, int cameraX, int cameraZ, int cameraY) {
        if (part != null) {
            // Pile parts are drawn unrotated and carry the pile's tag.
            part.relayFirst(0, pitchSin, pitchCos, yawSin, yawCos, pile.x - cameraX, pile.z - cameraZ, pile.y - cameraY, pile.flags);
        }
    }
}
