package amazon.speech.simclient.listen;

import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;

/**
 * A handle to a {@link ListenClient}.
 *
 * See {@link SimClientServiceHandle} for details on
 * how to use this class.
 */
public class ListenClientHandle extends SimClientServiceHandle<ListenClient> {
    public ListenClientHandle() {
        super(ListenClient.class);
    }

    @Override
    protected boolean serviceExists(Context context) {
        // Reuses ListenClient's intent and permission, so the handle reports the same service the
        // client binds.
        return ListenClient.isListenServiceAvailable(context);
    }

    @Override
    protected ListenClient createClient(Context context) {
        // Built through the public constructor, so callbacks go to the main looper.
        return new ListenClient(context);
    }
}
