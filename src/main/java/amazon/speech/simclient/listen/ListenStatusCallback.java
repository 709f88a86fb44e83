package amazon.speech.simclient.listen;

/**
 *  Interface for dealing with results from an remote listen over IPC calls.
 *
 */
public interface ListenStatusCallback {
    /**
     *  To be called when some error occurs while
     *  a listen intent is requested.
     * @param errorCode The generated error code.
     */
    void onListenError(int errorCode);

    /**
     *  To be called when a listen intent starts.
     */
    void onListenStarted();

    /**
     *  To be called when a listen intent finishes.
     */
    void onListenFinished();
}
