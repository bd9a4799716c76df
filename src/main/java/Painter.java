/*
 * Abstract pixel surface for AWT drawing: subclasses hold an int pixel buffer, an offset pair and
 * an Image, and implement the Graphics drawing and setup methods. The three static factories build
 * an ImageSprite2 and, if anything is thrown while it is built or initialised, build a CharUtils
 * of the same size instead. The flush methods hand the buffer and its offsets to Engine.setTarget,
 * so later Engine drawing lands in this surface. isParsable is a standalone check that text is a
 * valid int in a given radix.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public abstract class Painter {
   public abstract void drawAt(Graphics g, int x, int y);

   public static final int MODE_LARGE = 74;
   public static final int MODE_SMALL = 9;
   public int[] buffer;
   int offsetX;
   int offsetY;

   public abstract void drawOutline(Graphics g, int x, int y, int width, int height);

   public abstract void paintRegion(Graphics g, int x, int y, int width, int height, byte dummy);

   /**
    * Catching Throwable also covers Errors, so any failure of the first renderer selects
    * CharUtils. A failure in CharUtils itself reaches the caller.
    */
   public static Painter createBest(int bufferWidth, int bufferHeight, Component context) {
      Painter result;
      try {
         result = new ImageSprite2();
         result.initRenderer(bufferWidth, bufferHeight, context, -1989639947);
         return result;
      } catch (Throwable e) {
         result = new CharUtils();
         result.initRenderer(bufferWidth, bufferHeight, context, -1597061792);
         return result;
      }
   }

   abstract void initSurface(int width, int height, Component component);

   static int counter;

   abstract void initRenderer(int width, int height, Component component, int dummy);

   public abstract void drawFilled(Graphics g, int x, int y, int width, int height);

   public static Painter createAlt(int bufferWidth, int bufferHeight, Component context) {
      Painter result;
      try {
         result = new ImageSprite2();
         result.initRenderer(bufferWidth, bufferHeight, context, -1743971385);
         return result;
      } catch (Throwable e) {
         result = new CharUtils();
         result.initRenderer(bufferWidth, bufferHeight, context, -986395393);
         return result;
      }
   }

   public final void flushAlt() {
      // The offsets are stored multiplied by a constant and are multiplied again here before use,
      // as in the other flush methods.
      Engine.setTarget(this.buffer, -897664679 * this.offsetX, this.offsetY * 1043609965);
   }

   abstract void resizeSurface(int width, int height, Component component);

   public abstract void drawBox(Graphics g, int x, int y, int width, int height);

   public static Painter createFallback(int bufferWidth, int bufferHeight, Component context) {
      Painter result;
      try {
         result = new ImageSprite2();
         result.initRenderer(bufferWidth, bufferHeight, context, -346074682);
         return result;
      } catch (Throwable e) {
         result = new CharUtils();
         result.initRenderer(bufferWidth, bufferHeight, context, -657243200);
         return result;
      }
   }

   static final int DEFAULT_SIZE = 35;
   Image image;

   public final void flushDefault() {
      Engine.setTarget(this.buffer, -897664679 * this.offsetX, this.offsetY * 1043609965);
   }

   public final void flushBuffer(int dummy) {
      try {
         Engine.setTarget(this.buffer, -897664679 * this.offsetX, this.offsetY * 1043609965);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cl.ap(" + ')');
      }
   }

   public abstract void paint(Graphics g, int x, int y);

   public abstract void drawShadow(Graphics g, int x, int y);

   public abstract void paintScaled(Graphics g, int x, int y, int size);

   Painter() {
   }

   /**
    * Returns true only when str holds at least one digit and its value fits in an int. A base
    * outside 2..36 throws IllegalArgumentException, which reaches the caller wrapped by
    * ExceptionWrapper.
    */
   static boolean isParsable(CharSequence str, int base, boolean allowPlus, int dummy) {
      try {
         if (base >= 2 && base <= 36) {
            boolean hasDigits = false;
            boolean negative = false;
            int result = 0;
            int len = str.length();

            for(int i = 0; i < len; ++i) {
               if (dummy == 345472237) {
                  throw new IllegalStateException();
               }

               char c = str.charAt(i);
               // A sign is accepted only as the first character. '-' marks the value negative, and
               // '+' is skipped when allowPlus is set; without it, '+' goes to the digit test and
               // fails because it is below '0'.
               if (i == 0) {
                  if (dummy == 345472237) {
                     throw new IllegalStateException();
                  }

                  if (c == '-') {
                     if (dummy == 345472237) {
                        throw new IllegalStateException();
                     }

                     negative = true;
                     continue;
                  }

                  if (43 == c) {
                     if (dummy == 345472237) {
                        throw new IllegalStateException();
                     }

                     if (allowPlus) {
                        if (dummy == 345472237) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }
               }

               int digit;
               // '0'..'9' map to 0..9 and letters of either case map to 10..35, since 'A' minus 55
               // and 'a' minus 87 both give 10. Any other character returns false.
               if (c >= '0' && (dummy == 345472237 || c <= '9')) {
                  digit = c - '0';
               } else if (c >= 'A' && (dummy == 345472237 || c <= 'Z')) {
                  if (dummy == 345472237) {
                     throw new IllegalStateException();
                  }

                  digit = c - 55;
               } else {
                  if (c < 'a') {
                     return false;
                  }

                  if (dummy == 345472237) {
                     throw new IllegalStateException();
                  }

                  if (c > 'z') {
                     return false;
                  }

                  if (dummy == 345472237) {
                     throw new IllegalStateException();
                  }

                  digit = c - 87;
               }

               // A valid symbol can still be too large for the base, such as '9' in base 8.
               if (digit >= base) {
                  if (dummy == 345472237) {
                     throw new IllegalStateException();
                  }

                  return false;
               }

               // Negative values are built downward so the range reaches Integer.MIN_VALUE:
               // "-2147483648" ends with -214748364 * 10 - 8 = -2147483648.
               if (negative) {
                  digit = -digit;
               }

               int next = digit + result * base;
               // A wrapped result no longer divides back to the previous total. For example,
               // 214748364 * 10 + 8 wraps to -2147483648, which divides to -214748364 rather than
               // 214748364.
               if (next / base != result) {
                  if (dummy == 345472237) {
                     throw new IllegalStateException();
                  }

                  return false;
               }

               result = next;
               hasDigits = true;
            }

            // Empty input or a lone sign has no digits, so the result is false.
            return hasDigits;
         } else {
            throw new IllegalArgumentException("");
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cl.d(" + ')');
      }
   }
}
