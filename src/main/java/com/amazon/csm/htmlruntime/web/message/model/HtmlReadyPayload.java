package com.amazon.csm.htmlruntime.web.message.model;

import android.graphics.Point;
import android.view.Display;

import com.amazon.csm.htmlruntime.device.DeviceRetriever;
import com.amazon.csm.htmlruntime.device.MicrophoneCapabilities;
import com.amazon.csm.htmlruntime.intent.start.GrantedExtensions;

/**
 * Html ready response containing the screen properties and other capapbilities
 */
public class HtmlReadyPayload {
    /** Screen properties. */
    private Screen screen;

    /** Available capabilities. */
    private Capabilities capabilities;

    /** Initial HTML message. */
    private Object message;

    /**
     * Creates an empty HTML ready payload, used only for instance to deserialize gson object
     */
    public HtmlReadyPayload() {
    }

    /**
     * Creates a HTML ready payload object for a given display
     *
     * @param display physical display information of hardware
     * @param message initial HTML message
     */
    public HtmlReadyPayload(Display display, Object message, GrantedExtensions extensions) {
        //display.getSize(point) is expected to return x as the width, and y as the height.
        final Point size = new Point();
        display.getSize(size);
        this.screen = new Screen(size, DeviceRetriever.getScreenShape());

        // Microphone capabilities are read once, when the payload is built, and are not refreshed
        // afterwards.
        MicrophoneCapabilities microphoneCapabilities = DeviceRetriever.getMicrophoneCapabilities();
        // Extensions are copied into the capabilities map at this point. If more extensions are
        // granted later, a new payload is needed to report them.
        this.capabilities = new Capabilities(microphoneCapabilities, extensions);

        // The message is stored as given, whatever its type.
        this.message = message;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(Capabilities capabilities) {
        this.capabilities = capabilities;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
