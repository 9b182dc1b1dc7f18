/*
 * Lets list entries report whether each is an item (0) or a header (1).
 */
package com.velvoro.life.selfielife.Search.RankedPosts.model;

public interface ListItem {

    int TYPE_ITEM = 0;
    int TYPE_HEADER = 1;

    int getItemType();
}
