/**
 * Keeps three static pools of byte arrays, for the lengths 100, 5000 and 30000, and hands one out
 * by popping the top slot of the matching pool, or allocates a fresh array when the length or pool
 * test fails. Each pool pairs an array of slots with a count field. Every pop method is
 * synchronized on the class, so the count update, the slot read and the clearing of the slot
 * happen as one step across threads. No method here puts arrays back, so these calls only shrink
 * the pools. The class also holds the per-frame input handler for the world list, title and login
 * screens, which writes the chosen world, ports and login fields into shared static state, and a
 * loader that caches archive definitions by id.
 */
public class ByteArrayFactory {

   /**
    * Fill level of largeBuffers. Each read multiplies it by a constant, and the pop code goes
    * ahead only when that product is positive.
    */
   static int largeCount;
   /**
    * Fill level of mediumBuffers, read through its own multiplier in the same way as largeCount.
    */
   static int mediumCount = 0;
   /**
    * Fill level of smallBuffers, read through its own multiplier in the same way as largeCount.
    */
   static int smallCount = 0;
   /**
    * Pool of length-100 arrays with room for 1000 entries. The slot just popped is set to null.
    */
   static byte[][] smallBuffers = new byte[1000][];
   /**
    * Pool of length-5000 arrays with room for 250 entries.
    */
   static byte[][] mediumBuffers = new byte[250][];
   /**
    * Pool of length-30000 arrays with room for 50 entries.
    */
   static byte[][] largeBuffers = new byte[50][];

