public final class ImageSprite extends Engine {
}
