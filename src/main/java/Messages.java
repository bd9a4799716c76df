/**
 * Texts of the loading steps (GameUiHelper). The "...Progress" texts are followed by a number
 * and "%".
 */
public class Messages {
    /**
     * The fields are not final, so other code may replace any of these texts. These first three
     * have no progress form and no percentage.
     */
    static String memoryAllocated = "Allocated memory";
    static String viewportReady = "Prepared visibility map";
    static String archivesRequested = "Connecting to update server";
    static String archivesProgress = "Checking for updates - ";
    static String archivesLoaded = "Loaded update list";
    static String soundStarted = "Prepared sound engine";
    static String soundSystemStarted = "Started sound engine";
    /**
     * Each progress text ends in "- ", so the number and "%" appended after it read as, for
     * example, "Loading fonts - 40%". Its "Loaded" partner follows it.
     */
    static String fontsProgress = "Loading fonts - ";
    static String fontsLoaded = "Loaded fonts";
    static String titleProgress = "Loading title screen - ";
    static String titleLoaded = "Loaded title screen";
    static String configProgress = "Loading config - ";
    static String configLoaded = "Loaded config";
    static String spritesProgress = "Loading sprites - ";
    static String spritesLoaded = "Loaded sprites";
    static String texturesProgress = "Loading textures - ";
    static String texturesLoaded = "Loaded textures";
    static String huffmanProgress = "Loading text compression - ";
    static String huffmanLoaded = "Loaded text compression";
    static String remainingProgress = "Loading game data - ";
    static String remainingLoaded = "Loaded game data";
}
