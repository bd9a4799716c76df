/**
 * One disk request for RequestWorker: a write (mode 0) or a read (mode 1) of record key of store.
 * A write carries its data; a read gets data filled in by the worker and is then handed back to
 * request through RequestWorker.requestQueue. The record number is the inherited HashEntry.key.
 */
public class QueueEntry extends HashEntry {

	/**
	 * 0 writes data to store, 1 reads the record into data. Stored scaled: the real mode is
	 * mode * -508668567, and writers store value * 1322748633.
	 */
	int mode;

	/**
	 * For a write, the bytes to store; for a read, the worker fills this in before the entry goes
	 * back to request.
	 */
	byte[] data;

	/**
	 * The store the record is written to or read from.
	 */
	BlockStore store;

	/**
	 * The archive that a finished read is delivered to (Request.onChunkMatched).
	 */
	Request request;

	QueueEntry() {
	}
}
