package unnamed;

/** Where an AlarmJobRunnable's job comes from. */
public interface JobSource {
}
