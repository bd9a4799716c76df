/**
 * The game connection's packet buffer: a ByteBuffer whose packet opcodes are masked with an
 * ISAAC word stream (WordCipher), plus bit-level access for the update packets.
 */
public final class CipherStream extends ByteBuffer {
    // Keyed at login by seedCipher; null before that.
    WordCipher cipher;

    // Bit offset from the start of data while bit access is on (plain, not encoded).
    int bitPosition;

    public CipherStream(int size) {
        super(size);
    }

    /**
     * Keys the opcode cipher with the four session seeds. guard is not read.
     */
    public void seedCipher(int[] seeds, int guard) {
        cipher = new WordCipher(seeds);
    }

    /**
     * Writes one opcode byte, masked with the next cipher word. guard is not read.
     */
    public void writeOpcode(int opcode, byte guard) {
        // readWord throws for guards at or below -1151763238 when a refill is due.
        data[(position -= 1067256525) * -1721627141 - 1] = (byte) (opcode + cipher.readWord(0));
    }

    /**
     * Reads one opcode byte and removes the cipher mask: 0..255. guard is not read.
     */
    public int readOpcode(int guard) {
        // The position moves on one byte first and the opcode is read at the byte before it. The &
        // 255 keeps the result in 0..255 after the mask is taken off.
        return data[(position -= 1067256525) * -1721627141 - 1] - cipher.readWord(0) & 255;
    }

    /**
     * Switches to bit access at the current byte position. guard is not read.
     */
    public void startBitAccess(int guard) {
        // The byte position is decoded and turned into a plain bit offset.
        bitPosition = position * -1721627141 * 8;
    }

    /**
     * Reads count bits (1..32), most significant first. guard is not read.
     */
    public int readBits(int count, int guard) {
        int byteIndex = bitPosition >> 3;
        int bitsLeft = 8 - (bitPosition & 7);
        int value = 0;
        bitPosition += count;

        // Take whole remainders of bytes while the field runs past the current byte.
        for (; count > bitsLeft; bitsLeft = 8) {
            // The low bitsLeft bits of this byte land above the count bits still to come. For
            // example, at bit offset 5, reading 6 bits, 3 come from here and 3 from the top of the
            // next byte.
            value += (data[byteIndex++] & (1 << bitsLeft) - 1) << count - bitsLeft;
            count -= bitsLeft;
        }

        // When the field ends exactly at a byte boundary, it is the byte's low bits; otherwise it
        // is shifted down first.
        if (count == bitsLeft) {
            value += data[byteIndex] & (1 << bitsLeft) - 1;
        } else {
            value += data[byteIndex] >> bitsLeft - count & (1 << count) - 1;
        }

        return value;
    }

    /**
     * Leaves bit access: the byte position moves to the byte after the last bit read. guard is
     * not read.
     */
    public void endBitAccess(int guard) {
        // This rounds up to whole bytes: bit offset 13 gives byte position 2, which is stored
        // encoded.
        position = (bitPosition + 7) / 8 * -1067256525;
    }

    /**
     * Bits not yet read in bit access, out of a payload of byteLength bytes. guard is not read.
     */
    public int bitsAvailable(int byteLength, int guard) {
        // The result goes negative once reading has passed the end of the payload.
        return byteLength * 8 - bitPosition;
    }
}
