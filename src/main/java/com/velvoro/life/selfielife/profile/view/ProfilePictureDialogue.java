/*
 * Shows a dialog that previews one user's profile picture with their full name and username. It
 * also has an info button that opens a profile screen and a chat button that opens a conversation.
 * onCreate copies the caller's argument bundle into string fields. onCreateView then inflates the
 * layout, InitView looks up the views, and ListenerView fills them from those fields and attaches
 * the click handlers, so the fields must be set before the view is built. Both buttons go through
 * replaceFragment, which swaps a new fragment into R.id.frame_layout on the back stack, and then
 * dismiss the dialog.
 */
package com.velvoro.life.selfielife.profile.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;

import java.io.File;

import vc908.stickerfactory.StickersManager;

public class ProfilePictureDialogue extends DialogFragment {
    /**
     * Tag for the lifecycle log lines written in onCreate and onCreateView.
     */
    static final String TAG = ProfilePictureDialogue.class.getSimpleName();
    /**
     * Filled from the argument bundle in onCreate; any key the caller leaves out stays null.
     */
    String userID, fullName, userName, profilePicture, FragmentUsername;
    ImageView profileImageView, chatImageView, infoImageView;
    TextView nameTextView, usernameTV;
    ProgressBar progressBar;
    LinearLayout nameLayout, infoLayout ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,getResources().getString(R.string.onCreateIn));
        try {
            // Without arguments every field stays null, and the later contains calls on userName
            // and profilePicture then throw inside ListenerView's try block, skipping the rest of
            // its setup.
            if (getArguments() != null) {
                userID = getArguments().getString("profile_user_id");
                fullName = getArguments().getString("Name");
                userName = getArguments().getString("UserName");
                profilePicture = getArguments().getString("ProfilePicture");
                FragmentUsername = getArguments().getString("FragmentUsername");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG,getResources().getString(R.string.onCreateView));
        // Stays null if inflation throws, in which case the dialog is returned with no content
        // view.
        View view = null;
        try {
            view = inflater.inflate(R.layout.dialogfragment_picture_preview, container, false);
            // InitView must run before ListenerView, which reads the view fields it assigns.
            InitView(view);
            ListenerView();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Only looks up child views of the inflated layout; an id missing from it leaves that field
     * null.
     */
    private void InitView(View view) {
        try {
            nameLayout = (LinearLayout) view.findViewById(R.id.tv_name_ll);
            infoLayout = (LinearLayout) view.findViewById(R.id.info_ll);
            nameTextView = (TextView) view.findViewById(R.id.tv_fullname_df);
            usernameTV = (TextView) view.findViewById(R.id.tv_name_df);
            profileImageView = (ImageView) view.findViewById(R.id.iv_profile_picture_df);
            chatImageView = (ImageView) view.findViewById(R.id.iv_message_df);
            infoImageView = (ImageView) view.findViewById(R.id.iv_info_df);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_df);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ListenerView() {
        try {
            nameTextView.setText(fullName);
            usernameTV.setText(userName);

            if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equalsIgnoreCase(userID)) {
                chatImageView.setVisibility(View.GONE);
            } else {
                chatImageView.setVisibility(View.GONE);
            }

            // The username argument is checked for the text "ProfileFragment"; when it is found,
            // the name and info rows are hidden so only the picture remains.
            if (userName.contains("ProfileFragment")){
                nameLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
            }

            // A value containing Constants.PROFILE_PICTURE is loaded by Glide straight from that
            // string, with the progress bar shown until the listener reports success or failure.
            // Any other value falls back to a locally saved image or the default icon.
            if (profilePicture.contains(Constants.PROFILE_PICTURE)) {

                progressBar.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    Glide.with(getContext())
                            .load(profilePicture)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    // Returning false lets Glide continue its default failure
                                    // handling after the spinner is hidden.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    // Returning false lets Glide still place the drawable into
                                    // profileImageView itself.
                                    return false;
                                }
                            })
                            .into(profileImageView);
                }

            }else {
                // The file path saved under the profile_image_username preference is consulted
                // only when the caller passed the marker "FragmentUsername"; otherwise the default
                // icon is shown.
                if (FragmentUsername != null && (FragmentUsername.equalsIgnoreCase("FragmentUsername"))){
                    if (!MyConfiguration.getPreferences(getContext(), "profile_image_username").isEmpty()) {
                        // A saved path containing this storage prefix gets the default icon
                        // instead of being loaded.
                        if (MyConfiguration.getPreferences(getContext(), "profile_image_username").contains("/storage/emulated/0/SelfiLife")) {
                            profileImageView.setImageResource(R.drawable.ic_user);
                        } else {
                            // Any other non-empty saved path is treated as a local file and turned
                            // into a file URI for Glide.
                            Uri profileURI = Uri.fromFile(new File(MyConfiguration.getPreferences(getContext(), "profile_image_username")));
                            if (StickersManager.getApplicationContext() != null) {
                                // This load uses the application context returned by
                                // StickersManager rather than the fragment's context, and is
                                // skipped when that context is null.
                                Glide.with(StickersManager.getApplicationContext())
                                        .load(profileURI)
                                        .into(profileImageView);
                            }
                        }

                    } else {
                        profileImageView.setImageResource(R.drawable.ic_user);
                    }
                }else {
                    profileImageView.setImageResource(R.drawable.ic_user);
                }

            }

            // Both click handlers start the next fragment first and then dismiss the dialog.
            infoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchProfileFragment();
                    getDialog().dismiss();
                }
            });

            chatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchChatFragment();
                    getDialog().dismiss();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the id saved under the profile_user_id preference with userID, ignoring case. A
     * match opens ProfileFragment with no arguments; any other id opens FriendProfileFragment with
     * this preview's id, names and picture.
     */
    private void LaunchProfileFragment() {
        try {
            if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equalsIgnoreCase(userID)) {
                Fragment fragment = new ProfileFragment();
                replaceFragment(fragment);
            } else {
                Fragment fragment = new FriendProfileFragment();
                Bundle args = new Bundle();
                args.putString("profile_user_id", userID);
                args.putString("UserName", userName);
                // The full name is passed under "FullName" here, while this dialog reads its own
                // copy from "Name".
                args.putString("FullName", fullName);
                args.putString("ProfilePicture", profilePicture);
                fragment.setArguments(args);
                replaceFragment(fragment);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LaunchChatFragment() {
        try{
            // The name, id and picture are handed over under the keys name, userID and
            // profilePhoto.
            Fragment fragment = new ChatMessageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name" ,fullName);
            bundle.putString("userID", userID);
            bundle.putString("profilePhoto",profilePicture);
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the dialog currently has no fragment manager. addToBackStack(null) lets back
     * navigation restore the replaced screen, and commit schedules the transaction rather than
     * running it at once.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = null;
            if (getFragmentManager() != null) {
                fragmentTransaction = getFragmentManager().beginTransaction();
            }
            if (fragmentTransaction != null) {
                fragmentTransaction.replace(R.id.frame_layout, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
