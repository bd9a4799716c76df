/**
 * Holds two size bounds, 193 and 23; its constructor always throws, so it is never instantiated.
 */
public class Limits {
	public static final int MAX_LARGE = 193;
	public static final int MAX_SMALL = 23;

	Limits() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ff.<init>(" + ')');
		}
	}
}
