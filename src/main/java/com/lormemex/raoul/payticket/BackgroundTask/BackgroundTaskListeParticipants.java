package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;

import com.lormemex.raoul.payticket.AdresseIp;

import org.json.JSONObject;

/**
 * Loads the clients with a reservation for an announcement, as a "participants" array.
 */
public class BackgroundTaskListeParticipants extends BackgroundTaskServeur {
    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed(String err);
    }

    callback callback;

    public BackgroundTaskListeParticipants(Context ctx, callback cl) {
        super(ctx, "liste_participants", AdresseIp.ip + "/liste_participants.php",
                "Aucun participant pour cet évènement", "CODE_ANNONCE");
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
