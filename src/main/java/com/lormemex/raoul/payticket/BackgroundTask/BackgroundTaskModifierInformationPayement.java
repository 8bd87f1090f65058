package com.lormemex.raoul.payticket.BackgroundTask;

import android.content.Context;
import android.widget.Toast;

import com.lormemex.raoul.payticket.AdresseIp;

/**
 * Gives the reservation of an identifier its confirmed payment with
 * modifier_information_payement.php and says so.
 */
public class BackgroundTaskModifierInformationPayement extends BackgroundTaskServeur {
    public BackgroundTaskModifierInformationPayement(Context ctx) {
        super(ctx, "information", AdresseIp.ip + "/modifier_information_payement.php",
                "Payement non validé. Veuillez reéssayer", "REFERENCE_PAYEMENT", "DATE_PAYEMENT", "QRCODE_PAYEMENT", "IDENTIFIER", "MODELE_PAYEMENT");
    }

    @Override
    void reussi() {
        Toast.makeText(ctx, "Payement validé", Toast.LENGTH_LONG).show();
    }
}
