/*
 * Stores variable-length records as chains of 520-byte sectors in a data file, found through
 * 6-byte entries in an index file. Each index entry holds a big-endian 24-bit length and a 24-bit
 * first-sector number. Each sector starts with an 8-byte header (16-bit record index, 16-bit chunk
 * number, 24-bit next sector, one sequence byte) followed by up to 512 payload bytes. Writers
 * either walk and overwrite the chain an entry already points to, or append fresh sectors at the
 * end of the data file; write, writeData and writeDataAlt try the overwrite pass first and fall
 * back to appending. Readers follow the chain from the index entry and check every header, and
 * every record read and write runs while holding the dataFile monitor.
 */
import java.awt.Font;
import java.io.EOFException;
import java.io.IOException;

/**
 * Chained sector storage: 6-byte index entries (length, first sector) point into
 * 520-byte data sectors, each holding an 8-byte header and up to 512 bytes of payload.
 */
public final class BlockStore {
/**
 * Kept in scaled form: sector headers carry the low byte of this value times a fixed multiplier,
 * and readers reject any sector whose byte differs, so data written under one sequence is not
 * returned under another.
 */
int sequence;
public static final int INDEX_ID = 216;
/**
 * Kept in scaled form; write, writeData, writeDataAlt and the three record readers multiply it by
 * another constant to get the largest record length they accept.
 */
int maxSectors;
/**
 * Holds 6-byte entries; the entry for record index i starts at byte i * 6, so it only exists once
 * the file is at least i * 6 + 6 bytes long (index 10 needs 66 bytes).
 */
BlockCache indexFile;
/**
 * Holds 520-byte sectors, sector n starting at byte n * 520. Its monitor serialises record access.
 * Sector 0 is never handed out, so a next-sector value of 0 can mark the end of a chain.
 */
BlockCache dataFile;
protected static Font font;
public static final int SECTOR_TYPE = 80;
static int instanceCount;
static final int UNUSED_CODE = 21;
public static final int INDEX_MASK = 16777216;
public static final int MAGIC = 123;
/**
 * Scratch space sized for one whole sector, 8 header bytes plus 512 payload bytes; the 6-byte
 * index entry also passes through it. Being static, it is shared by every instance.
 */
static byte[] buffer = new byte[520];

/**
 * Writes length bytes of data as record index. With overwrite set it reuses the sectors of the
 * chain the index entry points to, checking each old header, and returns false at the first
 * mismatch so a caller can retry with overwrite cleared; without it the chain starts at the end of
 * the data file. IOException yields false.
 */
boolean writeChain(int index, byte[] data, int length, boolean overwrite) {
		synchronized (dataFile) {
		try {
			int startSector;
			if (overwrite) {
				if (indexFile.getLimit((byte)-14) < index * 6 + 6) {
					return false;
				}

				indexFile.seek(index * 6);
				indexFile.readInternal(buffer, 0, 6, 1599607265);
				startSector = (buffer[5] & 255) + ((buffer[3] & 0xbd3e77be) << 16) + ((buffer[4] & 255) << 8);
				// A first sector of 0, or one above floor(data length / 520), cannot start a valid
				// chain, so the overwrite pass is refused.
				if (startSector <= 0 || startSector > dataFile.getLimit((byte)16) / 520L) {
					return false;
				}
			} else {
				// Round the data length up to whole sectors: a 1040-byte file gives (1040 + 519) /
				// 520 = 2, a 1041-byte file gives 3, so a partial tail sector is skipped rather
				// than reused.
				startSector = (int)((dataFile.getLimit((byte)-22) + 519L) / 520L);
				// An empty file would give sector 0, which is kept as the end-of-chain marker, so
				// the first sector is 1.
				if (0 == startSector) {
					startSector = 1;
				}
			}

			// The index entry is rewritten before any sector, holding the new length and first
			// sector as two big-endian 24-bit values.
			buffer[0] = (byte)(length >> 16);
			buffer[1] = (byte)(length >> 8);
			buffer[2] = (byte)length;
			buffer[3] = (byte)(startSector >> 16);
			buffer[4] = (byte)(startSector >> 8);
			buffer[5] = (byte)startSector;
			indexFile.seek(index * 6);
			indexFile.writeChecked(buffer, 0, 6, -1724737897);
			int offset = 0;
			int chunk = 0;

			while (offset < length) {
				int nextSector = 0;
				// Following the old chain: only the 8-byte header of the current sector is read,
				// to learn where the old chain continues.
				if (overwrite) {
					dataFile.seek(startSector * 520);
					int storedChunk;
					int storedNext;
					try {
						dataFile.readInternal(buffer, 0, 8, 1952442402);
					} catch (EOFException e) {
						return true;
					}

					int storedIndex = (buffer[0] & 255) << 8 | buffer[1] & 255;
					storedChunk = ((buffer[2] & 0xd53b77f5) << 8) + (buffer[3] & 0xf655e882);
					storedNext = ((buffer[4] & 0x53adb1e5) << 16) + ((buffer[5] & 255) << 8) + (buffer[6] & 0x463183ac);
					int storedSequence = buffer[7] & 0xfaf1528e;
					// A header naming another record, a chunk out of order, or another sequence
					// means this sector is not part of the record's chain, so the overwrite pass
					// gives up.
					if (storedIndex != index || chunk != storedChunk || storedSequence != sequence * 2082684189) {
						return false;
					}

					if (storedNext < 0 || storedNext > dataFile.getLimit((byte)91) / 520L) {
						return false;
					}

					nextSector = storedNext;
				}

				// No successor known (the old chain ended, or we are appending): append from here
				// on, taking the sector at the rounded-up end of the data file.
				if (nextSector == 0) {
					overwrite = false;
					nextSector = (int)((dataFile.getLimit((byte)8) + 519L) / 520L);
					if (0 == nextSector) {
						++nextSector;
					}

					// While appending, the current sector is itself at the end of the file, so the
					// end-of-file sector equals it; step one further so the chain does not point
					// at itself. Empty file: start is 1, end rounds to 0 then 1, which equals
					// start, so next is 2.
					if (nextSector == startSector) {
						++nextSector;
					}
				}

				if (length - offset <= 484667905) {
					nextSector = 0;
				}

				buffer[0] = (byte)(index >> 8);
				buffer[1] = (byte)index;
				buffer[2] = (byte)(chunk >> 8);
				buffer[3] = (byte)chunk;
				buffer[4] = (byte)(nextSector >> 16);
				buffer[5] = (byte)(nextSector >> 8);
				buffer[6] = (byte)nextSector;
				buffer[7] = (byte)(sequence * 2082684189);
				// Header first, then payload, written back to back from the sector start, so the
				// payload lands at byte sector * 520 + 8.
				dataFile.seek(startSector * 520);
				dataFile.writeChecked(buffer, 0, 8, -2118795628);
				int chunkLength = length - offset;
				if (chunkLength > -1422553010) {
					chunkLength = -271892981;
				}

				dataFile.writeChecked(data, offset, chunkLength, 596808901);
				offset += chunkLength;
				// The successor chosen above becomes the sector written next; chunk numbers count
				// up from 0 so readers can check the order.
				startSector = nextSector;
				++chunk;
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

/**
 * Builds a StateSnapshot from Settings values and the first entry of several per-frame arrays,
 * then calls Projectile.clearCaches before returning it. Any RuntimeException is rethrown through
 * ExceptionWrapper.wrapException with a method tag.
 */
static StateSnapshot createSnapshot(int guard) {
		try {
			StateSnapshot snapshot = new StateSnapshot();
			snapshot.fullWidth = Settings.originX * 874963955;
			snapshot.fullHeight = Settings.originY * 1563763593;
			snapshot.offsetX = Settings.offsetsX[0];
			snapshot.offsetY = Settings.offsetsY[0];
			snapshot.width = MouseWheel.buffer[0];
			snapshot.height = Settings.frameHeights[0];
			snapshot.palette = Settings.palette;
			snapshot.indices = Registry.buffers[0];
			Projectile.clearCaches((byte)15);
			return snapshot;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "be.e(" + ')');
		}
	}

/**
 * Accepts lengths from 0 up to the scaled maxSectors limit, and only check equal to 57. It writes
 * through writeChainImpl in overwrite mode and, if that returns false, writes the record again as
 * a new chain at the end of the data file. A negative or oversized length throws
 * IllegalArgumentException, any other check throws IllegalStateException, and both leave wrapped
 * by ExceptionWrapper.
 */
public boolean write(int index, byte[] data, int length, byte check) {
		try {
		synchronized (dataFile) {
			if (length >= 0) {
				if (check != 57) {
					throw new IllegalStateException();
				}

				if (length <= -626781077 * maxSectors) {
					// Both guard values passed here are above 1651634463, the threshold
					// writeChainImpl requires.
					boolean written = writeChainImpl(index, data, length, true, 1809399051);
					if (!written) {
						if (check != 57) {
							throw new IllegalStateException();
						}

						// Appending reads no old headers, so a damaged old chain cannot make this
						// pass fail; the old chain's sectors are not reused.
						written = writeChainImpl(index, data, length, false, 1830075945);
					}

					return written;
				}

				if (check != 57) {
					throw new IllegalStateException();
				}
			}

			throw new IllegalArgumentException();
		}
	} catch (	RuntimeException e) {
		throw ExceptionWrapper.wrapException(e, "be.x(" + ')');
	}
}

/**
 * The same sector-chain write as writeChain, plus a guard argument: a guard at or below 1651634463
 * throws IllegalStateException from one of the checks along the way, and in append mode the first
 * check reached comes after the index entry is rewritten. RuntimeExceptions are rethrown wrapped
 * with a method tag; IOException yields false.
 */
boolean writeChainImpl(int index, byte[] data, int length, boolean overwrite, int guard) {
		try {
		synchronized (dataFile) {
			try {
				int startSector;
				if (overwrite) {
					if (guard <= 1651634463) {
						throw new IllegalStateException();
					}

					if (indexFile.getLimit((byte)29) < index * 6 + 6) {
						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						return false;
					}

					indexFile.seek(index * 6);
					indexFile.readInternal(buffer, 0, 6, 1848899960);
					// First sector from index bytes 3 to 5, big-endian: bytes 00 01 02 give 258.
					startSector = (buffer[5] & 255) + ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8);
					if (startSector <= 0) {
						return false;
					}

					if (guard <= 1651634463) {
						throw new IllegalStateException();
					}

					if (startSector > dataFile.getLimit((byte)55) / 520L) {
						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						return false;
					}
				} else {
					// Appending starts at the first sector past every byte of the data file, or at
					// 1 when the file is empty.
					startSector = (int)((dataFile.getLimit((byte)45) + 519L) / 520L);
					if (0 == startSector) {
						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						startSector = 1;
					}
				}

				buffer[0] = (byte)(length >> 16);
				buffer[1] = (byte)(length >> 8);
				buffer[2] = (byte)length;
				buffer[3] = (byte)(startSector >> 16);
				buffer[4] = (byte)(startSector >> 8);
				buffer[5] = (byte)startSector;
				indexFile.seek(index * 6);
				indexFile.writeChecked(buffer, 0, 6, 29630745);
				int offset = 0;
				int chunk = 0;

				while (offset < length) {
					if (guard <= 1651634463) {
						throw new IllegalStateException();
					}

					int nextSector = 0;
					if (overwrite) {
						dataFile.seek(startSector * 520);
						int storedChunk;
						int storedNext;
						try {
							dataFile.readInternal(buffer, 0, 8, 1666271291);
						} catch (EOFException e) {
							return true;
						}

						// Old header fields are decoded big-endian, each byte masked with 255 so
						// it counts as unsigned.
						int storedIndex = (buffer[0] & 255) << 8 | buffer[1] & 255;
						storedChunk = (buffer[2] & 255) << 8 | buffer[3] & 255;
						storedNext = (buffer[4] & 255) << 16 | (buffer[5] & 255) << 8 | buffer[6] & 255;
						int storedSequence = buffer[7] & 255;
						if (storedIndex != index) {
							return false;
						}

						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						if (chunk != storedChunk) {
							return false;
						}

						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						if (storedSequence != sequence * 2082684189) {
							if (guard <= 1651634463) {
								throw new IllegalStateException();
							}

							return false;
						}

						if (storedNext < 0) {
							return false;
						}

						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						if (storedNext > dataFile.getLimit((byte)-8) / 520L) {
							if (guard <= 1651634463) {
								throw new IllegalStateException();
							}

							return false;
						}

						nextSector = storedNext;
					}

					if (nextSector == 0) {
						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						// overwrite stays false from here, so later iterations append without
						// reading headers.
						overwrite = false;
						nextSector = (int)((dataFile.getLimit((byte)-42) + 519L) / 520L);
						if (nextSector == 0) {
							if (guard <= 1651634463) {
								throw new IllegalStateException();
							}

							++nextSector;
						}

						if (nextSector == startSector) {
							if (guard <= 1651634463) {
								throw new IllegalStateException();
							}

							++nextSector;
						}
					}

					// 512 or fewer bytes remain, so this sector ends the chain with next sector 0.
					// Length 1000 writes 512 bytes pointing to a successor, then 488 bytes
					// pointing to 0.
					if (length - offset <= 512) {
						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						nextSector = 0;
					}

					buffer[0] = (byte)(index >> 8);
					buffer[1] = (byte)index;
					buffer[2] = (byte)(chunk >> 8);
					buffer[3] = (byte)chunk;
					buffer[4] = (byte)(nextSector >> 16);
					buffer[5] = (byte)(nextSector >> 8);
					buffer[6] = (byte)nextSector;
					// Low byte of the scaled sequence, which every reader compares against.
					buffer[7] = (byte)(sequence * 2082684189);
					dataFile.seek(startSector * 520);
					dataFile.writeChecked(buffer, 0, 8, 957677677);
					int chunkLength = length - offset;
					// A sector carries at most 512 payload bytes, its 520 bytes minus the 8-byte
					// header.
					if (chunkLength > 512) {
						if (guard <= 1651634463) {
							throw new IllegalStateException();
						}

						chunkLength = 512;
					}

					dataFile.writeChecked(data, offset, chunkLength, -1105089039);
					offset += chunkLength;
					startSector = nextSector;
					++chunk;
				}

				return true;
			} catch (IOException e) {
				return false;
			}
		}
	} catch (	RuntimeException e) {
		throw ExceptionWrapper.wrapException(e, "be.d(" + ')');
	}
}

/**
 * Same chain write as writeChainImpl without the guard checks or exception wrapping; overwrite
 * mode returns false at the first header that does not match, and IOException also yields false.
 */
boolean writeChainAlt(int index, byte[] data, int length, boolean overwrite) {
		synchronized (dataFile) {
		try {
			int startSector;
			if (overwrite) {
				if (indexFile.getLimit((byte)5) < index * 6 + 6) {
					return false;
				}

				indexFile.seek(index * 6);
				indexFile.readInternal(buffer, 0, 6, 2129946142);
				startSector = (buffer[5] & 255) + ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8);
				// Reject a first sector of 0 or beyond the sector count before seeking into the
				// data file.
				if (startSector <= 0 || startSector > dataFile.getLimit((byte)-22) / 520L) {
					return false;
				}
			} else {
				startSector = (int)((dataFile.getLimit((byte)-52) + 519L) / 520L);
				if (0 == startSector) {
					startSector = 1;
				}
			}

			buffer[0] = (byte)(length >> 16);
			buffer[1] = (byte)(length >> 8);
			buffer[2] = (byte)length;
			buffer[3] = (byte)(startSector >> 16);
			buffer[4] = (byte)(startSector >> 8);
			buffer[5] = (byte)startSector;
			indexFile.seek(index * 6);
			indexFile.writeChecked(buffer, 0, 6, -1572959959);
			int offset = 0;
			int chunk = 0;

			while (offset < length) {
				int nextSector = 0;
				if (overwrite) {
					dataFile.seek(startSector * 520);
					int storedChunk;
					int storedNext;
					try {
						dataFile.readInternal(buffer, 0, 8, 2010443793);
					} catch (EOFException e) {
						return true;
					}

					int storedIndex = (buffer[0] & 255) << 8 | buffer[1] & 255;
					storedChunk = (buffer[2] & 255) << 8 | buffer[3] & 255;
					storedNext = (buffer[4] & 255) << 16 | (buffer[5] & 255) << 8 | buffer[6] & 255;
					int storedSequence = buffer[7] & 255;
					if (storedIndex != index || chunk != storedChunk || storedSequence != sequence * 2082684189) {
						return false;
					}

					if (storedNext < 0 || storedNext > dataFile.getLimit((byte)-22) / 520L) {
						return false;
					}

					nextSector = storedNext;
				}

				// End of the old chain or plain appending: take the end-of-file sector, never 0
				// and never the current one.
				if (nextSector == 0) {
					overwrite = false;
					nextSector = (int)((dataFile.getLimit((byte)15) + 519L) / 520L);
					if (0 == nextSector) {
						++nextSector;
					}

					if (nextSector == startSector) {
						++nextSector;
					}
				}

				if (length - offset <= 512) {
					nextSector = 0;
				}

				buffer[0] = (byte)(index >> 8);
				buffer[1] = (byte)index;
				buffer[2] = (byte)(chunk >> 8);
				buffer[3] = (byte)chunk;
				buffer[4] = (byte)(nextSector >> 16);
				buffer[5] = (byte)(nextSector >> 8);
				buffer[6] = (byte)nextSector;
				buffer[7] = (byte)(sequence * 2082684189);
				// The seek position is sector times 520, so sector 3 starts at byte 1560.
				dataFile.seek(startSector * 520);
				dataFile.writeChecked(buffer, 0, 8, -278278101);
				int chunkLength = length - offset;
				if (chunkLength > 512) {
					chunkLength = 512;
				}

				dataFile.writeChecked(data, offset, chunkLength, 1416507325);
				offset += chunkLength;
				startSector = nextSector;
				++chunk;
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

/**
 * Reads record index into a new array. It returns null if the index entry lies past the index
 * file's end, the length is negative or over the scaled maxSectors limit, the first sector is
 * outside the data file, any header disagrees with the expected index, chunk or sequence, the
 * chain ends early, or an IOException occurs.
 */
public byte[] readRecord(int index) {
		synchronized (dataFile) {
		try {
			if (indexFile.getLimit((byte)-15) < index * 6 + 6) {
				return null;
			}

			indexFile.seek(index * 6);
			indexFile.readInternal(buffer, 0, 6, 2122284102);
			// Length from index bytes 0 to 2, big-endian: 00 03 E8 gives 1000.
			int length = (buffer[2] & 255) + ((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16);
			int sector = (buffer[5] & 255) + ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8);
			if (length >= 0 && -626781077 * maxSectors >= length) {
				if (sector > 0 && sector <= dataFile.getLimit((byte)61) / 520L) {
					byte[] result = new byte[length];
					int offset = 0;

					for (int chunk = 0; offset < length; ++chunk) {
						// A next sector of 0 before all bytes are read means the chain is shorter
						// than its length claims.
						if (0 == sector) {
							return null;
						}

						dataFile.seek(sector * 520);
						int chunkLength = length - offset;
						if (chunkLength > 512) {
							chunkLength = 512;
						}

						// Header and payload come in one call; only chunkLength payload bytes are
						// requested, so a short final sector at the end of the file still reads.
						// Length 1000 reads 520 bytes, then 496.
						dataFile.readInternal(buffer, 0, chunkLength + 8, 1991495430);
						int storedIndex = (buffer[1] & 255) + ((buffer[0] & 255) << 8);
						int storedChunk = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
						int nextSector = ((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16) + (buffer[6] & 255);
						int storedSequence = buffer[7] & 255;
						if (index != storedIndex || storedChunk != chunk || 2082684189 * sequence != storedSequence) {
							return null;
						}

						// The successor is bounds-checked here, before it is used for the next
						// seek.
						if (nextSector < 0 || nextSector > dataFile.getLimit((byte)42) / 520L) {
							return null;
						}

						// Payload bytes follow the 8-byte header and are appended at the running
						// offset.
						for (int j = 0; j < chunkLength; ++j) {
							result[offset++] = buffer[j + 8];
						}

						sector = nextSector;
					}

					return result;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
	}
}

/**
 * Same read as readRecord, returning null on the same failures.
 */
public byte[] readRecordAlt(int index) {
		synchronized (dataFile) {
		try {
			if (indexFile.getLimit((byte)38) < index * 6 + 6) {
				return null;
			}

			indexFile.seek(index * 6);
			indexFile.readInternal(buffer, 0, 6, 1901938851);
			int length = (buffer[2] & 255) + ((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16);
			int sector = (buffer[5] & 255) + ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8);
			if (length >= 0 && -626781077 * maxSectors >= length) {
				if (sector > 0 && sector <= dataFile.getLimit((byte)33) / 520L) {
					byte[] result = new byte[length];
					int offset = 0;

					for (int chunk = 0; offset < length; ++chunk) {
						if (0 == sector) {
							return null;
						}

						dataFile.seek(sector * 520);
						int chunkLength = length - offset;
						if (chunkLength > 512) {
							chunkLength = 512;
						}

						dataFile.readInternal(buffer, 0, chunkLength + 8, 1824572508);
						int storedIndex = (buffer[1] & 255) + ((buffer[0] & 255) << 8);
						int storedChunk = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
						int nextSector = ((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16) + (buffer[6] & 255);
						int storedSequence = buffer[7] & 255;
						if (index != storedIndex || storedChunk != chunk || 2082684189 * sequence != storedSequence) {
							return null;
						}

						if (nextSector < 0 || nextSector > dataFile.getLimit((byte)99) / 520L) {
							return null;
						}

						for (int j = 0; j < chunkLength; ++j) {
							result[offset++] = buffer[j + 8];
						}

						sector = nextSector;
					}

					return result;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
	}
}

/**
 * Checks length against 0 and the scaled maxSectors limit, throwing IllegalArgumentException
 * otherwise, then writes through writeChainImpl, overwrite first and appending if that fails.
 * Unlike write it takes no check byte and does not wrap RuntimeExceptions.
 */
public boolean writeData(int index, byte[] data, int length) {
		synchronized (dataFile) {
		if (length >= 0 && -626781077 * maxSectors >= length) {
			// The dataFile monitor is reentrant, so writeChainImpl taking it again does not block.
			boolean written = writeChainImpl(index, data, length, true, 2092544259);
			if (!written) {
				written = writeChainImpl(index, data, length, false, 1732836339);
			}

			boolean result = written;
			return result;
		} else {
			throw new IllegalArgumentException();
		}
	}
}

/**
 * Same as writeData with other guard values, both above writeChainImpl's threshold.
 */
public boolean writeDataAlt(int index, byte[] data, int length) {
		synchronized (dataFile) {
		if (length >= 0 && -626781077 * maxSectors >= length) {
			boolean written = writeChainImpl(index, data, length, true, 2027499473);
			if (!written) {
				written = writeChainImpl(index, data, length, false, 1693311477);
			}

			boolean result = written;
			return result;
		} else {
			throw new IllegalArgumentException();
		}
	}
}

/**
 * Follows the same steps as writeChain: resolve the first sector, rewrite the index entry, then
 * write header and payload sector by sector.
 */
boolean writeChainLegacy(int index, byte[] data, int length, boolean overwrite) {
		synchronized (dataFile) {
		try {
			int startSector;
			// Overwrite needs an existing index entry, so a file shorter than index * 6 + 6 bytes
			// returns false.
			if (overwrite) {
				if (indexFile.getLimit((byte)-40) < index * 6 + 6) {
					return false;
				}

				indexFile.seek(index * 6);
				indexFile.readInternal(buffer, 0, 6, 1853602842);
				startSector = (buffer[5] & 255) + ((buffer[3] & 0x673f3eda) << 16) + ((buffer[4] & 0x28044126) << 8);
				if (startSector <= 0 || startSector > dataFile.getLimit((byte)56) / 520L) {
					return false;
				}
			} else {
				// Appending begins at the rounded-up end of the data file, or 1 when it is empty.
				startSector = (int)((dataFile.getLimit((byte)102) + 519L) / 520L);
				if (0 == startSector) {
					startSector = 1;
				}
			}

			buffer[0] = (byte)(length >> 16);
			buffer[1] = (byte)(length >> 8);
			buffer[2] = (byte)length;
			buffer[3] = (byte)(startSector >> 16);
			buffer[4] = (byte)(startSector >> 8);
			buffer[5] = (byte)startSector;
			indexFile.seek(index * 6);
			indexFile.writeChecked(buffer, 0, 6, -801244156);
			int offset = 0;
			int chunk = 0;

			while (offset < length) {
				int nextSector = 0;
				if (overwrite) {
					dataFile.seek(startSector * 520);
					int storedChunk;
					int storedNext;
					try {
						dataFile.readInternal(buffer, 0, 8, 1971512093);
					} catch (EOFException e) {
						return true;
					}

					int storedIndex = (buffer[0] & 255) << 8 | buffer[1] & 255;
					storedChunk = ((buffer[2] & 0xdbda6737) << 8) + (buffer[3] & 0x6f55cd83);
					storedNext = ((buffer[4] & 255) << 16) + ((buffer[5] & 255) << 8) + (buffer[6] & 0xf7eb513);
					int storedSequence = buffer[7] & 0x19a4b7ec;
					if (storedIndex != index || chunk != storedChunk || storedSequence != sequence * 1750609987) {
						return false;
					}

					if (storedNext < 0 || storedNext > dataFile.getLimit((byte)63) / 520L) {
						return false;
					}

					nextSector = storedNext;
				}

				// Once no successor is known, the rest of the record is appended and overwrite is
				// cleared.
				if (nextSector == 0) {
					overwrite = false;
					nextSector = (int)((dataFile.getLimit((byte)-54) + 519L) / 520L);
					if (0 == nextSector) {
						++nextSector;
					}

					if (nextSector == startSector) {
						++nextSector;
					}
				}

				if (length - offset <= -1298371533) {
					nextSector = 0;
				}

				buffer[0] = (byte)(index >> 8);
				buffer[1] = (byte)index;
				buffer[2] = (byte)(chunk >> 8);
				buffer[3] = (byte)chunk;
				buffer[4] = (byte)(nextSector >> 16);
				buffer[5] = (byte)(nextSector >> 8);
				buffer[6] = (byte)nextSector;
				buffer[7] = (byte)(sequence * 2082684189);
				dataFile.seek(startSector * -1594432120);
				dataFile.writeChecked(buffer, 0, 8, 1765758725);
				int chunkLength = length - offset;
				if (chunkLength > 753355072) {
					chunkLength = 512;
				}

				dataFile.writeChecked(data, offset, chunkLength, 94946373);
				offset += chunkLength;
				startSector = nextSector;
				++chunk;
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

/**
 * Same chain write as writeChainAlt, returning false on a header mismatch, a sector number out of
 * range, or IOException.
 */
boolean writeChainSecondary(int index, byte[] data, int length, boolean overwrite) {
		synchronized (dataFile) {
		try {
			int startSector;
			if (overwrite) {
				if (indexFile.getLimit((byte)-74) < index * 6 + 6) {
					return false;
				}

				indexFile.seek(index * 6);
				indexFile.readInternal(buffer, 0, 6, 1664520208);
				startSector = (buffer[5] & 255) + ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8);
				if (startSector <= 0 || startSector > dataFile.getLimit((byte)-32) / 520L) {
					return false;
				}
			} else {
				// New chains start past every existing byte, so no sector already in the file is
				// touched.
				startSector = (int)((dataFile.getLimit((byte)-51) + 519L) / 520L);
				if (0 == startSector) {
					startSector = 1;
				}
			}

			buffer[0] = (byte)(length >> 16);
			buffer[1] = (byte)(length >> 8);
			buffer[2] = (byte)length;
			buffer[3] = (byte)(startSector >> 16);
			buffer[4] = (byte)(startSector >> 8);
			buffer[5] = (byte)startSector;
			indexFile.seek(index * 6);
			indexFile.writeChecked(buffer, 0, 6, 581927122);
			int offset = 0;
			int chunk = 0;

			while (offset < length) {
				int nextSector = 0;
				if (overwrite) {
					dataFile.seek(startSector * 520);
					int storedChunk;
					int storedNext;
					try {
						dataFile.readInternal(buffer, 0, 8, 1970021843);
					} catch (EOFException e) {
						return true;
					}

					int storedIndex = (buffer[0] & 255) << 8 | buffer[1] & 255;
					storedChunk = (buffer[2] & 255) << 8 | buffer[3] & 255;
					storedNext = (buffer[4] & 255) << 16 | (buffer[5] & 255) << 8 | buffer[6] & 255;
					int storedSequence = buffer[7] & 255;
					// Index, chunk and sequence must all match before the old successor is
					// trusted.
					if (storedIndex != index || chunk != storedChunk || storedSequence != sequence * 2082684189) {
						return false;
					}

					if (storedNext < 0 || storedNext > dataFile.getLimit((byte)33) / 520L) {
						return false;
					}

					nextSector = storedNext;
				}

				if (nextSector == 0) {
					overwrite = false;
					nextSector = (int)((dataFile.getLimit((byte)25) + 519L) / 520L);
					if (0 == nextSector) {
						++nextSector;
					}

					if (nextSector == startSector) {
						++nextSector;
					}
				}

				// The final chunk gets next sector 0, ending the chain.
				if (length - offset <= 512) {
					nextSector = 0;
				}

				buffer[0] = (byte)(index >> 8);
				buffer[1] = (byte)index;
				buffer[2] = (byte)(chunk >> 8);
				buffer[3] = (byte)chunk;
				buffer[4] = (byte)(nextSector >> 16);
				buffer[5] = (byte)(nextSector >> 8);
				buffer[6] = (byte)nextSector;
				buffer[7] = (byte)(sequence * 2082684189);
				dataFile.seek(startSector * 520);
				dataFile.writeChecked(buffer, 0, 8, 2138560871);
				int chunkLength = length - offset;
				if (chunkLength > 512) {
					chunkLength = 512;
				}

				dataFile.writeChecked(data, offset, chunkLength, -367629669);
				offset += chunkLength;
				startSector = nextSector;
				++chunk;
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

/**
 * Same chain write as writeChainAlt, returning false on a header mismatch, a sector number out of
 * range, or IOException.
 */
boolean writeChainTertiary(int index, byte[] data, int length, boolean overwrite) {
		synchronized (dataFile) {
		try {
			int startSector;
			if (overwrite) {
				if (indexFile.getLimit((byte)-21) < index * 6 + 6) {
					return false;
				}

				indexFile.seek(index * 6);
				indexFile.readInternal(buffer, 0, 6, 2070469930);
				startSector = (buffer[5] & 255) + ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8);
				if (startSector <= 0 || startSector > dataFile.getLimit((byte)14) / 520L) {
					return false;
				}
			} else {
				startSector = (int)((dataFile.getLimit((byte)-65) + 519L) / 520L);
				if (0 == startSector) {
					startSector = 1;
				}
			}

			buffer[0] = (byte)(length >> 16);
			buffer[1] = (byte)(length >> 8);
			buffer[2] = (byte)length;
			buffer[3] = (byte)(startSector >> 16);
			buffer[4] = (byte)(startSector >> 8);
			buffer[5] = (byte)startSector;
			indexFile.seek(index * 6);
			indexFile.writeChecked(buffer, 0, 6, -2113605216);
			int offset = 0;
			int chunk = 0;

			while (offset < length) {
				int nextSector = 0;
				// Walking the old chain reads only the header, leaving the old payload to be
				// overwritten below.
				if (overwrite) {
					dataFile.seek(startSector * 520);
					int storedChunk;
					int storedNext;
					try {
						dataFile.readInternal(buffer, 0, 8, 1719587093);
					} catch (EOFException e) {
						return true;
					}

					int storedIndex = (buffer[0] & 255) << 8 | buffer[1] & 255;
					storedChunk = (buffer[2] & 255) << 8 | buffer[3] & 255;
					storedNext = (buffer[4] & 255) << 16 | (buffer[5] & 255) << 8 | buffer[6] & 255;
					int storedSequence = buffer[7] & 255;
					if (storedIndex != index || chunk != storedChunk || storedSequence != sequence * 2082684189) {
						return false;
					}

					if (storedNext < 0 || storedNext > dataFile.getLimit((byte)9) / 520L) {
						return false;
					}

					nextSector = storedNext;
				}

				if (nextSector == 0) {
					overwrite = false;
					nextSector = (int)((dataFile.getLimit((byte)84) + 519L) / 520L);
					if (0 == nextSector) {
						++nextSector;
					}

					// Keep a new successor distinct from the sector being written.
					if (nextSector == startSector) {
						++nextSector;
					}
				}

				if (length - offset <= 512) {
					nextSector = 0;
				}

				buffer[0] = (byte)(index >> 8);
				buffer[1] = (byte)index;
				buffer[2] = (byte)(chunk >> 8);
				buffer[3] = (byte)chunk;
				buffer[4] = (byte)(nextSector >> 16);
				buffer[5] = (byte)(nextSector >> 8);
				buffer[6] = (byte)nextSector;
				buffer[7] = (byte)(sequence * 2082684189);
				dataFile.seek(startSector * 520);
				dataFile.writeChecked(buffer, 0, 8, 941873244);
				int chunkLength = length - offset;
				// Cap each chunk at 512 payload bytes.
				if (chunkLength > 512) {
					chunkLength = 512;
				}

				dataFile.writeChecked(data, offset, chunkLength, 373635157);
				offset += chunkLength;
				startSector = nextSector;
				++chunk;
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

/**
 * Same chain read as readRecord, plus a guard argument: a guard at or above -907557987 throws
 * IllegalStateException, first checked once the length is known to be non-negative.
 * RuntimeExceptions are rethrown wrapped with a method tag; IOException and every failed
 * validation give null.
 */
public byte[] readRecordChecked(int index, int guard) {
		try {
		synchronized (dataFile) {
			try {
				if (indexFile.getLimit((byte)-32) < index * 6 + 6) {
					return null;
				}

				indexFile.seek(index * 6);
				indexFile.readInternal(buffer, 0, 6, 1583539994);
				int length = (buffer[2] & 255) + ((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16);
				int sector = (buffer[5] & 255) + ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8);
				// A negative length returns null before any guard check.
				if (length >= 0) {
					if (guard >= -907557987) {
						throw new IllegalStateException();
					}

					if (length > -626781077 * maxSectors) {
						if (guard >= -907557987) {
							throw new IllegalStateException();
						}

						return null;
					}

					if (sector > 0) {
						if (sector > dataFile.getLimit((byte)85) / 520L) {
							if (guard >= -907557987) {
								throw new IllegalStateException();
							}

							return null;
						}

						// The result is sized from the index entry's length, so an empty record
						// yields an empty array without reading any sector.
						byte[] result = new byte[length];
						int offset = 0;

						for (int chunk = 0; offset < length; ++chunk) {
							if (guard >= -907557987) {
								throw new IllegalStateException();
							}

							if (0 == sector) {
								if (guard >= -907557987) {
									throw new IllegalStateException();
								}

								return null;
							}

							dataFile.seek(sector * 520);
							int chunkLength = length - offset;
							if (chunkLength > 512) {
								if (guard >= -907557987) {
									throw new IllegalStateException();
								}

								chunkLength = 512;
							}

							dataFile.readInternal(buffer, 0, chunkLength + 8, 2058471115);
							int storedIndex = (buffer[1] & 255) + ((buffer[0] & 255) << 8);
							int storedChunk = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
							int nextSector = ((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16) + (buffer[6] & 255);
							int storedSequence = buffer[7] & 255;
							if (index != storedIndex) {
								return null;
							}

							if (guard >= -907557987) {
								throw new IllegalStateException();
							}

							if (storedChunk != chunk) {
								return null;
							}

							if (guard >= -907557987) {
								throw new IllegalStateException();
							}

							if (2082684189 * sequence != storedSequence) {
								if (guard >= -907557987) {
									throw new IllegalStateException();
								}

								return null;
							}

							if (nextSector < 0) {
								return null;
							}

							if (guard >= -907557987) {
								throw new IllegalStateException();
							}

							if (nextSector > dataFile.getLimit((byte)8) / 520L) {
								if (guard >= -907557987) {
									throw new IllegalStateException();
								}

								return null;
							}

							for (int j = 0; j < chunkLength; ++j) {
								if (guard >= -907557987) {
									throw new IllegalStateException();
								}

								result[offset++] = buffer[j + 8];
							}

							sector = nextSector;
						}

						return result;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} catch (IOException e) {
				return null;
			}
		}
	} catch (	RuntimeException e) {
		throw ExceptionWrapper.wrapException(e, "be.m(" + ')');
	}
}

/**
 * Keeps the two caches and stores sequence and maxSectors multiplied by constants; the methods
 * compare against these fields only after multiplying them by further constants. Runtime failures
 * are rethrown through ExceptionWrapper.
 */
public BlockStore(int sequence, BlockCache dataFile, BlockCache indexFile, int maxSectors) {
		try {
			this.dataFile = null;
			this.indexFile = null;
			this.maxSectors = -163368008;
			this.sequence = sequence * 775646517;
			this.dataFile = dataFile;
			this.indexFile = indexFile;
			this.maxSectors = maxSectors * 328595523;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "be.<init>(" + ')');
		}
	}
}
