/*
 * Caches the display assets (title, subtitle, icon URL and downloaded bitmap) for a single skill,
 * the one most recently pre-cached. preCacheSkill replaces the entry whenever the skill id
 * changes. When the layout shows a skill icon and the URL is https, it also queues an icon
 * download, whose result comes back through setCachedIcon. setCachedIcon keeps that result only if
 * the skill is still current. getSkillAssets returns the cached text and bitmap for a matching
 * skill, and otherwise empty text with the default icon. The state-touching methods synchronize on
 * the instance, so the UI-thread callback and other callers see the three fields change together.
 */
package com.amazon.csm.htmlruntime.skill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.device.DeviceRetriever;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SkillAssetCache {
    private static final Logger LOG = Log.getLogger(SkillAssetCache.class);
    private static final String HTTPS_SCHEME = "https";

    /**
     * Static, so a single thread serves every instance, and downloads run one at a time in
     * submission order.
     */
    private static final Executor DOWNLOAD_EXECUTOR = Executors.newFixedThreadPool(1);

    private final Context context;
    private final IconDownloader iconDownloader;

    /**
     * These three fields always describe the same skill, and preCacheSkill replaces them together.
     */
    private SkillIdentifier currentSkillIdentifier;
    private ProviderContent currentSkillProviderContent;
    private Bitmap currentSkillBitmap;

    public SkillAssetCache(final Context context,
                           final IconDownloader iconDownloader) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (iconDownloader == null) {
            throw new IllegalArgumentException("iconDownloader is null");
        }

        this.context = context;
        this.iconDownloader = iconDownloader;

        this.currentSkillIdentifier = null;
        this.currentSkillProviderContent = null;
        this.currentSkillBitmap = null;
    }

    public synchronized void preCacheSkill(final SkillIdentifier skillIdentifier,
                                           final ProviderContent providerContent) {
        LOG.debug("#preCacheSkill - skillIdentifier: " + skillIdentifier + ", skillInfo: " + providerContent);
        // A null identifier or null content is ignored, and the current entry is kept.
        if ((skillIdentifier != null) && (providerContent != null)) {
            LOG.debug("#preCacheSkill - id: " + skillIdentifier.getSkillId()
                    + ", title: " + providerContent.getTitle()
                    + ", subtitle: " + providerContent.getSubtitle()
                    + ", icon URL: " + providerContent.getIconUrl());

            // A call for the skill id already cached changes nothing, so newer content for the
            // same skill is not picked up.
            if (isRefreshNeeded(skillIdentifier)) {
                // Here, download the icon and populate the cache.
                LOG.info("Skill asset refresh required");
                currentSkillIdentifier = skillIdentifier;
                currentSkillProviderContent = providerContent;
                // Cleared so that a previous skill's icon is never paired with the new skill's
                // text while the download is pending.
                currentSkillBitmap = null;

                // When no download is started, the bitmap stays null until the next skill change.
                if (isSkillIconPresentInLayout()) {
                    if (isDownloadableUrl(currentSkillProviderContent.getIconUrl())) {
                        LOG.info("Downloading updated skill icon");
                        iconDownloader
                                .getDownloadTask(this, currentSkillIdentifier, currentSkillProviderContent.getIconUrl())
                                .executeOnExecutor(DOWNLOAD_EXECUTOR);
                    } else {
                        LOG.warn("Skill icon URL is not downloadable");
                    }
                } else {
                    LOG.info("Layout does not have skill icon, skipping download");
                }
            }
        }
    }

    private static boolean isSkillIconPresentInLayout() {
        return DeviceRetriever.getLayout() == R.layout.activity_htmlruntime;
    }

    private static boolean isDownloadableUrl(final String url) {
        boolean isDownloadable = false;
        if (url != null) {
            final Uri uri = Uri.parse(url);
            if (uri != null) {
                final String scheme = uri.getScheme();
                if (scheme != null) {
                    // Lower-cased first, so "HTTPS" is accepted. An "http" URL, or a URL with no
                    // scheme, returns false.
                    isDownloadable = HTTPS_SCHEME.equals(scheme.toLowerCase(Locale.ENGLISH));
                }
            }
        }
        return isDownloadable;
    }

    private boolean isRefreshNeeded(final SkillIdentifier skillIdentifier) {
        // With no cached skill it returns true. A new id that is null or equal to the cached one
        // returns false. For example, a cached "A" with a new "B" returns true.
        return ((currentSkillIdentifier == null) ||
                ((skillIdentifier != null) &&
                        (skillIdentifier.getSkillId() != null) &&
                        !Objects.equals(currentSkillIdentifier.getSkillId(), skillIdentifier.getSkillId())));
    }

    /**
     * Get the assets for a skill.
     * If the cache does not hold assets for the given skill, empty texts and the default skill icon are returned.
     *
     * @param skillIdentifier The skill to get assets for.
     * @return Skill assets for the given skill.
     */
    public synchronized SkillAssets getSkillAssets(final SkillIdentifier skillIdentifier) {
        if (skillIdentifier == null) {
            throw new IllegalArgumentException("skillIdentifier is null");
        }

        SkillAssets assets;

        // Check to see if the asset cache is populated.
        if ((currentSkillIdentifier == null) ||
                !Objects.equals(currentSkillIdentifier.getSkillId(), skillIdentifier.getSkillId()) ||
                !areSkillAssetsAvailable()) {
            assets = new SkillAssets("", "", getDefaultSkillIcon());
        } else {
            // The bitmap may be null while a download is pending, or after one failed or was
            // skipped. A null subtitle with a non-null title makes the SkillAssets constructor
            // throw here.
            assets = new SkillAssets(currentSkillProviderContent.getTitle(),
                    currentSkillProviderContent.getSubtitle(),
                    currentSkillBitmap);
        }

        return assets;
    }

    public Bitmap getDefaultSkillIcon() {
         // Get the default skill icon.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_skill_icon);
    }

    synchronized boolean setCachedIcon(final SkillIdentifier skillIdentifier,
                                    final Bitmap bitmap) {
        // Results for a skill that is no longer current are dropped, so a slow download cannot
        // overwrite a newer skill's icon. Returns whether the icon was kept.
        if ((skillIdentifier != null) && (currentSkillIdentifier != null) &&
                (Objects.equals(skillIdentifier.getSkillId(), currentSkillIdentifier.getSkillId()))) {
            // A null bitmap from a failed download is stored as well.
            this.currentSkillBitmap = bitmap;
            return true;
        }
        return false;
    }

    private boolean areSkillAssetsAvailable() {
        // The subtitle is not checked here.
        return ((currentSkillIdentifier != null) &&
                (currentSkillProviderContent != null) &&
                (currentSkillProviderContent.getTitle() != null));
    }
}
