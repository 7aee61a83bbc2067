package compat.com.google.common.util.concurrent;

import java.util.concurrent.locks.AbstractQueuedSynchronizer;

final class AbstractFuture$Sync<V> extends AbstractQueuedSynchronizer {

    // True once the state has flag 2 or flag 4 set.
    boolean a() {
        return (getState() & 6) != 0;
    }

	@Override
	protected int tryAcquireShared(int arg) {
        // A shared acquire succeeds only once flag 2 or flag 4 is set; until then, callers queue.
        return a() ? 1 : -1;
	}

    @Override
    protected boolean tryReleaseShared(int newState) {
        // The argument becomes the whole new state, and returning true always wakes queued threads
        // to recheck.
        setState(newState);
        return true;
    }

}
