import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Before;
import org.junit.Test;

/** Client scripts run through Renderer.runScript2; a widget tree draws through PlayerX.renderEntities. */
public class ScriptsTest {

    static final int GROUP = 5;
    /**
     * A widget id holds its group in the high 16 bits and its index in that group in the low 16.
     * Here 5 << 16 = 327680 is child 0 of group 5.
     */
    static final int ROOT_ID = GROUP << 16;
    Widget root;

    /** Puts a script where Settings3.loadDefinition finds it (the definition cache); sizes stored encoded. */
    static void script(int id, int intLocals, int intArgs, int[] ops, int[] vals) {
        ClientScript l = new ClientScript();
        l.opcodes = ops;
        l.values = vals;
        // One entry per opcode, all left null.
        l.names = new String[ops.length];
        l.sizeX = intLocals * 276283293;
        l.sizeY = 0;
        l.sizeZ = intArgs * 1309163199;
        l.rotation = 0;
        ClientScript.cache.putEntryAlt(l, id);
    }

    /**
     * The first slot is the script id and the rest are its arguments, so run(10, 7) calls script
     * 10 with a = 7. A failing script prints an "Error:" line to System.out, which this captures
     * and returns.
     */
    static String run(Object... slots) {
        ScriptEvent event = new ScriptEvent();
        event.payloadSlots = slots;
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before toString reads it.
        System.setOut(new PrintStream(out, true));
        try {
            Renderer.runScript2(event);
        } finally {
            // Restored in finally so that a script which throws does not leave the other tests
            // writing into this buffer.
            System.setOut(old);
        }
        return out.toString();
    }

    @Before
    public void setUp() {
        root = new Widget();
        root.id = ROOT_ID * -215075283;
        root.type = 0;
        root.width = 100 * 2045545473;
        root.height = 100 * 644828609;
        // as IntLocation sizes them from the interface archive at start
        Widget.groups = new Widget[8][];
        Widget.loaded = new boolean[8];
        Widget.groups[GROUP] = new Widget[] { root };
        Widget.loaded[GROUP] = true;
        // A 100 x 100 target, so the pixel at (x, y) is targetPixels[y * 100 + x].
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
        // An empty log means no "Error:" line, so the script ran to its end.
        assertEquals("", log);
        Widget child = root.children[0];
        assertNotNull(child);
        assertEquals(3, child.type * -1424086843);
        // With a = 7, script 11 returns 7 + 3 = 10, which becomes the rectangle's side.
        assertEquals(10, child.width * 849572865);

        // the frame's game screen draws the root interface through Keys/PlayerX.renderEntities
        client.rootInterface = GROUP * 403429005;
        client.drawGame();
        int[] px = Engine.targetPixels;
        // The 10 x 10 rectangle at (4, 6) covers x 4..13 and y 6..15. So (4, 6) and (13, 15) are
        // red, while (14, 16) past the corner and (4, 5) above the top are not.
        assertEquals(0xff0000, px[6 * 100 + 4]);
        assertEquals(0xff0000, px[15 * 100 + 13]);
        assertEquals(0, px[16 * 100 + 14]);
        assertEquals(0, px[5 * 100 + 4]);
    }

    @Test
    public void designScreenSexButtonsShowTheLooksSex() {
        // the male (324) and female (325) buttons of the character design screen, as sprites
        // whose first sprite marks the chosen one
        Widget[] buttons = new Widget[2];
        for (int i = 0; i < 2; i++) {
            Widget button = buttons[i] = new Widget();
            // Ids ROOT_ID + 1 and + 2 match the buttons' indexes 1 and 2 in the group array set
            // below.
            button.id = (ROOT_ID + 1 + i) * -215075283;
            button.parentId = ROOT_ID * 290364011;
            button.type = 5;
            button.width = button.height = 10 * 2045545473;
            button.contentType = (324 + i) * 1013139027;
            button.spriteId = 11 * -1421097431;
            button.alternateSpriteId = 12 * -1694213093;
        }
        Widget.groups[GROUP] = new Widget[] { root, buttons[0], buttons[1] };
        client.rootInterface = GROUP * 403429005;
        // a male look, as the reset at login (GameUtils) sets it
        client.designLook.setLook(null, new int[5], false, -1, (byte) 100);
        client.drawGame();
        // With the look male, the male button shows sprite 11 and the female one sprite 12.
        assertEquals(11, buttons[0].spriteId * 1929721369);
        assertEquals(12, buttons[1].spriteId * 1929721369);
        // the female button (as Actor2.checkAction runs it) swaps them at the next frame
        assertFalse(Actor2.checkAction(buttons[1], (byte) 0));
        client.drawGame();
        assertEquals(12, buttons[0].spriteId * 1929721369);
        assertEquals(11, buttons[1].spriteId * 1929721369);
    }

