/*
 * Pairs a section title with the list of account entries shown under it, both stored as given and
 * replaceable through the setters.
 */
package com.velvoro.life.selfielife.Search.AccountView.model;

import java.util.List;

public class TitleDataHolder {
    public static String TAG = "TitleDataHolder";
    private String titleName;
    private List<AccountFriendDataHolder> items;
    /**
     * Both arguments are kept by reference with no copy or null check, so later changes to the
     * passed list show through getItems.
     */
    public TitleDataHolder(String titleName, List<AccountFriendDataHolder> items) {
        try {
            this.titleName = titleName;
            this.items = items;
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
    public List<AccountFriendDataHolder> getItems() {
        return items;
    }
    public void setItems(List<AccountFriendDataHolder> items) {
        this.items = items;
    }

}
