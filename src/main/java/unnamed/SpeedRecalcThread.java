package unnamed;

import com.renreto.fitness.cycling.bike.Overall;

/**
 * Rebuilds Overall's rows in the units chosen since they were loaded. The totals stay as loaded
 * (distance in km, time in hours as the caller hands them); only the rows are formatted again.
 */
public final class SpeedRecalcThread extends Thread {
    public final Overall overall;
    public final double distance;
    public final double time;

    public SpeedRecalcThread(Overall overall, double distance, double time) {
        this.overall = overall;
        this.distance = distance;
        this.time = time;
    }

    @Override
    public final void run() {
        DataLoadThread.showOverall(overall);
    }
}
