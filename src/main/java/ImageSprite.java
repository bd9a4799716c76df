import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.util.Arrays;

/**
 * True-colour image. Its width-by-height pixels (0xRRGGBB, 0 is transparent) sit at
 * (offsetX, offsetY) inside an originX-by-originY frame. The sprite loaders in Settings fill the
 * fields from a decoded archive; the other constructors make a blank image or decode a JPEG.
 */
public final class ImageSprite extends Engine {
    /**
     * Row-major: pixel (x, y) is at x + y * width, and the array holds width * height entries.
     */
    public int[] pixels;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int originX;
    public int originY;

    ImageSprite() {
    }

    /**
     * A blank (all transparent) width by height image that fills its frame.
     */
    ImageSprite(int width, int height) {
        // New arrays hold 0, so every pixel starts transparent.
        pixels = new int[width * height];
        this.width = originX = width;
        this.height = originY = height;
    }

    /**
     * Decodes an image file (the title JPEG) through the AWT toolkit.
     */
    ImageSprite(byte[] data, Component component) {
        // An interrupt during waitForAll ends the constructor early. width, height and pixels keep
        // their defaults (0, 0, null), and the thread's interrupt status is set again.
        try {
            Image image = Toolkit.getDefaultToolkit().createImage(data);
            MediaTracker tracker = new MediaTracker(component);
            tracker.addImage(image, 0);
            tracker.waitForAll();
            width = originX = image.getWidth(component);
            height = originY = image.getHeight(component);
            pixels = new int[width * height];
            PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
            grabber.grabPixels();
            // The grabber gives opaque ARGB; the raster works in plain RGB.
            for (int i = 0; i < pixels.length; ++i) {
                pixels[i] &= 0xffffff;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A copy mirrored left to right, offsets included. The title draws the JPEG as the left half
     * of the screen and this copy as the right half.
     */
    public ImageSprite toSprite() {
        ImageSprite copy = new ImageSprite(width, height);
        copy.originX = originX;
        copy.originY = originY;
        // The margins swap sides. With originX 100, width 60 and offsetX 10, the right margin was
        // 30, so the copy's offsetX is 30.
        copy.offsetX = originX - width - offsetX;
        copy.offsetY = offsetY;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Column x of the copy reads column width - 1 - x of this image. With width 4,
                // columns 0 to 3 read 3 to 0.
                copy.pixels[x + y * width] = pixels[width - 1 - x + y * width];
            }
        }

        return copy;
    }

    /**
     * Makes this image the raster's target.
     */
    public void activate() {
        Engine.setTarget(pixels, width, height);
    }

    /**
     * Draws at (x, y) plus the offset, skipping transparent pixels.
     */
    public void draw(int x, int y) {
        drawBlend(x, y, 256, false, 0, 0);
    }

    /**
     * Draws at alpha/256 over what is there, skipping transparent pixels.
     */
    public void drawAlpha(int x, int y, int alpha) {
        drawBlend(x, y, alpha, true, 0, 0);
    }

    /**
     * Draws with each pixel mixed towards colour by alpha/256, skipping transparent pixels.
     */
    public void drawTransparent(int x, int y, int alpha, int colour) {
        drawBlend(x, y, 256, false, alpha, colour);
    }

    // One clipped loop for draw, drawAlpha and drawTransparent: the source pixel is first mixed
    // towards tint, then, when overTarget, blended over the target at alpha/256.
    private void drawBlend(int x, int y, int alpha, boolean overTarget, int tintAlpha, int tint) {
        int drawX = x + offsetX;
        int drawY = y + offsetY;
        int left = Math.max(drawX, clipLeft);
        int top = Math.max(drawY, clipTop);
        int right = Math.min(drawX + width, clipRight);
        int bottom = Math.min(drawY + height, clipBottom);
        for (int ty = top; ty < bottom; ++ty) {
            // The source starts at the first visible column. With drawX -3 and clipLeft 0, each
            // row starts at image column 3.
            int src = left - drawX + (ty - drawY) * width;
            int dst = left + ty * targetWidth;
            for (int tx = left; tx < right; ++tx, ++src, ++dst) {
                int pixel = pixels[src];
                if (pixel == 0) {
                    continue;
                }

                if (tintAlpha != 0) {
                    pixel = blend(pixel, tint, tintAlpha);
                }

                // When overTarget is false, alpha is not used, so draw and drawTransparent replace
                // the target pixel outright.
                targetPixels[dst] = overTarget ? blend(targetPixels[dst], pixel, alpha) : pixel;
            }
        }
    }

    /**
     * Draws only where the mask shows through. The mask is laid at the top left of the clip (the
     * panel being drawn, e.g. the minimap) and shows through where its pixel is 0 inside its
     * frame.
     */
    public void drawMasked(ImageSprite mask, int x, int y) {
        int drawX = x + offsetX;
        int drawY = y + offsetY;
        // The mask is placed from the clip's top left, not from (x, y), so it stays put when the
        // image moves.
        int maskX = clipLeft + mask.offsetX;
        int maskY = clipTop + mask.offsetY;
        int left = Math.max(drawX, clipLeft);
        int top = Math.max(drawY, clipTop);
        // Nothing is drawn right of or below the mask's frame.
        int right = Math.min(Math.min(drawX + width, clipRight), clipLeft + mask.originX);
        int bottom = Math.min(Math.min(drawY + height, clipBottom), clipTop + mask.originY);
        for (int ty = top; ty < bottom; ++ty) {
            for (int tx = left; tx < right; ++tx) {
                int mx = tx - maskX;
                int my = ty - maskY;
                // Outside the mask's stored pixels but inside its frame counts as 0.
                if (mx >= 0 && my >= 0 && mx < mask.width && my < mask.height && mask.pixels[mx + my * mask.width] != 0) {
                    continue;
                }

                // left and top are never less than drawX and drawY, so this index stays inside the
                // image.
                int pixel = pixels[tx - drawX + (ty - drawY) * width];
                if (pixel != 0) {
                    targetPixels[tx + ty * targetWidth] = pixel;
                }
            }
        }
    }

    /**
     * Stretches the whole frame over the width by height rectangle at (x, y), skipping transparent
     * pixels.
     */
    public void drawFilled(int x, int y, int width, int height) {
        drawScaled(x, y, width, height, 256);
    }

    /**
     * drawFilled at alpha/256 over what is there.
     */
    public void drawTinted(int x, int y, int width, int height, int alpha) {
        drawScaled(x, y, width, height, alpha);
    }

    private void drawScaled(int x, int y, int areaWidth, int areaHeight, int alpha) {
        // An empty area returns here, before the divisions by areaWidth and areaHeight below.
        if (areaWidth <= 0 || areaHeight <= 0) {
            return;
        }

        int left = Math.max(x, clipLeft);
        int top = Math.max(y, clipTop);
        int right = Math.min(x + areaWidth, clipRight);
        int bottom = Math.min(y + areaHeight, clipBottom);
        for (int ty = top; ty < bottom; ++ty) {
            // Target row to frame row, then to the stored pixels inside the frame.
            int sy = (ty - y) * originY / areaHeight - offsetY;
            if (sy < 0 || sy >= height) {
                continue;
            }

            for (int tx = left; tx < right; ++tx) {
                int sx = (tx - x) * originX / areaWidth - offsetX;
                if (sx < 0 || sx >= width) {
                    continue;
                }

                int pixel = pixels[sx + sy * width];
                if (pixel != 0) {
                    int dst = tx + ty * targetWidth;
                    // An alpha of 256 or more writes the pixel as it is. Anything less blends it
                    // over the target.
                    targetPixels[dst] = alpha >= 256 ? pixel : blend(targetPixels[dst], pixel, alpha);
                }
            }
        }
    }

    /**
     * Draws the image turned by angle (2048 steps a turn, clockwise) around its centre, centred on
     * (centreX, centreY). scale is 4096 for the natural size.
     */
    public void drawRotated(int centreX, int centreY, int angle, int scale) {
        // Refuses 0, which would divide by zero below, and negative scales.
        if (scale <= 0) {
            return;
        }

        // 2048 steps make a full turn, so an angle of 512 gives theta = pi / 2.
        double theta = angle * Math.PI / 1024.0;
        double cos = Math.cos(theta) * 4096.0 / scale;
        double sin = Math.sin(theta) * 4096.0 / scale;
        // Half the diagonal, scaled, bounds the turned image.
        int radius = (int) Math.ceil(Math.sqrt(width * width + height * height) * scale / 8192.0) + 1;
        int left = Math.max(centreX - radius, clipLeft);
        int top = Math.max(centreY - radius, clipTop);
        int right = Math.min(centreX + radius, clipRight);
        int bottom = Math.min(centreY + radius, clipBottom);
        for (int ty = top; ty < bottom; ++ty) {
            for (int tx = left; tx < right; ++tx) {
                // The + 0.5 samples at pixel centres, so the turn is even on both sides of the
                // centre.
                double u = tx - centreX + 0.5;
                double v = ty - centreY + 0.5;
                int sx = (int) Math.floor(width / 2.0 + u * cos + v * sin);
                int sy = (int) Math.floor(height / 2.0 - u * sin + v * cos);
                if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
                    int pixel = pixels[sx + sy * width];
                    if (pixel != 0) {
                        targetPixels[tx + ty * targetWidth] = pixel;
                    }
                }
            }
        }
    }