   /**
    * Construction cannot complete. The Error thrown below is not a RuntimeException, so the catch
    * does not take it, and it reaches the caller unwrapped.
    */
   ByteArrayFactory() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         // Would tag a runtime failure with this constructor's label before rethrowing.
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dy.<init>(").append(')').toString());
      }
   }

   // Hands out a cached buffer for the pooled sizes when one is available, otherwise allocates a new one.
   static synchronized byte[] borrowBuffer(int length, int check) {
      // Any RuntimeException raised below is wrapped by the catch with this method's label. That
      // includes the IllegalStateException raised for the rejected check value.
      try {
         // A length of 100 draws from the small pool. If the pool test fails, control falls
         // through the other length tests to a plain allocation.
         if(length == 100) {
            // A check argument equal to this value makes the call fail before any pool is touched.
            if(check == -738098310) {
               throw new IllegalStateException();
            }

            // The product of the constant and the count must be positive before a slot is read. An
            // empty pool skips to the allocation at the end.
            if(1552701877 * smallCount > 0) {
               if(check == -738098310) {
                  throw new IllegalStateException();
               }

               // The compound assignment updates smallCount first, and the slot at the new product
               // is then read, so the top entry is taken in one expression.
               byte[] buffer = smallBuffers[1552701877 * (smallCount -= -64582499)];
               // Clearing the slot drops the pool's reference, so a later pop cannot hand out the
               // same array again.
               smallBuffers[1552701877 * smallCount] = null;
               return buffer;
            }
         }

         // The medium pool follows the same pattern for length 5000, including the same rejected
         // check value.
         if(length == 5000) {
            if(check == -738098310) {
               throw new IllegalStateException();
            }

            if(476596119 * mediumCount > 0) {
               if(check == -738098310) {
                  throw new IllegalStateException();
               }

               // Same update-then-read order as the small pool, followed by clearing the slot.
               byte[] buffer = mediumBuffers[476596119 * (mediumCount -= -1607555033)];
               mediumBuffers[476596119 * mediumCount] = null;
               return buffer;
            }
         }

         // Length 30000 is served from the large pool in the same way.
         if(length == 30000) {
            if(check == -738098310) {
               throw new IllegalStateException();
            }

            if(-425891991 * largeCount > 0) {
               if(check == -738098310) {
                  throw new IllegalStateException();
               }

               // The large count is updated before the slot at its new product is read and then
               // cleared.
               byte[] buffer = largeBuffers[-425891991 * (largeCount -= -1792698151)];
               largeBuffers[-425891991 * largeCount] = null;
               return buffer;
            }
         }

         // Any other length gets a new zero-filled array, and so does a pooled length whose pool
         // is empty. For example, length 100 with an empty pool yields new byte[100].
         return new byte[length];
      } catch (RuntimeException e) {
         // The label ties the failure to this method. A negative length arrives here as a
         // NegativeArraySizeException from the allocation above.
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dy.m(").append(')').toString());
      }
   }

   /**
    * Pops from a pool when both the length test and the count-product test of a branch pass, and
    * otherwise allocates. There is no wrapping catch, so exceptions such as
    * NegativeArraySizeException reach the caller unchanged.
    */
   static synchronized byte[] pollBuffer(int length) {
      if(length == 100 && 2137023237 * smallCount > 0) {
         // As in borrowBuffer, the count is updated before the slot is read, and the slot is then
         // nulled.
         byte[] buffer = smallBuffers[1552701877 * (smallCount -= 1614310809)];
         smallBuffers[1552701877 * smallCount] = null;
         return buffer;
      } else if(length == 5000 && 476596119 * mediumCount > 0) {
         byte[] buffer = mediumBuffers[1974339545 * (mediumCount -= -320568037)];
         mediumBuffers[790502236 * mediumCount] = null;
         return buffer;
      } else if(length == -1705056283 && -628276417 * largeCount > 0) {
         byte[] buffer = largeBuffers[-425891991 * (largeCount -= 69680745)];
         largeBuffers[-425891991 * largeCount] = null;
         return buffer;
      } else {
         // Falls back to a new zero-filled array of the requested length.
         return new byte[length];
      }
   }

   /**
    * Same three-branch shape as pollBuffer, each with its own length and count tests, and
    * allocation as the fallback.
    */
   static synchronized byte[] takeBuffer(int length) {
      if(length == 1643968768 && 1552701877 * smallCount > 0) {
         // The count is updated inside the index expression, and the slot is cleared on the next
         // line.
         byte[] buffer = smallBuffers[-1036395480 * (smallCount -= -64582499)];
         smallBuffers[1552701877 * smallCount] = null;
         return buffer;
      } else if(length == 5000 && 1650507413 * mediumCount > 0) {
         byte[] buffer = mediumBuffers[177989603 * (mediumCount -= -1607555033)];
         mediumBuffers[-330696116 * mediumCount] = null;
         return buffer;
      } else if(length == 30000 && 1305852415 * largeCount > 0) {
         byte[] buffer = largeBuffers[-425891991 * (largeCount -= -2052023823)];
         largeBuffers[247283314 * largeCount] = null;
         return buffer;
      } else {
         // Falls back to a fresh array whenever no branch's tests pass.
         return new byte[length];
      }
   }

   /**
    * Chooses pools by the same lengths as borrowBuffer, 100, 5000 and 30000, but takes no check
    * argument and has no wrapping catch.
    */
   static synchronized byte[] removeBuffer(int length) {
      if(length == 100 && 1552701877 * smallCount > 0) {
         // The top small slot is taken after the count update and then nulled, so it is handed out
         // once.
         byte[] buffer = smallBuffers[1552701877 * (smallCount -= -64582499)];
         smallBuffers[1552701877 * smallCount] = null;
         return buffer;
      } else if(length == 5000 && 476596119 * mediumCount > 0) {
         byte[] buffer = mediumBuffers[476596119 * (mediumCount -= -1607555033)];
         mediumBuffers[476596119 * mediumCount] = null;
         return buffer;
      } else if(length == 30000 && -425891991 * largeCount > 0) {
         byte[] buffer = largeBuffers[-425891991 * (largeCount -= -1792698151)];
         largeBuffers[-425891991 * largeCount] = null;
         return buffer;
      } else {
         // A length outside the three pooled sizes, or an empty pool, gives a new array.
         return new byte[length];
      }
   }

   /**
    * Same pop-or-allocate structure as the methods above, with its own constants in each test.
    */
   static synchronized byte[] grabBuffer(int length) {
      if(length == -987923708 && 1552701877 * smallCount > 0) {
         byte[] buffer = smallBuffers[1552701877 * (smallCount -= -64582499)];
         smallBuffers[1552701877 * smallCount] = null;
         return buffer;
      } else if(length == 5000 && 476596119 * mediumCount > 0) {
         byte[] buffer = mediumBuffers[476596119 * (mediumCount -= -1607555033)];
         mediumBuffers[-1388343128 * mediumCount] = null;
         return buffer;
      } else if(length == 30000 && 1506890140 * largeCount > 0) {
         byte[] buffer = largeBuffers[-1616579953 * (largeCount -= -1792698151)];
         largeBuffers[1458671166 * largeCount] = null;
         return buffer;
      } else {
         // Reached when no pool branch applies.
         return new byte[length];
      }
   }

   public static final int buttonBase = 201;

   /**
    * Set by processInput when a world is picked; its value is derived from the stored main port
    * value.
    */
   static int lastOffset;

   public static final int fontGap = 43;

   static final int retryLimit = 10;

   /**
    * Handles one frame of mouse and key input for the title screens. Every branch returns or
    * throws when guard is zero or negative, so guard must be positive for any click to take
    * effect. The first branch handles clicks while worldsLoaded is set. The second handles the
    * title and login screen. input (the running client) is not read.
    */
   static void processInput(client input, byte guard) {
      try {
         if(Renderer3.worldsLoaded) {
            if(guard <= 0) {
               return;
            }

            // Only a click value of 1 is acted on. The focusFlag product is the x coordinate and
            // the shiftFlag product the y coordinate, the same values the login code below copies
            // into mouseX and mouseY.
            if(1 == MouseHandler.clickFlag * -558005541) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               // Four column headers at x 280, 390, 500 and 610 each carry two hit boxes in the
               // row y 4..18. The narrow box spans edge to edge+14 and passes 0 as removeEntry's
               // second argument; the wide box spans edge+15 to edge+80 and passes 1. The first
               // argument is the column index.
               int leftEdge = 280;
               if(-2120751721 * MouseHandler.focusFlag >= leftEdge) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(MouseHandler.focusFlag * -2120751721 <= 14 + leftEdge) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(MouseHandler.shiftFlag * -1360547379 >= 4) {
                        if(guard <= 0) {
                           return;
                        }

                        if(MouseHandler.shiftFlag * -1360547379 <= 18) {
                           if(guard <= 0) {
                              return;
                           }

                           // Example: a click at (290, 10) lies within 280..294 and 4..18, so this
                           // call runs with column 0 and box 0, and the frame ends.
                           AssetLoader.removeEntry(0, 0, -1901917142);
                           return;
                        }
                     }
                  }
               }

               // Example: a click at (300, 10) misses the narrow box above and lands here, giving
               // column 0 and box 1.
               if(MouseHandler.focusFlag * -2120751721 >= 15 + leftEdge) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(-2120751721 * MouseHandler.focusFlag <= leftEdge + 80) {
                     if(MouseHandler.shiftFlag * -1360547379 >= 4) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(MouseHandler.shiftFlag * -1360547379 <= 18) {
                           if(guard <= 0) {
                              return;
                           }

                           AssetLoader.removeEntry(0, 1, -1094561236);
                           return;
                        }
                     }
                  }
               }

               // The second column repeats both boxes, offset from 390.
               int midEdge = 390;
               if(-2120751721 * MouseHandler.focusFlag >= midEdge) {
                  if(guard <= 0) {
                     return;
                  }

                  if(MouseHandler.focusFlag * -2120751721 <= 14 + midEdge) {
                     if(-1360547379 * MouseHandler.shiftFlag >= 4) {
                        if(guard <= 0) {
                           return;
                        }

                        if(MouseHandler.shiftFlag * -1360547379 <= 18) {
                           AssetLoader.removeEntry(1, 0, -695898834);
                           return;
                        }
                     }
                  }
               }

               // The wide box of the second column spans x 405..470.
               if(-2120751721 * MouseHandler.focusFlag >= 15 + midEdge) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(-2120751721 * MouseHandler.focusFlag <= 80 + midEdge) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(-1360547379 * MouseHandler.shiftFlag >= 4) {
                        if(guard <= 0) {
                           return;
                        }

                        if(-1360547379 * MouseHandler.shiftFlag <= 18) {
                           AssetLoader.removeEntry(1, 1, -1314905213);
                           return;
                        }
                     }
                  }
               }

               // The third column's boxes start at 500.
               int rightEdge = 500;
               if(-2120751721 * MouseHandler.focusFlag >= rightEdge) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(-2120751721 * MouseHandler.focusFlag <= rightEdge + 14) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(-1360547379 * MouseHandler.shiftFlag >= 4) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(MouseHandler.shiftFlag * -1360547379 <= 18) {
                           AssetLoader.removeEntry(2, 0, -1381950274);
                           return;
                        }
                     }
                  }
               }

               if(MouseHandler.focusFlag * -2120751721 >= rightEdge + 15 && MouseHandler.focusFlag * -2120751721 <= 80 + rightEdge) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(MouseHandler.shiftFlag * -1360547379 >= 4) {
                     if(guard <= 0) {
                        return;
                     }

                     if(-1360547379 * MouseHandler.shiftFlag <= 18) {
                        if(guard <= 0) {
                           return;
                        }

                        AssetLoader.removeEntry(2, 1, -1847713848);
                        return;
                     }
                  }
               }

               // The fourth column's boxes start at 610.
               int farEdge = 610;
               if(MouseHandler.focusFlag * -2120751721 >= farEdge) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(-2120751721 * MouseHandler.focusFlag <= 14 + farEdge) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(MouseHandler.shiftFlag * -1360547379 >= 4) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(MouseHandler.shiftFlag * -1360547379 <= 18) {
                           AssetLoader.removeEntry(3, 0, 1165411770);
                           return;
                        }
                     }
                  }
               }

               if(-2120751721 * MouseHandler.focusFlag >= 15 + farEdge) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(-2120751721 * MouseHandler.focusFlag <= farEdge + 80) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(-1360547379 * MouseHandler.shiftFlag >= 4) {
                        if(guard <= 0) {
                           return;
                        }

                        if(MouseHandler.shiftFlag * -1360547379 <= 18) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           AssetLoader.removeEntry(3, 1, 1187266156);
                           return;
                        }
                     }
                  }
               }

               // The box x 708..758, y 4..20 closes the list without picking a world; its y range
               // reaches 20, two more than the column boxes.
               if(-2120751721 * MouseHandler.focusFlag >= 708) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(-1360547379 * MouseHandler.shiftFlag >= 4) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(-2120751721 * MouseHandler.focusFlag <= 758) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(-1360547379 * MouseHandler.shiftFlag <= 20) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           // Clearing the flag means the next frame takes the title-screen branch;
                           // the background and the shared buffer are then redrawn.
                           Renderer3.worldsLoaded = false;
                           BuildState.primaryFile.draw(0, 0);
                           Renderer3.titleBackground.draw(382, 0);
                           BufferedFile.sharedBuffer.blitClipped(382 - BufferedFile.sharedBuffer.width / 2, 18);
                           return;
                        }
                     }
                  }
               }

               // A hover index other than -1 picks that world. This is reached only when no box
               // above matched, because each match returns.
               if(-1 != Renderer3.hoveredWorldIndex * -6624949) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  // The entry is read from cachedEntities at the hover index, so that index must
                  // lie within the array.
                  GameState entry = MapRegionLoader.cachedEntities[-6624949 * Renderer3.hoveredWorldIndex];
                  // The members switch runs only when the hovered entry's active value differs from the
                  // current one, so re-selecting the same kind of entry skips it.
                  if(entry.active != client.members) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     client.members = entry.active;
                     ItemDefinition.setMembersWorld(entry.active);
                  }

                  // The picked entry's label and number become the pending world name and world
                  // id.
                  Registry.pendingName = entry.label;
                  client.worldId = entry.anchorX * 1842582553;

                  // With portMode 0 the ports are the pair from the settings (port, port2). Otherwise
                  // both come from the entry: for a derived value of 12 the main port is 40012 and
                  // the other 50012.
                  int mainPort;
                  if(client.portMode * -1821222585 == 0) {
                     if(guard <= 0) {
                        return;
                     }

                     mainPort = client.gamePort;
                  } else {
                     mainPort = entry.anchorX * -1892502059 + 40000;
                  }

                  // The main port is stored as a product, and lastOffset below is derived from
                  // that stored value.
                  Keys.pendingPlaneCount = 905985017 * mainPort;

                  int altPort;
                  if(0 == client.portMode * -1821222585) {
                     if(guard <= 0) {
                        return;
                     }

                     altPort = client.gamePort2;
                  } else {
                     altPort = 50000 + -1892502059 * entry.anchorX;
                  }

                  // The alternate port is kept in scrollOffset.
                  MapData.scrollOffset = altPort * -1514886995;
                  lastOffset = Keys.pendingPlaneCount * 158272713;
                  // Same close-and-redraw sequence as the close box, so the title screen shows
                  // again after a pick.
                  Renderer3.worldsLoaded = false;
                  BuildState.primaryFile.draw(0, 0);
                  Renderer3.titleBackground.draw(382, 0);
                  BufferedFile.sharedBuffer.blitClipped(382 - BufferedFile.sharedBuffer.width / 2, 18);
               }
            }

         } else {
            // A click at or past x 715 and y 453 toggles advancedFlag and saves the preferences.
            if(MouseHandler.clickFlag * -558005541 == 1) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               if(MouseHandler.focusFlag * -2120751721 >= 715 && -1360547379 * MouseHandler.shiftFlag >= 453) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  Settings3 settings = Settings3.preferences;
                  boolean toggled;
                  // toggled is the inverse of the current flag, so each such click flips it.
                  if(!Settings3.preferences.advancedFlag) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     toggled = true;
                  } else {
                     toggled = false;
                  }

                  settings.advancedFlag = toggled;
                  BufferedFile file = null;

                  // The preferences are encoded and written right after the flip. A failure while
                  // opening or writing is ignored, so the new flag still holds in memory even if
                  // it was not saved.
                  try {
                     file = AnimatedObject.openPreferencesFile("", client.gameName, true, 52138148);
                     ByteBuffer buffer = Settings3.preferences.encodeFlags((byte)4);
                     file.writeWithCheck(buffer.data, 0, buffer.position * -1721627141, -1892357626);
                  } catch (Exception ignored) {
                  }

                  // Closing runs in its own try, so a failed write still gets the file closed.
                  // When opening failed, file is still null and nothing is closed.
                  try {
                     if(file != null) {
                        file.closeIfOpen(-1131016543);
                     }
                  } catch (Exception ignored) {
                  }

                  // With the flag now off, the "scape main" group is looked up and passed to
                  // configureRuntime; with it on, BuildChannel.reset runs instead.
                  if(!Settings3.preferences.advancedFlag) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     Archive archive = Archives.defaultArchive;
                     int groupId = archive.getGroupId("scape main", (byte)-41);
                     TimeSource.configureRuntime(archive, groupId, archive.getFileIdInGroup(groupId, "", 1063226399), 255, false, -1730712573);
                  } else {
                     BuildChannel.reset((byte)0);
                  }
               }
            }

            // In game state 5 nothing more is handled. Every other state advances pendingWind,
            // but only state 10 reaches the login handling.
            if(5 == client.gameState * -1824965449) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

            } else {
               Renderer3.pendingWind += 1858814971;
               if(10 != -1824965449 * client.gameState) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

               } else {
                  // At login step 0, a click in the box x 5..105, y 463..498 calls loadIndex and
                  // ends the frame. Without such a click, loadIndex is still called when
                  // Scene.decoder is set.
                  if(0 == client.loginStep * -1617421309) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(-558005541 * MouseHandler.clickFlag == 1) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        int minX = 5;
                        int rowX = 463;
                        int span = 100;
                        int height = 35;
                        if(-2120751721 * MouseHandler.focusFlag >= minX && MouseHandler.focusFlag * -2120751721 <= minX + span) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           if(-1360547379 * MouseHandler.shiftFlag >= rowX && -1360547379 * MouseHandler.shiftFlag <= rowX + height) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              SpotAnimationDefinition.loadIndex(1732506834);
                              return;
                           }
                        }
                     }

                     if(null != Scene.decoder) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        SpotAnimationDefinition.loadIndex(2108767488);
                     }
                  }

                  // The click and pointer values are read once into locals, which the screen
                  // states below use.
                  int mode = MouseHandler.clickFlag * -558005541;
                  int mouseX = -2120751721 * MouseHandler.focusFlag;
                  int mouseY = MouseHandler.shiftFlag * -1360547379;
                  boolean typed;
                  // Screen state 0 has two 150 by 40 buttons centred at (302, 291) and (462, 291).
                  if(0 == -1106648589 * Renderer3.loginScreenState) {
                     int centreX = 302;
                     int centreY = 291;
                     if(mode == 1) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        // Example: a click at (250, 300) passes 227 <= 250 <= 377 and 271 <= 300
                        // <= 311, so the first button is hit.
                        if(mouseX >= centreX - 75) {
                           if(guard <= 0) {
                              return;
                           }

                           if(mouseX <= centreX + 75) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY >= centreY - 20) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseY <= 20 + centreY) {
                                    if(guard <= 0) {
                                       throw new IllegalStateException();
                                    }

                                    // Switches the screen state and puts focus on the first field
                                    // (focus 0).
                                    Renderer3.loginScreenState = -881533519;
                                    Renderer3.passwordFocusField = 0;
                                 }
                              }
                           }
                        }
                     }

                     int buttonX = 462;
                     if(mode == 1 && mouseX >= buttonX - 75) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(mouseX <= buttonX + 75) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           if(mouseY >= centreY - 20) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY <= 20 + centreY) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 // The second button shows the alternate message lines and
                                 // switches to another screen state.
                                 Renderer3.messageLine1 = ErrorReporter.alternateLine1;
                                 Renderer3.messageLine2 = ErrorReporter.alternateLine2;
                                 Renderer3.messageLine3 = ErrorReporter.alternateLine3;
                                 Renderer3.loginScreenState = -2019344778;
                                 Renderer3.passwordFocusField = 0;
                              }
                           }
                        }
                     }
                  } else if(2 == Renderer3.loginScreenState * -1106648589) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     // In this state the two input rows are chosen by y alone: 246 <= y < 261
                     // focuses the first field and 261 <= y < 276 the other; x is not tested.
                     int rowEdge = 231;
                     int centreX = rowEdge + 30;
                     if(mode == 1) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(mouseY >= centreX - 15) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           if(mouseY < centreX) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              Renderer3.passwordFocusField = 0;
                           }
                        }
                     }

                     // centreX now marks the second row's upper bound, 276.
                     centreX += 15;
                     if(mode == 1 && mouseY >= centreX - 15) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(mouseY < centreX) {
                           if(guard <= 0) {
                              return;
                           }

                           Renderer3.passwordFocusField = -1860103897;
                        }
                     }

                     // This third increment leaves centreX at 291, and it is not read again.
                     centreX += 15;
                     // The OK button is centred at (302, 321) and is 150 by 40.
                     int okX = 302;
                     int okY = 321;
                     if(mode == 1) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(mouseX >= okX - 75) {
                           if(guard <= 0) {
                              return;
                           }

                           if(mouseX <= okX + 75 && mouseY >= okY - 20) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY <= 20 + okY) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 // The username is trimmed before the check, so a name made only
                                 // of spaces counts as empty. The password is not trimmed.
                                 Renderer3.username = Renderer3.username.trim();
                                 if(Renderer3.username.length() == 0) {
                                    if(guard <= 0) {
                                       throw new IllegalStateException();
                                    }

                                    Renderer3.setMessageLines(ErrorReporter.emptyFirstFieldLine1, ErrorReporter.emptyFirstFieldLine2, ErrorReporter.emptyFirstFieldLine3);
                                    return;
                                 }

                                 if(Renderer3.password.length() == 0) {
                                    if(guard <= 0) {
                                       return;
                                    }

                                    Renderer3.setMessageLines(ErrorReporter.emptySecondFieldLine1, ErrorReporter.emptySecondFieldLine2, ErrorReporter.emptySecondFieldLine3);
                                    return;
                                 }

                                 // With both fields filled, the submit lines are shown and the
                                 // game moves to state 20.
                                 Renderer3.setMessageLines(ErrorReporter.submitLine1, ErrorReporter.submitLine2, ErrorReporter.submitLine3);
                                 GameState.setGameState(20, -1259793320);
                                 return;
                              }
                           }
                        }
                     }

                     // The button at (462, 321) returns to state 0 and clears both fields.
                     int backX = 462;
                     if(1 == mode) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        if(mouseX >= backX - 75) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           if(mouseX <= backX + 75) {
                              if(guard <= 0) {
                                 return;
                              }

                              if(mouseY >= okY - 20) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseY <= okY + 20) {
                                    if(guard <= 0) {
                                       throw new IllegalStateException();
                                    }

                                    Renderer3.loginScreenState = 0;
                                    Renderer3.username = "";
                                    Renderer3.password = "";
                                 }
                              }
                           }
                        }
                     }

                     // Each dequeued key event is handled in turn until dequeueSound returns
                     // false.
                     while(Settings3.dequeueSound((byte)-95)) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        // typed becomes true only when the event's character appears in
                        // passwordCharset; other characters are never appended.
                        typed = false;

                        int charIndex = 0;
                        while(charIndex < Renderer3.passwordCharset.length()) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           if(SessionPacketSender.separatorChar != Renderer3.passwordCharset.charAt(charIndex)) {
                              ++charIndex;
                           } else {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              typed = true;
                              break;
                           }
                        }

                        // With the first field focused, code 85 deletes the last character of
                        // username, and code 84 or 80 moves focus to the other field. An accepted
                        // character is appended while the name is under 320 characters.
                        if(Renderer3.passwordFocusField * -1934405993 == 0) {
                           if(guard <= 0) {
                              return;
                           }

                           if(AnimatedObject.instanceCount * -71713243 == 85) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              if(Renderer3.username.length() > 0) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 // Example: username "abc" becomes "ab"; an empty name is left as
                                 // it is.
                                 Renderer3.username = Renderer3.username.substring(0, Renderer3.username.length() - 1);
                              }
                           }

                           if(84 != -71713243 * AnimatedObject.instanceCount) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              if(80 == -71713243 * AnimatedObject.instanceCount) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 Renderer3.passwordFocusField = -1860103897;
                              }
                           } else {
                              Renderer3.passwordFocusField = -1860103897;
                           }

                           if(typed) {
                              if(guard <= 0) {
                                 return;
                              }

                              // At 320 characters, further typed characters are dropped.
                              if(Renderer3.username.length() < 320) {
                                 if(guard <= 0) {
                                    return;
                                 }

                                 Renderer3.username = Renderer3.username + SessionPacketSender.separatorChar;
                              }
                           }
                        } else if(1 == Renderer3.passwordFocusField * -1934405993) {
                           if(guard <= 0) {
                              return;
                           }

                           // With the second field focused, code 85 deletes from the password, and
                           // code 84 or 80 moves focus back to the first field. Code 84 also
                           // submits.
                           if(85 == -71713243 * AnimatedObject.instanceCount) {
                              if(guard <= 0) {
                                 return;
                              }

                              if(Renderer3.password.length() > 0) {
                                 Renderer3.password = Renderer3.password.substring(0, Renderer3.password.length() - 1);
                              }
                           }

                           if(84 != -71713243 * AnimatedObject.instanceCount) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              if(-71713243 * AnimatedObject.instanceCount == 80) {
                                 if(guard <= 0) {
                                    return;
                                 }

                                 Renderer3.passwordFocusField = 0;
                              }
                           } else {
                              Renderer3.passwordFocusField = 0;
                           }

                           // Code 84 runs the same validation as the OK button and returns, so
                           // that event's character is not appended.
                           if(84 == -71713243 * AnimatedObject.instanceCount) {
                              Renderer3.username = Renderer3.username.trim();
                              if(Renderer3.username.length() == 0) {
                                 Renderer3.setMessageLines(ErrorReporter.emptyFirstFieldLine1, ErrorReporter.emptyFirstFieldLine2, ErrorReporter.emptyFirstFieldLine3);
                                 return;
                              }

                              if(Renderer3.password.length() == 0) {
                                 Renderer3.setMessageLines(ErrorReporter.emptySecondFieldLine1, ErrorReporter.emptySecondFieldLine2, ErrorReporter.emptySecondFieldLine3);
                                 return;
                              }

                              Renderer3.setMessageLines(ErrorReporter.submitLine1, ErrorReporter.submitLine2, ErrorReporter.submitLine3);
                              GameState.setGameState(20, -437276949);
                              return;
                           }

                           if(typed) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              // The password is capped at 20 characters; at 20, a typed character
                              // is ignored.
                              if(Renderer3.password.length() < 20) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 Renderer3.password = Renderer3.password + SessionPacketSender.separatorChar;
                              }
                           }
                        }
                     }
                  } else if(-1106648589 * Renderer3.loginScreenState == 3) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     // State 3 has one button, at (382, 321), which returns to state 0.
                     int targetX = 382;
                     int targetY = 321;
                     if(mode == 1) {
                        if(guard <= 0) {
                           return;
                        }

                        if(mouseX >= targetX - 75 && mouseX <= targetX + 75 && mouseY >= targetY - 20) {
                           if(guard <= 0) {
                              return;
                           }

                           if(mouseY <= targetY + 20) {
                              if(guard <= 0) {
                                 return;
                              }

                              Renderer3.loginScreenState = 0;
                           }
                        }
                     }
                  }

               }
            }
         }
      } catch (RuntimeException e) {
         // Any runtime failure in the handler is rethrown, wrapped with this method's label.
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dy.d(").append(')').toString());
      }

   }

   // Returns the cached definition for the id, decoding and caching it from the archive on a miss.
   public static Crc32 loadDefinition(int id, int check) {
      try {
         // getAndTouch serves a hit at once, without reading the archive.
         Crc32 model = (Crc32)Crc32.modelCache.getAndTouch(id);
         if(model != null) {
            return model;
         } else {
            // On a miss, the file for the id is read from group 3 of the archive.
            byte[] data = Crc32.fileArchive.getFile(3, id, (byte)59);
            // A model is created even when the archive has no data. That empty model is cached
            // too, so later calls for the id return it without rereading.
            Crc32 newModel = new Crc32();
            if(data != null) {
               // When data exists, a check other than this value throws, and the new model is
               // neither decoded nor cached.
               if(check != -1906078694) {
                  throw new IllegalStateException();
               }

               newModel.decodeAll(new ByteBuffer(data), (byte)1);
            }

            // Caching before returning means the next call for this id is served by getAndTouch.
            Crc32.modelCache.putEntryAlt(newModel, id);
            return newModel;
         }
      } catch (RuntimeException e) {
         // Runtime failures from the lookup, the read or the decode are wrapped with this method's
         // label.
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dy.m(").append(')').toString());
      }
   }
}
