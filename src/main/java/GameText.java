/**
 * Texts drawn by ActorTable: the box shown while a chat/scene load is pending, and the name that
 * members-only items get on a free world.
 */
public class GameText {
    static String message = "Loading - please wait.";
    static String defaultMode = "Members object";
}
