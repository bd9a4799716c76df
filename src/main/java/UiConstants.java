/**
 * Holds UI constants plus two helpers: setActiveTarget records an active target in client's static
 * fields only when none is active, and isNegative tests the sign bit.
 */
public final class UiConstants {
   static final int MAX_ZOOM = 100;
   public static final int MODE_DEFAULT = 1;
   public static final int DEFAULT_VOLUME = 95;
   public static final int MODE_SECONDARY = 5;
   public static final int MAX_ITEMS = 8;
   public static final int PANEL_WIDTH = 12;
   public static final int FONT_SIZE = 28;
   public static final int MODE_TERTIARY = 3;
   public static final int SCROLL_STEP = 240;
   public static final int MODE_QUATERNARY = 4;

   UiConstants() throws Throwable {
      throw new Error();
   }

   static final void setActiveTarget(Widget target, int x, int y, int modelId) {
      try {
         // Nothing changes while a target is already active, the client is locked, target is null
         // or resolveChainEnd finds no end. On success the resolved data and position are stored
         // together, dragCycles is zeroed and flagged is cleared.
         if (null == client.activeTarget) {
            if (modelId >= 601942769) {
               throw new IllegalStateException();
            }

            if (!client.locked && target != null) {
               if (modelId >= 601942769) {
                  return;
               }

               if (ItemContainer.resolveChainEnd(target, (byte)0) != null) {
                  client.activeTarget = target;
                  client.activeData = ItemContainer.resolveChainEnd(target, (byte)0);
                  client.targetX = x * 551001727;
                  client.targetY = y * -1299912449;
                  client.dragCycles = 0;
                  client.flagged = false;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ea.cw()");
      }
   }

   public static boolean isNegative(int value, int flags) {
      try {
         // -1 and Integer.MIN_VALUE give true; 0 and any positive value give false.
         return (value >> 31 & 1) != 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ea.i()");
      }
   }
}
