/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): whether a call reached
 * the service's binder.
 */
package amazon.speech.simclient.common;

/**
 * Whether a client call was handed to the binder.
 */
public enum InvocationStatus {
    SUCCESS,
    REMOTE_EXCEPTION
}
