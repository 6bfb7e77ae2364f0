/*
 * Checks that ViewHierarchyNotifier, submitted through a PayloadSource that runs work on the
 * calling thread, sends a JSON view hierarchy as a setNativeViewHierarchy script call to the
 * WebViews of registered sessions. The test seeds the shared ViewRegistry entries, submits two
 * notifiers that share one id set but carry different payloads and times, and then idles the main
 * looper. Only after that does it inspect each WebView's last evaluated script and the delivered
 * entry's phase.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHierarchyNotifierTest {
    @Test
    public void hierarchyGoesOnceToListedSessionsStartedByThePayloadsTime() throws Exception {
        WebView listed = new WebView(RuntimeEnvironment.getApplication());
        WebView unlisted = new WebView(RuntimeEnvironment.getApplication());
        WebView later = new WebView(RuntimeEnvironment.getApplication());
        // ViewRegistry.instance is a shared singleton, so its list is cleared before seeding and
        // again at the end to keep these entries out of other tests.
        List<ViewEntry> entries = ViewRegistry.instance.entries;
        entries.clear();
        entries.add(new ViewEntry("a", new ViewState(listed, 100L)));
        entries.add(new ViewEntry("b", new ViewState(unlisted, 100L)));
        // Sessions "a" and "b" start at 100 and "c" at 300. Payload 1 has time 200, so only listed
        // "a" qualifies. Payload 2 has time 400, so "c" also qualifies by then.
        entries.add(new ViewEntry("c", new ViewState(later, 300L)));
        // "b" is left out of the id set, so its WebView must never get a script even though it
        // started early enough.
        HashSet<String> ids = new HashSet<>(List.of("a", "c"));
        // The direct executor runs each submitted notifier at once on the test thread.
        PayloadSource source = new PayloadSource(MoreExecutors.directExecutor());

        source.submit(new ViewHierarchyNotifier(source, ids, new JSONObject().put("view", 1), 200L));
        source.submit(new ViewHierarchyNotifier(source, ids, new JSONObject().put("view", 2), 400L));
        // Idling the main looper runs any work posted there before the WebViews are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("setNativeViewHierarchy(\"{\\\"view\\\":1}\")", shadowOf(listed).getLastEvaluatedJavascript());
        // After its payload is delivered, the listed entry's state reads phase 3.
        assertEquals(3, entries.get(0).state.phase);
        assertNull(shadowOf(unlisted).getLastEvaluatedJavascript());
        // the later session gets the second payload, the first session nothing more
        assertEquals("setNativeViewHierarchy(\"{\\\"view\\\":2}\")", shadowOf(later).getLastEvaluatedJavascript());
        entries.clear();
    }
}
