/*
 * Every finished text edit, and any direct notifyKeyDown call, moves the recorder scheduler's next
 * frame tick to 50 ms past the current up time.
 */
package app.monitor;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing, in a field or in a WebView, holds the next frame back for 50 ms.
 */
public final class KeyboardTextWatcher implements TextWatcher {

    public static void notifyKeyDown() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // deadline is in the scheduler's clock.
        UserXSdk.instance.recorder.getScheduler().onFrameTick(SystemClock.elapsedRealtime() + 50L);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyKeyDown();
    }
}
