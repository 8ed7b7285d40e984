/*
 * Robolectric tests that build real activities, tap their views and check the intents they start,
 * the preferences they write and the text they show. startMain builds MainActivity and lets
 * delayed startup posts run; dashboard values loaded on a background thread are awaited by polling
 * the main looper.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppFlags;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The same preferences file the screens write, so stored values can be seeded and checked
        // directly.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0);
        // AppFlags holds a static field, so each test resets it rather than inherit the previous
        // test's value.
        AppFlags.isFirstResume = true;
    }

    static String startedClass(android.app.Activity activity) {
        // getNextStartedActivity takes the next queued start off the queue, so each call sees a
        // later one; with none queued this call fails.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the looper's clock by 200 ms so that delayed posts made at startup run before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    @Test
    public void firstStartGoesThroughTheOnboardingAndLaterStartsToMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With no stored flag Splash treats this as a first start and opens the onboarding.
        assertEquals(Start1.class.getName(), startedClass(splash));
        Start1 start1 = Robolectric.buildActivity(Start1.class).setup().get();
        start1.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(Start2.class.getName(), startedClass(start1));

        startMain();
        // Reaching MainActivity clears the first-start flag, so the next Splash goes straight to
        // it.
        assertFalse(prefs.getBoolean("isFirstTimeStarting", true));
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void start2SavesTheProfile() {
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        ((EditText) start2.findViewById(R.id.etDate)).setText("1990");
        ((EditText) start2.findViewById(R.id.etHeight)).setText("70");
        // Selection 1 makes the 70 an inch value: 70 × 2.54 = 177.8 cm is stored in visina, and
        // the 70 itself in heightInch.
        start2.spHeight.setSelection(1);
        ((EditText) start2.findViewById(R.id.etWeight)).setText("80");
        start2.spGender.setSelection(1);
        start2.spUnits.setSelection(1);
        start2.findViewById(R.id.btnSave).performClick();
        // Doubles are kept as their long bits, so each is read back through longBitsToDouble.
        assertEquals(177.8, Double.longBitsToDouble(prefs.getLong("visina", 0)), 1e-9);
        assertEquals(70, Double.longBitsToDouble(prefs.getLong("heightInch", 0)), 0);
        assertEquals(80, Double.longBitsToDouble(prefs.getLong("tezina", 0)), 0);
        assertEquals(1, prefs.getInt("pol", 0));
        assertEquals("Imperial", prefs.getString("units", ""));
    }

    @Test
    public void start2KeepsNoProfileWhenAFieldIsEmpty() {
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        ((EditText) start2.findViewById(R.id.etHeight)).setText("180");
        start2.findViewById(R.id.btnSave).performClick();
        // A missing field stops the save before any value is written.
        assertFalse(prefs.contains("visina"));
        assertEquals(start2.getString(R.string.Error_in_calc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomNavigationSwitchesPages() {
        MainActivity main = startMain();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        ViewPager2 pager = main.findViewById(R.id.pager2);
        navigation.setSelectedItemId(R.id.navStatistics);
        assertEquals(1, pager.getCurrentItem());
        navigation.setSelectedItemId(R.id.navHome);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void dashboardShowsTotalsFromTheDatabase() throws Exception {
        WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            // The first two rows are the placeholders that the totals skip.
            WorkoutDatabaseTest.insertRide(db, 10 * (i + 1), i + 1);
        }
        prefs.edit().putLong("visina", Double.doubleToLongBits(180)).putLong("tezina", Double.doubleToLongBits(75)).commit();
        MainActivity main = startMain();
        TextView distance = main.findViewById(R.id.tvDistanceOverall);
        // The totals are read on DataLoadThread and posted back to the UI thread.
        String total = String.format("%.1f", 70.0);
        // Polls up to 250 times: each sleep of 20 ms lets the loader thread run and each idle
        // delivers what it posted, about 5 s at most.
        for (int i = 0; i < 250 && !total.equals(distance.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(total, distance.getText().toString());
        // 30 + 40 gives both the 70.0 above and the count of 2.
        assertEquals("2", ((TextView) main.findViewById(R.id.tvNumbOfWorkoutsOverall)).getText().toString());
        assertEquals("02:00:00", ((TextView) main.findViewById(R.id.tvDurationOverall)).getText().toString());
        // The profile's 75 kg at 180 cm lies in the normal band of the BMI screen.
        assertEquals("BMI = " + String.format("%.2f", 75 / 1.8 / 1.8), ((TextView) main.findViewById(R.id.tvBMI)).getText().toString());
        assertEquals(main.getString(R.string.Normal_weight), ((TextView) main.findViewById(R.id.tvWeightCategory)).getText().toString());
        // Opened again, as after leaving the app and coming back, the new page loads them too.
        assertEquals(total, ReportTest.waitForText(startMain(), R.id.tvDistanceOverall, total));
    }

    @Test
    public void proIconShowsWhileBillingAnswersUnpaid() {
        // The flag is set first so the test can see it overwritten by billing's answer rather than
        // kept.
        prefs.edit().putBoolean("subscribed", true).commit();
        MainActivity main = startMain();
        // An unpaid answer leaves the upgrade icon shown and clears the stored flag.
        assertEquals(View.VISIBLE, main.proIcon.getVisibility());
        assertFalse(prefs.getBoolean("subscribed", true));
    }
}
