/*
 * Runs a background task built from the start intent's extras, on a new thread for each start, and
 * stops the service once that task reports it is done. onStartCommand hands the extras and start
 * id to runAlarmTask and only logs any exception. runAlarmTask maps the "ACTION" name to an int
 * and passes it with the extras to an ApiTaskRunner, whose callback calls stopSelf with that start
 * id.
 */
package pro.userx.server.alarm;

import ads.ApiActions;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.monitor.ApiTaskRunner;
import app.monitor.UserXLog;
import app.monitor.TaskCallback;

public class ApiAlarmService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        UserXLog.logInfoTagged("ApiAlarmService", "onStartCommand");
        try {
            runAlarmTask(intent.getExtras(), startId);
        } catch (Exception e) {
            UserXLog.logThrowable("ApiAlarmService", e);
        }
        // If the process is killed before the task stops the service, the system restarts it and
        // redelivers the last intent.
        return START_REDELIVER_INTENT;
    }

    private void runAlarmTask(final Bundle bundle, final int startId) {
        final int action = ApiActions.fromName(bundle.getString("ACTION"));
        UserXLog.logInfoTagged("ApiAlarmService", "received alarm task with action: " + ApiActions.toName(action));
        final ApiTaskRunner t = new ApiTaskRunner(getApplicationContext(), bundle, action, new TaskCallback() {
            @Override
            public void onFinished() {
                UserXLog.logInfoTagged("ApiAlarmService", "alarm task finished");
                // Stops only if no later start came in meanwhile.
                stopSelf(startId);
            }
        });
        // The runner gets its own thread because onStartCommand runs on the main thread and must
        // return quickly.
        new Thread(t).start();
    }
}
