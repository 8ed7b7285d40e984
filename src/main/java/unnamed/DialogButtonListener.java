package unnamed;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report;

import java.io.File;
import java.io.FileWriter;

/**
 * The buttons of History's export dialog: 0 Cancel closes it, 1 OK writes the rides the list
 * shows as CSV into Documents/Pedal Tracker/Export of the app's files and closes it. The buttons
 * of Report's delete dialog, told apart by their target: 1 Cancel closes it, 2 OK deletes the ride
 * with its post-workout notes, has History reload and closes the report.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public DialogButtonListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (target instanceof Report) {
            Report report = (Report) target;
            if (code == 2) {
                WorkoutDatabase db = new WorkoutDatabase(report);
                db.deleteWorkout(Report.reportId);
                db.deletePostWorkout(Report.reportId);
                db.close();
                History.needsReload = true;
                report.deleteDialog.dismiss();
                report.finish();
                return;
            }
            report.deleteDialog.dismiss();
            return;
        }
        History history = ((HistoryMenuClickListener) target).history;
        if (code == 1) {
            File dir = new File(history.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Pedal Tracker/Export");
            dir.mkdirs();
            File file = new File(dir, "history.csv");
            try (FileWriter writer = new FileWriter(file)) {
                writer.write("id,date,title,distance_km,duration_ms,calories,avg_speed_kmh,max_speed_kmh,elevation_gain_m,notes\n");
                for (HistoryEntry e : history.filteredEntries) {
                    writer.write(e.id + "," + e.date + "," + csv(e.title) + "," + e.distance + "," + e.duration + "," + e.calories + ","
                            + e.avgSpeed + "," + e.maxSpeed + "," + e.elevationGain + "," + csv(e.notes) + "\n");
                }
                Toast.makeText(history, history.getString(R.string.export_done) + " " + file.getName(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(history, R.string.export_failed, Toast.LENGTH_SHORT).show();
            }
        }
        history.filterDialog.dismiss();
    }

    /** A field in quotes, with its quotes doubled. */
    public static String csv(String value) {
        return "\"" + (value == null ? "" : value.replace("\"", "\"\"")) + "\"";
    }
}
