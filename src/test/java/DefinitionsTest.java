import static org.junit.Assert.*;

import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Definitions decoded from the config archive through the loaders the client calls: NPC
 * (CacheUtil.loadModel, group 9), loc (SpotAnimationDefinition.getLocDefinition, group 6), item
 * (ActorTable.loadLocDef, group 10, with noting), sequence (AnimationSequence.loadSequence, group 12),
 * enum (EnumDefinition, group 8, as script op 3400 reads it) and varbit
 * (ExceptionWrapper.getAnimation, group 14, through PackedBits).
 */
public class DefinitionsTest {
    static TestArchive config;

    /**
     * Separator 's', name "none", then opcode 5 with 2 entries of int key and string value.
     */
    static byte[] enumFile = new TestArchive.Bytes().b(2, 's').b(3).str("none")
            .b(5).s(2).i(1).str("one").i(7).str("seven").b(0).get();

    @BeforeClass
    public static void buildConfig() {
        Map<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
        // loc 3: model 100 type 10, "Door", 2x3 tiles, walkable, action "Open"
        groups.put(6, Map.of(3, new TestArchive.Bytes().b(1, 1).s(100).b(10).b(2).str("Door")
                .b(14, 2, 15, 3, 17).b(30).str("Open").b(0).get()));
        groups.put(8, Map.of(4, enumFile));
        // npc 7: "Guard", size 2, idle 808, "Talk-to", second action hidden
        groups.put(9, Map.of(7, new TestArchive.Bytes().b(2).str("Guard").b(12, 2).b(13).s(808)
                .b(30).str("Talk-to").b(31).str("hidden").b(0).get()));
        // item 4 "Bread" cost 25, item 5 the note template, item 6 the note of 4
        groups.put(10, Map.of(
                4, new TestArchive.Bytes().b(1).s(50).b(2).str("Bread").b(12).i(25).b(0).get(),
                5, new TestArchive.Bytes().b(1).s(60).b(2).str("Bank note").b(0).get(),
                6, new TestArchive.Bytes().b(97).s(4).b(98).s(5).b(0).get(),
                8, new TestArchive.Bytes().b(2).str("Crown").b(16).b(0).get()));
        // sequence 2: two frames, lengths 5 and 6, frames 1 and 2 of frame set 3
        groups.put(12, Map.of(2, new TestArchive.Bytes().b(1).s(2).s(5, 6).s(1, 2).s(3, 3).b(0).get()));
        // varbit 9: varp 3, bits 4..7
        groups.put(14, Map.of(9, new TestArchive.Bytes().b(1).s(3).b(4, 7).b(0).get()));
        config = new TestArchive(groups);
        ExceptionWrapper.archive = config;
        ItemDefinition.archive = config;
        AnimationSequence.archiveStore = config;
        IntLocation.setArchive(config);
        NameEntry.setContext(config, (byte) -17);
        LocDefinition.archive = config;
    }

    @Test
    public void definitionsDecodeThroughTheirLoaders() {
        ExceptionWrapper npc = CacheUtil.loadModel(7, -592516997);
        assertEquals("Guard", npc.name);
        assertEquals(2, npc.size * 243466823);
        assertEquals(808, npc.idleAnimation * 789520947);
        assertEquals("Talk-to", npc.actions[0]);
        assertNull(npc.actions[1]);
        // A second load returns the cached definition.
        assertSame(npc, CacheUtil.loadModel(7, -592516997));

        LocDefinition loc = SpotAnimationDefinition.getLocDefinition(3, (byte) 1);
        assertEquals("Door", loc.name);
        assertEquals(2, loc.sizeX * -1194100561);
        assertEquals(3, loc.sizeY * 1885109279);
        // Opcode 17 makes the loc walkable, which gives clip type 0.
        assertEquals(0, loc.clipType * -2085414079);
        assertFalse(loc.blocksProjectile);
        assertEquals("Open", loc.actions[0]);
        assertEquals(1, loc.interactType * -442266191);

        ItemDefinition bread = ActorTable.loadLocDef(4, -784671666);
        assertEquals("Bread", bread.name);
        assertEquals(25, bread.cost * 1322388799);
        // Item 6 names 4 as its item and 5 as its template, so it takes name and cost from 4 and
        // is stackable.
        ItemDefinition note = ActorTable.loadLocDef(6, -784671666);
        assertEquals("Bread", note.name);
        assertEquals(25, note.cost * 1322388799);
        assertEquals(1, note.stackable * 277639623);

        AnimationSequence sequence = AnimationSequence.loadSequence(2);
        assertArrayEquals(new int[] {5, 6}, sequence.frameLengths);
        // Each frame id is the frame set shifted up 16 bits, plus the frame: 3 << 16 | 1 =
        // 0x30001.
        assertArrayEquals(new int[] {0x30001, 0x30002}, sequence.frameIds);

        byte[] data = EnumDefinition.archive.getFile(8, 4, (byte) 95);
        EnumDefinition en = new EnumDefinition();
        en.readRecords(new ByteBuffer(data), 1817872773);
        assertEquals('s', en.separator);
        assertEquals("none", en.name);
        assertEquals(2, en.entryCount * -1580742483);
        assertArrayEquals(new int[] {1, 7}, en.intKeys);
        assertArrayEquals(new String[] {"one", "seven"}, en.stringValues);

        PackedBits.bits[3] = 0x3;
        PackedBits.setPacked(9, 9);
        // 9 lands in bits 4 to 7 and the low bits 0x3 stay: 0x93.
        assertEquals(9 << 4 | 0x3, PackedBits.bits[3]);
        assertEquals(9, PackedBits.getPacked(9));
    }

    @Test
    public void absentFileGivesDefaultsAndVarbitRangeAndMembersRules() {
        // no file for npc 99: a default definition, cached
        ExceptionWrapper npc = CacheUtil.loadModel(99, -592516997);
        assertEquals("null", npc.name);
        assertSame(npc, CacheUtil.loadModel(99, -592516997));
        // a value wider than the varbit's 4 bits is stored as 0, the other bits kept
        PackedBits.bits[3] = 0x5 | 0xf0;
        PackedBits.setPacked(9, 16);
        // 16 needs 5 bits, more than the varbit's 4, so its bits are cleared while the low 0x5
        // stays.
        assertEquals(0x5, PackedBits.bits[3]);
        // outside members worlds a members item loses its name and actions
        ItemDefinition.membersWorld = false;
        ItemDefinition crown = ActorTable.loadLocDef(8, -784671666);
        assertTrue(crown.members);
        assertNotEquals("Crown", crown.name);
        assertNull(crown.inventoryActions);
    }

    @Test
    public void truncatedDefinitionThrows() {
        // an enum file cut before its terminator runs past the data: the decoder throws
        byte[] cut = java.util.Arrays.copyOf(enumFile, enumFile.length - 4);
        try {
            new EnumDefinition().readRecords(new ByteBuffer(cut), 1817872773);
            fail("read past the end");
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected.getMessage()), expected.getMessage() == null || expected.getMessage().contains("aq.x"));
        }
    }
}
