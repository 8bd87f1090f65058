/*
 * Lists reservation records in a RecyclerView. Each bind copies the record's reservation
 * reference, event date, reserved ticket and announcement description into the row's text views.
 * It also loads the record's image through Picasso from a fixed base address plus the record's
 * image name. The holder sets no click handlers, so the rows only display data. View look-ups
 * happen once per inflated row in the holder constructor and are reused as rows are recycled.
 */
package com.lormemex.raoul.payticket.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lormemex.raoul.payticket.ElementAdapter.ElementInformationReservation;
import com.lormemex.raoul.payticket.R;

import java.util.List;

public class AdapterInformationReservation  extends RecyclerView.Adapter<AdapterInformationReservation.MyViewHolder>{
    private Context context;
    private List<ElementInformationReservation> mData;

    public AdapterInformationReservation(Context context, List<ElementInformationReservation> mData){
        this.context=context;
        this.mData=mData;
    }

    @Override
    public AdapterInformationReservation.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vue;
        LayoutInflater mInflater=LayoutInflater.from(context);
        vue=mInflater.inflate(R.layout.element_fragment_information_reservation,parent,false);
        return new MyViewHolder(vue);
    }

    @Override
    public void onBindViewHolder(AdapterInformationReservation.MyViewHolder holder, int position) {
        holder.ref_res.setText(mData.get(position).getRef_res());
        holder.date_e.setText(mData.get(position).getDate_eve());
        holder.ticket_res.setText(mData.get(position).getTicket_reserve());
        holder.des_ann.setText(mData.get(position).getDes_annonce());
        // Keeps the image name on the holder; the request below uses the same value.
        holder.photo=mData.get(position).getImage();
        // The placeholder is shown as soon as the request starts, and the error drawable replaces
        // it if the download fails, so a recycled row never keeps the picture of the record it
        // showed before.
        Picasso.with(context).load("http://images.ticketapp.example/"+holder.photo)
               .placeholder(R.drawable.images)
               .error(R.drawable.images1)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds the four text views and the image view once per inflated row so binding only has to
     * set their content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ticket_res;
        String photo;
        /**
         * Being static, this field belongs to the class, so every holder sees the same value.
         */
        public static String code_annonce;
        TextView ref_res;
        TextView des_ann;
        TextView date_e;
        ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            ticket_res=(TextView)itemView.findViewById(R.id.Tv_ticket_reserve);
            des_ann=(TextView)itemView.findViewById(R.id.Tv_des_annonce);
            ref_res=(TextView)itemView.findViewById(R.id.Tv_ref_reservation);
            imageView=(ImageView)itemView.findViewById(R.id.Iv_ref_res);
            date_e=(TextView)itemView.findViewById(R.id.Tv_date_evenement);

        }
    }
}
