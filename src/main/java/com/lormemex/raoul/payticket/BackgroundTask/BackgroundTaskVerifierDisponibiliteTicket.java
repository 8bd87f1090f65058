package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import org.json.JSONObject;

/**
 * Counts the places of one type already reserved for an announcement, as "nb" in an "annonce"
 * array.
 */
public class BackgroundTaskVerifierDisponibiliteTicket extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed(String err);
    }

    callback callback;

    public BackgroundTaskVerifierDisponibiliteTicket(Context ctx, callback cl) {
        super(ctx, "verifier_disponibilite_ticket", AdresseIp.ip + "/verifier_disponibilite_ticket.php",
                "Aucun resultat", "CODE_ANNONCE", "TYPE");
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
