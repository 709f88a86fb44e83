package com.amazon.csm.htmlruntime.web.message.outgoing;

import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneRequestHandler;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.google.gson.JsonElement;

/**
 * Handler for receiving messages that request opening the microphone.
 */
public class RequestMicrophoneOpenHandler extends MessageHandler {
    /**
     * The action we listen for to request opening the microphone.
     */
    public static final String ACTION = "alexa-html-open-mic";

    private final HtmlRuntimeActivity activity;
    private final MicrophoneRequestHandler microphoneRequest;

    /**
     * Constructor for the RequestMicrophoneOpenHandler class.
     *
     * @param activity The activity the HTML Runtime is running on
     * @param microphoneRequest The handler used to request opening the microphone
     */
    public RequestMicrophoneOpenHandler(final HtmlRuntimeActivity activity, final MicrophoneRequestHandler microphoneRequest) {
        super(RequestMicrophoneOpenHandler.ACTION);

        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        this.activity = activity;
        // Unlike activity, this is not checked for null. A null value fails only when handle runs.
        this.microphoneRequest = microphoneRequest;
    }

    @Override
    public void handle(final JsonElement data) {
        final BrowserContainer container = activity.getActivityComponent().getBrowserContainer();
        
        microphoneRequest.requestMicrophoneOpen(container);
    }
}
