import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login exchange as the client runs it (game state 20: client.cycle drives
 * ItemContainer.updateLoginState) against the in-process stand-in: a good login reaches the game
 * (state 25 or 30) with the session keyed; a wrong password is refused and reported on the title
 * screen; the refusal codes the stand-in does not send (6, 23) come from a one-shot listener here.
 */
public class LoginTest {

	@BeforeClass
	public static void start() throws Exception {
		StubClient.start();
		StubClient.loadToTitle();
	}

	@AfterClass
	public static void stop() {
		StubClient.stop();
	}

	@Before
	public void backToTitle() {
		// A good login leaves the game running with its connection open, so each test first logs
		// out to return to the title screen (state 10).
		if (StubClient.gameState() != 10)
			GameState.logout(1980331697);
		// Restores the address the login connects to, which refusalCodesAreReported points at its
		// own listener.
		ByteArrayFactory.lastOffset = Keys.pendingPlaneCount * 158272713;
	}

	/** Enters state 20 with the fields typed, as the login box's submit does. */
	static void submit(String username, String password) {
		Renderer3.username = username;
		Renderer3.password = password;
		GameState.setGameState(20, -437276949);
	}

	/** Cycles until the login leaves state 20. */
	static void cycleWhileLoggingIn() throws Exception {
		// The 20-second cap makes a login that never leaves state 20 fail the assertion instead of
		// hanging the run.
		long end = System.currentTimeMillis() + 20000;
		while (StubClient.gameState() == 20 && System.currentTimeMillis() < end) {
			StubClient.cycle();
			Thread.sleep(2);
		}
	}

	@Test
	public void goodLoginEntersTheGame() throws Exception {
		submit("tester", "password");
		cycleWhileLoggingIn();
		int state = StubClient.gameState();
		// The message lines are in the failure text so a refused or stalled login shows why it
		// stopped.
		assertTrue("state " + state + ": " + Renderer3.messageLine1 + " " + Renderer3.messageLine2, state == 25 || state == 30);
		assertNotNull(AnimationSequence.cacheHolder);
		assertNotNull(client.inBuffer.cipher);
		assertTrue(client.localPlayerIndex * 401029141 > 0);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		submit("tester", "wrong");
		cycleWhileLoggingIn();
		assertEquals(10, StubClient.gameState());
		assertEquals("Invalid username or password.", Renderer3.messageLine2);
		assertNull(AnimationSequence.cacheHolder);
		assertEquals(0, client.loginStep);
	}

	/**
	 * A listener that answers each of the given connections' login with the code given for it: 0
	 * to the first byte, then the code after the login block.
	 */
	static ServerSocket refuser(int... codes) throws Exception {
		ServerSocket listener = new ServerSocket(0);
		Thread thread = new Thread(() -> {
			for (int code : codes) {
				try (Socket socket = listener.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					OutputStream out = socket.getOutputStream();
					in.readUnsignedByte();
					out.write(0);
					// The login block is one byte, then an unsigned two-byte length and that many
					// bytes. The code is written only after all of it has been read.
					in.readUnsignedByte();
					in.readFully(new byte[in.readUnsignedShort()]);
					out.write(code);
					out.flush();
				} catch (Exception e) {
					// An accept or read failure, such as the listener being closed by the test's
					// try-with-resources, ends the thread.
					return;
				}
			}
		});
		// A daemon thread still blocked in accept does not keep the JVM alive after the tests.
		thread.setDaemon(true);
		thread.start();
		return listener;
	}

	@Test
	public void refusalCodesAreReported() throws Exception {
		// 6: the client's revision is old.
		try (ServerSocket listener = refuser(6)) {
			// Points the login at this listener's port instead of the usual server.
			ByteArrayFactory.lastOffset = listener.getLocalPort() * 905985017 * 158272713;
			submit("tester", "password");
			cycleWhileLoggingIn();
		}
		assertEquals(10, StubClient.gameState());
		assertEquals("The game has been updated.", Renderer3.messageLine1);

		// 23: one retry from step 0, the second 23 is reported.
		try (ServerSocket listener = refuser(23, 23)) {
			ByteArrayFactory.lastOffset = listener.getLocalPort() * 905985017 * 158272713;
			submit("tester", "password");
			cycleWhileLoggingIn();
		}
		assertEquals(10, StubClient.gameState());
		assertEquals("The login server could not take the login.", Renderer3.messageLine2);
		// Once the second 23 has been reported, the attempt counter is back at 0.
		assertEquals(0, client.loginAttempts);
	}
}
