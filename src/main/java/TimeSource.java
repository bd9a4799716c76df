/**
 * Holds a colour definition decoded from archive group 4 and cached by id in a 64-entry LRU cache.
 * On a cache miss, a lookup reads opcodes from the archive bytes into baseColour, sizeScale,
 * enabled and rgbSource; finishLoad then converts the RGB values into hue, saturation and
 * lightness before the object is cached. The instance int fields are kept scrambled, so each read
 * and write goes through paired constant multipliers. The class also holds static helpers that
 * share no state with the colour data: a clock that compensates for the system time going
 * backwards, a setter for runtime configuration, and per-content-type widget adjustments.
 */
public class TimeSource extends LinkedEntry {

    static final int HALF_RANGE = 32768;
    public static Archive archive;
    static int[] values;
    static final int BYTE_RANGE = 256;
    public static final int CODE_94 = 94;
    public static final int CODE_106 = 106;
    public int baseColour;
    public int sizeScale;
    public boolean enabled;
    public int rgbSource;
    public int hue;
    public int saturation;
    public int hueOut;
    public int lightness;
    public int lightnessOut;
    public int colourCached;
    /**
     * Shared by the three lookup methods and emptied by resetCache and BufferedFile.clearCache. A
     * definition with no archive data is cached too, so a missing id is not looked up again until
     * eviction or a clear.
     */
    static LruCache cache = new LruCache(64);

    /**
     * Decodes one opcode with the layout readOpcode uses: 1 and 7 carry a 3-byte value, 2 carries
     * one unsigned byte, and 5 has no payload.
     */
    void readConfig(ByteBuffer buf, int opcode, int extra) {
        if ( opcode == 1 ) {
            baseColour = buf.getMedium(742927973) * -449520665;
        } else if ( 2 == opcode ) {
            sizeScale = buf.getUnsignedByte(204143652) * 470522199;
        } else if ( opcode == 5 ) {
            enabled = false;
        } else if ( opcode == 7 ) {
            rgbSource = buf.getMedium(-1498455049) * 519429815;
        }
    }

    /**
     * Same two-step conversion as finishLoad, without the guard or wrapping.
     */
    void refreshColours() {
        if (-1 != this.rgbSource * 577199879) {
            this.rgbToHsl(this.rgbSource * 577199879, (byte) -82);
            this.hueOut = -803918963 * this.hue;
            this.colourCached = this.saturation * 834874639;
            this.lightnessOut = this.lightness * 1496652213;
        }

        this.rgbToHsl(this.baseColour * 1772619735, (byte) -91);
    }