    /**
     * Fills the areaWidth by areaHeight rectangle at (x, y) with the image turned clockwise by
     * angle radians about (anchorX, anchorY), which lands on the rectangle's centre; zoom 256 is
     * the natural size and larger shows more of the image. Transparent pixels are skipped.
     */
    public void drawRotated(int x, int y, int areaWidth, int areaHeight, int anchorX, int anchorY, double angle, int zoom) {
        // Every row starts at 0 and spans the full width, so the whole rectangle is covered.
        int[] rowStarts = new int[areaHeight];
        int[] rowWidths = new int[areaHeight];
        Arrays.fill(rowWidths, areaWidth);
        drawTurned(x, y, areaWidth, areaHeight, anchorX, anchorY, angle, zoom, rowStarts, rowWidths, true);
    }

    /**
     * The minimap and compass form: angle in 2048 steps a turn, and only the shape given row by
     * row (rowStarts[i], rowWidths[i] for row y + i) is drawn, opaque.
     */
    public void drawRotated(int x, int y, int areaWidth, int areaHeight, int anchorX, int anchorY, int angle, int zoom, int[] rowStarts, int[] rowWidths) {
        // & 0x7ff keeps the angle in 0..2047, so out-of-range angles wrap: -1 becomes 2047.
        drawTurned(x, y, areaWidth, areaHeight, anchorX, anchorY, (angle & 0x7ff) * Math.PI / 1024.0, zoom, rowStarts, rowWidths, false);
    }

