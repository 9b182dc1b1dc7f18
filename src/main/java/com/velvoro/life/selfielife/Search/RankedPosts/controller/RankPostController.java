/*
 * Loads ranked posts for the search screen and passes them to the fragment. SearchApiData reads
 * the saved token and user id, builds a Retrofit call and gives it to NetworkClient with this
 * object as listener under the tag "rankPostList". onResponse then sends the "endless_info" array
 * to the view, followed by onFetchComplete.
 */
package com.velvoro.life.selfielife.Search.RankedPosts.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RankPostController implements ResponseListener {

	private static final String TAG = RankPostController.class.getSimpleName();
	SearchFragment view;
	Context mcontext;

	public RankPostController(SearchFragment view,Context context) {
		this.view = view;
		this.mcontext=context;
	}

	/**
	 * request goes through unchanged as the third argument of rankpostsearchdata.
	 */
	public void SearchApiData(int request){
		String auth_token = MyConfiguration.getPreferences(mcontext, "profile_token");
		String user_id =MyConfiguration.getPreferences(mcontext,"profile_user_id");

		Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.rankfeed.example").create(APIInterface.class).rankpostsearchdata(auth_token, user_id,request);

		NetworkClient networkClient = new NetworkClient();
		// The tag must match the case in onResponse, or the response is silently ignored.
		networkClient.Connect_and_Get(this, call, "rankPostList");

	}


	@Override
	public void onResponse(String tag, Boolean status, String msg, JSONObject jsonObject) {

		switch (tag){
			case "rankPostList":

				if (status) {

					try {
						// An empty object skips onFetchProgress but still reaches onFetchComplete
						// below.
						if (jsonObject.length()>0){
							JSONArray endless_info=jsonObject.getJSONArray("endless_info");
							view.onFetchProgress(endless_info);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after a JSONException too, so the view is told the fetch ended either
					// way.
					view.onFetchComplete();

				} else {
					view.onFetchComplete();
				}
				break;

		}

	}

}
