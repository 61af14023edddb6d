package im.crisp.client.internal.helpdesk.channels;

/**
 * A channel through which the helpdesk can be reached, as the channels list shows it (the one
 * class for the names helpdesk.channel and model.Helpdesk use too).
 */
public final class HelpdeskChannel {
}
