/*
 * Binds ReferralRecordHolder rows into container_referral_record views. The type string fixed at
 * construction picks the title field, while date and points are shown the same way for both types.
 */
package com.velvoro.life.selfielife.ReferralSystem.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.ReferralSystem.model.ReferralRecordHolder;

import java.util.List;

/**
 * Rows of the referral book: "Referral" = people who joined with my code, "Redeem" = my redeem requests
 */
public class ReferralBookAdapter extends RecyclerView.Adapter<ReferralBookAdapter.RecordHolder> {
    private List<ReferralRecordHolder> records;
    private Context context;
    private String type;

    public ReferralBookAdapter(List<ReferralRecordHolder> records, Context context, String type) {
        this.records = records;
        this.context = context;
        this.type = type;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.container_referral_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        ReferralRecordHolder record = records.get(position);
        // The match ignores case, so "redeem" also shows the payment mode; any other type,
        // including "Referral", shows the username. type must be non-null.
        if (type.equalsIgnoreCase("Redeem")) {
            holder.title.setText(record.getPaymentMode());
        } else {
            holder.title.setText(record.getUsername());
        }
        // Date and points are shown exactly as the server sent them, with no formatting.
        holder.date.setText(record.getAddedDate());
        holder.points.setText(record.getPoints());
    }

    @Override
    public int getItemCount() {
        // The list is stored as passed, so its current size is read on every call.
        return records.size();
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        TextView title, date, points;

        RecordHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_record_title);
            date = itemView.findViewById(R.id.tv_record_date);
            points = itemView.findViewById(R.id.tv_record_points);
        }
    }
}
