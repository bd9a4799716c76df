/**
 * Performs the right-click menu option the player chose (Registry.processPendingAction calls
 * invokeMenuOption with the row, or with the top row on a plain click).
 *
 * Menu entries (Crc32.addLogEntry: action, target, opcode, identifier, argument 1, argument 2);
 * an opcode of 2000 or more is a deprioritised copy of opcode - 2000:
 * opcode          builder                 identifier        argument 1      argument 2
 * 1               Realm (scenery)         tag               tile x          tile y       use item on object
 * 2               Realm (scenery)         tag               tile x          tile y       spell on object
 * 3-6, 1001       Realm (scenery)         tag               tile x          tile y       object option 1-5
 * 1002            Realm (scenery)         id << 14          tile x          tile y       examine object
 * 7, 8            DataLoader.addPlayerMenu npc index        tile x          tile y       use item / spell on NPC
 * 9-13, 1003      DataLoader.addPlayerMenu npc index        tile x          tile y       NPC option 1-5, examine NPC
 * 14, 15          AnimatedObject (players)      player index      tile x          tile y       use item / spell on player
 * 44-51           AnimatedObject (players)      player index      tile x          tile y       player option 1-8
 *                                                                                        (client.playerOptionOpcodes)
 * 16, 17          Realm (ground items)    item id           tile x          tile y       use item / spell on ground item
 * 18-22, 1004     Realm (ground items)    item id           tile x          tile y       ground item option 1-5, examine
 * 23              Realm                   0                 viewport x      viewport y   walk here
 * 24              PlayerX (button 1)      0                 0               widget id    button ("Ok")
 * 25              PlayerX (button 2, if3) 0                 child or -1     widget id    select spell (target mode)
 * 26              PlayerX (button 3)      0                 0               widget id    close the interface
 * 28, 29          PlayerX (button 4, 5)   0                 0               widget id    toggle / select button (varp)
 * 30              PlayerX (button 6, if3) 0                 child or -1     widget id    continue
 * 31, 32          PlayerX (item cell)     item id           slot            widget id    use item / spell on widget item
 * 33-37           PlayerX (item cell)     item id           slot            widget id    item option 1-5
 * 38              PlayerX (item cell)     item id           slot            widget id    use (select the item)
 * 39-43           PlayerX (item cell)     item id           slot            widget id    widget's item option 1-5
 * 1005            PlayerX (item cell)     item id           slot            widget id    examine item
 * 57, 1007        PlayerX (if3)           option 1-5, 6-10  child or -1     widget id    component option
 * 58              PlayerX (if3)           0                 child or -1     widget id    spell on component
 * 1006            client, PlayerX         0                 0               0            cancel
 *
 * Packets: walking goes through Renderer3.findPath (61 walk here, 97 walk to a target); player
 * options 1, 4, 6 and 7 use the client's 144, 60, 170 and 91 (as AnimatedObject.notifyFriendAction);
 * component options use BufferedFile.handleComponentAction (207 ...); close sends 123
 * (Renderer3.logoutAllConnections). The others have no writer in the client; they are sent as
 * (fixed sizes; u8/u16 unsigned byte/short, i32 int, all big-endian; x/y are world tiles):
 * opcode size  payload
 * 10     7     object option: u8 option 1-5, u16 object id, u16 x, u16 y
 * 11     3     NPC option: u8 option 1-5, u16 npc index
 * 12     3     player option without a packet of its own: u8 option (2, 3, 5 or 8), u16 player index
 * 13     7     ground item option: u8 option 1-5, u16 item id, u16 x, u16 y
 * 14     9     widget item option: u8 option (1-5 item options, 6-10 the widget's), u16 item id,
 *              u16 slot, i32 widget id
 * 15     3     examine: u8 kind (1 object, 2 NPC, 3 ground item, 4 item), u16 id
 * 16     4     button (toggle, select, "Ok"): i32 widget id
 * 17     6     continue: i32 widget id, u16 child (0xffff none)
 * 18     17    use item on: the selected item (u16 item id, u16 slot, i32 widget id), then the target
 * 19     15    spell on: the spell (i32 widget id, u16 child), then the target
 * target (9 bytes): u8 kind, u16 id, u16 a, i32 b; kind 1 object (id, x, y), 2 NPC (index, 0, 0),
 * 3 player (index, 0, 0), 4 ground item (item id, x, y), 5 widget item (item id, slot, widget id),
 * 6 component (spell only: 0, child, widget id).
 */
