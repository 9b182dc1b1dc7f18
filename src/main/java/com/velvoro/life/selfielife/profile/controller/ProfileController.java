/*
 * Sends profile-related REST requests through Retrofit and routes each reply to whichever fragment
 * built the controller. Each request method creates an APIInterface from the configured Retrofit
 * instance, builds one call and passes it to NetworkClient.Connect_and_Get with this controller as
 * listener and a string flag, and onResponse switches on that flag. Each constructor sets exactly
 * one fragment field and leaves the other two null, so a request method should only be used on a
 * controller built with the fragment its response case calls into. Two fields carry state from a
 * request to its reply, the photo list type and the local image path, so a second request of the
 * same kind overwrites them before the first reply arrives.
 */
package com.velvoro.life.selfielife.profile.controller;

import android.util.Log;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.profile.BlockUser.model.BlockListDataHolder;
import com.velvoro.life.selfielife.profile.BlockUser.view.BlockListFragment;
import com.velvoro.life.selfielife.profile.model.PostListDataHolder;
import com.velvoro.life.selfielife.profile.model.ProfileFriendLiteDataHolder;
import com.velvoro.life.selfielife.profile.model.ProfilePhotoLiteDataHolder;
import com.velvoro.life.selfielife.profile.view.PostListFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;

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

public class ProfileController implements ResponseListener {

    /**
     * Log tag taken from the class's simple name, so it reads "ProfileController".
     */
    private static final String TAG = ProfileController.class.getSimpleName();
    /**
     * Receives replies for picture, count and photo-strip requests; null unless the
     * ProfileFragment constructor was used.
     */
    private ProfileFragment profileFragment;
    /**
     * Receives photoLoading replies; null unless the PostListFragment constructor was used.
     */
    private PostListFragment postListFragment;
    /**
     * Receives block list and block search replies; null unless the BlockListFragment constructor
     * was used.
     */
    private BlockListFragment blockListFragment;
    /**
     * The type string last passed to photoLoading, handed back to the post list on failure so it
     * can tell which list (MyPost, SavedPost or LikedPost) came back empty.
     */
    private String flagPicture;
    /**
     * Local path of the last image sent for upload, returned to the profile screen together with
     * the server's path once the upload succeeds.
     */
    private String finalImagePath;

    /**
     * Builds a controller whose only usable replies are those of getBlockList and searchBlockList.
     */
    public ProfileController(BlockListFragment blockListFragment) {
        this.blockListFragment = blockListFragment;
    }

    /**
     * Builds a controller whose only usable replies are those of photoLoading.
     */
    public ProfileController(PostListFragment postListFragment) {
        this.postListFragment = postListFragment;
    }

    /**
     * Builds a controller for the profile screen's picture, count and photo-strip requests.
     */
    public ProfileController(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    /**
     * Fetches the user's profile picture info; the reply is passed on only when status is true and
     * a result object is present.
     */
    public void profilePictureProcess(String p_token, String p_user_id){
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        Call<ResponseBody> call = request.getUserProfile(p_token, p_user_id);
        NetworkClient networkCall = new NetworkClient();
        // The flag given here is the key onResponse switches on, so it must match a case label
        // exactly or the reply is silently dropped.
        networkCall.Connect_and_Get(this, call, "userProfilePicture");

    }


    /**
     * Asks the server to delete the user's profile picture; on success the fragment is told with
     * no data, since the reply body is not read.
     */
    public void removeProfilePictureProcess(String p_token, String p_user_id){
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        Call<ResponseBody> call = request.removeProfilePicture(p_token, p_user_id);
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "removeProfilePicture");

    }


