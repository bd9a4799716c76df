/**
 * Object ("loc") definition, one file per id in config group 6. SpotAnimationDefinition.getLocDefinition loads,
 * decodes, finishes and caches it; map building places it and the scene draws its models.
 *
 * Opcode stream (ends at opcode 0; shorts big-endian, strings 0-terminated CP1252):
 *  1  count byte, then count x (model id ushort, model type byte)
 *  2  name                           5  count byte, then count x model id ushort (type 10 only)
 * 14  sizeX byte                    15  sizeY byte
 * 17  clip type 0, projectiles pass 18  projectiles pass
 * 19  interact type byte            21  models follow the ground contour
 * 23  occludes                      24  animation id ushort (65535 = none)
 * 27  clip type 1                   28  wall decoration offset byte
 * 29  ambient signed byte           39  contrast signed byte
 * 30..34  action 0..4 ("hidden" = none)
 * 40  recolour: count byte, count x (from ushort, to ushort)
 * 41  retexture: count byte, count x (from ushort, to ushort)
 * 60  map icon id ushort (65535 = none)
 * 62  mirrored models               64  casts no shadow
 * 65, 66, 67  model scale x, y, z ushort (128 = 1)
 * 70, 71, 72  model offset x, y, z signed short
 * 73  obstructs ground              74  passable (clip type 0, projectiles pass)
 * 75  render flag byte
 * 77  transforms: varbit ushort, varp ushort (65535 = none), count byte, count + 1 x id ushort
 *     (65535 = none)
 * 78  ambient sound: id ushort, range byte
 * 79  random ambient sounds: min delay ushort, max delay ushort, range byte, count byte, count x
 *     sound id ushort
 */
public class LocDefinition extends LinkedEntry {

    /** Decoded definitions by id (SpotAnimationDefinition.getLocDefinition). */
    public static LruCache cache = new LruCache(64);
    /** Lit models by id, type and orientation, before ground contouring. */
    public static LruCache modelCache = new LruCache(500);
    /** Unlit model data by model id (and mirror flag). */
    static LruCache modelDataCache = new LruCache(500);
    /** Config archive (group 6 holds the definitions) and the model archive. */
    public static Archive archive;
    public static Archive modelArchive;
    /** Low-memory mode: contouring and per-placement work is skipped. */
    public static boolean lowMemory;
    /** The binary archive (index 10: title image, huffman table). */
    public static Request binaryIndex;

    // Shape 10 is the default model type of the model list from opcode 5.
    static final int DEFAULT_TYPE = 10;

    public int id;
    int[] modelIds;
    int[] modelTypes;
    public String name = "null";
    public String[] actions = new String[5];
    /**
     * These defaults are in encoded form: sizeX and sizeY hold 1, clipType 2, decorOffset 16, and
     * animationId and iconId -1, each times the factor its opcode uses.
     */
    public int sizeX = -959783345;
    public int sizeY = 110362591;
    /**
     * Opcode 27 stores 1 and opcode 17 stores 0 with this factor. blocksProjectile is cleared
     * separately, by opcodes 17 and 18.
     */
    public int clipType = -790661951 * 2;
    public boolean blocksProjectile = true;
    /**
     * -1 under opcode 19's factor means no explicit interact type, which finish then works out.
     */
    public int interactType = 413754543;
    boolean contouredGround;
    public boolean occludes;
    public int animationId = -91874187;
    public int decorOffset = -1407172257 * 16;
    int ambient;
    int contrast;
    short[] recolorSrc;
    short[] recolorDst;
    short[] retextureSrc;
    short[] retextureDst;
    public int iconId = -384016577;
    boolean mirrored;
    public boolean castsShadow = true;
    int scaleX = 128;
    int scaleY = 128;
    int scaleZ = 128;
    int offsetX;
    int offsetY;
    int offsetZ;
    public boolean obstructsGround;
    public boolean passable;
    public int renderFlag;
    /**
     * -1 for both means the object never transforms. transforms is set only by opcode 77.
     */
    int transformVarbit = -1;
    int transformVarp = -1;
    public int[] transforms;
    public int ambientSoundId = -1;
    public int ambientSoundRange;
    public int ambientSoundMinDelay;
    public int ambientSoundMaxDelay;
    public int[] ambientSoundIds;

