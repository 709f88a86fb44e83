/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): names an event.
 */
package amazon.speech.simclient.event;

/**
 * The namespace and name of an event.
 */
public class EventMetadata {
    private final String mNamespace;
    private final String mName;

    public EventMetadata(final String namespace, final String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }
}
