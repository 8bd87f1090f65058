/*
 * Lists announcements in a RecyclerView and lets the user open a reservation screen from a row.
 * Binding copies each record's description, date and id into the row's text views. It also loads
 * the record's image into the row's image view with Picasso, using the image name appended to a
 * fixed base address. Each holder's button listener is set once at construction and starts the
 * Ticket_disponible_annonce activity with a one-element "code" string list extra built from the
 * holder's code field, after storing the id shown at click time in a static field shared by all
 * holders.
 */
package com.lormemex.raoul.payticket.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lormemex.raoul.payticket.ElementAdapter.Element_annonce_fragment;
import com.lormemex.raoul.payticket.R;
import com.lormemex.raoul.payticket.client.Ticket_disponible_annonce;

import java.util.ArrayList;
import java.util.List;

public class AdapterElementsAnnonce extends RecyclerView.Adapter<AdapterElementsAnnonce.MyViewHolder> {
    private Context context;
    private List<Element_annonce_fragment> mData;

    public AdapterElementsAnnonce(Context context, List<Element_annonce_fragment> mData){
        this.context=context;
        this.mData=mData;
    }

    @Override
    public AdapterElementsAnnonce.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vue;
        LayoutInflater mInflater=LayoutInflater.from(context);
        vue=mInflater.inflate(R.layout.elements_fragment_annonce,parent,false);
        return new MyViewHolder(vue);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.annonce.setText(mData.get(position).getDescription());
        holder.date.setText(mData.get(position).getDate());
        holder.id.setText(mData.get(position).getId());
        // The image name is kept on the holder as well as being used for the request below.
        holder.photo=mData.get(position).getImage();
        // Loading into an ImageView through Picasso cancels any earlier request for that same
        // view, so a recycled row does not later receive the image meant for the position it
        // showed before.
        Picasso.with(context).load("http://images.ticketapp.example/"+holder.photo)
               .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView annonce;
        TextView id;
        String photo;
        ImageView imageView;
        TextView date;
        String code;
        Button val;
        String date_eve;
        public static String code_annonce;
        public MyViewHolder(View itemView) {
            super(itemView);

            annonce=(TextView) itemView.findViewById(R.id.Tv_descrip_annonce);
            id=(TextView) itemView.findViewById(R.id.id);
            imageView=(ImageView) itemView.findViewById(R.id.Iv_photo_annonce);
            val=(Button)itemView.findViewById(R.id.Bt_reserver);
            date=(TextView)itemView.findViewById(R.id.Tv_date);
            // This reads the id view when the holder is built from a freshly inflated row, before
            // onBindViewHolder has set any text on it; the click listener below puts this value in
            // the extra.
            code=id.getText().toString();
           val.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Read at click time, so this is the id bound most recently to this recycled
                   // row; it goes to a static field that any class can read.
                   code_annonce=id.getText().toString();
                   ArrayList<String> codes=new ArrayList<>();
                   codes.add(code);
                   Intent intent=new Intent(v.getContext(), Ticket_disponible_annonce.class);
                   // v.getContext() need not be an Activity, and starting an activity from a
                   // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   // putStringArrayListExtra returns the same intent, so the extra is attached
                   // before startActivity receives it.
                   v.getContext().startActivity(intent.putStringArrayListExtra("code",codes));
               }
           });

        }
    }

}
