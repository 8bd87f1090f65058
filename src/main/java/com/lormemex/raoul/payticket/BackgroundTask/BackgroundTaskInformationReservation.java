package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import org.json.JSONObject;

/**
 * Loads a client's reservations from information_reservation.php, as an "information_reservation"
 * array.
 */
public class BackgroundTaskInformationReservation extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed(String err);
    }

    callback callback;

    public BackgroundTaskInformationReservation(Context ctx, callback cl) {
        super(ctx, "information_reservation", AdresseIp.ip + "/information_reservation.php",
                "Aucune réservation trouvée", "CODE_CLIENT");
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
