/**
 * Holds a player's appearance (twelve equipment slots, five colour choices and a gender flag) and
 * turns it into models. A slot value of 0 is empty, 256 to 511 is a body kit fetched with
 * Crc32.getModel, and 512 upward is an item fetched with ActorTable.loadLocDef. The look must be
 * set through setLook or an applyLook method before anything is built, and the static palette and
 * key tables must be filled first. Every setter and cycling method ends by rehashing into hashKey,
 * which evicts the old key from the shared modelCache. The buildModel family uses that hash as a
 * cache key and assembles, recolours and caches parts on a miss. The createBuilder and
 * buildComposite methods return an uncached ModelBuilder from attachment and head models, and the
 * writeLook methods emit thirteen bytes.
 */
public class PlayerLook {
   // equipment slot used by each of the seven body kit types
   static final int[] slotIndices = new int[]{8, 11, 4, 6, 9, 7, 10};
   /**
    * Shared by every instance. The build methods store finished models here under the look key.
    * The hash methods remove a look's previous key when its hash changes, so the model for an
    * outdated look is dropped.
    */
   static LruCache modelCache = new LruCache(260);
   /**
    * Indexed by colour region 0 to 4, then by colour index; each entry is paired with
    * recolorKeys[region] in recolor.
    */
   public static short[][] recolorPalettes;
   /**
    * Indexed like recolorPalettes, first by region and then by colour index, but its entries
    * replace retextureKeys[region]. A region whose palette here is shorter than the chosen index
    * gets no swap from this table.
    */
   public static short[][] retexturePalettes;
   /**
    * The colour that recolorPalettes[region] replaces, one per region (the first colour table).
    */
   public static short[] recolorKeys;
   /** The colours that retexturePalettes[region] replace, one per region (the second colour table). */
   public static short[] retextureKeys;

   /**
    * Written through the -849930491 factor in setLook. Most build and key methods read it through
    * -944038451. When that value isn't -1, they hand the work to the definition
    * ExceptionWrapper.getDefinition returns and ignore slots and colours.
    */
   int externalModelId;
   /**
    * Twelve slot values, each 0, 256 plus a kit id, or 512 plus an item id. The array passed to
    * setLook is kept by reference. The cycling methods edit it in place, and the hash methods
    * briefly swap entries 5 and 9 in it.
    */
   int[] slots;
   /**
    * One chosen index per colour region 0 to 4. An index past the end of a region's palette skips
    * that swap when building instead of failing.
    */
   int[] colorIndex;
   /**
    * Picks the kit set (kit type plus 7 when true) and the item model variant, and is the last
    * value folded into hashKey.
    */
   public boolean female;
   /**
    * Hash of slots, colours and gender, written by updateHash. It is read through
    * -2717362109085264885L wherever it becomes a cache key.
    */
   long hashKey;
   /**
    * Key of the last model this look built and cached, stored through -3962887974525619179L and
    * read through 8231294864159963965L. The build methods fall back to the model under this key
    * while a new part is still loading.
    */
   long cachedKey;

   /**
    * Takes the cache key from hashKey, adjusting it if overlay overrides slots 5 or 3, and returns
    * the cached model on a hit. On a miss every part must be loaded; if one isn't, it returns the
    * model under cachedKey, or null. Otherwise it merges the parts, recolours them, builds the
    * model, caches it and records cachedKey. Finally it applies whichever of overlay and underlay
    * is non-null.
    */
   public ModelRenderable buildModel(AnimationSequence overlay, int overlayType, AnimationSequence underlay, int underlayType) {
      if(-1 != -944038451 * this.externalModelId) {
         // An external definition bypasses slots, colours and the cache and does its own
         // animation.
         return ExceptionWrapper.getDefinition(this.externalModelId * -944038451).buildAnimatedModel(overlay, overlayType, underlay, underlayType, -1757006957);
      } else {
         long key = this.hashKey * -2717362109085264885L;
         // Starts as the instance array and is replaced by a copy only when an override applies,
         // so overrides never alter the stored look.
         int[] slots = this.slots;
         // A negative width or depth (read through its factor) means no override for that slot. If
         // both are negative, the instance slots and the plain key are used unchanged.
         if(overlay != null && (overlay.width * -1020111051 >= 0 || 1109514603 * overlay.depth >= 0)) {
            // Copy first, so that overriding slots 5 and 3 for this one call leaves this.slots
            // intact.
            slots = new int[12];

            for(int model = 0; model < 12; ++model) {
               slots[model] = this.slots[model];
            }

            if(-1020111051 * overlay.width >= 0) {
               // Adds the difference between the override and the current slot value, shifted up,
               // to the key. The same look with and without an override, or with two different
               // overrides, thus lands in different cache entries.
               key += (long)(-1020111051 * overlay.width - this.slots[5] << 40);
               // The override is stored as a raw slot value. The rules below therefore read it as
               // empty, a kit (256 to 511) or an item (512 up), like any other slot.
               slots[5] = -1020111051 * overlay.width;
            }

            if(overlay.depth * 1109514603 >= 0) {
               // Same adjustment for slot 3 with a larger shift, so slot 3 overrides are kept
               // apart from slot 5 overrides in the key.
               key += (long)(overlay.depth * 1109514603 - this.slots[3] << 48);
               slots[3] = 1109514603 * overlay.depth;
            }
         }

         // A hit skips both the readiness check and the build.
         ModelRenderable model1 = (ModelRenderable)modelCache.getAndTouch(key);
         if(null == model1) {
            // Despite its name this is a not-ready flag, set when any part is still unloaded.
            boolean kitDef = false;

            for(int builders = 0; builders < 12; ++builders) {
               int numBuilders = slots[builders];
               // A kit counts as ready only when hasAllFaces is true. Every slot is checked even
               // after one fails, though one failure is enough.
               if(numBuilders >= 256 && numBuilders < 512 && !Crc32.getModel(numBuilders - 256).hasAllFaces(-1409861900)) {
                  kitDef = true;
               }

               if(numBuilders >= 512) {
                  // Items must have this gender's worn model ready.
                  ItemDefinition mesh = ActorTable.loadLocDef(numBuilders - 512, -757864250);
                  if(!mesh.isWornModelReady(this.female, -1529486399)) {
                     kitDef = true;
                  }
               }
            }

            if(kitDef) {
               // While parts are loading, the model cached for the previous look is reused, so the
               // caller gets the earlier appearance. If none was recorded or it has been evicted,
               // the whole call returns null.
               if(8231294864159963965L * this.cachedKey != -1L) {
                  model1 = (ModelRenderable)modelCache.getAndTouch(this.cachedKey * 8231294864159963965L);
               }

               if(model1 == null) {
                  // Null means some part isn't loaded and no earlier model is cached, so callers
                  // must handle it.
                  return null;
               }
            }

            if(null == model1) {
               // A slot value can't be both a kit and an item, so there is at most one part per
               // slot and twelve entries always suffice. partCount packs the non-null parts to the
               // front.
               ModelBuilder[] parts = new ModelBuilder[12];
               int partCount = 0;

               for(int builders = 0; builders < 12; ++builders) {
                  int kit = slots[builders];
                  if(kit >= 256 && kit < 512) {
                     ModelBuilder kitDef1 = Crc32.getModel(kit - 256).buildModelWithTransform(-2003635016);
                     // A kit that yields no builder is left out rather than failing the build.
                     if(kitDef1 != null) {
                        parts[partCount++] = kitDef1;
                     }
                  }

                  if(kit >= 512) {
                     ModelBuilder mesh2 = ActorTable.loadLocDef(kit - 512, -744619893).getWornModel(this.female, (byte)-32);
                     if(mesh2 != null) {
                        parts[partCount++] = mesh2;
                     }
                  }
               }

               // Only the first partCount entries are merged.
               ModelBuilder builder = new ModelBuilder(parts, partCount);

               // Each region applies up to two colour swaps: recolorKeys[region] to its
               // recolorPalettes entry, and retextureKeys[region] to its retexturePalettes entry.
               // Example: colorIndex[2] = 4 with a three-entry retexture palette for region 2
               // applies only the first swap.
               for(int region = 0; region < 5; ++region) {
                  if(this.colorIndex[region] < recolorPalettes[region].length) {
                     builder.recolor(recolorKeys[region], recolorPalettes[region][this.colorIndex[region]]);
                  }

                  if(this.colorIndex[region] < retexturePalettes[region].length) {
                     builder.recolor(retextureKeys[region], retexturePalettes[region][this.colorIndex[region]]);
                  }
               }

               // Uses the same five fixed build arguments as buildModelChecked, buildModelCached
               // and buildModelFast.
               model1 = builder.build(64, 850, -30, -50, -30);
               // Stored under the possibly override-adjusted key, so an overridden model never
               // takes the plain look's entry.
               modelCache.putEntryAlt(model1, key);
               // Remembered as the fallback for later calls whose parts aren't ready. It can be an
               // override-adjusted key as well as the plain one.
               this.cachedKey = key * -3962887974525619179L;
            }
         }

         // With no sequence the cached instance itself is returned.
         if(null == overlay && underlay == null) {
            return model1;
         } else {
            ModelRenderable result;
            // When both sequences are present, blendPair combines them on the model. Otherwise the
            // one present sequence is applied with shadeTextureBlend.
            if(null != overlay && underlay != null) {
               result = overlay.blendPair(model1, overlayType, underlay, underlayType, -46844839);
            } else if(overlay != null) {
               result = overlay.shadeTextureBlend(model1, overlayType, -744262393);
            } else {
               result = underlay.shadeTextureBlend(model1, underlayType, -974292595);
            }

            return result;
         }
      }
   }

