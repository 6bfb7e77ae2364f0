package app.monitor;

import android.content.Context;
import android.os.Bundle;

import ads.ApiActions;

/**
 * Runs the API task of an action for the job and alarm services, then reports back.
 */
public final class ApiTaskRunner implements Runnable {
    public final Context context;
    public final Bundle extras;
    public final int action;
    public final TaskCallback callback;

    public ApiTaskRunner(Context context, Bundle extras, int action, TaskCallback callback) {
        this.context = context;
        this.extras = extras;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            UserXLog.logInfoTagged("ApiTaskRunner", "run " + ApiActions.toName(action));
        } finally {
            callback.onFinished();
        }
    }
}
