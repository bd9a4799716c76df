import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The keyboard listener. Key codes are translated through keyCodeMap into the client's own key
 * numbers (F1-F12 1-12, Esc 13, the four letter rows from 16, tab 80, shift 81, ctrl 82, space 83,
 * enter 84, backspace 85, alt 86, arrows 96-99, insert/delete/home/end/page up/page down 100-105).
 * keysDown tells which client keys are held; every press (code, no char) and every typed char
 * (code -1) goes into a 128-entry ring under lock, which Settings3.dequeueSound empties.
 */
public final class SoundQueue implements KeyListener {
    // Indexed by java.awt.event.KeyEvent codes; -1 for keys the client ignores. BuildState
    // .applyKeyTable fills in the punctuation keys, whose codes depend on the VM.
    public static int[] keyCodeMap = new int[521];
    /**
     * 112 entries cover every client key number, the highest being 105.
     */
    public static boolean[] keysDown = new boolean[112];
    // Cleared by ColorTags.releaseLock when the client shuts down.
    public static Object lock = new Object();
    public static int[] pendingCodes = new int[128];
    public static char[] pendingChars = new char[128];
    // Encoded: the real index is readIndex * -2074720675 and writeIndex * -1730601719.
    public static int readIndex;
    public static int writeIndex;

    static {
        // Unlisted codes stay -1, so mapKey reports them as ignored.
        for (int i = 0; i < keyCodeMap.length; i++) {
            keyCodeMap[i] = -1;
        }
        for (int i = 0; i < 12; i++) {
            keyCodeMap[KeyEvent.VK_F1 + i] = 1 + i;
        }
        keyCodeMap[KeyEvent.VK_ESCAPE] = 13;
        // Keyboard rows, left to right: digits 16-25, then Q-P from 32, A-L from 48, Z-M from 64.
        for (int i = 0; i < 10; i++) {
            // VK_0 comes before VK_1 in the codes, so the loop starts at 1 and the next line puts
            // 0 after 9, as on the keyboard.
            keyCodeMap[KeyEvent.VK_1 + i] = 16 + i;
        }
        keyCodeMap[KeyEvent.VK_0] = 25;
        String[] rows = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
        int[] rowStarts = {32, 48, 64};
        for (int row = 0; row < rows.length; row++) {
            for (int i = 0; i < rows[row].length(); i++) {
                // Letter key codes equal the uppercase ASCII letters, so a char indexes the table
                // directly.
                keyCodeMap[rows[row].charAt(i)] = rowStarts[row] + i;
            }
        }
        keyCodeMap[KeyEvent.VK_TAB] = 80;
        keyCodeMap[KeyEvent.VK_SHIFT] = 81;
        keyCodeMap[KeyEvent.VK_CONTROL] = 82;
        keyCodeMap[KeyEvent.VK_SPACE] = 83;
        keyCodeMap[KeyEvent.VK_ENTER] = 84;
        keyCodeMap[KeyEvent.VK_BACK_SPACE] = 85;
        keyCodeMap[KeyEvent.VK_ALT] = 86;
        keyCodeMap[KeyEvent.VK_LEFT] = 96;
        keyCodeMap[KeyEvent.VK_RIGHT] = 97;
        keyCodeMap[KeyEvent.VK_UP] = 98;
        keyCodeMap[KeyEvent.VK_DOWN] = 99;
        keyCodeMap[KeyEvent.VK_INSERT] = 100;
        keyCodeMap[KeyEvent.VK_DELETE] = 101;
        keyCodeMap[KeyEvent.VK_HOME] = 102;
        keyCodeMap[KeyEvent.VK_END] = 103;
        keyCodeMap[KeyEvent.VK_PAGE_UP] = 104;
        keyCodeMap[KeyEvent.VK_PAGE_DOWN] = 105;
    }

    static int mapKey(KeyEvent event) {
        int code = event.getKeyCode();
        // Codes outside the table, negative or 521 and up, are ignored like unmapped keys.
        return code >= 0 && code < keyCodeMap.length ? keyCodeMap[code] : -1;
    }

    // Appends one entry; a full ring drops it. Callers hold lock.
    static void enqueue(int code, char ch) {
        int write = writeIndex * -1730601719;
        // The ring has 128 slots and wraps with the mask. One slot always stays empty so a full
        // ring differs from an empty one, holding at most 127 entries.
        int next = write + 1 & 127;
        if (next != readIndex * -2074720675) {
            pendingCodes[write] = code;
            pendingChars[write] = ch;
            // Stored encoded, so writeIndex * -1730601719 gives next again.
            writeIndex = next * -1735425735;
        }
    }

    public final synchronized void keyPressed(KeyEvent event) {
        // Read once: shutdown may null the field, and the local keeps the same object for the
        // synchronized block. With no lock the key is ignored but still consumed.
        Object held = lock;
        if (held != null) {
            int code = mapKey(event);
            if (code >= 0) {
                keysDown[code] = true;
                synchronized (held) {
                    // A '\0' char marks the entry as a key press.
                    enqueue(code, '\0');
                }
            }
        }
        // Consumed in every case, even when the client is shut down.
        event.consume();
    }

    public final synchronized void keyReleased(KeyEvent event) {
        if (lock != null) {
            int code = mapKey(event);
            if (code >= 0) {
                keysDown[code] = false;
            }
        }
        event.consume();
    }

    public final void keyTyped(KeyEvent event) {
        Object held = lock;
        if (held != null) {
            char ch = event.getKeyChar();
            // Undefined and control chars are dropped; keys like enter and backspace arrive
            // through keyPressed.
            if (ch != KeyEvent.CHAR_UNDEFINED && ch >= ' ') {
                synchronized (held) {
                    // Code -1 marks the entry as a typed char.
                    enqueue(-1, ch);
                }
            }
        }
        event.consume();
    }
}
