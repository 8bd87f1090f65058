/*
 * Collects sign-up details, checks them locally, then registers the user through three chained
 * background tasks. The button handler reads every field and stops at the first failing check with
 * a toast. It then tests connectivity and asks for confirmation in a dialog. On "Oui" the phone
 * number is checked first; only if that check reports failure does the username check run, and
 * only if that one also fails is the registration task started. The s_ fields set by the handler
 * are read later by the callbacks, so they hold the values from the last tap.
 */
package com.lormemex.raoul.payticket;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInscription;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskVerifierTelephone;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskVerifierUsername;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Inscription extends AppCompatActivity {
    EditText nom,prenom,telephone,adresse,username,password,ver_password;
    Button valider_insc;
    RadioButton sexe_m,sexe_f;
    /**
     * method, method2 and method3 are the first argument given to the registration, phone and
     * username tasks respectively.
     */
    String AES="AES",choix_sexe="bien",password_crypte,s_nom,s_prenom,s_adresse,s_telephone,s_username,s_password,s_ver_password,pref_tel,method="inscription",method2="tel",method3="username",sexe_p,date_sys;
    Context ctx;
    Boolean internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscription);
        ctx=this;

        nom=(EditText)findViewById(R.id.Ed_nom);
        prenom=(EditText)findViewById(R.id.Ed_prenom);
        telephone=(EditText)findViewById(R.id.Ed_telephone);
        adresse=(EditText)findViewById(R.id.Ed_adresse);
        username=(EditText)findViewById(R.id.Ed_username);
        password=(EditText)findViewById(R.id.Ed_password);
        ver_password=(EditText)findViewById(R.id.Ed_ver_password);
        valider_insc=(Button)findViewById(R.id.Bt_valider_Inscription);
        sexe_m=(RadioButton)findViewById(R.id.Rb_Sexe_m);
        sexe_f=(RadioButton) findViewById(R.id.Rb_sexe_f);

        nom.setText("");
        prenom.setText("");
        adresse.setText("");
        telephone.setText("");
        username.setText("");
        password.setText("");
        ver_password.setText("");


        valider_insc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                s_nom=nom.getText().toString();
                s_prenom=prenom.getText().toString();
                // Only the phone is stored trimmed; the other fields keep the text as typed, and
                // trim is applied only in their length checks.
                s_telephone=telephone.getText().toString().trim();
                s_adresse=adresse.getText().toString();
                s_username=username.getText().toString();
                s_password=password.getText().toString();
                s_ver_password=ver_password.getText().toString();


                //algorithme de verification

                if(s_nom.trim().length()==0){
                    Toast.makeText(ctx,"Veuillez saisir un nom valide",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(s_prenom.trim().length()==0){
                    Toast.makeText(ctx,"Veuillez saisir un prenom valide",Toast.LENGTH_SHORT).show();
                    return;
                }
                if((sexe_m.isChecked()!=true) && (sexe_f.isChecked()!=true)){
                    Toast.makeText(ctx,"Veuillez selectionner le sexe",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Lengths count characters, not digits, so any 8-character text passes these two
                // checks; the prefix check below then looks only at its first two characters.
                if(s_telephone.trim().length()==0){
                    Toast.makeText(ctx,"Veuillez saisir un numero de telephone",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number was trimmed when read, so its prefix and the number sent have no
                // surrounding spaces.
                if(s_telephone.trim().length()!=8){
                    Toast.makeText(ctx,"Veuillez saisir un numero de telephone de 8 chiffres",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(s_adresse.trim().length()==0){
                    Toast.makeText(ctx,"Veuillez saisir une adresse valide",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(s_username.trim().length()==0){
                    Toast.makeText(ctx,"Veuillez saisir un nom d'utilisateur",Toast.LENGTH_SHORT).show();
                    return;
                } if(s_username.trim().length()<4){
                    Toast.makeText(ctx,"Veuillez saisir un nom d'utilisateur d'au moins 4 caracteres",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(s_password.trim().length()==0){
                    Toast.makeText(ctx,"Veuillez saisir un mot de passe valide",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is measured after trimming, so "  abc   " counts as 3 and fails, yet the
                // match below compares the untrimmed texts.
                if(s_password.trim().length()<6){
                    Toast.makeText(ctx,"Veuillez saisir un mot de passe d'au moins 6 caracteres",Toast.LENGTH_SHORT).show();
                    return;
                } if(!s_password.equals(s_ver_password)){
                    Toast.makeText(ctx,"Les deux mots de passe ne sont pas identiques",Toast.LENGTH_SHORT).show();
                    return;
                }

                //algorithme de verification du prefixe du numero

                pref_tel=s_telephone.substring(0,2);
                Log.d("Raoul",pref_tel);
                // pref_tel holds the first two characters, which can be taken safely because the
                // length check guarantees 8. Accepted prefixes are 79, 90 to 93 and 96 to 99, e.g.
                // "91234567" passes while "80123456" is rejected.
                if(!((pref_tel.equals("96"))|| (pref_tel.equals("97"))|| (pref_tel.equals("98"))|| (pref_tel.equals("99"))
                        || (pref_tel.equals("79"))||(pref_tel.equals("90"))||(pref_tel.equals("91"))
                        || (pref_tel.equals("92"))|| (pref_tel.equals("93")))){
                    Log.d("Raoul","1");
                    Toast.makeText(ctx,"Veuillez saisir un numero de telephone moov ou togocel.",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checked after all the form checks, so form errors are reported even while
                // offline.
                internet=haveInternetConnection();
                if(!internet) {
                    Toast.makeText(ctx,"Vous n'êtes pas connecté à internet. Connectez-vous à internet et reessayez.",Toast.LENGTH_LONG).show();
                    return;
                }


                AlertDialog.Builder dialog=new AlertDialog.Builder(Inscription.this);
                // Not cancelable, so the dialog closes only through Oui or Annuler.
                dialog.setCancelable(false);
                dialog.setTitle("Inscription");
                dialog.setMessage("Voulez-vous vraiment créer le compte?");
                dialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date_sys= sdf.format(c.getTime());

                        // The earlier check ensures one button is checked, so anything but male is
                        // recorded as "F".
                        if(sexe_m.isChecked()){
                            sexe_p="M";
                        }
                        else {
                            sexe_p="F";
                        }




                        // onSuccess from this task means the number is already registered, so the
                        // flow stops with a toast; onFailed is the path that continues.
                        BackgroundTaskVerifierTelephone backgroundTaskVerifierTelephone=new BackgroundTaskVerifierTelephone(ctx, new BackgroundTaskVerifierTelephone.callback() {
                            @Override
                            public void onSuccess(String reponse) {

                                Toast.makeText(ctx,"Desole, le numero de telephone saisi est déjà utilisé par un autre utilisateur.",Toast.LENGTH_LONG).show();
                                return;
                            }

                            @Override
                            public void onFailed(String reponse) {

                                // Created only once the phone is known to be free; its callbacks
                                // carry the same meaning, with success meaning the username is
                                // taken.
                                BackgroundTaskVerifierUsername backgroundTaskVerifierUsername=new BackgroundTaskVerifierUsername(ctx, new BackgroundTaskVerifierUsername.callback() {
                                    @Override
                                    public void onSuccess(String reponse) {
                                        Toast.makeText(ctx,"Desole, le nom d'utilisateur saisi est déjà utilisé par un autre utilisateur.",Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    @Override
                                    public void onFailed(String reponse) {

                                        BackgroundTaskInscription backgroundTaskInscription=new BackgroundTaskInscription(ctx);
                                        // Positional arguments in the order method, last name,
                                        // first name, phone, address, sex, username, password;
                                        // changing their order changes what the task receives.
                                        backgroundTaskInscription.execute(method,s_nom,s_prenom,s_telephone,s_adresse,sexe_p,s_username,s_password);
                                    }
                                });
                                backgroundTaskVerifierUsername.execute(method3,s_username);
                            }
                        });
                        // Written last but runs first; the other tasks are created only inside its
                        // callbacks, so the three requests run one after another, never in
                        // parallel.
                        backgroundTaskVerifierTelephone.execute(method2,s_telephone);

                    }
                });
                dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert=dialog.create();
                alert.show();
            }
        });


    }

    /**
     * Returns true only when an active network exists and reports connected; getActiveNetworkInfo
     * gives null when there is no default network. It does not test whether the server can be
     * reached.
     */
    private boolean haveInternetConnection(){
        ConnectivityManager cm=(ConnectivityManager) getSystemService(ctx.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        if(ni!=null && ni.isConnected()){
            return true;
        }
        else
            return false;
    }
}
