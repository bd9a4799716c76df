/**
 * Parses records from the model archive into parallel opcode, value and name arrays, and keeps
 * them in a shared 128-entry LRU cache keyed by group id. Each of the five loaders checks the
 * cache first. On a miss it fetches file 0 of the group, reads a 12-byte trailer holding the entry
 * count and four unsigned shorts, then walks the body from its start up to that trailer. All five
 * parse the same way, so a record cached by any of them is returned by all. The class also
 * resolves a sprite by name and runs one frame step of a 128 by 256 flame grid held in Renderer3,
 * with GameState.levelCounts as scratch space between its two blur passes.
 */
public class ClientScript extends LinkedEntry {

    /**
     * Third unsigned short of the trailer, stored multiplied by a constant, as are sizeX, sizeY
     * and rotation.
     */
    int sizeZ;

    /**
     * Per entry, the string read for opcode 3; null for every other opcode.
     */
    String[] names;

    /**
     * Per entry, a 4-byte int for opcodes below 100 other than 3, 21, 38 and 39, or one unsigned
     * byte for 21, 38, 39 and opcodes of 100 and up; stays 0 for opcode 3.
     */
    int[] values;

    /**
     * Opcode of each entry in read order; names[i] and values[i] belong to opcodes[i]. All three
     * lengths come from the trailer count, not from the body.
     */
    int[] opcodes;
    /**
     * Same length as the trailer the loaders read at the end of each buffer: a 4-byte count plus
     * four 2-byte shorts.
     */
    public static final int headerSize = 12;
    /**
     * First trailer short, scaled by a constant when stored.
     */
    int sizeX;
    int sizeY;
    /**
     * Fourth trailer short, scaled by a constant when stored.
     */
    int rotation;
    /**
     * Shared by all five loaders and keyed by the group id passed to them; getAndTouch on a hit
     * returns the entry without reparsing.
     */
    static LruCache cache = new LruCache(128);
    static final int sizeLimit = 65536;

    static SceneBuilder scene;
    static final int magicNumber = 1001;
    public static final int typeCount = 7;
    static final int slotSize = 4;
    static final int idMask = 2047;
    static LinkNode loadedModel;

    ClientScript() {
    }

    // The last 12 bytes hold the entry count and the four sizes; the entries are read from the start.
    static ClientScript load(int id) {
        // A hit returns the shared cached object, so any change a caller makes to its arrays is
        // seen by every later caller for the same id.
        ClientScript result = (ClientScript)cache.getAndTouch(id);
        if (null != result) {
            return result;
        } else {
            // Fetches file 0 of group id. A null result returns null without caching anything, so
            // a later call tries the fetch again.
            byte[] buffer = Crc32.modelArchive.getFile(id, 0, (byte) 115);
            if (buffer == null) {
                return null;
            } else {
                result = new ClientScript();
                ByteBuffer byteBuffer = new ByteBuffer(buffer);
                // Jumps to the start of the 12-byte trailer. The position field is kept scaled,
                // hence this multiplier on store and a different one in the loop test.
                byteBuffer.position = (byteBuffer.data.length - 12) * -1067256525;
                // For a 40-byte buffer the trailer spans bytes 28 to 39. The count is read from 28
                // to 31, then sizeX, sizeY, sizeZ and rotation from the 2-byte pairs starting at
                // 32, 34, 36 and 38.
                int modelCount = byteBuffer.getInt(-2018356578);
                result.sizeX = byteBuffer.getUnsignedShortChecked(-1926422042) * 276283293;
                result.sizeY = byteBuffer.getUnsignedShortChecked(-1368118064) * 581957791;
                result.sizeZ = byteBuffer.getUnsignedShortChecked(-1247552736) * 1309163199;
                result.rotation = byteBuffer.getUnsignedShortChecked(1191070139) * -1432518373;
                // Back to the start. A nullable string comes before the entries and is read only
                // to move past it.
                byteBuffer.position = 0;
                byteBuffer.getNullableString3(1076976798);
                result.opcodes = new int[modelCount];
                result.values = new int[modelCount];
                result.names = new String[modelCount];
                int entry = 0;

                // Stops at data.length - 12 so the trailer is never read as an entry; with a
                // 40-byte buffer the loop ends once position reaches 28.
                while (byteBuffer.position * -1721627141 < byteBuffer.data.length - 12) {
                    // Each entry is a 2-byte opcode followed by a payload whose size depends on
                    // that opcode.
                    int opcode = byteBuffer.getUnsignedShortChecked(-33231064);
                    if (3 == opcode) {
                        result.names[entry] = byteBuffer.getCString(1746155672);
                    } else if (opcode < 100 && (21 != opcode && (38 != opcode && 39 != opcode))) {
                        // For example, opcode 5 takes 2 + 4 = 6 bytes in total, while opcode 21,
                        // 38, 39 or 150 takes 2 + 1 = 3 bytes.
                        result.values[entry] = byteBuffer.getInt(-2018356578);
                    } else {
                        result.values[entry] = byteBuffer.getUnsignedByte(-1314203180);
                    }

                    // The opcode is stored after its payload, so entry advances only once a whole
                    // entry has been read; the unused names or values slot keeps its default.
                    result.opcodes[entry++] = opcode;
                }

                // Only fully parsed records reach the cache, under the same id that was looked up.
                cache.putEntryAlt(result, id);
                return result;
            }
        }
    }

