/*
 * Socket event asking for an upload URL for one file. It is serialised by its SerializedName
 * fields as id, from and a nested file object.
 */
package im.crisp.client.internal.request;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.socket.SocketEvent;

import java.util.Date;

/**
 * Asks for the URLs to upload a file to: answered by UploadUrlEvent, which repeats the id.
 */
public final class BucketUrlUploadGenerate extends SocketEvent {
    public static final String EVENT = "bucket:url:upload:generate";

    public static final class FileInfo {
        @SerializedName("name")
        private final String name;
        @SerializedName("type")
        private final String type;
        @SerializedName("size")
        private final long size;

        private FileInfo(String name, String type, long size) {
            this.name = name;
            this.type = type;
            this.size = size;
        }
    }

    @SerializedName("id")
    private final String id;
    @SerializedName("from")
    private final String from;
    @SerializedName("file")
    private final FileInfo file;

    public BucketUrlUploadGenerate(String name, String type, long size) {
        this.event = EVENT;
        // The id is the current time in milliseconds as a decimal string, so two requests built in
        // the same millisecond share an id.
        this.id = Long.toString(new Date().getTime());
        this.from = "visitor";
        this.file = new FileInfo(name, type, size);
    }
}
