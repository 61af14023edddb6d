package unnamed;

/** The brightness of a system bar's icons: DARK icons suit a light bar. */
public enum Brightness {
    DARK,
    LIGHT
}
