/*
 * Builds a share card for one personal record from the launching Intent. The integer extra
 * shareType picks a text color, a caption, a background drawable and an icon, while two string
 * extras supply the caption's value and the large number. The units preference decides between
 * metric and imperial unit labels for the distance, speed, elevation and pace captions. onCreate
 * also wires the back and share buttons, the circle switch, the tappable circle row and the
 * background spinner to helper listener objects, each built with this activity and a byte code.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.PaceSelectedListener;
import unnamed.WindowInsetsHelper;
import unnamed.LabelHelper;
import unnamed.CheckedChangeDispatcher;
import unnamed.ClickDispatcher2;
import unnamed.RecordShareClickListener;

public class RecordShare extends BaseActivity {

    /**
     * Both layouts are assigned in onCreate, so they are null until it runs.
     */
    public LinearLayout linearLay1,linearLayCircle;

    /**
     * Fallback for a missing shareType extra, which selects the longest-duration card.
     */
    public static final int DEFAULT_SHARE_TYPE = 0;

    /**
     * Starts false; onCreate does not change it.
     */
    public boolean sharing = false;
    /**
     * A single worker thread, so any tasks handed to it run one at a time in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Runs once per creation: reads the units preference and the Intent extras, binds the views,
     * attaches the listeners and the spinner adapter, then fills the card from the switch on
     * shareType.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_share);

        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layChallengesShare));
        WindowInsetsHelper.setupWindow(this);

        // A missing units key counts as Metric, and any other stored value selects the imperial
        // labels in the cases below that check it.
        final SharedPreferences sharedPreferences = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        String units = sharedPreferences.getString("units", "Metric");

        Intent intent = getIntent();
        // An absent extra yields 0, and any value outside 0 to 8 falls through to the default
        // calories card.
        int type = intent.getIntExtra("shareType", DEFAULT_SHARE_TYPE);
        // shareText2 feeds the caption; if it is absent it is null, and string concatenation
        // prints it as the word null. shareText only fills the big number view.
        String value = intent.getStringExtra("shareText2");
        String value2 = intent.getStringExtra("shareText");
        ImageView iV1 = (ImageView) findViewById(R.id.ivShareChallBckgImg);
        ImageView ivImage = (ImageView) findViewById(R.id.ivShareChallSrc);
        ImageView ivCir = (ImageView) findViewById(R.id.ivCircleShare);
        TextView tV1 = (TextView) findViewById(R.id.tvNumber);
        TextView tVDescriprion = (TextView) findViewById(R.id.tvAchievementMessageA);
        TextView tVAchDescription = (TextView) findViewById(R.id.tvAchievementMessageB);
        TextView tVFitnessMessage = (TextView) findViewById(R.id.tvFitnessMessage);
        linearLay1 = (LinearLayout) findViewById(R.id.linLayChallShare1);
        linearLayCircle = (LinearLayout) findViewById(R.id.linLayCircle);
        Spinner sActivity = (Spinner) findViewById(R.id.spBackground);
        SwitchCompat switch3 = (SwitchCompat) findViewById(R.id.scCircleSwitch);
        TextView tVTitle2 = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        int colorMess;
        String textValue;
        int imRecc;
        int imRec;

        tVTitle2.setText(getResources().getText(R.string.share));

        // The share and back buttons use the same listener class and are told apart only by the
        // byte passed in.
        ivShare.setOnClickListener(new RecordShareClickListener(this, (byte) 0));

        ivBack.setOnClickListener(new RecordShareClickListener(this, (byte) 1));

        switch3.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, ivCir, (byte) 1));

        linearLayCircle.setOnClickListener(new ClickDispatcher2(this, switch3, (byte) 7));

        // Spinner entries come from the challShareBackgrounds string array; the dropdown layout is
        // set before the adapter is attached, so the list uses it from the first open.
        ArrayAdapter<CharSequence> adapterActivity = ArrayAdapter.createFromResource(this, R.array.challShareBackgrounds, android.R.layout.simple_spinner_item);

        adapterActivity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sActivity.setAdapter(adapterActivity);

        sActivity.setOnItemSelectedListener(new PaceSelectedListener(this, (byte) 3));


        // Each case sets all four locals: colorMess, textValue, imRecc for the background and
        // imRec for the icon. Java's definite assignment needs every one before use below.
        // Example: type 2 with units Metric and value 45.3 gives the maximalSpeed label + ": 45.3
        // " + the kph label, on the empty_red_main_big background.
        switch (type) {
            case 0://longest duration
                colorMess = 0xFF760580;
                textValue = getResources().getString(R.string.longestDuration) + ": " + value + " " + getResources().getString(R.string.hhmmss);
                imRecc = R.drawable.empty_purple_main_big;
                imRec = R.drawable.time_white;
                break;
            case 1://longest distance
                colorMess = 0xFF0061a6;
                textValue = units.equalsIgnoreCase("Metric") ? getResources().getString(R.string.longestDistance) + ": " + value + " " + getResources().getString(R.string.km) : getResources().getString(R.string.longestDistance) + ": " + value + " " + getResources().getString(R.string.mi);
                imRecc = R.drawable.empty_blue_main_big;
                imRec = R.drawable.distance_white;
                break;
            case 2://max speed
                colorMess = 0xFFb51635;
                textValue = units.equals("Metric") ? getResources().getString(R.string.maximalSpeed) + ": " + value + " " + getResources().getString(R.string.kph) : getResources().getString(R.string.maximalSpeed) + ": " + value + " " + getResources().getString(R.string.mph);
                imRecc = R.drawable.empty_red_main_big;
                imRec = R.drawable.max_speed_white;
                break;
            case 3://most calories
                colorMess = 0xFF04827c;
                textValue = getResources().getString(R.string.mostCalories) + ": " + value + " " + getResources().getString(R.string.kcal);
                imRecc = R.drawable.empty_teal_main_big;
                imRec = R.drawable.calories_white;
                break;
            case 4://maximal elevation gain
                colorMess = 0xFFbd085a;
                textValue = units.equals("Metric") ? getResources().getString(R.string.maximalElevGain) + ": " + value + " " + getResources().getString(R.string.m) : getResources().getString(R.string.maximalElevGain) + ": " + value + " " + getResources().getString(R.string.feet);
                imRecc = R.drawable.empty_pink_main_big;
                imRec = R.drawable.elev_gain_white;
                break;
            case 5://maximal elevation loss
                colorMess = 0xFFcf3421;
                textValue = units.equals("Metric") ? getResources().getString(R.string.maximalElevLost) + ": " + value + " " + getResources().getString(R.string.m) : getResources().getString(R.string.maximalElevLost) + ": " + value + " " + getResources().getString(R.string.feet);
                imRecc = R.drawable.empty_orange_main_big;
                imRec = R.drawable.elev_lost_white;
                break;
            case 6://max elevation
                colorMess = 0xFF2f7800;
                textValue = units.equals("Metric") ? getResources().getString(R.string.MaxElevation) + ": " + value + " " + getResources().getString(R.string.m) : getResources().getString(R.string.MaxElevation) + ": " + value + " " + getResources().getString(R.string.feet);
                imRecc = R.drawable.empty_green_main_big;
                imRec = R.drawable.max_elev_white;
                break;
            case 7://minimal elevation
                colorMess = 0xFF0061a6;
                textValue = units.equals("Metric") ? getResources().getString(R.string.minElevation) + ": " + value + " " + getResources().getString(R.string.m) : getResources().getString(R.string.minElevation) + ": " + value + " " + getResources().getString(R.string.feet);
                imRecc = R.drawable.empty_blue_main_big;
                imRec = R.drawable.min_elev_white;
                break;
            case 8://best pace
                colorMess = 0xFFdba91d;
                // The pace caption is built in two steps: the builder holds the label, the value
                // and the "min/" prefix. LabelHelper.buildLabel then receives it with the km or mi
                // string resource id and returns textValue.
                StringBuilder paceLabel = new StringBuilder().append(getResources().getString(R.string.bestPace)).append(": ").append(value).append(" ").append(getResources().getString(R.string.min)).append("/");
                textValue = LabelHelper.buildLabel(getResources(), units.equals("Metric") ? R.string.km : R.string.mi, paceLabel);
                imRecc = R.drawable.empty_yellow_main_big;
                imRec = R.drawable.pace_white;
                break;
            default://calories
                colorMess = 0xFF04827c;
                textValue = getResources().getString(R.string.CALORIES) + ": " + value + " " + getResources().getString(R.string.kcal);
                imRecc = R.drawable.empty_teal_main_big;
                imRec = R.drawable.calories_white;
                break;
        }

        // Both message views share the record's color, so only the caption and images differ
        // between cards.
        tVDescriprion.setTextColor(colorMess);
        tVFitnessMessage.setTextColor(colorMess);

        // Uppercased with the device's default locale, so the whole caption, unit labels included,
        // appears in capitals.
        tVAchDescription.setText(textValue.toUpperCase());

        iV1.setImageResource(imRecc);

        ivImage.setImageResource(imRec);

        tV1.setText(value2);

        // The upper message is the same RecMessage1 string for every share type; only its color
        // changes.
        String tut = getResources().getString(R.string.RecMessage1);
        tVDescriprion.setText(tut);
    }
}
