/*
 * Describes one media folder for the gallery dropdown: its path, display name, media count and
 * first picture, which pictureFolderAdapter loads as the folder's thumbnail.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown;

public class imageFolder {
    private String path;
    private String FolderName;
    private int numberOfPics = 0;
    private String firstPic;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public int getNumberOfPics() {
        return numberOfPics;
    }

    public void setNumberOfPics(int numberOfPics) {
        this.numberOfPics = numberOfPics;
    }

    /**
     * Adds one to the count, which starts at 0, so callers can count items one at a time.
     */
    public void addpics() {
        this.numberOfPics++;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }
}
