/*
 * Collects static helpers for text markup, the client's loading sequence and widget input.
 * colorTag and the imageTag variants build col and img markup, and formatText escapes angle
 * brackets so typed text is drawn literally. advanceLoadingState is called repeatedly and moves
 * client.stage through a chain of branches, each creating archive requests, polling them, or
 * handing loaded archives, fonts and sprites to static fields of other classes; later branches
 * read fields that earlier ones set. loadDefinition reads ObjectDefinition.archive, which the
 * config branch sets, and readArchive reads and parses a file opened through
 * AnimatedObject.openPreferencesFile. dragScrollbar and isInteractable handle scrollbar input and
 * a widget check.
 */
import java.io.IOException;

public class GameUiHelper {
    public static final int CONSTANT_138 = 138;
    public static final int CONSTANT_131 = 131;
    public static final int CONSTANT_77 = 77;
    public static final int CONSTANT_190 = 190;
    static String trueFlag = "true";
    static String commaSeparator = ",";
    static String pipeSeparator = "|";
    static String openParenSpaced = " (";
    static String closeParen = ")";
    static String arrow = "->";
    static String lineBreak = "<br>";
    /**
     * colorEnd closes a tag opened by colorTag, and lineBreak is the line-break tag in the same
     * markup.
     */
    static String colorEnd = "</col>";
    static final int CONSTANT_256 = 256;
    static final int CONSTANT_32 = 32;
    static final int CONSTANT_69 = 69;
    static final int CONSTANT_56 = 56;
    static final int CONSTANT_16 = 16;
    static final int CONSTANT_36 = 36;
    static final int CONSTANT_91 = 91;
    static int pendingCount;
    /**
     * Request for archive 8, created in the stage that opens the archives; the font, title and
     * sprite stages load from it, and the texture stage passes it to TextureProvider.
     */
    static Request spriteIndex;

    /**
     * Integer.toHexString writes lowercase digits with no leading zeros and no prefix, so 0xFF0000
     * gives <col=ff0000> but 0x00FF00 gives <col=ff00>; a negative int gives its eight-digit
     * two's-complement form.
     */
    static String colorTag(int color) {
        return "<col=" + Integer.toHexString(color) + ">";
    }

    /**
     * Builds exactly the same text as colorTag.
     */
    static String colorTagHex(int color) {
        return "<col=" + Integer.toHexString(color) + ">";
    }

