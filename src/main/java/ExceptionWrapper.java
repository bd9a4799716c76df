/**
 * Holds one definition record decoded from a byte stream of opcodes: model part ids, name, size,
 * animation ids, five action strings, recolor and retexture pairs, lighting and scale values, and
 * a table of variant definition ids. getDefinition reads bytes from archive group 9, decodes them
 * through readOpcodes and decodeOpcode, then caches the record in definitionCache by id. Variant
 * lookups pick an index from EntityState.getTileFlags or PackedBits.bits and redirect to another
 * definition; model builders load parts through modelLoader, apply recolors and retextures, and
 * cache lit models in dynamicModelCache. Static helpers for data unpacking, animation loading, bit
 * length, movement interpolation and exception wrapping share the class.
 */
public class ExceptionWrapper extends LinkedEntry {

    public int				turnLeftAnimation;
    /**
     * Archive that every model-building method checks with hasEntry and loads parts from, so it
     * must be assigned before any of them runs.
     */
    public static Archive		modelLoader;
    public static final int	WALK_PRIORITY		= 94;
    /**
     * Lit base models built by buildAnimatedModel, keyed by a product of id; emptied by
     * clearCaches together with definitionCache.
     */
    static LruCache				dynamicModelCache	= new LruCache(50);
    public int					walkLeftAnimation;
    public int					size;
    /**
     * Source of raw definition bytes; getDefinition reads group 9 from it, using the definition id
     * as the file id.
     */
    public static Archive		archive;
    /**
     * Part ids from opcode 1, merged by buildAnimatedModel into one base model.
     */
    int[]						modelIds;
    /**
     * Part ids from opcode 60, used by the ModelBuilder-returning methods; each of them returns
     * null when this array is null.
     */
    int[]						modelIdsAlt;
    public int					idleAnimation;
    public int					shadowIntensity;
    public int					turnRightAnimation;
    public int					walkAnimation;
    /**
     * Index into PackedBits.bits, consulted for a variant only when varbitIndex does not give the
     * key. A stored 65535 from opcode 106 resets it to the constructor's value.
     */
    int							morphIndexB;
    public boolean				running;
    public int					walkBackAnimation;
    /**
     * Paired by index with recolorTo; opcode 40 allocates both with the same length, so the loops
     * that walk recolorFrom can index recolorTo safely.
     */
    short[]						recolorFrom;
    public int					ambientB;
    /**
     * Paired by index with retextureTo; opcode 41 allocates both arrays with one shared length.
     */
    short[]						retextureFrom;
    short[]						retextureTo;
    /**
     * Five slots filled by opcodes 30 to 34; an action that equals ErrorReporter.hiddenAction,
     * ignoring case, is stored as null.
     */
    public String[]				actions;
    public boolean				hasTransparency;
    short[]						recolorTo;
    /**
     * Two-byte value from opcode 97; buildAnimatedModel uses its product with a multiplier as the
     * x and z scale.
     */
    int							animationSpeed;
    /**
     * Two-byte value from opcode 98; buildAnimatedModel uses its product with a multiplier as the
     * y scale.
     */
    int							animationLength;
    public boolean				highPriority;
    /**
     * Signed byte from opcode 100; buildAnimatedModel adds its product with a multiplier to 64 to
     * form the first argument of builder.build.
     */
    int							ambientSpeed;
    /**
     * Signed byte from opcode 101; buildAnimatedModel adds its product with a multiplier to 850 to
     * form the second argument of builder.build.
     */
    int							lightScale;
    public int					walkRightAnimation;
    public int					turnSpeed;
    /**
     * Definition ids indexed by the chosen variant index, with -1 marking an empty slot. When this
     * array is non-null, every model builder delegates to the variant instead of using its own
     * parts.
     */
    public int[]				variantModelIds;
    /**
     * Key passed to EntityState.getTileFlags to pick a variant; the lookups test it before
     * morphIndexB. A stored 65535 from opcode 106 resets it to the constructor's value.
     */
    int							varbitIndex;
    public static final int	DEFAULT_SIZE		= 127;
    public boolean				interactable;
    /**
     * Decoded definitions keyed by the plain id passed to getDefinition.
     */
    static LruCache				definitionCache		= new LruCache(64);
    public static final int	DEFAULT_HEIGHT		= 82;
    public String				name;
    /**
     * Set by getDefinition to the requested id times a constant; buildAnimatedModel derives its
     * dynamicModelCache key from it.
     */
    public int					id;

