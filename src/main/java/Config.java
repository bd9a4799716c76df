/*
 * Runs a periodic audio-style output pump. A factory builds a driver subclass, falling back to a
 * second one and then to this do-nothing base, and registers it in one of two slots of a shared
 * EventPumpThread. The flush methods then top the output up in 256-sample chunks. Each chunk goes
 * through drainBuffer, which clears the chunk and, once enough samples have passed, walks a tree
 * of SampleSink nodes through eight depth-ordered queues before handing the chunk to the sink.
 * Every failure closes the output through onFlush and sets an idle deadline after which flushing
 * reopens it. The release methods free the slot and stop the shared thread once both slots are
 * empty.
 */
import java.awt.Canvas;
import java.awt.Component;

public class Config {
  static long lastTimestamp;
  /**
   * Pump thread shared by every instance. Its workers array has one entry per slot (0 and 1). A
   * factory creates it when groupSize is positive, and a release method drops it once no slot is
   * occupied.
   */
  static EventPumpThread streamGroup;
  public static final int PRIORITY_LOW = 233;
  /**
   * Current output buffer size. It starts near the requested size, grows one step at a time in the
   * flush methods and is capped once it passes 16384.
   */
  int bufferSize;
  /**
   * Limit on the summed node lengths that one drainBuffer pass may process before it stops walking
   * the queues.
   */
  int byteLimit;
  /**
   * Set by the configure methods. A positive value makes the factories start streamGroup.
   */
  static int groupSize;
  public static final int PRIORITY_HIGH = 104;
  /**
   * End of the current measuring window. The flush methods move it 2000 past "now" each time a
   * window closes.
   */
  long nextRefillTime;
  /**
   * Time the budget was last brought up to date. drainBuffer sets it to now, and the catch-up loop
   * at the end of each flush method advances it.
   */
  long lastPollTime;
  /**
   * Heads of eight singly linked queues of nodes, chained through SampleSink.parent. A node with
   * depth d goes into queue d >> 5.
   */
  SampleSink[] bucketHeads;
  /**
   * Largest backlog (last recorded position minus current write position) seen during the current
   * window.
   */
  int pendingCount;
  /**
   * Backlog carried over from the previous window. It decides how far ahead of bufferCapacity the
   * next window fills.
   */
  int fillLevel;
  /**
   * Write position recorded at the end of the previous flush, used to measure the backlog on the
   * next one.
   */
  int lastPosition;
  SampleSink sink;
  /**
   * Set on every open, growth, reopen or refresh request. While it is set, the end of a window
   * skips both the idle shutdown and the fill-ahead adjustment.
   */
  boolean dirty;
  /**
   * Samples left before the next node pass in drainBuffer. It is clamped at 0 after each use.
   */
  int budget;
  /**
   * Extra fill ahead of bufferCapacity. It is recomputed at each window end and shrunk when the
   * buffer cannot hold the target.
   */
  int writeOffset;
  SampleSink[] tailNodes;
  public static Canvas canvas;
  /**
   * Scratch chunk passed to drainBuffer. Null means the instance was released or never set up, and
   * both flush methods then return at once.
   */
  int[] sampleBuffer;
  public static final int MAX_BUFFER_SIZE = 512;
  /**
   * Zero while the output is open. Otherwise it holds the time before which the flush methods do
   * nothing, after which they reopen the output.
   */
  long idleDeadline;
  public static final int PRIORITY_MEDIUM = 181;
  /**
   * Size requested at creation, at least 256. Each flush fills up to this plus writeOffset.
   */
  int bufferCapacity;

  /**
   * Builds and registers an output for slot 0 or 1. It throws IllegalStateException until a
   * configure method has set the rate, and IllegalArgumentException for any other slot. It tries
   * JavaSoundDriver first and ScreenController second, and otherwise returns a bare Config whose
   * sampleBuffer is null.
   */
  public static final Config createBuffer(ResourceLoader loader, Component component, int slot, int size) {
    if (0 == 985352529 * FrameSet.version) throw new IllegalStateException();
    else if (slot >= 0 && slot < 2) {
      // Sizes below 256 are raised so at least one full chunk fits.
      if (size < 256) size = 256;

      try {
        Config config = new JavaSoundDriver();
        config.sampleBuffer = new int[256 * (EventPumpThread.debugEnabled ? 2 : 1)];
        config.bufferCapacity = -1628244165 * size;
        config.attach(component);
        // Rounds the size down to a multiple of 1024 and adds 1024. For example, 3000 gives 2048 +
        // 1024 = 3072, and 256 gives 1024.
        config.bufferSize = (1024 + (size & -1024)) * 386620819;
        if (config.bufferSize * -2027992933 > 16384) config.bufferSize = -681263104;

        config.onResize(config.bufferSize * -2027992933);
        // Starts the shared thread only once. Later factories reuse it.
        if (groupSize * 1393895711 > 0 && null == streamGroup) {
          streamGroup = new EventPumpThread();
          streamGroup.loader = loader;
          loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) -42);
        }

        if (streamGroup != null) {
          // This throw is inside the try, so it is caught below and leads to the fallback driver
          // for the same slot instead of reaching the caller.
          if (streamGroup.workers[slot] != null) throw new IllegalArgumentException();

          streamGroup.workers[slot] = config;
        }

        return config;
      } catch (Throwable e) {
        // Fall back to the secondary driver when the primary one cannot be opened
        try {
          // The fallback opens with a fixed buffer size rather than the size-derived one used
          // above.
          Config config = new ScreenController(loader, slot);
          config.sampleBuffer = new int[EventPumpThread.debugEnabled ? 512 : 256];
          config.bufferCapacity = size * -1628244165;
          config.attach(component);
          config.bufferSize = -681263104;
          config.onResize(-2027992933 * config.bufferSize);
          if (groupSize * 1393895711 > 0 && streamGroup == null) {
            streamGroup = new EventPumpThread();
            streamGroup.loader = loader;
            loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) 5);
          }

