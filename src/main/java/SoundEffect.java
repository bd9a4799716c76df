/**
 * Decodes a sound made of up to ten tracks plus two millisecond values, and renders it as signed
 * 8-bit samples at 22050 per second. Each static loader fetches a file from an Archive and passes
 * its bytes to the constructor, returning null when the file is absent. The trimSilence methods
 * move every start earlier by the common leading gap. mixTracks synthesizes each track and sums
 * the results into one byte buffer. toTrackA wraps that buffer in a SoundTrack, with both timing
 * values converted to sample counts.
 */
public class SoundEffect {
    /**
     * Fixed at ten slots; a slot stays null when its presence byte is 0, so every loop below skips
     * nulls.
     */
    Track[] tracks = new Track[10];
    /**
     * loopPoint and duration are milliseconds, as toTrackA converts both by 22050 / 1000.
     */
    int loopPoint;
    int duration;
    static final int SAMPLE_RATE = 22050;

    /**
     * Returns null when the archive has no such file; the three other loaders differ only in the
     * byte constant passed to getFile.
     */
    public static SoundEffect loadSoundFromArchive(Archive archive, int group,
            int file) {
        byte[] b = archive.getFile(group, file, (byte) 117);
        if (b == null)
            return null;
        return new SoundEffect(new ByteBuffer(b));
    }

    SoundEffect(ByteBuffer buffer) {
        for (int i = 0; i < 10; i++) {
            // A zero byte leaves the slot null; a non-zero byte means a track follows, which
            // Track.decode reads after the position is adjusted.
            if (buffer.getUnsignedByte(187706425) != 0) {
                buffer.position -= -1067256525;
                tracks[i] = new Track();
                tracks[i].decode(buffer);
            }
        }
        // These two values are read only after all ten slot entries.
        loopPoint = buffer.getUnsignedShortChecked(19809320);
        duration = buffer.getUnsignedShortChecked(-491203338);
    }

    public static SoundEffect loadSoundFromIndex(Archive archive, int group,
            int file) {
        byte[] b = archive.getFile(group, file, (byte) 96);
        if (b == null)
            return null;
        return new SoundEffect(new ByteBuffer(b));
    }

