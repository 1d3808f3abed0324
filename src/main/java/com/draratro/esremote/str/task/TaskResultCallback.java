package com.draratro.esremote.str.task;

/**
 * A callback made when a task completes.
 * 
 * The type parameter M is the return type.
 */
public interface TaskResultCallback<M> {

	/**
	 * Callback after task execution.
	 */
	public void onCallback(M result);
}
