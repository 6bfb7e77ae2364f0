/*
 * Reacts to a connectivity broadcast by reading the active network's type name. When a session is
 * being recorded, it pushes that name as a system event.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pro.userx.server.model.request.NetworkType;

public final class NetworkReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // With no active network, null is passed to NetworkType.fromValue, so the reported
            // value depends on how that method maps null.
            NetworkType networkType = NetworkType.fromValue(activeNetwork == null ? null : activeNetwork.getTypeName());
            // Outside a session the change is dropped; currentSession returns the current stream,
            // which is null when there is none.
            if (UserXSdk.instance.sessionState.currentSession() != null) {
                StreamManager.pushSystemEvent("USERX_NETWORK_TYPE", "value", networkType.getValue());
            }
        }

    }
}
