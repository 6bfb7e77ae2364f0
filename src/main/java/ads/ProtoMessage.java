/*
 * A protobuf lite message whose default instance is created and registered when the class loads.
 * The runtime calls dynamicMethod with an operation number to get the initialized flag, message
 * info, new instances, a builder or that default.
 */
package ads;

import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessage extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField;
    private int adFormat;
    private SettingsProto settings;
    private String zzg;
    private String zzh;

    static {
        // Registering here lets the runtime find the default instance by class before any message
        // is built.
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        registerDefaultInstance(ProtoMessage.class, instance);
    }

    public ProtoMessage() {
        this.zzg = "";
        this.zzh = "";
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        // Operation numbers are shifted down by one. 1 returns byte 1, 3 builds the message info
        // with AdTypeValidator checking the format field, 4 returns a new message, 5 a builder and
        // 6 the default. 2 and any other number return null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", AdTypeValidator.instance, "", "", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
