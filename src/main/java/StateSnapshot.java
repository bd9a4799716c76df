/**
 * Palette-indexed image whose stored pixels cover width by height at offsetX, offsetY inside a
 * fullWidth by fullHeight frame. The blit methods place it at a point in Engine's target pixels,
 * trim it to the clip rectangle, and copy it through the palette with blitRow. repack and
 * repackCopy pad the pixels out to the full frame. adjustPalette shifts the colour channels of
 * every palette entry.
 */
public final class StateSnapshot extends Engine {
    public int width;
    public int[] palette;
    public int height;
    public int offsetY;
    public int offsetX;
    public byte[] indices;
    public int fullHeight;
    public int fullWidth;

    /**
     * Nothing changes when the image already fills its frame.
     */
    public void repack() {
        if (width != fullWidth || height != fullHeight) {
            byte[] expanded = new byte[fullWidth * fullHeight];
            int index = 0;

            for(int y = 0; y < height; ++y) {
                for(int x = 0; x < width; ++x) {
                    // Each stored pixel moves to its frame position: a 2x2 image at offset 1,1 in
                    // a 4x4 frame lands at 5, 6, 9 and 10. New bytes are 0, so the padding is
                    // transparent.
                    expanded[x + offsetX + (y + offsetY) * fullWidth] = indices[index++];
                }
            }

            // Afterwards the offsets are 0 and the size equals the full frame, so blits put the
            // same pixels in the same places as before.
            indices = expanded;
            width = fullWidth;
            height = fullHeight;
            offsetX = 0;
            offsetY = 0;
        }
    }

    StateSnapshot() {
    }

    /**
     * x, y is the position of the full frame; the stored pixels start offsetX, offsetY further in.
     */
    public void blitClipped(int x, int y) {
        int drawX = x + offsetX;
        int drawY = y + offsetY;
        int destIndex = drawX + drawY * targetWidth;
        int srcIndex = 0;
        int rows = height;
        int cols = width;
        // destStep and srcStep are what each side skips after a row. Before clipping, source rows
        // are contiguous, so srcStep starts at 0.
        int destStep = targetWidth - cols;
        int srcStep = 0;
        int cut;
        // Top clipping drops whole rows by advancing both indices: drawY -2 with clipTop 0 skips 2
        // source rows of cols bytes and 2 target rows.
        if (drawY < clipTop) {
            cut = clipTop - drawY;
            rows -= cut;
            drawY = clipTop;
            srcIndex += cut * cols;
            destIndex += cut * targetWidth;
        }

        // Bottom clipping only shortens the row count, because nothing after the last row is read.
        if (drawY + rows > clipBottom) {
            rows -= drawY + rows - clipBottom;
        }

        // Left clipping, for example width 10 at drawX -3 with clipLeft 0: 7 columns remain, both
        // indices move by 3, and 3 is added to each step so every row skips the hidden columns.
        if (drawX < clipLeft) {
            cut = clipLeft - drawX;
            cols -= cut;
            drawX = clipLeft;
            srcIndex += cut;
            destIndex += cut;
            srcStep += cut;
            destStep += cut;
        }

        // Right clipping keeps the start and adds the hidden width to both steps.
        if (drawX + cols > clipRight) {
            cut = drawX + cols - clipRight;
            cols -= cut;
            srcStep += cut;
            destStep += cut;
        }

        // An image wholly outside the clip leaves cols or rows at zero or below, and nothing is
        // drawn.
        if (cols > 0 && rows > 0) {
            blitRow(targetPixels, indices, palette, srcIndex, destIndex, cols, rows, destStep, srcStep);
        }
    }

    /**
     * Same placement and clipping as blitClipped.
     */
    public void blitClippedAlt(int x, int y) {
        int drawX = x + offsetX;
        int drawY = y + offsetY;
        int destIndex = drawX + drawY * targetWidth;
        int srcIndex = 0;
        int rows = height;
        int cols = width;
        int destStep = targetWidth - cols;
        int srcStep = 0;
        int cut;
        if (drawY < clipTop) {
            cut = clipTop - drawY;
            rows -= cut;
            drawY = clipTop;
            srcIndex += cut * cols;
            destIndex += cut * targetWidth;
        }

        if (drawY + rows > clipBottom) {
            rows -= drawY + rows - clipBottom;
        }

        if (drawX < clipLeft) {
            cut = clipLeft - drawX;
            cols -= cut;
            drawX = clipLeft;
            srcIndex += cut;
            destIndex += cut;
            srcStep += cut;
            destStep += cut;
        }

        if (drawX + cols > clipRight) {
            cut = drawX + cols - clipRight;
            cols -= cut;
            srcStep += cut;
            destStep += cut;
        }

        if (cols > 0 && rows > 0) {
            blitRow(targetPixels, indices, palette, srcIndex, destIndex, cols, rows, destStep, srcStep);
        }
    }

