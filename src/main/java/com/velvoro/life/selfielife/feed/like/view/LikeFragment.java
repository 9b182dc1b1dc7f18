/*
 * Shows the users who liked a post, a comment or a nested comment reply. onCreate reads the post
 * id, a flag and the optional comment id and position from the arguments. onCreateView inflates
 * the layout, creates a LikeController and uses the flag to choose which request to send, showing
 * the progress bar and setting the empty-state text to match. The controller then calls back
 * onLikedPostList with the results or onLikedPostElse for the empty state. For the "comment" flag,
 * the number of likers is also written back into CommentFragment.myList at the given position.
 */
package com.velvoro.life.selfielife.feed.like.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.like.controller.LikeController;
import com.velvoro.life.selfielife.feed.like.model.LikeDataHolder;

import java.util.ArrayList;
import java.util.List;

public class LikeFragment extends Fragment {
    private static final String TAG = "LikeFragment";
    LikeController likeController;
    /**
     * The adapter's backing list. It is refilled in place on each result rather than replaced.
     */
    List<LikeDataHolder> likedList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LikeAdapter mAdapter;
    /**
     * flag chooses the request. commentId and commentPosition stay null unless their argument keys
     * are present.
     */
    String postId, commentId, flag, commentPosition;
    LinearLayout toolbarLayout, likeErrorLayout;
    ImageButton backImageButton;
    TextView tvLikeError;
    ProgressBar pbLike;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));

        try {
            if (getArguments() != null) {
                postId = getArguments().getString("postId");
                flag = getArguments().getString(Constants.FLAG);
                if (getArguments().containsKey("comment_id")) {
                    commentId = getArguments().getString("comment_id");
                }
                if (getArguments().containsKey("Current_Postion")) {
                    commentPosition = getArguments().getString("Current_Postion");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_like, container, false);
            likeController = new LikeController(LikeFragment.this);
            toolbarLayout = view.findViewById(R.id.like_toolbar);
            backImageButton = toolbarLayout.findViewById(R.id.ibtn_back);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity returns null once the fragment is detached, so back is only
                    // pressed while it is attached.
                    if (getActivity()!=null){
                        getActivity().onBackPressed();
                    }
                }
            });

            mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_like);
            pbLike = view.findViewById(R.id.pb_like);
            likeErrorLayout = view.findViewById(R.id.like_error_layout);
            tvLikeError = view.findViewById(R.id.tv_like_error);
            // Matching is case-insensitive. A flag that matches none of the three values sends no
            // request. A null flag throws here and the exception is caught below, which also
            // leaves the screen without a request.
            if (flag.equalsIgnoreCase("LikePost")) {
                pbLike.setVisibility(View.VISIBLE);
                tvLikeError.setText(R.string.no_people_like);
                // The token and user id come from stored preferences. The post request takes the
                // user id before the post id, while both comment requests take post and comment
                // ids first and the user id last.
                likeController.getLikedPostList(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), postId);
            } else if (flag.equalsIgnoreCase("comment")) {
                pbLike.setVisibility(View.VISIBLE);
                tvLikeError.setText(R.string.no_people_comment_like);
                likeController.getLikedCommentList(MyConfiguration.getPreferences(getContext(), "profile_token"), postId, commentId, MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            } else if (flag.equalsIgnoreCase("nested_comment")) {
                pbLike.setVisibility(View.VISIBLE);
                tvLikeError.setText(R.string.no_people_comment_like);
                likeController.getLikedCommentReplyList(MyConfiguration.getPreferences(getContext(), "profile_token"), postId, commentId, MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null if inflation threw.
        return view;
    }

    public void onLikedPostList(List<LikeDataHolder> dataHolderList) {
        // Clearing and then adding copies the results into the fragment's own list instead of
        // keeping the list passed in.
        likedList.clear();
        likedList.addAll(dataHolderList);

        // A new adapter is built for each result and set on the RecyclerView.
        mAdapter = new LikeAdapter(getContext(), likedList);
        mRecyclerView.setAdapter(mAdapter);
        // Only the "comment" flag updates the parent list. For example, three likers with
        // commentPosition "2" set item 2's total comment likes to "3". commentPosition must be a
        // numeric string within the bounds of myList.
        if (flag.equalsIgnoreCase("comment")) {
            CommentFragment.myList.get(Integer.parseInt(commentPosition)).setTotalCommentLike(String.valueOf(dataHolderList.size()));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pbLike.setVisibility(View.GONE);
    }

    public void onLikedPostElse() {
        // Hides the list and shows the error layout, whose text was chosen in onCreateView
        // according to the flag.
        pbLike.setVisibility(View.GONE);
        likeErrorLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
}
