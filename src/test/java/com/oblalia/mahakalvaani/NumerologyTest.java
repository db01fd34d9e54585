/*
 * Tests the numerology flow reached from Dashboard. Each test types a name and a ddmmyyyy date one
 * digit at a time into the focused field, taps Go, and reads the GridPrediction screen through
 * view ids looked up by name. The tests cover the prediction text from data.json and AppManager's
 * maps, remedies, payment links, the PDF report, date checks, digit reductions, the name dialog
 * and the interstitial count. ShadowPdf replaces PdfDocument's native calls so that a report file
 * can be written. The dash field holds the activity, and predict starts one only when none exists
 * yet.
 */
package com.oblalia.mahakalvaani;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The numerology screens, started from Dashboard as a user starts them. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = NumerologyTest.ShadowPdf.class)
public class NumerologyTest {
    /**
     * Index 0 is unused; entries 1 to 9 are the view-id stems of the grid cells and of their
     * driver and conductor marks.
     */
    static final String[] DIGIT = "0 one two three four five six seven eight nine".split(" ");
    Dashboard dash;

    @Test
    public void prediction() throws Exception {
        // The name is typed in lower case; the screen must show it with a capital first letter and
        // the date as dd/mm/yyyy.
        predict("ravi", "27071990");
        assertEquals("Ravi 27/07/1990", text("name") + " " + text("dob"));
        // digits 2,7,0,7,1,9,9,0; moolank 27 -> 9, bhagyank 35 -> 8 count but are not shown
        assertGrid("9 8 |1,2,,,,,77,,99", "3456", "67 33 67 33 67 67 0 67");
        JSONObject day = new JSONObject(new String(dash.getAssets().open("data.json").readAllBytes(), "UTF-8"))
                .getJSONArray("data").getJSONObject(26);
        for (String s : "personality suggestion health profession fav_time:favorable_time fav_day:favorable_day dosh"
                .split(" ")) {
            // Each item is either "view:key" or a bare name used for both. Appending ":" and the
            // item again, then splitting, puts the view id in p[0] and the JSON key in p[1].
            // "fav_day:favorable_day" gives fav_day and favorable_day, and "dosh" gives dosh
            // twice.
            String[] p = (s + ":" + s).split(":");
            assertEquals(p[0], day.getString(p[1]), text(p[0]));
        }
        // The combination key is moolank followed by bhagyank, here "98".
        assertEquals(AppManager.combinationMap.get("98"), text("additionalMulankInfo"));
        // Each prediction adds one to the "num" preference, which starts empty in a new test app.
        assertEquals(1, AppManager.getPref("num"));
    }

    @Test
    public void remedies() {
        predict("Ravi", "27071990");
        // For this date the missing digits are 3 to 6, so the remedies text lists those four in
        // order.
        click("num_sol");
        String want = "";
        // Builds the expected text the same way Upaay does: number, colon, map text and a blank
        // line.
        for (int n = 3; n <= 6; n++) want += n + ": " + AppManager.remediesMap.get(n) + "\n\n";
        assertEquals(want, text("upaay_text"));
        back(); // the grid is built again, from zero
        assertGrid("9 8 |1,2,,,,,77,,99", "3456", "67 33 67 33 67 67 0 67");
    }

    @Test
    public void payment() {
        predict("Ravi", "27071990");
        // Both buttons must open the payment screen with the name and date carried over, and its
        // pay button must open Config.payment_url with a view intent.
        for (String button : new String[]{"payment", "payment_link_1"}) {
            click(button);
            assertEquals("Ravi 27/07/1990", text("payment_name") + " " + text("payment_dob"));
            click("pay_button");
            Intent open = shadowOf(dash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + Config.payment_url, open.getAction() + " " + open.getData());
            back();
        }
    }

