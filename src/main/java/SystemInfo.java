/**
 * Gathers facts about the host machine and Java runtime into fields and serialises them as one
 * fixed-order block. When asked to collect, the constructor maps os.name (via
 * AppCanvas.statusText), os.arch, os.version, java.vendor and java.version to numeric codes and
 * reads memory and processor counts. It then replaces every null string with an empty one and caps
 * four of them. The writer methods emit the same order: a slot-count byte, OS and Java bytes,
 * memory, processors, flags and session, four strings, a byte and a short, two more strings, two
 * bytes, the reserved ints and the checksum. computeLength sizes that block, and a static
 * camera-easing routine here touches only other classes' state.
 */
public class SystemInfo extends HashEntry {

	/**
	 * Written last by each writer, after the reserved ints.
	 */
	int checksum;

	/**
	 * Capped at 40 characters by the trim methods; an empty string when never set.
	 */
	String userName;

	/**
	 * Capped at 10 characters; defaults to an empty string.
	 */
	String shortTag;

	/**
	 * Sent as one byte between the first four strings and clientBuild.
	 */
	int uptimeSlot;

	/**
	 * Capped at 40 characters like userName.
	 */
	String hostName;

	/**
	 * Chosen from the os.name prefix in the constructor; it also decides which table of version
	 * substrings is searched.
	 */
	int osType;

	/**
	 * Chosen by a case-insensitive search of java.vendor, with a catch-all code when no listed
	 * name appears.
	 */
	int vendorCode;

	/**
	 * Stays 0 when the OS type has no version table or no listed substring matches.
	 */
	int osVersionCode;

	String suffix;

	/**
	 * Zeroed when collecting and sent through putMedium.
	 */
	int flags;

	/**
	 * First byte of every written block.
	 */
	static final int SLOT_COUNT = 6;

	/**
	 * This machine's block, sent inside the login block (ItemContainer). Built on the class's first use,
	 * which comes after the start has set AppCanvas.statusText (os.name).
	 */
	static SystemInfo current = new SystemInfo(true);

	/**
	 * Always three ints, allocated in the constructor; the fixed 38 in computeLength counts on
	 * this length.
	 */
	int reserved[];

	/**
	 * Set false when collecting; writeState refuses a true value unless its check argument exceeds
	 * 5.
	 */
	boolean flagged;

	int seedValue;

	int clientBuild;

	/**
	 * Left 0 on runtimes whose parsed major version is 3 or less.
	 */
	int processorCount;

	/**
	 * Maximum heap in whole MiB plus one.
	 */
	int maxMemoryMb;

	/**
	 * True only when os.arch begins with amd64 or x86_64.
	 */
	boolean is64Bit;

	/**
	 * Digits of java.version read from index 2 onward.
	 */
	int javaMajor;

	int sessionId;

	int javaMinor;

	int sequence;

	/**
	 * Capped at 10 characters like shortTag.
	 */
	String shortCode;

	int javaPatch;

	/**
	 * Written after clientBuild and before suffix; defaults to empty.
	 */
	String comment;

	static final int KIND_BASIC = 1;

	static final int PACKET_TAG = 67;

	static final int STATE_IDLE = 4;

	static final int KIND_EXTENDED = 3;

	static final int KIND_LEGACY = 4;

	static final int MODE_READ = 1;

	static final int MODE_WRITE = 3;

	static final int MODE_SKIP = 2;

	static final int MAX_BUFFER_BITS = 32768;

