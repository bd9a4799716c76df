package stub;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of a plain stand-in for the game's server, for local runs and tests: the game port. The
 * client opens both its connections to this port (host and port from its settings): the first
 * byte tells them apart. 15 is the file update connection, passed through to the FileServer; 14
 * is a login, run here (ItemContainer.updateLoginState is the client side), then a GameSession.
 *
 * Login exchange, big-endian unless said otherwise:
 * - client: 14. Server: 0 (go on).
 * - client: type (16 new, 18 reconnect), payload length (unsigned short), then the payload:
 *   revision (int, 23); the RSA block: its length (unsigned short) and the block, which decrypts
 *   (BigInteger, this server's private exponent and modulus) to: 10, four seed ints, a long (0),
 *   the password (string: CP1252, 0); then the rest, XTEA-enciphered with the four seeds as key
 *   in whole 8-byte blocks (a tail shorter than 8 bytes is plain): the username (string), a flag
 *   byte, 24 machine-id bytes, the host-info block (SystemInfo.writeState: 6, eight bytes, short,
 *   byte, medium, short, four strings with a leading 0, byte, short, two strings with a leading
 *   0, two bytes, three reserved ints and a checksum int) and 16 archive index CRCs (ints).
 * - server: one response byte. 2 is success, followed by rights, flag, player index (two bytes,
 *   high first), "zap" mode, the opcode (plain, not keyed) and size (unsigned short) of the map
 *   region packet, then its payload. 3 answers a wrong username or password and 6 a wrong
 *   revision (the client hands every code but 2, 15, 21 and 23 to ErrorReporter.reportStatus
 *   for its message); the connection closes after an error code.
 * - Then both sides key opcodes with ISAAC: client to server with the four seeds, server to
 *   client with each seed + 50.
 *
 * The RSA key pair is generated at start-up (bits from the rsaBits setting) unless rsaModulus and
 * rsaPrivateExponent (hex) are given. The modulus (hex) is printed and, with the modulusFile
 * setting, written to that file: the client takes it as its "modulus" setting.
 * Accounts: any name, with the password from the password setting.
 */
final class GameServer implements Runnable, AutoCloseable {

	static final int LOGIN = 14;
	static final int UPDATE = 15;

	static final int RESPONSE_OK = 2;
	static final int RESPONSE_INVALID_CREDENTIALS = 3;
	static final int RESPONSE_UPDATED = 6;

	/** Players logged in now (the world list shows it as the population). */
	static final AtomicInteger online = new AtomicInteger();
	private static final AtomicInteger nextIndex = new AtomicInteger(1);

	final ServerSocket listener;
	final InetAddress fileHost;
	final int filePort;
	final int revision;
	final String password;
	final BigInteger modulus;
	final BigInteger privateExponent;
	final StubCache cache;
	volatile boolean closed;

	GameServer(InetAddress host, int port, InetAddress fileHost, int filePort, int revision, String password,
			BigInteger modulus, BigInteger privateExponent, StubCache cache) throws IOException {
		this.fileHost = fileHost;
		this.filePort = filePort;
		this.revision = revision;
		this.password = password;
		this.modulus = modulus;
		this.privateExponent = privateExponent;
		this.cache = cache;
		listener = new ServerSocket(port, 50, host);
	}

	/** A fresh RSA key pair: {modulus, private exponent}; the public exponent is 65537. */
	static BigInteger[] generateKey(int bits) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(bits);
			java.security.KeyPair pair = generator.generateKeyPair();
			RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
			RSAPrivateKey priv = (RSAPrivateKey) pair.getPrivate();
			if (!pub.getPublicExponent().equals(BigInteger.valueOf(65537)))
				throw new IllegalStateException("unexpected public exponent");
			return new BigInteger[] {pub.getModulus(), priv.getPrivateExponent()};
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	int port() {
		return listener.getLocalPort();
	}

	Thread start() {
		Thread thread = new Thread(this, "stub-game-server");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Override
	public void run() {
		while (!closed) {
			try {
				Socket socket = listener.accept();
				Thread connection = new Thread(() -> serve(socket), "stub-game-connection");
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				if (!closed)
					StubServer.log("game server: accept failed: " + e);
			}
		}
	}

	@Override
	public void close() {
		closed = true;
		try {
			listener.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	void serve(Socket socket) {
		try (socket) {
			socket.setTcpNoDelay(true);
			InputStream in = socket.getInputStream();
			int first = in.read();
			if (first == UPDATE) {
				relayToFileServer(socket, first);
			} else if (first == LOGIN) {
				GameSession session = login(socket);
				if (session != null)
					session.run();
			} else if (first >= 0) {
				StubServer.log("game server: unexpected first byte " + first);
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			if (!closed)
				StubServer.log("game server: connection dropped: " + e);
		}
	}

	/** Passes an update connection through to the file server, first byte included. */
	void relayToFileServer(Socket client, int first) throws IOException {
		try (Socket files = new Socket(fileHost, filePort)) {
			files.setTcpNoDelay(true);
			files.getOutputStream().write(first);
			Thread back = new Thread(() -> pipe(files, client), "stub-update-relay");
			back.setDaemon(true);
			back.start();
			pipe(client, files);
			try {
				back.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		byte[] buffer = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// either side closed
		}
		try {
			to.shutdownOutput();
		} catch (IOException e) {
			// already closed
		}
	}

	/** What the login block carries. */
	static final class LoginRequest {
		int type;
		int revision;
		int[] seeds = new int[4];
		String password;
		String username;
		int flag;
		byte[] machineId = new byte[24];
		int[] crcs = new int[16];
	}

	/**
	 * Runs the login exchange after the first byte; returns the game session for a good login,
	 * null after an error response.
	 */
	GameSession login(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		out.write(0);
		out.flush();
		int type = in.readUnsignedByte();
		int length = in.readUnsignedShort();
		byte[] payload = new byte[length];
		in.readFully(payload);
		LoginRequest request;
		try {
			request = decode(type, payload);
		} catch (IOException | RuntimeException e) {
			StubServer.log("login: malformed login block: " + e);
			return null;
		}
		if (request.revision != revision) {
			StubServer.log("login: client revision " + request.revision + ", expected " + revision);
			out.write(RESPONSE_UPDATED);
			out.flush();
			return null;
		}
		checkCrcs(request);
		String name = request.username.trim();
		if (name.isEmpty() || name.length() > 12 || !password.equals(request.password)) {
			StubServer.log("login: refused \"" + name + "\" (invalid username or password)");
			out.write(RESPONSE_INVALID_CREDENTIALS);
			out.flush();
			return null;
		}
		int index = nextIndex.getAndIncrement() % 2000 + 1;
		StubServer.log("login: \"" + name + "\" accepted as player " + index);
		int[] inSeeds = request.seeds.clone();
		int[] outSeeds = new int[4];
		for (int i = 0; i < 4; i++)
			outSeeds[i] = request.seeds[i] + 50;
		return new GameSession(socket, name, index, new Isaac(inSeeds), new Isaac(outSeeds));
	}

	/** Decodes the payload after the type and length bytes (see the class comment). */
	LoginRequest decode(int type, byte[] payload) throws IOException {
		if (type != 16 && type != 18)
			throw new IOException("login type " + type);
		LoginRequest request = new LoginRequest();
		request.type = type;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
		request.revision = in.readInt();
		int rsaLength = in.readUnsignedShort();
		byte[] rsa = new byte[rsaLength];
		in.readFully(rsa);
		byte[] block = new BigInteger(rsa).modPow(privateExponent, modulus).toByteArray();
		DataInputStream secure = new DataInputStream(new ByteArrayInputStream(block));
		int magic = secure.readUnsignedByte();
		if (magic != 10)
			throw new IOException("RSA block starts with " + magic + " (wrong key?)");
		for (int i = 0; i < 4; i++)
			request.seeds[i] = secure.readInt();
		secure.readLong();
		request.password = readString(secure);

		int start = 4 + 2 + rsaLength;
		decipherXtea(payload, start, payload.length, request.seeds);
		DataInputStream rest = new DataInputStream(new ByteArrayInputStream(payload, start, payload.length - start));
		request.username = readString(rest);
		request.flag = rest.readUnsignedByte();
		rest.readFully(request.machineId);
		readHostInfo(rest);
		for (int i = 0; i < 16; i++)
			request.crcs[i] = rest.readInt();
		if (rest.available() != 0)
			throw new IOException(rest.available() + " bytes past the archive CRCs");
		return request;
	}

	/** Reads the host-info block (SystemInfo.writeState) and checks its shape. */
	static void readHostInfo(DataInputStream in) throws IOException {
		int version = in.readUnsignedByte();
		if (version != 6)
			throw new IOException("host info version " + version);
		in.skipNBytes(8 + 2 + 1 + 3 + 2);
		for (int i = 0; i < 4; i++)
			readPrefixedString(in);
		in.skipNBytes(1 + 2);
		for (int i = 0; i < 2; i++)
			readPrefixedString(in);
		in.skipNBytes(2 + 3 * 4 + 4);
	}

	/** Logs the archive CRCs that differ from this server's index CRCs (the client sends 0 for one not loaded). */
	void checkCrcs(LoginRequest request) {
		if (cache == null)
			return;
		StringBuilder differing = new StringBuilder();
		for (int i = 0; i < 16 && i < cache.archives.length; i++)
			if (request.crcs[i] != cache.archives[i].indexCrc)
				differing.append(' ').append(i);
		if (differing.length() > 0)
			StubServer.log("login: index CRCs differ from the served ones for archives" + differing);
	}

	static String readString(DataInputStream in) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		int b;
		while ((b = in.readUnsignedByte()) != 0)
			bytes.write(b);
		return new String(bytes.toByteArray(), PacketWriter.CP1252);
	}

	static String readPrefixedString(DataInputStream in) throws IOException {
		int lead = in.readUnsignedByte();
		if (lead != 0)
			throw new IOException("string without its leading 0");
		return readString(in);
	}

	/** Undoes the client's XTEA over [start, end): whole 8-byte blocks, big-endian words. */
	static void decipherXtea(byte[] data, int start, int end, int[] key) {
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data);
		int blocks = (end - start) / 8;
		for (int block = 0; block < blocks; block++) {
			int at = start + block * 8;
			int left = buffer.getInt(at);
			int right = buffer.getInt(at + 4);
			int delta = 0x9e3779b9;
			int sum = delta * 32;
			for (int round = 0; round < 32; round++) {
				right -= ((left << 4 ^ left >>> 5) + left) ^ (sum + key[sum >>> 11 & 3]);
				sum -= delta;
				left -= ((right << 4 ^ right >>> 5) + right) ^ (sum + key[sum & 3]);
			}
			buffer.putInt(at, left);
			buffer.putInt(at + 4, right);
		}
	}
}
