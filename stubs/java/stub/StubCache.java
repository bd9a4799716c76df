package stub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * The stand-in server's cache, held in memory: archives of groups of files, packed into the
 * containers that the client's update code fetches and checks.
 *
 * Container (what the file server sends and the client stores): compression (byte, always 0
 * here: stored), length (int), then length bytes. The client appends a two-byte revision itself.
 *
 * Group with one file: the container holds the file. Group with n > 1 files: the files one after
 * another, then a chunk table (one chunk: n ints, each file's size minus the previous file's
 * size), then the chunk count byte (1).
 *
 * Archive index (archive 255, group = archive id), format 6: protocol (6), revision (int), flags
 * (1 = names), group count (short), group ids (shorts, each the delta from the previous id),
 * group name hashes (ints, if named), group CRCs (CRC32 of each group's container, ints), group
 * revisions (ints, below 65536: the stored trailer holds 16 bits), file counts (shorts), file ids
 * (delta shorts per group), file name hashes (ints per file, if named).
 *
 * Master index (archive 255, group 255): a stored container holding, for archives 0..n-1, the
 * CRC of the archive's index container and the index revision (two ints each).
 */
public final class StubCache {

	/** Revision stamped on every index and group; any value below 65536. */
	static final int REVISION = 1;

	/** One group: files by id, each with a name hash (0 for the empty name). */
	static final class Group {
		final int id;
		final int nameHash;
		final TreeMap<Integer, byte[]> files = new TreeMap<>();
		final TreeMap<Integer, Integer> fileNames = new TreeMap<>();
		byte[] container;
		int crc;

		Group(int id, int nameHash) {
			this.id = id;
			this.nameHash = nameHash;
		}
	}

	/** One archive: groups by id; named archives carry group and file name hashes. */
	static final class Archive {
		final int id;
		final boolean named;
		final TreeMap<Integer, Group> groups = new TreeMap<>();
		byte[] index;
		int indexCrc;

		Archive(int id, boolean named) {
			this.id = id;
			this.named = named;
		}
	}

	final Archive[] archives;
	byte[] master;
	boolean sealed;

	/**
	 * count archives, ids 0..count-1; named[i] says whether archive i carries name hashes.
	 */
	StubCache(int count, boolean[] named) {
		archives = new Archive[count];
		for (int i = 0; i < count; i++)
			archives[i] = new Archive(i, named[i]);
	}

	/**
	 * The client's name hash: the lowercased name's CP1252 bytes, h = h * 31 + byte. For the
	 * ASCII names used here that is String.hashCode() of the lowercased name.
	 */
	static int nameHash(String name) {
		byte[] bytes = name.toLowerCase().getBytes(StandardCharsets.ISO_8859_1);
		int hash = 0;
		for (byte b : bytes)
			hash = hash * 31 + (b & 0xff);
		return hash;
	}

	/** Adds file fileId (named fileName, may be "") to group groupId of archive. */
	void put(int archive, int groupId, int fileId, byte[] data) {
		put(archive, groupId, null, fileId, "", data);
	}

	void put(int archive, int groupId, String groupName, int fileId, String fileName, byte[] data) {
		if (sealed)
			throw new IllegalStateException("cache already sealed");
		Archive a = archives[archive];
		Group group = a.groups.get(groupId);
		if (group == null) {
			group = new Group(groupId, groupName == null ? 0 : nameHash(groupName));
			a.groups.put(groupId, group);
		}
		group.files.put(fileId, data);
		group.fileNames.put(fileId, fileName == null ? 0 : nameHash(fileName));
	}

	/** Adds a one-file group found by name (file 0, named ""), at the next free group id. */
	int putNamed(int archive, String groupName, byte[] data) {
		Archive a = archives[archive];
		int groupId = a.groups.isEmpty() ? 0 : a.groups.lastKey() + 1;
		put(archive, groupId, groupName, 0, "", data);
		return groupId;
	}

	/** Packs every group, then every index, then the master index. */
	void seal() {
		for (Archive a : archives) {
			for (Group group : a.groups.values()) {
				group.container = container(packGroup(group));
				group.crc = crc(group.container);
			}
			a.index = container(encodeIndex(a));
			a.indexCrc = crc(a.index);
		}
		ByteBuffer table = ByteBuffer.allocate(archives.length * 8);
		for (Archive a : archives) {
			table.putInt(a.indexCrc);
			table.putInt(REVISION);
		}
		master = container(table.array());
		sealed = true;
	}

	/**
	 * The container the file server sends for archive/group, or null when there is none.
	 */
	byte[] lookup(int archive, int group) {
		if (archive == 255) {
			if (group == 255)
				return master;
			return group < archives.length ? archives[group].index : null;
		}
		if (archive >= archives.length)
			return null;
		Group g = archives[archive].groups.get(group);
		return g == null ? null : g.container;
	}

	static byte[] packGroup(Group group) {
		if (group.files.size() == 1)
			return group.files.firstEntry().getValue();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] file : group.files.values())
			out.writeBytes(file);
		ByteBuffer table = ByteBuffer.allocate(group.files.size() * 4 + 1);
		int previous = 0;
		for (byte[] file : group.files.values()) {
			table.putInt(file.length - previous);
			previous = file.length;
		}
		table.put((byte) 1);
		out.writeBytes(table.array());
		return out.toByteArray();
	}

	static byte[] container(byte[] data) {
		ByteBuffer out = ByteBuffer.allocate(5 + data.length);
		out.put((byte) 0);
		out.putInt(data.length);
		out.put(data);
		return out.array();
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return (int) crc.getValue();
	}

	static byte[] encodeIndex(Archive a) {
		int groups = a.groups.size();
		if (groups > 65535)
			throw new IllegalStateException("too many groups");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Out out = new Out(bytes);
		out.b(6);
		out.i(REVISION);
		out.b(a.named ? 1 : 0);
		out.s(groups);
		int previous = 0;
		for (int id : a.groups.keySet()) {
			out.s(id - previous);
			previous = id;
		}
		if (a.named)
			for (Group g : a.groups.values())
				out.i(g.nameHash);
		for (Group g : a.groups.values())
			out.i(g.crc);
		for (Group g : a.groups.values())
			out.i(REVISION);
		for (Group g : a.groups.values())
			out.s(g.files.size());
		for (Group g : a.groups.values()) {
			previous = 0;
			for (int id : g.files.keySet()) {
				out.s(id - previous);
				previous = id;
			}
		}
		if (a.named)
			for (Group g : a.groups.values())
				for (Map.Entry<Integer, Integer> e : g.fileNames.entrySet())
					out.i(e.getValue());
		return bytes.toByteArray();
	}

	/** Big-endian writer over a byte stream. */
	static final class Out {
		final ByteArrayOutputStream out;

		Out(ByteArrayOutputStream out) {
			this.out = out;
		}

		Out() {
			this(new ByteArrayOutputStream());
		}

		Out b(int v) {
			out.write(v);
			return this;
		}

		Out s(int v) {
			out.write(v >> 8);
			out.write(v);
			return this;
		}

		Out m(int v) {
			out.write(v >> 16);
			out.write(v >> 8);
			out.write(v);
			return this;
		}

		Out i(int v) {
			out.write(v >> 24);
			out.write(v >> 16);
			out.write(v >> 8);
			out.write(v);
			return this;
		}

		Out bytes(byte[] data) {
			out.writeBytes(data);
			return this;
		}

		/** A string as the client's readers take it: CP1252 bytes, then a 0 byte. */
		Out str(String text) {
			out.writeBytes(text.getBytes(java.nio.charset.Charset.forName("windows-1252")));
			out.write(0);
			return this;
		}

		byte[] toBytes() {
			return out.toByteArray();
		}
	}
}
