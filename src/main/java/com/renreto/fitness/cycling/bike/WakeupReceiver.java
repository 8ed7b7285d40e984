/*
 * Answers every broadcast the same way, ignoring the received intent, by queuing NotifyService
 * work whose intent carries type 1.
 */
package com.renreto.fitness.cycling.bike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakeupReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent work = new Intent();
        work.putExtra("type", 1);
        NotifyService.enqueueWork(context, work);
    }

}
