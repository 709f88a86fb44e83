/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): a directive the speech
 * service delivered.
 */
package amazon.speech.simclient.directive;

/**
 * A directive: its namespace, name and JSON payload.
 */
public class Directive {
    private final String mNamespace;
    private final String mName;
    private final String mPayload;

    public Directive(final String namespace, final String name, final String payload) {
        mNamespace = namespace;
        mName = name;
        mPayload = payload;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public String getPayload() {
        return mPayload;
    }
}
