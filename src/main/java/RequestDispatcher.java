import java.io.IOException;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * Update client: keeps the connection to the file server and fetches archive indexes and groups
 * for the Request archives. The main loop calls process() once per cycle.
 *
 * Wire format (all numbers big-endian):
 * - Handshake: the client sends 15 and the revision (int, 23, the same as the login block); the
 *   server answers one byte, 0 for accepted. Any other answer is an error and the client retries.
 * - Request, 4 bytes: op, archive (byte), group (short). op 1 asks for a group that is needed
 *   now, op 0 for one fetched in the background. SessionPacketSender sends op 2 (logged in) and
 *   op 3 (logged out) with three zero bytes over the same connection.
 * - Reply: archive (byte), group (short), then the group's container as stored in the cache:
 *   compression (byte), length (int), for compression 1/2 the unpacked size (int), then length
 *   bytes. The reply goes in chunks of 512 bytes: the first chunk holds 512 bytes counted from
 *   the archive byte, every later chunk starts with a 0xFF marker followed by up to 511 bytes.
 * Archive 255 group 255 is the master index: an uncompressed container holding, per archive, the
 * CRC and version of its index (8 bytes each). Archive 255 group n is the index of archive n.
 * A reply for another archive is one group; two bytes are kept free after it for the revision
 * that Request.receiveFull stamps on before queueing it for the disk.
 */
public class RequestDispatcher {

	static final int MAX_IN_FLIGHT = 20;

	/**
	 * The archives that wait for the master index, by archive id (Request's constructor puts
	 * itself here when no master index is loaded).
	 */
	static Request[] archives = new Request[256];

	/**
	 * The update connection; SessionPacketSender also writes its logged-in flag to it.
	 */
	static CacheHolder connection;

	/**
	 * Failed connections in a row. Stored scaled: the real count is connectionErrors *
	 * -2043661557 (SessionPacketSender counts one up with -= 6389597).
	 */
	static int connectionErrors;

	/**
	 * The request whose reply is being read; its data collects in ItemContainer.sharedBuffer.
	 */
	static Pending currentRequest;

	/**
	 * Requests not yet sent and requests sent and awaiting their reply, for both lanes, all by
	 * key. The NodeLists keep the sending order.
	 */
	static NodeList urgentQueue = new NodeList();
	static NodeList prefetchQueue = new NodeList();
	static HashMap<Long, Pending> waiting = new HashMap<Long, Pending>();
	static HashMap<Long, Pending> sent = new HashMap<Long, Pending>();
	static int urgentInFlight;
	static int prefetchInFlight;

	static LinkNode connectTask;
	static boolean handshakeSent;
	static boolean handshakeDone;
	static long retryAt;
	static long lastReceived;

	/**
	 * The 8 reply header bytes (archive, group, compression, length), and how many are in.
	 */
	static byte[] header = new byte[8];
	static int headerCount;

	/**
	 * Bytes of the current 512-byte chunk already consumed (0 = a 0xFF marker is due).
	 */
	static int chunkOffset;

	static CRC32 crc = new CRC32();

	/**
	 * One request for a group (or index) of an archive.
	 */
	static final class Pending extends HashEntry {
		Request archive;
		int crc;
		boolean urgent;
		boolean index;
		/**
		 * Set when it was sent in the urgent lane (op 1), for the in-flight counts.
		 */
		boolean sentUrgent;
		/**
		 * Bytes left free at the end of the reply buffer (2 for a group, 0 for an index).
		 */
		int padding;
	}

