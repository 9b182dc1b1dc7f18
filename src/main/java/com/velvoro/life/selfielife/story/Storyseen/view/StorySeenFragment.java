/*
 * Dialog that pages through the viewers of one story and offers to delete it. getData asks
 * StoryseenController for a page; the controller passes the rows to onFetchProgress and ends with
 * onFetchComplete, and a scroll listener asks for the next page once the last row is fully on
 * screen. The flags loading, lastPage and deleted are shared between these steps. Closing the
 * dialog tells the host activity to resume the story unless delete was pressed, and the delete
 * button requires the host to implement Resumecallback.
 */
package com.velvoro.life.selfielife.story.Storyseen.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.story.Storyseen.controller.StoryseenController;
import com.velvoro.life.selfielife.story.Storyseen.model.StorySeenDataHolder;

import java.util.ArrayList;
import java.util.List;

// "Seen by" dialog of my story (StatusStoriesActivity, argument "Story_Id"): viewers, and deleting the story
public class StorySeenFragment extends DialogFragment {

    private static final String TAG = StorySeenFragment.class.getSimpleName();

    // StatusStoriesActivity: resume the paused story, or delete the shown one
    public interface Resumecallback {
        /**
         * Called from onDismiss when the dialog closes without a delete.
         */
        void startview();

        /**
         * Called from the delete button just before the dialog closes.
         */
        void deleteStory();
    }

    private String storyId;
    /**
     * Page number sent to the controller, starting at 1 and raised after every onFetchProgress, an
     * empty page included.
     */
    private int page = 1;
    /**
     * loading blocks a second request while one is open; lastPage stops paging; deleted keeps
     * onDismiss from resuming a story that is being removed.
     */
    private boolean loading, lastPage, deleted;
    /**
     * The adapter reads this list directly, so rows are appended here and followed by
     * notifyDataSetChanged.
     */
    private List<StorySeenDataHolder> viewers = new ArrayList<>();
    private SeenAdapter adapter;
    private StoryseenController storyseenController;
    private ProgressBar pbStorySeen;
    private TextView emptyTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        if (getArguments() != null) {
            // Without arguments storyId stays null and is sent as is.
            storyId = getArguments().getString("Story_Id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.dialogfragment_story_seen, container, false);
            storyseenController = new StoryseenController(this, getContext());
            pbStorySeen = (ProgressBar) view.findViewById(R.id.pb_StorySeen);
            emptyTextView = (TextView) view.findViewById(R.id.tv_StorySeen_empty);

            ImageButton deleteImageButton = (ImageButton) view.findViewById(R.id.ibtn_StorySeen_delete);
            deleteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss so the onDismiss that follows sees it.
                    deleted = true;
                    ((Resumecallback) getActivity()).deleteStory();
                    dismiss();
                }
            });

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_StorySeen);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new SeenAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Example: with 20 viewers, a fully visible row 19 equals size - 1 and
                    // requests the next page. With no rows, findLastCompletelyVisibleItemPosition
                    // gives -1, which also equals size - 1.
                    int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    if (!loading && !lastPage && last == viewers.size() - 1) {
                        getData();
                    }
                }
            });
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void getData() {
        loading = true;
        // Stays true until onFetchProgress reports a non-empty page; if no rows arrive, no further
        // page is requested.
        lastPage = true;
        pbStorySeen.setVisibility(View.VISIBLE);
        // Request type "storySeen", the story id and the current page.
        storyseenController.FetchStoryList("storySeen", storyId, page);
    }

    public void onFetchProgress(List<StorySeenDataHolder> list) {
        viewers.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty page marks the end. Example: 20 rows leave lastPage false and page 2; a
        // following empty page sets lastPage true and page 3.
        lastPage = list.isEmpty();
        page++;
    }

    /**
     * Ends the request, hides the spinner, and shows the empty message only when no viewer has
     * been received at all.
     */
    public void onFetchComplete() {
        loading = false;
        pbStorySeen.setVisibility(View.GONE);
        emptyTextView.setVisibility(viewers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // The story stays paused while it is being deleted
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check skips the resume when the host does not implement the interface.
        if (!deleted && getActivity() instanceof Resumecallback) {
            ((Resumecallback) getActivity()).startview();
        }
    }

    /**
     * Inner class so it can read viewers and the fragment's context directly.
     */
    private class SeenAdapter extends RecyclerView.Adapter<SeenAdapter.SeenHolder> {

        @NonNull
        @Override
        public SeenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SeenHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.container_story_seen, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SeenHolder holder, int position) {
            StorySeenDataHolder viewer = viewers.get(position);
            holder.userNameTextView.setText(viewer.getUserName());
            holder.nameTextView.setText(viewer.getFullName());
            // A null or empty picture name shows the default user icon instead of loading; setting
            // it directly also replaces an image left in a recycled row.
            if (viewer.getProfilePicture() != null && !viewer.getProfilePicture().isEmpty()) {
                // The picture address is the media host, then the username, then the picture file
                // name; the user icon shows while it loads.
                Glide.with(getContext())
                        .load("https://api.media-host.example/media/" + viewer.getUserName() + "/" + viewer.getProfilePicture())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_user))
                        .into(holder.pictureImageView);
            } else {
                holder.pictureImageView.setImageResource(R.drawable.ic_user);
            }
        }

        @Override
        public int getItemCount() {
            return viewers.size();
        }

        /**
         * Looks up the picture, username and name views once per row view so binding does not
         * repeat findViewById.
         */
        class SeenHolder extends RecyclerView.ViewHolder {
            CircleImageView pictureImageView;
            TextView userNameTextView, nameTextView;

            SeenHolder(View itemView) {
                super(itemView);
                pictureImageView = (CircleImageView) itemView.findViewById(R.id.iv_StorySeen_picture);
                userNameTextView = (TextView) itemView.findViewById(R.id.tv_StorySeen_username);
                nameTextView = (TextView) itemView.findViewById(R.id.tv_StorySeen_name);
            }
        }
    }
}