    static ClientScript loadAlt(int id) {
        // Same cache, key, trailer and body parsing as load; only the constants passed to the
        // reader calls differ. A format change therefore has to be repeated in all five loaders to
        // keep cached records alike.
        ClientScript result = (ClientScript)cache.getAndTouch(id);
        if (null != result) {
            return result;
        } else {
            // A missing file returns null and caches nothing.
            byte[] buffer = Crc32.modelArchive.getFile(id, 0, (byte) 86);
            if (buffer == null) {
                return null;
            } else {
                result = new ClientScript();
                ByteBuffer byteBuffer = new ByteBuffer(buffer);
                byteBuffer.position = (byteBuffer.data.length - 12) * -1067256525;
                int modelCount = byteBuffer.getInt(-2018356578);
                result.sizeX = byteBuffer.getUnsignedShortChecked(-413956536) * 276283293;
                result.sizeY = byteBuffer.getUnsignedShortChecked(616904118) * 581957791;
                result.sizeZ = byteBuffer.getUnsignedShortChecked(602645762) * 1309163199;
                result.rotation = byteBuffer.getUnsignedShortChecked(1256908251) * -1432518373;
                byteBuffer.position = 0;
                byteBuffer.getNullableString3(1060511152);
                result.opcodes = new int[modelCount];
                result.values = new int[modelCount];
                result.names = new String[modelCount];
                int entry = 0;

                // Same loop bound as load: the last 12 bytes are left unparsed.
                while (byteBuffer.position * -1721627141 < byteBuffer.data.length - 12) {
                    int opcode = byteBuffer.getUnsignedShortChecked(813159505);
                    if (3 == opcode) {
                        result.names[entry] = byteBuffer.getCString(1833547689);
                    } else if (opcode < 100 && 21 != opcode && 38 != opcode && 39 != opcode) {
                        result.values[entry] = byteBuffer.getInt(-2018356578);
                    } else {
                        result.values[entry] = byteBuffer.getUnsignedByte(1447296971);
                    }

                    result.opcodes[entry++] = opcode;
                }

                cache.putEntryAlt(result, id);
                return result;
            }
        }
    }

