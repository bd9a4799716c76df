/*
 * Fetches one archive's master index and its groups, checking each against a CRC32 and a revision
 * before it is used. The expected index CRC and version come either from the preloaded
 * Decompressor.archiveBuffer or from a later setExpected call. Index bytes come from the peer
 * store or from RequestDispatcher, and a match runs loadIndex and then startLoading. startLoading
 * queues one local read per group from the requester store; each reply is checked, and a failed
 * group is requested over the network. Every write back to a store goes as a QueueEntry on
 * RequestWorker.pendingQueue, and done, ready and the progress methods report how far loading has
 * gone.
 */
import java.util.zip.CRC32;

public class Request extends Archive {

	/**
	 * Set once the index is in place and no group reads remain queued; volatile so progress
	 * readers on other threads see the change.
	 */
	volatile boolean done = false;

	/**
	 * Store that holds this archive's groups; when null, startLoading marks the archive done
	 * without reading any group.
	 */
	BlockStore requester;

	/**
	 * Kept multiplied by -918410829 and read back through -120017541, as every comparison in this
	 * class does.
	 */
	int expectedCrc;

	/**
	 * Archive id kept multiplied by -1626728635; each use multiplies it by -486284403 before
	 * passing it on or building a request key.
	 */
	int key;

	/**
	 * One CRC32 shared by all instances, so every check calls reset before update and getValue.
	 */
	static CRC32 crc2 = new CRC32();

	/**
	 * One flag per group, true once that group is verified in, or written to, the requester store;
	 * it is null until startLoading runs, and the receive methods index it directly.
	 */
	volatile boolean[] ready;

	int expectedVersion;

	/**
	 * Store that holds the master index; a matching peer argument in the onChunk methods marks the
	 * reply as index data rather than group data.
	 */
	BlockStore peer;

	/**
	 * When true, a group that fails its check is requested again even for a reply whose valid flag
	 * is false.
	 */
	boolean strict = false;

	/**
	 * Holds the last group queued by startLoading, read back through -2057218233; a failed reply
	 * for that group sets done.
	 */
	int pendingIndex = 485547401;

