package unnamed;

import java.util.AbstractList;

/** The empty repeated field that messages start with; it takes no elements. */
public final class hk4 extends AbstractList<Object> implements tk4 {
    public static final hk4 d = new hk4();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
