package com.amazon.csm.htmlruntime.focus;

import amazon.speech.simclient.directive.Directive;

import com.google.gson.Gson;

/**
 * A class responsible for extracting the TimeoutConfiguration from a directive
 */
public final class TimeoutConfigurationExtractor {
    public static final int DEFAULT_TIMEOUT_SECONDS = 60;
    private static final Gson GSON = new Gson();

    private TimeoutConfigurationExtractor(){
        //prevent instantiation
    }

    /**
     * Extract the TimeoutConfiguration from a directive
     *
     * @param directive the directive whose payload holds the configuration
     *
     * @return the TimeoutConfiguration
     */
    public static TimeoutConfiguration extract(Directive directive) {
        if (directive == null) throw new IllegalArgumentException("directive is null");

        String payload = directive.getPayload();

        // Gson ignores every payload field other than configuration.timeoutInSeconds.
        DirectiveConfiguration directiveConfiguration = GSON.fromJson(payload, DirectiveConfiguration.class);

        // An empty payload, a missing configuration object or a value of 0 falls back to 60
        // seconds, and Gson also leaves the field at 0 when it is absent. For example,
        // {"configuration":{}} gives 60. Negative values pass through unchanged.
        int timeoutInSeconds = hasTimeOutConfiguration(directiveConfiguration) ? directiveConfiguration.configuration.timeoutInSeconds : DEFAULT_TIMEOUT_SECONDS;

        return new TimeoutConfiguration(timeoutInSeconds);
    }

    private static boolean hasTimeOutConfiguration(DirectiveConfiguration directiveConfiguration) {
        return (directiveConfiguration != null && directiveConfiguration.configuration != null && (directiveConfiguration.configuration.timeoutInSeconds != 0));
    }

    class DirectiveConfiguration {
        public Configuration configuration;

        class Configuration {
            public int timeoutInSeconds;
        }
    }
}
