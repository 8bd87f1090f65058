/*
 * Lists payment records in a RecyclerView, with each row showing id, payment reference, paid
 * ticket, payment date and event date text plus an image loaded by Picasso. Binding copies those
 * fields from the record at the row's position. It builds the image address from a fixed base plus
 * the record's image name, showing one drawable while loading and another if the load fails.
 * Tapping the image reads the id currently shown in that row, stores it in the static code_pay,
 * logs it and opens VoirQRcodePayement with that id in a one-element "code" string list extra.
 */
package com.lormemex.raoul.payticket.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lormemex.raoul.payticket.ElementAdapter.ElementInformationPayement;
import com.lormemex.raoul.payticket.R;
import com.lormemex.raoul.payticket.client.VoirQRcodePayement;

import java.util.ArrayList;
import java.util.List;

public class AdapterInformationPayement  extends RecyclerView.Adapter<AdapterInformationPayement.MyViewHolder> {
    private Context context;
    private List<ElementInformationPayement> mData;

    public AdapterInformationPayement(Context context, List<ElementInformationPayement> mData){
        this.context=context;
        this.mData=mData;
    }


    @Override
    public AdapterInformationPayement.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vue;
        LayoutInflater mInflater=LayoutInflater.from(context);
        vue=mInflater.inflate(R.layout.element_fragment_information_payement,parent,false);
        return new MyViewHolder(vue);
    }

    @Override
    public void onBindViewHolder(AdapterInformationPayement.MyViewHolder holder, int position) {
        holder.id.setText(mData.get(position).getId());
        holder.ref_pay.setText(mData.get(position).getReference_payement());
        holder.ticket.setText(mData.get(position).getTicket_payer());
        holder.date_pay.setText(mData.get(position).getDate_payement());
       holder.date_eve.setText(mData.get(position).getDate_evenement());
        // The image name is stored on the holder as well as being used for the load below.
        holder.photo=mData.get(position).getImage();

        // placeholder shows R.drawable.images at once and until the download finishes, and error
        // swaps in R.drawable.images1 if it fails, so a recycled row does not keep showing the
        // previous record's picture while loading.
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
     * Looks up the five text views and the image view once per inflated row; they are reused each
     * time the row is bound to a new position.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView id;
        String tick;
        String date_ev;

       String  date_p;
        /**
         * Static, so it is one value for all holders: each image tap overwrites it with that row's
         * id, and the last tap wins.
         */
        public static String code_pay;
        TextView ref_pay;
        TextView ticket;
        TextView date_eve;
        TextView date_pay;
        String photo;
        String  ref_p;
        ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            id=(TextView)itemView.findViewById(R.id.Tv_id_payement);
            date_eve=(TextView)itemView.findViewById(R.id.Tv_date_even);
            date_pay=(TextView)itemView.findViewById(R.id.Tv_date_pay);
            ticket=(TextView)itemView.findViewById(R.id.Tv_ticket_payer);
           ref_pay=(TextView)itemView.findViewById(R.id.Tv_ref_payement);
           imageView=(ImageView)itemView.findViewById(R.id.Iv_ref_pay);
             // The listener is attached once per holder but reads id only when tapped, so it uses
             // the id bound most recently to this row rather than the one present at construction.
             imageView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                    code_pay=id.getText().toString();
                     Log.d("PayTicketLog", "Code payement"+code_pay);
                     ArrayList<String> codes=new ArrayList<>();
                     codes.add(code_pay);
                    Intent intent=new Intent(v.getContext(), VoirQRcodePayement.class);
                     // v.getContext() need not be an Activity, and an activity started from a
                     // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 // The receiver reads the id as element 0 of the "code" string list extra.
                 v.getContext().startActivity(intent.putStringArrayListExtra("code",codes));
                 }
             });

        }
    }
}
