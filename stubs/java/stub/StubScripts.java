package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's client scripts (archive 12, group = script id, file 0), for the chat area
 * of the game frame (StubInterfaces): typing and sending public chat, and the chat history.
 *
 * Script file (Settings3.loadDefinition): a name string (a single 0: none), then per instruction
 * its opcode (u16) and operand: opcode 3 a string, opcodes under 100 but 21, 38 and 39 an int,
 * the others a byte (for widget opcodes 0: the script's active widget). Then a 12-byte trailer:
 * instruction count (i32), int locals, string locals, int args, string args (u16 each). A hook's
 * int args fill the int locals from 0, its string args the string locals (Renderer.runScript2),
 * after the placeholders are replaced: KEY_CODE (-2147483640) by the key event's client key code
 * (SoundQueue: enter 84, backspace 85, -1 a typed char), KEY_CHAR (-2147483639) by its char.
 * Branches jump to the instruction after op_ix + operand; here they are written with labels.
 *
 * CHAT_SETUP (the input row's onLoad): varc string 0 (the input) = "", the row shows "*", and
 * the row's onKey is set to CHAT_KEYS with the key code and char (opcode 2419: the interface has
 * no onKey slot in the cache layout). CHAT_KEYS: a typed char is appended (up to 80), backspace
 * drops the last one, enter sends the input as public chat (opcode 5008, packet 211) and clears
 * it; the row shows the input and "*". CHAT_HISTORY (the history line's onTimer, every cycle):
 * the last HISTORY_LINES chat entries, oldest first, "name: text" (opcodes 5003 name, 5010
 * text; entry 0 is the newest), one per line (<br>), into the history widget.
 */
final class StubScripts {

	static final int CHAT_SETUP = 1;
	static final int CHAT_KEYS = 2;
	static final int CHAT_HISTORY = 3;

	static final int KEY_CODE = -2147483640;
	static final int KEY_CHAR = -2147483639;
	static final int ENTER = 84;
	static final int BACKSPACE = 85;
	static final int HISTORY_LINES = 5;

	private StubScripts() {
	}

	static void build(StubCache cache) {
		int input = StubInterfaces.CHAT_INPUT;
		int history = StubInterfaces.CHAT_TEXT;
		cache.put(StubContent.SCRIPTS, CHAT_SETUP, 0, new Script(0, 0, 0)
				.str("").op(48, 0)
				.str("*").push(input).op(2112, 0)
				.push(CHAT_KEYS).push(KEY_CODE).push(KEY_CHAR).str("ii").push(input).op(2419, 0)
				.op(21, 0).toBytes());
		cache.put(StubContent.SCRIPTS, CHAT_KEYS, 0, new Script(2, 0, 2)
				.op(33, 0).push(ENTER).jump(8, "enter")
				.op(33, 0).push(BACKSPACE).jump(8, "back")
				.op(33, 0).push(-1).jump(7, "end")
				.op(47, 0).op(4117, 0).push(80).jump(32, "end")
				.op(47, 0).op(33, 1).op(4112, 0).op(48, 0).jump(6, "show")
				.label("back").op(47, 0).op(4117, 0).push(0).jump(31, "end")
				.op(47, 0).push(0).op(47, 0).op(4117, 0).push(1).op(4001, 0).op(4118, 0).op(48, 0).jump(6, "show")
				.label("enter").op(47, 0).op(4117, 0).push(0).jump(31, "end")
				.op(47, 0).op(5008, 0).str("").op(48, 0)
				.label("show").op(47, 0).str("*").op(37, 2).push(input).op(2112, 0)
				.label("end").op(21, 0).toBytes());
		cache.put(StubContent.SCRIPTS, CHAT_HISTORY, 0, new Script(1, 2, 0)
				.str("").op(36, 0).push(HISTORY_LINES - 1).op(34, 0)
				.label("loop").op(33, 0).push(0).jump(9, "done")
				.op(33, 0).op(5003, 0).op(36, 1)
				.op(35, 1).op(4117, 0).push(0).jump(31, "noname")
				.op(35, 1).str(": ").op(37, 2).op(36, 1)
				.label("noname").op(35, 0).str("<br>").op(35, 1).op(33, 0).op(5010, 0).op(37, 4).op(36, 0)
				.op(33, 0).push(1).op(4001, 0).op(34, 0).jump(6, "loop")
				.label("done").op(35, 0).push(history).op(2112, 0)
				.op(21, 0).toBytes());
	}

	/** A hook's arguments as Widget.readHook reads them: u8 count, per arg u8 kind (0 int, 1 string). */
	static StubCache.Out hook(StubCache.Out out, Object... args) {
		out.b(args.length);
		for (Object arg : args) {
			if (arg instanceof String)
				out.b(1).str((String) arg);
			else
				out.b(0).i((Integer) arg);
		}
		return out;
	}

	/** A small assembler: instructions, labels for branch targets, the trailer's local counts. */
	static final class Script {
		final List<Integer> opcodes = new ArrayList<>();
		final List<Object> operands = new ArrayList<>();
		final Map<String, Integer> labels = new HashMap<>();
		final int intLocals, stringLocals, intArgs;

		Script(int intLocals, int stringLocals, int intArgs) {
			this.intLocals = intLocals;
			this.stringLocals = stringLocals;
			this.intArgs = intArgs;
		}

		Script op(int opcode, Object operand) {
			opcodes.add(opcode);
			operands.add(operand);
			return this;
		}

		Script push(int value) {
			return op(0, value);
		}

		Script str(String value) {
			return op(3, value);
		}

		/** A branch (6 always; 7 !=, 8 ==, 9 <, 10 >, 31 <=, 32 >= on the top two ints) to a label. */
		Script jump(int opcode, String label) {
			return op(opcode, label);
		}

		Script label(String name) {
			labels.put(name, opcodes.size());
			return this;
		}

		byte[] toBytes() {
			StubCache.Out out = new StubCache.Out().b(0);
			for (int at = 0; at < opcodes.size(); at++) {
				int opcode = opcodes.get(at);
				Object operand = operands.get(at);
				if (operand instanceof String && opcode != 3)
					operand = labels.get(operand) - at - 1;
				out.s(opcode);
				if (opcode == 3)
					out.str((String) operand);
				else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39)
					out.i((Integer) operand);
				else
					out.b((Integer) operand);
			}
			return out.i(opcodes.size()).s(intLocals).s(stringLocals).s(intArgs).s(0).toBytes();
		}
	}
}
