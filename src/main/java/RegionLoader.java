/**
 * Holds static scene routines: one clears a flag over an 8 by 8 tile block and reads a rotated 8
 * by 8 window of tile data from a region buffer, and one chooses between level 3 and the current
 * plane from tile flag 4 along the line from camera to target. Others build a menu entry label,
 * parse a decimal number, and remove a location object from a tile and optionally place a new one.
 * Each routine takes a guard argument whose specific values make it throw IllegalStateException,
 * and each wraps any RuntimeException through ExceptionWrapper.wrapException with a short tag. Of
 * the instance fields, only state is set here, by the constructor.
 */
public class RegionLoader {

  static final int BLOCK_FLAG = 16384;
  String[] names;
  int[] tileFlags;
  ClientScript config;
  static final int DEFAULT_PLANE = 0;
  static final int SEED_A = 286331153;
  static final int CHUNK_SIZE = 4096;
  public static final int TILE_SIZE = 32;
  public static final int MAX_LEVEL = 6;
  static Widget loader;
  int state;
  static Config pool;

  static final void applyRegionOverlay(
      byte[] data, int plane,
      int baseX, int baseY, int level,
      int minY, int minX,
      int rotation, Listener[] layers,
      int guard) {
    try {
      int offsetX;
      int offsetY;
      // The first pass clears bit 24 (mask 0xfeffffff) in each cell of the 8 by 8 block starting
      // at (baseX, baseY) in layers[plane]. Cells outside 1..102 on either axis are skipped.
      for (offsetX = 0; offsetX < 8; ++offsetX) {
        for (offsetY = 0; offsetY < 8; ++offsetY) {
          if (guard == 1664404526) {
            throw new IllegalStateException();
          }

          if (offsetX + baseX > 0) {
            if (guard == 1664404526) {
              throw new IllegalStateException();
            }
            if (baseX + offsetX < 103) {
              if (guard == 1664404526) {
                throw new IllegalStateException();
              }
              if (baseY + offsetY > 0) {
                if (guard == 1664404526) {
                  return;
                }
                if (baseY + offsetY < 103) {
                  if (guard == 1664404526) {
                    return;
                  }
                  layers[plane].cells[offsetX + baseX][offsetY + baseY] &= 0xfeffffff;
                }
              }
            }
          }
        }
      }

      // The buffer holds 4 levels of 64 by 64 tiles, 16384 entries in all, and every entry is
      // passed to readTileData in order. Tiles outside the window go through the fallback call
      // with coordinates -1, -1.
      ByteBuffer buffer = new ByteBuffer(data);

      for (offsetX = 0; offsetX < 4; ++offsetX) {
        if (guard == 1664404526) {
          throw new IllegalStateException();
        }

        for (offsetY = 0; offsetY < 64; ++offsetY) {
          if (guard == 1664404526) {
            throw new IllegalStateException();
          }

          for (int offsetZ = 0; offsetZ < 64; ++offsetZ) {
            if (guard == 1664404526) {
              throw new IllegalStateException();
            }
            // level selects the source level, and minY and minX select the 8 by 8 window, with
            // offsetY as the first coordinate and offsetZ as the second. With minY 16 and minX 24,
            // rows 16..23 and columns 24..31 are placed, and row 19, column 30 becomes (3, 6)
            // before rotation.
            if (level == offsetX) {
              if (guard == 1664404526) {
                throw new IllegalStateException();
              }
              if (offsetY >= minY) {
                if (guard == 1664404526) {
                  throw new IllegalStateException();
                }
                if (offsetY < minY + 8) {
                  if (offsetZ >= minX && offsetZ < minX + 8) {
                    if (guard == 1664404526) {
                      throw new IllegalStateException();
                    }
                    // The & 7 reduces the position to 0..7 within the window before rotation.
                    // Orientation.rotateBy and Crc32.rotateCoordinate then return an offset that is added to
                    // the base tile.
                    Keys.readTileData(
                        buffer, plane, baseX + Orientation.rotateBy(offsetY & 7, offsetZ & 7, rotation),
                        baseY + Crc32.rotateCoordinate(offsetY & 7, offsetZ & 7, rotation, 1408299315), 0, 0, rotation);
                    // Skipping the fallback call keeps each buffer entry to exactly one
                    // readTileData call.
                    continue;
                  }
                }
              }
            }
            Keys.readTileData(buffer, 0, -1, -1, 0, 0, 0);
          }
        }
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "c.x(" + ')');
    }
  }

