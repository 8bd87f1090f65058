package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Asks verifier_telephone.php whether a user has this phone number: onSuccess when one has it,
 * onFailed on "0".
 */
public class BackgroundTaskVerifierTelephone extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(String reponse);
        void onFailed(String reponse);
    }

    callback callback;

    public BackgroundTaskVerifierTelephone(Context ctx, callback cl) {
        super(ctx, "tel", AdresseIp.ip + "/verifier_telephone.php",
                "Problème de connexion. Veuillez reéssayer", "TELEPHONE");
        this.callback = cl;
    }

    @Override
    void rien() {
        callback.onFailed(rep);
    }

    @Override
    void reussi() {
        callback.onSuccess(rep);
    }
}