    /**
     * Takes the earliest track start, and loopPoint when it is below duration, in whole 20 ms
     * steps, then moves everything that much earlier. Starts 45 and 130 with no loop give min(2,
     * 6) = 2, so the starts become 5 and 90 and 2 is returned. With no tracks and no loop, the
     * sentinel 9999999 survives and 0 is returned; a minimum of 0 also returns 0 and changes
     * nothing.
     */
    public final int trimSilenceA() {
        int i = 9999999;
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null && tracks[j].start / 20 < i)
                i = tracks[j].start / 20;
        }
        if (loopPoint < duration && loopPoint / 20 < i)
            i = loopPoint / 20;
        if (i != 9999999 && i != 0) {
            for (int j = 0; j < 10; j++) {
                if (tracks[j] != null)
                    tracks[j].start -= i * 20;
            }
            // Shifts only under the same loopPoint-below-duration test that let loopPoint set the
            // minimum.
            if (loopPoint < duration) {
                loopPoint -= i * 20;
                duration -= i * 20;
            }
            return i;
        }
        return 0;
    }

    /**
     * Sizes the buffer from the latest start + length in ms: an end of 200 ms gives 22050 * 200 /
     * 1000 = 4410 bytes. Flooring start and length separately never exceeds flooring their sum, so
     * each track's writes stay inside the buffer.
     */
    final byte[] mixTracks() {
        int i = 0;
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null
                    && tracks[j].length + tracks[j].start > i)
                i = tracks[j].length + tracks[j].start;
        }
        if (i == 0)
            return new byte[0];
        byte[] bs = new byte[SAMPLE_RATE * i / 1000];
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null) {
                int sampleCount = (tracks[j].length * SAMPLE_RATE
                        / 1000);
                int startOffset = (tracks[j].start * SAMPLE_RATE
                        / 1000);
                int[] is = tracks[j].synthesize(sampleCount, tracks[j].length);
                for (int k = 0; k < sampleCount; k++) {
                    // Synth output is shifted down by 8 bits and added to what earlier tracks left
                    // there, so overlapping tracks sum.
                    int mixed = bs[k + startOffset] + (is[k] >> 8);
                    // Clamp to the signed 8-bit range.
                    if ((mixed + 128 & ~0xff) != 0)
                        mixed = mixed >> 31 ^ 0x7f;
                    // After the clamp above, a sum such as 100 + 60 = 160 has become 0 ^ 0x7f =
                    // 127, and a negative overflow becomes -1 ^ 0x7f = -128.
                    bs[k + startOffset] = (byte) mixed;
                }
            }
        }
        return bs;
    }

    public static SoundEffect loadSoundFromCache(Archive archive, int group,
            int file) {
        byte[] b = archive.getFile(group, file, (byte) 108);
        if (b == null)
            return null;
        return new SoundEffect(new ByteBuffer(b));
    }

    public static SoundEffect loadSoundFromStore(Archive archive, int group,
            int file) {
        byte[] b = archive.getFile(group, file, (byte) 70);
        if (b == null)
            return null;
        return new SoundEffect(new ByteBuffer(b));
    }

    /**
     * Same computation as trimSilenceA, as are trimSilenceC and trimSilenceD.
     */
    public final int trimSilenceB() {
        int i = 9999999;
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null && tracks[j].start / 20 < i)
                i = tracks[j].start / 20;
        }
        if (loopPoint < duration && loopPoint / 20 < i)
            i = loopPoint / 20;
        if (i != 9999999 && i != 0) {
            for (int j = 0; j < 10; j++) {
                if (tracks[j] != null)
                    tracks[j].start -= i * 20;
            }
            if (loopPoint < duration) {
                loopPoint -= i * 20;
                duration -= i * 20;
            }
            return i;
        }
        return 0;
    }

    /**
     * Passes 22050, the mixed bytes, and loopPoint and duration converted to samples; loopPoint
     * 500 gives 11025. These fill the SoundTrack parameters loopEnd and loopStart, in that order.
     */
    public SoundTrack toTrackA() {
        byte[] bs = mixTracks();
        return new SoundTrack(SAMPLE_RATE, bs,
                SAMPLE_RATE * loopPoint / 1000,
                SAMPLE_RATE * duration / 1000);
    }

    public final int trimSilenceC() {
        int i = 9999999;
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null && tracks[j].start / 20 < i)
                i = tracks[j].start / 20;
        }
        if (loopPoint < duration && loopPoint / 20 < i)
            i = loopPoint / 20;
        if (i != 9999999 && i != 0) {
            for (int j = 0; j < 10; j++) {
                if (tracks[j] != null)
                    tracks[j].start -= i * 20;
            }
            if (loopPoint < duration) {
                loopPoint -= i * 20;
                duration -= i * 20;
            }
            return i;
        }
        return 0;
    }

    public final int trimSilenceD() {
        int i = 9999999;
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null && tracks[j].start / 20 < i)
                i = tracks[j].start / 20;
        }
        if (loopPoint < duration && loopPoint / 20 < i)
            i = loopPoint / 20;
        if (i != 9999999 && i != 0) {
            for (int j = 0; j < 10; j++) {
                if (tracks[j] != null)
                    tracks[j].start -= i * 20;
            }
            if (loopPoint < duration) {
                loopPoint -= i * 20;
                duration -= i * 20;
            }
            return i;
        }
        return 0;
    }

    /**
     * Same result as toTrackA.
     */
    public SoundTrack toTrackB() {
        byte[] bs = mixTracks();
        return new SoundTrack(SAMPLE_RATE, bs, SAMPLE_RATE * loopPoint / 1000,
                SAMPLE_RATE * duration / 1000);
    }

    /**
     * Computes exactly what mixTracks computes.
     */
    final byte[] mixTracksScaled() {
        int i = 0;
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null
                    && tracks[j].length + tracks[j].start > i)
                i = tracks[j].length + tracks[j].start;
        }
        if (i == 0)
            return new byte[0];
        byte[] bs = new byte[SAMPLE_RATE * i / 1000];
        for (int j = 0; j < 10; j++) {
            if (tracks[j] != null) {
                int sampleCount = (tracks[j].length
                        * SAMPLE_RATE / 1000);
                int startOffset = (tracks[j].start
                        * SAMPLE_RATE / 1000);
                int[] is = tracks[j].synthesize(sampleCount, tracks[j].length);
                for (int k = 0; k < sampleCount; k++) {
                    int mixed = bs[k + startOffset] + (is[k] >> 8);
                    if ((mixed + 128 & ~0xff) != 0)
                        mixed = mixed >> 31 ^ 0x7f;
                    bs[k + startOffset] = (byte) mixed;
                }
            }
        }
        return bs;
    }
}
