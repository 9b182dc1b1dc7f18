/*
 * Shows one group's details and lets the user rename it, change its picture, toggle notifications,
 * add members, clear messages or leave. Each action calls ChatGroupInfoController. Results come
 * back through the public methods after the response marker, which update the local group tables
 * and the views. Adding members goes through ChatNewController's friend list: friends are cached
 * in a local table, non-members are listed with selection callbacks, and the chosen ids are sent
 * when the picker is closed.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.GroupAddMemberToExistGroup.GroupAddMemberDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.GroupList.GroupListDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.GroupMessage.GroupMessageDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.controller.ChatNewController;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupAddMemberList.model.GroupAddMemberList;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupAddMemberList.view.GroupAddMember_Adapter;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.controller.ChatGroupInfoController;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.model.GroupMemberList;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentGroupInfo extends Fragment implements GroupAddMember_Adapter.GroupAddMemberAdapterListener {
    private static final String TAG = FragmentGroupInfo.class.getSimpleName();
    /**
     * Static, so it holds the group id from the instance whose onCreate ran last.
     */
    public static String GroupId;
    /**
     * Replaced by each onCreateView, so it belongs to the most recently created view.
     */
    public static ChatGroupInfoController controller;
    /**
     * Stays null unless the host activity implements the interface. GroupchatLeave calls it after
     * leaving.
     */
    private FragmentGroupInfoListener listener;
    private GroupListDatabaseHelper dbGroupMain;
    /**
     * Id keys the row updates in dbGroupMain, while GroupId goes to the controller and to row
     * removal and message clearing. newGroupName holds the dialog's input until
     * updateGroupNameChange applies it.
     */
    private String Id, GroupName, GroupPicture, GroupNotification, GroupTotalMember, newGroupName;
    private String str_myUser_Id;
    private TextView tv_group_info_name, tv_group_info_members;
    private Switch sw_group_info_notification;
    private RecyclerView RV_group_info_add;
    private List<GroupMemberList> memberList = new ArrayList<>();
    private GroupMemberAdapter memberAdapter;
    // friends picked to be added, sent to add_friend_group.php when the picker closes
    private List<String> addMemberIds = new ArrayList<>();

    public interface FragmentGroupInfoListener {
        void logoutFromGroup();
    }

    public FragmentGroupInfo() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentGroupInfoListener) {
            listener = (FragmentGroupInfoListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Id = getArguments().getString("InfoId");
            GroupId = getArguments().getString("InfoGroupId");
            GroupName = getArguments().getString("InfoGroupName");
            GroupPicture = getArguments().getString("InfoGroupPicture");
            GroupNotification = getArguments().getString("InfoGroupNotification");
            GroupTotalMember = getArguments().getString("InfoGroupTotalMember");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_info, container, false);
        controller = new ChatGroupInfoController(this, getContext());
        dbGroupMain = new GroupListDatabaseHelper(getContext());
        str_myUser_Id = MyConfiguration.getPreferences(getContext(), "profile_user_id");
        InitView(view);
        // the controller's (id, title) land on get_group_member.php as (user_id, group_id)
        controller.groupMemberLoading(str_myUser_Id, GroupId);
        return view;
    }

    private void InitView(View view) {
        view.findViewById(R.id.ib_group_info_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        CircleImageView iv_group_info_picture = view.findViewById(R.id.iv_group_info_picture);
        // Only a picture value containing "media" is loaded. Any other value shows the default
        // user icon.
        if (GroupPicture.contains("media")) {
            Glide.with(this).load(GroupPicture).into(iv_group_info_picture);
        } else {
            iv_group_info_picture.setImageResource(R.drawable.ic_user);
        }
        iv_group_info_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.checkAndRequestStoragePermission(getContext())) {
                    GalleryFragment galleryFragment = new GalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("CameraFragment", "USER_PICTURE_GROUP");
                    galleryFragment.setArguments(bundle);
                    ((BottomNavigationActivity) getContext()).switchContent(R.id.frame_layout, galleryFragment);
                }
            }
        });

        tv_group_info_name = view.findViewById(R.id.tv_group_info_name);
        tv_group_info_name.setText(GroupName);
        view.findViewById(R.id.ib_group_info_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et_group_name = new EditText(getContext());
                et_group_name.setText(GroupName);
                new AlertDialog.Builder(getContext())
                        .setTitle("Group name")
                        .setView(et_group_name)
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                newGroupName = et_group_name.getText().toString().trim();
                                // An empty or whitespace-only name sends nothing. The title shown
                                // changes only when the server reply reaches
                                // updateGroupNameChange.
                                if (!newGroupName.isEmpty()) {
                                    controller.updateGroupName(GroupId, newGroupName);
                                }
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        sw_group_info_notification = view.findViewById(R.id.sw_group_info_notification);
        // Only "1" turns the switch on. The state is set before the listener is attached, so the
        // initial value sends no update.
        sw_group_info_notification.setChecked("1".equals(GroupNotification));
        sw_group_info_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle sends its new value at once. The stored value changes only in
                // updateGroupNotificationChange.
                controller.updateGroupNotification(GroupId, isChecked ? "1" : "0");
            }
        });

        tv_group_info_members = view.findViewById(R.id.tv_group_info_members);
        // Shows the count from the arguments until GroupchatMember replaces it with the loaded
        // list size.
        tv_group_info_members.setText(GroupTotalMember + " members");
        RecyclerView RV_group_info_members = view.findViewById(R.id.RV_group_info_members);
        RV_group_info_members.setLayoutManager(new LinearLayoutManager(getContext()));
        memberAdapter = new GroupMemberAdapter(getContext(), memberList);
        RV_group_info_members.setAdapter(memberAdapter);

        RV_group_info_add = view.findViewById(R.id.RV_group_info_add);
        RV_group_info_add.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.tv_group_info_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap loads friends and shows the picker through onFriendList. The next
                // tap hides it and sends any selected ids. The total is current members plus
                // picks: 4 members and 2 picks give "6" with ids "12,15".
                if (RV_group_info_add.getVisibility() == View.VISIBLE) {
                    RV_group_info_add.setVisibility(View.GONE);
                    if (!addMemberIds.isEmpty()) {
                        controller.addGroupMember(GroupId, GroupPicture, GroupName, String.valueOf(memberList.size() + addMemberIds.size()),
                                TextUtils.join(",", addMemberIds));
                    }
                } else {
                    ShowAddMember();
                }
            }
        });

        view.findViewById(R.id.tv_group_info_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Confirm("Clear all messages of this group?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the controller's (str_RoomId, str_userId) land on remove_all_group_message.php as (user_id, group_id)
                        controller.GroupFriendChatClear(str_myUser_Id, GroupId);
                    }
                });
            }
        });
        view.findViewById(R.id.tv_group_info_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Confirm("Leave this group?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // lands on member_leave_group.php as (user_id, group_id, total)
                        controller.leaveGroup(str_myUser_Id, GroupId, String.valueOf(Integer.parseInt(GroupTotalMember) - 1));
                    }
                });
            }
        });
    }

    /**
     * The given action runs only on the positive button. Cancel just dismisses the dialog.
     */
    private void Confirm(String message, DialogInterface.OnClickListener yes) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.yes, yes)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // friends from the server, as the group picker loads them
    private void ShowAddMember() {
        // Requests page 1 with an empty flag, and the reply arrives at onFriendList through
        // ChatNewController's third branch.
        new ChatNewController(this, getContext()).getFriendList(str_myUser_Id, 1, "");
    }

    // those friends who are not yet members
    public void onFriendList(JSONArray friendList) {
        GroupAddMemberDatabaseHelper dbAddMember = new GroupAddMemberDatabaseHelper(getContext());
        for (int i = 0; i < friendList.length(); i++) {
            JSONObject friend = friendList.optJSONObject(i);
            // Each friendship row carries both user ids, and the friend is whichever one isn't
            // mine. For example, from 5 to 9 with me as 5 gives 9.
            String friendId = friend.optString(str_myUser_Id.equals(friend.optString("from_user_id")) ? "to_user_id" : "from_user_id");
            if (!dbAddMember.isGroupAddMemberExist(Long.parseLong(friendId))) {
                dbAddMember.insertGroupAddMember(friendId, friend.optString("full_name"), friend.optString("username"), friend.optString("profile_picture"));
            }
        }
        List<String> memberIds = new ArrayList<>();
        for (GroupMemberList member : memberList) {
            memberIds.add(member.getUser_id());
        }
        // Selections start empty for each picker session, so ids from an earlier opening aren't
        // sent again.
        addMemberIds.clear();
        // Lists every cached friend whose id is not among the current members. The ids are joined
        // without quotes, for example "user_id NOT IN (3,7,12)".
        List<GroupAddMemberList> friends = dbAddMember.getAllGroupAddMember("user_id NOT IN (" + TextUtils.join(",", memberIds) + ")");
        RV_group_info_add.setAdapter(new GroupAddMember_Adapter(getContext(), friends, this));
        RV_group_info_add.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelected(GroupAddMemberList user) {
        addMemberIds.add(String.valueOf(user.getId()));
    }

    @Override
    public void onDeSelected(GroupAddMemberList user) {
        // Removes the first equal string, which is the one onSelected added for this user.
        addMemberIds.remove(String.valueOf(user.getId()));
    }

    //------------------- Get Response From Server ---------------------------------------------
    public void updateGroupNameChange(String response) {
        // The new name is applied locally only after the server confirms. It updates the title and
        // the group's local row.
        GroupName = newGroupName;
        tv_group_info_name.setText(GroupName);
        dbGroupMain.updateGroupName(GroupName, Id);
        Toasty.success(getContext(), response, Toast.LENGTH_SHORT, true).show();
    }

    public void updateGroupNotificationChange(String response) {
        // Reads the switch's current state, not the value that was sent, and stores it in the
        // local row.
        GroupNotification = sw_group_info_notification.isChecked() ? "1" : "0";
        dbGroupMain.updateGroupNotification(GroupNotification, Id);
        Toasty.success(getContext(), response, Toast.LENGTH_SHORT, true).show();
    }

    public void updateGroupPictureChange(String response) {
        Toasty.success(getContext(), response, Toast.LENGTH_SHORT, true).show();
    }

    public void GroupchatClear(String response) {
        new GroupMessageDatabaseHelper(getContext()).clearGropuFriendMessage(GroupId);
        Toasty.success(getContext(), response, Toast.LENGTH_SHORT, true).show();
    }

    public void GroupchatLeave(String response) {
        // Removes the local group row and its messages, closes this screen, then lets the host
        // react. This step needs the host to implement FragmentGroupInfoListener.
        dbGroupMain.removeSingleGroupList(GroupId);
        new GroupMessageDatabaseHelper(getContext()).clearGropuFriendMessage(GroupId);
        Toasty.success(getContext(), response, Toast.LENGTH_SHORT, true).show();
        getFragmentManager().popBackStack();
        listener.logoutFromGroup();
    }

    public void GroupchatMember(JSONArray jsonArray) {
        // The list is rebuilt from scratch. An entry with a missing field stops parsing there, and
        // only the entries before it are kept.
        memberList.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                GroupMemberList member = new GroupMemberList();
                member.setUser_id(object.getString("user_id"));
                member.setFull_name(object.getString("full_name"));
                member.setUsername(object.getString("username"));
                member.setProfile_picture(object.getString("profile_picture"));
                memberList.add(member);
            }
        } catch (Exception e) {
            Log.d(TAG, "(GroupchatMember) catch error = " + e.getMessage());
        }
        memberAdapter.notifyDataSetChanged();
        // The member count comes from the parsed list, not the server's total, and is also written
        // to the local group row.
        GroupTotalMember = String.valueOf(memberList.size());
        tv_group_info_members.setText(GroupTotalMember + " members");
        dbGroupMain.updateTotalGroupMember(GroupTotalMember, Id);
    }
}
