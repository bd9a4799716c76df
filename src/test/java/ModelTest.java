import static org.junit.Assert.*;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A model decoded from its archive (ModelBuilder, old layout), recoloured, lit (build) and
 * animated by a sequence frame (AnimationSequence.shadeTextureBlend: Config.loadDescriptor, FrameSet
 * over a DataLoader skeleton, ModelRenderable.applyFrame).
 */
public class ModelTest {
    /** Old layout: vertices (0,0,0), (10,0,0), (0,10,0), labels 0, 1, 1; one face coloured 100. */
    static byte[] model(int vertexCount) {
        return new TestArchive.Bytes()
                .b(0, 1, 3)          // vertex flags
                .b(1)                // face index kinds
                .b(0, 1, 1)          // vertex labels
                .b(64, 65, 65)       // face indices 0, 1, 2 as signed smart deltas
                .s(100)              // face colour
                .b(74, 54).b(74)     // x +10, -10; y +10
                .s(vertexCount, 1).b(0, 0, 0, 0, 0, 1).s(2, 1, 0, 3).get();
    }

    /** Skeleton 1: transform 0 origin, transform 1 translate, both over label 1. */
    static final byte[] SKELETON = new TestArchive.Bytes().b(2, 0, 1, 1, 1, 1, 1).get();

    /** Frame over skeleton 1: transform 1 moves by (5, -3, 2). */
    static byte[] frame(int... extra) {
        // Each translation value is stored with 64 added, so 5, -3, 2 become 69, 61, 66. Any extra
        // bytes are left over after the frame.
        return new TestArchive.Bytes().s(1).b(2, 0, 7).b(5 + 64, -3 + 64, 2 + 64).b(extra).get();
    }

    static TestArchive models;

    @BeforeClass
    public static void archives() {
        models = TestArchive.of(40, Map.of(0, model(3)));
        GameUtils.archiveStore = TestArchive.of(1, Map.of(0, SKELETON));
        java.util.Map<Integer, Map<Integer, byte[]>> frames = new java.util.TreeMap<>();
        // Frame set 3 holds the valid frame. Frame set 4 has one trailing byte, so loadDescriptor
        // rejects it.
        frames.put(3, Map.of(0, frame()));
        frames.put(4, Map.of(0, frame(64)));
        AnimationSequence.archive = new TestArchive(frames);
    }

    static AnimationSequence sequence(int frameSet) {
        AnimationSequence sequence = new AnimationSequence();
        // The frameSet argument picks the frame: sequence(3) plays the valid one and sequence(4)
        // the rejected one.
        sequence.decodeAll(new ByteBuffer(new TestArchive.Bytes().b(1).s(1, 4, 0, frameSet).b(0).get()), 2110341344);
        return sequence;
    }

    /** Lit models keep spare room past their vertices. */
    static int[] first3(int[] values) {
        // Lit models keep room past their vertices, so only the first three entries are compared.
        return java.util.Arrays.copyOf(values, 3);
    }

    @Test
    public void modelDecodesRecoloursLightsAndAnimates() {
        ModelBuilder data = ModelBuilder.load(models, 40, 0);
        assertArrayEquals(new int[] {0, 10, 0}, data.vertexX);
        assertArrayEquals(new int[] {0, 0, 10}, data.vertexY);
        assertArrayEquals(new int[] {0, 1, 2}, new int[] {data.faceA[0], data.faceB[0], data.faceC[0]});
        data.recolor((short) 100, (short) 0x1234);
        assertEquals(0x1234, data.faceColors[0]);

        ModelRenderable lit = data.build(64, 850, -30, -50, -30);
        // lit colour keeps the recoloured hue and saturation, lightness within 2..126
        assertEquals(0x1234 & 0xff80, lit.faceColor1[0] & 0xff80);
        int light = lit.faceColor1[0] & 127;
        assertTrue(light >= 2 && light <= 126);

        ModelRenderable moved = sequence(3).shadeTextureBlend(lit, 0, 0);
        // Vertices 1 and 2 carry label 1 and move by (5, -3, 2): (10, 0, 0) becomes (15, -3, 2)
        // and (0, 10, 0) becomes (5, 7, 2). Vertex 0, label 0, stays put.
        assertArrayEquals(new int[] {0, 15, 5}, first3(moved.vertexX));
        assertArrayEquals(new int[] {0, -3, 7}, first3(moved.vertexY));
        assertArrayEquals(new int[] {0, 2, 2}, first3(moved.vertexZ));
        // the frame went onto a copy
        assertArrayEquals(new int[] {0, 10, 0}, first3(lit.vertexX));
    }

    @Test
    public void badModelAndBadFrameAreRejected() {
        // a footer that counts more vertices than the body holds runs past the data
        try {
            new ModelBuilder(model(200));
            fail("bad vertex count decoded");
        } catch (RuntimeException expected) {
        }
        // a frame with bytes left over is rejected: no frame set, the model is copied unmoved
        ModelRenderable lit = ModelBuilder.load(models, 40, 0).build(64, 850, -30, -50, -30);
        assertNull(Config.loadDescriptor(4, (byte) -70));
        ModelRenderable still = sequence(4).shadeTextureBlend(lit, 0, 0);
        assertArrayEquals(new int[] {0, 10, 0}, first3(still.vertexX));
    }

    /** A copy with alphas into the slot that last shared another model's alphas leaves that model's alone. */
    @Test
    public void alphaCopyKeepsTheEarlierModelsAlphas() {
        ModelRenderable first = ModelBuilder.load(models, 40, 0).build(64, 850, -30, -50, -30);
        first.faceAlphas = new byte[] {10};
        ModelRenderable second = ModelBuilder.load(models, 40, 0).build(64, 850, -30, -50, -30);
        second.faceAlphas = new byte[] {99};
        // A copy made with true shares the source's alpha array.
        assertSame(first.faceAlphas, first.copyModel(true).faceAlphas);
        // Copying second's alphas must not write into first's array, which the previous copy
        // shared.
        assertEquals(99, second.copyModel(false).faceAlphas[0]);
        assertEquals(10, first.faceAlphas[0]);
    }
}
