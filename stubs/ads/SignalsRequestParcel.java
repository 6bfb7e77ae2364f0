package ads;

/** Stand-in: the ad SDK's signals request parcel; nothing here reads it. */
public final class SignalsRequestParcel {
}
