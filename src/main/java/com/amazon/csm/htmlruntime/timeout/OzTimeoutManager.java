package com.amazon.csm.htmlruntime.timeout;

import android.app.Activity;

import com.amazon.alexa.timeoutclient.TimeoutManagerClient;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * HTML-specific subclass of TimeoutManagerClient
 */
public class OzTimeoutManager extends TimeoutManagerClient {
    /**
     * Create an OzTimeoutManager with the default timeout policy
     * @param activity the activity to which the caller has touched
     */
    public OzTimeoutManager(Activity activity) {
        // This subclass adds no behaviour of its own. Every constructor ends in a
        // TimeoutManagerClient constructor.
        this(activity, TimeoutPolicy.DEFAULT);
    }

    /**
     * Create an OzTimeoutManager with the given timeout policy
     * @param activity the activity to which the caller has touched
     * @param timeoutPolicy the timeout policy
     */
    public OzTimeoutManager(Activity activity, TimeoutPolicy timeoutPolicy) {
        super(activity, timeoutPolicy);
    }

    /**
     * Create an OzTimeoutManager with the default timeout policy
     * @param activity the activity to which the caller has touched
     * @param tag the tag that identifies this caller
     */
    public OzTimeoutManager(Activity activity, String tag) {
        // Same as the tagged policy constructor, using the default policy. The tag is passed
        // through unchanged.
        this(activity, TimeoutPolicy.DEFAULT, tag);
    }

    /**
     * Create an OzTimeoutManager with the given timeout policy
     * @param activity the activity to which the caller has touched
     * @param timeoutPolicy the timeout policy
     * @param tag the tag that identifies this caller
     */
    public OzTimeoutManager(Activity activity, TimeoutPolicy timeoutPolicy, String tag) {
        super(activity, timeoutPolicy, tag);
    }
}
