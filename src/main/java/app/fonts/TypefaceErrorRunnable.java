package app.fonts;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

/**
 * Hands the result code to the owner's font callback on the handler thread, if one is set.
 */
public final class TypefaceErrorRunnable implements Runnable {
    public final FontRequestCallback owner;
    public final int resultCode;

    @Override
    public final void run() {
        // ResourcesCallbackAdapter hands on to its FontCallback, if one is set.
        this.owner.onTypefaceRequestFailed(this.resultCode);
    }

    public TypefaceErrorRunnable(FontRequestCallback owner, int resultCode) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
    }
}
