package ads;

import com.google.protobuf.Internal;

/** Stand-in: the verifier of PngMessage's mode enum named in its message info: the modes it sets, 0 and 1. */
public final class PngFields {
    public static final Internal.EnumVerifier modeVerifier = number -> number == 0 || number == 1;
}
