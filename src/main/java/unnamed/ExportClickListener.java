/*
 * Report1VideoExport's click, seek-bar and dialog-dismiss listener, where each instance does only
 * the part its code selects, and all of them read and write the screen's fields. Picking a photo
 * records which slot it is for and flags a pending load before ImportImage starts. While the
 * moment dialog's seek bar is dragged, it moves a marker along the route and keeps the position in
 * slotIndex, and the dialog's save button goes to ClickDispatcher2 case 9. Create hands every
 * moment's flag, position, note and image paths to Report1Video as extras and closes this screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renreto.fitness.cycling.bike.ImportImage;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Report1VideoExport;

/**
 * Report1VideoExport's controls. Clicks: 0 to 2 pick the first, second or third photo of the
 * moment being added (ImportImage, loaded on resume), 3 the image error's OK, 4 exit, 5 create:
 * the video with the saved moments, 6 "add moment" opens the moment dialog, 7 to 9 remove a
 * saved moment. 10 is the dialog's seek bar, which picks the moment's place on the route, 11 the
 * dialog's end, which counts the saved moments.
 */
public final class ExportClickListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        DialogInterface.OnDismissListener {
    public final Report1VideoExport export;
    public final byte code;

    public ExportClickListener(Report1VideoExport export, byte code) {
        this.export = export;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
            case 1:
            case 2:
                // Codes 0, 1 and 2 become slots 1, 2 and 3 of the moment being edited.
                export.activeSlotByte = (byte) (code + 1);
                // The flag is set before ImportImage starts, so it is already true when the screen
                // resumes.
                export.pendingLoad = true;
                export.startActivity(new Intent(export, ImportImage.class).putExtra("type", 5));
                return;
            case 3:
                export.errorDialog.dismiss();
                return;
            case 4:
                export.finish();
                return;
            case 5:
                // The extras come in one set per moment: isPointSetN, locationN, noteN and
                // selectedImageNa to Nc, with N from 1 to 3.
                Intent intent = new Intent(export, Report1Video.class);
                intent.putExtra("startTime", export.startTime);
                intent.putExtra("stopTime", export.stopTime);
                intent.putExtra("date", export.date);
                intent.putExtra("maxSpeed", export.maxSpeed);
                intent.putExtra("units", export.units);
                intent.putExtra("id", export.recordId);
                intent.putExtra("distance", export.distance);
                intent.putExtra("avgSpeed", export.avgSpeed);
                intent.putExtra("duration", export.duration);
                intent.putExtra("privacyZone", export.privacyZone);
                intent.putExtra("mapTypeForAnimation", export.mapTypeForAnimation);
                intent.putExtra("animSpeed", export.animSpeed);
                intent.putExtra("animResolution", export.animResolution);
                intent.putExtra("isRecordingVideo", export.isRecordingVideo);
                // Moment 1 uses slot1Saved, slot1FrameIndex, firstPath and the plain slot paths;
                // moments 2 and 3 use the Alt and Extra paths with their own flag, index and note.
                intent.putExtra("isPointSet1", export.slot1Saved);
                intent.putExtra("location1", export.slot1FrameIndex);
                intent.putExtra("note1", export.firstPath);
                intent.putExtra("selectedImage1a", export.slot1Path);
                intent.putExtra("selectedImage1b", export.slot2Path);
                intent.putExtra("selectedImage1c", export.slot3Path);
                intent.putExtra("isPointSet2", export.slot2Saved);
                intent.putExtra("location2", export.slot2FrameIndex);
                intent.putExtra("note2", export.secondPath);
                intent.putExtra("selectedImage2a", export.slot1PathAlt);
                intent.putExtra("selectedImage2b", export.slot2PathAlt);
                intent.putExtra("selectedImage2c", export.slot3PathAlt);
                intent.putExtra("isPointSet3", export.slot3Saved);
                intent.putExtra("location3", export.slot3FrameIndex);
                intent.putExtra("note3", export.thirdPath);
                intent.putExtra("selectedImage3a", export.slot1PathExtra);
                intent.putExtra("selectedImage3b", export.slot2PathExtra);
                intent.putExtra("selectedImage3c", export.slot3PathExtra);
                export.startActivity(intent);
                // This screen closes right after Report1Video starts, so back does not return to
                // it.
                export.finish();
                return;
            case 6:
                // With no saved frames there is no position to choose, and the seek bar's max
                // would come out as -1, so no dialog opens.
                if (export.savedFrames == null || export.savedFrames.isEmpty()) {
                    return;
                }
                View dialogView = export.getLayoutInflater().inflate(R.layout.dialog_add_moment, null);
                SeekBar seekBar = dialogView.findViewById(R.id.seekBarMoment);
                export.thumbnail1 = dialogView.findViewById(R.id.ivThumb1);
                export.thumbnail2 = dialogView.findViewById(R.id.ivThumb2);
                export.thumbnail3 = dialogView.findViewById(R.id.ivThumb3);
                // Each thumbnail gets a listener for its own slot, and all three are stored on the
                // screen.
                export.thumbnail1.setOnClickListener(new ExportClickListener(export, (byte) 0));
                export.thumbnail2.setOnClickListener(new ExportClickListener(export, (byte) 1));
                export.thumbnail3.setOnClickListener(new ExportClickListener(export, (byte) 2));
                // A newly opened dialog starts on slot 1.
                export.activeSlotByte = 1;
                // An index left from a longer frame list is pulled back to the last frame:
                // slotIndex 40 with 30 frames becomes 29.
                export.slotIndex = Math.min(export.slotIndex, export.savedFrames.size() - 1);
                // The bar's positions are the frame indexes from 0 to size - 1.
                seekBar.setMax(export.savedFrames.size() - 1);
                seekBar.setProgress(export.slotIndex);
                seekBar.setOnSeekBarChangeListener(new ExportClickListener(export, (byte) 10));
                dialogView.findViewById(R.id.btnSaveMoment).setOnClickListener(new ClickDispatcher2(export, dialogView.findViewById(R.id.etNote), (byte) 9));
                DialogBuilder builder = new DialogBuilder(export);
                ((DialogParams) builder.params).view = dialogView;
                // The dialog is held in videoAnimator, and closing it recounts the moments through
                // case 11.
                export.videoAnimator = builder.create();
                export.videoAnimator.setOnDismissListener(new ExportClickListener(export, (byte) 11));
                export.videoAnimator.show();
                return;
            case 7:
                export.slot1Saved = false;
                // Removing a moment clears its flag and all three of its photo paths, so Create
                // passes it on as unset.
                export.slot1Path = export.slot2Path = export.slot3Path = null;
                clearMoment(export.videoLayout1, export.locImage1a, export.locImage1b, export.locImage1c);
                return;
            case 8:
                export.slot2Saved = false;
                export.slot1PathAlt = export.slot2PathAlt = export.slot3PathAlt = null;
                clearMoment(export.videoLayout2, export.locImage2a, export.locImage2b, export.locImage2c);
                return;
            case 9:
                export.slot3Saved = false;
                export.slot1PathExtra = export.slot2PathExtra = export.slot3PathExtra = null;
                clearMoment(export.videoLayout3, export.locImage3a, export.locImage3b, export.locImage3c);
                return;
            default:
        }
    }

    /** Hides a removed moment's row and empties its photos, then counts the moments again. */
    private void clearMoment(View row, ImageView a, ImageView b, ImageView c) {
        row.setVisibility(View.GONE);
        row.setLayoutParams(export.hiddenLayoutParams);
        a.setImageDrawable(null);
        b.setImageDrawable(null);
        c.setImageDrawable(null);
        countMoments();
    }

    private void countMoments() {
        // Only the saved flags are counted: moments 1 and 3 saved give 2, shown as "2 / 3".
        export.momentCount = (export.slot1Saved ? 1 : 0) + (export.slot2Saved ? 1 : 0) + (export.slot3Saved ? 1 : 0);
        export.counterText.setText(export.momentCount + " / 3");
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the seek bar's instance (code 10) acts here, and only when there is a route to
        // place the marker on.
        if (code != 10 || export.routePoints == null || export.routePoints.isEmpty()) {
            return;
        }
        export.slotIndex = progress;
        // The index is capped at the last route point, because the bar runs over the saved frames,
        // whose count can differ from the route's.
        LatLng point = (LatLng) export.routePoints.get(Math.min(progress, export.routePoints.size() - 1));
        // A single marker is reused: once it exists it is moved, and it is added only when the map
        // is set.
        if (export.lastMarker != null) {
            export.lastMarker.setPosition(point);
        } else if (export.googleMap != null) {
            export.lastMarker = export.googleMap.addMarker(new MarkerOptions().position(point));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Recounting whenever the dialog closes keeps the counter right, whether or not a moment
        // was saved.
        if (code == 11) {
            countMoments();
        }
    }
}