public final class ActionQueue {

	static final int OBJECT_OPTION = 10;
	static final int NPC_OPTION = 11;
	static final int PLAYER_OPTION = 12;
	static final int GROUND_ITEM_OPTION = 13;
	static final int ITEM_OPTION = 14;
	static final int EXAMINE = 15;
	static final int BUTTON = 16;
	static final int CONTINUE = 17;
	static final int USE_ITEM_ON = 18;
	static final int SPELL_ON = 19;

	/**
	 * Performs menu row index. guard is not read.
	 */
	static final void invokeMenuOption(int index, byte guard) {
		// A negative row does nothing and returns before the cleanup at the end, so a selected
		// item or spell stays selected.
		if (index < 0)
			return;
		int opcode = client.menuOpcodes[index];
		int identifier = client.menuIdentifiers[index];
		int argument1 = client.menuArguments1[index];
		int argument2 = client.menuArguments2[index];
		String target = client.menuTargets[index];
		// A deprioritised copy performs the same action as its base: 2009 becomes 9, the first NPC
		// option.
		if (opcode >= 2000)
			opcode -= 2000;

		// Added to the scene tile arguments to give the world tiles the packets carry. The NPC,
		// player and widget branches do not use them.
		int baseX = AnimatedObject.cachedValue * -871302719;
		int baseY = GameUiHelper.pendingCount * 1263411455;

		// Cancel (1006) does nothing but end a selection, below.
		if (opcode == 23) {
			// Walk here: the tile under the point where the menu was built.
			int tile = pickTile(argument1, argument2);
			// pickTile packs the tile as x << 16 | y, so 50 << 16 | 60 splits back into 50 and 60.
			// The yellow cross appears only when a path was found.
			if (tile != -1 && Renderer3.findPath(Realm.sceneBuilder.pathX[0], Realm.sceneBuilder.pathY[0], tile >> 16, tile & 0xffff, true, 0, 0, 0, 0, 0, 0, (byte) 2))
				showCross(1);
		} else if (opcode == 1 || opcode == 2 || opcode >= 3 && opcode <= 6 || opcode == 1001) {
			// Scenery: walk up to it, then the packet.
			if (walkToObject(identifier, argument1, argument2)) {
				// The object id sits in bits 14 to 28 of the tag, and the mask keeps those 15
				// bits, so ids run from 0 to 32767.
				int id = identifier >> 14 & 0x7fff;
				if (opcode == 1) {
					beginUseItemOn();
					putTarget(1, id, baseX + argument1, baseY + argument2);
				} else if (opcode == 2) {
					beginSpellOn();
					putTarget(1, id, baseX + argument1, baseY + argument2);
				} else {
					client.outBuffer.writeOpcode(OBJECT_OPTION, (byte) 0);
					// Opcodes 3 to 6 become options 1 to 4, and 1001 becomes option 5.
					client.outBuffer.putByte(opcode == 1001 ? 5 : opcode - 2, 0);
					client.outBuffer.putShort(id, 0);
					client.outBuffer.putShort(baseX + argument1, 0);
					client.outBuffer.putShort(baseY + argument2, 0);
				}
			}
		} else if (opcode == 1002) {
			sendExamine(1, identifier >> 14 & 0x7fff);
		} else if (opcode >= 7 && opcode <= 13) {
			// The NPC may have gone since the menu was built. A null slot sends nothing and skips
			// the walk.
			Actor2 npc = client.npcs[identifier];
			if (npc != null) {
				int size = npc.definition.size * 243466823;
				// The path is requested before the packet is written, as for players and objects.
				walkToActor(npc, size);
				if (opcode == 7) {
					beginUseItemOn();
					putTarget(2, identifier, 0, 0);
				} else if (opcode == 8) {
					beginSpellOn();
					putTarget(2, identifier, 0, 0);
				} else {
					client.outBuffer.writeOpcode(NPC_OPTION, (byte) 0);
					// Opcodes 9 to 13 become options 1 to 5.
					client.outBuffer.putByte(opcode - 8, 0);
					client.outBuffer.putShort(identifier, 0);
				}
			}
		} else if (opcode == 1003) {
			Actor2 npc = client.npcs[identifier];
			// Examine sends the definition's id, not the NPC index the entry holds.
			if (npc != null)
				sendExamine(2, npc.definition.id * 307050775);
		} else if (opcode == 14 || opcode == 15 || opcode >= 44 && opcode <= 51) {
			Defaults player = client.players[identifier];
			if (player != null) {
				walkToActor(player, 1);
				if (opcode == 14) {
					beginUseItemOn();
					putTarget(3, identifier, 0, 0);
				} else if (opcode == 15) {
					beginSpellOn();
					putTarget(3, identifier, 0, 0);
				} else {
					// Opcodes 44 to 51 become options 1 to 8.
					int option = opcode - 43;
					// Options 1, 4, 6 and 7 have the client's own packets.
					if (option == 1) {
						// These four writes send the same opcodes and index encodings as
						// notifyFriendAction, so both paths reach the server alike.
						client.outBuffer.writeOpcode(144, (byte) -103);
						client.outBuffer.putShortLE(identifier, 101);
					} else if (option == 4) {
						client.outBuffer.writeOpcode(60, (byte) -101);
						client.outBuffer.putShortA(identifier);
					} else if (option == 6) {
						client.outBuffer.writeOpcode(170, (byte) -116);
						client.outBuffer.putShortOffset(identifier, 0);
					} else if (option == 7) {
						client.outBuffer.writeOpcode(91, (byte) -71);
						client.outBuffer.putShortOffset(identifier, 0);
					} else {
						// Only options 2, 3, 5 and 8 reach here.
						client.outBuffer.writeOpcode(PLAYER_OPTION, (byte) 0);
						client.outBuffer.putByte(option, 0);
						client.outBuffer.putShort(identifier, 0);
					}
				}
			}
		} else if (opcode >= 16 && opcode <= 22) {
			// Ground items: walk onto the tile, or next to it when it cannot be entered.
			walkToTile(argument1, argument2);
			if (opcode == 16) {
				beginUseItemOn();
				putTarget(4, identifier, baseX + argument1, baseY + argument2);
			} else if (opcode == 17) {
				beginSpellOn();
				putTarget(4, identifier, baseX + argument1, baseY + argument2);
			} else {
				client.outBuffer.writeOpcode(GROUND_ITEM_OPTION, (byte) 0);
				// Opcodes 18 to 22 become options 1 to 5.
				client.outBuffer.putByte(opcode - 17, 0);
				client.outBuffer.putShort(identifier, 0);
				client.outBuffer.putShort(baseX + argument1, 0);
				client.outBuffer.putShort(baseY + argument2, 0);
			}
		} else if (opcode == 1004) {
			sendExamine(3, identifier);
		} else if (opcode == 24) {
			// "Ok" button: a content type may handle it on the client's side instead.
			Widget widget = Widget.getWidget(argument2, 1724484081);
			// With no widget, or a content type of 0 or less, the button is always sent.
			boolean send = true;
			// checkAction returns false for the character design types it handles itself, and then
			// nothing is sent.
			if (widget != null && widget.contentType * -2044138021 > 0)
				send = Actor2.checkAction(widget, (byte) -37);
			if (send)
				sendButton(argument2);
		} else if (opcode == 25) {
			// Select a spell: the widget's target mask says what it can be cast on.
			Widget widget = BlockCache.getEntry(argument2, argument1, (byte) 2);
			if (widget != null) {
				Realm.resetLocalState(734653058);
				// Choosing a spell drops any item chosen with "Use", so at most one of the two is
				// selected.
				clearItemSelection();
				int targetMask = CacheFileManager.extractBits(Settings3.resolveStackSize(widget, 0), 0);
				ItemContainer.setLoadState(argument2, argument1, targetMask, (byte) 0);
				// A missing or empty verb shows as "Null".
				client.selectedSpellAction = widget.targetVerb == null || widget.targetVerb.length() == 0 ? "Null" : widget.targetVerb;
				if (widget.isIf3)
					client.selectedSpellName = widget.opBase + ColorTags.colorTag(16777215, (byte) 0);
				else
					client.selectedSpellName = ColorTags.colorTag(65280, (byte) 0) + widget.opBase + ColorTags.colorTag(16777215, (byte) 0);
			}
			// The spell stays selected.
			return;
		} else if (opcode == 26) {
			// Close: sends 123 and closes the open interfaces.
			Renderer3.logoutAllConnections(0);
		} else if (opcode == 28 || opcode == 29) {
			// The button packet goes out before the local varp change, and it is sent even when
			// the widget cannot be found.
			sendButton(argument2);
			// A button whose first value script reads a varp (cs1 opcode 5) flips it (toggle) or sets
			// it to its required value (select).
			Widget widget = Widget.getWidget(argument2, 1724484081);
			// When the first instruction is 5, cs1Instructions[0][1] holds the varp number.
			if (widget != null && widget.cs1Instructions != null && widget.cs1Instructions[0] != null && widget.cs1Instructions[0][0] == 5) {
				int varp = widget.cs1Instructions[0][1];
				int value;
				// Toggle turns 0 into 1 and 1 into 0. Select uses the widget's first required
				// value.
				if (opcode == 28)
					value = 1 - PackedBits.bits[varp];
				else
					value = widget.requiredValues[0];
				// Writing the value the varp already holds records nothing, so the varp is not
				// marked changed.
				if (PackedBits.bits[varp] != value) {
					PackedBits.bits[varp] = value;
					ActorTable.applyGraphicsSettings(varp, 2128011206);
					// The & 31 keeps the slot in 0..31, so the changed-varp list is a ring that
					// reuses its slots.
					client.changedVarps[((client.changedVarpCount -= 411363169) * 1928856415 - 1) & 31] = varp;
				}
			}
		} else if (opcode == 30) {
			// Continue: once, until the server answers (the widget then reads "Please wait").
			if (client.interactTarget == null) {
				client.outBuffer.writeOpcode(CONTINUE, (byte) 0);
				putInt(argument2);
				client.outBuffer.putShort(argument1, 0);
				// While interactTarget is set, further clicks send no continue packet.
				client.interactTarget = BlockCache.getEntry(argument2, argument1, (byte) 2);
				WidgetInvalidator.invalidate(client.interactTarget, (byte) 0);
			}
		} else if (opcode == 31) {
			beginUseItemOn();
			putTarget(5, identifier, argument1, argument2);
		} else if (opcode == 32) {
			beginSpellOn();
			putTarget(5, identifier, argument1, argument2);
		} else if (opcode >= 33 && opcode <= 37 || opcode >= 39 && opcode <= 43) {
			client.outBuffer.writeOpcode(ITEM_OPTION, (byte) 0);
			// Opcodes 33 to 37 become options 1 to 5, and 39 to 43 become 6 to 10. 38 is skipped
			// because it selects the item.
			client.outBuffer.putByte(opcode <= 37 ? opcode - 32 : opcode - 33, 0);
			client.outBuffer.putShort(identifier, 0);
			client.outBuffer.putShort(argument1, 0);
			putInt(argument2);
		} else if (opcode == 38) {
			// Use: select the item; the next option is "use with".
			Realm.resetLocalState(734653058);
			Widget widget = Widget.getWidget(argument2, 1724484081);
			client.itemSelectionState = 809889447;
			// beginUseItemOn reads the widget and the slot back from these two fields.
			Settings3.cacheIndex = argument2 * 1126559599;
			SelectionState.selectedItemIndex = argument1 * 2003423653;
			WidgetInvalidator.invalidate(widget, (byte) 0);
			client.selectedItemName = ColorTags.colorTag(16748608, (byte) 0) + ActorTable.loadLocDef(identifier, 0).name + ColorTags.colorTag(16777215, (byte) 0);
			// The item stays selected.
			return;
		} else if (opcode == 1005) {
			sendExamine(4, identifier);
		} else if (opcode == 57 || opcode == 1007) {
			// The component action takes the option first, then the widget id, then the child.
			BufferedFile.handleComponentAction(identifier, argument2, argument1, target, 0);
		} else if (opcode == 58) {
			beginSpellOn();
			// Target kind 6 is written inline: id 0, then the child and the widget id.
			client.outBuffer.putByte(6, 0);
			client.outBuffer.putShort(0, 0);
			client.outBuffer.putShort(argument1, 0);
			putInt(argument2);
		}

		// Any other option ends a "use" or spell selection.
		clearItemSelection();
		// This runs for every option that did not return early, including cancel and unknown
		// opcodes.
		Realm.resetLocalState(734653058);
	}