    /**
     * Uploads a new profile picture as a multipart request: token, user id and type go as
     * text/plain parts and the image as a part named "file" carrying the file's own name.
     */
    public void updateProfilePictureProcess(String p_token, String p_user_id, String p_type, String imagePath){
        // Saved before the call starts so the reply handler can give the fragment both the server
        // path and this local path.
        this.finalImagePath = imagePath;
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), p_token);

        File imageFile = new File(imagePath);
        RequestBody preparePhoto = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", imageFile.getName(), preparePhoto);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), p_user_id);
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), p_type);

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        Call<ResponseBody> call = request.updateProfilePicture(token,user_id,type,file);
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "updateProfilePicture");

    }

    /**
     * Fetches the profile's counts; the whole result object is handed to the fragment, which reads
     * the individual numbers from it.
     */
    public void getCountProfile(String p_token, String p_user_id) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        Call<ResponseBody> call = request.friendCount(p_token, p_user_id);
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "allCountsProfile");
    }


    /**
     * Loads the user's own photo thumbnails; an empty result is reported through a separate
     * callback rather than an empty list.
     */
    public void myPhotoLiteLoading(String p_token, String p_user_id) {
        Log.d(TAG,"User Id: "+p_user_id);
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        Call<ResponseBody> call = request.myPhotos(p_token, p_user_id);
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "myPhotoLiteLoading");
    }

    /**
     * Loads friend thumbnails for the profile; replies follow the same empty-or-list rules as the
     * user's own photos.
     */
    public void FriendPhotoLiteLoading(String p_token, String p_user_id) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        Call<ResponseBody> call = request.friendPhoto(p_token, p_user_id);
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "friendPhotoLiteLoading");
    }

    //loading My Post, Saved Post OR Liked Post depending on type
    public void photoLoading(String user_id, String token, String page, String type) {
        // Unlike the other requests, this one takes the user id before the token, and page is a
        // string rather than an int.
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = null;


        // The type is matched ignoring case, so "savedpost" or "SAVEDPOST" both select the
        // saved-post endpoint.
        if(type.equalsIgnoreCase("MyPost"))
            call = request.myPost(user_id, token, page);
        else if(type.equalsIgnoreCase("SavedPost"))
            call = request.savedPost(user_id, token, page);
        else if(type.equalsIgnoreCase("LikedPost"))
            call = request.LikedPost(user_id, token, page);



        // Stored after the call is chosen and before it is sent, so it is in place when the reply
        // handler reads it.
        this.flagPicture = type;
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "photoLoading");
    }

    /**
     * Requests one page of blocked users; the page number is passed through unchanged as an int.
     */
    public void getBlockList(String p_Token, String p_Userid,int page) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = request.getBlockList(p_Token, p_Userid, page);
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "blockList");
    }

    /**
     * Searches the blocked users by the given text, one page at a time; replies go to the block
     * list screen's search callbacks.
     */
    public void searchBlockList(String token, String userid, String search,int page) {

        Log.d(TAG,"my UserID: "+userid+"\nsearch : "+search+"\nPAGE : "+page);
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = request.searchBlockList(token, userid, search, page);
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "blockListSearch");
    }

    /**
     * Dispatches every reply by the flag its request set; unknown flags match no case and are
     * ignored.
     */
    @Override
    public void onResponse(String flag, Boolean status, String msg, JSONObject result_info) {
        try {
            // Switching on a null flag throws a NullPointerException, which the outer catch only
            // prints.
            switch (flag) {
                case "userProfilePicture":
                    // Both a true status and a non-null result are needed before the fragment sees
                    // the picture info.
                    if(status && result_info!=null){
                        try{
                            profileFragment.profilePictureProcess(result_info);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case "removeProfilePicture":
                    if(status){
                        try{
                            profileFragment.onRemoveProfilePicture();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case "updateProfilePicture":
                    if(status){
                        try{
                            // The server's file_path value is read from the result; if it is
                            // absent, getString throws and the fragment is not told of the update.
                            String imageUrl = result_info.getString("file_path");
                            profileFragment.onUpdateProfilePicture(imageUrl,finalImagePath);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case "allCountsProfile":
                    if (status && result_info != null) {
                        try {
                            profileFragment.onGettingCountFriend(result_info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "myPhotoLiteLoading":
                    if (status) {
                        try {
                            // A successful reply whose message is "No Data Found" (any case) is
                            // treated like a failure and shows the empty state instead of parsing
                            // a list.
                            if (msg.equalsIgnoreCase("No Data Found")) {
                                profileFragment.onMyPhotoLoadingElse();
                            } else {
                                List<ProfilePhotoLiteDataHolder> profilePhotoLiteDataHolders = new ArrayList<>();
                                // The endless_info array is turned back into JSON text and parsed
                                // by the shared Gson into an array, then wrapped as a fixed-size
                                // list backed by that array.
                                ProfilePhotoLiteDataHolder[] profilePhotoLiteDataHolder = NetworkClient.gson.fromJson(result_info.getJSONArray("endless_info").toString(), ProfilePhotoLiteDataHolder[].class);
                                profilePhotoLiteDataHolders = Arrays.asList(profilePhotoLiteDataHolder);
                                profileFragment.onMyPhotoLoading(profilePhotoLiteDataHolders);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            profileFragment.onMyPhotoLoadingElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "friendPhotoLiteLoading":
                    if (status) {
                        try {
                            // Same empty-state rule as the user's own photos: a "No Data Found"
                            // message means no list is parsed.
                            if (msg.equalsIgnoreCase("No Data Found")) {
                                profileFragment.onFriendPhotoLoadingElse();
                            } else {
                                List<ProfileFriendLiteDataHolder> profileFriendPhotoLiteDataHolders = new ArrayList<>();
                                ProfileFriendLiteDataHolder[] profileFriendPhotoLiteDataHolder = NetworkClient.gson.fromJson(result_info.getJSONArray("endless_info").toString(), ProfileFriendLiteDataHolder[].class);
                                profileFriendPhotoLiteDataHolders = Arrays.asList(profileFriendPhotoLiteDataHolder);
                                profileFragment.onFriendPhotoLoading(profileFriendPhotoLiteDataHolders);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            profileFragment.onFriendPhotoLoadingElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // On success the endless_info array becomes the post list; on failure the stored
                // type tells the fragment which list came back empty.
                case "photoLoading":
                    if(status){
                        try{
                            List<PostListDataHolder> postListData = new ArrayList<>();
                            PostListDataHolder[] dataHolder = NetworkClient.gson.fromJson(result_info.getJSONArray("endless_info").toString(), PostListDataHolder[].class);
                            postListData = Arrays.asList(dataHolder);
                            postListFragment.onPhotoLoading(postListData);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        try{
                            postListFragment.onPhotoLoadingElse(flagPicture);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Runs after either branch and outside its inner try, so the fragment always
                    // learns the fetch finished, even after a parse error.
                    postListFragment.onFetchPhotoComplete();
                    break;
                case "blockList":
                    if(status){
                        try{
                            List<BlockListDataHolder> blockedUsers = new ArrayList<>();
                            // Each blocked user in the endless_info array becomes one list entry,
                            // in server order.
                            BlockListDataHolder[] userDataHolder = NetworkClient.gson.fromJson(result_info.getJSONArray("endless_info").toString(), BlockListDataHolder[].class);
                            blockedUsers = Arrays.asList(userDataHolder);

                            blockListFragment.onFetchBlockList(blockedUsers);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        try{
                            blockListFragment.onFetchBlockListElse();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Called whether the fetch succeeded or failed, so the fragment can end its
                    // loading state either way.
                    blockListFragment.onFetchBlockComplete();
                    break;
                case "blockListSearch":
                    // A true status with no result object means the search has no more results;
                    // only JSON errors are caught inside, and any other exception reaches the
                    // outer catch.
                    if (status) {
                        try {
                            if (result_info != null) {
                                List<BlockListDataHolder> blockedUsers = new ArrayList<>();
                                BlockListDataHolder[] blockListDataHolders = NetworkClient.gson.fromJson(result_info.getJSONArray("endless_info").toString(), BlockListDataHolder[].class);
                                blockedUsers = Arrays.asList(blockListDataHolders);
                                // Each page of matches is delivered as progress; completion is
                                // signalled only by an empty or failed reply.
                                blockListFragment.onFetchSearchProgress(blockedUsers);
                            } else {
                                blockListFragment.onFetchSearchComplete();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            blockListFragment.onFetchSearchComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            // Last net for any exception escaping a case, including those thrown by the completion
            // callbacks that sit outside the inner try blocks.
            e.printStackTrace();
        }
    }
}
