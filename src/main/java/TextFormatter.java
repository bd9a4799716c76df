/**
 * Provides two static helpers, and its constructor zeroes only cursorPos and flags. formatNumber
 * turns an int into a coloured display string with separators every three digits from the right.
 * Once the text grows long, it switches to a shortened figure with a suffix, followed by the full
 * value in parentheses. meetsRequirements checks each of a Widget's value comparisons in turn and
 * passes only if all hold. Both helpers take a guard value that must match on the paths they
 * check, and both rethrow any RuntimeException wrapped by ExceptionWrapper with a short tag.
 */
public final class TextFormatter {
   int lineCount;
   int anchorX;
   int anchorY;
   int boxWidth;
   int boxHeight;
   int scrollPos;
   int fontSize;
   int padding;
   public static final int MAX_LINES = 116;
   int visibleLines;
   public Renderable textFont;
   int indent;
   public int cursorPos;
   int flags;
   static final int DEFAULT_SPACING = 42;
   int spacing;
   public static final int DEFAULT_WIDTH = 211;

   /**
    * The length tests run after separators are inserted, so they count separator characters too.
    * Over 9 characters, the shortened figure drops the last 8 characters before megaSuffix; over
    * 6, it drops the last 4 before kiloSuffix. Either long form throws IllegalStateException
    * unless guard is below -253791453.
    */
   static final String formatNumber(int value, int guard) {
      try {
         String text = Integer.toString(value);

         for(int i = text.length() - 3; i > 0; i -= 3) {
            text = text.substring(0, i) + GameUiHelper.commaSeparator + text.substring(i);
         }

         if(text.length() > 9) {
            if(guard >= -253791453) {
               throw new IllegalStateException();
            } else {
               return " " + ColorTags.colorTag(65408, (byte)-67) + text.substring(0, text.length() - 8) + ErrorReporter.megaSuffix + " " + GameUiHelper.openParenSpaced + text + GameUiHelper.closeParen + GameUiHelper.colorEnd;
            }
         } else if(text.length() > 6) {
            if(guard >= -253791453) {
               throw new IllegalStateException();
            } else {
               return " " + ColorTags.colorTag(16777215, (byte)-67) + text.substring(0, text.length() - 4) + ErrorReporter.kiloSuffix + " " + GameUiHelper.openParenSpaced + text + GameUiHelper.closeParen + GameUiHelper.colorEnd;
            }
         } else {
            return " " + ColorTags.colorTag(16776960, (byte)-35) + text + GameUiHelper.colorEnd;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ck.cl(" + ')');
      }
   }

   TextFormatter() {
      try {
         this.cursorPos = 0;
         this.flags = 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ck.<init>(" + ')');
      }
   }

   /**
    * Returns false when valueCompareType is null and true when it is empty. Each entry compares
    * the evaluated value with requiredValues at the same index, and the first comparison that
    * fails returns false. Any non-empty check throws IllegalStateException unless guard is
    * 274111992.
    */
   static final boolean meetsRequirements(Widget sprite, int guard) {
      try {
         if(sprite.valueCompareType == null) {
            return false;
         } else {
            for(int i = 0; i < sprite.valueCompareType.length; ++i) {
               if(guard != 274111992) {
                  throw new IllegalStateException();
               }

               int actual = Keys.evaluateVarScript(sprite, i, 575698602);
               int expected = sprite.requiredValues[i];
               // 2: less than, 3: greater than, 4: not equal, otherwise equal
               if(2 == sprite.valueCompareType[i]) {
                  if(actual >= expected) {
                     return false;
                  }
               } else if(3 == sprite.valueCompareType[i]) {
                  if(guard != 274111992) {
                     throw new IllegalStateException();
                  }

                  if(actual <= expected) {
                     if(guard != 274111992) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else if(4 == sprite.valueCompareType[i]) {
                  if(guard != 274111992) {
                     throw new IllegalStateException();
                  }

                  if(actual == expected) {
                     return false;
                  }
               } else if(expected != actual) {
                  return false;
               }
            }

            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ck.cu(" + ')');
      }
   }
}
