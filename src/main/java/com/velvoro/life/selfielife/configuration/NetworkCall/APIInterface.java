/*
 * Declares the app's HTTP contract with its backend as a Retrofit service. Each method maps to one
 * POST endpoint and returns an unexecuted Call<ResponseBody>, so callers read and parse the raw
 * response body themselves. Requests are either form-encoded, built from @Field strings and ints,
 * or multipart, built from @Part RequestBody values and MultipartBody.Part files. Nearly every
 * method sends a token, and most also send the acting user_id; CheckLoginMobileAPI and
 * LogoutFromAnotherDeviceAPI are the two that send no token. A Call does nothing until execute()
 * or enqueue() runs it, and one Call instance runs only once, so a retry needs clone().
 */
package com.velvoro.life.selfielife.configuration.NetworkCall;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIInterface {

    //add_friend_group
    @Multipart
    @POST("/add_friend_group.php")
    Call<ResponseBody> AddFriendGroup(@Part("token") RequestBody token, @Part("group_id") RequestBody group_id, @Part("user_id") RequestBody user_id
    , @Part("group_profile_picture") RequestBody group_profile_picture, @Part("group_name") RequestBody group_name, @Part("total_group_member") RequestBody total_group_member,
                                        @Part("group_user_id") RequestBody group_user_id);

    //country list
    @FormUrlEncoded
    @POST("/get_country_list.php")
    Call<ResponseBody> countryList(@Field("token") String token);

    /**
     * Fetches the message list for user_id, sending only token and user_id. No page field exists,
     * so the caller has no way to ask for a further page. getallgroup just below sends the same
     * two fields to a different script. A screen that shows both personal and group conversations
     * therefore issues two independent requests and merges or displays their results itself.
     */
    @FormUrlEncoded
    @POST("/get_message_list.php")
    Call<ResponseBody> getallList(@Field("token") String token,@Field("user_id") String user_id);
    //getallgroup
    @FormUrlEncoded
    @POST("/get_all_group.php")
    Call<ResponseBody> getallgroup(@Field("token") String token,
                                 @Field("user_id") String user_id);


    //check_mobile_no
    @FormUrlEncoded
    @POST("/check_mobile_no.php")
    Call<ResponseBody> CheckLoginMobileAPI(@Field("mobile_no") String mobile);

    //user_login_auth
    @FormUrlEncoded
    @POST("/user_login_auth.php")
    Call<ResponseBody> LoginUserAPI(@Field("token") String token,
                                    @Field("mobile_no") String mobile,
                                    @Field("country_code") String country_code);

    /**
     * Sends registration details as form fields to the same user_registration.php path that
     * LoginUserNameAPI below posts multipart data to. This variant carries device and location
     * data: device_info, imei_no, android_id, longitude, latitude, location text and google_token.
     * It sends no username, full_name, bio, profile file or referral_code. The two requests
     * therefore differ both in encoding and in which fields are present. Coordinates are Strings
     * here, so the caller does the number-to-text conversion, for example String.valueOf on a
     * double.
     */
    @FormUrlEncoded
    @POST("/user_registration.php")
    Call<ResponseBody> LoginUserOTPAPI(@Field("token") String token,
                                       @Field("mobile_no") String mobile,
                                       @Field("country_code") String country_code,
                                       @Field("device_info") String device_info,
                                       @Field("imei_no") String imei_no,
                                       @Field("android_id") String android_id,
                                       @Field("longitude") String longitude,
                                       @Field("latitude") String latitude,
                                       @Field("location") String location,
                                       @Field("google_token") String google_token);

    @Multipart
    @POST("/user_registration.php")
    Call<ResponseBody> LoginUserNameAPI(@Part("token") RequestBody token,
                                        @Part("mobile_no") RequestBody mobile_no,
                                        @Part("username") RequestBody username,
                                        @Part("full_name") RequestBody full_name,
                                        @Part("bio") RequestBody bio,
                                        @Part("country_code") RequestBody country_code,
                                        @Part("device_info") RequestBody device_info,
                                        @Part("imei_no") RequestBody imei_no,
                                        @Part("android_id") RequestBody android_id,
                                        @Part("longitude") RequestBody longitude,
                                        @Part("latitude") RequestBody latitude,
                                        @Part("location") RequestBody location,
                                        @Part("google_token") RequestBody google_token,
                                        @Part MultipartBody.Part file,
                                        @Part("referral_code") RequestBody referral_code);


    /**
     * Checks a candidate username. The key is user_name here, while registration, savePost and
     * most other calls use username. The name argument also comes first, ahead of token and
     * user_id. All three are Strings, so a call written in the token-first order used by most
     * methods still compiles. It would then send each value under the wrong key, with the token
     * going out as user_name.
     */
    @FormUrlEncoded
    @POST("/check_username.php")
    Call<ResponseBody> checkUserName(@Field("user_name") String name,
                                     @Field("token") String token,
                                     @Field("user_id") String user_id);


    /**
     * Loads one page of the main feed. page is a String here, while several other paged calls take
     * an int. Both reach the server as the same text: an int 3 and the String "3" both encode as
     * page=3. The choice only changes what the caller must convert. Page numbering is entirely the
     * caller's job; nothing in this interface tracks the current page or detects the last one.
     */
    @FormUrlEncoded
    @POST("/get_all_post.php")
    Call<ResponseBody> feedAllData(@Field("token") String token,
                                   @Field("user_id") String user_id,
                                   @Field("page") String page);



/* likepost  API*/
    @FormUrlEncoded
    @POST("/user_like_post.php")
    Call<ResponseBody> likePost(@Field("token") String token,
                                @Field("user_id") String user_id,
                                @Field("post_id") String post_id,
                                @Field("post_user_id") String post_user_id);

/* likepost unlike */
    @FormUrlEncoded
    @POST("/user_unlike_post.php")
    Call<ResponseBody> unlikePost(@Field("token") String token,
                                  @Field("user_id") String user_id,
                                  @Field("post_id") String post_id,
                                  @Field("post_user_id") String post_user_id);

    /*savepost*/
    @FormUrlEncoded
    @POST("/user_save_post.php")
    Call<ResponseBody> savePost(@Field("token") String token,
                                @Field("user_id") String user_id,
                                @Field("username") String username,
                                @Field("post_id") String post_id,
                                @Field("post_user_id") String post_user_id,
                                @Field("post_username") String post_username);

    /*unsavepost*/
    @FormUrlEncoded
    @POST("/user_unsave_post.php")
    Call<ResponseBody> unSavePost(@Field("token") String token,
                                  @Field("user_id") String user_id,
                                  @Field("username") String username,
                                  @Field("post_id") String post_id,
                                  @Field("post_user_id") String post_user_id,
                                  @Field("post_username") String post_username);

    /*push notification*/
    @FormUrlEncoded
    @POST("/insert_push_notification.php")
    Call<ResponseBody> postNotificationSend(@Field("token") String token,
                                            @Field("content") String content,
                                            @Field("user_id") String user_id,
                                            @Field("username") String username,
                                            @Field("purpose") String purpose);



    /*post media upload*/
    @Multipart
    @POST("user_post_media_insert.php")
    Call<ResponseBody> SendAllPostService(@Part("token") RequestBody token,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("username") RequestBody username,
                                          @Part("post_id") RequestBody post_id,
                                          @Part("post_media_type") RequestBody post_media_type,
                                          @Part("video_speed") RequestBody video_speed,
                                          @Part MultipartBody.Part file1,
                                          @Part MultipartBody.Part file2);


    /**
     * Array form of SendAllPostService, posting to the same relative path
     * user_post_media_insert.php. Each element of images and video becomes its own part, in array
     * order, after the five text parts. Every element supplies its own form-data name, so three
     * images and one video give four file parts. Unlike the single-file variant, this one sends no
     * video_speed part. A null array contributes nothing, and a null element inside an array is
     * skipped.
     */
    @Multipart
    @POST("user_post_media_insert.php")
    Call<ResponseBody> SendAllPostServiceArray(@Part("token") RequestBody token,
                                               @Part("user_id") RequestBody user_id,
                                               @Part("username") RequestBody username,
                                               @Part("post_id") RequestBody post_id,
                                               @Part("post_media_type") RequestBody post_media_type,
                                               @Part MultipartBody.Part [] images,
                                               @Part MultipartBody.Part [] video);

    /**
     * Creates a post's text and metadata as form fields: post_text, a location label, latitude and
     * longitude strings, cur_location, comment_flag, notification_flag and post_media_type. It
     * sends no post_id and no files. Media travel through the multipart methods on
     * user_post_media_insert.php, which do take a post_id. The path has no leading slash, so it
     * resolves against the base URL's path rather than the host root.
     */
    @FormUrlEncoded
    @POST("user_post_insert.php")
    Call<ResponseBody> SendPostService(@Field("token") String token,
                                       @Field("user_id") String user_id,
                                       @Field("post_text") String post_text,
                                       @Field("location") String location,
                                       @Field("latitude") String latitude,
                                       @Field("longitude") String longitude,
                                       @Field("comment_flag") String comment_flag,
                                       @Field("notification_flag") String notification_flag,
                                       @Field("cur_location") String cur_location,
                                       @Field("post_media_type") String post_media_type);

    /*liked user list */
    @FormUrlEncoded
    @POST("/get_liked_list.php")
    Call<ResponseBody> LikedPostList(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("post_id") String post_id);

    /*app open*/
    @FormUrlEncoded
    @POST("/app_open.php")
    Call<ResponseBody> appIsOpen(@Field("token") String token,
                                 @Field("user_id") String user_id);

    /*check single chat record*/
    @FormUrlEncoded
    @POST("check_single_chat_record.php")
    Call<ResponseBody> check_singledata(@Field("token") String token,
                                        @Field("user_id") String user_id,
                                        @Field("from_user_id") String from_user_id,
                                        @Field("to_user_id") String to_user_id,
                                        @Field("last_id") String last_id);


    /*fetch personal messages*/
    @FormUrlEncoded
    @POST("get_personal_message.php")
    Call<ResponseBody> postData(@Field("token") String token,
                                @Field("user_id") String user_id,
                                @Field("from_user_id") String from_user_id,
                                @Field("page") int page);



    /*fetch group messages*/
    @FormUrlEncoded
    @POST("fetch_message_group_chat.php")
    Call<ResponseBody> fetch_messageGroup(@Field("token") String token,
                                          @Field("group_id") String group_id,
                                          @Field("user_id") String user_id,
                                          @Field("page") int page);


    /*groupcheck*/
    @FormUrlEncoded
    @POST("check_group_message_record.php")
    Call<ResponseBody> checkGroupMessage(@Field("token") String token,
                                         @Field("user_id") String user_id,
                                         @Field("group_id") String group_id,
                                         @Field("last_id") String last_id);

    /*group members*/
    @FormUrlEncoded
    @POST("/get_group_member.php")
    Call<ResponseBody> getGroupMember(@Field("token") String token,
                                      @Field("user_id") String user_id,
                                      @Field("group_id") String group_id);

    /*single send messages*/
    @Multipart
    @POST("/message_insert.php")
    Call<ResponseBody> MessageSendinsert(@Part("token") RequestBody token,
                                         @Part("user_id") RequestBody user_id,
                                         @Part("username") RequestBody username,
                                         @Part("from_user_id") RequestBody from_user_id,
                                         @Part("to_user_id") RequestBody to_user_id,
                                         @Part("text_message") RequestBody text_message,
                                         @Part("send_status") RequestBody send_status,
                                         @Part("read_status") RequestBody read_status,
                                         @Part("from_delete") RequestBody from_delete,
                                         @Part("to_delete") RequestBody to_delete,
                                         @Part("reply_message_id") RequestBody reply_message_id,
                                         @Part("reply_message_from") RequestBody reply_message_from,
                                         @Part MultipartBody.Part file1,
                                         @Part MultipartBody.Part file2,
                                         @Part MultipartBody.Part file3,
                                         @Part MultipartBody.Part file4);


    /*group send messages*/
    @Multipart
    @POST("/group_chat_insert.php")
    Call<ResponseBody> groupchatInsert(@Part("token") RequestBody token,
                                       @Part("user_id") RequestBody user_id,
                                       @Part("group_id") RequestBody group_id,
                                       @Part("from_user_id") RequestBody from_user_id,
                                       @Part("text_message") RequestBody text_message,
                                       @Part("send_status") RequestBody send_status,
                                       @Part("username") RequestBody username,
                                       @Part("reply_message_id") RequestBody reply_message_id,
                                       @Part("reply_message_from") RequestBody reply_message_from,
                                       @Part MultipartBody.Part file1,
                                       @Part MultipartBody.Part file2,
                                       @Part MultipartBody.Part file3,
                                       @Part MultipartBody.Part file4);

    /*socket single chat*/
    @Multipart
    @POST("/message_file_upload.php")
    Call<ResponseBody> SocketMessageSendinsert(@Part("token") RequestBody token,
                                               @Part("user_id") RequestBody user_id,
                                               @Part("username") RequestBody username,
                                               @Part("file_type") RequestBody file_type,
                                               @Part MultipartBody.Part file1,
                                               @Part MultipartBody.Part file2);


    /*socket group chat*/
    @Multipart
    @POST("/message_file_upload.php")
    Call<ResponseBody> SocketMessageSendinsertGroup(@Part("token") RequestBody token,
                                                    @Part("user_id") RequestBody user_id,
                                                    @Part("username") RequestBody username,
                                                    @Part("file_type") RequestBody file_type,
                                                    @Part("group_id") RequestBody group_id,
                                                    @Part MultipartBody.Part file1,
                                                    @Part MultipartBody.Part file2);



    /*leave group*/
    @FormUrlEncoded
    @POST("member_leave_group.php")
    Call<ResponseBody> MemberLeaveGroup(@Field("token") String token,
                                        @Field("user_id") String user_id,
                                        @Field("group_id") String group_id,
                                        @Field("total") String total);

    /*removeMessages*/
    @FormUrlEncoded
    @POST("/remove_message.php")
    Call<ResponseBody> removeMessage(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("to_user_id") String to_user_id,
                                     @Field("from_user_id") String from_user_id,
                                     @Field("from_delete") String from_delete,
                                     @Field("to_delete") String to_delete);




    /*NotificationSeen*/
    @FormUrlEncoded
    @POST("notification_seen_insert.php")
    Call<ResponseBody> notification_seen_status(@Field("token") String token,
                                                @Field("user_id") String user_id,
                                                @Field("notification_id") String notification_id);


    /*remove all single chat messages*/
    @FormUrlEncoded
    @POST("/remove_all_message.php")
    Call<ResponseBody> postImage(@Field("token") String token,
                                 @Field("user_id") String user_id,
                                 @Field("my_id") String my_id,
                                 @Field("friend_id") String friend_id);

    /*suggested users*/
    @FormUrlEncoded
    @POST("suggested_list.php")
    Call<ResponseBody> suggestedList(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("username") String username,
                                     @Field("page") int page);



    /*notification list */
    @FormUrlEncoded
    @POST("get_user_notification.php")
    Call<ResponseBody> getNotification(@Field("token") String token,
                                       @Field("user_id") String user_id,
                                       @Field("page") int page);
    /*notificationcount*/
    @FormUrlEncoded
    @POST("notification_count.php")
    Call<ResponseBody> getNotificationCount(@Field("token") String token,
                                            @Field("user_id") String user_id);


    /*storylistSeenunseen*/
    @FormUrlEncoded
    @POST("/fetch_story_seen_unseen.php")
    Call<ResponseBody> storyListseen(@Field("token") String token,
                                     @Field("user_id") String user_id);
    /*storyData*/
    @FormUrlEncoded
    @POST("/fetch_story_list.php")
    Call<ResponseBody> storyList(@Field("token") String token,
                                 @Field("user_id") String user_id);


    /*my_story*/
    @FormUrlEncoded
    @POST("/fetch_my_story_list.php")
    Call<ResponseBody> myStoryList(@Field("token") String token,
                                   @Field("user_id") String user_id);

    /*friendstoryData*/
    @FormUrlEncoded
    @POST("/fetch_story_data.php")
    Call<ResponseBody> friendStoryData(@Field("token") String token,
                                       @Field("user_id") String user_id,
                                       @Field("to_user_id") String to_user_id);

    /*storieSeen*/
    @FormUrlEncoded
    @POST("/story_seen_insert.php")
    Call<ResponseBody> storySeenInterface(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("story_id") String story_id);

    /*check story*/
    @FormUrlEncoded
    @POST("/check_story.php")
    Call<ResponseBody> isStoryVisible(@Field("token") String token,
                                      @Field("user_id") String user_id,
                                      @Field("story_id") String story_id);


    /*highlight or delete story*/
    @FormUrlEncoded
    @POST("/story_highlight_and_delete.php")
    Call<ResponseBody> deleteStoryInterface(
            @Field("token") String token,
            @Field("user_id") String user_id,
            @Field("story_id") String story_id,
            @Field("story_status") String story_status);

    /*story setting*/
    @FormUrlEncoded
    @POST("/get_story_setting.php")
    Call<ResponseBody> storySetting(@Field("token") String token,
                                    @Field("user_id") String user_id);

    /*story settingupadte*/
    @FormUrlEncoded
    @POST("/edit_story_setting.php")
    Call<ResponseBody> updateStorySetting(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("setting_title") String setting_title,
                                          @Field("setting_flag") String setting_flag);


    /*remove all group messages*/
    @FormUrlEncoded
    @POST("/remove_all_group_message.php")
    Call<ResponseBody> removeAllGroupMessage(@Field("token") String token,
                                             @Field("user_id") String user_id,
                                             @Field("group_id") String group_id);

    /**
     * Removes a single group message, named by message_id within group_id. removeAllGroupMessage
     * just above sends no message id at all. The single-chat removeMessage takes a differently
     * shaped request: the key id plus from and to user ids and the from_delete and to_delete
     * flags. The group and single-chat removals are therefore not interchangeable, even though
     * each takes a message identifier.
     */
    @FormUrlEncoded
    @POST("/remove_group_message.php")
    Call<ResponseBody> removeGroupMessage(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("group_id") String group_id,
                                          @Field("message_id") String message_id);

    /*block user*/
    @FormUrlEncoded
    @POST("/insert_block_user.php")
    Call<ResponseBody> userBlock(@Field("token") String token,
                                 @Field("user_id") String user_id,
                                 @Field("block_user_id") String block_user_id,
                                 @Field("block_status") String block_status);
    /*mute*/
    @FormUrlEncoded
    @POST("/insert_mute_story_user.php")
    Call<ResponseBody> storyMute(@Field("token") String token,
                                 @Field("user_id") String user_id,
                                 @Field("mute_user_id") String mute_user_id,
                                 @Field("mute_status") String mute_status);

    /*liked comment list */
    @FormUrlEncoded
    @POST("/get_liked_comment.php")
    Call<ResponseBody> likedCommentList(@Field("token") String token,
                                        @Field("post_id") String post_id,
                                        @Field("comment_id") String comment_id,
                                        @Field("user_id") String user_id);
    /*liked comment reply list */
    @FormUrlEncoded
    @POST("/get_liked_comment_reply.php")
    Call<ResponseBody> likedCommentReplyList(@Field("token") String token,
                                             @Field("post_id") String post_id,
                                             @Field("id") String id,
                                             @Field("user_id") String user_id);

    /*feed commnetList*/
    @FormUrlEncoded
    @POST("get_post_comment.php")
    Call<ResponseBody> getCommentList(@Field("token") String token,
                                      @Field("post_id") String post_id,
                                      @Field("user_id") String user_id,
                                      @Field("page") int page);

    /*commentreplyList*/
    @FormUrlEncoded
    @POST("/get_post_comment_reply.php")
    Call<ResponseBody> getCommentReplyList(@Field("token") String token,
                                           @Field("user_id") String user_id,
                                           @Field("post_id") String post_id,
                                           @Field("comment_id") String comment_id);

    /*likecommenet*/
    @FormUrlEncoded
    @POST("/user_like_comment.php")
    Call<ResponseBody> likeComment(@Field("token") String token,
                                   @Field("user_id") String user_id,
                                   @Field("post_id") String post_id,
                                   @Field("comment_id") String comment_id);

    /*like comment reply*/
    @FormUrlEncoded
    @POST("/user_like_comment_reply.php")
    Call<ResponseBody> likeCommentReply(@Field("token") String token,
                                        @Field("user_id") String user_id,
                                        @Field("post_id") String post_id,
                                        @Field("id") String id);
    /**
     * Unlikes a comment reply. The reply identifier goes under the key comment_reply_id here,
     * which deleteComment also uses. likeCommentReply and likedCommentReplyList send the same kind
     * of identifier under the key id instead. Code that likes and later unlikes one reply passes
     * the same value to differently named fields. Comments themselves use comment_id consistently
     * in likeComment, unlikeComment and likedCommentList.
     */
    @FormUrlEncoded
    @POST("/user_unlike_comment_reply.php")
    Call<ResponseBody> unlikeCommentReply(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("post_id") String post_id,
                                          @Field("comment_reply_id") String comment_reply_id);

    /*like/comment notification*/
    @FormUrlEncoded
    @POST("/insert_push_notification-like-comment.php")
    Call<ResponseBody> postLikeNotificationSend(@Field("token") String token,
                                                @Field("content") String content,
                                                @Field("user_id") String user_id,
                                                @Field("username") String username,
                                                @Field("purpose") String purpose,
                                                @Field("post_user_id") String post_user_id);
    /*post comment*/
    @Multipart
    @POST("/user_post_comment.php")
    Call<ResponseBody> postComment(@Part("token") RequestBody token,
                                   @Part("user_id") RequestBody user_id,
                                   @Part("user_name") RequestBody user_name,
                                   @Part("post_id") RequestBody post_id,
                                   @Part("post_user_id") RequestBody post_user_id,
                                   @Part("comment") RequestBody comment,
                                   @Part MultipartBody.Part file1,
                                   @Part("is_image") RequestBody is_image);

    /*commentreplypost*/
    @Multipart
    @POST("/user_post_comment_reply.php")
    Call<ResponseBody> postCommentReply(@Part("token") RequestBody token,
                                        @Part("comment_id") RequestBody comment_id,
                                        @Part("user_id") RequestBody user_id,
                                        @Part("user_name") RequestBody user_name,
                                        @Part("post_id") RequestBody post_id,
                                        @Part("post_user_id") RequestBody post_user_id,
                                        @Part("comment") RequestBody comment,
                                        @Part MultipartBody.Part file1,
                                        @Part("is_image") RequestBody is_image);

    /*comentUnlike*/
    @FormUrlEncoded
    @POST("/user_unlike_comment.php")
    Call<ResponseBody> unlikeComment(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("post_id") String post_id,
                                     @Field("comment_id") String comment_id);
    /*deletecommnet*/
    @FormUrlEncoded
    @POST("/remove_post_comment.php")
    Call<ResponseBody> deleteComment(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("post_id") String post_id,
                                     @Field("comment_id") String comment_id,
                                     @Field("flag") String flag,
                                     @Field("comment_reply_id") String comment_reply_id);

/*report*/
    @FormUrlEncoded
    @POST("/post_report.php")
    Call<ResponseBody> submitReport(@Field("token") String token,
                                    @Field("user_id") String user_id,
                                    @Field("username") String username,
                                    @Field("post_id") String post_id,
                                    @Field("post_user_id") String post_user_id,
                                    @Field("post_username") String post_username,
                                    @Field("report") String report);


/* followsuggestedList*/
    @FormUrlEncoded
    @POST("account_list.php")
    Call<ResponseBody> AccountSuggestedList(@Field("token") String token,
                                            @Field("user_id") String user_id);
    /*cityList*/
    @FormUrlEncoded
    @POST("get_profile_city_list.php")
    Call<ResponseBody> CitySearchApi(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("search") String search,
                                     @Field("page") String page);

/*tag people profile*/
    @FormUrlEncoded
    @POST("get_tag_people_profile.php")
    Call<ResponseBody> friendProfileData1(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("search") String search,
                                          @Field("post_id") String post_id);


    /*notification*/
    @FormUrlEncoded
    @POST("/get_push_noti_setting.php")
    Call<ResponseBody> notificationSettings(@Field("token") String token,
                                            @Field("user_id") String user_id);

    /*notification setting update*/
    @FormUrlEncoded
    @POST("/edit_push_noti_setting.php")
    Call<ResponseBody> updateNotificationSetting(@Field("token") String token,
                                                 @Field("user_id") String user_id,
                                                 @Field("setting_title") String setting_title,
                                                 @Field("setting_flag") String setting_flag);
    /*post view*/
    @FormUrlEncoded
    @POST("/user_post_view.php")
    Call<ResponseBody> userPostView(@Field("token") String token,
                                    @Field("user_id") String user_id,
                                    @Field("post_id") String post_id,
                                    @Field("post_user_id") String post_user_id);

/*profile posts*/
    @FormUrlEncoded
    @POST("/get_profile_post.php")
    Call<ResponseBody> myPost(@Field("user_id") String user_id,
                              @Field("token") String token,
                              @Field("page") String page);

    @FormUrlEncoded
    @POST("/get_liked_post.php")
    Call<ResponseBody> LikedPost(@Field("user_id") String user_id,
                                 @Field("token") String token,
                                 @Field("page") String page);

/*editpost*/
    @FormUrlEncoded
    @POST("/user_edit_post.php")
    Call<ResponseBody> updatePost(@Field("token") String token,
                                  @Field("user_id") String user_id,
                                  @Field("post_id") String post_id,
                                  @Field("post_text") String post_text,
                                  @Field("location") String location,
                                  @Field("comment_flag") String comment_flag);

    /*edit profile*/
    @FormUrlEncoded
    @POST("/user_edit_profile.php")
    Call<ResponseBody> userEditPost(@Field("token") String token,
                                    @Field("username") String username,
                                    @Field("user_id") String user_id,
                                    @Field("full_name") String full_name,
                                    @Field("bio") String bio,
                                    @Field("occupation") String occupation,
                                    @Field("city") String city,
                                    @Field("country") String country,
                                    @Field("date_of_birth") String date_of_birth,
                                    @Field("gender") String gender,
                                    @Field("marital_status") String marital_status,
                                    @Field("profile_picture") String profile_picture);

    /**
     * Uploads a new profile picture as a multipart file, together with token, user_id and username
     * text parts. userEditPost above sends profile_picture only as a form string, so an image file
     * has to go through this method. removeProfilePicture further down is the form-encoded call
     * that sends no file. The file part must carry its own form-data name. If it is null, Retrofit
     * drops it and only the three text parts are sent.
     */
    @Multipart
    @POST("/user_profile_picture.php")
    Call<ResponseBody> updateProfilePicture(@Part("token") RequestBody token,
                                            @Part("user_id") RequestBody user_id,
                                            @Part("username") RequestBody username,
                                            @Part MultipartBody.Part file);

    /*deletePost*/
    @FormUrlEncoded
    @POST("/remove_user_post.php")
    Call<ResponseBody> deletePost(@Field("token") String token,
                                  @Field("user_id") String user_id,
                                  @Field("post_id") String post_id);
    /*savepost*/
    @FormUrlEncoded
    @POST("/get_save_post.php")
    Call<ResponseBody> savedPost(@Field("user_id") String user_id,
                                 @Field("token") String token,
                                 @Field("page") String page);
/*single post*/
    @FormUrlEncoded
    @POST("/get_single_post.php")
    Call<ResponseBody> singlePostData(@Field("token") String token,
                                      @Field("user_id") String user_id,
                                      @Field("post_id") String post_id);

    /**
     * Requests posts for user_id from get_my_post.php with only token and user_id. myPost pages
     * through get_profile_post.php, but this call has no page field, so the caller cannot ask for
     * a next page. Any paging or trimming of the result has to happen on the client after the
     * single response arrives.
     */
    @FormUrlEncoded
    @POST("/get_my_post.php")
    Call<ResponseBody> myPhotos(@Field("token") String token,
                                @Field("user_id") String user_id);

    /**
     * Fetches photos with token and user_id only. friendPosts below carries the viewer and the
     * other user as two separate fields, user_id and f_user_id. Here there is no such second
     * field, so this one user_id string is the only user identifier the request contains.
     */
    @FormUrlEncoded
    @POST("/get_friend_photo.php")
    Call<ResponseBody> friendPhoto(@Field("token") String token,
                                   @Field("user_id") String user_id);

    /**
     * Fetches another user's posts by sending user_id together with f_user_id, so two user ids
     * travel in one request, unlike friendPhoto above. The two ids are adjacent String parameters,
     * so passing them in swapped order compiles without complaint. The request has no page field.
     */
    @FormUrlEncoded
    @POST("/get_friend_post.php")
    Call<ResponseBody> friendPosts(@Field("token") String token,
                                   @Field("user_id") String user_id,@Field("f_user_id") String f_user_id);



    /**
     * Loads the profile for user_id from user_profile.php using token-first argument order, like
     * most methods. accountType just below puts user_id first and token last. The wire keys come
     * from the annotations in both cases, so only the Java argument order differs between them.
     */
    @FormUrlEncoded
    @POST("/user_profile.php")
    Call<ResponseBody> getUserProfile(@Field("token") String token,
                                      @Field("user_id") String user_id);

    /**
     * Sends an account_type value for user_id, with token as the last argument. To this interface
     * the value is an opaque String. Nothing here restricts it to a fixed set of values, so the
     * caller must pass whatever text the endpoint expects.
     */
    @FormUrlEncoded
    @POST("/account_type.php")
    Call<ResponseBody> accountType(@Field("user_id") String user_id,
                                   @Field("account_type") String account_type,
                                   @Field("token") String token);


    /*logOut*/
    @FormUrlEncoded
    @POST("/user_logout.php")
    Call<ResponseBody> logoutUser(@Field("token") String token,
                                  @Field("user_id") String user_id,
                                  @Field("login_id") String login_id,
                                  @Field("login_active") String login_active);

/*otherLogout*/
    @FormUrlEncoded
    @POST("/logout_from_other_device.php")
    Call<ResponseBody> LogoutFromAnotherDeviceAPI(@Field("user_id") String user_id);

    /*followorunfollow*/
    @FormUrlEncoded
    @POST("/follower_request.php")
    Call<ResponseBody> SendRequestProcess(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("user_to_id") String user_to_id,
                                          @Field("following_status") String following_status,
                                          @Field("request") String request);


    /*getFriendlist*/
    @FormUrlEncoded
    @POST("/get_friend_list.php")
    Call<ResponseBody> getFriendlist(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("page") int page,
                                     @Field("flag") String flag);
    /*hidestory*/
    @FormUrlEncoded
    @POST("/get_story_friend_list.php")
    Call<ResponseBody> getHideFriendList(@Field("token") String token,
                                         @Field("user_id") String user_id,
                                         @Field("page") int page);



    /*friend profile*/
    @FormUrlEncoded
    @POST("get_friend_profile.php")
    Call<ResponseBody> friendProfileData(@Field("token") String token,
                                         @Field("user_id") String user_id,
                                         @Field("friend_user_id") String friend_user_id);

    /*getfriend_profile*/
    @FormUrlEncoded
    @POST("get_friend_profile.php")
    Call<ResponseBody> AccountSearchListAPI(@Field("token") String token,
                                            @Field("user_id") String user_id,
                                            @Field("friend_user_id") String friend_user_id,
                                            @Field("search") String search);

    /*multi story upload*/
    @Multipart
    @POST("/story_insert.php")
    Call<ResponseBody> MultiUploadStoryService(@Part("token") RequestBody token,
                                               @Part("user_id") RequestBody user_id,
                                               @Part("user_name") RequestBody user_name,
                                               @Part("story_text") RequestBody story_text,
                                               @Part MultipartBody.Part [] image,
                                               @Part MultipartBody.Part [] video,
                                               @Part("duration") RequestBody duration);

    /*peoplelist*/
    @FormUrlEncoded
    @POST("search_people.php")
    Call<ResponseBody> AccountSearchPeople(@Field("token") String token,
                                           @Field("user_id") String user_id, @Field("search") String search,@Field("page") String page, @Field("text") String text);


    /*hashtag search*/
    @FormUrlEncoded
    @POST("search_hashtag.php")
    Call<ResponseBody> AccountSearchhashPeople(@Field("token") String token,
                                               @Field("user_id") String user_id, @Field("search") String search,
                                               @Field("page") String page);
/*recentsearch*/
    @FormUrlEncoded
    @POST("recent_search_location.php")
    Call<ResponseBody> PlacesearchLocationListAPI(@Field("token") String token,
                                                  @Field("user_id") String user_id,
                                                  @Field("location_id") String location_id,
                                                  @Field("location_type") String location_type);

    /*locationpost*/
    @FormUrlEncoded
    @POST("fetch_people_post_by_location.php")
    Call<ResponseBody> PeopleLocationListAPI(@Field("token") String token,
                                             @Field("user_id") String user_id,
                                             @Field("location") String location, @Field("page") int page, @Field("search_type") String search_type);


    /*nearby locations*/
    @FormUrlEncoded
    @POST("nearby_location.php")
    Call<ResponseBody> NearbyLocationListAPI(@Field("token") String token,
                                             @Field("user_id") String user_id,
                                             @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("page") String page);
    /*hashTxt*/
    @FormUrlEncoded
    @POST("fetch_post_by_hashtag.php")
    Call<ResponseBody> HashTagListAPI(@Field("token") String token,
                                      @Field("user_id") String user_id,
                                      @Field("hashtag") String hashtag, @Field("page") int page, @Field("hashtag_id") String hashtag_id);


    /*hashtag posts without hashtag id*/
    @FormUrlEncoded
    @POST("fetch_post_by_hashtag.php")
    Call<ResponseBody> HashTagListAPI1(@Field("token") String token,
                                       @Field("user_id") String user_id,
                                       @Field("hashtag") String hashtag, @Field("page") int page);





    /*search location*/
    @FormUrlEncoded
    @POST("search_location.php")
    Call<ResponseBody> SearchLocationListAPI(@Field("token") String token,
                                             @Field("user_id") String user_id,
                                             @Field("search") String search,
                                             @Field("page") String page);




    /*search friends*/
    @FormUrlEncoded
    @POST("get_search_friend_list.php")
    Call<ResponseBody> SearchFriendList(@Field("token") String token,
                                        @Field("user_id") String user_id,
                                        @Field("f_user_id") String f_user_id,
                                        @Field("search") String search,
                                        @Field("page") String page,
                                        @Field("flag") String flag);


    /*place list*/
    @FormUrlEncoded
    @POST("place_list.php")
    Call<ResponseBody> SearchRecentListAPI(@Field("token") String token,
                                           @Field("user_id") String user_id);

    /*group profile picture*/
    @Multipart
    @POST("/group_profile_picture.php")
    Call<ResponseBody> GroupProfilePicture(@Part("token") RequestBody token,
                                           @Part("user_id") RequestBody user_id,
                                           @Part("group_id") RequestBody group_id,
                                           @Part MultipartBody.Part file);

    /**
     * Removes the profile picture for user_id, sending only token and user_id as form fields. It
     * is the no-file counterpart of updateProfilePicture, which is multipart and carries the image
     * itself. The leading slash makes the path resolve from the host root, like the upload call.
     */
    @FormUrlEncoded
    @POST("/remove_profile_picture.php")
    Call<ResponseBody> removeProfilePicture(@Field("token") String token,
                                            @Field("user_id") String user_id);

    /**
     * Single-story upload to the same story_insert.php path as MultiUploadStoryService above.
     * Instead of image and video arrays, it takes two separate file parts, file and file1. Either
     * may be null, in which case it is omitted. A duration text part follows the files. The text
     * parts token, user_id, user_name and story_text carry the same names in both methods, so the
     * two requests differ only in how their file parts are supplied.
     */
    @Multipart
    @POST("/story_insert.php")
    Call<ResponseBody> UploadStoryService(@Part("token") RequestBody token,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("user_name") RequestBody user_name,
                                          @Part("story_text") RequestBody story_text,
                                          @Part MultipartBody.Part file,
                                          @Part MultipartBody.Part file1,
                                          @Part("duration") RequestBody duration);

    /*blockList*/
    @FormUrlEncoded
    @POST("/search_block_user_list.php")
    Call<ResponseBody> searchBlockList(@Field("token") String token,
                                       @Field("user_id") String user_id,
                                       @Field("search") String search,
                                       @Field("page") int page);

    /**
     * Pages through the blocked-user list with an int page. searchBlockList above posts to a
     * different script and adds a search term. userBlock further up is the call that sends a
     * block_status change for a given block_user_id.
     */
    @FormUrlEncoded
    @POST("/get_block_list.php")
    Call<ResponseBody> getBlockList(@Field("token") String token,
                                    @Field("user_id") String user_id,
                                    @Field("page") int page);

    /*rank posts by likes and comments*/
    @FormUrlEncoded
    @POST("get_max_like_comment.php")
    Call<ResponseBody> rankpostsearchdata(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("page") int page);

    /*paymentmethod*/
    @FormUrlEncoded
    @POST("/get_payment_method.php")
    Call<ResponseBody> GetPaymentMethodAPI(@Field("token") String token,
                                           @Field("user_id") String user_id);

    /*getSticker*/
    @FormUrlEncoded
    @POST("/get_selfie_sticker.php")
    Call<ResponseBody> getCustomSticker(@Field("token") String token,
                                        @Field("user_id") String user_id);


    /*referral activity*/
    @FormUrlEncoded
    @POST("/get_referral_activity.php")
    Call<ResponseBody> GetReferralActivityAPI(@Field("token") String token,
                                              @Field("user_id") String user_id,
                                              @Field("page") int page);
    /*referral points*/
    @FormUrlEncoded
    @POST("/get_referral_point.php")
    Call<ResponseBody> GetReferralCodeAPI(@Field("token") String token,
                                          @Field("user_id") String user_id);
    /*check referral code*/
    @FormUrlEncoded
    @POST("/check_referral_code.php")
    Call<ResponseBody> CheckReferralCodeAPI(@Field("token") String token,
                                            @Field("referral_code") String referral_code);
    /*follow notification*/
    @FormUrlEncoded
    @POST("/insert_push_notification_follow.php")
    Call<ResponseBody> FollowNotificationSend(@Field("token") String token,
                                              @Field("content") String content,
                                              @Field("user_id") String user_id,
                                              @Field("username") String username,
                                              @Field("purpose") String purpose,
                                              @Field("user_to_id") String user_to_id);

    /*decline follow request*/
    @FormUrlEncoded
    @POST("/follower_decline_request.php")
    Call<ResponseBody> DeleteRequestInterface(@Field("token") String token,
                                              @Field("user_id") String user_id,
                                              @Field("id") String id);
    /**
     * Submits a points redemption for user_id, with a payment_mode string. GetPaymentMethodAPI
     * above is the call that fetches payment methods, and GetReferralCodeAPI fetches referral
     * points. This request has no amount field, so nothing in it states how many points are being
     * redeemed.
     */
    @FormUrlEncoded
    @POST("/redeem_point.php")
    Call<ResponseBody> RedeemPointAPI(@Field("token") String token,
                                      @Field("user_id") String user_id,
                                      @Field("payment_mode") String payment_mode);




/*hashList*/
    @FormUrlEncoded
    @POST("hashtag_list.php")
    Call<ResponseBody> AccountHashTagList(@Field("token") String token,
                                          @Field("user_id") String user_id);



    /*selfie frames*/
    @FormUrlEncoded
    @POST("/get_selfie_frame.php")
    Call<ResponseBody> getFrames(@Field("token") String token,
                                 @Field("user_id") String user_id,
                                 @Field("page") int page);

    /**
     * Deletes one recent people-search entry, identified by search_id. Each kind of recent item
     * has its own remover with its own id key. deletehashTag below sends hashtag_id, and
     * deleterecentnotification sends notification_id. The id a caller holds must therefore be sent
     * through the matching method and key.
     */
    @FormUrlEncoded
    @POST("/remove_recent_people_search.php")
    Call<ResponseBody> deleterecentpeople(@Field("token") String token,
                                          @Field("user_id") String user_id,
                                          @Field("search_id") String search_id);

    /*remove_recent_search_hashtag*/
    @FormUrlEncoded
    @POST("/remove_recent_search_hashtag.php")
    Call<ResponseBody> deletehashTag(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("hashtag_id") String hashtag_id);

    /*remove notification*/
    @FormUrlEncoded
    @POST("/remove_notification.php")
    Call<ResponseBody> deleterecentnotification(@Field("token") String token,
                                                @Field("user_id") String user_id,
                                                @Field("notification_id") String notification_id);




    /*insertpushnotification_like_comment*/
    @FormUrlEncoded
    @POST("/insert_push_notification_com_like.php")
    Call<ResponseBody> postNotificationlike(@Field("token") String token,
                                            @Field("user_id") String user_id,
                                            @Field("purpose") String purpose,
                                            @Field("content") String content,
                                            @Field("username") String username,
                                            @Field("post_user_id") String post_user_id,
                                            @Field("com_user_id") String com_user_id);

    /*hide people*/
    @FormUrlEncoded
    @POST("/insert_hide_people.php")
    Call<ResponseBody> insertHidePeople(@Field("token") String token,
                                        @Field("user_id") String user_id,
                                        @Field("hide_people") String hide_people,
                                        @Field("hide_status") String hide_status);

    /*friend list*/
    @FormUrlEncoded
    @POST("/get_friend_list.php")
    Call<ResponseBody> friendList(@Field("token") String token,
                                  @Field("user_id") String user_id,
                                  @Field("f_user_id") String f_user_id,
                                  @Field("page") int page,
                                  @Field("flag") String flag);

    /*friend count*/
    @FormUrlEncoded
    @POST("/friend_count.php")
    Call<ResponseBody> friendCount(@Field("token") String token,
                                   @Field("user_id") String user_id);

    /*createNewGroup*/
    @Multipart
    @POST("/group_message_create.php")
    Call<ResponseBody> groupMessageCreate(@Part("token") RequestBody token,
                                          @Part("group_name") RequestBody group_name,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("group_member_user_id") RequestBody group_member_user_id,
                                          @Part("notification_status") RequestBody notification_status,
                                          @Part("total_group_member") RequestBody total_group_member,
                                          @Part MultipartBody.Part groupProfilePicture);

    /*edit group name*/
    @FormUrlEncoded
    @POST("group_name_edit.php")
    Call<ResponseBody> groupnameEdit(@Field("token") String token,
                                     @Field("user_id") String user_id,
                                     @Field("group_id") String group_id,
                                     @Field("group_name") String group_name);


    /*story seen list*/
    @FormUrlEncoded
    @POST("get_story_seen_list.php")
    Call<ResponseBody> fetchStoryListAPI(@Field("token") String token,
                                         @Field("user_id") String user_id,
                                         @Field("story_id") String story_id,
                                         @Field("page") int page);
}
