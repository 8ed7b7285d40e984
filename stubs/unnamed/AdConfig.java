package unnamed;

/**
 * Stand-in for the ad request settings of the ads SDK.
 */
public final class AdConfig {
    public final byte code;

    public AdConfig(byte code) {
        this.code = code;
    }
}
