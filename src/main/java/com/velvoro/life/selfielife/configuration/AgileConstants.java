/*
 * String constants in three groups: EVENT_ names, PARAMS_ keys, and a set of plain values such as
 * button and click names. Every value is lower case with underscores, and all 61 values are
 * distinct, so each string maps back to one constant. As static final Strings initialised with
 * literals they are compile-time constants, which Java copies into each class that uses them, so
 * after changing a value every user must be recompiled, not just this class.
 */
package com.velvoro.life.selfielife.configuration;

// Analytics (com.ads.agile) event names and their parameter keys
public class AgileConstants {

    /**
     * Each event value is its constant name in lower case; keep that pattern when adding one.
     */
    public static final String EVENT_ADD_LOCATION = "event_add_location";
    public static final String EVENT_COMMENT_CLICK = "event_comment_click";
    public static final String EVENT_COMMENT_SEND = "event_comment_send";
    public static final String EVENT_DELETE_POST = "event_delete_post";
    public static final String EVENT_DISCOVER_PEOPLE = "event_discover_people";
    public static final String EVENT_DOUBLE_TAP = "event_double_tap";
    public static final String EVENT_FILTER_APPLY = "event_filter_apply";
    public static final String EVENT_FILTER_EDIT = "event_filter_edit";
    public static final String EVENT_FILTER_OPTION = "event_filter_option";
    public static final String EVENT_GALLERY_SELECTED = "event_gallery_selected";
    public static final String EVENT_HOME_TO_CAMERA = "event_home_to_camera";
    public static final String EVENT_NEAR_LOCATION = "event_near_location";
    public static final String EVENT_POST_STORY = "event_post_story";
    public static final String EVENT_PROFILE_EDIT = "event_profile_edit";
    public static final String EVENT_PROFILE_FOLLOWER = "event_profile_follower";
    public static final String EVENT_PROFILE_FOLLOWING = "event_profile_following";
    public static final String EVENT_PROFILE_OPTION = "event_profile_option";
    public static final String EVENT_RECENT_NEAR_LOCATION = "event_recent_near_location";
    public static final String EVENT_REPORT = "event_report";
    public static final String EVENT_SAVE_STATUS = "event_save_status";
    public static final String EVENT_SEARCH_POST = "event_search_post";
    public static final String EVENT_SEARCH_USER = "event_search_user";
    public static final String EVENT_STORY_CLICK = "event_story_click";
    public static final String EVENT_SUGGESTED_USER = "event_suggested_user";
    public static final String EVENT_UNFOLLOW_REQUEST = "event_unfollow_request";
    public static final String EVENT_VIDEO_RECORD = "event_video_record";

    /**
     * Parameter keys drop the PARAMS_ prefix, so EVENT_DOUBLE_TAP is "event_double_tap" but
     * PARAMS_DOUBLE_TAP is "double_tap", and the two strings never collide.
     */
    public static final String PARAMS_COMMENT_TEXT = "comment_text";
    public static final String PARAMS_CONSTANT_FLAG = "constant_flag";
    public static final String PARAMS_DELETE_POST_ID = "delete_post_id";
    public static final String PARAMS_DOUBLE_TAP = "double_tap";
    public static final String PARAMS_FILTER_FLAG = "filter_flag";
    public static final String PARAMS_FRIEND_STORY = "friend_story";
    /**
     * Here the value does not mirror the name: FRIEND_USERID becomes "friend_user_id", with an
     * extra underscore.
     */
    public static final String PARAMS_FRIEND_USERID = "friend_user_id";
    public static final String PARAMS_GALLERY_FLAG = "gallery_flag";
    public static final String PARAMS_HOME_TO_CAMERA = "home_to_camera";
    /**
     * PARAMS_LIST_USER_ID_SEEN and PARAMS_LIST_USER_ID_UNSEEN differ only by "un", and
     * PARAMS_STATUS_SEEN is a third, separate key.
     */
    public static final String PARAMS_LIST_USER_ID_SEEN = "list_user_id_seen";
    public static final String PARAMS_LIST_USER_ID_UNSEEN = "list_user_id_unseen";
    public static final String PARAMS_NEAR_LOCATION = "near_location";
    /**
     * Likewise POSTID becomes "post_id".
     */
    public static final String PARAMS_POSTID = "post_id";
    public static final String PARAMS_POST_TEXT = "post_text";
    public static final String PARAMS_RECENT_NEAR_LOCATION = "recent_near_location";
    public static final String PARAMS_RECORD_FLAG = "record_flag";
    public static final String PARAMS_REPORT = "report";
    public static final String PARAMS_SAVE_STATUS = "save_status";
    public static final String PARAMS_STATUS_SEEN = "status_seen";
    public static final String PARAMS_STORY_CAMERA_CLICK = "story_camera_click";
    public static final String PARAMS_UNFOLLOW_REQUEST = "unfollow_request";
    public static final String PARAMS_USERNAME = "username";

    /**
     * Values without a prefix; POST_STORY here is "post_story", distinct from EVENT_POST_STORY's
     * "event_post_story" and from POST_STORY_ID's "post_story_id".
     */
    public static final String EDIT_BUTTON = "edit_button";
    public static final String FILTERS_BUTTON = "filters_button";
    public static final String FRAMES_BUTTON = "frames_button";
    public static final String NEAR_LOCATION_CLICK = "near_location_click";
    public static final String NEAR_RECENT_LOCATION_CLICK = "near_recent_location_click";
    public static final String NEAR_RECENT_LOCATION_NAME = "near_recent_location_name";
    public static final String ON_DOUBLE_CLICK = "on_double_click";
    public static final String POST_STORY = "post_story";
    public static final String POST_STORY_ID = "post_story_id";
    public static final String SAVE = "save";
    public static final String STORY_CAMERA_ICON = "story_camera_icon";
    public static final String STORY_PLUS_ICON = "story_plus_icon";
    public static final String UNSAVE = "unsave";
}