  static final int findVisibleLevel(byte guard) {
    try {
      // With membersOnly set, the current plane is returned at once, without any flag checks.
      if (Settings3.preferences.membersOnly) {
        if (guard == 2) {
          throw new IllegalStateException();
        }
        return client.plane * 1125169993;
      } else {
        // The answer stays 3 unless some checked tile has flag 4, in which case it becomes the
        // current plane.
        int level = 3;

        // The line walk runs only while the pitch product is below 310; otherwise only the target
        // tile is checked, after this block.
        if (client.cameraPitch * 670142275 < 310) {
          if (guard == 2) {
            throw new IllegalStateException();
          }

          // Shifting right by 7 divides by 128, so a position of 1000 gives index 7.
          int tileX = 1623537237 * EntityState.cameraX >> 7;
          int tileY = -211586197 * Keys.cameraY >> 7;
          int targetX = Realm.sceneBuilder.targetPixelX * -1893460009 >> 7;
          int targetY = -1282680949 * Realm.sceneBuilder.targetPixelY >> 7;

          // The camera's own tile is checked before the walk.
          if (0 != (Keys.tileFlags[1125169993 * client.plane][tileX][tileY] & 4)) {
            if (guard == 2) {
              throw new IllegalStateException();
            }
            level = client.plane * 1125169993;
          }

          int distX;
          if (targetX > tileX) {
            if (guard == 2) {
              throw new IllegalStateException();
            }
            distX = targetX - tileX;
          } else {
            distX = tileX - targetX;
          }

          int distY;
          if (targetY > tileY) {
            if (guard == 2) {
              throw new IllegalStateException();
            }
            distY = targetY - tileY;
          } else {
            distY = tileY - targetY;
          }

          int step;
          int accum;

          // Steps tile by tile from (worldX, worldY) towards the target tile, checking flag 4 on each.
          if (distX > distY) {
            if (guard == 2) {
              throw new IllegalStateException();
            }
            // step is the minor-axis slope in 16.16 fixed point. With distX 8 and distY 3, step is
            // 24576, and accum, starting at 32768 (one half), crosses 65536 on steps 2, 4 and 7,
            // which gives the 3 moves in y.
            step = 65536 * distY / distX;
            accum = 32768;

            // distX is greater than distY here, so it is at least 1 and the division above cannot
            // be by zero. The loop ends when x reaches the target.
            while (targetX != tileX) {
              if (guard == 2) {
                throw new IllegalStateException();
              }

              if (tileX < targetX) {
                if (guard == 2) {
                  throw new IllegalStateException();
                }
                ++tileX;
              } else if (tileX > targetX) {
                --tileX;
              }

              if (0 != (Keys.tileFlags[client.plane * 1125169993][tileX][tileY] & 4)) {
                level = 1125169993 * client.plane;
              }

              accum += step;

              if (accum >= 65536) {
                if (guard == 2) {
                  throw new IllegalStateException();
                }
                accum -= 65536;

                if (tileY < targetY) {
                  ++tileY;
                } else if (tileY > targetY) {
                  if (guard == 2) {
                    throw new IllegalStateException();
                  }
                  --tileY;
                }

                // The tile entered after a minor-axis step is checked as well, so a corner the
                // line cuts through is not missed.
                if (0 != (Keys.tileFlags[client.plane * 1125169993][tileX][tileY] & 4)) {
                  level = client.plane * 1125169993;
                }
              }
            }
          } else {
            // If both distances are zero, distY is zero too. A zero distance gives a step of zero,
            // and the walk below does not run.
            step = distY == 0 ? 0 : 65536 * distX / distY;
            // When distX equals distY and is non-zero, step is 65536, so accum crosses on every
            // pass and the walk is a pure diagonal.
            accum = 32768;

            while (targetY != tileY) {
              if (guard == 2) {
                throw new IllegalStateException();
              }

              if (tileY < targetY) {
                if (guard == 2) {
                  throw new IllegalStateException();
                }
                ++tileY;
              } else if (tileY > targetY) {
                if (guard == 2) {
                  throw new IllegalStateException();
                }
                --tileY;
              }

              if ((Keys.tileFlags[1125169993 * client.plane][tileX][tileY] & 4) != 0) {
                if (guard == 2) {
                  throw new IllegalStateException();
                }
                level = 1125169993 * client.plane;
              }

              accum += step;

              if (accum >= 65536) {
                if (guard == 2) {
                  throw new IllegalStateException();
                }
                accum -= 65536;

                if (tileX < targetX) {
                  ++tileX;
                } else if (tileX > targetX) {
                  if (guard == 2) {
                    throw new IllegalStateException();
                  }
                  --tileX;
                }

                if (0 != (Keys.tileFlags[client.plane * 1125169993][tileX][tileY] & 4)) {
                  level = 1125169993 * client.plane;
                }
              }
            }
          }
        }

        // The target tile is checked last whatever the pitch, so flag 4 there forces the current
        // plane even when no walk ran.
        if (0 != (Keys.tileFlags[1125169993 * client.plane][Realm.sceneBuilder.targetPixelX * -1893460009 >> 7][-1282680949 * Realm.sceneBuilder.targetPixelY >> 7] & 4)) {
          if (guard == 2) {
            throw new IllegalStateException();
          }
          level = client.plane * 1125169993;
        }

        return level;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "c.ai(" + ')');
    }
  }

