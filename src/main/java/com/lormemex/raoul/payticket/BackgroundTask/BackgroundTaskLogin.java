package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Checks a user name and password with login.php; the callback gets the user's ID_UTILISATEUR.
 */
public class BackgroundTaskLogin extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(String reponse);
        void onFailed();
    }

    callback callback;

    public BackgroundTaskLogin(Context ctx, callback cl) {
        super(ctx, "login", AdresseIp.ip + "/login.php",
                "Nom d'utilisateur ou mot de passe incorrect", "USERNAME", "PASSWORD");
        this.callback = cl;
    }

    @Override
    void reussi() {
        callback.onSuccess(rep);
    }
}
