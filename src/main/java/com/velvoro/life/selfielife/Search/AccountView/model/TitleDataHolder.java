package com.velvoro.life.selfielife.Search.AccountView.model;

import java.util.List;

public class TitleDataHolder {
    public static String TAG = "TitleDataHolder";
    private String titleName;
    private List<AccountFriendDataHolder> games;
    public TitleDataHolder(String titleName, List<AccountFriendDataHolder> games) {
        try {
            this.titleName = titleName;
            this.games = games;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public String getTitleName() {
        return titleName;
    }
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
    public List<AccountFriendDataHolder> getGames() {
        return games;
    }
    public void setGames(List<AccountFriendDataHolder> games) {
        this.games = games;
    }

}
