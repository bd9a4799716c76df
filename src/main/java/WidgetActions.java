/**
 * Menu options of an interface widget: the text of option index (0-9) from its actions array,
 * offered only while the widget's click flags (Settings3.resolveStackSize, which honours the
 * per-slot overrides) enable that option: bit index + 1, as BufferedFile.handleComponentAction
 * checks when the option is picked.
 */
public class WidgetActions {
	/**
	 * The option text, or null when the option is disabled, missing or blank. guard is not read.
	 */
	static String getOptionString(Widget widget, int index, int guard) {
		try {
			// Option index n needs flag bit n + 1, so option 0 tests bit 1; a disabled option
			// returns null even when its text is set.
			if (!PackedFlags.flagBitAt(Settings3.resolveStackSize(widget, guard), index))
				return null;
			if (widget.actions == null || index >= widget.actions.length)
				return null;
			String text = widget.actions[index];
			// Whitespace-only text counts as missing, the same as a null entry.
			if (text == null || text.trim().length() == 0)
				return null;
			return text;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "WidgetActions.getOptionString(" + ')');
		}
	}
}
