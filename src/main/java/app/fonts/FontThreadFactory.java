package app.fonts;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Creates pool threads named fonts-androidx. Each thread applies its priority itself when it
 * starts.
 */
public final class FontThreadFactory implements ThreadFactory {
    public String threadName = "fonts-androidx";
    public int priority = 10;

        @Override
        public final Thread newThread(Runnable runnable) {
            PriorityThread thread = new PriorityThread(runnable, this.threadName, this.priority);
            return thread;
        }

    public static final class PriorityThread extends Thread {
        public final int priority;

        @Override
        public final void run() {
            // Must run on the new thread because setThreadPriority affects the calling thread. The
            // value 10 is Android's background priority.
            Process.setThreadPriority(this.priority);
            super.run();
        }

        public PriorityThread(Runnable runnable, String name, int priority) {
            super(runnable, name);
            this.priority = priority;
        }
    }
}
