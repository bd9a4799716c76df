import java.util.Arrays;

/**
 * The 2D raster. It draws into one target pixel array (0xRRGGBB, row-major, targetWidth pixels a
 * row) and keeps every write inside the clip rectangle clipLeft..clipRight by clipTop..clipBottom,
 * whose right and bottom edges are exclusive. A painter's flush makes its buffer the target, and
 * the item sprite builder points it at a sprite for a while. The sprites and the font extend this
 * class to reach the statics directly.
 */
public class Engine extends LinkedEntry {
    public static int[] targetPixels;
    public static int targetWidth;
    public static int targetHeight;
    /**
     * Every draw here reads the clip at call time, so a change applies from the next call on. When
     * right is not above left, or bottom not below top, the fills and lines draw nothing.
     */
    public static int clipLeft;
    public static int clipTop;
    public static int clipRight;
    public static int clipBottom;

    Engine() {
    }

    /**
     * Makes pixels (width by height) the target and opens the clip to all of it.
     */
    public static void setTarget(int[] pixels, int width, int height) {
        targetPixels = pixels;
        targetWidth = width;
        targetHeight = height;
        setClip(0, 0, width, height);
    }

    /**
     * Sets the clip to left..right by top..bottom, cut to the target.
     */
    public static void setClip(int left, int top, int right, int bottom) {
        // Only the target bounds are enforced. An inverted or empty rectangle is stored as given,
        // and later draws then write nothing.
        if (left < 0) {
            left = 0;
        }

        if (top < 0) {
            top = 0;
        }

        if (right > targetWidth) {
            right = targetWidth;
        }

        if (bottom > targetHeight) {
            bottom = targetHeight;
        }

        clipLeft = left;
        clipTop = top;
        clipRight = right;
        clipBottom = bottom;
    }

    /**
     * Narrows the clip to its overlap with left..right by top..bottom.
     */
    public static void intersectClip(int left, int top, int right, int bottom) {
        // This never widens the clip and does not look at the target size. Two rectangles that do
        // not overlap leave the clip empty.
        if (clipLeft < left) {
            clipLeft = left;
        }

        if (clipTop < top) {
            clipTop = top;
        }

        if (clipRight > right) {
            clipRight = right;
        }

        if (clipBottom > bottom) {
            clipBottom = bottom;
        }
    }

    public static void resetClip() {
        clipLeft = 0;
        clipTop = 0;
        clipRight = targetWidth;
        clipBottom = targetHeight;
    }

    /**
     * Stores the clip in out as left, top, right, bottom.
     */
    public static void saveClip(int[] out) {
        // out needs at least four elements.
        out[0] = clipLeft;
        out[1] = clipTop;
        out[2] = clipRight;
        out[3] = clipBottom;
    }

    /**
     * Puts back a clip stored by saveClip.
     */
    public static void restoreClip(int[] saved) {
        clipLeft = saved[0];
        clipTop = saved[1];
        clipRight = saved[2];
        clipBottom = saved[3];
    }

    /**
     * Sets the whole target to 0 (black, and transparent when the target is a sprite).
     */
    public static void clear() {
        Arrays.fill(targetPixels, 0);
    }

    public static void fillRect(int x, int y, int width, int height, int colour) {
        // The left and top cuts come first, so the right and bottom checks use the moved x and y.
        // A rectangle wholly outside the clip ends with a width or height of zero or less, and the
        // loops write nothing.
        if (x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }

        if (y < clipTop) {
            height -= clipTop - y;
            y = clipTop;
        }

        if (x + width > clipRight) {
            width = clipRight - x;
        }

        if (y + height > clipBottom) {
            height = clipBottom - y;
        }

        for (int row = 0; row < height; ++row) {
            // Row start in the flat array. For example, (3, 2) on a 100-wide target is index 203.
            int index = x + (y + row) * targetWidth;
            for (int col = 0; col < width; ++col) {
                targetPixels[index++] = colour;
            }
        }
    }

    /**
     * Fills the rectangle with colour at alpha/256 over what is there.
     */
    public static void fillRectAlpha(int x, int y, int width, int height, int colour, int alpha) {
        if (x < clipLeft) {
            width -= clipLeft - x;
            x = clipLeft;
        }

        if (y < clipTop) {
            height -= clipTop - y;
            y = clipTop;
        }

        if (x + width > clipRight) {
            width = clipRight - x;
        }

        if (y + height > clipBottom) {
            height = clipBottom - y;
        }

        for (int row = 0; row < height; ++row) {
            int index = x + (y + row) * targetWidth;
            for (int col = 0; col < width; ++col) {
                // Each pixel is read back and blended, so overlapping calls compound. Two passes
                // at alpha 128 leave the old colour at about a quarter weight.
                targetPixels[index] = blend(targetPixels[index], colour, alpha);
                ++index;
            }
        }
    }

