/**
 * Declares id-keyed queries over a table of entries, such as counts, values, index and key arrays,
 * offsets, lengths, flags and readiness checks, without any behaviour of its own.
 */
public interface IndexTable {
    int getCount(int id);

    int getValue(int id, byte flag);

    boolean hasEntry(int id);

    boolean matches(int id, int value);

    boolean isEmpty(int id);

    int[] getIndices(int id);

    int[] getKeys(int id);

    int[] getRange(int id, int end);

    int getOffset(int id);

    int getLength(int id);

    int getFlags(int id);

    int[] getArray(int id);

    boolean isLoaded(int id);

    boolean isReady(int id);

    boolean isCompatible(int id, int other);
}
