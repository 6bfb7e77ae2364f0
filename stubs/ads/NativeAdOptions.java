package ads;

/** Stand-in: a type the ad SDK's managers take or give; nothing here calls into it. */
public interface NativeAdOptions {
}
