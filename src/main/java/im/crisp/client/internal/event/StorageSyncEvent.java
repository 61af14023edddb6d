package im.crisp.client.internal.event;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Occurs when the storage sync is updated.
 */
public final class StorageSyncEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "storage:sync:updated";

    @SerializedName( "ray" )
    private String ray;

    /**
     * Private, with no factory, so only reflection can create instances.
     */
    private StorageSyncEvent() {

        name = TYPE;
    }
}
