/**
 * Decodes a frame list from a byte array using two readers over the same bytes. The header reader
 * takes a count and then one flag byte per index, and the body reader reads the values that follow
 * those flags. Each index with nonzero flags becomes a frame with x, y and z offsets, and
 * DataLoader keys decide defaults, extra frames and hasSpecialFrame. Frames collect in static
 * 500-entry scratch arrays shared by every instance, so one decode must hold at most 500 frames.
 * They are then copied into arrays sized to the frame count.
 */
public class SpriteFrames {
    int[] frameIds;
    int[] yOffsets;
    int[] xOffsets;
    int frameCount;
    int[] zOffsets;
    static int[] frameSlots;
    static int[] zOffsetBuf;
    DataLoader descriptors;
    boolean hasSpecialFrame;
    static int[] xOffsetBuf;
    static int[] yOffsetBuf;

    static {
        frameSlots = new int[500];
        xOffsetBuf = new int[500];
        yOffsetBuf = new int[500];
        zOffsetBuf = new int[500];
    }

    SpriteFrames(byte[] data, DataLoader descriptors) {
        this.descriptors = null;
        this.frameCount = -1;
        this.hasSpecialFrame = false;
        this.descriptors = descriptors;
        ByteBuffer header = new ByteBuffer(data);
        ByteBuffer body = new ByteBuffer(data);
        header.position = -2134513050;
        int count = header.getUnsignedByte(-1830596996);
        // The value section starts right after the flag bytes
        body.position = (header.position * -1721627141 + count) * -1067256525;
        // lastIndex is the last index that produced a frame, so the backward search below stops
        // short of it.
        int lastIndex = -1;
        int slot = 0;

        for(int index = 0; index < count; ++index) {
            int flags = header.getUnsignedByte(-938127915);
            if (flags > 0) {
                // When a nonzero-key index follows unflagged indices, the nearest zero-key index
                // between them is added first with zero offsets. For example, keys {0,2} with
                // flags {0,1} give frames 0 and then 1.
                if (this.descriptors.keys[index] != 0) {
                    for(int prev = index - 1; prev > lastIndex; --prev) {
                        if (this.descriptors.keys[prev] == 0) {
                            frameSlots[slot] = prev;
                            xOffsetBuf[slot] = 0;
                            yOffsetBuf[slot] = 0;
                            zOffsetBuf[slot] = 0;
                            ++slot;
                            break;
                        }
                    }
                }

                frameSlots[slot] = index;
                int defaultValue = 0;
                if (this.descriptors.keys[index] == 3) {
                    defaultValue = 128;
                }

                // Bits 1, 2 and 4 each mark an x, y or z value in the body, read in that order; an
                // absent value takes the default.
                if ((flags & 1) != 0) {
                    xOffsetBuf[slot] = body.getSmartUnsigned(-326957154);
                } else {
                    xOffsetBuf[slot] = defaultValue;
                }

                if ((flags & 2) != 0) {
                    yOffsetBuf[slot] = body.getSmartUnsigned(2051876646);
                } else {
                    yOffsetBuf[slot] = defaultValue;
                }

                if ((flags & 4) != 0) {
                    zOffsetBuf[slot] = body.getSmartUnsigned(726187781);
                } else {
                    zOffsetBuf[slot] = defaultValue;
                }

                lastIndex = index;
                ++slot;
                if (this.descriptors.keys[index] == 5) {
                    this.hasSpecialFrame = true;
                }
            }
        }

        // The body must end exactly at the end of the data; otherwise a RuntimeException is thrown
        // and no frame arrays are set.
        if (body.position * -1721627141 != data.length) {
            throw new RuntimeException();
        } else {
            this.frameCount = slot;
            this.frameIds = new int[slot];
            this.xOffsets = new int[slot];
            this.yOffsets = new int[slot];
            this.zOffsets = new int[slot];

            for(int i = 0; i < slot; ++i) {
                this.frameIds[i] = frameSlots[i];
                this.xOffsets[i] = xOffsetBuf[i];
                this.yOffsets[i] = yOffsetBuf[i];
                this.zOffsets[i] = zOffsetBuf[i];
            }

        }
    }
}
