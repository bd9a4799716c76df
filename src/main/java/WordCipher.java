// ISAAC-style word generator: workTable holds the internal state, keyTable the generated output words.
public final class WordCipher {

   /**
    * Before setupKey runs this holds the seed; afterwards regenerate overwrites it with each block
    * of 256 output words, which nextWord and readWord hand out one at a time.
    */
   int[] keyTable;
   /**
    * Carried across every step and every block: each output word is built from it and also becomes
    * its next value, so consecutive blocks are chained together.
    */
   int mixState;
   /**
    * The 256 state words. Each block generation rewrites every entry in place, so later steps in a
    * block can read entries already rewritten earlier in the same block.
    */
   int[] workTable;
   /**
    * Stepped by a fixed amount at the start of each block and folded into mixState before the
    * block's 256 steps.
    */
   int counter;
   /**
    * Rescrambled with a shift at every step and then topped up from the state word 128 places
    * ahead, which links both halves of workTable.
    */
   int accumulator;
   static Request sharedState;
   public static final int FLAG_MASK = 249;
   final static int ROUND_COUNT = 1020;
   final static int WORD_COUNT = 256;
   static final int BLOCK_COUNT = 102;
   static final int SHIFT_BITS = 21;
   /**
    * Not a plain index: the readers step it by a fixed amount and multiply it by a constant to get
    * the keyTable index, so it should be set only to the values the code itself assigns after each
    * regeneration.
    */
   int position;
   static final int STATE_SIZE = 16384;

   /**
    * Hands out the next keyTable word and regenerates when the block runs out; it has no guard and
    * no exception wrapping.
    */
   final int nextWord() {
      // After the step, a derived index of -1 marks the end of the block: a fresh block is
      // generated and position is reset before the read, so in that case the returned word comes
      // from the new block.
      if (0 == (position -= 1311057199) * -514178609 + 1) {
         regenerate(567722395);
         position = -687863343;
      }
      // The index is position times the same multiplier used in the test above; it must land in 0
      // to 255 or the array read throws.
      return keyTable[-514178609 * position];
   }

