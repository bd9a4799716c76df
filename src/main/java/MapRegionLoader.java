/**
 * Supplies SoundTrack objects from two archives through one keyed cache, and also holds static
 * helpers for a name-list request, region object placement and cache release. primaryStore tracks
 * are built directly from a SoundEffect, and their sample count is charged to the caller's
 * one-element budget array. secondaryStore tracks start as a PendingTrack parked in regionCache
 * and move to objectCache only once decode returns a track. Both paths pack group and file into
 * the same key, with bit 32 flipped for secondaryStore so their entries never collide. A null
 * budget means no limit; a budget at or below zero makes every uncached request return null.
 */
public class MapRegionLoader {

   Archive primaryStore;
   static final int SLOT_COUNT = 57;
   /**
    * PendingTrack objects from secondaryStore that were loaded but not yet decoded, keyed exactly
    * like their finished entries in objectCache.
    */
   ChainedHashTable regionCache;
   /**
    * Finished SoundTrack objects from both stores, keyed by packed group and file.
    */
   ChainedHashTable objectCache;
   public static final int PLANE_COUNT = 12;
   Archive secondaryStore;
   static GameState[] cachedEntities;
   public static final int LEVEL_LIMIT = 210;
   public static final int HEIGHT_LIMIT = 165;
   static final int SUB_TILES = 7;
   public static final int MAX_REGIONS = 201;


   /**
    * Resolves one id against primaryStore: when groupTotal reports 1 the id is a file in group 0,
    * otherwise when getFileCountOf(id) reports 1 the id is a group read as file 0; any other
    * layout throws RuntimeException.
    */
   public SoundTrack getTile(int id, int[] budget) {
      byte guardByte = -125;
      if(this.primaryStore.groupTotal(guardByte) == 1) {
         return this.loadTile(0, id, budget, -844711626);
      } else if(this.primaryStore.getFileCountOf(id, 1519568750) == 1) {
         return this.loadTile(id, 0, budget, -844711626);
      } else {
         throw new RuntimeException();
      }
   }


