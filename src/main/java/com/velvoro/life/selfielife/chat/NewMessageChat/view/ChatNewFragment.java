/*
 * Shows the logged-in user's chat partners in a RecyclerView, filled first from the local friend
 * table and then refreshed from the server. init wires the toolbar, the search box and the list.
 * It asks ChatNewController for the first page through getData, then fills the adapter from
 * ChatNewListDatabaseHelper. The controller hands the server reply back through onFriendList,
 * which stores partners not yet in the table and rebuilds the adapter from the whole table.
 * Scrolling to the last fully visible row requests the next page, guarded by isLoading. Tapping a
 * row opens ChatMessageFragment in the activity's frame layout through replaceFragment.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.ChatNewList.ChatNewListDatabaseHelper;
import com.velvoro.life.selfielife.chat.NewMessageChat.controller.ChatNewController;
import com.velvoro.life.selfielife.chat.NewMessageChat.model.ChatNewList;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is Chat ALL fragment for
 * New friend Chat
 */
public class ChatNewFragment extends Fragment implements ChatNew_Adapter.ContactsAdapterListener {
    // log tag....
    private static final String TAG = ChatNewFragment.class.getSimpleName();
    /**
     * Static, so one controller is shared by every ChatNewFragment; each init replaces it with one
     * bound to the newest fragment.
     */
    static ChatNewController controller;
    private EditText et_chat_all;
    private ImageButton ib_search_chat_add, ib_people_chat_sync, ib_close, ib_chat_add_back;
    private RecyclerView mRecyclerView;
    private LinearLayout toolbar_chat_add, second_LL;
    private RelativeLayout first_RL;

    /**
     * Backing list handed to the first adapter; init refills it from the local table.
     */
    private ArrayList<ChatNewList> chatNewLists = new ArrayList<>();

    private ChatNew_Adapter mAdapter;
    /**
     * Page number sent with the next friend-list request; starts at 1, grows by one on every
     * getData call including sync presses, and is not reset in this class.
     */
    private int requestCount = 1;
    /**
     * Set when a request starts and cleared in onFriendList; while it is set, the scroll listener
     * sends no new request.
     */
    private boolean isLoading = false;
    ChatNewListDatabaseHelper dbNewFriend;
    private String str_myUser_Id, str_myUser_name;

    private Animation rotation;
    private SharedPreferences DevicePref;
    private SharedPreferences.Editor DeviceEditor;

    public static ChatNewFragment newInstance() {
        return new ChatNewFragment();
    }


