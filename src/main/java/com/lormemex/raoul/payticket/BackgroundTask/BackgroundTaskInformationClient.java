/*
 * Fetches a user's account information from the API and hands the raw response text, not a parsed
 * object, to the caller's callback. It is run with "mon_compte" and the user id, and it posts the
 * id as ID_UTILISATEUR to api/information_client under AdresseIp.ipApi. It keeps the last response
 * line and treats an empty body or "0" as no data. On success onPostExecute dismisses the spinner
 * shown in onPreExecute and passes that line to onSuccess. Any other text counts as success here,
 * so the callback has to parse the line and handle its errors itself.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * String parameters go to doInBackground, and its Boolean result chooses the branch in
 * onPostExecute.
 */
public class BackgroundTaskInformationClient extends AsyncTask<String,Void,Boolean>{
   Context ctx;
    String resultatNull;
    public  static final String id="au";
    /**
     * Static and appended to on every line read, so it accumulates across runs in the same
     * process.
     */
    public  static String reponse="";
    String id_uti;
    JSONObject resultat=null;
    protected AlertDialog alertDialog;
    ProgressDialog progressBar;
    JSONArray result;
    /**
     * The last response line; this is the exact string later handed to onSuccess.
     */
    public  String rep=null;
    public  JSONObject rep2;

    /**
     * The dialog is built from ctx here and shown in onPreExecute, so ctx must be able to display
     * a dialog.
     */
    public BackgroundTaskInformationClient(Context ctx, callback cl){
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
     * onSuccess receives the unparsed last line of the response body.
     */
    public interface callback {
        void onSuccess(String result);
        void onFailed(String err);
    }

    callback callback;


   @Override
    protected Boolean doInBackground(String... params){
        boolean retourne  = false;
        // The path is appended to ipApi as is, with no separator added between them.
        String con_url=AdresseIp.ipApi+"api/information_client";

       // Any first parameter other than "mon_compte" skips the request and returns false; when it
       // matches, params[1] is the user id.
       if (params[0].equals("mon_compte")) {

           id_uti = params[1];
           Log.d("PayTicketLog","CODEE "+id_uti);

           try {
               URL url = new URL(con_url);

               HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
               httpURLConnection.setRequestMethod("POST");
               httpURLConnection.setDoOutput(true);
               httpURLConnection.setDoInput(true);

               // 900000 ms is 15 minutes, for connecting and for reading alike.
               httpURLConnection.setConnectTimeout(900000);
               httpURLConnection.setReadTimeout(900000);
               OutputStream OS = httpURLConnection.getOutputStream();
               BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));
               // For example, an id of "7 a" is sent as ID_UTILISATEUR=7+a.
               String donnee =
                       URLEncoder.encode("ID_UTILISATEUR", "UTF-8") + "=" + URLEncoder.encode(id_uti, "UTF-8");
               bufferedWriter.write(donnee);
               bufferedWriter.flush();
               bufferedWriter.close();
               int reponseCode = httpURLConnection.getResponseCode();

               if (reponseCode == HttpURLConnection.HTTP_OK) {
                   InputStream IS = httpURLConnection.getInputStream();
                   BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                   String ligne = "";
                   while ((ligne = reader.readLine()) != null) {
                       reponse += ligne;
                       rep = ligne;
                   }
                   reader.close();
                   // An empty body or "0" means the server found nothing; otherwise the raw last line
                   // is passed on
                   if (rep == null || rep.equals("0")) {
                       // String.valueOf turns a null rep into the text "null", because Log.d does
                       // not accept a null message.
                       Log.d("PayTicketLog",String.valueOf(rep));
                       retourne = false;
                   } else {
                       Log.d("PayTicketLog",rep);
                       // Any non-empty last line other than "0" counts as success, whatever its
                       // format.
                       retourne = true;

                   }
               }
               httpURLConnection.disconnect();
           } catch (MalformedURLException e) {
               // No parsing happens here, so only URL and I/O errors can occur; they are logged
               // and leave retourne false.
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           }

       }

        return retourne;
    }





    protected void onProgressUpdate(Void... values) {


        super.onProgressUpdate(values);
    }

    /**
     * Runs on the UI thread; on success the raw rep string is passed on after the spinner is
     * dismissed.
     */
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result){
            this.progressBar.dismiss();
            callback.onSuccess(rep);

        }
        else{
            this.progressBar.dismiss();
            // Shown for an empty or "0" body, a non-200 status or a network error, which are all
            // reported the same way.
            Toast.makeText(ctx, "Aucune information trouvée. Veuillez reéssayez", Toast.LENGTH_SHORT).show();


        }
    }

}
