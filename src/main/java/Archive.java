/**
 * Holds a container of groups, each holding numbered files. loadIndex or parseIndex decodes a
 * compressed index into per-group tables of ids, checksums, revisions, file ids and optional name
 * hashes, and sizes the entries and loaded arrays from the highest ids. Packed group bytes live in
 * loaded, which ensureGroup is asked to fill; ensureGroup has an empty body in this class.
 * decodeGroup and its copies optionally decrypt, decompress and split those bytes into per-file
 * objects in entries, and the read methods check bounds, decode on demand and retry once after
 * ensureGroup. The clearOnRead and releaseOnRead flags decide whether decoded files and packed
 * group bytes are dropped after use, while name methods lowercase, hash with NameHasher and
 * resolve through HashIndex tables built from the index.
 */
public abstract class Archive
{
	/**
	 * Upper bound for sizes read by the unpackData variants, which compare against sizeLimit
	 * multiplied by a constant; while that product is 0 only negative sizes are rejected.
	 */
	static int sizeLimit = 0;
	/**
	 * When true, getFileData and the readers like it null a file's entry after returning it, and
	 * the decode methods store the split bytes as they are instead of passing them through
	 * ExceptionWrapper.unpackData.
	 */
	boolean clearOnRead;
	/**
	 * Decoded file objects indexed [groupId][fileId]; each inner array has the largest file id
	 * plus 1 slots, so ids the index does not list stay null.
	 */
	Object[][] entries;
	/**
	 * Packed bytes per group id; null means not available, and decodeGroup returns false until
	 * something sets the slot.
	 */
	Object[] loaded;
	int groupCount;
	/**
	 * Per-group checksum from the index, indexed by group id; here it only appears in decode
	 * failure reports.
	 */
	int[] checksums;
	/**
	 * Maps a group name hash to a group id; built only when the index flags byte is nonzero,
	 * otherwise left null, so name lookups need an index with names.
	 */
	HashIndex nameLookup;
	/**
	 * Set from a checksum of the compressed index bytes and added to decode failure reports.
	 */
	public int crc;
	/**
	 * Dense list of group ids in index order; the id-indexed arrays can have gaps between these
	 * ids.
	 */
	int[] groupIds;
	/**
	 * One Unpacker shared by every Archive; the unpackData variants hand it every format other
	 * than 0 and 1.
	 */
	static Unpacker unpacker = new Unpacker();
	/**
	 * Number of files each group lists, indexed by group id; it can be smaller than
	 * entries[groupId].length when file ids have gaps.
	 */
	int[] fileCounts;
	/**
	 * When true, a group's packed bytes are dropped once decoded, so decoding it again after its
	 * entries are cleared needs loaded filled again.
	 */
	boolean releaseOnRead;
	int[] nameHashes;
	/**
	 * Per-group revision values from the index, indexed by group id.
	 */
	int[] revisions;
	public static final int flagValue = 188;
	/**
	 * File name hashes per group, indexed by file id rather than by position.
	 */
	int[][] fileNameHashes;
	/**
	 * For each group id, its file ids in index order; decodeGroup places the split pieces into
	 * entries by these ids.
	 */
	int[][] fileIds;
	/**
	 * One HashIndex per group id, mapping a file name hash to a file id; built only when the flags
	 * byte is nonzero.
	 */
	HashIndex[] fileLookups;

	/**
	 * Lowercases first so matching ignores case, then hashes with NameHasher and asks the group's
	 * table; fileLookups is null unless the index carried names.
	 */
	public int findFile(int group, String name) {
		name = name.toLowerCase();
		return this.fileLookups[group].lookup(NameHasher.hash(name, (byte) -10));
	}

