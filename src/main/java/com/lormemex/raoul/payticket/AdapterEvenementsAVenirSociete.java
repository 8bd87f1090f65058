/*
 * Fills RecyclerView rows with upcoming events for the company side, each row showing a
 * description, date, id and a photo loaded from the server. onCreateViewHolder inflates a row, and
 * the holder wires its button. onBindViewHolder then fills the row from mData at the given
 * position. Tapping a row's button records the shown id in a static field and opens the
 * participant list screen with a one-element string list extra named "code".
 */
package com.lormemex.raoul.payticket;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lormemex.raoul.payticket.ElementAdapter.ElementEvenementAVenir;
import com.lormemex.raoul.payticket.societe.ListeParticipantsEvenement;

import java.util.ArrayList;
import java.util.List;

public class AdapterEvenementsAVenirSociete extends RecyclerView.Adapter<AdapterEvenementsAVenirSociete.MyViewHolder> {

    private Context context ;
    /**
     * Read by position on each bind and sized by getItemCount; the adapter keeps the reference it
     * was given rather than a list of its own.
     */
    private List<ElementEvenementAVenir> mData ;

//---------------------------------------------------------------------------------------------------------

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView annonce,id,date;
        ImageView imageView;
        String photo,code,date_eve;
        Button val;
        /**
         * Static, so one value is shared by every holder and outlives them; it holds the id text
         * of the most recently tapped row.
         */
        public static String code_annonce;

        public MyViewHolder(final View itemView) {
            super(itemView);

            annonce=(TextView)itemView.findViewById(R.id.Tv_descrip_annonce_ev);
            id=(TextView) itemView.findViewById(R.id.id_an_ev);
            imageView=(ImageView)itemView.findViewById(R.id.Iv_photo_annonce_ev);
            val=(Button)itemView.findViewById(R.id.Bt_reserver_ev);
            date=(TextView)itemView.findViewById(R.id.Tv_date_ev);
            // Runs before onBindViewHolder has set any text, so code holds whatever text the
            // inflated layout gave the id view.
            code=id.getText().toString();

            val.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    code_annonce = id.getText().toString();
                    Log.d("Raoul","Annonce "+code_annonce);
                    ArrayList<String>strings=new ArrayList<>();
                    // The extra "code" carries code, which was captured at construction, not the
                    // id shown in this row.
                    strings.add(code);
                    Intent in = new Intent(v.getContext(), ListeParticipantsEvenement.class);
                    // Lets the activity start from the view's context even when that context is
                    // not an Activity.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(in.putStringArrayListExtra("code",strings));

                }
            });

        }
    }

    //---------------------------------------------------------------------------------------------------------

    public AdapterEvenementsAVenirSociete(Context context, List<ElementEvenementAVenir> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.element_evenement_a_venir,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.annonce.setText(mData.get(position).getDescription());
        holder.date.setText(mData.get(position).getDate());
        holder.id.setText(mData.get(position).getId());
        holder.photo=mData.get(position).getImage();
        Picasso
                .with(context)
                .load(AdresseIp.ipApi+holder.photo)
                .placeholder(R.drawable.images)
                .error(R.drawable.images1)
                .into(holder.imageView);


    }



    @Override
    public int getItemCount() {
        return mData.size();
    }
}
