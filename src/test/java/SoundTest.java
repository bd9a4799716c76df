import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A sound effect decoded from its bytes synthesizes a non-silent 8-bit track of the right
 * length (SoundEffect/Track, as client.playSounds uses toTrackB); a vorbis-coded sound decodes
 * against a setup built here (PendingTrack over BitReader: codebook, floor 1, residue, mapping,
 * mode); the effects mixer (SampleMixer) adds two streams (Block) into one block. Music, with
 * client.cycle running the game: the stand-in's session sets the music volume and asks for its
 * song (packet 48) at login, and the music output's mixer (Config.drainBuffer over the
 * SoundSynthesizer) gives its notes; a song asked for during a jingle (packet 77) starts when
 * the jingle ends; the volume setting down to 0 stops the song and back up restarts it. No
 * output thread runs here (no audio device), so the music moves on only as the test mixes it.
 */
public class SoundTest {

	/** The stand-in's music: group 0 four silent quarter notes, group 1 the song with notes. */
	static final int SILENT = 0;
	static final int SONG = 1;
	/** The stand-in's music volume varp: value 1 is volume 192, 4 is 0. */
	static final int VOLUME_VARP = 3;

	/** A game connection of our own (PacketsTest's), so the test sends the packets. */
	PacketsTest game;

	@BeforeClass
	public static void start() throws Exception {
		StubClient.start();
		StubClient.loadToTitle();
	}

	@AfterClass
	public static void stop() {
		StubClient.stop();
	}

	@After
	public void logout() throws Exception {
		if (game != null)
			game.close();
		else if (AnimationSequence.cacheHolder != null)
			GameState.logout(1980331697);
	}

