package unnamed;

/** A node whose children can be iterated, and reached by their index. */
public interface ChildIterable extends Iterable {
    ChildIterable at(int child);
}