   public MapRegionLoader(Archive primaryStore, Archive secondaryStore) {
      try {
         this.regionCache = new ChainedHashTable(256);
         this.objectCache = new ChainedHashTable(256);
         this.primaryStore = primaryStore;
         this.secondaryStore = secondaryStore;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.<init>(" + ')');
      }
   }

   SoundTrack getCachedTile(int groupId, int fileId, int[] budget, int guard) {
      try {
         // group and file packed into one key; bit 32 marks entries from the secondary store
         long key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16;
         // Example: group 1, file 5 gives 5 ^ 16 = 21, OR 65536 = 65557, which becomes 4295032853
         // after the flip.
         key ^= 4294967296L;
         SoundTrack track = (SoundTrack)this.objectCache.findEntry(key);
         if(track != null) {
            // Every exit needs guard -1381540293, the value getTileXPlane and getTileFromX pass;
            // anything else throws IllegalStateException.
            if(guard != -1381540293) {
               throw new IllegalStateException();
            } else {
               return track;
            }
         } else if(null != budget && budget[0] <= 0) {
            if(guard != -1381540293) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            PendingTrack pending = (PendingTrack)this.regionCache.findEntry(key);
            if(null == pending) {
               if(guard != -1381540293) {
                  throw new IllegalStateException();
               }

               // Kept in regionCache after loading, so a later call with more budget resumes this
               // same pending entry instead of loading again.
               pending = PendingTrack.load(this.secondaryStore, groupId, fileId);
               if(pending == null) {
                  if(guard != -1381540293) {
                     throw new IllegalStateException();
                  } else {
                     return null;
                  }
               }

               this.regionCache.addEntry(pending, key);
            }

            SoundTrack decoded = pending.decode(budget);
            // A null decode leaves the pending entry in regionCache for a retry.
            if(null == decoded) {
               if(guard != -1381540293) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               // The pending node is unlinked and the result stored in objectCache, which is
               // checked first, so later calls return it without decoding again.
               pending.unlinkNode();
               this.objectCache.addEntry(decoded, key);
               return decoded;
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.x(" + ')');
      }
   }

   /**
    * Checks a name against client.ignoreList and client.friends and, if no check rejects it, sends
    * it with opcode 146; each rejection posts a chat message and stops.
    */
   static final void addFriend(String name, boolean flag, byte guard) {
      try {
         if(name == null) {
            // With guard 16 a null name throws IllegalStateException; with any other guard it is
            // silently ignored.
            if(guard == 16) {
               throw new IllegalStateException();
            }

         } else {
            // Rejects with friendListFull when the ignoreCount expression reaches 100 while the
            // zapMode expression is not 1, or when it reaches 400 regardless.
            if(client.ignoreCount * -1166689381 >= 100 && 1 != client.zapMode * 377817157 || -1166689381 * client.ignoreCount >= 400) {
               Renderer3.addChatMessage(0, "", null, GameStrings.friendListFull, (byte) 0);
            } else {
               // Every comparison below uses normalizeName output, so names that normalize alike
               // count as equal; a name that normalizes to null is dropped without any message.
               String normalized = Crc32.normalizeName(name, Keys.stateFlag, (byte)-9);
               if(null == normalized) {
                  if(guard == 16) {
                     ;
                  }

               } else {
                  // Each entry is matched on pendingText and on lastText, and a match on either
                  // reports alreadyOnFriendList.
                  for(int index = 0; index < -1166689381 * client.ignoreCount; ++index) {
                     NameEntry friend = client.ignoreList[index];
                     String friendName = Crc32.normalizeName(friend.pendingText, Keys.stateFlag, (byte)-86);
                     if(friendName != null && friendName.equals(normalized)) {
                        if(guard == 16) {
                           throw new IllegalStateException();
                        }

                        Renderer3.addChatMessage(0, "", null, name + GameStrings.alreadyOnFriendList, (byte) 0);
                        return;
                     }

                     if(null != friend.lastText) {
                        if(guard == 16) {
                           throw new IllegalStateException();
                        }

                        String previousName = Crc32.normalizeName(friend.lastText, Keys.stateFlag, (byte)-46);
                        if(null != previousName) {
                           if(guard == 16) {
                              throw new IllegalStateException();
                           }

                           if(previousName.equals(normalized)) {
                              if(guard == 16) {
                                 throw new IllegalStateException();
                              }

                              Renderer3.addChatMessage(0, "", null, name + GameStrings.alreadyOnFriendList, (byte) 0);
                              return;
                           }
                        }
                     }
                  }

                  for(int index = 0; index < -515785851 * client.friendCount; ++index) {
                     // With guard 16 this loop returns on its first pass, before the self check
                     // and the send.
                     if(guard == 16) {
                        return;
                     }

                     // These entries are matched on lastSelectedName and pendingName, and a match
                     // reports the name wrapped in onIgnoreListPrefix and onIgnoreListSuffix.
                     Realm ignored = client.friends[index];
                     String ignoredName = Crc32.normalizeName(ignored.lastSelectedName, Keys.stateFlag, (byte)-47);
                     if(null != ignoredName && ignoredName.equals(normalized)) {
                        if(guard == 16) {
                           throw new IllegalStateException();
                        }

                        Renderer3.addChatMessage(0, "", null, GameStrings.onIgnoreListPrefix + name + GameStrings.onIgnoreListSuffix, (byte) 0);
                        return;
                     }

                     if(ignored.pendingName != null) {
                        if(guard == 16) {
                           throw new IllegalStateException();
                        }

                        String previousName = Crc32.normalizeName(ignored.pendingName, Keys.stateFlag, (byte)-7);
                        if(null != previousName) {
                           if(previousName.equals(normalized)) {
                              Renderer3.addChatMessage(0, "", null, GameStrings.onIgnoreListPrefix + name + GameStrings.onIgnoreListSuffix, (byte) 0);
                              return;
                           }
                        }
                     }
                  }

                  byte guardByte = -21;
                  // Rejects a name equal, after normalization, to Realm.sceneBuilder.name.
                  if(Crc32.normalizeName(Realm.sceneBuilder.name, Keys.stateFlag, (byte)guardByte).equals(normalized)) {
                     Renderer3.addChatMessage(0, "", null, GameStrings.cannotAddSelf, (byte) 0);
                  } else {
                     // Writes the opcode, then a size byte of name.length() + 1, then the string;
                     // a five-character name gets size byte 6.
                     client.outBuffer.writeOpcode(146, (byte)-19);
                     client.outBuffer.putByte(name.length() + 1, 1444483151);
                     client.outBuffer.putStringChecked(name, (byte)15);
                  }

               }
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.dk(" + ')');
      }
   }

   /**
    * secondaryStore counterpart of getTile; guard must be above -702662019 or
    * IllegalStateException is thrown, and the resolved group and file go to getCachedTile.
    */
   public SoundTrack getTileXPlane(int id, int[] budget, int guard) {
      try {
         byte guardByte = -119;
         if(this.secondaryStore.groupTotal(guardByte) == 1) {
            if(guard <= -702662019) {
               throw new IllegalStateException();
            } else {
               return this.getCachedTile(0, id, budget, -1381540293);
            }
         } else if(this.secondaryStore.getFileCountOf(id, -2047479525) == 1) {
            if(guard <= -702662019) {
               throw new IllegalStateException();
            } else {
               return this.getCachedTile(id, 0, budget, -1381540293);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.n(" + ')');
      }
   }

   /**
    * Same layout rule as getTile; guard 1331963063 is checked only when the id is treated as a
    * group, and the single-group case ignores it.
    */
   public SoundTrack getTileYPlane(int id, int[] budget, int guard) {
      try {
         byte guardByte = -88;
         if(this.primaryStore.groupTotal(guardByte) == 1) {
            return this.loadTile(0, id, budget, -844711626);
         } else if(this.primaryStore.getFileCountOf(id, 1076553172) == 1) {
            if(guard != 1331963063) {
               throw new IllegalStateException();
            } else {
               return this.loadTile(id, 0, budget, -844711626);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.d(" + ')');
      }
   }

   /**
    * primaryStore load with no guard. The budget is charged after the track is cached, so it can
    * go negative: 100 left and a 300-sample track leaves -200, and uncached loads then return null
    * until the caller raises it.
    */
   SoundTrack peekTile(int groupId, int fileId, int[] budget) {
      long key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16;
      SoundTrack track = (SoundTrack)this.objectCache.findEntry(key);
      if(track != null) {
         return track;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.loadSoundFromIndex(this.primaryStore, groupId, fileId);
         if(effect == null) {
            return null;
         } else {
            track = effect.toTrackB();
            this.objectCache.addEntry(track, key);
            if(null != budget) {
               budget[0] -= track.samples.length;
            }

            return track;
         }
      }
   }

   /**
    * Same secondaryStore flow as getCachedTile without the guard checks; fetchTileMasked and
    * fetchTileAlt below follow it step for step.
    */
   SoundTrack fetchTile(int groupId, int fileId, int[] budget) {
      long key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16;
      key ^= 4294967296L;
      SoundTrack track = (SoundTrack)this.objectCache.findEntry(key);
      if(track != null) {
         return track;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         PendingTrack pending = (PendingTrack)this.regionCache.findEntry(key);
         if(null == pending) {
            pending = PendingTrack.load(this.secondaryStore, groupId, fileId);
            if(pending == null) {
               return null;
            }

            this.regionCache.addEntry(pending, key);
         }

         SoundTrack decoded = pending.decode(budget);
         if(null == decoded) {
            return null;
         } else {
            pending.unlinkNode();
            this.objectCache.addEntry(decoded, key);
            return decoded;
         }
      }
   }

   /**
    * Same steps and key as fetchTile, sharing both caches with it.
    */
   SoundTrack fetchTileMasked(int groupId, int fileId, int[] budget) {
      long key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16;
      key ^= 4294967296L;
      SoundTrack track = (SoundTrack)this.objectCache.findEntry(key);
      if(track != null) {
         return track;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         PendingTrack pending = (PendingTrack)this.regionCache.findEntry(key);
         if(null == pending) {
            pending = PendingTrack.load(this.secondaryStore, groupId, fileId);
            if(pending == null) {
               return null;
            }

            this.regionCache.addEntry(pending, key);
         }

         SoundTrack decoded = pending.decode(budget);
         if(null == decoded) {
            return null;
         } else {
            pending.unlinkNode();
            this.objectCache.addEntry(decoded, key);
            return decoded;
         }
      }
   }

   SoundTrack fetchTileAlt(int groupId, int fileId, int[] budget) {
      long key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16;
      key ^= 4294967296L;
      SoundTrack track = (SoundTrack)this.objectCache.findEntry(key);
      if(track != null) {
         return track;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         PendingTrack pending = (PendingTrack)this.regionCache.findEntry(key);
         if(null == pending) {
            pending = PendingTrack.load(this.secondaryStore, groupId, fileId);
            if(pending == null) {
               return null;
            }

            this.regionCache.addEntry(pending, key);
         }

         SoundTrack decoded = pending.decode(budget);
         if(null == decoded) {
            return null;
         } else {
            pending.unlinkNode();
            this.objectCache.addEntry(decoded, key);
            return decoded;
         }
      }
   }

   /**
    * primaryStore loader used by getTile, getTileYPlane and getTileOffset, which all pass
    * -844711626; a different guard throws once a cache miss reaches any guard check.
    */
   SoundTrack loadTile(int groupId, int fileId, int[] budget, int guard) {
      try {
         // Builds the key in two steps; with the int operands sign-extended, the long arithmetic
         // gives the same value as the int form in peekTile, so both share objectCache entries.
         long key = groupId << 4 & 65535 | groupId >>> 12;
         key = fileId ^ key | groupId << 16;
         SoundTrack track = (SoundTrack)this.objectCache.findEntry(key);
         if(track != null) {
            return track;
         } else if(null != budget) {
            if(guard != -844711626) {
               throw new IllegalStateException();
            } else if(budget[0] <= 0) {
               if(guard != -844711626) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               SoundEffect effect = SoundEffect.loadSoundFromIndex(this.primaryStore, groupId, fileId);
               if(effect == null) {
                  if(guard != -844711626) {
                     throw new IllegalStateException();
                  } else {
                     return null;
                  }
               } else {
                  track = effect.toTrackB();
                  this.objectCache.addEntry(track, key);
                  if(null != budget) {
                     if(guard != -844711626) {
                        throw new IllegalStateException();
                     }

                     budget[0] -= track.samples.length;
                  }

                  return track;
               }
            }
         } else {
            // With no budget the track is loaded and cached without any limit.
            SoundEffect effect = SoundEffect.loadSoundFromIndex(this.primaryStore, groupId, fileId);
            if(effect == null) {
               if(guard != -844711626) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               track = effect.toTrackB();
               this.objectCache.addEntry(track, key);
               if(null != budget) {
                  if(guard != -844711626) {
                     throw new IllegalStateException();
                  }

                  budget[0] -= track.samples.length;
               }

               return track;
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.m(" + ')');
      }
   }

   /**
    * Same resolution as getTile, differing only in the argument given to getFileCountOf.
    */
   public SoundTrack getTileOffset(int id, int[] budget) {
      byte guardByte = -88;
      if(this.primaryStore.groupTotal(guardByte) == 1) {
         return this.loadTile(0, id, budget, -844711626);
      } else if(this.primaryStore.getFileCountOf(id, -425672200) == 1) {
         return this.loadTile(id, 0, budget, -844711626);
      } else {
         throw new RuntimeException();
      }
   }


   /**
    * Same steps and key as peekTile.
    */
   SoundTrack loadTileMasked(int groupId, int fileId, int[] budget) {
      long key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16;
      SoundTrack track = (SoundTrack)this.objectCache.findEntry(key);
      if(track != null) {
         return track;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.loadSoundFromIndex(this.primaryStore, groupId, fileId);
         if(effect == null) {
            return null;
         } else {
            track = effect.toTrackB();
            this.objectCache.addEntry(track, key);
            if(null != budget) {
               budget[0] -= track.samples.length;
            }

            return track;
         }
      }
   }

   /**
    * Reads delta-coded object placements from data and places only those on sourcePlane inside one
    * 8x8 chunk, rotated into the scene at baseX, baseY on plane. Guard must be -2009527954; other
    * values return early or throw.
    */
   static final void decodeRegion(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int chunkX, int chunkY, int rotation, SceneBuilder scene, Listener[] collisionMaps, int guard) {
      try {
         ByteBuffer buffer = new ByteBuffer(data);
         // Starts at -1 so a first id delta of 1 gives object 0.
         int objectId = -1;

         while(true) {
            int idDelta = buffer.getSmartOffset4(733636262);
            // An id delta of 0 ends the whole data.
            if(idDelta == 0) {
               if(guard != -2009527954) {
                  throw new IllegalStateException();
               }

               return;
            }

            objectId += idDelta;
            int position = 0;

            while(true) {
               int positionDelta = buffer.getSmartOffset4(733636262);
               // A position delta of 0 ends this object's placements and moves on to the next id.
               if(positionDelta == 0) {
                  if(guard != -2009527954) {
                     return;
                  }

                  break;
               }

               // position is packed as plane << 12 | x << 6 | y
               position += positionDelta - 1;
               // Positions restart at 0 for each object and grow by delta minus one; example 4163
               // = 4096 + 64 + 3 gives plane 1, x 1, y 3.
               int localY = position & 63;
               int localX = position >> 6 & 63;
               int objectPlane = position >> 12;
               int attributes = buffer.getUnsignedByte(-308771113);
               // Type is the upper six bits of the attribute byte and orientation the lower two;
               // 46 gives type 11, orientation 2.
               int type = attributes >> 2;
               int orientation = attributes & 3;
               if(objectPlane == sourcePlane) {
                  if(guard != -2009527954) {
                     return;
                  }

                  if(localX >= chunkX) {
                     if(guard != -2009527954) {
                        throw new IllegalStateException();
                     }

                     if(localX < chunkX + 8) {
                        if(guard != -2009527954) {
                           throw new IllegalStateException();
                        }

                        // Only tiles with chunkX <= x < chunkX + 8 and chunkY <= y < chunkY + 8
                        // pass; their low three bits give the tile inside the chunk.
                        if(localY >= chunkY && localY < chunkY + 8) {
                           LocDefinition definition = SpotAnimationDefinition.getLocDefinition(objectId, (byte)1);
                           int sceneX = baseX + BufferedFile.getRotatedIndex(localX & 7, localY & 7, rotation, -1194100561 * definition.sizeX, definition.sizeY * 1885109279, orientation, (byte)-47);
                           int tileX = localX & 7;
                           int tileY = localY & 7;
                           int sizeX = -1194100561 * definition.sizeX;
                           int sizeY = definition.sizeY * 1885109279;
                           // Odd orientations swap the footprint's width and length before the
                           // rotation offsets use them.
                           if((orientation & 1) == 1) {
                              int swap = sizeX;
                              sizeX = sizeY;
                              sizeY = swap;
                           }

                           // Rotates the row within the chunk, subtracting the footprint so
                           // multi-tile objects are offset by their size; example turn 1, tileX 2,
                           // sizeX 2 gives 7 - 2 - 1 = 4.
                           int turn = rotation & 3;
                           int offsetY;
                           if(0 == turn) {
                              if(guard != -2009527954) {
                                 throw new IllegalStateException();
                              }

                              offsetY = tileY;
                           } else if(1 == turn) {
                              if(guard != -2009527954) {
                                 return;
                              }

                              offsetY = 7 - tileX - (sizeX - 1);
                           } else if(turn == 2) {
                              if(guard != -2009527954) {
                                 throw new IllegalStateException();
                              }

                              offsetY = 7 - tileY - (sizeY - 1);
                           } else {
                              offsetY = tileX;
                           }

                           int sceneY = baseY + offsetY;
                           // Objects are placed only when both scene coordinates lie between 1 and
                           // 102.
                           if(sceneX > 0) {
                              if(guard != -2009527954) {
                                 throw new IllegalStateException();
                              }

                              if(sceneY > 0) {
                                 if(guard != -2009527954) {
                                    return;
                                 }

                                 if(sceneX < 103) {
                                    if(guard != -2009527954) {
                                       throw new IllegalStateException();
                                    }

                                    if(sceneY < 103) {
                                       int level = plane;
                                       // When bit 2 of plane 1's tile flags is set here, the
                                       // collision map one plane lower is used; on plane 0 that
                                       // leaves a null collision map.
                                       if(2 == (Keys.tileFlags[1][sceneX][sceneY] & 2)) {
                                          if(guard != -2009527954) {
                                             throw new IllegalStateException();
                                          }

                                          level = plane - 1;
                                       }

                                       Listener collisionMap = null;
                                       if(level >= 0) {
                                          if(guard != -2009527954) {
                                             throw new IllegalStateException();
                                          }

                                          collisionMap = collisionMaps[level];
                                       }

                                       // Final orientation adds the chunk rotation modulo 4, e.g.
                                       // orientation 3 with rotation 2 gives 1; the object still
                                       // goes on plane, and only the collision map choice changes.
                                       RandomSeedSource.placeObject(plane, sceneX, sceneY, objectId, orientation + rotation & 3, type, scene, collisionMap, (short)22216);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.u(" + ')');
      }
   }

   /**
    * Clears definitionCache and then dynamicModelCache, both held on ExceptionWrapper.
    */
   public static void releaseAll(int guard) {
      try {
         ExceptionWrapper.definitionCache.clearCache();
         ExceptionWrapper.dynamicModelCache.clearCache();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "bj.v(" + ')');
      }
   }

   /**
    * secondaryStore resolution like getTileXPlane, without its guard check.
    */
   public SoundTrack getTileFromX(int id, int[] budget) {
      if(this.secondaryStore.groupTotal((byte)-69) == 1) {
         return this.getCachedTile(0, id, budget, -1381540293);
      } else if(this.secondaryStore.getFileCountOf(id, -998584436) == 1) {
         return this.getCachedTile(id, 0, budget, -1381540293);
      } else {
         throw new RuntimeException();
      }
   }

}
