package ads;

import com.google.protobuf.GeneratedMessageLite;

/** Stand-in: ProtoMessage's protobuf-lite builder. */
@SuppressWarnings("rawtypes")
public final class ProtoMessageBuilder extends GeneratedMessageLite.Builder {
    @SuppressWarnings("unchecked")
    public ProtoMessageBuilder(int unused) {
        super(ProtoMessage.getDefaultInstance());
    }
}
