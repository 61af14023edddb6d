/*
 * A Runnable whose behaviour is chosen by the kind byte fixed at construction: the JobSource and
 * Set constructor gives 1, the two JobTarget constructors give 2 and 3, and the byte constructor
 * takes any value. Only kind 0 does anything in run.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.util.Set;

public final class AlarmJobRunnable implements Runnable {
    public final byte kind;

    public AlarmJobRunnable(JobSource source, Set set) {
        kind = 1;
    }

    private final void handleJob() {}

    private final void handleAlarm() {}

    private final void handleSchedule() {}

    private final void handleRelease() {}

    @Override
    public final void run() {
        // Kind 0 can come only from the byte constructor; any other kind returns at once.
        switch (this.kind) {
            case 0:
                {
                    // Reads the receiver's static field.
                    int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                    return;
                }
            default:
                return;
        }
    }

    public AlarmJobRunnable(byte kind) {
        this.kind = kind;
    }

    public AlarmJobRunnable(JobTarget target) {
        kind = 2;
    }

    public AlarmJobRunnable(JobTarget target, int flags) {
        kind = 3;
    }
}
