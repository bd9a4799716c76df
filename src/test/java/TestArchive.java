/*
 * Builds an archive entirely in memory for tests. The constructor sorts the groups and writes an
 * index with ascending group and file ids stored as deltas, zero CRCs and revisions, and per-group
 * file counts. It passes that index to loadIndex, then packs each group into a stored container
 * and keeps it in packedGroups. ensureGroup later moves a packed group into loaded, so getFile
 * decodes it as usual. Bytes is a separate big-endian writer for test payloads.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test fixture: an Archive held in memory. The index and the groups are packed
 * in the cache's own format (index version 5, compression type 0, one chunk per group) and read
 * by Archive.loadIndex and Archive.decodeGroup, so files come out through Archive.getFile as in
 * the client.
 */
class TestArchive extends Archive {
    /**
     * Maps each group id to its stored container, ready for ensureGroup to hand over.
     */
    private final Map<Integer, byte[]> packedGroups = new TreeMap<>();

    /** groups: group id -> (file id -> file bytes). */
    TestArchive(Map<Integer, Map<Integer, byte[]>> groups) {
        super(false, false);
        // Ids must ascend because they are written as deltas, and file order must match the chunk
        // sizes, so both map levels are copied into TreeMaps.
        Map<Integer, Map<Integer, byte[]>> sorted = new TreeMap<>();
        groups.forEach((group, files) -> sorted.put(group, new TreeMap<>(files)));
        groups = sorted;
        try {
            ByteArrayOutputStream index = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(index);
            out.writeByte(5);
            out.writeByte(0);
            out.writeShort(groups.size());
            int last = 0;
            for (int group : groups.keySet()) {
                // Delta from the previous id: groups 3 and 7 are written as 3, then 4.
                out.writeShort(group - last);
                last = group;
            }
            // Two zero ints per group: every CRC first, then every revision.
            for (int i = 0; i < groups.size() * 2; i++) {
                out.writeInt(0); // crcs, then revisions
            }
            for (Map<Integer, byte[]> files : groups.values()) {
                out.writeShort(files.size());
            }
            for (Map<Integer, byte[]> files : groups.values()) {
                last = 0;
                for (int file : files.keySet()) {
                    out.writeShort(file - last);
                    last = file;
                }
            }
            this.loadIndex(stored(index.toByteArray()), 0);
            for (Map.Entry<Integer, Map<Integer, byte[]>> group : groups.entrySet()) {
                packedGroups.put(group.getKey(), stored(packGroup(group.getValue())));
            }
        } catch (IOException e) {
            // In-memory streams should not fail, so any IOException is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    /** One group of one archive: group id -> (file id -> bytes). */
    static TestArchive of(int group, Map<Integer, byte[]> files) {
        Map<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
        groups.put(group, new TreeMap<>(files));
        return new TestArchive(groups);
    }

    private static byte[] packGroup(Map<Integer, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A group with a single file is stored as its raw bytes, with no size table or chunk
        // count.
        if (files.size() == 1) {
            bytes.write(files.values().iterator().next());
            return bytes.toByteArray();
        }
        // Multi-file layout: the files' bytes back to back, then each file's length as a delta
        // from the previous file's length, then chunk count 1. Lengths 3 and 5 give ints 3, 2,
        // then byte 1.
        for (byte[] file : files.values()) {
            bytes.write(file);
        }
        DataOutputStream out = new DataOutputStream(bytes);
        int previous = 0;
        for (byte[] file : files.values()) {
            out.writeInt(file.length - previous);
            previous = file.length;
        }
        out.writeByte(1);
        return bytes.toByteArray();
    }

    /** Compression type 0: the type byte, the size, the bytes. */
    static byte[] stored(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Four data bytes become nine: the type byte, a 4-byte length, then the data.
        out.writeByte(0);
        out.writeInt(data.length);
        out.write(data);
        return bytes.toByteArray();
    }

    @Override
    void ensureGroup(int groupId, byte guard) {
        // An id that was never packed stores null.
        this.loaded[groupId] = packedGroups.get(groupId);
    }

    /** Big-endian byte writer for building test data. */
    static final class Bytes {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        Bytes b(int... values) {
            for (int v : values) {
                // Only the low 8 bits of each value are written.
                bytes.write(v);
            }
            return this;
        }

        Bytes s(int... values) {
            for (int v : values) {
                // Each value is written as its high byte, then its low byte.
                b(v >> 8, v);
            }
            return this;
        }

        Bytes i(int v) {
            // Written as two shorts, high 16 bits first.
            return s(v >>> 16, v & 0xffff);
        }

        Bytes str(String text) {
            for (char c : text.toCharArray()) {
                // Each char keeps only its low byte, and a 0 byte ends the string.
                bytes.write(c);
            }
            bytes.write(0);
            return this;
        }

        byte[] get() {
            return bytes.toByteArray();
        }
    }
}