    /**
     * Always throws an Error, which the RuntimeException handler does not catch, so no instance
     * can be created and every member here is used statically.
     */
    GameUiHelper() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "x.<init>(" + ')');
        }
    }

    /**
     * Builds the img tag for an image index, e.g. 5 gives <img=5>; a negative index keeps its
     * minus sign, as in <img=-5>.
     */
    static String imageTag(int imageId) {
        return "<img=" + imageId + ">";
    }

    /**
     * imageTagN, imageTagD and imageTagU each return the same text as imageTag.
     */
    static String imageTagN(int imageId) {
        return "<img=" + imageId + ">";
    }

    static String imageTagD(int imageId) {
        return "<img=" + imageId + ">";
    }

    static String imageTagU(int imageId) {
        return "<img=" + imageId + ">";
    }

    /**
     * Text as the fonts draw it literally: '<' and '>' become the <lt> and <gt> tags, so typed
     * text (the login name) cannot open a colour or image tag.
     */
    static String formatText(String text) {
        // The builder starts at the input length and grows as needed; each escaped bracket adds
        // three characters, e.g. a<b (3 chars) becomes a<lt>b (6 chars). A null text throws
        // NullPointerException at text.length().
        StringBuilder out = new StringBuilder(text.length());
        for (int index = 0; index < text.length(); ++index) {
            char c = text.charAt(index);
            if (c == '<') {
                out.append("<lt>");
            } else if (c == '>') {
                out.append("<gt>");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Handles one frame of input for a vertical scrollbar at x, y that is 16 pixels wide and
     * height tall, with a 16-pixel arrow at each end, for content scrollHeight tall, writing the
     * result into sprite.scrollY. The arrows step the position by a fixed amount, a press in the
     * track jumps the thumb under the mouse, and client.scrollDelta adds a further amount. guard
     * must be nonzero or an IllegalStateException is thrown on the first branch taken.
     */
    static final void dragScrollbar(Widget sprite, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, byte guard) {
        try {
            // The margin is chosen from the previous call's drag flag before that flag is cleared
            // below, so a drag already in progress gets a different margin, which shifts the
            // horizontal bounds of the track test; with margin 0 the track is exactly the 16-pixel
            // column.
            if (client.scrollbarDragging) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                client.scrollbarDragMargin = -1020027552;
            } else {
                client.scrollbarDragMargin = 0;
            }

            // Cleared on every call; only a press inside the track below sets it again, so
            // dragging ends as soon as a call passes without such a press.
            client.scrollbarDragging = false;
            // None of the arrow or track tests run unless MouseHandler.releaseFlag is nonzero.
            if ((-1913646125 * MouseHandler.releaseFlag) != 0) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // Top arrow: the 16 by 16 square at the bar's top-left corner.
                if (mouseX >= x &&
                        mouseX < x + 16 &&
                        mouseY >= y &&
                        mouseY < 16 + y) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    sprite.scrollY -= 250281260;
                    WidgetInvalidator.invalidate(sprite, (byte) -71);
                } else if (mouseX >= x &&
                        mouseX < 16 + x &&
                        mouseY >= y + height - 16 &&
                        mouseY < y + height) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    // Bottom arrow: the 16 by 16 square ending at y + height; it moves scrollY the
                    // opposite way from the top arrow by the same step.
                    sprite.scrollY += 250281260;
                    WidgetInvalidator.invalidate(sprite, (byte) 64);
                } else if (mouseX >= x - (client.scrollbarDragMargin * 249965507) &&
                        mouseX < 16 + x + 249965507 * client.scrollbarDragMargin &&
                        mouseY >= y + 16 &&
                        mouseY < height + y - 16) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    // Thumb length is the track length (height minus both arrows) scaled by the
                    // visible fraction height / scrollHeight, with a floor of 8 pixels. Example:
                    // height 100 and scrollHeight 400 give 68 * 100 / 400 = 17.
                    int thumbSize = (height - 32) * height / scrollHeight;
                    if (thumbSize < 8) {
                        thumbSize = 8;
                    }

                    // offset centres the thumb on the mouse: the distance below the top arrow
                    // minus half the thumb. With the numbers above and the mouse 50 pixels below
                    // y, offset = 50 - 16 - 8 = 26.
                    int offset = mouseY - y - 16 - thumbSize / 2;
                    // range is how far the content can scroll and track how far the thumb can
                    // travel, and the position is offset mapped from one to the other. Continuing
                    // the example, range = 300, track = 100 - 32 - 17 = 51, and 26 * 300 / 51 =
                    // 152; multiplying before dividing keeps the ratio from truncating to zero.
                    int range = scrollHeight - height;
                    int track = height - 32 - thumbSize;
                    sprite.scrollY = offset * range / track * -2084913333;
                    WidgetInvalidator.invalidate(sprite, (byte) -72);
                    // Setting the flag makes the next call pick the drag margin.
                    client.scrollbarDragging = true;
                }
            }

            // The scroll-delta input is handled whether or not a press happened; its area starts
            // left of the bar by a distance derived from the widget width, ends at the bar's right
            // edge, and spans y to y + height inclusive.
            if (0 != 949781879 * client.scrollDelta && mouseX >= x - 849572865 * sprite.width) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                if (mouseY >= y && mouseX < x + 16 && mouseY <= height + y) {
                    sprite.scrollY += client.scrollDelta * 1513873625;
                    WidgetInvalidator.invalidate(sprite, (byte) 4);
                }
            }

        } catch (RuntimeException e) {
            // The tag names this method in the wrapped exception; each method here wraps
            // RuntimeException the same way with its own tag.
            throw ExceptionWrapper.wrapException(e, "x.cf(" + ')');
        }
    }

    // Advances the loading sequence by one stage per call; stage values are stored multiplied by a constant.
    static void advanceLoadingState(int stepArg) {
        // Only the branch matching the current stage runs, so each call does one step; a branch
        // still waiting leaves client.stage unchanged and runs again on the next call, and a stage
        // value with no branch does nothing. A stepArg at or below 1141489481 makes the checks in
        // the branches throw IllegalStateException or return early.
        try {
            if (client.stage * 239924801 == 0) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // The first stage allocates the scene: 4 levels of 104 by 104 tiles built from
                // Keys.tileHeights, one grid per level, and a 512 by 512 image.
                ClientScript.scene = new SceneBuilder(4, 104, 104, Keys.tileHeights);

                for (int level = 0; level < 4; ++level) {
                    client.tileGrids[level] = new Listener(104, 104);
                }

                BuildChannel.store = new ImageSprite(512, 512);
                LoadingScreen.loadingText = Messages.memoryAllocated;
                LoadingScreen.progress = -575881619;
                client.stage = -660995308;
                return;
            }

            if (client.stage * 239924801 == 20) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                int[] distances = new int[9];

                // Nine angles 32 apart starting at 143 (143, 175, ..., 399) index the sine table;
                // each distance is (600 + 3 * angle) * sine >> 16, so the first uses 600 + 429 =
                // 1029, and >> 16 divides the product by 65536.
                for (int index = 0; index < 9; index++) {
                    int angle = 15 + (128 + index * 32);
                    distances[index] = (600 + 3 * angle) * Trigonometry.sine[angle] >> 16;
                }

                SceneBuilder.configureViewport(distances, 500, 800, 512, 334);
                LoadingScreen.loadingText = Messages.viewportReady;
                LoadingScreen.progress = -1151763238;
                client.stage = -991492962;
                return;
            }

            if (client.stage * 239924801 == 30) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // Creates one request for each archive index from 0 to 15; the later stages read
                // each archive through the field it is stored in here, so this stage has to run
                // before them.
                GameUtils.resourceLoader = BuildChannel.createRequest(0, false, true, true, (byte) 0);
                PackedFlags.defaultSink = BuildChannel.createRequest(1, false, true, true, (byte) 0);
                Archives.configArchive = BuildChannel.createRequest(2, true, false, true, (byte) 0);
                GameState.stage = BuildChannel.createRequest(3, false, true, true, (byte) 0);
                Archives.soundEffectArchive = BuildChannel.createRequest(4, false, true, true, (byte) 0);
                ObjectDefinition.pendingNode = BuildChannel.createRequest(5, true, true, true, (byte) 0);
                Archives.defaultArchive = BuildChannel.createRequest(6, true, true, false, (byte) 0);
                WordCipher.sharedState = BuildChannel.createRequest(7, false, true, true, (byte) 0);
                spriteIndex = BuildChannel.createRequest(8, false, true, true, (byte) 0);
                client.textureIndex = BuildChannel.createRequest(9, false, true, true, (byte) 0);
                LocDefinition.binaryIndex = BuildChannel.createRequest(10, false, true, true, (byte) 0);
                client.auxIndex = BuildChannel.createRequest(11, false, true, true, (byte) 0);
                Crc32.modelArchive = BuildChannel.createRequest(12, false, true, true, (byte) 0);
                Archives.fontArchive = BuildChannel.createRequest(13, true, false, true, (byte) 0);
                NameEntry.activeDispatcher = BuildChannel.createRequest(14, false, true, false, (byte) 0);
                AppCanvas.renderer = BuildChannel.createRequest(15, false, true, true, (byte) 0);
                LoadingScreen.loadingText = Messages.archivesRequested;
                LoadingScreen.progress = 1991440820;
                client.stage = -1321990616;
                return;
            }

            if (40 == client.stage * 239924801) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                int percent = 0;
                // Weighted progress: the weights (4, 4, 2, 2, 6, 4, 2, 60 and eight 2s) add up to
                // 100, so the sum is the overall percent. Each term is truncated by itself, so an
                // archive adds its full weight only at 100 percent; e.g. index 7 at 50 percent
                // adds 30, and a weight-2 archive at 99 percent adds 1.
                percent += GameUtils.resourceLoader.getLoadPercent() * 4 / 100;
                percent += PackedFlags.defaultSink.getLoadPercent() * 4 / 100;
                percent += Archives.configArchive.getLoadPercent() * 2 / 100;
                percent += GameState.stage.getLoadPercent() * 2 / 100;
                percent += Archives.soundEffectArchive.getLoadPercent() * 6 / 100;
                percent += ObjectDefinition.pendingNode.getLoadPercent() * 4 / 100;
                percent += Archives.defaultArchive.getLoadPercent() * 2 / 100;
                percent += WordCipher.sharedState.getLoadPercent() * 60 / 100;
                percent += spriteIndex.getLoadPercent() * 2 / 100;
                percent += client.textureIndex.getLoadPercent() * 2 / 100;
                percent += LocDefinition.binaryIndex.getLoadPercent() * 2 / 100;
                percent += client.auxIndex.getLoadPercent() * 2 / 100;
                percent += Crc32.modelArchive.getLoadPercent() * 2 / 100;
                percent += Archives.fontArchive.getLoadPercent() * 2 / 100;
                percent += NameEntry.activeDispatcher.getLoadPercent() * 2 / 100;
                percent += AppCanvas.renderer.getLoadPercent() * 2 / 100;
                // Only an exact total of 100 moves the stage on. At 0 the text is left as it was
                // and only the progress value is set.
                if (percent != 100) {
                    if (0 != percent) {
                        if (stepArg <= 1141489481) {
                            return;
                        }

                        LoadingScreen.loadingText = Messages.archivesProgress + percent + "%";
                    }

                    LoadingScreen.progress = 839677582;
                } else {
                    LoadingScreen.loadingText = Messages.archivesLoaded;
                    LoadingScreen.progress = 839677582;
                    client.stage = 660244205;
                }

            } else if (client.stage * 239924801 == 45) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // highQuality is true unless client.lowMemory is set, and it goes to
                // Config.configureSampleRate with the rate 22050.
                boolean highQuality;
                if (!client.lowMemory) {
                    if (stepArg <= 1141489481) {
                        return;
                    }

                    highQuality = true;
                } else {
                    highQuality = false;
                }
                Config.configureSampleRate(22050, highQuality, 2);
                // The synthesizer is prepared and set as the sink of the output made with 22050,
                // then shared through ClientConfig.soundSynthesizer2; a second output made with
                // 2048 feeds a new SampleMixer, and archives 15, 14 and 4 go to EntityState.
                SoundSynthesizer buffer = new SoundSynthesizer();
                buffer.prepare(9, 128, (byte) 16);
                Scene.config = Config.createBuffer(AppCanvas.loader, Config.canvas, 0, 22050);
                Scene.config.setSink(buffer, (byte) 59);
                Request fileIndex = AppCanvas.renderer;
                Request mapIndex = NameEntry.activeDispatcher;
                Request modelIndex = Archives.soundEffectArchive;
                EntityState.firstArchive = fileIndex;
                EntityState.secondArchive = mapIndex;
                EntityState.thirdArchive = modelIndex;
                ClientConfig.soundSynthesizer2 = buffer;
                RegionLoader.pool = Config.createBuffer(AppCanvas.loader, Config.canvas, 1, 2048);
                BuildState.effects = new SampleMixer();
                RegionLoader.pool.setSink(BuildState.effects, (byte) 17);
                // The Transcoder gets the same 22050 rate as the outputs.
                Transcoder.effects = new Transcoder(22050, FrameSet.version * 985352529);
                LoadingScreen.loadingText = Messages.soundStarted;
                LoadingScreen.progress = 263795963;
                client.stage = -1652488270;
            } else if (50 == client.stage * 239924801) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // Each font field is built when null and counted only when already set, so a font
                // built on this call is counted on the next one; even when all three build at
                // once, two calls are needed, and a build that gives null is tried again. Example:
                // two fonts already set give 100 * 2 / 3 = 66 percent.
                int loaded = 0;
                if (null == IntLocation.tileCache) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    IntLocation.tileCache = ClientScript.buildSprite(spriteIndex, Archives.fontArchive,
                            "p11_full", "", (byte) 29);
                } else {
                    ++loaded;
                }

                if (null == PacketHandler.maskedRasterizer) {
                    PacketHandler.maskedRasterizer = ClientScript.buildSprite(spriteIndex, Archives.fontArchive, "p12_full", "", (byte) 65);
                } else {
                    ++loaded;
                }

                if (EventQueue2.rasterizer == null) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    EventQueue2.rasterizer = ClientScript.buildSprite(spriteIndex, Archives.fontArchive, "b12_full", "", (byte) 104);
                } else {
                    ++loaded;
                }

                if (loaded < 3) {
                    if (stepArg <= 1141489481) {
                        return;
                    }

                    LoadingScreen.loadingText = Messages.fontsProgress + 100 * loaded / 3 + "%";
                    LoadingScreen.progress = -312085656;
                } else {
                    // SystemInfo.current is created only once all three fonts exist.
                    SystemInfo.current = new SystemInfo(true);
                    LoadingScreen.loadingText = Messages.fontsLoaded;
                    LoadingScreen.progress = -312085656;
                    client.stage = -1982985924;
                }

            } else if (client.stage * 239924801 == 60) {
                // Six files count toward readiness: title.jpg in archive 10 and five names in
                // archive 8. The five sl_ lookups discard their result, so they never hold the
                // stage back.
                Archive binaryArchive = LocDefinition.binaryIndex;
                Archive spriteArchive = spriteIndex;
                int readyCount = 0;
                if (binaryArchive.hasFileByName("title.jpg", "", -1529325050)) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    ++readyCount;
                }

                if (spriteArchive.hasFileByName("logo", "", -1529325050)) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    ++readyCount;
                }

                if (spriteArchive.hasFileByName("titlebox", "", -1529325050)) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    ++readyCount;
                }

                if (spriteArchive.hasFileByName("titlebutton", "", -1529325050)) {
                    if (stepArg <= 1141489481) {
                        return;
                    }

                    ++readyCount;
                }

                if (spriteArchive.hasFileByName("runes", "", -1529325050)) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    ++readyCount;
                }

                if (spriteArchive.hasFileByName("title_mute", "", -1529325050)) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    ++readyCount;
                }

                spriteArchive.hasFileByName("sl_back", "", -1529325050);
                spriteArchive.hasFileByName("sl_flags", "", -1529325050);
                spriteArchive.hasFileByName("sl_arrows", "", -1529325050);
                spriteArchive.hasFileByName("sl_stars", "", -1529325050);
                spriteArchive.hasFileByName("sl_button", "", -1529325050);
                int ready = 0;
                ready += readyCount;
                // total stays 6, so e.g. four ready files show 100 * 4 / 6 = 66 percent.
                int total = 6;
                total += 0;
                if (ready < total) {
                    if (stepArg <= 1141489481) {
                        return;
                    }

                    LoadingScreen.loadingText = Messages.titleProgress + 100 * ready / total + "%";
                    LoadingScreen.progress = -1463848894;
                } else {
                    LoadingScreen.loadingText = Messages.titleLoaded;
                    LoadingScreen.progress = -1463848894;
                    // Game state 5 is set here, once the title files are present and before the
                    // later stages run.
                    GameState.setGameState(5, -1788479235);
                    client.stage = 1981483718;
                }

            } else if (70 == 239924801 * client.stage) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // The config archive has to be fully loaded before any definition class receives
                // it.
                if (!Archives.configArchive.areAllLoaded()) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    LoadingScreen.loadingText = Messages.configProgress + Archives.configArchive.getPercentOfChunks(1338023966) + "%";
                    LoadingScreen.progress = 1679355164;
                } else {
                    // Each field is assigned before the call that reads it, such as
                    // ItemDefinition.archive before its getFileCountOf. ObjectDefinition.archive
                    // set here is the archive loadDefinition reads by id from group 16.
                    ColourPalette.archive = Archives.configArchive;
                    TimeSource.archive = Archives.configArchive;
                    Crc32.fileArchive = Archives.configArchive;
                    Crc32.modelLoader = WordCipher.sharedState;
                    Crc32.loadCount = Crc32.fileArchive.getFileCount(3) * 1198304723;
                    ItemContainer.initStreams(Archives.configArchive, WordCipher.sharedState, client.lowMemory, -1566955801);
                    ExceptionWrapper.archive = Archives.configArchive;
                    ExceptionWrapper.modelLoader = WordCipher.sharedState;
                    ItemDefinition.archive = Archives.configArchive;
                    ItemDefinition.modelArchive = WordCipher.sharedState;
                    ItemDefinition.membersWorld = client.members;
                    ItemDefinition.archive.getFileCountOf(10, -1601795485);
                    // The small font is the p11_full font built in the font stage, so that stage
                    // has to come first.
                    ItemDefinition.smallFont = IntLocation.tileCache;
                    AnimationSequence.archiveStore = Archives.configArchive;
                    AnimationSequence.archive = GameUtils.resourceLoader;
                    GameUtils.archiveStore = PackedFlags.defaultSink;
                    SpotAnimationDefinition.fileStore = Archives.configArchive;
                    SpotAnimationDefinition.modelArchive = WordCipher.sharedState;
                    IntLocation.setArchive(Archives.configArchive);
                    ObjectDefinition.archive = Archives.configArchive;
                    // ObjectDefinition.counter takes the file count of group 16, the same group
                    // loadDefinition reads.
                    ObjectDefinition.counter = ObjectDefinition.archive.getFileCountOf(16, -1450883629) * 1515684429;
                    IntLocation.initArchives(GameState.stage, WordCipher.sharedState, spriteIndex, Archives.fontArchive, 224994027);
                    NameEntry.setContext(Archives.configArchive, (byte) -17);
                    CacheDefinition.setArchive(Archives.configArchive);
                    LoadingScreen.loadingText = Messages.configLoaded;
                    LoadingScreen.progress = 1679355164;
                    client.stage = 1650986064;
                }

            } else if (client.stage * 239924801 == 80) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // Same build-or-count pattern as the font stage over 14 sprite fields, so
                // completion also needs a call after the last build. Example: 7 ready gives 100 *
                // 7 / 14 = 50 percent.
                int loaded = 0;
                if (null == FrameSprites.compass) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    FrameSprites.compass = Settings.loadFirstFrameByName(spriteIndex, "compass", "");
                } else {
                    ++loaded;
                }

                if (null == FrameSprites.mapEdge) {
                    if (stepArg <= 1141489481) {
                        return;
                    }

                    FrameSprites.mapEdge = Settings.loadFirstFrameByName(spriteIndex, "mapedge", "");
                } else {
                    ++loaded;
                }

                if (null == FrameSprites.mapScenes) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    FrameSprites.mapScenes = Settings.loadSpritesByName(spriteIndex, "mapscene", "");
                } else {
                    ++loaded;
                }

                if (MapIcons.functionSprites == null) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    MapIcons.functionSprites = Settings.loadFramesByName(spriteIndex, "mapfunction", "");
                } else {
                    ++loaded;
                }

                if (MouseHandler.hitmarkSprites == null) {
                    if (stepArg <= 1141489481) {
                        return;
                    }

                    MouseHandler.hitmarkSprites = Settings.loadFramesByName(spriteIndex, "hitmarks", "");
                } else {
                    ++loaded;
                }

                if (FrameSprites.headIconsPk == null) {
                    FrameSprites.headIconsPk = Settings.loadFramesByName(spriteIndex, "headicons_pk", "");
                } else {
                    ++loaded;
                }

                if (AnimationSequence.pendingLoads == null) {
                    AnimationSequence.pendingLoads = Settings.loadFramesByName(spriteIndex, "headicons_prayer", "");
                } else {
                    ++loaded;
                }

                if (null == FrameSprites.headIconsHint) {
                    FrameSprites.headIconsHint = Settings.loadFramesByName(spriteIndex, "headicons_hint", "");
                } else {
                    ++loaded;
                }

                if (client.mapMarkerSprites == null) {
                    client.mapMarkerSprites = Settings.loadFramesByName(spriteIndex, "mapmarker", "");
                } else {
                    ++loaded;
                }

                if (null == client.crossSprites) {
                    client.crossSprites = Settings.loadFramesByName(spriteIndex, "cross", "");
                } else {
                    ++loaded;
                }

                if (client.mapDotSprites == null) {
                    client.mapDotSprites = Settings.loadFramesByName(spriteIndex, "mapdots", "");
                } else {
                    ++loaded;
                }

                if (FrameSprites.scrollbars == null) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    FrameSprites.scrollbars = Settings.loadSpritesByName(spriteIndex, "scrollbar", "");
                } else {
                    ++loaded;
                }

                if (null == MaskedRasterizer.modIcons) {
                    MaskedRasterizer.modIcons = Settings.loadSpritesByName(spriteIndex, "mod_icons", "");
                } else {
                    ++loaded;
                }

                if (null == FrameSprites.mapBack) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    FrameSprites.mapBack = Settings.loadFirstFrameByName(spriteIndex, "mapback", "");
                } else {
                    ++loaded;
                }

                if (loaded < 14) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    LoadingScreen.loadingText = Messages.spritesProgress + 100 * loaded / 14 + "%";
                    LoadingScreen.progress = 527591926;
                } else {
                    FrameSprites.mapEdge.prepare();
                    // Each channel gets its own random offset in -10..10 (Math.random() * 21
                    // truncates to 0..20) plus a shared offset in -20..20, so a channel ranges
                    // from -30 to 30; e.g. red 4 and shared -7 give -3. The same tint goes to
                    // every map function sprite and to the first map scene.
                    int redOffset = (int) (Math.random() * 21.0D) - 10;
                    int greenOffset = (int) (Math.random() * 21.0D) - 10;
                    int blueOffset = (int) (Math.random() * 21.0D) - 10;
                    int commonOffset = (int) (Math.random() * 41.0D) - 20;

                    for (int index = 0; index < MapIcons.functionSprites.length; ++index) {
                        MapIcons.functionSprites[index].adjustColors(redOffset + commonOffset, commonOffset + greenOffset, commonOffset + blueOffset);
                    }

                    FrameSprites.mapScenes[0].adjustPalette(redOffset + commonOffset, greenOffset + commonOffset, commonOffset + blueOffset);
                    // Array sizes match the scans below: 33 corner rows, and 151 rows for rows 5
                    // to 155.
                    Widget.mapBackCornerStarts = new int[33];
                    FrameSprites.mapBackCornerWidths = new int[33];
                    GameState.mapBackRowStarts = new int[151];
                    FrameSprites.mapBackRowWidths = new int[151];

                    // Find the first run of transparent pixels in each row of the map back sprite.
                    int row;
                    int start;
                    // For rows 0 to 32, columns 0 to 33 are scanned: start is the first pixel
                    // equal to 0 and end the first nonzero pixel after it, stored as a start and a
                    // width. Example: zeros at columns 5 to 12 and a nonzero at 13 give start 5
                    // and width 8. A row with no zero pixel keeps the 999 start.
                    for (row = 0; row < 33; ++row) {
                        start = 999;
                        int end = 0;

                        for (int column = 0; column < 34; ++column) {
                            if (stepArg <= 1141489481) {
                                throw new IllegalStateException();
                            }

                            if (0 == FrameSprites.mapBack.pixels[column + FrameSprites.mapBack.width * row]) {
                                if (start == 999) {
                                    if (stepArg <= 1141489481) {
                                        throw new IllegalStateException();
                                    }

                                    start = column;
                                }
                            } else if (999 != start) {
                                end = column;
                                break;
                            }
                        }

                        Widget.mapBackCornerStarts[row] = start;
                        FrameSprites.mapBackCornerWidths[row] = end - start;
                    }

                    // The second scan covers rows 5 to 155 and columns 25 to 171 and stores each
                    // row at index row - 5, with its start counted from column 25. Example: zeros
                    // from column 27 to 160 and a nonzero at 161 give start 2 and width 134.
                    for (row = 5; row < 156; ++row) {
                        if (stepArg <= 1141489481) {
                            throw new IllegalStateException();
                        }

                        start = 999;
                        int end = 0;

                        for (int column = 25; column < 172; ++column) {
                            if (stepArg <= 1141489481) {
                                throw new IllegalStateException();
                            }

                            // The top-left corner is treated as opaque.
                            checkEdge: {
                                if (FrameSprites.mapBack.pixels[column + FrameSprites.mapBack.width * row] == 0) {
                                    if (stepArg <= 1141489481) {
                                        throw new IllegalStateException();
                                    }

                                    if (column <= 34) {
                                        if (stepArg <= 1141489481) {
                                            throw new IllegalStateException();
                                        }

                                        // A zero pixel with both column and row at most 34 breaks
                                        // out of the block into the end-of-run test below, so it
                                        // ends a run already begun instead of extending one.
                                        if (row <= 34) {
                                            break checkEdge;
                                        }

                                        if (stepArg <= 1141489481) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    if (999 == start) {
                                        if (stepArg <= 1141489481) {
                                            throw new IllegalStateException();
                                        }

                                        start = column;
                                    }
                                    // continue skips the end-of-run test, so a zero pixel outside
                                    // the corner only starts or extends the run.
                                    continue;
                                }
                            }

                            if (start != 999) {
                                if (stepArg <= 1141489481) {
                                    throw new IllegalStateException();
                                }

                                end = column;
                                break;
                            }
                        }

                        GameState.mapBackRowStarts[row - 5] = start - 25;
                        FrameSprites.mapBackRowWidths[row - 5] = end - start;
                    }

                    LoadingScreen.loadingText = Messages.spritesLoaded;
                    LoadingScreen.progress = 527591926;
                    client.stage = 1320488410;
                }

            } else if (90 == 239924801 * client.stage) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // Textures wait for archive 9 to finish; then the provider gets archives 9 and 8,
                // 20, 0.8 and a size of 64 in low-memory mode or 128 otherwise, and setGamma uses
                // the same 0.8.
                if (!client.textureIndex.areAllLoaded()) {
                    LoadingScreen.loadingText = Messages.texturesProgress + client.textureIndex.getPercentOfChunks(1779515676) + "%";
                    LoadingScreen.progress = -1775934550;
                } else {
                    Request textures = client.textureIndex;
                    Request sprites = spriteIndex;
                    int textureSize;
                    if (client.lowMemory) {
                        if (stepArg <= 1141489481) {
                            throw new IllegalStateException();
                        }

                        textureSize = 64;
                    } else {
                        textureSize = 128;
                    }

                    Rasterizer3D.codec = new TextureProvider(textures, sprites, 20, 0.8D, textureSize);
                    Rasterizer3D.setGamma(0.8D);
                    LoadingScreen.loadingText = Messages.texturesLoaded;
                    LoadingScreen.progress = -1775934550;
                    client.stage = 659493102;
                }

            } else if (110 == 239924801 * client.stage) {
                // This stage has no stepArg check; it starts the recorder on a thread through
                // AppCanvas.loader, passing 10.
                client.soundSystem = new SampleRecorder();
                AppCanvas.loader.requestThread(client.soundSystem, 10, (byte) 25);
                LoadingScreen.loadingText = Messages.soundSystemStarted;
                LoadingScreen.progress = -1377646386;
                client.stage = 328995448;
            } else if (client.stage * 239924801 == 120) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // Waits for the huffman file in archive 10, showing 0 percent until it exists; its
                // bytes are then wrapped in an AssetLoader and set as the source of
                // ReflectiveStringReader.
                if (!LocDefinition.binaryIndex.hasFileByName("huffman", "", -1529325050)) {
                    if (stepArg <= 1141489481) {
                        return;
                    }

                    LoadingScreen.loadingText = new StringBuilder().append(Messages.huffmanProgress).append(0).append("%").toString();
                    LoadingScreen.progress = 968981344;
                } else {
                    ReflectiveStringReader.setSource(new AssetLoader(LocDefinition.binaryIndex.getFileByNames("huffman", "", 1098999219)));
                    LoadingScreen.loadingText = Messages.huffmanLoaded;
                    LoadingScreen.progress = 968981344;
                    client.stage = -1502206;
                }

            } else if (client.stage * 239924801 == 130) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // The three archives fill consecutive bands of one figure: archive 3 takes 0 to 80
                // (percent * 4 / 5), archive 12 adds percent / 6 on top of 80, and archive 13 adds
                // percent / 20 on top of 96. Example: archive 3 at 50 percent shows 40, and
                // archive 12 at 48 percent shows 88.
                if (!GameState.stage.areAllLoaded()) {
                    if (stepArg <= 1141489481) {
                        throw new IllegalStateException();
                    }

                    LoadingScreen.loadingText = Messages.remainingProgress + GameState.stage.getPercentOfChunks(719223220) * 4 / 5 + "%";
                    LoadingScreen.progress = 1367269508;
                } else if (!Crc32.modelArchive.areAllLoaded()) {
                    LoadingScreen.loadingText = Messages.remainingProgress + (80 + Crc32.modelArchive.getPercentOfChunks(1702674133) / 6) + "%";
                    LoadingScreen.progress = 1367269508;
                } else if (!Archives.fontArchive.areAllLoaded()) {
                    LoadingScreen.loadingText = Messages.remainingProgress + (96 + Archives.fontArchive.getPercentOfChunks(-1560734768) / 20) + "%";
                    LoadingScreen.progress = 1367269508;
                } else {
                    LoadingScreen.loadingText = Messages.remainingLoaded;
                    LoadingScreen.progress = 1367269508;
                    client.stage = -331999860;
                }

            } else if (140 == client.stage * 239924801) {
                if (stepArg <= 1141489481) {
                    throw new IllegalStateException();
                }
                // The final stage sets game state 10 and leaves client.stage as it is, so each
                // further call sets it again.
                GameState.setGameState(10, -406755795);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "x.f(" + ')');
        }
    }

    // Reads the whole file into parsed data; an empty result is returned when reading fails.
    static Settings3 readArchive(byte guard) {
        try {
            // source starts null so the close step can tell whether the open succeeded.
            BufferedFile source = null;
            Settings3 data = new Settings3();

            try {
                // The file is named from client.gameName; a failure to open, size or read it falls
                // to the catch below, and the empty Settings3 is returned.
                source = AnimatedObject.openPreferencesFile("", client.gameName, false,
                        52138148);

                // The buffer is sized from the file length, so a zero-length file skips the loop
                // and is parsed from an empty buffer.
                byte[] bytes = new byte[(int) source.getLengthChecked(1832641688)];

                int read;
                // readChunk may return fewer bytes than asked, so the loop advances offset by each
                // count until the buffer is full.
                for (int offset = 0; offset < bytes.length; offset += read) {
                    if (guard != 119) {
                        throw new IllegalStateException();
                    }

                    read = source.readChunk(bytes, offset, bytes.length - offset, -1838792423);
                    // A read of -1 means the file ended early. The IOException is caught below and
                    // the empty Settings3 from above is returned.
                    if (-1 == read) {
                        if (guard != 119) {
                            throw new IllegalStateException();
                        }

                        throw new IOException();
                    }
                }

                // The parsed data replaces the empty default only after every byte has been read.
                data = new Settings3(new ByteBuffer(bytes));
            } catch (Exception ignored) {
            }

            // Closing has its own try, so a failure there cannot discard data already parsed.
            try {
                if (source != null) {
                    if (guard != 119) {
                        throw new IllegalStateException();
                    }

                    source.closeIfOpen(-515934872);
                }
            } catch (Exception ignored) {
            }

            return data;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e,
                    "x.d(" + ')');
        }
    }

    public static ObjectDefinition loadDefinition(int id, int guard) {
        try {
            // A definition found in the cache is returned without reading the archive.
            ObjectDefinition definition = (ObjectDefinition) ObjectDefinition.cache.getAndTouch(id);
            if (null != definition) {
                return definition;
            } else {
                // On a miss the file for id is read from group 16 of ObjectDefinition.archive, the
                // archive set in the config stage of advanceLoadingState.
                byte[] data = ObjectDefinition.archive.getFile(16, id, (byte) 64);
                // When the file is absent the default definition is still cached and returned, so
                // later lookups for that id also come from the cache. When data exists, guard must
                // be below -1758058564 or IllegalStateException is thrown before decoding.
                definition = new ObjectDefinition();
                if (null != data) {
                    if (guard >= -1758058564) {
                        throw new IllegalStateException();
                    }

                    definition.decodeBody(new ByteBuffer(data), 2133014312);
                }

                ObjectDefinition.cache.putEntry(definition, id);
                return definition;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e,
                    "x.m(" + ')');
        }
    }

    /**
     * With client.checkInteraction off the result is sprite.hidden. With it on, the result is
     * false when Settings3.resolveStackSize gives a nonzero value or the type field reads 0, and
     * sprite.hidden otherwise; guard must be -36328061 whenever these checks run.
     */
    static boolean isInteractable(Widget sprite, int guard) {
        try {
            if (client.checkInteraction) {
                if (guard != -36328061) {
                    throw new IllegalStateException();
                }

                if (Settings3.resolveStackSize(sprite, 1782540894) != 0) {
                    if (guard != -36328061) {
                        throw new IllegalStateException();
                    }

                    return false;
                }

                if (0 == -1424086843 * sprite.type) {
                    if (guard != -36328061) {
                        throw new IllegalStateException();
                    }

                    return false;
                }
            }

            return sprite.hidden;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e,
                    "x.dj(" + ')');
        }
    }

}
