/*
 * Shows the signed-in client's payments as a one-column list of cards. On view creation it reads a
 * stored user value from default shared preferences and asks BackgroundTaskInformationClient for
 * the matching client record. With that record's CODE_CLIENT it asks
 * BackgroundTaskInformationPayement for the payments. Each payment becomes an
 * ElementInformationPayement in listElm, which a new AdapterInformationPayement then displays. The
 * floating button reruns the same two-step chain after clearing listElm. Both steps share
 * code_client, listElm and the adapter, and the payment query can only start from the client
 * query's success callback, since it needs the code that callback stores.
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

import com.lormemex.raoul.payticket.Adapter.AdapterInformationPayement;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationClient;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationPayement;
import com.lormemex.raoul.payticket.ElementAdapter.ElementInformationPayement;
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

public class InformationPayementFragment extends Fragment {

    Context ctx;

    /**
     * Method arguments handed to the two tasks: method1 for the client lookup, method2 for the
     * payment list.
     */
    String method1 = "mon_compte";

    /**
     * Scratch values for one payment row, overwritten on each loop pass; only their values at the
     * moment a row is built matter.
     */
    String code_p;
    String ticket;
    String ref_pay;
    String qr;
    String date_pay;
    String date_eve;
    /**
     * CODE_CLIENT of the last client answer; written by the client callback and read when the
     * payment task is started.
     */
    String code_client;

    String method2 = "information_payement";

    JSONArray cours;
    JSONArray cours2;

    RecyclerView recyclerView;
    /**
     * The only list the adapters are built on; it is created once per view, appended to by each
     * loaded answer and cleared by the refresh button.
     */
    List<ElementInformationPayement> listElm;
    AdapterInformationPayement adapterInformationPayement;

    FloatingActionButton act;

    /**
     * Static, so shared by every instance and overwritten each time a view is created here.
     */
    public static String id_user1;
    public static String couleur;

    Integer leng_cours;
    Integer leng_cours2;
    
    String code_cli;
    
    Boolean internet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_information_payement,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        act = view.findViewById(R.id.act_pay);
        recyclerView = view.findViewById(R.id.Rec_InfPay);
        listElm = new ArrayList<>();

        // The value stored under "au", or "FFFFFF" when nothing is stored, is copied into id_user1
        // and becomes the user argument of every client lookup in this fragment.
        couleur = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("au",
                "FFFFFF");

        id_user1 = couleur;

        Log.d("Raoul","ID DE L'USER :"+MenuClient.id_user);
        Log.d("Raoul","ID DE L'USER1 :"+id_user1);

        // Connectivity is checked only for this first load; the refresh button below starts its
        // lookup without this check.
        internet = haveInternetConnection();

        if (internet == false)
        {
            Toast.makeText(getContext(), "Vous n'êtes pas connecté à internet. Connectez-vous et reessayez", Toast.LENGTH_SHORT).show();

        }else{

            BackgroundTaskInformationClient backgroundTaskInformationClient = new BackgroundTaskInformationClient(getContext(), new BackgroundTaskInformationClient.callback() {
                @Override
                public void onSuccess(String jsonArray) {


                    try {
                        // The answer arrives as text and is parsed here; a body that is not a JSON
                        // array also throws JSONException and takes the failure path.
                        JSONArray jsonArray1 = new JSONArray(jsonArray);

                        // Takes the first client record only; an empty array or a missing key
                        // counts as no account, and no payment request is sent.
                        JSONObject jo = jsonArray1.getJSONObject(0);
                        // getString, unlike optString, throws when CODE_CLIENT is absent, so a
                        // record without it is treated like no record.
                        code_client = jo.getString("CODE_CLIENT");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Calls this same callback's onFailed directly, so a parse error shows the
                        // same toast as a failure reported by the task.
                        onFailed(jsonArray);
                        return;
                    }

                    Log.d("Raoul","1");

                    // view here is the parameter of onViewCreated, captured for the nested
                    // callback.
                    BackgroundTaskInformationPayement backgroundTaskInformationPayement = new BackgroundTaskInformationPayement(view.getContext(), new BackgroundTaskInformationPayement.callback() {
                        @Override
                        public void onSuccess(JSONObject jsonArray) {

                            try {
                                cours2 = jsonArray.getJSONArray("information_payement");
                                leng_cours2 = cours2.length();

                                // Rows are appended to listElm without clearing it; on first load
                                // the list is the empty one made above.
                                for (int i = 0; i < cours2.length(); i++) {
                                    JSONObject oneCours2 = cours2.getJSONObject(i);

                                    date_eve = oneCours2.optString("DATE_EVENEMENT");
                                    date_pay = oneCours2.optString("DATE_PAYEMENT");
                                    ticket = oneCours2.optString("TICKET_RESERVE");
                                    ref_pay = oneCours2.optString("REFERENCE_PAYEMENT");
                                    qr = oneCours2.optString("QRCODE_PAYEMENT");
                                    code_p = oneCours2.optString("CODE_PAYEMENT");

                                    Log.d("Raoul", "code payement :" + code_p);

                                    // Converts dates from year-month-day digits to day,
                                    // abbreviated month name and year, in the default locale.
                                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

                                    String date_ev = date_eve;
                                    String date_payem = date_pay;

                                    Date date1 = null;
                                    Date date2 = null;

                                    try {
                                        // Both dates share one try, so if the event date cannot be
                                        // parsed the payment date is never parsed either and both
                                        // rows keep the received text. A missing date comes
                                        // through optString as "" and fails the same way.
                                        // DateFormat.parse reads only from the start of the text,
                                        // so a time after the date does not stop parsing.
                                        date1 = inputFormat.parse(date_ev);
                                        date2 = inputFormat.parse(date_payem);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // date illisible : on garde le texte reçu
                                    String outputDateStr1 = date1 != null ? outputFormat.format(date1) : date_ev;
                                    String outputDateStr2 = date2 != null ? outputFormat.format(date2) : date_payem;

                                    // The labels are built here, so the adapter receives
                                    // ready-made strings; code_p and qr go in unlabelled.
                                    listElm.add(new ElementInformationPayement(
                                            code_p,
                                            qr,
                                            "Date evenement: " + outputDateStr1,
                                            "Reference payement: " + ref_pay,
                                            "Date payement ticket: " + outputDateStr2,
                                            " Ticket payé: " + ticket
                                            ));
                                }

                                // A new adapter and layout manager are set for each answer rather
                                // than updating the old adapter; a grid with span 1 lays the rows
                                // out as a single column.
                                adapterInformationPayement = new AdapterInformationPayement(getActivity(), listElm);
                                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                recyclerView.setAdapter(adapterInformationPayement);
                                adapterInformationPayement.notifyDataSetChanged();

                            } catch (JSONException e) {
                                // If the "information_payement" key is missing or a row is not an
                                // object, the adapter is not set, so on first load nothing is
                                // shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String resultat) {
                            // A failed payment query is only logged; the list stays as it was.
                            Log.d("Raoul", "100");
                        }
                    });

                    // code_client was set earlier in this same callback, before the task is
                    // started.
                    backgroundTaskInformationPayement.execute(method2, code_client);

                }

                @Override
                public void onFailed(String resultat) {

                    // Called when the answer holds no client record; the task itself reports
                    // network and server errors.
                    Toast.makeText(view.getContext(), "Vous n'avez enregistrer aucun compte", Toast.LENGTH_SHORT).show();

                }
            });

            backgroundTaskInformationClient.execute(method1,id_user1);

        }


        // Reloads both queries without the connectivity check made on first load, using the
        // id_user1 value read when the view was created.
        act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before reloading, and the shown list with it; if the reload fails the
                // list stays empty.
                listElm.clear();
                // The adapter exists only after a payment answer has been shown, so a refresh
                // before that only clears the list.
                if (adapterInformationPayement != null) {
                    adapterInformationPayement.notifyDataSetChanged();
                }

                // As on the first load, the payment query takes the CODE_CLIENT of this response.
                BackgroundTaskInformationClient backgroundTaskInformationClient = new BackgroundTaskInformationClient(getContext(), new BackgroundTaskInformationClient.callback() {
                    @Override
                    public void onSuccess(String jsonArray) {

                        try {
                            // Same lookup as on first load, chained into one expression; an empty
                            // array, a non-object entry or a missing key all land in the catch.
                            code_client = new JSONArray(jsonArray).getJSONObject(0).getString("CODE_CLIENT");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailed(jsonArray);
                            return;
                        }


                        // v is the floating button, captured from onClick.
                        BackgroundTaskInformationPayement backgroundTaskInformationPayement = new BackgroundTaskInformationPayement(v.getContext(), new BackgroundTaskInformationPayement.callback() {
                            @Override
                            public void onSuccess(JSONObject jsonArray) {

                                try {
                                    cours2 = jsonArray.getJSONArray("information_payement");
                                    leng_cours2 = cours2.length();

                                    // Each answer replaces the rows, so two quick refreshes
                                    // don't show every payment twice.
                                    listElm.clear();
                                    for (int i = 0; i < cours2.length(); i++) {
                                        JSONObject oneCours2 = cours2.getJSONObject(i);

                                        // Unlike the first load, these dates are shown exactly as
                                        // received, without reformatting.
                                        date_eve = oneCours2.optString("DATE_EVENEMENT");
                                        date_pay = oneCours2.optString("DATE_PAYEMENT");
                                        ticket = oneCours2.optString("TICKET_RESERVE");
                                        ref_pay = oneCours2.optString("REFERENCE_PAYEMENT");
                                        qr = oneCours2.optString("QRCODE_PAYEMENT");
                                        code_p = oneCours2.optString("CODE_PAYEMENT");

                                        Log.d("Raoul", "1");

                                        listElm.add(new ElementInformationPayement(
                                                code_p,
                                                qr,
                                                "Date evenement: " + date_eve,
                                                "Reference payement: " + ref_pay,
                                                "Date payement ticket: " + date_pay,
                                                " Ticket payé: " + ticket
                                        ));
                                    }

                                    // As on first load, a fresh adapter over the same listElm
                                    // replaces the current one.
                                    adapterInformationPayement = new AdapterInformationPayement(getActivity(), listElm);
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                    recyclerView.setAdapter(adapterInformationPayement);
                                    adapterInformationPayement.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String resultat) {

                            }
                        });


                        Log.d("Raoul","Test "+code_client);

                        backgroundTaskInformationPayement.execute(method2,code_client);

                    }

                    @Override
                    public void onFailed(String resultat) {

                        // Shown both when the task reports failure and when the answer has no
                        // usable CODE_CLIENT, through the call in the catch above.
                        Toast.makeText(v.getContext(), "Vous n'avez enregistrer aucun compte", Toast.LENGTH_SHORT).show();

                    }
                });

                backgroundTaskInformationClient.execute(method1,id_user1);



            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected; getActiveNetworkInfo gives
     * null with no active network, which counts as offline.
     */
    private boolean haveInternetConnection() {
        NetworkInfo activeNetInfo = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }
}
