/**
 * Payload sizes of the incoming game packets, by opcode, as PacketHandler.processPackets (and
 * ActorTable.handleSceneOpcode for the chunk packets) reads them: a fixed byte count, -1 for a
 * payload preceded by a one byte length, -2 for one preceded by a two byte length. Opcodes that
 * no handler knows stay 0.
 */
public class PacketSizes {
    /**
     * There is one entry per opcode byte 0..255, so any received opcode indexes safely. An opcode
     * left out reads 0.
     */
    public static final int[] lengths = new int[256];

    static {
        // An explicit 0 means an empty payload, which is the same value an unknown opcode gets.
        int[] fixed = {
            // opcode, size
            2, 10, 3, 4, 5, 6, 7, 2, 12, 0, 14, 4, 19, 3, 36, 0, 45, 6, 46, 6, 47, 2, 48, 2,
            57, 1, 60, 7, 77, 5, 79, 8, 81, 6, 85, 0, 92, 2, 94, 6, 101, -2, 104, 0, 107, 4,
            109, 6, 113, 2, 114, 8, 120, 6, 121, 2, 129, 1, 131, 4, 146, 2, 154, 12, 167, 3,
            168, 5, 181, 5, 195, 0, 201, 0, 205, 0, 210, 2, 215, 4, 216, 28, 220, -2, 225, 0,
            228, 6, 233, 6, 239, 1, 253, 10, 255, 10,
            // chunk packets (ActorTable.handleSceneOpcode), also sent inside packet 221
            27, 5, 35, 5, 86, 4, 119, 2, 135, 7, 138, 3, 145, 6, 204, 4, 227, 15, 245, 7,
            249, 14,
            // one or two strings: a byte length is enough
            68, -1, 140, -1, 149, -1, 165, -1, 202, -1, 224, -1,
            // lists, bit-packed updates, and payloads read up to packetSize
            1, -2, 15, -2, 21, -2, 89, -2, 127, -2, 150, -2, 221, -2, 237, -2, 240, -2,
            243, -2, 250, -2, 251, -2,
        };
        // Even slots hold the opcode and the next slot its size. If an opcode were listed twice,
        // the later size would win.
        for (int i = 0; i < fixed.length; i += 2) {
            lengths[fixed[i]] = fixed[i + 1];
        }
    }
}
