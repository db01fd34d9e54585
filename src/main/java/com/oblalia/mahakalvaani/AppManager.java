/*
 * Holds process-wide state for the app as a custom Application: static caches, one shared
 * preferences handle and editor, and two fixed text tables. When the process starts, onCreate
 * initializes the ads SDK, creates the empty caches, configures OneSignal push handling and opens
 * the "Aarav" preferences file. Every static helper that touches sharedPref, editor or the caches
 * relies on onCreate having run first. putPref, getPref and getPrefString wrap writes and reads to
 * that one file, while remediesMap and combinationMap are filled when the class loads and are read
 * by key. hideKeyboard is a separate utility that needs only an Activity.
 */
package com.oblalia.mahakalvaani;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.List;

/**
 * The statics below are set only in this class's onCreate, so this class must be the one the
 * platform instantiates as the application for them to be non-null.
 */
public class AppManager extends Application {

    /**
     * Values are raw List, so their elements come back as Object and need casts. Null until
     * onCreate creates the map.
     */
    public static HashMap<String, List> menuPostLists;
    public static boolean isAppRunning;
    public static SharedPreferences sharedPref;
    /**
     * One editor instance is reused by every putPref call. Each call applies its own change right
     * away, so no edits are left pending between calls.
     */
    public static SharedPreferences.Editor editor;
    public static HashMap<String, String> imageUrlFromContent;
    // Remedy texts keyed by the numbers 1 to 9 (Integer keys: use get(1) through get(9))
    public static HashMap<Integer, String> remediesMap = new HashMap<Integer, String>() {{
        put(1, "\u0938\u0942\u0930\u094d\u092f \u092f\u0928\u094d\u0924\u094d\u0930 \u0927\u093e\u0930\u0923 \u0915\u0930\u0947\u0964 \u0938\u0942\u0930\u094d\u092f \u0915\u094b \u091c\u0932 \u0905\u0930\u094d\u092a\u093f\u0924 \u0915\u0930\u0947\u0964 \u0930\u0935\u093f\u0935\u093e\u0930 \u0915\u094b \u0928\u0926\u0940 \u092f\u093e \u0924\u093e\u0932\u093e\u092c \u0915\u0947 \u092a\u093e\u0938 \u0925\u094b\u095c\u093e \u0938\u092e\u092f \u0935\u094d\u092f\u0924\u0940\u0924 \u0915\u0930\u0947\u0964");
        put(2, "\u0938\u095e\u0947\u0926 \u0915\u094d\u0930\u093f\u0938\u094d\u091f\u0932 \u092f\u093e \u0938\u094d\u095e\u091f\u093f\u0915  \u0915\u0940 \u092e\u093e\u0932\u093e \u0927\u093e\u0930\u0923 \u0915\u0930\u0947\u0964 \u092d\u0917\u0935\u093e\u0928 \u0936\u093f\u0935 \u0915\u0940 \u0906\u0930\u093e\u0927\u0928\u093e \u0915\u0930\u0947\u0964");
        put(3, "\u0939\u0930\u0947 \u0930\u0902\u0917 \u0915\u093e \u0930\u0941\u092e\u093e\u0932 \u0905\u092a\u0928\u0947 \u092a\u093e\u0938 \u0930\u0916\u0947\u0964 \u0924\u0941\u0932\u0938\u0940 \u092f\u093e \u092a\u0902\u091a\u092e\u0941\u0916\u0940 \u0930\u0941\u0926\u094d\u0930\u093e\u0915\u094d\u0937 \u0915\u0940 \u092e\u093e\u0932\u093e \u0927\u093e\u0930\u0923 \u0915\u0930\u0947\u0964");
        put(4, "\u0917\u0932\u0947 \u092e\u0947\u0902 \u0932\u0915\u095c\u0940 \u0915\u093e \u091b\u094b\u091f\u093e \u091f\u0941\u0915\u095c\u093e \u092f\u093e \u0924\u0941\u0932\u0938\u0940 \u092f\u093e \u092a\u0902\u091a\u092e\u0941\u0916\u0940 \u0930\u0941\u0926\u094d\u0930\u093e\u0915\u094d\u0937 \u0915\u0940 \u092e\u093e\u0932\u093e \u0927\u093e\u0930\u0923 \u0915\u0930\u0947\u0964");
        put(5, "\u0917\u0923\u0947\u0936 \u091c\u0940 \u0915\u0940 \u0906\u0930\u093e\u0927\u0928\u093e \u0915\u0930\u0947\u0964 \u0917\u093e\u092f \u0915\u0940 \u0938\u0947\u0935\u093e \u0915\u0930\u0947\u0964 \u0938\u094d\u095e\u091f\u093f\u0915 \u0915\u0940 \u092e\u093e\u0932\u093e \u0927\u093e\u0930\u0923 \u0915\u0930\u0947\u0964");
        put(6, "\u0938\u0941\u0928\u0939\u0930\u0947 \u0930\u0902\u0917 \u0915\u0940 \u0918\u095c\u0940 \u092a\u0939\u0928\u0947\u0964");
        put(7, "\u091a\u093e\u0901\u0926\u0940 \u0915\u093e \u0915\u095c\u093e \u092f\u093e \u092c\u094d\u0930\u0947\u0938\u0932\u0947\u091f \u092a\u0939\u0928\u0947\u0964 \u092f\u093e \u0938\u093f\u0932\u094d\u0935\u0930 \u0918\u095c\u0940 \u092a\u0939\u0928\u0947\u0964");
        put(8, "\u0936\u0928\u093f\u0935\u093e\u0930 \u0915\u094b \u0936\u0928\u093f \u092e\u0902\u0926\u093f\u0930 \u092e\u0947\u0902 \u0926\u0940\u092a\u0915 \u091c\u0932\u093e\u092f\u0947\u0964 \u091c\u092e\u0941\u0928\u0940 \u0930\u0902\u0917 \u0915\u093e \u0915\u094d\u0930\u093f\u0938\u094d\u091f\u0932 \u0927\u093e\u0930\u0923 \u0915\u0930\u0947\u0964");
        put(9, "\u0939\u0928\u0941\u092e\u093e\u0928 \u091a\u093e\u0932\u0940\u0938\u093e \u0914\u0930 \u092c\u091c\u0930\u0902\u0917 \u092c\u093e\u0923 \u0915\u093e \u092a\u093e\u0920 \u0915\u0930\u0947 \u0928\u093f\u092f\u092e\u093f\u0924 \u090f\u0915 \u0939\u0940 \u0938\u092e\u092f \u092a\u0947\u0964 \u0930\u0915\u094d\u0937\u093e \u0938\u0942\u0924\u094d\u0930 \u092a\u0939\u0928\u0947\u0964");
    }};
    // Combination texts keyed by moolank + bhagyank, e.g. "25" for moolank 2 and bhagyank 5
    public static HashMap<String, String> combinationMap = new HashMap<String, String>() {{
        put("11", "Moolank 1, bhagyank 1: double leadership; avoid extremes.");
        put("12", "Moolank 1, bhagyank 2: leadership with sensitivity; a lucky pair.");
        put("13", "Moolank 1, bhagyank 3: leadership with wisdom; a lucky pair.");
        put("14", "Moolank 1, bhagyank 4: leadership with originality; good with effort.");
        put("15", "Moolank 1, bhagyank 5: leadership with quick wit; a lucky pair.");
        put("16", "Moolank 1, bhagyank 6: leadership with charm; use remedies.");
        put("17", "Moolank 1, bhagyank 7: leadership with insight; good with effort.");
        put("18", "Moolank 1, bhagyank 8: leadership with patience; use remedies.");
        put("19", "Moolank 1, bhagyank 9: leadership with courage; a lucky pair.");
        put("21", "Moolank 2, bhagyank 1: sensitivity with leadership; a lucky pair.");
        put("22", "Moolank 2, bhagyank 2: double sensitivity; avoid extremes.");
        put("23", "Moolank 2, bhagyank 3: sensitivity with wisdom; a lucky pair.");
        put("24", "Moolank 2, bhagyank 4: sensitivity with originality; use remedies.");
        put("25", "Moolank 2, bhagyank 5: sensitivity with quick wit; a lucky pair.");
        put("26", "Moolank 2, bhagyank 6: sensitivity with charm; use remedies.");
        put("27", "Moolank 2, bhagyank 7: sensitivity with insight; use remedies.");
        put("28", "Moolank 2, bhagyank 8: sensitivity with patience; use remedies.");
        put("29", "Moolank 2, bhagyank 9: sensitivity with courage; good with effort.");
        put("31", "Moolank 3, bhagyank 1: wisdom with leadership; a lucky pair.");
        put("32", "Moolank 3, bhagyank 2: wisdom with sensitivity; a lucky pair.");
        put("33", "Moolank 3, bhagyank 3: double wisdom; avoid extremes.");
        put("34", "Moolank 3, bhagyank 4: wisdom with originality; use remedies.");
        put("35", "Moolank 3, bhagyank 5: wisdom with quick wit; a lucky pair.");
        put("36", "Moolank 3, bhagyank 6: wisdom with charm; use remedies.");
        put("37", "Moolank 3, bhagyank 7: wisdom with insight; a lucky pair.");
        put("38", "Moolank 3, bhagyank 8: wisdom with patience; use remedies.");
        put("39", "Moolank 3, bhagyank 9: wisdom with courage; a lucky pair.");
        put("41", "Moolank 4, bhagyank 1: originality with leadership; good with effort.");
        put("42", "Moolank 4, bhagyank 2: originality with sensitivity; use remedies.");
        put("43", "Moolank 4, bhagyank 3: originality with wisdom; use remedies.");
        put("44", "Moolank 4, bhagyank 4: double originality; avoid extremes.");
        put("45", "Moolank 4, bhagyank 5: originality with quick wit; a lucky pair.");
        put("46", "Moolank 4, bhagyank 6: originality with charm; a lucky pair.");
        put("47", "Moolank 4, bhagyank 7: originality with insight; a lucky pair.");
        put("48", "Moolank 4, bhagyank 8: originality with patience; a lucky pair.");
        put("49", "Moolank 4, bhagyank 9: originality with courage; use remedies.");
        put("51", "Moolank 5, bhagyank 1: quick wit with leadership; a lucky pair.");
        put("52", "Moolank 5, bhagyank 2: quick wit with sensitivity; a lucky pair.");
        put("53", "Moolank 5, bhagyank 3: quick wit with wisdom; a lucky pair.");
        put("54", "Moolank 5, bhagyank 4: quick wit with originality; a lucky pair.");
        put("55", "Moolank 5, bhagyank 5: double quick wit; avoid extremes.");
        put("56", "Moolank 5, bhagyank 6: quick wit with charm; a lucky pair.");
        put("57", "Moolank 5, bhagyank 7: quick wit with insight; good with effort.");
        put("58", "Moolank 5, bhagyank 8: quick wit with patience; good with effort.");
        put("59", "Moolank 5, bhagyank 9: quick wit with courage; good with effort.");
        put("61", "Moolank 6, bhagyank 1: charm with leadership; use remedies.");
        put("62", "Moolank 6, bhagyank 2: charm with sensitivity; use remedies.");
        put("63", "Moolank 6, bhagyank 3: charm with wisdom; use remedies.");
        put("64", "Moolank 6, bhagyank 4: charm with originality; a lucky pair.");
        put("65", "Moolank 6, bhagyank 5: charm with quick wit; a lucky pair.");
        put("66", "Moolank 6, bhagyank 6: double charm; avoid extremes.");
        put("67", "Moolank 6, bhagyank 7: charm with insight; good with effort.");
        put("68", "Moolank 6, bhagyank 8: charm with patience; a lucky pair.");
        put("69", "Moolank 6, bhagyank 9: charm with courage; good with effort.");
        put("71", "Moolank 7, bhagyank 1: insight with leadership; good with effort.");
        put("72", "Moolank 7, bhagyank 2: insight with sensitivity; use remedies.");
        put("73", "Moolank 7, bhagyank 3: insight with wisdom; a lucky pair.");
        put("74", "Moolank 7, bhagyank 4: insight with originality; a lucky pair.");
        put("75", "Moolank 7, bhagyank 5: insight with quick wit; good with effort.");
        put("76", "Moolank 7, bhagyank 6: insight with charm; good with effort.");
        put("77", "Moolank 7, bhagyank 7: double insight; avoid extremes.");
        put("78", "Moolank 7, bhagyank 8: insight with patience; use remedies.");
        put("79", "Moolank 7, bhagyank 9: insight with courage; use remedies.");
        put("81", "Moolank 8, bhagyank 1: patience with leadership; use remedies.");
        put("82", "Moolank 8, bhagyank 2: patience with sensitivity; use remedies.");
        put("83", "Moolank 8, bhagyank 3: patience with wisdom; use remedies.");
        put("84", "Moolank 8, bhagyank 4: patience with originality; a lucky pair.");
        put("85", "Moolank 8, bhagyank 5: patience with quick wit; good with effort.");
        put("86", "Moolank 8, bhagyank 6: patience with charm; a lucky pair.");
        put("87", "Moolank 8, bhagyank 7: patience with insight; use remedies.");
        put("88", "Moolank 8, bhagyank 8: double patience; avoid extremes.");
        put("89", "Moolank 8, bhagyank 9: patience with courage; use remedies.");
        put("91", "Moolank 9, bhagyank 1: courage with leadership; a lucky pair.");
        put("92", "Moolank 9, bhagyank 2: courage with sensitivity; good with effort.");
        put("93", "Moolank 9, bhagyank 3: courage with wisdom; a lucky pair.");
        put("94", "Moolank 9, bhagyank 4: courage with originality; use remedies.");
        put("95", "Moolank 9, bhagyank 5: courage with quick wit; good with effort.");
        put("96", "Moolank 9, bhagyank 6: courage with charm; good with effort.");
        put("97", "Moolank 9, bhagyank 7: courage with insight; use remedies.");
        put("98", "Moolank 9, bhagyank 8: courage with patience; use remedies.");
        put("99", "Moolank 9, bhagyank 9: double courage; avoid extremes.");
    }};


    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);

        // Both caches are created empty here, so whatever is put in them lasts only as long as
        // this process.
        menuPostLists = new HashMap<>();
        imageUrlFromContent = new HashMap<>();
        // init() at the end completes the builder. Notifications that arrive while the app is in
        // focus are shown as regular system notifications rather than in-app alerts, and the
        // device is unsubscribed when the user turns notifications off. Both handler objects get
        // this Application as their context.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(this))
                .setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler(this))
                .unsubscribeWhenNotificationsAreDisabled
                        (true).init();

        // MODE_PRIVATE keeps the file readable only by this app. The handle is set here rather
        // than at declaration because getSharedPreferences needs the Context that exists once the
        // Application is created.
        sharedPref = this.getSharedPreferences("Aarav", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    /**
     * Needs onCreate to have run, since editor is null until then. Ints and Strings share one key
     * space, so if a String is written under a key that getPref later reads, getInt throws
     * ClassCastException.
     */
    public static void putPref(String key, int value) {
        // The "" + key form turns a null key into "null". getPref builds its key the same way,
        // so int reads and writes still match.
        editor.putInt("" + key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getPref straight after sees the new value without the caller blocking on disk.
        editor.apply();
    }

    /**
     * Read the value back with getPrefString. A null value removes the key, after which
     * getPrefString returns the empty default.
     */
    public static void putPref(String key, String value) {
        editor.putString("" + key, value);
        editor.apply();
    }

    /**
     * Returns 0 when the key has never been written, so a stored 0 and a missing key look the
     * same. Example: after putPref("count", 3), getPref("count") returns 3, and a key never
     * written returns 0.
     */
    public static int getPref(String key) {
        return sharedPref.getInt(key + "", 0);
    }

    public static String getPrefString(String s) {
        // Unlike the putPref methods, the key is passed as given. A key that was never written
        // yields the empty string rather than null.
        return sharedPref.getString(s, "");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        isAppRunning =false;
    }

    /**
     * Hides the soft keyboard for the activity's window, using the window token of whichever view
     * currently has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus. A new View that is not attached to
        // any window is used instead, so getWindowToken can still be called without a
        // NullPointerException, although its token is then null.
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 adds no restriction, so the keyboard is hidden even if it was shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
