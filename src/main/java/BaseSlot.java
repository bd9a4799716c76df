/**
 * Abstract HashEntry subtype adding only a package-visible int index field.
 */
public abstract class BaseSlot extends HashEntry {
	int index;

	BaseSlot() {
	}
}
