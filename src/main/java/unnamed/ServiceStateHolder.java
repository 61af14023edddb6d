package unnamed;

import com.follow.clash.RunState;
import com.follow.clash.models.SharedState;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The service's observable state: its run state and the state last shared by the Flutter side.
 */
public final class ServiceStateHolder {
    public final MutableStateFlow<RunState> status = StateFlowKt.MutableStateFlow(RunState.STOPPED);
    public final MutableStateFlow<SharedState> sharedState = StateFlowKt.MutableStateFlow(new SharedState());
}
