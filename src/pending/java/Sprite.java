public class Sprite extends LinkedEntry {
}
