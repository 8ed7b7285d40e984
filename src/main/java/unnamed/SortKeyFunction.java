package unnamed;

import java.util.function.ToDoubleFunction;

/**
 * The key History sorts its entries by: 0 max speed, 1 date, 2 distance, 3 duration,
 * 4 calories, 5 average speed, 6 elevation gain, 7 average heart rate.
 */
public final class SortKeyFunction implements ToDoubleFunction<HistoryEntry> {
    public final byte code;

    public SortKeyFunction(byte code) {
        this.code = code;
    }

    @Override
    public final double applyAsDouble(HistoryEntry entry) {
        switch (code) {
            case 0:
                return entry.maxSpeed;
            case 1:
                // Ties on one day keep the newer ride (higher ID) after the older one.
                return (entry.year * 10000 + entry.month * 100 + entry.day) * 1000000.0 + entry.id;
            case 2:
                return entry.distance;
            case 3:
                return entry.duration;
            case 4:
                return entry.calories;
            case 5:
                return entry.avgSpeed;
            case 6:
                return entry.elevationGain;
            default:
                return entry.avgHeartRate;
        }
    }
}
