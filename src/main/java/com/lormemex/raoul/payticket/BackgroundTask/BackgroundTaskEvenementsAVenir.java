/*
 * Fetches upcoming events for a given code from the server on a background thread and returns the
 * server's JSON object to the caller through a callback. The task is run with "liste" and the code
 * as its two parameters. onPreExecute shows a non-cancellable spinner, and doInBackground posts
 * the code as the form field CODE_SOCIETE to evenements_a_venir.php under AdresseIp.ip and parses
 * the last response line. onPostExecute dismisses the spinner and either calls onSuccess with the
 * parsed object or shows a toast; onFailed is not called in this class.
 */
package com.lormemex.raoul.payticket.BackgroundTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lormemex.raoul.payticket.AdresseIp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String parameters go to doInBackground, no progress values are published, and the Boolean it
 * returns decides which branch onPostExecute takes.
 */
public class BackgroundTaskEvenementsAVenir extends AsyncTask<String,Void,Boolean>{
    Context ctx;
    String resultatNull;
    public  static final String id="au";
    /**
     * Static and appended to line by line in doInBackground, so its content carries over between
     * runs of this task in the same process.
     */
    public  static String reponse="";
    String id_uti;
    JSONObject resultat=null;
    protected AlertDialog alertDialog;
    ProgressDialog progressBar;
    /**
     * Holds only the last line read; the success test and JSON parsing look at this line, not the
     * accumulated reponse.
     */
    public  String rep=null;

    /**
     * The ProgressDialog is built here from ctx and shown in onPreExecute, so ctx has to be a
     * context that can show a dialog, such as an Activity.
     */
    public BackgroundTaskEvenementsAVenir(Context ctx, callback cl){
        this.ctx = ctx;
        this.callback = cl;
        progressBar=new ProgressDialog(ctx);
    }

    @Override
    protected void onPreExecute() {
        this.progressBar.setCancelable(false);
        this.progressBar.setMessage("Veuillez patientez svp");
        this.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressBar.show();
    }


    /**
     * onSuccess is called on the UI thread from onPostExecute with the object parsed in
     * doInBackground.
     */
    public interface callback {
        void onSuccess(JSONObject result);
        void onFailed(String err);
    }

    /**
     * Set by the constructor; onPostExecute calls it without a null check when the request
     * succeeds.
     */
    callback callback;



    @Override
    protected Boolean doInBackground(String... params) {
        boolean retourne  = false;
        String con_url=AdresseIp.ip+"/evenements_a_venir.php";

        // params[0] selects the action: any value other than "liste" skips the request and returns
        // false, which leads to the failure toast; when it matches, params[1] must exist.
        if (params[0].equals("liste")) {
            id_uti = params[1];
            try {
                URL url = new URL(con_url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // Both timeouts are in milliseconds, so 900000 ms gives 15 minutes to connect and
                // another 15 minutes to read.
                httpURLConnection.setConnectTimeout(900000);
                httpURLConnection.setReadTimeout(900000);
                OutputStream OS = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));
                // Encoding both key and value gives a form-urlencoded body; for example the code
                // "A B&1" is sent as CODE_SOCIETE=A+B%261.
                String donnee =
                        URLEncoder.encode("CODE_SOCIETE", "UTF-8") + "=" + URLEncoder.encode(id_uti, "UTF-8");
                bufferedWriter.write(donnee);
                bufferedWriter.flush();
                bufferedWriter.close();
                // Closing the writer ends the request body, and getResponseCode then sends the
                // request and blocks until the status line arrives.
                int reponseCode = httpURLConnection.getResponseCode();

                // Any status other than 200 leaves retourne false, so the user sees only the
                // failure toast.
                if (reponseCode == HttpURLConnection.HTTP_OK) {
                    InputStream IS = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                    String ligne = "";
                    while ((ligne = reader.readLine()) != null) {
                        reponse += ligne;
                        rep = ligne;
                    }
                    reader.close();
                    // An empty body or "0" means the server found nothing; otherwise the last line is
                    // a JSON object, and a malformed one throws before retourne is set
                    if (rep == null || rep.equals("0")) {
                        retourne=false;
                    } else {
                        resultat=new JSONObject(rep);
                        retourne=true;
                        Log.d("PayTicketLog", String.valueOf(resultat));

                    }
                }
                httpURLConnection.disconnect();

            } catch (MalformedURLException e) {
                // Network and parse errors are only logged; retourne becomes true only after a
                // successful parse, so every exception path returns false.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retourne;
    }





    protected void onProgressUpdate(Void... values) {


        super.onProgressUpdate(values);
    }

    /**
     * Runs on the UI thread with the value returned by doInBackground; the spinner is dismissed in
     * both branches.
     */
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result){
            this.progressBar.dismiss();
            callback.onSuccess(resultat);

        }
        else{
            this.progressBar.dismiss();
            // A false result covers an empty or "0" body, a non-200 status, a network error and
            // bad JSON alike, so all of them show this same message.
            Toast.makeText(ctx, "Aucune information trouvée. Veuillez reéssayer", Toast.LENGTH_SHORT).show();


        }
    }

}
