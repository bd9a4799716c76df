/**
 * Bitmap font. The metrics file holds one advance byte for each of the 256 CP1252 characters and
 * then the ascent byte (the baseline's distance from the top of a line). The glyphs are the frames
 * of the font's sprite archive: glyph c is glyphWidths[c] by glyphHeights[c] pixels at
 * (glyphOffsetsX[c], glyphOffsetsY[c]) in its cell, and a non-zero index is ink. A font made from
 * the metrics alone measures and breaks text but has no glyphs to draw.
 *
 * Text may hold tags: <col=rrggbb> and </col> change the colour, <br> breaks the line, <img=n>
 * draws modIcons[n], and <lt> and <gt> stand for '<' and '>'. The y given to the draw methods is
 * the baseline; a shadow of -1 means none, any other value is drawn one pixel down and right first.
 */
public final class MaskedRasterizer extends Engine {
    // The icons that <img=n> draws (the mod crowns).
    static StateSnapshot[] modIcons;

    int[] advances = new int[256];
    public int ascent;
    byte[][] glyphPixels;
    int[] glyphOffsetsX;
    int[] glyphOffsetsY;
    int[] glyphWidths;
    int[] glyphHeights;

    /**
     * Measuring only: with no glyph arrays, drawGlyph returns at once, and the ascent is 0 unless
     * the metrics carry byte 256.
     */
    MaskedRasterizer(byte[] metrics) {
        readMetrics(metrics);
    }

