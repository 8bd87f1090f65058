package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;
import android.widget.Toast;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Stores a reservation with ajouter_reservation.php and says so.
 */
public class BackgroundTaskAjouterReservation extends BackgroundTaskServeur {
    public BackgroundTaskAjouterReservation(Context ctx) {
        super(ctx, "reservation", AdresseIp.ip + "/ajouter_reservation.php",
                "Réservation non enregistrée. Veuillez reéssayer", "CODE_CLIENT", "CODE_ANNONCE", "TICKET_RESERVE", "IDENTIFIER", "TYPE");
    }

    @Override
    void reussi() {
        Toast.makeText(ctx, "Réservation enregistrée", Toast.LENGTH_LONG).show();
    }
}
