/**
 * Marks a widget for redraw after its state changed. PlayerX.renderEntities stamps every widget
 * it draws with its root slot (deadlineA) and the cycle (deadlineB); a widget drawn in the
 * current cycle flags its root slot in client.redrawRoots, the flags the interface drawing reads
 * to know which root areas to draw again.
 */
public class WidgetInvalidator {
	static void invalidate(Widget widget, byte guard) {
		// Only a widget stamped this cycle has a current root slot to flag; a null widget or one
		// not drawn now changes nothing.
		if (widget != null && widget.cycle * 657267737 == client.loopCycle) {
			client.redrawRoots[widget.rootIndex * 1395574821] = true;
		}
	}
}
