import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Game packets built here, their opcodes keyed with ISAAC from the session seeds, go over a
 * socket into the client's game connection; PacketHandler.processPackets (as client.cycle calls
 * it in the game) reads them through the cipher buffer (CipherStream with WordCipher) and sets
 * the game state: a varp, a skill, a game message. An unknown opcode and a packet larger than
 * the buffer end the session (logout to the title screen).
 */
public class PacketsTest {

	/**
	 * Both ciphers are seeded with copies of the same four seeds, so the server's opcode keys
	 * match the ones the client removes.
	 */
	static final int[] SEEDS = {11, 22, 33, 44};

	ServerSocket listener;
	Socket server;
	OutputStream toClient;
	WordCipher serverCipher;

	@BeforeClass
	public static void start() throws Exception {
		StubClient.start();
		StubClient.loadToTitle();
	}

	@AfterClass
	public static void stop() {
		StubClient.stop();
	}

	/** A game connection as the login leaves it: keyed buffers, game state 30. */
	@Before
	public void connect() throws Exception {
		listener = new ServerSocket(0);
		// The client socket connects before accept, so accept returns at once.
		Socket socket = new Socket("127.0.0.1", listener.getLocalPort());
		server = listener.accept();
		toClient = server.getOutputStream();
		AnimationSequence.cacheHolder = new CacheHolder(socket, AppCanvas.loader);
		client.inBuffer.seedCipher(SEEDS.clone(), 182425318);
		// The server cipher draws one word per packet sent and the client one per packet read. A
		// packet sent but not handled puts them out of step.
		serverCipher = new WordCipher(SEEDS.clone());
		client.packetOpcode = 392802203;
		GameState.setGameState(30, 0);
	}

	@After
	public void close() throws Exception {
		server.close();
		listener.close();
		if (AnimationSequence.cacheHolder != null)
			GameState.logout(1980331697);
	}

	/** Sends one packet: the keyed opcode, the length byte when sized is -1, the payload. */
	void send(int opcode, int sized, int... payload) throws Exception {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		// Opcode plus the next key word. ByteArrayOutputStream.write keeps only the low 8 bits, so
		// the sum wraps modulo 256.
		packet.write(opcode + serverCipher.readWord(0));
		// A sized value of -2 gives a two-byte length, high byte first; -1 gives one length byte;
		// any other value sends no length.
		if (sized == -2)
			packet.write(payload.length >> 8);
		if (sized < 0)
			packet.write(payload.length);
		for (int b : payload)
			packet.write(b);
		toClient.write(packet.toByteArray());
		toClient.flush();
	}

