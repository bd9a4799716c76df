/**
 * Chat texts of trade/duel requests (PacketHandler) and menu option texts (PlayerX).
 */
public class Strings {
    /**
     * These are non-final statics, so any class may reassign them while the client runs.
     */
    static String tradeRequestMessage = "wishes to trade with you.";
    static String duelRequestMessage = "wishes to duel with you.";
    static String takeText = "Take";
    static String useText = "Use";
    static String fallbackOptionText = "Select";
    static String lastOptionText = "Examine";
    static String resumeOptionText = "Continue";
    static String baseMenuText = "Cancel";
    static String interactTargetText = "Following";
}
