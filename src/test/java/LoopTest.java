import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main loop's game cycle (client.cycle) runs the update client and the loading steps
 * (GameUiHelper.advanceLoadingState) against the in-process stand-in server, from stage 0 to the
 * title screen (game state 10). Headless: client.run() needs a window, so StubClient sets up what
 * main() and run() set before the loop and the test calls cycle() itself.
 */
public class LoopTest {

	@BeforeClass
	public static void start() throws Exception {
		StubClient.start();
	}

	@AfterClass
	public static void stop() {
		StubClient.stop();
	}

	@Test
	public void cyclesAdvanceLoadingStepsToTheTitleScreen() throws Exception {
		// The 60-second cap turns a stuck loading step into a failure that reports the stage and
		// loading text.
		long end = System.currentTimeMillis() + 60000;
		int lastStage = 0;
		while (StubClient.gameState() != 10 && System.currentTimeMillis() < end) {
			client.cycle();
			int stage = client.stage * 239924801;
			// Stages may repeat across cycles but must never go down.
			assertTrue("stage went back from " + lastStage + " to " + stage, stage >= lastStage);
			lastStage = stage;
			Thread.sleep(2);
		}
		assertEquals("stage " + lastStage + ": " + LoadingScreen.loadingText, 10, StubClient.gameState());
		// Stage 140 is the last one reached before the title screen.
		assertEquals(140, lastStage);
		// The steps left the scene, the archives, the fonts and the host info in place.
		assertNotNull(ClientScript.scene);
		assertTrue(Archives.configArchive.areAllLoaded());
		assertNotNull(EventQueue2.rasterizer);
		assertNotNull(SystemInfo.current);
		assertEquals(Messages.remainingLoaded, LoadingScreen.loadingText);
	}
}
