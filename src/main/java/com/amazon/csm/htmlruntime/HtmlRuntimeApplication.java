package com.amazon.csm.htmlruntime;

import android.app.Activity;
import android.app.Application;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

/**
 * Holds the Activity instance.
 */
public class HtmlRuntimeApplication extends Application {
    private static final Logger LOG = Log.getLogger(HtmlRuntimeApplication.class);

    /** Singleton activity pointer. Subsequent calls to {@link #getActivity()} will get this instance. */
    private Activity activity;

    /**
     * Create this application and init the Dagger components
     */
    @Override
    public void onCreate() {
        // The runtime singleton is initialized here because HtmlRuntimeActivity.onCreate reads the
        // application component from it and needs it ready first.
        super.onCreate();
        LOG.verbose("#onCreate");
        HtmlRuntimeSingleton.getInstance().init(this);
    }

    /**
     * Gets activity instance.
     *
     * @return Singleton activity pointer. Subsequent calls will get this instance.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Specifies activity instance. Subsequent calls to {@link #getActivity()} will get provided instance.
     *
     * @param activity   Instance to be set.
     */
    public void setActivity(Activity activity) {
        // Each new HtmlRuntimeActivity calls this from onCreate, replacing the previous instance.
        // Nothing here ever clears it.
        this.activity = activity;
    }
}
