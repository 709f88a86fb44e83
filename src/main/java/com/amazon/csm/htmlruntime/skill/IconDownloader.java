/*
 * Builds a background task that fetches a skill icon over HTTPS and decodes it into a Bitmap. The
 * fetch makes up to three attempts, pausing for a randomized, growing time after each attempt that
 * does not return HTTP 200. On the UI thread, the result is handed to SkillAssetCache, and it is
 * displayed in the overlay icon view only when the cache accepts it for the current skill. The
 * returned task is not started here; the caller executes it, as SkillAssetCache does on its own
 * executor.
 */
package com.amazon.csm.htmlruntime.skill;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.amazon.csm.htmlruntime.HtmlRuntimeApplication;
import com.amazon.csm.htmlruntime.HtmlRuntimeSingleton;
import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.HttpStatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class IconDownloader {
    private static final Logger LOG = Log.getLogger(IconDownloader.class);

    /**
     * Validates arguments eagerly, so a bad call fails on the caller's thread rather than inside
     * the background task.
     */
    public AsyncTask<Void, Void, Bitmap> getDownloadTask(final SkillAssetCache skillAssetCache,
                                                         final SkillIdentifier skillIdentifier,
                                                         final String iconUrl) {
        if (skillAssetCache == null) {
            throw new IllegalArgumentException("skillAssetCache is null");
        }
        if (skillIdentifier == null) {
            throw new IllegalArgumentException("skillIdentifier is null");
        }

        if (iconUrl == null || iconUrl.length() == 0) {
            throw new IllegalArgumentException("iconUrl is null or empty");
        }

        return new CacheBitmapTask(skillAssetCache, skillIdentifier, iconUrl);
    }

    private static class CacheBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Maximum number of attempts, not retries after a first try.
         */
        private static final int RETRY_COUNT = 3;
        private static final int BASE_SLEEP_MS = 50;
        private final SkillAssetCache cache;
        private final SkillIdentifier skillIdentifier;
        private final String iconUrl;

        CacheBitmapTask(SkillAssetCache cache,
                        SkillIdentifier skillIdentifier,
                        final String iconUrl) {
            this.cache = cache;
            this.skillIdentifier = skillIdentifier;
            this.iconUrl = iconUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap icon = null;

            // Only an HTTP 200 ends the loop early. A different status falls through to the pause
            // and tries again, and an IOException resets icon and tries again.
            for (int attempts = 0; attempts < RETRY_COUNT; attempts++) {
                try {
                    LOG.info("Downloading skill icon attempt: " + attempts);
                    LOG.debug("Starting download of skill icon: " + iconUrl);
                    final URL url = new URL(iconUrl);
                    // Only IOException is caught in this loop, so callers pass https URLs;
                    // SkillAssetCache checks the scheme before scheduling the task.
                    final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setDoInput(true);
        // getResponseCode opens the connection and sends the request, so network errors surface
        // here as IOException.
        final int statusCode = connection.getResponseCode();
                    LOG.info("Opened skill icon URL connection with status code: " + statusCode);
        if (statusCode == HttpStatusCode.OK.toInt()) {
            try (final InputStream inputStream = connection.getInputStream()) {
                LOG.verbose("Opened input stream");
                icon = BitmapFactory.decodeStream(inputStream);
                if (icon != null) {
                    LOG.info("Successfully downloaded skill icon");
                } else {
                    LOG.error("Unable to decode input stream");
                }
            }
            // The loop stops after a 200 even when decodeStream returned null, so a body that
            // cannot be decoded is not retried.
            break;
        }
                } catch (IOException ex) {
                    icon = null;
                    LOG.error("Error while attempting to load icon URL: " + ex, ex);
                }

                // Also reached after the last failed attempt, so a download that fails every time
                // still waits before returning null.
                try {
                    Thread.sleep(getSleepMs(attempts));
                } catch (InterruptedException ex) {
                    LOG.warn("Skill icon download interrupted");
                    // An interrupt ends the attempts and returns whatever icon holds, which is
                    // null at this point.
                    break;
                }
            }

            return icon;
        }

        @Override
        protected void onPostExecute(Bitmap icon) {

            LOG.debug("#onPostExecute");

            // Cache the decoded bitmap. Only an icon the cache kept, the current skill's, is shown.
            final boolean cached = cache.setCachedIcon(skillIdentifier, icon);

            if (cached && icon != null) {
                // Update the skill's icon asset on the UI.
                Activity activity = ((HtmlRuntimeApplication) HtmlRuntimeSingleton.getInstance().getApplicationComponent().getContext())
                        .getActivity();

                if (activity != null) {
                    ImageView skillIconImageView = activity
                            .findViewById(R.id.overlay_skill_icon);
                    skillIconImageView.setImageBitmap(icon);
                }
            }
        }

        private long getSleepMs(final int attempt) {
            // Attempt 0 waits 50 to under 100 ms, attempt 1 waits 100 to under 150 ms, and attempt
            // 2 waits 150 to under 200 ms; longValue truncates the fraction.
            final double offsetMs = (attempt + 1 + Math.random()) * BASE_SLEEP_MS;
            return Double.valueOf(offsetMs).longValue();
        }
    }
}