	/** Drops the item selected with "Use", if any, and redraws its widget. */
	static void clearItemSelection() {
		if (client.itemSelectionState * 1672796439 != 0) {
			client.itemSelectionState = 0;
			// Redraws the widget that held the item so it is drawn without the selection.
			WidgetInvalidator.invalidate(Widget.getWidget(Settings3.cacheIndex * 265572239, 1724484081), (byte) 0);
		}
	}

	/** Opcode 18 and the selected item (id, slot, widget); the caller adds the target. */
	static void beginUseItemOn() {
		int widgetId = Settings3.cacheIndex * 265572239;
		int slot = SelectionState.selectedItemIndex * -1983336915;
		Widget widget = Widget.getWidget(widgetId, 1724484081);
		int itemId = -1;
		if (widget != null && widget.itemIds != null && slot >= 0 && slot < widget.itemIds.length)
			itemId = widget.itemIds[slot] - 1;
		client.outBuffer.writeOpcode(USE_ITEM_ON, (byte) 0);
		client.outBuffer.putShort(itemId, 0);
		client.outBuffer.putShort(slot, 0);
		putInt(widgetId);
	}

	/** Opcode 19 and the selected spell (widget, child); the caller adds the target. */
	static void beginSpellOn() {
		client.outBuffer.writeOpcode(SPELL_ON, (byte) 0);
		putInt(FileCache.cacheCounter * 978257577);
		client.outBuffer.putShort(client.selectedSpellChild * -401752411, 0);
	}

