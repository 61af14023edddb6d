package unnamed;

/** Hands out the buffers that periods load media into; the wrapper only passes it on. */
public interface Allocator {
}
