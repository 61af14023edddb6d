/*
 * Holds the upload URLs generated for a file upload: the resource URL where the file will live, a
 * signed URL used to upload it, and a size limit. The getters are null-safe for a missing url or
 * policy object.
 */
package im.crisp.client.internal.event;

import java.net.URL;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Carries the generated urls for uploading a file.
 */
public class UploadUrlEvent extends BaseEvent {

    /**
     * The actual name of this event
     */
    public static final String TYPE = "bucket:url:upload:generated";

    @SerializedName("from")
    private String from;

    @SerializedName("identifier")
    private String identifier;

    /**
     * The JSON "id" key is the upload id, which is kept as a String.
     */
    @SerializedName("id")
    private String uploadId;
    @SerializedName("url")
    private UploadUrls url;
    @SerializedName("policy")
    private UploadPolicy policy;

    @SerializedName("type")
    private String type;

    private UploadUrlEvent() {

        name = TYPE;
    }

    /**
     * Returns null when the url object is absent, and also when it has no resource entry.
     */
    public final URL getResourceUrl() {

        return this.url != null ? UploadUrls.getResource(this.url) : null;
    }

    public final URL getSignedUrl() {

        return this.url != null ? UploadUrls.getSigned(this.url) : null;
    }

    /**
     * Returns 0 when the policy object is absent, which is the same as an explicit limit of 0.
     */
    public final int getSizeLimit() {

        return this.policy != null ? UploadPolicy.getSizeLimit(this.policy) : 0;
    }

    public final String getUploadId() {

        return uploadId;
    }

    /**
     * True only when the url object exists and it holds a non-null signed URL.
     */
    public final boolean hasSignedUrl() {

        return getSignedUrl() != null;
    }

    /**
     * The nested holders expose their fields only through static accessors that take the instance
     * and dereference it, so the outer getters check for null first.
     */
    public static final class UploadUrls {

        @SerializedName("resource")
        private URL resource;

        @SerializedName("signed")
        private URL signed;

        private UploadUrls() {}

        public static URL getResource( final UploadUrls self ) {

            return self.resource;
        }

        public static URL getSigned( final UploadUrls self ) {

            return self.signed;
        }
    }

    public static final class UploadPolicy {

        @SerializedName("size_limit")
        private int sizeLimit;

        private UploadPolicy() {}

        public static int getSizeLimit( final UploadPolicy self ) {

            return self.sizeLimit;
        }
    }
}
