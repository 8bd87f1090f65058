package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;
import android.widget.Toast;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Stores a payment request for a reservation with ajouter_payement.php and says so.
 */
public class BackgroundTaskAjouterPayement extends BackgroundTaskServeur {
    public BackgroundTaskAjouterPayement(Context ctx) {
        super(ctx, "payement", AdresseIp.ip + "/ajouter_payement.php",
                "Payement non enregistré. Veuillez reéssayer", "CODE_RESERVATION", "TICKET_RESERVE", "REFERENCE_PAYEMENT");
    }

    @Override
    void reussi() {
        Toast.makeText(ctx, "Demande de payement enregistrée", Toast.LENGTH_LONG).show();
    }
}
