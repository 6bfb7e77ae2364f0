package app.fonts;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

/**
 * Hands a loaded typeface to the owner's font callback on the handler thread. Nothing happens when
 * it is null.
 */
public final class TypefaceResultRunnable implements Runnable {
    public final FontRequestCallback owner;
    public final Typeface typeface;

    @Override
    public final void run() {
        // ResourcesCallbackAdapter hands on to its FontCallback, if one is set.
        this.owner.onTypefaceRetrieved(this.typeface);
    }

    public TypefaceResultRunnable(FontRequestCallback owner, Typeface typeface) {
        super();
        this.owner = owner;
        this.typeface = typeface;
    }
}
