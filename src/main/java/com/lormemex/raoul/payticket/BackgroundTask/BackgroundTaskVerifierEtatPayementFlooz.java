package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Asks PayGate the state of a payment by its identifier; status 0 means paid.
 */
public class BackgroundTaskVerifierEtatPayementFlooz extends BackgroundTaskServeur {
    static final String TOKEN = "YOUR_PAYGATE_TOKEN";

    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed();
    }

    callback callback;

    public BackgroundTaskVerifierEtatPayementFlooz(Context ctx, callback cl) {
        super(ctx, "verification", AdresseIp.ipPaygate + "api/v2/status",
                "Aucun resultat", "identifier");
        this.callback = cl;
    }

    @Override
    String donnees(String... params) throws IOException {
        return champ("auth_token", TOKEN) + "&" + super.donnees(params);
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
