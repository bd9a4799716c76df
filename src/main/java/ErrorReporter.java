/**
 * Texts of the login exchange (reportStatus turns a login reply code into the title screen's
 * message lines), the chat colour and effect prefixes, and labels of the menus, friend lists and
 * stack counts.
 */
public class ErrorReporter {

    /*
     * Chat colour prefixes. The chat input compares the lowercased message with startsWith and
     * strips the first that matches; its index is the colour code sent with the message, which
     * ColourPalette draws above the speaker: 0..5 pick client.textColours[code], 6..8 switch
     * between two colours every 10 text cycles, 9..11 sweep through colours over the text's 150
     * cycles.
     */
    static String colorTag0 = "yellow:";
    static String colorTag1 = "red:";
    static String colorTag2 = "green:";
    static String colorTag3 = "cyan:";
    static String colorTag4 = "purple:";
    static String colorTag5 = "white:";
    /** Red and yellow in turn. */
    static String colorTag6 = "flashred:";
    /** Blue and cyan in turn. */
    static String colorTag7 = "flashblue:";
    /** Dark and light green in turn. */
    static String colorTag8 = "flashgreen:";
    /** Red, yellow, green, then towards cyan. */
    static String colorTag9 = "fadegreen:";
    /** Red, magenta, blue, then back to red. */
    static String colorTag10 = "fadeblue:";
    /** White, green, white, then towards cyan. */
    static String colorTag11 = "fadewhite:";

    /*
     * Colour prefixes tried when client.language is not 0 and no prefix above matched; the same
     * codes. This client has only its English texts, so they are the same words.
     */
    static String localColorTag0 = colorTag0;
    /**
     * These copy the references when the class initialises. Assigning a colorTag field later does
     * not change its localColorTag.
     */
    static String localColorTag1 = colorTag1;
    static String localColorTag2 = colorTag2;
    static String localColorTag3 = colorTag3;
    static String localColorTag4 = colorTag4;
    static String localColorTag5 = colorTag5;
    static String localColorTag6 = colorTag6;
    static String localColorTag7 = colorTag7;
    static String localColorTag8 = colorTag8;
    static String localColorTag9 = colorTag9;
    static String localColorTag10 = colorTag10;
    static String localColorTag11 = colorTag11;

    /*
     * Chat effect prefixes, stripped after the colour prefix; the index is the effect code (0 is
     * plain text) that ColourPalette draws with.
     */
    /** Letters bob up and down in a moving wave. */
    static String effectTag1 = "wave:";
    /** Letters sway across and up and down. */
    static String effectTag2 = "sway:";
    /** Letters shake, calming down over time. */
    static String effectTag3 = "shake:";
    /** The text scrolls left through a narrow window. */
    static String effectTag4 = "scroll:";
    /** The text rises into place, holds, then moves up out of sight. */
    static String effectTag5 = "slide:";

    /**
     * Copied when the class initialises, like the local colour prefixes above.
     */
    static String localEffectTag1 = effectTag1;
    static String localEffectTag2 = effectTag2;
    static String localEffectTag3 = effectTag3;
    static String localEffectTag4 = effectTag4;
    static String localEffectTag5 = effectTag5;

    /*
     * Title screen message lines (Renderer3.messageLine1..3): an empty username or password on
     * submit, the submit itself, and the login box opened from the first screen.
     */
    static String emptyFirstFieldLine1 = "";
    /**
     * The empty first and third lines leave the message alone on the middle line.
     */
    static String emptyFirstFieldLine2 = "Please enter your username.";
    static String emptyFirstFieldLine3 = "";
    static String emptySecondFieldLine1 = "";
    static String emptySecondFieldLine2 = "Please enter your password.";
    static String emptySecondFieldLine3 = "";
    static String submitLine1 = "";
    static String submitLine2 = "Connecting to server...";
    static String submitLine3 = "";
    static String alternateLine1 = "";
    static String alternateLine2 = "Enter your username and password.";
    static String alternateLine3 = "";

