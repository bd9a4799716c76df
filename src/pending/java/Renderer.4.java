public class Renderer {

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

		Sprite[] sprites = Sprite.definitions[groupId];

		for(int i = 0; i < sprites.length; ++i) {
			Sprite sprite = sprites[i];

			if(sprite.valueArrayG != null) {
				Colors colors = new Colors();

				colors.parentWidget = sprite;
				colors.payloadSlots = sprite.valueArrayG;
				DataLoader.runScript(colors, (short)-20891);
			}
		}

	}

	// Reads each update block flagged in the mask from the incoming buffer and applies it to the entity.
	static final void readEntityUpdate(int index, Defaults entity, int mask, int check) {
		// Blocks are read from one buffer in the fixed order 2, 4, 0x40, 1, 32, 16, 512, 1024,
		// 256, 128, not in bit order, so moving a block would misread every later block.
		try {
			if(0 != (mask & 2)) {
				if(check != -690967523)
					throw new IllegalStateException();

				entity.addHitsplat(client.inBuffer.getUnsignedByteOffset(37038262), client.inBuffer.getUnsignedByteNeg(-437694789), client.cycle * -131655917, -1865539706);
				entity.healthBarCycle = 1664527276 + client.cycle * -1259091789;
				entity.healthRatio = client.inBuffer.getUnsignedByteOffsetNeg(-1725784064) * 434087477;
				entity.healthScale = client.inBuffer.getUnsignedByteOffsetNeg(2039362304) * -1433946577;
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
				int startOffset = -1721627141 * client.inBuffer.offset;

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

								if(0 == 353501907 * client.chatFilterMode) {
									if(check != -690967523)
										throw new IllegalStateException();

									// The offset is reset before and after the copy so that
									// readString starts at byte 0 of the bytes just copied.
									client.chatBuffer.offset = 0;
									client.inBuffer.readBytes(client.chatBuffer.payload, 0, length, (byte)-14);
									client.chatBuffer.offset = 0;
									String text = EventPumpThread.readString(client.chatBuffer, 32767, 1946340377);
									text = CacheFileManager.capitalizeSentences(text, -386593519);
									text = Rasterizer2.filterText(text);
									entity.overheadText = text.trim();
									// The high byte of effects gives the colour and the low byte
									// the effect, so 0x0102 gives colour 1 and effect 2.
									entity.overheadTextColor = (effects >> 8) * 1837965099;
									entity.overheadTextEffect = (effects & 255) * 1628266753;
									entity.overheadTextCycle = 161737842;
									// Rights 2 and 3 post as type 1 with image tag 1, rights 1
									// posts as type 1 with image tag 0, and any other value posts
									// as plain type 2.
									if(2 != rights) {
										if(check != -690967523)
											throw new IllegalStateException();

										if(rights != 3) {
											if(1 == rights) {
												ChatMessenger.addMessage(1, Settings2.imageTag(0, -1772969637) + entity.name, text, -1648171742);
												break label231;
											}

											ChatMessenger.addMessage(2, entity.name, text, -1316881485);
											break label231;
										}

										if(check != -690967523)
											throw new IllegalStateException();
									}

									ChatMessenger.addMessage(1, Settings2.imageTag(1, -2138307854) + entity.name, text, -1857206110);
								}
							}
						}
					}
				}

				// Always jump to the start offset plus the length, so the chat bytes are skipped
				// even when they were never read (no name or appearance, sender listed, or filter
				// mode not zero).
				client.inBuffer.offset = (startOffset + length) * -1067256525;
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

				entity.interactingIndex = client.inBuffer.getUnsignedShortChecked(-739589838) * 1236978029;
				if(65535 == -314857371 * entity.interactingIndex) {
					// When check does not match here, the method returns quietly and every later
					// block is left unread.
					if(check != -690967523)
						return;

					entity.interactingIndex = -1236978029;
				}
			}

			if(0 != (mask & 16)) {
				if(check != -690967523)
					throw new IllegalStateException();

				entity.overheadText = client.inBuffer.getCString(1994976250);
				// An empty string throws here, and that exception is wrapped below.
				if(entity.overheadText.charAt(0) == '~') {
					if(check != -690967523)
						throw new IllegalStateException();

					entity.overheadText = entity.overheadText.substring(1);
					ChatMessenger.addMessage(2, entity.name, entity.overheadText, -1173749138);
				} else if(Realm.sceneBuilder == entity) {
					if(check != -690967523)
						return;

					ChatMessenger.addMessage(2, entity.name, entity.overheadText, -580765578);
				}

				entity.overheadTextColor = 0;
				entity.overheadTextEffect = 0;
				entity.overheadTextCycle = 161737842;
			}

			if((mask & 512) != 0) {
				if(check != -690967523)
					throw new IllegalStateException();

				entity.graphicId = client.inBuffer.getShortLE((byte)-6) * 923518139;
				int packed = client.inBuffer.getIntMixed2(-111438939);

				// The high 16 bits give the height and the low 16 bits give the delay added to the
				// current cycle, so 0x00640005 gives height 100 and a start 5 cycles from now.
				entity.graphicHeight = (packed >> 16) * 1810987857;
				entity.graphicStartCycle = ((packed & '\uffff') + client.cycle * -131655917) * 1126751579;
				entity.graphicFrame = 0;
				entity.graphicFrameCycle = 0;
				if(700713683 * entity.graphicStartCycle > -131655917 * client.cycle) {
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

				entity.addHitsplat(client.inBuffer.getUnsignedByte(423311417), client.inBuffer.getUnsignedByteOffset(37038262), -131655917 * client.cycle, -1668818120);
				entity.healthBarCycle = 1664527276 + -1259091789 * client.cycle;
				entity.healthRatio = client.inBuffer.getUnsignedByteOffset(37038262) * 434087477;
				entity.healthScale = client.inBuffer.getUnsignedByteOffset(37038262) * -1433946577;
			}

			if(0 != (mask & 256)) {
				entity.forceMoveStartX = client.inBuffer.getUnsignedByteOffset(37038262) * -2014189247;
				entity.forceMoveStartY = client.inBuffer.getUnsignedByte(-1664592280) * -1568611227;
				entity.forceMoveEndX = client.inBuffer.getUnsignedByteOffset(37038262) * 92585055;
				entity.forceMoveEndY = client.inBuffer.getUnsignedByte(-924538102) * 6753529;
				entity.forceMoveStartCycle = (client.inBuffer.getShortLEOffset((byte)39) + client.cycle * -131655917) * 681107743;
				entity.forceMoveEndCycle = (client.inBuffer.getShortLEAlt((byte)83) + client.cycle * -131655917) * -1974345367;
				entity.forceMoveDirection = client.inBuffer.getUnsignedByteNeg(1504846882) * 111222513;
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
