package ads;

import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessage extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int zzd;
    private int zze;
    private SettingsProto zzf;
    private String zzg;
    private String zzh;

    static {
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        registerDefault(ProtoMessage.class, instance);
    }

    public ProtoMessage() {
        this.zzg = "";
        this.zzh = "";
    }

    @Override
    public final Object invokeMethod(int i, GeneratedMessageBase message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", AdTypeValidator.instance, "", "", ""};
                ProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "", objects);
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