	/**
	 * With a preloaded archiveBuffer, the expected CRC and version are read from it and checking
	 * starts at once. Otherwise the master index is requested and this archive is registered in
	 * RequestDispatcher.archives under its id to be filled in later.
	 */
	public Request(BlockStore requester, BlockStore peer, int key, boolean clearOnRead, boolean keepLoaded, boolean strict) {
		super(clearOnRead, keepLoaded);
		try {
			this.requester = requester;
			this.peer = peer;
			// Every later use of the id multiplies by -486284403, so the id must round-trip
			// through this pair of constants.
			this.key = key * -1626728635;
			this.strict = strict;
			int checksum = this.key * -486284403;
			if (null != Decompressor.archiveBuffer) {
				// The read position is derived from the archive id, and the two getInt calls then
				// read the expected CRC and version in that order.
				Decompressor.archiveBuffer.position = checksum * 51882392 - 1041315329;
				int expectedCrc = Decompressor.archiveBuffer.getInt(-2018356578);
				int expectedVersion = Decompressor.archiveBuffer.getInt(-2018356578);
				this.setExpected(expectedCrc, expectedVersion, (byte) 0);
			} else {
				// With no preloaded table, the 255/255 entry is requested first, and the
				// registration below lets the dispatcher route the reply to this archive.
				RequestDispatcher.requestFile(null, 255, 255, 0, (byte) 0, true, -1380342482);
				RequestDispatcher.archives[checksum] = this;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.<init>(" + ')');
		}
	}

	/**
	 * Same result as getLoadPercent, but every branch that ends below 100 throws unless
	 * dummy_cheese is below -213385693.
	 */
	public int estimateProgress(int dummy_cheese) {
		try {
			int progress;
			if (done) {
				if (dummy_cheese >= -213385693) throw new IllegalStateException();
				progress = 100;
			} else if (null != this.loaded) {
				if (dummy_cheese >= -213385693) throw new IllegalStateException();
				progress = 99;
			} else {
				// Index requests are keyed as 255 << 16 (16711680) plus the archive id, the same
				// form as a group key with 255 in the high half.
				long key = 16711680 + this.key * -486284403;
				boolean found;
				if (RequestDispatcher.currentRequest == null)
					found = false;
				else if (RequestDispatcher.currentRequest.key == key) {
					found = true;
				} else {
					if (dummy_cheese >= -213385693) throw new IllegalStateException();
					found = false;
				}
				// 1357604881 is 99 times position's reader multiplier, so progress runs from 1 to 100.
				if (found)
					progress = 1 + (1357604881 * ItemContainer.sharedBuffer.position / (ItemContainer.sharedBuffer.data.length - RequestDispatcher.currentRequest.padding));
				else
					progress = 0;
				// The in-flight estimate is capped at 99 so that only done yields 100.
				if (progress >= 100) {
					if (dummy_cheese >= -213385693) throw new IllegalStateException();
					progress = 99;
				}
			}
			return progress;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.cj(" + ')');
		}
	}

	/**
	 * Asks the dispatcher to fetch group cheese of this archive ahead of use; the last argument is
	 * passed through unchanged.
	 */
	@Override
	void prefetch(int cheese, byte dummy) {
		try {
			RequestDispatcher.requestGroup(key * -486284403, cheese, 1092135554);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.x(" + ')');
		}
	}

	/**
	 * Returns 100 when done, 99 when the index is loaded but groups remain, otherwise the transfer
	 * progress of the index request when it is the one in flight, and 0 when it is not.
	 */
	public int getLoadPercent() {
		if (done)
			return 100;
		else if (null != loaded)
			return 99;
		else {
			long key = 16711680 + this.key * -486284403;
			boolean found;
			if (RequestDispatcher.currentRequest == null)
				found = false;
			else if (RequestDispatcher.currentRequest.key == key)
				found = true;
			else
				found = false;
			int progress;
			if (found)
				progress = 1 + (1357604881 * ItemContainer.sharedBuffer.position / (ItemContainer.sharedBuffer.data.length - RequestDispatcher.currentRequest.padding));
			else
				progress = 0;
			if (progress >= 100)
				progress = 99;
			return progress;
		}
	}

	/**
	 * strictStore true means chunkData is the master index: it is queued for the peer under the
	 * archive id, then parsed and group loading starts. Otherwise it is group chunkIndex, stamped
	 * with its revision and queued for the requester.
	 */
	public void receiveFull(int chunkIndex, byte[] chunkData, boolean strictStore, boolean writeBack) {
		if (strictStore) {
			// A second index after loading has finished is rejected.
			if (done)
				throw new RuntimeException();
			if (this.peer != null) {
				int checksum = this.key * -486284403;
				QueueEntry queueEntry = new QueueEntry();
				queueEntry.mode = 0;
				queueEntry.key = checksum;
				queueEntry.data = chunkData;
				queueEntry.store = this.peer;
				// The queue is shared with the worker thread, so adds happen under its lock;
				// scheduleIfIdle then wakes the worker if it is not running.
				synchronized (RequestWorker.pendingQueue) {
					RequestWorker.pendingQueue.addTail(queueEntry);
				}
				RequestWorker.scheduleIfIdle();
			}
			// loadIndex must run before startLoading, because startLoading sizes ready from loaded
			// and reads fileCounts.
			this.loadIndex(chunkData, 761565795);
			startLoading(508065744);
		} else {
			// the last two bytes of a stored group hold its revision
			chunkData[chunkData.length - 2] = (byte) (revisions[chunkIndex] >> 8);
			chunkData[chunkData.length - 1] = (byte) (revisions[chunkIndex]);
			if (null != requester) {
				BlockStore requester = this.requester;
				QueueEntry queueEntry = new QueueEntry();
				queueEntry.mode = 0;
				queueEntry.key = chunkIndex;
				queueEntry.data = chunkData;
				queueEntry.store = requester;
				synchronized (RequestWorker.pendingQueue) {
					RequestWorker.pendingQueue.addTail(queueEntry);
				}
				RequestWorker.scheduleIfIdle();
				// Needs ready to exist, so group data can only arrive after startLoading.
				this.ready[chunkIndex] = true;
			}
			// When writeBack is set, the unpacked group is also kept in memory in loaded.
			if (writeBack)
				loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -12329);
		}
	}

	/**
	 * Stores the expected index CRC and version, then gets the index from the peer store or, when
	 * there is no peer, over the network. A nonzero ref skips the peer load.
	 */
	public void setExpected(int expectedCrc, int expectedVersion, byte ref) {
		try {
			this.expectedCrc = expectedCrc * -918410829;
			this.expectedVersion = expectedVersion * 888445069;
			if (null != this.peer) {
				if (ref != 0)
					return;
				Rasterizer.loadResource(this.key * -486284403, this.peer, this, 1248236040);
			} else
				RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.cl(" + ')');
		}
	}

	/**
	 * Handles a read reply. From the peer it is index data, checked by CRC32 and an opcode 5 or 6
	 * header; otherwise it is group chunkIndex, checked against checksums and revisions. Callers
	 * pass ref below 163522079; larger values return early or throw at several points.
	 */
	void onChunkMatched(BlockStore peer, int chunkIndex, byte[] chunkData, boolean valid, int ref) {
		try {
			if (this.peer == peer) {
				if (done)
					throw new RuntimeException();
				// A missing index in the peer store falls back to a network request for it.
				if (chunkData == null) {
					if (ref >= 163522079)
						return;
					RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
				} else {
					// The CRC covers the whole compressed index, while the opcode and version are
					// read from the decompressed copy.
					crc2.reset();
					crc2.update(chunkData, 0, chunkData.length);
					int receivedCrc = (int) crc2.getValue();
					ByteBuffer buffer = new ByteBuffer(Decompressor.decompress(chunkData, (byte) 0));
					int opcode = buffer.getUnsignedByte(-2007163623);
					// Only formats 5 and 6 are accepted; any other opcode throws.
					if (5 != opcode) {
						if (ref >= 163522079) throw new IllegalStateException();
						if (opcode != 6) {
							if (ref >= 163522079) throw new IllegalStateException();
							throw new RuntimeException("");
						}
					}
					// Format 5 carries no version, so it counts as version 0 and matches only an
					// expected version of 0.
					int receivedVersion = 0;
					if (opcode >= 6) {
						if (ref >= 163522079) throw new IllegalStateException();
						receivedVersion = buffer.getInt(-2018356578);
					}
					// The index is used only when both CRC and version match; any mismatch leads
					// to the network request below.
					if (receivedCrc == expectedCrc * -120017541) {
						if (ref >= 163522079) return;
						if (receivedVersion == expectedVersion * 2108353093) {
							loadIndex(chunkData, 589641571);
							startLoading(507511928);
							return;
						}
						if (ref >= 163522079) throw new IllegalStateException();
					}
					RequestDispatcher.requestFile(this, 255, key * -486284403, expectedCrc * -120017541, (byte) 0, true, -1380342482);
				}
			} else {
				// A failed reply for the last queued group means no reads are left, so loading is
				// marked done.
				if (!valid) {
					if (ref >= 163522079) throw new IllegalStateException();
					if (chunkIndex == this.pendingIndex * -2057218233) {
						if (ref >= 163522079) return;
						this.done = true;
					}
				}
				if (null != chunkData) {
					if (ref >= 163522079) throw new IllegalStateException();
					// Group records end in a two-byte revision, so anything of two bytes or fewer
					// fails the check.
					if (chunkData.length > 2) {
						crc2.reset();
						crc2.update(chunkData, 0, chunkData.length - 2);
						int receivedCrc = (int) crc2.getValue();
						// The revision is read big-endian as an unsigned 16-bit value, so only
						// revisions from 0 to 65535 can match.
						int receivedVersion = ((chunkData[chunkData.length - 2] & 0xff) << 8) + (chunkData[chunkData.length - 1] & 0xff);
						if (this.checksums[chunkIndex] == receivedCrc && receivedVersion == this.revisions[chunkIndex]) {
							this.ready[chunkIndex] = true;
							if (valid) {
								if (ref >= 163522079) throw new IllegalStateException();
								loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -29464);
							}
							return;
						}
						this.ready[chunkIndex] = false;
						// In non-strict mode a failed group is fetched over the network only when
						// the reply is flagged valid.
						if (!strict) {
							if (ref >= 163522079) return;
							if (!valid) return;
						}
						RequestDispatcher.requestFile(this, this.key * -486284403, chunkIndex, this.checksums[chunkIndex], (byte) 2, valid, -1380342482);
						return;
					}
					if (ref >= 163522079) throw new IllegalStateException();
				}
				// Missing or too-short data takes the same path as a checksum mismatch.
				this.ready[chunkIndex] = false;
				if (!strict) {
					if (ref >= 163522079) throw new IllegalStateException();
					if (!valid) return;
				}
				RequestDispatcher.requestFile(this, this.key * -486284403, chunkIndex, this.checksums[chunkIndex], (byte) 2, valid, -1380342482);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.cp(" + ')');
		}
	}

	/**
	 * Resets ready and queues a requester read for each group with files. When there is no
	 * requester, or no group was queued, the archive is done at once. Callers pass ref above
	 * 449493954.
	 */
	void startLoading(int ref) {
		try {
			// A fresh array drops any ready flags from an earlier index.
			this.ready = new boolean[loaded.length];
			for (int i = 0; i < this.ready.length; i++)
				this.ready[i] = false;
			if (this.requester == null) {
				this.done = true;
			} else {
				pendingIndex = 485547401;
				for (int i = 0; i < this.ready.length; i++) {
					if (ref <= 449493954) throw new IllegalStateException();
					// Groups with a fileCount of 0 are skipped, so they never hold back done.
					if (fileCounts[i] > 0) {
						ObjectDefinition.queueEvent(i, this.requester, this, (byte) 25);
						pendingIndex = i * -485547401;
					}
				}
				// The decoded pendingIndex equals -1 when nothing was queued, and then done is set
				// here.
				if (-1 == this.pendingIndex * -2057218233) {
					if (ref <= 449493954) return;
					this.done = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.cu(" + ')');
		}
	}

	/**
	 * Returns 100 for a group already unpacked or verified, otherwise its in-flight download
	 * progress. Callers pass ref 50, which the guards check.
	 */
	int getChunkProgress(int chunkIndex, byte ref) {
		try {
			if (this.loaded[chunkIndex] != null) {
				if (ref != 50) throw new IllegalStateException();
				return 100;
			}
			if (this.ready[chunkIndex]) {
				if (ref != 50) throw new IllegalStateException();
				return 100;
			}
			// Group keys put the archive id in the high 16 bits: group 3 of archive 2 is (2 << 16)
			// + 3 = 131075.
			long key = chunkIndex + (this.key * -486284403 << 16);
			boolean found;
			if (RequestDispatcher.currentRequest == null) {
				found = false;
			} else {
				if (ref != 50) throw new IllegalStateException();
				if (RequestDispatcher.currentRequest.key == key) {
					found = true;
				} else {
					if (ref != 50) throw new IllegalStateException();
					found = false;
				}
			}
			int progress;
			// Unlike the whole-archive methods, there is no cap at 99 here.
			if (found)
				progress = 1 + (ItemContainer.sharedBuffer.position * 1357604881 / (ItemContainer.sharedBuffer.data.length - RequestDispatcher.currentRequest.padding));
			else
				progress = 0;
			return progress;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.cd(" + ')');
		}
	}

	/**
	 * Averages the per-group progress over groups that have files; for example, groups at 100, 50
	 * and 0 give 150 * 100 / 300 = 50. With no such groups the result is 100.
	 */
	public int getPercentOfChunks(int ref) {
		try {
			int totalChunks = 0;
			int progressSum = 0;
			for (int chunkIndex = 0; chunkIndex < loaded.length; chunkIndex++) {
				if (fileCounts[chunkIndex] > 0) {
					if (ref == -1183677741)
						throw new IllegalStateException();
					// Each counted group adds 100 to the total, so the result stays between 0 and
					// 100 when every group reports 0 to 100.
					totalChunks += 100;
					progressSum += getChunkProgress(chunkIndex, (byte) 50);
				}
			}
			int result;
			if (totalChunks == 0)
				result = 100;
			else
				result = progressSum * 100 / totalChunks;
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.ci(" + ')');
		}
	}

	/**
	 * Same as setExpected with ref 0: it always loads the index from the peer when one is set.
	 */
	public void setExpectedVersion(int expectedCrc, int expectedVersion) {
		this.expectedCrc = expectedCrc * -918410829;
		this.expectedVersion = expectedVersion * 888445069;
		if (null != this.peer)
			Rasterizer.loadResource(this.key * -486284403, this.peer, this, 1248236040);
		else
			RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
	}

	/**
	 * Requests group index of this archive through the dispatcher.
	 */
	@Override
	void onGroupLoaded(int index) {
		RequestDispatcher.requestGroup(this.key * -486284403, index, -343056977);
	}

	/**
	 * Loads group index from the requester store when it is already marked ready there, otherwise
	 * requests it over the network with its expected checksum. ref 2 returns before any local
	 * load.
	 */
	@Override
	void ensureGroup(int index, byte ref) {
		try {
			if (null != this.requester) {
				if (ref == 2) return;
				// ready is null before startLoading, and then the group goes straight to the
				// network.
				if (this.ready != null) {
					if (ref == 2) return;
					if (this.ready[index]) {
						if (ref == 2) throw new IllegalStateException();
						Rasterizer.loadResource(index, this.requester, this, 1248236040);
						return;
					}
				}
			}
			RequestDispatcher.requestFile(this, this.key * -486284403, index, this.checksums[index], (byte) 2, true, -1380342482);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.e(" + ')');
		}
	}

	/**
	 * Same flow as receiveFull. Callers pass ref below 1933709764, or the guards throw.
	 */
	public void receiveWithRetry(int chunkIndex, byte[] chunkData, boolean strictStore, boolean writeBack, int ref) {
		try {
			if (strictStore) {
				if (ref >= 1933709764) throw new IllegalStateException();
				if (this.done) {
					if (ref >= 1933709764) throw new IllegalStateException();
					throw new RuntimeException();
				}
				if (this.peer != null) {
					if (ref >= 1933709764) throw new IllegalStateException();
					int checksum = this.key * -486284403;
					QueueEntry queueEntry = new QueueEntry();
					queueEntry.mode = 0;
					queueEntry.key = checksum;
					queueEntry.data = chunkData;
					queueEntry.store = this.peer;
					synchronized (RequestWorker.pendingQueue) {
						RequestWorker.pendingQueue.addTail(queueEntry);
					}
					RequestWorker.scheduleIfIdle();
				}
				this.loadIndex(chunkData, 2010462824);
				this.startLoading(1204579374);
			} else {
				chunkData[chunkData.length - 2] = (byte) (revisions[chunkIndex] >> 8);
				chunkData[chunkData.length - 1] = (byte) (revisions[chunkIndex]);
				if (null != requester) {
					if (ref >= 1933709764) throw new IllegalStateException();
					BlockStore requester = this.requester;
					QueueEntry queueEntry = new QueueEntry();
					queueEntry.mode = 0;
					queueEntry.key = chunkIndex;
					queueEntry.data = chunkData;
					queueEntry.store = requester;
					synchronized (RequestWorker.pendingQueue) {
						RequestWorker.pendingQueue.addTail(queueEntry);
					}
					RequestWorker.scheduleIfIdle();
					ready[chunkIndex] = true;
				}
				if (writeBack)
					loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -166);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"ed.cf(" + ')');
		}
	}

	/**
	 * Same checks as onChunkMatched without the ref guards: index replies from the peer are
	 * checked by CRC, opcode and version, and group replies by CRC over all but the last two bytes
	 * plus the trailing revision.
	 */
	void onChunkReceived(BlockStore peer, int chunkIndex, byte[] chunkData, boolean valid) {
		if (this.peer == peer) {
			if (done)
				throw new RuntimeException();
			if (chunkData == null)
				RequestDispatcher.requestFile(this, 255, key * -486284403, expectedCrc * -120017541, (byte) 0, true, -1380342482);
			else {
				crc2.reset();
				crc2.update(chunkData, 0, chunkData.length);
				int receivedCrc = (int) crc2.getValue();
				// A format other than 5 or 6 throws, while a CRC or version mismatch only triggers
				// a new request.
				ByteBuffer buffer = new ByteBuffer(Decompressor.decompress(chunkData, (byte) 0));
				int opcode = buffer.getUnsignedByte(-829677385);
				if (5 == opcode || opcode == 6) {
					int receivedVersion = 0;
					if (opcode >= 6)
						receivedVersion = buffer.getInt(-2018356578);
					if (receivedCrc == expectedCrc * -120017541 && receivedVersion == expectedVersion * 2108353093) {
						this.loadIndex(chunkData, 426609595);
						this.startLoading(1826545846);
					} else
						RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
				} else
					throw new RuntimeException("");
			}
		} else {
			// The reply for the last queued group that came back invalid ends loading.
			if (!valid)
				if (chunkIndex == this.pendingIndex * -2057218233)
					done = true;
			// The length check comes first so the revision bytes are never read from a record that
			// is too short.
			if (null == chunkData || chunkData.length <= 2) {
				ready[chunkIndex] = false;
				if (!strict) {
					if (!valid)
						return;
				}
				RequestDispatcher.requestFile(this, this.key * -486284403, chunkIndex, this.checksums[chunkIndex], (byte) 2, valid, -1380342482);
			} else {
				crc2.reset();
				crc2.update(chunkData, 0, chunkData.length - 2);
				int receivedCrc = (int) crc2.getValue();
				int receivedVersion = ((chunkData[chunkData.length - 2] & 0xff) << 8) + (chunkData[chunkData.length - 1] & 0xff);
				// On a match the group stays local, and is unpacked into memory only for a reply
				// flagged valid.
				if (checksums[chunkIndex] == receivedCrc && receivedVersion == revisions[chunkIndex]) {
					ready[chunkIndex] = true;
					if (valid)
						loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -5803);
				} else {
					ready[chunkIndex] = false;
					if (!strict) {
						if (!valid)
							return;
					}
					RequestDispatcher.requestFile(this, key * -486284403, chunkIndex, checksums[chunkIndex], (byte) 2, valid, -1380342482);
				}
			}
		}
	}

	/**
	 * Same as setExpectedVersion.
	 */
	public void setExpectedAlt(int expectedCrc, int expectedVersion) {
		this.expectedCrc = expectedCrc * -918410829;
		this.expectedVersion = expectedVersion * 888445069;
		if (null != this.peer)
			Rasterizer.loadResource(this.key * -486284403, this.peer, this, 1248236040);
		else
			RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
	}

	/**
	 * Same as setExpectedVersion.
	 */
	public void setExpectedOther(int expectedCrc, int expectedVersion) {
		this.expectedCrc = expectedCrc * -918410829;
		this.expectedVersion = expectedVersion * 888445069;
		if (null != this.peer)
			Rasterizer.loadResource(this.key * -486284403, this.peer, this, 1248236040);
		else
			RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
	}

	/**
	 * Same as startLoading, without the ref guard and with a different event code for queueEvent.
	 */
	void startLoadingDefault() {
		this.ready = new boolean[loaded.length];
		for (int i = 0; i < this.ready.length; i++)
			this.ready[i] = false;
		if (this.requester == null)
			this.done = true;
		else {
			pendingIndex = 485547401;
			for (int i = 0; i < this.ready.length; i++)
				if (fileCounts[i] > 0) {
					ObjectDefinition.queueEvent(i, this.requester, this, (byte) 54);
					this.pendingIndex = i * -485547401;
				}
			if (-1 == this.pendingIndex * -2057218233)
				this.done = true;
		}
	}

	/**
	 * Same as receiveFull.
	 */
	public void receiveFullAlt(int chunkIndex, byte[] chunkData, boolean strictStore, boolean writeBack) {
		if (strictStore) {
			if (this.done)
				throw new RuntimeException();
			if (this.peer != null) {
				int checksum = this.key * -486284403;
				QueueEntry queueEntry = new QueueEntry();
				queueEntry.mode = 0;
				queueEntry.key = checksum;
				queueEntry.data = chunkData;
				queueEntry.store = this.peer;
				synchronized (RequestWorker.pendingQueue) {
					RequestWorker.pendingQueue.addTail(queueEntry);
				}
				RequestWorker.scheduleIfIdle();
			}
			this.loadIndex(chunkData, -1769952203);
			this.startLoading(536303675);
		} else {
			chunkData[chunkData.length - 2] = (byte) (revisions[chunkIndex] >> 8);
			chunkData[chunkData.length - 1] = (byte) (revisions[chunkIndex]);
			if (null != this.requester) {
				BlockStore requester = this.requester;
				QueueEntry queueEntry = new QueueEntry();
				queueEntry.mode = 0;
				queueEntry.key = chunkIndex;
				queueEntry.data = chunkData;
				queueEntry.store = requester;
				synchronized (RequestWorker.pendingQueue) {
					RequestWorker.pendingQueue.addTail(queueEntry);
				}
				RequestWorker.scheduleIfIdle();
				this.ready[chunkIndex] = true;
			}
			if (writeBack)
				loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -17928);
		}
	}

	/**
	 * Same as receiveFull.
	 */
	public void receiveFullB(int chunkIndex, byte[] chunkData, boolean strictStore, boolean writeBack) {
		if (strictStore) {
			if (this.done)
				throw new RuntimeException();
			if (this.peer != null) {
				int checksum = this.key * -486284403;
				QueueEntry queueEntry = new QueueEntry();
				queueEntry.mode = 0;
				queueEntry.key = checksum;
				queueEntry.data = chunkData;
				queueEntry.store = this.peer;
				synchronized (RequestWorker.pendingQueue) {
					RequestWorker.pendingQueue.addTail(queueEntry);
				}
				RequestWorker.scheduleIfIdle();
			}
			this.loadIndex(chunkData, -1277413584);
			this.startLoading(866849488);
		} else {
			chunkData[chunkData.length - 2] = (byte) (revisions[chunkIndex] >> 8);
			chunkData[chunkData.length - 1] = (byte) (revisions[chunkIndex]);
			if (null != this.requester) {
				BlockStore requester = this.requester;
				QueueEntry queueEntry = new QueueEntry();
				queueEntry.mode = 0;
				queueEntry.key = chunkIndex;
				queueEntry.data = chunkData;
				queueEntry.store = requester;
				synchronized (RequestWorker.pendingQueue) {
					RequestWorker.pendingQueue.addTail(queueEntry);
				}
				RequestWorker.scheduleIfIdle();
				this.ready[chunkIndex] = true;
			}
			if (writeBack)
				loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -23536);
		}
	}

	/**
	 * Like ensureGroup without the ref argument: reads the local copy when ready, otherwise
	 * fetches it over the network.
	 */
	@Override
	void onLoadStart(int chunkIndex) {
		if (null != this.requester && ready != null && this.ready[chunkIndex])
			Rasterizer.loadResource(chunkIndex, this.requester, this, 1248236040);
		else
			RequestDispatcher.requestFile(this, this.key * -486284403, chunkIndex, this.checksums[chunkIndex], (byte) 2, true, -1380342482);
	}

	/**
	 * Same as getLoadPercent except for the bounds of the final comparison.
	 */
	public int getLoadPercentCapped() {
		if (this.done)
			return 100;
		else if (null != this.loaded)
			return 99;
		else {
			long key = 16711680 + this.key * -486284403;
			boolean found;
			if (RequestDispatcher.currentRequest == null)
				found = false;
			else if (RequestDispatcher.currentRequest.key == key)
				found = true;
			else
				found = false;
			int progress;
			if (found)
				progress = 1 + (1357604881 * ItemContainer.sharedBuffer.position / (ItemContainer.sharedBuffer.data.length - RequestDispatcher.currentRequest.padding));
			else
				progress = 0;
			if (progress >= -1523294930)
				progress = -1360612780;
			return progress;
		}
	}

	/**
	 * Same as onChunkReceived.
	 */
	void onChunkReceivedB(BlockStore peer, int chunkIndex, byte[] chunkData, boolean valid) {
		if (this.peer == peer) {
			if (done)
				throw new RuntimeException();
			if (chunkData == null)
				RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
			else {
				crc2.reset();
				crc2.update(chunkData, 0, chunkData.length);
				int receivedCrc = (int) crc2.getValue();
				ByteBuffer buffer = new ByteBuffer(Decompressor.decompress(chunkData, (byte) 0));
				int opcode = buffer.getUnsignedByte(-1593590080);
				if (5 == opcode || opcode == 6) {
					int receivedVersion = 0;
					if (opcode >= 6)
						receivedVersion = buffer.getInt(-2018356578);
					if (receivedCrc == expectedCrc * -120017541 && receivedVersion == expectedVersion * 2108353093) {
						this.loadIndex(chunkData, 1725338215);
						this.startLoading(690146857);
					} else
						RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
				} else
					throw new RuntimeException("");
			}
		} else {
			if (!valid)
				if (chunkIndex == this.pendingIndex * -2057218233)
					done = true;
			if (null == chunkData || chunkData.length <= 2) {
				ready[chunkIndex] = false;
				if (!strict) {
					if (!valid)
						return;
				}
				RequestDispatcher.requestFile(this, this.key * -486284403, chunkIndex, this.checksums[chunkIndex], (byte) 2, valid, -1380342482);
			} else {
				crc2.reset();
				crc2.update(chunkData, 0, chunkData.length - 2);
				int receivedCrc = (int) crc2.getValue();
				int receivedVersion = ((chunkData[chunkData.length - 2] & 0xff) << 8) + (chunkData[chunkData.length - 1] & 0xff);
				if (checksums[chunkIndex] == receivedCrc && receivedVersion == revisions[chunkIndex]) {
					ready[chunkIndex] = true;
					if (valid)
						loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -16613);
				} else {
					ready[chunkIndex] = false;
					if (!strict) {
						if (!valid)
							return;
					}
					RequestDispatcher.requestFile(this, key * -486284403, chunkIndex, checksums[chunkIndex], (byte) 2, valid, -1380342482);
				}
			}
		}
	}

	/**
	 * Same as onChunkReceived.
	 */
	void onChunkReceivedC(BlockStore peer, int chunkIndex, byte[] chunkData, boolean valid) {
		if (this.peer == peer) {
			if (done)
				throw new RuntimeException();
			if (chunkData == null)
				RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
			else {
				crc2.reset();
				crc2.update(chunkData, 0, chunkData.length);
				int receivedCrc = (int) crc2.getValue();
				ByteBuffer buffer = new ByteBuffer(Decompressor.decompress(chunkData, (byte) 0));
				int opcode = buffer.getUnsignedByte(-2136473209);
				if (5 == opcode || opcode == 6) {
					int receivedVersion = 0;
					if (opcode >= 6)
						receivedVersion = buffer.getInt(-2018356578);
					if (receivedCrc == expectedCrc * -120017541 && receivedVersion == expectedVersion * 2108353093) {
						this.loadIndex(chunkData, 150916019);
						this.startLoading(903141724);
					} else
						RequestDispatcher.requestFile(this, 255, this.key * -486284403, this.expectedCrc * -120017541, (byte) 0, true, -1380342482);
				} else
					throw new RuntimeException("");
			}
		} else {
			if (!valid)
				if (chunkIndex == this.pendingIndex * -2057218233)
					done = true;
			if (null == chunkData || chunkData.length <= 2) {
				ready[chunkIndex] = false;
				if (!strict) {
					if (!valid)
						return;
				}
				RequestDispatcher.requestFile(this, this.key * -486284403, chunkIndex, this.checksums[chunkIndex], (byte) 2, valid, -1380342482);
			} else {
				crc2.reset();
				crc2.update(chunkData, 0, chunkData.length - 2);
				int receivedCrc = (int) crc2.getValue();
				int receivedVersion = ((chunkData[chunkData.length - 2] & 0xff) << 8) + (chunkData[chunkData.length - 1] & 0xff);
				if (checksums[chunkIndex] == receivedCrc && receivedVersion == revisions[chunkIndex]) {
					ready[chunkIndex] = true;
					if (valid)
						loaded[chunkIndex] = ExceptionWrapper.unpackData(chunkData, false, (short) -4296);
				} else {
					ready[chunkIndex] = false;
					if (!strict) {
						if (!valid)
							return;
					}
					RequestDispatcher.requestFile(this, key * -486284403, chunkIndex, checksums[chunkIndex], (byte) 2, valid, -1380342482);
				}
			}
		}
	}

	/**
	 * Same as getLoadPercent; the int id plus 16711680 is widened to long before it is compared
	 * with the request key.
	 */
	public int getLoadPercentKeyed() {
		if (this.done)
			return 100;
		else if (null != this.loaded)
			return 99;
		else {
			int key = this.key * -486284403;
			boolean found;
			if (RequestDispatcher.currentRequest == null)
				found = false;
			else if (RequestDispatcher.currentRequest.key == key + 16711680)
				found = true;
			else
				found = false;
			int progress;
			if (found)
				progress = 1 + (1357604881 * ItemContainer.sharedBuffer.position / (ItemContainer.sharedBuffer.data.length - RequestDispatcher.currentRequest.padding));
			else
				progress = 0;
			if (progress >= 100)
				progress = 99;
			return progress;
		}
	}

	/**
	 * Same as startLoadingDefault with another event code; calling it again drops every ready flag
	 * and requeues all groups with files.
	 */
	void restartLoading() {
		this.ready = new boolean[loaded.length];
		for (int i = 0; i < this.ready.length; i++)
			this.ready[i] = false;
		if (this.requester == null)
			this.done = true;
		else {
			pendingIndex = 485547401;
			for (int i = 0; i < this.ready.length; i++)
				if (fileCounts[i] > 0) {
					ObjectDefinition.queueEvent(i, this.requester, this, (byte) -47);
					this.pendingIndex = i * -485547401;
				}
			if (-1 == this.pendingIndex * -2057218233)
				this.done = true;
		}
	}

	/**
	 * Same as restartLoading, differing only in the event code.
	 */
	void restartLoadingAgain() {
		this.ready = new boolean[loaded.length];
		for (int i = 0; i < this.ready.length; i++)
			this.ready[i] = false;
		if (this.requester == null)
			this.done = true;
		else {
			pendingIndex = 485547401;
			for (int i = 0; i < this.ready.length; i++)
				if (fileCounts[i] > 0) {
					ObjectDefinition.queueEvent(i, this.requester, this, (byte) 43);
					this.pendingIndex = i * -485547401;
				}
			if (-1 == this.pendingIndex * -2057218233)
				this.done = true;
		}
	}

	/**
	 * Same as getChunkProgress without the ref checks; ready must already exist.
	 */
	int getChunkPercent(int chunkIndex) {
		if (this.loaded[chunkIndex] != null)
			return 100;
		else if (this.ready[chunkIndex])
			return 100;
		else {
			long key = chunkIndex + (this.key * -486284403 << 16);
			boolean found;
			if (RequestDispatcher.currentRequest == null)
				found = false;
			else if (RequestDispatcher.currentRequest.key == key)
				found = true;
			else
				found = false;
			int progress;
			if (found)
				progress = 1 + (ItemContainer.sharedBuffer.position * 1357604881 / (ItemContainer.sharedBuffer.data.length - RequestDispatcher.currentRequest.padding));
			else
				progress = 0;
			return progress;
		}
	}

	/**
	 * Same as getPercentOfChunks without the ref guard.
	 */
	public int getTotalProgress() {
		int totalChunks = 0;
		int progressSum = 0;
		for (int chunkIndex = 0; chunkIndex < loaded.length; chunkIndex++) {
			if (fileCounts[chunkIndex] > 0) {
				totalChunks += 100;
				progressSum += getChunkProgress(chunkIndex, (byte) 50);
			}
		}
		int result;
		if (totalChunks == 0)
			result = 100;
		else
			result = progressSum * 100 / totalChunks;
		return result;
	}

	/**
	 * Same as getTotalProgress.
	 */
	public int getTotalPercent() {
		int totalChunks = 0;
		int progressSum = 0;
		for (int chunkIndex = 0; chunkIndex < loaded.length; chunkIndex++) {
			if (fileCounts[chunkIndex] > 0) {
				totalChunks += 100;
				progressSum += getChunkProgress(chunkIndex, (byte) 50);
			}
		}
		int result;
		if (totalChunks == 0)
			result = 100;
		else
			result = progressSum * 100 / totalChunks;
		return result;
	}

	/**
	 * Same average as getTotalProgress, but with no group that has files it returns the constant
	 * -1995579058 instead of 100.
	 */
	public int getTotalPercentOrDefault() {
		int totalChunks = 0;
		int progressSum = 0;
		for (int chunkIndex = 0; chunkIndex < loaded.length; chunkIndex++) {
			if (fileCounts[chunkIndex] > 0) {
				totalChunks += 100;
				progressSum += getChunkProgress(chunkIndex, (byte) 50);
			}
		}
		int result;
		if (totalChunks == 0)
			result = -1995579058;
		else
			result = progressSum * 100 / totalChunks;
		return result;
	}
}
