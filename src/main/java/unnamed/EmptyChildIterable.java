package unnamed;

import java.util.Iterator;

public final class EmptyChildIterable implements ChildIterable, IterableMarker {
    
    public final static EmptyChildIterable INSTANCE = new EmptyChildIterable();
    
    @Override
    public ChildIterable at(int child) {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return NoElementsIterator.INSTANCE;
    }
}
