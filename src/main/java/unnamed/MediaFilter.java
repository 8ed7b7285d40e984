package unnamed;

/**
 * The picker's starting view; DEFAULT leaves it to the picker.
 */
public final class MediaFilter {
    public static final MediaFilter DEFAULT = new MediaFilter();
}
