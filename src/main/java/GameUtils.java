/*
 * Static helpers for the client: reporting an error, clearing a sprite cache, rounding up to a
 * power of two, and clearing all per-session client state. logError condenses a throwable's stack
 * trace into one line and prints it. When an applet is present, it also sends that line to an
 * error endpoint under the applet's code base, and any failure there is swallowed.
 * resetClientState empties buffers, packet counters, entity tables, ground items, interfaces and
 * options, then installs fresh defaults. Each method passes a RuntimeException to
 * ExceptionWrapper.wrapException with a short tag string.
 */
import java.awt.Image;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

public class GameUtils {

	public static String statusText;

	public static Archive archiveStore;

	public static final int LOGIN_STATE = 66;
	static final int MAX_SLOTS = 32;
	public static final int BUFFER_BITS = 8;
	static final int SPLASH_ID = 51;
	static final int TITLE_ID = 22;
	protected static Image backgroundImage;
	static Request resourceLoader;

	/**
	 * The message is the condensed trace, then " | ", then s; either part may be absent. The inner
	 * catch swallows every exception, so the caller never sees a failure. When guard is 1 or
	 * below, each guard check throws IllegalStateException into that catch, and the call ends
	 * silently at that point.
	 */
	public static void logError(String s, Throwable throwable, byte guard) {
		try {
			try {
				String message = "";
				if (throwable != null) {
					if (guard <= 1)
						throw new IllegalStateException();
					Throwable cause = throwable;
					String trace;
					// A wrapper adds its own message as a prefix, and the stack trace printed is
					// the one of the cause it carries.
					if (cause instanceof AppletHolder) {
						if (guard <= 1)
							throw new IllegalStateException();
						AppletHolder wrapped = (AppletHolder) cause;
						trace = wrapped.message + " | ";
						cause = wrapped.cause;
					} else {
						trace = "";
					}
					StringWriter stringWriter = new StringWriter();
					PrintWriter printWriter = new PrintWriter(stringWriter);
					cause.printStackTrace(printWriter);
					printWriter.close();
					String stackTrace = stringWriter.toString();
					BufferedReader reader = new BufferedReader(new StringReader(stackTrace));
					// printStackTrace writes the exception's own description first; that line goes
					// at the end of the message, after the condensed frames.
					String firstLine = reader.readLine();
					// Condense each stack frame to its source location or method name.
					while (true) {
						String line = reader.readLine();
						if (null == line) {
							if (guard <= 1)
								throw new IllegalStateException();
							message = trace + "| " + firstLine;
							break;
						}
						// Codes 40 and 41 are '(' and ')'. A frame "at Foo.bar(Foo.java:12)" gives
						// location "Foo.java:12", and cutting out ".java" leaves "Foo:12".
						int open = line.indexOf(40);
						int close = line.indexOf(41, 1 + open);
						if (open >= 0) {
							if (guard <= 1)
								throw new IllegalStateException();
							if (close >= 0) {
								String location = line.substring(open + 1, close);
								int javaIndex = location.indexOf(".java:");
								if (javaIndex >= 0) {
									if (guard <= 1)
										throw new IllegalStateException();
									String shortLocation = location.substring(0, javaIndex)
											+ location.substring(javaIndex + 5);
									trace = trace + shortLocation + ' ';
									continue;
								}
								// A frame with no .java location, such as "(Native Method)", is
								// cut before its parenthesis and falls through so that its method
								// name is kept.
								line = line.substring(0, open);
							}
						}
						String trimmed = line.trim();
						// Codes 32 and 9 are space and tab; only the last word is kept, so "at
						// Foo.bar" becomes "Foo.bar".
						String lastWord = trimmed.substring(trimmed.lastIndexOf(32) + 1);
						String method = lastWord.substring(lastWord.lastIndexOf(9) + 1);
						trace = trace + method + ' ';
					}
				}
				if (null != s) {
					if (guard <= 1)
						throw new IllegalStateException();
					if (null != throwable) {
						if (guard <= 1)
							throw new IllegalStateException();
						message = message + " | ";
					}
					message = message + s;
				}
				System.out.println("Error: " + message);
				// In a query string '&' would start a new parameter and '#' a fragment, so these
				// characters, along with ':' and '@', are replaced before the message is appended.
				String encoded = message.replace(':', '.').replace('@', '_').replace('&', '_').replace('#', '_');
				if (AppletHolder.applet == null) {
					if (guard <= 1)
						throw new IllegalStateException();
					return;
				}
				// Report the error to the server the applet was loaded from.
				URL url = new URL(AppletHolder.applet.getCodeBase(),
						"clienterror.ws?c=" + -2006453863 * AppletHolder.clientVersion
								+ "&u=" + AppletHolder.userName
								+ "&v1=" + ResourceLoader.javaVendor
								+ "&v2=" + ResourceLoader.javaVersion
								+ "&e=" + encoded);
				// Opening the stream sends the request; one byte of the reply is read and the rest
				// is discarded.
				DataInputStream stream = new DataInputStream(url.openStream());
				stream.read();
				stream.close();
			} catch (Exception exception) {
				/* empty */
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					new StringBuilder().append("bq.m(")
							.append(')').toString());
		}
	}

