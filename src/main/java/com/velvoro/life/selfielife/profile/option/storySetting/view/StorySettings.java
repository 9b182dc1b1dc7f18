/*
 * Shows and edits a user's story privacy settings: who may reply to stories, whether stories may
 * be shared, saved to the gallery or downloaded, and how many people a story is hidden from. The
 * fragment builds a StorySettingController around itself and asks it for the current settings once
 * the views are wired. onGetStorySettings fills the widgets from the returned JSON. Toggling a
 * control sends a single key and value back through updateStorySettingProcess.
 * onUpdateStorySetting and onUpdateSettingElse re-enable the switches, and onGetSettingElse and
 * onUpdateSettingElse show an error toast. Every request carries the token and user id read from
 * preferences.
 */
package com.velvoro.life.selfielife.profile.option.storySetting.view;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.option.storySetting.controller.StorySettingController;

import org.json.JSONObject;

public class StorySettings extends Fragment {

    private static final String TAG = StorySettings.class.getSimpleName();
    /**
     * Created in onCreateView with this fragment as its argument; all loads and updates go through
     * it.
     */
    StorySettingController settingController;
    /**
     * Hold the raw strings most recently loaded from the server or sent by a toggle. They are
     * compared against Constants.ON.
     */
    String allowReply, allowSharing, saveGallery, downloadStory, countPeople;
    // Widget
    RadioGroup allowReplyRadioGroup;
    /**
     * allowReplyRadioButton is reassigned on every radio change to the button that became checked.
     */
    private RadioButton allowReplyEveryoneRadioButton, allowReplyOffRadioButton, allowReplyRadioButton;

    private Switch saveGallerySwitch, allowSharingSwitch, downloadStorySwitch;

    // True while switch states are applied from loaded settings
    private boolean applyingSettings;

    private TextView hideStoryTextView;

