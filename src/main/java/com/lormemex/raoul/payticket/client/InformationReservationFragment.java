/*
 * Shows the signed-in user's reservations as a one-column list, using two requests that run one
 * after the other. The user id kept in MenuClient is first sent with "mon_compte" to fetch the
 * client record. Its CODE_CLIENT is then sent with "information_reservation", and each returned
 * row becomes one card. Both callbacks share the fragment's fields, so code_client must be set
 * before the second request is built, and listElm is the same list the adapter shows.
 */
package com.lormemex.raoul.payticket.client;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationClient;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationReservation;
import com.lormemex.raoul.payticket.ElementAdapter.ElementInformationReservation;
import com.lormemex.raoul.payticket.R;
import com.lormemex.raoul.reseven.Adapter.AdapterInformationReservation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationReservationFragment extends Fragment{


    JSONArray cours, cours2;
    Context ctx;
    AdapterInformationReservation adapterInformationReservation;
    Integer leng_cours, leng_cours2;
    RecyclerView recyclerView;
    List<ElementInformationReservation> listElm;
    /**
     * Request names passed as the first argument of each background task; the second argument is
     * the user id or the client code.
     */
    String method1 = "mon_compte";
    String method2 = "information_reservation";
    /**
     * Scratch fields overwritten for every row in the loop below; after the loop they hold the
     * last row's values.
     */
    String date_eve, date_res, ticket, ref_res, qrcode_res, des_annonce, code_client, code_cli, date_evenement;
    FloatingActionButton act;
    private SearchView searchView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_information_reservation, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.Rec_InfRes);
        // A fresh list for each created view, so rows from an earlier view are not carried over.
        listElm = new ArrayList<ElementInformationReservation>();
        act = (FloatingActionButton) view.findViewById(R.id.fab1);


        BackgroundTaskInformationClient backgroundTaskInformationClient = new BackgroundTaskInformationClient(getContext(), new BackgroundTaskInformationClient.callback() {
            @Override
            public void onSuccess(String jsonArray2) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonArray2);
                    // Only the first row of the client array is read; an empty array or a
                    // missing key counts as no account, and no reservation request is sent.
                    JSONObject jo = jsonArray.getJSONObject(0);

                    code_client = jo.getString("CODE_CLIENT");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends the parse error to this callback's own onFailed, so the user sees the
                    // no-account toast.
                    onFailed(jsonArray2);
                    return;
                }
                Log.d("Edem","Code client  "+code_client);
                BackgroundTaskInformationReservation backgroundTaskInformationReservation = new BackgroundTaskInformationReservation(view.getContext(), new BackgroundTaskInformationReservation.callback() {
                    @Override
                    public void onSuccess(JSONObject jsos) {

                        try {
                            // A reply without the "information_reservation" array throws here and
                            // is only logged, so the list stays empty.
                            cours2 = jsos.getJSONArray("information_reservation");

                            leng_cours2 = cours2.length();
                            for (int i = 0; i < cours2.length(); i++) {
                                JSONObject oneCours2 = cours2.getJSONObject(i);
                                // optString yields an empty string for a missing key, so an
                                // incomplete row still makes a card, with blank parts.
                                date_eve = oneCours2.optString("DATE_EVENEMENT");
                                date_res = oneCours2.optString("DATE_RESERVATION");
                                ticket = oneCours2.optString("TICKET_RESERVE");
                                ref_res = oneCours2.optString("REFERENCE_RESERVATION");
                                qrcode_res = oneCours2.optString("QRCODE_RESERVATION");
                                des_annonce = oneCours2.optString("DESCRIPTION_ANNONCE");

                                // Dates arrive as year-month-day and are shown as day, abbreviated
                                // month name and year, in the device's default locale.
                                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                String date_ev = date_eve;
                                Date date = null;
                                try{

                                date       =  inputFormat.parse(date_ev);
                                    }catch(ParseException e){
                                    e.printStackTrace();
                                    }
                                // date illisible : on garde le texte reçu
                                String outputDateStr = date != null ? outputFormat.format(date) : date_ev;

                                // The QR code value is passed without a label; the other four
                                // values get French captions before going to the adapter.
                                listElm.add(new ElementInformationReservation(qrcode_res, "Reference de reservation: "+ref_res, "Ticket payé: "+ticket,"Desciption de l'annonce: "+des_annonce,"Date de l'évènement :" +outputDateStr));

                            }
                            // Built once after the loop with the whole list; a GridLayoutManager
                            // with span 1 lays the cards out in a single column.
                            adapterInformationReservation = new AdapterInformationReservation(getActivity(),listElm);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                            recyclerView.setAdapter(adapterInformationReservation);
                            adapterInformationReservation.notifyDataSetChanged();




                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        // A failed reservation request is only logged, and the list stays as it
                        // was.
                        Log.d("Edem", "Erreur");

                    }
                });

                Log.d("Edem", "Test " +code_client);
                // Sent only from inside the client callback, because the reservation query needs
                // the code read above.
                backgroundTaskInformationReservation.execute(method2, code_client);
            }

            @Override
            public void onFailed(String s) {
                Toast.makeText(view.getContext(), "Vous n'avez enregistrer aucun compte", Toast.LENGTH_SHORT).show();
            }
        });
        // Starts the chain; nothing is shown until both requests have answered.
        backgroundTaskInformationClient.execute(method1, MenuClient.id_user);

        act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the backing list that the adapter holds.
                listElm.clear();
            }
        });
    }
}
