/*
 * Settings screen for a route animation. It reads the ride record from its intent, presets the
 * privacy switch, map type spinner and speed seek bar, and attaches byte-coded listeners to each
 * control. launchVideo packs the record and the current values of animSpeed, mapTypeForAnimation,
 * animResolution and isPrivacyZone into an intent for Report1VideoExport or Report1Video, then
 * closes this screen.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher2;
import unnamed.DurationFormatter;
import unnamed.PaceSelectedListener;
import unnamed.SettingsClickListener;
import unnamed.SettingsCheckListener;
import unnamed.WindowInsetsHelper;
import unnamed.ZoomOptionListener;
import unnamed.SpeedSeekListener;

public class Report1VideoSettings extends BaseActivity {

	/**
	 * duration is held as a number here and formatted to a string only in launchVideo; the circle
	 * fields are read but never forwarded.
	 */
	public double distance, avgSpeed, maxSpeed, duration, circleCenterLongitude, circleCenterLatitude, circleCenterRadius;
	public boolean addImages = false;
	public int recordId;
	public SwitchCompat privacyZoneSwitch;
	public String startTime, stopTime, date, units;
	public int animSpeed = 3;
	public int mapTypeForAnimation = 2;
	public boolean isPrivacyZone = false;
	public AlertDialog errorDialog;
	/**
	 * Kept as a byte here and widened to int when forwarded, because the export screen reads it
	 * with getIntExtra, which returns its default for a value stored as a byte.
	 */
	public byte animResolution = 1;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report1_video_settings);

		WindowInsetsHelper.applyInsets(this, findViewById(R.id.layReportVideoSettings));
		WindowInsetsHelper.setupWindow(this);

		Button watchAnimationButton = (Button) findViewById(R.id.btnWatchAnimation);
		Button recordAnimationButton = (Button) findViewById(R.id.btnRecordAnimation);

		RelativeLayout layAddImages = (RelativeLayout) findViewById(R.id.layAddImages);
		RelativeLayout layPrivacyZone = (RelativeLayout) findViewById(R.id.layPrivacyZone);

		SwitchCompat addImagesSwitch = (SwitchCompat) findViewById(R.id.addImagesSwitch);
		privacyZoneSwitch = (SwitchCompat) findViewById(R.id.privacyZoneSwitch);

		Spinner spMapType = (Spinner) findViewById(R.id.spMapType);

		LinearLayout linLay720p = (LinearLayout) findViewById(R.id.linLay720p);
		RelativeLayout relLay1080p = (RelativeLayout) findViewById(R.id.relLay1080p);

		SeekBar speedSeekBar = (SeekBar) findViewById(R.id.seekBarSpeed);

		Intent extras = getIntent();

		startTime = extras.getStringExtra("startTime");
		stopTime = extras.getStringExtra("stopTime");
		date = extras.getStringExtra("date");
		units = extras.getStringExtra("units");
		// Read under "isPrivacyZone" and forwarded under "privacyZone", the key the export screen
		// reads.
		isPrivacyZone = extras.getBooleanExtra("isPrivacyZone", false);
		avgSpeed = extras.getDoubleExtra("avgSpeed", 0);
		maxSpeed = extras.getDoubleExtra("maxSpeed", 0);
		distance = extras.getDoubleExtra("distance", 0);
		duration = extras.getDoubleExtra("duration", 0);
		recordId = extras.getIntExtra("id", 0);
		// The radius is read as an int extra and widened to double.
		circleCenterRadius = extras.getIntExtra("circleCenterRadius", 0);
		circleCenterLatitude = extras.getDoubleExtra("circleCenterLatitude", 0);
		circleCenterLongitude = extras.getDoubleExtra("circleCenterLongitude", 0);

		privacyZoneSwitch.setChecked(isPrivacyZone);

		ArrayAdapter<CharSequence> mapTypeAdapter = ArrayAdapter.createFromResource(this, R.array.mapType, android.R.layout.simple_spinner_item);
		mapTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMapType.setAdapter(mapTypeAdapter);
		spMapType.setSelection(1);
		spMapType.setOnItemSelectedListener(new PaceSelectedListener(this, (byte) 5));

		addImagesSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, (byte) 0));
		layAddImages.setOnClickListener(new ClickDispatcher2(this, addImagesSwitch, (byte) 10));

		// Both resolution options get the same two views and differ only by code 0 or 1.
		linLay720p.setOnClickListener(new ZoomOptionListener(this, linLay720p, relLay1080p, (byte) 0));
		relLay1080p.setOnClickListener(new ZoomOptionListener(this, linLay720p, relLay1080p, (byte) 1));

		privacyZoneSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, (byte) 1));
		layPrivacyZone.setOnClickListener(new SettingsClickListener(this, (byte) 1));

		// Seven speed steps, 0 to 6; starting at 3 matches the animSpeed default.
		speedSeekBar.setMax(6);

		speedSeekBar.setProgress(3);

		speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekListener(this, (byte) 3));

		// Code 2 belongs to the watch button and code 0 to the record button.
		watchAnimationButton.setOnClickListener(new SettingsClickListener(this, (byte) 2));

		recordAnimationButton.setOnClickListener(new SettingsClickListener(this, (byte) 0));
	}

	@Override
	public final void onDestroy() {

		// The dismiss listener is removed first, so closing the dialog during teardown does not
		// run it.
		if (errorDialog != null) {
			errorDialog.setOnDismissListener(null);
			errorDialog.dismiss();
			errorDialog = null;
		}

		super.onDestroy();
	}

	/**
	 * fromRecordClick chooses the target screen: true opens Report1VideoExport, false opens
	 * Report1Video. isRecording is forwarded on its own as "isRecordingVideo", so the two flags
	 * can differ.
	 */
	public final void launchVideo(boolean fromRecordClick, boolean isRecording) {
		// Formatted here because the export screen reads "duration" with getStringExtra.
		String formattedDuration = DurationFormatter.formatDuration(duration);
		Intent nextActivity;
		if (fromRecordClick) {
			nextActivity = new Intent(this, Report1VideoExport.class);
		} else {
			nextActivity = new Intent(this, Report1Video.class);
		}
		nextActivity.putExtra("startTime", startTime);
		nextActivity.putExtra("stopTime", stopTime);
		nextActivity.putExtra("date", date);
		nextActivity.putExtra("maxSpeed", maxSpeed);
		nextActivity.putExtra("units", units);
		nextActivity.putExtra("id", recordId);
		nextActivity.putExtra("distance", distance);
		nextActivity.putExtra("avgSpeed", avgSpeed);
		nextActivity.putExtra("duration", formattedDuration);
		nextActivity.putExtra("privacyZone", isPrivacyZone);
		nextActivity.putExtra("mapTypeForAnimation", mapTypeForAnimation);
		nextActivity.putExtra("animSpeed", animSpeed);
		nextActivity.putExtra("animResolution", (int) animResolution);
		nextActivity.putExtra("isRecordingVideo", isRecording);
		startActivity(nextActivity);
		// Finishing removes this screen, so pressing back on the next screen does not return here.
		finish();
	}

}
