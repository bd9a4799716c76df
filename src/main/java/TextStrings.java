/**
 * Texts of the title screen (Renderer3) and the right-click menu (BitOps): world list, login
 * box and its message lines.
 */
public class TextStrings {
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
    static String usernameLabel = "Username: ";
    static String passwordPrefix = "Password: ";
    static String loginPrompt = "Enter your username and password.";
    static String newUserPrompt = "New user";
    static String loginButtonLabel = "Log in";
    static String cancelButtonLabel = "Cancel";
    static String submitLabel = "Continue";
    static String messageHeaderA = "Welcome";
    static String messageLineA = "Choose an option below";
    static String messageLineB = "to log in or to go back.";
    static String messageLineC = "Your connection has been set up.";
    static String messageLineD = "Please wait...";
    static String playersOnlinePrefix = "Players online: ";
    static String loggedInLabel = "Logged in";
    static String loggingInLabel = "Logging in - please wait...";
    static String menuTitle = "Choose Option";
}
