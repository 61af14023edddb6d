package unnamed;

/** A sample read from a SampleStream: its flags (4 is end of stream) and time. */
public class DecoderInputBuffer {
    public int flags;
    public long timeUs;
    public boolean isDecodeOnly;

    public void clear() {
        this.flags = 0;
        this.timeUs = 0;
        this.isDecodeOnly = false;
    }
}
