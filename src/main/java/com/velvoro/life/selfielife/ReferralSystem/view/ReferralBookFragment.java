/*
 * Shows the user's referral coin balance and its rupee rate, plus two paged lists of referral
 * activity and redemptions, and lets the user redeem coins by picking a payment method. onResume
 * asks ReferralController for activity page 1 and for the payment methods. The controller answers
 * through onFetchComplete or onFetchFail and onFetchPaymentComplete or onFetchPaymentFail, which
 * hide the spinners and refill the records and redeemRecords lists that the two adapters display.
 * The show-more and show-less links move the page counter count and fetch again. The redeem button
 * uses the rStatus and minPoints saved by the last fetch: status "1" opens the method picker,
 * which calls RedeemPoint through dialogueRedeem, while any other status shows a minimum-coins
 * notice.
 */
package com.velvoro.life.selfielife.ReferralSystem.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.ReferralSystem.controller.ReferralController;
import com.velvoro.life.selfielife.ReferralSystem.model.ReferralRecordHolder;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vc908.stickerfactory.StickersManager;

public class ReferralBookFragment extends Fragment  {
    TextView coinValue, yourCoins, showMore, showLess;
    ImageButton back;
    ReferralController referralController;
    RecyclerView mRecyclerView, redeemRecyclerView;
    ReferralBookAdapter recordsAdapter, redeemAdapter;
    public String TAG = ReferralBookFragment.class.getSimpleName();
    ProgressBar pbPoints, pbCoinValue, pbRecord, pbRedeem;
    LinearLayout btnReferralPoints, LLMore;
    String minPoints;
    Dialog dialog;
    LinearLayout LLrecordEmpty,LLredeemEmpty;
    /**
     * Page number sent to GetReferralActivity, starting at 1; show-more raises it by one and
     * show-less lowers it by one.
     */
    int count=1;
    /**
     * Given to recordsAdapter in init and afterwards only cleared and refilled, never reassigned,
     * so the adapter keeps working on this same instance.
     */
    private List<ReferralRecordHolder> records=new ArrayList<>();
    private List<ReferralRecordHolder> redeemRecords=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null if inflation or init throws; the exception is printed and the fragment gets
        // no view.
        View v =  null;
        try {
            v= inflater.inflate(R.layout.fragment_referral_book, container, false);
            init(v);
        }catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }

    private void init(View v) {
        pbPoints=v.findViewById(R.id.pb_referral_points);
        pbCoinValue=v.findViewById(R.id.pb_coins_value);
        pbRecord=v.findViewById(R.id.pb_referral);
        pbRedeem=v.findViewById(R.id.pb_redeem);
        yourCoins=v.findViewById(R.id.your_coins);
        coinValue=v.findViewById(R.id.tv_coins_value);
        back=v.findViewById(R.id.referral_book_back);
        showLess=v.findViewById(R.id.tv_showless);
        showMore=v.findViewById(R.id.tv_showmore);
        LLMore=v.findViewById(R.id.ll_show_more);

        // The controller is given this fragment so it can call the onFetch and onRedeem callbacks
        // below.
        referralController=new ReferralController(this);

        mRecyclerView =  v.findViewById(R.id.referral_Recycler_View);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off only for the referral list; the redeem list keeps the
        // default.
        mRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(StickersManager.getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        recordsAdapter = new ReferralBookAdapter(records, StickersManager.getApplicationContext(),"Referral");
        mRecyclerView.setAdapter(recordsAdapter);
        redeemRecyclerView=v.findViewById(R.id.redeem_Recycler_View);
        redeemRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager redeemLayoutManager = new LinearLayoutManager(StickersManager.getApplicationContext());
        redeemRecyclerView.setLayoutManager(redeemLayoutManager);
        redeemAdapter=new ReferralBookAdapter(redeemRecords, StickersManager.getApplicationContext(),"Redeem");
        redeemRecyclerView.setAdapter(redeemAdapter);

        LLrecordEmpty=v.findViewById(R.id.ll_empty_record);
        LLredeemEmpty=v.findViewById(R.id.ll_empty_redeem_record);

        btnReferralPoints=v.findViewById(R.id.btn_referral_points);
        btnReferralPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Both fields stay null until the first onFetchComplete, so a tap before any data
            // arrives does nothing.
            if (rStatus!=null && minPoints!=null) {
               if (rStatus.equalsIgnoreCase("1")){
                showAlertDialog();
               }else {
                   // Because success and method are empty here, dialogueRedeem takes its last
                   // branch and shows the "Collect minimum" notice with minPoints.
                   dialogueRedeem(rStatus,minPoints,"","");
               }
            }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, on page 1 a tap makes count 2 and requests page 2. The lists are
                // cleared first so that the addAll in onFetchComplete replaces the shown rows
                // instead of appending to them. The link stays disabled until onFetchComplete
                // enables it again, which keeps repeated taps from skipping pages.
                count++;
                showLess.setVisibility(View.VISIBLE);
                records.clear();
                redeemRecords.clear();
                pbRecord.setVisibility(View.VISIBLE);
                showMore.setEnabled(false);
                referralController.GetReferralActivity(MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"),count);
            }
        });

        showLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, going back from page 2 makes count 1, and show-less hides itself
                // because there is no earlier page.
                count--;
                if (count==1){
                    showLess.setVisibility(View.GONE);
                }
                showMore.setVisibility(View.VISIBLE);
                records.clear();
                redeemRecords.clear();
                pbRecord.setVisibility(View.VISIBLE);
                showLess.setEnabled(false);
                referralController.GetReferralActivity(MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"),count);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pbPoints.setVisibility(View.VISIBLE);
        pbRecord.setVisibility(View.VISIBLE);
        pbRedeem.setVisibility(View.VISIBLE);
        pbCoinValue.setVisibility(View.VISIBLE);
        // The lists are emptied before the refetch so that the result does not duplicate the rows
        // already shown.
        records.clear();
        redeemRecords.clear();
        referralController.GetReferralActivity(MyConfiguration.getPreferences(getContext(), "profile_token"),
                MyConfiguration.getPreferences(getContext(), "profile_user_id"),1);
        // The answer fills items, which showAlertDialog uses as its choices.
        referralController.GetPaymentMethodAPI(MyConfiguration.getPreferences(getContext(), "profile_token"),
                MyConfiguration.getPreferences(getContext(), "profile_user_id"));
    }

    /**
     * Called by the controller with one page of data. It hides every spinner, re-enables both
     * paging links, shows the balance and rate, and stores rStatus and minPoints for the redeem
     * button. For example, coins "100" and rupees "10" display as "100 coins = ₹ 10".
     */
    public void onFetchComplete(String points, String rStatus, String coins, String rupees,String minPoints, List<ReferralRecordHolder> records, List<ReferralRecordHolder> redeemRecords){
        pbPoints.setVisibility(View.GONE);
        pbRecord.setVisibility(View.GONE);
        showMore.setEnabled(true);
        showLess.setEnabled(true);
        pbRedeem.setVisibility(View.GONE);
        pbCoinValue.setVisibility(View.GONE);
        LLrecordEmpty.setVisibility(View.GONE);
        LLredeemEmpty.setVisibility(View.GONE);
        yourCoins.setText(points);
        coinValue.setText(coins+" coins = ₹ "+rupees);
        this.rStatus=rStatus;
        this.minPoints=minPoints;
        // This is the same case-insensitive "1" test the button uses: the blue background marks
        // the state where a tap opens the payment picker.
        if (rStatus.equalsIgnoreCase("1")){
            btnReferralPoints.setBackground(StickersManager.getApplicationContext().getResources().getDrawable(R.drawable.background_redeem_blue));
        }else {
            btnReferralPoints.setBackground(StickersManager.getApplicationContext().getResources().getDrawable(R.drawable.background_redeem));
        }
        // A null or empty page counts as empty and shows the empty layout. Past page 1, show-more
        // is hidden so the user can only go back. On page 1, show-less is hidden. A non-empty page
        // leaves the link visibility as the click handlers set it.
        if (records != null && records.size()>0) {
            this.records.addAll(records);
            recordsAdapter.notifyDataSetChanged();
        } else{
            LLrecordEmpty.setVisibility(View.VISIBLE);
            if (count>1) {
                showLess.setVisibility(View.VISIBLE);
                showMore.setVisibility(View.GONE);
            }else {
                showLess.setVisibility(View.GONE);
                showMore.setVisibility(View.VISIBLE);
            }
        }

        if (redeemRecords != null && redeemRecords.size()>0) {
            this.redeemRecords.addAll(redeemRecords);
            redeemAdapter.notifyDataSetChanged();
        } else {
            LLredeemEmpty.setVisibility(View.VISIBLE);
            redeemAdapter.notifyDataSetChanged();
        }
        recordsAdapter.notifyDataSetChanged();
        yourCoins.setVisibility(View.VISIBLE);
        coinValue.setVisibility(View.VISIBLE);
    }

    /**
     * Only the spinners are hidden; the texts and lists keep what they showed before.
     */
    public void onFetchFail(){
        pbPoints.setVisibility(View.GONE);
        pbRecord.setVisibility(View.GONE);
        pbRedeem.setVisibility(View.GONE);
        pbCoinValue.setVisibility(View.GONE);
    }

    /**
     * Redeem status from the last fetch. The value "1" selects the payment-picker flow, and
     * anything else selects the minimum-coins notice.
     */
    String rStatus;

    /**
     * Takes one of three paths. With rStatus "1" it calls RedeemPoint with the chosen method and
     * dismisses the unshown dialog, and the result comes back through onRedeemComplete or
     * onRedeemFail. With a success value of "Success" it shows the success dialog and reloads page
     * 1. With an empty success it shows the minimum-coins notice. A non-empty success other than
     * "Success" shows nothing.
     */
    private void dialogueRedeem(String rStatus, String mPoints, String success, String method){
        try {
            if (getActivity()!=null){
                // A new dialog is built from the activity on each call.
                dialog=new Dialog(getActivity());
            }
            dialog.setContentView(R.layout.custom_referral_dialogue);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ImageView iconImg=dialog.findViewById(R.id.iv_icon);
            TextView textView=dialog.findViewById(R.id.tv_alert_text);
            LinearLayout linearLayout=dialog.findViewById(R.id.ll_referral_dialogue);
            Log.d(TAG,"Payment Method : "+method+rStatus);
            if (rStatus.equalsIgnoreCase("1")){
                Log.d(TAG,"Payment Method 2 : "+method+rStatus);

                // method is the payment name picked in showAlertDialog.
                referralController.RedeemPoint(
                        MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                        method);
                dialog.dismiss();
            } else if (!success.isEmpty()){
                if (success.equalsIgnoreCase("Success")){

                    Drawable drawable=StickersManager.getApplicationContext().getDrawable(R.drawable.admin_connect);
                    linearLayout.setBackground(drawable);
                    Drawable icon=StickersManager.getApplicationContext().getDrawable(R.drawable.ic_smile_referral);
                    iconImg.setImageDrawable(icon);
                    textView.setText("Admin will connect you");
                    // The lists are cleared before page 1 is reloaded so that the fetch replaces
                    // the rows.
                    records.clear();
                    redeemRecords.clear();
                    referralController.GetReferralActivity(MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),1);
                    dialog.show();
                }
            } else {
                // Context.getColor(int) exists only from API 23, so older devices keep the
                // background from the layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    linearLayout.setBackgroundColor(StickersManager.getApplicationContext().getColor(R.color.redeem_back));
                }
                Drawable icon=StickersManager.getApplicationContext().getDrawable(R.drawable.ic_alert_referral);
                iconImg.setImageDrawable(icon);
                textView.setText("Collect minimum "+mPoints+" coins");
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The response body is not read. Passing "0" together with "Success" sends dialogueRedeem to
     * its success branch.
     */
    public void onRedeemComplete(String response) {
        try {
            dialogueRedeem("0","0","Success","");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onRedeemFail() {
        try {
            Toasty.error(StickersManager.getApplicationContext(),getResources().getString(R.string.oops_something_went_wrong),Toast.LENGTH_LONG,true).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Payment-method names for the picker; null until onFetchPaymentComplete runs.
     */
    String[] items;
    /**
     * Takes each entry's "name" string in order. If an entry lacks the field, the JSONException is
     * caught and the slots after it stay null.
     */
    public void onFetchPaymentComplete(JSONArray jsonArray) {
        try {
            items=new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                items[i]=jsonObject.getString("name");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onFetchPaymentFail() {
        try {
            Toasty.error(StickersManager.getApplicationContext(),"Payment Method Not Available",Toast.LENGTH_LONG,true).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Kept in a field so the item listener can dismiss the dialog it belongs to.
     */
    AlertDialog alert;
    private void showAlertDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setTitle("Payment Method");
        // The first item is preselected. Tapping any item starts the redemption at once with that
        // name, because there is no confirm button.
        builder.setSingleChoiceItems(items,0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item=items[which];
                        dialogueRedeem("1","0","Success",item);
                        alert.dismiss();
                    }
                });
        alert=builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