	/**
	 * The byte argument is not read.
	 */
	public static void flushNetwork(byte unused)
	{
		try {
			// The item icons are drawn with the brightness in force, so they are redrawn after it changes.
			ItemDefinition.spriteCache.clearCache();
			return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					new StringBuilder().append("bq.z(")
							.append(')').toString());
		}
	}

	GameUtils() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					new StringBuilder().append("bq.<init>(")
							.append(')').toString());
		}
	}

	/**
	 * Spreads the highest set bit of i-1 into every lower bit, then adds one. For 5: 4 becomes 7,
	 * and the result is 8. An exact power such as 8 returns itself, 0 returns 0, and inputs above
	 * 2^30 overflow to Integer.MIN_VALUE. The second argument is not read.
	 */
	public static int nextPowerOfTwo(int i, int unused) {
		try {
			i--;
			i |= i >>> 1;
			i |= i >>> 2;
			i |= i >>> 4;
			i |= i >>> 8;
			i |= i >>> 16;
			return i + 1;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					new StringBuilder().append("bq.x(")
							.append(')').toString());
		}
	}

	/**
	 * guard must be 0. Any other value returns on the first pass of the player-slot loop, so only
	 * the assignments before that loop take effect.
	 */
	static void resetClientState(byte guard) {
		try {
			client.lastUpdateTime = -5988564687257664523L;
			client.seed = 417227649;
			client.soundSystem.writePosition = 0;
			client.fullRedraw = true; // no login-ready flag here: the whole frame is drawn again
			client.connected = true;
			client.lastTick = 783902491245618039L;
			ReflectSlot.queue = new NodeList();
			// Setting both buffer positions to 0 drops any partly read or written packet.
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
			client.idPending = 0;
			client.pending = false;
			FrameSet.resetState(0, 77); // stops the music player (the title track); its second argument is ignored
			for (int i = 0; i < 100; i++) {
				if (guard != 0)
					return;
				client.playerSlots[i] = null;
			}
			client.lastIndex = 0;
			client.pendingIdx = 0;
			client.ready2 = false;
			client.nextUid = 0;
			// Each offset takes a random integer from a range around zero, here -50 to 49, and
			// multiplies it by a fixed constant before storing it.
			client.offsetX
					= ((int) (Math.random() * 100.0) - 50) * 960448559;
			client.offsetY
					= ((int) (Math.random() * 110.0) - 55) * 149627557;
			client.cameraYawB
					= ((int) (Math.random() * 80.0) - 40) * 783221045;
			client.minimapAngle
					= ((int) (Math.random() * 120.0) - 60) * 989197187;
			// This range is -20 to 9, so it is not centred on zero.
			client.minimapZoom
					= ((int) (Math.random() * 30.0) - 20) * -579253309;
			// Masking with 0x7ff keeps the value in 0..2047, so a negative draw wraps: -3 becomes
			// 2045.
			client.cameraYaw
					= ((int) (Math.random() * 20.0) - 10 & 0x7ff) * -318051407;
			client.markHead = 0;
			client.lastPlaneCache = 2023179101;
			client.markCount = 0;
			client.markJump = 0;
			client.gridX = 0;
			client.gridOffset = 0;
			// Players and their appearance buffers share indices 0..2047; the NPC table has 32768
			// slots.
			for (int i = 0; i < 2048; i++) {
				if (guard != 0)
					return;
				client.players[i] = null;
				client.appearanceBuffers[i] = null;
			}
			for (int i = 0; i < 32768; i++)
				client.npcs[i] = null;
			// The last player slot, 2047, holds the local player, so it is filled after the loop has
			// cleared every slot.
			Realm.sceneBuilder = client.players[2047] = new Defaults();
			client.projectiles.clear();
			client.spotAnimations.clear();
			// Ground items are cleared over 4 planes of 104 by 104 tiles.
			for (int plane = 0; plane < 4; plane++) {
				if (guard != 0)
					throw new IllegalStateException();
				for (int x = 0; x < 104; x++) {
					if (guard != 0)
						throw new IllegalStateException();
					for (int y = 0; y < 104; y++) {
						if (guard != 0)
							return;
						client.groundItems[plane][x][y] = null;
					}
				}
			}
			// The spawn list, like ReflectSlot.queue above, is replaced with a new list rather
			// than emptied.
			client.pendingSpawns = new NodeList();
			client.queuedCount = 0;
			client.queuedIndex = 0;
			client.queuedTotal = 0;
			for (int i = 0; i
							< ObjectDefinition.counter
									* -198605179;
					i++) {
				if (guard != 0)
					throw new IllegalStateException();
				ObjectDefinition definition = ObjectDefinition.getDefinition(i);
				if (null != definition) {
					if (guard != 0)
						return;
					if (0 == -2027589827 * definition.modelId) {
						if (guard != 0)
							return;
						// Only definitions whose modelId (the varp type) decodes to zero have their packed
						// values and bits cleared; all others keep their state.
						PackedBits.values[i] = 0;
						PackedBits.bits[i] = 0;
					}
				}
			}
			// Every slot id is set to -1.
			for (int i = 0; i < client.slotIds.length; i++) {
				if (guard != 0)
					throw new IllegalStateException();
				client.slotIds[i] = -1;
			}
			// When a root interface is set, its archive group is cleared and every widget whose
			// type expression is not 2 is dropped. The whole group array is nulled only when no
			// such widget remained. loaded is then cleared so that the group loads again.
			if (-1 != client.rootInterface * 1571216453) {
				int selected = client.rootInterface * 1571216453;
				if (selected == -1) {
					if (guard != 0)
						throw new IllegalStateException();
				} else if (!Widget.loaded[selected]) {
					if (guard != 0)
						throw new IllegalStateException();
				} else {
					Widget.archive.clearGroup(selected, (byte) 0);
					if (Widget.groups[selected] == null) {
						if (guard != 0)
							throw new IllegalStateException();
					} else {
						boolean clearAll = true;
						for (int i = 0; i < Widget.groups[selected].length; i++) {
							if (guard != 0)
								throw new IllegalStateException();
							if (Widget.groups[selected][i] != null) {
								if (guard != 0)
									throw new IllegalStateException();
								if (Widget.groups[selected][i].type * -1424086843
										!= 2) {
									if (guard != 0)
										throw new IllegalStateException();
									Widget.groups[selected][i] = null;
								} else
									clearAll = false;
							}
						}
						if (clearAll) {
							if (guard != 0)
								return;
							Widget.groups[selected] = null;
						}
						Widget.loaded[selected] = false;
					}
				}
			}
			// Each open sub-interface is closed before the table is replaced below; replacing it
			// first would leave them unclosed.
			for (MapData entry
					= (MapData) client.subInterfaces.firstEntry();
					entry != null; entry
							= (MapData) client.subInterfaces.nextEntry()) {
				if (guard != 0)
					throw new IllegalStateException();
				Settings3.closeInterface(entry, true, -1088119402);
			}
			client.rootInterface = -403429005;
			client.subInterfaces = new ChainedHashTable(8);
			client.activeEntry = null;
			client.pending = false;
			client.idPending = 0;
			client.designLook
					.setLook(null, new int[] {0, 0, 0, 0, 0}, false, -1, (byte) 100);
			// All 8 option slots and their priority flags are cleared.
			for (int i = 0; i < 8; i++) {
				client.playerOptions[i] = null;
				client.playerOptionPriorities[i] = false;
			}
			LocDefinition.init((byte) 95);
			client.sentHello = true;
			for (int i = 0; i < 100; i++)
				client.redrawRoots[i] = true;
			client.lastCommand = null;
			ObjectDefinition.cacheStamp = 0;
			MouseWheel.handlers = null;
			return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					new StringBuilder().append("bq.t(")
							.append(')').toString());
		}
	}
}
