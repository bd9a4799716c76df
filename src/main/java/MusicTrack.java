/**
 * A music track (archive 6, read by SoundSynthesizer's music request step). No decoder in the
 * client fixes this format, so it is the standard MIDI file:
 *   "MThd", u32 6, u16 format (0 or 1), u16 track count, s16 division (ticks per quarter note,
 *   or, when negative, -frames per second in the high byte and ticks per frame in the low);
 *   then the chunks: each "MTrk" chunk is one track, any other chunk is skipped.
 * A track is a list of events, each after a variable-length delta time in ticks: channel
 * messages (running status allowed), sysex (0xF0/0xF7 with a variable length, skipped) and meta
 * events (0xFF, type, variable length): tempo (0x51, 24-bit microseconds per quarter note) and
 * end of track (0x2F) are used, the others skipped. The tracks of a format 1 file play together,
 * merged by tick.
 *
 * The track is also its own cursor: reset, then nextTrack / nextTick / readEvent.
 */
public class MusicTrack {
	// what readEvent returns besides channel messages (status | data1 << 8 | data2 << 16)
	static final int EVENT_NONE = 0;
	/**
	 * The low byte 0xff is at least 0xf0, so these codes never look like a channel message, and
	 * patchNotes skips them.
	 */
	static final int EVENT_TEMPO = 0x51ff;
	static final int EVENT_END = 0x2fff;

	byte[] data;
	// ticks per quarter note; with a time-code division, ticks per second (and tempo 1 s)
	int division;
	boolean timeCode;
	int[] trackStarts;
	int[] trackEnds;
	// cursor state, per track
	int[] positions;
	int[] nextTicks;
	int[] runningStatus;
	// the last tempo event read, in microseconds per quarter note
	int tempo;

	MusicTrack(byte[] data) {
		this.data = data;
		// isTrack guarantees the 14 bytes read here: length at 4, track count at 10, division at
		// 12.
		int headerLength = this.readInt(4);
		int count = this.readShort(10);
		int division = (short) this.readShort(12);
		if (division < 0) {
			this.timeCode = true;
			// The high byte is minus the frame rate and the low byte ticks per frame. For example
			// 0xE728 gives 25 * 40 = 1000 ticks per second.
			this.division = (-(division >> 8)) * (division & 255);
		} else {
			this.division = division;
		}
		// After this, division is never zero or negative.
		if (this.division <= 0) {
			this.division = 1;
		}
		int[] starts = new int[count];
		int[] ends = new int[count];
		int found = 0;
		// A header length outside the data skips every chunk, leaving no tracks.
		int at = headerLength < 0 || headerLength > data.length ? data.length : 8 + headerLength;
		while (at + 8 <= data.length && found < count) {
			int type = this.readInt(at);
			int length = this.readInt(at + 4);
			at += 8;
			// A chunk claiming more than the remaining data is cut at the end of the data.
			if (length < 0 || length > data.length - at) {
				length = data.length - at;
			}
			// This is the "MTrk" tag as four big-endian bytes.
			if (type == 0x4d54726b) {
				starts[found] = at;
				ends[found] = at + length;
				++found;
			}
			at += length;
		}
		// Fewer tracks than the header count trims every per-track array to those found.
		this.trackStarts = java.util.Arrays.copyOf(starts, found);
		this.trackEnds = java.util.Arrays.copyOf(ends, found);
		this.positions = new int[found];
		this.nextTicks = new int[found];
		this.runningStatus = new int[found];
		this.reset();
	}

	/**
	 * Whether data starts with the file header (the constructor reads nothing else unchecked).
	 */
	static boolean isTrack(byte[] data) {
		return data.length >= 14 && (data[0] & 255) == 0x4d && (data[1] & 255) == 0x54 && (data[2] & 255) == 0x68
				&& (data[3] & 255) == 0x64;
	}

	int readInt(int at) {
		return (this.data[at] & 255) << 24 | (this.data[at + 1] & 255) << 16 | (this.data[at + 2] & 255) << 8 | this.data[at + 3] & 255;
	}

	int readShort(int at) {
		return (this.data[at] & 255) << 8 | this.data[at + 1] & 255;
	}

	// a variable-length number at positions[track], which moves past it
	int readVariable(int track) {
		int value = 0;
		int at = this.positions[track];
		int end = this.trackEnds[track];
		while (at < end) {
			// Bytes are signed, so a non-negative byte has its high bit clear and ends the number.
			// For example 0x81 0x00 is 128. At the track end a partial value is returned.
			int b = this.data[at++];
			value = value << 7 | b & 127;
			if (b >= 0) {
				break;
			}
		}
		this.positions[track] = at;
		return value;
	}

	/**
	 * Back to the start of every track, tempo 120 beats per minute (1 s per tick unit for a
	 * time-code division).
	 */
	void reset() {
		// 500000 microseconds per quarter note is 120 beats per minute.
		this.tempo = this.timeCode ? 1000000 : 500000;
		for (int i = 0; i < this.positions.length; ++i) {
			this.positions[i] = this.trackStarts[i];
			this.runningStatus[i] = 0;
			this.nextTicks[i] = 0;
			if (this.positions[i] < this.trackEnds[i]) {
				this.nextTicks[i] = this.readVariable(i);
			} else {
				this.nextTicks[i] = -1;
			}
		}
	}

