/*
 * Lists the client's payments with their event date, payment date and reference. On view creation
 * it reads the user identifier from preferences and checks connectivity; offline, it shows a toast
 * and makes no request. Online, it chains two tasks: the account request yields CODE_CLIENT, and
 * only inside that success callback does the payment request start with that code. The payment
 * response is parsed into rows and handed to a one-column RecyclerView.
 */
package com.lormemex.raoul.payticket.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormemex.raoul.payticket.Adapter.AdapterElementCodesActivationTmoney;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationClient;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationPayement;
import com.lormemex.raoul.payticket.ElementAdapter.ElementCodesActivationTmoney;
import com.lormemex.raoul.payticket.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodesValidationPayementTmoney extends Fragment {

    /**
     * Static, so shared by every instance and rewritten from preferences on each view creation.
     */
    public static String couleur;
    public static String id_user1 ;

    RecyclerView recyclerView;
    AdapterElementCodesActivationTmoney adapterElementCodesActivationTmoney;
    List<ElementCodesActivationTmoney> listElm;

    JSONArray cours, cours2;
    Integer leng_cours, leng_cours2;

    /**
     * Per-record values are overwritten on each loop pass; after the loop they hold the last
     * record's values. Only code_p is logged, and qr appears in no row.
     */
    String qr;
    String code_p;
    String date_eve;
    String code_cli;
    String code_client;
    String date_pay;
    String ticket;
    String ref_pay;
    String description_annonce ;

    Boolean internet;
    Context ctx;

    FloatingActionButton act;

    /**
     * Passed as the first execute argument of the account and payment tasks.
     */
    String method1 = "mon_compte";
    String method2 = "information_payement";

    // Gestion des codes payement

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.fragment_element_codes_payement_tmoney,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        recyclerView= (RecyclerView) view.findViewById(R.id.Rec_InfCodesPay);
        // A fresh list on each view creation, so rows from an earlier view are not repeated.
        listElm=new ArrayList<>();

        couleur = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("au", "FFFFFF");
        id_user1=couleur;
        // Without an active connected network, no request is made and the list stays empty.
        internet = haveInternetConnection(); // demande à savoir si il y a internet
        if(internet==false) // Si il n'y a pas internet envoyer un message
        {
            Toast.makeText(getContext(), "Vous n'êtes pas connecté à internet. Connectez-vous et reessayez", Toast.LENGTH_SHORT).show();
        }
        else
        {


            BackgroundTaskInformationClient backgroundTaskInformationClient = new BackgroundTaskInformationClient(getContext(), new BackgroundTaskInformationClient.callback() {
                @Override
                public void onSuccess(String string) {

                    try {
                        // The payment lookup is keyed by the first account's CODE_CLIENT.
                        code_client = new JSONArray(string).getJSONObject(0).getString("CODE_CLIENT");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed account response is routed to this callback's own onFailed,
                        // giving the same toast as a server failure. The return stops the payment
                        // request from running without a client code.
                        onFailed(string);
                        return;
                    }

                    // Created inside the account success callback so the payment request starts
                    // only after code_client is known.
                    BackgroundTaskInformationPayement backgroundTaskInformationPayement = new BackgroundTaskInformationPayement(view.getContext(), new BackgroundTaskInformationPayement.callback() {
                        @Override
                        public void onSuccess(JSONObject jsonArray) {

                            try {


                                // A missing or non-array "information_payement" throws
                                // JSONException; the catch skips the adapter setup.
                                cours2 = jsonArray.getJSONArray("information_payement");
                                leng_cours2 = cours2.length();

                                for (int j = 0; j < cours2.length(); j++) {
                                    JSONObject oneCours2 = cours2.getJSONObject(j);
                                    date_eve = oneCours2.optString("DATE_EVENEMENT");
                                    date_pay = oneCours2.optString("DATE_PAYEMENT");
                                    ticket = oneCours2.optString("TICKET_RESERVE");
                                    ref_pay = oneCours2.optString("REFERENCE_PAYEMENT");
                                    qr = oneCours2.optString("QRCODE_PAYEMENT");
                                    code_p = oneCours2.optString("CODE_PAYEMENT");
                                    description_annonce = oneCours2.optString("DESCRIPTION_ANNONCE");
                                    Log.d("Raoul", "code payement :"+code_p);

                                    // The formatters follow the device's default locale, turning a
                                    // year-month-day string into day, short month name and year.
                                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

                                    String inputDateStr = date_eve;
                                    String inputDateStr2 = date_pay;
                                    Date date = null;
                                    Date date2 = null;
                                    // Both dates are parsed in one try, so if the event date
                                    // fails, the payment date is never parsed and is shown as raw
                                    // text even when readable.
                                    try {
                                        date = inputFormat.parse(inputDateStr);
                                        date2 = inputFormat.parse(inputDateStr2);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // date illisible : on garde le texte reçu
                                    String outputDateStr = date != null ? outputFormat.format(date) : inputDateStr;
                                    String outputDateStr2 = date2 != null ? outputFormat.format(date2) : inputDateStr2;

                                    // The row's code_activation slot gets the labeled payment
                                    // reference; the QR value and payment code are not shown.
                                    listElm.add(new ElementCodesActivationTmoney(description_annonce ,"Date évènement: " + outputDateStr, "Date Payement: "+outputDateStr2, "Reference payement: " +ref_pay));

                                }
                                // The adapter is built once, after every record has been added.
                                adapterElementCodesActivationTmoney = new AdapterElementCodesActivationTmoney(getActivity(), listElm);
                                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                recyclerView.setAdapter(adapterElementCodesActivationTmoney);
                                adapterElementCodesActivationTmoney.notifyDataSetChanged();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String string) {

                            Log.d("Raoul", "100");


                        }

                    });


                    backgroundTaskInformationPayement.execute(method2, code_client);
                }

                @Override
                public void onFailed(String string) {
                    Toast.makeText(view.getContext(), "Vous n'avez enregistrer aucun compte", Toast.LENGTH_SHORT).show();
                }
            });

            // Starts the chain by looking up the account for the stored identifier.
            backgroundTaskInformationClient.execute(method1, id_user1);
        }


    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo returns null when no network is active, which gives false.
     */
    private boolean haveInternetConnection() {
        boolean avis = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE); // Connexion au gestionnaire de connexion au internet
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); // vérifier si le reseau est actif
        if (networkInfo != null && networkInfo.isConnected()) { // Si il y a connexion
            avis = true;
        } else {
            avis = false;
        }

        return avis;

    }

}
