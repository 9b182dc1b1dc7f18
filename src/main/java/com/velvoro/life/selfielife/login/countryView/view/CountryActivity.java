/*
 * Shows a searchable country list and returns the chosen entry's country code and min and max
 * mobile number values to the screen that started it. onCreate wires an empty list into
 * CountryAdapter, starts the fetch through CountryController, and attaches a text watcher that
 * filters the adapter on each edit. The controller delivers parsed entries to onFetchProgress,
 * which appends them to the adapter. A tap in the adapter arrives through getCountyData, which
 * sets the result and closes the activity.
 */
package com.velvoro.life.selfielife.login.countryView.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.login.countryView.controller.CountryController;
import com.velvoro.life.selfielife.login.countryView.model.countryDataHolder;

import java.util.ArrayList;
import java.util.List;

public class CountryActivity extends AppCompatActivity implements CountryAdapter.CountryAdapterCallback
{
    CountryController countryController;
    private ArrayList<countryDataHolder> mList;
    private CountryAdapter mAdapter;
    private RecyclerView mRecyclerview;
    private EditText mCountrySearch;
    private static final String TAG = "CountryActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_country);

            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            // The controller must exist before getCountryProcess is called below; this activity
            // serves as both its view and its Context.
            countryController = new CountryController(this, this);
            mList = new ArrayList<>();
            mCountrySearch = findViewById(R.id.country_Search);
            mRecyclerview = findViewById(R.id.mRecyclerview);
            mRecyclerview.hasFixedSize();
            mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the list instance created above and this activity as its tap
            // callback.
            mAdapter = new CountryAdapter(mList, this);
            mRecyclerview.setAdapter(mAdapter);
            // Started only after the adapter is attached, because the response is pushed straight
            // into mAdapter.
            countryController.getCountryProcess();

            mCountrySearch.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mAdapter.getFilter().filter(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mAdapter.getFilter().filter(s.toString());
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void backpress(View view) {
        try {
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCountyData(countryDataHolder data)
    {
        try
        {
            // These extra keys are what the calling screen reads back from the result Intent,
            // which arrives with result code 111.
            Intent intent = new Intent();
            intent.putExtra("profile_country_code", data.getCountryCodeString());
            intent.putExtra("min_mobile_number", data.getMinMobileNumber());
            intent.putExtra("max_mobile_number", data.getMaxMobileNumber());
            setResult(111, intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Called by CountryController with each parsed batch; the adapter appends it to its data.
     */
    public void onFetchProgress(List<countryDataHolder> items)
    {
        mAdapter.addCountryData(items);
    }

    /**
     * Does nothing; the controller still calls it after every countryList response, including
     * failed parses.
     */
    public void onFetchComplete()
    {

    }
}
