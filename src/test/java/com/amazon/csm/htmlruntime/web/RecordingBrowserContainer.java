/*
 * A BrowserContainer that records outgoing messages and does nothing else. Key events are reported
 * as unhandled by returning false, and every other call is a no-op. Tests can therefore see the
 * page-bound traffic without a WebView.
 */
package com.amazon.csm.htmlruntime.web;

import android.view.KeyEvent;

import com.amazon.csm.htmlruntime.web.message.incoming.Message;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A BrowserContainer for tests: keeps each message sent to the page as the JSON the page gets.
 */
public class RecordingBrowserContainer implements BrowserContainer {
    /**
     * Public and mutable so that tests read or clear it directly; messages are appended in the
     * order they are sent.
     */
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(Message<?> message) {
        // Serialized with a default Gson, so each string follows Gson's own field naming for the
        // Message and its payload.
        messages.add(new Gson().toJson(message));
    }

    @Override
    public boolean emitKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean forwardKeyEventToOverlay(int keyCode) {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public void onClientInitialized() {
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
    }

    @Override
    public void showOverlay() {
    }

    @Override
    public void hideOverlay() {
    }

    @Override
    public void toggleOverlay() {
    }

    @Override
    public void hideOverlayWithFade() {
    }
}
