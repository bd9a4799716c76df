import java.util.Calendar;
import java.util.Date;

// Script interpreter state and its instruction dispatch loop, plus related helper methods.
public class Renderer {

    static String[] stringStack;
    static int[] intLocals;
    static String[] stringLocals;
    static int[] arrayLengths = new int[5];
    static int[][] intArrays = new int[5][5000];
    static int[] intStack = new int[1000];
    static final String[] monthNames;
    static int nameCount;

    static RegionLoader[] callStack;

    static Widget activeWidget;
    static Widget altWidget;

    static final int stringDropOpcode = 39;
    static final int frameLimit = 500;

    static Calendar calendar;

    static {
        stringStack = new String[1000];
        callDepth = 0;
        callStack = new RegionLoader[50];
        calendar = Calendar.getInstance();
        monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    }

    public static final int SCRIPT_VERSION = 243;
    static int intStackSize;
    static final int mouseOpcode = 70;
    public static final int keyOpcode = 98;
    static int idleCounter;
    static final int MAX_STEPS = 200000;
    static int callDepth;

    static void runScript2(ScriptEvent colors) {
        Object[] args = colors.payloadSlots;
        ClientScript library = Settings3.loadDefinition(((Integer) args[0]).intValue(), (byte) 109);
        if (null == library) {
            return;
        }
        int intStackPtr = 0;
        int stringStackPtr = 0;
        int op_ix = -1;
        int[] opcodes = library.opcodes;
        int[] intOperands = library.values;
        int opcode = -1;
        callDepth = 0;
        try {
            intLocals = new int[library.sizeX * 250330805];
            int argIdx = 0;
            stringLocals = new String[library.sizeY * 1361781599];
            int strIdx = 0;
            // replace event placeholders in the arguments with values taken from the event
            for (int i = 1; i < args.length; i++) {
                if (args[i] instanceof Integer) {
                    int argVal = (Integer) args[i];
                    if (-2147483647 == argVal) {
                        argVal = 1345987869 * colors.depth;
                    }
                    if (-2147483646 == argVal) {
                        argVal = 499883731 * colors.count;
                    }
                    if (argVal == -2147483645) {
                        argVal = null != colors.parentWidget ? colors.parentWidget.id * 1304267173 : -1;
                    }
                    if (argVal == -2147483644) {
                        argVal = 561717163 * colors.index;
                    }
                    if (argVal == -2147483643) {
                        argVal = null != colors.parentWidget ? colors.parentWidget.childIndex * -36328061 : -1;
                    }
                    if (argVal == -2147483642) {
                        argVal = colors.rootWidget != null ? colors.rootWidget.id * 1304267173 : -1;
                    }
                    if (-2147483641 == argVal) {
                        argVal = colors.rootWidget != null ? -36328061 * colors.rootWidget.childIndex : -1;
                    }
                    if (-2147483640 == argVal) {
                        argVal = colors.flags * -334336197;
                    }
                    if (argVal == -2147483639) {
                        argVal = colors.level * 1652593749;
                    }
                    intLocals[argIdx++] = argVal;
                } else if (args[i] instanceof String) {
                    String string = (String) args[i];
                    if (string.equals("event_opbase")) {
                        string = colors.label;
                    }
                    stringLocals[strIdx++] = string;
                }
            }
            for (int ops_exec = 1; ops_exec <= MAX_STEPS; ops_exec++) {
                op_ix++;
                opcode = opcodes[op_ix];
                if (opcode < 100) {
                    if (opcode == 0) {
                        intStack[intStackPtr++] = intOperands[op_ix];
                        continue;
                    }
                    if (1 == opcode) {
                        int index = intOperands[op_ix];
                        intStack[intStackPtr++] = PackedBits.bits[index];
                        continue;
                    }
                    if (opcode == 2) {
                        int index = intOperands[op_ix];
                        PackedBits.bits[index] = intStack[--intStackPtr];
                        continue;
                    }
                    if (3 == opcode) {
                        stringStack[stringStackPtr++] = library.names[op_ix];
                        continue;
                    }
                    if (opcode == 6) {
                        op_ix += intOperands[op_ix];
                        continue;
                    }
                    if (opcode == 7) {
                        intStackPtr -= 2;
                        if (intStack[intStackPtr + 1] != intStack[intStackPtr]) {
                            op_ix += intOperands[op_ix];
                        }
                        continue;
                    }
                    if (opcode == 8) {
                        intStackPtr -= 2;
                        if (intStack[intStackPtr] == intStack[1 + intStackPtr]) {
                            op_ix += intOperands[op_ix];
                        }
                        continue;
                    }
                    if (9 == opcode) {
                        intStackPtr -= 2;
                        if (intStack[intStackPtr] < intStack[1 + intStackPtr]) {
                            op_ix += intOperands[op_ix];
                        }
                        continue;
                    }
                    if (opcode == 10) {
                        intStackPtr -= 2;
                        if (intStack[intStackPtr] > intStack[1 + intStackPtr]) {
                            op_ix += intOperands[op_ix];
                        }
                        continue;
                    }
                    if (opcode == 21) {
                        if (callDepth * -835638713 == 0) {
                            return;
                        }
                        RegionLoader frame0 = callStack[(callDepth -= 2036555639) * -835638713];
                        library = frame0.config;
                        opcodes = library.opcodes;
                        intOperands = library.values;
                        op_ix = frame0.state * 1498111525;
                        intLocals = frame0.tileFlags;
                        stringLocals = frame0.names;
                        continue;
                    }
                    if (25 == opcode) {
                        int index = intOperands[op_ix];
                        intStack[intStackPtr++] = EntityState.getTileFlags(index, 1296461437);
                        continue;
                    }
                    if (opcode == 27) {
                        int index = intOperands[op_ix];
                        AnimatedObject.setFlagBit(index, intStack[--intStackPtr], -1739773633);
                        continue;
                    }
                    if (opcode == 31) {
                        intStackPtr -= 2;
                        if (intStack[intStackPtr] <= intStack[1 + intStackPtr]) {
                            op_ix += intOperands[op_ix];
                        }
                        continue;
                    }
                    if (opcode == 32) {
                        intStackPtr -= 2;
                        if (intStack[intStackPtr] >= intStack[intStackPtr + 1]) {
                            op_ix += intOperands[op_ix];
                        }
                        continue;
                    }
                    if (opcode == 33) {
                        intStack[intStackPtr++] = intLocals[intOperands[op_ix]];
                        continue;
                    }
                    if (34 == opcode) {
                        int index = intOperands[op_ix];
                        intLocals[index] = intStack[--intStackPtr];
                        continue;
                    }
                    if (35 == opcode) {
                        stringStack[stringStackPtr++] = stringLocals[intOperands[op_ix]];
                        continue;
                    }
                    if (36 == opcode) {
                        int index = intOperands[op_ix];
                        stringLocals[index] = stringStack[--stringStackPtr];
                        continue;
                    }
                    if (37 == opcode) {
                        int argCount = intOperands[op_ix];
                        stringStackPtr -= argCount;
                        String[] strings = stringStack;
                        String constructedString;
                        if (0 == argCount) {
                            constructedString = "";
                        } else if (1 == argCount) {
                            String str0 = strings[stringStackPtr];
                            if (str0 == null) {
                                constructedString = "null";
                            } else {
                                constructedString = str0.toString();
                            }
                        } else {
                            int end = stringStackPtr + argCount;
                            int length = 0;
                            for (int j = stringStackPtr; j < end; j++) {
                                CharSequence str = strings[j];
                                if (str == null) {
                                    length += 4;
                                } else {
                                    length += str.length();
                                }
                            }
                            StringBuilder builder = new StringBuilder(length);
                            for (int j = stringStackPtr; j < end; j++) {
                                String str = strings[j];
                                if (null == str) {
                                    builder.append("null");
                                } else {
                                    builder.append(str);
                                }
                            }
                            constructedString = builder.toString();
                        }
                        stringStack[stringStackPtr++] = constructedString;
                        continue;
                    }
                    if (38 == opcode) {
                        intStackPtr--;
                        continue;
                    }
                    if (39 == opcode) {
                        stringStackPtr--;
                        continue;
                    }
                    if (40 == opcode) {
                        int id = intOperands[op_ix];
                        ClientScript calledScript = Settings3.loadDefinition(id, (byte) 75);
                        int[] newIntLocals = new int[calledScript.sizeX * 250330805];
                        String[] newStringLocals = new String[calledScript.sizeY * 1361781599];
                        for (int index = 0; index < calledScript.sizeZ * -611700417; index++) {
                            newIntLocals[index] = intStack[index + (intStackPtr - calledScript.sizeZ * -611700417)];
                        }
                        for (int index = 0; index < calledScript.rotation * -1600130797; index++) {
                            newStringLocals[index] = stringStack[stringStackPtr - -1600130797 * calledScript.rotation + index];
                        }
                        intStackPtr -= calledScript.sizeZ * -611700417;
                        stringStackPtr -= calledScript.rotation * -1600130797;
                        RegionLoader cs = new RegionLoader();
                        cs.config = library;
                        cs.state = 1898679725 * op_ix;
                        cs.tileFlags = intLocals;
                        cs.names = stringLocals;
                        callStack[(callDepth += 2036555639) * -835638713 - 1] = cs;
                        library = calledScript;
                        opcodes = library.opcodes;
                        intOperands = library.values;
                        op_ix = -1;
                        intLocals = newIntLocals;
                        stringLocals = newStringLocals;
                        continue;
                    }
                    if (42 == opcode) {
                        intStack[intStackPtr++] = client.varcInts[intOperands[op_ix]];
                        continue;
                    }
                    if (43 == opcode) {
                        client.varcInts[intOperands[op_ix]] = intStack[--intStackPtr];
                        continue;
                    }
                    if (opcode == 44) {
                        int arrayId = intOperands[op_ix] >> 16;
                        int lower = intOperands[op_ix] & 0xFFFF;
                        int length = intStack[--intStackPtr];
                        if (length >= 0 && length <= 5000) {
                            arrayLengths[arrayId] = length;
                            int e = -1;
                            if (lower == 105) {
                                e = 0;
                            }
                            for (int slot = 0; slot < length; slot++) {
                                intArrays[arrayId][slot] = e;
                            }
                            continue;
                        }
                        throw new RuntimeException();
                    }
                    if (opcode == 45) {
                        int id = intOperands[op_ix];
                        int element = intStack[--intStackPtr];
                        if (element >= 0 && element < arrayLengths[id]) {
                            intStack[intStackPtr++] = intArrays[id][element];
                            continue;
                        }
                        throw new RuntimeException();
                    }
                    if (opcode == 46) {
                        int id = intOperands[op_ix];
                        intStackPtr -= 2;
                        int element = intStack[intStackPtr];
                        if (element >= 0 && element < arrayLengths[id]) {
                            intArrays[id][element] = intStack[1 + intStackPtr];
                            continue;
                        }
                        throw new RuntimeException();
                    }
                    if (opcode == 47) {
                        String str = client.varcStrings[intOperands[op_ix]];
                        if (null == str) {
                            str = "null";
                        }
                        stringStack[stringStackPtr++] = str;
                        continue;
                    }
                    if (48 == opcode) {
                        client.varcStrings[intOperands[op_ix]] = stringStack[--stringStackPtr];
                        continue;
                    }
                }
                int itype;
                if (1 == intOperands[op_ix]) {
                    itype = 1;
                } else {
                    itype = 0;
                }
                if (opcode < 1000) {
                    if (opcode == 100) {
                        intStackPtr -= 3;
                        int id = intStack[intStackPtr];
                        int childIndex = intStack[1 + intStackPtr];
                        int type = intStack[intStackPtr + 2];
                        if (childIndex == 0) {
                            throw new RuntimeException();
                        }
                        Widget widget = Widget.getWidget(id, 1724484081);
                        if (widget.children == null) {
                            widget.children = new Widget[1 + type];
                        }
                        if (widget.children.length <= type) {
                            Widget[] newChildren = new Widget[1 + type];
                            for (int i = 0; i < widget.children.length; i++) {
                                newChildren[i] = widget.children[i];
                            }
                            widget.children = newChildren;
                        }
                        if (type > 0 && widget.children[type - 1] == null) {
                            throw new RuntimeException(
                                    "" + (type - 1));
                        }
                        Widget child = new Widget();
                        child.type = -1853155827 * childIndex;
                        child.id = widget.id * 1;
                        child.parentId = child.id * 1749797367;
                        child.childIndex = type * 1654704427;
                        child.isDynamic = true;
                        widget.children[type] = child;
                        if (itype != 0) {
                            altWidget = child;
                        } else {
                            activeWidget = child;
                        }
                        WidgetInvalidator.invalidate(widget, (byte) -37);
                        continue;
                    }
                    if (opcode == 101) {
                        Widget widget = itype != 0 ? altWidget : activeWidget;
                        Widget parent = Widget.getWidget(1304267173 * widget.id, 1724484081);
                        parent.children[-36328061 * widget.childIndex] = null;
                        WidgetInvalidator.invalidate(parent, (byte) -17);
                        continue;
                    }
                    if (opcode == 102) {
                        Widget widget = Widget.getWidget(intStack[--intStackPtr], 1724484081);
                        widget.children = null;
                        WidgetInvalidator.invalidate(widget, (byte) -41);
                        continue;
                    }
                    if (opcode == 200) {
                        intStackPtr -= 2;
                        int id = intStack[intStackPtr];
                        int childIndex = intStack[intStackPtr + 1];
                        Widget widget = BlockCache.getEntry(id, childIndex, (byte) 2);
                        if (widget != null && -1 != childIndex) {
                            intStack[intStackPtr++] = 1;
                            if (itype != 0) {
                                altWidget = widget;
                            } else {
                                activeWidget = widget;
                            }
                        } else {
                            intStack[intStackPtr++] = 0;
                        }
                        continue;
                    }
                } else if (opcode >= 1000 && opcode < 1100 || opcode >= 2000 && opcode < 2100) {
                    Widget widget;
                    if (opcode >= 2000) {
                        opcode -= 1000;
                        int id = intStack[--intStackPtr];
                        widget = Widget.getWidget(id, 1724484081);
                    } else {
                        widget = itype != 0 ? altWidget : activeWidget;
                    }
                    if (1000 == opcode) {
                        intStackPtr -= 2;
                        widget.x = -67722863 * intStack[intStackPtr];
                        widget.y = intStack[1 + intStackPtr] * 1360387971;
                        WidgetInvalidator.invalidate(widget, (byte) -32);
                        continue;
                    }
                    if (1001 == opcode) {
                        intStackPtr -= 2;
                        widget.width = 2045545473 * intStack[intStackPtr];
                        widget.height = 644828609 * intStack[intStackPtr + 1];
                        WidgetInvalidator.invalidate(widget, (byte) -94);
                        continue;
                    }
                    if (opcode == 1003) {
                        boolean hidden = intStack[--intStackPtr] == 1;
                        if (widget.hidden != hidden) {
                            widget.hidden = hidden;
                            WidgetInvalidator.invalidate(widget, (byte) -51);
                        }
                        continue;
                    }
                } else if (opcode >= 1100 && opcode < 1200 || opcode >= 2100 && opcode < 2200) {
                    Widget widget;
                    if (opcode >= 2000) {
                        opcode -= 1000;
                        int id = intStack[--intStackPtr];
                        widget = Widget.getWidget(id, 1724484081);
                    } else {
                        widget = itype != 0 ? altWidget : activeWidget;
                    }
                    if (opcode == 1100) {
                        intStackPtr -= 2;
                        widget.scrollX = intStack[intStackPtr] * -28297827;
                        if (widget.scrollX * -794625867 > widget.scrollWidth * 1585965273 - 849572865
                                * widget.width) {
                            widget.scrollX = 777959957 * widget.scrollWidth - widget.width
                                    * 596793757;
                        }
                        if (widget.scrollX * -794625867 < 0) {
                            widget.scrollX = 0;
                        }
                        widget.scrollY = intStack[intStackPtr + 1] * -2084913333;
                        if (1833325155 * widget.scrollY > widget.scrollHeight * 1180666491 - widget.height * 2064761409) {
                            widget.scrollY = 1957517065 * widget.scrollHeight - -1269012469
                                    * widget.height;
                        }
                        if (widget.scrollY * 1833325155 < 0) {
                            widget.scrollY = 0;
                        }
                        WidgetInvalidator.invalidate(widget, (byte) -66);
                        continue;
                    }
                    if (1101 == opcode) {
                        widget.color = intStack[--intStackPtr] * 1655642025;
                        WidgetInvalidator.invalidate(widget, (byte) 86);
                        continue;
                    }
                    if (1102 == opcode) {
                        widget.filled = intStack[--intStackPtr] == 1;
                        WidgetInvalidator.invalidate(widget, (byte) 11);
                        continue;
                    }
                    if (1103 == opcode) {
                        widget.transparency = intStack[--intStackPtr] * -476800247;
                        WidgetInvalidator.invalidate(widget, (byte) -11);
                        continue;
                    }
                    if (1104 == opcode) {
                        widget.lineWidth = intStack[--intStackPtr] * -698672955;
                        WidgetInvalidator.invalidate(widget, (byte) -61);
                        continue;
                    }
                    if (1105 == opcode) {
                        widget.spriteId = intStack[--intStackPtr] * -1421097431;
                        WidgetInvalidator.invalidate(widget, (byte) 19);
                        continue;
                    }
                    if (opcode == 1106) {
                        widget.spriteAngle = intStack[--intStackPtr] * -1718197341;
                        WidgetInvalidator.invalidate(widget, (byte) -63);
                        continue;
                    }
                    if (1107 == opcode) {
                        widget.spriteTiling = intStack[--intStackPtr] == 1;
                        WidgetInvalidator.invalidate(widget, (byte) -8);
                        continue;
                    }
                    if (1108 == opcode) {
                        widget.modelType = 1395489977;
                        widget.modelId = intStack[--intStackPtr] * -279293839;
                        WidgetInvalidator.invalidate(widget, (byte) 41);
                        continue;
                    }
                    if (opcode == 1109) {
                        intStackPtr -= 6;
                        widget.modelOffsetX = -903970131 * intStack[intStackPtr];
                        widget.modelOffsetY = intStack[1 + intStackPtr] * 1561606459;
                        widget.modelAngleX = intStack[intStackPtr + 2] * -1744078039;
                        widget.modelAngleZ = intStack[3 + intStackPtr] * -619093771;
                        widget.modelAngleY = 1046685897 * intStack[4 + intStackPtr];
                        widget.modelZoom = intStack[intStackPtr + 5] * -306087893;
                        WidgetInvalidator.invalidate(widget, (byte) 95);
                        continue;
                    }
                    if (1110 == opcode) {
                        int model = intStack[--intStackPtr];
                        if (model != -1792084869 * widget.sequenceId) {
                            widget.sequenceId = model * 992398003;
                            widget.modelFrame = 0;
                            widget.modelFrameCycle = 0;
                            WidgetInvalidator.invalidate(widget, (byte) 16);
                        }
                        continue;
                    }
                    if (1111 == opcode) {
                        widget.orthographic = intStack[--intStackPtr] == 1;
                        WidgetInvalidator.invalidate(widget, (byte) -49);
                        continue;
                    }
                    if (1112 == opcode) {
                        String string = stringStack[--stringStackPtr];
                        if (!string.equals(widget.text)) {
                            widget.text = string;
                            WidgetInvalidator.invalidate(widget, (byte) -86);
                        }
                        continue;
                    }
                    if (1113 == opcode) {
                        widget.fontId = intStack[--intStackPtr] * 1981234307;
                        WidgetInvalidator.invalidate(widget, (byte) -10);
                        continue;
                    }
                    if (opcode == 1114) {
                        intStackPtr -= 3;
                        widget.textXAlignment = intStack[intStackPtr] * -1423662035;
                        widget.textYAlignment = 1081800655 * intStack[intStackPtr + 1];
                        widget.textLineHeight = intStack[2 + intStackPtr] * -306885837;
                        WidgetInvalidator.invalidate(widget, (byte) 71);
                        continue;
                    }
                    if (1115 == opcode) {
                        widget.textShadowed = intStack[--intStackPtr] == 1;
                        WidgetInvalidator.invalidate(widget, (byte) 59);
                        continue;
                    }
                    if (1116 == opcode) {
                        widget.outline = intStack[--intStackPtr] * -256605923;
                        WidgetInvalidator.invalidate(widget, (byte) 65);
                        continue;
                    }
                    if (opcode == 1117) {
                        widget.shadowColor = intStack[--intStackPtr] * -2080216403;
                        WidgetInvalidator.invalidate(widget, (byte) 39);
                        continue;
                    }
                    if (1118 == opcode) {
                        widget.flippedVertically = intStack[--intStackPtr] == 1;
                        WidgetInvalidator.invalidate(widget, (byte) 26);
                        continue;
                    }
                    if (1119 == opcode) {
                        widget.flippedHorizontally = intStack[--intStackPtr] == 1;
                        WidgetInvalidator.invalidate(widget, (byte) 29);
                        continue;
                    }
                    if (1120 == opcode) {
                        intStackPtr -= 2;
                        widget.scrollWidth = intStack[intStackPtr] * -2126112919;
                        widget.scrollHeight = 767870131 * intStack[1 + intStackPtr];
                        WidgetInvalidator.invalidate(widget, (byte) -62);
                        continue;
                    }
                } else if (opcode >= 1200 && opcode < 1300 || opcode >= 2200 && opcode < 2300) {
                    Widget widget;
                    if (opcode >= 2000) {
                        opcode -= 1000;
                        int id = intStack[--intStackPtr];
                        widget = Widget.getWidget(id, 1724484081);
                    } else {
                        widget = itype != 0 ? altWidget : activeWidget;
                    }
                    WidgetInvalidator.invalidate(widget, (byte) -18);
                    if (opcode == 1200) {
                        intStackPtr -= 2;
                        int id = intStack[intStackPtr];
                        int count = intStack[intStackPtr + 1];
                        widget.itemId = id * -1489069745;
                        widget.itemQuantity = count * 1881243073;
                        ItemDefinition actor_ts = ActorTable.loadLocDef(id, 1113448936);
                        widget.modelAngleX = 673787299 * actor_ts.pitch;
                        widget.modelAngleZ = 431811415 * actor_ts.yaw;
                        widget.modelAngleY = -32443665 * actor_ts.roll;
                        widget.modelOffsetX = actor_ts.offsetX * 1527425911;
                        widget.modelOffsetY = 453796415 * actor_ts.offsetY;
                        widget.modelZoom = actor_ts.zoom * -1989219083;
                        if (849572865 * widget.width > 0) {
                            widget.modelZoom = -306087893 * (widget.modelZoom * -1183788960 / (widget.width * 849572865));
                        }
                        continue;
                    }
                    if (opcode == 1201) {
                        widget.modelType = -1503987342;
                        widget.modelId = intStack[--intStackPtr] * -279293839;
                        continue;
                    }
                    if (1202 == opcode) {
                        widget.modelType = -108497365;
                        widget.modelId = Realm.sceneBuilder.appearance.getKey(1101417978) * -279293839;
                        continue;
                    }
                } else if (opcode >= 1300 && opcode < 1400 || opcode >= 2300 && opcode < 2400) {
                    Widget widget;
                    if (opcode >= 2000) {
                        opcode -= 1000;
                        int id = intStack[--intStackPtr];
                        widget = Widget.getWidget(id, 1724484081);
                    } else {
                        widget = itype != 0 ? altWidget : activeWidget;
                    }
                    if (1300 == opcode) {
                        int row = intStack[--intStackPtr] - 1;
                        if (row >= 0 && row <= 9) {
                            widget.setAction(row, stringStack[--stringStackPtr], (byte) 8);
                        } else {
                            stringStackPtr--;
                        }
                        continue;
                    }
                    if (1301 == opcode) {
                        intStackPtr -= 2;
                        widget.dragParent = BlockCache.getEntry(intStack[intStackPtr], intStack[intStackPtr + 1], (byte) 2);
                        continue;
                    }
                    if (1302 == opcode) {
                        widget.draggable = intStack[--intStackPtr] == 1;
                        continue;
                    }
                    if (1303 == opcode) {
                        widget.dragDeadZone = intStack[--intStackPtr] * 580521349;
                        continue;
                    }
                    if (opcode == 1304) {
                        widget.dragDeadTime = intStack[--intStackPtr] * 934778401;
                        continue;
                    }
                    if (1305 == opcode) {
                        widget.opBase = stringStack[--stringStackPtr];
                        continue;
                    }
                    if (1306 == opcode) {
                        widget.targetVerb = stringStack[--stringStackPtr];
                        continue;
                    }
                    if (opcode == 1307) {
                        widget.actions = null;
                        continue;
                    }
                } else {
                    if (opcode >= 1400 && opcode < 1500 || opcode >= 2400 && opcode < 2500) {
                        Widget widget;
                        if (opcode >= 2000) {
                            opcode -= 1000;
                            int id = intStack[--intStackPtr];
                            widget = Widget.getWidget(id, 1724484081);
                        } else {
                            widget = itype != 0 ? altWidget : activeWidget;
                        }
                        String string = stringStack[--stringStackPtr];
                        int[] intStackClone = null;
                        if (string.length() > 0 && string.charAt(string.length() - 1) == 'Y') {
                            int arrayPtr = intStack[--intStackPtr];
                            if (arrayPtr > 0) {
                                intStackClone = new int[arrayPtr];
                                for (; arrayPtr-- > 0; intStackClone[arrayPtr] = intStack[--intStackPtr]) {
                                }
                            }
                            string = string.substring(0, string.length() - 1);
                        }
                        Object[] objArray = new Object[string.length() + 1];
                        for (int index = objArray.length - 1; index >= 1; index--) {
                            if (string.charAt(index - 1) == 's') {
                                objArray[index] = stringStack[--stringStackPtr];
                            } else {
                                objArray[index] = new Integer(intStack[--intStackPtr]);
                            }
                        }
                        int constval = intStack[--intStackPtr];
                        if (constval != -1) {
                            objArray[0] = new Integer(constval);
                        } else {
                            objArray = null;
                        }
                        if (opcode == 1400) {
                            widget.onClick = objArray;
                        }
                        if (opcode == 1401) {
                            widget.onHold = objArray;
                        }
                        if (1402 == opcode) {
                            widget.onRelease = objArray;
                        }
                        if (opcode == 1403) {
                            widget.onMouseOver = objArray;
                        }
                        if (1404 == opcode) {
                            widget.onMouseLeave = objArray;
                        }
                        if (opcode == 1405) {
                            widget.onDrag = objArray;
                        }
                        if (1406 == opcode) {
                            widget.onTargetLeave = objArray;
                        }
                        if (opcode == 1407) {
                            widget.onVarTransmit = objArray;
                            widget.varTransmitTriggers = intStackClone;
                        }
                        if (opcode == 1408) {
                            widget.onTimer = objArray;
                        }
                        if (opcode == 1409) {
                            widget.onOp = objArray;
                        }
                        if (opcode == 1410) {
                            widget.onDragComplete = objArray;
                        }
                        if (1411 == opcode) {
                            widget.onClickRepeat = objArray;
                        }
                        if (1412 == opcode) {
                            widget.onMouseRepeat = objArray;
                        }
                        if (opcode == 1414) {
                            widget.onInvTransmit = objArray;
                            widget.invTransmitTriggers = intStackClone;
                        }
                        if (1415 == opcode) {
                            widget.onStatTransmit = objArray;
                            widget.statTransmitTriggers = intStackClone;
                        }
                        if (opcode == 1416) {
                            widget.onTargetEnter = objArray;
                        }
                        if (opcode == 1417) {
                            widget.onScrollWheel = objArray;
                        }
                        if (opcode == 1418) {
                            widget.onChatTransmit = objArray;
                        }
                        if (opcode == 1419) {
                            widget.onKey = objArray;
                        }
                        if (opcode == 1420) {
                            widget.onFriendTransmit = objArray;
                        }
                        if (opcode == 1421) {
                            widget.onClanTransmit = objArray;
                        }
                        if (opcode == 1422) {
                            widget.onMiscTransmit = objArray;
                        }
                        if (1423 == opcode) {
                            widget.onDialogAbort = objArray;
                        }
                        if (opcode == 1424) {
                            widget.onSubChange = objArray;
                        }
                        widget.hasListener = true;
                        continue;
                    }
                    if (opcode < 1600) {
                        Widget widget = itype != 0 ? altWidget : activeWidget;
                        if (opcode == 1500) {
                            intStack[intStackPtr++] = -2141175951 * widget.x;
                            continue;
                        }
                        if (opcode == 1501) {
                            intStack[intStackPtr++] = -1923635413 * widget.y;
                            continue;
                        }
                        if (1502 == opcode) {
                            intStack[intStackPtr++] = 849572865 * widget.width;
                            continue;
                        }
                        if (opcode == 1503) {
                            intStack[intStackPtr++] = widget.height * 2064761409;
                            continue;
                        }
                        if (opcode == 1504) {
                            intStack[intStackPtr++] = widget.hidden ? 1 : 0;
                            continue;
                        }
                        if (1505 == opcode) {
                            intStack[intStackPtr++] = widget.parentId * -2124791229;
                            continue;
                        }
                    } else if (opcode < 1700) {
                        Widget widget = itype != 0 ? altWidget : activeWidget;
                        if (opcode == 1600) {
                            intStack[intStackPtr++] = widget.scrollX * -794625867;
                            continue;
                        }
                        if (opcode == 1601) {
                            intStack[intStackPtr++] = widget.scrollY * 1833325155;
                            continue;
                        }
                        if (opcode == 1602) {
                            stringStack[stringStackPtr++] = widget.text;
                            continue;
                        }
                        if (opcode == 1603) {
                            intStack[intStackPtr++] = 1585965273 * widget.scrollWidth;
                            continue;
                        }
                        if (opcode == 1604) {
                            intStack[intStackPtr++] = 1180666491 * widget.scrollHeight;
                            continue;
                        }
                        if (1605 == opcode) {
                            intStack[intStackPtr++] = widget.modelZoom * -708082045;
                            continue;
                        }
                        if (opcode == 1606) {
                            intStack[intStackPtr++] = widget.modelAngleX * -1279176423;
                            continue;
                        }
                        if (opcode == 1607) {
                            intStack[intStackPtr++] = widget.modelAngleY * 1855549817;
                            continue;
                        }
                        if (opcode == 1608) {
                            intStack[intStackPtr++] = widget.modelAngleZ * 1524648797;
                            continue;
                        }
                    } else if (opcode < 1800) {
                        Widget widget = itype != 0 ? altWidget : activeWidget;
                        if (1700 == opcode) {
                            intStack[intStackPtr++] = widget.itemId * -1855660625;
                            continue;
                        }
                        if (1701 == opcode) {
                            if (-1 != -1855660625 * widget.itemId) {
                                intStack[intStackPtr++] = widget.itemQuantity * 1569165889;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (1702 == opcode) {
                            intStack[intStackPtr++] = -36328061 * widget.childIndex;
                            continue;
                        }
                    } else if (opcode < 1900) {
                        Widget widget = itype != 0 ? altWidget : activeWidget;
                        if (opcode == 1800) {
                            intStack[intStackPtr++] = CacheFileManager.extractBits(Settings3.resolveStackSize(widget, 1623253617), 1731587378);
                            continue;
                        }
                        if (1801 == opcode) {
                            int itemIndex = intStack[--intStackPtr];
                            itemIndex--;
                            if (widget.actions != null && itemIndex < widget.actions.length && widget.actions[itemIndex] != null) {
                                stringStack[stringStackPtr++] = widget.actions[itemIndex];
                            } else {
                                stringStack[stringStackPtr++] = "";
                            }
                            continue;
                        }
                        if (opcode == 1802) {
                            if (null == widget.opBase) {
                                stringStack[stringStackPtr++] = "";
                            } else {
                                stringStack[stringStackPtr++] = widget.opBase;
                            }
                            continue;
                        }
                    } else if (opcode < 2600) {
                        Widget widget = Widget.getWidget(intStack[--intStackPtr], 1724484081);
                        if (2500 == opcode) {
                            intStack[intStackPtr++] = -2141175951 * widget.x;
                            continue;
                        }
                        if (opcode == 2501) {
                            intStack[intStackPtr++] = -1923635413 * widget.y;
                            continue;
                        }
                        if (2502 == opcode) {
                            intStack[intStackPtr++] = widget.width * 849572865;
                            continue;
                        }
                        if (2503 == opcode) {
                            intStack[intStackPtr++] = widget.height * 2064761409;
                            continue;
                        }
                        if (2504 == opcode) {
                            intStack[intStackPtr++] = widget.hidden ? 1 : 0;
                            continue;
                        }
                        if (opcode == 2505) {
                            intStack[intStackPtr++] = widget.parentId * -2124791229;
                            continue;
                        }
                    } else if (opcode < 2700) {
                        Widget widget = Widget.getWidget(intStack[--intStackPtr], 1724484081);
                        if (opcode == 2600) {
                            intStack[intStackPtr++] = -794625867 * widget.scrollX;
                            continue;
                        }
                        if (opcode == 2601) {
                            intStack[intStackPtr++] = widget.scrollY * 1833325155;
                            continue;
                        }
                        if (2602 == opcode) {
                            stringStack[stringStackPtr++] = widget.text;
                            continue;
                        }
                        if (opcode == 2603) {
                            intStack[intStackPtr++] = widget.scrollWidth * 1585965273;
                            continue;
                        }
                        if (2604 == opcode) {
                            intStack[intStackPtr++] = widget.scrollHeight * 1180666491;
                            continue;
                        }
                        if (2605 == opcode) {
                            intStack[intStackPtr++] = widget.modelZoom * -708082045;
                            continue;
                        }
                        if (2606 == opcode) {
                            intStack[intStackPtr++] = -1279176423 * widget.modelAngleX;
                            continue;
                        }
                        if (opcode == 2607) {
                            intStack[intStackPtr++] = widget.modelAngleY * 1855549817;
                            continue;
                        }
                        if (2608 == opcode) {
                            intStack[intStackPtr++] = widget.modelAngleZ * 1524648797;
                            continue;
                        }
                    } else if (opcode < 2800) {
                        if (2700 == opcode) {
                            Widget widget = Widget.getWidget(intStack[--intStackPtr], 1724484081);
                            intStack[intStackPtr++] = widget.itemId * -1855660625;
                            continue;
                        }
                        if (opcode == 2701) {
                            Widget widget = Widget.getWidget(intStack[--intStackPtr], 1724484081);
                            if (widget.itemId * -1855660625 != -1) {
                                intStack[intStackPtr++] = 1569165889 * widget.itemQuantity;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (2702 == opcode) {
                            int region = intStack[--intStackPtr];
                            if (null != (MapData) client.subInterfaces
                                    .findEntry(region)) {
                                intStack[intStackPtr++] = 1;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                    } else if (opcode < 2900) {
                        Widget widget = Widget.getWidget(intStack[--intStackPtr], 1724484081);
                        if (2800 == opcode) {
                            intStack[intStackPtr++] = CacheFileManager.extractBits(Settings3.resolveStackSize(widget, 1826254551), 1690185475);
                            continue;
                        }
                        if (opcode == 2801) {
                            int itemIndex = intStack[--intStackPtr];
                            itemIndex--;
                            if (widget.actions != null && itemIndex < widget.actions.length && widget.actions[itemIndex] != null) {
                                stringStack[stringStackPtr++] = widget.actions[itemIndex];
                            } else {
                                stringStack[stringStackPtr++] = "";
                            }
                            continue;
                        }
                        if (2802 == opcode) {
                            if (widget.opBase == null) {
                                stringStack[stringStackPtr++] = "";
                            } else {
                                stringStack[stringStackPtr++] = widget.opBase;
                            }
                            continue;
                        }
                    } else if (opcode < 3200) {
                        if (opcode == 3100) {
                            String tmp = stringStack[--stringStackPtr];
                            Renderer3.addChatMessage(0, "", null, tmp, (byte) 0);
                            continue;
                        }
                        if (3101 == opcode) {
                            intStackPtr -= 2;
                            int itemId = intStack[intStackPtr];
                            int count = intStack[1 + intStackPtr];
                            NameEntry.updateSequence(Realm.sceneBuilder, itemId, count, (short) -27195);
                            continue;
                        }
                        if (3103 == opcode) {
                            Renderer3.logoutAllConnections(202657460);
                            continue;
                        }
                        if (opcode == 3104) {
                            String string = stringStack[--stringStackPtr];
                            int number = 0;
                            if (GraphicsObject.isNumeric(string, -261951587)) {
                                number = RegionLoader.parseNumber(string, -1737528502);
                            }
                            client.outBuffer.writeOpcode(133, (byte) -107);
                            client.outBuffer.putIntBE2(number, 179609733);
                            continue;
                        }
                        if (3105 == opcode) {
                            String string = stringStack[--stringStackPtr];
                            client.outBuffer.writeOpcode(43, (byte) -75);
                            client.outBuffer.putByte(string.length() + 1, 1444483151);
                            client.outBuffer.putStringChecked(string, (byte) -66);
                            continue;
                        }
                        if (opcode == 3106) {
                            String string = stringStack[--stringStackPtr];
                            client.outBuffer.writeOpcode(28, (byte) -45);
                            client.outBuffer.putByte(string.length() + 1, 1444483151);
                            client.outBuffer.putStringChecked(string, (byte) 69);
                            continue;
                        }
                        if (opcode == 3107) {
                            int type = intStack[--intStackPtr];
                            String loginMessage = stringStack[--stringStackPtr];
                            AnimatedObject.notifyFriendAction(type, loginMessage, -2041168412);
                            continue;
                        }
                        if (3108 == opcode) {
                            intStackPtr -= 3;
                            int id = intStack[intStackPtr];
                            int min = intStack[1 + intStackPtr];
                            Widget widget = Widget.getWidget(intStack[2 + intStackPtr],
                                    1724484081);
                            UiConstants.setActiveTarget(widget, id, min, -1026261073);
                            continue;
                        }
                        if (opcode == 3109) {
                            intStackPtr -= 2;
                            int id = intStack[intStackPtr];
                            int min = intStack[intStackPtr + 1];
                            Widget widget = itype != 0 ? altWidget : activeWidget;
                            UiConstants.setActiveTarget(widget, id, min, -177264322);
                            continue;
                        }
                    } else if (opcode < 3300) {
                        if (opcode == 3200) {
                            intStackPtr -= 3;
                            int repeatsecs = intStack[intStackPtr];
                            int ycondit = intStack[intStackPtr + 1];
                            int y = intStack[2 + intStackPtr];
                            if (1590685013 * client.soundEffectVolume != 0 && 0 != ycondit && client.soundEffectCount * -1882416585 < 50) {
                                client.soundEffectIds[-1882416585 * client.soundEffectCount] = repeatsecs;
                                client.soundEffectLoops[-1882416585 * client.soundEffectCount] = ycondit;
                                client.soundEffectDelays[client.soundEffectCount * -1882416585] = y;
                                client.soundEffects[client.soundEffectCount * -1882416585] = null;
                                client.soundLocations[client.soundEffectCount * -1882416585] = 0;
                                client.soundEffectCount += 284179335;
                            }
                            continue;
                        }
                        if (3201 == opcode) {
                            MouseWheel.setTarget(intStack[--intStackPtr], -1201833771);
                            continue;
                        }
                        if (opcode == 3202) {
                            intStackPtr -= 2;
                            int constval = intStack[intStackPtr];
                            int itemindex = intStack[intStackPtr + 1];
                            if (client.musicVolume * -1847593021 != 0 && -1 != constval) {
                                TimeSource.configureRuntime(Archives.defaultArchive, constval, 0, client.musicVolume * -1847593021, false, -1730712573);
                                client.musicChanged = true;
                            }
                            continue;
                        }
                    } else if (opcode < 3400) {
                        if (3300 == opcode) {
                            intStack[intStackPtr++] = -131655917 * client.loopCycle;
                            continue;
                        }
                        if (3301 == opcode) {
                            intStackPtr -= 2;
                            int table = intStack[intStackPtr];
                            int vals = intStack[1 + intStackPtr];
                            int itemId;
                            ItemContainer section0 = (ItemContainer) ItemContainer.cache.findEntry(table);
                            if (null == section0) {
                                itemId = -1;
                            } else if (vals >= 0 && vals < section0.keys.length) {
                                itemId = section0.keys[vals];
                            } else {
                                itemId = -1;
                            }
                            intStack[intStackPtr++] = itemId;
                            continue;
                        }
                        if (opcode == 3302) {
                            intStackPtr -= 2;
                            int table = intStack[intStackPtr];
                            int index = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = BlockChannel.tableValue(table, index, -1067256525);
                            continue;
                        }
                        if (3303 == opcode) {
                            intStackPtr -= 2;
                            int table = intStack[intStackPtr];
                            int group = intStack[intStackPtr + 1];
                            int value = 0;
                            ItemContainer section0 = (ItemContainer) ItemContainer.cache.findEntry(table);
                            if (section0 == null) {
                                value = 0;
                            } else if (-1 == group) {
                                value = 0;
                            } else {
                                int k;
                                for (k = 0; k < section0.values.length; k++) {
                                    if (section0.keys[k] == group) {
                                        value += section0.values[k];
                                    }
                                }
                            }
                            intStack[intStackPtr++] = value;
                            continue;
                        }
                        if (3304 == opcode) {
                            int query = intStack[--intStackPtr];
                            intStack[intStackPtr++] = SessionStateHelper.getCachedDefinition(query, 1973458906).value * -1057031121;
                            continue;
                        }
                        if (opcode == 3305) {
                            int skill = intStack[--intStackPtr];
                            intStack[intStackPtr++] = client.currentLevels[skill];
                            continue;
                        }
                        if (3306 == opcode) {
                            int skill = intStack[--intStackPtr];
                            intStack[intStackPtr++] = client.baseLevels[skill];
                            continue;
                        }
                        if (3307 == opcode) {
                            int skill = intStack[--intStackPtr];
                            intStack[intStackPtr++] = client.experience[skill];
                            continue;
                        }
                        if (opcode == 3308) {
                            int chunkx = 1125169993 * client.plane;
                            int tediumx = (Realm.sceneBuilder.targetPixelX * -1893460009
                                    >> 7)
                                    + -871302719 * AnimatedObject.cachedValue;
                            int tediumy = (-1282680949 * Realm.sceneBuilder.targetPixelY >> 7) + 1263411455 * GameUiHelper.pendingCount;
                            intStack[intStackPtr++] = tediumy + ((chunkx << 28) + (tediumx << 14));
                            continue;
                        }
                        if (3309 == opcode) {
                            int packed = intStack[--intStackPtr];
                            intStack[intStackPtr++] = packed >> 14 & 0x3fff;
                            continue;
                        }
                        if (3310 == opcode) {
                            int packed = intStack[--intStackPtr];
                            intStack[intStackPtr++] = packed >> 28;
                            continue;
                        }
                        if (opcode == 3311) {
                            int packed = intStack[--intStackPtr];
                            intStack[intStackPtr++] = packed & 0x3fff;
                            continue;
                        }
                        if (3312 == opcode) {
                            intStack[intStackPtr++] = client.members ? 1 : 0;
                            continue;
                        }
                        if (3313 == opcode) {
                            intStackPtr -= 2;
                            int table = 32768 + intStack[intStackPtr];
                            int index = intStack[intStackPtr + 1];
                            int itemId;
                            ItemContainer section0 = (ItemContainer) ItemContainer.cache.findEntry(table);
                            if (null == section0) {
                                itemId = -1;
                            } else if (index >= 0 && index < section0.keys.length) {
                                itemId = section0.keys[index];
                            } else {
                                itemId = -1;
                            }
                            intStack[intStackPtr++] = itemId;
                            continue;
                        }
                        if (3314 == opcode) {
                            intStackPtr -= 2;
                            int table = intStack[intStackPtr] + 32768;
                            int item = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = BlockChannel.tableValue(table, item, -1067256525);
                            continue;
                        }
                        if (opcode == 3315) {
                            intStackPtr -= 2;
                            int table = intStack[intStackPtr] + 32768;
                            int group = intStack[intStackPtr + 1];
                            int value = 0;
                            ItemContainer section0 = (ItemContainer) ItemContainer.cache.findEntry(table);
                            if (section0 == null) {
                                value = 0;
                            } else if (group == -1) {
                                value = 0;
                            } else {
                                int k;
                                for (k = 0; k < section0.values.length; k++) {
                                    if (group == section0.keys[k]) {
                                        value += section0.values[k];
                                    }
                                }
                            }
                            intStack[intStackPtr++] = value;
                            continue;
                        }
                        if (opcode == 3316) {
                            if (client.rights * 206961053 >= 2) {
                                intStack[intStackPtr++] = 206961053 * client.rights;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (3317 == opcode) {
                            intStack[intStackPtr++] = 669557319 * client.rebootTimer;
                            continue;
                        }
                        if (3318 == opcode) {
                            intStack[intStackPtr++] = 912803613 * client.worldId;
                            continue;
                        }
                        if (opcode == 3321) {
                            intStack[intStackPtr++] = client.runEnergy * 695029989;
                            continue;
                        }
                        if (opcode == 3322) {
                            intStack[intStackPtr++] = client.weight * 1185716947;
                            continue;
                        }
                        if (3323 == opcode) {
                            if (client.moderator) {
                                intStack[intStackPtr++] = 1;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                    } else if (opcode < 3500) {
                        if (3400 == opcode) {
                            intStackPtr -= 2;
                            int npc = intStack[intStackPtr];
                            int idx = intStack[intStackPtr + 1];
                            EnumDefinition npcDef = (EnumDefinition) EnumDefinition.definitionCache.getAndTouch(npc);
                            if (null == npcDef) {
                                byte[] archiveIndex = EnumDefinition.archive.getFile(8, npc, (byte) 95);
                                npcDef = new EnumDefinition();
                                if (archiveIndex != null) {
                                    npcDef.readRecords(new ByteBuffer(archiveIndex), 1817872773);
                                }
                                EnumDefinition.definitionCache.putEntry(npcDef, npc);
                            }
                            if (npcDef.separator != 's') {
                            }
                            for (int i = 0; i < npcDef.entryCount * -1580742483; i++) {
                                if (npcDef.intKeys[i] == idx) {
                                    stringStack[stringStackPtr++] = npcDef.stringValues[i];
                                    npcDef = null;
                                    break;
                                }
                            }
                            if (null != npcDef) {
                                stringStack[stringStackPtr++] = npcDef.name;
                            }
                            continue;
                        }
                        if (opcode == 3408) {
                            intStackPtr -= 4;
                            int type = intStack[intStackPtr];
                            int mode = intStack[1 + intStackPtr];
                            int section = intStack[intStackPtr + 2];
                            int param = intStack[3 + intStackPtr];
                            EnumDefinition npcDef0 = (EnumDefinition) EnumDefinition.definitionCache.getAndTouch(section);
                            if (npcDef0 == null) {
                                byte[] archiveIndex0 = EnumDefinition.archive.getFile(8, section, (byte) 13);
                                npcDef0 = new EnumDefinition();
                                if (archiveIndex0 != null) {
                                    npcDef0.readRecords(new ByteBuffer(archiveIndex0),
                                            546399095);
                                }
                                EnumDefinition.definitionCache.putEntry(npcDef0, section);
                            }
                            EnumDefinition npcDef1 = npcDef0;
                            if (-210738015 * npcDef1.scale == type
                                    && npcDef1.separator == mode) {
                                for (int i = 0; i < -1580742483
                                        * npcDef1.entryCount; i++) {
                                    if (npcDef1.intKeys[i] == param) {
                                        if (mode == 115) {
                                            stringStack[stringStackPtr++] = npcDef1.stringValues[i];
                                        } else {
                                            intStack[intStackPtr++] = npcDef1.intValues[i];
                                        }
                                        npcDef1 = null;
                                        break;
                                    }
                                }
                                if (null != npcDef1) {
                                    if (mode == 115) {
                                        stringStack[stringStackPtr++] = npcDef1.name;
                                    } else {
                                        intStack[intStackPtr++] = 982836713 * npcDef1.flagBits;
                                    }
                                }
                            } else if (115 == mode) {
                                stringStack[stringStackPtr++] = "null";
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                    } else if (opcode < 3700) {
                        if (opcode == 3600) {
                            if (0 == client.friendListStatus * -1615401295) {
                                intStack[intStackPtr++] = -2;
                            } else if (1 == client.friendListStatus * -1615401295) {
                                intStack[intStackPtr++] = -1;
                            } else {
                                intStack[intStackPtr++] = client.friendCount * -515785851;
                            }
                            continue;
                        }
                        if (3601 == opcode) {
                            int user = intStack[--intStackPtr];
                            if (-1615401295 * client.friendListStatus == 2 && user < -515785851 * client.friendCount) {
                                stringStack[stringStackPtr++] = client.friends[user].lastSelectedName;
                            } else {
                                stringStack[stringStackPtr++] = "";
                            }
                            continue;
                        }
                        if (opcode == 3602) {
                            int user = intStack[--intStackPtr];
                            if (client.friendListStatus * -1615401295 == 2 && user < client.friendCount * -515785851) {
                                intStack[intStackPtr++] = client.friends[user].world * -1126925441;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (3603 == opcode) {
                            int user = intStack[--intStackPtr];
                            if (client.friendListStatus * -1615401295 == 2 && user < -515785851 * client.friendCount) {
                                intStack[intStackPtr++] = -735309133 * client.friends[user].rank;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (3604 == opcode) {
                            String string = stringStack[--stringStackPtr];
                            int value = intStack[--intStackPtr];
                            client.outBuffer.writeOpcode(93, (byte) 7);
                            client.outBuffer.putByte(string.length() + 1 + 1, 1444483151);
                            client.outBuffer.putStringChecked(string, (byte) 19);
                            client.outBuffer.putByteNegated(value, (byte) -38);
                            continue;
                        }
                        if (3605 == opcode) {
                            String name = stringStack[--stringStackPtr];
                            EventPumpThread.addFriend(name, -607313091);
                            continue;
                        }
                        if (3606 == opcode) {
                            String name = stringStack[--stringStackPtr];
                            if (name == null) {
                                continue;
                            }
                            String tag = Crc32.normalizeName(name, Keys.stateFlag, (byte) -101);
                            if (null == tag) {
                                continue;
                            }
                            for (int index = 0; index < -515785851 * client.friendCount; index++) {
                                String entryName = client.friends[index].lastSelectedName;
                                String entryKey = Crc32.normalizeName(entryName, Keys.stateFlag, (byte) -108);
                                boolean matches;
                                if (null != name && null != entryName) {
                                    if (!name.startsWith("#") && !entryName.startsWith("#")) {
                                        matches = tag.equals(entryKey);
                                    } else {
                                        matches = name.equals(entryName);
                                    }
                                } else {
                                    matches = false;
                                }
                                if (matches) {
                                    client.friendCount -= -23263923;
                                    for (int j = index; j < -515785851 * client.friendCount; j++) {
                                        client.friends[j] = client.friends[1 + j];
                                    }
                                    client.listChangedCycle = client.loopCycle * 845196947;
                                    client.outBuffer.writeOpcode(225, (byte) -82);
                                    client.outBuffer.putByte(name.length() + 1, 1444483151);
                                    client.outBuffer.putStringChecked(name, (byte) -51);
                                    break;
                                }
                            }
                            continue;
                        }
                        if (opcode == 3607) {
                            String username = stringStack[--stringStackPtr];
                            MapRegionLoader.addFriend(username, false, (byte) -22);
                            continue;
                        }
                        if (3608 == opcode) {
                            String name = stringStack[--stringStackPtr];
                            if (name == null) {
                                continue;
                            }
                            String username = Crc32.normalizeName(name, Keys.stateFlag, (byte) -7);
                            if (null == username) {
                                continue;
                            }
                            for (int index = 0; index < client.ignoreCount * -1166689381; index++) {
                                String entryName = client.ignoreList[index].pendingText;
                                String entryKey = Crc32.normalizeName(entryName, Keys.stateFlag, (byte) -47);
                                boolean matches;
                                if (name != null && null != entryName) {
                                    if (!name.startsWith("#") && !entryName.startsWith("#")) {
                                        matches = username.equals(entryKey);
                                    } else {
                                        matches = name.equals(entryName);
                                    }
                                } else {
                                    matches = false;
                                }
                                if (matches) {
                                    client.ignoreCount -= 1574122131;
                                    for (int j = index; j < -1166689381 * client.ignoreCount; j++) {
                                        client.ignoreList[j] = client.ignoreList[1 + j];
                                    }
                                    client.listChangedCycle = 845196947 * client.loopCycle;
                                    client.outBuffer.writeOpcode(127, (byte) -60);
                                    client.outBuffer.putByte(name.length() + 1, 1444483151);
                                    client.outBuffer.putStringChecked(name, (byte) 28);
                                    break;
                                }
                            }
                            continue;
                        }
                        if (opcode == 3609) {
                            String str0 = stringStack[--stringStackPtr];
                            if (str0.startsWith(Settings2.imageTag(0, -1790044927))
                                    || str0.startsWith(Settings2.imageTag(1, -1935504325))) {
                                str0 = str0.substring(7);
                            }
                            intStack[intStackPtr++] = SessionStateHelper.isInNameList(str0, 569248621) ? 1 : 0;
                            continue;
                        }
                        if (opcode == 3611) {
                            if (client.clanChatName != null) {
                                String[] strings = stringStack;
                                int slot = stringStackPtr++;
                                String string1 = Utils.decodeBase37(TimeUtils.encodeBase37(client.clanChatName, (byte) -53));
                                if (null == string1) {
                                    string1 = "";
                                }
                                strings[slot] = string1;
                            } else {
                                stringStack[stringStackPtr++] = "";
                            }
                            continue;
                        }
                        if (opcode == 3612) {
                            if (client.clanChatName != null) {
                                intStack[intStackPtr++] = ObjectDefinition.cacheStamp * -560923199;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (3613 == opcode) {
                            int index = intStack[--intStackPtr];
                            if (client.clanChatName != null && index < -560923199 * ObjectDefinition.cacheStamp) {
                                stringStack[stringStackPtr++] = MouseWheel.handlers[index].title;
                            } else {
                                stringStack[stringStackPtr++] = "";
                            }
                            continue;
                        }
                        if (opcode == 3614) {
                            int index = intStack[--intStackPtr];
                            if (client.clanChatName != null && index < -560923199 * ObjectDefinition.cacheStamp) {
                                intStack[intStackPtr++] = 1920407311 * MouseWheel.handlers[index].slotCount;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (3615 == opcode) {
                            int index = intStack[--intStackPtr];
                            if (client.clanChatName != null && index < -560923199 * ObjectDefinition.cacheStamp) {
                                intStack[intStackPtr++] = MouseWheel.handlers[index].flag;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (opcode == 3616) {
                            intStack[intStackPtr++] = Rasterizer.sharedFlag;
                            continue;
                        }
                        if (opcode == 3617) {
                            String str = stringStack[--stringStackPtr];
                            if (MouseWheel.handlers == null) {
                                continue;
                            }
                            client.outBuffer.writeOpcode(255, (byte) -58);
                            client.outBuffer.putByte(str.length() + 1, 1444483151);
                            client.outBuffer.putStringChecked(str, (byte) -44);
                            continue;
                        }
                        if (opcode == 3618) {
                            intStack[intStackPtr++] = ConfigPaths.modeByte;
                            continue;
                        }
                        if (3619 == opcode) {
                            String post = stringStack[--stringStackPtr];
                            Realm.sendString(post, -357364321);
                            continue;
                        }
                        if (3620 == opcode) {
                            client.outBuffer.writeOpcode(119, (byte) -123);
                            client.outBuffer.putByte(0, 1444483151);
                            continue;
                        }
                        if (opcode == 3621) {
                            if (-1615401295
                                    * client.friendListStatus == 0) {
                                intStack[intStackPtr++] = -1;
                            } else {
                                intStack[intStackPtr++] = client.ignoreCount * -1166689381;
                            }
                            continue;
                        }
                        if (opcode == 3622) {
                            int index = intStack[--intStackPtr];
                            if (0 != -1615401295 * client.friendListStatus && index < client.ignoreCount * -1166689381) {
                                stringStack[stringStackPtr++] = client.ignoreList[index].pendingText;
                            } else {
                                stringStack[stringStackPtr++] = "";
                            }
                            continue;
                        }
                        if (3623 == opcode) {
                            String str = stringStack[--stringStackPtr];
                            if (str.startsWith(Settings2.imageTag(0, -1840614005))
                                    || str.startsWith(Settings2.imageTag(1, -1871493909))) {
                                str = str.substring(7);
                            }
                            intStack[intStackPtr++] = CacheFileManager.isPlayerNameListed(str, (short) 255)
                                    ? 1
                                    : 0;
                            continue;
                        }
                        if (3624 == opcode) {
                            int index = intStack[--intStackPtr];
                            if (MouseWheel.handlers != null && index < -560923199 * ObjectDefinition.cacheStamp && MouseWheel.handlers[index].title.equalsIgnoreCase(Realm.sceneBuilder.name)) {
                                intStack[intStackPtr++] = 1;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (opcode == 3625) {
                            if (null != client.clanChatOwner) {
                                String[] strings = stringStack;
                                int slot = stringStackPtr++;
                                String clanname = Utils.decodeBase37(TimeUtils.encodeBase37(client.clanChatOwner, (byte) -113));
                                if (clanname == null) {
                                    clanname = "";
                                }
                                strings[slot] = clanname;
                            } else {
                                stringStack[stringStackPtr++] = "";
                            }
                            continue;
                        }
                    } else if (opcode < 4100) {
                        if (opcode == 4000) {
                            intStackPtr -= 2;
                            int a = intStack[intStackPtr];
                            int b = intStack[intStackPtr + 1];
                            intStack[intStackPtr++] = a + b;
                            continue;
                        }
                        if (4001 == opcode) {
                            intStackPtr -= 2;
                            int a = intStack[intStackPtr];
                            int b = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = a - b;
                            continue;
                        }
                        if (4002 == opcode) {
                            intStackPtr -= 2;
                            int a = intStack[intStackPtr];
                            int b = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = a * b;
                            continue;
                        }
                        if (4003 == opcode) {
                            intStackPtr -= 2;
                            int a = intStack[intStackPtr];
                            int b = intStack[intStackPtr + 1];
                            intStack[intStackPtr++] = a / b;
                            continue;
                        }
                        if (4004 == opcode) {
                            int bound = intStack[--intStackPtr];
                            intStack[intStackPtr++] = (int) (Math.random() * bound);
                            continue;
                        }
                        if (4005 == opcode) {
                            int bound = intStack[--intStackPtr];
                            intStack[intStackPtr++] = (int) (Math.random() * (1 + bound));
                            continue;
                        }
                        if (4006 == opcode) {
                            intStackPtr -= 5;
                            int off_0_l = intStack[intStackPtr];
                            int off_0_h = intStack[intStackPtr + 1];
                            int oldval_l = intStack[2 + intStackPtr];
                            int oldval_h = intStack[3 + intStackPtr];
                            int newval = intStack[4 + intStackPtr];
                            intStack[intStackPtr++] = (off_0_h - off_0_l)
                                    * (newval - oldval_l) / (oldval_h - oldval_l) + off_0_l;
                            continue;
                        }
                        if (4007 == opcode) {
                            intStackPtr -= 2;
                            int value = intStack[intStackPtr];
                            int min = intStack[intStackPtr + 1];
                            intStack[intStackPtr++] = value * min / 100 + value;
                            continue;
                        }
                        if (4008 == opcode) {
                            intStackPtr -= 2;
                            int value = intStack[intStackPtr];
                            int min = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = value | 1 << min;
                            continue;
                        }
                        if (4009 == opcode) {
                            intStackPtr -= 2;
                            int value = intStack[intStackPtr];
                            int min = intStack[intStackPtr + 1];
                            intStack[intStackPtr++] = value & -1 - (1 << min);
                            continue;
                        }
                        if (4010 == opcode) {
                            intStackPtr -= 2;
                            int value = intStack[intStackPtr];
                            int min = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = (value & 1 << min) != 0 ? 1 : 0;
                            continue;
                        }
                        if (opcode == 4011) {
                            intStackPtr -= 2;
                            int value = intStack[intStackPtr];
                            int min = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = value % min;
                            continue;
                        }
                        if (opcode == 4012) {
                            intStackPtr -= 2;
                            int value = intStack[intStackPtr];
                            int min = intStack[intStackPtr + 1];
                            if (value == 0) {
                                intStack[intStackPtr++] = 0;
                            } else {
                                intStack[intStackPtr++] = (int) Math.pow(value, min);
                            }
                            continue;
                        }
                        if (4013 == opcode) {
                            intStackPtr -= 2;
                            int value = intStack[intStackPtr];
                            int min = intStack[1 + intStackPtr];
                            if (value == 0) {
                                intStack[intStackPtr++] = 0;
                            } else if (0 == min) {
                                intStack[intStackPtr++] = Integer.MAX_VALUE;
                            } else {
                                intStack[intStackPtr++] = (int) Math.pow(value, 1.0 / min);
                            }
                            continue;
                        }
                        if (opcode == 4014) {
                            intStackPtr -= 2;
                            int a = intStack[intStackPtr];
                            int b = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = a & b;
                            continue;
                        }
                        if (4015 == opcode) {
                            intStackPtr -= 2;
                            int a = intStack[intStackPtr];
                            int b = intStack[1 + intStackPtr];
                            intStack[intStackPtr++] = a | b;
                            continue;
                        }
                    } else if (opcode < 4200) {
                        if (4100 == opcode) {
                            String appendValue = stringStack[--stringStackPtr];
                            int constFromScript = intStack[--intStackPtr];
                            stringStack[stringStackPtr++] = appendValue + constFromScript;
                            continue;
                        }
                        if (4101 == opcode) {
                            stringStackPtr -= 2;
                            String string0 = stringStack[stringStackPtr];
                            String string1 = stringStack[stringStackPtr + 1];
                            stringStack[stringStackPtr++] = string0 + string1;
                            continue;
                        }
                        if (4102 == opcode) {
                            String appendValue = stringStack[--stringStackPtr];
                            int constFromScript = intStack[--intStackPtr];
                            stringStack[stringStackPtr++] = appendValue + FrameSet.toSignedString(constFromScript, true, (byte) -8);
                            continue;
                        }
                        if (opcode == 4103) {
                            String str = stringStack[--stringStackPtr];
                            stringStack[stringStackPtr++] = str.toLowerCase();
                            continue;
                        }
                        if (opcode == 4104) {
                            long loginType = 11745L + intStack[--intStackPtr];
                            long ms = loginType * 86400000L;
                            calendar.setTime(new Date(ms));
                            int dom = calendar.get(5);
                            int month = calendar.get(2);
                            int year = calendar.get(1);
                            stringStack[stringStackPtr++] = dom + "-" + monthNames[month] + "-" + year;
                            continue;
                        }
                        if (opcode == 4105) {
                            stringStackPtr -= 2;
                            String truestr = stringStack[stringStackPtr];
                            String falsestr = stringStack[stringStackPtr + 1];
                            if (null != Realm.sceneBuilder.appearance && Realm.sceneBuilder.appearance.female) {
                                stringStack[stringStackPtr++] = falsestr;
                            } else {
                                stringStack[stringStackPtr++] = truestr;
                            }
                            continue;
                        }
                        if (opcode == 4106) {
                            int constval = intStack[--intStackPtr];
                            String string = Integer.toString(constval);
                            stringStack[stringStackPtr++] = string;
                            continue;
                        }
                        if (4107 == opcode) {
                            stringStackPtr -= 2;
                            String arg0 = stringStack[stringStackPtr];
                            String arg1 = stringStack[stringStackPtr + 1];
                            int order = PlayerX.compareIgnoreAccents(arg0, arg1, client.language * -1617421309, -1026440900);
                            if (order > 0) {
                                intStack[intStackPtr++] = 1;
                            } else if (order < 0) {
                                intStack[intStackPtr++] = -1;
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (4108 == opcode) {
                            String string = stringStack[--stringStackPtr];
                            intStackPtr -= 2;
                            int type = intStack[intStackPtr];
                            int subtype = intStack[intStackPtr + 1];
                            byte[] inputbytes = Archives.fontArchive.getFile(subtype, 0, (byte) 96);
                            MaskedRasterizer db = new MaskedRasterizer(inputbytes);
                            intStack[intStackPtr++] = db.lineCount(string, type);
                            continue;
                        }
                        if (4109 == opcode) {
                            String string = stringStack[--stringStackPtr];
                            intStackPtr -= 2;
                            int type = intStack[intStackPtr];
                            int subtype = intStack[intStackPtr + 1];
                            byte[] inputbytes = Archives.fontArchive.getFile(subtype, 0, (byte) 93);
                            MaskedRasterizer db = new MaskedRasterizer(inputbytes);
                            intStack[intStackPtr++] = db.lineWidth(string, type);
                            continue;
                        }
                        if (opcode == 4110) {
                            stringStackPtr -= 2;
                            String truestr = stringStack[stringStackPtr];
                            String falsestr = stringStack[stringStackPtr + 1];
                            int test = intStack[--intStackPtr];
                            if (test == 1) {
                                stringStack[stringStackPtr++] = truestr;
                            } else {
                                stringStack[stringStackPtr++] = falsestr;
                            }
                            continue;
                        }
                        if (opcode == 4111) {
                            String str = stringStack[--stringStackPtr];
                            stringStack[stringStackPtr++] = GameUiHelper.formatText(str);
                            continue;
                        }
                        if (4112 == opcode) {
                            String appendValue = stringStack[--stringStackPtr];
                            int constFromScript = intStack[--intStackPtr];
                            stringStack[stringStackPtr++] = appendValue + (char) constFromScript;
                            continue;
                        }
                        if (opcode == 4113) {
                            int code = intStack[--intStackPtr];
                            char ch = (char) code;
                            int valid;
                            if (ch >= ' ' && ch <= '~') {
                                valid = 1;
                            } else if (ch >= '\u00A0' && ch <= '\u00ff') {
                                valid = 1;
                            } else if (ch == '\u20ac' || ch == '\u0152' || '\u2014' == ch || ch == '\u0153'
                                    || '\u0178' == ch) {
                                valid = 1;
                            } else {
                                valid = 0;
                            }
                            intStack[intStackPtr++] = valid != 0 ? 1 : 0;
                            continue;
                        }
                        if (4114 == opcode) {
                            int code = intStack[--intStackPtr];
                            char ch = (char) code;
                            intStack[intStackPtr++] = (ch >= '0' && ch <= '9'
                                    || ch >= 'A' && ch <= 'Z'
                                    || ch >= 'a' && ch <= 'z') ? 1
                                    : 0;
                            continue;
                        }
                        if (4115 == opcode) {
                            int code = intStack[--intStackPtr];
                            intStack[intStackPtr++] = CharTypes.isLetter((char) code, -1967136249) ? 1 : 0;
                            continue;
                        }
                        if (4116 == opcode) {
                            int code = intStack[--intStackPtr];
                            char ch = (char) code;
                            intStack[intStackPtr++] = (ch >= '0' && ch <= '9') ? 1 : 0;
                            continue;
                        }
                        if (opcode == 4117) {
                            String str = stringStack[--stringStackPtr];
                            if (null != str) {
                                intStack[intStackPtr++] = str.length();
                            } else {
                                intStack[intStackPtr++] = 0;
                            }
                            continue;
                        }
                        if (opcode == 4118) {
                            String string = stringStack[--stringStackPtr];
                            intStackPtr -= 2;
                            int start = intStack[intStackPtr];
                            int end = intStack[intStackPtr + 1];
                            stringStack[stringStackPtr++] = string.substring(start, end);
                            continue;
                        }
                        if (4119 == opcode) {
                            String string = stringStack[--stringStackPtr];
                            StringBuilder sb = new StringBuilder(string.length());
                            boolean tag = false;
                            for (int k = 0; k < string.length(); k++) {
                                char ch = string.charAt(k);
                                if (ch == '<') {
                                    tag = true;
                                } else if (ch == '>') {
                                    tag = false;
                                } else if (tag == false) {
                                    sb.append(ch);
                                }
                            }
                            stringStack[stringStackPtr++] = sb.toString();
                            continue;
                        }
                        if (opcode == 4120) {
                            String string = stringStack[--stringStackPtr];
                            int ch = intStack[--intStackPtr];
                            intStack[intStackPtr++] = string.indexOf(ch);
                            continue;
                        }
                    } else if (opcode < 4300) {
                        if (opcode == 4200) {
                            int id = intStack[--intStackPtr];
                            ItemDefinition actor_head = ActorTable.loadLocDef(id, -1344936380);
                            stringStack[stringStackPtr++] = actor_head.name;
                            continue;
                        }
                        if (opcode == 4201) {
                            intStackPtr -= 2;
                            int id = intStack[intStackPtr];
                            int opindex = intStack[intStackPtr + 1];
                            ItemDefinition actor_op = ActorTable.loadLocDef(id, -366463877);
                            if (opindex < 1 || opindex > 5 || actor_op.groundActions[opindex - 1] == null) {
                                stringStack[stringStackPtr++] = "";
                            } else {
                                stringStack[stringStackPtr++] = actor_op.groundActions[opindex - 1];
                            }
                            continue;
                        }
                        if (opcode == 4202) {
                            intStackPtr -= 2;
                            int id = intStack[intStackPtr];
                            int opindex = intStack[1 + intStackPtr];
                            ItemDefinition actor_op = ActorTable.loadLocDef(id, 712802945);
                            if (opindex < 1 || opindex > 5 || actor_op.inventoryActions[opindex - 1] == null) {
                                stringStack[stringStackPtr++] = "";
                            } else {
                                stringStack[stringStackPtr++] = actor_op.inventoryActions[opindex - 1];
                            }
                            continue;
                        }
                        if (opcode == 4203) {
                            int id = intStack[--intStackPtr];
                            intStack[intStackPtr++] = ActorTable.loadLocDef(id, -1148612399).cost * 1322388799;
                            continue;
                        }
                        if (opcode == 4204) {
                            int id = intStack[--intStackPtr];
                            intStack[intStackPtr++] = ActorTable.loadLocDef(id, -456063485).stackable * 277639623 == 1 ? 1 : 0;
                            continue;
                        }
                        if (opcode == 4205) {
                            int id = intStack[--intStackPtr];
                            ItemDefinition actor_multi = ActorTable.loadLocDef(id, 1924129689);
                            if (actor_multi.notedTemplateId * -921200037 == -1 && -473484537 * actor_multi.notedLinkId >= 0) {
                                intStack[intStackPtr++] = -473484537 * actor_multi.notedLinkId;
                            } else {
                                intStack[intStackPtr++] = id;
                            }
                            continue;
                        }
                        if (4206 == opcode) {
                            int id = intStack[--intStackPtr];
                            ItemDefinition actor_multi = ActorTable.loadLocDef(id, 689864617);
                            if (-921200037 * actor_multi.notedTemplateId >= 0 && actor_multi.notedLinkId * -473484537 >= 0) {
                                intStack[intStackPtr++] = -473484537 * actor_multi.notedLinkId;
                            } else {
                                intStack[intStackPtr++] = id;
                            }
                            continue;
                        }
                        if (opcode == 4207) {
                            int id = intStack[--intStackPtr];
                            ItemDefinition actorMembers = ActorTable.loadLocDef(id, 2032068639);
                            intStack[intStackPtr++] = actorMembers.members ? 1 : 0;
                            continue;
                        }
                    } else if (opcode < 5100) {
                        if (opcode == 5000) {
                            intStack[intStackPtr++] = client.publicChatMode * -2078730045;
                            continue;
                        }
                        if (5001 == opcode) {
                            intStackPtr -= 3;
                            client.publicChatMode = -1148954645 * intStack[intStackPtr];
                            Realm.sceneCache = ScriptEvent.findById(intStack[1 + intStackPtr], 1310022491);
                            if (Realm.sceneCache == null) {
                                Realm.sceneCache = ChatModes.defaultMode;
                            }
                            client.tradeChatMode = intStack[intStackPtr + 2] * 1201643267;
                            client.outBuffer.writeOpcode(77, (byte) -89);
                            client.outBuffer.putByte(client.publicChatMode * -2078730045, 1444483151);
                            client.outBuffer.putByte(-1805187075 * Realm.sceneCache.id, 1444483151);
                            client.outBuffer.putByte(client.tradeChatMode * 1447117739, 1444483151);
                            continue;
                        }
                        if (opcode == 5002) {
                            String countryFlag = stringStack[--stringStackPtr];
                            intStackPtr -= 2;
                            int subtype = intStack[intStackPtr];
                            int bytes = intStack[1 + intStackPtr];
                            client.outBuffer.writeOpcode(67, (byte) -44);
                            client.outBuffer.putByte(2 + (countryFlag.length() + 1), 1444483151);
                            client.outBuffer.putStringChecked(countryFlag, (byte) -70);
                            client.outBuffer.putByte(subtype - 1, 1444483151);
                            client.outBuffer.putByte(bytes, 1444483151);
                            continue;
                        }
                        if (opcode == 5003) {
                            int pref = intStack[--intStackPtr];
                            String prefsname = null;
                            if (pref < 100) {
                                prefsname = client.chatNames[pref];
                            }
                            if (prefsname == null) {
                                prefsname = "";
                            }
                            stringStack[stringStackPtr++] = prefsname;
                            continue;
                        }
                        if (5004 == opcode) {
                            int pref = intStack[--intStackPtr];
                            int type = -1;
                            if (pref < 100 && client.chatNames[pref] != null) {
                                type = client.chatTypes[pref];
                            }
                            intStack[intStackPtr++] = type;
                            continue;
                        }
                        if (5005 == opcode) {
                            if (null == Realm.sceneCache) {
                                intStack[intStackPtr++] = -1;
                            } else {
                                intStack[intStackPtr++] = -1805187075 * Realm.sceneCache.id;
                            }
                            continue;
                        }
                        if (opcode == 5008) {
                            String string = stringStack[--stringStackPtr];
                            if (string.startsWith("::")) {
                                if (string.equalsIgnoreCase("::toggleroof")) {
                                    Settings3.preferences.membersOnly = !Settings3.preferences.membersOnly;
                                    BufferedFile file = null;
                                    try {
                                        file = AnimatedObject.openPreferencesFile("", client.gameName, true, 52138148);
                                        ByteBuffer data = Settings3.preferences.encodeFlags((byte) 6);
                                        file.writeWithCheck(data.data, 0, data.position * -1721627141, -904890027);
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        if (file != null) {
                                            file.closeIfOpen(-1824910689);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    if (Settings3.preferences.membersOnly) {
                                        Renderer3.addChatMessage(0, "", null, "Roofs are now all hidden", (byte) 0);
                                    } else {
                                        Renderer3.addChatMessage(0, "", null, "Roofs will only be removed selectively", (byte) 0);
                                    }
                                }
                                if (client.rights * 206961053 >= 2) {
                                    if (string.equalsIgnoreCase("::gc")) {
                                        System.gc();
                                    }
                                    if (string.equalsIgnoreCase("::clientdrop")) {
                                        if (-371896665 * client.disconnectTimer > 0) {
                                            GameState.logout(845583291);
                                        } else {
                                            GameState.setGameState(40, -1345025887);
                                            ClientConfig.staleConnection = AnimationSequence.cacheHolder;
                                            AnimationSequence.cacheHolder = null;
                                        }
                                    }
                                    if (string.equalsIgnoreCase("::fpson")) {
                                        client.showFps = true;
                                    }
                                    if (string.equalsIgnoreCase("::fpsoff")) {
                                        client.showFps = false;
                                    }
                                    if (string.equalsIgnoreCase("::noclip")) {
                                        for (int plane = 0; plane < 4; plane++) {
                                            for (int tileX = 1; tileX < 103; tileX++) {
                                                for (int tileY = 1; tileY < 103; tileY++) {
                                                    client.tileGrids[plane].cells[tileX][tileY] = 0;
                                                }
                                            }
                                        }
                                    }
                                    if (string.equalsIgnoreCase("::errortest")
                                            && 2 == client.buildType * -1821222585) {
                                        throw new RuntimeException();
                                    }
                                }
                                client.outBuffer.writeOpcode(122, (byte) -39);
                                client.outBuffer.putByte(string.length() - 1, 1444483151);
                                client.outBuffer.putStringChecked(string.substring(2), (byte) -34);
                                continue;
                            }
                            // strip a leading colour prefix, then an effect prefix, from the chat message
                            String urlname = string.toLowerCase();
                            byte os = 0;
                            if (urlname.startsWith(ErrorReporter.colorTag0)) {
                                os = 0;
                                string = string.substring(ErrorReporter.colorTag0.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag1)) {
                                os = 1;
                                string = string.substring(ErrorReporter.colorTag1.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag2)) {
                                os = 2;
                                string = string.substring(ErrorReporter.colorTag2.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag3)) {
                                os = 3;
                                string = string.substring(ErrorReporter.colorTag3.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag4)) {
                                os = 4;
                                string = string.substring(ErrorReporter.colorTag4.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag5)) {
                                os = 5;
                                string = string.substring(ErrorReporter.colorTag5.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag6)) {
                                os = 6;
                                string = string.substring(ErrorReporter.colorTag6.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag7)) {
                                os = 7;
                                string = string.substring(ErrorReporter.colorTag7.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag8)) {
                                os = 8;
                                string = string.substring(ErrorReporter.colorTag8.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag9)) {
                                os = 9;
                                string = string.substring(ErrorReporter.colorTag9.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag10)) {
                                os = 10;
                                string = string.substring(ErrorReporter.colorTag10.length());
                            } else if (urlname.startsWith(ErrorReporter.colorTag11)) {
                                os = 11;
                                string = string.substring(ErrorReporter.colorTag11.length());
                            } else if (-1617421309 * client.language != 0) {
                                if (urlname.startsWith(ErrorReporter.localColorTag0)) {
                                    os = 0;
                                    string = string.substring(ErrorReporter.localColorTag0.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag1)) {
                                    os = 1;
                                    string = string.substring(ErrorReporter.localColorTag1.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag2)) {
                                    os = 2;
                                    string = string.substring(ErrorReporter.localColorTag2.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag3)) {
                                    os = 3;
                                    string = string.substring(ErrorReporter.localColorTag3.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag4)) {
                                    os = 4;
                                    string = string.substring(ErrorReporter.localColorTag4.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag5)) {
                                    os = 5;
                                    string = string.substring(ErrorReporter.localColorTag5.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag6)) {
                                    os = 6;
                                    string = string.substring(ErrorReporter.localColorTag6.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag7)) {
                                    os = 7;
                                    string = string.substring(ErrorReporter.localColorTag7.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag8)) {
                                    os = 8;
                                    string = string.substring(ErrorReporter.localColorTag8.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag9)) {
                                    os = 9;
                                    string = string.substring(ErrorReporter.localColorTag9.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag10)) {
                                    os = 10;
                                    string = string.substring(ErrorReporter.localColorTag10.length());
                                } else if (urlname.startsWith(ErrorReporter.localColorTag11)) {
                                    os = 11;
                                    string = string.substring(ErrorReporter.localColorTag11.length());
                                }
                            }
                            urlname = string.toLowerCase();
                            byte arch = 0;
                            if (urlname.startsWith(ErrorReporter.effectTag1)) {
                                arch = 1;
                                string = string.substring(ErrorReporter.effectTag1.length());
                            } else if (urlname.startsWith(ErrorReporter.effectTag2)) {
                                arch = 2;
                                string = string.substring(ErrorReporter.effectTag2.length());
                            } else if (urlname.startsWith(ErrorReporter.effectTag3)) {
                                arch = 3;
                                string = string.substring(ErrorReporter.effectTag3.length());
                            } else if (urlname.startsWith(ErrorReporter.effectTag4)) {
                                arch = 4;
                                string = string.substring(ErrorReporter.effectTag4.length());
                            } else if (urlname.startsWith(ErrorReporter.effectTag5)) {
                                arch = 5;
                                string = string.substring(ErrorReporter.effectTag5.length());
                            } else if (0 != client.language * -1617421309) {
                                if (urlname.startsWith(ErrorReporter.localEffectTag1)) {
                                    arch = 1;
                                    string = string.substring(ErrorReporter.localEffectTag1.length());
                                } else if (urlname.startsWith(ErrorReporter.localEffectTag2)) {
                                    arch = 2;
                                    string = string.substring(ErrorReporter.localEffectTag2.length());
                                } else if (urlname.startsWith(ErrorReporter.localEffectTag3)) {
                                    arch = 3;
                                    string = string.substring(ErrorReporter.localEffectTag3.length());
                                } else if (urlname.startsWith(ErrorReporter.localEffectTag4)) {
                                    arch = 4;
                                    string = string.substring(ErrorReporter.localEffectTag4.length());
                                } else if (urlname.startsWith(ErrorReporter.localEffectTag5)) {
                                    arch = 5;
                                    string = string.substring(ErrorReporter.localEffectTag5.length());
                                }
                            }
                            client.outBuffer.writeOpcode(211, (byte) -25);
                            client.outBuffer.putByte(0, 1444483151);
                            int start = client.outBuffer.position * -1721627141;
                            client.outBuffer.putByte(os, 1444483151);
                            client.outBuffer.putByte(arch, 1444483151);
                            ByteBuffer buffer = client.outBuffer;
                            int dataStart = buffer.position * -1721627141;
                            int length = string.length();
                            byte[] output = new byte[length];
                            for (int index = 0; index < length; index++) {
                                char ch = string.charAt(index);
                                if (ch > '\u0000'
                                        && ch < '\u0080'
                                        || ch >= '\u00A0'
                                        && ch <= '\u00ff') {
                                    output[index] = (byte) ch;
                                } else if (ch == '\u20ac') {
                                    output[index] = (byte) -128;
                                } else if (ch == '\u201A') {
                                    output[index] = (byte) -126;
                                } else if ('\u0192' == ch) {
                                    output[index] = (byte) -125;
                                } else if (ch == '\u201e') {
                                    output[index] = (byte) -124;
                                } else if ('\u2026' == ch) {
                                    output[index] = (byte) -123;
                                } else if ('\u2020' == ch) {
                                    output[index] = (byte) -122;
                                } else if (ch == '\u2021') {
                                    output[index] = -121;
                                } else if (ch == '\u02c6') {
                                    output[index] = -120;
                                } else if ('\u2030' == ch) {
                                    output[index] = -119;
                                } else if (ch == '\u0160') {
                                    output[index] = -118;
                                } else if (ch == '\u2039') {
                                    output[index] = (byte) -117;
                                } else if (ch == '\u0152') {
                                    output[index] = (byte) -116;
                                } else if ('\u017d' == ch) {
                                    output[index] = -114;
                                } else if ('\u2018' == ch) {
                                    output[index] = (byte) -111;
                                } else if ('\u2019' == ch) {
                                    output[index] = -110;
                                } else if ('\u201c' == ch) {
                                    output[index] = (byte) -109;
                                } else if ('\u201d' == ch) {
                                    output[index] = (byte) -108;
                                } else if (ch == '\u2022') {
                                    output[index] = -107;
                                } else if ('\u2013' == ch) {
                                    output[index] = (byte) -106;
                                } else if (ch == '\u2014') {
                                    output[index] = (byte) -105;
                                } else if ('\u02dc' == ch) {
                                    output[index] = (byte) -104;
                                } else if ('\u2122' == ch) {
                                    output[index] = -103;
                                } else if (ch == '\u0161') {
                                    output[index] = (byte) -102;
                                } else if ('\u203A' == ch) {
                                    output[index] = (byte) -101;
                                } else if (ch == '\u0153') {
                                    output[index] = -100;
                                } else if ('\u017e' == ch) {
                                    output[index] = -98;
                                } else if ('\u0178' == ch) {
                                    output[index] = (byte) -97;
                                } else {
                                    output[index] = (byte) 63;
                                }
                            }
                            byte[] output2 = output;
                            buffer.putSmartChecked2(output2.length, -1920129058);
                            buffer.position += ReflectiveStringReader.source.encodeChecked(output2, 0, output2.length,
                                    buffer.data, -1721627141 * buffer.position, (byte) -25) * -1067256525;
                            client.outBuffer.putByteAtOffset(-1721627141 * client.outBuffer.position - start, -50204662);
                            continue;
                        }
                        if (opcode == 5009) {
                            stringStackPtr -= 2;
                            String string0 = stringStack[stringStackPtr];
                            String string1 = stringStack[1 + stringStackPtr];
                            client.outBuffer.writeOpcode(31, (byte) -70);
                            client.outBuffer.putShort(0, 1601062932);
                            int start = -1721627141 * client.outBuffer.position;
                            client.outBuffer.putStringChecked(string0, (byte) 116);
                            ByteBuffer buffer = client.outBuffer;
                            int dataStart = buffer.position * -1721627141;
                            int length = string1.length();
                            byte[] output = new byte[length];
                            for (int index = 0; index < length; index++) {
                                char ch = string1.charAt(index);
                                if (ch > '\u0000'
                                        && ch < '\u0080'
                                        || ch >= '\u00a0'
                                        && ch <= '\u00FF') {
                                    output[index] = (byte) ch;
                                } else if ('\u20ac' == ch) {
                                    output[index] = (byte) -128;
                                } else if (ch == '\u201A') {
                                    output[index] = -126;
                                } else if ('\u0192' == ch) {
                                    output[index] = -125;
                                } else if ('\u201e' == ch) {
                                    output[index] = (byte) -124;
                                } else if (ch == '\u2026') {
                                    output[index] = -123;
                                } else if ('\u2020' == ch) {
                                    output[index] = (byte) -122;
                                } else if ('\u2021' == ch) {
                                    output[index] = -121;
                                } else if ('\u02C6' == ch) {
                                    output[index] = -120;
                                } else if (ch == '\u2030') {
                                    output[index] = -119;
                                } else if (ch == '\u0160') {
                                    output[index] = (byte) -118;
                                } else if ('\u2039' == ch) {
                                    output[index] = -117;
                                } else if ('\u0152' == ch) {
                                    output[index] = -116;
                                } else if ('\u017D' == ch) {
                                    output[index] = (byte) -114;
                                } else if (ch == '\u2018') {
                                    output[index] = (byte) -111;
                                } else if (ch == '\u2019') {
                                    output[index] = (byte) -110;
                                } else if ('\u201C' == ch) {
                                    output[index] = (byte) -109;
                                } else if ('\u201d' == ch) {
                                    output[index] = (byte) -108;
                                } else if (ch == '\u2022') {
                                    output[index] = -107;
                                } else if ('\u2013' == ch) {
                                    output[index] = -106;
                                } else if ('\u2014' == ch) {
                                    output[index] = (byte) -105;
                                } else if ('\u02dc' == ch) {
                                    output[index] = (byte) -104;
                                } else if (ch == '\u2122') {
                                    output[index] = (byte) -103;
                                } else if ('\u0161' == ch) {
                                    output[index] = (byte) -102;
                                } else if (ch == '\u203a') {
                                    output[index] = -101;
                                } else if (ch == '\u0153') {
                                    output[index] = (byte) -100;
                                } else if ('\u017E' == ch) {
                                    output[index] = -98;
                                } else if ('\u0178' == ch) {
                                    output[index] = (byte) -97;
                                } else {
                                    output[index] = (byte) 63;
                                }
                            }
                            byte[] output2 = output;
                            buffer.putSmartChecked2(output2.length, -1920129058);
                            buffer.position += ReflectiveStringReader.source.encodeChecked(output2, 0, output2.length,
                                    buffer.data, -1721627141 * buffer.position, (byte) 90) * -1067256525;
                            client.outBuffer.putShortBackwards(client.outBuffer.position * -1721627141 - start);
                            continue;
                        }
                        if (opcode == 5010) {
                            int int0 = intStack[--intStackPtr];
                            String string = null;
                            if (int0 < 100) {
                                string = client.chatMessages[int0];
                            }
                            if (null == string) {
                                string = "";
                            }
                            stringStack[stringStackPtr++] = string;
                            continue;
                        }
                        if (opcode == 5011) {
                            int int0 = intStack[--intStackPtr];
                            String string = null;
                            if (int0 < 100) {
                                string = client.chatPrefixes[int0];
                            }
                            if (null == string) {
                                string = "";
                            }
                            stringStack[stringStackPtr++] = string;
                            continue;
                        }
                        if (opcode == 5015) {
                            String string;
                            if (Realm.sceneBuilder != null
                                    && Realm.sceneBuilder.name != null) {
                                string = Realm.sceneBuilder.name;
                            } else {
                                string = "";
                            }
                            stringStack[stringStackPtr++] = string;
                            continue;
                        }
                        if (5016 == opcode) {
                            intStack[intStackPtr++] = 1447117739 * client.tradeChatMode;
                            continue;
                        }
                        if (5017 == opcode) {
                            intStack[intStackPtr++] = client.chatIndex * -45848187;
                            continue;
                        }
                    }
                }
                throw new IllegalStateException();
            }
            throw new RuntimeException();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(30);
            sb.append("").append(library.key).append(" ");
            for (int i = callDepth * -835638713 - 1; i >= 0; i--) {
                sb.append("")
                        .append(callStack[i].config.key)
                        .append(" ");
            }
            sb.append("").append(opcode);
            GameUtils.logError(sb.toString(), e, (byte) 20);
        }
    }

    static void runWidgetScripts(int widgetId) {
        if (widgetId == -1) {
            return;
        }
        if (!Settings3.loadModelGroup(widgetId, 1548203281)) {
            return;
        }
        Widget[] widgetList = Widget.groups[widgetId];
        for (int j = 0; j < widgetList.length; j++) {
            Widget widget = widgetList[j];
            if (widget.onLoad != null) {
                ScriptEvent colors = new ScriptEvent();
                colors.parentWidget = widget;
                colors.payloadSlots = widget.onLoad;
                runScript2(colors);
            }
        }
    }

    static final void positionPopup(byte check) {
        try {
            int width = PacketHandler.maskedRasterizer.getTextWidth(TextStrings.menuTitle);
            for (int i = 0; i < 1769354851 * client.menuOptionCount; i++) {
                int optionWidth = PacketHandler.maskedRasterizer.getTextWidth(RegionLoader.getPlayerLabel(i, 1171885171));
                if (optionWidth > width) {
                    if (check == 1) {
                        throw new IllegalStateException();
                    }
                    width = optionWidth;
                }
            }
            width += 8;
            int y = 770518989 * client.menuOptionCount + 21;
            int x = -2120751721 * MouseHandler.focusFlag - width / 2;
            if (x + width > 765) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                x = 765 - width;
            }
            if (x < 0) {
                if (check == 1) {
                    return;
                }
                x = 0;
            }
            int height = -1360547379 * MouseHandler.shiftFlag;
            if (y + height > 503) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                height = 503 - y;
            }
            if (height < 0) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                height = 0;
            }
            client.menuOpen = true;
            ClientConfig.hashKey = 2088355497 * x;
            Cp1252Codec.lastStatus = height * 719754381;
            Defaults.menuWidth = -1985655661 * width;
            MapData.lastClickX = 415431490 + 1725283815 * client.menuOptionCount;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("a.ba(").append(')')
                    .toString());
        }
    }


    /**
     * This constructor always throws an Error, which the catch below does not handle, so it never
     * finishes.
     */
    Renderer() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "a.<init>(" + ')');
        }
    }

    /**
     * -1 means no group. Nothing is done until the group is loaded, and then a script runs for
     * each sprite that has valueArrayG.
     */
    static void flushPending(int groupId) {
        if(groupId == -1)
            return;

        if(!Settings3.loadModelGroup(groupId, 1548203281))
            return;

        Widget[] sprites = Widget.groups[groupId];

        for(int i = 0; i < sprites.length; ++i) {
            Widget sprite = sprites[i];

            if(sprite.onLoad != null) {
                ScriptEvent colors = new ScriptEvent();

                colors.parentWidget = sprite;
                colors.payloadSlots = sprite.onLoad;
                runScript2(colors);
            }
        }

    }

    /**
     * The keyboard step of a game cycle: empties the key ring (Settings3.dequeueSound leaves each
     * key's client code in AnimatedObject.instanceCount, -1 for a typed char, and its char in
     * SessionPacketSender.separatorChar), then runs the onKey script of every shown widget of
     * the open interfaces once per key, with the event's key code (flags) and char (level) set.
     */
    static void dispatchKeys() {
        int[] codes = new int[128];
        char[] chars = new char[128];
        int count = 0;
        while (count < codes.length && Settings3.dequeueSound((byte) -95)) {
            codes[count] = AnimatedObject.instanceCount * -71713243;
            chars[count] = SessionPacketSender.separatorChar;
            count++;
        }
        int root = client.rootInterface * 1571216453;
        if (count > 0 && root != -1 && Settings3.loadModelGroup(root, 1548203281)) {
            dispatchKeys(Widget.groups[root], -1, codes, chars, count);
        }
    }

    // Walks the widget tree as MapData.updateWidgetTree does (same-array entries naming the
    // widget as parent, its children, a sub-interface mounted on its id); hidden widgets and
    // everything inside them get no keys.
    static void dispatchKeys(Widget[] widgets, int parentId, int[] codes, char[] chars, int count) {
        for (int i = 0; i < widgets.length; i++) {
            Widget widget = widgets[i];
            if (widget == null || widget.parentId * -2124791229 != parentId) {
                continue;
            }
            if (GameUiHelper.isInteractable(widget, -36328061)) {
                continue;
            }
            if (widget.type * -1424086843 == 0) {
                int id = widget.id * 1304267173;
                dispatchKeys(widgets, id, codes, chars, count);
                if (widget.children != null) {
                    dispatchKeys(widget.children, id, codes, chars, count);
                }
                MapData sub = (MapData) client.subInterfaces.getEntry(id);
                if (sub != null) {
                    int group = sub.groupId * 2087752383;
                    if (Settings3.loadModelGroup(group, 1548203281)) {
                        dispatchKeys(Widget.groups[group], -1, codes, chars, count);
                    }
                }
            }
            if (widget.onKey != null) {
                for (int k = 0; k < count; k++) {
                    ScriptEvent colors = new ScriptEvent();
                    colors.parentWidget = widget;
                    colors.flags = codes[k] * -729771533;
                    colors.level = chars[k] * 165660925;
                    colors.payloadSlots = widget.onKey;
                    runScript2(colors);
                }
            }
        }
    }

    // The widgets the mouse was over after the last mouse step, and those pressed with the left
    // button over them and not yet released (kept by identity across cycles).
    static java.util.Set<Widget> widgetsUnderMouse = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Widget, Boolean>());
    static java.util.Set<Widget> pressedWidgets = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Widget, Boolean>());

    /**
     * The mouse step of a game cycle: walks the open interfaces with each shown widget's screen
     * rectangle, clipped by its parents, as PlayerX.renderEntities places them. The topmost widget
     * under the mouse (MouseHandler.dragFlag/lastTrigger) becomes InterfaceState.hoveredWidget, and
     * an old-format tooltip box (type 8) under it InterfaceState.tooltipWidget. The widgets' hooks
     * then run, in drawing order: onMouseOver when the mouse enters, onMouseRepeat while it is
     * over, onMouseLeave when it leaves; onClick on a left press of this cycle over the widget
     * (MouseHandler.clickFlag 1 at focusFlag/shiftFlag, not while the right-click menu is open),
     * onHold while that button stays held (releaseFlag 1), onRelease once it is let go; onTimer
     * every cycle. The event's depth/count carry the mouse x/y relative to the widget. Scripts
     * run after the walk, so they may change the tree.
     */
    static void dispatchMouse() {
        Widget[] top = new Widget[2];
        java.util.List<ScriptEvent> events = new java.util.ArrayList<ScriptEvent>();
        java.util.Set<Widget> under = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Widget, Boolean>());
        java.util.Set<Widget> pressed = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Widget, Boolean>());
        int root = client.rootInterface * 1571216453;
        if (root != -1 && Settings3.loadModelGroup(root, 1548203281)) {
            dispatchMouse(Widget.groups[root], -1, 0, 0, client.WIDTH, client.HEIGHT, 0, 0, top, events, under, pressed);
        }
        // Widgets no longer shown just drop out, with no script.
        widgetsUnderMouse = under;
        pressedWidgets = pressed;
        InterfaceState.hoveredWidget = top[0];
        InterfaceState.tooltipWidget = top[1];
        for (ScriptEvent event : events) {
            runScript2(event);
        }
    }

    // One widget list: members naming parentId as parent, drawn at offsetX/offsetY inside the
    // clip; layers recurse as renderEntities does (list members, children, a sub-interface).
    static void dispatchMouse(Widget[] widgets, int parentId, int clipX0, int clipY0, int clipX1, int clipY1,
            int offsetX, int offsetY, Widget[] top, java.util.List<ScriptEvent> events, java.util.Set<Widget> under,
            java.util.Set<Widget> pressed) {
        int mouseX = MouseHandler.dragFlag * 2060118433;
        int mouseY = MouseHandler.lastTrigger * -345039013;
        boolean press = !client.menuOpen && MouseHandler.clickFlag * -558005541 == 1;
        int pressX = MouseHandler.focusFlag * -2120751721;
        int pressY = MouseHandler.shiftFlag * -1360547379;
        boolean held = MouseHandler.releaseFlag * -1913646125 == 1;
        for (int i = 0; i < widgets.length; i++) {
            Widget widget = widgets[i];
            if (widget == null || widget.parentId * -2124791229 != parentId) {
                continue;
            }
            boolean hidden = GameUiHelper.isInteractable(widget, -36328061);
            if (hidden && widget.isIf3) {
                continue;
            }
            int type = widget.type * -1424086843;
            int drawX = offsetX + widget.x * -2141175951;
            int drawY = offsetY + widget.y * -1923635413;
            int x0 = drawX;
            int y0 = drawY;
            int x1 = drawX + widget.width * 849572865;
            int y1 = drawY + widget.height * 2064761409;
            if (type == 2) {
                // inventories are clipped to the parent area only
                x0 = clipX0;
                y0 = clipY0;
                x1 = clipX1;
                y1 = clipY1;
            } else if (type == 9) {
                // a line's box takes both ends in
                if (x1 < x0) {
                    int tmp = x0;
                    x0 = x1;
                    x1 = tmp;
                }
                if (y1 < y0) {
                    int tmp = y0;
                    y0 = y1;
                    y1 = tmp;
                }
                x1++;
                y1++;
            }
            int bx0 = x0 > clipX0 ? x0 : clipX0;
            int by0 = y0 > clipY0 ? y0 : clipY0;
            int bx1 = x1 < clipX1 ? x1 : clipX1;
            int by1 = y1 < clipY1 ? y1 : clipY1;
            if (widget.isIf3 && (bx0 >= bx1 || by0 >= by1)) {
                continue;
            }
            boolean inside = mouseX >= bx0 && mouseY >= by0 && mouseX < bx1 && mouseY < by1;
            if (inside) {
                // later widgets draw over earlier ones, children over their layer
                top[0] = widget;
                if (!widget.isIf3 && type == 8) {
                    top[1] = widget;
                }
            }
            if (hidden && type == 0) {
                // a hidden old-format layer shows (alone) only while hovered; no hooks inside
                continue;
            }
            if (inside) {
                under.add(widget);
                if (!widgetsUnderMouse.contains(widget) && widget.onMouseOver != null) {
                    events.add(mouseEvent(widget, widget.onMouseOver, mouseX - drawX, mouseY - drawY));
                }
                if (widget.onMouseRepeat != null) {
                    events.add(mouseEvent(widget, widget.onMouseRepeat, mouseX - drawX, mouseY - drawY));
                }
            } else if (widgetsUnderMouse.contains(widget) && widget.onMouseLeave != null) {
                events.add(mouseEvent(widget, widget.onMouseLeave, mouseX - drawX, mouseY - drawY));
            }
            boolean wasPressed = pressedWidgets.contains(widget);
            if (press && pressX >= bx0 && pressY >= by0 && pressX < bx1 && pressY < by1) {
                wasPressed = true;
                if (widget.onClick != null) {
                    events.add(mouseEvent(widget, widget.onClick, pressX - drawX, pressY - drawY));
                }
            }
            if (wasPressed) {
                if (held) {
                    pressed.add(widget);
                    if (widget.onHold != null) {
                        events.add(mouseEvent(widget, widget.onHold, mouseX - drawX, mouseY - drawY));
                    }
                } else if (widget.onRelease != null) {
                    events.add(mouseEvent(widget, widget.onRelease, mouseX - drawX, mouseY - drawY));
                }
            }
            if (widget.onTimer != null) {
                ScriptEvent event = new ScriptEvent();
                event.parentWidget = widget;
                event.payloadSlots = widget.onTimer;
                events.add(event);
            }
            if (type == 0) {
                int id = widget.id * 1304267173;
                int scrolledX = drawX - widget.scrollX * -794625867;
                int scrolledY = drawY - widget.scrollY * 1833325155;
                dispatchMouse(widgets, id, bx0, by0, bx1, by1, scrolledX, scrolledY, top, events, under, pressed);
                if (widget.children != null) {
                    dispatchMouse(widget.children, id, bx0, by0, bx1, by1, scrolledX, scrolledY, top, events, under, pressed);
                }
                MapData sub = (MapData) client.subInterfaces.getEntry(id);
                if (sub != null) {
                    int group = sub.groupId * 2087752383;
                    if (Settings3.loadModelGroup(group, 1548203281)) {
                        dispatchMouse(Widget.groups[group], -1, bx0, by0, bx1, by1, drawX, drawY, top, events, under, pressed);
                    }
                }
            }
        }
    }

    // A mouse event for the widget's hook, with the mouse x/y relative to the widget (read by
    // runScript2 as depth * 1345987869 and count * 499883731).
    static ScriptEvent mouseEvent(Widget widget, Object[] hook, int x, int y) {
        ScriptEvent event = new ScriptEvent();
        event.parentWidget = widget;
        event.depth = x * -2125216459;
        event.count = y * 1096706395;
        event.payloadSlots = hook;
        return event;
    }

    // Reads each update block flagged in the mask from the incoming buffer and applies it to the entity.
    static final void readEntityUpdate(int index, Defaults entity, int mask, int check) {
        // Blocks are read from one buffer in the fixed order 2, 4, 0x40, 1, 32, 16, 512, 1024,
        // 256, 128, not in bit order, so moving a block would misread every later block.
        try {
            if(0 != (mask & 2)) {
                if(check != -690967523)
                    throw new IllegalStateException();

                entity.queueHitSplatChecked(client.inBuffer.getUnsignedByteOffset(37038262), client.inBuffer.getUnsignedByteNeg(-437694789), client.loopCycle * -131655917, -1865539706);
                entity.hitDelay = 1664527276 + client.loopCycle * -1259091789;
                entity.lastHit = client.inBuffer.getUnsignedByteOffsetNeg(-1725784064) * 434087477;
                entity.sourceId = client.inBuffer.getUnsignedByteOffsetNeg(2039362304) * -1433946577;
            }

            if((mask & 4) != 0) {
                if(check != -690967523)
                    throw new IllegalStateException();

                int sequenceId = client.inBuffer.getShortLEAlt((byte)-12);

                // 65535 means no sequence and is turned into -1.
                if(sequenceId == 65535) {
                    if(check != -690967523)
                        throw new IllegalStateException();

                    sequenceId = -1;
                }

                NameEntry.updateSequence(entity, sequenceId, client.inBuffer.getUnsignedByteOffset(37038262), (short)-27124);
            }

            if(0 != (mask & 0x40)) {
                if(check != -690967523)
                    throw new IllegalStateException();

                int effects = client.inBuffer.getShortLE((byte)-112);
                int rights = client.inBuffer.getUnsignedByteOffsetNeg(562812343);
                int length = client.inBuffer.getUnsignedByteOffsetNeg(163713822);
                int startOffset = -1721627141 * client.inBuffer.position;

                label231: {
                    if(entity.name != null) {
                        if(check != -690967523)
                            throw new IllegalStateException();

                        if(entity.appearance != null) {
                            boolean ignored = false;

                            // A sender with rights 0 or 1 whose name is listed is dropped; the
                            // payload is still skipped below.
                            if(rights <= 1 && CacheFileManager.isPlayerNameListed(entity.name, (short)255)) {
                                if(check != -690967523)
                                    throw new IllegalStateException();

                                ignored = true;
                            }

                            if(!ignored) {
                                if(check != -690967523)
                                    throw new IllegalStateException();

                                if(0 == 353501907 * client.regionFlag) {
                                    if(check != -690967523)
                                        throw new IllegalStateException();

                                    // The offset is reset before and after the copy so that
                                    // readString starts at byte 0 of the bytes just copied.
                                    client.chatBuffer.position = 0;
                                    client.inBuffer.getBytesChecked(client.chatBuffer.data, 0, length, -1424086843);
                                    client.chatBuffer.position = 0;
                                    String text = EventPumpThread.readString(client.chatBuffer, 32767, 1946340377);
                                    text = CacheFileManager.capitalizeSentences(text, -386593519);
                                    text = GameUiHelper.formatText(text);
                                    entity.spriteName = text.trim();
                                    // The high byte of effects gives the colour and the low byte
                                    // the effect, so 0x0102 gives colour 1 and effect 2.
                                    entity.hitCount = (effects >> 8) * 1837965099;
                                    entity.skipTicks = (effects & 255) * 1628266753;
                                    entity.speed = 161737842;
                                    // Rights 2 and 3 post as type 1 with image tag 1, rights 1
                                    // posts as type 1 with image tag 0, and any other value posts
                                    // as plain type 2.
                                    if(2 != rights) {
                                        if(check != -690967523)
                                            throw new IllegalStateException();

                                        if(rights != 3) {
                                            if(1 == rights) {
                                                Renderer3.addChatMessage(1, Settings2.imageTag(0, -1772969637) + entity.name, null, text, (byte) 0);
                                                break label231;
                                            }

                                            Renderer3.addChatMessage(2, entity.name, null, text, (byte) 0);
                                            break label231;
                                        }

                                        if(check != -690967523)
                                            throw new IllegalStateException();
                                    }

                                    Renderer3.addChatMessage(1, Settings2.imageTag(1, -2138307854) + entity.name, null, text, (byte) 0);
                                }
                            }
                        }
                    }
                }

                // Always jump to the start offset plus the length, so the chat bytes are skipped
                // even when they were never read (no name or appearance, sender listed, or filter
                // mode not zero).
                client.inBuffer.position = (startOffset + length) * -1067256525;
            }

            if((mask & 1) != 0) {
                if(check != -690967523)
                    throw new IllegalStateException();

                int appearanceLength = client.inBuffer.getUnsignedByteNeg(-1521956103);
                byte[] appearanceData = new byte[appearanceLength];
                ByteBuffer buffer = new ByteBuffer(appearanceData);

                client.inBuffer.getBytesChecked(appearanceData, 0, appearanceLength, -1424086843);
                // The copied bytes are kept for this index as well as decoded.
                client.appearanceBuffers[index] = buffer;
                entity.decodeAppearance(buffer, -768820790);
            }

            if(0 != (mask & 32)) {
                if(check != -690967523)
                    throw new IllegalStateException();

                entity.targetId = client.inBuffer.getUnsignedShortChecked(-739589838) * 1236978029;
                if(65535 == -314857371 * entity.targetId) {
                    // When check does not match here, the method returns quietly and every later
                    // block is left unread.
                    if(check != -690967523)
                        return;

                    entity.targetId = -1236978029;
                }
            }

            if(0 != (mask & 16)) {
                if(check != -690967523)
                    throw new IllegalStateException();

                entity.spriteName = client.inBuffer.getCString(1994976250);
                // An empty string throws here, and that exception is wrapped below.
                if(entity.spriteName.charAt(0) == '~') {
                    if(check != -690967523)
                        throw new IllegalStateException();

                    entity.spriteName = entity.spriteName.substring(1);
                    Renderer3.addChatMessage(2, entity.name, null, entity.spriteName, (byte) 0);
                } else if(Realm.sceneBuilder == entity) {
                    if(check != -690967523)
                        return;

                    Renderer3.addChatMessage(2, entity.name, null, entity.spriteName, (byte) 0);
                }

                entity.hitCount = 0;
                entity.skipTicks = 0;
                entity.speed = 161737842;
            }

            if((mask & 512) != 0) {
                if(check != -690967523)
                    throw new IllegalStateException();

                entity.graphicId = client.inBuffer.getShortLE((byte)-6) * 923518139;
                int packed = client.inBuffer.getIntMixed2(-111438939);

                // The high 16 bits give the height and the low 16 bits give the delay added to the
                // current cycle, so 0x00640005 gives height 100 and a start 5 cycles from now.
                entity.graphicHeight = (packed >> 16) * 1810987857;
                entity.graphicStartCycle = ((packed & '\uffff') + client.loopCycle * -131655917) * 1126751579;
                entity.graphicFrame = 0;
                entity.graphicFrameCycle = 0;
                if(700713683 * entity.graphicStartCycle > -131655917 * client.loopCycle) {
                    entity.graphicFrame = 1413126285;
                }

                if(65535 == entity.graphicId * -1123426189) {
                    if(check != -690967523)
                        throw new IllegalStateException();

                    entity.graphicId = -923518139;
                }
            }

            if((mask & 1024) != 0) {
                if(check != -690967523)
                    throw new IllegalStateException();

                entity.queueHitSplatChecked(client.inBuffer.getUnsignedByte(423311417), client.inBuffer.getUnsignedByteOffset(37038262), -131655917 * client.loopCycle, -1668818120);
                entity.hitDelay = 1664527276 + -1259091789 * client.loopCycle;
                entity.lastHit = client.inBuffer.getUnsignedByteOffset(37038262) * 434087477;
                entity.sourceId = client.inBuffer.getUnsignedByteOffset(37038262) * -1433946577;
            }

            if(0 != (mask & 256)) {
                entity.startX = client.inBuffer.getUnsignedByteOffset(37038262) * -2014189247;
                entity.walkDirection = client.inBuffer.getUnsignedByte(-1664592280) * -1568611227;
                entity.endX = client.inBuffer.getUnsignedByteOffset(37038262) * 92585055;
                entity.endY = client.inBuffer.getUnsignedByte(-924538102) * 6753529;
                entity.animStart = (client.inBuffer.getShortLEOffset((byte)39) + client.loopCycle * -131655917) * 681107743;
                entity.fadeTicks = (client.inBuffer.getShortLEAlt((byte)83) + client.loopCycle * -131655917) * -1974345367;
                entity.colorMask = client.inBuffer.getUnsignedByteNeg(1504846882) * 111222513;
                entity.pathLength = -1740777453;
                entity.pathStep = 0;
            }

            if(0 != (mask & 128)) {
                if(check != -690967523)
                    throw new IllegalStateException();

                entity.faceX = client.inBuffer.getShortLEAlt((byte)-73) * 1877084449;
                entity.faceY = client.inBuffer.getUnsignedShortChecked(1826070900) * -1325449199;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "a.bg(" + ')');
        }
    }
}
