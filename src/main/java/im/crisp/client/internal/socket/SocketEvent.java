package im.crisp.client.internal.socket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Base of every request sent on the socket. The event name travels beside the payload, so it is
 * not part of the JSON that the fields give.
 */
public abstract class SocketEvent {

    /**
     * The one JSON mapping of the SDK, for the socket and for storage. Dates are epoch
     * milliseconds.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getTime());
                    }
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new Date(in.nextLong());
                }
            })
            .create();

    protected transient String event;

    public final String getEvent() {
        return event;
    }
}
