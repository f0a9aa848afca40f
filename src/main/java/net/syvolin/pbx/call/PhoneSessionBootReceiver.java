/*
 * Reacts to the boot-completed and package-replaced broadcasts by restarting SipCallService as a
 * foreground service, but only while a stored phone session exists and has not expired. An expired
 * session is cleared instead of being used.
 */
package net.syvolin.pbx.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.time.Instant;
import java.util.Set;

import net.syvolin.pbx.data.SessionVault;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class PhoneSessionBootReceiver extends BroadcastReceiver {
    /**
     * Any other action, including a null one, makes handleAction return without reading the vault.
     */
    public static final Set<String> TRIGGER_ACTIONS = SetsKt.setOf(new String[]{Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED});

    @Override
    public final void onReceive(
        final Context context,
        final Intent intent
    ) {
        // A null intent is passed on as a null action, which the set lookup rejects.
        PhoneSessionBootReceiver.handleAction(
            context,
            intent != null ? intent.getAction() : null
        );
    }

    // Restarts the call service after boot or update while the stored session is still valid
    private static void handleAction(
        final Context context,
        final String action
    ) {
        SessionVault.StoredPhoneSession stored;
        if (!(CollectionsKt.contains(TRIGGER_ACTIONS, action))) {
            return;
        }

        stored = new SessionVault(context).readPhoneSession();

        if (stored == null) {
            return;
        } else if (stored.getExpiresAtEpochSeconds() <= Instant.now().getEpochSecond()) {
            new SessionVault(context).clearPhoneSession();
            return;
        }

        // Android requires a service started this way to call startForeground within a short time
        // limit.
        context.startForegroundService(new Intent(
            context,
            SipCallService.class
        ));
    }
}
