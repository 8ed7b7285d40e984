package unnamed;

/**
 * One main_table row, or sums over several rows with count holding the number of rows.
 */
public final class WorkoutData {
    public int id;
    public double distance;
    public double calories;
    public double timeMilisec;
    public double maxSpeed;
    public double elevationLost;
    public double elevationGain;
    public double minElevation;
    public double maxElevation;
    public String startTime;
    public String stopTime;
    public int year;
    public int month;
    public int day;
    public int count;
    public String latlonArray;
    public String speedArray;
    public String elevationArray;
    public String distanceArray;
    public int bicycleId;
    public String heartRateArray;
}