    /**
     * Sets the defaults that a record keeps for every field its opcode stream does not carry. A
     * definition with no data in the archive is left entirely in this state.
     */
    ExceptionWrapper() {
        try {
            // The default name is the four-letter string "null", not a null reference, so code
            // that reads name never sees null before opcode 2.
            this.name = "null";
            this.size = 1051068279;
            this.idleAnimation = 748115717;
            this.turnLeftAnimation = -1575451051;
            this.turnRightAnimation = -1808866583;
            this.walkAnimation = 780877353;
            this.walkBackAnimation = 1314856921;
            this.walkLeftAnimation = 1795378961;
            this.walkRightAnimation = 20129613;
            // Fixed at five slots because opcodes 30 to 34 write indices 0 to 4.
            this.actions = new String[5];
            // Starts true; only opcode 93 clears it.
            this.hasTransparency = true;
            this.shadowIntensity = 694769959;
            this.animationSpeed = -588739968;
            this.animationLength = -297402752;
            this.highPriority = false;
            this.ambientSpeed = 0;
            this.lightScale = 0;
            this.ambientB = -241461045;
            this.turnSpeed = 549472544;
            this.varbitIndex = -917461059;
            this.morphIndexB = 1007626631;
            // Starts true; only opcode 107 clears it. Likewise running below starts true and only
            // opcode 109 clears it.
            this.interactable = true;
            this.running = true;
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.<init>(" + ')');
        }
    }

    /**
     * Called by getDefinition after decoding, whether or not any data was found. Its try block is
     * empty, so the call changes no fields.
     */
    void postDecode(byte guard) {
        try {
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.x(" + ')');
        }
    }

    // Reads opcodes until the terminating 0 opcode.
    void readOpcodes(ByteBuffer buffer, int unused) {
        try {
            // Each opcode is one unsigned byte, and a zero byte ends the record, so a buffer that
            // begins with zero decodes nothing. The fixed third argument is the one guard value
            // that decodeOpcode's checks accept.
            for (int opcode = buffer.getUnsignedByte(1093876301); opcode != 0; opcode = buffer.getUnsignedByte(1093876301)) {
                this.decodeOpcode(buffer, opcode, -1772579545);
            }
        } catch (RuntimeException ex) {
            // Any runtime failure inside decoding is rethrown through wrapException with this
            // method's tag appended.
            throw wrapException(ex, "ah.d(" + ')');
        }
    }

    /**
     * Same loop as readOpcodes but without the try block, so failures reach the caller unwrapped.
     */
    void readAllOpcodes(ByteBuffer buffer) {
        for (int opcode = buffer.getUnsignedByte(1197173336); opcode != 0; opcode = buffer.getUnsignedByte(1197173336)) {
            this.decodeOpcode(buffer, opcode, -1772579545);
        }
    }

    /**
     * Same terminating loop over decodeOpcode; ends at the first zero opcode and leaves the buffer
     * positioned just after it.
     */
    void readBlocks(ByteBuffer buffer) {
        for (int opcode = buffer.getUnsignedByte(-1831834179); opcode != 0; opcode = buffer.getUnsignedByte(-1831834179)) {
            this.decodeOpcode(buffer, opcode, -1772579545);
        }
    }

    /**
     * Same terminating loop over decodeOpcode, again passing the accepted guard value and with no
     * exception wrapping.
     */
    void readTrailingOpcodes(ByteBuffer buffer) {
        for (int opcode = buffer.getUnsignedByte(-791838950); opcode != 0; opcode = buffer.getUnsignedByte(-791838950)) {
            this.decodeOpcode(buffer, opcode, -1772579545);
        }
    }

    // Reads the value belonging to a single opcode.
    void decodeOpcode(ByteBuffer buffer, int opcode, int guard) {
        // Every read loop here passes -1772579545 as guard, so on those paths none of the guard
        // checks below fire. Any other value makes most branches throw IllegalStateException, and
        // a few return early instead.
        try {
            // Opcode 1 layout: one unsigned count byte, then that many unsigned shorts. A repeated
            // opcode 1 replaces the earlier array instead of appending to it.
            if (opcode == 1) {
                if (guard != -1772579545) {
                    throw new IllegalStateException();
                }
                int count = buffer.getUnsignedByte(-300431259);
                this.modelIds = new int[count];
                for (int index = 0; index < count; index++) {
                    if (-1772579545 != guard) {
                        throw new IllegalStateException();
                    }
                    this.modelIds[index] = buffer.getUnsignedShortChecked(1806278353);
                }
            } else if (2 == opcode) {
                // Opcode 2 replaces the default name with a string read from the buffer.
                this.name = buffer.getCString(1809495049);
            } else if (12 == opcode) {
                if (guard != -1772579545) {
                    // A wrong guard here returns silently before reading, so the size byte stays
                    // in the buffer rather than an exception being raised.
                    return;
                }
                // Size comes from one unsigned byte, so its raw range is 0 to 255 before the
                // multiplier.
                this.size = buffer.getUnsignedByte(-1722163592) * 1051068279;
            } else if (13 == opcode) {
                if (-1772579545 != guard) {
                    throw new IllegalStateException();
                }
                this.idleAnimation = buffer.getUnsignedShortChecked(-1966993654) * -748115717;
            } else if (14 == opcode) {
                // Opcode 14 sets only walkAnimation; if opcode 17 comes later in the stream, it
                // overwrites this value.
                this.walkAnimation = buffer.getUnsignedShortChecked(-141468865) * -780877353;
            } else if (15 == opcode) {
                if (-1772579545 != guard) {
                    throw new IllegalStateException();
                }
                this.turnLeftAnimation = buffer.getUnsignedShortChecked(289616599) * 1575451051;
            } else if (16 == opcode) {
                if (-1772579545 != guard) {
                    throw new IllegalStateException();
                }
                this.turnRightAnimation = buffer.getUnsignedShortChecked(-594720117) * 1808866583;
            } else if (17 == opcode) {
                // Opcode 17 reads four shorts in a fixed order: walk, walk back, walk left, walk
                // right.
                this.walkAnimation = buffer.getUnsignedShortChecked(-515587539) * -780877353;
                this.walkBackAnimation = buffer.getUnsignedShortChecked(911118141) * -1314856921;
                this.walkLeftAnimation = buffer.getUnsignedShortChecked(-23778697) * -1795378961;
                this.walkRightAnimation = buffer.getUnsignedShortChecked(558119799) * -20129613;
            } else {
                // Opcodes 30 to 34 map to actions[opcode - 30]; for example, opcode 32 writes
                // actions[2]. Opcodes 35 and above fall through to the chain below.
                if (opcode >= 30) {
                    if (-1772579545 != guard) {
                        throw new IllegalStateException();
                    }
                    if (opcode < 35) {
                        if (guard != -1772579545) {
                            return;
                        }
                        this.actions[opcode - 30] = buffer.getCString(1764885336);
                        // A hidden action is dropped after reading, so its string is still
                        // consumed from the buffer and the stream stays aligned.
                        if (this.actions[opcode - 30].equalsIgnoreCase(ErrorReporter.hiddenAction)) {
                            if (-1772579545 != guard) {
                                throw new IllegalStateException();
                            }
                            this.actions[opcode - 30] = null;
                        }
                        // Returns here so that an action opcode does not also test the remaining
                        // chain.
                        return;
                    }
                }
                // Opcode 40 layout: one count byte, then count pairs of shorts, the first of each
                // pair going to recolorFrom and the second to recolorTo at the same index. Values
                // above 32767 turn negative when cast to short.
                if (40 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    int count = buffer.getUnsignedByte(570478741);
                    this.recolorFrom = new short[count];
                    this.recolorTo = new short[count];
                    for (int index = 0; index < count; index++) {
                        if (guard != -1772579545) {
                            throw new IllegalStateException();
                        }
                        this.recolorFrom[index] = (short) buffer.getUnsignedShortChecked(1697006214);
                        this.recolorTo[index] = (short) buffer.getUnsignedShortChecked(1818332618);
                    }
                } else if (41 == opcode) {
                    if (-1772579545 != guard) {
                        throw new IllegalStateException();
                    }
                    int count = buffer.getUnsignedByte(-742971013);
                    this.retextureFrom = new short[count];
                    this.retextureTo = new short[count];
                    for (int index = 0; index < count; index++) {
                        if (-1772579545 != guard) {
                            throw new IllegalStateException();
                        }
                        this.retextureFrom[index] = (short) buffer.getUnsignedShortChecked(-1078174753);
                        this.retextureTo[index] = (short) buffer.getUnsignedShortChecked(463022854);
                    }
                } else if (60 == opcode) {
                    int count = buffer.getUnsignedByte(-977891151);
                    this.modelIdsAlt = new int[count];
                    for (int index = 0; index < count; index++) {
                        if (-1772579545 != guard) {
                            throw new IllegalStateException();
                        }
                        this.modelIdsAlt[index] = buffer.getUnsignedShortChecked(-1430578931);
                    }
                } else if (93 == opcode) {
                    this.hasTransparency = false;
                } else if (95 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    // Opcode 95 reads one unsigned short into shadowIntensity.
                    this.shadowIntensity = buffer.getUnsignedShortChecked(1816143108) * -694769959;
                } else if (97 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    // Opcodes 97 and 98 each read one unsigned short, which later gives a scale
                    // axis in buildAnimatedModel.
                    this.animationSpeed = buffer.getUnsignedShortChecked(755456237) * -642133739;
                } else if (98 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    this.animationLength = buffer.getUnsignedShortChecked(-1159160197) * -2082698243;
                } else if (99 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    // Opcode 99 carries no payload.
                    this.highPriority = true;
                } else if (100 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    // Opcodes 100 and 101 read one signed byte each, so the raw values range from
                    // -128 to 127.
                    this.ambientSpeed = buffer.getByte(424688362) * -2145149661;
                } else if (101 == opcode) {
                    this.lightScale = buffer.getByte(424688362) * -193228685;
                } else if (opcode == 102) {
                    // Opcodes 102 and 103 each read one unsigned short.
                    this.ambientB = buffer.getUnsignedShortChecked(924485382) * 241461045;
                } else if (103 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    this.turnSpeed = buffer.getUnsignedShortChecked(-1049568302) * 1762001481;
                } else if (106 == opcode) {
                    // Opcode 106 layout: varbit key short, packed-bits index short, count byte,
                    // then count + 1 shorts of variant ids. A key stored as 65535 is replaced by
                    // the constructor's default value for that field.
                    this.varbitIndex = buffer.getUnsignedShortChecked(1004052689) * 917461059;
                    if (65535 == -808602517 * this.varbitIndex) {
                        if (-1772579545 != guard) {
                            throw new IllegalStateException();
                        }
                        this.varbitIndex = -917461059;
                    }
                    this.morphIndexB = buffer.getUnsignedShortChecked(-520056598) * -1007626631;
                    if (65535 == this.morphIndexB * -918965303) {
                        if (-1772579545 != guard) {
                            throw new IllegalStateException();
                        }
                        this.morphIndexB = 1007626631;
                    }
                    int count = buffer.getUnsignedByte(-2024939349);
                    // The table has count + 1 entries, so a count byte of 2 reads three ids into
                    // indices 0, 1 and 2.
                    this.variantModelIds = new int[count + 1];
                    for (int index = 0; index <= count; index++) {
                        if (guard != -1772579545) {
                            throw new IllegalStateException();
                        }
                        this.variantModelIds[index] = buffer.getUnsignedShortChecked(-595640311);
                        // 65535 marks an empty slot and is stored as -1, which every variant
                        // lookup treats as having no variant.
                        if (this.variantModelIds[index] == 65535) {
                            if (-1772579545 != guard) {
                                throw new IllegalStateException();
                            }
                            this.variantModelIds[index] = -1;
                        }
                    }
                } else if (opcode == 107) {
                    // Opcodes 107 and 109 carry no payload and only clear a flag; unknown opcodes
                    // read nothing, so their payload bytes would be taken as the next opcode.
                    this.interactable = false;
                } else if (109 == opcode) {
                    if (guard != -1772579545) {
                        throw new IllegalStateException();
                    }
                    this.running = false;
                }
            }
            return;
        } catch (RuntimeException ex) {
            // The tag identifies this method in the message carried by the wrapped exception.
            throw wrapException(ex, "ah.n(" + ')');
        }
    }

    /**
     * Decodes a single opcode with no guard checks and no exception wrapping, reading the same
     * payload shapes as decodeOpcode for each opcode it matches.
     */
    void decodeField(ByteBuffer buffer, int opcode) {
        // Opcode 1: a count byte, then that many unsigned shorts into modelIds.
        if (opcode == 1) {
            int count = buffer.getUnsignedByte(1009224175);
            this.modelIds = new int[count];
            for (int index = 0; index < count; index++) {
                this.modelIds[index] = buffer.getUnsignedShortChecked(461061105);
            }
        } else if (2 == opcode) {
            this.name = buffer.getCString(1741462845);
        } else if (12 == opcode) {
            this.size = buffer.getUnsignedByte(-1721314224) * 1051068279;
        } else if (opcode == 13) {
            this.idleAnimation = buffer.getUnsignedShortChecked(-31917562) * -748115717;
        } else if (opcode == 14) {
            this.walkAnimation = buffer.getUnsignedShortChecked(1602968883) * -780877353;
        } else if (opcode == 15) {
            this.turnLeftAnimation = buffer.getUnsignedShortChecked(-1740282883) * 1973943039;
        } else if (opcode == 16) {
            this.turnRightAnimation = buffer.getUnsignedShortChecked(114777065) * 433805966;
        } else if (opcode == 17) {
            this.walkAnimation = buffer.getUnsignedShortChecked(-1747252130) * -780877353;
            this.walkBackAnimation = buffer.getUnsignedShortChecked(-600971254) * -1314856921;
            this.walkLeftAnimation = buffer.getUnsignedShortChecked(284014872) * -1795378961;
            this.walkRightAnimation = buffer.getUnsignedShortChecked(2089068824) * -20129613;
        } else if (opcode >= 30 && opcode < 35) {
            this.actions[opcode - 30] = buffer.getCString(1641273448);
            if (this.actions[opcode - 30].equalsIgnoreCase(ErrorReporter.hiddenAction)) {
                this.actions[opcode - 30] = null;
            }
        } else if (40 == opcode) {
            int count = buffer.getUnsignedByte(774754262);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int index = 0; index < count; index++) {
                this.recolorFrom[index] = (short) buffer.getUnsignedShortChecked(-937936139);
                this.recolorTo[index] = (short) buffer.getUnsignedShortChecked(109119985);
            }
        } else if (opcode == 1233517747) {
            int count = buffer.getUnsignedByte(917580792);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];
            for (int index = 0; index < count; index++) {
                this.retextureFrom[index] = (short) buffer.getUnsignedShortChecked(932062687);
                this.retextureTo[index] = (short) buffer.getUnsignedShortChecked(1039135141);
            }
        } else if (60 == opcode) {
            int count = buffer.getUnsignedByte(-695955334);
            this.modelIdsAlt = new int[count];
            for (int index = 0; index < count; index++) {
                this.modelIdsAlt[index] = buffer.getUnsignedShortChecked(1450098234);
            }
        } else if (-2014025746 == opcode) {
            this.hasTransparency = false;
        } else if (95 == opcode) {
            this.shadowIntensity = buffer.getUnsignedShortChecked(-938591941) * -404060439;
        } else if (97 == opcode) {
            this.animationSpeed = buffer.getUnsignedShortChecked(-1793627349) * 1669630197;
        } else if (opcode == 98) {
            this.animationLength = buffer.getUnsignedShortChecked(-3101044) * -2082698243;
        } else if (opcode == 99) {
            this.highPriority = true;
        } else if (-1451267588 == opcode) {
            this.ambientSpeed = buffer.getByte(424688362) * -2145149661;
        } else if (101 == opcode) {
            this.lightScale = buffer.getByte(424688362) * -2137324708;
        } else if (opcode == -1390692158) {
            this.ambientB = buffer.getUnsignedShortChecked(214498798) * -1442181222;
        } else if (opcode == 103) {
            this.turnSpeed = buffer.getUnsignedShortChecked(-210275317) * -1473304197;
        } else if (106 == opcode) {
            this.varbitIndex = buffer.getUnsignedShortChecked(1893211682) * 917461059;
            if (-810051451 == -1130068776 * this.varbitIndex) {
                this.varbitIndex = 1814922725;
            }
            this.morphIndexB = buffer.getUnsignedShortChecked(329616792) * -1081532524;
            if (65535 == this.morphIndexB * 1763621829) {
                this.morphIndexB = 1007626631;
            }
            // The variant table again holds count + 1 entries read as unsigned shorts.
            int count = buffer.getUnsignedByte(1120003784);
            this.variantModelIds = new int[count + 1];
            for (int index = 0; index <= count; index++) {
                this.variantModelIds[index] = buffer.getUnsignedShortChecked(-657052900);
                if (this.variantModelIds[index] == -1989246974) {
                    this.variantModelIds[index] = -1;
                }
            }
        } else if (opcode == 107) {
            this.interactable = false;
        } else if (109 == opcode) {
            this.running = false;
        }
    }

