package ag.sportradar.sdk;

import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.responses.SRResponse;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.OnErrorFailedException;
import rx.functions.Func1;
import rx.observables.BlockingObservable;

/**
 * One-shot request wrapper: the data pipeline is built once, and the call occupies a CallQueue
 * slot while it runs.
 */
public class SRCall<T extends SRResponse> {

    private static final Logger logger = LoggerFactory.getLogger(SRNetworkCall.class);
    /**
     * Captured when the class is loaded, so CallQueue.init must run before SRCall is first used,
     * otherwise QUEUE stays null.
     */
    private static final CallQueue QUEUE = CallQueue.getInstance();

    private Callback<T> callback;
    protected final SRRequest<T> request;
    private Observable<T> observable;
    private Subscriber<T> subscriber;

    public SRCall(SRRequest<T> request) {
        this.request = request;

        this.observable = Observable.create(new Observable.OnSubscribe<InputStream>() {
            @Override
            public void call(Subscriber<? super InputStream> subscriber) {
                // A null stream is still emitted; parseData decides what to do with it.
                final InputStream inputStream = getData(subscriber);
                subscriber.onNext(inputStream);
                subscriber.onCompleted();
            }
        }).map(new Func1<InputStream, T>() {
            @Override
            public T call(InputStream inputStream) {
                return parseData(inputStream);
            }
        });

        this.subscriber = new Subscriber<T>() {
            @Override
            public void onCompleted() {
                QUEUE.freeSlot(SRCall.this);
            }

            @Override
            public void onError(Throwable e) {
                logger.error("Error while making the request. Reason = {}", e.getMessage());
                e.printStackTrace();
                // The slot is freed before the callback runs, so a callback that enqueues another
                // call can get this slot.
                QUEUE.freeSlot(SRCall.this);
                callback.onError(e);
            }

            @Override
            public void onNext(T response) {
                // A null response is reported to the callback as an error, not as success.
                if (response == null) {
                    callback.onError(new Exception("Empty response"));
                } else {
                    try {
                        callback.onSuccess(response);
                    } catch (Throwable t) {
                        // Wrapping makes an exception from the callback propagate instead of being
                        // routed back into onError, which would report a failure for an already
                        // delivered result.
                        throw new OnErrorFailedException(t);
                    }
                }
            }
        };
    }

    /**
     * The base version ignores the stream and returns whatever the request already holds.
     */
    protected <J> T parseData(InputStream inputStream) {
        return request.getResponse();
    }

    /**
     * Override this method to provide data for parsing
     * @param subscriber The ongoing subscriber
     * @return InputStream with the data or null if not available
     */
    protected InputStream getData(Subscriber<? super InputStream> subscriber) {
        return null;
    }

    /**
     * Synchronous execution: blocks for a slot, then for the first result, and always releases the
     * slot, even when the pipeline throws.
     */
    public T get() {
        if (!QUEUE.reserveSlotAndWait(this)) {
            throw new RuntimeException("Could not get an available slot for executing the request!");
        }

        try {
            return BlockingObservable.from(observable).first();
        } finally {
            QUEUE.freeSlot(this);
        }
    }

    /**
     * Synchronous execution that hands the result to the callback as enqueue does; a failure
     * reaches onError and is then rethrown to the caller.
     */
    public void get(Callback<T> callback) {
        T response;
        try {
            response = get();
        } catch (RuntimeException e) {
            callback.onError(e);
            throw e;
        }
        callback.onSuccess(response);
    }

    /**
     * Only one enqueue is allowed per instance; a null callback is not rejected here, so a later
     * response would fail when the callback is invoked.
     */
    public void enqueue(final Callback<T> callback) {
        if (this.callback != null) {
            throw new IllegalStateException("The SRNetworkCall can be used only once! For new use, please use a fresh new instance!");
        }

        this.callback = callback;

        // If no slot is free the call is already parked and starts later from CallQueue.
        if (QUEUE.reserveSlot(this)) {
            executeAsync();
        }
    }

    /**
     * PROTECTED!
     * From the CallQueue point of view, the slot has already been reserved by now and one can safely
     * execute the request.
     */
    protected void executeAsync(){
        observable
                .compose(RxJavaConfig.getInstance().<T>applySchedulers())
                .subscribe(subscriber);
    }

    /**
     * Frees any held slot and drops the call from the waiting queue, so it will not be started
     * later.
     */
    public void cancel(){
        // unsubscribe from running request, free the occupied spot in the thread queue and invalidate callback
        subscriber.unsubscribe();
        QUEUE.freeSlot(this);
        QUEUE.removeFromWaiting(this);
        callback = null;
    }
}
