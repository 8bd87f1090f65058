package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Asks profil.php for a user's CODE_PROFIL: PRO3 for a client, PRO2 for a company.
 */
public class BackgroundTaskRechercherCodeProfil extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(String reponse);
        void onFailed();
    }

    callback callback;

    public BackgroundTaskRechercherCodeProfil(Context ctx, callback cl) {
        super(ctx, "profil", AdresseIp.ip + "/profil.php",
                "Profil introuvable. Veuillez reéssayer", "ID_UTILISATEUR");
        this.callback = cl;
    }

    @Override
    void reussi() {
        callback.onSuccess(rep);
    }
}
