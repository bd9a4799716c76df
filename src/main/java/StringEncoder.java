/**
 * Carries a set of int offsets and counters plus two Renderable references, and provides a static
 * encoder that writes a char range as single bytes laid out as Windows-1252. The constructor only
 * zeroes flags and errorCode; the other fields keep Java defaults, and the static encoder does not
 * touch them. The encoder writes one byte per input char at the same relative position. The
 * caller's buffer must therefore hold endChar - startChar bytes from offset, or an
 * ArrayIndexOutOfBoundsException is rewrapped.
 */
public final class StringEncoder {
    int writeOffset;
   int readOffset;
   public int flags;
   int bufferLength;
   int index;
   int tempValue;
   int markPosition;
   public Renderable primaryStream;
   public Renderable secondaryStream;
   int byteCount;
   int errorCode;
   static final int DEFAULT_MODE = 1;
   public static final int MAX_BUFFER_SIZE = 120;

   StringEncoder() {
      try {
         this.flags = 0;
         this.errorCode = 0;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dn.<init>(" + ')');
      }
   }

   // Writes the chars as Windows-1252 bytes; chars without a mapping become '?'.
   public static int encodeCp1252(CharSequence input, int startChar, int endChar, byte[] outputBuffer, int offset, short flag) {
      try {
         // If endChar is below startChar, length is negative, the loop never runs, and that
         // negative value is returned unchanged.
         int length = endChar - startChar;

         for(int i = 0; i < length; ++i) {
            // flag must be 128; any other value throws on the first char. An empty range returns 0
            // without ever checking flag.
            if (flag != 128) {
               throw new IllegalStateException();
            }

            char ch = input.charAt(i + startChar);
            // Chars 1-127 and 160-255 break out of this block and are stored as their own code;
            // everything else falls through to the lookups below.
            direct: {
               if (ch > 0) {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  if (ch < 128) {
                     break direct;
                  }

                  if (flag != 128) {
                     throw new IllegalStateException();
                  }
               }

               // The Latin-1 range maps to itself. For example, 'é' (233) is stored as (byte)233,
               // which reads back as -23.
               if (ch >= 160) {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  if (ch <= 255) {
                     if (flag != 128) {
                        throw new IllegalStateException();
                     }

                     break direct;
                  }
               }

               // These cases fill the Windows-1252 slots 0x80-0x9f. Bytes are written as signed
               // values, so -128 is 0x80 and -97 is 0x9f.
               if (ch == '\u20ac') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -128;
                  continue;
               }

               if (ch == '\u201a') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -126;
                  continue;
               }

               if (ch == '\u0192') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -125;
                  continue;
               }

               if (ch == '\u201e') {
                  outputBuffer[offset + i] = -124;
                  continue;
               }

               if (ch == '\u2026') {
                  outputBuffer[offset + i] = -123;
                  continue;
               }

               if (ch == '\u2020') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -122;
                  continue;
               }

               if (ch == '\u2021') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -121;
                  continue;
               }

               if (ch == '\u02c6') {
                  outputBuffer[offset + i] = -120;
                  continue;
               }

               if (ch == '\u2030') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -119;
                  continue;
               }

               if (ch == '\u0160') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -118;
                  continue;
               }

               if (ch == '\u2039') {
                  outputBuffer[offset + i] = -117;
                  continue;
               }

               if (ch == '\u0152') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -116;
                  continue;
               }

               if (ch == '\u017d') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  // -114 is 0x8e. No char produces 0x81, 0x8d, 0x8f, 0x90 or 0x9d, since
                  // Windows-1252 leaves those slots unassigned.
                  outputBuffer[offset + i] = -114;
                  continue;
               }

               if (ch == '\u2018') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -111;
                  continue;
               }

               if (ch == '\u2019') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -110;
                  continue;
               }

               if (ch == '\u201c') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -109;
                  continue;
               }

               if (ch == '\u201d') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -108;
                  continue;
               }

               if (ch == '\u2022') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -107;
                  continue;
               }

               if (ch == '\u2013') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -106;
                  continue;
               }

               if (ch == '\u2014') {
                  outputBuffer[offset + i] = -105;
                  continue;
               }

               if (ch == '\u02dc') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -104;
                  continue;
               }

               if (ch == '\u2122') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -103;
                  continue;
               }

               if (ch == '\u0161') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -102;
                  continue;
               }

               if (ch == '\u203a') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -101;
                  continue;
               }

               if (ch == '\u0153') {
                  outputBuffer[offset + i] = -100;
                  continue;
               }

               if (ch == '\u017e') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -98;
                  continue;
               }

               if (ch == '\u0178') {
                  if (flag != 128) {
                     throw new IllegalStateException();
                  }

                  outputBuffer[offset + i] = -97;
                  continue;
               }

               // Reached by char 0, by the C1 controls 128-159 and by any char above 255 not
               // listed. Each half of a surrogate pair is handled separately, so one supplementary
               // character becomes two bytes of 63.
               outputBuffer[offset + i] = 63;
               continue;
            }

            // Reached only via break direct. The cast keeps the low 8 bits, which for 1-127 and
            // 160-255 equal the char code.
            outputBuffer[offset + i] = (byte)ch;
         }

         // The count written equals the number of chars consumed, since each char yields exactly
         // one byte.
         return length;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dn.n(" + ')');
      }
   }
}
