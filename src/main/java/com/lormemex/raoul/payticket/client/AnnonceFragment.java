/*
 * Shows the announcement list and loads the current client's account data. On view creation it
 * reads the user identifier from preferences, then starts two background tasks independently. The
 * first fetches announcements, turns each into a row with a reformatted event date and installs
 * the adapter. The second fetches the account and copies its first record into static fields.
 * Nothing here orders the two callbacks relative to each other.
 */
package com.lormemex.raoul.payticket.client;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormemex.raoul.payticket.Adapter.AdapterElementsAnnonce;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskInformationClient;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskListeAnnonce;
import com.lormemex.raoul.payticket.ElementAdapter.Element_annonce_fragment;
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

public class AnnonceFragment extends Fragment {

    public static final String id = "au";
    public static final String id1 ="us";
    /**
     * Static, so these values are shared by every instance of this fragment and keep the last
     * value read.
     */
    public static String id_user, couleur;

    RecyclerView recyclerView;
    AdapterElementsAnnonce adapterElementsAnnonce;
    List<Element_annonce_fragment> listElm;

    String method = "liste_annonce", photo_annonce, code, date_even, description;
    String method2 = "mon_compte";

    JSONArray cours;
    Integer leng_cours;

    JSONArray cours2;
    Integer leng_cours2;
    Boolean internet;

    FloatingActionButton act;

    /**
     * Filled by the account callback below; the shown code sets only code, name, first name, phone
     * and address.
     */
    public static String code_client, nom_client, prenom_client, sexe_client, telephone_client, adresse_client, nom;
    Context ctx;

    // Gestion des annonces

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_annonce, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When nothing is stored under "au", the default "FFFFFF" is sent as the account
        // identifier.
        couleur = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString(id, "FFFFFF");
        id_user=couleur;


        recyclerView= (RecyclerView) view.findViewById(R.id.Rec_Ann);
        // A fresh list on each view creation, so a recreated view does not append to rows from an
        // earlier one.
        listElm = new ArrayList<>();

        BackgroundTaskListeAnnonce backgroundTaskListeAnnonce = new BackgroundTaskListeAnnonce(getContext(), new BackgroundTaskListeAnnonce.callback() {
            @Override
            public void onSuccess(JSONObject jsonArray) {

                try {
                    // getJSONArray throws when "annonce" is missing or not an array; the catch
                    // below then skips the adapter setup and the list stays empty.
                    cours = jsonArray.getJSONArray("annonce");
                    leng_cours = cours.length();

                    for (int i = 0; i < cours.length(); i++) {
                        JSONObject oneCours = cours.getJSONObject(i);
                        // optString returns an empty string for a missing key instead of throwing,
                        // so an incomplete item still produces a row.
                        code = oneCours.optString("CODE_ANNONCE");
                        description = oneCours.optString("DESCRIPTION_ANNONCE");
                        photo_annonce = oneCours.optString("PHOTO_ANNONCE");
                        date_even = oneCours.optString("DATE_EVENEMENT");

                        // Both formatters use the device's default locale, so the month
                        // abbreviation in the output follows the phone's language. The input
                        // pattern is year-month-day; the output is day, short month name, year.
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

                        String inputDateStr = date_even;
                        Date date = null;
                        try {
                            // parse reads from the start of the text and may ignore trailing
                            // characters. An empty or unreadable date throws ParseException, date
                            // stays null and the raw text is shown instead.
                            date = inputFormat.parse(inputDateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // date illisible : on garde le texte reçu
                        String outputDateStr = date != null ? outputFormat.format(date) : inputDateStr;


                        // Labels are added here, so the adapter receives text ready for display.
                        listElm.add(new Element_annonce_fragment(photo_annonce, code, "Description: " + description, " Date de l'évènement: " +outputDateStr));

                    }

                    // The adapter and its one-column grid are set only after every row is in the
                    // list.
                    adapterElementsAnnonce = new AdapterElementsAnnonce(getActivity(), listElm);
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
                    recyclerView.setAdapter(adapterElementsAnnonce);

                    adapterElementsAnnonce.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(String string) {


            }

        });
        backgroundTaskListeAnnonce.execute(method);


        BackgroundTaskInformationClient backgroundTaskInformationClient = new BackgroundTaskInformationClient(getContext(), new BackgroundTaskInformationClient.callback() {
            @Override
            public void onSuccess(String string) {
                try {
                    // Only the first account in the array is used. An empty array throws
                    // JSONException, which is caught and leaves the static fields unchanged.
                    JSONArray jsonArray = new JSONArray(string);
                    JSONObject jo = jsonArray.getJSONObject(0);
                    // getString throws on a missing key, so fields assigned before that key are
                    // updated and later ones keep their old values.
                    code_client = jo.getString("CODE_CLIENT");
                    nom_client = jo.getString("NOM_CLIENT");
                    prenom_client = jo.getString("PRENOM_CLIENT");
                    telephone_client = jo.getString("TELEPHONE_CLIENT");
                    adresse_client = jo.getString("ADRESSE_CLIENT");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String string) {
                Toast.makeText(getContext(), "Vous n'avez enregistrer aucun compte", Toast.LENGTH_SHORT).show();
            }
        });


        // Sends "mon_compte" with the identifier read from preferences above.
        backgroundTaskInformationClient.execute(method2, id_user);

    }
}
