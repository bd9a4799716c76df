/**
 * Unlit model data.
 */
public class ModelBuilder extends Renderable {
}
