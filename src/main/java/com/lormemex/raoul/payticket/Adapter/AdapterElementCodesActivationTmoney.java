/*
 * Shows a list of activation-code records in a RecyclerView. Each row is inflated from one layout,
 * and its four text views are looked up once in the view holder. Each bind copies the record's
 * description, activation code, payment date and event date into those views. The adapter keeps
 * the list it was given rather than a copy, so the row count and contents follow whatever that
 * list holds when the RecyclerView asks.
 */
package com.lormemex.raoul.payticket.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormemex.raoul.payticket.ElementAdapter.ElementCodesActivationTmoney;
import com.lormemex.raoul.payticket.R;

import java.util.List;

public class AdapterElementCodesActivationTmoney extends RecyclerView.Adapter<AdapterElementCodesActivationTmoney.MyViewHolder> {
    private Context context;
    private List<ElementCodesActivationTmoney> mData;

    public AdapterElementCodesActivationTmoney (Context context, List<ElementCodesActivationTmoney> mData){
        this.context=context;
        this.mData=mData;
    }

    @Override
    public AdapterElementCodesActivationTmoney.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vue;
        LayoutInflater mInflater=LayoutInflater.from(context);
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent;
        // the parent is still passed so the layout's own layout parameters are resolved against
        // it.
        vue=mInflater.inflate(R.layout.element_fragment_code_activation_tmoney,parent,false);
        return new MyViewHolder(vue);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so each get stays inside the list as long as
        // the list is not changed without notifying the adapter.
        holder.descr.setText(mData.get(position).getDescription_annonce());
        holder.code_act.setText(mData.get(position).getCode_activation());
        holder.date_pay.setText(mData.get(position).getDate_payement_ticket());
        holder.date_eve.setText(mData.get(position).getDate_evenement());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views so the findViewById look-ups happen once per inflated row and are
     * reused each time the row is recycled for another position.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView id;
        String tick;
        String date_ev;
        String  date_p;
        /**
         * Being static, code_pay is a single value shared by every holder of this class, not one
         * per row.
         */
        public static String code_pay;
        TextView ref_pay;
        TextView descr;
        TextView date_eve;
        TextView date_pay;
        TextView code_act;
        String photo;
        String  ref_p;
        ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            descr=(TextView)itemView.findViewById(R.id.Tv_description_code_acct);
            date_eve=(TextView)itemView.findViewById(R.id.Tv_date_eve_code_act);
            date_pay=(TextView)itemView.findViewById(R.id.Tv_date_payement_ticket_code_act);
            code_act=(TextView)itemView.findViewById(R.id.Tv_code_activation);
        }
    }
}
