/*
 * Holds a few shared constants and small static helpers. These build an image markup tag from an
 * id, scan a Sequence array for the first element whose getAt value matches a target, and reset
 * the frame counters of each non-null widget in a group that loads.
 */
import java.util.HashMap;

public class Settings2 {
   public static final int WIDTH_CODE = 151;
   static final int LIST_LIMIT = 4;
   static boolean initialized;
   static final int HEIGHT_CODE = 68;
   public static final int HEIGHT_LIMIT = 207;
   static final int SLOT_COUNT = 6;

   static {
      new HashMap();
   }

   Settings2() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dp.<init>(" + ')');
      }
   }

   static String imageTag(int id, int guard) {
      try {
         // For id 5 the result is "<img=5>"; guard is not read.
         return "<img=" + id + ">";
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dp.m(" + ')');
      }
   }

   /**
    * Returns the first match in array order, or null when nothing matches or the array is empty.
    */
   public static Sequence findById(Sequence[] sequences, int targetId) {
      Sequence[] array = sequences;

      for(int i = 0; i < array.length; ++i) {
         Sequence sequence = array[i];
         if (targetId == sequence.getAt(-462618573)) {
            return sequence;
         }
      }

      return null;
   }

   /**
    * Same scan as findById, differing only in the argument passed to getAt.
    */
   public static Sequence findByKey(Sequence[] sequences, int key) {
      Sequence[] array = sequences;

      for(int i = 0; i < array.length; ++i) {
         Sequence sequence = array[i];
         if (key == sequence.getAt(-467213699)) {
            return sequence;
         }
      }

      return null;
   }

   static final void clearSlots(int modelId, int guard) {
      try {
         // If the group does not load, the method returns without touching any widget, whatever
         // guard is.
         if (!Settings3.loadModelGroup(modelId, 1306331609)) {
            if (guard <= -1396082833) {
               return;
            }

            return;
         }

         Widget[] sprites = Widget.groups[modelId];

         for(int i = 0; i < sprites.length; ++i) {
            // With guard at or below -1396082833, the first element of a non-empty group throws,
            // so callers must pass a larger value.
            if (guard <= -1396082833) {
               throw new IllegalStateException();
            }

            Widget sprite = sprites[i];
            if (null == sprite) {
               if (guard <= -1396082833) {
                  return;
               }
            } else {
               // Both counters are zeroed together so the widget's frame and cycle stay
               // consistent.
               sprite.modelFrame = 0;
               sprite.modelFrameCycle = 0;
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dp.ck(" + ')');
      }
   }
}
