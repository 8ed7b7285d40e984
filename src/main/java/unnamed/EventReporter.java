/*
 * Listens for events on behalf of an ad session that it holds only weakly, so the listener never
 * keeps the session alive. On a handled event it refreshes the session's host. When the
 * ENABLE_SCCG config flag is on, it also logs an ad click through the session's logger, plus an
 * sccg event if the event carries a non-empty sccg parameter. Mode 0 handles only events named
 * _ac, and every other mode handles every event.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class EventReporter implements EventListener {
    /**
     * Fixed at construction; it only decides whether onEvent filters by event name, since both
     * constructor branches store the same weak reference.
     */
    public final byte mode;
    public final WeakReference owner;

    public EventReporter(final AdSession adSession, byte mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.owner = new WeakReference(adSession);
                break;
            default:
                this.owner = new WeakReference(adSession);
                break;
        }
    }

    @Override
    public final void onEvent(Object source, Map params) {
        AdSession adSession;
        ConfigFlag configFlag;

        switch (mode) {
            case 0:
                // The session may already have been collected; a null referent turns the event
                // into a no-op.
                adSession = (AdSession) owner.get();
                if (adSession != null) {
                    final EventLogger eventLogger = adSession.eventLogger;
                    if ("_ac".equals((String) params.get("eventName"))) {
                        final AbstractAdInstance host = adSession.host;
                        // The refresh runs before the flag check, so it happens even when logging
                        // is disabled.
                        host.refresh();

                        configFlag = ConfigFlags.ENABLE_SCCG;
                        // The stored value must be a non-null Boolean, because unboxing it in the
                        // if would throw on null.
                        Boolean enable_sccg = (Boolean) ConfigManager.instance.configStore.get(configFlag);
                        if (enable_sccg) {
                            eventLogger.logAdClick();

                            final CharSequence sccg = (CharSequence) params.get("sccg");
                            if (!TextUtils.isEmpty(sccg)) {
                                eventLogger.logSccgEvent();
                            }
                        }
                    }
                }
                break;
            default:
                adSession = (AdSession) owner.get();
                if (adSession != null) {
                    final EventLogger eventLogger = adSession.eventLogger;
                    final AbstractAdInstance host = adSession.host;
                    host.refresh();

                    configFlag = ConfigFlags.ENABLE_SCCG;
                    Boolean enable_sccg = (Boolean) ConfigManager.instance.configStore.get(configFlag);
                    if (enable_sccg) {
                        eventLogger.logAdClick();

                        final CharSequence sccg = (CharSequence) params.get("sccg");
                        if (!TextUtils.isEmpty(sccg)) {
                            eventLogger.logSccgEvent();
                        }
                    }
                }
                break;
        }
    }
}
