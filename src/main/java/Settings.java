/**
 * Shared decode state. A decode method fills these static arrays and the ones held on SceneLoader,
 * MouseWheel and Registry, and the build methods read them afterwards. A decode must therefore run
 * before any build, and the next decode replaces what the last one left. Everything for frame i
 * sits at index i in each array.
 */
public class Settings {
   /**
    * Frame count of the last decode, stored as the header value times a constant. Every use
    * multiplies it by a constant before treating it as an array length or loop bound, so it is
    * never used as it is stored.
    */
   static int spriteCount;
   public static final int hashPrime = 31;
   /**
    * Common full height shared by every frame of the set. It is stored as the header value times a
    * constant, and the builders multiply it again before copying it onto a sprite.
    */
   public static int originY;
   public static final int rowShift = 14;
   /**
    * Per-frame heights. With the widths in MouseWheel.buffer they give each frame's index count,
    * so a frame 16 wide and 8 high owns 128 index bytes.
    */
   public static int[] frameHeights;
   /**
    * Colour table indexed by pixel index. The decoders never write slot 0, so it keeps the array
    * default 0. They turn any stored 0 in slots 1 and up into 1, which leaves slot 0 as the only
    * entry equal to 0.
    */
   public static int[] palette;
   /**
    * Common full width, kept in the same multiplied form as originY.
    */
   public static int originX;
   public static final int maxSpriteSize = 144;
   /**
    * Per-frame x offsets, read as unsigned shorts, so each lies in 0 to 65535.
    */
   public static int[] offsetsX;
   // Per-frame y offsets of the sprite set being decoded, beside offsetsX.
   public static int[] offsetsY;
   public static final int cacheLimit = 19661184;

   /**
    * Builds a snapshot of frame 0 only. The palette and index array are assigned by reference, not
    * copied, so the snapshot keeps using them after the next decode replaces the statics. With no
    * decoded frames, or after the arrays are cleared, the index-0 reads throw.
    */
   static StateSnapshot createFirstSprite() {
      StateSnapshot sprite = new StateSnapshot();
      sprite.fullWidth = originX * 874963955;
      sprite.fullHeight = originY * 1563763593;
      sprite.offsetX = offsetsX[0];
      sprite.offsetY = Settings.offsetsY[0];
      sprite.width = MouseWheel.buffer[0];
      sprite.height = frameHeights[0];
      sprite.palette = palette;
      sprite.indices = Registry.buffers[0];
      Projectile.clearCaches((byte)15);
      return sprite;
   }

