import static org.junit.Assert.*;

import java.io.File;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The disk cache. client.openCache opens main_file_cache.dat2 and the idx files in a folder,
 * BuildChannel.createRequest puts each archive's BlockStore on them, and RequestWorker writes and
 * reads groups with BlockStore.write / readRecordChecked (the guards it passes are used here).
 */
public class DiskStoreTest {

	/**
	 * The folder lives for the whole class, because the cache is opened once and every test writes
	 * into the same files.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static File dir;
	static BlockStore store;

	// once per JVM: the program opens its cache once (FileCache remembers the files by name)
	@BeforeClass
	public static void openCache() throws Exception {
		dir = tmp.newFolder("cache");
		client.openCache(tmp.getRoot().getPath(), dir);
		assertNotNull("cache files open", CacheFileManager.headerCache);
		store = BuildChannel.createRequest(2, true, false, true, (byte) 0).requester;
		assertNotNull(store);
	}

	/**
	 * Deterministic contents. A different seed gives different bytes, so reading back the wrong
	 * group fails the equality check. For example, index 1 with seed 1 holds 32.
	 */
	static byte[] bytes(int length, int seed) {
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++)
			data[i] = (byte) (i * 31 + seed);
		return data;
	}

	/**
	 * The guard byte is the one RequestWorker passes to write.
	 */
	static boolean write(BlockStore store, int group, byte[] data) {
		return store.write(group, data, data.length, (byte) 57);
	}

	static byte[] read(BlockStore store, int group) {
		return store.readRecordChecked(group, -1231238567);
	}

	@Test
	public void groupWrittenToStoreReadsBackAndReopensFromFiles() throws Exception {
		byte[] big = bytes(1300, 1); // three sectors: 512 + 512 + 276
		byte[] small = bytes(100, 2);
		assertTrue(write(store, 7, big));
		assertTrue(write(store, 3, small));
		// This goes through the default owner, and is read back below as archive 255 over idx255.
		assertTrue(write(Defaults.defaultOwner, 2, bytes(40, 3)));
		assertArrayEquals(big, read(store, 7));
		assertArrayEquals(small, read(store, 3));

		// what the program does on exit, then a second start on the same folder
		CacheFileManager.flushCaches();
		// The files are reopened directly, because openCache runs once per JVM and FileCache would
		// hand back the already open files.
		BlockCache data = new BlockCache(new BufferedFile(new File(dir, "main_file_cache.dat2"), "rw", CacheFileManager.MAX_CACHE_BYTES), 5200, 0);
		BlockCache index255 = new BlockCache(new BufferedFile(new File(dir, "main_file_cache.idx255"), "rw", CacheFileManager.ONE_MEBIBYTE), 6000, 0);
		MapData.sprites[2] = new BlockCache(new BufferedFile(new File(dir, "main_file_cache.idx2"), "rw", CacheFileManager.ONE_MEBIBYTE), 6000, 0);
		// Both are replaced, so the other tests in this class write through the reopened files.
		CacheFileManager.headerCache = data;
		store = new BlockStore(2, data, MapData.sprites[2], 1000000);
		assertArrayEquals(big, read(store, 7));
		assertArrayEquals(small, read(store, 3));
		assertArrayEquals(bytes(40, 3), read(new BlockStore(255, data, index255, 1000000), 2));
	}

	@Test
	public void rewriteReusesTheChainAndGrowsIt() throws Exception {
		assertTrue(write(store, 17, bytes(1300, 1)));
		assertTrue(write(store, 18, bytes(10, 9)));
		// The data file's size before the rewrites.
		long size = CacheFileManager.headerCache.getLimit((byte) 0);
		// shorter: the old sectors are reused, the file does not grow
		assertTrue(write(store, 17, bytes(600, 4)));
		assertArrayEquals(bytes(600, 4), read(store, 17));
		assertEquals(size, CacheFileManager.headerCache.getLimit((byte) 0));
		// longer: the chain goes on in new sectors past group 18's
		assertTrue(write(store, 17, bytes(2000, 5)));
		assertArrayEquals(bytes(2000, 5), read(store, 17));
		assertArrayEquals(bytes(10, 9), read(store, 18));
	}

	@Test
	public void missingForeignAndOversizedRecordsAreRefused() throws Exception {
		assertTrue(write(store, 27, bytes(1300, 1)));
		// no index entry, or an entry of a group never written
		assertNull(read(store, 500));
		assertNull(read(store, 26));
		// the sectors carry archive 2's number: another archive's store on the same files refuses them
		assertNull(read(new BlockStore(3, CacheFileManager.headerCache, MapData.sprites[2], 1000000), 27));
		// a group over the store's limit is not written
		try {
			// The stated length is one over the store's limit while the array holds only 16 bytes,
			// so the refusal comes from the stated length.
			store.write(29, new byte[16], 1000001, (byte) 57);
			fail("oversized write accepted");
		} catch (RuntimeException expected) {
		}
		assertNull(read(store, 29));
	}
}