    /**
     * Fills the rectangle with rows shading from topColour at the top to bottomColour at the bottom.
     */
    public static void fillGradient(int x, int y, int width, int height, int topColour, int bottomColour) {
        // Guards the division by height below.
        if (height <= 0) {
            return;
        }

        for (int row = 0; row < height; ++row) {
            // The row's colour is bottomColour mixed in by row/height.
            int step = (row << 8) / height;
            // step runs from 0 to just below 256, so the last row never reaches bottomColour
            // exactly. A height of 4 gives steps 0, 64, 128 and 192.
            fillRect(x, y + row, width, 1, blend(topColour, bottomColour, step));
        }
    }

    /**
     * Draws the one-pixel outline of the width by height rectangle at (x, y).
     */
    public static void drawRect(int x, int y, int width, int height, int colour) {
        drawHLine(x, y, width, colour);
        // A height of 1 draws the same row twice, and a width of 1 the same column twice. This
        // changes nothing, because the colour is written rather than blended.
        drawHLine(x, y + height - 1, width, colour);
        drawVLine(x, y, height, colour);
        drawVLine(x + width - 1, y, height, colour);
    }

    /**
     * drawRect at alpha/256; the corners are blended once.
     */
    public static void drawRectAlpha(int x, int y, int width, int height, int colour, int alpha) {
        fillRectAlpha(x, y, width, 1, colour, alpha);
        fillRectAlpha(x, y + height - 1, width, 1, colour, alpha);
        // The sides skip the top and bottom rows so that no corner is blended twice. With a height
        // of 2 or less, only the two horizontal edges are drawn.
        if (height > 2) {
            fillRectAlpha(x, y + 1, 1, height - 2, colour, alpha);
            fillRectAlpha(x + width - 1, y + 1, 1, height - 2, colour, alpha);
        }
    }

    public static void drawHLine(int x, int y, int length, int colour) {
        fillRect(x, y, length, 1, colour);
    }

    public static void drawVLine(int x, int y, int length, int colour) {
        fillRect(x, y, 1, length, colour);
    }

    /**
     * Draws a one-pixel line from (x0, y0) to (x1, y1), both ends included.
     */
    public static void drawLine(int x0, int y0, int x1, int y1, int colour) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        if (dy == 0) {
            // A reversed horizontal line is drawn from x1. For example, x0 = 5 and x1 = 2 give
            // length 4, covering 2 to 5.
            if (dx >= 0) {
                drawHLine(x0, y0, dx + 1, colour);
            } else {
                drawHLine(x1, y0, 1 - dx, colour);
            }
        } else if (dx == 0) {
            if (dy >= 0) {
                drawVLine(x0, y0, dy + 1, colour);
            } else {
                drawVLine(x0, y1, 1 - dy, colour);
            }
        } else {
            // Steps along the longer axis; the other coordinate moves in 16.16 fixed point.
            int steps = Math.max(Math.abs(dx), Math.abs(dy));
            // Adding 32768, half a pixel, makes the shift by 16 round to nearest. On the longer
            // axis each step is exactly 1.0, so (0, 0) to (4, 2) puts y at 0, 1, 1, 2, 2.
            // Coordinates must stay within about 32767 either way for the 16.16 values to fit an
            // int.
            int fx = (x0 << 16) + 32768;
            int fy = (y0 << 16) + 32768;
            int stepX = (dx << 16) / steps;
            int stepY = (dy << 16) / steps;
            for (int i = 0; i <= steps; ++i) {
                int px = fx >> 16;
                int py = fy >> 16;
                // The line is not clipped beforehand, so each pixel is tested against the clip.
                if (px >= clipLeft && px < clipRight && py >= clipTop && py < clipBottom) {
                    targetPixels[px + py * targetWidth] = colour;
                }

                fx += stepX;
                fy += stepY;
            }
        }
    }

    /**
     * Fills a shape given row by row: row i, at y + i, covers rowWidths[i] pixels from
     * x + rowStarts[i].
     */
    public static void fillMask(int x, int y, int colour, int[] rowStarts, int[] rowWidths) {
        for (int row = 0; row < rowStarts.length; ++row) {
            // rowWidths needs at least as many entries as rowStarts. Each row is clipped like any
            // fillRect.
            fillRect(x + rowStarts[row], y + row, rowWidths[row], 1, colour);
        }
    }

    /**
     * Mixes colour over base at alpha/256 (0 keeps base, 256 gives colour), each channel apart.
     */
    static int blend(int base, int colour, int alpha) {
        int keep = 256 - alpha;
        // Red and blue share one multiply. Each product is at most 255 * 256, fits in 16 bits and
        // cannot carry into the other channel, and the mask keeps the high byte of each. Alpha
        // must stay within 0..256. For example, red 255 over black at alpha 128 gives 0x7f.
        int redBlue = ((colour & 0xff00ff) * alpha + (base & 0xff00ff) * keep) & 0xff00ff00;
        int green = ((colour & 0xff00) * alpha + (base & 0xff00) * keep) & 0xff0000;
        return (redBlue | green) >>> 8;
    }
}
