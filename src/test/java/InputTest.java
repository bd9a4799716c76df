import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * Keys reach the ring Settings3.dequeueSound empties, the mouse reaches the fields the cycle
 * polls (client.pollMouse), a menu entry (Crc32.addLogEntry) is opened by the right button and
 * chosen through Registry.processPendingAction, a press on the minimap walks, an item drag ends,
 * and a "::" chat command (script opcode 5008) is recognised.
 */
public class InputTest {

    static final int GROUP = 3;
    /**
     * Child 1 of group 3; the group sits in the high 16 bits.
     */
    static final int WIDGET_ID = GROUP << 16 | 1;
    static final int VARP = 77;
    /**
     * Cipher seeds. firstOpcode keys a second cipher with the same seeds to unmask packets.
     */
    static final int[] SEEDS = { 11, 22, 33, 44 };

    final Canvas canvas = new Canvas();
    final SoundQueue keyboard = new SoundQueue();

    @Before
    public void setUp() {
        // A fresh, freshly keyed buffer in every test, so outLength and firstOpcode see only that
        // test's packets.
        client.outBuffer = new CipherStream(5000);
        client.outBuffer.seedCipher(SEEDS, 0);
        // These client fields are static and outlive a test, so the menu state is reset here.
        client.menuOpen = false;
        client.menuOptionCount = 0;
        client.entriesLocked = false;
        client.rights = 0;
        // a toggle button whose first value script reads varp VARP (cs1 opcode 5)
        Widget button = new Widget();
        button.id = WIDGET_ID * -215075283;
        button.cs1Instructions = new int[][] { { 5, VARP, 0 } };
        Widget.groups = new Widget[8][];
        Widget.loaded = new boolean[8];
        // Child 0 is a plain widget, so the button lands at index 1, matching the low bits of
        // WIDGET_ID.
        Widget.groups[GROUP] = new Widget[] { new Widget(), button };
        Widget.loaded[GROUP] = true;
        // The toggle starts at 0, so choosing it must leave 1.
        PackedBits.bits[VARP] = 0;
        // varp VARP has no client-side setting (type 0)
        ObjectDefinition.cache.putEntryAlt(new ObjectDefinition(), VARP);
        // the menu font: 6 pixels a character
        byte[] metrics = new byte[257];
        java.util.Arrays.fill(metrics, (byte) 6);
        PacketHandler.maskedRasterizer = new MaskedRasterizer(metrics);
        // an empty key ring and no press pending
        while (Settings3.dequeueSound((byte) -95)) {
        }
        // Consumes any press left over from an earlier test.
        client.pollMouse();
    }

    /**
     * Each event goes to the listener AWT would call for its id.
     */
    void key(int id, int code, char ch) {
        KeyEvent e = new KeyEvent(canvas, id, 0L, 0, code, ch);
        if (id == KeyEvent.KEY_PRESSED)
            keyboard.keyPressed(e);
        else if (id == KeyEvent.KEY_RELEASED)
            keyboard.keyReleased(e);
        else
            keyboard.keyTyped(e);
    }

    static MouseEvent mouse(int id, int x, int y, int mods) {
        return new MouseEvent(new Canvas(), id, 0L, mods, x, y, 1, false);
    }