   /**
    * Replaces the whole look and rehashes. Null slots make it choose default kits for the given
    * gender, and model is stored in externalModelId, with -1 passed by the gender setters. When
    * slots is null, a guard of 4 or less throws IllegalStateException, which the catch wraps.
    */
   public void setLook(int[] slots, int[] colorIndex, boolean female, int model, byte guard) {
      try {
         if(slots == null) {
            if(guard <= 4) {
               throw new IllegalStateException();
            }

            // Only the seven kit-bearing slots named by slotIndices get defaults. The other five,
            // and any kit type with no match, stay 0.
            slots = new int[12];

            // For each kit type 0 to 6, the lowest kit id that exists, isn't transparent and has
            // sizeFlag (read through 1428122753) equal to the type fills slotIndices[type] with id
            // + 256. For females the target is the type plus 7. Example: for a female, type 2
            // looks for sizeFlag 9 and fills slot 4.
            for(int type = 0; type < 7; ++type) {
               // The kit count is Crc32.loadCount read through -502713765, so this scan covers
               // every loaded kit id.
               for(int i = 0; i < Crc32.loadCount * -502713765; ++i) {
                  if(guard <= 4) {
                     throw new IllegalStateException();
                  }

                  Crc32 def = Crc32.getModel(i);
                  if(def != null) {
                     if(guard <= 4) {
                        throw new IllegalStateException();
                     }

                     if(!def.hasTransparency) {
                        int offset;
                        if(female) {
                           if(guard <= 4) {
                              throw new IllegalStateException();
                           }

                           offset = 7;
                        } else {
                           offset = 0;
                        }

                        if(type + offset == 1428122753 * def.sizeFlag) {
                           if(guard <= 4) {
                              throw new IllegalStateException();
                           }

                           slots[slotIndices[type]] = i + 256;
                           // The break leaves only the inner loop, so the next kit type is still
                           // searched.
                           break;
                        }
                     }
                  }
               }
            }
         }

         // Stored as given, without copying, so cycleSlot and advanceSlot later write into the
         // caller's array.
         this.slots = slots;
         this.colorIndex = colorIndex;
         this.female = female;
         // Stored through -849930491 for the build and key methods to read back.
         this.externalModelId = model * -849930491;
         // Must come after the fields are set, since it hashes this.slots, colorIndex and female.
         this.updateHash(1450411768);
      } catch (RuntimeException ex) {
         // Any runtime failure, including the guard's IllegalStateException, is rethrown through
         // ExceptionWrapper.wrapException with the tag string built here.
         throw ExceptionWrapper.wrapException(ex, "fh.m(" + ')');
      }
   }

