package core;

import ads.Retriever;

import com.google.common.base.Function;
import com.google.common.base.Functions;

import dagger.internal.Provider;

/** Stand-in: the ad SDK's default pipeline clock and pre-processing stage, which passes the response on unchanged. */
public final class Defaults {
    public static final Retriever retriever = new Retriever();
    public static final Provider<Function<Object, Object>> preProcess = Functions::identity;
}
