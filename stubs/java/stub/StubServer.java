package stub;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A plain stand-in for the game's server, for local runs and tests: it serves what the client
 * asks of that server, on this machine only. It builds a small cache in memory at start-up
 * (StubContent: blank placeholder art and minimal data in the client's formats) and serves it
 * over the client's file update protocol (FileServer). Further listeners (world list, login,
 * game session) start from here too.
 *
 * Settings, from arguments (--name=value) or system properties (stub.name), defaults in
 * brackets: host [127.0.0.1], filePort [43595], revision [23].
 *
 * In-process use (tests): StubServer server = StubServer.start(settings); ... server.close().
 */
public final class StubServer {

	static final String DEFAULT_HOST = "127.0.0.1";
	static final int DEFAULT_FILE_PORT = 43595;
	static final int DEFAULT_REVISION = 23;

	static volatile boolean quiet;

	final StubCache cache;
	final FileServer fileServer;

	/**
	 * What close() shuts down besides the file server: further listeners add a closer here as
	 * they start (in start(host, filePort, revision)).
	 */
	final java.util.List<AutoCloseable> closers = new java.util.ArrayList<>();

	StubServer(StubCache cache, FileServer fileServer) {
		this.cache = cache;
		this.fileServer = fileServer;
	}

	public static void main(String[] args) throws IOException {
		for (String arg : args) {
			if (!arg.startsWith("--") || arg.indexOf('=') < 0) {
				System.err.println("usage: StubServer [--host=127.0.0.1] [--filePort=43595] [--revision=23]");
				System.exit(2);
			}
			int eq = arg.indexOf('=');
			System.setProperty("stub." + arg.substring(2, eq), arg.substring(eq + 1));
		}
		StubServer server = start();
		log("file server on " + server.host().getHostAddress() + ":" + server.filePort());
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			server.close();
		}
	}

	/** Builds the cache and starts the listeners with the settings from the system properties. */
	public static StubServer start() throws IOException {
		return start(setting("host", DEFAULT_HOST), Integer.parseInt(setting("filePort", "" + DEFAULT_FILE_PORT)),
				Integer.parseInt(setting("revision", "" + DEFAULT_REVISION)));
	}

	/** filePort 0 picks a free port (see filePort()). */
	public static StubServer start(String host, int filePort, int revision) throws IOException {
		InetAddress address = InetAddress.getByName(host);
		StubCache cache = StubContent.build();
		FileServer files = new FileServer(cache, address, filePort, revision);
		files.start();
		StubServer server = new StubServer(cache, files);
		// Further listeners (world list, login, game session) start here and register a closer.
		GameListeners.start(server, address, revision);
		return server;
	}

	public InetAddress host() {
		return fileServer.listener.getInetAddress();
	}

	public int filePort() {
		return fileServer.port();
	}

	public void close() {
		fileServer.close();
		for (AutoCloseable closer : closers) {
			try {
				closer.close();
			} catch (Exception e) {
				log("close: " + e);
			}
		}
	}

	static String setting(String name, String fallback) {
		return System.getProperty("stub." + name, fallback);
	}

	static void log(String message) {
		if (!quiet)
			System.out.println("[stub] " + message);
	}
}
