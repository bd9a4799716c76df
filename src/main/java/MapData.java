/*
 * Builds a painter with a fallback implementation, copies byte arrays, and advances widget
 * animation and spin. updateWidgetTree picks the widgets whose parent matches a given id. It
 * recurses into the same array, into each widget's children, and into any sub-interface group that
 * client.subInterfaces holds under the widget's id. For type 6 widgets it then steps animation
 * frames and rotation angles by client.elapsedCycles, invalidating the widget after each change.
 * Instances are the entries of client.subInterfaces, and groupId names the widget group to walk.
 */
import java.awt.Component;

public class MapData extends HashEntry {

    public static final int MAGIC_ID = 19661064;

    /**
     * Multiplied by a constant, this gives the index into Widget.groups that updateWidgetTree
     * loads and walks when this entry sits under a widget's id.
     */
    int groupId;

    boolean dirty;

    static BlockCache[] sprites;

    public static final int WIDGET_FLAGS = 34;

    static final int NONE = 0;
    static final int FLAG_OPAQUE = 131072;

    int focusIndex;

    /**
     * Returns an ImageSprite2 painter initialised for width, height and component. If constructing
     * or initialising it throws anything, a CharUtils painter is built and initialised the same
     * way instead.
     */
    public static Painter createBuffer(int width, int height, Component component, int guard) {
        try {
            try {
                Painter painter = new ImageSprite2();
                painter.initRenderer(width, height, component, -1757774322);
                return painter;
            } catch (Throwable error) {
                Painter fallback = new CharUtils();
                fallback.initRenderer(width, height, component, -1950202508);
                return fallback;
            }
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are wrapped with the location tag; an Error thrown by the
            // fallback passes through unwrapped.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("n.ah(").append(')').toString());
        }
    }

    static int lastClickX;
    static int lastClickY;
    static int scrollOffset;

    static ImageSprite[] frames;
    public static StateSnapshot[] layouts;
    protected static int pendingMode;
    static Widget rootWidget;

    MapData() {
        super();
        this.dirty = false;
    }

