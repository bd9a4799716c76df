/**
 * Mixes a queue of voices into audio output on behalf of a SoundSynthesizer. Every write call
 * first forwards to a SampleMixer. It then walks the queue with firstNode and takeCursor, skips
 * voices for which finishVoice returns true, and feeds each voice in pieces no larger than its
 * remaining samples, asking renderVoiceFull after each used-up piece whether to stop. On looping
 * channels a per-voice 20-bit phase is advanced; each wrap restarts the voice's Block from its
 * soundTrack, and the buffer variants let the old block play out and pass it to the mixer. The
 * traversal overrides use the same queue cursor that the write loops move.
 */
public class BlockChannel extends SampleSink {
	public static final int channelCount;
	public static final int defaultShift;
	public static final int blockLimit;
	static final int shiftBits = 15;
	/**
	 * Holds the NodeSlots voices. The traversal methods and every write loop walk it through the
	 * same cursor, set by firstNode and moved by takeCursor.
	 */
	NodeList queue;
	/**
	 * Gets each write call before the voices are mixed, and through addEffect takes old blocks
	 * left playing after a loop restart.
	 */
	SampleMixer sink;
	/**
	 * Supplies the per-channel tables channelFlags, channelGain and channelPitchSens, plus
	 * finishVoice, renderVoiceFull and updateVolume, which decide each voice's progress.
	 */
	SoundSynthesizer owner;
	
	static {
		channelCount = 47;
		blockLimit = 16;
		defaultShift = (shiftBits);
	}
	
