/*
 * Shows one group's chat and keeps it in sync with the server and a local SQLite cache. Cached
 * rows for the group are loaded into myList, which is shown newest-first in a RecyclerView with a
 * reversed layout. Older pages are requested through the controller as the user scrolls, and a
 * 3-second poll runs between onResume and onPause. Text, stickers and replies are emitted as
 * "req_grp_chat_msg_send" on the socket held by BottomNavigationActivity, and the
 * "res_grp_chat_msg_send" listener stores the echoed message and prepends it to the list. Images
 * and videos go through a picker, compression and thumbnail steps before the controller sends
 * them. The listeners registered in onCreateView are removed in onDestroyView, where
 * "req_grp_chat_end" closes the "req_grp_chat_start" sent on creation.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.GroupList.GroupListDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.GroupMessage.GroupMessageDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.CustomUI.ToolbarLinearLayout;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.controller.ChatGroupController;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.model.GroupMessageList;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.view.FragmentGroupInfo;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.profilePicture.view.CameraActivity;
import com.velvoro.life.selfielife.vender.ImageCompression.Compressor;
import com.velvoro.life.selfielife.vender.ImageGalleryCallback.MainImageGalleryActivity;
import com.velvoro.life.selfielife.vender.VideoGalleryCallback.MainVideoGalleryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vc908.stickerfactory.StickersKeyboardController;
import vc908.stickerfactory.StickersManager;
import vc908.stickerfactory.ui.OnStickerSelectedListener;
import vc908.stickerfactory.ui.fragment.StickersFragment;
import vc908.stickerfactory.ui.view.BadgedStickersButton;
import vc908.stickerfactory.ui.view.StickersKeyboardLayout;

/**
 * Implements the adapter's ReplyCallback so that choosing a message to reply to in the list
 * reaches onReplyToMessage, which opens the reply panel and switches later sends into reply mode.
 */
public class FragmentGroupMessage extends Fragment implements GroupMessageListAdapter.ReplyCallback {
    private static final String TAG = "FragmentGroupMessage";
    /**
     * Sliding reply-preview panel. Its height is driven frame by frame by slideAnimator, and its
     * visibility (GONE or VISIBLE) is what the close button toggles on.
     */
    RelativeLayout LLBody;
    LinearLayout LLHeader;
    ImageButton image_close;
    private GroupMessageDatabaseHelper db;
    private GroupListDatabaseHelper dbGroupMain;
    /**
     * Absolute path of the compressed gallery image. setCompressedImage sets it and the thumbnail
     * task's onPostExecute reads it, so it always refers to the most recent compression.
     */
    private String _ImagePath;
    /**
     * Written on the background thread in doInBackground and again on the main thread in
     * onPostExecute. If thumbnail creation fails it keeps the previous value, which is null before
     * the first success.
     */
    private String _imageThumbPath;
    /**
     * Set by generateVideoThumbnail before SendVideo passes it on, so the thumbnail step has to
     * run first.
     */
    private String videoThumbPath;
     /**
      * Built in onCreateView with this fragment and its context. Paging, polling and media sends
      * all go through it.
      */
     ChatGroupController controller;
    private ImageView iv_GroupChatMessage_camera;
    private EditText et_GroupChatMessage_text;
    private SharedPreferences.Editor DeviceEditor;
    /**
     * Private "DevicePref" preferences. InitView reads the profile id and names from here once per
     * view creation.
     */
    private SharedPreferences DevicePref;
    /**
     * Each is null when its preference key is missing. str_myUser_Id goes into the SQL where
     * clause and to the adapter; str_myUser_name is stored as the sender name of messages this
     * user sends.
     */
    private String str_myUser_Id, str_myUser_name, str_myFull_name;
    private ProgressBar pb_GroupMessage_fragment;
    private ProgressBar pb_group_message_send;
    private LinearLayout error_layout, LL_GroupChatMessage_bottom;
    /**
     * Backing list shared with mAdapter. Index 0 is the newest message because the layout is
     * reversed: sent and polled messages are inserted at 0, while older pages are appended at the
     * end.
     */
    private List<GroupMessageList> myList = new ArrayList<>();
    private GroupMessageListAdapter mAdapter;
    private ToolbarLinearLayout info_header;
    /**
     * Group fields are filled from the fragment arguments in onCreate and forwarded unchanged to
     * FragmentGroupInfo. They are also stored with every message this screen writes to the
     * database.
     */
    private String Id;
    private String GroupId;
    private String GroupName;
    private String GroupPicture;
    private String GroupNotification;
    private String GroupTotalMember;
    private String GroupDate;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    /**
     * Page number sent with each history request. It starts at 1 and increases after every
     * request, whether or not that request returns anything.
     */
    private int requestCount = 1;
    /**
     * Set true when a history page is requested and false when onMessageList runs. The scroll
     * listener checks it so that one page is not requested many times while scrolling.
     */
    private boolean isLoading = false;
    private File compressedImage;
    private CircleImageView iv_chatGroupPicture;
    private TextView tv_groupName, tv_groupTyping;
    private ImageButton ib_group_add_back, ib_groupInfo, ib_gallery_send;
    private FloatingActionButton fabFastScroll;


    /**
     * Polling loop objects. startHandler creates them in onResume and stopHandler cancels the
     * pending run in onPause.
     */
    private Handler handler;
    private Runnable runnable;
    //cameraActivity code start
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Uri returned by the camera activity. Its path is sent as both the full image and the
     * thumbnail.
     */
    private Uri mImageCaptureUri;
    // cameraActivity code end

    String str_MessageId;
    /**
     * True while the input holds non-blank text. It decides whether the send button sends text or
     * opens the media picker.
     */
    private boolean isSend;
    /**
     * Set by onReplyToMessage. It is cleared when a send echo arrives, when groupmessgeInset1
     * runs, or when the reply panel is closed; while true, text and sticker payloads carry
     * reply_message_id.
     */
    private boolean isReply;
    private TextView text_replay;
    private TextView reply_username;
    View chatContentGroup;
    BadgedStickersButton stickerButton;
    StickersFragment stickersFragment;
    StickersKeyboardLayout stickersLayout;
    View stickersFrame;
    /**
     * Built fresh in each onResume, linking the sticker keyboard layout, frame, button and the
     * message EditText.
     */
    public StickersKeyboardController stickersKeyboardController;
    /**
     * Recomputed before each text or sticker send. Sticker payloads put this path in all four
     * media fields, while text payloads send empty strings instead.
     */
    String tempMediaPath;
    /**
     * Kept as fields so that onDestroyView can unregister exactly these listeners from the shared
     * socket.
     */
    private Emitter.Listener msgSendListener, typeStartListener, typeEndListener;

