/*
 * Lets the user enter a payment transaction identifier and asks the server whether that payment
 * succeeded. On a click, the code checks the input length and network access, then runs the
 * verification task. If the returned status is "0", it prefixes and AES-encrypts the payment
 * reference and sends it, with the other payment details, through a second task. It then shows a
 * confirmation dialog. Any other status, or a failed request, shows the same error dialog. encrypt
 * relies on generateKey to turn a password string into a 256-bit key.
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskModifierInformationPayement;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskVerifierEtatPayementFlooz;
import com.lormemex.raoul.payticket.R;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ValiderPayementFragment extends Fragment {

    Button val ;
    EditText iden ;
    /**
     * Filled from the verification response and reused right away to build the update request.
     */
    String s_iden,s_ref_pay,etat,reference_trans_payement,date_payement,modele_payement;
    Boolean internet ;
    /**
     * Stays null until an encryption succeeds, and keeps its last value if a later one throws.
     */
    String reference_payement_crypte ;

    /**
     * Plain "AES" lets the cipher provider pick its default mode and padding.
     */
    String AES = "AES";

    /**
     * Action names sent as the first task argument: "verification" for the status check and
     * "information" for the update.
     */
    String method = "verification" ;
    String method2 = "information" ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valider_payement, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An initial reading only. The click handler checks the connection again before each
        // request.
        internet = haveInternetConnection() ;

        val = (Button) view.findViewById(R.id.bt_ver_pay) ;
        iden = (EditText) view.findViewById(R.id.Ed_iden_trans) ;

        iden.setText("");

        val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                s_iden = iden.getText().toString() ;

                Log.d("Mateo",s_iden);

                // Rejects inputs with fewer than three characters after trimming, but the
                // untrimmed text is what gets sent.
                if(s_iden.trim().length() < 3){
                    Toast.makeText(getContext(), "Veuillez saisir un code valide", Toast.LENGTH_SHORT).show();

                } else{

                    internet = haveInternetConnection() ;
                    if (!internet) {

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


                    }else {



                        // Dialogs in the callbacks use the clicked view's context, captured when
                        // the request started.
                        BackgroundTaskVerifierEtatPayementFlooz backgroundTaskVerifierEtatPayementFlooz = new BackgroundTaskVerifierEtatPayementFlooz(getContext(), new BackgroundTaskVerifierEtatPayementFlooz.callback() {
                            @Override
                            public void onSuccess(JSONObject jsonArray) {

                                // optString gives an empty string for missing keys, so a response
                                // without "status" falls into the error branch.
                                etat = jsonArray.optString("status");
                                reference_trans_payement = jsonArray.optString("payment_reference");
                                date_payement = jsonArray.optString("datetime");
                                modele_payement = jsonArray.optString("payment_method");

                                Log.d("Mateo", "Etat :" + etat);
                                Log.d("Mateo", "Ref :" + reference_trans_payement);
                                Log.d("Mateo", "Date payement :" + date_payement);
                                Log.d("Mateo", "Modele payement :" + modele_payement);

                                // For example, a payment_reference of "7781" becomes "PAY7781"
                                // before encryption.
                                String ref_payement = "PAY" + reference_trans_payement ;

                                    // Only the exact text "0" counts as success.
                                    if (etat.equals("0")) {

                                        try{
                                            // If encryption throws, the stack trace is printed and
                                            // the update below still runs with the earlier value
                                            // of the field.
                                            reference_payement_crypte = encrypt(ref_payement,"<ENCRYPTION_PASSWORD>");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        Log.d("Mateo",s_iden);

                                        BackgroundTaskModifierInformationPayement backgroundTaskModifierInformationPayement = new BackgroundTaskModifierInformationPayement(v.getContext());
                                        // The argument order is action, transaction reference,
                                        // date, encrypted reference, the user's identifier and
                                        // payment method.
                                        backgroundTaskModifierInformationPayement.execute(method2,reference_trans_payement,date_payement,reference_payement_crypte,s_iden,modele_payement);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                        builder.setMessage("Votre demande de confirmation a été validé. Allez dans l'onglet mes references de payement pour voir votre code de jouissance. Merci ");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();

                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();

                                    } else {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                        builder.setMessage("Desole. Les informations entrées sont incorrectes ");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();

                                    }


                            }

                            // A failed request shows the same message as a non-zero status.
                            @Override
                            public void onFailed() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                builder.setMessage("Desole. Les informations entrées sont incorrectes ");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                            }
                        });

                        backgroundTaskVerifierEtatPayementFlooz.execute(method, s_iden);

                    }
                }

            }
        });




    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo returns null) or when
     * that network is not connected.
     */
    private boolean haveInternetConnection() {
        boolean disponible = false ;
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            disponible = true ;
        }

        return disponible;

    }

    /**
     * Encrypts the string's bytes in the platform's default charset with a key derived from the
     * password, then Base64-encodes the result.
     */
    private String encrypt(String data, String password) throws Exception{

        SecretKeySpec key = generateKey(password);
        Cipher c = Cipher.getInstance(AES);

        c.init(Cipher.ENCRYPT_MODE,key);

        // Base64.DEFAULT wraps long output into lines and ends it with a newline, so the stored
        // text contains line breaks.
        String encryptedValue = Base64.encodeToString(c.doFinal(data.getBytes()),Base64.DEFAULT);

        return encryptedValue;

    }

    public SecretKeySpec generateKey(String password) throws Exception{

        // SHA-256 always yields 32 bytes, so any password, whatever its length, becomes a 256-bit
        // AES key.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Hashing the UTF-8 bytes means the same password always gives the same key.
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes,0,bytes.length);
        byte[] key =digest.digest();

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        return secretKeySpec;
    }




}
