/*
 * Runs a background loop that, until stopRequested is set, flushes up to two Config workers, calls
 * CacheUtil.scheduleDelay, and then polls the AWT event queue held by the attached ResourceLoader,
 * pausing in small steps while events are pending. The loop bodies in run, pumpLoop, pumpEvents
 * and pumpEventsQuiet all share the workers, loader, running and stopRequested fields. Each of
 * them sets running on entry and clears it in a finally block. The class also carries static
 * helpers that stand apart from the loop: an RGB blend, a clamp on the low seven bits of a value,
 * a friend-add request that checks local lists before writing to client.outBuffer, and a
 * length-prefixed string reader.
 */
import java.awt.event.ActionEvent;

public class EventPumpThread implements Runnable {

    public static final int PUMP_STEP = 4;
    /**
     * Two slots, read at indexes 0 and 1 by the pump loops; a null slot is skipped. Only the array
     * reference is volatile, not the elements stored in it.
     */
    volatile Config[] workers;
    /**
     * The constructor leaves this null, so it must be assigned before a pump loop starts; the
     * loops dereference it every round.
     */
    ResourceLoader loader;
    /**
     * Stays true from a loop's first line until its finally block, whether the loop ends through
     * stopRequested or through an exception.
     */
    volatile boolean running;
    static boolean debugEnabled;
    static final int MAX_EVENTS_PER_PUMP = 1024;
    static final int MIN_PUMP_DELAY = 2;
    static final int BYTE_PREFIX_LIMIT = 81;
    static final int PUMP_PRIORITY = 11;
    /**
     * Checked only at the top of each round, so setting it ends the loop after the round in
     * progress rather than at once.
     */
    volatile boolean stopRequested;

    // Mixes two RGB colours; alpha runs from 0 to 256.
    static final int blendColours(int colour, int other, int alpha, int unused) {
        try {
            int inverse = 256 - alpha;
            // Red and blue are weighted together in one multiply by masking with 0xFF00FF, and
            // green separately with 0xFF00; each product sum is masked back to its shifted channel
            // positions before the shared >> 8 divides by 256. Example: colour 0xFF0000, other
            // 0x0000FF, alpha 128 gives 0x7F807F80 for red and blue, masked to 0x7F007F00, green
            // 0, result 0x7F007F.
            return (inverse * (colour & 16711935) + (other & 16711935) * alpha & -16711936) + ((colour & '\uff00') * inverse + alpha * (other & '\uff00') & 16711680) >> 8;
        } catch (RuntimeException e) {
            // A runtime failure is rethrown through ExceptionWrapper.wrapException with a tag
            // string naming the method, as in the other wrapped methods here.
            throw ExceptionWrapper.wrapException(e, "bd.h(" + ')');
        }
    }