    /**
     * Receives picks from the sticker keyboard. A sticker is sent as an ordinary chat message
     * whose text_message is the sticker code; emoji are inserted into the input instead.
     */
    private OnStickerSelectedListener stickerSelectedListener = new OnStickerSelectedListener() {
        @Override
        public void onStickerSelected(String code) {
            Log.d(TAG, "StickerCODE =" + code);
            tempMediaPath = getTempTextPAth();
            // Same payload in both branches except the reply fields: reply mode sends the stored
            // message id with origin "message", and a plain send uses id 0 with an empty origin.
            if (isReply) {
                // Progress is shown and the send button hidden until the "res_grp_chat_msg_send"
                // echo arrives and reverses both.
                pb_group_message_send.setVisibility(View.VISIBLE);
                ib_gallery_send.setVisibility(View.GONE);
                try {
                    // The server expects a one-element JSON array wrapping the message object, the
                    // same shape used for every emit on this screen.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("from_user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    object.put("group_id", GroupId);
                    object.put("text_message", code);
                    // str_MessageId is the id that onReplyToMessage stored when the user chose a
                    // message to answer.
                    object.put("reply_message_id", str_MessageId);
                    object.put("reply_message_from", "message");
                    object.put("image", tempMediaPath);
                    object.put("image_thumb", tempMediaPath);
                    object.put("video", tempMediaPath);
                    object.put("video_thumb", tempMediaPath);
                    object.put("message_type", "chat");
                    array.put(object);
                    // Failures building or emitting the payload are swallowed. In that case the
                    // progress bar stays visible and the send button stays hidden.
                    BottomNavigationActivity.socket.emit("req_grp_chat_msg_send", array);

                }catch (Exception e){

                }

            } else {
                pb_group_message_send.setVisibility(View.VISIBLE);
                ib_gallery_send.setVisibility(View.GONE);
                try{
                    JSONArray array = new JSONArray();
                    JSONObject object= new JSONObject();
                    object.put("from_user_id",MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    object.put("group_id",GroupId);
                    object.put("text_message",code);
                    // A reply id of 0 together with an empty reply_message_from marks a message
                    // that answers nothing.
                    object.put("reply_message_id", 0);
                    object.put("reply_message_from","");
                    object.put("image",tempMediaPath);
                    object.put("image_thumb",tempMediaPath);
                    object.put("video",tempMediaPath);
                    object.put("video_thumb",tempMediaPath);
                    object.put("message_type","chat");
                    array.put(object);
                    BottomNavigationActivity.socket.emit("req_grp_chat_msg_send", array);

                }catch (Exception e){

                }
            }
        }

        @Override
        public void onEmojiSelected(String emoji) {
            // Appending changes the text, so the TextWatcher runs and turns the gallery button
            // into a send button.
            et_GroupChatMessage_text.append(emoji);
        }
    };




    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; data
     * arrives through the arguments bundle instead.
     */
    public FragmentGroupMessage() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Id = getArguments().getString("Id");
            GroupId = getArguments().getString("GroupId");
            GroupName = getArguments().getString("GroupName");
            GroupDate = getArguments().getString("GroupDate");
            GroupNotification = getArguments().getString("GroupNotification");
            GroupTotalMember = getArguments().getString("GroupTotalMember");
            // The stored picture name is appended to a fixed server prefix. GroupPicture is
            // therefore never null when arguments exist, and a missing key gives the prefix
            // followed by the text null.
            GroupPicture = "https://api.groupchat.example/" + getArguments().getString("GroupPicture");
        } else {
            Log.d(TAG, "bundle is null");
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_message, container, false);
        // Locks the hosting activity to portrait while this chat is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Created before InitView so that the listeners wired there can reach it.
        controller = new ChatGroupController(this, getContext());
        // InitView creates db, dbGroupMain, myList's adapter and the input views, all of which the
        // socket listeners below use.
        InitView(view);
        stickersLayout = view.findViewById(R.id.sizeNotifierLayout);
        stickersFrame = view.findViewById(R.id.frame);
        chatContentGroup = view.findViewById(R.id.chat_content);
        stickerButton = view.findViewById(R.id.stickers_btn);
        try {
            final JSONArray array = new JSONArray();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            jsonObject.put("group_id", GroupId);
            array.put(jsonObject);
            // Tells the server this user has opened the group's chat. onDestroyView sends the
            // matching "req_grp_chat_end".
            BottomNavigationActivity.socket.emit("req_grp_chat_start", array);
            Log.d(TAG, "Message Forword  =Start12  " + array);
            // socket.on returns the socket, so the three registrations chain. Each listener is
            // assigned to its field inside the call so that it can be removed later.
            BottomNavigationActivity.socket.on("res_grp_chat_msg_send", msgSendListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        // Socket callbacks arrive off the main thread, so view and list work is
                        // posted to the UI thread. If the fragment is detached, getActivity() is
                        // null and the outer catch only logs.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // args[0] is a JSON object whose "data" field is itself a JSON
                                    // array encoded as a string, so it is parsed twice.
                                    String json = args[0].toString();
                                    JSONObject response = new JSONObject(json);
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    Log.d(TAG, "Response Data  =" + data);
                                    for (int i = 0; i < data.length(); i++) {
                                        // Each entry is stored under this fragment's GroupId,
                                        // str_myUser_name and group fields, not under values taken
                                        // from the entry. Only its id, text, media, status, time
                                        // and reply fields come from the server.
                                        JSONObject object = data.getJSONObject(i);
                                        pb_group_message_send.setVisibility(View.GONE);
                                        ib_gallery_send.setVisibility(View.VISIBLE);
                                        String str_message_id = object.getString("id");
                                        String str_user_id = object.getString("from_user_id");
                                        String str_text_message = object.getString("text_message");
                                        String str_reply_msg_from = object.getString("reply_message_from");
                                        String str_med_big_path = object.getString("image");
                                        String str_med_small_path = object.getString("image_thumb");
                                        String str_video_big_path = object.getString("video");
                                        String str_video_small_path = object.getString("video_thumb");
                                        String str_message_status = object.getString("send_status");
                                        String str_message_date = object.getString("sending_date");
                                        String str_message_time = object.getString("sending_time");
                                        String str_txt_msg = object.getString("reply_text_message");
                                        String str_img_msg = object.getString("reply_image_thumb");
                                        String str_video_msg = object.getString("reply_video_thumb");
                                        String str_rply_username = object.getString("reply_username");
                                        // parseInt throws on a non-numeric id. The catch below
                                        // then logs, and the remaining entries in the array are
                                        // skipped.
                                        db.insertGroupMessage(Integer.parseInt(str_message_id), GroupId, str_user_id,
                                                str_myUser_name, str_text_message, str_med_big_path, str_med_small_path, str_video_big_path, str_video_small_path,
                                                str_message_status, "1", str_message_time, str_message_date, GroupName, GroupPicture, GroupNotification, str_reply_msg_from, str_img_msg, str_video_msg, str_txt_msg, str_rply_username);
                                        // Clearing the input runs onTextChanged with a count of 0
                                        // on empty text. That restores the gallery icon, sets
                                        // isSend false and emits "req_grp_chat_type_end".
                                        et_GroupChatMessage_text.setText("");
                                        // Inserting at 0 puts the message at the bottom of the
                                        // reversed list, where the newest messages are.
                                        myList.add(0, new GroupMessageList(
                                                Integer.parseInt(str_message_id), GroupId, str_user_id, str_myUser_name, str_text_message,
                                                str_med_big_path, str_med_small_path, str_video_big_path, str_video_small_path, str_message_status,
                                                "1", str_message_time, str_message_date, GroupName, GroupPicture, GroupNotification, str_reply_msg_from,
                                                str_img_msg, str_video_msg, str_txt_msg, str_rply_username));
                                        mAdapter.notifyDataSetChanged();
                                        // Moves this group's timestamp in the group list table to
                                        // now.
                                        addToRecentList();
                                        // Reply mode is left and the panel collapsed after every
                                        // echoed message, whether or not it was a reply.
                                        isReply = false;
                                        collapse();
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "Message Forword  =" + e.getMessage());
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.d(TAG, "Message Forword  =11  " + e.getMessage());
                    }
                }
            }).on("res_grp_chat_type_start", typeStartListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String json = args[0].toString();
                                    JSONObject response = new JSONObject(json);
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    Log.d(TAG, "Message  response  =123 " + data);
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.getJSONObject(i);
                                        String userId = object.getString("user_id");
                                        if (userId.equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                                        } else {
                                            // A single line holds one name, so a later typist
                                            // replaces an earlier one; for example, a second
                                            // member starting to type overwrites the first name.
                                            tv_groupTyping.setText(object.getString("username") + " typing...");
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "Message Forword  =18  " + String.valueOf(jsonObject));
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.d(TAG, "Message Forword  =17  " + String.valueOf(jsonObject));
                    }
                }
            }).on("res_grp_chat_type_end", typeEndListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String json = args[0].toString();
                                    JSONObject response = new JSONObject(json);
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.getJSONObject(i);
                                        String userId = object.getString("user_id");
                                        if (userId.equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {

                                        } else {
                                            tv_groupTyping.setText("");
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.d(TAG, "Message Forword  =Start  " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Message Forword  =Start12  " + e.getMessage());
        }
        return view;
    }

    // -------------------- Activity Result Method -----------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                // The picker puts the chosen file path in the "MESSAGE" extra.
                String sdStatus = data.getStringExtra("MESSAGE");
                File myFile = new File(sdStatus);
                CompressionMethod(myFile);
            }
        }
        if (requestCode == 2) {
            if (data != null) {
                String sdStatus = data.getStringExtra("MESSAGE");
                SendVideo(sdStatus);
            }
        }

        // The else branch logs for every result other than a successful camera capture, including
        // the gallery results handled above.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                mImageCaptureUri = data.getData();
                pb_group_message_send.setVisibility(View.VISIBLE);
                ib_gallery_send.setVisibility(View.GONE);
                // A camera capture is sent without compression or a separate thumbnail: the same
                // path goes in as both the image and the thumbnail.
                String finalImage1 = mImageCaptureUri.getPath();

                controller.SockeyMessageSendService(str_myUser_name, "image", finalImage1, finalImage1, GroupId);
            } catch (Exception e) {
            }
        } else {
            Log.d(TAG, "request camera is null");
        }
    }

    /**
     * Stamps the group's row in the group list table with the current local time in the form
     * year-month-day hour:minute:second on a 24-hour clock.
     */
    private void addToRecentList() {
        String str_date;
        SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateNow = new Date();
        str_date = _format.format(dateNow);
        dbGroupMain.updateTimeStamp(str_date, GroupId);
    }

    /**
     * Opens both database helpers, reads the profile from preferences, binds the header and
     * reply-panel views, and wires the navigation buttons. It ends by preparing the reply panel
     * animation and the message list.
     */
    private void InitView(View view) {
        db = new GroupMessageDatabaseHelper(getContext());
        dbGroupMain = new GroupListDatabaseHelper(getContext());
        DevicePref = getContext().getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
        DeviceEditor = DevicePref.edit();
        str_myUser_Id = DevicePref.getString("profile_user_id", null);
        str_myUser_name = DevicePref.getString("profile_user_name", null);
        str_myFull_name = DevicePref.getString("profile_full_name", null);
        LLBody = view.findViewById(R.id.Layout_Body_Gallery);
        text_replay = view.findViewById(R.id.text_replay);
        tv_groupTyping = view.findViewById(R.id.tv_groupTyping);
        reply_username = view.findViewById(R.id.reply_username);
        LLHeader = view.findViewById(R.id.Layout_Header_Gallery);
        image_close = view.findViewById(R.id.image_close);
        info_header = view.findViewById(R.id.info_header);
        tv_groupName = view.findViewById(R.id.tv_groupName);
        iv_chatGroupPicture = view.findViewById(R.id.iv_chatGroupPicture);
        ib_group_add_back = view.findViewById(R.id.ib_group_add_back);
        ib_groupInfo = view.findViewById(R.id.ib_groupInfo);
        fabFastScroll = view.findViewById(R.id.fabFastScroll);
        // Hidden at first; the scroll listener shows it once the newest message is out of view.
        fabFastScroll.setVisibility(View.INVISIBLE);
        tv_groupName.setText(GroupName);
        // Only a picture address containing "media" is loaded with Glide; anything else shows the
        // default user icon.
        if (GroupPicture.contains("media")) {
            Glide.with(getContext()).load(GroupPicture).into(iv_chatGroupPicture);
        } else {
            iv_chatGroupPicture.setImageResource(R.drawable.ic_user);
        }
        //Back Pressed;
        ib_group_add_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Both the header and the info button open the group info screen with the same bundle.
        // Each key is the group field name prefixed with "Info".
        info_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open Group Info Page;
                FragmentGroupInfo fragmentGroupInfo = new FragmentGroupInfo();
                Bundle bundle = new Bundle();
                bundle.putString("InfoId", Id);
                bundle.putString("InfoGroupId", GroupId);
                bundle.putString("InfoGroupName", GroupName);
                bundle.putString("InfoGroupPicture", GroupPicture);
                bundle.putString("InfoGroupNotification", GroupNotification);
                bundle.putString("InfoGroupTotalMember", GroupTotalMember);
                bundle.putString("InfoGroupDate", GroupDate);
                fragmentGroupInfo.setArguments(bundle);
                // Nothing happens when the fragment is detached or when the host is not
                // BottomNavigationActivity.
                switchFragmentGroupInfoFragment(R.id.frame_layout, fragmentGroupInfo);
            }
        });
        ib_groupInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open Group Info Page;
                FragmentGroupInfo fragmentGroupInfo = new FragmentGroupInfo();
                Bundle bundle = new Bundle();
                bundle.putString("InfoId", Id);
                bundle.putString("InfoGroupId", GroupId);
                bundle.putString("InfoGroupName", GroupName);
                bundle.putString("InfoGroupPicture", GroupPicture);
                bundle.putString("InfoGroupNotification", GroupNotification);
                bundle.putString("InfoGroupTotalMember", GroupTotalMember);
                bundle.putString("InfoGroupDate", GroupDate);
                fragmentGroupInfo.setArguments(bundle);
                switchFragmentGroupInfoFragment(R.id.frame_layout, fragmentGroupInfo);
            }
        });
        // Must run before the panel is first drawn, because its pre-draw listener measures the
        // panel and builds the animator that expand needs.
        LinearLayoutExpand();
        RecyclerViewInit(view);
    }

    /**
     * Binds the input row, then wires the camera button, the typing watcher and the dual-purpose
     * send button before building the list.
     */
    private void RecyclerViewInit(View view) {
        recyclerView = view.findViewById(R.id.RV_GroupMessage_display);
        pb_GroupMessage_fragment = view.findViewById(R.id.pb_GroupMessage_fragment);
        pb_group_message_send = view.findViewById(R.id.pb_group_message_send);
        error_layout = view.findViewById(R.id.error_layout);
        LL_GroupChatMessage_bottom = view.findViewById(R.id.LL_GroupChatMessage_bottom);
        iv_GroupChatMessage_camera = view.findViewById(R.id.iv_GroupChatMessage_camera);
        et_GroupChatMessage_text = view.findViewById(R.id.et_GroupChatMessage_text);
        ib_gallery_send = view.findViewById(R.id.ib_gallery_send);
        // Holds a video thumbnail during generateVideoThumbnail, which reads the bitmap back from
        // it to save it.
        vv_preview = view.findViewById(R.id.vv_preview);

        iv_GroupChatMessage_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // launch runs only when the check returns true; on a false result this tap opens
                // nothing.
                boolean check = Util.checkAndRequestPermissions(getContext());
                if (check) {
                    launch();
                }
            }
        });
        et_GroupChatMessage_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-blank text turns the gallery button into a send button. Text made only of
                // spaces counts as blank.
                if (!et_GroupChatMessage_text.getText().toString().trim().isEmpty()) {
                    if (!et_GroupChatMessage_text.getText().toString().trim().isEmpty()) {
                        ib_gallery_send.setImageResource(R.drawable.ib_send_drawable);
                        isSend = true;
                        // i2 is the number of characters just inserted. "Typing started" is
                        // emitted only for single-character insertions: typing one letter emits
                        // it, while pasting "hello" (count 5) does not.
                        if (i2 == 1) {
                            try {
                                JSONArray array = new JSONArray();
                                JSONObject object = new JSONObject();
                                object.put("user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                                object.put("group_id", GroupId);
                                object.put("username", MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                                array.put(object);
                                BottomNavigationActivity.socket.emit("req_grp_chat_type_start", array);
                            } catch (Exception e) {
                                Log.d(TAG, "Message Forword  =Type start  " + e.getMessage());
                            }
                        }
                    }
                } else {
                    // Blank text returns the button to its gallery role.
                    ib_gallery_send.setImageResource(R.drawable.ic_gallery_voilet);
                    isSend = false;
                    // A count of 0 means characters were only removed. Deleting the last character
                    // therefore emits "typing ended", but typing a single space into an empty box
                    // (count 1) does not.
                    if (i2 == 0) {
                        try {
                            JSONArray array = new JSONArray();
                            JSONObject object = new JSONObject();
                            object.put("user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                            object.put("group_id", GroupId);
                            array.put(object);
                            BottomNavigationActivity.socket.emit("req_grp_chat_type_end", array);
                        } catch (Exception e) {
                            Log.d(TAG, "Message Forword  =Type end  " + e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // With text present the button sends it; otherwise it asks for storage permission and
        // opens the media chooser.
        ib_gallery_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSend) {
                    // Text payloads below send empty media fields, so this path is only stored in
                    // the field here.
                    tempMediaPath = getTempTextPAth();
                    if (isReply) {
                        pb_group_message_send.setVisibility(View.VISIBLE);
                        ib_gallery_send.setVisibility(View.GONE);
                        try {
                            JSONArray array = new JSONArray();
                            JSONObject object = new JSONObject();
                            object.put("from_user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                            object.put("group_id", GroupId);
                            // The input is trimmed but not cleared here. It is cleared when the
                            // server's echo arrives.
                            object.put("text_message", et_GroupChatMessage_text.getText().toString().trim());
                            object.put("reply_message_id", str_MessageId);
                            object.put("reply_message_from", "message");
                            object.put("image", "");
                            object.put("image_thumb", "");
                            object.put("video", "");
                            object.put("video_thumb", "");
                            object.put("message_type", "chat");
                            array.put(object);
                            BottomNavigationActivity.socket.emit("req_grp_chat_msg_send", array);
                            Log.d(TAG, "Response Data  =1234  " + array);
                        } catch (Exception e) {
                            Log.d(TAG, "Response Data  =1234  " + e.getMessage());
                        }

                    } else {
                        pb_group_message_send.setVisibility(View.VISIBLE);
                        ib_gallery_send.setVisibility(View.GONE);
                        try {
                            JSONArray array = new JSONArray();
                            JSONObject object = new JSONObject();
                            object.put("from_user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                            object.put("group_id", GroupId);
                            object.put("text_message", et_GroupChatMessage_text.getText().toString().trim());
                            object.put("reply_message_id", 0);
                            object.put("reply_message_from", "");
                            object.put("image", "");
                            object.put("image_thumb", "");
                            object.put("video", "");
                            object.put("video_thumb", "");
                            object.put("message_type", "chat");
                            array.put(object);
                            BottomNavigationActivity.socket.emit("req_grp_chat_msg_send", array);
                            Log.d(TAG, "Message Forword  =13  " + object);
                        } catch (Exception e) {
                            Log.d(TAG, "Message Forword  =12  " + e.getMessage());
                        }

                    }

                } else {
                    // The media chooser opens only when the storage permission check returns true.
                    if (Util.checkAndRequestStoragePermission(getContext())) {
                        SelectTypeOfMedia();
                    }
                }

            }
        });
        RecyclerViewSetup(view);
    }

    /**
     * The reversed layout puts adapter position 0 at the bottom, so index 0 of myList is the
     * newest message and the end of the list is the oldest.
     */
    private void RecyclerViewSetup(View view) {
        recyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity());
        manager.setReverseLayout(true);
        recyclerView.setLayoutManager(manager);
        // myList belongs to the fragment instance and survives view re-creation, such as a return
        // from the back stack. It is emptied first so that cached rows are not added twice.
        myList.clear();
        // The cached messages are read from SQLite on the main thread, filtered by
        // stringToWhereClause.
        myList.addAll(db.getAllMessageList(stringToWhereClause()));
        mAdapter = new GroupMessageListAdapter(recyclerView, getContext(), myList, str_myUser_Id, this);
        recyclerView.setAdapter(mAdapter);
        // The adapter's load-more callback also requests the next page. Unlike the scroll
        // listener, it does not check isLoading.
        mAdapter.setOnLoadMoreListener(new GroupMessageListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getMessage(GroupId, str_myUser_Id);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fast-scroll button is visible whenever the newest message (position 0) is
                // not the first visible item.
                if (manager.findFirstVisibleItemPosition() == 0) {
                    fabFastScroll.hide();
                } else {
                    fabFastScroll.show();
                }
                // Reaching the oldest loaded message while no request is pending asks for the next
                // history page.
                if (!isLoading && isLastItemDisplaying(recyclerView)) {
                    try {
                        getMessage(GroupId, str_myUser_Id);
                    } catch (Exception e) {
                        Log.d(TAG, "" + e.getMessage());
                    }
                }
            }
        });
        fabFastScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the newest message, at the bottom of the reversed list.
                recyclerView.smoothScrollToPosition(0);
                fabFastScroll.hide();
            }
        });
    }

    /**
     * Selects this group's rows, leaving out those whose from_clear value matches this user's id
     * alone or with a comma before, after or on both sides. With id 42 the excluded values are
     * "42", "42,", ",42," and ",42". The values contain no wildcards, so LIKE compares whole
     * values.
     */
    private String stringToWhereClause() {
        // String.valueOf turns a null id into the text null. sqlEscapeString wraps each value in
        // single quotes and doubles any quote inside it, so ids stay inside their literals.
        String groupId = String.valueOf(GroupId);
        String userId = String.valueOf(str_myUser_Id);
        String clause =
                "( " + "group_id = " + DatabaseUtils.sqlEscapeString(groupId) + " AND " +
                        "from_clear NOT LIKE " + DatabaseUtils.sqlEscapeString(userId) + " AND " +
                        "from_clear NOT LIKE " + DatabaseUtils.sqlEscapeString(userId + ",") + " AND " +
                        "from_clear NOT LIKE " + DatabaseUtils.sqlEscapeString("," + userId + ",") + " AND " +
                        "from_clear NOT LIKE " + DatabaseUtils.sqlEscapeString("," + userId) + " )";

        return clause;
    }

    /**
     * True only for a non-empty list whose last item is completely visible. With 20 messages that
     * means position 19, the oldest, which sits at the top because the layout is reversed.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the page numbered requestCount and then advances it, so successive calls ask for
     * pages 1, 2, 3 and so on. If the controller call throws, isLoading stays true and the counter
     * does not advance.
     */
    private void getMessage(String strGroupId, String str_myUser_Id) {
        try {
            isLoading = true;
            controller.getMessageList(strGroupId, str_myUser_Id, requestCount);
            requestCount++;
        } catch (Exception e) {
            Log.d(TAG, "getText_message() catch error = " + e.getMessage().toString());
        }
    }

    //------------------- Get Response From Server------------------------------------------------------------------------------------------------------
    public void onMessageList(JSONArray jsonArray) {
        isLoading = false;
        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject b = jsonArray.getJSONObject(i);
                int message_id = Integer.parseInt(b.getString("id"));
                String group_id = b.getString("group_id");
                String user_id = b.getString("from_user_id");
                String filter_name = b.getString("username");
                String text_message = b.getString("text_message");
                String replay_msg_from = b.getString("reply_message_from");
                String med_big_path = b.getString("image");
                String med_small_path = b.getString("image_thumb");
                String video_big_path = b.getString("video");
                String video_small_path = b.getString("video_thumb");
                String from_clear_myId = b.getString("send_status");
                String message_time = b.getString("sending_time");
                String message_date = b.getString("sending_date");
                String group_name = b.getString("group_name");
                String group_picture = b.getString("group_profile_picture");
                String group_notification = b.getString("notification_status");
                // The variable names differ from their keys, but the argument order matches the
                // socket listener: reply image thumb, then reply video thumb, then reply text.
                String txt_msg = b.getString("reply_image_thumb");
                String img_msg = b.getString("reply_video_thumb");
                String video_msg = b.getString("reply_text_message");
                String rply_msg = b.getString("reply_username");

                idList.add(message_id);

                // Messages already cached are not added to myList again, so reloading a page does
                // not create duplicates.
                if (db.isGroupMessageExist(message_id)) {
                    db.updateGroupFromClear(from_clear_myId, String.valueOf(message_id));
                } else {
                    db.insertGroupMessage(message_id, group_id, user_id, filter_name, text_message, med_big_path,
                            med_small_path, video_big_path, video_small_path, from_clear_myId, "1", message_time, message_date, group_name,
                            group_picture, group_notification, replay_msg_from, txt_msg, img_msg, video_msg, rply_msg);
                    myList.add(new GroupMessageList(message_id, group_id, user_id, filter_name, text_message, med_big_path,
                            med_small_path, video_big_path, video_small_path, from_clear_myId,
                            "1", message_time, message_date, group_name, group_picture, group_notification, replay_msg_from, txt_msg, img_msg,
                            video_msg, rply_msg));
                    mAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, " (getMessageList) catch error = " + e.getMessage().toString());
            }
        }
    }

    public void logoutFromGroupClicked() {
        // Leaves the chat by popping the fragment back stack.
        getFragmentManager().popBackStack();
    }

    /**
     * Stores messages this user sent, given as a JSON array string. Each one is saved under this
     * user's name and the current group fields, the input is cleared, and the message is prepended
     * as the newest. Any exception silently stops processing of the remaining entries.
     */
    public void groupmessgeInset(String response) {
        try {
            JSONArray request = new JSONArray(response);
            for (int i = 0; i < request.length(); i++) {
                JSONObject object = request.getJSONObject(i);
                Log.d(TAG, "Sent Successfully............");
                Log.d(TAG, "message send Successfully ,response true");
                pb_group_message_send.setVisibility(View.GONE);
                ib_gallery_send.setVisibility(View.VISIBLE);
                String message_id = object.getString("id");
                String user_id = object.getString("from_user_id");
                // These entries are this user's own messages, so the local username is stored as
                // the sender name.
                String filter_name = str_myUser_name;
                String text_message = object.getString("text_message");
                String med_big_path = object.getString("image");
                String med_small_path = object.getString("image_thumb");
                String video_big_path = object.getString("video");
                String video_small_path = object.getString("video_thumb");
                String from_clear_myId = object.getString("send_status");
                String message_time = object.getString("sending_time");
                String message_date = object.getString("sending_date");
                String replay_msg_from = object.getString("reply_message_from");
                String txt_msg = object.getString("reply_image_thumb");
                String img_msg = object.getString("reply_video_thumb");
                String video_msg = object.getString("reply_text_message");
                String rply_msg = object.getString("reply_username");
                db.insertGroupMessage(Integer.parseInt(message_id), GroupId, user_id, filter_name, text_message, med_big_path,
                        med_small_path, video_big_path, video_small_path, from_clear_myId,
                        "1", message_time, message_date, GroupName, GroupPicture, GroupNotification, replay_msg_from, txt_msg, img_msg,
                        video_msg, rply_msg);
                et_GroupChatMessage_text.setText("");
                myList.add(0, new GroupMessageList(
                        Integer.parseInt(message_id), GroupId, user_id, filter_name, text_message, med_big_path,
                        med_small_path, video_big_path, video_small_path, from_clear_myId, "1", message_time, message_date, GroupName, GroupPicture, GroupNotification, replay_msg_from, txt_msg, img_msg,
                        video_msg, rply_msg));
                mAdapter.notifyDataSetChanged();
                addToRecentList();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same as groupmessgeInset, but it also leaves reply mode and collapses the reply panel after
     * each stored message.
     */
    public void groupmessgeInset1(String response) {
        try {
            JSONArray request = new JSONArray(response);
            for (int i = 0; i < request.length(); i++) {
                JSONObject object = request.getJSONObject(i);
                Log.d(TAG, "Sent Successfully............");
                Log.d(TAG, "message send Successfully ,response true");
                pb_group_message_send.setVisibility(View.GONE);
                ib_gallery_send.setVisibility(View.VISIBLE);
                String message_id = object.getString("id");
                String user_id = object.getString("from_user_id");
                String filter_name = str_myUser_name;
                String text_message = object.getString("text_message");
                String med_big_path = object.getString("image");
                String med_small_path = object.getString("image_thumb");
                String video_big_path = object.getString("video");
                String video_small_path = object.getString("video_thumb");
                String from_clear_myId = object.getString("send_status");
                String message_time = object.getString("sending_time");
                String message_date = object.getString("sending_date");
                String replay_msg_from = object.getString("reply_message_from");
                String txt_msg = object.getString("reply_image_thumb");
                String img_msg = object.getString("reply_video_thumb");
                String video_msg = object.getString("reply_text_message");
                String rply_msg = object.getString("reply_username");
                db.insertGroupMessage(Integer.parseInt(message_id), GroupId, user_id, filter_name, text_message, med_big_path,
                        med_small_path, video_big_path, video_small_path, from_clear_myId,
                        "1", message_time, message_date, GroupName, GroupPicture, GroupNotification, replay_msg_from, txt_msg, img_msg,
                        video_msg, rply_msg);
                et_GroupChatMessage_text.setText("");
                myList.add(0, new GroupMessageList(
                        Integer.parseInt(message_id), GroupId, user_id, filter_name, text_message, med_big_path,
                        med_small_path, video_big_path, video_small_path, from_clear_myId, "1", message_time, message_date, GroupName, GroupPicture, GroupNotification, replay_msg_from, txt_msg, img_msg,
                        video_msg, rply_msg));
                mAdapter.notifyDataSetChanged();
                addToRecentList();
                isReply = false;
                collapse();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a path inside the app's private files directory from a constant file name; no file is
     * created here.
     */
    private String getTempTextPAth() {
        return getContext().getFilesDir().toString() + Constants.tempImageFilename;
    }

    //---------------------- Select type of media --------------------------------------------
    private void SelectTypeOfMedia() {
        // The dialog cannot be dismissed from outside, so picking an item is the only way to close
        // it, and "Cancel" just closes it. "Image" and "Video" start picker activities whose
        // results return to onActivityResult with codes 1 and 2.
        final CharSequence[] items = {"Image", "Video", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("Select");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Image")) {
                    Intent intentImage = new Intent(getActivity(), MainImageGalleryActivity.class);
                    startActivityForResult(intentImage, 1);
                } else if (items[item].equals("Video")) {
                    Intent intentVideo = new Intent(getActivity(), MainVideoGalleryActivity.class);
                    startActivityForResult(intentVideo, 2);
                } else if (items[item].equals("Cancel")) {

                }
            }
        });
        AlertDialog alert = builder.create();
        // Applies a style resource to the dialog window's animations before it is shown.
        alert.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
        alert.show();
    }

    //________________________ Utility method ________________________________________________
    private void CompressionMethod(File myFile) {
        //Compress image
        new Compressor(getContext())
                .compressToFileAsFlowable(myFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    // Compression runs on the io scheduler and observeOn delivers the result on
                    // the main thread, where the compressed file starts the thumbnail step.
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        setCompressedImage(compressedImage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure only the stack trace is printed. No send is started, and the
                        // progress bar is untouched because it is shown only in onPostExecute.
                        throwable.printStackTrace();
                    }
                });
    }

    private void setCompressedImage(File compressedImage) {
        // The compressed file's absolute path is kept in _ImagePath for the send that follows
        // thumbnail creation.
        _ImagePath = compressedImage.getAbsolutePath();
        //generate thumbnail
        ThumbnailGenerate(_ImagePath);
    }

    /**
     * Picks the largest 1024-based unit that fits, formatted with at most one decimal and
     * thousands grouping. For example, 1536 gives log ratio 1.06, so digitGroups is 1 and
     * 1536/1024 prints "1.5 KB"; 999 gives "999 B", and any size of 0 or less gives "0".
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private void ThumbnailGenerate(String _ImagePath) {
        Log.d(TAG, "ThumbnailGenerate() path = " + _ImagePath);
        // Thumbnail decoding and file writing happen on an AsyncTask background thread; the send
        // starts in onPostExecute on the main thread.
        new ThumbnailGenerateAsynTask().execute(_ImagePath);
    }

    /**
     * Decodes the image, crops and scales it to exactly 64 by 64 pixels, writes it as a JPEG, and
     * then hands both paths to the controller.
     */
    private class ThumbnailGenerateAsynTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... path) {
            final String FilePath = path[0];
            try {
                Bitmap thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(FilePath), 64, 64);
                File baseDir = Environment.getExternalStorageDirectory();
                // Thumbnails are written to a dot-prefixed folder in external storage; mkdirs
                // creates it on first use and does nothing once it exists.
                File sdCard = new File(baseDir.getAbsolutePath() + "/SelfieLife/.thumb");
                sdCard.mkdirs();
                // The file name is "thumb_" followed by the current time in milliseconds, so each
                // thumbnail gets a new file.
                String sFileName = String.format("thumb_%d.jpeg", System.currentTimeMillis());
                File ImagePath = new File(sdCard, sFileName);
                Log.d(TAG, "try image path = " + _imageThumbPath);
                FileOutputStream fos = new FileOutputStream(ImagePath);
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Assigned only after the write finishes. If any step throws, the method returns
                // the previous thumbnail path, or null if none exists yet.
                _imageThumbPath = String.valueOf(ImagePath);
            } catch (Exception e) {
            }
            return _imageThumbPath;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            _imageThumbPath = result;
            Log.d(TAG, "onPostExecute() image path = " + _imageThumbPath);
            pb_group_message_send.setVisibility(View.VISIBLE);
            ib_gallery_send.setVisibility(View.GONE);
            getTempTextPAth();
            controller.SockeyMessageSendService(str_myUser_name, "image", _ImagePath, _imageThumbPath, GroupId);
        }
    }

    /**
     * The thumbnail is generated synchronously on the calling thread before the send, because
     * videoThumbPath has to name the new file when the controller receives it.
     */
    private void SendVideo(String sdStatus) {
        generateVideoThumbnail(sdStatus);
        pb_group_message_send.setVisibility(View.VISIBLE);
        ib_gallery_send.setVisibility(View.GONE);
        getTempTextPAth();
        controller.SockeyMessageSendService(str_myUser_name, "video", sdStatus, videoThumbPath, GroupId);
    }

    //------------------------ video thumbhnail generate -----------------------------------------------
    private ImageView vv_preview;

    /**
     * Creates a small video frame thumbnail, routes it through vv_preview to read the bitmap back,
     * and saves it as a JPEG in the same folder used for image thumbnails.
     */
    private void generateVideoThumbnail(String path) {
        try {
            Bitmap bmThumbnail;
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
            vv_preview.setImageBitmap(bmThumbnail);
            BitmapDrawable drawable = (BitmapDrawable) vv_preview.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            File baseDir = Environment.getExternalStorageDirectory();
            File sdCard = new File(baseDir.getAbsolutePath() + "/SelfieLife/.thumb");
            sdCard.mkdirs();
            String sFileName = String.format("thumb_%d.jpeg", System.currentTimeMillis());
            File ImagePath = new File(sdCard, sFileName);
            Log.d(TAG, "saved thumbnail image path = " + ImagePath);
            // The path is recorded before the file is written, so videoThumbPath names the new
            // file even when a later write step fails.
            videoThumbPath = String.valueOf(ImagePath);
            FileOutputStream fos = new FileOutputStream(ImagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.d(TAG, "error = " + e.getMessage().toString());
        }
    }

    ///------------------------ add new group messages from the server -----------------
    public void getCheckList(JSONArray jsonArray) {
        // Adds each server message whose id is not yet cached: it is stored under this fragment's
        // group fields and inserted at index 0 as the newest. Messages already present are left
        // untouched, unlike onMessageList, which rewrites their status.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject b = jsonArray.getJSONObject(i);
                int message_id = Integer.parseInt(b.getString("id"));
                String group_id = b.getString("group_id");
                String user_id = b.getString("from_user_id");
                String text_message = b.getString("text_message");
                String med_big_path = b.getString("image");
                String med_small_path = b.getString("image_thumb");
                String video_big_path = b.getString("video");
                String video_small_path = b.getString("video_thumb");
                String from_clear_myId = b.getString("send_status");
                String message_time = b.getString("sending_time");
                String message_date = b.getString("sending_date");
                String filter_name = b.getString("username");
                String replay_msg_from = b.getString("reply_message_from");
                String txt_msg = b.getString("reply_image_thumb");
                String img_msg = b.getString("reply_video_thumb");
                String video_msg = b.getString("reply_text_message");
                String rply_msg = b.getString("reply_username");
                Log.d(TAG, filter_name + " is exist with message = " + text_message);
                if (!db.isGroupMessageExist(message_id)) {
                    db.insertGroupMessage(message_id, group_id, user_id, filter_name, text_message, med_big_path,
                            med_small_path, video_big_path, video_small_path, from_clear_myId, "1", message_time, message_date, GroupName, GroupPicture, GroupNotification,
                            replay_msg_from, txt_msg, img_msg, video_msg, rply_msg);
                    myList.add(0, new GroupMessageList(message_id, group_id, user_id, filter_name, text_message, med_big_path,
                            med_small_path, video_big_path, video_small_path, from_clear_myId, "1", message_time, message_date, GroupName,
                            GroupPicture, GroupNotification, replay_msg_from, txt_msg, img_msg, video_msg, rply_msg));
                    mAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "(checkGroupMessage) catch error = " + e.getMessage().toString());
            }
        }
    }

    /**
     * Converts each uploaded file result into a send event. A "file" value containing ".jpg",
     * "jpeg", ".png" or ".gif" fills the image fields, and anything else fills the video fields;
     * for example "clip.mp4" becomes a video message. The reply id is always 0, so media is never
     * sent as a reply.
     */
    public void SocketResponse(String response) {
        try {
            JSONArray request = new JSONArray(response);
            for (int i = 0; i < request.length(); i++) {
                JSONObject object = request.getJSONObject(i);
                Log.d(TAG, "Logger Message  =12" + object.getString("file"));
                if (object.getString("file").contains(".jpg") || object.getString("file").contains("jpeg") || object.getString("file").contains(".png") || object.getString("file").contains(".gif")) {
                    Log.d(TAG, "Logger Message  = JPEG" + object.getString("file"));
                    JSONArray array = new JSONArray();
                    JSONObject object1 = new JSONObject();
                    object1.put("from_user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    object1.put("group_id", GroupId);
                    object1.put("text_message", "");
                    object1.put("reply_message_id", 0);
                    object1.put("reply_message_from", "");
                    object1.put("image", object.getString("file"));
                    object1.put("image_thumb", object.getString("file_thumb"));
                    object1.put("video", "");
                    object1.put("video_thumb", "");
                    object1.put("message_type", "chat");
                    array.put(object1);
                    BottomNavigationActivity.socket.emit("req_grp_chat_msg_send", array);
                } else {
                    Log.d(TAG, "Logger Message  = video");
                    JSONArray array = new JSONArray();
                    JSONObject object1 = new JSONObject();
                    object1.put("from_user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    object1.put("group_id", GroupId);
                    object1.put("text_message", "");
                    object1.put("reply_message_id", 0);
                    object1.put("reply_message_from", "");
                    object1.put("image", "");
                    object1.put("image_thumb", "");
                    object1.put("video", object.getString("file"));
                    object1.put("video_thumb", object.getString("file_thumb"));
                    object1.put("message_type", "chat");
                    array.put(object1);
                    BottomNavigationActivity.socket.emit("req_grp_chat_msg_send", array);
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop, and later entries are not sent.
            e.getMessage();
        }
    }

    /**
     * Hands the info fragment to the host activity to place in container_id. It does nothing when
     * detached or when the host is another activity type.
     */
    public void switchFragmentGroupInfoFragment(int container_id, FragmentGroupInfo fragment) {
        if (getContext() == null)
            return;

        if (getContext() instanceof BottomNavigationActivity) {
            BottomNavigationActivity activity = (BottomNavigationActivity) getContext();
            activity.switchContent(container_id, fragment);
        }
    }

    private void launch() {
        // Opens the in-app camera; its result returns to onActivityResult under REQUEST_CAMERA.
        Intent intent = new Intent(StickersManager.getApplicationContext(), CameraActivity.class);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onReplyToMessage(String text_replay, String type_replay, String str_image, String str_MessageId, String reply_username) {
        expand();
        isReply = true;
        this.str_MessageId = str_MessageId;
        this.text_replay.setText(text_replay);
        if (reply_username.equalsIgnoreCase(MyConfiguration.getPreferences(getActivity(), "profile_user_name"))) {
            this.reply_username.setText("You");
        } else if (reply_username.equalsIgnoreCase("")) {
            this.reply_username.setText("You");
        } else {
            this.reply_username.setText(reply_username);
        }
    }

    /**
     * The opening animator, from 0 up to the panel's measured height. It is built once in the
     * pre-draw listener and reused by every expand.
     */
    ValueAnimator mAnimator;

    /**
     * Before the first draw, the one-shot listener removes itself, hides the panel, and measures
     * it with UNSPECIFIED specs to learn its natural height. For example, a measured height of 120
     * pixels gives an animator from 0 to 120.
     */
    private void LinearLayoutExpand() {
        LLBody.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        LLBody.getViewTreeObserver().removeOnPreDrawListener(this);
                        LLBody.setVisibility(View.GONE);
                        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        LLBody.measure(widthSpec, heightSpec);
                        mAnimator = slideAnimator(0, LLBody.getMeasuredHeight());
                        // Returning true lets this first frame draw, now with the panel hidden.
                        return true;
                    }
                });
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button toggles the panel. Closing it also leaves reply mode, so the
                // next send is a plain message.
                if (LLBody.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                    isReply = false;
                }
            }
        });
    }

    private void expand() {
        // The panel is made visible before the animation runs so that the growing height shows on
        // screen.
        LLBody.setVisibility(View.VISIBLE);
        mAnimator.start();
    }

    private void collapse() {
        // Animates from the panel's current height down to 0 and hides it at the end. The local
        // animator shadows the field, which keeps the shared opening animator unchanged.
        int finalHeight = LLBody.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                LLBody.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.start();
    }

    private ValueAnimator slideAnimator(int start, int end) {
        // Each animation frame writes the current integer into the panel's layout height and
        // reapplies the params to trigger a layout pass; for example, 120 down to 0 shrinks it
        // step by step.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = LLBody.getLayoutParams();
                layoutParams.height = value;
                LLBody.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    ///--------check status---------
    private void startHandler() {
        // The Handler is created in onResume on the main thread, so the polling runnable runs
        // there. Every 3000 ms it asks the controller to check the group from the highest cached
        // id, then reposts itself.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                controller.checkGroupMessage(GroupId, db.getLastId());
                handler.postDelayed(this, 3000);
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Removes the pending polling run. If startHandler never ran, handler is null and the catch in
     * onPause absorbs the exception.
     */
    private void stopHandler() {
        Log.d(TAG, "stop checking messages from the server");
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            db.close();
            dbGroupMain.close();
            stopHandler();
            Log.d(TAG, "onPause()");
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume called");
        stickersFragment = new StickersFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, stickersFragment).commit();
        stickersFragment.setOnStickerSelectedListener(stickerSelectedListener);
        stickersKeyboardController = new StickersKeyboardController.Builder(getActivity())
                .setStickersKeyboardLayout(stickersLayout)
                .setStickersFragment(stickersFragment)
                .setStickersFrame(stickersFrame)
                .setContentContainer(chatContentGroup)
                .setStickersButton(stickerButton)
                .setChatEdit(et_GroupChatMessage_text)
                .build();
        startHandler();

    }

    @Override
    public void onDestroyView() {
        if (msgSendListener != null) {
            BottomNavigationActivity.socket.off("res_grp_chat_msg_send", msgSendListener);
        }
        if (typeStartListener != null) {
            BottomNavigationActivity.socket.off("res_grp_chat_type_start", typeStartListener);
        }
        if (typeEndListener != null) {
            BottomNavigationActivity.socket.off("res_grp_chat_type_end", typeEndListener);
        }
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            object.put("group_id", GroupId);
            array.put(object);
            BottomNavigationActivity.socket.emit("req_grp_chat_end", array);
        } catch (Exception e) {

        }
        super.onDestroyView();
    }
}
