/*
 * A recorder whose capture loop runs on its own thread through SaveImageTask, calling
 * captureScreen on the current activity, while obtainScreenshot hands REDRAW events to its caller.
 * requestFrame queues an event on demand, and onFrameTick moves lastEventTime ahead so that
 * obtainScreenshot returns null until that time. startCapture builds the queue, task and thread
 * together, and stopCapture tears them down together.
 */
package app.monitor;

import android.app.Activity;
import android.os.SystemClock;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Produces REDRAW capture events. startCapture() starts a worker that captures the current activity about
 * every 40 ms, and stopCapture() stops it.
 */
public final class RedrawEventSource extends AbstractRecorder {
    /**
     * Has capacity 1000, and is null before startCapture and after stopCapture.
     */
    public ArrayBlockingQueue<pro.userx.CaptureEvent> eventQueue;
    /**
     * Non-null only while capture is running; onFrameTick uses it to tell whether capture is
     * active.
     */
    public SaveImageTask saveTask;
    public Thread workerThread;

    @Override
    public final void onFrameTick(long time) {
        // Ticks are ignored while capture is stopped, so a stale lastEventTime can't be set then.
        if (this.saveTask != null) {
            this.lastEventTime.set(time);
        }
    }

    /**
     * Nothing to prepare; startCapture creates the queue and the worker.
     */
    @Override
    public final void prepare() {
    }

    /**
     * eventQueue must exist, that is startCapture() has run. Queued events come first. A lastSkipTime
     * above 100000 delays 50 ms and resets it to -1. Otherwise a REDRAW is produced once more than
     * 1000/getFps() ms passed; fps 10 needs over 100 ms, and fps 0 throws.
     */
    @Override
    public final pro.userx.CaptureEvent obtainScreenshot(long time) throws InterruptedException {
        // While screenshots are paused, nothing is returned, and queued events stay queued.
        if (UserXSdk.instance.configHolder.screenshotsPaused) {
            return null;
        }
        // The size is checked first, so take returns at once in the ordinary case instead of
        // waiting.
        if (this.eventQueue.size() > 0) {
            return this.eventQueue.take();
        }
        if (time < this.lastEventTime.get()) {
            return null;
        }
        if (this.lastSkipTime.get() > 100000) {
            onFrameTick(SystemClock.elapsedRealtime() + 50);
            this.lastSkipTime.set(-1L);
        } else if (time - this.lastFrameTime.get() > 1000 / AbstractRecorder.getFps()) {
            return new pro.userx.CaptureEvent(pro.userx.CaptureEventType.REDRAW, SystemClock.elapsedRealtime());
        }
        return null;
    }

    /**
     * It is an inner class so that it can call the enclosing recorder's captureScreen.
     */
    public final class SaveImageTask implements Runnable {
        public SaveImageTask() {
            UserXLog.logInfoTagged("SaveImageTask", "SaveImageTask initialized");
        }

        @Override
        public final void run() {
            UserXLog.logInfoTagged("SaveImageTask", "SaveImageTask started");
            try {
                // The loop ends when the thread is interrupted. An interrupt during a sleep
                // arrives as InterruptedException with the flag cleared, which is why both catches
                // below leave the loop.
                while (!Thread.currentThread().isInterrupted()) {
                    Activity activity = ActivityTracker.findCurrentActivity();
                    if (activity != null) {
                        try {
                            // The second argument is passed as true here; its meaning lies inside
                            // captureScreen.
                            RedrawEventSource.this.captureScreen(activity, true);
                            Thread.sleep(40L);
                        } catch (InterruptedException unused) {
                            UserXLog.logInfoTagged("SaveImageTask", "SaveImageTask interrupted");
                            break;
                        } catch (Exception e) {
                            UserXLog.logThrowable("SaveImageTask", e);
                        } catch (Throwable th) {
                            UserXLog.logThrowable("SaveImageTask", th);
                        }
                    } else {
                        // With no current activity, it polls every 50 ms. An interrupt here
                        // reaches the outer catch and ends the task.
                        Thread.sleep(50L);
                    }
                }
            } catch (InterruptedException interrupted) {
                UserXLog.logInfoTagged("SaveImageTask", "SaveImageTask interrupted");
            } catch (Throwable error) {
                UserXLog.logThrowable("SaveImageTask", error);
            }
            UserXLog.logInfoTagged("SaveImageTask", "SaveImageTask finished");
        }
    }

    @Override
    public final void requestFrame() {
        try {
            ArrayBlockingQueue<pro.userx.CaptureEvent> queue = this.eventQueue;
            // Adds only while more than 100 slots are free, so at most 900 requested events are
            // queued and put normally does not block.
            if (queue != null && queue.remainingCapacity() > 100) {
                this.eventQueue.put(new pro.userx.CaptureEvent(pro.userx.CaptureEventType.REDRAW, SystemClock.elapsedRealtime()));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public RedrawEventSource() {
        super(false);
    }

    @Override
    public final void startCapture() {
        // An existing queue is kept, so events queued before a restart survive it.
        if (this.eventQueue == null) {
            this.eventQueue = new ArrayBlockingQueue<>(1000);
        }
        Thread thread = this.workerThread;
        // A new worker starts only when there is none, or when the old one is interrupted or dead,
        // so calling startCapture twice does not run two loops.
        if (thread == null || thread.isInterrupted() || !this.workerThread.isAlive()) {
            this.saveTask = new SaveImageTask();
            Thread newThread = new Thread(this.saveTask);
            this.workerThread = newThread;
            newThread.start();
        }
    }

    @Override
    public final void stopCapture() {
        Thread thread = this.workerThread;
        if (thread != null) {
            // interrupt only asks the worker to stop; it exits at its next sleep or loop check.
            thread.interrupt();
            this.saveTask = null;
            this.workerThread = null;
            ArrayBlockingQueue<pro.userx.CaptureEvent> queue = this.eventQueue;
            // The queue is cleared and dropped only when a worker existed; after that,
            // obtainScreenshot must not run until startCapture recreates it.
            if (queue != null) {
                queue.clear();
                this.eventQueue = null;
            }
        }
    }
}
