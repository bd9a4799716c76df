/*
 * Holds one animation sequence decoded from an opcode stream, and builds posed copies of a
 * ModelRenderable for a chosen frame. loadSequence reads one file of group 12 from archiveStore by
 * index, runs decodeAll (which loops decodeOpcode until opcode 0), fills unset rotation and
 * opacity through fixDefaults, and caches the result in instanceCache. Each frame entry packs a
 * frame-set id in its high 16 bits and a frame number in its low 16. The shade and blend methods
 * split that entry, load the set through Config.loadDescriptor, copy the renderable and apply one
 * or two frames. loadDefinition and lookupDefinition build FrameSet objects from archive and
 * GameUtils.archiveStore into definitionCache, and createRenderer sets up a Config output object
 * for a worker slot.
 */
import java.awt.Component;
import java.awt.FontMetrics;

public class AnimationSequence extends LinkedEntry {

	/**
	 * Width through opacity hold decoded values already multiplied by a per-field constant, and
	 * fixDefaults multiplies rotation and opacity again before comparing them.
	 */
	public int width;
	public int depth;
	/**
	 * Parallel to frameIds: opcode 1 sizes both arrays from the same count, so entry j of each
	 * describes the same frame.
	 */
	public int[] frameLengths;
	// high 16 bits select the frame set, low 16 bits the frame within it
	public int[] frameIds;
	public int priority;
	public int lightness;
	public int scale;
	static int frameCounter;
	public int rotation;
	public int offset;
	public boolean isFlat;
	public int opacity;

	/**
	 * Decoded AnimationSequence objects keyed by sequence index. loadSequence checks it before
	 * reading the archive and stores every result, including ones built from no data.
	 */
	static LruCache instanceCache = new LruCache(64);

	/**
	 * FrameSet objects keyed by index, shared by loadDefinition and lookupDefinition. Only
	 * non-null builds are stored, so a failed build is tried again on the next call.
	 */
	static LruCache definitionCache = new LruCache(100);
	public static final int DEFAULT_FLAGS = 23;

	protected static FontMetrics metrics;
	/**
	 * Source of the file-id lists and frame files that loadDefinition and lookupDefinition read.
	 */
	public static Archive archive;
	/**
	 * Read by loadSequence, group 12, one file per sequence index.
	 */
	public static Archive archiveStore;
	static CacheHolder cacheHolder;
	static final int DEFAULT_SHIFT = 26;

