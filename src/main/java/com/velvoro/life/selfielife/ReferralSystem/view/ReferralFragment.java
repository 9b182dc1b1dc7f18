/*
 * Shows the user's referral code with points, coin and money figures, and lets the user share the
 * code. onResume shows the spinners and asks ReferralController for the code, and the controller
 * answers through onFetchComplete or onFetchFail. A single onClick handles all six tappable views:
 * it opens ReferralBookFragment through the host activity, shares through the Facebook
 * ShareDialog, sends plain-text intents to a chosen package or through a chooser, or goes back.
 */
package com.velvoro.life.selfielife.ReferralSystem.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.ReferralSystem.controller.ReferralController;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

public class ReferralFragment extends Fragment implements View.OnClickListener {
    TextView referralCode, tvPoints, earnCoin, earnMoney;
    ReferralController referralController;
    LinearLayout referralPoints;
    ImageButton back;
    ImageView fb,insta,whatsapp,more;
    /**
     * Paired with shareDialog. The registered callbacks are empty, so the share result is ignored.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    ProgressBar pbPoints, pbCoins, pbMoney, pbReferralCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  null;
        try {
            v= inflater.inflate(R.layout.fragment_referral, container, false);
            init(v);
        }catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Called from onCreateView. It must finish before onResume, which uses the spinners and the
     * controller set here.
     */
    public void init(View v){
        referralPoints=v.findViewById(R.id.btn_referral_points);
        referralCode=v.findViewById(R.id.tv_referral_code);
        tvPoints=v.findViewById(R.id.tv_referral_points);
        earnCoin=v.findViewById(R.id.tv_earn_coin);
        earnMoney=v.findViewById(R.id.tv_earn_money);
        fb=v.findViewById(R.id.iv_fb);
        insta=v.findViewById(R.id.iv_insta);
        whatsapp=v.findViewById(R.id.iv_whatsapp);
        more=v.findViewById(R.id.iv_more);
        pbPoints=v.findViewById(R.id.pb_referral_points);
        pbCoins=v.findViewById(R.id.pb_referral_coins);
        pbMoney=v.findViewById(R.id.pb_referral_money);
        pbReferralCode=v.findViewById(R.id.pb_referral_code);
        back=v.findViewById(R.id.referral_back);
        referralPoints.setOnClickListener(this);
        fb.setOnClickListener(this);
        insta.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        more.setOnClickListener(this);
        back.setOnClickListener(this);

        // The controller is given this fragment so it can call onFetchComplete or onFetchFail.
        referralController=new ReferralController(this);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        try {
            // Any other id does nothing. Exceptions are printed, so a failure such as a missing
            // activity on back leaves the screen as it was.
            switch (v.getId()){
                case R.id.btn_referral_points:
                    switchFragment(new ReferralBookFragment());
                    break;

                case R.id.iv_more:
                    // Shares the text the code view shows right now, which is "Oops" after a
                    // failed fetch.
                    share(referralCode.getText().toString(), "MORE");
                    break;

                case R.id.iv_whatsapp:
                    // The package name limits the send intent to that app; share shows a toast if
                    // the app is missing.
                    share(referralCode.getText().toString(), "com.whatsapp");
                    break;

                case R.id.iv_fb:
                    // The referral code goes into the hashtag text of the link content, which the
                    // ShareDialog then displays.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.velvoro.life.selfielife"))
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag("Let me recommend you this application and use referral code "+referralCode.getText().toString()+"  to earn money on SelfieLife.")
                                    .build())
                            .build();
                    shareDialog.show(content);
                    break;

                case R.id.iv_insta:
                    share(referralCode.getText().toString(), "com.instagram.android");
                    break;

                case R.id.referral_back:
                    getActivity().onBackPressed();
                    break;

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Hands the replacement to whichever supported host activity holds this fragment. A null
     * context or any other host does nothing.
     */
    public void switchFragment(Fragment fragment) {
        try{
            if (getContext() == null)
                return;
            if (getContext() instanceof BottomNavigationActivity) {
                BottomNavigationActivity bottomNavActivity = (BottomNavigationActivity) getContext();
                bottomNavActivity.replaceFragment(fragment);
            } else if (getContext() instanceof UniversalSearchActivity) {
                UniversalSearchActivity searchActivity = (UniversalSearchActivity) getContext();
                searchActivity.replaceFragment(fragment);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pbPoints.setVisibility(View.VISIBLE);
        pbCoins.setVisibility(View.VISIBLE);
        pbMoney.setVisibility(View.VISIBLE);
        pbReferralCode.setVisibility(View.VISIBLE);
        referralController.GetReferralCode(MyConfiguration.getPreferences(getContext(), "profile_token"),
                MyConfiguration.getPreferences(getContext(), "profile_user_id"));
    }

    /**
     * The strings are shown exactly as the controller passed them, and each field replaces its
     * spinner.
     */
    public void onFetchComplete(String points, String rCode, String money, String coins) {
        pbPoints.setVisibility(View.GONE);
        pbCoins.setVisibility(View.GONE);
        pbMoney.setVisibility(View.GONE);
        pbReferralCode.setVisibility(View.GONE);
        earnCoin.setText(coins);
        earnMoney.setText(money);
        tvPoints.setText(points);
        referralCode.setText(rCode);
        tvPoints.setVisibility(View.VISIBLE);
        earnCoin.setVisibility(View.VISIBLE);
        earnMoney.setVisibility(View.VISIBLE);
        referralCode.setVisibility(View.VISIBLE);
    }

    /**
     * Error text goes into the coin, money and code views, while tvPoints keeps its earlier value
     * and visibility.
     */
    public void onFetchFail(){
        pbPoints.setVisibility(View.GONE);
        pbCoins.setVisibility(View.GONE);
        pbMoney.setVisibility(View.GONE);
        pbReferralCode.setVisibility(View.GONE);
        earnCoin.setText(getResources().getText(R.string.oops_something_went_wrong));
        earnMoney.setText(getResources().getText(R.string.oops_something_went_wrong));
        referralCode.setText("Oops");
        earnCoin.setVisibility(View.VISIBLE);
        earnMoney.setVisibility(View.VISIBLE);
        referralCode.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an ACTION_SEND plain-text intent with a subject and a message that holds the store
     * link and the code. The value "MORE", compared without case, opens the system chooser, and
     * any other value is used as the target package.
     */
    private void share( String rCode,String packageName) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "SelfieLife");
            String mgs="\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.velvoro.life.selfielife"+"\n"+"Use referral code "+rCode+" to earn money.";
            Log.d(Constants.TAG,"Mesaage Me : "+mgs);
            share.putExtra(Intent.EXTRA_TEXT,mgs);
            if (!packageName.equalsIgnoreCase("MORE")){
                share.setPackage(packageName);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), "This App is not installed on your phone go to play store for install", Toast.LENGTH_SHORT).show();
                }
            }else {
                startActivity(Intent.createChooser(share, "choose one"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
