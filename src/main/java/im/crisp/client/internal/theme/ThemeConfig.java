package im.crisp.client.internal.theme;

import com.google.gson.annotations.SerializedName;

/**
 * A theme payload of the settings: the typed value that its getters read.
 */
public abstract class ThemeConfig<T extends ThemeConfigValue> {

    @SerializedName("value")
    protected T value;
}
