/**
 * One entry of the world list that the title screen loads (Renderer3.loadWorldList), sorts
 * (GraphicsObject.sortRecords), draws and selects. Also holds the title-screen fire buffer, the
 * minimap back-frame row starts and the loading-stage archive that the loading steps use.
 */
public class GameState {
	/** Per-pixel heat of the title-screen fire (128 columns per row), blurred by ClientScript. */
	static int[] levelCounts;
	/** First opaque column of each minimap back-frame row (GameUiHelper fills it). */
	static int[] mapBackRowStarts;
	/** The archive whose checksum the login block sends (loaded by the loading steps). */
	static Request stage;

	/**
	 * Switches the client's game state (client.gameState, read as gameState * -1824965449):
	 * 0 loading, 5 loading over the title, 10 title, 20 logging in, 25 loading a region, 30 in
	 * game, 40 connection lost. The title states (5, 10, 20) load the title screen from the
	 * binary and sprite archives; every other state releases it.
	 */
	static void setGameState(int state, int guard) {
		// Setting the state already in force does nothing: the title screen is neither loaded nor
		// released, and no full redraw is asked for.
		if (state == client.gameState * -1824965449) {
			return;
		}
		if (state == 5 || state == 10 || state == 20) {
			ByteBuffer.loadTitleScreen(client.canvas, LocDefinition.binaryIndex, GameUiHelper.spriteIndex, -1000000000);
		} else {
			Renderer3.unloadTitleScreenA();
		}
		// A login (20) or a reconnect (40) starts its exchange from step 0 with its one retry.
		if (state == 20 || state == 40) {
			client.loginStep = 0;
			client.loginAttempts = 0;
		}
		// Stored multiplied by -1342021369. The check above reads it back with -1824965449, so the
		// two multipliers must stay a matched pair.
		client.gameState = state * -1342021369;
		client.fullRedraw = true;
	}

	/**
	 * Ends the session: closes the game connection, puts the client state back to its starting
	 * values and returns to the title screen.
	 */
	static void logout(int guard) {
		// The connection is closed once and the holder cleared, so a second logout skips the
		// close.
		if (AnimationSequence.cacheHolder != null) {
			AnimationSequence.cacheHolder.close(1296495108);
			AnimationSequence.cacheHolder = null;
		}
		GameUtils.resetClientState((byte) 0);
		setGameState(10, guard);
	}

	/** World number (low 15 bits of the packed short); read as anchorX * -1892502059. */
	int anchorX;
	/** Members world: bit 15 of the packed short. */
	boolean active;
	/** Host address of the world. */
	String label;
	/** Activity text shown in the tooltip. */
	String title;
	/** Location (flag sprite index); read as anchorY * -1008246693. */
	int anchorY;
	/** Player count, -1 when offline; read as timer * 1408995403. */
	int timer;
	/** Position in the received list; read as flags * 1272345289. */
	int flags;
}
