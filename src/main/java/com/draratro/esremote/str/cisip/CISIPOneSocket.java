/*
 * Holds one shared connection task. start builds a CISIPOneSocketConnectionTask and runs it on the
 * AsyncTask thread pool, sendCISCommand forwards command text to that task, and stop cancels the
 * task and drops it. The running flag is set by start and cleared only by stop, so it tracks calls
 * made on this class rather than whether the task is still alive.
 */
package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.EsRemoteCommService;
import com.draratro.esremote.str.task.CISIPOneSocketConnectionTask;
import org.cybergarage.util.Debug;

public class CISIPOneSocket {
    String inetAddress;
    private CISIPOneSocketConnectionTask task;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Created eagerly; with the constructor protected, getInstance is the usual way to reach it.
     */
    private static CISIPOneSocket instance = new CISIPOneSocket();
    private boolean isTaskRunning = false;

    protected CISIPOneSocket() {
    }

    public static CISIPOneSocket getInstance() {
        return instance;
    }

    public void start(String address, EsRemoteCommService.CtrlPoint ctrlPoint) {
        // A new task is built only when there is none or the flag is clear, so a second start
        // while running ignores the new address and control point.
        if (this.task == null || !this.isTaskRunning) {
            Debug.message(this.TAG, "start isTaskRunning:" + this.isTaskRunning);
            this.task = new CISIPOneSocketConnectionTask();
            // Control point and address are set before execute because the task begins work on
            // another thread once it is executed.
            this.task.setCtrlPoint(ctrlPoint);
            this.task.setDeviceAddress(address);
            this.isTaskRunning = true;
            try {
                Debug.message(this.TAG, "start : task execute");
                this.task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                Debug.message(this.TAG, "start : task executed");
            } catch (IllegalStateException e) {
                this.isTaskRunning = true;
            }
        }
    }

    public void stop() {
        if (this.task != null) {
            // cancel(true) may interrupt the task's thread; clearing the reference afterwards
            // makes the next start build a fresh task, since an AsyncTask can run only once.
            this.task.cancel(true);
        }
        this.isTaskRunning = false;
        this.task = null;
        Debug.message(this.TAG, "stop isTaskRunning:" + this.isTaskRunning);
    }

    public boolean isRunning() {
        return this.isTaskRunning;
    }

    /**
     * Requires a prior start; before start or after stop the task is null and this throws
     * NullPointerException.
     */
    public String sendCISCommand(String CISCommand) {
        return this.task.sendCISCommand(CISCommand);
    }
}
