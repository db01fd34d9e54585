/*
 * Collects a name and a date of birth typed one digit per box, checks the date, reduces its digits
 * to single numbers and hands them to the host Dashboard to show a prediction. onViewCreated wires
 * the views, loads data.json into a map keyed by entry position, and asks for a name through
 * ViewDialog unless one was saved or skipped. The Go card runs showDetailsFrag, which copies the
 * eight boxes into md1 to my4. The validators and the later bundle read those fields, so their
 * values hold only after that copy. The boxes move focus forward as each digit is typed and step
 * back on delete.
 */
package com.oblalia.mahakalvaani;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    CardView goBtn;
    /**
     * Day, month and year digit boxes, in reading order DD MM YYYY.
     */
    AmarSingleCharEditText d1, d2, m1, m2, y1, y2, y3, y4;
    /**
     * Digit values parsed from the boxes by showDetailsFrag; all zero until the first Go press
     * with every field filled.
     */
    int md1, md2, mm1, mm2, my1, my2, my3, my4;
    /**
     * Day of month as a number; also the key used to look up map.
     */
    int mPrimaryNum;
    /**
     * All date digits, with the day first reduced, summed and folded to a single digit 1 to 9.
     */
    int mSumDob;
    /**
     * The two day digits summed and folded to a single digit.
     */
    int mDriver;
    EditText mName;
    ImageView ivStars;
    AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    /**
     * Entries of data.json's "data" array keyed "1", "2", … by position, filled by parseData;
     * stays null if the asset can't be read or has no "data" array.
     */
    HashMap<String, JSONObject> map;
    boolean isEditTextEmpty = true;
    TextView tvDateTime,tvGreetingText;
    TextView userName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // init must run first, since every later step here uses the views it looks up;
        // loadJSONFromAsset fills map before any Go press can read it.
        super.onViewCreated(view, savedInstanceState);
        // initialization
        init(view);
        // for hotkey otp type
        linkDateFields(view);
        setGreetingText();
        // button  OnClick Listener
        setBtnAction();
        // for load predication in a hashmap
        loadJSONFromAsset();
        // The name dialog opens only when no name is saved and the user has not skipped it;
        // ViewDialog records one or the other.
        if (AppManager.getPrefString("UserName").equalsIgnoreCase("") && AppManager.getPrefString("UserNameSkip").equalsIgnoreCase("")) {
            new ViewDialog().showDialog(getActivity());
        } else {
            userName.setText(AppManager.getPrefString("UserName"));
            mName.setText(AppManager.getPrefString("UserName"));
        }

        String currentDateTime = DateFormat.getDateInstance().format(new Date());
        tvDateTime.setText(currentDateTime);
        ((Dashboard) getActivity()).changeBackground("1");
        // The host must be a Dashboard; both casts throw otherwise.
        ActionBar actionBar = ((Dashboard) getActivity()).getSupportActionBar();
        if(null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    // set button onclick event action
    private void setBtnAction() {
        // Tapping the shown name reopens the name dialog so it can be changed.
        userName.setOnClickListener(v -> new ViewDialog().showDialog(getActivity()));
        // Hides the keyboard, dims the card briefly (alpha 1 to 0.8), locks it for 200 ms, then
        // validates and moves on.
        goBtn.setOnClickListener(view -> {
            AppManager.hideKeyboard(getActivity());
            view.startAnimation(buttonClick);
            preventMultipleClick(view);
            showDetailsFrag();
        });
    }

    private void init(View view) {
        tvDateTime = view.findViewById(R.id.tv_date_time);
        goBtn = view.findViewById(R.id.go_btn);
        d1 = view.findViewById(R.id.d1);
        d2 = view.findViewById(R.id.d2);
        m1 = view.findViewById(R.id.m1);
        m2 = view.findViewById(R.id.m2);
        y1 = view.findViewById(R.id.y1);
        y2 = view.findViewById(R.id.y2);
        y3 = view.findViewById(R.id.y3);
        y4 = view.findViewById(R.id.y4);
        mName = view.findViewById(R.id.name);
        userName = view.findViewById(R.id.user_name);
        tvGreetingText = view.findViewById(R.id.tv_gesture_text);
        ivStars = view.findViewById(R.id.iv_stars);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        anim.setRepeatMode(Animation.INFINITE);
        ivStars.startAnimation(anim);
    }
    /**
     * Asks the Dashboard to show an ad. Any exception, including a host that isn't a Dashboard, is
     * printed and ignored, so showPrediction still opens the prediction page.
     */
    public void showInterstitial()
    {
        try {
            ((Dashboard)getActivity()).showAdsForPrediction();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // check validation of otp date of bairth
    public boolean isDateValid(){
        // The day check depends on the year for February, so both checks read the digit fields
        // that showDetailsFrag has just filled.
        return isValidDay() && isYearValid();
    }

    public boolean isValidDay(){
        // BIRTH DATE CAN NOT BE ZERO
        int m = mm1 * 10 + mm2;
        // E.g. boxes 3 1 / 0 4 give m = 4 and d = 31, rejected since April has 30 days; month 00
        // gets 0 from maxDaysInMonth, so every day fails.
        int d = md1 * 10 + md2;
        // month must not exceed 12
        if (m < 13) {
            // day must fit in the month
            if (d > 0 && d <= maxDaysInMonth(m)) {
                return true;
            }
        }
        return false;
    }

    public boolean isYearValid(){
        // Accepts 1501 to 2999; e.g. boxes 1 9 9 0 give 1990.
        int y = my1 * 1000 + my2 * 100 + my3 * 10 + my4;
        if (y > 1500 && y < 3000) {
            return true;
        }
        return false;
    }

    /**
     * Days for months 1 to 12; any other month gives 0, which makes isValidDay reject the date.
     */
    public int maxDaysInMonth(int month){

        switch ( month ){

            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;

            case 4:
            case 6:
            case 9:
            case 11:
                return 30;

            case 2:
                // A leap year gives 29 days, e.g. 2024 or 2000 but not 1900; otherwise 28.
                int year = my1 * 1000 + my2 * 100 + my3 * 10 + my4;
                if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
                    return 29;
                }
                return 28;
        }
        return 0;
    }


    /**
     * Needs all nine inputs non-blank, parses the digits into fields, validates, derives the
     * numbers and opens the prediction; each failure ends in a short toast.
     */
    public void showDetailsFrag() {
        if (!d1.getText().toString().trim().equalsIgnoreCase("") &&
                !d2.getText().toString().trim().equalsIgnoreCase("") &&
                !m1.getText().toString().trim().equalsIgnoreCase("") &&
                !m2.getText().toString().trim().equalsIgnoreCase("") &&
                !y1.getText().toString().trim().equalsIgnoreCase("") &&
                !y2.getText().toString().trim().equalsIgnoreCase("") &&
                !y3.getText().toString().trim().equalsIgnoreCase("") &&
                !y4.getText().toString().trim().equalsIgnoreCase("") &&
                !mName.getText().toString().trim().equalsIgnoreCase("")
        ) {
            md1 = Integer.parseInt(d1.getText().toString());
            md2 = Integer.parseInt(d2.getText().toString());
            mm1 = Integer.parseInt(m1.getText().toString());
            mm2 = Integer.parseInt(m2.getText().toString());
            my1 = Integer.parseInt(y1.getText().toString());
            my2 = Integer.parseInt(y2.getText().toString());
            my3 = Integer.parseInt(y3.getText().toString());
            my4 = Integer.parseInt(y4.getText().toString());



            DateValidatorUsingDateFormat dateValidatorUsingDateFormat = new DateValidatorUsingDateFormat("MM/dd/yyyy");

            if (isDateValid()) {
                // Example 29/07/1990: mPrimaryNum 29; driver 2+9 = 11, folded to 1+1 = 2; sum
                // 2+0+7+1+9+9+0 = 28, folded to 10, then 1.
                mPrimaryNum = md1 * 10 + md2;
                int mdriver = md1 + md2;

                // One fold is enough: two digits add to at most 18, and 1+8 = 9.
                if (mdriver > 9) {
                    mdriver = mdriver / 10 + (mdriver % 10);
                }

                mDriver = mdriver;

                mSumDob = mdriver + mm1 + mm2 + my1 + my2 + my3 + my4;

                // Folds the digits until one remains; the day is at least 1, so the result is 1 to
                // 9.
                while (mSumDob > 9) {
                    mSumDob = mSumDob / 10 + (mSumDob % 10);
                }




                showPrediction();
            } else {
                Toast.makeText(getActivity(), "please provide valid date.", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "please fill all fields.", Toast.LENGTH_SHORT).show();
        }
    }


    // Using the following method, we can stop the button multiple click issue in android
    public void preventMultipleClick(View v) {
        // The view stays disabled until the posted runnable runs 200 ms later on this thread's
        // looper, so quick repeat taps are ignored.
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, 200); // click event disable here. 200 millisecond..
    }

    // read data from assets folder and parse it
    public String loadJSONFromAsset() {
        // Reads the whole asset into memory as UTF-8 and builds map through parseData; returns the
        // text, or null if reading fails, in which case map stays null.
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            parseData(json);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    // show dialog to entre users name
    public class ViewDialog {
        /**
         * Prefills the box with the saved name. OK saves the typed text even when empty, copies it
         * to both name views and marks a skip when it is empty. The dismiss listener also marks a
         * skip for an empty box, so backing out or tapping outside counts as skipping.
         */
        public void showDialog(Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button button = dialog.findViewById(R.id.btnOk);
            EditText dName = dialog.findViewById(R.id.name);
            dName.setText(AppManager.getPrefString("UserName"));
            if (dName.getText().toString().length() > 0) {
                dName.requestFocus();
            }
            button.setOnClickListener(view -> {
                AppManager.putPref("UserName", dName.getText().toString());
                mName.setText(dName.getText().toString());
                userName.setText(dName.getText().toString());
                if (dName.getText().toString().length() == 0) {
                    AppManager.putPref("UserNameSkip", "skip");
                }
                dialog.dismiss();
            });
            dialog.show();

            dialog.setOnDismissListener(dialogInterface -> {
                if (dName.getText().toString().length() == 0) {
                    AppManager.putPref("UserNameSkip", "skip");
                }
            });
        }
    }

    // show predicating
    public void showPrediction(){
        // Above 3 for the stored "num" value, an ad is requested before the prediction page opens.
        int num = AppManager.getPref("num");
        if (num > 3)
        {
            showInterstitial();
        }

        goToPredictionPage();
        Log.e("pref","setting:"+AppManager.getPref("num")) ;
    }


    // go to prediction page
    public void goToPredictionPage(){
        // Passes the map entry for the birth day, the folded sum, the name, the day and the date.
        // Concatenating from "" keeps leading zeros, e.g. digits 0 7 0 3 1 9 9 0 give "07/03/1990"
        // and look up key "7", the seventh element of the array.
        Bundle bundle = new Bundle();
        bundle.putString("data", map.get("" + mPrimaryNum).toString());
        bundle.putString("lucky_num", "" + mSumDob);
        bundle.putString("user_name", "" + mName.getText());
        bundle.putString("prime_num", "" + mPrimaryNum);
        bundle.putString("dob", "" + md1+md2 + "/" + mm1+mm2 + "/" + my1+my2+my3+my4);

        bundle.putStringArray("dob_num_array", new String[]{""+md1,""+md2,""+mm1,""+mm2,""+my1,""+my2,""+my3,""+my4});
        ((Dashboard)getActivity()).showGridPrediction(bundle);
    }

    // this method parse prediction data which  comes from assets folder and convert it into hash map format
    public void parseData(String data) {
        try {
            // Keys start at "1", so day N maps to the Nth array element. The map is replaced on
            // each call, and a JSON error before that line leaves the old map in place.
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            map = new HashMap<String, JSONObject>();
            for (int index = 0; index < jsonArray.length(); index++) {
                map.put(""+(index+1), jsonArray.getJSONObject(index));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setGreetingText(){

        // Hours 0–11 give morning, 12–15 afternoon, 16–20 evening and 21–23 night, so every hour
        // of the 24-hour clock meets one branch.
        int mTimeOfDay =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // when morning
        if (mTimeOfDay >= 0 && mTimeOfDay < 12) {
            tvGreetingText.setText("Good Morning,");

        }
        // when afternoon or noon
        else if (mTimeOfDay >= 12 && mTimeOfDay < 16) {
            tvGreetingText.setText("Good Afternoon,");
        }
        // when evening
        else if (mTimeOfDay >= 16 && mTimeOfDay < 21) {
            tvGreetingText.setText("Good Evening,");
        }
        // when night
        else if (mTimeOfDay >= 21 && mTimeOfDay < 24) {
            tvGreetingText.setText("Good Night,");
        }

    }

    /**
     * Looks the eight boxes up again and chains each to the next: typing a digit or pressing the
     * keyboard action moves forward, and deleting in an empty box moves back.
     */
    private void linkDateFields(View view) {
        EditText et_d1, et_d2, et_m1, et_m2, et_y1, et_y2, et_y3, et_y4;
        et_d1 = view.findViewById(R.id.d1);
        et_d2 = view.findViewById(R.id.d2);
        et_m1 = view.findViewById(R.id.m1);
        et_m2 = view.findViewById(R.id.m2);
        et_y1 = view.findViewById(R.id.y1);
        et_y2 = view.findViewById(R.id.y2);
        et_y3 = view.findViewById(R.id.y3);
        et_y4 = view.findViewById(R.id.y4);

        // Only the two day boxes clear on touch.
        onTouchListener(et_d1);
        onTouchListener(et_d2);

        moveToNext(et_d1, et_d2);
        moveToNext(et_d2, et_m1);
        moveToNext(et_m1, et_m2);
        moveToNext(et_m2, et_y1);
        moveToNext(et_y1, et_y2);
        moveToNext(et_y2, et_y3);
        moveToNext(et_y3, et_y4);

        backIfEmpty(et_d1, et_d2);
        backIfEmpty(et_d2, et_m1);
        backIfEmpty(et_m1, et_m2);
        backIfEmpty(et_m2, et_y1);
        backIfEmpty(et_y1, et_y2);
        backIfEmpty(et_y2, et_y3);
        backIfEmpty(et_y3, et_y4);
    }

    /**
     * Clears the box on every touch event; returning false lets the view still handle the touch
     * for focus and cursor.
     */
    private void onTouchListener(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText.setText("");
                return false;
            }
        });
    }

    private void moveToNext(final EditText et1, final EditText et2) {

        et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                et2.requestFocus();
                // Returning false leaves the action unconsumed, so its default handling still runs
                // after the focus move.
                return false;
            }
        });

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Once et1 holds one character, focus jumps to et2; y4 is never an et1, so focus
                // stays there after the last digit.
                if (et1.getText().toString().length() == 1) {
                    et2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * setFilters replaces et2's whole filter array, so any filter set on it earlier no longer
     * applies.
     */
    private void backIfEmpty(final EditText et1, final EditText et2) {
        if (et2.getText().toString().length() == 0) {
            isEditTextEmpty = true;
        } else {
            isEditTextEmpty = false;
        }
        et2.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter passes text through unchanged. It only watches for an edit that
                // inserts nothing, such as a delete, while et2 is already empty, and then moves
                // focus back to et1.
                if (source.equals("") && et2.getText().toString().length() == 0) {
                    et1.requestFocus();
                }
                return source;
            }
        }});

    }
}
