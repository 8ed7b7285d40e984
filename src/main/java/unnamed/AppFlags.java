/*
 * A home-screen fragment whose onCreateView inflates the layout, keeps the views that display
 * figures in fields, opens a private preference file and reads the units setting. It then attaches
 * a HomeClickListener carrying a distinct byte code to each tappable view. onResume acts only when
 * the static isFirstResume flag is set: it rereads units, starts a DataLoadThread with this
 * fragment when attached, and clears the flag. onCreateView must run before onResume, since the
 * preferences and activity it uses are captured there. The number and string fields hold the
 * figures, starting at zero, empty or dash dates.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renreto.fitness.cycling.bike.R;

public class AppFlags extends Fragment {

    /**
     * Static, so one flag is shared by every instance of this fragment. onCreateView sets it and
     * the first onResume after that clears it, so the load step in onResume runs once per created
     * view, not on every resume.
     */
    public static boolean isFirstResume = true;
    /**
     * Captured in onCreateView; onResume checks it for null before starting the loader thread.
     */
    public FragmentActivity activity;
    /**
     * Opened in onCreateView, and onResume reads from it without a null check, so it depends on
     * the view having been created first.
     */
    public SharedPreferences prefs;

    public TextView maxElevationText;
    public TextView maxElevationUnitsText;
    public TextView maxCaloriesText;
    public TextView maxDistanceText;
    public TextView maxDistanceUnitsText;
    public TextView overallDistanceText;
    public TextView overallDurationText;
    public TextView overallWorkoutsText;
    public TextView overallDistanceUnitsText;
    public TextView distance1Text;
    public TextView distance2Text;
    public TextView distance3Text;
    public TextView distUnit1Text;
    public TextView distUnit2Text;
    public TextView distUnit3Text;
    public TextView date1Text;
    public TextView date2Text;
    public TextView date3Text;
    public TextView bmiText;
    public TextView weightText;
    public TextView weightCategoryText;
    public TextView duration1Text;
    public TextView duration2Text;
    public TextView duration3Text;
    public TextView compareDistanceText;
    public TextView compareElevGainText;
    public TextView compareCaloriesText;
    public TextView value1Text;
    public TextView vsPreviousText;
    public TextView vsFirstText;
    public TextView vsPreviousPercText;
    public TextView vsFirstPercText;
    public TextView activeDaysText;
    public TextView longestStreakText;
    public TextView restDaysText;
    public TextView goalPercText;
    public TextView dayGoalProgressText;
    public TextView goalsTitleText;
    public TextView bicycleNameText;
    public TextView bicycleNoteText;
    public TextView bicycleStatusText;
    public ProgressBar challengesProgressBar;
    public ProgressBar goalProgressBar;
    public ImageView backgroundImg1;
    public ImageView backgroundImg2;
    public ImageView backgroundImg3;
    public ImageView backgroundImg4;

    public double overallDistance;
    public double overallDuration;
    public double maxDistance;
    public double maxElevation;
    public double maxCalories;
    public double weight;
    public int workoutCount;
    public int challengeProgress;
    public String weightCategory;
    /**
     * Starts as an empty string rather than null, as do the three distance unit strings, so they
     * can be shown or concatenated before any value is written.
     */
    public String bmiLabel = "";
    public String bicycleName;
    public String bicycleNote;
    public double compareDistance;
    public double compareElevGain;
    public double compareCalories;
    public double goalProgress;
    public int goalPercent;
    public double distance1 = 0.0;
    public double distance2 = 0.0;
    public double distance3 = 0.0;
    public double duration1 = 0.0;
    public double duration2 = 0.0;
    public double duration3 = 0.0;
    public double progressValue = 0.0;
    public double vsPreviousValue = 0.0;
    public double vsFirstValue;
    public double vsPreviousPercent;
    public double vsFirstPercent;
    public String goalsTitle;
    public int activeDays;
    public int longestStreak;
    public int restDays;
    public String distUnit1 = "";
    public String distUnit2 = "";
    public String distUnit3 = "";
    /**
     * All three history dates begin as the dash pattern, with their distances and durations at
     * 0.0.
     */
    public String date1 = "--/--/----";
    public String date2 = "--/--/----";
    public String date3 = "--/--/----";
    /**
     * Read from preferences in onCreateView and again on the first resume; falls back to "Metric"
     * when the key is absent.
     */
    public String unitsPref;
    public DurationFormatter statsHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment contributes options menu items, so its menu callbacks
        // are called.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout parameters be
        // resolved.
        View inflate = inflater.inflate(R.layout.fragment_home, container, false);

        // getActivity is non-null here while the fragment is attached during view creation; the
        // field keeps it for onResume.
        activity = getActivity();
        // A new view holds none of the figures yet, so the next resume loads them.
        isFirstResume = true;

        // ===== Workout stats views =====
        TextView workoutStatsText = inflate.findViewById(R.id.tvShowMoreOverall);
        // These "show more" views only need a click listener, so they stay local instead of
        // becoming fields.
        TextView lastWorkoutText = inflate.findViewById(R.id.tvShowMoreHistory);

        // ===== BMI/Weight views =====
        TextView bmiCalcText = inflate.findViewById(R.id.tvShowMoreBMI);

        // ===== Best progress views =====
        TextView bestProgressText = inflate.findViewById(R.id.tvShowMoreBest);

        // ===== Challenges views =====
        TextView challengesText = inflate.findViewById(R.id.tvShowMoreChallenges);

        // ===== Goals views =====
        TextView goalsText = inflate.findViewById(R.id.tvShowMoreGoals);

        // ===== Bicycles views =====
        TextView addBicycleText = inflate.findViewById(R.id.tvShowMoreBicycles);

        // ===== Progress views =====
        TextView progressText = inflate.findViewById(R.id.tvShowMoreProgress);

        // ===== Compare views =====
        TextView compareText = inflate.findViewById(R.id.tvShowMoreCompare);

        // ===== Heat map views =====
        TextView heatMapText = inflate.findViewById(R.id.tvShowMoreHeatMap);

        // ===== Calendar views =====
        TextView calendarText = inflate.findViewById(R.id.tvShowMoreCalendar);

        // ===== History views =====
        LinearLayout hisLayout1 = inflate.findViewById(R.id.linLayHis1);
        // The three history rows are also only tapped, so they are kept as locals like the "show
        // more" views.
        LinearLayout hisLayout2 = inflate.findViewById(R.id.linLayHis2);
        LinearLayout hisLayout3 = inflate.findViewById(R.id.linLayHis3);

        // ===== Workout stats views init =====
        maxElevationText = inflate.findViewById(R.id.tvMaxElevation);
        maxCaloriesText = inflate.findViewById(R.id.tvMaxCalories);
        maxDistanceText = inflate.findViewById(R.id.tvMaxDistance);
        maxDistanceUnitsText = inflate.findViewById(R.id.tvUnitsMaxDistance);
        maxElevationUnitsText = inflate.findViewById(R.id.tvUnitsMaxElevation);
        overallWorkoutsText = inflate.findViewById(R.id.tvNumbOfWorkoutsOverall);
        overallDistanceText = inflate.findViewById(R.id.tvDistanceOverall);
        overallDurationText = inflate.findViewById(R.id.tvDurationOverall);
        overallDistanceUnitsText = inflate.findViewById(R.id.tvUnitsDistanceOverall);

        // ===== BMI/Weight views =====
        bmiText = inflate.findViewById(R.id.tvBMI);
        weightText = inflate.findViewById(R.id.tvWeight);
        weightCategoryText = inflate.findViewById(R.id.tvWeightCategory);

        // ===== Background images =====
        backgroundImg1 = inflate.findViewById(R.id.backgroundImg1);
        backgroundImg2 = inflate.findViewById(R.id.backgroundImg2);
        backgroundImg3 = inflate.findViewById(R.id.backgroundImg3);
        backgroundImg4 = inflate.findViewById(R.id.backgroundImg4);

        // ===== Challenges views init =====
        challengesProgressBar = inflate.findViewById(R.id.pbChallenges);

        // ===== History entry views =====
        distance1Text = inflate.findViewById(R.id.tvDistance1);
        distance2Text = inflate.findViewById(R.id.tvDistance2);
        distance3Text = inflate.findViewById(R.id.tvDistance3);
        distUnit1Text = inflate.findViewById(R.id.tvDistUnit1);
        distUnit2Text = inflate.findViewById(R.id.tvDistUnit2);
        distUnit3Text = inflate.findViewById(R.id.tvDistUnit3);
        date1Text = inflate.findViewById(R.id.tvDate1);
        date2Text = inflate.findViewById(R.id.tvDate2);
        date3Text = inflate.findViewById(R.id.tvDate3);
        duration1Text = inflate.findViewById(R.id.tvDuration1);
        duration2Text = inflate.findViewById(R.id.tvDuration2);
        duration3Text = inflate.findViewById(R.id.tvDuration3);

        // ===== Compare views =====
        compareDistanceText = inflate.findViewById(R.id.tvCompareDistance);
        compareElevGainText = inflate.findViewById(R.id.tvCompareElevGain);
        compareCaloriesText = inflate.findViewById(R.id.tvCompareCalories);

        // ===== Goals views ====
        goalProgressBar = inflate.findViewById(R.id.pbGoal);
        goalPercText = inflate.findViewById(R.id.tvGoalPerc);
        dayGoalProgressText = inflate.findViewById(R.id.tvDayGoalProgress);
        goalsTitleText = inflate.findViewById(R.id.tvGoalsTitle);

        // ===== BIcycles views =====
        bicycleNameText = inflate.findViewById(R.id.tvBicycleName);
        bicycleNoteText = inflate.findViewById(R.id.tvBicycleNote);
        bicycleStatusText = inflate.findViewById(R.id.tvBicycleStatus);

        // ===== Progress views =====
        value1Text = inflate.findViewById(R.id.tvValue1);
        vsPreviousText = inflate.findViewById(R.id.tvVsPrevious1);
        vsFirstText = inflate.findViewById(R.id.tvVsFirst1);
        vsPreviousPercText = inflate.findViewById(R.id.tvVsPreviousPerc1);
        vsFirstPercText = inflate.findViewById(R.id.tvVsFirstPerc1);

        // ===== Active days views =====
        activeDaysText = inflate.findViewById(R.id.tvActiveDays);
        longestStreakText = inflate.findViewById(R.id.tvLongestStreak);
        restDaysText = inflate.findViewById(R.id.tvRestDays);

        // Every preference this fragment reads, units included, comes from this one private file
        // opened through the host activity.
        prefs = this.activity.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        // A fresh formatter is created each time the view is rebuilt.
        statsHelper = new DurationFormatter();
        unitsPref = prefs.getString("units", "Metric"); //getting user preferred units system

        // ===== Stats overall listeners =====
        workoutStatsText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)5));

        // ===== Stats last workout listeners =====
        lastWorkoutText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)6));

        // ===== BMI listener =====
        bmiCalcText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)7));

        // ===== Best progress listeners =====
        bestProgressText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)8));

        // ===== Challenges listener =====
        challengesText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)9));

        // ===== Goals listener =====
        goalsText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)10));

        // ===== Bicycles listener =====
        addBicycleText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)11));

        // ===== Progress listener =====
        progressText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)12));

        // ===== Compare listener =====
        compareText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)13));

        // ===== Heat map listener =====
        heatMapText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)0));

        // ===== Calendar listener =====
        calendarText.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)1));

        // ===== History listeners ======
        hisLayout1.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)2));
        hisLayout2.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)3));
        hisLayout3.setOnClickListener(new HomeClickListener(AppFlags.this, (byte)4));

        // The returned view becomes this fragment's root; the fields above all point into it.
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // True only on the first resume after onCreateView, so returning to this screen without
        // rebuilding the view skips the reload.
        if(isFirstResume){

            // Read again because the setting may have changed since the view was created.
            unitsPref = prefs.getString("units", "Metric"); //getting user preferred units system
            LabelHelper.getDoublePreference(175.0, prefs, "height");

            // isAdded guards against starting the thread when the fragment is no longer attached
            // to its activity.
            if(activity != null && isAdded()){
                new DataLoadThread(AppFlags.this, (byte)8).start();
            }


            // Cleared even when the thread was not started, so a first resume while detached skips
            // loading until the view is created again.
            isFirstResume = false;
        }
    }



}
