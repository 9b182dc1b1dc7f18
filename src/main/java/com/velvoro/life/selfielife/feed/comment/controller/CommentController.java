/*
 * Sends comment requests (posting comments and replies with optional media, loading comment and
 * reply lists, liking and unliking comments and replies) and routes each reply back to the UI
 * object that asked. Each request method builds a Retrofit call and hands it to NetworkClient with
 * a string tag; onResponse switches on that tag, maps the data object with NetworkClient's shared
 * Gson and calls the UI target for that request. An instance holds only the target given to its
 * constructor, so it must be built with the target its request reports to; the two posting methods
 * also store a flag that picks between two possible targets when the reply arrives.
 */
package com.velvoro.life.selfielife.feed.comment.controller;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.comment.model.CommentDataHolder;
import com.velvoro.life.selfielife.feed.comment.model.CommentNestedDataHolder;
import com.velvoro.life.selfielife.feed.comment.view.CommentAdapter;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.comment.view.CommentNestedAdapter;
import com.velvoro.life.selfielife.feed.comment.view.CommentReply;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.HomeFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Passes itself to NetworkClient as the callback for every request it starts.
 */
public class CommentController implements ResponseListener{

    /**
     * Exactly one of these six targets is set, by whichever constructor ran; the rest stay null.
     */
    private HomeFragment homeFragment;
    private HomeAdapter.MyViewHolder homeAdapter;
    private CommentFragment commentFragment;
    private CommentAdapter.MyViewHolder commentAdapter;
    private CommentReply commentReply;
    private CommentNestedAdapter.ViewHolder commentNestedAdapter;
    private static final String TAG ="CommentController";


    /**
     * Set when a post or reply starts and read when its response arrives; a second request started
     * before the first reply returns overwrites it, so both replies follow the later flag.
     */
    private String flagPostComment,flagCommentReply;

    public CommentController(HomeAdapter.MyViewHolder homeAdapter) {
        this.homeAdapter=homeAdapter;
    }
    public CommentController(CommentFragment commentFragment) {
        this.commentFragment=commentFragment;
    }

