package ads;

import ads.client.AdErrorParcel;
import ads.client.SdkVersionInfo;

/** Stand-in: an ad call captured for a listener: version info or an error parcel, passed on as it is. */
public class ListenerCall implements ListenerAction {
    public final Object value;

    /** kind is the SDK's number for the call; the value's type tells the call here. */
    public ListenerCall(int kind, Object value) {
        this.value = value;
    }

    @Override
    public void applyTo(ForwardTarget target) {
        if (value instanceof SdkVersionInfo) {
            target.onVersionInfo((SdkVersionInfo) value);
        } else {
            target.onAdError((AdErrorParcel) value);
        }
    }
}