    // A target offset (u, v) from the centre reads the image at anchor + R(-angle) * (u, v) * zoom
    // / 256, the inverse of the turn that the minimap markers use.
    private void drawTurned(int x, int y, int areaWidth, int areaHeight, int anchorX, int anchorY, double angle, int zoom, int[] rowStarts, int[] rowWidths, boolean skipTransparent) {
        double cos = Math.cos(angle) * zoom / 256.0;
        double sin = Math.sin(angle) * zoom / 256.0;
        // Rows past the end of either array are not drawn.
        int rows = Math.min(areaHeight, Math.min(rowStarts.length, rowWidths.length));
        for (int row = 0; row < rows; ++row) {
            int ty = y + row;
            if (ty < clipTop || ty >= clipBottom) {
                continue;
            }

            // areaHeight / 2 is integer division: 151 rows put the centre at row 75.
            double v = row - areaHeight / 2;
            int start = x + rowStarts[row];
            int end = start + rowWidths[row];
            for (int tx = Math.max(start, clipLeft); tx < end && tx < clipRight; ++tx) {
                double u = tx - x - areaWidth / 2;
                int sx = (int) Math.floor(anchorX + u * cos + v * sin);
                int sy = (int) Math.floor(anchorY - u * sin + v * cos);
                int pixel = 0;
                if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
                    pixel = pixels[sx + sy * width];
                }

                // In the opaque form, pixels off the image or transparent are written as 0,
                // clearing the whole shape.
                if (pixel != 0 || !skipTransparent) {
                    targetPixels[tx + ty * targetWidth] = pixel;
                }
            }
        }
    }

    /**
     * Sets every transparent pixel that touches an opaque one (left, right, above or below) to
     * colour. Used for item borders; colour 1 is near black but still opaque.
     */
    public void outline(int colour) {
        // Tests read the copy, so a newly coloured pixel never qualifies its neighbours, and the
        // outline stays one pixel wide.
        int[] before = pixels.clone();
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int index = x + y * width;
                if (before[index] == 0 && (x > 0 && before[index - 1] != 0 || x < width - 1 && before[index + 1] != 0
                        || y > 0 && before[index - width] != 0 || y < height - 1 && before[index + width] != 0)) {
                    pixels[index] = colour;
                }
            }
        }
    }

    /**
     * Casts a one-pixel shadow down and to the right: a transparent pixel whose upper-left
     * neighbour is opaque takes colour.
     */
    public void shadow(int colour) {
        // Bottom-up, so a pixel set here is never read as an upper-left neighbour afterwards.
        for (int y = height - 1; y > 0; --y) {
            // The loops stop at 1 because row 0 and column 0 have no upper-left neighbour.
            for (int x = width - 1; x > 0; --x) {
                int index = x + y * width;
                if (pixels[index] == 0 && pixels[index - 1 - width] != 0) {
                    pixels[index] = colour;
                }
            }
        }
    }

    /**
     * Grows the pixels to the whole originX-by-originY frame, the image kept at its offsets and
     * the margin transparent, so the sprite can be read and drawn without offsets. A sprite that
     * already fills its frame is left as it is.
     */
    public void prepare() {
        if (width == originX && height == originY) {
            return;
        }
        int[] full = new int[originX * originY];
        for (int y = 0; y < height; ++y) {
            // A 10 by 8 image at offset (3, 2) in a 16 by 16 frame copies its row 0 to index 2 *
            // 16 + 3 = 35.
            System.arraycopy(pixels, y * width, full, (y + offsetY) * originX + offsetX, width);
        }
        pixels = full;
        width = originX;
        height = originY;
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Adds each delta to its channel of every opaque pixel, clamped to 0..255 (the minimap
     * function icons get a random tint this way). A pixel that would end up 0 becomes 1, so it
     * stays opaque.
     */
    public void adjustColors(int redDelta, int greenDelta, int blueDelta) {
        for (int i = 0; i < pixels.length; ++i) {
            int colour = pixels[i];
            if (colour == 0) {
                continue;
            }
            int red = Math.max(0, Math.min(255, (colour >> 16 & 255) + redDelta));
            int green = Math.max(0, Math.min(255, (colour >> 8 & 255) + greenDelta));
            int blue = Math.max(0, Math.min(255, (colour & 255) + blueDelta));
            colour = red << 16 | green << 8 | blue;
            // 0x000005 with blueDelta -10 clamps to 0 and is stored as 1.
            pixels[i] = colour == 0 ? 1 : colour;
        }
    }
}
