package ads;

/** Stand-in: the message type of ProtoMessage's settings field; only named. */
public final class SettingsProto {
}
