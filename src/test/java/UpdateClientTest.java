import static org.junit.Assert.*;

import java.io.File;
import java.util.zip.CRC32;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The update client against the in-process stand-in server. A Request archive is built as
 * the loading step builds it (BuildChannel.createRequest over the disk cache), then the client's
 * cycle runs (RequestDispatcher.process, RequestWorker.drainQueueA) until the master index,
 * the archive index and every group have come in and gone to the disk store.
 */
public class UpdateClientTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static stub.StubServer server;
	static Request archive;

	@BeforeClass
	public static void syncArchive() throws Exception {
		// Port 0 binds any free port, so the run does not depend on 43594 or 80 being free.
		System.setProperty("stub.gamePort", "0");
		System.setProperty("stub.httpPort", "0");
		server = stub.StubServer.start("127.0.0.1", 0, 23);
		// The cache files live in the temporary folder and go with it after the class.
		client.openCache(tmp.getRoot().getPath(), tmp.newFolder("cache"));
		AppCanvas.loader = new ResourceLoader();
		Registry.pendingName = "127.0.0.1";
		ByteArrayFactory.lastOffset = server.filePort() * 720749185; // read * -500138623
		archive = BuildChannel.createRequest(2, true, false, true, (byte) 0);
		// Syncing once here shares the archive between both tests. The second test refetches
		// whatever it spoils.
		assertTrue("archive 2 synced", cycleUntil(() -> archive.done && allReady()));
	}

	@AfterClass
	public static void stop() {
		if (server != null)
			server.close();
	}

	static boolean allReady() {
		for (int group : archive.groupIds)
			if (!archive.ready[group])
				return false;
		return true;
	}

	static boolean cycleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Deadline so a stalled transfer returns false instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			RequestDispatcher.process();
			RequestWorker.drainQueueA();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(5);
		}
		return false;
	}

	static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		// CRC32 gives an unsigned 32-bit value. The cast keeps the same bits as the int checksums
		// it is compared with.
		return (int) crc.getValue();
	}

	/** Waits for the disk worker to write everything queued. */
	static void awaitDisk() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The queue is empty when the head links to itself. On timeout the wait simply ends, and
		// the reads below fail instead.
		while (RequestWorker.pendingQueue.head.next != RequestWorker.pendingQueue.head && System.currentTimeMillis() < end)
			Thread.sleep(5);
	}

	@Test
	public void indexAndGroupsFetchedAndWrittenToDisk() throws Exception {
		assertTrue(archive.groupIds.length > 0);
		awaitDisk();
		// a fresh store on the same files holds the index (idx255) and each group with its revision
		byte[] index = Defaults.defaultOwner.readRecordChecked(2, -1231238567);
		assertNotNull(index);
		assertEquals(archive.crc * 135984125, crc(index, index.length));
		BlockStore store = new BlockStore(2, CacheFileManager.headerCache, MapData.sprites[2], 1000000);
		for (int group : archive.groupIds) {
			byte[] stored = store.readRecordChecked(group, -1231238567);
			assertNotNull("group " + group + " on disk", stored);
			// A stored group ends with a 2-byte revision that the CRC does not cover.
			assertEquals(archive.checksums[group], crc(stored, stored.length - 2));
			assertEquals(archive.revisions[group], ((stored[stored.length - 2] & 0xff) << 8) | stored[stored.length - 1] & 0xff);
		}
		// the stand-in's config group 1: opcode 1, colour 0x4a7a2a, end
		assertArrayEquals(new byte[] { 1, 0x4a, 0x7a, 0x2a, 0 }, archive.getFile(1, 0, (byte) 0));
	}

	@Test
	public void groupsWithAWrongCrcAreRejectedAndRequestedAgain() throws Exception {
		int group = archive.groupIds[0];
		// The archive sits above the 16-bit group: archive 2, group g gives 131072 + g.
		long key = (2L << 16) + group;
		// on disk: a copy that does not match the index is not used and goes back to the server
		byte[] bad = { 0, 0, 0, 0, 1, 9, 0, 1 };
		archive.requester.write(group, bad, bad.length, (byte) 57);
		// With the in-memory copy cleared, loadResource has to go to the disk copy.
		archive.loaded[group] = null;
		Rasterizer.loadResource(group, archive.requester, archive, 1248236040);
		assertFalse(archive.ready[group]);
		assertNull(archive.loaded[group]);
		assertTrue(RequestDispatcher.waiting.containsKey(key));
		// The refetch puts the group back, so the network check below starts from a good copy.
		assertTrue(cycleUntil(() -> archive.ready[group] && !RequestDispatcher.waiting.containsKey(key)));

		// from the network: a reply whose CRC is not the one asked for drops the connection and
		// queues the request again, without handing the data on
		archive.loaded[group] = null;
		// Flipping the lowest bit makes the asked CRC certain to differ from the served group's.
		RequestDispatcher.requestFile(archive, 2, group, archive.checksums[group] ^ 1, (byte) 2, true, -1380342482);
		assertTrue(cycleUntil(() -> RequestDispatcher.connection == null));
		assertEquals(1, RequestDispatcher.connectionErrors * -2043661557);
		assertTrue(RequestDispatcher.waiting.containsKey(key));
		assertTrue(RequestDispatcher.sent.isEmpty());
		assertNull(archive.loaded[group]);
	}
}
