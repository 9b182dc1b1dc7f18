/*
 * Shows a screen for forwarding one chat message. onCreate reads the message text or file path,
 * the message id and a flag from the fragment arguments, and onCreateView then builds the whole
 * screen through init. The screen previews the message as read-only text or as a decoded image,
 * and lists friends and groups from local database helpers in two RecyclerViews. One search field
 * filters both adapters together. Both selection callbacks are empty, so the adapters get the
 * flag, caption, message id and message through their constructors instead.
 */
package com.velvoro.life.selfielife.chat.view.MessageForwordList.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.ChatNewList.ChatNewListDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.GroupList.GroupListDatabaseHelper;
import com.velvoro.life.selfielife.chat.NewMessageChat.model.ChatNewList;
import com.velvoro.life.selfielife.chat.view.ChatRecentFragment;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.model.GroupList;
import com.velvoro.life.selfielife.configuration.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces of both adapters and passes itself to each of them, but both
 * callbacks below do nothing.
 */
public class MessageForwardFragment extends Fragment implements PersonalMessageForward_Adapter.ChatForwardAdapterListener, GroupMessageForward_Adapter.GroupMessageForwardAdapterListener {

    private static final String TAG = MessageForwardFragment.class.getSimpleName();
    private EditText et_chatForward_search_friend, et_chatForward_caption;
    private ImageView iv_chatForward_caption;
    private ImageButton ib_chatForward_back, ib_chatForward_search_friend;
    private LinearLayout toolbar_chatForward;
    private RecyclerView mRecyclerView, mGroupRecyclerView;
    private PersonalMessageForward_Adapter mAdapter;
    private GroupMessageForward_Adapter mGroupAdapter;
    private List<GroupList> dataGroup = new ArrayList<>();
    private List<ChatNewList> data = new ArrayList<>();
    private GroupListDatabaseHelper db_group;
    private ChatNewListDatabaseHelper db_message;
    private String strMessage;
    private String strMessage_id;
    /**
     * Chooses the preview: 1 or 4 shows strMessage as text, and any other value treats strMessage
     * as an image file path.
     */
    private int flag;
    private SharedPreferences DevicePref;
    private SharedPreferences.Editor DeviceEditor;
    /**
     * Read in init from the "DevicePref" preferences; each is null when its key is absent, and
     * str_myFull_name is handed to the group adapter.
     */
    private String str_myUser_Id, str_myUser_name,str_myFull_name;
    private ProgressBar pb_RV_chatForward;

    public MessageForwardFragment() {
    }
    public static MessageForwardFragment newInstance() {
        MessageForwardFragment fragment = new MessageForwardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields keep their defaults, null for the strings and 0 for
        // flag, so setMessageValue goes down its image branch.
        if (getArguments() != null) {
            strMessage = getArguments().getString("message");
            strMessage_id = getArguments().getString("message_id");
            flag = getArguments().getInt(Constants.FLAG);
        } else {
            Log.d(TAG, "Bundle is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_forward, container, false);
        // Locks the host activity to portrait while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        init(view);

        return view;
    }

    private void init(View view) {
        DevicePref = getContext().getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
        DeviceEditor = DevicePref.edit();
        str_myUser_Id = DevicePref.getString("profile_user_id", null);
        str_myUser_name = DevicePref.getString("profile_user_name", null);
        str_myFull_name = DevicePref.getString("profile_full_name", null);

        toolbar_chatForward = (LinearLayout) view.findViewById(R.id.toolbar_chatForward);
        ib_chatForward_back = (ImageButton) view.findViewById(R.id.ib_chatForward_back);
        ib_chatForward_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        et_chatForward_caption = (EditText) view.findViewById(R.id.et_chatForward_caption);
        // Removing the key listener stops keyboard input, so the caption only shows strMessage,
        // which is set in code for flags 1 and 4.
        et_chatForward_caption.setKeyListener(null);
        iv_chatForward_caption = (ImageView) view.findViewById(R.id.iv_chatForward_caption);
        et_chatForward_search_friend = (EditText) view.findViewById(R.id.DiscoverSearchEdit);
        ib_chatForward_search_friend = (ImageButton) view.findViewById(R.id.ib_chatForward_search_friend);
        ib_chatForward_search_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with an empty string, which restores the
                // full lists and puts the search icon back.
                et_chatForward_search_friend.setText("");
            }
        });


