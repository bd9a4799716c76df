/**
 * An ambient sound of a scene object: NameEntry.queueSprite adds one to list for each placed
 * object whose definition has a sound. It covers the object's area on its plane, is heard within
 * range, and repeats after a random delay between the two delays. An object with transforms
 * (source) changes sound with its varbit or varp: configure takes the sound of the definition it
 * currently shows. Encoded ints; the multiplier that reads each is given.
 */
public class SoundEmitter extends HashEntry {
	/** The emitters of the current scene. */
	static NodeList list = new NodeList();

	/** Plane; read as id * -1303245427. */
	int id;
	/** Area corners in scene units (tile * 128), start inclusive and end exclusive. */
	int baseX;
	int baseY;
	int posX;
	int posY;
	/** Sound effect id, -1 for none; read as frameCount * 1321582281. */
	int frameCount;
	/** Hearing range in scene units; read as speedA * -2141761051. */
	int speedA;
	/** Least and most cycles between repeats; read as speedB * 1801167097 and weight * -1463976881. */
	int speedB;
	int weight;
	/** Cycles until the next repeat; read as startTime * 623858187. */
	int startTime;
	/** Sound effect ids one of which each repeat plays, or null to repeat frameCount. */
	int[] target;
	/** The object's definition when it has transforms, else null. */
	LocDefinition source;

	/**
	 * Takes sound, range, delays and repeat ids from the definition the object currently shows;
	 * none when it shows nothing.
	 */
	void configure(int guard) {
		// source is never null here; only objects with transforms get configured.
		LocDefinition shown = this.source.transform(guard);
		if (shown != null) {
			// Stored encoded: each product reads back through the multiplier in the field's
			// comment, giving the definition's value.
			this.frameCount = -87245959 * shown.ambientSoundId;
			this.speedA = -1765673344 * shown.ambientSoundRange;
			this.speedB = -303913549 * shown.ambientSoundMinDelay;
			this.weight = shown.ambientSoundMaxDelay * -1558093335;
			this.target = shown.ambientSoundIds;
		} else {
			// Encoded -1, so the emitter reads as having no sound.
			this.frameCount = -87245959 * -1;
			// Zero range and zero delays: nothing is heard and nothing repeats.
			this.speedA = 0;
			this.speedB = 0;
			this.weight = 0;
			this.target = null;
		}
	}
}
