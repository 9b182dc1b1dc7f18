/*
 * Pairs a section title with the list of story headers shown under it. The list is stored as
 * given, not copied, so later changes to the caller's list show through getItems.
 */
package com.velvoro.life.selfielife.story.model;

import java.util.List;

public class TitleStoryDataHolder {
    public static String TAG = "TitleStoryDataHolder";
    private String titleName;
    private List<StoryHeaderDataHolder> items;

    public TitleStoryDataHolder(String titleName, List<StoryHeaderDataHolder> items) {
        try {
            this.titleName = titleName;
            this.items = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitleName() {
        return titleName;

    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public List<StoryHeaderDataHolder> getItems() {
        return items;
    }

    public void setItems(List<StoryHeaderDataHolder> items) {
        this.items = items;
    }


}
