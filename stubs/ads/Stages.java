package ads;

import com.google.common.base.Function;
import com.google.common.base.Functions;

import dagger.internal.Provider;

/** Stand-in: the ad SDK's GMS-signals stage; the stand-in passes the request on unchanged. */
public final class Stages {
    public static final Provider<Function<Object, Object>> gmsSignals = Functions::identity;
}
