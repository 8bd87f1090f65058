package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import org.json.JSONObject;

/**
 * Loads a client's payments from information_payement.php, as an "information_payement" array.
 */
public class BackgroundTaskInformationPayement extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed(String err);
    }

    callback callback;

    public BackgroundTaskInformationPayement(Context ctx, callback cl) {
        super(ctx, "information_payement", AdresseIp.ip + "/information_payement.php",
                "Aucun payement trouvé", "CODE_CLIENT");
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
