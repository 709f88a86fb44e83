/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): reads a directive from
 * the intent the speech service delivers it in.
 */
package amazon.speech.simclient.directive;

import android.content.Intent;

/**
 * The layout of a directive intent: string extras "namespace", "name" and "payload".
 */
public final class DirectiveIntent {
    public static final String EXTRA_NAMESPACE = "namespace";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PAYLOAD = "payload";

    private DirectiveIntent() {
    }

    /**
     * @return The intent's directive, or null if the intent has no namespace or name.
     */
    public static Directive fromIntent(final Intent intent) {
        final String namespace = intent.getStringExtra(EXTRA_NAMESPACE);
        final String name = intent.getStringExtra(EXTRA_NAME);
        if (namespace == null || name == null) {
            return null;
        }
        return new Directive(namespace, name, intent.getStringExtra(EXTRA_PAYLOAD));
    }
}
