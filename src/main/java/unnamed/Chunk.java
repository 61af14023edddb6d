package unnamed;

/** A chunk of read data in a list of chunks, with the format of its samples. */
public final class Chunk {
    public final Object format;
    public Chunk next;

    public Chunk(Object format) {
        this.format = format;
    }
}
