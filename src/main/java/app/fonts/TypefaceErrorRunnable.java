package app.fonts;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

/**
 * Hands the result code to the owner's callback t on the handler thread, if t is set.
 */
public final class TypefaceErrorRunnable implements Runnable {
    public final FontRequestCallback owner;
    public final int resultCode;

    @Override
    public final void run() {
        // ResourcesCallbackAdapter hands on to its FontCallback t, if t is set.
        this.owner.onTypefaceRequestFailed(this.resultCode);
    }

    public TypefaceErrorRunnable(FontRequestCallback owner, int resultCode) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
    }
}
