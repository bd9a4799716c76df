/**
 * An interface component (widget). The components of each interface group are loaded together
 * by Settings3.loadModelGroup into groups[group][child]; a component id packs (group << 16) +
 * child.
 */
public class Sprite extends LinkedEntry {
	/** The interface archive; one group per interface. */
	static Archive archive;
	/** Sprite, font-less model and animation archives that components draw from. */
	static Archive spriteArchive;
	static Archive animStore;
	/** The loaded components of each interface group, by child index. */
	static Sprite[][] groups;
	/** Whether each interface group has been loaded. */
	static boolean[] loaded;
	/** Set when a component's sprite, font or model was not yet in the cache. */
	static boolean lastCacheMiss;
	/** First opaque column of each compass-mask row (GameUiHelper fills it). */
	static int[] mapBackCornerStarts;

	/**
	 * The component with the packed id (group << 16) + child, loading its group first when
	 * needed; null while the group is not yet in the cache.
	 */
	static Sprite getWidget(int id, int guard) {
		int group = id >> 16;
		int child = id & 0xffff;
		if (groups[group] == null || groups[group][child] == null) {
			if (!Settings3.loadModelGroup(group, 636047912)) {
				return null;
			}
		}
		return groups[group][child];
	}
}
