/**
 * Runs a background worker that serves queued store requests and hands results back to Request
 * callbacks. The worker takes QueueEntry objects from pendingQueue, either writes an entry's data
 * to its BlockStore or reads the record into the entry, and moves reads onto requestQueue, which a
 * drain method later empties by calling onChunkMatched with false. Both queues are guarded by the
 * pendingQueue monitor, while activeCount, guarded by wakeLock, decides when scheduleIfIdle must
 * start a new worker and when an idle worker stops.
 */
public class RequestWorker implements Runnable {
	static final int COUNT_LOW = 4;
	static final int COUNT_HIGH = 14;
	public static int activeCount;

	/**
	 * Completed reads waiting for delivery; every access here holds the pendingQueue lock.
	 */
	static NodeList requestQueue;

	static NodeList pendingQueue = new NodeList();
	public static final int BYTE_MASK = 255;
	public static final int TAG_VALUE = 109;
	public static final int TAG_FLAG = 1;
	/**
	 * Monitor for activeCount; a stopping worker calls notifyAll on it.
	 */
	public static Object wakeLock;

	public static void drainQueueA() {
		while (true) {
			QueueEntry entry;
			synchronized (pendingQueue) {
				// The lock covers only the removal, so the callback below runs without holding up
				// the worker's queue access.
				entry = (QueueEntry) requestQueue.removeFirst();
			}
			if (null == entry) {
				return;
			}
			entry.request.onChunkMatched(entry.store, (int) entry.key,
					entry.data, false, -1524869355);
		}
	}

