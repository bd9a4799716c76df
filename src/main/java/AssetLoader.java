/**
 * Builds a prefix code from per-symbol bit lengths and uses it to pack bytes into a bit stream and
 * back. The constructor gives each symbol with a non-zero length a code held in the high bits of
 * an int, and builds a flat array tree for decoding. The encoders write codes most significant bit
 * first. The decoders walk the tree in the same bit order and stop after a requested symbol count.
 * The static helpers resolve cache names to ids, refresh and prune the client's projectile list
 * each cycle, and move a world-sort key to the front before re-sorting cached entities.
 */
public class AssetLoader {
   /**
    * Bit length of each symbol's code, indexed by symbol. A 0 means the symbol has no code; other
    * values must lie in 1..32 because they index the 33-slot next-code table.
    */
   byte[] codeLengths;
   static final int BUFFER_LIMIT = 2097152;
   /**
    * Code for each symbol, left-aligned: its bits fill the top codeLengths[symbol] bits and the
    * rest are zero, so the 2-bit code 10 is stored as 0x80000000.
    */
   int[] codes;
   static final int BLOCK_SHIFT = 3;
   /**
    * Decoding tree in a flat array. An internal node's 0-child is the next slot, and the node's
    * value is the index of its 1-child, or 0 until one is added. A leaf holds ~symbol, which is
    * negative for every non-negative symbol.
    */
   int[] tree;

