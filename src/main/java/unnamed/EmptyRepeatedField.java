package unnamed;

import java.util.AbstractList;

/** The empty repeated field that messages start with; it takes no elements. */
public final class EmptyRepeatedField extends AbstractList<Object> implements RepeatedField {
    public static final EmptyRepeatedField INSTANCE = new EmptyRepeatedField();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