	/** A payload of bytes (Integer) and 0-terminated strings. */
	static int[] payload(Object... parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts)
			if (part instanceof String) {
				out.write(((String) part).getBytes("US-ASCII"));
				out.write(0);
			} else
				out.write((Integer) part);
		byte[] bytes = out.toByteArray();
		int[] payload = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			payload[i] = bytes[i] & 0xff;
		return payload;
	}

	/** Runs processPackets as the game cycle does until a packet was handled. */
	static void handle() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!PacketHandler.processPackets(-912811251)) {
			// The 5-second cap makes a packet the client never handles fail instead of hanging.
			assertTrue("no packet handled", System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
	}

	@Test
	public void packetsSetGameState() throws Exception {
		// 94 varp: value (int LE) 100000, id (short) 7.
		send(94, 6, 0xa0, 0x86, 0x01, 0x00, 0, 7);
		handle();
		assertEquals(100000, PackedBits.values[7]);
		assertEquals(7, client.changedVarps[0]);
		// 19 small varp: value (128 - v) 5, id (short LE) 300.
		send(19, 3, 128 - 5, 300 & 0xff, 300 >> 8);
		handle();
		assertEquals(5, PackedBits.values[300]);
		// 81 skill 3: experience (mixed: bytes 2, 3, 0, 1) 1154, level (0 - v) 10.
		int xp = 1154;
		// 1154 is 0x00000482, sent in byte order 2, 3, 0, 1 as 00 00 82 04. The level byte is -10
		// & 0xff = 246.
		send(81, 6, 3, xp >> 16 & 0xff, xp >>> 24, xp & 0xff, xp >> 8 & 0xff, -10 & 0xff);
		handle();
		assertEquals(1154, client.skillExperience[3]);
		assertEquals(10, client.currentLevels[3]);
		assertEquals(10, client.baseLevels[3]);
		// 165 game message (byte length): the text, 0-terminated.
		byte[] text = "Welcome".getBytes("US-ASCII");
		// The extra zero entry at the end is the string terminator.
		int[] payload = new int[text.length + 1];
		for (int i = 0; i < text.length; i++)
			payload[i] = text[i];
		send(165, -1, payload);
		handle();
		assertEquals("Welcome", client.chatMessages[0]);
		assertEquals(0, client.chatTypes[0]);
		assertEquals(30, StubClient.gameState());
	}

	@Test
	public void friendWorldChangeQueuesANotice() throws Exception {
		// 21 friend list: not renamed, name, previous name, world (short), rank, flags, [world
		// name, byte, int when world > 0], a last string.
		send(21, -2, payload(0, "Alice", "", 0, 0, 0, 0, ""));
		handle();
		assertEquals(1, client.friendCount * -515785851);
		// the same friend logs in to world 5: the world changes and a notice is queued
		send(21, -2, payload(0, "Alice", "", 0, 5, 0, 0, "World 5", 0, 0, 0, 0, 0, ""));
		handle();
		assertEquals(1, client.friendCount * -515785851);
		assertEquals(5, client.friends[0].world * -1126925441);
		SessionPacketSender notice = (SessionPacketSender) client.friendNotices.firstNode();
		assertEquals("Alice", notice.host);
		assertEquals(5, notice.port);
	}

	@Test
	public void cameraPacketsMoveTheCamera() throws Exception {
		// the local player at tile (20, 20) and the camera off the map
		Realm.sceneBuilder = new Defaults();
		// Tile centre in pixels is tile * 128 + 64: 20 * 128 + 64 = 2624.
		Realm.sceneBuilder.targetPixelX = (20 * 128 + 64) * 668060647;
		Realm.sceneBuilder.targetPixelY = (20 * 128 + 64) * -392849373;
		EntityState.cameraX = 0;
		Keys.cameraY = 0;
		client.cameraYaw = client.cameraYawB = 0; // the player's camera faces north
		// 46 move camera: to tile (10, 20), 0 above the ground, speed 10, acceleration 50
		send(46, 6, 10, 20, 0, 0, 10, 50);
		handle();
		// 109 look at tile (10, 30), speed 10, acceleration 50
		send(109, 6, 10, 30, 0, 0, 10, 50);
		handle();
		// the game cycle eases the camera towards the tile centre (1344, 2624), the frame keeps it
		client.gameCycle();
		client.drawGame();
		int x = EntityState.cameraX * 1623537237;
		int y = Keys.cameraY * -211586197;
		// After one cycle the camera is only part of the way to the tile centre.
		assertTrue(x + "," + y, x > 0 && x < 1344 && y > 0 && y < 2624);
		// 200 cycles are enough for the easing to reach the target exactly.
		for (int i = 0; i < 200; i++)
			client.gameCycle();
		client.drawGame();
		assertEquals(1344, EntityState.cameraX * 1623537237);
		assertEquals(2624, Keys.cameraY * -211586197);
		// looking north from the camera
		assertEquals(0, CameraMotion.cameraYaw * 358915537);
		// 104 resets the camera: the frame puts it back behind the player
		send(104, 0);
		handle();
		client.gameCycle();
		client.drawGame();
		// The camera returns to the player's x, 2624, and sits south of the player, behind its
		// north-facing view.
		assertEquals(20 * 128 + 64, EntityState.cameraX * 1623537237);
		assertTrue(Keys.cameraY * -211586197 < 20 * 128);
	}

	@Test
	public void highGroundLiftsTheCamera() throws Exception {
		// the local player at tile (20, 20) on flat ground, the camera at its lowest pitch
		Realm.sceneBuilder = new Defaults();
		Realm.sceneBuilder.targetPixelX = (20 * 128 + 64) * 668060647;
		Realm.sceneBuilder.targetPixelY = (20 * 128 + 64) * -392849373;
		client.cameraPitchBase = 128 * -1362050357;
		client.plane = 0;
		for (int i = 0; i < 100; i++)
			client.gameCycle();
		client.drawGame();
		// 128 is the lowest pitch, reached on flat ground.
		assertEquals(128, client.cameraPitch * 670142275);
		// a hill 600 high two tiles east: the camera pitches up over it
		Keys.tileHeights[0][22][20] = -600;
		try {
			for (int i = 0; i < 100; i++)
				client.gameCycle();
			client.drawGame();
			assertTrue(client.cameraPitch * 670142275 > 200);
		} finally {
			Keys.tileHeights[0][22][20] = 0;
		}
	}

	@Test
	public void lowMemoryReloadsTheRegionOnAPlaneChange() throws Exception {
		Realm.sceneBuilder = new Defaults();
		int baseX = Renderable.counter * -805203147;
		int baseY = EnumDefinition.cursor * -266138141;
		// the same region, plane 1: in low memory only that plane's locs are loaded, so it reloads
		client.lowMemory = true;
		try {
			Realm.shiftRegion(baseX, baseY, 1, 50, 50, 1127412733);
		} finally {
			client.lowMemory = false;
		}
		assertEquals(1, client.regionPlane * -853166315);
		// State 25 shows the region is being reloaded.
		assertEquals(25, StubClient.gameState());
	}

	@Test
	public void clanChannelPacketFillsTheClanChatScripts() throws Exception {
		Realm.sceneBuilder = new Defaults();
		// 237 clan channel: owner, channel name (base-37 long), a byte, 1 member: name, world
		// (short), rank, a string
		long channel = TimeUtils.encodeBase37("chatters", (byte) -1);
		Object[] parts = { "alice", 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, "bob", 0, 5, 2, "" };
		for (int i = 0; i < 8; i++)
			parts[1 + i] = (int) (channel >>> 56 - 8 * i) & 0xff;
		send(237, -2, payload(parts));
		handle();
		// the clan chat interface's script: name (3611) to varc string 0, owner (3625) to 1,
		// member count (3612) to varc 0, member 0's name (3613) to varc string 2
		ScriptsTest.script(30, 0, 0, new int[] { 3611, 48, 3625, 48, 3612, 43, 0, 3613, 48, 21 },
				new int[] { 0, 0, 0, 1, 0, 0, 0, 0, 2, 0 });
		ScriptEvent event = new ScriptEvent();
		event.payloadSlots = new Object[] { 30 };
		Renderer.runScript2(event);
		// The name is shown capitalised, not as the lowercase text that was encoded.
		assertEquals("Chatters", client.varcStrings[0]);
		assertEquals("Alice", client.varcStrings[1]);
		assertEquals(1, client.varcInts[0]);
		assertEquals("bob", client.varcStrings[2]);
		// 1 member update, the same member in another display form: it moves to world 7, and
		// no second entry is added
		send(1, -2, payload("Bob", 0, 7, 3, ""));
		handle();
		assertEquals(1, ObjectDefinition.cacheStamp * -560923199);
		assertEquals(7, MouseWheel.handlers[0].slotCount * 1920407311);
	}

	@Test
	public void unknownOpcodeLogsOut() throws Exception {
		// This relies on opcode 200 having table entry 0 and being sent with no payload.
		assertEquals(0, PacketSizes.lengths[200]);
		send(200, 0);
		handle();
		assertEquals(10, StubClient.gameState());
		assertNull(AnimationSequence.cacheHolder);
	}

	@Test
	public void packetLargerThanTheBufferLogsOut() throws Exception {
		// 220 has a short length: 6000 bytes do not fit the 5000-byte buffer.
		int size = 6000;
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		// This packet is written by hand: 6000 is 0x1770, sent high byte first after the keyed
		// opcode.
		packet.write(220 + serverCipher.readWord(0));
		packet.write(size >> 8);
		packet.write(size & 0xff);
		packet.write(new byte[size]);
		toClient.write(packet.toByteArray());
		toClient.flush();
		handle();
		assertEquals(10, StubClient.gameState());
		assertNull(AnimationSequence.cacheHolder);
	}
}
