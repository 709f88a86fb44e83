/*
 * Android service that passes each non-null start intent to the intent handler of the
 * application's current activity, and gives bound clients in the same process direct access to the
 * service object through LocalBinder.
 */
package com.amazon.csm.htmlruntime.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amazon.csm.htmlruntime.HtmlRuntimeApplication;
import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.intent.AndroidIntentHandler;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

public class HtmlRuntimeService extends Service {

    private static final Logger LOG = Log.getLogger(HtmlRuntimeService.class);

    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.debug("onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.verbose("onStartCommand");

        // A null intent is ignored and the service is not recreated.
        if(intent == null){
            return START_NOT_STICKY;
        }

        // Assumes the application is an HtmlRuntimeApplication and the current activity is an
        // HtmlRuntimeActivity; these casts are outside the try below.
        HtmlRuntimeActivity activity = (HtmlRuntimeActivity) ((HtmlRuntimeApplication) getApplication()).getActivity();
        // When no activity is current, the intent is dropped without being handled.
        if (activity != null) {
            AndroidIntentHandler intentHandler = activity.getActivityComponent().getIntentHandlerCreator();

            try {
                intentHandler.handle(intent);
            } catch (Exception e) {
                LOG.critical("onStartCommand failed", e);
            }
        }

        // START_NOT_STICKY: if the system kills the service, it is not restarted until another
        // start command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.debug("onDestroy");
    }

    /**
     * Only works in-process: getService hands back the service object itself, not a remote proxy.
     */
    public class LocalBinder extends Binder {
        public HtmlRuntimeService getService() {
            return HtmlRuntimeService.this;
        }
    }
}
