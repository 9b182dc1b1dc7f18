/*
 * Binds a list of imageFolder entries to RecyclerView rows and reports row taps through
 * itemClickListener. Each row is inflated from picture_folder_item. Each bind loads the folder's
 * first picture with Glide, center-cropped, and sets the folder's name and media count. The list
 * is stored as passed, not copied, so changes to it appear after the owner notifies the adapter.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown;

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
import com.velvoro.life.selfielife.R;

import java.util.ArrayList;

/**
 * Folder dropdown of the gallery: first picture, name and media count of each folder
 */
public class pictureFolderAdapter extends RecyclerView.Adapter<pictureFolderAdapter.FolderHolder> {
    private ArrayList<imageFolder> folders;
    private Context folderContx;
    private itemClickListener listenToClick;

    public pictureFolderAdapter(ArrayList<imageFolder> folders, Context folderContx, itemClickListener listen) {
        this.folders = folders;
        this.folderContx = folderContx;
        this.listenToClick = listen;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_folder_item, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        // Declared final so the click listener below reads the folder bound at this position; a
        // recycled holder gets a new listener on its next bind.
        final imageFolder folder = folders.get(position);
        Glide.with(folderContx).load(folder.getFirstPic()).apply(new RequestOptions().centerCrop()).into(holder.folderPic);
        holder.folderName.setText(folder.getFolderName());
        // Count label, e.g. 12 gives "12 Media".
        holder.folderqty.setText(folder.getNumberOfPics() + " Media");
        holder.folderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the folder's path and name rather than its position, so the listener does
                // not need the list.
                listenToClick.onPicClicked(folder.getPath(), folder.getFolderName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder {
        ImageView folderPic;
        TextView folderName, folderqty;
        RelativeLayout folderCard;

        FolderHolder(@NonNull View itemView) {
            super(itemView);
            folderPic = itemView.findViewById(R.id.folderPic);
            folderName = itemView.findViewById(R.id.folderName);
            folderqty = itemView.findViewById(R.id.folderqty);
            folderCard = itemView.findViewById(R.id.folderCard);
        }
    }
}
