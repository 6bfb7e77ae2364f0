/*
 * Checks that AnalyticsServiceImpl merges default event parameters set earlier into the parameters
 * of a later logged event. The result is read from Robolectric's captured log lines under tag
 * "FA".
 */
package analytics.service;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import measurement.AnalyticsController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceImplTest {
    @Test
    public void delegateLogsTheEventWithTheDefaultParameters() {
        // Runnable::run executes the controller's work on the calling thread, so the log line
        // already exists when the assertions run.
        AnalyticsServiceImpl service = new AnalyticsServiceImpl(new AnalyticsController("1:42:android:0", Runnable::run));
        Bundle defaults = new Bundle();
        defaults.putString("theme", "dark");
        service.setDefaultEventParameters(defaults);
        Bundle params = new Bundle();
        params.putInt("minutes", 5);
        service.logEvent("app", "session_start", params);

        // The newest line is the last one in the list, and its text also serves as the failure
        // message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FA");
        String line = logs.get(logs.size() - 1).msg;
        assertTrue(line, line.startsWith("Logging event: origin=app, name=session_start"));
        assertTrue(line, line.contains("minutes=5") && line.contains("theme=dark"));
    }
}
