package com.amazon.csm.htmlruntime.host;

import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.Application;
import android.content.Intent;

import com.amazon.userperceivedfatals.standin.UserPerceivedFatalsServerStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The device under Robolectric: its services are the stand-ins of stubs/, and its speech service
 * sends directives as intents in the layout of {@link DirectiveIntent}.
 */
public final class Device {

    /** The intent action of a directive: this prefix, then its namespace, '_' and its name. */
    private static final String DIRECTIVE_ACTION_PREFIX = "com.amazon.speech.";

    public final SpeechServiceStandIn speech;
    public final TimeoutStandIns timeout;
    public final UserPerceivedFatalsServerStandIn fatals;

    private Device(final Application application) {
        speech = SpeechStandIns.register(application);
        timeout = TimeoutStandIns.register(application);
        fatals = FatalsStandIns.register(application);
    }

    /**
     * Registers every stand-in as the device's services.
     */
    public static Device register(final Application application) {
        return new Device(application);
    }

    /**
     * The intent the speech service sends for a directive given as JSON:
     * {"namespace":..,"name":..,"payload":{..}}, with an optional "action" in place of the
     * directive's own (e.g. a prepare action).
     */
    public static Intent directiveIntent(final String json) {
        final JsonObject directive = JsonParser.parseString(json).getAsJsonObject();
        final String namespace = directive.get("namespace").getAsString();
        final String name = directive.get("name").getAsString();
        final JsonElement action = directive.get("action");
        final JsonElement payload = directive.get("payload");
        return new Intent(action != null ? action.getAsString() : DIRECTIVE_ACTION_PREFIX + namespace + "_" + name)
                .putExtra(DirectiveIntent.EXTRA_NAMESPACE, namespace)
                .putExtra(DirectiveIntent.EXTRA_NAME, name)
                .putExtra(DirectiveIntent.EXTRA_PAYLOAD, payload == null ? null : payload.toString());
    }
}
