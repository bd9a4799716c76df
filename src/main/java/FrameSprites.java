/**
 * The sprites of the game frame that the sprite loading step (GameUiHelper) loads from the
 * sprite archive, the minimap image, and the row extents of the mapback frame that mask the
 * minimap and the compass.
 */
public class FrameSprites {
	/** "compass": drawn rotated by the camera yaw, masked to the compass disc. */
	static ImageSprite compass;
	/** "mapedge". */
	static ImageSprite mapEdge;
	/** "mapscene": the minimap scenery icons. */
	static StateSnapshot[] mapScenes;
	/** "headicons_pk" and "headicons_hint": icons over players' heads. */
	static ImageSprite[] headIconsPk;
	/**
	 * Loaded from "headicons_hint", the second of the two arrays named in the comment above.
	 */
	static ImageSprite[] headIconsHint;
	/** "scrollbar": the up and down arrows of interface scroll bars. */
	static StateSnapshot[] scrollbars;
	/**
	 * "mapback": the frame around the minimap. Drawn over the minimap, and its transparent
	 * (0) pixels are where minimap markers show (ImageSprite.drawMasked).
	 */
	static ImageSprite mapBack;
	/**
	 * Width of the transparent run of each mapback row: the minimap area (151 rows, beside
	 * GameState.mapBackRowStarts) and the compass area (33 rows, beside Widget.mapBackCornerStarts).
	 */
	static int[] mapBackRowWidths;
	/**
	 * Compass-area widths, matched row by row with Widget.mapBackCornerStarts. The row-shaped
	 * drawRotated draws only as many rows as the shorter of the two arrays holds.
	 */
	static int[] mapBackCornerWidths;
}