	/**
	 * Reads a version byte (5 to 7 accepted), a flags byte, the group count and then the per-group
	 * tables in a fixed order that must match the stream: ids, optional name hashes, checksums,
	 * revisions, file counts, file ids, optional file name hashes. Any RuntimeException is
	 * rethrown through ExceptionWrapper with a location tag.
	 */
	void loadIndex(byte[] indexData, int v5) {
		try {
			// The checksum covers the raw bytes before decompression.
			crc = Checksum.checksum(indexData, indexData.length, (byte) -70) * 1699545429;

			ByteBuffer bb = new ByteBuffer(Decompressor.decompress(indexData, (byte) 0));

			int version = bb.getUnsignedByte(-1723272475);
			// Versions outside 5 to 7 are refused.
			if(version < 5 || version > 7) {
				if(version > 7 && v5 == -14716377) {
					return;
				}
				throw new RuntimeException("");
			}

			if(version >= 6) {
				if(v5 == -14716377) {
					throw new IllegalStateException();
				}
				// Version 6 and later carry an extra int here; it is read and discarded only to
				// move past it.
				bb.getInt(-2018356578);
			}

			int flags = bb.getUnsignedByte(699541385);
			if(version >= 7) {
				// Version 7 stores counts and id deltas with getSmartUnsigned5, older versions as
				// unsigned shorts.
				this.groupCount = bb.getSmartUnsigned5(1529442325) * 1310949283;
			} else {
				this.groupCount = bb.getUnsignedShortChecked(-973595687) * 1310949283;
			}
			// Group ids are delta coded: each value read is added to the running sum. Deltas 0, 1,
			// 3 give ids 0, 1, 4, and maxGroupId ends at 4.
			int currentGroupId = 0;
			int maxGroupId = -1;

			this.groupIds = new int[this.groupCount * 1441311755];

			if(version >= 7) {
				for(int i = 0; i < this.groupCount * 1441311755; i++) {
					this.groupIds[i] = currentGroupId += bb.getSmartUnsigned5(1908490599);

					if(this.groupIds[i] > maxGroupId) {
						maxGroupId = this.groupIds[i];
					}
				}
			} else {
				for(int i = 0; i < this.groupCount * 1441311755; i++) {
					if(v5 == -14716377) {
						throw new IllegalStateException();
					}
					this.groupIds[i] = currentGroupId += bb.getUnsignedShortChecked(1820885502);
					if(this.groupIds[i] > maxGroupId) {
						maxGroupId = this.groupIds[i];
					}
				}
			}

			// Tables keyed by group id get maxGroupId + 1 slots, so ids 0, 1, 4 give 5 slots with
			// 2 and 3 left empty; an index with no groups leaves maxGroupId at -1 and gives empty
			// arrays.
			this.checksums = new int[1 + maxGroupId];
			this.revisions = new int[maxGroupId + 1];
			this.fileCounts = new int[1 + maxGroupId];
			this.fileIds = new int[1 + maxGroupId][];
			this.loaded = new Object[1 + maxGroupId];
			this.entries = new Object[1 + maxGroupId][];

			// Name hashes sit before the checksums in the stream and exist only when the flags
			// byte is nonzero, so this read must stay in this position.
			if(0 != flags) {
				this.nameHashes = new int[1 + maxGroupId];
				for(int i = 0; i < this.groupCount * 1441311755; i++) {
					this.nameHashes[this.groupIds[i]] = bb.getInt(-2018356578);
				}
				this.nameLookup = new HashIndex(this.nameHashes);
			}

			for(int i = 0; i < this.groupCount * 1441311755; i++) {
				this.checksums[this.groupIds[i]] = bb.getInt(-2018356578);
			}

			for(int i = 0; i < this.groupCount * 1441311755; i++) {
				this.revisions[this.groupIds[i]] = bb.getInt(-2018356578);
			}

			// File counts are unsigned shorts in every version.
			for(int i = 0; i < this.groupCount * 1441311755; i++) {
				this.fileCounts[this.groupIds[i]] = bb.getUnsignedShortChecked(-829297630);
			}

			if(version >= 7) {
				for(int i = 0; i < this.groupCount * 1441311755; i++) {
					int grp = this.groupIds[i];
					int sz = this.fileCounts[grp];
					// File ids are delta coded per group, the sum restarting at 0; a group listing
					// no files keeps maxFileId at -1 and gets an empty entries array.
					int currentFileId = 0;
					int maxFileId = -1;
					this.fileIds[grp] = new int[sz];
					for(int j = 0; j < sz; j++) {
						this.fileIds[grp][j] = currentFileId += bb.getSmartUnsigned5(2106145982);
						if(this.fileIds[grp][j] > maxFileId) {
							maxFileId = this.fileIds[grp][j];
						}
					}
					// Slots run up to the largest file id, so ids 0 and 5 give 6 slots although
					// only 2 files are listed.
					this.entries[grp] = new Object[1 + maxFileId];
				}
			} else {
				for(int i = 0; i < this.groupCount * 1441311755; i++) {
					int grp = this.groupIds[i];
					int sz = this.fileCounts[grp];
					int currentFileId = 0;
					int maxFileId = -1;
					this.fileIds[grp] = new int[sz];
					for(int j = 0; j < sz; j++) {
						this.fileIds[grp][j] = currentFileId += bb.getUnsignedShortChecked(1495815851);
						if(this.fileIds[grp][j] > maxFileId) {
							maxFileId = this.fileIds[grp][j];
						}
					}
					this.entries[grp] = new Object[1 + maxFileId];
				}
			}

			if(0 != flags) {
				if(v5 == -14716377) {
					throw new IllegalStateException();
				}
				// Both tables are sized by entries.length, the number of group id slots.
				this.fileNameHashes = new int[this.entries.length][];
				this.fileLookups = new HashIndex[this.entries.length];
				for(int i = 0; i < this.groupCount * 1441311755; i++) {
					int grp = this.groupIds[i];
					int sz = this.fileCounts[grp];
					// Sized like the group's entries array and written at each file id, so hashes
					// line up with file ids.
					this.fileNameHashes[grp] = new int[this.entries[grp].length];
					for(int j = 0; j < sz; j++) {
						this.fileNameHashes[grp][this.fileIds[grp][j]] = bb.getInt(-2018356578);
					}
					this.fileLookups[grp] = new HashIndex(this.fileNameHashes[grp]);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.m()");
		}
	}

	/**
	 * Empty here; prefetchByName and prefetchGroupNamed call it with a resolved group id.
	 */
	void prefetch(int groupId, byte v5) { }


	/**
	 * Reads with no keys through getFileData; the last argument is not used.
	 */
	public byte[] getFile(int group, int file, byte v5) {
		try {
			return getFileData(group, file, null, 1988351475);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.d()");
		}
	}

	/**
	 * Returns a file's bytes, or null when the ids are out of range or the group's packed bytes
	 * stay missing. A null entry triggers decodeGroup; if that finds no packed bytes, ensureGroup
	 * is asked for them and decoding is tried once more.
	 */
	public byte[] getFileData(int groupId, int fileId, int[] weakKeys, int v5) {
		try {
			if (groupId >= 0 && v5 != 1988351475) {
				throw new IllegalStateException();
			}
			// Out-of-range ids, or a group id with no entries array, give null rather than an
			// exception.
			if (groupId < 0 || groupId >= this.entries.length || null == this.entries[groupId] || fileId < 0 || fileId >= this.entries[groupId].length) {
				return null;
			}
			if (null == this.entries[groupId][fileId]) {
				// decodeGroup returns false only when loaded[groupId] is null; since ensureGroup
				// has an empty body here, the retry can succeed only if an override of ensureGroup
				// fills loaded.
				boolean decoded = this.decodeGroup(groupId, weakKeys, 992709821);
				if (!decoded) {
					this.ensureGroup(groupId, (byte) 7);
					decoded = this.decodeGroup(groupId, weakKeys, 803712560);
					if (!decoded) {
						return null;
					}
				}
			}
			byte[] result = Checksum.toBytes(this.entries[groupId][fileId], false);
			// With clearOnRead the slot is emptied after the read, so the next read decodes the
			// group again from loaded, which must still hold the packed bytes unless releaseOnRead
			// dropped them.
			if (this.clearOnRead) {
				this.entries[groupId][fileId] = null;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.n()");
		}
	}

	/**
	 * True when the file is already decoded or its group's packed bytes are present; otherwise
	 * asks ensureGroup for the group and reports whether loaded got filled. It never decodes.
	 */
	public boolean hasEntry(int groupId, int fileid, int v5) {
		try {
			if (groupId >= 0 && v5 >= -469109745) {
				throw new IllegalStateException();
			}
			if (groupId < 0 || groupId >= this.entries.length || this.entries[groupId] == null || fileid < 0 || fileid >= this.entries[groupId].length) {
				return false;
			}
			if (null != this.entries[groupId][fileid]) {
				return true;
			} else if (this.loaded[groupId] != null) {
				return true;
			} else {
				this.ensureGroup(groupId, (byte) -113);
				return null != this.loaded[groupId];
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.i()");
		}
	}

	/**
	 * Same loaded check as hasEntry for a whole group id, with no bounds check, so an id outside
	 * loaded throws.
	 */
	public boolean isGroupReady(int i, int v5) {
		try {
			if (this.loaded[i] != null) {
				if (v5 <= 1073658049) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				this.ensureGroup(i, (byte) -37);
				return null != this.loaded[i];
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.u()");
		}
	}

	/**
	 * Walks every listed group id, calls ensureGroup for each one not yet loaded, and returns
	 * false if any stays unloaded; later groups are still requested after the first miss.
	 */
	public boolean loadGroups(int v5) {
		try {
			boolean ready = true;
			for (int i = 0; i < this.groupIds.length; i++) {
				int groupId = this.groupIds[i];
				if (this.loaded[groupId] == null) {
					if (v5 <= -131613339) {
						throw new IllegalStateException();
					}
					this.ensureGroup(groupId, (byte) -81);
					if (null == this.loaded[groupId]) {
						ready = false;
					}
				}
			}

			return ready;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.q()");
		}
	}

	/**
	 * Picks the meaning of its one id: with exactly one group slot it is a file id in group 0;
	 * otherwise, if that group has exactly one file slot, it is a group id and file 0 is read; any
	 * other shape throws. With 3 group slots and entries[2] of length 1, id 2 reads group 2, file
	 * 0.
	 */
	public byte[] getFileInGroup(int fileId, short v5) {
		try {
			if (this.entries.length == 1) {
				if (v5 <= 255) {
					throw new IllegalStateException();
				}
				return this.getFile(0, fileId, (byte) 21);
			} else if (this.entries[fileId].length == 1) {
				return this.getFile(fileId, 0, (byte) 108);
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.h()");
		}
	}

	/**
	 * Same as getFileData with no keys, except the entry is kept even when clearOnRead is set.
	 */
	public byte[] getDecodedFile(int group, int file, byte v5) {
		try {
			if (group >= 0 && group < this.entries.length && v5 != 0) {
				throw new IllegalStateException();
			}
			if (group < 0 || group >= this.entries.length || this.entries[group] == null || file < 0 || file >= this.entries[group].length) {
				return null;
			}
			if (null == this.entries[group][file]) {
				boolean decoded = this.decodeGroup(group, null, 1615066675);
				if (!decoded) {
					this.ensureGroup(group, (byte) 4);
					decoded = this.decodeGroup(group, null, 622749432);
					if (!decoded) {
						return null;
					}
				}
			}
			return Checksum.toBytes(this.entries[group][file], false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.v()");
		}
	}

	/**
	 * Same one-id rule as getFileInGroup, reading through getDecodedFile so the decoded entry is
	 * kept.
	 */
	public byte[] getFileFromGroup(int groupId, int v5) {
		try {
			if (this.entries.length == 1) {
				return this.getDecodedFile(0, groupId, (byte) 0);
			} else if (1 == this.entries[groupId].length) {
				if (v5 <= -2023386461) {
					throw new IllegalStateException();
				}
				return this.getDecodedFile(groupId, 0, (byte) 0);
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.o()");
		}
	}

	void onGroupLoaded(int i) { }

	/**
	 * Returns the stored array itself, so a caller's changes reach the table decodeGroup uses.
	 */
	public int[] getFileIds(int group, int v5) {
		try {
			return this.fileIds[group];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.p()");
		}
	}

	/**
	 * Both flags are fixed here; the index tables stay null until loadIndex or parseIndex runs.
	 */
	Archive(boolean releaseOnRead, boolean clearOnRead) {
		this.releaseOnRead = releaseOnRead;
		this.clearOnRead = clearOnRead;
	}

	/**
	 * Same one-id rule as getFileInGroup.
	 */
	public byte[] getFileOrFirst(int groupfile) {
		if (this.entries.length == 1) {
			return this.getFile(0, groupfile, (byte) 60);
		} else if (this.entries[groupfile].length == 1) {
			return this.getFile(groupfile, 0, (byte) 34);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Drops one group's decoded files; the packed bytes in loaded stay, so the next read decodes
	 * again from them.
	 */
	public void clearGroup(int groupId, byte v5) {
		try {
			for (int i = 0; i < this.entries[groupId].length; i++) {
				if (v5 != 0) {
					throw new IllegalStateException();
				}
				this.entries[groupId][i] = null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.s()");
		}
	}

	/**
	 * Empties every decoded slot in every group, skipping groups that have no entries array.
	 */
	public void clearAll(int v5) {
		try {
			for (int i = 0; i < this.entries.length; i++) {
				if (null != this.entries[i]) {
					for (int j = 0; j < this.entries[i].length; j++) {
						if (v5 <= -1313143266) {
							throw new IllegalStateException();
						}
						this.entries[i][j] = null;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.z()");
		}
	}

	/**
	 * Returns the stored file id array, or null for a group id in a gap between listed groups.
	 */
	public int[] getFileIdTable(int groupId) {
		return this.fileIds[groupId];
	}

	/**
	 * Lowercases, hashes and resolves the name through nameLookup, which exists only for an index
	 * with names.
	 */
	public int getGroupId(String name, byte v5) {
		try {
			name = name.toLowerCase();
			return this.nameLookup.lookup(NameHasher.hash(name, (byte) -2));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.c()");
		}
	}

	public int getFileIdInGroup(int groupId, String fileName, int v5) {
		try {
			fileName = fileName.toLowerCase();
			return this.fileLookups[groupId].lookup(NameHasher.hash(fileName, (byte) 46));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.y()");
		}
	}

	/**
	 * Resolves the group name, then the file name inside that group, then reads through getFile
	 * with no keys; both names are lowercased so matching ignores case.
	 */
	public byte[] getFileByNames(String groupName, String fileName, int v5) {
		try {
			groupName = groupName.toLowerCase();
			fileName = fileName.toLowerCase();
			int groupId = this.nameLookup.lookup(NameHasher.hash(groupName, (byte) 115));
			int fileId = this.fileLookups[groupId].lookup(NameHasher.hash(fileName, (byte) 49));
			return this.getFile(groupId, fileId, (byte) 116);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.b()");
		}
	}

	/**
	 * Rejects ISO control characters, accepts ASCII digits and letters, and otherwise accepts a
	 * character only if NameCharset.validChars or NameCharset.extraValidChars contains it.
	 */
	static final boolean isValidNameChar(char c, byte v5) {
		try {
			if (Character.isISOControl(c)) {
				return false;
			} else {
				if (c >= '0' && v5 >= 1) {
					throw new IllegalStateException();
				}
				boolean isAlnum = c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
				if (isAlnum) {
					return true;
				} else {
					for (int i = 0; i < NameCharset.validChars.length; i++) {
						if (v5 >= 1) {
							throw new IllegalStateException();
						}
						if (NameCharset.validChars[i] == c) {
							return true;
						}
					}

					for (int i = 0; i < NameCharset.extraValidChars.length; i++) {
						if (v5 >= 1) {
							throw new IllegalStateException();
						}
						if (c == NameCharset.extraValidChars[i]) {
							return true;
						}
					}

					return false;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.x()");
		}
	}

	/**
	 * Calls prefetch only for a nonnegative group id; a negative lookup result returns with no
	 * call.
	 */
	public void prefetchByName(String name, byte v5) {
		try {
			name = name.toLowerCase();
			int groupId = this.nameLookup.lookup(NameHasher.hash(name, (byte) -52));
			if (groupId < 0) {
				if (v5 != 1) {
					throw new IllegalStateException();
				}
				return;
			}
			this.prefetch(groupId, (byte) 16);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.j()");
		}
	}

	/**
	 * Keyless read through getFileData.
	 */
	public byte[] getFileDataRaw(int group, int file) {
		return this.getFileData(group, file, null, 1988351475);
	}

	/**
	 * Reads the same layout as loadIndex in the same order, with no exception wrapping; its name
	 * tables are sized by maxGroup + 1, which equals entries.length.
	 */
	void parseIndex(byte[] raw) {
		this.crc = 1699545429 * Checksum.checksum(raw, raw.length, (byte) -55);
		ByteBuffer buf = new ByteBuffer(Decompressor.decompress(raw, (byte) 0));
		int version = buf.getUnsignedByte(507602921);
		if(version < 5 || version > 7) {
			throw new RuntimeException("");
		}
		if(version >= 6) {
			buf.getInt(-2018356578);
		}
		int hasNames = buf.getUnsignedByte(1022717953);
		if(version >= 7) {
			this.groupCount = buf.getSmartUnsigned5(1379658701) * 1310949283;
		} else {
			this.groupCount = buf.getUnsignedShortChecked(554377254) * 1310949283;
		}

		// Running sum for delta-coded group ids: deltas 2, 2, 5 give ids 2, 4, 9 and arrSize 10.
		int gsum = 0;
		int maxGroup = -1;
		this.groupIds = new int[this.groupCount * 1441311755];

		if(version >= 7) {
			for(int i = 0; i < 1441311755 * this.groupCount; i++) {
				this.groupIds[i] = gsum += buf.getSmartUnsigned5(1419618513);
				if(this.groupIds[i] > maxGroup) {
					maxGroup = this.groupIds[i];
				}
			}
		} else {
			for(int i = 0; i < 1441311755 * this.groupCount; i++) {
				this.groupIds[i] = gsum += buf.getUnsignedShortChecked(-110607483);
				if(this.groupIds[i] > maxGroup) {
					maxGroup = this.groupIds[i];
				}
			}
		}

		int arrSize = maxGroup + 1;
		this.checksums = new int[arrSize];
		this.revisions = new int[arrSize];
		this.fileCounts = new int[arrSize];
		this.fileIds = new int[arrSize][];
		this.loaded = new Object[arrSize];
		this.entries = new Object[arrSize][];

		if(0 != hasNames) {
			this.nameHashes = new int[arrSize];

			for(int i = 0; i < 1441311755 * this.groupCount; i++) {
				this.nameHashes[this.groupIds[i]] = buf.getInt(-2018356578);
			}

			this.nameLookup = new HashIndex(this.nameHashes);
		}

		for(int i = 0; i < 1441311755 * this.groupCount; i++) {
			this.checksums[this.groupIds[i]] = buf.getInt(-2018356578);
		}

		for(int i = 0; i < this.groupCount * 1441311755; i++) {
			this.revisions[this.groupIds[i]] = buf.getInt(-2018356578);
		}

		for(int i = 0; i < this.groupCount * 1441311755; i++) {
			this.fileCounts[this.groupIds[i]] = buf.getUnsignedShortChecked(1843784508);
		}

		if(version >= 7) {
			for(int i = 0; i < 1441311755 * this.groupCount; i++) {
				int groupId = this.groupIds[i];
				int fc = this.fileCounts[groupId];
				int fsum = 0;
				int maxFile = -1;
				this.fileIds[groupId] = new int[fc];

				for(int j = 0; j < fc; j++) {
					this.fileIds[groupId][j] = fsum += buf.getSmartUnsigned5(1372151762);
					if(this.fileIds[groupId][j] > maxFile) {
						maxFile = this.fileIds[groupId][j];
					}
				}

				this.entries[groupId] = new Object[1 + maxFile];
			}
		} else {
			for(int i = 0; i < 1441311755 * this.groupCount; i++) {
				int groupId = this.groupIds[i];
				int fc = this.fileCounts[groupId];
				int fsum = 0;
				int maxFile = -1;
				this.fileIds[groupId] = new int[fc];

				for(int j = 0; j < fc; j++) {
					this.fileIds[groupId][j] = fsum += buf.getUnsignedShortChecked(327072585);
					if(this.fileIds[groupId][j] > maxFile) {
						maxFile = this.fileIds[groupId][j];
					}
				}

				this.entries[groupId] = new Object[1 + maxFile];
			}
		}

		if(0 != hasNames) {
			this.fileNameHashes = new int[arrSize][];
			this.fileLookups = new HashIndex[arrSize];

			for(int i = 0; i < groupCount * 1441311755; i++) {
				int groupId = this.groupIds[i];
				int fc = this.fileCounts[groupId];
				this.fileNameHashes[groupId] = new int[this.entries[groupId].length];

				for(int j = 0; j < fc; j++) {
					this.fileNameHashes[groupId][this.fileIds[groupId][j]] = buf.getInt(-2018356578);
				}

				this.fileLookups[groupId] = new HashIndex(this.fileNameHashes[groupId]);
			}
		}
	}

	/**
	 * Same walk as loadGroups: each listed group not loaded is requested from ensureGroup, and the
	 * result is false if any is still missing.
	 */
	public boolean areAllLoaded() {
		boolean ready = true;
		for (int idIndex = 0; idIndex < this.groupIds.length; idIndex++) {
			int id = this.groupIds[idIndex];
			if (this.loaded[id] == null) {
				this.ensureGroup(id, (byte) -49);
				if (null == this.loaded[id]) {
					ready = false;
				}
			}
		}

		return ready;
	}

	/**
	 * Returns the slot count, the largest file id plus 1, not the number of listed files: file ids
	 * 0 and 5 give 6.
	 */
	public int getFileCount(int groupId) {
		return this.entries[groupId].length;
	}

	/**
	 * Keyless read through getFileData.
	 */
	public byte[] fetchFile(int groupId, int fileId) {
		return this.getFileData(groupId, fileId, null, 1988351475);
	}

	/**
	 * Keyless read through getFileData.
	 */
	public byte[] readFile(int groupId, int fileId) {
		return this.getFileData(groupId, fileId, null, 1988351475);
	}

	/**
	 * Same flow as getFileData with caller keys passed to decodeGroup; the keys matter only when
	 * the group still has to be decoded.
	 */
	public byte[] getFileWithKeys(int groupId, int fileId, int[] keys) {
		if (groupId < 0 || groupId >= this.entries.length || null == this.entries[groupId] || fileId < 0 || fileId >= this.entries[groupId].length) {
			return null;
		}
		if (null == this.entries[groupId][fileId]) {
			boolean decoded = this.decodeGroup(groupId, keys, 1209569168);
			if (!decoded) {
				this.ensureGroup(groupId, (byte) 25);
				decoded = this.decodeGroup(groupId, keys, 1672226887);
				if (!decoded) {
					return null;
				}
			}
		}

		byte[] data = Checksum.toBytes(this.entries[groupId][fileId], false);
		if (this.clearOnRead) {
			this.entries[groupId][fileId] = null;
		}

		return data;
	}

	/**
	 * Same flow as getFileWithKeys.
	 */
	public byte[] getFileWithKeysCopy(int groupId, int fileId, int[] keys) {
		if (groupId < 0 || groupId >= this.entries.length || null == this.entries[groupId] || fileId < 0 || fileId >= this.entries[groupId].length) {
			return null;
		}
		if (null == this.entries[groupId][fileId]) {
			boolean decoded = this.decodeGroup(groupId, keys, 491605794);
			if (!decoded) {
				this.ensureGroup(groupId, (byte) -13);
				decoded = this.decodeGroup(groupId, keys, -91627532);
				if (!decoded) {
					return null;
				}
			}
		}

		byte[] data = Checksum.toBytes(this.entries[groupId][fileId], false);
		if (this.clearOnRead) {
			this.entries[groupId][fileId] = null;
		}

		return data;
	}

	/**
	 * Slot count for the group, as in getFileCount.
	 */
	public int getFileCountOf(int id, int v5) {
		try {
			return this.entries[id].length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.g()");
		}
	}

	/**
	 * Splits a group's packed bytes into per-file entries. Returns false only when loaded has no
	 * bytes for the group, and true at once when every listed file already has an entry. Otherwise
	 * it decodes all files again, overwriting any entries already present.
	 */
	boolean decodeGroup(int groupId, int[] weakKeys, int v5) {
		try {
			if (null == this.loaded[groupId]) {
				return false;
			}
			int fileCount = this.fileCounts[groupId];
			int[] fileIdTable = this.fileIds[groupId];
			Object[] groupEntries = this.entries[groupId];
			boolean ready = true;
			for (int i = 0; i < fileCount; i++) {
				if (groupEntries[fileIdTable[i]] == null) {
					ready = false;
					break;
				}
			}
			if (ready) {
				if (v5 <= -1317583853) {
					throw new IllegalStateException();
				}
				return true;
			}

			if (null != weakKeys && weakKeys[0] == 0 && v5 <= -1317583853) {
				throw new IllegalStateException();
			}
			byte[] packed;
			// Decryption runs only when a key array is given and at least one of its first four
			// ints is nonzero; decryptXtea is called with start 5 and end bb.data.length.
			if (null != weakKeys && (weakKeys[0] != 0 || weakKeys[1] != 0 || weakKeys[2] != 0 || weakKeys[3] != 0)) {
				packed = Checksum.toBytes(this.loaded[groupId], true);
				ByteBuffer bb = new ByteBuffer(packed);
				bb.decryptXtea(weakKeys, 5, bb.data.length, -2046696062);
			} else {
				packed = Checksum.toBytes(this.loaded[groupId], false);
			}
			byte[] unpacked;
			try {
				unpacked = Decompressor.decompress(packed, (byte) 0);
			} catch (RuntimeException e) {
				if (null != weakKeys && v5 <= -1317583853) {
					throw new IllegalStateException();
				}
				// The rethrown report lists, comma separated: whether keys were given, the group
				// id, the packed length, checksums over all bytes and over all but the last two,
				// the index checksum, and crc multiplied by a constant.
				throw ExceptionWrapper.wrapException(e,
						"" + (null != weakKeys) + "," + groupId + "," + packed.length + "," + Checksum.checksum(packed, packed.length, (byte) 49) + "," + Checksum.checksum(packed, packed.length - 2, (byte) -13) + "," + this.checksums[groupId] + "," + (crc * 135984125));
			}
			// After this, decoding the group again returns false until loaded is filled anew.
			if (this.releaseOnRead) {
				if (v5 <= -1317583853) {
					throw new IllegalStateException();
				}
				this.loaded[groupId] = null;
			}
			if (fileCount > 1) {
				if (v5 <= -1317583853) {
					throw new IllegalStateException();
				}
				// The last byte holds the chunk count; the chunk size table sits right before it.
				int tableOffset = unpacked.length - 1;
				int chunkCount = unpacked[tableOffset] & 0xFF;
				// Each chunk holds one int per file, so the table takes chunkCount * fileCount * 4
				// bytes. For 2 files and 1 chunk in a 35-byte buffer, tableOffset is 34 - 8 = 26,
				// and file data occupies bytes 0 to 25.
				tableOffset -= chunkCount * fileCount * 4;
				ByteBuffer table = new ByteBuffer(unpacked);
				int[] fileSizes = new int[fileCount];
				table.position = -1067256525 * tableOffset;
				// First pass only totals each file's size. Within a chunk the ints are deltas:
				// chunkSize accumulates across files and restarts at 0 for each chunk. With ints
				// 10 and 6, file 0 gets 10 bytes and file 1 gets 16, filling the 26 data bytes.
				for (int chunk = 0; chunk < chunkCount; chunk++) {
					int chunkSize = 0;
					for (int file = 0; file < fileCount; file++) {
						chunkSize += table.getInt(-2018356578);
						fileSizes[file] += chunkSize;
					}
				}
				byte[][] fileData = new byte[fileCount][];
				for (int file = 0; file < fileCount; file++) {
					fileData[file] = new byte[fileSizes[file]];
					// Reset to 0 so the second pass can reuse these as write offsets into each
					// file's buffer.
					fileSizes[file] = 0;
				}
				// Rewinds to the table start; the second pass copies the data area in order, chunk
				// by chunk and file by file, with readOffset never moving back.
				table.position = tableOffset * -1067256525;
				int readOffset = 0;
				for (int chunk = 0; chunk < chunkCount; chunk++) {
					int chunkSize = 0;
					for (int file = 0; file < fileCount; file++) {
						chunkSize += table.getInt(-2018356578);
						// In the example above, bytes 0 to 9 go to file 0 and bytes 10 to 25 to
						// file 1.
						System.arraycopy(unpacked, readOffset, fileData[file], fileSizes[file], chunkSize);
						fileSizes[file] += chunkSize;
						readOffset += chunkSize;
					}
				}
				for (int file = 0; file < fileCount; file++) {
					// Pieces go to slots by their position in fileIds[groupId], so the index order
					// of file ids must match the packing order.
					if (!this.clearOnRead) {
						groupEntries[fileIdTable[file]] = ExceptionWrapper.unpackData(fileData[file], false, (short) -7769);
					} else {
						groupEntries[fileIdTable[file]] = fileData[file];
					}
				}
			} else {
				// A single-file group takes the whole decompressed buffer, with no table or chunk
				// count byte.
				if (!this.clearOnRead) {
					if (v5 <= -1317583853) {
						throw new IllegalStateException();
					}
					groupEntries[fileIdTable[0]] = ExceptionWrapper.unpackData(unpacked, false, (short) -8651);
				} else {
					groupEntries[fileIdTable[0]] = unpacked;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.t()");
		}
	}
	/**
	 * True for a decoded file or present packed group bytes; otherwise ensureGroup is asked and
	 * loaded checked again. It never decodes.
	 */
	public boolean isFileReady(int groupId, int fileId) {
		if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length) {
			if (null != this.entries[groupId][fileId]) {
				return true;
			} else if (this.loaded[groupId] != null) {
				return true;
			} else {
				this.ensureGroup(groupId, (byte) 3);
				return null != this.loaded[groupId];
			}
		} else {
			return false;
		}
	}

	/**
	 * Same result as isFileReady for the same ids.
	 */
	public boolean hasFileData(int groupId, int fileId) {
		if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length) {
			if (null != this.entries[groupId][fileId]) {
				return true;
			} else if (this.loaded[groupId] != null) {
				return true;
			} else {
				this.ensureGroup(groupId, (byte) -9);
				return null != this.loaded[groupId];
			}
		} else {
			return false;
		}
	}

	/**
	 * Same result as isFileReady for the same ids.
	 */
	public boolean isFileCached(int groupId, int fileId) {
		if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length) {
			if (null != this.entries[groupId][fileId]) {
				return true;
			} else if (this.loaded[groupId] != null) {
				return true;
			} else {
				this.ensureGroup(groupId, (byte) 26);
				return null != this.loaded[groupId];
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns the stored array itself, so callers share the table decodeGroup uses.
	 */
	public int[] getFileIdsCopy(int groupId) {
		return this.fileIds[groupId];
	}

	/**
	 * Same decoding as decodeGroup without the outer exception wrapping; decompression failures
	 * still carry the comma-separated report.
	 */
	boolean decodeGroupPlain(int groupId, int[] weakKeys) {
		if (null == this.loaded[groupId]) {
			return false;
		}
		int fileCount = this.fileCounts[groupId];
		int[] fileIdTable = this.fileIds[groupId];
		Object[] groupEntries = this.entries[groupId];
		boolean ready = true;
		for (int i = 0; i < fileCount; i++) {
			if (groupEntries[fileIdTable[i]] == null) {
				ready = false;
				break;
			}
		}
		if (ready) {
			return true;
		}

		byte[] packed;
		if (null != weakKeys && (weakKeys[0] != 0 || weakKeys[1] != 0 || weakKeys[2] != 0 || weakKeys[3] != 0)) {
			packed = Checksum.toBytes(this.loaded[groupId], true);
			ByteBuffer bb = new ByteBuffer(packed);
			bb.decryptXtea(weakKeys, 5, bb.data.length, -1249631798);
		} else {
			packed = Checksum.toBytes(this.loaded[groupId], false);
		}
		byte[] unpacked;
		try {
			unpacked = Decompressor.decompress(packed, (byte) 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"" + (null != weakKeys) + "," + groupId + "," + packed.length + "," + Checksum.checksum(packed, packed.length, (byte) -49) + "," + Checksum.checksum(packed, packed.length - 2, (byte) -24) + "," + this.checksums[groupId] + "," + (crc * 135984125));
		}
		if (this.releaseOnRead) {
			this.loaded[groupId] = null;
		}
		if (fileCount > 1) {
			int tableOffset = unpacked.length - 1;
			int chunkCount = unpacked[tableOffset] & 0xFF;
			tableOffset -= chunkCount * fileCount * 4;
			ByteBuffer table = new ByteBuffer(unpacked);
			int[] fileSizes = new int[fileCount];
			table.position = -1067256525 * tableOffset;
			for (int chunk = 0; chunk < chunkCount; chunk++) {
				int chunkSize = 0;
				for (int file = 0; file < fileCount; file++) {
					chunkSize += table.getInt(-2018356578);
					fileSizes[file] += chunkSize;
				}
			}
			byte[][] fileData = new byte[fileCount][];
			for (int file = 0; file < fileCount; file++) {
				fileData[file] = new byte[fileSizes[file]];
				fileSizes[file] = 0;
			}
			table.position = tableOffset * -1067256525;
			int readOffset = 0;
			for (int chunk = 0; chunk < chunkCount; chunk++) {
				int chunkSize = 0;
				for (int file = 0; file < fileCount; file++) {
					chunkSize += table.getInt(-2018356578);
					System.arraycopy(unpacked, readOffset, fileData[file], fileSizes[file], chunkSize);
					fileSizes[file] += chunkSize;
					readOffset += chunkSize;
				}
			}
			for (int file = 0; file < fileCount; file++) {
				if (!this.clearOnRead) {
					groupEntries[fileIdTable[file]] = ExceptionWrapper.unpackData(fileData[file], false, (short) -11800);
				} else {
					groupEntries[fileIdTable[file]] = fileData[file];
				}
			}
		} else {
			if (!this.clearOnRead) {
				groupEntries[fileIdTable[0]] = ExceptionWrapper.unpackData(unpacked, false, (short) -1563);
			} else {
				groupEntries[fileIdTable[0]] = unpacked;
			}
		}
		return true;
	}
	/**
	 * Keyless read like getDecodedFile: decodes on demand but leaves the entry in place even with
	 * clearOnRead.
	 */
	public byte[] getFileBytes(int groupId, int fileId) {
		if (groupId < 0 || groupId >= this.entries.length || this.entries[groupId] == null || fileId < 0 || fileId >= this.entries[groupId].length) {
			return null;
		}
		if (null == this.entries[groupId][fileId]) {
			boolean decoded = this.decodeGroup(groupId, null, 2034491594);
			if (!decoded) {
				this.ensureGroup(groupId, (byte) -39);
				decoded = this.decodeGroup(groupId, null, 699692069);
				if (!decoded) {
					return null;
				}
			}
		}
		byte[] data = Checksum.toBytes(this.entries[groupId][fileId], false);
		return data;
	}

	/**
	 * Same as clearAll without the extra argument.
	 */
	public void clearEntries() {
		for (int i = 0; i < this.entries.length; i++) {
			if (null != this.entries[i]) {
				for (int j = 0; j < this.entries[i].length; j++) {
					this.entries[i][j] = null;
				}
			}
		}
	}

	/**
	 * Same flow as getFileWithKeys.
	 */
	public byte[] getFileDataChecked(int groupId, int fileId, int[] weakKeys) {
		if (groupId < 0 || groupId >= this.entries.length || null == this.entries[groupId] || fileId < 0 || fileId >= this.entries[groupId].length) {
			return null;
		}
		if (null == this.entries[groupId][fileId]) {
			boolean decoded = this.decodeGroup(groupId, weakKeys, -908529355);
			if (!decoded) {
				this.ensureGroup(groupId, (byte) -9);
				decoded = this.decodeGroup(groupId, weakKeys, -362639726);
				if (!decoded) {
					return null;
				}
			}
		}

		byte[] data = Checksum.toBytes(this.entries[groupId][fileId], false);
		if (this.clearOnRead) {
			this.entries[groupId][fileId] = null;
		}

		return data;
	}

	/**
	 * Same walk as areAllLoaded.
	 */
	public boolean allGroupsReady() {
		boolean ready = true;
		for (int idIndex = 0; idIndex < this.groupIds.length; idIndex++) {
			int id = this.groupIds[idIndex];
			if (this.loaded[id] == null) {
				this.ensureGroup(id, (byte) 20);
				if (null == this.loaded[id]) {
					ready = false;
				}
			}
		}

		return ready;
	}

	/**
	 * Same result as isFileReady for the same ids.
	 */
	public boolean isFileLoaded(int groupId, int fileId) {
		if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length) {
			if (null != this.entries[groupId][fileId]) {
				return true;
			} else if (this.loaded[groupId] != null) {
				return true;
			} else {
				this.ensureGroup(groupId, (byte) 95);
				return null != this.loaded[groupId];
			}
		} else {
			return false;
		}
	}

	/**
	 * Same one-id rule as getFileInGroup.
	 */
	public byte[] getSoleFileAt(int fileId) {
		if (this.entries.length == 1) {
			return this.getFile(0, fileId, (byte) 20);
		} else if (this.entries[fileId].length == 1) {
			return this.getFile(fileId, 0, (byte) 59);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same one-id rule as getFileInGroup.
	 */
	public byte[] getFirstFile(int groupId) {
		if (this.entries.length == 1) {
			return this.getFile(0, groupId, (byte) 72);
		} else if (this.entries[groupId].length == 1) {
			return this.getFile(groupId, 0, (byte) 122);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Case-insensitive group lookup, as in getGroupId without wrapping.
	 */
	public int getGroupIndex(String name) {
		name = name.toLowerCase();
		return this.nameLookup.lookup(NameHasher.hash(name, (byte) -11));
	}

	/**
	 * Same keyless read as getFileBytes.
	 */
	public byte[] getFileDataNoKeys(int groupId, int fileId) {
		if (groupId < 0 || groupId >= this.entries.length || this.entries[groupId] == null || fileId < 0 || fileId >= this.entries[groupId].length) {
			return null;
		}
		if (null == this.entries[groupId][fileId]) {
			boolean decoded = this.decodeGroup(groupId, null, 2060097118);
			if (!decoded) {
				this.ensureGroup(groupId, (byte) -28);
				decoded = this.decodeGroup(groupId, null, 1529578690);
				if (!decoded) {
					return null;
				}
			}
		}
		return Checksum.toBytes(this.entries[groupId][fileId], false);
	}

	/**
	 * Same one-id rule as getFileFromGroup, reading through getDecodedFile.
	 */
	public byte[] getSoleFile(int fileId) {
		if (this.entries.length == 1) {
			return this.getDecodedFile(0, fileId, (byte) 0);
		} else if (1 == this.entries[fileId].length) {
			return this.getDecodedFile(fileId, 0, (byte) 0);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same one-id rule as getFileFromGroup.
	 */
	public byte[] getSoleFileData(int fileId) {
		if (this.entries.length == 1) {
			return this.getDecodedFile(0, fileId, (byte) 0);
		} else if (1 == this.entries[fileId].length) {
			return this.getDecodedFile(fileId, 0, (byte) 0);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same one-id rule as getFileFromGroup.
	 */
	public byte[] getSoleFileBytes(int fileId) {
		if (this.entries.length == 1) {
			return this.getDecodedFile(0, fileId, (byte) 0);
		} else if (1 == this.entries[fileId].length) {
			return this.getDecodedFile(fileId, 0, (byte) 0);
		} else {
			throw new RuntimeException();
		}
	}

	void onLoadStart(int i) { }

	/**
	 * Case-insensitive file lookup in one group; needs an index with names.
	 */
	public int findFileInGroup(int groupId, String fileName) {
		fileName = fileName.toLowerCase();
		return this.fileLookups[groupId].lookup(NameHasher.hash(fileName, (byte) 47));
	}

	/**
	 * Slot count: the largest file id plus 1.
	 */
	public int getFileCountIn(int group) {
		return this.entries[group].length;
	}

	/**
	 * Empty here; every lazy read calls it when loaded[groupId] is null and then checks loaded
	 * again, so callers look only at whether loaded got filled.
	 */
	void ensureGroup(int groupId, byte v5) { }

	/**
	 * True when the packed bytes are present; otherwise requests them through ensureGroup and
	 * reports whether they arrived. No bounds check.
	 */
	public boolean tryLoadGroup(int groupId) {
		if (this.loaded[groupId] != null) {
			return true;
		} else {
			this.ensureGroup(groupId, (byte) -27);
			return null != this.loaded[groupId];
		}
	}

	/**
	 * Slot count: the largest file id plus 1.
	 */
	public int getGroupFileCount(int groupId) {
		return this.entries[groupId].length;
	}

	/**
	 * Same as tryLoadGroup.
	 */
	public boolean isGroupAvailable(int i) {
		if (this.loaded[i] != null) {
			return true;
		} else {
			this.ensureGroup(i, (byte) 51);
			return null != this.loaded[i];
		}
	}

	/**
	 * Slot count: the largest file id plus 1.
	 */
	public int getGroupSizeOf(int groupId) {
		return this.entries[groupId].length;
	}

	/**
	 * Returns the stored file id array itself.
	 */
	public int[] getFileIdsOf(int group) {
		return this.fileIds[group];
	}

	/**
	 * Counts group id slots, the largest group id plus 1, not listed groups: ids 0, 1, 4 give 5.
	 */
	public int getGroupCount() {
		return this.entries.length;
	}

	/**
	 * Same count as getGroupCount.
	 */
	public int getGroupTotal() {
		return this.entries.length;
	}

	/**
	 * Nulls one group's decoded files and keeps its packed bytes.
	 */
	public void clearFiles(int group) {
		for (int i = 0; i < this.entries[group].length; i++) {
			this.entries[group][i] = null;
		}
	}

	/**
	 * Nulls one group's decoded files and keeps its packed bytes.
	 */
	public void resetGroup(int groupId) {
		for (int i = 0; i < this.entries[groupId].length; i++) {
			this.entries[groupId][i] = null;
		}
	}

	/**
	 * Nulls one group's decoded files and keeps its packed bytes.
	 */
	public void clearGroupData(int groupId) {
		for (int i = 0; i < this.entries[groupId].length; i++) {
			this.entries[groupId][i] = null;
		}
	}

	/**
	 * Resolves both names, then checks availability through hasEntry, which never decodes.
	 */
	public boolean hasFileByName(String group, String name, int v7) {
		try {
			group = group.toLowerCase();
			name = name.toLowerCase();
			int groupId = this.nameLookup.lookup(NameHasher.hash(group, (byte) 43));
			int fileId = this.fileLookups[groupId].lookup(NameHasher.hash(name, (byte) 45));
			return this.hasEntry(groupId, fileId, -1336084025);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.w()");
		}
	}

	/**
	 * Same as clearAll.
	 */
	public void clearAllFiles() {
		for (int i = 0; i < this.entries.length; i++) {
			if (null != this.entries[i]) {
				for (int j = 0; j < this.entries[i].length; j++) {
					this.entries[i][j] = null;
				}
			}
		}
	}

	/**
	 * Same decoding as decodeGroupPlain.
	 */
	boolean decodeGroupCopy(int groupId, int[] weakKeys) {
		if (null == this.loaded[groupId]) {
			return false;
		}
		int fileCount = this.fileCounts[groupId];
		int[] fileIdTable = this.fileIds[groupId];
		Object[] groupEntries = this.entries[groupId];
		boolean ready = true;
		for (int i = 0; i < fileCount; i++) {
			if (groupEntries[fileIdTable[i]] == null) {
				ready = false;
				break;
			}
		}
		if (ready) {
			return true;
		}

		byte[] packed;
		if (null != weakKeys && (weakKeys[0] != 0 || weakKeys[1] != 0 || weakKeys[2] != 0 || weakKeys[3] != 0)) {
			packed = Checksum.toBytes(this.loaded[groupId], true);
			ByteBuffer bb = new ByteBuffer(packed);
			bb.decryptXtea(weakKeys, 5, bb.data.length, -1239539681);
		} else {
			packed = Checksum.toBytes(this.loaded[groupId], false);
		}
		byte[] unpacked;
		try {
			unpacked = Decompressor.decompress(packed, (byte) 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"" + (null != weakKeys) + "," + groupId + "," + packed.length + "," + Checksum.checksum(packed, packed.length, (byte) 49) + "," + Checksum.checksum(packed, packed.length - 2, (byte) 49) + "," + this.checksums[groupId] + "," + (crc * 135984125));
		}
		if (this.releaseOnRead) {
			this.loaded[groupId] = null;
		}
		if (fileCount > 1) {
			int tableOffset = unpacked.length - 1;
			int chunkCount = unpacked[tableOffset] & 0xFF;
			tableOffset -= chunkCount * fileCount * 4;
			ByteBuffer table = new ByteBuffer(unpacked);
			int[] fileSizes = new int[fileCount];
			table.position = -1067256525 * tableOffset;
			for (int chunk = 0; chunk < chunkCount; chunk++) {
				int chunkSize = 0;
				for (int file = 0; file < fileCount; file++) {
					chunkSize += table.getInt(-2018356578);
					fileSizes[file] += chunkSize;
				}
			}
			byte[][] fileData = new byte[fileCount][];
			for (int file = 0; file < fileCount; file++) {
				fileData[file] = new byte[fileSizes[file]];
				fileSizes[file] = 0;
			}
			table.position = tableOffset * -1067256525;
			int readOffset = 0;
			for (int chunk = 0; chunk < chunkCount; chunk++) {
				int chunkSize = 0;
				for (int file = 0; file < fileCount; file++) {
					chunkSize += table.getInt(-2018356578);
					System.arraycopy(unpacked, readOffset, fileData[file], fileSizes[file], chunkSize);
					fileSizes[file] += chunkSize;
					readOffset += chunkSize;
				}
			}
			for (int file = 0; file < fileCount; file++) {
				if (!this.clearOnRead) {
					groupEntries[fileIdTable[file]] = ExceptionWrapper.unpackData(fileData[file], false, (short) -7420);
				} else {
					groupEntries[fileIdTable[file]] = fileData[file];
				}
			}
		} else {
			if (!this.clearOnRead) {
				groupEntries[fileIdTable[0]] = ExceptionWrapper.unpackData(unpacked, false, (short) -30870);
			} else {
				groupEntries[fileIdTable[0]] = unpacked;
			}
		}
		return true;
	}

	/**
	 * Reads one format byte, then a 4-byte length. Format 0 holds that many raw bytes; any other
	 * format stores a second 4-byte size for the output buffer, after which format 1 goes to
	 * ByteCopier.decompress and every other value to the shared unpacker. Both sizes are checked
	 * before any buffer is allocated.
	 */
	static final byte[] unpackData(byte[] data) {
		ByteBuffer bb = new ByteBuffer(data);
		int format = bb.getUnsignedByte(-1336335019);
		int rawSize = bb.getInt(-2018356578);

		// Negative sizes throw; the upper bound applies only while sizeLimit times the constant is
		// nonzero.
		if(rawSize < 0 || (0 != 363887697 * sizeLimit && rawSize > 363887697 * sizeLimit)) {
			throw new RuntimeException();
		}

		// Format 0 is stored without compression.
		if(format == 0) {
			byte[] out = new byte[rawSize];
			bb.getBytesChecked(out, 0, rawSize, -1424086843);
			return out;
		}

		int uncompressedSize = bb.getInt(-2018356578);
		if(uncompressedSize < 0 || (0 != 363887697 * sizeLimit && uncompressedSize > 363887697 * sizeLimit)) {
			throw new RuntimeException();
		}

		byte[] out = new byte[uncompressedSize];
		if(1 == format) {
			// ByteCopier receives the whole input array, the first stored length and 9; the
			// buffer's read position is not passed.
			ByteCopier.decompress(out, uncompressedSize, data, rawSize, 9);
		} else {
			unpacker.decompressGzip(bb, out, (byte) -82);
		}
		return out;
	}

	/**
	 * Same decoding as decodeGroupPlain.
	 */
	boolean decodeGroupAlt(int groupId, int[] weakKeys) {
		if (null == this.loaded[groupId]) {
			return false;
		}
		int fileCount = this.fileCounts[groupId];
		int[] fileIdTable = this.fileIds[groupId];
		Object[] groupEntries = this.entries[groupId];
		boolean ready = true;
		for (int i = 0; i < fileCount; i++) {
			if (groupEntries[fileIdTable[i]] == null) {
				ready = false;
				break;
			}
		}
		if (ready) {
			return true;
		}

		byte[] packed;
		if (null != weakKeys && (weakKeys[0] != 0 || weakKeys[1] != 0 || weakKeys[2] != 0 || weakKeys[3] != 0)) {
			packed = Checksum.toBytes(this.loaded[groupId], true);
			ByteBuffer bb = new ByteBuffer(packed);
			bb.decryptXtea(weakKeys, 5, bb.data.length, -1760180275);
		} else {
			packed = Checksum.toBytes(this.loaded[groupId], false);
		}
		byte[] unpacked;
		try {
			unpacked = Decompressor.decompress(packed, (byte) 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"" + (null != weakKeys) + "," + groupId + "," + packed.length + "," + Checksum.checksum(packed, packed.length, (byte) 107) + "," + Checksum.checksum(packed, packed.length - 2, (byte) 50) + "," + this.checksums[groupId] + "," + (crc * 135984125));
		}
		if (this.releaseOnRead) {
			this.loaded[groupId] = null;
		}
		if (fileCount > 1) {
			int tableOffset = unpacked.length - 1;
			int chunkCount = unpacked[tableOffset] & 0xFF;
			tableOffset -= chunkCount * fileCount * 4;
			ByteBuffer table = new ByteBuffer(unpacked);
			int[] fileSizes = new int[fileCount];
			table.position = -1067256525 * tableOffset;
			for (int chunk = 0; chunk < chunkCount; chunk++) {
				int chunkSize = 0;
				for (int file = 0; file < fileCount; file++) {
					chunkSize += table.getInt(-2018356578);
					fileSizes[file] += chunkSize;
				}
			}
			byte[][] fileData = new byte[fileCount][];
			for (int file = 0; file < fileCount; file++) {
				fileData[file] = new byte[fileSizes[file]];
				fileSizes[file] = 0;
			}
			table.position = tableOffset * -1067256525;
			int readOffset = 0;
			for (int chunk = 0; chunk < chunkCount; chunk++) {
				int chunkSize = 0;
				for (int file = 0; file < fileCount; file++) {
					chunkSize += table.getInt(-2018356578);
					System.arraycopy(unpacked, readOffset, fileData[file], fileSizes[file], chunkSize);
					fileSizes[file] += chunkSize;
					readOffset += chunkSize;
				}
			}
			for (int file = 0; file < fileCount; file++) {
				if (!this.clearOnRead) {
					groupEntries[fileIdTable[file]] = ExceptionWrapper.unpackData(fileData[file], false, (short) -24064);
				} else {
					groupEntries[fileIdTable[file]] = fileData[file];
				}
			}
		} else {
			if (!this.clearOnRead) {
				groupEntries[fileIdTable[0]] = ExceptionWrapper.unpackData(unpacked, false, (short) -29647);
			} else {
				groupEntries[fileIdTable[0]] = unpacked;
			}
		}
		return true;
	}

	/**
	 * Case-insensitive group lookup through nameLookup.
	 */
	public int findGroupId(String name) {
		name = name.toLowerCase();
		return this.nameLookup.lookup(NameHasher.hash(name, (byte) 16));
	}

	/**
	 * Slot count: the largest file id plus 1.
	 */
	public int getGroupFileTotal(int groupId) {
		return this.entries[groupId].length;
	}

	/**
	 * Case-insensitive group lookup through nameLookup.
	 */
	public int getGroupIndexByName(String name) {
		name = name.toLowerCase();
		return this.nameLookup.lookup(NameHasher.hash(name, (byte) 31));
	}

	/**
	 * Case-insensitive file lookup in one group.
	 */
	public int findFileIdInGroup(int groupId, String fileName) {
		fileName = fileName.toLowerCase();
		return this.fileLookups[groupId].lookup(NameHasher.hash(fileName, (byte) -90));
	}

	/**
	 * Same as tryLoadGroup.
	 */
	public boolean isGroupLoadedOrLoad(int group) {
		if (this.loaded[group] != null) {
			return true;
		} else {
			this.ensureGroup(group, (byte) -34);
			return null != this.loaded[group];
		}
	}

	/**
	 * Group slot count, as in getGroupCount.
	 */
	public int groupTotal(byte v5) {
		try {
			return this.entries.length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "eg.f()");
		}
	}

	/**
	 * Same as getFileByNames without wrapping.
	 */
	public byte[] getFileDataNamed(String group, String name) {
		group = group.toLowerCase();
		name = name.toLowerCase();
		int groupId = this.nameLookup.lookup(NameHasher.hash(group, (byte) 5));
		int fileId = this.fileLookups[groupId].lookup(NameHasher.hash(name, (byte) 76));
		return this.getFile(groupId, fileId, (byte) 47);
	}
/**
 * Case-insensitive file lookup in one group.
 */
public int getFileIdByName(int groupId, String fileName) {
		fileName = fileName.toLowerCase();
		return this.fileLookups[groupId].lookup(NameHasher.hash(fileName, (byte) 39));
	}

	/**
	 * Same as getFileByNames without wrapping.
	 */
	public byte[] getFileDataNamedAlt(String group, String name) {
		group = group.toLowerCase();
		name = name.toLowerCase();
		int groupId = this.nameLookup.lookup(NameHasher.hash(group, (byte) -1));
		int fileId = this.fileLookups[groupId].lookup(NameHasher.hash(name, (byte) -15));
		return this.getFile(groupId, fileId, (byte) 95);
	}

	/**
	 * Same as hasFileByName without wrapping.
	 */
	public boolean hasFileNamed(String group, String name) {
		group = group.toLowerCase();
		name = name.toLowerCase();
		int groupId = this.nameLookup.lookup(NameHasher.hash(group, (byte) -29));
		int fileId = this.fileLookups[groupId].lookup(NameHasher.hash(name, (byte) 31));
		return this.hasEntry(groupId, fileId, -669844363);
	}

	/**
	 * Same as prefetchByName: a negative group id returns with no prefetch call.
	 */
	public void prefetchGroupNamed(String name) {
		name = name.toLowerCase();
		int groupId = this.nameLookup.lookup(NameHasher.hash(name, (byte) 41));
		if (groupId < 0) {
			return;
		}
		this.prefetch(groupId, (byte) 16);
	}

	/**
	 * Same layout and size checks as unpackData.
	 */
	static final byte[] unpackDataVariant(byte[] data) {
		ByteBuffer bb = new ByteBuffer(data);
		int format = bb.getUnsignedByte(-133264732);
		int rawSize = bb.getInt(-2018356578);

		if(rawSize < 0 || (0 != 363887697 * sizeLimit && rawSize > 363887697 * sizeLimit)) {
			throw new RuntimeException();
		}

		if(format == 0) {
			byte[] out = new byte[rawSize];
			bb.getBytesChecked(out, 0, rawSize, -1424086843);
			return out;
		}

		int uncompressedSize = bb.getInt(-2018356578);
		if(uncompressedSize < 0 || (0 != 363887697 * sizeLimit && uncompressedSize > 363887697 * sizeLimit)) {
			throw new RuntimeException();
		}

		byte[] out = new byte[uncompressedSize];
		if(1 == format) {
			ByteCopier.decompress(out, uncompressedSize, data, rawSize, 9);
		} else {
			unpacker.decompressGzip(bb, out, (byte) -100);
		}
		return out;
	}

	/**
	 * Same layout and size checks as unpackData.
	 */
	static final byte[] unpackDataLegacy(byte[] data) {
		ByteBuffer bb = new ByteBuffer(data);
		int format = bb.getUnsignedByte(-1144819119);
		int rawSize = bb.getInt(-2018356578);

		if(rawSize < 0 || (0 != 363887697 * sizeLimit && rawSize > 363887697 * sizeLimit)) {
			throw new RuntimeException();
		}

		if(format == 0) {
			byte[] out = new byte[rawSize];
			bb.getBytesChecked(out, 0, rawSize, -1424086843);
			return out;
		}

		int uncompressedSize = bb.getInt(-2018356578);
		if(uncompressedSize < 0 || (0 != 363887697 * sizeLimit && uncompressedSize > 363887697 * sizeLimit)) {
			throw new RuntimeException();
		}

		byte[] out = new byte[uncompressedSize];
		if(1 == format) {
			ByteCopier.decompress(out, uncompressedSize, data, rawSize, 9);
		} else {
			unpacker.decompressGzip(bb, out, (byte) -52);
		}
		return out;
	}

	/**
	 * Same result as isFileReady for the same ids.
	 */
	public boolean isFilePresent(int groupId, int fileId) {
		if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length) {
			if (null != this.entries[groupId][fileId]) {
				return true;
			} else if (this.loaded[groupId] != null) {
				return true;
			} else {
				this.ensureGroup(groupId, (byte) -93);
				return null != this.loaded[groupId];
			}
		} else {
			return false;
		}
	}

	/**
	 * Same as getFileByNames without wrapping.
	 */
	public byte[] getFileBytesNamed(String group, String name) {
		group = group.toLowerCase();
		name = name.toLowerCase();
		int groupId = this.nameLookup.lookup(NameHasher.hash(group, (byte) -25));
		int fileId = this.fileLookups[groupId].lookup(NameHasher.hash(name, (byte) 16));
		return this.getFile(groupId, fileId, (byte) 46);
	}
}
