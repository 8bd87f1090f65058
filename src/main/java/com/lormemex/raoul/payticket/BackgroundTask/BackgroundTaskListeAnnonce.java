package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import org.json.JSONObject;

/**
 * Loads the announcements from liste_annonce.php as a JSON object with an "annonce" array.
 */
public class BackgroundTaskListeAnnonce extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed(String err);
    }

    callback callback;

    public BackgroundTaskListeAnnonce(Context ctx, callback cl) {
        super(ctx, "liste_annonce", AdresseIp.ip + "/liste_annonce.php",
                "Aucune annonce trouvée. Veuillez reéssayer");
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
