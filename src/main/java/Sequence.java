/**
 * Declares next, getAt and reset, each returning an int.
 */
public interface Sequence {
    int next();

    int getAt(int index);

    int reset();
}
