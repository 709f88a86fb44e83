/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the result of sending
 * an event.
 */
package amazon.speech.simclient.event;

/**
 * The result of sending an event.
 */
public enum EventResult {
    SUCCESS,
    FAILURE
}
