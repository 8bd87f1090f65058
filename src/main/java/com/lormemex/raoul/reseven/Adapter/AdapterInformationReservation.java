/*
 * Shows a list of ElementInformationReservation entries in a RecyclerView, one row per entry.
 * onCreateViewHolder inflates the row layout, and MyViewHolder looks up its text and image views
 * once. onBindViewHolder then fills those views from the entry at the given position and loads the
 * entry's picture through Picasso. The adapter keeps the caller's list by reference, so the rows
 * follow what that list holds when the RecyclerView asks.
 */
package com.lormemex.raoul.reseven.Adapter;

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

public class AdapterInformationReservation extends RecyclerView.Adapter<AdapterInformationReservation.MyViewHolder> {
    private Context context;
    private List<ElementInformationReservation> mData;


    public AdapterInformationReservation(Context context, List<ElementInformationReservation> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.element_fragment_information_reservation,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind sets all four texts and the image, so a recycled row keeps nothing from the
        // entry it showed before.
        holder.ref_res.setText(mData.get(position).getRef_res());
        holder.date_e.setText(mData.get(position).getDate_eve());
        holder.ticket_res.setText(mData.get(position).getTicket_reserve());
        holder.des_ann.setText(mData.get(position).getDes_annonce());
        // The image name is kept on the holder and added to a fixed base address. Picasso shows
        // the placeholder drawable while loading and the error drawable if the load fails.
        holder.photo=mData.get(position).getImage();
        Picasso.with(context)
                    .load("http://media.example/"+holder.photo)
                    .placeholder(R.drawable.images)
                    .error(R.drawable.images1)
                    .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows. If the list changes, the adapter must be notified before
        // the rows are redrawn.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ref_res;
        TextView date_e;
        TextView ticket_res;
        TextView des_ann;
        String photo;
        ImageView imageView;
        public static String code_annonce;

        /**
         * The views are looked up once per holder, so rebinding during scrolling doesn't search
         * the view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ticket_res=itemView.findViewById(R.id.Tv_ticket_reserve);
            des_ann=itemView.findViewById(R.id.Tv_des_annonce);
            ref_res=itemView.findViewById(R.id.Tv_ref_reservation);
            imageView=itemView.findViewById(R.id.Iv_ref_res);
            date_e=itemView.findViewById(R.id.Tv_date_evenement);
        }
    }
}