    /**
     * Reads opcode records until a 0 byte ends the definition, so data holding just one 0 byte
     * leaves every default in place. Each nonzero opcode goes to readOpcode, which consumes its
     * payload, so the next byte read is the next opcode.
     */
    void readAll(ByteBuffer buf, int extra, byte mode) {
        try {
            while (true) {
                int opcode = buf.getUnsignedByte(-90375899);
                if ( 0 == opcode) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                this.readOpcode(buf, opcode, extra, (byte) 19);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.d(").append(')').toString());
        }
    }

    /**
     * Opcodes 5 and 8 take no bytes. Any opcode not listed is ignored and consumes nothing.
     */
    void readOpcode(ByteBuffer buf, int opcode, int extra, byte mode) {
        try {
            if ( opcode == 1) {
                if (mode == 23) {
                    return;
                }

                baseColour = buf.getMedium(1235098806) * -449520665;
            } else if (2 == opcode) {
                if (mode == 23) {
                    throw new IllegalStateException();
                }

                sizeScale = buf.getUnsignedByte(1730427774) * 470522199;
            } else if ( opcode == 5) {
                enabled = false;
            } else if ( opcode == 7) {
                if (mode == 23) {
                    throw new IllegalStateException();
                }

                rgbSource = buf.getMedium(1020004855) * 519429815;
            } else if ( 8 == opcode ) {
                if (mode == 23) {
                    throw new IllegalStateException();
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.n(").append(')').toString());
        }
    }

    // Converts a packed RGB colour into hue, saturation and lightness on a 0-255 scale.
    void rgbToHsl(int rgb, byte mode) {
        try {
            // Each channel is divided by 256, not 255, so a full 255 becomes 0.99609375 and every
            // channel stays below 1.
            double red = (double) (rgb >> 16 & 255) / 256.0D;
            double green = (double) (rgb >> 8 & 255) / 256.0D;
            double blue = (double) (rgb & 255) / 256.0D;
            double min = red;
            if (green < red) {
                if (mode >= 6) {
                    throw new IllegalStateException();
                }

                min = green;
            }

            if (blue < min) {
                if (mode >= 6) {
                    throw new IllegalStateException();
                }

                min = blue;
            }

            double max = red;
            if (green > red) {
                if (mode >= 6) {
                    throw new IllegalStateException();
                }

                max = green;
            }

            if (blue > max) {
                if (mode >= 6) {
                    throw new IllegalStateException();
                }

                max = blue;
            }

            double hue = 0.0D;
            double saturation = 0.0D;
            // Lightness is the mean of the largest and smallest channel. With both below 1, it
            // scales to at most 255.
            double lightness = (max + min) / 2.0D;
            // Grey inputs, with all channels equal, keep hue and saturation at 0.
            if (min != max) {
                if (mode >= 6) {
                    throw new IllegalStateException();
                }

                // Pure red 0xFF0000 gives min 0, max 0.99609375 and lightness 0.498046875. This
                // branch then yields saturation 1.0, which scales to 256 and is clamped below;
                // lightness scales to 127.
                if (lightness < 0.5D) {
                    if (mode >= 6) {
                        return;
                    }

                    saturation = (max - min) / (max + min);
                }

                if (lightness >= 0.5D) {
                    if (mode >= 6) {
                        return;
                    }

                    saturation = (max - min) / (2.0D - max - min);
                }

                // Hue is measured in sixths of the circle from the dominant channel. When channels
                // tie for largest, red is chosen over green and green over blue. For 0xFF00FF red
                // is taken, giving (0 - 0.996) / 0.996 = -1, which scales to -42 because hue is
                // never clamped.
                if (max == red) {
                    if (mode >= 6) {
                        return;
                    }

                    hue = (green - blue) / (max - min);
                } else if (max == green) {
                    if (mode >= 6) {
                        throw new IllegalStateException();
                    }

                    hue = 2.0D + (blue - red) / (max - min);
                } else if (max == blue) {
                    hue = 4.0D + (red - green) / (max - min);
                }
            }

            // Hue scales from sixths to 0..256, and saturation and lightness from 0..1 to 0..256,
            // all truncated toward zero.
            this.hue = 1479584259 * (int) (hue / 6.0D * 256.0D);
            this.saturation = ((int) (saturation * 256.0D)) * -2074827515;
            this.lightness = ((int) (256.0D * lightness)) * 1873917727;
            // Lightness peaks at 255 for channels below 1, so only saturation can exceed 255 here.
            // Negatives become 0, and values above 255 are replaced by fixed stored constants.
            if (this.saturation * 1946116045 < 0) {
                this.saturation = 0;
            } else if (1946116045 * this.saturation > 255) {
                if (mode >= 6) {
                    throw new IllegalStateException();
                }

                this.saturation = -800038917;
            }

            if (285934815 * this.lightness < 0) {
                if (mode >= 6) {
                    return;
                }

                this.lightness = 0;
            } else if (285934815 * this.lightness > 255) {
                if (mode >= 6) {
                    return;
                }

                this.lightness = 1107650529;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.i(").append(')').toString());
        }
    }

    /**
     * Returns wall time plus an accumulated offset that absorbs backward clock steps. With the
     * last reading at 10,000 and now 9,000, the offset grows by 1,000 and the call returns 10,000
     * plus the earlier offset, the same as before. Because the method is synchronized, the
     * comparison, the offset update and the store of lastTime act as one step across threads.
     */
    public static synchronized long nowMillisAdjusted(int guard) {
        try {
            long millis = System.currentTimeMillis();
            if (millis < -499237485090747851L * TimeUtils.lastTime) {
                if (guard != 1276603461) {
                    throw new IllegalStateException();
                }

                TimeUtils.clockOffset += (-499237485090747851L * TimeUtils.lastTime - millis) * -1749217038267040897L;
            }

            // Records the raw reading, not the adjusted one, so the next comparison is against the
            // system clock.
            TimeUtils.lastTime = -831886244868179939L * millis;
            return millis + TimeUtils.clockOffset * 9097396717212632191L;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.m(").append(')').toString());
        }
    }

    /**
     * Checks the cache first. On a miss, file id from group 4 of archive is decoded (null data
     * keeps the defaults), finished and cached. archive must be assigned before the first miss.
     */
    public static TimeSource getColourById(int id) {
        TimeSource cached = (TimeSource) cache.getAndTouch(id);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = archive.getFile(4, id, (byte) 95);
            TimeSource color = new TimeSource();
            if (null != data) {
                color.readAll(new ByteBuffer(data), id, (byte) 120);
            }

            // finishLoad runs even without data, so the default colours are converted too.
            color.finishLoad(2114646991);
            cache.putEntryAlt(color, id);
            return color;
        }
    }

    /**
     * Same opcode layout as readConfig, storing through different multipliers.
     */
    void readSettings(ByteBuffer buf, int opcode, int extra) {
        if ( opcode == 1) {
            baseColour = buf.getMedium(729781341) * -1923237172;
        } else if (2 == opcode) {
            sizeScale = buf.getUnsignedByte(1205495563) * -1432573087;
        } else if ( opcode == 5) {
            enabled = false;
        } else if ( opcode == 7) {
            rgbSource = buf.getMedium(463576870) * -1603923510;
        }
    }

    /**
     * Same lookup, decode and cache steps as getColourById.
     */
    public static TimeSource loadColourById(int id) {
        TimeSource cached = (TimeSource) cache.getAndTouch(id);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = archive.getFile(4, id, (byte) 122);
            TimeSource colour = new TimeSource();
            if (null != data) {
                colour.readAll(new ByteBuffer(data), id, (byte) -75);
            }

            colour.finishLoad(-1385496264);
            cache.putEntryAlt(colour, id);
            return colour;
        }
    }

    /**
     * Same order as finishLoad, using different multipliers: the secondary colour is converted and
     * copied first, then baseColour overwrites hue, saturation and lightness.
     */
    void updateColours() {
        if (-1197509317 * this.rgbSource != -1) {
            this.rgbToHsl(-1703788632 * this.rgbSource, (byte) -34);
            this.hueOut = -1006523187 * this.hue;
            this.colourCached = this.saturation * 575449483;
            this.lightnessOut = this.lightness * 1496652213;
        }

        this.rgbToHsl(this.baseColour * -488274564, (byte) -17);
    }

    /**
     * Converts rgbSource first, unless it decodes to -1, and copies its hue, saturation and
     * lightness into hueOut, colourCached and lightnessOut. It then converts baseColour into hue,
     * saturation and lightness. Both conversions write the same three fields, so swapping the
     * steps would leave the copies holding the base colour.
     */
    void finishLoad(int guard) {
        try {
            if (-1 != this.rgbSource * 577199879) {
                if (guard <= -1904192794) {
                    throw new IllegalStateException();
                }

                this.rgbToHsl(this.rgbSource * 577199879, (byte) -16);
                this.hueOut = -803918963 * this.hue;
                this.colourCached = this.saturation * 834874639;
                this.lightnessOut = this.lightness * 1496652213;
            }

            this.rgbToHsl(this.baseColour * 1772619735, (byte) -91);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.x(").append(')').toString());
        }
    }

    void resetColours() {
        if (this.rgbSource * 577199879 != -1) {
            this.rgbToHsl(this.rgbSource * 577199879, (byte) -6);
            this.hueOut = -803918963 * this.hue;
            this.colourCached = this.saturation * 834874639;
            this.lightnessOut = this.lightness * 1496652213;
        }

        this.rgbToHsl(this.baseColour * 1772619735, (byte) -51);
    }

    /**
     * Same terminator loop as readAll, without the guard or wrapping.
     */
    void readLoop(ByteBuffer buf, int extra) {
        while (true) {
            int opcode = buf.getUnsignedByte(1285530356);
            if (0 == opcode) {
                return;
            }

            this.readOpcode(buf, opcode, extra, (byte) 105);
        }
    }

    /**
     * Same layout as readConfig.
     */
    void readOptions(ByteBuffer buf, int opcode, int extra) {
        if (opcode == 1) {
            baseColour = buf.getMedium(-1421159566) * -1380237654;
        } else if (2 == opcode) {
            sizeScale = buf.getUnsignedByte(-410191552) * 470522199;
        } else if (opcode == 5) {
            enabled = false;
        } else if (opcode == 7) {
            rgbSource = buf.getMedium(-1943345317) * 519429815;
        }
    }

    /**
     * Stores the archive and loading parameters into static fields of several classes. It also
     * sets ClientConfig.stateFlag, the value BufferedFile.isReady tests before asking the sound
     * synthesizer. Checksum.bufferSize gets a fixed stored value whatever the arguments.
     */
    public static void configureRuntime(Archive target, int count, int slot, int loadCount, boolean enabled, int extra) {
        try {
            ClientConfig.stateFlag = 405274621;
            ClientConfig.cs2Buffer = target;
            CacheDefinition.count = 622512961 * count;
            ClientConfig.trackFile = 2130567897 * slot;
            IntLocation.loadCount = loadCount * -881615571;
            BuildChannel.enabled = enabled;
            Checksum.bufferSize = -1483386928;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.m(").append(')').toString());
        }
    }

    /**
     * Same conversion and clamping as rgbToHsl without the mode checks, so it writes all three
     * fields on every call.
     */
    void rgbToHslSimple(int rgb) {
        double r = (double)(rgb >> 16 & 255) / 256.0;
        double g = (double)(rgb >> 8 & 255) / 256.0;
        double b = (double)(rgb & 255) / 256.0;
        double min = r;
        if (g < r) {
            min = g;
        }

        if (b < min) {
            min = b;
        }

        double max = r;
        if (g > r) {
            max = g;
        }

        if (b > max) {
            max = b;
        }

        double hue = 0.0D;
        double sat = 0.0D;
        double lum = (min + max) / 2.0D;
        if (min != max) {
            if (lum < 0.5D) {
                sat = (max - min) / (min + max);
            }

            if (lum >= 0.5D) {
                sat = (max - min) / (2.0D - max - min);
            }

            if (max == r) {
                hue = (g - b) / (max - min);
            } else if (max == g) {
                hue = 2.0D + (b - r) / (max - min);
            } else if (max == b) {
                hue = 4.0D + (r - g) / (max - min);
            }
        }

        this.hue = 1479584259 * ((int)(hue / 6.0 * 256.0));
        this.saturation = (int)(sat * 256.0) * -2074827515;
        this.lightness = (int)(lum * 256.0) * 1873917727;
        if (this.saturation * 1946116045 < 0) {
            this.saturation = 0;
        } else if (this.saturation * 1946116045 > 255) {
            this.saturation = -800038917;
        }

        if (this.lightness * 285934815 < 0) {
            this.lightness = 0;
        } else if (this.lightness * 285934815 > 255) {
            this.lightness = 1107650529;
        }

    }

    /**
     * Empties the shared cache, so later lookups re-read the archive.
     */
    public static void resetCache() {
        cache.clearCacheAlt();
    }

    /**
     * Defaults for a definition with no archive data: baseColour 0 and enabled true. rgbSource
     * starts at a stored value that finishLoad compares against -1.
     */
    TimeSource() {
        try {
            this.baseColour = 0;
            this.sizeScale = -470522199;
            this.enabled = true;
            this.rgbSource = -519429815;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.<init>(").append(')').toString());
        }
    }

    /**
     * Same as getColourById, with key as the file id.
     */
    public static TimeSource getColourByKey(int key) {
        TimeSource cached = (TimeSource) cache.getAndTouch(key);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = archive.getFile(4, key, (byte) 15);
            TimeSource colour = new TimeSource();
            if (null != data) {
                colour.readAll(new ByteBuffer(data), key, (byte) -63);
            }

            colour.finishLoad(-25901240);
            cache.putEntryAlt(colour, key);
            return colour;
        }
    }

    /**
     * Types 324 and 325 (the male and female buttons of the character design) show one of two
     * sprites captured from the component on first use; a saved value of -1 means not yet
     * captured. The button of client.designLook's sex shows the first one. Types 327 and 328 pulse opacity with the game cycle and differ only in
     * minDistance.
     */
    static final void applyClientTransform(Widget component, int guard) {
        try {
            // Types other than 324, 325, 327 and 328 leave the component untouched.
            int type = component.contentType * -2044138021;

            if (324 == type) {
                if (guard == 1394706768) {
                    throw new IllegalStateException();
                }
                // The capture happens once across both types, so whichever button is handled first
                // supplies the sprite pair that both buttons then use.
                if (client.savedWeightA * 1360097051 == -1) {
                    if (guard == 1394706768) {
                        return;
                    }
                    client.savedWeightA = 765599451 * component.spriteId;
                    client.savedWeightB = component.alternateSpriteId * 1225839389;
                }
                if (!client.designLook.female) {
                    if (guard == 1394706768) {
                        throw new IllegalStateException();
                    }
                    component.spriteId = client.savedWeightA * 228765011;
                } else {
                    component.spriteId = client.savedWeightB * 1105980999;
                }
            } else if (325 == type) {
                if (guard == 1394706768) {
                    throw new IllegalStateException();
                }
                if (client.savedWeightA * 1360097051 == -1) {
                    if (guard == 1394706768) {
                        throw new IllegalStateException();
                    }
                    client.savedWeightA = 765599451 * component.spriteId;
                    client.savedWeightB = component.alternateSpriteId * 1225839389;
                }
                if (!client.designLook.female) {
                    component.spriteId = client.savedWeightB * 1105980999;
                } else {
                    component.spriteId = 228765011 * client.savedWeightA;
                }
            } else if (327 == type) {
                if (guard == 1394706768) {
                    return;
                }
                component.modelAngleX = 381299206;
                // The angle is sin(loopCycle / 40) times 256, one full swing every 2π·40 ≈ 251
                // cycles. Masking with 2047 wraps negatives into the top of 0..2047, so -128
                // becomes 1920.
                component.modelAngleZ = (((int)(Math.sin((double)(client.loopCycle * -131655917) / 40.0D) * 256.0D)) & 2047) * -619093771;
                component.modelType = -1612484707;
                component.modelId = 0;
            } else if (type == 328) {
                if (guard == 1394706768) {
                    throw new IllegalStateException();
                }
                component.modelAngleX = 381299206;
                // Dividing by 40L promotes to double just as 40.0D does above, so types 327 and
                // 328 animate in step.
                component.modelAngleZ = (((int)(Math.sin((double)(client.loopCycle * -131655917) / 40L) * 256.0D)) & 2047) * -619093771;
                component.modelType = -1612484707;
                component.modelId = -279293839;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("af.ch(").append(')').toString());
        }
    }
}
