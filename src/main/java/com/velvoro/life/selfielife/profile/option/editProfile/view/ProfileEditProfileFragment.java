/*
 * Lets the signed-in user edit their profile. onCreateView fills the username, name, bio,
 * occupation, city, birth date, gender and marital fields from stored preferences, wires the
 * listeners, and asks EditProfileController for the current picture. The controller answers
 * through public callbacks. profilePictureProcess shows the picture, onCheckUserName and
 * onCheckUserNameElse show or hide the save button after each username check, and
 * onUpdateProfileProcess and onUpdateProfileElse handle the save result. Saving reads the fields,
 * sends them through the controller and moves to the screen named by the FLAG argument; the edited
 * values reach preferences only later, in onUpdateProfileProcess. Several fields are public
 * static, so other classes can reach the controller, the gender, marital and city views, the city
 * id and the editDone flag.
 */
package com.velvoro.life.selfielife.profile.option.editProfile.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.view.PlaceListFragment;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.option.editProfile.controller.EditProfileController;
import com.velvoro.life.selfielife.profile.option.view.ProfileOptionFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;
import com.velvoro.life.selfielife.vender.SpinnerCalender.DatePicker;
import com.velvoro.life.selfielife.vender.SpinnerCalender.DatePickerDialog;
import com.velvoro.life.selfielife.vender.SpinnerCalender.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Handles clicks on the picture and the birth-date views itself, and receives the chosen birth
 * date from the spinner picker through onDateSet.
 */
