/**
 * Holds a byte array of samples, an int passed first to the constructors, two loop bounds and a
 * looping flag. Each transcode method runs the samples and that int through a Transcoder, then
 * maps both loop bounds with codeIndex. Bounds that were equal are mapped once and stay equal.
 * Distinct bounds that map to the same value have loopEnd lowered by one, so they stay apart.
 * Every transcode method changes this object in place and returns it.
 */
public class SoundTrack extends BaseSlot {
    public boolean looping;
    public int sampleOffset;
    public int loopEnd;
    public byte[] samples;
    int loopStart;

    /**
     * Collapse example: distinct bounds that both map to 5 leave loopStart 5 and loopEnd 4.
     */
    public SoundTrack transcodeA(Transcoder transcoder) {
        samples = transcoder.codeBytes(samples, -1635720571);
        sampleOffset = transcoder.codeInt(sampleOffset, -424159463);
        if (loopEnd == loopStart)
            loopStart = loopEnd = transcoder.codeIndex(loopEnd,
                    1028742152);
        else {
            loopEnd = transcoder.codeIndex(loopEnd, 1028742152);
            loopStart = transcoder.codeIndex(loopStart, 1028742152);
            if (loopEnd == loopStart)
                loopEnd--;
        }
        return this;
    }

    /**
     * Arguments arrive as loopEnd, then loopStart, and looping keeps its default of false;
     * SoundEffect.toTrackA passes its converted loopPoint as loopEnd and duration as loopStart.
     */
    SoundTrack(int sampleOffset, byte[] samples, int loopEnd, int loopStart) {
        this.sampleOffset = sampleOffset;
        this.samples = samples;
        this.loopEnd = loopEnd;
        this.loopStart = loopStart;
    }

    /**
     * Differs from transcodeA only in the constant passed to codeBytes, as do transcodeC and
     * transcodeD.
     */
    public SoundTrack transcodeB(Transcoder transcoder) {
        samples = transcoder.codeBytes(samples, -1895405974);
        sampleOffset = transcoder.codeInt(sampleOffset, -424159463);
        if (loopEnd == loopStart)
            loopStart = loopEnd = transcoder.codeIndex(loopEnd,
                    1028742152);
        else {
            loopEnd = transcoder.codeIndex(loopEnd, 1028742152);
            loopStart = transcoder.codeIndex(loopStart, 1028742152);
            if (loopEnd == loopStart)
                loopEnd--;
        }
        return this;
    }

    public SoundTrack transcodeC(Transcoder transcoder) {
        samples = transcoder.codeBytes(samples, 235815284);
        sampleOffset = transcoder.codeInt(sampleOffset, -424159463);
        if (loopEnd == loopStart)
            loopStart = loopEnd = transcoder.codeIndex(loopEnd,
                    1028742152);
        else {
            loopEnd = transcoder.codeIndex(loopEnd, 1028742152);
            loopStart = transcoder.codeIndex(loopStart, 1028742152);
            if (loopEnd == loopStart)
                loopEnd--;
        }
        return this;
    }

    public SoundTrack transcodeD(Transcoder transcoder) {
        samples = transcoder.codeBytes(samples, -2051091093);
        sampleOffset = transcoder.codeInt(sampleOffset, -424159463);
        if (loopEnd == loopStart)
            loopStart = loopEnd = transcoder.codeIndex(loopEnd,
                    1028742152);
        else {
            loopEnd = transcoder.codeIndex(loopEnd, 1028742152);
            loopStart = transcoder.codeIndex(loopStart, 1028742152);
            if (loopEnd == loopStart)
                loopEnd--;
        }
        return this;
    }

    /**
     * Same as the four-argument constructor, but also sets looping.
     */
    SoundTrack(int sampleOffset, byte[] samples, int loopEnd, int loopStart, boolean looping) {
        this.sampleOffset = sampleOffset;
        this.samples = samples;
        this.loopEnd = loopEnd;
        this.loopStart = loopStart;
        this.looping = looping;
    }
}
