package com.follow.clash.service.models;

/**
 * The VPN options of SharedState. enable says whether the core runs with the VPN (tun) mode.
 */
public final class VpnOptions {
    public boolean enable;

    public boolean getEnable() {
        return enable;
    }
}
