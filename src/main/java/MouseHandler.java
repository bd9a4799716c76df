/*
 * Receives AWT mouse and focus events and records the latest pointer position, the last press
 * position, time and button, and an activity counter in static volatile fields that other code
 * reads. Move, drag and enter events update the move coordinates, and exit events park them at
 * fixed sentinel values. A press also stores the press coordinates and time and picks one of two
 * button pairs, while release and focus loss clear modifierFlag. Each recording handler is
 * synchronized and acts only while the static instance is non-null, which the static initializer
 * sets. The methods without @Override repeat the listener bodies without exception wrapping.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// Coordinates and times are stored multiplied by fixed constants.
public class MouseHandler implements MouseListener, MouseMotionListener, FocusListener {

  public static long eventTime;
  /**
   * Every pointer, press and release handler resets this to zero, and incrementFlag, decrementFlag
   * and setFlag move it in steps of -1299511343.
   */
  static volatile int activeFlag;
  /** The "hitmarks" sprites (GameUiHelper's sprite step), drawn on actors by hit type (ColourPalette). */
  static ImageSprite[] hitmarkSprites;
  /**
   * Set on press to one of two values chosen by the button, and cleared to zero on release and on
   * focus loss.
   */
  public static volatile int modifierFlag;
  /**
   * Pointer x times 2057402267. Exit handlers store -2057402267, which is -1 times the same
   * multiplier.
   */
  public static volatile int moveX;
  public static volatile int moveY;
  public static volatile int metaPressed;
  /**
   * Written only by mousePressed and pressMouse, so it keeps the last press position after the
   * pointer moves.
   */
  public static volatile int pressX;
  public static volatile int pressY;
  /**
   * Java long multiplication wraps on overflow, so this holds the product modulo 2^64 rather than
   * a plain millisecond value.
   */
  public static volatile long pressTime;
  /**
   * While this is null, every recording handler skips its field writes but still consumes popup
   * triggers.
   */
  public static MouseHandler instance;

  public static int focusFlag;
  public static int releaseFlag;
  public static int dragFlag;
  public static int shiftFlag;
  public static int lastTrigger;
  public static int clickFlag;

  public static final int MASK = 170;

  /**
   * A click records nothing; only a popup-trigger click is consumed.
   */
  @Override
  public final void mouseClicked(MouseEvent event) {
    try {
      if (event.isPopupTrigger()) {
        event.consume();
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.mouseClicked(" + ')');
    }
  }

  @Override
  public final synchronized void mousePressed(MouseEvent event) {
    try {
      if (null != instance) {
        activeFlag = 0;
        pressX = event.getX() * 1956672779;
        pressY = event.getY() * -1507639693;
        // The time is taken after the coordinates, inside the same synchronized block, so a reader
        // holding the lock sees a matching position and time.
        pressTime = TimeSource.nowMillisAdjusted(1276603461) * -5352309075956556303L;

        // The meta flag or the right button picks between two fixed encoded pairs. metaPressed and
        // modifierFlag are always written together, so a reader never sees one without the other.
        if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3) {
          metaPressed = -511717510;
          modifierFlag = 794585690;
        } else {
          metaPressed = 1891624893;
          modifierFlag = -1750190803;
        }
      }

      // Consumption does not depend on instance, so popup triggers are consumed even when nothing
      // is recorded.
      if (event.isPopupTrigger()) {
        event.consume();
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.mousePressed(" + ')');
    }
  }

  @Override
  public final synchronized void mouseReleased(MouseEvent event) {
    try {
      if (null != instance) {
        activeFlag = 0;
        // Release leaves pressX, pressY, pressTime and metaPressed unchanged; only activeFlag and
        // modifierFlag are reset.
        modifierFlag = 0;
      }

      if (event.isPopupTrigger()) {
        event.consume();
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.mouseReleased(" + ')');
    }
  }

  /**
   * Same body as mouseMoved; it overrides no listener method, so it runs only when called
   * directly.
   */
  public final synchronized void trackMouse(MouseEvent event) {
    if (instance != null) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  @Override
  public final synchronized void mouseExited(MouseEvent event) {
    try {
      if (null != instance) {
        activeFlag = 0;
        // Both coordinates become -1 times their multipliers, the same pair the static initializer
        // writes.
        moveX = -2057402267;
        moveY = -121944175;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.mouseExited(" + ')');
    }
  }

  @Override
  public final synchronized void mouseDragged(MouseEvent event) {
    try {
      if (null != instance) {
        activeFlag = 0;
        moveX = event.getX() * 2057402267;
        moveY = event.getY() * 121944175;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.mouseDragged(" + ')');
    }
  }

  @Override
  public final synchronized void mouseMoved(MouseEvent event) {
    try {
      if (instance != null) {
        activeFlag = 0;
        moveX = event.getX() * 2057402267;
        moveY = event.getY() * 121944175;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.mouseMoved(" + ')');
    }
  }

  public final synchronized void updatePointer(MouseEvent event) {
    if (instance != null) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  @Override
  public final synchronized void mouseEntered(MouseEvent event) {
    try {
      if (instance != null) {
        activeFlag = 0;
        moveX = event.getX() * 2057402267;
        moveY = event.getY() * 121944175;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.mouseEntered(" + ')');
    }
  }

  @Override
  public final synchronized void focusLost(FocusEvent event) {
    try {
      if (null != instance) {
        // Clearing here means a release that arrives while the component lacks focus cannot leave
        // a button value recorded.
        modifierFlag = 0;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "bz.focusLost(" + ')');
    }
  }

  @Override
  public final void focusGained(FocusEvent event) {}

  public final synchronized void recordPointer(MouseEvent event) {
    if (instance != null) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  public final void ignoreFocus(FocusEvent event) {}

  public final synchronized void releaseMouse(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      modifierFlag = 0;
    }
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }

  public final void skipFocus(FocusEvent event) {}

  public final synchronized void clearFocus(FocusEvent event) {
    if (null != instance) {
      modifierFlag = 0;
    }
  }

  /**
   * The addition happens before the multiply, so the return reflects the updated value, times
   * 2117906737, minus 1.
   */
  public static int incrementFlag() {
    return (activeFlag += -1299511343) * 2117906737 - 1;
  }

  /**
   * Mirror of incrementFlag, subtracting the same step before the same multiply.
   */
  public static int decrementFlag() {
    return (activeFlag -= 1299511343) * 2117906737 - 1;
  }

  /**
   * Because int arithmetic wraps consistently, setFlag(n) leaves the same value as n calls of
   * incrementFlag starting from zero.
   */
  public static void setFlag(int value) {
    activeFlag = -1299511343 * value;
  }

  /**
   * Same as mousePressed, including the button choice and the popup consumption.
   */
  public final synchronized void pressMouse(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      pressX = event.getX() * 1956672779;
      pressY = event.getY() * -1507639693;
      pressTime = TimeSource.nowMillisAdjusted(1276603461) * -5352309075956556303L;
      if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3) {
        metaPressed = -511717510;
        modifierFlag = 794585690;
      } else {
        metaPressed = 1891624893;
        modifierFlag = -1750190803;
      }
    }
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }

  /**
   * Same as mouseReleased; onRelease below is identical again.
   */
  public final synchronized void handleRelease(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      modifierFlag = 0;
    }
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }

  public final synchronized void onRelease(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      modifierFlag = 0;
    }
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }

  public final void clickMouse(MouseEvent event) {
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }

  public final synchronized void notePointer(MouseEvent event) {
    if (instance != null) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  public final void discardFocus(FocusEvent event) {}

  public final synchronized void trackPointer(MouseEvent event) {
    if (instance != null) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  /**
   * Same sentinel write as mouseExited; parkPointer and hidePointer repeat it.
   */
  public final synchronized void resetPointer(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      moveX = -2057402267;
      moveY = -121944175;
    }
  }

  public final synchronized void parkPointer(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      moveX = -2057402267;
      moveY = -121944175;
    }
  }

  public final synchronized void hidePointer(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      moveX = -2057402267;
      moveY = -121944175;
    }
  }

  public final synchronized void storePointer(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  public final synchronized void capturePointer(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  public final synchronized void scalePointer(MouseEvent event) {
    if (null != instance) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  public final synchronized void shiftPointer(MouseEvent event) {
    if (instance != null) {
      activeFlag = 0;
      moveX = event.getX() * 2057402267;
      moveY = event.getY() * 121944175;
    }
  }

  MouseHandler() {}

  static {
    releaseFlag = 0;
    dragFlag = 0;
    lastTrigger = 0;
    clickFlag = 0;
    focusFlag = 0;
    shiftFlag = 0;
    eventTime = (long) 0;
    // Creating the instance here lets the recording handlers act from class load onward.
    instance = new MouseHandler();
    activeFlag = 0;
    modifierFlag = 0;
    // Starting at the exit sentinel pair makes a pointer that has not yet been seen read the same
    // as one that has left.
    moveX = -2057402267;
    moveY = -121944175;
    metaPressed = 0;
    pressX = 0;
    pressY = 0;
    pressTime = 0;
  }
}
