/*
 * Activity that shows the phone-number choice layout and opens a DialogChoixNumero each time the
 * validate button is pressed.
 */
package com.lormemex.raoul.payticket.client;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormemex.raoul.payticket.R;

public class ChoixNumeroTelephone extends AppCompatActivity {
    EditText numero;
    Button valider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choix_numero_telephone);
        valider = (Button) findViewById(R.id.BT_Valider_numero);

        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
    }

    public void openDialog() {
        DialogChoixNumero dialogChoixNumero = new DialogChoixNumero();
        // show commits a fragment transaction that adds the dialog under the tag "exemple",
        // through which the fragment manager can find it.
        dialogChoixNumero.show(getSupportFragmentManager(), "exemple");
    }
}