    static ClientScript loadAltTwo(int i) {
        ClientScript result = (ClientScript)cache.getAndTouch(i);
        if (null != result) {
            return result;
        } else {
            // Same steps as load: file 0 of group i, null when the file is missing, then trailer
            // first and body second.
            byte[] buffer = Crc32.modelArchive.getFile(i, 0, (byte) 63);
            if (buffer == null) {
                return null;
            } else {
                result = new ClientScript();
                ByteBuffer byteBuffer = new ByteBuffer(buffer);
                byteBuffer.position = (byteBuffer.data.length - 12) * -1067256525;
                int modelCount = byteBuffer.getInt(-2018356578);
                result.sizeX = byteBuffer.getUnsignedShortChecked(-182446517) * 276283293;
                result.sizeY = byteBuffer.getUnsignedShortChecked(1736208203) * 581957791;
                result.sizeZ = byteBuffer.getUnsignedShortChecked(961213103) * 1309163199;
                result.rotation = byteBuffer.getUnsignedShortChecked(768867201) * -1432518373;
                byteBuffer.position = 0;
                byteBuffer.getNullableString3(533397241);
                result.opcodes = new int[modelCount];
                result.values = new int[modelCount];
                result.names = new String[modelCount];
                int entry = 0;

                while (byteBuffer.position * -1721627141 < byteBuffer.data.length - 12) {
                    int opcode = byteBuffer.getUnsignedShortChecked(-1691224586);
                    if (3 == opcode) {
                        result.names[entry] = byteBuffer.getCString(2022316874);
                    } else if (opcode < 100 && 21 != opcode && (38 != opcode && 39 != opcode)) {
                        result.values[entry] = byteBuffer.getInt(-2018356578);
                    } else {
                        result.values[entry] = byteBuffer.getUnsignedByte(81125567);
                    }

                    result.opcodes[entry++] = opcode;
                }

                // Keyed by i, so load, loadAlt and the others find this record too.
                cache.putEntryAlt(result, i);
                return result;
            }
        }
    }

    static ClientScript loadAltThree(int i) {
        ClientScript result = (ClientScript)cache.getAndTouch(i);
        if (null != result) {
            return result;
        } else {
            byte[] buffer = Crc32.modelArchive.getFile(i, 0, (byte) 84);
            if (buffer == null) {
                return null;
            } else {
                result = new ClientScript();
                ByteBuffer byteBuffer = new ByteBuffer(buffer);
                byteBuffer.position = (byteBuffer.data.length - 12) * -1067256525;
                // Trailer count read from data.length - 12, followed by the four shorts in the
                // order sizeX, sizeY, sizeZ, rotation.
                int modelCount = byteBuffer.getInt(-2018356578);
                result.sizeX = byteBuffer.getUnsignedShortChecked(-95276080) * 276283293;
                result.sizeY = byteBuffer.getUnsignedShortChecked(-624461406) * 581957791;
                result.sizeZ = byteBuffer.getUnsignedShortChecked(-463802314) * 1309163199;
                result.rotation = byteBuffer.getUnsignedShortChecked(-2095257059) * -1432518373;
                byteBuffer.position = 0;
                byteBuffer.getNullableString3(1750616117);
                result.opcodes = new int[modelCount];
                result.values = new int[modelCount];
                result.names = new String[modelCount];
                int entry = 0;

                while (byteBuffer.position * -1721627141 < byteBuffer.data.length - 12) {
                    int opcode = byteBuffer.getUnsignedShortChecked(-1548895589);
                    if (3 == opcode) {
                        // Opcode 3 is the only case that fills names; its values slot stays 0.
                        result.names[entry] = byteBuffer.getCString(2006604689);
                    } else if (opcode < 100 && 21 != opcode && (38 != opcode && 39 != opcode)) {
                        result.values[entry] = byteBuffer.getInt(-2018356578);
                    } else {
                        result.values[entry] = byteBuffer.getUnsignedByte(10610210);
                    }

                    result.opcodes[entry++] = opcode;
                }

                cache.putEntryAlt(result, i);
                return result;
            }
        }
    }

