/*
 * Shows the user's friends as a selectable list for building a group chat, then hands the chosen
 * people to the group-naming screen. Friends are read from a local SQLite table first.
 * ChatNewController fetches pages of friends from the server and reports back through
 * onFriendList, which stores unseen ids and reloads the list from the table. Taps in
 * GroupPeopleListAdapter come back through onGroupPeopleSelected and onGroupPeopleDeSelected.
 * These keep two shared selection lists: groupSelectedPeopleLists, which the list adapter reads to
 * restore check marks, and selectedList, which GroupPeopleSelectedAdapter shows as a horizontal
 * strip. InitView must run before onResume, which clears both selections each time the fragment
 * comes back.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.GroupPeople.GroupPeopleDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.EditTextWithClear;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleList;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleSelected;
import com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.view.FragmentGroupNameFinal;
import com.velvoro.life.selfielife.chat.NewMessageChat.controller.ChatNewController;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentGroupPeopleList extends Fragment implements GroupPeopleListAdapter.GroupFirstAdapterListener {
    static String TAG = "FragmentGroupPeopleList";
    /**
     * Static, so it is shared by all instances of this fragment; each InitView replaces it with a
     * controller bound to the newest instance.
     */
    static ChatNewController controller;

    RecyclerView mRecyclerView, RV_group_people_selected;
    GroupPeopleListAdapter mAdapter;
    GroupPeopleSelectedAdapter groupPeopleSelectedListAdapter;
    Animation rotation;
    ImageButton ib_group_people_search, ib_group_second_close, ib_group_people_back, ib_group_people_sync;
    EditTextWithClear et_group_people_search_friend;
    LinearLayout toolbar_chat, second_LL;
    RelativeLayout firstRL;
    FloatingActionButton FAB_next;
    /**
     * Holds every friend loaded from the database; the list adapter keeps this same object as its
     * unfiltered data, and FAB_next passes it on as FullArrayList.
     */
    private ArrayList<GroupPeopleList> groupPeopleLists = new ArrayList<>();
    /**
     * The same list object is given to each GroupPeopleListAdapter as its selection set, so adding
     * or removing here changes which rows bind as checked.
     */
    private ArrayList<GroupPeopleList> groupSelectedPeopleLists = new ArrayList<>();
    /**
     * Also the backing list of the selected-people strip adapter, so removals made in that adapter
     * change this list too.
     */
    ArrayList<GroupPeopleSelected> selectedList = new ArrayList<>();
    private GroupPeopleDatabaseHelper db;
    /**
     * Page number for the next friend request; it starts at 1 and rises by one after every getData
     * call, so the first three calls ask for pages 1, 2 and 3.
     */
    private int requestCount = 1;
    /**
     * Item count at the last bottom-triggered request; -1 means none yet, so the first time the
     * bottom is reached any real count differs from it.
     */
    private int lastRequestedItemCount = -1;
    String str_myUser_Id, str_myUser_name;
    SharedPreferences DevicePref;
    SharedPreferences.Editor DeviceEditor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list_people, container, false);
        // Locks the host activity to portrait while this view is being created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        InitView(view);
        return view;
    }

    private void InitView(View view) {
        controller = new ChatNewController(this, getContext());
        DevicePref = getContext().getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
        DeviceEditor = DevicePref.edit();
        // Both values are null when the preference was never written, and the id is then passed
        // unchanged to getData.
        str_myUser_Id = DevicePref.getString("profile_user_id", null);
        str_myUser_name = DevicePref.getString("profile_user_name", null);

        toolbar_chat = (LinearLayout) view.findViewById(R.id.toolbar_chat);
        firstRL = (RelativeLayout) view.findViewById(R.id.firstRL);
        second_LL = (LinearLayout) view.findViewById(R.id.second_LL);
        et_group_people_search_friend = (EditTextWithClear) view.findViewById(R.id.et_group_people_search_friend);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.RV_group_people);
        ib_group_people_search = (ImageButton) view.findViewById(R.id.ib_group_people_search);
        ib_group_second_close = (ImageButton) view.findViewById(R.id.ib_group_second_close);
        ib_group_people_back = (ImageButton) view.findViewById(R.id.ib_group_people_back);
        ib_group_people_sync = (ImageButton) view.findViewById(R.id.ib_group_people_sync);
        rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        FAB_next = (FloatingActionButton) view.findViewById(R.id.FAB_next);

        db = new GroupPeopleDatabaseHelper(getContext());

        // Requests page 1 from the server before the local list is shown; the reply arrives later
        // through onFriendList.
        getData(str_myUser_Id);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean isReachedBottom = isLastItemDisplaying(recyclerView);
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Only asks for another page when the bottom is reached at a new item count. For
                // example, reaching the bottom with 20 rows triggers one request, and further
                // scrolling at 20 rows does nothing until the count changes.
                if (isReachedBottom && itemCount != lastRequestedItemCount) {
                    lastRequestedItemCount = itemCount;
                    getData(str_myUser_Id);
                }
            }
        });

        groupPeopleLists.clear();
        // A failed database read leaves the list empty and is ignored; a later server reply can
        // still fill it.
        try {
            groupPeopleLists.addAll(db.getAllGroupPeople());
        } catch (Exception e) {

        }

        mAdapter = new GroupPeopleListAdapter(getContext(), groupPeopleLists, FragmentGroupPeopleList.this, groupSelectedPeopleLists);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        FAB_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new FragmentGroupNameFinal();
                Bundle args = new Bundle();
                // Both lists are stored as parcelable array lists, so their element types must be
                // Parcelable for the bundle to hold them.
                args.putParcelableArrayList("ArrayList", selectedList);
                args.putParcelableArrayList("FullArrayList", groupPeopleLists);
                fragment.setArguments(args);
                replaceFragment(fragment);
            }
        });

        et_group_people_search_friend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke filters the list adapter by full name; mAdapter is whichever
                // adapter onFriendList built most recently.
                mAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ib_group_people_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search mode shows a white toolbar with the search row in place of the title row;
                // the close button undoes both changes.
                toolbar_chat.setBackgroundColor(Color.parseColor("#ffffff"));
                firstRL.setVisibility(View.GONE);
                second_LL.setVisibility(View.VISIBLE);
            }
        });

        ib_group_second_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar_chat.setBackgroundColor(Color.parseColor("#3F51B5"));
                second_LL.setVisibility(View.GONE);
                firstRL.setVisibility(View.VISIBLE);
            }
        });

        ib_group_people_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        ib_group_people_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the chosen people and hides the strip, then requests the next page number
                // rather than page 1, because requestCount keeps counting.
                selectedList.clear();
                RV_group_people_selected.setVisibility(View.GONE);
                getData(str_myUser_Id);
            }
        });


        // Looked up only after the listeners above are set; the listeners that use it read it when
        // they fire, which is after InitView has returned.
        RV_group_people_selected = (RecyclerView) view.findViewById(R.id.RV_group_people_selected);
        RV_group_people_selected.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupPeopleSelectedListAdapter = new GroupPeopleSelectedAdapter(getContext(), selectedList);
        RV_group_people_selected.setAdapter(groupPeopleSelectedListAdapter);
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // An empty adapter never counts as scrolled to the end. The cast assumes the list uses a
        // LinearLayoutManager.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // True only when the last fully visible row is the final item; with 10 items, for
            // example, the last fully visible position must be 9. NO_POSITION, meaning no row is
            // fully visible, gives false.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    @Override
    public void onGroupPeopleSelected(GroupPeopleList item) {
        // Builds a GroupPeopleSelected copy of the tapped friend for the strip, and keeps the
        // original item in groupSelectedPeopleLists so rebinds in the main list stay checked.
        RV_group_people_selected.setVisibility(View.VISIBLE);
        String str_id = String.valueOf(item.getId());
        String str_full_name = item.getFullname();
        String str_user_name = item.getUsername();
        String str_user_picture = item.getPicture();
        GroupPeopleSelected groupPeopleSelected = new GroupPeopleSelected(str_id, str_full_name, str_user_name, str_user_picture);
        selectedList.add(groupPeopleSelected);
        groupSelectedPeopleLists.add(item);
        groupPeopleSelectedListAdapter.notifyDataSetChanged();

        // After an add the size is at least 1, so this branch shows the next button.
        if (selectedList.size() > 0)
            FAB_next.setVisibility(View.VISIBLE);
        else
            FAB_next.setVisibility(View.GONE);

    }

    @Override
    public void onGroupPeopleDeSelected(GroupPeopleList item) {
        try {
            // Removal from the selection set relies on GroupPeopleList.equals, while the loop
            // below matches strip entries by comparing usernames with ==, which compares string
            // references.
            groupSelectedPeopleLists.remove(item);
            String str_id = String.valueOf(item.getId());
            String str_full_name = item.getFullname();
            String str_user_name = item.getUsername();
            String str_user_picture = item.getPicture();
            GroupPeopleSelected groupPeopleSelected = new GroupPeopleSelected(str_id, str_full_name, str_user_name, str_user_picture);
            for (int i = 0; i < selectedList.size(); i++) {
                if (item.getUsername() == selectedList.get(i).getUsername()) {
                    selectedList.remove(i);
                    groupPeopleSelectedListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception during removal empties the whole strip rather than leaving it partly
            // updated.
            selectedList.clear();
            groupPeopleSelectedListAdapter.notifyDataSetChanged();
        } finally {
            // Runs after both paths and hides the next button once no one is selected.
            if (selectedList.size() > 0)
                FAB_next.setVisibility(View.VISIBLE);
            else
                FAB_next.setVisibility(View.GONE);
        }
    }

    public void replaceFragment(Fragment someFragment) {
        // Pops the top back-stack entry first, so the new fragment takes its place in the back
        // stack instead of stacking above it.
        getFragmentManager().popBackStack();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, someFragment, someFragment.getTag());
        transaction.addToBackStack(someFragment.getTag());
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the naming screen, starts with nothing selected:
        // both selection lists are cleared and both adapters redrawn, so check marks and the strip
        // disappear.
        selectedList.clear();
        groupSelectedPeopleLists.clear();
        mAdapter.notifyDataSetChanged();
        groupPeopleSelectedListAdapter.notifyDataSetChanged();
        RV_group_people_selected.setVisibility(View.GONE);
        FAB_next.setVisibility(View.GONE);
    }

    private void getData(String str_user) {
        // Sends the current page number with an empty third argument, then advances the counter
        // whether or not the request succeeds.
        controller.getFriendList(str_user, requestCount, "");
        requestCount++;
    }

    /**
     * Callback for a friend-list reply. It expects objects with from_user_id, to_user_id,
     * full_name, username and profile_picture; a missing key or a non-numeric id throws, the outer
     * catch swallows it, and the sync ends with no toast.
     */
    public void onFriendList(JSONArray historyList) {
        String fullname = "", username = "", fromUser_id = "", toUser_id = "", profile = "";
        List<GroupPeopleList> friendList = new ArrayList<GroupPeopleList>();
        try {
            for (int i = 0; i < historyList.length(); i++) {
                JSONObject jsonObject = historyList.getJSONObject(i);
                GroupPeopleList group = new GroupPeopleList();
                fromUser_id = jsonObject.getInt("from_user_id") + "";
                toUser_id = jsonObject.getInt("to_user_id") + "";
                // Picks the friend's id as the side that is not the current user. For example,
                // from 7 and to 12 with own id 7 gives 12; otherwise from_user_id is kept.
                if (Integer.parseInt(fromUser_id) == Integer.parseInt(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                    fromUser_id = toUser_id;
                }
                fullname = jsonObject.getString("full_name");
                username = jsonObject.getString("username");
                profile = jsonObject.getString("profile_picture");


                // Only ids not yet in the table are inserted, so repeated pages or syncs add no
                // duplicates, and existing rows keep their stored name and picture.
                if (!db.isGroupPeopleExist(Integer.parseInt(fromUser_id))) {
                    try {
                        db.insertGroupPeople(Integer.parseInt(fromUser_id), fullname, username, profile);
                        group.setId(Integer.parseInt(fromUser_id));
                        group.setFullname(fullname);
                        group.setUsername(username);
                        group.setPicture(profile);
                        friendList.add(group);
                    } catch (Exception e) {
                        // An insert failure skips only that friend and logs it.
                        Log.d(TAG, "loop catch error = " + e.getMessage().toString());
                    }
                }
            }


            // The shown list is rebuilt from the whole table, not from this page alone.
            groupPeopleLists.clear();
            groupPeopleLists.addAll(db.getAllGroupPeople());

            // A new adapter is made for the refreshed list and still shares
            // groupSelectedPeopleLists, so existing selections stay checked; the search box
            // filters this new adapter from its next keystroke.
            mAdapter = new GroupPeopleListAdapter(getContext(), groupPeopleLists, FragmentGroupPeopleList.this, groupSelectedPeopleLists);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Stops any animation on the sync button once the data is stored.
            ib_group_people_sync.clearAnimation();
            Toasty.success(getContext(), "sync completed", Toast.LENGTH_SHORT, true).show();

        } catch (Exception e) {
        }
    }
}
