/*
 * Holds the visitor's company as Gson serializes it, under the JSON keys name, url and
 * description.
 */
package im.crisp.client.external.data;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

/**
 * The company of the visitor.
 */
public final class Company {

    @SerializedName("name")
    private final String name;

    @SerializedName("url")
    private final URL url;

    @SerializedName("description")
    private final String description;

    /**
     * Values are stored as given, with no checks, so any of them may be null.
     */
    public Company(String name, URL url, String description) {
        this.name = name;
        this.url = url;
        this.description = description;
    }
}
