/**
 * Named integer codes used elsewhere; the class only carries constants and cannot be instantiated.
 */
public class Codes {
	public static final int CODE_EIGHT = 8;
	public static final int CODE_TWO = 2;
	public static final int CODE_FIVE = 5;
	public static final int CODE_THREE = 3;
	public static final int CODE_NINE = 9;
	public static final int CODE_ONE = 1;
	static final int CODE_EIGHTY_SEVEN = 87;

	/**
	 * The Error always escapes, because the handler catches only RuntimeException and never
	 * reaches the wrapper.
	 */
	Codes() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"fn.<init>(" + ')');
		}
	}
}
