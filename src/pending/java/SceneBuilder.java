public class SceneBuilder {
}
