/*
 * Base of the messages sent to the page. Each subclass fixes its action name and the type of its
 * data.
 */
package com.amazon.csm.htmlruntime.web.message.incoming;

/**
 * A message from the runtime to the page: Gson writes it as {"action":..,"data":..} for
 * window.__dispatchMessage.
 *
 * @param <T> the type of the message's data.
 */
public abstract class Message<T> {
    /**
     * Both fields are set once in the constructor. Gson reads these private fields by name to
     * write the JSON, so renaming them changes the keys the page receives.
     */
    private final String action;
    private final T data;

    protected Message(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Message{action='" + action + "', data=" + data + "}";
    }
}
