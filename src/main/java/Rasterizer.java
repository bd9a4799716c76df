/**
 * Abstract base whose subclasses supply step, resolve, update, reset, measure and flush, with
 * create choosing the implementation. The class also holds static helpers that share no state with
 * it. One projects a world point through the client camera into client.screenX and screenY. One
 * hands a record's bytes to a Request from either the pending queue or a block store, and two load
 * from an Archive.
 */
public abstract class Rasterizer {

   static final int MAX_DEPTH = 2;
   static int sharedCounter;
   static byte sharedFlag;


   public abstract void step();


   /**
    * Returns null when AppCanvas.loadArchive reports failure and guard is 2, and throws for any
    * other guard; on success the snapshot comes from BlockStore.createSnapshot, which receives
    * none of the archive, group or file arguments.
    */
   static StateSnapshot lookupEntry(Archive archive, int groupId, int fileId, byte guard) {
      try {
         if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)9683)) {
            if(guard != 2) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return BlockStore.createSnapshot(-537871376);
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bi.x(" + ')');
      }
   }
   abstract int resolve(int first, int second, byte guard);

   public abstract void update(int value);

   /**
    * Projects the point (x, y), at ScriptEvent.interpolateHeight for client.plane minus
    * heightOffset, to client.screenX and screenY. Points outside 128..13056 on either axis, or
    * with depth below 50, get the fixed off-screen pair instead; a guard other than -1201784468
    * returns or throws before anything is written.
    */
   static final void updateCameraAngles(int x, int y, int heightOffset, int guard) {
      try {
         if(x >= 128) {
            if(guard != -1201784468) {
               return;
            }

            if(y >= 128) {
               if(guard != -1201784468) {
                  throw new IllegalStateException();
               }

               if(x <= 13056) {
                  if(guard != -1201784468) {
                     throw new IllegalStateException();
                  }

                  if(y <= 13056) {
                     int height = ScriptEvent.interpolateHeight(x, y, 1125169993 * client.plane, 16711680) - heightOffset;
                     // Deltas are taken from the camera position, with the height difference as
                     // the vertical component.
                     int deltaX = x - EntityState.cameraX * 1623537237;
                     int deltaZ = height - Scene.cameraZ * 1407818221;
                     int deltaY = y - -211586197 * Keys.cameraY;
                     int pitchSin = Trigonometry.sine[670142275 * client.cameraPitch];
                     int pitchCos = Trigonometry.cosine[670142275 * client.cameraPitch];
                     int yawSin = Trigonometry.sine[CameraMotion.cameraYaw * 358915537];
                     int yawCos = Trigonometry.cosine[CameraMotion.cameraYaw * 358915537];
                     // rotate around the vertical axis, then around the pitch axis
                     int rotatedX = deltaX * yawCos + yawSin * deltaY >> 16;
                     int rotatedY = yawCos * deltaY - deltaX * yawSin >> 16;
                     int projectedY = -rotatedY * pitchSin + pitchCos * deltaZ >> 16;
                     int depth = rotatedY * pitchCos + pitchSin * deltaZ >> 16;
                     // Depth below 50 also keeps the divisions below away from zero and very small
                     // divisors.
                     if(depth >= 50) {
                        if(guard != -1201784468) {
                           throw new IllegalStateException();
                        }

                        // Shifting by 9 scales by 512 before the divide, then 256 and 167 offset
                        // the result; example rotatedX 100 at depth 512 gives 256 + 51200 / 512 =
                        // 356.
                        client.screenX = -1481438815 * (256 + (rotatedX << 9) / depth);
                        client.screenY = (-1155794425 * (167 + (projectedY << 9) / depth));
                     } else {
                        client.screenX = 1481438815;
                        client.screenY = 1155794425;
                     }
                     return;
                  }

                  if(guard != -1201784468) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         // Reached by any point failing the range checks, and writes the same pair as the
         // near-depth case.
         client.screenX = 1481438815;
         client.screenY = 1155794425;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bi.ao(" + ')');
      }
   }
   public abstract void reset();

   /**
    * Falls back to RandomSeedSource if constructing FrameLimiter throws anything, including
    * errors, so callers always get an instance.
    */
   static Rasterizer create() {
      try {
         return (Rasterizer)new FrameLimiter();
      } catch (Throwable ex) {
         return new RandomSeedSource();
      }
   }
   abstract int measure(int first, int second);

   public abstract void flush();

   Rasterizer() {
      try {
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bi.<init>(" + ')');
      }
   }

   /**
    * Delivers record id of store to request, preferring bytes already held by a matching entry in
    * RequestWorker.pendingQueue and otherwise reading them from the store.
    */
   static void loadResource(int id, BlockStore store, Request request, int guard) {
      try {
         byte[] data = null;

         scan: {
            // The queue is walked under its own lock, and the labelled break leaves both the loop
            // and the synchronized block on the first match.
            synchronized(RequestWorker.pendingQueue) {
               QueueEntry entry;
               for(entry = (QueueEntry)RequestWorker.pendingQueue.removeLastNode(); null != entry; entry = (QueueEntry)RequestWorker.pendingQueue.takeCursor()) {
                  // A match needs the same key, the identical store object and a mode expression
                  // of 0.
                  if(id == entry.key) {
                     if(guard != 1248236040) {
                        throw new IllegalStateException();
                     }

                     if(entry.store == store) {
                        if(guard != 1248236040) {
                           throw new IllegalStateException();
                        }

                        if(-508668567 * entry.mode == 0) {
                           if(guard != 1248236040) {
                              throw new IllegalStateException();
                           }

                           data = entry.data;
                           break scan;
                        }
                     }
                  }
               }
            }
         }

         // With data found but a guard other than 1248236040, the method returns without calling
         // request.
         if(data != null) {
            if(guard != 1248236040) {
               return;
            }

            request.onChunkMatched(store, id, data, true, -1096806729);
         } else {
            // This store read runs after the queue lock has been released.
            request.onChunkMatched(store, id, store.readRecordChecked(id, -1233633659), true, -986634423);
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bi.i(" + ')');
      }
   }

   /**
    * Resolves both names to ids before loading, so an unknown group or file name reaches
    * Settings.loadFrameArray as whatever id the archive returns for it.
    */
   public static ImageSprite[] loadFileSet(Archive archive, String groupName, String fileName, int guard) {
      try {
         byte guardByte = -57;
         int groupId = archive.getGroupId(groupName, (byte)guardByte);
         int fileId = archive.getFileIdInGroup(groupId, fileName, -1194037303);
         return Settings.loadFrameArray(archive, groupId, fileId);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bi.q(" + ')');
      }
   }
}
