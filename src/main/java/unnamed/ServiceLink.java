package unnamed;

import com.follow.clash.models.SharedState;
import com.follow.clash.service.VpnService;
import com.follow.clash.service.models.VpnOptions;

/**
 * The controller's side of the VPN service: the service while it runs, and the options it runs
 * with, from the shared state.
 */
public final class ServiceLink {
    public volatile VpnService running;
    private final ServiceStateHolder stateHolder;

    public ServiceLink(ServiceStateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    public VpnOptions getVpnOptions() {
        SharedState state = stateHolder.sharedState.getValue();
        return state.vpnOptions;
    }
}
