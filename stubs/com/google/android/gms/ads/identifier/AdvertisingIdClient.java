package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the Play services advertising id service (play-services-ads-identifier is not
 * served): the device's id is a random UUID made on the first read and kept in the stand-in's own
 * preferences, as the service keeps it until the user resets it.
 */
public final class AdvertisingIdClient {

    /**
     * Works on any thread, unlike the service's client, which throws when called on the main
     * thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences store = context.getSharedPreferences("advertising_id_service", Context.MODE_PRIVATE);
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("id", id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