	/**
	 * Returns a copy of renderable posed at frame index. The flag passed to copyModel is the
	 * negation of isFrameVisible for that frame. When no frame set is found the flag is true and
	 * no frame is applied. A guard of 259967141 or more throws on that missing-set path.
	 */
	public ModelRenderable shadeTextureBlend(ModelRenderable renderable, int index, int guard) {
		try {
			// Example: 0x00030005 names frame set 3, frame 5. The signed shift keeps set ids up to
			// 32767 positive, but ids from 32768 up, which opcode 1 can produce, shift to
			// negatives.
			int packed = frameIds[index];
			FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -70);
			int frameIndex = packed & 0xffff;
			if (frameSet == null) {
				if (guard >= 259967141) {
					throw new IllegalStateException();
				}
				return renderable.copyModel(true);
			}
			ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
			result.applyFrame(frameSet, frameIndex);
			return result;
		} catch (RuntimeException ex) {
			// Any runtime failure, including an index outside frameIds, is rethrown wrapped with
			// this method's tag.
			throw ExceptionWrapper.wrapException(ex, "as.i(" + ')');
		}
	}

	/**
	 * Same steps as shadeTextureBlend but through copyModelShallow and with no guard.
	 * shadeTextureNegated and shadeTextureNegatedAlt repeat these exact steps.
	 */
	ModelRenderable shadeTexture(ModelRenderable renderable, int index) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -70);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return renderable.copyModelShallow(true);
		}
		ModelRenderable result = renderable.copyModelShallow(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		result.applyFrame(frameSet, frameIndex);
		return result;
	}

	/**
	 * Identical to shadeTextureBlend without the guard or the exception wrapping. shadeTextureCopy
	 * repeats it, differing only in the byte passed to loadDescriptor.
	 */
	public ModelRenderable shadeTextureInverted(ModelRenderable renderable, int index) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -95);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return renderable.copyModel(true);
		}
		ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		result.applyFrame(frameSet, frameIndex);
		return result;
	}

	public ModelRenderable shadeTextureCopy(ModelRenderable renderable, int index) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -22);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return renderable.copyModel(true);
		}
		ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		result.applyFrame(frameSet, frameIndex);
		return result;
	}

	/**
	 * Optional second frame per index, packed like frameIds. The overlay methods read it only
	 * where index is below its length.
	 */
	int[] secondaryIds;
	/**
	 * Filled by opcode 13 with 3-byte values.
	 */
	public int[] altColours;

	/**
	 * Hands each opcode byte to decodeOpcode with flag -28. That flag is non-zero, so none of the
	 * flag-0 branches there fire.
	 */
	void decodeAll(ByteBuffer buffer, int index) {
		try {
			while (true) {
				int opcode = buffer.getUnsignedByte(671069067);
				if (0 == opcode) {
					break;
				}
				decodeOpcode(buffer, opcode, (byte) -28);
			}
			// Any index of 403429005 or less throws after the whole stream has been consumed;
			// loadSequence passes a larger value.
			if (index <= 403429005) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.x(" + ')');
		}
	}

	/**
	 * Same stream layout as decodeOpcode but without its flag checks. Several fields use different
	 * multipliers here, and the opcode 3 end marker is 730557126 instead of 9999999. Opcodes
	 * outside 1 to 13 read nothing.
	 */
	void decodeField(ByteBuffer buffer, int opcode) {
		if (opcode == 1) {
			// The count is an unsigned short, so up to 65535 frames, and both arrays take this
			// length.
			int count = buffer.getUnsignedShortChecked(1165331334);
			frameLengths = new int[count];
			for (int j = 0; j < count; j++) {
				frameLengths[j] = buffer.getUnsignedShortChecked(-1544712342);
			}
			// All low halves are read first, then all high halves in a second pass, so the stream
			// holds all lengths, then all low words, then all high words. Example: low 5 then high
			// 3 gives (3 << 16) + 5 = 196613.
			frameIds = new int[count];
			for (int j = 0; j < count; j++) {
				frameIds[j] = buffer.getUnsignedShortChecked(-479614831);
			}
			for (int j = 0; j < count; j++) {
				frameIds[j] = (buffer.getUnsignedShortChecked(1431880071) << 16) + frameIds[j];
			}
		} else if (opcode == 2) {
			priority = buffer.getUnsignedShortChecked(-1195025928) * 1797864761;
		} else if (3 == opcode) {
			int length = buffer.getUnsignedByte(-1129596415);
			// One extra slot holds an end marker after the order bytes read from the stream.
			interleaveOrder = new int[1 + length];
			for (int j = 0; j < length; j++) {
				interleaveOrder[j] = buffer.getUnsignedByte(-1474511579);
			}
			interleaveOrder[length] = 730557126;
		} else if (4 == opcode) {
			// Opcode 4 carries no payload.
			isFlat = true;
		} else if (opcode == 5) {
			lightness = buffer.getUnsignedByte(377881290) * -1598556714;
		} else if (6 == opcode) {
			width = buffer.getUnsignedShortChecked(284903968) * -548152603;
		} else if (opcode == 7) {
			depth = buffer.getUnsignedShortChecked(-1923657490) * 1929743171;
		} else if (opcode == 8) {
			scale = buffer.getUnsignedByte(-1357001940) * -783494658;
		} else if (opcode == 9) {
			rotation = buffer.getUnsignedByte(859303002) * -765753358;
		} else if (opcode == 10) {
			opacity = buffer.getUnsignedByte(1334992584) * -2041643109;
		} else if (opcode == 11) {
			offset = buffer.getUnsignedByte(-2025556076) * 1692454892;
		} else if (12 == opcode) {
			int length = buffer.getUnsignedByte(228459439);
			// Same two-pass packing as frameIds, but the count is a single unsigned byte, so at
			// most 255 entries.
			secondaryIds = new int[length];
			for (int j = 0; j < length; j++) {
				secondaryIds[j] = buffer.getUnsignedShortChecked(-1331311109);
			}
			for (int j = 0; j < length; j++) {
				secondaryIds[j] = (buffer.getUnsignedShortChecked(-1586446982) << 16) + secondaryIds[j];
			}
		} else if (opcode == 13) {
			int length = buffer.getUnsignedByte(-2019101273);
			altColours = new int[length];
			for (int j = 0; j < length; j++) {
				altColours[j] = buffer.getMedium(-482355312);
			}
		}
	}

	/**
	 * Reads one opcode's payload into the matching field. With flag 0, opcodes 1, 2, 3 and 8
	 * return before reading their payload, and 5, 9, 10, 11 and 13 throw. Opcode 12 reads its low
	 * halves, then throws if its length is non-zero. The callers shown pass -28 and 23. An opcode
	 * above 13 reads nothing, so the following byte is taken as the next opcode.
	 */
	void decodeOpcode(ByteBuffer buffer, int opcode, byte flag) {
		try {
			if (opcode == 1) {
				if (flag == 0) {
					return;
				}
				// Three passes as in decodeField: frame lengths, then low 16 bits, then high 16
				// bits added on top.
				int count = buffer.getUnsignedShortChecked(-1244891475);
				frameLengths = new int[count];
				for (int j = 0; j < count; j++) {
					if (flag == 0) {
						throw new IllegalStateException();
					}
					frameLengths[j] = buffer.getUnsignedShortChecked(22344873);
				}
				frameIds = new int[count];
				for (int j = 0; j < count; j++) {
					if (flag == 0) {
						throw new IllegalStateException();
					}
					frameIds[j] = buffer.getUnsignedShortChecked(-1968287513);
				}
				for (int j = 0; j < count; j++) {
					if (flag == 0) {
						throw new IllegalStateException();
					}
					frameIds[j] = (buffer.getUnsignedShortChecked(-2144313723) << 16) + frameIds[j];
				}
			} else if (opcode == 2) {
				if (flag == 0) {
					return;
				}
				priority = buffer.getUnsignedShortChecked(-68898350) * -1706503355;
			} else if (3 == opcode) {
				if (flag == 0) {
					return;
				}
				int length = buffer.getUnsignedByte(1613368011);
				// A length byte L gives L + 1 slots: L order bytes, then 9999999 at index L as an
				// end marker. With L = 0 the array holds only the marker.
				interleaveOrder = new int[1 + length];
				for (int j = 0; j < length; j++) {
					interleaveOrder[j] = buffer.getUnsignedByte(-1101916797);
				}
				interleaveOrder[length] = 9999999;
			} else if (4 == opcode) {
				isFlat = true;
			} else if (opcode == 5) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				lightness = buffer.getUnsignedByte(953497227) * 449204141;
			} else if (6 == opcode) {
				width = buffer.getUnsignedShortChecked(1555490054) * -1216576739;
			} else if (opcode == 7) {
				depth = buffer.getUnsignedShortChecked(245376659) * 1929743171;
			} else if (opcode == 8) {
				if (flag == 0) {
					return;
				}
				scale = buffer.getUnsignedByte(-170524834) * 226986743;
			} else if (opcode == 9) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				rotation = buffer.getUnsignedByte(1349111651) * 1050022007;
			} else if (opcode == 10) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				opacity = buffer.getUnsignedByte(528438407) * -2041643109;
			} else if (opcode == 11) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				offset = buffer.getUnsignedByte(-539545456) * 1592316947;
			} else if (12 == opcode) {
				// Up to 255 entries. Low halves come first and high halves second, as for
				// frameIds.
				int length = buffer.getUnsignedByte(1713391487);
				secondaryIds = new int[length];
				for (int j = 0; j < length; j++) {
					secondaryIds[j] = buffer.getUnsignedShortChecked(1346616619);
				}
				for (int j = 0; j < length; j++) {
					if (flag == 0) {
						throw new IllegalStateException();
					}
					secondaryIds[j] = (buffer.getUnsignedShortChecked(150559383) << 16) + secondaryIds[j];
				}
			} else if (opcode == 13) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				// Each entry is a 3-byte value from getMedium.
				int length = buffer.getUnsignedByte(1593955322);
				altColours = new int[length];
				for (int j = 0; j < length; j++) {
					if (flag == 0) {
						throw new IllegalStateException();
					}
					altColours[j] = buffer.getMedium(-43622595);
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.d(" + ')');
		}
	}

	/**
	 * Same loop as decodeAll with flag 23, but with no index check or exception wrapping. A stream
	 * whose first byte is 0 leaves every constructor default in place.
	 */
	void decodeStream(ByteBuffer buffer) {
		while (true) {
			int opcode = buffer.getUnsignedByte(-585928619);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(buffer, opcode, (byte) 23);
		}
	}

	/**
	 * A stored value that multiplies out to -1 marks rotation or opacity as unset. It becomes a
	 * fixed non-zero value when interleaveOrder was decoded, otherwise 0. Any flag other than 8 throws
	 * once an unset field is found.
	 */
	void fixDefaults(byte flag) {
		try {
			// loadSequence calls this with flag 8 after decoding, so every flag check here passes
			// on that path.
			if (rotation * 724355399 == -1) {
				if (flag != 8) {
					throw new IllegalStateException();
				}
				if (interleaveOrder != null) {
					if (flag != 8) {
						throw new IllegalStateException();
					}
					rotation = 2100044014;
				} else {
					rotation = 0;
				}
			}
			if (-1 == -714715501 * opacity) {
				if (flag != 8) {
					throw new IllegalStateException();
				}
				if (interleaveOrder != null) {
					if (flag != 8) {
						throw new IllegalStateException();
					}
					opacity = 211681078;
				} else {
					opacity = 0;
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.n(" + ')');
		}
	}

	/**
	 * Same test and replacements as fixDefaults, without the flag checks or exception wrapping.
	 */
	void clearUnset() {
		if (rotation * 724355399 == -1) {
			if (interleaveOrder != null) {
				rotation = 2100044014;
			} else {
				rotation = 0;
			}
		}
		if (-1 == -714715501 * opacity) {
			if (interleaveOrder != null) {
				opacity = 211681078;
			} else {
				opacity = 0;
			}
		}
	}

	/**
	 * Same shape as clearUnset, but it tests rotation and opacity with different multipliers. When
	 * interleaveOrder exists it fills opacity with 132896355.
	 */
	void clearUnsetAlt() {
		if (rotation * 1456545119 == -1) {
			if (interleaveOrder != null) {
				rotation = 2100044014;
			} else {
				rotation = 0;
			}
		}
		if (-1 == 454660912 * opacity) {
			if (interleaveOrder != null) {
				opacity = 132896355;
			} else {
				opacity = 0;
			}
		}
	}

	/**
	 * Poses renderable at frame index. When secondaryIds supplies a usable entry for the same
	 * index, it applies that second frame on top with a separate applyFrame call. Flag 16 throws
	 * on any path that reaches a missing set, a present secondaryIds array or a frame that is not
	 * visible.
	 */
	public ModelRenderable shadeTextureOverlay(ModelRenderable renderable, int index, byte flag) {
		try {
			int packed = frameIds[index];
			FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -106);
			int frameIndex = packed & 0xffff;
			if (frameSet == null) {
				if (flag == 16) {
					throw new IllegalStateException();
				}
				return renderable.copyModel(true);
			}
			FrameSet otherSet = null;
			int otherIndex = 0;
			// If secondaryIds is shorter than frameIds, later indexes get the single-frame result.
			if (null != secondaryIds) {
				if (flag == 16) {
					throw new IllegalStateException();
				}
				if (index < secondaryIds.length) {
					if (flag == 16) {
						throw new IllegalStateException();
					}
					int otherPacked = secondaryIds[index];
					otherSet = Config.loadDescriptor(otherPacked >> 16, (byte) -29);
					otherIndex = otherPacked & 0xffff;
				}
			}
			if (null != otherSet) {
				if (flag == 16) {
					throw new IllegalStateException();
				}
				// A low half of 65535 (0xffff) means no second frame, and control falls through to
				// the single-frame path below.
				if (otherIndex != 65535) {
					boolean visibleA;
					if (!frameSet.isFrameVisible(frameIndex, (byte) 3)) {
						if (flag == 16) {
							throw new IllegalStateException();
						}
						visibleA = true;
					} else {
						visibleA = false;
					}
					boolean visibleB;
					if (!otherSet.isFrameVisible(otherIndex, (byte) 3)) {
						if (flag == 16) {
							throw new IllegalStateException();
						}
						visibleB = true;
					} else {
						visibleB = false;
					}
					// The flag is true only when neither frame is visible. Example: first frame
					// not visible (true) and second visible (false) gives true & false = false.
					ModelRenderable result = renderable.copyModel(visibleA & visibleB);
					result.applyFrame(frameSet, frameIndex);
					result.applyFrame(otherSet, otherIndex);
					return result;
				}
				if (flag == 16) {
					throw new IllegalStateException();
				}
			}
			ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
			result.applyFrame(frameSet, frameIndex);
			return result;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.v(" + ')');
		}
	}

	/**
	 * Builds an output Config for worker slot index. It tries JavaSoundDriver first, then
	 * ScreenController, then a bare Config. Only a guard below -2012300955 gets past the first
	 * check inside the index test, and index must be 0 or 1. A zero product of FrameSet.version
	 * with its multiplier throws before anything else.
	 */
	public static final Config createRenderer(ResourceLoader resourceLoader, Component component, int index,
			int capacity, int guard) {
		try {
			if (0 == 985352529 * FrameSet.version) {
				if (guard >= -2012300955) {
					throw new IllegalStateException();
				}
				throw new IllegalStateException();
			}
			if (index >= 0) {
				if (guard >= -2012300955) {
					throw new IllegalStateException();
				}
				if (index < 2) {
					if (capacity < 256) {
						if (guard >= -2012300955) {
							throw new IllegalStateException();
						}
						// A capacity below 256 is raised to 256.
						capacity = 256;
					}
					try {
						Config config = new JavaSoundDriver();
						int channels;
						if (EventPumpThread.debugEnabled) {
							if (guard >= -2012300955) {
								throw new IllegalStateException();
							}
							// Two channels when debugEnabled is set, else one. The sample buffer
							// holds 256 ints per channel, so 512 or 256.
							channels = 2;
						} else {
							channels = 1;
						}
						config.sampleBuffer = new int[256 * channels];
						config.bufferCapacity = -1628244165 * capacity;
						config.attach(component);
						// capacity & ~0x3ff rounds down to a multiple of 1024 before 1024 is
						// added. Example: capacity 3000 gives 2048 + 1024 = 3072 before the stored
						// multiply. If the value is above 16384 after the read-back multiply, it
						// is replaced by the same fixed stored constant the fallback uses.
						config.bufferSize = (1024 + (capacity & ~0x3ff)) * 386620819;
						if (config.bufferSize * -2027992933 > 16384) {
							if (guard >= -2012300955) {
								throw new IllegalStateException();
							}
							config.bufferSize = -681263104;
						}
						config.onResize(config.bufferSize * -2027992933);
						if (Config.groupSize * 1393895711 > 0) {
							if (guard >= -2012300955) {
								throw new IllegalStateException();
							}
							// The shared streamGroup is created, and its thread requested, only on
							// the first call that sees a positive group size. Later calls reuse
							// it.
							if (null == Config.streamGroup) {
								Config.streamGroup = new EventPumpThread();
								Config.streamGroup.loader = resourceLoader;
								resourceLoader.requestThread(Config.streamGroup, 1393895711 * Config.groupSize, (byte) -39);
							}
						}
						if (Config.streamGroup != null) {
							// An occupied slot throws here. The Throwable catch below then tries
							// ScreenController, which hits the same occupied slot and throws
							// again. The caller therefore receives a new bare Config that is not
							// stored in the slot.
							if (Config.streamGroup.workers[index] != null) {
								throw new IllegalArgumentException();
							}
							Config.streamGroup.workers[index] = config;
						}
						return config;
					} catch (Throwable ex) {
						try {
							Config config = new ScreenController(resourceLoader, index);
							int channels;
							if (EventPumpThread.debugEnabled) {
								if (guard >= -2012300955) {
									throw new IllegalStateException();
								}
								channels = 2;
							} else {
								channels = 1;
							}
							config.sampleBuffer = new int[channels * 256];
							config.bufferCapacity = capacity * -1628244165;
							config.attach(component);
							config.bufferSize = -681263104;
							config.onResize(-2027992933 * config.bufferSize);
							if (Config.groupSize * 1393895711 > 0) {
								if (guard >= -2012300955) {
									throw new IllegalStateException();
								}
								if (Config.streamGroup == null) {
									if (guard >= -2012300955) {
										throw new IllegalStateException();
									}
									Config.streamGroup = new EventPumpThread();
									Config.streamGroup.loader = resourceLoader;
									resourceLoader.requestThread(Config.streamGroup, 1393895711 * Config.groupSize,
											(byte) 68);
								}
							}
							if (null != Config.streamGroup) {
								if (guard >= -2012300955) {
									throw new IllegalStateException();
								}
								if (null != Config.streamGroup.workers[index]) {
									if (guard >= -2012300955) {
										throw new IllegalStateException();
									}
									throw new IllegalArgumentException();
								}
								Config.streamGroup.workers[index] = config;
							}
							return config;
						} catch (Throwable ex1) {
							// Last resort: a plain Config, with no buffers set up here and no slot
							// registration.
							return new Config();
						}
					}
				}
				if (guard >= -2012300955) {
					throw new IllegalStateException();
				}
			}
			// Reached for negative indexes and for indexes of 2 or more.
			throw new IllegalArgumentException();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.k(" + ')');
		}
	}

	/**
	 * Poses renderable with this sequence's frame index and other's frame otherIndex together. If
	 * this frame set is missing, the result is other's single frame through shadeTextureBlend. If
	 * only other's set is missing, the result is this frame alone. Any guard other than -46844839
	 * throws on those branches and on frames that are not visible.
	 */
	public ModelRenderable blendPair(ModelRenderable renderable, int index, AnimationSequence other, int otherIndex,
			int guard) {
		try {
			int packed = frameIds[index];
			FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -85);
			int frameIndex = packed & 0xffff;
			if (frameSet == null) {
				if (guard != -46844839) {
					throw new IllegalStateException();
				}
				// -336725513 is below shadeTextureBlend's 259967141 limit, so a missing set there
				// returns a plain copy rather than throwing.
				return other.shadeTextureBlend(renderable, otherIndex, -336725513);
			}
			int otherPacked = other.frameIds[otherIndex];
			FrameSet otherSet = Config.loadDescriptor(otherPacked >> 16, (byte) -106);
			int otherFrameIndex = otherPacked & 0xffff;
			if (otherSet == null) {
				if (guard != -46844839) {
					throw new IllegalStateException();
				}
				ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
				result.applyFrame(frameSet, frameIndex);
				return result;
			}
			boolean visibleA;
			if (!frameSet.isFrameVisible(frameIndex, (byte) 3)) {
				if (guard != -46844839) {
					throw new IllegalStateException();
				}
				visibleA = true;
			} else {
				visibleA = false;
			}
			boolean visibleB;
			if (!otherSet.isFrameVisible(otherFrameIndex, (byte) 3)) {
				if (guard != -46844839) {
					throw new IllegalStateException();
				}
				visibleB = true;
			} else {
				visibleB = false;
			}
			ModelRenderable result = renderable.copyModel(visibleA & visibleB);
			// Both frames are applied in one call, using this overlay's interleaveOrder, not the
			// other's.
			result.applyBlendedFrames(frameSet, frameIndex, otherSet, otherFrameIndex, this.interleaveOrder);
			return result;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.h(" + ')');
		}
	}

	/**
	 * Set by opcode 3 and passed to applyBlendedFrames by the blend methods. Whether it is null
	 * also decides the fill values in fixDefaults, clearUnset and clearUnsetAlt.
	 */
	int[] interleaveOrder;

	/**
	 * blendPair without the guard or exception wrapping. blendPairMasked repeats these steps,
	 * differing only in the loadDescriptor bytes and in the guard handed to shadeTextureBlend;
	 * both guards are below its limit.
	 */
	public ModelRenderable blendWithPair(ModelRenderable renderable, int index, AnimationSequence other, int otherIndex) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -88);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return other.shadeTextureBlend(renderable, otherIndex, -1670415726);
		}
		int otherPacked = other.frameIds[otherIndex];
		FrameSet otherSet = Config.loadDescriptor(otherPacked >> 16, (byte) -47);
		int otherFrameIndex = otherPacked & 0xffff;
		if (otherSet == null) {
			ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
			result.applyFrame(frameSet, frameIndex);
			return result;
		}
		ModelRenderable result = renderable.copyModel(
				!frameSet.isFrameVisible(frameIndex, (byte) 3) & !otherSet.isFrameVisible(otherFrameIndex, (byte) 3));
		result.applyBlendedFrames(frameSet, frameIndex, otherSet, otherFrameIndex, this.interleaveOrder);
		return result;
	}

	public ModelRenderable blendPairMasked(ModelRenderable renderable, int index, AnimationSequence other, int otherIndex) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -34);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return other.shadeTextureBlend(renderable, otherIndex, -1999178752);
		}
		int otherPacked = other.frameIds[otherIndex];
		FrameSet otherSet = Config.loadDescriptor(otherPacked >> 16, (byte) -42);
		int otherFrameIndex = otherPacked & 0xffff;
		if (otherSet == null) {
			ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
			result.applyFrame(frameSet, frameIndex);
			return result;
		}
		ModelRenderable result = renderable.copyModel(
				!frameSet.isFrameVisible(frameIndex, (byte) 3) & !otherSet.isFrameVisible(otherFrameIndex, (byte) 3));
		result.applyBlendedFrames(frameSet, frameIndex, otherSet, otherFrameIndex, this.interleaveOrder);
		return result;
	}

	/**
	 * shadeTexture with a guard. A guard of 2048084178 or less throws when the frame set is
	 * missing or the frame is not visible, so only the visible-frame path works with smaller
	 * guards.
	 */
	ModelRenderable shadeTextureMasked(ModelRenderable renderable, int index, int guard) {
		try {
			int packed = frameIds[index];
			FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -37);
			int frameIndex = packed & 0xffff;
			if (frameSet == null) {
				if (guard <= 2048084178) {
					throw new IllegalStateException();
				}
				return renderable.copyModelShallow(true);
			}
			boolean hidden;
			if (!frameSet.isFrameVisible(frameIndex, (byte) 3)) {
				if (guard <= 2048084178) {
					throw new IllegalStateException();
				}
				hidden = true;
			} else {
				hidden = false;
			}
			ModelRenderable result = renderable.copyModelShallow(hidden);
			result.applyFrame(frameSet, frameIndex);
			return result;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.q(" + ')');
		}
	}

	ModelRenderable shadeTextureNegatedAlt(ModelRenderable renderable, int index) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -24);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return renderable.copyModelShallow(true);
		}
		ModelRenderable result = renderable.copyModelShallow(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		result.applyFrame(frameSet, frameIndex);
		return result;
	}

	/**
	 * shadeTextureOverlay without the flag checks. The second frame from secondaryIds is applied
	 * only when its set loads and its low half is not 65535.
	 */
	public ModelRenderable shadeTextureOverlayAlt(ModelRenderable renderable, int index) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -21);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return renderable.copyModel(true);
		}
		FrameSet otherSet = null;
		int otherIndex = 0;
		if (null != secondaryIds && index < secondaryIds.length) {
			int otherPacked = secondaryIds[index];
			otherSet = Config.loadDescriptor(otherPacked >> 16, (byte) -119);
			otherIndex = otherPacked & 0xffff;
		}
		if (null != otherSet && otherIndex != 65535) {
			ModelRenderable result = renderable.copyModel(
					!frameSet.isFrameVisible(frameIndex, (byte) 3) & !otherSet.isFrameVisible(otherIndex, (byte) 3));
			result.applyFrame(frameSet, frameIndex);
			result.applyFrame(otherSet, otherIndex);
			return result;
		}
		ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		result.applyFrame(frameSet, frameIndex);
		return result;
	}

	/**
	 * Returns the cached FrameSet for index, or builds one. Every file listed for index must
	 * decode, and so must the store file named by its first two bytes. If any check fails, or the
	 * FrameSet constructor throws, null is returned and nothing is cached. An empty file list
	 * passes the checks.
	 */
	static FrameSet loadDefinition(int index) {
		FrameSet cached = (FrameSet) definitionCache.getAndTouch(index);
		if (cached != null) {
			return cached;
		}
		Archive fileArchive = archive;
		// The store comes from GameUtils.archiveStore, not the archiveStore field this class reads
		// in loadSequence.
		Archive store = GameUtils.archiveStore;
		int ok = 1;
		int[] fileIds = fileArchive.getFileIds(index, 845087197);
		// The loop does not stop at the first failure, so every listed file is still decoded.
		for (int k = 0; k < fileIds.length; k++) {
			byte[] data = fileArchive.getDecodedFile(index, fileIds[k], (byte) 0);
			if (null == data) {
				ok = 0;
			} else if (store.getDecodedFile((data[0] & 0xff) << 8 | data[1] & 0xff, 0, (byte) 0) == null) {
				ok = 0;
			}
		}
		FrameSet built;
		if (ok == 0) {
			built = null;
		} else {
			try {
				built = new FrameSet(fileArchive, store, index, false);
			} catch (Exception ex) {
				built = null;
			}
		}
		FrameSet result = built;
		if (result != null) {
			definitionCache.putEntryAlt(result, index);
		}
		return result;
	}

	/**
	 * Same steps and cache as loadDefinition, so either method may fill an entry the other later
	 * reads.
	 */
	static FrameSet lookupDefinition(int index) {
		FrameSet cached = (FrameSet) definitionCache.getAndTouch(index);
		if (cached != null) {
			return cached;
		}
		Archive fileArchive = archive;
		Archive store = GameUtils.archiveStore;
		int ok = 1;
		int[] fileIds = fileArchive.getFileIds(index, 845087197);
		for (int k = 0; k < fileIds.length; k++) {
			byte[] data = fileArchive.getDecodedFile(index, fileIds[k], (byte) 0);
			if (null == data) {
				ok = 0;
			} else if (store.getDecodedFile((data[0] & 0xff) << 8 | data[1] & 0xff, 0, (byte) 0) == null) {
				ok = 0;
			}
		}
		FrameSet built;
		if (ok == 0) {
			built = null;
		} else {
			try {
				built = new FrameSet(fileArchive, store, index, false);
			} catch (Exception ex) {
				built = null;
			}
		}
		FrameSet result = built;
		if (result != null) {
			definitionCache.putEntryAlt(result, index);
		}
		return result;
	}

	ModelRenderable shadeTextureNegated(ModelRenderable renderable, int index) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -119);
		int frameIndex = packed & 0xffff;
		if (frameSet == null) {
			return renderable.copyModelShallow(true);
		}
		ModelRenderable result = renderable.copyModelShallow(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		result.applyFrame(frameSet, frameIndex);
		return result;
	}

	/**
	 * Poses renderable after turning it by quarter steps. turns & 3 picks 0 to 3, so 5 gives 1 and
	 * -1 gives 3. Turn 1 calls rotate90 before applyFrame and rotate270 after, turn 3 the reverse,
	 * turn 2 rotate180 both times. A guard of 16711680 or more throws for a missing set and for
	 * turns 1 to 3.
	 */
	ModelRenderable shadeTextureRotated(ModelRenderable renderable, int index, int turns, int guard) {
		try {
			int packed = frameIds[index];
			FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -88);
			int frameIndex = packed & 0xffff;
			if (null == frameSet) {
				if (guard >= 16711680) {
					throw new IllegalStateException();
				}
				return renderable.copyModel(true);
			}
			ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
			int turn = turns & 3;
			if (turn == 1) {
				result.rotate90();
			} else if (turn == 2) {
				if (guard >= 16711680) {
					throw new IllegalStateException();
				}
				result.rotate180();
			} else if (3 == turn) {
				if (guard >= 16711680) {
					throw new IllegalStateException();
				}
				result.rotate270();
			}
			result.applyFrame(frameSet, frameIndex);
			if (turn == 1) {
				if (guard >= 16711680) {
					throw new IllegalStateException();
				}
				result.rotate270();
			} else if (2 == turn) {
				if (guard >= 16711680) {
					throw new IllegalStateException();
				}
				result.rotate180();
			} else if (3 == turn) {
				if (guard >= 16711680) {
					throw new IllegalStateException();
				}
				result.rotate90();
			}
			return result;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "as.u(" + ')');
		}
	}

	/**
	 * Same rotation steps as shadeTextureRotated without the guard or exception wrapping.
	 * shadeTextureSpin and shadeTextureSpun repeat it with other loadDescriptor bytes.
	 */
	ModelRenderable shadeTextureTurned(ModelRenderable renderable, int index, int turns) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -120);
		int frameIndex = packed & 0xffff;
		if (null == frameSet) {
			return renderable.copyModel(true);
		}
		ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		int turn = turns & 3;
		if (turn == 1) {
			result.rotate90();
		} else if (turn == 2) {
			result.rotate180();
		} else if (3 == turn) {
			result.rotate270();
		}
		result.applyFrame(frameSet, frameIndex);
		if (turn == 1) {
			result.rotate270();
		} else if (2 == turn) {
			result.rotate180();
		} else if (3 == turn) {
			result.rotate90();
		}
		return result;
	}

	ModelRenderable shadeTextureSpin(ModelRenderable renderable, int index, int turns) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -119);
		int frameIndex = packed & 0xffff;
		if (null == frameSet) {
			return renderable.copyModel(true);
		}
		ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		int turn = turns & 3;
		if (turn == 1) {
			result.rotate90();
		} else if (turn == 2) {
			result.rotate180();
		} else if (3 == turn) {
			result.rotate270();
		}
		result.applyFrame(frameSet, frameIndex);
		if (turn == 1) {
			result.rotate270();
		} else if (2 == turn) {
			result.rotate180();
		} else if (3 == turn) {
			result.rotate90();
		}
		return result;
	}

	ModelRenderable shadeTextureSpun(ModelRenderable renderable, int index, int turns) {
		int packed = frameIds[index];
		FrameSet frameSet = Config.loadDescriptor(packed >> 16, (byte) -68);
		int frameIndex = packed & 0xffff;
		if (null == frameSet) {
			return renderable.copyModel(true);
		}
		ModelRenderable result = renderable.copyModel(!frameSet.isFrameVisible(frameIndex, (byte) 3));
		int turn = turns & 3;
		if (turn == 1) {
			result.rotate90();
		} else if (turn == 2) {
			result.rotate180();
		} else if (3 == turn) {
			result.rotate270();
		}
		result.applyFrame(frameSet, frameIndex);
		if (turn == 1) {
			result.rotate270();
		} else if (2 == turn) {
			result.rotate180();
		} else if (3 == turn) {
			result.rotate90();
		}
		return result;
	}

	static ImageSprite[] pendingLoads;

	/**
	 * Clears both the sequence cache and the frame-set cache, so later loads rebuild from the
	 * archives. resetCaches and emptyCaches do the same.
	 */
	public static void flushCaches() {
		instanceCache.clearCacheAlt();
		definitionCache.clearCacheAlt();
	}

	public static void resetCaches() {
		instanceCache.clearCacheAlt();
		definitionCache.clearCacheAlt();
	}

	public static void emptyCaches() {
		instanceCache.clearCacheAlt();
		definitionCache.clearCacheAlt();
	}

	/**
	 * Returns the cached sequence, or reads file index of group 12 and decodes it. A missing file
	 * still yields a sequence holding constructor defaults. That sequence is fixed up and cached
	 * like a decoded one, so later calls for the index do not read the archive again.
	 */
	public static AnimationSequence loadSequence(int index) {
		AnimationSequence cached = (AnimationSequence) instanceCache.getAndTouch(index);
		if (null != cached) {
			return cached;
		}
		byte[] data = archiveStore.getFile(12, index, (byte) 112);
		AnimationSequence loaded = new AnimationSequence();
		if (null != data) {
			// 2110341344 is above the 403429005 limit checked in decodeAll.
			loaded.decodeAll(new ByteBuffer(data), 2110341344);
		}
		// Runs after decoding so that opcodes 9 and 10 can set rotation and opacity first. Flag 8
		// passes every check in fixDefaults.
		loaded.fixDefaults((byte) 8);
		instanceCache.putEntryAlt(loaded, index);
		return loaded;
	}

	/**
	 * Sets the stored-form defaults that decoding may overwrite. frameIds stays null until opcode
	 * 1 is read, so posing a sequence without it fails on the first array access.
	 */
	AnimationSequence() {
		priority = 1706503355;
		isFlat = false;
		lightness = -2048946591;
		width = 1216576739;
		depth = -1929743171;
		scale = 996851077;
		rotation = -1050022007;
		opacity = 2041643109;
		offset = -1110333402;
	}

}