   /**
    * Assigns codes in symbol order, each symbol taking the next free code of its length, then
    * inserts that code into the tree. Example with lengths {1,2,2}: symbol 0 gets 0, symbol 1 gets
    * 10 and symbol 2 gets 11. The tree becomes tree[0]=2, tree[1]=-1, tree[2]=4, tree[3]=-2,
    * tree[4]=-3. A negative length or one over 32 indexes outside the next-code table, and the
    * resulting exception is rethrown wrapped.
    */
   public AssetLoader(byte[] codeLengths) {
      try {
         int length = codeLengths.length;
         this.codes = new int[length];
         this.codeLengths = codeLengths;
         // next free code for each bit length
         int[] nextCodes = new int[33];
         // Starts with eight slots; the walk below doubles the array whenever a node index reaches
         // its end.
         this.tree = new int[8];
         int nextFreeNode = 0;

         for (int symbol = 0; symbol < length; ++symbol) {
            byte bitLength = codeLengths[symbol];
            // Zero-length symbols get neither a code nor a leaf, so encoding them throws and
            // decoding never yields them.
            if (bitLength != 0) {
               // Lowest bit a code of this length occupies, for example 0x40000000 for length 2
               // and 1 for length 32.
               int lowestBit = 1 << 32 - bitLength;
               int code = nextCodes[bitLength];
               this.codes[symbol] = code;
               int nextCode;
               // A code with its lowest bit clear is a 0-branch, so the next free code of this
               // length is its sibling with that bit set.
               if (0 == (code & lowestBit)) {
                  nextCode = code | lowestBit;
                  // Shorter lengths whose next free code equals this code have just had that
                  // prefix used. Each moves to its sibling. If it was already a 1-branch, it takes
                  // the next code of the length one bit shorter, and the walk stops.
                  for (int shorter = bitLength - 1; shorter >= 1; --shorter) {
                     int shorterCode = nextCodes[shorter];
                     if (code != shorterCode) {
                        break;
                     }

                     int shorterBit = 1 << 32 - shorter;
                     if (0 != (shorterCode & shorterBit)) {
                        nextCodes[shorter] = nextCodes[shorter - 1];
                        break;
                     }

                     nextCodes[shorter] = shorterCode | shorterBit;
                  }
               } else {
                  // The code was a 1-branch, so this length is full under the current prefix, and
                  // the next free code is the one stored for the length one bit shorter.
                  nextCode = nextCodes[bitLength - 1];
               }

               nextCodes[bitLength] = nextCode;
               // Longer lengths still pointing at the used code would extend it and break the
               // prefix property, so they move to the same next code.
               for (int longer = bitLength + 1; longer <= 32; ++longer) {
                  if (nextCodes[longer] == code) {
                     nextCodes[longer] = nextCode;
                  }
               }

               // walk the decoding tree along the code's bits, adding nodes as needed
               int node = 0;
               // Reads the code from its top bit down. A set bit follows the node's 1-child
               // pointer, creating it at nextFreeNode when absent; a clear bit moves to node + 1.
               for (int depth = 0; depth < bitLength; ++depth) {
                  int bitMask = Integer.MIN_VALUE >>> depth;
                  if ((code & bitMask) != 0) {
                     if (this.tree[node] == 0) {
                        this.tree[node] = nextFreeNode;
                     }

                     node = this.tree[node];
                  } else {
                     ++node;
                  }

                  // The array grows by copying into one twice the size, keeping every existing
                  // index valid.
                  if (node >= this.tree.length) {
                     int[] grown = new int[this.tree.length * 2];
                     for (int k = 0; k < this.tree.length; ++k) {
                        grown[k] = this.tree[k];
                     }

                     this.tree = grown;
                  }

                  int nextBitMask = bitMask >>> 1;
               }

               // leaves hold the complemented symbol
               this.tree[node] = ~symbol;
               // nextFreeNode stays one past the highest leaf slot written so far, and new 1-child
               // pointers are taken from it.
               if (node >= nextFreeNode) {
                  nextFreeNode = node + 1;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dr.<init>(" + ')');
      }
   }

   /**
    * Writes the codes of buffer[input .. input+size) into output from byte encodedSize, and
    * returns how many bytes were touched, counting a final partial byte. Each call starts on a
    * byte boundary with no carried bits. Unused low bits of the last byte come out 0 because codes
    * are zero below their length. output needs room for the total bit count divided by 8, rounded
    * up.
    */
   public int encode(byte[] buffer, int input, int size, byte[] output, int encodedSize) {
      int _bb = 0;
      int _pos = encodedSize << 3;
      int _end = size + input;

      for (; input < _end; ++input) {
         // Input bytes are read unsigned, so codes and codeLengths must cover every byte value
         // that occurs, up to index 255.
         int _sym = buffer[input] & 255;
         int v = this.codes[_sym];
         byte _mask = this.codeLengths[_sym];
         // A byte with no code cannot be encoded; this exception leaves the method unwrapped.
         if (_mask == 0) {
            throw new RuntimeException("");
         }

         // _idx is the byte holding the next free bit, and _bsz is how many of its high bits are
         // already used.
         int _idx = _pos >> 3;
         int _bsz = _pos & 7;
         // keep the bits already written to a partially filled byte
         int _carry = _bb & -_bsz >> 31;
         // _eo is the last byte this code reaches. At bit position 13 (_idx 1, _bsz 5), a 6-bit
         // code spans bits 13..18, so _eo = 1 + (10 >> 3) = 2.
         int _eo = _idx + (_bsz + _mask - 1 >> 3);
         // Shifting right by _bsz + 24 drops the code's top bits into the low 8 - _bsz bits of the
         // first byte, below the carried bits. Each later byte shifts 8 less.
         _bsz += 24;
         output[_idx] = (byte) (_bb = _carry | v >>> _bsz);
         if (_idx < _eo) {
            ++_idx;
            _bsz -= 8;
            output[_idx] = (byte) (_bb = v >>> _bsz);
            if (_idx < _eo) {
               ++_idx;
               _bsz -= 8;
               output[_idx] = (byte) (_bb = v >>> _bsz);
               if (_idx < _eo) {
                  ++_idx;
                  _bsz -= 8;
                  output[_idx] = (byte) (_bb = v >>> _bsz);
                  if (_idx < _eo) {
                     ++_idx;
                     _bsz -= 8;
                     // By the fifth byte the shift _bsz - 8 is negative, so the remaining low code
                     // bits are moved up with a left shift by its magnitude instead; a starting
                     // _bsz of 7 shifts left by 1.
                     output[_idx] = (byte) (_bb = v << -_bsz);
                  }
               }
            }
         }

         _pos += _mask;
      }

      // Rounds the end bit position up to a byte and subtracts the start. Starting at byte 2 and
      // writing 13 bits gives (16 + 13 + 7 >> 3) - 2 = 2.
      return (_pos + 7 >> 3) - encodedSize;
   }

   /**
    * Decodes exactly length symbols from encoded at byte offset into decoded at decodedOffset,
    * most significant bit first, restarting at the root for each symbol. Returns the number of
    * input bytes read, counting the byte where the last symbol ended. Only the output count ends
    * the loop, so the input must hold every needed bit; running off the array is rethrown wrapped.
    * Unless _iv is below the constant tested in the inner checks, those checks throw
    * IllegalStateException.
    */
   public int decode(byte[] encoded, int offset, byte[] decoded, int decodedOffset, int length, int _iv) {
      try {
         // Requesting zero symbols returns 0 without reading any input.
         if (0 == length) {
            return 0;
         }

         // _lr is the current tree node. It is not reset between bytes, so a code may span byte
         // boundaries.
         int _lr = 0;
         int _vi = length + decodedOffset;
         int _pos = offset;

         int _v;
         while (true) {
            // The eight bit tests below are unrolled from bit 7 down to bit 0. Bit 7 is tested by
            // sign because the byte is signed.
            byte _b = encoded[_pos];
            if (_b < 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            // A negative slot is a leaf holding ~symbol; otherwise the next bit continues from
            // this internal node.
            _v = this.tree[_lr];
            if (_v < 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               // ~_v recovers the symbol, and the byte cast keeps its low 8 bits.
               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  if (_iv >= -1723831460) {
                     throw new IllegalStateException();
                  }

                  // Stopping here leaves _pos on the current byte, which is why the result adds 1.
                  break;
               }

               // Back to the root, so the next bit starts a new code.
               _lr = 0;
            }

            if (0 != (_b & '\u0040')) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if (_v < 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  if (_iv >= -1723831460) {
                     throw new IllegalStateException();
                  }

                  break;
               }

               _lr = 0;
            }

            if ((_b & 32) != 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if (_v < 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  if (_iv >= -1723831460) {
                     throw new IllegalStateException();
                  }

                  break;
               }

               _lr = 0;
            }

            if ((_b & '\u0010') != 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if (_v < 0) {
               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if (0 != (_b & 8)) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if (_v < 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if ((_b & 4) != 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if (_v < 0) {
               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  if (_iv >= -1723831460) {
                     throw new IllegalStateException();
                  }

                  break;
               }

               _lr = 0;
            }

            if ((_b & 2) != 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if (_v < 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  if (_iv >= -1723831460) {
                     throw new IllegalStateException();
                  }

                  break;
               }

               _lr = 0;
            }

            if (0 != (_b & 1)) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if (_v < 0) {
               if (_iv >= -1723831460) {
                  throw new IllegalStateException();
               }

               decoded[decodedOffset++] = (byte) (~_v);
               if (decodedOffset >= _vi) {
                  if (_iv >= -1723831460) {
                     throw new IllegalStateException();
                  }

                  break;
               }

               _lr = 0;
            }

            // All eight bits were used without reaching the last symbol, so move to the next byte
            // and keep the node.
            ++_pos;
         }

         // With the 0/10/11 code from the constructor, the byte 0x58 (01011000) yields symbols 0,
         // 1 and 2 after five bits, so asking for 3 symbols returns 1.
         return 1 + _pos - offset;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dr.x(" + ')');
      }
   }

   /**
    * Same decoding and return value as decode, without the _iv checks or the exception wrapping,
    * so index errors reach the caller directly.
    */
   public int decodeUnchecked(byte[] encoded, int offset, byte[] decoded, int decodedOffset, int length) {
      if(0 == length) {
         // The expression is 0: no symbols decoded and no bytes read.
         return '\uffff' - '\uffff';
      } else {
         int _lr = 0;
         int _vi = length + decodedOffset;
         int _pos = offset;

         int _v;
         while (true) {
            byte _b = encoded[_pos];
            if(_b < 0) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if(0 != (_b & '\u0040')) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if((_b & 32) != 0) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if((_b & '\u0010') != 0) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if(0 != (_b & 8)) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if((_b & 4) != 0) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if((_b & 2) != 0) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            if(0 != (_b & 1)) {
               _lr = this.tree[_lr];
            } else {
               ++_lr;
            }

            _v = this.tree[_lr];
            if(_v < 0) {
               decoded[decodedOffset++] = (byte)(~_v);
               if(decodedOffset >= _vi) {
                  break;
               }

               _lr = 0;
            }

            ++_pos;
         }

         return 1 + _pos - offset;
      }
   }

   /**
    * Same encoding and return value as encode, but runtime failures, including the missing-code
    * exception, are rethrown wrapped. When a code ends in certain bytes, an iv of 96 or more
    * throws IllegalStateException, so callers keep iv below 96.
    */
   public int encodeChecked(byte[] buffer, int input, int size, byte[] output, int encodedSize, byte iv) {
      int _bb = 0;

      try {
         int _pos = encodedSize << 3;
         int _end = size + input;

         for (; input < _end; ++input) {
            int _sym = buffer[input] & 255;
            int v = this.codes[_sym];
            byte _mask = this.codeLengths[_sym];
            if (_mask == 0) {
               throw new RuntimeException("");
            }

            int _idx = _pos >> 3;
            int _bsz = _pos & 7;
            // keep the bits already written to a partially filled byte
            int _carry = _bb & -_bsz >> 31;
            int _eo = _idx + (_bsz + _mask - 1 >> 3);
            _bsz += 24;
            output[_idx] = (byte) (_bb = _carry | v >>> _bsz);
            if (_idx >= _eo) {
               if (iv >= 96) {
                  throw new IllegalStateException();
               }
            } else {
               ++_idx;
               _bsz -= 8;
               output[_idx] = (byte) (_bb = v >>> _bsz);
               if (_idx < _eo) {
                  ++_idx;
                  _bsz -= 8;
                  output[_idx] = (byte) (_bb = v >>> _bsz);
                  if (_idx >= _eo) {
                     if (iv >= 96) {
                        throw new IllegalStateException();
                     }
                  } else {
                     ++_idx;
                     _bsz -= 8;
                     output[_idx] = (byte) (_bb = v >>> _bsz);
                     if (_idx >= _eo) {
                        if (iv >= 96) {
                           throw new IllegalStateException();
                        }
                     } else {
                        ++_idx;
                        _bsz -= 8;
                        output[_idx] = (byte) (_bb = v << -_bsz);
                     }
                  }
               }
            }

            _pos += _mask;
         }

         return (_pos + 7 >> 3) - encodedSize;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dr.m(" + ')');
      }
   }

   /**
    * Resolves the group name, then the file name within that group, to ids and returns what
    * Rasterizer.lookupEntry gives for that pair. Failures are rethrown wrapped.
    */
   public static StateSnapshot findResource(Archive cache, String group, String name, int asset) {
      try {
         int groupId = cache.getGroupId(group, (byte) -65);
         int fileId = cache.getFileIdInGroup(groupId, name, -445274778);
         return Rasterizer.lookupEntry(cache, groupId, fileId, (byte) 2);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dr.u(" + ')');
      }
   }

   /**
    * Runs over the projectile list once per call. A projectile is kept only while its scaled
    * startTime equals client.plane and the current cycle is at most its flightTicks value; all
    * others are unlinked. Once the cycle reaches its sequenceId value, its trajectory is
    * recomputed toward its owner when possible, then it is advanced and added to the scene.
    */
   static final void updateLinkedObjects(int guard) {
      try {
         for (Projectile projectile = (Projectile) client.projectiles.firstNode(); projectile != null; projectile = (Projectile) client.projectiles.advanceCursor()) {
            if (guard == -865620045) {
               throw new IllegalStateException();
            }

            // Fields here are read through multiplier constants; keep the same constant for a
            // field when adding reads.
            if (-155004217 * projectile.startTime == client.plane * 1125169993) {
               if (guard == -865620045) {
                  throw new IllegalStateException();
               }

               if (client.loopCycle * -131655917 <= 988574467 * projectile.flightTicks) {
                  // not yet started: keep it but skip this cycle
                  if (client.loopCycle * -131655917 >= projectile.sequenceId * 850705071) {
                     if (guard == -865620045) {
                        throw new IllegalStateException();
                     }

                     // A positive ownerId selects client.npcs[ownerId - 1]. Zero selects no owner,
                     // and re-aiming is skipped.
                     if (projectile.ownerId * -1735433141 > 0) {
                        if (guard == -865620045) {
                           return;
                        }

                        Actor2 npc = client.npcs[projectile.ownerId * -1735433141 - 1];
                        if (null != npc) {
                           if (guard == -865620045) {
                              return;
                           }

                           // Only positions inside 0..13311 on both axes are used; otherwise the
                           // previous trajectory is kept.
                           if (npc.targetPixelX * -1893460009 >= 0 && npc.targetPixelX * -1893460009 < 13312) {
                              if (guard == -865620045) {
                                 return;
                              }

                              if (npc.targetPixelY * -1282680949 >= 0) {
                                 if (guard == -865620045) {
                                    throw new IllegalStateException();
                                 }

                                 if (npc.targetPixelY * -1282680949 < 13312) {
                                    if (guard == -865620045) {
                                       throw new IllegalStateException();
                                    }

                                    // The target height is the value ScriptEvent.interpolateHeight
                                    // gives for the owner's position, minus the scaled maxFrames.
                                    // The current cycle is passed as the time.
                                    projectile.computeTrajectory(npc.targetPixelX * -1893460009, npc.targetPixelY * -1282680949, ScriptEvent.interpolateHeight(npc.targetPixelX * -1893460009, -1282680949 * npc.targetPixelY, projectile.startTime * -155004217, 16711680) - projectile.maxFrames * -919298445, -131655917 * client.loopCycle, 524287);
                                 }
                              }
                           }
                        }
                     }

                     if (projectile.ownerId * -1735433141 < 0) {
                        if (guard == -865620045) {
                           throw new IllegalStateException();
                        }

                        // A negative ownerId maps to player index -ownerId - 1, so -3 gives 2.
                        int playerIndex = -(projectile.ownerId * -1735433141) - 1;
                        Defaults player;
                        // The local player is taken from Realm.sceneBuilder rather than from the
                        // players array.
                        if (playerIndex == 401029141 * client.localPlayerIndex) {
                           if (guard == -865620045) {
                              throw new IllegalStateException();
                           }

                           player = Realm.sceneBuilder;
                        } else {
                           player = client.players[playerIndex];
                        }

                        if (null != player) {
                           if (guard == -865620045) {
                              throw new IllegalStateException();
                           }

                           if (-1893460009 * player.targetPixelX >= 0 && player.targetPixelX * -1893460009 < 13312) {
                              if (guard == -865620045) {
                                 throw new IllegalStateException();
                              }

                              if (player.targetPixelY * -1282680949 >= 0) {
                                 if (guard == -865620045) {
                                    return;
                                 }

                                 if (player.targetPixelY * -1282680949 < 13312) {
                                    if (guard == -865620045) {
                                       throw new IllegalStateException();
                                    }

                                    projectile.computeTrajectory(player.targetPixelX * -1893460009, player.targetPixelY * -1282680949, ScriptEvent.interpolateHeight(player.targetPixelX * -1893460009, -1282680949 * player.targetPixelY, projectile.startTime * -155004217, 16711680) - projectile.maxFrames * -919298445, -131655917 * client.loopCycle, 524287);
                                 }
                              }
                           }
                        }
                     }

                     // Advancing and scene insertion happen for every started projectile, whether
                     // or not its owner was found.
                     projectile.advance(client.elapsedCycles * 1503427107, (byte) -88);
                     ClientScript.scene.addEntity(client.plane * 1125169993, (int) projectile.worldX, (int) projectile.worldY, (int) projectile.altitude, 60, projectile, projectile.yawAngle * -2042966791, -1, false);
                  }

                  // Skips the unlink below, so both started and not-yet-started projectiles stay
                  // listed.
                  continue;
               }

               if (guard == -865620045) {
                  throw new IllegalStateException();
               }
            }

            // Reached when the plane differs or the flightTicks cycle has passed.
            projectile.unlinkNode();
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dr.au(" + ')');
      }
   }

    /**
     * Rebuilds the four world sort keys with worldId and sortDirection first, followed by the
     * other old keys in their old order, dropping any old slot equal to worldId. It then re-sorts
     * all of MapRegionLoader.cachedEntities by the new keys. Example: old ids [5,2,7,9] with
     * worldId 7 give [7,5,2,9]. worldId must already be among the old keys, or a fifth entry is
     * written and the index error is rethrown wrapped; if it appears twice, the last slot stays 0.
     */
    static void removeEntry(int worldId, int sortDirection, int count) {
        try {
            int[] newIds = new int[4];
            int[] newDirections = new int[4];
            newIds[0] = worldId;
            newDirections[0] = sortDirection;
            int index = 1;

            for (int i = 0; i < 4; ++i) {
                if (count >= 1505986811) {
                    throw new IllegalStateException();
                }

                if (Renderer3.worldIds[i] != worldId) {
                    if (count >= 1505986811) {
                        throw new IllegalStateException();
                    }

                    newIds[index] = Renderer3.worldIds[i];
                    newDirections[index] = Renderer3.worldSortDirections[i];
                    ++index;
                }
            }

            Renderer3.worldIds = newIds;
            Renderer3.worldSortDirections = newDirections;
            GraphicsObject.sortRecords(MapRegionLoader.cachedEntities, 0, MapRegionLoader.cachedEntities.length - 1, Renderer3.worldIds, Renderer3.worldSortDirections, (byte) 78);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dr.e(" + ')');
        }
    }


}
