/*
 * Shows one chat media item full screen: the friend's name, picture and elapsed time in a header,
 * then either a playing video or an image. Everything comes from the arguments Bundle under the
 * keys "Image", "ImageThumb", "FRIEND_NAME", "FRIEND_PICTURE" and "elapsed_Time", which must be
 * set before the view is created.
 */
package com.velvoro.life.selfielife.chat.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;

import java.net.URLConnection;

public class ImagePreviewFragment extends Fragment {

    public interface ImagePreviewFragmentListener {
        void getMessage();
    }

    public ImagePreviewFragment() {
    }

    /**
     * A host that doesn't implement ImagePreviewFragmentListener is attached without the call; one
     * that does gets getMessage on every attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // the chat screen below stops handling its socket events while the preview is shown
        if (context instanceof ImagePreviewFragmentListener) {
            ((ImagePreviewFragmentListener) context).getMessage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        String image = getArguments().getString("Image");
        ((TextView) view.findViewById(R.id.tv_preview_name)).setText(getArguments().getString("FRIEND_NAME"));
        ((TextView) view.findViewById(R.id.tv_preview_time)).setText(getArguments().getString("elapsed_Time"));
        Glide.with(this).load(getArguments().getString("FRIEND_PICTURE")).apply(new RequestOptions().placeholder(R.drawable.ic_user))
                .into((CircleImageView) view.findViewById(R.id.iv_preview_friend));
        view.findViewById(R.id.ib_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the activity so this button acts like the system back key.
                getActivity().onBackPressed();
            }
        });

        // The type comes from the file extension alone: "clip.mp4" gives "video/mp4" and plays,
        // while "photo.jpg" gives "image/jpeg" and an unknown extension gives null, both taking
        // the image branch.
        String type = URLConnection.guessContentTypeFromName(image);
        if (type != null && type.startsWith("video")) {
            VideoView vv_preview_video = view.findViewById(R.id.vv_preview_video);
            vv_preview_video.setVisibility(View.VISIBLE);
            // The controller adds play, pause and seek; start() only requests playback, which
            // begins once the video is prepared.
            vv_preview_video.setMediaController(new MediaController(getContext()));
            vv_preview_video.setVideoURI(Uri.parse(image));
            vv_preview_video.start();
        } else {
            ImageView iv_preview_image = view.findViewById(R.id.iv_preview_image);
            iv_preview_image.setVisibility(View.VISIBLE);
            // The thumbnail request fills the view until the full image arrives.
            Glide.with(this).load(image).thumbnail(Glide.with(this).load(getArguments().getString("ImageThumb"))).into(iv_preview_image);
        }
        return view;
    }
}
