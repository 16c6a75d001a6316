/*
 * Work unit whose doWork BackgroundTaskRunner calls on a worker thread.
 */
package com.selrara.key.fiinote;

public interface BackgroundTask {
	public Object doWork();
}
