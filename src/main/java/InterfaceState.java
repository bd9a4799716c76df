/**
 * Widgets that the interface input marks for the interface drawing (PlayerX.renderEntities) and
 * the widget animation pass (MapData.updateWidgetTree).
 */
public class InterfaceState {
	/** The widget under the mouse: drawn with its mouse-over colours, and drawn even when hidden. */
	static Widget hoveredWidget;
	/** The widget whose hidden old-format container is still walked. */
	static Widget activeWidget;
	/** The item container whose slot client.highlightedSlot is drawn half transparent (being dragged). */
	static Widget highlightedWidget;
	/** The old-format tooltip box (type 8) shown for the hovered widget once the hover delay is up. */
	static Widget tooltipWidget;
}
