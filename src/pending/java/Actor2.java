public final class Actor2 extends ActorTable {
}
