/**
 * Cache archives that no other class holds: created at the loading step that opens archives
 * 0-15 (GameUiHelper), their index CRCs are sent in the login block (ItemContainer).
 */
public class Archives {

	/**
	 * Archive 2: the configs (definitions of objects, items, NPCs, sequences, varbits...).
	 */
	static Request configArchive;

	/**
	 * Archive 4: the synthesized sound effects (also read by the music synth).
	 */
	static Request soundEffectArchive;

	/**
	 * Archive 6: the music tracks (played by client.musicTrack).
	 */
	static Request defaultArchive;

	/**
	 * Archive 13: the fonts' glyph metrics (ClientScript.loadFont, script font measuring).
	 */
	static Request fontArchive;
}
