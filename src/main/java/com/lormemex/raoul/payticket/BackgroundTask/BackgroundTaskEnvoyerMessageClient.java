package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Asks envoi_sms.php to send the payment confirmation code to a phone number.
 */
public class BackgroundTaskEnvoyerMessageClient extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(String reponse);
        void onFailed();
    }

    callback callback;

    public BackgroundTaskEnvoyerMessageClient(Context ctx, callback cl) {
        super(ctx, "envoi_sms", AdresseIp.ip + "/envoi_sms.php",
                "Message non envoyé. Veuillez reéssayer", "TELEPHONE");
        this.callback = cl;
    }

    @Override
    void reussi() {
        callback.onSuccess(rep);
    }
}
