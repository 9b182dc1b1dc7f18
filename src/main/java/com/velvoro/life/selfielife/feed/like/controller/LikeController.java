/*
 * Fetches the list of users who liked a post, a comment or a comment reply, and passes the parsed
 * result back to the fragment that created it. Each request method builds an API from Retrofit and
 * hands the call to NetworkClient with the tag "likedList", and this object receives the answer in
 * onResponse. All three requests share that tag, so one branch handles them all. That branch
 * either parses the "endless_info" array into LikeDataHolder objects for onLikedPostList, or calls
 * onLikedPostElse.
 */
package com.velvoro.life.selfielife.feed.like.controller;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.like.model.LikeDataHolder;
import com.velvoro.life.selfielife.feed.like.view.LikeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class LikeController implements ResponseListener {
    private static final String TAG = "LikeController";

    /**
     * Receives every result. It is set once in the constructor and used from onResponse, so its
     * views must still exist when a response arrives.
     */
    LikeFragment likeFragment;

    public LikeController(LikeFragment likeFragment) {
        this.likeFragment = likeFragment;
    }

    public void getLikedPostList(String token, String user_id, String post_id) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapfeed.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.LikedPostList(token, user_id, post_id);
        // The tag "likedList" routes the callback to the only case in onResponse. The comment and
        // reply requests below reuse it, so their results are handled the same way.
        new NetworkClient().Connect_and_Get(this, call, "likedList");
    }

    public void getLikedCommentList(String token, String post_id, String comment_id, String user_id) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapfeed.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.likedCommentList(token, post_id, comment_id, user_id);
        new NetworkClient().Connect_and_Get(this, call, "likedList");
    }

    public void getLikedCommentReplyList(String token, String post_id, String comment_id, String user_id) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapfeed.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.likedCommentReplyList(token, post_id, comment_id, user_id);
        new NetworkClient().Connect_and_Get(this, call, "likedList");
    }

    @Override
    public void onResponse(String tag, Boolean validate, String Message, JSONObject jsonObject) {

        try {
            // Any tag other than "likedList" matches no case and is ignored.
            switch (tag) {
                case "likedList":
                    try {
                        if (validate) {

                            // An empty result comes back as a valid response carrying this
                            // message, compared case-insensitively. It is checked before
                            // "endless_info" is read, which would otherwise be looked up on a
                            // response without it.
                            if (Message.equalsIgnoreCase("No Data Found")) {
                                likeFragment.onLikedPostElse();
                            } else {
                                List<LikeDataHolder> dataHolderList = new ArrayList<>();
                                JSONArray data_info = jsonObject.getJSONArray("endless_info");
                                String data = data_info.toString();
                                // Gson turns the array text into LikeDataHolder objects, one per
                                // element. For example, a three-element array becomes a
                                // three-element list.
                                LikeDataHolder[] like_data_holder = NetworkClient.gson.fromJson(data, LikeDataHolder[].class);
                                // Replaces the empty ArrayList above with a fixed-size list backed
                                // by the array. The fragment copies it into its own list.
                                dataHolderList = Arrays.asList(like_data_holder);
                                likeFragment.onLikedPostList(dataHolderList);
                            }

                        } else {
                            // A failed validation shows the same empty state as "No Data Found".
                            likeFragment.onLikedPostElse();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;

            }
        } catch (Exception e) {
            // Catches anything thrown while handling the response, such as a null tag or Message.
            // It only logs it, so the fragment then gets no callback.
            e.printStackTrace();
        }

    }
}
