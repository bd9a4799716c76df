public final class SpawnNode extends HashEntry {

  boolean active;
  int[] history;
  int index;
  int baseIndex;
  StringEncoder bounds;
  // parent, owner and slot hold the tile's paint, its model and its item pile, in an order that
  // nothing here shows (no code reads them). SceneBuilder keeps item piles in its own array.
  Object parent;
  int mapX;
  int count;
  int width;
  int elevation;
  boolean visible;
  public static final int SALT = 19661112;
  int originX;
  SpawnTarget target;
  SessionStateHelper timer;
  boolean dirty;
  SpawnEntry[] entries;
  SpawnNode next;
  int tag;
  int yOffset;
  public static final int TAG_ID = 114;
  int depth;
  int strength;
  Object owner;
  static final int MAX_LEVEL_TWO = 104;
  Object slot;
  static final int MIN_LEVEL = 105;

  /**
   * Each node starts with 5 empty entry slots and a 5-slot history. mapX, depth and originX are
   * stored multiplied by fixed constants. baseIndex is derived from the stored mapX, so the two
   * must stay in step.
   */
  SpawnNode(int mapX, int depth, int originX) {
    try {
      this.entries = new SpawnEntry[5];
      this.history = new int[5];
      this.count = 0;
      this.baseIndex = (this.mapX = mapX * 284778509) * 1935329021;
      this.depth = depth * 1053499141;
      this.originX = originX * -389094035;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cb.<init>(" + ')');
    }
  }
}
