package ag.sportradar.sdk;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton limiting how many SRCall requests run at once; calls that find no free slot or no
 * network are parked in a FIFO waiting queue and started later.
 */
public final class CallQueue {

    private static CallQueue INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(CallQueue.class);

    // waiting queue
    private final Queue<SRCall<?>> waitingQueue = new LinkedList<>();
    private boolean hasNetworkConnection = true;
    private Object networkLock = new Object();

    // running queue
    private final BlockingQueue<SRCall<?>> runningCalls;

    /**
     * The capacity bounds runningCalls, so at most this many calls hold a slot at the same time.
     */
    private CallQueue(int concurrentRequestCapacity) {
        runningCalls = new LinkedBlockingQueue<>(concurrentRequestCapacity);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Must be called exactly once before getInstance; a second call throws IllegalStateException.
     * The check is not synchronized, so concurrent first calls are not guarded.
     */
    public static void init(int concurrentRequestCapacity) {
        if (INSTANCE != null) {
            throw new IllegalStateException("An instance already exists!");
        }

        INSTANCE = new CallQueue(concurrentRequestCapacity);
    }

    public static CallQueue getInstance() {
        // let it fail if it's null
        return INSTANCE;
    }

    /**
     * Tell the CallQueue that network connectivity status has changed
     * The CallQueue will deal with this fact in an appropriate way (pausing/unpausing the execution
     * of requests)
     */
    public void networkConnectivityStatusChanged(boolean hasNetworkConnection) {
        // set the update
        synchronized (networkLock) {
            this.hasNetworkConnection = hasNetworkConnection;
        }

        // debug
        logger.debug("The network connectivity has changed. Connected = {}", hasNetworkConnection);

        // execute all waiting calls if network connection is restored
        if (hasNetworkConnection) {
            // Drains waiting calls in FIFO order until the queue is empty or a reservation fails;
            // a failed reservation has already put the call back at the tail.
            synchronized (networkLock) {
            synchronized (waitingQueue) {
                // when getting null calling poll, we know we can continue
                while (true) {
                    final SRCall<?> waitingCall = waitingQueue.poll();
                    if (waitingCall != null) {
                        // try to reserve a slot
                        final boolean reservedSlot = reserveSlot(waitingCall);

                        if (reservedSlot) {
                            // execute
                            waitingCall.executeAsync();
                        } else {
                            // stop executing, no free slots left
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            }
        }
    }

    /**
     * Returns true only when the call now holds a running slot; otherwise the call is appended to
     * the waiting queue and true never follows, so the caller must not execute it.
     */
    boolean reserveSlot(SRCall call) {
        boolean reserveSucceeded = false;

        // first check if we have a network connection
        synchronized (networkLock) {
            // With no network the call waits without trying for a slot, so offline calls never
            // occupy running capacity.
            if (!hasNetworkConnection) {
                synchronized (waitingQueue) {
                    waitingQueue.add(call);
                }

                // debug info
                logger.debug("No network connection available. Adding the current SRCall to the waiting queue. - {}", call);
                return false;
            }
        }

        // next in line: are there free slots in the queue?
        reserveSucceeded = runningCalls.offer(call);

        // is the reservation successful?
        if (reserveSucceeded) {
            // debug info
            logger.debug("Successfully reserved a slot for the call = {}", call);
        } else {
            // no, we have no slots, postpone the call
            synchronized (waitingQueue) {
                logger.debug("No free slots for executing requests. Adding the current SRCall to the waiting queue. - {}", call);
                waitingQueue.add(call);
            }
        }

        return reserveSucceeded;
    }

    /**
     * Blocks until a slot frees up, and ignores the network flag and the waiting queue, so
     * synchronous calls can overtake queued ones.
     */
    boolean reserveSlotAndWait(SRCall call) {
        try {
            logger.debug("Sync reserving the slot. Will wait until a slot becomes available. - {}", call);
            runningCalls.put(call);
            return true;
        } catch (InterruptedException e) {
            logger.error("Somebody interrupted me! {}", e.getMessage());
            // should not happen
            return false;
        }
    }

    /**
     * Only a call that actually held a slot triggers promotion of one waiting call; freeing a call
     * that held none is a no-op.
     */
    void freeSlot(SRCall call) {
        if(runningCalls.remove(call)) {
            // debug info
            logger.debug("Successfully freed the slot occupied by the call = {}", call);

            // continue executing a waiting call only if you have a network connection
            synchronized (networkLock) {
                if (hasNetworkConnection) {
                    // check for others waiting requests and if there is another request waiting to be ran, run it
                    synchronized (waitingQueue) {
                        final SRCall<?> waitingCall = waitingQueue.poll();
                        if (waitingCall != null) {
                            // Reserving here re-enters networkLock and waitingQueue, which this
                            // thread already holds, so the nested locking does not deadlock.
                            final boolean reservedNew = reserveSlot(waitingCall);
                            if (reservedNew) {
                                // start executing, a slot has been reserved
                                waitingCall.executeAsync();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removing a call not in the queue does nothing.
     */
    void removeFromWaiting(SRCall call) {
        synchronized (waitingQueue) {
            logger.debug("Removing the call {} from the waiting queue.", call);
            waitingQueue.remove(call);
        }
    }
}
