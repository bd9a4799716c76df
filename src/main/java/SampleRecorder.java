/**
 * Samples two static values from MouseHandler every 50 ms into a pair of parallel 500-slot buffers
 * while the running flag is set. run and the three sample methods share one loop, and each write
 * takes the shared lock so both buffers and the write position change together. The static helpers
 * are separate: charSlot maps a character to a numeric slot, markOverlaps flags entries in the
 * client mark arrays whose rectangles cross a given rectangle, and setOutputFormat validates a
 * sample rate and stores output settings in static fields.
 */
public class SampleRecorder implements Runnable {
    static byte[][][] byteTables;
    public static final int defaultLevel = 245;
    static int charSlot(char ch, int offset, int limit) {
        try {
            // Characters that are neither upper nor title case return ch shifted left by four, so
            // 'a' (97) gives 1552.
            int slot = ch << 4;
            if (!Character.isUpperCase(ch)) {
                // Only a limit above 265527196 gets past these checks; any other limit throws, and
                // the throw is wrapped below.
                if (limit <= 265527196)
                    throw new IllegalStateException();
                if (!Character.isTitleCase(ch))
                    return slot;
                if (limit <= 265527196)
                    throw new IllegalStateException();
            }
            // Upper and title case characters take the odd slot just after their lowercase form,
            // so 'A' gives 1 + (97 << 4) = 1553.
            slot = 1 + (Character.toLowerCase(ch) << 4);
            return slot;
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through the wrapper with a tag for this method.
            throw ExceptionWrapper.wrapException(e, "z.d(" + ')');
        }
    }
    @Override
    public void run() {
        try {
            while (this.running) {
                // Holding the lock makes the two buffer writes and the position bump one step for
                // any other code that locks the same object.
                synchronized (this.lock) {
                    // The index must stay below 500, the buffer length, so once the buffers are
                    // full later samples are skipped, not overwritten.
                    if (this.writePosition * 611953613 < 500) {
                        this.primaryBuffer[this.writePosition * 611953613] = MouseHandler.dragFlag * 2060118433;
                        this.secondaryBuffer[this.writePosition * 611953613] = MouseHandler.lastTrigger * -345039013;
                        this.writePosition += 584792325;
                    }
                }
                // The 50 ms pause sets the sampling rate at about 20 samples per second.
                CacheUtil.scheduleDelay(50L);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.run(" + ')');
        }
    }
    boolean running;
    Object lock;
    int writePosition;
    int[] primaryBuffer;
    int[] secondaryBuffer;
    /**
     * Starts with running true, so any of the loops will run from the first call.
     */
    SampleRecorder() {
        try {
            this.running = true;
            this.lock = new Object();
            this.writePosition = 0;
            this.primaryBuffer = new int[500];
            this.secondaryBuffer = new int[500];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.<init>(" + ')');
        }
    }
    /**
     * Runs the same loop as run on the caller's thread and returns only once running is false.
     */
    public void recordSamples() {
        while (this.running) {
            synchronized (this.lock) {
                if (this.writePosition * 611953613 < 500) {
                    this.primaryBuffer[this.writePosition * 611953613] = MouseHandler.dragFlag * 2060118433;
                    this.secondaryBuffer[this.writePosition * 611953613] = MouseHandler.lastTrigger * -345039013;
                    this.writePosition += 584792325;
                }
            }
            CacheUtil.scheduleDelay(50L);
        }
    }
    public void captureSamples() {
        while (this.running) {
            synchronized (this.lock) {
                if (this.writePosition * 611953613 < 500) {
                    this.primaryBuffer[this.writePosition * 611953613] = MouseHandler.dragFlag * 2060118433;
                    this.secondaryBuffer[this.writePosition * 611953613] = MouseHandler.lastTrigger * -345039013;
                    this.writePosition += 584792325;
                }
            }
            CacheUtil.scheduleDelay(50L);
        }
    }
    static final void markOverlaps(int baseX, int baseY, int width, int height, int limit) {
        try {
            // Each index is tested with strict comparisons, so rectangles that only touch do not
            // count: a mark at x 10 with width 5 misses a query at baseX 15.
            for (int index = 0; index < -1218672153 * client.markCount; index++) {
                // A limit at or above -1902166471 ends the scan before any mark is flagged.
                if (limit >= -1902166471)
                    return;
                if (client.markWidth[index] + client.markX[index] > baseX) {
                    if (limit >= -1902166471)
                        throw new IllegalStateException();
                    if (client.markX[index] < width + baseX) {
                        if (limit >= -1902166471)
                            return;
                        if (client.markY[index] + client.markHeight[index] > baseY) {
                            if (limit >= -1902166471)
                                return;
                            if (client.markY[index] < baseY + height) {
                                if (limit >= -1902166471)
                                    throw new IllegalStateException();
                                // Flags are only ever set here, never cleared.
                                client.markActive[index] = true;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.bc(" + ')');
        }
    }
    public void rewindSamples() {
        while (this.running) {
            synchronized (this.lock) {
                if (this.writePosition * 611953613 < 500) {
                    this.primaryBuffer[this.writePosition * 611953613] = MouseHandler.dragFlag * 2060118433;
                    this.secondaryBuffer[this.writePosition * 611953613] = MouseHandler.lastTrigger * -345039013;
                    this.writePosition += 584792325;
                }
            }
            CacheUtil.scheduleDelay(50L);
        }
    }
    public static final void setOutputFormat(int sampleRate, boolean stereo, int channelMode, int limit) {
        try {
            // The sample rate must lie in 8000 to 48000 inclusive, so 44100 is stored and 7999 or
            // 48001 throws IllegalArgumentException.
            if (sampleRate >= 8000) {
                if (limit >= -1981285178)
                    throw new IllegalStateException();
                if (sampleRate <= 48000) {
                    FrameSet.version = 338272177 * sampleRate;
                    EventPumpThread.debugEnabled = stereo;
                    Config.groupSize = 1035145951 * channelMode;
                    return;
                }
                if (limit >= -1981285178)
                    throw new IllegalStateException();
            }
            throw new IllegalArgumentException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "z.r(" + ')');
        }
    }
}
