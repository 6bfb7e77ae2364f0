/*
 * Checks that UserX.addEvent writes nothing and creates no stream until the SDK is initialised,
 * then records USER_EVENT lines with optional key/value data, and that each segment caps them with
 * a single limit notice.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.userx.UserX;

/** UserX.addEvent writes a USER_EVENT line into the session stream. */
@RunWith(RobolectricTestRunner.class)
public class UserEventTest {

    @Test
    public void addEventDoesNothingBeforeInitAndWritesAUserEventAfter() throws Exception {
        // Resets the shared static state by hand, so the early calls see an uninitialised SDK even
        // if an earlier test started it.
        UserXSdk.initialized.set(false);
        StreamManager.currentStream = null;
        UserX.addEvent("early");
        UserX.addEvent("early", "k", "v");
        assertNull(StreamManager.currentStream);
        // The absence of a streams directory shows that the early calls never opened a file.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "streams").exists());

        SdkTestSupport.startSdk();
        UserX.addEvent("vibration_started", "pattern", "wave");
        UserX.addEvent("review_shown");

        List<JSONObject> events = SdkTestSupport.events(null);
        assertEquals(2, events.size());
        assertEquals("USER_EVENT", events.get(0).getString("type"));
        assertEquals("vibration_started", events.get(0).getString("name"));
        assertEquals("wave", events.get(0).getJSONObject("data").getString("pattern"));
        assertEquals("review_shown", events.get(1).getString("name"));
        // An event without key/value pairs carries no data key at all, not an empty object.
        assertFalse(events.get(1).has("data"));
    }

    @Test
    public void userEventsStopAtFiveHundredPerSegmentWithOneLimitEvent() throws Exception {
        SdkTestSupport.startSdk();
        // 503 calls: the first 500 are written, and the last 3 are dropped with only one
        // USER_EVENTS_LIMIT notice between them.
        for (int i = 0; i < 503; i++) {
            UserX.addEvent("tap");
        }
        assertEquals(500, SdkTestSupport.events("USER_EVENT").size());
        List<JSONObject> system = SdkTestSupport.events("SYSTEM_EVENT");
        assertEquals(1, system.size());
        assertEquals("USER_EVENTS_LIMIT", system.get(0).getString("event"));
    }
}