    LocDefinition() {
    }

    /** Reads opcodes until the 0 terminator. */
    void decode(ByteBuffer buffer, int guard) {
        try {
            while (true) {
                int opcode = buffer.getUnsignedByte(1);
                if (opcode == 0) {
                    return;
                }
                this.decodeOpcode(buffer, opcode);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "LocDefinition.decode(" + ')');
        }
    }

    void decodeOpcode(ByteBuffer buffer, int opcode) {
        if (opcode == 1) {
            int count = buffer.getUnsignedByte(1);
            // Opcodes 1 and 5 both replace modelIds, and the last one read decides whether
            // modelTypes exists.
            this.modelIds = new int[count];
            this.modelTypes = new int[count];
            for (int i = 0; i < count; ++i) {
                // 65535 is kept as read; modelsReady and loadModelData mask ids to 16 bits before
                // loading.
                this.modelIds[i] = buffer.getUnsignedShortChecked(1);
                this.modelTypes[i] = buffer.getUnsignedByte(1);
            }
        } else if (opcode == 2) {
            this.name = buffer.getCString(1);
        } else if (opcode == 5) {
            int count = buffer.getUnsignedByte(1);
            this.modelIds = new int[count];
            // Null types mark the list as type 10 only, for buildModelData, finish and the
            // getModel cache keys.
            this.modelTypes = null;
            for (int i = 0; i < count; ++i) {
                this.modelIds[i] = buffer.getUnsignedShortChecked(1);
            }
        } else if (opcode == 14) {
            this.sizeX = buffer.getUnsignedByte(1) * -959783345;
        } else if (opcode == 15) {
            this.sizeY = buffer.getUnsignedByte(1) * 110362591;
        } else if (opcode == 17) {
            this.clipType = 0;
            this.blocksProjectile = false;
        } else if (opcode == 18) {
            this.blocksProjectile = false;
        } else if (opcode == 19) {
            this.interactType = buffer.getUnsignedByte(1) * -413754543;
        } else if (opcode == 21) {
            this.contouredGround = true;
        } else if (opcode == 23) {
            this.occludes = true;
        } else if (opcode == 24) {
            int animation = buffer.getUnsignedShortChecked(1);
            this.animationId = (animation == 65535 ? -1 : animation) * 91874187;
        } else if (opcode == 27) {
            this.clipType = -790661951;
        } else if (opcode == 28) {
            this.decorOffset = buffer.getUnsignedByte(1) * -1407172257;
        } else if (opcode == 29) {
            this.ambient = buffer.getByte(1);
        } else if (opcode == 39) {
            // Kept raw; getModel multiplies it by 5 when building.
            this.contrast = buffer.getByte(1);
        } else if (opcode >= 30 && opcode < 35) {
            String action = buffer.getCString(1);
            this.actions[opcode - 30] = action.equalsIgnoreCase("hidden") ? null : action;
        } else if (opcode == 40) {
            int count = buffer.getUnsignedByte(1);
            this.recolorSrc = new short[count];
            this.recolorDst = new short[count];
            for (int i = 0; i < count; ++i) {
                this.recolorSrc[i] = (short) buffer.getUnsignedShortChecked(1);
                this.recolorDst[i] = (short) buffer.getUnsignedShortChecked(1);
            }
        } else if (opcode == 41) {
            int count = buffer.getUnsignedByte(1);
            this.retextureSrc = new short[count];
            this.retextureDst = new short[count];
            for (int i = 0; i < count; ++i) {
                this.retextureSrc[i] = (short) buffer.getUnsignedShortChecked(1);
                this.retextureDst[i] = (short) buffer.getUnsignedShortChecked(1);
            }
        } else if (opcode == 60) {
            int icon = buffer.getUnsignedShortChecked(1);
            this.iconId = (icon == 65535 ? -1 : icon) * 384016577;
        } else if (opcode == 62) {
            this.mirrored = true;
        } else if (opcode == 64) {
            this.castsShadow = false;
        } else if (opcode == 65) {
            this.scaleX = buffer.getUnsignedShortChecked(1);
        } else if (opcode == 66) {
            this.scaleY = buffer.getUnsignedShortChecked(1);
        } else if (opcode == 67) {
            this.scaleZ = buffer.getUnsignedShortChecked(1);
        } else if (opcode == 70) {
            this.offsetX = buffer.getShortSignedChecked((byte) 0);
        } else if (opcode == 71) {
            this.offsetY = buffer.getShortSignedChecked((byte) 0);
        } else if (opcode == 72) {
            this.offsetZ = buffer.getShortSignedChecked((byte) 0);
        } else if (opcode == 73) {
            this.obstructsGround = true;
        } else if (opcode == 74) {
            this.passable = true;
        } else if (opcode == 75) {
            this.renderFlag = buffer.getUnsignedByte(1) * 1299436005;
        } else if (opcode == 77) {
            this.transformVarbit = buffer.getUnsignedShortChecked(1);
            if (this.transformVarbit == 65535) {
                this.transformVarbit = -1;
            }
            this.transformVarp = buffer.getUnsignedShortChecked(1);
            if (this.transformVarp == 65535) {
                this.transformVarp = -1;
            }
            int count = buffer.getUnsignedByte(1);
            // count + 1 entries: the last one is the fallback that transform uses for out-of-range
            // states.
            this.transforms = new int[count + 1];
            for (int i = 0; i <= count; ++i) {
                this.transforms[i] = buffer.getUnsignedShortChecked(1);
                if (this.transforms[i] == 65535) {
                    this.transforms[i] = -1;
                }
            }
        } else if (opcode == 78) {
            // Opcode 79 also writes ambientSoundRange, so whichever of opcodes 78 and 79 comes
            // later decides it.
            this.ambientSoundId = buffer.getUnsignedShortChecked(1);
            this.ambientSoundRange = buffer.getUnsignedByte(1);
        } else if (opcode == 79) {
            // The delays are read by NameEntry.addAmbientSound as one product with the emitter's
            // own multipliers.
            this.ambientSoundMinDelay = buffer.getUnsignedShortChecked(1) * -2013833453;
            this.ambientSoundMaxDelay = buffer.getUnsignedShortChecked(1) * 1937498327;
            this.ambientSoundRange = buffer.getUnsignedByte(1);
            int count = buffer.getUnsignedByte(1);
            this.ambientSoundIds = new int[count];
            for (int i = 0; i < count; ++i) {
                this.ambientSoundIds[i] = buffer.getUnsignedShortChecked(1);
            }
        }
    }

