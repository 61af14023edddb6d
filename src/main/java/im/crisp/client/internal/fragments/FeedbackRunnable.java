/*
 * Defers one FeedbackListener action as a Runnable. The type byte set at construction picks which
 * of twelve static invokers run() calls on the target, covering show, open, submit, theme and
 * comment changes, hide, close, refresh, reset, submitted, rating selection and dismiss.
 */
package im.crisp.client.internal.fragments;

public final class FeedbackRunnable implements Runnable {

    public final byte type;
    public final FeedbackListener target;

    public FeedbackRunnable(FeedbackListener target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> FeedbackListener.invokeShow(target);
            case 1 -> FeedbackListener.invokeOpen(target);
            case 2 -> FeedbackListener.invokeSubmit(target);
            case 3 -> FeedbackListener.invokeThemeChanged(target);
            case 4 -> FeedbackListener.invokeCommentChanged(target);
            case 5 -> FeedbackListener.invokeHide(target);
            case 6 -> FeedbackListener.invokeClose(target);
            case 7 -> FeedbackListener.invokeRefresh(target);
            case 8 -> FeedbackListener.invokeReset(target);
            case 9 -> FeedbackListener.invokeSubmitted(target);
            case 10 -> FeedbackListener.invokeRatingSelected(target);
            // Any byte above 10, or a negative one, dismisses.
            default -> FeedbackListener.invokeDismiss(target);
        }
    }
}
