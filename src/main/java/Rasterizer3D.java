/**
 * A plain stand-in for the 3D renderer: it does not fill triangles or texture them. It keeps the
 * state that callers set and read (the viewport taken from the 2D clip, the projection centre and
 * zoom, the colour palette built by setGamma, the texture provider) and counts the faces and
 * triangles it is handed, so that the code around it runs; the models under the mouse are
 * recorded by the model's own face picking (ModelRenderable.entryKeys).
 */
public final class Rasterizer3D {
    /** The viewport: its top left corner in the 2D target and its size. */
    static int originX;
    static int originY;
    static int width;
    static int height;
    /** The projection centre, relative to the viewport's top left corner. */
    static int centerX;
    static int centerY;
    /** Projection scale: screen offset = coordinate * zoom / depth. */
    static int zoom = 512;
    /** Set false while item icons are drawn, true again afterwards. */
    static boolean renderFlag = true;
    /** Whether the last edges given to setEdges reach outside the viewport. */
    static boolean edgesClipped;
    static TextureProvider codec;
    static double gamma = 0.8D;
    /** 16-bit HSL colour (6 bits hue, 3 saturation, 7 lightness) to RGB, built by setGamma. */
    static int[] colourPalette = new int[65536];
    /** Faces and triangles handed over since the last reset (what a frame drew). */
    static int facesDrawn;
    static int trianglesDrawn;

    Rasterizer3D() {
    }

    /**
     * Takes the current 2D clip as the viewport and puts the projection centre at its middle.
     */
    static void reset() {
        originX = Engine.clipLeft;
        originY = Engine.clipTop;
        width = Engine.clipRight - Engine.clipLeft;
        height = Engine.clipBottom - Engine.clipTop;
        // The projection centre starts at the middle of the clip, e.g. a 512 x 334 clip gives
        // centre (256, 167) relative to originX/originY.
        centerX = width / 2;
        centerY = height / 2;
        facesDrawn = 0;
        trianglesDrawn = 0;
    }

    /**
     * Moves the projection centre to (x, y) of the 2D target, e.g. the middle of a model widget.
     */
    static void setOrigin(int x, int y) {
        // The centre is kept relative to the viewport, so the 2D origin is subtracted: with
        // originX 4, x 260 gives centerX 256.
        centerX = x - originX;
        centerY = y - originY;
    }

    /**
     * Puts the projection centre back at the middle of the viewport after setOrigin.
     */
    static void release() {
        centerX = width / 2;
        centerY = height / 2;
    }

    /**
     * Notes whether a triangle with these x coordinates needs clipping to the viewport.
     */
    static void setEdges(int xa, int xb, int xc) {
        // A coordinate equal to width still counts as inside; only x < 0 or x > width marks the
        // edges as clipped.
        edgesClipped = xa < 0 || xb < 0 || xc < 0 || xa > width || xb > width || xc > width;
    }

    /**
     * A flat triangle in one RGB colour (stand-in: counted, not filled).
     */
    static void fillTriangle(int ya, int yb, int yc, int xa, int xb, int xc, int colour) {
        ++trianglesDrawn;
    }

    /**
     * One model face: screen coordinates relative to the viewport, the three HSL vertex colours,
     * alpha (0 opaque) and texture id (-1 none). Stand-in: counted, not filled.
     */
    static void drawModelFace(int ya, int yb, int yc, int xa, int xb, int xc, int colourA, int colourB, int colourC, int alpha, int texture) {
        ++facesDrawn;
    }

    /**
     * Builds the HSL to RGB palette with this brightness exponent (0.6 brightest .. 0.9 darkest).
     */
    static void setGamma(double brightness) {
        gamma = brightness;
        // Entries are filled in order, so index = hueStep * 128 + lightStep: bits 10-15 hue, 7-9
        // saturation, 0-6 lightness.
        int index = 0;
        for (int hueStep = 0; hueStep < 512; ++hueStep) {
            // Each hue and saturation value sits in the middle of its band (half a step of 1/64
            // and of 1/8 added), so saturation runs 0.0625 to 0.9375.
            double hue = (double) (hueStep >> 3) / 64.0D + 0.0078125D;
            double saturation = (double) (hueStep & 7) / 8.0D + 0.0625D;
            for (int lightStep = 0; lightStep < 128; ++lightStep) {
                double lightness = (double) lightStep / 128.0D;
                double red = lightness;
                double green = lightness;
                double blue = lightness;
                if (saturation != 0.0D) {
                    double high = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
                    double low = 2.0D * lightness - high;
                    // Red and blue take the hue shifted a third of a turn either way; hueToChannel
                    // wraps it back into 0..1.
                    red = hueToChannel(low, high, hue + 0.3333333333333333D);
                    green = hueToChannel(low, high, hue);
                    blue = hueToChannel(low, high, hue - 0.3333333333333333D);
                }
                // An exponent below 1 lifts the darker values, so 0.6 gives the brightest palette.
                // Scaling by 256 can give 256 at full intensity, hence the clamp to 255 below.
                int r = (int) (Math.pow(red, brightness) * 256.0D);
                int g = (int) (Math.pow(green, brightness) * 256.0D);
                int b = (int) (Math.pow(blue, brightness) * 256.0D);
                int rgb = Math.min(r, 255) << 16 | Math.min(g, 255) << 8 | Math.min(b, 255);
                colourPalette[index++] = rgb;
            }
        }
    }

    /**
     * The usual HSL helper: rises from low to high over the first sixth of the hue circle, holds
     * high to one half, falls back to low by two thirds.
     */
    static double hueToChannel(double low, double high, double hue) {
        if (hue < 0.0D) {
            hue += 1.0D;
        }
        if (hue > 1.0D) {
            hue -= 1.0D;
        }
        if (6.0D * hue < 1.0D) {
            return low + (high - low) * 6.0D * hue;
        }
        if (2.0D * hue < 1.0D) {
            return high;
        }
        if (3.0D * hue < 2.0D) {
            return low + (high - low) * (0.6666666666666666D - hue) * 6.0D;
        }
        return low;
    }
}
