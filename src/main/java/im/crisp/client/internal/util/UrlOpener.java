/*
 * Turns the string into a VIEW intent and starts it from the given context, logging a warning
 * instead when the URL is null or when no activity can handle it.
 */
package im.crisp.client.internal.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;

/**
 * Opens a link in the app that handles it, usually the browser.
 */
public final class UrlOpener {

    private UrlOpener() {
    }

    public static void open(Context context, String url) {
        if (url == null) {
            Crisp.log(Logger.Level.WARN, "Crisp", "No url to open.");
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Crisp.log(Logger.Level.WARN, "Crisp", "No app can open " + url + ".");
        }
    }
}