    /**
     * Called once after decoding: without an explicit interact type, an object is interactive
     * when it has a plain object model (type 10) or any action.
     */
    void finish(byte guard) {
        if (this.interactType * -442266191 == -1) {
            int interactive = 0;
            // Only the first entry's type is checked, and a type-less list from opcode 5 always
            // counts.
            if (this.modelIds != null && (this.modelTypes == null || this.modelTypes[0] == DEFAULT_TYPE)) {
                interactive = 1;
            }
            // Any non-null action makes the object interactive. A "hidden" action is stored as
            // null, so it does not.
            for (int i = 0; i < 5; ++i) {
                if (this.actions[i] != null) {
                    interactive = 1;
                }
            }
            // Stored in the same encoded form that opcode 19 uses.
            this.interactType = interactive * -413754543;
        }
    }

    /** Whether placing this object registers an ambient sound emitter. */
    public final boolean hasAmbientSound(byte guard) {
        return this.ambientSoundId != -1 || this.ambientSoundIds != null;
    }

    /** Whether every model that a type-10 placement (or any placement) needs is in the archive. */
    public final boolean modelsReady(byte guard) {
        if (this.modelIds == null) {
            return true;
        }
        boolean ready = true;
        for (int i = 0; i < this.modelIds.length; ++i) {
            // &= evaluates every id, so each missing model is looked at in one pass.
            ready &= modelArchive.hasEntry(this.modelIds[i] & 0xffff, 0, -1215179153);
        }
        return ready;
    }

