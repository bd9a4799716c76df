import static org.junit.Assert.*;

import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A player's appearance (Defaults.decodeAppearance, a PlayerLook of Crc32 kits) builds its
 * recoloured model; an NPC (Actor2 over an ExceptionWrapper definition) steps its sequence in
 * client.updateActors; a projectile (Projectile, stepped by AssetLoader.updateLinkedObjects)
 * and a spot animation (GraphicsObject, stepped by advanceHead as the scene draw does) step theirs.
 * From a game connection (PacketsTest's), packets 227 and 145 start a projectile and a spot
 * animation that client.drawGame draws and the logout drops; overhead text, a skull and a hint
 * arrow are drawn over heads. Models, skeleton and frames are those of ModelTest.
 */
public class ActorsTest {
    /** Sequence 5: frame 0 (3:0, 2 cycles) then frame 1 (3:1, 3 cycles); default frame step. */
    static final byte[] SEQUENCE = new TestArchive.Bytes().b(1).s(2, 2, 3, 0, 1, 3, 3).b(0).get();

    @BeforeClass
    public static void archives() throws Exception {
        StubClient.start(); // the title screen that the logout returns to
        StubClient.loadToTitle();
        // Group 40 holds the one model that kit 0, NPC 2 and spot animation 7 all name as model
        // 40, so every actor here animates the same three vertices.
        TestArchive models = TestArchive.of(40, Map.of(0, ModelTest.model(3)));
        Crc32.modelLoader = models;
        ExceptionWrapper.modelLoader = models;
        SpotAnimationDefinition.modelArchive = models;
        GameUtils.archiveStore = TestArchive.of(1, Map.of(0, ModelTest.SKELETON));
        // frame 3:0 moves transform 1 by (5, -3, 2), frame 3:1 by (-4, 6, 0)
        byte[] second = new TestArchive.Bytes().s(1).b(2, 0, 7).b(-4 + 64, 6 + 64, 64).get();
        // Files 0 and 1 of group 3 are the frames that the sequence names as 3:0 and 3:1.
        AnimationSequence.archive = TestArchive.of(3, Map.of(0, ModelTest.frame(), 1, second));

        // Keyed by config group: 3 kits, 9 NPCs, 12 sequences, 13 spot animations. The four
        // loaders below all read this one archive.
        Map<Integer, Map<Integer, byte[]>> config = new TreeMap<>();
        // kit 0: body part 0 (male), model 40
        config.put(3, Map.of(0, new TestArchive.Bytes().b(1, 0).b(2, 1).s(40).b(0).get()));
        // NPC 2: model 40
        config.put(9, Map.of(2, new TestArchive.Bytes().b(1, 1).s(40).b(0).get()));
        config.put(12, Map.of(5, SEQUENCE));
        // spot animation 7: model 40, sequence 5
        config.put(13, Map.of(7, new TestArchive.Bytes().b(1).s(40).b(2).s(5).b(0).get()));
        TestArchive configs = new TestArchive(config);
        Crc32.fileArchive = configs;
        ExceptionWrapper.archive = configs;
        AnimationSequence.archiveStore = configs;
        SpotAnimationDefinition.fileStore = configs;

        client.loopCycle = 100 * -315995365; // client's start sets the colour tables first
        // colour region 0 turns 100 into 0x1234 at index 0; the other regions have no colours
        PlayerLook.recolorKeys = new short[] {100, 0, 0, 0, 0};
        PlayerLook.recolorPalettes = new short[][] {{0x1234}, {}, {}, {}, {}};
        PlayerLook.retextureKeys = new short[5];
        PlayerLook.retexturePalettes = new short[][] {{}, {}, {}, {}, {}};

        client.loopCycle = 100 * -315995365;
        client.elapsedCycles = 1085080971; // 1, as client.cycle sets it
        ClientScript.scene = new SceneBuilder(4, 104, 104, Keys.tileHeights);
    }

    @AfterClass
    public static void stop() {
        // Stops the stub client that archives() started, so later test classes start from a fresh
        // one.
        StubClient.stop();
    }

    static int[] xs(ModelRenderable model) {
        return ModelTest.first3(model.vertexX);
    }

    @Test
    public void playerAppearanceBuildsItsKitModel() {
        // male, no icons, slot 0 = kit 0 (256), colours 0, no NPC look, name, levels, team
        TestArchive.Bytes look = new TestArchive.Bytes().b(0, 0xff, 0xff).b(1, 0);
        // Slots 1 to 11 are empty, one zero byte each, making the 12 slots the look reads.
        for (int slot = 1; slot < 12; slot++) {
            look.b(0);
        }
        byte[] block = look.b(0, 0, 0, 0, 0).s(65535).str("Tester").b(3).s(32).b(0).get();
        Defaults player = new Defaults();
        player.decodeAppearance(new ByteBuffer(block), 0);
        assertEquals("Tester", player.name);
        // The two bytes 1, 0 read as 256, which is kit 0 in slot 0.
        assertEquals(256, player.appearance.slots[0]);

        ModelRenderable model = player.findChild(0);
        assertArrayEquals(new int[] {0, 10, 0}, xs(model));
        assertArrayEquals(new int[] {0, 0, 10}, ModelTest.first3(model.vertexY));
        // colour region 0 recoloured the kit's colour 100 before lighting
        assertEquals(0x1234 & 0xff80, model.faceColor1[0] & 0xff80);
        // the same look comes from the model cache
        assertSame(model, player.findChild(0));
    }

    @Test
    public void npcProjectileAndSpotAnimationStepTheirFrames() {
        Actor2 npc = new Actor2();
        npc.definition = ExceptionWrapper.getDefinition(2);
        npc.lockedIndex = 5 * 291881637;
        client.npcs[0] = npc;
        client.npcIndices[0] = 0;
        client.npcCount = 1556033667; // 1

        // The projectile starts now and ends 20 cycles later; its target lies 1280 pixels, 10
        // tiles of 128, east.
        Projectile projectile = new Projectile(7, 0, 64, 64, 0, client.loopCycle * -131655917, client.loopCycle * -131655917 + 20, 16, 0, 0, 0);
        projectile.computeTrajectory(64 + 1280, 64, 0, client.loopCycle * -131655917, 524287);
        client.projectiles.addTail(projectile);
        GraphicsObject graphic = new GraphicsObject(7, 0, 64, 64, 0, 0, 0);

        // Frame 0 lasts 2 cycles, so only the third cycle moves each of the three to frame 1.
        for (int cycle = 0; cycle < 3; cycle++) {
            client.updateActors();
            AssetLoader.updateLinkedObjects(-503435977);
            graphic.advanceHead(1503427107 * client.elapsedCycles, (short) -12662);
        }
        // two cycles on frame 0, the third moves each to frame 1
        assertEquals(1, npc.frameIndex * -152154501);
        assertEquals(1, projectile.frameIndex * 74453289);
        assertEquals(1, graphic.index * -44198227);
        // After 3 of its 20 cycles the projectile lies strictly between its start and its target.
        assertTrue(projectile.worldX > 64 && projectile.worldX < 64 + 1280);
        // the NPC's model is drawn with frame 1: vertex 1 at (10 - 4, 0 + 6)
        ModelRenderable npcModel = npc.findChild(0);
        // Frame offsets do not add up: frame 1 alone gives 10 - 4 = 6, where frame 0 then frame 1
        // would give 11.
        assertEquals(6, npcModel.vertexX[1]);
        assertEquals(6, npcModel.vertexY[1]);
        assertEquals(6, graphic.findChild(0).vertexX[1]);
        assertEquals(6, projectile.findChild(0).vertexX[1]);

        // Three more cycles end frame 1's 3 cycles, so all three run past the sequence's last
        // frame.
        for (int cycle = 0; cycle < 3; cycle++) {
            client.updateActors();
            AssetLoader.updateLinkedObjects(-503435977);
            graphic.advanceHead(1503427107 * client.elapsedCycles, (short) -12662);
        }
        // past the last frame: the NPC's sequence ends, the projectile loops, the graphic runs out
        assertEquals(-1, npc.lockedIndex * 483153197);
        assertEquals(0, projectile.frameIndex * 74453289);
        assertTrue(graphic.exhausted);
        // With its sequence ended, the NPC's model is back at vertex 1's resting x of 10.
        assertEquals(10, npc.findChild(0).vertexX[1]);
    }

    /** One frame a cycle: the loop cycle steps, client.drawGame draws the scene. */
    static void drawFrames(int frames) {
        for (int frame = 0; frame < frames; frame++) {
            // The loop cycle must step every frame, or the projectile would never move along its
            // trajectory.
            client.loopCycle += -315995365;
            client.drawGame();
        }
    }

    @Test
    public void projectileFliesAndLogoutDropsIt() throws Exception {
        // Clears what the earlier tests left in the client before the game connection is made.
        GameUtils.resetClientState((byte) 0);
        PacketsTest game = new PacketsTest();
        game.connect();
        // 45 * 128 = 5760 pixels.
        Realm.sceneBuilder.targetPixelX = 45 * 128 * 668060647; // the camera looks at tile 45, 42
        Realm.sceneBuilder.targetPixelY = 42 * 128 * -392849373;
        // 210 chunk at tile 40, 40 (128 - v); 227 from tile 45, 41 to 10 tiles north (away from
        // the camera): no target, spot animation 7, heights 0, start and end in 0 and 20 cycles,
        // pitch 16; 145 spot animation 7 on tile 42, 41, due in 100 cycles (waits, not drawn)
        game.send(210, 2, 128 - 40, 128 - 40);
        PacketsTest.handle();
        // 5 << 4 | 1 is x 5, y 1 inside the chunk at 40, 40, so the projectile starts on tile 45,
        // 41.
        game.send(227, 15, 5 << 4 | 1, 0, 10, 0, 0, 0, 7, 0, 0, 0, 0, 0, 20, 16, 0);
        PacketsTest.handle();
        // 2 << 4 | 1 puts the spot animation on tile 42, 41.
        game.send(145, 6, 2 << 4 | 1, 0, 7, 0, 0, 100);
        PacketsTest.handle();
        Projectile projectile = (Projectile) client.projectiles.firstNode();
        assertNotNull(client.spotAnimations.firstNode());

        Rasterizer3D.facesDrawn = 0;
        drawFrames(10);
        // Tile centres are 41 * 128 + 64 = 5312 and 51 * 128 + 64 = 6592; after 10 of 20 cycles
        // the projectile lies strictly between them.
        assertTrue(projectile.worldY > 41 * 128 + 64 && projectile.worldY < 51 * 128 + 64);
        assertEquals(1, Rasterizer3D.facesDrawn); // the projectile's one face, in the last frame
        // an unknown opcode logs out
        game.send(200, 0);
        PacketsTest.handle();
        assertNull(client.projectiles.firstNode());
        assertNull(client.spotAnimations.firstNode());
        game.close();
    }

    @Test
    public void overheadTextSkullAndHintArrowAreDrawn() {
        GameUtils.resetClientState((byte) 0);
        // the camera looks at the local player and an NPC with text on tile 45, 42; 20 tiles
        // ahead, a player with a skull (mark icon 0) and the hint arrow over him, which the
        // minimap of the game frame (interface 0) points at from its edge
        TestArchive.Bytes look = new TestArchive.Bytes().b(0, 0, 0xff).b(1, 0);
        for (int slot = 1; slot < 12; slot++) {
            look.b(0);
        }
        Defaults player = new Defaults();
        player.decodeAppearance(new ByteBuffer(look.b(0, 0, 0, 0, 0).s(65535).str("Tester").b(3).s(32).b(0).get()), 0);
        Actor2 npc = new Actor2();
        npc.definition = ExceptionWrapper.getDefinition(2);
        npc.spriteName = "Hello";
        for (ActorTable actor : new ActorTable[] {Realm.sceneBuilder, player, npc}) {
            actor.targetPixelX = 45 * 128 * 668060647;
            // The player stands 20 tiles north of the camera target, at 62 instead of 42.
            actor.targetPixelY = (actor == player ? 62 : 42) * 128 * -392849373;
        }
        client.players[5] = player;
        client.playerIndices[0] = 5;
        client.playerCount = 536480383; // 1
        client.npcs[0] = npc;
        client.npcIndices[0] = 0;
        client.npcCount = 1556033667; // 1
        client.hintArrowType = 10 * -15916575;
        client.hintArrowPlayer = 5 * 995813885;
        client.rootInterface = 0;
        // 200 mod 20 is 0, which falls inside 0-9, so the arrow is drawn.
        client.loopCycle = 200 * -315995365; // the minimap's hint arrow blinks: on in cycles 0-9 of 20

        client.drawGame();
        // Only the NPC has text, so exactly one overhead text is queued.
        assertEquals(1, client.overheadTextCount * 1873059553);
        assertEquals("Hello", client.overheadTexts[0]);
        // Empties the actor lists and puts the root interface back, so later draws see none of
        // these actors.
        client.playerCount = 0;
        client.npcCount = 0;
        client.rootInterface = -403429005;
    }
}
