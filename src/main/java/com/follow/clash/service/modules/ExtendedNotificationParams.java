package com.follow.clash.service.modules;

/**
 * What the service's notification shows: a title, a content text and, when showAction is set, an
 * action with actionTitle.
 */
public final class ExtendedNotificationParams {
    public final String title;
    public final String content;
    public final boolean showAction;
    public final String actionTitle;

    public ExtendedNotificationParams(String title, String content, boolean showAction, String actionTitle) {
        this.title = title;
        this.content = content;
        this.showAction = showAction;
        this.actionTitle = actionTitle;
    }
}