    /**
     * The definition this object currently shows: the varbit (or else the varp) value picks an
     * entry of transforms; out of range picks the last entry. Null when that entry is -1.
     */
    public final LocDefinition transform(int guard) {
        int state = -1;
        if (this.transformVarbit != -1) {
            // The varbit wins when both are set.
            state = EntityState.getTileFlags(this.transformVarbit, 101368666);
        } else if (this.transformVarp != -1) {
            state = PackedBits.bits[this.transformVarp];
        }
        int next;
        // With 3 entries, states 0 and 1 pick their own entry; -1, 2 and anything higher pick
        // entry 2.
        if (state >= 0 && state < this.transforms.length - 1) {
            next = this.transforms[state];
        } else {
            next = this.transforms[this.transforms.length - 1];
        }
        return next != -1 ? SpotAnimationDefinition.getLocDefinition(next, (byte) 1) : null;
    }

    /**
     * The static model for one placement: lit, turned by orientation, and laid over the ground
     * heights when the definition follows the contour. Null when a model is not loaded yet.
     */
    public final ModelRenderable getModel(int type, int orientation, int[][] heights, int x, int height, int y, int guard) {
        long key;
        if (this.modelTypes == null) {
            // Type-less lists hold one model set, so the type is left out of the key. With id
            // product P, type 10 and orientation 1, the typed key is (P << 10) + 81. A type below
            // 128 and an orientation below 8 keep these bits below the shifted id.
            key = ((long) (this.id * -430464047) << 10) + orientation;
        } else {
            key = ((long) (this.id * -430464047) << 10) + (type << 3) + orientation;
        }
        ModelRenderable model = (ModelRenderable) modelCache.getAndTouch(key);
        if (model == null) {
            ModelBuilder data = this.buildModelData(type, orientation);
            if (data == null) {
                return null;
            }
            // Ambient is added raw and contrast times 5: a contrast byte of -20 gives 668.
            model = data.build(64 + this.ambient, 768 + this.contrast * 5, -50, -10, -50);
            modelCache.putEntry(model, key);
        }
        if (this.contouredGround && !lowMemory) {
            // Contouring moves vertices, so it works on a copy and the cached model stays flat for
            // other placements.
            model = model.copy(true);
            model.contour(heights, x, height, y);
        }
        return model;
    }

    /** The model with an animation frame of sequence applied (null sequence: static model). */
    public final ModelRenderable getModel(int type, int orientation, int[][] heights, int x, int height, int y, AnimationSequence sequence, int frame, byte guard) {
        long key;
        if (this.modelTypes == null) {
            key = ((long) (this.id * -430464047) << 10) + orientation;
        } else {
            key = ((long) (this.id * -430464047) << 10) + (type << 3) + orientation;
        }
        ModelRenderable model = (ModelRenderable) modelCache.getAndTouch(key);
        if (model == null) {
            ModelBuilder data = this.buildModelData(type, orientation);
            if (data == null) {
                return null;
            }
            model = data.build(64 + this.ambient, 768 + this.contrast * 5, -50, -10, -50);
            modelCache.putEntry(model, key);
        }
        // With no animation and no contour the cached model itself is returned, so the caller must
        // not alter it.
        if (sequence == null && !this.contouredGround) {
            return model;
        }
        if (sequence != null) {
            // The frame is applied in the object's unturned space, then turned back.
            model = sequence.shadeTextureRotated(model, frame, orientation, 0);
        } else {
            // Copied so that the contouring below leaves the cached model untouched.
            model = model.copy(true);
        }
        if (this.contouredGround && !lowMemory) {
            model.contour(heights, x, height, y);
        }
        return model;
    }