        // Runs before the lists load, because both adapters read the caption text when they are
        // built.
        setMessageValue(flag);
        et_chatForward_search_friend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both adapters must already exist here; they do, because the watcher only fires
                // on edits made after init has finished. i2 is the number of characters just
                // inserted. Typing "c" into "ab" gives 1 and shows the delete icon, while a
                // backspace gives 0 and shows the search icon even if text remains.
                mAdapter.getFilter().filter(charSequence.toString());
                mGroupAdapter.getFilter().filter(charSequence.toString());

                if (i2 > 0) {
                    ib_chatForward_search_friend.setImageResource(R.drawable.ic_small_delete);
                } else {
                    ib_chatForward_search_friend.setImageResource(R.drawable.ic_search_black);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters both adapters a second time with the final text, so each keystroke runs
                // each filter twice.
                mAdapter.getFilter().filter(editable.toString());
                mGroupAdapter.getFilter().filter(editable.toString());
            }
        });
        // Groups load before friends, and both adapters are built only after setMessageValue has
        // filled the caption.
        loadGroupList(view);
        loadFriendList(view);
    }

    private void loadFriendList(View view) {
        db_message = new ChatNewListDatabaseHelper(getContext());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.RV_chatForward_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        pb_RV_chatForward = (ProgressBar) view.findViewById(R.id.pb_RV_chatForward);
        // Clearing first means a rebuilt view replaces the rows instead of appending them; the
        // adapter keeps this same list instance.
        data.clear();
        data.addAll(db_message.getAllFriendList());
        // The caption text is read once, here, so later changes to the caption do not reach the
        // adapter.
        mAdapter = new PersonalMessageForward_Adapter(getContext(), data, MessageForwardFragment.this,flag,et_chatForward_caption.getText().toString(),strMessage_id,strMessage);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadGroupList(View view) {
        db_group = new GroupListDatabaseHelper(getContext());
        mGroupRecyclerView = (RecyclerView) view.findViewById(R.id.RV_GroupChatForward_list);
        mGroupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupRecyclerView.setNestedScrollingEnabled(false);
        dataGroup.clear();
        // The filter argument is the static ChatRecentFragment.whereParamOnline, read at load
        // time.
        dataGroup.addAll(db_group.getAllGroupList(ChatRecentFragment.whereParamOnline));
        // Unlike the friend adapter, this one also gets the user's full name from the preferences.
        mGroupAdapter = new GroupMessageForward_Adapter(getContext(), dataGroup, MessageForwardFragment.this,flag,et_chatForward_caption.getText().toString(),str_myFull_name,strMessage_id,strMessage);
        mGroupRecyclerView.setAdapter(mGroupAdapter);
    }

    @Override
    public void onChatForwardSelected(ChatNewList ChatModel) {


    }

    @Override
    public void onChatForwardSelected(GroupList ChatModel) {

    }
    private void setMessageValue(int flag) {

        // Text preview; the ImageView stays in whatever visibility the layout gives it.
        if (flag==1||flag==4) {
            et_chatForward_caption.setVisibility(View.VISIBLE);
            et_chatForward_caption.setText(strMessage);
        } else {
            iv_chatForward_caption.setVisibility(View.VISIBLE);
            File imgFile = new File(strMessage);
            // When the file is missing, only a log line is written, and the ImageView is left
            // visible but empty.
            if (imgFile.exists()) {
                // decodeFile returns null for a file it cannot decode, and setImageBitmap(null)
                // then shows no image.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                iv_chatForward_caption.setImageBitmap(myBitmap);
            } else {
                Log.d(TAG, "Image not exist");
            }
        }
    }
}
