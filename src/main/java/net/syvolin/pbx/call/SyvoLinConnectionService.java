/*
 * Telecom calls this service to create Connection objects for outgoing and incoming calls. Each
 * path reads a call id and a remote number from the request extras and builds a SyvoLinConnection.
 * It registers the connection in ConnectionRegistry under that call id, puts it in its first state
 * (dialing or ringing) and returns it. When Telecom refuses an incoming call, the failure is only
 * logged.
 */
package net.syvolin.pbx.call;

import android.os.BaseBundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import java.util.Objects;

import unnamed.ConnectionRegistry;
import unnamed.SyvoLinConnection;

public final class SyvoLinConnectionService extends ConnectionService {
    @Override
    public final Connection onCreateOutgoingConnection(final PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request) {
        // Extras given to TelecomManager.placeCall arrive nested under this key; the request's
        // top-level extras are the fallback.
        BaseBundle extras = request.getExtras().getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS);
        if (extras == null) {
            extras = request.getExtras();
        }
        // A missing call id becomes the empty string, and the connection is still registered under
        // it.
        String callId = extras.getString("net.syvolin.pbx.extra.CALL_ID", "");
        // The number is chosen in this order: the extra, then the scheme-specific part of the
        // address (tel:555 gives "555"), then a fixed label.
        String remoteNumber = extras.getString(
            "net.syvolin.pbx.extra.REMOTE_NUMBER",
            request.getAddress() != null && request.getAddress().getSchemeSpecificPart() != null
                ? request.getAddress().getSchemeSpecificPart() : "Unknown number"
        );
        SyvoLinConnection connection = new SyvoLinConnection(
                Objects.requireNonNull(getApplicationContext()),
                callId,
                remoteNumber,
                false
        );
        ConnectionRegistry.register(callId, connection);
        // Set before returning, so Telecom first sees the call in the dialing state.
        connection.setDialing();
        return connection;
    }

    @Override
    public final Connection onCreateIncomingConnection(final PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request) {
        // Only the top-level extras are read here; there is no nested-bundle lookup as on the
        // outgoing path.
        BaseBundle extras = request.getExtras();
        String callId = extras.getString("net.syvolin.pbx.extra.CALL_ID", "");
        String remoteNumber = extras.getString(
            "net.syvolin.pbx.extra.REMOTE_NUMBER",
            request.getAddress() != null && request.getAddress().getSchemeSpecificPart() != null
                ? request.getAddress().getSchemeSpecificPart() : "Unknown caller"
        );
        SyvoLinConnection connection = new SyvoLinConnection(
                Objects.requireNonNull(getApplicationContext()),
                callId,
                remoteNumber,
                true
        );
        ConnectionRegistry.register(callId, connection);
        // The ringing state makes Telecom present the call as incoming.
        connection.setRinging();
        return connection;
    }

    @Override
    public final void onCreateIncomingConnectionFailed(final PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request) {
        // No connection is created or registered for a rejected call.
        Log.w("SyvoLinTelecomService", "Android Telecom rejected the incoming call");
    }
}
