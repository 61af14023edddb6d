package im.crisp.client.internal.helpdesk.channels;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.util.UrlOpener;

/**
 * A channel through which the helpdesk can be reached, as the channels list shows it (the one
 * class for the names helpdesk.channel and model.Helpdesk use too): its name and the link that
 * opens it.
 */
public final class HelpdeskChannel {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    public HelpdeskChannel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void open(Context context) {
        UrlOpener.open(context, url);
    }
}
