/**
 * An abstract node in a chain of sample writers, holding a depth, a parent and a channel. Each
 * writeFirst to writeFifth call checks the volatile ready flag. When it is set, the call passes
 * the buffer, start and count to writeSamples; otherwise it passes only the count to writeSample.
 * Subclasses supply the traversal, the block and byte writers and the sizes, and may override the
 * mask getters, which return 255 by default.
 */
public abstract class SampleSink extends HashEntry {

    int depth;

    SampleSink parent;

    BaseSlot channel;

    /**
     * Volatile so that a change made on another thread is seen by the next write call.
     */
    volatile boolean ready = true;

    // While ready the samples are written, otherwise only the count is passed on.
    final void writeFirst(int[] frames, int length, int avail) {
        if (ready) {
            writeSamples(frames, length, avail);
        } else {
            writeSample(avail);
        }
    }

    final void writeSecond(int[] frames, int length, int avail) {
        if (ready) {
            writeSamples(frames, length, avail);
        } else {
            writeSample(avail);
        }
    }

    protected abstract SampleSink getPrevious();

    protected abstract SampleSink getNext();

    protected abstract int getLength();

    protected abstract int getCount();

    protected abstract void writeSamples(int[] frames, int length, int avail);

    protected abstract void writeSample(int avail);

    int getAlphaMask() {
        return 255;
    }

    int getRedMask() {
        return 255;
    }

    int getGreenMask() {
        return 255;
    }

    int getBlueMask() {
        return 255;
    }

    protected abstract SampleSink getChild();

    int getMaxValue() {
        return 255;
    }

    protected abstract SampleSink getSibling();

    protected SampleSink() {
    }

    protected abstract int getOffset();

    protected abstract void writeBlockA(int[] data, int left, int right);

    protected abstract void writeBlockB(int[] data, int left, int right);

    protected abstract void writeBlockC(int[] data, int left, int right);

    protected abstract void writeByteA(int value);

    protected abstract void writeByteB(int value);

    protected abstract void writeByteC(int value);

    protected abstract SampleSink getParentLink();

    /**
     * Unlike writeFirst, the count here arrives as right and the start as left.
     */
    final void writeThird(int[] data, int left, int right) {
        if (ready) {
            writeSamples(data, left, right);
        } else {
            writeSample(right);
        }
    }

    final void writeFourth(int[] data, int left, int right) {
        if (ready) {
            writeSamples(data, left, right);
        } else {
            writeSample(right);
        }
    }

    final void writeFifth(int[] data, int left, int right) {
        if (ready) {
            writeSamples(data, left, right);
        } else {
            writeSample(right);
        }
    }
}
