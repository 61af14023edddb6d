package unnamed;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

/** Motion curves. */
public final class Interpolators {
    /** Fast out, slow in: the standard curve of the motion that the theme does not set. */
    public static final TimeInterpolator DEFAULT = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
}
