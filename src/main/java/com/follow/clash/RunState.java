package com.follow.clash;

/**
 * The run state of the VPN service, as the service channel, the tile and the notification see it.
 */
public enum RunState {
    STARTING,
    STARTED,
    STOPPING,
    STOPPED
}
