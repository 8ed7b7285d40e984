package unnamed;

/**
 * StringBuilder helpers.
 */
public final class StringBuilderHelper {
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendUnit(android.content.res.Resources resources, int unitId, StringBuilder builder) {
        return builder.append(resources.getString(unitId)).toString();
    }
}
