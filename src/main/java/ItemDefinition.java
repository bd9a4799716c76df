/**
 * Item definition, one file per id in config group 10. ActorTable.loadLocDef loads, decodes,
 * finishes, notes (certificate items) and caches it. It gives the inventory model that
 * ItemContainer.buildSprite draws, and the worn and head models of player appearances.
 *
 * Opcode stream (ends at opcode 0; shorts big-endian, strings 0-terminated CP1252):
 *  1  inventory model ushort         2  name
 *  4  zoom ushort                    5  pitch ushort      6  yaw ushort
 *  7  offset x signed short          8  offset y signed short
 * 11  stackable                     12  cost int          16  members only
 * 23, 24  male worn models ushort   25, 26  female worn models ushort
 * 30..34  ground action 0..4 ("hidden" = none)
 * 35..39  inventory action 0..4
 * 40  recolour: count byte, count x (from ushort, to ushort)
 * 41  retexture: count byte, count x (from ushort, to ushort)
 * 78  third male worn model ushort  79  third female worn model ushort
 * 90, 92  male head models ushort   91, 93  female head models ushort
 * 95  roll ushort
 * 97  noted: id of the unnoted item ushort
 * 98  noted: id of the note template item ushort
 * 100..109  count variant 0..9: item id ushort, threshold ushort
 * 110, 111, 112  model scale x, y, z ushort (128 = 1)
 * 113  ambient signed byte         114  contrast signed byte
 * 115  team byte
 * A model id of 65535 means none.
 */
public class ItemDefinition extends LinkedEntry {

    /** Decoded definitions by id. */
    public static LruCache cache = new LruCache(64);
    /** Lit inventory models by id. */
    public static LruCache modelCache = new LruCache(50);
    /** Item sprites by id, quantity, border and shadow (ItemContainer.buildSprite). */
    public static LruCache spriteCache = new LruCache(200);
    /** Config archive (group 10 holds the definitions) and the model archive. */
    public static Archive archive;
    public static Archive modelArchive;
    /** Whether this world is a members world: elsewhere members items are renamed. */
    public static boolean membersWorld;
    /** Font of the count drawn over stack sprites. */
    public static MaskedRasterizer smallFont;

    /**
     * Switches between a members and a free world (the world chosen on the title screen): the
     * cached definitions were finished for the old kind, so they are dropped.
     */
    static void setMembersWorld(boolean members) {
        if (members != membersWorld) {
            membersWorld = members;
            cache.clearCache();
        }
    }

    public int id;
    int inventoryModel;
    public String name = "null";
    /**
     * Fields set with a multiplier hold the value times that factor. The default zoom is 2000 in
     * that form, and opcode 4 stores its short with the same factor.
     */
    public int zoom = 2000 * -918840161;
    public int pitch;
    public int yaw;
    public int roll;
    public int offsetX;
    public int offsetY;
    /**
     * Holds 0 or the product written by opcode 11 and link; finish treats a decoded 1 as
     * stackable.
     */
    public int stackable;
    /**
     * Default cost is 1 in the same encoded form as opcode 12. notedLinkId and notedTemplateId
     * default to -1 (not a note), encoded with their opcodes' factors.
     */
    public int cost = 206201535;
    public boolean members;
    public String[] groundActions = new String[5];
    public String[] inventoryActions = new String[5];
    short[] recolorSrc;
    short[] recolorDst;
    short[] retextureSrc;
    short[] retextureDst;
    /**
     * -1 means no model. readModelId turns 65535 into the same -1, so mergeModels and modelsReady
     * test one value.
     */
    int maleModel = -1;
    int maleModel2 = -1;
    int maleModel3 = -1;
    int femaleModel = -1;
    int femaleModel2 = -1;
    int femaleModel3 = -1;
    int maleHead = -1;
    int maleHead2 = -1;
    int femaleHead = -1;
    int femaleHead2 = -1;
    public int notedLinkId = -1982974647;
    public int notedTemplateId = -1763182035;
    public int[] countObjectIds;
    public int[] countThresholds;
    int scaleX = 128;
    int scaleY = 128;
    int scaleZ = 128;
    int ambient;
    int contrast;
    public int team;

    ItemDefinition() {
        // Default actions. Opcodes 30..39 overwrite these slots, and a ground "hidden" clears slot
        // 2 to null.
        this.groundActions[2] = "Take";
        this.inventoryActions[4] = "Drop";
    }