    /*Constructor*/
    public ChatNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String name = getArguments().getString("name");
            String userID = getArguments().getString("userID");
            String profilePicture = getArguments().getString("profilePicture");
        } else {
            Log.d(TAG, "bundle is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat_new, container, false);

        // Locks the hosting activity to portrait each time this view is created; the setting stays
        // on the activity until something changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init(view);
        return view;
    }

    /*Initialize elements*/
    private void init(View view) {
        // Must run before getData below, because getData calls the controller.
        controller = new ChatNewController(ChatNewFragment.this, getContext());
        DevicePref = getContext().getSharedPreferences("DevicePref", 0);
        DeviceEditor = DevicePref.edit();
        // Null when no profile id has been stored; this id is sent with every friend-list request.
        str_myUser_Id = DevicePref.getString("profile_user_id", null);
        str_myUser_name = DevicePref.getString("profile_user_name", null);
        toolbar_chat_add = (LinearLayout) view.findViewById(R.id.toolbar_chat_add);
        second_LL = (LinearLayout) view.findViewById(R.id.second_LL);
        first_RL = (RelativeLayout) view.findViewById(R.id.first_RL);
        ib_search_chat_add = (ImageButton) view.findViewById(R.id.ib_search_chat_add);
        ib_people_chat_sync = (ImageButton) view.findViewById(R.id.ib_people_chat_sync);
        rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        ib_close = (ImageButton) view.findViewById(R.id.ib_close);
        ib_chat_add_back = (ImageButton) view.findViewById(R.id.ib_chat_add_back);

        et_chat_all = (EditText) view.findViewById(R.id.et_chat_all);
        // Closing search restores the normal toolbar and empties the query; emptying the text
        // fires the TextWatcher, and an empty query makes the adapter show its full list again.
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar_chat_add.setBackgroundColor(Color.parseColor("#3F51B5"));
                first_RL.setVisibility(View.VISIBLE);
                second_LL.setVisibility(View.GONE);
                et_chat_all.setText("");
            }
        });
        // Opening search swaps the title row for the search row and turns the toolbar white; any
        // earlier query text is kept.
        ib_search_chat_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_chat_add.setBackgroundColor(Color.parseColor("#ffffff"));
                first_RL.setVisibility(View.GONE);
                second_LL.setVisibility(View.VISIBLE);
            }
        });
        ib_chat_add_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        /*Search function*/
        et_chat_all.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Filters whichever adapter mAdapter holds at that moment, so after onFriendList
                // swaps adapters the query runs against the new one.
                mAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mAdapter.getFilter().filter(editable.toString());
            }
        });
        // Created before getData and before the table read below; onFriendList also uses it for
        // lookups and inserts.
        dbNewFriend = new ChatNewListDatabaseHelper(getContext());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.RV_chat_all);
        /*Calling data function*/
        getData(str_myUser_Id);
        // The first page is requested before any adapter exists, and onFriendList installs its own
        // adapter. Later pages are requested only when no request is pending and the last row is
        // fully in view; with 20 rows, that means position 19 is completely visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && isLastItemDisplaying(recyclerView)) {
                    // Reached the end of the list, request the next page
                    getData(str_myUser_Id);
                }
            }
        });
        // Sync sends the next page number, not page 1, and does not check isLoading.
        ib_people_chat_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(str_myUser_Id);

            }
        });
        // Fills the list from the local table so rows appear before the server reply; if the read
        // fails, the error is logged and the list stays empty.
        chatNewLists.clear();
        try {
            chatNewLists.addAll(dbNewFriend.getAllFriendList());
        } catch (Exception e) {
            Log.d(TAG, "catch error = " + e.getMessage().toString());
        }

        // The filter and the scroll check use this adapter until onFriendList replaces it.
        mAdapter = new ChatNew_Adapter(getContext(), chatNewLists, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Method to open friend chat
     *
     * @param contactMessage, Model class for each user in contact
     */
    @Override
    public void onContactSelected(ChatNewList contactMessage) {
        android.support.v4.app.Fragment fragment;
        fragment = ChatMessageFragment.newInstance();

        // Builds the arguments ChatMessageFragment reads: display name, the id as a string, the
        // username, and a photo address made from the username and the picture file name.
        Bundle extras = new Bundle();
        extras.putString("name", contactMessage.getFullname());
        extras.putString("userID", String.valueOf(contactMessage.getId()));
        extras.putString("userName", contactMessage.getUsername());
        extras.putString("profilePhoto", "https://api.selfie-app.example/media/" + contactMessage.getUsername() + "/" +
                contactMessage.getPicture());
        fragment.setArguments(extras);
        replaceFragment(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces whatever is in R.id.frame_layout and pushes the change onto the back stack, so Back
     * returns to this list; the new fragment's own tag names both the transaction and the
     * back-stack entry.
     */
    public void replaceFragment(android.support.v4.app.Fragment someFragment) {

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.frame_layout, someFragment, someFragment.getTag());
        transaction.addToBackStack(someFragment.getTag());
        transaction.commit();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*To identifying that scroll is at last item point*/
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // True only when the list is non-empty and the last adapter position is completely
        // visible. The cast assumes a LinearLayoutManager, which both init and onFriendList
        // install. With 10 items it is true when position 9 is fully shown, and false when the
        // manager reports NO_POSITION.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    /*Getting data from server*/
    private void getData(String user_id) {
        // Marks a request as in flight, sends the current page, then advances the counter; on the
        // first call page 1 is sent and requestCount becomes 2.
        isLoading = true;
        controller.getFriendList(user_id, requestCount, "ChatFragment");
        requestCount++;
    }

    /**
     * Method to get json data,
     * converting it to model class,
     * data available in db also or not
     * showing in
     * RecyclerView
     *
     * @param jsonArray
     */
    public void onFriendList(JSONArray jsonArray) {
        // Cleared first so that a later scroll to the end can request another page, even if
        // parsing below fails.
        isLoading = false;
        List<ChatNewList> friendList = new ArrayList<ChatNewList>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Loop
                JSONObject friendObj = jsonArray.getJSONObject(i);

                ChatNewList friend = new ChatNewList();

                String full_name = friendObj.getString("full_name");
                String from_user_id = friendObj.getString("from_user_id");
                String to_user_id = friendObj.getString("to_user_id");
                String username = friendObj.getString("username");
                // getString throws JSONException when a key is missing; control then jumps to the
                // outer catch, which skips the remaining entries and the adapter rebuild.
                String profile_pic = friendObj.getString(Constants.PROFILE_PICTURE);

                // If the message came from the logged in user, the friend is the recipient
                if (Integer.parseInt(from_user_id) == Integer.parseInt(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                    // With from_user_id 5, to_user_id 9 and logged-in id 5, the partner id becomes
                    // 9; with logged-in id 9 it stays 5.
                    from_user_id = to_user_id;
                }

                //TODO checking the data in DB
                if (dbNewFriend.isNewFriendExist(Long.parseLong(from_user_id))) {
                    // A partner already in the table is left untouched, so a partner that appears
                    // on several pages is inserted only once.
                    Log.d(TAG, full_name + " is exist");
                } else {
                    Log.d(TAG, full_name + " is not exist");
                    // If the insert or the id parsing fails, the error is logged and only this
                    // entry is skipped.
                    try {
                        dbNewFriend.insertNewFriend(from_user_id, full_name, username, profile_pic);
                        friend.setId(Integer.parseInt(from_user_id));
                        friend.setFullname(full_name);
                        friend.setUsername(username);
                        friend.setPicture(profile_pic);
                        friendList.add(friend);
                    } catch (Exception e) {
                        Log.d(TAG, "loop catch error = " + e.getMessage());
                    }

                }
            }

            //Add Data to  adapter
            friendList.clear();
            // The list shown is the whole local table after the inserts, not only the entries of
            // this page.
            friendList.addAll(dbNewFriend.getAllFriendList());

            // A new adapter starts unfiltered, so an active search query is not applied again
            // until the search text changes.
            mAdapter = new ChatNew_Adapter(getContext(), friendList, this);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Stops any rotation running on the sync button.
            ib_people_chat_sync.clearAnimation();
        } catch (JSONException e) {
        }


    }


}
