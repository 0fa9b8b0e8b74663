package com.solvozo.base.application;

import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.ULCSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs {@link #doInBackground()} on a thread of its own. Chunks handed to {@link #publish(Object[])} are passed to
 * {@link #process(List)} and the end of the work to {@link #done()}, both in the session, at the next round trips
 * after they happened.
 *
 * @param <T> the type of the result
 * @param <V> the type of the intermediate results
 */
public abstract class ULCWorker<T, V> extends ULCProxy {

    private static final long serialVersionUID = 1L;

    /** Hidden type name, empty here. */
    private static final String typeName = "";

    private final transient FutureTask<T> future;

    private final List<V> chunks = new ArrayList<V>();

    private boolean doneDelivered;

    private transient ULCSession session;

    private transient IRoundTripListener deliveryListener;

    protected ULCWorker() {
        future = new FutureTask<T>(new Callable<T>() {
            public T call() throws Exception {
                return doInBackground();
            }
        });
    }

    protected abstract T doInBackground() throws Exception;

    /**
     * Called in the session after the background work has ended, was cancelled or failed.
     */
    protected void done() {
    }

    /**
     * Receives in the session the chunks published by the background work.
     */
    protected void process(List<V> chunks) {
    }

    protected final void publish(V... newChunks) {
        synchronized (chunks) {
            chunks.addAll(Arrays.asList(newChunks));
        }
    }

    /**
     * Starts the background work; must be called in the session.
     */
    public final void execute() {
        if (session != null) {
            return;
        }
        session = ULCSession.currentSession();
        deliveryListener = new DeliveryListener();
        session.addRoundTripListener(deliveryListener, true);
        final Thread thread = new Thread(future, getClass().getName());
        thread.setDaemon(true);
        thread.start();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean isDone() {
        return future.isDone();
    }

    public final T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    private void deliver() {
        final boolean finished = future.isDone();
        List<V> pending = null;
        synchronized (chunks) {
            if (!chunks.isEmpty()) {
                pending = new ArrayList<V>(chunks);
                chunks.clear();
            }
        }
        if (pending != null) {
            process(pending);
        }
        if (finished && !doneDelivered) {
            doneDelivered = true;
            session.removeRoundTripListener(deliveryListener);
            done();
        }
    }

    @Override
    protected String typeString() {
        return typeName;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCWorkerDispatcher();
    }

    private class DeliveryListener implements IRoundTripListener {

        private static final long serialVersionUID = 1L;

        public void roundTripDidStart(RoundTripEvent event) {
        }

        public void roundTripWillEnd(RoundTripEvent event) {
            deliver();
        }
    }

    protected class ULCWorkerDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCWorkerDispatcher() {
            super();
        }
    }
}
