package com.lormemex.raoul.payticket.societe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormemex.raoul.payticket.AdapterEvenementsAVenirSociete;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskListeParticipants;
import com.lormemex.raoul.payticket.ElementAdapter.ElementListeParticipants;
import com.lormemex.raoul.payticket.R;
import com.lormemex.raoul.reseven.Adapter.AdapterListeParticipants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The clients who reserved for the event whose button was pressed last.
 */
public class ListeParticipantsEvenement extends AppCompatActivity {

    RecyclerView recyclerView;
    List<ElementListeParticipants> listElm;
    String method = "liste_participants";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_participants_evenement);

        recyclerView = (RecyclerView) findViewById(R.id.Rec_Participants);
        listElm = new ArrayList<>();

        BackgroundTaskListeParticipants backgroundTaskListeParticipants = new BackgroundTaskListeParticipants(this, new BackgroundTaskListeParticipants.callback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONArray participants = result.getJSONArray("participants");
                    for (int i = 0; i < participants.length(); i++) {
                        JSONObject participant = participants.getJSONObject(i);
                        listElm.add(new ElementListeParticipants(participant.optString("CODE_CLIENT"), participant.optString("NOM_CLIENT"),
                                participant.optString("PRENOM_CLIENT"), participant.optString("TELEPHONE_CLIENT")));
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(ListeParticipantsEvenement.this));
                    recyclerView.setAdapter(new AdapterListeParticipants(ListeParticipantsEvenement.this, listElm));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String err) {
            }
        });
        backgroundTaskListeParticipants.execute(method, AdapterEvenementsAVenirSociete.MyViewHolder.code_annonce);
    }
}
