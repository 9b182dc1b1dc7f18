/*
 * Shows a vertical list of titled story sections, where each row holds a nested RecyclerView
 * filled by a StoryViewAdapter built from that section's items. Sections are added one at a time
 * through addOuter. The row whose title matches the muted-stories string gets an arrow that shows
 * or hides its nested list with an animation, and that list starts hidden. Mute and unmute events
 * from a nested StoryViewAdapter come back through onMuteUnmute and go on to the titleDataChanged
 * listener passed to the constructor. All rows share one recycled view pool for their nested
 * lists.
 */
package com.velvoro.life.selfielife.story.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.story.model.TitleStoryDataHolder;

import java.util.ArrayList;
import java.util.List;

import vc908.stickerfactory.StickersManager;

public class TitleStoryAdapter extends RecyclerView.Adapter<TitleStoryAdapter.ViewHolder> implements StoryViewAdapter.storyDataChanged {

    public static String TAG = TitleStoryAdapter.class.getSimpleName();
    /**
     * Static, so every adapter instance uses one list, and each constructor call replaces it with
     * a new empty list.
     */
    public static List<TitleStoryDataHolder> TitleDataHolderList;
    /**
     * Static collapse flag for the muted section's drop-down, where true means collapsed; each
     * bind of that section sets it back to true.
     */
    static boolean isDown = true;
    /**
     * Handed to every row's nested RecyclerView so item views scrolled out of one section can be
     * reused in another.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    titleDataChanged listener;
    private Context mContext;

    public TitleStoryAdapter(titleDataChanged listener) {
        this.TitleDataHolderList = new ArrayList<>();
        recycledViewPool = new RecyclerView.RecycledViewPool();
        this.listener = listener;
    }


    /**
     * Appends one section and calls notifyDataSetChanged, so every row binds again; any exception
     * is printed and then ignored.
     */
    public void addOuter(TitleStoryDataHolder list) {
        try {
            TitleDataHolderList.add(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here because onBindViewHolder and ViewHolder use mContext for strings and layout
        // managers, so a holder must be created before any bind.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.container_story_title, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.recyclerView.setRecycledViewPool(recycledViewPool);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        try {
            // An out-of-range position throws here, and the catch at the end of this method
            // handles it.
            final TitleStoryDataHolder section = TitleDataHolderList.get(position);
            if (section != null) {
                viewHolder.tvCategory.setText(section.getTitleName());

                // only the muted stories section gets a collapsible drop-down, starting collapsed
                if (section.getTitleName().equalsIgnoreCase(mContext.getString(R.string.muted_stories))) {
                    viewHolder.dropDown.setVisibility(View.VISIBLE);
                    viewHolder.dropDown.setImageResource(R.drawable.ic_down_arrow);
                    viewHolder.recyclerView.setVisibility(View.GONE);
                    isDown = true;

                    // Reads and flips the static isDown. For example, a first tap with isDown true
                    // shows the up arrow, plays the bottom animation, shows the list and sets
                    // isDown to false; the next tap reverses each step.
                    viewHolder.dropDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isDown) {
                                viewHolder.dropDown.setImageResource(R.drawable.ic_up_arrow);
                                viewHolder.FooterAnimation();
                                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                                isDown = false;
                            } else {
                                viewHolder.dropDown.setImageResource(R.drawable.ic_down_arrow);
                                viewHolder.HeaderAnimation();
                                viewHolder.recyclerView.setVisibility(View.GONE);
                                isDown = true;
                            }
                        }
                    });
                } else
                    viewHolder.dropDown.setVisibility(View.GONE);

                // Tells RecyclerView that changes to the nested adapter's contents do not change
                // the nested list's own size.
                viewHolder.recyclerView.setHasFixedSize(true);

                // use a linear layout manager
                viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                // specify an adapter
                viewHolder.storyAdapter = new StoryViewAdapter(mContext, section.getItems(), section.getTitleName(), this);
                // A new StoryViewAdapter is built on every bind, with this adapter as its mute
                // callback.
                viewHolder.recyclerView.setAdapter(viewHolder.storyAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return TitleDataHolderList.size();
    }

    @Override
    public void onMuteUnmute() {
        // Passes the nested adapter's mute or unmute event on to the listener given at
        // construction.
        listener.onTilteMute();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder created for one
        // position is only reused at that same position.
        return position;
    }

    public interface titleDataChanged {
        void onTilteMute();
    }

    /**
     * An inner class, so it can read the adapter's mContext, which onCreateViewHolder sets before
     * it builds the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;
        ImageView dropDown;
        RecyclerView recyclerView;
        private RecyclerView.LayoutManager mLayoutManager;
        private StoryViewAdapter storyAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            try {

                tvCategory = (TextView) itemView.findViewById(R.id.tv_outer_category);
                dropDown = (ImageView) itemView.findViewById(R.id.mute_down);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_outer);
                mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Plays layout_story_bottom on the nested list, loaded with the sticker library's
         * application context; the drop-down calls it when expanding.
         */
        public void FooterAnimation() {
            Animation animation = AnimationUtils.loadAnimation(StickersManager.getApplicationContext(), R.anim.layout_story_bottom);
            recyclerView.startAnimation(animation);
        }

        /**
         * Plays layout_story_up on the nested list; the drop-down calls it when collapsing.
         */
        public void HeaderAnimation() {
            Animation animation = AnimationUtils.loadAnimation(StickersManager.getApplicationContext(), R.anim.layout_story_up);
            recyclerView.startAnimation(animation);
        }


    }
}