	/**
	 * Emits the fields in the class's fixed order; every string must be non-null, which the
	 * constructor ensures.
	 */
	public void write(ByteBuffer buffer) {
		buffer.putByte(SLOT_COUNT, 1444483151);
		buffer.putByte(osType * 283751380, 1444483151);
		buffer.putByte(is64Bit ? 1 : 0, 1444483151);
		buffer.putByte(osVersionCode * -1469118235, 1444483151);
		buffer.putByte(vendorCode * 1470722654, 1444483151);
		buffer.putByte(javaMajor * -2125553133, 1444483151);
		buffer.putByte(javaMinor * 393416979, 1444483151);
		buffer.putByte(javaPatch * 1517034487, 1444483151);
		buffer.putByte(flagged ? 1 : 0, 1444483151);
		buffer.putShort(maxMemoryMb * 449673572, 1746280999);
		buffer.putByte(processorCount * -722440253, 1444483151);
		buffer.putMedium(flags * 1739382774, -736873450);
		buffer.putShort(-735080663 * sessionId, 988414553);
		buffer.putCString(userName, 347494213);
		buffer.putCString(hostName, 347494213);
		buffer.putCString(shortTag, 347494213);
		buffer.putCString(shortCode, 347494213);
		buffer.putByte(uptimeSlot * -1250192733, 1444483151);
		buffer.putShort(clientBuild * -1963058069, 1489686335);
		buffer.putCString(comment, 347494213);
		buffer.putCString(suffix, 347494213);
		buffer.putByte(seedValue * 1871351875, 1444483151);
		buffer.putByte(sequence * -1594129203, 1444483151);

		// Reserved ints go out unscaled, one per array slot, before the checksum.
		for (int i = 0; i < reserved.length; i++) {
			buffer.putIntBE2(reserved[i], 1697731047);
		}
		buffer.putIntBE2(checksum * 2053199381, 2091180463);
	}

	/**
	 * Caps userName and hostName at 40 characters and both tags at 10; for example, a 55-character
	 * host name keeps its first 40, and shorter strings are left as they are.
	 */
	void trimStrings() {
		if (userName.length() > 40) {
			userName = userName.substring(0, 40);
		}
		if (hostName.length() > 40) {
			hostName = hostName.substring(0, 40);
		}
		if (shortTag.length() > 10) {
			shortTag = shortTag.substring(0, 10);
		}
		if (shortCode.length() > 10) {
			shortCode = shortCode.substring(0, 10);
		}
	}

	/**
	 * Applies the same caps as trimStrings.
	 */
	void trimStringsShort() {
		if (userName.length() > 40) {
			userName = userName.substring(0, 40);
		}
		if (hostName.length() > 40) {
			hostName = hostName.substring(0, 40);
		}
		if (shortTag.length() > 10) {
			shortTag = shortTag.substring(0, 10);
		}
		if (shortCode.length() > 10) {
			shortCode = shortCode.substring(0, 10);
		}
	}

	void trimStringsAll() {
		if (userName.length() > 2108785365) {
			userName = userName.substring(0, 572580656);
		}
		// hostName and the two tags get the usual 40- and 10-character caps.
		if (hostName.length() > 40) {
			hostName = hostName.substring(0, 40);
		}
		if (shortTag.length() > 10) {
			shortTag = shortTag.substring(0, 10);
		}
		if (shortCode.length() > 10) {
			shortCode = shortCode.substring(0, 10);
		}
	}

