/*
 * Lists titled sections, each row showing a title above an inner list of accounts. Binding a row
 * creates a fresh AcountSuggestedFriendAdapter over that section's items, and all inner
 * RecyclerViews draw from one shared view pool. Sections are appended through addOuter. Deletions
 * reported by inner adapters arrive in onDeleteRequest and pass on to the Profile_Suggested_Friend
 * callback.
 */
package com.velvoro.life.selfielife.Search.AccountView.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.model.TitleDataHolder;

import java.util.ArrayList;
import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder> implements AcountSuggestedFriendAdapter.Profile_Suggested_Friend_Callback {
    public static String TAG = TitleAdapter.class.getSimpleName();
    /**
     * One pool shared by every inner RecyclerView, so account row views can be reused across
     * sections.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    Profile_Suggested_Friend callback;
    private Context mContext;
    /**
     * Static and replaced in each constructor, so it holds the list of the most recently created
     * instance.
     */
    public static List<TitleDataHolder> TitleDataHolderList;

    public TitleAdapter(Profile_Suggested_Friend callback) {
        this.callback = callback;
        this.TitleDataHolderList = new ArrayList<>();
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Appends the section and redraws every row; any exception is printed.
     */
    public void addOuter(TitleDataHolder outer) {
        try {
        TitleDataHolderList.add(outer);
        notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Taken from the parent here, and used by onBindViewHolder for the layout manager and the
        // inner adapter.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.container_title, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.recyclerView.setRecycledViewPool(recycledViewPool);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            TitleDataHolder titleDataHolder = TitleDataHolderList.get(position);
            if (titleDataHolder != null) {
                holder.tvCategory.setText(titleDataHolder.getTitleName());
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                // A new inner adapter is made on every bind. The static field ends up pointing at
                // the adapter of the last bound section.
                ViewHolder.acountSuggestedFriendAdapter = new AcountSuggestedFriendAdapter(mContext, titleDataHolder.getItems(), titleDataHolder.getTitleName(), this);

                holder.recyclerView.setAdapter(ViewHolder.acountSuggestedFriendAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return TitleDataHolderList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static AcountSuggestedFriendAdapter acountSuggestedFriendAdapter;
        TextView tvCategory;
        RecyclerView recyclerView;

        public ViewHolder(final View itemView) {
            super(itemView);
            try {
                tvCategory = itemView.findViewById(R.id.tv_outer_category);
                recyclerView = itemView.findViewById(R.id.rv_outer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning the position gives every position its own view type, so a holder built for one
     * position is not reused for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Relays to the outer callback, which is called without a null check.
     */
    @Override
    public void onDeleteRequest() {
        Log.d(TAG, "Remove  Postion  =1234");
        callback.onDeleteRequest();
    }

    public interface Profile_Suggested_Friend {
        void onDeleteRequest();
    }


}
