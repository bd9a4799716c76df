/**
 * An entry of a fixed table that CacheUtil.findById searches by id. The argument is the callers'
 * guard value.
 */
public interface IdEntry {

    /**
     * Returns the id that findById compares. guard is the caller's value, passed straight through.
     */
    int getId(int guard);
}