   /**
    * Seeds the generator from keyTable in the same three phases as setupKey, but the eight
    * registers start from a different set of values, and there is no guard and no exception
    * wrapping.
    */
   final void expandKey() {
      int s7 = -807914643;
      int s6 = 2107848563;
      int s5 = 325723087;
      int s4 = -1640531527;
      int s3 = -1640531527;
      int s2 = 371942933;
      int s1 = 325707616;
      int s0 = -1408835777;
      // Four warm-up rounds stir the registers against each other before any seed word enters.
      for (int i = 0; i < 4; i++) {
         s0 ^= s1 << 11;
         s3 += s0;
         s1 += s2;
         s1 ^= s2 >>> 2;
         s4 += s1;
         s2 += s3;
         s2 ^= s3 << 8;
         s5 += s2;
         s3 += s4;
         s3 ^= s4 >>> 16;
         s6 += s3;
         s4 += s5;
         s4 ^= s5 << 10;
         s7 += s4;
         s5 += s6;
         s5 ^= s6 >>> 4;
         s0 += s5;
         s6 += s7;
         s6 ^= s7 << 8;
         s1 += s6;
         s7 += s0;
         s7 ^= s0 >>> 9;
         s2 += s7;
         s0 += s1;
      }
      // First pass: each group of eight seed words is added to the registers, stirred, and stored
      // into the matching eight workTable slots.
      for (int i = 0; i < 256; i += 8) {
         s0 += keyTable[i];
         s1 += keyTable[1 + i];
         s2 += keyTable[2 + i];
         s3 += keyTable[i + 3];
         s4 += keyTable[4 + i];
         s5 += keyTable[5 + i];
         s6 += keyTable[6 + i];
         s7 += keyTable[i + 7];
         s0 ^= s1 << 11;
         s3 += s0;
         s1 += s2;
         s1 ^= s2 >>> 2;
         s4 += s1;
         s2 += s3;
         s2 ^= s3 << 8;
         s5 += s2;
         s3 += s4;
         s3 ^= s4 >>> 16;
         s6 += s3;
         s4 += s5;
         s4 ^= s5 << 10;
         s7 += s4;
         s5 += s6;
         s5 ^= s6 >>> 4;
         s0 += s5;
         s6 += s7;
         s6 ^= s7 << 8;
         s1 += s6;
         s7 += s0;
         s7 ^= s0 >>> 9;
         s2 += s7;
         s0 += s1;
         workTable[i] = s0;
         workTable[i + 1] = s1;
         workTable[2 + i] = s2;
         workTable[i + 3] = s3;
         workTable[i + 4] = s4;
         workTable[5 + i] = s5;
         workTable[i + 6] = s6;
         workTable[i + 7] = s7;
      }
      // The second pass feeds workTable back in, so the first groups, which were written before
      // later seed words were seen, now depend on the whole seed.
      for (int i = 0; i < 256; i += 8) {
         s0 += workTable[i];
         s1 += workTable[1 + i];
         s2 += workTable[2 + i];
         s3 += workTable[3 + i];
         s4 += workTable[i + 4];
         s5 += workTable[5 + i];
         s6 += workTable[i + 6];
         s7 += workTable[i + 7];
         s0 ^= s1 << 11;
         s3 += s0;
         s1 += s2;
         s1 ^= s2 >>> 2;
         s4 += s1;
         s2 += s3;
         s2 ^= s3 << 8;
         s5 += s2;
         s3 += s4;
         s3 ^= s4 >>> 16;
         s6 += s3;
         s4 += s5;
         s4 ^= s5 << 10;
         s7 += s4;
         s5 += s6;
         s5 ^= s6 >>> 4;
         s0 += s5;
         s6 += s7;
         s6 ^= s7 << 8;
         s1 += s6;
         s7 += s0;
         s7 ^= s0 >>> 9;
         s2 += s7;
         s0 += s1;
         workTable[i] = s0;
         workTable[i + 1] = s1;
         workTable[i + 2] = s2;
         workTable[i + 3] = s3;
         workTable[i + 4] = s4;
         workTable[i + 5] = s5;
         workTable[i + 6] = s6;
         workTable[7 + i] = s7;
      }
      // Regeneration overwrites keyTable with output, so the seed is gone after this; position is
      // then set to its starting value.
      regenerate(1863593882);
      position = 153965387;
   }

   /**
    * Works like nextWord, except that when the block is used up and guard is at or below
    * -1151763238 it throws IllegalStateException instead of regenerating, and position has already
    * been stepped by then. Any runtime exception is rethrown through ExceptionWrapper with a fixed
    * label.
    */
   final int readWord(int guard) {
      try {
         if (0 == (position -= 1311057199) * -514178609 + 1) {
            if (guard <= -1151763238) {
               throw new IllegalStateException();
            }
            regenerate(-1558852495);
            position = -687863343;
         }
         return keyTable[-514178609 * position];
      } catch (RuntimeException e) {
         throw ExceptionWrapper
            .wrapException(e,
                           new StringBuilder().append("dv.m(").append(')')
                              .toString());
      }
   }

