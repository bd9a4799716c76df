/*
 * Interprets compiled client scripts. runScript takes a ScriptEvent, loads the script whose id is
 * the event's first payload item, seeds that script's int and string locals from the remaining
 * payload items, and then steps through the script's opcode and operand arrays, one instruction
 * per loop pass. Instructions work through the shared static intStack and stringStack, the five
 * bounded intArrays, the current locals and the two selected widgets, and reach out into widgets,
 * inventories, social lists, chat and the outgoing packet buffer. A call pushes the caller's
 * script, resume position and locals onto callStack and a return pops them, so one invocation may
 * run a chain of nested scripts. Any exception, including the step limit and an unknown opcode,
 * ends the run and is reported with the failing script id, its caller ids and the last opcode.
 */
import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static state, so every runScript call shares the same stacks, arrays, widget
 * selections and call stack. A second runScript started while one is in progress resets callDepth
 * and writes into the same stacks. runScript needs stringStack, callStack, monthNames and calendar
 * to hold objects before it runs, since nothing in this class assigns them.
 */
public class Renderer {

     /**
      * String operand stack shared by all frames and runs; runScript tracks its top in the local
      * stringSp, pushing with stringSp++ and popping with --stringSp. Nothing checks its depth, so
      * overflow or underflow surfaces as an ArrayIndexOutOfBoundsException that runScript's
      * handler reports.
      */
     static String[] stringStack;
     /**
      * Int locals of the frame being executed, indexed by instruction operands in opcodes 33 and
      * 34. runScript allocates a fresh array at script entry and at every call, and swaps the
      * saved caller's array back in on return, so each frame owns its own locals.
      */
     static int[] intLocals;
     /**
      * String locals of the executing frame, read and written by opcodes 35 and 36 and swapped on
      * call and return in the same way as intLocals.
      */
     static String[] stringLocals;
     /**
      * Current logical length of each of the five script arrays, set by opcode 44 and checked by
      * opcodes 45 and 46 before every read or write; an index equal to or beyond it throws.
      */
     static int[] arrayLengths = new int[5];
     /**
      * Backing storage for five script int arrays of 5000 slots each; opcode 44 refuses lengths
      * above 5000, which keeps every checked index inside this capacity.
      */
     static int[][] intArrays = new int[5][5000];
     /**
      * Int operand stack, 1000 deep, shared across frames: the call opcode reads a caller's pushed
      * arguments from its top, and values a callee leaves on it remain for the caller after
      * return.
      */
     static int[] intStack = new int[1000];
     /**
      * Month labels indexed by the zero-based Calendar.MONTH value in opcode 4104, so it needs at
      * least twelve entries.
      */
     static String[] monthNames;
     /**
      * Saved caller frames; the newest suspended caller sits at index depth minus one, where depth
      * is callDepth read through its multiplier, and the outermost at index 0.
      */
     static RegionLoader[] callStack;
     /**
      * Widget the 1xxx widget opcodes act on when the instruction's operand is not 1; opcodes 100
      * and 200 set it under that same rule.
      */
     static Widget activeWidget;
     /**
      * Second selectable widget, used instead of activeWidget whenever the executing instruction's
      * operand equals 1; opcodes 100 and 200 fill it under the same rule.
      */
     static Widget altWidget;
     /**
      * Shared Calendar that opcode 4104 sets to a computed time before reading day, month and
      * year; its time zone therefore decides the date shown.
      */
     static Calendar calendar;
     public static final int SCRIPT_VERSION = 243;
     /**
      * Same number as the instruction limit written literally in runScript's loop; the loop does
      * not read this constant, so changing it alone leaves the limit where it is.
      */
     static final int MAX_STEPS = 200000;
     /**
      * Number of suspended callers, kept in scaled form: every read multiplies it by -835638713, a
      * call adds 2036555639 and a return subtracts it. Keep these constants together when touching
      * call or return; runScript sets it to zero at the start of each run.
      */
     static int callDepth;

