/*
 * Shows a one-to-one chat with a friend, backed by a local message database that is the only
 * source the list is drawn from. Arguments name the friend; the conversation stored for the pair
 * is shown at once, and the controller and the socket listeners then feed in batches of messages.
 * Each batch passes through saveMessages, which stores only ids not yet present and reloads the
 * whole list from the database. While the text box is blank, the send button opens a media picker
 * instead; uploaded media returns to SocketResponse and is emitted as a chat message. Socket
 * listeners are added in onCreateView, removed in onStop and added again in onStart; friendId and
 * the typing label are static, so all instances share them.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.ChatMessage.ChatMessageDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.controller.ChatMessageController;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.model.ChatMessage_DataHolder;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.vender.ImageGalleryCallback.MainImageGalleryActivity;
import com.velvoro.life.selfielife.vender.VideoGalleryCallback.MainVideoGalleryActivity;

import io.socket.emitter.Emitter;
import vc908.stickerfactory.StickersKeyboardController;
import vc908.stickerfactory.ui.OnStickerSelectedListener;
import vc908.stickerfactory.ui.fragment.StickersFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter receives this fragment as its last constructor argument and calls onReplyToMessage
 * to switch the composer into reply mode.
 */
public class ChatMessageFragment extends Fragment implements ChatMessage_Adapter.ReplyCallback {
    private static final String TAG = ChatMessageFragment.class.getSimpleName();
    /**
     * Each InitView call overwrites this with the label of the latest inflated view; the socket
     * listeners write "typing..." or "online" into it.
     */
    public static TextView tv_typing_online;
    private ChatMessageController controller;
    private ChatMessageDatabaseHelper db;
    private List<ChatMessage_DataHolder> myList = new ArrayList<>();
    private ChatMessage_Adapter mAdapter;
    private EditText et_chat_message;
    private ImageButton ib_chat_send;
    private ProgressBar pb_chat_send;
    private LinearLayout LL_chat_reply;
    private TextView tv_chat_reply_name, tv_chat_reply_text;
    /**
     * Set in onCreate from the arguments and shared by every instance, so opening a second chat
     * overwrites it for the first.
     */
    public static String friendId;
    private String friendName, friendUserName, friendPicture;
    private String str_myUser_Id, str_myUser_name;
    private String replyMessageId;
    /**
     * isSend records whether the box holds non-blank text, which decides the button's role;
     * isReply records whether the next send carries replyMessageId.
     */
    private boolean isSend, isReply;
    /**
     * Set in onStop so that onStart registers the socket listeners again only after a stop; the
     * first registration happens in onCreateView.
     */
    private boolean isStopped;
    /**
     * isLoading blocks another page request until onMessageList answers; requestCount is the next
     * page number, starting at 1.
     */
    private boolean isLoading = false;
    private int requestCount = 1;
    public StickersKeyboardController stickersKeyboardController;

    private OnStickerSelectedListener stickerSelectedListener = new OnStickerSelectedListener() {
        @Override
        public void onStickerSelected(String code) {
            // A sticker is sent at once, using its code as the message text, without touching what
            // is typed in the box.
            sendMessage(code);
        }

        @Override
        public void onEmojiSelected(String emoji) {
            // An emoji is only appended to the box and is sent with the rest of the text.
            et_chat_message.append(emoji);
        }
    };

    public ChatMessageFragment() {
    }

