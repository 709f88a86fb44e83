/*
 * Gson fills the three private fields from the directive's JSON by reflection, with no setters. A
 * member missing from the JSON leaves its field null, which is what isPopulated checks.
 */
package com.amazon.csm.htmlruntime.skill;

/**
 * Gson model of the Start directive's providerContent: what the overlay shows of the skill.
 */
public class ProviderContent {
    private String title;
    private String subtitle;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * True when the content names the skill and its provider (SkillAssets takes no null subtitle);
     * the icon may be absent.
     */
    public boolean isPopulated() {
        // Example: title "Example Skill" with no subtitle gives false. An empty subtitle "" still
        // gives true, because only the title is checked for emptiness.
        return title != null && !title.isEmpty() && subtitle != null;
    }

    @Override
    public String toString() {
        return "ProviderContent{title='" + title + "', subtitle='" + subtitle + "', iconUrl='" + iconUrl + "'}";
    }
}
