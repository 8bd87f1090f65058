package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lormemex.raoul.payticket.AdresseIp;
import com.lormemex.raoul.payticket.Login;

/**
 * Creates a client account with inscription.php, says so, then opens Login.
 */
public class BackgroundTaskInscription extends BackgroundTaskServeur {
    public BackgroundTaskInscription(Context ctx) {
        super(ctx, "inscription", AdresseIp.ip + "/inscription.php",
                "Inscription non effectuée. Veuillez reéssayer", "NOM", "PRENOM", "TELEPHONE", "ADRESSE", "SEXE", "USERNAME", "PASSWORD");
    }

    @Override
    void reussi() {
        Toast.makeText(ctx, "Inscription effectuée. Connectez-vous", Toast.LENGTH_LONG).show();
        ctx.startActivity(new Intent(ctx, Login.class));
    }
}
