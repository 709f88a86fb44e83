/*
 * Holds the event namespace constant that DeviceToCloudMessage reuses; the class cannot be
 * instantiated.
 */
package com.amazon.csm.htmlruntime.csm;

public final class CommonNames {

    public static final String NAMESPACE = "Alexa.Presentation.HTML";

    private CommonNames() {}
}
