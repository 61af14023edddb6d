/*
 * Holds a helpdesk article search event: the query that was sent and the articles found. Article
 * is Parcelable, so results can be passed between Android components; its parcel constructor reads
 * fields in the same order that writeToParcel writes them and fills defaults for a missing locale
 * or slug.
 */
package im.crisp.client.internal.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

public final class ArticleSearchedEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "helpdesk:article:searched";

    /**
     * ID = time of search
     */
    @SerializedName("id")
    private Date createdAt;

    @SerializedName("search")
    private SearchQuery search;

    @SerializedName("results")
    private List< Article > results;

    private ArticleSearchedEvent() {

        name = TYPE;
    }

    /**
     * Reads through SearchQuery's static accessor, which dereferences search directly, so this
     * needs the search object to be present.
     */
    public String getQueryText() {

        return SearchQuery.getQueryText( this.search );
    }

    public List< Article > getResults() {

        return this.results;
    }

    /**
     * Echo of the query parameters; only the query text can be read from outside.
     */
    public static final class SearchQuery {

        @SerializedName("locale")
        private String locale;

        @SerializedName("query")
        private String queryText;

        @SerializedName("limit")
        private int limit;

        private SearchQuery() {}

        /**
         * Takes the instance as an argument rather than being an instance method, so callers pass
         * the query explicitly.
         */
        public static String getQueryText( final SearchQuery self ) {

            return self.queryText;
        }
    }

    public static final class Article implements Parcelable {

        /**
         * Category of an article.
         */
        @SerializedName("category")
        private String category;

        /**
         * Short excerpt of an article.
         */
        @SerializedName("excerpt")
        private String excerpt;

        /**
         * Locale of an article.
         */
        @SerializedName("locale")
        private String locale;

        /**
         * Slug of an article.
         */
        @SerializedName("slug")
        private String slug;

        @SerializedName("title")
        private String title;

        /**
         * Reads category, excerpt, locale, slug, title, in the same order that writeToParcel
         * writes them. A null locale becomes "en" and a null slug becomes "", so a round trip does
         * not keep those nulls.
         */
        private Article( final Parcel in ) {

            this.category = in.readString();
            this.excerpt = in.readString();
            final String locale = in.readString();
            this.locale = locale != null ? locale : "en";
            final String slug = in.readString();
            this.slug = slug != null ? slug : "";
            this.title = in.readString();
        }

        /**
         * Excerpt is not taken here and stays null.
         */
        public Article( final String slug, final String locale, final String title, final String category ) {

            this.slug = slug;
            this.locale = locale;
            this.title = title;
            this.category = category;
        }

        public String getCategory() {

            return this.category;
        }

        public String getExcerpt() {

            return this.excerpt;
        }

        public String getLocale() {

            return this.locale;
        }

        public String getSlug() {

            return this.slug;
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {

            return 0;
        }

        public String getTitle() {

            return this.title;
        }

        /**
         * The write order must stay in step with the parcel constructor, or the fields come back
         * shifted into each other.
         */
        @Override
        public void writeToParcel( final Parcel out, final int flags ) {

            out.writeString( this.category );
            out.writeString( this.excerpt );
            out.writeString( this.locale );
            out.writeString( this.slug );
            out.writeString( this.title );
        }

        /**
         * Android looks up this static CREATOR to rebuild an Article from a Parcel and to allocate
         * typed arrays.
         */
        public static final Parcelable.Creator< Article > CREATOR =
                new Parcelable.Creator< Article >() {
                    @Override
                    public Article createFromParcel( final Parcel source ) {

                        return new Article( source );
                    }

                    @Override
                    public Article[] newArray( final int size ) {

                        return new Article[ size ];
                    }
                };
    }
}
