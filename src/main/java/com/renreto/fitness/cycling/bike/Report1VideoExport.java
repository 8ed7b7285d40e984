/*
 * Activity that reads a ride record from its launch intent, shows its start and finish times, and
 * prepares three picture slots with a "n / 3" counter. When the map is ready it draws the route
 * held in routePoints, adds start and stop pins and passes the route bounds to a BackgroundTask.
 * Photos come back through the static latestPhotoPath and are loaded only on a resume where
 * pendingLoad is set. Each photo is reduced to a 60 dp square thumbnail, shown in the slot chosen
 * by activeSlotByte and stored in one of three path/bitmap groups chosen by the slot saved flags.
 * Load failures open a single reusable error dialog, which onDestroy dismisses.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.DataLoadThread;
import unnamed.DismissListener;
import unnamed.ExportClickListener;
import unnamed.LabelHelper;
import unnamed.BackgroundTask;
import unnamed.WindowInsetsHelper;

public class Report1VideoExport extends BaseActivity implements OnMapReadyCallback {

	// Views — image slots
	public RelativeLayout videoLayout1, videoLayout2, videoLayout3;
	public TextView locationLabel1, locationLabel2, locationLabel3;
	public TextView captionText1, captionText2, captionText3;
	public ImageView locImage1a, locImage1b, locImage1c;
	public ImageView locImage2a, locImage2b, locImage2c;
	public ImageView locImage3a, locImage3b, locImage3c;
	public TextView counterText;

	// Intent / record data
	public String startTime, stopTime, date, duration, units;
	/**
	 * Filled from the intent extras; "duration" arrives as an already formatted string, not a
	 * number.
	 */
	public double avgSpeed, maxSpeed, distance;
	public int recordId;

	// Map state
	public boolean privacyZone = false;
	public Bundle savedState;
	public GoogleMap googleMap;
	public Marker lastMarker;
	public MapView mapView;
	public AlertDialogWrapper videoAnimator;
	public ArrayList savedFrames;
	public ArrayList routePoints;
	public LatLngBounds.Builder boundsBuilder;
	public String firstPath, secondPath, thirdPath;
	/**
	 * Frame indexes per slot; nothing in this class writes or reads them.
	 */
	public int slot1FrameIndex, slot2FrameIndex, slot3FrameIndex;
	public int slotIndex = 1;
	public SharedPreferences prefs;

	// Layout params
	public LinearLayout.LayoutParams hiddenLayoutParams, fullLayoutParams;
	/**
	 * Set before another screen opens and read once in onResume; onResume clears it straight away,
	 * so later resumes load nothing.
	 */
	public boolean pendingLoad = false;
	/**
	 * Static, so the path outlives this instance and is shared with whatever sets it; onResume
	 * reads it only when pendingLoad is true.
	 */
	public static String latestPhotoPath;
	public int animSpeed;
	public int mapTypeForAnimation = 2;
	public int animResolution;
	public boolean isRecordingVideo;
	public AlertDialog errorDialog;

	// Thumbnail ImageViews
	public ImageView thumbnail1, thumbnail2, thumbnail3;

	// Primary slots (first pick)
	public boolean slot1Saved = false, slot2Saved = false, slot3Saved = false;
	/**
	 * Shown as "momentCount / 3" in counterText.
	 */
	public int momentCount = 0;
	/**
	 * 1 and 2 pick the first and second thumbnail; any other value is treated as the third.
	 */
	public byte activeSlotByte = 1;
	public String slot1Path, slot2Path, slot3Path;
	public Bitmap slot1Thumb, slot2Thumb, slot3Thumb;

	// Alt slots
	public String slot1PathAlt, slot2PathAlt, slot3PathAlt;
	public Bitmap slot1ThumbAlt, slot2ThumbAlt, slot3ThumbAlt;

	// Extra slots
	public String slot1PathExtra, slot2PathExtra, slot3PathExtra;
	public Bitmap slot1ThumbExtra, slot2ThumbExtra, slot3ThumbExtra;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Kept in a field so the bundle is still available after onCreate returns.
		this.savedState = savedInstanceState;

		setContentView(R.layout.activity_report1_video_export);

		WindowInsetsHelper.applyWindowInsets(this, findViewById(R.id.layReport1VideoExport));
		WindowInsetsHelper.setupSystemBars(this);

		TextView exitModeButton2 = (TextView) findViewById(R.id.tvExit);
		TextView createVideo = (TextView) findViewById(R.id.tvCreate);
		Button btnAddMoment = (Button) findViewById(R.id.btnAddMoment);
		TextView tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		TextView tvStopTime = (TextView) findViewById(R.id.tvStopTime);
		counterText = (TextView) findViewById(R.id.tvCounter);
		counterText.setText(momentCount + " / 3");

		videoLayout1 = (RelativeLayout) findViewById(R.id.relLayVidExp1);
		videoLayout2 = (RelativeLayout) findViewById(R.id.relLayVidExp2);
		videoLayout3 = (RelativeLayout) findViewById(R.id.relLayVidExp3);

		locationLabel1 = (TextView) findViewById(R.id.tvLoc1);
		locationLabel2 = (TextView) findViewById(R.id.tvLoc2);
		locationLabel3 = (TextView) findViewById(R.id.tvLoc3);

		captionText1 = (TextView) findViewById(R.id.tvText1);
		captionText2 = (TextView) findViewById(R.id.tvText2);
		captionText3 = (TextView) findViewById(R.id.tvText3);

		locImage1a = (ImageView) findViewById(R.id.ivLoc1a);
		locImage1b = (ImageView) findViewById(R.id.ivLoc1b);
		locImage1c = (ImageView) findViewById(R.id.ivLoc1c);
		locImage2a = (ImageView) findViewById(R.id.ivLoc2a);
		locImage2b = (ImageView) findViewById(R.id.ivLoc2b);
		locImage2c = (ImageView) findViewById(R.id.ivLoc2c);
		locImage3a = (ImageView) findViewById(R.id.ivLoc3a);
		locImage3b = (ImageView) findViewById(R.id.ivLoc3b);
		locImage3c = (ImageView) findViewById(R.id.ivLoc3c);

		ImageView ivCancel1 = (ImageView) findViewById(R.id.ivCancel1);
		ImageView ivCancel2 = (ImageView) findViewById(R.id.ivCancel2);
		ImageView ivCancel3 = (ImageView) findViewById(R.id.ivCancel3);

		Intent extras = getIntent();

		startTime = extras.getStringExtra("startTime");
		stopTime = extras.getStringExtra("stopTime");
		distance = extras.getDoubleExtra("distance", 0);
		units = extras.getStringExtra("units");
		// Defaults to 1 when no id is passed, whereas the settings screen defaults its own id to
		// 0.
		recordId = extras.getIntExtra("id", 1);
		date = extras.getStringExtra("date");

		maxSpeed = extras.getDoubleExtra("maxSpeed", 0);
		avgSpeed = extras.getDoubleExtra("avgSpeed", 0);
		duration = extras.getStringExtra("duration");
		privacyZone = extras.getBooleanExtra("privacyZone", false);
		mapTypeForAnimation = extras.getIntExtra("mapTypeForAnimation", 2);
		animSpeed = extras.getIntExtra("animSpeed", 3);
		animResolution = extras.getIntExtra("animResolution", 1);
		isRecordingVideo = extras.getBooleanExtra("isRecordingVideo", false);

		// Both time labels come from one chained StringBuilder expression: the start text and
		// label go to the inner call, then the finish prefix is appended to the builder that call
		// returns.
		LabelHelper.appendAndShow(LabelHelper.appendShowAndRenew(new StringBuilder()
				.append(getResources().getString(R.string.StartedAt)).append(" "), startTime,
				tvStartTime).append(getResources().getString(R.string.FinishedAt))
				.append(" "), stopTime, tvStopTime);

		prefs = getSharedPreferences("qA1sa2", 0);

		// Zero-size params with no margins, used to collapse a view; the full params add equal
		// margins on all sides.
		hiddenLayoutParams = new LinearLayout.LayoutParams(0, 0);
		fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 10 dp in pixels, truncated by the int casts below; at density 2.0 this is 20 px.
		float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		hiddenLayoutParams.setMargins(0, 0, 0, 0);
		fullLayoutParams.setMargins((int) margin, (int) margin, (int) margin, (int) margin);

		// Started before any click listener is attached.
		new DataLoadThread(this, (byte) 0).start();

		// All six controls share ExportClickListener and differ only in the byte code passed with
		// this activity: 4 exit, 5 create, 6 add moment, 7 to 9 the three cancel icons.
		exitModeButton2.setOnClickListener(new ExportClickListener(this, (byte) 4));

		createVideo.setOnClickListener(new ExportClickListener(this, (byte) 5));

		btnAddMoment.setOnClickListener(new ExportClickListener(this, (byte) 6));

		ivCancel1.setOnClickListener(new ExportClickListener(this, (byte) 7));
		ivCancel2.setOnClickListener(new ExportClickListener(this, (byte) 8));
		ivCancel3.setOnClickListener(new ExportClickListener(this, (byte) 9));

	}

	@Override
	public final void onDestroy() {

		super.onDestroy();
		if (errorDialog != null) {
			errorDialog.setOnDismissListener(null);
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	// Map — load travel route polyline and fit bounds camera

	@Override
	public final void onMapReady(GoogleMap googleMap) {

		// Stored even when null; the settings below are applied only when it is not null.
		this.googleMap = googleMap;
		if (googleMap != null) {
			googleMap.setMapType(mapTypeForAnimation);
			googleMap.getUiSettings().setCompassEnabled(false);
			googleMap.getUiSettings().setZoomGesturesEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
		}

		if (routePoints != null) {

			// Clears earlier polylines and markers so a repeat call does not draw the route twice.
			googleMap.clear();

			if (routePoints.size() > 0) {

				PolylineOptions rectOptions = new PolylineOptions();

				// A fresh builder each time, so bounds from an earlier route are not kept.
				boundsBuilder = new LatLngBounds.Builder();

				// The polyline gets every point, and only every 10th point goes into the
				// bounds. For example, with 25 points the bounds get 0, 10 and 20, and point 24 is
				// added below. With a single point the loop runs once.
				for (int z = 0; z < routePoints.size(); z++) {

					rectOptions.add((LatLng) routePoints.get(z));

					if (z % 10 == 0)
						boundsBuilder.include((LatLng) routePoints.get(z));

				}

				rectOptions.color(getColor(R.color.routeLineColor));
				rectOptions.width(15);
				Polyline polyline = googleMap.addPolyline(rectOptions);
				// Z index 1 places the route line above overlays that keep the default of 0.
				polyline.setZIndex(1);
				googleMap.setMaxZoomPreference(18); // Zoom will not go deeper than 18

				// The start pin is built from a copy of the first route point.
				LatLng startPoint = new LatLng(((LatLng) routePoints.get(0)).latitude, ((LatLng) routePoints.get(0)).longitude);
				LatLng stopPoint = new LatLng(((LatLng) LabelHelper.getFromEnd(1, routePoints)).latitude, ((LatLng) LabelHelper.getFromEnd(1, routePoints)).longitude);

				googleMap.addMarker(new MarkerOptions().position(startPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
				googleMap.addMarker(new MarkerOptions().position(stopPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource((R.drawable.stop_pin))));

				// Makes sure the end point is inside the bounds even when its index is not a
				// multiple of 10.
				boundsBuilder.include((LatLng) LabelHelper.getFromEnd(1, routePoints));

				LatLngBounds bounds = boundsBuilder.build();
				// The finished bounds go to a background task with code 3.
				new BackgroundTask(this, bounds, (byte) 3).start();
			}
		}
	}

	// Resume — load the picked image as a thumbnail into the active slot
	@Override
	public final void onResume() {

		super.onResume();

		if (pendingLoad) {
			// Cleared before decoding, so a failed load is not retried on the next resume.
			pendingLoad = false;
			try {
				String photoPath = latestPhotoPath;
				if (photoPath != null) {
					if (!photoPath.equalsIgnoreCase("")) {
						try {

							// Thumbnail edge in pixels: 60 dp, so density 3.0 gives 180.
							int targetSize = Math.round(60 * getResources().getDisplayMetrics().density);
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Read only the image size first so the sample size can be computed
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(latestPhotoPath, options);
							options.inJustDecodeBounds = false;
							int srcWidth = options.outWidth;
							int srcHeight = options.outHeight;
							int inSampleSize = 1;
							// The sample size doubles while both halved sides, divided by it, are
							// still at least targetSize. For 4000x3000 and a target of 180, halves
							// 2000 and 1500 give 1, 2, 4, 8, then 16, where 1500/16 = 93 stops the
							// loop, so the image decodes at about 250x187.
							if (srcHeight > targetSize || srcWidth > targetSize) {
								int halfH = srcHeight / 2;
								int halfW = srcWidth / 2;
								while ((halfH / inSampleSize) >= targetSize && (halfW / inSampleSize) >= targetSize) {
									inSampleSize *= 2;
								}
							}
							options.inSampleSize = inSampleSize;
							Bitmap rawBitmap = BitmapFactory.decodeFile(latestPhotoPath, options);
							// A file that cannot be decoded is turned into an exception, so the
							// catch below shows the error dialog.
							if (rawBitmap == null) {
								throw new IllegalStateException("Image could not be decoded");
							}
							// Centre-crops the decoded image to an exact targetSize square.
							Bitmap bitmap = ThumbnailUtils.extractThumbnail(rawBitmap, targetSize, targetSize);

							// Show thumbnail in whichever slot is currently being filled
							if (activeSlotByte == 1) {
								if (thumbnail1 != null) {
									try {
										thumbnail1.setImageBitmap(bitmap);
										thumbnail1.setBackgroundResource(R.color.black);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (thumbnail2 != null)
									thumbnail2.setVisibility(View.VISIBLE);
							} else if (activeSlotByte == 2) {
								if (thumbnail2 != null) {
									try {
										thumbnail2.setImageBitmap(bitmap);
										thumbnail2.setBackgroundResource(R.color.black);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (thumbnail3 != null)
									thumbnail3.setVisibility(View.VISIBLE);
							} else {
								if (thumbnail3 != null) {
									try {
										thumbnail3.setImageBitmap(bitmap);
										thumbnail3.setBackgroundResource(R.color.black);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							// Store captured image into the current active moment slot
							if (slot1Saved == false) {
								if (activeSlotByte == 1) {
									slot1Path = latestPhotoPath;
									slot1Thumb = bitmap;
								} else if (activeSlotByte == 2) {
									slot2Path = latestPhotoPath;
									slot2Thumb = bitmap;
								} else {
									slot3Path = latestPhotoPath;
									slot3Thumb = bitmap;
								}
							} else if (slot2Saved == false) {
								if (activeSlotByte == 1) {
									slot1PathAlt = latestPhotoPath;
									slot1ThumbAlt = bitmap;
								} else if (activeSlotByte == 2) {
									slot2PathAlt = latestPhotoPath;
									slot2ThumbAlt = bitmap;
								} else {
									slot3PathAlt = latestPhotoPath;
									slot3ThumbAlt = bitmap;
								}
							} else if (slot3Saved == false) {
								if (activeSlotByte == 1) {
									slot1PathExtra = latestPhotoPath;
									slot1ThumbExtra = bitmap;
								} else if (activeSlotByte == 2) {
									slot2PathExtra = latestPhotoPath;
									slot2ThumbExtra = bitmap;
								} else {
									slot3PathExtra = latestPhotoPath;
									slot3ThumbExtra = bitmap;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							showImageLoadError();
						}

						// Reached only when a non-empty path was given, whether or not decoding
						// succeeded.
						if (mapView != null) {
							mapView.onResume();
						}

					} else {
						showImageLoadError();
					}
				} else {
					showImageLoadError();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public final void showImageLoadError() {
		// Returns early while the dialog is showing, so repeated failures never stack dialogs.
		if (errorDialog != null && errorDialog.isShowing()) {
			return;
		}

		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_confirm_action, null);

		FrameLayout iconContainer = dialogView.findViewById(R.id.dialogIconContainer);
		ImageView icon = dialogView.findViewById(R.id.dialogIcon);
		TextView title = dialogView.findViewById(R.id.dialogTitle);
		TextView message = dialogView.findViewById(R.id.dialogMessage);
		AppCompatButton cancelBtn = dialogView.findViewById(R.id.dialogNegativeButton);
		AppCompatButton okBtn = dialogView.findViewById(R.id.dialogPositiveButton);

		iconContainer.setBackgroundTintList(android.content.res.ColorStateList.valueOf(getColor(R.color.dialog_delete_background)));
		icon.setImageResource(R.drawable.ic_dialog_warning);
		title.setText(R.string.errorLoadingImageTitle);
		message.setText(R.string.errorLoadingImageText);
		okBtn.setText(R.string.OK);
		okBtn.setBackgroundResource(R.drawable.bg_dialog_button_delete);
		// Only the OK button is shown, so tapping it, tapping outside or pressing back are the
		// ways to close it.
		cancelBtn.setVisibility(View.GONE);

		// Replaces any earlier, already closed dialog, so onDestroy only ever dismisses the latest
		// one.
		errorDialog = new AlertDialog.Builder(this, R.style.ConfirmationDialogTheme).setView(dialogView).create();

		errorDialog.setCancelable(true);
		errorDialog.setCanceledOnTouchOutside(true);
		okBtn.setOnClickListener(new ExportClickListener(this, (byte) 3));
		errorDialog.setOnDismissListener(new DismissListener(this, (byte) 17));
		errorDialog.show();
	}

}