    public static ChatMessageFragment newInstance() {
        return new ChatMessageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the chat list, new-chat and notification screens name the friend "name"/"userID"/"userName"/"profilePhoto";
        // the feed, post and account screens "Name"/"profile_user_id"/"UserName"/"ProfilePicture"
        Bundle args = getArguments();
        if (args != null) {
            // Each getString falls back to the second key when the first is absent, so either
            // naming works; with neither key present the field stays null.
            friendName = args.getString("name", args.getString("Name"));
            friendId = args.getString("userID", args.getString("profile_user_id"));
            friendUserName = args.getString("userName", args.getString("UserName"));
            friendPicture = args.getString("profilePhoto", args.getString("ProfilePicture"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_message, container, false);
        // The controller and database must exist before RecyclerViewSetup, whose refreshList reads
        // the database, and the user id must be read first because both the where clause and the
        // adapter use it.
        controller = new ChatMessageController(this, getContext());
        db = new ChatMessageDatabaseHelper(getContext());
        str_myUser_Id = MyConfiguration.getPreferences(getContext(), "profile_user_id");
        str_myUser_name = MyConfiguration.getPreferences(getContext(), "profile_user_name");
        InitView(view);
        RecyclerViewSetup(view);
        // Passes the id of the newest stored message for this pair, so the controller works from
        // what is already cached; the log label in getChecklist names this call.
        controller.checkPersonalMessage(friendId, str_myUser_Id, db.getLastMessageId(stringToWhereClause()));
        isStopped = false;
        try {
            // Any failure here, such as a missing socket, is caught and logged, so the view is
            // still returned.
            emitSocket(Constants.REQ_SINGLE_CHAT_START, "user_id", str_myUser_Id, "to_user_id", friendId);
            BottomNavigationActivity.socket.on(Constants.RES_SINGLE_CHAT_MESSAGE_SEND, socketListener(Constants.RES_SINGLE_CHAT_MESSAGE_SEND))
                    .on(Constants.RES_SINGLE_CHAT_TYPE_START, socketListener(Constants.RES_SINGLE_CHAT_TYPE_START))
                    .on(Constants.RES_SINGLE_CHAT_TYPE_END, socketListener(Constants.RES_SINGLE_CHAT_TYPE_END));
        } catch (Exception e) {
            Log.d(TAG, "socket start = " + e.getMessage());
        }
        return view;
    }

    private void InitView(View view) {
        tv_typing_online = view.findViewById(R.id.tv_typing_online);
        ((TextView) view.findViewById(R.id.tv_chat_name)).setText(friendName);
        // ic_user is shown as the placeholder until the picture loads.
        Glide.with(this).load(friendPicture).apply(new RequestOptions().placeholder(R.drawable.ic_user))
                .into((CircleImageView) view.findViewById(R.id.iv_chat_picture));
        view.findViewById(R.id.ib_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        LL_chat_reply = view.findViewById(R.id.LL_chat_reply);
        tv_chat_reply_name = view.findViewById(R.id.tv_chat_reply_name);
        tv_chat_reply_text = view.findViewById(R.id.tv_chat_reply_text);
        view.findViewById(R.id.ib_chat_reply_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the bar clears isReply; replyMessageId keeps its old value, but it is
                // read only while isReply is true.
                isReply = false;
                LL_chat_reply.setVisibility(View.GONE);
            }
        });
        pb_chat_send = view.findViewById(R.id.pb_chat_send);
        et_chat_message = view.findViewById(R.id.et_chat_message);
        ib_chat_send = view.findViewById(R.id.ib_chat_send);
        // Starts as the gallery icon because the box starts empty and isSend starts false.
        ib_chat_send.setImageResource(R.drawable.ic_gallery_voilet);
        et_chat_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace alone counts as blank.
                boolean hasText = !s.toString().trim().isEmpty();
                // Acts only when the box changes between blank and non-blank: typing "h" emits
                // type-start once, "hi" emits nothing more, and deleting back to "" emits type-end
                // once.
                if (hasText != isSend) {
                    isSend = hasText;
                    if (isSend) {
                        ib_chat_send.setImageResource(R.drawable.ib_send_drawable);
                        emitSocket(Constants.REQ_SINGLE_CHAT_TYPE_START, "user_id", str_myUser_Id, "to_user_id", friendId, "username", str_myUser_name);
                    } else {
                        ib_chat_send.setImageResource(R.drawable.ic_gallery_voilet);
                        emitSocket(Constants.REQ_SINGLE_CHAT_TYPE_END, "user_id", str_myUser_Id, "to_user_id", friendId);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ib_chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSend) {
                    sendMessage(et_chat_message.getText().toString().trim());
                } else if (Util.checkAndRequestStoragePermission(getContext())) {
                    SelectTypeOfMedia();
                }
            }
        });
    }

    private void sendMessage(String text) {
        // The spinner replaces the button until insertMessage or the message-send socket reply
        // restores it.
        pb_chat_send.setVisibility(View.VISIBLE);
        ib_chat_send.setVisibility(View.GONE);
        // The same temp file path fills all four media arguments of both calls below.
        String temp = getContext().getFilesDir().toString() + Constants.tempImageFilename;
        // the controller's parameters land on message_insert.php positionally: username, from_user_id, to_user_id,
        // text_message, send_status, read_status, from_delete, to_delete, reply_message_id, reply_message_from
        if (isReply) {
            // The reply variant passes replyMessageId and "message" as the reply source;
            // insertMessage1 is the handler that also clears the reply state.
            controller.MessageSendService2(str_myUser_name, str_myUser_Id, friendId, text, "0", "0", "0", "0",
                    replyMessageId, "message", temp, temp, temp, temp);
        } else {
            controller.MessageSendService(str_myUser_name, str_myUser_Id, friendId, text, "0", "0", "0", "0",
                    "0", "", temp, temp, temp, temp, "");
        }
    }

    private void RecyclerViewSetup(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.RV_chat_message);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // With reverse layout, position 0 sits at the bottom and the last position at the top, so
        // scrolling up to the oldest row triggers the next page.
        manager.setReverseLayout(true);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ChatMessage_Adapter(recyclerView, getContext(), myList, friendId, friendUserName, friendPicture, str_myUser_Id, this);
        recyclerView.setAdapter(mAdapter);
        refreshList();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && isLastItemDisplaying(recyclerView)) {
                    isLoading = true;
                    // The first request asks for page 1, and requestCount then becomes 2; the
                    // count rises even if the reply later fails.
                    controller.getMessageList(friendId, str_myUser_Id, requestCount);
                    requestCount++;
                }
            }
        });
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // An empty list returns false, so scrolling an empty conversation never requests a page.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Needs the last row to be completely visible; with 20 rows, a last completely visible
            // index of 19 returns true, while NO_POSITION (-1) returns false.
            return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
        }
        return false;
    }

    private String stringToWhereClause() {
        // sqlEscapeString wraps each id in quotes and escapes it; ids 7 and 9 give ( (from_user_id
        // = '7' AND to_user_id = '9') OR (from_user_id = '9' AND to_user_id = '7') ), which covers
        // both directions.
        String me = DatabaseUtils.sqlEscapeString(str_myUser_Id);
        String friend = DatabaseUtils.sqlEscapeString(friendId);
        return "( (from_user_id = " + me + " AND to_user_id = " + friend + ") OR (from_user_id = " + friend + " AND to_user_id = " + me + ") )";
    }

    private void refreshList() {
        // The list is cleared and refilled in place because the adapter holds this same list
        // instance.
        myList.clear();
        myList.addAll(db.getMessageList(stringToWhereClause()));
        mAdapter.notifyDataSetChanged();
    }

    private void saveMessages(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Ids already stored are skipped, so a message that arrives through both HTTP and the
            // socket is stored once.
            if (!db.isMessageExist(Long.parseLong(o.getString("id")))) {
                // A missing key throws JSONException, which ends the loop: rows inserted before it
                // stay in the database, but refreshList below is skipped.
                db.insertAllMessage(o.getString("id"), o.getString("from_user_id"), o.getString("to_user_id"), o.getString("text_message"),
                        o.getString("image"), o.getString("image_thumb"), o.getString("video"), o.getString("video_thumb"),
                        o.getString("send_status"), o.getString("read_status"), o.getString("from_clear"), o.getString("to_clear"),
                        o.getString("from_delete"), o.getString("to_delete"), o.getString("sending_time"), o.getString("sending_date"),
                        o.getString("reply_image_thumb"), o.getString("reply_video_thumb"), o.getString("reply_message_from"),
                        o.getString("reply_text_message"), o.getString("reply_username"));
            }
        }
        refreshList();
    }

    //------------------- Get Response From Server ---------------------------------------------
    public void onMessageList(JSONArray jsonArray) {
        // The flag is cleared before parsing, so a bad page still lets the next scroll send a
        // request.
        isLoading = false;
        try {
            saveMessages(jsonArray);
        } catch (JSONException e) {
            Log.d(TAG, "(getMessageList) catch error = " + e.getMessage());
        }
    }

    public void getChecklist(JSONArray jsonArray) {
        try {
            saveMessages(jsonArray);
        } catch (JSONException e) {
            Log.d(TAG, "(checkPersonalMessage) catch error = " + e.getMessage());
        }
    }

    public void insertMessage(String response) {
        try {
            saveMessages(new JSONArray(response));
            // The box is cleared only after the save succeeds; clearing it fires onTextChanged,
            // which emits type-end and restores the gallery icon.
            et_chat_message.setText("");
            pb_chat_send.setVisibility(View.GONE);
            ib_chat_send.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d(TAG, "(insertMessage) catch error = " + e.getMessage());
            pb_chat_send.setVisibility(View.GONE);
            ib_chat_send.setVisibility(View.VISIBLE);
            // Uses the button's context for the toast.
            Toast.makeText(ib_chat_send.getContext(), "Message could not be sent", Toast.LENGTH_SHORT).show();
        }
    }

    public void insertMessage1(String response) {
        insertMessage(response);
        // The reply state is cleared even when insertMessage failed.
        isReply = false;
        LL_chat_reply.setVisibility(View.GONE);
    }

    // media uploaded by message_file_upload.php: send it as a message over the socket
    public void SocketResponse(String response) {
        try {
            JSONArray request = new JSONArray(response);
            for (int i = 0; i < request.length(); i++) {
                JSONObject object = request.getJSONObject(i);
                String file = object.getString("file");
                String thumb = object.getString("file_thumb");
                // Chosen by substring: "x/a.png" is treated as an image, while "x/a.mp4", or any
                // name without these marks, is treated as a video.
                boolean image = file.contains(".jpg") || file.contains("jpeg") || file.contains(".png") || file.contains(".gif");
                // "notext" fills the text of a media message; the server's answer arrives through
                // the message-send listener, which hides the spinner and saves the message.
                emitSocket(Constants.REQ_SINGLE_CHAT_MESSAGE_SEND, "from_user_id", str_myUser_Id, "to_user_id", friendId,
                        "text_message", "notext", "reply_message_id", "0", "reply_message_from", "",
                        "image", image ? file : "", "image_thumb", image ? thumb : "",
                        "video", image ? "" : file, "video_thumb", image ? "" : thumb, "message_type", "chat");
            }
        } catch (Exception e) {
            Log.d(TAG, "(SocketResponse) catch error = " + e.getMessage());
        }
    }

    // stop listening to the single chat socket events
    public void setDeleteEvent() {
        try {
            // off with only an event name removes every listener for that event, including
            // duplicates added by repeated registration.
            BottomNavigationActivity.socket.off(Constants.RES_SINGLE_CHAT_MESSAGE_SEND)
                    .off(Constants.RES_SINGLE_CHAT_TYPE_START)
                    .off(Constants.RES_SINGLE_CHAT_TYPE_END);
        } catch (Exception e) {
            Log.d(TAG, "socket off = " + e.getMessage());
        }
    }

    /**
     * keyValues alternates keys and values; an odd count throws on i + 1 and is caught, so nothing
     * is emitted. The payload is a one-element array that holds the object.
     */
    private void emitSocket(String event, String... keyValues) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put(keyValues[i], keyValues[i + 1]);
            }
            JSONArray array = new JSONArray();
            array.put(object);
            BottomNavigationActivity.socket.emit(event, array);
        } catch (Exception e) {
            Log.d(TAG, event + " = " + e.getMessage());
        }
    }

    private Emitter.Listener socketListener(final String event) {
        return new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                try {
                    // call runs on the socket's thread, so all view work is posted to the UI
                    // thread; if the fragment is detached, getActivity() is null and the outer
                    // catch logs the error.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Expects args[0] to be a JSON object whose SOCKET_RESPONSE field
                                // holds a JSON array encoded as a string.
                                JSONArray data = new JSONArray(new JSONObject(args[0].toString()).getString(Constants.SOCKET_RESPONSE));
                                if (event.equals(Constants.RES_SINGLE_CHAT_MESSAGE_SEND)) {
                                    pb_chat_send.setVisibility(View.GONE);
                                    ib_chat_send.setVisibility(View.VISIBLE);
                                    saveMessages(data);
                                } else {
                                    for (int i = 0; i < data.length(); i++) {
                                        // Only entries whose user_id is this friend's id change
                                        // the label; the end event sets it back to "online".
                                        if (data.getJSONObject(i).getString("user_id").equals(friendId)) {
                                            tv_typing_online.setText(event.equals(Constants.RES_SINGLE_CHAT_TYPE_START) ? "typing..." : "online");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, event + " = " + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, event + " = " + e.getMessage());
                }
            }
        };
    }

    //---------------------- Select type of media --------------------------------------------
    private void SelectTypeOfMedia() {
        // "Cancel" matches neither branch, so the dialog simply closes.
        final CharSequence[] items = {"Image", "Video", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Image")) {
                    // Request code 1 means image and 2 means video; onActivityResult tells them
                    // apart with these codes.
                    startActivityForResult(new Intent(getActivity(), MainImageGalleryActivity.class), 1);
                } else if (items[item].equals("Video")) {
                    startActivityForResult(new Intent(getActivity(), MainVideoGalleryActivity.class), 2);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null intent, as when the picker is left without a choice,
        // does nothing.
        if ((requestCode == 1 || requestCode == 2) && data != null) {
            String path = data.getStringExtra("MESSAGE");
            pb_chat_send.setVisibility(View.VISIBLE);
            ib_chat_send.setVisibility(View.GONE);
            if (requestCode == 1) {
                // An image uses its own path as its thumbnail.
                controller.SockeyMessageSendService(str_myUser_name, "image", path, path);
            } else {
                controller.SockeyMessageSendService(str_myUser_name, "video", path, generateVideoThumbnail(path));
            }
        }
    }

    private String generateVideoThumbnail(String path) {
        // Named from Constants.D_JPEG formatted with the current time in milliseconds and placed
        // in the cache directory.
        File thumb = new File(getContext().getCacheDir(), String.format(Constants.D_JPEG, System.currentTimeMillis()));
        try {
            FileOutputStream fos = new FileOutputStream(thumb);
            // If no thumbnail can be made, the exception is caught and the path is still returned,
            // so the caller may get an empty or missing file.
            ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Log.d(TAG, "video thumbnail error = " + e.getMessage());
        }
        return thumb.getAbsolutePath();
    }

    @Override
    public void onReplyToMessage(String _Message, String _Image, String userToId, String id_message, String from_full_name) {
        isReply = true;
        replyMessageId = id_message;
        LL_chat_reply.setVisibility(View.VISIBLE);
        tv_chat_reply_text.setText(_Message);
        // A blank name, or one equal to the user's own name ignoring case, is shown as "You".
        if (from_full_name.isEmpty() || from_full_name.equalsIgnoreCase(str_myUser_name)) {
            tv_chat_reply_name.setText("You");
        } else {
            tv_chat_reply_name.setText(from_full_name);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new sticker fragment is created on every resume, and replace drops the one already in
        // R.id.frame.
        StickersFragment stickersFragment = new StickersFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, stickersFragment).commit();
        stickersFragment.setOnStickerSelectedListener(stickerSelectedListener);
        // getView() is available here because onResume runs after onCreateView.
        stickersKeyboardController = new StickersKeyboardController.Builder(getActivity())
                .setStickersKeyboardLayout(getView().findViewById(R.id.sizeNotifierLayout))
                .setStickersFragment(stickersFragment)
                .setStickersFrame(getView().findViewById(R.id.frame))
                .setContentContainer(getView().findViewById(R.id.chat_content))
                .setStickersButton(getView().findViewById(R.id.stickers_btn))
                .setChatEdit(et_chat_message)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start is skipped because onCreateView has already registered the listeners.
        if (isStopped) {
            isStopped = false;
            try {
                emitSocket(Constants.REQ_SINGLE_CHAT_START, "user_id", str_myUser_Id, "to_user_id", friendId);
                BottomNavigationActivity.socket.on(Constants.RES_SINGLE_CHAT_MESSAGE_SEND, socketListener(Constants.RES_SINGLE_CHAT_MESSAGE_SEND))
                        .on(Constants.RES_SINGLE_CHAT_TYPE_START, socketListener(Constants.RES_SINGLE_CHAT_TYPE_START))
                        .on(Constants.RES_SINGLE_CHAT_TYPE_END, socketListener(Constants.RES_SINGLE_CHAT_TYPE_END));
            } catch (Exception e) {
                Log.d(TAG, "socket start = " + e.getMessage());
            }
        }
    }

    @Override
    public void onStop() {
        // The chat-end event is emitted before the listeners are removed and the flag is set, all
        // before super.onStop().
        emitSocket(Constants.REQ_SINGLE_CHAT_END, "user_id", str_myUser_Id, "to_user_id", friendId);
        setDeleteEvent();
        isStopped = true;
        super.onStop();
    }
}