    // Copies palette-indexed pixels to the target; index 0 is treated as transparent
    static void blitRow(int[] dst, byte[] src, int[] palette, int srcIndex, int dstIndex, int width, int height, int dstStep, int srcStep) {
        // Counters run from negative values up to 0. Each row copies width >> 2 groups of four and
        // then width & 3 single pixels, so width 7 gives one group and three singles.
        int blocks = -(width >> 2);
        int remainder = -(width & 3);

        for(int row = -height; row < 0; ++row) {
            int col;
            for(col = blocks; col < 0; ++col) {
                byte pixel = src[srcIndex++];
                if (pixel != 0) {
                    // Masking with 255 turns the signed byte into a palette index in 0..255.
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }
            }

            for(col = remainder; col < 0; ++col) {
                byte pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }
            }

            // Moves both indices from the end of this row to the start of the next.
            dstIndex += dstStep;
            srcIndex += srcStep;
        }

    }

    /**
     * Same padding as repack.
     */
    public void repackCopy() {
        if (width != fullWidth || height != fullHeight) {
            byte[] expanded = new byte[fullWidth * fullHeight];
            int index = 0;

            for(int y = 0; y < height; ++y) {
                for(int x = 0; x < width; ++x) {
                    expanded[x + offsetX + (y + offsetY) * fullWidth] = indices[index++];
                }
            }

            indices = expanded;
            width = fullWidth;
            height = fullHeight;
            offsetX = 0;
            offsetY = 0;
        }
    }

    /**
     * Adds the deltas to the red, green and blue bytes of each entry and clamps each to 0..255.
     * For example, 0x80FF10 with deltas 10, 10, 10 becomes red 138, green 255, blue 26. Bits above
     * the low 24 are dropped from each entry.
     */
    public void adjustPalette(int redDelta, int greenDelta, int blueDelta) {
        for(int i = 0; i < palette.length; ++i) {
            int red = (palette[i] >> 16 & 255) + redDelta;
            if (red < 0) {
                red = 0;
            } else if (red > 255) {
                red = 255;
            }

            int green = (palette[i] >> 8 & 255) + greenDelta;
            if (green < 0) {
                green = 0;
            } else if (green > 255) {
                green = 255;
            }

            int blue = (palette[i] & 255) + blueDelta;
            if (blue < 0) {
                blue = 0;
            } else if (blue > 255) {
                blue = 255;
            }

            palette[i] = (red << 16) + (green << 8) + blue;
        }

    }

    /**
     * Same placement and clipping as blitClipped.
     */
    public void blitClippedAgain(int x, int y) {
        int drawX = x + offsetX;
        int drawY = y + offsetY;
        int destIndex = drawX + drawY * targetWidth;
        int srcIndex = 0;
        int rows = height;
        int cols = width;
        int destStep = targetWidth - cols;
        int srcStep = 0;
        int cut;
        if (drawY < clipTop) {
            cut = clipTop - drawY;
            rows -= cut;
            drawY = clipTop;
            srcIndex += cut * cols;
            destIndex += cut * targetWidth;
        }

        if (drawY + rows > clipBottom) {
            rows -= drawY + rows - clipBottom;
        }

        if (drawX < clipLeft) {
            cut = clipLeft - drawX;
            cols -= cut;
            drawX = clipLeft;
            srcIndex += cut;
            destIndex += cut;
            srcStep += cut;
            destStep += cut;
        }

        if (drawX + cols > clipRight) {
            cut = drawX + cols - clipRight;
            cols -= cut;
            srcStep += cut;
            destStep += cut;
        }

        if (cols > 0 && rows > 0) {
            blitRow(targetPixels, indices, palette, srcIndex, destIndex, cols, rows, destStep, srcStep);
        }
    }

    /**
     * Same loop as blitRow: index 0 is skipped and the steps are added after each row.
     */
    static void blitRowAlt(int[] dst, byte[] src, int[] palette, int srcIndex, int dstIndex, int width, int height, int dstStep, int srcStep) {
        int blocks = -(width >> 2);
        int remainder = -(width & 3);

        for(int row = -height; row < 0; ++row) {
            int col;
            for(col = blocks; col < 0; ++col) {
                byte pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }
            }

            for(col = remainder; col < 0; ++col) {
                byte pixel = src[srcIndex++];
                if (pixel != 0) {
                    dst[dstIndex++] = palette[pixel & 255];
                } else {
                    ++dstIndex;
                }
            }

            dstIndex += dstStep;
            srcIndex += srcStep;
        }

    }
}
