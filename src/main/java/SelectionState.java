/**
 * The inventory slot of the item selected with "Use" (client.itemSelectionState 1); the widget that holds
 * it is Settings3.cacheIndex. Read as selectedItemIndex * -1983336915, so a writer stores
 * slot * 2003423653.
 */
public class SelectionState {

    /**
     * A zero field reads back as slot 0, since 0 times any multiplier is 0.
     */
    static int selectedItemIndex;
}
