package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/** Motion curves. */
public final class Interpolators {
    /** Fast out, slow in: the standard curve of the motion that the theme does not set. */
    public static final TimeInterpolator DEFAULT = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
}
