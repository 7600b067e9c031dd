/*
 * Sorts incoming match events into renderers and decides which one the MatchPitch shows.
 * queueEvents turns each event into a renderer through addEventToQueue, which keeps at most one
 * repeatable and one persistent renderer and appends normal renderers to a first-in-first-out
 * list. processQueue then moves the head of that list to the pitch, or shows the persistent or
 * repeatable renderer when the list is empty. A renderer that finishes calls onEventHidden, which
 * records its event and calls processQueue again, so renderers appear one at a time. Replay
 * buttons use the same path: pause and previous push the shown event back to the front of the
 * list, and stop clears all state through destroy.
 */
package ag.sportradar.android.ui.internal.livematchtracker;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.interfaces.OnEventRendererCallback;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;
import ag.sportradar.android.ui.internal.interfaces.OnMatchReplayCallback;
import ag.sportradar.sdk.models.SREvent;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LiveMatchTrackerQueue implements OnEventRendererCallback, OnMatchReplayCallback {

    private MatchPitch matchPitch;
    private boolean isRTL;

    private EventRenderer persistentRenderer;
    private EventRenderer repeatableRenderer;
    /**
     * Shared with renderers through getRepeatableRendererState. processQueue applies it to the
     * repeatable renderer only when it is valid, and destroy resets it.
     */
    private RepeatableRendererState repeatableRendererState = new RepeatableRendererState();

    /**
     * Normal renderers waiting to be shown, in arrival order. Index 0 is shown next, and
     * pauseEventRendering and onPreviousEvent insert at index 0 so a replayed event comes first.
     */
    private List<EventRenderer> queue = new ArrayList<>();
    /**
     * Events whose renderer has left the pitch. addEventToQueue uses this list to drop repeated
     * events, and onPreviousEvent uses it as the history to step back through.
     */
    private List<SREvent> renderedEvents = new ArrayList<>();

    /***
     * Event queue constructor.
     *
     * @param pitch interface to send match event rendering data. see {@link MatchPitch}.
     * @param isRTL RTL (Right to Left) rendering indicator - it inverts player pitch position.
     */
    public LiveMatchTrackerQueue(MatchPitch pitch, boolean isRTL) {
        // Fails at construction because every other method dereferences matchPitch without
        // checking it.
        if (pitch == null) {
            throw new RuntimeException("MatchPitch delegate can't be null in LiveMatchTrackerQueue.");
        }
        matchPitch = pitch;
        this.isRTL = isRTL;
    }


    public void queueEvents(Set<SREvent> events) {
        if (events != null) {
            boolean eventAdded = false;
            for (SREvent event : events) {
                // The non-short-circuit |= keeps adding the remaining events after the first one
                // succeeds.
                eventAdded |= addEventToQueue(event);
            }
            if (eventAdded) {
                EventRenderer renderer = matchPitch.getCurrentRenderer();
                // Processing starts only when the pitch is idle or shows a non-NORMAL renderer. A
                // NORMAL renderer on the pitch continues the queue itself through onEventHidden
                // when it hides.
                if (renderer == null || renderer.getType() != EventRenderer.Type.NORMAL) {
                    processQueue();
                }
            }
        }
    }

    /***
     * Destroys the queue and its underlying renderers.
     */
    public void destroy() {
        matchPitch.removeCurrentRenderer();

        repeatableRendererState.reset();
        queue.clear();
        renderedEvents.clear();
    }

    private boolean addEventToQueue(SREvent event) {

        if (event == null) {
            return false;
        }

        // Equality is decided by SREvent's equals through contains, so an event that has already
        // been shown is ignored.
        if (renderedEvents.contains(event)) {
            Log.d("EventQueue", event.getName() + " | " + event.getTypeId() + " already contained in rendered events");
            return false;
        }

        EventRenderer renderer = matchPitch.createRenderer(event);
        if (renderer == null) {
            Log.d("EventQueue", "Renderer for " + event.getName() + " | " + event.getTypeId() + " is null");
            return false;
        }

        if (renderer.isRepeatable()) {
            // Skip if the persistent renderer has equal or higher priority.
            if (persistentRenderer != null && renderer.getPriority() <= persistentRenderer.getPriority()) {
                return false;
            }

            // Ties go to the newer renderer. With an existing priority of 2, a new renderer of
            // priority 2 replaces it, while priority 1 falls through to the merge-or-drop
            // branches.
            boolean shouldChangeRepeatable = repeatableRenderer == null || repeatableRenderer.getPriority() <= renderer.getPriority();
            if (shouldChangeRepeatable) {
                // No repeatable renderer or the one with lower priority
                if (repeatableRenderer != null) {
                    repeatableRenderer.destroy();
                    Log.d("EventQueue", "destroying existing repeatable renderer");
                }

                Log.d("EventQueue", "Repeatable renderer for " + event.getName() + " has higher priority than existing one.");
                repeatableRenderer = renderer;
                renderer.init(this, isRTL);
            } else if (repeatableRenderer.getEvent().getTypeId().equals(renderer.getEvent().getTypeId())) {
                // A lower-priority event of the same type id is folded into the current repeatable
                // renderer, and the freshly created renderer is discarded.
                renderer.destroy();
                repeatableRenderer.merge(event);
                Log.d("EventQueue", "Repeatable renderer merging with " + event.getName() + " | " + event.getTypeId());
            } else {
                Log.d("EventQueue", "Repeatable renderer will not be added to the queue");
                renderer.destroy();
                return false;
            }

            // Returning true on replacement and on merge lets queueEvents call processQueue, which
            // re-renders the repeatable renderer when no normal renderers are waiting.
            return true;
        } else if (renderer.isPersistent()) {
            // A new persistent renderer replaces the previous one whatever their priorities are.
            Log.d("EventQueue", "Persistent renderer " + renderer.getClass().getSimpleName() + " created for " + event.getName());
            if (persistentRenderer != null) {
                persistentRenderer.destroy();
            }
            persistentRenderer = renderer;
            persistentRenderer.init(this, isRTL);
            return true;
        } else {
            // if already contained do not add it again
            if (queue.contains(renderer)) {
                // contains and indexOf rely on EventRenderer equality. The earlier queued instance
                // absorbs the event, and false stops this from counting as a new addition.
                EventRenderer oldOne = queue.get(queue.indexOf(renderer));
                oldOne.merge(event);
                Log.d("EventQueue", "Normal event merging with " + event.getName() + " | " + event.getTypeId());
                return false;
            }

            // The persistent renderer gets the first chance to absorb a normal event. If it does,
            // no normal renderer is queued.
            if (persistentRenderer != null && persistentRenderer.merge(event)) {
                Log.d("EventQueue", "Persistent renderer " + persistentRenderer.getClass().getSimpleName() + " merged with " + event.getName());
                renderer.destroy();
                return false;
            }

            // A normal event the persistent renderer did not absorb ends it, so it is not shown
            // again when the queue drains.
            if (persistentRenderer != null) {
                persistentRenderer.destroy();
                persistentRenderer = null;
            }

            queue.add(renderer);
        }

        return true;
    }

    // region Event rendering related code
    private void processQueue() {
        // During replay, the UNKNOWN, STOPPED and PAUSED states freeze the queue; any other state
        // lets it advance.
        if (matchPitch.isInReplayMode()) {
            // return if we're in some interval state
            switch (matchPitch.getReplayState()) {
                case UNKNOWN:
                case STOPPED:
                case PAUSED:
                    return;
                default:
                    break;
            }
        }

        if (!queue.isEmpty()) {
            EventRenderer currentRenderer = matchPitch.getCurrentRenderer();
            // A non-repeatable renderer still on the pitch is recorded as rendered before it is
            // removed, so onPreviousEvent can step back to it. A repeatable renderer is simply
            // covered by the next one.
            if (currentRenderer != null && !currentRenderer.isRepeatable()) {
                renderedEvents.add(currentRenderer.getEvent());
                matchPitch.removeCurrentRenderer();
            }

            moveNextEventToPitch();
        } else {
            // An empty queue during replay ends the replay and clears all state.
            if (matchPitch.isInReplayMode()) {
                matchPitch.onReplayEnded();
                destroy();
            } else if (repeatableRenderer == null || persistentRenderer != null) {
                if (persistentRenderer != null) {
                    matchPitch.renderEvent(persistentRenderer);
                }
            } else {
                // The stored state is applied before re-showing the repeatable renderer, so it
                // resumes from the last reported situation.
                if (repeatableRendererState.isValid()) {
                    repeatableRenderer.updateWithNewRepeatableRendererState(repeatableRendererState);
                }
                matchPitch.renderEvent(repeatableRenderer);
            }
        }
    }

    private void moveNextEventToPitch() {
        if (!queue.isEmpty()) {
            EventRenderer renderer = queue.get(0);
            queue.remove(0);

            // Normal renderers are initialised only when they reach the pitch, while repeatable
            // and persistent renderers are initialised as soon as they are stored in
            // addEventToQueue.
            renderer.init(this, isRTL);

            matchPitch.renderEvent(renderer);
        }
    }

    private boolean insertEventToQueue(SREvent event) {
        // Builds a new renderer for the event instead of reusing the one that was on the pitch,
        // and places it ahead of everything queued.
        EventRenderer renderer = matchPitch.createRenderer(event);
        queue.add(0, renderer);
        return true;
    }

    private void pauseEventRendering() {
        // Whatever renderer the pitch currently shows goes back to the head of the queue, so the
        // next processQueue starts it again.
        EventRenderer currentRenderer = matchPitch.getCurrentRenderer();
        if (currentRenderer != null) {
            insertEventToQueue(currentRenderer.getEvent());
            matchPitch.removeCurrentRenderer();
        }
    }

    public void setRTL(boolean RTL) {
        // Only the value passed to later init calls changes.
        isRTL = RTL;
    }
    // endregion

    // region Event Renderer Callbacks
    @Override
    public void onEventHidden(EventRenderer renderer) {
        // This is the normal way the queue advances: the finished event becomes history and the
        // next renderer is shown.
        renderedEvents.add(renderer.getEvent());
        matchPitch.removeCurrentRenderer();
        processQueue();
    }

    @Override
    public RepeatableRendererState getRepeatableRendererState() {
        return repeatableRendererState;
    }
    // endregion

    // region OnMatchReplayCallback
    @Override
    public void onPlay() {
        processQueue();
    }

    @Override
    public void onPause() {
        pauseEventRendering();
    }

    @Override
    public void onStop() {
        destroy();
    }

    @Override
    public void onNextEvent() {
        // processQueue records the renderer on the pitch, if it is non-repeatable, and shows the
        // next one in the queue.
        processQueue();
    }

    @Override
    public void onPreviousEvent() {
        // Example: with history [A, B] and C on the pitch, C goes back to the head, B leaves the
        // history and is inserted before C, and the queue B, C then shows B.
        pauseEventRendering();
        if (renderedEvents.size() > 0) {
            SREvent lastEvent = renderedEvents.get(renderedEvents.size() - 1);
            renderedEvents.remove(lastEvent);
            insertEventToQueue(lastEvent);
        }

        processQueue();
    }
    // endregion


}
