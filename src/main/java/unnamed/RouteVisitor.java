package unnamed;

/**
 * Receives stored routes from WorkoutDatabase.visitRoutes; returning false stops the walk.
 */
public interface RouteVisitor {
    boolean visit(String latlonArray, double distance, double durationMillis);
}
