/*
 * Caches access to a BufferedFile with two byte arrays: a read window copying file bytes from
 * windowStart, and a write buffer holding bytes for markStart onward that the file does not have
 * yet. A read uses the write buffer when it covers the whole request; otherwise it uses the
 * window, a window refill or a direct file read, then lays any overlapping pending bytes on top.
 * Writes gather in the buffer while they stay contiguous, and writeBack pushes the buffer to the
 * file and copies the overlap into the window so both stay in step. bytesRead follows the file
 * pointer, so a seek happens only on a mismatch.
 */
import java.io.EOFException;
import java.io.IOException;

/**
 * Random-access file wrapper combining a read-ahead window with a write-back buffer.
 * Numeric fields are stored scaled by fixed multipliers; every access multiplies them back.
 */
public class BlockCache {

	/**
	 * Number of valid bytes in buffer, counted from markStart; it grows only while writes extend
	 * the run and drops to zero after writeBack.
	 */
	int validLength;
	/**
	 * Every seek, read, write and close goes through this file.
	 */
	BufferedFile file;
	/**
	 * Count of valid bytes in window; a fill stops early at end of file, so it can be below
	 * window.length.
	 */
	int windowCount;
	/**
	 * File offset of window[0]; window[i] mirrors the byte at windowStart + i for i below
	 * windowCount.
	 */
	long windowStart;
	/**
	 * Write-back array whose length, set from bufferSize in the constructor, caps how many bytes
	 * can be pending at once.
	 */
	byte[] buffer;
	public static final int DEFAULT_TAG = 79;
	/**
	 * File offset of buffer[0]; a value that reads back as -1 means nothing is pending, and every
	 * read and write method tests for that first.
	 */
	long markStart;
	/**
	 * Cursor for the next read or write; it may sit past length or inside the pending range.
	 */
	long position;
	/**
	 * Furthest file offset reached by writing, raised after each direct write or writeBack and
	 * started at the file's length.
	 */
	long highWater;
	/**
	 * Logical size returned by getSize and getLimit; writes extend it and nothing in this class
	 * shrinks it.
	 */
	long length;
	/**
	 * Offset where the underlying file pointer is taken to be, moved by every read and write
	 * through file and set on each seekPos; when it equals the target offset the seek is skipped.
	 */
	long bytesRead;
	static final int DEFAULT_SHIFT = 15;
	static StateSnapshot[] pool;
	/**
	 * Read-ahead array of windowSize bytes, refilled from index 0 on each fill.
	 */
	byte[] window;
	public static final int DEFAULT_LEVEL = 251;

	/**
	 * Reads exactly length bytes from the current position into buffer at offset, advancing
	 * position by the bytes delivered. It first tries to serve everything from the pending write
	 * buffer. Otherwise it takes what the window holds, then either reads the rest straight from
	 * the file or refills the window. Finally it overlays any pending write bytes in the requested
	 * range, because the file does not have them yet. It throws EOFException if bytes are still
	 * missing at the end.
	 */
	public void readFully(byte[] buffer, int offset, int length) throws IOException {
		try {
			// Rejects a range that runs past the array; the exception value is the overrun, so
			// offset 10 and length 8 on a 16-byte array give 2.
			if (offset + length > buffer.length) throw new ArrayIndexOutOfBoundsException(length + offset - buffer.length);
			// Fast path taken when a pending buffer exists and the request lies wholly inside its
			// valid bytes. With markStart 100, validLength 50, position 120 and length 30, the end
			// 150 does not pass 100 + 50, so all 30 bytes are copied from buffer index 20.
			if (-1L != -4386326181896401767L * this.markStart && -1434891699263378345L * this.position >= this.markStart * -4386326181896401767L && length + this.position * -1434891699263378345L <= -828794499 * this.validLength + this.markStart * -4386326181896401767L) {
				System.arraycopy(this.buffer, (int)((-1434891699263378345L * this.position) - (-4386326181896401767L * this.markStart)), buffer, offset, length);
				this.position += length * -2860226186963468441L;
			} else {
				// The start position, offset and length are kept because the overlay step must
				// place pending bytes relative to the original request, after the steps below have
				// moved position, offset and length.
				long startPos = -1434891699263378345L * this.position;
				int originalOffset = offset;
				int originalLength = length;
				// A window hit needs position in [windowStart, windowStart + windowCount); a
				// window with windowCount zero never matches.
				if (-1434891699263378345L * this.position >= -6500860060353852857L * this.windowStart && -1434891699263378345L * this.position < -1003857477 * this.windowCount + -6500860060353852857L * this.windowStart) {
					// Bytes left in the window after position, later capped to the request:
					// windowStart 1000, windowCount 512 and position 1200 give 312.
					int windowAvailable = (int)(-1003857477 * this.windowCount - ((-1434891699263378345L * this.position) - (-6500860060353852857L * this.windowStart)));
					if (windowAvailable > length) windowAvailable = length;
					System.arraycopy(this.window, (int)((-1434891699263378345L * this.position) - (-6500860060353852857L * this.windowStart)), buffer, offset, windowAvailable);
					this.position += windowAvailable * -2860226186963468441L;
					offset += windowAvailable;
					length -= windowAvailable;
				}
				// A remainder larger than the whole window is read straight into the caller's
				// array, skipping the window. This path seeks every time instead of first
				// comparing bytesRead with position.
				if (length > this.window.length) {
					this.file.seekPos(-1434891699263378345L * this.position);
					this.bytesRead = this.position * 5745065576575110473L;
					int chunkRead;
					for (; length > 0; length -= chunkRead) {
						// readChunk may return fewer bytes than asked. The loop continues until
						// length reaches zero or readChunk returns -1 at end of file, which leaves
						// length positive.
						chunkRead = this.file.readChunk(buffer, offset, length, -1693875046);
						if (chunkRead == -1) break;
						this.bytesRead += chunkRead * -7982939535631560865L;
						this.position += chunkRead * -2860226186963468441L;
						offset += chunkRead;
					}
				} else if (length > 0) {
					// A smaller remainder refills the window at the current position and copies
					// from its start. Near end of file windowCount can be below the remainder, so
					// only windowCount bytes are copied.
					this.prepareWindow(16711935);
					int toCopy = length;
					if (toCopy > -1003857477 * this.windowCount) toCopy = this.windowCount * -1003857477;
					System.arraycopy(this.window, 0, buffer, offset, toCopy);
					offset += toCopy;
					length -= toCopy;
					this.position += toCopy * -2860226186963468441L;
				}
				// Pending bytes are not in the file yet, so they must be laid over whatever the
				// file or window supplied.
				if (-1L != -4386326181896401767L * this.markStart) {
					// bytes between the current position and the pending write buffer read as zero
					if (this.markStart * -4386326181896401767L > -1434891699263378345L * this.position && length > 0) {
						// This is reached only while length is still positive, that is, when file
						// data ran out before markStart. The gap up to markStart is clipped to the
						// remaining request: markStart 500, position 480 and offset 20 give gapEnd
						// 40, so 20 zeros are written and position moves to 500.
						int gapEnd = (int)(this.markStart * -4386326181896401767L - -1434891699263378345L * this.position) + offset;
						if (gapEnd > length + offset) gapEnd = length + offset;
						while (offset < gapEnd) {
							buffer[offset++] = 0;
							--length;
							this.position += -2860226186963468441L;
						}
					}
					// overlapStart and overlapEnd become the intersection of the request
					// [startPos, startPos + originalLength) with the pending range [markStart,
					// markStart + validLength), and -1 marks a bound that was not found. A request
					// of 90..130 against pending 100..150 gives 100..130.
					long overlapStart = -1L;
					long overlapEnd = -1L;
					if (this.markStart * -4386326181896401767L >= startPos && this.markStart * -4386326181896401767L < startPos + originalLength) overlapStart = this.markStart * -4386326181896401767L;
					else if (startPos >= -4386326181896401767L * this.markStart && startPos < -4386326181896401767L * this.markStart + -828794499 * this.validLength) overlapStart = startPos;
					if (-4386326181896401767L * this.markStart + -828794499 * this.validLength > startPos && -4386326181896401767L * this.markStart + -828794499 * this.validLength <= startPos + originalLength) overlapEnd = -4386326181896401767L * this.markStart + -828794499 * this.validLength;
					else if (startPos + originalLength > -4386326181896401767L * this.markStart && startPos + originalLength <= -4386326181896401767L * this.markStart + -828794499 * this.validLength) overlapEnd = startPos + originalLength;
					// The pending bytes are copied to their place in the caller's array, measured
					// from originalOffset. If the overlap reaches past position, those bytes lay
					// beyond the file's data, so position jumps to overlapEnd and length drops by
					// the same amount.
					if (overlapStart > -1L && overlapEnd > overlapStart) {
						System.arraycopy(this.buffer, (int)(overlapStart - -4386326181896401767L * this.markStart), buffer, (int)(overlapStart - startPos) + originalOffset, (int)(overlapEnd - overlapStart));
						if (overlapEnd > -1434891699263378345L * this.position) {
							length = (int)(length - (overlapEnd - -1434891699263378345L * this.position));
							this.position = overlapEnd * -2860226186963468441L;
						}
					}
				}
			}
		} catch (IOException ex) {
			// Any IOException from the file overwrites bytesRead with a fixed stored value and is
			// then rethrown unchanged; RuntimeExceptions are not caught here.
			this.bytesRead = 7982939535631560865L;
			throw ex;
		}
		// Whatever was not delivered ends in EOFException. Position has already advanced past the
		// filled bytes, so a partial read still moves the cursor.
		if (length > 0) throw new EOFException();
	}