	/**
	 * Writes the same field order as writeWithKeys inside a try that rewraps any RuntimeException
	 * through ExceptionWrapper. If is64Bit or flagged is true and check is 5 or less, it throws
	 * IllegalStateException, wrapped the same way, after some bytes are already in the buffer;
	 * with check above 5, both are written as 1 or 0.
	 */
	public void writeState(ByteBuffer buffer, byte check) {
		try {
			buffer.putByte(SLOT_COUNT, 1444483151);
			buffer.putByte(osType * -2088119015, 1444483151);
			boolean wide = false;
			if (is64Bit) {
				if (check <= 5) {
					throw new IllegalStateException();
				}

				wide = true;
			}

			buffer.putByte(wide ? 1 : 0, 1444483151);
			buffer.putByte(osVersionCode * -1469118235, 1444483151);
			buffer.putByte(vendorCode * 916645965, 1444483151);
			buffer.putByte(javaMajor * 356644653, 1444483151);
			buffer.putByte(javaMinor * 393416979, 1444483151);
			buffer.putByte(javaPatch * 243676127, 1444483151);
			boolean flag = false;
			if (flagged) {
				if (check <= 5) {
					throw new IllegalStateException();
				}

				flag = true;
			}

			buffer.putByte(flag ? 1 : 0, 1444483151);
			buffer.putShort(maxMemoryMb * -1623779253, 1216697938);
			buffer.putByte(processorCount * -722440253, 1444483151);
			buffer.putMedium(flags * 1645646285, 1061391000);
			buffer.putShort(sessionId * -705680293, 1154823737);
			buffer.putCString(userName, 347494213);
			buffer.putCString(hostName, 347494213);
			buffer.putCString(shortTag, 347494213);
			buffer.putCString(shortCode, 347494213);
			buffer.putByte(uptimeSlot * 1018520977, 1444483151);
			buffer.putShort(clientBuild * -1963058069, 1384503211);
			buffer.putCString(comment, 347494213);
			buffer.putCString(suffix, 347494213);
			buffer.putByte(seedValue * -511086691, 1444483151);
			buffer.putByte(sequence * -1594129203, 1444483151);

			for (int i = 0; i < reserved.length; ++i) {
				buffer.putIntBE2(reserved[i], 383191553);
			}

			buffer.putIntBE2(checksum * 2053199381, 1382271798);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ez.x(" + ')');
		}
	}

	/**
	 * Starts from 38 bytes for the fixed-width fields and adds each of the six strings' length
	 * plus 2. The 38 equals nine leading bytes, the memory short, the processor byte, a three-byte
	 * flags medium, the session short, the uptime byte, the build short, two trailing bytes and
	 * four 4-byte ints, if short, medium and int take 2, 3 and 4 bytes. With all strings empty the
	 * result is 38 + 6 × 2 = 50.
	 */
	public int computeLength() {
		int length = 38;
		length += userName.length() + 2;
		length += hostName.length() + 2;
		length += shortTag.length() + 2;
		length += shortCode.length() + 2;
		length += comment.length() + 2;
		length += suffix.length() + 2;
		return length;
	}

	/**
	 * Returns the same total as computeLength and ignores check; a RuntimeException, such as one
	 * from a null string, comes back wrapped through ExceptionWrapper.
	 */
	public int encodedLength(int check) {
		try {
			int length = 38;
			length += userName.length() + 2;
			length += hostName.length() + 2;
			length += shortTag.length() + 2;
			length += shortCode.length() + 2;
			length += comment.length() + 2;
			length += suffix.length() + 2;
			return length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ez.d(" + ')');
		}
	}

	/**
	 * Same field order as write and writeState, without the try or the check on is64Bit and
	 * flagged.
	 */
	public void writeWithKeys(ByteBuffer buffer) {
		buffer.putByte(SLOT_COUNT, 1444483151);
		buffer.putByte(osType * -2088119015, 1444483151);
		buffer.putByte(is64Bit ? 1 : 0, 1444483151);
		buffer.putByte(osVersionCode * -1469118235, 1444483151);
		buffer.putByte(vendorCode * 916645965, 1444483151);
		buffer.putByte(javaMajor * 356644653, 1444483151);
		buffer.putByte(javaMinor * 393416979, 1444483151);
		buffer.putByte(javaPatch * 243676127, 1444483151);
		buffer.putByte(flagged ? 1 : 0, 1444483151);
		buffer.putShort(maxMemoryMb * -1623779253, 1081679264);
		buffer.putByte(processorCount * -722440253, 1444483151);
		buffer.putMedium(flags * 1645646285, -1540834410);
		buffer.putShort(-705680293 * sessionId, 1316702172);
		buffer.putCString(userName, 347494213);
		buffer.putCString(hostName, 347494213);
		buffer.putCString(shortTag, 347494213);
		buffer.putCString(shortCode, 347494213);
		buffer.putByte(uptimeSlot * 1018520977, 1444483151);
		buffer.putShort(clientBuild * -1963058069, 1917617088);
		buffer.putCString(comment, 347494213);
		buffer.putCString(suffix, 347494213);
		buffer.putByte(seedValue * -511086691, 1444483151);
		buffer.putByte(sequence * -1594129203, 1444483151);

		for (int i = 0; i < reserved.length; i++) {
			buffer.putIntBE2(reserved[i], 344646105);
		}
		buffer.putIntBE2(checksum * 2053199381, 690563844);
	}

	// Eases the camera position and orientation towards their targets.
	static final void updateCamera(int check) {
		try {
			// The move target is the stored move coordinates scaled and offset by 64. Its height
			// is the interpolated terrain height on the current plane minus the scaled
			// Renderer.nameCount offset.
			int targetX = 64 + CameraMotion.cameraMoveX * -797677952;
			int targetY = 64 + CameraMotion.cameraMoveY * -177936256;
			int targetHeight = ScriptEvent.interpolateHeight(targetX, targetY, client.plane * 1125169993, 16711680)
					- Renderer.nameCount * -2109806559;
			// Each axis moves by acceleration × remaining distance / 1000 plus a fixed speed, so
			// it slows near the target without stalling. For example, acceleration 20, speed 4 and
			// 500 units left give 20 × 500 / 1000 + 4 = 14; a step past the target is clamped onto
			// it.
			if (EntityState.cameraX * 1623537237 < targetX) {
				EntityState.cameraX += -1565124867 * (CameraMotion.cameraMoveToAcceleration * -43926725
						* (targetX - 1623537237 * EntityState.cameraX) / 1000 + 417725623
						* Actor2.cameraMoveToSpeed);
				if (1623537237 * EntityState.cameraX > targetX) {
					EntityState.cameraX = -1565124867 * targetX;
				}
			}

			// Mirror case for a camera beyond the target; after a clamp in the first branch the
			// coordinate equals the target, so this one does not run.
			if (EntityState.cameraX * 1623537237 > targetX) {
				EntityState.cameraX -= -1565124867 * (CameraMotion.cameraMoveToAcceleration * -43926725
						* (EntityState.cameraX * 1623537237 - targetX) / 1000 + 417725623
						* Actor2.cameraMoveToSpeed);
				if (1623537237 * EntityState.cameraX < targetX) {
					if (check != 785922112) {
						return;
					}
					EntityState.cameraX = targetX * -1565124867;
				}
			}

			// Height eases the same way, using Scene.cameraZ and the target height.
			if (Scene.cameraZ * 1407818221 < targetHeight) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				Scene.cameraZ += (CameraMotion.cameraMoveToAcceleration * -43926725
						* (targetHeight - Scene.cameraZ * 1407818221) / 1000 + Actor2.cameraMoveToSpeed
						* 417725623) * 1478011877;
				if (1407818221 * Scene.cameraZ > targetHeight) {
					Scene.cameraZ = 1478011877 * targetHeight;
				}
			}

			if (Scene.cameraZ * 1407818221 > targetHeight) {
				Scene.cameraZ -= (Actor2.cameraMoveToSpeed * 417725623
						+ (Scene.cameraZ * 1407818221 - targetHeight) * (CameraMotion.cameraMoveToAcceleration * -43926725)
				/ 1000) * 1478011877;
				if (Scene.cameraZ * 1407818221 < targetHeight) {
					if (check != 785922112) {
						throw new IllegalStateException();
					}
					Scene.cameraZ = targetHeight * 1478011877;
				}
			}

			// The Y axis follows the identical pattern with Keys.cameraY.
			if (-211586197 * Keys.cameraY < targetY) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				Keys.cameraY += 1330127171 * (Actor2.cameraMoveToSpeed * 417725623
						+ -43926725 * CameraMotion.cameraMoveToAcceleration * (targetY - Keys.cameraY * -211586197)
				/ 1000);
				if (-211586197 * Keys.cameraY > targetY) {
					if (check != 785922112) {
						throw new IllegalStateException();
					}
					Keys.cameraY = targetY * 1330127171;
				}
			}

			if (-211586197 * Keys.cameraY > targetY) {
				if (check != 785922112) {
					return;
				}
				Keys.cameraY -= (Actor2.cameraMoveToSpeed * 417725623
						+ CameraMotion.cameraMoveToAcceleration * -43926725 * (Keys.cameraY * -211586197 - targetY)
				/ 1000) * 1330127171;
				if (-211586197 * Keys.cameraY < targetY) {
					if (check != 785922112) {
						throw new IllegalStateException();
					}
					Keys.cameraY = 1330127171 * targetY;
				}
			}

			// The look-at point is built like the move target, with its own height offset from
			// CameraFocus.
			int lookX = 64 + (487470976 * CameraMotion.cameraLookAtX);
			int lookY = 64 + 1495826560 * CameraMotion.cameraLookAtY;
			int lookHeight = ScriptEvent.interpolateHeight(lookX, lookY, client.plane * 1125169993, 16711680)
					- CameraFocus.cameraLookAtHeight * 402795317;
			int deltaX = lookX - 1623537237 * EntityState.cameraX;
			int deltaHeight = lookHeight - Scene.cameraZ * 1407818221;
			int deltaY = lookY - Keys.cameraY * -211586197;
			// 325.949 is 2048/(2π), converting radians to the 2048-step circle that & 2047 wraps.
			// Pitch comes from the height difference over the horizontal distance; for example,
			// equal height difference and distance give π/4, which becomes 256.
			int pitch = (int) (Math.atan2(deltaHeight, (int) Math
					.sqrt(deltaX * deltaX + deltaY * deltaY)) * 325.949D) & 2047;
			int yaw = (int) (Math.atan2(deltaX, deltaY) * -325.949D) & 2047;
			// Pitch is held in 128..383, so a look point level with the camera still gets 128.
			if (pitch < 128) {
				pitch = 128;
			}

			if (pitch > 383) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				pitch = 383;
			}

			// Pitch eases with the look-at acceleration and speed and is clamped on overshoot like
			// the position axes.
			if (670142275 * client.cameraPitch < pitch) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				client.cameraPitch += 511374699
						* (-2040666515 * CameraMotion.cameraLookAtAcceleration * (pitch - 670142275 * client.cameraPitch) / 1000
						+ -1358204287 * ItemContainer.cameraLookAtSpeed);
				if (client.cameraPitch * 670142275 > pitch) {
					client.cameraPitch = pitch * 511374699;
				}
			}

