/**
 * Draws the walls of one tile into the minimap image (BuildChannel.store, 512 pixels a row) for
 * MouseWheel.rebuildScene. Each tile is a 4x4 pixel block; tile (x, y) starts at pixel
 * (48 + 4x, 48 + 4 * (103 - y)), so north (+y) is up.
 */
public class MinimapPainter {

    /**
     * Draws the tile's wall (types 0 to 3) and its diagonal wall (game object type 9). Objects
     * that can be interacted with (tag sign bit clear), such as doors, use interactiveColour; the
     * others use wallColour. Wall orientation 0 is the west side, 1 north, 2 east and 3 south.
     * The guard is not read.
     */
    static void drawObjects(int plane, int x, int y, int wallColour, int interactiveColour, int guard) {
        try {
            SceneBuilder scene = ClientScript.scene;
            int[] pixels = BuildChannel.store.pixels;
            // Pixel (48 + 4x, 48 + 4 * (103 - y)) in 512-pixel rows: 48 * 512 + 48 = 24624, and
            // each tile step in y moves 4 rows, which is 2048 pixels.
            int offset = 24624 + x * 4 + (103 - y) * 2048;

            int tag = scene.getWallTag(plane, x, y);
            if (tag != 0) {
                int flags = scene.getObjectFlags(plane, x, y, tag);
                int orientation = flags >> 6 & 3;
                int type = flags & 31;
                int colour = tag > 0 ? interactiveColour : wallColour;
                // Types 0 and 2 both draw the side named by the orientation; type 2 also gets the
                // extra side below.
                if (type == 0 || type == 2) {
                    drawSide(pixels, offset, orientation, colour);
                }
                if (type == 3) {
                    // A corner pillar is one pixel in the corner the orientation names.
                    if (orientation == 0) {
                        // Corners by orientation are 0 top left, 1 top right, 2 bottom right and 3
                        // bottom left. 1536 (3 x 512) reaches the block's bottom row.
                        pixels[offset] = colour;
                    } else if (orientation == 1) {
                        pixels[offset + 3] = colour;
                    } else if (orientation == 2) {
                        pixels[offset + 3 + 1536] = colour;
                    } else {
                        pixels[offset + 1536] = colour;
                    }
                }
                if (type == 2) {
                    // A corner wall also covers the next side clockwise.
                    drawSide(pixels, offset, orientation + 1 & 3, colour);
                }
            }

            tag = scene.getGameObjectTag(plane, x, y);
            if (tag != 0) {
                int flags = scene.getObjectFlags(plane, x, y, tag);
                int orientation = flags >> 6 & 3;
                int type = flags & 31;
                // Only diagonal walls are drawn from the game object layer; objects of other types
                // are left out.
                if (type == 9) {
                    int colour = tag > 0 ? interactiveColour : wallColour;
                    if (orientation == 0 || orientation == 2) {
                        // From the bottom left corner to the top right one.
                        pixels[offset + 1536] = colour;
                        pixels[offset + 1024 + 1] = colour;
                        pixels[offset + 512 + 2] = colour;
                        pixels[offset + 3] = colour;
                    } else {
                        // From the top left corner to the bottom right one.
                        pixels[offset] = colour;
                        pixels[offset + 512 + 1] = colour;
                        pixels[offset + 1024 + 2] = colour;
                        pixels[offset + 1536 + 3] = colour;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "MinimapPainter.drawObjects(" + ')');
        }
    }

    /** One 4-pixel edge of the tile block: 0 west column, 1 top row, 2 east column, 3 bottom row. */
    static void drawSide(int[] pixels, int offset, int side, int colour) {
        // Any side other than 0, 1 or 2 draws the bottom row.
        if (side == 0) {
            for (int i = 0; i < 4; ++i) {
                pixels[offset + i * 512] = colour;
            }
        } else if (side == 1) {
            for (int i = 0; i < 4; ++i) {
                pixels[offset + i] = colour;
            }
        } else if (side == 2) {
            for (int i = 0; i < 4; ++i) {
                pixels[offset + 3 + i * 512] = colour;
            }
        } else {
            for (int i = 0; i < 4; ++i) {
                pixels[offset + 1536 + i] = colour;
            }
        }
    }
}