    ImageButton backImageButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        // Stays null if inflation throws, so Android then gets no view for this fragment.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_story_settings, container, false);
            // The screen is locked to portrait while this fragment is created.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            settingController = new StorySettingController(this);
            // Runs after the controller exists, because InitView ends by asking the controller for
            // the settings.
            InitView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void InitView(final View view) {
        try {
            backImageButton = (ImageButton) view.findViewById(R.id.ibtn_Story_back);
            allowReplyRadioGroup = (RadioGroup) view.findViewById(R.id.rg_Allows_message_replies);
            allowReplyOffRadioButton = (RadioButton) view.findViewById(R.id.rb_Allows_message_replies_off);
            allowReplyEveryoneRadioButton = (RadioButton) view.findViewById(R.id.rb_Allows_message_replies_everyone);
            hideStoryTextView = (TextView) view.findViewById(R.id.tv_people_hide_Story);
            saveGallerySwitch = (Switch) view.findViewById(R.id.switch_save_gallery);
            allowSharingSwitch = (Switch) view.findViewById(R.id.switch_allow_sharing);
            downloadStorySwitch = (Switch) view.findViewById(R.id.switch_download_story);

            // Opens HideStoryActivity, the screen behind the hidden-people count shown in this
            // text view.
            hideStoryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), HideStoryActivity.class);
                    startActivity(i);
                }
            });

            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            allowReplyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The tag on each reply radio button holds the value to send for
                    // Constants.ALLOW_MESS_REPLY. Unlike the switches, this choice is not written
                    // to preferences here.
                    allowReplyRadioButton = (RadioButton) view.findViewById(checkedId);
                    settingController.updateStorySettingProcess(
                            MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.ALLOW_MESS_REPLY, allowReplyRadioButton.getTag().toString());
                }
            });

            // Each switch's tag holds the value to send on its next toggle, always the opposite of
            // the last state. Example: the setting loads as ON, so the switch is checked with tag
            // OFF. The user unchecks it, OFF is sent and stored, and isChecked is false, so the
            // tag becomes ON for the next toggle.
            saveGallerySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Skips the request when setChecked is called from onGetStorySettings, so
                    // showing a loaded value does not send it back.
                    if (applyingSettings) {
                        return;
                    }
                    // Disabled until onUpdateStorySetting or onUpdateSettingElse enables all three
                    // switches again. This keeps a second toggle from going out before the first
                    // has an answer.
                    saveGallerySwitch.setEnabled(false);
                    settingController.updateStorySettingProcess(
                            MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.SAVE_GALLERY, saveGallerySwitch.getTag().toString());
                    // The tag is read again before it is flipped below, so the saved preference
                    // matches the value just sent.
                    saveGallery = saveGallerySwitch.getTag().toString();
                    MyConfiguration.setPreferences(getContext(), "profile_story_save", saveGallery);
                    if (isChecked) {
                        saveGallerySwitch.setTag(Constants.OFF);
                    } else {
                        saveGallerySwitch.setTag(Constants.ON);
                    }
                }
            });

            // Uses the same tag scheme as the gallery switch, for Constants.ALLOW_SHARING and the
            // "profile_story_share" preference.
            allowSharingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (applyingSettings) {
                        return;
                    }
                    allowSharingSwitch.setEnabled(false);
                    settingController.updateStorySettingProcess(
                            MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.ALLOW_SHARING, allowSharingSwitch.getTag().toString());
                    allowSharing = allowSharingSwitch.getTag().toString();
                    MyConfiguration.setPreferences(getContext(), "profile_story_share", allowSharing);
                    if (isChecked) {
                        allowSharingSwitch.setTag(Constants.OFF);
                    } else {
                        allowSharingSwitch.setTag(Constants.ON);
                    }
                }
            });

            // Uses the same tag scheme as the gallery switch, for Constants.DOWNLOAD_STORY and the
            // "profile_story_download" preference.
            downloadStorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (applyingSettings) {
                        return;
                    }
                    downloadStorySwitch.setEnabled(false);
                    settingController.updateStorySettingProcess(
                            MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            Constants.DOWNLOAD_STORY, downloadStorySwitch.getTag().toString());
                    downloadStory = downloadStorySwitch.getTag().toString();
                    MyConfiguration.setPreferences(getContext(), "profile_story_download", downloadStory);
                    if (isChecked) {
                        downloadStorySwitch.setTag(Constants.OFF);
                    } else {
                        downloadStorySwitch.setTag(Constants.ON);
                    }
                }
            });

            // First load of the settings. onResume requests them again, so a fresh display
            // triggers two fetches.
            settingController.getStorySetting(
                    MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five keys are read before anything is written. If any key is missing, getString throws
     * and neither preferences nor widgets change. The finally block then clears applyingSettings.
     */
    public void onGetStorySettings(JSONObject body) {
        try {
            countPeople = body.getString("count_people");
            allowReply = body.getString("allow_mess_reply");
            allowSharing = body.getString("allow_sharing");
            saveGallery = body.getString("save_gallery");
            downloadStory = body.getString("download_story");

            MyConfiguration.setPreferences(getContext(), "profile_story_share", allowSharing);
            MyConfiguration.setPreferences(getContext(), "profile_story_save", saveGallery);
            MyConfiguration.setPreferences(getContext(), "profile_story_download", downloadStory);

            // The count and the people string are joined with no separator, for example "3" plus
            // the people string.
            hideStoryTextView.setText(String.format("%s%s", countPeople, getResources().getString(R.string.people)));
            // Any value other than Constants.ON, including an empty string, selects the Off
            // button.
            if (TextUtils.equals(allowReply, Constants.ON)) {
                allowReplyEveryoneRadioButton.setChecked(true);
                allowReplyOffRadioButton.setChecked(false);
            } else {
                allowReplyOffRadioButton.setChecked(true);
                allowReplyEveryoneRadioButton.setChecked(false);
            }

            // Set only around the switch updates, because those listeners check the flag. The
            // radio buttons above are set before it.
            applyingSettings = true;
            // The tag is set to the opposite of the checked state, ready for the next user toggle.
            if (TextUtils.equals(allowSharing, Constants.ON)) {
                allowSharingSwitch.setChecked(true);
                allowSharingSwitch.setTag(Constants.OFF);
            } else {
                allowSharingSwitch.setChecked(false);
                allowSharingSwitch.setTag(Constants.ON);
            }

            if (TextUtils.equals(saveGallery, Constants.ON)) {
                saveGallerySwitch.setChecked(true);
                saveGallerySwitch.setTag(Constants.OFF);
            } else {
                saveGallerySwitch.setChecked(false);
                saveGallerySwitch.setTag(Constants.ON);
            }

            if (TextUtils.equals(downloadStory, Constants.ON)) {
                downloadStorySwitch.setChecked(true);
                downloadStorySwitch.setTag(Constants.OFF);
            } else {
                downloadStorySwitch.setChecked(false);
                downloadStorySwitch.setTag(Constants.ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            applyingSettings = false;
        }
    }

    /**
     * Re-enables all three switches, not just the one that was toggled. Each switch disables only
     * itself, so the others were already enabled.
     */
    public void onUpdateStorySetting() {
        try {
            saveGallerySwitch.setEnabled(true);
            allowSharingSwitch.setEnabled(true);
            downloadStorySwitch.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows an error; widgets and preferences keep their previous values.
     */
    public void onGetSettingElse() {
        try {
            Toasty.error(getContext(), getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches are enabled again, but the toggled one keeps its new position and flipped tag, and
     * its preference keeps the value written when it was toggled.
     */
    public void onUpdateSettingElse() {
        try {
            saveGallerySwitch.setEnabled(true);
            allowSharingSwitch.setEnabled(true);
            downloadStorySwitch.setEnabled(true);
            Toasty.error(getContext(), getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Runs after onCreateView in the lifecycle, and again each time the fragment returns to
        // the foreground. Coming back from HideStoryActivity therefore refreshes the hidden-people
        // count.
        super.onResume();
        try {
            // Reload story settings
            settingController.getStorySetting(
                    MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
