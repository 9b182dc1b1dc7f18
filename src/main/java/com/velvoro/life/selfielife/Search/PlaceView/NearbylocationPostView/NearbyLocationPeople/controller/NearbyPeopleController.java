/*
 * Sends two authenticated requests for the nearby-people screen, a paged list of people for a
 * place id and a delete request for an id, and routes each reply back to the view that built this
 * controller. Both calls read the stored profile token and user id from preferences, hand this
 * object to NetworkClient as the listener, and tag the call with a flag string that onResponse
 * switches on. Each constructor sets only one of the two view fields, so list calls need the
 * fragment constructor and delete calls need the holder constructor.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.view.NearLocationPeopleAdapter;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.view.PeopleLocationFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NearbyPeopleController implements ResponseListener {
    PeopleLocationFragment peopleLocationFragment;
    Context mcontext;
    NearLocationPeopleAdapter.MyHolder nearLocationPeopleAdapter;

    public NearbyPeopleController(PeopleLocationFragment peopleLocationFragment, Context mcontext) {
        this.peopleLocationFragment = peopleLocationFragment;
        this.mcontext = mcontext;
    }

    public NearbyPeopleController(NearLocationPeopleAdapter.MyHolder nearLocationPeopleAdapter, Context mcontext) {
        this.nearLocationPeopleAdapter = nearLocationPeopleAdapter;
        this.mcontext = mcontext;
    }

    //API Calling

    public void PeopleLocationApi(String id,int page) {
        final APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.photoshare.example").create(APIInterface.class);
        // The last argument fixes the list type to people, and page is passed through unchanged so
        // the fragment controls paging.
        Call<ResponseBody> _call = apiInterface.PeopleLocationListAPI(MyConfiguration.getPreferences(mcontext,"profile_token"), MyConfiguration.getPreferences(mcontext,"profile_user_id"),id,page,"people");
        NetworkClient _client = new NetworkClient();
        // This flag must equal a case label in onResponse; the switch has no default, so an
        // unmatched flag is silently dropped.
        _client.Connect_and_Get(this, _call, "PeopleLocationListAPI");
    }

    //GET Delete Request
    public void DeleteRequest(String id){
        final APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.photoshare.example").create(APIInterface.class);
        Call<ResponseBody> _call = apiInterface.DeleteRequestInterface(MyConfiguration.getPreferences(mcontext,"profile_token"), MyConfiguration.getPreferences(mcontext,"profile_user_id"),id);
        NetworkClient _client = new NetworkClient();
        _client.Connect_and_Get(this, _call, "deleteRequestInterfaceLIST");
    }

    @Override
    public void onResponse(String flag, Boolean success, String message, JSONObject response) {
        switch (flag) {
            case "PeopleLocationListAPI":
                if (success) {
                    try {
                        // An empty response object skips every callback, so the fragment is not
                        // notified at all in that case.
                        if (response.length() > 0) {
                            List<AccountFriendDataHolder> data = new ArrayList<>();
                            // Rows come from the endless_info array; if that key is missing,
                            // getJSONArray throws a JSONException that is only printed.
                            AccountFriendDataHolder[] jsonToPojo = NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), AccountFriendDataHolder[].class);
                            data = Arrays.asList(jsonToPojo);
                           peopleLocationFragment.onFetchPeopleProgress(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failure whose message equals No Data Found, ignoring case, is treated as
                    // the end of the data; any other failure goes to the general error callback.
                    if (message.equalsIgnoreCase("No Data Found")) {
                        peopleLocationFragment.onFetchEmptyComplete();
                    }else {
                        peopleLocationFragment.onFetchPeopleElse();
                    }
                }
                break;
            case "deleteRequestInterfaceLIST":
                if (success){
                    try{
                        // Any exception thrown by the holder's callback is caught and printed, so
                        // it does not escape to the network client.
                        nearLocationPeopleAdapter.onFetcheDeleteRequest();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else {
                    nearLocationPeopleAdapter.onFetchelseComplete();
                }




        }
    }
}
