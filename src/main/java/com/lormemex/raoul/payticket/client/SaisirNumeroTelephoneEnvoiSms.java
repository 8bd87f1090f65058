/*
 * Takes a phone number, checks it, asks for confirmation and then sends it with the "envoi_sms"
 * request. On confirming, two time-stamped identifiers are built from the clock and the client
 * names held in MenuClient. identifier_paygate, first copied from Ticket_disponible_annonce, is
 * then replaced by the new value. A successful send shows a notice and opens
 * PayementTmoneyActivity.
 */
package com.lormemex.raoul.payticket.client;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskEnvoyerMessageClient;
import com.lormemex.raoul.payticket.PayementTmoneyActivity;
import com.lormemex.raoul.payticket.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SaisirNumeroTelephoneEnvoiSms extends AppCompatActivity {

    EditText numero;
    String numero_telephone;
    Context ctx;
    String pre_numero;
    Button valider_num;
    String method = "envoi_sms";
    String resultat_envoi_sms, identifier, identifier_paygate;
    String date_sys, date_sys2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saisir_numero_telephone_envoi_sms);

        ctx=this;


        // Only the starting value; confirming the dialog rebuilds it.
        identifier_paygate = Ticket_disponible_annonce.identifier;
        Log.d("Edem","IDENTIFIER "+identifier_paygate);

        numero = (EditText) findViewById(R.id.ED_numero_telephone_en);
        valider_num = (Button) findViewById(R.id.BT_valider_num_envoi);

        valider_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are dropped before the checks and the sending.
                numero_telephone = numero.getText().toString().trim();
                // Only the length is tested; a number of 7 or 9 characters gets the length
                // message, and one of 8 characters goes on to the prefix check.
                if (numero_telephone.trim().length() != 8) {
                    Toast.makeText(ctx, "Le numero de telephone doit être de 8 caractères", Toast.LENGTH_SHORT).show();
                } else {
                    // The length is 8 at this point, so two characters always exist.
                    pre_numero = numero_telephone.substring(0, 2);

                    // A number passes only if its first two characters equal one of the eleven
                    // listed prefixes; for example "90123456" passes and "80123456" gets the
                    // operator message.
                    if ((!pre_numero.equals("96")) && (!pre_numero.equals("97")) && (!pre_numero.equals("98")) && (!pre_numero.equals("99")) && (!pre_numero.equals("79")) && (!pre_numero.equals("76")) && (!pre_numero.equals("70")) && (!pre_numero.equals("90")) && (!pre_numero.equals("91")) && (!pre_numero.equals("92")) && (!pre_numero.equals("93"))) {
                        Toast.makeText(ctx, "Veuillez saisir un numero de telephone Moov ou Togocel.", Toast.LENGTH_SHORT).show();
                    } else {


                        AlertDialog.Builder dialog = new AlertDialog.Builder(SaisirNumeroTelephoneEnvoiSms.this);
                        // Back presses and outside taps don't dismiss the dialog, so the user must
                        // choose a button.
                        dialog.setCancelable(false);
                        dialog.setTitle("Envoi code confirmation");
                        dialog.setMessage("Etes-vous sûr de votre choix?");

                        dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // One Calendar read feeds both formats, so the two stamps describe
                                // the same moment.
                                Calendar c = Calendar.getInstance();

                                SimpleDateFormat sdf = new SimpleDateFormat("ddMMHHmm");
                                SimpleDateFormat sdf2 = new SimpleDateFormat("ddMMyyHHmmss");

                                date_sys = sdf.format(c.getTime());
                                // Twelve digits: day, month, two-digit year, hour, minute, second;
                                // with names "Ba" and "K", identifier_paygate below ends in "BaK".
                                date_sys2 = sdf2.format(c.getTime());

                                // Eight digits of day, month, hour and minute, followed by the
                                // first letter of each name, for ten characters in all.
                                identifier = date_sys+MenuClient.nom_client.substring(0,1)+MenuClient.prenom_client.substring(0,1);
                                // Uses up to two letters of each name.
                                identifier_paygate = date_sys2+MenuClient.nom_client.substring(0,Math.min(2,MenuClient.nom_client.length()))+MenuClient.prenom_client.substring(0,Math.min(2,MenuClient.prenom_client.length()));
                                BackgroundTaskEnvoyerMessageClient backgroundTaskEnvoyerMessageClient = new BackgroundTaskEnvoyerMessageClient(ctx, new BackgroundTaskEnvoyerMessageClient.callback() {
                                    @Override
                                    public void onSuccess(String awa) {
                                        resultat_envoi_sms = awa;
                                        Log.d("Edem", "La reponse est: " + resultat_envoi_sms);
                                        Toast.makeText(ctx, "Le code de confirmation de votre payement est envoyé au numero saisi. Merci", Toast.LENGTH_SHORT).show();
                                        // The payment screen opens only after the server has
                                        // answered, never on failure.
                                        Intent ac = new Intent(SaisirNumeroTelephoneEnvoiSms.this, PayementTmoneyActivity.class);
                                        startActivity(ac);

                                    }
                                    // A failed send does nothing and leaves the user on this
                                    // screen.
                                    @Override
                                    public void onFailed() {

                                    }
                                });
                                // The number sent is the trimmed one read on the click that opened
                                // this dialog.
                                backgroundTaskEnvoyerMessageClient.execute(method, numero_telephone
                                );
                            }
                        }).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                            // Cancelling only closes the dialog; the typed number stays for
                            // another try.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        AlertDialog alert = dialog.create();
                        alert.show();


                    }

                }
            }
        });







    }
}
