/**
 * Friend/ignore list messages (MapRegionLoader) and the amount suffixes (TimeUtils).
 */
public class GameStrings {
    /**
     * Starts with a space, so it is joined after a name placed in front of it.
     */
    static String alreadyOnFriendList = " is already on your friend list";
    /**
     * Goes before a name, with onIgnoreListSuffix after it, to make one message.
     */
    static String onIgnoreListPrefix = "Please remove ";
    static String onIgnoreListSuffix = " from your ignore list first";
    static String friendListFull = "Your friend list is full";
    static String cannotAddSelf = "You can't add yourself to your own friend list";
    /**
     * Shortened amount suffixes, thousands here and millions below.
     */
    static String thousandsSuffix = "K";
    static String millionsSuffix = "M";
}
