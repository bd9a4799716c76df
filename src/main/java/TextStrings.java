/**
 * Texts of the title screen (Renderer3) and the right-click menu (BitOps): world list, login
 * box and its message lines.
 */
public class TextStrings {
    /**
     * The world list texts: a heading, two labels, four column headings and the OFF, FULL and Back
     * labels.
     */
    static String headerWorldTitle = "Select a world";
    static String starLabelTop = "Members";
    static String starLabelBottom = "Free";
    static String columnLabel1 = "World";
    static String columnLabel2 = "Players";
    static String columnLabel3 = "Location";
    static String columnLabel4 = "Type";
    static String noWorldLabel = "OFF";
    static String fullWorldLabel = "FULL";
    static String backLabel = "Back";
    static String usernameLabel = "User:";
    static String passwordPrefix = "Password: ";
    static String loadingPrompt = "Loading - please wait.";
    static String welcomePrompt = "Welcome";
    static String newUserLabel = "New user";
    static String existingUserLabel = "Existing user";
    /**
     * These two values match Strings.baseMenuText and Strings.resumeOptionText, but they are
     * separate fields, so changing one leaves the other as it is.
     */
    static String cancelButtonLabel = "Cancel";
    static String submitLabel = "Continue";
    static String newUserHeader = "New user";
    /**
     * newUserLine1 to newUserLine4 form one sentence split over four lines, so rewording one line
     * means rewording its neighbours.
     */
    static String newUserLine1 = "Accounts are made on the";
    static String newUserLine2 = "game server. Ask its keeper";
    static String newUserLine3 = "for a username and password,";
    static String newUserLine4 = "then choose Existing user.";
    static String worldLabel = "World";
    static String worldListLoadingLabel = "Loading...";
    static String switchWorldLabel = "Click to switch";
    static String menuTitle = "Choose Option";
}
