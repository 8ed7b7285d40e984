/*
 * Queues an intent as background work for this service by wrapping it in a JobWorkItem and handing
 * it to the enqueuer kept for this service's component.
 */
package com.renreto.fitness.cycling.bike;

import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class NotifyService extends d0.h_2 {


    public static void enqueueWork(Context context, Intent work) {
        ComponentName component = new ComponentName(context, NotifyService.class);
        synchronized (d0.h_2.o) {
            // One shared work enqueuer per service component
            HashMap enqueuers = d0.h_2.p;
            d0.g_2 workEnqueuer = (d0.g_2) enqueuers.get(component);
            // The first call for a component creates and caches its enqueuer; later calls, under
            // the same lock, reuse it rather than making another.
            if (workEnqueuer == null) {
                workEnqueuer = new d0.g_2(context, component);
                enqueuers.put(component, workEnqueuer);
            }
            workEnqueuer.a();
            workEnqueuer.d.enqueue(workEnqueuer.c, new JobWorkItem(work));
        }
    }
}
