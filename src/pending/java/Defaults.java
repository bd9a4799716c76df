public final class Defaults extends ActorTable {
}
