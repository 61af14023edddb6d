package unnamed;

/** The component a camera pipe is made from: its metadata config paired with earlier components. */
public final class CameraFactoryComponent {
    public final ComponentPair pair;

    public CameraFactoryComponent(ComponentPair pair) {
        this.pair = pair;
    }
}
