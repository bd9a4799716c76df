/*
 * Decodes one server packet per call from the connection in AnimationSequence.cacheHolder and
 * applies it to shared client state: interfaces, item containers, players, chat, friends, clan
 * chat, camera, sounds and settings values. processPackets reads an opcode, looks up its length in
 * PacketSizes.lengths, reads a one- or two-byte length prefix when the table asks for one, waits
 * until the whole payload is buffered, reads it into client.inBuffer and dispatches on the opcode.
 * Each handled branch then resets client.packetOpcode so the next call starts a new packet.
 * updateGroup and updateEntities walk an interface group's widget tree, including sub interfaces
 * attached to container widgets, and run each widget's script for one event type. Many int fields
 * here are kept scaled: written with one multiplier and read back with another that cancels it.
 */
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PacketHandler {
    int cursor;
    static final int KEY_A = 24624;
    int amountX;
    static final int HEADER_SIZE = 28;
    static final int RETRY_LIMIT = 5;
    int flags;
    int total;
    static MaskedRasterizer maskedRasterizer;

    /* Reads one packet from the connection and handles it.
     * Returns false when no complete packet could be handled. */
    static final boolean processPackets(int guard) {
        // The outer try only sees RuntimeExceptions that escape the inner handlers, such as the
        // guard throw before the inner try or one raised while the error report is built. It
        // rethrows them wrapped by ExceptionWrapper.wrapException with a short tag, so callers get
        // the wrapped exception rather than the raw one.
        try {
            // Without a connection there is nothing to read, so the call returns false and leaves
            // the opcode and size fields as they were.
            if (AnimationSequence.cacheHolder == null) {
                // Every guard check in processPackets has this shape: a guard at or below
                // -912811252 throws IllegalStateException. Callers must pass a larger value or no
                // packet is handled. Inside the inner try such a throw is caught by the generic
                // Exception handler, which reports and logs out.
                if (guard <= -912811252)
                    throw new IllegalStateException();
                return false;
            }
            try {
                // available is the number of bytes that can be read without blocking. It is
                // lowered as header bytes are consumed, so the final payload check compares the
                // size against what is left after the opcode and any length prefix.
                int available = AnimationSequence.cacheHolder.available((byte) 10);
                // A count of zero returns before anything is read. Any opcode or length already
                // decoded by an earlier call stays in client.packetOpcode and client.packetSize,
                // so the packet is resumed where it stopped.
                if (0 == available)
                    return false;

                /* no packet pending: read the next opcode and look up its size */
                if (client.packetOpcode * -619978387 == -1) {
                    // Exactly one byte, the opcode, is read into the start of inBuffer.data, and
                    // position is reset so readOpcode decodes it from offset 0.
                    AnimationSequence.cacheHolder.read(client.inBuffer.data, 0, 1, -1629716754);
                    client.inBuffer.position = 0;
                    // readOpcode's result is stored times -392802203, which the -619978387 read
                    // multiplier used throughout this method cancels.
                    client.packetOpcode = client.inBuffer.readOpcode(-1358029881) * -392802203;
                    // The size table is indexed by the real opcode. Its entry is a fixed payload
                    // length, or -1 for a one-byte length prefix, or -2 for a two-byte prefix. The
                    // entry is stored times 1364674135 and read back with 448071015.
                    client.packetSize = PacketSizes.lengths[-619978387 * client.packetOpcode] * 1364674135;
                    // The opcode byte has been consumed, so one fewer byte remains for the prefix
                    // and payload.
                    available--;
                }
                /* variable size packets carry a one byte length */
                if (-1 == 448071015 * client.packetSize) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    // The one-byte prefix needs at least one byte. Otherwise the call returns
                    // false and the prefix is read on a later call.
                    if (available <= 0)
                        return false;

                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    AnimationSequence.cacheHolder.read(client.inBuffer.data, 0, 1, -1818882367);
                    // The byte is masked with 255 so lengths 128 to 255 do not turn negative. For
                    // example a prefix byte 0xC8 gives a payload length of 200 instead of -56.
                    client.packetSize = (client.inBuffer.data[0] & 255) * 1364674135;
                    available--;
                }
                /* or a two byte length */
                if (448071015 * client.packetSize == -2) {
                    // A two-byte prefix needs two bytes. With only one available nothing is
                    // consumed, and the next call retries both bytes together.
                    if (available <= 1)
                        return false;

                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    AnimationSequence.cacheHolder.read(client.inBuffer.data, 0, 2, -1123325047);
                    client.inBuffer.position = 0;
                    // Both prefix bytes sit at offset 0 after the read, so position is reset
                    // before decoding them as an unsigned length from 0 to 65535.
                    client.packetSize = client.inBuffer.getUnsignedShortChecked(935897936) * 1364674135;
                    available -= 2;
                }
                // The whole payload must already be buffered. If it is not, opcode and length are
                // kept and the read is retried later, so the handlers below never see a partial
                // payload.
                if (available < client.packetSize * 448071015)
                    return false;

                // position is reset to 0 before the payload is copied in, so every handler decodes
                // from the first payload byte. Afterwards position doubles as the count of bytes
                // consumed, which the player update and loop-until-end handlers compare with
                // packetSize.
                client.inBuffer.position = 0;
                AnimationSequence.cacheHolder.read(client.inBuffer.data, 0, 448071015 * client.packetSize, -648879022);
                // packetIdleCycles is cleared on each complete packet.
                client.packetIdleCycles = 0;
                // The last three opcodes shift down one place, each through its own pair of
                // multipliers. The error reports below print this history next to the current
                // opcode.
                client.thirdLastOpcode = client.secondLastOpcode * 961683235;
                client.secondLastOpcode = client.lastOpcode * 658809657;
                client.lastOpcode = 820551671 * client.packetOpcode;

                // Empties every item slot of the widget named by a 4-byte id and invalidates it.
                // Each slot ends at 0 after the loop.
                if (client.packetOpcode * -619978387 == 107) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    // The widget from getWidget is used without a null check. An id that resolves
                    // to no widget raises NullPointerException, which the generic Exception
                    // handler reports before logging out.
                    Widget widget = Widget.getWidget(client.inBuffer.getInt(-2018356578), 1724484081);
                    for (int slot = 0; slot < widget.itemIds.length; slot++) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        widget.itemIds[slot] = -1;
                        widget.itemIds[slot] = 0;
                    }

                    WidgetInvalidator.invalidate(widget, (byte) 11);
                    // Resets the opcode to the value that reads back as -1, marking the packet
                    // consumed so the next call reads a fresh opcode.
                    client.packetOpcode = 392802203;
                    return true;
                }
                // Sets an item model on a widget. The fields are a little-endian widget id, a
                // little-endian offset short for the model, and an amount in a mixed byte order.
                if (2 == -619978387 * client.packetOpcode) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();
                    int widgetId = client.inBuffer.getIntLE(-111438939);
                    int modelId = client.inBuffer.getShortLEOffset((byte) 2);
                    // 65535, the largest unsigned short, stands for no model and is turned into
                    // -1.
                    if (modelId == 65535) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();
                        modelId = -1;
                    }
                    int amount = client.inBuffer.getIntMixed2(1888975488);
                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                    // Widgets that are not If3 get only the model, its pitch, yaw and zoom. If3
                    // widgets also record the item id and quantity, roll and both offsets.
                    if (!widget.isIf3) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();
                        // With no model, only modelType is cleared and the handler returns without
                        // invalidating the widget.
                        if (modelId == -1) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();
                            widget.modelType = 0;
                            client.packetOpcode = 392802203;
                            return true;
                        }
                        // The item definition for modelId supplies the angles and zoom copied into
                        // the widget.
                        ItemDefinition item = ActorTable.loadLocDef(modelId, -673939321);
                        widget.modelType = 1286992612;
                        widget.modelId = modelId * -279293839;
                        widget.modelAngleX = item.pitch * 673787299;
                        widget.modelAngleZ = 431811415 * item.yaw;
                        // The zoom is the item's zoom divided by amount, worked on the scaled
                        // values. An amount of 0 throws ArithmeticException, which the generic
                        // Exception handler reports before logging out.
                        widget.modelZoom = -1288060644 * item.zoom / amount * -306087893;
                        WidgetInvalidator.invalidate(widget, (byte) -58);
                    } else {
                        // The raw modelId is stored as the item id, and amount as the quantity,
                        // each in its own scaled form.
                        widget.itemId = -1489069745 * modelId;
                        widget.itemQuantity = amount * 1881243073;
                        ItemDefinition item = ActorTable.loadLocDef(modelId, -1217238782);
                        widget.modelAngleX = 673787299 * item.pitch;
                        widget.modelAngleZ = item.yaw * 431811415;
                        widget.modelAngleY = item.roll * -32443665;
                        widget.modelOffsetX = item.offsetX * 1527425911;
                        widget.modelOffsetY = 453796415 * item.offsetY;
                        widget.modelZoom = item.zoom * -1989219083;
                        // Only a positive width rescales the zoom by the widget's width. A width
                        // of 0 or less keeps the item's own zoom and avoids a division by zero.
                        if (widget.width * 849572865 > 0) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();
                            widget.modelZoom = -306087893 * (-1183788960 * widget.modelZoom / (849572865 * widget.width));
                        }
                        WidgetInvalidator.invalidate(widget, (byte) 19);
                    }
                    client.packetOpcode = 392802203;
                    return true;
                }
                // Sets a widget's spin from two little-endian 16-bit halves read before the widget
                // id.
                if (114 == client.packetOpcode * -619978387) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    int low = client.inBuffer.getShortLEAlt((byte) -23);
                    int high = client.inBuffer.getShortLEAlt((byte) 25);
                    // The halves combine as low + (high << 16). For example low 5 and high 1 give
                    // 5 + 65536 = 65541.
                    Widget.getWidget(client.inBuffer.getInt(-2018356578), 1724484081).spin = 695454383 * (low + (high << 16));
                    client.packetOpcode = 392802203;
                    return true;
                }
                // Stores the weight as a signed short after Realm.loadPendingModels runs.
                if (-619978387 * client.packetOpcode == 92) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    Realm.loadPendingModels(1709663656);
                    client.weight = client.inBuffer.getShortSignedChecked((byte) 77) * 376360283;
                    // lastMiscUpdateCycle records the loop cycle of this change. The run energy
                    // and reboot timer packets stamp it the same way.
                    client.lastMiscUpdateCycle = client.loopCycle * -1169630197;
                    client.packetOpcode = 392802203;
                    return true;
                }
                /* player updates: local player movement first, then the known players */
                if (-619978387 * client.packetOpcode == 150) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    // Both lists start empty for this packet. removedPlayers collects indices to
                    // drop after the movement section. pendingPlayerUpdates collects indices
                    // flagged by a trailing update bit, with 2047 written when the flag belongs to
                    // the local player section.
                    client.removedPlayerCount = 0;
                    client.pendingPlayerUpdateCount = 0;
                    // From here the payload is read bit by bit. Every field up to the end of the
                    // known-player loop is a 1-, 2-, 3-, 7- or 8-bit value, so one read of the
                    // wrong width shifts every later field.
                    client.inBuffer.startBitAccess(-345528186);

                    // A leading 0 bit means the local player section carries nothing more.
                    if (0 == client.inBuffer.readBits(1, -101676352)) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();
                    } else {
                        // moveType 0 only flags an update, 1 pushes one step, 2 pushes two steps,
                        // and 3 places the player with plane and local coordinates.
                        int moveType = client.inBuffer.readBits(2, -101676352);
                        if (0 == moveType) {
                            // Appends 2047 to pendingPlayerUpdates. The scaled count is advanced
                            // by one and the slot just before the new count is written, so the
                            // entry lands at the old count.
                            client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = 2047;
                        } else if (1 == moveType) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            int direction = client.inBuffer.readBits(3, -101676352);
                            // The 3-bit direction, 0 to 7, is pushed onto the local player's path
                            // with flag false. A single bit then decides whether an update entry
                            // follows.
                            Realm.sceneBuilder.pushStep(direction, false, -945647506);
                            if (client.inBuffer.readBits(1, -101676352) == 1) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = 2047;
                            }
                        } else if (moveType == 2) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            int firstDirection = client.inBuffer.readBits(3, -101676352);
                            // Two 3-bit directions are pushed in the order read, each with flag
                            // true, before the update bit.
                            Realm.sceneBuilder.pushStep(firstDirection, true, -915195044);
                            int secondDirection = client.inBuffer.readBits(3, -101676352);
                            Realm.sceneBuilder.pushStep(secondDirection, true, -14517860);
                            if (1 == client.inBuffer.readBits(1, -101676352)) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = 2047;
                            }
                        } else if (3 == moveType) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            // Plane takes 2 bits and localX and localY 7 bits each, 0 to 127. The
                            // update bit sits between the coordinates and the teleport bit, so the
                            // read order must stay exactly as it is.
                            client.plane = client.inBuffer.readBits(2, -101676352) * 478488313;
                            int localX = client.inBuffer.readBits(7, -101676352);
                            int localY = client.inBuffer.readBits(7, -101676352);
                            if (1 == client.inBuffer.readBits(1, -101676352)) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = 2047;
                            }
                            int teleportFlag = client.inBuffer.readBits(1, -101676352);
                            Defaults localPlayer = Realm.sceneBuilder;
                            boolean flag;
                            if (1 == teleportFlag) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                flag = true;
                            } else {
                                flag = false;
                            }
                            // teleportTo takes localY before localX, followed by the teleport
                            // flag.
                            localPlayer.teleportTo(localY, localX, flag, -281096854);
                        }
                    }

                    // knownCount is the 8-bit number of previously listed players that this packet
                    // covers, so at most 255 of them are carried.
                    int knownCount = client.inBuffer.readBits(8, -101676352);
                    // Players past knownCount in the old playerIndices list are not covered by
                    // this packet and are queued in removedPlayers.
                    if (knownCount < client.playerCount * 1207416191) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        for (int index = knownCount; index < 1207416191 * client.playerCount; index++) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            // removedPlayers is appended the same way as pendingPlayerUpdates: the
                            // scaled count is advanced by one and the slot before the new count is
                            // written.
                            client.removedPlayers[(client.removedPlayerCount += 48070721) * -455176255 - 1] = client.playerIndices[index];
                        }
                    }

                    // A count larger than the current list cannot be matched to known indices. The
                    // packet is rejected with an empty-message RuntimeException, which the generic
                    // handler reports and turns into a logout.
                    if (knownCount > 1207416191 * client.playerCount) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        throw new RuntimeException("");
                    }
                    // playerCount is reset and the list rebuilt in place. Each write goes to slot
                    // playerCount - 1, which never passes the read index, so no entry is
                    // overwritten before it is read.
                    client.playerCount = 0;

                    for (int index = 0; index < knownCount; index++) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        int playerIndex = client.playerIndices[index];
                        Defaults player = client.players[playerIndex];
                        // A 0 bit keeps the player listed without movement and stamps this cycle
                        // on it.
                        if (client.inBuffer.readBits(1, -101676352) == 0) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            client.playerIndices[(client.playerCount += 536480383) * 1207416191 - 1] = playerIndex;
                            // lastUpdateCycle is stamped with the current loop cycle. The removal
                            // pass below compares against this stamp to spare players that were
                            // listed again during this packet.
                            player.lastUpdateCycle = client.loopCycle * -1038859497;
                        } else {
                            // updateType 0 to 2 mirror the local player's moveType, appending the
                            // player index instead of 2047. Type 3 removes the player instead of
                            // placing it.
                            int updateType = client.inBuffer.readBits(2, -101676352);
                            if (0 == updateType) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                client.playerIndices[(client.playerCount += 536480383) * 1207416191 - 1] = playerIndex;
                                player.lastUpdateCycle = client.loopCycle * -1038859497;
                                // The player stays listed and its index is queued for an update
                                // with no movement.
                                client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = playerIndex;
                            } else if (1 == updateType) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                client.playerIndices[(client.playerCount += 536480383) * 1207416191 - 1] = playerIndex;
                                player.lastUpdateCycle = -1038859497 * client.loopCycle;
                                // One 3-bit direction with flag false, like the local player's
                                // single step.
                                player.pushStep(client.inBuffer.readBits(3, -101676352), false, -2080196690);
                                if (1 == client.inBuffer.readBits(1, -101676352)) {
                                    if (guard <= -912811252)
                                        throw new IllegalStateException();

                                    client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = playerIndex;
                                }
                            } else if (2 == updateType) {
                                client.playerIndices[(client.playerCount += 536480383) * 1207416191 - 1] = playerIndex;
                                player.lastUpdateCycle = -1038859497 * client.loopCycle;
                                // Two directions with flag true, pushed in the order read.
                                player.pushStep(client.inBuffer.readBits(3, -101676352), true, 1109583477);
                                player.pushStep(client.inBuffer.readBits(3, -101676352), true, -1243110144);
                                if (1 == client.inBuffer.readBits(1, -101676352)) {
                                    if (guard <= -912811252)
                                        throw new IllegalStateException();

                                    client.pendingPlayerUpdates[(client.pendingPlayerUpdateCount -= 231208903) * 1422485001 - 1] = playerIndex;
                                }
                            } else if (updateType == 3) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                // A type 3 player is not re-added to playerIndices, so it drops
                                // out of the rebuilt list and is only queued for removal.
                                client.removedPlayers[(client.removedPlayerCount += 48070721) * -455176255 - 1] = playerIndex;
                            }
                        }
                    }

                    // Both calls run only after the movement section has filled
                    // pendingPlayerUpdates and removedPlayers.
                    Keys.readPlayerUpdates(-449761298);
                    SessionStateHelper.applyPendingUpdates((byte) -11);
                    // A queued player is nulled only if its lastUpdateCycle differs from the
                    // current loop cycle. A player both queued and listed during this cycle keeps
                    // its object.
                    for (int index = 0; index < client.removedPlayerCount * -455176255; index++) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        int playerIndex = client.removedPlayers[index];
                        if (-131655917 * client.loopCycle != client.players[playerIndex].lastUpdateCycle * -1411663515) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            client.players[playerIndex] = null;
                        }
                    }
                    // The handler must consume exactly packetSize bytes. A mismatch throws with
                    // position and size joined by GameUiHelper.commaSeparator; for example 40 and
                    // 42 means two trailing bytes were left unread.
                    if (448071015 * client.packetSize != client.inBuffer.position * -1721627141) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        throw new RuntimeException(-1721627141 * client.inBuffer.position + GameUiHelper.commaSeparator + 448071015 * client.packetSize);
                    }

                    // Every index left in playerIndices must map to an existing player object. A
                    // null one throws with the list index and the count.
                    for (int index = 0; index < client.playerCount * 1207416191; index++)
                        if (null == client.players[client.playerIndices[index]]) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            throw new RuntimeException(index + GameUiHelper.commaSeparator + client.playerCount * 1207416191);
                        }

                    client.packetOpcode = 392802203;
                    return true;
                }
                // Drops the cached container entry for a 2-byte container id, if one exists, and
                // queues the id as changed.
                if (client.packetOpcode * -619978387 == 121) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    int containerId = client.inBuffer.getUnsignedShortChecked(1666361933);
                    ItemContainer container = (ItemContainer) ItemContainer.cache.findEntry(containerId);
                    if (container == null) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();
                    } else
                        container.unlinkNode();

                    // changedItemContainers is a 32-slot ring: the count advances by one and
                    // (count - 1) & 31 picks the slot, so the 33rd change writes slot 0 again. The
                    // id is masked to its low 15 bits.
                    client.changedItemContainers[((client.changedItemContainerCount -= 666937577) * 1386303655 - 1) & 31] = containerId & 32767;
                    client.packetOpcode = 392802203;
                    return true;
                }
                if (220 == client.packetOpcode * -619978387) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    // loadRegions is called with true here. The opcode 101 handler calls it with
                    // false.
                    AppCanvas.loadRegions(true, (short) -8506);
                    client.packetOpcode = 392802203;
                    return true;
                }
                /* camera shake */
                if (-619978387 * client.packetOpcode == 14) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();
                    int shakeIndex = client.inBuffer.getUnsignedByte(1306405112);
                    int jitter = client.inBuffer.getUnsignedByte(835060064);
                    int amplitude = client.inBuffer.getUnsignedByte(-1641648140);
                    int frequency = client.inBuffer.getUnsignedByte(-1488764693);
                    client.cameraShaking[shakeIndex] = true;
                    client.cameraShakeJitter[shakeIndex] = jitter;
                    client.cameraShakeAmplitude[shakeIndex] = amplitude;
                    client.cameraShakeFrequency[shakeIndex] = frequency;
                    // The cycle counter restarts at 0 so the new shake starts from its first cycle
                    // rather than continuing an earlier one.
                    client.cameraShakeCycle[shakeIndex] = 0;
                    client.packetOpcode = 392802203;
                    return true;
                }
                if (-619978387 * client.packetOpcode == 216) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    // Advances the read position in its scaled form before the checksum test.
                    client.inBuffer.position += 181588372;
                    if (client.inBuffer.checkCrc(-2120751721)) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();
                        // When checkCrc passes, the buffer and the offset 28 bytes before the
                        // current position go to readTrailer. A failed check leaves the packet
                        // consumed with nothing applied.
                        CacheHolder.readTrailer(client.inBuffer, client.inBuffer.position * -1721627141 - 28, (byte) -2);
                    }
                    client.packetOpcode = 392802203;
                    return true;
                }
                /* partial item container update */
                if (-619978387 * client.packetOpcode == 240) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();

                    // A widget id below -70000 moves the container id up by 32768 into a separate
                    // range. Only a non-negative widget id names a widget to update alongside the
                    // container.
                    int widgetId = client.inBuffer.getInt(-2018356578);
                    int containerId = client.inBuffer.getUnsignedShortChecked(290592727);
                    if (widgetId < -70000) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        containerId += 32768;
                    }
                    Widget widget;
                    if (widgetId >= 0) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        widget = Widget.getWidget(widgetId, 1724484081);
                    } else {
                        widget = null;
                    }
                    // Entries repeat until the payload is used up. Each is a smart slot, a 2-byte
                    // item id and, for a non-zero id, an amount byte where 255 escapes to a 4-byte
                    // int. For example bytes 03 00 2A 05 set slot 3 to item 42 with amount 5.
                    while (-1721627141 * client.inBuffer.position < 448071015 * client.packetSize) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        int slot = client.inBuffer.getSmartUnsigned(733636262);
                        int itemId = client.inBuffer.getUnsignedShortChecked(879937111);
                        // An item id of 0 carries no amount byte, so the slot is emptied with
                        // amount 0.
                        int amount = 0;
                        if (0 != itemId) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            amount = client.inBuffer.getUnsignedByte(586958388);
                            if (amount == 255) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();

                                amount = client.inBuffer.getInt(-2018356578);
                            }
                        }
                        // A slot at or past the widget's arrays, or a negative one, updates only
                        // the container and not the widget.
                        if (widget != null && slot >= 0) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();

                            if (slot < widget.itemIds.length) {
                                widget.itemIds[slot] = itemId;
                                widget.itemQuantities[slot] = amount;
                            }
                        }
                        // The container stores itemId - 1 while the widget keeps the raw id, so an
                        // empty slot with id 0 becomes -1 in the container.
                        ItemContainer.setValue(containerId, slot, itemId - 1, amount);
                    }
                    if (widget != null) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();

                        // The widget is invalidated once after all entries, not once per slot.
                        WidgetInvalidator.invalidate(widget, (byte) -11);
                    }
                    // Realm.loadPendingModels runs before the container id is queued in the
                    // changed ring, masked to 15 bits, which strips the 32768 added for ids below
                    // -70000.
                    Realm.loadPendingModels(1474747857);
                    client.changedItemContainers[((client.changedItemContainerCount -= 666937577) * 1386303655 - 1) & 31] = containerId & 32767;
                    client.packetOpcode = 392802203;
                    return true;
                }
                // The logout packet calls GameState.logout and returns false, the only handled
                // opcode that reports false after its payload was read.
                if (225 == -619978387 * client.packetOpcode) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();
                    GameState.logout(1980331697);
                    client.packetOpcode = 392802203;
                    return false;
                }
                /* the opcodes tested here are only acknowledged */
                if (35 != -619978387 * client.packetOpcode) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();
                    if (-619978387 * client.packetOpcode != 135 && -619978387 * client.packetOpcode != 249) {
                        if (guard <= -912811252)
                            throw new IllegalStateException();
                        if (245 != -619978387 * client.packetOpcode && client.packetOpcode * -619978387 != 145) {
                            if (guard <= -912811252)
                                throw new IllegalStateException();
                            if (227 != -619978387 * client.packetOpcode && -619978387 * client.packetOpcode != 138) {
                                if (guard <= -912811252)
                                    throw new IllegalStateException();
                                if (27 != -619978387 * client.packetOpcode) {
                                    if (guard <= -912811252)
                                        throw new IllegalStateException();
                                    if (204 != -619978387 * client.packetOpcode) {
                                        if (guard <= -912811252)
                                            throw new IllegalStateException();
                                        if (119 != client.packetOpcode * -619978387) {
                                            if (guard <= -912811252)
                                                throw new IllegalStateException();
                                            if (-619978387 * client.packetOpcode != 86) {
                                                // Stores one unsigned byte as the minimap state.
                                                if (57 == client.packetOpcode * -619978387) {
                                                    client.minimapState = client.inBuffer.getUnsignedByte(-1658637118) * -1113061253;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                }
                                                /* root interface and its sub interfaces */
                                                if (251 == client.packetOpcode * -619978387) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // end is fixed before any field is read. Since
                                                    // position is 0 here it equals the payload length
                                                    // and bounds the slot-flag entries at the end of the
                                                    // packet.
                                                    int end = -1721627141 * client.inBuffer.position + client.packetSize * 448071015;
                                                    int rootId = client.inBuffer.getUnsignedShortChecked(625933361);
                                                    int subCount = client.inBuffer.getUnsignedShortChecked(-102490292);
                                                    // A changed root interface loads its group, flushes
                                                    // pending work for it and sets all 100 root redraw
                                                    // flags. An unchanged root skips all three.
                                                    if (rootId != client.rootInterface * 1571216453) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        client.rootInterface = 403429005 * rootId;
                                                        Settings3.loadModelGroup(1571216453 * client.rootInterface, 1548203281);
                                                        Renderer.flushPending(client.rootInterface * 1571216453);
                                                        for (int index = 0; index < 100; index++) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            client.redrawRoots[index] = true;
                                                        }
                                                    }
                                                    // Each sub interface entry is a 4-byte parent widget
                                                    // id, a 2-byte group id and a 1-byte type. subCount
                                                    // is the 2-byte count read before the list.
                                                    while (subCount-- > 0) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        int parentId = client.inBuffer.getInt(-2018356578);
                                                        int groupId = client.inBuffer.getUnsignedShortChecked(-1261379066);
                                                        int type = client.inBuffer.getUnsignedByte(1017051307);
                                                        MapData sub = (MapData) client.subInterfaces.getEntry(parentId);
                                                        // A parent already holding a different group has
                                                        // that sub interface closed with true and then
                                                        // replaced.
                                                        if (null != sub && groupId != sub.groupId * 2087752383) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            Settings3.closeInterface(sub, true, -1088119402);
                                                            sub = null;
                                                        }
                                                        // A new sub interface is inserted before its group
                                                        // is loaded. Then the parent and any focused widget
                                                        // are invalidated, completed actions are removed,
                                                        // and the root's onSubChange scripts run through
                                                        // updateGroup with event type 1.
                                                        if (null == sub) {
                                                            MapData created = new MapData();
                                                            created.groupId = groupId * -1096557249;
                                                            created.focusIndex = 1651634463 * type;
                                                            client.subInterfaces.insertEntry(created, parentId);
                                                            Settings3.loadModelGroup(groupId, 1548203281);
                                                            Renderer.flushPending(groupId);
                                                            Widget parent = Widget.getWidget(parentId, 1724484081);
                                                            if (null != parent) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                WidgetInvalidator.invalidate(parent, (byte) 86);
                                                            }
                                                            if (null != client.focusedWidget) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                WidgetInvalidator.invalidate(client.focusedWidget, (byte) -17);
                                                                client.focusedWidget = null;
                                                            }
                                                            Registry.removeCompletedActions(-1870122582);
                                                            if (1571216453 * client.rootInterface != -1)
                                                                updateGroup(client.rootInterface * 1571216453, 1, (byte) -63);
                                                            sub = created;
                                                        }
                                                        // dirty marks each sub interface named in this
                                                        // packet, including ones that were already open and
                                                        // unchanged.
                                                        sub.dirty = true;
                                                    }
                                                    /* close the sub interfaces that were not sent again */
                                                    for (MapData sub = (MapData) client.subInterfaces.firstEntry(); sub != null; sub = (MapData) client.subInterfaces
                                                            .nextEntry()) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        // Entries named in this packet have the mark cleared
                                                        // for the next time. Unmarked ones were not resent
                                                        // and are closed.
                                                        if (sub.dirty) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            sub.dirty = false;
                                                        } else
                                                            Settings3.closeInterface(sub, true, -1088119402);
                                                    }
                                                    // widgetFlags is replaced with a new
                                                    // ChainedHashTable(512), dropping every earlier slot
                                                    // flag, then refilled from the entries left before
                                                    // end.
                                                    client.widgetFlags = new ChainedHashTable(512);
                                                    while (client.inBuffer.position * -1721627141 < end) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        int widgetId = client.inBuffer.getInt(-2018356578);
                                                        int fromSlot = client.inBuffer.getUnsignedShortChecked(1690747784);
                                                        int toSlot = client.inBuffer.getUnsignedShortChecked(-1513401669);
                                                        int slotFlags = client.inBuffer.getInt(-2018356578);
                                                        // Each entry covers fromSlot through toSlot
                                                        // inclusive, keyed with the widget id in the high 32
                                                        // bits plus the slot. Widget 0x00010002 slot 3 gives
                                                        // key 0x0001000200000003. A range with toSlot below
                                                        // fromSlot stores nothing.
                                                        for (int slot = fromSlot; slot <= toSlot; slot++) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            client.widgetFlags.insertEntry(new IntValue(slotFlags), ((long) widgetId << 32) + slot);
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                }
                                                /* chat message */
                                                if (149 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // The fields are the sender name, a 16-bit high and
                                                    // a 24-bit low half of the message id, and a rights
                                                    // byte. The message text follows, read only if the
                                                    // message is shown.
                                                    String sender = client.inBuffer.getCString(1734933605);
                                                    long idHigh = client.inBuffer.getUnsignedShortChecked(1707739118);
                                                    long idLow = client.inBuffer.getMedium(-1172921312);
                                                    int rights = client.inBuffer.getUnsignedByte(1001271937);
                                                    // For example idHigh 1 and idLow 5 give 4294967296 +
                                                    // 5 = 4294967301.
                                                    long messageId = idLow + (idHigh << 32);
                                                    boolean ignored = false;
                                                    int index = 0;

                                                    // All 100 remembered ids are scanned, stopping at
                                                    // the first match.
                                                    while (true) {
                                                        if (index >= 100) {
                                                            break;
                                                        }

                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        /* skip messages that were already shown */
                                                        if (messageId == client.recentMessageIds[index]) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            ignored = true;
                                                            break;
                                                        }
                                                        index++;
                                                    }

                                                    // A sender for which isPlayerNameListed is true is
                                                    // also ignored.
                                                    if (CacheFileManager.isPlayerNameListed(sender, (short) 255)) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        ignored = true;
                                                    }

                                                    // Only messages not ignored are shown and
                                                    // remembered, and only while regionFlag reads 0.
                                                    // Skipped messages leave their text unread, which
                                                    // affects nothing else because each packet restarts
                                                    // at position 0.
                                                    if (!ignored && client.regionFlag * 353501907 == 0) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        // The id goes into the ring slot, and the index then
                                                        // advances modulo 100: index 99 wraps to 0, so the
                                                        // oldest remembered id is overwritten first.
                                                        client.recentMessageIds[-703563395 * client.recentMessageIndex] = messageId;
                                                        client.recentMessageIndex = (1 + -703563395 * client.recentMessageIndex) % 100 * 172132309;
                                                        // The text is read with a 32767 limit, capitalized
                                                        // sentence by sentence and formatted before display.
                                                        String message = GameUiHelper.formatText(CacheFileManager.capitalizeSentences(EventPumpThread.readString(client.inBuffer, 32767, 656833615), -386593519));
                                                        // Rights 1 prefixes image 0 and uses type 7. Rights
                                                        // 2 and 3 fall through to image 1 with type 7. Any
                                                        // other value shows plain type 3.
                                                        if (rights != 2) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            if (3 != rights) {
                                                                if (1 == rights) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();

                                                                    Renderer3.addChatMessage(7, Settings2.imageTag(0, -2002229634) + sender, null, message, (byte) 0);
                                                                    client.packetOpcode = 392802203;
                                                                    return true;
                                                                }
                                                                Renderer3.addChatMessage(3, sender, null, message, (byte) 0);
                                                                client.packetOpcode = 392802203;
                                                                return true;
                                                            }
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                        }
                                                        // Reached for rights 2 and 3 alike.
                                                        Renderer3.addChatMessage(7, Settings2.imageTag(1, -2083321843) + sender, null, message, (byte) 0);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                }
                                                // Fields are a little-endian widget id and a 2-byte
                                                // model id.
                                                if (45 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    int widgetId = client.inBuffer.getIntLE(-111438939);
                                                    int modelId = client.inBuffer.getUnsignedShortChecked(2123822661);
                                                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                                                    // When the widget's modelType already reads 2, it is
                                                    // changed and invalidated only if the id differs.
                                                    // Any other type is overwritten and invalidated
                                                    // without comparing ids.
                                                    if (widget.modelType * -1542207095 == 2) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (modelId != -124292975 * widget.modelId) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            widget.modelType = -1503987342;
                                                            widget.modelId = modelId * -279293839;
                                                            WidgetInvalidator.invalidate(widget, (byte) 20);
                                                        }
                                                    } else {
                                                        widget.modelType = -1503987342;
                                                        widget.modelId = modelId * -279293839;
                                                        WidgetInvalidator.invalidate(widget, (byte) 20);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 224) {
                                                    /* player right-click option */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // The option text comes first, then a priority byte
                                                    // and a slot byte.
                                                    String option = client.inBuffer.getCString(1681013788);
                                                    int priority = client.inBuffer.getUnsignedByteOffset(-1445214449);
                                                    int optionSlot = client.inBuffer.getUnsignedByte(-16394859);
                                                    // Slots 1 to 8 map to indices 0 to 7. Other slots
                                                    // are read but change nothing.
                                                    if (optionSlot >= 1 && optionSlot <= 8) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        // The literal text null, in any letter case, clears
                                                        // the option.
                                                        if (option.equalsIgnoreCase("null")) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            option = null;
                                                        }

                                                        client.playerOptions[optionSlot - 1] = option;
                                                        boolean[] priorities = client.playerOptionPriorities;
                                                        int optionIndex = optionSlot - 1;
                                                        boolean first;
                                                        // A priority byte of 0 sets the flag to true, any
                                                        // other value to false.
                                                        if (0 == priority) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            first = true;
                                                        } else
                                                            first = false;
                                                        priorities[optionIndex] = first;
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (202 == -619978387 * client.packetOpcode) {
                                                    /* channel chat message */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Same layout as the private chat message except for
                                                    // an 8-byte channel name, base 37 encoded, after the
                                                    // sender.
                                                    String sender = client.inBuffer.getCString(2143351412);
                                                    long channel = client.inBuffer.getLong(1901277240);
                                                    long idHigh = client.inBuffer.getUnsignedShortChecked(1126714164);
                                                    long idLow = client.inBuffer.getMedium(422678415);
                                                    int rights = client.inBuffer.getUnsignedByte(-1587009821);
                                                    long messageId = idLow + (idHigh << 32);
                                                    boolean ignored = false;
                                                    for (int index = 0; index < 100; index++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        if (messageId == client.recentMessageIds[index]) {
                                                            ignored = true;
                                                            break;
                                                        }
                                                    }
                                                    // Only rights 0 and 1 are tested with
                                                    // isPlayerNameListed. Higher rights skip that
                                                    // filter, while the duplicate-id filter applies to
                                                    // all.
                                                    if (rights <= 1) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        if (CacheFileManager.isPlayerNameListed(sender, (short) 255))
                                                            ignored = true;
                                                    }
                                                    if (!ignored) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        // While regionFlag reads non-zero the message is
                                                        // neither shown nor remembered, so a later copy with
                                                        // the same id is not suppressed.
                                                        if (353501907 * client.regionFlag == 0) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            client.recentMessageIds[client.recentMessageIndex * -703563395] = messageId;
                                                            client.recentMessageIndex = (client.recentMessageIndex * -703563395 + 1) % 100 * 172132309;
                                                            String message = GameUiHelper.formatText(CacheFileManager.capitalizeSentences(EventPumpThread.readString(client.inBuffer, 32767, -1877780748), -386593519));
                                                            // Same rights mapping as the private chat message,
                                                            // but all with type 9 and the decoded channel name
                                                            // as an extra argument.
                                                            if (rights != 2) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                if (3 != rights) {
                                                                    if (rights == 1) {
                                                                        Renderer3.addChatMessage(9, Settings2.imageTag(0, -1803157001) + sender, message, Utils.decodeBase37(channel), (byte) 0);
                                                                        client.packetOpcode = 392802203;
                                                                        return true;
                                                                    }
                                                                    Renderer3.addChatMessage(9, sender, message, Utils.decodeBase37(channel), (byte) 0);
                                                                    client.packetOpcode = 392802203;
                                                                    return true;
                                                                }
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                            }
                                                            Renderer3.addChatMessage(9, Settings2.imageTag(1, -1804456706) + sender, message, Utils.decodeBase37(channel), (byte) 0);
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 89) {
                                                    /* full item container update */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Unlike the partial update, the widget's slots and
                                                    // the container are wiped before any entry is read,
                                                    // so slots absent from this packet end up empty.
                                                    int widgetId = client.inBuffer.getInt(-2018356578);
                                                    int containerId = client.inBuffer.getUnsignedShortChecked(-1110061325);
                                                    if (widgetId < -70000) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        containerId += 32768;
                                                    }
                                                    Widget widget;
                                                    if (widgetId >= 0) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        widget = Widget.getWidget(widgetId, 1724484081);
                                                    } else
                                                        widget = null;
                                                    if (widget != null) {
                                                        for (int slot = 0; slot < widget.itemIds.length; slot++) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            widget.itemIds[slot] = 0;
                                                            widget.itemQuantities[slot] = 0;
                                                        }
                                                    }
                                                    ItemContainer.clearEntries(containerId);
                                                    // count entries follow in slot order from slot 0.
                                                    // Each is a little-endian offset item id and an
                                                    // amount byte where 255 escapes to a mixed-order
                                                    // 4-byte int.
                                                    int count = client.inBuffer.getUnsignedShortChecked(1033477689);
                                                    for (int slot = 0; slot < count; slot++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        int itemId = client.inBuffer.getShortLEOffset((byte) 77);
                                                        int amount = client.inBuffer.getUnsignedByte(-400521353);
                                                        if (amount == 255) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            amount = client.inBuffer.getIntMixed2(-379522452);
                                                        }
                                                        if (null != widget) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            // Entries past the widget's slot count are still
                                                            // stored in the container.
                                                            if (slot < widget.itemIds.length) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                widget.itemIds[slot] = itemId;
                                                                widget.itemQuantities[slot] = amount;
                                                            }
                                                        }
                                                        // As in the partial update, the container gets
                                                        // itemId - 1 while the widget keeps the raw id.
                                                        ItemContainer.setValue(containerId, slot, itemId - 1, amount);
                                                    }
                                                    if (widget != null) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        WidgetInvalidator.invalidate(widget, (byte) -64);
                                                    }
                                                    Realm.loadPendingModels(1516194613);
                                                    // The container id is queued once, masked to 15
                                                    // bits, after every entry has been applied.
                                                    client.changedItemContainers[((client.changedItemContainerCount -= 666937577) * 1386303655 - 1) & 31] = containerId & 32767;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (165 == client.packetOpcode * -619978387) {
                                                    /* game message, possibly tagged as a request */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // The suffix picks the message kind. The checks run
                                                    // in order and the first matching suffix wins, so
                                                    // text ending in one tag is never tested against the
                                                    // later ones.
                                                    String text = client.inBuffer.getCString(2061560444);
                                                    if (text.endsWith(":tradereq:")) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        // The requester's name is everything before the
                                                        // first colon: Bob:tradereq: gives Bob.
                                                        String name = text.substring(0, text.indexOf(":"));
                                                        boolean ignored = false;
                                                        if (CacheFileManager.isPlayerNameListed(name, (short) 255)) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            ignored = true;
                                                        }
                                                        if (!ignored) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            if (353501907 * client.regionFlag == 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                // Shown as type 4 with the shared trade request
                                                                // text, only while regionFlag reads 0.
                                                                Renderer3.addChatMessage(4, name, null, Strings.tradeRequestMessage, (byte) 0);
                                                            }
                                                        }
                                                    } else if (text.endsWith(":duelreq:")) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        String name = text.substring(0, text.indexOf(":"));
                                                        boolean ignored = false;
                                                        if (CacheFileManager.isPlayerNameListed(name, (short) 255)) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            ignored = true;
                                                        }
                                                        if (!ignored && 0 == 353501907 * client.regionFlag) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            // Duel requests use type 8 with the shared duel
                                                            // request text.
                                                            Renderer3.addChatMessage(8, name, null, Strings.duelRequestMessage, (byte) 0);
                                                        }
                                                    } else if (text.endsWith(":chalreq:")) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        String name = text.substring(0, text.indexOf(":"));
                                                        boolean ignored = false;
                                                        if (CacheFileManager.isPlayerNameListed(name, (short) 255)) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            ignored = true;
                                                        }
                                                        if (!ignored) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            if (client.regionFlag * 353501907 == 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                // The shown text lies between the first colon and
                                                                // the 9-character suffix. For
                                                                // Bob:Challenge!:chalreq: the name is Bob and the
                                                                // text is Challenge!, from index 4 to 23 - 9 = 14.
                                                                Renderer3.addChatMessage(8, name, null, text.substring(text.indexOf(":") + 1, text.length() - 9), (byte) 0);
                                                            }
                                                        }
                                                    } else if (text.endsWith(":assistreq:")) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        String name = text.substring(0, text.indexOf(":"));
                                                        boolean ignored = false;
                                                        if (CacheFileManager.isPlayerNameListed(name, (short) 255)) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            ignored = true;
                                                        }
                                                        if (!ignored) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            if (client.regionFlag * 353501907 == 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                // Assist requests show type 10 with empty text, only
                                                                // while regionFlag reads 0.
                                                                Renderer3.addChatMessage(10, name, null, "", (byte) 0);
                                                            }
                                                        }
                                                    } else if (text.endsWith(":clan:")) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        // Text before the tag is shown as type 11 without
                                                        // the name check and regardless of regionFlag.
                                                        Renderer3.addChatMessage(11, "", null, text.substring(0, text.indexOf(":clan:")), (byte) 0);
                                                    } else if (text.endsWith(":trade:")) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        String message = text.substring(0, text.indexOf(":trade:"));
                                                        // The trade and assist tags show the text before the
                                                        // tag as types 12 and 13, only while regionFlag
                                                        // reads 0.
                                                        if (0 == client.regionFlag * 353501907)
                                                            Renderer3.addChatMessage(12, "", null, message, (byte) 0);
                                                    } else if (text.endsWith(":assist:")) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        String message = text.substring(0, text.indexOf(":assist:"));
                                                        if (client.regionFlag * 353501907 == 0)
                                                            Renderer3.addChatMessage(13, "", null, message, (byte) 0);
                                                    } else {
                                                        // Any other text is shown as type 0 regardless of
                                                        // regionFlag.
                                                        Renderer3.addChatMessage(0, "", null, text, (byte) 0);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 104) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // cameraCustomized is cleared and shake slots 0 to 4
                                                    // are stopped.
                                                    client.cameraCustomized = false;
                                                    for (int index = 0; index < 5; index++)
                                                        client.cameraShaking[index] = false;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (195 == -619978387 * client.packetOpcode) {
                                                    /* apply every changed server value */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // values holds the values set by server packets and
                                                    // bits the ones applied. Each differing index is
                                                    // copied over, passed to applyGraphicsSettings and
                                                    // queued in the 32-slot changedVarps ring, masked
                                                    // with & 31 like the container ring.
                                                    for (int varpId = 0; varpId < PackedBits.bits.length; varpId++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        if (PackedBits.values[varpId] != PackedBits.bits[varpId]) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            PackedBits.bits[varpId] = PackedBits.values[varpId];
                                                            ActorTable.applyGraphicsSettings(varpId, 1520852434);
                                                            client.changedVarps[((client.changedVarpCount -= 411363169) * 1928856415 - 1) & 31] = varpId;
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (154 == client.packetOpcode * -619978387) {
                                                    /* flags for a range of widget slots */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // The fields are a mixed-order widget id, a
                                                    // mixed-order flags int and two little-endian slot
                                                    // bounds.
                                                    int widgetId = client.inBuffer.getIntMixed2(1653933361);
                                                    int slotFlags = client.inBuffer.getIntMixed3(1704068593);
                                                    int fromSlot = client.inBuffer.getShortLE((byte) -48);
                                                    // 65535 in either bound becomes -1. With fromSlot -1
                                                    // the range starts at slot -1, and with toSlot -1
                                                    // only a fromSlot of -1 sets anything.
                                                    if (fromSlot == 65535) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        fromSlot = -1;
                                                    }
                                                    int toSlot = client.inBuffer.getShortLEAlt((byte) 14);
                                                    if (toSlot == 65535) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        toSlot = -1;
                                                    }
                                                    for (int slot = fromSlot; slot <= toSlot; slot++) {
                                                        // Same key layout as the interface packet: widget id
                                                        // in the high 32 bits plus the slot. A slot of -1 is
                                                        // added as a negative long and so borrows from the
                                                        // high half.
                                                        long key = slot + ((long) widgetId << 32);
                                                        // Any existing entry is unlinked first so the table
                                                        // keeps one value per key.
                                                        HashEntry entry = client.widgetFlags.getEntry(key);
                                                        if (entry != null)
                                                            entry.unlinkNode();
                                                        client.widgetFlags.insertEntry(new IntValue(slotFlags), key);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 201) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    client.destinationFlag = 0;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (221 == client.packetOpcode * -619978387) {
                                                    /* a batch of packets for one chunk */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Chunk Y comes first as a plain byte, then X as a
                                                    // negated byte.
                                                    ActorTable.updateChunkY = client.inBuffer.getUnsignedByte(-479541101) * -1659376219;
                                                    ActorTable.updateChunkX = client.inBuffer.getUnsignedByteNeg(37038262) * 1843041691;
                                                    // The loop reads one sub-opcode byte at a time into
                                                    // packetOpcode and lets handleSceneOpcode decode its
                                                    // body, until the payload is used up. The reset
                                                    // afterwards is needed because the last sub-opcode
                                                    // is still in packetOpcode.
                                                    while (-1721627141 * client.inBuffer.position < client.packetSize * 448071015) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        client.packetOpcode = client.inBuffer.getUnsignedByte(339712525) * -392802203;
                                                        ActorTable.handleSceneOpcode((byte) 65);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (81 == client.packetOpcode * -619978387) {
                                                    /* skill update */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Realm.loadPendingModels runs first. Then the skill
                                                    // byte, a mixed-order experience int and a negated
                                                    // current level byte are read.
                                                    Realm.loadPendingModels(1933130360);
                                                    int skill = client.inBuffer.getUnsignedByte(1005588423);
                                                    int experience = client.inBuffer.getIntMixed2(1624608069);
                                                    int level = client.inBuffer.getUnsignedByteNeg(37038262);
                                                    client.skillExperience[skill] = experience;
                                                    client.currentLevels[skill] = level;
                                                    // The base level starts at 1, and each of the 98
                                                    // table entries that experience reaches sets it to
                                                    // the entry's index plus 2, so the last one reached
                                                    // wins. Reaching only entry 0 gives 2 and reaching
                                                    // entry 97 gives 99.
                                                    client.baseLevels[skill] = 1;
                                                    for (int index = 0; index < 98; index++) {
                                                        if (experience >= Decompressor.experienceTable[index]) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.baseLevels[skill] = 2 + index;
                                                        }
                                                    }
                                                    // The skill index is queued in the 32-slot
                                                    // changedSkills ring.
                                                    client.changedSkills[((client.changedSkillCount += 2125575907) * 929251019 - 1) & 31] = skill;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 127) {
                                                    // The body of this packet is decoded entirely by
                                                    // readPlayerSync.
                                                    CacheFileManager.readPlayerSync(355678193);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 129) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    Realm.loadPendingModels(1554557547);
                                                    // Run energy is one unsigned byte, and the change
                                                    // cycle is stamped as for weight.
                                                    client.runEnergy = client.inBuffer.getUnsignedByte(-1432502517) * 868609261;
                                                    client.lastMiscUpdateCycle = -1169630197 * client.loopCycle;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 168) {
                                                    /* sound effect */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Fields are a 2-byte sound id, a loop count byte
                                                    // and a 2-byte delay.
                                                    int soundId = client.inBuffer.getUnsignedShortChecked(1519215169);
                                                    int loops = client.inBuffer.getUnsignedByte(1294174794);
                                                    int delay = client.inBuffer.getUnsignedShortChecked(-1364811446);
                                                    // A sound is queued only while the effect volume
                                                    // reads non-zero and loops is non-zero, and only
                                                    // while fewer than 50 are queued. Further sounds are
                                                    // dropped.
                                                    if (1590685013 * client.soundEffectVolume != 0 && loops != 0) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (-1882416585 * client.soundEffectCount < 50) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.soundEffectIds[client.soundEffectCount * -1882416585] = soundId;
                                                            client.soundEffectLoops[client.soundEffectCount * -1882416585] = loops;
                                                            client.soundEffectDelays[-1882416585 * client.soundEffectCount] = delay;
                                                            // The effect object and location slots are reset so
                                                            // nothing from an earlier sound in this slot carries
                                                            // over.
                                                            client.soundEffects[client.soundEffectCount * -1882416585] = null;
                                                            client.soundLocations[-1882416585 * client.soundEffectCount] = 0;
                                                            // The scaled count is advanced by one after all five
                                                            // arrays are filled at the old count.
                                                            client.soundEffectCount += 284179335;
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 255) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Field order is zoom, rotationX, widget id,
                                                    // rotationY, each in its own byte order.
                                                    int zoom = client.inBuffer.getShortLEOffset((byte) 50);
                                                    int rotationX = client.inBuffer.getUnsignedShortChecked(-1362583895);
                                                    int widgetId = client.inBuffer.getIntLE(-111438939);
                                                    int rotationY = client.inBuffer.getShortLEAlt((byte) 96);
                                                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                                                    // The widget is left alone only when X angle, Z
                                                    // angle and zoom all already match. Any difference
                                                    // rewrites all three and invalidates it.
                                                    if (-1279176423 * widget.modelAngleX == rotationX) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (rotationY == 1524648797 * widget.modelAngleZ) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            if (widget.modelZoom * -708082045 == zoom) {
                                                                client.packetOpcode = 392802203;
                                                                return true;
                                                            }
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                        }
                                                    }
                                                    widget.modelAngleX = -1744078039 * rotationX;
                                                    widget.modelAngleZ = -619093771 * rotationY;
                                                    widget.modelZoom = -306087893 * zoom;
                                                    WidgetInvalidator.invalidate(widget, (byte) 4);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (250 == client.packetOpcode * -619978387) {
                                                    /* ignore list update */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Each entry is a flag byte whose bit 0 marks a
                                                    // rename, the current name, the previous name, and
                                                    // one more string that is read and dropped.
                                                    while (client.inBuffer.position * -1721627141 < 448071015 * client.packetSize) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        boolean renamed;
                                                        if (1 == (client.inBuffer.getUnsignedByte(1008647076) & 1)) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            renamed = true;
                                                        } else
                                                            renamed = false;

                                                        String name = client.inBuffer.getCString(1720882503);
                                                        String previousName = client.inBuffer.getCString(1596994457);
                                                        client.inBuffer.getCString(1916055281);

                                                        // A rename matches the entry whose pendingText
                                                        // equals the previous name, otherwise the current
                                                        // name is matched. A match stores both names and
                                                        // nulls name so no entry is added.
                                                        for (int index = 0; index < -1166689381 * client.ignoreCount; index++) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            NameEntry entry = client.ignoreList[index];
                                                            if (renamed) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                if (previousName.equals(entry.pendingText)) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();

                                                                    entry.pendingText = name;
                                                                    entry.lastText = previousName;
                                                                    name = null;
                                                                    break;
                                                                }
                                                            } else if (name.equals(entry.pendingText)) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                entry.pendingText = name;
                                                                entry.lastText = previousName;
                                                                name = null;
                                                                break;
                                                            }
                                                        }

                                                        if (null != name) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            // New names are appended only while fewer than 400
                                                            // entries exist. Later ones are dropped.
                                                            if (-1166689381 * client.ignoreCount < 400) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                NameEntry entry = new NameEntry();
                                                                client.ignoreList[client.ignoreCount * -1166689381] = entry;
                                                                entry.pendingText = name;
                                                                entry.lastText = previousName;
                                                                client.ignoreCount += 1574122131;
                                                            }
                                                        }
                                                    }

                                                    // lastFriendsChangeCycle is stamped once after all
                                                    // entries.
                                                    client.lastFriendsChangeCycle = client.loopCycle * 845196947;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (215 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Closes the sub interface attached at the 4-byte
                                                    // parent id, if any, and clears the focused widget.
                                                    int parentId = client.inBuffer.getInt(-2018356578);
                                                    MapData sub = (MapData) client.subInterfaces.getEntry(parentId);
                                                    if (null != sub) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        Settings3.closeInterface(sub, true, -1088119402);
                                                    }
                                                    if (null != client.focusedWidget) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        WidgetInvalidator.invalidate(client.focusedWidget, (byte) -48);
                                                        client.focusedWidget = null;
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (181 == client.packetOpcode * -619978387) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    boolean hidden;
                                                    // A negated byte reading 1 hides the widget and any
                                                    // other value shows it. The widget is invalidated
                                                    // only when the state changes.
                                                    if (client.inBuffer.getUnsignedByteNeg(37038262) == 1) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        hidden = true;
                                                    } else
                                                        hidden = false;
                                                    Widget widget = Widget.getWidget(client.inBuffer.getInt(-2018356578), 1724484081);
                                                    if (widget.hidden != hidden) {
                                                        widget.hidden = hidden;
                                                        WidgetInvalidator.invalidate(widget, (byte) -45);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (36 == -619978387 * client.packetOpcode) {
                                                    // For each id below the scaled counter, a loaded
                                                    // definition whose modelId reads 0 has both its
                                                    // value and its applied value zeroed. The other ids
                                                    // and any missing definitions are untouched.
                                                    for (int varpId = 0; varpId < ObjectDefinition.counter * -198605179; varpId++) {
                                                        ObjectDefinition definition = GameUiHelper.loadDefinition(varpId, -2012770737);
                                                        if (definition != null) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            if (-2027589827 * definition.modelId == 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                PackedBits.values[varpId] = 0;
                                                                PackedBits.bits[varpId] = 0;
                                                            }
                                                        }
                                                    }
                                                    Realm.loadPendingModels(1866071586);
                                                    client.changedVarpCount -= 278719520;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 5) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // color is a 15-bit value. Each 5-bit part is
                                                    // shifted into the top of its 8-bit channel: 0x7FFF
                                                    // gives 0xF8F8F8, and 0x001F sets only the low
                                                    // channel, giving 0x0000F8.
                                                    int color = client.inBuffer.getUnsignedShortChecked(101312131);
                                                    int widgetId = client.inBuffer.getIntMixed2(2038763450);
                                                    /* expand 15-bit color to 24-bit RGB */
                                                    int rgb = ((color & 31) << 3) + (((color >> 10 & 31) << 19) + ((color >> 5 & 31) << 11));
                                                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                                                    // The widget is written and invalidated only when
                                                    // the expanded color differs from the current one.
                                                    if (widget.color * 568163481 != rgb) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        widget.color = 1655642025 * rgb;
                                                        WidgetInvalidator.invalidate(widget, (byte) 67);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (46 == -619978387 * client.packetOpcode) {
                                                    /* move camera */
                                                    client.cameraCustomized = true;
                                                    // Reads target tile X and Y bytes, a 2-byte height,
                                                    // a speed and an acceleration into the camera
                                                    // fields, and sets cameraCustomized.
                                                    CameraMotion.cameraMoveX = client.inBuffer.getUnsignedByte(983332087) * -1810283515;
                                                    CameraMotion.cameraMoveY = client.inBuffer.getUnsignedByte(-519271545) * 1130508081;
                                                    Renderer.nameCount = client.inBuffer.getUnsignedShortChecked(1348488817) * 48929761;
                                                    Actor2.cameraMoveToSpeed = client.inBuffer.getUnsignedByte(-1491948169) * -411983609;
                                                    CameraMotion.cameraMoveToAcceleration = client.inBuffer.getUnsignedByte(-263382174) * 4679155;
                                                    // An acceleration of 100 or more places the camera
                                                    // at once: X and Y come from the tile values, and Z
                                                    // is the terrain height there minus the requested
                                                    // height.
                                                    if (-43926725 * CameraMotion.cameraMoveToAcceleration >= 100) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        EntityState.cameraX = -1383743680 + CameraMotion.cameraMoveX * -489141120;
                                                        Keys.cameraY = CameraMotion.cameraMoveY * 526473600 - 771206976;
                                                        Scene.cameraZ = (ScriptEvent.interpolateHeight(EntityState.cameraX * 1623537237, Keys.cameraY * -211586197, client.plane * 1125169993, 16711680) - Renderer.nameCount * -2109806559) * 1478011877;
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (48 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // 65535 becomes -1 before the id goes to
                                                    // MouseWheel.setTarget.
                                                    int targetId = client.inBuffer.getShortLEOffset((byte) 14);
                                                    if (targetId == 65535) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        targetId = -1;
                                                    }
                                                    MouseWheel.setTarget(targetId, -1201833771);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (77 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // A 3-byte little-endian value is read and dropped
                                                    // before the song id.
                                                    client.inBuffer.getMediumLE((byte) 113);
                                                    int songId = client.inBuffer.getUnsignedShortChecked(-698144501);
                                                    if (65535 == songId) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        songId = -1;
                                                    }
                                                    // A song starts only when musicVolume reads non-zero
                                                    // and the id is not -1. The volume is passed on to
                                                    // configureRuntime and musicChanged is set.
                                                    // Otherwise the packet is consumed with no effect.
                                                    if (client.musicVolume * -1847593021 != 0) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        if (-1 != songId) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            TimeSource.configureRuntime(Archives.defaultArchive, songId, 0, client.musicVolume * -1847593021, false, -1730712573);
                                                            client.musicChanged = true;
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 210) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Sets the chunk base, X then Y, for later chunk
                                                    // packets. Nothing else is read.
                                                    ActorTable.updateChunkX = client.inBuffer.getUnsignedByteOffsetNeg(1137848973) * 1843041691;
                                                    ActorTable.updateChunkY = client.inBuffer.getUnsignedByteOffsetNeg(554764681) * -1659376219;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 109) {
                                                    /* point camera at a position */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    client.cameraCustomized = true;

                                                    // Reads tile X and Y bytes, a 2-byte height, a speed
                                                    // and an acceleration for the look-at target, and
                                                    // sets cameraCustomized.
                                                    CameraMotion.cameraLookAtX = client.inBuffer.getUnsignedByte(1728584016) * 652395151;
                                                    CameraMotion.cameraLookAtY = client.inBuffer.getUnsignedByte(-407043842) * -1343312127;
                                                    CameraFocus.cameraLookAtHeight = client.inBuffer.getUnsignedShortChecked(1151723391) * -931852515;
                                                    ItemContainer.cameraLookAtSpeed = client.inBuffer.getUnsignedByte(383648983) * 1737149825;
                                                    CameraMotion.cameraLookAtAcceleration = client.inBuffer.getUnsignedByte(-140556372) * 402789221;

                                                    // An acceleration of 100 or more aims the camera at
                                                    // once. Lower values only store the target.
                                                    if (-2040666515 * CameraMotion.cameraLookAtAcceleration >= 100) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        // Target X and Y are the tile values times a fixed
                                                        // scale plus 64. Target Z is the terrain height
                                                        // there minus the requested height.
                                                        int targetX = 64 + CameraMotion.cameraLookAtX * 487470976;
                                                        int targetY = 1495826560 * CameraMotion.cameraLookAtY + 64;
                                                        int targetZ = ScriptEvent.interpolateHeight(targetX, targetY, client.plane * 1125169993, 16711680) - CameraFocus.cameraLookAtHeight * 402795317;
                                                        int deltaX = targetX - 1623537237 * EntityState.cameraX;
                                                        int deltaZ = targetZ - Scene.cameraZ * 1407818221;
                                                        int deltaY = targetY - -211586197 * Keys.cameraY;
                                                        // Angles use 2048 units per turn: atan2 in radians
                                                        // times 325.949 (2048 / 2π), masked to 0 to 2047.
                                                        // Pitch comes from the height difference over the
                                                        // horizontal distance, yaw from atan2(deltaX,
                                                        // deltaY) with the sign reversed.
                                                        client.cameraPitch = ((int) (Math.atan2(deltaZ, (int) Math.sqrt(deltaY * deltaY + deltaX * deltaX)) * 325.949) & 2047) * 511374699;
                                                        CameraMotion.cameraYaw = ((int) (Math.atan2(deltaX, deltaY) * -325.949) & 2047) * -1946363087;

                                                        // Pitch below 128 or above 383 is replaced by a
                                                        // fixed stored value at that end. A target level
                                                        // with the camera gives pitch 0 and takes the lower
                                                        // replacement.
                                                        if (client.cameraPitch * 670142275 < 128)
                                                            client.cameraPitch = 1031452032;

                                                        if (670142275 * client.cameraPitch > 383)
                                                            client.cameraPitch = -1711985899;
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (15 == -619978387 * client.packetOpcode) {
                                                    /* run a client script; the signature gives the argument types */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // The signature is read first and has one character
                                                    // per argument: s for a string, anything else for a
                                                    // 4-byte int.
                                                    String signature = client.inBuffer.getCString(1669320380);
                                                    Object[] arguments = new Object[signature.length() + 1];
                                                    // Arguments are read from the last signature
                                                    // character back to the first, each into slot index
                                                    // + 1. For signature is, the string is read into
                                                    // slot 2, then the int into slot 1.
                                                    for (int index = signature.length() - 1; index >= 0; index--) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        if (signature.charAt(index) == 's') {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            arguments[index + 1] = client.inBuffer.getCString(2101391895);
                                                        } else
                                                            arguments[index + 1] = new Integer(client.inBuffer.getInt(-2018356578));
                                                    }

                                                    // The script id is read last and placed in slot 0,
                                                    // after every argument.
                                                    arguments[0] = new Integer(client.inBuffer.getInt(-2018356578));
                                                    ScriptEvent event = new ScriptEvent();
                                                    event.payloadSlots = arguments;
                                                    Renderer.runScript2(event);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 21) {
                                                    /* friend list updates */
                                                    while (-1721627141 * client.inBuffer.position < client.packetSize * 448071015) {
                                                        boolean renamed;
                                                        // A first byte of 1 marks a rename. Then come name,
                                                        // previous name, a 2-byte world, a rank byte and a
                                                        // flags byte.
                                                        if (client.inBuffer.getUnsignedByte(-1164418143) == 1) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            renamed = true;
                                                        } else
                                                            renamed = false;

                                                        String name = client.inBuffer.getCString(1825366968);
                                                        String previousName = client.inBuffer.getCString(1595658607);
                                                        int world = client.inBuffer.getUnsignedShortChecked(-530273933);
                                                        int rank = client.inBuffer.getUnsignedByte(-540597099);
                                                        int friendFlags = client.inBuffer.getUnsignedByte(-1511243778);
                                                        boolean mutual;
                                                        // Bit 1 of the flags byte sets mutual and bit 0 sets
                                                        // highlighted. Flags 3 set both.
                                                        if (0 != (friendFlags & 2)) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            mutual = true;
                                                        } else
                                                            mutual = false;

                                                        boolean highlighted = (0 != (friendFlags & 1));
                                                        // For a world above 0 a string, a byte and an int
                                                        // follow and are dropped. One more string after them
                                                        // is dropped for every entry.
                                                        if (world > 0) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.inBuffer.getCString(1631120090);
                                                            client.inBuffer.getUnsignedByte(-1573658036);
                                                            client.inBuffer.getInt(-2018356578);
                                                        }

                                                        client.inBuffer.getCString(1623098567);
                                                        // Friends are matched on lastSelectedName: a normal
                                                        // entry by its current name, a rename by its
                                                        // previous name.
                                                        for (int index = 0; index < -515785851 * client.friendCount; index++) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            Realm friend = client.friends[index];
                                                            if (!renamed) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                if (name.equals(friend.lastSelectedName)) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();

                                                                    // A world change scans friendNotices for notices
                                                                    // with this name. Going online (world non-zero)
                                                                    // cancels a pending notice with port 0, and going
                                                                    // offline cancels one with a non-zero port, and
                                                                    // either cancel stops a new notice being added.
                                                                    // Otherwise a notice for the name and new world is
                                                                    // appended.
                                                                    if (world != -1126925441 * friend.world) {
                                                                        if (guard <= -912811252)
                                                                            throw new IllegalStateException();
                                                                        boolean notify = true;
                                                                        for (SessionPacketSender notice = (SessionPacketSender) client.friendNotices
                                                                                .firstNode(); notice != null; notice = (SessionPacketSender) client.friendNotices
                                                                                .nextFromCursor()) {
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();

                                                                            if (notice.host.equals(name)) {
                                                                                if (guard <= -912811252)
                                                                                    throw new IllegalStateException();

                                                                                if (0 != world) {
                                                                                    if (guard <= -912811252)
                                                                                        throw new IllegalStateException();

                                                                                    if (notice.port == 0) {
                                                                                        notice.unlink();
                                                                                        notify = false;
                                                                                        continue;
                                                                                    }
                                                                                }

                                                                                if (0 == world) {
                                                                                    if (guard <= -912811252)
                                                                                        throw new IllegalStateException();

                                                                                    if (0 != notice.port) {
                                                                                        notice.unlink();
                                                                                        notify = false;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                        if (notify) {
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();

                                                                            client.friendNotices.addLast(new SessionPacketSender(name, world));
                                                                        }
                                                                        // The new world is stored only after the notices are
                                                                        // handled, so the comparison above still saw the old
                                                                        // world.
                                                                        friend.world = world * 1723286655;
                                                                    }
                                                                    // previousName goes to pendingName and rank, mutual
                                                                    // and highlighted are refreshed. name is nulled so
                                                                    // no new friend is created.
                                                                    friend.pendingName = previousName;
                                                                    friend.rank = rank * -283972485;
                                                                    friend.mutual = mutual;
                                                                    friend.highlighted = highlighted;
                                                                    name = null;
                                                                    break;
                                                                }
                                                            } else if (previousName.equals(friend.lastSelectedName)) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                // A rename moves the new name into lastSelectedName
                                                                // and the old one into pendingName. World, rank and
                                                                // flags stay as they were.
                                                                friend.lastSelectedName = name;
                                                                friend.pendingName = previousName;
                                                                name = null;
                                                                break;
                                                            }
                                                        }

                                                        if (null != name) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            // New friends are appended while fewer than 400
                                                            // exist. The scaled count is then advanced by one.
                                                            // Beyond 400 the entry is dropped.
                                                            if (-515785851 * client.friendCount < 400) {
                                                                Realm friend = new Realm();
                                                                client.friends[-515785851 * client.friendCount] = friend;
                                                                friend.lastSelectedName = name;
                                                                friend.pendingName = previousName;
                                                                friend.world = world * 1723286655;
                                                                friend.rank = rank * -283972485;
                                                                friend.mutual = mutual;
                                                                friend.highlighted = highlighted;
                                                                client.friendCount -= 23263923;
                                                            }
                                                        }
                                                    }

                                                    // The list status and change cycle are set after all
                                                    // entries.
                                                    client.friendListStatus = -1408158558;
                                                    client.lastFriendsChangeCycle = client.loopCycle * 845196947;
                                                    /* sorting: same world first, then online, then mutual, then highlighted */
                                                    int remaining = client.friendCount * -515785851;
                                                    // Bubble sort: each pass shrinks the unsorted tail
                                                    // by one and stops early after a pass with no swap.
                                                    // With own world 3, an offline friend followed by
                                                    // one on world 5 are swapped by the online rule.
                                                    while (remaining > 0) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        boolean sorted = true;
                                                        remaining--;
                                                        for (int index = 0; index < remaining; index++) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();

                                                            boolean swap = false;

                                                            Realm current = client.friends[index];
                                                            Realm following = client.friends[index + 1];
                                                            if (-1126925441 * current.world != 912803613 * client.worldId && -1126925441 * following.world == client.worldId * 912803613) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                swap = true;
                                                            }

                                                            if (!swap) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                if (0 == current.world * -1126925441) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();

                                                                    if (-1126925441 * following.world != 0) {
                                                                        if (guard <= -912811252)
                                                                            throw new IllegalStateException();

                                                                        swap = true;
                                                                    }
                                                                }
                                                            }

                                                            if (!swap) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                if (!current.mutual) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();

                                                                    if (following.mutual) {
                                                                        if (guard <= -912811252)
                                                                            throw new IllegalStateException();

                                                                        swap = true;
                                                                    }
                                                                }
                                                            }

                                                            if (!swap) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                if (!current.highlighted && following.highlighted) {
                                                                    swap = true;
                                                                }
                                                            }

                                                            if (swap) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();

                                                                // The swap clears sorted, so the pass is repeated on
                                                                // the shorter range.
                                                                Realm temp = client.friends[index];
                                                                client.friends[index] = client.friends[index + 1];
                                                                client.friends[index + 1] = temp;
                                                                sorted = false;
                                                            }
                                                        }

                                                        if (sorted) {
                                                            break;
                                                        }
                                                    }

                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (101 == client.packetOpcode * -619978387) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Same region load as the earlier packet, with
                                                    // false.
                                                    AppCanvas.loadRegions(false, (short) 9685);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (47 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // The 2-byte timer is stored scaled and the change
                                                    // cycle stamped.
                                                    client.rebootTimer = client.inBuffer.getUnsignedShortChecked(966363172) * 1511006194;
                                                    client.lastMiscUpdateCycle = client.loopCycle * -1169630197;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (3 == client.packetOpcode * -619978387) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // A 4-byte value goes to the loader's address
                                                    // lookup, and the returned request is kept in
                                                    // Renderer3.dnsLookup.
                                                    int resourceId = client.inBuffer.getInt(-2018356578);
                                                    Renderer3.dnsLookup = AppCanvas.loader.requestAddressLookupWithFlag(resourceId, -386593519);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 85) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Sets the friend list status and stamps the change
                                                    // cycle. No payload is read.
                                                    client.friendListStatus = -704079279;
                                                    client.lastFriendsChangeCycle = client.loopCycle * 845196947;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 237) {
                                                    /* clan chat channel, an empty packet leaves it */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // The clan change cycle is stamped before either
                                                    // path.
                                                    client.lastClanChangeCycle = 1987282859 * client.loopCycle;
                                                    if (0 == 448071015 * client.packetSize) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        // An empty payload clears the channel name and
                                                        // owner, sets the member count held in
                                                        // ObjectDefinition.cacheStamp to 0 and drops the
                                                        // member array in MouseWheel.handlers.
                                                        client.clanChatName = null;
                                                        client.clanChatOwner = null;
                                                        ObjectDefinition.cacheStamp = 0;
                                                        MouseWheel.handlers = null;
                                                        client.packetOpcode = 392802203;
                                                        return true;
                                                    } else {
                                                        // Owner string, base-37 channel name and a byte
                                                        // stored in Rasterizer.sharedFlag come first, then a
                                                        // member count byte.
                                                        client.clanChatOwner = client.inBuffer.getCString(2013633162);
                                                        client.clanChatName = Utils.decodeBase37(client.inBuffer.getLong(1901277240));
                                                        Rasterizer.sharedFlag = client.inBuffer.getByte(424688362);
                                                        int memberCount = client.inBuffer.getUnsignedByte(-1618727104);
                                                        // A count of 255 stops after the header and keeps
                                                        // the previous member count and array.
                                                        if (255 == memberCount) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.packetOpcode = 392802203;
                                                            return true;
                                                        } else {
                                                            ObjectDefinition.cacheStamp = memberCount * 1364726337;
                                                            // The member array has 100 slots. A count above 100
                                                            // overflows it and is reported by the generic
                                                            // handler.
                                                            Registry[] members = new Registry[100];
                                                            for (int index = 0; index < -560923199 * ObjectDefinition.cacheStamp; index++) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                members[index] = new Registry();
                                                                members[index].title = client.inBuffer.getCString(1729916778);
                                                                // label is the title normalized with Keys.stateFlag
                                                                // and serves as the sort key. title is compared with
                                                                // the local player's name to copy that member's byte
                                                                // into ConfigPaths.modeByte.
                                                                members[index].label = Crc32.normalizeName(members[index].title, Keys.stateFlag, (byte) -35);
                                                                members[index].slotCount = client.inBuffer.getUnsignedShortChecked(-1277690110)
                                                                        * 2068772847;
                                                                members[index].flag = client.inBuffer.getByte(424688362);
                                                                // One string per member is read and dropped after
                                                                // its flag byte.
                                                                client.inBuffer.getCString(1798882649);
                                                                if (members[index].title.equals(Realm.sceneBuilder.name)) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();
                                                                    ConfigPaths.modeByte = members[index].flag;
                                                                }
                                                            }

                                                            // Members are bubble-sorted by label in ascending
                                                            // order, stopping after a pass with no swap.
                                                            int remaining = ObjectDefinition.cacheStamp * -560923199;
                                                            while (remaining > 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                boolean sorted = true;
                                                                remaining--;
                                                                for (int index = 0; index < remaining; index++) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();
                                                                    if (members[index].label
                                                                            .compareTo(members[index + 1].label) > 0) {
                                                                        if (guard <= -912811252)
                                                                            throw new IllegalStateException();
                                                                        Registry temp = members[index];
                                                                        members[index] = members[index + 1];
                                                                        members[index + 1] = temp;
                                                                        sorted = false;
                                                                    }
                                                                }
                                                                if (sorted) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();
                                                                    break;
                                                                }
                                                            }
                                                            // The sorted array replaces the old list only after
                                                            // sorting.
                                                            MouseWheel.handlers = members;
                                                            client.packetOpcode = 392802203;
                                                            return true;
                                                        }
                                                    }
                                                } else if (client.packetOpcode * -619978387 == 12) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Runs the root interface's onDialogAbort scripts,
                                                    // event type 0 in updateEntities, when a root is
                                                    // set.
                                                    if (1571216453 * client.rootInterface != -1) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        updateGroup(1571216453 * client.rootInterface, 0, (byte) 87);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (228 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    int widgetId = client.inBuffer.getInt(-2018356578);
                                                    // Fields are a 4-byte widget id and a signed 2-byte
                                                    // sequence id.
                                                    int sequenceId = client.inBuffer.getShortSignedChecked2(-834689640);
                                                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                                                    // An unchanged sequence id is skipped, except -1,
                                                    // which still resets both frame counters and
                                                    // invalidates the widget.
                                                    if (widget.sequenceId * -1792084869 == sequenceId) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (sequenceId != -1) {
                                                            client.packetOpcode = 392802203;
                                                            return true;
                                                        }
                                                    }
                                                    widget.sequenceId = sequenceId * 992398003;
                                                    widget.modelFrame = 0;
                                                    widget.modelFrameCycle = 0;
                                                    WidgetInvalidator.invalidate(widget, (byte) -26);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (140 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Sender string, then text read with the 32767
                                                    // limit, capitalized and formatted, shown as type 6.
                                                    Renderer3.addChatMessage(6, client.inBuffer.getCString(2110102633), null, GameUiHelper.formatText(CacheFileManager.capitalizeSentences(EventPumpThread.readString(client.inBuffer, 32767, 1125206311), -386593519)), (byte) 0);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (1 == client.packetOpcode * -619978387) {
                                                    /* clan member joined, changed or left */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Fields are the name, a 2-byte world and a signed
                                                    // rank byte. A rank of -128 marks the member
                                                    // leaving, and any other value adds or updates the
                                                    // member.
                                                    String name = client.inBuffer.getCString(1974047526);
                                                    int world = client.inBuffer.getUnsignedShortChecked(2131816683);
                                                    byte rank = client.inBuffer.getByte(424688362);
                                                    boolean left = false;
                                                    if (rank == -128) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        left = true;
                                                    }
                                                    if (left) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        // With no members there is nothing to remove, so the
                                                        // packet ends here.
                                                        if (ObjectDefinition.cacheStamp * -560923199 == 0) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.packetOpcode = 392802203;
                                                            return true;
                                                        }
                                                        int index;
                                                        // A leaving member is found by title and world
                                                        // together. A name match on another world is passed
                                                        // over.
                                                        for (index = 0; index < -560923199 * ObjectDefinition.cacheStamp; index++) {
                                                            if (MouseWheel.handlers[index].title.equals(name)) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                if (world == MouseWheel.handlers[index].slotCount * 1920407311) {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        // If found, later members shift left by one and the
                                                        // last slot is nulled after the count drops. If not
                                                        // found, the list is unchanged.
                                                        if (index < -560923199 * ObjectDefinition.cacheStamp) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            for (; index < -560923199 * ObjectDefinition.cacheStamp - 1; index++) {
                                                                MouseWheel.handlers[index] = MouseWheel.handlers[index + 1];
                                                            }
                                                            ObjectDefinition.cacheStamp -= 1364726337;
                                                            MouseWheel.handlers[ObjectDefinition.cacheStamp * -560923199] = null;
                                                        }
                                                    } else {
                                                        // One string is read and dropped before the member
                                                        // is built.
                                                        client.inBuffer.getCString(1619800146);
                                                        Registry member = new Registry();
                                                        member.title = name;
                                                        member.label = Crc32.normalizeName(member.title, Keys.stateFlag, (byte) -23);
                                                        member.slotCount = world * 2068772847;
                                                        member.flag = rank;
                                                        int index;
                                                        // The search runs from the end for the insertion
                                                        // point by label. An equal label updates that
                                                        // member's world and rank and returns, and the first
                                                        // smaller label stops the search. For [amy, cat] and
                                                        // a new bob, index stops at 0, cat moves to slot 2
                                                        // and bob goes into slot 1.
                                                        for (index = ObjectDefinition.cacheStamp * -560923199 - 1; index >= 0; index--) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            int comparison = MouseWheel.handlers[index].label.compareTo(member.label);
                                                            if (comparison == 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                MouseWheel.handlers[index].slotCount = world * 2068772847;
                                                                MouseWheel.handlers[index].flag = rank;
                                                                if (name.equals(Realm.sceneBuilder.name)) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();
                                                                    ConfigPaths.modeByte = rank;
                                                                }
                                                                client.lastClanChangeCycle = client.loopCycle * 1987282859;
                                                                client.packetOpcode = 392802203;
                                                                return true;
                                                            }
                                                            if (comparison < 0) {
                                                                break;
                                                            }
                                                        }

                                                        // A full array drops the new member without changing
                                                        // the list.
                                                        if (ObjectDefinition.cacheStamp * -560923199 >= MouseWheel.handlers.length) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.packetOpcode = 392802203;
                                                            return true;
                                                        }
                                                        for (int shift = -560923199 * ObjectDefinition.cacheStamp - 1; shift > index; shift--) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            MouseWheel.handlers[shift + 1] = MouseWheel.handlers[shift];
                                                        }
                                                        // When the count is 0 a new 100-slot array replaces
                                                        // the old one before the insert.
                                                        if (-560923199 * ObjectDefinition.cacheStamp == 0) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            MouseWheel.handlers = new Registry[100];
                                                        }
                                                        MouseWheel.handlers[index + 1] = member;
                                                        // The count grows by one, since cacheStamp was
                                                        // written as count times 1364726337.
                                                        ObjectDefinition.cacheStamp += 1364726337;
                                                        if (name.equals(Realm.sceneBuilder.name)) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            ConfigPaths.modeByte = rank;
                                                        }
                                                    }
                                                    client.lastClanChangeCycle = 1987282859 * client.loopCycle;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 60) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Fields are a little-endian parent id, a
                                                    // little-endian group id and an offset type byte.
                                                    int parentId = client.inBuffer.getIntLE(-111438939);
                                                    int groupId = client.inBuffer.getShortLE((byte) -99);
                                                    int type = client.inBuffer.getUnsignedByteOffset(772013868);
                                                    MapData sub = (MapData) client.subInterfaces.getEntry(parentId);
                                                    if (sub != null) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        boolean changed;
                                                        // An existing sub interface is closed with true only
                                                        // when the group differs. A new one replaces it
                                                        // either way.
                                                        if (groupId != 2087752383 * sub.groupId) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            changed = true;
                                                        } else
                                                            changed = false;
                                                        Settings3.closeInterface(sub, changed, -1088119402);
                                                    }
                                                    MapData created = new MapData();
                                                    created.groupId = -1096557249 * groupId;
                                                    created.focusIndex = 1651634463 * type;
                                                    client.subInterfaces.insertEntry(created, parentId);
                                                    Settings3.loadModelGroup(groupId, 1548203281);
                                                    Renderer.flushPending(groupId);
                                                    // Same follow-up as the root interface packet: the
                                                    // parent and any focused widget are invalidated,
                                                    // completed actions removed and the root's
                                                    // onSubChange scripts run.
                                                    Widget parent = Widget.getWidget(parentId, 1724484081);
                                                    if (null != parent) {
                                                        WidgetInvalidator.invalidate(parent, (byte) 26);
                                                    }
                                                    if (null != client.focusedWidget) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        WidgetInvalidator.invalidate(client.focusedWidget, (byte) -7);
                                                        client.focusedWidget = null;
                                                    }
                                                    Registry.removeCompletedActions(-1875947841);
                                                    if (-1 != client.rootInterface * 1571216453) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        updateGroup(1571216453 * client.rootInterface, 1, (byte) -89);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 146) {
                                                    // Two bytes set the public and trade chat modes.
                                                    client.publicChatMode = client.inBuffer.getUnsignedByte(-648861271) * -1148954645;
                                                    client.tradeChatMode = client.inBuffer.getUnsignedByte(295755365) * 1201643267;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (167 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // packed holds the plane above bit 0 and a flag in
                                                    // bit 0: packed 5 gives plane 2 with the flag set.
                                                    int packed = client.inBuffer.getUnsignedByteOffset(-1109679703);
                                                    int localX = client.inBuffer.getUnsignedByteNeg(37038262);
                                                    int localY = client.inBuffer.getUnsignedByte(502966077);
                                                    client.plane = (packed >> 1) * 478488313;
                                                    Defaults localPlayer = Realm.sceneBuilder;
                                                    boolean flag;
                                                    if (1 == (packed & 1)) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        flag = true;
                                                    } else
                                                        flag = false;
                                                    // As in the player update, teleportTo takes localY
                                                    // before localX.
                                                    localPlayer.teleportTo(localY, localX, flag, -281096854);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 113) {
                                                    /* clear the ground items and spawned objects of one chunk */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Chunk Y is read first, then X. The loops cover the
                                                    // 8 by 8 tiles starting at that base on the current
                                                    // plane.
                                                    ActorTable.updateChunkY = client.inBuffer.getUnsignedByteOffset(860825757) * -1659376219;
                                                    ActorTable.updateChunkX = client.inBuffer.getUnsignedByteOffset(1879606805) * 1843041691;

                                                    for (int x = ActorTable.updateChunkX * 1124190355; x < 1124190355 * ActorTable.updateChunkX + 8; x++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        for (int y = 17642029 * ActorTable.updateChunkY; y < 17642029 * ActorTable.updateChunkY + 8; y++) {
                                                            // Only non-empty tiles are cleared and refreshed, so
                                                            // empty tiles cost no update.
                                                            if (null != client.groundItems[client.plane * 1125169993][x][y]) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                client.groundItems[1125169993 * client.plane][x][y] = null;
                                                                SceneBuilder.updateGroundItems(x, y, 1761604469);
                                                            }
                                                        }
                                                    }
                                                    // Pending spawns with dirtyFlag inside the chunk's X
                                                    // range, originX inside its Y range and lastPlane
                                                    // equal to the current plane get endCycle 0.
                                                    for (EntityState object = (EntityState) client.pendingSpawns.firstNode(); object != null; object = (EntityState) client.pendingSpawns.advanceCursor()) {
                                                        if (object.dirtyFlag * -192503731 >= 1124190355 * ActorTable.updateChunkX) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            if (object.dirtyFlag * -192503731 < 8 + 1124190355 * ActorTable.updateChunkX) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                if (object.originX * -1250086609 >= 17642029 * ActorTable.updateChunkY) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();
                                                                    if (object.originX * -1250086609 < ActorTable.updateChunkY * 17642029 + 8) {
                                                                        if (guard <= -912811252)
                                                                            throw new IllegalStateException();
                                                                        if (object.lastPlane * -1030782457 == client.plane * 1125169993) {
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();
                                                                            object.endCycle = 0;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (7 == -619978387 * client.packetOpcode) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Sets the root interface from a little-endian
                                                    // short, loads its group and marks all 100 root
                                                    // redraw flags, without the unchanged check of the
                                                    // interface packet.
                                                    int rootId = client.inBuffer.getShortLEAlt((byte) -34);
                                                    client.rootInterface = rootId * 403429005;
                                                    Settings3.loadModelGroup(rootId, 1548203281);
                                                    Renderer.flushPending(client.rootInterface * 1571216453);
                                                    for (int index = 0; index < 100; index++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();

                                                        client.redrawRoots[index] = true;
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 19) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // A byte value and a little-endian id. values always
                                                    // takes the new value, bits and the settings hook
                                                    // only on a difference, and the id is queued as
                                                    // changed either way.
                                                    byte value = client.inBuffer.getByteOffsetNeg((byte) -97);
                                                    int varpId = client.inBuffer.getShortLE((byte) -71);
                                                    PackedBits.values[varpId] = value;
                                                    if (PackedBits.bits[varpId] != value) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        PackedBits.bits[varpId] = value;
                                                        ActorTable.applyGraphicsSettings(varpId, 2128011206);
                                                    }
                                                    client.changedVarps[((client.changedVarpCount -= 411363169) * 1928856415 - 1) & 31] = varpId;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 253) {
                                                    /* hint arrow */
                                                    client.hintArrowType = client.inBuffer.getUnsignedByte(914133648) * -15916575;
                                                    // Type 1 targets an NPC index, 2 to 6 a tile with a
                                                    // fixed offset per type followed by X, Y and height,
                                                    // and 10 a player index. Other types read nothing
                                                    // more.
                                                    if (-2144935391 * client.hintArrowType == 1) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        client.hintArrowNpc = client.inBuffer.getUnsignedShortChecked(1415360002) * 1795764325;
                                                    }
                                                    if (-2144935391 * client.hintArrowType >= 2 && -2144935391 * client.hintArrowType <= 6) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (-2144935391 * client.hintArrowType == 2) {
                                                            client.hintArrowOffsetX = 1427435712;
                                                            client.hintArrowOffsetY = -1535171136;
                                                        }
                                                        if (-2144935391 * client.hintArrowType == 3) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.hintArrowOffsetX = 0;
                                                            client.hintArrowOffsetY = -1535171136;
                                                        }
                                                        if (4 == -2144935391 * client.hintArrowType) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.hintArrowOffsetX = -1440095872;
                                                            client.hintArrowOffsetY = -1535171136;
                                                        }
                                                        if (client.hintArrowType * -2144935391 == 5) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.hintArrowOffsetX = 1427435712;
                                                            client.hintArrowOffsetY = 0;
                                                        }
                                                        if (6 == -2144935391 * client.hintArrowType) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.hintArrowOffsetX = 1427435712;
                                                            client.hintArrowOffsetY = 1224625024;
                                                        }
                                                        // For tile types the type is overwritten with one
                                                        // stored value after the offsets are set, so the
                                                        // per-type choice is kept only in hintArrowOffsetX
                                                        // and hintArrowOffsetY.
                                                        client.hintArrowType = -31833150;
                                                        client.hintArrowX = client.inBuffer.getUnsignedShortChecked(-1463661712) * 1952519165;
                                                        client.hintArrowY = client.inBuffer.getUnsignedShortChecked(-375926000) * 1224245475;
                                                        client.hintArrowHeight = client.inBuffer.getUnsignedByte(-1726341100) * -23290413;
                                                    }
                                                    if (10 == -2144935391 * client.hintArrowType) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        client.hintArrowPlayer = client.inBuffer.getUnsignedShortChecked(746753579) * 995813885;
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (243 == client.packetOpcode * -619978387) {
                                                    /* reflection check: look up the requested fields and methods */
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();

                                                    // Builds a ReflectSlot with one entry per requested
                                                    // lookup and queues it on ReflectSlot.queue. Each
                                                    // lookup is resolved while the packet is read.
                                                    ByteBuffer buffer = client.inBuffer;
                                                    int packetLength = 448071015 * client.packetSize;
                                                    ReflectSlot check = new ReflectSlot();
                                                    // The count byte sizes all six per-entry arrays, and
                                                    // typeCode keeps a 4-byte value read after it.
                                                    check.count = buffer.getUnsignedByte(-462126586) * 882820087;
                                                    check.typeCode = buffer.getInt(-2018356578) * -719209353;
                                                    check.offsets = new int[check.count * -1918439993];
                                                    check.indexes = new int[check.count * -1918439993];
                                                    check.fields = new Field[check.count * -1918439993];
                                                    check.indices = new int[check.count * -1918439993];
                                                    check.methods = new Method[check.count * -1918439993];
                                                    check.blocks = new byte[check.count * -1918439993][][];
                                                    for (int index = 0; index < check.count * -1918439993; index++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        try {
                                                            // Types 0, 1 and 2 name a field, and type 1 also
                                                            // carries a 4-byte value. Types 3 and 4 name a
                                                            // method. Any other type leaves the entry empty and
                                                            // moves on.
                                                            int type = buffer.getUnsignedByte(409715427);
                                                            if (type != 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                if (type != 1) {
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();
                                                                    if (2 != type) {
                                                                        if (3 != type) {
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();
                                                                            if (4 != type)
                                                                                continue;
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();
                                                                        }
                                                                        String methodClassName = new String(buffer.getCString(1985238819));
                                                                        String methodName = new String(buffer.getCString(1995036325));
                                                                        // Each method entry lists its parameter class names,
                                                                        // and type 3 adds a length-prefixed byte array per
                                                                        // parameter.
                                                                        int parameterCount = buffer.getUnsignedByte(728799251);
                                                                        String[] parameterNames = new String[parameterCount];
                                                                        for (int parameter = 0; parameter < parameterCount; parameter++) {
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();
                                                                            parameterNames[parameter] = new String(buffer.getCString(2017344465));
                                                                        }
                                                                        byte[][] argumentData = new byte[parameterCount][];
                                                                        if (type == 3) {
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();
                                                                            for (int parameter = 0; parameter < parameterCount; parameter++) {
                                                                                if (guard <= -912811252)
                                                                                    throw new IllegalStateException();
                                                                                int length = buffer.getInt(-2018356578);
                                                                                argumentData[parameter] = new byte[length];
                                                                                buffer.getBytesChecked(argumentData[parameter], 0, length, -1424086843);
                                                                            }
                                                                        }
                                                                        check.offsets[index] = type;
                                                                        Class[] parameterTypes = new Class[parameterCount];
                                                                        for (int parameter = 0; parameter < parameterCount; parameter++) {
                                                                            if (guard <= -912811252)
                                                                                throw new IllegalStateException();
                                                                            // Parameter classes are resolved by name through
                                                                            // ReflectSlot.loadClass before getDeclaredMethod
                                                                            // looks the method up on its class.
                                                                            parameterTypes[parameter] = ReflectSlot.loadClass(parameterNames[parameter], (byte) 39);
                                                                        }
                                                                        check.methods[index] = ReflectSlot.loadClass(methodClassName, (byte) 57)
                                                                                .getDeclaredMethod(methodName, parameterTypes);
                                                                        // The argument arrays are kept per entry, and
                                                                        // continue skips the field path below.
                                                                        check.blocks[index] = argumentData;
                                                                        continue;
                                                                    }
                                                                    if (guard <= -912811252)
                                                                        throw new IllegalStateException();
                                                                }
                                                            }
                                                            // Field entries store their type, the optional value
                                                            // and the field found by getDeclaredField.
                                                            String fieldClassName = new String(buffer.getCString(1823710651));
                                                            String fieldName = new String(buffer.getCString(2011431250));
                                                            int fieldValue = 0;
                                                            if (1 == type)
                                                                fieldValue = buffer.getInt(-2018356578);
                                                            check.offsets[index] = type;
                                                            check.indices[index] = fieldValue;
                                                            check.fields[index] = ReflectSlot.loadClass(fieldClassName, (byte) 114).getDeclaredField(fieldName);
                                                        } catch (ClassNotFoundException exception) {
                                                            // Failures are recorded per entry in indexes: -1
                                                            // class not found, -2 security, -3 null pointer, -4
                                                            // any other exception, -5 any other throwable. The
                                                            // remaining entries are still processed.
                                                            check.indexes[index] = -1;
                                                        } catch (SecurityException exception) {
                                                            check.indexes[index] = -2;
                                                        } catch (NullPointerException exception) {
                                                            check.indexes[index] = -3;
                                                        } catch (Exception exception) {
                                                            check.indexes[index] = -4;
                                                        } catch (Throwable exception) {
                                                            check.indexes[index] = -5;
                                                        }
                                                    }

                                                    // The check is queued even when some entries failed,
                                                    // carrying their codes.
                                                    ReflectSlot.queue.addTail(check);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 68) {
                                                    // Fields are a 4-byte widget id and a string. The
                                                    // widget is written and invalidated only when the
                                                    // text differs.
                                                    int widgetId = client.inBuffer.getInt(-2018356578);
                                                    String text = client.inBuffer.getCString(1790219278);
                                                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                                                    if (!text.equals(widget.text)) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        widget.text = text;
                                                        WidgetInvalidator.invalidate(widget, (byte) 9);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 79) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // The widget's position is its original X and Y plus
                                                    // two signed offsets, and it is invalidated only
                                                    // when either value changes.
                                                    int widgetId = client.inBuffer.getIntMixed2(835089128);
                                                    int cursorOffset = client.inBuffer.getShortSignedChecked((byte) 3);
                                                    int originOffset = client.inBuffer.getShortOffsetSigned(-834689640);
                                                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                                                    int newOriginX = widget.originalX * 36527949 + originOffset;
                                                    int newCursorY = widget.originalY * -1380526659 + cursorOffset;
                                                    if (widget.x * -2141175951 == newOriginX) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (newCursorY != -1923635413 * widget.y) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            widget.x = newOriginX * -67722863;
                                                            widget.y = newCursorY * 1360387971;
                                                            WidgetInvalidator.invalidate(widget, (byte) -18);
                                                        }
                                                    } else {
                                                        widget.x = newOriginX * -67722863;
                                                        widget.y = newCursorY * 1360387971;
                                                        WidgetInvalidator.invalidate(widget, (byte) -18);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 131) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Shows the local player's appearance model, using
                                                    // the key from its appearance as the model id.
                                                    Widget widget = Widget.getWidget(client.inBuffer.getIntMixed2(1908625566), 1724484081);
                                                    widget.modelType = -108497365;
                                                    widget.modelId = Realm.sceneBuilder.appearance.getKey(1767254797) * -279293839;
                                                    WidgetInvalidator.invalidate(widget, (byte) -46);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (239 == client.packetOpcode * -619978387) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // An unsigned byte picks the entry that findById
                                                    // stores in Realm.sceneCache.
                                                    Realm.sceneCache = ScriptEvent.findById(client.inBuffer.getUnsignedByte(-1533824314), 168365275);
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 233) {
                                                    // Only type 0 widgets scroll. The request is clamped
                                                    // to scrollHeight - height first, then to 0: with
                                                    // height 300 and view 100, 250 becomes 200 and -5
                                                    // becomes 0, and when the content is shorter than
                                                    // the view the result is 0.
                                                    int scrollPosition = client.inBuffer.getShortLE((byte) -35);
                                                    Widget widget = Widget.getWidget(client.inBuffer.getIntMixed3(1877784372), 1724484081);
                                                    if (null != widget) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (0 == widget.type * -1424086843) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            if (scrollPosition > 1180666491 * widget.scrollHeight - widget.height * 2064761409) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                scrollPosition = widget.scrollHeight * 1180666491 - widget.height * 2064761409;
                                                            }
                                                            if (scrollPosition < 0) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                scrollPosition = 0;
                                                            }
                                                            // The widget is invalidated only when the clamped
                                                            // position differs from the current one.
                                                            if (scrollPosition != 1833325155 * widget.scrollY) {
                                                                if (guard <= -912811252)
                                                                    throw new IllegalStateException();
                                                                widget.scrollY = -2084913333 * scrollPosition;
                                                                WidgetInvalidator.invalidate(widget, (byte) 22);
                                                            }
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (-619978387 * client.packetOpcode == 94) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Same as the byte settings packet, but with a
                                                    // little-endian 4-byte value before a 2-byte id.
                                                    int value = client.inBuffer.getIntLE(-111438939);
                                                    int varpId = client.inBuffer.getUnsignedShortChecked(-995019917);
                                                    PackedBits.values[varpId] = value;
                                                    if (PackedBits.bits[varpId] != value) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        PackedBits.bits[varpId] = value;
                                                        ActorTable.applyGraphicsSettings(varpId, 1198656315);
                                                    }
                                                    client.changedVarps[((client.changedVarpCount -= 411363169) * 1928856415 - 1) & 31] = varpId;
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (205 == client.packetOpcode * -619978387) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Every existing player and NPC gets the same stored
                                                    // lockedIndex value, and null slots are skipped.
                                                    for (int index = 0; index < client.players.length; index++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (null != client.players[index]) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.players[index].lockedIndex = -291881637;
                                                        }
                                                    }
                                                    for (int index = 0; index < client.npcs.length; index++) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (client.npcs[index] != null) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            client.npcs[index].lockedIndex = -291881637;
                                                        }
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else if (client.packetOpcode * -619978387 == 120) {
                                                    if (guard <= -912811252)
                                                        throw new IllegalStateException();
                                                    // Fields are a mixed-order widget id and a
                                                    // little-endian model id.
                                                    int widgetId = client.inBuffer.getIntMixed3(1792109831);
                                                    int modelId = client.inBuffer.getShortLE((byte) -93);
                                                    Widget widget = Widget.getWidget(widgetId, 1724484081);
                                                    // When modelType already reads 1 the widget changes
                                                    // only on a new id. Otherwise type and id are set
                                                    // and it is invalidated.
                                                    if (-1542207095 * widget.modelType == 1) {
                                                        if (guard <= -912811252)
                                                            throw new IllegalStateException();
                                                        if (modelId != widget.modelId * -124292975) {
                                                            if (guard <= -912811252)
                                                                throw new IllegalStateException();
                                                            widget.modelType = 1395489977;
                                                            widget.modelId = modelId * -279293839;
                                                            WidgetInvalidator.invalidate(widget, (byte) -78);
                                                        }
                                                    } else {
                                                        widget.modelType = 1395489977;
                                                        widget.modelId = modelId * -279293839;
                                                        WidgetInvalidator.invalidate(widget, (byte) -78);
                                                    }
                                                    client.packetOpcode = 392802203;
                                                    return true;
                                                } else {
                                                    /* unknown opcode: report it and log out */
                                                    GameUtils.logError("" + client.packetOpcode * -619978387 + GameUiHelper.commaSeparator + 1968076691 * client.secondLastOpcode + GameUiHelper.commaSeparator
                                                            + client.thirdLastOpcode * -1077443375 + GameUiHelper.commaSeparator + 448071015 * client.packetSize, null, (byte) 15);
                                                    // The report joins the opcode, the two previous
                                                    // opcodes and the size, and the session is logged
                                                    // out before true is returned.
                                                    GameState.logout(957705851);
                                                    return true;
                                                }
                                            }
                                            if (guard <= -912811252)
                                                throw new IllegalStateException();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached by the opcodes passed through the chain above. handleSceneOpcode decodes
                // the body and the opcode is then reset.
                ActorTable.handleSceneOpcode((byte) -88);
                client.packetOpcode = 392802203;
                return true;
            } catch (IOException e) {
                // With disconnectTimer reading positive the session logs out. Otherwise the game
                // state becomes 40 and the connection moves to ClientConfig.staleConnection, so
                // cacheHolder is null and later calls return false at once.
                if (-371896665 * client.disconnectTimer > 0) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();
                    GameState.logout(1482841913);
                } else {
                    GameState.setGameState(40, -1320552131);
                    ClientConfig.staleConnection = AnimationSequence.cacheHolder;
                    AnimationSequence.cacheHolder = null;
                }
            } catch (Exception e) {
                // The report lists the opcode, the two previous opcodes, the size, and two values
                // built from the local player's first path point plus stored offsets. It is
                // followed by the first payload bytes as signed numbers.
                String report = "" + -619978387 * client.packetOpcode + GameUiHelper.commaSeparator + client.secondLastOpcode * 1968076691 + GameUiHelper.commaSeparator
                        + -1077443375 * client.thirdLastOpcode + GameUiHelper.commaSeparator + client.packetSize * 448071015 + GameUiHelper.commaSeparator
                        + (AnimatedObject.cachedValue * -871302719 + Realm.sceneBuilder.pathX[0]) + GameUiHelper.commaSeparator
                        + (Realm.sceneBuilder.pathY[0] + 1263411455 * GameUiHelper.pendingCount) + GameUiHelper.commaSeparator;
                for (int index = 0; index < 448071015 * client.packetSize; index++) {
                    if (guard <= -912811252)
                        throw new IllegalStateException();
                    // At most the first 50 payload bytes are added to the report.
                    if (index >= 50) {
                        break;
                    }
                    if (guard <= -912811252)
                        throw new IllegalStateException();
                    report = report + client.inBuffer.data[index] + GameUiHelper.commaSeparator;
                }
                // The exception is logged with the report, and the session logs out and returns
                // true.
                GameUtils.logError(report, e, (byte) 29);
                GameState.logout(583934864);
                return true;
            }
            // Reached after an IOException is handled, returning true.
            return true;
        } catch (RuntimeException e) {
            // The tag passed to wrapException names this method in the wrapped exception.
            throw ExceptionWrapper.wrapException(e, "cx.ab(" + ')');
        }
    }

    PacketHandler(PacketHandler other) {
        try {
            // Copies the four instance values from other. Each * 1 leaves the value unchanged.
            total = other.total * 1;
            amountX = other.amountX * 1;
            cursor = other.cursor * 1;
            flags = other.flags * 1;
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cx.<init>(" + ')');
        }
    }

    /* Runs the scripts of interface group groupId for the given event type, once the group is loaded */
    static final void updateGroup(int groupId, int method, byte guard) {
        // The scripts run only when loadModelGroup reports the group ready. Otherwise the call
        // does nothing.
        if (Settings3.loadModelGroup(groupId, 636047912)) {
            // -30222474 is the only guard for which updateEntities does any work.
            updateEntities(Widget.groups[groupId], method, -30222474);
        }
    }

    /* Runs the scripts of the given widgets and their children for the given event type */
    static final void updateEntities(Widget[] layers, int method, int guard) {
        try {
            for (int idx = 0; idx < layers.length; idx++) {
                // Any other guard returns at once, before or between widgets.
                if (guard != -30222474)
                    return;
                Widget sprite = layers[idx];
                if (sprite == null) {
                    if (guard != -30222474)
                        return;
                } else {
                    // Type 0 widgets are containers. Their children are handled first, then any
                    // sub interface attached at the widget's id, before the widget's own script.
                    if (0 == sprite.type * -1424086843) {
                        if (guard != -30222474)
                            throw new IllegalStateException();
                        if (sprite.children != null)
                            updateEntities(sprite.children, method, -30222474);
                        // The sub interface lookup uses the widget's own id, and its group is
                        // processed recursively through updateGroup with the same event type.
                        MapData sub = (MapData) client.subInterfaces.getEntry(sprite.id * 1304267173);
                        if (sub != null) {
                            if (guard != -30222474)
                                return;
                            updateGroup(sub.groupId * 2087752383, method, (byte) -63);
                        }
                    }
                    // Event type 0 runs onDialogAbort and type 1 runs onSubChange. Any other type
                    // only recurses.
                    if (0 == method) {
                        if (guard != -30222474)
                            return;
                        if (sprite.onDialogAbort != null) {
                            // Each script gets a new ScriptEvent with the widget as parentWidget
                            // and its script data as payloadSlots.
                            ScriptEvent event = new ScriptEvent();
                            event.parentWidget = sprite;
                            event.payloadSlots = sprite.onDialogAbort;
                            Renderer.runScript2(event);
                        }
                    }
                    if (method == 1) {
                        if (guard != -30222474)
                            throw new IllegalStateException();
                        if (null != sprite.onSubChange) {
                            // A widget with a non-negative childIndex runs onSubChange only while
                            // its parent still holds it at that index. A missing parent, a missing
                            // slot or a different occupant skips it.
                            if (-36328061 * sprite.childIndex >= 0) {
                                if (guard != -30222474)
                                    throw new IllegalStateException();
                                Widget parent = Widget.getWidget(1304267173 * sprite.id, 1724484081);
                                if (null == parent)
                                    continue;
                                if (guard != -30222474)
                                    throw new IllegalStateException();
                                if (null == parent.children || sprite.childIndex * -36328061 >= parent.children.length)
                                    continue;
                                if (guard != -30222474)
                                    throw new IllegalStateException();
                                if (parent.children[-36328061 * sprite.childIndex] != sprite) {
                                    if (guard != -30222474)
                                        return;
                                    continue;
                                }
                            }

                            // Widgets with a negative childIndex skip the parent check and run
                            // directly.
                            ScriptEvent event = new ScriptEvent();
                            event.parentWidget = sprite;
                            event.payloadSlots = sprite.onSubChange;
                            Renderer.runScript2(event);
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cx.ct(" + ')');
        }
    }

    PacketHandler() {
        try {
            // The no-argument constructor leaves every field at its default of 0.
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cx.<init>(" + ')');
        }
    }
}