   // Mixes the seed in keyTable into workTable, then produces the first block of output.
   final void setupKey(int guard) {
      // A guard at or below 881732565 stops setup: during the warm-up it returns with workTable
      // untouched, and in either pass it throws. The constructor passes 1618049662, which is above
      // the threshold, so every phase runs.
      try {
         // Unlike expandKey and mixSeeds, all eight registers start from one shared value.
         int s7 = -1640531527;
         int s6 = -1640531527;
         int s5 = -1640531527;
         int s4 = -1640531527;
         int s3 = -1640531527;
         int s2 = -1640531527;
         int s1 = -1640531527;
         int s0 = -1640531527;
         for (int i = 0; i < 4; i++) {
            if (guard <= 881732565)
               return;
            s0 ^= s1 << 11;
            s3 += s0;
            s1 += s2;
            s1 ^= s2 >>> 2;
            s4 += s1;
            s2 += s3;
            s2 ^= s3 << 8;
            s5 += s2;
            s3 += s4;
            s3 ^= s4 >>> 16;
            s6 += s3;
            s4 += s5;
            s4 ^= s5 << 10;
            s7 += s4;
            s5 += s6;
            s5 ^= s6 >>> 4;
            s0 += s5;
            s6 += s7;
            s6 ^= s7 << 8;
            s1 += s6;
            s7 += s0;
            s7 ^= s0 >>> 9;
            s2 += s7;
            s0 += s1;
         }
         for (int i = 0; i < 256; i += 8) {
            if (guard <= 881732565)
               throw new IllegalStateException();
            s0 += keyTable[i];
            s1 += keyTable[1 + i];
            s2 += keyTable[2 + i];
            s3 += keyTable[i + 3];
            s4 += keyTable[4 + i];
            s5 += keyTable[5 + i];
            s6 += keyTable[6 + i];
            s7 += keyTable[i + 7];
            s0 ^= s1 << 11;
            s3 += s0;
            s1 += s2;
            s1 ^= s2 >>> 2;
            s4 += s1;
            s2 += s3;
            s2 ^= s3 << 8;
            s5 += s2;
            s3 += s4;
            s3 ^= s4 >>> 16;
            s6 += s3;
            s4 += s5;
            s4 ^= s5 << 10;
            s7 += s4;
            s5 += s6;
            s5 ^= s6 >>> 4;
            s0 += s5;
            s6 += s7;
            s6 ^= s7 << 8;
            s1 += s6;
            s7 += s0;
            s7 ^= s0 >>> 9;
            s2 += s7;
            s0 += s1;
            workTable[i] = s0;
            workTable[i + 1] = s1;
            workTable[2 + i] = s2;
            workTable[i + 3] = s3;
            workTable[i + 4] = s4;
            workTable[5 + i] = s5;
            workTable[i + 6] = s6;
            workTable[i + 7] = s7;
         }
         for (int i = 0; i < 256; i += 8) {
            if (guard <= 881732565)
               throw new IllegalStateException();
            s0 += workTable[i];
            s1 += workTable[1 + i];
            s2 += workTable[2 + i];
            s3 += workTable[3 + i];
            s4 += workTable[i + 4];
            s5 += workTable[5 + i];
            s6 += workTable[i + 6];
            s7 += workTable[i + 7];
            s0 ^= s1 << 11;
            s3 += s0;
            s1 += s2;
            s1 ^= s2 >>> 2;
            s4 += s1;
            s2 += s3;
            s2 ^= s3 << 8;
            s5 += s2;
            s3 += s4;
            s3 ^= s4 >>> 16;
            s6 += s3;
            s4 += s5;
            s4 ^= s5 << 10;
            s7 += s4;
            s5 += s6;
            s5 ^= s6 >>> 4;
            s0 += s5;
            s6 += s7;
            s6 ^= s7 << 8;
            s1 += s6;
            s7 += s0;
            s7 ^= s0 >>> 9;
            s2 += s7;
            s0 += s1;
            workTable[i] = s0;
            workTable[i + 1] = s1;
            workTable[i + 2] = s2;
            workTable[i + 3] = s3;
            workTable[i + 4] = s4;
            workTable[i + 5] = s5;
            workTable[i + 6] = s6;
            workTable[7 + i] = s7;
         }
         // -1709950095 is not the value regenerate stops on, so a full first block is produced
         // before position is set.
         regenerate(-1709950095);
         position = 623193856;
      } catch (RuntimeException e) {
         throw ExceptionWrapper
            .wrapException(e,
                           new StringBuilder().append("dv.d(").append(')')
                              .toString());
      }
   }