	/** The target of opcodes 18 and 19: u8 kind, u16 id, u16 a, i32 b. */
	static void putTarget(int kind, int id, int a, int b) {
		// Always 9 bytes, whatever the kind. Fields a kind does not use are sent as 0.
		client.outBuffer.putByte(kind, 0);
		client.outBuffer.putShort(id, 0);
		client.outBuffer.putShort(a, 0);
		putInt(b);
	}

	/**
	 * Opcode 15: kind 1 object, 2 NPC, 3 ground item, 4 item, then the id.
	 */
	static void sendExamine(int kind, int id) {
		client.outBuffer.writeOpcode(EXAMINE, (byte) 0);
		client.outBuffer.putByte(kind, 0);
		client.outBuffer.putShort(id, 0);
	}

	static void sendButton(int widgetId) {
		client.outBuffer.writeOpcode(BUTTON, (byte) 0);
		putInt(widgetId);
	}

	/** A big-endian int as two shorts. */
	static void putInt(int value) {
		// The high half goes first: 0x00120034 is sent as 0x0012, then 0x0034.
		client.outBuffer.putShort(value >> 16, 0);
		client.outBuffer.putShort(value, 0);
	}

	/**
	 * Walks next to the scenery with this tag on tile (x, y): a wall or decoration is reached from a
	 * side it does not block, anything else by touching its footprint (its size turned by the
	 * orientation). False when the tile no longer holds it.
	 */
	static boolean walkToObject(int tag, int x, int y) {
		// Returns -1 when no object with this tag is on the tile, for example when it was removed
		// after the menu was built.
		int flags = ClientScript.scene.getObjectFlags(client.plane * 1125169993, x, y, tag);
		if (flags == -1)
			return false;
		// The low six bits give the type and the next two give the orientation: flags 0x4a is type
		// 10, orientation 1.
		int type = flags & 0x3f;
		int orientation = flags >> 6 & 3;
		int startX = Realm.sceneBuilder.pathX[0];
		int startY = Realm.sceneBuilder.pathY[0];
		// Types 10, 11 and 22 are reached by their footprint. Width and depth swap for
		// orientations 1 and 3, so a 1x3 object turned once needs 3x1.
		if (type == 10 || type == 11 || type == 22) {
			LocDefinition definition = SpotAnimationDefinition.getLocDefinition(tag >> 14 & 0x7fff, (byte) 1);
			int sizeX;
			int sizeY;
			if (orientation == 0 || orientation == 2) {
				sizeX = definition.sizeX * -1194100561;
				sizeY = definition.sizeY * 1885109279;
			} else {
				sizeX = definition.sizeY * 1885109279;
				sizeY = definition.sizeX * -1194100561;
			}
			Renderer3.findPath(startX, startY, x, y, true, 0, 0, sizeX, sizeY, 0, 2, (byte) 2);
		} else {
			// type + 1 keeps type 0 apart from the 0 that the footprint branch passes in the same
			// place.
			Renderer3.findPath(startX, startY, x, y, true, type + 1, orientation, 0, 0, 0, 2, (byte) 2);
		}
		// The cross is shown whether or not a path was found. True only means the object is still
		// on the tile.
		showCross(2);
		return true;
	}

