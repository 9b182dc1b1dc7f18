package com.velvoro.life.selfielife.story.model;

import java.util.List;

public class TitleStoryDataHolder {
    public static String TAG = "TitleStoryDataHolder";
    private String titleName;
    private List<StoryHeaderDataHolder> games;

    public TitleStoryDataHolder(String titleName, List<StoryHeaderDataHolder> games) {
        try {
            this.titleName = titleName;
            this.games = games;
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

    public List<StoryHeaderDataHolder> getGames() {
        return games;
    }

    public void setGames(List<StoryHeaderDataHolder> games) {
        this.games = games;
    }


}
