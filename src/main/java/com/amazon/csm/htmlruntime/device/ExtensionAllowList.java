/*
 * Maps application ids to the set of extension URIs each one may use, with the URIs taken from
 * KnownExtension. The table is a static map filled once at class load. getExtensionsFor looks up
 * an id by exact, case-sensitive string match and returns its set, or a new empty set when the id
 * is absent.
 */
package com.amazon.csm.htmlruntime.device;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ExtensionAllowList {
    private ExtensionAllowList() {}

    private static final Logger LOG = Log.getLogger(ExtensionAllowList.class);

    /**
     * Twelve ids are listed and every one is granted V_HIGH_TRUST. Three of them also get
     * ENTITY_SENSING and SMART_MOTION, and just one of those three also gets MICROPHONE. A
     * repeated key would silently replace the earlier entry, because put overwrites.
     */
    private static final Map<String, Set<String>> ALLOW_LIST = new HashMap<String, Set<String>>() {{
        put("amzn1.ask.skill.77e63836-8036-4eb5-b11f-19f3d48beb5c", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST,
                        KnownExtension.ENTITY_SENSING,
                        KnownExtension.SMART_MOTION
                ))
        );
        put("amzn1.ask.skill.0152560d-e3fc-4a40-8502-bc43c4e982b0", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST,
                        KnownExtension.ENTITY_SENSING,
                        KnownExtension.SMART_MOTION,
                        KnownExtension.MICROPHONE
                ))
        );
        put("amzn1.ask.skill.da03c58d-4584-49e8-a69d-e153f78e1a40", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST,
                        KnownExtension.ENTITY_SENSING,
                        KnownExtension.SMART_MOTION
                ))
        );
        put("amzn1.ask.skill.be98d205-c75a-411e-944e-863373acd97c", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.3227f9dd-c3e8-41f5-8840-841ebba0873e", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.27f2d174-8334-47e5-bd7c-887576760009", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.c5f019e6-f9ca-4ab6-95ce-90dc2f75340d", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.31f0d2d1-8bbc-4a12-879f-0ebd9c690330", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.a2f253b6-836d-4a4a-917f-5b4c04732a66", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.836d339e-81a8-43e8-9c79-10c62832a804", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.15d7b7cc-66d6-4e29-aab4-e22d02c3052e", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
        put("amzn1.ask.skill.0a0a9441-7774-4fb4-b606-eef14d258328", new HashSet<> (
                Arrays.asList(
                        KnownExtension.V_HIGH_TRUST
                ))
        );
    }};

    /**
     * For a listed id the caller receives the map's own mutable HashSet, so it must not modify it,
     * or later lookups for that id would see the change. An unlisted id gets a fresh empty set on
     * each call, which the caller owns. A null id is logged as the text null and then finds no
     * entry, since the map holds no null key.
     */
    public static Set<String> getExtensionsFor(String appId) {
        LOG.debug("Getting known extensions for " + appId);
        if (ALLOW_LIST.containsKey(appId)) {
            return ALLOW_LIST.get(appId);
        }
        // If no extensions are returned, guarantee empty set
        return new HashSet<> ();
    }
}
