package unnamed;

/**
 * Stand-in for the ads SDK's ad request, built from its settings.
 */
public final class AdRequestBuilder {
    public final AdConfig config;

    public AdRequestBuilder(AdConfig config) {
        this.config = config;
    }
}