public class ProfileEditProfileFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Set to true by SaveEdit when the edit was opened from the Profile screen. The next
     * profilePictureProcess call clears it and navigates back once. Being static, it outlives the
     * fragment instance that set it.
     */
    public static boolean editDone;
    private CircleImageView circleImageView;
    /**
     * userName, name, bio, occupation, city, country and birthDate are captured by SaveEdit and
     * later written to preferences by onUpdateProfileProcess. genderStatus and maritalStatus only
     * track the radio groups; the update sends the gender and marital text views instead.
     */
    String userName, MyProfilePicture, name, bio, occupation, city, country, birthDate, maritalStatus, genderStatus;
    /**
     * Replaced by each onCreateView with a controller bound to the newest instance, so controller
     * callbacks reach the most recently created view.
     */
    public static EditProfileController editProfileController;
    ProgressDialog progressDialog;
    SimpleDateFormat simpleDateFormat;
    private static final String TAG = ProfileEditProfileFragment.class.getSimpleName();
    LinearLayout toolbarLayout;
    TextInputLayout datePickerLayout, layoutCity, layoutGender, profile_marital;
    /**
     * Public static views, so code outside this class can read or set the city, gender and marital
     * text these fields show.
     */
    public static TextView cityTextView, genderTextView, et_profile_marital;
    TextView birthDateTextView;
    /**
     * City id sent with the update. SaveEdit fills it from the stored profile_city_id only while
     * it is null, and it is static, so it keeps its value across fragment instances.
     */
    public static String city1;
    public static Resources resource;
    EditText userNameEditText, fullNameEditText, bioEditText, occupationEditText;
    Button saveTextView;
    ImageButton backImageButton;
    RadioGroup genderRadioGroup, maritalRadioGroup;
    RadioButton genderRadioButton, maritalRadioButton;
    FragmentTransaction transaction1;
    /**
     * flag comes from the arguments and picks where SaveEdit navigates. The profile* strings are
     * preference snapshots that are normalised to empty text below, so the equalsIgnoreCase
     * comparisons further down never run on null.
     */
    String flag, profileBio, profileOccupation, profileCity, profileBirthDate, profileGender, profileMarital;

    /**
     * Returns a new instance with no arguments bundle attached.
     */
    public static ProfileEditProfileFragment newInstance() {
        return new ProfileEditProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        // Stays null if inflation throws. Any exception in the setup is printed and the method
        // returns whatever view was assigned before the failure.
        View view = null;
        try {
            // Initialize view
            view = inflater.inflate(R.layout.fragment_profile_edit_4, container, false);
            // Locks the hosting activity to portrait while this screen is created.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Format used by onDateSet. It has a two-digit day and month and a four-digit year, so
            // 5 March 1990 becomes "05-03-1990".
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // Resources are kept in a static field so they can be reached without an instance.
            resource = getResources();
            //Initialize EditProfileController
            editProfileController = new EditProfileController(this);

            // bind views
            circleImageView = view.findViewById(R.id.profile_picture);

            // A tap on the picture reaches onClick, whose default branch opens the picture options
            // dialog.
            circleImageView.setOnClickListener(this);
            //  Toolbar Layout Initialize
            toolbarLayout = view.findViewById(R.id.ProfileEdit_Toolbar);
            backImageButton = toolbarLayout.findViewById(R.id.ibtn_ProfileEdit_back);
            // listener of views
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
            // load the current profile picture

            try {
                // Nested try, so a failure starting the picture request is printed without
                // skipping the rest of the view setup.
                editProfileController.profilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            } catch (Exception e) {
                e.printStackTrace();

            }
            saveTextView = view.findViewById(R.id.tv_ProfileOption_save);
            // The save button is the only trigger for SaveEdit. Username checks hide or show it
            // through onCheckUserName and onCheckUserNameElse.
            saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveEdit();
                }
            });
            // read saved profile values
            if (getArguments() != null) {
                // flag stays null when no arguments were supplied.
                flag = getArguments().getString(Constants.FLAG);
            }
            // Snapshot of the stored profile values. They decide the initial text and the radio
            // selections below.
            profileBio = MyConfiguration.getPreferences(getContext(), "profile_bio");
            profileOccupation = MyConfiguration.getPreferences(getContext(), "profile_occupation");
            profileCity = MyConfiguration.getPreferences(getContext(), "profile_city");
            profileBirthDate = MyConfiguration.getPreferences(getContext(), "profile_dob");
            profileGender = MyConfiguration.getPreferences(getContext(), "profile_gender");
            profileMarital = MyConfiguration.getPreferences(getContext(), "profile_marital");
            // bind views
            userNameEditText = view.findViewById(R.id.et_profile_username);
            fullNameEditText = view.findViewById(R.id.et_profile_name);
            bioEditText = view.findViewById(R.id.et_profile_bio);
            occupationEditText = view.findViewById(R.id.et_profile_occupation);
            cityTextView = view.findViewById(R.id.et_profile_city);
            genderTextView = view.findViewById(R.id.et_profile_gender);
            et_profile_marital = view.findViewById(R.id.et_profile_marital);
            layoutCity = view.findViewById(R.id.layout_city);
            layoutGender = view.findViewById(R.id.profile_Gender);
            profile_marital = view.findViewById(R.id.profile_marital);
            birthDateTextView = view.findViewById(R.id.et_profile_dob);
            datePickerLayout = view.findViewById(R.id.profile_date_picker);
            genderRadioGroup = view.findViewById(R.id.rg_gender);
            maritalRadioGroup = view.findViewById(R.id.rg_marital);
            // username input filters
            userNameEditText.setFilters(new InputFilter[]{Util.InputFilter11(getContext()),Util.lengthFilter});

            // Only bio also treats the literal text "null" as empty. The other values are
            // normalised only when they are actually null.
            if (profileBio == null || profileBio.equalsIgnoreCase("null")) {
                profileBio = "";
            }
            if (profileOccupation == null) {
                profileOccupation = "";
            }
            if (profileCity == null) {
                profileCity = "";
            }
            if (profileBirthDate == null) {
                profileBirthDate = "";
            }
            if (profileGender == null) {
                profileGender = "";
            }
            if (profileMarital == null) {
                profileMarital = "";
            }
            // Username and full name go straight from preferences into the fields with no
            // normalisation.
            userNameEditText.setText(MyConfiguration.getPreferences(getContext(), "profile_user_name"));
            fullNameEditText.setText(MyConfiguration.getPreferences(getContext(), "profile_full_name"));
            bioEditText.setText(profileBio);
            occupationEditText.setText((profileOccupation));
            cityTextView.setText(profileCity);
            birthDateTextView.setText(profileBirthDate);
            // Both the date layout and its text view are routed to onClick, which opens the same
            // spinner date picker.
            datePickerLayout.setOnClickListener(this);
            birthDateTextView.setOnClickListener(this);
            // i is the id of the newly checked button and is -1 when the group is cleared. The
            // lookup result is null-checked because findViewById(-1) finds nothing.
            genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onCheckedChanged(RadioGroup group, int i) {
                    // This will get the radiobutton that has changed in its check state
                    genderRadioButton = group.findViewById(i);
                    if (genderRadioButton != null && i > -1) {
                        // store the selected option's text
                        genderStatus = genderRadioButton.getText().toString();
                    }
                }
            });
            // Opens PlaceListFragment with FLAG "1" in frame_layout and adds it to the back stack,
            // so Back returns here. The new fragment has no tag before it is added, so the tag and
            // back-stack name are both null.
            cityTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new PlaceListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.FLAG, "1");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) getContext())
                            .getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
                    fragmentTransaction.addToBackStack(fragment.getTag());
                    fragmentTransaction.commit();
                }
            });
            // Same navigation as the city text view, but it skips the transaction when the
            // fragment has no context.
            layoutCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new PlaceListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.FLAG, "1");
                    fragment.setArguments(bundle);
                    if (getContext() != null) {
                        FragmentTransaction fragmentTransaction = (((FragmentActivity) getContext())
                                .getSupportFragmentManager()).beginTransaction();
                        fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
                        fragmentTransaction.addToBackStack(fragment.getTag());
                        fragmentTransaction.commit();
                    }

                }
            });
            // Opens GenderAndMaratalFragment as a dialog. FLAG "1" selects the gender mode, and
            // FLAGOPTION passes the current text so the dialog can start from it.
            layoutGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment genderFragment = new GenderAndMaratalFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.FLAG, "1");
                    bundle.putString("FLAGOPTION", genderTextView.getText().toString());
                    genderFragment.setArguments(bundle);
                    genderFragment.show(getFragmentManager(), "Dialog Fragment");
                }
            });
            // Same dialog with FLAG "0" for the marital mode, passing the marital text view's
            // current value as FLAGOPTION.
            profile_marital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment genderFragment = new GenderAndMaratalFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.FLAG, "0");
                    bundle.putString("FLAGOPTION", et_profile_marital.getText().toString());
                    genderFragment.setArguments(bundle);
                    genderFragment.show(getFragmentManager(), "Dialog Fragment");
                }
            });
            // Duplicates the gender layout handler, so tapping either the box or the text opens
            // the gender dialog.
            genderTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment genderFragment = new GenderAndMaratalFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.FLAG, "1");
                    bundle.putString("FLAGOPTION", genderTextView.getText().toString());
                    genderFragment.setArguments(bundle);
                    genderFragment.show(getFragmentManager(), "Dialog Fragment");
                }
            });
            // Duplicates the marital layout handler for taps on the text itself.
            et_profile_marital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment genderFragment = new GenderAndMaratalFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.FLAG, "0");
                    bundle.putString("FLAGOPTION", et_profile_marital.getText().toString());
                    genderFragment.setArguments(bundle);
                    genderFragment.show(getFragmentManager(), "Dialog Fragment");
                }
            });
            // Preselects gender from the stored value, ignoring case. The listener is already
            // attached, so check() also fires it and sets genderStatus. When nothing matches, the
            // group stays unchecked and the text view keeps its layout default.
            if (profileGender.equalsIgnoreCase(getResources().getString(R.string.male))) {
                genderRadioGroup.check(R.id.rb_male);
                genderStatus = getResources().getString(R.string.male);
                genderTextView.setText("male");
            } else if (profileGender.equalsIgnoreCase(getResources().getString(R.string.female))) {
                genderRadioGroup.check(R.id.rb_female);
                genderStatus = getResources().getString(R.string.female);
                genderTextView.setText("female");
            } else if (profileGender.equalsIgnoreCase("Prefer not to say")) {
                genderRadioGroup.check(R.id.rb_other);
                genderStatus = getResources().getString(R.string.other);

                genderTextView.setText("Prefer not to say");
            }
            // Attached before the preselection below, so the check() call there also fires this
            // listener.
            maritalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onCheckedChanged(RadioGroup group, int i) {
                    // This will get the radiobutton that has changed in its check state
                    maritalRadioButton = group.findViewById(i);
                    if (maritalRadioButton != null && i > -1) {
                        // store the selected option's text
                        maritalStatus = maritalRadioButton.getText().toString();
                    }
                }
            });
            // Restores the stored marital status, ignoring case, and shows a lowercase literal in
            // the marital text view. Any other stored value leaves the group unchecked.
            if (profileMarital.equalsIgnoreCase(getResources().getString(R.string.married))) {
                maritalRadioGroup.check(R.id.rb_married);
                maritalStatus = getResources().getString(R.string.married);
                et_profile_marital.setText("married");

            } else if (profileMarital.equalsIgnoreCase(getResources().getString(R.string.unmarried))) {
                maritalRadioGroup.check(R.id.rb_unmarried);
                maritalStatus = getResources().getString(R.string.unmarried);
                et_profile_marital.setText("unmarried");
            }

            // Forces the username to lowercase and triggers a server availability check for every
            // change.
            userNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Calling setText from inside the watcher runs onTextChanged again with the
                    // lowercase text. That second pass matches its lowercase form, so the
                    // recursion stops after one extra round. The cursor is moved to the end
                    // because setText would otherwise reset it.
                    String input = charSequence.toString();
                    // check if not all lower case
                    if (!input.equals(input.toLowerCase())) {
                        // convert to lower case letter
                        input = input.toLowerCase();
                        // set in username
                        userNameEditText.setText(input);
                        // set position of cursor
                        userNameEditText.setSelection(userNameEditText.getText().length());
                        if (getContext() != null) {
                            Toasty.error(getContext(), getContext().getResources().getText(R.string.message_for_inter_name), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    // Only warns with a toast and does not shorten the text. It uses >, so the
                    // warning starts one character past USER_NAME_LIMIT.
                    if (charSequence.length() > Constants.USER_NAME_LIMIT) {
                        Toasty.error(getContext(), getResources().getText(R.string.message_for_char_limit), Toast.LENGTH_SHORT, true).show();
                    }
                    // Runs for every change, including the re-entrant call caused by the lowercase
                    // rewrite. The controller's answer arrives in onCheckUserName or
                    // onCheckUserNameElse.
                    editProfileController.checkUserNameProcess(charSequence.toString(),
                            MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Second lowercase pass on the final Editable. It catches text that still has
                    // capitals once onTextChanged is done.
                    String input = editable.toString();
                    // check if not all lower case
                    if (!input.equals(input.toLowerCase())) {
                        // convert to lower case letter
                        input = input.toLowerCase();
                        // set in username
                        userNameEditText.setText(input);
                        // set position of cursor
                        userNameEditText.setSelection(userNameEditText.getText().length());
                    }
                }
            });
            fullNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Uses >=, so the warning already shows when the length equals
                    // FULL_NAME_LIMIT. The text is never trimmed here.
                    if (charSequence.toString().length() >= Constants.FULL_NAME_LIMIT) {
                        if (getContext() != null) {
                            Toasty.error(getContext(), getResources().getText(R.string.message_for_Name_limit), Toast.LENGTH_SHORT, true).show();
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            bioEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Same warn-only rule for the bio, starting at BIO_LIMIT characters.
                    if (charSequence.length() >= Constants.BIO_LIMIT) {
                        if (getContext() != null) {
                            Toasty.error(getContext(), getResources().getText(R.string.message_for_bio_limit), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            occupationEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Same warn-only rule for occupation, starting at OCCUPATION_LIMIT characters.
                    if (charSequence.length() >= Constants.OCCUPATION_LIMIT) {
                        if (getContext() != null) {
                            Toasty.error(getContext(), getResources().getText(R.string.message_for_occupation_limit), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Created once here. SaveEdit shows it, and the update callbacks dismiss it. The
            // transaction begun next is committed by SaveEdit, and a FragmentTransaction can be
            // committed only once.
            progressDialog = DialogsUtils.showProgressDialog(getContext(), getString(R.string.loading));
            // Initialize Fragment Transaction Interface
            transaction1 = getFragmentManager().beginTransaction();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Handles the birth-date views and the profile picture. Any other id sent to this listener
     * opens the picture options.
     */
    @Override
    public void onClick(View view) {
        Calendar newcalendar = Calendar.getInstance();
        int years = newcalendar.get(Calendar.YEAR);
        try {
            switch (view.getId()) {
                case R.id.et_profile_dob:
                    // The picker opens AGE_LIMIT years before the current year, on the preset
                    // month and day. If the current year is Y, the default date is in year Y minus
                    // AGE_LIMIT.
                    showDate(years - Constants.AGE_LIMIT, Constants.MONTH_OF_YEAR, Constants.DAY_OF_MONTH, R.style.DatePickerSpinner);
                    break;
                case R.id.profile_date_picker:
                    showDate(years - Constants.AGE_LIMIT, Constants.MONTH_OF_YEAR, Constants.DAY_OF_MONTH, R.style.DatePickerSpinner);
                    break;
                default:
                    // Reached for circleImageView, the only other view registered with this
                    // listener.
                    AlertDialogMethod();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // called with the profile response
    public void profilePictureProcess(JSONObject jsonObject) {
        // Callback with the profile JSON. getString throws if "profile_picture" or "bio" is
        // missing, and the catch then skips the rest, including the editDone handling.
        try {
            MyProfilePicture = jsonObject.getString("profile_picture");
            String profileBio = jsonObject.getString("bio");
            Log.d(TAG, "Profile Bio " + profileBio);
            // Saves the picture file name into the shared device preferences right away.
            Util.DeviceEditor.putString("profile_image_name", MyProfilePicture);
            Util.DeviceEditor.commit();
            if (profileBio.isEmpty() || profileBio == null || profileBio.equalsIgnoreCase("null")) {

            } else {

            }
            // The remote image is loaded only when the file name contains the PROFILE_PICTURE
            // marker. The URL is built from the stored username plus that file name. Otherwise the
            // placeholder icon is shown.
            if (MyProfilePicture.contains(Constants.PROFILE_PICTURE)) {
                Glide.with(getContext()).load("https://api.photo-profile.example/media/" + MyConfiguration.getPreferences(getContext(), "profile_user_name") + "/" + MyProfilePicture).into(circleImageView);
            } else {
                circleImageView.setImageResource(R.drawable.ic_user);
            }
            // Consumes the flag set by a save started from the Profile screen. The flag is cleared
            // before navigating back, so back navigation happens once per save.
            if (editDone) {
                editDone = false;
                getActivity().onBackPressed();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // shows the profile picture options
    public void AlertDialogMethod() {
        // Builds the picture options. The file name stored by profilePictureProcess decides
        // whether a picture exists.
        try {
            final CharSequence[] items;
            // store list of item in items
            if (MyProfilePicture != null && MyProfilePicture.contains(Constants.PROFILE_PICTURE)) {
                items = new CharSequence[]{Constants.VIEW_PROFILE_PICTURE, Constants.CAPTURE,
                        Constants.BROWSE, Constants.REMOVE, Constants.CANCEL};
            } else {
                items = new CharSequence[]{Constants.VIEW_PROFILE_PICTURE, Constants.CAPTURE,
                        Constants.BROWSE, Constants.CANCEL};
            }
            // Alert dialog builder initialization process
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Cancelable, and also closed by an outside touch below, so no option needs to be
            // chosen.
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Choices are matched by item text rather than position, because the list
                    // length changes with the REMOVE entry.
                    if (items[item].equals(Constants.VIEW_PROFILE_PICTURE)) {
                        // Uses the same URL form as profilePictureProcess and hands it to
                        // ProfilePictureDialogue.
                        String gotoImage = "https://api.photo-profile.example/media/" + MyConfiguration.getPreferences(getContext(), "profile_user_name") + "/" + MyProfilePicture;
                        ProfilePictureDialogue fragment = new ProfilePictureDialogue();
                        Bundle bundle = new Bundle();
                        bundle.putString("UserName", "ProfileFragment");
                        bundle.putString("ProfilePicture", gotoImage);
                        fragment.setArguments(bundle);
                        fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
                    } else if (items[item].equals(Constants.CAPTURE)) {
                        // The camera opens only when the permission helper returns true. Otherwise
                        // this tap does nothing further.
                        boolean hasPermission = Util.checkAndRequestPermissions(getContext());
                        if (hasPermission) {
                            launch();
                        }
                    } else if (items[item].equals(Constants.BROWSE)) {
                        // With storage access, opens GalleryFragment marked as a profile-picture
                        // pick and logs a gallery-selected event with the username and that
                        // marker.
                        boolean storageHasPermission = Util.checkAndRequestStoragePermission(getContext());
                        if (storageHasPermission) {
                            Fragment fragment = new GalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("CameraFragment", "ProfilePictureGallary");
                            fragment.setArguments(bundle);
                            replaceFragment(fragment);
                            HashMap<String, String> params = new HashMap<>();
                            params.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                            params.put(AgileConstants.PARAMS_GALLERY_FLAG, "ProfilePictureGallary");
                            Util.AgileLog(params, AgileConstants.EVENT_GALLERY_SELECTED);
                        }
                    } else if (items[item].equals((Constants.REMOVE))) {
                        // Asks for confirmation before removal.
                        ProfilePictureMethod();
                    } else if (items[item].equals((Constants.CANCEL))) {
                        // the dialog closes on its own
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            // The window can be null, so the animation style is set only when a window exists.
            if (alert.getWindow() != null)
                alert.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation for removing the picture. Yes puts back the placeholder icon right away, then
     * sends the removal through ProfileFragment's static profileController, so that controller
     * must already exist. No only closes the dialog.
     */
    private void ProfilePictureMethod() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setMessage(R.string.decision);
            dialog.setPositiveButton(Constants.YES, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    circleImageView.setImageResource(R.drawable.ic_user);
                    ProfileFragment.profileController.removeProfilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                }
            });
            dialog.setNegativeButton(Constants.NO, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens FragmentCamera marked "ProfilePicture" through replaceFragment, so Back returns to
     * this screen.
     */
    private void launch() {
        try {
            Fragment fragment = new FragmentCamera();
            Bundle bundle = new Bundle();
            bundle.putString("CameraFragment", "ProfilePicture");
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // birth date picker callback
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // GregorianCalendar treats the month as zero-based, so a callback of (1995, 11, 24) is
        // shown as "24-12-1995". The text is turned white once a date is chosen.
        try {
            GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            birthDateTextView.setTextColor(getResources().getColor(R.color.white));
            birthDateTextView.setText(simpleDateFormat.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // shows the birth date picker
    void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // The picker reports back to onDateSet because this fragment is the callback. Any build or
        // show error is printed and no dialog appears.
        try {
            new SpinnerDatePickerDialogBuilder()
                    .context(getActivity())
                    .callback(this)
                    .spinnerTheme(spinnerTheme)
                    .defaultDate(year, monthOfYear, dayOfMonth)
                    .build()
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback of the update. It writes the values captured by SaveEdit, except that
     * gender and marital are re-read from their text views. profile_city_id is written back with
     * its own current value. The progress dialog is dismissed only after the commit.
     */
    public void onUpdateProfileProcess() {
        try {

            try {
                Util.DeviceEditor.putString("profile_user_name", userName);
                Util.DeviceEditor.putString("profile_full_name", name);
                Util.DeviceEditor.putString("profile_bio", bio);
                Util.DeviceEditor.putString("profile_occupation", occupation);
                Util.DeviceEditor.putString("profile_city", city);
                Util.DeviceEditor.putString("profile_city_id", MyConfiguration.getPreferences(getContext(), "profile_city_id"));
                Util.DeviceEditor.putString("profile_country", country);
                Util.DeviceEditor.putString("profile_dob", birthDate);
                Util.DeviceEditor.putString("profile_gender", genderTextView.getText().toString());
                Util.DeviceEditor.putString("profile_marital", et_profile_marital.getText().toString());
                Util.DeviceEditor.commit();
                progressDialog.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure callback. It shows the localised failure prefix followed by the server message, then
     * dismisses the progress dialog.
     */
    public void onUpdateProfileElse(String message) {
        try {
            Toast.makeText(getActivity(), getResources().getString(R.string.update_fail_reason) + message, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Username check passed, so saving is allowed again.
     */
    public void onCheckUserName() {
        try {
            saveTextView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed check still keeps save visible when the typed name equals the stored one, ignoring
     * case, because that is the user's current name. Otherwise save is hidden and the message is
     * shown; the empty-string concatenation turns a null message into "null".
     */
    public void onCheckUserNameElse(String message) {
        try {
            if (MyConfiguration.getPreferences(getContext(), "profile_user_name").equalsIgnoreCase(userNameEditText.getText().toString())) {
                saveTextView.setVisibility(View.VISIBLE);
            } else {
                saveTextView.setVisibility(View.GONE);
                Toasty.error(getContext(), "" + message, Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects and trims every field before validating. A username of " a " trims to "a", whose
     * length of 1 fails the two-character minimum and shows a toast without sending anything.
     */
    private void SaveEdit() {
        try {
            // set Data into variables
            userName = userNameEditText.getText().toString().trim();
            // Trimmed values are kept in fields, because onUpdateProfileProcess writes them to
            // preferences after the server replies.
            name = fullNameEditText.getText().toString().trim();
            bio = bioEditText.getText().toString().trim();
            occupation = occupationEditText.getText().toString().trim();
            city = cityTextView.getText().toString().trim();
            birthDate = birthDateTextView.getText().toString().trim();
            country = "";

            // Checked after trimming, so surrounding spaces don't count toward the two-character
            // minimum.
            if (userName.length() >= 2) {
                if (city1 == null) {
                    city1 = MyConfiguration.getPreferences(getContext(), "profile_city_id");
                }
                // Save stays hidden until a username check shows it again.
                saveTextView.setVisibility(View.GONE);
                progressDialog.show();
                Log.d(TAG, "My PROFILE IS : " + MyProfilePicture);
                // Tells the server whether a picture is known: "Yes" for any non-empty stored file
                // name, "No" for null or empty.
                String getProfilePicture = MyProfilePicture != null && !MyProfilePicture.equalsIgnoreCase("") ? "Yes" : "No";
                // Sends the city id in city1, not the visible city name, which is kept only in the
                // local city field.
                editProfileController.updateProcess(MyConfiguration.getPreferences(getContext(), "profile_token"), userName,
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"), name, bio, occupation, city1, country,
                        birthDate, genderTextView.getText().toString(), et_profile_marital.getText().toString(), getProfilePicture);
                // Navigation starts right after the update is sent, without waiting for the reply.
                // Only the Profile path sets editDone for profilePictureProcess. Any other flag
                // value leaves this screen in place.
                if (flag.equalsIgnoreCase("Profile")) {
                    transaction1.replace(R.id.frame_layout, ProfileFragment.newInstance());
                    transaction1.commit();
                    editDone = true;
                } else if (flag.equalsIgnoreCase("ProfileOption")) {
                    transaction1.replace(R.id.frame_layout, ProfileOptionFragment.newInstance());
                    transaction1.commit();
                }

            } else if (getActivity() != null) {
                Toasty.error(getActivity(), getResources().getString(R.string.username_min_character), Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the given fragment into frame_layout with an unnamed back-stack entry. Nothing happens
     * when the fragment manager is null, for example when this fragment is detached.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            android.support.v4.app.FragmentTransaction ft = null;
            if (getFragmentManager() != null) {
                ft = getFragmentManager().beginTransaction();
            }
            if (ft != null) {
                ft.replace(R.id.frame_layout, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