   /**
    * Moves one kit type to the next or previous kit of the same type and gender, wrapping around
    * the kit list, then rehashes. slot is a kit type that indexes slotIndices, not an index into
    * slots, and direction true steps upward. guard must be 1; other values return early or throw.
    */
   public void cycleSlot(int slot, boolean direction, byte guard) {
      try {
         // Kit type 1 is fixed for female looks, and the method returns before changing anything.
         if(slot == 1) {
            if(guard != 1) {
               return;
            }

            if(this.female) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               return;
            }
         }

         int equip = this.slots[slotIndices[slot]];
         // An empty slot stays empty; cycling never adds a kit.
         if(0 == equip) {
            return;
         }

         // From here on equip is a kit id rather than a slot value.
         equip -= 256;

         while(true) {
            // Example: with 100 kits loaded, stepping back from id 0 wraps to 99, and stepping
            // forward from 99 wraps to 0.
            if(!direction) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               --equip;
               if(equip < 0) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  equip = Crc32.loadCount * -502713765 - 1;
               }
            } else {
               ++equip;
               if(equip >= Crc32.loadCount * -502713765) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  equip = 0;
               }
            }

            // Missing ids, transparent kits and kits of another type or gender are skipped. The
            // loop ends only at a match, so if the starting kit matches, a full lap comes back to
            // it.
            Crc32 def = Crc32.getModel(equip);
            if(null != def) {
               if(guard != 1) {
                  return;
               }

               if(!def.hasTransparency) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  int offset;
                  if(this.female) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     offset = 7;
                  } else {
                     offset = 0;
                  }

                  if(offset + slot == def.sizeFlag * 1428122753) {
                     if(guard != 1) {
                        return;
                     }

                     // Stores the kit back as a slot value and rehashes, so the next build uses a
                     // fresh cache key.
                     this.slots[slotIndices[slot]] = equip + 256;
                     this.updateHash(-1934197311);
                     return;
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.x(" + ')');
      }
   }

   /**
    * Steps colour region slot one place through recolorPalettes[slot], wrapping at both ends, then
    * rehashes. A guard other than 65280 throws on a backward step or a forward wrap.
    */
   public void cycleColor(int slot, boolean direction, int guard) {
      try {
         int colorIndex = this.colorIndex[slot];
         if(!direction) {
            if(guard != 65280) {
               throw new IllegalStateException();
            }

            --colorIndex;
            if(colorIndex < 0) {
               if(guard != 65280) {
                  throw new IllegalStateException();
               }

               // The wrap length comes from recolorPalettes only, though retexturePalettes is
               // indexed by the same value. An index valid for one table may exceed the other, and
               // the build methods skip that swap.
               colorIndex = recolorPalettes[slot].length - 1;
            }
         } else {
            // Example: with an eight-entry palette, index 7 stepping forward wraps to 0.
            ++colorIndex;
            if(colorIndex >= recolorPalettes[slot].length) {
               if(guard != 65280) {
                  throw new IllegalStateException();
               }

               colorIndex = 0;
            }
         }

         // Written into the shared colorIndex array, which setLook kept by reference.
         this.colorIndex[slot] = colorIndex;
         this.updateHash(361816430);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.d(" + ')');
      }
   }

   /**
    * A real change goes through setLook with null slots. That rebuilds the default kits for the
    * new gender, dropping chosen kits and items, and keeps the colours. The same gender does
    * nothing. 91 clears setLook's guard, and -1 is passed as the model.
    */
   public void setGender(boolean female, int guard) {
      try {
         if(female != this.female) {
            this.setLook((int[])null, this.colorIndex, female, -1, (byte)91);
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.n(" + ')');
      }
   }

   /**
    * Writes 13 bytes: gender (1 female, 0 male), then the seven kit ids in slotIndices order with
    * -1 for an empty slot, then the five colour indices. A guard at or below -1741949870 stops it
    * partway, by returning before the first byte for a female or throwing in the loops otherwise.
    */
   public void writeLook(ByteBuffer buffer, int guard) {
      try {
         int flag;
         if(this.female) {
            if(guard <= -1741949870) {
               return;
            }

            flag = 1;
         } else {
            flag = 0;
         }

         buffer.putByte(flag, 1444483151);

         for(int i = 0; i < 7; ++i) {
            if(guard <= -1741949870) {
               throw new IllegalStateException();
            }

            int model = this.slots[slotIndices[i]];
            if(0 == model) {
               if(guard <= -1741949870) {
                  throw new IllegalStateException();
               }

               // -1 marks an empty kit type. Otherwise the slot value minus 256 is written, which
               // is the kit id for values 256 to 511.
               buffer.putByte(-1, 1444483151);
            } else {
               buffer.putByte(model - 256, 1444483151);
            }
         }

         for(int i = 0; i < 5; ++i) {
            if(guard <= -1741949870) {
               throw new IllegalStateException();
            }

            // Each colour index is written as one byte.
            buffer.putByte(this.colorIndex[i], 1444483151);
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.i(" + ')');
      }
   }

   /**
    * Rebuilds hashKey from slots, colorIndex and female, then drops the previous key from
    * modelCache if the hash changed. Each step reads hashKey through -2717362109085264885L, shifts
    * it, and stores it back through -6273020835871647837L; additions go through the latter factor.
    * A guard of -553088653 makes it return or throw partway.
    */
   void updateHash(int guard) {
      try {
         long oldKey = this.hashKey * -2717362109085264885L;
         // slots 5 and 9 are hashed in swapped order and restored afterwards
         int tmp = this.slots[5];
         int kindTmp = this.slots[9];
         this.slots[5] = kindTmp;
         this.slots[9] = tmp;
         // Starting from zero makes the key depend only on the current look.
         this.hashKey = 0L;

         // Each slot takes a 4-bit shift, and every non-empty slot adds its value minus 256: the
         // kit id for a kit, or item id plus 256 for an item. Nothing is masked, so values above
         // 15 overlap the neighbouring fields.
         for(int i = 0; i < 12; ++i) {
            if(guard == -553088653) {
               return;
            }

            this.hashKey = (this.hashKey * -2717362109085264885L << 4) * -6273020835871647837L;
            if(this.slots[i] >= 256) {
               if(guard == -553088653) {
                  return;
               }

               this.hashKey += (long)(this.slots[i] - 256) * -6273020835871647837L;
            }
         }

         // The later shifts total 12×4 + 5×3 + 1 = 64 bits, so slot 0's value is moved up 60
         // further bits and all but its low 4 bits leave the long. This step adds its upper bits
         // back at the bottom of the key.
         if(this.slots[0] >= 256) {
            if(guard == -553088653) {
               throw new IllegalStateException();
            }

            this.hashKey += (long)(this.slots[0] - 256 >> 4) * -6273020835871647837L;
         }

         // Slot 1 is moved up 56 further bits and keeps only its low 8 bits, so its higher bits
         // are restored here in the same way.
         if(this.slots[1] >= 256) {
            if(guard == -553088653) {
               return;
            }

            this.hashKey += -6273020835871647837L * (long)(this.slots[1] - 256 >> 8);
         }

         // Then each colour region takes a 3-bit shift and adds its index. Indices above 7 spill
         // into the previous field.
         for(int i = 0; i < 5; ++i) {
            if(guard == -553088653) {
               throw new IllegalStateException();
            }

            this.hashKey = (this.hashKey * -2717362109085264885L << 3) * -6273020835871647837L;
            this.hashKey += (long)this.colorIndex[i] * -6273020835871647837L;
         }

         // A final 1-bit shift makes room for the gender bit added below.
         this.hashKey = (this.hashKey * -2717362109085264885L << 1) * -6273020835871647837L;
         long current = this.hashKey;
         int flag;
         if(this.female) {
            if(guard == -553088653) {
               throw new IllegalStateException();
            }

            flag = 1;
         } else {
            flag = 0;
         }

         this.hashKey = current + (long)flag * -6273020835871647837L;
         // Undoes the swap so this.slots is left as it was.
         this.slots[5] = tmp;
         this.slots[9] = kindTmp;
         // A zero old key is treated as never hashed. Otherwise a changed key removes the outdated
         // entry from modelCache.
         if(0L != oldKey) {
            if(guard == -553088653) {
               return;
            }

            if(oldKey != this.hashKey * -2717362109085264885L) {
               modelCache.removeKey(oldKey);
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.u(" + ')');
      }
   }

   /**
    * Runs the buildModel pipeline (override, cache lookup, readiness fallback, build, caching,
    * animation). A guard at or below -833487939 throws IllegalStateException, and failures are
    * wrapped by ExceptionWrapper.
    */
   public ModelRenderable buildModelChecked(AnimationSequence overlay, int overlayType, AnimationSequence underlay, int underlayType, int guard) {
      try {
         if(-1 != this.externalModelId * -944038451) {
            if(guard <= -833487939) {
               throw new IllegalStateException();
            }

            return ExceptionWrapper.getDefinition(-944038451 * this.externalModelId).buildAnimatedModel(overlay, overlayType, underlay, underlayType, -1942966486);
         } else {
            long key = this.hashKey * -2717362109085264885L;
            int[] slots = this.slots;
            // Labelled block: break overrides skips the slot copy and the key adjustment entirely.
            overrides:
            if(overlay != null) {
               if(guard <= -833487939) {
                  throw new IllegalStateException();
               }

               if(overlay.width * -1020111051 < 0) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  if(1109514603 * overlay.depth < 0) {
                     // Both width and depth are negative, so the block is left with the instance
                     // slots and the plain key.
                     break overrides;
                  }

                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }
               }

               slots = new int[12];

               for(int model = 0; model < 12; ++model) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  slots[model] = this.slots[model];
               }

               if(-1020111051 * overlay.width >= 0) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  key += (long)(-1020111051 * overlay.width - this.slots[5] << 40);
                  slots[5] = -1020111051 * overlay.width;
               }

               if(overlay.depth * 1109514603 >= 0) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  key += (long)(overlay.depth * 1109514603 - this.slots[3] << 48);
                  slots[3] = 1109514603 * overlay.depth;
               }
            }

            ModelRenderable model1 = (ModelRenderable)modelCache.getAndTouch(key);
            if(null == model1) {
               if(guard <= -833487939) {
                  throw new IllegalStateException();
               }

               boolean kitDef = false;

               for(int builders = 0; builders < 12; ++builders) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  int numBuilders = slots[builders];
                  // Split form of the kit readiness test: a value from 256 to 511 must report
                  // hasAllFaces.
                  if(numBuilders >= 256) {
                     if(guard <= -833487939) {
                        throw new IllegalStateException();
                     }

                     if(numBuilders < 512) {
                        if(guard <= -833487939) {
                           throw new IllegalStateException();
                        }

                        if(!Crc32.getModel(numBuilders - 256).hasAllFaces(-1409861900)) {
                           if(guard <= -833487939) {
                              throw new IllegalStateException();
                           }

                           kitDef = true;
                        }
                     }
                  }

                  if(numBuilders >= 512) {
                     if(guard <= -833487939) {
                        throw new IllegalStateException();
                     }

                     ItemDefinition item = ActorTable.loadLocDef(numBuilders - 512, 261840123);
                     if(!item.isWornModelReady(this.female, -818155520)) {
                        kitDef = true;
                     }
                  }
               }

               // With a part unloaded, the earlier model under cachedKey is used if present;
               // otherwise the call returns null.
               if(kitDef) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  if(8231294864159963965L * this.cachedKey != -1L) {
                     if(guard <= -833487939) {
                        throw new IllegalStateException();
                     }

                     model1 = (ModelRenderable)modelCache.getAndTouch(this.cachedKey * 8231294864159963965L);
                  }

                  if(model1 == null) {
                     if(guard <= -833487939) {
                        throw new IllegalStateException();
                     }

                     return null;
                  }
               }

               if(null == model1) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  ModelBuilder[] parts = new ModelBuilder[12];
                  int partCount = 0;

                  // Collects at most one builder per slot, skipping empty slots and parts that
                  // give no builder.
                  for(int builder = 0; builder < 12; ++builder) {
                     if(guard <= -833487939) {
                        throw new IllegalStateException();
                     }

                     int kit = slots[builder];
                     if(kit >= 256 && kit < 512) {
                        if(guard <= -833487939) {
                           throw new IllegalStateException();
                        }

                        ModelBuilder builder1 = Crc32.getModel(kit - 256).buildModelWithTransform(-1651014496);
                        if(builder1 != null) {
                           if(guard <= -833487939) {
                              throw new IllegalStateException();
                           }

                           parts[partCount++] = builder1;
                        }
                     }

                     if(kit >= 512) {
                        if(guard <= -833487939) {
                           throw new IllegalStateException();
                        }

                        ModelBuilder itemBuilder = ActorTable.loadLocDef(kit - 512, 22954915).getWornModel(this.female, (byte)-9);
                        if(itemBuilder != null) {
                           parts[partCount++] = itemBuilder;
                        }
                     }
                  }

                  ModelBuilder composite = new ModelBuilder(parts, partCount);

                  for(int region = 0; region < 5; ++region) {
                     if(guard <= -833487939) {
                        throw new IllegalStateException();
                     }

                     if(this.colorIndex[region] < recolorPalettes[region].length) {
                        if(guard <= -833487939) {
                           throw new IllegalStateException();
                        }

                        composite.recolor(recolorKeys[region], recolorPalettes[region][this.colorIndex[region]]);
                     }

                     if(this.colorIndex[region] < retexturePalettes[region].length) {
                        if(guard <= -833487939) {
                           throw new IllegalStateException();
                        }

                        composite.recolor(retextureKeys[region], retexturePalettes[region][this.colorIndex[region]]);
                     }
                  }

                  // Built, then cached under the same key the lookup above used.
                  model1 = composite.build(64, 850, -30, -50, -30);
                  modelCache.putEntryAlt(model1, key);
                  this.cachedKey = key * -3962887974525619179L;
               }
            }

            if(null == overlay && underlay == null) {
               if(guard <= -833487939) {
                  throw new IllegalStateException();
               }

               return model1;
            }

            // Both sequences present go to blendPair. Past this point exactly one of overlay and
            // underlay is non-null.
            if(null != overlay) {
               if(guard <= -833487939) {
                  throw new IllegalStateException();
               }

               if(underlay != null) {
                  if(guard <= -833487939) {
                     throw new IllegalStateException();
                  }

                  return overlay.blendPair(model1, overlayType, underlay, underlayType, -46844839);
               }
            }

            ModelRenderable result;
            if(overlay != null) {
               result = overlay.shadeTextureBlend(model1, overlayType, -30811201);
            } else {
               result = underlay.shadeTextureBlend(model1, underlayType, -1304449768);
            }

            return result;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.q(" + ')');
      }
   }

   /**
    * Returns an unbuilt ModelBuilder from each slot's attachment model (buildColoredAttachments
    * for kits) or head model (getHeadModel for items), recoloured like the full model. It neither
    * reads nor writes modelCache, and returns null if any part isn't loaded. A guard of -418904948
    * throws.
    */
   ModelBuilder buildComposite(int guard) {
      try {
         if(-1 != this.externalModelId * -944038451) {
            // An external definition supplies its own builder through buildModel.
            return ExceptionWrapper.getDefinition(-944038451 * this.externalModelId).buildModel(-1599731736);
         } else {
            boolean kitDef = false;

            int numBuilders;
            for(numBuilders = 0; numBuilders < 12; ++numBuilders) {
               if(guard == -418904948) {
                  throw new IllegalStateException();
               }

               int kit = this.slots[numBuilders];
               if(kit >= 256) {
                  if(guard == -418904948) {
                     throw new IllegalStateException();
                  }

                  if(kit < 512) {
                     if(guard == -418904948) {
                        throw new IllegalStateException();
                     }

                     // Readiness here uses hasLoadedAttachments and isHeadModelReady, matching the
                     // parts this method loads below rather than those buildModel loads.
                     if(!Crc32.getModel(kit - 256).hasLoadedAttachments(-1527013099)) {
                        if(guard == -418904948) {
                           throw new IllegalStateException();
                        }

                        kitDef = true;
                     }
                  }
               }

               if(kit >= 512) {
                  if(guard == -418904948) {
                     throw new IllegalStateException();
                  }

                  ItemDefinition def = ActorTable.loadLocDef(kit - 512, 1436143494);
                  if(!def.isHeadModelReady(this.female, 1792785124)) {
                     if(guard == -418904948) {
                        throw new IllegalStateException();
                     }

                     kitDef = true;
                  }
               }
            }

            if(kitDef) {
               // Null tells the caller to try again later. Unlike buildModel, there is no cached
               // fallback.
               return null;
            } else {
               ModelBuilder[] parts = new ModelBuilder[12];
               // numBuilders is reused as the count of collected parts.
               numBuilders = 0;

               ModelBuilder builder;
               for(int index = 0; index < 12; ++index) {
                  if(guard == -418904948) {
                     throw new IllegalStateException();
                  }

                  int kit = this.slots[index];
                  if(kit >= 256) {
                     if(guard == -418904948) {
                        throw new IllegalStateException();
                     }

                     if(kit < 512) {
                        builder = Crc32.getModel(kit - 256).buildColoredAttachments(442405487);
                        if(null != builder) {
                           parts[numBuilders++] = builder;
                        }
                     }
                  }

                  if(kit >= 512) {
                     if(guard == -418904948) {
                        throw new IllegalStateException();
                     }

                     ModelBuilder itemBuilder = ActorTable.loadLocDef(kit - 512, 81919903).getHeadModel(this.female, 1867295398);
                     if(itemBuilder != null) {
                        if(guard == -418904948) {
                           throw new IllegalStateException();
                        }

                        parts[numBuilders++] = itemBuilder;
                     }
                  }
               }

               builder = new ModelBuilder(parts, numBuilders);

               // Same two-table recolour per region as the full model, so both models show the
               // same colours.
               for(int region = 0; region < 5; ++region) {
                  if(guard == -418904948) {
                     throw new IllegalStateException();
                  }

                  if(this.colorIndex[region] < recolorPalettes[region].length) {
                     if(guard == -418904948) {
                        throw new IllegalStateException();
                     }

                     builder.recolor(recolorKeys[region], recolorPalettes[region][this.colorIndex[region]]);
                  }

                  if(this.colorIndex[region] < retexturePalettes[region].length) {
                     if(guard == -418904948) {
                        throw new IllegalStateException();
                     }

                     builder.recolor(retextureKeys[region], retexturePalettes[region][this.colorIndex[region]]);
                  }
               }

               // The caller gets the recoloured builder itself; no build call is made here.
               return builder;
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.h(" + ')');
      }
   }

   /**
    * Returns an int for the look. For a normal look it sums slots 1, 11, 8 and 0 and colour
    * regions 4 and 0, shifted by 0, 5, 10, 15, 20 and 25 bits. Filled slots are at least 256, so
    * the fields overlap and two looks can share a value. For an external model the value is its
    * definition id times 307050775 plus 305419896. A guard of 1435646060 throws.
    */
   public int getKey(int guard) {
      try {
         if(-1 == this.externalModelId * -944038451) {
            if(guard == 1435646060) {
               throw new IllegalStateException();
            }

            // Example: slots[1] = 260, slots[11] = 300, all else 0 gives 260 + 300×32 = 9860.
            return this.slots[1] + (this.slots[8] << 10) + (this.slots[11] << 5) + (this.slots[0] << 15) + (this.colorIndex[0] << 25) + (this.colorIndex[4] << 20);
         } else {
            return 305419896 + ExceptionWrapper.getDefinition(this.externalModelId * -944038451).id * 307050775;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "fh.v(" + ')');
      }
   }

   /**
    * Unguarded form of cycleSlot. A do-while repeats the wrapped step until the kit exists, isn't
    * transparent, and has sizeFlag equal to slot plus 7 for females. slot is a kit type index into
    * slotIndices.
    */
   public void advanceSlot(int slot, boolean direction) {
      if(slot == 1 && this.female) {
         return;
      }

      // Empty slots return unchanged, as in cycleSlot.
      int equip = this.slots[slotIndices[slot]];
      if(0 == equip) {
         return;
      }

      equip -= 256;

      Crc32 def;
      do {
         if(!direction) {
            --equip;
            if(equip < 0) {
               equip = Crc32.loadCount * -502713765 - 1;
            }
         } else {
            ++equip;
            if(equip >= Crc32.loadCount * -502713765) {
               equip = 0;
            }
         }

         // The step happens before the first test, so the current kit is only picked again after a
         // full lap.
         def = Crc32.getModel(equip);
      } while(null == def || def.hasTransparency || slot + (this.female?7:0) != 1428122753 * def.sizeFlag);

      // Writes the new kit back as a slot value and rehashes.
      this.slots[slotIndices[slot]] = equip + 256;
      this.updateHash(223492951);
   }

   /**
    * Unguarded form of setLook. With null slots it runs the same default-kit search, then sets the
    * fields and rehashes. Its sizeFlag comparison and externalModelId store use the factors
    * written on those lines.
    */
   public void applyLook(int[] slots, int[] colorIndex, boolean female, int model) {
      if(slots == null) {
         slots = new int[12];

         for(int kindIndex = 0; kindIndex < 7; ++kindIndex) {
            for(int i = 0; i < Crc32.loadCount * -502713765; ++i) {
               Crc32 def = Crc32.getModel(i);
               if(def != null && !def.hasTransparency && kindIndex + (female?7:0) == 1572049736 * def.sizeFlag) {
                  slots[slotIndices[kindIndex]] = i + 256;
                  break;
               }
            }
         }
      }

      // The arrays are kept by reference, as in setLook.
      this.slots = slots;
      this.colorIndex = colorIndex;
      this.female = female;
      this.externalModelId = -849930491 * model;
      this.updateHash(-138441982);
   }

   /**
    * Another unguarded setLook form: the default search for null slots, then fields and rehash.
    * The factors for sizeFlag and externalModelId are the ones written below.
    */
   public void applyLookRaw(int[] slots, int[] colorIndex, boolean female, int model) {
      if(slots == null) {
         slots = new int[12];

         for(int kindIndex = 0; kindIndex < 7; ++kindIndex) {
            for(int i = 0; i < Crc32.loadCount * -502713765; ++i) {
               Crc32 def = Crc32.getModel(i);
               if(def != null && !def.hasTransparency && kindIndex + (female?7:0) == 1447903453 * def.sizeFlag) {
                  slots[slotIndices[kindIndex]] = i + 256;
                  break;
               }
            }
         }
      }

      this.slots = slots;
      this.colorIndex = colorIndex;
      this.female = female;
      this.externalModelId = -206422066 * model;
      this.updateHash(419719621);
   }

   /**
    * Unguarded setLook form whose default-kit test reads sizeFlag through 1428122753, as setLook
    * does. externalModelId is stored through the factor on its line.
    */
   public void applyLookFull(int[] slots, int[] colorIndex, boolean female, int model) {
      if(slots == null) {
         slots = new int[12];

         for(int kindIndex = 0; kindIndex < 7; ++kindIndex) {
            for(int i = 0; i < Crc32.loadCount * -502713765; ++i) {
               Crc32 def = Crc32.getModel(i);
               if(def != null && (!def.hasTransparency && kindIndex + (female?7:0) == 1428122753 * def.sizeFlag)) {
                  slots[slotIndices[kindIndex]] = i + 256;
                  break;
               }
            }
         }
      }

      this.slots = slots;
      this.colorIndex = colorIndex;
      this.female = female;
      this.externalModelId = -1614122452 * model;
      this.updateHash(70526290);
   }

   /**
    * Unguarded rehash with updateHash's steps: the swap of slots 5 and 9, the 4-bit slot fields,
    * the colour and gender fields, the restore, and the eviction. Its slot thresholds and offsets
    * are the literal values written here.
    */
   void computeHashLegacy() {
      long oldKey = this.hashKey * -2717362109085264885L;
      int kit = this.slots[5];
      int otherKit = this.slots[9];
      this.slots[5] = otherKit;
      this.slots[9] = kit;

      int i = 0;
      for(this.hashKey = 0L; i < 12; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 4) * -6273020835871647837L;
         if(this.slots[i] >= -183707636) {
            this.hashKey += (long)(this.slots[i] - 256) * -6273020835871647837L;
         }
      }

      if(this.slots[0] >= 1587989814) {
         this.hashKey += (long)(this.slots[0] - 802780627 >> 4) * -6273020835871647837L;
      }

      if(this.slots[1] >= 256) {
         this.hashKey += -6273020835871647837L * (long)(this.slots[1] - -1942897956 >> 8);
      }

      for(i = 0; i < 5; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 3) * -6273020835871647837L;
         this.hashKey += (long)this.colorIndex[i] * -6273020835871647837L;
      }

      this.hashKey = (this.hashKey * -2717362109085264885L << 1) * -6273020835871647837L;
      this.hashKey += (long)(this.female?1:0) * -6273020835871647837L;
      this.slots[5] = kit;
      this.slots[9] = otherKit;
      // The outdated entry is removed only when there was an earlier key and the hash moved.
      if(0L != oldKey && oldKey != this.hashKey * -2717362109085264885L) {
         modelCache.removeKey(oldKey);
      }

   }

   /**
    * Unguarded form of cycleColor: wraps within recolorPalettes[region] and rehashes. Example:
    * with eight entries, index 0 stepping back becomes 7.
    */
   public void cycleColorQuick(int region, boolean direction) {
      int v = this.colorIndex[region];
      if(!direction) {
         --v;
         if(v < 0) {
            v = recolorPalettes[region].length - 1;
         }
      } else {
         ++v;
         if(v >= recolorPalettes[region].length) {
            v = 0;
         }
      }

      this.colorIndex[region] = v;
      this.updateHash(-1913462218);
   }

   /**
    * Switches gender through setLook. 104 is above 4, so setLook's guard checks pass; colours are
    * kept and default kits rebuilt.
    */
   public void setSex(boolean female) {
      if(female != this.female) {
         this.setLook((int[])null, this.colorIndex, female, -1, (byte)104);
      }
   }

   /**
    * Same switch through setLook with guard 44, which also passes its checks.
    */
   public void setSexAlt(boolean female) {
      if(female != this.female) {
         this.setLook((int[])null, this.colorIndex, female, -1, (byte)44);
      }
   }

   /**
    * Same switch with guard 15. A call with the current gender changes nothing and doesn't rehash.
    */
   public void setSexFlag(boolean female) {
      if(female != this.female) {
         this.setLook((int[])null, this.colorIndex, female, -1, (byte)15);
      }
   }

   /**
    * Same switch with guard 63. Chosen kits and items are replaced by the new gender's defaults.
    */
   public void setGenderMode(boolean female) {
      if(female != this.female) {
         this.setLook((int[])null, this.colorIndex, female, -1, (byte)63);
      }
   }

   /**
    * Follows the buildModel sequence (override, cache lookup, readiness fallback, build, caching,
    * animation), using the factors, offsets and build arguments written on its own lines.
    */
   public ModelRenderable buildModelAlt(AnimationSequence overlay, int overlayType, AnimationSequence underlay, int underlayType) {
      if(-1 != 713167926 * this.externalModelId) {
         return ExceptionWrapper.getDefinition(this.externalModelId * -769767857).buildAnimatedModel(overlay, overlayType, underlay, underlayType, -1790102704);
      } else {
         long key = this.hashKey * -2717362109085264885L;
         int[] slots = this.slots;
         if(overlay != null && (overlay.width * -1154840187 >= 0 || overlay.depth * 1109514603 >= 0)) {
            slots = new int[12];

            for(int model = 0; model < 12; ++model) {
               slots[model] = this.slots[model];
            }

            if(-1020111051 * overlay.width >= 0) {
               key += (long)(-1020111051 * overlay.width - this.slots[5] << 40);
               slots[5] = -1697233070 * overlay.width;
            }

            if(overlay.depth * 1109514603 >= 0) {
               key += (long)(overlay.depth * -1665299913 - this.slots[3] << 48);
               slots[3] = 1109514603 * overlay.depth;
            }
         }

         ModelRenderable model1 = (ModelRenderable)modelCache.getAndTouch(key);
         if(null == model1) {
            boolean kitDef = false;

            for(int builders = 0; builders < 12; ++builders) {
               int numBuilders = slots[builders];
               if(numBuilders >= -1822479569 && numBuilders < 512 && !Crc32.getModel(numBuilders - 256).hasAllFaces(-1409861900)) {
                  kitDef = true;
               }

               if(numBuilders >= 512) {
                  ItemDefinition mesh = ActorTable.loadLocDef(numBuilders - 1680437937, 28287313);
                  if(!mesh.isWornModelReady(this.female, -1206831178)) {
                     kitDef = true;
                  }
               }
            }

            if(kitDef) {
               if(8231294864159963965L * this.cachedKey != -1L) {
                  model1 = (ModelRenderable)modelCache.getAndTouch(this.cachedKey * 8231294864159963965L);
               }

               if(model1 == null) {
                  return null;
               }
            }

            if(null == model1) {
               ModelBuilder[] parts = new ModelBuilder[12];
               int partCount = 0;

               for(int builders = 0; builders < 12; ++builders) {
                  int kit = slots[builders];
                  if(kit >= 256 && kit < -1077596688) {
                     ModelBuilder kitDef1 = Crc32.getModel(kit - -1954782570).buildModelWithTransform(-1933552935);
                     if(kitDef1 != null) {
                        parts[partCount++] = kitDef1;
                     }
                  }

                  if(kit >= 512) {
                     ModelBuilder mesh2 = ActorTable.loadLocDef(kit - -725722706, -248130612).getWornModel(this.female, (byte)-14);
                     if(mesh2 != null) {
                        parts[partCount++] = mesh2;
                     }
                  }
               }

               ModelBuilder builder = new ModelBuilder(parts, partCount);

               for(int region = 0; region < 5; ++region) {
                  if(this.colorIndex[region] < recolorPalettes[region].length) {
                     builder.recolor(recolorKeys[region], recolorPalettes[region][this.colorIndex[region]]);
                  }

                  if(this.colorIndex[region] < retexturePalettes[region].length) {
                     builder.recolor(retextureKeys[region], retexturePalettes[region][this.colorIndex[region]]);
                  }
               }

               // The built model is cached under key, and key becomes the fallback cachedKey.
               model1 = builder.build(64, 1171696164, -30, 1760266296, -30);
               modelCache.putEntryAlt(model1, key);
               this.cachedKey = key * -3962887974525619179L;
            }
         }

         if(null == overlay && underlay == null) {
            return model1;
         } else {
            ModelRenderable result;
            // Both sequences present go to blendPair; otherwise the single present sequence is
            // applied.
            if(null != overlay && underlay != null) {
               result = overlay.blendPair(model1, overlayType, underlay, underlayType, -46844839);
            } else if(overlay != null) {
               result = overlay.shadeTextureBlend(model1, overlayType, 49356365);
            } else {
               result = underlay.shadeTextureBlend(model1, underlayType, -1344588946);
            }

            return result;
         }
      }
   }

   /**
    * The same pipeline as buildModel with the same factors, offsets and build arguments.
    */
   public ModelRenderable buildModelCached(AnimationSequence overlay, int overlayType, AnimationSequence underlay, int underlayType) {
      if(-1 != -944038451 * this.externalModelId) {
         return ExceptionWrapper.getDefinition(this.externalModelId * -944038451).buildAnimatedModel(overlay, overlayType, underlay, underlayType, -1782542555);
      } else {
         long key = this.hashKey * -2717362109085264885L;
         int[] slots = this.slots;
         if(overlay != null && (overlay.width * -1020111051 >= 0 || 1109514603 * overlay.depth >= 0)) {
            slots = new int[12];

            for(int model = 0; model < 12; ++model) {
               slots[model] = this.slots[model];
            }

            if(-1020111051 * overlay.width >= 0) {
               key += (long)(-1020111051 * overlay.width - this.slots[5] << 40);
               slots[5] = -1020111051 * overlay.width;
            }

            if(overlay.depth * 1109514603 >= 0) {
               key += (long)(overlay.depth * 1109514603 - this.slots[3] << 48);
               slots[3] = 1109514603 * overlay.depth;
            }
         }

         ModelRenderable model1 = (ModelRenderable)modelCache.getAndTouch(key);
         if(null == model1) {
            boolean kitDef = false;

            for(int builders = 0; builders < 12; ++builders) {
               int numBuilders = slots[builders];
               if(numBuilders >= 256 && numBuilders < 512 && !Crc32.getModel(numBuilders - 256).hasAllFaces(-1409861900)) {
                  kitDef = true;
               }

               if(numBuilders >= 512) {
                  ItemDefinition mesh = ActorTable.loadLocDef(numBuilders - 512, 1044609251);
                  if(!mesh.isWornModelReady(this.female, -654969074)) {
                     kitDef = true;
                  }
               }
            }

            // An unloaded part returns the earlier model under cachedKey, or null when none is
            // cached.
            if(kitDef) {
               if(8231294864159963965L * this.cachedKey != -1L) {
                  model1 = (ModelRenderable)modelCache.getAndTouch(this.cachedKey * 8231294864159963965L);
               }

               if(model1 == null) {
                  return null;
               }
            }

            if(null == model1) {
               ModelBuilder[] parts = new ModelBuilder[12];
               int partCount = 0;

               for(int builders = 0; builders < 12; ++builders) {
                  int kit = slots[builders];
                  if(kit >= 256 && kit < 512) {
                     ModelBuilder kitDef1 = Crc32.getModel(kit - 256).buildModelWithTransform(-2026957489);
                     if(kitDef1 != null) {
                        parts[partCount++] = kitDef1;
                     }
                  }

                  if(kit >= 512) {
                     ModelBuilder mesh2 = ActorTable.loadLocDef(kit - 512, 609379865).getWornModel(this.female, (byte)95);
                     if(mesh2 != null) {
                        parts[partCount++] = mesh2;
                     }
                  }
               }

               ModelBuilder builder = new ModelBuilder(parts, partCount);

               // Regions whose index exceeds a palette's length skip that swap only.
               for(int region = 0; region < 5; ++region) {
                  if(this.colorIndex[region] < recolorPalettes[region].length) {
                     builder.recolor(recolorKeys[region], recolorPalettes[region][this.colorIndex[region]]);
                  }

                  if(this.colorIndex[region] < retexturePalettes[region].length) {
                     builder.recolor(retextureKeys[region], retexturePalettes[region][this.colorIndex[region]]);
                  }
               }

               model1 = builder.build(64, 850, -30, -50, -30);
               modelCache.putEntryAlt(model1, key);
               this.cachedKey = key * -3962887974525619179L;
            }
         }

         if(null == overlay && underlay == null) {
            return model1;
         } else {
            ModelRenderable result;
            if(null != overlay && underlay != null) {
               result = overlay.blendPair(model1, overlayType, underlay, underlayType, -46844839);
            } else if(overlay != null) {
               result = overlay.shadeTextureBlend(model1, overlayType, -1497639922);
            } else {
               result = underlay.shadeTextureBlend(model1, underlayType, -1253857097);
            }

            return result;
         }
      }
   }

   /**
    * Unguarded form of writeLook with the same 13-byte layout: gender, seven kit ids or -1, and
    * five colour indices.
    */
   public void writeLookSimple(ByteBuffer buffer) {
      buffer.putByte(this.female?1:0, 1444483151);

      for(int i = 0; i < 7; ++i) {
         int model = this.slots[slotIndices[i]];
         if(0 == model) {
            buffer.putByte(-1, 1444483151);
         } else {
            buffer.putByte(model - 256, 1444483151);
         }
      }

      // Colour indices follow the kit bytes in region order 0 to 4.
      for(int region = 0; region < 5; ++region) {
         buffer.putByte(this.colorIndex[region], 1444483151);
      }

   }

   /**
    * The same steps and constants as updateHash, without the guard checks.
    */
   void computeHashV3() {
      long oldKey = this.hashKey * -2717362109085264885L;
      int kit = this.slots[5];
      int otherKit = this.slots[9];
      this.slots[5] = otherKit;
      this.slots[9] = kit;

      int i = 0;
      for(this.hashKey = 0L; i < 12; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 4) * -6273020835871647837L;
         if(this.slots[i] >= 256) {
            this.hashKey += (long)(this.slots[i] - 256) * -6273020835871647837L;
         }
      }

      // Restores the upper bits of slot 0 that the later 60 bits of shifting push out of the long.
      if(this.slots[0] >= 256) {
         this.hashKey += (long)(this.slots[0] - 256 >> 4) * -6273020835871647837L;
      }

      if(this.slots[1] >= 256) {
         this.hashKey += -6273020835871647837L * (long)(this.slots[1] - 256 >> 8);
      }

      for(i = 0; i < 5; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 3) * -6273020835871647837L;
         this.hashKey += (long)this.colorIndex[i] * -6273020835871647837L;
      }

      this.hashKey = (this.hashKey * -2717362109085264885L << 1) * -6273020835871647837L;
      this.hashKey += (long)(this.female?1:0) * -6273020835871647837L;
      this.slots[5] = kit;
      this.slots[9] = otherKit;
      // Evicts the previous key only when it was non-zero and differs from the new one.
      if(0L != oldKey && oldKey != this.hashKey * -2717362109085264885L) {
         modelCache.removeKey(oldKey);
      }

   }

   /**
    * Unguarded rehash with updateHash's structure, using the thresholds and offsets written on its
    * own lines.
    */
   void computeHashV2() {
      long oldKey = this.hashKey * -2717362109085264885L;
      int kit = this.slots[5];
      int otherKit = this.slots[9];
      this.slots[5] = otherKit;
      this.slots[9] = kit;

      int i = 0;
      for(this.hashKey = 0L; i < 12; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 4) * -6273020835871647837L;
         if(this.slots[i] >= -71712227) {
            this.hashKey += (long)(this.slots[i] - -1972839767) * -6273020835871647837L;
         }
      }

      if(this.slots[0] >= -1734146111) {
         this.hashKey += (long)(this.slots[0] - 256 >> 4) * -6273020835871647837L;
      }

      if(this.slots[1] >= 256) {
         this.hashKey += -6273020835871647837L * (long)(this.slots[1] - 1283582031 >> 8);
      }

      for(i = 0; i < 5; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 3) * -6273020835871647837L;
         this.hashKey += (long)this.colorIndex[i] * -6273020835871647837L;
      }

      this.hashKey = (this.hashKey * -2717362109085264885L << 1) * -6273020835871647837L;
      this.hashKey += (long)(this.female?1:0) * -6273020835871647837L;
      this.slots[5] = kit;
      this.slots[9] = otherKit;
      if(0L != oldKey && oldKey != this.hashKey * -2717362109085264885L) {
         modelCache.removeKey(oldKey);
      }

   }

   /**
    * Expression form of getKey without the guard or exception wrapping: the same sums for a normal
    * look, and the id formula for an external model.
    */
   public int getKeyCompact() {
      return -1 == this.externalModelId * -944038451?this.slots[1] + (this.slots[8] << 10) + (this.slots[11] << 5) + (this.slots[0] << 15) + (this.colorIndex[0] << 25) + (this.colorIndex[4] << 20):305419896 + ExceptionWrapper.getDefinition(this.externalModelId * -944038451).id * 307050775;
   }

   /**
    * The same pipeline as buildModel with the same factors, offsets and build arguments.
    */
   public ModelRenderable buildModelFast(AnimationSequence overlay, int overlayType, AnimationSequence underlay, int underlayType) {
      if(-1 != -944038451 * this.externalModelId) {
         return ExceptionWrapper.getDefinition(this.externalModelId * -944038451).buildAnimatedModel(overlay, overlayType, underlay, underlayType, -1925484052);
      } else {
         long key = this.hashKey * -2717362109085264885L;
         int[] slots = this.slots;
         if(overlay != null && (overlay.width * -1020111051 >= 0 || 1109514603 * overlay.depth >= 0)) {
            slots = new int[12];

            for(int model = 0; model < 12; ++model) {
               slots[model] = this.slots[model];
            }

            if(-1020111051 * overlay.width >= 0) {
               key += (long)(-1020111051 * overlay.width - this.slots[5] << 40);
               slots[5] = -1020111051 * overlay.width;
            }

            if(overlay.depth * 1109514603 >= 0) {
               key += (long)(overlay.depth * 1109514603 - this.slots[3] << 48);
               slots[3] = 1109514603 * overlay.depth;
            }
         }

         ModelRenderable model1 = (ModelRenderable)modelCache.getAndTouch(key);
         if(null == model1) {
            boolean kitDef = false;

            for(int builders = 0; builders < 12; ++builders) {
               int numBuilders = slots[builders];
               if(numBuilders >= 256 && numBuilders < 512 && !Crc32.getModel(numBuilders - 256).hasAllFaces(-1409861900)) {
                  kitDef = true;
               }

               if(numBuilders >= 512) {
                  ItemDefinition mesh = ActorTable.loadLocDef(numBuilders - 512, 1567492316);
                  if(!mesh.isWornModelReady(this.female, -1745324391)) {
                     kitDef = true;
                  }
               }
            }

            // While parts are loading, the earlier model under cachedKey is used, or null is
            // returned.
            if(kitDef) {
               if(8231294864159963965L * this.cachedKey != -1L) {
                  model1 = (ModelRenderable)modelCache.getAndTouch(this.cachedKey * 8231294864159963965L);
               }

               if(model1 == null) {
                  return null;
               }
            }

            if(null == model1) {
               ModelBuilder[] parts = new ModelBuilder[12];
               int partCount = 0;

               for(int builders = 0; builders < 12; ++builders) {
                  int kit = slots[builders];
                  if(kit >= 256 && kit < 512) {
                     ModelBuilder kitDef1 = Crc32.getModel(kit - 256).buildModelWithTransform(-2085768207);
                     if(kitDef1 != null) {
                        parts[partCount++] = kitDef1;
                     }
                  }

                  if(kit >= 512) {
                     ModelBuilder mesh2 = ActorTable.loadLocDef(kit - 512, -661153013).getWornModel(this.female, (byte)119);
                     if(mesh2 != null) {
                        parts[partCount++] = mesh2;
                     }
                  }
               }

               ModelBuilder builder = new ModelBuilder(parts, partCount);

               for(int region = 0; region < 5; ++region) {
                  if(this.colorIndex[region] < recolorPalettes[region].length) {
                     builder.recolor(recolorKeys[region], recolorPalettes[region][this.colorIndex[region]]);
                  }

                  if(this.colorIndex[region] < retexturePalettes[region].length) {
                     builder.recolor(retextureKeys[region], retexturePalettes[region][this.colorIndex[region]]);
                  }
               }

               // Built with the same arguments as buildModel, then cached and recorded as
               // cachedKey.
               model1 = builder.build(64, 850, -30, -50, -30);
               modelCache.putEntryAlt(model1, key);
               this.cachedKey = key * -3962887974525619179L;
            }
         }

         if(null == overlay && underlay == null) {
            return model1;
         } else {
            ModelRenderable result;
            if(null != overlay && underlay != null) {
               result = overlay.blendPair(model1, overlayType, underlay, underlayType, -46844839);
            } else if(overlay != null) {
               result = overlay.shadeTextureBlend(model1, overlayType, 223494094);
            } else {
               result = underlay.shadeTextureBlend(model1, underlayType, -804600549);
            }

            return result;
         }
      }
   }

   /**
    * Unguarded form of writeLook with the same 13-byte layout.
    */
   public void writeLookCompact(ByteBuffer buffer) {
      buffer.putByte(this.female?1:0, 1444483151);

      for(int i = 0; i < 7; ++i) {
         // Slot values are looked up through slotIndices, so bytes follow kit type order rather
         // than slot order.
         int model = this.slots[slotIndices[i]];
         if(0 == model) {
            buffer.putByte(-1, 1444483151);
         } else {
            buffer.putByte(model - 256, 1444483151);
         }
      }

      for(int region = 0; region < 5; ++region) {
         buffer.putByte(this.colorIndex[region], 1444483151);
      }

   }

   /**
    * The same steps and constants as updateHash and computeHashV3, without the guard checks.
    */
   void computeHashV4() {
      long oldKey = this.hashKey * -2717362109085264885L;
      int kit = this.slots[5];
      int otherKit = this.slots[9];
      this.slots[5] = otherKit;
      this.slots[9] = kit;

      int i = 0;
      for(this.hashKey = 0L; i < 12; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 4) * -6273020835871647837L;
         if(this.slots[i] >= 256) {
            this.hashKey += (long)(this.slots[i] - 256) * -6273020835871647837L;
         }
      }

      // Slot 0's upper bits go back at the bottom of the key, as in updateHash.
      if(this.slots[0] >= 256) {
         this.hashKey += (long)(this.slots[0] - 256 >> 4) * -6273020835871647837L;
      }

      if(this.slots[1] >= 256) {
         this.hashKey += -6273020835871647837L * (long)(this.slots[1] - 256 >> 8);
      }

      for(i = 0; i < 5; ++i) {
         this.hashKey = (this.hashKey * -2717362109085264885L << 3) * -6273020835871647837L;
         this.hashKey += (long)this.colorIndex[i] * -6273020835871647837L;
      }

      this.hashKey = (this.hashKey * -2717362109085264885L << 1) * -6273020835871647837L;
      this.hashKey += (long)(this.female?1:0) * -6273020835871647837L;
      this.slots[5] = kit;
      this.slots[9] = otherKit;
      if(0L != oldKey && oldKey != this.hashKey * -2717362109085264885L) {
         modelCache.removeKey(oldKey);
      }

   }

   /**
    * The same sums as getKey. The external-model test reads externalModelId through the factor
    * written here.
    */
   public int getKeyWide() {
      return -1 == this.externalModelId * -1483886260?this.slots[1] + (this.slots[8] << 10) + (this.slots[11] << 5) + (this.slots[0] << 15) + (this.colorIndex[0] << 25) + (this.colorIndex[4] << 20):305419896 + ExceptionWrapper.getDefinition(-944038451 * this.externalModelId).id * 307050775;
   }

   /**
    * Unguarded form of writeLook with the same 13-byte layout.
    */
   public void writeLookAlt(ByteBuffer buffer) {
      buffer.putByte(this.female?1:0, 1444483151);

      for(int i = 0; i < 7; ++i) {
         int model = this.slots[slotIndices[i]];
         if(0 == model) {
            buffer.putByte(-1, 1444483151);
         } else {
            buffer.putByte(model - 256, 1444483151);
         }
      }

      for(int region = 0; region < 5; ++region) {
         buffer.putByte(this.colorIndex[region], 1444483151);
      }

   }

   /**
    * Unguarded form of buildComposite. It returns null if any attachment or head model isn't
    * loaded; otherwise it returns a recoloured, unbuilt ModelBuilder and caches nothing.
    */
   ModelBuilder createBuilder() {
      if(-1 != -944038451 * this.externalModelId) {
         return ExceptionWrapper.getDefinition(-944038451 * this.externalModelId).buildModel(-1800282962);
      } else {
         boolean kitDef = false;

         int numBuilders;
         for(numBuilders = 0; numBuilders < 12; ++numBuilders) {
            int kit = this.slots[numBuilders];
            if(kit >= 256 && kit < 512 && !Crc32.getModel(kit - 256).hasLoadedAttachments(-233978500)) {
               kitDef = true;
            }

            if(kit >= 512) {
               ItemDefinition item = ActorTable.loadLocDef(kit - 512, 468745722);
               if(!item.isHeadModelReady(this.female, 1494026811)) {
                  kitDef = true;
               }
            }
         }

         if(kitDef) {
            return null;
         } else {
            // Up to twelve parts, one per non-empty slot that gives a builder.
            ModelBuilder[] parts = new ModelBuilder[12];
            numBuilders = 0;

            ModelBuilder builder;
            for(int index = 0; index < 12; ++index) {
               int id = this.slots[index];
               if(id >= 256 && id < 512) {
                  builder = Crc32.getModel(id - 256).buildColoredAttachments(1510361286);
                  if(null != builder) {
                     parts[numBuilders++] = builder;
                  }
               }

               if(id >= 512) {
                  ModelBuilder def = ActorTable.loadLocDef(id - 512, 1848731947).getHeadModel(this.female, 2082878843);
                  if(def != null) {
                     parts[numBuilders++] = def;
                  }
               }
            }

            builder = new ModelBuilder(parts, numBuilders);

            for(int slot = 0; slot < 5; ++slot) {
               if(this.colorIndex[slot] < recolorPalettes[slot].length) {
                  builder.recolor(recolorKeys[slot], recolorPalettes[slot][this.colorIndex[slot]]);
               }

               if(this.colorIndex[slot] < retexturePalettes[slot].length) {
                  builder.recolor(retextureKeys[slot], retexturePalettes[slot][this.colorIndex[slot]]);
               }
            }

            return builder;
         }
      }
   }

   /**
    * Same as createBuilder: a readiness pass over all twelve slots, then assembly and recolouring
    * of the head and attachment parts.
    */
   ModelBuilder createBuilderAlt() {
      if(-1 != -944038451 * this.externalModelId) {
         return ExceptionWrapper.getDefinition(this.externalModelId * -944038451).buildModel(925936336);
      } else {
         boolean numBuilders = false;

         int def;
         for(def = 0; def < 12; ++def) {
            int kit = this.slots[def];
            if(kit >= 256 && kit < 512 && !Crc32.getModel(kit - 256).hasLoadedAttachments(-606133805)) {
               numBuilders = true;
            }

            if(kit >= 512) {
               ItemDefinition item = ActorTable.loadLocDef(kit - 512, 1160039636);
               if(!item.isHeadModelReady(this.female, 224521977)) {
                  numBuilders = true;
               }
            }
         }

         // Despite its name this flag marks an unloaded part, and the null return has no fallback.
         if(numBuilders) {
            return null;
         } else {
            ModelBuilder[] parts = new ModelBuilder[12];
            def = 0;

            ModelBuilder builder;
            for(int index = 0; index < 12; ++index) {
               int id = this.slots[index];
               if(id >= 256 && id < 512) {
                  builder = Crc32.getModel(id - 256).buildColoredAttachments(-85412003);
                  if(null != builder) {
                     parts[def++] = builder;
                  }
               }

               if(id >= 512) {
                  ModelBuilder itemBuilder = ActorTable.loadLocDef(id - 512, 1982718851).getHeadModel(this.female, -1588814224);
                  if(itemBuilder != null) {
                     parts[def++] = itemBuilder;
                  }
               }
            }

            builder = new ModelBuilder(parts, def);

            for(int slot = 0; slot < 5; ++slot) {
               if(this.colorIndex[slot] < recolorPalettes[slot].length) {
                  builder.recolor(recolorKeys[slot], recolorPalettes[slot][this.colorIndex[slot]]);
               }

               if(this.colorIndex[slot] < retexturePalettes[slot].length) {
                  builder.recolor(retextureKeys[slot], retexturePalettes[slot][this.colorIndex[slot]]);
               }
            }

            return builder;
         }
      }
   }

   /**
    * Same as createBuilder and createBuilderAlt, with different values passed to the unshown
    * helpers.
    */
   ModelBuilder createBuilderFast() {
      if(-1 != -944038451 * this.externalModelId) {
         return ExceptionWrapper.getDefinition(this.externalModelId * -944038451).buildModel(-1060686968);
      } else {
         boolean numBuilders = false;

         int def;
         for(def = 0; def < 12; ++def) {
            int kit = this.slots[def];
            if(kit >= 256 && kit < 512 && !Crc32.getModel(kit - 256).hasLoadedAttachments(1878060407)) {
               numBuilders = true;
            }

            if(kit >= 512) {
               ItemDefinition item = ActorTable.loadLocDef(kit - 512, 1639902616);
               if(!item.isHeadModelReady(this.female, 996781981)) {
                  numBuilders = true;
               }
            }
         }

         if(numBuilders) {
            return null;
         } else {
            ModelBuilder[] parts = new ModelBuilder[12];
            def = 0;

            ModelBuilder builder;
            for(int index = 0; index < 12; ++index) {
               int id = this.slots[index];
               if(id >= 256 && id < 512) {
                  builder = Crc32.getModel(id - 256).buildColoredAttachments(-506803163);
                  if(null != builder) {
                     parts[def++] = builder;
                  }
               }

               if(id >= 512) {
                  ModelBuilder itemBuilder = ActorTable.loadLocDef(id - 512, 1627645870).getHeadModel(this.female, -1807926627);
                  if(itemBuilder != null) {
                     parts[def++] = itemBuilder;
                  }
               }
            }

            // def now holds the count of collected parts, and only those are merged.
            builder = new ModelBuilder(parts, def);

            for(int slot = 0; slot < 5; ++slot) {
               if(this.colorIndex[slot] < recolorPalettes[slot].length) {
                  builder.recolor(recolorKeys[slot], recolorPalettes[slot][this.colorIndex[slot]]);
               }

               if(this.colorIndex[slot] < retexturePalettes[slot].length) {
                  builder.recolor(retextureKeys[slot], retexturePalettes[slot][this.colorIndex[slot]]);
               }
            }

            return builder;
         }
      }
   }

   /**
    * The same sums and external-model formula as getKey, without the guard or wrapping.
    */
   public int getKeyNarrow() {
      return -1 == -944038451 * this.externalModelId?this.slots[1] + (this.slots[8] << 10) + (this.slots[11] << 5) + (this.slots[0] << 15) + (this.colorIndex[0] << 25) + (this.colorIndex[4] << 20):305419896 + ExceptionWrapper.getDefinition(-944038451 * this.externalModelId).id * 307050775;
   }

   /**
    * Empties the shared model cache through clearCacheAlt, affecting every PlayerLook at once.
    */
   public static void clearCache() {
      modelCache.clearCacheAlt();
   }

   /**
    * Does the same thing as clearCache.
    */
   public static void flushCache() {
      modelCache.clearCacheAlt();
   }
}
