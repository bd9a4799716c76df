import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** CP1252 and UTF-8 round trips, base-37 names, chat compression. */
public class TextTest {

    @Test
    public void cp1252AndUtf8RoundTrip() {
        String text = "a\u20acb\u0178\u00e9\u2122 z";
        byte[] out = new byte[16];
        int n = StringEncoder.encodeCp1252(text, 0, text.length(), out, 2, (short) 128);
        assertEquals(text.length(), n);
        assertEquals((byte) 0x80, out[3]); // the euro sign's CP1252 code
        assertEquals(text, StringDecoder.decodeCp1252(out, 2, n, (byte) 0));
        // the codec's other encoders, its byte mappings and its decoder agree with it; a C1 control
        // character and an ellipsis are not left as their own low byte
        String more = text + "\u2026\u0085\u0100";
        byte[] want = new byte[more.length()], got = new byte[more.length()];
        StringEncoder.encodeCp1252(more, 0, more.length(), want, 0, (short) 128);
        assertEquals((byte) '?', want[want.length - 2]);
        Cp1252Codec.encodeCp1252Variant(more, 0, more.length(), got, 0);
        assertArrayEquals(want, got);
        Cp1252Codec.encodeCp1252Alt(more, 0, more.length(), got, 0);
        assertArrayEquals(want, got);
        for (int i = 0; i < more.length(); i++) {
            assertEquals(want[i], Cp1252Codec.toCp1252Byte(more.charAt(i)));
            assertEquals(want[i], Cp1252Codec.toCp1252ByteAlt(more.charAt(i)));
            assertEquals(want[i] != '?', Cp1252Codec.isSafeCharLenient(more.charAt(i)));
            assertEquals(want[i] != '?', Cp1252Codec.isSafeCharStrict(more.charAt(i)));
        }
        assertEquals(text, Cp1252Codec.decodeCp1252(out, 2, n));

        ByteBuffer buffer = new ByteBuffer(64);
        buffer.putUtf8(text, (byte) 0);
        int end = buffer.position * -1721627141;
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        assertEquals(text, Utf8Codec.decode(utf8, 0, utf8.length));
        assertEquals(utf8.length + 2, end); // version byte, one-byte length, the bytes
        buffer.position = 0;
        assertEquals(text, buffer.getJagString((byte) 120));
    }

    @Test
    public void base37Names() {
        long key = TimeUtils.encodeBase37("zezima 2", (byte) -53);
        assertEquals("Zezima\u00a02", Utils.decodeBase37(key));
        assertEquals(key, TimeUtils.encodeBase37("Zezima_2", (byte) -53));
        // out of range or ending in a separator decodes to nothing
        assertNull(Utils.decodeBase37(0L));
        assertNull(Utils.decodeBase37(37L));
    }

    /** Code lengths: 'e' and ' ' take 2 bits, every other byte 9. */
    static AssetLoader huffman() {
        byte[] lengths = new byte[256];
        java.util.Arrays.fill(lengths, (byte) 9);
        lengths['e'] = 2;
        lengths[' '] = 2;
        return new AssetLoader(lengths);
    }

    @Test
    public void chatLineCompressesAndExpands() {
        Renderer3.setCurrentScreen(huffman(), (byte) 0);
        String line = "hello there everyone";
        byte[] plain = line.getBytes(StandardCharsets.ISO_8859_1);
        // as the chat send writes it: a smart length, then the Huffman bits
        ByteBuffer out = new ByteBuffer(100);
        out.putSmartChecked2(plain.length, -1920129058);
        out.position += ReflectiveStringReader.source.encodeChecked(plain, 0, plain.length, out.data, -1721627141 * out.position, (byte) -25) * -1067256525;
        int size = out.position * -1721627141;
        assertTrue(size < 1 + plain.length); // 7 e/space of 20 symbols at 2 bits: 13*9+7*2 = 131 bits = 17 bytes
        ByteBuffer in = new ByteBuffer(java.util.Arrays.copyOf(out.data, size));
        assertEquals(line, EventPumpThread.readString(in, 32767, 0));
        assertEquals(size, in.position * -1721627141);
        // a length over the cap is cut to it
        in.position = 0;
        assertEquals("hello", EventPumpThread.readString(in, 5, 0));
        in.position = 0;
        assertEquals(line, ReflectiveStringReader.readCappedStringSigned(in, 32767));
        assertEquals(size, in.position * -1721627141);
    }

    @Test
    public void malformedText() {
        // a lone continuation byte, a cut three-byte sequence and a zero byte each give U+FFFD
        byte[] bad = { 'a', (byte) 0x80, (byte) 0xe2, (byte) 0x82, 0, 'b' };
        String s = Utf8Codec.decode(bad, 0, bad.length);
        assertTrue(s, s.startsWith("a\ufffd") && s.endsWith("\ufffdb"));
        // a UTF-8 string without its leading version byte is refused
        ByteBuffer buffer = new ByteBuffer(new byte[] { 1, 1, 'x' });
        try {
            buffer.getJagString((byte) 120);
            fail();
        } catch (RuntimeException expected) {
        }
        // compressed text cut short reads as the placeholder, not an exception
        Renderer3.setCurrentScreen(huffman(), (byte) 0);
        ByteBuffer cut = new ByteBuffer(new byte[] { 40, 0x12 });
        assertEquals("Cabbage", EventPumpThread.readString(cut, 32767, 0));
        // a character with no Huffman code cannot be sent
        byte[] lengths = new byte[256];
        lengths['a'] = 1;
        lengths['b'] = 1;
        try {
            new AssetLoader(lengths).encodeChecked(new byte[] { 'c' }, 0, 1, new byte[4], 0, (byte) -25);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