    public CommentController(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    public CommentController(CommentAdapter.MyViewHolder commentAdapter) {
        this.commentAdapter=commentAdapter;
    }

    public CommentController(CommentReply commentReply) {
        this.commentReply=commentReply;
    }

    public CommentController( CommentNestedAdapter.ViewHolder commentNestedAdapter) {
        this.commentNestedAdapter=commentNestedAdapter;
    }

    /**
     * Each text field travels as its own text/plain multipart part; the flag is saved first
     * because the response handler needs it to choose commentFragment or homeAdapter.
     */
    public void postCommentService(String postId, String postUserId, String comment, String token, String userId, String userName, String flag, String comment_media,String isImage) {
        flagPostComment=flag;

        RequestBody tokenPart = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody userIdPart = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody userNamePart = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody postIdPart =RequestBody.create(MediaType.parse("text/plain"),postId);
        RequestBody postUserIdPart =RequestBody.create(MediaType.parse("text/plain"),postUserId);
        RequestBody commentPart =RequestBody.create(MediaType.parse("text/plain"),comment);
        RequestBody isImagePart =RequestBody.create(MediaType.parse("text/plain"),isImage  );

        MultipartBody.Part filePart = null;

        // A path to a missing file leaves filePart null, while a null path sends an empty
        // comment_media part with an empty file name.
        if (comment_media!= null) {
            try {
                File file = new File(comment_media);
                if(file.exists())
                {
                    // OkHttp reads the file when the request body is written, so it must still
                    // exist when the call is sent.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    filePart = MultipartBody.Part.createFormData("comment_media", file.getName(),requestBody);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        else {
            filePart = MultipartBody.Part.createFormData("comment_media", "",RequestBody.create(MediaType.parse("text/plain"), ""));
        }

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.postComment(
                tokenPart,
                userIdPart,
                userNamePart,
                postIdPart,
                postUserIdPart,
                commentPart,
                filePart,isImagePart);

        NetworkClient networkClient = new NetworkClient();
        // The tag must equal a case label in onResponse exactly, as a String switch matches
        // case-sensitively.
        networkClient.Connect_and_Get(this, call, "postUserComment");

    }

    /**
     * page selects which batch of comments comes back; the result goes only to commentFragment.
     */
    public void getPostComment(String token, String user_id,String postId, int page) {

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.getCommentList(token,postId,user_id,page);

        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "getComments");


    }

    /**
     * Same multipart layout as postCommentService plus a commentId part; the flag chooses
     * commentReply or commentAdapter for the response.
     */
    public void postCommentReply(String token, String commentId, String userId, String userName, String postId, String postUserId, String comment, String flag, String comment_reply_media,String isImage) {
        flagCommentReply=flag;
        RequestBody tokenPart = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody commentIdPart = RequestBody.create(MediaType.parse("text/plain"), commentId);
        RequestBody userIdPart = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody userNamePart =RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody postIdPart = RequestBody.create(MediaType.parse("text/plain"), postId);
        RequestBody commentPart =RequestBody.create(MediaType.parse("text/plain"),comment);
        RequestBody postUserIdPart =RequestBody.create(MediaType.parse("text/plain"),postUserId);
        RequestBody isImagePart =RequestBody.create(MediaType.parse("text/plain"),isImage  );

        MultipartBody.Part filePart = null;

        // Same media rules as for comments, under the part name comment_reply_media.
        if (comment_reply_media != null) {
            try {
                File file = new File(comment_reply_media);

                if(file.exists())
                {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    filePart = MultipartBody.Part.createFormData("comment_reply_media", file.getName(),requestBody);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        else {
            filePart = MultipartBody.Part.createFormData("comment_reply_media", "", RequestBody.create(MediaType.parse("text/plain"), ""));
        }

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.postCommentReply(
                tokenPart,
                commentIdPart,
                userIdPart,
                userNamePart,
                postIdPart,
                postUserIdPart,
                commentPart,
                filePart,isImagePart

               );

        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "postCommentReply");

    }

    /**
     * Replies for one comment are delivered to commentAdapter only, and a failed result produces
     * no callback.
     */
    public void getCommentReplyList(String token, String user_id,String postId, String commentId) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.getCommentReplyList(token,user_id,postId,commentId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "getReplyComment");



    }

    /**
     * Like totals go to commentAdapter; a failed result is ignored.
     */
    public void commentLike(String token, String userId, String postId, String commentId) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.likeComment(token, userId, postId,commentId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "commentLike");
    }

    public void commentUnlike(String token, String userId, String postId, String commentId) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.unlikeComment(token, userId, postId,commentId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "commentUnlike");

    }

    /**
     * Reply likes report to commentNestedAdapter, which also hears about a failed result through
     * onCommentReplyElse.
     */
    public void commentLikeReply(String token, String userId, String postId, String comment_reply_id) {

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.likeCommentReply(token, userId, postId,comment_reply_id);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "commentLikeReply");

    }

