import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Test set-up shared by the client tests: the in-process stand-in server (with a key pair made
 * here, so the client's modulus setting can match it) and the client state that main() and run()
 * set before the loop, without the window (the client class is an Applet: none in headless runs).
 */
final class StubClient {

	static stub.StubServer server;
	static int gamePort;
	static int httpPort;

	private StubClient() {
	}

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Starts the stand-in and sets the client up as main() and run() do. */
	static void start() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		java.security.KeyPair pair = generator.generateKeyPair();
		BigInteger modulus = ((RSAPublicKey) pair.getPublic()).getModulus();
		gamePort = freePort();
		httpPort = freePort();
		System.setProperty("stub.gamePort", "" + gamePort);
		System.setProperty("stub.httpPort", "" + httpPort);
		System.setProperty("stub.rsaModulus", modulus.toString(16));
		System.setProperty("stub.rsaPrivateExponent", ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent().toString(16));
		server = stub.StubServer.start("127.0.0.1", 0, 23);

		File home = Files.createTempDirectory("client-test").toFile();
		// main(): host, port, world list and modulus settings, then the cache folder.
		Registry.pendingName = "127.0.0.1";
		Keys.pendingPlaneCount = gamePort * 905985017;
		MapData.scrollOffset = gamePort * -1514886995;
		ByteArrayFactory.lastOffset = Keys.pendingPlaneCount * 158272713;
		client.hostUrl = "http://127.0.0.1:" + httpPort + "/worldlist.ws";
		client.serverUrl = client.hostUrl;
		client.rsaModulus = modulus;
		client.gameName = "client";
		client.members = true;
		client.worldId = 1 * -1368345803;
		// A fresh temporary folder, so every run starts from an empty cache.
		client.openCache(home.getPath(), new File(home, client.CACHE_FOLDER));
		// run(): the canvas (a bare Canvas is allowed headless), the task thread, the mouse and
		// the frame buffer.
		client.canvas = new AppCanvas(null);
		Config.canvas = client.canvas;
		AppCanvas.loader = new ResourceLoader();
		MouseHandler.instance = new MouseHandler();
		Projectile.pendingRequest = Painter.createBest(client.WIDTH, client.HEIGHT, client.canvas);
		client.gameState = 0;
		client.stage = 0;
	}

	/** Runs game cycles until the loading steps reach the title screen (game state 10). */
	static void loadToTitle() throws Exception {
		// 60 s budget. On failure the message gives the stage reached and the loading text.
		cycleUntil(10, 60000);
		if (gameState() != 10)
			throw new AssertionError("loading stopped at stage " + client.stage * 239924801 + ": " + LoadingScreen.loadingText);
	}

	/** Runs game cycles until the game state is state or the time is up. */
	static void cycleUntil(int state, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (gameState() != state && System.currentTimeMillis() < end) {
			cycle();
			Thread.sleep(2);
		}
	}

	/** One client.cycle(); a wrapped failure is rethrown with its cause in view. */
	static void cycle() {
		try {
			client.cycle();
		} catch (AppletHolder e) {
			// Surfaces the wrapped failure's own message and cause in the test report.
			throw new AssertionError(e.message, e.cause);
		}
	}

	static int gameState() {
		return client.gameState * -1824965449;
	}

	static void stop() {
		// Either may be null when start failed part-way.
		if (AppCanvas.loader != null)
			AppCanvas.loader.shutdown((byte) 0);
		if (server != null)
			server.close();
	}
}