	/** Walks next to a player or NPC whose footprint is size x size tiles. */
	static void walkToActor(ActorTable actor, int size) {
		// Walks toward the actor's first path tile, the tile it stands on now.
		Renderer3.findPath(Realm.sceneBuilder.pathX[0], Realm.sceneBuilder.pathY[0], actor.pathX[0], actor.pathY[0], false, 0, 0, size, size, 0, 2, (byte) 2);
		showCross(2);
	}

	/** Walks onto tile (x, y), or next to it when it cannot be entered. */
	static void walkToTile(int x, int y) {
		int startX = Realm.sceneBuilder.pathX[0];
		int startY = Realm.sceneBuilder.pathY[0];
		// The walk first goes onto the tile itself. If that fails, it goes to any tile touching a
		// 1x1 footprint there.
		if (!Renderer3.findPath(startX, startY, x, y, false, 0, 0, 0, 0, 0, 2, (byte) 2))
			Renderer3.findPath(startX, startY, x, y, false, 0, 0, 1, 1, 0, 2, (byte) 2);
		showCross(2);
	}

	/** The click cross at the press position: 1 yellow (walk), 2 red (interaction). */
	static void showCross(int colour) {
		client.clickX = MouseHandler.focusFlag * -2120751721 * -1176553963;
		client.clickY = MouseHandler.shiftFlag * -1360547379 * 415612429;
		client.clickState = colour * 1219005771;
		client.clickIndex = 0;
	}

