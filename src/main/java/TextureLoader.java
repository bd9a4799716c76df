/**
 * Holds archive 13 (the font archive: GameUiHelper requests it at load stage 30 and loads the
 * p11/p12/b12 fonts from it).
 */
public class TextureLoader {
	/**
	 * Null until assigned, like any static reference field.
	 */
	static Request index;
}
