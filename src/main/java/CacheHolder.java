import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Socket stream of the game and update connections. Reads block on the caller's thread (callers
 * ask available() first); writes go into a ring buffer that a writer thread, started through the
 * ResourceLoader on the first write, sends, so a slow socket never stalls the game loop.
 */
public class CacheHolder implements Runnable {

	/**
	 * World-list flag sprites ("sl_flags"); a stray static of the title screen, held here where
	 * its users (Realm, Renderer3) look for it.
	 */
	static StateSnapshot[] flagSprites;

	static final int BUFFER_SIZE = 5000;

	/**
	 * Packet 216: the server hands out a new 24-byte machine id (the id that the login block
	 * sends, read by ObjectDefinition.fillBuffer from the start of random.dat). The caller has
	 * checked the CRC that follows it; the id is stored at offset 0 of random.dat. The file is
	 * optional, so when it is not open or cannot be written the id is dropped.
	 */
	static void readTrailer(ByteBuffer buffer, int offset, byte guard) {
		// With random.dat not open, the new id is dropped and the old one stays in use.
		if (CacheFileManager.mainCache == null)
			return;
		try {
			CacheFileManager.mainCache.seek(0L);
			CacheFileManager.mainCache.writeChecked(buffer.data, offset, 24, -1724737897);
		} catch (IOException e) {
			// the old id stays in use
		}
	}

	InputStream in;
	OutputStream out;
	Socket socket;
	ResourceLoader loader;
	LinkNode writerTask;
	boolean closed;
	boolean writeFailed;
	byte[] ring;
	int ringStart;
	int ringEnd;

	CacheHolder(Socket socket, ResourceLoader loader) throws IOException {
		this.socket = socket;
		this.loader = loader;
		// Blocking reads give up with an exception after 30 seconds without data.
		socket.setSoTimeout(30000);
		// Nagle's delay is turned off so that small packets leave at once.
		socket.setTcpNoDelay(true);
		in = socket.getInputStream();
		out = socket.getOutputStream();
	}

	/**
	 * Closes the socket and lets the writer thread finish what is queued first.
	 */
	public void close(int guard) {
		if (closed)
			return;
		synchronized (this) {
			closed = true;
			notifyAll();
		}
		if (writerTask != null) {
			// State 0 means the writer thread is not started yet. Once it runs (state 1), join
			// waits until run has sent everything queued and returned.
			while (writerTask.state == 0)
				Utils.advanceTime(1L);
			if (writerTask.state == 1) {
				try {
					((Thread) writerTask.value).join();
				} catch (InterruptedException e) {
					// closing anyway
				}
			}
		}
		writerTask = null;
		try {
			socket.close();
		} catch (IOException e) {
			// nothing left to do with it
		}
	}

	/**
	 * One byte, 0-255.
	 */
	public int read(byte guard) throws IOException {
		if (closed)
			return 0;
		int value = in.read();
		if (value < 0)
			throw new EOFException();
		return value;
	}

	public int available(byte guard) throws IOException {
		if (closed)
			return 0;
		return in.available();
	}

	/**
	 * Reads exactly length bytes into buffer at offset.
	 */
	public void read(byte[] buffer, int offset, int length, int guard) throws IOException {
		if (closed)
			return;
		while (length > 0) {
			int count = in.read(buffer, offset, length);
			if (count <= 0)
				throw new EOFException();
			offset += count;
			length -= count;
		}
	}

	/**
	 * Queues length bytes for the writer thread. Throws once the writer has failed, or when the
	 * ring has no room left for them.
	 */
	public void write(byte[] buffer, int offset, int length, short guard) throws IOException {
		if (closed)
			return;
		// A failure in the writer thread is reported once, on the next write, and then cleared.
		if (writeFailed) {
			writeFailed = false;
			throw new IOException();
		}
		if (ring == null)
			ring = new byte[BUFFER_SIZE];
		synchronized (this) {
			for (int i = 0; i < length; i++) {
				ring[ringEnd] = buffer[offset + i];
				ringEnd = (ringEnd + 1) % BUFFER_SIZE;
				// One slot is always left empty so that ringStart == ringEnd means empty; the ring
				// therefore holds at most BUFFER_SIZE - 1 queued bytes.
				if (ringEnd == ringStart)
					throw new IOException("write buffer full");
			}
			if (writerTask == null)
				writerTask = loader.requestThread(this, 3, (byte) 0);
			notifyAll();
		}
	}

	/**
	 * The writer thread: sends what the ring holds until the stream is closed.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				int start;
				int count;
				synchronized (this) {
					// The thread waits only while the ring is empty. After waking it may find the
					// ring still empty, in which case count is 0 and the loop runs again.
					if (ringStart == ringEnd) {
						if (closed)
							break;
						try {
							wait();
						} catch (InterruptedException e) {
							// check again
						}
					}
					start = ringStart;
					// When the data wraps, this pass sends up to the end of the array and the next
					// pass sends the rest.
					if (ringEnd >= ringStart)
						count = ringEnd - ringStart;
					else
						count = BUFFER_SIZE - ringStart;
				}
				if (count > 0) {
					try {
						// The socket write happens outside the lock, so write() can keep queuing
						// while it blocks.
						out.write(ring, start, count);
					} catch (IOException e) {
						writeFailed = true;
					}
					boolean drained;
					synchronized (this) {
						ringStart = (ringStart + count) % BUFFER_SIZE;
						drained = ringStart == ringEnd;
					}
					try {
						// Flushing happens only once the ring is drained, so one burst of queued
						// bytes goes out with one flush.
						if (drained)
							out.flush();
					} catch (IOException e) {
						writeFailed = true;
					}
				}
			}
			try {
				in.close();
				out.close();
				socket.close();
			} catch (IOException e) {
				// already gone
			}
			ring = null;
		} catch (Exception e) {
			GameUtils.logError(null, e, (byte) 17);
		}
	}
}
