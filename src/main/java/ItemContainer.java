/*
 * Keeps a static table of integer slot arrays keyed by id, where each ItemContainer holds parallel
 * key and value arrays that the setters grow on demand and the getters read with 0 as the default.
 * The same class also holds static helpers: buildSprite renders an item model into a 36 by 32
 * sprite and caches it, updateLoginState runs a connection and login handshake one stage per call
 * through client.loginStep, and flushOutput sends a periodic opcode-49 packet. Smaller routines
 * pick a colour tag, walk widget parents and load definitions. The login routine creates the
 * socket in AnimationSequence.cacheHolder and fills the client buffers, and flushOutput writes to
 * that socket only once it exists.
 */
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import netscape.javascript.JSObject;

public class ItemContainer extends HashEntry
{

	static final int SCENE_FLAG_LIMIT = 101;
	/**
	 * Maps an id, widened to long, to its ItemContainer. The setters add an entry on first write,
	 * and the reset methods swap in an empty table of 32 buckets, after which every getter returns
	 * 0.
	 */
	static ChainedHashTable cache = new ChainedHashTable(32);
	/**
	 * Parallel to keys: values[i] belongs to keys[i]. The setters grow both arrays together so
	 * their lengths stay equal, which the getters rely on when they bound-check against values
	 * alone.
	 */
	int[] values;
	static final int PACKET_TYPE_A = 9;
	static final int GRID_HEIGHT = 52;
	static final int GRID_WIDTH = 58;
	int[] keys;
	static int sharedCounter;
	/** Turn speed of the camera look-at (PacketHandler); read as cameraLookAtSpeed * -1358204287. */
	static int cameraLookAtSpeed;
	static final int INDEX_LIMIT = 104;
	public static ByteBuffer sharedBuffer;
	static final int FLAG_BIT_19 = 524288;
	public static final int MAX_STATE = 5;

	/**
	 * Drops every stored container at once by replacing the table rather than clearing it.
	 */
	static void resetCache()
	{
		cache = new ChainedHashTable(32);
	}

