/**
 * Holds one palette entry: a packed RGB colour read from an opcode-stream record, plus the hue,
 * saturation, lightness and chroma derived from it, loaded on demand from the archive and kept in
 * a shared LRU cache built with a size of 64. getPalette and lookupPalette check the cache, decode
 * the archive file through readBlock and readOpcode, derive the HSL fields with refresh, then
 * store the result, so decoding must finish before refresh runs. The class also carries a cached
 * loader for spot-animation definitions, and drawEntities, which projects each visible player, NPC
 * and one extra scene object to the screen, draws their icons, health bars and numbered hitmarks,
 * then lays out and draws the overhead texts gathered on the way.
 */
public class ColourPalette extends LinkedEntry {

    public static final int sequenceLimit = 53;

    public static final int paletteLimit = 119;

    /**
     * Colour set by opcode 1 and fed to the HSL conversion by refresh and recompute; it stays zero
     * when a record has no opcode 1, which makes every derived field come out as for black.
     */
    int rgb;

    public int saturation;

    public int lightness;

    public int chroma;

    public int hue;

    /**
     * Shared by getPalette and lookupPalette and keyed by palette id; every miss stores a new
     * palette, even one built with no archive data, so later lookups for that id hit the cache.
     */
    public static LruCache cache = new LruCache(64);

    public static Archive archive;

    /**
     * A palette that is never decoded keeps rgb at zero, so refresh sees max equal to min and
     * leaves hue and saturation at their zero starting values.
     */
    ColourPalette() {
        this.rgb = 0;
    }

    /**
     * Re-derives the HSL fields from the current rgb; it must run after decoding, because the
     * loaders call it only once readBlock has filled rgb.
     */
    void refresh(byte check) {
        try {
            this.setHslChecked(this.rgb * -2098251917, (byte) 0);
        } catch (RuntimeException e) {
            // Any runtime failure in the conversion is rethrown wrapped with a location tag, so
            // callers see one exception type.
            throw ExceptionWrapper.wrapException(e, "ak.x()");
        }
    }