  /**
   * The text of menu entry index: its action and target joined by a space when a target exists;
   * otherwise only the action. The target must not be null.
   */
  static String getPlayerLabel(int index, int guard) {
    try {
      if (client.menuTargets[index].length() > 0) {
        if (guard <= -1204926443) {
          throw new IllegalStateException();
        }

        return client.menuActions[index] + " " + client.menuTargets[index];
      } else {
        return client.menuActions[index];
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "c.bz(" + ')');
    }
  }

  /**
   * Parses the sequence as a base-10 integer through MouseWheel.parseInt, with the flag set to
   * true; the second parameter is ignored.
   */
  public static int parseNumber(CharSequence sequence, int unused) {
    try {
      return MouseWheel.parseInt(sequence, 10, true, 1949687038);
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "c.n(" + ')');
    }
  }

  static final void drawObjectAt(int plane, int kind, int x, int y, int extra, int extraX, int extraY, int guard) {
    try {
      // Both coordinates must be in 1..102; any other tile is ignored and nothing is removed or
      // placed.
      if (x >= 1) {
        if (guard <= -862188476) {
          throw new IllegalStateException();
        }
        if (y >= 1 && x <= 102) {
          if (guard <= -862188476) {
            throw new IllegalStateException();
          }
          if (y <= 102) {
            if (guard <= -862188476) {
              throw new IllegalStateException();
            }
            // While fullRedraw is true, a plane other than the current one is skipped entirely,
            // including any placement.
            if (client.fullRedraw) {
              if (guard <= -862188476) {
                throw new IllegalStateException();
              }
              if (client.plane * 1125169993 != plane) {
                if (guard <= -862188476) {
                  throw new IllegalStateException();
                }
                return;
              }
            }

            // Of these locals, only packed is used below. kind 0 to 3 selects which tag is looked
            // up, and any other kind leaves packed at 0, so nothing is removed.
            int packed = 0;
            int unusedA = -1;
            int unusedB = 0;
            int unusedC = 0;

            if (kind == 0) {
              if (guard <= -862188476) {
                throw new IllegalStateException();
              }
              packed = ClientScript.scene.getWallTag(plane, x, y);
            }

            if (1 == kind) {
              if (guard <= -862188476) {
                throw new IllegalStateException();
              }
              packed = ClientScript.scene.getWallDecorationTag(plane, x, y);
            }

            if (kind == 2) {
              if (guard <= -862188476) {
                throw new IllegalStateException();
              }
              packed = ClientScript.scene.getGameObjectTag(plane, x, y);
            }

            if (3 == kind) {
              if (guard <= -862188476) {
                throw new IllegalStateException();
              }
              packed = ClientScript.scene.getFloorDecorationTag(plane, x, y);
            }

            if (packed != 0) {
              int info = ClientScript.scene.getObjectFlags(plane, x, y, packed);
              // objectId is bits 14..28 of the tag, shape is the low 5 bits of the flags and
              // rotation is bits 6..7. For example, flags 0x4A give shape 10 and rotation 1.
              int objectId = packed >> 14 & 32767;
              int shape = info & 31;
              int rotation = info >> 6 & 3;

              if (0 == kind) {
                if (guard <= -862188476) {
                  throw new IllegalStateException();
                }
                ClientScript.scene.removeWall(plane, x, y);
                LocDefinition def = SpotAnimationDefinition.getLocDefinition(objectId, (byte) 1);

                // Wall collision edges are cleared only when the definition's clip type is
                // non-zero.
                if (-2085414079 * def.clipType != 0) {
                  client.tileGrids[plane].clearWallEdgesChecked(x, y, shape, rotation, def.blocksProjectile, 1569008347);
                }
              }

              if (kind == 1) {
                if (guard <= -862188476) {
                  throw new IllegalStateException();
                }
                ClientScript.scene.removeWallDecoration(plane, x, y);
              }

              if (kind == 2) {
                if (guard <= -862188476) {
                  throw new IllegalStateException();
                }
                ClientScript.scene.removeGameObject(plane, x, y);
                LocDefinition def = SpotAnimationDefinition.getLocDefinition(objectId, (byte) 1);

                // If the footprint would pass 103, the object is already gone from the scene, but
                // these returns leave its collision untouched and skip any placement. x and y are
                // each tested against both sizes.
                if (-1194100561 * def.sizeX + x > 103) {
                  return;
                }

                if (guard <= -862188476) {
                  throw new IllegalStateException();
                }
                if (def.sizeX * -1194100561 + y > 103) {
                  return;
                }

                if (guard <= -862188476) {
                  throw new IllegalStateException();
                }
                if (x + 1885109279 * def.sizeY > 103) {
                  return;
                }

                if (y + 1885109279 * def.sizeY > 103) {
                  if (guard <= -862188476) {
                    throw new IllegalStateException();
                  }
                  return;
                }

                if (0 != def.clipType * -2085414079) {
                  client.tileGrids[plane].clearRegion(
                      x, y, -1194100561 * def.sizeX, def.sizeY * 1885109279, rotation, def.blocksProjectile);
                }
              }

              if (3 == kind) {
                if (guard <= -862188476) {
                  throw new IllegalStateException();
                }
                ClientScript.scene.removeFloorDecoration(plane, x, y);

                // A floor decoration releases occupancy only when its clip type is exactly 1,
                // whereas walls and objects test for non-zero.
                if (-2085414079 * SpotAnimationDefinition.getLocDefinition(objectId, (byte) 1).clipType == 1) {
                  client.tileGrids[plane].releaseOccupied(x, y, -1599789344);
                }
              }
            }

            // A negative extra only removes; zero or more also places a new location after the
            // removal.
            if (extra >= 0) {
              if (guard <= -862188476) {
                throw new IllegalStateException();
              }
              int renderPlane = plane;

              // Bit 2 on level 1 marks a bridge tile, so the object takes its heights from one
              // plane higher. The plane is capped at 3.
              if (renderPlane < 3 && (Keys.tileFlags[1][x][y] & 2) == 2) {
                ++renderPlane;
              }

              // extra is the object id, extraX its orientation and extraY its type.
              Keys.placeLocation(
                  plane, renderPlane, x, y, extra, extraX, extraY, ClientScript.scene, client.tileGrids[plane]);
            }
          }
        }
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "c.bd(" + ')');
    }
  }

  RegionLoader() {
    try {
      this.state = -1898679725;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "c.<init>(" + ')');
    }
  }
}
