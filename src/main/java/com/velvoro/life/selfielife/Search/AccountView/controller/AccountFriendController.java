/*
 * Builds Retrofit calls for account suggestions, people search, tagging search, request deletion
 * and recent-search deletion, and routes each result back to a screen or list holder. Each request
 * method creates a call with the service at one base URL and hands it to NetworkClient with this
 * object as listener and a tag string. onResponse switches on that same tag to decide which
 * callback to fire. Each constructor stores the context plus exactly one target and leaves the
 * other targets null, so a request must come from an instance built with the target its tag calls
 * back to. TagAccount stores a flag in shared state that onResponse later reads to pick among
 * three tag screens.
 */
package com.velvoro.life.selfielife.Search.AccountView.controller;

import android.content.Context;
import android.util.Log;

import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.MultipleImage.view.MainViewPagerActivity;
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Search.AccountView.view.AccountSearchFriendAdapter;
import com.velvoro.life.selfielife.Search.AccountView.view.AccountlistFragment;
import com.velvoro.life.selfielife.Search.AccountView.view.AcountSuggestedFriendAdapter;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.view.ProfileEditPostFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AccountFriendController implements ResponseListener {
    AccountlistFragment view;
    Context mcontext;
    MainPostActivity MainView;
    MainViewPagerActivity MainViewPager;
    /**
     * token and userId are filled by AccountSuggestedApi from preferences. Tagflag is set by
     * TagAccount and read only when the TagSearchPeopleLIST reply arrives, so it must be set
     * before that reply.
     */
    String token,userId,Tagflag;
    ProfileEditPostFragment MainViewedit;
    AccountSearchFriendAdapter.MyHolder acountSearchFriendAdapter;
    AcountSuggestedFriendAdapter.MyHolder acountSuggestedFriendAdapter;
    /**
     * Use this for suggestions and plain search, since the accountSuggestedList and
     * AccountSearchPeople replies call back into this fragment.
     */
    public AccountFriendController(AccountlistFragment view, Context mcontext) {
        this.view = view;
        this.mcontext = mcontext;
    }
    public AccountFriendController(MainPostActivity view, Context mcontext) {
        this.MainView = view;
        this.mcontext = mcontext;
    }
    public AccountFriendController(ProfileEditPostFragment view, Context mcontext) {
        this.MainViewedit = view;
        this.mcontext = mcontext;
    }
    public AccountFriendController(MainViewPagerActivity view, Context mcontext) {
        this.MainViewPager = view;
        this.mcontext = mcontext;
    }
    /**
     * Needed for DeleteRequest and deleteRecentSearch, whose deleteRequestInterfaceLIST and
     * hashtagdeletpost replies call back into this holder.
     */
    public AccountFriendController(AcountSuggestedFriendAdapter.MyHolder tagFriendList, Context mcontext) {
        this.acountSuggestedFriendAdapter = tagFriendList;
        this.mcontext = mcontext;
    }
    /**
     * Needed for DeleteSearchRequest, whose DeleteRequestSearchInterfaceLIST reply calls back into
     * this holder.
     */
    public AccountFriendController(AccountSearchFriendAdapter.MyHolder tagFriendList, Context mcontext) {
        this.acountSearchFriendAdapter = tagFriendList;
        this.mcontext = mcontext;
    }
    /**
     * Reads the stored token and user id into the fields rather than locals, then asks for
     * suggested accounts; the result arrives in onResponse under accountSuggestedList.
     */
    public void AccountSuggestedApi() {
        token = MyConfiguration.getPreferences(mcontext, "profile_token");
        userId = MyConfiguration.getPreferences(mcontext, "profile_user_id");
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.app-backend.example");
        APIInterface userService = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = userService.AccountSuggestedList(token, userId);
        NetworkClient nc = new NetworkClient();
        nc.Connect_and_Get(this, call, "accountSuggestedList");
    }
    public void SearchAccount ( String user_id, String token,String search, int userPageNumber
    ){
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.app-backend.example");
        APIInterface userService = retrofit.create(APIInterface.class);
        // The page number is sent as a string, and the empty last argument takes the slot
        // TagAccount fills with a user name, so one endpoint serves both searches under different
        // tags.
        Call<ResponseBody> call = userService.AccountSearchPeople(token, user_id,search, String.valueOf(userPageNumber),"");
        NetworkClient nc = new NetworkClient();
        nc.Connect_and_Get(this, call, "AccountSearchPeople");
    }
    /**
     * string becomes Tagflag and is compared ignoring case on return, so Multipage, ProfileEditTAg
     * or any other value picks the view pager, profile edit or post screen.
     */
    public void TagAccount(String user_id, String token, String search, int userPageNumber, String string, String textUserName) {
        Tagflag = string;
        Log.d(Constants.TAG,"textUserName  ="+textUserName);
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.app-backend.example");
        APIInterface userService = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = userService.AccountSearchPeople(token, user_id,search, String.valueOf(userPageNumber),textUserName);
        NetworkClient nc = new NetworkClient();
        nc.Connect_and_Get(this, call, "TagSearchPeopleLIST");
    }
    public void DeleteRequest(String fromuserid) {
        String token = MyConfiguration.getPreferences(this.mcontext, "profile_token");
        String user_id = MyConfiguration.getPreferences(this.mcontext, "profile_user_id");
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.app-backend.example");
        APIInterface userService = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = userService.DeleteRequestInterface(token, user_id,fromuserid);
        NetworkClient nc = new NetworkClient();
        nc.Connect_and_Get(this, call, "deleteRequestInterfaceLIST");
    }

    /**
     * Sends the same request as DeleteRequest with only the tag changed, so the reply goes to the
     * search-list holder instead of the suggested-list holder.
     */
    public void DeleteSearchRequest(String fromuserid) {
        String token = MyConfiguration.getPreferences(this.mcontext, "profile_token");
        String user_id = MyConfiguration.getPreferences(this.mcontext, "profile_user_id");
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.app-backend.example");
        APIInterface userService = retrofit.create(APIInterface.class);
        Call<ResponseBody> call = userService.DeleteRequestInterface(token, user_id,fromuserid);
        NetworkClient nc = new NetworkClient();
        nc.Connect_and_Get(this, call, "DeleteRequestSearchInterfaceLIST");
    }
    /**
     * The reply comes back under hashtagdeletpost and is passed to the suggested-list holder's
     * onDeletePost, so this needs an instance built with that holder.
     */
    public void deleteRecentSearch( String token, String userId,String records) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.app-backend.example");
        APIInterface userService = retrofit.create(APIInterface.class);
        Call<ResponseBody> call =  userService.deleterecentpeople(token,userId,records);
        NetworkClient nc = new NetworkClient();
        nc.Connect_and_Get(this, call, "hashtagdeletpost");
    }
    public void AccountSearch(String textwatcher)
    {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.app-backend.example");
        APIInterface userService = retrofit.create(APIInterface.class);
        // Token and user id are read straight from preferences at call time, and the typed text is
        // sent with the literal mode value search.
        Call<ResponseBody> call = userService.AccountSearchListAPI(MyConfiguration.getPreferences(mcontext, "profile_token"), MyConfiguration.getPreferences(mcontext, "profile_user_id"), textwatcher,"search");
        NetworkClient nc = new NetworkClient();
        nc.Connect_and_Get(this,call, "AccountSearchListAPILIST");
    }
    @Override
    public void onResponse(String tag, Boolean success, String message, JSONObject obj) {
        // A tag that matches no case falls through with no effect.
        switch (tag) {
            case "hashtagdeletpost":
                if (success) {
                    try {
                        Log.d(Constants.TAG,"Message value  ="+success);
                        // Any exception thrown here is caught and printed, so the switch still
                        // reaches its break.
                        acountSuggestedFriendAdapter.onDeletePost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "accountSuggestedList":
                if (success) {
                    try {
                        // An empty object skips the list update but still reaches onFetchComplete
                        // below, so the fragment's loading state ends either way.
                        if (obj != null && obj.length() > 0) {
                            List<AccountFriendDataHolder> suggestedUsers = new ArrayList<>();
                            // user_suggested_data is required; if it is missing, the JSONException
                            // skips onFetchProgress but not onFetchComplete. Arrays.asList gives a
                            // fixed-size list backed by the parsed array.
                            suggestedUsers = Arrays.asList(NetworkClient.gson.fromJson(obj.getJSONArray("user_suggested_data").toString(), AccountFriendDataHolder[].class));
                            List<AccountFriendDataHolder> recentSearches = new ArrayList<>();
                            // recent_search_data is optional and stays an empty list when absent;
                            // for example, a reply with only three suggested users yields lists of
                            // sizes 3 and 0.
                            if(obj.has("recent_search_data")){
                                recentSearches = Arrays.asList(NetworkClient.gson.fromJson(obj.getJSONArray("recent_search_data").toString(), AccountFriendDataHolder[].class));
                            }

                                view.onFetchProgress(suggestedUsers,recentSearches);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        // Runs after every successful reply whether parsing worked or not, and the
                        // else branch covers failure, so each accountSuggestedList reply ends the
                        // fetch.
                        view.onFetchComplete();
                } else
                    view.onFetchComplete();
                break;
            case "TagSearchPeopleLIST":
                if (success) {
                    try {
                        if (obj !=null) {
                            List<AccountFriendDataHolder> searchedUsers;
                            searchedUsers = Arrays.asList(NetworkClient.gson.fromJson(obj.getJSONArray("endless_info").toString(), AccountFriendDataHolder[].class));

                            // Example: TagAccount with flag multipage matches here ignoring case
                            // and updates the view pager, PROFILEEDITTAG goes to the profile edit
                            // fragment, and any other flag goes to the post activity.
                            if (Tagflag.equalsIgnoreCase("Multipage")) {
                                MainViewPager.onFetchSearchProgress(searchedUsers);
                            }else if (Tagflag.equalsIgnoreCase("ProfileEditTAg")){
                                MainViewedit.onFetchSearchProgress(searchedUsers);
                            }
                            else {
                                MainView.onFetchSearchProgress(searchedUsers);
                            }
                        }else{
                            // With no result object, Multipage gets no completion call while the
                            // other two screens are told the search ended; a failed reply reaches
                            // none of the three screens.
                            if (Tagflag.equalsIgnoreCase("ProfileEditTAg")){
                                MainViewedit.onFetchSearchComplete();
                            }else if (!Tagflag.equalsIgnoreCase("Multipage")) {
                                MainView.onFetchSearchComplete();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "AccountSearchPeople":
                // Both a null object and a failed reply end the fragment's search through
                // onFetchSearchComplete, but a JSONException from a missing endless_info ends
                // neither.
                if (success) {
                    try {
                        if (obj !=null) {
                            List<AccountFriendDataHolder> searchedUsers = new ArrayList<>();
                            searchedUsers = Arrays.asList(NetworkClient.gson.fromJson(obj.getJSONArray("endless_info").toString(), AccountFriendDataHolder[].class));
                            view.onFetchSearchProgress(searchedUsers);
                        }else{
                            view.onFetchSearchComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else
                {
                    view.onFetchSearchComplete();
                }
                break;

            case "AccountSearchListAPILIST":
                if (success) {
                }
                break;
            case "deleteRequestInterfaceLIST":
                // Success tells the suggested-list holder the request was deleted, and failure
                // calls its onFetchelseComplete instead.
                if (success) {
                    try {
                       acountSuggestedFriendAdapter.onFetcheDeleteRequest();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    acountSuggestedFriendAdapter.onFetchelseComplete();
                }
                break;
            case "DeleteRequestSearchInterfaceLIST":
                // Mirrors the case above for the search-list holder, with the same success and
                // failure split.
                if (success) {
                    try {
                        acountSearchFriendAdapter.onFetcheDeleteRequest();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    acountSearchFriendAdapter.onFetchelseComplete();
                }
                break;
        }
    }

}
