package stub;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of a plain stand-in for the game's server, for local runs and tests: one logged-in
 * player's game session, after a good login (GameServer).
 *
 * Packets to the client: an opcode byte keyed with ISAAC (opcode + word), a length where the
 * client's size table (PacketSizes) says -1 (byte) or -2 (unsigned short), the payload. The one
 * exception is the map region packet inside the login reply, whose opcode is read plain. What it
 * sends, in the byte orders of PacketHandler's readers (see PacketWriter for the transforms):
 * - 101 map region (short length): region chunk x (short), the XTEA keys of each map region in
 *   view (four intMixed3 each, all 0: the stand-in's maps are not enciphered), the player's local
 *   y (shortLE), region chunk y (shortLE), local x (shortLE), plane (byteNeg).
 *   (AppCanvas.loadRegions, Realm.shiftRegion: local coordinates count from (chunk - 6) * 8.)
 * - 251 root interface (short length): root group (short), sub-interface count (short), each
 *   parent widget (int), group (short), type (byte): with root 0, the inventory in the side panel.
 * - 19 small varp: value (byteSub), id (shortLE). 94 varp: value (intLE), id (short).
 * - 48 song: the music group (shortAddLow).
 * - 81 skill: skill (byte), experience (intMixed2), level (byteNeg).
 * - 89 whole inventory (short length): widget (int: the inventory grid), container (short), count (short),
 *   per slot item id + 1 (shortAddLow, 0 empty) and amount (byte; 255 then intMixed2).
 * - 165 game message (byte length): the text (string).
 * - 150 player update (short length), bit access: local player updated (1); then the move kind
 *   (2): 0 stand (update flag follows implicitly), 1 walk (direction 3, update flag 1), 2 run (two
 *   directions, update flag), 3 place (plane 2, local y 7, local x 7, update flag 1, teleport 1);
 *   known players (8, here 0); new players: index 11 until 2047; bytes after: per updated player
 *   a mask byte (bit 8: a second mask byte follows) and the blocks in the order the client reads
 *   them: 0x40 chat (effects shortLE, rights byteSub, length byteSub, the compressed text as the
 *   client sent it), 1 appearance (length byteNeg, then Defaults.decodeAppearance's layout).
 *   Direction codes (ActorTable.pushStep): 0 -x+y, 1 +y, 2 +x+y, 3 -x, 4 +x, 5 -x-y, 6 -y, 7 +x-y.
 *
 * Packets from the client (opcode keyed with ISAAC from the login seeds; sizes in CLIENT_SIZES,
 * taken from the client's writers): 49 keep-alive; 61, 97 and 198 walk (byte length: first step x
 * (shortLE), y (short), run (byte), then per further step dx (byte + 128) and dy (0 - byte); 198
 * carries 14 more bytes after them); 211 public chat (byte length: colour, effect, then the
 * compressed text: a smart length and the coded bytes); 45 item moved by a drag (widget id (int),
 * from slot, to slot (shorts)), logged. The rest are read and logged.
 * The session sends a player update every 600 ms tick: walking steps taken, chat echoed.
 */
final class GameSession implements Runnable {

	static final int TICK_MS = 600;

	/** Sizes of the client's packets by opcode: fixed size, -1 byte length, -2 short length, -3 unknown. */
	static final int[] CLIENT_SIZES = new int[256];

	static {
		java.util.Arrays.fill(CLIENT_SIZES, -3);
		int[] fixed = {
				49, 0, 123, 0, 77, 3, 133, 4, 45, 8,
				// interface actions: widget group and child
				207, 4, 53, 4, 74, 4, 81, 4, 39, 4, 116, 4, 190, 4, 151, 4, 48, 4, 208, 4,
				// player actions: the player index
				144, 2, 60, 2, 170, 2, 91, 2,
				// strings and lists with a byte length
				193, -1, 146, -1, 119, -1, 43, -1, 28, -1, 93, -1, 225, -1, 127, -1, 255, -1, 67, -1,
				122, -1, 211, -1, 61, -1, 198, -1, 97, -1,
				// private message
				31, -2,
				// menu actions (ActionQueue's table): object, NPC, player, ground item and item
				// options, examine, button, continue, use item on, spell on
				10, 7, 11, 3, 12, 3, 13, 7, 14, 9, 15, 3, 16, 4, 17, 6, 18, 17, 19, 15,
		};
		for (int i = 0; i < fixed.length; i += 2)
			CLIENT_SIZES[fixed[i]] = fixed[i + 1];
	}

	/** Server packet sizes used here (as the client's PacketSizes has them). */
	static final int[] SERVER_SIZES = new int[256];

	static {
		int[] sizes = {101, -2, 251, -2, 19, 3, 94, 6, 81, 6, 89, -2, 165, -1, 150, -2, 48, 2};
		for (int i = 0; i < sizes.length; i += 2)
			SERVER_SIZES[sizes[i]] = sizes[i + 1];
	}

	static final int[][] DIRECTIONS = {{-1, 1}, {0, 1}, {1, 1}, {-1, 0}, {1, 0}, {-1, -1}, {0, -1}, {1, -1}};

	/** Where a new player starts (world tiles); inside the regions that StubContent builds. */
	static int spawnX = Integer.parseInt(StubServer.setting("spawnX", "3222"));
	static int spawnY = Integer.parseInt(StubServer.setting("spawnY", "3222"));
	static int rootInterface = Integer.parseInt(StubServer.setting("rootInterface", "0"));
	/** The rights every login gets (2 lets the client's staff chat commands, such as ::fpson, run). */
	static int rights = Integer.parseInt(StubServer.setting("rights", "0"));
	static final int INVENTORY = 93;

	final Socket socket;
	final String name;
	final int index;
	final Isaac inCipher;
	final Isaac outCipher;
	final OutputStream out;
	final Object sendLock = new Object();

	// Player state, guarded by this.
	int x = spawnX;
	int y = spawnY;
	int plane;
	int chunkX;
	int chunkY;
	final ArrayDeque<int[]> waypoints = new ArrayDeque<>();
	boolean running;
	boolean placeNeeded = true;
	boolean appearanceNeeded = true;
	int chatEffects;
	byte[] chatText;

	volatile boolean closed;
	private final Set<Integer> loggedOpcodes = new HashSet<>();

	GameSession(Socket socket, String name, int index, Isaac inCipher, Isaac outCipher) throws IOException {
		this.socket = socket;
		this.name = name;
		this.index = index;
		this.inCipher = inCipher;
		this.outCipher = outCipher;
		this.out = socket.getOutputStream();
	}

	@Override
	public void run() {
		GameServer.online.incrementAndGet();
		Thread ticker = null;
		try {
			sendLoginReply();
			sendWelcome();
			ticker = new Thread(this::tickLoop, "stub-game-tick");
			ticker.setDaemon(true);
			ticker.start();
			readLoop();
		} catch (EOFException e) {
			// logged out or closed
		} catch (IOException e) {
			if (!closed)
				StubServer.log("session " + name + ": " + e);
		} finally {
			closed = true;
			GameServer.online.decrementAndGet();
			if (ticker != null)
				ticker.interrupt();
			StubServer.log("session " + name + ": ended");
		}
	}

	// ---- to the client -------------------------------------------------------------------

	/** Success, the session's details, and the map region packet with its opcode in plain. */
	void sendLoginReply() throws IOException {
		byte[] region;
		synchronized (this) {
			region = regionPayload();
		}
		PacketWriter reply = new PacketWriter();
		reply.b(GameServer.RESPONSE_OK);
		reply.b(rights);
		reply.b(0); // flag
		reply.s(index);
		reply.b(0); // zap mode
		reply.b(101).s(region.length).bytes(region);
		synchronized (sendLock) {
			out.write(reply.toBytes());
			out.flush();
		}
	}

	void sendWelcome() throws IOException {
		// The frame, with the inventory interface open in its side panel (root 0, StubInterfaces).
		PacketWriter root = new PacketWriter().s(rootInterface);
		if (rootInterface == StubInterfaces.ROOT)
			root.s(1).i(StubInterfaces.SIDE_PANEL).s(StubInterfaces.INVENTORY_GROUP).b(1);
		else
			root.s(0);
		send(251, root.toBytes());
		send(19, new PacketWriter().byteSub(1).shortLE(1).toBytes());
		send(94, new PacketWriter().intLE(100000).s(2).toBytes());
		// The music volume (setting value 1: 192 of 255; the client starts at 0), then a song.
		send(19, new PacketWriter().byteSub(1).shortLE(StubContent.MUSIC_VOLUME_VARP).toBytes());
		send(48, new PacketWriter().shortAddLow(StubContent.song).toBytes());
		StubServer.log("session " + name + ": music volume set, song " + StubContent.song + " requested");
		int[] experience = experienceTable();
		for (int skill = 0; skill < 21; skill++) {
			int level = skill == 3 ? 10 : 1;
			int xp = level == 1 ? 0 : experience[level - 2];
			send(81, new PacketWriter().b(skill).intMixed2(xp).byteNeg(level).toBytes());
		}
		PacketWriter inventory = new PacketWriter().i(StubInterfaces.INVENTORY_WIDGET).s(INVENTORY).s(28);
		for (int slot = 0; slot < 28; slot++) {
			if (slot == 0)
				inventory.shortAddLow(0 + 1).b(1);
			else if (slot == 1)
				inventory.shortAddLow(0 + 1).b(255).intMixed2(1000);
			else
				inventory.shortAddLow(0).b(0);
		}
		send(89, inventory.toBytes());
		send(165, new PacketWriter().str("Welcome to the stand-in server, " + name + ".").toBytes());
		sendPlayerUpdate();
	}

	/** Experience needed for level n + 2 at index n (as the client's table). */
	static int[] experienceTable() {
		int[] table = new int[99];
		int total = 0;
		for (int i = 0; i < 99; i++) {
			int level = i + 1;
			total += (int) (300.0 * Math.pow(2.0, level / 7.0) + level);
			table[i] = total / 4;
		}
		return table;
	}

	/** Sends one packet with its keyed opcode and the length its size calls for. */
	void send(int opcode, byte[] payload) throws IOException {
		int size = SERVER_SIZES[opcode];
		if (size >= 0 && payload.length != size)
			throw new IllegalStateException("packet " + opcode + ": " + payload.length + " bytes, expected " + size);
		synchronized (sendLock) {
			PacketWriter packet = new PacketWriter();
			packet.b(opcode + outCipher.next());
			if (size == -1)
				packet.b(payload.length);
			else if (size == -2)
				packet.s(payload.length);
			packet.bytes(payload);
			out.write(packet.toBytes());
			out.flush();
		}
	}

	/** The map region packet's payload for the region around the player (recentres the region). */
	byte[] regionPayload() {
		chunkX = x >> 3;
		chunkY = y >> 3;
		PacketWriter region = new PacketWriter();
		region.s(chunkX);
		for (int rx = (chunkX - 6) / 8; rx <= (chunkX + 6) / 8; rx++)
			for (int ry = (chunkY - 6) / 8; ry <= (chunkY + 6) / 8; ry++)
				region.intMixed3(0).intMixed3(0).intMixed3(0).intMixed3(0);
		region.shortLE(localY());
		region.shortLE(chunkY);
		region.shortLE(localX());
		region.byteNeg(plane);
		return region.toBytes();
	}

	int localX() {
		return x - (chunkX - 6) * 8;
	}

	int localY() {
		return y - (chunkY - 6) * 8;
	}

	void tickLoop() {
		try {
			while (!closed) {
				Thread.sleep(TICK_MS);
				tick();
			}
		} catch (InterruptedException e) {
			// session over
		} catch (IOException e) {
			if (!closed)
				StubServer.log("session " + name + ": tick failed: " + e);
			closed = true;
			try {
				socket.close();
			} catch (IOException ignored) {
				// closing anyway
			}
		}
	}

	void tick() throws IOException {
		byte[] region = null;
		synchronized (this) {
			int lx = localX();
			int ly = localY();
			if (lx < 16 || lx >= 88 || ly < 16 || ly >= 88) {
				region = regionPayload();
				placeNeeded = true;
			}
		}
		if (region != null)
			send(101, region);
		sendPlayerUpdate();
	}

	/** Takes one step toward the next waypoint; returns its direction code, or -1. */
	int step() {
		while (!waypoints.isEmpty()) {
			int[] target = waypoints.peekFirst();
			int dx = Integer.signum(target[0] - x);
			int dy = Integer.signum(target[1] - y);
			if (dx == 0 && dy == 0) {
				waypoints.removeFirst();
				continue;
			}
			x += dx;
			y += dy;
			for (int d = 0; d < 8; d++)
				if (DIRECTIONS[d][0] == dx && DIRECTIONS[d][1] == dy)
					return d;
		}
		return -1;
	}

	void sendPlayerUpdate() throws IOException {
		PacketWriter update = new PacketWriter();
		synchronized (this) {
			int mask = 0;
			if (chatText != null)
				mask |= 0x40;
			if (appearanceNeeded)
				mask |= 1;
			boolean flagged = mask != 0;
			update.startBits();
			if (placeNeeded) {
				update.bits(1, 1).bits(2, 3).bits(2, plane).bits(7, localY()).bits(7, localX());
				update.bits(1, flagged ? 1 : 0).bits(1, 1);
				placeNeeded = false;
			} else {
				int first = step();
				int second = first >= 0 && running ? step() : -1;
				if (second >= 0)
					update.bits(1, 1).bits(2, 2).bits(3, first).bits(3, second).bits(1, flagged ? 1 : 0);
				else if (first >= 0)
					update.bits(1, 1).bits(2, 1).bits(3, first).bits(1, flagged ? 1 : 0);
				else if (flagged)
					update.bits(1, 1).bits(2, 0);
				else
					update.bits(1, 0);
			}
			update.bits(8, 0); // known players: none
			update.bits(11, 2047); // no new players
			update.endBits();
			if (flagged) {
				update.b(mask);
				if ((mask & 0x40) != 0) {
					update.shortLE(chatEffects).byteSub(0).byteSub(chatText.length).bytes(chatText);
					chatText = null;
				}
				if ((mask & 1) != 0) {
					byte[] look = appearance();
					update.byteNeg(look.length).bytes(look);
					appearanceNeeded = false;
				}
			}
		}
		send(150, update.toBytes());
	}

	/** The appearance block as Defaults.decodeAppearance reads it. */
	byte[] appearance() {
		PacketWriter look = new PacketWriter();
		look.b(0); // male
		look.b(-1); // no skull
		look.b(-1); // no head icon
		for (int slot = 0; slot < 12; slot++)
			look.b(0); // empty slot
		for (int part = 0; part < 5; part++)
			look.b(0); // colours
		look.s(65535); // no NPC look
		look.str(name);
		look.b(3); // combat level
		look.s(0); // skill level
		look.b(0); // team
		return look.toBytes();
	}

	// ---- from the client -----------------------------------------------------------------

	void readLoop() throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (!closed) {
			int opcode = (in.readUnsignedByte() - inCipher.next()) & 0xff;
			int size = CLIENT_SIZES[opcode];
			if (size == -3) {
				StubServer.log("session " + name + ": unknown packet " + opcode + ", closing (its size is not known)");
				return;
			}
			if (size == -1)
				size = in.readUnsignedByte();
			else if (size == -2)
				size = in.readUnsignedShort();
			byte[] payload = new byte[size];
			in.readFully(payload);
			handle(opcode, payload);
		}
	}

	void handle(int opcode, byte[] payload) {
		switch (opcode) {
		case 49:
			// keep-alive: the tick's updates keep the client's side alive
			break;
		case 61:
		case 97:
		case 198:
			walk(opcode, payload, opcode == 198 ? 14 : 0);
			break;
		case 211:
			chat(payload);
			break;
		case 45:
			StubServer.log("session " + name + ": item moved in widget " + java.nio.ByteBuffer.wrap(payload).getInt()
					+ " from slot " + java.nio.ByteBuffer.wrap(payload).getShort(4) + " to slot "
					+ java.nio.ByteBuffer.wrap(payload).getShort(6));
			break;
		default:
			if (loggedOpcodes.add(opcode))
				StubServer.log("session " + name + ": packet " + opcode + " (" + payload.length + " bytes) not handled");
			break;
		}
	}

	void walk(int opcode, byte[] payload, int trailer) {
		int length = payload.length - trailer;
		if (length < 5 || (length - 5) % 2 != 0) {
			StubServer.log("session " + name + ": walk packet of " + payload.length + " bytes");
			return;
		}
		int firstX = (payload[0] & 0xff) | (payload[1] & 0xff) << 8;
		int firstY = (payload[2] & 0xff) << 8 | (payload[3] & 0xff);
		boolean run = payload[4] == 1;
		synchronized (this) {
			waypoints.clear();
			waypoints.add(new int[] {firstX, firstY});
			for (int at = 5; at + 1 < length; at += 2) {
				int dx = (byte) (payload[at] - 128);
				int dy = -payload[at + 1];
				waypoints.add(new int[] {firstX + dx, firstY + dy});
			}
			running = run;
		}
		StubServer.log("session " + name + ": walk (opcode " + opcode + ") to " + firstX + "," + firstY
				+ ", " + (length - 5) / 2 + " more steps" + (run ? ", running" : ""));
	}

	void chat(byte[] payload) {
		if (payload.length < 3)
			return;
		synchronized (this) {
			chatEffects = (payload[0] & 0xff) << 8 | (payload[1] & 0xff);
			chatText = java.util.Arrays.copyOfRange(payload, 2, payload.length);
		}
		StubServer.log("session " + name + ": public chat (" + (payload.length - 2) + " coded bytes), echoed");
	}
}
