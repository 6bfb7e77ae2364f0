package ads;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

/** Stand-in: the ad SDK's copy of an Open Measurement background task: a payload for some ad sessions, stamped with its time. */
@SuppressWarnings("deprecation")
public abstract class PayloadTask extends AsyncTask<Object, Void, Object> {
    public final PayloadSource source;
    public final HashSet sessionIds;
    public final JSONObject payload;
    public final long timestamp;

    public PayloadTask(PayloadSource source, HashSet sessionIds, JSONObject payload, long timestamp) {
        this.source = source;
        this.sessionIds = sessionIds;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    /** Frees the source to run its next task. */
    public void handleResult(String result) {
        if (source != null) {
            source.onTaskDone(this);
        }
    }
}
