/**
 * One item lying on a tile (client.groundItems holds a list per tile): the item id (variant) and
 * the stack size (channel), both stored encoded (variant * 2062072787, read with * -1253288869;
 * channel * -1633182957, read with * 924477211).
 */
public final class GroundItem extends HashEntry {
    int variant;
    int channel;

    /**
     * Fields start at 0, and an encoded 0 reads back as 0 whatever the multiplier.
     */
    GroundItem() {
    }
}
