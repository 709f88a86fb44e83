package com.amazon.csm.htmlruntime.host;

import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device under Robolectric: its services are the stand-ins of stubs/, its speech service
 * sends directives as intents in the layout of {@link DirectiveIntent}, and its memory is this
 * machine's.
 */
public final class Device {

    /** The intent action of a directive: this prefix, then its namespace, '_' and its name. */
    private static final String DIRECTIVE_ACTION_PREFIX = "com.amazon.speech.";

    public final SpeechServiceStandIn speech;
    public final TimeoutStandIns timeout;

    private Device(final Application application) {
        speech = SpeechStandIns.register(application);
        timeout = TimeoutStandIns.register(application);
        FatalsStandIns.register(application);
        final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // /proc/meminfo gives kB while MemoryInfo holds bytes, so each figure is multiplied by
        // 1024; for example, 16000000 kB becomes 16384000000 bytes.
        memory.totalMem = kilobytes("MemTotal") * 1024L;
        memory.availMem = kilobytes("MemAvailable") * 1024L;
        // The kernel's low-memory watermark.
        memory.threshold = Long.parseLong(read("/proc/sys/vm/min_free_kbytes").trim()) * 1024L;
        // Memory counts as low when the available bytes are at or below the threshold, the equal
        // case included.
        memory.lowMemory = memory.availMem <= memory.threshold;
        // getMemoryInfo hands the app this MemoryInfo from now on, so the app sees this machine's
        // figures.
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /**
     * A figure of /proc/meminfo, in kB.
     */
    private static long kilobytes(final String name) {
        // The file is scanned line by line for the key followed by a colon. Because the colon is
        // part of the match, a key never matches a longer key that begins with the same letters.
        for (String line : read("/proc/meminfo").split("\n")) {
            if (line.startsWith(name + ":")) {
                // Deleting every non-digit leaves only the number; for example, "MemAvailable:
                // 8123456 kB" gives 8123456.
                return Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        // A key that is absent stops the run here instead of yielding zero.
        throw new IllegalStateException(name + " not in /proc/meminfo");
    }

    /**
     * A file's text.
     */
    public static String read(final String file) {
        try {
            // Reads the whole file into memory and decodes it as UTF-8.
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The exception is rethrown unchecked, so the constructor and the other callers need
            // not declare IOException.
            throw new UncheckedIOException(e);
        }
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
        // Throws if the text is not a JSON object. If namespace or name is absent, get returns
        // null and the getAsString call on the next lines throws.
        final JsonObject directive = JsonParser.parseString(json).getAsJsonObject();
        final String namespace = directive.get("namespace").getAsString();
        final String name = directive.get("name").getAsString();
        final JsonElement action = directive.get("action");
        final JsonElement payload = directive.get("payload");
        // With no "action" the action is built from the prefix; for example, namespace "Alexa" and
        // name "Play" give "com.amazon.speech.Alexa_Play". The payload is written back out as a
        // JSON string, and an absent payload puts a null string extra.
        return new Intent(action != null ? action.getAsString() : DIRECTIVE_ACTION_PREFIX + namespace + "_" + name)
                .putExtra(DirectiveIntent.EXTRA_NAMESPACE, namespace)
                .putExtra(DirectiveIntent.EXTRA_NAME, name)
                .putExtra(DirectiveIntent.EXTRA_PAYLOAD, payload == null ? null : payload.toString());
    }
}