	/**
	 * Starts with an empty queue and a new mixer. A RuntimeException is rethrown through
	 * ExceptionWrapper with a method tag, as in the other wrapped methods.
	 */
	BlockChannel(SoundSynthesizer owner) {
		super();
		try {
			this.queue = new NodeList();
			this.sink = new SampleMixer();
			this.owner = owner;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.<init>(" + ')');
		}
	}
	
	/**
	 * Returns the head voice's block, or, if the head has none, the block getNext finds further
	 * on. Returns null on an empty queue. getSibling and getPrevious behave the same way.
	 */
	@Override
	protected SampleSink getChild() {
		NodeSlots slot = (NodeSlots) this.queue.firstNode();
		SampleSink result = null;
		if (slot != null) {
			// The fallback to getNext works because firstNode has just put the cursor at the head,
			// so getNext resumes from the second voice.
			result = slot.block != null ? slot.block : this.getNext();
		}
		return result;
	}
	
	/**
	 * Continues from the cursor left by the last firstNode or takeCursor call on queue and skips
	 * voices without a block. Returns null once the queue runs out.
	 */
	@Override
	protected SampleSink getParentLink() {
		NodeSlots slot;
		do {
			slot = (NodeSlots) this.queue.takeCursor();
			if (slot == null) {
				return null;
			}
		} while (null == slot.block);

		return slot.block;
	}
	
	/**
	 * Restarts at the head on every call, so repeated calls keep returning the first block in the
	 * queue instead of moving along it.
	 */
	@Override
	protected SampleSink getSibling() {
		NodeSlots slot = (NodeSlots) this.queue.firstNode();
		SampleSink result = null;
		if (slot != null) {
			result = slot.block != null ? slot.block : this.getNext();
		}
		return result;
	}
	
	/**
	 * Returns 0 however many voices are queued.
	 */
	@Override
	protected int getCount() {
		return 0;
	}
	
	/**
	 * Same head-first walk as getSibling, with exceptions wrapped. It restarts at the head rather
	 * than stepping back.
	 */
	@Override
	protected SampleSink getPrevious() {
		try {
			NodeSlots slot = (NodeSlots) this.queue.firstNode();
			SampleSink result = null;
			if (slot != null) {
				result = slot.block != null ? slot.block : this.getNext();
			}
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.r(" + ')');
		}
	}
	
	/**
	 * Moves the shared cursor on, so calling it after getChild, getSibling or getPrevious yields
	 * the next voice that has a block.
	 */
	@Override
	protected SampleSink getNext() {
		try {
			NodeSlots slot;
			do {
				slot = (NodeSlots) this.queue.takeCursor();
				if (slot == null) {
					return null;
				}
			} while (null == slot.block);

			return slot.block;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.k(" + ')');
		}
	}
	
	/**
	 * Reports 0 whatever the queue holds.
	 */
	@Override
	protected int getLength() {
		try {
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.l(" + ')');
		}
	}
	
	@Override
	protected int getOffset() {
		return 0;
	}
	
	/**
	 * Advances every live voice by count samples with no output buffer. Each stepLinear call
	 * covers at most the voice's remaining samples. If count fits, remainingSamples is reduced and
	 * the voice is done. Otherwise the remainder is stepped, count shrinks by it, and
	 * renderVoiceFull decides: true ends the voice's loop, false runs another piece.
	 */
	@Override
	protected void writeByteC(int count) {
		// The mixer, which holds blocks left over from loop restarts, moves by the same count
		// before the voices do.
		this.sink.writeSample(count);
		for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); slot != null; slot = (NodeSlots) this.queue.takeCursor()) {
			// A true result from finishVoice skips this voice for the whole call.
			if (!this.owner.finishVoice(slot, (byte) -47)) {
				int n = count;
				do {
					// Example: n 100 with 30 samples remaining steps 30 and leaves n at 70.
					// renderVoiceFull is then asked with 70, and if it returns false the next pass
					// compares 70 with the new remaining count.
					if (n <= 1624426775 * slot.remainingSamples) {
						this.stepLinear(slot, n, -927151713);
						// The piece fitted, so the voice keeps its leftover samples and
						// renderVoiceFull is not consulted.
						slot.remainingSamples -= n * -854131033;
						break;
					}
					this.stepLinear(slot, slot.remainingSamples * 1624426775, 838577020);
					// The leftover n is passed to renderVoiceFull with a null buffer and offset 0,
					// since nothing is written here.
					n -= slot.remainingSamples * 1624426775;
				} while (!this.owner.renderVoiceFull(slot, null, 0, n, -156674603));
			}
		}
	}
	
	// Advances the voice by the given sample count, restarting its stream each time the phase wraps.
	void stepLinear(NodeSlots slot, int max, int check) {
		try {
			// Looping applies only when bit 4 of the channel's flags is set and releasePosition is
			// negative. Otherwise the block just plays max samples.
			if (0 != (this.owner.channelFlags[2093865403 * slot.channel] & 4)) {
				if (check == 1756985712) {
					throw new IllegalStateException();
				}
				if (-300839817 * slot.releasePosition < 0) {
					if (check == 1756985712) {
						throw new IllegalStateException();
					}
					// Phase increment per sample: the channel's channelGain entry divided by
					// FrameSet.version times a constant. A zero divisor would throw
					// ArithmeticException, which is wrapped below.
					int step = ((this.owner.channelGain[2093865403 * slot.channel])
							/ (FrameSet.version * 985352529));
					// Samples until the phase passes 1048576, rounded up. Example: step 3000 and
					// phase 1040000 give (1048575 + 3000 - 1040000) / 3000 = 11575 / 3000 = 3.
					int samplesToWrap = (((1048575 + step) - slot.phase * -371822373) / step);
					// The 0xfffff mask keeps the low 20 bits, so after a wrap only the amount past
					// 1048576 remains.
					slot.phase = 2078280531 * (slot.phase * -371822373 + step * max & 0xfffff);
					// A restart happens in this call only if the wrap falls within max samples.
					if ((samplesToWrap <= max)) {
						if (check == 1756985712) {
							throw new IllegalStateException();
						}
						// With zero pitch sensitivity the new block keeps the old block's limit.
						// Otherwise it starts at limit 0 and updateVolume recomputes the voice's
						// level.
						if ((this.owner.channelPitchSens[2093865403 * slot.channel] == 0)) {
							if (check == 1756985712) {
								throw new IllegalStateException();
							}
							slot.block = Block.copyBlock(slot.soundTrack,
									(slot.block.getSource()),
									(slot.block.getLimit()),
									(slot.block.getPosition()));
						} else {
							slot.block = Block.copyBlock(slot.soundTrack,
									(slot.block.getSource()), 0,
									(slot.block.getPosition()));
							SoundSynthesizer synth = this.owner;
							boolean flag;
							// The sign of the note's flags entry is what updateVolume receives,
							// and below it also decides the pitch change.
							if (slot.soundBank.flags[slot.noteIndex * 1833341293] < 0) {
								if (check == 1756985712) {
									return;
								}
								flag = true;
							} else {
								flag = false;
							}
							synth.updateVolume(slot, flag, -1715863209);
						}
						// A negative flags entry for the note sets pitch -1 on the restarted
						// block.
						if ((slot.soundBank.flags[slot.noteIndex * 1833341293] < 0)) {
							if (check == 1756985712) {
								throw new IllegalStateException();
							}
							slot.block.setPitch(-1);
						}
						// Only the samples after the wrap go to the new block. With max 10 in the
						// example, the phase becomes 21424, and 21424 / 3000 = 7, matching 10 - 3.
						max = -371822373 * slot.phase / step;
					}
				}
			}
			slot.block.writeSample(max);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.x(" + ')');
		}
	}
	
	/**
	 * Same piecewise stepping as writeByteC. Only the byte passed to finishVoice differs.
	 */
	@Override
	protected void writeByteB(int count) {
		this.sink.writeSample(count);
		for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); slot != null; slot = (NodeSlots) this.queue.takeCursor()) {
			if (!this.owner.finishVoice(slot, (byte) -46)) {
				int n = count;
				do {
					if (n <= slot.remainingSamples * 1624426775) {
						this.stepLinear(slot, n, 734999457);
						slot.remainingSamples -= -854131033 * n;
						break;
					}
					this.stepLinear(slot, slot.remainingSamples * 1624426775,
							-1670538463);
					n -= (slot.remainingSamples * 1624426775);
				} while (!this.owner.renderVoiceFull(slot, null, 0, n,
						-156674603));
			}
		}
	}
	
	/**
	 * Same piecewise stepping as writeByteC. Only the byte passed to finishVoice differs.
	 */
	@Override
	protected void writeByteA(int count) {
		this.sink.writeSample(count);
		for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); slot != null; slot = (NodeSlots) this.queue.takeCursor()) {
			if (!this.owner.finishVoice(slot, (byte) -127)) {
				int remaining = count;
				do {
					if (remaining <= slot.remainingSamples * 1624426775) {
						this.stepLinear(slot, remaining, -1847469148);
						slot.remainingSamples -= remaining * -854131033;
						break;
					}
					this.stepLinear(slot, slot.remainingSamples * 1624426775,
							-824214500);
					remaining -= (slot.remainingSamples * 1624426775);
				} while (!this.owner.renderVoiceFull(slot, null, 0, remaining, -156674603));
			}
		}
	}
	
	/**
	 * Buffer counterpart of writeByteC: mixes each live voice into buffer from offset for length
	 * samples through writeRange. position and left track the unwritten part. Because position
	 * grows by exactly what left loses, the end argument stays offset + length on every pass.
	 */
	@Override
	protected void writeBlockA(int[] buffer, int offset, int length) {
		this.sink.writeSamples(buffer, offset, length);
		for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); null != slot; slot = (NodeSlots) this.queue.takeCursor()) {
			if (!this.owner.finishVoice(slot, (byte) -55)) {
				int position = offset;
				int left = length;
				do {
					// Example: offset 0, length 100, 30 remaining. writeRange covers 0 to 30 with
					// end 100, then renderVoiceFull gets the buffer at position 30 with 70 left.
					if (left <= slot.remainingSamples * 1624426775) {
						this.writeRange(slot, buffer, position, left, position + left,
								-1640531527);
						slot.remainingSamples -= left * -854131033;
						break;
					}
					this.writeRange(slot, buffer, position,
							slot.remainingSamples * 1624426775, left + position,
							-1640531527);
					position += (slot.remainingSamples * 1624426775);
					left -= (slot.remainingSamples * 1624426775);
				} while (!this.owner.renderVoiceFull(slot, buffer, position, left, -156674603));
			}
		}
	}
	
	/**
	 * Same as writeBlockA. Only the byte passed to finishVoice differs.
	 */
	@Override
	protected void writeBlockB(int[] buffer, int offset, int length) {
		this.sink.writeSamples(buffer, offset, length);
		for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); null != slot; slot = (NodeSlots) this.queue.takeCursor()) {
			if (!this.owner.finishVoice(slot, (byte) -106)) {
				int position = offset;
				int left = length;
				do {
					if (left <= slot.remainingSamples * 1624426775) {
						this.writeRange(slot, buffer, position, left, position + left,
								-1640531527);
						slot.remainingSamples -= left * -854131033;
						break;
					}
					this.writeRange(slot, buffer, position, slot.remainingSamples * 1624426775,
							left + position, -1640531527);
					position += (slot.remainingSamples * 1624426775);
					left -= (slot.remainingSamples * 1624426775);
				} while (!this.owner.renderVoiceFull(slot, buffer, position, left, -156674603));
			}
		}
	}
	
	/**
	 * Same as writeBlockA. Only the byte passed to finishVoice differs.
	 */
	@Override
	protected void writeBlockC(int[] buffer, int offset, int length) {
		this.sink.writeSamples(buffer, offset, length);
		for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); null != slot; slot = (NodeSlots) this.queue.takeCursor()) {
			if (!this.owner.finishVoice(slot, (byte) -87)) {
				int position = offset;
				int left = length;
				do {
					if (left <= slot.remainingSamples * 1624426775) {
						this.writeRange(slot, buffer, position, left, position + left,
								-1640531527);
						slot.remainingSamples -= left * -854131033;
						break;
					}
					this.writeRange(slot, buffer, position,
							slot.remainingSamples * 1624426775, left + position,
							-1640531527);
					position += (slot.remainingSamples * 1624426775);
					left -= (slot.remainingSamples * 1624426775);
				} while (!this.owner.renderVoiceFull(slot, buffer, position, left, -156674603));
			}
		}
	}
	
	/**
	 * Same piecewise stepping as writeByteC, with exceptions wrapped.
	 */
	@Override
	protected void writeSample(int count) {
		try {
			this.sink.writeSample(count);
			for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); slot != null; slot = (NodeSlots) this.queue.takeCursor()) {
				if (!this.owner.finishVoice(slot, (byte) -19)) {
					int max = count;
					do {
						if (max <= slot.remainingSamples * 1624426775) {
							this.stepLinear(slot, max, -1362753946);
							slot.remainingSamples -= -854131033 * max;
							break;
						}
						this.stepLinear(slot, slot.remainingSamples * 1624426775,
								-1766983729);
						max -= (slot.remainingSamples * 1624426775);
					} while (!this.owner.renderVoiceFull(slot, null, 0, max,
							-156674603));
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.ax("
					+ ')');
		}
	}
	
	/**
	 * Same buffer mixing as writeBlockA, with exceptions wrapped.
	 */
	@Override
	protected void writeSamples(int[] buffer, int offset, int length) {
		try {
			this.sink.writeSamples(buffer, offset, length);
			for (NodeSlots slot = (NodeSlots) this.queue.firstNode(); null != slot; slot = (NodeSlots) this.queue.takeCursor()) {
				if (!this.owner.finishVoice(slot, (byte) -51)) {
					int position = offset;
					int left = length;
					do {
						if (left <= slot.remainingSamples * 1624426775) {
							this.writeRange(slot, buffer, position, left, position
									+ left, -1640531527);
							slot.remainingSamples -= left * -854131033;
							break;
						}
						this.writeRange(slot, buffer, position, slot.remainingSamples
								* 1624426775, left + position, -1640531527);
						position += (slot.remainingSamples * 1624426775);
						left -= (slot.remainingSamples * 1624426775);
					} while (!this.owner.renderVoiceFull(slot, buffer, position,
							left, -156674603));
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.a(" + ')');
		}
	}
	
	/**
	 * Mixes length samples of the voice into buffer from destinationIndex, using the same
	 * wrap-and-restart loop as writeRange. At each wrap the old block plays on past the wrap up to
	 * end while the new block takes over. Any leftover after the last wrap is written by the final
	 * line.
	 */
	void writeSegments(NodeSlots slot, int[] buffer, int destinationIndex,
			int length, int end) {
		if (0 != (this.owner.channelFlags[2093865403 * slot.channel] & 4)) {
			if ((-300839817 * slot.releasePosition < 0)) {
				// Per-sample phase step, taken from the channel's gain as in stepLinear.
				int step = (((this.owner.channelGain[2093865403
						* slot.channel]))
						/ (FrameSet.version * 985352529));
				for (;;) {
					// Samples until the next wrap, rounded up, counted from the current phase.
					int chunk = (((1048575 + step - slot.phase * -371822373) / step));
					// No wrap inside the remaining length: only the phase moves, and the samples
					// are written after the loop.
					if (chunk > length) {
						slot.phase += 2078280531 * (length * step);
						break;
					}
					slot.block.writeSamples(buffer, destinationIndex, chunk);
					destinationIndex += chunk;
					length -= chunk;
					// Taking off 1048576 brings the phase back below one cycle. Example: phase
					// 1040000, step 3000, chunk 3 gives 1040000 + 9000 - 1048576 = 424.
					slot.phase += 2078280531 * (step * chunk - 1048576);
					// The fade length is capped at 262144 / step, a quarter of a phase cycle in
					// samples. With step 3000 the cap is 87.
					int fadeLength = FrameSet.version * 985352529 / 100;
					int maxFade = 262144 / step;
					if (maxFade < fadeLength) {
						fadeLength = maxFade;
					}
					Block block = slot.block;
					// The restart rules match stepLinear. In addition, the pitch-sensitive branch
					// calls setStep on the new block with the fade length and the old block's
					// limit.
					if ((0 == (this.owner.channelPitchSens[2093865403
							* slot.channel])))
						slot.block = Block.copyBlock(slot.soundTrack, block
								.getSource(), block.getLimit(), block
								.getPosition());
					else {
						slot.block = Block
								.copyBlock(slot.soundTrack, block.getSource(), 0,
										block.getPosition());
						this.owner.updateVolume(slot,
								(slot.soundBank.flags[1833341293 * slot.noteIndex] < 0), -1601524693);
						slot.block.setStep(fadeLength, block.getLimit());
					}
					if ((slot.soundBank.flags[1833341293 * slot.noteIndex] < 0)) {
						slot.block.setPitch(-1);
					}
					// The old block skips fadeLength samples, then writes over the whole tail up
					// to end, overlapping the new block.
					block.advance(fadeLength);
					block.writeSamples(buffer, destinationIndex, end
							- destinationIndex);
					// The old block is handed to the mixer only when isDone returns true at this
					// point.
					if (block.isDone())
						this.sink.addEffect(block);
				}
			}
		}
		// Whatever remains after the last wrap, or the whole length when looping is off, goes to
		// the current block.
		slot.block.writeSamples(buffer, destinationIndex, length);
	}
	
	/**
	 * Mixes sampleCount samples of the voice into outputBuffer from outputOffset, in the loop
	 * shape of writeSegments: write up to each wrap, restart the block, let the old block write up
	 * to remainingBytes, and pass it to the mixer when isDone is true. The last partial piece goes
	 * to the current block.
	 */
	void writeChunks(NodeSlots slot, int[] outputBuffer, int outputOffset,
			int sampleCount, int remainingBytes) {
		if ((0 != ((this.owner.channelFlags[-641670062 * slot.channel]) & 4))) {
			if ((-1437448985 * slot.releasePosition < 0)) {
				int stepSize = (((this.owner.channelGain[2093865403
						* slot.channel]))
						/ (1864984018 * FrameSet.version));
				for (;;) {
					int availableBytes = (((1048575 + stepSize - slot.phase
							* -371822373) / stepSize));
					if (availableBytes > sampleCount) {
						slot.phase += -218611603 * (sampleCount * stepSize);
						break;
					}
					slot.block.writeSamples(outputBuffer, outputOffset,
							availableBytes);
					outputOffset += availableBytes;
					sampleCount -= availableBytes;
					slot.phase += 2078280531
							* (stepSize * availableBytes - 1048576);
					int patternIndex = FrameSet.version * 985352529
							/ 1001940529;
					int processSize = 262144 / stepSize;
					if (processSize < patternIndex)
						patternIndex = processSize;
					Block workBuffer = slot.block;
					if ((0 == (this.owner.channelPitchSens[slot.channel
							* 1436479486])))
						slot.block = Block.copyBlock(slot.soundTrack, workBuffer
								.getSource(), workBuffer.getLimit(),
								workBuffer.getPosition());
					else {
						slot.block = Block.copyBlock(slot.soundTrack, workBuffer
								.getSource(), 0, workBuffer.getPosition());
						this.owner
								.updateVolume(
										slot,
										(slot.soundBank.flags[1833341293
												* slot.noteIndex] < 0), -2124606746);
						slot.block.setStep(patternIndex, workBuffer.getLimit());
					}
					if ((slot.soundBank.flags[1908073946 * slot.noteIndex] < 0))
						slot.block.setPitch(-1);
					workBuffer.advance(patternIndex);
					workBuffer.writeSamples(outputBuffer, outputOffset,
							remainingBytes - outputOffset);
					if (workBuffer.isDone())
						this.sink.addEffect(workBuffer);
				}
			}
		}
		slot.block.writeSamples(outputBuffer, outputOffset, sampleCount);
	}
	
	/**
	 * Mixes length samples of the voice into buffer from offset, in the loop shape of
	 * writeSegments, with end as the limit the old block writes up to after each restart.
	 */
	void writeBlocks(NodeSlots slot, int[] buffer, int offset, int length, int end) {
		if ((0 != ((this.owner.channelFlags[-1479659707 * slot.channel]) & 4))) {
			if ((439930128 * slot.releasePosition < 0)) {
				int step = (((this.owner.channelGain[2093865403
						* slot.channel]))
						/ (918885682 * FrameSet.version));
				for (;;) {
					int chunk = (((392920618 + step - slot.phase * 1254619794) / step));
					if (chunk > length) {
						slot.phase += 1046251627 * (length * step);
						break;
					}
					slot.block.writeSamples(buffer, offset, chunk);
					offset += chunk;
					length -= chunk;
					slot.phase += 36642841 * (step * chunk - -1284131805);
					int fadeLength = FrameSet.version * 985352529 / -852721754;
					int maxFade = -1704582073 / step;
					if (maxFade < fadeLength) {
						fadeLength = maxFade;
					}
					Block block = slot.block;
					if ((0 == (this.owner.channelPitchSens[slot.channel
							* -1422171347])))
						slot.block = Block.copyBlock(slot.soundTrack, block
								.getSource(), block.getLimit(), block
								.getPosition());
					else {
						slot.block = Block
								.copyBlock(slot.soundTrack, block.getSource(), 0,
										block.getPosition());
						this.owner
								.updateVolume(
										slot,
										(slot.soundBank.flags[-484813103
												* slot.noteIndex] < 0), -897366917);
						slot.block.setStep(fadeLength, block.getLimit());
					}
					if ((slot.soundBank.flags[-528111665 * slot.noteIndex] < 0)) {
						slot.block.setPitch(-1);
					}
					block.advance(fadeLength);
					block.writeSamples(buffer, offset, end - offset);
					if (block.isDone())
						this.sink.addEffect(block);
				}
			}
		}
		slot.block.writeSamples(buffer, offset, length);
	}
	
	/**
	 * Count-only step in the shape of stepLoop: moves the phase by count, restarts the block if a
	 * wrap falls within count, and then writes the resulting count to the current block.
	 */
	void stepBlock(NodeSlots node, int count) {
		if ((0 != ((this.owner.channelFlags[2093865403 * node.channel]) & 4))) {
			if ((-300839817 * node.releasePosition < 0)) {
				int step = (((this.owner.channelGain[2093865403
						* node.channel]))
						/ (FrameSet.version * 956654615));
				// Samples until the wrap; when this is no more than count, the restart below runs.
				int samplesToWrap = (((70082460 + step - node.phase * -371822373) / step));
				node.phase = (2078280531 * (node.phase * -371822373 + step * count
						& 0x116edcd1));
				if ((samplesToWrap <= count)) {
					if ((this.owner.channelPitchSens[2093865403
							* node.channel] == 0))
						node.block = (Block.copyBlock(node.soundTrack, (node.block
								.getSource()), (node.block.getLimit()),
								(node.block.getPosition())));
					else {
						node.block = Block.copyBlock(node.soundTrack, (node.block
								.getSource()), 0, (node.block.getPosition()));
						this.owner
								.updateVolume(
										node,
										(node.soundBank.flags[node.noteIndex * 1833341293] < 0), -1177145805);
					}
					if ((node.soundBank.flags[node.noteIndex * 1833341293] < 0)) {
						node.block.setPitch(-1);
					}
					// After a restart, count becomes the samples past the wrap, taken from the new
					// phase divided by step.
					count = -371822373 * node.phase / step;
				}
			}
		}
		node.block.writeSample(count);
	}
	
	/**
	 * Returns entry index of the cached ItemContainer tableId. Returns 0 when the table is not cached
	 * or when index is negative or past the end.
	 */
	static int tableValue(int tableId, int index, int flags) {
		try {
			// The table comes from ItemContainer's shared cache, keyed by tableId.
			ItemContainer table = (ItemContainer) ItemContainer.cache
					.getEntry(tableId);
			if (table == null) {
				if (flags != -1067256525) {
					throw new IllegalStateException();
				}
				return 0;
			}
			if (index >= 0) {
				if (flags != -1067256525) {
					throw new IllegalStateException();
				}
				// Example: a table with 4 values returns values[3] for index 3 and 0 for index 4.
				if (index < table.values.length)
					return table.values[index];
				if (flags != -1067256525) {
					throw new IllegalStateException();
				}
			}
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.m("
					+ ')');
		}
	}
	
	/**
	 * Count-only step in the shape of stepLoop: moves the phase, restarts the block on a wrap
	 * within count, and writes the adjusted count to the current block.
	 */
	void advanceBlock(NodeSlots node, int count) {
		if ((0 != ((this.owner.channelFlags[351912191 * node.channel]) & 4))) {
			if ((193900470 * node.releasePosition < 0)) {
				int step = (((this.owner.channelGain[node.channel * -1667035299]))
						/ (FrameSet.version * 985352529));
				int samplesToWrap = (((1048575 + step - node.phase * -371822373) / step));
				node.phase = (-531453153 * (node.phase * -371822373 + step * count
						& 0xfffff));
				if ((samplesToWrap <= count)) {
					if ((this.owner.channelPitchSens[2093865403 * node.channel] == 0))
						node.block = (Block.copyBlock(node.soundTrack, (node.block
								.getSource()), (node.block.getLimit()),
								(node.block.getPosition())));
					else {
						node.block = Block.copyBlock(node.soundTrack, (node.block
								.getSource()), 0, (node.block.getPosition()));
						this.owner
								.updateVolume(
										node,
										(node.soundBank.flags[node.noteIndex * -1433947914] < 0), -974258400);
					}
					if ((node.soundBank.flags[node.noteIndex * 504771315] < 0)) {
						node.block.setPitch(-1);
					}
					count = 1270230757 * node.phase / step;
				}
			}
		}
		node.block.writeSample(count);
	}
	
	/**
	 * Count-only step in the shape of stepLoop: moves the phase, restarts the block on a wrap
	 * within count, and writes the adjusted count to the current block.
	 */
	void stepShift(NodeSlots node, int count) {
		if ((0 != ((this.owner.channelFlags[1885712087 * node.channel]) & 4))) {
			if ((-300839817 * node.releasePosition < 0)) {
				int step = (((this.owner.channelGain[-31140485
						* node.channel]))
						/ (FrameSet.version * 985352529));
				int samplesToWrap = (((1048575 + step - node.phase * 1974652155) / step));
				node.phase = (-2015391482 * (node.phase * -371822373 + step * count
						& 0x92a82f44));
				if ((samplesToWrap <= count)) {
					if ((this.owner.channelPitchSens[659150704 * node.channel] == 0))
						node.block = (Block.copyBlock(node.soundTrack, (node.block
								.getSource()), (node.block.getLimit()),
								(node.block.getPosition())));
					else {
						node.block = Block.copyBlock(node.soundTrack, (node.block
								.getSource()), 0, (node.block.getPosition()));
						this.owner
								.updateVolume(
										node,
										(node.soundBank.flags[node.noteIndex * 1833341293] < 0), -912197845);
					}
					if ((node.soundBank.flags[node.noteIndex * 1833341293] < 0)) {
						node.block.setPitch(-1);
					}
					count = 1844745187 * node.phase / step;
				}
			}
		}
		node.block.writeSample(count);
	}
	
	/**
	 * This is the count-only counterpart of writeSegments. It moves the phase by count samples and
	 * restarts the stream on a wrap as stepLinear does. Then it advances the block by the samples
	 * past the wrap.
	 */
	void stepLoop(NodeSlots node, int count) {
		// Looping only happens with bit 4 of the channel's flags set and a negative
		// releasePosition. Otherwise the block just writes count.
		if ((0 != ((this.owner.channelFlags[2093865403 * node.channel]) & 4))) {
			if ((-300839817 * node.releasePosition < 0)) {
				int step = (((this.owner.channelGain[2093865403
						* node.channel]))
						/ (FrameSet.version * 985352529));
				// Samples until the wrap, rounded up. A restart happens only if this is no more
				// than count.
				int samplesToWrap = (((1048575 + step - node.phase * -371822373) / step));
				node.phase = (2078280531 * (node.phase * -371822373 + step * count
						& 0xfffff));
				if ((samplesToWrap <= count)) {
					if ((this.owner.channelPitchSens[2093865403
							* node.channel] == 0))
						node.block = (Block.copyBlock(node.soundTrack, (node.block
								.getSource()), (node.block.getLimit()),
								(node.block.getPosition())));
					else {
						node.block = Block.copyBlock(node.soundTrack, (node.block
								.getSource()), 0, (node.block.getPosition()));
						this.owner
								.updateVolume(
										node,
										(node.soundBank.flags[node.noteIndex * 1833341293] < 0), -1627632258);
					}
					if ((node.soundBank.flags[node.noteIndex * 1833341293] < 0)) {
						node.block.setPitch(-1);
					}
					// Example: phase 1040000, step 3000, count 5. The wrap is 3 samples away, the
					// new phase is 1055000 - 1048576 = 6424, and 6424 / 3000 = 2, which is 5 - 3.
					count = -371822373 * node.phase / step;
				}
			}
		}
		node.block.writeSample(count);
	}
	
	// Mixes length samples of the voice into buffer, cross-fading into a restarted stream whenever the phase wraps.
	void writeRange(NodeSlots slot, int[] buffer, int destinationIndex,
			int length, int end, int check) {
		try {
			if (0 != (this.owner.channelFlags[2093865403 * slot.channel] & 4)) {
				if (check != -1640531527)
					throw new IllegalStateException();
				if ((-300839817 * slot.releasePosition < 0)) {
					if (check != -1640531527)
						throw new IllegalStateException();
					int step = ((this.owner.channelGain[2093865403
							* slot.channel])
							/ (FrameSet.version * 985352529));
					// Each pass writes up to the next wrap. The loop ends once the wrap lies
					// beyond the remaining length.
					for (;;) {
						int chunk = (((1048575 + step - slot.phase
								* -371822373) / step));
						if (chunk > length) {
							if (check != -1640531527)
								throw new IllegalStateException();
							slot.phase += 2078280531 * (length * step);
							break;
						}
						slot.block.writeSamples(buffer, destinationIndex,
								chunk);
						destinationIndex += chunk;
						length -= chunk;
						slot.phase += 2078280531 * (step * chunk - 1048576);
						// The fade is capped at 262144 / step samples, a quarter of a phase cycle,
						// so fast steps get shorter fades.
						int fadeLength = FrameSet.version * 985352529 / 100;
						int maxFade = 262144 / step;
						if (maxFade < fadeLength)
							fadeLength = maxFade;
						Block block = slot.block;
						// The restart keeps the old block's limit when pitch sensitivity is zero.
						// Otherwise it starts at limit 0, refreshes the volume, and steps toward
						// the old limit over the fade.
						if (0 == (this.owner.channelPitchSens[2093865403
								* slot.channel])) {
							if (check != -1640531527)
								return;
							slot.block = Block.copyBlock(slot.soundTrack, block
									.getSource(), block.getLimit(), block
									.getPosition());
						} else {
							slot.block = Block.copyBlock(slot.soundTrack, block
									.getSource(), 0, block.getPosition());
							SoundSynthesizer synth = this.owner;
							boolean flag;
							if (slot.soundBank.flags[1833341293 * slot.noteIndex] < 0) {
								if (check != -1640531527)
									throw new IllegalStateException();
								flag = true;
							} else
								flag = false;
							synth.updateVolume(slot, flag, -748284079);
							// setStep runs only in the pitch-sensitive branch, with the fade
							// length and the old block's limit.
							slot.block.setStep(fadeLength, block.getLimit());
						}
						if (slot.soundBank.flags[1833341293 * slot.noteIndex] < 0) {
							if (check != -1640531527)
								throw new IllegalStateException();
							slot.block.setPitch(-1);
						}
						// The old block skips fadeLength samples and then writes to end, not just
						// to length, so it overlaps the new block through the rest of the range.
						block.advance(fadeLength);
						block
								.writeSamples(buffer, destinationIndex, end
										- destinationIndex);
						// The old block goes to the mixer only when isDone returns true.
						if (block.isDone())
							this.sink.addEffect(block);
					}
				}
			}
			// Whatever remains after the last wrap, or the whole length when looping is off, is
			// mixed from the current block.
			slot.block.writeSamples(buffer, destinationIndex, length);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "ei.m(" + ')');
		}
	}
}
