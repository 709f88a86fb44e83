/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): receives the result of
 * sending an event.
 */
package amazon.speech.simclient.event;

/**
 * Receives the result of {@link EventClient#sendEvent}, on the main thread.
 */
public interface EventStatusCallback {
    void onResult(EventResult result);
}
