/**
 * Keeps a frame cursor into an animation sequence and builds the model for the current frame from
 * a spot-animation definition. The constructor stores placement values, loads the definition, and
 * loads the sequence unless the definition's animation id is -1. advanceHead, advanceIndex,
 * advanceBy and skipBy share one stepping loop over index, accumulator and exhausted. getLinked
 * and findChild read that same state to build the current frame's model, or frame -1 once the
 * sequence has ended. The static helpers for noise smoothing, slot clearing, numeric checks and
 * multi-key record sorting do not touch instance state.
 */
public final class GraphicsObject extends Renderable {

    static final int TYPE_SHORT = 2;

    int limit;

    int baseIndex;

    int stride;

    int archiveId;

    /**
     * Stays null when the definition has no animation, so it is only read while exhausted is
     * false.
     */
    AnimationSequence history;

    int offset;

    static final int TYPE_LONG = 1;

    /**
     * Time already spent in the current frame, carried between advance calls.
     */
    int accumulator;

    /**
     * Once true, the advance methods return at once and the model is built for frame -1.
     */
    boolean exhausted;

    static final int TYPE_BYTE = 36;

    int sizeHint;

    static final int TYPE_INT = 35;

    static final int TYPE_FLOAT = 11;

    int index;

    public static final int MAX_SIZE = 225;

    @Override
    protected final ModelRenderable getLinked() {
        // The definition is looked up again on every call rather than kept on the object.
        SpotAnimationDefinition def = ColourPalette.loadSpotAnimation(this.archiveId * 738394083, (byte) 1);
        ModelRenderable model;
        if (!this.exhausted) {
            model = def.buildModel(-44198227 * this.index, 1729640626);
        } else {
            // Frame -1 is requested when the sequence has run out, or when there never was one.
            model = def.buildModel(-1, -950972974);
        }
        return model == null ? null : model;
    }

    final void advanceHead(int fraction, short modelFlags) {
        try {
            if (this.exhausted) {
                if (modelFlags >= 128) {
                    throw new IllegalStateException();
                }
                return;
            }
            // Adds the elapsed time; the loop below then drains every whole frame this time
            // covers.
            this.accumulator += fraction * 2029279541;
            // Comparison is strict, so a time exactly equal to a frame's length stays on that
            // frame. For example, with frameLengths {3, 5}, adding 7 gives 7 > 3, leaving 4 on the
            // second frame; 4 > 5 is false, so it stops. Adding 2 more gives 6 > 5, leaving 1, and
            // the cursor passes the last frame.
            while (this.accumulator * -1529089763 > this.history.frameLengths[this.index * -44198227]) {
                if (modelFlags >= 128) {
                    throw new IllegalStateException();
                }
                this.accumulator -= this.history.frameLengths[this.index * -44198227] * 2029279541;
                this.index -= 1021690587;
                // Without this break the loop test would next read frameLengths at an index equal to
                // frameIds length. Once exhausted, the cursor never advances again.
                if (this.index * -44198227 >= this.history.frameIds.length) {
                    this.exhausted = true;
                    break;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "b.m(" + ')');
        }
    }

    @Override
    protected final ModelRenderable findChild(int key) {
        try {
            SpotAnimationDefinition def = ColourPalette.loadSpotAnimation(this.archiveId * 738394083, (byte) 1);
            ModelRenderable model;
            if (!this.exhausted) {
                model = def.buildModel(-44198227 * this.index, -1992451713);
            } else {
                model = def.buildModel(-1, -897074439);
            }
            return model == null ? null : model;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "b.x(" + ')');
        }
    }

