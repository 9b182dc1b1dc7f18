/*
 * Pairs an image path with its parent folder and bases equality on the folder alone. Hash-based
 * collections therefore treat two images from the same folder as duplicates.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery;

/**
 * Model class for filtering images
 */
public class FilterImageItem {
    String imagePath;
    String imageParentFolder;

    public FilterImageItem(String imagePath, String imageParentFolder) {
        this.imagePath = imagePath;
        this.imageParentFolder = imageParentFolder;
    }

    /**
     * Hashes only the parent folder so it stays consistent with equals: items with equal folders
     * get equal hashes whatever their paths.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result+= this.imageParentFolder.hashCode();
        return result;
    }

    /**
     * Two items are equal when their folders match and the path is ignored, so a/x.jpg and
     * a/y.jpg, both with folder a, count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof FilterImageItem) {
            return ((FilterImageItem) obj).imageParentFolder.equals(this.imageParentFolder);
        }return false;
    }

    public void setImagePath(String imagePath){
        this.imagePath = imagePath;
    }

    public String getImagePath(){
        return imagePath;
    }

    public String getImageParentFolder() {
        return imageParentFolder;
    }

    public void setImageParentFolder(String imageParentFolder) {
        this.imageParentFolder = imageParentFolder;
    }

    /**
     * The string form shows the folder, not the image path.
     */
    @Override
    public String toString() {
        return imageParentFolder;
    }
}
