/*
 * Collects mouse wheel movement from AWT events into one counter and hands it out to a polling
 * caller. mouseWheelMoved adds each event's rotation, multiplied by a constant, into
 * wheelRotation. The four reading methods each return the stored total multiplied by another
 * constant and reset it to zero, so each movement is reported once. The overrides taking a
 * Component either register or unregister this object as that component's wheel listener.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Updates and reads of wheelRotation are synchronized, so an event arriving during a read is
 * either in the returned total or kept for the next read.
 */
public class MouseWheelHandler extends MouseWheel implements MouseWheelListener {

   int wheelRotation;


   /**
    * This removes the listener despite the name; setLayer, detach, resize and refresh add it,
    * while hide, setOpacity, release, show and attach remove it.
    */
   @Override
   public void hide(Component component) {
      component.removeMouseWheelListener(this);
   }

   @Override
   public void setLayer(Component component, int guard) {
      try {
         component.addMouseWheelListener(this);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bm.m(" + ')');
      }
   }

   @Override
   public void setOpacity(Component component, int guard) {
      try {
         component.removeMouseWheelListener(this);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bm.x(" + ')');
      }
   }

   public MouseWheelHandler() {
      try {
         this.wheelRotation = 0;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bm.<init>(" + ')');
      }
   }

   @Override
   public synchronized void mouseWheelMoved(MouseWheelEvent event) {
      try {
         // Adds rather than replaces, so several events between two reads sum up.
         this.wheelRotation += event.getWheelRotation() * -447114179;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bm.mouseWheelMoved(" + ')');
      }
   }

   @Override
   public void detach(Component component) {
      component.addMouseWheelListener(this);
   }

   @Override
   public void release(Component component) {
      component.removeMouseWheelListener(this);
   }

   @Override
   public void resize(Component component) {
      component.addMouseWheelListener(this);
   }

   @Override
   public void refresh(Component component) {
      component.addMouseWheelListener(this);
   }

   @Override
   public synchronized int lookupCode(int guard) {
      try {
         int rotation = 1872012053 * this.wheelRotation;
         // The reset happens inside the same synchronized call as the read, so no movement is
         // returned twice.
         this.wheelRotation = 0;
         return rotation;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bm.d(" + ')');
      }
   }

   @Override
   public void show(Component component) {
      component.removeMouseWheelListener(this);
   }

   @Override
   public void attach(Component component) {
      component.removeMouseWheelListener(this);
   }

   @Override
   public synchronized int getDepth() {
      int rotation = 1872012053 * this.wheelRotation;
      this.wheelRotation = 0;
      return rotation;
   }

   @Override
   public synchronized int getHeight() {
      int rotation = 1872012053 * this.wheelRotation;
      this.wheelRotation = 0;
      return rotation;
   }

   @Override
   public synchronized int getCount() {
      int rotation = 1872012053 * this.wheelRotation;
      this.wheelRotation = 0;
      return rotation;
   }

}
