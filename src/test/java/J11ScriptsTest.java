import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Before;
import org.junit.Test;

/** J11: client scripts run through Renderer.runScript2; a widget tree draws through PlayerX.renderEntities. */
public class J11ScriptsTest {

    static final int GROUP = 5;
    static final int ROOT_ID = GROUP << 16;
    Sprite root;

    /** Puts a script where Settings3.loadDefinition finds it (the definition cache); sizes stored encoded. */
    static void script(int id, int intLocals, int intArgs, int[] ops, int[] vals) {
        Library l = new Library();
        l.opcodes = ops;
        l.values = vals;
        l.names = new String[ops.length];
        l.sizeX = intLocals * 276283293;
        l.sizeY = 0;
        l.sizeZ = intArgs * 1309163199;
        l.rotation = 0;
        Library.cache.putEntryAlt(l, id);
    }

    static String run(Object... slots) {
        Colors event = new Colors();
        event.payloadSlots = slots;
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Renderer.runScript2(event);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Before
    public void setUp() {
        root = new Sprite();
        root.id = ROOT_ID * -215075283;
        root.type = 0;
        root.width = 100 * 2045545473;
        root.height = 100 * 644828609;
        // as IntLocation sizes them from the interface archive at start
        Sprite.groups = new Sprite[8][];
        Sprite.loaded = new boolean[8];
        Sprite.groups[GROUP] = new Sprite[] { root };
        Sprite.loaded[GROUP] = true;
        Engine.setTarget(new int[100 * 100], 100, 100);
    }

    @Test
    public void scriptBuildsWidgetThatDraws() {
        // script 11(int a): return a + 3
        script(11, 1, 1, new int[] { 33, 0, 4000, 21 }, new int[] { 0, 3, 0, 0 });
        // script 10(int a): arr[5]; arr[2] = a; b = 11(arr[2]); child = new rect at (4,6) b x b, red, filled
        script(10, 2, 1, new int[] {
                0, 44, 0, 33, 46, 0, 45, 40, 34,
                0, 0, 0, 100, 0, 0, 1000, 33, 33, 1001, 0, 1101, 0, 1102, 21 },
                new int[] {
                5, 0, 2, 0, 0, 2, 0, 11, 1,
                ROOT_ID, 3, 0, 0, 4, 6, 0, 1, 1, 0, 0xff0000, 0, 1, 0, 0 });
        String log = run(10, 7);
        assertEquals("", log);
        Sprite child = root.children[0];
        assertNotNull(child);
        assertEquals(3, child.type * -1424086843);
        assertEquals(10, child.width * 849572865);

        // the frame's game screen draws the root interface through Keys/PlayerX.renderEntities
        client.rootInterface = GROUP * 403429005;
        client.drawGame();
        int[] px = Engine.targetPixels;
        assertEquals(0xff0000, px[6 * 100 + 4]);
        assertEquals(0xff0000, px[15 * 100 + 13]);
        assertEquals(0, px[16 * 100 + 14]);
        assertEquals(0, px[5 * 100 + 4]);
    }

    @Test
    public void stepLimitStopsEndlessScript() {
        // 0: varc[1] = 1 would follow the loop; the jump at 1 goes back to itself forever
        script(20, 0, 0, new int[] { 6, 0, 43, 21 }, new int[] { -1, 1, 1, 0 });
        client.varcInts[1] = 0;
        String log = run(20);
        assertTrue(log, log.startsWith("Error:"));
        assertEquals(0, client.varcInts[1]);
    }

    @Test
    public void unknownOpcodeAbortsScript() {
        script(21, 0, 0, new int[] { 0, 43, 99, 0, 43, 21 }, new int[] { 5, 2, 0, 6, 2, 0 });
        String log = run(21);
        assertTrue(log, log.startsWith("Error:") && log.trim().endsWith("21 99"));
        assertEquals(5, client.varcInts[2]);
    }

    @Test
    public void arrayIndexOutOfBoundsAbortsScript() {
        script(22, 0, 0, new int[] { 0, 44, 0, 45, 0, 43, 21 }, new int[] { 2, 1 << 16, 2, 1, 9, 3, 0 });
        client.varcInts[3] = 0;
        String log = run(22);
        assertTrue(log, log.startsWith("Error:") && log.trim().endsWith("22 45"));
        assertEquals(0, client.varcInts[3]);
    }
}
