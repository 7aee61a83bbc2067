package compat.com.google.common.util.concurrent;

import java.util.concurrent.Future;

public abstract class AbstractFuture<V> implements Future<V> {

    /**
     * Each future owns its own synchronizer, created together with the future.
     */
    private final AbstractFuture$Sync<V> a = new AbstractFuture$Sync<>();

}
