package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.function.IntSupplier;

/**
 * Part of a plain stand-in for the game's server, for local runs and tests: serves the world
 * list over HTTP, at any path (the client asks for its "worldlist" setting, by default
 * codebase + "worldlist.ws").
 *
 * Body, as the client's world-list fetch (StringDecoder.pollRead, Renderer3.loadWorldList)
 * reads it, big-endian: the length of the rest (int), then the world count (unsigned short) and
 * per world: id (unsigned short; bit 15 set for a members world, the low 15 bits the world
 * number), host (string: CP1252 bytes, 0), activity (string), location (byte, the flag sprite
 * 0..7), population (signed short; -1 shows the world offline).
 * The client connects to the host of the world chosen (Registry.pendingName).
 */
final class WorldListServer implements AutoCloseable {

	/** One world of the list. */
	static final class World {
		final int id;
		final boolean members;
		final String host;
		final String activity;
		final int location;
		/** Players online now; -1 shows the world offline. */
		final IntSupplier population;

		World(int id, boolean members, String host, String activity, int location, IntSupplier population) {
			this.id = id;
			this.members = members;
			this.host = host;
			this.activity = activity;
			this.location = location;
			this.population = population;
		}
	}

	final HttpServer http;
	final World[] worlds;

	WorldListServer(InetAddress host, int port, World[] worlds) throws IOException {
		this.worlds = worlds;
		http = HttpServer.create(new InetSocketAddress(host, port), 16);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r, "stub-world-list");
			thread.setDaemon(true);
			return thread;
		}));
		http.start();
	}

	/**
	 * The default list: two worlds on this server's host, one free and one members, both showing
	 * the players logged in to this server.
	 */
	static World[] defaultWorlds(String host) {
		IntSupplier players = GameServer.online::get;
		return new World[] {
				new World(1, false, host, "Stand-in world", 0, players),
				new World(2, true, host, "Stand-in members world", 0, players),
		};
	}

	int port() {
		return http.getAddress().getPort();
	}

	static byte[] encode(World[] worlds) {
		PacketWriter list = new PacketWriter();
		list.s(worlds.length);
		for (World world : worlds) {
			list.s((world.id & 0x7fff) | (world.members ? 0x8000 : 0));
			list.str(world.host);
			list.str(world.activity);
			list.b(world.location);
			list.s(world.population.getAsInt());
		}
		byte[] body = list.toBytes();
		return new PacketWriter().i(body.length).bytes(body).toBytes();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try (exchange) {
			byte[] body = encode(worlds);
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			StubServer.log("world list: sent " + worlds.length + " worlds to " + exchange.getRemoteAddress());
		}
	}

	@Override
	public void close() {
		http.stop(0);
	}
}
