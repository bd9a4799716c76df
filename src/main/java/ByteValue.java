/**
 * HashEntry subclass holding one byte array, kept as the reference passed in.
 */
public class ByteValue extends HashEntry {
	public byte[] data;

	public ByteValue(byte[] data) {
		this.data = data;
	}
}
