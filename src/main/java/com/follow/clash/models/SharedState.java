package com.follow.clash.models;

import com.follow.clash.service.models.VpnOptions;

/**
 * The state the Flutter side shares with the service through syncState, as JSON: the texts of the
 * service's notification and the VPN options the next start uses.
 */
public final class SharedState {
    public String title;
    public String content;
    public String stopText;
    public VpnOptions vpnOptions;
}
