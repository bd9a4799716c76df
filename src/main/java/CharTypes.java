/**
 * Character class test of the script interpreter (Renderer, opcode 4115), beside its inline
 * alphanumeric (4114) and digit (4116) tests.
 */
public class CharTypes {
	/** True for the ASCII letters A-Z and a-z. guard is not read. */
	static boolean isLetter(char c, int guard) {
		// Non-ASCII letters, such as accented ones, return false.
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}
}
