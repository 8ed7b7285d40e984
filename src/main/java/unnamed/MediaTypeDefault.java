package unnamed;

/**
 * The kind of media the photo picker offers: by default images and videos.
 */
public class MediaTypeDefault {
    public static final MediaTypeDefault INSTANCE = new MediaTypeDefault("*/*");
    public final String mimeType;

    MediaTypeDefault(String mimeType) {
        this.mimeType = mimeType;
    }
}
