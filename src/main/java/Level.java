/**
 * Closed set of nine Level constants, one per digit, each built in the static block with a code
 * string equal to its digit, so EIGHT.code is "8" and ONE.code is "1".
 */
public class Level {
	public static final Level SEVEN;
	public static final Level FIVE;

	public static final Level THREE;
	public final String code;
	public static final Level NINE;
	public static final Level FOUR;

	public static final Level EIGHT;
	public static final Level ONE;
	public static final Level SIX;
	public static final Level TWO;

	/**
	 * Only the code argument is kept on the instance.
	 */
	Level(String name, String code) {
		try {
			this.code = code;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"fk.<init>(" + ')');
		}
	}

	static {
		THREE = new Level("3", "3");

		ONE = new Level("1", "1");

		FIVE = new Level("5", "5");

		TWO = new Level("2", "2");

		SEVEN = new Level("7", "7");

		FOUR = new Level("4", "4");

		EIGHT = new Level("8", "8");

		NINE = new Level("9", "9");

		SIX = new Level("6", "6");

	}
}
