/*
 * Lets a client request payment for a reservation, either by typing its reference or by scanning a
 * QR code through the scan button. Validating runs a chain of callbacks.
 * BackgroundTaskVerifierReferenceReservation looks up the reference, and its success handler
 * stores the reservation code, ticket and phone in fields. It then starts
 * BackgroundTaskDemandePayementFlooz with the phone and ticket. If that answer is accepted,
 * BackgroundTaskAjouterPayement records the payment and a dialog shows the reference. Each stage
 * starts only from the previous stage's success callback, so the fields are set before they are
 * read.
 */
package com.lormemex.raoul.payticket.client;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskAjouterPayement;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskDemandePayementFlooz;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskVerifierReferenceReservation;
import com.lormemex.raoul.payticket.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandePayementFragment extends Fragment {

    /**
     * Filled from the first reservation record of the verification answer and read by the later
     * payment stages of the same click; a new validation overwrites them.
     */
    String code_res;
    String ticket;
    String tel_cli;
    /**
     * Transaction reference and status from the payment-request answer; the reference is both
     * stored with the payment and shown to the user.
     */
    String reference;
    String etat;
    EditText ref_res;
    Button val;

    String s_ref_res;

    /**
     * First argument given to the verification task; method2 is given to both the payment-request
     * task and the task that records the payment.
     */
    String method = "verification";
    String method2 = "payement";

    JSONArray cours;

    Button scan;

    /**
     * Set anew on each click, so a connection lost after the fragment opened is still caught.
     */
    Boolean internet;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_demande_payement,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scan = view.findViewById(R.id.btScan);
        val = view.findViewById(R.id.Bt_valider_ver_ref_res);
        ref_res = view.findViewById(R.id.Ed_ref_res);

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                internet = haveInternetConnection();

                // With no active connected network, only a dismissable dialog is shown and the
                // scanner is not started.
                if (internet == false)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Vous n'êtes pas connecté à internet. Connectez-vous et reessayez");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }else{


                    // The scanner is bound to MenuClient.activity rather than this fragment, so
                    // the scan result goes to that activity's onActivityResult, which puts it in
                    // this fragment's reference field.
                    IntentIntegrator integrator = new IntentIntegrator(MenuClient.activity);
                    // Type de code-barres souhaité (qr)
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                    // Invite de l'usager
                    integrator.setPrompt("Scan en cours");
                    // 0 camera arrière
                    integrator.setCameraId(0);
                    // enabled an audible beep when scan is complete
                    integrator.setBeepEnabled(true);
                    // pas de sauvegarde de l'image du code-barres
                    integrator.setBarcodeImageEnabled(false);
                    // Starts the scan; this listener returns at once and the result arrives later
                    // through the activity, not here.
                    integrator.initiateScan();

                }

            }
        });


        val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                s_ref_res = ref_res.getText().toString();

                // The trim is only for this emptiness test, so surrounding spaces are still sent
                // to the verification task; for example "   " trims to length 0 and gets the
                // toast, while " AB1 " passes and is sent with its spaces.
                if (s_ref_res.trim().length() == 0)
                {
                    Toast.makeText(getContext(),"Veuillez sasir une réference",Toast.LENGTH_LONG).show();

                }else{

                    // The connection is checked only once the field holds text, so an empty field
                    // gets the toast even offline.
                    internet = haveInternetConnection();

                    if (internet == false)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Vous n'êtes pas connecté à internet. Connectez-vous et reessayez");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }else{

                        // The callback runs when the lookup finishes; everything that follows in
                        // this click happens inside it and the nested callback, after onClick has
                        // returned.
                        BackgroundTaskVerifierReferenceReservation backgroundTaskVerifierReferenceReservation = new BackgroundTaskVerifierReferenceReservation(getContext(), new BackgroundTaskVerifierReferenceReservation.callback() {
                            @Override
                            public void onSuccess(JSONObject jsonArray) {

                                try {
                                    // Only the first entry of "annonce" is used; an empty or
                                    // missing array throws here and no payment is requested.
                                    cours = jsonArray.getJSONArray("annonce");

                                    JSONObject oneCours = cours.getJSONObject(0);
                                    // optString gives "" for a missing key instead of throwing, so
                                    // a record lacking, say, TELEPHONE_CLIENT still reaches the
                                    // payment request with an empty phone number.
                                    code_res = oneCours.optString("CODE_RESERVATION");
                                    ticket = oneCours.optString("TICKET_RESERVE");
                                    tel_cli = oneCours.optString("TELEPHONE_CLIENT");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Any JSON error, including a missing "annonce" key, gets this
                                    // same message; return stops before a payment is requested.
                                    Toast.makeText(v.getContext(), "Référence de réservation inconnue", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // v is the clicked button, captured from onClick; its context is
                                // used for the nested task, the toasts and the dialog.
                                BackgroundTaskDemandePayementFlooz backgroundTaskDemandePayementFlooz = new BackgroundTaskDemandePayementFlooz(v.getContext(), new BackgroundTaskDemandePayementFlooz.callback() {
                                    @Override
                                    public void onSuccess(JSONObject jsonArray) {

                                        // optString returns "" when the key is absent, so etat and
                                        // reference are never null and the test below cannot fail
                                        // on them; for example status "0" with no tx_reference
                                        // still ends in the toast.
                                        etat = jsonArray.optString("status");
                                        reference = jsonArray.optString("tx_reference");
                                        // Only status 0 with a transaction reference means PayGate
                                        // registered the request.
                                        if (!etat.equals("0") || reference.isEmpty()) {
                                            Toast.makeText(v.getContext(), "Demande de payement non enregistrée. Veuillez reéssayer", Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        BackgroundTaskAjouterPayement backgroundTaskAjouterPayement = new BackgroundTaskAjouterPayement(v.getContext());
                                        // The payment is recorded with the reservation code,
                                        // ticket and new transaction reference, in that order
                                        // after method2; the dialog below is shown without waiting
                                        // for this task to finish.
                                        backgroundTaskAjouterPayement.execute(method2,code_res,ticket,reference);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                        builder.setMessage("Demande enregistrée avec succès. Votre référence de demande de payement est: "+reference);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();

                                    }

                                    @Override
                                    public void onFailed() {

                                    }
                                });

                                // Started only after the verification answer was parsed, since
                                // tel_cli and ticket come from it.
                                backgroundTaskDemandePayementFlooz.execute(method2,tel_cli,ticket);

                            }

                            @Override
                            public void onFailed(String resultat) {

                            }
                        });

                        // Starts the chain; nothing further runs in this listener.
                        backgroundTaskVerifierReferenceReservation.execute(method,s_ref_res);
                    }

                }

            }
        });

    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then gives null,
     * and also when a network exists but is not connected; it uses the fragment's context at call
     * time.
     */
    private boolean haveInternetConnection() {
        NetworkInfo activeNetInfo = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }
}
