/**
 * Collects static helpers: a fixed set of chat modes, sleep wrappers, a single-bit flag test and
 * base-37 name decoding. The constructor always throws, so the class is used only through its
 * static members.
 */
public class Utils {
    static final int POOL_SIZE = 12;

    static final int CHARSET_RADIX = 37;

    public static Archive archive;

    public static final int DEFAULT_TIMEOUT = 5000;
    public static final int MAX_ENCODED_BYTE = 254;

    /**
     * Builds a new array on every call, so callers may change it freely.
     */
    static ChatModes[] defaultSet(byte flag) {
        return new ChatModes[] {
                ChatModes.PRIMARY, ChatModes.SECONDARY, ChatModes.TERTIARY
        };
    }

    /**
     * Multiples of 10 are split into two waits, time - 1 and then 1, so a 20 ms wait becomes 19 ms
     * and then 1 ms. Values of zero or less return at once.
     */
    public static final void advanceTime(long time) {
        if (time <= 0L) {
            return;
        } else if (time % 10L == 0L) {
            SessionStateHelper.sleepMillis(time - 1L);
            SessionStateHelper.sleepMillis(1L);
        } else {
            SessionStateHelper.sleepMillis(time);
        }
    }

    public static final void stepTime(long time) {
        if (time <= 0L) {
            return;
        } else if (time % 10L == 0L) {
            SessionStateHelper.sleepMillis(time - 1L);
            SessionStateHelper.sleepMillis(1L);
        } else {
            SessionStateHelper.sleepMillis(time);
        }
    }

    public static final void tickTime(long time) {
        if (time <= 0L) {
            return;
        } else if (time % 10L == 0L) {
            SessionStateHelper.sleepMillis(time - 1L);
            SessionStateHelper.sleepMillis(1L);
        } else {
            SessionStateHelper.sleepMillis(time);
        }
    }

    /**
     * An interruption ends the sleep early without reporting it, and the thread's interrupted
     * status stays cleared after the exception.
     */
    static final void sleepQuietly(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }

    }

    static final void sleepSilently(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }

    }

    /**
     * The result depends only on bit 30 of flags.
     */
    public static boolean testFlag(int flags, int mask) {
        return 0 != (flags >> 30 & 0x1);
    }

    Utils() throws Throwable {
        throw new Error();
    }

    /** The base-37 digits of names: 0 is '_', 1..26 'a'..'z', 27..36 '0'..'9' (TimeUtils.encodeBase37). */
    static final char[] base37Chars = "_abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /**
     * Turns a base-37 value back into a display name. It reads digits from least significant
     * upward, reverses them, and capitalizes the first character.
     */
    public static String decodeBase37(long value) {
        // Values of zero or below, and values at or above the upper limit, give null.
        if (value <= 0L || value >= 6582952005840035281L) {
            return null;
        } else if (0L == value % 37L) {
            return null;
        } else {
            // Counts the digits first only so that the builder can be sized exactly.
            int digits = 0;
            for (long remaining = value; 0L != remaining; remaining /= 37L) {
                digits++;
            }

            StringBuilder builder = new StringBuilder(digits);
            while (value != 0L) {
                long current = value;
                value /= 37L;
                char ch = base37Chars[(int) (current - value * 37L)];
                if ('_' == ch) {
                    int last = builder.length() - 1;
                    builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                    ch = '\u00a0';
                }

                builder.append(ch);
            }

            // Digits come out least significant first, so reversing restores reading order before
            // the first letter is capitalized.
            builder.reverse();
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            return builder.toString();
        }

    }
}
