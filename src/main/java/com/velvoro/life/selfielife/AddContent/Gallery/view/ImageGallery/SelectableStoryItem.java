/*
 * Copies a StoryImageItem field by field into a new item that also carries a selection flag, which
 * VideoViewHolder reads and toggles.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery;

/**
 * For keeping track of the selected items
 */
public class SelectableStoryItem extends StoryImageItem
{
    private boolean isSelected = false;

    public SelectableStoryItem(StoryImageItem item, boolean isCheckBoxVisible)
    {
        super(item.get_ID(),item.getTITLE(),item.getDATA(),item.getDISPLAY_NAME(),item.getSIZE()
                ,item.getDATE(),item.getMEDIA_TYPE(),item.getMIME_TYPE(),item.getPATH());

        // The boolean argument sets the initial selection state.
        this.isSelected = isCheckBoxVisible;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }
}
