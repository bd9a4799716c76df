/**
 * Paces a loop against a running deadline in nanoseconds. measure and resolve sleep until the
 * deadline, but never less than a minimum, then move the deadline forward by whole periods and
 * return how many periods passed. step, update, reset and flush restart the deadline at the
 * current time. The field holds the deadline multiplied by one constant and every read multiplies
 * it by another, so any code touching it directly must use the same pair.
 */
public class FrameLimiter extends Rasterizer {
    // Deadline in nanoseconds, stored in encoded form
    long nextDeadline;

    @Override
    int measure(int period, int minSleep) {
        // Converts milliseconds to nanoseconds: with minSleep 2 the floor is 2,000,000 ns, so even
        // a missed deadline still sleeps 2 ms.
        long minSleepNanos = 1000000L * (long) minSleep;
        long sleepNanos = this.nextDeadline * -2186153240779167157L - System.nanoTime();
        if (sleepNanos < minSleepNanos) {
            sleepNanos = minSleepNanos;
        }

        // The sleep is passed in whole milliseconds, so any remainder under 1 ms is dropped.
        CacheUtil.scheduleDelay(sleepNanos / 1000000L);
        long now = System.nanoTime();
        int ticks = 0;

        // Counts at least one period and at most 10, stopping early once the deadline is ahead of
        // now; this count is the return value.
        while (ticks < 10 && (ticks < 1 || -2186153240779167157L * this.nextDeadline < now)) {
            ++ticks;
            this.nextDeadline += 644666902849281728L * (long) period;
        }

        // If ten periods still leave the deadline behind, it jumps to now, so later calls do not
        // try to catch up on the lost time.
        if (this.nextDeadline * -2186153240779167157L < now) {
            this.nextDeadline = 589226543869333347L * now;
        }

        return ticks;
    }

    FrameLimiter() {
        try {
            this.nextDeadline = 589226543869333347L * System.nanoTime();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.<init>(" + ')');
        }
    }

    @Override
    int resolve(int period, int minSleep, byte dummy) {
        try {
            long minSleepNanos = 1000000L * (long) minSleep;
            long sleepNanos = this.nextDeadline * -2186153240779167157L - System.nanoTime();
            if (sleepNanos < minSleepNanos) {
                sleepNanos = minSleepNanos;
            }

            CacheUtil.scheduleDelay(sleepNanos / 1000000L);
            long now = System.nanoTime();
            int ticks = 0;

            // Same loop as measure, written with explicit breaks; the byte argument adds checks
            // that throw IllegalStateException when it is 1 or more.
            while (ticks < 10) {
                if (ticks >= 1) {
                    if (-2186153240779167157L * this.nextDeadline >= now) {
                        break;
                    }

                    if (dummy >= 1) {
                        throw new IllegalStateException();
                    }
                }

                ++ticks;
                this.nextDeadline += 644666902849281728L * (long) period;
            }

            if (this.nextDeadline * -2186153240779167157L < now) {
                if (dummy >= 1) {
                    throw new IllegalStateException();
                }

                this.nextDeadline = 589226543869333347L * now;
            }

            return ticks;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.x(" + ')');
        }
    }

    @Override
    public void step() {
        this.nextDeadline = 589226543869333347L * System.nanoTime();
    }

    @Override
    public void update(int dummy) {
        try {
            this.nextDeadline = 589226543869333347L * System.nanoTime();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.m(" + ')');
        }
    }

    @Override
    public void reset() {
        this.nextDeadline = 589226543869333347L * System.nanoTime();
    }

    @Override
    public void flush() {
        this.nextDeadline = 589226543869333347L * System.nanoTime();
    }
}
