/**
 * Holds the mutable working state for one bzip2 block decoder, plus two static fields that every
 * instance shares. The constructor fixes the table dimensions and allocates every per-instance
 * array with literal sizes. It does not compute those sizes from the final count fields it sets
 * alongside them. Changing mtfSize, groupCount, symbolCount, tableCount or blockBufferSize alone
 * therefore leaves the arrays at their old sizes.
 */
public final class Bzip2State {
    /**
     * Static, so one snapshot reference is shared by every instance rather than owned per decoder.
     */
    static StateSnapshot cache;

    final int groupCount;
    final int symbolCount;
    int[][] codeLengths;
    boolean[] groupUsed;
    final int blockBufferSize;

    byte[] inputBuffer;

    int blockIndex;

    final int mtfSize;

    byte[] output;

    int state;
    int[] byteCounts;
    int groupIndex;
    byte lastByte;
    int runLength;

    int originalPointer;

    int blockLength;

    final int tableCount;

    int bitCount;

    int availableBits;

    int writeIndex;

    int repeatCount;

    int selectorCount;

    int[] cumulativeCounts;

    /**
     * Static like cache, so one table serves every instance.
     */
    static int[] crcTable;

    int checksum;

    boolean[] seenByte;

    final int symbolsPerGroup;

    byte[] mtfList;

    byte[] mtfBuffer;

    int[] groupOffsets;

    byte[] blockBytes;

    byte[] blockOutput;

    byte[][] lengthTables;

    int[][] limitTables;

    int currentTable;

    int[][] baseTables;

    int[] minLengths;

    int position;

    int stage;

    /**
     * The array sizes here match the count fields set just above: 16 group entries, 6 tables of
     * 258 symbols and 18002-byte block arrays.
     */
    Bzip2State() {
        this.mtfSize = 4096;
        this.groupCount = 16;
        this.symbolCount = 258;
        this.tableCount = 6;
        this.symbolsPerGroup = 50;
        this.blockBufferSize = 18002;
        this.blockIndex = 0;
        this.runLength = 0;
        this.byteCounts = new int[256];
        // Is one slot longer than byteCounts, which leaves room for a running total after the 256
        // per-byte counts.
        this.cumulativeCounts = new int[257];
        this.seenByte = new boolean[256];
        this.groupUsed = new boolean[16];
        this.mtfList = new byte[256];
        this.mtfBuffer = new byte[4096];
        this.groupOffsets = new int[16];
        this.blockBytes = new byte[18002];
        this.blockOutput = new byte[18002];
        this.lengthTables = new byte[6][258];
        this.limitTables = new int[6][258];
        this.codeLengths = new int[6][258];
        this.baseTables = new int[6][258];
        this.minLengths = new int[6];
    }
}
