/*
 * Shows a post's comments in a bottom dialog, pages them in from CommentController, and lets the
 * user post a text comment or pick a sticker, custom sticker or GIF. onCreate reads the post's
 * details from the arguments, onCreateView and init wire the views and listeners, and onResume
 * sizes the dialog and requests the next page. The public callbacks take the results of those
 * requests and fill the static myList behind the static mAdapter. requestCount is the next page to
 * ask for, and isLoading holds back a second scroll-triggered request until
 * getPostedCommentListCompleted runs. The list, adapter, sticker panel, empty view and count label
 * are static, so every instance shares them.
 */
package com.velvoro.life.selfielife.feed.comment.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.controller.CommentController;
import com.velvoro.life.selfielife.feed.comment.model.CommentDataHolder;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.HomeFragment;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Fragment that is showing Comment Dialog
 */
public class CommentFragment extends DialogFragment implements CommentAdapter.CommentAdapterCallback, RecyclerRefreshLayout.OnRefreshListener {
    private static final String TAG = "CommentFragment";
    ImageButton BackImageButton;
    ImageButton sendImageButton;
    CircleImageView friendProfileImageView, myProfileImageView;
    TextView commentTextTextView, timeTextView;
    CommentController commentController;
    FeedController feedController;
    String comment_Id, friendUserId;
    /**
     * These hold the post's details read from the arguments in onCreate; sourceString is the HTML
     * header built from them in init.
     */
    String friendName, friendUserName, friendProfilePicture, friendPostText, friendTimeElapsed, totalComment,commentFlag, sourceString, friendPostID;
    /**
     * Static, so it points at the view of the most recently created instance and is reached from
     * the static callbacks' shared state.
     */
    static LinearLayout emptyViewMessageLayout;
    /**
     * The page number for the next comment request; it starts at 1 and each request increments it
     * after sending, so page 1 is asked for first, then 2, and so on.
     */
    private int requestCount = 1;
    /**
     * Set when a scroll reaches the end of the list and cleared only in
     * getPostedCommentListCompleted, so one scroll burst sends one page request.
     */
    private boolean isLoading;
    /**
     * True from onCreate until the first onPause; onResume uses it to decide whether to clear the
     * shared list and restart paging at page 1.
     */
    private boolean isFirstLoad;
    private int adapterPosition;
    ProgressBar pbViewComment, pbPostComment;
    EditText commentEditText;
    static TextView total_comment;
    private RecyclerView mRecyclerView;
    private RecyclerRefreshLayout mSwipeRefreshLayout;
    LinearLayoutManager layoutManager;
    /**
     * Static, so the list outlives a single dialog; onResume on first load and onRefresh clear it
     * before loading page 1 again.
     */
    public static List<CommentDataHolder> myList = new ArrayList<>();
    public static CommentAdapter mAdapter;
    CommentListener listener;
    LinearLayout toolbarLayout;
    LinearLayout llError;
    GridView mGridViewImages;
    StickerAdapter stickerAdapter;
    /**
     * Follows the sticker search field's focus and is only read for logging.
     */
    boolean isKeyOpen = false;
    ImageButton addGif;
    ImageView addSticker, addCustSticker, btn_close;
    EditText searchGifEditText;
    public static LinearLayout selectSticker;
    LinearLayout searchLayout;
    /**
     * One backing list shared by every sticker adapter created here; onStickerSelected clears it
     * before a new search.
     */
    private List<StickerModel> listModel = new ArrayList<>();
    /**
     * The watcher currently attached to the search field, kept so it can be removed before another
     * is added and searches don't run twice.
     */
    private TextWatcher searchWatcher;

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {
            isFirstLoad = true;
            setHasOptionsMenu(true);
            // The keys read here must match those put into the Bundle by whoever opens this
            // dialog; a missing string key leaves its field null.
            if (getArguments() != null) {
                friendName = getArguments().getString("FullName");
                friendUserName = getArguments().getString("UserName");
                friendUserId = getArguments().getString("profile_user_id");
                friendProfilePicture = getArguments().getString("ProfilePicture");
                friendPostText = getArguments().getString("PostText");
                friendTimeElapsed = getArguments().getString("TimeElapsed");
                friendPostID = getArguments().getString("postId");
                totalComment = getArguments().getString("TotalComment");
                // getInt returns 0 when the key is absent, so a missing position points at the
                // first feed item.
                adapterPosition = getArguments().getInt("Adapter_Position");
                commentFlag = getArguments().getString("comment_flag");
                comment_Id = getArguments().getString("comment_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        // Stays null and is returned as null if inflation throws, because the catch only prints
        // the trace.
        View mCommentFragmentView = null;
        try {
            mCommentFragmentView = inflater.inflate(R.layout.fragment_comment, container, false);
            // init installs listeners that use commentController, pbPostComment, addSticker,
            // addGif and selectSticker, which are assigned only after init returns; this works
            // because those fields are read only when the listeners fire on user input.
            init(mCommentFragmentView);
            // The listener is a HomeAdapter instance and is called only in onPostComment when
            // commentFlag is "1".
            listener = new HomeAdapter(getContext());
            commentController = new CommentController(this);
            feedController = new FeedController(this);
            addSticker = mCommentFragmentView.findViewById(R.id.add_button);
            addCustSticker = mCommentFragmentView.findViewById(R.id.custom_sticker);
            btn_close = mCommentFragmentView.findViewById(R.id.btn_close);
            addGif = mCommentFragmentView.findViewById(R.id.btn_gif_comment);
            pbPostComment = mCommentFragmentView.findViewById(R.id.pb_post_container_home);
            emptyViewMessageLayout = mCommentFragmentView.findViewById(R.id.ll_CommentFragment_fragment);
            mRecyclerView = mCommentFragmentView.findViewById(R.id.RV_CommentFragment_list);
            mSwipeRefreshLayout = mCommentFragmentView.findViewById(R.id.swipe_container);
            total_comment = mCommentFragmentView.findViewById(R.id.total_comment);
            mRecyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getActivity());
            // With a reversed layout, position 0 is drawn at the bottom next to the input box, so
            // a comment inserted at index 0 appears there, and the last adapter position is at the
            // top.
            layoutManager.setReverseLayout(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Reaching the last adapter position (the top of the reversed list) requests
                    // the next page; isLoading stops repeated scroll events from sending more
                    // requests before the completion callback.
                    if (!isLoading && isLastItemDisplaying(recyclerView)) {
                        isLoading = true;
                        getData(friendPostID);
                    }
                }
            });
            // The adapter is built over the shared static list, so callbacks that change myList
            // and call notifyDataSetChanged update this view.
            mAdapter = new CommentAdapter(getContext(), myList, this, totalComment, adapterPosition, commentFlag, comment_Id);
            mRecyclerView.setAdapter(mAdapter);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Posting the runnable runs it after the refresh layout is attached, so the page
            // progress bar starts hidden.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pbViewComment.setVisibility(View.GONE);
                }
            });
            mGridViewImages = mCommentFragmentView.findViewById(R.id.sticker_grid);
            searchGifEditText = mCommentFragmentView.findViewById(R.id.sticker_search_edit);
            llError = mCommentFragmentView.findViewById(R.id.LL_giphy_file_error);
            searchLayout = mCommentFragmentView.findViewById(R.id.Li_search);
            searchGifEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        isKeyOpen = true;
                    }
                    else {
                        isKeyOpen = false;
                    }
                }
            });
            selectSticker = mCommentFragmentView.findViewById(R.id.select_sticker);
            addSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hideKeyboardInAndroidFragment is marked for API level M and up, so older
                    // devices skip it and the keyboard stays as it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hideKeyboardInAndroidFragment(view);
                    }
                    // A new adapter over the shared listModel is built each time the panel opens,
                    // so the search watcher below always uses the current one.
                    stickerAdapter = new StickerAdapter(listModel, getActivity().getApplicationContext(), "Sticker");
                    searchLayout.setVisibility(View.VISIBLE);
                    // The previous watcher, possibly from the GIF or adapter path, is removed
                    // first so only one search runs per keystroke.
                    searchGifEditText.removeTextChangedListener(searchWatcher);
                    searchGifEditText.addTextChangedListener(searchWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            try {
                                // Only queries longer than two characters are sent; for example
                                // "ca" searches with an empty query, while "cat" searches for
                                // "cat".
                                if (charSequence.length() > 2) {
                                    Util.Sticker(listModel, stickerAdapter, mGridViewImages, "Sticker", charSequence.toString(), llError);
                                } else {
                                    Util.Sticker(listModel, stickerAdapter, mGridViewImages, "Sticker", "", llError);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    // Fills the grid with the empty-query result before the user types anything.
                    Util.Sticker(listModel, stickerAdapter, mGridViewImages, "Sticker", "", llError);
                    selectSticker.setVisibility(View.VISIBLE);
                    Log.d(TAG, "My kebord is : "+isKeyOpen);
                    // The "commentFragment" tag and the friend's post and user IDs go to the
                    // shared click handler, which posts the chosen sticker for this post.
                    Util.stickerOnClick(friendPostID, friendUserId, mGridViewImages, selectSticker, "commentFragment", commentController, getContext(), "", "Sticker", searchGifEditText, view);
                }
            });
            addCustSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hideKeyboardInAndroidFragment(view);
                    }
                    // Custom stickers are loaded without a search, so the search row is hidden and
                    // no watcher is replaced.
                    searchLayout.setVisibility(View.GONE);
                    stickerAdapter= new StickerAdapter(listModel, getActivity().getApplicationContext(), "CustomGif");
                    Util.CustomSticker(listModel, stickerAdapter, mGridViewImages, "CustomGif", "", llError);
                    selectSticker.setVisibility(View.VISIBLE);
                    Log.d(TAG, "My kebord is : "+isKeyOpen);
                    Util.stickerOnClick(friendPostID, friendUserId, mGridViewImages, selectSticker, "commentFragment", commentController, getContext(), "", "CustomGif", searchGifEditText, view);
                }
            });
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the whole dialog, unlike the back key, which first closes an open
                    // sticker panel.
                    getDialog().dismiss();
                }
            });
            addGif.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View view) {
                    // This handler carries the API level M annotation itself, so the keyboard call
                    // is made with no version check.
                    hideKeyboardInAndroidFragment(view);
                    stickerAdapter = new StickerAdapter(listModel, getContext(), "GIF");
                    searchLayout.setVisibility(View.VISIBLE);
                    searchGifEditText.removeTextChangedListener(searchWatcher);
                    searchGifEditText.addTextChangedListener(searchWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            try {
                                if (charSequence.length() > 2) {
                                    Util.Sticker(listModel, stickerAdapter, mGridViewImages, "GIF", charSequence.toString(), llError);
                                } else {
                                    Util.Sticker(listModel, stickerAdapter, mGridViewImages, "GIF", "", llError);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    Util.Sticker(listModel, stickerAdapter, mGridViewImages, "GIF", "", llError);
                    selectSticker.setVisibility(View.VISIBLE);
                    Log.d(TAG, "My kebord is : "+isKeyOpen);
                    Util.stickerOnClick(friendPostID, friendUserId, mGridViewImages, selectSticker, "commentFragment", commentController, getContext(), "", "GIF", searchGifEditText, view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCommentFragmentView;
    }
    /**
     * Hides the soft keyboard for the window that owns the given view, using that view's window
     * token.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void hideKeyboardInAndroidFragment(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Initialize class with XML Layout
     **/
    private void init(View mCommentFragmentView) {
        // The body expects the PostText and ProfilePicture arguments to be present; if either is
        // null the call on it throws, the catch prints it, and the rest of init is skipped.
        try {
            toolbarLayout = mCommentFragmentView.findViewById(R.id.CommentFragment_Toolbar);
            BackImageButton = toolbarLayout.findViewById(R.id.ibtn_CommentFragment_camera);
            BackImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }
            });
            commentTextTextView = mCommentFragmentView.findViewById(R.id.tv_comment_post_text);
            timeTextView = mCommentFragmentView.findViewById(R.id.tv_comment_time);
            friendProfileImageView = mCommentFragmentView.findViewById(R.id.iv_comment_uploader_profile);
            myProfileImageView = mCommentFragmentView.findViewById(R.id.iv_comment_myprofile);
            // A post text of "notext" in any case means the header shows only the bold user name.
            if (friendPostText.equalsIgnoreCase("notext")) {
                sourceString = "<b>" + friendUserName + "</b> " ;
            } else {
                // The regex matches a literal backslash followed by n, so a stored text
                // "hi\nthere" with those two characters becomes "hi<br>there" and Html.fromHtml
                // renders it as a line break.
                sourceString = "<b>" + friendUserName + "</b> " + friendPostText.replaceAll("\\\\n", "<br>");
            }
            commentTextTextView.setText(Html.fromHtml(sourceString));
            timeTextView.setText(friendTimeElapsed);
            // Only a picture value containing Constants.PROFILE_PICTURE is loaded with Glide;
            // anything else shows the default user icon.
            if (friendProfilePicture.contains(Constants.PROFILE_PICTURE)) {
                Glide.with(Objects.requireNonNull(getContext())).load(friendProfilePicture).into(friendProfileImageView);
            } else {
                friendProfileImageView.setImageResource(R.drawable.ic_user);
            }
            // The signed-in user's picture URL is built from the saved user name and image name,
            // again only when the image name contains Constants.PROFILE_PICTURE.
            if (MyConfiguration.getPreferences(getContext(), "profile_image_name").contains(Constants.PROFILE_PICTURE)) {
                Glide.with(Objects.requireNonNull(getContext())).load("https://api.photo-feed.example/media/" + MyConfiguration.getPreferences(getContext(), "profile_user_name") + "/" + MyConfiguration.getPreferences(getContext(), "profile_image_name")).into(myProfileImageView);
            } else {
                myProfileImageView.setImageResource(R.drawable.ic_user);
            }
            pbViewComment = mCommentFragmentView.findViewById(R.id.pb_CommentFragment_fragment);
            sendImageButton = mCommentFragmentView.findViewById(R.id.ib_comment_send);
            sendImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress bar replaces the send button until onPostComment or
                    // onPostCommentElse hides it again.
                    pbPostComment.setVisibility(View.VISIBLE);
                    sendImageButton.setVisibility(View.GONE);
                    // Sends the current input with the saved token, user ID and user name; the
                    // "commentFragment" tag marks this screen as the source.
                    commentController.postCommentService(friendPostID, friendUserId, commentEditText.getText().toString(), MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"),"commentFragment", "", "0");
                }
            });
            commentEditText = mCommentFragmentView.findViewById(R.id.et_comment_text);

            // Rejects an insertion of more than one character that starts with a space character,
            // such as pasting " hello" (start 0, end 6), by returning an empty string; a single
            // typed space has length 1 and passes.
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (start < end) {
                        if (source.length() > 1 && end > 1 && Character.isSpaceChar(source.charAt(start))) {
                            return "";
                        }
                    } else {
                        // When start equals end the change is a deletion, and null accepts it
                        // unchanged.
                        return null;
                    }
                    // Returning the source keeps the inserted text as it was.
                    return source;
                }
                };
            commentEditText.setFilters(new InputFilter[]{filter});

            // Swaps the sticker and GIF buttons for the send button while the input has non-blank
            // text, and restores them when it is emptied.
            commentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d(TAG, "countabable  =" + count);
                    // Text made only of whitespace changes nothing here, so the buttons stay as
                    // they were.
                    if (count > 0) {
                        if (!commentEditText.getText().toString().trim().isEmpty()) {
                            addSticker.setVisibility(View.GONE);
                            selectSticker.setVisibility(View.GONE);
                            addGif.setVisibility(View.GONE);
                            sendImageButton.setVisibility(View.VISIBLE);
                            sendImageButton.setImageResource(R.drawable.ib_send_drawable);
                            sendImageButton.setClickable(true);
                        }
                    } else {
                        sendImageButton.setVisibility(View.GONE);
                        sendImageButton.setClickable(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d(TAG, "countabable  = count =" + s.length());
                    // afterTextChanged repeats the check on the whole text, so clearing the field,
                    // for example after a post, brings back the sticker and GIF buttons.
                    if (s.length() > 0) {
                        if (!commentEditText.getText().toString().trim().isEmpty()) {
                            sendImageButton.setClickable(true);
                            sendImageButton.setVisibility(View.VISIBLE);
                            selectSticker.setVisibility(View.GONE);
                            addGif.setVisibility(View.GONE);
                        }
                    } else {
                        sendImageButton.setClickable(false);
                        sendImageButton.setVisibility(View.GONE);
                        addSticker.setVisibility(View.VISIBLE);
                        addGif.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requesting network call to get the data
     **/
    private void getData(String postId) {
        // Shows the page progress bar, requests page requestCount for the post, then advances
        // requestCount for the next call.
        try {
            pbViewComment.setVisibility(View.VISIBLE);
            commentController.getPostComment(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), postId, requestCount);
            requestCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method acts as a callback for post comments
     */

    public void getPostedCommentList(List<CommentDataHolder> commentResponses, String totalCommentCount) {
        try {
            // The count comes from the server response, and the label is the number followed by
            // the comments string resource.
            total_comment.setText(totalCommentCount + getResources().getString(R.string.comments));
            pbViewComment.setVisibility(View.GONE);
            // New pages are appended, so with the reversed layout older comments extend the list
            // upward.
            myList.addAll(commentResponses);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method acts as a callback if there is no data for comments
     */

    public void getPostedCommentListElse() {
        try {
            pbViewComment.setVisibility(View.GONE);
            // The empty message appears only when no page has added comments; a later page with no
            // data leaves the loaded comments on screen.
            if (myList.size() == 0) {
                emptyViewMessageLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to stop refreshing
     */
    public void getPostedCommentListCompleted() {
        // Cleared before the try so the next scroll can request a page even if stopping the
        // refresh animation throws.
        isLoading = false;
        try {
        mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface for callback events to get data back to fragment
     */
    public interface CommentListener {
        /**
         * Passes the feed position of the post and its new comment count back to the feed.
         */
        void onSendComment(int adapterPosition, String totalCommentCount);
    }

    /**
     * Opens the reply dialog for a comment clicked in commentAdapter
     */
    @Override
    public void onDialogClicked(int position, String totalComment, int position1, String body, String body1, String body2, String body3, String body4, String body5, String body6, String body7, String body8) {
        try {
            // Opens a reply dialog for the clicked comment, passing the adapter's values under the
            // keys that CommentReply reads.
            CommentReply commentfragment = new CommentReply();
            Bundle bundle = new Bundle();
            // Both positions are stored as strings, so the reply dialog has to parse them back to
            // numbers.
            bundle.putString("position", String.valueOf(position1));
            bundle.putString("comment_id", body);
            bundle.putString("profile_user_id", body1);
            bundle.putString("UserName", body2);
            bundle.putString("postId", body3);
            bundle.putString("post_user_id", body4);
            bundle.putString("ProfilePicture", body5);
            bundle.putString("person_profile_picture", body6);
            bundle.putString("Name", body7);
            bundle.putString("comment_text", body8);
            bundle.putString("TotalComment", totalComment);
            bundle.putString("home_position", String.valueOf(position));
            bundle.putString("comment_flag", commentFlag);
            commentfragment.setArguments(bundle);
            // Without a fragment manager, for example once detached, the reply dialog is not
            // shown.
            if (getFragmentManager() != null) {
                commentfragment.show(getFragmentManager(), "Dialog Fragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerSelected(String postId, String adapterPosition, CommentController commentController, String query, String type) {
        // Clears old results and builds a new adapter of the requested type before the search
        // watcher is replaced.
        listModel.clear();
        stickerAdapter = new StickerAdapter(listModel, getContext(), type);
        stickerAdapter.notifyDataSetChanged();
        searchGifEditText.removeTextChangedListener(searchWatcher);
        searchGifEditText.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (charSequence.length() > 2) {
                        Util.Sticker(listModel, stickerAdapter, mGridViewImages, type, charSequence.toString(), llError);
                    } else {
                        Util.Sticker(listModel, stickerAdapter, mGridViewImages, type, "", llError);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Loads the default results first, then hands the adapter's post ID, position and query to
        // the shared click handler with the "commentAdapter" tag.
        Util.Sticker(listModel, stickerAdapter, mGridViewImages, type, "", llError);
        selectSticker.setVisibility(View.VISIBLE);
        Util.stickerOnClick(postId, adapterPosition, mGridViewImages, selectSticker, "commentAdapter", commentController, getContext(), query, type, searchGifEditText, getView());
    }
    /**
     * check if we have reached the end of list
     *
     * @param recyclerView the recyclerview of the comment list
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            // An empty adapter never counts as scrolled to the end, so no page is requested before
            // the first page arrives.
            if (Objects.requireNonNull(recyclerView.getAdapter()).getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
                // Counts only when the last item is completely visible; a partly shown last row
                // does not trigger the next page.
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the shared list is emptied and paging restarts at 1; later resumes
        // keep the loaded comments and request the following page.
        if (isFirstLoad) {
            myList.clear();
            requestCount = 1;
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key closes an open sticker panel before the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(selectSticker.getVisibility() == View.VISIBLE) {
                        selectSticker.setVisibility(View.GONE);
                        return true;
                    }
                }
                // Returning false lets the dialog handle the key itself, so back closes the dialog
                // once the sticker panel is hidden.
                return false;
            }
        });
        // The new LayoutParams replace the window's attributes so the dialog animation style
        // applies.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Window window = getDialog().getWindow();
        // The dialog takes two thirds of the screen height; on a 1920-pixel-high display that is
        // 1280 pixels, full width and anchored to the bottom.
        int height = (int) (displaymetrics.heightPixels / 1.5);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
        // Each resume requests page requestCount and then increments it, so page 1 goes out first
        // after onCreate.
        commentController.getPostComment(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendPostID, requestCount);
        requestCount++;
        // Setting the adapter again rebinds the shared adapter to this instance's RecyclerView.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh drops all loaded comments and restarts paging at page 1, then asks for
        // that page.
        myList.clear();
        requestCount = 1;
        pbViewComment.setVisibility(View.GONE);
        commentController.getPostComment(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendPostID, requestCount);
        requestCount++;
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause, onResume keeps the loaded list and continues paging instead of
        // clearing it.
        isFirstLoad = false;
    }

    /**
     * This method acts as a callback when a comment gets posted successfully
     */
    public void onPostComment(CommentDataHolder commentDataHolder, String totalCommentCount) {
        try {
            total_comment.setText(totalCommentCount + " Comments");
            // A commentFlag of "1" means the dialog was opened from the home feed, so that feed's
            // list item and adapter are updated; any other value updates the single-post screen's
            // count.
            if (commentFlag.equalsIgnoreCase("1")) {
                listener.onSendComment(adapterPosition, totalCommentCount);
                HomeAdapter.postsList.get(adapterPosition).setTotalComment(totalCommentCount);
                HomeFragment.mAdapter.notifyDataSetChanged();
            } else {
                SinglePostFullScreenFragment.commentTextView.setText(totalCommentCount);
            }
            new CommentAdapter(getContext(), totalCommentCount);
            pbPostComment.setVisibility(View.GONE);
            // The new comment goes to index 0, which the reversed layout draws at the bottom, and
            // scrolling there brings it into view.
            myList.add(0, commentDataHolder);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
            // Clearing the input makes the text watcher hide the send button and show the sticker
            // and GIF buttons again.
            commentEditText.setText("");
            sendImageButton.setVisibility(View.GONE);
            pbViewComment.setVisibility(View.GONE);
            emptyViewMessageLayout.setVisibility(View.GONE);
            // The notification payload names the post with comment_id "0", and it is sent under
            // the "post_comment" type to the post owner's user ID.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("post_id", friendPostID);
            jsonObject.put("comment_id", "0");
            feedController.postLikeNotificationData(MyConfiguration.getPreferences(getContext(), "profile_token"), jsonObject.toString(), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), "post_comment", friendUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method acts as a callback if comments don't get posted
     */
    public void onPostCommentElse() {
        try {
            // On failure both progress bars are hidden and the send button stays hidden until the
            // input changes again.
            pbPostComment.setVisibility(View.GONE);
            sendImageButton.setVisibility(View.GONE);
            pbViewComment.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