          if (null != streamGroup) {
            if (null != streamGroup.workers[slot]) throw new IllegalArgumentException();

            streamGroup.workers[slot] = config;
          }

          return config;
        } catch (Throwable ex) {
          // Last resort. The bare instance has no sample buffer, so its flush methods return
          // immediately.
          return new Config();
        }
      }
    } else throw new IllegalArgumentException();
  }

  /**
   * Replaces the sink that drainBuffer and the budget methods write to. The mode byte is not read.
   */
  public final synchronized void setSink(SampleSink sink, byte mode) {
    try {
      this.sink = sink;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.l(" + ')');
    }
  }

  /**
   * Tops up the output and adjusts the fill target. Only token 56362436 runs the full path: any
   * other token returns or throws at the first check it meets, and throws inside the inner try
   * land in its catch, which closes the output.
   */
  public final synchronized void flushBuffer(int token) {
    try {
      if (sampleBuffer == null) return;

      long now = TimeSource.nowMillisAdjusted(1276603461);

      try {
        // While an idle deadline is pending nothing happens. Once it passes, the output is
        // reopened at the current size and marked dirty so the window end does not close it again
        // straight away.
        if (0L != idleDeadline * -2187981572186513991L) {
          if (token != 56362436) throw new IllegalStateException();

          if (now < -2187981572186513991L * idleDeadline) {
            if (token != 56362436) return;

            return;
          }

          onResize(bufferSize * -2027992933);
          idleDeadline = 0L;
          dirty = true;
        }

        int writePos = getWritePosition();
        // A larger gap between the last recorded position and the current one means more was
        // consumed since the last call. The window keeps only its largest such gap.
        if (-908355819 * lastPosition - writePos > pendingCount * 125101633) {
          if (token != 56362436) return;

          pendingCount = (-908355819 * lastPosition - writePos) * 1417554369;
        }

        // Target fill is capacity plus lead. It is capped so a target plus one chunk stays within
        // 16384.
        int target = writeOffset * -2043747913 + bufferCapacity * 1906756083;
        if (256 + target > 16384) {
          if (token != 56362436) throw new IllegalStateException();

          target = 16128;
        }

        // If the buffer cannot hold the target plus a chunk, it grows by one step and the output
        // is closed and reopened at the new size. writePos restarts at 0 because the reopened
        // buffer is treated as empty.
        if (target + 256 > -2027992933 * bufferSize) {
          bufferSize += 762727424;
          if (-2027992933 * bufferSize > 16384) bufferSize = -681263104;

          onFlush();
          onResize(bufferSize * -2027992933);
          writePos = 0;
          dirty = true;
          // If the grown buffer is still too small, the target is clamped to one chunk below its
          // size and writeOffset is reduced so the next target matches.
          if (target + 256 > -2027992933 * bufferSize) {
            if (token != 56362436) throw new IllegalStateException();

            target = -2027992933 * bufferSize - 256;
            writeOffset = (target - bufferCapacity * 1906756083) * -2047423481;
          }
        }

        // Writes whole 256-sample chunks until the target is reached. For example, writePos 0 and
        // target 1000 write four chunks, ending at 1024.
        for (; writePos < target; writePos += 256) {
          if (token != 56362436) throw new IllegalStateException();

          drainBuffer(sampleBuffer, 256);
          onWrite();
        }

        // At each window end, an undisturbed window with no backlog in it or the one before it
        // closes the output and schedules a reopen 2000 later.
        if (now > 1994207410329817355L * nextRefillTime) {
          if (!dirty) {
            if (token != 56362436) return;

            if (pendingCount * 125101633 == 0) {
              if (token != 56362436) throw new IllegalStateException();

              if (0 == 1314595115 * fillLevel) {
                if (token != 56362436) throw new IllegalStateException();

                onFlush();
                idleDeadline = 8871098062526224521L * (2000L + now);
                return;
              }
            }

            // The new lead is the smaller of the previous and current window's backlog. For
            // example, fillLevel 300 and pendingCount 200 give writeOffset 200, and fillLevel then
            // takes this window's backlog.
            writeOffset = Math.min(1314595115 * fillLevel, pendingCount * 125101633) * -2047423481;
            fillLevel = pendingCount * 906340419;
          } else {
            dirty = false;
          }

          pendingCount = 0;
          nextRefillTime = 8235410429473600163L * (2000L + now);
        }

        // Stores the position after filling so the next call can measure how much was consumed
        // since.
        lastPosition = -147259331 * writePos;
      } catch (Exception e) {
        // Any failure above closes the output and retries after the idle deadline instead of
        // propagating.
        onFlush();
        idleDeadline = 8871098062526224521L * (now + 2000L);
      }

      try {
        // If the poll time lags by more than 500000, now is set back to it, which makes the
        // catch-up loop below skip entirely.
        if (now > 500000L + lastPollTime * 5809311877328494561L) {
          if (token != 56362436) throw new IllegalStateException();

          now = lastPollTime * 5809311877328494561L;
        }

        // Each step credits the budget for 256 samples and advances lastPollTime by the duration
        // of 256 samples at the configured rate. For example, a rate of 22050 gives 256000 / 22050
        // = 11 per step.
        while (now > 5000L + lastPollTime * 5809311877328494561L) {
          if (token != 56362436) throw new IllegalStateException();

          consumeBudget(256, (byte) 48);
          lastPollTime += 7981064845142860833L * (256000 / (985352529 * FrameSet.version));
        }
      } catch (Exception e) {
        // A failure during catch-up resynchronises the poll time to now.
        lastPollTime = now * 7981064845142860833L;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.a(" + ')');
    }
  }

  /**
   * Only marks the state dirty. The mode byte is not read.
   */
  public final void setDirty(byte mode) {
    try {
      dirty = true;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.ax(" + ')');
    }
  }

  /**
   * Marks the state dirty and asks the subclass to refill. A failure closes the output and sets
   * the idle deadline to 2000 past the current time.
   */
  public final synchronized void requestRefresh(byte mode) {
    try {
      dirty = true;

      try {
        onRefill();
      } catch (Exception e) {
        onFlush();
        idleDeadline = (TimeSource.nowMillisAdjusted(1276603461) + 2000L) * 8871098062526224521L;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.an(" + ')');
    }
  }

  /**
   * Hook for subclasses. It does nothing here.
   */
  void onOpen() throws Exception {
  }

  void onClose() throws Exception {
  }

  /**
   * Clears count samples, or twice that when EventPumpThread.debugEnabled is set, and charges
   * count against the budget. When a sink exists and the budget is used up, it runs one pass over
   * the node tree, then passes the cleared array to the sink.
   */
  final void drainBuffer(int[] samples, int count) {
    int byteCount = count;
    if (EventPumpThread.debugEnabled) byteCount <<= 1;

    java.util.Arrays.fill(samples, 0, byteCount, 0);

    budget -= count * -1405275277;
    if (sink != null && -566613573 * budget <= 0) {
      // Recharges the budget by a sixteenth of the rate, so a pass runs roughly every rate/16
      // samples. For example, a rate of 22050 gives 1378.
      budget += -1405275277 * (985352529 * FrameSet.version >> 4);
      NameEntry.resetTree(sink, -1426960780);
      // The pass starts with only the root sink queued, at the depth its getGreenMask returns.
      linkNode(sink, sink.getGreenMask(), (byte) 54);
      int consumed = 0;
      // Each of the eight bits marks a queue that may still hold work. level counts down from 7,
      // first visiting single queues and then, at negative levels, interleaved groups of queues.
      int pending = 255;
      int level = 7;

      // Walk the buckets and process queued nodes until the byte limit is reached
      l1:
      while (pending != 0) {
        int shift;
        int offset;
        if (level < 0) {
          shift = level & 3;
          offset = -(level >> 2);
        } else {
          shift = level;
          offset = 0;
        }

        // Picks the queues shift, shift+4 and so on from the pending bits. offset rises by one for
        // each queue stepped over and limits which channel indexes are let through.
        int bits = pending >>> shift & 286331153;

        l2:
        while (true) {
          if (0 == bits) {
            level--;
            continue l1;
          }

          if (0 != (bits & 1)) {
            pending &= ~(1 << shift);
            SampleSink node = null;
            SampleSink current = this.bucketHeads[shift];

            while (current != null) {
              BaseSlot channel = current.channel;
              // A node whose channel index is already past the offset is skipped but left queued,
              // and its queue stays marked pending.
              if (null != channel && channel.index > offset) {
                pending |= 1 << shift;
                node = current;
                current = current.parent;
                continue;
              }

              // Processes the node: it is marked ready and its length is counted against
              // byteLimit. The pass ends as soon as the total reaches the limit.
              current.ready = true;
              int length = current.getLength();
              consumed += length;
              if (null != channel) channel.index += length;

              if (consumed >= byteLimit * -1598774651) break l2;

              SampleSink child = current.getPrevious();
              if (null != child) {
                int depth = current.depth;

                // Queues each child at the parent's depth scaled by the child's getGreenMask and
                // divided by 256. The children are iterated with getPrevious followed by getNext
                // on the parent.
                for (; child != null; child = current.getNext()) {
                  linkNode(child, depth * child.getGreenMask() >> 8, (byte) 93);
                }
              }

              // Unlinks the processed node. When it was the last node, the tail becomes the
              // previous kept node, or null if the queue is now empty.
              SampleSink next = current.parent;
              current.parent = null;
              if (node == null) this.bucketHeads[shift] = next;
              else node.parent = next;

              if (null == next) tailNodes[shift] = node;

              current = next;
            }
          }

          shift += 4;
          offset++;
          bits >>>= 4;
        }
        // Reached only through the byte-limit break, which ends the whole pass.
        break;
      }

      // Clear all buckets and unlink the remaining chains
      for (int shift = 0; shift < 8; shift++) {
        SampleSink node = this.bucketHeads[shift];
        SampleSink[] heads = this.bucketHeads;
        int offset = shift;
        tailNodes[shift] = null;
        heads[offset] = null;
        SampleSink next;

        for (; null != node; node = next) {
          next = node.parent;
          node.parent = null;
        }
      }
    }

    if (-566613573 * budget < 0) budget = 0;

    if (sink != null) sink.writeSamples(samples, 0, count);

    // Moving the poll time to now keeps the flush catch-up loop idle while chunks are being
    // drained.
    lastPollTime = TimeSource.nowMillisAdjusted(1276603461) * 7981064845142860833L;
  }

  void onSuspend() throws Exception {
  }

  /**
   * Base version attaches to nothing. Subclasses open their output against the component here.
   */
  void attach(Component component) throws Exception {
    try {
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.m(" + ')');
    }
  }

  /**
   * Called with the buffer size each time the output is opened, grown or reopened.
   */
  void onResize(int size) throws Exception {
    try {
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.x(" + ')');
    }
  }

  /**
   * Subclasses report their current write position. The base returns the full buffer size, so the
   * fill loop writes nothing whenever the target fits.
   */
  int getWritePosition() throws Exception {
    try {
      return bufferSize * -2027992933;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.d(" + ')');
    }
  }

  void onPause() throws Exception {
  }

  /**
   * Same as requestRefresh without the mode argument.
   */
  public final synchronized void requestFlush() {
    dirty = true;

    try {
      onRefill();
    } catch (Exception e) {
      onFlush();
      idleDeadline = (TimeSource.nowMillisAdjusted(1276603461) + 2000L) * 8871098062526224521L;
    }
  }

  /**
   * Same steps as flushBuffer without the token checks. Every failure in the fill section closes
   * the output and schedules a reopen 2000 later.
   */
  public final synchronized void flushWithTiming() {
    if (sampleBuffer == null) return;

    long now = TimeSource.nowMillisAdjusted(1276603461);

    try {
      if (0L != idleDeadline * -2187981572186513991L) {
        if (now < -2187981572186513991L * idleDeadline) return;

        onResize(bufferSize * -2027992933);
        idleDeadline = 0L;
        dirty = true;
      }

      int writePos = getWritePosition();
      if (-908355819 * lastPosition - writePos > pendingCount * 125101633) {
        pendingCount = (-908355819 * lastPosition - writePos) * 1417554369;
      }

      int target = writeOffset * -2043747913 + bufferCapacity * 1906756083;
      if (256 + target > 16384) target = 16128;

      if (target + 256 > -2027992933 * bufferSize) {
        bufferSize += 762727424;
        if (-2027992933 * bufferSize > 16384) bufferSize = -681263104;

        onFlush();
        onResize(bufferSize * -2027992933);
        writePos = 0;
        dirty = true;
        if (target + 256 > -2027992933 * bufferSize) {
          target = -2027992933 * bufferSize - 256;
          writeOffset = (target - bufferCapacity * 1906756083) * -2047423481;
        }
      }

      for (; writePos < target; writePos += 256) {
        drainBuffer(sampleBuffer, 256);
        onWrite();
      }

      if (now > 1994207410329817355L * nextRefillTime) {
        if (!dirty) {
          if (pendingCount * 125101633 == 0 && 0 == 1314595115 * fillLevel) {
            onFlush();
            idleDeadline = 8871098062526224521L * (2000L + now);
            return;
          }

          writeOffset = Math.min(1314595115 * fillLevel, pendingCount * 125101633) * -2047423481;
          fillLevel = pendingCount * 906340419;
        } else {
          dirty = false;
        }

        pendingCount = 0;
        nextRefillTime = 8235410429473600163L * (2000L + now);
      }

      lastPosition = -147259331 * writePos;
    } catch (Exception e) {
      onFlush();
      idleDeadline = 8871098062526224521L * (now + 2000L);
    }

    try {
      if (now > 500000L + lastPollTime * 5809311877328494561L) {
        now = lastPollTime * 5809311877328494561L;
      }

      while (now > 5000L + lastPollTime * 5809311877328494561L) {
        consumeBudget(256, (byte) 59);
        lastPollTime += 7981064845142860833L * (256000 / (985352529 * FrameSet.version));
      }
    } catch (Exception e) {
      lastPollTime = now * 7981064845142860833L;
    }
  }

  void onAttach(Component component) throws Exception {
  }

  void onDetach(Component component) throws Exception {
  }

  void onVolume(int volume) throws Exception {
  }

  void onSeek(int position) throws Exception {
  }

  void onStop() {
  }

  /**
   * Returns the current buffer size.
   */
  int getBufferSize() throws Exception {
    return bufferSize * -2027992933;
  }

  /**
   * Appends node to the tail of queue depth >> 5 and records its depth. Depth must be 0 to 255;
   * for example, depth 100 goes to queue 3. A mode of 1 or less throws when that queue is empty.
   */
  final void linkNode(SampleSink node, int depth, byte mode) {
    try {
      int index = depth >> 5;
      SampleSink current = tailNodes[index];
      if (current == null) {
        if (mode <= 1) throw new IllegalStateException();

        bucketHeads[index] = node;
      } else {
        current.parent = node;
      }

      tailNodes[index] = node;
      node.depth = depth;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.ak(" + ')');
    }
  }

  void onReset() throws Exception {
  }

  /**
   * Called on every failure and on release. Subclasses close their output here.
   */
  void onFlush() {
    try {
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.i(" + ')');
    }
  }

  /**
   * Called after each 256-sample chunk is drained in the flush methods.
   */
  void onWrite() throws Exception {
    try {
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.n(" + ')');
    }
  }

  void onDrain() {
  }

  void onError() {
  }

  /**
   * Called by requestRefresh and requestFlush after they set the dirty flag.
   */
  void onRefill() throws Exception {
    try {
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.u(" + ')');
    }
  }

  /**
   * Clears the node's ready flag, zeroes its channel index and resets the subtree of each child.
   * The children are iterated with getPrevious and getNext.
   */
  static final void detachNode(SampleSink node) {
    node.ready = false;
    if (null != node.channel) node.channel.index = 0;

    for (SampleSink current = node.getPrevious(); current != null; current = node.getNext()) {
      NameEntry.resetTree(current, -1084844778);
    }
  }

  /**
   * Starts with empty queues, no idle deadline and the dirty flag set, so the first window does
   * not shut the output.
   */
  Config() {
    try {
      byteLimit = 1702939040;
      lastPollTime = TimeSource.nowMillisAdjusted(1276603461) * 7981064845142860833L;
      idleDeadline = 0L;
      pendingCount = 0;
      fillLevel = 0;
      lastPosition = 0;
      nextRefillTime = 0L;
      dirty = true;
      budget = 0;
      bucketHeads = new SampleSink[8];
      tailNodes = new SampleSink[8];
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.<init>(" + ')');
    }
  }

  void onEnd() throws Exception {
  }

  /**
   * Charges amount against the budget and forwards it to the sink. A mode of 2 or less returns
   * when the budget goes negative and throws when a sink is set; callers here pass 48 and 59,
   * which take the clamp-and-forward path.
   */
  final void consumeBudget(int amount, byte mode) {
    try {
      budget -= amount * -1405275277;
      if (-566613573 * budget < 0) {
        if (mode <= 2) return;

        budget = 0;
      }

      if (sink != null) {
        if (mode <= 2) throw new IllegalStateException();

        sink.writeSample(amount);
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.am(" + ')');
    }
  }

  /**
   * Same construction as createBuffer; only the bytes passed to requestThread differ.
   */
  public static final Config createBufferAlt(ResourceLoader loader, Component component, int slot, int size) {
    if (0 == 985352529 * FrameSet.version) throw new IllegalStateException();
    else if (slot >= 0 && slot < 2) {
      if (size < 256) size = 256;

      try {
        Config config = new JavaSoundDriver();
        config.sampleBuffer = new int[256 * (EventPumpThread.debugEnabled ? 2 : 1)];
        config.bufferCapacity = -1628244165 * size;
        config.attach(component);
        config.bufferSize = (1024 + (size & -1024)) * 386620819;
        if (config.bufferSize * -2027992933 > 16384) config.bufferSize = -681263104;

        config.onResize(config.bufferSize * -2027992933);
        if (groupSize * 1393895711 > 0 && null == streamGroup) {
          streamGroup = new EventPumpThread();
          streamGroup.loader = loader;
          loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) 3);
        }

        if (streamGroup != null) {
          if (streamGroup.workers[slot] != null) throw new IllegalArgumentException();

          streamGroup.workers[slot] = config;
        }

        return config;
      } catch (Throwable e) {
        try {
          Config config = new ScreenController(loader, slot);
          config.sampleBuffer = new int[EventPumpThread.debugEnabled ? 512 : 256];
          config.bufferCapacity = size * -1628244165;
          config.attach(component);
          config.bufferSize = -681263104;
          config.onResize(-2027992933 * config.bufferSize);
          if (groupSize * 1393895711 > 0 && streamGroup == null) {
            streamGroup = new EventPumpThread();
            streamGroup.loader = loader;
            loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) -34);
          }

          if (null != streamGroup) {
            if (null != streamGroup.workers[slot]) throw new IllegalArgumentException();

            streamGroup.workers[slot] = config;
          }

          return config;
        } catch (Throwable ex) {
          return new Config();
        }
      }
    } else throw new IllegalArgumentException();
  }

  /**
   * Sets the sample rate, which must be 8000 to 48000 inclusive, along with the chunk-doubling
   * flag and the thread setting. The factories need it first, since they throw while the rate is
   * zero.
   */
  public static final void configureBuffering(int rate, boolean debug, int size) {
    if (rate >= 8000 && rate <= 48000) {
      FrameSet.version = 338272177 * rate;
      EventPumpThread.debugEnabled = debug;
      groupSize = 1035145951 * size;
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Frees this instance's slot. Once both slots are empty, it asks the shared thread to stop,
   * polls every 50 until it stops running while still holding this lock, and drops it so the next
   * factory starts a new one. Nulling sampleBuffer afterwards turns later flush calls into no-ops.
   */
  public final synchronized void releaseBuffer() {
    if (null != streamGroup) {
      int all = 1;

      for (int slot = 0; slot < 2; slot++) {
        if (streamGroup.workers[slot] == this) streamGroup.workers[slot] = null;

        if (streamGroup.workers[slot] != null) all = 0;
      }

      if (all != 0) {
        streamGroup.stopRequested = true;

        while (streamGroup.running) CacheUtil.scheduleDelay(50L);

        streamGroup = null;
      }
    }

    onFlush();
    sampleBuffer = null;
  }

  /**
   * Same construction as createBuffer; only the bytes passed to requestThread differ.
   */
  public static final Config createBufferFallback(ResourceLoader loader, Component component, int slot, int size) {
    if (0 == 985352529 * FrameSet.version) throw new IllegalStateException();
    else if (slot >= 0 && slot < 2) {
      if (size < 256) size = 256;

      try {
        Config config = new JavaSoundDriver();
        config.sampleBuffer = new int[256 * (EventPumpThread.debugEnabled ? 2 : 1)];
        config.bufferCapacity = -1628244165 * size;
        config.attach(component);
        config.bufferSize = (1024 + (size & -1024)) * 386620819;
        if (config.bufferSize * -2027992933 > 16384) config.bufferSize = -681263104;

        config.onResize(config.bufferSize * -2027992933);
        if (groupSize * 1393895711 > 0 && null == streamGroup) {
          streamGroup = new EventPumpThread();
          streamGroup.loader = loader;
          loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) 44);
        }

        if (streamGroup != null) {
          if (streamGroup.workers[slot] != null) throw new IllegalArgumentException();

          streamGroup.workers[slot] = config;
        }

        return config;
      } catch (Throwable e) {
        try {
          Config config = new ScreenController(loader, slot);
          config.sampleBuffer = new int[EventPumpThread.debugEnabled ? 512 : 256];
          config.bufferCapacity = size * -1628244165;
          config.attach(component);
          config.bufferSize = -681263104;
          config.onResize(-2027992933 * config.bufferSize);
          if (groupSize * 1393895711 > 0 && streamGroup == null) {
            streamGroup = new EventPumpThread();
            streamGroup.loader = loader;
            loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) -86);
          }

          if (null != streamGroup) {
            if (null != streamGroup.workers[slot]) throw new IllegalArgumentException();

            streamGroup.workers[slot] = config;
          }

          return config;
        } catch (Throwable ex) {
          return new Config();
        }
      }
    } else throw new IllegalArgumentException();
  }

  /**
   * Same construction as createBuffer; only the bytes passed to requestThread differ.
   */
  public static final Config createBufferLegacy(ResourceLoader loader, Component component, int slot, int size) {
    if (0 == 985352529 * FrameSet.version) throw new IllegalStateException();
    else if (slot >= 0 && slot < 2) {
      if (size < 256) size = 256;

      try {
        Config config = new JavaSoundDriver();
        config.sampleBuffer = new int[256 * (EventPumpThread.debugEnabled ? 2 : 1)];
        config.bufferCapacity = -1628244165 * size;
        config.attach(component);
        config.bufferSize = (1024 + (size & -1024)) * 386620819;
        if (config.bufferSize * -2027992933 > 16384) config.bufferSize = -681263104;

        config.onResize(config.bufferSize * -2027992933);
        if (groupSize * 1393895711 > 0 && null == streamGroup) {
          streamGroup = new EventPumpThread();
          streamGroup.loader = loader;
          loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) 29);
        }

        if (streamGroup != null) {
          if (streamGroup.workers[slot] != null) throw new IllegalArgumentException();

          streamGroup.workers[slot] = config;
        }

        return config;
      } catch (Throwable e) {
        try {
          Config config = new ScreenController(loader, slot);
          config.sampleBuffer = new int[EventPumpThread.debugEnabled ? 512 : 256];
          config.bufferCapacity = size * -1628244165;
          config.attach(component);
          config.bufferSize = -681263104;
          config.onResize(-2027992933 * config.bufferSize);
          if (groupSize * 1393895711 > 0 && streamGroup == null) {
            streamGroup = new EventPumpThread();
            streamGroup.loader = loader;
            loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) -23);
          }

          if (null != streamGroup) {
            if (null != streamGroup.workers[slot]) throw new IllegalArgumentException();

            streamGroup.workers[slot] = config;
          }

          return config;
        } catch (Throwable ex) {
          return new Config();
        }
      }
    } else throw new IllegalArgumentException();
  }

  /**
   * Charges amount against the budget, clamps it at 0, and forwards amount to the sink if one is
   * set.
   */
  final void spendBudget(int amount) {
    budget -= amount * -1405275277;
    if (-566613573 * budget < 0) budget = 0;

    if (sink != null) sink.writeSample(amount);
  }

  /**
   * Same construction as createBuffer; only the bytes passed to requestThread differ.
   */
  public static final Config createBufferLarge(ResourceLoader loader, Component component, int slot, int size) {
    if (0 == 985352529 * FrameSet.version) throw new IllegalStateException();
    else if (slot >= 0 && slot < 2) {
      if (size < 256) size = 256;

      try {
        Config config = new JavaSoundDriver();
        config.sampleBuffer = new int[256 * (EventPumpThread.debugEnabled ? 2 : 1)];
        config.bufferCapacity = -1628244165 * size;
        config.attach(component);
        config.bufferSize = (1024 + (size & -1024)) * 386620819;
        if (config.bufferSize * -2027992933 > 16384) config.bufferSize = -681263104;

        config.onResize(config.bufferSize * -2027992933);
        if (groupSize * 1393895711 > 0 && null == streamGroup) {
          streamGroup = new EventPumpThread();
          streamGroup.loader = loader;
          loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) 1);
        }

        if (streamGroup != null) {
          if (streamGroup.workers[slot] != null) throw new IllegalArgumentException();

          streamGroup.workers[slot] = config;
        }

        return config;
      } catch (Throwable e) {
        try {
          Config config = new ScreenController(loader, slot);
          config.sampleBuffer = new int[EventPumpThread.debugEnabled ? 512 : 256];
          config.bufferCapacity = size * -1628244165;
          config.attach(component);
          config.bufferSize = -681263104;
          config.onResize(-2027992933 * config.bufferSize);
          if (groupSize * 1393895711 > 0 && streamGroup == null) {
            streamGroup = new EventPumpThread();
            streamGroup.loader = loader;
            loader.requestThread(streamGroup, 1393895711 * groupSize, (byte) -31);
          }

          if (null != streamGroup) {
            if (null != streamGroup.workers[slot]) throw new IllegalArgumentException();

            streamGroup.workers[slot] = config;
          }

          return config;
        } catch (Throwable ex) {
          return new Config();
        }
      }
    } else throw new IllegalArgumentException();
  }

  /**
   * Behaves like releaseBuffer for any token except -1933226527, which returns or throws at the
   * first check while a thread exists. The thrown exception is then wrapped by the catch below.
   */
  public final synchronized void close(int token) {
    try {
      if (null != streamGroup) {
        if (token == -1933226527) throw new IllegalStateException();

        int all = 1;

        for (int slot = 0; slot < 2; slot++) {
          if (streamGroup.workers[slot] == this) {
            if (token == -1933226527) return;

            streamGroup.workers[slot] = null;
          }

          if (streamGroup.workers[slot] != null) {
            if (token == -1933226527) throw new IllegalStateException();

            all = 0;
          }
        }

        if (all != 0) {
          streamGroup.stopRequested = true;

          while (streamGroup.running) {
            if (token == -1933226527) return;

            CacheUtil.scheduleDelay(50L);
          }

          streamGroup = null;
        }
      }

      onFlush();
      sampleBuffer = null;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.ag(" + ')');
    }
  }

  /**
   * Same queue append as linkNode without the mode check.
   */
  final void enqueueNode(SampleSink node, int depth) {
    int index = depth >> 5;
    SampleSink current = tailNodes[index];
    if (current == null) bucketHeads[index] = node;
    else current.parent = node;

    tailNodes[index] = node;
    node.depth = depth;
  }

  public final void markRefresh() {
    dirty = true;
  }

  public final void setNeedsRefresh() {
    dirty = true;
  }

  /**
   * Returns the current buffer size.
   */
  int getMaxBytes() throws Exception {
    return bufferSize * -2027992933;
  }

  /**
   * Same work as drainBuffer. The bucket walk swaps the local names shift and offset and applies a
   * different mask to the pending bits.
   */
  final void mixAndDrain(int[] samples, int count) {
    int byteCount = count;
    if (EventPumpThread.debugEnabled) byteCount <<= 1;

    java.util.Arrays.fill(samples, 0, byteCount, 0);

    budget -= count * -1405275277;
    if (sink != null && -566613573 * budget <= 0) {
      budget += -1405275277 * (985352529 * FrameSet.version >> 4);
      NameEntry.resetTree(sink, 1736605566);
      linkNode(sink, sink.getGreenMask(), (byte) 97);
      int consumed = 0;
      int pending = 255;
      int level = 7;

      l1:
      while (pending != 0) {
        int shift;
        int offset;
        if (level < 0) {
          offset = level & 3;
          shift = -(level >> 2);
        } else {
          offset = level;
          shift = 0;
        }

        int bits = pending >>> offset & 761622115;

        l2:
        while (true) {
          if (0 == bits) {
            level--;
            continue l1;
          }

          if (0 != (bits & 1)) {
            pending &= ~(1 << offset);
            SampleSink node = null;
            SampleSink current = this.bucketHeads[offset];

            while (current != null) {
              BaseSlot channel = current.channel;
              if (null != channel && channel.index > shift) {
                pending |= 1 << offset;
                node = current;
                current = current.parent;
                continue;
              }

              current.ready = true;
              int length = current.getLength();
              consumed += length;
              if (null != channel) channel.index += length;

              if (consumed >= byteLimit * -1598774651) break l2;

              SampleSink child = current.getPrevious();
              if (null != child) {
                int depth = current.depth;

                for (; child != null; child = current.getNext()) {
                  linkNode(child, depth * child.getGreenMask() >> 8, (byte) 101);
                }
              }

              SampleSink next = current.parent;
              current.parent = null;
              if (node == null) this.bucketHeads[offset] = next;
              else node.parent = next;

              if (null == next) tailNodes[offset] = node;

              current = next;
            }
          }

          offset += 4;
          shift++;
          bits >>>= 4;
        }
        break;
      }

      for (int shift = 0; shift < 8; shift++) {
        SampleSink node = this.bucketHeads[shift];
        SampleSink[] heads = this.bucketHeads;
        int offset = shift;
        tailNodes[shift] = null;
        heads[offset] = null;
        SampleSink next;

        for (; null != node; node = next) {
          next = node.parent;
          node.parent = null;
        }
      }
    }

    if (-566613573 * budget < 0) budget = 0;

    if (sink != null) sink.writeSamples(samples, 0, count);

    lastPollTime = TimeSource.nowMillisAdjusted(1276603461) * 7981064845142860833L;
  }

  /**
   * Same release sequence as releaseBuffer.
   */
  public final synchronized void releaseResources() {
    if (null != streamGroup) {
      int all = 1;

      for (int slot = 0; slot < 2; slot++) {
        if (streamGroup.workers[slot] == this) streamGroup.workers[slot] = null;

        if (streamGroup.workers[slot] != null) all = 0;
      }

      if (all != 0) {
        streamGroup.stopRequested = true;

        while (streamGroup.running) CacheUtil.scheduleDelay(50L);

        streamGroup = null;
      }
    }

    onFlush();
    sampleBuffer = null;
  }

  /**
   * Same release sequence as releaseBuffer.
   */
  public final synchronized void disposeResources() {
    if (null != streamGroup) {
      int all = 1;

      for (int slot = 0; slot < 2; slot++) {
        if (streamGroup.workers[slot] == this) streamGroup.workers[slot] = null;

        if (streamGroup.workers[slot] != null) all = 0;
      }

      if (all != 0) {
        streamGroup.stopRequested = true;

        while (streamGroup.running) CacheUtil.scheduleDelay(50L);

        streamGroup = null;
      }
    }

    onFlush();
    sampleBuffer = null;
  }

  /**
   * Same release sequence as releaseBuffer.
   */
  public final synchronized void freeResources() {
    if (null != streamGroup) {
      int all = 1;

      for (int slot = 0; slot < 2; slot++) {
        if (streamGroup.workers[slot] == this) streamGroup.workers[slot] = null;

        if (streamGroup.workers[slot] != null) all = 0;
      }

      if (all != 0) {
        streamGroup.stopRequested = true;

        while (streamGroup.running) CacheUtil.scheduleDelay(50L);

        streamGroup = null;
      }
    }

    onFlush();
    sampleBuffer = null;
  }

  /**
   * Same release sequence as releaseBuffer.
   */
  public final synchronized void shutdownResources() {
    if (null != streamGroup) {
      int all = 1;

      for (int slot = 0; slot < 2; slot++) {
        if (streamGroup.workers[slot] == this) streamGroup.workers[slot] = null;

        if (streamGroup.workers[slot] != null) all = 0;
      }

      if (all != 0) {
        streamGroup.stopRequested = true;

        while (streamGroup.running) CacheUtil.scheduleDelay(50L);

        streamGroup = null;
      }
    }

    onFlush();
    sampleBuffer = null;
  }

  /**
   * Same as spendBudget.
   */
  final void consumeBudgetSlow(int amount) {
    budget -= amount * -1405275277;
    if (-566613573 * budget < 0) budget = 0;

    if (sink != null) sink.writeSample(amount);
  }

  /**
   * Same as configureBuffering.
   */
  public static final void configureSampleRate(int rate, boolean debug, int size) {
    if (rate >= 8000 && rate <= 48000) {
      FrameSet.version = 338272177 * rate;
      EventPumpThread.debugEnabled = debug;
      groupSize = 1035145951 * size;
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Same as configureBuffering.
   */
  public static final void configureSampleRateLimit(int rate, boolean debug, int size) {
    if (rate >= 8000 && rate <= 48000) {
      FrameSet.version = 338272177 * rate;
      EventPumpThread.debugEnabled = debug;
      groupSize = 1035145951 * size;
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Same reset as detachNode.
   */
  static final void unlinkNode(SampleSink node) {
    node.ready = false;
    if (null != node.channel) node.channel.index = 0;

    for (SampleSink current = node.getPrevious(); current != null; current = node.getNext()) {
      NameEntry.resetTree(current, 1380105717);
    }
  }

  /**
   * Same as configureBuffering.
   */
  public static final void applySampleRate(int rate, boolean debug, int size) {
    if (rate >= 8000 && rate <= 48000) {
      FrameSet.version = 338272177 * rate;
      EventPumpThread.debugEnabled = debug;
      groupSize = 1035145951 * size;
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Same reset as detachNode.
   */
  static final void recycleNode(SampleSink node) {
    node.ready = false;
    if (null != node.channel) node.channel.index = 0;

    for (SampleSink current = node.getPrevious(); current != null; current = node.getNext()) {
      NameEntry.resetTree(current, 500137281);
    }
  }

  /**
   * Same reset as detachNode.
   */
  static final void resetNode(SampleSink node) {
    node.ready = false;
    if (null != node.channel) node.channel.index = 0;

    for (SampleSink current = node.getPrevious(); current != null; current = node.getNext()) {
      NameEntry.resetTree(current, 1374900820);
    }
  }

  /**
   * Same queue append as enqueueNode.
   */
  final void appendNode(SampleSink node, int depth) {
    int index = depth >> 5;
    SampleSink current = tailNodes[index];
    if (current == null) bucketHeads[index] = node;
    else current.parent = node;

    tailNodes[index] = node;
    node.depth = depth;
  }

  /**
   * Returns the current buffer size.
   */
  int getWriteLimit() throws Exception {
    return bufferSize * -2027992933;
  }

  /**
   * Returns the cached FrameSet for id, or builds it once every file of the group and the store
   * entry each one names are loaded. When anything is missing, or construction fails, it returns
   * null without caching, so a later call tries again. A mode of 2 or more throws at the first
   * check it meets.
   */
  static FrameSet loadDescriptor(int id, byte mode) {
    try {
      FrameSet frameSet = (FrameSet) AnimationSequence.definitionCache.getAndTouch(id);
      if (frameSet != null) {
        if (mode >= 2) throw new IllegalStateException();

        return frameSet;
      } else {
        Archive archive = AnimationSequence.archive;
        Archive store = GameUtils.archiveStore;
        boolean ready = true;
        int[] fileIds = archive.getFileIds(id, 845087197);

        // Every file of the group and the entry it references must be present
        for (int i = 0; i < fileIds.length; i++) {
          if (mode >= 2) throw new IllegalStateException();

          byte[] bytes = archive.getDecodedFile(id, fileIds[i], (byte) 0);
          if (null == bytes) {
            ready = false;
          } else if (store.getDecodedFile((bytes[0] & 255) << 8 | bytes[1] & 255, 0, (byte) 0) == null) {
            if (mode >= 2) throw new IllegalStateException();

            ready = false;
          }
        }

        FrameSet framesCandidate;
        if (!ready) {
          framesCandidate = null;
        } else {
          try {
            framesCandidate = new FrameSet(archive, store, id, false);
          } catch (Exception e) {
            framesCandidate = null;
          }
        }

        FrameSet result = framesCandidate;
        if (result != null) {
          if (mode >= 2) throw new IllegalStateException();

          AnimationSequence.definitionCache.putEntryAlt(result, id);
        }

        return result;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.o(" + ')');
    }
  }

  public static String formatAddress(int address, int unused) {
    try {
      return (address >> 24 & 255) + "." + (address >> 16 & 255) + "." + (address >> 8 & 255) + "." + (address & 255);
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ac.m(" + ')');
    }
  }
}
