package com.amazon.csm.htmlruntime.web.message.model;

import com.amazon.csm.htmlruntime.device.MicrophoneCapabilities;
import com.amazon.csm.htmlruntime.intent.start.GrantedExtensions;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for storing available capabilities, such as extensions.
 */

public class Capabilities {

    /**
     * Creates a capabilities object with configurable capabilities for an element.
     */
    public Capabilities(MicrophoneCapabilities microphone, GrantedExtensions grantedExtensions) {
        this.microphone = microphone;

        // Each granted URI becomes a key with an empty object as its value. A URI granted twice
        // ends up as one entry.
        this.extensions = new HashMap<>();
        // The URIs are copied into a new map, so later changes to the granted set do not reach
        // this object.
        for (String grantedExtension : grantedExtensions.getGrantedURIs()) {
            this.extensions.put(grantedExtension, new Object());
        }
    }

    /**
     * Microphone capabilities of the device.
     */
    private MicrophoneCapabilities microphone;

    /**
     * Granted extension URIs, each mapped to an empty object.
     */
    private Map<String, Object> extensions;

    public MicrophoneCapabilities getMicrophone() {
        return microphone;
    }

}