    /**
     * Third decoder for one opcode, with no guard checks or wrapping; its opcode numbers and
     * multipliers match those in decodeOpcode branch for branch.
     */
    void decodeProperty(ByteBuffer buffer, int opcode) {
        if (opcode == 1) {
            int count = buffer.getUnsignedByte(772271965);
            this.modelIds = new int[count];
            for (int index = 0; index < count; index++) {
                this.modelIds[index] = buffer.getUnsignedShortChecked(1962043986);
            }
        } else if (2 == opcode) {
            this.name = buffer.getCString(1742626283);
        } else if (12 == opcode) {
            this.size = buffer.getUnsignedByte(1209369682) * 1051068279;
        } else if (opcode == 13) {
            this.idleAnimation = buffer.getUnsignedShortChecked(1118102073) * -748115717;
        } else if (opcode == 14) {
            this.walkAnimation = buffer.getUnsignedShortChecked(-1938277533) * -780877353;
        } else if (opcode == 15) {
            this.turnLeftAnimation = buffer.getUnsignedShortChecked(1178343973) * 1575451051;
        } else if (opcode == 16) {
            this.turnRightAnimation = buffer.getUnsignedShortChecked(591325139) * 1808866583;
        } else if (opcode == 17) {
            this.walkAnimation = buffer.getUnsignedShortChecked(-938613962) * -780877353;
            this.walkBackAnimation = buffer.getUnsignedShortChecked(-930058921) * -1314856921;
            this.walkLeftAnimation = buffer.getUnsignedShortChecked(-1217766217) * -1795378961;
            this.walkRightAnimation = buffer.getUnsignedShortChecked(222330401) * -20129613;
        } else if (opcode >= 30 && opcode < 35) {
            this.actions[opcode - 30] = buffer.getCString(1980689473);
            if (this.actions[opcode - 30].equalsIgnoreCase(ErrorReporter.hiddenAction)) {
                this.actions[opcode - 30] = null;
            }
        } else if (40 == opcode) {
            int count = buffer.getUnsignedByte(574967049);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int index = 0; index < count; index++) {
                this.recolorFrom[index] = (short) buffer.getUnsignedShortChecked(-1727426765);
                this.recolorTo[index] = (short) buffer.getUnsignedShortChecked(-692180049);
            }
        } else if (opcode == 41) {
            int count = buffer.getUnsignedByte(1111175597);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];
            for (int index = 0; index < count; index++) {
                this.retextureFrom[index] = (short) buffer.getUnsignedShortChecked(-1745445938);
                this.retextureTo[index] = (short) buffer.getUnsignedShortChecked(2103668382);
            }
        } else if (60 == opcode) {
            int count = buffer.getUnsignedByte(-1597534121);
            this.modelIdsAlt = new int[count];
            for (int index = 0; index < count; index++) {
                this.modelIdsAlt[index] = buffer.getUnsignedShortChecked(1031573651);
            }
        } else if (93 == opcode) {
            this.hasTransparency = false;
        } else if (95 == opcode) {
            this.shadowIntensity = buffer.getUnsignedShortChecked(1524849525) * -694769959;
        } else if (97 == opcode) {
            this.animationSpeed = buffer.getUnsignedShortChecked(946483645) * -642133739;
        } else if (opcode == 98) {
            this.animationLength = buffer.getUnsignedShortChecked(-386608003) * -2082698243;
        } else if (opcode == 99) {
            this.highPriority = true;
        } else if (100 == opcode) {
            this.ambientSpeed = buffer.getByte(424688362) * -2145149661;
        } else if (101 == opcode) {
            this.lightScale = buffer.getByte(424688362) * -193228685;
        } else if (opcode == 102) {
            this.ambientB = buffer.getUnsignedShortChecked(-1979250675) * 241461045;
        } else if (opcode == 103) {
            this.turnSpeed = buffer.getUnsignedShortChecked(1650755717) * 1762001481;
        } else if (106 == opcode) {
            this.varbitIndex = buffer.getUnsignedShortChecked(409535518) * 917461059;
            if (65535 == -808602517 * this.varbitIndex) {
                this.varbitIndex = -917461059;
            }
            this.morphIndexB = buffer.getUnsignedShortChecked(-1634332993) * -1007626631;
            if (65535 == this.morphIndexB * -918965303) {
                this.morphIndexB = 1007626631;
            }
            int count = buffer.getUnsignedByte(1447768014);
            this.variantModelIds = new int[count + 1];
            for (int index = 0; index <= count; index++) {
                this.variantModelIds[index] = buffer.getUnsignedShortChecked(1870595754);
                if (this.variantModelIds[index] == 65535) {
                    this.variantModelIds[index] = -1;
                }
            }
        } else if (opcode == 107) {
            this.interactable = false;
        } else if (109 == opcode) {
            this.running = false;
        }
    }

    /**
     * Returns the definition named by the variant table, or null. The index comes from
     * getTileFlags when the varbit key is set, otherwise from PackedBits.bits through morphIndexB,
     * otherwise it stays -1. Example: index 1 with variantModelIds {-1, 500} returns
     * getDefinition(500), while index 0 returns null. The guard must be above 4; the callers here
     * pass 56, 94, 117, 102 and 40.
     */
    public final ExceptionWrapper getVariant(byte guard) {
        try {
            int variantIndex = -1;
            if (this.varbitIndex * -808602517 != -1) {
                if (guard <= 4) {
                    throw new IllegalStateException();
                }
                variantIndex = EntityState.getTileFlags(this.varbitIndex * -808602517, 101368666);
            } else if (-918965303 * this.morphIndexB != -1) {
                if (guard <= 4) {
                    throw new IllegalStateException();
                }
                variantIndex = PackedBits.bits[-918965303 * this.morphIndexB];
            }
            if (variantIndex >= 0) {
                if (guard <= 4) {
                    throw new IllegalStateException();
                }
                // variantModelIds is read without a null check, so callers first confirm that the
                // table exists, as every model builder does.
                if (variantIndex < this.variantModelIds.length) {
                    if (guard <= 4) {
                        throw new IllegalStateException();
                    }
                    if (this.variantModelIds[variantIndex] != -1) {
                        return getDefinition(this.variantModelIds[variantIndex]);
                    }
                    if (guard <= 4) {
                        throw new IllegalStateException();
                    }
                }
            }
            // Reached for no key, a negative index, an index at or past the table end, or an empty
            // slot.
            return null;
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.q(" + ')');
        }
    }

    /**
     * Variant selection like getVariant's, with no guard checks or exception wrapping, returning
     * the chosen definition or null.
     */
    public final ExceptionWrapper resolveVariant() {
        int variantIndex = -1;
        if (this.varbitIndex * -1676351165 != -1) {
            variantIndex = EntityState.getTileFlags(this.varbitIndex * -808602517, 31521789);
        } else if (848622678 * this.morphIndexB != -1) {
            variantIndex = PackedBits.bits[-918965303 * this.morphIndexB];
        }
        // All three conditions must hold before lookup; an index equal to the table length fails
        // the second one.
        if (variantIndex >= 0 && variantIndex < this.variantModelIds.length && this.variantModelIds[variantIndex] != -1) {
            return getDefinition(this.variantModelIds[variantIndex]);
        }
        return null;
    }

    /**
     * Another unguarded variant selection with the same null result for a negative, out-of-range
     * or empty index.
     */
    public final ExceptionWrapper findVariant() {
        int variantIndex = -1;
        if (this.varbitIndex * -808602517 != -1) {
            variantIndex = EntityState.getTileFlags(this.varbitIndex * -808602517, 1927380264);
        } else if (-1943780801 * this.morphIndexB != -1) {
            variantIndex = PackedBits.bits[-1323338885 * this.morphIndexB];
        }
        if (variantIndex >= 0 && (variantIndex < this.variantModelIds.length && this.variantModelIds[variantIndex] != -1)) {
            return getDefinition(this.variantModelIds[variantIndex]);
        }
        return null;
    }

    /**
     * Returns true when there is no variant table, or when the chosen index lands on a non-empty
     * slot, and false otherwise. It only inspects the table and never fetches the variant
     * definition. The guard must be above 1155817252.
     */
    public boolean isVariantLoaded(int guard) {
        try {
            if (this.variantModelIds == null) {
                if (guard <= 1155817252) {
                    throw new IllegalStateException();
                }
                return true;
            } else {
                int variantIndex = -1;
                if (this.varbitIndex * -808602517 != -1) {
                    if (guard <= 1155817252) {
                        throw new IllegalStateException();
                    }
                    variantIndex = EntityState.getTileFlags(this.varbitIndex * -808602517, 1100615596);
                } else if (-918965303 * this.morphIndexB != -1) {
                    if (guard <= 1155817252) {
                        throw new IllegalStateException();
                    }
                    variantIndex = PackedBits.bits[this.morphIndexB * -918965303];
                }
                if (variantIndex >= 0) {
                    if (guard <= 1155817252) {
                        throw new IllegalStateException();
                    }
                    if (variantIndex < this.variantModelIds.length) {
                        if (guard <= 1155817252) {
                            throw new IllegalStateException();
                        }
                        if (this.variantModelIds[variantIndex] != -1) {
                            return true;
                        }
                        if (guard <= 1155817252) {
                            throw new IllegalStateException();
                        }
                    }
                }
                return false;
            }
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.h(" + ')');
        }
    }

    /**
     * Builds an animated and scaled model, or returns null. With a variant table, it delegates to
     * the chosen variant and returns null if there is none. Otherwise it takes the cached lit base
     * model or builds one from modelIds, then applies the sequences and scale. The guard must be
     * below -1738069661; the recursive call passes -2003573171.
     */
    public final ModelRenderable buildAnimatedModel(AnimationSequence primary, int primaryFrame, AnimationSequence secondary, int secondaryFrame, int guard) {
        try {
            if (this.variantModelIds != null) {
                if (guard >= -1738069661) {
                    throw new IllegalStateException();
                }
                ExceptionWrapper variant = this.getVariant((byte) 56);
                if (variant == null) {
                    return null;
                }
                // The variant may itself hold a variant table, in which case this call delegates
                // once more.
                return variant.buildAnimatedModel(primary, primaryFrame, secondary, secondaryFrame, -2003573171);
            } else {
                // The cache holds one base model per definition, keyed by the same id product used
                // when storing it below.
                ModelRenderable model = (ModelRenderable) dynamicModelCache.getAndTouch(this.id * 307050775);
                if (model == null) {
                    if (guard >= -1738069661) {
                        throw new IllegalStateException();
                    }
                    boolean missing = false;
                    // Every part is checked before any is loaded, so a model is never built while
                    // some of its parts are absent; the method then returns null.
                    for (int index = 0; index < this.modelIds.length; index++) {
                        if (guard >= -1738069661) {
                            throw new IllegalStateException();
                        }
                        if (!modelLoader.hasEntry(this.modelIds[index], 0, -1215179153)) {
                            if (guard >= -1738069661) {
                                throw new IllegalStateException();
                            }
                            missing = true;
                        }
                    }
                    if (missing) {
                        return null;
                    }
                    ModelBuilder[] parts = new ModelBuilder[this.modelIds.length];
                    for (int index = 0; index < this.modelIds.length; index++) {
                        parts[index] = ModelBuilder.load(modelLoader, this.modelIds[index], 0);
                    }
                    ModelBuilder builder;
                    // A single part is used as loaded; several parts are merged by the
                    // ModelBuilder constructor.
                    if (1 == parts.length) {
                        if (guard >= -1738069661) {
                            throw new IllegalStateException();
                        }
                        builder = parts[0];
                    } else {
                        builder = new ModelBuilder(parts, parts.length);
                    }
                    // Recolors are applied before retextures, each pair in array order.
                    if (this.recolorFrom != null) {
                        if (guard >= -1738069661) {
                            throw new IllegalStateException();
                        }
                        for (int index = 0; index < this.recolorFrom.length; index++) {
                            if (guard >= -1738069661) {
                                throw new IllegalStateException();
                            }
                            builder.recolor(this.recolorFrom[index], this.recolorTo[index]);
                        }
                    }
                    if (null != this.retextureFrom) {
                        for (int index = 0; index < this.retextureFrom.length; index++) {
                            if (guard >= -1738069661) {
                                throw new IllegalStateException();
                            }
                            builder.retexture(this.retextureFrom[index], this.retextureTo[index]);
                        }
                    }
                    // First lighting argument is 64 plus the ambientSpeed product, second is 850
                    // plus the lightScale product, then fixed -30, -50 and -30. For example, a
                    // product of 10 and one of 0 give 74 and 850.
                    model = builder.build(-1290962293 * this.ambientSpeed + 64, 850 + this.lightScale * 2038425511, -30, -50, -30);
                    // Only the unanimated lit model is cached; every return below gives a result
                    // from a sequence call or from model.copy(true).
                    dynamicModelCache.putEntryAlt(model, 307050775 * this.id);
                }
                ModelRenderable animated;
                animate: {
                    // Both sequences present: blendPair combines their frames. Only one present:
                    // that sequence's frame alone. Neither: a copy of the base.
                    if (null != primary) {
                        if (guard >= -1738069661) {
                            throw new IllegalStateException();
                        }
                        if (secondary != null) {
                            if (guard >= -1738069661) {
                                throw new IllegalStateException();
                            }
                            animated = primary.blendPair(model, primaryFrame, secondary, secondaryFrame, -46844839);
                            break animate;
                        }
                    }
                    if (primary != null) {
                        if (guard >= -1738069661) {
                            throw new IllegalStateException();
                        }
                        animated = primary.shadeTextureBlend(model, primaryFrame, -74422394);
                    } else if (secondary != null) {
                        if (guard >= -1738069661) {
                            throw new IllegalStateException();
                        }
                        animated = secondary.shadeTextureBlend(model, secondaryFrame, -2087607955);
                    } else {
                        animated = model.copy(true);
                    }
                }
                // Scaling is skipped only when both products equal 128. For example, 128 and 128
                // return the model as animated, while 128 and 256 scale x and z by 128 and y by
                // 256.
                if (128 == 777254461 * this.animationSpeed) {
                    if (guard >= -1738069661) {
                        throw new IllegalStateException();
                    }
                    if (128 == -1864226475 * this.animationLength) {
                        return animated;
                    }
                    if (guard >= -1738069661) {
                        throw new IllegalStateException();
                    }
                }
                animated.scale(777254461 * this.animationSpeed, -1864226475 * this.animationLength, 777254461 * this.animationSpeed);
                return animated;
            }
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.i(" + ')');
        }
    }

    /**
     * Returns an unlit ModelBuilder from modelIdsAlt with recolors and retextures applied, or null
     * when there is no such list, a part is absent, or no variant is chosen. A variant table takes
     * precedence over the definition's own list. The guard must be below 1890517181, and the
     * recursive call passes 1292150561.
     */
    public final ModelBuilder buildModel(int guard) {
        try {
            if (variantModelIds != null) {
                if (guard >= 1890517181) {
                    throw new IllegalStateException();
                }
                ExceptionWrapper variant = this.getVariant((byte) 94);
                if (variant == null) {
                    if (guard >= 1890517181) {
                        throw new IllegalStateException();
                    }
                    return null;
                }
                return variant.buildModel(1292150561);
            } else if (null == modelIdsAlt) {
                if (guard >= 1890517181) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                boolean missing = false;
                // Unlike buildAnimatedModel, this loop has no early exit either; it checks every
                // part before returning null.
                for (int index = 0; index < modelIdsAlt.length; index++) {
                    if (!modelLoader.hasEntry(modelIdsAlt[index], 0, -1188920387)) {
                        missing = true;
                    }
                }
                if (missing) {
                    if (guard >= 1890517181) {
                        throw new IllegalStateException();
                    }
                    return null;
                }
                ModelBuilder[] parts = new ModelBuilder[modelIdsAlt.length];
                for (int index = 0; index < modelIdsAlt.length; index++) {
                    if (guard >= 1890517181) {
                        throw new IllegalStateException();
                    }
                    parts[index] = ModelBuilder.load(modelLoader, modelIdsAlt[index], 0);
                }
                ModelBuilder builder;
                // One part is returned as loaded, without the merge constructor.
                if (1 == parts.length) {
                    if (guard >= 1890517181) {
                        throw new IllegalStateException();
                    }
                    builder = parts[0];
                } else {
                    builder = new ModelBuilder(parts, parts.length);
                }
                if (null != recolorFrom) {
                    if (guard >= 1890517181) {
                        throw new IllegalStateException();
                    }
                    for (int index = 0; index < recolorFrom.length; index++) {
                        if (guard >= 1890517181) {
                            throw new IllegalStateException();
                        }
                        builder.recolor(recolorFrom[index], recolorTo[index]);
                    }
                }
                if (null != retextureFrom) {
                    if (guard >= 1890517181) {
                        throw new IllegalStateException();
                    }
                    for (int index = 0; index < retextureFrom.length; index++) {
                        if (guard >= 1890517181) {
                            throw new IllegalStateException();
                        }
                        builder.retexture(retextureFrom[index], retextureTo[index]);
                    }
                }
                // The builder is returned without lighting or caching, so each call loads its
                // parts again.
                return builder;
            }
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.u(" + ')');
        }
    }

    /**
     * Same steps as buildModel without guard checks; a variant is still built through buildModel.
     */
    public final ModelBuilder buildTexturedModel() {
        if (variantModelIds != null) {
            ExceptionWrapper variant = this.getVariant((byte) 117);
            if (variant == null) {
                return null;
            }
            return variant.buildModel(1334558041);
        } else if (null == modelIdsAlt) {
            return null;
        } else {
            // Checks every alternate part before any is loaded, returning null if one is absent.
            boolean missing = false;
            for (int index = 0; index < modelIdsAlt.length; index++) {
                if (!modelLoader.hasEntry(modelIdsAlt[index], 0, -1928330518)) {
                    missing = true;
                }
            }
            if (missing) {
                return null;
            }
            ModelBuilder[] parts = new ModelBuilder[modelIdsAlt.length];
            for (int index = 0; index < modelIdsAlt.length; index++) {
                parts[index] = ModelBuilder.load(modelLoader, modelIdsAlt[index], 0);
            }
            ModelBuilder builder;
            if (1 == parts.length) {
                builder = parts[0];
            } else {
                builder = new ModelBuilder(parts, parts.length);
            }
            if (null != recolorFrom) {
                for (int index = 0; index < recolorFrom.length; index++) {
                    builder.recolor(recolorFrom[index], recolorTo[index]);
                }
            }
            if (null != retextureFrom) {
                for (int index = 0; index < retextureFrom.length; index++) {
                    builder.retexture(retextureFrom[index], retextureTo[index]);
                }
            }
            return builder;
        }
    }

    /**
     * Another unguarded copy of buildModel's steps; variant and no-list cases return null exactly
     * as there.
     */
    public final ModelBuilder createModel() {
        if (variantModelIds != null) {
            ExceptionWrapper variant = this.getVariant((byte) 102);
            if (variant == null) {
                return null;
            }
            return variant.buildModel(695193825);
        } else if (null == modelIdsAlt) {
            return null;
        } else {
            boolean missing = false;
            for (int index = 0; index < modelIdsAlt.length; index++) {
                if (!modelLoader.hasEntry(modelIdsAlt[index], 0, -1014329273)) {
                    missing = true;
                }
            }
            if (missing) {
                return null;
            }
            ModelBuilder[] parts = new ModelBuilder[modelIdsAlt.length];
            for (int index = 0; index < modelIdsAlt.length; index++) {
                parts[index] = ModelBuilder.load(modelLoader, modelIdsAlt[index], 0);
            }
            ModelBuilder builder;
            if (1 == parts.length) {
                builder = parts[0];
            } else {
                builder = new ModelBuilder(parts, parts.length);
            }
            if (null != recolorFrom) {
                for (int index = 0; index < recolorFrom.length; index++) {
                    builder.recolor(recolorFrom[index], recolorTo[index]);
                }
            }
            if (null != retextureFrom) {
                for (int index = 0; index < retextureFrom.length; index++) {
                    builder.retexture(retextureFrom[index], retextureTo[index]);
                }
            }
            return builder;
        }
    }

    /**
     * Same unguarded steps again, delegating to the variant's buildModel when a variant table
     * exists.
     */
    public final ModelBuilder getBaseModel() {
        if (variantModelIds != null) {
            ExceptionWrapper variant = this.getVariant((byte) 40);
            if (variant == null) {
                return null;
            }
            return variant.buildModel(-331909025);
        } else if (null == modelIdsAlt) {
            return null;
        } else {
            boolean missing = false;
            for (int index = 0; index < modelIdsAlt.length; index++) {
                if (!modelLoader.hasEntry(modelIdsAlt[index], 0, -1963254436)) {
                    missing = true;
                }
            }
            if (missing) {
                return null;
            }
            ModelBuilder[] parts = new ModelBuilder[modelIdsAlt.length];
            for (int index = 0; index < modelIdsAlt.length; index++) {
                parts[index] = ModelBuilder.load(modelLoader, modelIdsAlt[index], 0);
            }
            ModelBuilder builder;
            if (1 == parts.length) {
                builder = parts[0];
            } else {
                builder = new ModelBuilder(parts, parts.length);
            }
            if (null != recolorFrom) {
                for (int index = 0; index < recolorFrom.length; index++) {
                    builder.recolor(recolorFrom[index], recolorTo[index]);
                }
            }
            if (null != retextureFrom) {
                for (int index = 0; index < retextureFrom.length; index++) {
                    builder.retexture(retextureFrom[index], retextureTo[index]);
                }
            }
            return builder;
        }
    }

    /**
     * Loads a definition by id: cache first, otherwise read group 9 from the archive, decode,
     * post-process and cache. A missing file still yields a record with constructor defaults, and
     * that record is cached too, so later lookups for the same id skip the archive until it is
     * evicted or cleared.
     */
    public static ExceptionWrapper getDefinition(int id) {
        ExceptionWrapper cached = (ExceptionWrapper) definitionCache.getAndTouch(id);
        if (cached != null) {
            return cached;
        }
        byte[] data = archive.getFile(9, id, (byte) 30);
        ExceptionWrapper definition = new ExceptionWrapper();
        // Set before decoding so that the record carries its id even when no data exists.
        definition.id = id * -1261203801;
        if (null != data) {
            definition.readOpcodes(new ByteBuffer(data), -820084679);
        }
        definition.postDecode((byte) 120);
        // Cached under the plain id, which getAndTouch above also uses.
        definitionCache.putEntryAlt(definition, id);
        return definition;
    }

    /**
     * Returns null for null input. Input longer than 136 bytes is wrapped in a ByteBufferStore
     * through transform, unless an earlier transform threw. Otherwise it returns a copy when copy
     * is true and the same array when it is false; for example, 100 bytes with copy false return
     * the input itself. The guard must be below 128.
     */
    public static Object unpackData(byte[] data, boolean copy, short guard) {
        try {
            if (null == data) {
                if (guard >= 128) {
                    throw new IllegalStateException();
                }
                return null;
            }
            if (data.length > 136 && !Checksum.transformFailed) {
                if (guard >= 128) {
                    throw new IllegalStateException();
                }
                try {
                    Checksum store = new ByteBufferStore();
                    store.transform(data, (byte) 0);
                    return store;
                } catch (Throwable ignored) {
                    Checksum.transformFailed = true;
                }
            }
            if (copy) {
                return MapData.copyArray(data, -1067256525);
            }
            return data;
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.m(" + ')');
        }
    }

    /**
     * Empties both caches; later getDefinition and buildAnimatedModel calls decode and build again
     * from the archives.
     */
    public static void clearCaches() {
        definitionCache.clearCacheAlt();
        dynamicModelCache.clearCacheAlt();
    }

    /**
     * Loads an IntLocation through its own cache from archive group 14. A missing file still
     * caches an empty record, as getDefinition does. Any guard except 2 is accepted.
     */
    public static IntLocation getAnimation(int id, byte guard) {
        try {
            IntLocation cached = (IntLocation) IntLocation.cache.getAndTouch(id);
            if (null != cached) {
                if (guard == 2) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            byte[] data = IntLocation.archive.getFile(14, id, (byte) 20);
            IntLocation loaded = new IntLocation();
            if (null != data) {
                if (guard == 2) {
                    throw new IllegalStateException();
                }
                loaded.readAllRecords(new ByteBuffer(data), -1704417561);
            }
            IntLocation.cache.putEntryAlt(loaded, id);
            return loaded;
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.x(" + ')');
        }
    }

    /**
     * Returns the bit length of v: 0 for 0, 1 for 1, 17 for 65536 and 32 for any negative v. It
     * narrows by shifts of 16, 8, 4, 2 and 1, then adds the remaining bit. Example: 1000 shifts by
     * 8 to 3 with log 8, shifts by 1 to 1 with log 9, and returns 10. The guard must be below
     * 16776960.
     */
    public static int floorLog2(int v, int guard) {
        try {
            int log = 0;
            if (v >= 0) {
                if (v >= 65536) {
                    if (guard >= 16776960) {
                        throw new IllegalStateException();
                    }
                    v >>>= 16;
                    log += 16;
                }
            } else {
                // A negative v has its top bit set, so it always takes the 16-bit shift, and the
                // steps that follow reach log 31 with v equal to 1.
                v >>>= 16;
                log += 16;
            }
            if (v >= 256) {
                if (guard >= 16776960) {
                    throw new IllegalStateException();
                }
                v >>>= 8;
                log += 8;
            }
            if (v >= 16) {
                if (guard >= 16776960) {
                    throw new IllegalStateException();
                }
                v >>>= 4;
                log += 4;
            }
            if (v >= 4) {
                if (guard >= 16776960) {
                    throw new IllegalStateException();
                }
                v >>>= 2;
                log += 2;
            }
            if (v >= 1) {
                v >>>= 1;
                ++log;
            }
            // After the last step v is 0 or 1, which supplies the final bit of the count.
            return log + v;
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.d(" + ')');
        }
    }

    // Interpolates the entry's position between its start and end points, unless its current animation frame is still running.
    static final void updateMovement(ActorTable entry, int guard) {
        try {
            // Interpolation is skipped only when the current cycle differs from the end cycle, a
            // sequence is locked, nothing is queued, and the next frame cycle still fits within
            // the current frame's length; on the end cycle it always interpolates.
            interpolate: {
                if (entry.fadeTicks * 1802288857 != -131655917 * client.loopCycle && -1 != entry.lockedIndex * 483153197) {
                    if (guard <= -1066809923) {
                        throw new IllegalStateException();
                    }
                    if (123660597 * entry.queued == 0) {
                        if (1 + entry.frameCycle * 325244351 <= Realm.loadSequence(483153197 * entry.lockedIndex, 150006620).frameLengths[-152154501 * entry.frameIndex]) {
                            break interpolate;
                        }
                        if (guard <= -1066809923) {
                            // With a wrong guard, this path returns before the path and cooldown
                            // updates below.
                            return;
                        }
                    }
                }
                // Linear interpolation by elapsed cycles. With duration 30 and elapsed 10, the
                // result is two thirds of the start plus one third of the end, truncated by
                // integer division. A zero duration throws ArithmeticException, which is wrapped
                // below.
                int duration = entry.fadeTicks * 1802288857 - -613328161 * entry.animStart;
                int elapsed = client.loopCycle * -131655917 - -613328161 * entry.animStart;
                int fromX = -1032168640 * entry.size + 1339252864 * entry.startX;
                int fromY = entry.size * -1032168640 + entry.walkDirection * -2104052096;
                int toX = entry.endX * 944754560 + -1032168640 * entry.size;
                int toY = 1174054016 * entry.endY + entry.size * -1032168640;
                entry.targetPixelX = 668060647 * ((toX * elapsed + fromX * (duration - elapsed)) / duration);
                entry.targetPixelY = (elapsed * toY + (duration - elapsed) * fromY) / duration * -392849373;
            }
            // Reset on both paths, whether or not interpolation ran.
            entry.pathIndex = 0;
            // colorMask values 0 to 3 each set cooldown; any other value leaves cooldown as it was
            // before pathTargetX is derived from it.
            if (757076497 * entry.colorMask == 0) {
                if (guard <= -1066809923) {
                    throw new IllegalStateException();
                }
                entry.cooldown = 1645898752;
            }
            if (757076497 * entry.colorMask == 1) {
                if (guard <= -1066809923) {
                    throw new IllegalStateException();
                }
                entry.cooldown = -1826119168;
            }
            if (entry.colorMask * 757076497 == 2) {
                if (guard <= -1066809923) {
                    // Here a wrong guard returns instead of throwing, which skips the pathTargetX
                    // update.
                    return;
                }
                entry.cooldown = 0;
            }
            if (entry.colorMask * 757076497 == 3) {
                if (guard <= -1066809923) {
                    throw new IllegalStateException();
                }
                entry.cooldown = 822949376;
            }
            entry.pathTargetX = entry.cooldown * 760436123;
            return;
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.an(" + ')');
        }
    }

    /**
     * An existing AppletHolder gets the new tag appended after a space, so tags build up as a
     * failure passes outward through nested wrapped methods. Any other throwable is wrapped in a
     * new AppletHolder with msg. Callers throw the returned value themselves.
     */
    public static AppletHolder wrapException(Throwable e, String msg) {
        try {
            AppletHolder holder;
            if (e instanceof AppletHolder) {
                holder = (AppletHolder) e;
                holder.message = holder.message + ' ' + msg;
            } else {
                holder = new AppletHolder(e, msg);
            }
            return holder;
        } catch (RuntimeException ex) {
            throw wrapException(ex, "ah.x(" + ')');
        }
    }
}
