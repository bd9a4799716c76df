/**
 * Static integer helpers with no shared state: bit length found by halving the range,
 * exponentiation by squaring, rounding up to a power of two and low-bit reversal, each repeated
 * under several names. drawMarkers reads box geometry, option count and mouse position from other
 * classes' static fields. It draws a titled menu with one row per option, highlights the hovered
 * row and passes the box to Projectile.markOverlapping.
 */
public class BitOps {
   static int cachedCount;
   protected static boolean paused;
   public static final int MAX_SLOTS = 237;
   static final int ROW_HEIGHT = 25;

   /**
    * Returns the bit length, not a logarithm: each step checks whether value reaches 2^16, 2^8,
    * 2^4, 2^2 or 2, shifts those bits off and adds their count. So 8 gives 4, 1 gives 1 and 0
    * gives 0, while any negative value passes every step and gives 32.
    */
   public static int floorLog2(int value) {
      int result = 0;
      if (value < 0 || value >= 65536) {
         value >>>= 16;
         result += 16;
      }

      if (value >= 256) {
         value >>>= 8;
         result += 8;
      }

      if (value >= 16) {
         value >>>= 4;
         result += 4;
      }

      if (value >= 4) {
         value >>>= 2;
         result += 2;
      }

      if (value >= 1) {
         value >>>= 1;
         result++;
      }

      // value is now 0 or 1, which adds the final bit.
      return result + value;
   }

   /**
    * Square-and-multiply with wrapping overflow: for 3^5 the odd bit multiplies result by 3, base
    * squares to 9 then 81, and the final step gives 243. Exponents of 0 or below return 1.
    */
   public static int intPow(int base, int exponent) {
      int result = 1;

      while(exponent > 1) {
         if (0 != (exponent & 1)) {
            result *= base;
         }

         base *= base;
         exponent >>= 1;
      }

      if (exponent == 1) {
         result *= base;
      }

      return result;
   }

   /**
    * Same computation as intPow.
    */
   public static int intPower(int base, int exponent) {
      int result = 1;

      while(exponent > 1) {
         if (0 != (exponent & 1)) {
            result *= base;
         }

         base *= base;
         exponent >>= 1;
      }

      if (exponent == 1) {
         result *= base;
      }

      return result;
   }

   /**
    * Same computation as intPow.
    */
   public static int intExp(int base, int exponent) {
      int result = 1;

      while(exponent > 1) {
         if (0 != (exponent & 1)) {
            result *= base;
         }

         base *= base;
         exponent >>= 1;
      }

      if (exponent == 1) {
         result *= base;
      }

      return result;
   }

   /**
    * Decrementing first keeps exact powers of two: 8 stays 8, and 9 becomes 16 once the shifts
    * copy the top set bit downward. 0 and negatives other than Integer.MIN_VALUE give 0, while
    * inputs above 2^30 and Integer.MIN_VALUE give Integer.MIN_VALUE.
    */
   public static int nextPowerOfTwo(int value) {
      --value;
      value |= value >>> 1;
      value |= value >>> 2;
      value |= value >>> 4;
      value |= value >>> 8;
      value |= value >>> 16;
      return value + 1;
   }

   /**
    * Same bit length as floorLog2.
    */
   public static int highestBitIndex(int value) {
      int result = 0;
      if (value < 0 || value >= 65536) {
         value >>>= 16;
         result += 16;
      }

      if (value >= 256) {
         value >>>= 8;
         result += 8;
      }

      if (value >= 16) {
         value >>>= 4;
         result += 4;
      }

      if (value >= 4) {
         value >>>= 2;
         result += 2;
      }

      if (value >= 1) {
         value >>>= 1;
         result++;
      }

      return result + value;
   }

