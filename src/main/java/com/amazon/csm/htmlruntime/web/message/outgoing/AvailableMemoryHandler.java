/*
 * Answers the available-memory action by asking the system ActivityManager for memory info and
 * converting the available bytes to whole megabytes. That figure is sent to the web client as an
 * available-memory message through the activity's browser container. The incoming data is ignored.
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import android.app.ActivityManager;
import android.content.Context;

import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageAvailableMemory;
import com.amazon.csm.htmlruntime.web.message.model.AvailableMemoryPayload;
import com.google.gson.JsonElement;

/**
 * Available memory handler.
 */
public class AvailableMemoryHandler extends MessageHandler {

    /**
     * Action which can be performed.
     */
    public static final String ACTION = "alexa-available-memory";

    /** Logger. */
    private static final Logger LOG = Log.getLogger(AvailableMemoryHandler.class);

    /** HTML runtime activity */
    private final HtmlRuntimeActivity activity;

    private Runtime runtime;

    public AvailableMemoryHandler(final HtmlRuntimeActivity activity) {
        super(ACTION);
        // Rejected at construction because handle relies on the activity for both the system
        // service and the browser container.
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
        this.runtime = Runtime.getRuntime();
    }

    /**
     * Handle a message with regards to memory.
     *
     * @param data The data provided with the message.
     */
    @Override
    public void handle(final JsonElement data) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // Integer division by 1048576 (2^20) truncates: 1,610,612,735 bytes becomes 1535 MB, and
        // anything under 1 MiB becomes 0.
        long availableMemory = memoryInfo.availMem/1048576L;
        // Logs the raw byte count and the system's low-memory threshold, while only the MB figure
        // is sent.
        LOG.debug("Available Memory: " + memoryInfo.availMem + " Memory Threshold: " + memoryInfo.threshold);

        activity.getActivityComponent().getBrowserContainer()
                .sendMessage(new MessageAvailableMemory(new AvailableMemoryPayload(availableMemory)));
    }
}
