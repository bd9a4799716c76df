/**
 * Parses a header from BitReader in fixed bit order: count is 1, or 1 to 16 when flagged,
 * extraBits is read only when count exceeds 1, and each entry then holds two bytes.
 */
public class PatchHeader {
	int extraBits;

	PatchHeader() {
		BitReader.readBits(16);
		count = (BitReader.readBit() != 0 ? BitReader.readBits(4) + 1 : 1);
		if (BitReader.readBit() != 0)
			BitReader.readBits(8);
		BitReader.readBits(2);
		if (count > 1)
			extraBits = BitReader.readBits(4);
		firstValues = new int[count];
		this.secondValues = new int[count];
		for (int i = 0; i < count; i++) {
			BitReader.readBits(8);
			firstValues[i] = BitReader.readBits(8);
			this.secondValues[i] = BitReader.readBits(8);
		}
	}
	int count;
	int[] firstValues;
	int[] secondValues;
}
