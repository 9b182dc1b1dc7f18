/*
 * Shows the user's push notification preferences and sends each change to a
 * NotificationSettingController built with this fragment. onCreateView inflates the layout, locks
 * the activity to portrait, wires the back button and calls InitView. InitView starts the fetch of
 * current settings with the stored token and user id, finds the controls and attaches one listener
 * per radio group plus one on the master switch. Each listener sends a flag key with a value read
 * from a view tag. The public on... methods fill the controls from a fetched JSON object, show an
 * error toast, or re-enable the master switch after an update.
 */
package com.velvoro.life.selfielife.profile.option.pushNotification.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.option.pushNotification.controller.NotificationSettingController;

import org.json.JSONObject;

public class NotificationSettings extends Fragment {

    /**
     * Log tag built from the class's simple name.
     */
    private static final String TAG = NotificationSettings.class.getSimpleName();
    /**
     * Created in onCreateView with this fragment, and used by every listener to fetch and update
     * settings.
     */
    NotificationSettingController notificationController;
    /**
     * The first seven fields are reassigned on each group change to whichever button was just
     * checked. The rest are the fixed off and on choices, looked up once in InitView and set by
     * onGetNotification.
     */
    private RadioButton likeRadioButton, commentsRadioButton, commentLikeRadioButton, newFollowerRadioButton,
            acceptRequestRadioButton, storyRadioButton, postRadioButton, likeOffRadioButton, likeEveryoneRadioButton,
            commentOffRadioButton, commentEveryoneRadioButton, commentsLikeOffRadioButton, commentsLikeEveryoneRadioButton,
            newFollowerOffRadioButton, newFollowerFollowRadioButton, acceptRequestOffRadioButton, acceptRequestFollowRadioButton,
            postOffRadioButton, postFollowRadioButton, storyOffRadioButton, storyFollowRadioButton;
    private Switch allNotificationSwitch;
    /**
     * True only while onGetNotification sets the master switch, so the switch listener can tell a
     * programmatic change from a user toggle.
     */
    private boolean applyingSettings;
    RadioGroup likeRadioGroup, commentRadioGroup, commentLikeRadioGroup, newFollowerRadioGroup,
            acceptRequestRadioGroup, storyRadioGroup, postRadioGroup;
    ImageButton backImageButton;
    /**
     * Raw flag strings copied from the last fetched response. Only onGetNotification reads them,
     * comparing each with Constants.ON.
     */
    String likeFlag, commentLikeFlag, commentFlag, newFollowerFlag, acceptRequestFlag, postFlag, storyFlag, allNotification;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Logs the text of a string resource, not a literal.
        Log.d(TAG,getResources().getString(R.string.onCreateView));
        // Stays null if inflation throws, so a failed inflate returns no view.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_notification_settings, container, false);
            // Orientation is only forced while the fragment is attached to an activity.
            if (getActivity()!=null){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The controller is created before InitView, which calls it straight away to fetch the
            // settings.
            notificationController = new NotificationSettingController(this);

            backImageButton = (ImageButton) view.findViewById(R.id.ibtn_Notification_back);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back navigation is handed to the host activity's own back handling.
                    getActivity().onBackPressed();
                }
            });

            // Runs inside the same try, so any exception while wiring the controls is only printed
            // and the partly set up view is still returned.
            InitView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void InitView(View view) {
        try {
            // The fetch is started before the fields below are assigned. onGetNotification reads
            // those buttons and the switch, so its result has to arrive after this method
            // finishes.
            notificationController.getNotificationSetting(MyConfiguration.getPreferences(getContext(),
                    "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"));

            likeRadioGroup = (RadioGroup) view.findViewById(R.id.rg_like);
            commentRadioGroup = (RadioGroup) view.findViewById(R.id.rg_comments);
            commentLikeRadioGroup = (RadioGroup) view.findViewById(R.id.rg_comments_like);
            newFollowerRadioGroup = (RadioGroup) view.findViewById(R.id.rg_new_follower);
            acceptRequestRadioGroup = (RadioGroup) view.findViewById(R.id.rg_accept_follower_request);
            storyRadioGroup = (RadioGroup) view.findViewById(R.id.rg_first_story);
            postRadioGroup = (RadioGroup) view.findViewById(R.id.rg_first_post);

            likeOffRadioButton = (RadioButton) view.findViewById(R.id.rb_like_off);
            likeEveryoneRadioButton = (RadioButton) view.findViewById(R.id.rb_like_everyone);
            commentOffRadioButton = (RadioButton) view.findViewById(R.id.rb_comments_off);
            commentEveryoneRadioButton = (RadioButton) view.findViewById(R.id.rb_comments_everyone);
            commentsLikeOffRadioButton = (RadioButton) view.findViewById(R.id.rb_comments_like_off);
            commentsLikeEveryoneRadioButton = (RadioButton) view.findViewById(R.id.rb_comments_like_everyone);
            newFollowerOffRadioButton = (RadioButton) view.findViewById(R.id.rb_new_follower_off);
            newFollowerFollowRadioButton = (RadioButton) view.findViewById(R.id.rb_new_follower_follow);
            acceptRequestOffRadioButton = (RadioButton) view.findViewById(R.id.rb_accept_follower_request_off);
            acceptRequestFollowRadioButton = (RadioButton) view.findViewById(R.id.rb_accept_follower_request_follow);
            postOffRadioButton = (RadioButton) view.findViewById(R.id.rb_first_post_off);
            postFollowRadioButton = (RadioButton) view.findViewById(R.id.rb_first_post_follow);
            storyOffRadioButton = (RadioButton) view.findViewById(R.id.rb_first_story_off);
            storyFollowRadioButton = (RadioButton) view.findViewById(R.id.rb_first_story_follow);

            allNotificationSwitch = (Switch) view.findViewById(R.id.switch_all_notification);


            // i is the id of the newly checked button. The view captured from InitView resolves
            // it, and the button's tag is sent as the value, so the layout decides what each
            // choice means.
            likeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    likeRadioButton = (RadioButton) view.findViewById(i);

                    // The token and user id are read from preferences again on every change rather
                    // than cached.
                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.POST_LIKE_FLAG, likeRadioButton.getTag().toString());

                }
            });

            // Same pattern as the like group, sent under POST_COMMENT_FLAG.
            commentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    commentsRadioButton = (RadioButton) view.findViewById(i);

                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.POST_COMMENT_FLAG, commentsRadioButton.getTag().toString());
                }
            });

            // Likes on comments use POST_COMMENT_LIKE_FLAG.
            commentLikeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    commentLikeRadioButton = (RadioButton) view.findViewById(i);

                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.POST_COMMENT_LIKE_FLAG, commentLikeRadioButton.getTag().toString());
                }
            });

            // Here the "Follow" button is the on choice. onGetNotification checks it when
            // new_req_flag equals ON, and this change is sent under NEW_REQUEST_FLAG.
            newFollowerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    newFollowerRadioButton = (RadioButton) view.findViewById(i);

                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.NEW_REQUEST_FLAG, newFollowerRadioButton.getTag().toString());
                }
            });

            // Accepted follow requests map to REQUEST_ACCOUNT_FLAG and to req_acct_flag in the
            // fetched data.
            acceptRequestRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    acceptRequestRadioButton = (RadioButton) view.findViewById(i);

                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.REQUEST_ACCOUNT_FLAG, acceptRequestRadioButton.getTag().toString());
                }
            });

            // Story notifications map to STORY_NOTIFICATION_FLAG and to story_notification_flag in
            // the fetched data.
            storyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    storyRadioButton = (RadioButton) view.findViewById(i);

                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.STORY_NOTIFICATION_FLAG, storyRadioButton.getTag().toString());
                }
            });

            // Post notifications map to POST_NOTIFICATION_FLAG and to post_notification_flag in
            // the fetched data.
            postRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    postRadioButton = (RadioButton) view.findViewById(i);

                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.POST_NOTIFICATION_FLAG, postRadioButton.getTag().toString());
                }
            });

            // Unlike the radio groups, this listener sends the stored tag and not a value derived
            // from b.
            allNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Skips changes made by onGetNotification, so applying fetched values does not
                    // send them back as an update.
                    if (applyingSettings) {
                        return;
                    }
                    // The switch stays disabled until onUpdateStorySetting re-enables it, which
                    // blocks a second toggle while one update is pending.
                    allNotificationSwitch.setEnabled(false);
                    // Example: the fetch reports ON, so the switch is checked and its tag is OFF.
                    // The user turns it off, OFF is sent, and the tag becomes ON for the next
                    // toggle.
                    notificationController.updateNotificationSetting(MyConfiguration.getPreferences(getContext(),
                            "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.ALL_NOTIFICATION_FLAG, allNotificationSwitch.getTag().toString());

                    // The tag holds the value to send on the next toggle
                    if (b) {
                        allNotificationSwitch.setTag(Constants.OFF);
                    } else {
                        allNotificationSwitch.setTag(Constants.ON);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies a settings response to the controls. All eight getString calls run before any
     * control is touched, so a missing key throws a JSONException and leaves every control as it
     * was.
     */
    public void onGetNotification(JSONObject jsonObject) {
        try {
            storyFlag = jsonObject.getString("story_notification_flag");
            postFlag = jsonObject.getString("post_notification_flag");
            likeFlag = jsonObject.getString("post_like_flag");
            commentFlag = jsonObject.getString("post_comt_flag");
            commentLikeFlag = jsonObject.getString("post_comt_like_flag");
            newFollowerFlag = jsonObject.getString("new_req_flag");
            acceptRequestFlag = jsonObject.getString("req_acct_flag");
            allNotification = jsonObject.getString("all_notification_flag");

            // TextUtils.equals compares by content, and any value other than Constants.ON selects
            // the off button.
            if (TextUtils.equals(likeFlag, Constants.ON)) {
                // Both buttons of the pair are set explicitly, so the checked choice does not
                // depend on the group's previous state.
                likeEveryoneRadioButton.setChecked(true);
                likeOffRadioButton.setChecked(false);
            } else {
                likeOffRadioButton.setChecked(true);
                likeEveryoneRadioButton.setChecked(false);
            }

            if (TextUtils.equals(commentFlag, Constants.ON)) {
                commentEveryoneRadioButton.setChecked(true);
                commentOffRadioButton.setChecked(false);
            } else {
                commentOffRadioButton.setChecked(true);
                commentEveryoneRadioButton.setChecked(false);
            }

            if (TextUtils.equals(commentLikeFlag, Constants.ON)) {
                commentsLikeEveryoneRadioButton.setChecked(true);
                commentsLikeOffRadioButton.setChecked(false);
            } else {
                commentsLikeOffRadioButton.setChecked(true);
                commentsLikeEveryoneRadioButton.setChecked(false);
            }

            // The remaining four pairs use the "Follow" button as their on choice instead of
            // "Everyone".
            if (TextUtils.equals(newFollowerFlag, Constants.ON)) {
                newFollowerFollowRadioButton.setChecked(true);
                newFollowerOffRadioButton.setChecked(false);
            } else {
                newFollowerOffRadioButton.setChecked(true);
                newFollowerFollowRadioButton.setChecked(false);
            }

            if (TextUtils.equals(acceptRequestFlag, Constants.ON)) {
                acceptRequestFollowRadioButton.setChecked(true);
                acceptRequestOffRadioButton.setChecked(false);
            } else {
                acceptRequestOffRadioButton.setChecked(true);
                acceptRequestFollowRadioButton.setChecked(false);
            }

            if (TextUtils.equals(postFlag, Constants.ON)) {
                postFollowRadioButton.setChecked(true);
                postOffRadioButton.setChecked(false);
            } else {
                postOffRadioButton.setChecked(true);
                postFollowRadioButton.setChecked(false);
            }

            if (TextUtils.equals(storyFlag, Constants.ON)) {
                storyFollowRadioButton.setChecked(true);
                storyOffRadioButton.setChecked(false);
            } else {
                storyOffRadioButton.setChecked(true);
                storyFollowRadioButton.setChecked(false);
            }

            // Raised only around the switch update, so just the master switch listener ignores
            // these changes.
            applyingSettings = true;
            if (TextUtils.equals(allNotification, Constants.ON)) {
                allNotificationSwitch.setChecked(true);
                // The tag is set to the opposite of the fetched state, keeping the rule the switch
                // listener relies on.
                allNotificationSwitch.setTag(Constants.OFF);
            } else {
                allNotificationSwitch.setChecked(false);
                allNotificationSwitch.setTag(Constants.ON);
            }
            // Not reached if setChecked or setTag throws. The flag would then stay true and the
            // listener would ignore later user toggles.
            applyingSettings = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a generic error toast for a failed fetch, only when the fragment still has a context.
     * The controls keep their layout defaults.
     */
    public void onGetNotificationElse() {
        try {
            if (getContext()!=null){
                Toasty.error(getContext(), getResources().getText(R.string.oops_something_went_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces the master switch back to checked, then shows the same error toast if the fragment is
     * still attached.
     */
    public void onUpdateElse() {
        try {
            // applyingSettings is not raised here, so if the switch was off, this change reaches
            // the switch listener like a user toggle.
            allNotificationSwitch.setChecked(true);
            if (getContext()!=null){
                Toasty.error(getContext(), getResources().getText(R.string.oops_something_went_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only re-enables the master switch disabled by its listener. It changes no other control and
     * shows no message.
     */
    public void onUpdateStorySetting() {
        try {
            allNotificationSwitch.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