	@Override
	public void run() {
		try {
			try {
				while (true) {
					QueueEntry entry;
					synchronized (pendingQueue) {
						entry = (QueueEntry) pendingQueue
								.removeLastNode();
					}
					if (entry != null) {
						// Mode 0 writes the entry's data, mode 1 reads it back for delivery.
						if (0 == -508668567 * entry.mode) {
							entry.store.write((int) entry.key, entry.data,
									entry.data.length, (byte) 57);
							// A finished write is unlinked under the lock because writeCachedChunk
							// scans the same queue for pending write data.
							synchronized (pendingQueue) {
								entry.unlinkNode();
							}
						} else if (1 == -508668567 * entry.mode) {
							entry.data = entry.store.readRecordChecked(
									(int) entry.key, -1231238567);
							// The read result waits on requestQueue until a drain method passes it
							// to the entry's request.
							synchronized (pendingQueue) {
								requestQueue.addTail(entry);
							}
						}
						synchronized (wakeLock) {
							// Work was just done: at or below 1 the worker zeroes the count, wakes
							// waiters and exits; otherwise the count is set to the same value
							// scheduleIfIdle stores.
							if (activeCount * 956184123 <= 1) {
								activeCount = 0;
								wakeLock.notifyAll();
								break;
							}
							activeCount = 567241096;
						}
					} else {
						CacheUtil.scheduleDelay(100L);
						// Count down while idle and stop the worker once the count runs out.
						synchronized (wakeLock) {
							if (956184123 * activeCount <= 1) {
								activeCount = 0;
								wakeLock.notifyAll();
								break;
							}
							activeCount -= 530658035;
						}
					}
				}
			} catch (Exception e) {
				// Any exception ends the loop, and with it this run, after being logged.
				GameUtils.logError(null, e, (byte) 17);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fj.run(" + ')');
		}
	}

	static void scheduleIfIdle() {
		synchronized (wakeLock) {
			// A zero count, as set at startup or by a stopping worker, leads to a new
			// RequestWorker being requested through AppCanvas.loader; either way the count is
			// refreshed so a running worker keeps going.
			if (activeCount * 956184123 == 0) {
				AppCanvas.loader.requestThread(new RequestWorker(), 5, (byte) 66);
			}
			activeCount = 567241096;
		}
	}

	/**
	 * Same loop as run, without the outer RuntimeException wrapper and with a different log tag.
	 */
	public void runLoopA() {
		try {
			while (true) {
				QueueEntry entry;
				synchronized (pendingQueue) {
					entry = (QueueEntry) pendingQueue.removeLastNode();
				}
				if (entry != null) {
					if (0 == -508668567 * entry.mode) {
						entry.store.write((int) entry.key, entry.data,
								entry.data.length, (byte) 57);
						synchronized (pendingQueue) {
							entry.unlinkNode();
						}
					} else if (1 == -508668567 * entry.mode) {
						entry.data = entry.store.readRecordChecked(
								(int) entry.key, -949019805);
						synchronized (pendingQueue) {
							requestQueue.addTail(entry);
						}
					}
					synchronized (wakeLock) {
						if (activeCount * 956184123 <= 1) {
							activeCount = 0;
							wakeLock.notifyAll();
							break;
						}
						activeCount = 567241096;
					}
				} else {
					CacheUtil.scheduleDelay(100L);
					synchronized (wakeLock) {
						if (956184123 * activeCount <= 1) {
							activeCount = 0;
							wakeLock.notifyAll();
							break;
						}
						activeCount -= 530658035;
					}
				}
			}
		} catch (Exception e) {
			GameUtils.logError(null, e, (byte) 73);
		}
	}

	/**
	 * Same loop shape as run, with its own constants in the mode and count checks.
	 */
	public void runLoopB() {
		try {
			while (true) {
				QueueEntry entry;
				synchronized (pendingQueue) {
					entry = (QueueEntry) pendingQueue.removeLastNode();
				}
				if (entry != null) {
					if (0 == 2124659833 * entry.mode) {
						entry.store.write((int) entry.key, entry.data,
								entry.data.length, (byte) 57);
						synchronized (pendingQueue) {
							entry.unlinkNode();
						}
					} else if (1 == -508668567 * entry.mode) {
						entry.data = entry.store.readRecordChecked(
								(int) entry.key, -929941071);
						synchronized (pendingQueue) {
							requestQueue.addTail(entry);
						}
					}
					synchronized (wakeLock) {
						if (activeCount * -437226876 <= 1) {
							activeCount = 0;
							wakeLock.notifyAll();
							break;
						}
						activeCount = -162038978;
					}
				} else {
					CacheUtil.scheduleDelay(100L);
					synchronized (wakeLock) {
						if (956184123 * activeCount <= 1) {
							activeCount = 0;
							wakeLock.notifyAll();
							break;
						}
						activeCount -= 2029132353;
					}
				}
			}
		} catch (Exception e) {
			GameUtils.logError(null, e, (byte) 72);
		}
	}

	/**
	 * Another copy of the loop with its own constants in the checks.
	 */
	public void runLoopC() {
		try {
			while (true) {
				QueueEntry entry;
				synchronized (pendingQueue) {
					entry = (QueueEntry) pendingQueue.removeLastNode();
				}
				if (entry != null) {
					if (0 == 50983760 * entry.mode) {
						entry.store.write((int) entry.key, entry.data,
								entry.data.length, (byte) 57);
						synchronized (pendingQueue) {
							entry.unlinkNode();
						}
					} else if (1 == -761690263 * entry.mode) {
						entry.data = entry.store.readRecordChecked(
								(int) entry.key, -1016150538);
						synchronized (pendingQueue) {
							requestQueue.addTail(entry);
						}
					}
					synchronized (wakeLock) {
						if (activeCount * -1738493047 <= 1) {
							activeCount = 0;
							wakeLock.notifyAll();
							break;
						}
						activeCount = 567241096;
					}
				} else {
					CacheUtil.scheduleDelay(100L);
					synchronized (wakeLock) {
						if (114328314 * activeCount <= 1) {
							activeCount = 0;
							wakeLock.notifyAll();
							break;
						}
						activeCount -= 530658035;
					}
				}
			}
		} catch (Exception e) {
			GameUtils.logError(null, e, (byte) 80);
		}
	}

	// Serves a pending write's data if one is queued for the key, else reads from the store.
	static void writeCachedChunk(int key, BlockStore store, Request request) {
		byte[] bytes = null;
		synchronized (pendingQueue) {
			// Walks pendingQueue from removeLastNode through takeCursor while holding its lock,
			// matching on key, store identity and write mode; the first match wins.
			for (QueueEntry entry = (QueueEntry) pendingQueue
					.removeLastNode(); null != entry; entry = (QueueEntry) pendingQueue
					.takeCursor()) {
				// key widens to long for the comparison with entry.key.
				if (key == entry.key && entry.store == store
						&& -508668567 * entry.mode == 0) {
					bytes = entry.data;
					break;
				}
			}
		}
		// Both paths here pass true to onChunkMatched, while the drain methods pass false.
		if (bytes != null) {
			request.onChunkMatched(store, key, bytes, true, -1065806075);
			return;
		}
		request.onChunkMatched(store, key,
				store.readRecordChecked(key, -1247700632), true,
				-822763193);
	}

	RequestWorker() {
		try {
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fj.<init>(" + ')');
		}
	}

	/**
	 * Same delivery loop as drainQueueA.
	 */
	public static void drainQueueB() {
		while (true) {
			QueueEntry entry;
			synchronized (pendingQueue) {
				entry = (QueueEntry) requestQueue.removeFirst();
			}
			if (null == entry) {
				return;
			}
			entry.request.onChunkMatched(entry.store, (int) entry.key,
					entry.data, false, -1714057887);
		}
	}

	public static void drainQueueC() {
		while (true) {
			QueueEntry entry;
			synchronized (pendingQueue) {
				entry = (QueueEntry) requestQueue.removeFirst();
			}
			if (null == entry) {
				return;
			}
			entry.request.onChunkMatched(entry.store, (int) entry.key,
					entry.data, false, -113590378);
		}
	}

	/**
	 * Same lookup and delivery as writeCachedChunk.
	 */
	static void writeCachedChunkAlt(int key, BlockStore store, Request request) {
		byte[] bytes = null;
		synchronized (pendingQueue) {
			for (QueueEntry entry = (QueueEntry) pendingQueue
					.removeLastNode(); null != entry; entry = (QueueEntry) pendingQueue
					.takeCursor()) {
				if (key == entry.key && entry.store == store
						&& -508668567 * entry.mode == 0) {
					bytes = entry.data;
					break;
				}
			}
		}
		if (bytes != null) {
			request.onChunkMatched(store, key, bytes, true, -1548470540);
			return;
		}
		request.onChunkMatched(store, key,
				store.readRecordChecked(key, -2129746263), true,
				123246446);
	}

	public static void drainQueueD() {
		while (true) {
			QueueEntry entry;
			synchronized (pendingQueue) {
				entry = (QueueEntry) requestQueue.removeFirst();
			}
			if (null == entry) {
				return;
			}
			entry.request.onChunkMatched(entry.store, (int) entry.key,
					entry.data, false, -1186513934);
		}
	}

	static {
		requestQueue = new NodeList();

		// Starting at 0 means the first scheduleIfIdle call requests a worker, since 0 times any
		// constant is 0.
		activeCount = 0;
		wakeLock = new Object();
	}
}