	/**
	 * Writes back any pending bytes and then calls closeIfOpen on the file, so buffered data
	 * reaches the file before closing. RuntimeExceptions are rethrown through
	 * ExceptionWrapper.wrapException with a short tag string, while IOExceptions pass through as
	 * they are.
	 */
	public void flush(int dummy) throws IOException {
		try {
			this.writeBack((byte)0);
			this.file.closeIfOpen(916636256);
		} catch (RuntimeException e1) {
			String message = "am.m(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Writes length bytes from buffer at offset to the current position, advancing it. Short
	 * writes gather in the pending buffer. A write longer than the buffer goes straight to the
	 * file after any pending data is written back, and the bytes it covers in the read window are
	 * patched so later reads see them.
	 */
	public void write(byte[] buffer, int offset, int length) throws IOException {
		try {
			// Grows the logical length when the write ends past it: length 100, position 90 and a
			// 20-byte write make it 110.
			if (length + -1434891699263378345L * this.position > 2416249815728199649L * this.length) this.length = 2151902640107514913L * (length + -1434891699263378345L * this.position);
			if (-1L != -4386326181896401767L * this.markStart) {
				// The pending buffer must stay one contiguous run, so a write starting before
				// markStart or past its last valid byte first writes it back. Starting exactly at
				// markStart + validLength counts as appending and keeps the buffer.
				if (-1434891699263378345L * this.position < -4386326181896401767L * this.markStart || -1434891699263378345L * this.position > this.markStart * -4386326181896401767L + -828794499 * this.validLength) this.writeBack((byte)0);
			}
			// If the write would overrun the buffer's capacity, the buffer is topped up to full,
			// marked fully valid and written back, and the rest of the request continues. Capacity
			// 4096, markStart 0, position 4000 and length 200 give a chunk of 96 and a remainder
			// of 104.
			if (-1L != this.markStart * -4386326181896401767L && length + -1434891699263378345L * this.position > this.markStart * -4386326181896401767L + this.buffer.length) {
				int chunk = (int)(this.buffer.length - ((this.position * -1434891699263378345L) - (-4386326181896401767L * this.markStart)));
				System.arraycopy(buffer, offset, this.buffer, (int)((-1434891699263378345L * this.position) - (-4386326181896401767L * this.markStart)), chunk);
				this.position += chunk * -2860226186963468441L;
				offset += chunk;
				length -= chunk;
				this.validLength = 1306159061 * this.buffer.length;
				this.writeBack((byte)0);
			}
			// When length exceeds the buffer's capacity, no pending buffer is left here, because
			// such a length always trips the overrun check above. The bytes are written directly,
			// with a seek first only if bytesRead differs from position.
			if (length > this.buffer.length) {
				if (this.bytesRead * -3010569200171234145L != this.position * -1434891699263378345L) {
					this.file.seekPos(-1434891699263378345L * this.position);
					this.bytesRead = 5745065576575110473L * this.position;
				}
				this.file.writeWithCheck(buffer, offset, length, -460494129);
				this.bytesRead += length * -7982939535631560865L;
				// highWater keeps the furthest offset the file pointer has reached by writing.
				if (this.bytesRead * -3010569200171234145L > -1850535498242931803L * this.highWater) this.highWater = 7403439280747449331L * this.bytesRead;
				// This intersects the written range [position, position + length) with the window
				// range [windowStart, windowStart + windowCount), and the matching bytes are
				// copied into window so it does not keep stale data. Writing 900..1100 over a
				// window of 1000..1512 patches window indexes 0..99 from source offset + 100.
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (-1434891699263378345L * this.position >= -6500860060353852857L * this.windowStart && -1434891699263378345L * this.position < -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapStart = this.position * -1434891699263378345L;
				else if (-6500860060353852857L * this.windowStart >= this.position * -1434891699263378345L && -6500860060353852857L * this.windowStart < -1434891699263378345L * this.position + length) overlapStart = -6500860060353852857L * this.windowStart;
				if (this.position * -1434891699263378345L + length > -6500860060353852857L * this.windowStart && this.position * -1434891699263378345L + length <= -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapEnd = this.position * -1434891699263378345L + length;
				else if (-6500860060353852857L * this.windowStart + -1003857477 * this.windowCount > this.position * -1434891699263378345L && -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount <= this.position * -1434891699263378345L + length) overlapEnd = -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount;
				if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(buffer, (int)(overlapStart + offset - this.position * -1434891699263378345L), this.window, (int)(overlapStart - -6500860060353852857L * this.windowStart), (int)(overlapEnd - overlapStart));
				this.position += length * -2860226186963468441L;
			} else if (length > 0) {
				if (-4386326181896401767L * this.markStart == -1L) this.markStart = this.position * -2020000456454592913L;
				System.arraycopy(buffer, offset, this.buffer, (int)(this.position * -1434891699263378345L - -4386326181896401767L * this.markStart), length);
				this.position += -2860226186963468441L * length;
				if (this.position * -1434891699263378345L - -4386326181896401767L * this.markStart > this.validLength * -828794499) this.validLength = 1306159061 * (int)(-1434891699263378345L * this.position - this.markStart * -4386326181896401767L);
			}
		} catch (IOException ex) {
			this.bytesRead = 7982939535631560865L;
			throw ex;
		}
	}

	/**
	 * Returns the logical length, which writes can grow past the file's size; getSize gives the
	 * same value without the exception wrapping.
	 */
	public long getLimit(byte dummy) {
		try {
			return this.length * 2416249815728199649L;
		} catch (RuntimeException e1) {
			String message = "am.d(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Fills the whole array from the current position through readInternal, so it either fills
	 * every byte or ends in EOFException. The value passed lies above readInternal's dummy
	 * threshold.
	 */
	public void readAll(byte[] buffer, byte dummy) throws IOException {
		try {
			this.readInternal(buffer, 0, buffer.length, 2125334584);
		} catch (RuntimeException e1) {
			String message = "am.n(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Same steps as writeBack without its guards. It writes validLength bytes of buffer at
	 * markStart, seeking only if bytesRead differs, and raises highWater. It then copies the part
	 * overlapping the window into window and resets markStart to the value the constructor uses,
	 * with validLength at zero.
	 */
	void commitWindow() throws IOException {
		if (-1L != -4386326181896401767L * this.markStart) {
			if (-4386326181896401767L * this.markStart != this.bytesRead * -3010569200171234145L) {
				this.file.seekPos(this.markStart * -4386326181896401767L);
				this.bytesRead = -6888352503919795257L * this.markStart;
			}
			this.file.writeWithCheck(this.buffer, 0, -828794499 * this.validLength, -1755072015);
			this.bytesRead += this.validLength * 4814804248025335907L;
			if (this.bytesRead * -3010569200171234145L > this.highWater * -1850535498242931803L) this.highWater = this.bytesRead * 7403439280747449331L;
			long overlapStart = -1L;
			long overlapEnd = -1L;
			if (this.markStart * -4386326181896401767L >= -6500860060353852857L * this.windowStart && this.markStart * -4386326181896401767L < -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapStart = this.markStart * -4386326181896401767L;
			else if (-6500860060353852857L * this.windowStart >= this.markStart * -4386326181896401767L && -6500860060353852857L * this.windowStart < -4386326181896401767L * this.markStart + -828794499 * this.validLength) overlapStart = -6500860060353852857L * this.windowStart;
			if (-4386326181896401767L * this.markStart + -828794499 * this.validLength > -6500860060353852857L * this.windowStart && -4386326181896401767L * this.markStart + -828794499 * this.validLength <= -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapEnd = -4386326181896401767L * this.markStart + -828794499 * this.validLength;
			else if (-6500860060353852857L * this.windowStart + -1003857477 * this.windowCount > -4386326181896401767L * this.markStart && -6500860060353852857L * this.windowStart + windowCount * -1003857477 <= -4386326181896401767L * this.markStart + -828794499 * this.validLength) overlapEnd = -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount;
			if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(this.buffer, (int)(overlapStart - -4386326181896401767L * this.markStart), this.window, (int)(overlapStart - -6500860060353852857L * this.windowStart), (int)(overlapEnd - overlapStart));
			this.markStart = 2655771049446226007L;
			this.validLength = 0;
		}
	}

	/**
	 * Refills the window with up to window.length bytes starting at position. windowCount is
	 * cleared first and grows with each chunk, so at end of file it holds only the bytes read. A
	 * seek happens only if bytesRead differs from position.
	 */
	void refillWindow() throws IOException {
		this.windowCount = 0;
		if (-1434891699263378345L * this.position != this.bytesRead * -3010569200171234145L) {
			this.file.seekPos(-1434891699263378345L * this.position);
			this.bytesRead = this.position * 5745065576575110473L;
		}
		this.windowStart = this.position * 4402879622390318449L;
		while (-1003857477 * this.windowCount < this.window.length) {
			int read = this.file.readChunk(this.window, -1003857477 * this.windowCount, this.window.length - this.windowCount * -1003857477, -2077026578);
			if (-1 == read) break;
			this.bytesRead += read * -7982939535631560865L;
			this.windowCount += read * -2101509261;
		}
	}

	/**
	 * Follows the same steps as write. Each check on dummy changes behaviour only when dummy
	 * equals 585232075. In that case it either throws IllegalStateException, which the outer catch
	 * turns into the wrapped form, or returns early without writing. Any other value runs the
	 * plain write logic.
	 */
	public void writeChecked(byte[] buffer, int offset, int length, int dummy) throws IOException {
		try {
			try {
				if (length + -1434891699263378345L * this.position > 2416249815728199649L * this.length) this.length = 2151902640107514913L * (length + -1434891699263378345L * this.position);
				if (-1L != this.markStart * -4386326181896401767L) {
					if (dummy == 585232075)
						throw new IllegalStateException();
					if (-1434891699263378345L * this.position >= -4386326181896401767L * this.markStart) {
						if (dummy == 585232075)
							return;
						if (-1434891699263378345L * this.position > -4386326181896401767L * this.markStart + -828794499 * this.validLength) {
							if (dummy == 585232075)
								throw new IllegalStateException();
							this.writeBack((byte)0);
						}
					} else { this.writeBack((byte)0); }
				}
				if (-1L != -4386326181896401767L * this.markStart && length + -1434891699263378345L * this.position > this.markStart * -4386326181896401767L + this.buffer.length) {
					if (dummy == 585232075)
						throw new IllegalStateException();
					int chunk = (int)(this.buffer.length - ((-1434891699263378345L * this.position) - (-4386326181896401767L * this.markStart)));
					System.arraycopy(buffer, offset, this.buffer, (int)((this.position * -1434891699263378345L) - (-4386326181896401767L * this.markStart)), chunk);
					this.position += chunk * -2860226186963468441L;
					offset += chunk;
					length -= chunk;
					this.validLength = 1306159061 * this.buffer.length;
					this.writeBack((byte)0);
				}
				if (length > this.buffer.length) {
					if (dummy == 585232075)
						throw new IllegalStateException();
					if (this.bytesRead * -3010569200171234145L != this.position * -1434891699263378345L) {
						if (dummy != 585232075) {
							this.file.seekPos(-1434891699263378345L * this.position);
							this.bytesRead = 5745065576575110473L * this.position;
						} else
							throw new IllegalStateException();
					}
					this.file.writeWithCheck(buffer, offset, length, -1388656964);
					this.bytesRead += length * -7982939535631560865L;
					if (this.bytesRead * -3010569200171234145L > -1850535498242931803L * this.highWater) {
						if (dummy == 585232075)
							throw new IllegalStateException();
						this.highWater = 7403439280747449331L * this.bytesRead;
					}
					long overlapStart = -1L;
					long overlapEnd = -1L;
					findStart: {
						if (this.position * -1434891699263378345L >= -6500860060353852857L * this.windowStart) {
							if (dummy == 585232075)
								throw new IllegalStateException();
							if (-1434891699263378345L * this.position < -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) {
								if (dummy == 585232075)
									throw new IllegalStateException();
								overlapStart = this.position * -1434891699263378345L;
								break findStart;
							}
						}
						if (-6500860060353852857L * this.windowStart >= this.position * -1434891699263378345L) {
							if (dummy == 585232075)
								throw new IllegalStateException();
							if (-6500860060353852857L * this.windowStart < -1434891699263378345L * this.position + length) {
								if (dummy == 585232075)
									throw new IllegalStateException();
								overlapStart = -6500860060353852857L * this.windowStart;
							}
						}
					}
					findEnd: {
						if (this.position * -1434891699263378345L + length > -6500860060353852857L * this.windowStart) {
							if (dummy == 585232075)
								throw new IllegalStateException();
							if (this.position * -1434891699263378345L + length <= -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) {
								if (dummy == 585232075)
									throw new IllegalStateException();
								overlapEnd = this.position * -1434891699263378345L + length;
								break findEnd;
							}
						}
						if (-1003857477 * this.windowCount + -6500860060353852857L * this.windowStart > this.position * -1434891699263378345L) {
							if (dummy == 585232075)
								throw new IllegalStateException();
							if (-1003857477 * this.windowCount + -6500860060353852857L * this.windowStart <= this.position * -1434891699263378345L + length) {
								if (dummy == 585232075)
									throw new IllegalStateException();
								overlapEnd = -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount;
							}
						}
					}
					if (overlapStart > -1L) {
						if (dummy == 585232075)
							throw new IllegalStateException();
						if (overlapEnd > overlapStart) System.arraycopy(buffer, (int)(overlapStart + offset - this.position * -1434891699263378345L), this.window, (int)(overlapStart - -6500860060353852857L * this.windowStart), (int)(overlapEnd - overlapStart));
					}
					this.position += length * -2860226186963468441L;
				} else {
					// A zero or negative length writes nothing and returns before the buffer is
					// touched.
					if (length <= 0) return;
					if (dummy == 585232075) throw new IllegalStateException();
					if (-4386326181896401767L * this.markStart == -1L) this.markStart = this.position * -2020000456454592913L;
					System.arraycopy(buffer, offset, this.buffer, (int)(this.position * -1434891699263378345L - -4386326181896401767L * this.markStart), length);
					this.position += -2860226186963468441L * length;
					if (this.position * -1434891699263378345L - -4386326181896401767L * this.markStart > this.validLength * -828794499) this.validLength = 1306159061 * (int)(-1434891699263378345L * this.position - this.markStart * -4386326181896401767L);
				}
			} catch (IOException ex) {
				this.bytesRead = 7982939535631560865L;
				throw ex;
			}
		} catch (RuntimeException e1) {
			String message = "am.q(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Moves the cursor only; the window and pending buffer stay as they are and are tested against
	 * the new position on the next read or write. A negative position throws an IOException with
	 * an empty message, which is not wrapped because only RuntimeExceptions are caught. Positions
	 * past length are accepted.
	 */
	public void seek(long position) throws IOException {
		try {
			if (position < 0L) throw new IOException("");
			this.position = position * -2860226186963468441L;
		} catch (RuntimeException e1) {
			String message = "am.x(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Writes back pending bytes and then calls closeIfOpen, without the exception wrapping that
	 * flush adds; commit and finish differ only in the constant they pass to closeIfOpen.
	 */
	public void sync() throws IOException {
		this.writeBack((byte)0);
		this.file.closeIfOpen(-32826365);
	}

	/**
	 * Same as sync: the write-back must come before closeIfOpen so no pending bytes are left
	 * behind.
	 */
	public void commit() throws IOException {
		this.writeBack((byte)0);
		this.file.closeIfOpen(526195156);
	}

	public void finish() throws IOException {
		this.writeBack((byte)0);
		this.file.closeIfOpen(-1270185013);
	}

	/**
	 * Same window fill as refillWindow: the window is reset and filled from the current position
	 * until it is full or the file ends.
	 */
	void reloadWindow() throws IOException {
		this.windowCount = 0;
		if (-1434891699263378345L * this.position != this.bytesRead * -3010569200171234145L) {
			this.file.seekPos(-1434891699263378345L * this.position);
			this.bytesRead = this.position * 5745065576575110473L;
		}
		this.windowStart = this.position * 4402879622390318449L;
		while (-1003857477 * this.windowCount < this.window.length) {
			int read = this.file.readChunk(this.window, -1003857477 * this.windowCount, this.window.length - this.windowCount * -1003857477, -1383714586);
			if (-1 == read) break;
			this.bytesRead += read * -7982939535631560865L;
			this.windowCount += read * -2101509261;
		}
	}

	/**
	 * Same as seek without the exception wrapping; negative positions throw IOException.
	 */
	public void setPosition(long position) throws IOException {
		if (position < 0L) throw new IOException("");
		this.position = position * -2860226186963468441L;
	}

	/**
	 * Logical length, including bytes written past the file's original end.
	 */
	public long getSize() {
		return this.length * 2416249815728199649L;
	}

	/**
	 * Reads buffer.length bytes through readInternal; the dummy value passed lies above its
	 * threshold, so the plain read path runs.
	 */
	public void readBytes(byte[] buffer) throws IOException {
		this.readInternal(buffer, 0, buffer.length, 2054358748);
	}

	/**
	 * Same as readBytes with a different dummy value, which also lies above readInternal's
	 * threshold.
	 */
	public void readArray(byte[] buffer) throws IOException {
		this.readInternal(buffer, 0, buffer.length, 1725060909);
	}

	/**
	 * Same algorithm as readFully: buffer fast path, window copy, direct read or refill, then the
	 * pending-byte overlay and the EOF check.
	 */
	public void readBlock(byte[] buffer, int offset, int length) throws IOException {
		try {
			if (offset + length > buffer.length) throw new ArrayIndexOutOfBoundsException(length + offset - buffer.length);
			if (-1L != -4386326181896401767L * this.markStart && -1434891699263378345L * this.position >= this.markStart * -4386326181896401767L && length + this.position * -1434891699263378345L <= -828794499 * this.validLength + this.markStart * -4386326181896401767L) {
				System.arraycopy(this.buffer, (int)((-1434891699263378345L * this.position) - (-4386326181896401767L * this.markStart)), buffer, offset, length);
				this.position += length * -2860226186963468441L;
			} else {
				long startPos = -1434891699263378345L * this.position;
				int originalOffset = offset;
				int originalLength = length;
				if (-1434891699263378345L * this.position >= -6500860060353852857L * this.windowStart && -1434891699263378345L * this.position < -1003857477 * this.windowCount + -6500860060353852857L * this.windowStart) {
					int windowAvailable = (int)(-1003857477 * this.windowCount - ((-1434891699263378345L * this.position) - (-6500860060353852857L * this.windowStart)));
					if (windowAvailable > length) windowAvailable = length;
					System.arraycopy(this.window, (int)((-1434891699263378345L * this.position) - (-6500860060353852857L * this.windowStart)), buffer, offset, windowAvailable);
					this.position += windowAvailable * -2860226186963468441L;
					offset += windowAvailable;
					length -= windowAvailable;
				}
				// A remainder larger than window.length bypasses the window. Smaller ones go
				// through prepareWindow, which overwrites the old window contents from index 0.
				if (length > this.window.length) {
					this.file.seekPos(-1434891699263378345L * this.position);
					this.bytesRead = this.position * 5745065576575110473L;
					int chunkRead;
					for (; length > 0; length -= chunkRead) {
						chunkRead = this.file.readChunk(buffer, offset, length, -908514744);
						if (chunkRead == -1) break;
						this.bytesRead += chunkRead * -7982939535631560865L;
						this.position += chunkRead * -2860226186963468441L;
						offset += chunkRead;
					}
				} else if (length > 0) {
					this.prepareWindow(16711935);
					int toCopy = length;
					if (toCopy > -1003857477 * this.windowCount) toCopy = this.windowCount * -1003857477;
					System.arraycopy(this.window, 0, buffer, offset, toCopy);
					offset += toCopy;
					length -= toCopy;
					this.position += toCopy * -2860226186963468441L;
				}
				if (-1L != -4386326181896401767L * this.markStart) {
					// Zero-filling covers offsets between where file data ran out and markStart,
					// so the request can continue into the pending bytes.
					if (this.markStart * -4386326181896401767L > -1434891699263378345L * this.position && length > 0) {
						int gapEnd = (int)(this.markStart * -4386326181896401767L - -1434891699263378345L * this.position) + offset;
						if (gapEnd > length + offset) gapEnd = length + offset;
						while (offset < gapEnd) {
							buffer[offset++] = 0;
							--length;
							this.position += -2860226186963468441L;
						}
					}
					long overlapStart = -1L;
					long overlapEnd = -1L;
					if (this.markStart * -4386326181896401767L >= startPos && this.markStart * -4386326181896401767L < startPos + originalLength) overlapStart = this.markStart * -4386326181896401767L;
					else if (startPos >= -4386326181896401767L * this.markStart && startPos < -4386326181896401767L * this.markStart + -828794499 * this.validLength) overlapStart = startPos;
					if (-4386326181896401767L * this.markStart + -828794499 * this.validLength > startPos && -4386326181896401767L * this.markStart + -828794499 * this.validLength <= startPos + originalLength) overlapEnd = -4386326181896401767L * this.markStart + -828794499 * this.validLength;
					else if (startPos + originalLength > -4386326181896401767L * this.markStart && startPos + originalLength <= -4386326181896401767L * this.markStart + -828794499 * this.validLength) overlapEnd = startPos + originalLength;
					// Pending bytes override file bytes at the same offsets because they are newer
					// than what the file holds.
					if (overlapStart > -1L && overlapEnd > overlapStart) {
						System.arraycopy(this.buffer, (int)(overlapStart - -4386326181896401767L * this.markStart), buffer, (int)(overlapStart - startPos) + originalOffset, (int)(overlapEnd - overlapStart));
						if (overlapEnd > -1434891699263378345L * this.position) {
							length = (int)(length - (overlapEnd - -1434891699263378345L * this.position));
							this.position = overlapEnd * -2860226186963468441L;
						}
					}
				}
			}
		} catch (IOException ex) {
			this.bytesRead = 7982939535631560865L;
			throw ex;
		}
		if (length > 0) throw new EOFException();
	}

	/**
	 * Same read algorithm as readFully, with checks on dummy added. Each check acts only when
	 * dummy is at most 1573853793, either throwing IllegalStateException (wrapped by the outer
	 * catch) or returning early. readAll, readBytes and readArray all pass larger values, so
	 * through them the plain path runs.
	 */
	public void readInternal(byte[] buffer, int offset, int length, int dummy) throws IOException {
		try {
			try {
				if (offset + length > buffer.length) {
					if (dummy <= 1573853793)
						throw new IllegalStateException();
					throw new ArrayIndexOutOfBoundsException(length + offset - buffer.length);
				}
				if (-1L != -4386326181896401767L * this.markStart) {
					if (dummy <= 1573853793)
						throw new IllegalStateException();
					if (-1434891699263378345L * this.position >= this.markStart * -4386326181896401767L) {
						if (dummy <= 1573853793)
							throw new IllegalStateException();
						if (length + this.position * -1434891699263378345L <= -828794499 * this.validLength + this.markStart * -4386326181896401767L) {
							if (dummy <= 1573853793)
								throw new IllegalStateException();
							// The whole request is served from the pending buffer; returning here
							// skips the EOF check, since every byte was copied.
							System.arraycopy(this.buffer, (int)((-1434891699263378345L * this.position) - (-4386326181896401767L * this.markStart)), buffer, offset, length);
							this.position += length * -2860226186963468441L;
							return;
						}
					}
				}
				long startPos = -1434891699263378345L * this.position;
				int originalOffset = offset;
				int originalLength = length;
				if (-1434891699263378345L * this.position >= -6500860060353852857L * this.windowStart && -1434891699263378345L * this.position < -1003857477 * this.windowCount + -6500860060353852857L * this.windowStart) {
					if (dummy <= 1573853793)
						throw new IllegalStateException();
					int windowAvailable = (int)(-1003857477 * this.windowCount - ((-1434891699263378345L * this.position) - (-6500860060353852857L * this.windowStart)));
					if (windowAvailable > length) {
						if (dummy > 1573853793) windowAvailable = length;
						else throw new IllegalStateException();
					}
					System.arraycopy(this.window, (int)((-1434891699263378345L * this.position) - (-6500860060353852857L * this.windowStart)), buffer, offset, windowAvailable);
					this.position += windowAvailable * -2860226186963468441L;
					offset += windowAvailable;
					length -= windowAvailable;
				}
				if (length > this.window.length) {
					this.file.seekPos(-1434891699263378345L * this.position);
					this.bytesRead = this.position * 5745065576575110473L;
					int chunkRead;
					for (; length > 0; length -= chunkRead) {
						if (dummy <= 1573853793)
							return;
						chunkRead = this.file.readChunk(buffer, offset, length, -721880634);
						if (chunkRead == -1) break;
						this.bytesRead += chunkRead * -7982939535631560865L;
						this.position += chunkRead * -2860226186963468441L;
						offset += chunkRead;
					}
				} else if (length > 0) {
					this.prepareWindow(16711935);
					int toCopy = length;
					if (toCopy > -1003857477 * this.windowCount) {
						if (dummy > 1573853793) toCopy = this.windowCount * -1003857477;
						else throw new IllegalStateException();
					}
					System.arraycopy(this.window, 0, buffer, offset, toCopy);
					offset += toCopy;
					length -= toCopy;
					this.position += toCopy * -2860226186963468441L;
				}
				// Overlay step as in readFully. The labelled blocks below find each bound of the
				// overlap, and break makes the first matching test win.
				if (-1L != -4386326181896401767L * this.markStart) {
					if (dummy <= 1573853793)
						throw new IllegalStateException();
					if (this.markStart * -4386326181896401767L > -1434891699263378345L * this.position) {
						if (dummy <= 1573853793)
							throw new IllegalStateException();
						if (length > 0) {
							if (dummy <= 1573853793)
								throw new IllegalStateException();
							int gapEnd = (int)(this.markStart * -4386326181896401767L - -1434891699263378345L * this.position) + offset;
							if (gapEnd > length + offset) {
								if (dummy <= 1573853793)
									throw new IllegalStateException();
								gapEnd = length + offset;
							}
							while (offset < gapEnd) {
								if (dummy <= 1573853793)
									throw new IllegalStateException();
								buffer[offset++] = 0;
								--length;
								this.position += -2860226186963468441L;
							}
						}
					}
					long overlapStart = -1L;
					long overlapEnd = -1L;
					// findStart picks markStart when the pending range begins inside the request,
					// otherwise startPos when the request begins inside the pending range;
					// otherwise overlapStart stays -1.
					findStart: {
						if (this.markStart * -4386326181896401767L >= startPos) {
							if (dummy <= 1573853793)
								throw new IllegalStateException();
							if (this.markStart * -4386326181896401767L < startPos + originalLength) {
								overlapStart = this.markStart * -4386326181896401767L;
								break findStart;
							}
						}
						if (startPos >= -4386326181896401767L * this.markStart && startPos < -4386326181896401767L * this.markStart + -828794499 * this.validLength) {
							if (dummy <= 1573853793)
								return;
							overlapStart = startPos;
						}
					}
					// findEnd picks the pending range's end when it falls inside the request,
					// otherwise the request's end when it falls inside the pending range.
					findEnd: {
						if (-4386326181896401767L * this.markStart + -828794499 * this.validLength > startPos) {
							if (dummy <= 1573853793)
								throw new IllegalStateException();
							if (-4386326181896401767L * this.markStart + -828794499 * this.validLength <= startPos + originalLength) {
								if (dummy <= 1573853793)
									throw new IllegalStateException();
								overlapEnd = -4386326181896401767L * this.markStart + -828794499 * this.validLength;
								break findEnd;
							}
						}
						if (startPos + originalLength > -4386326181896401767L * this.markStart) {
							if (dummy <= 1573853793)
								throw new IllegalStateException();
							if (startPos + originalLength <= -4386326181896401767L * this.markStart + -828794499 * this.validLength) {
								if (dummy <= 1573853793)
									throw new IllegalStateException();
								overlapEnd = startPos + originalLength;
							}
						}
					}
					if (overlapStart > -1L) {
						if (dummy <= 1573853793)
							throw new IllegalStateException();
						if (overlapEnd > overlapStart) {
							if (dummy <= 1573853793)
								throw new IllegalStateException();
							System.arraycopy(this.buffer, (int)(overlapStart - -4386326181896401767L * this.markStart), buffer, (int)(overlapStart - startPos) + originalOffset, (int)(overlapEnd - overlapStart));
							if (overlapEnd > -1434891699263378345L * this.position) {
								if (dummy <= 1573853793)
									throw new IllegalStateException();
								length = (int)(length - (overlapEnd - -1434891699263378345L * this.position));
								this.position = overlapEnd * -2860226186963468441L;
							}
						}
					}
				}
			} catch (IOException ex) {
				this.bytesRead = 7982939535631560865L;
				throw ex;
			}
			// Unfilled bytes mean both the file and the pending buffer ran out before the request
			// was met.
			if (length > 0) {
				if (dummy <= 1573853793)
					throw new IllegalStateException();
				throw new EOFException();
			}
		} catch (RuntimeException e1) {
			String message = "am.i(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Same window fill as refillWindow, including the seek made only on a bytesRead mismatch.
	 */
	void loadWindow() throws IOException {
		this.windowCount = 0;
		if (-1434891699263378345L * this.position != this.bytesRead * -3010569200171234145L) {
			this.file.seekPos(-1434891699263378345L * this.position);
			this.bytesRead = this.position * 5745065576575110473L;
		}
		this.windowStart = this.position * 4402879622390318449L;
		while (-1003857477 * this.windowCount < this.window.length) {
			int read = this.file.readChunk(this.window, -1003857477 * this.windowCount, this.window.length - this.windowCount * -1003857477, -2091567795);
			if (-1 == read) break;
			this.bytesRead += read * -7982939535631560865L;
			this.windowCount += read * -2101509261;
		}
	}

	/**
	 * Same as seek without the exception wrapping.
	 */
	public void setOffset(long position) throws IOException {
		if (position < 0L) throw new IOException("");
		this.position = position * -2860226186963468441L;
	}

	/**
	 * Same window fill as refillWindow.
	 */
	void rebuildWindow() throws IOException {
		this.windowCount = 0;
		if (-1434891699263378345L * this.position != this.bytesRead * -3010569200171234145L) {
			this.file.seekPos(-1434891699263378345L * this.position);
			this.bytesRead = this.position * 5745065576575110473L;
		}
		this.windowStart = this.position * 4402879622390318449L;
		while (-1003857477 * this.windowCount < this.window.length) {
			int read = this.file.readChunk(this.window, -1003857477 * this.windowCount, this.window.length - windowCount * -1003857477, -938708520);
			if (-1 == read) break;
			this.bytesRead += read * -7982939535631560865L;
			this.windowCount += read * -2101509261;
		}
	}

	// Fills the read window with file data starting at the current position.
	void prepareWindow(int dummy) throws IOException {
		try {
			// windowCount is cleared before any I/O, so if seekPos throws, the window matches no
			// position.
			this.windowCount = 0;
			// Seeks only when bytesRead differs from position. The dummy guard never fires for the
			// 16711935 that readFully, readBlock and readInternal pass.
			if (-1434891699263378345L * this.position != this.bytesRead * -3010569200171234145L) {
				if (dummy != 16711935)
					throw new IllegalStateException();
				this.file.seekPos(-1434891699263378345L * this.position);
				this.bytesRead = this.position * 5745065576575110473L;
			}
			// The fill begins at position, so afterwards window[i] holds the byte at windowStart +
			// i.
			this.windowStart = this.position * 4402879622390318449L;
			int read;
			// Loops until the window is full. readChunk may return partial counts, each added to
			// windowCount and bytesRead, and -1 at end of file ends the fill with a partial
			// window.
			for (; (-1003857477 * this.windowCount < this.window.length); this.windowCount += read * -2101509261) {
				read = this.file.readChunk(this.window, -1003857477 * this.windowCount, this.window.length - this.windowCount * -1003857477, -687291081);
				if (-1 != read) {
					this.bytesRead += read * -7982939535631560865L;
				} else if (dummy != 16711935)
					return;
				else break;
			}
		} catch (RuntimeException e1) {
			String message = "am.u(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Same steps as write: extend length, keep the pending run contiguous, top up and write back
	 * on overrun, then write directly or buffer.
	 */
	public void writeBlock(byte[] buffer, int offset, int length) throws IOException {
		try {
			if (length + -1434891699263378345L * this.position > 2416249815728199649L * this.length) this.length = 2151902640107514913L * (length + -1434891699263378345L * this.position);
			if (-1L != -4386326181896401767L * this.markStart) {
				if (-1434891699263378345L * this.position < -4386326181896401767L * this.markStart || -1434891699263378345L * this.position > this.markStart * -4386326181896401767L + -828794499 * this.validLength) this.writeBack((byte)0);
			}
			if (-1L != this.markStart * -4386326181896401767L && length + -1434891699263378345L * this.position > this.markStart * -4386326181896401767L + this.buffer.length) {
				// If the buffer is already full and position sits at its end, chunk is 0 and this
				// step only writes the full buffer back.
				int chunk = (int)(this.buffer.length - ((this.position * -1434891699263378345L) - (-4386326181896401767L * this.markStart)));
				System.arraycopy(buffer, offset, this.buffer, (int)((-1434891699263378345L * this.position) - (-4386326181896401767L * this.markStart)), chunk);
				this.position += chunk * -2860226186963468441L;
				offset += chunk;
				length -= chunk;
				this.validLength = 1306159061 * this.buffer.length;
				this.writeBack((byte)0);
			}
			if (length > this.buffer.length) {
				if (this.bytesRead * -3010569200171234145L != this.position * -1434891699263378345L) {
					this.file.seekPos(-1434891699263378345L * this.position);
					this.bytesRead = 5745065576575110473L * this.position;
				}
				this.file.writeWithCheck(buffer, offset, length, -275102470);
				this.bytesRead += length * -7982939535631560865L;
				if (this.bytesRead * -3010569200171234145L > -1850535498242931803L * this.highWater) this.highWater = 7403439280747449331L * this.bytesRead;
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (-1434891699263378345L * this.position >= -6500860060353852857L * this.windowStart && -1434891699263378345L * this.position < -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapStart = this.position * -1434891699263378345L;
				else if (-6500860060353852857L * this.windowStart >= this.position * -1434891699263378345L && -6500860060353852857L * this.windowStart < -1434891699263378345L * this.position + length) overlapStart = -6500860060353852857L * this.windowStart;
				if (this.position * -1434891699263378345L + length > -6500860060353852857L * this.windowStart && this.position * -1434891699263378345L + length <= -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapEnd = this.position * -1434891699263378345L + length;
				else if (-1003857477 * this.windowCount + -6500860060353852857L * this.windowStart > this.position * -1434891699263378345L && -1003857477 * this.windowCount + -6500860060353852857L * this.windowStart <= this.position * -1434891699263378345L + length) overlapEnd = -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount;
				if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(buffer, (int)(overlapStart + offset - this.position * -1434891699263378345L), this.window, (int)(overlapStart - -6500860060353852857L * this.windowStart), (int)(overlapEnd - overlapStart));
				this.position += length * -2860226186963468441L;
			} else if (length > 0) {
				if (-4386326181896401767L * this.markStart == -1L) this.markStart = this.position * -2020000456454592913L;
				System.arraycopy(buffer, offset, this.buffer, (int)(this.position * -1434891699263378345L - -4386326181896401767L * this.markStart), length);
				this.position += -2860226186963468441L * length;
				if (this.position * -1434891699263378345L - -4386326181896401767L * this.markStart > this.validLength * -828794499) this.validLength = 1306159061 * (int)(-1434891699263378345L * this.position - this.markStart * -4386326181896401767L);
			}
		} catch (IOException ex) {
			this.bytesRead = 7982939535631560865L;
			throw ex;
		}
	}

	/**
	 * Creates the cache over file with a read window of windowSize bytes and a write buffer of
	 * bufferSize bytes. The sizes are used as given. With bufferSize 0, every non-empty write goes
	 * straight to the file. With windowSize 0, every non-empty read not served from the pending
	 * buffer reads straight from the file.
	 */
	public BlockCache(BufferedFile file, int windowSize, int bufferSize) throws IOException {
		try {
			// windowCount starts at zero, so the window matches no position until the first fill.
			// markStart gets the same stored value that writeBack writes when it empties the
			// buffer.
			this.windowStart = 3220354669582680201L;
			this.markStart = 2655771049446226007L;
			this.validLength = 0;
			this.file = file;
			// length and highWater both start from the file length that getLengthChecked reports,
			// while bytesRead is left at zero.
			this.length = (this.highWater = file.getLengthChecked(762311401) * 5001001337051835437L) * 8678872729944183877L;
			this.window = new byte[windowSize];
			this.buffer = new byte[bufferSize];
			this.position = 0L;
		} catch (RuntimeException e1) {
			String message = "am.<init>(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Same steps as write and writeBlock.
	 */
	public void writeData(byte[] buffer, int offset, int length) throws IOException {
		try {
			if (length + -1434891699263378345L * this.position > 2416249815728199649L * this.length) this.length = 2151902640107514913L * (length + -1434891699263378345L * this.position);
			if (-1L != -4386326181896401767L * this.markStart) {
				if (-1434891699263378345L * this.position < -4386326181896401767L * this.markStart || -1434891699263378345L * this.position > this.markStart * -4386326181896401767L + -828794499 * this.validLength) this.writeBack((byte)0);
			}
			if (-1L != this.markStart * -4386326181896401767L && length + -1434891699263378345L * this.position > this.markStart * -4386326181896401767L + this.buffer.length) {
				int chunk = (int)(this.buffer.length - ((this.position * -1434891699263378345L) - (-4386326181896401767L * this.markStart)));
				System.arraycopy(buffer, offset, this.buffer, (int)((-1434891699263378345L * this.position) - (-4386326181896401767L * this.markStart)), chunk);
				this.position += chunk * -2860226186963468441L;
				offset += chunk;
				length -= chunk;
				this.validLength = 1306159061 * this.buffer.length;
				this.writeBack((byte)0);
			}
			if (length > this.buffer.length) {
				if (this.bytesRead * -3010569200171234145L != this.position * -1434891699263378345L) {
					this.file.seekPos(-1434891699263378345L * this.position);
					this.bytesRead = 5745065576575110473L * this.position;
				}
				// bytesRead moves by length after writeWithCheck, so a following direct write that
				// starts where this one ended needs no seek.
				this.file.writeWithCheck(buffer, offset, length, -418969748);
				this.bytesRead += length * -7982939535631560865L;
				if (this.bytesRead * -3010569200171234145L > -1850535498242931803L * this.highWater) this.highWater = 7403439280747449331L * this.bytesRead;
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (this.position * -1434891699263378345L >= -6500860060353852857L * this.windowStart && -1434891699263378345L * this.position < -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapStart = this.position * -1434891699263378345L;
				else if (-6500860060353852857L * this.windowStart >= this.position * -1434891699263378345L && -6500860060353852857L * this.windowStart < -1434891699263378345L * this.position + length) overlapStart = -6500860060353852857L * this.windowStart;
				if (this.position * -1434891699263378345L + length > -6500860060353852857L * this.windowStart && this.position * -1434891699263378345L + length <= -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapEnd = this.position * -1434891699263378345L + length;
				else if (-1003857477 * this.windowCount + -6500860060353852857L * this.windowStart > this.position * -1434891699263378345L && -1003857477 * this.windowCount + -6500860060353852857L * this.windowStart <= this.position * -1434891699263378345L + length) overlapEnd = -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount;
				if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(buffer, (int)(overlapStart + offset - this.position * -1434891699263378345L), this.window, (int)(overlapStart - -6500860060353852857L * this.windowStart), (int)(overlapEnd - overlapStart));
				this.position += length * -2860226186963468441L;
			} else if (length > 0) {
				if (-4386326181896401767L * this.markStart == -1L) this.markStart = this.position * -2020000456454592913L;
				System.arraycopy(buffer, offset, this.buffer, (int)(this.position * -1434891699263378345L - -4386326181896401767L * this.markStart), length);
				this.position += -2860226186963468441L * length;
				if (this.position * -1434891699263378345L - -4386326181896401767L * this.markStart > this.validLength * -828794499) this.validLength = 1306159061 * (int)(-1434891699263378345L * this.position - this.markStart * -4386326181896401767L);
			}
		} catch (IOException ex) {
			this.bytesRead = 7982939535631560865L;
			throw ex;
		}
	}

	/**
	 * Same steps as writeBack without its guards.
	 */
	void flushWindow() throws IOException {
		if (-1L != -4386326181896401767L * this.markStart) {
			if (-4386326181896401767L * this.markStart != this.bytesRead * -3010569200171234145L) {
				this.file.seekPos(this.markStart * -4386326181896401767L);
				this.bytesRead = -6888352503919795257L * this.markStart;
			}
			this.file.writeWithCheck(this.buffer, 0, -828794499 * this.validLength, -933318729);
			this.bytesRead += this.validLength * 4814804248025335907L;
			if (this.bytesRead * -3010569200171234145L > this.highWater * -1850535498242931803L) this.highWater = this.bytesRead * 7403439280747449331L;
			long overlapStart = -1L;
			long overlapEnd = -1L;
			if (this.markStart * -4386326181896401767L >= -6500860060353852857L * this.windowStart && this.markStart * -4386326181896401767L < -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapStart = this.markStart * -4386326181896401767L;
			else if (-6500860060353852857L * this.windowStart >= this.markStart * -4386326181896401767L && -6500860060353852857L * this.windowStart < this.validLength * -828794499 + -4386326181896401767L * this.markStart) overlapStart = -6500860060353852857L * this.windowStart;
			if (this.validLength * -828794499 + -4386326181896401767L * this.markStart > -6500860060353852857L * this.windowStart && this.validLength * -828794499 + -4386326181896401767L * this.markStart <= -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) overlapEnd = this.validLength * -828794499 + -4386326181896401767L * this.markStart;
			else if (-6500860060353852857L * this.windowStart + -1003857477 * this.windowCount > -4386326181896401767L * this.markStart && -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount <= -4386326181896401767L * this.markStart + -828794499 * this.validLength) overlapEnd = -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount;
			if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(this.buffer, (int)(overlapStart - -4386326181896401767L * this.markStart), this.window, (int)(overlapStart - -6500860060353852857L * this.windowStart), (int)(overlapEnd - overlapStart));
			this.markStart = 2655771049446226007L;
			this.validLength = 0;
		}
	}

	// Writes the pending buffer to the file and mirrors the overlapping part into the read window.
	void writeBack(byte dummy) throws IOException {
		try {
			// Nothing happens when no buffer is pending. The dummy guards in this method never
			// fire for the 0 that every caller here passes.
			if (-1L != -4386326181896401767L * this.markStart) {
				if (dummy != 0)
					throw new IllegalStateException();
				// Seeks to markStart only if the file pointer is elsewhere; for example, after a
				// direct write that ended exactly at markStart, no seek is needed.
				if (-4386326181896401767L * this.markStart != this.bytesRead * -3010569200171234145L) {
					if (dummy != 0)
						return;
					this.file.seekPos(this.markStart * -4386326181896401767L);
					this.bytesRead = -6888352503919795257L * this.markStart;
				}
				// All validLength bytes go out in one call. bytesRead then sits at markStart +
				// validLength, and highWater rises if that passes it.
				this.file.writeWithCheck(this.buffer, 0, -828794499 * this.validLength, -1854347815);
				this.bytesRead += this.validLength * 4814804248025335907L;
				if (this.bytesRead * -3010569200171234145L > this.highWater * -1850535498242931803L) {
					if (dummy != 0)
						throw new IllegalStateException();
					this.highWater = this.bytesRead * 7403439280747449331L;
				}
				long overlapStart = -1L;
				long overlapEnd = -1L;
				// The window is patched with the written bytes it covers, so a later window hit
				// returns the new data. Pending 100..150 against a window of 120..200 gives an
				// overlap of 120..150, copied from buffer index 20 to window index 0.
				findStart: {
					if (this.markStart * -4386326181896401767L >= -6500860060353852857L * this.windowStart) {
						if (dummy != 0)
							throw new IllegalStateException();
						if (this.markStart * -4386326181896401767L < -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) {
							overlapStart = this.markStart * -4386326181896401767L;
							break findStart;
						}
					}
					if (-6500860060353852857L * this.windowStart >= this.markStart * -4386326181896401767L) {
						if (dummy != 0)
							return;
						if (-6500860060353852857L * this.windowStart < -4386326181896401767L * this.markStart + -828794499 * this.validLength) {
							if (dummy != 0)
								throw new IllegalStateException();
							overlapStart = -6500860060353852857L * this.windowStart;
						}
					}
				}
				findEnd: {
					if (-4386326181896401767L * this.markStart + -828794499 * this.validLength > -6500860060353852857L * this.windowStart) {
						if (dummy != 0)
							throw new IllegalStateException();
						if (-4386326181896401767L * this.markStart + -828794499 * this.validLength <= -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount) {
							if (dummy != 0)
								throw new IllegalStateException();
							overlapEnd = -4386326181896401767L * this.markStart + -828794499 * this.validLength;
							break findEnd;
						}
					}
					if (-6500860060353852857L * this.windowStart + -1003857477 * this.windowCount > -4386326181896401767L * this.markStart) {
						if (dummy != 0)
							throw new IllegalStateException();
						if (-6500860060353852857L * this.windowStart + -1003857477 * this.windowCount <= -4386326181896401767L * this.markStart + -828794499 * this.validLength) {
							if (dummy != 0)
								throw new IllegalStateException();
							overlapEnd = -6500860060353852857L * this.windowStart + -1003857477 * this.windowCount;
						}
					}
				}
				if (overlapStart > -1L) {
					if (dummy != 0)
						throw new IllegalStateException();
					if (overlapEnd > overlapStart) {
						if (dummy != 0)
							throw new IllegalStateException();
						System.arraycopy(this.buffer, (int)(overlapStart - -4386326181896401767L * this.markStart), this.window, (int)(overlapStart - -6500860060353852857L * this.windowStart), (int)(overlapEnd - overlapStart));
					}
				}
				// The buffer is emptied only after the write succeeds; if writeWithCheck throws,
				// markStart and validLength keep their values.
				this.markStart = 2655771049446226007L;
				this.validLength = 0;
			}
		} catch (RuntimeException e1) {
			String message = "am.h(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	// Interpolates between the four neighbouring tile samples using a smoothing weight table.
	static final int bilinearSample(int x, int y, int scale, int dummy) {
		try {
			// tileX and subX split x into a tile index and an offset inside the tile. Because -
			// binds tighter than &, subX is x & (scale - 1), which equals x % scale only when
			// scale is a power of two and x is non-negative.
			int tileX = x / scale;
			int subX = x & scale - 1;
			int tileY = y / scale;
			int subY = y & scale - 1;
			// Samples the corner at (tileX, tileY) together with its right, lower and diagonal
			// neighbours.
			int topLeft = GraphicsObject.smoothPixel(tileX, tileY, 147301998);
			int topRight = GraphicsObject.smoothPixel(tileX + 1, tileY, 162975207);
			int bottomLeft = GraphicsObject.smoothPixel(tileX, 1 + tileY, 1731488645);
			int bottomRight = GraphicsObject.smoothPixel(1 + tileX, 1 + tileY, 1683404717);
			// The offset maps to a table index from 0 up to just below 1024. Since >> binds looser
			// than -, the weight is (65536 - cosine[index]) >> 1. For example, scale 128 and x 320
			// give tileX 2, subX 64 and index 512.
			int wRight = subX * 1024 / scale;
			wRight = 65536 - Trigonometry.cosine[wRight] >> 1;
			// Blends in 16.16 fixed point: each corner is scaled by its weight out of 65536 and
			// shifted right 16. The top and bottom rows are blended first, then the two results
			// are blended by the vertical weight.
			int blendTop = (topLeft * (65536 - wRight) >> 16) + (wRight * topRight >> 16);
			int blendBottom = (bottomLeft * (65536 - wRight) >> 16) + (wRight * bottomRight >> 16);
			int wDown = subY * 1024 / scale;
			wDown = 65536 - Trigonometry.cosine[wDown] >> 1;
			return (blendTop * (65536 - wDown) >> 16) + (blendBottom * wDown >> 16);
		} catch (RuntimeException e1) {
			String message = "am.v(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}

	/**
	 * Looks up the widget for id and returns it when subIndex is -1. Otherwise it returns the
	 * child at subIndex if the widget and its children array exist and the index is below the
	 * array length, and null in all other cases. A negative subIndex other than -1 passes the
	 * length test and throws, and the catch rethrows it wrapped. The dummy guards fire only for
	 * values other than 2.
	 */
	public static Widget getEntry(int id, int subIndex, byte dummy) {
		try {
			Widget sprite = Widget.getWidget(id, 1724484081);
			if (subIndex == -1) {
				if (dummy != 2)
					throw new IllegalStateException();
				return sprite;
			}
			if (null != sprite) {
				if (dummy != 2)
					throw new IllegalStateException();
				if (null != sprite.children) {
					if (dummy != 2)
						throw new IllegalStateException();
					if (subIndex < sprite.children.length) return sprite.children[subIndex];
				}
			}
			return null;
		} catch (RuntimeException e1) {
			String message = "am.d(" + ')';
			throw ExceptionWrapper.wrapException(e1, message);
		}
	}
}
