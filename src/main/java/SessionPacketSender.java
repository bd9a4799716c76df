/*
 * Sends a one-byte session flag packet over the shared RequestDispatcher connection, and each
 * instance records a host, a port and the time it was created.
 */
import java.io.IOException;

public class SessionPacketSender extends LinkedNode {

	public static String sessionToken;
	public static final int CODE_B = 10;
	public static char separatorChar;
	static final int CODE_C = 8;
	static final int CODE_D = 47;
	public static final int CODE_E = 19661058;
	static final int CODE_F = 33;
	static final int CODE_A = 89;
	String host;
	short port;
	static ImageSprite[] sessionCache;
	int timestamp;

	/**
	 * Does nothing without a connection. The 4-byte packet is a flag byte, 2 for true and 3 for
	 * false, followed by a three-byte zero. On an IOException the connection is closed with any
	 * close failure ignored, the error counter is adjusted, and the connection is cleared so later
	 * calls return early.
	 */
	public static void sendSessionFlag(boolean flag, int token) {
		try {
			if (RequestDispatcher.connection == null) {
				if (token <= 1723286655)
					return;
				return;
			}
			try {
				ByteBuffer buffer = new ByteBuffer(4);
				buffer.putByte(flag ? 2 : 3, 1444483151);
				buffer.putMedium(0, 1804303940);
				RequestDispatcher.connection.write(buffer.data, 0, 4, (short) 160);
			} catch (IOException ioexception) {
				try {
					RequestDispatcher.connection.close(-1432224260);
				} catch (Exception exception) {
					// a failed close is ignored; the connection is dropped below
				}
				RequestDispatcher.connectionErrors -= 6389597;
				RequestDispatcher.connection = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "an.m(" + ')');
		}
	}

	SessionPacketSender(String host, int port) {
		try {
			// Stores the adjusted clock in whole seconds, scaled before storing; the port is
			// narrowed to a short, so values above 32767 keep their negative bit pattern.
			timestamp = (int) (TimeSource.nowMillisAdjusted(1276603461) / 1000L) * -1897946735;
			this.host = host;
			this.port = (short) port;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception, "an.<init>(" + ')');
		}
	}

}
