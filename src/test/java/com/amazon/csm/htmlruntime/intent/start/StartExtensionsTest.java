/*
 * Builds granted extensions from Start payloads. grantedExtensionsOf parses the JSON into Start
 * with Gson and resets the shared converter with init. It then converts the grantedExtensions
 * array through ExtensionPayloadConverter and adds the skill's allow-list extensions. Because the
 * extractor and converter are fields used by every call, the first test checks that one Start's
 * grant does not carry over to the next.
 */
package com.amazon.csm.htmlruntime.intent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.csm.htmlruntime.device.ExtensionAllowList;
import com.amazon.csm.htmlruntime.device.KnownExtension;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Start directive's granted extensions, taken as StartDirectiveHandler takes them: its payload
 * read into Start, the array run through ExtensionPayloadConverter with the handler's own
 * extractor and converter instances, reused from one Start to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartExtensionsTest {
    /** A skill the allow list grants V_HIGH_TRUST only. */
    private static final String SKILL_ID = "amzn1.ask.skill.be98d205-c75a-411e-944e-863373acd97c";

    private final Gson gson = new Gson();
    private final GrantedPayloadExtractor grantedPayloadExtractor = new GrantedPayloadExtractor();
    private final GrantedPayloadToGrantedExtensionsConverter grantedConverter = new GrantedPayloadToGrantedExtensionsConverter();

    private GrantedExtensions grantedExtensionsOf(String startPayload) {
        final Start start = gson.fromJson(startPayload, Start.class);
        // init runs before every conversion because this converter instance serves every call; the
        // first test relies on a previous Start's grant being gone afterwards.
        grantedConverter.init();
        final GrantedExtensions grantedExtensions = ExtensionPayloadConverter.fromJSONArray(start.grantedExtensions, grantedPayloadExtractor, grantedConverter);
        // The allow list is added after conversion, so even a Start with no grants reaches this
        // skill's allow-listed V_HIGH_TRUST.
        grantedExtensions.addAll(ExtensionAllowList.getExtensionsFor(SKILL_ID));
        return grantedExtensions;
    }

    @Test
    public void grantedExtensionsAndTheSkillsAllowListDecideTheReachableExtensions() {
        // A first Start granting MICROPHONE, with the result discarded; it only primes the reused
        // extractor and converter.
        grantedExtensionsOf("{\"grantedExtensions\":[{\"uri\":\"" + KnownExtension.MICROPHONE + "\"}]}");

        // Of these four elements only the SMART_MOTION one is kept: the empty uri, the object
        // without a uri and the null element are all dropped. That gives 1 granted URI plus 1
        // allow-listed URI, which is the 2 asserted below.
        final GrantedExtensions granted = grantedExtensionsOf(
                "{\"grantedExtensions\":[{\"uri\":\"" + KnownExtension.SMART_MOTION + "\"},{\"uri\":\"\"},{\"other\":1},null]}");

        assertTrue(granted.containsExtension(KnownExtension.SMART_MOTION));
        assertTrue(granted.containsExtension(KnownExtension.V_HIGH_TRUST));
        // Neither the previous Start's grant nor the rejected elements remain.
        assertFalse(granted.containsExtension(KnownExtension.MICROPHONE));
        assertEquals(2, granted.getGrantedURIs().size());
    }

    @Test
    public void withoutGrantsOnlyTheAllowListIsReachable() {
        // An empty object leaves start.grantedExtensions null; the conversion yields no grants, so
        // only the allow list's single URI remains.
        final GrantedExtensions granted = grantedExtensionsOf("{}");

        assertEquals(1, granted.getGrantedURIs().size());
        assertTrue(granted.containsExtension(KnownExtension.V_HIGH_TRUST));
    }

}
