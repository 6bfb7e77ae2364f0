package ads.client;

/** Stand-in: the ad SDK's ad error parcel, handed on to listeners as it is; nothing here reads or writes it. */
public final class AdErrorParcel {
}