    /** A press and release at (x, y), then one game cycle's click handling. */
    static void click(int x, int y, boolean right) {
        // as AWT reports a right press: button 3, its down mask and no meta flag
        int mods = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        // The press carries its button explicitly, because the menu code tells right from left by
        // it.
        MouseHandler.instance.mousePressed(new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, 0L, mods, x, y, 1, false,
                right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
        MouseHandler.instance.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, 0));
        // The cycle's order: latch the mouse, then handle the click.
        client.pollMouse();
        Registry.processPendingAction(0);
    }

    /** The opcode of the first packet in client.outBuffer (unmasked with a cipher keyed alike). */
    static int firstOpcode() {
        // The first byte is the opcode plus the cipher's first word. A fresh cipher with the same
        // key yields the same word, and the subtraction is masked to 8 bits (& binds after -).
        return client.outBuffer.data[0] - new WordCipher(SEEDS).readWord(0) & 255;
    }

    static int outLength() {
        return client.outBuffer.position * -1721627141;
    }

    static int intAt(int pos) {
        byte[] d = client.outBuffer.data;
        // Big-endian, as the packets write ints.
        return (d[pos] & 255) << 24 | (d[pos + 1] & 255) << 16 | (d[pos + 2] & 255) << 8 | d[pos + 3] & 255;
    }

    /** Opens the right-click menu with "Cancel" and the toggle button's option, as the game screen builds it. */
    static void openMenu() {
        client.menuOptionCount = 0;
        // The entry added last is the top row, so Cancel ends up at the bottom.
        Crc32.addLogEntry(TextStrings.cancelButtonLabel, "", 1006, 0, 0, 0, (byte) 1);
        Crc32.addLogEntry("Toggle", "", 28, 0, 0, WIDGET_ID, (byte) 42);
        click(200, 100, true);
    }

    @Test
    public void keysMouseMenuAndChatCommandReachTheGame() {
        // keyboard: a press (client key 48 for A) and a typed char, in order, then the ring is empty
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
        assertTrue(SoundQueue.keysDown[48]);
        assertTrue(Settings3.dequeueSound((byte) -95));
        // The press arrives first with code 48, then the typed character with code -1.
        assertEquals(48, AnimatedObject.instanceCount * -71713243);
        assertTrue(Settings3.dequeueSound((byte) -95));
        assertEquals(-1, AnimatedObject.instanceCount * -71713243);
        assertEquals('a', SessionPacketSender.separatorChar);
        assertFalse(Settings3.dequeueSound((byte) -95));
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
        assertFalse(SoundQueue.keysDown[48]);

        // mouse: position, button and press as the cycle reads them; a press counts for one cycle
        MouseHandler.instance.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 50, 60, 0));
        MouseHandler.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 30, 40, InputEvent.BUTTON1_DOWN_MASK));
        client.pollMouse();
        // The position comes from the move; the press point comes from the press.
        assertEquals(50, MouseHandler.dragFlag * 2060118433);
        assertEquals(60, MouseHandler.lastTrigger * -345039013);
        assertEquals(1, MouseHandler.releaseFlag * -1913646125);
        assertEquals(1, MouseHandler.clickFlag * -558005541);
        assertEquals(30, MouseHandler.focusFlag * -2120751721);
        assertEquals(40, MouseHandler.shiftFlag * -1360547379);
        // A second cycle with no new press clears the click.
        client.pollMouse();
        assertEquals(0, MouseHandler.clickFlag * -558005541);
        MouseHandler.instance.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 30, 40, 0));
        client.pollMouse();
        assertEquals(0, MouseHandler.releaseFlag * -1913646125);

        // menu: a right click opens it at the pointer; the toggle row (top option, drawn first,
        // 31 below the menu's top) is chosen: packet 16 with the widget id, and the varp flips
        openMenu();
        assertTrue(client.menuOpen);
        int menuX = ClientConfig.hashKey * 118635929;
        int menuY = Cp1252Codec.lastStatus * -1867297211;
        assertEquals(100, menuY);
        // Menu height: 22 plus 15 per row, two rows: 52. The close margins below are measured from
        // this.
        assertEquals(22 + 2 * 15, MapData.lastClickX * -1397086677);
        assertTrue(menuX < 200 && 200 < menuX + Defaults.menuWidth * -1446792805);
        // Five pixels above the top row's line, 31 below the menu's top, which is inside the
        // toggle row.
        click(200, menuY + 31 - 5, false);
        assertFalse(client.menuOpen);
        // The opcode byte and the 4-byte widget id.
        assertEquals(5, outLength());
        assertEquals(16, firstOpcode());
        assertEquals(WIDGET_ID, intAt(1));
        assertEquals(1, PackedBits.bits[VARP]);
        // changedVarps is a ring of 32; the latest entry sits at count − 1, masked.
        assertEquals(VARP, client.changedVarps[(client.changedVarpCount * 1928856415 - 1) & 31]);

        // chat: "::fpson" typed by a staff member (rights as the login stores them) turns the
        // counter on and is forwarded as packet 122: length, then the text after "::"
        client.outBuffer = new CipherStream(5000);
        client.outBuffer.seedCipher(SEEDS, 0);
        client.rights = 2 * 685462709;
        client.showFps = false;
        chat("::fpson");
        assertTrue(client.showFps);
        assertEquals(122, firstOpcode());
        // "fpson" plus its terminating 0.
        assertEquals(6, client.outBuffer.data[1]);
        assertEquals("fpson\0", new String(client.outBuffer.data, 2, 6, java.nio.charset.StandardCharsets.ISO_8859_1));
        // Opcode, length byte and 6 bytes of text.
        assertEquals(8, outLength());
    }

    /** The chatbox script's send step: push the typed text, opcode 5008, return. */
    static int scriptId = 900;

    static void chat(String text) {
        ClientScript l = new ClientScript();
        l.opcodes = new int[] { 3, 5008, 21 };
        l.values = new int[3];
        l.names = new String[] { text, null, null };
        l.sizeX = 0;
        l.sizeY = 0;
        l.sizeZ = 0;
        l.rotation = 0;
        // A new id per call, so each text runs as its own cache entry.
        ClientScript.cache.putEntryAlt(l, ++scriptId);
        ScriptEvent event = new ScriptEvent();
        // Slot 0 names the script to run.
        event.payloadSlots = new Object[] { scriptId };
        Renderer.runScript2(event);
    }

    @Test
    public void typedKeysReachTheOnKeyScriptOfAShownWidget() {
        // script 950(int code, int char): varp 78 = code, varp 79 = char
        ClientScript l = new ClientScript();
        l.opcodes = new int[] { 33, 2, 33, 2, 21 };
        l.values = new int[] { 0, 78, 1, 79, 0 };
        l.names = new String[5];
        l.sizeX = 2 * 276283293;
        l.sizeY = 0;
        l.sizeZ = 2 * 1309163199;
        l.rotation = 0;
        ClientScript.cache.putEntryAlt(l, 950);
        // the button of the open root interface listens with the event's key code and key char
        Widget button = Widget.groups[GROUP][1];
        button.onKey = new Object[] { 950, -2147483640, -2147483639 };
        // rootInterface is static, so it is restored in the finally block for the other tests.
        int oldRoot = client.rootInterface;
        client.rootInterface = GROUP * 403429005;
        try {
            PackedBits.bits[78] = PackedBits.bits[79] = 0;
            key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
            Renderer.dispatchKeys();
            assertEquals(48, PackedBits.bits[78]);
            // A press carries no character, so the char argument is 0.
            assertEquals(0, PackedBits.bits[79]);
            key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
            key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
            Renderer.dispatchKeys();
            // A typed event has no key code, so -1 is passed on.
            assertEquals(-1, PackedBits.bits[78]);
            assertEquals('a', PackedBits.bits[79]);
            // the step drained the ring
            assertFalse(Settings3.dequeueSound((byte) -95));
            // a hidden widget gets no keys
            button.hidden = true;
            key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'b');
            Renderer.dispatchKeys();
            assertEquals('a', PackedBits.bits[79]);
        } finally {
            client.rootInterface = oldRoot;
            button.onKey = null;
            button.hidden = false;
        }
    }

    @Test
    public void keyRingKeepsOneSlotFreeDropsOverflowAndWraps() {
        // unmapped keys and control characters never reach the ring
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F13, KeyEvent.CHAR_UNDEFINED);
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n');
        assertFalse(Settings3.dequeueSound((byte) -95));
        // 128 slots hold 127 entries; the rest of 130 presses are dropped
        for (int i = 0; i < 130; i++)
            key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F1 + i % 12, KeyEvent.CHAR_UNDEFINED);
        for (int i = 0; i < 127; i++) {
            assertTrue(Settings3.dequeueSound((byte) -95));
            // F1..F12 come out as client keys 1..12, in press order.
            assertEquals(1 + i % 12, AnimatedObject.instanceCount * -71713243);
        }
        assertFalse(Settings3.dequeueSound((byte) -95));
        // both indices sit at the ring's last slot: the next entries wrap to slot 0
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, (char) ('x' + i));
            assertTrue(Settings3.dequeueSound((byte) -95));
            assertEquals('x' + i, SessionPacketSender.separatorChar);
        }
        assertFalse(Settings3.dequeueSound((byte) -95));
    }

    @Test
    public void mouseLeavingTheCanvasParksThePointerOffScreen() {
        MouseHandler.instance.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 50, 60, 0));
        MouseHandler.instance.mouseExited(mouse(MouseEvent.MOUSE_EXITED, 50, 60, 0));
        client.pollMouse();
        // Both coordinates become -1 once the pointer leaves.
        assertEquals(-1, MouseHandler.dragFlag * 2060118433);
        assertEquals(-1, MouseHandler.lastTrigger * -345039013);
    }

    @Test
    public void menuClosesWithoutInvokingOffItsRowsOrWhenThePointerLeaves() {
        // a click on the title line, inside the menu but on no row
        openMenu();
        int menuY = Cp1252Codec.lastStatus * -1867297211;
        // Ten pixels below the top is the title line, above the first row's band.
        click(200, menuY + 10, false);
        assertFalse(client.menuOpen);
        assertEquals(0, outLength());
        assertEquals(0, PackedBits.bits[VARP]);
        // the pointer moving more than 10 pixels off the menu closes it with no click at all
        openMenu();
        // Eleven pixels past the menu's 52-pixel bottom, one beyond the 10-pixel margin.
        MouseHandler.instance.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 200, menuY + 52 + 11, 0));
        client.pollMouse();
        Registry.processPendingAction(0);
        assertFalse(client.menuOpen);
        assertEquals(0, outLength());
        // within the margin it stays open
        openMenu();
        // Nine pixels past the bottom, inside the margin.
        MouseHandler.instance.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 200, menuY + 52 + 9, 0));
        client.pollMouse();
        Registry.processPendingAction(0);
        assertTrue(client.menuOpen);
    }

    @Test
    public void menuHoldsAtMost500EntriesAndNoneWhileLocked() {
        client.menuOptionCount = 0;
        // 501 adds; the last one is dropped.
        for (int i = 0; i < 501; i++)
            Crc32.addLogEntry("Walk here", "", 23, 0, i, 0, (byte) 53);
        assertEquals(500, client.menuOptionCount * 1769354851);
        // The entries are kept in the order they were added.
        assertEquals(499, client.menuArguments1[499]);
        client.menuOptionCount = 0;
        client.entriesLocked = true;
        Crc32.addLogEntry("Walk here", "", 23, 0, 0, 0, (byte) 53);
        assertEquals(0, client.menuOptionCount * 1769354851);
    }

    @Test
    public void removingFinishedEntriesDropsTwoInARow() {
        client.entriesLocked = false;
        client.menuOptionCount = 0;
        Crc32.addLogEntry("Cancel", "", 1006, 0, 0, 0, (byte) 1);
        // two widget options in a row, as an interface leaves them, then a walk option
        Crc32.addLogEntry("Use", "", 57, 1, 0, 0, (byte) 1);
        Crc32.addLogEntry("Cast", "", 58, 2, 0, 0, (byte) 1);
        Crc32.addLogEntry("Walk here", "", 23, 0, 0, 0, (byte) 1);
        // as closing an interface runs it (Settings3.closeInterface)
        Registry.removeCompletedActions(-1870122582);
        // Use and Cast go together; Cancel and Walk here remain, so Walk moves to index 1.
        assertEquals(2, client.menuOptionCount * 1769354851);
        assertEquals(23, client.menuOpcodes[1]);
    }

    @Test
    public void staffCommandsNeedRightsButEveryCommandIsForwarded() {
        client.showFps = false;
        // setUp left rights at 0: the command is not applied but still forwarded.
        chat("::fpson");
        assertFalse(client.showFps);
        assertEquals(122, firstOpcode());
        // ::noclip clears the collision flags of the inner tiles only (1..102), on every plane
        for (int p = 0; p < 4; p++) {
            client.tileGrids[p] = new Listener(104, 104);
            client.tileGrids[p].cells[1][1] = 0x100;
            client.tileGrids[p].cells[102][102] = 0x100;
            client.tileGrids[p].cells[0][5] = 0x100;
            client.tileGrids[p].cells[103][5] = 0x100;
        }
        client.rights = 2 * 685462709;
        // Upper case is recognised as well.
        chat("::NOCLIP");
        for (int p = 0; p < 4; p++) {
            assertEquals(0, client.tileGrids[p].cells[1][1]);
            assertEquals(0, client.tileGrids[p].cells[102][102]);
            assertEquals(0x100, client.tileGrids[p].cells[0][5]);
            assertEquals(0x100, client.tileGrids[p].cells[103][5]);
        }
    }

    /** The minimap widget (content type 1338) drawn with its parts, the local player on tile (50, 50). */
    static Widget minimap() {
        Engine.setTarget(new int[765 * 503], 765, 503);
        BuildChannel.store = new ImageSprite(512, 512);
        FrameSprites.mapBack = new ImageSprite(172, 156);
        FrameSprites.compass = new ImageSprite(33, 33);
        client.mapMarkerSprites = new ImageSprite[2];
        GameState.mapBackRowStarts = new int[151];
        FrameSprites.mapBackRowWidths = new int[151];
        // Every one of the 151 rows of the map shape is 146 pixels wide; the corner rows stay
        // zero-width.
        java.util.Arrays.fill(FrameSprites.mapBackRowWidths, 146);
        Widget.mapBackCornerStarts = new int[33];
        FrameSprites.mapBackCornerWidths = new int[33];
        client.tileGrids[0] = new Listener(104, 104);
        client.plane = 0;
        Realm.sceneBuilder = new Defaults();
        Realm.sceneBuilder.pathX[0] = 50;
        Realm.sceneBuilder.pathY[0] = 50;
        // Tile 50's centre in scene units: 50 × 128 + 64 = 6464.
        Realm.sceneBuilder.targetPixelX = (50 * 128 + 64) * 668060647;
        Realm.sceneBuilder.targetPixelY = (50 * 128 + 64) * -392849373;
        Widget map = new Widget();
        map.contentType = 1338 * 1013139027;
        // The same size as the map back sprite.
        map.width = 172 * 2045545473;
        map.height = 156 * 644828609;
        return map;
    }

    /** A widget's draw as the game screen's interface pass does it; a wrapped failure shows its cause. */
    static void draw(Widget widget) {
        try {
            PlayerX.renderEntities(new Widget[] { widget }, -1, 0, 0, 765, 503, 0, 0, -1, 0);
        } catch (AppletHolder e) {
            // Unwrapped, so the failure shows the message and the original cause.
            throw new AssertionError(e.message, e.cause);
        }
    }

    @Test
    public void aPressOnTheMinimapWalksTowardItsSideAndIsUsedUp() {
        Widget map = minimap();
        // a press 40 pixels right of the map's centre (25 + 73, 5 + 75 in the widget): 10 tiles east
        MouseHandler.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 25 + 73 + 40, 5 + 75, InputEvent.BUTTON1_DOWN_MASK));
        client.pollMouse();
        draw(map);
        // The minimap consumed the press, so nothing else in the cycle sees it.
        assertEquals(0, MouseHandler.clickFlag);
        assertEquals(198, firstOpcode());
        // length: first step, run flag, no more steps, then the 14 bytes
        assertEquals(3 + 2 + 14, client.outBuffer.data[1]);
        // Opcode byte, length byte, then the payload counted above.
        assertEquals(2 + 3 + 2 + 14, outLength());
        // 40 pixels at 4 pixels a tile is 10 tiles: 50 + 10.
        assertEquals(60, client.destX * -1074936017);
        assertEquals(50, client.destY * -130157581);
        // the camera turned a quarter: the same press goes north, as the map is drawn turned
        client.outBuffer = new CipherStream(5000);
        client.outBuffer.seedCipher(SEEDS, 0);
        client.cameraYaw = 512 * -318051407;
        MouseHandler.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 25 + 73 + 40, 5 + 75, InputEvent.BUTTON1_DOWN_MASK));
        client.pollMouse();
        draw(map);
        client.cameraYaw = 0;
        assertEquals(198, firstOpcode());
        assertEquals(50, client.destX * -1074936017);
        assertEquals(60, client.destY * -130157581);
        // outside the map shape (the frame's corner) nothing walks
        client.outBuffer = new CipherStream(5000);
        // No cipher keying here: only the length is checked.
        MouseHandler.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 2, 150, InputEvent.BUTTON1_DOWN_MASK));
        client.pollMouse();
        draw(map);
        assertEquals(0, outLength());
    }

    @Test
    public void theWheelScrollsTheLayerUnderThePointer() {
        // an old-format layer 100 high over content 300 high, its scrollbar at its right edge
        Engine.setTarget(new int[765 * 503], 765, 503);
        FrameSprites.scrollbars = new StateSnapshot[] { new StateSnapshot(), new StateSnapshot() };
        Widget layer = new Widget();
        layer.width = 100 * 2045545473;
        layer.height = 100 * 644828609;
        layer.scrollHeight = 300 * 767870131;
        MouseWheelHandler wheel = new MouseWheelHandler();
        client.mouseWheel = wheel;
        wheel.mouseWheelMoved(new java.awt.event.MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0L, 0, 50, 50, 0, false,
                java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        MouseHandler.instance.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 50, 50, 0));
        client.pollMouse();
        draw(layer);
        // One wheel notch scrolled the layer by 45.
        assertEquals(45, layer.scrollY * 1833325155);
        // handed over once: the next cycle has no wheel clicks
        client.pollMouse();
        draw(layer);
        assertEquals(45, layer.scrollY * 1833325155);
        // Cleared so later tests poll no wheel.
        client.mouseWheel = null;
    }

    /** One game cycle's pointer step at (x, y), the button held or not, then the drags and clicks. */
    static void dragCycle(int x, int y, boolean held) {
        // A held cycle reports a drag; otherwise the cycle reports the release.
        if (held)
            MouseHandler.instance.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x, y, InputEvent.BUTTON1_DOWN_MASK));
        else
            MouseHandler.instance.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, 0));
        client.pollMouse();
        client.processDrags();
        Registry.processPendingAction(0);
    }

    @Test
    public void anItemDragSwapsTheSlotsOnReleaseAndLaterClicksWork() {
        // a draggable (flag bit 28) inventory with item 5 in slot 0, its examine row on top
        int id = 4 << 16;
        Widget inventory = new Widget();
        inventory.id = id * -215075283;
        inventory.type = 2 * -1853155827;
        inventory.flags = (1 << 28) * -841068409;
        inventory.itemIds = new int[28];
        inventory.itemQuantities = new int[28];
        inventory.itemIds[0] = 6;
        inventory.itemQuantities[0] = 1;
        // A fresh flag table, so no per-widget flags from other tests apply.
        client.widgetFlags = new ChainedHashTable(512);
        Widget.groups[4] = new Widget[] { inventory };
        Widget.loaded[4] = true;
        client.menuOptionCount = 0;
        Crc32.addLogEntry(TextStrings.cancelButtonLabel, "", 1006, 0, 0, 0, (byte) 1);
        Crc32.addLogEntry("Examine", "", 1005, 5, 0, id, (byte) 126);
        MouseHandler.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 100, InputEvent.BUTTON1_DOWN_MASK));
        // A held cycle at the press point picks the inventory up.
        dragCycle(100, 100, true);
        assertSame(inventory, client.draggedWidget);
        // held and moved for a few cycles, then let go over slot 3 (as PlayerX's hover leaves it)
        for (int i = 1; i <= 6; i++)
            dragCycle(100 + 8 * i, 100, true);
        assertTrue(client.dragStarted);
        CacheFileManager.cacheState = inventory;
        client.selectedSlot = 3 * 727480409;
        dragCycle(148, 100, false);
        assertNull(client.draggedWidget);
        assertEquals(0, inventory.itemIds[0]);
        assertEquals(6, inventory.itemIds[3]);
        assertEquals(1, inventory.itemQuantities[3]);
        // packet 45: widget id, from slot, to slot
        assertEquals(45, firstOpcode());
        assertEquals(id, intAt(1));
        // The slots are 2-byte big-endian. Both values are small, so the signed bytes combine
        // correctly.
        assertEquals(0, client.outBuffer.data[5] << 8 | client.outBuffer.data[6]);
        assertEquals(3, client.outBuffer.data[7] << 8 | client.outBuffer.data[8]);
        // Opcode, 4-byte id, and two 2-byte slots.
        assertEquals(9, outLength());
        // a later right click opens the menu again
        openMenu();
        assertTrue(client.menuOpen);
        client.menuOpen = false;
        // a press let go before it drags is a click on the top option (examine: packet 15)
        client.outBuffer = new CipherStream(5000);
        client.outBuffer.seedCipher(SEEDS, 0);
        client.menuOptionCount = 0;
        Crc32.addLogEntry("Examine", "", 1005, 5, 3, id, (byte) 126);
        MouseHandler.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 148, 100, InputEvent.BUTTON1_DOWN_MASK));
        dragCycle(148, 100, true);
        // One pixel of movement is too little to start a drag, so the release is a click.
        dragCycle(149, 100, false);
        assertNull(client.draggedWidget);
        assertEquals(15, firstOpcode());
        // Slot 3 keeps its item, because the click did not move it.
        assertEquals(6, inventory.itemIds[3]);
    }

    @Test
    public void anIf3DragFollowsThePointerInItsAreaAndEndsOnRelease() {
        client.widgetFlags = new ChainedHashTable(512);
        Widget area = new Widget();
        Widget widget = new Widget();
        widget.isIf3 = true;
        widget.dragParent = area;
        // The second round shows that the release left the state ready for a new pick-up.
        for (int round = 0; round < 2; round++) {
            // script opcode 3108's pick-up, grabbed 5 pixels into the widget
            MouseHandler.instance.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 100, InputEvent.BUTTON1_DOWN_MASK));
            UiConstants.setActiveTarget(widget, 5, 5, 0);
            assertSame(widget, client.activeTarget);
            // Four pixels a cycle, ending at 112 where the release comes.
            for (int i = 1; i <= 3; i++)
                dragCycle(100 + 4 * i, 100, true);
            assertSame(widget, client.localPlayer);
            assertSame(area, client.viewTarget);
            assertTrue(client.selecting && client.dragging);
            dragCycle(112, 100, false);
            assertNull(client.activeTarget);
            assertNull(client.localPlayer);
            assertFalse(client.dragging);
        }
    }
}