   /**
    * Emits the low count bits of value in reverse order and ignores the rest: 0b0011 with count 4
    * gives 0b1100, and a count of 0 or less gives 0.
    */
   public static int reverseBits(int value, int count) {
      int result = 0;

      while(count > 0) {
         result = result << 1 | value & 1;
         value >>>= 1;
         --count;
      }

      return result;
   }

   /**
    * Same bit length as floorLog2.
    */
   public static int floorLog2Scaled(int value) {
      int result = 0;
      if (value < 0 || value >= 65536) {
         value >>>= 16;
         result += 16;
      }

      if (value >= 256) {
         value >>>= 8;
         result += 8;
      }

      if (value >= 16) {
         value >>>= 4;
         result += 4;
      }

      if (value >= 4) {
         value >>>= 2;
         result += 2;
      }

      if (value >= 1) {
         value >>>= 1;
         result++;
      }

      return result + value;
   }

   /**
    * Same computation as reverseBits.
    */
   public static int reverseLowBits(int value, int count) {
      int result = 0;

      while(count > 0) {
         result = result << 1 | value & 1;
         value >>>= 1;
         --count;
      }

      return result;
   }

   /**
    * Same computation as reverseBits.
    */
   public static int reverseBitOrder(int value, int count) {
      int result = 0;

      while(count > 0) {
         result = result << 1 | value & 1;
         value >>>= 1;
         --count;
      }

      return result;
   }

   /**
    * Same computation as reverseBits.
    */
   public static int reverseBitsCopy(int value, int count) {
      int result = 0;

      while(count > 0) {
         result = result << 1 | value & 1;
         value >>>= 1;
         --count;
      }

      return result;
   }

   /**
    * Constructing an instance always throws Error.
    */
   BitOps() throws Throwable {
      throw new Error();
   }

   static final void drawMarkers(int flag) {
      try {
         int baseX = ClientConfig.hashKey * 118635929;
         int baseY = -1867297211 * Cp1252Codec.lastStatus;
         int boxWidth = Defaults.menuWidth * -1446792805;
         int boxHeight = MapData.lastClickX * -1397086677;
         int lineColor = 6116423;
         Engine.fillRect(baseX, baseY, boxWidth, boxHeight, lineColor);
         // The 16-pixel title bar and the body outline starting 18 down leave a 1-pixel band of
         // the outer fill between them.
         Engine.fillRect(baseX + 1, 1 + baseY, boxWidth - 2, 16, 0);
         Engine.drawRect(baseX + 1, 18 + baseY, boxWidth - 2, boxHeight - 19, 0);
         PacketHandler.maskedRasterizer.drawLeft(TextStrings.menuTitle, 3 + baseX, baseY + 14, lineColor, -1);
         int mouseX = MouseHandler.dragFlag * 2060118433;
         int mouseY = -345039013 * MouseHandler.lastTrigger;

         // rows are drawn bottom-up; the row under the mouse is highlighted
         for(int row = 0; row < client.menuOptionCount * 1769354851; ++row) {
            if (flag <= -1883820681) {
               return;
            }

            // With three options, row 0 lands at baseY+61 and row 2 at baseY+31.
            int textY = 31 + baseY + 15 * (client.menuOptionCount * 1769354851 - 1 - row);
            int color = 16777215;
            // The test is strict on all four edges and spans from 13 pixels above textY to 3 below
            // it.
            if (mouseX > baseX && mouseX < baseX + boxWidth && mouseY > textY - 13 && mouseY < textY + 3) {
               if (flag <= -1883820681) {
                  return;
               }

               color = 16776960;
            }

            PacketHandler.maskedRasterizer.drawLeft(RegionLoader.getPlayerLabel(row, 1372861773), baseX + 3, textY, color, 0);
         }

         Projectile.markOverlapping(118635929 * ClientConfig.hashKey, -1867297211 * Cp1252Codec.lastStatus, Defaults.menuWidth * -1446792805, -1397086677 * MapData.lastClickX, (short)-28900);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dz.bt()");
      }
   }
}