	/**
	 * Maps a flag to a status code: null gives 12, an index that reads as 2 gives 20, and any
	 * other index gives 12.
	 */
	static final int resolveStatus(StateFlag flag, int guard)
	{
		try
		{
			if (null == flag)
			{
				return 12;
			}
			else
			{
				switch (flag.index * -758126001)
				{
					case 2:
						return 20;
					default:
						return 12;
				}
			}
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.m(" + ')'));
		}
	}

	/**
	 * Returns 0 when no container exists for id and also when slot is negative or past the end, so
	 * a stored 0 and a missing slot look the same. Example: a container grown to length 3 returns
	 * 0 for slot 5.
	 */
	static int getValue(int id, int slot)
	{
		ItemContainer table = (ItemContainer)cache.findEntry((long)id);
		return table == null ? 0 : (slot >= 0 && slot < table.values.length ? table.values[slot] : 0);
	}

	/**
	 * Reads exactly as getValue does.
	 */
	static int lookupValue(int id, int slot)
	{
		ItemContainer table = (ItemContainer)cache.findEntry((long)id);
		return table == null ? 0 : (slot >= 0 && slot < table.values.length ? table.values[slot] : 0);
	}

	/**
	 * Creates the container for id on first use, then grows its arrays to slot + 1 when needed.
	 * Slot must be non-negative, because a negative index throws. Example: writing slot 4 into a
	 * length-1 container copies slot 0, fills slots 1 to 3 with key -1 and value 0, then stores
	 * the key and value at slot 4.
	 */
	static void setValue(int id, int slot, int key, int value)
	{
		ItemContainer table = (ItemContainer)cache.findEntry((long)id);
		if (null == table)
		{
			table = new ItemContainer();
			cache.addEntry(table, (long)id);
		}

		if (table.keys.length <= slot)
		{
			int[] grownKeys = new int[slot + 1];
			int[] grownValues = new int[slot + 1];

			int index;
			for (index = 0; index < table.keys.length; ++index)
			{
				grownKeys[index] = table.keys[index];
				grownValues[index] = table.values[index];
			}

			// Gap slots between the old end and the target get the same empty marker as a new
			// container: key -1 with value 0.
			for (index = table.keys.length; index < slot; ++index)
			{
				grownKeys[index] = -1;
				grownValues[index] = 0;
			}

			table.keys = grownKeys;
			table.values = grownValues;
		}

		table.keys[slot] = key;
		table.values[slot] = value;
	}

	static void resetCacheLarge()
	{
		cache = new ChainedHashTable(32);
	}

	/**
	 * Follows the same steps as setValue.
	 */
	static void putValue(int id, int slot, int key, int value)
	{
		ItemContainer table = (ItemContainer)cache.findEntry((long)id);
		if (null == table)
		{
			table = new ItemContainer();
			cache.addEntry(table, (long)id);
		}

		if (table.keys.length <= slot)
		{
			int[] grownKeys = new int[slot + 1];
			int[] grownValues = new int[slot + 1];

			int index;
			for (index = 0; index < table.keys.length; ++index)
			{
				grownKeys[index] = table.keys[index];
				grownValues[index] = table.values[index];
			}

			for (index = table.keys.length; index < slot; ++index)
			{
				grownKeys[index] = -1;
				grownValues[index] = 0;
			}

			table.keys = grownKeys;
			table.values = grownValues;
		}

		table.keys[slot] = key;
		table.values[slot] = value;
	}

	/**
	 * Resets each slot to key -1 and value 0 but keeps the array length, so earlier growth is not
	 * undone. An unknown id is ignored.
	 */
	static void clearEntries(int id)
	{
		ItemContainer table = (ItemContainer)cache.findEntry((long)id);
		if (null == table)
		{
			return;
		}
		else
		{
			for (int index = 0; index < table.keys.length; ++index)
			{
				table.keys[index] = -1;
				table.values[index] = 0;
			}

		}
	}

	/**
	 * Starts with a single empty slot, so keys.length is at least 1 before any growth.
	 */
	ItemContainer()
	{
		try
		{
			this.keys = new int[]{-1};
			this.values = new int[]{0};
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.<init>(" + ')'));
		}
	}

	/**
	 * Renders an item into a 36 by 32 sprite, swapping the drawing target and 3D state while it
	 * draws and restoring them before it returns. Sprites that are not templates are read from and
	 * written to ItemDefinition.spriteCache under the packed key, while template calls skip the
	 * cache in both directions. Returns null when the model or the noted template cannot be made.
	 */
	public static final ImageSprite buildSprite(int itemId, int quantity, int borderMode, int shadowColor, boolean isTemplate, byte guard)
	{
		try
		{
			// Packs id, quantity, border mode and shadow colour into one cache key
			long cacheKey = (long)itemId + ((long)quantity << 16) + ((long)borderMode << 38) + ((long)shadowColor << 40);
			if (!isTemplate)
			{
				ImageSprite cached = (ImageSprite)ItemDefinition.spriteCache.getAndTouch(cacheKey);
				if (null != cached)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					return cached;
				}
			}

			// Loads the base definition, which a stack quantity may replace with a count variant
			// below.
			ItemDefinition definition = ActorTable.loadLocDef(itemId, -1848113386);
			if (quantity > 1)
			{
				if (guard == 2)
				{
					throw new IllegalStateException();
				}

				if (definition.countObjectIds != null)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					// The loop scans all ten thresholds and keeps the last nonzero one that
					// quantity reaches, so countThresholds must hold at least ten entries.
					// Example: with thresholds 2, 5, 0 and so on, a quantity of 7 passes at
					// indices 0 and 1, so countObjectIds[1] replaces the definition.
					int countId = -1;

					for (int i = 0; i < 10; ++i)
					{
						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						if (quantity >= definition.countThresholds[i])
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							if (definition.countThresholds[i] != 0)
							{
								if (guard == 2)
								{
									throw new IllegalStateException();
								}

								countId = definition.countObjectIds[i];
							}
						}
					}

					if (countId != -1)
					{
						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						definition = ActorTable.loadLocDef(countId, -185974590);
					}
				}
			}

			ModelRenderable model = definition.getModel(1, (byte)4);
			// A missing model returns null before the drawing target is saved, so nothing needs
			// restoring on that path.
			if (model == null)
			{
				if (guard == 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return null;
				}
			}
			else
			{
				ImageSprite templateSprite = null;
				if (-921200037 * definition.notedTemplateId != -1)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					// The template is rendered recursively as a template with quantity 10 and
					// border mode 1, so it bypasses the sprite cache and draws no count. If it
					// fails, the whole sprite fails, again before any target swap.
					templateSprite = buildSprite(-473484537 * definition.notedLinkId, 10, 1, 0, true, (byte) -64);
					if (null == templateSprite)
					{
						return null;
					}
				}

				// Saves the current pixel target, its size and its clip so the caller's target can
				// be put back once the sprite is drawn.
				int[] savedPixels = Engine.targetPixels;
				int savedWidth = Engine.targetWidth;
				int savedHeight = Engine.targetHeight;
				int[] savedClip = new int[4];
				Engine.saveClip(savedClip);
				ImageSprite sprite = new ImageSprite(36, 32);
				Engine.setTarget(sprite.pixels, 36, 32);
				Engine.clear();
				Rasterizer3D.reset();
				// Centres the projection at 16,16 inside the 36 by 32 sprite.
				Rasterizer3D.setOrigin(16, 16);
				Rasterizer3D.renderFlag = false;
				// Template sprites are drawn at 1.5 times the zoom and border mode 2 at 1.04
				// times, so a zoom of 2000 becomes 3000 or 2080. Other modes keep the zoom
				// unchanged.
				int zoom = 588414815 * definition.zoom;
				if (isTemplate)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					zoom = (int)((double)zoom * 1.5D);
				}
				else if (2 == borderMode)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					zoom = (int)((double)zoom * 1.04D);
				}

				// Splits the zoom by the pitch angle, with each table product shifted down 16
				// bits: the sine share feeds the vertical offset and the cosine share feeds the
				// last offset.
				int sineOffset = Trigonometry.sine[definition.pitch * 1415120875] * zoom >> 16;
				int cosineOffset = zoom * Trigonometry.cosine[1415120875 * definition.pitch] >> 16;
				model.calculateBounds();
				model.drawTransformed(0, definition.yaw * 884210587, definition.roll * 1947554295, definition.pitch * 1415120875, definition.offsetX * 853053235, sineOffset + -31623947 * model.state / 2 + -84489523 * definition.offsetY, cosineOffset + -84489523 * definition.offsetY);
				// Border mode 1 outlines with colour 1. Mode 2 and above adds a second outline
				// with 16777215 after the first, so the two borders stack.
				if (borderMode >= 1)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					sprite.outline(1);
				}

				if (borderMode >= 2)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					sprite.outline(16777215);
				}

				if (0 != shadowColor)
				{
					sprite.shadow(shadowColor);
				}

				// Re-targets the sprite's pixels before the template and the count text are drawn
				// over the model.
				Engine.setTarget(sprite.pixels, 36, 32);
				if (definition.notedTemplateId * -921200037 != -1)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					templateSprite.draw(0, 0);
				}

				// The count is drawn for stackable items at any quantity and for other items only
				// above 1. A quantity of -1 or a template call never shows a count. Example: a
				// non-stackable item with quantity 1 breaks out before drawing.
				countLabel:
				{
					if (!isTemplate)
					{
						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						if (1 != 277639623 * definition.stackable)
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							if (quantity == 1)
							{
								break countLabel;
							}

							if (guard == 2)
							{
								throw new IllegalStateException();
							}
						}

						if (-1 != quantity)
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							// Draws the formatted quantity at position 0, 9 in colour 16776960.
							ItemDefinition.smallFont.drawLeft(TimeUtils.formatColoredNumber(quantity, (byte)8), 0, 9, 16776960, 1);
						}
					}
				}

				if (!isTemplate)
				{
					if (guard == 2)
					{
						throw new IllegalStateException();
					}

					ItemDefinition.spriteCache.putEntry(sprite, cacheKey);
				}

				// Restores the caller's target, clip and rasterizer state, undoing the setup made
				// before drawing.
				Engine.setTarget(savedPixels, savedWidth, savedHeight);
				Engine.restoreClip(savedClip);
				Rasterizer3D.reset();
				Rasterizer3D.renderFlag = true;
				return sprite;
			}
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.v(" + ')'));
		}
	}

	/**
	 * Runs the widget's onTargetEnter script when it has one, then marks a spell as selected and
	 * stores the parent id, child id and slot in shared statics. The widget is invalidated
	 * afterwards even when the lookup returned null.
	 */
	static void setLoadState(int parentId, int childId, int slot, byte guard)
	{
		try
		{
			Widget widget = BlockCache.getEntry(parentId, childId, (byte)2);
			if (null != widget && widget.onTargetEnter != null)
			{
				if (guard >= 1)
				{
					throw new IllegalStateException();
				}

				ScriptEvent event = new ScriptEvent();
				event.parentWidget = widget;
				event.payloadSlots = widget.onTargetEnter;
				Renderer.runScript2(event);
			}

			client.spellSelected = true;
			FileCache.cacheCounter = parentId * 1370553753;
			client.selectedSpellChild = childId * -1059325651;
			Renderer.idleCounter = slot * -850234299;
			WidgetInvalidator.invalidate(widget, (byte) -37);
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.be(" + ')'));
		}
	}

	/**
	 * Advances the connection and login handshake by one pass per call, branching on the stage
	 * read from client.loginStep. Several stages fall through, so one call can move on when data
	 * is already there. Stages 8 and 10 always return, while the others reach the timeout check at
	 * the end, which after its limit either retries once through the other endpoint value or
	 * reports -3. An IOException takes the same retry-or-report path but reports -2.
	 */
	static final void updateLoginState(byte guard)
	{
		try
		{
			int sizeStart;
			try
			{
				int response;
				if (client.loginStep * 2132931685 == 0)
				{
					if (guard >= 0)
					{
						throw new IllegalStateException();
					}

					// Stage 0 closes any previous socket and pending connect request and zeroes
					// the timer, so each attempt starts from a fresh socket.
					if (null != AnimationSequence.cacheHolder)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						AnimationSequence.cacheHolder.close(1296495108);
						AnimationSequence.cacheHolder = null;
					}

					// The connection kept when the game connection was lost (state 40) goes too.
					if (null != ClientConfig.staleConnection)
					{
						ClientConfig.staleConnection.close(1296495108);
						ClientConfig.staleConnection = null;
					}

					ClientScript.loadedModel = null;
					client.socketFailed = false;
					client.loginTimer = 0;
					client.loginStep = -1678402195;
				}

				if (client.loginStep * 2132931685 == 1)
				{
					// Asks the loader for a socket once, to Registry.pendingName with the current
					// lastOffset value, and polls that same request on later calls. State 2 raises
					// IOException, and state 1 wraps the socket in a CacheHolder.
					if (null == ClientScript.loadedModel)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						ClientScript.loadedModel = AppCanvas.loader.requestSocket(Registry.pendingName, ByteArrayFactory.lastOffset * -500138623, -1610917713);
					}

					if (2 == ClientScript.loadedModel.state)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						throw new IOException();
					}

					if (1 == ClientScript.loadedModel.state)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						AnimationSequence.cacheHolder = new CacheHolder((Socket)ClientScript.loadedModel.value, AppCanvas.loader);
						ClientScript.loadedModel = null;
						client.loginStep = 938162906;
					}
				}

				if (2132931685 * client.loginStep == 2)
				{
					if (guard >= 0)
					{
						throw new IllegalStateException();
					}

					// Sends the single byte 14 to open the exchange and rewinds the input buffer
					// for the reply.
					client.outBuffer.position = 0;
					client.outBuffer.putByte(14, 1444483151);
					AnimationSequence.cacheHolder.write(client.outBuffer.data, 0, 1, (short) 160);
					client.inBuffer.position = 0;
					client.loginStep = -740239289;
				}

				if (client.loginStep * 2132931685 == 3)
				{
					if (guard >= 0)
					{
						throw new IllegalStateException();
					}

					// Flushes both buffers around the blocking read of the one-byte reply. A
					// nonzero reply is passed to ErrorReporter and the call returns.
					if (Scene.config != null)
					{
						Scene.config.flushBuffer(56362436);
					}

					if (RegionLoader.pool != null)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						RegionLoader.pool.flushBuffer(56362436);
					}

					response = AnimationSequence.cacheHolder.read((byte) 126);
					if (null != Scene.config)
					{
						if (guard >= 0)
						{
							return;
						}

						Scene.config.flushBuffer(56362436);
					}

					if (RegionLoader.pool != null)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						RegionLoader.pool.flushBuffer(56362436);
					}

					if (response != 0)
					{
						if (guard >= 0)
						{
							return;
						}

						ErrorReporter.reportStatus(response, (byte) 12);
						return;
					}

					client.inBuffer.position = 0;
					client.loginStep = 197923617;
				}

				if (5 == client.loginStep * 2132931685)
				{
					if (guard >= 0)
					{
						throw new IllegalStateException();
					}

					// Builds the RSA block: type 10, four random seeds below 99999999, an 8-byte
					// zero and the password, then encrypts it with the public exponent and
					// client.rsaModulus.
					byte requestType = 10;
					SecureRandom random = new SecureRandom();
					int[] seeds = new int[4];
					seeds[0] = random.nextInt(99999999);
					seeds[1] = random.nextInt(99999999);
					seeds[2] = random.nextInt(99999999);
					seeds[3] = random.nextInt(99999999);
					client.outBuffer.position = 0;
					client.outBuffer.putByte(requestType, 1444483151);
					client.outBuffer.putIntBE2(seeds[0], 1596751096);
					client.outBuffer.putIntBE2(seeds[1], 836293973);
					client.outBuffer.putIntBE2(seeds[2], 2011405497);
					client.outBuffer.putIntBE2(seeds[3], 1097643739);
					client.outBuffer.putLong(0L);
					client.outBuffer.putStringChecked(Renderer3.password, (byte) -37);
					client.outBuffer.encryptRsaChecked(BuildState.publicExponent, client.rsaModulus, 413416361);
					client.loginBuffer.position = 0;
					// The opening byte is 18 when the game state is 40 and 16 otherwise.
					if (-1824965449 * client.gameState == 40)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						client.loginBuffer.putByte(18, 1444483151);
					}
					else
					{
						client.loginBuffer.putByte(16, 1444483151);
					}

					// A zero short holds space for the length. sizeStart marks the first byte
					// after it, so the length written later counts everything that follows.
					client.loginBuffer.putShort(0, 1531024768);
					sizeStart = -1721627141 * client.loginBuffer.position;
					client.loginBuffer.putIntBE2(23, 1620126833);
					client.loginBuffer.putBytes(client.outBuffer.data, 0, client.outBuffer.position * -1721627141, 961538159);
					// encryptStart marks where the XTEA range begins. The username, flag byte,
					// filled block, system info and the sixteen archive CRCs all fall inside that
					// range, while the RSA block before it does not.
					int encryptStart = -1721627141 * client.loginBuffer.position;
					client.loginBuffer.putStringChecked(Renderer3.username, (byte) 24);
					CipherStream loginStream = client.loginBuffer;
					int flagValue;
					if (client.loginFlag)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						flagValue = 1;
					}
					else
					{
						flagValue = 0;
					}

					loginStream.putByte(flagValue, 1444483151);
					ObjectDefinition.fillBuffer(client.loginBuffer, (byte) 119);
					ByteBuffer infoStream = new ByteBuffer(SystemInfo.current.encodedLength(186369262));
					SystemInfo.current.writeState(infoStream, (byte) 122);
					client.loginBuffer.putBytes(infoStream.data, 0, infoStream.data.length, -1067704403);
					client.loginBuffer.putIntBE2(GameUtils.resourceLoader.crc * 135984125, 740841170);
					client.loginBuffer.putIntBE2(PackedFlags.defaultSink.crc * 135984125, 1652495941);
					client.loginBuffer.putIntBE2(Archives.configArchive.crc * 135984125, 764626834);
					client.loginBuffer.putIntBE2(GameState.stage.crc * 135984125, 1231532381);
					client.loginBuffer.putIntBE2(Archives.soundEffectArchive.crc * 135984125, 1646735234);
					client.loginBuffer.putIntBE2(ObjectDefinition.pendingNode.crc * 135984125, 524107250);
					client.loginBuffer.putIntBE2(Archives.defaultArchive.crc * 135984125, 1199020786);
					client.loginBuffer.putIntBE2(WordCipher.sharedState.crc * 135984125, 1152207301);
					client.loginBuffer.putIntBE2(GameUiHelper.spriteIndex.crc * 135984125, 934724474);
					client.loginBuffer.putIntBE2(client.textureIndex.crc * 135984125, 749110331);
					client.loginBuffer.putIntBE2(LocDefinition.binaryIndex.crc * 135984125, 1928131928);
					client.loginBuffer.putIntBE2(client.auxIndex.crc * 135984125, 240133516);
					client.loginBuffer.putIntBE2(Crc32.modelArchive.crc * 135984125, 1624005122);
					client.loginBuffer.putIntBE2(Archives.fontArchive.crc * 135984125, 766709294);
					client.loginBuffer.putIntBE2(NameEntry.activeDispatcher.crc * 135984125, 1691701741);
					client.loginBuffer.putIntBE2(AppCanvas.renderer.crc * 135984125, 1391869442);
					// Runs the XTEA routine keyed by the four seeds over the bytes from
					// encryptStart to the current end.
					client.loginBuffer.decryptXteaChecked(seeds, encryptStart, -1721627141 * client.loginBuffer.position, 780556344);
					// Writes the byte count since sizeStart, so 300 bytes written after the zero
					// short give 300.
					client.loginBuffer.putShortBackwards(client.loginBuffer.position * -1721627141 - sizeStart);
					AnimationSequence.cacheHolder.write(client.loginBuffer.data, 0, -1721627141 * client.loginBuffer.position, (short) 160);
					// The outgoing cipher is keyed with the seeds as sent, and the incoming one
					// with each seed plus 50, so a seed of 1000 keys the input with 1050.
					client.outBuffer.seedCipher(seeds, -431038184);

					for (int i = 0; i < 4; ++i)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						seeds[i] += 50;
					}

					client.inBuffer.seedCipher(seeds, 182425318);
					client.loginStep = -1480478578;
				}

				responseLabel:
				{
					if (6 == client.loginStep * 2132931685)
					{
						if (guard >= 0)
						{
							return;
						}

						// Stage 6 reads one response byte once it is available. A response of 21
						// in game state 20, or of 2, sets a new loginStep. A response of 15 in
						// game state 40 resets the session state, and 23 retries once. Every other
						// code is reported, so 21 in any other game state falls past each check
						// and is reported.
						if (AnimationSequence.cacheHolder.available((byte) 10) > 0)
						{
							response = AnimationSequence.cacheHolder.read((byte) 97);
							if (21 == response)
							{
								if (guard >= 0)
								{
									throw new IllegalStateException();
								}

								if (client.gameState * -1824965449 == 20)
								{
									if (guard >= 0)
									{
										throw new IllegalStateException();
									}

									client.loginStep = 1136086523;
									break responseLabel;
								}
							}

							if (2 != response)
							{
								if (15 == response)
								{
									if (guard >= 0)
									{
										throw new IllegalStateException();
									}

									if (-1824965449 * client.gameState == 40)
									{
										if (guard >= 0)
										{
											return;
										}

										// Clears the buffers, opcode history, counters and
										// markers, and resets each actor's targetId so no stale
										// target survives. It then refreshes, sets game state 30
										// and flags all 100 redraw roots.
										client.outBuffer.position = 0;
										client.inBuffer.position = 0;
										client.packetOpcode = 392802203;
										client.lastOpcode = 1870771085;
										client.secondLastOpcode = -1784168091;
										client.thirdLastOpcode = 901032911;
										client.packetSize = 0;
										client.packetCounter = 0;
										client.cycleCounter = 0;
										client.pendingCounter = 0;
										client.updatePending = false;
										client.markerX = 0;
										client.markerY = 0;

										int index;
										for (index = 0; index < client.primaryActors.length; ++index)
										{
											if (guard >= 0)
											{
												throw new IllegalStateException();
											}

											if (client.primaryActors[index] != null)
											{
												if (guard >= 0)
												{
													return;
												}

												client.primaryActors[index].targetId = -1236978029;
											}
										}

										for (index = 0; index < client.secondaryActors.length; ++index)
										{
											if (guard >= 0)
											{
												return;
											}

											if (client.secondaryActors[index] != null)
											{
												client.secondaryActors[index].targetId = -1236978029;
											}
										}

										LocDefinition.refresh((byte) 65);
										GameState.setGameState(30, -1331460033);

										for (index = 0; index < 100; ++index)
										{
											if (guard >= 0)
											{
												throw new IllegalStateException();
											}

											client.redrawRoots[index] = true;
										}

										return;
									}
								}

								if (response != 23)
								{
									ErrorReporter.reportStatus(response, (byte) 11);
									return;
								}

								if (guard >= 0)
								{
									throw new IllegalStateException();
								}

								// A response of 23 is retried once: with no earlier attempt it
								// raises loginAttempts and restarts at stage 0, and otherwise it
								// is reported.
								if (client.loginAttempts * -763181407 >= 1)
								{
									ErrorReporter.reportStatus(response, (byte) 11);
									return;
								}

								if (guard >= 0)
								{
									return;
								}

								client.loginAttempts -= 1620927135;
								client.loginStep = 0;
								break responseLabel;
							}

							if (guard >= 0)
							{
								return;
							}

							client.loginStep = 2074249429;
						}
					}
				}

				if (7 == 2132931685 * client.loginStep && AnimationSequence.cacheHolder.available((byte) 10) > 0)
				{
					// Stage 7 reads one byte and stores that byte plus 3, scaled, in waitTicks.
					client.waitTicks = (AnimationSequence.cacheHolder.read((byte) 107) + 3) * -2078972196;
					client.loginStep = -542315672;
				}

				// Stage 8 holds the timer at zero while counting waitTicks down once per call. The
				// message shows the remaining count divided by 60 ahead of lineThree, and the
				// stage returns to 0 once the count runs out.
				if (8 == 2132931685 * client.loginStep)
				{
					if (guard >= 0)
					{
						throw new IllegalStateException();
					}

					client.loginTimer = 0;
					Renderer3.setMessageLines(ErrorReporter.lineOne, ErrorReporter.lineTwo, 145976425 * client.waitTicks / 60 + ErrorReporter.lineThree);
					if ((client.waitTicks -= -1752636455) * 145976425 <= 0)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						client.loginStep = 0;
					}

					return;
				}

				if (9 == client.loginStep * 2132931685)
				{
					if (guard >= 0)
					{
						throw new IllegalStateException();
					}

					// Stage 9 waits for all eight bytes: rights, the account flag, a two-byte
					// big-endian player index, zap mode, a one-byte opcode and a two-byte size.
					// Example: index bytes 1 and 44 give (1 << 8) + 44 = 300.
					if (AnimationSequence.cacheHolder.available((byte) 10) >= 8)
					{
						if (guard >= 0)
						{
							return;
						}

						client.rights = AnimationSequence.cacheHolder.read((byte) 75) * 685462709;
						boolean flag;
						if (AnimationSequence.cacheHolder.read((byte) 13) == 1)
						{
							if (guard >= 0)
							{
								throw new IllegalStateException();
							}

							flag = true;
						}
						else
						{
							flag = false;
						}

						client.accountFlag = flag;
						client.localPlayerIndex = AnimationSequence.cacheHolder.read((byte) 90) * 471258941;
						client.localPlayerIndex = (401029141 * client.localPlayerIndex << 8) * 471258941;
						client.localPlayerIndex += AnimationSequence.cacheHolder.read((byte) 86) * 471258941;
						client.zapMode = AnimationSequence.cacheHolder.read((byte) 79) * 1151650445;
						AnimationSequence.cacheHolder.read(client.inBuffer.data, 0, 1, -1361119376);
						client.inBuffer.position = 0;
						client.packetOpcode = client.inBuffer.getByte(-448307846) * -392802203;
						AnimationSequence.cacheHolder.read(client.inBuffer.data, 0, 2, -1618471299);
						client.inBuffer.position = 0;
						client.packetSize = client.inBuffer.getUnsignedShortChecked(-1137803461) * 1364674135;
						// Calls the page's zap or unzap function depending on zapMode. Any
						// failure, including a missing plugin window, is ignored so login carries
						// on.
						if (1 == client.zapMode * 377817157)
						{
							if (guard >= 0)
							{
								throw new IllegalStateException();
							}

							try
							{
								pageWindow(client.applet).call("zap", (Object[])null);
							}
							catch (Throwable ignored)
							{
								;
							}
						}
						else
						{
							try
							{
								pageWindow(client.applet).call("unzap", (Object[])null);
							}
							catch (Throwable ignored)
							{
								;
							}
						}

						client.loginStep = 395847234;
					}
				}

				if (10 == 2132931685 * client.loginStep)
				{
					if (guard >= 0)
					{
						return;
					}

					// Stage 10 waits until the whole first packet is buffered, then resets the
					// client state and loads regions from it.
					if (AnimationSequence.cacheHolder.available((byte) 10) >= client.packetSize * 448071015)
					{
						if (guard >= 0)
						{
							return;
						}

						client.inBuffer.position = 0;
						AnimationSequence.cacheHolder.read(client.inBuffer.data, 0, client.packetSize * 448071015, -1811912481);
						int regionPacketSize = client.packetSize;
						GameUtils.resetClientState((byte) 0);
						// The reset clears the packet size, which loadRegions reads the key count from.
						client.packetSize = regionPacketSize;
						Renderable.counter = -1916299037;
						AppCanvas.loadRegions(false, (short) -1384);
						client.packetOpcode = 392802203;
					}

					return;
				}

				// Stages that have not returned count the timer up, and past 2000 the attempt is
				// abandoned.
				client.loginTimer -= 987867205;
				if (1730205043 * client.loginTimer <= 2000)
				{
					return;
				}

				// Only one retry is allowed, so after it the timeout reports -3.
				if (client.loginAttempts * -763181407 >= 1)
				{
					ErrorReporter.reportStatus(-3, (byte) 79);
					return;
				}

				// The retry switches lastOffset to whichever of the two values it was not using,
				// so the next requestSocket uses the other one.
				if (-773614007 * Keys.pendingPlaneCount == ByteArrayFactory.lastOffset * -500138623)
				{
					ByteArrayFactory.lastOffset = -1543268443 * MapData.scrollOffset;
				}
				else
				{
					ByteArrayFactory.lastOffset = Keys.pendingPlaneCount * 158272713;
				}

				client.loginAttempts -= 1620927135;
				client.loginStep = 0;
			}
			catch (IOException ex)
			{
				// Any IOException uses the same single retry with the switched lastOffset, and on
				// the second failure reports -2.
				if (client.loginAttempts * -763181407 < 1)
				{
					if (guard >= 0)
					{
						throw new IllegalStateException();
					}

					if (-500138623 * ByteArrayFactory.lastOffset == -773614007 * Keys.pendingPlaneCount)
					{
						if (guard >= 0)
						{
							throw new IllegalStateException();
						}

						ByteArrayFactory.lastOffset = -1543268443 * MapData.scrollOffset;
					}
					else
					{
						ByteArrayFactory.lastOffset = 158272713 * Keys.pendingPlaneCount;
					}

					client.loginAttempts -= 1620927135;
					client.loginStep = 0;
				}
				else
				{
					ErrorReporter.reportStatus(-2, (byte) 29);
				}
			}

		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.z(" + ')'));
		}
	}

	/**
	 * Lowers pingTimer on each call and, once the value read from it is 50 or more or force is
	 * set, resets it and sends opcode 49 along with anything queued in outBuffer. TextureProvider
	 * caches are flushed on every call, even when nothing is sent.
	 */
	static final void flushOutput(boolean force, int guard)
	{
		try
		{
			TextureProvider.flushNativeCaches((byte) 7);
			client.pingTimer -= 625898765;
			if (client.pingTimer * 1948360251 < 50)
			{
				if (guard == -1016118459)
				{
					throw new IllegalStateException();
				}

				if (!force)
				{
					return;
				}
			}

			client.pingTimer = 0;
			if (!client.socketFailed)
			{
				if (guard == -1016118459)
				{
					throw new IllegalStateException();
				}

				if (AnimationSequence.cacheHolder != null)
				{
					if (guard == -1016118459)
					{
						throw new IllegalStateException();
					}

					// Appends opcode 49 after whatever is already in outBuffer, so queued packets
					// go out in the same write.
					client.outBuffer.writeOpcode(49, (byte) -5);

					try
					{
						AnimationSequence.cacheHolder.write(client.outBuffer.data, 0, -1721627141 * client.outBuffer.position, (short) 160);
						client.outBuffer.position = 0;
					}
					catch (IOException ex)
					{
						// A failed write sets socketFailed, which blocks later sends until login
						// stage 0 clears it. outBuffer keeps its contents on this path.
						client.socketFailed = true;
					}
				}
			}
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.aj(" + ')'));
		}
	}

	/**
	 * Picks a colour tag from other minus own. Negative gaps are tested against -9, -6, -3 and 0
	 * in that order, and positive gaps against 9, 6 and 3, with 12648192 for 1 to 3 and 16776960
	 * for exactly 0. Example: own 50 and other 38 give -12, the first branch, which returns colour
	 * 16711680.
	 */
	static final String getDeltaColor(int own, int other, byte guard)
	{
		try
		{
			int delta = other - own;
			if (delta < -9)
			{
				if (guard <= 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return ColorTags.colorTag(16711680, (byte) 5);
				}
			}
			else if (delta < -6)
			{
				if (guard <= 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return ColorTags.colorTag(16723968, (byte) 18);
				}
			}
			else if (delta < -3)
			{
				if (guard <= 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return ColorTags.colorTag(16740352, (byte) -26);
				}
			}
			else if (delta < 0)
			{
				if (guard <= 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return ColorTags.colorTag(16756736, (byte) -10);
				}
			}
			else if (delta > 9)
			{
				if (guard <= 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return ColorTags.colorTag(65280, (byte) -53);
				}
			}
			else if (delta > 6)
			{
				if (guard <= 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return ColorTags.colorTag(4259584, (byte) -2);
				}
			}
			else if (delta > 3)
			{
				if (guard <= 2)
				{
					throw new IllegalStateException();
				}
				else
				{
					return ColorTags.colorTag(8453888, (byte) 73);
				}
			}
			else
			{
				return delta > 0 ? ColorTags.colorTag(12648192, (byte) -36) : ColorTags.colorTag(16776960, (byte) -85);
			}
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.cn(" + ')'));
		}
	}

	/**
	 * Follows the same steps as setValue.
	 */
	static void storeValue(int id, int slot, int key, int value)
	{
		ItemContainer table = (ItemContainer)cache.findEntry((long)id);
		if (null == table)
		{
			table = new ItemContainer();
			cache.addEntry(table, (long)id);
		}

		if (table.keys.length <= slot)
		{
			int[] grownKeys = new int[slot + 1];
			int[] grownValues = new int[slot + 1];

			int index;
			for (index = 0; index < table.keys.length; ++index)
			{
				grownKeys[index] = table.keys[index];
				grownValues[index] = table.values[index];
			}

			for (index = table.keys.length; index < slot; ++index)
			{
				grownKeys[index] = -1;
				grownValues[index] = 0;
			}

			table.keys = grownKeys;
			table.values = grownValues;
		}

		table.keys[slot] = key;
		table.values[slot] = value;
	}

	/**
	 * Stores the two archives and the low-memory flag on LocDefinition for later definition loads.
	 */
	public static void initStreams(Archive primary, Archive secondary, boolean flag, int guard)
	{
		try
		{
			LocDefinition.archive = primary;
			LocDefinition.modelArchive = secondary;
			LocDefinition.lowMemory = flag;
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.m(" + ')'));
		}
	}

	/**
	 * Empties both AnimationSequence caches.
	 */
	public static void flushCaches(byte guard)
	{
		try
		{
			AnimationSequence.instanceCache.clearCache();
			AnimationSequence.definitionCache.clearCache();
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.e(" + ')'));
		}
	}

	/**
	 * Reads exactly as getValue does.
	 */
	static int findValue(int id, int slot)
	{
		ItemContainer table = (ItemContainer)cache.findEntry((long)id);
		return table == null ? 0 : (slot >= 0 && slot < table.values.length ? table.values[slot] : 0);
	}

	/**
	 * Walks up the parent chain by a step count taken from the widget's stack-size bit field. If
	 * that count is 0 or a parent is missing along the way, it falls back to widget.dragParent.
	 * Example: a count of 2 returns the grandparent when both lookups succeed.
	 */
	static Widget resolveChainEnd(Widget widget, byte guard)
	{
		try
		{
			Widget current = widget;
			int depth = BufferedFile.getBitField(Settings3.resolveStackSize(current, 1969525527), 985352529);
			Widget result;
			if (depth != 0)
			{
				for (int i = 0; i < depth; ++i)
				{
					if (guard != 0)
					{
						throw new IllegalStateException();
					}

					current = Widget.getWidget(current.parentId * -2124791229, 1724484081);
					if (current == null)
					{
						if (guard != 0)
						{
							throw new IllegalStateException();
						}

						result = null;
						break;
					}
				}
				
				result = current;
			}
			else
			{
				if (guard != 0)
				{
					throw new IllegalStateException();
				}

				result = null;
			}

			current = result;
			if (current == null)
			{
				if (guard != 0)
				{
					throw new IllegalStateException();
				}

				current = widget.dragParent;
			}

			return current;
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.ce(" + ')'));
		}
	}

	/**
	 * Fetches the file from the archive and, when present, passes it to Renderable.loadArchive and
	 * returns a new snapshot. A missing file returns null without touching that state.
	 */
	public static StateSnapshot loadDefinition(Archive archive, int fileId, byte guard)
	{
		try
		{
			byte[] data = archive.getFileInGroup(fileId, (short) 8821);
			boolean loaded;
			if (null == data)
			{
				if (guard >= 8)
				{
					throw new IllegalStateException();
				}

				loaded = false;
			}
			else
			{
				Renderable.loadArchive(data, (byte) 12);
				loaded = true;
			}

			if (loaded)
			{
				return BlockStore.createSnapshot(-1797107088);
			}
			else
			{
				if (guard >= 8)
				{
					throw new IllegalStateException();
				}

				return null;
			}
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, (String)("y.o(" + ')'));
		}
	}

	/**
	 * Replaces the table the same way resetCache does.
	 */
	static void clearCache()
	{
		cache = new ChainedHashTable(32);
	}

	/**
	 * The page's window object for the applet. JSObject.getWindow(Applet) left the JDK with the
	 * browser plugin (jdk.jsobject of JDK 9+ lacks it), so it is looked up where a plugin still
	 * provides it; elsewhere this throws, and the callers ignore the failure.
	 */
	static JSObject pageWindow(java.applet.Applet applet) throws Exception
	{
		return (JSObject) JSObject.class.getMethod("getWindow", java.applet.Applet.class).invoke(null, applet);
	}
}