	/**
	 * The track whose next event comes first, or -1 when every track has ended.
	 */
	int nextTrack() {
		int best = -1;
		for (int i = 0; i < this.nextTicks.length; ++i) {
			// On equal ticks the lowest-numbered track wins.
			if (this.nextTicks[i] >= 0 && (best < 0 || this.nextTicks[i] < this.nextTicks[best])) {
				best = i;
			}
		}
		return best;
	}

	int nextTick(int track) {
		return this.nextTicks[track];
	}

	/**
	 * Reads the track's next event and the delta time after it. Returns a channel message as
	 * status | data1 << 8 | data2 << 16, EVENT_TEMPO (the new tempo is in tempo), EVENT_END when
	 * the track ends, or EVENT_NONE for an event that is skipped.
	 */
	int readEvent(int track) {
		int at = this.positions[track];
		int end = this.trackEnds[track];
		if (at >= end) {
			this.nextTicks[track] = -1;
			return EVENT_END;
		}
		int status = this.data[at] & 255;
		if (status < 128) {
			// running status: the byte is already the first data byte
			status = this.runningStatus[track];
			if (status == 0) {
				this.nextTicks[track] = -1;
				return EVENT_END;
			}
		} else {
			++at;
		}
		int result;
		if (status < 0xf0) {
			this.runningStatus[track] = status;
			// Data bytes missing at the track end read as 0.
			int first = at < end ? this.data[at++] & 127 : 0;
			int second = 0;
			int kind = status & 0xf0;
			// Program change and channel pressure carry only one data byte.
			if (kind != 0xc0 && kind != 0xd0) {
				second = at < end ? this.data[at++] & 127 : 0;
			}
			this.positions[track] = at;
			result = status | first << 8 | second << 16;
		} else if (status == 0xff) {
			// A meta event cut off before its type counts as end of track.
			int type = at < end ? this.data[at++] & 255 : 0x2f;
			this.positions[track] = at;
			int length = this.readVariable(track);
			at = this.positions[track];
			if (type == 0x2f) {
				this.positions[track] = end;
				this.nextTicks[track] = -1;
				return EVENT_END;
			}
			result = EVENT_NONE;
			if (type == 0x51 && length >= 3 && at + 3 <= end) {
				this.tempo = (this.data[at] & 255) << 16 | (this.data[at + 1] & 255) << 8 | this.data[at + 2] & 255;
				if (!this.timeCode && this.tempo > 0) {
					result = EVENT_TEMPO;
				}
			}
			this.positions[track] = Math.min(end, at + length);
		} else {
			// sysex and the other system messages carry a length here
			this.positions[track] = at;
			int length = status == 0xf0 || status == 0xf7 ? this.readVariable(track) : 0;
			this.positions[track] = Math.min(end, this.positions[track] + length);
			result = EVENT_NONE;
		}
		if (this.positions[track] < end) {
			// Delta times are added, so nextTicks holds the absolute tick of each track's next
			// event.
			this.nextTicks[track] += this.readVariable(track);
		} else {
			this.nextTicks[track] = -1;
		}
		return result;
	}

	/**
	 * Walks the whole track and lists, per patch, the notes it plays: the key is the patch's
	 * group in the patch archive, bank * 128 + program. A channel's bank is set by controllers 0
	 * (high 7 bits) and 32 (low 7 bits) and takes effect at its next program change; before any
	 * program change a channel plays program 0 of its start bank (startBanks).
	 */
	java.util.HashMap<Integer, boolean[]> patchNotes(int[] startBanks) {
		java.util.HashMap<Integer, boolean[]> notes = new java.util.HashMap<Integer, boolean[]>();
		// The copy leaves the caller's array untouched; it needs at least 16 entries.
		int[] banks = startBanks.clone();
		int[] patches = new int[16];
		for (int channel = 0; channel < 16; ++channel) {
			patches[channel] = banks[channel] << 7;
		}
		this.reset();
		for (int track = this.nextTrack(); track >= 0; track = this.nextTrack()) {
			int event = this.readEvent(track);
			int status = event & 255;
			if (status < 0x80 || status >= 0xf0) {
				continue;
			}
			int channel = status & 15;
			int first = event >> 8 & 127;
			int second = event >> 16 & 127;
			int kind = status & 0xf0;
			if (kind == 0xb0) {
				if (first == 0) {
					// For example controller 0 value 1, then 32 value 2, gives bank 130. A program
					// change to 5 then keys 130 * 128 + 5 = 16645.
					banks[channel] = banks[channel] & 127 | second << 7;
				} else if (first == 32) {
					banks[channel] = banks[channel] & ~127 | second;
				}
			} else if (kind == 0xc0) {
				patches[channel] = banks[channel] << 7 | first;
			} else if (kind == 0x90 && second > 0) {
				boolean[] used = notes.get(patches[channel]);
				if (used == null) {
					used = new boolean[128];
					notes.put(patches[channel], used);
				}
				used[first] = true;
			}
		}
		// The cursor is left at the start of every track for the next reader.
		this.reset();
		return notes;
	}
}
