/*
 * Stand-in for Google Play services' GcmListenerService, which no registry here serves. Each
 * start hands the intent's extras to onMessageReceived on a worker thread, "from" being the extra
 * of that name, as the push service delivers a message.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle data = intent.getExtras();
                // Any start counts as a message here; the real service first checks the intent's
                // action and message type.
                onMessageReceived(data.getString("from"), data);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
