/*
 * Shows the client's name, first name, phone and address in four text fields. They are filled from
 * a "mon_compte" request whose id comes from default shared preferences. The loaded values are
 * also kept in public static fields, which stay set after the screen closes. Tapping any of the
 * four fields checks for an active network and shows a warning when there is none. If the activity
 * is stopped and then restarted, it closes instead of showing again.
 */
package com.lormemex.raoul.payticket.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationClient;
import com.lormemex.raoul.payticket.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mon_compte extends AppCompatActivity {

    EditText nom_client, prenom_client,adresse_client,sexe_client,telephone_client;
    String id_utilisateur;
    JSONArray cours;
    Integer leng_cours;
    String method = "mon_compte";
    /**
     * Static, so other classes can read the last loaded record; each successful load overwrites
     * them.
     */
    public static String nom, prenom,telephone,adresse,couleur, id_user1, sexe;
    Context ctx;
    Boolean internet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mon_compte);

        ctx=this;

        // Read under the key "au"; when that key was never stored, the fallback string "FFFFFF" is
        // what gets sent as the user id.
        couleur = PreferenceManager.getDefaultSharedPreferences(this).getString("au", "FFFFFF");
        id_user1 = couleur;

        Log.d("Edem", "ID DE L'USER :"+MenuClient.id_user);
        Log.d("Edem", "ID DE L'USER1 :"+id_user1);

        // Kept from MenuClient but not sent; the request below uses id_user1.
        id_utilisateur = MenuClient.id_user;
        nom_client = (EditText) findViewById(R.id.Ed_nom_client);
        prenom_client = (EditText) findViewById(R.id.Ed_prenom_client);
        telephone_client = (EditText) findViewById(R.id.Ed_telephone_client);
        adresse_client = (EditText) findViewById(R.id.Ed_adresse_client);



        BackgroundTaskInformationClient backgroundTaskInformationClient = new BackgroundTaskInformationClient(this, new BackgroundTaskInformationClient.callback() {
            @Override
            public void onSuccess(String jsonArray2) {
                try {

                    JSONArray jsonArray = new JSONArray(jsonArray2);
                    // Only the first record is used; an empty array throws, leaves the fields
                    // blank and says that no account is registered.
                    JSONObject jo = jsonArray.getJSONObject(0);

                    // getString throws on a missing key before any setText runs, so the fields are
                    // filled all together or not at all, though statics read before the failing
                    // key keep their new values.
                    nom = jo.getString("NOM_CLIENT");
                    prenom = jo.getString("PRENOM_CLIENT");
                    telephone = jo.getString("TELEPHONE_CLIENT");
                    adresse = jo.getString("ADRESSE_CLIENT");

                    nom_client.setText(nom);
                    prenom_client.setText(prenom);
                    telephone_client.setText(telephone);
                    adresse_client.setText(adresse);



                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends a bad reply to this callback's own onFailed, so a parse error and a
                    // server failure show the same toast.
                    onFailed(jsonArray2);
                }
            }

            @Override
            public void onFailed(String s) {
                Toast.makeText(ctx, "Vous n'avez enregistrer aucun compte", Toast.LENGTH_SHORT).show();
            }
        });
        backgroundTaskInformationClient.execute(method, id_user1);

        telephone_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // The same check runs for each of the four fields; a tap only shows a warning and
                 // never reloads the data.
                 internet = haveInternetConnection();
                 if(internet == false){
                     Toast.makeText(ctx, "Vous n'êtes pas connecté à internet. Connectez-vous et reéssayez", Toast.LENGTH_SHORT).show();
                 }

            }
        });


        adresse_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                internet = haveInternetConnection();
                if(internet == false){
                    Toast.makeText(ctx, "Vous n'êtes pas connecté à internet. Connectez-vous et reéssayez", Toast.LENGTH_SHORT).show();
                }

            }
        });


        prenom_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                internet = haveInternetConnection();
                if(internet == false){
                    Toast.makeText(ctx, "Vous n'êtes pas connecté à internet. Connectez-vous et reéssayez", Toast.LENGTH_SHORT).show();
                }

            }
        });


        nom_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                internet = haveInternetConnection();
                if(internet == false){
                    Toast.makeText(ctx, "Vous n'êtes pas connecté à internet. Connectez-vous et reéssayez", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen after it was stopped closes it at once.
        finish();
    }

    private boolean haveInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null test turns
        // that into false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean connected = activeNetwork != null && activeNetwork.isConnected();
        return connected;
    }

}