    /**
     * Merged, recoloured, mirrored, scaled, offset and turned model data for one placement type.
     * Type-less model lists (opcode 5) serve type 10 only.
     */
    final ModelBuilder buildModelData(int type, int orientation) {
        ModelBuilder data = null;
        if (this.modelTypes == null) {
            if (type != DEFAULT_TYPE || this.modelIds == null) {
                return null;
            }
            ModelBuilder[] parts = new ModelBuilder[this.modelIds.length];
            for (int i = 0; i < this.modelIds.length; ++i) {
                parts[i] = this.loadModelData(this.modelIds[i]);
                if (parts[i] == null) {
                    return null;
                }
            }
            // Even a single part is wrapped, so the mirror, recolour, scale, offset and turns
            // below never change the cached part.
            data = parts.length == 1 ? new ModelBuilder(parts, 1) : new ModelBuilder(parts, parts.length);
        } else {
            for (int i = 0; i < this.modelTypes.length; ++i) {
                // Only the first entry of the requested type is used.
                if (this.modelTypes[i] == type) {
                    ModelBuilder part = this.loadModelData(this.modelIds[i]);
                    if (part == null) {
                        return null;
                    }
                    // A copy, so the shared cached data is never altered below.
                    data = new ModelBuilder(new ModelBuilder[] {part}, 1);
                    break;
                }
            }
            if (data == null) {
                return null;
            }
        }
        // Wall pieces at orientation 4..7 (type 2 second half) turn the mirror the other way.
        if (this.mirrored ^ orientation > 3) {
            data.mirror();
        }
        if (this.recolorSrc != null) {
            for (int i = 0; i < this.recolorSrc.length; ++i) {
                data.recolor(this.recolorSrc[i], this.recolorDst[i]);
            }
        }
        if (this.retextureSrc != null) {
            for (int i = 0; i < this.retextureSrc.length; ++i) {
                data.retexture(this.retextureSrc[i], this.retextureDst[i]);
            }
        }
        if (this.scaleX != 128 || this.scaleY != 128 || this.scaleZ != 128) {
            data.scale(this.scaleX, this.scaleY, this.scaleZ);
        }
        // Offsets are added after scaling, so they are not scaled, and before the quarter turns,
        // so they turn with the object.
        if (this.offsetX != 0 || this.offsetY != 0 || this.offsetZ != 0) {
            data.translate(this.offsetX, this.offsetY, this.offsetZ);
        }
        // orientation & 3 gives 0..3 quarter turns: orientation 5 gives one turn, with the mirror
        // above flipped.
        for (int turn = orientation & 3; turn > 0; --turn) {
            data.rotate90();
        }
        return data;
    }

    /** Raw model data by id, shared through modelDataCache. Null while it is not loaded. */
    static final ModelBuilder loadModelData(int modelId) {
        // The cache key is the id as given, while the load masks it to 16 bits.
        ModelBuilder data = (ModelBuilder) modelDataCache.getAndTouch(modelId);
        if (data == null) {
            data = ModelBuilder.load(modelArchive, modelId & 0xffff, 0);
            if (data == null) {
                return null;
            }
            modelDataCache.putEntry(data, modelId);
        }
        return data;
    }

    /** Drops every cached model (region change, memory pressure). */
    public static void refresh(byte guard) {
        modelCache.clearCache();
        modelDataCache.clearCache();
    }

    /** Drops every cached definition and model (logout). */
    public static void init(byte guard) {
        cache.clearCache();
        refresh(guard);
    }
}
