import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

/** Sprites decoded through Settings' sprite decoder draw inside the clip; a font measures and draws text. */
public class DrawingTest {

    static final int RED = 0xff0000, WHITE = 0xffffff, GREEN = 0x00ff00;
    final Map<Integer, byte[]> files = new HashMap<>();
    // Serves the files built here; the decoding under test starts at getFile's caller.
    final Archive archive = new Archive(false, false) {
        @Override
        public byte[] getFile(int group, int file, byte v5) {
            // The key holds the group in the high 16 bits and the file in the low 16.
            return files.get(group << 16 | file);
        }

        @Override
        public int getGroupId(String name, byte v5) {
            // Only the compass name resolves, to group 3 where the tests put their sprite file.
            return "compass".equals(name) ? 3 : -1;
        }

        @Override
        public int getFileIdInGroup(int group, String name, int v5) {
            return 0;
        }
    };
    int[] px;

    /** A sprite file: frames' order byte + indices, palette, then offsets/sizes, origin, count at the end. */
    static byte[] spriteFile(int originW, int originH, int[] palette, int[][] frame, byte[][] indices) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] idx : indices) {
            // Each frame's order byte is 0, followed by its width × height palette indices.
            out.write(0);
            out.write(idx, 0, idx.length);
        }
        for (int c : palette) {
            // The palette is 24-bit RGB, big-endian; ByteArrayOutputStream.write keeps only the
            // low 8 bits of each shift.
            out.write(c >> 16);
            out.write(c >> 8);
            out.write(c);
        }
        u16(out, originW);
        u16(out, originH);
        // A single byte, so the palette holds at most 255 colours. Index 0 is transparent and not
        // stored.
        out.write(palette.length);
        // Column by column: all x offsets, then all y offsets, all widths, all heights (each frame
        // is {x, y, w, h}).
        for (int k = 0; k < 4; k++)
            for (int[] f : frame)
                u16(out, f[k]);
        // The frame count is last, because the decoder reads the trailer from the end of the file.
        u16(out, indices.length);
        return out.toByteArray();
    }

    static void u16(ByteArrayOutputStream out, int v) {
        out.write(v >> 8);
        out.write(v);
    }

    @Before
    public void setUp() {
        px = new int[20 * 20];
        Engine.setTarget(px, 20, 20);
    }

    int count(int colour) {
        int n = 0;
        for (int p : px)
            if (p == colour)
                n++;
        return n;
    }

    @Test
    public void spritesDecodeAndDrawInsideClip() {
        // frame 0: 4x4 at offset (1,2), index 1 (red) with a transparent (index 0) corner
        byte[] idx = new byte[16];
        java.util.Arrays.fill(idx, (byte) 1);
        // Index 0 leaves the pixel untouched.
        idx[0] = 0;
        files.put(3 << 16, spriteFile(8, 9, new int[] { RED }, new int[][] { { 1, 2, 4, 4 } }, new byte[][] { idx }));

        ImageSprite[] frames = Settings.loadFrameArray(archive, 3, 0);
        assertEquals(1, frames.length);
        assertEquals(8, frames[0].originX);
        assertEquals(9, frames[0].originY);
        Engine.setClip(5, 5, 15, 15);
        frames[0].draw(4, 3); // covers (5..8, 5..8), corner (5,5) transparent
        assertEquals(0, px[5 * 20 + 5]);
        assertEquals(RED, px[5 * 20 + 6]);
        assertEquals(RED, px[8 * 20 + 8]);
        assertEquals(15, count(RED));
        // by name, as the loading steps load the compass
        assertEquals(9, Settings.loadFirstFrameByName(archive, "compass", "").originY);

        StateSnapshot snap = Settings.loadSingleSprite(archive, 3, 0);
        assertEquals(8, snap.fullWidth);
        assertEquals(9, snap.fullHeight);
        java.util.Arrays.fill(px, 0);
        snap.blitClipped(12, 12); // covers (13..16, 14..17), clip keeps 13..14 x 14
        assertEquals(RED, px[14 * 20 + 14]);
        assertEquals(1, count(RED)); // (13,14) is the transparent corner
    }

    @Test
    public void spritesAtTheTargetEdgesStayInTheClip() {
        byte[] idx = new byte[16];
        java.util.Arrays.fill(idx, (byte) 1);
        files.put(3 << 16, spriteFile(4, 4, new int[] { RED }, new int[][] { { 0, 0, 4, 4 } }, new byte[][] { idx }));
        ImageSprite sprite = Settings.loadFrameArray(archive, 3, 0)[0];
        StateSnapshot snap = Settings.loadSingleSprite(archive, 3, 0);
        Engine.setClip(-5, -5, 40, 40); // cut to the target
        sprite.draw(-2, -3);
        snap.blitClipped(18, 19);
        sprite.draw(100, 100);
        snap.blitClipped(-100, 5);
        // At (-2, -3) the 4x4 sprite keeps columns 0..1 of row 0, and at (18, 19) it keeps columns
        // 18..19 of row 19: 2 + 2 pixels. The far-off draws add nothing.
        assertEquals(2 * 1 + 2 * 1, count(RED));
        assertEquals(RED, px[0]);
        assertEquals(RED, px[19 * 20 + 19]);
    }

    MaskedRasterizer font() {
        // the font's sprite archive: 256 glyph frames, only 'A' has ink (2 wide, 3 tall, at y 1)
        int[][] frame = new int[256][];
        byte[][] idx = new byte[256][];
        for (int c = 0; c < 256; c++) {
            // Zero-sized frames: these characters have an advance but no ink.
            frame[c] = new int[] { 0, 0, 0, 0 };
            idx[c] = new byte[0];
        }
        // Two wide and three tall: 6 inked pixels per drawn 'A'.
        frame['A'] = new int[] { 0, 1, 2, 3 };
        idx['A'] = new byte[] { 1, 1, 1, 1, 1, 1 };
        files.put(7 << 16, spriteFile(4, 4, new int[] { WHITE }, frame, idx));
        // the metrics file: an advance for each CP1252 code, then the ascent
        byte[] metrics = new byte[257];
        metrics['A'] = 3;
        metrics[' '] = 2;
        // The last byte is the ascent.
        metrics[256] = 4;
        Map<Integer, byte[]> data = new HashMap<>();
        data.put(7 << 16, metrics);
        Archive metricsArchive = new Archive(false, false) {
            @Override
            public byte[] getFile(int group, int file, byte v5) {
                return data.get(group << 16 | file);
            }
        };
        return Renderer3.loadTitleSprite(archive, metricsArchive, 7, 0, (short) 1000);
    }

    @Test
    public void fontMeasuresAndDrawsWithColourTag() {
        MaskedRasterizer font = font();
        String text = "A<col=00ff00>A</col> A";
        // A 3, the tags 0, A 3, space 2, A 3: 11.
        assertEquals(3 + 3 + 2 + 3, font.getTextWidth(text));
        font.drawLeft(text, 1, 10, RED, -1); // cells top at 10 - 4 + 1 = 7
        assertEquals(RED, px[7 * 20 + 1]);
        assertEquals(GREEN, px[7 * 20 + 4]);
        // The pens stand at 1, 4 (green), 7 (space) and 9. Each glyph inks 2 of its 3 columns, so
        // column 6 stays empty.
        assertEquals(RED, px[9 * 20 + 10]);
        assertEquals(0, px[7 * 20 + 6]);
        assertEquals(12, count(RED));
        assertEquals(6, count(GREEN));
    }

    @Test
    public void malformedTagsDoNotBreakText() {
        MaskedRasterizer font = font();
        // a bad colour keeps the current one; an unknown or broken tag draws nothing and measures 0
        assertEquals(3, font.getTextWidth("<col=zz><img=x><foo>A"));
        font.drawLeft("<col=zz><img=x>A<col=", 0, 4, RED, -1);
        // One 'A' in the default colour: the bad colour leaves red current, and the unterminated
        // tag at the end draws nothing.
        assertEquals(6, count(RED));
        assertEquals(0, font.getTextWidth(null));
        // the clip holds for glyphs too
        java.util.Arrays.fill(px, 0);
        Engine.setClip(0, 0, 1, 20);
        font.drawLeft("AA", 0, 4, RED, WHITE);
        // The clip is one column wide, so only column 0 of the first 'A' remains: its 3 rows.
        assertEquals(3, count(RED));
    }
}
