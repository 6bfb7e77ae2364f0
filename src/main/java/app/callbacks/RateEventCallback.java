/*
 * Stores the context given at construction in a final public field and defines no methods of its
 * own.
 */
package app.callbacks;

import android.content.Context;

import app.prompts.AppRater;

/** The rating prompt's handler: the context that its "rated_ok" and "rated_bad" events are logged with. */
public final class RateEventCallback implements AppRater.RateHandler {
    public final Context context;

    public RateEventCallback(Context context) {
        this.context = context;
    }
}
