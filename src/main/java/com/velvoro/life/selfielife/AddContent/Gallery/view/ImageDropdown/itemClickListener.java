/*
 * Callback contract for picture taps: one overload gets the tapped holder, its position and the
 * whole picture list, and the other gets a folder path and name.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown;

import java.util.ArrayList;

public interface itemClickListener {
    void onPicClicked(PicHolder holder, int position, ArrayList<pictureFacer> pictureFolderPath);
    void onPicClicked(String FolderPath, String folderName);
}
