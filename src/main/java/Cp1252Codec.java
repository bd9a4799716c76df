public class Cp1252Codec {
    public static final int MIN_LATIN_CODE = 208;
    public static final int MAX_LATIN_CODE = 149;
    // Windows-1252 codes 0x80..0x9f; 0 where the code page has no character.
    static final char[] cp1252HighChars = { '\u20ac', '\u0000', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017d', '\u0000', '\u0000', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\u0000', '\u017e', '\u0178' };
    static int lastStatus;

    public static int encodeCp1252Variant(CharSequence str, int start, int end, byte[] dst, int off) {
        int len = end - start;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i + start);
            if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
                dst[i + off] = (byte) c;
            } else if (c == 8364) {
                dst[i + off] = -128;
            } else if (8218 == c) {
                dst[i + off] = -126;
            } else if (402 == c) {
                dst[i + off] = -125;
            } else if (8222 == c) {
                dst[i + off] = -124;
            } else if (8230 == c) {
                dst[i + off] = -123;
            } else if (8224 == c) {
                dst[i + off] = -122;
            } else if (8225 == c) {
                dst[i + off] = -121;
            } else if (710 == c) {
                dst[i + off] = -120;
            } else if (8240 == c) {
                dst[i + off] = -119;
            } else if (352 == c) {
                dst[i + off] = -118;
            } else if (8249 == c) {
                dst[i + off] = -117;
            } else if (338 == c) {
                dst[i + off] = -116;
            } else if (381 == c) {
                dst[i + off] = -114;
            } else if (8216 == c) {
                dst[i + off] = -111;
            } else if (8217 == c) {
                dst[i + off] = -110;
            } else if (8220 == c) {
                dst[i + off] = -109;
            } else if (8221 == c) {
                dst[i + off] = -108;
            } else if (8226 == c) {
                dst[i + off] = -107;
            } else if (8211 == c) {
                dst[i + off] = -106;
            } else if (8212 == c) {
                dst[i + off] = -105;
            } else if (732 == c) {
                dst[i + off] = -104;
            } else if (8482 == c) {
                dst[i + off] = -103;
            } else if (353 == c) {
                dst[i + off] = -102;
            } else if (8250 == c) {
                dst[i + off] = -101;
            } else if (339 == c) {
                dst[i + off] = -100;
            } else if (382 == c) {
                dst[i + off] = -98;
            } else if (376 == c) {
                dst[i + off] = -97;
            } else {
                dst[i + off] = 63;
            }
        }
        return len;
    }

    static char titleCaseExceptFlorin(char c) {
        return (181 == c || 402 == c) ? c : Character.toTitleCase(c);
    }

    public static boolean isSafeChar(char c) {
        if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            if (0 != c) {
                for (int i = 0; i < cp1252HighChars.length; i++) {
                    if (cp1252HighChars[i] == c) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public static boolean isSafeCharTable(char c) {
        if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            if (0 != c) {
                for (int i = 0; i < cp1252HighChars.length; i++) {
                    if (cp1252HighChars[i] == c) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public static boolean isSafeCharLenient(char c) {
        if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            if (0 != c) {
                for (int i = 0; i < cp1252HighChars.length; i++) {
                    if (cp1252HighChars[i] == c) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public static boolean isSafeCharStrict(char c) {
        if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            if (0 != c) {
                for (int i = 0; i < cp1252HighChars.length; i++) {
                    if (cp1252HighChars[i] == c) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    static char titleCaseExceptMicro(char c) {
        return (181 == c || 402 == c) ? c : Character.toTitleCase(c);
    }

    static char titleCaseExceptMicroAlt(char c) {
        return (181 == c || 402 == c) ? c : Character.toTitleCase(c);
    }

    public static byte toCp1252Byte(char c) {
        byte b;
        if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            if (8364 == c) {
                b = Byte.MIN_VALUE;
            } else if (8218 == c) {
                b = -126;
            } else if (402 == c) {
                b = -125;
            } else if (8222 == c) {
                b = -124;
            } else if (8230 == c) {
                b = -123;
            } else if (8224 == c) {
                b = -122;
            } else if (8225 == c) {
                b = -121;
            } else if (710 == c) {
                b = -120;
            } else if (8240 == c) {
                b = -119;
            } else if (352 == c) {
                b = -118;
            } else if (8249 == c) {
                b = -117;
            } else if (338 == c) {
                b = -116;
            } else if (381 == c) {
                b = -114;
            } else if (8216 == c) {
                b = -111;
            } else if (8217 == c) {
                b = -110;
            } else if (8220 == c) {
                b = -109;
            } else if (8221 == c) {
                b = -108;
            } else if (8226 == c) {
                b = -107;
            } else if (8211 == c) {
                b = -106;
            } else if (8212 == c) {
                b = -105;
            } else if (732 == c) {
                b = -104;
            } else if (8482 == c) {
                b = -103;
            } else if (353 == c) {
                b = -102;
            } else if (8250 == c) {
                b = -101;
            } else if (339 == c) {
                b = -100;
            } else if (382 == c) {
                b = -98;
            } else if (376 == c) {
                b = -97;
            } else {
                b = 63;
            }
            return b;
        }
        return (byte) c;
    }

    public static int encodeCp1252Alt(CharSequence str, int start, int end, byte[] dst, int off) {
        int len = end - start;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i + start);
            if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
                dst[i + off] = (byte) c;
            } else if (c == 8364) {
                dst[i + off] = -128;
            } else if (8218 == c) {
                dst[i + off] = -126;
            } else if (402 == c) {
                dst[i + off] = -125;
            } else if (8222 == c) {
                dst[i + off] = -124;
            } else if (8230 == c) {
                dst[i + off] = -123;
            } else if (8224 == c) {
                dst[i + off] = -122;
            } else if (8225 == c) {
                dst[i + off] = -121;
            } else if (710 == c) {
                dst[i + off] = -120;
            } else if (8240 == c) {
                dst[i + off] = -119;
            } else if (352 == c) {
                dst[i + off] = -118;
            } else if (8249 == c) {
                dst[i + off] = -117;
            } else if (338 == c) {
                dst[i + off] = -116;
            } else if (381 == c) {
                dst[i + off] = -114;
            } else if (8216 == c) {
                dst[i + off] = -111;
            } else if (8217 == c) {
                dst[i + off] = -110;
            } else if (8220 == c) {
                dst[i + off] = -109;
            } else if (8221 == c) {
                dst[i + off] = -108;
            } else if (8226 == c) {
                dst[i + off] = -107;
            } else if (8211 == c) {
                dst[i + off] = -106;
            } else if (8212 == c) {
                dst[i + off] = -105;
            } else if (732 == c) {
                dst[i + off] = -104;
            } else if (8482 == c) {
                dst[i + off] = -103;
            } else if (353 == c) {
                dst[i + off] = -102;
            } else if (8250 == c) {
                dst[i + off] = -101;
            } else if (339 == c) {
                dst[i + off] = -100;
            } else if (382 == c) {
                dst[i + off] = -98;
            } else if (376 == c) {
                dst[i + off] = -97;
            } else {
                dst[i + off] = 63;
            }
        }
        return len;
    }

    public static byte toCp1252ByteAlt(char c) {
        if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            if (8364 == c) {
                return Byte.MIN_VALUE;
            }
            if (8218 == c) {
                return -126;
            }
            if (402 == c) {
                return -125;
            }
            if (8222 == c) {
                return -124;
            }
            if (8230 == c) {
                return -123;
            }
            if (8224 == c) {
                return -122;
            }
            if (8225 == c) {
                return -121;
            }
            if (710 == c) {
                return -120;
            }
            if (8240 == c) {
                return -119;
            }
            if (352 == c) {
                return -118;
            }
            if (8249 == c) {
                return -117;
            }
            if (338 == c) {
                return -116;
            }
            if (381 == c) {
                return -114;
            }
            if (8216 == c) {
                return -111;
            }
            if (8217 == c) {
                return -110;
            }
            if (8220 == c) {
                return -109;
            }
            if (8221 == c) {
                return -108;
            }
            if (8226 == c) {
                return -107;
            }
            if (8211 == c) {
                return -106;
            }
            if (8212 == c) {
                return -105;
            }
            if (732 == c) {
                return -104;
            }
            if (8482 == c) {
                return -103;
            }
            if (353 == c) {
                return -102;
            }
            if (8250 == c) {
                return -101;
            }
            if (339 == c) {
                return -100;
            }
            if (382 == c) {
                return -98;
            }
            if (376 == c) {
                return -97;
            }
            return 63;
        }
        return (byte) c;
    }

    public static int encodeCp1252(CharSequence str, int start, int end, byte[] dst, int off) {
        int len = end - start;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i + start);
            if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
                dst[i + off] = (byte) c;
            } else if (c == 8364) {
                dst[i + off] = -128;
            } else if (8218 == c) {
                dst[i + off] = -126;
            } else if (402 == c) {
                dst[i + off] = -125;
            } else if (8222 == c) {
                dst[i + off] = -124;
            } else if (8230 == c) {
                dst[i + off] = -123;
            } else if (8224 == c) {
                dst[i + off] = -122;
            } else if (8225 == c) {
                dst[i + off] = -121;
            } else if (710 == c) {
                dst[i + off] = -120;
            } else if (8240 == c) {
                dst[i + off] = -119;
            } else if (352 == c) {
                dst[i + off] = -118;
            } else if (8249 == c) {
                dst[i + off] = -117;
            } else if (338 == c) {
                dst[i + off] = -116;
            } else if (381 == c) {
                dst[i + off] = -114;
            } else if (8216 == c) {
                dst[i + off] = -111;
            } else if (8217 == c) {
                dst[i + off] = -110;
            } else if (8220 == c) {
                dst[i + off] = -109;
            } else if (8221 == c) {
                dst[i + off] = -108;
            } else if (8226 == c) {
                dst[i + off] = -107;
            } else if (8211 == c) {
                dst[i + off] = -106;
            } else if (8212 == c) {
                dst[i + off] = -105;
            } else if (732 == c) {
                dst[i + off] = -104;
            } else if (8482 == c) {
                dst[i + off] = -103;
            } else if (353 == c) {
                dst[i + off] = -102;
            } else if (8250 == c) {
                dst[i + off] = -101;
            } else if (339 == c) {
                dst[i + off] = -100;
            } else if (382 == c) {
                dst[i + off] = -98;
            } else if (376 == c) {
                dst[i + off] = -97;
            } else {
                dst[i + off] = 63;
            }
        }
        return len;
    }

    public static String decodeCp1252(byte[] ba, int off, int end) {
        char[] s = new char[end];
        int j = 0;
        for (int i = 0; i < end; i++) {
            int x = ba[i + off] & 255;
            if (0 != x) {
                if (x >= 128 && x < 160) {
                    char repl = cp1252HighChars[x - 128];
                    x = 0 == repl ? 63 : repl;
                }
                int i2 = j;
                j++;
                s[i2] = (char) x;
            }
        }
        return new String(s, 0, j);
    }

    public static String decodeCp1252Lenient(byte[] ba, int off, int end) {
        char[] s = new char[end];
        int j = 0;
        for (int i = 0; i < end; i++) {
            int x = ba[i + off] & 255;
            if (0 != x) {
                if (x >= 128 && x < 160) {
                    char repl = cp1252HighChars[x - 128];
                    x = 0 == repl ? 63 : repl;
                }
                int i2 = j;
                j++;
                s[i2] = (char) x;
            }
        }
        return new String(s, 0, j);
    }

    Cp1252Codec() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, new StringBuilder().append("ec.<init>(").append(')').toString());
        }
    }
}