   /**
    * Returns null when AppCanvas.loadArchive reports failure, and builds nothing then. Otherwise
    * it makes one StateSnapshot per decoded frame. All of them share the full size and palette,
    * and frame i takes the offsets, size and index array at index i of the shared arrays.
    */
   static StateSnapshot[] loadSpriteArray(Archive archive, int groupId, int fileId) {
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)8962)) {
         return null;
      } else {
         // The array length and the loop bound use the same multiplied count, so every slot gets a
         // snapshot.
         StateSnapshot[] sprites = new StateSnapshot[spriteCount * 761838717];

         for(int i = 0; i < spriteCount * 761838717; ++i) {
            StateSnapshot sprite = new StateSnapshot();
            sprites[i] = sprite;
            sprite.fullWidth = 874963955 * originX;
            sprite.fullHeight = originY * 1563763593;
            sprite.offsetX = offsetsX[i];
            sprite.offsetY = Settings.offsetsY[i];
            sprite.width = MouseWheel.buffer[i];
            sprite.height = frameHeights[i];
            sprite.palette = palette;
            sprite.indices = Registry.buffers[i];
         }

         // Called once, after the loop, so every frame has already taken its references from the
         // shared arrays.
         Projectile.clearCaches((byte)15);
         return sprites;
      }
   }

   /**
    * Returns null when AppCanvas.loadArchive reports failure. Otherwise it fills StateSnapshots
    * from the shared per-frame arrays, taking frame i from index i.
    */
   static StateSnapshot[] loadFixedSpriteArray(Archive archive, int groupId, int fileId) {
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)12497)) {
         return null;
      } else {
         StateSnapshot[] sprites = new StateSnapshot[spriteCount * 447813203];

         for(int i = 0; i < spriteCount * -554065978; ++i) {
            StateSnapshot sprite = new StateSnapshot();
            sprites[i] = sprite;
            sprite.fullWidth = -234780617 * originX;
            sprite.fullHeight = originY * -431492897;
            sprite.offsetX = offsetsX[i];
            sprite.offsetY = Settings.offsetsY[i];
            sprite.width = MouseWheel.buffer[i];
            sprite.height = frameHeights[i];
            sprite.palette = palette;
            sprite.indices = Registry.buffers[i];
         }

         Projectile.clearCaches((byte)15);
         return sprites;
      }
   }

   /**
    * Returns null when loading fails. On success the snapshot comes from BlockStore.createSnapshot
    * rather than being built here from the shared arrays.
    */
   static StateSnapshot loadSingleSprite(Archive archive, int groupId, int fileId) {
      return !AppCanvas.loadArchive(archive, groupId, fileId, (short)12800)?null:BlockStore.createSnapshot(-2046996006);
   }

   /**
    * Same shape as loadSingleSprite; only the values passed to loadArchive and createSnapshot
    * differ.
    */
   static StateSnapshot loadSpriteFromCache(Archive archive, int groupId, int fileId) {
      return !AppCanvas.loadArchive(archive, groupId, fileId, (short)18613)?null:BlockStore.createSnapshot(1629400880);
   }

   /**
    * Returns false, without touching any decode state, when archive.getFile gives null. Otherwise
    * it passes the bytes to Renderable.loadArchive and reports true. The result says only whether
    * bytes were found, not what was built from them.
    */
   public static boolean prefetchArchive(Archive archive, int groupId, int fileId) {
      byte[] data = archive.getFile(groupId, fileId, (byte)112);
      if(data == null) {
         return false;
      } else {
         Renderable.loadArchive(data, (byte)4);
         return true;
      }
   }

   /**
    * The group id is resolved first because the file lookup is scoped to that group; both ids then
    * go to Rasterizer.lookupEntry.
    */
   public static StateSnapshot loadSpriteByLabel(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-13);
      int fileId = archive.getFileIdInGroup(groupId, fileName, -878209609);
      return Rasterizer.lookupEntry(archive, groupId, fileId, (byte)2);
   }

   /**
    * Construction always ends in an Error. The catch takes only RuntimeException, so that Error
    * propagates unwrapped.
    */
   Settings() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cj.<init>(" + ')');
      }
   }

   /**
    * Drops the static references to the per-frame arrays and the palette. Snapshots that already
    * hold the palette or an index array keep those alive. spriteCount and the origins stay set, so
    * a builder called before the next decode fails on its first array read.
    */
   public static void clearCache() {
      offsetsX = null;
      Settings.offsetsY = null;
      MouseWheel.buffer = null;
      frameHeights = null;
      palette = null;
      Registry.buffers = (byte[][])null;
   }

   /**
    * Same as prefetchArchive apart from the byte values passed to getFile and
    * Renderable.loadArchive.
    */
   public static boolean prefetchSprite(Archive archive, int groupId, int fileId) {
      byte[] data = archive.getFile(groupId, fileId, (byte)94);
      if(data == null) {
         return false;
      } else {
         Renderable.loadArchive(data, (byte)9);
         return true;
      }
   }

   /**
    * A null input gives null with no other effect. Otherwise the MaskedRasterizer receives the
    * data together with all six shared arrays from the last decode, so a decode must have run
    * first.
    */
   static MaskedRasterizer createImage(byte[] data) {
      if(data == null) {
         return null;
      } else {
         MaskedRasterizer image = new MaskedRasterizer(data, offsetsX, Settings.offsetsY, MouseWheel.buffer, frameHeights, palette, Registry.buffers);
         Projectile.clearCaches((byte)15);
         return image;
      }
   }

   /**
    * Resolves group and file names, then delegates to loadFrameArray.
    */
   public static ImageSprite[] loadFramesByName(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-4);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 1986002416);
      return loadFrameArray(archive, groupId, fileId);
   }

   /**
    * Same resolution as loadFramesByName; only the values passed to the two lookups differ.
    */
   public static ImageSprite[] loadFramesByKey(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-104);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 407255377);
      return loadFrameArray(archive, groupId, fileId);
   }

   public static ImageSprite[] loadFramesByTag(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-18);
      int fileId = archive.getFileIdInGroup(groupId, fileName, -57484679);
      return loadFrameArray(archive, groupId, fileId);
   }

   /**
    * Both ids are resolved in archive, while dataArchive is only handed on to
    * Renderer3.loadTitleSprite.
    */
   public static MaskedRasterizer loadImageByName(Archive archive, Archive dataArchive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-91);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 120721192);
      return Renderer3.loadTitleSprite(archive, dataArchive, groupId, fileId, (short)1000);
   }

   /**
    * Loads the file and turns frame 0 into a fully coloured ImageSprite, or returns null if
    * loading fails. The other frames of the set are not converted.
    */
   public static ImageSprite loadFirstFrameByName(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-83);
      int fileId = archive.getFileIdInGroup(groupId, fileName, -1192812424);
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)16059)) {
         return null;
      } else {
         ImageSprite sprite = new ImageSprite();
         sprite.originX = originX * 874963955;
         sprite.originY = originY * 1563763593;
         sprite.offsetX = offsetsX[0];
         sprite.offsetY = Settings.offsetsY[0];
         sprite.width = MouseWheel.buffer[0];
         sprite.height = frameHeights[0];
         // One pixel per index, so a frame 10 wide and 4 high gives size 40.
         int size = sprite.height * sprite.width;
         byte[] indices = Registry.buffers[0];
         sprite.pixels = new int[size];

         for(int i = 0; i < size; ++i) {
            // The & 255 keeps indices above 127 from going negative: index byte -1 becomes 255 and
            // reads palette[255]. Index 0 yields palette[0], which is 0.
            sprite.pixels[i] = palette[indices[i] & 255];
         }

         Projectile.clearCaches((byte)15);
         return sprite;
      }
   }

   public static MaskedRasterizer loadImageByKey(Archive archive, Archive dataArchive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-49);
      int fileId = archive.getFileIdInGroup(groupId, fileName, -680850475);
      return Renderer3.loadTitleSprite(archive, dataArchive, groupId, fileId, (short)1000);
   }

   /**
    * Replaces every shared array with a new set. The count is read first, then the header fields
    * and tables, then the palette, and only then the pixel data, because the frame sizes are
    * needed to know how many index bytes each frame takes.
    */
   static void decodeSpriteArchive(byte[] data) {
      // The header sits at the end of the data; the pixel indices start at offset 0.
      ByteBuffer buffer = new ByteBuffer(data);
      buffer.position = (data.length - 2) * -1067256525;
      // Frame count from the trailing unsigned short, 0 to 65535. With 0, every array is empty and
      // no pixel data is read.
      spriteCount = buffer.getUnsignedShortChecked(-1510575327) * 1814797525;
      offsetsX = new int[-1698517789 * spriteCount];
      Settings.offsetsY = new int[spriteCount * 761838717];
      MouseWheel.buffer = new int[spriteCount * 662660409];
      frameHeights = new int[spriteCount * 761838717];
      Registry.buffers = new byte[spriteCount * 866887524][];
      // The header block ends just before the trailing count. Its start is found from the data
      // length and the frame count, since the four tables grow with the count.
      buffer.position = (data.length - 7 - 1453131081 * spriteCount) * -1325330528;
      originX = 516701209 * buffer.getUnsignedShortChecked(-457471898);
      originY = 1508917945 * buffer.getUnsignedShortChecked(267637271);
      // Masking with 255 and adding 1 gives 1 to 256 entries. A stored 255 yields 256, enough for
      // every masked index.
      int paletteSize = (buffer.getUnsignedByte(1694288352) & 255) + 1;

      int i;
      // The four tables are stored one after another in this order, each with one unsigned short
      // per frame: x offsets, y offsets, widths, heights.
      for(i = 0; i < 761838717 * spriteCount; ++i) {
         offsetsX[i] = buffer.getUnsignedShortChecked(-1029194248);
      }

      for(i = 0; i < 761838717 * spriteCount; ++i) {
         Settings.offsetsY[i] = buffer.getUnsignedShortChecked(-1336221885);
      }

      for(i = 0; i < spriteCount * 761838717; ++i) {
         MouseWheel.buffer[i] = buffer.getUnsignedShortChecked(-1510511276);
      }

      for(i = 0; i < spriteCount * 761838717; ++i) {
         frameHeights[i] = buffer.getUnsignedShortChecked(772316168);
      }

      // The palette sits just before the header. It holds paletteSize - 1 entries of three bytes
      // each, since slot 0 is not stored; with paletteSize 1 nothing is read.
      buffer.position = (data.length - 7 - 1997703965 * spriteCount - 3 * (paletteSize - 1)) * 531614945;
      palette = new int[paletteSize];

      int j;
      for(j = 1; j < paletteSize; ++j) {
         // Each colour is a 3-byte value. A stored 0 is raised to 1 so that only slot 0 keeps the
         // value 0.
         i = buffer.getMedium(413695677);
         if(0 == i) {
            i = 1;
         }

         palette[j] = i;
      }

      // Pixel data begins at offset 0 and runs frame by frame in index order.
      buffer.position = 0;

      for(j = 0; j < spriteCount * -979162516; ++j) {
         int width = MouseWheel.buffer[j];
         int height = frameHeights[j];
         int size = height * width;
         byte[] indices = new byte[size];
         Registry.buffers[j] = indices;
         // One order byte precedes each frame's indices: 0 means row by row, and 1 means column by
         // column, rewritten here into row order. Any other value reads no index bytes and leaves
         // the frame's indices all 0. The next frame's order byte is then read from where this
         // frame's data would have begun.
         int order = buffer.getUnsignedByte(-1122751494);
         int x;
         if(order == 0) {
            for(x = 0; x < size; ++x) {
               indices[x] = buffer.getByte(424688362);
            }
         } else if(order == 1) {
            // stored column by column
            for(x = 0; x < width; ++x) {
               for(int y = 0; y < height; ++y) {
                  // Column order is rewritten to row order: with width 3, the byte for x 1, y 2
                  // goes to index 1 + 2 * 3 = 7.
                  indices[x + y * width] = buffer.getByte(424688362);
               }
            }
         }
      }

   }

   public static MaskedRasterizer loadImageByTag(Archive archive, Archive dataArchive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-122);
      int fileId = archive.getFileIdInGroup(groupId, fileName, -1630547472);
      return Renderer3.loadTitleSprite(archive, dataArchive, groupId, fileId, (short)1000);
   }

   /**
    * Resolves group and file names, then delegates to loadSpriteArray.
    */
   public static StateSnapshot[] loadSpritesByName(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-94);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 512328726);
      return loadSpriteArray(archive, groupId, fileId);
   }

   public static StateSnapshot[] loadSpritesByKey(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-75);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 1222475486);
      return loadSpriteArray(archive, groupId, fileId);
   }

   public static StateSnapshot[] loadSpritesByTag(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-118);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 2125523236);
      return loadSpriteArray(archive, groupId, fileId);
   }

   public static StateSnapshot[] loadSpritesByLabel(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-74);
      int fileId = archive.getFileIdInGroup(groupId, fileName, -2070332836);
      return loadSpriteArray(archive, groupId, fileId);
   }

   public static StateSnapshot loadSpriteByHash(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-125);
      int fileId = archive.getFileIdInGroup(groupId, fileName, -966938771);
      return Rasterizer.lookupEntry(archive, groupId, fileId, (byte)2);
   }

   public static MaskedRasterizer loadImageFromArchive(Archive archive, Archive dataArchive, int groupId, int fileId) {
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)31031)) {
         return null;
      } else {
         byte[] data = dataArchive.getFile(groupId, fileId, (byte)49);
         return Checksum.newStream(data, 16776960);
      }
   }

   public static MaskedRasterizer loadTintedImage(Archive archive, Archive dataArchive, int groupId, int fileId) {
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)4344)) {
         return null;
      } else {
         byte[] data = dataArchive.getFile(groupId, fileId, (byte)2);
         return Checksum.newStream(data, 16776960);
      }
   }

   public static StateSnapshot loadSpriteByKey(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-101);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 1415840423);
      return Rasterizer.lookupEntry(archive, groupId, fileId, (byte)2);
   }

   /**
    * Looks up data by group alone through getFileInGroup. Null data gives null without calling
    * Renderable.loadArchive or BlockStore.createSnapshot. Otherwise the bytes go to
    * Renderable.loadArchive, and the snapshot comes from createSnapshot.
    */
   public static StateSnapshot loadSpriteEntry(Archive archive, int groupId) {
      byte[] data = archive.getFileInGroup(groupId, (short)12505);
      boolean loaded;
      if(null == data) {
         loaded = false;
      } else {
         Renderable.loadArchive(data, (byte)48);
         loaded = true;
      }

      return !loaded?null:BlockStore.createSnapshot(1538662800);
   }

   /**
    * Same as prefetchArchive apart from the byte values passed along.
    */
   public static boolean prefetchFrames(Archive archive, int groupId, int fileId) {
      byte[] data = archive.getFile(groupId, fileId, (byte)86);
      if(data == null) {
         return false;
      } else {
         Renderable.loadArchive(data, (byte)84);
         return true;
      }
   }

   /**
    * Same steps as loadSpriteEntry; only the values passed to getFileInGroup, loadArchive and
    * createSnapshot differ.
    */
   public static StateSnapshot loadSpriteIndexed(Archive archive, int groupId) {
      byte[] data = archive.getFileInGroup(groupId, (short)10281);
      boolean loaded;
      if(null == data) {
         loaded = false;
      } else {
         Renderable.loadArchive(data, (byte)11);
         loaded = true;
      }

      return !loaded?null:BlockStore.createSnapshot(-1351606256);
   }

   /**
    * Same read order as decodeSpriteArchive: count, origins, palette-size byte, four per-frame
    * tables, palette, then pixel data. It also replaces all shared arrays, so whichever decode ran
    * last decides what the builders see.
    */
   static void decodeFrameArchive(byte[] data) {
      // The header sits at the end of the data; the pixel indices start at offset 0.
      ByteBuffer buffer = new ByteBuffer(data);
      buffer.position = (data.length - 2) * -1067256525;
      spriteCount = buffer.getUnsignedShortChecked(-2130226437) * 1814797525;
      offsetsX = new int[spriteCount * 761838717];
      Settings.offsetsY = new int[spriteCount * 761838717];
      MouseWheel.buffer = new int[spriteCount * 761838717];
      frameHeights = new int[spriteCount * 761838717];
      Registry.buffers = new byte[spriteCount * 761838717][];
      buffer.position = (data.length - 7 - 1799742440 * spriteCount) * -1067256525;
      originX = -1042715333 * buffer.getUnsignedShortChecked(1974794283);
      originY = 1508917945 * buffer.getUnsignedShortChecked(1517533475);
      int paletteSize = (buffer.getUnsignedByte(635414964) & 255) + 1;

      int i;
      for(i = 0; i < 761838717 * spriteCount; ++i) {
         offsetsX[i] = buffer.getUnsignedShortChecked(-1520283147);
      }

      for(i = 0; i < 761838717 * spriteCount; ++i) {
         Settings.offsetsY[i] = buffer.getUnsignedShortChecked(2121758893);
      }

      for(i = 0; i < spriteCount * 761838717; ++i) {
         MouseWheel.buffer[i] = buffer.getUnsignedShortChecked(1537280126);
      }

      for(i = 0; i < spriteCount * 761838717; ++i) {
         frameHeights[i] = buffer.getUnsignedShortChecked(-1922261596);
      }

      buffer.position = (data.length - 7 - 1799742440 * spriteCount - 3 * (paletteSize - 1)) * -1067256525;
      palette = new int[paletteSize];

      int j;
      for(j = 1; j < paletteSize; ++j) {
         i = buffer.getMedium(388715501);
         if(0 == i) {
            i = 1;
         }

         palette[j] = i;
      }

      buffer.position = 0;

      for(j = 0; j < spriteCount * 761838717; ++j) {
         int width = MouseWheel.buffer[j];
         int height = frameHeights[j];
         int size = height * width;
         byte[] indices = new byte[size];
         Registry.buffers[j] = indices;
         int order = buffer.getUnsignedByte(906625917);
         int x;
         if(order == 0) {
            for(x = 0; x < size; ++x) {
               indices[x] = buffer.getByte(424688362);
            }
         } else if(order == 1) {
            // stored column by column
            for(x = 0; x < width; ++x) {
               for(int y = 0; y < height; ++y) {
                  indices[x + y * width] = buffer.getByte(424688362);
               }
            }
         }
      }

   }

   /**
    * Same as prefetchArchive apart from the byte values passed along.
    */
   public static boolean prefetchEntry(Archive archive, int groupId, int fileId) {
      byte[] data = archive.getFile(groupId, fileId, (byte)28);
      if(data == null) {
         return false;
      } else {
         Renderable.loadArchive(data, (byte)55);
         return true;
      }
   }

   /**
    * Returns null on failure. Otherwise it converts every frame eagerly into its own int pixel
    * array through the palette, so, unlike StateSnapshot, the results do not keep the palette or
    * index arrays. Memory is one int per pixel: 100 frames of 32 by 32 take 102,400 ints.
    */
   static ImageSprite[] loadFrameArray(Archive archive, int groupId, int fileId) {
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)16554)) {
         return null;
      } else {
         ImageSprite[] sprites = new ImageSprite[761838717 * spriteCount];

         for(int i = 0; i < spriteCount * 761838717; ++i) {
            ImageSprite sprite = new ImageSprite();
            sprites[i] = sprite;
            sprite.originX = originX * 874963955;
            sprite.originY = originY * 1563763593;
            sprite.offsetX = offsetsX[i];
            sprite.offsetY = Settings.offsetsY[i];
            sprite.width = MouseWheel.buffer[i];
            sprite.height = frameHeights[i];
            int size = sprite.width * sprite.height;
            byte[] indices = Registry.buffers[i];
            sprite.pixels = new int[size];

            // Same masked palette lookup as in the single-frame builders.
            for(int j = 0; j < size; ++j) {
               sprite.pixels[j] = palette[indices[j] & 255];
            }
         }

         Projectile.clearCaches((byte)15);
         return sprites;
      }
   }

   /**
    * Builds exactly what loadFrameArray builds; only the value passed to AppCanvas.loadArchive
    * differs.
    */
   static ImageSprite[] loadFrameArrayScaled(Archive archive, int groupId, int fileId) {
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)22225)) {
         return null;
      } else {
         ImageSprite[] sprites = new ImageSprite[761838717 * spriteCount];

         for(int i = 0; i < spriteCount * 761838717; ++i) {
            ImageSprite sprite = new ImageSprite();
            sprites[i] = sprite;
            sprite.originX = originX * 874963955;
            sprite.originY = originY * 1563763593;
            sprite.offsetX = offsetsX[i];
            sprite.offsetY = Settings.offsetsY[i];
            sprite.width = MouseWheel.buffer[i];
            sprite.height = frameHeights[i];
            int size = sprite.width * sprite.height;
            byte[] indices = Registry.buffers[i];
            sprite.pixels = new int[size];

            for(int j = 0; j < size; ++j) {
               sprite.pixels[j] = palette[indices[j] & 255];
            }
         }

         Projectile.clearCaches((byte)15);
         return sprites;
      }
   }

   /**
    * Returns null when loading fails. Otherwise it expands each shared frame through the palette
    * into its own ImageSprite.
    */
   static ImageSprite[] loadFrameArrayAlt(Archive archive, int groupId, int fileId) {
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)32683)) {
         return null;
      } else {
         ImageSprite[] sprites = new ImageSprite[spriteCount * -484356182];

         for(int i = 0; i < spriteCount * 761838717; ++i) {
            ImageSprite sprite = new ImageSprite();
            sprites[i] = sprite;
            sprite.originX = originX * -567493363;
            sprite.originY = originY * 1563763593;
            sprite.offsetX = offsetsX[i];
            sprite.offsetY = Settings.offsetsY[i];
            sprite.width = MouseWheel.buffer[i];
            sprite.height = frameHeights[i];
            int size = sprite.width * sprite.height;
            byte[] indices = Registry.buffers[i];
            sprite.pixels = new int[size];

            for(int j = 0; j < size; ++j) {
               sprite.pixels[j] = palette[indices[j] & 255];
            }
         }

         Projectile.clearCaches((byte)15);
         return sprites;
      }
   }

   /**
    * Clears the same six references as clearCache and, like it, leaves spriteCount and the origins
    * set.
    */
   public static void clearFrameArrays() {
      offsetsX = null;
      Settings.offsetsY = null;
      MouseWheel.buffer = null;
      frameHeights = null;
      palette = null;
      Registry.buffers = (byte[][])null;
   }

   /**
    * Same steps as loadSpriteEntry; only the values passed to getFileInGroup, loadArchive and
    * createSnapshot differ.
    */
   public static StateSnapshot loadSpriteSlot(Archive archive, int groupId) {
      byte[] data = archive.getFileInGroup(groupId, (short)19132);
      boolean loaded;
      if(null == data) {
         loaded = false;
      } else {
         Renderable.loadArchive(data, (byte)40);
         loaded = true;
      }

      return !loaded?null:BlockStore.createSnapshot(-1253926472);
   }

   /**
    * Follows the read order of decodeSpriteArchive: count, origins, palette-size byte, four
    * per-frame tables, palette, then pixel data from offset 0. It replaces the shared arrays as
    * the other decoders do.
    */
   static void decodeImageArchive(byte[] data) {
      // The header sits at the end of the data; the pixel indices start at offset 0.
      ByteBuffer buffer = new ByteBuffer(data);
      buffer.position = (data.length - 2) * -1067256525;
      spriteCount = buffer.getUnsignedShortChecked(-330565192) * 583941515;
      offsetsX = new int[spriteCount * 1506230853];
      Settings.offsetsY = new int[spriteCount * -87759789];
      MouseWheel.buffer = new int[spriteCount * -733989039];
      frameHeights = new int[spriteCount * 761838717];
      Registry.buffers = new byte[spriteCount * -358754289][];
      buffer.position = 1584701408 * (data.length - 7 - 13237501 * spriteCount);
      originX = -1042715333 * buffer.getUnsignedShortChecked(1168976916);
      originY = -154064875 * buffer.getUnsignedShortChecked(655809013);
      int paletteSize = (buffer.getUnsignedByte(-1898014) & 0x553d1787) + 1;

      int i;
      for(i = 0; i < 1354411481 * spriteCount; ++i) {
         offsetsX[i] = buffer.getUnsignedShortChecked(821333300);
      }

      for(i = 0; i < 761838717 * spriteCount; ++i) {
         Settings.offsetsY[i] = buffer.getUnsignedShortChecked(813374662);
      }

      for(i = 0; i < spriteCount * -1873406643; ++i) {
         MouseWheel.buffer[i] = buffer.getUnsignedShortChecked(-466551776);
      }

      for(i = 0; i < spriteCount * 761838717; ++i) {
         frameHeights[i] = buffer.getUnsignedShortChecked(740352536);
      }

      buffer.position = -933368020 * (data.length - 7 - 1799742440 * spriteCount - 3 * (paletteSize - 1));
      palette = new int[paletteSize];

      int j;
      for(j = 1; j < paletteSize; ++j) {
         i = buffer.getMedium(-750850903);
         if(0 == i) {
            i = 1;
         }

         palette[j] = i;
      }

      buffer.position = 0;

      for(j = 0; j < spriteCount * 1635265853; ++j) {
         int width = MouseWheel.buffer[j];
         int height = frameHeights[j];
         int size = height * width;
         byte[] indices = new byte[size];
         Registry.buffers[j] = indices;
         int order = buffer.getUnsignedByte(-605478144);
         int x;
         if(order == 0) {
            for(x = 0; x < size; ++x) {
               indices[x] = buffer.getByte(424688362);
            }
         } else if(order == 1) {
            // stored column by column
            for(x = 0; x < width; ++x) {
               for(int y = 0; y < height; ++y) {
                  indices[x + y * width] = buffer.getByte(424688362);
               }
            }
         }
      }

   }

   /**
    * Returns null when loading fails; otherwise the snapshot comes from BlockStore.createSnapshot.
    */
   static StateSnapshot loadDefaultSprite(Archive archive, int groupId, int fileId) {
      return !AppCanvas.loadArchive(archive, groupId, fileId, (short)886)?null:BlockStore.createSnapshot(363319764);
   }

   /**
    * Same as createFirstSprite: a snapshot of frame 0 that shares the palette and index array by
    * reference.
    */
   static StateSnapshot createDefaultSprite() {
      StateSnapshot sprite = new StateSnapshot();
      sprite.fullWidth = originX * 874963955;
      sprite.fullHeight = originY * 1563763593;
      sprite.offsetX = offsetsX[0];
      sprite.offsetY = Settings.offsetsY[0];
      sprite.width = MouseWheel.buffer[0];
      sprite.height = frameHeights[0];
      sprite.palette = palette;
      sprite.indices = Registry.buffers[0];
      Projectile.clearCaches((byte)15);
      return sprite;
   }

   public static ImageSprite[] loadFramesByLabel(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-33);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 611115167);
      return loadFrameArray(archive, groupId, fileId);
   }

   public static MaskedRasterizer loadImageByLabel(Archive archive, Archive dataArchive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-66);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 58039339);
      return Renderer3.loadTitleSprite(archive, dataArchive, groupId, fileId, (short)1000);
   }

   /**
    * Same as createImage: null gives null, and otherwise the data and the six shared arrays go to
    * a new MaskedRasterizer.
    */
   static MaskedRasterizer createImageFromBytes(byte[] data) {
      if(data == null) {
         return null;
      } else {
         MaskedRasterizer image = new MaskedRasterizer(data, offsetsX, Settings.offsetsY, MouseWheel.buffer, frameHeights, palette, Registry.buffers);
         Projectile.clearCaches((byte)15);
         return image;
      }
   }

   /**
    * Same as loadFirstFrameByName; only the lookup and loadArchive arguments differ, and again
    * only frame 0 is converted.
    */
   public static ImageSprite loadFirstFrameByKey(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupId(groupName, (byte)-23);
      int fileId = archive.getFileIdInGroup(groupId, fileName, 588006341);
      if(!AppCanvas.loadArchive(archive, groupId, fileId, (short)3178)) {
         return null;
      } else {
         ImageSprite sprite = new ImageSprite();
         sprite.originX = originX * 874963955;
         sprite.originY = originY * 1563763593;
         sprite.offsetX = offsetsX[0];
         sprite.offsetY = Settings.offsetsY[0];
         sprite.width = MouseWheel.buffer[0];
         sprite.height = frameHeights[0];
         int size = sprite.height * sprite.width;
         byte[] indices = Registry.buffers[0];
         sprite.pixels = new int[size];

         for(int i = 0; i < size; ++i) {
            sprite.pixels[i] = palette[indices[i] & 255];
         }

         Projectile.clearCaches((byte)15);
         return sprite;
      }
   }
}
