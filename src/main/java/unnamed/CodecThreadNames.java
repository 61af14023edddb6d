package unnamed;

/** Names the media codec threads of a track. */
public final class CodecThreadNames {
    /** The prefix followed by Audio (track type 1), Video (2) or Unknown(trackType). */
    public static String name(int trackType, String prefix) {
        StringBuilder label = new StringBuilder(prefix);
        if (trackType == 1) {
            label.append("Audio");
        } else if (trackType == 2) {
            label.append("Video");
        } else {
            label.append("Unknown(").append(trackType).append(")");
        }
        return label.toString();
    }
}
