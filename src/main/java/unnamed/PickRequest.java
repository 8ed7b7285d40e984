package unnamed;

/**
 * What PermissionContract code 0 asks the photo picker for.
 */
public final class PickRequest {
    public MediaTypeDefault mediaType = MediaTypeDefault.INSTANCE;
    public MediaFilter filter = MediaFilter.DEFAULT;
}
