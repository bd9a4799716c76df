import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Collision flags (Listener, as object placement writes them) and the path finder
 * (Renderer3.findPath, as ActionQueue calls it for a walk) finding a route around a wall.
 */
public class MapTest {
    @Before
    public void grid() {
        client.tileGrids[0] = new Listener(104, 104);
        client.plane = 0;
        client.outBuffer = new CipherStream(5000);
        client.outBuffer.seedCipher(new int[] {1, 2, 3, 4}, 0);
    }

    /** A wall on the west edge of x = 12 from y = 0 to 19 (wall type 0, rotation 0). */
    static void wall() {
        for (int y = 0; y < 20; y++) {
            client.tileGrids[0].addWallEdges(12, y, 0, 0, true, 2016906810);
        }
    }

    @Test
    public void pathGoesAroundAWall() {
        wall();
        // the wall is on both tiles it separates
        assertNotEquals(0, client.tileGrids[0].cells[12][5] & 128);
        assertNotEquals(0, client.tileGrids[0].cells[11][5] & 8);
        assertTrue(Renderer3.findPath(10, 10, 14, 10, true, 0, 0, 0, 0, 0, 0, (byte) 2));
        assertEquals(0, client.pathFlag);
        assertEquals(14, client.destX * -1074936017);
        assertEquals(10, client.destY * -130157581);
        // four tiles apart in a line, but the way round the wall's end at y = 19 is longer
        assertTrue(client.pathCost[14][10] >= 18);
        assertEquals(20, client.pathCost[10][20] + 10);
        // a walk packet went out
        assertTrue(client.outBuffer.position * -1721627141 > 7);
    }

    @Test
    public void noRouteFailsOrFallsBackToTheNearestTile() {
        // target (14, 10) boxed in by solid objects on every side
        client.tileGrids[0].fillRegionChecked(13, 9, 3, 1, true, 2132255397);
        client.tileGrids[0].fillRegionChecked(13, 11, 3, 1, true, 2132255397);
        client.tileGrids[0].fillRegionChecked(13, 10, 1, 1, true, 2132255397);
        client.tileGrids[0].fillRegionChecked(15, 10, 1, 1, true, 2132255397);
        assertFalse(Renderer3.findPath(10, 10, 14, 10, false, 0, 0, 0, 0, 0, 0, (byte) 2));
        assertEquals(0, client.outBuffer.position * -1721627141);
        // a click walk settles for a closest reachable tile, just west of the box
        assertTrue(Renderer3.findPath(10, 10, 14, 10, true, 0, 0, 0, 0, 0, 0, (byte) 2));
        assertNotEquals(0, client.pathFlag);
        assertEquals(12, client.destX * -1074936017);
        assertEquals(10, client.destY * -130157581, 1);
    }
    @Test
    public void regionDecodesIntoHeightsSceneAndCollision() {
        // terrain: tile (5, 5) of plane 0 has height byte 10, tile (6, 5) flag 2; all else opcode 0
        TestArchive.Bytes terrain = new TestArchive.Bytes();
        for (int plane = 0; plane < 4; plane++)
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    if (plane == 0 && x == 5 && y == 5)
                        terrain.b(1, 10);
                    else if (plane == 0 && x == 6 && y == 5)
                        terrain.b(49 + 2, 0);
                    else
                        terrain.b(0);
        // locs: loc 0 (a solid 1x1 object of ModelTest's model, type 10), at plane 0 (10, 10), and
        // as type 12 at plane 1 (10, 12), which also sets the tile's occluder flags
        byte[] locs = new TestArchive.Bytes().b(1).s(0x8000 + (10 << 6 | 10) + 1).b(10 << 2)
                .s(0x8000 + (1 << 12 | 2) + 1).b(12 << 2).b(0, 0).get();
        LocDefinition.archive = TestArchive.of(6, java.util.Map.of(0, new TestArchive.Bytes().b(1, 1).s(40).b(10, 0).get()));
        LocDefinition.modelArchive = TestArchive.of(40, java.util.Map.of(0, ModelTest.model(3)));
        for (int plane = 1; plane < 4; plane++)
            client.tileGrids[plane] = new Listener(104, 104);
        ClientScript.scene = new SceneBuilder(4, 104, 104, Keys.tileHeights);

        // as client.buildRegion decodes a region at offset (0, 0)
        ByteBuffer buffer = new ByteBuffer(terrain.get());
        for (int plane = 0; plane < 4; plane++)
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    Keys.readTileData(buffer, plane, x, y, 0, 0, 0);
        Keys.decodeAndPlaceLocsC(locs, 0, 0, ClientScript.scene, client.tileGrids);

        assertEquals(-80, Keys.tileHeights[0][5][5]);
        assertEquals(-80 - 240, Keys.tileHeights[1][5][5]);
        assertEquals(2, Keys.tileFlags[0][6][5]);
        assertEquals(0, Keys.tileFlags[0][5][5]);
        assertNotEquals(0, ClientScript.scene.getGameObjectTag(0, 10, 10));
        assertEquals(0, ClientScript.scene.getGameObjectTag(0, 11, 10));
        assertNotEquals(0, client.tileGrids[0].cells[10][10] & 0x100);
        assertEquals(0, client.tileGrids[0].cells[11][10] & 0x100);
        assertEquals(0x924, SessionStateHelper.collisionFlags[1][10][12]);
        // a floor colour below the lightness thresholds keeps its saturation when packed
        assertEquals(26418, Keys.packRegionKey(100, 200, 100));
    }
}
