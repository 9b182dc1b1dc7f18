package com.velvoro.life.selfielife.chat.view;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter type of ChatRecentFragment's RV_chat_list. The fragment declares a field of this type and
 * sets it on the list without ever creating one (its recent chats are shown by ChatNewRecent_Adapter),
 * so nothing more than the type is used.
 */
public abstract class ChatRecent_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
