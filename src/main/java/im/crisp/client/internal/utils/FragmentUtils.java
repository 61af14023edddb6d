package im.crisp.client.internal.utils;

import androidx.fragment.app.Fragment;

/**
 * Whether a fragment may still touch its views and context: the posted tasks of the chat screen
 * run later, when it may be gone.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Added to an activity that is not finishing, and not being removed.
     */
    public static boolean isAlive(Fragment fragment) {
        return fragment.isAdded() && !fragment.isRemoving() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing();
    }

    /**
     * Attached to a context.
     */
    public static boolean isAttached(Fragment fragment) {
        return fragment.getContext() != null && fragment.isAdded();
    }

    /**
     * Alive, with its view created.
     */
    public static boolean isActive(Fragment fragment) {
        return isAlive(fragment) && fragment.getView() != null;
    }
}
