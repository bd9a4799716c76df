import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The title screen (game state 10, ByteArrayFactory.processInput in client.cycle): the world
 * list is fetched from the stand-in and read (SpotAnimationDefinition.loadIndex over StringDecoder) and sorted
 * (GraphicsObject.sortRecords, re-sorted by a column click through AssetLoader.removeEntry), and
 * keys typed through the keyboard listener (SoundQueue) change the login fields.
 */
public class TitleTest {

	static SoundQueue keyboard = new SoundQueue();

	@BeforeClass
	public static void start() throws Exception {
		StubClient.start();
		StubClient.loadToTitle();
	}

	@AfterClass
	public static void stop() {
		StubClient.stop();
	}

	/** Back to the title screen's first box, the world list closed. */
	@Before
	public void titleScreen() {
		// typingChangesTheLoginFields leaves the client in state 20, so later tests return to the
		// title here.
		if (StubClient.gameState() != 10)
			GameState.setGameState(10, -1331460033);
		// Static fields outlive a test. Resetting them puts each test at the first box with the
		// list closed.
		Renderer3.worldsLoaded = false;
		Renderer3.loginScreenState = 0;
	}

	static void click(int x, int y) {
		MouseHandler.instance.mousePressed(new MouseEvent(client.canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		StubClient.cycle();
		StubClient.cycle();
	}

	static void press(int code) {
		// Pressed and released together so no key stays held into the next test.
		keyboard.keyPressed(new KeyEvent(client.canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		keyboard.keyReleased(new KeyEvent(client.canvas, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	static void type(String text) {
		for (char c : text.toCharArray())
			keyboard.keyTyped(new KeyEvent(client.canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	static int[] worldIds() {
		GameState[] worlds = MapRegionLoader.cachedEntities;
		int[] ids = new int[worlds.length];
		for (int i = 0; i < worlds.length; i++)
			ids[i] = worlds[i].anchorX * -1892502059;
		return ids;
	}

	@Test
	public void worldListIsReadAndSorted() throws Exception {
		// The world switch button (x 5-105, y 463-498) starts the fetch; later cycles poll it.
		click(50, 480);
		// Deadline so a fetch that never finishes fails the assert below instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!Renderer3.worldsLoaded && System.currentTimeMillis() < end) {
			StubClient.cycle();
			Thread.sleep(5);
		}
		assertTrue(Renderer3.worldsLoaded);
		assertEquals(2, Renderer3.worldCount * -815271775);
		assertArrayEquals(new int[] {1, 2}, worldIds());
		// After the default ascending sort, index 1 holds world 2.
		GameState members = MapRegionLoader.cachedEntities[1];
		assertTrue(members.active);
		assertEquals("127.0.0.1", members.label);
		assertEquals("Stand-in members world", members.title);
		// The world column's "descending" arrow (x 280-294, y 4-18) re-sorts by world id, down.
		click(285, 10);
		assertArrayEquals(new int[] {2, 1}, worldIds());
		// Until a world is picked, items are named as on a members world: the "members" setting.
		assertTrue(ItemDefinition.membersWorld);
		// Picking the free world (hovered as the list draws it) makes it a free world.
		Renderer3.worldsLoaded = true;
		Renderer3.hoveredWorldIndex = 1 * 1525831779;
		assertFalse(MapRegionLoader.cachedEntities[1].active);
		click(400, 300);
		assertFalse(ItemDefinition.membersWorld);
		assertFalse(client.members);
	}

	/** The sort's rule for a world without a timer (-1): last when ascending, by value when descending. */
	@Test
	public void sortPutsUnsetTimersLastWhenAscending() {
		int[] timers = {5, -1, 3, 2000, 0};
		GameState[] worlds = new GameState[timers.length];
		for (int i = 0; i < timers.length; i++) {
			worlds[i] = new GameState();
			// The timers are distinct, so the later ranking keys never break a tie here.
			worlds[i].timer = timers[i] * -1028408989;
			worlds[i].anchorX = i * -806298755;
		}
		int[] ranking = {1, 0, 2, 3};
		// The range is inclusive: first and last index.
		GraphicsObject.sortRecords(worlds, 0, worlds.length - 1, ranking, new int[] {1, 1, 1, 1}, (byte) 44);
		assertArrayEquals(new int[] {0, 3, 5, 2000, -1}, timers(worlds));
		// Only the first key's direction changes. -1 stays last in both orders.
		GraphicsObject.sortRecords(worlds, 0, worlds.length - 1, ranking, new int[] {0, 1, 1, 1}, (byte) 44);
		assertArrayEquals(new int[] {2000, 5, 3, 0, -1}, timers(worlds));
	}

	static int[] timers(GameState[] worlds) {
		int[] timers = new int[worlds.length];
		for (int i = 0; i < worlds.length; i++)
			timers[i] = worlds[i].timer * 1408995403;
		return timers;
	}

	@Test
	public void typingChangesTheLoginFields() throws Exception {
		// The fields are static, so text from an earlier run is cleared first.
		Renderer3.username = "";
		Renderer3.password = "";
		// "Existing user" (centre 462, 291) opens the login box with the username field focused.
		click(462, 291);
		assertEquals(2, Renderer3.loginScreenState * -1106648589);
		// The box draws the name label at x 272 and the name at 312: the label fits between.
		assertTrue(EventQueue2.rasterizer.getTextWidth(TextStrings.usernameLabel) <= 312 - 272);
		type("ab");
		// Backspace removes the 'b', which leads to "ac d" below.
		press(KeyEvent.VK_BACK_SPACE);
		type("c d");
		// Tab moves the focus from the username to the password field.
		press(KeyEvent.VK_TAB);
		type("pw\u00e9");
		StubClient.cycle();
		assertEquals("ac d", Renderer3.username);
		// A character outside the field's charset is not taken.
		assertEquals("pw", Renderer3.password);
		// Enter in the password field submits: the login starts (game state 20).
		press(KeyEvent.VK_ENTER);
		StubClient.cycle();
		assertEquals(20, StubClient.gameState());
	}
}
