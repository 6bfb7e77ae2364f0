/*
 * Hands API work to a background service. uploadSession reads the stored sending method and, when
 * that method is not ANY, also requires the active network to be Wi-Fi. It then builds an
 * UPLOAD_SESSION parameter map and passes it to callApi. callApi uses JobScheduler from API 21 and
 * an exact AlarmManager alarm below that. Both paths copy the map into string extras for
 * ApiJobService or ApiAlarmService. The static enabled flag gates uploads, and cancelJobs drops
 * pending jobs on API 21 and later.
 */
package app.monitor;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.server.alarm.ApiAlarmService;
import pro.userx.server.job.ApiJobService;
import pro.userx.server.model.response.SendingMethod;

public final class ApiScheduler {
    /**
     * uploadSession checks this flag just before callApi, so clearing it stops new uploads without
     * touching jobs that are already scheduled.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Set when the app goes to the background and cleared when an activity resumes.
     */
    public static final AtomicBoolean shouldContinue = new AtomicBoolean(false);
    /**
     * Holds the Application passed to the constructor, and every system service here is looked up
     * through it.
     */
    public final Context context;

    public final void uploadSession(String folderName, boolean onlyVideo) {

        UserXLog.logInfoTagged("ApiService", "Initiated session upload");

        boolean uploadAllowed = SendingMethod.valueOf(UserxPrefs.instance.prefs.getString("SENDING_METHOD",
                        SendingMethod.ANY.name())) == SendingMethod.ANY;
        if (!uploadAllowed) {
            // getActiveNetworkInfo returns null when no network is active, and then the upload is
            // skipped.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentNetwork = cm.getActiveNetworkInfo();
            uploadAllowed = currentNetwork != null && currentNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }

        if (uploadAllowed) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("ACTION", "UPLOAD_SESSION");
                params.put("INITIATED_FOLDER_NAME", folderName);
                params.put("ONLY_VIDEO", String.valueOf(onlyVideo));

                // isLongTime true delays the work by 5 s. Job id 2 is reused on every call, so a
                // newer upload job replaces one still pending with that id.
                if (enabled.get()) callApi(params, true, 2);
            } catch (Exception e) {
                UserXLog.logThrowable("ApiService", e);
            }
        }
    }

    /**
     * Any exception from scheduling is logged and not rethrown, so callers can't tell whether
     * scheduling worked.
     */
    public final void callApi(final HashMap<String, String> data, final boolean isLongTime, int jobId) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJob(data, isLongTime, jobId);
            } else {
                scheduleAlarm(data, isLongTime);
            }
        } catch (Exception e) {
            Log.e("Unable to call api!", e.getMessage(), e);
        }
    }

    public final void scheduleJob(HashMap<String, String> data, boolean isLongTime, int jobId) {
        // Scheduling a JobInfo whose id matches a pending job replaces that job, so each jobId has
        // at most one pending job.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        PersistableBundle extras = new PersistableBundle();

        if (data != null) {
            // Every value goes in as a string, and the job service reads the same keys back from
            // its extras.
            for (String key : data.keySet()) {
                extras.putString(key, data.get(key));
            }
        }

        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, ApiJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras);

        if (isLongTime) {
            builder.setMinimumLatency(5 * 1000);
        }
        jobScheduler.schedule(builder.build());
    }

    /**
     * Below API 21 there is no jobId. Every call shares request code 100500 with
     * FLAG_CANCEL_CURRENT, so a new alarm cancels the previous pending one and only the latest
     * extras are delivered.
     */
    public final void scheduleAlarm(final HashMap<String, String> data, boolean isLongTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ApiAlarmService.class);

        if (data != null) {
            for (String key : data.keySet()) {
                intent.putExtra(key, data.get(key));
            }
        }

        long triggerTime = isLongTime ? System.currentTimeMillis() + 1000 * 5
                : System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getService(context, 100500, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (alarmManager != null) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Cancels every job this app has scheduled, not only those from this class. Alarms set by
     * scheduleAlarm stay in place.
     */
    public final void cancelJobs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancelAll();
        }
    }

    public ApiScheduler(Application app) {
        context = app;
    }
}
