/*
 * Reports true only for a non-null task whose status is FINISHED; null, pending or running give
 * false.
 */
package com.draratro.esremote.utils;

import android.os.AsyncTask;

/**
 * 非同期タスクのユーティリティクラスです。
 */
public class AsyncTaskUtils {
    public static boolean isFinished(AsyncTask<?, ?, ?> task) {
        return task != null && task.getStatus() == AsyncTask.Status.FINISHED;
    }
}
