package stub;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Part of a plain stand-in for the game's server, for local runs and tests: starts the world
 * list (WorldListServer) and the game port (GameServer: login and game sessions, update
 * connections passed to the file server). StubServer.start calls start().
 *
 * Settings (system properties stub.name, or --name=value to StubServer), defaults in brackets:
 * gamePort [43594] (the client's "port" setting, used for both of its connections), httpPort [80]
 * (the world list; the client's "worldlist" setting must point at it, e.g.
 * http://127.0.0.1:PORT/worldlist.ws), password [password] (of every account), rsaBits [1024],
 * rsaModulus and rsaPrivateExponent (hex; both or neither, else a key pair is generated),
 * modulusFile (a file to write the modulus to, hex, for the client's "modulus" setting),
 * spawnX/spawnY [3222], rootInterface [0], rights [0] (of every login).
 */
final class GameListeners {

	static final int DEFAULT_GAME_PORT = 43594;
	static final int DEFAULT_HTTP_PORT = 80;

	private GameListeners() {
	}

	static void start(StubServer server, InetAddress host, int revision) throws IOException {
		BigInteger modulus;
		BigInteger privateExponent;
		String givenModulus = StubServer.setting("rsaModulus", "");
		String givenExponent = StubServer.setting("rsaPrivateExponent", "");
		if (!givenModulus.isEmpty() && !givenExponent.isEmpty()) {
			modulus = new BigInteger(givenModulus, 16);
			privateExponent = new BigInteger(givenExponent, 16);
		} else {
			BigInteger[] key = GameServer.generateKey(Integer.parseInt(StubServer.setting("rsaBits", "1024")));
			modulus = key[0];
			privateExponent = key[1];
		}
		String modulusHex = modulus.toString(16);
		String modulusFile = StubServer.setting("modulusFile", "");
		if (!modulusFile.isEmpty())
			Files.write(Path.of(modulusFile), (modulusHex + "\n").getBytes(StandardCharsets.US_ASCII));
		StubServer.log("login RSA modulus (client setting modulus=...): " + modulusHex);

		GameServer game = new GameServer(host, Integer.parseInt(StubServer.setting("gamePort", "" + DEFAULT_GAME_PORT)),
				host, server.filePort(), revision, StubServer.setting("password", "password"), modulus, privateExponent,
				server.cache);
		game.start();
		server.closers.add(game);
		StubServer.log("game server (login, sessions, update relay) on " + host.getHostAddress() + ":" + game.port());

		String worldHost = StubServer.setting("worldHost", host.getHostAddress());
		WorldListServer worlds = new WorldListServer(host,
				Integer.parseInt(StubServer.setting("httpPort", "" + DEFAULT_HTTP_PORT)),
				WorldListServer.defaultWorlds(worldHost));
		server.closers.add(worlds);
		StubServer.log("world list on http://" + host.getHostAddress() + ":" + worlds.port() + "/worldlist.ws");
	}

	/** The game port listener that start() registered on server, or null. */
	static GameServer game(StubServer server) {
		for (AutoCloseable closer : server.closers)
			if (closer instanceof GameServer)
				return (GameServer) closer;
		return null;
	}

	/** The world list listener that start() registered on server, or null. */
	static WorldListServer worldList(StubServer server) {
		for (AutoCloseable closer : server.closers)
			if (closer instanceof WorldListServer)
				return (WorldListServer) closer;
		return null;
	}
}
