package ads;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PngMessage extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final PngMessage defaultInstance = new PngMessage();
    private int bitField;
    private ByteString data;
    private ByteString dataCopy;
    private String mimeType;
    private int mode;

    public PngMessage() {
        this.mimeType = "";
        this.dataCopy = ByteString.EMPTY;
        this.data = ByteString.EMPTY;
    }

    public static PngMessage getDefaultInstance() {
        return defaultInstance;
    }

    // Answers the message runtime's requests, selected by method code.
    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        if (methodToInvoke != 1) {
            if (methodToInvoke != 3) {
                if (methodToInvoke == 4) {
                    return new PngMessage();
                }
                if (methodToInvoke == 5) {
                    return new PngMessageBuilder(0);
                }
                if (methodToInvoke != 6) {
                    return null;
                }
                return defaultInstance;
            }
            Object[] objArr = new Object[]{"bitField", "mode", PngFields.modeVerifier, "mimeType", "data", "dataCopy"};
            return newMessageInfo(defaultInstance, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u1008\u0001\u0003\u100a\u0002\u0004\u100a\u0003", objArr);
        }
        return (byte) 1;
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(PngMessage.class, defaultInstance);
    }

    public static PngMessageBuilder newBuilder() {
        return (PngMessageBuilder) defaultInstance.createBuilder();
    }

    public static void setPngMimeType(PngMessage message) {
        message.bitField |= 2;
        message.mimeType = "image/png";
    }

    public static void setData(PngMessage message, ByteString data) {
        if (data != null) {
            message.bitField |= 4;
            message.data = data;
            return;
        }
        throw new NullPointerException();
    }

    public static void setModeOne(PngMessage message) {
        message.mode = 1;
        message.bitField |= 1;
    }
}
