/*
 * Sends log messages to android.util.Log under one fixed tag, mapping each LogLevel to the
 * matching Android call, with CRITICAL going to wtf.
 */
package com.amazon.csm.htmlruntime.logging;

final class AndroidLogger implements LoggerOutput {

    private final String tag;

    AndroidLogger(final String tag) {
        // Rejects a null or empty tag at construction, so the log methods never need to check it.
        if ((tag == null) || (tag.length() == 0)) {
            throw new IllegalArgumentException("tag is null or empty");
        }

        this.tag = tag;
    }

    @Override
    public void log(final LogLevel level, final String msg) {
        // Each of the six levels has a case; a null level throws NullPointerException from the
        // enum switch.
        switch(level) {
            case CRITICAL:
                android.util.Log.wtf(tag, msg);
                break;
            case ERROR:
                android.util.Log.e(tag, msg);
                break;
            case WARN:
                android.util.Log.w(tag, msg);
                break;
            case INFO:
                android.util.Log.i(tag, msg);
                break;
            case DEBUG:
                android.util.Log.d(tag, msg);
                break;
            case VERBOSE:
                android.util.Log.v(tag, msg);
                break;
        }
    }

    @Override
    public void log(final LogLevel level, final String msg, final Throwable tr) {
        // Same level mapping as the two-argument method, with the throwable passed on so its stack
        // trace is logged.
        switch(level) {
            case CRITICAL:
                android.util.Log.wtf(tag, msg, tr);
                break;
            case ERROR:
                android.util.Log.e(tag, msg, tr);
                break;
            case WARN:
                android.util.Log.w(tag, msg, tr);
                break;
            case INFO:
                android.util.Log.i(tag, msg, tr);
                break;
            case DEBUG:
                android.util.Log.d(tag, msg, tr);
                break;
            case VERBOSE:
                android.util.Log.v(tag, msg, tr);
                break;
        }
    }
}
