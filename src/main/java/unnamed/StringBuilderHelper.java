package unnamed;

/**
 * StringBuilder helpers.
 */
public final class StringBuilderHelper {
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
