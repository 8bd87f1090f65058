package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import org.json.JSONObject;

/**
 * Looks a reservation up by its reference with verifier_reference_reservation.php.
 */
public class BackgroundTaskVerifierReferenceReservation extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed(String err);
    }

    callback callback;

    public BackgroundTaskVerifierReferenceReservation(Context ctx, callback cl) {
        super(ctx, "verification", AdresseIp.ip + "/verifier_reference_reservation.php",
                "Référence de réservation inconnue", "REFERENCE_RESERVATION");
        this.callback = cl;
    }

    @Override
    void reussi() {
        if (resultat != null) {
            callback.onSuccess(resultat);
        } else {
            rien();
        }
    }
}
