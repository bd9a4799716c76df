/**
 * Provides three static helpers: a linear search for an entry by id, a sleep that splits delays
 * divisible by ten into two calls, and a loader that returns a cached definition or else builds,
 * decodes and caches a new one from archive group 9. Each helper rethrows any RuntimeException
 * through ExceptionWrapper.wrapException.
 */
public class CacheUtil {

  public static final int FLAG_A = 35;
  static final int TYPE_ID = 7;
  public static final int CHECKSUM_MASK = 239;
  static final int MAX_RETRY = 57;

  public static IdEntry findById(IdEntry[] items, int id, int guard) {
    try {
      for (int k = 0; k < items.length; k++) {
        // Any guard of -1660473163 or more throws on the first pass, so with such a guard only an
        // empty array returns, and it returns null.
        if (guard >= -1660473163) {
          throw new IllegalStateException();
        }

        IdEntry item = items[k];

        if (id == item.getId(1585978962)) {
          if (guard >= -1660473163) {
            throw new IllegalStateException();
          }
          return item;
        }
      }

      return null;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ca.m(" + ')');
    }
  }

  // Sleeps in two parts when the delay is a multiple of 10.
  public static final void scheduleDelay(long millis) {
    try {
      if (millis <= 0L) {
        return;
      }

      if (millis % 10L == 0L) {
        // For example, 30 ms becomes a 29 ms sleep followed by a 1 ms sleep, while 25 ms is slept
        // in one call.
        SessionStateHelper.sleepMillis(millis - 1L);
        SessionStateHelper.sleepMillis(1L);
      }

      else {
        SessionStateHelper.sleepMillis(millis);
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ca.m(" + ')');
    }
  }

  public static ExceptionWrapper loadModel(int id, int guard) {
    try {
      ExceptionWrapper entry = (ExceptionWrapper) ExceptionWrapper.definitionCache.getAndTouch(id);

      if (entry != null) {
        if (guard <= -940367298) {
          throw new IllegalStateException();
        }

        return entry;
      } else {
        // On a miss, null bytes still give a default entry that is post-decoded and cached, so the
        // next call for this id hits the cache.
        byte[] bs = ExceptionWrapper.archive.getFile(9, id, (byte) 33);
        ExceptionWrapper entry1 = new ExceptionWrapper();
        entry1.id = id * -1261203801;

        if (null != bs) {
          if (guard <= -940367298) {
            throw new IllegalStateException();
          }

          entry1.readOpcodes(new ByteBuffer(bs), 1086613346);
        }

        entry1.postDecode((byte) 123);
        ExceptionWrapper.definitionCache.putEntryAlt(entry1, id);
        return entry1;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ca.m(" + ')');
    }
  }

  CacheUtil() {}

}
