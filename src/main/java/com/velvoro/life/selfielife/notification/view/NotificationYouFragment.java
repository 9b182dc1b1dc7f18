/*
 * Shows the signed-in user's notifications as a paged list in a RecyclerView and routes taps on
 * them to other screens. NotificationController fetches one page per call and answers through
 * onNotificationList, onNotificationElse and onNotificationComplete. requestCount holds the next
 * page number, and isLoading stops the scroll listener from asking for a page while one is
 * pending. The static notificationList is shared with the adapter and is cleared on
 * pull-to-refresh and on the first resume. Taps open a post, the referral book, a chat or a friend
 * profile through switchContent.
 */
package com.velvoro.life.selfielife.notification.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.ReferralSystem.view.ReferralBookFragment;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.notification.controller.NotificationController;
import com.velvoro.life.selfielife.notification.model.NotificationYouDataHolder;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationYouFragment extends Fragment implements NotificationYouAdapter.NotificationYouCallback,
        RecyclerRefreshLayout.OnRefreshListener, SinglePostFullScreenFragment.removePostListener {
    private static final String TAG = NotificationYouFragment.class.getSimpleName();
    /**
     * Static, so its contents outlive this fragment instance; after the first pause onResume no
     * longer clears it, and each later resume appends the next page to the items already held.
     */
    public static List<NotificationYouDataHolder> notificationList = new ArrayList<>();
    /**
     * Passed to the comment dialog as its Adapter_Position in onFullScreenPost.
     */
    static int LastPosition;
    private RecyclerRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NotificationYouAdapter mAdapter;
    private LinearLayout emptyViewLayout;
    /**
     * Next page number to request; each request sends the current value and then increments it, so
     * page 1 is followed by 2, 3 and so on.
     */
    private int requestCount = 1;
    /**
     * Set when the scroll listener sends a request and cleared by the result callbacks; while
     * true, further scrolling sends no duplicate page request.
     */
    private boolean isLoading;
    /**
     * True until the first onPause, so only the first onResume restarts from page 1 with an empty
     * list.
     */
    private boolean isFirstLoad;
    private ProgressBar pbNotificationYou, pbBottomNotification;
    NotificationController notificationController;
    FeedController feedController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));

        try {
            isFirstLoad = true;
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View rootView = null;

        try {
            rootView = inflater.inflate(R.layout.fragment_you, container, false);

            // lock to portrait orientation
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Both controllers get this fragment so they can call back into its on* methods with
            // results.
            notificationController = new NotificationController(this);
            feedController = new FeedController(this);

            // Find RV
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.RV_notification_you_list);

            emptyViewLayout = (LinearLayout) rootView.findViewById(R.id.ll_younotification);
            // Hidden at start; only the result callbacks decide whether the empty state is shown.
            emptyViewLayout.setVisibility(View.GONE);

            // Loading indicators
            pbNotificationYou = (ProgressBar) rootView.findViewById(R.id.pb_notification_you);
            pbBottomNotification = (ProgressBar) rootView.findViewById(R.id.pb_bottom_notification);

            //setup mRecyclerView layout
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // SwipeRecyclerRefreshLayout
            mSwipeRefreshLayout = (RecyclerRefreshLayout) rootView.findViewById(R.id.swipe_container);
            // A pull gesture calls onRefresh, which reloads from page 1.
            mSwipeRefreshLayout.setOnRefreshListener(this);

            // Must run after mRecyclerView is found, because it sets the adapter and scroll
            // listener on that view.
            itemClickSetUp();

            // Queued on the swipe layout's message queue, so the spinner changes run later on the
            // main thread rather than during view creation.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pbNotificationYou.setVisibility(View.VISIBLE);
                    pbBottomNotification.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void itemClickSetUp() {
        try {
            // Routing: an item with a post_id opens the full-screen post; otherwise
            // notification_purpose picks the referral book, a chat with the sender for a birthday,
            // or a friend profile for anything else.
            mAdapter = new NotificationYouAdapter(
                    new NotificationYouAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(NotificationYouDataHolder item, int position) {
                            if (item.getPost_id() != null) {
                                try {
                                    final Fragment featuredPostFullScreenFragment = new SinglePostFullScreenFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("profile_user_id", item.getUser_id());
                                    bundle.putString("postId", item.getPost_id());
                                    bundle.putString("position", String.valueOf(position));
                                    bundle.putString(Constants.FLAG, "1");
                                    // The item's own id goes in as comment_id, next to the post id
                                    // and the list position as text.
                                    bundle.putString("comment_id",item.getId());
                                    featuredPostFullScreenFragment.setArguments(bundle);
                                    NotificationYouFragment.this.switchContent(featuredPostFullScreenFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.d(TAG, "Birthday Notification is : " + item.getNotification_purpose());
                                if (item.getNotification_purpose().equalsIgnoreCase(getContext().getString(R.string.use_referral))) {
                                    Fragment frg = new ReferralBookFragment();
                                    switchContent(frg);
                                } else if (item.getNotification_purpose().equalsIgnoreCase(getContext().getString(R.string.users_birthday))) {
                                    Fragment frg = new ChatMessageFragment();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("name", item.getFull_name());
                                    mBundle.putString("userID", item.getFrom_user_id());
                                    mBundle.putString("userName", item.getName());
                                    // The profile photo URL is the media base, then the username,
                                    // then the image file name, joined with slashes.
                                    mBundle.putString("profilePhoto", ("https://api.photo-app.example/media/" + item.getName() + "/" + item.getImageurl()));
                                    frg.setArguments(mBundle);
                                    switchContent(frg);
                                } else {
                                    final Fragment featuredPostFullScreenFragment = new FriendProfileFragment();
                                    Bundle bundle = new Bundle();
                                    // A friend suggestion always opens the sender; any other
                                    // purpose opens whichever party is not the signed-in user. For
                                    // example, from "7", to "3" and signed-in "7" gives profile
                                    // "3". If neither id matches, no profile_user_id is put.
                                    if (item.getNotification_purpose().equalsIgnoreCase(getContext().getString(R.string.friends_suggestion))) {
                                        bundle.putString("profile_user_id", item.getFrom_user_id());
                                    } else {
                                        if (item.getFrom_user_id().equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                                            bundle.putString("profile_user_id", item.getTo_user_id());
                                        } else if (item.getTo_user_id().equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                                            bundle.putString("profile_user_id", item.getFrom_user_id());
                                        }
                                    }
                                    bundle.putString("UserName", item.getName());
                                    bundle.putString("FullName", item.getFull_name());
                                    bundle.putString("ProfilePicture", ("https://api.photo-app.example/media/" + item.getName() + "/" + item.getImageurl()));
                                    bundle.putString("Current_Postion", String.valueOf(position));
                                    bundle.putString(Constants.FLAG, "notificationYouAdapter");
                                    featuredPostFullScreenFragment.setArguments(bundle);
                                    NotificationYouFragment.this.switchContent(featuredPostFullScreenFragment);
                                }

                            }
                        }
                    }, getContext(), notificationList, this);

            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Fires on each scroll step, but only sends a request when none is pending and
                    // the last row is fully shown. For example, after onResume requested page 1,
                    // requestCount is 2; reaching the bottom requests page 2 and moves
                    // requestCount to 3.
                    if (!isLoading && isLastItemDisplaying(recyclerView)) {
                        isLoading = true;
                        pbNotificationYou.setVisibility(View.GONE);
                        notificationController.getNotificationList(
                                MyConfiguration.getPreferences(getContext(), "profile_token"),
                                MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                                requestCount);
                        pbBottomNotification.setVisibility(View.VISIBLE);
                        requestCount++;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-empty adapter whose last completely visible position is the
     * final index. With 20 items, position 19 gives true, while 18 gives false and hides the
     * bottom spinner. An empty adapter returns false and leaves the spinner alone. The layout
     * manager must be a LinearLayoutManager, or the cast fails and false is returned.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                    return true;
                } else {
                    pbBottomNotification.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onFullScreenPost(JSONObject response) {

        String userId = "", userName = "", profilePicture = "", fullName = "", timeElapsed = "", postText = "",
                postId = "", like = "", save = "", totalCount = "", commentFlag = "", location = "";
        try {
            userId = response.getString("user_id");
            userName = response.getString("username");
            profilePicture = response.getString("profile_picture");
            fullName = response.getString("full_name");
            postId = response.getString("post_id");
            like = response.getString("like");
            save = response.getString("save_post_status");
            totalCount = response.getString("total_comment");
            commentFlag = response.getString("comment_flag");
            location = response.getString("location");
            postText = response.getString("post_text");
            String created = response.getString("added_since");
            String timestamp = Util.calculateTime(created);
            DialogFragment commentFragment = CommentFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("FullName", fullName);
            bundle.putString("UserName", userName);
            bundle.putString("profile_user_id", userId);
            bundle.putString("ProfilePicture", ("https://api.photo-app.example/media/" + userName + "/" + profilePicture));
            bundle.putString("PostText", postText);
            bundle.putString("TimeElapsed", timestamp);
            bundle.putString("postId", postId);
            bundle.putInt("Adapter_Position", LastPosition);
            bundle.putString("TotalComment", totalCount);
            bundle.putString("comment_flag", "0");
            commentFragment.setArguments(bundle);
            commentFragment.show(getActivity().getSupportFragmentManager(), "fragment profile");
        } catch (Exception e) {

        }
    }

    /**
     * Appends a fetched page and shows the list when it has items. It then marks as seen every
     * item in the whole list whose seenStatus is "0", including items from earlier pages.
     */
    public void onNotificationList(List<NotificationYouDataHolder> itemList) {
        try {
            isLoading = false;
            // Pages are appended in arrival order, so the list keeps growing until onRefresh or a
            // first-load resume clears it.
            notificationList.addAll(itemList);
            if (!notificationList.isEmpty()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyViewLayout.setVisibility(View.GONE);
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < notificationList.size(); i++) {
                if (notificationList.get(i).getSeenStatus().equalsIgnoreCase("0")) {
                    // A notification id that is not numeric throws here. The catch then skips the
                    // spinner hiding and the adapter refresh below.
                    jsonArray.put(Integer.parseInt(notificationList.get(i).getNotificationId()));
                }
            }
            // Turns the JSON array text into a comma-separated id list: [5,9] becomes "5,9", and
            // an empty array becomes "", which skips the seen request.
            String replace = jsonArray.toString().replace("[", "").replace("]", "");

            if (!replace.isEmpty()) {
                notificationController.notificationSeen(MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"), replace);
            }
            pbNotificationYou.setVisibility(View.GONE);
            pbBottomNotification.setVisibility(View.GONE);
            // A full refresh is needed because the appended rows and the seen state can both have
            // changed.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends a request that produced no list: it clears loading and hides both spinners. The empty
     * view appears only when nothing is held at all, so an empty later page leaves earlier items
     * on screen.
     */
    public void onNotificationElse() {
        try {
            pbBottomNotification.setVisibility(View.GONE);
            pbNotificationYou.setVisibility(View.GONE);
            isLoading = false;
            if (notificationList.size() == 0 && notificationList.isEmpty()) {
                emptyViewLayout.setVisibility(View.VISIBLE);
                pbNotificationYou.setVisibility(View.GONE);
                pbBottomNotification.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the loading guard and stops the pull-to-refresh animation, whichever result came
     * before.
     */
    public void onNotificationComplete() {
        try {
            isLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter callback after an item is removed; once the shared list is empty it swaps the
     * RecyclerView for the empty view.
     */
    @Override
    public void onDeleteRequest() {
        try {
            if (notificationList.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                emptyViewLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts paging: it empties the list, requests page 1 and leaves requestCount at 2 for the
     * next scroll load.
     */
    @Override
    public void onRefresh() {
        try {
            notificationList.clear();
            requestCount = 1;
            pbNotificationYou.setVisibility(View.GONE);
            notificationController.getNotificationList(MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"), requestCount);
            requestCount = requestCount + 1;
            // Setting the same adapter again makes the RecyclerView drop its old rows and rebind
            // from the now cleared list.
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every resume sends a page request. On the first resume it is page 1 on an empty list; on
     * later resumes it is whatever page requestCount holds, appended to the existing items.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isFirstLoad) {
                notificationList.clear();
                requestCount = 1;
            }
            pbNotificationYou.setVisibility(View.GONE);
            notificationController.getNotificationList(MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"), requestCount);
            pbBottomNotification.setVisibility(View.VISIBLE);
            requestCount = requestCount + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // From now on, resumes continue paging instead of resetting the list.
            isFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the activity's frame_layout content and adds the change to the back stack, so Back
     * returns to this list. The context must be a FragmentActivity; otherwise the cast fails and
     * no navigation happens. A fragment that has not been added yet has a null tag, so both the
     * tag and the back stack name are null here.
     */
    private void switchContent(Fragment fragment) {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
            fragmentTransaction.addToBackStack(fragment.getTag());
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by SinglePostFullScreenFragment when it removes a post. An index outside the list
     * throws, and the exception is caught, so neither the list nor the adapter changes.
     */
    @Override
    public void onRemovePost(int position) {
        try {
            notificationList.remove(position);
            mAdapter.notifyItemRemoved(position + 1);  // adapter positions are shifted by one relative to the list
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
