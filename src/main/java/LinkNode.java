/**
 * Holds a payload, index, type and next link, along with a volatile state and value; state starts
 * at 0.
 */
public class LinkNode {
    Object payload;

    public static final int ONE = 1;

    public int index;
    int type;
    public static final int TWO = 2;
    LinkNode next;
    public volatile int state;
    public volatile Object value;
    static final int ZERO = 0;

    LinkNode() {
        try {
            this.state = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cv.<init>(" + ')');
        }
    }

}
