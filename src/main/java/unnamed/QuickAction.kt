package unnamed

/** The app's launcher shortcuts: start, stop or toggle the proxy. */
enum class QuickAction {
    START,
    STOP,
    TOGGLE,
}
