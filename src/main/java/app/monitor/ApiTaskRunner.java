/*
 * Dispatches by action code: GET_CONFIGS fetches configs and may upload the app icon,
 * UPLOAD_SESSION uploads the named folder, and any other code does nothing. Errors are logged, and
 * the callback fires exactly once in every case, so the calling service can finish its job.
 */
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
            switch (action) {
                case ApiActions.GET_CONFIGS:
                    new RequestConfigsTask(context).requestConfigs("{}");
                    // The config asks for the app's icon while the server lacks it.
                    if (UserxPrefs.instance.prefs.getBoolean("NEED_TO_UPLOAD_APP_ICON", false)) {
                        new AppIconUploadTask(context).uploadIcon();
                    }
                    break;
                case ApiActions.UPLOAD_SESSION:
                    // ONLY_VIDEO arrives as a string; anything other than "true" in any letter
                    // case gives false, and so does a missing extra.
                    new SessionUploadTask(context).uploadSession(extras.getString("INITIATED_FOLDER_NAME"),
                        Boolean.parseBoolean(extras.getString("ONLY_VIDEO")));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown.
            UserXLog.logThrowable("ApiTaskRunner", e);
        } finally {
            callback.onFinished();
        }
    }
}
