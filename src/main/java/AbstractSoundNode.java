/**
 * Abstract HashEntry subclass holding an int level; subclasses supply reset, update, release, and
 * read and write against a SampleMixer.
 */
public abstract class AbstractSoundNode extends HashEntry {
    int level;

    abstract void reset();

    AbstractSoundNode() throws Throwable {
        throw new Error();
    }

    abstract int read(SampleMixer stream);

    abstract void update();

    abstract void release();

    abstract int write(SampleMixer stream);
}
