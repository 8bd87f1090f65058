/*
 * Shows a list of ElementListeParticipants entries in a RecyclerView, one row per entry.
 * onCreateViewHolder inflates the participant row layout, and MyViewHolder finds its four
 * TextViews once. onBindViewHolder copies the entry's id, nom, prenom and telephone values into
 * them. The list is held by reference from the caller.
 */
package com.lormemex.raoul.reseven.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormemex.raoul.payticket.ElementAdapter.ElementListeParticipants;
import com.lormemex.raoul.payticket.R;

import java.util.List;

public class AdapterListeParticipants extends RecyclerView.Adapter<AdapterListeParticipants.MyViewHolder> {
    private Context context;
    private List<ElementListeParticipants> mData;


    public AdapterListeParticipants(Context context, List<ElementListeParticipants> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.element_liste_participants,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // All four fields are written on every bind, so a recycled row never keeps text from an
        // earlier participant.
        holder.id_par.setText(mData.get(position).getId());
        holder.nom_par.setText(mData.get(position).getNom());
        holder.prenom_par.setText(mData.get(position).getPrenom());
        holder.tel_par.setText(mData.get(position).getTelephone());



    }

    @Override
    public int getItemCount() {
        // The count tracks the list's current size. After adding or removing entries, the adapter
        // must be notified for the change to appear on screen.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView id_par;
        TextView nom_par;
        TextView prenom_par;
        TextView tel_par;
        String s_nom_par;
        public static String code_annonce;

        /**
         * The views are found once when the holder is created, so later binds reuse them without
         * searching the layout again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            id_par=itemView.findViewById(R.id.id_par);
            nom_par=itemView.findViewById(R.id.Tv_nom_par);
            prenom_par=itemView.findViewById(R.id.Tv_prenom_par);
            tel_par=itemView.findViewById(R.id.Tv_tel_par);
        }
    }
}
