package ads;

/** Stand-in: the ad SDK's ad format details; nothing here reads them. */
public interface AdFormatInfo {
}
