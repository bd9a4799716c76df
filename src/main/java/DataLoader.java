/**
 * Animation skeleton ("frame base"): the transform types and the vertex-group labels that the
 * frames of one FrameSet refer to. FrameSet reads it from the skeleton archive by the id in the
 * first two bytes of each frame file, and SpriteFrames reads keys per transform.
 *
 * Format: count byte; count x transform type byte; count x label count byte; then per transform
 * its labels, one byte each.
 */
public class DataLoader extends HashEntry {

    /** The skeleton id (FrameSet reads it as counter * 1364713203). */
    int counter;
    /** Number of transforms. */
    int count;
    /** Transform type per transform: 0 origin, 1 translate, 2 rotate, 3 scale, 5 alpha. */
    int[] keys;
    /** Vertex (or face, for type 5) group labels per transform. */
    int[][] labels;

    /**
     * The count byte must come first because it sizes both arrays, and the three loops must keep
     * this order to match the format. A count of 0 reads only that one byte and leaves empty
     * arrays.
     */
    DataLoader(int id, byte[] data) {
        this.counter = id * 966093371;
        ByteBuffer buffer = new ByteBuffer(data);
        this.count = buffer.getUnsignedByte(1);
        this.keys = new int[this.count];
        this.labels = new int[this.count][];
        for (int i = 0; i < this.count; ++i) {
            this.keys[i] = buffer.getUnsignedByte(1);
        }
        for (int i = 0; i < this.count; ++i) {
            // A label count is one unsigned byte, so a transform has 0..255 labels.
            this.labels[i] = new int[buffer.getUnsignedByte(1)];
        }
        for (int i = 0; i < this.count; ++i) {
            for (int j = 0; j < this.labels[i].length; ++j) {
                this.labels[i][j] = buffer.getUnsignedByte(1);
            }
        }
    }
}
