package unnamed;

/** What an AlarmJobRunnable's job acts on. */
public interface JobTarget {
}