    /**
     * Maps the stream's 65535 to -1, the "no model" value the fields default to.
     */
    static int readModelId(ByteBuffer buffer) {
        int model = buffer.getUnsignedShortChecked(1);
        return model == 65535 ? -1 : model;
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
            throw ExceptionWrapper.wrapException(e, "ItemDefinition.decode(" + ')');
        }
    }

    void decodeOpcode(ByteBuffer buffer, int opcode) {
        if (opcode == 1) {
            this.inventoryModel = readModelId(buffer);
        } else if (opcode == 2) {
            this.name = buffer.getCString(1);
        } else if (opcode == 4) {
            this.zoom = buffer.getUnsignedShortChecked(1) * -918840161;
        } else if (opcode == 5) {
            this.pitch = buffer.getUnsignedShortChecked(1) * -997791549;
        } else if (opcode == 6) {
            this.yaw = buffer.getUnsignedShortChecked(1) * 2051732115;
        } else if (opcode == 7) {
            this.offsetX = buffer.getShortSignedChecked((byte) 0) * -334887941;
        } else if (opcode == 8) {
            this.offsetY = buffer.getShortSignedChecked((byte) 0) * -2477563;
        } else if (opcode == 11) {
            this.stackable = -1013973001;
        } else if (opcode == 12) {
            this.cost = buffer.getInt(1) * 206201535;
        } else if (opcode == 16) {
            this.members = true;
        } else if (opcode == 23) {
            this.maleModel = readModelId(buffer);
        } else if (opcode == 24) {
            this.maleModel2 = readModelId(buffer);
        } else if (opcode == 25) {
            this.femaleModel = readModelId(buffer);
        } else if (opcode == 26) {
            this.femaleModel2 = readModelId(buffer);
        } else if (opcode >= 30 && opcode < 35) {
            String action = buffer.getCString(1);
            // Only ground actions turn "hidden" into null; inventory actions keep the text as
            // read.
            this.groundActions[opcode - 30] = action.equalsIgnoreCase("hidden") ? null : action;
        } else if (opcode >= 35 && opcode < 40) {
            this.inventoryActions[opcode - 35] = buffer.getCString(1);
        } else if (opcode == 40) {
            int count = buffer.getUnsignedByte(1);
            this.recolorSrc = new short[count];
            this.recolorDst = new short[count];
            for (int i = 0; i < count; ++i) {
                // The cast keeps the low 16 bits, so 65535 becomes -1 as a short; applyColours
                // passes the shorts on unchanged.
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
        } else if (opcode == 78) {
            this.maleModel3 = readModelId(buffer);
        } else if (opcode == 79) {
            this.femaleModel3 = readModelId(buffer);
        } else if (opcode == 90) {
            this.maleHead = readModelId(buffer);
        } else if (opcode == 91) {
            this.femaleHead = readModelId(buffer);
        } else if (opcode == 92) {
            this.maleHead2 = readModelId(buffer);
        } else if (opcode == 93) {
            this.femaleHead2 = readModelId(buffer);
        } else if (opcode == 95) {
            this.roll = buffer.getUnsignedShortChecked(1) * -1385513017;
        } else if (opcode == 97) {
            this.notedLinkId = buffer.getUnsignedShortChecked(1) * 1982974647;
        } else if (opcode == 98) {
            this.notedTemplateId = buffer.getUnsignedShortChecked(1) * 1763182035;
        } else if (opcode >= 100 && opcode < 110) {
            // The arrays are made on the first count opcode, with all ten slots. Slots that no
            // opcode fills keep threshold 0, which getModel skips.
            if (this.countObjectIds == null) {
                this.countObjectIds = new int[10];
                this.countThresholds = new int[10];
            }
            this.countObjectIds[opcode - 100] = buffer.getUnsignedShortChecked(1);
            this.countThresholds[opcode - 100] = buffer.getUnsignedShortChecked(1);
        } else if (opcode == 110) {
            this.scaleX = buffer.getUnsignedShortChecked(1);
        } else if (opcode == 111) {
            this.scaleY = buffer.getUnsignedShortChecked(1);
        } else if (opcode == 112) {
            this.scaleZ = buffer.getUnsignedShortChecked(1);
        } else if (opcode == 113) {
            this.ambient = buffer.getByte(1);
        } else if (opcode == 114) {
            // Contrast is scaled by 5 here, so getModel adds it to 768 as it stands: byte 10 gives
            // 818. LocDefinition scales at build time instead.
            this.contrast = buffer.getByte(1) * 5;
        } else if (opcode == 115) {
            this.team = buffer.getUnsignedByte(1);
        }
    }

    /**
     * Called once after decoding. Count variants apply to stacks only, so a non-stackable item
     * drops them.
     */
    void finish(short guard) {
        // Runs after every opcode is read, so the order of opcode 11 and opcodes 100..109 in the
        // stream does not matter.
        if (this.stackable * 277639623 != 1) {
            this.countObjectIds = null;
            this.countThresholds = null;
        }
    }

    /**
     * Makes this a note (certificate): it draws the template item's model, view and colours, and
     * takes name, cost and members flag from the linked (unnoted) item. Notes always stack.
     */
    void link(ItemDefinition template, ItemDefinition linked, int guard) {
        // The colour arrays are shared with the template, not copied; after this they are only
        // read (applyColours).
        this.inventoryModel = template.inventoryModel;
        this.zoom = template.zoom;
        this.pitch = template.pitch;
        this.yaw = template.yaw;
        this.roll = template.roll;
        this.offsetX = template.offsetX;
        this.offsetY = template.offsetY;
        this.recolorSrc = template.recolorSrc;
        this.recolorDst = template.recolorDst;
        this.retextureSrc = template.retextureSrc;
        this.retextureDst = template.retextureDst;
        this.name = linked.name;
        this.members = linked.members;
        this.cost = linked.cost;
        this.stackable = -1013973001;
    }

    /** Recolours and retextures data as this item asks. */
    final void applyColours(ModelBuilder data) {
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
    }

    /**
     * The lit inventory model for a stack of count: a count variant when count reaches its
     * threshold. Null while the model is not loaded.
     */
    public final ModelRenderable getModel(int count, byte guard) {
        // Variants are tried only for stacks above 1; count 1 and items without variants go
        // straight to their own model.
        if (this.countObjectIds != null && count > 1) {
            int variant = -1;
            // All ten slots are scanned and the last match wins, so thresholds must rise with the
            // slot. With thresholds 2 and 5 in slots 0 and 1, a stack of 7 draws the slot-1 item.
            for (int i = 0; i < 10; ++i) {
                if (count >= this.countThresholds[i] && this.countThresholds[i] != 0) {
                    variant = this.countObjectIds[i];
                }
            }
            if (variant != -1) {
                // Count 1 keeps the variant item from applying count variants of its own.
                return ActorTable.loadLocDef(variant, 0).getModel(1, guard);
            }
        }
        // Keyed by this item's own encoded id, so a note and its template get separate cache
        // entries.
        ModelRenderable model = (ModelRenderable) modelCache.getAndTouch(this.id * -538684827);
        if (model != null) {
            return model;
        }
        ModelBuilder data = ModelBuilder.load(modelArchive, this.inventoryModel, 0);
        if (data == null) {
            // Nothing is cached on failure, so the next call tries the archive again.
            return null;
        }
        // 128 is unit scale: 256 on an axis doubles it, and when all three are 128 scaling is
        // skipped.
        if (this.scaleX != 128 || this.scaleY != 128 || this.scaleZ != 128) {
            data.scale(this.scaleX, this.scaleY, this.scaleZ);
        }
        this.applyColours(data);
        // Ambient is a signed byte, so the first argument spans -64..191.
        model = data.build(64 + this.ambient, 768 + this.contrast, -50, -10, -50);
        modelCache.putEntry(model, this.id * -538684827);
        return model;
    }

    /** Whether the worn models for the given body are loaded (requests them if not). */
    public final boolean isWornModelReady(boolean female, int guard) {
        return this.modelsReady(female ? this.femaleModel : this.maleModel, female ? this.femaleModel2 : this.maleModel2, female ? this.femaleModel3 : this.maleModel3);
    }

    /** The worn model data (merged and recoloured), or null when the item has none. */
    public final ModelBuilder getWornModel(boolean female, byte guard) {
        return this.mergeModels(female ? this.femaleModel : this.maleModel, female ? this.femaleModel2 : this.maleModel2, female ? this.femaleModel3 : this.maleModel3);
    }

    /** Whether the chat-head models for the given body are loaded (requests them if not). */
    public final boolean isHeadModelReady(boolean female, int guard) {
        return this.modelsReady(female ? this.femaleHead : this.maleHead, female ? this.femaleHead2 : this.maleHead2, -1);
    }

    /** The chat-head model data (merged and recoloured), or null when the item has none. */
    public final ModelBuilder getHeadModel(boolean female, int guard) {
        return this.mergeModels(female ? this.femaleHead : this.maleHead, female ? this.femaleHead2 : this.maleHead2, -1);
    }

    /**
     * Every id is checked even after a miss, so one pass asks for all missing models; -1 slots
     * count as ready.
     */
    final boolean modelsReady(int first, int second, int third) {
        boolean ready = true;
        if (first != -1 && !modelArchive.hasEntry(first, 0, -1215179153)) {
            ready = false;
        }
        if (second != -1 && !modelArchive.hasEntry(second, 0, -1215179153)) {
            ready = false;
        }
        if (third != -1 && !modelArchive.hasEntry(third, 0, -1215179153)) {
            ready = false;
        }
        return ready;
    }

    /**
     * Expects modelsReady to have returned true for the same ids. A single part is recoloured as
     * loaded, without a wrapping ModelBuilder.
     */
    final ModelBuilder mergeModels(int first, int second, int third) {
        // With no first model there is no model at all, even if the second or third is set.
        if (first == -1) {
            return null;
        }
        ModelBuilder[] parts = new ModelBuilder[3];
        int count = 0;
        parts[count++] = ModelBuilder.load(modelArchive, first, 0);
        if (second != -1) {
            parts[count++] = ModelBuilder.load(modelArchive, second, 0);
        }
        if (third != -1) {
            parts[count++] = ModelBuilder.load(modelArchive, third, 0);
        }
        ModelBuilder data = count == 1 ? parts[0] : new ModelBuilder(parts, count);
        this.applyColours(data);
        return data;
    }
}
