/*
 * Tracks a future's completion in a shared-mode AbstractQueuedSynchronizer: releasing stores a new
 * state, and acquiring succeeds only once bit 2 or 4 is set.
 */
package compat.com.google.common.util.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;

public abstract class AbstractFuture<V> implements Future<V> {

    private final Sync<V> sync = new Sync<>();

    static final class Sync<V> extends AbstractQueuedSynchronizer {

        // True once the state has flag 2 or flag 4 set.
        boolean isDone() {
            return (getState() & 6) != 0;
        }

        @Override
        protected int tryAcquireShared(int arg) {
            return isDone() ? 1 : -1;
        }

        @Override
        protected boolean tryReleaseShared(int newState) {
            setState(newState);
            // Returning true lets the synchronizer wake every thread blocked in a shared acquire.
            return true;
        }
    }
}
