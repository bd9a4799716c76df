/**
 * Builds one SpriteFrames per file of an archive group and answers per-frame queries by file id.
 * Files that name the same loader id share a single DataLoader. That loader is decoded once from a
 * second archive and reused through a NodeList. Every isFrame query reads the same hasSpecialFrame
 * flag. The class also holds a standalone signed-number formatter and a reset of several static
 * fields on other classes.
 */
public class FrameSet extends LinkedEntry {
    public static final int VISIBILITY_FLAG = 119;

    public static int version;

    static final int SIZE_BITS = 9;
    static final int MAX_FRAMES = 90;

    SpriteFrames[] frames;

    public static final int ZERO_CHAR = 48;

    public static final int MASK_X = 77;

    static final int SHIFT_BITS = 24;

    /**
     * As with the other isFrame methods, the answer is the frame's hasSpecialFrame flag, and an id
     * with no frame at that slot throws.
     */
    public boolean isFrameVisible(int id, byte flag) {
        return frames[id].hasSpecialFrame;
    }

    /**
     * Only a signed, non-negative value gets the explicit '+' form built below. Any other input
     * goes to Integer.toString, and mode 2 throws on the signed path.
     */
    public static String toSignedString(int value, boolean signed, byte mode) {
        if (signed) {
            if (mode == 2) throw new IllegalStateException();
            if (value >= 0) {
                int rest = value;
                if (signed) {
                    if (mode == 2) throw new IllegalStateException();
                    if (rest >= 0) {
                        // Length starts at 2, one place for the sign and one for the first digit,
                        // and the loop adds one per further digit: for 42, temp is 4, so length
                        // becomes 3 and the result is "+42".
                        int length = 2;
                        int temp = rest / 10;
                        while (0 != temp) {
                            if (mode == 2) throw new IllegalStateException();
                            temp /= 10;
                            length++;
                        }

                        char[] chars = new char[length];
                        chars[0] = '+';
                        // Fills the digits from the right, taking each as the remainder after
                        // dividing by 10.
                        for (int pos = length - 1; pos > 0; pos--) {
                            int previous = rest;
                            rest /= 10;
                            int digit = previous - rest * 10;
                            if (digit >= 10) {
                                if (mode == 2) throw new IllegalStateException();
                                chars[pos] = (char) (digit + 87);
                            } else {
                                chars[pos] = (char) (digit + 48);
                            }
                        }

                        return new String(chars);
                    }

                    if (mode == 2) throw new IllegalStateException();
                }

                return Integer.toString(rest, 10);
            }
        }

        // Negative or unsigned input keeps Java's default form, for example -5 gives "-5" and 7
        // gives "7".
        return Integer.toString(value);
    }

    public boolean isFrameOpaque(int id) {
        return frames[id].hasSpecialFrame;
    }

    public boolean isFrameLocked(int id) {
        return frames[id].hasSpecialFrame;
    }

    public boolean isFrameAnimated(int id) {
        return frames[id].hasSpecialFrame;
    }

    public boolean isFrameSolid(int id) {
        return frames[id].hasSpecialFrame;
    }

    public FrameSet(Archive archive, Archive secondArchive, int id, boolean flag) {
        NodeList nodes = new NodeList();
        // The array is sized by file count but indexed by file id below, so every id must be lower
        // than the count.
        this.frames = new SpriteFrames[archive.getFileCountOf(id, -763132945)];
        int[] ids = archive.getFileIds(id, 845087197);
        // Each file must hold at least two bytes, since its first two bytes are read before
        // anything else.
        for (int index = 0; index < ids.length; index++) {
            byte[] data = archive.getFile(id, ids[index], (byte) 111);
            DataLoader loader = null;
            // the first two bytes hold the id of the shared loader
            int key = (data[0] & 0xFF) << 8 | data[1] & 0xFF;
            // Searches the loaders made so far for one whose scaled counter equals the key.
            for (DataLoader candidate = (DataLoader) nodes.removeLastNode(); candidate != null; candidate = (DataLoader) nodes.takeCursor()) {
                if (1364713203 * candidate.counter == key) {
                    loader = candidate;
                    break;
                }
            }
            if (null == loader) {
                byte[] bytes;
                // The flag decides whether the key is used as the group or as the file of the
                // decoded entry.
                if (flag) {
                    bytes = secondArchive.getDecodedFile(0, key, (byte) 0);
                } else {
                    bytes = secondArchive.getDecodedFile(key, 0, (byte) 0);
                }
                // Adding the new loader to the list lets later files with the same key reuse it
                // instead of decoding again.
                loader = new DataLoader(key, bytes);
                nodes.addTail(loader);
            }
            // Each frame gets its own bytes but may share a loader with other frames.
            this.frames[ids[index]] = new SpriteFrames(data, loader);
        }
    }

    /**
     * Puts fixed starting values into static state on several other classes, and stores value,
     * scaled, as the shared buffer size.
     */
    public static void resetState(int value, int extra) {
        ClientConfig.stateFlag = 405274621;
        ClientConfig.cs2Buffer = null;
        CacheDefinition.count = -622512961;
        ClientConfig.trackFile = -2130567897;
        IntLocation.loadCount = 0;
        BuildChannel.enabled = false;
        Checksum.bufferSize = value * 1285335373;
    }
}
