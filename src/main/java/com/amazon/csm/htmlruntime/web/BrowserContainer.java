package com.amazon.csm.htmlruntime.web;

import android.view.KeyEvent;

import com.amazon.csm.htmlruntime.web.message.incoming.Message;

import java.util.Map;

/**
 * Interface for communicating with the web container
 */
public interface BrowserContainer {
    /**
     * Sends a message to the web client
     * @param message Inbound message object to send
     */
    void sendMessage(Message<?> message);

    /**
     * Emits a key event
     * @param keyEvent the key event to be emitted
     * @return true if the key was handled, false otherwise
     */
    boolean emitKeyEvent(KeyEvent keyEvent);

    /**
     * Send the key code to the overlay which in turn will pass it to the client
     * @param keyCode the key code to be forwarded
     * @return true if the key was handled, false otherwise
     */
    boolean forwardKeyEventToOverlay(int keyCode);

    /**
     * Clears the currently loaded content
     */
    void clear();

    /**
     * Invoked when the client (JavaScript) notifies the runtime that is has finished it's
     * initialization routine.
     */
    void onClientInitialized();

    /**
     * Loads a new URL along with extra HTTP headers
     * @param url String URL to load
     * @param headers Map of additional headers to send when loading the URL
     */
    void loadUrl(String url, Map<String, String> headers);

    /**
     * Show overlay with assets from the overlay directory
     */
    void showOverlay();

    /**
     * Hides the overlay content and leaves the client content in full display
     */
    void hideOverlay();

    /**
     * Show the overlay content when it is hidden, or hide it when it is showing
     */
    void toggleOverlay();

    /**
     * Hides the overlay content and leaves the client content in full display
     * The overlay content fades during the process.
     */
    void hideOverlayWithFade();
}
