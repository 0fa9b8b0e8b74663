package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

import java.util.concurrent.ExecutionException;

/**
 * 
 * A {@link ULCWorker} that reports its outcome through {@link #succeeded(Object)}, {@link #failed(Throwable)},
 * {@link #interrupted(InterruptedException)} or {@link #cancelled()}, always followed by {@link #finished()}.
 *
 * 
 * @param <T> the type of the result
 */
public abstract class ULCTask<T, V> extends ULCWorker<T, V> {

	private static final long serialVersionUID = 1L;

	/**
	 *  Dispatches the outcome of the task to the matching callback and then calls {@link #finished()}.
	 */
	@Override
	protected final void done() {
		try {
			if (isCancelled()) {
				cancelled();
			} else {
				try {
					succeeded(get());
				} catch (InterruptedException e) {
					interrupted(e);
				} catch (ExecutionException e) {
					failed(e.getCause());
				}
			}
		} finally {
			finished();
		}
	}

	/**
	 * Called when the task was cancelled. Default implementation is empty.
	 */
	protected void cancelled() {
	}

	/**
	 * Called after the task has been completed successfully.
	 * @param result the result returned by {@code get()}
	 */
	protected void succeeded(T result) {
	}

	/**
	 * Called when waiting for the result was interrupted. Default implementation doesn't do anything
	 *
	 * @param e the exception
	 */
	protected void interrupted(InterruptedException e) {
	}

	/**
	 * Called when the computation of the task threw an exception. Default implementation doesn't do anything
	 *
	 * @param cause the cause of the exception
	 */
	protected void failed(Throwable cause) {
	}

	/**
	 * This method is called after each of the other callbacks. <br> Default implementation is empty.
	 *
	 */
	protected void finished() {
	}

	protected class ULCTaskDispatcher extends ULCWorker<T, V>.ULCWorkerDispatcher {
		private static final long serialVersionUID = 1L;

	}

	/**
	 *  Creates the dispatcher object for this task.
	 *
	 */
	@Override
	protected IDispatcher createDispatcher() {
		return new ULCTaskDispatcher();
	}
}