    /*
     * Shown while the server's wait (reply 21) counts down; lineThree follows the seconds left.
     */
    static String lineOne = "The server asked you to wait.";
    static String lineTwo = "Trying again in";
    /**
     * Starts with a space so it can follow the number directly: 5 gives "5 seconds.".
     */
    static String lineThree = " seconds.";

    /** Drawn in a box while the map region loads. */
    static String loadingText = "Loading - please wait.";

    /** An NPC action with this text (any case) is hidden: the slot gets no action. */
    static String hiddenAction = "hidden";

    /* Friend and ignore list messages, added to the chat box. */
    static String friendExistsSuffix = " is already on your friend list.";
    /**
     * The player's name goes between ignoredPrefix and ignoredSuffix. ignoredSuffix, like
     * friendExistsSuffix, begins with its own space.
     */
    static String ignoredPrefix = "Please remove ";
    static String ignoredSuffix = " from your ignore list first.";
    static String selfAddMessage = "You cannot add yourself to your own friend list.";
    static String friendListFullMessage = "Your friend list is full.";

    /** Chat message when a player action finds no player of that name nearby. */
    static String notFoundPrefix = "Unable to find ";

    /* Right-click menu options and the labels in a player's menu entry. */
    static String walkOptionText = "Walk here";
    static String useOptionText = "Use";
    static String examineOptionText = "Examine";
    /** Option 3 of a ground item that defines none. */
    static String defaultOptionText = "Take";
    /** Player option that the menu orders by combat level. */
    static String attackOption = "Attack";
    /** Before a player's combat level, inside the parentheses. */
    static String levelLabel = "level-";
    /** Before a player's skill level, inside the parentheses. */
    static String skillLabel = "skill-";

    /* Suffixes of shortened stack counts (TextFormatter.formatNumber). */
    static String kiloSuffix = "K";
    static String megaSuffix = "M";

    /**
     * Ends a login attempt that got reply code (a byte of the server, or -2 for a connection
     * that failed, -3 for one that stalled): shows why in the title screen's message lines and
     * leaves the login steps. A failed reconnect (game state 40) ends the session. The guard is
     * not checked.
     */
    static void reportStatus(int code, byte guard) {
        // line1 and line3 start empty, and every case assigns line2, which Java's definite
        // assignment requires before the last call.
        String line1 = "";
        String line2;
        String line3 = "";
        switch (code) {
            case -3:
                line2 = "No reply from the login server.";
                line3 = "Please try again.";
                break;
            case -2:
                line2 = "Could not connect to the login server.";
                line3 = "Please try again.";
                break;
            case 3:
                line2 = "Invalid username or password.";
                break;
            case 6:
                line1 = "The game has been updated.";
                line2 = "Please restart the client.";
                break;
            case 21:
                // Code 21 gets its own lines here. lineOne to lineThree are used only for the
                // countdown.
                line2 = "The server asked you to wait.";
                line3 = "Please try again later.";
                break;
            case 23:
                line2 = "The login server could not take the login.";
                line3 = "Please try again.";
                break;
            default:
                line1 = "Unexpected reply from the login server.";
                // Any other code is shown as its number. For example, 7 gives "Code: 7".
                line2 = "Code: " + code;
                line3 = "Please try again.";
                break;
        }

        // The next attempt starts over from step 0 with its one retry.
        if (AnimationSequence.cacheHolder != null) {
            AnimationSequence.cacheHolder.close(1296495108);
            // Cleared after closing, so a later report finds null and does not close the same
            // holder again.
            AnimationSequence.cacheHolder = null;
        }
        client.loginStep = 0;
        client.loginAttempts = 0;

        // A failed reconnect logs out. Every other state goes to game state 10.
        if (client.gameState * -1824965449 == 40) {
            GameState.logout(1980331697);
        } else {
            GameState.setGameState(10, -1331460033);
        }
        // The message lines are set only after the state change or logout has run.
        Renderer3.setMessageLines(line1, line2, line3);
    }
}