    @Test
    public void pdfReport() throws Exception {
        predict("Ravi", "27071990");
        click("download_pdf_report"); // no storage permission yet: it is only asked for
        Dialog wait = ShadowDialog.getLatestDialog();
        // Polls up to 800 times, 25 ms apart (20 s in all), running the main looper on each turn,
        // until the dialog closes.
        for (int i = 0; i < 800 && wait.isShowing(); i++, idle(0)) Thread.sleep(25);
        ShadowNotificationManager nm = shadowOf(dash.getSystemService(NotificationManager.class));
        // Without the permission, no report notification may be posted.
        assertEquals(0, nm.size());
        // The shadow application grants the permission, so the second tap writes the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click("download_pdf_report");
        for (int i = 0; i < 800 && nm.getAllNotifications().isEmpty(); i++, idle(0)) Thread.sleep(25);
        File pdf = new File(Environment.getExternalStorageDirectory(), "MyPdf/Ravi27071990.pdf");
        // ShadowPdf writes one "/Type /Page" line per finished page, so the split gives one more
        // part than there are pages: 4 parts means three pages.
        assertEquals(4, new String(java.nio.file.Files.readAllBytes(pdf.toPath())).split("/Type /Page").length);
        assertEquals("Pdf Generated", ShadowToast.getTextOfLatestToast());
        Notification n = nm.getAllNotifications().get(0);
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, and the report file is named from the name and
        // the typed digits, Ravi27071990.pdf.
        assertEquals("Ravi.pdf android.intent.action.VIEW application/pdf 1 content://com.mahakaalvaani.fileprovider/"
                + "reports/Ravi27071990.pdf", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
                + open.getAction() + " " + open.getType() + " " + open.getFlags() + " " + open.getData());
        try (Cursor c = dash.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst()); // the provider resolves the link to the written file
            // With a null projection, FileProvider answers with the display name and size columns,
            // in that order.
            assertEquals(pdf.getName() + " " + pdf.length(), c.getString(0) + " " + c.getLong(1));
        }
    }

    @Test
    public void dateValidation() {
        // An accepted date gives null, meaning no toast. This covers a leap day in 2024 and the
        // year limits: 1501 and 2999 pass, while 1500 and 3000 fail below.
        for (String d : "29022024 31122999 01011501".split(" ")) assertNull(d, attempt("Ravi", d));
        // Rejected dates are a day past the month's end, 29 February in a common year, month 13 or
        // 0, day 0, and years outside 1501 to 2999.
        for (String d : "31021990 29022023 30022024 31041990 01131990 01001990 00011990 01011500 01013000".split(" "))
            assertEquals(d, "please provide valid date.", attempt("Ravi", d));
        // Seven digits leave one date field empty, and a blank name counts as empty, so both cases
        // ask to fill all fields.
        assertEquals("please fill all fields.", attempt("Ravi", "2707199"));
        assertEquals("please fill all fields.", attempt("  ", "27071990"));
    }

    @Test
    public void reductionsMissingNumbersAndPercentages() {
        // driver 1+9=10 -> 1, sum 1+0+8+1+9+9+9=37 -> 10 -> 1; moolank 19 -> 10 -> 1
        predict("Ravi", "19081999");
        // Cell 1 shows 11 for two ones and cell 9 shows four nines; digits 2 to 7 are missing.
        assertGrid("1 1 |11,,,,,,,8,9999", "234567", "33 0 67 33 67 0 0 33");
        assertEquals(AppManager.combinationMap.get("11"), text("additionalMulankInfo"));
        back();
        // moolank 24 -> 6 (nowhere else), bhagyank 23 -> 5: three full groups
        predict("Ravi", "24092015");
        assertGrid("6 5 |1,22,,4,5,,,,9", "378", "100 33 67 33 100 67 100 67");
    }

    @Test
    public void nameDialogSaveAndSkip() {
        start();
        ShadowDialog.getLatestDialog().cancel(); // back, no name: skipped
        idle(0);
        // A skipped prompt is not shown again on the next start.
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping user_name opens the name dialog on demand.
        click("user_name");
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.name)).setText("Sita");
        ask.findViewById(R.id.btnOk).performClick();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // The saved name shows in user_name and is filled into the name field.
        assertEquals("Sita Sita", text("user_name") + " " + text("name"));
        // Clearing the preferences brings the prompt back.
        AppManager.sharedPref.edit().clear().commit();
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick(); // OK, no name
        // After an empty OK, UserName stays empty and UserNameSkip becomes "skip"; joining the two
        // strings checks both at once.
        assertEquals("skip", AppManager.getPrefString("UserName") + AppManager.getPrefString("UserNameSkip"));
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialOnlyWhenNumAboveThree() {
        // Starting from 3, the first prediction shows no ad; from 4, the second one does.
        AppManager.putPref("num", 3);
        predict("Ravi", "27071990");
        assertNull(ShadowDialog.getLatestDialog());
        back();
        predict("Ravi", "27071990"); // num is 4 now
        // The interstitial is checked through the dialog's content root, whose first child must be
        // a TextView showing "Ad".
        View ad = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        // The prediction screen still opens beneath the ad.
        assertTrue(current() instanceof GridPrediction);
        assertEquals(5, AppManager.getPref("num"));
    }

    /** Robolectric has no PDF natives: this writes an entry per finished page. */
    @Implements(PdfDocument.class)
    public static class ShadowPdf {
        /**
         * Counts the pages finished so far; nativeWriteTo writes one page entry for each.
         */
        int pages;

        /**
         * Returns a fixed document handle, which the other methods ignore.
         */
        @Implementation protected long nativeCreateDocument() { return 1; }

        @Implementation protected static long nativeStartPage(long d, int w, int h, int l, int t, int r, int b) {
            // A page needs a native canvas to draw on, so this calls ShadowLegacyCanvas's private
            // initRaster with no bitmap through reflection and returns its handle.
            return ReflectionHelpers.callStaticMethod(ShadowLegacyCanvas.class, "initRaster",
                    ReflectionHelpers.ClassParameter.from(Bitmap.class, null));
        }

        @Implementation protected void nativeFinishPage(long doc) { pages++; }

        @Implementation protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
            // Writes a minimal text body: a header, one "/Type /Page" line per finished page, and
            // an end marker.
            out.write(("%PDF-1.4\n" + "<< /Type /Page >>\n".repeat(pages) + "%%EOF\n").getBytes());
        }
    }

    void start() {
        // Clears the recorded dialogs so that getLatestDialog only reports dialogs opened after
        // this start.
        ShadowDialog.reset();
        // Each call builds a new Dashboard and replaces dash.
        dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        idle(0);
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    androidx.fragment.app.Fragment current() { return DashboardTest.current(dash); }

    View view(String id) {
        // Resolves the id name through the app's resources at run time and searches only the
        // current fragment's view.
        return current().getView().findViewById(dash.getResources().getIdentifier(id, "id", dash.getPackageName()));
    }

    String text(String id) { return ((TextView) view(id)).getText().toString(); }

    /**
     * Returns mark as text when the view is VISIBLE, and "" when it is INVISIBLE or GONE.
     */
    String ifShown(String id, Object mark) { return view(id).getVisibility() == View.VISIBLE ? "" + mark : ""; }

    void click(String id) {
        view(id).performClick();
        idle(300); // Go stays disabled for 200 ms
    }

    void back() {
        dash.onBackPressed();
        idle(300);
    }

    /** Types the name, then each digit of ddmmyyyy into the field that has the focus; taps Go. */
    void predict(String name, String digits) {
        // The first call in a test starts the Dashboard, with UserName set first so that the name
        // prompt does not open.
        if (dash == null) {
            AppManager.putPref("UserName", "x");
            start();
        }
        ((EditText) view("name")).setText(name);
        // Empties the eight date fields, year first, so that a later call starts from a blank
        // date.
        for (String f : "y4 y3 y2 y1 m2 m1 d2 d1".split(" ")) ((EditText) view(f)).setText("");
        view("d1").requestFocus();
        // Each digit goes into whichever field has the focus, so the screen must move the focus on
        // after each digit for the eight digits to fill the eight fields.
        for (char c : digits.toCharArray()) ((EditText) dash.getWindow().getDecorView().findFocus()).setText("" + c);
        click("go_btn");
    }

    /** The toast shown, or null when the prediction opened (then its edit icon goes back). */
    String attempt(String name, String digits) {
        ShadowToast.reset();
        predict(name, digits);
        // A successful prediction leaves the form, so the next attempt needs the form back; an
        // error toast keeps the form on screen.
        if (current() instanceof GridPrediction) click("iv_edit_button"); // the edit icon goes back
        return ShadowToast.getTextOfLatestToast();
    }

    /** grid: "moolank bhagyank |cells 1 to 9"; then missing digits, their hints, the driver and conductor marks. */
    void assertGrid(String grid, String missing, String percents) {
        // got collects moolank, bhagyank and the nine cells. The other four strings collect the
        // digits 1 to 9 whose missing mark, hint, driver mark or conductor mark is visible.
        String got = text("moolank") + " " + text("bhagyank") + " |", miss = " ", hint = " ", marks = " ", con = " ";
        for (int d = 1; d <= 9; d++) {
            got += text(DIGIT[d]) + (d < 9 ? "," : "");
            miss += ifShown("num" + d, d);
            hint += ifShown("num" + d + "_sol", d);
            marks += ifShown(DIGIT[d] + "_driver", d);
            con += ifShown(DIGIT[d] + "_con", d);
        }
        for (String p : "mPP sPP pPP tPP wPP aPP sl1P sl2P".split(" ")) got += " " + text(p);
        // The expected string is the grid, each percentage with a % sign, the missing digits twice
        // (marks, then hints), then the first three characters of grid. For "9 8 |..." this means
        // the driver mark shows only on 9 and the conductor mark only on 8.
        assertEquals(grid + " " + percents.replace(" ", "% ") + "% " + missing + " " + missing + " " + grid.substring(0, 3),
                got + miss + hint + marks + con);
    }
}