    @Test
    public void scrollBarShowsTrackAndThumb() {
        // a 50 x 60 layer whose content is 120 high: its scroll bar at x 50-65, arrows at the ends
        Widget layer = new Widget();
        layer.id = (ROOT_ID + 1) * -215075283;
        layer.parentId = ROOT_ID * 290364011;
        layer.width = 50 * 2045545473;
        layer.height = 60 * 644828609;
        // Content 120 high in a 60-high view, so only half of it shows and the thumb is half the
        // track.
        layer.scrollHeight = 120 * 767870131;
        Widget.groups[GROUP] = new Widget[] { root, layer };
        StateSnapshot arrow = new StateSnapshot();
        // The two 16 x 16 arrows take y 0..15 and 44..59. That leaves 60 - 32 = 28 pixels of
        // track, the 28 in the thumb size.
        arrow.width = arrow.height = arrow.fullWidth = arrow.fullHeight = 16;
        arrow.palette = new int[] { 0 };
        arrow.indices = new byte[256];
        FrameSprites.scrollbars = new StateSnapshot[] { arrow, arrow };
        client.rootInterface = GROUP * 403429005;
        client.drawGame();
        // the thumb (28 * 60 / 120 = 14 high at the top of the track) stands out from the track
        int[] px = Engine.targetPixels;
        // x 57 lies inside the 50..65 bar. y 20 falls in the thumb (y 16..29) and y 40 below it on
        // the bare track.
        int thumb = px[20 * 100 + 57];
        int track = px[40 * 100 + 57];
        assertNotEquals(0, thumb);
        assertNotEquals(0, track);
        assertNotEquals(track, thumb);
        assertNotEquals(thumb, px[20 * 100 + 50]); // its edge
        assertNotEquals(thumb, px[20 * 100 + 65]); // its shadow
    }

    @Test
    public void friendCountIsMinusOneWhileTheListLoads() {
        // script 30: varc 4 = friend count (opcode 3600)
        script(30, 0, 0, new int[] { 3600, 43, 21 }, new int[] { 0, 4, 0 });
        client.friendCount = 7 * -23263923;
        // Status 1 means the list is still loading, so opcode 3600 yields -1 instead of the count.
        // Status 2 means loaded.
        client.friendListStatus = 1 * -704079279; // as PacketHandler writes it
        run(30);
        assertEquals(-1, client.varcInts[4]);
        client.friendListStatus = 2 * -704079279;
        run(30);
        assertEquals(7, client.varcInts[4]);
    }

    @Test
    public void stepLimitStopsEndlessScript() {
        // 0: varc[1] = 1 would follow the loop; the jump at 1 goes back to itself forever
        script(20, 0, 0, new int[] { 6, 0, 43, 21 }, new int[] { -1, 1, 1, 0 });
        client.varcInts[1] = 0;
        String log = run(20);
        assertTrue(log, log.startsWith("Error:"));
        // The store after the loop never ran before the step limit stopped the script.
        assertEquals(0, client.varcInts[1]);
    }

    @Test
    public void unknownOpcodeAbortsScript() {
        script(21, 0, 0, new int[] { 0, 43, 99, 0, 43, 21 }, new int[] { 5, 2, 0, 6, 2, 0 });
        String log = run(21);
        // The log ends with the script id and the opcode it could not run. The store before opcode
        // 99 (varc 2 = 5) took effect and the one after (6) did not.
        assertTrue(log, log.startsWith("Error:") && log.trim().endsWith("21 99"));
        assertEquals(5, client.varcInts[2]);
    }

    @Test
    public void arrayIndexOutOfBoundsAbortsScript() {
        // An array of length 2 is made and then index 2 is read, one past its end.
        script(22, 0, 0, new int[] { 0, 44, 0, 45, 0, 43, 21 }, new int[] { 2, 1 << 16, 2, 1, 9, 3, 0 });
        client.varcInts[3] = 0;
        String log = run(22);
        assertTrue(log, log.startsWith("Error:") && log.trim().endsWith("22 45"));
        // The abort comes before the store into varc 3, so it keeps its 0.
        assertEquals(0, client.varcInts[3]);
    }

    /** Puts the per-cycle mouse snapshot in place as client.pollMouse leaves it; button 1 = left. */
    static void mouse(int x, int y, int pressButton, int pressX, int pressY, int heldButton) {
        // x and y are the current position. pressButton, pressX and pressY describe a press this
        // cycle, and heldButton is the button still down. Each field takes its argument through
        // its own multiplier.
        MouseHandler.dragFlag = x * 936327777;
        MouseHandler.lastTrigger = y * 913045715;
        MouseHandler.clickFlag = pressButton * 826583379;
        MouseHandler.focusFlag = pressX * 637594151;
        MouseHandler.shiftFlag = pressY * -1739283707;
        MouseHandler.releaseFlag = heldButton * -801194917;
    }

