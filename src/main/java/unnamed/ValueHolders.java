package unnamed;

public final class ValueHolders {
    /** A new holder of value, without a handle. */
    public static ValueHolder of(Object value) {
        ValueHolder holder = new ValueHolder();
        holder.value = value;
        return holder;
    }
}
