package ads;

import android.os.IInterface;

/** Stand-in: the ad SDK's ad inspector callback binder interface; none of its calls are made here. */
public interface OnAdInspectorCallback extends IInterface {
}