			if (670142275 * client.cameraPitch > pitch) {
				client.cameraPitch -= (ItemContainer.cameraLookAtSpeed * -1358204287
						+ CameraMotion.cameraLookAtAcceleration * -2040666515 * (670142275 * client.cameraPitch - pitch) / 1000)
						* 511374699;
				if (670142275 * client.cameraPitch < pitch) {
					if (check != 785922112) {
						throw new IllegalStateException();
					}
					client.cameraPitch = pitch * 511374699;
				}
			}

			// The yaw difference is folded into -1024..1024 so the camera turns the short way. For
			// example, target 100 and current 2000 give -1900, plus 2048 is 148, a forward turn.
			int yawDelta = yaw - 358915537 * CameraMotion.cameraYaw;
			if (yawDelta > 1024) {
				yawDelta -= 2048;
			}

			if (yawDelta < -1024) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				yawDelta += 2048;
			}

			// After each step the yaw is masked with & 2047 so it stays within one circle.
			if (yawDelta > 0) {
				CameraMotion.cameraYaw += -1946363087
						* (yawDelta * (-2040666515 * CameraMotion.cameraLookAtAcceleration) / 1000 + -1358204287
						* ItemContainer.cameraLookAtSpeed);
				CameraMotion.cameraYaw = -1946363087 * (CameraMotion.cameraYaw * 358915537 & 2047);
			}

			if (yawDelta < 0) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				CameraMotion.cameraYaw -= (-1358204287 * ItemContainer.cameraLookAtSpeed
						+ -yawDelta * (CameraMotion.cameraLookAtAcceleration * -2040666515) / 1000) * -1946363087;
				CameraMotion.cameraYaw = -1946363087 * (358915537 * CameraMotion.cameraYaw & 2047);
			}

			// Difference left after the step, folded the same way; a sign opposite to yawDelta
			// means the turn overshot.
			int remaining = yaw - CameraMotion.cameraYaw * 358915537;
			if (remaining > 1024) {
				if (check != 785922112) {
					return;
				}
				remaining -= 2048;
			}

			if (remaining < -1024) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				remaining += 2048;
			}

			// Snap to the target yaw once the rotation has overshot it.
			if (remaining < 0) {
				if (check != 785922112) {
					throw new IllegalStateException();
				}
				if (yawDelta > 0) {
					CameraMotion.cameraYaw = -1946363087 * yaw;
					return;
				}
				if (check != 785922112) {
					throw new IllegalStateException();
				}
			}

			// Mirror of the snap above: a negative turn that leaves remaining positive snaps to
			// the target yaw, and every other case keeps the stepped yaw.
			if (remaining <= 0) {
				return;
			}
			if (check != 785922112) {
				throw new IllegalStateException();
			}
			if (yawDelta >= 0) {
				return;
			}
			if (check != 785922112) {
				throw new IllegalStateException();
			}
			CameraMotion.cameraYaw = yaw * -1946363087;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ez.l(" + ')');
		}
	}

	/**
	 * Applies the 40- and 10-character caps in trimStrings' order. When check is 440855355 or
	 * more, an over-long string among the first three raises a wrapped IllegalStateException, and
	 * an over-long shortCode returns untrimmed.
	 */
	void trimStringsChecked(int check) {
		try {
			if (this.userName.length() > 40) {
				if (check >= 440855355) {
					throw new IllegalStateException();
				}

				this.userName = this.userName.substring(0, 40);
			}

			if (this.hostName.length() > 40) {
				if (check >= 440855355) {
					throw new IllegalStateException();
				}

				this.hostName = this.hostName.substring(0, 40);
			}

			if (this.shortTag.length() > 10) {
				if (check >= 440855355) {
					throw new IllegalStateException();
				}

				this.shortTag = this.shortTag.substring(0, 10);
			}

			if (this.shortCode.length() > 10) {
				if (check >= 440855355) {
					return;
				}

				this.shortCode = this.shortCode.substring(0, 10);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ez.m(" + ')');
		}
	}

	void trimStringsCapped() {
		if (userName.length() > 1148128965) {
			userName = userName.substring(0, 490767977);
		}
		if (hostName.length() > 40) {
			hostName = hostName.substring(0, 1800455100);
		}
		if (shortTag.length() > 10) {
			shortTag = shortTag.substring(0, 10);
		}
		if (shortCode.length() > 10) {
			shortCode = shortCode.substring(0, 10);
		}
	}

	/**
	 * With collect false, only the string defaults and caps run, so every number stays 0 and
	 * reserved holds three zeros. With collect true, the host is probed, and property reads that
	 * fail keep empty strings or the defaults "Unknown" and "1.1".
	 */
	public SystemInfo(boolean collect) {
		try {
			reserved = new int[3];
			if (collect) {
				// The os.name prefix is tested in order win, mac, linux, then a catch-all.
				if (AppCanvas.statusText.startsWith("win")) {
					osType = 1062778665;
				} else if (AppCanvas.statusText.startsWith("mac")) {
					osType = 2125557330;
				} else if (AppCanvas.statusText.startsWith("linux")) {
					osType = -1106631301;
				} else {
					osType = -43852636;
				}

				String arch;
				try {
					// A null or unreadable property throws inside the try and leaves an empty
					// string.
					arch = System.getProperty("os.arch").toLowerCase();
				} catch (Exception e) {
					arch = "";
				}

				String osVersion;
				try {
					osVersion = System.getProperty("os.version").toLowerCase();
				} catch (Exception e) {
					osVersion = "";
				}

				String vendor = "Unknown";
				String javaVersion = "1.1";

				try {
					vendor = System.getProperty("java.vendor");
					javaVersion = System.getProperty("java.version");
				} catch (Exception e) {
					;
				}

				if (!arch.startsWith("amd64") && !arch.startsWith("x86_64")) {
					is64Bit = false;
				} else {
					is64Bit = true;
				}

				int number;
				// Version codes exist for only two OS types; within a table the first listed
				// substring found wins, and with no match osVersionCode keeps 0.
				if (-2088119015 * osType == 1) {
					if (osVersion.indexOf("4.0") != -1) {
						osVersionCode = 984184045;
					} else if (osVersion.indexOf("4.1") != -1) {
						osVersionCode = 1968368090;
					} else if (osVersion.indexOf("4.9") != -1) {
						osVersionCode = -1342415161;
					} else if (osVersion.indexOf("5.0") != -1) {
						osVersionCode = -358231116;
					} else if (osVersion.indexOf("5.1") != -1) {
						osVersionCode = 625952929;
					} else if (osVersion.indexOf("5.2") != -1) {
						osVersionCode = -716462232;
					} else if (osVersion.indexOf("6.0") != -1) {
						osVersionCode = 1610136974;
					} else if (osVersion.indexOf("6.1") != -1) {
						osVersionCode = -1700646277;
					} else if (osVersion.indexOf("6.2") != -1) {
						osVersionCode = 267721813;
					}
				} else if (2 == -2088119015 * osType) {
					if (osVersion.indexOf("10.4") != -1) {
						osVersionCode = -1791155580;
					} else if (osVersion.indexOf("10.5") != -1) {
						osVersionCode = -806971535;
					} else if (osVersion.indexOf("10.6") != -1) {
						osVersionCode = 177212510;
					} else if (osVersion.indexOf("10.7") != -1) {
						osVersionCode = 1161396555;
					}
				}

				// Vendor matching is case-insensitive and is tested in order sun, microsoft,
				// apple.
				if (vendor.toLowerCase().indexOf("sun") != -1) {
					vendorCode = 1585090693;
				} else if (vendor.toLowerCase().indexOf("microsoft") != -1) {
					vendorCode = -1124785910;
				} else if (vendor.toLowerCase().indexOf("apple") != -1) {
					vendorCode = 460304783;
				} else {
					vendorCode = 2045395476;
				}

				number = 0;

				try {
					// The major version is the run of digits from index 2 until a non-digit; for
					// example, "1.8.0_292" gives 8. A string shorter than three characters leaves
					// 0.
					for (int index = 2; index < javaVersion.length(); ++index) {
						char digit = javaVersion.charAt(index);
						if (digit < '0' || digit > '9') {
							break;
						}

						number = number * 10 + (digit - 48);
					}
				} catch (Exception e) {
					;
				}

				javaMajor = number * -390565723;
				number = 0;
				// The minor version starts after the first '.' at or beyond index 2; for
				// "1.8.0_292" that is index 4, giving 0.
				int minorStart = javaVersion.indexOf(46, 2) + 1;

				try {
					for (int index = minorStart; index < javaVersion.length(); ++index) {
						char digit = javaVersion.charAt(index);
						if (digit < '0' || digit > '9') {
							break;
						}

						number = number * 10 + (digit - 48);
					}
				} catch (Exception e) {
					;
				}

				javaMinor = number * 1319592219;
				number = 0;
				// The patch starts after the first '_' at or beyond index 4; for "1.8.0_292" that
				// is index 6, giving 292. With no '_', indexOf returns -1, so the scan starts at 0
				// and reads the leading digits.
				int patchStart = javaVersion.indexOf(95, 4) + 1;

				try {
					for (int index = patchStart; index < javaVersion.length(); ++index) {
						char digit = javaVersion.charAt(index);
						if (digit < '0' || digit > '9') {
							break;
						}

						number = number * 10 + (digit - 48);
					}
				} catch (Exception e) {
					;
				}

				javaPatch = number * -302561249;
				flagged = false;
				// maxMemory is divided by 1048576 and 1 is added to the truncated result, so
				// exactly 256 MiB gives 257.
				maxMemoryMb = 1100607843 * ((int) (Runtime.getRuntime().maxMemory() / 1048576L) + 1);
				// The processor count is read only when the parsed major version is above 3.
				if (javaMajor * 356644653 > 3) {
					processorCount = Runtime.getRuntime().availableProcessors() * 1763866859;
				} else {
					processorCount = 0;
				}

				flags = 0;
			}

			// Strings become empty rather than null so trimming, the length methods and the
			// writers can call length() on them or write them.
			if (this.userName == null) {
				this.userName = "";
			}

			if (null == this.hostName) {
				this.hostName = "";
			}

			if (this.shortTag == null) {
				this.shortTag = "";
			}

			if (this.shortCode == null) {
				this.shortCode = "";
			}

			if (null == this.comment) {
				this.comment = "";
			}

			if (null == this.suffix) {
				this.suffix = "";
			}

			// The negative argument is below trimStringsChecked's threshold, so all four caps
			// apply.
			this.trimStringsChecked(-1630463857);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ez.<init>(" + ')');
		}
	}
}
