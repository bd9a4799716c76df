/*
 * A placed scene object that can play an animation sequence, plus static client helpers grouped
 * with it. For instances, the constructor picks the sequence and starting frame. Each model
 * request (getLinked, or findChild with guard checks) advances pathIndex by the loop cycles since
 * tickDelta, loops or ends the sequence, then builds a model from the object's definition at the
 * mean ground height of its footprint. The static helpers start a request worker, send actions on
 * a player found by name, add player and NPC menu entries, open the preferences file, encode chars
 * to Windows-1252, grow cached int tables and write PackedBits fields.
 */
import java.io.File;
import java.io.IOException;

public class AnimatedObject extends Renderable {
    /**
     * The sequence being played, or null when the object is still. The frame loop sets it to null
     * once the frame index runs out of range, and models are then built without animation.
     */
    AnimationSequence overlay;
    int plane;
    /**
     * Read as -272437571 * orientation. The values 1 and 3 swap the definition's sizeX and sizeY
     * when the footprint and model position are worked out.
     */
    int orientation;
    /**
     * Read as levelIndex * -2119236933 to choose which layer of Keys.tileHeights the ground height
     * is sampled from.
     */
    int levelIndex;
    /**
     * Tile coordinate of the footprint, read as -1229046091 * offsetX. It is added to half the
     * size for height sampling and shifted left by 7 for the model position.
     */
    int offsetX;
    /**
     * Read as -424373307 * offsetY and used on the other axis exactly as offsetX is.
     */
    int offsetY;

    public static int instanceCount;
    /**
     * Index of the current frame in overlay.frameIds and overlay.frameLengths, read as pathIndex *
     * 712943837. Adding 2074701685 moves it one frame on.
     */
    int pathIndex;

    public static final int FLAG_A = 0xDC;
    static final int FLAG_B = 14;

    static int cachedValue;

    public static final int FLAG_C = 0x79;

    static int sessionSequence;

    static final int BUFFER_SIZE = 512;

    /**
     * Loop cycle at which the current frame's time began. Elapsed cycles are client.loopCycle
     * minus this value, both read through their constants. It is rewritten after each advance, so
     * leftover cycles carry into the next call.
     */
    int tickDelta;

    public static final int FLAG_D = 0xDD;
    /**
     * Definition id passed to SpotAnimationDefinition.getLocDefinition, read as 1093684885 *
     * sceneX.
     */
    int sceneX;
    
    static final int FLAG_E = 1;


