/**
 * Fixed set of flags created once in the static block. Each instance keeps only its label and an
 * index computed as value times a constant; ordinal, name and the composite arguments are not
 * stored. toString returns the label, which is empty for every instance created here.
 */
public class StateFlag {

	final String label;
	public final int index;
	public static final StateFlag SLOT_FOUR;
	static final StateFlag SLOT_ONE;
	static final StateFlag SLOT_THREE;
	static final StateFlag SLOT_SIX;
	static final StateFlag SLOT_TWO;
	static final StateFlag SLOT_ZERO;
	static final StateFlag SLOT_FIVE;
	public static final StateFlag VALUES;
	static final int COUNT = 8;

	static {
		// Values and ordinals are paired out of order, for example SLOT_FOUR has value 4 and
		// ordinal 0, and only the value reaches index.
		SLOT_FOUR = new StateFlag(4, 0, "", "");
		SLOT_ONE = new StateFlag(1, 1, "", "");
		SLOT_THREE = new StateFlag(3, 2, "", "");
		SLOT_SIX = new StateFlag(6, 4, "", "");
		SLOT_TWO = new StateFlag(2, 5, "", "");
		SLOT_ZERO = new StateFlag(0, 6, "", "");
		SLOT_FIVE = new StateFlag(5, 3, "", "");
		// Composite flag grouping several slots
		VALUES = new StateFlag(7, -1, "", "", true, new StateFlag[] { SLOT_FOUR, SLOT_ONE, SLOT_THREE, SLOT_SIX, SLOT_FIVE });
	}

	StateFlag(int value, int ordinal, String name, String label) {
		super();
		this.index = value * -658314065;
		this.label = label;
	}

	@Override
	public String toString() {
		try {
			return this.label;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "gs.toString(" + ')');
		}
	}

	StateFlag(int value, int ordinal, String name, String label, boolean composite, StateFlag[] members) {
		super();
		this.index = value * -658314065;
		this.label = label;
	}
}