   /**
    * Copies the seed into the front of keyTable and runs setupKey. A seed shorter than 256 words
    * leaves the remaining slots zero; a longer one or a null seed throws, and the exception is
    * wrapped with a fixed label.
    */
   WordCipher(int[] seed) {
      try {
         // Both tables must exist before setupKey, which writes workTable and then calls
         // regenerate, which writes keyTable.
         workTable = new int[256];
         keyTable = new int[256];
         for (int i = 0; i < seed.length; i++)
            keyTable[i] = seed[i];
         setupKey(1618049662);
      } catch (RuntimeException e) {
         throw ExceptionWrapper
            .wrapException(e,
                           new StringBuilder().append("dv.<init>(").append(')')
                              .toString());
      }
   }

   /**
    * Produces one block with the same per-step structure as regenerate, but with a different set
    * of multipliers and no guard or exception wrapping.
    */
   final void generateBlock() {
      mixState += (counter += 138565427) * -611082332;
      for (int i = 0; i < 256; i++) {
         int oldWord = workTable[i];
         // The low two bits of i choose the shift applied to accumulator: when i%4 is 0 it shifts
         // left by 13, 1 right by 6, 2 left by 2, and 3 right by 16.
         if ((i & 0x2) == 0) {
            if (0 == (i & 0x1))
               accumulator
                  = 2030397440 * (accumulator * -1770971005 ^ accumulator * -1770971005 << 13);
            else
               accumulator
                  = (-1770971005 * accumulator ^ accumulator * -1735636136 >>> 6) * -795850558;
         } else if (0 == (i & 0x1))
            accumulator
               = (-1770971005 * accumulator ^ -1943400976 * accumulator << 2) * -2085081557;
         else
            accumulator
               = (accumulator * -1008740236 ^ accumulator * -1770971005 >>> 16) * -1003163058;
         accumulator += workTable[i + 128 & 0xff] * -621324075;
         int newWord;
         // Bits 2 to 9 of the old word pick the state word to add; for oldWord 0x1234, 0x1234 &
         // 0x3fc is 0x234, and shifting right by 2 gives index 141.
         workTable[i] = newWord
            = mixState * 1911848377 + ((workTable[((oldWord & 0x3fc) >> 2)])
                                      + accumulator * -699475019);
         // The output word uses bits 10 to 17 of the new word as an index. The mask keeps it
         // within 0 to 255 even for negative words despite the signed shift, and the computed
         // value also becomes the next mixState.
         keyTable[i] = (mixState
                        = ((workTable[(((newWord >> 8) & 0x3fc) >> 2)]) + oldWord)
                          * -696990251)
                       * 1911848377;
      }
   }

   /**
    * Another variant of the block step with its own multipliers; the loop shape and table indexing
    * match generateBlock.
    */
   final void generateBlockAlt() {
      mixState += (counter += 138565427) * 1153393078;
      for (int i = 0; i < 256; i++) {
         int oldWord = workTable[i];
         if ((i & 0x2) == 0) {
            if (0 == (i & 0x1))
               accumulator
                  = -2085081557 * (accumulator * -1770971005 ^ accumulator * -1617269363 << 13);
            else
               accumulator
                  = (-1770971005 * accumulator ^ accumulator * 1530232270 >>> 6) * -2085081557;
         } else if (0 == (i & 0x1))
            accumulator
               = (-1899640425 * accumulator ^ 2042819728 * accumulator << 2) * -2085081557;
         else
            accumulator
               = (accumulator * -1770971005 ^ accumulator * 1192984538 >>> 16) * -408072642;
         accumulator += workTable[i + 128 & 0xff] * -2085081557;
         int newWord;
         workTable[i] = newWord
            = mixState * 1911848377 + ((workTable[((oldWord & 0x3fc) >> 2)])
                                      + accumulator * -1770971005);
         keyTable[i] = (mixState
                        = ((workTable[(((newWord >> 8) & 0x3fc) >> 2)]) + oldWord)
                          * -2146797431)
                       * -2135593423;
      }
   }

