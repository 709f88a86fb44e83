/*
 * Holds the title, subtitle and optional icon bitmap used to show a skill. The title and subtitle
 * must be non-null when it is built, and nothing in the class changes any field afterwards.
 */
package com.amazon.csm.htmlruntime.skill;

import android.graphics.Bitmap;

public class SkillAssets {
    private String title;
    private String subtitle;
    private Bitmap skillIconBitmap;

    public SkillAssets(final String title,
                       final String subtitle,
                       final Bitmap skillIconBitmap) {
        if (title == null) {
            throw new IllegalArgumentException("title is null");
        }
        if (subtitle == null) {
            throw new IllegalArgumentException("subtitle is null");
        }

        this.title = title;
        this.subtitle = subtitle;
        // May be null, for example while the cache is still waiting on an icon download.
        this.skillIconBitmap = skillIconBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Bitmap getSkillIconBitmap() {
        return skillIconBitmap;
    }

    public boolean isTitleAvailable() {
        // Because the constructor rejects a null title, this amounts to a check that the title is
        // non-empty; the empty fallback assets from SkillAssetCache return false.
        return ((title != null) && (title.length() > 0));
    }
}
