/*
 * Stores cycling workouts in a local SQLite database and reads them back as WorkoutData,
 * PostWorkoutData, BicycleData and GoalData objects. Four tables are kept: main_table holds each
 * ride's totals and its serialized point arrays, post_workout_table holds the notes about a ride
 * and links to it through REPORT_ID, bicycle_table holds bikes and goal_table holds goals. Most
 * data methods open the database through the helper, store it in the shared db field, run one
 * query or write and close it before returning. Readers take cursor columns by position, so the
 * column order fixed in onCreate, and kept by the ALTER statements in onUpgrade, must not change.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The helper builds the schema on first open and migrates older files; every other method is a
 * self-contained read or write, so calls need no set order once the object exists.
 */
public final class WorkoutDatabase extends SQLiteOpenHelper {
    /**
     * Overwritten by each data method with the connection it opens and closed again at the end of
     * that method, so the field only holds a usable connection while such a call is running.
     */
    public SQLiteDatabase db;

    public WorkoutDatabase(Context context) {
        // Version 6 is the schema version SQLiteOpenHelper compares with the file's stored
        // version: a new file goes to onCreate, a file with a lower version goes to onUpgrade.
        super(context, "Renreto_cycling.db", null, 6);
    }

    /**
     * Each branch jumps straight from one stored version to 6 rather than stepping through
     * versions, so a branch must bring its version's tables to exactly the shape onCreate builds.
     * Pairs of versions other than the five listed run no statement.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 file has only main_table, so this branch adds the two columns that later
        // readers expect and creates the other three tables with their full version 6 columns.
        if (oldVersion == 1 && newVersion == 6) {
            // ADD COLUMN appends at the end of the table, so BICYCLE_ID must come before
            // HEART_RATE_ARRAY here to land at positions 18 and 19, where getWorkout and the
            // onCreate layout put them.
            db.execSQL("ALTER TABLE main_table ADD COLUMN BICYCLE_ID INT DEFAULT 0");
            db.execSQL("ALTER TABLE main_table ADD COLUMN HEART_RATE_ARRAY TEXT DEFAULT '[0,0]'");
            // This and the next two statements copy onCreate's definitions word for word; editing
            // a table in onCreate means editing the same text here.
            db.execSQL("CREATE TABLE bicycle_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, BICYCLE_NAME TEXT, START_DAY INT, START_MONTH INT, START_YEAR INT, TIRES_DISTANCE_LIMIT INT, STOP_DAY INT, STOP_MONTH INT, STOP_YEAR INT, TIRE_START_ID INT, TIRE_NAME TEXT, NOTE TEXT, SERVICE_REMINDER INT, SERVICE_DISTANCE REAL, IMAGE TEXT, WEIGHT REAL)");
            db.execSQL("CREATE TABLE post_workout_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, SMILEY INT, ROUTE_TYPE INT, WEATHER INT, TEMPERATURE REAL, TITLE TEXT, DESCRIPTION TEXT, HEART_RATE_AVG INT, HEART_RATE_MAX INT, WIND_DIRECTION INT, REPORT_ID INT, WIND_SPEED INT, IMAGE TEXT, ZONE1PERC REAL, ZONE2PERC REAL, ZONE3PERC REAL, ZONE4PERC REAL, ZONE5PERC REAL, EFFORT INT)");
            db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
        } else if (oldVersion == 2 && newVersion == 6) {
            // Version 2 files already hold BICYCLE_ID and the bicycle and post-workout tables, so
            // only the heart rate column is added to main_table, then the missing columns of the
            // other tables.
            db.execSQL("ALTER TABLE main_table ADD COLUMN HEART_RATE_ARRAY TEXT DEFAULT '[0,0]'");

            // A version 2 or 3 file may or may not already hold goal_table; if it does, only its
            // two end columns are appended, otherwise the full table is created.
            if (tableExists(db)) {
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_REACHED INT DEFAULT 0");
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_ENDED INT DEFAULT 0");
            } else {
                db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
            }

            // The five bicycle columns are appended in the same order as onCreate lists them after
            // TIRE_NAME, so readBicycles reads NOTE at index 11 through WEIGHT at index 15 for
            // migrated and new files alike.
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN NOTE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN SERVICE_REMINDER INT DEFAULT 0");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN SERVICE_DISTANCE REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN IMAGE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN WEIGHT REAL DEFAULT 0.0");

            // Same rule for post_workout_table: WIND_SPEED, IMAGE, the five zone columns and
            // EFFORT are appended in onCreate's order so column indices 11 to 18 match in
            // getAllPostWorkouts and getPostWorkout.
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN WIND_SPEED INT DEFAULT 0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN IMAGE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE1PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE2PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE3PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE4PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE5PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN EFFORT INT DEFAULT 0");
        } else if (oldVersion == 3 && newVersion == 6) {
            // Identical to the version 2 branch except that main_table already has
            // HEART_RATE_ARRAY at version 3, so it is not added again.
            if (tableExists(db)) {
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_REACHED INT DEFAULT 0");
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_ENDED INT DEFAULT 0");
            } else {
                db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
            }

            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN NOTE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN SERVICE_REMINDER INT DEFAULT 0");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN SERVICE_DISTANCE REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN IMAGE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN WEIGHT REAL DEFAULT 0.0");

            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN WIND_SPEED INT DEFAULT 0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN IMAGE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE1PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE2PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE3PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE4PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE5PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN EFFORT INT DEFAULT 0");
        } else if (oldVersion == 4 && newVersion == 6) {
            // A version 4 file already has NOTE and SERVICE_REMINDER in bicycle_table and
            // WIND_SPEED and IMAGE in post_workout_table, so only the columns after those are
            // appended.
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN SERVICE_DISTANCE REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN IMAGE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN WEIGHT REAL DEFAULT 0.0");

            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE1PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE2PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE3PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE4PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE5PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN EFFORT INT DEFAULT 0");
        } else if (oldVersion == 5 && newVersion == 6) {
            // A version 5 file lacks only the last two bicycle columns and the last six
            // post-workout columns.
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN IMAGE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE bicycle_table ADD COLUMN WEIGHT REAL DEFAULT 0.0");

            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE1PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE2PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE3PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE4PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN ZONE5PERC REAL DEFAULT 0.0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN EFFORT INT DEFAULT 0");
        }
    }

    // Checks whether goal_table exists in the given database.
    public static boolean tableExists(SQLiteDatabase db) {
        // Stays false unless the query runs and returns at least one row, so any failure reads as
        // "table missing".
        boolean exists = false;
        try {
            // sqlite_master lists each schema object with its table name, so a row for goal_table
            // (the table or an index on it) means the table exists.
            Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'goal_table'", null);
            if (cursor != null) {
                try {
                    // Only the row count matters here; the cursor is closed in the finally even if
                    // getCount throws.
                    exists = cursor.getCount() > 0;
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // A failed query is printed and swallowed, so onUpgrade falls into its CREATE TABLE
            // branch for goal_table.
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Runs once for a file with no stored version; it builds all four tables at their version 6
     * shape, so onUpgrade is never needed for that file.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Column positions here are the indices readers use with Select *: ID 0, DISTANCE 1,
        // through DISTANCE_ARRAY 17, BICYCLE_ID 18 and HEART_RATE_ARRAY 19.
        db.execSQL("CREATE TABLE main_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, DISTANCE REAL, CALORIES REAL, TIME_MILISEC REAL, MAX_SPEED REAL, ELEVATION_LOST REAL, ELEVATION_GAIN REAL, MIN_ELEVATION REAL, MAX_ELEVATION REAL, START_TIME TEXT, STOP_TIME TEXT, YEAR INT, MONTH INT, DAY INT, LATLON_ARRAY TEXT, SPEED_ARRAY TEXT, ELEVATION_ARRAY TEXT, DISTANCE_ARRAY TEXT, BICYCLE_ID INT, HEART_RATE_ARRAY TEXT)");
        db.execSQL("CREATE TABLE bicycle_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, BICYCLE_NAME TEXT, START_DAY INT, START_MONTH INT, START_YEAR INT, TIRES_DISTANCE_LIMIT INT, STOP_DAY INT, STOP_MONTH INT, STOP_YEAR INT, TIRE_START_ID INT, TIRE_NAME TEXT, NOTE TEXT, SERVICE_REMINDER INT, SERVICE_DISTANCE REAL, IMAGE TEXT, WEIGHT REAL)");
        db.execSQL("CREATE TABLE post_workout_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, SMILEY INT, ROUTE_TYPE INT, WEATHER INT, TEMPERATURE REAL, TITLE TEXT, DESCRIPTION TEXT, HEART_RATE_AVG INT, HEART_RATE_MAX INT, WIND_DIRECTION INT, REPORT_ID INT, WIND_SPEED INT, IMAGE TEXT, ZONE1PERC REAL, ZONE2PERC REAL, ZONE3PERC REAL, ZONE4PERC REAL, ZONE5PERC REAL, EFFORT INT)");
        db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
    }

    /**
     * Returns one light PostWorkoutData per post_workout_table row, newest REPORT_ID first,
     * holding only route type, weather, title, description and report ID; every other field is set
     * to zero or an empty string.
     */
    public final ArrayList getPostWorkoutSummaries() {
        db = getReadableDatabase();
        PostWorkoutData data;
        ArrayList<PostWorkoutData> workouts;
        workouts = new ArrayList<>();
        String query;
        // The select list fixes the indices read below: ROUTE_TYPE 0, WEATHER 1, TITLE 2,
        // DESCRIPTION 3, REPORT_ID 4.
        query = "Select ROUTE_TYPE, WEATHER, TITLE, DESCRIPTION, REPORT_ID from post_workout_table  ORDER BY REPORT_ID DESC";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                data = new PostWorkoutData();
                // The row's own ID is not selected, so id stays 0; callers must use reportId to
                // find the full record with getPostWorkout.
                data.id = 0;
                data.smiley = 0;
                data.routeType = cursor.getInt(0);
                data.weather = cursor.getInt(1);
                data.temperature = 0;
                data.title = cursor.getString(2);
                data.description = cursor.getString(3);
                data.heartRateAvg = 0;
                data.heartRateMax = 0;
                data.windDirection = 0;
                data.reportId = cursor.getInt(4);
                data.windSpeed = 0;
                data.image = "";
                workouts.add(data);
            } while (cursor.moveToNext());
        }
        // An empty table skips the loop and returns an empty list; the cursor and connection are
        // closed either way.
        cursor.close();
        db.close();
        return workouts;
    }

    /**
     * Looks up the post-workout row linked to a workout by REPORT_ID and fills only its title; if
     * several rows share the report ID, the first one the cursor returns wins.
     */
    public final PostWorkoutData getPostWorkoutTitle(int reportId) {
        db = getReadableDatabase();
        PostWorkoutData data;
        data = new PostWorkoutData();
        String query;
        query = QueryHelper.buildQuery("Select TITLE from post_workout_table WHERE REPORT_ID = ", reportId);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        // With no matching row the fresh PostWorkoutData comes back untouched, so callers get its
        // default field values rather than null.
        if (cursor.moveToFirst()) {
            data.smiley = 0;
            data.routeType = 0;
            data.weather = 0;
            data.temperature = 0;

            data.title = cursor.getString(0);
            data.description = "";
            data.heartRateAvg = 0;
            data.heartRateMax = 0;
            data.windDirection = 0;
            data.windSpeed = 0;
            data.zone1Perc = 0.0;
            data.zone2Perc = 0.0;
            data.zone3Perc = 0.0;
            data.zone4Perc = 0.0;
            data.zone5Perc = 0.0;
            data.effort = 0;
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Sums distance, calories, time and both elevation totals over all workouts of one year and
     * counts them, returning the totals in a single WorkoutData with the other fields blanked.
     */
    public final WorkoutData getYearTotals(int year) {
        db = getReadableDatabase();
        WorkoutData data;
        String query;
        // ID > 2 leaves the rows with IDs 1 and 2 out of the totals; the same filter appears in
        // the other per-period totals and lists below, so they stay consistent with each other.
        query = QueryHelper.buildQuery("SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*) FROM main_table WHERE YEAR = ", year, " AND ID > 2");
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        data = new WorkoutData();
        // An aggregate query without GROUP BY always yields exactly one row, so this branch runs
        // even for a year with no workouts; COUNT(*) is then 0 and the SUM columns are SQL NULL.
        if (cursor.moveToFirst()) {
            data.id = 0;
            data.distance = cursor.getDouble(0);
            data.calories = cursor.getDouble(1);
            data.timeMilisec = cursor.getDouble(2);
            data.maxSpeed = 0.0;
            data.elevationLost = cursor.getDouble(3);
            data.elevationGain = cursor.getDouble(4);
            data.minElevation = 0.0;
            data.maxElevation = 0.0;
            data.startTime = "";
            data.stopTime = "";
            data.year = 0;
            data.month = 0;
            data.day = 0;
            data.count = cursor.getInt(5);
            data.latlonArray = "";
            data.speedArray = "";
            data.elevationArray = "";
            data.distanceArray = "";
            data.heartRateArray = "";
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Adds one main_table row without a post-workout record and without telling the caller the new
     * ID; insertWorkoutWithPostWorkout is the variant that returns the ID and links both tables.
     */
    public final void insertWorkout(double distance, double calories, double timeMilisec, double maxSpeed, double elevationLost, double elevationGain, double minElevation, double maxElevation, String startTime, String stopTime, int year, int month, int day, String latlonArray, String speedArray, String elevationArray, String distanceArray, int bicycleId) {
        db = getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("DISTANCE", distance);
        values.put("CALORIES", calories);
        values.put("TIME_MILISEC", timeMilisec);
        values.put("MAX_SPEED", maxSpeed);
        values.put("ELEVATION_LOST", elevationLost);
        values.put("ELEVATION_GAIN", elevationGain);
        values.put("MIN_ELEVATION", minElevation);
        values.put("MAX_ELEVATION", maxElevation);
        values.put("START_TIME", startTime);
        values.put("STOP_TIME", stopTime);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", day);
        values.put("LATLON_ARRAY", latlonArray);
        values.put("SPEED_ARRAY", speedArray);
        values.put("ELEVATION_ARRAY", elevationArray);
        values.put("DISTANCE_ARRAY", distanceArray);
        values.put("BICYCLE_ID", bicycleId);
        // Heart rate is always stored as a fixed two-zero array here; updateWorkout is the path
        // that writes a real HEART_RATE_ARRAY.
        values.put("HEART_RATE_ARRAY", "[0, 0]");
        // SQLiteDatabase.insert reports failure through its return value instead of throwing, and
        // that value is dropped, so a failed insert is silent to the caller.
        db.insert("main_table", null, values);
        db.close();
    }

    /**
     * Adds a post-workout row for the workout whose ID is passed as reportId; the five zone
     * percentages always start at 0.0 and only updatePostWorkout sets them.
     */
    public final void insertPostWorkout(int smiley, int routeType, int weather, double temperature, String title, String description, int heartRateAvg, int heartRateMax, int windDirection, int reportId, int windSpeed, String image, int effort) {
        db = getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("SMILEY", smiley);
        values.put("ROUTE_TYPE", routeType);
        values.put("WEATHER", weather);
        values.put("TEMPERATURE", temperature);
        values.put("TITLE", title);
        values.put("DESCRIPTION", description);
        values.put("HEART_RATE_AVG", heartRateAvg);
        values.put("HEART_RATE_MAX", heartRateMax);
        values.put("WIND_DIRECTION", windDirection);
        values.put("REPORT_ID", reportId);
        values.put("WIND_SPEED", windSpeed);
        values.put("IMAGE", image);
        values.put("ZONE1PERC", 0.0);
        values.put("ZONE2PERC", 0.0);
        values.put("ZONE3PERC", 0.0);
        values.put("ZONE4PERC", 0.0);
        values.put("ZONE5PERC", 0.0);
        values.put("EFFORT", effort);
        db.insert("post_workout_table", null, values);
        db.close();
    }

    /**
     * Rewrites every column of one main_table row, so callers must pass all current values,
     * including the arrays, or the unchanged ones are overwritten.
     */
    public final void updateWorkout(int id, double distance, double calories, double timeMilisec, double maxSpeed, double elevationLost, double elevationGain, double minElevation, double maxElevation, String startTime, String stopTime, int year, int month, int day, String latlonArray, String speedArray, String elevationArray, String distanceArray, int bicycleId, String heartRateArray) {
        db = getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("DISTANCE", distance);
        values.put("CALORIES", calories);
        values.put("TIME_MILISEC", timeMilisec);
        values.put("MAX_SPEED", maxSpeed);
        values.put("ELEVATION_LOST", elevationLost);
        values.put("ELEVATION_GAIN", elevationGain);
        values.put("MIN_ELEVATION", minElevation);
        values.put("MAX_ELEVATION", maxElevation);
        values.put("START_TIME", startTime);
        values.put("STOP_TIME", stopTime);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", day);
        values.put("LATLON_ARRAY", latlonArray);
        values.put("SPEED_ARRAY", speedArray);
        values.put("ELEVATION_ARRAY", elevationArray);
        values.put("DISTANCE_ARRAY", distanceArray);
        values.put("BICYCLE_ID", bicycleId);
        values.put("HEART_RATE_ARRAY", heartRateArray);
        // The WHERE clause is built by QueryHelper from the ID; no row matching leaves the table
        // unchanged without an error.
        db.update("main_table", values, QueryHelper.buildQuery("ID = ", id), null);
        db.close();
    }

    /**
     * Overwrites all fifteen data columns of one bike, including the stop date; a nonzero
     * STOP_YEAR written here removes the bike from getBicycles but keeps it in getAllBicycles.
     */
    public final void updateBicycle(int id, String bicycleName, int startDay, int startMonth, int startYear, int tiresDistanceLimit, int stopDay, int stopMonth, int stopYear, int tireStartId, String tireName, String note, int reminder, double serviceDistance, String image, double weight) {
        db = getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("BICYCLE_NAME", bicycleName);
        values.put("START_DAY", startDay);
        values.put("START_MONTH", startMonth);
        values.put("START_YEAR", startYear);
        values.put("TIRES_DISTANCE_LIMIT", tiresDistanceLimit);
        values.put("STOP_DAY", stopDay);
        values.put("STOP_MONTH", stopMonth);
        values.put("STOP_YEAR", stopYear);
        values.put("TIRE_START_ID", tireStartId);
        values.put("TIRE_NAME", tireName);
        values.put("NOTE", note);
        values.put("SERVICE_REMINDER", reminder);
        values.put("SERVICE_DISTANCE", serviceDistance);
        values.put("IMAGE", image);
        values.put("WEIGHT", weight);
        db.update("bicycle_table", values, QueryHelper.buildQuery("ID = ", id), null);
        db.close();
    }

    /**
     * Creates a bike in use: the stop date starts as zeros, which is exactly what getBicycles
     * filters on.
     */
    public final void insertBicycle(String bicycleName, int startDay, int startMonth, int startYear, int tiresDistanceLimit, int tireStartId, String tireName, String note, int reminder, double serviceDistance, String image, double weight) {
        db = getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("BICYCLE_NAME", bicycleName);
        values.put("START_DAY", startDay);
        values.put("START_MONTH", startMonth);
        values.put("START_YEAR", startYear);
        values.put("TIRES_DISTANCE_LIMIT", tiresDistanceLimit);
        // STOP_YEAR 0 is the marker getBicycles uses for bikes still in use, so all three stop
        // fields are zeroed together.
        values.put("STOP_DAY", 0);
        values.put("STOP_MONTH", 0);
        values.put("STOP_YEAR", 0);
        values.put("TIRE_START_ID", tireStartId);
        values.put("TIRE_NAME", tireName);
        values.put("NOTE", note);
        values.put("SERVICE_REMINDER", reminder);
        values.put("SERVICE_DISTANCE", serviceDistance);
        values.put("IMAGE", image);
        values.put("WEIGHT", weight);
        db.insert("bicycle_table", null, values);
        db.close();
    }

    /**
     * Matches on the post_workout_table row ID, not on REPORT_ID, so the caller must pass the id
     * read by getPostWorkout or getAllPostWorkouts, not the workout ID.
     */
    public final void updatePostWorkout(int id, int smiley, int routeType, int weather, double temperature, String title, String description, int heartRateAvg, int heartRateMax, double zone1Perc, double zone2Perc, double zone3Perc, double zone4Perc, double zone5Perc, int windDirection, int reportId, int windSpeed, String image, int effort) {
        db = getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("SMILEY", smiley);
        values.put("ROUTE_TYPE", routeType);
        values.put("WEATHER", weather);
        values.put("TEMPERATURE", temperature);
        values.put("TITLE", title);
        values.put("DESCRIPTION", description);
        values.put("HEART_RATE_AVG", heartRateAvg);
        values.put("HEART_RATE_MAX", heartRateMax);
        values.put("WIND_DIRECTION", windDirection);
        values.put("REPORT_ID", reportId);
        values.put("WIND_SPEED", windSpeed);
        values.put("IMAGE", image);
        values.put("ZONE1PERC", zone1Perc);
        values.put("ZONE2PERC", zone2Perc);
        values.put("ZONE3PERC", zone3Perc);
        values.put("ZONE4PERC", zone4Perc);
        values.put("ZONE5PERC", zone5Perc);
        values.put("EFFORT", effort);
        // Every column is written, so values the caller does not mean to change must be passed
        // back as they were read.
        db.update("post_workout_table", values, QueryHelper.buildQuery("ID = ", id), null);
        db.close();
    }

    // Inserts a workout and its empty post-workout record in one transaction; returns the new workout ID.
    public final int insertWorkoutWithPostWorkout(double distance, double calories, double timeMilisec, double maxSpeed, double elevationLost, double elevationGain, double minElevation, double maxElevation, String startTime, String stopTime, int year, int month, int day, String latlonArray, String speedArray, String elevationArray, String distanceArray, int bicycleId, String heartRateArray, double zone1Perc, double zone2Perc, double zone3Perc, double zone4Perc, double zone5Perc) {
        // A local connection is used here, so the shared db field is neither read nor replaced by
        // this method.
        SQLiteDatabase db = getWritableDatabase();
        // Both inserts run inside one transaction, so either both rows are stored or, if anything
        // throws before setTransactionSuccessful, endTransaction rolls the workout row back too.
        db.beginTransaction();
        int reportId = 0;
        try {
            ContentValues workoutValues = new ContentValues();
            workoutValues.put("DISTANCE", distance);
            workoutValues.put("CALORIES", calories);
            workoutValues.put("TIME_MILISEC", timeMilisec);
            workoutValues.put("MAX_SPEED", maxSpeed);
            workoutValues.put("ELEVATION_LOST", elevationLost);
            workoutValues.put("ELEVATION_GAIN", elevationGain);
            workoutValues.put("MIN_ELEVATION", minElevation);
            workoutValues.put("MAX_ELEVATION", maxElevation);
            workoutValues.put("START_TIME", startTime);
            workoutValues.put("STOP_TIME", stopTime);
            workoutValues.put("YEAR", year);
            workoutValues.put("MONTH", month);
            workoutValues.put("DAY", day);
            workoutValues.put("LATLON_ARRAY", latlonArray);
            workoutValues.put("SPEED_ARRAY", speedArray);
            workoutValues.put("ELEVATION_ARRAY", elevationArray);
            workoutValues.put("DISTANCE_ARRAY", distanceArray);
            workoutValues.put("BICYCLE_ID", bicycleId);
            workoutValues.put("HEART_RATE_ARRAY", heartRateArray);
            // insertOrThrow throws on a constraint or SQL error instead of returning -1, which
            // drops control into the finally and rolls the transaction back.
            long workoutId = db.insertOrThrow("main_table", null, workoutValues);

            // The row ID is a long, and REPORT_ID and the returned value are ints, so an ID above
            // Integer.MAX_VALUE, or a non-positive one, aborts the transaction instead of being
            // truncated by the cast.
            if (workoutId <= 0 || workoutId > Integer.MAX_VALUE) {
                throw new IllegalStateException("Invalid workout ID: " + workoutId);
            }
            // The new main_table ID becomes the REPORT_ID that getPostWorkout, getPostWorkoutTitle
            // and deletePostWorkout later look up.
            reportId = (int) workoutId;

            ContentValues postWorkoutValues = new ContentValues();
            postWorkoutValues.put("SMILEY", 0);
            postWorkoutValues.put("ROUTE_TYPE", 0);
            postWorkoutValues.put("WEATHER", 0);
            postWorkoutValues.put("TEMPERATURE", 0);
            postWorkoutValues.put("TITLE", "");
            postWorkoutValues.put("DESCRIPTION", "");
            postWorkoutValues.put("HEART_RATE_AVG", 0);
            postWorkoutValues.put("HEART_RATE_MAX", 0);
            postWorkoutValues.put("WIND_DIRECTION", 0);
            // REPORT_ID is the only link between the two rows; the rest of the post-workout record
            // starts empty apart from the zone shares.
            postWorkoutValues.put("REPORT_ID", reportId);
            postWorkoutValues.put("WIND_SPEED", 0);
            postWorkoutValues.put("IMAGE", "");
            // Unlike insertPostWorkout, this path stores the zone percentages the caller has
            // already worked out for the ride.
            postWorkoutValues.put("ZONE1PERC", zone1Perc);
            postWorkoutValues.put("ZONE2PERC", zone2Perc);
            postWorkoutValues.put("ZONE3PERC", zone3Perc);
            postWorkoutValues.put("ZONE4PERC", zone4Perc);
            postWorkoutValues.put("ZONE5PERC", zone5Perc);
            postWorkoutValues.put("EFFORT", 0);
            db.insertOrThrow("post_workout_table", null, postWorkoutValues);

            // Only this call makes endTransaction commit; the return on the next line still runs
            // the finally first, so the commit happens before the ID reaches the caller.
            db.setTransactionSuccessful();
            return reportId;
        } finally {
            // Runs on success and on every exception, so no transaction is ever left open on this
            // connection.
            db.endTransaction();
        }
    }

    /**
     * Rewrites one goal and always marks it ended; the stopId passed in is what takes it off the
     * STOP_ID = 0 list in getGoals, as long as it is nonzero.
     */
    public final void updateGoal(int id, int startId, int stopId, int numbDays, int goalType, double goal, int startYear, int startMonth, int startDay, int goalReached) {
        db = getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("START_ID", startId);
        values.put("STOP_ID", stopId);
        values.put("NUMB_DAYS", numbDays);
        values.put("GOAL_TYPE", goalType);
        values.put("GOAL", goal);
        values.put("START_YEAR", startYear);
        values.put("START_MONTH", startMonth);
        values.put("START_DAY", startDay);
        values.put("GOAL_REACHED", goalReached);
        // GOAL_ENDED is fixed to 1 whatever the caller passes, so this method can only close a
        // goal, not reopen it.
        values.put("GOAL_ENDED", 1);
        db.update("goal_table", values, QueryHelper.buildQuery("ID = ", id), null);
        db.close();
    }

    /**
     * Removes only the main_table row; the linked post_workout_table row, whose REPORT_ID holds
     * this ID, needs deletePostWorkout separately.
     */
    public final void deleteWorkout(int id) {
        db = getWritableDatabase();
        db.delete("main_table", "ID=" + id, null);
        db.close();
    }

    /**
     * Deletes by REPORT_ID, so it removes every post-workout row linked to the given workout ID,
     * not one row by its own ID.
     */
    public final void deletePostWorkout(int reportId) {
        db = getWritableDatabase();
        db.delete("post_workout_table", "REPORT_ID=" + reportId, null);
        db.close();
    }

    /**
     * Workouts that still hold this bike's ID in BICYCLE_ID are left unchanged.
     */
    public final void deleteBicycle(int id) {
        db = getWritableDatabase();
        db.delete("bicycle_table", "ID=" + id, null);
        db.close();
    }

    // Passes each stored route to the visitor until it returns false or the thread is interrupted.
    public final void visitRoutes(int fromDate, RouteVisitor visitor) {
        // The query streams rows through the cursor one at a time, so a long history is not loaded
        // into a list first; the visitor decides after each row whether to go on.
        db = getReadableDatabase();
        // fromDate uses the same encoding as the SQL expression: year times 10000 plus month times
        // 100 plus day, so month 3 day 15 adds 315; a value of 0 or less selects every row with a
        // route.
        String query = fromDate > 0
                ? QueryHelper.buildQuery(
                    "SELECT LATLON_ARRAY, DISTANCE, TIME_MILISEC FROM main_table "
                            + "WHERE LATLON_ARRAY IS NOT NULL AND LENGTH(LATLON_ARRAY) > 2 "
                            + "AND (YEAR * 10000 + MONTH * 100 + DAY) >= ",
                    fromDate)
                : "SELECT LATLON_ARRAY, DISTANCE, TIME_MILISEC FROM main_table "
                        + "WHERE LATLON_ARRAY IS NOT NULL AND LENGTH(LATLON_ARRAY) > 2";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // Checked before each row so a background task that interrupts this thread
                    // stops the scan at the next row; the interrupt flag is left set for the
                    // caller.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    String latlonArray = cursor.getString(0);
                    double distance = cursor.getDouble(1);
                    double durationMillis = cursor.getDouble(2);
                    // Returning false from the visitor ends the scan early; returning true moves
                    // to the next row.
                    if (!visitor.visit(latlonArray, distance, durationMillis)) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor may still be null if rawQuery itself threw; the connection is closed in
            // every case, including a visitor that throws.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Lists only bikes whose STOP_YEAR is still 0, as written by insertBicycle, newest ID first.
     */
    public final ArrayList getBicycles() {
        return readBicycles("Select * from bicycle_table WHERE STOP_YEAR = 0 ORDER BY ID DESC");
    }

    /**
     * The bicycles that the query selects from bicycle_table, column by column.
     */
    private ArrayList readBicycles(String query) {
        // Columns are read by position, so the query must select every bicycle_table column in
        // table order, as the Select * strings passed by both callers do.
        db = getReadableDatabase();
        BicycleData data;
        ArrayList<BicycleData> bikes;
        bikes = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        // An empty result skips the loop and returns an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                data = new BicycleData();
                // Indices 0 to 15 follow the onCreate layout of bicycle_table; a column added in
                // the middle of that layout would shift every later index here.
                data.id = cursor.getInt(0);
                data.bicycleName = cursor.getString(1);
                data.startDay = cursor.getInt(2);
                data.startMonth = cursor.getInt(3);
                data.startYear = cursor.getInt(4);
                data.tiresDistanceLimit = cursor.getInt(5);
                data.stopDay = cursor.getInt(6);
                data.stopMonth = cursor.getInt(7);
                data.stopYear = cursor.getInt(8);
                data.tireStartId = cursor.getInt(9);
                data.tireName = cursor.getString(10);
                data.note = cursor.getString(11);
                data.serviceReminder = cursor.getInt(12);
                data.serviceDistance = cursor.getDouble(13);
                data.image = cursor.getString(14);
                data.weight = cursor.getDouble(15);
                bikes.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return bikes;
    }

    /**
     * Every bicycle, in use or not, newest ID first, read like getBicycles.
     */
    public final ArrayList getAllBicycles() {
        return readBicycles("Select * from bicycle_table ORDER BY ID DESC");
    }

    public final String getBicycleName(int bicycleId) {
        db = getReadableDatabase();
        String query;
        query = QueryHelper.buildQuery("Select BICYCLE_NAME from bicycle_table WHERE ID = ", bicycleId);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        String bicycleName = "";
        if (cursor.moveToFirst()) {
            bicycleName = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return bicycleName;
    }

    public final ArrayList getGoals() {
        // Lists goals whose STOP_ID is still 0, as written by insertGoal, newest ID first;
        // updateGoal with a nonzero stopId takes a goal out of this list.
        return readGoals("Select * from goal_table WHERE STOP_ID = 0 ORDER BY ID DESC");
    }

    /**
     * The goals that the query selects from goal_table, column by column.
     */
    private ArrayList readGoals(String query) {
        // Like readBicycles, this reads columns by position and relies on the query selecting all
        // goal_table columns in table order.
        db = getReadableDatabase();
        GoalData data;
        ArrayList<GoalData> goals;
        goals = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                data = new GoalData();
                // Indices 0 to 9 follow the onCreate layout of goal_table from ID through
                // GOAL_REACHED.
                data.id = cursor.getInt(0);
                data.startId = cursor.getInt(1);
                data.stopId = cursor.getInt(2);
                data.numbDays = cursor.getInt(3);
                data.goalType = cursor.getInt(4);
                data.goal = cursor.getDouble(5);
                data.startYear = cursor.getInt(6);
                data.startMonth = cursor.getInt(7);
                data.startDay = cursor.getInt(8);
                data.goalReached = cursor.getInt(9);
                cursor.getInt(10);
                goals.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return goals;
    }

    /**
     * Every goal, ended or running, newest ID first, read like getGoals.
     */
    public final ArrayList getAllGoals() {
        return readGoals("Select * from goal_table ORDER BY ID DESC");
    }

    /**
     * A new running goal: STOP_ID, GOAL_REACHED and GOAL_ENDED start at 0.
     */
    public final void insertGoal(int startId, int numbDays, int goalType, double goal, int startYear, int startMonth, int startDay) {
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("START_ID", startId);
        values.put("STOP_ID", 0);
        values.put("NUMB_DAYS", numbDays);
        values.put("GOAL_TYPE", goalType);
        values.put("GOAL", goal);
        values.put("START_YEAR", startYear);
        values.put("START_MONTH", startMonth);
        values.put("START_DAY", startDay);
        values.put("GOAL_REACHED", 0);
        values.put("GOAL_ENDED", 0);
        // The new goal's ID is not returned; getGoals returns it first because its list is sorted
        // by ID descending.
        db.insert("goal_table", null, values);
        db.close();
    }

    /**
     * Sums the distance of every main_table row tagged with this bike; with no such row SUM gives
     * SQL NULL rather than a number.
     */
    public final double getBicycleTotalDistance(int bicycleId) {
        db = getReadableDatabase();
        String query;
        // Unlike the date totals, no ID > 2 filter is applied, so all rows carrying the bike's ID
        // count.
        query = QueryHelper.buildQuery("SELECT SUM(DISTANCE) FROM main_table WHERE BICYCLE_ID = ", bicycleId);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        double total = 0.0;
        if (cursor.moveToFirst()) {
            total = cursor.getDouble(0);
        }
        cursor.close();
        db.close();
        return total;
    }

    /**
     * Returns 0 both when the workout does not exist and when reading the column fails, so 0
     * cannot tell those cases apart from a workout stored with BICYCLE_ID 0.
     */
    public final int getBicycleIdForWorkout(int workoutId) {
        db = getReadableDatabase();
        String query;
        query = QueryHelper.buildQuery("Select BICYCLE_ID from main_table WHERE ID = ", workoutId);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        int bicycleId = 0;
        if (cursor.moveToFirst()) {
            // Any exception from getInt is swallowed and the default of 0 is kept.
            try {
                bicycleId = cursor.getInt(0);
            } catch (Exception ignored) {
            }
        }
        cursor.close();
        db.close();
        return bicycleId;
    }

    /**
     * Maps each date that has a workout, as a zero-padded year-month-day string, to a workout ID
     * on that date; rows 1 and 2 are left out.
     */
    public final HashMap getDateIdMap() {
        HashMap<String, Integer> dateIdMap;
        Cursor cursor;
        dateIdMap = new HashMap<>();
        db = getReadableDatabase();
        String query;
        // Rows come out sorted by date only; for a day with several workouts the order within the
        // day is not fixed by this query.
        query = "SELECT DISTINCT ID, YEAR, MONTH, DAY FROM main_table WHERE ID > 2 ORDER BY YEAR, MONTH, DAY";
        cursor = db.rawQuery(query, null);
        if (cursor == null) {
            return dateIdMap;
        }
        try {
            // moveToNext on a fresh cursor moves to the first row, so this loop reads every row
            // including the first, and reads none when the result is empty.
            while (cursor.moveToNext()) {
                int workoutId = cursor.getInt(0);
                int year = cursor.getInt(1);
                int month = cursor.getInt(2);
                int day = cursor.getInt(3);

                // Locale.US keeps the digits ASCII whatever the device locale, so keys built
                // elsewhere with the same pattern match; month 3 becomes "03" and day 7 becomes
                // "07".
                String key = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
                // A later row for the same date replaces the earlier entry, so each date keeps
                // only one ID, the last one the cursor returned for it.
                dateIdMap.put(key, workoutId);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return dateIdMap;
    }

    /**
     * Same totals as getYearTotals, narrowed to one calendar day.
     */
    public final WorkoutData getDayTotals(int year, int month, int day) {
        db = getReadableDatabase();
        String query;
        // StringBuilderHelper receives the builder holding the text up to "DAY = ", then the day
        // and the closing ID filter, and returns the finished query.
        query = StringBuilderHelper.appendAndBuild(new StringBuilder("SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*) FROM main_table WHERE YEAR = ")
                .append(year).append(" AND MONTH = ").append(month).append(" AND DAY = "), day, " AND ID > 2");
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        WorkoutData data = new WorkoutData();
        if (cursor.moveToFirst()) {
            data.id = 0;
            data.distance = cursor.getDouble(0);
            data.calories = cursor.getDouble(1);
            data.timeMilisec = cursor.getDouble(2);
            data.maxSpeed = 0.0;
            data.elevationLost = cursor.getDouble(3);
            data.elevationGain = cursor.getDouble(4);
            data.minElevation = 0.0;
            data.maxElevation = 0.0;
            data.startTime = "";
            data.stopTime = "";
            data.year = 0;
            data.month = 0;
            data.day = 0;
            data.count = cursor.getInt(5);
            data.latlonArray = "";
            data.speedArray = "";
            data.elevationArray = "";
            data.distanceArray = "";
            data.heartRateArray = "";
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Same totals as getYearTotals, narrowed to one month of one year.
     */
    public final WorkoutData getMonthTotals(int year, int month) {
        db = getReadableDatabase();
        String query;
        // The year and month are joined into the SQL as integers, which Java prints as plain
        // digits.
        query = "SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*) FROM main_table WHERE YEAR = " + year + " AND MONTH = " + month + " AND ID > 2";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        WorkoutData data = new WorkoutData();
        if (cursor.moveToFirst()) {
            data.id = 0;
            data.distance = cursor.getDouble(0);
            data.calories = cursor.getDouble(1);
            data.timeMilisec = cursor.getDouble(2);
            data.maxSpeed = 0.0;
            data.elevationLost = cursor.getDouble(3);
            data.elevationGain = cursor.getDouble(4);
            data.minElevation = 0.0;
            data.maxElevation = 0.0;
            data.startTime = "";
            data.stopTime = "";
            data.year = 0;
            data.month = 0;
            data.day = 0;
            data.count = cursor.getInt(5);
            data.latlonArray = "";
            data.speedArray = "";
            data.elevationArray = "";
            data.distanceArray = "";
            data.heartRateArray = "";
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Fetches only the distance array of one workout; with no matching row the returned object
     * keeps its default distanceArray.
     */
    public final WorkoutData getDistanceArray(int id) {
        db = getReadableDatabase();
        WorkoutData data;
        String query;
        data = new WorkoutData();
        query = QueryHelper.buildQuery("Select DISTANCE_ARRAY from main_table WHERE ID = ", id);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            data.distanceArray = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Fetches only the route array of one workout in the same way as getDistanceArray.
     */
    public final WorkoutData getLatLonArray(int id) {
        db = getReadableDatabase();
        WorkoutData data;
        String query;
        data = new WorkoutData();
        query = QueryHelper.buildQuery("Select LATLON_ARRAY from main_table WHERE ID = ", id);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            data.latlonArray = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Fetches the route, elevation and distance arrays of one workout together; the other fields
     * are blanked and speedArray and heartRateArray are left empty.
     */
    public final WorkoutData getWorkoutArrays(int id) {
        db = getReadableDatabase();
        WorkoutData data;
        String query;
        data = new WorkoutData();
        query = QueryHelper.buildQuery("Select LATLON_ARRAY, ELEVATION_ARRAY, DISTANCE_ARRAY from main_table WHERE ID = ", id);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            data.id = 0;
            data.distance = 0.0;
            data.calories = 0.0;
            data.timeMilisec = 0.0;
            data.maxSpeed = 0.0;
            data.elevationLost = 0.0;
            data.elevationGain = 0.0;
            data.minElevation = 0.0;
            data.maxElevation = 0.0;
            data.startTime = "";
            data.stopTime = "";
            data.year = 0;
            data.month = 0;
            data.day = 0;
            data.count = 0;
            data.latlonArray = cursor.getString(0);
            data.speedArray = "";
            data.elevationArray = cursor.getString(1);
            data.distanceArray = cursor.getString(2);
            data.heartRateArray = "";
        }
        cursor.close();
        db.close();
        return data;
    }

    // Totals for workouts with startId < ID <= endId.
    public final WorkoutData getRangeTotals(int startId, int endId) {
        String query;
        Cursor cursor;
        WorkoutData data;
        db = getReadableDatabase();
        // RangeQueryHelper receives both IDs and the two fragments around them; for startId 10 and
        // endId 15 the totals cover IDs 11 to 15, at most five rows. Elevation sums are not
        // selected, so those fields stay 0.0.
        query = RangeQueryHelper.buildRangeQuery(startId, endId, "SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), COUNT(*) FROM main_table WHERE ID > ", " AND  ID <= ");
        cursor = db.rawQuery(query, null);
        data = new WorkoutData();
        if (cursor.moveToFirst()) {
            data.id = 0;
            data.distance = cursor.getDouble(0);
            data.calories = cursor.getDouble(1);
            data.timeMilisec = cursor.getDouble(2);
            data.maxSpeed = 0.0;
            data.elevationLost = 0.0;
            data.elevationGain = 0.0;
            data.minElevation = 0.0;
            data.maxElevation = 0.0;
            data.startTime = "";
            data.stopTime = "";
            data.year = 0;
            data.month = 0;
            data.day = 0;
            data.count = cursor.getInt(3);
            data.latlonArray = "";
            data.speedArray = "";
            data.elevationArray = "";
            data.distanceArray = "";
            data.heartRateArray = "";
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Lists every workout after rows 1 and 2 with its summary numbers, times, date and bike,
     * newest ID first; the large arrays are not loaded.
     */
    public final ArrayList getAllWorkouts() {
        db = getReadableDatabase();
        WorkoutData data;
        ArrayList<WorkoutData> workouts;
        workouts = new ArrayList<>();

        String query;
        // Fifteen columns are selected, so index 14 here is BICYCLE_ID, not the table position 18
        // used with Select *.
        query = "Select ID, DISTANCE, CALORIES, TIME_MILISEC, MAX_SPEED, ELEVATION_LOST, ELEVATION_GAIN, MIN_ELEVATION, MAX_ELEVATION, START_TIME, STOP_TIME, YEAR, MONTH, DAY, BICYCLE_ID from main_table WHERE ID > 2 ORDER BY ID DESC";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                data = new WorkoutData();
                data.id = cursor.getInt(0);
                data.distance = cursor.getDouble(1);
                data.calories = cursor.getDouble(2);
                data.timeMilisec = cursor.getDouble(3);
                data.maxSpeed = cursor.getDouble(4);
                data.elevationLost = cursor.getDouble(5);
                data.elevationGain = cursor.getDouble(6);
                data.minElevation = cursor.getDouble(7);
                data.maxElevation = cursor.getDouble(8);
                data.startTime = cursor.getString(9);
                data.stopTime = cursor.getString(10);
                data.year = cursor.getInt(11);
                data.month = cursor.getInt(12);
                data.day = cursor.getInt(13);
                data.count = 0;
                // The arrays are not read by this list query, so each array field is set to the
                // string "0" rather than the stored text.
                data.latlonArray = "0";
                data.speedArray = "0";
                data.elevationArray = "0";
                data.distanceArray = "0";
                // heartRateArray is not set in this method, so it keeps whatever default
                // WorkoutData gives it.
                data.bicycleId = cursor.getInt(14);
                workouts.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return workouts;
    }

    /**
     * Lists the same workouts as getAllWorkouts but ordered by stored date, newest first, and by
     * ID descending within a day, without times, arrays or bike.
     */
    public final ArrayList getWorkoutsByDate() {
        db = getReadableDatabase();
        WorkoutData data;
        ArrayList<WorkoutData> workouts;
        workouts = new ArrayList<>();
        String query;
        // Sorting by YEAR, MONTH, DAY descending gives calendar order because each is an integer
        // column.
        query = "SELECT ID, DISTANCE, CALORIES, TIME_MILISEC, MAX_SPEED, ELEVATION_LOST, ELEVATION_GAIN, MIN_ELEVATION, MAX_ELEVATION, YEAR, MONTH, DAY FROM main_table WHERE ID > 2 ORDER BY YEAR DESC, MONTH DESC, DAY DESC, ID DESC";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                data = new WorkoutData();
                data.id = cursor.getInt(0);
                data.distance = cursor.getDouble(1);
                data.calories = cursor.getDouble(2);
                data.timeMilisec = cursor.getDouble(3);
                data.maxSpeed = cursor.getDouble(4);
                data.elevationLost = cursor.getDouble(5);
                data.elevationGain = cursor.getDouble(6);
                data.minElevation = cursor.getDouble(7);
                data.maxElevation = cursor.getDouble(8);
                data.startTime = "";
                data.stopTime = "";
                data.year = cursor.getInt(9);
                data.month = cursor.getInt(10);
                data.day = cursor.getInt(11);
                data.count = 0;
                data.latlonArray = "";
                data.speedArray = "";
                data.elevationArray = "";
                data.distanceArray = "";
                data.bicycleId = 0;
                data.heartRateArray = "";
                workouts.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return workouts;
    }

    /**
     * Reads every post-workout row with all nineteen columns, in whatever order SQLite returns
     * them, since no ORDER BY is given.
     */
    public final ArrayList getAllPostWorkouts() {
        db = getReadableDatabase();
        PostWorkoutData data;
        ArrayList<PostWorkoutData> workouts;
        workouts = new ArrayList<>();
        String query;
        // Select * ties the indices below to post_workout_table's column order from onCreate: ID 0
        // through EFFORT 18.
        query = "Select * from post_workout_table";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                data = new PostWorkoutData();
                data.id = cursor.getInt(0);
                data.smiley = cursor.getInt(1);
                data.routeType = cursor.getInt(2);
                data.weather = cursor.getInt(3);
                data.temperature = cursor.getInt(4);
                data.title = cursor.getString(5);
                data.description = cursor.getString(6);
                data.heartRateAvg = cursor.getInt(7);
                data.heartRateMax = cursor.getInt(8);
                data.windDirection = cursor.getInt(9);
                data.reportId = cursor.getInt(10);
                data.windSpeed = cursor.getInt(11);
                data.image = cursor.getString(12);
                data.zone1Perc = cursor.getDouble(13);
                data.zone2Perc = cursor.getDouble(14);
                data.zone3Perc = cursor.getDouble(15);
                data.zone4Perc = cursor.getDouble(16);
                data.zone5Perc = cursor.getDouble(17);
                data.effort = cursor.getInt(18);
                workouts.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return workouts;
    }

    /**
     * Fetches one workout's totals, start and stop times, date and route array; speed, elevation
     * and distance arrays stay empty.
     */
    public final WorkoutData getWorkoutDetails(int id) {
        db = getReadableDatabase();
        WorkoutData data;
        String query;
        data = new WorkoutData();
        // ID is not selected, so indices start at DISTANCE 0 and end at LATLON_ARRAY 13, and
        // data.id is set to 0 below.
        query = QueryHelper.buildQuery("Select DISTANCE, CALORIES, TIME_MILISEC, MAX_SPEED, ELEVATION_LOST, ELEVATION_GAIN, MIN_ELEVATION, MAX_ELEVATION, START_TIME, STOP_TIME, YEAR, MONTH, DAY, LATLON_ARRAY from main_table WHERE ID = ", id);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            data.id = 0;
            data.distance = cursor.getDouble(0);
            data.calories = cursor.getDouble(1);
            data.timeMilisec = cursor.getDouble(2);
            data.maxSpeed = cursor.getDouble(3);
            data.elevationLost = cursor.getDouble(4);
            data.elevationGain = cursor.getDouble(5);
            data.minElevation = cursor.getDouble(6);
            data.maxElevation = cursor.getDouble(7);
            data.startTime = cursor.getString(8);
            data.stopTime = cursor.getString(9);
            data.year = cursor.getInt(10);
            data.month = cursor.getInt(11);
            data.day = cursor.getInt(12);
            data.count = 0;
            data.latlonArray = cursor.getString(13);
            data.speedArray = "";
            data.elevationArray = "";
            data.distanceArray = "";
            data.heartRateArray = "";
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Builds one WorkoutData per calendar day holding that day's summed distance, calories and
     * time, and returns at most ten of those days.
     */
    public final ArrayList getDailyTotals() {
        db = getReadableDatabase();
        WorkoutData data;
        ArrayList<WorkoutData> days;
        days = new ArrayList<>();
        String query;
        // GROUP BY collapses every workout of the same day, month and year into one row; LIMIT 10
        // then keeps the first ten groups in the ID DESC order.
        query = "Select SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), YEAR, MONTH, DAY from main_table WHERE ID > 2 GROUP BY DAY, MONTH, YEAR ORDER BY ID DESC LIMIT 10";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                data = new WorkoutData();
                data.id = 0;
                data.distance = cursor.getDouble(0);
                data.calories = cursor.getDouble(1);
                data.timeMilisec = cursor.getDouble(2);
                data.maxSpeed = 0.0;
                data.elevationLost = 0.0;
                data.elevationGain = 0.0;
                data.minElevation = 0.0;
                data.maxElevation = 0.0;
                data.startTime = "";
                data.stopTime = "";
                data.year = cursor.getInt(3);
                data.month = cursor.getInt(4);
                data.day = cursor.getInt(5);
                data.count = 0;
                data.latlonArray = "";
                data.speedArray = "";
                data.elevationArray = "";
                data.distanceArray = "";
                data.heartRateArray = "";
                days.add(data);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return days;
    }

    /**
     * Lists the IDs of all workouts after rows 1 and 2 in ascending order, boxed as Integer.
     */
    public final ArrayList getWorkoutIds() {
        db = getReadableDatabase();
        ArrayList<Integer> workoutIds;
        workoutIds = new ArrayList<>();
        String query;
        query = "Select ID from main_table WHERE ID > 2 ORDER BY ID";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                workoutIds.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return workoutIds;
    }

    /**
     * Loads one complete workout row, arrays included; with no matching row the fresh WorkoutData
     * is returned unchanged.
     */
    public final WorkoutData getWorkout(int id) {
        db = getReadableDatabase();
        WorkoutData data;
        String query;
        data = new WorkoutData();
        // Select * makes the indices below follow main_table's onCreate layout, which is why heart
        // rate is read from 19.
        query = QueryHelper.buildQuery("Select * from main_table WHERE ID = ", id);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            data.id = cursor.getInt(0);
            data.distance = cursor.getDouble(1);
            data.calories = cursor.getDouble(2);
            data.timeMilisec = cursor.getDouble(3);
            data.maxSpeed = cursor.getDouble(4);
            data.elevationLost = cursor.getDouble(5);
            data.elevationGain = cursor.getDouble(6);
            data.minElevation = cursor.getDouble(7);
            data.maxElevation = cursor.getDouble(8);
            data.startTime = cursor.getString(9);
            data.stopTime = cursor.getString(10);
            data.year = cursor.getInt(11);
            data.month = cursor.getInt(12);
            data.day = cursor.getInt(13);
            data.count = 0;
            data.latlonArray = cursor.getString(14);
            data.speedArray = cursor.getString(15);
            data.elevationArray = cursor.getString(16);
            data.distanceArray = cursor.getString(17);
            // Index 18 is BICYCLE_ID, which this method does not copy; getBicycleIdForWorkout
            // reads it on its own.
            data.heartRateArray = cursor.getString(19);
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the ten workouts with the highest IDs after rows 1 and 2, with distance, time, top
     * speed, elevation totals and date; calories stay 0.0.
     */
    public final ArrayList getRecentWorkouts() {
        db = getReadableDatabase();
        WorkoutData data;
        ArrayList<WorkoutData> workouts;
        workouts = new ArrayList<>();
        String query;
        query = "SELECT ID, DISTANCE, TIME_MILISEC, MAX_SPEED, ELEVATION_GAIN, ELEVATION_LOST, YEAR, MONTH, DAY from main_table WHERE ID > 2 ORDER BY ID DESC LIMIT 10";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                data = new WorkoutData();
                data.id = cursor.getInt(0);
                data.distance = cursor.getDouble(1);
                data.calories = 0.0;
                data.timeMilisec = cursor.getDouble(2);
                data.maxSpeed = cursor.getDouble(3);
                // ELEVATION_GAIN is selected before ELEVATION_LOST, so lost comes from index 5 and
                // gain from index 4.
                data.elevationLost = cursor.getDouble(5);
                data.elevationGain = cursor.getDouble(4);
                data.minElevation = 0.0;
                data.maxElevation = 0.0;
                data.startTime = "";
                data.stopTime = "";
                data.year = cursor.getInt(6);
                data.month = cursor.getInt(7);
                data.day = cursor.getInt(8);
                data.count = 0;
                data.latlonArray = "";
                data.speedArray = "";
                data.elevationArray = "";
                data.distanceArray = "";
                data.heartRateArray = "";
                workouts.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return workouts;
    }

    /**
     * Returns the highest ID ever present in main_table, rows 1 and 2 included; on an empty table
     * MAX(ID) is SQL NULL.
     */
    public final int getMaxWorkoutId() {
        db = getReadableDatabase();
        String query;
        query = "SELECT MAX(ID) FROM main_table";
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        int max = 0;
        if (cursor.moveToFirst()) {
            max = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return max;
    }
    /**
     * Despite the parameter name, id is matched against REPORT_ID, so callers pass the workout's
     * main_table ID and get its linked notes back.
     */
    public final PostWorkoutData getPostWorkout(int id) {
        db = getReadableDatabase();
        PostWorkoutData data;
        String query;
        data = new PostWorkoutData();
        // Select * ties the indices below to post_workout_table's column order from onCreate; if
        // several rows share the report ID, only the first one read is returned.
        query = QueryHelper.buildQuery("Select * from post_workout_table WHERE REPORT_ID = ", id);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            data.id = cursor.getInt(0);
            data.smiley = cursor.getInt(1);
            data.routeType = cursor.getInt(2);
            data.weather = cursor.getInt(3);
            data.temperature = cursor.getInt(4);
            data.title = cursor.getString(5);
            data.description = cursor.getString(6);
            data.heartRateAvg = cursor.getInt(7);
            data.heartRateMax = cursor.getInt(8);
            data.windDirection = cursor.getInt(9);
            data.reportId = cursor.getInt(10);
            data.windSpeed = cursor.getInt(11);
            data.image = cursor.getString(12);
            data.zone1Perc = cursor.getDouble(13);
            data.zone2Perc = cursor.getDouble(14);
            data.zone3Perc = cursor.getDouble(15);
            data.zone4Perc = cursor.getDouble(16);
            data.zone5Perc = cursor.getDouble(17);
            data.effort = cursor.getInt(18);
        }
        cursor.close();
        db.close();
        return data;
    }
    /**
     * Returns only the stored image text for one workout's notes, or an empty string when no
     * post-workout row has that REPORT_ID.
     */
    public final String getPostWorkoutImage(int reportId) {
        db = getReadableDatabase();
        String query;
        query = QueryHelper.buildQuery("Select IMAGE from post_workout_table WHERE REPORT_ID = ", reportId);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        String image = "";
        if (cursor.moveToFirst()) {
            image = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return image;
    }

    /**
     * Fills every post-workout field except id, reportId and image for the row linked to the given
     * workout ID.
     */
    public final PostWorkoutData getPostWorkoutDetails(int reportId) {
        db = getReadableDatabase();
        PostWorkoutData data;
        String query;
        data = new PostWorkoutData();
        // The explicit select list shifts indices against the table layout: SMILEY is 0 here and
        // EFFORT 15.
        query = QueryHelper.buildQuery("Select SMILEY, ROUTE_TYPE, WEATHER, TEMPERATURE, TITLE, DESCRIPTION, HEART_RATE_AVG, HEART_RATE_MAX, WIND_DIRECTION, WIND_SPEED, ZONE1PERC, ZONE2PERC, ZONE3PERC, ZONE4PERC, ZONE5PERC, EFFORT from post_workout_table WHERE REPORT_ID = ", reportId);
        Cursor cursor;
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            data.smiley = cursor.getInt(0);
            data.routeType = cursor.getInt(1);
            data.weather = cursor.getInt(2);
            data.temperature = cursor.getInt(3);
            data.title = cursor.getString(4);
            data.description = cursor.getString(5);
            data.heartRateAvg = cursor.getInt(6);
            data.heartRateMax = cursor.getInt(7);
            data.windDirection = cursor.getInt(8);
            data.windSpeed = cursor.getInt(9);
            data.zone1Perc = cursor.getDouble(10);
            data.zone2Perc = cursor.getDouble(11);
            data.zone3Perc = cursor.getDouble(12);
            data.zone4Perc = cursor.getDouble(13);
            data.zone5Perc = cursor.getDouble(14);
            data.effort = cursor.getInt(15);
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * The ride's gradient in % at each point, from its elevation and distance (km) arrays: the
     * climb over the step from the point before, 0 for the first point and for a step of no
     * distance. CreateExportedVideo finds its climbs in them.
     */
    public static String getGradientsJson(WorkoutData record) {
        // Gson parses both stored arrays as lists of Float and writes the result back as a JSON
        // array of the same kind.
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds Float elements rather than its default Double.
        Type floats = new TypeToken<ArrayList<Float>>() {}.getType();
        ArrayList<Float> elevations = gson.fromJson(record.elevationArray, floats);
        ArrayList<Float> distances = gson.fromJson(record.distanceArray, floats);
        ArrayList<Float> gradients = new ArrayList<>();
        // If either array parses to null, the result is an empty JSON array "[]".
        if (elevations == null || distances == null) {
            return gson.toJson(gradients);
        }
        // Arrays of different lengths are cut to the shorter one, so every index used below exists
        // in both lists.
        for (int i = 0; i < Math.min(elevations.size(), distances.size()); i++) {
            // Distances are cumulative kilometres, so the difference between neighbours times 1000
            // is the step length in metres; for distances 0.1 and 0.2 the step is 100 m.
            float step = i == 0 ? 0f : (distances.get(i) - distances.get(i - 1)) * 1000f;
            // A 5 m rise over that 100 m step gives (5 × 100) / 100 = 5%; a step of zero or
            // negative length yields 0 instead of dividing by it.
            gradients.add(step > 0f ? (elevations.get(i) - elevations.get(i - 1)) * 100f / step : 0f);
        }
        // The list has one entry per point used, starting with 0 for the first, so the gradients
        // line up index for index with the shorter input array.
        return gson.toJson(gradients);
    }
}
