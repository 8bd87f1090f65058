package com.lormemex.raoul.payticket.societe;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormemex.raoul.payticket.AdapterEvenementsAVenirSociete;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskEvenementsAVenir;
import com.lormemex.raoul.payticket.ElementAdapter.ElementEvenementAVenir;
import com.lormemex.raoul.payticket.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The company's home: its coming events, each with a button to its participants.
 */
public class MenuSociete extends AppCompatActivity {

    RecyclerView recyclerView;
    List<ElementEvenementAVenir> listElm;
    String method = "liste";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_societe);

        recyclerView = (RecyclerView) findViewById(R.id.Rec_EveAVenir);
        listElm = new ArrayList<>();
        String id_user = PreferenceManager.getDefaultSharedPreferences(this).getString("au", "FFFFFF");

        BackgroundTaskEvenementsAVenir backgroundTaskEvenementsAVenir = new BackgroundTaskEvenementsAVenir(this, new BackgroundTaskEvenementsAVenir.callback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONArray cours = result.getJSONArray("annonce");
                    for (int i = 0; i < cours.length(); i++) {
                        JSONObject oneCours = cours.getJSONObject(i);
                        listElm.add(new ElementEvenementAVenir(oneCours.optString("PHOTO_ANNONCE"), oneCours.optString("CODE_ANNONCE"),
                                "Description: " + oneCours.optString("DESCRIPTION_ANNONCE"),
                                "Date de l'évènement: " + oneCours.optString("DATE_EVENEMENT")));
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(MenuSociete.this));
                    recyclerView.setAdapter(new AdapterEvenementsAVenirSociete(MenuSociete.this, listElm));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String err) {
            }
        });
        backgroundTaskEvenementsAVenir.execute(method, id_user);
    }
}
