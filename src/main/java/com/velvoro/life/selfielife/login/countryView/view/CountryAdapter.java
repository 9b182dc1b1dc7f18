/*
 * Shows a searchable list of countries in a RecyclerView. mList holds every country, and
 * listFiltered holds the rows on screen. getFilter replaces listFiltered with the countries whose
 * names contain the typed text. Each row shows the code, the name and the prefix in parentheses,
 * and tapping a row passes that displayed country to the CountryAdapterCallback. The constructor
 * points both lists at the same object, so countries added with addCountryData also appear on
 * screen until a filter result replaces listFiltered.
 */
package com.velvoro.life.selfielife.login.countryView.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.login.countryView.model.countryDataHolder;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyCountryHolder> implements Filterable
{
    private final String TAG = CountryAdapter.class.getSimpleName();
    private ArrayList<countryDataHolder> mList;
    private ArrayList<countryDataHolder> listFiltered;
    CountryAdapterCallback mCallback;

    public CountryAdapter(ArrayList<countryDataHolder> mList, CountryAdapterCallback mCallback)
    {
        try
        {
            // Both fields refer to the caller's own list object, not to copies, so changes made
            // through either one are visible through the other.
            this.listFiltered = mList;
            this.mList = mList;
            this.mCallback = mCallback;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds only to mList; the new rows show on screen while listFiltered is still the same object,
     * but not after a non-empty query has given listFiltered a list of its own.
     */
    public void addCountryData(List<countryDataHolder> newData)
    {
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public MyCountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_country_item, parent, false);
        return new MyCountryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCountryHolder holder, int position)
    {
        try
        {
            countryDataHolder item = listFiltered.get(position);
            String countryName = item.getCountryName();
            String countyPrefix = item.getCountryPrefix();
            String countryCode=item.getCountryCodeString();

            holder.codeTextView.setText(countryCode);
            holder.nameTextView.setText(countryName);
            // For example, a prefix of +44 is shown as (+44).
            holder.prefixTextView.setText("(" + countyPrefix + ")");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the rows on screen, so the count drops while a search is active.
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // If anything below throws, for example a country with a null name, the current
                // rows are kept unchanged.
                ArrayList<countryDataHolder> result = listFiltered;
                try {
                    String charString = charSequence.toString();

                    // An empty query restores the full list; otherwise the match is a
                    // case-insensitive substring test, so "ind" matches "India" and "Indonesia".
                    if (charString.isEmpty()) {
                        result = mList;
                    } else {
                        ArrayList<countryDataHolder> filteredList = new ArrayList<>();
                        for (countryDataHolder totalListData : mList) {
                            if (totalListData.getCountryName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(totalListData);
                            }
                        }
                        result = filteredList;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the rows on screen with the filter result and redraws the whole list.
                listFiltered = (ArrayList<countryDataHolder>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface CountryAdapterCallback
    {
        /**
         * Receives the country from the row the user tapped.
         */
        void getCountyData(countryDataHolder data);
    }

    public class MyCountryHolder extends RecyclerView.ViewHolder
    {
        TextView codeTextView, nameTextView, prefixTextView;
        public MyCountryHolder(View itemView) {
            super(itemView);
            try
            {
                codeTextView = itemView.findViewById(R.id.tv_code);
                nameTextView = itemView.findViewById(R.id.tv_name);
                prefixTextView = itemView.findViewById(R.id.tv_prefix);

                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads from listFiltered, so a tapped row gives the country shown at that
                        // position, not the one at the same index in the full list.
                        if (mCallback != null)
                        {
                            mCallback.getCountyData(listFiltered.get(getAdapterPosition()));
                        }
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