   /**
    * The same block step again, but here counter is decreased rather than increased at the start.
    */
   final void refillFast() {
      mixState += (counter -= 1877013168) * -351600301;
      for (int i = 0; i < 256; i++) {
         int oldWord = workTable[i];
         if ((i & 0x2) == 0) {
            if (0 == (i & 0x1))
               accumulator
                  = 1226037472 * (accumulator * 990856851 ^ accumulator * -1610271665
                                                  << 13);
            else
               accumulator
                  = (-1770971005 * accumulator ^ accumulator * -1187855076
                                                  >>> 6) * -1129290784;
         } else if (0 == (i & 0x1))
            accumulator
               = (-1770971005 * accumulator ^ -1770971005 * accumulator << 2) * -1708701418;
         else
            accumulator
               = (accumulator * -1770971005 ^ accumulator * -1770971005 >>> 16) * 1917665013;
         accumulator += workTable[i + 128 & 0xff] * -1736602902;
         int newWord;
         workTable[i] = newWord
            = mixState * 1911848377 + ((workTable[((oldWord & 0x3fc) >> 2)])
                                      + accumulator * -1770971005);
         keyTable[i] = (mixState
                        = ((workTable[(((newWord >> 8) & 0x3fc) >> 2)]) + oldWord)
                          * -39212870)
                       * 1911848377;
      }
   }

   /**
    * Seeds like expandKey from yet another set of starting register values, and ends at the same
    * position value that setupKey uses.
    */
   final void mixSeeds() {
      int s7 = -1640531527;
      int s6 = -1640531527;
      int s5 = 1961820781;
      int s4 = -1640531527;
      int s3 = 186325749;
      int s2 = -1640531527;
      int s1 = 1549533157;
      int s0 = -300699277;
      for (int i = 0; i < 4; i++) {
         s0 ^= s1 << 11;
         s3 += s0;
         s1 += s2;
         s1 ^= s2 >>> 2;
         s4 += s1;
         s2 += s3;
         s2 ^= s3 << 8;
         s5 += s2;
         s3 += s4;
         s3 ^= s4 >>> 16;
         s6 += s3;
         s4 += s5;
         s4 ^= s5 << 10;
         s7 += s4;
         s5 += s6;
         s5 ^= s6 >>> 4;
         s0 += s5;
         s6 += s7;
         s6 ^= s7 << 8;
         s1 += s6;
         s7 += s0;
         s7 ^= s0 >>> 9;
         s2 += s7;
         s0 += s1;
      }
      for (int i = 0; i < 256; i += 8) {
         s0 += keyTable[i];
         s1 += keyTable[1 + i];
         s2 += keyTable[2 + i];
         s3 += keyTable[i + 3];
         s4 += keyTable[4 + i];
         s5 += keyTable[5 + i];
         s6 += keyTable[6 + i];
         s7 += keyTable[i + 7];
         s0 ^= s1 << 11;
         s3 += s0;
         s1 += s2;
         s1 ^= s2 >>> 2;
         s4 += s1;
         s2 += s3;
         s2 ^= s3 << 8;
         s5 += s2;
         s3 += s4;
         s3 ^= s4 >>> 16;
         s6 += s3;
         s4 += s5;
         s4 ^= s5 << 10;
         s7 += s4;
         s5 += s6;
         s5 ^= s6 >>> 4;
         s0 += s5;
         s6 += s7;
         s6 ^= s7 << 8;
         s1 += s6;
         s7 += s0;
         s7 ^= s0 >>> 9;
         s2 += s7;
         s0 += s1;
         workTable[i] = s0;
         workTable[i + 1] = s1;
         workTable[2 + i] = s2;
         workTable[i + 3] = s3;
         workTable[i + 4] = s4;
         workTable[5 + i] = s5;
         workTable[i + 6] = s6;
         workTable[i + 7] = s7;
      }
      for (int i = 0; i < 256; i += 8) {
         s0 += workTable[i];
         s1 += workTable[1 + i];
         s2 += workTable[2 + i];
         s3 += workTable[3 + i];
         s4 += workTable[i + 4];
         s5 += workTable[5 + i];
         s6 += workTable[i + 6];
         s7 += workTable[i + 7];
         s0 ^= s1 << 11;
         s3 += s0;
         s1 += s2;
         s1 ^= s2 >>> 2;
         s4 += s1;
         s2 += s3;
         s2 ^= s3 << 8;
         s5 += s2;
         s3 += s4;
         s3 ^= s4 >>> 16;
         s6 += s3;
         s4 += s5;
         s4 ^= s5 << 10;
         s7 += s4;
         s5 += s6;
         s5 ^= s6 >>> 4;
         s0 += s5;
         s6 += s7;
         s6 ^= s7 << 8;
         s1 += s6;
         s7 += s0;
         s7 ^= s0 >>> 9;
         s2 += s7;
         s0 += s1;
         workTable[i] = s0;
         workTable[i + 1] = s1;
         workTable[i + 2] = s2;
         workTable[i + 3] = s3;
         workTable[i + 4] = s4;
         workTable[i + 5] = s5;
         workTable[i + 6] = s6;
         workTable[7 + i] = s7;
      }
      regenerate(732058358);
      position = 623193856;
   }

