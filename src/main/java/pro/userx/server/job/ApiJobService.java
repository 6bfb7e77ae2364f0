/*
 * Runs a scheduled job's task, built from the job's extras, on a new thread, and tells the
 * scheduler the job is finished when the task calls back. onStartJob stores the parameters and
 * calls runJobTask, which maps the "ACTION" name to an int, copies the PersistableBundle extras
 * into a Bundle and starts an ApiTaskRunner. Exceptions there are only logged. getJobParameters
 * returns whatever onStartJob last stored.
 */
package pro.userx.server.job;

import ads.ApiActions;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Bundle;
import android.os.PersistableBundle;

import app.monitor.ApiTaskRunner;
import app.monitor.UserXLog;
import app.monitor.TaskCallback;

public class ApiJobService extends JobService {

    /**
     * The parameters of the latest onStartJob; each task callback finishes its own job's.
     */
    private JobParameters jobParameters;

    @Override
    public boolean onStartJob(JobParameters params) {
        UserXLog.logInfoTagged("ApiJobService", "onStartJob");
        try {
            jobParameters = params;
            runJobTask(params);
        } catch (Exception e) {
            UserXLog.logThrowable("ApiJobService", e);
        }
        // True tells the scheduler the work goes on after this returns, so the job stays active
        // until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        UserXLog.logInfoTagged("ApiJobService", "onStopJob");
        // False asks the scheduler not to reschedule a job it has stopped. The task thread is not
        // interrupted here.
        return false;
    }

    private void runJobTask(JobParameters params) {
        final PersistableBundle extras = params.getExtras();
        final int action = ApiActions.fromName(extras.getString("ACTION"));
        UserXLog.logInfoTagged("ApiJobService", "received job with id: " + params.getJobId() +
                " and action: " + ApiActions.toName(action));
        // ApiTaskRunner takes a Bundle, so the persistable extras are copied into one.
        Bundle bundle = new Bundle(extras);
        final ApiTaskRunner t = new ApiTaskRunner(getApplicationContext(), bundle, action, new TaskCallback() {
            @Override
            public void onFinished() {
                UserXLog.logInfoTagged("ApiJobService", "job task finished");
                // False means the job needs no retry.
                jobFinished(params, false);
            }
        });
        new Thread(t).start();
    }

    public static JobParameters getJobParameters(ApiJobService apiJobService) {
        return apiJobService.jobParameters;
    }
}
