package ads;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Stand-in: the ad SDK's base of its protobuf-lite messages, on protobuf-javalite's GeneratedMessageLite. Its
 * messages answer the runtime by number (MethodToInvoke's ordinal + 1).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class GeneratedMessageBase extends GeneratedMessageLite {
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        return dynamicMethod(method.ordinal() + 1, (GeneratedMessageBase) arg0);
    }

    public abstract Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg);
}
