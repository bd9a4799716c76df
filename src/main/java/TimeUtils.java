/**
 * Static helpers: a clock reading that never goes backwards, a base-37 packing of short names,
 * config lookup by name in an archive, and a colored number formatter. The three time methods
 * share lastTime and clockOffset under the class lock, so a call to any one of them changes the
 * state they all read.
 */
public class TimeUtils {

   static int[] tempBuffer;
   /**
    * Total amount the system clock has stepped back, added to every reading; it is read and
    * written through multiplier constants.
    */
   static long clockOffset;
   static BuildChannel cachedTimer;
   static long lastTime;
   public static final int LEVEL_MEDIUM = 4;
   static final int FLAG_SIZE = 8;

   public static void showByName(int index, Archive archive, String groupName, String fileName, int mode, boolean flag, int ignored) {
      try {
         int groupId = archive.getGroupId(groupName, (byte) -42);
         int fileId = archive.getFileIdInGroup(groupId, fileName, -570517508);
         Renderable.applyConfig(index, archive, groupId, fileId, mode, flag, (byte) 104);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ds.d(" + ')');
      }
   }

   /**
    * If the clock now reads earlier than the previous reading, the gap is added to the offset
    * first. Example: previous 1000, now 990, so the offset grows by 10 and the result is 1000 plus
    * any earlier offset.
    */
   public static synchronized long getAdjustedTime() {
      long now = System.currentTimeMillis();
      // compensate for the system clock moving backwards
      if(now < lastTime * -499237485090747851L) {
         clockOffset += (lastTime * -499237485090747851L - now) * -1749217038267040897L;
      }

      lastTime = -831886244868179939L * now;
      return now + clockOffset * 9097396717212632191L;
   }

   /**
    * Packs text as base-37 digits, one per character. Letters of either case give 1..26, digits
    * give 27..36, and anything else gives 0. Packing stops once the value reaches the limit
    * constant, and trailing zero digits are then divided off, so "ab" gives 1*37+2 = 39 and "a_"
    * gives 1. Any mask of 0 or more throws, even for empty text.
    */
   public static long encodeBase37(CharSequence text, byte mask) {
      try {
         long n = 0L;
         for (int k = text.length(), i = 0; i < k; ++i) {
            if (mask >= 0) {
               throw new IllegalStateException();
            }

            n *= 37L;
            label81:
            {
               char c = text.charAt(i);
               if (c >= 'A') {
                  if (mask >= 0) {
                     throw new IllegalStateException();
                  }

                  if (c <= 'Z') {
                     n += 1 + c - 65;
                     break label81;
                  }
               }

               if (c >= 'a') {
                  if (mask >= 0) {
                     throw new IllegalStateException();
                  }

                  if (c <= 122) {
                     if (mask >= 0) {
                        throw new IllegalStateException();
                     }

                     n += 1 + c - 97;
                     break label81;
                  }
               }

               if (c >= '0') {
                  if (mask >= 0) {
                     throw new IllegalStateException();
                  }

                  if (c <= 57) {
                     n += c + 27 - 48;
                  }
               }
            }

            if (n >= 177917621779460413L) {
               if (mask >= 0) {
                  throw new IllegalStateException();
               }
               break;
            }
         }

         // strip trailing padding
         while (0L == n % 37L) {
            if (mask >= 0) {
               throw new IllegalStateException();
            }

            if (n == 0L) {
               break;
            }

            if (mask >= 0) {
               throw new IllegalStateException();
            }

            n /= 37L;
         }

         return n;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ds.m(" + ')');
      }
   }

   /**
    * Identical to getAdjustedTime and shares its state.
    */
   public static synchronized long getAdjustedTimeTwo() {
      long now = System.currentTimeMillis();
      if(now < lastTime * -499237485090747851L) {
         clockOffset += (lastTime * -499237485090747851L - now) * -1749217038267040897L;
      }

      lastTime = -831886244868179939L * now;
      return now + clockOffset * 9097396717212632191L;
   }

   /**
    * Identical to getAdjustedTime and shares its state.
    */
   public static synchronized long getAdjustedTimeThree() {
      long now = System.currentTimeMillis();
      if(now < lastTime * -499237485090747851L) {
         clockOffset += (lastTime * -499237485090747851L - now) * -1749217038267040897L;
      }

      lastTime = -831886244868179939L * now;
      return now + clockOffset * 9097396717212632191L;
   }

    /**
     * Always throws Error, which the RuntimeException handler does not catch, so no instance can
     * be created.
     */
    TimeUtils() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ds.<init>(" + ')');
        }
    }


    /**
     * Below 100000 the exact number is shown in ffff00. Below 10000000 it is shown in whole
     * thousands in ffffff with the thousands suffix. Larger values show whole millions in 00ff80,
     * so 2500000 becomes "<col=ffffff>2500" plus the suffix. The first two branches throw unless b
     * is 8.
     */
    static final String formatColoredNumber(int number, byte b) {
       try {
          if (number < 100000) {
             if (b != 8) {
                throw new IllegalStateException();
             }

             return "<col=ffff00>" + number + "</col>";
          }

          if (number < 10000000) {
             if (b != 8) {
                throw new IllegalStateException();
             }

             return "<col=ffffff>" + number / 1000 + GameStrings.thousandsSuffix + "</col>";
          }

          return "<col=00ff80>" + number / 1000000 + GameStrings.millionsSuffix + "</col>";
       } catch (RuntimeException e) {
          throw ExceptionWrapper.wrapException(e, "ds.o(" + ')');
       }
    }
}