	/**
	 * The tile of the current plane under the viewport point (x, y) as drawn from the last camera,
	 * as tileX << 16 | tileY, or -1. Each tile's surface is split into two triangles at its
	 * projected corners (Rasterizer.updateCameraAngles); where several tiles hold the point (a
	 * hill in front of another), the one nearest the camera wins. Only tiles within the scene's
	 * draw distance and off the region's edge are tested.
	 */
	static int pickTile(int x, int y) {
		// Camera coordinates are 128 units per tile, so >> 7 gives the tile: 6500 >> 7 is 50.
		int cameraX = EntityState.cameraX * 1623537237;
		int cameraY = Keys.cameraY * -211586197;
		// Tiles 0 and those above 101 are never picked.
		int minX = Math.max(1, (cameraX >> 7) - SceneBuilder.DRAW_DISTANCE);
		int minY = Math.max(1, (cameraY >> 7) - SceneBuilder.DRAW_DISTANCE);
		int maxX = Math.min(101, (cameraX >> 7) + SceneBuilder.DRAW_DISTANCE);
		int maxY = Math.min(101, (cameraY >> 7) + SceneBuilder.DRAW_DISTANCE);
		// The range is empty when the camera is far enough outside the region to clip it away.
		if (minX > maxX || minY > maxY)
			return -1;
		// Projected corners; -1 marks one behind the camera or off the map.
		int columns = maxX - minX + 2;
		int rows = maxY - minY + 2;
		// There is one more corner than tiles on each axis: tiles 40 to 60 are 21 tiles and 22
		// corners.
		int[][] cornerX = new int[columns][rows];
		int[][] cornerY = new int[columns][rows];
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				// + binds tighter than <<, so this is (minX + i) << 7, the corner at the tile's
				// low edge.
				Rasterizer.updateCameraAngles(minX + i << 7, minY + j << 7, 0, -1201784468);
				cornerX[i][j] = client.screenX * 1573853793;
				cornerY[i][j] = client.screenY * -275754057;
			}
		}
		int best = -1;
		long bestDistance = Long.MAX_VALUE;
		// Tile (i, j) uses corners i and i + 1 on each axis, so the last corner column and row
		// start no tile.
		for (int i = 0; i < columns - 1; i++) {
			for (int j = 0; j < rows - 1; j++) {
				int x0 = cornerX[i][j], y0 = cornerY[i][j];
				int x1 = cornerX[i + 1][j], y1 = cornerY[i + 1][j];
				int x2 = cornerX[i + 1][j + 1], y2 = cornerY[i + 1][j + 1];
				int x3 = cornerX[i][j + 1], y3 = cornerY[i][j + 1];
				// A tile with any corner behind the camera or off the map is never picked, even
				// when part of it is on screen.
				if (x0 == -1 || x1 == -1 || x2 == -1 || x3 == -1)
					continue;
				// The two triangles share the diagonal from corner 0 to corner 2, so a point on it
				// passes either test.
				if (!inTriangle(x, y, x0, y0, x1, y1, x2, y2) && !inTriangle(x, y, x0, y0, x2, y2, x3, y3))
					continue;
				// Distance is measured to the tile centre, 64 units in from its corner. It is
				// squared in long so large offsets cannot overflow, and no square root is needed
				// to compare.
				long dx = ((long) (minX + i) << 7) + 64 - cameraX;
				long dy = ((long) (minY + j) << 7) + 64 - cameraY;
				long distance = dx * dx + dy * dy;
				// The test is strictly less-than, so on a tie the tile found first (lowest i, then
				// lowest j) is kept.
				if (distance < bestDistance) {
					bestDistance = distance;
					// Tile 50, 60 packs to 50 << 16 | 60, which is 3276860.
					best = minX + i << 16 | minY + j;
				}
			}
		}
		return best;
	}

	/** Whether (x, y) lies in the triangle, edges included, whichever way round it winds. */
	static boolean inTriangle(int x, int y, int ax, int ay, int bx, int by, int cx, int cy) {
		// Each d is the cross product of one edge with the point. long keeps the product of two
		// int differences from overflowing.
		long d1 = (long) (bx - ax) * (y - ay) - (long) (by - ay) * (x - ax);
		long d2 = (long) (cx - bx) * (y - by) - (long) (cy - by) * (x - bx);
		long d3 = (long) (ax - cx) * (y - cy) - (long) (ay - cy) * (x - cx);
		boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
		boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
		// Mixed signs put the point outside. Zero on some edges with one sign on the rest counts
		// as inside, so edges are included.
		return !(negative && positive);
	}
}
