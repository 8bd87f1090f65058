package com.lormemex.raoul.payticket.BackgroundTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exchange that the tasks share: posts params[1..] under the task's field names to its
 * address behind a blocking spinner, when params[0] is the task's action. The last line of the
 * answer counts: "0" or no answer shows the task's message, anything else goes to reussi(); an
 * answer that is a JSON object is parsed into resultat first, and the tasks that expect one show
 * their message when it isn't one.
 */
public abstract class BackgroundTaskServeur extends AsyncTask<String,Void,Boolean> {
    Context ctx;
    ProgressDialog progressBar;
    public String rep = null;
    JSONObject resultat = null;
    private final String action, adresse, message;
    private final String[] noms;

    BackgroundTaskServeur(Context ctx, String action, String adresse, String message, String... noms) {
        this.ctx = ctx;
        this.action = action;
        this.adresse = adresse;
        this.message = message;
        this.noms = noms;
        progressBar = new ProgressDialog(ctx);
    }

    @Override
    protected void onPreExecute() {
        progressBar.setCancelable(false);
        progressBar.setMessage("Veuillez patientez svp");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
    }

    static String champ(String nom, String valeur) throws IOException {
        return URLEncoder.encode(nom, "UTF-8") + "=" + URLEncoder.encode(valeur, "UTF-8");
    }

    /**
     * The form body: each field name with the value at the same place after the action.
     */
    String donnees(String... params) throws IOException {
        StringBuilder donnee = new StringBuilder();
        for (int i = 0; i < noms.length; i++) {
            donnee.append(i == 0 ? "" : "&").append(champ(noms[i], params[i + 1]));
        }
        return donnee.toString();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (!params[0].equals(action)) {
            return false;
        }
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(adresse).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8"));
            bufferedWriter.write(donnees(params));
            bufferedWriter.flush();
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            String ligne;
            while ((ligne = reader.readLine()) != null) {
                rep = ligne;
            }
            if (rep == null) {
                return false;
            }
            if (rep.startsWith("{")) {
                resultat = new JSONObject(rep);
            }
            Log.d("PayTicketLog", rep);
            return true;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        progressBar.dismiss();
        if (!result) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        } else if (rep.equals("0")) {
            rien();
        } else {
            reussi();
        }
    }

    /**
     * The server answered "0": nothing found or refused.
     */
    void rien() {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    abstract void reussi();
}
