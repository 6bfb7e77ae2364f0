package app.fonts;

import android.graphics.Typeface;

/**
 * Hands a loaded typeface to the owner's callback t on the handler thread. Nothing happens when t
 * is null.
 */
public final class TypefaceResultRunnable implements Runnable {
    public final a7.o owner;
    public final Typeface typeface;

    @Override
    public final void run() {
        f0.f.f_2 callback = ((g0.e.a_2) this.owner).t;
        if (callback != null) {
            callback.d(this.typeface);
        }
    }

    public TypefaceResultRunnable(a7.o owner, Typeface typeface) {
        super();
        this.owner = owner;
        this.typeface = typeface;
    }
}
