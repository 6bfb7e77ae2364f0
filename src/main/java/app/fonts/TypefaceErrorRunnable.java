package app.fonts;

/**
 * Hands the result code to the owner's callback t on the handler thread, if t is set.
 */
public final class TypefaceErrorRunnable implements Runnable {
    public final a7.o owner;
    public final int resultCode;

    @Override
    public final void run() {
        f0.f.f_2 callback = ((g0.e.a_2) this.owner).t;
        if (callback != null) {
            callback.c(this.resultCode);
        }
    }

    public TypefaceErrorRunnable(a7.o owner, int resultCode) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
    }
}
