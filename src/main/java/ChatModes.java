/**
 * Private-chat mode (on, friends, off): the three values that script opcode 5001 selects by id
 * (ScriptEvent.findById over Utils.defaultSet) and sends to the server with the public and trade modes.
 */
public class ChatModes {

	static final ChatModes PRIMARY = new ChatModes(0);

	static final ChatModes SECONDARY = new ChatModes(1);

	static final ChatModes TERTIARY = new ChatModes(2);

	/**
	 * Used when a script names an unknown id.
	 */
	static final ChatModes defaultMode = PRIMARY;

	/**
	 * Stored scaled: the real id is id * -1805187075.
	 */
	final int id;

	ChatModes(int id) {
		// Reading the id back needs the multiplier above. A raw comparison with a plain id fails
		// for every id except 0.
		this.id = id * 926190933;
	}
}