    // Converts a packed RGB colour into hue, saturation and lightness.
    void setHslChecked(int colour, byte check) {
        // Channels are divided by 256, not 255, so a full channel of 255 becomes about 0.996 and
        // no channel ever reaches 1.0.
        try {
            double red = (double) (colour >> 16 & 255) / 256.0D;
            double green = (double) (colour >> 8 & 255) / 256.0D;
            double blue = (double) (colour & 255) / 256.0D;
            double min = red;
            if (green < red) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                min = green;
            }
            if (blue < min) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                min = blue;
            }
            double max = red;
            if (green > red) {
                if (check != 0) {
                    return;
                }
                max = green;
            }
            if (blue > max) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                max = blue;
            }
            // Hue starts at zero and only changes when the colour is not grey, so pure greys keep
            // hue and saturation at zero.
            double hueSixths = 0.0D;
            double sat = 0.0D;
            // Lightness is the midpoint of the largest and smallest channel; for red 255, green
            // 128, blue 0 that is (0.996 + 0) / 2, about 0.498.
            double light = (max + min) / 2.0D;
            if (max != min) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                // Below half lightness, saturation is the channel spread over their sum; from half
                // upward, it is the spread over two minus the sum, so it falls back toward zero as
                // the colour nears white.
                if (light < 0.5D) {
                    if (check != 0) {
                        return;
                    }
                    sat = (max - min) / (min + max);
                }
                if (light >= 0.5D) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }
                    sat = (max - min) / (2.0D - max - min);
                }
                // Hue is measured in sixths of the colour wheel from whichever channel is largest;
                // because max was copied from one of the three channels, one branch always
                // matches. With red largest and blue above green the result is negative, for
                // example red 255, green 0, blue 128 gives about -0.50, and nothing here wraps it.
                if (max == red) {
                    hueSixths = (green - blue) / (max - min);
                } else if (green == max) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }
                    hueSixths = 2.0D + (blue - red) / (max - min);
                } else if (blue == max) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }
                    hueSixths = 4.0D + (red - green) / (max - min);
                }
            }
            // For the red 255, green 128, blue 0 example, the hue in sixths is 0.5 / 0.996, about
            // 0.502, so the hue fraction is about 0.084.
            double hueFraction = hueSixths / 6.0D;
            // Saturation and lightness are scaled to whole steps by multiplying by 256 and
            // truncating before they are stored; the checks below then clamp each one, storing
            // zero for a negative value and a fixed constant for one above 255.
            this.saturation = -2107573653 * (int) (sat * 256.0D);
            lightness = -170067307 * (int) (256.0D * light);
            if (this.saturation * 1168433731 < 0) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                this.saturation = 0;
            } else if (1168433731 * this.saturation > 255) {
                this.saturation = -560369515;
            }
            if (1890517181 * lightness < 0) {
                lightness = 0;
            } else if (lightness * 1890517181 > 255) {
                lightness = -417490325;
            }
            // Chroma peaks at half lightness: above it the spread uses 1 - light, below it light
            // itself, both times saturation and 512. With light 0.75 and sat 0.5 that is 512 *
            // 0.25 * 0.5 = 64, and for the red-orange example it is 1.0 * 0.498 * 512 = 255.
            if (light > 0.5D) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                chroma = -792406627 * (int) (512.0D * ((1.0D - light) * sat));
            } else {
                chroma = -792406627 * (int) (sat * light * 512.0D);
            }
            // A chroma below one is replaced by a fixed constant before the hue is scaled by it.
            if (chroma * -405579595 < 1) {
                if (check != 0) {
                    return;
                }
                chroma = -792406627;
            }
            // Hue is the hue fraction multiplied by the chroma just stored, read back in the same
            // expression; for the example, 0.084 * 255 truncates to 21.
            hue = 1557221289 * (int) (hueFraction * (double) (chroma * -405579595));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ak.i()");
        }
    }

    /**
     * Works out min, max, lightness, saturation and hue fraction from the channels with the same
     * floating-point steps as setHslChecked, without its exception wrapping.
     */
    void setHslMasked(int colour) {
        double red = (double) (colour >> 16 & 255) / 256.0D;
        double green = (double) (colour >> 8 & 255) / 256.0D;
        double blue = (double) (colour & 255) / 256.0D;
        double min = red;
        if (green < red) {
            min = green;
        }
        if (blue < min) {
            min = blue;
        }
        double max = red;
        if (green > red) {
            max = green;
        }
        if (blue > max) {
            max = blue;
        }
        double hueSixths = 0.0D;
        double sat = 0.0D;
        double light = (max + min) / 2.0D;
        if (max != min) {
            if (light < 0.5D) {
                sat = (max - min) / (min + max);
            }
            if (light >= 0.5D) {
                sat = (max - min) / (2.0D - max - min);
            }
            if (max == red) {
                hueSixths = (green - blue) / (max - min);
            } else if (green == max) {
                hueSixths = 2.0D + (blue - red) / (max - min);
            } else if (blue == max) {
                hueSixths = 4.0D + (red - green) / (max - min);
            }
        }
        double hueFraction = hueSixths / 6.0D;
        this.saturation = -2107573653 * (int) (sat * 256.0D);
        lightness = -170067307 * (int) (256.0D * light);
        if (this.saturation * 1168433731 < 0) {
            this.saturation = 0;
        } else if (-446134607 * this.saturation > -1415159951) {
            this.saturation = -1331734164;
        }
        if (1890517181 * lightness < 0) {
            lightness = 0;
        } else if (lightness * 1890517181 > 255) {
            lightness = -417490325;
        }
        if (light > 0.5D) {
            chroma = 129397335 * (int) (512.0D * ((1.0D - light) * sat));
        } else {
            chroma = -792406627 * (int) (sat * light * 512.0D);
        }
        if (chroma * -405579595 < 1) {
            chroma = 1665234840;
        }
        hue = -862023378 * (int) (hueFraction * (double) (chroma * 796176230));
    }

    /**
     * Only opcode 1 is handled here; it reads the colour with getMedium and stores it in rgb.
     */
    void readOpcode(ByteBuffer buffer, int opcode, int id, byte check) {
        try {
            if (1 == opcode) {
                if (check >= 3) {
                    throw new IllegalStateException();
                }
                rgb = buffer.getMedium(-1773050257) * 139314619;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ak.n()");
        }
    }

    /**
     * Reads opcodes one byte at a time until a zero byte ends the record, passing each nonzero one
     * to readOpcode; the loaders call this with the expected check value.
     */
    void readBlock(ByteBuffer buffer, int id, int check) {
        try {
            while (true) {
                int opcode = buffer.getUnsignedByte(1046248766);
                if (0 == opcode) {
                    if (check != 204208887) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                this.readOpcode(buffer, opcode, id, (byte) -77);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ak.d()");
        }
    }

    /**
     * Follows the same cache-then-archive pattern as getPalette, but for spot-animation
     * definitions in archive group 13: a cached entry is returned directly, otherwise a new
     * definition gets its cacheId and is decoded only when the file exists.
     */
    public static SpotAnimationDefinition loadSpotAnimation(int id, byte check) {
        try {
            SpotAnimationDefinition cached = (SpotAnimationDefinition) SpotAnimationDefinition.definitionCache.getAndTouch(id);
            if (cached != null) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            byte[] data = SpotAnimationDefinition.fileStore.getFile(13, id, (byte) 7);
            SpotAnimationDefinition created = new SpotAnimationDefinition();
            created.cacheId = id * -1827765489;
            if (data != null) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                created.decodeAll(new ByteBuffer(data), 722814403);
            }
            // The definition is cached even when the archive has no file for the id, so an empty
            // default is returned on later lookups.
            SpotAnimationDefinition.definitionCache.putEntryAlt(created, id);
            return created;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ak.m()");
        }
    }

    /**
     * Returns the cached palette, or reads file id from group 1 of the archive, decodes it,
     * derives its HSL fields and caches it before returning.
     */
    public static ColourPalette getPalette(int id) {
        ColourPalette palette = (ColourPalette) cache.getAndTouch(id);
        if (palette != null) {
            return palette;
        } else {
            byte[] data = archive.getFile(1, id, (byte) 28);
            palette = new ColourPalette();
            if (null != data) {
                palette.readBlock(new ByteBuffer(data), id, 204208887);
            }

            // refresh runs whether or not data was found, so every returned palette has its HSL
            // fields set.
            palette.refresh((byte) 0);
            cache.putEntryAlt(palette, id);
            return palette;
        }
    }

    /**
     * Does the same lookup, decode, refresh and caching as getPalette.
     */
    public static ColourPalette lookupPalette(int id) {
        ColourPalette palette = (ColourPalette) cache.getAndTouch(id);
        if (palette != null) {
            return palette;
        } else {
            byte[] data = archive.getFile(1, id, (byte) 91);
            palette = new ColourPalette();
            if (null != data) {
                palette.readBlock(new ByteBuffer(data), id, 204208887);
            }

            palette.refresh((byte) 0);
            cache.putEntryAlt(palette, id);
            return palette;
        }
    }

    /**
     * Reads only opcode 1, exactly as readOpcode does, but without exception wrapping.
     */
    void readRgb(ByteBuffer buffer, int opcode, int id) {
        if (1 == opcode) {
            rgb = buffer.getMedium(-1393629100) * 139314619;
        }
    }

    void readRgbAlt(ByteBuffer buffer, int opcode, int id) {
        if (1 == opcode) {
            rgb = buffer.getMedium(-1765887925) * 139314619;
        }
    }

    /**
     * Same conversion as refresh, but exceptions pass through unwrapped.
     */
    void recompute() {
        this.setHslChecked(this.rgb * -2098251917, (byte) 0);
    }

    /**
     * Same zero-terminated opcode loop as readBlock, without the check argument or exception
     * wrapping.
     */
    void readLoop(ByteBuffer buffer, int id) {
        while (true) {
            int opcode = buffer.getUnsignedByte(-1580487414);
            if (0 == opcode) {
                return;
            }
            this.readOpcode(buffer, opcode, id, (byte) -55);
        }
    }

    /**
     * Runs the setHslChecked conversion step for step, minus the check branches and exception
     * wrapping, writing the same fields.
     */
    void setHslFast(int colour) {
        double red = (double) (colour >> 16 & 255) / 256.0D;
        double green = (double) (colour >> 8 & 255) / 256.0D;
        double blue = (double) (colour & 255) / 256.0D;
        double min = red;
        if (green < red) {
            min = green;
        }
        if (blue < min) {
            min = blue;
        }
        double max = red;
        if (green > red) {
            max = green;
        }
        if (blue > max) {
            max = blue;
        }
        double hueSixths = 0.0D;
        double sat = 0.0D;
        double light = (max + min) / 2.0D;
        if (max != min) {
            if (light < 0.5D) {
                sat = (max - min) / (min + max);
            }
            if (light >= 0.5D) {
                sat = (max - min) / (2.0D - max - min);
            }
            if (max == red) {
                hueSixths = (green - blue) / (max - min);
            } else if (green == max) {
                hueSixths = 2.0D + (blue - red) / (max - min);
            } else if (blue == max) {
                hueSixths = 4.0D + (red - green) / (max - min);
            }
        }
        double hueFraction = hueSixths / 6.0D;
        this.saturation = -2107573653 * (int) (sat * 256.0D);
        lightness = -170067307 * (int) (256.0D * light);
        if (this.saturation * 1168433731 < 0) {
            this.saturation = 0;
        } else if (1168433731 * this.saturation > 255) {
            this.saturation = -560369515;
        }
        if (1890517181 * lightness < 0) {
            lightness = 0;
        } else if (lightness * 1890517181 > 255) {
            lightness = -417490325;
        }
        if (light > 0.5D) {
            chroma = -792406627 * (int) (512.0D * ((1.0D - light) * sat));
        } else {
            chroma = -792406627 * (int) (sat * light * 512.0D);
        }
        if (chroma * -405579595 < 1) {
            chroma = -792406627;
        }
        hue = 1557221289 * (int) (hueFraction * (double) (chroma * -405579595));
    }

    /**
     * Another zero-terminated opcode loop that feeds readOpcode, identical in shape to readLoop.
     */
    void readRecords(ByteBuffer buffer, int id) {
        while (true) {
            int opcode = buffer.getUnsignedByte(1526049384);
            if (0 == opcode) {
                return;
            }
            this.readOpcode(buffer, opcode, id, (byte) -124);
        }
    }

    /**
     * Derives min, max, lightness, saturation and hue fraction from the channels with the same
     * floating-point steps as the other HSL methods.
     */
    void setHslAlt(int colour) {
        double red = (double) (colour >> 16 & 255) / 256.0D;
        double green = (double) (colour >> 8 & 255) / 256.0D;
        double blue = (double) (colour & 255) / 256.0D;
        double min = red;
        if (green < red) {
            min = green;
        }
        if (blue < min) {
            min = blue;
        }
        double max = red;
        if (green > red) {
            max = green;
        }
        if (blue > max) {
            max = blue;
        }
        double hueSixths = 0.0D;
        double sat = 0.0D;
        double light = (max + min) / 2.0D;
        if (max != min) {
            if (light < 0.5D) {
                sat = (max - min) / (min + max);
            }
            if (light >= 0.5D) {
                sat = (max - min) / (2.0D - max - min);
            }
            if (max == red) {
                hueSixths = (green - blue) / (max - min);
            } else if (green == max) {
                hueSixths = 2.0D + (blue - red) / (max - min);
            } else if (blue == max) {
                hueSixths = 4.0D + (red - green) / (max - min);
            }
        }
        double hueFraction = hueSixths / 6.0D;
        this.saturation = 434134581 * (int) (sat * 256.0D);
        lightness = -344527850 * (int) (256.0D * light);
        if (this.saturation * 1168433731 < 0) {
            this.saturation = 0;
        } else if (1168433731 * this.saturation > 613879567) {
            this.saturation = -560369515;
        }
        if (-2044003012 * lightness < 0) {
            lightness = 0;
        } else if (lightness * 671351303 > 255) {
            lightness = -417490325;
        }
        if (light > 0.5D) {
            chroma = -792406627 * (int) (512.0D * ((1.0D - light) * sat));
        } else {
            chroma = 1188403912 * (int) (sat * light * 512.0D);
        }
        if (chroma * 2113867541 < 1) {
            chroma = -792406627;
        }
        hue = 1909407313 * (int) (hueFraction * (double) (chroma * 833134891));
    }

    // Draws markers, overhead text, health bars and numbered slots above visible entities.
    static final void drawEntities(int originX, int originY, int areaWidth, int areaHeight, int check) {
        try {
            // Resets the overhead-text list each frame; the first loop appends to it and the
            // second loop lays out and draws it.
            client.overheadTextCount = 0;

            // Index -1 stands for Realm.sceneBuilder, indices below the player count are players
            // and the rest are NPCs, so the loop visits players + NPCs + 1 entities.
            for (int index = -1; index < client.npcCount * 2108071467 + client.playerCount * 1207416191; ++index) {
                if (check == -1615100183) {
                    throw new IllegalStateException();
                }
                Object entity;
                // Because -1 is below any player count, the sceneBuilder entry takes the player
                // branch and is cast to Defaults there.
                if (-1 == index) {
                    entity = Realm.sceneBuilder;
                } else if (index < client.playerCount * 1207416191) {
                    entity = client.players[client.playerIndices[index]];
                } else {
                    entity = client.npcs[client.npcIndices[index - client.playerCount * 1207416191]];
                }

                // Entities that are null or for which canMove returns false are skipped entirely,
                // so they get no icons, text, bars or hitmarks.
                if (entity != null && ((ActorTable) entity).canMove(-1715479935)) {
                    // Actor2 definitions with variant models are resolved to their current variant
                    // first; an entity whose variant resolves to null is skipped.
                    if (entity instanceof Actor2) {
                        ExceptionWrapper definition = ((Actor2) entity).definition;
                        if (definition.variantModelIds != null) {
                            definition = definition.getVariant((byte) 118);
                        }

                        if (null == definition) {
                            continue;
                        }
                    }

                    if (index < 1207416191 * client.playerCount) {
                        // Icons stack upward from 30 pixels above the projected point, 25 pixels
                        // per icon, so a player with both a mark icon and a head icon gets them at
                        // 30 and 55, and a hint arrow then sits at 80.
                        int iconOffset = 30;
                        Defaults player = (Defaults) entity;
                        if (-1863437111 * player.markIcon != -1 || player.headIcon * -1556180637 != -1) {
                            // Each dispatchAnimation call is followed by reading client.screenX
                            // and client.screenY; the icon is drawn only when the x value is above
                            // -1.
                            AnimatedObject.dispatchAnimation((ActorTable) entity, 15 + ((ActorTable) entity).tileLimit * -1095051181, 178883409);
                            if (client.screenX * 1573853793 > -1) {
                                if (-1 != player.markIcon * -1863437111) {
                                    FrameSprites.headIconsPk[player.markIcon * -1863437111].draw(originX + 1573853793 * client.screenX - 12, originY + -275754057 * client.screenY - iconOffset);
                                    iconOffset += 25;
                                }

                                if (-1 != player.headIcon * -1556180637) {
                                    AnimationSequence.pendingLoads[player.headIcon * -1556180637].draw(originX + 1573853793 * client.screenX - 12, originY + -275754057 * client.screenY - iconOffset);
                                    iconOffset += 25;
                                }
                            }
                        }

                        // The index >= 0 test keeps the sceneBuilder entry out of the player
                        // hint-arrow check.
                        if (index >= 0 && client.hintArrowType * -2144935391 == 10 && client.playerIndices[index] == client.hintArrowPlayer * 710884181) {
                            AnimatedObject.dispatchAnimation((ActorTable) entity, 15 + -1095051181 * ((ActorTable) entity).tileLimit, -10277779);
                            if (1573853793 * client.screenX > -1) {
                                FrameSprites.headIconsHint[1].draw(originX + client.screenX * 1573853793 - 12, client.screenY * -275754057 + originY - iconOffset);
                            }
                        }
                    } else {
                        ExceptionWrapper definition = ((Actor2) entity).definition;
                        if (definition.variantModelIds != null) {
                            definition = definition.getVariant((byte) 80);
                        }

                        // An NPC icon is drawn only when its ambientB index falls inside the
                        // pendingLoads array bounds.
                        if (1311109917 * definition.ambientB >= 0 && definition.ambientB * 1311109917 < AnimationSequence.pendingLoads.length) {
                            AnimatedObject.dispatchAnimation((ActorTable) entity, 15 + ((ActorTable) entity).tileLimit * -1095051181, 150856918);
                            if (1573853793 * client.screenX > -1) {
                                AnimationSequence.pendingLoads[definition.ambientB * 1311109917].draw(originX + 1573853793 * client.screenX - 12, client.screenY * -275754057 + originY - 30);
                            }
                        }

                        // The NPC hint arrow blinks: it is drawn only while loopCycle % 20 is
                        // below 10, which is half of every 20-cycle period.
                        if (client.hintArrowType * -2144935391 == 1 && client.npcIndices[index - 1207416191 * client.playerCount] == 1861091693 * client.hintArrowNpc && client.loopCycle * -131655917 % 20 < 10) {
                            AnimatedObject.dispatchAnimation((ActorTable) entity, -1095051181 * ((ActorTable) entity).tileLimit + 15, -1639799249);
                            if (client.screenX * 1573853793 > -1) {
                                FrameSprites.headIconsHint[0].draw(originX + 1573853793 * client.screenX - 12, client.screenY * -275754057 + originY - 28);
                            }
                        }
                    }

                    // NPC text is always collected; player text is collected only when
                    // publicChatMode is 0 or 3, or is 1 and the player's name is in the name list.
                    if (((ActorTable) entity).spriteName != null && (index >= client.playerCount * 1207416191 || client.publicChatMode * -2078730045 == 0 || client.publicChatMode * -2078730045 == 3 || client.publicChatMode * -2078730045 == 1 && SessionStateHelper.isInNameList(((Defaults) entity).name, 1026225158))) {
                        AnimatedObject.dispatchAnimation((ActorTable) entity, -1095051181 * ((ActorTable) entity).tileLimit, -1628910116);
                        // Text is only queued while the count is below overheadTextLimit, so extra
                        // texts in a busy scene are dropped for that frame.
                        if (1573853793 * client.screenX > -1 && 1873059553 * client.overheadTextCount < client.overheadTextLimit * 743683461) {
                            // The entry is stored across parallel arrays at the same index:
                            // half-width, font ascent, position, colour code, effect code,
                            // remaining cycles and the text.
                            client.overheadTextHalfWidths[client.overheadTextCount * 1873059553] = PacketHandler.maskedRasterizer.getTextWidth(((ActorTable) entity).spriteName) / 2;
                            client.overheadTextHeights[1873059553 * client.overheadTextCount] = PacketHandler.maskedRasterizer.ascent;
                            client.overheadTextXs[1873059553 * client.overheadTextCount] = 1573853793 * client.screenX;
                            client.overheadTextYs[1873059553 * client.overheadTextCount] = -275754057 * client.screenY;
                            client.overheadTextColours[1873059553 * client.overheadTextCount] = ((ActorTable) entity).hitCount * 173844355;
                            client.overheadTextEffects[1873059553 * client.overheadTextCount] = ((ActorTable) entity).skipTicks * 2092146433;
                            client.overheadTextCycles[1873059553 * client.overheadTextCount] = -1069413725 * ((ActorTable) entity).speed;
                            client.overheadTexts[client.overheadTextCount * 1873059553] = ((ActorTable) entity).spriteName;
                            client.overheadTextCount += 535897377;
                        }
                    }

                    // The health bar shows while hitDelay is still ahead of loopCycle.
                    if (((ActorTable) entity).hitDelay * -372709343 > client.loopCycle * -131655917) {
                        AnimatedObject.dispatchAnimation((ActorTable) entity, 15 + -1095051181 * ((ActorTable) entity).tileLimit, -472841656);
                        if (1573853793 * client.screenX > -1) {
                            // The bar width comes from lastHit divided by sourceId and is capped
                            // at 30, so the two rectangles always total 30 pixels starting 15
                            // pixels left of the projected point; a width of 12 gives a 12-pixel
                            // first part and an 18-pixel second part.
                            int barWidth = -609121434 * ((ActorTable) entity).lastHit / (-1849995057 * ((ActorTable) entity).sourceId);
                            if (barWidth > 30) {
                                barWidth = 30;
                            }

                            Engine.fillRect(originX + 1573853793 * client.screenX - 15, originY + client.screenY * -275754057 - 3, barWidth, 5, 65280);
                            Engine.fillRect(originX + 1573853793 * client.screenX - 15 + barWidth, originY + -275754057 * client.screenY - 3, 30 - barWidth, 5, 16711680);
                        }
                    }

                    // Up to four hitmark slots are drawn, each while its expiry is ahead of
                    // loopCycle, anchored at half of tileLimit.
                    for (int slot = 0; slot < 4; ++slot) {
                        if (((ActorTable) entity).slotExpiry[slot] > client.loopCycle * -131655917) {
                            AnimatedObject.dispatchAnimation((ActorTable) entity, -1095051181 * ((ActorTable) entity).tileLimit / 2, -1429826889);
                            if (client.screenX * 1573853793 > -1) {
                                // Slots 1 to 3 shift the projected point in place before drawing,
                                // slot 1 vertically and slots 2 and 3 sideways in opposite
                                // directions and vertically, so the marks fan out instead of
                                // stacking.
                                if (slot == 1) {
                                    client.screenY -= -1641052020;
                                }

                                if (slot == 2) {
                                    client.screenX -= -746745745;
                                    client.screenY -= 1326957638;
                                }

                                if (3 == slot) {
                                    client.screenX -= 746745745;
                                    client.screenY -= 1326957638;
                                }

                                // The sprite comes from slotB and the number drawn over it from
                                // slotA, both for the same slot.
                                MouseHandler.hitmarkSprites[((ActorTable) entity).slotB[slot]].draw(client.screenX * 1573853793 + originX - 12, originY + -275754057 * client.screenY - 12);
                                IntLocation.tileCache.drawCentered(Integer.toString(((ActorTable) entity).slotA[slot]), 1573853793 * client.screenX + originX - 1, originY + client.screenY * -275754057 + 3, 16777215, 0);
                            }
                        }
                    }
                }
            }

            // Texts are laid out in collection order, and each one only moves to avoid texts
            // placed before it.
            for (int textIndex = 0; textIndex < client.overheadTextCount * 1873059553; ++textIndex) {
                if (check == -1615100183) {
                    return;
                }
                int textX = client.overheadTextXs[textIndex];
                int textY = client.overheadTextYs[textIndex];
                int halfWidth = client.overheadTextHalfWidths[textIndex];
                int textHeight = client.overheadTextHeights[textIndex];
                boolean moved = true;

                // Push the text upwards until it no longer overlaps earlier texts.
                while (moved) {
                    moved = false;
                    for (int other = 0; other < textIndex; ++other) {
                        // Two texts collide when their boxes overlap horizontally by half-widths
                        // and vertically within a 2-pixel margin, and the earlier text's top is
                        // above this text's baseline; the text is then moved up to that top. Since
                        // every move makes textY strictly smaller, the repeat loop ends.
                        if (textY + 2 > client.overheadTextYs[other] - client.overheadTextHeights[other] && textY - textHeight < client.overheadTextYs[other] + 2 && textX - halfWidth < client.overheadTextHalfWidths[other] + client.overheadTextXs[other] && textX + halfWidth > client.overheadTextXs[other] - client.overheadTextHalfWidths[other] && client.overheadTextYs[other] - client.overheadTextHeights[other] < textY) {
                            textY = client.overheadTextYs[other] - client.overheadTextHeights[other];
                            moved = true;
                        }
                    }
                }

                // The adjusted position goes back into client.screenX and screenY for drawing, and
                // into overheadTextYs so that later texts test against the moved position.
                client.screenX = -1481438815 * client.overheadTextXs[textIndex];
                client.overheadTextYs[textIndex] = textY;
                client.screenY = textY * -1155794425;
                String text = client.overheadTexts[textIndex];

                // Any nonzero brightness (the chat-effects setting, type 6) draws every text in one fixed colour with no effects.
                if (client.brightness * 2137910041 == 0) {
                    // Colour codes 0 to 5 index textColours; any other code starts from this
                    // default and may be replaced by the cases below.
                    int colour = 16776960;
                    if (client.overheadTextColours[textIndex] < 6) {
                        colour = client.textColours[client.overheadTextColours[textIndex]];
                    }

                    // Codes 6, 7 and 8 alternate between two colours every 10 draw cycles, based
                    // on drawCycle % 20.
                    if (6 == client.overheadTextColours[textIndex]) {
                        colour = -621143307 * client.drawCycle % 20 < 10 ? 16711680 : 16776960;
                    }

                    if (7 == client.overheadTextColours[textIndex]) {
                        colour = client.drawCycle * -621143307 % 20 < 10 ? 255 : 65535;
                    }

                    if (client.overheadTextColours[textIndex] == 8) {
                        colour = -621143307 * client.drawCycle % 20 < 10 ? 45056 : 8454016;
                    }

                    int progress;
                    // Codes 9 to 11 fade through three 50-step phases of progress = 150 -
                    // remaining cycles; for code 9 at progress 10 the colour is 16711680 + 12800,
                    // which raises the second byte by 5 per step.
                    if (client.overheadTextColours[textIndex] == 9) {
                        progress = 150 - client.overheadTextCycles[textIndex];
                        if (progress < 50) {
                            colour = 16711680 + progress * 1280;
                        } else if (progress < 100) {
                            colour = 16776960 - (progress - 50) * 327680;
                        } else if (progress < 150) {
                            colour = 65280 + 5 * (progress - 100);
                        }
                    }

                    if (client.overheadTextColours[textIndex] == 10) {
                        progress = 150 - client.overheadTextCycles[textIndex];
                        if (progress < 50) {
                            colour = 16711680 + 5 * progress;
                        } else if (progress < 100) {
                            colour = 16711935 - (progress - 50) * 327680;
                        } else if (progress < 150) {
                            colour = 255 + (progress - 100) * 327680 - (progress - 100) * 5;
                        }
                    }

                    if (11 == client.overheadTextColours[textIndex]) {
                        progress = 150 - client.overheadTextCycles[textIndex];
                        if (progress < 50) {
                            colour = 16777215 - progress * 327685;
                        } else if (progress < 100) {
                            colour = 65280 + 327685 * (progress - 50);
                        } else if (progress < 150) {
                            colour = 16777215 - 327680 * (progress - 100);
                        }
                    }

                    // Effect codes pick the draw style: 0 plain centred, 1 to 3 animated with
                    // drawCycle, with 3 also given the progress value; 4 and 5 clip and move the
                    // text.
                    if (client.overheadTextEffects[textIndex] == 0) {
                        PacketHandler.maskedRasterizer.drawCentered(text, client.screenX * 1573853793 + originX, -275754057 * client.screenY + originY, colour, 0);
                    }

                    if (client.overheadTextEffects[textIndex] == 1) {
                        PacketHandler.maskedRasterizer.drawAnimated(text, originX + 1573853793 * client.screenX, -275754057 * client.screenY + originY, colour, 0, -621143307 * client.drawCycle);
                    }

                    if (2 == client.overheadTextEffects[textIndex]) {
                        PacketHandler.maskedRasterizer.drawAnimatedAlt(text, client.screenX * 1573853793 + originX, originY + client.screenY * -275754057, colour, 0, -621143307 * client.drawCycle);
                    }

                    if (client.overheadTextEffects[textIndex] == 3) {
                        PacketHandler.maskedRasterizer.drawAnimatedTimed(text, 1573853793 * client.screenX + originX, originY + client.screenY * -275754057, colour, 0, client.drawCycle * -621143307, 150 - client.overheadTextCycles[textIndex]);
                    }

                    if (client.overheadTextEffects[textIndex] == 4) {
                        // Effect 4 scrolls the text leftward through a 100-pixel clip window: for
                        // a 60-pixel text with 75 cycles left, progress is 75 * 160 / 150 = 80, so
                        // it starts 30 pixels left of centre.
                        progress = (150 - client.overheadTextCycles[textIndex]) * (PacketHandler.maskedRasterizer.getTextWidth(text) + 100) / 150;
                        Engine.setClip(1573853793 * client.screenX + originX - 50, originY, originX + 1573853793 * client.screenX + 50, originY + areaHeight);
                        PacketHandler.maskedRasterizer.drawLeft(text, client.screenX * 1573853793 + originX + 50 - progress, client.screenY * -275754057 + originY, colour, 0);
                        // The clip is reset to the full drawing area after each clipped draw so
                        // later drawing is not cut off.
                        Engine.setClip(originX, originY, originX + areaWidth, originY + areaHeight);
                    }

                    if (5 == client.overheadTextEffects[textIndex]) {
                        progress = 150 - client.overheadTextCycles[textIndex];
                        int yOffset = 0;
                        // Effect 5 slides the text in from above during the first 25 steps and out
                        // below after step 125; at progress 10 the offset is -15, and between 25
                        // and 125 it is 0.
                        if (progress < 25) {
                            yOffset = progress - 25;
                        } else if (progress > 125) {
                            yOffset = progress - 125;
                        }

                        Engine.setClip(originX, originY + -275754057 * client.screenY - PacketHandler.maskedRasterizer.ascent - 1, originX + areaWidth, 5 + (originY + -275754057 * client.screenY));
                        PacketHandler.maskedRasterizer.drawCentered(text, originX + client.screenX * 1573853793, -275754057 * client.screenY + originY + yOffset, colour, 0);
                        Engine.setClip(originX, originY, originX + areaWidth, originY + areaHeight);
                    }
                } else {
                    PacketHandler.maskedRasterizer.drawCentered(text, originX + client.screenX * 1573853793, client.screenY * -275754057 + originY, 16776960, 0);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ak.af()");
        }
    }

}
