/*
 * Static client routines that read and write static state in client, EnumDefinition, SoundEmitter
 * and other classes; each one wraps any RuntimeException with a short tag through
 * ExceptionWrapper. drawTextBox renders a padded text box and either paints it to the canvas at
 * once or marks the area. updateSequence decides whether an entity's running sequence is
 * restarted, kept or replaced. resetTree and resetPendingEntries walk node structures and reset or
 * unlink entries, and queueSprite builds a SoundEmitter from a location definition and appends it
 * to SoundEmitter.list.
 */
import java.awt.Graphics;

public class NameEntry {
   static Archive engine;
   static final int ANGLE_LIMIT = 33;
   static final int MAX_BUFFER = 2048;
   String lastText;
   static Request activeDispatcher;
   static final int ROW_LIMIT = 50;
   String pendingText;
   public static final int BORDER_WIDTH = 8;
   public static final int COLOR_MASK = 127;
   static final int PAD = 3;

   NameEntry() {
   }

   public static void setContext(Archive context, byte ignored) {
      try {
         // Replaces any archive stored earlier for later readers of EnumDefinition.archive.
         EnumDefinition.archive = context;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "e.m()");
      }
   }

   static final void drawTextBox(String text, boolean useGraphics, int flag) {
      try {
         int baseX = 4 + 2 + 4;
         int baseY = 4 + 2 + 4;
         // Each line takes 13 pixels, so two lines of text are 26 high.
         int maxWidth = EventQueue2.rasterizer.lineWidth(text, 250);
         int maxHeight = 13 * EventQueue2.rasterizer.lineCount(text, 250);
         // The box has 4 pixels of padding around a text origin at (10, 10): a 100-wide, two-line
         // text gives a box at (6, 6) of 108 by 34, which is filled and then outlined.
         Engine.fillRect(baseX - 4, baseY - 4, 4 + maxWidth + 4, 4 + maxHeight + 4, 0);
         Engine.drawRect(baseX - 4, baseY - 4, 4 + maxWidth + 4, 4 + maxHeight + 4, 16777215);
         EventQueue2.rasterizer.drawInRect(text, baseX, baseY, maxWidth, maxHeight, 16777215, -1, 1, 1, 0);
         Projectile.markOverlapping(baseX - 4, baseY - 4, 4 + maxWidth + 4, 4 + maxHeight + 4, (short) -28900);
         if (useGraphics) {
            if (flag >= 1585382939) {
               return;
            }

            try {
               // Painting pendingRequest straight to the canvas shows the box immediately; if
               // getting graphics or painting throws any Exception, repaint() asks AWT to redraw
               // later instead.
               Graphics graphics = Config.canvas.getGraphics();
               Projectile.pendingRequest.paint(graphics, 0, 0);
            } catch (Exception ex) {
               Config.canvas.repaint();
            }
         } else {
            Projectile.markOverlapping(baseX, baseY, maxWidth, maxHeight, (short)160);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "e.ah()");
      }
   }

   static final boolean isSpecialItem(int index, byte flag) {
      try {
         if (index < 0) {
            if (flag != 1) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            // With flag 1, opcodes of 2000 and above are reduced by 2000, so both 1007 and 3007
            // match. A negative index returns false, and an index past the array throws and is
            // wrapped below.
            int itemId = client.menuOpcodes[index];
            if (itemId >= 2000) {
               if (flag != 1) {
                  throw new IllegalStateException();
               }

               itemId -= 2000;
            }

            if (itemId == 1007) {
               if (flag != 1) {
                  throw new IllegalStateException();
               } else {
                  return true;
               }
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "e.bi()");
      }
   }

   /**
    * If the same sequence is requested again, type 1 restarts it from frame 0 and type 2 only
    * clears the loop count (sequenceLoops). A different sequence replaces the current one when it is -1, when none is
    * running, or when its priority is equal or higher, so ties replace.
    */
   static void updateSequence(Defaults entity, int newSeq, int newTimer, short tick) {
      try {
         if (483153197 * entity.lockedIndex == newSeq && newSeq != -1) {
            if (tick >= 181) {
               return;
            }

            // The restart behaviour comes from the loaded definition's offset field; types other
            // than 1 and 2 leave the running sequence untouched.
            int type = Realm.loadSequence(newSeq, -777107002).offset * 1323832859;
            if (type == 1) {
               entity.frameIndex = 0;
               entity.frameCycle = 0;
               entity.queued = -215424739 * newTimer;
               entity.sequenceLoops = 0;
            }

            if (2 == type) {
               if (tick >= 181) {
                  throw new IllegalStateException();
               }

               entity.sequenceLoops = 0;
            }
         } else if (-1 == newSeq || entity.lockedIndex * 483153197 == -1 || Realm.loadSequence(newSeq, 2016377193).lightness * -808457179 >= Realm.loadSequence(entity.lockedIndex * 483153197, 1181205177).lightness * -808457179) {
            entity.lockedIndex = newSeq * 291881637;
            entity.frameIndex = 0;
            entity.frameCycle = 0;
            entity.queued = -215424739 * newTimer;
            entity.sequenceLoops = 0;
            // Records the entity's pathLength at the moment the sequence is replaced.
            entity.lastTick = entity.pathLength * 531640445;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "e.am()");
      }
   }

   static final void resetTree(SampleSink node, int ignored) {
      try {
         node.ready = false;
         if (null != node.channel) {
            if (ignored == -1321089328) {
               throw new IllegalStateException();
            }

            node.channel.index = 0;
         }

         // Children come from one getPrevious call, then getNext on this same node until null.
         // Each child is reset recursively, so a very deep tree can raise StackOverflowError,
         // which the RuntimeException catch does not wrap.
         for(SampleSink child = node.getPrevious(); child != null; child = node.getNext()) {
            if (ignored == -1321089328) {
               return;
            }

            resetTree(child, 730775814);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "e.ap()");
      }
   }

   static final void resetPendingEntries(int ignored) {
      try {
         EntityState state = (EntityState)client.pendingSpawns.firstNode();

         // Entries whose endCycle-derived value is -1 are re-anchored at 0 and decoded again; all
         // others are unlinked during the walk.
         for(; state != null; state = (EntityState)client.pendingSpawns.takeCursor()) {
            if (-1 == state.endCycle * 362810875) {
               if (ignored >= -2035282067) {
                  throw new IllegalStateException();
               }

               state.anchor = 0;
               BuildChannel.decodeState(state, -1431337389);
            } else {
               state.unlinkNode();
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "e.br()");
      }
   }

   static void queueSprite(int graphicId, int startX, int startY, LocDefinition config, int type, byte ignored) {
      try {
         SoundEmitter projectile = new SoundEmitter();
         projectile.id = -537461435 * graphicId;
         projectile.baseX = -2002645120 * startX;
         projectile.baseY = -1436729472 * startY;
         int endX = -1194100561 * config.sizeX;
         int endY = 1885109279 * config.sizeY;
         // Types 1 and 3 swap the footprint, so endX takes the sizeY-derived value and endY the
         // sizeX-derived one; other types keep them as read.
         if (1 != type) {
            if (ignored == 2) {
               throw new IllegalStateException();
            }

            if (type == 3) {
               endX = 1885109279 * config.sizeY;
               endY = config.sizeX * -1194100561;
            }
         } else {
            endX = 1885109279 * config.sizeY;
            endY = config.sizeX * -1194100561;
         }

         // posX and posY are the start plus the footprint size, swapped or not.
         projectile.posX = -1304874368 * (startX + endX);
         projectile.posY = 1795336832 * (startY + endY);
         projectile.frameCount = -87245959 * config.ambientSoundId;
         projectile.speedA = -1765673344 * config.ambientSoundRange;
         projectile.speedB = -303913549 * config.ambientSoundMinDelay;
         projectile.weight = config.ambientSoundMaxDelay * -1558093335;
         projectile.target = config.ambientSoundIds;
         // Only definitions with transforms get a back-reference and a configure() call.
         if (config.transforms != null) {
            if (ignored == 2) {
               throw new IllegalStateException();
            }

            projectile.source = config;
            projectile.configure(-610560837);
         }

         SoundEmitter.list.addTail(projectile);
         if (null != projectile.target) {
            if (ignored == 2) {
               throw new IllegalStateException();
            }

            // startTime is the speedB-derived value plus Math.random() times the gap to the
            // weight-derived value, so it lies between the two before the int cast truncates it.
            // Emitters without a target leave startTime unset here.
            projectile.startTime = (1801167097 * projectile.speedB + (int)(Math.random() * (double)(-1463976881 * projectile.weight - 1801167097 * projectile.speedB))) * 1678846371;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "e.x()");
      }
   }
}
