/*
 * A Visibility transition that combines a slide from the start or end edge with a fade-through,
 * plus any providers added to extraAnimations, into one AnimatorSet played together. Appearing and
 * disappearing views both go through createAnimator. It collects an animator from each provider
 * and, when none was set on the transition, fills in the duration and interpolator from the theme.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.transition.FadeThroughProvider;
import com.google.android.material.transition.SlideDistanceProvider;
import com.google.android.material.transition.VisibilityAnimatorProvider;
import com.leflycloud.app.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class DirectionalSlideTransition extends Visibility {
    public final FadeThroughProvider fade;
    public final VisibilityAnimatorProvider slide;
    /**
     * Providers here run after the slide and the fade, with the same appear or disappear
     * direction.
     */
    public final ArrayList extraAnimations = new ArrayList();

    public DirectionalSlideTransition(boolean towardsEnd) {
        int gravity = towardsEnd ? Gravity.END : Gravity.START;
        SlideDistanceProvider edgeSlide = new SlideDistanceProvider(gravity);
        FadeThroughProvider fadeAnimation = new FadeThroughProvider();
        this.slide = edgeSlide;
        this.fade = fadeAnimation;
    }

    /**
     * A null provider, or a provider that returns no animator for this view, adds nothing to the
     * list.
     */
    public static void addAnimator(ArrayList arrayList, VisibilityAnimatorProvider visibilityAnimation, ViewGroup viewGroup, View view, boolean appearing) {
        Animator animator;
        if (visibilityAnimation != null) {
            if (appearing) {
                animator = visibilityAnimation.createAppear(viewGroup, view);
            } else {
                animator = visibilityAnimation.createDisappear(viewGroup, view);
            }
            if (animator != null) {
                arrayList.add(animator);
            }
        }
    }

    public final AnimatorSet createAnimator(ViewGroup viewGroup, View view, boolean appearing) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        addAnimator(arrayList, this.slide, viewGroup, view, appearing);
        addAnimator(arrayList, this.fade, viewGroup, view, appearing);
        Iterator it = this.extraAnimations.iterator();
        while (it.hasNext()) {
            addAnimator(arrayList, (VisibilityAnimatorProvider) it.next(), viewGroup, view, appearing);
        }
        Context context = viewGroup.getContext();
        // A duration of -1 means none was set, and the theme's long duration replaces it only when
        // the attribute resolves. Because setDuration changes the transition itself, the value
        // resolved on the first run stays for later runs.
        if (getDuration() == -1) {
            int resolveDuration = ThemeUtils.resolveDuration(context, R.attr.motionDurationLong1, -1);
            if (resolveDuration != -1) {
                setDuration(resolveDuration);
            }
        }
        TimeInterpolator defaultInterpolator = Interpolators.DEFAULT;
        // Falls back to Interpolators.DEFAULT when the theme gives no emphasized easing; like the
        // duration, the result is stored on the transition.
        if (getInterpolator() == null) {
            setInterpolator(MotionUtils.resolveInterpolator(context, R.attr.motionEasingEmphasizedInterpolator, defaultInterpolator));
        }
        AnimatorSetCompat.playTogether(animatorSet, arrayList);
        return animatorSet;
    }

    public final boolean isSeekingSupported() {
        return true;
    }

    @Override
    public final Animator onAppear(ViewGroup viewGroup, View view, TransitionValues startValues, TransitionValues endValues) {
        // The captured TransitionValues are not used; only the direction differs between appear
        // and disappear.
        return createAnimator(viewGroup, view, true);
    }

    @Override
    public final Animator onDisappear(ViewGroup viewGroup, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAnimator(viewGroup, view, false);
    }
}
