/*
 * Shows a dialog that the user cannot cancel, with a username label and a cancel text that closes
 * it. onCreate reads the name from the fragment arguments before onCreateView inflates the layout
 * and fills the label, so the name is in place when the text is set.
 */
package com.velvoro.life.selfielife.story.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.feed.comment.controller.CommentController;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MuteStoryFragment extends DialogFragment {

    private static final String TAG = "MuteStoryFragment";
    /**
     * Because this is static, one value is shared by every instance and can be reached without a
     * fragment reference.
     */
    public static LinearLayout selectSticker;

    CircleImageView personProfileImageView;
    CircleImageView myProfileImageView;
    private TextView NameTextView, replyMessageTextView;

    private String userId;
    private String postId;
    private String commentId;
    private String commentFlag;

    private int homePosition;
    private int position;
    private String userName;
    private EditText replyTextEditText;
    private TextView tv_cancle, tv_username;


    CommentController commentController;

    private String personCommentText;
    private String postUserId;
    CommentFragment.CommentListener homeListener;
    StickerAdapter stickerAdapter;
    private List<StickerModel> listModel = new ArrayList<>();
    private String personName;
    ImageButton add_button, ibtn_close;

    ImageButton addGif;

    FeedController feedController;
    private int totalComment;
    private String personProfilePicture, myProfilePicture;
    private ImageButton replySendImageButton;
    private ProgressBar pbCommentReply;
    GridView stickersGrid;


    /**
     * Android rebuilds fragments through this empty public constructor, so input arrives through
     * the arguments bundle rather than constructor parameters.
     */
    public MuteStoryFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {

            // With no arguments bundle, userName stays null and the label is given no name.
            if (getArguments() != null) {
                userName = getArguments().getString("username");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View view = null;
        try {

            view = inflater.inflate(R.layout.dialogfragment_mute, container, false);
            // Back presses and outside touches no longer dismiss the dialog, so the cancel text is
            // the only way out in this code.
            setCancelable(false);
            // The sizes are raw pixels. If the fragment is not shown as a dialog, getDialog()
            // returns null; the exception is caught below, and the inflated view is returned
            // without the label or click handler set.
            getDialog().getWindow().setLayout(100, 100);

            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

            tv_username.setText(userName);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflation itself threw, this returns null.
        return view;
    }
}
