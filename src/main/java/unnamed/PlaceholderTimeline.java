/*
 * Wraps a media timeline and hides two placeholder identifiers from callers. A window uid equal to
 * placeholderWindowId is reported as TimelineWindow.DEFAULT_UID, and a period uid equal to
 * placeholderPeriodId is reported as the PLACEHOLDER_PERIOD sentinel. getIndexOfPeriod maps that
 * sentinel back before asking the wrapped timeline.
 */
package unnamed;

import java.util.Objects;

public final class PlaceholderTimeline extends ForwardingTimelineBase {

    // Uid given to periods whose uid equals the placeholder period uid; matched by reference.
    public static final Object PLACEHOLDER_PERIOD = new Object();

    public final Object placeholderWindowId;
    public final Object placeholderPeriodId;

    /** Creates a new instance wrapping the given timeline. */
    public PlaceholderTimeline(MediaTimeline timeline, Object placeholderWindowId, Object placeholderPeriodId) {
        super(timeline);
        this.placeholderWindowId = placeholderWindowId;
        this.placeholderPeriodId = placeholderPeriodId;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionMs) {
        timeline.getWindow(windowIndex, window, defaultPositionMs);
        // Objects.equals means a null window uid matches a null placeholderWindowId as well.
        if (Objects.equals(window.uid, placeholderWindowId)) {
            window.uid = TimelineWindow.DEFAULT_UID;
        }
        return window;
    }

    @Override
    public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        // When setIds is false the period's uid is left exactly as the wrapped timeline filled it.
        if (Objects.equals(period.uid, placeholderPeriodId) && setIds) {
            period.uid = PLACEHOLDER_PERIOD;
        }
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        if (PLACEHOLDER_PERIOD == uid) {
            // With no placeholder period id, the sentinel itself is passed on to the wrapped
            // timeline.
            uid = placeholderPeriodId != null ? placeholderPeriodId : uid;
        }
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        Object periodUid = timeline.getUidOfPeriod(periodIndex);
        // Gives the same substitution as getPeriod but needs no setIds flag, since only the uid is
        // requested.
        return Objects.equals(periodUid, placeholderPeriodId) ? PLACEHOLDER_PERIOD : periodUid;
    }
}
