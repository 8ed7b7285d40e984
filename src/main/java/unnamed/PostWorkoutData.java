package unnamed;

/**
 * One post_workout_table row; reportId is the ID of the workout it belongs to.
 */
public final class PostWorkoutData {
    public int id;
    public int smiley;
    public int routeType;
    public int weather;
    public int temperature;
    public String title;
    public String description;
    public int heartRateAvg;
    public int heartRateMax;
    public int windDirection;
    public int reportId;
    public int windSpeed;
    public String image;
    public double zone1Perc;
    public double zone2Perc;
    public double zone3Perc;
    public double zone4Perc;
    public double zone5Perc;
    public int effort;
}