   // Advances the state in workTable and writes a fresh block of output words to keyTable.
   final void regenerate(int guard) {
      try {
         // counter and mixState are stepped before the loop, so even a call that stops at once
         // leaves both advanced.
         mixState += (counter += 138565427) * -351600301;
         for (int i = 0; i < 256; i++) {
            // With guard equal to -1032168640 the loop breaks on its first check, so no word of
            // workTable or keyTable changes; the throws further down are never reached with that
            // value because this break comes first.
            if (guard == -1032168640)
               break;
            int oldWord = workTable[i];
            if ((i & 0x2) == 0) {
               if (guard == -1032168640)
                  break;
               if (0 == (i & 0x1)) {
                  if (guard == -1032168640)
                     throw new IllegalStateException();
                  accumulator = -2085081557 * (accumulator * -1770971005
                                               ^ accumulator * -1770971005 << 13);
               } else
                  accumulator
                     = (-1770971005 * accumulator
                        ^ accumulator * -1770971005 >>> 6) * -2085081557;
            } else if (0 == (i & 0x1)) {
               if (guard == -1032168640)
                  throw new IllegalStateException();
               accumulator
                  = (-1770971005 * accumulator
                     ^ -1770971005 * accumulator << 2) * -2085081557;
            } else
               accumulator
                  = (accumulator * -1770971005
                     ^ accumulator * -1770971005 >>> 16) * -2085081557;
            // + binds tighter than &, so this reads slot (i + 128) & 0xff: for i = 200 that is 328
            // & 255 = 72, the matching word in the other half.
            accumulator += workTable[i + 128 & 0xff] * -2085081557;
            int newWord;
            // The new state word adds mixState to the state word picked by bits 2 to 9 of the old
            // word. Earlier slots were already rewritten in this block, so the pick may see a new
            // value.
            workTable[i] = newWord
               = mixState * 1911848377 + (((workTable[(oldWord & 0x3fc) >> 2])
                                           + accumulator * -1770971005));
            // mixState is replaced by the word picked with bits 10 to 17 of newWord plus oldWord,
            // scaled; that same value, scaled again, becomes output word i.
            keyTable[i] = (mixState
                           = ((workTable[(((newWord >> 8)
                                           & 0x3fc)
                                          >> 2)])
                              + oldWord)
                             * -2146797431)
                          * 1911848377;
         }
      } catch (RuntimeException e) {
         // Any runtime exception during the block is rethrown through ExceptionWrapper with a
         // fixed label.
         throw ExceptionWrapper
            .wrapException(e,
                           new StringBuilder().append("dv.x(").append(')')
                              .toString());
      }
   }
}