	/**
	 * Queues a request for group of archiveId unless it is already queued or being fetched.
	 * Priority 0 (index data) goes to the head of its lane. urgent requests are also unpacked
	 * into the archive on arrival; the others are only written to the disk.
	 */
	static void requestFile(Request archive, int archiveId, int group, int crc, byte priority, boolean urgent, int guard) {
		try {
			// The key is archive << 16 | group, e.g. archive 2 group 10 gives 131082. It is sent
			// as one archive byte and a group short, so both must fit those widths.
			long key = ((long) archiveId << 16) + group;
			// Both maps, both lanes and the in-flight counts are read and changed only under this
			// lock.
			synchronized (waiting) {
				Pending pending = waiting.get(key);
				if (pending == null)
					pending = sent.get(key);
				if (pending != null) {
					// A request only moves up to urgent, never back down.
					if (urgent && !pending.urgent) {
						pending.urgent = true;
						// Not sent yet: move it over to the urgent lane.
						if (!sent.containsKey(key))
							urgentQueue.addTail(pending);
					}
					return;
				}
				pending = new Pending();
				pending.key = key;
				pending.archive = archive;
				pending.crc = crc;
				pending.urgent = urgent;
				pending.index = archiveId == 255;
				// Group replies leave two bytes free for the revision that Request.receiveFull
				// adds; index replies keep none.
				pending.padding = pending.index ? 0 : 2;
				waiting.put(key, pending);
				NodeList lane = urgent ? urgentQueue : prefetchQueue;
				// Priority 0 jumps ahead of everything already queued in its lane.
				if (priority == 0)
					lane.addHead(pending);
				else
					lane.addTail(pending);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rd.requestFile(" + ')');
		}
	}

	/**
	 * Raises a queued background request for group of archiveId to the urgent lane, so that it
	 * is sent before the rest of the background requests.
	 */
	static void requestGroup(int archiveId, int group, int guard) {
		try {
			long key = ((long) archiveId << 16) + group;
			synchronized (waiting) {
				Pending pending = waiting.get(key);
				if (pending != null && !sent.containsKey(key))
					urgentQueue.addTail(pending);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rd.requestGroup(" + ')');
		}
	}

	/**
	 * One cycle: connect if needed, send queued requests, read what has arrived. Returns false
	 * while no connection is up. An error closes the connection and schedules a retry; every
	 * request that was sent is then queued again.
	 */
	static boolean process() {
		long now = TimeSource.nowMillisAdjusted(1276603461);
		try {
			// SessionPacketSender drops the connection itself when its write fails (and counts
			// the error); the requests sent on it are then queued again.
			if (connection == null && handshakeDone)
				drop(now);
			if (connection == null || !handshakeDone)
				return connect(now);
			send();
			receive(now);
			return true;
		} catch (IOException e) {
			fail(now);
			return false;
		}
	}

	static boolean connect(long now) throws IOException {
		if (connection == null) {
			// retryAt is set by drop(), 5 seconds per error in a row.
			if (now < retryAt)
				return false;
			if (connectTask == null) {
				connectTask = AppCanvas.loader.requestSocket(Registry.pendingName, ByteArrayFactory.lastOffset * -500138623, 0);
			}
			// State 2 is handled as a failed connect. Any state other than 1 means it is still
			// pending, so this cycle reports no connection.
			if (connectTask.state == 2)
				throw new IOException("connect");
			if (connectTask.state != 1)
				return false;
			connection = new CacheHolder((java.net.Socket) connectTask.value, AppCanvas.loader);
			connectTask = null;
			handshakeSent = false;
			handshakeDone = false;
			lastReceived = now;
		}
		if (!handshakeSent) {
			// Opcode 15, then revision 23 as a big-endian int.
			byte[] hello = {15, 0, 0, 0, 23};
			connection.write(hello, 0, 5, (short) 160);
			handshakeSent = true;
		}
		if (connection.available((byte) 10) > 0) {
			int answer = connection.read((byte) 0);
			if (answer != 0)
				throw new IOException("handshake " + answer);
			handshakeDone = true;
			lastReceived = now;
			return true;
		}
		// No answer within 30 seconds is handled like a refused handshake.
		if (now - lastReceived > 30000L)
			throw new IOException("handshake timeout");
		return false;
	}

	/**
	 * Sends queued requests while fewer than MAX_IN_FLIGHT of their lane await a reply.
	 */
	static void send() throws IOException {
		byte[] out = new byte[4];
		while (true) {
			Pending pending;
			synchronized (waiting) {
				NodeList lane;
				// The urgent lane goes first; background requests are sent only while it is empty
				// or has MAX_IN_FLIGHT replies outstanding.
				if (urgentInFlight < MAX_IN_FLIGHT && urgentQueue.head.next != urgentQueue.head)
					lane = urgentQueue;
				else if (prefetchInFlight < MAX_IN_FLIGHT && prefetchQueue.head.next != prefetchQueue.head)
					lane = prefetchQueue;
				else
					return;
				pending = (Pending) lane.removeFirst();
				// It goes into sent before the write, so a failed write still puts it back in a
				// lane through drop().
				sent.put(pending.key, pending);
				// The lane actually used is recorded because urgent can still be raised after
				// sending, and the in-flight counts must go down for the same lane.
				pending.sentUrgent = lane == urgentQueue;
				if (pending.sentUrgent)
					urgentInFlight++;
				else
					prefetchInFlight++;
			}
			// Key 131082 on the urgent lane goes out as 1, 2, 0, 10.
			out[0] = (byte) (pending.sentUrgent ? 1 : 0);
			out[1] = (byte) (pending.key >> 16);
			out[2] = (byte) (pending.key >> 8);
			out[3] = (byte) pending.key;
			connection.write(out, 0, 4, (short) 160);
		}
	}

	/**
	 * Reads whatever has arrived, a reply header first, then the reply's chunks into
	 * ItemContainer.sharedBuffer, and hands each complete reply to its archive.
	 */
	static void receive(long now) throws IOException {
		// At most 100 reads per cycle, so one busy cycle cannot hold up the main loop
		// indefinitely.
		for (int pass = 0; pass < 100; pass++) {
			int available = connection.available((byte) 10);
			if (available <= 0) {
				synchronized (waiting) {
					// With nothing awaited, a quiet connection is not a timeout.
					if (sent.isEmpty()) {
						lastReceived = now;
						return;
					}
				}
				if (now - lastReceived > 30000L)
					throw new IOException("timeout");
				return;
			}
			lastReceived = now;
			if (currentRequest == null) {
				// The header can arrive in pieces; headerCount keeps what came in across cycles.
				int count = Math.min(available, 8 - headerCount);
				connection.read(header, headerCount, count, 0);
				headerCount += count;
				if (headerCount < 8)
					return;
				headerCount = 0;
				long key = ((long) (header[0] & 0xff) << 16) + ((header[1] & 0xff) << 8) + (header[2] & 0xff);
				int compression = header[3] & 0xff;
				int length = ((header[4] & 0xff) << 24) + ((header[5] & 0xff) << 16) + ((header[6] & 0xff) << 8) + (header[7] & 0xff);
				Pending pending;
				synchronized (waiting) {
					pending = sent.get(key);
				}
				// A reply nobody asked for or an impossible length cannot be skipped over, so the
				// connection is dropped.
				if (pending == null || length < 0 || length > 100000000)
					throw new IOException("reply " + key);
				// Size is the stored container: compression byte plus length int (5), 4 more for
				// the unpacked size when compressed, then the data. Length 100 gives 105
				// uncompressed or 109 compressed, plus the padding.
				int size = length + (compression == 0 ? 5 : 9);
				ByteBuffer buffer = new ByteBuffer(new byte[size + pending.padding]);
				// The container starts with the compression and length bytes; the unpacked size,
				// if any, follows in the stream.
				System.arraycopy(header, 3, buffer.data, 0, 5);
				buffer.position = 5 * -1067256525;
				ItemContainer.sharedBuffer = buffer;
				currentRequest = pending;
				// The 8 header bytes count towards the first 512-byte chunk, so it carries at most
				// 504 more bytes.
				chunkOffset = 8;
				continue;
			}
			ByteBuffer buffer = ItemContainer.sharedBuffer;
			int end = buffer.data.length - currentRequest.padding;
			int position = buffer.position * -1721627141;
			if (position < end) {
				// After 512 bytes the next byte must be the 0xFF marker, and it counts as the
				// first byte of the new chunk.
				if (chunkOffset == 512) {
					if (connection.read((byte) 0) != 255)
						throw new IOException("chunk marker");
					chunkOffset = 1;
					continue;
				}
				// A read never passes what has arrived, the end of the chunk or the end of the
				// reply.
				int count = Math.min(Math.min(available, 512 - chunkOffset), end - position);
				connection.read(buffer.data, position, count, 0);
				chunkOffset += count;
				position += count;
				buffer.position = position * -1067256525;
			}
			if (position >= end)
				complete();
		}
	}

	/**
	 * Checks the finished reply against the CRC it was requested with and hands it on.
	 */
	static void complete() throws IOException {
		Pending pending = currentRequest;
		byte[] data = ItemContainer.sharedBuffer.data;
		long key = pending.key;
		int archiveId = (int) (key >> 16);
		int group = (int) (key & 0xffff);
		boolean master = archiveId == 255 && group == 255;
		// The master index is checked against no CRC, since its CRC is not known before it
		// arrives.
		if (!master) {
			crc.reset();
			// The padding is not part of the container and is left out of the CRC.
			crc.update(data, 0, data.length - pending.padding);
			if ((int) crc.getValue() != pending.crc)
				throw new IOException("crc " + archiveId + "/" + group);
		}
		synchronized (waiting) {
			sent.remove(key);
			waiting.remove(key);
			if (pending.sentUrgent)
				urgentInFlight--;
			else
				prefetchInFlight--;
		}
		currentRequest = null;
		// A good reply resets the error count, so the next retry after an error waits 5 seconds
		// again.
		connectionErrors = 0;
		if (master) {
			// Per archive: CRC and version of its index, after the 5-byte container header.
			Decompressor.archiveBuffer = new ByteBuffer(data);
			for (int id = 0; id < archives.length; id++) {
				Request archive = archives[id];
				// Archive id's entry lies at bytes 5 + id * 8 to 12 + id * 8; e.g. id 3 needs a
				// reply of at least 37 bytes.
				if (archive == null || 5 + id * 8 + 8 > data.length)
					continue;
				Decompressor.archiveBuffer.position = (5 + id * 8) * -1067256525;
				int indexCrc = Decompressor.archiveBuffer.getInt(-2018356578);
				int indexVersion = Decompressor.archiveBuffer.getInt(-2018356578);
				// Cleared first, so each archive is told its expected index only once.
				archives[id] = null;
				archive.setExpected(indexCrc, indexVersion, (byte) 0);
			}
		} else if (pending.archive != null) {
			pending.archive.receiveFull(group, data, pending.index, pending.urgent);
		}
	}

	/**
	 * Drops the connection after an error. Sent requests go back to the head of their lanes so
	 * they are asked for first on the next connection; the retry waits longer after each error.
	 */
	static void fail(long now) {
		connectionErrors -= 6389597;
		drop(now);
	}

	static void drop(long now) {
		try {
			if (connection != null)
				connection.close(0);
		} catch (Exception e) {
			// the connection is dropped either way
		}
		connection = null;
		connectTask = null;
		handshakeSent = false;
		handshakeDone = false;
		currentRequest = null;
		// A header half read on the old connection must not be joined to the next one's bytes.
		headerCount = 0;
		synchronized (waiting) {
			// They go to the head of their lanes ahead of requests never sent; among themselves
			// they follow the HashMap's order, not the sending order.
			for (Pending pending : sent.values()) {
				if (pending.urgent)
					urgentQueue.addHead(pending);
				else
					prefetchQueue.addHead(pending);
			}
			sent.clear();
			urgentInFlight = 0;
			prefetchInFlight = 0;
		}
		int errors = connectionErrors * -2043661557;
		// 0 to 6 errors give a wait of 0 to 30 seconds; more errors keep it at 30.
		retryAt = now + Math.min(errors, 6) * 5000L;
	}
}
