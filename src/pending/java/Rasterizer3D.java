public class Rasterizer3D {
}
