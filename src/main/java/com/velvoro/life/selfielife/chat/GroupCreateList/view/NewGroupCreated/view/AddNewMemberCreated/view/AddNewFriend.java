/*
 * Reads "selectedList" and "allList" from the Intent extras, keeps only people whose id is not
 * already selected, and lists them through GroupPeopleListAdapter with this activity as its
 * listener. Selection callbacks add to and remove from tempLists, which the Done button returns
 * under Constants.TEMPLIST with RESULT_OK; the back button finishes without a result, so the
 * caller sees RESULT_CANCELED.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.view.AddNewMemberCreated.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleList;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleSelected;
import com.velvoro.life.selfielife.chat.GroupCreateList.view.GroupPeopleListAdapter;
import com.velvoro.life.selfielife.configuration.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks more people for a group being created: everyone of "allList" not yet in "selectedList".
 * The newly picked people go back to FragmentGroupNameFinal as "tempLists".
 */
public class AddNewFriend extends AppCompatActivity implements GroupPeopleListAdapter.GroupFirstAdapterListener {

    /**
     * Handed to the adapter as well as filled by the callbacks below; it holds only people picked
     * on this screen, not the earlier selection.
     */
    private ArrayList<GroupPeopleList> tempLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extras or either list are missing, a NullPointerException is thrown inside this
        // block and the catch only prints it, leaving the screen partly set up.
        try {
            setContentView(R.layout.activity_add_new_friend);
            getSupportActionBar().hide();

            ArrayList<GroupPeopleSelected> selectedList = getIntent().getExtras().getParcelableArrayList("selectedList");
            ArrayList<GroupPeopleList> allList = getIntent().getExtras().getParcelableArrayList("allList");
            // Ids are gathered as Strings because GroupPeopleSelected stores them that way.
            List<String> selectedIds = new ArrayList<>();
            for (GroupPeopleSelected selected : selectedList) {
                selectedIds.add(selected.getId());
            }
            List<GroupPeopleList> people = new ArrayList<>();
            for (GroupPeopleList person : allList) {
                // Example: selected ids "3" and "7" with allList ids 3, 5 and 7 leave only person
                // 5 on screen.
                if (!selectedIds.contains(String.valueOf(person.getId()))) {
                    people.add(person);
                }
            }

            RecyclerView RV_add_new_friend = findViewById(R.id.RV_add_new_friend);
            RV_add_new_friend.setLayoutManager(new LinearLayoutManager(this));
            RV_add_new_friend.setAdapter(new GroupPeopleListAdapter(this, people, this, tempLists));

            findViewById(R.id.ib_add_new_friend_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            findViewById(R.id.tv_add_new_friend_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(Constants.TEMPLIST, tempLists);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupPeopleSelected(GroupPeopleList contact) {
        // No duplicate check: each callback appends.
        tempLists.add(contact);
    }

    @Override
    public void onGroupPeopleDeSelected(GroupPeopleList contact) {
        // GroupPeopleList does not override equals, so this removes the first entry that is the
        // very same object.
        tempLists.remove(contact);
    }
}
