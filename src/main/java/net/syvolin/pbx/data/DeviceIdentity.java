/*
 * Gives the device a stable identifier kept in the private "device_identity" preferences under
 * "device_key". The first call to key() creates "android-" plus a random UUID and stores it, and
 * later calls read back that same stored value.
 */
package net.syvolin.pbx.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeviceIdentity {
    private static final Companion Companion = new Companion(null);
    private final SharedPreferences preferences;
    @Deprecated
    public static final String KEY = "device_key";
    public static final int $stable = 8;

    public DeviceIdentity(Context context) {
        this.preferences = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE);
    }

    public final String key() {
        String existing = this.preferences.getString("device_key", null);
        if (existing != null) {
            return existing;
        }
        String created = "android-" + UUID.randomUUID();
        // apply() writes in the background, so the new key is returned at once without waiting for
        // the save.
        this.preferences.edit().putString("device_key", created).apply();
        return created;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
