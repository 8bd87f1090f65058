package com.lormemex.raoul.payticket.client;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * The number choice: the operators whose numbers the payment accepts.
 */
public class DialogChoixNumero extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Choix du numéro")
                .setItems(new String[]{"Moov", "Togocel"}, null)
                .setNegativeButton("Annuler", null)
                .create();
    }
}
