/*
 * Signs a user in and opens the menu that matches their profile. The connect handler checks
 * connectivity and non-empty fields, then runs a login task whose success value is taken as the
 * user id. That id feeds a second task, which returns the profile code. The code and id are saved
 * in SessionManager before navigation, which lets Splash skip this screen later. The register
 * button opens Inscription, and onPause finishes this activity whenever it leaves the foreground.
 */
package com.lormemex.raoul.payticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskLogin;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskRechercherCodeProfil;
import com.lormemex.raoul.payticket.client.MenuClient;
import com.lormemex.raoul.payticket.societe.MenuSociete;

public class Login extends AppCompatActivity {
    EditText username, password;
    Button connect, inscrire;
    Context ctx;
    public String rep = null;
    String id_user, profil;
    private SessionManager sessionManager;
    Boolean internet;
    String AES = "AES", method = "login", method2 = "profil";
    /**
     * Static, so the last entered credentials stay readable from other classes after this activity
     * is finished.
     */
    public static String s_username, s_password, s_password_crypte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ctx = this;
        sessionManager = new SessionManager(this);

        username = (EditText) findViewById(R.id.user);
        password = (EditText) findViewById(R.id.pass);
        connect = (Button) findViewById(R.id.btcon);
        inscrire = (Button) findViewById(R.id.btInsc);

        username.setText("");
        password.setText("");
        // Final so the nested callbacks can start activities from this screen.
        final Activity login = this;

        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before the fields, so offline users get that message
                // even when the fields are empty.
                internet = haveInternetConnection();
                if (!internet) {
                    Toast.makeText(ctx, "Vous n'êtes pas connecté à internet. Connectez-vous à internet et reessayez.", Toast.LENGTH_LONG).show();
                    return;
                }

                s_username = username.getText().toString();
                s_password = password.getText().toString();
                // trim is used only for the emptiness test; the task receives the untrimmed texts.
                if ((s_username.trim().length() == 0) || (s_password.trim().length() == 0)){
                    Toast.makeText(ctx,"Veuillez saisir le nom d'utilisateur et le mot de passe et reéssayez.",Toast.LENGTH_LONG).show();
                    return;
                }

                BackgroundTaskLogin backgroundTask = new BackgroundTaskLogin(ctx, new BackgroundTaskLogin.callback() {
                    @Override
                    public void onSuccess(String reponse) {

                        id_user = reponse;
                        BackgroundTaskRechercherCodeProfil backgroundTaskRechercherCodeProfil = new BackgroundTaskRechercherCodeProfil(ctx, new BackgroundTaskRechercherCodeProfil.callback() {
                            @Override
                            public void onSuccess(String reponse) {

                                profil = reponse;
                                // Saved for any profile code, even one that leads to no screen
                                // below.
                                sessionManager.insertUser(profil, id_user);

                                // Only PRO3 opens MenuClient and only PRO2 opens MenuSociete; any
                                // other code leaves the user on this screen.
                                if (profil.equals("PRO3")) {
                                    login.startActivity(new Intent(ctx, MenuClient.class));
                                } else if (profil.equals("PRO2")) {
                                    login.startActivity(new Intent(ctx, MenuSociete.class));
                                }
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                        // Runs only after login succeeded, because it needs the id from the first
                        // response.
                        backgroundTaskRechercherCodeProfil.execute(method2, id_user);


                    }

                    @Override
                    public void onFailed() {
                    }
                });
                // Both failure callbacks are empty: a wrong password gets the task's own message.
                backgroundTask.execute(method, s_username, s_password);
            }
        });

        inscrire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ac = new Intent(Login.this, Inscription.class);
                startActivity(ac);
            }

        });
    }


    private boolean haveInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        } else
            return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes Login from the back stack, so Back from a menu does not
        // return here; it also closes Login when Inscription opens.
        finish();
    }
}