    static ClientScript loadAltFour(int modelID) {
        ClientScript result = (ClientScript)cache.getAndTouch(modelID);
        if (null != result) {
            return result;
        } else {
            // Same fetch and caching rules as load, keyed by modelID.
            byte[] buffer = Crc32.modelArchive.getFile(modelID, 0, (byte) 127);
            if (buffer == null) {
                return null;
            } else {
                result = new ClientScript();
                ByteBuffer byteBuffer = new ByteBuffer(buffer);
                byteBuffer.position = (byteBuffer.data.length - 12) * -1067256525;
                int modelCount = byteBuffer.getInt(-2018356578);
                result.sizeX = byteBuffer.getUnsignedShortChecked(-692916221) * 276283293;
                result.sizeY = byteBuffer.getUnsignedShortChecked(1558438053) * 581957791;
                result.sizeZ = byteBuffer.getUnsignedShortChecked(-1981751690) * 1309163199;
                result.rotation = byteBuffer.getUnsignedShortChecked(-1104424313) * -1432518373;
                byteBuffer.position = 0;
                byteBuffer.getNullableString3(-1070529105);
                result.opcodes = new int[modelCount];
                result.values = new int[modelCount];
                result.names = new String[modelCount];
                int entry = 0;

                // Reads entries until position reaches the trailer; each opcode chooses a 4-byte
                // or 1-byte payload, or a string for opcode 3.
                while (byteBuffer.position * -1721627141 < byteBuffer.data.length - 12) {
                    int opcode = byteBuffer.getUnsignedShortChecked(-1419594129);
                    if (3 == opcode) {
                        result.names[entry] = byteBuffer.getCString(2129541805);
                    } else if (opcode < 100 && (21 != opcode && 38 != opcode) && 39 != opcode) {
                        result.values[entry] = byteBuffer.getInt(-2018356578);
                    } else {
                        result.values[entry] = byteBuffer.getUnsignedByte(-1912229387);
                    }

                    result.opcodes[entry++] = opcode;
                }

                cache.putEntryAlt(result, modelID);
                return result;
            }
        }
    }

