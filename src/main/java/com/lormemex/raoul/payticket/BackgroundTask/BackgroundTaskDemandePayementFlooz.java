package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Sends a Flooz payment request to PayGate; the callback gets its tx_reference and status.
 */
public class BackgroundTaskDemandePayementFlooz extends BackgroundTaskServeur {
    static final String TOKEN = "YOUR_PAYGATE_TOKEN";

    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed();
    }

    callback callback;

    public BackgroundTaskDemandePayementFlooz(Context ctx, callback cl) {
        super(ctx, "payement", AdresseIp.ipPaygate + "api/v1/pay",
                "Demande de payement non enregistrée. Veuillez reéssayer", "phone_number", "amount");
        this.callback = cl;
    }

    @Override
    String donnees(String... params) throws IOException {
        return champ("auth_token", TOKEN) + "&" + super.donnees(params) + "&" + champ("network", "FLOOZ");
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
