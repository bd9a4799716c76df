/**
 * HashEntry subclass that carries one mutable int value.
 */
public class IntValue extends HashEntry {
	public int value;

	public IntValue(int value) {
		this.value = value;
	}
}
