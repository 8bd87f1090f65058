/*
 * Fetches one announcement's details from the server in the background and hands the parsed JSON
 * object to the caller's callback. It is run with "information_annonce" and the announcement code,
 * and the code is posted as CODE_ANNONCE to information_annonce.php under AdresseIp.ip. The last
 * line of a 200 response is parsed as a JSON object. onPostExecute dismisses the spinner shown in
 * onPreExecute and then either calls onSuccess or shows a no-result toast. A non-200 status also
 * posts a connection-problem toast to the main thread, so in that case the user sees both
 * messages.
 */
package com.lormemex.raoul.payticket.BackgroundTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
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
 * String parameters feed doInBackground, and its Boolean result picks the success or failure
 * branch in onPostExecute.
 */
public class BackgroundTaskInformationAnnonce extends AsyncTask<String,Void,Boolean>{
    Context ctx;
    String resultatNull;
    public  static final String id="au";
    /**
     * Static and appended to for every line read, so it keeps growing across runs of this task
     * within the same process.
     */
    public  static String reponse="";
    String code_annonce;
    JSONObject resultat=null;
    protected AlertDialog alertDialog;
    ProgressDialog progressBar;
    /**
     * Only the last response line is kept here, and that line alone is tested and parsed.
     */
    public  String rep=null;

    /**
     * The dialog is created from ctx, which therefore has to be able to host a dialog when
     * onPreExecute shows it.
     */
    public BackgroundTaskInformationAnnonce(Context ctx, callback cl){
        this.ctx = ctx;
        this.callback = cl;
        this.progressBar=new ProgressDialog(ctx);
    }

    @Override
    protected void onPreExecute() {
        this.progressBar.setCancelable(false);
        this.progressBar.setMessage("Veuillez patientez");
        this.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressBar.show();
    }


    public interface callback {
    void onSuccess(JSONObject result);
    void onFailed(String err);
    }

    /**
     * Assigned in the constructor and called without a null check when the request succeeds.
     */
    callback callback;



    @Override
    protected Boolean doInBackground(String... params) {
        boolean retourne  = false;
        String con_url=AdresseIp.ip+"/information_annonce.php";

        // Any first parameter other than "information_annonce" skips the request and yields false;
        // when it matches, params[1] is the code to send.
        if (params[0].equals("information_annonce")) {
             code_annonce = params[1];
            try {
                URL url = new URL(con_url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // Timeouts are in milliseconds: 50000 ms is 50 seconds to connect, and 500000 ms
                // is 500 seconds, about 8 minutes 20 seconds, to read.
                httpURLConnection.setConnectTimeout(50000);
                httpURLConnection.setReadTimeout(500000);
                OutputStream OS = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));
                // For example, the code "12 3" is sent as CODE_ANNONCE=12+3, because URLEncoder
                // turns a space into a plus sign.
                String donnee =
                        URLEncoder.encode("CODE_ANNONCE", "UTF-8") + "=" + URLEncoder.encode(code_annonce, "UTF-8");
                bufferedWriter.write(donnee);
                bufferedWriter.flush();
                bufferedWriter.close();
                // Reading the response code sends the request and waits for the server's status.
                int reponseCode = httpURLConnection.getResponseCode();

                if (reponseCode == HttpURLConnection.HTTP_OK) {
                    InputStream IS = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                    String ligne = "";
                    // For a body of two lines, "x" then "{...}", rep ends as "{...}", so only the
                    // final line decides success.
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

                    }
                }
                else{
                    // Toasts can only be shown from the UI thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, "Problème de connexion. Veuillez reéssayez SVP!!!",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Reached only when no exception was thrown; exceptions skip straight to the catch
                // blocks.
                httpURLConnection.disconnect();

            } catch (MalformedURLException e) {
                // Each failure is logged and leaves retourne false, which makes onPostExecute show
                // the no-result toast.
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
     * Runs on the UI thread; the spinner is dismissed before either the callback or the toast.
     */
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result){
            this.progressBar.dismiss();
            callback.onSuccess(resultat);

        }
        else{
            this.progressBar.dismiss();
            // Shown for every false result, including the non-200 case that already posted its own
            // connection toast.
            Toast.makeText(ctx, "Aucun resulat", Toast.LENGTH_SHORT).show();


        }
    }

}