    /**
     * Returns a new array of the same length holding the same bytes, so later writes to either
     * array leave the other alone. An empty source gives an empty array, and a null source ends in
     * a wrapped NullPointerException.
     */
    static byte[] copyArray(byte[] source, int guard) {
        try {
            int length = source.length;
            byte[] copy = new byte[length];
            System.arraycopy(source, 0, copy, 0, length);
            return copy;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("n.d(").append(')').toString());
        }
    }

    /**
     * Pass -1 as parentId to start from a group's root widgets. Null entries and widgets with a
     * different parent are passed over. A guard of 2 turns several branches into early returns or
     * exceptions, while the recursive calls pass other values.
     */
    static final void updateWidgetTree(Widget[] widgets, int parentId, byte guard)
    {
        try {
            for (int index = 0; index < widgets.length; ++index) {
                Widget widget = widgets[index];
                if (null == widget) {
                    if (guard == 2) {
                        throw new IllegalStateException();
                    }
                } else if (parentId != -2124791229 * widget.parentId) {
                    if (guard == 2) {
                        return;
                    }
                } else {
                    // An if3 widget that GameUiHelper.isInteractable accepts is skipped whole: it
                    // is neither recursed into nor animated.
                    if (widget.isIf3) {
                        if (guard == 2) {
                            return;
                        }
                        if (GameUiHelper.isInteractable(widget, -36328061)) {
                            continue;
                        }
                    }

                    if (-1424086843 * widget.type == 0) {
                        if (guard == 2) {
                            throw new IllegalStateException();
                        }
                        // A non-if3 type 0 widget that isInteractable accepts is still walked when
                        // it is InterfaceState.activeWidget; otherwise its subtree is left alone.
                        if (!widget.isIf3) {
                            if (guard == 2) {
                                return;
                            }
                            if (GameUiHelper.isInteractable(widget, -36328061)) {
                                if (guard == 2) {
                                    throw new IllegalStateException();
                                }
                                if (InterfaceState.activeWidget != widget) {
                                    continue;
                                }
                            }
                        }

                        // Widgets in the flat array name their parent by id, so recursing on the
                        // same array with this widget's id reaches its descendants stored
                        // alongside it.
                        updateWidgetTree(widgets, 1304267173 * widget.id,
                                (byte) -14);
                        if (widget.children != null) {
                            if (guard == 2) {
                                throw new IllegalStateException();
                            }
                            // Children held on the widget itself form a separate array and are
                            // walked with the same parent id.
                            updateWidgetTree(widget.children, 1304267173 * widget.id,
                                    (byte) 46);
                        }

                        // A sub-interface is walked only once Settings3.loadModelGroup reports its
                        // group ready; until then this pass leaves it out. Its roots are found
                        // with parent -1.
                        MapData subInterface =
                                (MapData) client.subInterfaces
                                        .getEntry(1304267173 * widget.id);
                        if (subInterface != null) {
                            if (guard == 2) {
                                return;
                            }
                            int group = subInterface.groupId * 2087752383;
                            if (Settings3.loadModelGroup(group, 1665336839)) {
                                updateWidgetTree(Widget.groups[group], -1, (byte) 21);
                            }
                        }
                    }

                    if (6 == -1424086843 * widget.type) {
                        if (guard == 2) {
                            return;
                        }
                        // The labelled block lets a widget with neither a primary nor an alternate
                        // sequence skip straight to the spin step.
                        animate: {
                            if (widget.sequenceId * -1792084869 == -1) {
                                if (guard == 2) {
                                    throw new IllegalStateException();
                                }
                                if (-1 == widget.alternateSequenceId * 446640299) {
                                    break animate;
                                }
                                if (guard == 2) {
                                    throw new IllegalStateException();
                                }
                            }

                            int animation;
                            // When TextFormatter.meetsRequirements accepts the widget the
                            // alternate sequence plays, otherwise the primary one does. The chosen
                            // id can still be -1, in which case no frame changes.
                            if (TextFormatter.meetsRequirements(widget, 274111992)) {
                                if (guard == 2) {
                                    return;
                                }
                                animation = widget.alternateSequenceId * 446640299;
                            } else {
                                animation = widget.sequenceId * -1792084869;
                            }

                            if (animation != -1) {
                                if (guard == 2) {
                                    return;
                                }
                                AnimationSequence sequence = AnimationSequence.loadSequence(animation);
                                // Elapsed cycles accumulate, and the loop spends whole frame
                                // lengths, so a long gap advances several frames in one call. With
                                // frames of length 5 and 12 accumulated cycles, two frames pass
                                // and 2 cycles carry over. The test is strict, so a count equal to
                                // the frame length waits for a later call.
                                widget.modelFrameCycle += client.elapsedCycles * 1633728425;

                                while (widget.modelFrameCycle * -1948642581 > sequence.frameLengths[widget.modelFrame * 526533803]) {
                                    if (guard == 2) {
                                        throw new IllegalStateException();
                                    }
                                    widget.modelFrameCycle -= sequence.frameLengths[widget.modelFrame * 526533803] * 542049731;
                                    widget.modelFrame += 651662851;
                                    if (526533803 * widget.modelFrame >= sequence.frameIds.length) {
                                        if (guard == 2) {
                                            return;
                                        }
                                        // Past the last frame the index steps back by priority (the loop offset),
                                        // so with four frames and offset 3, index 4 becomes 1. A
                                        // result still out of range, or negative, restarts at
                                        // frame 0.
                                        widget.modelFrame -= sequence.priority * -73861977;
                                        if (widget.modelFrame * 526533803 >= 0) {
                                            if (guard == 2) {
                                                throw new IllegalStateException();
                                            }
                                            if (526533803 * widget.modelFrame >= sequence.frameIds.length) {
                                                if (guard == 2) {
                                                    return;
                                                }
                                                widget.modelFrame = 0;
                                            }
                                        } else {
                                            widget.modelFrame = 0;
                                        }
                                    }

                                    // Every single frame step marks the widget for redraw, even
                                    // when several steps happen in one call.
                                    WidgetInvalidator.invalidate(widget, (byte) -5);
                                }
                            }
                        }

                        if (widget.spin * -930100145 != 0) {
                            if (guard == 2) {
                                throw new IllegalStateException();
                            }
                            if (!widget.isIf3) {
                                // high and low 16 bits hold the two spin speeds
                                int speedX = widget.spin * -930100145 >> 16;
                                // Shifting left and then arithmetically right sign-extends the low
                                // half, so 0xFFFF reads as -1 and a speed can be negative.
                                int speedZ = widget.spin * -930100145 << 16 >> 16;
                                int deltaX = speedX * (client.elapsedCycles * 1503427107);
                                int deltaZ = speedZ * (1503427107 * client.elapsedCycles);
                                // Masking with 2047 keeps each angle within 0 to 2047 and wraps it
                                // around, so an angle of 2040 advanced by 12 becomes 4.
                                widget.modelAngleX = (widget.modelAngleX * -1279176423 + deltaX & 2047) * -1744078039;
                                widget.modelAngleZ = (widget.modelAngleZ * 1524648797 + deltaZ & 2047) * -619093771;
                                WidgetInvalidator.invalidate(widget, (byte) -72);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("n.cy(").append(')').toString());
        }
    }
}
