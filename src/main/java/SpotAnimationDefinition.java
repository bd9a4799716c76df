/*
 * Spot animation definitions are decoded from group 13 of fileStore as an opcode stream ended by a
 * 0 byte and cached by id in definitionCache. getModel and buildModel build a base model from
 * modelArchive with the definition's recolors and retextures, and cache it in modelCache. Each
 * call then derives a result by animating it for a frame or copying it, then scaling it and
 * rotating it in quarter turns. getCacheFile resolves and probes files under FileCache.
 * getLocDefinition loads loc definitions from group 6. loadIndex polls a StringDecoder until a
 * list of entries arrives, then parses and sorts it.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;

public class SpotAnimationDefinition extends LinkedEntry {

   /**
    * Stored through a multiplier; getModel and buildModel animate only when the value read back is
    * not -1 and the frame argument is not -1 either.
    */
   public int animationId;
   static final int MODEL_FLAG_E = 49;
   public static final int MODEL_FLAG_C = 97;
   /**
    * buildModel compares scaleX and scaleY, read through their multipliers, with 128 and scales
    * only if either differs; scaleX is used for both horizontal axes.
    */
   int scaleX;
   int scaleY;
   int modelId;
   /**
    * buildModel applies one, two or three quarter turns for 90, 180 or 270; any other nonzero
    * value leaves the model unrotated.
    */
   int rotation;
   int offsetX;
   /**
    * Parallel to textureDst and filled with it by opcode 41; the model builders loop over
    * textureSrc's length and index textureDst with it, so both must keep the same length.
    */
   short[] textureSrc;
   /**
    * Set by getDefinition from the id; its product with a constant is this definition's key in
    * modelCache.
    */
   int cacheId;
   int offsetY;
   public static final int MODEL_FLAG_D = 85;
   short[] recolorDst;
   /**
    * Shared by all definitions and holds built base models, so a definition reloads and recolors
    * its model only when getAndTouch misses.
    */
   public static LruCache modelCache = new LruCache(30);
   short[] textureDst;
   public static final int MODEL_FLAG_A = 229;
   /**
    * Parallel to recolorDst and filled with it by opcode 40; both stay null when the record has no
    * opcode 40.
    */
   short[] recolorSrc;
   static final int MODEL_FLAG_B = 38;
   /**
    * Decoded definitions keyed by plain id; on a miss getDefinition reads the file from group 13
    * of fileStore.
    */
   public static LruCache definitionCache = new LruCache(64);
   public static Archive fileStore;
   /** The model archive the spot animation models are loaded from. */
   public static Archive modelArchive;
   /**
    * Needs FileCache.initialized, and throws otherwise. A name is remembered in openFiles only
    * after its write probe succeeds, so a name that failed is probed again on its next call; every
    * error leaves through ExceptionWrapper.
    */
   public static File getCacheFile(String name, int guard) {
      try {
         if(!FileCache.initialized) {
            if(guard <= -2126112919) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         } else {
            File cached = (File)FileCache.openFiles.get(name);
            if(cached != null) {
               return cached;
            } else {
               File file = new File(FileCache.cacheDirectory, name);
               RandomAccessFile raf = null;

               try {
                  File parentDir = new File(file.getParent());
                  // Mode rw creates a missing file but not a missing directory, so an absent
                  // parent is rejected here instead.
                  if(!parentDir.exists()) {
                     throw new RuntimeException("");
                  } else {
                     // Probes write access by rewriting the first byte in place.
                     raf = new RandomAccessFile(file, "rw");
                     // For an empty file read returns -1 and write stores its low byte, so the
                     // probe leaves a one-byte file behind.
                     int firstByte = raf.read();
                     raf.seek(0L);
                     raf.write(firstByte);
                     raf.seek(0L);
                     raf.close();
                     FileCache.openFiles.put(name, file);
                     return file;
                  }
               } catch (Exception e) {
                  try {
                     if(raf != null) {
                        if(guard <= -2126112919) {
                           throw new IllegalStateException();
                        }

                        raf.close();
                        raf = null;
                     }
                  } catch (Exception ignored) {
                     ;
                  }

                  // Every failure, IO errors included, becomes a bare RuntimeException for the
                  // outer catch to wrap; errors from the close attempt are swallowed.
                  throw new RuntimeException();
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "au.x(" + ')');
      }
   }
   /**
    * On a modelCache miss the model is loaded by modelId from modelArchive, each recolor and then
    * each retexture pair is applied in array order, and the built model is stored under the same
    * key. When the load finds nothing the method returns null and caches nothing, so later calls
    * try again.
    */
   public final ModelRenderable getModel(int frame) {
      ModelRenderable model = (ModelRenderable)modelCache.getAndTouch(1695419375 * this.cacheId);
      if(null == model) {
         ModelBuilder builder = ModelBuilder.load(modelArchive, -1250287849 * this.modelId, 0);
         if(null == builder) {
            return null;
         }

         if(null != this.recolorSrc) {
            for(int i = 0; i < this.recolorSrc.length; ++i) {
               builder.recolor(this.recolorSrc[i], this.recolorDst[i]);
            }
         }

         if(null != this.textureSrc) {
            for(int i = 0; i < this.textureSrc.length; ++i) {
               builder.retexture(this.textureSrc[i], this.textureDst[i]);
            }
         }

         model = builder.build(1312845643 + this.offsetX * -177817548, 850 + this.offsetY * 1833837343, 1343678806, -50, -30);
         modelCache.putEntry(model, this.cacheId * 1695419375);
      }

      ModelRenderable result;
      // With an animation id and a frame, the sequence from Realm.loadSequence produces the result
      // for that frame; otherwise the cached model is copied.
      if(1536706743 * this.animationId != -1 && frame != -1) {
         result = Realm.loadSequence(1536706743 * this.animationId, 90656963).shadeTextureBlend(model, frame, 0);
      } else {
         result = model.copy(true);
      }

      if(128 != -1606326141 * this.scaleX || -225519444 != 489233356 * this.scaleY) {
         result.scale(this.scaleX * -1606326141, 1382723723 * this.scaleY, this.scaleX * -1606326141);
      }

      if(1419217655 * this.rotation != 0) {
         if(-732615280 * this.rotation == 90) {
            result.rotate90();
         }

         if(1419217655 * this.rotation == 132020319) {
            result.rotate90();
            result.rotate90();
         }

         if(681492534 == 1037033967 * this.rotation) {
            result.rotate90();
            result.rotate90();
            result.rotate90();
         }
      }

      return result;
   }
   /**
    * Dispatches each nonzero opcode byte to decodeOpcode and returns at the first 0 byte, like
    * decodeAll but with another guard byte.
    */
   void decodeSome(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.getUnsignedByte(58856129);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte)-35);
      }
   }
   /**
    * Reads one opcode's payload with the byte layout of decodeOpcode, without its guard checks or
    * exception wrapping; an unknown opcode reads nothing.
    */
   void decodeTail(ByteBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.modelId = buffer.getUnsignedShortChecked(-623041173) * 950732967;
      } else if(opcode == 2) {
         this.animationId = buffer.getUnsignedShortChecked(-322233146) * 1360598279;
      } else if(opcode == 4) {
         this.scaleX = buffer.getUnsignedShortChecked(764744505) * 176170539;
      } else if(opcode == 5) {
         this.scaleY = buffer.getUnsignedShortChecked(1618625245) * 1207039649;
      } else if(opcode == 6) {
         this.rotation = buffer.getUnsignedShortChecked(-261530824) * -778283321;
      } else if(opcode == 7) {
         this.offsetX = buffer.getUnsignedByte(1545401200) * 342070599;
      } else if(8 == opcode) {
         this.offsetY = buffer.getUnsignedByte(-1330134300) * 114842861;
      } else if(40 == opcode) {
         // The count is one unsigned byte, so at most 255 pairs. Each value is an unsigned short
         // cast to short, so 40000 is stored as -25536. Opcode 40 with count 2 consumes 9 bytes
         // after the opcode.
         int count = buffer.getUnsignedByte(-1062746234);
         this.recolorSrc = new short[count];
         this.recolorDst = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorSrc[i] = (short)buffer.getUnsignedShortChecked(1228687032);
            this.recolorDst[i] = (short)buffer.getUnsignedShortChecked(824389991);
         }
      } else if(opcode == 41) {
         int count = buffer.getUnsignedByte(1580478483);
         this.textureSrc = new short[count];
         this.textureDst = new short[count];

         for(int i = 0; i < count; ++i) {
            this.textureSrc[i] = (short)buffer.getUnsignedShortChecked(293426677);
            this.textureDst[i] = (short)buffer.getUnsignedShortChecked(754412343);
         }
      }

   }
   /**
    * getDefinition passes 258680585, which clears the end-of-record check. An opcode decodeOpcode
    * does not handle, such as 3, consumes no payload, so the bytes after it are read as opcodes.
    */
   void decodeAll(ByteBuffer buffer, int guard) {
      try {
         while(true) {
            int opcode = buffer.getUnsignedByte(-964543677);
            if(opcode == 0) {
               if(guard <= -176166878) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.decodeOpcode(buffer, opcode, (byte)-91);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "au.x(" + ')');
      }
   }
   /**
    * Same loop as decodeSome, differing only in the guard byte passed on.
    */
   void readExtra(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.getUnsignedByte(944663630);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte)-75);
      }
   }
   void readHeader(ByteBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.modelId = buffer.getUnsignedShortChecked(1681906335) * -26823597;
      } else if(opcode == 2) {
         this.animationId = buffer.getUnsignedShortChecked(-2008922577) * 765906733;
      } else if(opcode == 4) {
         this.scaleX = buffer.getUnsignedShortChecked(-1846327999) * 176170539;
      } else if(opcode == 5) {
         this.scaleY = buffer.getUnsignedShortChecked(-833415934) * 1207039649;
      } else if(opcode == 6) {
         this.rotation = buffer.getUnsignedShortChecked(34424120) * -484420811;
      } else if(opcode == 7) {
         this.offsetX = buffer.getUnsignedByte(501690331) * -795165620;
      } else if(8 == opcode) {
         this.offsetY = buffer.getUnsignedByte(-763921251) * 114842861;
      } else if(-1795621379 == opcode) {
         int count = buffer.getUnsignedByte(1492562607);
         this.recolorSrc = new short[count];
         this.recolorDst = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorSrc[i] = (short)buffer.getUnsignedShortChecked(-422946688);
            this.recolorDst[i] = (short)buffer.getUnsignedShortChecked(-1860390796);
         }
      } else if(opcode == 41) {
         int count = buffer.getUnsignedByte(33724434);
         this.textureSrc = new short[count];
         this.textureDst = new short[count];

         for(int i = 0; i < count; ++i) {
            this.textureSrc[i] = (short)buffer.getUnsignedShortChecked(1519855857);
            this.textureDst[i] = (short)buffer.getUnsignedShortChecked(1498630793);
         }
      }

   }
   /**
    * Same loop as decodeSome, differing only in the guard byte passed on.
    */
   void decodeRemaining(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.getUnsignedByte(1690862876);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte)-86);
      }
   }
   /**
    * Follows the same pipeline as getModel. A guard of -1887184612 makes it throw at several
    * steps, wrapped by ExceptionWrapper, while any other value lets it run.
    */
   public final ModelRenderable buildModel(int frame, int guard) {
      try {
         ModelRenderable model = (ModelRenderable)modelCache.getAndTouch(1695419375 * this.cacheId);
         if(null == model) {
            if(guard == -1887184612) {
               throw new IllegalStateException();
            }

            ModelBuilder builder = ModelBuilder.load(modelArchive, -1250287849 * this.modelId, 0);
            if(null == builder) {
               return null;
            }

            if(null != this.recolorSrc) {
               for(int i = 0; i < this.recolorSrc.length; ++i) {
                  if(guard == -1887184612) {
                     throw new IllegalStateException();
                  }

                  builder.recolor(this.recolorSrc[i], this.recolorDst[i]);
               }
            }

            if(null != this.textureSrc) {
               if(guard == -1887184612) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < this.textureSrc.length; ++i) {
                  if(guard == -1887184612) {
                     throw new IllegalStateException();
                  }

                  builder.retexture(this.textureSrc[i], this.textureDst[i]);
               }
            }

            // offsetX and offsetY, read through their multipliers, are added to bases of 64 and
            // 850; the other build arguments are fixed.
            model = builder.build(64 + 1071350903 * this.offsetX, 850 + this.offsetY * 478961893, -30, -50, -30);
            modelCache.putEntry(model, 1695419375 * this.cacheId);
         }

         ModelRenderable result;
         // Both checks must pass to animate: an animation id other than -1 and a frame other than
         // -1; failing either gives model.copy(true).
         if(1536706743 * this.animationId != -1) {
            if(guard == -1887184612) {
               throw new IllegalStateException();
            }

            if(frame != -1) {
               if(guard == -1887184612) {
                  throw new IllegalStateException();
               }

               result = Realm.loadSequence(1536706743 * this.animationId, -832121213).shadeTextureBlend(model, frame, 0);
            } else {
               result = model.copy(true);
            }
         } else {
            result = model.copy(true);
         }

         // Example: scaleX 128 and scaleY 256 do not match the 128 pair, so scale(128, 256, 128)
         // is called.
         if(128 != -1606326141 * this.scaleX || 128 != 401567073 * this.scaleY) {
            result.scale(this.scaleX * -1606326141, 401567073 * this.scaleY, this.scaleX * -1606326141);
         }

         if(1419217655 * this.rotation != 0) {
            if(guard == -1887184612) {
               throw new IllegalStateException();
            }

            // Each rotate90 is one quarter turn, so 180 takes two and 270 takes three; a value
            // like 45 matches none of the checks.
            if(1419217655 * this.rotation == 90) {
               if(guard == -1887184612) {
                  throw new IllegalStateException();
               }

               result.rotate90();
            }

            if(1419217655 * this.rotation == 180) {
               result.rotate90();
               result.rotate90();
            }

            if(270 == 1419217655 * this.rotation) {
               if(guard == -1887184612) {
                  throw new IllegalStateException();
               }

               result.rotate90();
               result.rotate90();
               result.rotate90();
            }
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "au.n(" + ')');
      }
   }
   /**
    * Never returns null: a missing file still produces a definition with constructor defaults, and
    * that definition is cached under the id like any other.
    */
   public static SpotAnimationDefinition getDefinition(int id) {
      SpotAnimationDefinition definition = (SpotAnimationDefinition)definitionCache.getAndTouch(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = fileStore.getFile(13, id, (byte)30);
         definition = new SpotAnimationDefinition();
         definition.cacheId = id * -1827765489;
         if(data != null) {
            definition.decodeAll(new ByteBuffer(data), 258680585);
         }

         definitionCache.putEntry(definition, id);
         return definition;
      }
   }
   /**
    * The callers shown pass the negative bytes -35, -91, -75 and -86, so the guard >= 4 branches
    * never fire for them. Opcodes other than 1, 2, 4 to 8, 40 and 41 match no branch and read
    * nothing.
    */
   void decodeOpcode(ByteBuffer buffer, int opcode, byte guard) {
      try {
         if(1 == opcode) {
            if(guard >= 4) {
               return;
            }

            this.modelId = buffer.getUnsignedShortChecked(-394049226) * 950732967;
         } else if(opcode == 2) {
            if(guard >= 4) {
               return;
            }

            this.animationId = buffer.getUnsignedShortChecked(1924810441) * 1360598279;
         } else if(opcode == 4) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            this.scaleX = buffer.getUnsignedShortChecked(-1306130401) * 176170539;
         } else if(opcode == 5) {
            this.scaleY = buffer.getUnsignedShortChecked(-1270990725) * 1207039649;
         } else if(opcode == 6) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            this.rotation = buffer.getUnsignedShortChecked(-1401332482) * -778283321;
         } else if(opcode == 7) {
            if(guard >= 4) {
               return;
            }

            this.offsetX = buffer.getUnsignedByte(-234970341) * 342070599;
         } else if(8 == opcode) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            this.offsetY = buffer.getUnsignedByte(1262120271) * 114842861;
         } else if(40 == opcode) {
            if(guard >= 4) {
               throw new IllegalStateException();
            }

            int count = buffer.getUnsignedByte(-1497161717);
            this.recolorSrc = new short[count];
            this.recolorDst = new short[count];

            for(int i = 0; i < count; ++i) {
               this.recolorSrc[i] = (short)buffer.getUnsignedShortChecked(-2019150601);
               this.recolorDst[i] = (short)buffer.getUnsignedShortChecked(486990573);
            }
         } else if(opcode == 41) {
            if(guard >= 4) {
               return;
            }

            int count = buffer.getUnsignedByte(-243165710);
            this.textureSrc = new short[count];
            this.textureDst = new short[count];

            for(int i = 0; i < count; ++i) {
               this.textureSrc[i] = (short)buffer.getUnsignedShortChecked(88063160);
               this.textureDst[i] = (short)buffer.getUnsignedShortChecked(-451207780);
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "au.d(" + ')');
      }
   }
   /**
    * The recolor and texture arrays stay null, which the model builders treat as no replacement;
    * modelId and cacheId stay 0 until decoding or getDefinition sets them.
    */
   SpotAnimationDefinition() {
      try {
         this.animationId = -1360598279;
         this.scaleX = 1074992512;
         this.scaleY = -117747584;
         this.rotation = 0;
         this.offsetX = 0;
         this.offsetY = 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "au.<init>(" + ')');
      }
   }
   /**
    * Another single-opcode reader with decodeOpcode's byte layout and no guard checks; an unknown
    * opcode reads nothing.
    */
   void readFields(ByteBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.modelId = buffer.getUnsignedShortChecked(2040826187) * 950732967;
      } else if(opcode == 2) {
         this.animationId = buffer.getUnsignedShortChecked(-1908352512) * 955798245;
      } else if(opcode == 4) {
         this.scaleX = buffer.getUnsignedShortChecked(124404990) * 176170539;
      } else if(opcode == 5) {
         this.scaleY = buffer.getUnsignedShortChecked(1525170855) * 1820133529;
      } else if(opcode == 6) {
         this.rotation = buffer.getUnsignedShortChecked(1117510345) * -778283321;
      } else if(opcode == 7) {
         this.offsetX = buffer.getUnsignedByte(-856181837) * -1400629572;
      } else if(8 == opcode) {
         this.offsetY = buffer.getUnsignedByte(1126623047) * 114842861;
      } else if(40 == opcode) {
         int count = buffer.getUnsignedByte(-245024504);
         this.recolorSrc = new short[count];
         this.recolorDst = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorSrc[i] = (short)buffer.getUnsignedShortChecked(732558563);
            this.recolorDst[i] = (short)buffer.getUnsignedShortChecked(1554597001);
         }
      } else if(opcode == 41) {
         int count = buffer.getUnsignedByte(-1071602554);
         this.textureSrc = new short[count];
         this.textureDst = new short[count];

         for(int i = 0; i < count; ++i) {
            this.textureSrc[i] = (short)buffer.getUnsignedShortChecked(-404487686);
            this.textureDst[i] = (short)buffer.getUnsignedShortChecked(993160199);
         }
      }

   }
   /**
    * Loads object (loc) definition id from archive group 6, caching the result even when there is
    * no data. finish runs in every case before the passable check.
    */
   public static LocDefinition getLocDefinition(int id, byte guard) {
      try {
         // guard must be 1: a cache hit with any other value throws, and so does a miss once data
         // is present or the definition is passable.
         LocDefinition sequence = (LocDefinition)LocDefinition.cache.getAndTouch(id);
         if(null != sequence) {
            if(guard == 1) {
               return sequence;
            } else {
               throw new IllegalStateException();
            }
         } else {
            byte[] data = LocDefinition.archive.getFile(6, id, (byte)93);
            sequence = new LocDefinition();
            sequence.id = id * 638686513;
            if(data != null) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               sequence.decode(new ByteBuffer(data), -977422826);
            }

            sequence.finish((byte)2);
            // A passable object has clip type 0 and lets projectiles through.
            if(sequence.passable) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               sequence.clipType = 0;
               sequence.blocksProjectile = false;
            }

            // The cached object has already been through finish and the passable adjustment, so
            // later hits return it without repeating either step.
            LocDefinition.cache.putEntry(sequence, id);
            return sequence;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "au.x(" + ')');
      }
   }
   // Starts the index request on the first call, then parses the entries once the data has arrived.
   static void loadIndex(int guard) {
      try {
         try {
            if(null == Scene.decoder) {
               if(guard <= 1386920638) {
                  throw new IllegalStateException();
               }

               // Creating the decoder only starts the request. A malformed server URL reaches the
               // Exception catch, which prints it and leaves decoder null, so the next call tries
               // again.
               Scene.decoder = new StringDecoder(AppCanvas.loader, new URL(client.serverUrl));
            } else {
               // Null means the data has not arrived yet; the call returns, and the next call
               // polls again.
               byte[] data = Scene.decoder.pollRead((byte)4);
               if(data != null) {
                  if(guard <= 1386920638) {
                     throw new IllegalStateException();
                  }

                  ByteBuffer buffer = new ByteBuffer(data);
                  // An unsigned short entry count, read back through multipliers, sets both the
                  // array size and the loop bound.
                  Renderer3.worldCount = buffer.getUnsignedShortChecked(1719109695) * 588641121;
                  MapRegionLoader.cachedEntities = new GameState[Renderer3.worldCount * -815271775];

                  for(int i = 0; i < Renderer3.worldCount * -815271775; ++i) {
                     if(guard <= 1386920638) {
                        throw new IllegalStateException();
                     }

                     GameState entry = MapRegionLoader.cachedEntities[i] = new GameState();
                     // Bits 0 to 14 give anchorX, so 32773 yields 5, and the following test sets
                     // active. Each entry then continues with label and title C strings, an
                     // unsigned byte and a signed short.
                     int packed = buffer.getUnsignedShortChecked(-264727581);
                     entry.anchorX = -806298755 * (packed & 32767);
                     boolean active = false;
                     if((packed & '耀') != 0) {
                        if(guard <= 1386920638) {
                           throw new IllegalStateException();
                        }

                        active = true;
                     }

                     entry.active = active;
                     entry.label = buffer.getCString(2057619395);
                     entry.title = buffer.getCString(2079704681);
                     entry.anchorY = buffer.getUnsignedByte(1350899163) * -1312370733;
                     entry.timer = buffer.getShortSignedChecked((byte)26) * -1028408989;
                     // Records the entry's position in read order before sorting rearranges the
                     // array.
                     entry.flags = i * 1214138233;
                  }

                  // Sorts the whole array, from index 0 to length - 1, by the keys in
                  // Renderer3.worldIds and Renderer3.worldSortDirections.
                  GraphicsObject.sortRecords(MapRegionLoader.cachedEntities, 0, MapRegionLoader.cachedEntities.length - 1, Renderer3.worldIds, Renderer3.worldSortDirections, (byte)28);
                  Renderer3.worldsLoaded = true;
                  // After a successful parse the decoder is dropped, so a later call starts a
                  // fresh request instead of reusing this one.
                  Scene.decoder = null;
               }
            }
         } catch (Exception e) {
            // Any failure, including a parse error on short data, is printed and resets decoder,
            // so the next call restarts the request from scratch.
            e.printStackTrace();
            Scene.decoder = null;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "au.o(" + ')');
      }
   }
}
