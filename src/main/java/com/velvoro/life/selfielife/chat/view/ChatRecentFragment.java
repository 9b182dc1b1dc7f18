/*
 * Runs the chat home screen: a horizontal strip of groups read from the local group table, a list
 * of recent direct and group conversations built from JSON arrays, a search box that filters that
 * list, and floating buttons that open new-chat or new-group screens. onCreateView creates the
 * controller with this fragment, then reads preferences (InitView), fills the group strip
 * (groupInit) and wires the views (chatInit), in that order. The public methods onGroupList and
 * onRecentChatList take server JSON and rebuild the two lists. onResume clears the recent list and
 * asks the controller to reload it. All navigation goes through switchChatMessageFragment to the
 * bottom-navigation host.
 */
package com.velvoro.life.selfielife.chat.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.ChatMessage.ChatMessageDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.ChatRecentList.ChatRecentListDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.GroupList.GroupListDatabaseHelper;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.chat.GroupCreateList.view.FragmentGroupPeopleList;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.ChatNewFragment;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.chat.controller.ChatRecentController;
import com.velvoro.life.selfielife.chat.model.ChatNewRecentDataHolder;
import com.velvoro.life.selfielife.chat.model.ChatRecentList;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.FragmentGroupMessage;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.model.GroupList;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.vender.MaterialFABAnimation.FloatingActionButton;
import com.velvoro.life.selfielife.vender.MaterialFABAnimation.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecentFragment extends Fragment implements
        ChatNewRecent_Adapter.ChatRecentAdapterListener, GroupList_Adapter.GroupList_AdapterListener {
    private static final String TAG = "ChatRecentFragment";
    LinearLayout second_LL;
    LinearLayout toolbar_chat;
    RelativeLayout firstRL;
    ImageButton ib_chat_back, ib_chat_search, ib_second_close, ib_people_chat_sync;
    EditText et_chat_search_friend;
    RecyclerView RV_group_list, mRecyclerView11;
    GroupList_Adapter mGroupAdapter;
    ChatNewRecent_Adapter mAdapter11;

    /**
     * Backing list of the group strip; groupInit, onGroupList and onResume clear and refill this
     * same instance rather than replacing it, so notifyDataSetChanged on the current adapter sees
     * the new rows.
     */
    ArrayList<GroupList> list = new ArrayList<GroupList>();
    RecyclerView mRecyclerView;
    private ChatRecentListDatabaseHelper db;
    private ChatMessageDatabaseHelper db_message;
    GroupListDatabaseHelper db_group;
    LinearLayout LL_chat_list, LL_group_list;
    ChatRecent_Adapter mAdapter;
    boolean isKeyOpen = false;
    SharedPreferences DevicePref;
    SharedPreferences.Editor DeviceEditor;
    public static final String GROUPCREATE = "isGroupCreate";
    private boolean isGroupCreate;
    /**
     * Preference key under which onGroupList saves the "id = … OR id = …" text built from the
     * latest server group list.
     */
    private static final String OFFLINE_GROUP_LIST = "whereParamOfflineChatRecentFragment";
    /**
     * Static, so every instance shares it; ArrayToString overwrites it, and groupInit and onResume
     * pass it to getAllGroupList, so until ArrayToString has run in this process it holds null.
     */
    public static String whereParamOnline;

    private List<ChatRecentList> chatRecentLists = new ArrayList<>();
    /**
     * Rows of the recent-conversation list shown in mRecyclerView11; onRecentChatList appends to
     * it and onResume empties it before each reload.
     */
    private List<ChatNewRecentDataHolder> chatRecentLists11 = new ArrayList<>();

    FloatingActionsMenu multiple_actions;
    FloatingActionButton action_add, action_group;
    TextView appNameTextView;
    private static final String PATH = "font/billabong.ttf";

    /**
     * Static and replaced on every onCreateView, so it always points at the controller of the most
     * recently created view.
     */
    static ChatRecentController controller;

    /**
     * toId is set by onChatClear and read later by onRemoveProfilePicture, so a clear must go
     * through onChatClear first for the right friend's messages to be removed.
     */
    String str_myUser_Id, str_myUser_name, toId;

    ChatRecentFragmentListener chatRecentFragmentListener;

    /**
     * The listener is only kept when the host activity implements ChatRecentFragmentListener; the
     * back button calls it unconditionally.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatRecentFragmentListener) {
            chatRecentFragmentListener = (ChatRecentFragmentListener) context;
        }
    }

    public interface ChatRecentFragmentListener {
        void goToHomeFragmentFromChat();
    }

    public static ChatRecentFragment newInstance() {
        ChatRecentFragment fragment = new ChatRecentFragment();
        return fragment;
    }

    public ChatRecentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_recent, container, false);
        // Locks the host activity to portrait whenever this view is built.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Created before InitView and the other init calls so the click listeners and onResume
        // always have a controller to call.
        controller = new ChatRecentController(this, getContext());
        InitView(view);
        groupInit(view);
        chatInit(view);
        return view;
    }

    /**
     * Reads the signed-in user id and name and the group-created flag once per view creation; the
     * flag is kept in a field, so clearing the preference in onResume does not change
     * isGroupCreate until the view is built again.
     */
    private void InitView(View view) {
        DevicePref = getContext().getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
        DeviceEditor = DevicePref.edit();
        str_myUser_Id = DevicePref.getString("profile_user_id", null);
        str_myUser_name = DevicePref.getString("profile_user_name", null);
        isGroupCreate = DevicePref.getBoolean(GROUPCREATE, false);
    }

    private void chatInit(View view) {
        toolbar_chat = (LinearLayout) view.findViewById(R.id.toolbar_chat);
        second_LL = (LinearLayout) view.findViewById(R.id.second_LL);
        firstRL = (RelativeLayout) view.findViewById(R.id.firstRL);
        et_chat_search_friend = (EditText) view.findViewById(R.id.DiscoverSearchEdit);
        ib_chat_search = (ImageButton) view.findViewById(R.id.ib_chat_search);
        ib_second_close = (ImageButton) view.findViewById(R.id.ib_second_close);
        ib_chat_back = (ImageButton) view.findViewById(R.id.ib_chat_back);
        ib_people_chat_sync = (ImageButton) view.findViewById(R.id.ib_people_chat_sync);
        // The back button hands control to the host through the listener captured in onAttach.
        ib_chat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatRecentFragmentListener.goToHomeFragmentFromChat();
            }
        });
        // Switches the toolbar into search mode: white background, search row shown, title row
        // hidden.
        ib_chat_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_chat.setBackgroundColor(Color.parseColor("#ffffff"));
                second_LL.setVisibility(View.VISIBLE);
                firstRL.setVisibility(View.GONE);
            }
        });

        ib_second_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isKeyOpen mirrors the search field's focus (see the focus listener below), so
                // the keyboard is hidden only if the field was focused.
                if (isKeyOpen) {
                    closeKeyboard();
                }
                toolbar_chat.setBackgroundColor(Color.parseColor("#3F51B5"));
                second_LL.setVisibility(View.GONE);
                firstRL.setVisibility(View.VISIBLE);
            }
        });
        ib_people_chat_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual refresh: asks the controller to reload groups for the signed-in user id
                // read in InitView.
                controller.allGroupLoading(str_myUser_Id);
                Log.d(TAG, "grouplist refresh on tab" + str_myUser_Id);
            }
        });
        // RecyclerView
        LL_chat_list = (LinearLayout) view.findViewById(R.id.LL_chat_list);
        db = new ChatRecentListDatabaseHelper(getContext());
        db_message = new ChatMessageDatabaseHelper(getContext());
        // Cleared before filling so a second onCreateView on the same instance does not duplicate
        // rows; a failing read is logged and leaves the list empty.
        chatRecentLists.clear();
        try {
            chatRecentLists.addAll(db.getAllRecentFriendList());
        } catch (Exception e) {
            Log.d(TAG, "catch error = " + e.getMessage().toString());
        }

        // The empty-state layout is shown only when the recent-list table has no rows, and hidden
        // otherwise.
        if (db.getNotesCount() == 0) {
            LL_chat_list.setVisibility(View.VISIBLE);
        } else {
            LL_chat_list.setVisibility(View.GONE);
        }


        mRecyclerView = (RecyclerView) view.findViewById(R.id.RV_chat_list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // This list gets its adapter only when onRecentChatList runs; until then it shows nothing.
        mRecyclerView11 = (RecyclerView) view.findViewById(R.id.RV_group_list11);
        mRecyclerView11.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Filters the recent list on each text change and again after it; while mAdapter11 is
        // still null, before the first onRecentChatList, the resulting NullPointerException is
        // caught and the keystroke is ignored.
        et_chat_search_friend.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (mAdapter11.getFilter() != null) {
                        mAdapter11.getFilter().filter(s.toString());
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (mAdapter11.getFilter() != null) {
                        mAdapter11.getFilter().filter(s.toString());
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Keeps isKeyOpen equal to the search field's focus state for the close button's keyboard
        // check.
        et_chat_search_friend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    isKeyOpen = true;
                } else {
                    isKeyOpen = false;
                }
            }
        });

        multiple_actions = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);
        action_add = (FloatingActionButton) view.findViewById(R.id.action_add);
        action_group = (FloatingActionButton) view.findViewById(R.id.action_group);
        appNameTextView = (TextView) view.findViewById(R.id.appName);
        // Loads the custom font from the app's assets for the app-name title.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), PATH);
        appNameTextView.setTypeface(typeface);

        // Each FAB action collapses the menu first, then swaps the new screen into the host's
        // frame_layout container.
        action_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiple_actions.collapse();
                ChatNewFragment chatNewFragment = ChatNewFragment.newInstance();
                switchChatMessageFragment(R.id.frame_layout, chatNewFragment);
            }
        });
        action_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiple_actions.collapse();
                FragmentGroupPeopleList groupPeopleFragment = new FragmentGroupPeopleList();
                switchChatMessageFragment(R.id.frame_layout, groupPeopleFragment);
            }
        });


    }

    /**
     * Builds the group strip from the local table, filtered by whereParamOnline; any exception
     * while reading is swallowed and the strip starts empty.
     */
    private void groupInit(View view) {

        db_group = new GroupListDatabaseHelper(getContext());
        RV_group_list = (RecyclerView) view.findViewById(R.id.RV_group_list);
        RV_group_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        LL_group_list = (LinearLayout) view.findViewById(R.id.LL_group_list);


        list.clear();
        try {
            list.addAll(db_group.getAllGroupList(whereParamOnline));
        } catch (Exception e) {
        }

        // The adapter is given the shared list instance, so later clear/addAll calls on list show
        // up after a notify.
        mGroupAdapter = new GroupList_Adapter(getContext(), list, (GroupList_Adapter.GroupList_AdapterListener) this);
        RV_group_list.setAdapter(mGroupAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Opens a one-to-one chat; "name" and "userName" both carry the username, and the user id is
     * passed as a string.
     */
    @Override
    public void onChatRecentSelected(ChatNewRecentDataHolder chatRecentLists) {

        ChatMessageFragment chatMessageFragment = ChatMessageFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("name", chatRecentLists.getUsername());
        bundle.putString("userName", chatRecentLists.getUsername());
        bundle.putString("userID", String.valueOf(chatRecentLists.getUserID()));
        bundle.putString("profilePhoto", chatRecentLists.getProfile_picture());
        chatMessageFragment.setArguments(bundle);
        switchChatMessageFragment(R.id.frame_layout, chatMessageFragment);

    }

    /**
     * Group row from the recent list: "Id" and "GroupId" both carry the group id, and "GroupDate"
     * is an empty string because the holder supplies no timestamp.
     */
    @Override
    public void groupSelected(int position, ChatNewRecentDataHolder list) {
        // send to group chat message view
        FragmentGroupMessage fragmentGroupMessage = new FragmentGroupMessage();
        Bundle bundle = new Bundle();
        bundle.putString("Id", list.getGroupID());
        bundle.putString("GroupId", list.getGroupID());
        bundle.putString("GroupName", list.getGroupName());
        bundle.putString("GroupPicture", list.getGroup_profile_picture());
        bundle.putString("GroupNotification", list.getNotification_status());
        bundle.putString("GroupTotalMember", list.getTotal_group_member());
        bundle.putString("GroupDate", "");
        fragmentGroupMessage.setArguments(bundle);
        switchChatMessageFragment(R.id.frame_layout, fragmentGroupMessage);
    }

    /**
     * Remembers the friend id in toId for onRemoveProfilePicture, then asks the controller to
     * clear the chat between the signed-in user and that friend.
     */
    @Override
    public void onChatClear(ChatNewRecentDataHolder list) {
        toId = String.valueOf(list.getUserID());
        controller.SingleFriendChatClear(str_myUser_Id, toId);
    }

    /**
     * Group from the strip: unlike the recent-list variant, "Id" is the local row id and
     * "GroupDate" is the stored timestamp.
     */
    @Override
    public void groupSelected(int position, GroupList list) {
        // send to group chat message view
        FragmentGroupMessage fragmentGroupMessage = new FragmentGroupMessage();
        Bundle bundle = new Bundle();
        bundle.putString("Id", list.getId());
        bundle.putString("GroupId", list.getGroup_id());
        bundle.putString("GroupName", list.getName());
        bundle.putString("GroupPicture", list.getPicture());
        bundle.putString("GroupNotification", list.getNotification());
        bundle.putString("GroupTotalMember", list.getTotal_member());
        bundle.putString("GroupDate", list.getTimestamp());
        fragmentGroupMessage.setArguments(bundle);
        switchChatMessageFragment(R.id.frame_layout, fragmentGroupMessage);
    }

    /**
     * Syncs the local group table with the server list: every entry goes into groupListNewonline,
     * existing rows are updated field by field, and new ones are inserted. The strip is then
     * reloaded only with the ids the server returned. Example: ids 3 (already stored) and 9 (new)
     * update row 3, insert 9, save "id = 3 OR id = 9" and reload those two rows.
     */
    public void onGroupList(JSONArray groups) {
        ArrayList<GroupList> groupList = new ArrayList<GroupList>();
        ArrayList<GroupList> groupListNewonline = new ArrayList<GroupList>();
        try {
            // A JSONException on any entry jumps to the outer catch, so the preference and the
            // strip are left unchanged for the whole call.
            for (int i = 0; i < groups.length(); i++) {

                JSONObject groupObj = groups.getJSONObject(i);
                GroupList groupListData = new GroupList();
                GroupList groupListDataOnline = new GroupList();

                String Id = groupObj.getString("id");
                String GroupId = groupObj.getString("group_id");
                String GroupName = groupObj.getString("group_name");
                String userId = groupObj.getString("user_id");
                String GroupPicture = groupObj.getString("group_profile_picture");
                String GroupNotification = groupObj.getString("notification_status");
                String GroupTotalMember = groupObj.getString("total_group_member");

                groupListDataOnline.setId(Id);
                groupListDataOnline.setGroup_id(GroupId);
                groupListDataOnline.setName(GroupName);
                groupListDataOnline.setPicture(GroupPicture);
                groupListDataOnline.setNotification(GroupNotification);
                groupListDataOnline.setTotal_member(GroupTotalMember);
                groupListNewonline.add(groupListDataOnline);

                // The id must be numeric; this existence check sits outside the inner try, so a
                // NumberFormatException here is not caught by either handler in this method.
                if (db_group.isGroupListExist(Long.parseLong(Id))) {
                    db_group.updateGroupName(GroupName, Id);
                    db_group.updateGroupProfilePicture(GroupPicture, Id);
                    db_group.updateGroupNotification(GroupNotification, Id);
                    db_group.updateTotalGroupMember(GroupTotalMember, Id);
                    mGroupAdapter.notifyDataSetChanged();
                } else {
                    // Insert failures are only logged; the loop goes on to the next entry.
                    try {
                        db_group.insertGroupList(Integer.parseInt(Id), GroupId, GroupName, userId, GroupPicture, GroupNotification, GroupTotalMember);
                        groupListData.setId(Id);
                        groupListData.setGroup_id(GroupId);
                        groupListData.setName(GroupName);
                        groupListData.setPicture(GroupPicture);
                        groupListData.setNotification(GroupNotification);
                        groupListData.setTotal_member(GroupTotalMember);
                        groupList.add(groupListData);
                    } catch (Exception e) {
                        Log.d(TAG, "loop catch error = " + e.getMessage().toString());
                    }
                }

            }
            // Saved with commit, which writes synchronously, before the reload; ArrayToString also
            // sets the static whereParamOnline as a side effect.
            DeviceEditor.putString(OFFLINE_GROUP_LIST, ArrayToString(groupListNewonline));
            DeviceEditor.commit();
            list.clear();
            // Filtering by the server's ids keeps groups that are stored locally but absent from
            // this response out of the strip.
            list.addAll(db_group.getAllGroupList(ArrayToString(groupListNewonline)));
            // A fresh adapter is attached over the refilled list after the loop.
            mGroupAdapter = new GroupList_Adapter(getContext(), list, (GroupList_Adapter.GroupList_AdapterListener) this);
            RV_group_list.setAdapter(mGroupAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries that have "user_id" become direct-chat holders; every other entry must carry all
     * five group fields or a JSONException ends the loop. Rows are appended to chatRecentLists11,
     * which only onResume clears.
     */
    public void onRecentChatList(JSONArray chatList) {

        try {
            for (int i = 0; i < chatList.length(); i++) {

                JSONObject chatObj = chatList.getJSONObject(i);

                ChatNewRecentDataHolder chatRecentLists11Data;
                if (chatObj.has("user_id")) {

                    String user_id = chatObj.getString("user_id");
                    String username = chatObj.getString("username");
                    String profile_picture = chatObj.getString("profile_picture");
                    chatRecentLists11Data = new ChatNewRecentDataHolder(user_id, username, profile_picture);
                    chatRecentLists11Data.setUserID(user_id);
                    chatRecentLists11Data.setUsername(username);
                    chatRecentLists11Data.setProfile_picture(profile_picture);
                } else {

                    String GroupId = chatObj.getString("group_id");
                    String GroupName = chatObj.getString("group_name");
                    String GroupPicture = chatObj.getString("group_profile_picture");
                    String GroupNotification = chatObj.getString("notification_status");
                    String GroupTotalMember = chatObj.getString("total_group_member");
                    chatRecentLists11Data = new ChatNewRecentDataHolder(GroupId, GroupName, GroupPicture, GroupNotification, GroupTotalMember);

                    chatRecentLists11Data.setGroupID(GroupId);
                    chatRecentLists11Data.setGroupName(GroupName);
                    chatRecentLists11Data.setGroup_profile_picture(GroupPicture);
                    chatRecentLists11Data.setNotification_status(GroupNotification);
                    chatRecentLists11Data.setTotal_group_member(GroupTotalMember);
                }

                chatRecentLists11.add(chatRecentLists11Data);
            }

            // A new adapter is built on every call, and the search TextWatcher filters through
            // whichever adapter was assigned last.
            mAdapter11 = new ChatNewRecent_Adapter(getContext(), chatRecentLists11, (ChatNewRecent_Adapter.ChatRecentAdapterListener) this);
            mRecyclerView11.setAdapter(mAdapter11);
            mAdapter11.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the search close button only when the search field had focus.
     */
    public void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View view = getActivity().getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {

            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager
                    = (InputMethodManager) getActivity()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing when the fragment is detached or when the host is not a
     * BottomNavigationActivity; otherwise the host swaps the given fragment into the container id.
     */
    public void switchChatMessageFragment(int frame_layout, Fragment chatMessageFragment) {
        if (getContext() == null)
            return;

        if (getContext() instanceof BottomNavigationActivity) {
            BottomNavigationActivity mContext = (BottomNavigationActivity) getContext();
            mContext.switchContent(frame_layout, chatMessageFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptied before the reload request so the next onRecentChatList starts from an empty list
        // instead of appending to the previous rows.
        chatRecentLists11.clear();

        controller.allGroupLoadingList(str_myUser_Id);
        // After a group was created elsewhere, the flag is reset in preferences and the strip is
        // reloaded from the local table using the last saved id filter.
        if (isGroupCreate) {
            Log.d(TAG, "if isGroupCreate = " + isGroupCreate);
            DeviceEditor.putBoolean(GROUPCREATE, false);
            DeviceEditor.commit();
            list.clear();
            list.addAll(db_group.getAllGroupList(whereParamOnline));
            mGroupAdapter.notifyDataSetChanged();
        } else {
            Log.d(TAG, "else isGroupCreate = " + isGroupCreate);
        }

    }

    /**
     * Builds a WHERE-style filter from the group ids and also stores it in whereParamOnline.
     * Example: ids 5 and 7 give "[id = 5, id = 7]" from the list's toString; dropping the first
     * and last characters leaves "id = 5, id = 7"; replacing commas gives "id = 5 OR id = 7". An
     * empty list yields an empty string.
     */
    private String ArrayToString(ArrayList<GroupList> list) {
        ArrayList<String> strList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            strList.add("id = " + list.get(i).getId());
        }
        StringBuilder sb = new StringBuilder();
        sb.append(strList);
        sb.deleteCharAt(0);
        sb.deleteCharAt(sb.length() - 1);
        whereParamOnline = sb.toString().replace(",", " OR");
        return whereParamOnline;
    }

    /**
     * Shows a success toast and deletes the locally stored messages between the signed-in user and
     * toId; any exception, such as the fragment being detached, is caught and printed.
     */
    public void onRemoveProfilePicture() {

        try {
            Log.d(TAG, "Logger India  =");
            Toasty.success(getContext(), getResources().getText(R.string.delete_Success), Toast.LENGTH_LONG).show();
            db_message.clearFriendMessage(str_myUser_Id, toId);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