    /**
     * Resolves indexName to a group id and spriteName to a file inside that group in
     * regionArchive, then passes both ids and the two archives to Renderer3.loadTitleSprite. Any
     * RuntimeException is rethrown wrapped with a tag; dummy is not read.
     */
    public static MaskedRasterizer buildSprite(Archive regionArchive, Archive spriteArchive, String indexName, String spriteName, byte dummy) {
        try {
            int groupId = regionArchive.getGroupId(indexName, (byte) -122);
            int fileId = regionArchive.getFileIdInGroup(groupId, spriteName, -823170391);
            return Renderer3.loadTitleSprite(regionArchive, spriteArchive, groupId, fileId, (short) 1000);
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "i.v(" + ')');
        }
    }

    // Advances the flame animation by the given number of ticks and blurs the result.
    final static void applyWind(int ticks, int dummy) {
        try {
            // The grids are 128 columns by 256 rows, indexed row * 128 + column, and ticks is the
            // number of rows scrolled in this call. If the spark roll below is reached with ticks
            // 0, it divides by zero and the ArithmeticException is wrapped by the catch.
            int height = 256;
            // Offset into fireNoise grows by ticks each call; it is kept scaled and decoded by the
            // multiplier in the test below.
            Renderer3.fireScrollOffset += -1565423232 * ticks;
            if (-281288933 * Renderer3.fireScrollOffset > Renderer3.fireNoise.length) {
                if (dummy == -851396374) {
                    throw new IllegalStateException();
                }

                // Wraps the offset back by one noise length; on each wrap a random one of the
                // first 12 shared archives is passed to AppCanvas.applyShading.
                Renderer3.fireScrollOffset -= 793076499 * Renderer3.fireNoise.length;
                int soundEffectIndex = (int)(Math.random() * 12.0);
                AppCanvas.applyShading(Unpacker.sharedArchives[soundEffectIndex], 1882157985);
            }

            int offset = 0;
            int shift = ticks * 128;
            // Each output cell takes the cell ticks rows below it. With ticks 2, cell 0 reads cell
            // 256 and the loop covers (256 - 2) * 128 = 32512 cells.
            int remaining = (height - ticks) * 128;

            int step;
            for (step = 0; step < remaining; ++step) {
                int source = shift + offset;
                // Masking with length - 1 wraps the index only when the length of fireNoise is a
                // power of two.
                int windIndex = -281288933 * Renderer3.fireScrollOffset + offset & Renderer3.fireNoise.length - 1;
                // Noise cools the moved value in proportion to ticks: noise 30 with ticks 2
                // subtracts 60 / 6 = 10, and results below 0 become 0.
                int value = Renderer3.fireIntensity[source] - Renderer3.fireNoise[windIndex] * ticks / 6;
                if (value < 0) {
                    if (dummy == -851396374) {
                        throw new IllegalStateException();
                    }

                    value = 0;
                }

                Renderer3.fireIntensity[offset++] = value;
            }

            int index;
            // Refills the ticks rows left empty at the bottom. Columns 11 to 117 get 255 about
            // half the time and 0 otherwise; columns 0 to 10 and 118 to 127 are always 0.
            for (index = height - ticks; index < height; ++index) {
                int rowOffset = 128 * index;

                for (int column = 0; column < 128; ++column) {
                    if (dummy == -851396374) {
                        throw new IllegalStateException();
                    }

                    if ((int)(Math.random() * 100.0) < 50 && column > 10) {
                        if (dummy == -851396374) {
                            throw new IllegalStateException();
                        }

                        if (column < 118) {
                            if (dummy == -851396374) {
                                throw new IllegalStateException();
                            }

                            Renderer3.fireIntensity[rowOffset + column] = 255;
                            continue;
                        }
                    }

                    Renderer3.fireIntensity[rowOffset + column] = 0;
                }
            }

            // Both countdowns shrink by ticks while they are positive.
            if (1921630203 * Renderer3.fireDelayOne > 0) {
                if (dummy == -851396374) {
                    throw new IllegalStateException();
                }

                Renderer3.fireDelayOne -= ticks * 680381644;
            }

            if (326226155 * Renderer3.fireSparkTimer > 0) {
                if (dummy == -851396374) {
                    throw new IllegalStateException();
                }

                Renderer3.fireSparkTimer -= ticks * 229203724;
            }

            // A new countdown can start only when both are zero. A roll over 2000 / ticks values
            // restarts fireDelayOne on 0 and fireSparkTimer on 1, so with ticks 4 each has a 1 in
            // 500 chance per call.
            if (Renderer3.fireDelayOne * 1921630203 == 0) {
                if (dummy == -851396374) {
                    throw new IllegalStateException();
                }

                if (0 == Renderer3.fireSparkTimer * 326226155) {
                    if (dummy == -851396374) {
                        return;
                    }

                    index = (int)(Math.random() * (double)(2000 / ticks));
                    if (index == 0) {
                        if (dummy == -851396374) {
                            return;
                        }

                        Renderer3.fireDelayOne = -1915958272;
                    }

                    if (index == 1) {
                        Renderer3.fireSparkTimer = -1453388800;
                    }
                }
            }

            // fireHeat holds one value per row and scrolls up by ticks, in step with the grid.
            for (index = 0; index < height - ticks; ++index) {
                if (dummy == -851396374) {
                    return;
                }

                Renderer3.fireHeat[index] = Renderer3.fireHeat[index + ticks];
            }

            for (index = height - ticks; index < height; ++index) {
                if (dummy == -851396374) {
                    throw new IllegalStateException();
                }

                // New rows get three summed sines of the phase, with divisors 14, 15 and 16. The
                // amplitudes 16 + 14 + 12 keep each value within -42 to 42.
                Renderer3.fireHeat[index] = (int)(Math.sin((double)(Renderer3.fireSinePhase * 547490949) / 14.0) * 16.0 + Math.sin((double)(Renderer3.fireSinePhase * 547490949) / 15.0) * 14.0 + Math.sin((double)(547490949 * Renderer3.fireSinePhase) / 16.0) * 12.0);
                Renderer3.fireSinePhase += 1639713869;
            }

            // Counts ticks since the last spark pass; it is cleared only when that pass runs.
            Renderer3.fireAccumulator += -999565589 * ticks;
            // The blur radius depends on loopCycle parity. Ticks 3 gives 1 on even cycles and 2 on
            // odd ones. Ticks 1 on an even cycle gives 0, which skips sparks and blur and leaves
            // the accumulator growing for the next call.
            int radius = ((-131655917 * client.loopCycle & 1) + ticks) / 2;
            if (radius > 0) {
                if (dummy == -851396374) {
                    return;
                }

                int line;
                for (line = 0; line < 2059481132 * Renderer3.fireAccumulator; ++line) {
                    if (dummy == -851396374) {
                        throw new IllegalStateException();
                    }

                    // Sparks land at x 2 to 125 and y 128 to 255, the lower half of the grid, and
                    // each sets its cell to 192.
                    int x = (int)(Math.random() * 124.0) + 2;
                    int y = (int)(Math.random() * 128.0) + 128;
                    int position = x + (y << 7);
                    Renderer3.fireIntensity[position] = 192;
                }

                Renderer3.fireAccumulator = 0;

                // Horizontal box blur into GameState.levelCounts. A running sum covers columns c -
                // radius to c + radius, clipped at the edges, yet is always divided by 2 * radius
                // + 1, so edge cells come out darker.
                for (line = 0; line < height; ++line) {
                    if (dummy == -851396374) {
                        return;
                    }

                    int sum = 0;
                    int rowOffset = 128 * line;

                    for (int column = -radius; column < 128; ++column) {
                        if (dummy == -851396374) {
                            throw new IllegalStateException();
                        }

                        if (column + radius < 128) {
                            // Adds the cell entering the window on the right.
                            sum += Renderer3.fireIntensity[rowOffset + (column + radius)];
                        }

                        if (column - (1 + radius) >= 0) {
                            if (dummy == -851396374) {
                                throw new IllegalStateException();
                            }

                            // Drops the cell radius + 1 columns back, which has just left the
                            // window.
                            sum -= Renderer3.fireIntensity[rowOffset + column - (radius + 1)];
                        }

                        if (column >= 0) {
                            if (dummy == -851396374) {
                                throw new IllegalStateException();
                            }

                            // Written only from column 0 onward; negative columns only prime the
                            // sum.
                            GameState.levelCounts[rowOffset + column] = sum / (1 + radius * 2);
                        }
                    }
                }

                // Vertical pass with the same window and divisor, reading levelCounts column by
                // column and writing back into fireIntensity; levelCounts needs at least 128 * 256
                // entries.
                for (line = 0; line < 128; ++line) {
                    if (dummy == -851396374) {
                        throw new IllegalStateException();
                    }

                    int sum = 0;

                    for (int row = -radius; row < height; ++row) {
                        if (dummy == -851396374) {
                            throw new IllegalStateException();
                        }

                        int rowOffset = 128 * row;
                        if (row + radius < height) {
                            if (dummy == -851396374) {
                                throw new IllegalStateException();
                            }

                            // radius * 128 + line + rowOffset is cell (row + radius, line), the
                            // one entering the window from below.
                            sum += GameState.levelCounts[radius * 128 + (line + rowOffset)];
                        }

                        if (row - (1 + radius) >= 0) {
                            if (dummy == -851396374) {
                                throw new IllegalStateException();
                            }

                            sum -= GameState.levelCounts[rowOffset + line - 128 * (radius + 1)];
                        }

                        if (row >= 0) {
                            if (dummy == -851396374) {
                                return;
                            }

                            // Blurred result lands back in fireIntensity, which the next call
                            // scrolls again.
                            Renderer3.fireIntensity[rowOffset + line] = sum / (2 * radius + 1);
                        }
                    }
                }
            }

        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "i.q(" + ')');
        }
    }
}
