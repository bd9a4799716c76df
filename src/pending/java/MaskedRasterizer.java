public final class MaskedRasterizer extends Engine {
}
