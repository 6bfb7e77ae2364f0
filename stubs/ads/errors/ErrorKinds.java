package ads.errors;

import ads.AdError;

/** Stand-in: the ad SDK's error kinds, numbered from 1. */
public final class ErrorKinds {
    public static int kindOf(AdError error) {
        return error.kind;
    }
}