    // Scales the low 7 bits by the factor and clamps them to 2..126; -1 yields a sentinel.
    static final int adjustPitch(int value, int factor, byte flag) {
        try {
            if (-1 == value) {
                return 12345678;
            } else {
                // Only the low seven bits are scaled; a factor of 128 leaves them as they are.
                // Example: value 0x164 has low bits 100, and factor 64 gives 100 * 64 / 128 = 50.
                int scaled = (value & 127) * factor / 128;
                if (scaled < 2) {
                    // Clamping is allowed only when flag is 16; with any other flag, an
                    // out-of-range result becomes an IllegalStateException.
                    if (flag != 16) {
                        throw new IllegalStateException();
                    }

                    scaled = 2;
                } else if (scaled > 126) {
                    if (flag != 16) {
                        throw new IllegalStateException();
                    }

                    scaled = 126;
                }

                // Keeps bits 7 to 15 of the input and drops anything above them, then adds the
                // clamped low part; for the example above this gives 0x100 + 50 = 0x132.
                return (value & 65408) + scaled;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bd.p(" + ')');
        }
    }

    /**
     * Same loop as run, logging failures with byte 28.
     */
    public void pumpLoop() {
        this.running = true;

        try {
            while (!this.stopRequested) {
                // Each non-null worker is flushed every round, before the pause and the queue
                // poll.
                for (int i = 0; i < 2; i++) {
                    Config worker = this.workers[i];
                    if (null != worker) {
                        worker.flushBuffer(56362436);
                    }
                }

                CacheUtil.scheduleDelay(10L);
                ResourceLoader loader = this.loader;
                Object source = null;
                // eventQueue stays null when the loader could not reach the system toolkit; the
                // round then ends after the pause, and later rounds still flush the workers.
                if (null == loader.eventQueue) {
                    continue;
                }

                // Pauses in one-unit scheduleDelay steps while the queue reports a pending event,
                // giving up after 50 steps so that a busy queue cannot hold the loop.
                for (int i = 0; i < 50 && loader.eventQueue.peekEvent() != null; i++) {
                    CacheUtil.scheduleDelay(1L);
                }

                if (source != null) {
                    loader.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
                }
            }

            return;
        } catch (Exception e) {
            // Any exception ends the loop after logging, including the NullPointerException raised
            // when loader was never set; the finally block still clears running.
            GameUtils.logError(null, e, (byte) 28);
        } finally {
            this.running = false;
        }
    }

    /**
     * Creates the two empty worker slots; loader is left for the caller to assign.
     */
    EventPumpThread() {
        try {
            this.workers = new Config[2];
            this.stopRequested = false;
            this.running = false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bd.<init>(" + ')');
        }
    }

    /**
     * Same loop as run, logging failures with byte 25.
     */
    public void pumpEvents() {
        this.running = true;

        try {
            while (!this.stopRequested) {
                for (int i = 0; i < 2; i++) {
                    Config worker = this.workers[i];
                    if (null != worker) {
                        worker.flushBuffer(56362436);
                    }
                }

                CacheUtil.scheduleDelay(10L);
                ResourceLoader loader = this.loader;
                Object source = null;
                if (null == loader.eventQueue) {
                    continue;
                }

                for (int i = 0; i < -1454511424 && loader.eventQueue.peekEvent() != null; i++) {
                    CacheUtil.scheduleDelay(1L);
                }

                if (source != null) {
                    loader.eventQueue.postEvent(new ActionEvent(source, -614276061, "dummy"));
                }
            }

            return;
        } catch (Exception e) {
            GameUtils.logError(null, e, (byte) 25);
        } finally {
            this.running = false;
        }
    }

    /**
     * Rejects the request locally with a chat message when the list is full, or when the name is
     * already a friend, is ignored, or is the player's own name. Otherwise it writes opcode 193, a
     * length byte and the name to client.outBuffer. A null name, or a name that normalizes to
     * null, returns silently. The flag must be -607313091; other values throw
     * IllegalStateException or return early at the checks below.
     */
    static final void addFriend(String name, int flag) {
        try {
            if (name == null) {
                if (flag != -607313091) {
                    throw new IllegalStateException();
                }
                return;
            }
            // The limit is 200 entries, raised to 400 when the zapMode product equals 1. Example:
            // 250 friends passes with zapMode 1 and gets the full-list message otherwise; a count
            // of 400 or more always ends at that message.
            if (-515785851 * client.friendCount < 200 || client.zapMode * 377817157 == 1) {
                if (-515785851 * client.friendCount < 400) {
                    // Every comparison below normalizes both sides with the same Keys.stateFlag,
                    // and an entry whose name normalizes to null is skipped.
                    String targetName = Crc32.normalizeName(name, Keys.stateFlag, (byte) -89);
                    if (null == targetName) {
                        return;
                    }
                    for (int idx = 0; idx < client.friendCount * -515785851; idx++) {
                        Realm realm = client.friends[idx];
                        String otherName = Crc32.normalizeName(realm.lastSelectedName, Keys.stateFlag, (byte) -87);
                        if (null != otherName && otherName.equals(targetName)) {
                            if (flag != -607313091) {
                                throw new IllegalStateException();
                            }
                            Renderer3.addChatMessage(0, "", null, name + ErrorReporter.friendExistsSuffix, (byte) 0);
                            return;
                        }
                        // A friend's pendingName counts as well, so a name that matches it is also
                        // reported as already present.
                        if (realm.pendingName != null) {
                            if (flag != -607313091) {
                                return;
                            }
                            String otherAltName = Crc32.normalizeName(realm.pendingName, Keys.stateFlag, (byte) -10);
                            if (null != otherAltName) {
                                if (flag != -607313091) {
                                    throw new IllegalStateException();
                                }
                                if (otherAltName.equals(targetName)) {
                                    Renderer3.addChatMessage(0, "", null, name + ErrorReporter.friendExistsSuffix, (byte) 0);
                                    return;
                                }
                            }
                        }
                    }
                    // An ignore entry matches on either pendingText or lastText; a match reports
                    // the ignored-name message and sends nothing.
                    for (int idx = 0; idx < client.ignoreCount * -1166689381; idx++) {
                        if (flag != -607313091) {
                            throw new IllegalStateException();
                        }
                        NameEntry entry = client.ignoreList[idx];
                        String otherName = Crc32.normalizeName(entry.pendingText, Keys.stateFlag, (byte) -76);
                        if (otherName != null) {
                            if (flag != -607313091) {
                                throw new IllegalStateException();
                            }
                            if (otherName.equals(targetName)) {
                                if (flag != -607313091) {
                                    return;
                                }
                                Renderer3.addChatMessage(0, "", null, ErrorReporter.ignoredPrefix + name + ErrorReporter.ignoredSuffix, (byte) 0);
                                return;
                            }
                        }
                        if (null != entry.lastText) {
                            String otherAltName = Crc32.normalizeName(entry.lastText, Keys.stateFlag, (byte) -87);
                            if (otherAltName != null) {
                                if (flag != -607313091) {
                                    throw new IllegalStateException();
                                }
                                if (otherAltName.equals(targetName)) {
                                    if (flag != -607313091) {
                                        return;
                                    }
                                    Renderer3.addChatMessage(0, "", null, ErrorReporter.ignoredPrefix + name + ErrorReporter.ignoredSuffix, (byte) 0);
                                    return;
                                }
                            }
                        }
                    }
                    // Checked after both lists, so a name found in a list reports that list's
                    // message rather than the self-add one.
                    if (Crc32.normalizeName(Realm.sceneBuilder.name, Keys.stateFlag, (byte) -67).equals(targetName)) {
                        if (flag != -607313091) {
                            throw new IllegalStateException();
                        }
                        Renderer3.addChatMessage(0, "", null, ErrorReporter.selfAddMessage, (byte) 0);
                        return;
                    }
                    client.outBuffer.writeOpcode(193, (byte) -111);
                    // The length byte is one more than the raw name's char count, and the raw name
                    // is sent rather than its normalized form.
                    client.outBuffer.putByte(name.length() + 1, 1444483151);
                    client.outBuffer.putStringChecked(name, (byte) -1);
                    return;
                }
                if (flag != -607313091) {
                    throw new IllegalStateException();
                }
            }
            // Reached when the count test fails and the flag is valid.
            Renderer3.addChatMessage(0, "", null, ErrorReporter.friendListFullMessage, (byte) 0);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bd.dw(" + ')');
        }
    }

    /**
     * Same loop as run, logging failures with byte 98.
     */
    public void pumpEventsQuiet() {
        this.running = true;

        try {
            while (!this.stopRequested) {
                for (int i = 0; i < 2; i++) {
                    Config worker = this.workers[i];
                    if (null != worker) {
                        worker.flushBuffer(56362436);
                    }
                }

                CacheUtil.scheduleDelay(10L);
                ResourceLoader loader = this.loader;
                Object source = null;
                if (null == loader.eventQueue) {
                    continue;
                }

                for (int i = 0; i < 50 && loader.eventQueue.peekEvent() != null; i++) {
                    CacheUtil.scheduleDelay(1L);
                }

                if (source != null) {
                    loader.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
                }
            }

            return;
        } catch (Exception e) {
            GameUtils.logError(null, e, (byte) 98);
        } finally {
            this.running = false;
        }
    }

    /**
     * Thread entry point. The inner catch handles every Exception from the loop, so the outer
     * wrapper sees only a RuntimeException thrown by logError itself or by the finally block.
     */
    @Override
    public void run() {
        try {
            this.running = true;

            try {
                while (!this.stopRequested) {
                    for (int i = 0; i < 2; i++) {
                        Config worker = this.workers[i];
                        if (null != worker) {
                            worker.flushBuffer(56362436);
                        }
                    }

                    CacheUtil.scheduleDelay(10L);
                    ResourceLoader loader = this.loader;
                    Object source = null;
                    // The null check is repeated every round, so a queue that is null at first is
                    // picked up once the field is set.
                    if (null == loader.eventQueue) {
                        continue;
                    }

                    for (int i = 0; i < 50 && loader.eventQueue.peekEvent() != null; i++) {
                        CacheUtil.scheduleDelay(1L);
                    }

                    if (source != null) {
                        loader.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
                    }
                }

                return;
            } catch (Exception e) {
                // Logged with byte 23; the thread then ends, because the loop is not re-entered.
                GameUtils.logError(null, e, (byte) 23);
            } finally {
                this.running = false;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "bd.run(" + ')');
        }
    }

    // Reads a compressed string, returning a placeholder if decoding fails.
    public static String readString(ByteBuffer buffer, int maxLength, int flag) {
        try {
            try {
                // getSmartOffset4 supplies the declared length. A value above maxLength is cut
                // down to maxLength, unless flag is 16711680, which throws instead and so falls to
                // the placeholder.
                int length = buffer.getSmartOffset4(733636262);
                if (length > maxLength) {
                    if (flag == 16711680) {
                        throw new IllegalStateException();
                    }

                    length = maxLength;
                }

                // A negative length makes this allocation throw, which the inner catch also turns
                // into the placeholder.
                byte[] bytes = new byte[length];
                // Decodes from buffer.data at the current position into bytes[0..length), then
                // moves buffer.position on by the scaled value that decode returns, so the next
                // read starts after this string.
                buffer.position += ReflectiveStringReader.source.decode(buffer.data, -1721627141 * buffer.position, bytes, 0, length, -1734233905) * -1067256525;
                return StringDecoder.decodeCp1252(bytes, 0, length, (byte) -11);
            } catch (Exception e) {
                // Every failure while reading, decoding or converting ends here, so callers get
                // the placeholder rather than an exception. buffer.position has already moved if
                // only the conversion failed.
                return "Cabbage";
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "bd.x(" + ')');
        }
    }
}
