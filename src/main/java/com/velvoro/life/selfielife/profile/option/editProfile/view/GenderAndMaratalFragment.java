/*
 * Shows a dialog for picking either a gender or a marital status, depending on the FLAG argument,
 * and pre-checks the radio button that matches the FLAGOPTION argument. onCreate reads both
 * arguments. onCreateView inflates the layout, shows one of the two sections, and attaches
 * listeners. Both radio groups write the last checked button into the same field. The confirm
 * button reads that field and copies the button's tag into a static text view of
 * ProfileEditProfileFragment, using that fragment's static resources for the colour.
 */
package com.velvoro.life.selfielife.profile.option.editProfile.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.Constants;

public class GenderAndMaratalFragment extends DialogFragment {
    /**
     * Log tag used by onCreate's lifecycle log line.
     */
    public static String TAG = GenderAndMaratalFragment.class.getSimpleName();
    ImageButton ibtn_ProfileEdit_right, ibtn_ProfileEdit_back;
    RadioGroup allowReplyRadioGroup;
    RadioGroup rg_marital;
    /**
     * allowReplyRadioButton holds whichever button was last checked in either group, so it is
     * shared state between the two change listeners and the confirm handler.
     */
    private RadioButton allowReplyOffRadioButton, allowReplyEveryoneRadioButton, allowReplyRadioButton;
    private RadioButton rb_other, rb_married, rb_unmarried;

    LinearLayout Li_marital, Li_gender;
    TextView tv_gender;
    String flag,flagoption;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both values are read only when the FLAG key is present; otherwise flag and
            // flagoption stay null.
            if (getArguments() != null && getArguments().containsKey(Constants.FLAG)) {
                flag = getArguments().getString(Constants.FLAG);
                flagoption = getArguments().getString("FLAGOPTION");
            }

            Log.d(TAG, getString(R.string.onCreateIn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_gender_and_maratal, container, false);

            allowReplyRadioGroup = (RadioGroup) view.findViewById(R.id.rg_Allows_message_replies);
            rg_marital = (RadioGroup) view.findViewById(R.id.rg_marital);

            allowReplyOffRadioButton = (RadioButton) view.findViewById(R.id.rb_Allows_message_replies_off);
            allowReplyEveryoneRadioButton = (RadioButton) view.findViewById(R.id.rb_Allows_message_replies_everyone);

            ibtn_ProfileEdit_right = (ImageButton) view.findViewById(R.id.ibtn_ProfileEdit_right);
            ibtn_ProfileEdit_back = (ImageButton) view.findViewById(R.id.ibtn_ProfileEdit_back);

            Li_marital = (LinearLayout) view.findViewById(R.id.Li_marital);
            Li_gender = (LinearLayout) view.findViewById(R.id.Li_gender);

            rb_other= (RadioButton) view.findViewById(R.id.rb_other);
            rb_married= (RadioButton) view.findViewById(R.id.rb_married);
            rb_unmarried= (RadioButton) view.findViewById(R.id.rb_unmarried);
            tv_gender= (TextView) view.findViewById(R.id.tv_gender);

            // A flag of "1" selects the gender section; any other value, including null, shows the
            // marital status section.
            if (flag != null && flag.equalsIgnoreCase("1")) {

                tv_gender.setText("Gender");
                Li_marital.setVisibility(View.GONE);
                Li_gender.setVisibility(View.VISIBLE);


                // The gender section reuses the reply radio buttons: the "off" button stands for
                // male, the "everyone" button for female, and rb_other for "Prefer not to say".
                // Matching ignores case, and an unmatched value leaves all three unchecked.
                if (flagoption.equalsIgnoreCase("male")) {
                    allowReplyOffRadioButton.setChecked(true);
                    allowReplyEveryoneRadioButton.setChecked(false);
                    rb_other.setChecked(false);

                } else if (flagoption.equalsIgnoreCase("female")) {
                    allowReplyOffRadioButton.setChecked(false);
                    allowReplyEveryoneRadioButton.setChecked(true);
                    rb_other.setChecked(false);

                }else if (flagoption.equalsIgnoreCase("Prefer not to say")) {
                    allowReplyOffRadioButton.setChecked(false);
                    allowReplyEveryoneRadioButton.setChecked(false);
                    rb_other.setChecked(true);

                }


            } else {

                tv_gender.setText("Marital Status");
                Li_marital.setVisibility(View.VISIBLE);
                Li_gender.setVisibility(View.GONE);
                // Only "married" or "unmarried" (any case) pre-checks a button; any other value
                // leaves both unchecked.
                if (flagoption.equalsIgnoreCase("married")) {
                    rb_married.setChecked(true);
                    rb_unmarried.setChecked(false);
                } else if (flagoption.equalsIgnoreCase("unmarried")) {
                    rb_married.setChecked(false);
                    rb_unmarried.setChecked(true);

                }

            }

            // A final copy is needed so the anonymous listeners below can capture the inflated
            // view.
            final View finalView = view;
            allowReplyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The listeners are attached after the pre-checking above, so those setChecked
                    // calls do not reach them. If the user confirms without changing the
                    // selection, allowReplyRadioButton stays null and nothing is written back.
                    allowReplyRadioButton = (RadioButton) finalView.findViewById(checkedId);
                }
            });


            rg_marital.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Uses the same field as the gender listener, so the group changed most
                    // recently decides the result.
                    allowReplyRadioButton = (RadioButton) finalView.findViewById(checkedId);
                }
            });

//to close
            ibtn_ProfileEdit_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

//to done
            ibtn_ProfileEdit_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the result is copied. The copy still runs
                    // because it only touches the static views of ProfileEditProfileFragment.
                    getDialog().dismiss();
                    if (allowReplyRadioButton != null) {

                        // With flag "1", the selected button's tag, not its label, becomes the
                        // gender text, coloured white.
                        if(flag!=null &&allowReplyRadioButton.getTag()!=null && flag.equalsIgnoreCase("1")){

                            ProfileEditProfileFragment.genderTextView.setTextColor(ProfileEditProfileFragment.resource.getColor(R.color.white));
                            ProfileEditProfileFragment.genderTextView.setText(allowReplyRadioButton.getTag().toString());
                        }
                        else if (flag != null) {
                            // With flag "0", the tag goes to the marital status field instead. Any
                            // other flag value writes nothing.
                            if(allowReplyRadioButton.getTag().toString()!=null && flag.equalsIgnoreCase("0")){
                                ProfileEditProfileFragment.et_profile_marital.setTextColor(ProfileEditProfileFragment.resource.getColor(R.color.white));
                                ProfileEditProfileFragment.et_profile_marital.setText(allowReplyRadioButton.getTag().toString());

                            }

                        }

                    }
                }
            });


        } catch (Exception e) {
            // Any failure while inflating or binding is only printed, so the method may return a
            // null or partly wired view.
            e.printStackTrace();
        }


        return view;
    }
}
