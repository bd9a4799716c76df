package stub;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The file server listener: answers the client's update connection from a StubCache.
 *
 * Wire format (as the client's RequestDispatcher speaks it, big-endian):
 * - Handshake: the client sends 15 and its revision (int); the answer is one byte, 0 when the
 *   revision is the one expected, 6 (out of date) otherwise.
 * - Requests, 4 bytes each: op, archive (byte), group (short). Op 0 (background) and 1 (urgent)
 *   ask for a group; op 2 and 3 (logged in / logged out) and any other op carry no request.
 * - Reply: archive (byte), group (short), then the container as stored (compression, length,
 *   the unpacked size when compressed, the data), sent in chunks of 512 bytes: the first chunk
 *   is the 512 bytes counted from the archive byte, each later chunk is a 0xFF marker followed
 *   by up to 511 bytes.
 */
public final class FileServer implements Runnable {

	static final int HANDSHAKE = 15;

	final StubCache cache;
	final ServerSocket listener;
	final int revision;
	volatile boolean closed;

	FileServer(StubCache cache, InetAddress host, int port, int revision) throws IOException {
		this.cache = cache;
		this.revision = revision;
		listener = new ServerSocket(port, 50, host);
	}

	/** The port actually bound (useful when asked for port 0). */
	int port() {
		return listener.getLocalPort();
	}

	Thread start() {
		Thread thread = new Thread(this, "stub-file-server");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Override
	public void run() {
		while (!closed) {
			try {
				Socket socket = listener.accept();
				Thread session = new Thread(() -> serve(socket), "stub-file-session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				if (!closed)
					StubServer.log("file server: accept failed: " + e);
			}
		}
	}

	void close() {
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
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			int op = in.readUnsignedByte();
			if (op != HANDSHAKE) {
				StubServer.log("file server: unexpected first byte " + op);
				return;
			}
			int clientRevision = in.readInt();
			if (clientRevision != revision) {
				StubServer.log("file server: client revision " + clientRevision + ", expected " + revision);
				out.write(6);
				out.flush();
				return;
			}
			out.write(0);
			out.flush();
			while (true) {
				int request = in.readUnsignedByte();
				int archive = in.readUnsignedByte();
				int group = in.readUnsignedShort();
				if (request != 0 && request != 1)
					continue;
				byte[] container = cache.lookup(archive, group);
				if (container == null) {
					StubServer.log("file server: no group " + archive + "/" + group);
					continue;
				}
				out.write(reply(archive, group, container));
				out.flush();
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			if (!closed)
				StubServer.log("file server: connection dropped: " + e);
		}
	}

	/** The reply for one group: the 3-byte key and the container, cut into 512-byte chunks. */
	static byte[] reply(int archive, int group, byte[] container) {
		byte[] plain = new byte[3 + container.length];
		plain[0] = (byte) archive;
		plain[1] = (byte) (group >> 8);
		plain[2] = (byte) group;
		System.arraycopy(container, 0, plain, 3, container.length);
		int markers = plain.length <= 512 ? 0 : (plain.length - 512 + 510) / 511;
		byte[] out = new byte[plain.length + markers];
		int first = Math.min(512, plain.length);
		System.arraycopy(plain, 0, out, 0, first);
		int read = first;
		int write = first;
		while (read < plain.length) {
			out[write++] = (byte) 0xff;
			int count = Math.min(511, plain.length - read);
			System.arraycopy(plain, read, out, write, count);
			read += count;
			write += count;
		}
		return out;
	}
}
