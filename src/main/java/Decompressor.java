/**
 * Builds a 99-entry cumulative table once when the class loads, and provides a static routine that
 * unwraps a container: a type byte, a length, and for compressed types a second length, followed
 * by the payload. Type 0 payloads are copied out directly. Type 1 goes to ByteCopier.decompress,
 * and any other type goes to the shared Archive.unpacker gzip path. Runtime failures are rewrapped
 * by ExceptionWrapper with a method tag.
 */
public class Decompressor {
   public static final int MAX_LEVEL = 25;
   public static final boolean[] enabledLevels = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
   static final int TABLE_SIZE = 256;
   public static ByteBuffer archiveBuffer;
   static final int BUFFER_CHUNK = 64;
   public static int[] experienceTable = new int[99];

   static {
      int accumulated = 0;

      for(int i = 0; i < 99; ++i) {
         int level = i + 1;
         // Entry i holds the running sum of deltas divided by 4. Dividing the running total,
         // rather than each delta, stops rounding loss from piling up. For level 1, 300 * 2^(1/7)
         // + 1 ≈ 332.2, which truncates to 332, so entry 0 is 83. Level 2 adds 367 for a total of
         // 699, so entry 1 is 174.
         int delta = (int)(300.0D * Math.pow(2.0D, (double)level / 7.0D) + (double)level);
         accumulated += delta;
         experienceTable[i] = accumulated / 4;
      }

   }

   /**
    * Error is not a RuntimeException, so the catch never runs and every construction attempt
    * fails.
    */
   Decompressor() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "do.<init>(" + ')');
      }
   }

   static final byte[] decompress(byte[] data, byte flag) {
      try {
         ByteBuffer buffer = new ByteBuffer(data);
         int compressionType = buffer.getUnsignedByte(1643974371);
         int compressedSize = buffer.getInt(-2018356578);
         // A negative compressed size skips to the RuntimeException at the end.
         if (compressedSize >= 0) {
            if (flag != 0) {
               throw new IllegalStateException();
            }

            // When the limit product is zero, no size is rejected; otherwise any size above it
            // fails the same way.
            if (0 == Archive.sizeLimit * 363887697 || compressedSize <= Archive.sizeLimit * 363887697) {
               if (compressionType == 0) {
                  byte[] rawBytes = new byte[compressedSize];
                  buffer.getBytesChecked(rawBytes, 0, compressedSize, -1424086843);
                  return rawBytes;
               } else {
                  int decompressedSize = buffer.getInt(-2018356578);
                  if (decompressedSize >= 0 && (0 == 363887697 * Archive.sizeLimit || decompressedSize <= Archive.sizeLimit * 363887697)) {
                     byte[] decompressedData = new byte[decompressedSize];
                     if (1 == compressionType) {
                        if (flag != 0) {
                           throw new IllegalStateException();
                        }

                        ByteCopier.decompress(decompressedData, decompressedSize, data, compressedSize, 9);
                     } else {
                        // Any type other than 0 or 1 takes the gzip path, which fills
                        // decompressedData in place.
                        Archive.unpacker.decompressGzip(buffer, decompressedData, (byte)-123);
                     }

                     return decompressedData;
                  } else {
                     throw new RuntimeException();
                  }
               }
            }
         }

         throw new RuntimeException();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "do.r(" + ')');
      }
   }
}
