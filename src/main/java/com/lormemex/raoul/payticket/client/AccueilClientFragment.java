/*
 * Client home fragment. It inflates its layout and, once the view exists, copies the user
 * identifier stored in default shared preferences into two static fields.
 */
package com.lormemex.raoul.payticket.client;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormemex.raoul.payticket.Adapter.AdapterElementsAnnonce;
import com.lormemex.raoul.payticket.ElementAdapter.Element_annonce_fragment;
import com.lormemex.raoul.payticket.R;

import java.util.List;

import org.json.JSONArray;

public class AccueilClientFragment extends Fragment {

    /**
     * Preference key under which the user identifier is read. The announcement and payment-codes
     * fragments read the same key "au".
     */
    public static final String id = "au";
    public static final String id1 ="us";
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

    public static String code_client, nom_client, prenom_client, sexe_client, telephone_client, adresse_client, nom;
    Context ctx;

    // Gestion de l'Accueil Client

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accueil_client, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields are static, so the value is shared by every instance, visible to other
        // classes and overwritten on each view creation. When nothing is stored under the key, the
        // default "FFFFFF" becomes the identifier.
        couleur = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString(id, "FFFFFF");
        id_user=couleur;



    }

}
