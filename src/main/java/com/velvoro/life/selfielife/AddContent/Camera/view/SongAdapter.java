/*
 * Shows a list of SongsDataHolder entries in a RecyclerView, reusing the picture_folder_item row
 * layout so each row shows a fixed music artwork, the song name and the artist. The list, context
 * and songClickListener are fixed at construction and shared by every row. Tapping a row hands
 * that song's path and name to the listener.
 */
package com.velvoro.life.selfielife.AddContent.Camera.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.life.selfielife.AddContent.Camera.model.SongsDataHolder;
import com.velvoro.life.selfielife.R;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    /**
     * Backing list, held by reference; getItemCount and onBindViewHolder read it directly, so the
     * adapter must be notified after the caller changes it.
     */
    private List<SongsDataHolder> songs;
    private Context folderContx;
    private songClickListener listenToClick;


    public SongAdapter(List<SongsDataHolder> songs, Context context, songClickListener listt) {
        this.songs = songs;
        this.folderContx = context;
        this.listenToClick = listt;
    }

    @NonNull
    @Override
    public SongAdapter.SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_folder_item, parent, false);
        return new SongAdapter.SongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SongAdapter.SongHolder holder, int position) {
        final SongsDataHolder song = songs.get(position);
        // Every row loads the same bundled drawable rather than per-song artwork; centerCrop fills
        // the image view without stretching it.
        Glide.with(folderContx).load(R.drawable.music_art).apply(new RequestOptions().centerCrop()).into(holder.folderPic);
        holder.folderName.setText(song.getSong_name());
        holder.folderqty.setText(song.getSong_artist());

        // The listener captures this row's song, so a recycled holder gets a fresh listener on
        // each bind and never reports an earlier song.
        holder.folderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenToClick.onPicClicked(song.getSong_path(),song.getSong_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Looks up the row's views by id once per holder, so binding only has to set their contents.
     */
    public class SongHolder extends RecyclerView.ViewHolder {
        ImageView folderPic;
        TextView folderName, folderqty;
        RelativeLayout folderCard;

        public SongHolder(@NonNull View itemView) {
            super(itemView);
            folderPic = itemView.findViewById(R.id.folderPic);
            folderName = itemView.findViewById(R.id.folderName);
            folderqty = itemView.findViewById(R.id.folderqty);
            folderCard = itemView.findViewById(R.id.folderCard);
        }
    }

    /**
     * Row-tap callback, given the song's file path and its display name.
     */
    public interface songClickListener {
        void onPicClicked(String path, String songName);
    }

}
