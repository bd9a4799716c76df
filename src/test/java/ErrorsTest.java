import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * A failure wrapped on its way out (ExceptionWrapper.wrapException) is reported as one line
 * (GameUtils.logError, as the loop and the packet reader call it): the methods it passed
 * through, the condensed frames, the cause, the context; and the system info record
 * (SystemInfo, the host-info block of the login) is written in the length it states.
 */
public class ErrorsTest {

	/**
	 * Captures standard output. The finally block restores it even when the action throws, so
	 * later tests print normally.
	 */
	static String printed(Runnable action) {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			action.run();
		} finally {
			System.setOut(saved);
		}
		// trim drops the line separator.
		return out.toString().trim();
	}

	@Test
	public void wrappedFailureIsReportedOnOneLine() {
		AppletHolder failure = null;
		try {
			// Stage 0 with a guard the step refuses: the step throws, wrapped as "x.f()".
			client.stage = 0;
			GameUiHelper.advanceLoadingState(0);
		} catch (AppletHolder e) {
			failure = e;
		}
		assertNotNull(failure);
		assertTrue(failure.cause instanceof IllegalStateException);
		// Wrapping again on the way out adds the caller's tag to the same exception.
		assertSame(failure, ExceptionWrapper.wrapException(failure, "client.cycle()"));
		assertEquals("x.f() client.cycle()", failure.message);

		AppletHolder reported = failure;
		String line = printed(() -> GameUtils.logError("7,1,2", reported, (byte) 2));
		// The condensed frames follow the tags, starting with the method that threw.
		assertTrue(line, line.startsWith("Error: x.f() client.cycle() | GameUiHelper:"));
		assertTrue(line, line.contains(" ErrorsTest:"));
		assertTrue(line, line.endsWith("| java.lang.IllegalStateException | 7,1,2"));
		// A report without an exception is the context alone.
		assertEquals("Error: 200,-1,-1,0", printed(() -> GameUtils.logError("200,-1,-1,0", null, (byte) 15)));
	}

	@Test
	public void systemInfoRecordMatchesItsLength() {
		AppCanvas.statusText = "linux"; // the os name as the start reads it
		SystemInfo info = new SystemInfo(true);
		// The buffer is sized by encodedLength, so the record must fill it exactly. The position
		// check below proves it.
		ByteBuffer buffer = new ByteBuffer(info.encodedLength(186369262));
		info.writeState(buffer, (byte) 122);
		byte[] data = buffer.data;
		assertEquals(data.length, buffer.position * -1721627141);
		assertEquals(6, data[0]);
		assertEquals(3, data[1]); // linux
		String arch = System.getProperty("os.arch");
		// The architecture byte is 1 only for 64-bit x86 names.
		assertEquals(arch.startsWith("amd64") || arch.startsWith("x86_64") ? 1 : 0, data[2]);
		// Maximum memory in MiB, big-endian at bytes 9 and 10, plus one. A 512 MiB heap gives 513.
		int maxMemory = (data[9] & 0xff) << 8 | data[10] & 0xff;
		assertEquals((int) (Runtime.getRuntime().maxMemory() / 1048576L) + 1, maxMemory);
		// The six strings are empty, each as 0, text, 0.
		assertEquals(38 + 6 * 2, data.length);
	}
}
