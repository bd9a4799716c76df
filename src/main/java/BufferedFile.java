/*
 * Wraps a RandomAccessFile with a byte limit: every write path checks the current position plus
 * the requested length against the limit set in the constructor, and reads, writes and seeks keep
 * the position field in step with the file pointer. Position and capacity are kept scrambled, so
 * each use multiplies them by a paired constant before comparing or adding. The constructor must
 * run first. After any close method sets file to null, further reads, writes or seeks dereference
 * null and throw NullPointerException. The class also carries static helpers of its own: a
 * component-action packet sender, a bit-field extractor, a block-coordinate rotation formula and a
 * colour-cache reset.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class BufferedFile {

    static int[] lookupTable;
    /** Map-archive group id of each region's terrain ("m<x>_<y>"), beside lookupTable ("l"). */
    static int[] mapGroupIds;
    /**
     * Open handle. It is null once any close method has run, which is how each close method and
     * finalize tell that closing is already done.
     */
    RandomAccessFile file;
    // capacity and position are kept scrambled by constant multipliers
    long capacity;
    /**
     * Byte offset mirrored from the file pointer. Seeks set it, successful reads and writes
     * advance it, and a refused write leaves it unchanged.
     */
    long position;
    static final int BUFFER_SIZE_A = 23;
    static final int BUFFER_SIZE_B = 23;
    static final int SLOT_COUNT = 73;
    static final int SLOT_SHIFT = 5;
    static StateSnapshot sharedBuffer;
    static LinkNode sharedDescriptor;
    static final int CHUNK_LIMIT = 128;
    static final int BLOCK_BITS = 24;
    public static final int FILE_TAG = 154;
    /** Shadow heights of the scene tiles (placed objects raise them). */
    static byte[][][] tileData = new byte[4][105][105];
    /** A sequence (animation) definition; nothing reads it. */
    public static AnimationSequence sharedRef;

    /**
     * Refuses any write that would end past the limit. With capacity 100 and position 98, len 5
     * gives 103 > 100, so one byte is written at offset 101 and EOFException is thrown, leaving
     * the file 102 bytes long. The constructor deletes a file whose length reaches the limit, so
     * the next open with the same limit starts empty. A write ending exactly at the limit
     * (position 95, len 5) passes.
     */
    public final void writeChunk(byte[] data, int off, int len) throws IOException {
        if ((long) len + -7652879610846928735L * this.position > -2416964030584942991L * this.capacity) {
            this.file.seek(1L + this.capacity * -2416964030584942991L);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(data, off, len);
            // Position advances only after write returned, so a write that throws IOException
            // leaves position unchanged.
            this.position += (long) len * 3930616123660583777L;
        }
    }

    /**
     * Closes the handle and nulls it, so repeated calls do nothing. Runtime exceptions are
     * rethrown through ExceptionWrapper.wrapException with a tag string. IOException from close
     * passes through as is, because only RuntimeException is caught. The close helpers in this
     * class pass guard values other than the one that throws.
     */
    public final void closeIfOpen(int guard) throws IOException {
        try {
            if (null != file) {
                if (guard == -1937617161) {
                    throw new IllegalStateException();
                }

                file.close();
                file = null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.d(").append(')').toString());
        }

    }

    /**
     * Returns true as soon as ClientConfig.stateFlag decodes to a nonzero value, which
     * TimeSource.configureRuntime assigns. Otherwise it defers to
     * ClientConfig.soundSynthesizer2.isFinished, so that field must then be non-null.
     */
    public static boolean isReady(int guard) {
        try {
            if (ClientConfig.stateFlag * -999467691 != 0) {
                if (guard >= 730469109) {
                    throw new IllegalStateException();
                }

                return true;
            } else {
                return ClientConfig.soundSynthesizer2.isFinished(1679509567);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.u(").append(')').toString());
        }
    }

    /**
     * Moves the file pointer and position together so later bound checks see the new offset. No
     * limit check happens here, so after seeking to the limit the next write of one or more bytes
     * is refused.
     */
    final void seekTo(long pos) throws IOException {
        this.file.seek(pos);
        this.position = pos * 3930616123660583777L;
    }

    /**
     * Returns the on-disk length, which can exceed capacity after a refused write, unlike
     * position.
     */
    public final long getLengthChecked(int guard) throws IOException {
        try {
            return this.file.length();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.n(").append(')').toString());
        }
    }

    /**
     * Returns what RandomAccessFile.read returns: -1 at end of file, or 0 when len is 0. Position
     * advances only for a positive count, so -1 is never added to it.
     */
    public final int readChunk(byte[] buf, int off, int len, int guard) throws IOException {
        try {
            int count = this.file.read(buf, off, len);
            if (count > 0) {
                if (guard >= -616028591) {
                    throw new IllegalStateException();
                }

                this.position += (long) count * 3930616123660583777L;
            }

            return count;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.i(").append(')').toString());
        }
    }

    /**
     * Extracts bits 17 to 19 of val as 0..7. For val 0x60000 (393216), 393216 >> 17 is 3 and 3 & 7
     * is 3. The arithmetic shift keeps sign bits but the mask drops them, so negative input still
     * yields 0..7.
     */
    public static int getBitField(int val, int guard) {
        try {
            return val >> 17 & 7;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.d(").append(')').toString());
        }
    }

    /**
     * Same pairing of file pointer and position as seekTo.
     */
    final void seekAbs(long pos) throws IOException {
        this.file.seek(pos);
        this.position = pos * 3930616123660583777L;
    }

    /**
     * Handles option number action on the component at parentId/childId. It runs the component's
     * onOp script first. It then checks Actor2.checkAction, only for components with a positive
     * contentType, and PackedFlags.flagBitAt for index action - 1. Only after both checks does it
     * write one opcode plus parentId and childId as shorts to client.outBuffer. Because the script
     * runs before both checks, it fires even when no packet is sent. Actions outside 1..10 send
     * nothing even after passing the checks.
     */
    static void handleComponentAction(int action, int parentId, int childId, String label, int guard) {
        try {
            // A missing component ends the call before any script or packet.
            Widget component = BlockCache.getEntry(parentId, childId, (byte) 2);

            if (null == component) {
                return;
            }

            if (null != component.onOp) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                ScriptEvent event = new ScriptEvent();
                event.parentWidget = component;
                event.index = 2037310211 * action;
                event.label = label;
                event.payloadSlots = component.onOp;
                Renderer.runScript2(event);
            }

            boolean allowed = true;

            if (component.contentType * -2044138021 > 0) {
                if (guard == -1733560954) {
                    return;
                }

                allowed = Actor2.checkAction(component, (byte) -37);
            }

            if (!allowed) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                return;
            }

            // Index action - 1 maps option 1 to index 0. For action 3 the check uses index 2 and,
            // if it passes, opcode 74 is sent.
            if (!PackedFlags.flagBitAt(Settings3.resolveStackSize(component, 1242908855), action - 1)) {
                if (guard == -1733560954) {
                    return;
                }

                return;
            }

            if (1 == action) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                // Each branch writes its opcode first, then parentId, then childId, each id
                // through putShort.
                client.outBuffer.writeOpcode(207, (byte) 15);
                client.outBuffer.putShort(parentId, 1381371056);
                client.outBuffer.putShort(childId, 1668991820);
            }

            if (2 == action) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                client.outBuffer.writeOpcode(53, (byte) -41);
                client.outBuffer.putShort(parentId, 782701057);
                client.outBuffer.putShort(childId, 1145433865);
            }

            if (3 == action) {
                if (guard == -1733560954) {
                    return;
                }

                client.outBuffer.writeOpcode(74, (byte) -72);
                client.outBuffer.putShort(parentId, 2080147828);
                client.outBuffer.putShort(childId, 1173695766);
            }

            if (action == 4) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                client.outBuffer.writeOpcode(81, (byte) -35);
                client.outBuffer.putShort(parentId, 2086237720);
                client.outBuffer.putShort(childId, 1672847449);
            }

            if (5 == action) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                client.outBuffer.writeOpcode(39, (byte) -78);
                client.outBuffer.putShort(parentId, 1674881790);
                client.outBuffer.putShort(childId, 1280996684);
            }

            if (action == 6) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                client.outBuffer.writeOpcode(116, (byte) -120);
                client.outBuffer.putShort(parentId, 1567707173);
                client.outBuffer.putShort(childId, 1643444462);
            }

            if (action == 7) {
                client.outBuffer.writeOpcode(190, (byte) -74);
                client.outBuffer.putShort(parentId, 1706990199);
                client.outBuffer.putShort(childId, 1042121473);
            }

            if (action == 8) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                client.outBuffer.writeOpcode(151, (byte) -77);
                client.outBuffer.putShort(parentId, 1768120681);
                client.outBuffer.putShort(childId, 1717127556);
            }

            if (action == 9) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                client.outBuffer.writeOpcode(48, (byte) -105);
                client.outBuffer.putShort(parentId, 1986616540);
                client.outBuffer.putShort(childId, 1363510202);
            }

            if (10 == action) {
                if (guard == -1733560954) {
                    throw new IllegalStateException();
                }

                client.outBuffer.writeOpcode(208, (byte) -80);
                client.outBuffer.putShort(parentId, 435671113);
                client.outBuffer.putShort(childId, 1678536026);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.bs(").append(')').toString());
        }
    }

    /**
     * Closes a still-open handle during garbage collection, printing an empty line before
     * closeIfOpen. closeQuietly, flushAndClose and disposeFile run the same steps.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (file != null) {
                System.out.println("");
                closeIfOpen(-1099078261);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.finalize(").append(')').toString());
        }

    }

    protected void closeQuietly() throws Throwable {
        if (file != null) {
            System.out.println("");
            closeIfOpen(1813040771);
        }

    }

    public final void writeBlock(byte[] data, int off, int len) throws IOException {
        if ((long) len + -7652879610846928735L * this.position > -2416964030584942991L * this.capacity) {
            this.file.seek(1L + this.capacity * -2416964030584942991L);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(data, off, len);
            this.position += (long) len * 3930616123660583777L;
        }
    }

    public final void appendBytes(byte[] data, int off, int len) throws IOException {
        if ((long) len + -7652879610846928735L * this.position > -2416964030584942991L * this.capacity) {
            this.file.seek(1L + this.capacity * -2416964030584942991L);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(data, off, len);
            this.position += (long) len * 3930616123660583777L;
        }
    }

    /**
     * Closes without exception wrapping. The null check makes a second call a no-op, as in
     * closeFile.
     */
    public final void closeStream() throws IOException {
        if (null != file) {
            file.close();
            file = null;
        }

    }

    public final void closeFile() throws IOException {
        if (null != file) {
            file.close();
            file = null;
        }

    }

    /**
     * Current length on disk, not the limit; getSize and getFileSize return the same.
     */
    public final long getLength() throws IOException {
        return file.length();
    }

    public final long getSize() throws IOException {
        return file.length();
    }

    public final long getFileSize() throws IOException {
        return file.length();
    }

    /**
     * Same as readChunk without the guard or wrapping; -1 at end of file leaves position as is.
     */
    public final int readAvailable(byte[] buf, int off, int len) throws IOException {
        int count = file.read(buf, off, len);
        if (count > 0) {
            position += (long) count * 3930616123660583777L;
        }

        return count;
    }

    /**
     * Like seekTo, but runtime exceptions are rethrown through ExceptionWrapper with a tag.
     */
    final void seekPos(long pos) throws IOException {
        try {
            file.seek(pos);
            position = pos * 3930616123660583777L;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.m(").append(')').toString());
        }
    }

    final void seekSet(long pos) throws IOException {
        this.file.seek(pos);
        this.position = pos * 3930616123660583777L;
    }

    protected void flushAndClose() throws Throwable {
        if (file != null) {
            System.out.println("");
            closeIfOpen(1598337471);
        }

    }

    /**
     * Empties TimeSource's shared colour-definition cache, so the next lookups decode from the
     * archive again.
     */
    public static void clearCache(byte mode) {
        try {
            TimeSource.cache.clearCacheAlt();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.u(").append(')').toString());
        }
    }

    /**
     * A limit of -1 means no limit. An existing file at or past the limit is deleted before
     * opening, so a file extended by a refused write starts fresh.
     */
    public BufferedFile(File file, String mode, long limit) throws IOException {
        try {
            if (limit == -1L) {
                limit = Long.MAX_VALUE;
            }

            if (file.length() >= limit) {
                file.delete();
            }

            this.file = new RandomAccessFile(file, mode);
            this.capacity = limit * 7524969165878948497L;
            this.position = 0L;
            // Reading the first byte and, for modes other than "r", writing it back to offset 0
            // leaves the contents unchanged. On an empty file read gives -1 and nothing is
            // written.
            int first = this.file.read();

            if (-1 != first && !mode.equals("r")) {
                this.file.seek(0L);
                this.file.write(first);
            }

            // Returns the pointer to 0 so it matches position, which was set to 0 above.
            this.file.seek(0L);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.<init>(").append(')').toString());
        }
    }

    /**
     * Same limit rule as writeChunk, with runtime exceptions wrapped. EOFException is an
     * IOException, so it passes through unwrapped.
     */
    public final void writeWithCheck(byte[] data, int off, int len, int guard) throws IOException {
        try {
            if ((long) len + -7652879610846928735L * this.position > -2416964030584942991L * this.capacity) {
                if (guard >= 257531182) {
                    throw new IllegalStateException();
                }

                this.file.seek(1L + this.capacity * -2416964030584942991L);
                this.file.write(1);
                throw new EOFException();
            } else {
                this.file.write(data, off, len);
                this.position += (long) len * 3930616123660583777L;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.x(").append(')').toString());
        }
    }

    protected void disposeFile() throws Throwable {
        if (file != null) {
            System.out.println("");
            closeIfOpen(1402828394);
        }

    }

    /**
     * Maps a coordinate in the range 0..7 after rotating by orientation: 0 keeps x, 1 takes y, 2
     * mirrors x and 3 mirrors y. Each mirror subtracts the item's extent minus one so the whole
     * footprint stays inside. Example: x 2, sizeX 2, rotation 2 gives 7 - 2 - 1 = 4, covering 4
     * and 5 where the original covered 2 and 3.
     */
    public static int getRotatedIndex(int x, int y, int orientation, int sizeX, int sizeY, int sceneTileFlags, byte guard) {
        try {
            // When bit 0 of sceneTileFlags is set, the two sizes swap before use, so a 1 by 3
            // footprint is measured as 3 by 1.
            if (1 == (sceneTileFlags & 1)) {
                if (guard >= 85) {
                    throw new IllegalStateException();
                }

                int swap = sizeX;
                sizeX = sizeY;
                sizeY = swap;
            }

            // Only the low two bits count, so orientation 5 acts as 1.
            int rotation = orientation & 3;
            if (rotation == 0) {
                if (guard >= 85) {
                    throw new IllegalStateException();
                }

                return x;
            } else if (1 == rotation) {
                if (guard >= 85) {
                    throw new IllegalStateException();
                }

                return y;
            } else if (rotation == 2) {
                if (guard >= 85) {
                    throw new IllegalStateException();
                }

                return 7 - x - (sizeX - 1);
            } else {
                return 7 - y - (sizeY - 1);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("ag.d(").append(')').toString());
        }
    }
}
