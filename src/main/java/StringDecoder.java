import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

public class StringDecoder {

    int state;
    int counter;
    public static final int chunkSize = 96;
    public static final int bufferSize = 1024;
    byte[] header;
    byte[] crcBuf;
    int bodyOffset;
    public static final int stateDone = 3;
    LinkNode source;
    public static final int stateBody = 21;
    DataInputStream input;
    long deadline;

    static Widget loader;
    static int[] tableIds;

    public static String decodeCp1252(byte[] src, int offset, int contentLength, byte dummy) {
        try {
            char[] chars = new char[contentLength];
            int dstOffset = 0;

            for (int i = 0; i < contentLength; ++i) {
                if (dummy == 3) {
                    throw new IllegalStateException();
                }

                int b = src[offset + i] & 255;
                if (0 == b) {
                    if (dummy == 3) {
                        throw new IllegalStateException();
                    }
                } else {
                    if (b >= 128) {
                        if (dummy == 3) {
                            throw new IllegalStateException();
                        }

                        if (b < 160) {
                            if (dummy == 3) {
                                throw new IllegalStateException();
                            }

                            char mapped = Cp1252Codec.cp1252HighChars[b - 128];
                            if ('\u0000' == mapped) {
                                if (dummy == 3) {
                                    throw new IllegalStateException();
                                }

                                mapped = '?';
                            }

                            b = mapped;
                        }
                    }

                    chars[dstOffset++] = (char) b;
                }
            }

            return new String(chars, 0, dstOffset);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "k.i(" + ')');
        }
    }

    byte[] readAvailable() throws IOException {
        if (TimeSource.nowMillisAdjusted(1276603461) > 6862243094070561275L * this.deadline) {
            throw new IOException();
        } else {
            if (0 == 1886153263 * this.state) {
                if (2 == this.source.state) {
                    throw new IOException();
                }

                if (this.source.state == 1) {
                    this.input = (DataInputStream) this.source.value;
                    this.state = 1435966671;
                }
            }

            int available;
            if (1886153263 * this.state == 1) {
                available = this.input.available();
                if (available > 0) {
                    if (available + 1220597251 * this.counter > 4) {
                        available = 4 - this.counter * 1220597251;
                    }

                    this.counter += this.input.read(this.header, this.counter * 1220597251, available) * 368247979;
                    if (this.counter * 1220597251 == 4) {
                        int length = new ByteBuffer(this.header).getInt(-2018356578);
                        if (length < 0) {
                            throw new IOException();
                        }

                        this.crcBuf = new byte[Math.min(length, bufferSize)];
                        this.state = -1423033954;
                    }
                }
            }

            if (this.state * 1886153263 == 2) {
                available = this.input.available();
                if (available > 0) {
                    int expected = new ByteBuffer(this.header).getInt(-2018356578);
                    if (available + this.bodyOffset * -251125901 > expected) {
                        available = expected - this.bodyOffset * -251125901;
                    }

                    this.crcBuf = growBuffer(this.crcBuf, this.bodyOffset * -251125901 + available, expected);
                    this.bodyOffset += this.input.read(this.crcBuf, this.bodyOffset * -251125901, available) * 742071739;
                    if (expected == this.bodyOffset * -251125901) {
                        return this.crcBuf;
                    }
                }
            }

            return null;
        }
    }

    byte[] pollRead(byte dummy) throws IOException {
        try {
            if (TimeSource.nowMillisAdjusted(1276603461) > 6862243094070561275L * this.deadline) {
                if (dummy != 4) {
                    throw new IllegalStateException();
                } else {
                    throw new IOException();
                }
            } else {
                if (0 == 1886153263 * this.state) {
                    if (dummy != 4) {
                        throw new IllegalStateException();
                    }

                    if (2 == this.source.state) {
                        throw new IOException();
                    }

                    if (this.source.state == 1) {
                        if (dummy != 4) {
                            throw new IllegalStateException();
                        }

                        this.input = (DataInputStream) this.source.value;
                        this.state = 1435966671;
                    }
                }

                int available;
                if (1886153263 * this.state == 1) {
                    if (dummy != 4) {
                        throw new IllegalStateException();
                    }

                    available = this.input.available();
                    if (available > 0) {
                        if (dummy != 4) {
                            throw new IllegalStateException();
                        }

                        if (available + 1220597251 * this.counter > 4) {
                            available = 4 - 1220597251 * this.counter;
                        }

                        this.counter += this.input.read(this.header, 1220597251 * this.counter, available) * 368247979;
                        if (this.counter * 1220597251 == 4) {
                            if (dummy != 4) {
                                throw new IllegalStateException();
                            }

                            int length = new ByteBuffer(this.header).getInt(-2018356578);
                            if (length < 0) {
                                throw new IOException();
                            }

                            this.crcBuf = new byte[Math.min(length, bufferSize)];
                            this.state = -1423033954;
                        }
                    }
                }

                if (this.state * 1886153263 == 2) {
                    if (dummy != 4) {
                        throw new IllegalStateException();
                    }

                    available = this.input.available();
                    if (available > 0) {
                        if (dummy != 4) {
                            throw new IllegalStateException();
                        }

                        int expected = new ByteBuffer(this.header).getInt(-2018356578);
                        if (available + this.bodyOffset * -251125901 > expected) {
                            if (dummy != 4) {
                                throw new IllegalStateException();
                            }

                            available = expected - this.bodyOffset * -251125901;
                        }

                        this.crcBuf = growBuffer(this.crcBuf, -251125901 * this.bodyOffset + available, expected);
                        this.bodyOffset += this.input.read(this.crcBuf, -251125901 * this.bodyOffset, available) * 742071739;
                        if (expected == this.bodyOffset * -251125901) {
                            return this.crcBuf;
                        }
                    }
                }

                return null;
            }
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "k.m(" + ')');
        }
    }

    private static byte[] growBuffer(byte[] buf, int needed, int expected) {
        if (needed <= buf.length) {
            return buf;
        }
        int size = (int) Math.min((long) expected, Math.max((long) buf.length * 2L, (long) needed));
        return Arrays.copyOf(buf, size);
    }

    StringDecoder(ResourceLoader loader, URL url) {
        try {
            this.header = new byte[4];
            this.source = loader.requestStream(url, 2138814947);
            this.state = 0;
            this.deadline = (TimeSource.nowMillisAdjusted(1276603461) + 30000L) * -8717036764267439821L;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "k.<init>(" + ')');
        }
    }
}