     /**
      * Runs one script to completion for the given event. It returns normally when the script id
      * does not resolve or when a return instruction runs with no caller left; every exception
      * thrown while executing is caught at the end and reported instead of propagating, so the
      * caller never sees a failure.
      */
     static void runScript(ScriptEvent frame) {
          // Payload layout: index 0 is the script id and later items are the arguments, each an
          // Integer or a String; items of other types, and null items, are skipped and take no
          // local slot.
          Object[] args = frame.payloadSlots;
          // Resolves the script object whose opcodes, operands, names and local counts drive the
          // loop; a null result ends the run before any shared state is touched.
          ClientScript lib = Settings3.loadDefinition(((Integer) args[0]).intValue(),
                    (byte) 28);
          if (null == lib)
               return;
          // Tops of the shared int and string stacks; each run starts them at zero, so whatever an
          // earlier run left in the arrays is ignored and overwritten.
          int intSp = 0;
          int stringSp = 0;
          // Starts at -1 because the loop increments before fetching, so the first instruction
          // executed is index 0.
          int pc = -1;
          // Local copies of the current script's arrays; the call and return opcodes replace them
          // together with lib, so fetches always read the script being executed.
          int[] opcodes = lib.opcodes;
          int[] operands = lib.values;
          // Declared outside the try so the error report can name the last opcode fetched; it
          // stays -1 if failure comes before the first fetch, and for 2xxx widget opcodes the
          // reported value is already reduced by 1000.
          int opcode = -1;
          // Together with zeroing intSp and stringSp this means each run begins with no callers
          // and empty stacks.
          callDepth = 0;
          try {
               // Local array sizes come from the script's sizeX and sizeY fields through their
               // multipliers; the argument copy below fills these arrays from index 0 upward, so
               // more payload arguments than slots throws and is reported.
               intLocals = new int[lib.sizeX * 250330805];
               // intArg and stringArg are the next free local index for each kind while arguments
               // are copied.
               int intArg = 0;
               stringLocals = new String[lib.sizeY * 1361781599];
               int stringArg = 0;
               // Copies the event arguments into the locals, replacing placeholder values with the event's data
               for (int k = 1; k < args.length; k++) {
                    // Integer arguments take the next int local in payload order; the values from
                    // Integer.MIN_VALUE + 1 up to Integer.MIN_VALUE + 9 are placeholders for event
                    // data and every other value is stored unchanged.
                    if (args[k] instanceof Integer) {
                         int value = (Integer) args[k];
                         // The first two placeholders become the event's eventX and eventY fields,
                         // each read through its own multiplier.
                         if (-2147483647 == value)
                              value = 1345987869 * frame.eventX;
                         if (-2147483646 == value)
                              value = 499883731 * frame.eventY;
                         // When the event has no source object the source's hashKey and lifetime
                         // placeholders become -1 instead of throwing; the target placeholders
                         // below follow the same rule with eventTarget.
                         if (value == -2147483645)
                              value = null != frame.eventSource
                                        ? frame.eventSource.hashKey * 1304267173 : -1;
                         if (value == -2147483644)
                              value = 561717163 * frame.eventOp;
                         if (value == -2147483643)
                              value = null != frame.eventSource
                                        ? frame.eventSource.lifetime * -36328061 : -1;
                         if (value == -2147483642)
                              value = frame.eventTarget != null
                                        ? frame.eventTarget.hashKey * 1304267173 : -1;
                         if (-2147483641 == value)
                              value = frame.eventTarget != null
                                        ? -36328061 * frame.eventTarget.lifetime : -1;
                         // The last two placeholders bring in the event's key code and key
                         // character as ints.
                         if (-2147483640 == value)
                              value = frame.eventKeyCode * -334336197;
                         if (value == -2147483639)
                              value = frame.eventKeyChar * 1652593749;
                         // intArg counts only Integer items, so int and string arguments fill
                         // their own local arrays independently: payload [id, 5, "a", 7] gives
                         // intLocals 5, 7 and stringLocals "a".
                         intLocals[intArg++] = value;
                    } else if (args[k] instanceof String) {
                         // Only the exact text event_opbase is replaced, by the event's
                         // eventOpBase string; any other string is stored as given.
                         String str1 = (String) args[k];
                         if (str1.equals("event_opbase"))
                              str1 = frame.eventOpBase;
                         stringLocals[stringArg++] = str1;
                    }
               }
               // Counts executed instructions across all frames of this run, including those
               // inside called scripts, so an endless loop or a runaway call chain is cut off
               // after 200000 steps.
               int step = 0;
               while (true) {
                    // Exceeding the limit throws a RuntimeException, which the handler at the end
                    // reports like any other failure; effects the script already had stay in
                    // place.
                    if (++step > 200000)
                         throw new RuntimeException();
                    pc++;
                    // A jump that lands outside the opcode array makes this fetch throw, which is
                    // reported as well.
                    opcode = opcodes[pc];
                    // Opcodes below 100 are core stack, branch, local, array and variable
                    // operations; one that matches none of them falls through to the range
                    // dispatch below, finds no handler there and ends at the
                    // IllegalStateException.
                    if (opcode < 100) {
                         // Opcode 0 pushes the operand itself as an integer constant; each handler
                         // ends with continue so the loop moves to the next instruction.
                         if (opcode == 0) {
                              intStack[intSp++] = operands[pc];
                              continue;
                         }
                         if (1 == opcode) {
                              int idx = operands[pc];
                              // Pushes entry idx of PackedBits.bits; opcode 2 is the matching
                              // store that pops into the same table.
                              intStack[intSp++] = PackedBits.bits[idx];
                              continue;
                         }
                         if (opcode == 2) {
                              int idx = operands[pc];
                              PackedBits.bits[idx] = intStack[--intSp];
                              continue;
                         }
                         if (3 == opcode) {
                              // String constants live in lib.names at the instruction's own index,
                              // parallel to opcodes and operands, rather than in operands.
                              stringStack[stringSp++] = lib.names[pc];
                              continue;
                         }
                         // Relative jump: the loop's pc++ runs before the next fetch, so the
                         // target is pc + operand + 1. At pc 10 with operand 4 the next
                         // instruction run is 15, and an operand of -1 runs the jump again until
                         // the step limit stops it.
                         if (opcode == 6) {
                              pc += operands[pc];
                              continue;
                         }
                         // Conditional branches pop two values: the deeper one sits at intSp and
                         // the top one at intSp + 1, and a taken branch uses the same pc + operand
                         // + 1 rule as opcode 6. Opcode 7 jumps when they differ, 8 when equal, 9
                         // when deeper < top and 10 when deeper > top, so pushing 3 then 5 makes 9
                         // jump.
                         if (opcode == 7) {
                              intSp -= 2;
                              if (intStack[intSp + 1] != intStack[intSp])
                                   pc += operands[pc];
                              continue;
                         }
                         if (opcode == 8) {
                              intSp -= 2;
                              if (intStack[intSp] == intStack[1 + intSp])
                                   pc += operands[pc];
                              continue;
                         }
                         if (9 == opcode) {
                              intSp -= 2;
                              if (intStack[intSp] < intStack[1 + intSp])
                                   pc += operands[pc];
                              continue;
                         }
                         if (opcode == 10) {
                              intSp -= 2;
                              if (intStack[intSp] > intStack[1 + intSp])
                                   pc += operands[pc];
                              continue;
                         }
                         // Return: with no caller left the whole run ends here; otherwise the
                         // caller's script, arrays, resume position and locals are restored. The
                         // stacks are left as they are, so values the callee pushed become the
                         // caller's results.
                         if (opcode == 21) {
                              if (callDepth * -835638713 == 0)
                                   return;
                              // Lowers the depth first and then reads the slot at the new depth,
                              // which is where the matching call stored the frame.
                              RegionLoader saved = callStack[(callDepth -= 2036555639)
                                        * -835638713];
                              lib = saved.config;
                              opcodes = lib.opcodes;
                              operands = lib.values;
                              // The resume position is the call instruction's own index, restored
                              // through the constant paired with the one used at the call site;
                              // the loop's pc++ then continues with the instruction after the
                              // call.
                              pc = saved.state * 1498111525;
                              intLocals = saved.tileFlags;
                              stringLocals = saved.names;
                              continue;
                         }
                         // Pushes EntityState.getTileFlags for the operand index; opcode 27 below
                         // pops a value and hands it with the operand to
                         // AnimatedObject.setFlagBit.
                         if (25 == opcode) {
                              int idx = operands[pc];
                              intStack[intSp++] = EntityState.getTileFlags(idx,
                                        1296461437);
                              continue;
                         }
                         if (opcode == 27) {
                              AnimatedObject.setFlagBit(operands[pc],
                                        intStack[--intSp], 962287525);
                              continue;
                         }
                         // Opcodes 31 and 32 complete the comparison set with deeper <= top and
                         // deeper >= top, under the same pop and jump rules.
                         if (opcode == 31) {
                              intSp -= 2;
                              if (intStack[intSp] <= intStack[1 + intSp])
                                   pc += operands[pc];
                              continue;
                         }
                         if (opcode == 32) {
                              intSp -= 2;
                              if (intStack[intSp] >= intStack[intSp + 1])
                                   pc += operands[pc];
                              continue;
                         }
                         // Opcodes 33 to 36 move values between the stacks and the current frame's
                         // locals, with the local index taken from the operand; a caller's locals
                         // stay untouched while a callee runs because each frame has its own
                         // arrays.
                         if (opcode == 33) {
                              intStack[intSp++] = intLocals[operands[pc]];
                              continue;
                         }
                         if (34 == opcode) {
                              intLocals[operands[pc]] = intStack[--intSp];
                              continue;
                         }
                         if (35 == opcode) {
                              stringStack[stringSp++] = stringLocals[operands[pc]];
                              continue;
                         }
                         if (36 == opcode) {
                              stringLocals[operands[pc]] = stringStack[--stringSp];
                              continue;
                         }
                         if (37 == opcode) {
                              // Joins the top idx strings into one, in push order, and leaves the
                              // result in their place. A null entry contributes the text null; idx
                              // 0 pushes an empty string without popping anything.
                              int idx = operands[pc];
                              // Lowering stringSp first makes it point at the oldest of the joined
                              // strings, which is also the slot the result is written to.
                              stringSp -= idx;
                              // Local alias of the static stack used for reading inside this
                              // branch; the result is written through the static field, which
                              // refers to the same array.
                              String[] stringStack = Renderer.stringStack;
                              String str1;
                              if (0 == idx)
                                   str1 = "";
                              else if (1 == idx) {
                                   String str2 = stringStack[stringSp];
                                   if (str2 == null)
                                        str1 = "null";
                                   else
                                        str1 = str2.toString();
                              } else {
                                   int end = stringSp + idx;
                                   // Presizes the builder with the exact output length, counting 4
                                   // for each null to match the appended text: joining a, null and
                                   // bc gives total 7 and the string anullbc.
                                   int total = 0;
                                   for (int k = stringSp; k < end; k++) {
                                        CharSequence sequence = stringStack[k];
                                        if (sequence == null)
                                             total += 4;
                                        else
                                             total += sequence.length();
                                   }
                                   StringBuilder builder = new StringBuilder(
                                             total);
                                   for (int k = stringSp; k < end; k++) {
                                        String str2 = stringStack[k];
                                        if (null == str2)
                                             builder.append("null");
                                        else
                                             builder.append(str2);
                                   }
                                   str1 = builder.toString();
                              }
                              Renderer.stringStack[stringSp++] = str1;
                              continue;
                         }
                         // Opcodes 38 and 39 discard the top int or string without reading it.
                         if (38 == opcode) {
                              intSp--;
                              continue;
                         }
                         if (39 == opcode) {
                              stringSp--;
                              continue;
                         }
                         if (40 == opcode) {
                              // Call: resolves the target script by operand, moves its arguments
                              // off the caller's stacks into new local arrays, saves the caller's
                              // frame and starts the callee at index 0. A target that does not
                              // resolve throws here and is reported.
                              ClientScript lib1 = Settings3.loadDefinition(
                                        operands[pc], (byte) 40);
                              int[] newInts = new int[lib1.sizeX * 250330805];
                              String[] newStrings = new String[lib1.sizeY * 1361781599];
                              // Arguments are the top entryCount ints, copied so the deepest
                              // becomes local 0: with 7, 8, 9 on the stack and two int arguments,
                              // the callee gets locals 8 and 9 and 7 stays on the stack for the
                              // caller.
                              for (int idx = 0; idx < lib1.entryCount
                                        * -611700417; idx++)
                                   newInts[idx] = intStack[idx + (intSp
                                             - lib1.entryCount * -611700417)];
                              // String arguments follow the same deepest-first rule, counted by
                              // the callee's stringCount field.
                              for (int idx = 0; idx < lib1.stringCount
                                        * -1600130797; idx++)
                                   newStrings[idx] = stringStack[stringSp
                                             - -1600130797
                                                       * lib1.stringCount
                                             + idx];
                              // The arguments are popped only after both copies, so the copy loops
                              // still find them at their stack positions.
                              intSp -= lib1.entryCount * -611700417;
                              stringSp -= lib1.stringCount * -1600130797;
                              // The saved frame records the caller's script, the call
                              // instruction's position and the caller's own local arrays, which
                              // the callee cannot reach.
                              RegionLoader saved = new RegionLoader();
                              saved.config = lib;
                              saved.state = 1898679725 * pc;
                              saved.tileFlags = intLocals;
                              saved.names = stringLocals;
                              // Raises the depth and stores the frame at the new depth minus one;
                              // the return opcode reads the same slot after lowering the depth. A
                              // chain deeper than callStack's length throws here.
                              callStack[(callDepth += 2036555639)
                                        * -835638713 - 1] = saved;
                              lib = lib1;
                              opcodes = lib.opcodes;
                              operands = lib.values;
                              // Set to -1 so the loop's increment starts the callee at its first
                              // instruction.
                              pc = -1;
                              intLocals = newInts;
                              stringLocals = newStrings;
                              continue;
                         }
                         // Opcodes 42 and 43 read and write client.intVariables by operand index,
                         // so their values outlive this run.
                         if (42 == opcode) {
                              intStack[intSp++] = client.intVariables[operands[pc]];
                              continue;
                         }
                         if (43 == opcode) {
                              client.intVariables[operands[pc]] = intStack[--intSp];
                              continue;
                         }
                         if (opcode == 44) {
                              // The operand packs two fields: the high 16 bits pick one of the
                              // five arrays and the low 16 bits a type code; operand (1 << 16) |
                              // 105 means array 1 with code 105.
                              int idx = operands[pc] >> 16;
                              int v1 = operands[pc] & 0xFFFF;
                              // The popped value is the new length and must lie in 0..5000; a
                              // larger or negative value throws and is reported.
                              int v2 = intStack[--intSp];
                              if (v2 < 0 || v2 > 5000)
                                   throw new RuntimeException();
                              arrayLengths[idx] = v2;
                              // Fill value for the first v2 slots is 0 for type code 105 and -1
                              // for every other code; slots beyond the new length keep old values
                              // but cannot be reached through opcodes 45 and 46.
                              int v3 = -1;
                              if (v1 == 105)
                                   v3 = 0;
                              for (int v4 = 0; v4 < v2; v4++)
                                   intArrays[idx][v4] = v3;
                              continue;
                         }
                         if (opcode == 45) {
                              int idx = operands[pc];
                              int v1 = intStack[--intSp];
                              // Reads element v1 of array idx after checking v1 against that
                              // array's current length, not its 5000-slot capacity.
                              if (v1 < 0 || v1 >= arrayLengths[idx])
                                   throw new RuntimeException();
                              intStack[intSp++] = intArrays[idx][v1];
                              continue;
                         }
                         // Store: the deeper popped value is the index and the top one the value,
                         // so a script pushes index then value.
                         if (opcode == 46) {
                              int idx = operands[pc];
                              intSp -= 2;
                              int v1 = intStack[intSp];
                              if (v1 < 0 || v1 >= arrayLengths[idx])
                                   throw new RuntimeException();
                              intArrays[idx][v1] = intStack[1 + intSp];
                              continue;
                         }
                         // Opcode 47 pushes client.stringVariables[operand], turning null into the
                         // text null so this source never puts null on the stack; opcode 48 stores
                         // the popped string as it is.
                         if (opcode == 47) {
                              String str1 = client.stringVariables[operands[pc]];
                              if (null == str1)
                                   str1 = "null";
                              stringStack[stringSp++] = str1;
                              continue;
                         }
                         if (48 == opcode) {
                              client.stringVariables[operands[pc]] = stringStack[--stringSp];
                              continue;
                         }
                    }
                    // For every opcode from 100 up, an operand of exactly 1 selects altWidget and
                    // anything else activeWidget, both when a handler reads the current widget and
                    // when it sets a new one.
                    int alt;
                    if (1 == operands[pc])
                         alt = 1;
                    else
                         alt = 0;
                    // Opcodes 100 to 999 create, delete, clear and select child widgets.
                    if (opcode < 1000) {
                         if (opcode == 100) {
                              // Create: pops parent widget id v1, type v2 and slot v3. Type 0 is
                              // rejected. The parent's children array is created or grown to v3 +
                              // 1 entries, keeping existing children, and slot v3 - 1 must already
                              // hold a child, so children are added without gaps.
                              intSp -= 3;
                              int v1 = intStack[intSp];
                              int v2 = intStack[1 + intSp];
                              int v3 = intStack[intSp + 2];
                              if (v2 == 0)
                                   throw new RuntimeException();
                              Widget widget = GameUi.getWidget(v1, 1724484081);
                              // With no children yet the array gets exactly v3 + 1 slots; with
                              // length 2 and v3 = 2 it is grown to 3 and entries 0 and 1 are
                              // copied over.
                              if (widget.children == null)
                                   widget.children = new Widget[1 + v3];
                              if (widget.children.length <= v3) {
                                   Widget[] grown = new Widget[1 + v3];
                                   for (int v4 = 0; v4 < widget.children.length; v4++)
                                        grown[v4] = widget.children[v4];
                                   widget.children = grown;
                              }
                              // Throws with the missing slot number as message: creating slot 3
                              // while slot 2 is empty gives message 2.
                              if (v3 > 0 && widget.children[v3 - 1] == null)
                                   throw new RuntimeException(""
                                             + (v3 - 1));
                              // The child takes the parent's hashKey, so opcode 101 finds the
                              // parent by looking that key up through GameUi.getWidget, and its
                              // lifetime records its slot index, which opcode 101 reads back as
                              // -36328061 times lifetime.
                              Widget child = new Widget();
                              child.recordType = -1853155827 * v2;
                              child.checksum = (child.hashKey = widget.hashKey * 1)
                                        * 1749797367;
                              child.lifetime = 1654704427 * v3;
                              child.fullyLoaded = true;
                              widget.children[v3] = child;
                              // The new child becomes the current widget for its selector, so the
                              // 1xxx opcodes that follow configure it.
                              if (alt != 0)
                                   altWidget = child;
                              else
                                   activeWidget = child;
                              // The parent is invalidated rather than the child, since it is the
                              // parent's child list that changed.
                              WidgetRefresh.invalidate(widget, (byte) 118);
                              continue;
                         }
                         if (opcode == 101) {
                              // Delete: clears the selected widget's slot in its parent, found
                              // through the widget's hashKey; the selection itself still refers to
                              // the removed widget afterward.
                              Widget widget = alt != 0 ? altWidget : activeWidget;
                              Widget parent = GameUi
                                        .getWidget(1304267173 * widget.hashKey,
                                                  1724484081);
                              parent.children[-36328061 * widget.lifetime] = null;
                              WidgetRefresh.invalidate(parent, (byte) -87);
                              continue;
                         }
                         if (opcode == 102) {
                              Widget widget = GameUi.getWidget(
                                        intStack[--intSp], 1724484081);
                              // Drops every child of the widget whose id is popped and invalidates
                              // that widget.
                              widget.children = null;
                              WidgetRefresh.invalidate(widget, (byte) -29);
                              continue;
                         }
                         // Select child: pops parent id v1 and child index v2; pushes 1 and makes
                         // the child current when it exists and v2 is not -1, otherwise pushes 0
                         // and leaves the selection unchanged.
                         if (opcode == 200) {
                              intSp -= 2;
                              int v1 = intStack[intSp];
                              int v2 = intStack[intSp + 1];
                              Widget widget = BlockCache.getChild(v1, v2, (byte) 2);
                              if (widget != null && -1 != v2) {
                                   intStack[intSp++] = 1;
                                   if (alt != 0)
                                        altWidget = widget;
                                   else
                                        activeWidget = widget;
                              } else
                                   intStack[intSp++] = 0;
                              continue;
                         }
                    } else if (opcode >= 1000 && opcode < 1100
                              || opcode >= 2000 && opcode < 2100) {
                         // One set of handlers serves 1000–1099 on the current widget and
                         // 2000–2099 on a widget whose id is popped first; the 2xxx form subtracts
                         // 1000 so the same comparisons cover both. The later widget ranges up to
                         // 1499/2499 repeat this pattern.
                         Widget widget;
                         if (opcode >= 2000) {
                              // The widget id is popped before any of the instruction's own
                              // values, so in the 2xxx form a script pushes the id after its
                              // arguments.
                              opcode -= 1000;
                              widget = GameUi
                                        .getWidget(intStack[--intSp],
                                                  1724484081);
                         } else
                              widget = alt != 0 ? altWidget : activeWidget;
                         if (1000 == opcode) {
                              // Position: the deeper value goes to originX and the top to cursorY;
                              // opcodes 1500 and 1501, or 2500 and 2501 for the popped form, read
                              // them back.
                              intSp -= 2;
                              widget.originX = -67722863 * intStack[intSp];
                              widget.cursorY = intStack[1 + intSp] * 1360387971;
                              WidgetRefresh.invalidate(widget, (byte) 19);
                              continue;
                         }
                         if (1001 == opcode) {
                              // Size: the deeper value goes to sampleCount and the top to
                              // tileSize, read back by 1502 and 1503.
                              intSp -= 2;
                              widget.sampleCount = 2045545473
                                        * intStack[intSp];
                              widget.tileSize = 644828609
                                        * intStack[intSp + 1];
                              WidgetRefresh.invalidate(widget, (byte) -80);
                              continue;
                         }
                         if (opcode == 1003) {
                              // Any value other than 1 means false; the widget is invalidated only
                              // when the flag actually changes.
                              boolean z = intStack[--intSp] == 1;
                              if (widget.hasLight != z) {
                                   widget.hasLight = z;
                                   WidgetRefresh.invalidate(widget, (byte) 108);
                              }
                              continue;
                         }
                    } else if (opcode >= 1100 && opcode < 1200
                              || opcode >= 2100 && opcode < 2200) {
                         Widget widget;
                         if (opcode >= 2000) {
                              opcode -= 1000;
                              widget = GameUi
                                        .getWidget(intStack[--intSp],
                                                  1724484081);
                         } else
                              widget = alt != 0 ? altWidget : activeWidget;
                         // Pops two values and clamps each. The deeper one, stored as extraCount,
                         // may not exceed startIndex minus sampleCount nor drop below 0, comparing
                         // the forms opcodes 1600, 1603 and 1502 return; with startIndex 300 and
                         // sampleCount 100 a pushed 250 is over the bound 200 and is replaced by
                         // it. The top value, stored as typeCode, is bounded by groupId minus
                         // tileSize and by 0.
                         if (opcode == 1100) {
                              intSp -= 2;
                              widget.extraCount = intStack[intSp]
                                        * -28297827;
                              if (widget.extraCount * -794625867 > widget.startIndex * 1585965273
                                        - 849572865 * widget.sampleCount)
                                   widget.extraCount = 777959957 * widget.startIndex - widget.sampleCount
                                             * 596793757;
                              if (widget.extraCount * -794625867 < 0)
                                   widget.extraCount = 0;
                              widget.typeCode = intStack[intSp + 1]
                                        * -2084913333;
                              if (1833325155 * widget.typeCode > widget.groupId * 1180666491
                                        - widget.tileSize * 2064761409)
                                   widget.typeCode = 1957517065 * widget.groupId
                                             - -1269012469 * widget.tileSize;
                              if (widget.typeCode * 1833325155 < 0)
                                   widget.typeCode = 0;
                              WidgetRefresh.invalidate(widget, (byte) -75);
                              continue;
                         }
                         // Opcodes 1101 to 1107 each pop one value into a single widget field and
                         // invalidate even when the value is unchanged; the boolean forms treat
                         // only 1 as true.
                         if (1101 == opcode) {
                              widget.animationId = intStack[--intSp]
                                        * 1655642025;
                              WidgetRefresh.invalidate(widget, (byte) 44);
                              continue;
                         }
                         if (1102 == opcode) {
                              widget.isInteractive = intStack[--intSp] == 1;
                              WidgetRefresh.invalidate(widget, (byte) -24);
                              continue;
                         }
                         if (1103 == opcode) {
                              widget.pointCount = intStack[--intSp]
                                        * -476800247;
                              WidgetRefresh.invalidate(widget, (byte) 62);
                              continue;
                         }
                         if (1104 == opcode) {
                              widget.maxTimer = intStack[--intSp]
                                        * -698672955;
                              WidgetRefresh.invalidate(widget, (byte) 18);
                              continue;
                         }
                         if (1105 == opcode) {
                              widget.weightA = intStack[--intSp]
                                        * -1421097431;
                              WidgetRefresh.invalidate(widget, (byte) -100);
                              continue;
                         }
                         if (opcode == 1106) {
                              widget.moveSpeed = intStack[--intSp]
                                        * -1718197341;
                              WidgetRefresh.invalidate(widget, (byte) 86);
                              continue;
                         }
                         if (1107 == opcode) {
                              widget.isDetailed = intStack[--intSp] == 1;
                              WidgetRefresh.invalidate(widget, (byte) -46);
                              continue;
                         }
                         if (1108 == opcode) {
                              // Each of 1108, 1201 and 1202 pairs minDistance with its own fixed
                              // configVersion value, written before the minDistance value.
                              widget.configVersion = 1395489977;
                              widget.minDistance = intStack[--intSp]
                                        * -279293839;
                              WidgetRefresh.invalidate(widget, (byte) -37);
                              continue;
                         }
                         if (opcode == 1109) {
                              // Six values in push order go to tintA, tintB, brightness, opacity,
                              // rotationSpeed and shadeLevel; brightness, rotationSpeed, opacity
                              // and shadeLevel are read back by 1606, 1607, 1608 and 1605.
                              intSp -= 6;
                              widget.tintA = -903970131
                                        * intStack[intSp];
                              widget.tintB = intStack[1 + intSp]
                                        * 1561606459;
                              widget.brightness = intStack[intSp + 2]
                                        * -1744078039;
                              widget.opacity = intStack[3 + intSp]
                                        * -619093771;
                              widget.rotationSpeed = 1046685897
                                        * intStack[4 + intSp];
                              widget.shadeLevel = intStack[intSp + 5]
                                        * -306087893;
                              WidgetRefresh.invalidate(widget, (byte) -58);
                              continue;
                         }
                         if (1110 == opcode) {
                              // Changing tintC also resets extraTimer and frameCount to 0; pushing
                              // the current value does nothing, not even an invalidation.
                              int v1 = intStack[--intSp];
                              if (v1 != -1792084869 * widget.tintC) {
                                   widget.tintC = v1 * 992398003;
                                   widget.extraTimer = 0;
                                   widget.frameCount = 0;
                                   WidgetRefresh.invalidate(widget, (byte) -34);
                              }
                              continue;
                         }
                         if (1111 == opcode) {
                              widget.isBright = intStack[--intSp] == 1;
                              WidgetRefresh.invalidate(widget, (byte) 79);
                              continue;
                         }
                         if (1112 == opcode) {
                              // The label is replaced and the widget invalidated only when the
                              // popped text differs from the current label.
                              String str1 = stringStack[--stringSp];
                              if (!str1.equals(widget.label)) {
                                   widget.label = str1;
                                   WidgetRefresh.invalidate(widget, (byte) 40);
                              }
                              continue;
                         }
                         if (1113 == opcode) {
                              widget.lookupId = intStack[--intSp]
                                        * 1981234307;
                              WidgetRefresh.invalidate(widget, (byte) -59);
                              continue;
                         }
                         if (opcode == 1114) {
                              // Three values in push order go to stepB, stepC and stepA.
                              intSp -= 3;
                              widget.stepB = intStack[intSp] * -1423662035;
                              widget.stepC = 1081800655
                                        * intStack[intSp + 1];
                              widget.stepA = intStack[2 + intSp]
                                        * -306885837;
                              WidgetRefresh.invalidate(widget, (byte) 63);
                              continue;
                         }
                         // Opcodes 1115, 1118 and 1119 are further one-value boolean setters and
                         // 1116 and 1117 set one int field each, all invalidating the widget.
                         if (1115 == opcode) {
                              widget.isMirrored = intStack[--intSp] == 1;
                              WidgetRefresh.invalidate(widget, (byte) 51);
                              continue;
                         }
                         if (1116 == opcode) {
                              widget.overlayStrength = intStack[--intSp]
                                        * -256605923;
                              WidgetRefresh.invalidate(widget, (byte) 78);
                              continue;
                         }
                         if (opcode == 1117) {
                              widget.fillColor = intStack[--intSp]
                                        * -2080216403;
                              WidgetRefresh.invalidate(widget, (byte) -3);
                              continue;
                         }
                         if (1118 == opcode) {
                              widget.isHidden = intStack[--intSp] == 1;
                              WidgetRefresh.invalidate(widget, (byte) 10);
                              continue;
                         }
                         if (1119 == opcode) {
                              widget.usesShading = intStack[--intSp] == 1;
                              WidgetRefresh.invalidate(widget, (byte) 59);
                              continue;
                         }
                         if (1120 == opcode) {
                              // The deeper value sets startIndex and the top sets groupId, the two
                              // upper bounds used by the clamp in opcode 1100; setting them does
                              // not re-clamp values already stored.
                              intSp -= 2;
                              widget.startIndex = intStack[intSp]
                                        * -2126112919;
                              widget.groupId = 767870131
                                        * intStack[1 + intSp];
                              WidgetRefresh.invalidate(widget, (byte) -68);
                              continue;
                         }
                    } else if (opcode >= 1200 && opcode < 1300
                              || opcode >= 2200 && opcode < 2300) {
                         Widget widget;
                         if (opcode >= 2000) {
                              opcode -= 1000;
                              widget = GameUi
                                        .getWidget(intStack[--intSp],
                                                  1724484081);
                         } else
                              widget = alt != 0 ? altWidget : activeWidget;
                         // Invalidation here runs before dispatch, so every opcode in this range,
                         // including any without a handler, marks the widget for refresh.
                         WidgetRefresh.invalidate(widget, (byte) -57);
                         if (opcode == 1200) {
                              // The deeper value v1 is an item id and the top v2 is kept as
                              // pivotSlot; the item's rotation, offset and zoom fields are copied
                              // into the widget's brightness, opacity, rotationSpeed, tint and
                              // shade fields.
                              intSp -= 2;
                              int v1 = intStack[intSp];
                              int v2 = intStack[intSp + 1];
                              widget.fogDepth = v1 * -1489069745;
                              widget.pivotSlot = v2 * 1881243073;
                              ItemDefinition item = ItemDefinitions
                                        .get(v1, -1051478768);
                              widget.brightness = 673787299 * item.rotationX;
                              widget.opacity = 431811415 * item.rotationY;
                              widget.rotationSpeed = -32443665 * item.rotationZ;
                              widget.tintA = item.offsetX * 1527425911;
                              widget.tintB = 453796415 * item.offsetY;
                              widget.shadeLevel = item.zoom * -1989219083;
                              // When sampleCount reads positive, the copied zoom in shadeLevel is
                              // rescaled by dividing by it, which also keeps the division from
                              // seeing zero; otherwise the copied value is kept.
                              if (849572865 * widget.sampleCount > 0)
                                   widget.shadeLevel = -306087893 * (widget.shadeLevel * -1183788960
                                             / (widget.sampleCount * 849572865));
                              continue;
                         }
                         if (opcode == 1201) {
                              // 1201 takes minDistance from the stack and 1202 from the local
                              // player's appearance model id; neither invalidates beyond the call
                              // made before dispatch.
                              widget.configVersion = -1503987342;
                              widget.minDistance = intStack[--intSp]
                                        * -279293839;
                              continue;
                         }
                         if (1202 == opcode) {
                              widget.configVersion = -108497365;
                              widget.minDistance = PlayerState.localPlayer.appearance.getModelId(260975684)
                                        * -279293839;
                              continue;
                         }
                    } else if (opcode >= 1300 && opcode < 1400
                              || opcode >= 2300 && opcode < 2400) {
                         Widget widget;
                         if (opcode >= 2000) {
                              opcode -= 1000;
                              widget = GameUi
                                        .getWidget(intStack[--intSp],
                                                  1724484081);
                         } else
                              widget = alt != 0 ? altWidget : activeWidget;
                         // Sets one of ten text slots: the popped 1-based number becomes index
                         // 0..9 for setString. Outside 1..10 the string is still popped and
                         // dropped so the string stack stays balanced; pushing 11 discards the
                         // text.
                         if (1300 == opcode) {
                              int v1 = intStack[--intSp] - 1;
                              if (v1 >= 0 && v1 <= 9)
                                   widget.setString(v1,
                                             stringStack[--stringSp],
                                             (byte) 8);
                              else
                                   stringSp--;
                              continue;
                         }
                         if (1301 == opcode) {
                              intSp -= 2;
                              // Pops a parent id and child index and stores whatever
                              // BlockCache.getChild returns, possibly null, as the widget's
                              // parentDef.
                              widget.parentDef = BlockCache.getChild(
                                        intStack[intSp],
                                        intStack[intSp + 1], (byte) 2);
                              continue;
                         }
                         if (1302 == opcode) {
                              // Opcodes 1302 to 1306 set one field each and, unlike the earlier
                              // ranges, do not invalidate the widget.
                              widget.isAnimated = intStack[--intSp] == 1;
                              continue;
                         }
                         if (1303 == opcode) {
                              widget.soundId = intStack[--intSp]
                                        * 580521349;
                              continue;
                         }
                         if (opcode == 1304) {
                              widget.overlayAlpha = intStack[--intSp]
                                        * 934778401;
                              continue;
                         }
                         if (1305 == opcode) {
                              widget.titleText = stringStack[--stringSp];
                              continue;
                         }
                         if (1306 == opcode) {
                              widget.description = stringStack[--stringSp];
                              continue;
                         }
                         if (opcode == 1307) {
                              // After this clear, opcodes 1801 and 2801 push empty strings for
                              // every index.
                              widget.textValues = null;
                              continue;
                         }
                    } else {
                         if (opcode >= 1400 && opcode < 1500
                                   || opcode >= 2400 && opcode < 2500) {
                              Widget widget;
                              if (opcode >= 2000) {
                                   opcode -= 1000;
                                   widget = GameUi
                                             .getWidget(intStack[--intSp],
                                                       1724484081);
                              } else
                                   widget = alt != 0 ? altWidget : activeWidget;
                              // Event-handler setters. The top string is a signature with one
                              // character per argument, s for a string and anything else for an
                              // int, plus an optional trailing Y meaning an int array was pushed
                              // as well. Below the arguments lies the script id; -1 stores null
                              // instead of an array.
                              String str1 = stringStack[--stringSp];
                              int[] ints = null;
                              // With a trailing Y the top int is the array length and the values
                              // below it are the elements, popped last to first so ints[0] is the
                              // deepest; a length of 0 or less leaves ints null and pops nothing
                              // more.
                              if (str1.length() > 0 && str1.charAt(str1.length()
                                        - 1) == 'Y') {
                                   int v1 = intStack[--intSp];
                                   if (v1 > 0) {
                                        ints = new int[v1];
                                        while (v1-- > 0)
                                             ints[v1] = intStack[--intSp];
                                   }
                                   str1 = str1.substring(0,
                                             str1.length() - 1);
                              }
                              // Slot 0 holds the script id and slots 1..n the arguments; filling
                              // backward from the end keeps push order, so signature is with ints
                              // id, 5 and string a gives objs [id, 5, a].
                              Object[] objs = new Object[str1.length() + 1];
                              for (int v1 = objs.length - 1; v1 >= 1;
                                        v1--)
                                   if (str1.charAt(v1 - 1) == 's')
                                        objs[v1] = stringStack[--stringSp];
                                   else
                                        objs[v1] = new Integer(
                                                  intStack[--intSp]);
                              // The script id is popped last because it was pushed first.
                              int v1 = intStack[--intSp];
                              if (v1 != -1)
                                   objs[0] = new Integer(v1);
                              else
                                   objs = null;
                              // Each opcode stores the array into its own field; 1407, 1414 and
                              // 1415 also keep the Y array, while the others drop it once popped.
                              if (opcode == 1400)
                                   widget.valueArrayH = objs;
                              if (opcode == 1401)
                                   widget.valueArrayW = objs;
                              if (1402 == opcode)
                                   widget.valueArrayB = objs;
                              if (opcode == 1403)
                                   widget.valueArrayE = objs;
                              if (1404 == opcode)
                                   widget.valueArrayJ = objs;
                              if (opcode == 1405)
                                   widget.valueArrayC = objs;
                              if (1406 == opcode)
                                   widget.valueArrayM = objs;
                              if (opcode == 1407) {
                                   widget.valueArrayY = objs;
                                   widget.paramInts = ints;
                              }
                              if (opcode == 1408)
                                   widget.valueArrayP = objs;
                              if (opcode == 1409)
                                   widget.valueArrayU = objs;
                              if (opcode == 1410)
                                   widget.valueArrayK = objs;
                              if (1411 == opcode)
                                   widget.valueArrayI = objs;
                              if (1412 == opcode)
                                   widget.valueArrayL = objs;
                              if (opcode == 1414) {
                                   widget.valueArrayN = objs;
                                   widget.intArrayB = ints;
                              }
                              if (1415 == opcode) {
                                   widget.valueArrayO = objs;
                                   widget.intArrayC = ints;
                              }
                              if (opcode == 1416)
                                   widget.valueArrayA = objs;
                              if (opcode == 1417)
                                   widget.valueArrayX = objs;
                              if (opcode == 1418)
                                   widget.valueArrayD = objs;
                              if (opcode == 1419)
                                   widget.valueArrayR = objs;
                              if (opcode == 1420)
                                   widget.valueArrayS = objs;
                              if (opcode == 1421)
                                   widget.valueArrayT = objs;
                              if (opcode == 1422)
                                   widget.valueArrayF = objs;
                              if (1423 == opcode)
                                   widget.valueArrayQ = objs;
                              if (opcode == 1424)
                                   widget.valueArrayV = objs;
                              // Set for every opcode in the 1400 and 2400 ranges.
                              widget.hasObjectData = true;
                              continue;
                         }
                         // Opcodes 1500–1899 read from the current widget and push; their
                         // popped-id counterparts are the 2500–2899 bands below.
                         if (opcode < 1600) {
                              Widget widget = alt != 0 ? altWidget : activeWidget;
                              // Each getter pushes a field through its read multiplier, giving
                              // back what the matching setter stored; hasLight becomes 1 or 0.
                              if (opcode == 1500) {
                                   intStack[intSp++] = -2141175951
                                             * widget.originX;
                                   continue;
                              }
                              if (opcode == 1501) {
                                   intStack[intSp++] = -1923635413
                                             * widget.cursorY;
                                   continue;
                              }
                              if (1502 == opcode) {
                                   intStack[intSp++] = 849572865
                                             * widget.sampleCount;
                                   continue;
                              }
                              if (opcode == 1503) {
                                   intStack[intSp++] = widget.tileSize
                                             * 2064761409;
                                   continue;
                              }
                              if (opcode == 1504) {
                                   intStack[intSp++] = widget.hasLight ? 1 : 0;
                                   continue;
                              }
                              if (1505 == opcode) {
                                   intStack[intSp++] = widget.checksum
                                             * -2124791229;
                                   continue;
                              }
                         } else if (opcode < 1700) {
                              Widget widget = alt != 0 ? altWidget : activeWidget;
                              // Opcodes 1600–1608 push the values set by 1100, 1112, 1120 and
                              // 1109.
                              if (opcode == 1600) {
                                   intStack[intSp++] = widget.extraCount
                                             * -794625867;
                                   continue;
                              }
                              if (opcode == 1601) {
                                   intStack[intSp++] = widget.typeCode
                                             * 1833325155;
                                   continue;
                              }
                              if (opcode == 1602) {
                                   stringStack[stringSp++] = widget.label;
                                   continue;
                              }
                              if (opcode == 1603) {
                                   intStack[intSp++] = 1585965273
                                             * widget.startIndex;
                                   continue;
                              }
                              if (opcode == 1604) {
                                   intStack[intSp++] = 1180666491
                                             * widget.groupId;
                                   continue;
                              }
                              if (1605 == opcode) {
                                   intStack[intSp++] = widget.shadeLevel
                                             * -708082045;
                                   continue;
                              }
                              if (opcode == 1606) {
                                   intStack[intSp++] = widget.brightness
                                             * -1279176423;
                                   continue;
                              }
                              if (opcode == 1607) {
                                   intStack[intSp++] = widget.rotationSpeed
                                             * 1855549817;
                                   continue;
                              }
                              if (opcode == 1608) {
                                   intStack[intSp++] = widget.opacity
                                             * 1524648797;
                                   continue;
                              }
                         } else if (opcode < 1800) {
                              Widget widget = alt != 0 ? altWidget : activeWidget;
                              if (1700 == opcode) {
                                   intStack[intSp++] = widget.fogDepth
                                             * -1855660625;
                                   continue;
                              }
                              if (1701 == opcode) {
                                   // When fogDepth reads -1 the count pushed is 0 instead of
                                   // pivotSlot.
                                   if (-1 != -1855660625
                                             * widget.fogDepth) {
                                        intStack[intSp++] = widget.pivotSlot
                                                  * 1569165889;
                                        continue;
                                   }
                                   intStack[intSp++] = 0;
                                   continue;
                              }
                              if (1702 == opcode) {
                                   // Pushes the widget's slot index in its parent, as recorded by
                                   // opcode 100.
                                   intStack[intSp++] = -36328061
                                             * widget.lifetime;
                                   continue;
                              }
                         } else if (opcode < 1900) {
                              Widget widget = alt != 0 ? altWidget : activeWidget;
                              if (opcode == 1800) {
                                   // Pushes the mask ClientChecks.getTargetMask derives from
                                   // Settings3.resolveStackSize for the widget.
                                   intStack[intSp++] = ClientChecks
                                             .getTargetMask(Settings3
                                                       .resolveStackSize(widget,
                                                                 1922584862),
                                                       2129504323);
                                   continue;
                              }
                              if (1801 == opcode) {
                                   // Text slot lookup with a 1-based index: pushes the stored text
                                   // when textValues exists, the index is within it and the entry
                                   // is set, otherwise an empty string.
                                   int v1 = intStack[--intSp];
                                   v1--;
                                   if (widget.textValues != null && v1 < widget.textValues.length
                                             && widget.textValues[v1] != null) {
                                        stringStack[stringSp++] = widget.textValues[v1];
                                        continue;
                                   }
                                   stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (opcode == 1802) {
                                   // Never pushes null: a missing titleText becomes an empty
                                   // string.
                                   if (null == widget.titleText) {
                                        stringStack[stringSp++] = "";
                                        continue;
                                   }
                                   stringStack[stringSp++] = widget.titleText;
                                   continue;
                              }
                         } else if (opcode < 2600) {
                              // Opcodes 2500–2599 mirror 1500–1599 for the widget whose id is
                              // popped; the id is popped before dispatch.
                              Widget widget = GameUi.getWidget(
                                        intStack[--intSp], 1724484081);
                              if (2500 == opcode) {
                                   intStack[intSp++] = -2141175951
                                             * widget.originX;
                                   continue;
                              }
                              if (opcode == 2501) {
                                   intStack[intSp++] = widget.cursorY
                                             * -1923635413;
                                   continue;
                              }
                              if (2502 == opcode) {
                                   intStack[intSp++] = widget.sampleCount
                                             * 849572865;
                                   continue;
                              }
                              if (2503 == opcode) {
                                   intStack[intSp++] = widget.tileSize
                                             * 2064761409;
                                   continue;
                              }
                              if (2504 == opcode) {
                                   intStack[intSp++] = widget.hasLight ? 1 : 0;
                                   continue;
                              }
                              if (opcode == 2505) {
                                   intStack[intSp++] = widget.checksum
                                             * -2124791229;
                                   continue;
                              }
                         } else if (opcode < 2700) {
                              // Opcodes 2600–2608 mirror 1600–1608 on the widget whose id is
                              // popped first.
                              Widget widget = GameUi.getWidget(
                                        intStack[--intSp], 1724484081);
                              if (opcode == 2600) {
                                   intStack[intSp++] = -794625867
                                             * widget.extraCount;
                                   continue;
                              }
                              if (opcode == 2601) {
                                   intStack[intSp++] = widget.typeCode
                                             * 1833325155;
                                   continue;
                              }
                              if (2602 == opcode) {
                                   stringStack[stringSp++] = widget.label;
                                   continue;
                              }
                              if (opcode == 2603) {
                                   intStack[intSp++] = widget.startIndex
                                             * 1585965273;
                                   continue;
                              }
                              if (2604 == opcode) {
                                   intStack[intSp++] = widget.groupId
                                             * 1180666491;
                                   continue;
                              }
                              if (2605 == opcode) {
                                   intStack[intSp++] = widget.shadeLevel
                                             * -708082045;
                                   continue;
                              }
                              if (2606 == opcode) {
                                   intStack[intSp++] = -1279176423
                                             * widget.brightness;
                                   continue;
                              }
                              if (opcode == 2607) {
                                   intStack[intSp++] = widget.rotationSpeed
                                             * 1855549817;
                                   continue;
                              }
                              if (2608 == opcode) {
                                   intStack[intSp++] = widget.opacity
                                             * 1524648797;
                                   continue;
                              }
                         } else if (opcode < 2800) {
                              // Only 2700 and 2701 look up a widget; 2702 instead uses its popped
                              // value as a key into client.openWidgets.
                              if (2700 == opcode) {
                                   Widget widget = GameUi
                                             .getWidget(intStack[--intSp],
                                                       1724484081);
                                   intStack[intSp++] = widget.fogDepth
                                             * -1855660625;
                                   continue;
                              }
                              if (opcode == 2701) {
                                   Widget widget = GameUi
                                             .getWidget(intStack[--intSp],
                                                       1724484081);
                                   if (widget.fogDepth * -1855660625 != -1) {
                                        intStack[intSp++] = 1569165889
                                                  * widget.pivotSlot;
                                        continue;
                                   }
                                   intStack[intSp++] = 0;
                                   continue;
                              }
                              if (2702 == opcode) {
                                   // Pushes 1 when an entry exists under that key and 0 otherwise.
                                   int v1 = intStack[--intSp];
                                   if (null != (InterfaceNode) client.openWidgets
                                             .get(v1)) {
                                        intStack[intSp++] = 1;
                                        continue;
                                   }
                                   intStack[intSp++] = 0;
                                   continue;
                              }
                         } else if (opcode < 2900) {
                              // Opcodes 2800–2802 mirror 1800–1802 for the widget whose id is
                              // popped first.
                              Widget widget = GameUi.getWidget(
                                        intStack[--intSp], 1724484081);
                              if (2800 == opcode) {
                                   intStack[intSp++] = ClientChecks
                                             .getTargetMask(Settings3
                                                       .resolveStackSize(widget,
                                                                 1391230051),
                                                       1748426653);
                                   continue;
                              }
                              if (opcode == 2801) {
                                   int v1 = intStack[--intSp];
                                   v1--;
                                   if (widget.textValues != null && v1 < widget.textValues.length
                                             && widget.textValues[v1] != null) {
                                        stringStack[stringSp++] = widget.textValues[v1];
                                        continue;
                                   }
                                   stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (2802 == opcode) {
                                   if (widget.titleText == null) {
                                        stringStack[stringSp++] = "";
                                        continue;
                                   }
                                   stringStack[stringSp++] = widget.titleText;
                                   continue;
                              }
                         } else if (opcode < 3200) {
                              // Opcodes 3100–3199 trigger chat, animation, interface, input and
                              // placement actions.
                              if (opcode == 3100) {
                                   // Adds the popped string to chat with message type 0.
                                   GameUi.addChatMessage(0, "",
                                             stringStack[--stringSp],
                                             -494478627);
                                   continue;
                              }
                              if (3101 == opcode) {
                                   // Plays an animation on the local player, passing the deeper
                                   // and top values in push order to PlayerAnimations.play.
                                   intSp -= 2;
                                   PlayerAnimations.play(PlayerState.localPlayer,
                                             intStack[intSp],
                                             intStack[1 + intSp],
                                             (short) -15732);
                                   continue;
                              }
                              if (3103 == opcode) {
                                   // Closes interfaces through Interfaces.closeAll; it takes
                                   // nothing from the stacks.
                                   Interfaces.closeAll(1129545461);
                                   continue;
                              }
                              if (opcode == 3104) {
                                   // Sends packet 133 with one int: the popped text parsed as a
                                   // number when Numbers.isNumber accepts it, otherwise 0, so
                                   // non-numeric input still sends a packet.
                                   String str1 = stringStack[--stringSp];
                                   int v1 = 0;
                                   if (Numbers.isNumber(str1, -261951587))
                                        v1 = RegionLoader.parseNumber(str1, -1737528502);
                                   client.outBuffer.writeOpcode(133, (byte) -83);
                                   client.outBuffer.writeInt(v1, 744533393);
                                   continue;
                              }
                              if (3105 == opcode) {
                                   // Sends the popped text in packet 43 with a leading size byte
                                   // of the text length plus one, so abc sends size 4; opcode 3106
                                   // does the same with packet 28.
                                   String str1 = stringStack[--stringSp];
                                   client.outBuffer.writeOpcode(43, (byte) -106);
                                   client.outBuffer.writeByte(
                                             str1.length() + 1,
                                             1444483151);
                                   client.outBuffer.writeString(str1, (byte) -14);
                                   continue;
                              }
                              if (opcode == 3106) {
                                   String str1 = stringStack[--stringSp];
                                   client.outBuffer.writeOpcode(28, (byte) -3);
                                   client.outBuffer.writeByte(
                                             str1.length() + 1,
                                             1444483151);
                                   client.outBuffer.writeString(str1, (byte) 99);
                                   continue;
                              }
                              if (opcode == 3107) {
                                   // Pops an int and then a string and passes both to
                                   // AnimatedObject.handleInput.
                                   AnimatedObject.handleInput(
                                             intStack[--intSp],
                                             stringStack[--stringSp],
                                             -1656199006);
                                   continue;
                              }
                              if (3108 == opcode) {
                                   // Pops v1, v2 and a widget id on top, and places that widget at
                                   // v1, v2; opcode 3109 places the current widget using the top
                                   // two values.
                                   intSp -= 3;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   WidgetPlacement.place(GameUi
                                             .getWidget(intStack[2 + intSp],
                                                       1724484081),
                                             v1, v2, -1298286971);
                                   continue;
                              }
                              if (opcode == 3109) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   WidgetPlacement.place(alt != 0 ? altWidget : activeWidget, v1,
                                             v2, 341952224);
                                   continue;
                              }
                         } else if (opcode < 3300) {
                              if (opcode == 3200) {
                                   // Queues a sound: pops id, loop count and delay. It is queued
                                   // only when the sound effect volume reads nonzero, the loop
                                   // count is nonzero and fewer than 50 are queued; otherwise it
                                   // is dropped without error. The slot is the current count, with
                                   // the sound object and position cleared.
                                   intSp -= 3;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   int v3 = intStack[2 + intSp];
                                   if (1590685013 * client.soundEffectVolume != 0 && 0 != v2
                                             && client.queuedSoundCount * -1882416585 < 50) {
                                        client.queuedSoundIds[-1882416585
                                                  * client.queuedSoundCount] = v1;
                                        client.queuedSoundLoops[-1882416585
                                                  * client.queuedSoundCount] = v2;
                                        client.queuedSoundDelays[client.queuedSoundCount * -1882416585] = v3;
                                        client.queuedSounds[client.queuedSoundCount * -1882416585] = null;
                                        client.queuedSoundPositions[client.queuedSoundCount * -1882416585] = 0;
                                        // Moves the count on to the next slot; the check above
                                        // reads it through -1882416585.
                                        client.queuedSoundCount += 284179335;
                                   }
                                   continue;
                              }
                              if (3201 == opcode) {
                                   // Pops a song id and passes it to ClientData.playSong.
                                   ClientData.playSong(
                                             intStack[--intSp], -1201833771);
                                   continue;
                              }
                              if (3202 == opcode) {
                                   // Pops v1 and v2; when music volume reads nonzero and v1 is not
                                   // -1 it plays music id v1 from client.musicArchive at the
                                   // current volume and flags the change, otherwise nothing plays.
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   if (client.musicVolume * -1847593021 != 0 && -1 != v1) {
                                        MusicPlayer.play(client.musicArchive, v1, 0,
                                                  -1847593021
                                                            * client.musicVolume,
                                                  false, -1730712573);
                                        client.musicChanged = true;
                                   }
                                   continue;
                              }
                         } else if (opcode < 3400) {
                              if (3300 == opcode) {
                                   // Opcodes 3300–3399 read game, inventory, skill, position and
                                   // account state. This one pushes the client's game cycle
                                   // counter.
                                   intStack[intSp++] = -131655917
                                             * client.gameCycle;
                                   continue;
                              }
                              if (3301 == opcode) {
                                   // Item id in slot v2 of container v1: -1 when the container is
                                   // absent or v2 falls outside its itemIds. The push slot is
                                   // reserved before the lookup and filled afterward.
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   int[] stack = intStack;
                                   int v3 = intSp++;
                                   ItemContainer container = (ItemContainer) ItemContainer.containers
                                             .get(v1);
                                   int v4;
                                   if (null == container)
                                        v4 = -1;
                                   else if (v2 >= 0
                                             && v2 < container.itemIds.length)
                                        v4 = container.itemIds[v2];
                                   else
                                        v4 = -1;
                                   stack[v3] = v4;
                                   continue;
                              }
                              if (opcode == 3302) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   // Pushes Inventories.getSlotCount for container v1 and value
                                   // v2.
                                   intStack[intSp++] = Inventories.getSlotCount(v1, v2, -1067256525);
                                   continue;
                              }
                              if (3303 == opcode) {
                                   // Total count of item v2 in container v1, summing every slot
                                   // that holds that id: ids [4, 9, 4] with counts [1, 2, 5] give
                                   // 6 for item 4. A missing container or item -1 gives 0.
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   int[] stack = intStack;
                                   int v3 = intSp++;
                                   ItemContainer container = (ItemContainer) ItemContainer.containers
                                             .get(v1);
                                   int v4;
                                   if (container == null)
                                        v4 = 0;
                                   else if (-1 == v2)
                                        v4 = 0;
                                   else {
                                        int v5 = 0;
                                        for (int v6 = 0; v6 < container.itemCounts.length; v6++)
                                             if (container.itemIds[v6] == v2)
                                                  v5 += container.itemCounts[v6];
                                        v4 = v5;
                                   }
                                   stack[v3] = v4;
                                   continue;
                              }
                              if (3304 == opcode) {
                                   int v1 = intStack[--intSp];
                                   // Pushes the size of the inventory definition for the popped
                                   // id.
                                   intStack[intSp++] = ClientLookups
                                             .getInventoryDefinition(v1, -1831854481).size
                                             * -1057031121;
                                   continue;
                              }
                              if (opcode == 3305) {
                                   // Opcodes 3305 to 3307 index client.currentLevels, baseLevels
                                   // and experience by the popped value; an out-of-range index
                                   // throws and is reported.
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = client.currentLevels[v1];
                                   continue;
                              }
                              if (3306 == opcode) {
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = client.baseLevels[v1];
                                   continue;
                              }
                              if (3307 == opcode) {
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = client.experience[v1];
                                   continue;
                              }
                              if (opcode == 3308) {
                                   // Packs plane, world X and world Y into one value
                                   int v1 = 1125169993
                                             * client.plane;
                                   int v2 = (PlayerState.localPlayer.localX * -1893460009
                                             >> 7) + -871302719 * AnimatedObject.baseX;
                                   int v3 = (-1282680949
                                             * PlayerState.localPlayer.localY >> 7)
                                             + 1263411455 * MapOffsets.baseY;
                                   intStack[intSp++] = v3
                                             + ((v1 << 28) + (v2 << 14));
                                   continue;
                              }
                              if (3309 == opcode) {
                                   // Opcodes 3309 to 3311 unpack a value built by 3308: from
                                   // 320867456 this one yields x 3200, the shift by 28 yields
                                   // plane 1 and the low 14-bit mask yields y 3200.
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = v1 >> 14 & 0x3fff;
                                   continue;
                              }
                              if (3310 == opcode) {
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = v1 >> 28;
                                   continue;
                              }
                              if (opcode == 3311) {
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = v1 & 0x3fff;
                                   continue;
                              }
                              if (3312 == opcode) {
                                   // Pushes 1 when client.membersWorld is set; 3323 does the same
                                   // for client.isMember.
                                   intStack[intSp++] = client.membersWorld ? 1 : 0;
                                   continue;
                              }
                              if (3313 == opcode) {
                                   intSp -= 2;
                                   // Opcodes 3313 to 3315 repeat 3301 to 3303 with the container
                                   // key raised by 32768, so pushing 93 looks up container 32861.
                                   int v1 = 32768 + intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   int[] stack = intStack;
                                   int v3 = intSp++;
                                   ItemContainer container = (ItemContainer) ItemContainer.containers
                                             .get(v1);
                                   int v4;
                                   if (null == container)
                                        v4 = -1;
                                   else if (v2 >= 0
                                             && v2 < container.itemIds.length)
                                        v4 = container.itemIds[v2];
                                   else
                                        v4 = -1;
                                   stack[v3] = v4;
                                   continue;
                              }
                              if (3314 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp] + 32768;
                                   int v2 = intStack[intSp + 1];
                                   intStack[intSp++] = Inventories.getSlotCount(v1, v2, -1067256525);
                                   continue;
                              }
                              if (opcode == 3315) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp] + 32768;
                                   int v2 = intStack[1 + intSp];
                                   int[] stack = intStack;
                                   int v3 = intSp++;
                                   ItemContainer container = (ItemContainer) ItemContainer.containers
                                             .get(v1);
                                   int v4;
                                   if (container == null)
                                        v4 = 0;
                                   else if (v2 == -1)
                                        v4 = 0;
                                   else {
                                        int v5 = 0;
                                        for (int v6 = 0; v6 < container.itemCounts.length; v6++)
                                             if (v2 == container.itemIds[v6])
                                                  v5 += container.itemCounts[v6];
                                        v4 = v5;
                                   }
                                   stack[v3] = v4;
                                   continue;
                              }
                              if (opcode == 3316) {
                                   // Pushes the staff level only when it reads 2 or more, and 0
                                   // for lower levels; the same threshold unlocks the staff chat
                                   // commands in opcode 5008.
                                   if (client.staffLevel * 206961053 >= 2)
                                        intStack[intSp++] = 206961053
                                                  * client.staffLevel;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (3317 == opcode) {
                                   // Opcodes 3317 to 3322 each push one client value: reboot
                                   // timer, world id, run energy and weight.
                                   intStack[intSp++] = 669557319
                                             * client.rebootTimer;
                                   continue;
                              }
                              if (3318 == opcode) {
                                   intStack[intSp++] = 912803613
                                             * client.worldId;
                                   continue;
                              }
                              if (opcode == 3321) {
                                   intStack[intSp++] = client.runEnergy
                                             * 695029989;
                                   continue;
                              }
                              if (opcode == 3322) {
                                   intStack[intSp++] = client.weight
                                             * 1185716947;
                                   continue;
                              }
                              if (3323 == opcode) {
                                   if (client.isMember)
                                        intStack[intSp++] = 1;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                         } else if (opcode < 3500) {
                              if (3400 == opcode) {
                                   // Looks up enum v1 and pushes the string stored under int key
                                   // v2, or the enum's default name when no key matches. A missing
                                   // enum is read from archive group 8 and cached; when no file
                                   // exists an empty definition is cached, so the lookup falls
                                   // back to its default name.
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   EnumDefinition cached = (EnumDefinition) EnumDefinition.cache
                                             .get(v1);
                                   EnumDefinition loaded;
                                   if (null != cached)
                                        loaded = cached;
                                   else {
                                        byte[] bs = EnumDefinition.archive
                                                  .getFile(8, v1, (byte) 115);
                                        EnumDefinition enumDef = new EnumDefinition();
                                        if (bs != null)
                                             enumDef.readRecords(new Buffer(bs),
                                                       -2017000807);
                                        EnumDefinition.cache.put(enumDef, v1);
                                        loaded = enumDef;
                                   }
                                   EnumDefinition enumDef = loaded;
                                   if (enumDef.separator != 's') {
                                   }
                                   // Linear scan where the first matching key wins; setting
                                   // enumDef to null marks that a value was pushed so the default
                                   // below is skipped.
                                   for (int v3 = 0; v3 < enumDef.entryCount
                                             * -1580742483; v3++)
                                        if (enumDef.intKeys[v3] == v2) {
                                             stringStack[stringSp++] = enumDef.stringValues[v3];
                                             enumDef = null;
                                             break;
                                        }
                                   if (null != enumDef)
                                        stringStack[stringSp++] = enumDef.name;
                                   continue;
                              }
                              if (opcode == 3408) {
                                   // Pops v1, v2, enum id v3 and key v4, loading the enum as 3400
                                   // does. It proceeds only when the enum's scale reads v1 and its
                                   // separator equals v2, pushing the value for v4 or the default;
                                   // results go on the string stack when v2 is 115, the char code
                                   // of s, else on the int stack. A mismatch pushes the text null
                                   // or 0.
                                   intSp -= 4;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   int v3 = intStack[intSp + 2];
                                   int v4 = intStack[3 + intSp];
                                   EnumDefinition cached = (EnumDefinition) EnumDefinition.cache
                                             .get(v3);
                                   EnumDefinition loaded;
                                   if (null != cached)
                                        loaded = cached;
                                   else {
                                        byte[] bs = EnumDefinition.archive
                                                  .getFile(8, v3, (byte) 120);
                                        EnumDefinition enumDef = new EnumDefinition();
                                        if (bs != null)
                                             enumDef.readRecords(new Buffer(bs),
                                                       -1119686027);
                                        EnumDefinition.cache.put(enumDef, v3);
                                        loaded = enumDef;
                                   }
                                   EnumDefinition enumDef = loaded;
                                   if (-210738015 * enumDef.scale == v1
                                             && enumDef.separator == v2) {
                                        int v5 = 0;
                                        while (v5 < -1580742483
                                                  * enumDef.entryCount) {
                                             if (enumDef.intKeys[v5] != v4) {
                                                  v5++;
                                                  continue;
                                             }
                                             if (v2 == 115)
                                                  stringStack[stringSp++] = enumDef.stringValues[v5];
                                             else
                                                  intStack[intSp++] = enumDef.intValues[v5];
                                             enumDef = null;
                                             break;
                                        }
                                        if (null != enumDef)
                                             if (v2 == 115)
                                                  stringStack[stringSp++] = enumDef.name;
                                             else
                                                  intStack[intSp++] = 982836713
                                                            * enumDef.flagBits;
                                   } else if (115 == v2)
                                        stringStack[stringSp++] = "null";
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                         } else if (opcode < 3700) {
                              if (opcode == 3600) {
                                   // Friend-list state 0 pushes -2 and state 1 pushes -1; any
                                   // other state pushes the friend count.
                                   if (0 == client.friendListState * -1615401295)
                                        intStack[intSp++] = -2;
                                   else if (1 == client.friendListState * -1615401295)
                                        intStack[intSp++] = -1;
                                   else
                                        intStack[intSp++] = client.friendCount * -515785851;
                                   continue;
                              }
                              if (3601 == opcode) {
                                   int v1 = intStack[--intSp];
                                   // Name of friend v1 only when the list state reads 2 and v1 is
                                   // below the count, otherwise an empty string; 3602 and 3603
                                   // apply the same guard for world and rank and push 0 when it
                                   // fails.
                                   if (-1615401295
                                             * client.friendListState == 2
                                             && v1 < -515785851
                                                       * client.friendCount)
                                        stringStack[stringSp++] = client.friends[v1].name;
                                   else
                                        stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (opcode == 3602) {
                                   int v1 = intStack[--intSp];
                                   if (client.friendListState * -1615401295 == 2
                                             && v1 < client.friendCount * -515785851)
                                        intStack[intSp++] = client.friends[v1].world * -1126925441;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (3603 == opcode) {
                                   int v1 = intStack[--intSp];
                                   if (client.friendListState * -1615401295 == 2
                                             && v1 < -515785851
                                                       * client.friendCount)
                                        intStack[intSp++] = -735309133
                                                  * client.friends[v1].rank;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (3604 == opcode) {
                                   // Sends packet 93: a size byte covering the text plus one and
                                   // one more byte, then the text, then the popped int through
                                   // writeNegatedByte; text bob gives size 5.
                                   String str1 = stringStack[--stringSp];
                                   int v1 = intStack[--intSp];
                                   client.outBuffer.writeOpcode(93, (byte) 1);
                                   client.outBuffer.writeByte(
                                             str1.length() + 1 + 1,
                                             1444483151);
                                   client.outBuffer.writeString(str1, (byte) 83);
                                   client.outBuffer.writeNegatedByte(v1, (byte) -95);
                                   continue;
                              }
                              if (3605 == opcode) {
                                   // Adds the popped name through FriendList.addFriend; 3607 adds
                                   // to the ignore list through IgnoreList.addIgnore.
                                   FriendList.addFriend(
                                             stringStack[--stringSp], -607313091);
                                   continue;
                              }
                              if (3606 == opcode) {
                                   // Removes a friend by name; a null name or one Names.normalize
                                   // rejects does nothing. Names are compared in normalized form,
                                   // except that when either starts with # the raw texts must
                                   // match exactly. Only the first match is removed.
                                   String str1 = stringStack[--stringSp];
                                   if (str1 == null)
                                        continue;
                                   String str2 = Names
                                             .normalize(str1, NameStyle.standard,
                                                       (byte) -15);
                                   if (null == str2)
                                        continue;
                                   for (int v1 = 0; v1 < -515785851
                                             * client.friendCount; v1++) {
                                        String name = client.friends[v1].name;
                                        String str3 = Names
                                                  .normalize(name, NameStyle.standard,
                                                            (byte) -50);
                                        boolean equals;
                                        if (null != str1 && null != name)
                                             if (!str1.startsWith("#")
                                                       && !name.startsWith("#"))
                                                  equals = str2.equals(str3);
                                             else
                                                  equals = str1.equals(name);
                                        else
                                             equals = false;
                                        if (equals) {
                                             // Lowers the friend count and shifts later entries
                                             // down over the gap, so the list stays contiguous.
                                             client.friendCount -= -23263923;
                                             for (int v2 = v1; v2 < -515785851
                                                       * client.friendCount; v2++)
                                                  client.friends[v2] = client.friends[1 + v2];
                                             // Marks the social lists as changed at the current
                                             // cycle and tells the server through packet 225,
                                             // carrying the name as given.
                                             client.socialUpdateCycle = client.cycle * 845196947;
                                             client.outBuffer.writeOpcode(225, (byte) -51);
                                             client.outBuffer
                                                       .writeByte(str1.length() + 1,
                                                                 1444483151);
                                             client.outBuffer.writeString(str1, (byte) 50);
                                             break;
                                        }
                                   }
                                   continue;
                              }
                              if (opcode == 3607) {
                                   IgnoreList.addIgnore(
                                             stringStack[--stringSp], false,
                                             (byte) 107);
                                   continue;
                              }
                              if (3608 == opcode) {
                                   // Same removal procedure for the ignore list, sending packet
                                   // 127 on a match.
                                   String str1 = stringStack[--stringSp];
                                   if (str1 == null)
                                        continue;
                                   String str2 = Names
                                             .normalize(str1, NameStyle.standard,
                                                       (byte) -85);
                                   if (null == str2)
                                        continue;
                                   for (int v1 = 0; v1 < client.ignoreCount
                                             * -1166689381; v1++) {
                                        String name = client.ignores[v1].name;
                                        String str3 = Names
                                                  .normalize(name, NameStyle.standard,
                                                            (byte) -117);
                                        boolean equals;
                                        if (str1 != null && null != name)
                                             if (!str1.startsWith("#")
                                                       && !name.startsWith("#"))
                                                  equals = str2.equals(str3);
                                             else
                                                  equals = str1.equals(name);
                                        else
                                             equals = false;
                                        if (equals) {
                                             client.ignoreCount -= 1574122131;
                                             for (int v2 = v1; v2 < -1166689381
                                                       * client.ignoreCount; v2++)
                                                  client.ignores[v2] = client.ignores[1 + v2];
                                             client.socialUpdateCycle = 845196947 * client.cycle;
                                             client.outBuffer.writeOpcode(127, (byte) -36);
                                             client.outBuffer
                                                       .writeByte(str1.length() + 1,
                                                                 1444483151);
                                             client.outBuffer.writeString(str1, (byte) -81);
                                             break;
                                        }
                                   }
                                   continue;
                              }
                              if (opcode == 3609) {
                                   String str1 = stringStack[--stringSp];
                                   // Drops the first seven characters when the name starts with
                                   // either tag from ChatIcons.getTag 0 or 1, before asking
                                   // ClientLookups.isFriend; 3623 does the same before
                                   // ClientChecks.isIgnored.
                                   if (str1
                                             .startsWith(ChatIcons
                                                       .getTag(0, -1932263490))
                                             || str1
                                                       .startsWith(ChatIcons.getTag(1,
                                                                 -1806343403)))
                                        str1 = str1.substring(7);
                                   intStack[intSp++] = ClientLookups.isFriend(str1, -959258511)
                                             ? 1 : 0;
                                   continue;
                              }
                              if (opcode == 3611) {
                                   // Pushes the clan owner's name, decoded by NameCodec and
                                   // formatted by TextFormat, or an empty string when there is no
                                   // owner or formatting yields null.
                                   if (client.clanOwner != null) {
                                        String str1 = TextFormat
                                                  .toDisplayName(NameCodec
                                                            .decode(client.clanOwner, (byte) -70));
                                        if (null == str1)
                                             str1 = "";
                                        stringStack[stringSp++] = str1;
                                   } else
                                        stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (opcode == 3612) {
                                   // Member count only while client.clanOwner is set; 3613 to 3615
                                   // use the same guard plus an index bound, pushing an empty
                                   // string or 0 otherwise.
                                   if (client.clanOwner != null)
                                        intStack[intSp++] = ClanInfo.memberCount
                                                  * -560923199;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (3613 == opcode) {
                                   int v1 = intStack[--intSp];
                                   if (client.clanOwner != null
                                             && v1 < ClanInfo.memberCount
                                                       * -560923199)
                                        stringStack[stringSp++] = ClientData.clanMembers[v1].name;
                                   else
                                        stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (opcode == 3614) {
                                   int v1 = intStack[--intSp];
                                   if (client.clanOwner != null
                                             && v1 < ClanInfo.memberCount
                                                       * -560923199)
                                        intStack[intSp++] = 1920407311
                                                  * ClientData.clanMembers[v1].world;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (3615 == opcode) {
                                   int v1 = intStack[--intSp];
                                   if (client.clanOwner != null
                                             && v1 < ClanInfo.memberCount
                                                       * -560923199)
                                        intStack[intSp++] = ClientData.clanMembers[v1].rank;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (opcode == 3616) {
                                   // 3616 and 3618 push ClanSettings.ownRank and
                                   // ClanRules.kickRank unchanged.
                                   intStack[intSp++] = ClanSettings.ownRank;
                                   continue;
                              }
                              if (opcode == 3617) {
                                   // The text is popped before clanMembers is checked, so the
                                   // stack stays balanced even when nothing is sent; otherwise it
                                   // goes out in packet 255 with size length plus one.
                                   String str1 = stringStack[--stringSp];
                                   if (ClientData.clanMembers == null)
                                        continue;
                                   client.outBuffer.writeOpcode(255, (byte) -95);
                                   client.outBuffer.writeByte(
                                             str1.length() + 1,
                                             1444483151);
                                   client.outBuffer.writeString(str1, (byte) 54);
                                   continue;
                              }
                              if (opcode == 3618) {
                                   intStack[intSp++] = ClanRules.kickRank;
                                   continue;
                              }
                              if (3619 == opcode) {
                                   // Passes the popped name to PlayerState.joinChannel; 3620 sends
                                   // packet 119 with a single 0 byte.
                                   PlayerState.joinChannel(
                                             stringStack[--stringSp], -2072451574);
                                   continue;
                              }
                              if (3620 == opcode) {
                                   client.outBuffer.writeOpcode(119, (byte) -81);
                                   client.outBuffer.writeByte(0, 1444483151);
                                   continue;
                              }
                              if (opcode == 3621) {
                                   // Ignore count, or -1 while the friend-list state reads 0; 3622
                                   // pushes the name of ignore entry v1 under the same state check
                                   // and an index bound.
                                   if (-1615401295
                                             * client.friendListState == 0)
                                        intStack[intSp++] = -1;
                                   else
                                        intStack[intSp++] = client.ignoreCount
                                                  * -1166689381;
                                   continue;
                              }
                              if (opcode == 3622) {
                                   int v1 = intStack[--intSp];
                                   if (0 != -1615401295
                                             * client.friendListState
                                             && v1 < client.ignoreCount
                                                       * -1166689381)
                                        stringStack[stringSp++] = client.ignores[v1].name;
                                   else
                                        stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (3623 == opcode) {
                                   String str1 = stringStack[--stringSp];
                                   if (str1
                                             .startsWith(ChatIcons
                                                       .getTag(0, -1942165959))
                                             || str1
                                                       .startsWith(ChatIcons.getTag(1,
                                                                 -2111585135)))
                                        str1 = str1.substring(7);
                                   intStack[intSp++] = ClientChecks.isIgnored(str1, (short) 255)
                                             ? 1 : 0;
                                   continue;
                              }
                              if (3624 == opcode) {
                                   int v1 = intStack[--intSp];
                                   // 1 when clan member v1 exists and its name equals the local
                                   // player's name ignoring case, else 0.
                                   if (ClientData.clanMembers != null
                                             && v1 < ClanInfo.memberCount
                                                       * -560923199
                                             && ClientData.clanMembers[v1].name
                                                       .equalsIgnoreCase(PlayerState.localPlayer.name))
                                        intStack[intSp++] = 1;
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (opcode == 3625) {
                                   // Same decoding and fallback as 3611, applied to
                                   // client.clanName.
                                   if (null != client.clanName) {
                                        String str1 = TextFormat
                                                  .toDisplayName(NameCodec
                                                            .decode(client.clanName, (byte) -93));
                                        if (str1 == null)
                                             str1 = "";
                                        stringStack[stringSp++] = str1;
                                   } else
                                        stringStack[stringSp++] = "";
                                   continue;
                              }
                         } else if (opcode < 4100) {
                              // Opcodes 4000–4099 are integer arithmetic. Two-operand forms pop
                              // both values with the deeper one as the left operand, so pushing 10
                              // then 3 makes 4001 give 7.
                              if (opcode == 4000) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   intStack[intSp++] = v2 + v1;
                                   continue;
                              }
                              if (4001 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   intStack[intSp++] = v1 - v2;
                                   continue;
                              }
                              if (4002 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   intStack[intSp++] = v1 * v2;
                                   continue;
                              }
                              if (4003 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   // Integer division truncates toward zero; a zero divisor raises
                                   // ArithmeticException, which ends the run through the error
                                   // report.
                                   intStack[intSp++] = v1 / v2;
                                   continue;
                              }
                              if (4004 == opcode) {
                                   int v1 = intStack[--intSp];
                                   // 4004 pushes a random value from 0 to v1 - 1 and 4005 from 0
                                   // to v1, both by truncating Math.random times the range.
                                   intStack[intSp++] = (int) (Math.random()
                                             * v1);
                                   continue;
                              }
                              if (4005 == opcode) {
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = (int) (Math.random()
                                             * (1 + v1));
                                   continue;
                              }
                              if (4006 == opcode) {
                                   intSp -= 5;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   int v3 = intStack[2 + intSp];
                                   int v4 = intStack[3 + intSp];
                                   int v5 = intStack[4 + intSp];
                                   // Linear interpolation mapping v5 from v3..v4 onto v1..v2: with
                                   // v1 0, v2 100, v3 0, v4 10 and v5 5 the result is 100 * 5 / 10
                                   // + 0 = 50. v3 equal to v4 divides by zero and throws.
                                   intStack[intSp++] = (v2 - v1) * (v5 - v3)
                                             / (v4 - v3) + v1;
                                   continue;
                              }
                              if (4007 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   // Adds v2 percent of v1: 200 with 15 gives 200 * 15 / 100 + 200
                                   // = 230, with the percentage part truncated.
                                   intStack[intSp++] = v2 * v1 / 100 + v1;
                                   continue;
                              }
                              if (4008 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   // Sets bit v2 of v1; Java shifts use only the low five bits of
                                   // the count, so bit 33 acts as bit 1.
                                   intStack[intSp++] = v1 | 1 << v2;
                                   continue;
                              }
                              if (4009 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   // -1 - (1 << v2) is the complement of that bit, so 15 with v2 2
                                   // gives 15 & ~4 = 11.
                                   intStack[intSp++] = v1 & -1 - (1 << v2);
                                   continue;
                              }
                              if (4010 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   // Pushes 1 when bit v2 of v1 is set, else 0.
                                   intStack[intSp++] = (v1 & 1 << v2) != 0
                                             ? 1 : 0;
                                   continue;
                              }
                              if (opcode == 4011) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   // The remainder takes the sign of v1: -7 with 3 gives -1; v2 0
                                   // throws.
                                   intStack[intSp++] = v1 % v2;
                                   continue;
                              }
                              if (opcode == 4012) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   // Power: a zero base short-circuits to 0, even for exponent 0
                                   // where Math.pow would give 1. The double result is truncated,
                                   // so negative exponents give 0 for bases other than 1 and -1.
                                   if (v1 == 0) {
                                        intStack[intSp++] = 0;
                                        continue;
                                   }
                                   intStack[intSp++] = (int) Math.pow(v1, v2);
                                   continue;
                              }
                              if (4013 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   // v2-th root of v1 through Math.pow(v1, 1.0 / v2), truncated:
                                   // 64 with 2 gives 8. A zero base gives 0 and a zero root gives
                                   // Integer.MAX_VALUE.
                                   if (v1 == 0) {
                                        intStack[intSp++] = 0;
                                        continue;
                                   }
                                   if (0 == v2) {
                                        intStack[intSp++] = Integer.MAX_VALUE;
                                        continue;
                                   }
                                   intStack[intSp++] = (int) Math.pow(v1,
                                             1.0 / v2);
                                   continue;
                              }
                              if (opcode == 4014) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   // 4014 and 4015 are bitwise and and or of the two values.
                                   intStack[intSp++] = v1 & v2;
                                   continue;
                              }
                              if (4015 == opcode) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   intStack[intSp++] = v1 | v2;
                                   continue;
                              }
                         } else if (opcode < 4200) {
                              if (4100 == opcode) {
                                   // Opcodes 4100–4199 work on strings. This one appends the
                                   // popped int in decimal to the popped string: abc with 5 gives
                                   // abc5.
                                   String str1 = stringStack[--stringSp];
                                   int v1 = intStack[--intSp];
                                   stringStack[stringSp++] = str1 + v1;
                                   continue;
                              }
                              if (4101 == opcode) {
                                   // Concatenation keeps push order, with the deeper string first.
                                   stringSp -= 2;
                                   String str1 = stringStack[stringSp];
                                   String str2 = stringStack[stringSp
                                             + 1];
                                   stringStack[stringSp++] = str1
                                             + str2;
                                   continue;
                              }
                              if (4102 == opcode) {
                                   String str1 = stringStack[--stringSp];
                                   int v1 = intStack[--intSp];
                                   // Like 4100, but the number is formatted by NumberText.format
                                   // with its flag set.
                                   stringStack[stringSp++] = str1
                                             + NumberText.format(v1, true,
                                                       (byte) -8);
                                   continue;
                              }
                              if (opcode == 4103) {
                                   String str1 = stringStack[--stringSp];
                                   // toLowerCase without a Locale argument uses the JVM's default
                                   // locale.
                                   stringStack[stringSp++] = str1.toLowerCase();
                                   continue;
                              }
                              if (opcode == 4104) {
                                   // The popped value counts days: it is offset by 11745 and
                                   // multiplied by 86400000, the milliseconds in a day, in long
                                   // arithmetic to build a Date. Calendar fields 5, 2 and 1 are
                                   // day of month, zero-based month and year, joined as
                                   // day-monthName-year.
                                   long l = 86400000L * (intStack[--intSp]
                                             + 11745L);
                                   calendar.setTime(new Date(l));
                                   int day = calendar.get(5);
                                   int month = calendar.get(2);
                                   int year = calendar.get(1);
                                   stringStack[stringSp
                                             ++] = day + "-" + monthNames[month]
                                                       + "-" + year;
                                   continue;
                              }
                              if (opcode == 4105) {
                                   stringSp -= 2;
                                   String str1 = stringStack[stringSp];
                                   String str2 = stringStack[stringSp
                                             + 1];
                                   // Picks the second string when the local player's appearance
                                   // exists and its female flag is set, otherwise the first.
                                   if (null != PlayerState.localPlayer.appearance
                                             && PlayerState.localPlayer.appearance.female)
                                        stringStack[stringSp++] = str2;
                                   else
                                        stringStack[stringSp++] = str1;
                                   continue;
                              }
                              if (opcode == 4106) {
                                   int v1 = intStack[--intSp];
                                   stringStack[stringSp++] = Integer.toString(v1);
                                   continue;
                              }
                              if (4107 == opcode) {
                                   stringSp -= 2;
                                   int[] stack = intStack;
                                   int v1 = intSp++;
                                   // Compares the two strings with StringComparison for the
                                   // client's language and pushes only the sign of the result: 1,
                                   // -1 or 0.
                                   int cmp = StringComparison
                                             .compare(
                                                       stringStack[stringSp],
                                                       stringStack[stringSp
                                                                 + 1],
                                                       client.languageId
                                                                 * -1617421309,
                                                       -1425818850);
                                   int v2;
                                   if (cmp > 0)
                                        v2 = 1;
                                   else if (cmp < 0)
                                        v2 = -1;
                                   else
                                        v2 = 0;
                                   stack[v1] = v2;
                                   continue;
                              }
                              if (4108 == opcode) {
                                   String str1 = stringStack[--stringSp];
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   // Reads font file v2 and builds new GlyphMetrics on every call,
                                   // then pushes how many lines the text takes at width v1; 4109
                                   // pushes the widest line instead.
                                   byte[] bs = Archives.fontArchive.getFile(v2, 0,
                                             (byte) 28);
                                   GlyphMetrics metrics = new GlyphMetrics(bs);
                                   intStack[intSp++] = metrics.getLineCount(str1, v1);
                                   continue;
                              }
                              if (4109 == opcode) {
                                   String str1 = stringStack[--stringSp];
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   byte[] bs = Archives.fontArchive.getFile(v2, 0,
                                             (byte) 93);
                                   GlyphMetrics metrics = new GlyphMetrics(bs);
                                   intStack[intSp++] = metrics.getMaxLineWidth(str1, v1);
                                   continue;
                              }
                              if (opcode == 4110) {
                                   stringSp -= 2;
                                   String str1 = stringStack[stringSp];
                                   String str2 = stringStack[stringSp
                                             + 1];
                                   // The condition int is popped after the two strings: 1 picks
                                   // the deeper string and any other value the top one.
                                   if (intStack[--intSp] == 1)
                                        stringStack[stringSp++] = str1;
                                   else
                                        stringStack[stringSp++] = str2;
                                   continue;
                              }
                              if (opcode == 4111) {
                                   String str1 = stringStack[--stringSp];
                                   // Passes the popped text through TextEscapes.escape.
                                   stringStack[stringSp++] = TextEscapes.escape(str1);
                                   continue;
                              }
                              if (4112 == opcode) {
                                   String str1 = stringStack[--stringSp];
                                   int v1 = intStack[--intSp];
                                   // Appends the popped int as a single char, keeping only its low
                                   // 16 bits: 65 appends A.
                                   stringStack[stringSp++] = str1
                                             + (char) v1;
                                   continue;
                              }
                              if (opcode == 4113) {
                                   int v1 = intStack[--intSp];
                                   int[] stack = intStack;
                                   int v2 = intSp++;
                                   // Pushes 1 when the char is in the set this check accepts:
                                   // codes 32 to 126, 160 to 255 and five further listed
                                   // characters; everything else, including control codes, gives
                                   // 0.
                                   char c = (char) v1;
                                   int v3;
                                   if (c >= ' ' && c <= '~')
                                        v3 = 1;
                                   else if (c >= '\u00A0' && c <= '\u00FF')
                                        v3 = 1;
                                   else if (c == '\u20AC' || c == '\u0152'
                                             || '\u2014' == c
                                             || c == '\u0153'
                                             || '\u0178' == c)
                                        v3 = 1;
                                   else
                                        v3 = 0;
                                   stack[v2] = v3 != 0 ? 1 : 0;
                                   continue;
                              }
                              if (4114 == opcode) {
                                   int v1 = intStack[--intSp];
                                   int[] stack = intStack;
                                   int v2 = intSp++;
                                   char c = (char) v1;
                                   // 1 only for ASCII digits and letters, so accented letters give
                                   // 0, unlike 4115, which defers to CharTypes.isAlpha.
                                   stack[v2] = (c >= '0' && c <= '9'
                                             || c >= 'A' && c <= 'Z'
                                             || c >= 'a' && c <= 'z') ? 1
                                                       : 0;
                                   continue;
                              }
                              if (opcode == 4115) {
                                   int v1 = intStack[--intSp];
                                   intStack[intSp++] = CharTypes.isAlpha((char) v1, -2128616433)
                                             ? 1 : 0;
                                   continue;
                              }
                              if (4116 == opcode) {
                                   int v1 = intStack[--intSp];
                                   int[] stack = intStack;
                                   int v2 = intSp++;
                                   char c = (char) v1;
                                   // Accepts only the ASCII digits 0 to 9.
                                   stack[v2] = (c >= '0' && c <= '9') ? 1
                                             : 0;
                                   continue;
                              }
                              if (opcode == 4117) {
                                   String str1 = stringStack[--stringSp];
                                   // A null string counts as length 0.
                                   if (null != str1)
                                        intStack[intSp++] = str1.length();
                                   else
                                        intStack[intSp++] = 0;
                                   continue;
                              }
                              if (opcode == 4118) {
                                   String str1 = stringStack[--stringSp];
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   // Substring from v1 inclusive to v2 exclusive, with the deeper
                                   // int as start: hello with 1 and 3 gives el. Bad bounds throw
                                   // and are reported.
                                   stringStack[stringSp++] = str1
                                             .substring(v1, v2);
                                   continue;
                              }
                              if (4119 == opcode) {
                                   // Strips markup tags between '<' and '>'
                                   String str1 = stringStack[--stringSp];
                                   StringBuilder builder = new StringBuilder(
                                             str1.length());
                                   // v1 is an inside-tag flag, not a depth: in a<b<c>d the first >
                                   // closes both openings and the result is ad.
                                   int v1 = 0;
                                   for (int v2 = 0; v2 < str1.length(); v2++) {
                                        char charAt = str1.charAt(v2);
                                        if (charAt == '<')
                                             v1 = 1;
                                        else if (charAt == '>')
                                             v1 = 0;
                                        else if (v1 == 0)
                                             builder.append(charAt);
                                   }
                                   stringStack[stringSp++] = builder
                                             .toString();
                                   continue;
                              }
                              if (opcode == 4120) {
                                   String str1 = stringStack[--stringSp];
                                   int v1 = intStack[--intSp];
                                   // Pushes the index of the first char with code v1, or -1 when
                                   // absent.
                                   intStack[intSp++] = str1.indexOf(v1);
                                   continue;
                              }
                         } else if (opcode < 4300) {
                              if (opcode == 4200) {
                                   // Opcodes 4200–4299 query the item definition for a popped item
                                   // id; this one pushes the item's name.
                                   int v1 = intStack[--intSp];
                                   stringStack[stringSp++] = ItemDefinitions
                                             .get(v1, 872667354).name;
                                   continue;
                              }
                              if (opcode == 4201) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[intSp + 1];
                                   ItemDefinition item = ItemDefinitions
                                             .get(v1, -767808090);
                                   // Option number v2 from 1 to 5 maps to groundOptions index 0 to
                                   // 4; other numbers or a null entry give an empty string. 4202
                                   // applies the same rule to inventoryOptions.
                                   if (v2 >= 1 && v2 <= 5
                                             && item.groundOptions[v2 - 1] != null)
                                        stringStack[stringSp++] = item.groundOptions[v2 - 1];
                                   else
                                        stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (opcode == 4202) {
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   ItemDefinition item = ItemDefinitions
                                             .get(v1, -1895196427);
                                   if (v2 >= 1 && v2 <= 5
                                             && item.inventoryOptions[v2 - 1] != null)
                                        stringStack[stringSp++] = item.inventoryOptions[v2 - 1];
                                   else
                                        stringStack[stringSp++] = "";
                                   continue;
                              }
                              if (opcode == 4203) {
                                   int v1 = intStack[--intSp];
                                   // Pushes the item's price value through its read multiplier.
                                   intStack[intSp++] = ItemDefinitions
                                             .get(v1, -333128002).price
                                             * 1322388799;
                                   continue;
                              }
                              if (opcode == 4204) {
                                   int v1 = intStack[--intSp];
                                   // 1 when the item's stackable value reads exactly 1, else 0.
                                   intStack[intSp++] = ItemDefinitions
                                             .get(v1, 77326056).stackable
                                             * 277639623 == 1 ? 1 : 0;
                                   continue;
                              }
                              if (opcode == 4205) {
                                   int v1 = intStack[--intSp];
                                   ItemDefinition item = ItemDefinitions
                                             .get(v1, 1147504789);
                                   // When noteTemplateId reads -1 and noteLinkId reads 0 or more,
                                   // pushes the linked id; otherwise the input id is pushed back.
                                   // 4206 follows the link only when noteTemplateId reads 0 or
                                   // more.
                                   if (item.noteTemplateId
                                             * -921200037 == -1
                                             && -473484537 * item.noteLinkId >= 0) {
                                        intStack[intSp++] = -473484537
                                                  * item.noteLinkId;
                                        continue;
                                   }
                                   intStack[intSp++] = v1;
                                   continue;
                              }
                              if (4206 == opcode) {
                                   int v1 = intStack[--intSp];
                                   ItemDefinition item = ItemDefinitions
                                             .get(v1, -1159649279);
                                   if (-921200037 * item.noteTemplateId >= 0
                                             && item.noteLinkId
                                                       * -473484537 >= 0) {
                                        intStack[intSp++] = -473484537
                                                  * item.noteLinkId;
                                        continue;
                                   }
                                   intStack[intSp++] = v1;
                                   continue;
                              }
                              if (opcode == 4207) {
                                   int v1 = intStack[--intSp];
                                   // Pushes 1 for items whose members flag is set.
                                   intStack[intSp++] = ItemDefinitions
                                             .get(v1, -272051087).members
                                             ? 1 : 0;
                                   continue;
                              }
                         } else if (opcode < 5100) {
                              if (opcode == 5000) {
                                   // Opcodes 5000–5099 handle chat; this one pushes the public
                                   // chat mode.
                                   intStack[intSp++] = client.publicChatMode
                                             * -2078730045;
                                   continue;
                              }
                              if (5001 == opcode) {
                                   intSp -= 3;
                                   // Sets three chat modes in push order and sends them in packet
                                   // 77. An unknown private mode id falls back to
                                   // ChatModes.defaultMode, so the packet write never reads a null
                                   // mode.
                                   client.publicChatMode = -1148954645
                                             * intStack[intSp];
                                   PlayerState.privateChatMode = ScriptEvent.modeForId(
                                             intStack[1 + intSp],
                                             1945929664);
                                   if (PlayerState.privateChatMode == null)
                                        PlayerState.privateChatMode = ChatModes.defaultMode;
                                   client.tradeChatMode = intStack[intSp + 2]
                                             * 1201643267;
                                   client.outBuffer.writeOpcode(77, (byte) -15);
                                   client.outBuffer.writeByte(
                                             client.publicChatMode * -2078730045,
                                             1444483151);
                                   client.outBuffer
                                             .writeByte(-1805187075
                                                       * PlayerState.privateChatMode.id, 1444483151);
                                   client.outBuffer.writeByte(
                                             client.tradeChatMode * 1447117739,
                                             1444483151);
                                   continue;
                              }
                              if (opcode == 5002) {
                                   String str1 = stringStack[--stringSp];
                                   // Packet 67: size byte of text length plus one plus two for the
                                   // trailing bytes, then the text, v1 - 1 and v2; text ab with 2
                                   // and 0 sends size 5, then bytes 1 and 0.
                                   intSp -= 2;
                                   int v1 = intStack[intSp];
                                   int v2 = intStack[1 + intSp];
                                   client.outBuffer.writeOpcode(67, (byte) -69);
                                   client.outBuffer.writeByte(
                                             2 + (str1.length() + 1),
                                             1444483151);
                                   client.outBuffer.writeString(str1, (byte) -40);
                                   client.outBuffer.writeByte(v1 - 1, 1444483151);
                                   client.outBuffer.writeByte(v2, 1444483151);
                                   continue;
                              }
                              if (opcode == 5003) {
                                   // Chat history lookup: indexes of 100 or more give an empty
                                   // string, as do empty entries.
                                   int v1 = intStack[--intSp];
                                   String str1 = null;
                                   if (v1 < 100)
                                        str1 = client.chatMessages[v1];
                                   if (str1 == null)
                                        str1 = "";
                                   stringStack[stringSp++] = str1;
                                   continue;
                              }
                              if (5004 == opcode) {
                                   int v1 = intStack[--intSp];
                                   int v2 = -1;
                                   // Pushes the type of history entry v1, or -1 when v1 is 100 or
                                   // more or the entry is empty.
                                   if (v1 < 100 && client.chatMessages[v1] != null)
                                        v2 = client.chatMessageTypes[v1];
                                   intStack[intSp++] = v2;
                                   continue;
                              }
                              if (5005 == opcode) {
                                   // Pushes -1 when no private chat mode is set, else that mode's
                                   // id.
                                   if (null == PlayerState.privateChatMode) {
                                        intStack[intSp++] = -1;
                                        continue;
                                   }
                                   intStack[intSp++] = -1805187075
                                             * PlayerState.privateChatMode.id;
                                   continue;
                              }
                              if (opcode == 5008) {
                                   String str1 = stringStack[--stringSp];
                                   // Text starting with :: is a command. A few are acted on
                                   // locally, and every command, recognized or not, is then sent
                                   // to the server without its :: prefix.
                                   if (str1.startsWith("::")) {
                                        // Flips the roof option, writes the encoded options to the
                                        // file AnimatedObject.openFile returns and tells the
                                        // player which mode is now on. Write and close failures
                                        // are swallowed, and close is attempted separately so a
                                        // failed write still closes the file.
                                        if (str1.equalsIgnoreCase("::toggleroof")) {
                                             Options.current.hideRoofs = !Options.current.hideRoofs;
                                             CacheFile file = null;
                                             try {
                                                  file = AnimatedObject
                                                            .openFile("", client.launchConfig.fileKey, true,
                                                                      52138148);
                                                  Buffer data = Options.current
                                                            .encode((byte) 116);
                                                  file.write(data.data, 0, data.offset
                                                            * -1721627141,
                                                            -1572282928);
                                             } catch (Exception e1) {
                                             }
                                             try {
                                                  if (file != null)
                                                       file.close(1256893306);
                                             } catch (Exception e1) {
                                             }
                                             if (Options.current.hideRoofs)
                                                  GameUi
                                                            .addChatMessage(0,
                                                                      "",
                                                                      "Roofs are now all hidden",
                                                                      -1268907564);
                                             else
                                                  GameUi
                                                            .addChatMessage(0,
                                                                      "",
                                                                      "Roofs will only be removed selectively",
                                                                      -1796028155);
                                        }
                                        // These commands act only when the staff level reads 2 or
                                        // more; for lower levels they are just sent on.
                                        if (client.staffLevel
                                                  * 206961053 >= 2) {
                                             if (str1.equalsIgnoreCase("::gc"))
                                                  System.gc();
                                             // With connectionState above 0 the loss handler runs;
                                             // otherwise the game state is set to 40 and the
                                             // current connection is moved to
                                             // ItemDefinition.previousConnection and cleared.
                                             if (str1.equalsIgnoreCase("::clientdrop"))
                                                  if (-371896665
                                                            * client.connectionState > 0)
                                                       ConnectionLoss.handle(
                                                                 1683010283);
                                                  else {
                                                       GameStates.set(
                                                                 40, -1065080925);
                                                       ItemDefinition.previousConnection = Network.connection;
                                                       Network.connection = null;
                                                  }
                                             if (str1.equalsIgnoreCase("::fpson"))
                                                  client.showFps = true;
                                             if (str1.equalsIgnoreCase("::fpsoff"))
                                                  client.showFps = false;
                                             // Zeroes flags[1..102][1..102] in each of the first
                                             // four collision maps; the outermost ring of indices
                                             // is left as it was.
                                             if (str1.equalsIgnoreCase("::noclip"))
                                                  for (int v1 = 0; v1 < 4; v1++)
                                                       for (int v2 = 1; v2 < 103; v2++)
                                                            for (int v3 = 1; v3 < 103; v3++)
                                                                 client.collisionMaps[v1].flags[v2][v3] = 0;
                                             // Throws only when buildMode reads 2, ending the run
                                             // through the error report.
                                             if (str1.equalsIgnoreCase("::errortest")
                                                       && client.buildMode
                                                                 * -1821222585 == 2)
                                                  throw new RuntimeException();
                                        }
                                        // The size byte is the text length minus 1, which equals
                                        // the command without :: plus one: ::gc has length 4 and
                                        // sends size 3 with the text gc.
                                        client.outBuffer.writeOpcode(122, (byte) -52);
                                        client.outBuffer
                                                  .writeByte(str1.length() - 1,
                                                            1444483151);
                                        client.outBuffer.writeString(
                                                  str1.substring(2), (byte) 18);
                                   } else {
                                        // Plain chat: a lowercased copy is tested against the
                                        // color prefixes so matching ignores case, while the
                                        // prefix length is cut from the original to keep its
                                        // casing. The first matching prefix sets v1 to 0..11; the
                                        // localized set is tried only when languageId reads
                                        // nonzero and no standard prefix matched.
                                        String str2 = str1.toLowerCase();
                                        int v1 = 0;
                                        if (str2.startsWith(ChatPrefixes.colorPrefix0)) {
                                             v1 = 0;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix0.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix1)) {
                                             v1 = 1;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix1.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix2)) {
                                             v1 = 2;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix2.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix3)) {
                                             v1 = 3;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix3.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix4)) {
                                             v1 = 4;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix4.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix5)) {
                                             v1 = 5;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix5.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix6)) {
                                             v1 = 6;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix6.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix7)) {
                                             v1 = 7;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix7.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix8)) {
                                             v1 = 8;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix8.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix9)) {
                                             v1 = 9;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix9.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix10)) {
                                             v1 = 10;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix10.length());
                                        } else if (str2.startsWith(ChatPrefixes.colorPrefix11)) {
                                             v1 = 11;
                                             str1 = str1.substring(ChatPrefixes.colorPrefix11.length());
                                        } else if (-1617421309
                                                  * client.languageId != 0) {
                                             if (str2.startsWith(ChatPrefixes.localizedColorPrefix0)) {
                                                  v1 = 0;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix0.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix1)) {
                                                  v1 = 1;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix1.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix2)) {
                                                  v1 = 2;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix2.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix3)) {
                                                  v1 = 3;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix3.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix4)) {
                                                  v1 = 4;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix4.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix5)) {
                                                  v1 = 5;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix5.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix6)) {
                                                  v1 = 6;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix6.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix7)) {
                                                  v1 = 7;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix7.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix8)) {
                                                  v1 = 8;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix8.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix9)) {
                                                  v1 = 9;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix9.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix10)) {
                                                  v1 = 10;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix10.length());
                                             } else if (str2.startsWith(ChatPrefixes.localizedColorPrefix11)) {
                                                  v1 = 11;
                                                  str1 = str1.substring(ChatPrefixes.localizedColorPrefix11.length());
                                             }
                                        }
                                        // The effect prefixes are tested on what remains, setting
                                        // v2 to 1..5 or leaving 0, with the same localized
                                        // fallback; a message can thus carry one color prefix
                                        // followed by one effect prefix.
                                        String str3 = str1.toLowerCase();
                                        int v2 = 0;
                                        if (str3.startsWith(ChatPrefixes.effectPrefix1)) {
                                             v2 = 1;
                                             str1 = str1.substring(ChatPrefixes.effectPrefix1.length());
                                        } else if (str3.startsWith(ChatPrefixes.effectPrefix2)) {
                                             v2 = 2;
                                             str1 = str1.substring(ChatPrefixes.effectPrefix2.length());
                                        } else if (str3.startsWith(ChatPrefixes.effectPrefix3)) {
                                             v2 = 3;
                                             str1 = str1.substring(ChatPrefixes.effectPrefix3.length());
                                        } else if (str3.startsWith(ChatPrefixes.effectPrefix4)) {
                                             v2 = 4;
                                             str1 = str1.substring(ChatPrefixes.effectPrefix4.length());
                                        } else if (str3.startsWith(ChatPrefixes.effectPrefix5)) {
                                             v2 = 5;
                                             str1 = str1.substring(ChatPrefixes.effectPrefix5.length());
                                        } else if (0 != client.languageId
                                                  * -1617421309) {
                                             if (str3.startsWith(ChatPrefixes.localizedEffectPrefix1)) {
                                                  v2 = 1;
                                                  str1 = str1.substring(ChatPrefixes.localizedEffectPrefix1.length());
                                             } else if (str3.startsWith(ChatPrefixes.localizedEffectPrefix2)) {
                                                  v2 = 2;
                                                  str1 = str1.substring(ChatPrefixes.localizedEffectPrefix2.length());
                                             } else if (str3.startsWith(ChatPrefixes.localizedEffectPrefix3)) {
                                                  v2 = 3;
                                                  str1 = str1.substring(ChatPrefixes.localizedEffectPrefix3.length());
                                             } else if (str3.startsWith(ChatPrefixes.localizedEffectPrefix4)) {
                                                  v2 = 4;
                                                  str1 = str1.substring(ChatPrefixes.localizedEffectPrefix4.length());
                                             } else if (str3.startsWith(ChatPrefixes.localizedEffectPrefix5)) {
                                                  v2 = 5;
                                                  str1 = str1.substring(ChatPrefixes.localizedEffectPrefix5.length());
                                             }
                                        }
                                        // Packet 211: a placeholder size byte, then color, effect,
                                        // the text length as a smart value and the compressed
                                        // text. v3 marks the position after the placeholder, and
                                        // the final writeSizeByte fills it with the byte count
                                        // written since.
                                        client.outBuffer.writeOpcode(211, (byte) -44);
                                        client.outBuffer.writeByte(0, 1444483151);
                                        int v3 = client.outBuffer.offset
                                                  * -1721627141;
                                        client.outBuffer.writeByte(v1, 1444483151);
                                        client.outBuffer.writeByte(v2, 1444483151);
                                        Buffer cv = client.outBuffer;
                                        int v4 = cv.offset * -1721627141;
                                        int length = str1.length();
                                        // Encodes the text as CP-1252 bytes, '?' for unmapped characters
                                        byte[] bs = new byte[length];
                                        for (int v5 = 0; v5 < length; v5++) {
                                             char charAt = str1.charAt(v5);
                                             // Chars 1 to 127 and 160 to 255 map to themselves; a
                                             // NUL char is outside that range and reaches the
                                             // unmapped case.
                                             if (charAt > '\0' && charAt < '\u0080'
                                                       || charAt >= '\u00A0'
                                                                 && charAt <= '\u00FF') {
                                                  bs[v5] = (byte) charAt;
                                             } else if (charAt == '\u20AC') {
                                                  bs[v5] = -128;
                                             } else if (charAt == '\u201A') {
                                                  bs[v5] = -126;
                                             } else if ('\u0192' == charAt) {
                                                  bs[v5] = -125;
                                             } else if (charAt == '\u201E') {
                                                  bs[v5] = -124;
                                             } else if ('\u2026' == charAt) {
                                                  bs[v5] = -123;
                                             } else if ('\u2020' == charAt) {
                                                  bs[v5] = -122;
                                             } else if (charAt == '\u2021') {
                                                  bs[v5] = -121;
                                             } else if (charAt == '\u02C6') {
                                                  bs[v5] = -120;
                                             } else if ('\u2030' == charAt) {
                                                  bs[v5] = -119;
                                             } else if (charAt == '\u0160') {
                                                  bs[v5] = -118;
                                             } else if (charAt == '\u2039') {
                                                  bs[v5] = -117;
                                             } else if (charAt == '\u0152') {
                                                  bs[v5] = -116;
                                             } else if ('\u017D' == charAt) {
                                                  bs[v5] = -114;
                                             } else if ('\u2018' == charAt) {
                                                  bs[v5] = -111;
                                             } else if ('\u2019' == charAt) {
                                                  bs[v5] = -110;
                                             } else if ('\u201C' == charAt) {
                                                  bs[v5] = -109;
                                             } else if ('\u201D' == charAt) {
                                                  bs[v5] = -108;
                                             } else if (charAt == '\u2022') {
                                                  bs[v5] = -107;
                                             } else if ('\u2013' == charAt) {
                                                  bs[v5] = -106;
                                             } else if (charAt == '\u2014') {
                                                  bs[v5] = -105;
                                             } else if ('\u02DC' == charAt) {
                                                  bs[v5] = -104;
                                             } else if ('\u2122' == charAt) {
                                                  bs[v5] = -103;
                                             } else if (charAt == '\u0161') {
                                                  bs[v5] = -102;
                                             } else if ('\u203A' == charAt) {
                                                  bs[v5] = -101;
                                             } else if (charAt == '\u0153') {
                                                  bs[v5] = -100;
                                             } else if ('\u017E' == charAt) {
                                                  bs[v5] = -98;
                                             } else if (charAt == '\u0178') {
                                                  bs[v5] = -97;
                                             } else {
                                                  bs[v5] = 63;
                                             }
                                        }
                                        byte[] bs1 = bs;
                                        // The length written before the compressed bytes is the
                                        // uncompressed char count; compress writes into cv.data at
                                        // the current position and returns how many bytes it
                                        // produced, which is added to offset through the
                                        // multiplier offset is kept in.
                                        cv.writeSmart(bs1.length,
                                                  -1920129058);
                                        cv.offset += TextCompression.codec
                                                  .compress(
                                                            bs1,
                                                            0,
                                                            bs1.length,
                                                            cv.data,
                                                            -1721627141
                                                                      * cv.offset,
                                                            (byte) 70)
                                                  * -1067256525;
                                        // Fills the placeholder size byte with the bytes written
                                        // after it: color, effect, length and compressed text.
                                        client.outBuffer.writeSizeByte(
                                                  -1721627141
                                                            * client.outBuffer.offset - v3,
                                                  1717156143);
                                   }
                                   continue;
                              }
                              if (opcode == 5009) {
                                   // The deeper string is written as plain text and the top string
                                   // encoded and compressed. Packet 31 starts with a two-byte size
                                   // placeholder, and writeSizeShort fills it from the position v1
                                   // taken right after it.
                                   stringSp -= 2;
                                   String str1 = stringStack[stringSp];
                                   String str2 = stringStack[1
                                             + stringSp];
                                   client.outBuffer.writeOpcode(31, (byte) -108);
                                   client.outBuffer.writeShort(0, 1587578385);
                                   int v1 = -1721627141
                                             * client.outBuffer.offset;
                                   client.outBuffer.writeString(str1, (byte) -80);
                                   Buffer cv = client.outBuffer;
                                   int v2 = cv.offset * -1721627141;
                                   int length = str2.length();
                                   byte[] bs = new byte[length];
                                   // Same character mapping as opcode 5008, applied to the top
                                   // string.
                                   for (int v3 = 0; v3 < length; v3++) {
                                        char charAt = str2.charAt(v3);
                                        if (charAt > '\0' && charAt < '\u0080'
                                                  || charAt >= '\u00A0'
                                                            && charAt <= '\u00FF') {
                                             bs[v3] = (byte) charAt;
                                        } else if ('\u20AC' == charAt) {
                                             bs[v3] = -128;
                                        } else if (charAt == '\u201A') {
                                             bs[v3] = -126;
                                        } else if ('\u0192' == charAt) {
                                             bs[v3] = -125;
                                        } else if ('\u201E' == charAt) {
                                             bs[v3] = -124;
                                        } else if (charAt == '\u2026') {
                                             bs[v3] = -123;
                                        } else if ('\u2020' == charAt) {
                                             bs[v3] = -122;
                                        } else if ('\u2021' == charAt) {
                                             bs[v3] = -121;
                                        } else if ('\u02C6' == charAt) {
                                             bs[v3] = -120;
                                        } else if (charAt == '\u2030') {
                                             bs[v3] = -119;
                                        } else if (charAt == '\u0160') {
                                             bs[v3] = -118;
                                        } else if ('\u2039' == charAt) {
                                             bs[v3] = -117;
                                        } else if ('\u0152' == charAt) {
                                             bs[v3] = -116;
                                        } else if ('\u017D' == charAt) {
                                             bs[v3] = -114;
                                        } else if (charAt == '\u2018') {
                                             bs[v3] = -111;
                                        } else if (charAt == '\u2019') {
                                             bs[v3] = -110;
                                        } else if ('\u201C' == charAt) {
                                             bs[v3] = -109;
                                        } else if ('\u201D' == charAt) {
                                             bs[v3] = -108;
                                        } else if (charAt == '\u2022') {
                                             bs[v3] = -107;
                                        } else if ('\u2013' == charAt) {
                                             bs[v3] = -106;
                                        } else if ('\u2014' == charAt) {
                                             bs[v3] = -105;
                                        } else if ('\u02DC' == charAt) {
                                             bs[v3] = -104;
                                        } else if (charAt == '\u2122') {
                                             bs[v3] = -103;
                                        } else if ('\u0161' == charAt) {
                                             bs[v3] = -102;
                                        } else if (charAt == '\u203A') {
                                             bs[v3] = -101;
                                        } else if (charAt == '\u0153') {
                                             bs[v3] = -100;
                                        } else if ('\u017E' == charAt) {
                                             bs[v3] = -98;
                                        } else if ('\u0178' == charAt) {
                                             bs[v3] = -97;
                                        } else {
                                             bs[v3] = 63;
                                        }
                                   }
                                   byte[] bs1 = bs;
                                   cv.writeSmart(bs1.length, -1920129058);
                                   cv.offset += TextCompression.codec
                                             .compress(bs1, 0, bs1.length,
                                                       cv.data, -1721627141
                                                                 * cv.offset,
                                                       (byte) 78) * -1067256525;
                                   // A two-byte size here, unlike the one-byte size of packet 211,
                                   // so longer bodies fit.
                                   client.outBuffer.writeSizeShort(
                                             -1721627141 * client.outBuffer.offset - v1,
                                             1214981925);
                                   continue;
                              }
                              if (opcode == 5010) {
                                   // Sender name of history entry v1, and with 5011 its clan name,
                                   // each empty for indexes of 100 or more or for missing entries.
                                   int v1 = intStack[--intSp];
                                   String str1 = null;
                                   if (v1 < 100)
                                        str1 = client.chatSenders[v1];
                                   if (null == str1)
                                        str1 = "";
                                   stringStack[stringSp++] = str1;
                                   continue;
                              }
                              if (opcode == 5011) {
                                   int v1 = intStack[--intSp];
                                   String str1 = null;
                                   if (v1 < 100)
                                        str1 = client.chatClans[v1];
                                   if (null == str1)
                                        str1 = "";
                                   stringStack[stringSp++] = str1;
                                   continue;
                              }
                              if (opcode == 5015) {
                                   String name;
                                   // Empty string when there is no local player or it has no name.
                                   if (PlayerState.localPlayer != null
                                             && PlayerState.localPlayer.name != null)
                                        name = PlayerState.localPlayer.name;
                                   else
                                        name = "";
                                   stringStack[stringSp++] = name;
                                   continue;
                              }
                              if (5016 == opcode) {
                                   // 5016 and 5017 push the trade chat mode and the chat filter.
                                   intStack[intSp++] = 1447117739
                                             * client.tradeChatMode;
                                   continue;
                              }
                              if (5017 == opcode) {
                                   intStack[intSp++] = client.chatFilter
                                             * -45848187;
                                   continue;
                              }
                         }
                    }
                    // Reached by any opcode that no handler above claimed; the exception is caught
                    // below like any other failure.
                    throw new IllegalStateException();
               }
          } catch (Exception e1) {
               // The report holds the failing script id, then the ids of suspended callers from
               // the most recent to the outermost, then the last opcode, separated by spaces:
               // script 120 called by 45, called by 3, failing on opcode 4003 reports 120 45 3
               // 4003.
               StringBuilder builder = new StringBuilder(30);
               builder.append("").append(lib.id)
                         .append(" ");
               // Walks the saved frames from index depth minus one down to 0; callDepth is left as
               // is here, and the next run sets it to zero before use.
               for (int v1 = -835638713 * callDepth - 1; v1 >= 0; v1--)
                    builder.append("").append(callStack[v1].config.id).append(" ");
               builder.append("").append(opcode);
               // The exception travels with the text, so the failure is reported here rather than
               // thrown to runScript's caller.
               ErrorReporter
                         .report(builder.toString(), e1, (byte) 69);
          }
     }

}
