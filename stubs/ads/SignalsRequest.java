package ads;

/** Stand-in: the ad SDK's signals request with the uid of its caller. */
public final class SignalsRequest {
    public final SignalsRequestParcel parcel;
    public final int uid;

    public SignalsRequest(SignalsRequestParcel parcel, int uid) {
        this.parcel = parcel;
        this.uid = uid;
    }
}