    @Test
    public void mouseOverClickAndTimerReachTheWidgetHooks() {
        // script 960(int x, int y, int tag): varp 80 = x, varp 81 = y, varp 82 = tag
        script(960, 3, 3, new int[] { 33, 2, 33, 2, 33, 2, 21 }, new int[] { 0, 80, 1, 81, 2, 82, 0 });
        // script 961: varp 83 = varp 83 + 1
        script(961, 0, 0, new int[] { 1, 0, 4000, 2, 21 }, new int[] { 83, 1, 0, 83, 0 });
        // a 30 x 15 button at (10, 20) in the 100 x 100 root layer
        Widget button = new Widget();
        button.id = (ROOT_ID + 1) * -215075283;
        button.parentId = ROOT_ID * 290364011;
        button.isIf3 = true;
        button.type = 3 * -1853155827;
        button.x = 10 * -67722863;
        button.y = 20 * 1360387971;
        button.width = 30 * 2045545473;
        button.height = 15 * 644828609;
        // Script id first, then its arguments. The two marker values arrive in the script as the
        // mouse x and y relative to the button, so (15, 27) over the button at (10, 20) gives 5
        // and 7.
        button.onMouseOver = new Object[] { 960, -2147483647, -2147483646, 1 };
        button.onMouseLeave = new Object[] { 960, -2147483647, -2147483646, 3 };
        button.onClick = new Object[] { 960, -2147483647, -2147483646, 2 };
        button.onRelease = new Object[] { 960, -2147483647, -2147483646, 4 };
        // onTimer runs on every dispatch whether or not the mouse is over the button. varp 83
        // therefore counts dispatches: 1 after the first, 8 after the eighth.
        button.onTimer = new Object[] { 961 };
        Widget.groups[GROUP] = new Widget[] { root, button };
        int oldRoot = client.rootInterface;
        client.rootInterface = GROUP * 403429005;
        try {
            PackedBits.bits[80] = PackedBits.bits[81] = PackedBits.bits[82] = PackedBits.bits[83] = 0;
            // off the button: only the root layer is under the mouse; the timer still runs
            mouse(50, 50, 0, 0, 0, 0);
            Renderer.dispatchMouse();
            assertSame(root, InterfaceState.hoveredWidget);
            assertEquals(0, PackedBits.bits[82]);
            assertEquals(1, PackedBits.bits[83]);
            // entering: onMouseOver with the mouse relative to the button; it is the hovered widget
            mouse(15, 27, 0, 0, 0, 0);
            Renderer.dispatchMouse();
            assertSame(button, InterfaceState.hoveredWidget);
            assertEquals(5, PackedBits.bits[80]);
            assertEquals(7, PackedBits.bits[81]);
            assertEquals(1, PackedBits.bits[82]);
            // staying over it fires no second onMouseOver
            PackedBits.bits[82] = 0;
            Renderer.dispatchMouse();
            assertEquals(0, PackedBits.bits[82]);
            // a left press at (12, 21) this cycle, already let go: onClick, then onRelease
            mouse(15, 27, 1, 12, 21, 0);
            Renderer.dispatchMouse();
            assertEquals(4, PackedBits.bits[82]);
            // a held press: onClick at the press point, no release yet
            mouse(15, 27, 1, 12, 21, 1);
            Renderer.dispatchMouse();
            assertEquals(2, PackedBits.bits[82]);
            // The press at (12, 21) relative to (10, 20) gives 2 and 1.
            assertEquals(2, PackedBits.bits[80]);
            assertEquals(1, PackedBits.bits[81]);
            // a right press is the menu's, not the button's
            PackedBits.bits[82] = 0;
            mouse(15, 27, 2, 12, 21, 0);
            Renderer.dispatchMouse();
            // Held is now 0, so the left press still held from the last cycle ends and fires
            // onRelease. The right press itself fires nothing.
            assertEquals(4, PackedBits.bits[82]); // only the release of the held left press
            PackedBits.bits[82] = 0;
            Renderer.dispatchMouse();
            assertEquals(0, PackedBits.bits[82]);
            // leaving: onMouseLeave, hover back on the root layer
            mouse(90, 90, 0, 0, 0, 0);
            Renderer.dispatchMouse();
            assertEquals(3, PackedBits.bits[82]);
            assertSame(root, InterfaceState.hoveredWidget);
            assertEquals(8, PackedBits.bits[83]);
        } finally {
            client.rootInterface = oldRoot;
            // Resets the mouse and dispatches once so that no hover or held button carries into
            // other tests.
            mouse(0, 0, 0, 0, 0, 0);
            Renderer.dispatchMouse();
        }
    }
}
