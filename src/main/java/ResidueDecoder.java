/**
 * Decodes one residue vector from the shared BitReader stream. The constructor reads a setup
 * header: the range, the partition size, the classification count, a classbook index and, for each
 * classification, up to eight codebook indices, one per pass. Decoding zeros the output, reads
 * each partition's classification through the classbook on the first pass, and on each of eight
 * passes adds vectors from the book chosen for that partition's class and pass. Both decode
 * methods read books from the static BitReader.codebooks array, which must already hold them.
 */
public class ResidueDecoder {
    /**
     * Number of classifications, from 1 to 64; each classification is taken modulo this value.
     */
    int entries;
    int begin;
    int end;
    /**
     * At least 1, because one is added to the value read.
     */
    int partitionSize;
    /**
     * Field initializers run before the constructor body, so these 16 bits are the first read from
     * the stream, ahead of begin. Zero selects the strided layout when decoding; any other value
     * selects the sequential one.
     */
    int interleave = BitReader.readBits(16);
    int classbookIndex;
    /**
     * Holds entries * 8 book indices at slot class * 8 + pass; -1 means that class has no book on
     * that pass.
     */
    int[] cascade;

    /**
     * output must hold at least length elements. It is cleared first, so a skipped or rejected
     * call still leaves zeros.
     */
    void decodeResidue(float[] output, int length, boolean skip) {
        int k;
        for (k = 0; k < length; k++) {
            output[k] = 0.0F;
        }

        if (skip) {
            return;
        }

        // A bad classbook index or partition size leaves the output zeroed instead of throwing.
        if (this.classbookIndex < 0 || this.classbookIndex >= BitReader.codebooks.length || this.partitionSize <= 0) {
            return;
        }

        int dims = BitReader.codebooks[this.classbookIndex].dimensions;
        int limitBegin = Math.max(0, Math.min(this.begin, length));
        int limitEnd = Math.min(this.end, length);
        // Counts whole partitions from begin up to min(end, length). Example: begin 0, end 256,
        // partitionSize 32, length 128 gives 128 / 32 = 4 partitions. Every counted partition
        // therefore ends at or before length, and a leftover tail is not decoded.
        int partitionCount = limitEnd > limitBegin ? (limitEnd - this.begin) / this.partitionSize : 0;
        if (this.begin < 0 || partitionCount <= 0 || dims <= 0) {
            return;
        }
        // Filled on pass 0 and reused on passes 1 to 7, which is why it is declared outside the
        // pass loop.
        int[] classifications = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int partIndex = 0;

            while (partIndex < partitionCount) {
                int temp;
                if (pass == 0) {
                    temp = BitReader.codebooks[this.classbookIndex].readEntry();

                    // One classbook entry holds dims classifications as base-entries digits, most
                    // significant first. Example: entries 3, dims 2, entry 7 sets class[p+1] = 7 %
                    // 3 = 1, then 7 / 3 = 2 sets class[p] = 2. Digits beyond the last partition
                    // are dropped.
                    for (k = dims - 1; k >= 0; k--) {
                        if (partIndex + k < partitionCount) {
                            classifications[partIndex + k] = temp % this.entries;
                        }
                        temp /= this.entries;
                    }
                }

                // Each outer step covers dims partitions, matching the digits just read; the break
                // stops at the last partition.
                for (k = 0; k < dims; k++) {
                    int classification = classifications[partIndex];
                    int bookIndex = this.cascade[classification * 8 + pass];
                    // The cascade's -1, an out-of-range index or a book with no dimensions skips
                    // this partition for this pass.
                    if (bookIndex >= 0 && bookIndex < BitReader.codebooks.length && BitReader.codebooks[bookIndex].dimensions > 0) {
                        int offset = this.begin + partIndex * this.partitionSize;
                        Codebook book = BitReader.codebooks[bookIndex];
                        int pos;
                        float[] vector;
                        if (this.interleave == 0) {
                            // Strided layout: the elements of each vector land pos apart. Example:
                            // partitionSize 8 and book dimensions 2 give pos 4, so step 0 fills
                            // offset+0 and offset+4, and step 1 fills offset+1 and offset+5.
                            pos = this.partitionSize / book.dimensions;

                            for (int step = 0; step < pos; step++) {
                                vector = book.decodeFloats();

                                for (int i = 0; i < book.dimensions; i++) {
                                    output[offset + step + i * pos] += vector[i];
                                }
                            }
                        } else {
                            pos = 0;

                            // Sequential layout: vector elements fill consecutive slots from
                            // offset, and each write is checked against length.
                            while (pos < this.partitionSize) {
                                vector = book.decodeFloats();

                                for (int i = 0; i < book.dimensions; i++) {
                                    if (offset + pos < length) {
                                        output[offset + pos] += vector[i];
                                    }
                                    pos++;
                                }
                            }
                        }
                    }

                    partIndex++;
                    if (partIndex >= partitionCount) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Matches decodeResidue step for step; the interleave field, not the choice of method, decides
     * the layout.
     */
    void decodeResidueInterleaved(float[] output, int length, boolean skip) {
        int k;
        for (k = 0; k < length; k++) {
            output[k] = 0.0F;
        }

        if (skip) {
            return;
        }

        if (this.classbookIndex < 0 || this.classbookIndex >= BitReader.codebooks.length || this.partitionSize <= 0) {
            return;
        }

        int dims = BitReader.codebooks[this.classbookIndex].dimensions;
        int limitBegin = Math.max(0, Math.min(this.begin, length));
        int limitEnd = Math.min(this.end, length);
        int partitionCount = limitEnd > limitBegin ? (limitEnd - this.begin) / this.partitionSize : 0;
        if (this.begin < 0 || partitionCount <= 0 || dims <= 0) {
            return;
        }
        int[] classifications = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int partIndex = 0;

            while (partIndex < partitionCount) {
                int temp;
                if (pass == 0) {
                    temp = BitReader.codebooks[this.classbookIndex].readEntry();

                    for (k = dims - 1; k >= 0; k--) {
                        if (partIndex + k < partitionCount) {
                            classifications[partIndex + k] = temp % this.entries;
                        }
                        temp /= this.entries;
                    }
                }

                for (k = 0; k < dims; k++) {
                    int classification = classifications[partIndex];
                    int bookIndex = this.cascade[classification * 8 + pass];
                    if (bookIndex >= 0 && bookIndex < BitReader.codebooks.length && BitReader.codebooks[bookIndex].dimensions > 0) {
                        int offset = this.begin + partIndex * this.partitionSize;
                        Codebook book = BitReader.codebooks[bookIndex];
                        int pos;
                        float[] vector;
                        if (this.interleave == 0) {
                            pos = this.partitionSize / book.dimensions;

                            for (int step = 0; step < pos; step++) {
                                vector = book.decodeFloats();

                                for (int i = 0; i < book.dimensions; i++) {
                                    output[offset + step + i * pos] += vector[i];
                                }
                            }
                        } else {
                            pos = 0;

                            while (pos < this.partitionSize) {
                                vector = book.decodeFloats();

                                for (int i = 0; i < book.dimensions; i++) {
                                    if (offset + pos < length) {
                                        output[offset + pos] += vector[i];
                                    }
                                    pos++;
                                }
                            }
                        }
                    }

                    partIndex++;
                    if (partIndex >= partitionCount) {
                        break;
                    }
                }
            }
        }
    }

    // Reads the residue setup and its per-class cascade of codebook indices from the bit stream.
    ResidueDecoder() {
        // The three 24-bit fields come in this order; the partition size is stored minus one.
        this.begin = BitReader.readBits(24);
        this.end = BitReader.readBits(24);
        this.partitionSize = BitReader.readBits(24) + 1;
        this.entries = BitReader.readBits(6) + 1;
        this.classbookIndex = BitReader.readBits(8);
        int[] flags = new int[this.entries];

        for (int entry = 0; entry < this.entries; entry++) {
            int highBits = 0;
            // Each classification's pass mask: three low bits, then five high bits when a flag bit
            // is set. Example: low bits 101 with no flag give mask 5.
            int lowBits = BitReader.readBits(3);
            if (BitReader.readBit() != 0) {
                highBits = BitReader.readBits(5);
            }

            flags[entry] = highBits << 3 | lowBits;
        }

        this.cascade = new int[this.entries * 8];

        for (int slot = 0; slot < this.entries * 8; slot++) {
            // slot >> 3 is the classification and slot & 7 the pass; a set mask bit reads an 8-bit
            // book index, in slot order. Example: mask 5 reads books for passes 0 and 2 and stores
            // -1 for the other six.
            this.cascade[slot] = (flags[slot >> 3] & 1 << (slot & 7)) != 0 ? BitReader.readBits(8) : -1;
        }

    }
}
