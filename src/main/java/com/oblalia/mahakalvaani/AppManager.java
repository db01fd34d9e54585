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
 * Holds process-wide static state. Every static field except remediesMap stays null until onCreate
 * runs, so the static helpers below must not be called before then.
 */
public class AppManager extends Application {

    public static HashMap<String, List> menuPostLists;
    public static boolean isAppRunning;
    public static SharedPreferences sharedPref;
    public static SharedPreferences.Editor editor;
    public static HashMap<String, String> imageUrlFromContent;
    // Remedy texts keyed by the numbers 1 to 9 (stored as Integer keys)
    public static HashMap<String, String> remediesMap = new HashMap() {{
        // Keys are Integer values, so a lookup with a String such as "1" returns null. Use get(1)
        // through get(9).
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


    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);

        menuPostLists = new HashMap<>();
        imageUrlFromContent = new HashMap<>();
        // Notifications are shown in the notification tray even while the app is in the
        // foreground. The device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(this))
                .setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler(this))
                .unsubscribeWhenNotificationsAreDisabled
                        (true).init();

        // All preference helpers read and write this one private file through the shared editor
        // below.
        sharedPref = this.getSharedPreferences("Aarav", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    public static void putPrefeb(String key, int value) {
        // The "" + key form turns a null key into "null". getPrefeb builds its key the same way,
        // so int reads and writes still match.
        editor.putInt("" + key, value);
        // apply() writes to disk asynchronously, but a read right after it already sees the new
        // value.
        editor.apply();
    }

    public static void putPrefeb(String key, String value) {
        editor.putString("" + key, value);
        editor.apply();
    }

    public static int getPrefeb(String key) {
        // A missing key and a stored 0 both return 0.
        return sharedPref.getInt(key + "", 0);
    }

    public static String getPrefebString(String s) {
        // A missing key returns an empty string. Unlike the int helpers, the key is passed through
        // unchanged.
        return sharedPref.getString(s, "");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this flag is not reliably
        // cleared when the process ends.
        isAppRunning =false;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // getCurrentFocus returns null when nothing has focus. This placeholder view avoids a
            // NullPointerException on the next line.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