	/**
	 * Starts a RequestWorker thread through AppCanvas.loader when the active count reads as zero,
	 * then overwrites the count. A guard of 407934205 throws instead of starting the worker.
	 */
	static void resetState(int guard) {
        try {
            // The count test and the store below both run under RequestWorker.wakeLock, so two
            // callers of this method cannot both see zero and each start a worker.
            synchronized (RequestWorker.wakeLock) {
                if (RequestWorker.activeCount * 956184123 == 0) {
                    if (guard == 407934205) {
                        throw new IllegalStateException();
                    }
                    AppCanvas.loader.requestThread(new RequestWorker(), 5, (byte) -27);
                }
                // Stored on both paths, still inside the lock, whether or not a worker was just
                // started.
                RequestWorker.activeCount = 567241096;
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ExceptionWrapper.wrapException with a label
            // for this method. Most other methods here wrap theirs the same way with their own
            // labels.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.q(").append(')').toString());
        }
    }

    /**
     * Builds the model for the current frame without any guard checks. findChild runs the same
     * frame advance and model build.
     */
    @Override
    protected final ModelRenderable getLinked() {
        if (this.overlay != null) {
            // Cycles since the current frame began. Example: a loopCycle of 1000 and a frame start
            // of 990 give 10.
            int elapsed = client.loopCycle * -131655917 - -2135941689 * this.tickDelta;
            // When the value read from overlay.priority is positive, a long gap advances at most
            // 100 cycles' worth of frames. Example: 250 elapsed cycles with 5-cycle frames are cut
            // to 100, which advances 19 frames and leaves 5.
            if (elapsed > 100 && this.overlay.priority * -1860843635 > 0) {
                elapsed = 100;
            }
            // Advance through the frames covered by the elapsed cycles
            while (elapsed > this.overlay.frameLengths[pathIndex * 712943837]) {
                // Each frameLengths entry is the length of one frame in cycles, so whole frames are
                // used up until the rest fits inside the current one.
                elapsed -= this.overlay.frameLengths[712943837 * pathIndex];
                // Steps to the next frame. The bound check below decides whether that index still
                // exists.
                pathIndex += 2074701685;
                if (712943837 * pathIndex < this.overlay.frameIds.length) {
                    continue;
                }
                // Past the last frame, the index steps back by the amount read from
                // overlay.priority, replaying the tail of the sequence. Example: 10 frames and a
                // step-back of 4 turn index 10 into 6.
                pathIndex -= this.overlay.priority * 999249521;
                // A step-back of 0 or less, or one larger than the frame count, leaves the index
                // out of range, so the sequence ends: overlay becomes null and the loop stops.
                // Example: a step-back of -1 turns index 10 into 11.
                if (pathIndex * 712943837 < 0 || pathIndex * 712943837 >= this.overlay.frameIds.length) {
                    this.overlay = null;
                    break;
                }
            }
            // Records the start of the current frame as now minus the leftover cycles, so the next
            // call resumes mid-frame. Example: a loopCycle of 1000 with 3 cycles left gives 997.
            this.tickDelta = (client.loopCycle * -131655917 - elapsed) * 724997111;
        }
        // The definition comes from sceneX, and its result is read at once, so only the transform
        // step may yield null. A transforming definition is swapped for its current variant, and a
        // null variant means no model.
        LocDefinition sequence_ = SpotAnimationDefinition.getLocDefinition(1093684885 * this.sceneX, (byte)1);
        if (null != sequence_.transforms) {
            sequence_ = sequence_.transform(-545354908);
        }
        if (null == sequence_) {
            return null;
        }
        int sizeX;
        int sizeY;
        // Orientations 1 and 3 swap the footprint's sizeX and sizeY. Every other value keeps them
        // as defined.
        if (-272437571 * this.orientation != 1 && -272437571 * this.orientation != 3) {
        	sizeX = sequence_.sizeX * -1194100561;
        	sizeY = 1885109279 * sequence_.sizeY;
        }
        else {
        	sizeX = 1885109279 * sequence_.sizeY;
        	sizeY = sequence_.sizeX * -1194100561;
        }
        // Tile columns and rows for height sampling are the offset plus half the size, rounded
        // down for min and up for max. Example: offsetX 10 with sizeX 3 gives minX 11 and maxX 12.
        // With sizeX 2 both are 11, so one corner column is read twice.
        int minX = -1229046091 * this.offsetX + (sizeX >> 1);
        int maxX = (sizeX + 1 >> 1) + -1229046091 * this.offsetX;
        int minY = (sizeY >> 1) + -424373307 * this.offsetY;
        int maxY = (sizeY + 1 >> 1) + -424373307 * this.offsetY;
        // The height layer is indexed [x][y]. It must reach offset plus half the size, rounded up,
        // on both axes.
        final int[][] heights = Keys.tileHeights[this.levelIndex * -2119236933];
        // Ground height is the integer mean of the four sampled corners, their sum shifted right
        // by 2. Example: 100, 104, 108 and 112 give 424 >> 2 = 106.
        int height = heights[maxX][minY] + heights[minX][minY] + heights[minX][maxY] + heights[maxX][maxY] >> 2;
        // Model position in world units of 128 per tile: the tile coordinate times 128, plus the
        // size times 64, lands on the footprint centre. Example: offsetX 10 and sizeX 3 give 1280
        // + 192 = 1472.
        final int worldX = (-1229046091 * this.offsetX << 7) + (sizeX << 6);
        final int worldY = (sizeY << 6) + (-424373307 * this.offsetY << 7);
        // Receives the frame index reached above, and a null overlay when the sequence has ended.
        return sequence_.getModel(-1177244659 * this.plane, -272437571 * this.orientation, heights, worldX,
                height, worldY, this.overlay, pathIndex * 712943837, (byte)1);
    }

    /**
     * Stores each argument scaled by its own constant. An animationId of -1 leaves overlay null.
     * Any other id loads the sequence through Realm.loadSequence, starting at frame 0 and timed
     * from the current loop cycle.
     */
    AnimatedObject(final int sceneX, final int plane, final int orientation, final int levelIndex, final int offsetX, final int offsetY, final int animationId, final boolean randomFrame, final Renderable renderable) {
        try {
            this.sceneX = -1102377795 * sceneX;
            this.plane = 1822261957 * plane;
            this.orientation = -71435115 * orientation;
            this.levelIndex = -1122504077 * levelIndex;
            this.offsetX = 1987133341 * offsetX;
            this.offsetY = -791186675 * offsetY;
            if (animationId != -1) {
                this.overlay = Realm.loadSequence(animationId, -2002340241);
                pathIndex = 0;
                // Sets the frame start from client.loopCycle, in the stored form that tickDelta is
                // read back from.
                this.tickDelta = -285660075 * client.loopCycle - 724997111;
                // When overlay.offset is 0 and the replaced AnimatedObject plays the same overlay, its
                // frame and timing are copied, so the animation carries on without restarting.
                if (0 == 1323832859 * this.overlay.offset && null != renderable && renderable instanceof AnimatedObject) {
                    final AnimatedObject other = (AnimatedObject) renderable;
                    if (this.overlay == other.overlay) {
                        pathIndex = other.pathIndex * 1;
                        this.tickDelta = 1 * other.tickDelta;
                        // Returning here keeps the random start below from overriding the copied
                        // frame and timing.
                        return;
                    }
                }
                // With randomFrame set and a step-back value other than -1, playback starts at a
                // random frame and a random point inside it. Example: with 8 frames the index is 0
                // to 7, and tickDelta is pushed back by up to that frame's length minus one.
                if (randomFrame && -1 != -1860843635 * this.overlay.priority) {
                	pathIndex = (int)(Math.random() * (double)this.overlay.frameIds.length) * 2074701685;
                    this.tickDelta -= (int)(Math.random() * (double)this.overlay.frameLengths[712943837 * pathIndex]) * 724997111;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.<init>(").append(')').toString());
        }
    }

    /**
     * Finds a listed player whose name matches playerName, ignoring case, and calls
     * Renderer3.findPath from the local player's first path tile to theirs. For action 1, 4, 6 or
     * 7 it writes one packet carrying that player's index. Other action values still count as
     * found but send nothing. When nobody matches, a chat line of ErrorReporter.notFoundPrefix
     * plus the name is added. A guard of -1296471536 or more throws on the first player examined,
     * or returns when there are no players.
     */
    static void notifyFriendAction(int action, final String playerName, final int guard) {
        try {
            boolean found = false;
            // Walks client.playerIndices in order, up to the count read from playerCount. Each
            // entry indexes client.players, whose slots may be null.
            for (int i = 0; i < 1207416191 * client.playerCount; ++i) {
                if (guard >= -1296471536) {
                    throw new IllegalStateException();
                }
            	final Defaults currentClientPlayer = client.players[client.playerIndices[i]];
                if (null != currentClientPlayer) {
                    if (guard >= -1296471536) {
                        return;
                    }
                    if (null != currentClientPlayer.name) {
                        if (guard >= -1296471536) {
                            throw new IllegalStateException();
                        }
                        // String.equalsIgnoreCase is false for a null argument, so a null
                        // playerName ends in the not-found message.
                        if (currentClientPlayer.name.equalsIgnoreCase(playerName)) {
                            if (guard >= -1296471536) {
                                throw new IllegalStateException();
                            }
                        	Renderer3.findPath(Realm.sceneBuilder.pathX[0], Realm.sceneBuilder.pathY[0], currentClientPlayer.pathX[0], currentClientPlayer.pathY[0], false, 0, 0, 1, 1, 0, 2, (byte)71);
                            // Each action has its own opcode and index encoding: 1 uses 144 with
                            // putShortLE, 4 uses 60 with putShortA, and 6 and 7 use 170 and 91
                            // with putShortOffset.
                            if (action == 1) {
                                if (guard >= -1296471536) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.writeOpcode(144, (byte)(-103));
                                client.outBuffer.putShortLE(client.playerIndices[i], 101);
                            }
                            else if (4 == action) {
                                if (guard >= -1296471536) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.writeOpcode(60, (byte)(-101));
                                client.outBuffer.putShortA(client.playerIndices[i]);
                            }
                            else if (action == 6) {
                                if (guard >= -1296471536) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.writeOpcode(170, (byte)(-116));
                                client.outBuffer.putShortOffset(client.playerIndices[i], -1868578409);
                            }
                            else if (7 == action) {
                                if (guard >= -1296471536) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.writeOpcode(91, (byte)(-71));
                                client.outBuffer.putShortOffset(client.playerIndices[i], -1520292756);
                            }
                            // The loop stops at the first match, so only that player is acted on.
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (!found) {
                if (guard >= -1296471536) {
                    return;
                }
                Renderer3.addChatMessage(0, "", null, ErrorReporter.notFoundPrefix + playerName, (byte) 0);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.bw(").append(')').toString());
        }
    }

    /**
     * Builds the target text for another player and adds menu entries for them through
     * Crc32.addLogEntry. That is one use entry with an item selected, one spell entry with a spell
     * selected, or else one per non-null player option. It then relabels the first existing entry
     * with opcode 23. A guard of 1833325155 throws or returns at most checkpoints.
     */
    static final void sendChatMessage(final Defaults defaults, final int x, final int y, final int z, final int guard) {
        try {
            // The local player gets no entries for itself.
            if (defaults == Realm.sceneBuilder) {
                if (guard == 1833325155) {
                    throw new IllegalStateException();
                }
                return;
            }
            // 400 entries is the same cap that addNpcMenuEntries checks.
            if (1769354851 * client.menuOptionCount >= 400) {
                if (guard == 1833325155) {
                    throw new IllegalStateException();
                }
                return;
            }
            String text;
            // A skill level of 0 shows the combat level, coloured by ItemContainer.getDeltaColor
            // against the local player's combat level. Any other value shows the skill label and
            // that level instead.
            if (0 == defaults.skillLevel * 1547438709) {
                if (guard == 1833325155) {
                    throw new IllegalStateException();
                }
                text = defaults.name
                		+ ItemContainer.getDeltaColor(-148538771 * defaults.combatLevel, Realm.sceneBuilder.combatLevel * -148538771, (byte)5)
                		+ " " + GameUiHelper.openParenSpaced + ErrorReporter.levelLabel + defaults.combatLevel * -148538771
                		+ GameUiHelper.closeParen;
            }
            else {
                text = defaults.name + " " + GameUiHelper.openParenSpaced + ErrorReporter.skillLabel + 1547438709 * defaults.skillLevel + GameUiHelper.closeParen;
            }
            // Item-use state 1 adds only the use entry, with opcode 14. The player options below
            // are skipped.
            if (1 == client.itemSelectionState * 1672796439) {
                if (guard == 1833325155) {
                    throw new IllegalStateException();
                }
                Crc32.addLogEntry(ErrorReporter.useOptionText, client.selectedItemName + " " + GameUiHelper.arrow + " " + ColorTags.colorTag(16777215, (byte)36) + text, 14, x, y, z, (byte)53);
            }
            else if (client.spellSelected) {
                if (guard == 1833325155) {
                    throw new IllegalStateException();
                }
                // The spell entry (opcode 15) is added only when bit 3 (value 8) of the
                // idleCounter value is set. Otherwise a selected spell adds nothing.
                if (8 == (Renderer.idleCounter * -1095991667 & 0x8)) {
                    if (guard == 1833325155) {
                        throw new IllegalStateException();
                    }
                    Crc32.addLogEntry(client.selectedSpellAction, client.selectedSpellName + " " + GameUiHelper.arrow + " " + ColorTags.colorTag(16777215, (byte)(-32)) + text, 15, x, y, z, (byte)57);
                }
            }
            else {
                // Options are visited from slot 7 down to 0. Each entry's opcode is
                // playerOptionOpcodes[i] plus a level of 0 or 2000.
                for (int i = 7; i >= 0; --i) {
                    if (null != client.playerOptions[i]) {
                        if (guard == 1833325155) {
                            throw new IllegalStateException();
                        }
                        int level = 0;
                        // For the attack option, a higher target combat level adds 2000. When both
                        // players have a non-zero team, the team decides instead: the same team
                        // gives 2000 and different teams give 0. Example: local level 50, target
                        // 60, teams 3 and 5: the level sets 2000, then the teams reset it to 0.
                        if (client.playerOptions[i].equalsIgnoreCase(ErrorReporter.attackOption)) {
                            if (guard == 1833325155) {
                                throw new IllegalStateException();
                            }
                            if (-148538771 * defaults.combatLevel > Realm.sceneBuilder.combatLevel * -148538771) {
                                if (guard == 1833325155) {
                                    return;
                                }
                                level = 2000;
                            }
                            if (0 != -1585981957 * Realm.sceneBuilder.team) {
                                if (guard == 1833325155) {
                                    throw new IllegalStateException();
                                }
                                if (defaults.team * -1585981957 != 0) {
                                    if (guard == 1833325155) {
                                        throw new IllegalStateException();
                                    }
                                    if (-1585981957 * Realm.sceneBuilder.team == -1585981957 * defaults.team) {
                                        if (guard == 1833325155) {
                                            throw new IllegalStateException();
                                        }
                                        level = 2000;
                                    }
                                    else {
                                        level = 0;
                                    }
                                }
                            }
                        }
                        else if (client.playerOptionDeprioritized[i]) {
                            // Any other option flagged in playerOptionDeprioritized also gets
                            // 2000.
                            if (guard == 1833325155) {
                                throw new IllegalStateException();
                            }
                            level = 2000;
                        }
                        final int reserved = 0;
                        // Example: an option whose opcode is 10 is added with 2010 when raised by
                        // 2000.
                        Crc32.addLogEntry(client.playerOptions[i], ColorTags.colorTag(16777215, (byte)(-34)) + text, level + client.playerOptionOpcodes[i], x, y, z, (byte)39);
                    }
                }
            }
            // After the entries are added, the first entry with opcode 23 takes this player's text
            // as its target. Later entries with that opcode keep theirs.
            for (int j = 0; j < 1769354851 * client.menuOptionCount; ++j) {
                if (guard == 1833325155) {
                    throw new IllegalStateException();
                }
                if (client.menuOpcodes[j] == 23) {
                    if (guard == 1833325155) {
                        throw new IllegalStateException();
                    }
                    client.menuTargets[j] = ColorTags.colorTag(16777215, (byte)(-91)) + text;
                    break;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.cq(").append(')').toString());
        }
    }

    /**
     * The menu entries of an NPC, as sendChatMessage adds them for a player: with an item
     * selected a "use" entry (opcode 7), with a spell selected a spell entry (8) when the spell
     * targets NPCs (bit 2 of idleCounter), else its actions 4 down to 0 (opcodes 9..13; an
     * attack is pushed down by 2000 when the NPC's level is above ours) and "Examine" (1003).
     * A transforming NPC shows its current variant; a non-interactable one adds nothing.
     */
    static final void addNpcMenuEntries(ExceptionWrapper definition, final int index, final int x, final int y, final int guard) {
        try {
            // Adds nothing once 400 entries exist.
            if (1769354851 * client.menuOptionCount >= 400) {
                return;
            }
            // getVariant picks the current form, and a null result adds no entries at all.
            if (definition.variantModelIds != null) {
                definition = definition.getVariant((byte) 5);
                if (definition == null) {
                    return;
                }
            }
            if (!definition.interactable) {
                return;
            }
            String text = definition.name;
            // The combat level (opcode 95) is read as shadowIntensity * -729712279.
            int level = definition.shadowIntensity * -729712279;
            // A level of 0 leaves the name bare, without the coloured level suffix.
            if (level != 0) {
                text = text + ItemContainer.getDeltaColor(level, Realm.sceneBuilder.combatLevel * -148538771, (byte) 5) + " " + GameUiHelper.openParenSpaced + ErrorReporter.levelLabel + level + GameUiHelper.closeParen;
            }
            // Every entry added below uses this same coloured target text.
            String target = ColorTags.colorTag(16776960, (byte) 36) + text;
            if (1 == client.itemSelectionState * 1672796439) {
                Crc32.addLogEntry(ErrorReporter.useOptionText, client.selectedItemName + " " + GameUiHelper.arrow + " " + target, 7, index, x, y, (byte) 53);
                return;
            }
            if (client.spellSelected) {
                // Bit 2 (value 2) of the idleCounter value must be set for the spell entry. Either
                // way, a selected spell ends the method before the actions and Examine.
                if (2 == (Renderer.idleCounter * -1095991667 & 0x2)) {
                    Crc32.addLogEntry(client.selectedSpellAction, client.selectedSpellName + " " + GameUiHelper.arrow + " " + target, 8, index, x, y, (byte) 57);
                }
                return;
            }
            String[] actions = definition.actions;
            if (actions != null) {
                // actions must hold at least five slots, since indexes 4 down to 0 are read; null
                // slots are skipped. Example: an attack at index 1 against a higher-level NPC gets
                // opcode 9 + 1 + 2000 = 2010, otherwise 10.
                for (int i = 4; i >= 0; --i) {
                    if (actions[i] == null) {
                        continue;
                    }
                    int priority = 0;
                    if (actions[i].equalsIgnoreCase(ErrorReporter.attackOption) && level > Realm.sceneBuilder.combatLevel * -148538771) {
                        priority = 2000;
                    }
                    Crc32.addLogEntry(actions[i], target, 9 + i + priority, index, x, y, (byte) 39);
                }
            }
            // Examine is added for every interactable NPC that reaches this point, whether or not
            // actions is null.
            Crc32.addLogEntry(ErrorReporter.examineOptionText, target, 1003, index, x, y, (byte) 39);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "AnimatedObject.addNpcMenuEntries(" + ')');
        }
    }
    
    /**
     * Opens the preferences file, trying three candidates in order. First comes
     * preferences<suffix>.dat in CacheFileManager.preferencesDir, if it exists. Next, unless
     * ignoreHomeFile is set, comes an existing vendor-named file under GameUtils.statusText. Last,
     * the first path is opened again. Open failures on the first two are ignored, and only a
     * failure on the last becomes a RuntimeException. A guard other than 52138148 throws unless no
     * file exists, ignoreHomeFile is set and the counter is neither 33 nor 34.
     */
    public static BufferedFile openPreferencesFile(final String suffix, final String gameName, final boolean ignoreHomeFile, final int guard) {
        try {
            final File file = new File(CacheFileManager.preferencesDir, "preferences" + suffix + ".dat");
            if (file.exists()) {
                if (guard != 52138148) {
                    throw new IllegalStateException();
                }
                try {
                    return new BufferedFile(file, "rw", 10000L);
                }
                catch (IOException e) {}
            }
            // The build suffix comes from the session counter read from BuildState: 33 gives _rc,
            // 34 gives _wip, and anything else gives none.
            String buildSuffix = "";
            if (33 == 101799457 * BuildState.sessionCounter) {
                if (guard != 52138148) {
                    throw new IllegalStateException();
                }
                buildSuffix = "_rc";
            }
            else if (34 == BuildState.sessionCounter * 101799457) {
                if (guard != 52138148) {
                    throw new IllegalStateException();
                }
                buildSuffix = "_wip";
            }
            // Example: suffix "2", gameName "demo" and counter 34 give
            // vendor_demo_preferences2_wip.dat.
            final File file2 = new File(GameUtils.statusText, "vendor_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");
            if (!ignoreHomeFile) {
                if (guard != 52138148) {
                    throw new IllegalStateException();
                }
                if (file2.exists()) {
                    if (guard != 52138148) {
                        throw new IllegalStateException();
                    }
                    try {
                        return new BufferedFile(file2, "rw", 10000L);
                    }
                    catch (IOException e) {}
                }
            }
            // Reached when neither existing file could be opened, so the first path is opened even
            // though it may not exist yet.
            try {
                return new BufferedFile(file, "rw", 10000L);
            }
            catch (IOException e) {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.d(").append(')').toString());
        }
    }
    
    /**
     * Drops the three loading-screen AWT references (image, font, metrics). Later readers must
     * cope with null.
     */
    protected static final void clearCaches(final int guard) {
        try {
            GameUtils.backgroundImage = null;
            BlockStore.font = null;
            AnimationSequence.metrics = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.oy(").append(')').toString());
        }
    }
    
    /**
     * Converts one char to its Windows-1252 byte. 1 to 127 and 160 to 255 map to themselves. The
     * characters Windows-1252 places at 0x80 to 0x9F map to those bytes as negative values.
     * Everything else, including char 0, becomes 63. A guard of 1 or more throws on most branches.
     */
    public static byte encodeCp1252(final char c, final byte guard) {
        try {
            if (c > '\0') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                if (c < '\u0080') {
                    return (byte)c;
                }
            }
            if (c >= '\u00a0') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                if (c <= '\u00ff') {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    // The cast wraps 160 to 255 into negative bytes. Example: U+00E9 (233) becomes
                    // -23.
                    return (byte)c;
                }
            }
            // Example: the euro sign U+20AC is byte 0x80, which is -128 as a signed byte.
            if ('\u20ac' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -128;
            }
            if (c == '\u201a') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -126;
            }
            if (c == '\u0192') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -125;
            }
            if ('\u201e' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -124;
            }
            if (c == '\u2026') {
                return -123;
            }
            if ('\u2020' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -122;
            }
            if (c == '\u2021') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -121;
            }
            if (c == '\u02c6') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -120;
            }
            if ('\u2030' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -119;
            }
            if (c == '\u0160') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -118;
            }
            if (c == '\u2039') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -117;
            }
            if ('\u0152' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -116;
            }
            if ('\u017d' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -114;
            }
            if ('\u2018' == c) {
                return -111;
            }
            if (c == '\u2019') {
                return -110;
            }
            if (c == '\u201c') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -109;
            }
            if (c == '\u201d') {
                return -108;
            }
            if (c == '\u2022') {
                return -107;
            }
            if (c == '\u2013') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -106;
            }
            if (c == '\u2014') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -105;
            }
            if ('\u02dc' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -104;
            }
            if ('\u2122' == c) {
                return -103;
            }
            if ('\u0161' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -102;
            }
            if ('\u203a' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -101;
            }
            if (c == '\u0153') {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -100;
            }
            if ('\u017e' == c) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return -98;
            }
            if (c == '\u0178') {
                return -97;
            }
            // Any unmapped char, such as U+0080 or U+4E00, falls through to 63.
            return 63;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.m(").append(')').toString());
        }
    }

    /**
     * Stores id and value at slot index of the ItemContainer cached under key, creating and growing
     * the table as needed. index must not be negative. A guard of 1495583128 or lower throws.
     */
    static void setPlaneTile(final int key, final int index, final int id, final int value, final int guard) {
        try {
        	// Tables are kept in ItemContainer.cache under key. A missing table is created empty
        	// and inserted before use.
        	ItemContainer valueTable = (ItemContainer)ItemContainer.cache.findEntry(key);
            if (null == valueTable) {
                if (guard <= 1495583128) {
                    throw new IllegalStateException();
                }
                valueTable = new ItemContainer();
                ItemContainer.cache.insertEntry(valueTable, key);
            }
            // Growth example: keys of length 3 and index 6 give new arrays of length 7. Slots 0 to
            // 2 are copied, slots 3 to 5 get key -1 and value 0, and slot 6 is written below.
            // values must be at least as long as keys, since both are copied up to the old keys
            // length.
            if (valueTable.keys.length <= index) {
                if (guard <= 1495583128) {
                    throw new IllegalStateException();
                }
                final int[] keys = new int[index + 1];
                final int[] values = new int[index + 1];
                for (int i = 0; i < valueTable.keys.length; ++i) {
                    if (guard <= 1495583128) {
                        throw new IllegalStateException();
                    }
                    keys[i] = valueTable.keys[i];
                    values[i] = valueTable.values[i];
                }
                for (int j = valueTable.keys.length; j < index; ++j) {
                    if (guard <= 1495583128) {
                        throw new IllegalStateException();
                    }
                    keys[j] = -1;
                    values[j] = 0;
                }
                valueTable.keys = keys;
                valueTable.values = values;
            }
            // When index already fits the table, only this slot changes, and any earlier id there
            // is overwritten.
            valueTable.keys[index] = id;
            valueTable.values[index] = value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.x(").append(')').toString());
        }
    }

    /**
     * Passes the target pixel coordinates, read from targetPixelX and targetPixelY, and angle to
     * Rasterizer.updateCameraAngles. guard is not read.
     */
    static final void dispatchAnimation(final ActorTable actorTable, final int angle, final int guard) {
        try {
            Rasterizer.updateCameraAngles(actorTable.targetPixelX * -1893460009, actorTable.targetPixelY * -1282680949, angle, -1201784468);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.aq(").append(')').toString());
        }
    }
    
    /**
     * Runs the same frame advance and model build as getLinked, with guard checks. A guard of
     * -619978387 or less throws at the first checkpoint on its path. With no overlay, no
     * transforms and orientation 1, the path has no checkpoint.
     */
    @Override
    protected final ModelRenderable findChild(final int guard) {
        try {
            if (this.overlay != null) {
                if (guard <= -619978387) {
                    throw new IllegalStateException();
                }
                int elapsed = client.loopCycle * -131655917 - this.tickDelta * -2135941689;
                if (elapsed > 100 && this.overlay.priority * -1860843635 > 0) {
                    if (guard <= -619978387) {
                        throw new IllegalStateException();
                    }
                    elapsed = 100;
                }
                // Advance through the frames covered by the elapsed cycles
                while (elapsed > this.overlay.frameLengths[pathIndex * 712943837]) {
                    if (guard <= -619978387) {
                        throw new IllegalStateException();
                    }
                    elapsed -= this.overlay.frameLengths[712943837 * pathIndex];
                    pathIndex += 2074701685;
                    if (pathIndex * 712943837 < this.overlay.frameIds.length) {
                        continue;
                    }
                    if (guard <= -619978387) {
                        throw new IllegalStateException();
                    }
                    // Same wind-back as in getLinked. The nested test below ends the sequence
                    // unless the new index lies from 0 up to frameIds.length - 1.
                    pathIndex -= this.overlay.priority * 999249521;
                    if (712943837 * pathIndex >= 0) {
                        if (pathIndex * 712943837 < this.overlay.frameIds.length) {
                            continue;
                        }
                        if (guard <= -619978387) {
                            throw new IllegalStateException();
                        }
                    }
                    this.overlay = null;
                    break;
                }
                this.tickDelta = (client.loopCycle * -131655917 - elapsed) * 724997111;
            }
            LocDefinition sequence_ = SpotAnimationDefinition.getLocDefinition(1093684885 * this.sceneX, (byte)1);
            if (null != sequence_.transforms) {
                if (guard <= -619978387) {
                    throw new IllegalStateException();
                }
                sequence_ = sequence_.transform(639261794);
            }
            if (null == sequence_) {
                if (guard <= -619978387) {
                    throw new IllegalStateException();
                }
                return null;
            }
            int sizeX;
            int sizeY;
            // Orientation 1 goes straight to the swapped sizes and 3 reaches them through the
            // inner test, giving the same sizes as getLinked.
            if (-272437571 * this.orientation != 1) {
                if (guard <= -619978387) {
                    throw new IllegalStateException();
                }
                if (-272437571 * this.orientation != 3) {
                	sizeX = sequence_.sizeX * -1194100561;
                	sizeY = 1885109279 * sequence_.sizeY;
                }
                else {
                    if (guard <= -619978387) {
                        throw new IllegalStateException();
                    }
                	sizeX = 1885109279 * sequence_.sizeY;
                	sizeY = sequence_.sizeX * -1194100561;
                }
            }
            else {
            	sizeX = 1885109279 * sequence_.sizeY;
            	sizeY = sequence_.sizeX * -1194100561;
            }
            int minX = -1229046091 * this.offsetX + (sizeX >> 1);
            int maxX = (sizeX + 1 >> 1) + -1229046091 * this.offsetX;
            int minY = (sizeY >> 1) + -424373307 * this.offsetY;
            int maxY = (sizeY + 1 >> 1) + -424373307 * this.offsetY;
            final int[][] heights = Keys.tileHeights[this.levelIndex * -2119236933];
            int height = heights[maxX][minY] + heights[minX][minY] + heights[minX][maxY] + heights[maxX][maxY] >> 2;
            final int worldX = (-1229046091 * this.offsetX << 7) + (sizeX << 6);
            final int worldY = (sizeY << 6) + (-424373307 * this.offsetY << 7);
            return sequence_.getModel(-1177244659 * this.plane, orientation * -272437571, heights, worldX, height, worldY, this.overlay, pathIndex * 712943837, (byte)1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.x(").append(')').toString());
        }
    }
    
    /**
     * Writes value into a bit field of PackedBits.bits described by the IntLocation for varbitId.
     * baseX picks the word, baseY is the lowest bit and plane the highest, each read through its
     * constant. Values below 0 or above the field's mask are stored as 0. A guard of -171655645
     * throws for non-negative values.
     */
    public static void setFlagBit(final int varbitId, final int value, final int guard) {
        try {
            final IntLocation location = ExceptionWrapper.getAnimation(varbitId, (byte)(-3));
            final int baseX = location.baseX * 1686114633;
            final int baseY = location.baseY * 831508559;
            final int plane = location.plane * -608647857;
            // The field's mask comes from PackedBits.bitMasks, indexed by the span plane - baseY,
            // so plane must not be below baseY.
            final int maxValue = PackedBits.bitMasks[plane - baseY];
            int clamped;
            if (value >= 0) {
                if (guard == -171655645) {
                    throw new IllegalStateException();
                }
                if (value > maxValue) {
                    if (guard == -171655645) {
                        throw new IllegalStateException();
                    }
                    clamped = 0;
                }
                else {
                    clamped = value;
                }
            }
            else {
                clamped = 0;
            }
            // Example: baseY 4, plane 7 and a bitMasks[3] of 15 give mask 0xF0. Value 9 sets bits
            // 4 to 7 to 1001 and leaves the rest of the word alone, while 20 clears them.
            final int mask = maxValue << baseY;
            final int[] bits = PackedBits.bits;
            final int index = baseX;
            bits[index] = ((bits[index] & ~mask) | (clamped << baseY & mask));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("f.x(").append(')').toString());
        }
    }
}
