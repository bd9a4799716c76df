/**
 * Lit model.
 */
public class ModelRenderable extends Renderable {
}
