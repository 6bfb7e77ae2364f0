package urls;

import com.google.common.base.Function;
import com.google.common.base.Functions;

import dagger.internal.Provider;

/** Stand-in: the ad SDK's URL-building stage; the stand-in passes the request on unchanged. */
public final class UrlStage {
    public static final Provider<Function<Object, Object>> instance = Functions::identity;
}
