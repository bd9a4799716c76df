/**
 * Draws one level of a widget tree, adds right-click menu entries for the widget under the mouse,
 * and recurses into child layers. A constructor and an accent-aware string comparison sit
 * alongside. renderEntities scans an array for widgets whose parentId matches the selector and
 * places each at the parent offset plus its own x and y. It intersects each widget's box with the
 * incoming clip, adds menu entries, descends into layers with a narrowed clip and a
 * scroll-adjusted offset, and then draws the widget by its type. The pass reads and writes shared
 * static state on client, MouseHandler, InterfaceState and Engine's clip. compareIgnoreAccents
 * walks two char sequences with ligatures expanded and case folded, and falls back to raw
 * characters, length and case only when that walk finds them equal.
 */
public final class PlayerX {

    boolean visible;
    /**
     * The constructor stores width, height, offsetX, offsetY, alpha and depth as the argument
     * times a fixed int constant, with Java's wrapping int overflow, so these fields do not hold
     * the raw arguments.
     */
    int width;
    int offsetX;
    int offsetY;
    int alpha;
    static final int MAX_ENTRIES = 58;
    int depth;
    int height;
    public static final int FLAG_ONE = 107;

    public static final int FLAG_TWO = 251;

    static int counter;

    /**
     * The list that holds the widget being dragged, kept by renderEntities so that Keys draws it
     * in a second pass on top (offsets in AnimationSequence.frameCounter, AnimatedObject.sessionSequence).
     */
    static Widget[] pendingChildren;

