package ads;

import com.google.protobuf.GeneratedMessageLite;

/** Stand-in: PngMessage's protobuf-lite builder. */
@SuppressWarnings("rawtypes")
public final class PngMessageBuilder extends GeneratedMessageLite.Builder {
    @SuppressWarnings("unchecked")
    public PngMessageBuilder(int unused) {
        super(PngMessage.getDefaultInstance());
    }
}
