/*
 * Schedules and cancels exact AlarmManager alarms that start a service for one work spec id, keyed
 * by an integer system id stored per work spec. setAlarm reuses the stored id when one exists,
 * cancelling the old alarm before setting the new one. Otherwise it takes a fresh id from a
 * counter kept in the preference table, records the work-spec-to-id mapping, and then schedules.
 * The same id is passed as the PendingIntent request code, so cancelAlarm must be given the id
 * stored for that work spec to match the alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.impl.WorkDatabase;

public abstract class AlarmHelper {
    public static final String TAG = WorkLogger.tagWithPrefix("Alarms");

    public static void cancelAlarm(int i, Context context, String str) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        PendingIntent service = PendingIntent.getService(context, i, AlarmIntents.createIntent(context, str), 603979776);
        // Cancels only when both a matching PendingIntent and the AlarmManager service are
        // available; otherwise the call does nothing.
        if (service != null && alarmManager != null) {
            String str2 = TAG;
            WorkLogger logger = WorkLogger.get();
            String format = String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", str, Integer.valueOf(i));
            Throwable[] throwables = new Throwable[0];
            logger.debug(str2, format, throwables);
            alarmManager.cancel(service);
        }
    }

    public static void setAlarm(Context context, WorkRequestContext workRequestContext, String str, long triggerTime) {
        WorkDatabase workDatabase = workRequestContext.database;
        AlarmIdDao alarmIdDao = workDatabase.k();
        AlarmIdInfo existing = alarmIdDao.findByWorkSpecId(str);
        if (existing != null) {
            // The old alarm is cancelled first so the reschedule under the same system id replaces
            // it rather than adding a second one.
            cancelAlarm(existing.systemId, context, str);
            int systemId = existing.systemId;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            PendingIntent service = PendingIntent.getService(context, systemId, AlarmIntents.createIntent(context, str), 201326592);
            if (alarmManager != null) {
                alarmManager.setExact(0, triggerTime, service);
                return;
            }
        } else {
            int currentId;
            // Allocate the next alarm id inside a database transaction
            synchronized (MapFactory.class) {
                workDatabase.c();
                try {
                    // A missing counter means no id has been handed out yet, so allocation starts
                    // at 0.
                    Long l = workDatabase.h().getLongValue("next_alarm_manager_id");
                    if (l != null) {
                        currentId = l.intValue();
                    } else {
                        currentId = 0;
                    }
                    int nextId;
                    // The stored counter wraps instead of overflowing: stored 41 gives id 41 and
                    // stores 42; stored Integer.MAX_VALUE gives that id and stores 0.
                    if (currentId == Integer.MAX_VALUE) {
                        nextId = 0;
                    } else {
                        nextId = currentId + 1;
                    }
                    workDatabase.h().insertPreference(new PreferenceEntry("next_alarm_manager_id", nextId));
                    workDatabase.j();
                } finally {
                    workDatabase.g();
                }
            }
            // The mapping uses currentId, the value read before the increment, and is written
            // after the counter update so two callers can't get the same id.
            alarmIdDao.insert(new AlarmIdInfo(str, currentId));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            PendingIntent service = PendingIntent.getService(context, currentId, AlarmIntents.createIntent(context, str), 201326592);
            // Without an AlarmManager the mapping is still saved but no alarm is set.
            if (alarmManager != null) {
                alarmManager.setExact(0, triggerTime, service);
            }
        }
    }
}
