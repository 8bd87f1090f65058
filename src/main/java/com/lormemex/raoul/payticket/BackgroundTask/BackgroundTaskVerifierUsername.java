package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Asks verifier_username.php whether a user has this name: onSuccess when one has it, onFailed on
 * "0".
 */
public class BackgroundTaskVerifierUsername extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(String reponse);
        void onFailed(String reponse);
    }

    callback callback;

    public BackgroundTaskVerifierUsername(Context ctx, callback cl) {
        super(ctx, "username", AdresseIp.ip + "/verifier_username.php",
                "Problème de connexion. Veuillez reéssayer", "USERNAME");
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
