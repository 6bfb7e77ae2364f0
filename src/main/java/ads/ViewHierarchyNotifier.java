/*
 * Converts its JSON payload to a string and sends it as the native view hierarchy to registered
 * view sessions whose key is in this task's id set. A session receives the hierarchy only if it
 * started at or before the task's timestamp and has not already reached phase 3. Sending sets
 * phase 3, so each session gets it at most once.
 */
package ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ViewHierarchyNotifier extends PayloadTask {
    public final void updateNativeViewHierarchy(String hierarchy) {
        ViewRegistry registry = ViewRegistry.instance;
        // With no registry, no session is notified, but the base handleResult still runs.
        if (registry != null) {
            // The loop iterates an unmodifiable view, so it cannot remove entries.
            Iterator it = Collections.unmodifiableCollection(registry.entries).iterator();
            while (it.hasNext()) {
                ViewEntry session = (ViewEntry) it.next();
                if (this.sessionIds.contains(session.key)) {
                    ViewState adSession = session.state;
                    if (timestamp >= adSession.startTime && adSession.phase != 3) {
                        // Phase is set before the bridge call, so a later run of the check skips
                        // this session.
                        adSession.phase = 3;
                        NativeBridge.invoke(adSession.target(), "setNativeViewHierarchy", hierarchy);
                    }
                }
            }
        }
    }

    @Override
    public final void handleResult(String str) {
        updateNativeViewHierarchy(str);
        super.handleResult(str);
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        return this.payload.toString();
    }

    @Override
    public final void onPostExecute(Object obj) {
        String str = (String) obj;
        // Finishing the background work takes the same path as handleResult: sessions are notified
        // first, then the base handling runs.
        updateNativeViewHierarchy(str);
        super.handleResult(str);
    }

    public ViewHierarchyNotifier(PayloadSource source, HashSet sessionIds, JSONObject payload, long timestamp) {
        super(source, sessionIds, payload, timestamp);
    }
}
