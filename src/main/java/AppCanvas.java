/*
 * Wraps an AWT component in a Canvas that hands every update and paint call to it, and adds static
 * helpers that fill shared client tables. loadRegions reads a region packet from client.inBuffer.
 * It fills the parallel tables Settings3.decodeTable, BufferedFile.mapGroupIds and
 * BufferedFile.lookupTable, plus ObjectDefinition.indexData, and then passes the coordinates to
 * Realm.shiftRegion. applyShading fills Renderer3.fireNoise with smoothed random noise,
 * findZoneType picks a BuildChannel by code, and loadArchive passes one archive file to
 * Renderable.loadArchive. Several methods catch RuntimeException and rethrow it through
 * ExceptionWrapper.wrapException with a short method tag.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

public final class AppCanvas extends Canvas
   {

   /**
    * Target of every forwarded update and paint call; it is assigned only in the constructor.
    */
   Component component;

   /**
    * Forwards with no try/catch, so a failure reaches the caller unwrapped, unlike update.
    */
   public final void updateOuter(Graphics graphics)
      {
      component.update(graphics);
      }

   /**
    * Overrides Canvas.update, so AWT update requests reach the wrapped component instead of the
    * default Canvas behaviour; failures are rethrown wrapped with the tag shown.
    */
   public final void update(Graphics graphics)
      {
      try
         {
         component.update(graphics);
         }
      catch (RuntimeException exception)
         {
         throw ExceptionWrapper.wrapException(exception, "bb.update(" + ')');
         }
      }

   /**
    * Overrides Canvas.paint the same way, so the wrapped component draws onto this canvas's
    * Graphics.
    */
   public final void paint(Graphics graphics)
      {
      try
         {
         component.paint(graphics);
         }
      catch (RuntimeException exception)
         {
         throw ExceptionWrapper.wrapException(exception, "bb.paint(" + ')');
         }
      }

   public final void updateDelegate(Graphics graphics)
      {
      component.update(graphics);
      }

   public final void updateForward(Graphics graphics)
      {
      component.update(graphics);
      }

   /**
    * This and each paint variant below call component.paint directly, with no exception wrapping.
    */
   public final void paintOuter(Graphics graphics)
      {
      component.paint(graphics);
      }

   public final void paintDelegate(Graphics graphics)
      {
      component.paint(graphics);
      }

   public final void paintForward(Graphics graphics)
      {
      component.paint(graphics);
      }

   public final void paintInner(Graphics graphics)
      {
      component.paint(graphics);
      }

   public final void paintProxy(Graphics graphics)
      {
      component.paint(graphics);
      }

   public final void paintWrapped(Graphics graphics)
      {
      component.paint(graphics);
      }

   /**
    * Scans the four channels in the fixed order BUILDLIVE, RC, LIVE, WIP and returns the first one
    * whose code times 84657903 equals type, or null if none matches; a guard at or below 799573942
    * throws IllegalStateException, which is then rethrown wrapped.
    */
   public static BuildChannel findZoneType(int type, int guard)
      {
      try
         {
         BuildChannel[] channels =
            {BuildChannel.BUILDLIVE, BuildChannel.RC, BuildChannel.LIVE, BuildChannel.WIP};

         for (int index = 0; index < channels.length; index++)
            {
            // guard never changes inside the loop, so this check either passes every time or
            // throws before any channel is examined.
            if (guard <= 799573942)
               {
               throw new IllegalStateException();
               }
            BuildChannel channel = channels[index];
            // The product uses 32-bit int arithmetic and may wrap around, so type must equal the
            // wrapped product and not the plain code.
            if (channel.code * 84657903 == type)
               {
               return channel;
               }
            }

         return null;
         }
      catch (RuntimeException exception)
         {
         throw ExceptionWrapper.wrapException(exception, "bb.m(" + ')');
         }
      }

   static final void loadRegions(boolean isDynamic, short guard)
      {
      try
         {
         // The mode flag is stored before either branch reads anything from the buffer.
         client.isDynamicRegion = isDynamic;
         int xCenter;
         int yCenter;
         int realmId;
         int xBase;
         int yBase;

         if (!client.isDynamicRegion)
            {
            // In this branch a guard of 128 throws before anything is read; in the other branch a
            // guard of 128 returns inside the plane loop instead.
            if (guard == 128)
               {
               throw new IllegalStateException();
               }
            realmId = client.inBuffer.getUnsignedShortChecked(1245272798);

            // The expression is divided by 16 with integer truncation, and the result sizes both
            // indexData and every per-region table below; for example, 80 gives 5 rows, each
            // filled with four ints.
            int dynamicRegionCount = (client.packetSize * 448071015 - -1721627141 * client.inBuffer.position) / 16;
            ObjectDefinition.indexData = new int[dynamicRegionCount][4];
            for (int dynamicRegion = 0; dynamicRegion < dynamicRegionCount; dynamicRegion++)
               {
               for (int index = 0; index < 4; index++)
                  {
                  ObjectDefinition.indexData[dynamicRegion][index] = client.inBuffer.getIntMixed3(1915883218);
                  }
               }

            // The four coordinates must be read in exactly this order and with these accessors,
            // because each call advances the buffer position.
            xBase = client.inBuffer.getShortLE((byte) -8);
            yBase = client.inBuffer.getShortLE((byte) -122);
            xCenter = client.inBuffer.getShortLE((byte) -109);
            yCenter = client.inBuffer.getUnsignedByteNeg(27459633);

            // All five tables get the same length, so an index into one names the same entry in
            // the others; the two byte tables only get empty slots here.
            Settings3.decodeTable = new int[dynamicRegionCount];
            BufferedFile.mapGroupIds = new int[dynamicRegionCount];
            BufferedFile.lookupTable = new int[dynamicRegionCount];
            ConfigPaths.terrainData = new byte[dynamicRegionCount][]; /* is not actually cached at this point */
            ConfigPaths.tileData = new byte[dynamicRegionCount][];
            boolean isChambers = false;

            // isChambers is set when realmId/8 is 48 or 49 with yBase/8 equal to 48, or when
            // realmId/8 is 48 with yBase/8 equal to 148; for example, realmId 390 and yBase 388
            // give 48 and 48.
            if (48 == realmId / 8 || 49 == realmId / 8)
               {
               if (48 == yBase / 8)
                  {
                  isChambers = true;
                  }
               }

            if (48 == realmId / 8 && 148 == yBase / 8)
               {
               isChambers = true;
               }

            int regionCount = 0;
            // Each axis covers the regions from (v-6)/8 to (v+6)/8, which is two or three regions;
            // for example, realmId 3202 gives 399 through 401.
            for (int xRegion = (realmId - 6) / 8; xRegion <= (realmId + 6) / 8; ++xRegion)
               {
               for (int yRegion = (yBase - 6) / 8; yRegion <= (yBase + 6) / 8; ++yRegion)
                  {
                  // The x region goes in the bits above the low 8 and y in the low 8; for example,
                  // x 50 and y 148 give 12800 + 148 = 12948.
                  int regionId = yRegion + (xRegion << 8);
                  if (isChambers)
                     {
                     // In chambers mode a region is skipped when yRegion is 49, 149 or 147, when
                     // xRegion is 50, or for the pair (49, 47); every other region falls through
                     // and is recorded.
                     if (yRegion != 49 && 149 != yRegion && yRegion != 147 && xRegion != 50 && (xRegion != 49 || yRegion != 47))
                        {
                        ;
                        }
                     else
                        {
                        continue;
                        }
                     }

                  Settings3.decodeTable[regionCount] = regionId;
                  // The group ids for the names "m<x>_<y>" and "l<x>_<y>" are stored at the same
                  // regionCount index as the region id, which keeps the three tables parallel.
                  BufferedFile.mapGroupIds[regionCount] = ObjectDefinition.pendingNode.getGroupId("m" + xRegion + "_" + yRegion, (byte) -47);
                  BufferedFile.lookupTable[regionCount] = ObjectDefinition.pendingNode.getGroupId("l" + xRegion + "_" + yRegion, (byte) -30);
                  ++regionCount;
                  }
               }

            // Arguments are passed in the order realmId, yBase, yCenter, xCenter, xBase; the
            // dynamic branch uses a different order.
            Realm.shiftRegion(realmId, yBase, yCenter, xCenter, xBase, 1200788153);
            }
         else
            {
            // These two shorts are read byte-wise before bit access starts.
            xBase = client.inBuffer.getShortLE((byte) -100);
            yCenter = client.inBuffer.getShortLEAlt((byte) -8);
            // Between startBitAccess and endBitAccess, each of the 4×13×13 chunks is read as a
            // 1-bit flag, followed by a 26-bit packed value when the flag is 1; when the flag is 0
            // the chunk is stored as -1.
            client.inBuffer.startBitAccess(156473808);
            for (int plane = 0; plane < 4; ++plane)
               {
               if (guard == 128)
                  {
                  // Returning here leaves the region tables untouched and skips endBitAccess.
                  return;
                  }
               for (int chunkX = 0; chunkX < 13; ++chunkX)
                  {
                  for (int chunkY = 0; chunkY < 13; ++chunkY)
                     {
                     if (1 == client.inBuffer.readBits(1, -101676352))
                        {
                        client.instanceTemplateChunks[plane][chunkX][chunkY] = client.inBuffer.readBits(26, -101676352);
                        }
                     else
                        {
                        client.instanceTemplateChunks[plane][chunkX][chunkY] = -1;
                        }
                     }
                  }
               }

            client.inBuffer.endBitAccess(-1917343765);
            // Same row count formula as the static branch, but this branch fills indexData with
            // getInt instead of getIntMixed3.
            int dynamicRegionCount = (client.packetSize * 448071015 - client.inBuffer.position * -1721627141) / 16;
            ObjectDefinition.indexData = new int[dynamicRegionCount][4];
            for (int dynamicRegion = 0; dynamicRegion < dynamicRegionCount; ++dynamicRegion)
               {
               for (int index = 0; index < 4; ++index)
                  {
                  ObjectDefinition.indexData[dynamicRegion][index] = client.inBuffer.getInt(-2018356578);
                  }
               }

            // Read in this order after the index rows: yBase, realmId, then mapSize.
            yBase = client.inBuffer.getShortLEOffset((byte) 66);
            realmId = client.inBuffer.getUnsignedShortChecked(611964165);
            int mapSize = client.inBuffer.getUnsignedByteOffset(37038262);
            Settings3.decodeTable = new int[dynamicRegionCount];
            BufferedFile.mapGroupIds = new int[dynamicRegionCount];
            BufferedFile.lookupTable = new int[dynamicRegionCount];
            ConfigPaths.terrainData = new byte[dynamicRegionCount][];
            ConfigPaths.tileData = new byte[dynamicRegionCount][];
            int regionCount = 0;
            for (int plane = 0; plane < 4; ++plane)
               {
               for (int xRegion = 0; xRegion < 13; ++xRegion)
                  {
                  for (int yRegion = 0; yRegion < 13; ++yRegion)
                     {
                     int RegionPacked = client.instanceTemplateChunks[plane][xRegion][yRegion];
                     if (RegionPacked != -1)
                        {
                        // Bits 14–23 give an x value and bits 3–13 a y value, and each is divided
                        // by 8 to get a region; for example, fields 800 and 400 give (100 << 8) +
                        // 50 = 25650.
                        int mapId = (((RegionPacked >> 14) & 0x3ff) / 8 << 8) + ((RegionPacked >> 3) & 0x7ff) / 8;
                        // A linear scan over the regions recorded so far; when a duplicate is
                        // found, mapId becomes -1 so the chunk adds nothing.
                        int index = 0; // check if mapId already exists in decodeTable
                        while (true)
                           {
                           if (index >= regionCount)
                              {
                              break;
                              }

                           if (Settings3.decodeTable[index] == mapId)
                              {
                              mapId = -1; /* mapId already known, skip adding it again */
                              break;
                              }
                           ++index;
                           }

                        if (mapId != -1)
                           {
                           Settings3.decodeTable[regionCount] = mapId;
                           // The packing is split back into its parts; for example, 25650 gives
                           // mapX 100 and mapY 50 for the group-name lookups.
                           int mapX = (mapId >> 8) & 0xff;
                           int mapY = mapId & 0xff;
                           BufferedFile.mapGroupIds[regionCount] = ObjectDefinition.pendingNode.getGroupId("m" + mapX + "_" + mapY, (byte) -84);
                           BufferedFile.lookupTable[regionCount] = ObjectDefinition.pendingNode.getGroupId("l" + mapX + "_" + mapY, (byte) -39);
                           ++regionCount;
                           }
                        }
                     }
                  }
               }

            // Arguments are passed in the order realmId, xBase, mapSize, yCenter, yBase.
            Realm.shiftRegion(realmId, xBase, mapSize, yCenter, yBase, 1789951741);
            }
         }
      catch (RuntimeException exception)
         {
         throw ExceptionWrapper.wrapException(exception, "bb.aa(" + ')');
         }
      }

   /**
    * Seeds fireBuffer with random values, smooths it, then zeroes the cells covered by the
    * template. Both fireBuffer and Renderer3.fireNoiseSwap are read as a 128-wide grid of 256 rows,
    * so they need at least 32768 entries.
    */
   static final void applyShading(StateSnapshot template, int guard)
      {
      try
         {
         int rows = 256;

         // Clears the whole array before seeding; a guard at or below -436326635 throws
         // IllegalStateException on the first element.
         for (int index = 0; index < Renderer3.fireNoise.length; ++index)
            {
            if (guard <= -436326635)
               {
               throw new IllegalStateException();
               }
            Renderer3.fireNoise[index] = 0;
            }

         int row;
         int column;
         int cell;

         for (int seed = 0; seed < 5000; ++seed)
            {
            if (guard <= -436326635)
               {
               return;
               }
            // position falls in [0, 32768) and value in [0, 255]; later seeds can overwrite
            // earlier ones at the same cell.
            int position = (int) (128.0D * Math.random() * (double) rows);
            int value = (int) (256.0D * Math.random());
            Renderer3.fireNoise[position] = value;
            }

         // Each pass sets every interior cell (rows 1–254, columns 1–126) to the truncated mean of
         // its four neighbours, leaving out the cell itself; for example, neighbours 100, 0, 0 and
         // 0 give 25. Border cells of the target are not written.
         for (int pass = 0; pass < 20; ++pass)
            {
            for (row = 1; row < rows - 1; ++row)
               {
               for (column = 1; column < 127; ++column)
                  {
                  cell = column + (row << 7);
                  Renderer3.fireNoiseSwap[cell] = (Renderer3.fireNoise[cell + 128] + Renderer3.fireNoise[cell - 1] + Renderer3.fireNoise[cell + 1] + Renderer3.fireNoise[cell - 128]) / 4;
                  }
               }

            // After each pass the swap leaves the newest result in fireBuffer.
            int[] swap = Renderer3.fireNoise;
            Renderer3.fireNoise = Renderer3.fireNoiseSwap;
            Renderer3.fireNoiseSwap = swap;
            }

         // Template cells with a nonzero index, walked row by row, zero the noise cell shifted by
         // 16 on each axis; for example, offsetX 2, offsetY 3, row 0 and column 0 give 18 + (19 <<
         // 7) = 2450.
         if (null != template)
            {
            int offset = 0;

            for (row = 0; row < template.height; ++row)
               {
               for (column = 0; column < template.width; ++column)
                  {
                  if (0 != template.indices[offset++])
                     {
                     cell = template.offsetX + column + 16;
                     int shiftedY = template.offsetY + row + 16;
                     int target = cell + (shiftedY << 7);
                     Renderer3.fireNoise[target] = 0;
                     }
                  }
               }
            }
         }
      catch (RuntimeException exception)
         {
         throw ExceptionWrapper.wrapException(exception, "bb.u(" + ')');
         }
      }

   /**
    * Fetches one file and passes its bytes to Renderable.loadArchive, returning true. A missing
    * file returns false when guard is above 128; otherwise it throws IllegalStateException, which
    * is rethrown wrapped.
    */
   public static boolean loadArchive(Archive archive, int group, int file, short guard)
      {
      try
         {
         byte[] data = archive.getFile(group, file, (byte) 49);
         if (data == null)
            {
            if (guard > 128)
               {
               return false;
               }

            throw new IllegalStateException();
            }
         Renderable.loadArchive(data, (byte) 118);

         return true;
         }
      catch (RuntimeException exception)
         {
         throw ExceptionWrapper.wrapException(exception, "bb.g(" + ')');
         }
      }

   AppCanvas(Component component)
      {
      super();
      try
         {
         this.component = component;
         }
      catch (RuntimeException exception)
         {
         throw ExceptionWrapper.wrapException(exception, "bb.<init>(" + ')');
         }
      }

   static Request renderer;
   public static String statusText;
   public static ResourceLoader loader;
   }
