package com.amazon.csm.htmlruntime.skill;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for extracting skill ID and stage from a model key
 */
public class SkillIdentifier {

    public static final String DEVELOPMENT = "development";

    /**
     * Group 1 is the ID (letters, digits, hyphens, dots; no underscore) and group 3 the optional
     * letters-only stage after a single underscore. For example, "abc.def_LIVE" gives ID "abc.def"
     * and stage "LIVE". A key with two underscores does not match.
     */
    private static final Pattern MODEL_KEY_PATTERN = Pattern.compile("(^[a-zA-Z0-9\\-.]+)(_([a-zA-Z]+))?$");

    private static final int SKILL_ID_GROUP = 1;
    private static final int SKILL_STAGE_GROUP = 3;

    private String skillId;
    private String skillStage;
    private String skillKey;

    /**
     * The stage is stored as given. Only the exact lowercase "development" produces a key with no
     * suffix.
     */
    public SkillIdentifier(String skillId, String skillStage) {
        this.skillId = skillId;
        this.skillStage = skillStage;
        this.skillKey = buildSkillKey(skillId, skillStage);
    }

    /**
     * Parse skillId and skillStage from the model key
     *
     * @param modelKey formatted as skill ID, optionally followed by an underscore and uppercase stage
     *      e.g. amzn1.ask.skill.SKILL-ID-PLACEHOLDER or amzn1.ask.skill.SKILL-ID-PLACEHOLDER_SUB
     * @return non-null instance of SkillIdentifier
     */
    public static SkillIdentifier fromModelKey(String modelKey) {
        if (modelKey == null || modelKey.length() == 0) {
            throw new IllegalArgumentException("modelKey is null or empty");
        }

        Matcher matcher = MODEL_KEY_PATTERN.matcher(modelKey);
        if (matcher.matches() == false) {
            throw new IllegalArgumentException(String.format("Failed to parse modelKey %s into skillId and stage", modelKey));
        }

        String skillId = matcher.group(SKILL_ID_GROUP);
        String skillStage = matcher.group(SKILL_STAGE_GROUP);
        // A missing suffix means development. Locale.ENGLISH keeps the lowercasing independent of
        // the device locale, so "LIVE" becomes "live".
        skillStage = (skillStage != null ? skillStage.toLowerCase(Locale.ENGLISH) : DEVELOPMENT);

        return new SkillIdentifier(skillId, skillStage);
    }

    /**
     * Get the skillId identifier
     */
    public String getSkillId() {
        return skillId;
    }

    /**
     * Get the skillStage
     */
    public String getSkillStage() {
        return skillStage;
    }

    /**
     * Get the skillKey identifier
     */
    public String getSkillKey() {
        return skillKey;
    }

    /**
     * Build skill key from model key
     *
     * skillKey is used for directory name
     *        for development stage, skillKey is the skillId
     *        else skillKey is skillId appended by uppercase stage
     */
    private static String buildSkillKey(String skillId, String skillStage) {
        // The comparison is case-sensitive. ("x", "development") gives "x", and ("x", "live")
        // gives "x_LIVE".
        return StringUtils.equals(skillStage, SkillIdentifier.DEVELOPMENT) ?
                skillId : skillId + "_" + upperCase(skillStage);
    }

    private static String upperCase(final String str) {
        if (str == null) {
            return null;
        }
        return str.toUpperCase(Locale.ENGLISH);
    }
}
