/*
 * Handles InstallReferrerClient connection events for AttributionTracker. After a successful setup
 * with no cached install record, it reads the referrer details and builds the install begin time
 * from the seconds value times 1000. It then passes everything to parseInstallReferrer and ends
 * the connection. On a service disconnect it reconnects through ReferrerRetry, at once on the
 * first attempt and after a growing delay later, until maxRetries is exceeded.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public final class ReferrerStateListener implements InstallReferrerStateListener {

    /**
     * registerInstallIfNeeded passes the same tracker as outer and tracker, so locking tracker
     * guards the outer fields read here.
     */
    public final AttributionTracker outer;
    public final AttributionTracker tracker;
    public final Context context;
    /**
     * Always this object, so every reconnect reuses the same listener and its retry count.
     */
    public final ReferrerStateListener listener;
    public final ReferrerRetry retry;

    public ReferrerStateListener(AttributionTracker outer, AttributionTracker tracker, Context context) {
        this.outer = outer;
        this.tracker = tracker;
        this.context = context;
        this.listener = this;
        this.retry = new ReferrerRetry(this);
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {

        ReferrerRetry retry = this.retry;
        // attempts grows with each disconnect this listener sees and is not reset here.
        if (++retry.attempts <= retry.maxRetries) {
            retry.logMessage("Failure. Will retry no." + retry.attempts + ". Exception: Service disconnected");
            if (retry.attempts <= 3) {
                AttributionTracker.logEmptyListener();
            }
            int attempt = retry.attempts;
            // The first retry reconnects at once while holding the tracker's monitor.
            if (attempt == 1) {
                synchronized (retry.stateListener.tracker) {
                    ReferrerStateListener owner = retry.stateListener;
                    owner.outer.referrerClient.startConnection(owner.listener);
                }
            } else {
                // Linear back-off capped at ten seconds
                double delay = 1000 * (double) (attempt - 1);
                double maxDelay = 10000;
                // Example: attempt 2 waits 1000 ms, attempt 5 waits 4000 ms, and attempt 12 or
                // later waits the 10000 ms cap.
                int delayMs = (int) (delay > maxDelay ? maxDelay : delay);
                // new Handler() binds to the current thread's Looper, so the retry runs on the
                // thread that received the disconnect.
                new Handler().postDelayed(new RetryRunnable(retry, delayMs), delayMs);
            }
        } else {
            retry.logMessage("Failure. Maximum number of retries (" + retry.maxRetries + ") exceeded. Exception: Service disconnected");
            AttributionTracker.logEmptyListener();
        }
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {

        synchronized (tracker) {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                try {
                    // Skipped when a record is already cached, such as one lacking only the
                    // advertising ID; the connection then stays open.
                    if (outer.installInfo == null) {
                        ReferrerDetails response = outer.referrerClient.getInstallReferrer();
                        String referrer = response.getInstallReferrer();
                        long referrerClickTimeSeconds = response.getReferrerClickTimestampSeconds();
                        long installBeginTimeSeconds = response.getInstallBeginTimestampSeconds();
                        of.DateTime installBeginTime;
                        // A non-positive begin time is replaced by the current time, while the raw
                        // seconds still go to parseInstallReferrer unchanged.
                        if (installBeginTimeSeconds > 0) {
                            installBeginTime = new of.DateTime(installBeginTimeSeconds * 1000);
                        } else {
                            installBeginTime = new of.DateTime();
                        }
                        Log.d("TR@CK_Attribution", "Install time " + installBeginTime.toString() + " its " + installBeginTimeSeconds);
                        Log.d("TR@CK_Attribution", "Install referrer " + referrer);
                        outer.parseInstallReferrer(context, referrer, installBeginTime, installBeginTimeSeconds, referrerClickTimeSeconds);
                        outer.referrerClient.endConnection();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                return;
            }

            // Any response code other than OK is only logged.
            AttributionTracker.logEmptyListener();
        }
    }
}
