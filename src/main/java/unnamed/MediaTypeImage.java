package unnamed;

/**
 * Images only, for the photo picker.
 */
public final class MediaTypeImage extends MediaTypeDefault {
    public static final MediaTypeImage INSTANCE = new MediaTypeImage();

    private MediaTypeImage() {
        super("image/*");
    }
}