    public void commentUnlikeReply(String token, String userId, String postId, String comment_reply_id) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-app.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.unlikeCommentReply(token, userId, postId,comment_reply_id);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "commentUnlikeReply");
    }

    /**
     * s is the tag given to Connect_and_Get and jsonObject is user_suggested_data, null when that
     * key is missing or null. An unknown tag matches no case and is ignored; any exception
     * escaping a case is caught below and only printed.
     */
    @Override
    public void onResponse(String s, Boolean aBoolean, String reason, JSONObject jsonObject) {
        try{
            switch (s)
            {
                case "postUserComment":
                    if(aBoolean){
                        try {
                            // An empty object is skipped, and a null one makes length() throw into
                            // the catch below, so in both cases no target is told. The whole
                            // object maps to one CommentDataHolder while total_comment is passed
                            // separately.
                            if ((jsonObject).length() > 0) {

                                String total_comment =jsonObject.getString("total_comment");
                                CommentDataHolder commentDataHolder=NetworkClient.gson.fromJson(String.valueOf(jsonObject), CommentDataHolder.class);
                                // Any flag other than commentFragment, compared ignoring case,
                                // sends the count to homeAdapter.
                                if(flagPostComment.equalsIgnoreCase("commentFragment")){
                                        commentFragment.onPostComment(commentDataHolder,total_comment);
                                    }else{
                                    homeAdapter.postComment(total_comment);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }else{
                        try {
                            if(flagPostComment.equalsIgnoreCase("commentFragment")){
                                commentFragment.onPostCommentElse();
                            }else{
                                homeAdapter.postCommentElse();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;



                case "getComments":
                    if(aBoolean){
                        try {
                            // endless_info holds one page of comments, e.g. three objects become a
                            // three-element list; Arrays.asList gives a fixed-size view, so the
                            // receiver cannot add or remove items.
                            if ((jsonObject).length() > 0) {
                                List<CommentDataHolder> commentDataHolderList = new ArrayList<>();
                                CommentDataHolder[] commentDataHolder=NetworkClient.gson.fromJson((jsonObject.getJSONArray("endless_info")).toString(), CommentDataHolder[].class);
                                commentDataHolderList = Arrays.asList(commentDataHolder);
                                // The text of cont is passed along with the page as its second
                                // argument.
                                String comment_id=jsonObject.getString("cont");


                                commentFragment.getPostedCommentList(commentDataHolderList,comment_id);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            commentFragment.getPostedCommentListElse();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Runs after either branch, including when that branch caught its own
                    // exception, so the fragment gets it once for each reply reaching this point.
                    commentFragment.getPostedCommentListCompleted();

                    break;

                case "postCommentReply":
                    if(aBoolean){
                        try {
                            // Both counts are read as ints and passed on as text, e.g. 17 becomes
                            // "17"; a missing key throws JSONException and no target is called.
                            String last_reply=String.valueOf(jsonObject.getInt("last_comment_reply_id"));
                            String total_comment_reply=String.valueOf(jsonObject.getInt("total_sub_comment"));

                            // Only the flag commentReply, ignoring case, selects the CommentReply
                            // screen; any other value reports to commentAdapter.
                            if(flagCommentReply.equalsIgnoreCase("commentReply")){
                                commentReply.onCommentReply(last_reply,total_comment_reply);
                            }else{
                                commentAdapter.onCommentReply(last_reply,total_comment_reply);
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }else{
                        try {
                            if(flagCommentReply.equalsIgnoreCase("commentReply")){
                                commentReply.onCommentReplyElse();
                            }else{
                                commentAdapter.onCommentReplyElse();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    break;

                case "getReplyComment":


                    // No failure branch: an unsuccessful reply leaves commentAdapter untouched.
                    if(aBoolean){
                        try {
                            if ((jsonObject).length() > 0) {
                                List<CommentNestedDataHolder> nestedDataHolderList = new ArrayList<>();
                                CommentNestedDataHolder[] batch =NetworkClient.gson.fromJson((jsonObject.getJSONArray("endless_info")).toString(), CommentNestedDataHolder[].class);
                                nestedDataHolderList = Arrays.asList(batch);
                                commentAdapter.getNestedComment(nestedDataHolderList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case "commentLike":
                    if(aBoolean){
                        try {
                            // The new like total is passed as text; if the key is absent the
                            // exception is printed and the adapter is not updated.
                            String comment_like = jsonObject.getString("total_comment_like");


                            commentAdapter.onCommentLike(comment_like);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    break;

                case "commentUnlike":
                    if(aBoolean){
                        try {
                            String comment_like = jsonObject.getString("total_comment_like");


                            // Unlike reads the same total_comment_like key as like but calls the
                            // adapter's unlike handler.
                            commentAdapter.onCommentUnlike(comment_like);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                    break;

                case "commentLikeReply":
                    if(aBoolean){
                        try {
                            // Like and unlike of a reply both read total_comment_reply_like.
                            String comment_reply_like = jsonObject.getString("total_comment_reply_like");


                            commentNestedAdapter.onCommentReplyLike(comment_reply_like);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }else{
                        try {

                            // A failed like and a failed unlike on a reply both call this same
                            // method.
                            commentNestedAdapter.onCommentReplyElse();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    break;

                case "commentUnlikeReply":
                    if(aBoolean){
                        try {
                            String comment_reply_like = jsonObject.getString("total_comment_reply_like");


                            // On success the reply row receives the lowered total through its own
                            // unlike handler.
                            commentNestedAdapter.onCommentReplyUnlike(comment_reply_like);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }else{
                        try {

                            commentNestedAdapter.onCommentReplyElse();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;

            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
