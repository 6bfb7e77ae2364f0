/*
 * Creates the worker threads for font loading. Each thread gets threadName as its name and
 * switches itself to the stored process priority once it starts running.
 */
package app.fonts;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
    public String threadName = "fonts-androidx";
    /**
     * Both fields are read on each newThread call, so a change only affects threads created
     * afterwards.
     */
    public int priority = Process.THREAD_PRIORITY_BACKGROUND;

        @Override
        public final Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, this.threadName, this.priority);
        }

    public static final class PriorityThread extends Thread {
        /**
         * An Android process priority value, applied with Process.setThreadPriority rather than
         * Thread.setPriority.
         */
        public final int priority;

        @Override
        public final void run() {
            // Must run on the new thread because setThreadPriority affects the calling thread.
            Process.setThreadPriority(this.priority);
            super.run();
        }

        public PriorityThread(Runnable runnable, String name, int priority) {
            super(runnable, name);
            this.priority = priority;
        }
    }
}
