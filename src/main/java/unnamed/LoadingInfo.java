package unnamed;

/** The state in which loading is asked to continue; the wrapper only passes it on. */
public final class LoadingInfo {
}
