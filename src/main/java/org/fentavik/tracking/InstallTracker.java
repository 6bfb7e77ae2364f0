/*
 * Receives the install-referrer broadcast, URL-decodes its referrer extra and passes it to
 * AttributionTracker together with the current time. Any other broadcast, or an empty referrer, is
 * only logged.
 */
package org.fentavik.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.AttributionTracker;

public class InstallTracker extends BroadcastReceiver {


    @Override
    public final void onReceive(Context context, Intent intent) {


        // TextUtils.equals accepts null, so an intent with no action falls through to the final
        // log.
        if (TextUtils.equals("com.android.vending.INSTALL_REFERRER", intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");

            if (!TextUtils.isEmpty(referrer)) {
                try {
                    // If decoding fails, the raw referrer is kept and processing still continues.
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.d("TR@CK_Install", "Can not decode INSTALL_REFERRER " + referrer);
                }
                Log.d("TR@CK_Install", "Received broadcast " + referrer);

                of.DateTime installBeginTime = new of.DateTime();
                AttributionTracker.getInstance(context).parseInstallReferrer(context, referrer, installBeginTime,0, 0);
                // Returning here skips the fallback log below.
                return;
            }
        }
        Log.d("TR@CK_Install", "Not INSTALL_REFERRER or empty referrer");

    }



}
