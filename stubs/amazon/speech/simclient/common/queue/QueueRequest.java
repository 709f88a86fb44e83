/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): one request of a
 * RequestQueue.
 */
package amazon.speech.simclient.common.queue;

/**
 * A request that a {@link RequestQueue} runs once the requests before it have finished.
 */
public abstract class QueueRequest {
    private RequestQueue mQueue;

    /**
     * Runs the request. It must call {@link #onFinished()} when done.
     *
     * @param opId The request's number in its queue.
     */
    protected abstract void onInvoke(int opId);

    /**
     * Tells the queue this request is done, so it runs the next.
     */
    protected void onFinished() {
        mQueue.finished(this);
    }

    void setQueue(final RequestQueue queue) {
        mQueue = queue;
    }
}