    // Weighted 3x3 average: centre 1/4, edges 1/8, corners 1/16.
    static final int smoothPixel(int px, int py, int heightScale) {
        try {
            // The four corner samples are summed here and later given a sixteenth of the weight.
            int frame = ScriptEvent.hashNoise(px - 1, py - 1, -1582912862) + ScriptEvent.hashNoise(px + 1, py - 1, -1582912862)
                    + ScriptEvent.hashNoise(px - 1, py + 1, -1582912862) + ScriptEvent.hashNoise(px + 1, py + 1, -1582912862);
            int channel = ScriptEvent.hashNoise(px - 1, py, -1582912862) + ScriptEvent.hashNoise(px + 1, py, -1582912862)
                    + ScriptEvent.hashNoise(px, py - 1, -1582912862) + ScriptEvent.hashNoise(px, py + 1, -1582912862);
            int mask = ScriptEvent.hashNoise(px, py, -1582912862);
            // Each sum is divided separately with integer truncation. Sums of 64, 64 and 16 give 4
            // + 8 + 4 = 16, but a corner sum of 15 contributes 0.
            return frame / 16 + channel / 8 + mask / 4;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "b.o(" + ')');
        }
    }

    /**
     * Every run starts at frame 0 with no carried time.
     */
    GraphicsObject(int archiveId, int level, int frame, int cell, int type, int width, int emitted) {
        super();
        try {
            this.index = 0;
            this.accumulator = 0;
            this.exhausted = false;
            this.archiveId = archiveId * -945668661;
            this.baseIndex = -1185419411 * level;
            this.offset = frame * 684274681;
            this.stride = -344209341 * cell;
            this.sizeHint = type * 46991819;
            // The limit is stored from the sum of width and emitted.
            this.limit = -1633876133 * (width + emitted);
            SpotAnimationDefinition def = ColourPalette.loadSpotAnimation(this.archiveId * 738394083, (byte) 1);
            int meta = def.animationId * 1536706743;
            // With an id of -1, history is never loaded and exhausted is set, so no advance method
            // dereferences it.
            if (meta != -1) {
                this.exhausted = false;
                this.history = Realm.loadSequence(meta, 19001739);
            } else {
                this.exhausted = true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "b.<init>(" + ')');
        }
    }

    /**
     * Runs the same stepping loop as advanceHead, without the exception wrapping.
     */
    final void advanceIndex(int offset) {
        if (!this.exhausted) {
            this.accumulator += offset * 2029279541;
            while (this.accumulator * -1529089763 > this.history.frameLengths[this.index * -44198227]) {
                this.accumulator -= this.history.frameLengths[this.index * -44198227] * 2029279541;
                this.index -= 1021690587;
                if (this.index * -44198227 >= this.history.frameIds.length) {
                    this.exhausted = true;
                    break;
                }
            }
        }
    }

    /**
     * Runs the same stepping loop as advanceIndex.
     */
    final void advanceBy(int offset) {
        if (!this.exhausted) {
            this.accumulator += offset * 2029279541;
            while (this.accumulator * -1529089763 > this.history.frameLengths[this.index * -44198227]) {
                this.accumulator -= this.history.frameLengths[this.index * -44198227] * 2029279541;
                this.index -= 1021690587;
                if (this.index * -44198227 >= this.history.frameIds.length) {
                    this.exhausted = true;
                    break;
                }
            }
        }
    }

    /**
     * Looks up the container by variant, widened to a long key, and does nothing if it is not
     * cached. Otherwise every key becomes -1 and every value 0. values must be at least as long as
     * keys.
     */
    static void resetSlots(int variant, int host) {
        try {
            ItemContainer table = (ItemContainer) ItemContainer.cache.findEntry((long) variant);
            if (table != null) {
                for (int i = 0; i < table.keys.length; i++) {
                    if (host >= -72004076) {
                        throw new IllegalStateException();
                    }
                    table.keys[i] = -1;
                    table.values[i] = 0;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "b.d(" + ')');
        }
    }

    public static boolean isNumeric(CharSequence value, int host) {
        try {
            // Checks the value in radix 10.
            return Painter.isParsable(value, 10, true, 2115802331);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "b.x(" + ')');
        }
    }

    /**
     * Sorts records[left..right] in place with a recursive Hoare-style quicksort. It compares on
     * up to four keys in order: ranking[step] picks the field and weights[step] picks the
     * direction. For example, ranking {1,...} with weights {1,...} orders timers 5, -1, 3 as 3, 5,
     * -1.
     */
    static void sortRecords(GameState[] records, int left, int right, int[] ranking, int[] weights, byte host) {
        try {
            if (left < right) {
                if (host == 12) {
                    throw new IllegalStateException();
                }
                int lo = left - 1;
                int hi = right + 1;
                // The middle element is swapped to left so that the downward scan always stops at
                // the latest when it reaches the pivot itself.
                int pivotIndex = (left + right) / 2;
                GameState pivot = records[pivotIndex];
                records[pivotIndex] = records[left];
                records[left] = pivot;
                while (true) {
                    while (true) {
                        boolean advance = true;
                        // Moves hi down past records that belong after the pivot.
                        hi--;
                        for (int step = 0; step < 4; step++) {
                            int leftKey;
                            int rightKey;
                            // Key codes: 2 selects flags, 1 timer, 3 the active flag, and any
                            // other value anchorX.
                            if (2 == ranking[step]) {
                                leftKey = records[hi].flags * 1272345289;
                                rightKey = pivot.flags * 1272345289;
                            } else if (ranking[step] == 1) {
                                leftKey = records[hi].timer * 1408995403;
                                rightKey = pivot.timer * 1408995403;
                                // In ascending order a timer of -1 is treated as 2001, so unset
                                // timers sort after set ones up to 2001.
                                if (-1 == leftKey && 1 == weights[step]) {
                                    leftKey = 2001;
                                }
                                if (-1 == rightKey && 1 == weights[step]) {
                                    rightKey = 2001;
                                }
                            } else if (ranking[step] == 3) {
                                leftKey = records[hi].active ? 1 : 0;
                                rightKey = pivot.active ? 1 : 0;
                            } else {
                                leftKey = records[hi].anchorX * -1892502059;
                                rightKey = pivot.anchorX * -1892502059;
                            }
                            // A tie moves on to the next key. A tie on all four keys stops the
                            // scan, so records equal to the pivot can land on either side.
                            if (rightKey == leftKey) {
                                if (3 == step) {
                                    advance = false;
                                }
                            } else {
                                // Weight 1 sorts ascending and weight 0 descending; any other
                                // weight stops the scan at the first differing key.
                                if (1 == weights[step] && leftKey > rightKey) {
                                    break;
                                }
                                if (0 == weights[step] && leftKey < rightKey) {
                                    break;
                                }
                                advance = false;
                                break;
                            }
                        }
                        if (!advance) {
                            break;
                        }
                    }
                    boolean retreat = true;
                    do {
                        retreat = true;
                        // Mirrors the downward scan from the left. Its first step lands on the
                        // pivot at left and stops there.
                        lo++;
                        for (int step = 0; step < 4; step++) {
                            int leftKey;
                            int rightKey;
                            if (2 == ranking[step]) {
                                leftKey = records[lo].flags * 1272345289;
                                rightKey = pivot.flags * 1272345289;
                            } else if (ranking[step] == 1) {
                                leftKey = records[lo].timer * 1408995403;
                                rightKey = pivot.timer * 1408995403;
                                if (leftKey == -1 && 1 == weights[step]) {
                                    leftKey = 2001;
                                }
                                if (rightKey == -1 && 1 == weights[step]) {
                                    rightKey = 2001;
                                }
                            } else if (ranking[step] == 3) {
                                leftKey = records[lo].active ? 1 : 0;
                                rightKey = pivot.active ? 1 : 0;
                            } else {
                                leftKey = records[lo].anchorX * -1892502059;
                                rightKey = pivot.anchorX * -1892502059;
                            }
                            if (leftKey == rightKey) {
                                if (3 == step) {
                                    retreat = false;
                                }
                            } else {
                                if (1 == weights[step] && leftKey < rightKey) {
                                    break;
                                }
                                if (0 == weights[step] && leftKey > rightKey) {
                                    break;
                                }
                                retreat = false;
                                break;
                            }
                        }
                    } while (retreat);
                    // Once the scans meet or cross, hi marks the end of the left part.
                    if (lo >= hi) {
                        break;
                    }
                    GameState temp = records[lo];
                    records[lo] = records[hi];
                    records[hi] = temp;
                }
                // Recurses on both parts split at hi; ranges with fewer than two records return at
                // once.
                sortRecords(records, left, hi, ranking, weights, (byte) 13);
                sortRecords(records, hi + 1, right, ranking, weights, (byte) -53);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "b.p(" + ')');
        }
    }

    final void skipBy(int offset) {
        if (!this.exhausted) {
            this.accumulator += offset * 2029279541;
            while (this.accumulator * -1529089763 > this.history.frameLengths[this.index * -44198227]) {
                this.accumulator -= this.history.frameLengths[this.index * -44198227] * 2029279541;
                this.index -= 1021690587;
                if (this.index * -44198227 >= this.history.frameIds.length) {
                    this.exhausted = true;
                    break;
                }
            }
        }
    }
}
