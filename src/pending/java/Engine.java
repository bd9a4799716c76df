public class Engine {
}