    /**
     * Selects the entities whose parentId, times -2124791229, equals selector; with the selector
     * -1412584499 it selects only the widget held in client.localPlayer. clipX0..clipX1 and
     * clipY0..clipY1 bound the pass, with right and bottom excluded in the mouse tests. offsetX
     * and offsetY are the screen origin of the parent's content. forcedSlot is -1 at the top of a
     * tree, which opens a new mark slot, and is the parent's slot in nested calls. The method
     * works only through side effects on shared client state and the raster.
     */
    static final void renderEntities(Widget[] entities, int selector, int clipX0, int clipY0, int clipX1, int clipY1, int offsetX, int offsetY, int forcedSlot, int guard) {
        try {
            // The clip is set once per call. The scene, minimap, child-layer and tiled-sprite
            // steps below narrow it and then set it back to these four values, so the next sibling
            // starts from the caller's clip.
            Engine.setClip(clipX0, clipY0, clipX1, clipY1);
            Rasterizer3D.reset();
            // Entities are handled in array order, so a later sibling draws over an earlier one;
            // null holes are skipped.
            for (int idx = 0; idx < entities.length; idx++) {
                Widget entity = entities[idx];
                if (entity == null) {
                    continue;
                }
                // Only two cases reach the body. Either the entity is a child of the parent named
                // by selector, or the selector is the special value -1412584499 and the entity is
                // the one stored in client.localPlayer, whatever its parent. Every other entity is
                // skipped before anything about it changes.
                if (selector == -2124791229 * entity.parentId) {
                    // Child of the requested parent.
                } else if (selector != -1412584499) {
                    continue;
                } else if (client.localPlayer != entity) {
                    continue;
                }

                int slot;
                // With forcedSlot -1, this widget's absolute rectangle is written into the four
                // mark arrays at the index given by client.markCount. The count is then advanced,
                // and slot is taken from the advanced count less one. Child layers reached through
                // the recursive calls below receive this slot through forcedSlot, so one slot
                // covers the whole subtree.
                if (-1 == forcedSlot) {
                    client.markX[client.markCount * -1218672153] = entity.x * -2141175951 + offsetX;
                    client.markY[-1218672153 * client.markCount] = -1923635413 * entity.y + offsetY;
                    client.markWidth[client.markCount * -1218672153] = entity.width * 849572865;
                    client.markHeight[client.markCount * -1218672153] = entity.height * 2064761409;
                    slot = ((client.markCount += 2077653463) * -1218672153 - 1);
                } else {
                    slot = forcedSlot;
                }

                // rootIndex and cycle are stamped before the isInteractable check below, so even
                // widgets that are then skipped carry this pass's slot and loop cycle.
                entity.rootIndex = slot * -2081942611;
                entity.cycle = 13271081 * client.loopCycle;

                // If3 widgets that GameUiHelper.isInteractable accepts are left out of this pass
                // entirely: no position, menu entries, children or drawing. Non-if3 layers get a
                // different test further down.
                if (entity.isIf3 && GameUiHelper.isInteractable(entity, -36328061)) {
                    continue;
                }

                // This is called only when contentType is positive, and before the position and
                // size are read below. The values 1337 and 1338 handled further down are both
                // positive, so those widgets also pass through here first.
                if (entity.contentType * -2044138021 > 0) {
                    TimeSource.applyClientTransform(entity, 1720887147);
                }

                // The offset already holds the parent's screen position minus its scroll (see the
                // recursive calls), so these are absolute screen coordinates.
                int drawX = offsetX + entity.x * -2141175951;
                int drawY = offsetY + -1923635413 * entity.y;
                // The area that an if3 drag stays inside (client.processDrags) keeps its place.
                if (entity == client.viewTarget) {
                    client.viewMinX = drawX * -865946611;
                    client.viewMinY = drawY * 1993115055;
                }
                // A value of 0 means fully opaque on the rectangle and sprite paths below. For any
                // other value, alpha is 256 minus its low 8 bits, so 64 gives 192.
                int transparency = entity.transparency * -1198693575;

                // During an ordinary pass, the widget stored in client.localPlayer is only
                // remembered (array and offsets) and skipped, unless it is a scrollbar. When the
                // selector is -1412584499 it falls through and is drawn here, following the mouse
                // while a drag is on.
                if (entity == client.localPlayer) {
                    if (-1412584499 != selector && !entity.isScrollBar) {
                        pendingChildren = entities;
                        AnimationSequence.frameCounter = -564297187 * offsetX;
                        AnimatedObject.sessionSequence = -192374275 * offsetY;
                        continue;
                    }

                    // While selecting and dragging, the widget is placed at the mouse minus the
                    // grab point in targetX and targetY. It is then clamped into the viewTarget
                    // box whose corner was stored when viewTarget was placed. Example: box at x
                    // 100 with width 200, widget width 50, unclamped dragX 280. Since 280 + 50 >
                    // 300, dragX becomes 250.
                    if (client.selecting && client.dragging) {
                        int mouseDragX = 2060118433 * MouseHandler.dragFlag;
                        int mouseDragY = MouseHandler.lastTrigger * -345039013;
                        int dragX = mouseDragX - -1117380225 * client.targetX;
                        int dragY = mouseDragY - -1201006849 * client.targetY;
                        if (dragX < client.viewMinX * 362986181) {
                            dragX = 362986181 * client.viewMinX;
                        }
                        // The right and bottom checks run after the left and top ones. A widget
                        // wider than the box therefore ends flush with the right edge and sticks
                        // out past the left: width 250 in that box gives 100, then 50.
                        if (entity.width * 849572865 + dragX > client.viewMinX * 362986181 + 849572865 * client.viewTarget.width) {
                            dragX = 849572865 * client.viewTarget.width + 362986181 * client.viewMinX - 849572865 * entity.width;
                        }
                        if (dragY < client.viewMinY * -1094192817) {
                            dragY = client.viewMinY * -1094192817;
                        }
                        if (dragY + entity.height * 2064761409 > 2064761409 * client.viewTarget.height + client.viewMinY * -1094192817) {
                            dragY = client.viewTarget.height * 2064761409 + -1094192817 * client.viewMinY - entity.height * 2064761409;
                        }
                        drawX = dragX;
                        drawY = dragY;
                    }

                    // A dragged widget that is not a scrollbar is drawn at transparency 128, which
                    // the alpha formula turns into 128 of 256.
                    if (!entity.isScrollBar) {
                        transparency = 128;
                    }
                }

                int bx0;
                int by0;
                int bx1;
                int by1;
                // Type 2 keeps the caller's clip as its box. Grid items moved by their per-slot
                // offsets, or being dragged, can then still be hit and drawn anywhere in the
                // parent's clip.
                if (entity.type * -1424086843 == 2) {
                    bx0 = clipX0;
                    by0 = clipY0;
                    bx1 = clipX1;
                    by1 = clipY1;
                } else if (9 == entity.type * -1424086843) {
                    int ex0 = drawX;
                    int ey0 = drawY;
                    int ex1 = drawX + entity.width * 849572865;
                    int ey1 = 2064761409 * entity.height + drawY;
                    if (ex1 < ex0) {
                        int tmp = ex0;
                        ex0 = ex1;
                        ex1 = tmp;
                    }
                    if (ey1 < ey0) {
                        int tmp = ey0;
                        ey0 = ey1;
                        ey1 = tmp;
                    }
                    ex1++;
                    ey1++;
                    bx0 = ex0 > clipX0 ? ex0 : clipX0;
                    by0 = ey0 > clipY0 ? ey0 : clipY0;
                    bx1 = ex1 < clipX1 ? ex1 : clipX1;
                    by1 = ey1 < clipY1 ? ey1 : clipY1;
                } else {
                    // All other types intersect their own rectangle with the clip. A widget wholly
                    // outside leaves bx0 >= bx1 or by0 >= by1.
                    int ex1 = entity.width * 849572865 + drawX;
                    int ey1 = 2064761409 * entity.height + drawY;
                    bx0 = drawX > clipX0 ? drawX : clipX0;
                    by0 = drawY > clipY0 ? drawY : clipY0;
                    bx1 = ex1 < clipX1 ? ex1 : clipX1;
                    by1 = ey1 < clipY1 ? ey1 : clipY1;
                }

                // An empty box skips only if3 widgets. Other types keep going, and because no
                // point fits an empty box, their menu tests below simply fail.
                if (entity.isIf3 && (bx0 >= bx1 || by0 >= by1)) {
                    continue;
                }

                if (entity.contentType * -2044138021 != 0) {
                    // scaleX 1337 records the viewport origin and draws the scene. The clip
                    // is restored because markTarget may change it.
                    if (-2044138021 * entity.contentType == 1337) {
                        client.viewportX = 1233833099 * drawX;
                        client.viewportY = drawY * 1266679557;
                        ActorTable.drawScene(drawX, drawY, 849572865 * entity.width, 2064761409 * entity.height, 936296319);
                        client.markDrawn[slot] = true;
                        Engine.setClip(clipX0, clipY0, clipX1, clipY1);
                        continue;
                    }
                    // contentType 1338 draws the minimap inside the mapBack sprite's area and
                    // handles a press on it. Like 1337, it then ends this widget's handling, with
                    // no menu entries, children or type drawing.
                    if (entity.contentType * -2044138021 == 1338) {
                        TextureProvider.flushNativeCaches((byte) -108);
                        Engine.setClip(drawX, drawY, drawX + FrameSprites.mapBack.width, FrameSprites.mapBack.height + drawY);
                        // minimapState 2 and 5 blank the map shape with colour 0 in place of the
                        // terrain, the markers and the press handling. Every other state draws all
                        // of them.
                        if (-1501653325 * client.minimapState != 2 && client.minimapState * -1501653325 != 5) {
                            // The map angle is the camera yaw plus minimapAngle, masked to
                            // 0..2047. It is the index used with the sine and cosine tables below.
                            int compassAngle = client.cameraYaw * -1923711663 + 831468331 * client.minimapAngle & 0x7ff;
                            // The source point in the map image is the player's pixel position
                            // divided by 32, plus 48 in x; in y it is subtracted from 464, so
                            // larger Y values give a smaller panelY. Example: an X value of 3200
                            // gives panelX 100 + 48 = 148.
                            int panelX = 48 + -1893460009 * Realm.sceneBuilder.targetPixelX / 32;
                            int panelY = 464 - -1282680949 * Realm.sceneBuilder.targetPixelY / 32;
                            // The 146 by 151 area at (drawX + 25, drawY + 5) shows the image
                            // turned by the map angle around (panelX, panelY), with zoom 256 plus
                            // minimapZoom. The two row tables limit each row to the map shape.
                            BuildChannel.store.drawRotated(drawX + 25, 5 + drawY, 146, 151, panelX, panelY, compassAngle, -588808981 * client.minimapZoom + 256, GameState.mapBackRowStarts, FrameSprites.mapBackRowWidths);
                            // A press inside the map shape walks to the tile under it (move type 1,
                            // opcode 198): its offset from the map centre turned back by the angle
                            // and scaled back by the zoom (the inverse of the draw above), 4 pixels
                            // a tile, north up. The press is used up so nothing else acts on it.
                            int pressX = MouseHandler.focusFlag * -2120751721 - drawX - 25;
                            int pressY = MouseHandler.shiftFlag * -1360547379 - drawY - 5;
                            // A press counts only when clickFlag is 1 and its point lies in one of
                            // the 151 rows, between that row's start and its start plus width. The
                            // point must therefore be inside the drawn map shape, not just inside
                            // its bounding box.
                            if (MouseHandler.clickFlag * -558005541 == 1 && pressY >= 0 && pressY < 151 && pressX >= GameState.mapBackRowStarts[pressY] && pressX < GameState.mapBackRowStarts[pressY] + FrameSprites.mapBackRowWidths[pressY]) {
                                MouseHandler.clickFlag = 0;
                                int zoom = -588808981 * client.minimapZoom + 256;
                                // u and v are the press's offset from the map centre, which is
                                // (73, 75) within the drawn area.
                                int u = pressX - 73;
                                int v = pressY - 75;
                                // The table products are shifted right by 16 and the result is
                                // scaled by zoom / 256. At zoom 256 the offset keeps its size, and
                                // at zoom 512 it doubles.
                                int mapX = (u * Trigonometry.cosine[compassAngle] + v * Trigonometry.sine[compassAngle] >> 16) * zoom >> 8;
                                int mapY = (v * Trigonometry.cosine[compassAngle] - u * Trigonometry.sine[compassAngle] >> 16) * zoom >> 8;
                                // Operator precedence applies the shift to the whole sum, giving 4
                                // map pixels per tile. Example: panelX 148 and mapX 12 give (100 +
                                // 12) >> 2 = 28.
                                int tileX = panelX - 48 + mapX >> 2;
                                int tileY = 463 - panelY - mapY >> 2;
                                Defaults player = Realm.sceneBuilder;
                                // Data is written only when the tile lies in the 104 by 104 area
                                // and findPath succeeds from the player's first path entry.
                                if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104 && Renderer3.findPath(player.pathX[0], player.pathY[0], tileX, tileY, true, 0, 0, 0, 0, 0, 1, (byte) 2)) {
                                    // The 14 bytes after the path: the press's offset from the map
                                    // centre, the camera yaw, the map angle and zoom, and the
                                    // player's tile.
                                    client.outBuffer.putShort(u, 0);
                                    client.outBuffer.putShort(v, 0);
                                    client.outBuffer.putShort(client.cameraYaw * -1923711663, 0);
                                    client.outBuffer.putShort(831468331 * client.minimapAngle, 0);
                                    client.outBuffer.putShort(-588808981 * client.minimapZoom, 0);
                                    client.outBuffer.putShort(player.pathX[0], 0);
                                    client.outBuffer.putShort(player.pathY[0], 0);
                                }
                            }
                            // Map icons, tile markers, NPCs, players, the hint arrow and the
                            // destination flag are drawn in that order, so later kinds sit on top.
                            // Each position is 4 map pixels per tile (or a pixel position over 32)
                            // minus the player's pixel position over 32, the same origin as the
                            // map image. The +2 moves a dot to the middle of its 4-pixel tile.
                            for (int markIdx = 0; markIdx < client.mapIconCount * 223360305; markIdx++) {
                                Movement.drawMarker(drawX, drawY, 2 + 4 * client.mapIconX[markIdx] - -1893460009 * Realm.sceneBuilder.targetPixelX / 32, client.mapIconY[markIdx] * 4 + 2 - Realm.sceneBuilder.targetPixelY * -1282680949 / 32, client.mapIcons[markIdx], (byte) 14);
                            }
                            // Each of the 104 by 104 tiles on the current plane is checked, and a
                            // non-null marker draws mapDotSprites[0] at that tile.
                            for (int tx = 0; tx < 104; tx++) {
                                for (int ty = 0; ty < 104; ty++) {
                                    if (null != client.tileMarkers[client.plane * 1125169993][tx][ty]) {
                                        Movement.drawMarker(drawX, drawY, 2 + 4 * tx - -1893460009 * Realm.sceneBuilder.targetPixelX / 32, 2 + 4 * ty - -1282680949 * Realm.sceneBuilder.targetPixelY / 32, client.mapDotSprites[0], (byte) 79);
                                    }
                                }
                            }
                            // NPCs are read through npcIndices, so only the first npcCount listed
                            // slots are visited. Entries that are null or fail canMove are
                            // skipped.
                            for (int npcIdx = 0; npcIdx < client.npcCount * 2108071467; npcIdx++) {
                                Actor2 npc = client.npcs[client.npcIndices[npcIdx]];
                                if (npc == null || !npc.canMove(2127682080)) {
                                    continue;
                                }
                                ExceptionWrapper model = npc.definition;
                                // A definition with variantModelIds is swapped for whatever
                                // getVariant returns; a null result draws no dot.
                                if (null != model && null != model.variantModelIds) {
                                    model = model.getVariant((byte) 17);
                                }
                                // Only definitions with both hasTransparency and interactable set
                                // get mapDotSprites[1]. The NPC's and the player's pixel positions
                                // are each divided by 32 before subtracting, so integer rounding
                                // happens on each side.
                                if (model != null && model.hasTransparency && model.interactable) {
                                    Movement.drawMarker(drawX, drawY, npc.targetPixelX * -1893460009 / 32 - -1893460009 * Realm.sceneBuilder.targetPixelX / 32, npc.targetPixelY * -1282680949 / 32 - Realm.sceneBuilder.targetPixelY * -1282680949 / 32, client.mapDotSprites[1], (byte) 64);
                                }
                            }
                            // Each player gets one dot, chosen by three tests: a name accepted by
                            // SessionStateHelper.isInNameList, a name equal to one of the
                            // MouseWheel.handlers titles, and a shared non-zero team.
                            for (int objIdx = 0; objIdx < client.playerCount * 1207416191; objIdx++) {
                                Defaults obj = client.players[client.playerIndices[objIdx]];
                                if (null == obj || !obj.canMove(-1971711734)) {
                                    continue;
                                }
                                int ox = obj.targetPixelX * -1893460009 / 32 - -1893460009 * Realm.sceneBuilder.targetPixelX / 32;
                                int oy = obj.targetPixelY * -1282680949 / 32 - -1282680949 * Realm.sceneBuilder.targetPixelY / 32;
                                int flagA = 0;
                                int flagB = 0;
                                int flagC = 0;
                                if (SessionStateHelper.isInNameList(obj.name, -1762667159)) {
                                    flagA = 1;
                                }
                                int nameIdx = 0;
                                // This is a linear search with case-sensitive String.equals over
                                // the first cacheStamp handler titles, stopping at the first
                                // match.
                                while (nameIdx < -560923199 * ObjectDefinition.cacheStamp) {
                                    if (obj.name.equals(MouseWheel.handlers[nameIdx].title)) {
                                        flagB = 1;
                                        break;
                                    }
                                    nameIdx++;
                                }
                                // flagC needs both teams to be non-zero and equal. Team 0 never
                                // sets it.
                                if (Realm.sceneBuilder.team * -1585981957 != 0 && 0 != obj.team * -1585981957 && obj.team * -1585981957 == -1585981957 * Realm.sceneBuilder.team) {
                                    flagC = 1;
                                }
                                // Priority runs flagA, then flagC, then flagB, so a listed name
                                // wins over a shared team. The last two branches both draw
                                // mapDotSprites[2].
                                if (flagA != 0) {
                                    Movement.drawMarker(drawX, drawY, ox, oy, client.mapDotSprites[3], (byte) 114);
                                } else if (flagC != 0) {
                                    Movement.drawMarker(drawX, drawY, ox, oy, client.mapDotSprites[4], (byte) 125);
                                } else if (flagB != 0) {
                                    Movement.drawMarker(drawX, drawY, ox, oy, client.mapDotSprites[2], (byte) 81);
                                } else {
                                    Movement.drawMarker(drawX, drawY, ox, oy, client.mapDotSprites[2], (byte) 52);
                                }
                            }
                            // The hint arrow marker is drawn only in the first 10 of every 20 loop
                            // cycles, so it blinks. Types 1, 2 and 10 mark an NPC, a position from
                            // hintArrowX and hintArrowY, and a player.
                            if (-2144935391 * client.hintArrowType != 0 && client.loopCycle * -131655917 % 20 < 10) {
                                // The NPC and player indexes are checked against their array
                                // bounds, and the entries against null, before use. An
                                // out-of-range index or empty entry draws nothing.
                                if (1 == -2144935391 * client.hintArrowType && 1861091693 * client.hintArrowNpc >= 0 && 1861091693 * client.hintArrowNpc < client.npcs.length) {
                                    Actor2 npc = client.npcs[1861091693 * client.hintArrowNpc];
                                    if (null != npc) {
                                        Keys.drawMinimapDot(drawX, drawY, -1893460009 * npc.targetPixelX / 32 - -1893460009 * Realm.sceneBuilder.targetPixelX / 32, -1282680949 * npc.targetPixelY / 32 - Realm.sceneBuilder.targetPixelY * -1282680949 / 32, client.mapMarkerSprites[1], -1541811627);
                                    }
                                }
                                if (2 == -2144935391 * client.hintArrowType) {
                                    Keys.drawMinimapDot(drawX, drawY, 2 + (client.hintArrowX * -2084600492 - 809756420 * AnimatedObject.cachedValue) - Realm.sceneBuilder.targetPixelX * -1893460009 / 32, -1749871828 * client.hintArrowY - 758678524 * GameUiHelper.pendingCount + 2 - -1282680949 * Realm.sceneBuilder.targetPixelY / 32, client.mapMarkerSprites[1], -1541811627);
                                }
                                if (10 == -2144935391 * client.hintArrowType && 710884181 * client.hintArrowPlayer >= 0 && 710884181 * client.hintArrowPlayer < client.players.length) {
                                    Defaults obj = client.players[client.hintArrowPlayer * 710884181];
                                    if (null != obj) {
                                        Keys.drawMinimapDot(drawX, drawY, -1893460009 * obj.targetPixelX / 32 - -1893460009 * Realm.sceneBuilder.targetPixelX / 32, -1282680949 * obj.targetPixelY / 32 - -1282680949 * Realm.sceneBuilder.targetPixelY / 32, client.mapMarkerSprites[1], -1541811627);
                                    }
                                }
                            }
                            // The destination marker is drawn only while destX is non-zero, so a
                            // destination whose x reads as 0 shows nothing.
                            if (-1074936017 * client.destX != 0) {
                                Movement.drawMarker(drawX, drawY, client.destX * -4776772 + 2 - Realm.sceneBuilder.targetPixelX * -1893460009 / 32, 2 + client.destY * -520630324 - Realm.sceneBuilder.targetPixelY * -1282680949 / 32, client.mapMarkerSprites[0], (byte) 100);
                            }
                            // A 3 by 3 square in colour 16777215 covers drawX + 97..99 and drawY +
                            // 78..80. This includes the map centre at (drawX + 98, drawY + 80).
                            Engine.fillRect(4 + (drawX + 93), drawY + 82 - 4, 3, 3, 16777215);
                        } else {
                            Engine.fillMask(drawX + 25, drawY + 5, 0, GameState.mapBackRowStarts, FrameSprites.mapBackRowWidths);
                        }
                        // The compass turns with the camera yaw alone, not with minimapAngle. Once
                        // minimapState is 3 or more it is blanked with colour 0.
                        if (-1501653325 * client.minimapState < 3) {
                            FrameSprites.compass.drawRotated(drawX, drawY, 33, 33, 25, 25, -1923711663 * client.cameraYaw, 256, Widget.mapBackCornerStarts, FrameSprites.mapBackCornerWidths);
                        } else {
                            Engine.fillMask(drawX, drawY, 0, Widget.mapBackCornerStarts, FrameSprites.mapBackCornerWidths);
                        }
                        // The frame sprite is drawn last, over the map and compass, and only when
                        // this slot is active. markDrawn is set either way, and the caller's clip
                        // comes back before moving on.
                        if (client.markActive[slot]) {
                            FrameSprites.mapBack.draw(drawX, drawY);
                        }
                        client.markDrawn[slot] = true;
                        Engine.setClip(clipX0, clipY0, clipX1, clipY1);
                        continue;
                    }
                }

                // The mouse position for every hit test and menu entry below comes from
                // MouseHandler.dragFlag and lastTrigger.
                int mouseX = MouseHandler.dragFlag * 2060118433;
                int mouseY = -345039013 * MouseHandler.lastTrigger;

                // Menu entries are built only while no menu is open and the mouse lies in the
                // clipped box, with the right and bottom edges excluded. relX and relY are
                // measured from the widget's unclipped corner.
                if (!client.menuOpen && mouseX >= bx0 && mouseY >= by0 && mouseX < bx1 && mouseY < by1) {
                    int relX = mouseX - drawX;
                    int relY = mouseY - drawY;

                    // Button types 1 to 6 each add at most one entry carrying the widget id. Types
                    // 1, 4 and 5 use the tooltip with opcodes 24, 28 and 29; type 3 uses takeText
                    // with 26. Type 6 adds a tooltip entry with 30 only while interactTarget is
                    // null.
                    if (1 == 866785035 * entity.buttonType) {
                        Crc32.addLogEntry(entity.tooltip, "", 24, 0, 0, 1304267173 * entity.id, (byte) 49);
                    }

                    // Outside spell selection, type 2 buttons add an opcode 25 entry. This happens
                    // only when extractBits of the widget's resolved flags is non-zero and
                    // targetVerb has non-blank text; the target is opBase after colour tag 65280.
                    if (entity.buttonType * 866785035 == 2 && !client.spellSelected) {
                        String examine = null;
                        if (CacheFileManager.extractBits(Settings3.resolveStackSize(entity, 1228087790), 1812055475) == 0) {
                            examine = null;
                        } else if (null != entity.targetVerb && entity.targetVerb.trim().length() != 0) {
                            examine = entity.targetVerb;
                        }

                        String examineText = examine;
                        if (examineText != null) {
                            Crc32.addLogEntry(examineText, ColorTags.colorTag(65280, (byte) -29) + entity.opBase, 25, 0, -1, entity.id * 1304267173, (byte) 75);
                        }
                    }

                    if (866785035 * entity.buttonType == 3) {
                        Crc32.addLogEntry(Strings.takeText, "", 26, 0, 0, 1304267173 * entity.id, (byte) 116);
                    }

                    if (entity.buttonType * 866785035 == 4) {
                        Crc32.addLogEntry(entity.tooltip, "", 28, 0, 0, entity.id * 1304267173, (byte) 42);
                    }

                    if (5 == entity.buttonType * 866785035) {
                        Crc32.addLogEntry(entity.tooltip, "", 29, 0, 0, entity.id * 1304267173, (byte) 118);
                    }

                    if (6 == entity.buttonType * 866785035 && null == client.interactTarget) {
                        Crc32.addLogEntry(entity.tooltip, "", 30, 0, -1, entity.id * 1304267173, (byte) 71);
                    }

                    // This is the inventory hit test. Cells are 32 by 32, spaced 32 plus paddingX
                    // across and 32 plus paddingY down, and counted row by row. The grid's width
                    // and height are counts of cells, not pixels, and only the first 20 cells add
                    // their inventoryXOffsets and inventoryYOffsets.
                    if (2 == -1424086843 * entity.type) {
                        int attachIdx = 0;
                        for (int row = 0; row < 2064761409 * entity.height; row++) {
                            for (int col = 0; col < 849572865 * entity.width; col++) {
                                // Example: col 2 with paddingX 10 puts the cell's left edge at 84,
                                // before any per-slot offset.
                                int cellX = col * (32 + -16443375 * entity.paddingX);
                                int cellY = (32 + 1770762229 * entity.paddingY) * row;

                                if (attachIdx < 20) {
                                    cellX += entity.inventoryXOffsets[attachIdx];
                                    cellY += entity.inventoryYOffsets[attachIdx];
                                }

                                // A hit records the slot and the widget even when the cell is
                                // empty. If overlapping cells all hit, each later one overwrites
                                // selectedSlot and adds its own entries.
                                if (relX >= cellX && relY >= cellY && relX < cellX + 32 && relY < cellY + 32) {
                                    client.selectedSlot = attachIdx * 727480409;
                                    CacheFileManager.cacheState = entity;

                                    // itemIds hold the item id plus 1, with 0 or less meaning an
                                    // empty cell, hence the minus 1 for the definition lookup.
                                    if (entity.itemIds[attachIdx] > 0) {
                                        ItemDefinition actor = ActorTable.loadLocDef(entity.itemIds[attachIdx] - 1, 201756884);

                                        // There are three exclusive cases. If an item is in use
                                        // and the slot's flags allow it, the entry has opcode 31.
                                        // If a spell is selected, the flags allow it and bit 0x10
                                        // of Renderer.idleCounter is set, it has opcode 32.
                                        // Otherwise the item's own options are listed.
                                        if (1 == 1672796439 * client.itemSelectionState && Utils.testFlag(Settings3.resolveStackSize(entity, 1778210792), 1193093819)) {
                                            // No use-on entry is added for the very item being
                                            // used, that is the same widget id and the same slot.
                                            if (265572239 * Settings3.cacheIndex != 1304267173 * entity.id || -1983336915 * SelectionState.selectedItemIndex != attachIdx) {
                                                Crc32.addLogEntry(Strings.useText, client.selectedItemName + " " + GameUiHelper.arrow + " " + ColorTags.colorTag(16748608, (byte) 20) + actor.name, 31, -538684827 * actor.id, attachIdx, 1304267173 * entity.id, (byte) 106);
                                            }
                                        } else if (client.spellSelected && Utils.testFlag(Settings3.resolveStackSize(entity, 2029892167), 1193093819)) {
                                            if (16 == (Renderer.idleCounter * -1095991667 & 0x10)) {
                                                Crc32.addLogEntry(client.selectedSpellAction, client.selectedSpellName + " " + GameUiHelper.arrow + " " + ColorTags.colorTag(16748608, (byte) -25) + actor.name, 32, actor.id * -538684827, attachIdx, 1304267173 * entity.id, (byte) 117);
                                            }
                                        } else {
                                            // Whenever options is non-null, indexes 0 to 4 are
                                            // read, so the array must hold at least five entries.
                                            // With shift held, the options pass through
                                            // ScriptEvent.prefixLabels first.
                                            String[] options = actor.inventoryActions;

                                            if (client.shiftHeld) {
                                                options = ScriptEvent.prefixLabels(options, -648042303);
                                            }

                                            if (Utils.testFlag(Settings3.resolveStackSize(entity, 2134340232), 1193093819)) {
                                                // Options 4 and then 3 are added with opcodes 37 and
                                                // 36. A missing option 4 still produces a fallback
                                                // entry with opcode 37, while a missing option 3
                                                // produces none.
                                                for (int k = 4; k >= 3; k--) {
                                                    if (null != options && null != options[k]) {
                                                        int verb;
                                                        if (3 == k) {
                                                            verb = 36;
                                                        } else {
                                                            verb = 37;
                                                        }
                                                        Crc32.addLogEntry(options[k], ColorTags.colorTag(16748608, (byte) 41) + actor.name, verb, actor.id * -538684827, attachIdx, 1304267173 * entity.id, (byte) 73);
                                                    } else if (4 == k) {
                                                        Crc32.addLogEntry(Strings.fallbackOptionText, ColorTags.colorTag(16748608, (byte) 47) + actor.name, 37, -538684827 * actor.id, attachIdx, 1304267173 * entity.id, (byte) 23);
                                                    }
                                                }
                                            }

                                            // A Strings.useText entry with opcode 38 is added when
                                            // UiConstants.isNegative holds for the widget's
                                            // resolved flags.
                                            if (UiConstants.isNegative(Settings3.resolveStackSize(entity, 2011257719), -627175561)) {
                                                Crc32.addLogEntry(Strings.useText, ColorTags.colorTag(16748608, (byte) 74) + actor.name, 38, actor.id * -538684827, attachIdx, 1304267173 * entity.id, (byte) 36);
                                            }

                                            // Options 2, 1 and 0 follow, with opcodes 35, 34 and
                                            // 33, skipping null ones.
                                            if (Utils.testFlag(Settings3.resolveStackSize(entity, 2048723189), 1193093819)) {
                                                if (null != options) {
                                                    for (int k = 2; k >= 0; k--) {
                                                        if (options[k] != null) {
                                                            int verb = 0;
                                                            if (k == 0) {
                                                                verb = 33;
                                                            }
                                                            if (k == 1) {
                                                                verb = 34;
                                                            }
                                                            if (2 == k) {
                                                                verb = 35;
                                                            }
                                                            Crc32.addLogEntry(options[k], ColorTags.colorTag(16748608, (byte) 13) + actor.name, verb, actor.id * -538684827, attachIdx, entity.id * 1304267173, (byte) 66);
                                                        }
                                                    }
                                                }
                                            }

                                            // The widget's own itemActions, indexes 4 down to 0,
                                            // add opcodes 43 down to 39. They are also
                                            // shift-prefixed while shift is held, and at least
                                            // five entries are read when non-null.
                                            String[] entryNames = entity.itemActions;

                                            if (client.shiftHeld) {
                                                entryNames = ScriptEvent.prefixLabels(entryNames, 692079941);
                                            }

                                            if (null != entryNames) {
                                                for (int k = 4; k >= 0; k--) {
                                                    if (null != entryNames[k]) {
                                                        int verb = 0;
                                                        if (0 == k) {
                                                            verb = 39;
                                                        }
                                                        if (k == 1) {
                                                            verb = 40;
                                                        }
                                                        if (2 == k) {
                                                            verb = 41;
                                                        }
                                                        if (3 == k) {
                                                            verb = 42;
                                                        }
                                                        if (4 == k) {
                                                            verb = 43;
                                                        }
                                                        Crc32.addLogEntry(entryNames[k], ColorTags.colorTag(16748608, (byte) -62) + actor.name, verb, -538684827 * actor.id, attachIdx, entity.id * 1304267173, (byte) 34);
                                                    }
                                                }
                                            }

                                            // In this branch, the opcode 1005 entry is added for
                                            // every occupied cell under the mouse, after all the
                                            // other options.
                                            Crc32.addLogEntry(Strings.lastOptionText, ColorTags.colorTag(16748608, (byte) 60) + actor.name, 1005, -538684827 * actor.id, attachIdx, entity.id * 1304267173, (byte) 126);
                                        }
                                    }
                                }

                                attachIdx++;
                            }
                        }
                    }

                    // If3 widgets build their menu from option strings, not from button types.
                    if (entity.isIf3) {
                        if (client.spellSelected) {
                            int flagA;
                            // With a spell selected, the opcode 58 entry needs bit 21 of the
                            // resolved flags and bit 0x20 of Renderer.idleCounter.
                            if ((Settings3.resolveStackSize(entity, 1839554498) >> 21 & 1) != 0) {
                                flagA = 1;
                            } else {
                                flagA = 0;
                            }
                            int flagB = flagA;
                            if (flagB != 0 && (-1095991667 * Renderer.idleCounter & 0x20) == 32) {
                                Crc32.addLogEntry(client.selectedSpellAction, client.selectedSpellName + " " + GameUiHelper.arrow + " " + entity.opBase, 58, 0, entity.childIndex * -36328061, 1304267173 * entity.id, (byte) 110);
                            }
                        } else {
                            // Otherwise options 9 down to 5 go in with opcode 1007, then the
                            // optional targetVerb entry with 25, then options 4 down to 0 with 57.
                            // The second value is the option index plus 1, so option 0 is sent as
                            // 1, and childIndex goes along.
                            for (int k = 9; k >= 5; k--) {
                                String text = WidgetActions.getOptionString(entity, k, -428183171);
                                if (null != text) {
                                    Crc32.addLogEntry(text, entity.opBase, 1007, k + 1, -36328061 * entity.childIndex, entity.id * 1304267173, (byte) 125);
                                }
                            }

                            String text = null;
                            if (CacheFileManager.extractBits(Settings3.resolveStackSize(entity, 1862212229), 1829623019) == 0) {
                                text = null;
                            } else if (null != entity.targetVerb && entity.targetVerb.trim().length() != 0) {
                                text = entity.targetVerb;
                            }

                            String examineText = text;

                            if (examineText != null) {
                                Crc32.addLogEntry(examineText, entity.opBase, 25, 0, entity.childIndex * -36328061, entity.id * 1304267173, (byte) 101);
                            }

                            for (int k = 4; k >= 0; k--) {
                                String text2 = WidgetActions.getOptionString(entity, k, -1965261398);
                                if (null != text2) {
                                    Crc32.addLogEntry(text2, entity.opBase, 57, k + 1, -36328061 * entity.childIndex, entity.id * 1304267173, (byte) 52);
                                }
                            }

                            int flagA;
                            // Bit 0 of the resolved flags adds one more entry: resumeOptionText
                            // with opcode 30.
                            if (0 != (Settings3.resolveStackSize(entity, 1973929640) & 1)) {
                                flagA = 1;
                            } else {
                                flagA = 0;
                            }
                            int flagB = flagA;
                            if (flagB != 0) {
                                Crc32.addLogEntry(Strings.resumeOptionText, "", 30, 0, entity.childIndex * -36328061, 1304267173 * entity.id, (byte) 30);
                            }
                        }
                    }
                }

                // Type 0 is a layer. It keeps its scroll in range, draws its children through
                // recursion and any sub-interface attached to its id, and then restores the clip.
                if (0 == -1424086843 * entity.type) {
                    // A non-if3 layer that isInteractable accepts is skipped unless it is the
                    // hovered widget.
                    if (!entity.isIf3) {
                        if (GameUiHelper.isInteractable(entity, -36328061)) {
                            if (InterfaceState.hoveredWidget != entity) {
                                continue;
                            }
                        }
                    }

                    // The scrollbar drawn below, at the layer's right edge, takes the arrows, the
                    // thumb and the wheel while no menu is open.
                    if (!entity.isIf3 && !client.menuOpen && entity.scrollHeight * 1180666491 > 2064761409 * entity.height) {
                        GameUiHelper.dragScrollbar(entity, drawX + entity.width * 849572865, drawY, entity.height * 2064761409, entity.scrollHeight * 1180666491, MouseHandler.dragFlag * 2060118433, -345039013 * MouseHandler.lastTrigger, (byte) 1);
                    }

                    if (!entity.isIf3) {
                        // scrollY is kept within 0..scrollHeight minus height. A value past the
                        // maximum is pulled back to it, and then a negative value becomes 0, which
                        // also covers content shorter than the layer. Example: scrollHeight 300,
                        // height 100 and scrollY 250 end at 200.
                        if (entity.scrollY * 1833325155 > 1180666491 * entity.scrollHeight - entity.height * 2064761409) {
                            entity.scrollY = entity.scrollHeight * 1957517065 - entity.height * -1269012469;
                        }

                        if (entity.scrollY * 1833325155 < 0) {
                            entity.scrollY = 0;
                        }
                    }

                    // Children are found twice: first as siblings in the same array whose parentId
                    // is this widget's id, then through the children array. Both get the layer's
                    // clipped box and an offset of its position minus scrollX and scrollY, so
                    // content moves up as scrollY grows. Both share this slot.
                    renderEntities(entities, 1304267173 * entity.id, bx0, by0, bx1, by1, drawX - -794625867 * entity.scrollX, drawY - entity.scrollY * 1833325155, slot, -293641511);

                    if (null != entity.children) {
                        renderEntities(entity.children, entity.id * 1304267173, bx0, by0, bx1, by1, drawX - -794625867 * entity.scrollX, drawY - 1833325155 * entity.scrollY, slot, -1650812974);
                    }

                    // Any sub-interface registered under this widget's id in client.subInterfaces
                    // is drawn into the same box after the children.
                    MapData layout = (MapData) client.subInterfaces.getEntry(1304267173 * entity.id);
                    if (layout != null) {
                        // When its focusIndex is 0, the mouse is in the box and no menu is open or
                        // locked, the menu is reset to a single base entry with opcode 1006.
                        if (0 == layout.focusIndex * 1400130271 && MouseHandler.dragFlag * 2060118433 >= bx0 && MouseHandler.lastTrigger * -345039013 >= by0 && 2060118433 * MouseHandler.dragFlag < bx1 && MouseHandler.lastTrigger * -345039013 < by1 && !client.menuOpen && !client.lockedMenu) {
                            client.menuActions[0] = Strings.baseMenuText;
                            client.menuTargets[0] = "";
                            client.menuOpcodes[0] = 1006;
                            client.menuOptionCount = -1120273589;
                        }

                        Keys.resetInterfaceLayers(layout.groupId * 2087752383, bx0, by0, bx1, by1, drawX, drawY, slot, -1819316928);
                    }

                    // The children narrowed the clip to this layer's box, so it is set back to the
                    // caller's clip for the next sibling.
                    Engine.setClip(clipX0, clipY0, clipX1, clipY1);
                    Rasterizer3D.reset();
                }

                // Menu entries and child layers above run for every widget that gets this far. The
                // widget's own drawing below runs only if its slot is active or pendingMarks is
                // above 1.
                if (!client.markActive[slot] && 641345913 * client.pendingMarks <= 1) {
                    continue;
                }

                // Scrollbar for layers whose content is taller than the layer.
                if (0 == entity.type * -1424086843 && !entity.isIf3 && entity.scrollHeight * 1180666491 > 2064761409 * entity.height) {
                    // The scrollbar is 16 pixels wide and sits just right of the layer, outside
                    // its width. Arrows go at the top and bottom, the track between them, and the
                    // thumb on the track.
                    int barX = drawX + entity.width * 849572865;
                    int barA = 1833325155 * entity.scrollY;
                    int barH = entity.height * 2064761409;
                    int barB = 1180666491 * entity.scrollHeight;

                    FrameSprites.scrollbars[0].blitClipped(barX, drawY);
                    FrameSprites.scrollbars[1].blitClipped(barX, barH + drawY - 16);
                    Engine.fillRect(barX, drawY + 16, 16, barH - 32, 436846597 * client.trackColour);

                    // The thumb length is the track length (height minus 32) times height /
                    // scrollHeight, at least 8. thumbY places it by scrollY over the scroll range.
                    // Example: height 100, scrollHeight 400, scrollY 150 give thumb 68 * 100 / 400
                    // = 17 and thumbY 150 * 51 / 300 = 25. Because scrollHeight is above height
                    // here, the divisor is positive.
                    int thumb = (barH - 32) * barH / barB;
                    if (thumb < 8) {
                        thumb = 8;
                    }

                    int thumbY = barA * (barH - 32 - thumb) / (barB - barH);
                    Engine.fillRect(barX, 16 + drawY + thumbY, 16, thumb, 12079979 * client.thumbColour);

                    // The thumb gets two-pixel edge lines on its left and top, then two-pixel
                    // shadow lines on its right and bottom; the inner shadow lines are one pixel
                    // shorter.
                    Engine.drawVLine(barX, thumbY + (16 + drawY), thumb, client.thumbEdge * -1403973757);
                    Engine.drawVLine(barX + 1, drawY + 16 + thumbY, thumb, -1403973757 * client.thumbEdge);
                    Engine.drawHLine(barX, drawY + 16 + thumbY, 16, client.thumbEdge * -1403973757);
                    Engine.drawHLine(barX, drawY + 17 + thumbY, 16, -1403973757 * client.thumbEdge);

                    Engine.drawVLine(15 + barX, 16 + drawY + thumbY, thumb, client.thumbShadow * 115900859);
                    Engine.drawVLine(barX + 14, 17 + drawY + thumbY, thumb - 1, 115900859 * client.thumbShadow);
                    Engine.drawHLine(barX, thumb + (thumbY + (drawY + 15)), 16, 115900859 * client.thumbShadow);
                    Engine.drawHLine(barX + 1, thumbY + (14 + drawY) + thumb, 15, 115900859 * client.thumbShadow);
                }

                // Type 1 draws nothing of its own.
                if (1 == entity.type * -1424086843) {
                } else if (2 == -1424086843 * entity.type) {
                    // Grid drawing uses the same cell layout as the hit test, now offset by the
                    // widget's screen position.
                    int attachIdx = 0;
                    for (int row = 0; row < entity.height * 2064761409; row++) {
                        for (int col = 0; col < 849572865 * entity.width; col++) {
                            int cellX = drawX + col * (32 + entity.paddingX * -16443375);
                            int cellY = drawY + row * (32 + 1770762229 * entity.paddingY);

                            if (attachIdx < 20) {
                                cellX += entity.inventoryXOffsets[attachIdx];
                                cellY += entity.inventoryYOffsets[attachIdx];
                            }

                            // Every way out of a cell leaves the labelled block, so attachIdx
                            // advances by exactly one per cell.
                            cell: {
                                if (entity.itemIds[attachIdx] > 0) {
                                    int spriteIdx = entity.itemIds[attachIdx] - 1;
                                    ImageSprite sprite;
                                    // Items outside the clip are drawn only while being dragged.
                                    if (cellX + 32 <= clipX0 || cellX >= clipX1 || cellY + 32 <= clipY0 || cellY >= clipY1) {
                                        if (client.draggedWidget != entity || -1964316327 * client.draggedSlot != attachIdx) {
                                            break cell;
                                        }
                                    }

                                    {
                                        // The item in use (state 1, same widget id and same slot)
                                        // gets outline 2 and no shadow. Others get outline 1 and
                                        // shadow colour 3153952.
                                        if (client.itemSelectionState * 1672796439 == 1 && -1983336915 * SelectionState.selectedItemIndex == attachIdx && entity.id * 1304267173 == Settings3.cacheIndex * 265572239) {
                                            sprite = ItemContainer.buildSprite(spriteIdx, entity.itemQuantities[attachIdx], 2, 0, false, (byte) 8);
                                        } else {
                                            sprite = ItemContainer.buildSprite(spriteIdx, entity.itemQuantities[attachIdx], 1, 3153952, false, (byte) 102);
                                        }
                                    }

                                    if (sprite != null) {
                                        // The dragged item follows the mouse minus the grab offset
                                        // in selectOffsetX and selectOffsetY, is drawn at alpha
                                        // 128, and may scroll its parent.
                                        if (entity == client.draggedWidget && attachIdx == -1964316327 * client.draggedSlot) {
                                            int offX = MouseHandler.dragFlag * 2060118433 - client.selectOffsetX * -124532475;
                                            int offY = -345039013 * MouseHandler.lastTrigger - -108975123 * client.selectOffsetY;

                                            // A 5 px dead zone keeps an item from jiggling on tiny
                                            // mouse moves. While the drag is under 5 cycles old, the
                                            // item does not follow the cursor at all.
                                            if (offX < 5 && offX > -5) {
                                                offX = 0;
                                            }
                                            if (offY < 5 && offY > -5) {
                                                offY = 0;
                                            }
                                            if (-178529419 * client.dragCycles < 5) {
                                                offX = 0;
                                                offY = 0;
                                            }

                                            sprite.drawAlpha(cellX + offX, cellY + offY, 128);

                                            // With a selector other than -1, the parent is looked
                                            // up in this same array by the selector's low 16 bits.
                                            // Its scroll moves when the dragged item passes above
                                            // Engine.clipTop or below clipBottom.
                                            if (selector != -1) {
                                                Widget other = entities[selector & 0xffff];
                                                if (cellY + offY < Engine.clipTop && other.scrollY * 1833325155 > 0) {
                                                    // The scroll step is the overshoot times elapsedCycles
                                                    // divided by 3. It is capped by an elapsedCycles-based (x10)
                                                    // limit and by the scroll actually left.
                                                    // selectOffsetY moves the opposite way so the item
                                                    // stays under the cursor.
                                                    int shift = (Engine.clipTop - cellY - offY) * (1503427107 * client.elapsedCycles) / 3;

                                                    // Example: an overshoot of 9 with elapsedCycles 2
                                                    // gives 9 * 2 / 3 = 6 before the two caps. The
                                                    // change is mirrored in selectOffsetY, and the
                                                    // parent is invalidated.
                                                    if (shift > -2145598114 * client.elapsedCycles) {
                                                        shift = -2145598114 * client.elapsedCycles;
                                                    }
                                                    if (shift > 1833325155 * other.scrollY) {
                                                        shift = 1833325155 * other.scrollY;
                                                    }

                                                    other.scrollY -= shift * -2084913333;
                                                    client.selectOffsetY += shift * 54389221;
                                                    WidgetInvalidator.invalidate(other, (byte) 96);
                                                }

                                                // Scrolling down mirrors the upward case. The cap is
                                                // the distance left to the end: scrollHeight minus
                                                // height minus scrollY.
                                                if (cellY + offY + 32 > Engine.clipBottom && 1833325155 * other.scrollY < 1180666491 * other.scrollHeight - 2064761409 * other.height) {
                                                    int shift = client.elapsedCycles * 1503427107 * (offY + cellY + 32 - Engine.clipBottom) / 3;
                                                    if (shift > client.elapsedCycles * -2145598114) {
                                                        shift = -2145598114 * client.elapsedCycles;
                                                    }
                                                    if (shift > other.scrollHeight * 1180666491 - 2064761409 * other.height - 1833325155 * other.scrollY) {
                                                        shift = 1180666491 * other.scrollHeight - other.height * 2064761409 - 1833325155 * other.scrollY;
                                                    }
                                                    other.scrollY += shift * -2084913333;
                                                    client.selectOffsetY -= 54389221 * shift;
                                                    WidgetInvalidator.invalidate(other, (byte) 14);
                                                }
                                            }
                                            break cell;
                                        }

                                        // The highlighted slot of InterfaceState.highlightedWidget
                                        // is drawn at alpha 128; any other item is drawn plainly.
                                        if (entity == InterfaceState.highlightedWidget) {
                                            if (attachIdx == client.highlightedSlot * 594390907) {
                                                sprite.drawAlpha(cellX, cellY, 128);
                                                break cell;
                                            }
                                        }

                                        sprite.draw(cellX, cellY);
                                        break cell;
                                    }

                                    // This is reached only when buildSprite returned null, because
                                    // every drawing branch above breaks out of the cell first.
                                    WidgetInvalidator.invalidate(entity, (byte) 39);
                                } else if (null == entity.inventorySprites || attachIdx >= 20) {
                                    break cell;
                                } else {
                                    // An empty cell among the first 20 shows the widget's slot
                                    // sprite, if it has inventorySprites. A null frame invalidates
                                    // the widget only when Widget.lastCacheMiss is set.
                                    ImageSprite sprite = entity.getSpriteFrame(attachIdx, -557106971);
                                    if (sprite != null) {
                                        sprite.draw(cellX, cellY);
                                    } else if (Widget.lastCacheMiss) {
                                        WidgetInvalidator.invalidate(entity, (byte) -17);
                                    }
                                }
                            }

                            attachIdx++;
                        }
                    }
                } else if (entity.type * -1424086843 == 3) {
                    int attachIdx;
                    // Type 3 draws a rectangle, and attachIdx holds a colour here. It is
                    // alternateColor when meetsRequirements holds and color otherwise. The
                    // matching hover colour replaces it when this is the hovered widget and that
                    // colour is non-zero, so 0 means no hover colour.
                    if (TextFormatter.meetsRequirements(entity, 274111992)) {
                        attachIdx = 1495790665 * entity.alternateColor;
                        if (InterfaceState.hoveredWidget == entity && 0 != entity.alternateHoverColor * 832164645) {
                            attachIdx = 832164645 * entity.alternateHoverColor;
                        }
                    } else {
                        attachIdx = 568163481 * entity.color;
                        if (entity == InterfaceState.hoveredWidget && 0 != 1423796539 * entity.hoverColor) {
                            attachIdx = 1423796539 * entity.hoverColor;
                        }
                    }

                    // The rectangle is filled or outlined. With non-zero transparency, the alpha
                    // versions get 256 minus its low byte, so 128 gives 128.
                    if (transparency == 0) {
                        if (entity.filled) {
                            Engine.fillRect(drawX, drawY, entity.width * 849572865, 2064761409 * entity.height, attachIdx);
                        } else {
                            Engine.drawRect(drawX, drawY, 849572865 * entity.width, entity.height * 2064761409, attachIdx);
                        }
                    } else {
                        if (entity.filled) {
                            Engine.fillRectAlpha(drawX, drawY, 849572865 * entity.width, 2064761409 * entity.height, attachIdx, 256 - (transparency & 0xff));
                        } else {
                            Engine.drawRectAlpha(drawX, drawY, 849572865 * entity.width, 2064761409 * entity.height, attachIdx, 256 - (transparency & 0xff));
                        }
                    }
                } else if (entity.type * -1424086843 == 4) {
                    // Type 4 draws text, using the font from getModelData. A null font skips
                    // drawing and invalidates the widget on a cache miss.
                    MaskedRasterizer rasterizer = entity.getModelData((byte) 2);

                    if (rasterizer == null) {
                        if (Widget.lastCacheMiss) {
                            WidgetInvalidator.invalidate(entity, (byte) 4);
                        }
                    } else {
                        String label = entity.text;
                        int attachIdx;

                        if (TextFormatter.meetsRequirements(entity, 274111992)) {
                            attachIdx = entity.alternateColor * 1495790665;
                            if (InterfaceState.hoveredWidget == entity && 0 != entity.alternateHoverColor * 832164645) {
                                attachIdx = 832164645 * entity.alternateHoverColor;
                            }
                            // alternateText replaces text only when the requirements are met and
                            // it is non-empty.
                            if (entity.alternateText.length() > 0) {
                                label = entity.alternateText;
                            }
                        } else {
                            attachIdx = 568163481 * entity.color;
                            if (entity == InterfaceState.hoveredWidget && 0 != 1423796539 * entity.hoverColor) {
                                attachIdx = entity.hoverColor * 1423796539;
                            }
                        }

                        // An if3 text widget with an itemId shows that item's name, or the literal
                        // text null when the name is missing.
                        if (entity.isIf3 && -1855660625 * entity.itemId != -1) {
                            ItemDefinition actor = ActorTable.loadLocDef(-1855660625 * entity.itemId, -161577043);
                            label = actor.name;
                            if (null == label) {
                                label = "null";
                            }
                            // The "x count" suffix is left off when pivotSlot is -1, and also when
                            // it is 1 unless actor.stackable is 1.
                            if ((1 != entity.itemQuantity * 1569165889 || 277639623 * actor.stackable == 1) && -1 != entity.itemQuantity * 1569165889) {
                                // The name is wrapped in colour tag 16748608 and
                                // GameUiHelper.colorEnd, followed by a space, 'x' and the quantity
                                // as formatted by TextFormatter.formatNumber.
                                label = new StringBuilder().append(ColorTags.colorTag(16748608, (byte) -22)).append(label).append(GameUiHelper.colorEnd).append(" ").append('x').append(TextFormatter.formatNumber(1569165889 * entity.itemQuantity, -543272648)).toString();
                            }
                        }

                        // The interactTarget widget always shows Strings.interactTargetText in its
                        // plain colour. This overrides the item names, alternate text and hover
                        // colours chosen above.
                        if (entity == client.interactTarget) {
                            Strings stringsRef = null;
                            label = Strings.interactTargetText;
                            attachIdx = entity.color * 568163481;
                        }

                        // Only non-if3 text goes through expandMessageTokens. It runs after all
                        // the replacements above, so the interactTarget text is expanded too.
                        if (!entity.isIf3) {
                            label = Renderer3.expandMessageTokens(label, entity, 1860719039);
                        }

                        // The shadow colour is 0 when textShadowed is set and -1 otherwise.
                        // Alignment and line height come from the widget.
                        rasterizer.drawInRect(label, drawX, drawY, 849572865 * entity.width, 2064761409 * entity.height, attachIdx, entity.textShadowed ? 0 : -1, entity.textXAlignment * 2064468901, entity.textYAlignment * -518344913, -804542469 * entity.textLineHeight);
                    }
                } else if (5 == -1424086843 * entity.type) {
                    if (!entity.isIf3) {
                        // Type 5 draws a sprite. Non-if3 widgets draw the sprite chosen by
                        // meetsRequirements at its own position and size; if3 widgets can tile,
                        // rotate, fade or stretch it.
                        ImageSprite sprite = entity.getSpriteVariantB(TextFormatter.meetsRequirements(entity, 274111992), 1513654153);
                        if (sprite != null) {
                            sprite.draw(drawX, drawY);
                        } else if (Widget.lastCacheMiss) {
                            WidgetInvalidator.invalidate(entity, (byte) -43);
                        }
                    } else {
                        ImageSprite sprite;
                        // An itemId makes the sprite an item icon with the widget's quantity,
                        // outline and shadow colour. Without one, it is the widget's plain sprite.
                        if (-1855660625 * entity.itemId != -1) {
                            sprite = ItemContainer.buildSprite(-1855660625 * entity.itemId, 1569165889 * entity.itemQuantity, entity.outline * 537938229, entity.shadowColor * 1154517285, false, (byte) -25);
                        } else {
                            sprite = entity.getSpriteVariantB(false, 1513654153);
                        }

                        if (null != sprite) {
                            int spriteW = sprite.width;
                            int spriteH = sprite.height;

                            if (entity.spriteTiling) {
                                // Tiling narrows the clip to the widget so the last row and column
                                // are cut at its edges. The caller's clip is set again after the
                                // loop.
                                Engine.intersectClip(drawX, drawY, drawX + entity.width * 849572865, entity.height * 2064761409 + drawY);
                                // Tile counts round up. Width 100 with 32-pixel sprites gives (100
                                // + 31) / 32 = 4 columns, the fourth cut by the clip.
                                int tilesX = (entity.width * 849572865 + (spriteW - 1)) / spriteW;
                                int tilesY = (spriteH - 1 + 2064761409 * entity.height) / spriteH;

                                for (int tx = 0; tx < tilesX; tx++) {
                                    for (int ty = 0; ty < tilesY; ty++) {
                                        // For each tile, a non-zero angle draws it rotated about
                                        // the tile centre at scale 4096. Otherwise non-zero
                                        // transparency draws it with alpha 256 minus its low byte,
                                        // and failing both it is drawn plainly.
                                        if (0 != entity.spriteAngle * 1722476555) {
                                            sprite.drawRotated(spriteW / 2 + (drawX + spriteW * tx), spriteH * ty + drawY + spriteH / 2, entity.spriteAngle * 1722476555, 4096);
                                        } else if (transparency != 0) {
                                            sprite.drawAlpha(drawX + tx * spriteW, spriteH * ty + drawY, 256 - (transparency & 0xff));
                                        } else {
                                            sprite.draw(tx * spriteW + drawX, drawY + spriteH * ty);
                                        }
                                    }
                                }

                                Engine.setClip(clipX0, clipY0, clipX1, clipY1);
                            } else {
                                // scale is used only for the rotated case. The other cases are
                                // tried in order: tinted with alpha, plain when the sprite matches
                                // the widget size exactly, or drawFilled across the widget's width
                                // and height.
                                int scale = entity.width * 926945280 / spriteW;

                                if (0 != entity.spriteAngle * 1722476555) {
                                    sprite.drawRotated(849572865 * entity.width / 2 + drawX, entity.height * 2064761409 / 2 + drawY, 1722476555 * entity.spriteAngle, scale);
                                } else if (transparency != 0) {
                                    sprite.drawTinted(drawX, drawY, entity.width * 849572865, 2064761409 * entity.height, 256 - (transparency & 0xff));
                                } else if (spriteW == 849572865 * entity.width && spriteH == entity.height * 2064761409) {
                                    sprite.draw(drawX, drawY);
                                } else {
                                    sprite.drawFilled(drawX, drawY, 849572865 * entity.width, entity.height * 2064761409);
                                }
                            }
                        } else if (Widget.lastCacheMiss) {
                            WidgetInvalidator.invalidate(entity, (byte) 4);
                        }
                    }
                } else if (-1424086843 * entity.type == 6) {
                    // Type 6 draws a model. meetsRequirements picks alternateSequenceId or
                    // sequenceId as the animation, with -1 meaning none.
                    boolean meets = TextFormatter.meetsRequirements(entity, 274111992);
                    int modelId;
                    if (meets) {
                        modelId = 446640299 * entity.alternateSequenceId;
                    } else {
                        modelId = -1792084869 * entity.sequenceId;
                    }

                    ModelRenderable renderable = null;
                    int yShift = 0;

                    // Sources are tried in order: an item model for itemId, then modelType 5, then
                    // a still or animated widget model. For modelType 5, modelId 0 uses the design
                    // look and any other value the scene builder's model. A null item definition
                    // leaves renderable null without invalidating.
                    if (entity.itemId * -1855660625 != -1) {
                        ItemDefinition actor = ActorTable.loadLocDef(-1855660625 * entity.itemId, 1247366395);
                        if (null != actor) {
                            renderable = actor.getModel(1569165889 * entity.itemQuantity, (byte) -5);
                            if (renderable != null) {
                                renderable.calculateBounds();
                                // yShift is half the value in the model's state after
                                // calculateBounds. It is added to the vertical offset only on the
                                // if3 paths below.
                                yShift = -31623947 * renderable.state / 2;
                            } else {
                                WidgetInvalidator.invalidate(entity, (byte) -61);
                            }
                        }
                    } else if (5 == entity.modelType * -1542207095) {
                        if (0 == entity.modelId * -124292975) {
                            renderable = client.designLook.buildModelChecked(null, -1, null, -1, 1579512002);
                        } else {
                            renderable = Realm.sceneBuilder.buildModel(1976915694);
                        }
                    } else if (-1 == modelId) {
                        renderable = entity.getTexture(null, -1, meets, Realm.sceneBuilder.appearance, 879735579);
                        if (renderable == null && Widget.lastCacheMiss) {
                            WidgetInvalidator.invalidate(entity, (byte) 82);
                        }
                    } else {
                        // The sequence from Realm.loadSequence and modelFrame select the animation
                        // frame. Appearance comes from the scene builder in both widget-model
                        // cases.
                        renderable = entity.getTexture(Realm.loadSequence(modelId, 1923404939), 526533803 * entity.modelFrame, meets, Realm.sceneBuilder.appearance, 1474596648);
                        if (renderable == null && Widget.lastCacheMiss) {
                            WidgetInvalidator.invalidate(entity, (byte) 39);
                        }
                    }

                    // The 3D origin is set to the widget's centre before the null check, and
                    // release runs after, so the pair stays balanced even when no model is drawn.
                    Rasterizer3D.setOrigin(entity.width * 849572865 / 2 + drawX, drawY + 2064761409 * entity.height / 2);
                    // sinV and cosV are modelZoom times the sine and cosine of modelAngleX,
                    // shifted right by 16. They are passed as the last two offsets to each draw
                    // call below.
                    int sinV = -708082045 * entity.modelZoom * Trigonometry.sine[entity.modelAngleX * -1279176423] >> 16;
                    int cosV = entity.modelZoom * -708082045 * Trigonometry.cosine[entity.modelAngleX * -1279176423] >> 16;

                    if (null != renderable) {
                        // Non-if3 models use only angles Z and X, with zero x offset. If3 models
                        // add angle Y, modelOffsetX, modelOffsetY on both offsets, and yShift;
                        // orthographic ones also pass modelZoom.
                        if (!entity.isIf3) {
                            renderable.drawTransformed(0, entity.modelAngleZ * 1524648797, 0, entity.modelAngleX * -1279176423, 0, sinV, cosV);
                        } else {
                            renderable.calculateBounds();

                            if (entity.orthographic) {
                                renderable.drawTransformedAlt(0, 1524648797 * entity.modelAngleZ, 1855549817 * entity.modelAngleY, entity.modelAngleX * -1279176423, entity.modelOffsetX * 1667510565, sinV + yShift + -2140784653 * entity.modelOffsetY, cosV + -2140784653 * entity.modelOffsetY, entity.modelZoom * -708082045);
                            } else {
                                renderable.drawTransformed(0, 1524648797 * entity.modelAngleZ, 1855549817 * entity.modelAngleY, entity.modelAngleX * -1279176423, 1667510565 * entity.modelOffsetX, entity.modelOffsetY * -2140784653 + (sinV + yShift), cosV + entity.modelOffsetY * -2140784653);
                            }
                        }
                    }

                    Rasterizer3D.release();
                } else {
                    if (-1424086843 * entity.type == 7) {
                        // Type 7 lists item names as text in a grid. Without a font, it
                        // invalidates on a cache miss and skips the rest of this widget.
                        MaskedRasterizer rasterizer = entity.getModelData((byte) 2);
                        if (rasterizer == null) {
                            if (Widget.lastCacheMiss) {
                                WidgetInvalidator.invalidate(entity, (byte) -56);
                            }
                            continue;
                        }

                        int attachIdx = 0;
                        for (int row = 0; row < 2064761409 * entity.height; row++) {
                            for (int col = 0; col < 849572865 * entity.width; col++) {
                                if (entity.itemIds[attachIdx] > 0) {
                                    ItemDefinition actor = ActorTable.loadLocDef(entity.itemIds[attachIdx] - 1, 222571186);
                                    String text;
                                    // A non-stackable item with quantity 1 shows only its coloured
                                    // name. Every other case adds " x" and the formatted quantity.
                                    if (1 != actor.stackable * 277639623 && entity.itemQuantities[attachIdx] == 1) {
                                        text = ColorTags.colorTag(16748608, (byte) 52) + actor.name + GameUiHelper.colorEnd;
                                    } else {
                                        text = new StringBuilder().append(ColorTags.colorTag(16748608, (byte) 13)).append(actor.name).append(GameUiHelper.colorEnd).append(" ").append('x').append(TextFormatter.formatNumber(entity.itemQuantities[attachIdx], -725611215)).toString();
                                    }

                                    // Cells are 115 pixels wide plus paddingX and 12 pixels high
                                    // plus paddingY. Example: row 2 with paddingY 3 draws at drawY
                                    // + 30.
                                    int textX = col * (115 + -16443375 * entity.paddingX) + drawX;
                                    int textY = (entity.paddingY * 1770762229 + 12) * row + drawY;

                                    // textXAlignment 0 draws from the cell's left, 1 centres at
                                    // half the widget width, and any other value right-aligns at
                                    // width minus 1.
                                    if (2064468901 * entity.textXAlignment == 0) {
                                        rasterizer.drawLeft(text, textX, textY, 568163481 * entity.color, entity.textShadowed ? 0 : -1);
                                    } else if (2064468901 * entity.textXAlignment == 1) {
                                        rasterizer.drawCentered(text, entity.width * 849572865 / 2 + textX, textY, 568163481 * entity.color, entity.textShadowed ? 0 : -1);
                                    } else {
                                        rasterizer.drawRight(text, textX + entity.width * 849572865 - 1, textY, entity.color * 568163481, entity.textShadowed ? 0 : -1);
                                    }
                                }

                                attachIdx++;
                            }
                        }
                    }

                    if (8 == entity.type * -1424086843) {
                        // Type 8 is a tooltip, drawn only for InterfaceState.tooltipWidget and
                        // only when tickA and tickB agree.
                        if (entity == InterfaceState.tooltipWidget && client.tickA * 384781465 == client.tickB * -1375361033) {
                            int maxW = 0;
                            int totalH = 0;
                            MaskedRasterizer font = PacketHandler.maskedRasterizer;
                            String text = Renderer3.expandMessageTokens(entity.text, entity, 1991808606);
                            // The first pass measures the widest line and the total height, and
                            // the second pass draws. Both passes skip 4 characters past each
                            // break, so GameUiHelper.lineBreak is taken to be four characters long.
                            while (text.length() > 0) {
                                int indexOf = text.indexOf(GameUiHelper.lineBreak);
                                String line;
                                if (-1 != indexOf) {
                                    line = text.substring(0, indexOf);
                                    text = text.substring(4 + indexOf);
                                } else {
                                    line = text;
                                    text = "";
                                }
                                int w2 = font.getTextWidth(line);
                                if (w2 > maxW) {
                                    maxW = w2;
                                }
                                totalH += 1 + font.ascent;
                            }

                            maxW += 6;
                            totalH += 7;
                            // The box sits 5 pixels below the widget, with its right edge 5 pixels
                            // in from the widget's right. It is then pushed right to at least
                            // drawX + 5, and left and up to stay inside the caller's clip. The
                            // clip checks come last, so they win.
                            int boxX = entity.width * 849572865 + drawX - 5 - maxW;
                            int boxY = 5 + (entity.height * 2064761409 + drawY);

                            if (boxX < 5 + drawX) {
                                boxX = 5 + drawX;
                            }
                            if (maxW + boxX > clipX1) {
                                boxX = clipX1 - maxW;
                            }
                            if (totalH + boxY > clipY1) {
                                boxY = clipY1 - totalH;
                            }

                            // The box is filled with colour 16777120 and bordered with colour 0.
                            // Lines start 3 pixels in from the box, the first baseline ascent + 2
                            // below its top and each next one ascent + 1 lower.
                            Engine.fillRect(boxX, boxY, maxW, totalH, 16777120);
                            Engine.drawRect(boxX, boxY, maxW, totalH, 0);

                            String label = entity.text;
                            int lineY = font.ascent + boxY + 2;
                            String rest = Renderer3.expandMessageTokens(label, entity, 1163613773);
                            while (rest.length() > 0) {
                                int indexOf = rest.indexOf(GameUiHelper.lineBreak);
                                String line;
                                if (indexOf != -1) {
                                    line = rest.substring(0, indexOf);
                                    rest = rest.substring(indexOf + 4);
                                } else {
                                    line = rest;
                                    rest = "";
                                }
                                font.drawLeft(line, boxX + 3, lineY, 0, -1);
                                lineY += 1 + font.ascent;
                            }
                        }
                    }

                    if (-1424086843 * entity.type == 9) {
                        // Type 9 draws a line. lineWidth 1 draws a thin line from the corner to
                        // the corner plus width and height, either of which may be negative.
                        if (1 == 1930470925 * entity.lineWidth) {
                            Engine.drawLine(drawX, drawY, drawX + 849572865 * entity.width, drawY + 2064761409 * entity.height, entity.color * 568163481);
                        } else {
                            int absW;
                            if (849572865 * entity.width >= 0) {
                                absW = entity.width * 849572865;
                            } else {
                                absW = -(849572865 * entity.width);
                            }
                            int lenX = absW;

                            int absH;
                            if (2064761409 * entity.height >= 0) {
                                absH = entity.height * 2064761409;
                            } else {
                                absH = -(2064761409 * entity.height);
                            }
                            int lenY = absH;

                            // maxLen is the larger of the absolute width and height. A zero-length
                            // line draws nothing.
                            int maxLen = lenX;
                            if (maxLen < lenY) {
                                maxLen = lenY;
                            }

                            if (maxLen == 0) ;
                            else {
                                // Thick line drawn as two triangles.
                                int dxA = (entity.width * 849572865 << 16) / maxLen;
                                // dxA and dyA are the direction, scaled so the longer axis is
                                // 65536. Negating one of them gives the perpendicular used for the
                                // thickness.
                                int dyA = (2064761409 * entity.height << 16) / maxLen;
                                if (dyA <= dxA) {
                                    dxA = -dxA;
                                } else {
                                    dyA = -dyA;
                                }

                                // The offsets are the perpendicular times lineWidth, shifted right
                                // by 17 (16 for the scale, 1 for the half). Example: a horizontal
                                // line of width 100 and lineWidth 4 gives dxA -65536 and dyA 0.
                                // Then sx1 = sx2 = 0 and sy1 = sy2 = -2, putting corners 2 pixels
                                // above and below: a band 4 pixels tall.
                                int sx1 = dyA * (1930470925 * entity.lineWidth) >> 17;
                                int sx2 = 1 + dyA * (1930470925 * entity.lineWidth) >> 17;
                                int sy1 = dxA * (entity.lineWidth * 1930470925) >> 17;
                                int sy2 = 1930470925 * entity.lineWidth * dxA + 1 >> 17;

                                // Corners a and b lie on either side of the start point, and c and
                                // d on either side of the end point, forming the quad a, b, c, d.
                                int xa = sx1 + drawX;
                                int xb = drawX - sx2;
                                int xc = drawX + entity.width * 849572865 - sx2;
                                int xd = sx1 + (849572865 * entity.width + drawX);
                                int ya = sy1 + drawY;
                                int yb = drawY - sy2;
                                int yc = 2064761409 * entity.height + drawY - sy2;
                                int yd = drawY + entity.height * 2064761409 + sy1;

                                // The quad is filled as triangles a, b, c and a, c, d in the
                                // widget colour. fillTriangle takes the three y values before the
                                // three x values.
                                Rasterizer3D.setEdges(xa, xb, xc);
                                Rasterizer3D.fillTriangle(ya, yb, yc, xa, xb, xc, 568163481 * entity.color);
                                Rasterizer3D.setEdges(xa, xc, xd);
                                Rasterizer3D.fillTriangle(ya, yc, yd, xa, xc, xd, 568163481 * entity.color);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException in the pass, including one already wrapped by a recursive call,
            // is rethrown through ExceptionWrapper.wrapException with a fixed tag.
            throw ExceptionWrapper.wrapException(e, "cr.cg(" + ')');
        }
    }

    /**
     * Stores the six sizes and offsets, each multiplied by its own int constant, so reading one
     * back needs the matching factor. visible is set to true and then to the argument, so it ends
     * as the argument. Any RuntimeException is rethrown through ExceptionWrapper.wrapException.
     */
    PlayerX(int width, int height, int offsetX, int offsetY, int alpha, int depth, boolean visible) {
        try {
            this.visible = true;
            this.width = width * 1047889321;
            this.height = height * -1380354273;
            this.offsetX = 2053247931 * offsetX;
            this.offsetY = offsetY * 1489344733;
            this.alpha = -633550305 * alpha;
            this.depth = 1212614415 * depth;
            this.visible = visible;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cr.<init>(" + ')');
        }
    }

    /**
     * Returns a negative, zero or positive int ordering first against second. A first walk expands
     * ligatures and passes each char through CollatorUtil.foldToUpper with mode, ignoring case; a
     * mismatch returns the difference of the lower-cased SampleRecorder.charSlot values. The side
     * that runs out first returns -1 or 1. Only when the walk ties are raw chars compared,
     * ignoring case, then lengths, then exact chars. Example: "Abc" against "abc" ties twice and
     * differs only in the last pass, at 'A' against 'a'.
     */
    public static int compareIgnoreAccents(CharSequence first, CharSequence second, int mode, int guard) {
        try {
            int firstLen = first.length();
            int secondLen = second.length();

            int firstPos = 0;
            int secondPos = 0;

            // Ligatures expand to two letters; the second one is held as pending.
            int firstPending = 0;
            int secondPending = 0;

            while (true) {
                // Both sides are finished only when their positions reach the end with no letter
                // pending. A position never exceeds the length and a pending letter is a positive
                // char code, so pos minus pending stays below len while one is pending.
                if (firstPos - firstPending >= firstLen && secondPos - secondPending >= secondLen) {
                    int minLen = Math.min(firstLen, secondLen);

                    // First tie-break: raw chars at the same index, ignoring case. Letters that
                    // only folded to the same char are decided here by their own charSlot values.
                    for (int k = 0; k < minLen; k++) {
                        int k2 = k;
                        char charA = first.charAt(k);
                        char charB = second.charAt(k2);

                        if (charB != charA && Character.toUpperCase(charA) != Character.toUpperCase(charB)) {
                            char lowerA = Character.toLowerCase(charA);
                            char lowerB = Character.toLowerCase(charB);

                            if (lowerA != lowerB) {
                                return SampleRecorder.charSlot(lowerA, mode, 2073200216) - SampleRecorder.charSlot(lowerB, mode, 1179866210);
                            }
                        }
                    }

                    // Second tie-break: the raw, unexpanded length difference. A string containing
                    // a ligature is one char shorter than the same text with the ligature spelled
                    // out.
                    int lenDiff = firstLen - secondLen;
                    if (0 != lenDiff) {
                        return lenDiff;
                    }

                    // Third tie-break: exact chars, so strings that differ only in case are
                    // ordered by charSlot at the first such char. The method returns 0 only for
                    // identical sequences.
                    for (int k = 0; k < minLen; k++) {
                        char charA = first.charAt(k);
                        char charB = second.charAt(k);

                        if (charA != charB) {
                            return SampleRecorder.charSlot(charA, mode, 1454882869) - SampleRecorder.charSlot(charB, mode, 987852940);
                        }
                    }

                    return 0;
                }

                // When the first sequence runs out first it sorts smaller, and when the second
                // does it sorts larger. These return -1 or 1, not a difference.
                if (firstPos - firstPending >= firstLen) {
                    return -1;
                }

                if (secondPos - secondPending >= secondLen) {
                    return 1;
                }

                char c1;
                // A pending letter is used before reading on, so it comes right after its ligature
                // and before the next char.
                if (0 != firstPending) {
                    c1 = (char) firstPending;
                    firstPending = 0;
                } else {
                    c1 = first.charAt(firstPos++);
                }

                char c2;
                if (0 != secondPending) {
                    c2 = (char) secondPending;
                    secondPending = 0;
                } else {
                    c2 = second.charAt(secondPos++);
                }

                // Æ and Œ are followed by an extra E, æ and œ by an extra e, and ß by an extra s.
                // The ligature itself still goes through CollatorUtil.foldToUpper below.
                if ('\u00c6' == c1) {
                    // Only these five chars set a pending letter. Otherwise pending stays 0, which
                    // the loop reads as none.
                    firstPending = 69;
                } else if ('\u00e6' == c1) {
                    firstPending = 101;
                } else if ('\u00df' == c1) {
                    firstPending = 115;
                } else if ('\u0152' == c1) {
                    firstPending = 69;
                } else if (c1 == '\u0153') {
                    firstPending = 101;
                }

                if ('\u00c6' == c2) {
                    secondPending = 69;
                } else if ('\u00e6' == c2) {
                    secondPending = 101;
                } else if (c2 == '\u00df') {
                    secondPending = 115;
                } else if (c2 == '\u0152') {
                    secondPending = 69;
                } else if (c2 == '\u0153') {
                    secondPending = 101;
                }

                // Each side's char, ligature or not, passes through foldToUpper with mode before
                // comparison. A mismatch that survives both upper- and lower-casing ends the walk
                // with the charSlot difference.
                char x1 = CollatorUtil.foldToUpper(c1, mode);
                char x2 = CollatorUtil.foldToUpper(c2, mode);
                if (x2 != x1 && Character.toUpperCase(x1) != Character.toUpperCase(x2)) {
                    char lowerA = Character.toLowerCase(x1);
                    char lowerB = Character.toLowerCase(x2);

                    if (lowerA != lowerB) {
                        return SampleRecorder.charSlot(lowerA, mode, 2017710491) - SampleRecorder.charSlot(lowerB, mode, 1878845990);
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cr.m(" + ')');
        }
    }
}
