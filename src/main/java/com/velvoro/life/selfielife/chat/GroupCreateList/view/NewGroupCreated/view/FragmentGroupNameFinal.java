/*
 * Drives the last step of creating a chat group. It shows the chosen members, takes a group name,
 * lets the user add or remove people and set a private toggle, and then submits through
 * ChatGroupNameController. onCreate fills selectedList and allLists from the arguments before
 * onCreateView runs InitView, which gives selectedList to the adapter by reference. Because of
 * that shared list, swipe-deletes and people added from AddNewFriend change what the create button
 * sends. On success the controller calls onGroupCreated, which writes the returned members to the
 * local database and to SharedPreferences and then pops this fragment off the back stack.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.GroupMember.GroupMemberDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleList;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleSelected;
import com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.controller.ChatGroupNameController;
import com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.view.AddNewMemberCreated.view.AddNewFriend;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.model.GroupMemberList;
import com.velvoro.life.selfielife.configuration.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentGroupNameFinal extends Fragment implements GroupNameFinalAdapter.GroupNameFinalAdapterListener{


    private static final String TAG = FragmentGroupNameFinal.class.getSimpleName();
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_ADD_NEW_FRIEND = 101;
    public static final int REQUEST_IMAGE_FILTER = 2;
    public static final int REQUEST_MAIN_IMAGE_CROP = 3;
    public static final int REQUEST_IMAGE_CROP_RESULT = 4;
    RecyclerView RV_member_preview;
    GroupNameFinalAdapter mAdapter;
    SharedPreferences DevicePref;
    SharedPreferences.Editor DeviceEditor;
    ImageButton ib_group_people_back;
    ArrayList<GroupPeopleSelected> selectedList = new ArrayList<>();
    ArrayList<GroupPeopleList> allLists = new ArrayList<>();
    /**
     * Path of the picture to upload. It starts as the files directory plus
     * Constants.tempImageFilename and is replaced by the path returned from the image filter.
     */
    String tempFile = "";
    /**
     * Member ids as strings, with the current user's id appended last. It is rebuilt on every
     * create click.
     */
    ArrayList<String> stringSelectedList = new ArrayList<>();
    ArrayList<String> stringAllList = new ArrayList<>();
    EditText et_group_name;
    FloatingActionButton fab_group_create;
    Switch mSwitch;
    LinearLayout LL_add_people;
    /**
     * toggleValue is "1" while the private switch is on and "0" otherwise, and is sent as
     * private_mode.
     */
    String str_username, str_user_id, toggleValue = "0";
    ChatGroupNameController controller;
    ProgressDialog progressDialog;
    ImageView iv_group_people_Profile_Picture;
    private GroupMemberDatabaseHelper db;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Both keys are expected. InitView loops over selectedList and allLists without
            // checking them for null.
            selectedList = getArguments().getParcelableArrayList("ArrayList");
            allLists = getArguments().getParcelableArrayList("FullArrayList");
        } else {
            Log.d(TAG, "bundle is null");
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_group_name_final, container, false);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The controller must exist before InitView attaches the create-button handler that calls
        // it.
        controller = new ChatGroupNameController(this, getContext());

        PreRequisit();

        // The dialog created here is dismissed in onGroupCreated.
        progressDialog = DialogsUtils.showProgressDialog(getContext(), getString(R.string.creating_group));


        InitView(view);


        return view;
    }

    private void PreRequisit() {

        // The files directory string has no trailing separator, so the constant must start with
        // one for the path to be valid.
        tempFile = getContext().getFilesDir().toString() + Constants.tempImageFilename;
    }

    private void InitView(View view) {

        DevicePref = getContext().getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
        DeviceEditor = DevicePref.edit();

        str_user_id = DevicePref.getString("profile_user_id", null);
        str_username = DevicePref.getString("profile_user_name", null);

        RV_member_preview = (RecyclerView) view.findViewById(R.id.RV_member_preview);
        // The adapter holds this same list object, so later changes to selectedList only need a
        // notify call to appear on screen.
        mAdapter = new GroupNameFinalAdapter(getContext(), selectedList, this);
        RV_member_preview.setLayoutManager(new LinearLayoutManager(getActivity()));
        RV_member_preview.setAdapter(mAdapter);


        ib_group_people_back = (ImageButton) view.findViewById(R.id.ib_group_people_back);

        ib_group_people_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().onBackPressed();
            }
        });


        for (int i = 0; i < selectedList.size(); i++) {
            stringSelectedList.add(selectedList.get(i).getId().toString());
        }
        // The creator's own id is always added after the selected people, so the member count
        // includes them.
        stringSelectedList.add(str_user_id);

        for (int i = 0; i < allLists.size(); i++) {
            stringAllList.add(String.valueOf(allLists.get(i).getId()));
        }


        iv_group_people_Profile_Picture = (ImageView) view.findViewById(R.id.iv_group_people_Profile_Picture);
        LL_add_people = (LinearLayout) view.findViewById(R.id.LL_add_people);

        fab_group_create = (FloatingActionButton) view.findViewById(R.id.fab_group_create);
        et_group_name = (EditText) view.findViewById(R.id.et_group_name);

        // The create button stays hidden until the name field holds non-blank text.
        fab_group_create.setVisibility(View.INVISIBLE);

        LL_add_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // AddNewFriend receives the current selection and the full list. Its result comes
                // back in onActivityResult under REQUEST_ADD_NEW_FRIEND.
                Intent gotoAddNew = new Intent(getActivity(), AddNewFriend.class);
                gotoAddNew.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                Bundle dataBundle = new Bundle();
                dataBundle.putParcelableArrayList("selectedList", selectedList);
                dataBundle.putParcelableArrayList("allList", allLists);

                gotoAddNew.putExtras(dataBundle);

                startActivityForResult(gotoAddNew, REQUEST_ADD_NEW_FRIEND);
            }
        });

        mSwitch = (Switch) view.findViewById(R.id.mSwitch);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    toggleValue = "1";
                } else {
                    toggleValue = "0";

                }

            }


        });

        et_group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int textLength) {
                // Only empty text hides the button, and only non-blank text shows it. Example:
                // after "a" the button is shown; deleting the "a" from "a " leaves " ", which
                // neither hides nor shows it, so it stays visible.
                if (charSequence.length() > 0) {
                    if (!et_group_name.getText().toString().trim().isEmpty()) {
                        fab_group_create.show();

                    }
                } else {
                    fab_group_create.hide();

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The database helper is opened here because onGroupCreated inserts each returned member
        // through it.
        db = new GroupMemberDatabaseHelper(getContext());

        fab_group_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String group_name = et_group_name.getText().toString().trim();

                // rebuild the member ids from the current selection, including added and removed people
                stringSelectedList.clear();
                for (int i = 0; i < selectedList.size(); i++) {
                    stringSelectedList.add(selectedList.get(i).getId().toString());
                }
                stringSelectedList.add(str_user_id);

                // The list's toString is turned into a plain id list. Example: [12, 34, 7] becomes
                // "[12, 34, 7]", dropping the first and last characters gives "12, 34, 7", and
                // removing whitespace gives "12,34,7", sent with a count of 3.
                StringBuilder str = new StringBuilder(String.valueOf(stringSelectedList));
                str.deleteCharAt(0);
                str.deleteCharAt(str.length() - 1);

                String temp = String.valueOf(str);

                String stringWithoutWhitespaceTrimmedId = temp.replaceAll("\\s+", "");

                controller.GroupCreatedProcess(group_name, str_user_id,
                        stringWithoutWhitespaceTrimmedId
                        , String.valueOf(stringSelectedList.size()),
                        toggleValue,tempFile);

            }
        });
    }

    /**
     * Each element of jsonArray2 must have id, user_id, full_name, username and profile_picture,
     * and id must parse as an int. Both follower statuses are set to "1".
     */
    public void onGroupCreated(String group_id, String total_group_member, JSONArray jsonArray2) {
        ArrayList<GroupMemberList> memberArrayList = new ArrayList<>();

        progressDialog.dismiss();

        Toasty.success(getContext(), " Your Group created successfully ", Toast.LENGTH_SHORT, true).show();
        // The flag is committed before parsing, so it stays set even if a later member fails to
        // parse.
        DeviceEditor.putBoolean("isGroupCreate", true);
        DeviceEditor.commit();
        try {

            for (int i = 0; i < jsonArray2.length(); i++) {

                JSONObject memberObject = jsonArray2.getJSONObject(i);

                GroupMemberList member = new GroupMemberList();

                String m_id = memberObject.getString("id");
                String m_userid = memberObject.getString("user_id");
                String m_fullname = memberObject.getString("full_name");
                String m_username = memberObject.getString("username");
                String m_picture = memberObject.getString("profile_picture");

                member.setId(m_id);
                member.setGroup_id(group_id);
                member.setUser_id(m_userid);
                member.setFull_name(m_fullname);
                member.setUsername(m_username);
                member.setProfile_picture(m_picture);
                member.setFrom_follower_status("1");
                member.setTo_follower_status("1");
                member.setTotal_group_member(total_group_member);

                memberArrayList.add(member);
                // Rows are inserted one by one. If a later element throws, the rows already
                // inserted remain, but the preference entries below and the back-stack pop are
                // skipped.
                db.insertGroupMember(Integer.parseInt(m_id), group_id, m_userid, m_fullname, m_username, m_picture, "1", "1", "", "", total_group_member);


            }
            // Stores the OR-joined condition text from ArrayToString under the group id key, and
            // the member total under "counter" plus the group id.
            DeviceEditor.putString(group_id, ArrayToString(memberArrayList));
            DeviceEditor.putString("counter" + group_id, total_group_member);
            DeviceEditor.commit();

            getFragmentManager().popBackStack();

        } catch (Exception e) {
            Log.d(TAG, "Array To String = " + e.getMessage());
        }

    }

    @Override
    public void onDeleteSelectedPeople(GroupPeopleSelected item, int index) {

        // Removes by position from the list the adapter shares, then rebinds every row.
        selectedList.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each request code is checked on its own, so a result can fall through several of the
        // checks below, each of which logs when it does not match.
        if (requestCode == REQUEST_ADD_NEW_FRIEND && data != null) {

            ArrayList<GroupPeopleList> tempLists = new ArrayList<>();

            tempLists = data.getExtras().getParcelableArrayList("tempLists");
            ArrayList<GroupPeopleList> tempLists2 = data.getExtras().getParcelableArrayList("tempLists");

            for (int i = 0; i < tempLists2.size(); i++) {
                String id = String.valueOf(tempLists2.get(i).getId());
                String fullname = tempLists2.get(i).getFullname();
                String username = tempLists2.get(i).getUsername();
                String picture = tempLists2.get(i).getPicture();
                // People are appended in the order returned, with no check against ids already in
                // the selection.
                selectedList.add(selectedList.size(), new GroupPeopleSelected(id, fullname, username, picture));
                mAdapter.notifyDataSetChanged();
            }


        } else {
            Log.d(TAG, "request new friend is null");
        }


        if (requestCode == REQUEST_IMAGE_FILTER) {
            if (data != null) {
                // The "MESSAGE" extra is a file path. It replaces tempFile, so the next create
                // uploads this picture, and it is decoded here for the preview.
                tempFile = data.getStringExtra("MESSAGE");
                Bitmap myBitmap = BitmapFactory.decodeFile(tempFile);
                iv_group_people_Profile_Picture.setImageBitmap(myBitmap);


            } else {
                Log.d(TAG, "REQUEST_IMAGE_FILTER intent is null");

            }
        } else {
            Log.d(TAG, "request image filter is null");
        }

        if (requestCode == REQUEST_MAIN_IMAGE_CROP) {
            if (data != null) {
                String image = data.getStringExtra("MESSAGE");
            } else {
                Log.d(TAG, "REQUEST_MAIN_IMAGE_CROP is null");

            }
        }
        if (requestCode == REQUEST_IMAGE_CROP_RESULT) {
            if (data != null) {
                String image = data.getStringExtra("MESSAGE");

            } else {
                Log.d(TAG, "REQUEST_IMAGE_CROP_RESULT is null");

            }
        }


    }


    public void replaceFragment(Fragment fragment) {


        // The current back-stack entry is popped first, so the new fragment takes its place rather
        // than stacking on top.
        getFragmentManager().popBackStack();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The incoming fragment's own tag is used both for the replace and as the back-stack entry
        // name.
        fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
        fragmentTransaction.addToBackStack(fragment.getTag());
        fragmentTransaction.commit();
    }


    /**
     * Builds an OR-joined condition text from the members. Example: members (user 5, id 1) and
     * (user 9, id 2) give " ( user_id = 5 AND id = 1 )  OR  ( user_id = 9 AND id = 2 ) ". An empty
     * list gives "".
     */
    private String ArrayToString(ArrayList<GroupMemberList> members) {


        ArrayList<String> memberList = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {

            memberList.add(" ( user_id" + " = " + members.get(i).getUser_id() + " AND " + "id" + " = " + members.get(i).getId() + " ) ");

        }

        StringBuilder str = new StringBuilder(String.valueOf(memberList));
        str.deleteCharAt(0);
        str.deleteCharAt(str.length() - 1);

        // Every comma becomes " OR", including any comma that appears inside an id value.
        return String.valueOf(str).replace(",", " OR");

    }

}