	/**
	 * Gives up after 20 s and returns the condition's last value, leaving the caller to assert on
	 * it.
	 */
	static boolean cycleUntil(java.util.function.BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			StubClient.cycle();
			Thread.sleep(2);
		}
		return condition.getAsBoolean();
	}

	/** Whether the music request step has handed a track to the synthesizer. */
	static boolean started() {
		return ClientConfig.stateFlag * -999467691 == 0 && ClientConfig.soundSynthesizer2.isActive(0);
	}

	/** Mixes seconds of the music output, as its output thread would, and returns the peak. */
	static int peak(double seconds) {
		int[] block = new int[512];
		int peak = 0;
		// One drainBuffer call per 256 samples at 22050 Hz. For example, 0.5 s gives 22050 * 0.5 /
		// 256 = 43 calls.
		for (int n = (int) (22050 * seconds / 256); n > 0; n--) {
			Scene.config.drainBuffer(block, 256);
			for (int sample : block)
				peak = Math.max(peak, Math.abs(sample));
		}
		return peak;
	}

	void connect() throws Exception {
		game = new PacketsTest();
		game.connect();
	}

	/** 19: the music volume varp's value (128 - v), its id (short LE). */
	void volume(int value) throws Exception {
		// The value goes as 128 - value, so value 1 is sent as 127, then the varp id 3 as the
		// bytes 3, 0.
		game.send(19, 3, 128 - value, VOLUME_VARP, 0);
		assertTrue(cycleUntil(() -> PackedBits.values[VOLUME_VARP] == value));
	}

	/** 48: the song's group (high byte, low byte + 128); 65535 for none. */
	void song(int group) throws Exception {
		// Group 1 is sent as 0, 129. 65535 is sent as 255, 127 ((65535 + 128) & 255) and ends up
		// as musicTrack -1.
		game.send(48, 2, group >> 8 & 255, group + 128 & 255);
		assertTrue(cycleUntil(() -> client.musicTrack * 1884102883 == (group == 65535 ? -1 : group)));
	}

	@Test
	public void songAskedForAtLoginPlays() throws Exception {
		Renderer3.username = "tester";
		Renderer3.password = "password";
		GameState.setGameState(20, -437276949);
		assertTrue(cycleUntil(() -> client.musicTrack * 1884102883 == SONG && started()));
		assertEquals(192, client.musicVolume * -1847593021);
		int peak = peak(0.5);
		// 100000 is far above what silence or fading leftovers reach, so only sounding notes pass.
		assertTrue("peak " + peak, peak > 100000);
	}

	@Test
	public void songAskedForDuringAJingleStartsAtItsEnd() throws Exception {
		connect();
		volume(1);
		// Clears any song left from login, so the later request is a real change.
		song(65535);
		// 77 jingle: 3 bytes, then the track; the silent one plays 2 s
		game.send(77, 5, 0, 0, 0, SILENT >> 8, SILENT & 255);
		assertTrue(cycleUntil(() -> client.musicChanged && started()));
		song(SONG);
		StubClient.cycle();
		// While the jingle plays, the requested song is not handed to the synthesizer.
		assertEquals(0, ClientConfig.stateFlag * -999467691);
		peak(0.05); // notes of an earlier song fade out within 1/100 s
		// The silent jingle lasts 2 s, so nothing is heard over that span.
		assertEquals(0, peak(2.0));
		assertTrue(cycleUntil(() -> !client.musicChanged && started()));
		int peak = peak(0.5);
		assertTrue("peak " + peak, peak > 100000);
	}

	@Test
	public void volumeBackFromZeroRestartsTheSong() throws Exception {
		connect();
		volume(1);
		song(65535);
		song(SONG);
		assertTrue(cycleUntil(SoundTest::started));
		assertTrue(peak(0.2) > 100000);
		// Varp value 4 is volume 0, which stops the song.
		volume(4);
		peak(0.05); // the notes fade out within 1/100 s
		assertEquals(0, peak(0.5));
		volume(1);
		assertTrue(cycleUntil(SoundTest::started));
		int peak = peak(0.5);
		assertTrue("peak " + peak, peak > 100000);
	}

	/** One track: a sine at 440 Hz for 100 ms, full volume, one oscillator, no filter. */
	static byte[] sineEffect() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// pitch envelope: form 2 (sine; non-zero marks the track), start and end 440, two points
		envelope(out, 2, 440, 440, 0);
		// volume envelope: flat at the top level
		envelope(out, 1, 0, 0, 65535);
		out.write(0); // no vibrato
		out.write(0); // no tremolo
		out.write(0); // no gate
		out.write(100); // oscillator volume 100 (smart)
		out.write(64); // pitch offset 0 (signed smart)
		out.write(0); // delay 0
		out.write(0); // end of oscillators
		out.write(0); // echo delay
		out.write(0); // echo volume
		shortBE(out, 100); // length, ms
		shortBE(out, 0); // start, ms
		out.write(0); // no filter stages
		// Each absent track is a single 0 byte where a pitch envelope's form would start.
		for (int i = 1; i < 10; i++)
			out.write(0); // the other nine tracks are absent
		shortBE(out, 0); // loop point
		shortBE(out, 100); // duration
		return out.toByteArray();
	}

	static void envelope(ByteArrayOutputStream out, int form, int start, int end, int level) {
		out.write(form);
		intBE(out, start);
		intBE(out, end);
		// Two points, (0, level) and (65535, level), make the envelope flat over the whole track.
		out.write(2);
		shortBE(out, 0);
		shortBE(out, level);
		shortBE(out, 65535);
		shortBE(out, level);
	}

	static void shortBE(ByteArrayOutputStream out, int v) {
		// ByteArrayOutputStream.write keeps only the low 8 bits, so no masking is needed.
		out.write(v >> 8);
		out.write(v);
	}

	static void intBE(ByteArrayOutputStream out, int v) {
		shortBE(out, v >> 16);
		shortBE(out, v);
	}

	@Test
	public void soundEffectSynthesizesItsSamples() {
		SoundEffect effect = new SoundEffect(new ByteBuffer(sineEffect()));
		SoundTrack track = effect.toTrackB();
		// The track's rate, 22050 Hz.
		assertEquals(22050, track.sampleOffset);
		// 100 ms at 22050 Hz.
		assertEquals(2205, track.samples.length);
		int peak = 0;
		int crossings = 0;
		for (int i = 0; i < track.samples.length; i++) {
			peak = Math.max(peak, Math.abs(track.samples[i]));
			if (i > 0 && (track.samples[i - 1] < 0) != (track.samples[i] < 0))
				crossings++;
		}
		// Samples are 8-bit, so their magnitude is at most 128.
		assertTrue("peak " + peak, peak > 60);
		// 440 Hz over 0.1 s: 44 cycles, 88 sign changes.
		assertTrue("crossings " + crossings, crossings >= 84 && crossings <= 92);
	}

	/** Writes fields least significant bit first, as the vorbis headers and packets pack them. */
	static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current;
		int used;

		Bits put(int value, int count) {
			for (int i = 0; i < count; i++) {
				// The lowest bit of value goes first and fills the current byte from its bit 0
				// upward.
				current |= (value >>> i & 1) << used;
				if (++used == 8) {
					out.write(current);
					current = 0;
					used = 0;
				}
			}
			return this;
		}

		byte[] bytes() {
			if (used > 0)
				out.write(current);
			// The output always ends with one extra zero byte after the last partial byte.
			out.write(0);
			return out.toByteArray();
		}
	}

	/**
	 * Block size 64; one codebook (1 dimension, two entries of length 1, both the value 1.0); a
	 * floor 1 with no partitions; a residue over the 32 coefficients in one partition of class
	 * 0, whose pass 0 uses the codebook; one mapping and one short-block mode.
	 */
	static byte[] setup() {
		Bits b = new Bits();
		// 4-bit exponents: 2^6 = 64.
		b.put(6, 4).put(6, 4); // block sizes 64, 64
		b.put(0, 8); // one codebook
		b.put(0x564342, 24).put(1, 16).put(2, 24); // pattern, dimensions 1, entries 2
		b.put(0, 1).put(0, 1).put(0, 5).put(0, 5); // not ordered, not sparse, lengths 1, 1
		b.put(2, 4); // lookup type 2
		// Vorbis float32 packing: a 21-bit mantissa and an exponent above bit 21 biased by 788.
		// Here 1 * 2^(788 - 788) = 1.0.
		b.put(788 << 21 | 1, 32); // minimum 1.0
		b.put(0, 32); // delta 0
		b.put(0, 4).put(0, 1); // 1-bit values, no sequence
		b.put(0, 1).put(0, 1); // values 0, 0
		b.put(0, 6); // one floor
		b.put(1, 16).put(0, 5).put(0, 2).put(5, 4); // type 1, no partitions, multiplier 1, range 32
		b.put(0, 6); // one residue
		// The partition size is stored minus one, 31 + 1 = 32, and the classification count minus
		// one (0) gives one class.
		b.put(0, 16).put(0, 24).put(32, 24).put(31, 24).put(0, 6).put(0, 8); // type 0, 0..32, size 32, 1 class, classbook 0
		b.put(1, 3).put(0, 1).put(0, 8); // class 0: pass 0 only, book 0
		b.put(0, 6); // one mapping
		b.put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8); // floor 0, residue 0
		b.put(0, 6); // one mode
		b.put(0, 1).put(0, 16).put(0, 16).put(0, 8); // short block, mapping 0
		return b.bytes();
	}

	/** An audio packet: mode 0, floor used at level 255 at both ends, 33 codebook entries. */
	static byte[] audioPacket() {
		Bits b = new Bits();
		// Packet type 0 marks an audio packet. With only one mode, no mode bits follow.
		b.put(0, 1);
		b.put(1, 1).put(255, 8).put(255, 8);
		// One classword bit, then 32 one-bit entries. All are 0, so every coefficient is entry 0,
		// which is 1.0.
		b.put(0, 1 + 32);
		return b.bytes();
	}

	@Test
	public void vorbisSoundDecodes() {
		PendingTrack.readSetup(setup());
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		intBE(file, 22050); // sample rate
		intBE(file, 96); // samples
		intBE(file, 0); // loop start
		intBE(file, 96); // loop end, not looping
		intBE(file, 3); // packets
		for (int i = 0; i < 3; i++) {
			byte[] packet = audioPacket();
			file.write(packet.length);
			file.write(packet, 0, packet.length);
		}
		PendingTrack pending = new PendingTrack(file.toByteArray());
		// A budget smaller than the sound stops after the first packet.
		assertNull(pending.decode(new int[] {64}));
		SoundTrack track = pending.decode(null);
		assertNotNull(track);
		assertEquals(22050, track.sampleOffset);
		assertEquals(96, track.samples.length);
		int nonZero = 0;
		for (byte sample : track.samples)
			if (sample != 0)
				nonZero++;
		// More than half of the 96 samples must be non-zero.
		assertTrue("non-zero samples " + nonZero, nonZero > 48);
	}

	static SoundTrack constant(int value) {
		byte[] samples = new byte[64];
		java.util.Arrays.fill(samples, (byte) value);
		return new SoundTrack(22050, samples, 0, 64);
	}

	@Test
	public void mixerAddsTwoStreams() {
		EventPumpThread.debugEnabled = false; // mono
		SampleMixer mixer = new SampleMixer();
		mixer.addEffect(Block.copyBlock(constant(10), 256, 256, 64));
		// The second stream is added at twice the first's weight: (10 * 1 + (-4) * 2) << 8 = 512
		// per sample.
		mixer.addEffect(Block.copyBlock(constant(-4), 256, 512, 64));
		int[] block = new int[16];
		mixer.writeSamples(block, 0, 16);
		for (int value : block)
			assertEquals((10 * 1 + -4 * 2) << 8, value);
	}
}
