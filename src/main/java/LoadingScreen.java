/**
 * State of the loading screen that GameUiHelper's loading steps update: the text of the current
 * step and its percentage.
 */
public class LoadingScreen {
    /**
     * Starts empty (and progress at 0) until a loading step writes them.
     */
    static String loadingText = "";
    // Encoded: the real percentage is progress * -1895241479 (writers store value * -974169783).
    static int progress;
}
