/*
 * Shows the ticket prices of one announcement as radio buttons, asks the user to confirm a choice,
 * checks on the server whether places remain for it, and if so records a reservation and opens the
 * phone-number screen. onCreate reads the announcement code, client code and client names from
 * static fields of other screens, so those screens must have set them first. Three background
 * tasks are chained by callbacks: the announcement-information result fills and hides the buttons,
 * the confirm dialog starts the availability check, and that check's result starts the reservation
 * task. State passes between these steps through the activity fields and the public static fields.
 */
package com.lormemex.raoul.payticket.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lormemex.raoul.payticket.Adapter.AdapterElementsAnnonce.MyViewHolder;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskAjouterReservation;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskDemandePayementFlooz;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationAnnonce;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskVerifierDisponibiliteTicket;
import com.lormemex.raoul.payticket.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket_disponible_annonce extends AppCompatActivity  {

    /**
     * Six price choices: ticket4 shows the reservation price and the other five show simple-ticket
     * prices.
     */
    RadioButton ticket1,ticket2,ticket3,ticket4,ticket5,ticket6;
    Context ctx ;
    Activity act ;
    FragmentActivity ac ;
    /**
     * Action names passed as the first argument to the background tasks. In this class, method1
     * loads the announcement, method2 checks availability and method3 adds the reservation.
     */
    String method1 = "information_annonce" ;
    String method2 = "verifier_disponibilite_ticket" ;
    String method3 = "reservation" ;
    String method4 = "payement" ;
    String method5 = "verification" ;
    Button valider_payement_tmoney ;
    /**
     * Prices, capacities and counts are kept as the JSON text and are only compared as strings,
     * never parsed as numbers. The text "null" marks a price the server did not give.
     */
    String  prix_ticket_reservation,prix_ticket_simple1,prix_ticket_simple2,prix_ticket_simple3,prix_ticket_simple5,prix_ticket_simple6, place_reserve_ticket_choisi,
            nombre_ticket_reservation,nombre_ticket_simple,type,place_restante_ticket_reservation,place_restante_ticket_simple ;
    /**
     * Static, so these values outlive this activity instance and other classes can read them
     * through the class name.
     */
    public static String ticket_choisi,identifier,montant_sans_fcfa ;
    JSONArray cours;
    Integer length_code_annonce,length_code_client,leng_cours,lon_montant ;
    String code_annonce_coupe,code_client_coupe,prenom_coupe,date_coupe,reference,date_sys,etat,montant,telephone_coupe,reference_payement,ex ;
    BackgroundTaskDemandePayementFlooz backgroundTaskDemandePayementFlooz ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_disponible_annonce);

        ctx = this ;
        ac = this ;

        // Takes the activity that MenuClient stored in its static field, not this one.
        act = MenuClient.activity ;
        ticket1 = (RadioButton) findViewById(R.id.Rb_ticket1) ;
        ticket2 = (RadioButton) findViewById(R.id.Rb_ticket2) ;
        ticket3 = (RadioButton) findViewById(R.id.Rb_ticket3) ;
        ticket4 = (RadioButton) findViewById(R.id.Rb_ticket4) ;
        ticket5 = (RadioButton) findViewById(R.id.Rb_ticket5) ;
        ticket6 = (RadioButton) findViewById(R.id.Rb_ticket6) ;

        length_code_annonce = MyViewHolder.code_annonce.length() ;
        length_code_client = AnnonceFragment.code_client.length() ;

        // Drops the first three characters of the announcement code, so the code needs at least
        // three characters or substring throws. For example, "abc42" becomes "42".
        code_annonce_coupe = MyViewHolder.code_annonce.substring(3,length_code_annonce) ;

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyHHmmss");

        // Twelve digits: day, month, two-digit year, hour, minute and second.
        date_sys = sdf.format(c.getTime());

        // Builds the reservation identifier from the timestamp plus up to two leading characters
        // of each name. Math.min keeps substring legal for shorter names. For example, nom "Ab"
        // and prenom "C" add "AbC", which makes a 15-character identifier.
        identifier = date_sys + MenuClient.nom_client.substring(0,Math.min(2,MenuClient.nom_client.length())) + MenuClient.prenom_client.substring(0,Math.min(2,MenuClient.prenom_client.length())) ;

        valider_payement_tmoney = (Button) findViewById(R.id.Bt_valider_payement_tmoney) ;

        BackgroundTaskInformationAnnonce backgroundTaskInformationAnnonce = new BackgroundTaskInformationAnnonce(ctx, new BackgroundTaskInformationAnnonce.callback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(JSONObject jsonArray) {

                try {

                    cours = jsonArray.getJSONArray("annonce");
                    leng_cours = cours.length();

                    // Each entry overwrites the same fields, so when the array has several
                    // entries, the last one sets the prices shown.
                    for (int i = 0; i < cours.length(); i++) {
                        JSONObject oneCours = cours.getJSONObject(i);

                        nombre_ticket_simple= oneCours.optString("NOMBRE_PLACES_TICKET_SIMPLE");

                        nombre_ticket_reservation = oneCours.optString("NOMBRE_PLACES_RESERVATION");

                        prix_ticket_reservation = oneCours.optString("PRIX_TICKET_RESERVATION");

                        prix_ticket_simple1 = oneCours.optString("PRIX_TICKET_1");

                        prix_ticket_simple2 = oneCours.optString("PRIX_TICKET_2");

                        prix_ticket_simple3 = oneCours.optString("PRIX_TICKET_3");

                        // The names are shifted: PRIX_TICKET_4 feeds ticket5 and PRIX_TICKET_5
                        // feeds ticket6, because ticket4 is used for the reservation price.
                        prix_ticket_simple5 = oneCours.optString("PRIX_TICKET_4");

                        prix_ticket_simple6 = oneCours.optString("PRIX_TICKET_5");
                    }
                    // The " FCFA" suffix is exactly five characters. The availability callback
                    // strips it again to recover the bare price.
                    ticket1.setText(prix_ticket_simple1+" FCFA");
                    ticket2.setText(prix_ticket_simple2+" FCFA");
                    ticket3.setText(prix_ticket_simple3+" FCFA");
                    ticket4.setText(prix_ticket_reservation+" FCFA");
                    ticket5.setText(prix_ticket_simple5+" FCFA");
                    ticket6.setText(prix_ticket_simple6+" FCFA");

                    // optString returns the text "null" for a JSON null. Each such button is
                    // disabled and hidden so it cannot be checked, which the confirm handler
                    // relies on.
                    if(prix_ticket_simple1.equals("null")){
                        ticket1.setText("Non disponile");
                        ticket1.setEnabled(false);
                        ticket1.setVisibility(View.INVISIBLE);
                    }
                    if(prix_ticket_simple2.equals("null")){
                        ticket2.setText("Non disponile");
                        ticket2.setEnabled(false);
                        ticket2.setVisibility(View.INVISIBLE);
                    }
                    if(prix_ticket_simple3.equals("null")){
                        ticket3.setText("Non disponile");
                        ticket3.setEnabled(false);
                        ticket3.setVisibility(View.INVISIBLE);

                    }
                    if(prix_ticket_reservation.equals("null")){
                        ticket4.setText("Non disponile");
                        ticket4.setEnabled(false);
                        ticket4.setVisibility(View.INVISIBLE);

                    }
                    if(prix_ticket_simple5.equals("null")){
                        ticket5.setText("Non disponile");
                        ticket5.setEnabled(false);
                        ticket5.setVisibility(View.INVISIBLE);
                    }
                    if(prix_ticket_simple6.equals("null")){
                        ticket6.setText("Non disponile");
                        ticket6.setEnabled(false);
                        ticket6.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed load is ignored, so the buttons keep their layout text and stay enabled.
            @Override
            public void onFailed(String string) {

            }
        });

        // Sends the full announcement code, not the trimmed code_annonce_coupe.
        backgroundTaskInformationAnnonce.execute(method1,MyViewHolder.code_annonce) ;

        valider_payement_tmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is only offered when at least one button is checked. Otherwise only a
                // toast is shown.
                if(ticket1.isChecked()||ticket2.isChecked()||ticket3.isChecked()||ticket4.isChecked()||ticket5.isChecked()||ticket6.isChecked()) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(Ticket_disponible_annonce.this);

                    // Not cancelable, so the dialog closes only through Oui or Annuler.
                    dialog.setCancelable(false);
                    dialog.setTitle("Payement");
                    dialog.setMessage("Etes-vous sûr de votre choix?");
                    dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, int id) {


                            // The checks run from ticket6 down to ticket1, so if more than one
                            // button were checked, the highest-numbered one wins. The chosen label
                            // keeps its " FCFA" suffix.
                            if(ticket6.isChecked()) {

                                ticket_choisi = ticket6.getText().toString();
                                type = "simple" ;

                            }else if(ticket5.isChecked()) {

                                ticket_choisi = ticket5.getText().toString();
                                type = "simple" ;
                            }else if(ticket4.isChecked()){

                                ticket_choisi = ticket4.getText().toString() ;
                                // Only ticket4 sets type to "reservation". Every other button sets
                                // "simple", and type is sent to both later server calls.
                                type = "reservation" ;

                            }else if(ticket3.isChecked()){

                                ticket_choisi = ticket3.getText().toString() ;
                                type = "simple" ;

                            }else if(ticket2.isChecked()){

                                ticket_choisi = ticket2.getText().toString() ;
                                type = "simple" ;

                            }else if(ticket1.isChecked()){

                                ticket_choisi = ticket1.getText().toString() ;
                                type = "simple" ;

                            }

                            BackgroundTaskVerifierDisponibiliteTicket backgroundTaskVerifierDisponibiliteTicket = new BackgroundTaskVerifierDisponibiliteTicket(ctx, new BackgroundTaskVerifierDisponibiliteTicket.callback() {
                                @Override
                                public void onSuccess(JSONObject jsonArray) {
                                    try {

                                        cours = jsonArray.getJSONArray("annonce");
                                        leng_cours = cours.length();

                                        // Like the first callback, the last entry's "nb" is kept
                                        // as the count of places already taken for this ticket
                                        // kind.
                                        for (int i = 0; i < cours.length(); i++) {
                                            JSONObject oneCours = cours.getJSONObject(i);

                                            place_reserve_ticket_choisi = oneCours.optString("nb");

                                            Log.d("Mateo", "Nombre place reserve ticket choisi :" + place_reserve_ticket_choisi);
                                        }

                                        // For example, the label "2500 FCFA" has length 9, so
                                        // substring(0, 4) below gives "2500".
                                        lon_montant = ticket_choisi.length() ;

                                        Log.d("Mateo", "Montant " + ticket_choisi ) ;
                                        // Strip the trailing " FCFA" suffix
                                        montant_sans_fcfa = ticket_choisi.substring(0,lon_montant-5) ;

                                        // The branch is chosen by comparing the price text, not by
                                        // type. A simple ticket whose price text equals the
                                        // reservation price therefore takes this branch.
                                        if (montant_sans_fcfa.equals(prix_ticket_reservation)) {

                                            // The ticket counts as sold out only when the capacity
                                            // text equals the count text exactly, for example "10"
                                            // and "10".
                                            if (nombre_ticket_reservation.equals(place_reserve_ticket_choisi)) {

                                                Toast.makeText(ctx, "Desole, Plus de ticket simple disponible ", Toast.LENGTH_LONG).show();

                                            } else {

                                                BackgroundTaskAjouterReservation backgroundTaskAjouterReservation = new BackgroundTaskAjouterReservation(ctx);
                                                // The reservation is sent with the full label
                                                // (suffix included), the identifier and the type.
                                                // The next screen opens right after execute, without
                                                // waiting for the server's answer.
                                                backgroundTaskAjouterReservation.execute(method3, AnnonceFragment.code_client, MyViewHolder.code_annonce, ticket_choisi,identifier,type);

                                                    Intent ac = new Intent(Ticket_disponible_annonce.this, SaisirNumeroTelephoneEnvoiSms.class);

                                                startActivity(ac);

                                            }

                                        }else if(!montant_sans_fcfa.equals(prix_ticket_reservation)) {

                                            // Simple tickets are checked against the simple-ticket
                                            // capacity, using the same exact text match.
                                            if (nombre_ticket_simple.equals(place_reserve_ticket_choisi)) {

                                                Toast.makeText(ctx, "Desole, Plus de ticket VIP disponible ", Toast.LENGTH_LONG).show();

                                            } else {

                                                    Log.d("Mateo", "IDENTIFIER "+identifier);

                                                    BackgroundTaskAjouterReservation backgroundTaskAjouterReservation = new BackgroundTaskAjouterReservation(ctx);
                                                    backgroundTaskAjouterReservation.execute(method3, AnnonceFragment.code_client, MyViewHolder.code_annonce, ticket_choisi,identifier,type);

                                                    Intent ac = new Intent(Ticket_disponible_annonce.this, SaisirNumeroTelephoneEnvoiSms.class);

                                                    startActivity(ac);

                                                }


                                        } }catch(JSONException e){
                                                e.printStackTrace();

                                    }


                                }

                                @Override
                                public void onFailed(String string) {

                                }
                            });

                            // Runs after the choice fields are set. Its callback above fires
                            // later, once the server answers.
                            backgroundTaskVerifierDisponibiliteTicket.execute(method2, MyViewHolder.code_annonce,type);

                        }
                    });

                    // Annuler only closes the dialog, leaving the checked button as it is.
                    dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog alert = dialog.create();
                    alert.show();

                }
                else{

                    Toast.makeText(ctx, "Veuillez selectionner le ticket à reserver", Toast.LENGTH_LONG).show();
                }

                            }
                        });

        // Requires the starting intent to carry a non-empty "code" string list. Otherwise this
        // line or the next one throws.
        ArrayList<String> clef = this.getIntent().getStringArrayListExtra("code");

        ex = clef.get(0) ;


    }

    /**
     * Shows the number-choice dialog under the fragment tag "exemple".
     */
    public void openDialog(){
        DialogChoixNumero dialogChoixNumero = new DialogChoixNumero() ;
        dialogChoixNumero.show(getSupportFragmentManager(),"exemple");
    }

}