    /**
     * The font with its glyph frames as the sprite decoder leaves them (palette is not needed: any
     * non-zero index draws in the text colour).
     */
    MaskedRasterizer(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] pixels) {
        glyphOffsetsX = offsetsX;
        glyphOffsetsY = offsetsY;
        glyphWidths = widths;
        glyphHeights = heights;
        glyphPixels = pixels;
        // Metrics are read last because the ascent fallback reads glyphHeights and glyphOffsetsY,
        // which must already be set.
        readMetrics(metrics);
    }

    private void readMetrics(byte[] metrics) {
        // A file shorter than 256 bytes leaves the remaining advances at 0, so those characters
        // take no width.
        for (int c = 0; c < 256 && c < metrics.length; ++c) {
            advances[c] = metrics[c] & 255;
        }

        if (metrics.length > 256) {
            ascent = metrics[256] & 255;
        } else if (glyphHeights != null) {
            // No ascent byte: the tallest glyph's bottom edge stands in for it.
            for (int c = 0; c < glyphHeights.length; ++c) {
                // Example: a glyph 9 high at y offset 2 makes the ascent at least 11.
                ascent = Math.max(ascent, glyphOffsetsY[c] + glyphHeights[c]);
            }
        }
    }

    /**
     * Width of the text in pixels, tags left out and icons counted.
     */
    public int getTextWidth(String text) {
        if (text == null) {
            return 0;
        }

        int width = 0;
        int tagStart = -1;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // A second '<' before any '>' restarts the tag. An unclosed '<' hides the rest of the
            // text from the width, just as drawRun skips it.
            if (c == '<') {
                tagStart = i;
            } else if (c == '>' && tagStart != -1) {
                String tag = text.substring(tagStart + 1, i);
                tagStart = -1;
                width += tagWidth(tag);
            } else if (tagStart == -1) {
                // Characters are mapped to CP1252 bytes, which index both advances and the glyph
                // frames.
                width += advances[Cp1252Codec.toCp1252Byte(c) & 255];
            }
        }

        return width;
    }

    // Width that a tag adds: a character for <lt>/<gt>, an icon for <img=n>, else nothing.
    private int tagWidth(String tag) {
        if (tag.equals("lt")) {
            // '<' and '>' are ASCII, so their char codes are also their CP1252 indices.
            return advances['<'];
        } else if (tag.equals("gt")) {
            return advances['>'];
        } else if (tag.startsWith("img=")) {
            StateSnapshot icon = icon(tag);
            return icon == null ? 0 : icon.fullWidth;
        }

        return 0;
    }

    private static StateSnapshot icon(String tag) {
        try {
            // A non-numeric or out-of-range id, or no icons at all, yields null. The tag then
            // takes no width and draws nothing.
            int id = Integer.parseInt(tag.substring(4));
            return modIcons != null && id >= 0 && id < modIcons.length ? modIcons[id] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void drawLeft(String text, int x, int y, int colour, int shadow) {
        if (text != null) {
            drawTextLine(text, x, y, colour, shadow, null, null);
        }
    }

    public void drawCentered(String text, int x, int y, int colour, int shadow) {
        if (text != null) {
            // Integer halving: a 7-pixel text centred at x 100 starts at 97.
            drawTextLine(text, x - getTextWidth(text) / 2, y, colour, shadow, null, null);
        }
    }

    public void drawRight(String text, int x, int y, int colour, int shadow) {
        if (text != null) {
            drawTextLine(text, x - getTextWidth(text), y, colour, shadow, null, null);
        }
    }

    /**
     * Centred text whose characters bob up and down in a wave that moves with cycle.
     */
    public void drawAnimated(String text, int x, int y, int colour, int shadow, int cycle) {
        if (text == null) {
            return;
        }

        // Offsets are indexed by position in the raw text, tag characters included, so tags take
        // up phase in the wave.
        int[] dy = new int[text.length()];
        for (int i = 0; i < dy.length; ++i) {
            // Truncation keeps each offset within -5..5. Neighbours differ by half a radian of
            // phase, and the wave moves a fifth of a radian each cycle.
            dy[i] = (int) (Math.sin(i / 2.0 + cycle / 5.0) * 5.0);
        }

        drawTextLine(text, x - getTextWidth(text) / 2, y, colour, shadow, null, dy);
    }

    /**
     * Centred text whose characters sway both across and up and down as cycle moves.
     */
    public void drawAnimatedAlt(String text, int x, int y, int colour, int shadow, int cycle) {
        if (text == null) {
            return;
        }

        int[] dx = new int[text.length()];
        int[] dy = new int[text.length()];
        for (int i = 0; i < dy.length; ++i) {
            dx[i] = (int) (Math.sin(i / 5.0 + cycle / 5.0) * 5.0);
            dy[i] = (int) (Math.sin(i / 3.0 + cycle / 5.0) * 5.0);
        }

        drawTextLine(text, x - getTextWidth(text) / 2, y, colour, shadow, dx, dy);
    }

    /**
     * Centred text that shakes, hard at first and calming as elapsed (cycles since it appeared)
     * grows.
     */
    public void drawAnimatedTimed(String text, int x, int y, int colour, int shadow, int cycle, int elapsed) {
        if (text == null) {
            return;
        }

        // The amplitude falls by one pixel every 8 cycles: 7 at elapsed 0, 4 at 24, and 0 from 56
        // on.
        double amplitude = 7.0 - elapsed / 8.0;
        if (amplitude < 0.0) {
            amplitude = 0.0;
        }

        int[] dy = new int[text.length()];
        for (int i = 0; i < dy.length; ++i) {
            // The phase moves a full radian each cycle, so the shake changes sharply from frame to
            // frame.
            dy[i] = (int) (Math.sin(i / 1.5 + cycle) * amplitude);
        }

        drawTextLine(text, x - getTextWidth(text) / 2, y, colour, shadow, null, dy);
    }

    /**
     * Breaks the text to lines no wider than width (at <br> and between words) and draws them in
     * the width by height box at (x, y). xAlign and yAlign: 0 left/top, 1 centre, 2 right/bottom.
     * lineSpacing 0 means the ascent. Returns the number of lines.
     */
    public int drawInRect(String text, int x, int y, int width, int height, int colour, int shadow, int xAlign, int yAlign, int lineSpacing) {
        if (text == null) {
            return 0;
        }

        if (lineSpacing == 0) {
            lineSpacing = ascent;
        }

        // Lines are not limited to height. Those that do not fit are still drawn, cut only by the
        // raster clip.
        String[] lines = breakLines(text, width);
        int top;
        if (yAlign == 1) {
            top = y + (height - lineSpacing * lines.length) / 2 + ascent;
        } else if (yAlign == 2) {
            // This puts the last baseline at y + height - (lineSpacing - ascent) - 2; with
            // lineSpacing equal to the ascent, that is y + height - 2.
            top = y + height - lineSpacing * (lines.length - 1) - (lineSpacing - ascent) - 2;
        } else {
            top = y + ascent;
        }

        for (int i = 0; i < lines.length; ++i) {
            int lineX = x;
            if (xAlign == 1) {
                lineX = x + (width - getTextWidth(lines[i])) / 2;
            } else if (xAlign == 2) {
                lineX = x + width - getTextWidth(lines[i]);
            }

            // Each line is drawn on its own, so a <col> set before a <br> does not carry over to
            // the next line.
            drawTextLine(lines[i], lineX, top + i * lineSpacing, colour, shadow, null, null);
        }

        return lines.length;
    }

    /**
     * Number of lines the text takes when broken to width.
     */
    public int lineCount(String text, int width) {
        // text must not be null here or in lineWidth, because breakLines splits it without a
        // check.
        return breakLines(text, width).length;
    }

    /**
     * Width of the widest line when the text is broken to width.
     */
    public int lineWidth(String text, int width) {
        int widest = 0;
        for (String line : breakLines(text, width)) {
            widest = Math.max(widest, getTextWidth(line));
        }

        return widest;
    }

    /**
     * Splits at <br>, then at spaces so that no line is wider than width where a space allows it
     * (a single long word stays whole). A width of 0 or less only splits at <br>.
     */
    String[] breakLines(String text, int width) {
        java.util.ArrayList<String> lines = new java.util.ArrayList<>();
        // The -1 limit keeps trailing empty parts, so "a<br>" gives two lines, the second empty.
        for (String part : text.split("<br>", -1)) {
            if (width <= 0) {
                lines.add(part);
                continue;
            }

            String line = "";
            // Splitting on single spaces keeps empty words, so runs of spaces survive when the
            // words are joined back.
            for (String word : part.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                // The joined line is measured, not the word alone, so the joining space counts
                // toward the width.
                if (!line.isEmpty() && getTextWidth(joined) > width) {
                    lines.add(line);
                    line = word;
                } else {
                    line = joined;
                }
            }

            // The last line of each part is added even when it is empty.
            lines.add(line);
        }

        return lines.toArray(new String[0]);
    }

    // Draws one line with its tags, the shadow first; dx and dy, when given, move character i.
    private void drawTextLine(String text, int x, int y, int colour, int shadow, int[] dx, int[] dy) {
        // The shadow is drawn first so that the text covers it.
        if (shadow != -1) {
            drawRun(text, x + 1, y + 1, shadow, true, dx, dy);
        }

        drawRun(text, x, y, colour, false, dx, dy);
    }

    private void drawRun(String text, int x, int y, int colour, boolean isShadow, int[] dx, int[] dy) {
        int current = colour;
        int tagStart = -1;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == '<') {
                tagStart = i;
                continue;
            }

            // Offsets are read before tag handling, so a <lt>, <gt> or <img> tag moves by the
            // offset of its closing '>'.
            int ox = dx == null ? 0 : dx[i];
            int oy = dy == null ? 0 : dy[i];
            if (tagStart != -1) {
                if (c != '>') {
                    // Characters inside an open tag draw nothing and do not advance x.
                    continue;
                }

                String tag = text.substring(tagStart + 1, i);
                tagStart = -1;
                if (tag.startsWith("col=")) {
                    // The shadow keeps its own colour.
                    if (!isShadow) {
                        current = parseColour(tag.substring(4), current);
                    }
                } else if (tag.equals("/col")) {
                    // In the shadow pass, colour is the shadow colour, so the shadow stays one
                    // colour throughout.
                    current = colour;
                } else if (tag.equals("lt") || tag.equals("gt")) {
                    int code = tag.equals("lt") ? '<' : '>';
                    drawGlyph(code, x + ox, y + oy, current);
                    x += advances[code];
                } else if (tag.startsWith("img=")) {
                    StateSnapshot icon = icon(tag);
                    if (icon != null) {
                        // Icons are skipped in the shadow pass but still advance x, so the
                        // shadow's later characters line up with the text's.
                        if (!isShadow) {
                            // The icon's top sits at the top of the line, ascent pixels above the
                            // baseline.
                            icon.blitClipped(x + ox, y + oy - ascent);
                        }

                        x += icon.fullWidth;
                    }
                }

                continue;
            }

            int code = Cp1252Codec.toCp1252Byte(c) & 255;
            drawGlyph(code, x + ox, y + oy, current);
            x += advances[code];
        }
    }

    private static int parseColour(String hex, int fallback) {
        try {
            // Parsed as hex, so "ff0000" gives 0xff0000. Malformed text, or a value above
            // 7fffffff, keeps the colour already in use.
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // Paints glyph code's ink in colour with the glyph cell's top left at the baseline y less the
    // ascent.
    private void drawGlyph(int code, int x, int y, int colour) {
        // A code with no frame still advances x in drawRun but paints nothing.
        if (glyphPixels == null || code >= glyphPixels.length || glyphPixels[code] == null) {
            return;
        }

        byte[] ink = glyphPixels[code];
        int glyphWidth = glyphWidths[code];
        int drawX = x + glyphOffsetsX[code];
        int drawY = y - ascent + glyphOffsetsY[code];
        // The glyph box is cut to the clip rectangle; an empty cut leaves both loops without a
        // pass.
        int left = Math.max(drawX, clipLeft);
        int top = Math.max(drawY, clipTop);
        int right = Math.min(drawX + glyphWidth, clipRight);
        int bottom = Math.min(drawY + glyphHeights[code], clipBottom);
        for (int ty = top; ty < bottom; ++ty) {
            // Each source row skips the columns clipped off on the left. Example: a glyph 6 wide
            // at drawX 10 with clipLeft 12 starts each row at column 2.
            int src = left - drawX + (ty - drawY) * glyphWidth;
            int dst = left + ty * targetWidth;
            for (int tx = left; tx < right; ++tx, ++src, ++dst) {
                // Index 0 is transparent; every other index is ink in colour.
                if (ink[src] != 0) {
                    targetPixels[dst] = colour;
                }
            }
        }
    }
}
